/*
 * Keeps a first-in, first-out list of apps waiting to be removed, loaded from and written back to
 * a JSON array of uid/sessionKey objects. Entries count as equal when their uids match, so lookups
 * and removals need only a probe that carries the uid.
 */
package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps waiting to be removed, oldest first, kept as JSON under Config "keyUnInstallApks".
 */
public class UninstallQueue {
    public List<UninstallApk> uninstallList = new ArrayList<UninstallApk>();

    public UninstallQueue(String json) throws JSONException {
        // A null or empty string gives an empty queue. Text that is not a JSON array of objects
        // throws JSONException.
        JSONArray array = TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            UninstallApk apk = new UninstallApk();
            apk.uid = o.optString("uid", null);
            apk.sessionKey = o.optString("sessionKey", null);
            uninstallList.add(apk);
        }
    }

    /** Queues the app, replacing an entry for the same package. */
    public void addUninstallApk(UninstallApk apk) {
        // Removing first keeps one entry per uid and moves a re-queued app to the end: [a, b, c]
        // plus a new b gives [a, c, b].
        uninstallList.remove(apk);
        uninstallList.add(apk);
    }

    public UninstallApk getUninstallApk(UninstallApk probe) {
        // indexOf matches on uid, so the stored entry comes back with its own sessionKey.
        int i = uninstallList.indexOf(probe);
        return i < 0 ? null : uninstallList.get(i);
    }

    public void removeUninstallApk(UninstallApk apk) {
        uninstallList.remove(apk);
    }

    public int getUninstallCount() {
        return uninstallList.size();
    }

    public UninstallApk getFirstUninstallApk() {
        return uninstallList.isEmpty() ? null : uninstallList.get(0);
    }

    public String allToJSON() throws JSONException {
        JSONArray array = new JSONArray();
        for (UninstallApk apk : uninstallList) {
            // put with a null value leaves the key out, and the constructor reads a missing key
            // back as null.
            array.put(new JSONObject().put("uid", apk.uid).put("sessionKey", apk.sessionKey));
        }
        return array.toString();
    }
}
