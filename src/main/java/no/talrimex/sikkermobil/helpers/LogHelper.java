package no.talrimex.sikkermobil.helpers;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's log lines to logcat, tagged with the source class.
 */
public class LogHelper implements ILog {
    private final String mTag;

    public LogHelper(Context context) {
        mTag = context.getPackageName();
    }

    @Override
    public void log(Class<?> source, String message) {
        Log.d(mTag, source.getSimpleName() + ": " + message);
    }
}
