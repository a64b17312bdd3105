package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Settings task: the normal and the roaming sync interval.
 */
public class SettingsResponse {
    @Element(name = "Interval", required = false)
    Interval mInterval;
    @Element(name = "RoamingInterval", required = false)
    Interval mRoamingInterval;

    public Interval getInterval() {
        return mInterval;
    }

    public Interval getRoamingInterval() {
        return mRoamingInterval;
    }
}
