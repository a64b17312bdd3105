/*
 * Builds the step where the security code is typed again. Next disables itself and posts whatever
 * was typed, with no length or match check here. Only a NextButtonEnableEvent from the bus enables
 * Next again.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorEditText;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.FragmentSecurityConfirmNextClickedEvent;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;

/**
 * The security code once more, to confirm it.
 */
public class FragmentSecurityConfirm extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_wizard_security_confirm, container, false);
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a double tap cannot post the code twice; if the subscriber
                // never answers with an enable event, the step stays stuck.
                v.setEnabled(false);
                String code = ((TelenorEditText) rootView.findViewById(R.id.et_code)).getText().toString();
                mBus.post(new FragmentSecurityConfirmNextClickedEvent(code));
            }
        });
        return rootView;
    }

    /**
     * Drops the event when the view is gone, since getView() is then null.
     */
    @Subscribe
    public void onNextButtonEnabled(NextButtonEnableEvent event) {
        if (getView() != null) {
            getView().findViewById(R.id.b_next).setEnabled(event.isEnable());
        }
    }
}
