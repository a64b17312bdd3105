/*
 * Builds the antivirus page of the guide. It inflates the layout and fills the description text.
 * It also wires the register row so that a tap posts a StartRegistrationWizardEvent on mBus,
 * leaving the actual start of registration to whichever subscriber handles that event.
 */
package no.talrimex.sikkermobil.wizard.guidesteps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.StartRegistrationWizardEvent;
import no.talrimex.sikkermobil.helpers.StringHelper;

/**
 * Fragment used to display information for step: antivirus.
 */
public class NewFragmentGuideStepAntivirus extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_antivirus, container, false);

        TelenorTextView textView = (TelenorTextView) rootView.findViewById(R.id.tv_antivirusDescription);
        // The text comes from StringHelper keyed by the resource id, not from a plain getString
        // call.
        textView.setText(StringHelper.getCorrectProductString(R.string.antivirusInfo));

        rootView.findViewById(R.id.ll_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartRegistrationWizardEvent());
            }
        });

        return rootView;
    }
}
