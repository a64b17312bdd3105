package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import retrofit.RetrofitError;

/**
 * Answer to Enroll: the server has sent a one-time code. A failed call gives an empty answer that
 * carries the error.
 */
@Root(name = "TMK", strict = false)
public class EnrollResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    @Path("Response")
    @Element(name = "LocationEULAUrl", required = false)
    String mLocationEULAUrl;

    private transient RetrofitError mRetrofitError;

    public Integer getStatus() {
        return mStatus;
    }

    /** The location terms' page when the server asks for the location EULA, else null. */
    public String getLocationEULAUrl() {
        return mLocationEULAUrl;
    }

    public RetrofitError getRetrofitError() {
        return mRetrofitError;
    }

    public void setRetrofitError(RetrofitError retrofitError) {
        mRetrofitError = retrofitError;
    }
}
