package no.talrimex.sikkermobil.events;

/**
 * A message for the user, shown as a dialog by the resumed screen. The type picks its icon and
 * title.
 */
public class UserFeedbackEvent {
    public enum Type { INFORMATION, WARNING, ERROR }

    private final String mMessage;
    private Type mType = Type.ERROR;

    public UserFeedbackEvent(String message) {
        mMessage = message;
    }

    public void setType(Type type) {
        mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getIconRes() {
        return mType == Type.INFORMATION ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert;
    }

    public int getTitle() {
        return mType == Type.INFORMATION ? no.talrimex.sikkermobil.R.string.dialog_title_information
                : no.talrimex.sikkermobil.R.string.dialog_title_error;
    }
}
