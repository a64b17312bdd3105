/*
 * Builds the wizard's first step, where the user picks how to register and can switch Wi-Fi on.
 * Next disables itself and posts the checked radio button id on the bus. A status text event later
 * re-enables Next, while other events set the welcome text and show or hide the Wi-Fi button. Each
 * handler does nothing while the fragment has no view.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.ChangeMonaStatusTextEvent;
import no.talrimex.sikkermobil.events.ChangeWelcomeInfoTextEvent;
import no.talrimex.sikkermobil.events.FragmentWelcomeNextClickedEvent;
import no.talrimex.sikkermobil.events.ShowEnableWifiButtonEvent;

/**
 * The wizard's first step: register with a phone number, an e-mail address, or the number the
 * mobile network finds (automatic number detection).
 */
public class FragmentWelcome extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_wizard_welcome, container, false);
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next stays disabled until a ChangeMonaStatusTextEvent arrives; no other handler
                // here enables it.
                v.setEnabled(false);
                // RadioGroup returns -1 when no button is checked, and that value is posted
                // unchanged.
                int method = ((RadioGroup) rootView.findViewById(R.id.rg_registrationMethod)).getCheckedRadioButtonId();
                mBus.post(new FragmentWelcomeNextClickedEvent(method));
            }
        });
        rootView.findViewById(R.id.b_enable_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WifiManager) v.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
                // The button hides itself right after the request, whether or not Wi-Fi actually
                // comes on; a ShowEnableWifiButtonEvent can bring it back.
                v.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    @Subscribe
    public void onChangeMonaStatusText(ChangeMonaStatusTextEvent event) {
        if (getView() != null) {
            ((TelenorTextView) getView().findViewById(R.id.tv_mona_status)).setText(event.getText());
            // A new status text also ends the wait that began when Next was tapped.
            getView().findViewById(R.id.b_next).setEnabled(true);
        }
    }

    @Subscribe
    public void onChangeWelcomeInfoText(ChangeWelcomeInfoTextEvent event) {
        if (getView() != null) {
            ((TelenorTextView) getView().findViewById(R.id.tv_welcome_info)).setText(event.getText());
        }
    }

    @Subscribe
    public void onShowEnableWifiButton(ShowEnableWifiButtonEvent event) {
        if (getView() != null) {
            // The event's flag maps to VISIBLE or GONE, so a hidden button takes up no space.
            getView().findViewById(R.id.b_enable_wifi).setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
