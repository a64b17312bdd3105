/*
 * Carries one welcome info text, set in the constructor and read through getText.
 */
package no.talrimex.sikkermobil.events;

public class ChangeWelcomeInfoTextEvent {
    String text;

    public ChangeWelcomeInfoTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
