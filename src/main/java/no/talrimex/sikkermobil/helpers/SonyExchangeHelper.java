package no.talrimex.sikkermobil.helpers;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.ExchangeSettings;

/**
 * Sets up the Exchange account on a Sony device, through the device's Exchange account
 * authenticator with the settings as its options.
 */
public class SonyExchangeHelper {
    private static final String EXCHANGE_ACCOUNT_TYPE = "com.android.exchange";

    private final ExchangeSettings mSettings;

    public SonyExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    /** The device is a Sony one (by its build values). */
    public static boolean isSonySigned() {
        return "sony".equalsIgnoreCase(Build.MANUFACTURER) || "sony".equalsIgnoreCase(Build.BRAND);
    }

    /** The device has an Exchange account authenticator. */
    public static boolean hasSonyExchangeApi() {
        for (AuthenticatorDescription authenticator : AccountManager.get(FMDMApplication.getAppContext()).getAuthenticatorTypes()) {
            if (EXCHANGE_ACCOUNT_TYPE.equals(authenticator.type)) {
                return true;
            }
        }
        return false;
    }

    /** 0, or 101001 when the server, user name or address is missing. */
    public int validate() {
        return mSettings.verifyParamtersNitroDesk() ? 0 : 101001;
    }

    public boolean needUserInput() {
        return TextUtils.isEmpty(mSettings.mPassword);
    }

    /** Asks the authenticator to add the account: 0, or 101000 when that cannot start. */
    public int setupAccount() {
        Bundle options = new Bundle();
        options.putString("email", mSettings.mEmailAddress);
        options.putString("username", mSettings.mUsername);
        options.putString("password", mSettings.mPassword);
        options.putString("domain", mSettings.mDomain);
        options.putString("server", mSettings.mServer);
        options.putBoolean("ssl", !Boolean.FALSE.equals(mSettings.mUseSSL));
        try {
            AccountManager.get(FMDMApplication.getAppContext()).addAccount(EXCHANGE_ACCOUNT_TYPE, null, null, options,
                    null, null, null);
            return 0;
        } catch (RuntimeException e) {
            return 101000;
        }
    }
}
