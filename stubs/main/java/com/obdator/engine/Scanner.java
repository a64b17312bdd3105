// PENDING(antivirus): the engine that scans installed packages and files against the shipped signature list and keeps its lists in private files.
/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

import android.content.Context;
import android.content.pm.PackageManager;

public class Scanner {
    public static boolean scanInProgress() {
        return false;
    }

    public static boolean packageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
