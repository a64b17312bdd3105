/*
 * Holds a message and a UserFeedbackEvent.Type for a failed EULA report; the type stays
 * INFORMATION unless setType changes it.
 */
package no.talrimex.sikkermobil.events;

/**
 * Event EulaReportFailed
 */
public class EulaReportFailed {

    private String message;
    private UserFeedbackEvent.Type type = UserFeedbackEvent.Type.INFORMATION;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserFeedbackEvent.Type getType() {
        return type;
    }

    public void setType(UserFeedbackEvent.Type type) {
        this.type = type;
    }

}
