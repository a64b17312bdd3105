/*
 * Builds WifiConfiguration objects for open, WEP and WPA-PSK networks on a shared base that quotes
 * the SSID and sets the hidden flag. Plain-text secrets are wrapped in double quotes, because that
 * is how WifiConfiguration tells a text value from a hex one.
 */
package no.talrimex.sikkermobil.helpers;

import android.net.wifi.WifiConfiguration;

/**
 * Builds Wi-Fi configurations for the WiFi task.
 */
public class WifiHelper {
    private static WifiConfiguration base(String ssid, boolean hidden) {
        WifiConfiguration config = new WifiConfiguration();
        // Office becomes "Office" with the quotes included. An unquoted SSID would be read as hex.
        config.SSID = quote(ssid);
        config.hiddenSSID = hidden;
        return config;
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    public static WifiConfiguration createOpenWifiConfiguration(String ssid, boolean hidden) {
        WifiConfiguration config = base(ssid, hidden);
        // KeyMgmt.NONE with no keys set makes an open network.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return config;
    }

    /** A hashed key is given as hex and used as it is; a plain one is quoted. */
    public static WifiConfiguration createWepWifiConfiguration(String ssid, boolean hidden, String[] keys,
                                                               boolean hashed, int txIndex) {
        WifiConfiguration config = base(ssid, hidden);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        // Copies no more keys than wepKeys has slots, which is four on the platform. A null array
        // or a null entry leaves its slots unset.
        for (int i = 0; keys != null && i < keys.length && i < config.wepKeys.length; i++) {
            if (keys[i] != null) {
                config.wepKeys[i] = hashed ? keys[i] : quote(keys[i]);
            }
        }
        // txIndex is not checked here. It picks which wepKeys slot is used for sending.
        config.wepTxKeyIndex = txIndex;
        return config;
    }

    public static WifiConfiguration createWpaWifiConfiguration(String ssid, boolean hidden, String psk, boolean hashed) {
        WifiConfiguration config = base(ssid, hidden);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // A hashed PSK is the 64-digit hex form and stays unquoted. A passphrase such as secret123
        // is stored as "secret123".
        config.preSharedKey = hashed ? psk : quote(psk);
        return config;
    }
}
