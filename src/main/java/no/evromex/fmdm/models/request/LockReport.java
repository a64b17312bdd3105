package no.evromex.fmdm.models.request;

/**
 * Report body of a Lock report; the task sets its status code once it has run.
 */
public class LockReport extends GenericReport {
    public LockReport() {
        super(0);
    }
}
