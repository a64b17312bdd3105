/*
 * Shows the Google step of the wizard and picks, from its arguments, which of three panels and
 * matching buttons is visible: add an account, update Google Play services, or fetch the GCM
 * token. Each button only posts an event on mBus and leaves the work to that event's subscriber. A
 * later ShowWaitingForGCMStatusEvent switches the view to the GCM panel with its retry button
 * enabled.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.ShowWaitingForGCMStatusEvent;
import no.talrimex.sikkermobil.events.StartAddAccountEvent;
import no.talrimex.sikkermobil.events.StartRegisterGcmEvent;
import no.talrimex.sikkermobil.events.StartUpdateGooglePlayServicesEvent;

/**
 * Fragment used to fascilitate user interaction in step: google
 */
public class FragmentGoogle extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLogger != null)mLogger.log(getClass(), "onCreateView()");

        View rootView = inflater.inflate(R.layout.fragment_wizard_google, container, false);

        // Get info
        Bundle bundle = getArguments();
        // Missing boolean keys read as false, which selects the add-account panel.
        boolean hasGoogleAccount = bundle.getBoolean("key_google_account");
        boolean hasGooglePlayServices = bundle.getBoolean("key_google_play_services");
        // A value of 0, which is also the default when the key is absent, selects no GCM panel.
        int gcmError = bundle.getInt("key_gcm_error", 0);


        // Display correct info and the matching button
        if (!hasGoogleAccount) { // No google account! Add account!
            rootView.findViewById(R.id.rl_activate_google_account).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_update_googleservices).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_fetching_gcm_token).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_activate_googleaccount).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.b_update_googleservices).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_update_gcm_token).setVisibility(View.GONE);
        } else if (!hasGooglePlayServices) { // No google play services! Update!
            rootView.findViewById(R.id.rl_activate_google_account).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_update_googleservices).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_fetching_gcm_token).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_activate_googleaccount).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_update_googleservices).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.b_update_gcm_token).setVisibility(View.GONE);
        } else if (gcmError != 0) { // Something wrong with GCM.
            rootView.findViewById(R.id.rl_activate_google_account).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_update_googleservices).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_fetching_gcm_token).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.b_activate_googleaccount).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_update_googleservices).setVisibility(View.GONE);
            rootView.findViewById(R.id.b_update_gcm_token).setVisibility(View.VISIBLE);

            ((TelenorTextView)rootView.findViewById(R.id.tv_fetching_gcm_token_info)).setText(R.string.warning_no_regid);
            // The retry button is enabled explicitly because its own click handler disables it.
            rootView.findViewById(R.id.b_update_gcm_token).setEnabled(true);
        }


        // Prepare manual buttons
        rootView.findViewById(R.id.b_activate_googleaccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartAddAccountEvent());
            }
        });

        rootView.findViewById(R.id.b_update_googleservices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBus.post(new StartUpdateGooglePlayServicesEvent());
            }
        });

        rootView.findViewById(R.id.b_update_gcm_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before posting stops repeated taps. It is enabled again
                // only by onShowWaitingForGCMStatus or when the view is rebuilt.
                v.setEnabled(false);
                mBus.post(new StartRegisterGcmEvent());
            }
        });

        return rootView;
    }

    @Subscribe
    public void onShowWaitingForGCMStatus(ShowWaitingForGCMStatusEvent event) {
        if (getView() != null) {
            getView().findViewById(R.id.rl_activate_google_account).setVisibility(View.GONE);
            getView().findViewById(R.id.rl_update_googleservices).setVisibility(View.GONE);
            getView().findViewById(R.id.rl_fetching_gcm_token).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.b_activate_googleaccount).setVisibility(View.GONE);
            getView().findViewById(R.id.b_update_googleservices).setVisibility(View.GONE);
            getView().findViewById(R.id.b_update_gcm_token).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.b_update_gcm_token).setEnabled(true);
        }
    }
}
