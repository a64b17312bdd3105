package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

/**
 * An app the server asked to install: its package (uid), the downloaded file (path, empty for an
 * app from the market) and the task's session key.
 */
public class InstallApk {
    public String uid;
    public String path;
    public String sessionKey;
    public int retries;

    public boolean isMarketApk() {
        return TextUtils.isEmpty(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstallApk && TextUtils.equals(uid, ((InstallApk) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
