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
    private final Persister mPersister = new Persister();

    public FileCache(Context context) {
        mContext = context;
    }

    private <T> T read(Class<T> type, String name) {
        File file = new File(mContext.getCacheDir(), name);
        try {
            return file.exists() ? mPersister.read(type, file, false) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void write(Object value, String name) {
        try {
            mPersister.write(value, new File(mContext.getCacheDir(), name));
        } catch (Exception e) {
            new File(mContext.getCacheDir(), name).delete();
        }
    }

    public GetStatusResponse GetDeviceStatusCache() {
        return read(GetStatusResponse.class, DEVICE_STATUS);
    }

    public void setDeviceStatusCache(GetStatusResponse response) {
        write(response, DEVICE_STATUS);
    }

    public void clearDeviceStatusCache() {
        new File(mContext.getCacheDir(), DEVICE_STATUS).delete();
    }

    public GetApplicationsResponse getEnterpriseAppStoreCache() {
        return read(GetApplicationsResponse.class, ENTERPRISE_APPSTORE);
    }

    public void setEnterpriseAppStoreCache(GetApplicationsResponse response) {
        write(response, ENTERPRISE_APPSTORE);
    }

    public void clearEnterpriseAppStoreCache() {
        new File(mContext.getCacheDir(), ENTERPRISE_APPSTORE).delete();
    }
}
