package no.talrimex.sikkermobil.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Samsung enterprise (Exchange ActiveSync) helpers.
 */
public class SamsungEASHelper {
    /**
     * The server's sync-interval codes mapped to Samsung's schedule values (minutes; -1 = push,
     * 0 = manual).
     */
    public static final Map<Integer, Integer> serverToClientValueMappings = new HashMap<Integer, Integer>();

    static {
        serverToClientValueMappings.put(0, 0);
        serverToClientValueMappings.put(1, -1);
        serverToClientValueMappings.put(2, 5);
        serverToClientValueMappings.put(3, 10);
        serverToClientValueMappings.put(4, 15);
        serverToClientValueMappings.put(5, 30);
        serverToClientValueMappings.put(6, 60);
    }

    /** True when the device grants the app the given Samsung MDM permission. */
    public static boolean isSamsungSigned(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** "HH:mm" as minutes since midnight. */
    public static int getMinuteFromHour(String hour) {
        String[] parts = hour.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    /**
     * Peak days as a bitmask, Sunday = 1 ... Saturday = 64, from day names separated by commas
     * ("Mon,Tue") or from a number that already is the mask.
     */
    public static int getPeakDaysFromString(String days) {
        String[] names = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
        try {
            return Integer.parseInt(days.trim());
        } catch (NumberFormatException e) {
            int mask = 0;
            for (String day : days.toLowerCase().split("[,; ]+")) {
                for (int i = 0; i < names.length; i++) {
                    if (day.startsWith(names[i])) {
                        mask |= 1 << i;
                    }
                }
            }
            return mask;
        }
    }
}
