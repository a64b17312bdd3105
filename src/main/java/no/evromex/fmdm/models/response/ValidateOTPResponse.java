package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import retrofit.RetrofitError;

/**
 * Answer to ValidateOTP: Status 0 when the code was right. A failed call gives an empty answer
 * that carries the error.
 */
@Root(name = "TMK", strict = false)
public class ValidateOTPResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    private transient RetrofitError mError;

    public Integer getStatus() {
        return mStatus;
    }

    public RetrofitError getError() {
        return mError;
    }

    public void setError(RetrofitError error) {
        mError = error;
    }
}
