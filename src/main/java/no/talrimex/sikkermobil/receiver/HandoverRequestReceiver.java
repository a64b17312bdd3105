/*
 * Answers a broadcast from a sibling app, named in the handoverPN extra, with a broadcast sent
 * back only to that package. The reply carries this device's stored keys, security key and
 * check-in intervals, plus the password policy when device admin is active. A sender is accepted
 * only when this client is provisioned, the package is in PACKAGE_NAMES and is not this app, and
 * one of its signing certificates matches VALID_SIGNATURES, which ownSignatures fills from this
 * app's own certificates. Any failure, including an uninstalled sender, is logged and no reply is
 * sent.
 */
package no.talrimex.sikkermobil.receiver;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import no.talrimex.sikkermobil.FMDMApplication;

/**
 * Hand-over of the enrolment between this app and its Samsung sibling apps: a signed sibling
 * that asks is answered with this device's keys, security key, password policy and intervals.
 */
public class HandoverRequestReceiver extends BaseBroadcastReceiver implements SiblingCertificates {
    /**
     * The reply's action; setPackage below also limits delivery to the checked sibling, so other
     * apps listening for this action do not get it.
     */
    public static final String ACTION_HANDOVER_RESPONSE = "no.evromex.fmdm.HANDOVER_RESPONSE_BROADCAST";

    /** The sibling apps that may take part in a hand-over. */
    public static final String[] PACKAGE_NAMES = { "no.talrimex.mobilkontroll.samsung",
            "dk.telenor.mobilkontrol.samsung", "no.evromex.mozo.samsung" };

    /** This app's signing certificates, as Signature.toCharsString(). */
    static String[] ownSignatures() {
        // Uses the application context, so it can run when the VALID_SIGNATURES field is first
        // read, outside any receiver call.
        Context context = FMDMApplication.getAppContext();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A null signatures array gives an empty result instead of a NullPointerException, and
            // then no sibling can match.
            String[] result = new String[signatures == null ? 0 : signatures.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = signatures[i].toCharsString();
            }
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            // With an empty array no sibling's certificate can match, so every hand-over request
            // is refused.
            return new String[0];
        }
    }

    /** Whether the package is a sibling app signed with one of VALID_SIGNATURES. */
    public static boolean isSignedSibling(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // A missing sender or this app itself is refused, so the app never sends its keys to its
        // own package.
        if (packageName == null || context.getPackageName().equals(packageName)) {
            return false;
        }
        for (String sibling : PACKAGE_NAMES) {
            // The name is compared without case, but the package manager lookup uses the name as
            // given; an uninstalled package throws NameNotFoundException to the caller.
            if (sibling.equalsIgnoreCase(packageName)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // One match between any of the sibling's certificates and any valid string is
                // enough; for example, a sibling with two certificates passes if its second equals
                // VALID_SIGNATURES[0].
                for (Signature signature : info.signatures) {
                    for (String valid : VALID_SIGNATURES) {
                        if (signature.toCharsString().equals(valid)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        try {
            String packageName = intent.getStringExtra("handoverPN");
            // Nothing is sent unless this client is provisioned and the sender passes the sibling
            // check.
            if (!mConfig.isProvisioned() || !isSignedSibling(context, packageName)) {
                return;
            }
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // handoverPN names this app so the sibling can tell who answered; the other extras
            // keep the Config key names they are read from.
            Intent response = new Intent(ACTION_HANDOVER_RESPONSE).setPackage(packageName)
                    .putExtra("handoverPN", context.getPackageName())
                    .putExtra("handoverDK", mConfig.getStringValue("key_devicekey"))
                    .putExtra("handoverSK", mConfig.getStringValue("key_serverkey"))
                    .putExtra("key_sk", mConfig.getStringValue("key_sk"))
                    .putExtra("key_interval_roaming", mConfig.getLongValue("key_interval_roaming"))
                    .putExtra("key_interval_roaming_enabled", mConfig.getBooleanValue("key_interval_roaming_enabled"))
                    .putExtra("key_interval", mConfig.getLongValue("key_interval"))
                    .putExtra("key_interval_enabled", mConfig.getBooleanValue("key_interval_enabled"));
            // Without active admin the reply carries no password extras, so a receiver must treat
            // them as optional.
            if (mDeviceManager.isAdminActive()) {
                // getMaximumTimeToLock returns milliseconds as a long and is cast to int, which
                // holds timeouts up to 2,147,483,647 ms, about 24.8 days.
                response.putExtra("key_password_quality", dpm.getPasswordQuality(mDeviceManager.getComponentName()))
                        .putExtra("key_password_length", dpm.getPasswordMinimumLength(mDeviceManager.getComponentName()))
                        .putExtra("key_max_failed_pw", dpm.getMaximumFailedPasswordsForWipe(mDeviceManager.getComponentName()))
                        .putExtra("key_max_lock_timeout", (int) dpm.getMaximumTimeToLock(mDeviceManager.getComponentName()));
            }
            context.sendBroadcast(response);
        } catch (Exception e) {
            // mLogger may be null here, so the check keeps a second exception from being thrown
            // inside the handler.
            if (mLogger != null) {
                mLogger.log(getClass(), Log.getStackTraceString(e));
            }
        }
    }
}
