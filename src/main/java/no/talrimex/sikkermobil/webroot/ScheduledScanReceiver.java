package no.talrimex.sikkermobil.webroot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily repeating scan's alarm (WebRootHelper.resetRepeatingSystemScan) starts a full scan.
 */
public class ScheduledScanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WebRootHelper.runFullSystemScan(null);
    }
}
