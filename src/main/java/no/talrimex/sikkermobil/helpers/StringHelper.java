package no.talrimex.sikkermobil.helpers;

import no.talrimex.sikkermobil.R;

/**
 * Texts shared by the products name the product as "[product]"; this puts in this build's name.
 */
public class StringHelper {
    public static String getCorrectProductString(int resId) {
        return FlavorHelper.getString(resId).replace("[product]", FlavorHelper.getString(R.string.app_name));
    }
}
