/*
 * Parses a JSON array of install entries into installList in stored order and serialises it back
 * with allToJSON. InstallApk equality is by package uid, so adding, looking up, removing and
 * counting retries all match entries by package alone. Retry counts change only in memory until
 * allToJSON is stored again.
 */
package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps waiting to be installed, oldest first, kept as JSON under Config "keyInstallApks".
 */
public class InstallQueue {
    public List<InstallApk> installList = new ArrayList<InstallApk>();

    public InstallQueue(String json) throws JSONException {
        // Empty or null JSON gives an empty queue. optString with a null fallback keeps an absent
        // path null, which isMarketApk treats as a market app.
        JSONArray array = TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            InstallApk apk = new InstallApk();
            apk.uid = o.optString("uid", null);
            apk.path = o.optString("path", null);
            apk.sessionKey = o.optString("sessionKey", null);
            apk.retries = o.optInt("retries");
            installList.add(apk);
        }
    }

    /** Queues the app, replacing an entry for the same package. */
    public void addInstallApk(InstallApk apk) {
        // Removing first moves a re-queued package to the end, where it takes the new entry's
        // fields, retries included.
        installList.remove(apk);
        installList.add(apk);
    }

    public InstallApk getInstallApk(InstallApk probe) {
        int i = installList.indexOf(probe);
        return i < 0 ? null : installList.get(i);
    }

    public void removeInstallApk(InstallApk apk) {
        installList.remove(apk);
    }

    public int getInstallCount() {
        return installList.size();
    }

    public InstallApk getFirstInstallApk() {
        return installList.isEmpty() ? null : installList.get(0);
    }

    /**
     * Counts on the stored entry found by uid, so a probe carrying only the uid is enough; a
     * package that is not queued is ignored.
     */
    public void incrementRetries(InstallApk apk) {
        InstallApk stored = getInstallApk(apk);
        if (stored != null) {
            stored.retries++;
        }
    }

    public String allToJSON() throws JSONException {
        JSONArray array = new JSONArray();
        for (InstallApk apk : installList) {
            // A null path or session key is left out of the object and comes back as null when
            // parsed.
            array.put(new JSONObject().put("uid", apk.uid).put("path", apk.path)
                    .put("sessionKey", apk.sessionKey).put("retries", apk.retries));
        }
        return array.toString();
    }
}
