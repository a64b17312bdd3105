package no.evromex.fmdm.models.request;

/**
 * Report body of a LockSettings report: its status code.
 */
public class LockSettingsReport extends GenericReport {
    public LockSettingsReport(int statusCode) {
        super(statusCode);
    }
}
