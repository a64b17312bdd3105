// PENDING(exchange): set up the Exchange account through the Nitrodesk API.
package no.talrimex.sikkermobil.helpers;

import no.talrimex.sikkermobil.global.ExchangeSettings;

public class NitrodeskExchangeHelper {
    private final ExchangeSettings mSettings;

    public NitrodeskExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    public static boolean isNitroDeskInstalled() {
        return false;
    }

    public int validate() {
        return 0;
    }

    public boolean needUserInput() {
        return false;
    }

    public int setupAccount() {
        return 101008;
    }
}
