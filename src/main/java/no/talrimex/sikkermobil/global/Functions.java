package no.talrimex.sikkermobil.global;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Base64;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.SecureRandom;

import no.talrimex.sikkermobil.BuildConfig;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.helpers.FlavorHelper;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;

/**
 * Helpers shared by requests, events and screens.
 */
public class Functions {
    private final Config mConfig;

    public Functions(Config config) {
        mConfig = config;
    }

    /** Product and version as sent to the server, for example "SIKKERMOBIL-2.1.0.423". */
    public String getClientVersionFull() {
        return FlavorHelper.getProduct().name() + "-" + BuildConfig.VERSION_NAME;
    }

    /** As getClientVersionFull(), with the version name the installed package reports. */
    public String getClientVersionFull(Context context) {
        try {
            return FlavorHelper.getProduct().name() + "-"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getClientVersionFull();
        }
    }

    public boolean hasGooglePlayServices() {
        return isPackageInstalled(FMDMApplication.getAppContext(), "com.google.android.gms");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The security code in the XOR form below, with an empty security key. */
    public String encodeGlobalSecurityCode(String code) {
        return encodeGlobalSecurityCode(code, "");
    }

    /**
     * The security code as it travels to the server: its bytes XOR-ed with the SHA-256 of the
     * security key, in Base64; the server, which knows the key, reads the code back.
     */
    public String encodeGlobalSecurityCode(String code, String securityKey) {
        try {
            byte[] bytes = String.valueOf(code).getBytes("UTF-8");
            byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(securityKey).getBytes("UTF-8"));
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[i % key.length];
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new random security key (32 hex digits). */
    public String generateSK() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Samsung's enterprise API, or null on a device that does not grant it to the app. */
    public EnterpriseDeviceManager getEnterpriseDeviceManager() {
        Context context = FMDMApplication.getAppContext();
        if (!SamsungEASHelper.isSamsungSigned(context, "android.permission.sec.MDM_SECURITY")) {
            return null;
        }
        return EnterpriseDeviceManager.getInstance(context);
    }

    public EnterpriseDeviceManager.EnterpriseSdkVersion getEnterpriseSdkVersion() {
        EnterpriseDeviceManager edm = getEnterpriseDeviceManager();
        return edm != null ? edm.getEnterpriseSdkVer() : null;
    }

    public void storeRegistrationId(String registrationId) {
        mConfig.setValue("key_gcm_reg_id", registrationId);
    }

    public Toast makeTelenorToast(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public Toast makeTelenorToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
