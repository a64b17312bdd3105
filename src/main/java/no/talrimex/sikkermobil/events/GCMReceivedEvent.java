package no.talrimex.sikkermobil.events;

/**
 * A push command and body passed over the event bus.
 */
public class GCMReceivedEvent {

    private int mCommand;
    private String mBody;

    /**
     * Used when pushing into eventbus
     *
     * @param command The received command
     * @param body The received body
     */
    public GCMReceivedEvent(int command, String body) {
        this.mCommand = command;
        this.mBody = body;
    }

    /**
     * Used when pushing from eventbus-receiver.
     * Setters should be called.
     */
    public GCMReceivedEvent() {
    }

    public int getCommand() {
        return mCommand;
    }

    public void setCommand(int command) {
        this.mCommand = command;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }
}
