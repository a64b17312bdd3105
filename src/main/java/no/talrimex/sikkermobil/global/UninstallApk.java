package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

/**
 * An app the server asked to remove, with the task's session key.
 */
public class UninstallApk {
    public String uid;
    public String sessionKey;

    @Override
    public boolean equals(Object o) {
        return o instanceof UninstallApk && TextUtils.equals(uid, ((UninstallApk) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
