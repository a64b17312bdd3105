/*
 * Builds the XML body of a location report for one session under a TMK root. The constructor
 * injects Config and clears the stored last-locate session id when it matches the one being
 * reported. It then fills the inner request with the action, locale and session id, plus either a
 * converted location with status 0 or no location with an error status. setStatus can replace the
 * status afterwards.
 */
package no.evromex.fmdm.models.request;

import android.location.Location;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Location report class
 */
@Root(name = "TMK")
public class LocationReport implements Serializable {

    @Inject
    Config mConfig;

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;

    public LocationReport(String sessionId, Location location) {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);

        String lastSessionId = mConfig.getStringValue("last_locate_sessionid");
        // For example, a stored "abc" with sessionId "abc" resets the value to
        // Config.DEFAULT_STRING_VALUE. A stored "xyz", an empty stored value or a null sessionId
        // leaves it unchanged.
        if (!TextUtils.isEmpty(lastSessionId) && lastSessionId.equals(sessionId)) {
            mConfig.setValue("last_locate_sessionid", Config.DEFAULT_STRING_VALUE);
        }

        innerRequest = new InnerRequest();
        innerRequest.action = "LocationReport";
        innerRequest.language = Locale.getDefault().toString();
        innerRequest.sessionId = sessionId;
        if (location != null) {
            innerRequest.status = 0;
            // The Android Location is turned into the response model's Location, which is the type
            // the XML element holds.
            innerRequest.location = new no.evromex.fmdm.models.response.Location(location);
        } else {
            // no location available
            innerRequest.status = 200707;
        }
    }

    public void setStatus(Integer status) {
        innerRequest.setStatus(status);
    }

    static class InnerRequest implements Serializable {

        @Element(name = "SessionId", required = false)
        String sessionId;

        @Element(name = "Location", required = false)
        no.evromex.fmdm.models.response.Location location;

        @Element(name = "Status", required = false)
        Integer status;

        @Element(name = "Action", required = false)
        String action;

        @Element(name = "Language", required = false)
        String language;

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
