/*
 * A settings dialog with an e-mail field and a numeric password field for the security code. On OK
 * with both fields filled, it posts a RegisterSecureEmailRequest with the trimmed address and
 * subscribes for the RegisterSecureEmailResponse. A non-zero status shows the server's
 * description, or a generic network error. A status of null or 0 sets "key_has_secure_email" in
 * Config, changes this summary and enables the "key_pin" preference. twoFields is shared with
 * ChangeSecuritycodePreference.
 */
package no.evromex.fmdm.customviews;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.RegisterSecureEmailRequest;
import no.evromex.fmdm.models.response.RegisterSecureEmailResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;

/**
 * Registers the secure e-mail address, confirmed with the security code. Once the server has it,
 * the address is marked as set and the security code can be reset by mail.
 */
public class SecureEmailPreference extends DialogPreference {
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;

    private EditText mEmail;
    private EditText mCode;

    public SecureEmailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }

    @Override
    protected View onCreateDialogView() {
        mEmail = new EditText(getContext());
        mCode = new EditText(getContext());
        return twoFields(mEmail, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                mCode, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /** A dialog view of two fields, with the ids text1 and text2 and their input types. */
    static View twoFields(EditText first, int firstType, EditText second, int secondType) {
        LinearLayout layout = new LinearLayout(first.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        first.setInputType(firstType);
        second.setInputType(secondType);
        first.setId(android.R.id.text1);
        second.setId(android.R.id.text2);
        layout.addView(first);
        layout.addView(second);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // An empty address or an empty code closes the dialog silently: nothing is posted and no
        // subscription is made.
        if (positiveResult && mEmail.getText().length() > 0 && mCode.getText().length() > 0) {
            // Only the address is trimmed; the code is sent exactly as typed.
            RegisterSecureEmailRequest request = new RegisterSecureEmailRequest(mEmail.getText().toString().trim());
            request.setGlobalSecurityCode(mCode.getText().toString());
            mBus.register(this);
            mBus.post(request);
        }
    }

    @Subscribe
    public void onRegistered(RegisterSecureEmailResponse response) {
        mBus.unregister(this);
        // A missing status counts as success, the same as 0. For example, status 3 with no
        // description shows the generic network-error string.
        if (response.getStatus() != null && response.getStatus() != 0) {
            mBus.post(new UserFeedbackEvent(response.getStatusDescription() != null ? response.getStatusDescription()
                    : getContext().getString(R.string.network_unknown_error)));
            return;
        }
        mConfig.setValue("key_has_secure_email", true);
        setSummary(R.string.register_secure_email_set);
        // "key_pin" is looked up in this preference's hierarchy; if it is absent, only the flag
        // and the summary change. When found, it is enabled and its summary cleared now that an
        // address is registered.
        Preference reset = findPreferenceInHierarchy("key_pin");
        if (reset != null) {
            reset.setEnabled(true);
            reset.setSummary(null);
        }
    }
}
