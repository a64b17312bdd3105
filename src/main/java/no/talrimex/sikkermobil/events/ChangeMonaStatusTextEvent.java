/*
 * Carries one text string, set in the constructor and read through getText.
 */
package no.talrimex.sikkermobil.events;

public class ChangeMonaStatusTextEvent {
    String text;

    public ChangeMonaStatusTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
