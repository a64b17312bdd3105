/*
 * Holds one sync interval of the Settings task as separate day, hour, minute and second parts plus
 * an on/off switch; the parts are not summed here.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * A sync interval of the Settings task.
 */
public class Interval {
    /**
     * Primitive fields: a missing part reads as 0 and a missing Enabled as false.
     */
    @Element(name = "Days", required = false)
    int mDays;
    @Element(name = "Hours", required = false)
    int mHours;
    @Element(name = "Minutes", required = false)
    int mMinutes;
    @Element(name = "Seconds", required = false)
    int mSeconds;
    @Element(name = "Enabled", required = false)
    boolean mEnabled;

    public int getDays() {
        return mDays;
    }

    public int getHours() {
        return mHours;
    }

    public int getMinutes() {
        return mMinutes;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public boolean getEnabled() {
        return mEnabled;
    }
}
