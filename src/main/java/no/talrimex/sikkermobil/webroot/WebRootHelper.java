package no.talrimex.sikkermobil.webroot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obdator.engine.Scanner;

import no.talrimex.sikkermobil.ActivityAntiVirus;
import no.talrimex.sikkermobil.FMDMApplication;

/**
 * The app's access to the antivirus engine: its licence, full scans (progress to the antivirus
 * screen's CallbackHandler), the daily repeating scan, and the scan of a newly installed app.
 */
public class WebRootHelper {
    /** The engine's licence is active. No licence key is shipped, so it never is. */
    public static boolean isWebRootActive() {
        return Scanner.isLicenseActive(FMDMApplication.getAppContext());
    }

    /**
     * Scans the whole device while the licence is active; a handler (may be null) gets the progress
     * dialog and the refresh.
     */
    public static void runFullSystemScan(Handler handler) {
        if (!isWebRootActive() || Scanner.scanInProgress()) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(ActivityAntiVirus.CallbackHandler.SHOW_PROGRESSDIALOG);
        }
        Scanner.startFullSystemScan(FMDMApplication.getAppContext(), new MyScannerListener(handler, true));
    }

    /** Arms the daily full scan, counted from now. */
    public static void resetRepeatingSystemScan() {
        Context context = FMDMApplication.getAppContext();
        PendingIntent scan = PendingIntent.getBroadcast(context, 1, new Intent(context, ScheduledScanReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, scan);
    }

    public static void cancelScan() {
        Scanner.cancelScan();
    }

    /** Scans a newly installed or updated app (on the caller's thread) while the licence is active. */
    public static void scanPackage(Context context, String packageName) {
        if (!isWebRootActive()) {
            return;
        }
        MyScannerListener listener = new MyScannerListener(null, false);
        if (Scanner.scanPackage(context, packageName, listener) != null) {
            listener.onScanComplete(1, 1, false);
        }
    }
}
