// PENDING(settings): change the security code (RegisterGlobalSecurityCodeRequest from settings).
package no.evromex.fmdm.customviews;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;

public class ChangeSecuritycodePreference extends DialogPreference {
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;

    public ChangeSecuritycodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }
}
