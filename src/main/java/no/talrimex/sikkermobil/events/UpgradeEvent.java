package no.talrimex.sikkermobil.events;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.helpers.NetworkHelper;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Upgrades the client: the new APK is fetched from the task's address and handed to the package
 * installer; the Upgrade report follows (its body holds no status: the report format has none).
 */
public class UpgradeEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public UpgradeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        final String url = innerResponse.getUpgrade() == null ? null : innerResponse.getUpgrade().getDownloadUrl();
        final ReportRequest report = new ReportRequest(Tasks.TaskType.Upgrade);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(InstallFileEvent.apkFolder(), "upgrade.apk");
                if (url != null && NetworkHelper.download(url, apk)) {
                    FMDMApplication.getAppContext().startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                mBus.post(report);
            }
        }).start();
    }
}
