/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

/** The caller's side of a quarantine run. */
public interface QuarantineDelegate {
    boolean quarantineFailure(MalwareFoundItem item, Exception e);

    void quarantineComplete(int failures);

    void quarantineStart();

    void quarantineProgressUpdate(MalwareFoundType type, String text, int progress);

    boolean uninstallApp(MalwareFoundItemApp app, QuarantineItem item);
}
