/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine): the scanner. It really
 * scans the installed packages (by package name) and the files on the external storage (by their
 * content) against the engine's signature list, and keeps what it finds in the engine's private
 * files; ignored items are passed over. Its licence is never active: no licence key exists.
 */
package com.obdator.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Scanner {
    private static volatile boolean sInProgress;
    private static volatile boolean sCancelled;

    /** The engine's licence; the licence server stand-in never grants one. */
    public static boolean isLicenseActive(Context context) {
        return false;
    }

    public static boolean scanInProgress() {
        return sInProgress;
    }

    public static boolean packageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelScan() {
        sCancelled = true;
    }

    /** Scans every installed package and every file on the external storage, on its own thread. */
    public static void startFullSystemScan(final Context context, final ScannerListener listener) {
        if (sInProgress) {
            return;
        }
        sInProgress = true;
        sCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onScanStarted();
                    // What an earlier scan found may be gone: a full scan lists what is there now.
                    EngineStore.write(context, EngineStore.FOUND_APPS, new ArrayList<JSONObject>());
                    EngineStore.write(context, EngineStore.FOUND_FILES, new ArrayList<JSONObject>());
                    List<String> packages = new ArrayList<String>();
                    for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                        packages.add(info.packageName);
                    }
                    List<File> files = new ArrayList<File>();
                    collect(Environment.getExternalStorageDirectory(), files);
                    int total = packages.size() + files.size();
                    int done = 0;
                    for (String packageName : packages) {
                        if (sCancelled) {
                            break;
                        }
                        checkPackage(context, packageName, listener);
                        listener.onScanProgress(++done * 100 / Math.max(total, 1), packageName);
                    }
                    for (File file : files) {
                        if (sCancelled) {
                            break;
                        }
                        checkFile(context, file, listener);
                        listener.onScanProgress(++done * 100 / Math.max(total, 1), file.getPath());
                    }
                    listener.onScanComplete(done, MalwareFoundAppList.getAll(context).size()
                            + MalwareFoundFileList.getAll(context).size(), sCancelled);
                } finally {
                    sInProgress = false;
                }
            }
        }).start();
    }

    /** Scans one installed package; returns its detection, or null. */
    public static MalwareFoundItem scanPackage(Context context, String packageName, ScannerListener listener) {
        return checkPackage(context, packageName, listener);
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder == null ? null : folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                collect(children[i], files);
            } else {
                files.add(children[i]);
            }
        }
    }

    private static MalwareFoundItem checkPackage(Context context, String packageName, ScannerListener listener) {
        for (String[] signature : EngineStore.signatures()) {
            if ("package".equals(signature[0]) && signature[1].equals(packageName)
                    && !EngineStore.contains(context, EngineStore.IGNORED_APPS, "package", packageName)) {
                MalwareFoundItemApp app = new MalwareFoundItemApp(packageName, label(context, packageName), signature[2]);
                MalwareFoundAppList.add(context, app);
                if (listener != null) {
                    listener.onMalwareFound(app);
                }
                return app;
            }
        }
        return null;
    }

    private static String label(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return packageName;
        }
    }

    private static void checkFile(Context context, File file, ScannerListener listener) {
        String content;
        try {
            content = new String(EngineStore.readAll(new FileInputStream(file)), "ISO-8859-1");
        } catch (IOException e) {
            return;
        }
        for (String[] signature : EngineStore.signatures()) {
            if ("content".equals(signature[0]) && content.contains(signature[1])
                    && !EngineStore.contains(context, EngineStore.IGNORED_FILES, "path", file.getPath())) {
                MalwareFoundItemFile found = new MalwareFoundItemFile(file.getPath(), signature[2]);
                MalwareFoundFileList.add(context, found);
                if (listener != null) {
                    listener.onMalwareFound(found);
                }
                return;
            }
        }
    }
}
