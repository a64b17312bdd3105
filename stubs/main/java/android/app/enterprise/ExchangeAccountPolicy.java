/*
 * Stand-in for Samsung's ExchangeAccountPolicy (device firmware API): accounts kept in memory with
 * the settings they are given.
 */
package android.app.enterprise;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeAccountPolicy {
    public static final String ACTION_EXCHANGE_ACCOUNT_ADD_RESULT = "edm.intent.action.EXCHANGE_ACCOUNT_ADD_RESULT";
    public static final String EXTRA_ACCOUNT_ID = "edm.intent.extra.ACCOUNT_ID";
    public static final String EXTRA_EMAIL_ADDRESS = "edm.intent.extra.EMAIL_ADDRESS";

    /**
     * In this stub, accounts live only in this map for as long as this object exists, unlike the
     * firmware, which creates real Exchange accounts on the device.
     */
    private final Map<Long, Account> mAccounts = new HashMap<Long, Account>();
    private final Context mContext;

    ExchangeAccountPolicy(Context context) {
        mContext = context;
    }

    /**
     * Creates the Exchange account and, as the firmware does, announces it with the account-added
     * broadcast; returns its id, or -1 when the address or server is missing.
     */
    public long addNewAccount(String emailAddress, String user, String domain, String server, String password, boolean useSSL) {
        if (emailAddress == null || emailAddress.length() == 0 || server == null || server.length() == 0) {
            return -1;
        }
        Account account = new Account();
        account.mId = mAccounts.size() + 1;
        account.mEmailAddress = emailAddress;
        account.mPassword = password;
        account.mUseSSL = useSSL;
        mAccounts.put(account.mId, account);
        mContext.sendBroadcast(new Intent(ACTION_EXCHANGE_ACCOUNT_ADD_RESULT).setPackage(mContext.getPackageName())
                .putExtra(EXTRA_ACCOUNT_ID, account.mId).putExtra(EXTRA_EMAIL_ADDRESS, emailAddress));
        return account.mId;
    }

    public Account getAccountDetails(long accountId) {
        return mAccounts.get(accountId);
    }

    private Account account(long id) {
        Account account = mAccounts.get(id);
        if (account == null) {
            throw new IllegalArgumentException("No account " + id);
        }
        return account;
    }

    public void setDataSyncs(boolean calendar, boolean contacts, boolean tasks, boolean notes, long id) {
        Account a = account(id);
        a.mSyncCalendar = calendar;
        a.mSyncContacts = contacts;
        a.mSyncTasks = tasks;
        a.mSyncNotes = notes;
    }

    public void setSSL(boolean useSSL, long id) {
        account(id).mUseSSL = useSSL;
    }

    public void setSyncSchedules(int peak, int offPeak, int roaming, long id) {
        Account a = account(id);
        a.mPeakSyncSchedule = peak;
        a.mOffPeakSyncSchedule = offPeak;
        a.mRoamingSyncSchedule = roaming;
    }

    public void setSyncPeakTimings(int days, int startMinute, int endMinute, long id) {
        Account a = account(id);
        a.mPeakDays = days;
        a.mPeakStartMinute = startMinute;
        a.mPeakEndMinute = endMinute;
    }

    public void setPassword(String password, long id) {
        account(id).mPassword = password;
    }
}
