// PENDING(antivirus): the engine that scans installed packages and files against the shipped signature list and keeps its lists in private files.
/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

import android.content.Context;

import java.util.List;

public class Quarantine {
    public static boolean startQuarantine(Context context, QuarantineDelegate delegate, List<MalwareFoundItem> items) {
        return false;
    }
}
