// PENDING(system broadcasts): answer a signed sibling app's handover request with this device's keys, policy and intervals.
package no.talrimex.sikkermobil.receiver;

/**
 * Hand-over of the enrolment between this app and its Samsung sibling apps.
 */
public class HandoverRequestReceiver extends BaseBroadcastReceiver {
    /** The sibling apps that may take part in a hand-over. */
    public static final String[] PACKAGE_NAMES = { "no.talrimex.mobilkontroll.samsung",
            "dk.telenor.mobilkontrol.samsung", "no.evromex.mozo.samsung" };

    /** Signing certificates (Signature.toCharsString()) the sibling apps must carry. */
    public static final String[] VALID_SIGNATURES = {};
}
