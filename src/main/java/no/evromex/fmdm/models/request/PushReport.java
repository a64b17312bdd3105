package no.evromex.fmdm.models.request;

/**
 * Report body of a Push report: its status code.
 */
public class PushReport extends GenericReport {
    public PushReport(int statusCode) {
        super(statusCode);
    }
}
