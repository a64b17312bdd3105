/*
 * Failure event for sending the long PIN; both constructors pass straight to RequestFailedEvent,
 * sharing its status rules.
 */
package no.talrimex.sikkermobil.events;

import retrofit.RetrofitError;

public class SendLongPinFailedEvent extends RequestFailedEvent {
    public SendLongPinFailedEvent(RetrofitError error) {
        super(error);
    }

    public SendLongPinFailedEvent(Integer status, String description) {
        super(status, description);
    }
}
