package no.talrimex.sikkermobil.global;

/**
 * A span of days, hours, minutes and seconds.
 */
public class TimeSpan {
    public int days;
    public int hours;
    public int minutes;
    public int seconds;

    public long getTimeSpanInMillis() {
        return (((days * 24L + hours) * 60L + minutes) * 60L + seconds) * 1000L;
    }
}
