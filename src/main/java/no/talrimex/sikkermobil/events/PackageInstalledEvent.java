package no.talrimex.sikkermobil.events;

/**
 * A package was installed or replaced.
 */
public class PackageInstalledEvent {
    private String mPackageName;

    public PackageInstalledEvent(String packageName) {
        mPackageName = packageName;
    }
}
