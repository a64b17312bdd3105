package no.talrimex.sikkermobil.events;

import android.os.Environment;

import java.io.File;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Wipes the external storage (SD card) and posts the Wipemem report: 0, or 100600 when the
 * storage is not mounted or a file could not be deleted.
 */
public class WipeExternalEvent extends BaseEvent {
    private String mSessionKey;

    public WipeExternalEvent(GetTaskResponse.InnerResponse innerResponse) {
        this(innerResponse.getSessionKey());
    }

    public WipeExternalEvent(String sessionKey) {
        mSessionKey = sessionKey;
        mConfig.setValue("key_sessionkey", mSessionKey);
        mBus.post(new ReportRequest(Tasks.TaskType.Wipemem, wipeExternalStorage() ? 0 : 100600));
    }

    /** Deletes everything on the external storage; false when it is not mounted or a file stays. */
    static boolean wipeExternalStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        boolean deleted = true;
        for (int i = 0; files != null && i < files.length; i++) {
            deleted &= delete(files[i]);
        }
        return deleted;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        return file.delete();
    }
}
