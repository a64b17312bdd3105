package no.evromex.fmdm.models.request;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * A report body that holds only the task's status code.
 */
public class GenericReport implements Serializable {
    @Element(name = "StatusCode", required = false)
    Integer mStatusCode;

    public GenericReport(int statusCode) {
        mStatusCode = statusCode;
    }

    public Integer getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }
}
