/*
 * Replies to a sibling app, named in the handoverPN extra, with a broadcast limited to that
 * package. Its isActive extra is true only when this client is provisioned and its device admin is
 * active, and it carries this app's package name back.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Tells a sibling app (extra handoverPN) whether this client is enrolled and device admin.
 */
public class IsActiveBroadcastReceiver extends BaseBroadcastReceiver {
    public static final String ACTION_IS_ACTIVE_RESPONSE = "no.evromex.fmdm.IS_ACTIVE_RESPONSE_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String packageName = intent.getStringExtra("handoverPN");
        // A missing sender or this app itself gets no answer, since there would be no other
        // package to address with setPackage.
        if (packageName == null || context.getPackageName().equals(packageName)) {
            return;
        }
        context.sendBroadcast(new Intent(ACTION_IS_ACTIVE_RESPONSE).setPackage(packageName)
                .putExtra("handoverPN", context.getPackageName())
                .putExtra("isActive", mConfig.isProvisioned() && mDeviceManager.isAdminActive()));
    }
}
