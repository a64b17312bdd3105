/*
 * Holds a position as latitude, longitude, accuracy and time, built either empty for XML reading
 * or by copying an Android Location.
 */
package no.evromex.fmdm.models.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * A position as sent to the server.
 */
public class Location implements Serializable {
    @Element(name = "Latitude", required = false)
    double mLatitude;
    @Element(name = "Longitude", required = false)
    double mLongitude;
    @Element(name = "Accuracy", required = false)
    float mAccuracy;
    @Element(name = "Time", required = false)
    long mTime;

    /**
     * Leaves every field at 0 until the XML reader fills it.
     */
    public Location() {
    }

    /**
     * Copies the four values once, so later changes to the Android object are not seen here.
     */
    public Location(android.location.Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAccuracy = location.getAccuracy();
        mTime = location.getTime();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
