/*
 * Carries whether a progress spinner should be shown, plus optional text that stays null unless
 * setText is called.
 */
package no.talrimex.sikkermobil.events;

public class ShowProgressSpinnerEvent {

    private boolean show;
    private String text;

    public ShowProgressSpinnerEvent(boolean show) {
        this.show = show;
    }

    public boolean shouldShow() {
        return show;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
