/*
 * Carries the SIM object that was clicked, fixed at construction.
 */
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.SIM;

public class SimClickedEvent {

    private final SIM sim;

    public SimClickedEvent(SIM sim) {
        this.sim = sim;
    }

    public SIM getSim() {
        return sim;
    }

}
