/*
 * Empty marker class; receivers react only to its type.
 */
package no.talrimex.sikkermobil.events;

public class RegisterGlobalSecurityCodeFailed {
    public RegisterGlobalSecurityCodeFailed() {
    }
}
