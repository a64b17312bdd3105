/*
 * Failure event for a perform-action call; both constructors pass straight to RequestFailedEvent,
 * so its status rules apply unchanged.
 */
package no.talrimex.sikkermobil.events;

import retrofit.RetrofitError;

public class PerformActionFailedEvent extends RequestFailedEvent {
    public PerformActionFailedEvent(RetrofitError error) {
        super(error);
    }

    public PerformActionFailedEvent(Integer status, String description) {
        super(status, description);
    }
}
