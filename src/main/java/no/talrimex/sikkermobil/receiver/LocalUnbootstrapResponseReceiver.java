/*
 * Receives the reply to an unbootstrap request and reposts its boolean result on the event bus as
 * an unbootstrapped event. It checks the sender the same way the request side does: the package
 * name in "handoverPN" must differ from this app's own, appear in a known list (ignoring case) and
 * carry a signature equal to an accepted one. Errors, including a missing extra or an unknown
 * package, are caught and logged.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import no.talrimex.sikkermobil.events.SamsungClientUnbootstrappedEvent;

public class LocalUnbootstrapResponseReceiver extends BaseBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		try {
			String handoverPN = intent.getExtras().getString("handoverPN");
			if (!context.getPackageName().equals(handoverPN)) {
				// Allowed names come from HandoverResponseReceiver, while the accepted signatures
				// below come from HandoverRequestReceiver.
				for (String packageName : HandoverResponseReceiver.PACKAGE_NAMES) {
					if (handoverPN.equalsIgnoreCase(packageName)) {
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(handoverPN, PackageManager.GET_SIGNATURES);
						for (Signature signature : packageInfo.signatures) {
							for (String validSignature : HandoverRequestReceiver.VALID_SIGNATURES) {
								if (signature.toCharsString().equals(validSignature)) {
									// When the extra is absent, the result defaults to false, so
									// subscribers see a failed unbootstrap.
									boolean unbootstrapped = intent.getBooleanExtra("unbootstrapped", false);
									if (mLogger != null) {
										mLogger.log(getClass(), "Unbootstrap response received: " + unbootstrapped);
									}
									mBus.post(new SamsungClientUnbootstrappedEvent(unbootstrapped));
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
