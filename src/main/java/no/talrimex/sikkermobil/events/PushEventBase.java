/*
 * Base for push events: records which kind of push arrived (MAIN or STUB) and where it came from
 * (GCM or WAP). Set both through the two-argument constructor or the setters.
 */
package no.talrimex.sikkermobil.events;

public class PushEventBase extends BaseEvent {
    public static enum PushType {
        MAIN,
        STUB
    }

    ;

    public static enum PushOrigin {
        GCM,
        WAP
    }

    private PushType pushType;
    private PushOrigin pushOrigin;

    public PushEventBase(PushType pushType, PushOrigin pushOrigin) {
        this.pushType = pushType;
        this.pushOrigin = pushOrigin;
    }

    /**
     * Leaves both fields null until the setters assign them.
     */
    public PushEventBase() {
    }

    public PushType getPushType() {
        return pushType;
    }

    public void setPushType(PushType pushType) {
        this.pushType = pushType;
    }

    public PushOrigin getPushOrigin() {
        return pushOrigin;
    }

    public void setPushOrigin(PushOrigin pushOrigin) {
        this.pushOrigin = pushOrigin;
    }


}
