// PENDING(antivirus): run scans on the engine, drive the CallbackHandler, store "LastScan" and arm the repeating scan.
package no.talrimex.sikkermobil.webroot;

import android.content.Context;
import android.os.Handler;

/**
 * The app's access to the antivirus engine.
 */
public class WebRootHelper {
    /** The engine's licence is active. No licence key is shipped, so it never is. */
    public static boolean isWebRootActive() {
        return false;
    }

    public static void runFullSystemScan(Handler handler) {
    }

    public static void resetRepeatingSystemScan() {
    }

    public static void cancelScan() {
    }

    public static void scanPackage(Context context, String packageName) {
    }
}
