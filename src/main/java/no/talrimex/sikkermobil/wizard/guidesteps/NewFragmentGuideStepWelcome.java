/*
 * Builds the welcome page of the guide. The header title is resolved through StringHelper, and the
 * register row posts a StartRegistrationWizardEvent on mBus when tapped.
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
 * Fragment used to display welcome-information
 */
public class NewFragmentGuideStepWelcome extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would make that later add fail.
        View rootView = inflater.inflate(R.layout.fragment_guide_welcome, container, false);

        TelenorTextView tv_welcomeTitle = (TelenorTextView) rootView.findViewById(R.id.tv_welcomeTitle);
        tv_welcomeTitle.setText(StringHelper.getCorrectProductString(R.string.guide_welcome_header));

        rootView.findViewById(R.id.ll_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartRegistrationWizardEvent());
            }
        });

        return rootView;
    }
}
