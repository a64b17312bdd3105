package no.talrimex.sikkermobil.helpers;

import android.content.Context;

import java.io.File;

import no.evromex.fmdm.models.response.GetApplicationsResponse;
import no.evromex.fmdm.models.response.GetStatusResponse;

import org.simpleframework.xml.core.Persister;

/**
 * The last server answers for the device list and the company app store, kept as XML files in the
 * app's cache folder.
 */
public class FileCache {
    private static final String DEVICE_STATUS = "devicestatus.xml";
    private static final String ENTERPRISE_APPSTORE = "enterpriseappstore.xml";

    private final Context mContext;

    public FileCache(Context context) {
        mContext = context;
    }

    /** The last status answer, or null when there is none (or it cannot be read). */
    public GetStatusResponse GetDeviceStatusCache() {
        File file = new File(mContext.getCacheDir(), DEVICE_STATUS);
        try {
            return file.exists() ? new Persister().read(GetStatusResponse.class, file, false) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setDeviceStatusCache(GetStatusResponse status) {
        try {
            new Persister().write(status, new File(mContext.getCacheDir(), DEVICE_STATUS));
        } catch (Exception e) {
            clearDeviceStatusCache();
        }
    }

    public void clearDeviceStatusCache() {
        new File(mContext.getCacheDir(), DEVICE_STATUS).delete();
    }

    /** The last app store answer, or null. */
    public GetApplicationsResponse getEnterpriseAppStoreCache() {
        File file = new File(mContext.getCacheDir(), ENTERPRISE_APPSTORE);
        try {
            return file.exists() ? new Persister().read(GetApplicationsResponse.class, file, false) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setEnterpriseAppStoreCache(GetApplicationsResponse applications) {
        try {
            new Persister().write(applications, new File(mContext.getCacheDir(), ENTERPRISE_APPSTORE));
        } catch (Exception e) {
            clearEnterpriseAppStoreCache();
        }
    }

    public void clearEnterpriseAppStoreCache() {
        new File(mContext.getCacheDir(), ENTERPRISE_APPSTORE).delete();
    }
}
