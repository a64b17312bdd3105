/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine): the quarantine. A file
 * is moved into the engine's private quarantine folder; an app's APK is copied there and the
 * delegate is asked to uninstall the app. Quarantined files can be restored or deleted.
 */
package com.obdator.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Quarantine {
    /** Quarantines the items on the engine's thread, telling the delegate; false if none given. */
    public static boolean startQuarantine(final Context context, final QuarantineDelegate delegate, final List<MalwareFoundItem> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                delegate.quarantineStart();
                int failures = 0;
                for (int i = 0; i < items.size(); i++) {
                    MalwareFoundItem item = items.get(i);
                    try {
                        quarantine(context, delegate, item);
                        delegate.quarantineProgressUpdate(item.getMalwareFoundType(), null, (i + 1) * 100 / items.size());
                    } catch (Exception e) {
                        failures++;
                        if (!delegate.quarantineFailure(item, e)) {
                            break;
                        }
                    }
                }
                delegate.quarantineComplete(failures);
            }
        }).start();
        return true;
    }

    private static void quarantine(Context context, QuarantineDelegate delegate, MalwareFoundItem item) throws IOException {
        File folder = new File(EngineStore.folder(context), "quarantine");
        folder.mkdirs();
        if (item instanceof MalwareFoundItemFile) {
            MalwareFoundItemFile file = (MalwareFoundItemFile) item;
            File source = new File(file.getFilePath());
            File target = new File(folder, System.currentTimeMillis() + "_" + source.getName());
            if (!source.renameTo(target)) {
                copy(source, target);
                if (!source.delete()) {
                    target.delete();
                    throw new IOException("cannot move " + source);
                }
            }
            record(context, new QuarantineItem(target.getPath(), file.getFilePath(), file.getThreatName(), MalwareFoundType.File));
            MalwareFoundFileList.removeFile(context, file.getFilePath());
        } else {
            MalwareFoundItemApp app = (MalwareFoundItemApp) item;
            File target = new File(folder, app.getPackageName() + ".apk");
            try {
                copy(new File(context.getPackageManager().getApplicationInfo(app.getPackageName(), 0).sourceDir), target);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IOException(e);
            }
            QuarantineItem quarantined = new QuarantineItem(target.getPath(), app.getPackageName(), app.getThreatName(),
                    MalwareFoundType.InstalledApp);
            if (!delegate.uninstallApp(app, quarantined)) {
                target.delete();
                throw new IOException(app.getPackageName() + " was not uninstalled");
            }
            record(context, quarantined);
            MalwareFoundAppList.removePackage(context, app.getPackageName());
        }
    }

    private static void record(Context context, QuarantineItem item) {
        EngineStore.add(context, EngineStore.QUARANTINE, EngineStore.entry("path", item.getQuarantineFilePath(),
                "original", item.getOriginalPath(), "threat", item.getThreatName(), "type", item.getMalwareFoundType().name()),
                "path");
    }

    public static List<QuarantineItem> getItems(Context context) {
        List<QuarantineItem> items = new ArrayList<QuarantineItem>();
        for (JSONObject entry : EngineStore.read(context, EngineStore.QUARANTINE)) {
            items.add(new QuarantineItem(entry.optString("path"), entry.optString("original"), entry.optString("threat"),
                    MalwareFoundType.valueOf(entry.optString("type"))));
        }
        return items;
    }

    /** The quarantined item kept at that path, or null. */
    public static QuarantineItem getItem(Context context, String quarantineFilePath) {
        for (QuarantineItem item : getItems(context)) {
            if (item.getQuarantineFilePath().equals(quarantineFilePath)) {
                return item;
            }
        }
        return null;
    }

    /** Moves a quarantined file back where it came from (it is detected again); false if it cannot. */
    public static boolean restore(Context context, QuarantineItem item) {
        File original = new File(item.getOriginalPath());
        if (item.getMalwareFoundType() != MalwareFoundType.File || original.exists()) {
            return false;
        }
        original.getParentFile().mkdirs();
        if (!new File(item.getQuarantineFilePath()).renameTo(original)) {
            return false;
        }
        EngineStore.remove(context, EngineStore.QUARANTINE, "path", item.getQuarantineFilePath());
        MalwareFoundFileList.add(context, new MalwareFoundItemFile(original.getPath(), item.getThreatName()));
        return true;
    }

    /** Deletes the quarantined copy for good. */
    public static boolean delete(Context context, QuarantineItem item) {
        new File(item.getQuarantineFilePath()).delete();
        return EngineStore.remove(context, EngineStore.QUARANTINE, "path", item.getQuarantineFilePath());
    }

    private static void copy(File source, File target) throws IOException {
        byte[] data = EngineStore.readAll(new FileInputStream(source));
        FileOutputStream out = new FileOutputStream(target);
        out.write(data);
        out.close();
    }
}
