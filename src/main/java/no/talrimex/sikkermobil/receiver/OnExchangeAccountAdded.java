/*
 * Applies queued Exchange settings to a newly added account through the enterprise
 * ExchangeAccountPolicy API. The receiver reads the account id from the broadcast and parses the
 * "setupExchange" config string as an ExchangeQueue. Each provision entry whose email address
 * equals the account's is passed to configureExchange, which writes only the settings the entry
 * actually holds. A JSON parse error is logged; any other exception is not caught here.
 */
package no.talrimex.sikkermobil.receiver;

import android.app.enterprise.Account;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.ExchangeAccountPolicy;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;

import no.talrimex.sikkermobil.global.ExchangeQueue;

import no.talrimex.sikkermobil.global.ExchangeSettings;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;

public class OnExchangeAccountAdded extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A missing id defaults to -1; if the policy returns no account for it, the loop below
        // configures nothing.
        long accountId = intent.getLongExtra(ExchangeAccountPolicy.EXTRA_ACCOUNT_ID, -1);
        ExchangeAccountPolicy eap = EnterpriseDeviceManager.getInstance(context).getExchangeAccountPolicy();
        Account account = eap.getAccountDetails(accountId);
        try {
            for (ExchangeSettings es : new ExchangeQueue(mConfig.getStringValue("setupExchange")).provisionList) {
                // TextUtils.equals treats two nulls as equal. If several entries match, each is
                // applied in list order, and the later ones overwrite the earlier ones.
                if (account != null && TextUtils.equals(es.mEmailAddress, account.mEmailAddress)) {
                    configureExchange(eap, es, accountId);
                }
            }
        } catch (JSONException e) {
            if (mLogger != null) {
                mLogger.log(getClass(), Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Treats a null field, or an empty string for the timing and password fields, in the entry as
     * "leave unchanged". It fetches the account again so the current values can fill any setting
     * the entry leaves out of a group that is written as one call.
     */
    private void configureExchange(ExchangeAccountPolicy eap, ExchangeSettings es, Long accountId) {
        Account account = eap.getAccountDetails(accountId);
        if (account != null) {
            if(mLogger != null) {
                mLogger.log(getClass(), "Configuring account: " + account.mEmailAddress);
            }
            Boolean syncCalendar = es.mCalendar;
            Boolean syncContacts = es.mContacts;
            Boolean syncTasks = es.mTasks;
            Boolean useSSL = es.mUseSSL;
            Integer roamingInterval = es.mRoaming;
            Integer peakInterval = es.mPeakSchedule;
            Integer offPeakInterval = es.mOffPeakSyncSchedule;
            String peakStartTime = es.mPeakStart;
            String peakEndTime = es.mPeakEnd;
            String peakDays = es.mPeakDays;
            String password = es.mPassword;
            // All three sync flags are written together, so unset ones keep their current value.
            // For example, calendar=true with contacts and tasks null, on an account syncing
            // contacts but not tasks, gives setDataSyncs(true, true, false, notes, id). Notes are
            // always kept as they are.
            if (syncCalendar != null || syncContacts != null || syncTasks != null) {
                if(syncCalendar == null) {
                    syncCalendar = account.mSyncCalendar;
                }
                if(syncContacts == null) {
                    syncContacts = account.mSyncContacts;
                }
                if(syncTasks == null) {
                    syncTasks = account.mSyncTasks;
                }
                eap.setDataSyncs(syncCalendar, syncContacts, syncTasks, account.mSyncNotes, account.mId);
            }
            if (useSSL != null) {
                eap.setSSL(useSSL, account.mId);
            }
            if (roamingInterval != null || offPeakInterval != null || peakInterval != null) {
                int peak;
                if (peakInterval == null) {
                    peak = account.mPeakSyncSchedule;
                } else {
                    // Peak and off-peak values from the server are translated through
                    // serverToClientValueMappings; a value with no mapping becomes -2.
                    peak = SamsungEASHelper.serverToClientValueMappings.containsKey(peakInterval) ? SamsungEASHelper.serverToClientValueMappings.get(peakInterval) : -2;
                }
                int offPeak;
                if (offPeakInterval == null) {
                    offPeak = account.mOffPeakSyncSchedule;
                } else {
                    offPeak = SamsungEASHelper.serverToClientValueMappings.containsKey(offPeakInterval) ? SamsungEASHelper.serverToClientValueMappings.get(offPeakInterval) : -2;
                }
                int roaming;
                if (roamingInterval == null) {
                    roaming = account.mRoamingSyncSchedule;
                } else {
                    // Unlike peak and off-peak, the roaming interval is passed on as given,
                    // without translation.
                    roaming = roamingInterval;
                }
                eap.setSyncSchedules(peak, offPeak, roaming, account.mId);
            }
            // The peak window is written as one call, so any of start, end or days left empty
            // keeps the account's current value. Start and end are converted to minutes by
            // getMinuteFromHour.
            if (!TextUtils.isEmpty(peakStartTime) || !TextUtils.isEmpty(peakEndTime) || !TextUtils.isEmpty(peakDays)) {
                int startTime;
                if (TextUtils.isEmpty(peakStartTime)) {
                    startTime = account.mPeakStartMinute;
                } else {
                    startTime = SamsungEASHelper.getMinuteFromHour(peakStartTime);
                }
                int endTime;
                if (TextUtils.isEmpty(peakEndTime)) {
                    endTime = account.mPeakEndMinute;
                } else {
                    endTime = SamsungEASHelper.getMinuteFromHour(peakEndTime);
                }
                int peakDaysInt;
                if (TextUtils.isEmpty(peakDays)) {
                    peakDaysInt = account.mPeakDays;
                } else {
                    peakDaysInt = SamsungEASHelper.getPeakDaysFromString(peakDays);
                }
                eap.setSyncPeakTimings(peakDaysInt, startTime, endTime, account.mId);
            }
            // The password is only changed when the entry has a non-empty one.
            if (!TextUtils.isEmpty(password)) {
                eap.setPassword(password, account.mId);
            }
        }
    }
}
