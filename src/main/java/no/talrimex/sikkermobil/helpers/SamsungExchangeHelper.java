// PENDING(exchange): set up the Exchange account through the Samsung API.
package no.talrimex.sikkermobil.helpers;

import no.talrimex.sikkermobil.global.ExchangeSettings;

public class SamsungExchangeHelper {
    private final ExchangeSettings mSettings;

    public SamsungExchangeHelper(ExchangeSettings settings) {
        mSettings = settings;
    }

    public static boolean isSamsungSigned() {
        return false;
    }

    public static boolean isSamsungELMAvailable() {
        return false;
    }

    public static boolean hasSamsungExchangeApi() {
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
