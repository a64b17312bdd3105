/*
 * Builds the last page of the guide. The description and the register row's label are both
 * resolved through StringHelper, and tapping the row posts StartRegistrationWizardEvent on mBus.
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
 * Fragment used to display information for step: finish
 */
public class NewFragmentGuideStepFinish extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_guide_finish, container, false);

        TelenorTextView tv_description = (TelenorTextView) rootView.findViewById(R.id.tv_finishDescription);
        tv_description.setText(StringHelper.getCorrectProductString(R.string.finishInfo));

        // The label is set here so that its wording comes from the same StringHelper lookup as the
        // description, rather than from the layout.
        TelenorTextView tv_ll_register = (TelenorTextView) rootView.findViewById(R.id.tv_reg);
        tv_ll_register.setText(StringHelper.getCorrectProductString(R.string.finishRegisterButton));
        // The listener sits on ll_register, not on tv_reg, so the whole row is the tap target.
        rootView.findViewById(R.id.ll_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartRegistrationWizardEvent());
            }
        });

        return rootView;
    }
}
