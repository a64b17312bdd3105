package no.evromex.fmdm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, in the product's look (set by the layouts' styles).
 */
public class TelenorTextView extends TextView {
    public TelenorTextView(Context context) {
        super(context);
    }

    public TelenorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelenorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
