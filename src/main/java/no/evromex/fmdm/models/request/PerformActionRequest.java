/*
 * Builds the XML request under root TMK that tells the server to act on a target device, with the
 * action fixed to the PerformAction task name. The constructor injects Config and Functions and
 * then fills IMEI and device key from Config. Callers then use the setters, in any order, to
 * choose the action, the target and the lock settings. Any setter left uncalled keeps its element
 * null, so the element is left out of the XML.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class PerformActionRequest {

    @Inject
    Config mConfig;

    @Inject
    Functions mFunctions;

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;

    /**
     * Simple XML writes an enum element as its constant name, so renaming a constant changes what
     * the server receives.
     */
    public enum PerformActionEnum {
        Wipe,
        Lock,
        Unenroll,
        Locate,
        AntiVirus
    }

    // Sent to the server as the ordinal value
    public enum LockModeEnum {
        Default,
        GlobalSecurityCode,
        UserDefined
    }


    static class InnerRequest {

        @Element(name = "Action", required = false)
        String action = Tasks.TaskType.PerformAction.name();

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "IMEI", required = false)
        String imei;

        @Element(name = "Language", required = false)
        String language = Locale.getDefault().toString();

        @Element(name = "PerformAction", required = false)
        PerformActionEnum performAction;

        @Element(name = "TargetDevice", required = false)
        String targetDeviceId;

        @Element(name = "TargetMSISDN", required = false)
        String targetMsisdn;

        @Element(name = "GlobalSecurityCode", required = false)
        String globalSecurityCode;

        /**
         * Holds the lock mode's ordinal rather than the enum, so the XML carries a number.
         */
        @Element(name = "LockMode", required = false)
        Integer lockMode;

        @Element(name = "DefinedCode", required = false)
        String definedCode;

        public void setLockMode(Integer lockMode) {
            this.lockMode = lockMode;
        }

        public void setDefinedCode(String definedCode) {
            this.definedCode = definedCode;
        }
    }

    public PerformActionRequest() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        // Injection above must finish first, because mConfig is read on the next lines.
        innerRequest = new InnerRequest();
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
    }

    public void setPerformAction(PerformActionEnum performActionEnum) {
        innerRequest.performAction = performActionEnum;
    }

    public void setTargetDeviceId(String targetDeviceId) {
        innerRequest.targetDeviceId = targetDeviceId;
    }

    public void setTargetMsisdn(String targetMsisdn) {
        innerRequest.targetMsisdn = targetMsisdn;
    }

    /**
     * The code is run through Functions' encoding first, and the encoded result is trimmed of
     * surrounding whitespace before it is stored.
     */
    public void setGlobalSecurityCode(String globalSecurityCode) {
        globalSecurityCode = mFunctions.encodeGlobalSecurityCode(globalSecurityCode);
        innerRequest.globalSecurityCode = globalSecurityCode.trim();
    }

    /**
     * Stores the ordinal, for example UserDefined becomes 2 in the LockMode element.
     */
    public void setLockMode(LockModeEnum lockMode) {
        innerRequest.setLockMode(lockMode.ordinal());
    }

    /**
     * Stored exactly as given, with no encoding, unlike the global security code.
     */
    public void setDefinedCode(String definedCode) {
        innerRequest.setDefinedCode(definedCode);
    }
}
