package no.talrimex.sikkermobil.events;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONException;

import java.io.File;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.InstallFileResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.InstallApk;
import no.talrimex.sikkermobil.global.InstallQueue;
import no.talrimex.sikkermobil.helpers.NetworkHelper;
import no.talrimex.sikkermobil.helpers.NotificationHelper;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Queues an app for the user to install (the task row on this device): a store app by its package
 * name, another one after its APK has been fetched from the task's address. The installation is
 * completed, and reported, when the system says the package was added (OnUpdateReceiver). An APK
 * that cannot be fetched is reported at once (Install 100800).
 */
public class InstallFileEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public InstallFileEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        final InstallFileResponse install = innerResponse.getInstallFile();
        final InstallApk apk = new InstallApk();
        apk.uid = install.getPackageName();
        apk.sessionKey = mSessionKey;
        apk.path = "";
        if (Boolean.TRUE.equals(install.getMarket()) || TextUtils.isEmpty(install.getDownloadUrl())) {
            queue(apk);
            return;
        }
        final ReportRequest failed = new ReportRequest(Tasks.TaskType.Install, 100800);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(apkFolder(), apk.uid + ".apk");
                if (NetworkHelper.download(install.getDownloadUrl(), target)) {
                    apk.path = target.getAbsolutePath();
                    queue(apk);
                } else {
                    mBus.post(failed);
                }
            }
        }).start();
    }

    /** Where fetched APKs wait for the package installer. */
    static File apkFolder() {
        Context context = FMDMApplication.getAppContext();
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return folder != null ? folder : context.getFilesDir();
    }

    private synchronized void queue(InstallApk apk) {
        try {
            InstallQueue queue = new InstallQueue(mConfig.getStringValue("keyInstallApks"));
            queue.addInstallApk(apk);
            mConfig.setValue("keyInstallApks", queue.allToJSON());
        } catch (JSONException e) {
            if (mLogger != null) {
                mLogger.log(getClass(), "queue: " + e);
            }
        }
        NotificationHelper.pushUserInteractionNotification();
        mBus.post(new RefreshFromCacheEvent());
    }
}
