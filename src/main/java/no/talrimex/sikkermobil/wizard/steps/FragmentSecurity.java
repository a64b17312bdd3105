/*
 * Builds the step where the user picks a security code and, when offered, asks for a new one. Next
 * checks only the length before posting the code on the bus. The forgot button posts a
 * ResetSecurityCodeRequest carrying the stored device key. Bus events decide whether the forgot
 * button is shown and whether Next is enabled.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorEditText;
import no.evromex.fmdm.models.request.ResetSecurityCodeRequest;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.FragmentSecurityNextClickedEvent;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;
import no.talrimex.sikkermobil.events.ShowResetSecurityCodeEvent;
import no.talrimex.sikkermobil.events.ToastEvent;

/**
 * The security code to choose (at least 4 digits); when the account already has one, the way to
 * get a new one by mail.
 */
public class FragmentSecurity extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_wizard_security, container, false);
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read as typed, without trimming, at the moment of the tap.
                String code = ((TelenorEditText) rootView.findViewById(R.id.et_code)).getText().toString();
                // Only the length is checked: "123" posts a toast and keeps the user on this step,
                // "1234" goes on; Next is not disabled either way.
                if (code.length() < 4) {
                    mBus.post(new ToastEvent(R.string.security_code_too_short));
                } else {
                    mBus.post(new FragmentSecurityNextClickedEvent(code));
                }
            }
        });
        rootView.findViewById(R.id.b_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class enables the forgot button again; the show event changes
                // only its visibility, so the request goes at most once per view.
                v.setEnabled(false);
                ResetSecurityCodeRequest request = new ResetSecurityCodeRequest();
                // The request is filled with the device key stored in config under "key_devicekey"
                // and posted on the bus as it is, for a subscriber to send.
                request.setDeviceKey(mConfig.getStringValue("key_devicekey"));
                mBus.post(request);
            }
        });
        return rootView;
    }

    @Subscribe
    public void onShowResetSecurityCode(ShowResetSecurityCodeEvent event) {
        if (getView() != null) {
            // GONE also removes the button's space from the layout, unlike INVISIBLE.
            getView().findViewById(R.id.b_forgot).setVisibility(event.shouldShow() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public void onNextButtonEnabled(NextButtonEnableEvent event) {
        if (getView() != null) {
            getView().findViewById(R.id.b_next).setEnabled(event.isEnable());
        }
    }
}
