/*
 * Builds the customer-service page of the guide. It shows an info sentence with the support phone
 * number in bold, and a register row that posts StartRegistrationWizardEvent on mBus.
 */
package no.talrimex.sikkermobil.wizard.guidesteps;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.StartRegistrationWizardEvent;

/**
 * Fragment used to display information for step: customer service
 */
public class NewFragmentGuideStepCustomerService extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_customerservice, container, false);

        TelenorTextView ttv;
        ttv = (TelenorTextView) rootView.findViewById(R.id.tv_customerServiceInfo);
        // The phone number is put into the info template as a format argument, so the same number
        // string can be searched for in the result below.
        String s = getString(R.string.customerServiceInfo, getString(R.string.support_phonenumber));
        // start is the first occurrence of the number. For example, with text "Call 123 now" and
        // number "123", start is 5 and end is 8.
        int start = s.indexOf(getString(R.string.support_phonenumber));
        int end = start + getString(R.string.support_phonenumber).length();
        SpannableString sb = SpannableString.valueOf(s);
        // SPAN_INCLUSIVE_INCLUSIVE makes the bold span grow over any text later inserted right at
        // either edge of the number.
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ttv.setText(sb);

        rootView.findViewById(R.id.ll_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartRegistrationWizardEvent());
            }
        });

        return rootView;
    }
}
