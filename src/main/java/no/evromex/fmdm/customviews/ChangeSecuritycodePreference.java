/*
 * A settings dialog with two numeric password fields, the old code and then the new code, built by
 * SecureEmailPreference.twoFields. On OK, a new code shorter than 4 characters gets a toast.
 * Otherwise a RegisterGlobalSecurityCodeRequest is posted on the bus and this preference
 * subscribes until an answer arrives. On success, the returned security key is stored in Config
 * under "key_sk"; on failure, a "not changed" message is posted as user feedback.
 */
package no.evromex.fmdm.customviews;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest;
import no.evromex.fmdm.models.response.RegisterGlobalSecurityCodeResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.RegisterGlobalSecurityCodeFailed;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;

/**
 * Changes the security code: the old code and the new one (at least 4 digits).
 */
public class ChangeSecuritycodePreference extends DialogPreference {
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;

    private EditText mOldCode;
    private EditText mNewCode;

    public ChangeSecuritycodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }

    @Override
    protected View onCreateDialogView() {
        mOldCode = new EditText(getContext());
        mNewCode = new EditText(getContext());
        // Both fields get a numeric keypad with masked input.
        int code = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        return SecureEmailPreference.twoFields(mOldCode, code, mNewCode, code);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        // Only the length is checked. For example, "123" is refused here and never posted, while
        // "1234" goes on.
        if (mNewCode.getText().length() < 4) {
            mBus.post(new ToastEvent(R.string.security_code_too_short));
            return;
        }
        RegisterGlobalSecurityCodeRequest request = new RegisterGlobalSecurityCodeRequest();
        request.setFromSettings(true);
        // A key stored by an earlier successful change is sent along; if none is stored, the
        // request carries no key.
        if (mConfig.hasKey("key_sk")) {
            request.setSecurityKey(mConfig.getStringValue("key_sk"));
        }
        request.setOldGlobalSecurityCode(mOldCode.getText().toString());
        request.setGlobalSecurityCode(mNewCode.getText().toString());
        // Registering before posting ensures the subscriber is on the bus when the answer is
        // posted. Both handlers unregister, so whichever answer arrives first ends the wait.
        mBus.register(this);
        mBus.post(request);
    }

    @Subscribe
    public void onChanged(RegisterGlobalSecurityCodeResponse response) {
        mBus.unregister(this);
        mConfig.setValue("key_sk", response.getSecurityKey());
        mBus.post(new ToastEvent(R.string.security_code_changed));
    }

    @Subscribe
    public void onFailed(RegisterGlobalSecurityCodeFailed event) {
        mBus.unregister(this);
        mBus.post(new UserFeedbackEvent(getContext().getString(R.string.security_code_not_changed)));
    }
}
