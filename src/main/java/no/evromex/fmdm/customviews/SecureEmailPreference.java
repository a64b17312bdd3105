// PENDING(settings): register the secure e-mail address (RegisterSecureEmailRequest with the security code) and set key_has_secure_email.
package no.evromex.fmdm.customviews;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;

public class SecureEmailPreference extends DialogPreference {
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;

    public SecureEmailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }
}
