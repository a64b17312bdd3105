/*
 * Adds nothing to RequestFailedEvent; only its type tells applications-request failures apart.
 */
package no.talrimex.sikkermobil.events;

public class GetApplicationsFailedEvent extends RequestFailedEvent {

}
