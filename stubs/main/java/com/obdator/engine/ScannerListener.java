/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine): what a scan tells its
 * listener, on the scan's own thread.
 */
package com.obdator.engine;

public interface ScannerListener {
    void onScanStarted();

    void onScanProgress(int percentComplete, String current);

    void onMalwareFound(MalwareFoundItem item);

    /** The scan ended: how many items it checked and how many detections the engine now holds. */
    void onScanComplete(int scanned, int found, boolean cancelled);
}
