/*
 * Registers the device with Google Cloud Messaging when a RegisterGcmEvent arrives on the bus,
 * doing the registration on a new background thread. On success the token is stored through
 * Functions and announced with a GcmRegisteredEvent. An IOException is logged and posted as a
 * GcmRegisteredFailedEvent.
 */
package no.talrimex.sikkermobil.eventbus;

import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Subscribe;

import java.io.IOException;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.events.GcmRegisteredEvent;
import no.talrimex.sikkermobil.events.GcmRegisteredFailedEvent;
import no.talrimex.sikkermobil.events.RegisterGcmEvent;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.ILog;

public class GcmRegisterService {
    @Inject
    ILog mLogger;
    @Inject
    MainThreadBus mBus;
    @Inject
    Functions mFunctions;

    private final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GcmRegisterService() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mBus.register(this);
    }

    /**
     * gcm.register is a blocking network call, so each event starts a fresh thread; two events in
     * a row run two registrations.
     */
    @Subscribe
    public void onRegisterGcm(RegisterGcmEvent event) {
        new Thread(doRegister).start();
    }

    /**
     * Inside this Runnable, getClass() returns the anonymous Runnable's class, and that is the
     * class the log call below passes.
     */
    private Runnable doRegister = new Runnable() {
        @Override
        public void run() {
            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(FMDMApplication.getAppContext());
                String gcmToken = gcm.register(SENDER_ID);

                // Persist the registration id and announce it
                mFunctions.storeRegistrationId(gcmToken);
                mBus.post(new GcmRegisteredEvent(gcmToken));
            } catch (IOException ex) {
                if (mLogger != null)
                    mLogger.log(getClass(), "registerInBackground() Error :" + Log.getStackTraceString(ex));
                mBus.post(new GcmRegisteredFailedEvent(ex));
            }
        }
    };
}
