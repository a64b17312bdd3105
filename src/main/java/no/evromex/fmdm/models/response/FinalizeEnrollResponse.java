package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import retrofit.RetrofitError;

/**
 * Answer to FinalizeEnroll. A failed call gives an empty answer that carries the error.
 */
@Root(name = "TMK", strict = false)
public class FinalizeEnrollResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    private transient RetrofitError mRetrofitError;

    public Integer getStatus() {
        return mStatus;
    }

    public RetrofitError getRetrofitError() {
        return mRetrofitError;
    }

    public void setRetrofitError(RetrofitError retrofitError) {
        mRetrofitError = retrofitError;
    }
}
