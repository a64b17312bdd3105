/*
 * Inflates the screen-lock explanation and wires its button to post a StartScreenLockEvent on the
 * bus, where a subscriber opens the setup.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.StartScreenLockEvent;

/**
 * Explains why the device needs a screen lock; the button opens the system's screen lock setup.
 */
public class FragmentScreenLock extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_screenlock, container, false);
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never disabled here, so each tap posts another event.
                mBus.post(new StartScreenLockEvent());
            }
        });
        return rootView;
    }
}
