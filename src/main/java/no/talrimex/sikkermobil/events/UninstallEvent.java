package no.talrimex.sikkermobil.events;

import android.content.pm.PackageManager;

import org.json.JSONException;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.UninstallApk;
import no.talrimex.sikkermobil.global.UninstallQueue;
import no.talrimex.sikkermobil.helpers.NotificationHelper;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Queues an installed app for the user to remove (the task row on this device); the removal is
 * reported when the system says the package was removed (OnUpdateReceiver). An app that is not
 * installed is reported at once (Uninstall 100900).
 */
public class UninstallEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public UninstallEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        UninstallApk apk = new UninstallApk();
        apk.uid = innerResponse.getUninstall().getPackageName();
        apk.sessionKey = mSessionKey;
        try {
            FMDMApplication.getAppContext().getPackageManager().getPackageInfo(apk.uid, 0);
            UninstallQueue queue = new UninstallQueue(mConfig.getStringValue("keyUnInstallApks"));
            queue.addUninstallApk(apk);
            mConfig.setValue("keyUnInstallApks", queue.allToJSON());
            NotificationHelper.pushUserInteractionNotification();
            mBus.post(new RefreshFromCacheEvent());
        } catch (PackageManager.NameNotFoundException | JSONException | RuntimeException e) {
            mBus.post(new ReportRequest(Tasks.TaskType.Uninstall, 100900));
        }
    }
}
