package no.talrimex.sikkermobil.helpers;

/**
 * The app's logger. AndroidModule hands out null when logging is off.
 */
public interface ILog {
    void log(Class<?> source, String message);
}
