/*
 * Holds one Exchange account's fields and converts them to and from a flat JSON object for
 * ExchangeQueue. equals and hashCode use only the e-mail address, so list removal and indexOf in
 * the queue match by address alone. The boxed fields keep apart a value the task left out, which
 * is null, from one it set.
 */
package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Exchange account as a server task gives it, kept as JSON in ExchangeQueue.
 * Two settings are equal when they have the same e-mail address.
 */
public class ExchangeSettings {
    /**
     * Stored by name under the client key, so renaming a constant makes previously stored entries
     * fail to parse.
     */
    public enum PreferredExchangeClient { Any, Native, NitroDesk }

    public String mServer;
    public String mUsername;
    public String mPassword;
    public String mDomain;
    public String mEmailAddress;
    public String mPeakStart;
    public String mPeakEnd;
    public String mPeakDays;
    public String mLicenceKey;
    public String sessionKey;
    /**
     * The Boolean and Integer fields are null when unset; fromJSON keeps that by checking has
     * before reading.
     */
    public Boolean mUseSSL;
    public Boolean mContacts;
    public Boolean mCalendar;
    public Boolean mTasks;
    public Integer mRoaming;
    public Integer mPeakSchedule;
    public Integer mOffPeakSyncSchedule;
    public Integer mServerPort;
    /**
     * retries and statusCode are plain ints and read back as 0 when absent.
     */
    public int retries;
    public int statusCode;
    public PreferredExchangeClient preferredExchangeClient = PreferredExchangeClient.Any;

    /** The mail client needs a server, a user name and an e-mail address. */
    public boolean verifyParamtersNitroDesk() {
        // mPassword and mDomain are not required by this check.
        return !TextUtils.isEmpty(mServer) && !TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mEmailAddress);
    }

    JSONObject toJSON() throws JSONException {
        JSONObject o = new JSONObject();
        // A null field is left out of the object, because JSONObject.put with a null value removes
        // the key. fromJSON then reads the missing key back as null, so nulls survive a round
        // trip.
        o.put("server", mServer).put("username", mUsername).put("password", mPassword).put("domain", mDomain)
                .put("email", mEmailAddress).put("peakStart", mPeakStart).put("peakEnd", mPeakEnd)
                .put("peakDays", mPeakDays).put("licenceKey", mLicenceKey).put("sessionKey", sessionKey)
                .put("useSSL", mUseSSL).put("contacts", mContacts).put("calendar", mCalendar).put("tasks", mTasks)
                .put("roaming", mRoaming).put("peakSchedule", mPeakSchedule)
                .put("offPeakSchedule", mOffPeakSyncSchedule).put("serverPort", mServerPort)
                .put("retries", retries).put("statusCode", statusCode)
                .put("client", preferredExchangeClient == null ? null : preferredExchangeClient.name());
        return o;
    }

    static ExchangeSettings fromJSON(JSONObject o) {
        ExchangeSettings es = new ExchangeSettings();
        es.mServer = o.optString("server", null);
        es.mUsername = o.optString("username", null);
        es.mPassword = o.optString("password", null);
        es.mDomain = o.optString("domain", null);
        es.mEmailAddress = o.optString("email", null);
        es.mPeakStart = o.optString("peakStart", null);
        es.mPeakEnd = o.optString("peakEnd", null);
        es.mPeakDays = o.optString("peakDays", null);
        es.mLicenceKey = o.optString("licenceKey", null);
        es.sessionKey = o.optString("sessionKey", null);
        // has separates absent from false: an object without useSSL gives null, while "useSSL":
        // false gives false.
        es.mUseSSL = o.has("useSSL") ? o.optBoolean("useSSL") : null;
        es.mContacts = o.has("contacts") ? o.optBoolean("contacts") : null;
        es.mCalendar = o.has("calendar") ? o.optBoolean("calendar") : null;
        es.mTasks = o.has("tasks") ? o.optBoolean("tasks") : null;
        es.mRoaming = o.has("roaming") ? o.optInt("roaming") : null;
        es.mPeakSchedule = o.has("peakSchedule") ? o.optInt("peakSchedule") : null;
        es.mOffPeakSyncSchedule = o.has("offPeakSchedule") ? o.optInt("offPeakSchedule") : null;
        es.mServerPort = o.has("serverPort") ? o.optInt("serverPort") : null;
        es.retries = o.optInt("retries");
        es.statusCode = o.optInt("statusCode");
        // An unknown client name makes valueOf throw IllegalArgumentException, which escapes to
        // the caller of fromJSON.
        es.preferredExchangeClient = o.has("client") ? PreferredExchangeClient.valueOf(o.optString("client")) : null;
        return es;
    }

    @Override
    public boolean equals(Object o) {
        // Only the address counts, so two accounts with different servers but the same address are
        // equal. TextUtils.equals also treats two null addresses as equal.
        return o instanceof ExchangeSettings && TextUtils.equals(mEmailAddress, ((ExchangeSettings) o).mEmailAddress);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null address hashes to 0 and equal addresses hash alike.
        return mEmailAddress == null ? 0 : mEmailAddress.hashCode();
    }
}
