/*
 * Accepts a key handover from another installed app. The sender must name itself in the handoverPN
 * extra, that name must be in PACKAGE_NAMES, and one of the sender's signing signatures must equal
 * a value in HandoverRequestReceiver.VALID_SIGNATURES. On a match, it reads the keys plus the
 * password and interval settings, falling back to defaults, and posts a KeysHandedOverEvent if
 * both the developer key and the service key are non-empty. Every exception is caught and logged,
 * so a bad broadcast has no other effect.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.KeysHandedOverEvent;

public class HandoverResponseReceiver extends BaseBroadcastReceiver {
	
	/**
	 * Sender names are matched against this list without regard to case.
	 */
	public static final String[] PACKAGE_NAMES = {"no.talrimex.mobilkontroll.samsung",
												  "dk.telenor.mobilkontrol.samsung",
												  "no.evromex.mozo.samsung"};

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		try {
			// get the package name of the sender
			Bundle extras = intent.getExtras();
			// Null extras or a missing name throw here or in the comparisons below; the catch
			// block absorbs the exception.
			String packageName = extras.getString("handoverPN");

			// don't handover to self
			if (context.getPackageName().equals(packageName) == false) {
				boolean validPackageName = false;
				for (String validName : PACKAGE_NAMES) {
					if (packageName.equalsIgnoreCase(validName)) {
						validPackageName = true;
						break;
					}
				}

				if (validPackageName == true) {
					// check signature
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
					for (Signature signature : packageInfo.signatures) {
						// compare with valid signatures
						for (String validSignature : HandoverRequestReceiver.VALID_SIGNATURES) {
							// Each signature's character form is trimmed and then compared exactly
							// with each allowed value.
							if (signature.toCharsString().trim().equals(validSignature)) {

								String developerKey = intent.getStringExtra("handoverDK");
								String serviceKey = intent.getStringExtra("handoverSK");
								String globalServiceKey = intent.getStringExtra("handoverGSK");
								String securityKey = intent.getStringExtra("key_sk");
								// The four password settings fall back to the app's integer
								// resources when their extras are missing.
								Integer quality = intent.getIntExtra("key_password_quality", context.getResources().getInteger(R.integer.dm_minimum_password_quality));
								Integer length = intent.getIntExtra("key_password_length", context.getResources().getInteger(R.integer.dm_minimum_password_length));
								Integer failedPwd = intent.getIntExtra("key_max_failed_pw", context.getResources().getInteger(R.integer.dm_maximum_password_retries));
								Integer lockTimeout = intent.getIntExtra("key_max_lock_timeout", context.getResources().getInteger(R.integer.dm_maximum_lock_timeout));
								// The roaming interval is disabled by default, while the regular
								// interval below is enabled by default.
								long roamingInterval = intent.getLongExtra("key_interval_roaming", 43200000L);
								boolean roamingIntervalEnabled = intent.getBooleanExtra("key_interval_roaming_enabled", false);								
								long interval = intent.getLongExtra("key_interval", 21600000L);
								boolean intervalEnabled = intent.getBooleanExtra("key_interval_enabled", true);
								
								if (mLogger != null) {
									mLogger.log(getClass(), "Handover response received");
								}

								// The security key may be null; only the developer key and service
								// key are required.
								if (TextUtils.isEmpty(developerKey) == false && TextUtils.isEmpty(serviceKey) == false) {
								    KeysHandedOverEvent event = new KeysHandedOverEvent(developerKey, serviceKey, securityKey, quality, length, failedPwd, lockTimeout, roamingInterval, roamingIntervalEnabled, interval, intervalEnabled);
									// The global service key is added only when it is present and
									// non-empty.
									if (TextUtils.isEmpty(globalServiceKey) == false) {
										event.setGlobalSecurityCode(globalServiceKey);
									}
									mBus.post(event);
								}
								// Returns after the first matching signature even if no event was
								// posted, so each broadcast yields at most one event.
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The failure is only logged; the broadcast is otherwise dropped.
			if (mLogger != null) {
				mLogger.log(getClass(), Log.getStackTraceString(e));
			}
		}
	}
}
