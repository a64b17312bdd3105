/*
 * A confirm dialog with no fields of its own. OK posts an empty ResetSecurityCodeRequest on the
 * bus, and cancel does nothing. The dialog subscribes to no answer itself.
 */
package no.evromex.fmdm.customviews;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.ResetSecurityCodeRequest;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;

/**
 * Asks the server, once confirmed, to mail a reset of the security code to the secure address.
 */
public class ResetSecuritycodePreference extends DialogPreference {
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;

    public ResetSecuritycodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only a positive close sends the request; dismissing or cancelling leaves the code
        // unchanged.
        if (positiveResult) {
            mBus.post(new ResetSecurityCodeRequest());
        }
    }
}
