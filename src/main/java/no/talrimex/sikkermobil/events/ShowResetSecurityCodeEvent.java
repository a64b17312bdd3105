/*
 * Carries a fixed flag for whether the reset-security-code view should be shown.
 */
package no.talrimex.sikkermobil.events;

public class ShowResetSecurityCodeEvent {

    private final boolean show;

    public ShowResetSecurityCodeEvent(boolean show) {
        this.show = show;
    }

    public boolean shouldShow() {
        return show;
    }

}
