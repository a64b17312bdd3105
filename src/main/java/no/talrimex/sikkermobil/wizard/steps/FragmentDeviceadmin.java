/*
 * Shows the device-admin step of the wizard. It has an explanatory text resolved through
 * StringHelper and a next button that posts StartEnableDeviceadminEvent on mBus, leaving the
 * actual enabling to that event's subscriber.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.StartEnableDeviceadminEvent;
import no.talrimex.sikkermobil.helpers.StringHelper;

/**
 * Fragment used to fascilatate user interaction in 'Deviceadmin' step.
 */
public class FragmentDeviceadmin extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check lets the view be built even when no logger is set.
        if (mLogger != null)mLogger.log(getClass(), "onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_wizard_deviceadmin, container, false);
        TelenorTextView tv_info = (TelenorTextView) rootView.findViewById(R.id.tv_activateDeviceadminInfo);
        tv_info.setText(StringHelper.getCorrectProductString(R.string.activate_deviceadmin_info));
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is not disabled here, so repeated taps post the event again each
                // time.
                mBus.post(new StartEnableDeviceadminEvent());
            }
        });
        return rootView;
    }
}
