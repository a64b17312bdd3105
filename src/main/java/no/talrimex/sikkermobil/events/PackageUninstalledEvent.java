/*
 * Carries the name of a removed package, fixed by the constructor.
 */
package no.talrimex.sikkermobil.events;

/**
 * A package was removed.
 */
public class PackageUninstalledEvent {
    private String mPackageName;

    public PackageUninstalledEvent(String packageName) {
        mPackageName = packageName;
    }
}
