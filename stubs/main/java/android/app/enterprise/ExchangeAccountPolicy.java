/*
 * Stand-in for Samsung's ExchangeAccountPolicy (device firmware API): accounts kept in memory with
 * the settings they are given.
 */
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

public class ExchangeAccountPolicy {
    private final Map<Long, Account> mAccounts = new HashMap<Long, Account>();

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
