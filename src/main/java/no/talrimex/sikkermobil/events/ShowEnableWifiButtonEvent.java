/*
 * Carries a flag for whether the enable-Wi-Fi button should be visible.
 */
package no.talrimex.sikkermobil.events;

public class ShowEnableWifiButtonEvent {

    boolean visible;
    public ShowEnableWifiButtonEvent(boolean visible) {
        this.visible = visible;
    }
    public boolean isVisible() {
        return visible;
    }
}
