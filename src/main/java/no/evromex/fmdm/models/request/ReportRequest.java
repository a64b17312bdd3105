/*
 * Builds the XML report a device sends back after a task: a TMK root wrapping one Request element.
 * The constructors inject Config and Functions, let InnerResponse create the one report section
 * that matches the task type, then copy the device identifiers, session key and client version
 * from Config. Callers record failed sends through shouldPurgeReport, may attach unbootstrap or
 * internal-wipe events to run later, and compare queued reports with equals. Push reports are
 * matched by error log and the rest by session key. The object is Serializable, but its injected
 * services are transient.
 */
package no.evromex.fmdm.models.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.events.UnbootstrapEvent;
import no.talrimex.sikkermobil.events.WipeInternalEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class ReportRequest implements Serializable {
    // Wrapper class
    public static class InnerResponse implements Serializable {

        @Element(name = "ReportType", required = false)
        Tasks.TaskType mTaskType;
        @Element(name = "DeviceKey", required = false)
        String mDeviceKey;
        @Element(name = "ICCID", required = false)
        String mIccid;
        @Element(name = "IMEI", required = false)
        String mImei;
        @Element(name = "IMSI", required = false)
        String mImsi;
        @Element(name = "SessionKey", required = false)
        String mSessionKey;
        @Element(name = "Action", required = false)
        String mAction;
        @Element(name = "ClientVersion", required = false)
        String mClientVersion;
        @Element(name = "LockCode", required = false)
        String mLockCode;
        @Element(name = "WapPushId", required = false)
        String mWapPushId;
        @Element(name = "Status", required = false)
        StatusReport mStatusReport;
        @Element(name = "Favorite", required = false)
        GenericReport mFavoriteReport;
        @Element(name = "DownloadFile", required = false)
        GenericReport mDownloadFileReport;
        @Element(name = "Lock", required = false)
        LockReport mLockReport;
        @Element(name = "LockSettings", required = false)
        LockSettingsReport mLockSettingsReport;
        @Element(name = "Reboot", required = false)
        GenericReport mRebootReport;
        @Element(name = "Restriction", required = false)
        GenericReport mRestrictionsReport;
        @Element(name = "Push", required = false)
        PushReport mPush;
        @Element(name = "Wipeint", required = false)
        GenericReport mWipeInternalReport;
        @Element(name = "Wipemem", required = false)
        GenericReport mWipeExternalReport;
        @Element(name = "Connectivity", required = false)
        GenericReport mConnectivityReport;
        @Element(name = "Unbootstrap", required = false)
        GenericReport mUnbootstrapReport;
        @Element(name = "Settings", required = false)
        GenericReport mSettingsReport;
        /**
         * Filled for both the Simchange and SimChangeSwapTask types, so both are written under the
         * SimChangeSwapTask element.
         */
        @Element(name = "SimChangeSwapTask", required = false)
        GenericReport mSimChangeReport;
        @Element(name = "Uninstall", required = false)
        GenericReport mUninstallReport;
        @Element(name = "Exchange", required = false)
        GenericReport mExchange;
        @Element(name = "Install", required = false)
        GenericReport mInstallReport;
        @Element(name = "WiFi", required = false)
        GenericReport mWifi;
        @Element(name = "Time", required = false)
        GenericReport mTime;
        @Element(name = "SelectiveWipe", required = false)
        SelectiveWipeReport mSelectiveWipeReport;

        /**
         * Delegates with status code 0, which the generic, lock settings and push sections then
         * receive.
         */
        InnerResponse(Tasks.TaskType type) {
            this(type, 0);
        }

        /**
         * Sets the type and the fixed Report action, then creates only the section for that type.
         * A null type makes the switch throw NullPointerException, and a type with no case gets no
         * section. The Status, Lock and SelectiveWipe sections ignore statusCode.
         */
        public InnerResponse(Tasks.TaskType type, int statusCode) {
            mTaskType = type;
            mAction = ACTION_TYPE;

            switch (type) {
                case Status:
                    mStatusReport = new StatusReport();
                    break;
                case Favorite:
                    mFavoriteReport = new GenericReport(statusCode);
                    break;
                case DownloadFile:
                    mDownloadFileReport = new GenericReport(statusCode);
                    break;
                case Lock:
                    mLockReport = new LockReport();
                    break;
                case LockSettings:
                    mLockSettingsReport = new LockSettingsReport(statusCode);
                    break;
                case Reboot:
                    mRebootReport = new GenericReport(statusCode);
                    break;
                case Restriction:
                    mRestrictionsReport = new GenericReport(statusCode);
                    break;
                case Push:
                    mPush = new PushReport(statusCode);
                    break;
                case Wipeint:
                    mWipeInternalReport = new GenericReport(statusCode);
                    break;
                case Wipemem:
                    mWipeExternalReport = new GenericReport(statusCode);
                    break;
                case Connectivity:
                    mConnectivityReport = new GenericReport(statusCode);
                    break;
                case Unbootstrap:
                    mUnbootstrapReport = new GenericReport(statusCode);
                    break;
                case Settings:
                    mSettingsReport = new GenericReport(statusCode);
                    break;
                case Simchange:
                    mSimChangeReport = new GenericReport(statusCode);
                    // Simchange leaves the session key null so the report goes out without it; the
                    // ReportRequest constructors also skip setting it for this type.
                    mSessionKey = null;
                    break;
                case SimChangeSwapTask:
                    mSimChangeReport = new GenericReport(statusCode);
                    break;
                case Uninstall:
                    mUninstallReport = new GenericReport(statusCode);
                    break;
                case Install:
                    mInstallReport = new GenericReport(statusCode);
                    break;
                case WiFi:
                    mWifi = new GenericReport(statusCode);
                    break;
                case Time:
                    mTime = new GenericReport(statusCode);
                    break;
                case SelectiveWipe:
                    mSelectiveWipeReport = new SelectiveWipeReport();
                    break;
                case Exchange:
                    mExchange = new GenericReport(statusCode);
                    break;
            }
        }

        public Tasks.TaskType getTaskType() {
            return mTaskType;
        }

        public String getSessionKey() {
            return mSessionKey;
        }

        @Override
        public String toString() {
            // Calls name() on mTaskType, so this throws if the type is null.
            return "InnerResponse{" +
                    "mTaskType='" + mTaskType.name() + '\'' +
                    ", mSessionKey='" + mSessionKey + '\'' +
                    ", mDeviceKey='" + mDeviceKey + '\'' +
                    '}';
        }

        /**
         * True only for a Reboot report whose status code is 1. For example, new
         * InnerResponse(Reboot, 1) gives true, a status of 0 gives false, and every other type
         * gives false.
         */
        public boolean shouldPerformActionAfterReport() {
            boolean result = false;
            switch (mTaskType) {
                case Reboot:
                    // Relies on the reboot section, which the constructor creates for the Reboot
                    // type; a null code counts as false.
                    Integer statusCode = getRebootReport().getStatusCode();
                    result = statusCode != null && statusCode.intValue() == 1;
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }

        public void setWapPushId(String id) {
            this.mWapPushId = id;
        }

        public void setLockCode(String lockCode) {
            this.mLockCode = lockCode;
        }

        public void setSessionKey(String sessionKey) {
            this.mSessionKey = sessionKey;
        }

        public StatusReport getStatusReport() {
            return mStatusReport;
        }

        public GenericReport getFavoriteReport() {
            return mFavoriteReport;
        }

        public GenericReport getDownloadReport() {
            return mDownloadFileReport;
        }

        public LockReport getLockReport() {
            return mLockReport;
        }

        public GenericReport getRebootReport() {
            return mRebootReport;
        }

        public SelectiveWipeReport getSelectiveWipeReport() {
            return mSelectiveWipeReport;
        }

        public GenericReport getSimChangeReport() {
            return mSimChangeReport;
        }

        public PushReport getPushReport() {
            return mPush;
        }

        public GenericReport getExchangeReport() {
            return mExchange;
        }
    }

    @Override
    public String toString() {
        // Calls toString on mInnerResponse directly, so it needs a non-null inner response.
        return "ReportRequest{" +
                "mErrorLog=" + mErrorLog +
                ", mInnerResponse=" + mInnerResponse.toString() +
                '}';
    }

    /**
     * Written into the Action element of every InnerResponse.
     */
    private static final String ACTION_TYPE = "Report";
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so Java serialization skips these services. A deserialized copy has them null,
     * because constructors do not run during deserialization.
     */
    @Inject transient Config mConfig;
    @Inject transient Functions mFunctions;
    @Element(name = "Request", required = false)
    InnerResponse mInnerResponse;

    /**
     * Maps each send time in milliseconds to the HTTP status code that came back; it is created on
     * first use and stays null until then.
     */
    private HashMap<Long, Integer> mErrorLog;
    /**
     * Kept for the caller to run after the report is handled; both stay null until their setters
     * are called.
     */
    private WipeInternalEvent wipeInternalEvent;
    private UnbootstrapEvent unbootstrapEvent;

    /**
     * Injection must come first, because mConfig and mFunctions are null until inject(this)
     * returns. An empty or null IMSI, ICCID or session key becomes "". The device key is kept as
     * returned, so it may be null and then left out of the XML. A SIM change report carries no
     * session key.
     */
    public ReportRequest(Tasks.TaskType type){
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        mInnerResponse = new InnerResponse(type);
        mInnerResponse.mImei = mConfig.getUUID(true);
        String imsi = mConfig.getStringValue("key_imsi_v2");
        mInnerResponse.mImsi = (!TextUtils.isEmpty(imsi) ? imsi : "");
        String iccid = mConfig.getStringValue("key_iccid_v2");
        mInnerResponse.mIccid = (!TextUtils.isEmpty(iccid) ? iccid : "");
        mInnerResponse.mDeviceKey = mConfig.getStringValue("key_devicekey");
        String sessionKey = mConfig.getStringValue("key_sessionkey");
        if (type != Tasks.TaskType.Simchange) mInnerResponse.mSessionKey = (!TextUtils.isEmpty(sessionKey) ? sessionKey : "");
        mInnerResponse.mClientVersion = mFunctions.getClientVersionFull();
    }

    /**
     * Same steps as the one-argument constructor, but hands statusCode to the report section
     * instead of 0.
     */
    public ReportRequest(Tasks.TaskType type, int statusCode){
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        mInnerResponse = new InnerResponse(type, statusCode);
        mInnerResponse.mImei = mConfig.getUUID(true);
        String imsi = mConfig.getStringValue("key_imsi_v2");
        mInnerResponse.mImsi = (!TextUtils.isEmpty(imsi) ? imsi : "");
        String iccid = mConfig.getStringValue("key_iccid_v2");
        mInnerResponse.mIccid = (!TextUtils.isEmpty(iccid) ? iccid : "");
        mInnerResponse.mDeviceKey = mConfig.getStringValue("key_devicekey");
        String sessionKey = mConfig.getStringValue("key_sessionkey");
        if (type != Tasks.TaskType.Simchange) mInnerResponse.mSessionKey = (!TextUtils.isEmpty(sessionKey) ? sessionKey : "");
        mInnerResponse.mClientVersion = mFunctions.getClientVersionFull();
    }

    public InnerResponse getInnerResponse() {
        return mInnerResponse;
    }

    /**
     * Logs this failure and reports whether the report has now failed often enough to drop. The
     * map grows by one entry per call, so the eleventh call with a new timestamp returns true. Two
     * calls in the same millisecond share a key, so the later status replaces the earlier one and
     * the count does not grow.
     */
    public boolean shouldPurgeReport(Integer httpStatusCode) {
        if (mErrorLog == null) {
            mErrorLog = new HashMap<>();
        }
        mErrorLog.put(System.currentTimeMillis(), httpStatusCode);
        return mErrorLog.size() > 10;
    }

    /**
     * Returns the live map itself, which is null until shouldPurgeReport has run once.
     */
    public HashMap<Long, Integer> getErrorLog() {
        return mErrorLog;
    }

    public void setUnbootstrapEvent(UnbootstrapEvent unbootstrapEvent) {
        this.unbootstrapEvent = unbootstrapEvent;
    }

    public void setWipeInternalEvent(WipeInternalEvent wipeInternalEvent) {
        this.wipeInternalEvent = wipeInternalEvent;
    }

    /**
     * Does nothing when no event was set.
     */
    public void performUnbootstrapEvent() {
        if (unbootstrapEvent != null) {
            unbootstrapEvent.performAction();
        }
    }

    /**
     * Does nothing when no event was set.
     */
    public void performWipeInternalEvent() {
        if (wipeInternalEvent != null) {
            wipeInternalEvent.performAction(false);
        }
    }

    /**
     * Starts from identity equality and only widens it. When this report has no session key, two
     * push reports are equal if both error logs exist and every timestamp here is also a key in
     * the other log whose values include this entry's status code. When this report has a session
     * key, the other report must have a non-empty session key with the same text. Every other
     * case, including an argument that is not a ReportRequest, stays with identity.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = super.equals(o);
        if (this.mInnerResponse != null && o instanceof ReportRequest) {
            ReportRequest compareTo = (ReportRequest) o;
            if (compareTo.mInnerResponse != null) {
                if (TextUtils.isEmpty(this.mInnerResponse.getSessionKey())) {
                    if (this.mInnerResponse.getPushReport() != null && compareTo.mInnerResponse.getPushReport() != null) {
                        if (this.mErrorLog != null && compareTo.mErrorLog != null) {
                            Iterator<Long> ownErrors = this.mErrorLog.keySet().iterator();
                            // Set before the loop, so an empty log on this side matches any
                            // non-null log on the other.
                            result = true;
                            long next;
                            while (ownErrors.hasNext()) {
                                next = ownErrors.next();
                                if (compareTo.mErrorLog.containsKey(next)) {
                                    // containsValue searches all of the other log's values, not
                                    // only the one at the same timestamp; for example, {1000:500}
                                    // matches {1000:404, 2000:500}.
                                    if (!compareTo.mErrorLog.containsValue(this.mErrorLog.get(next))) {
                                        result = false;
                                        break;
                                    }
                                } else {
                                    result = false;
                                    break;
                                }
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(compareTo.mInnerResponse.getSessionKey())) {
                    // Reached only when both session keys are non-empty, so the call to equals
                    // cannot hit a null.
                    result = this.mInnerResponse.getSessionKey().equals(compareTo.mInnerResponse.getSessionKey());
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() { // All instances share one hash, so equals() alone decides equality
        return 1;
    }
}
