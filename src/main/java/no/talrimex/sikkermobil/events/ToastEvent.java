package no.talrimex.sikkermobil.events;

/**
 * A toast to show, given as text or as a string resource.
 */
public class ToastEvent {
    private String mMessage;
    private int mResId;

    public ToastEvent(int resId) {
        mResId = resId;
    }

    public ToastEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getResId() {
        return mResId;
    }
}
