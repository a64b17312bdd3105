/*
 * Turns the build flavor into a Product constant and reads string resources through the
 * application context.
 */
package no.talrimex.sikkermobil.helpers;

import java.util.Locale;

import no.talrimex.sikkermobil.BuildConfig;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Constants;

/**
 * The product this build is (BuildConfig.FLAVOR) and its strings.
 */
public class FlavorHelper {
    public static Constants.Product getProduct() {
        // Locale.US keeps the upper-casing the same whatever the device language. valueOf throws
        // IllegalArgumentException when no constant has that name.
        return Constants.Product.valueOf(BuildConfig.FLAVOR.toUpperCase(Locale.US));
    }

    public static String getString(int resId) {
        return FMDMApplication.getAppContext().getString(resId);
    }
}
