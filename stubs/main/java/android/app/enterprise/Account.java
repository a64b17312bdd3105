/*
 * Stand-in for Samsung's Exchange Account record (device firmware API).
 */
package android.app.enterprise;

public class Account {
    public long mId;
    public String mEmailAddress;
    public boolean mSyncCalendar;
    public boolean mSyncContacts;
    public boolean mSyncTasks;
    public boolean mSyncNotes;
    public boolean mUseSSL;
    public String mPassword;
    public int mPeakSyncSchedule;
    public int mOffPeakSyncSchedule;
    public int mRoamingSyncSchedule;
    public int mPeakStartMinute;
    public int mPeakEndMinute;
    public int mPeakDays;
}
