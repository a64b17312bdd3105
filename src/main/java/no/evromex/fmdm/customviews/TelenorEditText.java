package no.evromex.fmdm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, in the product's look (set by the layouts' styles).
 */
public class TelenorEditText extends EditText {
    public TelenorEditText(Context context) {
        super(context);
    }

    public TelenorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelenorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
