package no.evromex.fmdm.models.request;

/**
 * Report body of a Status report; the task sets its status code once it has run.
 */
public class StatusReport extends GenericReport {
    public StatusReport() {
        super(0);
    }
}
