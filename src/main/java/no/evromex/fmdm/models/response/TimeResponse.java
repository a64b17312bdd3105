/*
 * Reads an optional TimeZone string and AutoTime flag; each field stays null when its element is
 * missing, since AutoTime is boxed.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Time task.
 */
public class TimeResponse {
    @Element(name = "TimeZone", required = false)
    String mTimeZone;
    @Element(name = "AutoTime", required = false)
    Boolean mAutoTime;

    public String getTimeZone() {
        return mTimeZone;
    }

    public Boolean getAutoTime() {
        return mAutoTime;
    }
}
