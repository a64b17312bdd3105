/*
 * Base for requests that carry the device's common identifiers. The no-argument constructor
 * injects Config, Functions and DeviceManager, then fills in the client version, IMEI, IMSI,
 * ICCID, device key and session key. The other constructors chain to it before they set the action
 * and task type.
 */
package no.evromex.fmdm.models.request;

import android.text.TextUtils;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;

public class RequestBase {
    private static final String CLASS_TAG = "RequestBase: ";

    @Inject Config mConfig;
    @Inject Functions mFunctions;
    @Inject    DeviceManager mDeviceManager;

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
     * Injection must run first, because every field read below is null until it returns. The
     * device key may stay null, in which case the element is left out of the XML.
     */
    public RequestBase() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        mClientVersion = mFunctions.getClientVersionFull();
        mImei = mConfig.getUUID(true);
        String imsi = mConfig.getStringValue("key_imsi_v2");
        mImsi = (!TextUtils.isEmpty(imsi) ? imsi : "");
        String iccid = mConfig.getStringValue("key_iccid_v2");
        mIccid = (!TextUtils.isEmpty(iccid) ? iccid : "");
        mDeviceKey = mConfig.getStringValue("key_devicekey");
        String sessionKey = mConfig.getStringValue("key_sessionkey");
        // Unlike in ReportRequest, the session key is set for every task type, Simchange included,
        // and a missing key becomes an empty string.
        mSessionKey = (!TextUtils.isEmpty(sessionKey) ? sessionKey : "");
    }

    public RequestBase(String action) {
        this();
        mAction = action;
    }

    public RequestBase(Tasks.TaskType taskType) {
        this();
        mTaskType = taskType;
    }

    public RequestBase(Tasks.TaskType taskType, String action) {
        this();
        mTaskType = taskType;
        mAction = action;
    }
}
