package no.talrimex.sikkermobil.helpers;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted.
 */
public class RootHelper {
    public enum RootCheckMethod { Generic }

    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk" };

    /** Generic: a build signed with test keys, or an su binary in one of the usual places. */
    public static boolean isDeviceRooted(RootCheckMethod method) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
