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

    /** The cached answer in the file, or null when there is none (or it cannot be read). */
    private <T> T read(Class<T> type, String name) {
        File file = new File(mContext.getCacheDir(), name);
        try {
            return file.exists() ? new Persister().read(type, file, false) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void write(Object answer, String name) {
        try {
            new Persister().write(answer, new File(mContext.getCacheDir(), name));
        } catch (Exception e) {
            new File(mContext.getCacheDir(), name).delete();
        }
    }

    /** The last status answer, or null. */
    public GetStatusResponse getDeviceStatusCache() {
        return read(GetStatusResponse.class, DEVICE_STATUS);
    }

    public void setDeviceStatusCache(GetStatusResponse status) {
        write(status, DEVICE_STATUS);
    }

    public void clearDeviceStatusCache() {
        new File(mContext.getCacheDir(), DEVICE_STATUS).delete();
    }

    /** The last app store answer, or null. */
    public GetApplicationsResponse getEnterpriseAppStoreCache() {
        return read(GetApplicationsResponse.class, ENTERPRISE_APPSTORE);
    }

    public void setEnterpriseAppStoreCache(GetApplicationsResponse applications) {
        write(applications, ENTERPRISE_APPSTORE);
    }

    public void clearEnterpriseAppStoreCache() {
        new File(mContext.getCacheDir(), ENTERPRISE_APPSTORE).delete();
    }
}
