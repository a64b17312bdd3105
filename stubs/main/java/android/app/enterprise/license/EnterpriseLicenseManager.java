/*
 * Stand-in for Samsung's enterprise licence manager (device firmware API) and the licence server
 * behind it. The licence server stand-in refuses every activation: the result arrives, as on a
 * device, as the licence status broadcast with status "fail" and an error code.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {
    public static final String ACTION_LICENSE_STATUS = "edm.intent.action.license.status";
    public static final String EXTRA_LICENSE_STATUS = "edm.intent.extra.license.status";
    public static final String EXTRA_LICENSE_ERROR_CODE = "edm.intent.extra.license.errorcode";
    /** The licence server refused the key. */
    public static final int ERROR_LICENSE_REFUSED = 201;

    private final Context mContext;

    private EnterpriseLicenseManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    /** Asks the licence server to activate the key; the answer comes as the status broadcast. */
    public void activateLicense(String licenseKey) {
        Intent status = new Intent(ACTION_LICENSE_STATUS);
        status.setPackage(mContext.getPackageName());
        status.putExtra(EXTRA_LICENSE_STATUS, "fail");
        status.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_LICENSE_REFUSED);
        mContext.sendBroadcast(status);
    }
}
