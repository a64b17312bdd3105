// PENDING(exchange): set up the Exchange account through the Sony API.
package no.talrimex.sikkermobil.helpers;

import no.talrimex.sikkermobil.global.ExchangeSettings;

public class SonyExchangeHelper {
    private final ExchangeSettings mSettings;

    public SonyExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    public static boolean isSonySigned() {
        return false;
    }

    public static boolean hasSonyExchangeApi() {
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
