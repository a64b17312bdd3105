package no.evromex.fmdm.models.response;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import no.talrimex.sikkermobil.events.WifiEvent;
import no.talrimex.sikkermobil.helpers.WifiHelper;

import org.simpleframework.xml.Element;

/**
 * Class to read Wi-Fi details from a task response and convert them to an
 * Android specific Wi-Fi configuration.
 */
public class WifiResponse {

    @Element(name = "Open", required = false)
    Parameters mOpen;
    @Element(name = "WPA", required = false)
    Parameters mWPA;
    @Element(name = "WEP", required = false)
    Parameters mWEP;
    @Element(name = "Custom", required = false)
    Parameters mCustom;

    /**
     * Precedence is Open, then WEP, then WPA. Custom never yields a configuration. With no
     * parameters present, an empty WifiConfiguration is returned. WEP requires WepTxKeyIndex,
     * because a missing index throws NullPointerException when unboxed.
     */
    public WifiConfiguration getWifiConfiguration() {
        return mOpen != null ? WifiHelper.createOpenWifiConfiguration(
                mOpen.mSsid, mOpen.isHiddenSsid()) : mWEP != null ?
                WifiHelper.createWepWifiConfiguration(mWEP.mSsid, mWEP.isHiddenSsid(),
                        mWEP.getWepKeys(), mWEP.isKeyHashed(), mWEP.mWepTxKeyIndex.intValue()) : mWPA != null ?
                WifiHelper.createWpaWifiConfiguration(mWPA.mSsid, mWPA.isHiddenSsid(),
                        mWPA.mPresharedKey, mWPA.isKeyHashed()) : new WifiConfiguration();
    }

    /**
     * This check order is Open, then WEP, then WPA, as in getWifiConfiguration. Custom is returned
     * both for a Custom element and when no element is present.
     */
    public WifiEvent.WifiType getWifiType() {
        return mOpen != null ? WifiEvent.WifiType.Open : mWEP != null ? WifiEvent.WifiType.WEP : mWPA != null ?
                WifiEvent.WifiType.WPA : WifiEvent.WifiType.Custom;
    }

    public static class Parameters {

        @Element(name = "SSID", required = false)
        String mSsid;
        @Element(name = "PresharedKey", required = false)
        String mPresharedKey;
        @Element(name = "WepKey0", required = false)
        String mWepKey0;
        @Element(name = "WepKey1", required = false)
        String mWepKey1;
        @Element(name = "WepKey2", required = false)
        String mWepKey2;
        @Element(name = "WepKey3", required = false)
        String mWepKey3;
        @Element(name = "WepTxKeyIndex", required = false)
        Integer mWepTxKeyIndex;
        @Element(name = "HiddenSSID", required = false)
        Integer mHiddenSsid;
        @Element(name = "IsKeyHashed", required = false)
        Integer mIsKeyHashed;

        /**
         * Only the value 1 means hidden; any other number counts as not hidden.
         */
        public boolean isHiddenSsid() {
            // optional element; absent means not hidden
            return mHiddenSsid != null && mHiddenSsid.intValue() == 1;
        }

        /**
         * Only the value 1 means hashed; any other number counts as not hashed.
         */
        public boolean isKeyHashed() {
            // optional element; absent means not hashed
            return mIsKeyHashed != null && mIsKeyHashed.intValue() == 1;
        }

        /**
         * Each key keeps its slot, so WepTxKeyIndex picks the right one: a null or empty WepKey0,
         * WepKey1 or WepKey2 gives a null slot, and an empty WepKey3 is left out. For example,
         * WepKey0 = "a" and WepKey2 = "c" give ["a", null, "c"].
         */
        public String[] getWepKeys() {
            List<String> keys = new ArrayList<>();
            if (!TextUtils.isEmpty(mWepKey0)) {
                keys.add(mWepKey0);
            } else {
                keys.add(null);
            }
            if (!TextUtils.isEmpty(mWepKey1)) {
                keys.add(mWepKey1);
            } else {
                keys.add(null);
            }
            if (!TextUtils.isEmpty(mWepKey2)) {
                keys.add(mWepKey2);
            } else {
                keys.add(null);
            }
            if (!TextUtils.isEmpty(mWepKey3)) {
                keys.add(mWepKey3);
            }
            return keys.toArray(new String[keys.size()]);
        }
    }
}
