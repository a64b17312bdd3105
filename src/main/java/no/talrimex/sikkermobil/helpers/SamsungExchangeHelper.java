package no.talrimex.sikkermobil.helpers;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.ExchangeQueue;
import no.talrimex.sikkermobil.global.ExchangeSettings;

/**
 * Sets up the Exchange account through Samsung's ExchangeAccountPolicy. The account's sync
 * settings are applied when the firmware announces the new account (OnExchangeAccountAdded),
 * from the provisioned entry this helper keeps for it.
 */
public class SamsungExchangeHelper {
    private static final String PERMISSION = "android.permission.sec.MDM_SECURITY";

    private final ExchangeSettings mSettings;

    public SamsungExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    /** The device grants the app Samsung's device-management permission. */
    public static boolean isSamsungSigned() {
        return SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), PERMISSION);
    }

    /** Samsung's enterprise licence has been activated for the app. */
    public static boolean isSamsungELMAvailable() {
        return new Config().getBooleanValue("key_license_active");
    }

    public static boolean hasSamsungExchangeApi() {
        return policyHolder() != null;
    }

    private static EnterpriseDeviceManager policyHolder() {
        Context context = FMDMApplication.getAppContext();
        return isSamsungSigned() || isSamsungELMAvailable() ? EnterpriseDeviceManager.getInstance(context) : null;
    }

    /** 0, or 101001 when the server, user name or address is missing. */
    public int validate() {
        return mSettings.verifyParamtersNitroDesk() ? 0 : 101001;
    }

    public boolean needUserInput() {
        return TextUtils.isEmpty(mSettings.mPassword);
    }

    /** 0 when the account is created, 101000 when it could not be. */
    public int setupAccount() {
        Config config = new Config();
        try {
            ExchangeQueue queue = new ExchangeQueue(config.getStringValue("setupExchange"));
            if (!queue.provisionList.contains(mSettings)) {
                queue.provisionList.add(mSettings);
                config.setValue("setupExchange", queue.allToJSON());
            }
        } catch (JSONException e) {
            return 101000;
        }
        EnterpriseDeviceManager edm = policyHolder();
        long id = edm == null ? -1 : edm.getExchangeAccountPolicy().addNewAccount(mSettings.mEmailAddress,
                mSettings.mUsername, mSettings.mDomain, mSettings.mServer, mSettings.mPassword,
                !Boolean.FALSE.equals(mSettings.mUseSSL));
        return id >= 0 ? 0 : 101000;
    }
}
