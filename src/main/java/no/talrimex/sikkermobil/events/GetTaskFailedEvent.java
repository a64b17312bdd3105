package no.talrimex.sikkermobil.events;

import retrofit.RetrofitError;

/**
 * Holds the Retrofit error from a failed getTask request.
 */
public class GetTaskFailedEvent {

    private RetrofitError mError;

    /**
     * Event posted to the event bus when getTask request has failed
     * @param ex The error provided with the event
     */
    public GetTaskFailedEvent(RetrofitError ex) {
        mError = ex;
    }

}
