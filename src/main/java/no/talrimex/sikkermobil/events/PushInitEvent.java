/*
 * Holds the parts of a split push-init message and checks them against values stored in the
 * inherited mConfig. The field initializers read the stored IMSI and UUID once, when the object is
 * built, so validate compares against those values and not against ones stored later.
 */
package no.talrimex.sikkermobil.events;

import android.text.TextUtils;

public class PushInitEvent extends PushEventBase {
    private String imei;
    private String deviceKey;
    private String serverKey;
    private String imsi;
    private String currentImsi = mConfig.getStringValue("key_imsi_v2");
    private String currentUUID = mConfig.getUUID(true);

    /**
     * Ignores index 0, requires indexes 1 to 3, and reads index 4 only if present; an array
     * shorter than four throws ArrayIndexOutOfBoundsException.
     */
    public PushInitEvent(PushType pushType, PushOrigin pushOrigin, String[] contentSplit) {
        this(pushType, pushOrigin);
        this.imei = contentSplit[1];
        this.deviceKey = contentSplit[2];
        this.serverKey = contentSplit[3];
        if (contentSplit.length > 4) {
            this.imsi = contentSplit[4];
        }
    }

    public PushInitEvent(PushType pushType, PushOrigin pushOrigin) {
        super(pushType, pushOrigin);
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceKey() {
        return deviceKey;
    }


    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public boolean validate() {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        if (TextUtils.isEmpty(deviceKey)) {
            return false;
        }
        if (TextUtils.isEmpty(serverKey)) {
            return false;
        }
        // The imei part must equal the stored UUID, not a hardware identifier.
        if (!imei.equals(currentUUID)) {
            return false;
        }

        // An absent or empty IMSI passes; a present one must equal the stored IMSI.
        if (!TextUtils.isEmpty(imsi)) {
            return imsi.equals(currentImsi);
        }

        return true;
    }
}
