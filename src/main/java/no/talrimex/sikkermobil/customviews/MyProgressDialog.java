package no.talrimex.sikkermobil.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's busy spinner: an indeterminate progress dialog with a text.
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context, int theme, String text) {
        super(context, theme);
        setIndeterminate(true);
        setMessage(text);
    }
}
