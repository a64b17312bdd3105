package no.talrimex.sikkermobil.events;

/**
 * Carries the location EULA status chosen in FragmentEula. It may be null, since the field is an
 * Integer.
 */
public class FragmentEulaNextClickedEvent {
    private Integer locationEulaStatus;

    /**
     * Event posted to the event bus when clicking next button in FragmentEula
     *
     * @param locationEulaStatus The location EULA status
     */
    public FragmentEulaNextClickedEvent(Integer locationEulaStatus) {
        this.locationEulaStatus = locationEulaStatus;
    }

    public Integer getLocationEulaStatus() {
        return locationEulaStatus;
    }

}
