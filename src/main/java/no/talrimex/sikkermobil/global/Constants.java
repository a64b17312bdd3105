package no.talrimex.sikkermobil.global;

/**
 * Shared enums of the app.
 */
public interface Constants {
    enum EnrollStatus { NotStarted, StartedSuccess, StartedFailed, FinalizedSuccess, FinalizedFailed }

    /** What to do when a SIM that is not on the whitelist appears (SimChangeBehavior/Type). */
    enum SimChangeActionType { None, Report, Lock }

    enum Product { SIKKERMOBIL, MOBILKONTROLL }
}
