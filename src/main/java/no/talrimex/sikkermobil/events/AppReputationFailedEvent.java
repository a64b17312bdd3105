package no.talrimex.sikkermobil.events;

// ------------------------------------------------------------------
// APP REPUTATION
public class AppReputationFailedEvent extends RequestFailedEvent {}
