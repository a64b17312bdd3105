/*
 * Stand-in for Samsung's ApplicationPolicy (device firmware API): silent install and uninstall,
 * answered from the host's package state.
 */
package android.app.enterprise;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class ApplicationPolicy {
    private final Context mContext;

    ApplicationPolicy(Context context) {
        mContext = context;
    }

    /** Succeeds for an APK file that exists and the package manager can read. */
    public boolean installApplication(String apkPath, boolean installOnSdCard) {
        return new File(apkPath).isFile()
                && mContext.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    /** Succeeds for an installed package. */
    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
