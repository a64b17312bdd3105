package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import retrofit.RetrofitError;

/**
 * Answer to ValidateOTP: Status 0 and the device and server keys when the code was right. A failed
 * call gives an empty answer that carries the error.
 */
@Root(name = "TMK", strict = false)
public class ValidateOTPResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;
    @Path("Response")
    @Element(name = "DeviceKey", required = false)
    String mDeviceKey;
    @Path("Response")
    @Element(name = "ServerKey", required = false)
    String mServerKey;

    private transient RetrofitError mError;

    public Integer getStatus() {
        return mStatus;
    }

    public String getDeviceKey() {
        return mDeviceKey;
    }

    public String getServerKey() {
        return mServerKey;
    }

    public RetrofitError getError() {
        return mError;
    }

    public void setError(RetrofitError error) {
        mError = error;
    }
}
