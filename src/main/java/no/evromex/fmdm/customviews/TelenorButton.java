package no.evromex.fmdm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, in the product's look (set by the layouts' styles).
 */
public class TelenorButton extends Button {
    public TelenorButton(Context context) {
        super(context);
    }

    public TelenorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelenorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
