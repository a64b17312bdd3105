/*
 * Handles a request broadcast that asks this app to unbootstrap itself, acting only when it names
 * a listed package whose installed signature matches a valid one. It first clears the stored
 * config and the device-status and app-store caches, then deactivates through the device manager.
 * It then broadcasts a response with the deactivation result and this app's own package name. Any
 * failure along the way is caught and logged instead of propagating.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

public class LocalUnbootstrapRequestReceiver extends BaseBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		try {
			// A missing extras bundle or a missing "handoverPN" value leads to a
			// NullPointerException, which the catch below logs.
			String handoverPN = intent.getExtras().getString("handoverPN");
			// A broadcast that names this app's own package is ignored.
			if (!context.getPackageName().equals(handoverPN)) {
				// The package match ignores case, but the name passed to getPackageInfo is the one
				// from the intent, so a name the package manager cannot find throws
				// NameNotFoundException and is only logged.
				for (String packageName : HandoverRequestReceiver.PACKAGE_NAMES) {
					if (handoverPN.equalsIgnoreCase(packageName)) {
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(handoverPN, PackageManager.GET_SIGNATURES);
						for (Signature signature : packageInfo.signatures) {
							for (String validSignature : HandoverRequestReceiver.VALID_SIGNATURES) {
								// The first signature that matches does the work and then returns,
								// so a package with several matching signatures is still handled
								// once.
								if (signature.toCharsString().equals(validSignature)) {
									// Clear values
									mConfig.clearValues();
									mFileCache.clearDeviceStatusCache();
									mFileCache.clearEnterpriseAppStoreCache();
									// Deactivate
									Intent responseIntent = new Intent("no.evromex.fmdm.LOCAL_UNBOOTSTRAP_RESPONSE_BROADCAST");
									// The boolean from deactivate() is what the response receiver
									// reads back as "unbootstrapped".
									responseIntent.putExtra("unbootstrapped", mDeviceManager.deactivate());
									responseIntent.putExtra("handoverPN", context.getPackageName());
									context.sendBroadcast(responseIntent);
									if (mLogger != null) {
										mLogger.log(getClass(), "Client is unbootstrapped");
									}
									return;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			if (mLogger != null) {
				mLogger.log(getClass(), Log.getStackTraceString(e));
			}
		}
	}
}
