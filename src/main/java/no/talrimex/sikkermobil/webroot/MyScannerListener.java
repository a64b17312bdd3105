/*
 * Collects one scan's events. Progress goes as messages to an optional Handler, and each malware
 * hit is kept as a "name: threat" line. At the end, onScanComplete records the time of a finished
 * full scan, notifies when anything was found, and posts a report with the count and the joined
 * lines on the injected bus. mFound is never cleared, so each instance serves one scan.
 */
package no.talrimex.sikkermobil.webroot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.obdator.engine.MalwareFoundItem;
import com.obdator.engine.MalwareFoundItemApp;
import com.obdator.engine.MalwareFoundItemFile;
import com.obdator.engine.ScannerListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.WebrootReportRequest;
import no.talrimex.sikkermobil.ActivityAntiVirus;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.helpers.NotificationHelper;

/**
 * Receives a scan's events: progress to the antivirus screen's handler (when there is one), and
 * at the end the time of the last full scan ("LastScan"), the malware-found notification and the
 * scan report to the server (queued through the EventQueue).
 */
public class MyScannerListener implements ScannerListener {
    /**
     * Filled in by the constructor's inject call, so it is set before any callback runs.
     */
    @Inject MainThreadBus mBus;

    private final Handler mHandler;
    private final boolean mFullScan;
    /**
     * Lines of the form "package: threat" or "path: threat", in the order the hits arrive.
     */
    private final List<String> mFound = new ArrayList<String>();

    public MyScannerListener(Handler handler, boolean fullScan) {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mHandler = handler;
        mFullScan = fullScan;
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanProgress(int percentComplete, String current) {
        // A null handler, as for scheduled or single-package scans, gets no progress messages.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(ActivityAntiVirus.CallbackHandler.UPDATE_PROGRESSDIALOG);
            Bundle progress = new Bundle();
            progress.putInt(ActivityAntiVirus.CallbackHandler.PERCENT_COMPLETE, percentComplete);
            progress.putString(ActivityAntiVirus.CallbackHandler.SHOW_STRING, current);
            message.setData(progress);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onMalwareFound(MalwareFoundItem item) {
        // Any item that is not an app hit is cast to a file hit, so another subtype would throw
        // ClassCastException.
        mFound.add(item instanceof MalwareFoundItemApp ? ((MalwareFoundItemApp) item).getPackageName() + ": "
                + ((MalwareFoundItemApp) item).getThreatName()
                : ((MalwareFoundItemFile) item).getFilePath() + ": " + ((MalwareFoundItemFile) item).getThreatName());
    }

    @Override
    public void onScanComplete(int scanned, int found, boolean cancelled) {
        // Only a full scan that ran to the end counts as the last scan; a cancelled one leaves the
        // stored time as it was.
        if (mFullScan && !cancelled) {
            PreferenceManager.getDefaultSharedPreferences(FMDMApplication.getAppContext()).edit()
                    .putLong("LastScan", System.currentTimeMillis()).commit();
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ActivityAntiVirus.CallbackHandler.DISMISS_PROGRESSDIALOG_AND_UPDATE_UI);
        }
        // The notification depends on the collected hits, not on the found count passed in.
        if (!mFound.isEmpty()) {
            NotificationHelper.pushMalwareFoundNotification();
        }
        // A cancelled scan sends no report; for example, two hits and found=2 give a report with
        // the count 2 and a body of two lines, each ending in a newline.
        if (!cancelled) {
            StringBuilder malware = new StringBuilder();
            for (String line : mFound) {
                malware.append(line).append('\n');
            }
            mBus.post(new WebrootReportRequest(found, malware.toString()));
        }
    }
}
