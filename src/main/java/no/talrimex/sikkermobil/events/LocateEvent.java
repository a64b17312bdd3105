package no.talrimex.sikkermobil.events;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import no.evromex.fmdm.models.request.LocationReport;
import no.talrimex.sikkermobil.FMDMApplication;

/**
 * Answers a locate request: the newest position the device knows goes to the server as a
 * LocationReport (status 200707 when there is none, or the app may not read it).
 */
public class LocateEvent extends BaseEvent {
    private final String mSessionId;

    public LocateEvent(String sessionId) {
        mSessionId = sessionId;
        mBus.post(new LocationReport(mSessionId, lastKnownLocation()));
    }

    private static Location lastKnownLocation() {
        LocationManager lm = (LocationManager) FMDMApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
