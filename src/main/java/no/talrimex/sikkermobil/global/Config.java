package no.talrimex.sikkermobil.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import no.talrimex.sikkermobil.FMDMApplication;

/**
 * Key/value settings of the app, kept in the private shared preferences "config".
 * Linked values are collected in one editor and written by commitValues().
 */
public class Config {
    /** What an absent string reads as. */
    public static final String DEFAULT_STRING_VALUE = null;

    private static final String PREFS = "config";
    private static final String KEY_UUID = "key_uuid";

    private SharedPreferences.Editor mLinked;

    private SharedPreferences prefs() {
        return FMDMApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return prefs().getString(key, DEFAULT_STRING_VALUE);
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, "key_interval_enabled".equals(key));
    }

    /** An absent key reads as -1, except the two sync intervals, which have their defaults. */
    public long getLongValue(String key) {
        long def = "key_interval".equals(key) ? 21600000L : "key_interval_roaming".equals(key) ? 43200000L : -1L;
        return prefs().getLong(key, def);
    }

    public void setValue(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    private SharedPreferences.Editor linked() {
        if (mLinked == null) {
            mLinked = prefs().edit();
        }
        return mLinked;
    }

    public void setValueLinked(String key, String value) {
        linked().putString(key, value);
    }

    public void setValueLinked(String key, boolean value) {
        linked().putBoolean(key, value);
    }

    public void setValueLinked(String key, long value) {
        linked().putLong(key, value);
    }

    public void commitValues() {
        if (mLinked != null) {
            mLinked.commit();
            mLinked = null;
        }
    }

    public boolean hasKey(String key) {
        return prefs().contains(key);
    }

    /**
     * The device id the server knows this device by, derived from the Android id so that it is
     * the same whether or not it has been stored; store = true keeps it in the settings.
     */
    public String getUUID(boolean store) {
        String uuid = prefs().getString(KEY_UUID, null);
        if (uuid == null) {
            String androidId = Settings.Secure.getString(FMDMApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            uuid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
            if (store) {
                setValue(KEY_UUID, uuid);
            }
        }
        return uuid;
    }

    public boolean isProvisioned() {
        return Constants.EnrollStatus.FinalizedSuccess.name().equals(getStringValue("key_enrollstatus"));
    }

    /**
     * Reads the current SIM's IMSI and ICCID into key_imsi_v2 / key_iccid_v2. When they differ from
     * the stored ones, the stored ones move to key_imsi_old / key_iccid_old and true is returned.
     */
    public boolean shouldSendSimChange() {
        String imsi = null;
        String iccid = null;
        try {
            TelephonyManager tm = (TelephonyManager) FMDMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            iccid = tm.getSimSerialNumber();
        } catch (SecurityException e) {
            // No phone permission: nothing to compare.
        }
        String oldImsi = getStringValue("key_imsi_v2");
        String oldIccid = getStringValue("key_iccid_v2");
        boolean changed = !TextUtils.equals(imsi, oldImsi) || !TextUtils.equals(iccid, oldIccid);
        if (changed && (imsi != null || iccid != null)) {
            setValueLinked("key_imsi_old", oldImsi);
            setValueLinked("key_iccid_old", oldIccid);
            setValueLinked("key_imsi_v2", imsi);
            setValueLinked("key_iccid_v2", iccid);
            commitValues();
            return true;
        }
        return false;
    }

    /** Removes every value, the device id included. */
    public void clearValues() {
        prefs().edit().clear().commit();
    }
}
