/*
 * Holds the identity fields shared by outgoing reports and fills them when built: the no-argument
 * constructor injects Config and Functions through the application object, then copies the client
 * version, device identifiers and keys into Simple XML elements. The other constructors call it
 * first and then set the Action element, the ReportType element or both.
 */
package no.evromex.fmdm.models.response;

import android.text.TextUtils;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;

/**
 * Class to write report base elements, other common parameters and injection of
 * related files.
 */
public class ReportBase {
    @Inject
    Config mConfig;
    @Inject
    Functions mFunctions;

    @Element(name = "ClientVersion", required = false)
    String mClientVersion;
    @Element(name = "IMEI", required = false)
    String mImei;
    @Element(name = "IMSI", required = false)
    String mImsi;
    @Element(name = "ICCID", required = false)
    String mIccid;

    @Element(name = "DeviceKey", required = false)
    String mDeviceKey;
    @Element(name = "SessionKey", required = false)
    String mSessionKey;
    @Element(name = "Action", required = false)
    String mAction;
    @Element(name = "ReportType", required = false)
    Tasks.TaskType mTaskType;

    /**
     * Injection has to come first, since the lines below dereference mFunctions and mConfig; an
     * application context that is not an FMDMApplication throws a ClassCastException.
     */
    public ReportBase() {
        // inject dependencies into this instance
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mClientVersion = mFunctions.getClientVersionFull();
        mImei = mConfig.getUUID(true);
        String imsi = mConfig.getStringValue("key_imsi_v2");
        // IMSI, ICCID and the session key turn a null or empty stored value into an empty string,
        // while DeviceKey keeps null, so a missing IMSI still yields an empty IMSI element but a
        // missing device key is left out of the written XML.
        mImsi = TextUtils.isEmpty(imsi) ? "" : imsi;
        String iccid = mConfig.getStringValue("key_iccid_v2");
        mIccid = TextUtils.isEmpty(iccid) ? "" : iccid;
        mDeviceKey = mConfig.getStringValue("key_devicekey");
        String sessionKey = mConfig.getStringValue("key_sessionkey");
        mSessionKey = TextUtils.isEmpty(sessionKey) ? "" : sessionKey;
    }

    public ReportBase(String action) {
        this();
        mAction = action;
    }

    public ReportBase(Tasks.TaskType taskType) {
        this();
        mTaskType = taskType;
    }

    public ReportBase(Tasks.TaskType taskType, String action) {
        this();
        mTaskType = taskType;
        mAction = action;
    }
}
