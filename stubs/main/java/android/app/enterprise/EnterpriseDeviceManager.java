/*
 * Stand-in for Samsung's enterprise device API (android.app.enterprise, supplied by the device's
 * firmware). Only the members the app calls; state lives in this process.
 */
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {
    public enum EnterpriseSdkVersion { ENTERPRISE_SDK_VERSION_2, ENTERPRISE_SDK_VERSION_5 }

    private static EnterpriseDeviceManager sInstance;

    private final ApplicationPolicy mApplicationPolicy;
    private final MiscPolicy mMiscPolicy = new MiscPolicy();
    private final PasswordPolicy mPasswordPolicy;
    private final ExchangeAccountPolicy mExchangeAccountPolicy;

    private final Context mContext;

    private EnterpriseDeviceManager(Context context) {
        mContext = context;
        mApplicationPolicy = new ApplicationPolicy(context);
        mPasswordPolicy = new PasswordPolicy(context);
        mExchangeAccountPolicy = new ExchangeAccountPolicy(context);
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new EnterpriseDeviceManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Fixed at version 5 in this stub whatever the device, unlike the firmware's manager, which
     * reports the SDK level the device supports.
     */
    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return mApplicationPolicy;
    }

    public MiscPolicy getMiscPolicy() {
        return mMiscPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return mExchangeAccountPolicy;
    }

    public PasswordPolicy getPasswordPolicy() {
        return mPasswordPolicy;
    }
}
