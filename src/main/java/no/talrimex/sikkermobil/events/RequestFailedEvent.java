/*
 * Holds the outcome of a failed server call: either the server's status and description, or the
 * transport error with a status taken from it.
 */
package no.talrimex.sikkermobil.events;

import retrofit.RetrofitError;

/**
 * A server call failed: the server's status and description, or the transport error.
 */
public class RequestFailedEvent {
    private Integer mStatus;
    private String mDescription;
    private RetrofitError mError;

    public RequestFailedEvent() {
    }

    public RequestFailedEvent(RetrofitError error) {
        mError = error;
        // With an HTTP response, the status is its code, such as 404. Without one, for example on
        // a network error, it falls back to 200700. The description stays null in both cases.
        mStatus = error.getResponse() != null ? error.getResponse().getStatus() : 200700;
    }

    public RequestFailedEvent(Integer status, String description) {
        mStatus = status;
        mDescription = description;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public String getDescription() {
        return mDescription;
    }
}
