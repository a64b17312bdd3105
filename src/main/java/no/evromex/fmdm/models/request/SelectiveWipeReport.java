package no.evromex.fmdm.models.request;

/**
 * Report body of a SelectiveWipe report; the task sets its status code once it has run.
 */
public class SelectiveWipeReport extends GenericReport {
    public SelectiveWipeReport() {
        super(0);
    }
}
