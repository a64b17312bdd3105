/*
 * Writes an APN row into the system carriers table and reports the outcome on the bus, all inside
 * the constructor. Both constructors fill the fields, store the session key in config, then call
 * performAction synchronously and post a Connectivity ReportRequest carrying its code.
 * performAction first deletes rows (every row, or only those with the same APN), then inserts one
 * new row tagged with the SIM operator's MCC and MNC.
 */
package no.talrimex.sikkermobil.events;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.ConnectivityResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Creates the APN (replacing one of the same name, or every other one when asked to clear) and
 * posts the Connectivity report: 0, 108000 no APN name, 108001 the APN could not be written.
 */
public class ConnectivityEvent extends BaseEvent {
    private String mSessionKey;
    private String mApn;
    private String mUser;
    private String mPassword;
    private boolean mClear;

    public ConnectivityEvent(GetTaskResponse.InnerResponse innerResponse) {
        mSessionKey = innerResponse.getSessionKey();
        ConnectivityResponse connectivity = innerResponse.getConnectivity();
        // With no connectivity section, mApn stays null, so performAction returns 108000 without
        // touching the carriers table.
        if (connectivity != null) {
            mApn = connectivity.getApn();
            mUser = connectivity.getUser();
            mPassword = connectivity.getPassword();
            // Boolean.TRUE.equals turns a null clear flag into false instead of throwing on
            // unboxing.
            mClear = Boolean.TRUE.equals(connectivity.getClear());
        }
        mConfig.setValue("key_sessionkey", mSessionKey);
        // The fields must already be set here, because performAction reads them while the report
        // is being built.
        mBus.post(new ReportRequest(Tasks.TaskType.Connectivity, performAction()));
    }

    public ConnectivityEvent(String sessionKey, String apn, String user, String password, boolean clear) {
        mSessionKey = sessionKey;
        mApn = apn;
        mUser = user;
        mPassword = password;
        mClear = clear;
        mConfig.setValue("key_sessionkey", mSessionKey);
        mBus.post(new ReportRequest(Tasks.TaskType.Connectivity, performAction()));
    }

    private int performAction() {
        if (TextUtils.isEmpty(mApn)) {
            return 108000;
        }
        Context context = FMDMApplication.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        try {
            if (mClear) {
                // A null selection matches every row, so all existing APNs are removed before the
                // new one is added.
                resolver.delete(Telephony.Carriers.CONTENT_URI, null, null);
            } else {
                resolver.delete(Telephony.Carriers.CONTENT_URI, Telephony.Carriers.APN + "=?", new String[] { mApn });
            }
            // getSimOperator gives MCC followed by MNC as digits, for example "24201".
            String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            ContentValues values = new ContentValues();
            values.put(Telephony.Carriers.NAME, mApn);
            values.put(Telephony.Carriers.APN, mApn);
            values.put(Telephony.Carriers.USER, mUser);
            values.put(Telephony.Carriers.PASSWORD, mPassword);
            values.put(Telephony.Carriers.NUMERIC, operator);
            // For "24201" this puts MCC "242" and MNC "01"; a null operator, or one of three
            // characters or fewer, leaves both columns unset.
            if (operator != null && operator.length() > 3) {
                values.put(Telephony.Carriers.MCC, operator.substring(0, 3));
                values.put(Telephony.Carriers.MNC, operator.substring(3));
            }
            // The delete has already run, so a null insert result leaves the table without the old
            // rows and reports 108001.
            return resolver.insert(Telephony.Carriers.CONTENT_URI, values) != null ? 0 : 108001;
        } catch (RuntimeException e) {
            return 108001;
        }
    }
}
