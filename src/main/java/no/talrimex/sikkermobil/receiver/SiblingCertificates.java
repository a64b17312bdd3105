package no.talrimex.sikkermobil.receiver;

/**
 * The signing certificates (Signature.toCharsString()) the sibling apps must carry: the ones this
 * app is signed with, as the siblings come from the same maker. Callers read it as
 * HandoverRequestReceiver.VALID_SIGNATURES; being an interface field, it is read from the package
 * manager on first use, when the app is running, not when the receiver class is loaded.
 */
interface SiblingCertificates {
    String[] VALID_SIGNATURES = HandoverRequestReceiver.ownSignatures();
}
