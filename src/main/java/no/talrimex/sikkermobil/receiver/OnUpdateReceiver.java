/*
 * Tracks app installs, updates and removals so the device inventory and pending install or
 * uninstall tasks can be reported. onReceive reads the action and takes the package name from the
 * intent's data URI. If Google Play services arrives while enrollment is in progress, it posts an
 * event. When the device is provisioned, has a sufficient password and has admin active, it runs
 * doInventoryChangeReport on a new thread. That runnable closes out matching entries in the
 * persisted install or uninstall queues, posts a task report for each one, and finally posts a
 * WebRoot change report.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.WebRootApkChangeReport;
import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.events.GooglePlayServicesInstalledEvent;
import no.talrimex.sikkermobil.events.PackageInstalledEvent;
import no.talrimex.sikkermobil.events.PackageUninstalledEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.InstallApk;
import no.talrimex.sikkermobil.global.InstallQueue;
import no.talrimex.sikkermobil.global.UninstallApk;
import no.talrimex.sikkermobil.global.UninstallQueue;
import no.talrimex.sikkermobil.helpers.FlavorHelper;
import no.talrimex.sikkermobil.helpers.MD5Helper;
import no.talrimex.sikkermobil.task.Tasks;
import no.talrimex.sikkermobil.webroot.WebRootHelper;

import org.json.JSONException;

public class OnUpdateReceiver extends BaseBroadcastReceiver {
	/**
	 * These fields are written by onReceive before the worker thread starts, and the runnable
	 * reads them back, so they must be set first.
	 */
	private Context mContext;
	private String mAction;
	private String mPackageName;

	private Runnable doInventoryChangeReport = new Runnable() {

		@Override
		public void run() {
			String change;

			// Only added, replaced and removed are reported; ACTION_PACKAGE_CHANGED also starts
			// this thread but returns here without doing anything.
			if (mAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
				change = "INSTALLED";
			} else if (mAction.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				change = "UPDATED";
			} else if (mAction.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				change = "DELETED";
			} else {
				return;
			}

			WebRootApkChangeReport webrootReport = new WebRootApkChangeReport();

			if (mAction.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// For a removal only the change type and package name are reported, because the
				// package's details can no longer be read from PackageManager.
				mBus.post(new PackageUninstalledEvent(mPackageName));

				webrootReport.setChangeType(change);
				webrootReport.setPackageName(mPackageName);

				String state = mConfig
						.getStringValue("keyUnInstallApks");
				try {
					UninstallQueue uninstallQueue = new UninstallQueue(state);
					UninstallApk uninstallApk = new UninstallApk();
					uninstallApk.uid = mPackageName;
					// A pending uninstall task is matched against the persisted queue by uid,
					// which holds the package name.
					if (uninstallQueue.uninstallList.contains(uninstallApk)) {
						uninstallApk = uninstallQueue
								.getUninstallApk(uninstallApk);
						uninstallQueue.removeUninstallApk(uninstallApk);
						// Status 0 reports success; the session key ties the report to the server
						// task that requested the uninstall.
						ReportRequest report = new ReportRequest(
								Tasks.TaskType.Uninstall, 0);

						report.getInnerResponse().setSessionKey(
								uninstallApk.sessionKey);
						mBus.post(report);

						// Save uninstall state
						mConfig.setValue("keyUnInstallApks",
								uninstallQueue.allToJSON());
					}
				} catch (JSONException e) {
					if (mLogger != null) {
						mLogger.log(getClass(), Log.getStackTraceString(e));
					}
				}

			} else if (mAction.equals(Intent.ACTION_PACKAGE_ADDED)
					|| mAction.equals(Intent.ACTION_PACKAGE_REPLACED)) {

				// An empty name or this app's own update produces no WebRoot report.
				if (TextUtils.isEmpty(mPackageName)
						|| mPackageName.equals(mContext.getPackageName())) {
					webrootReport = null;

					if (!TextUtils.isEmpty(mPackageName)) {
						// The schedule is reset only the first time this app is updated after the
						// flag is absent; writing the flag stops every later update from resetting
						// it again.
						if (!mConfig.hasKey("schedule_68")) {
							mScheduleHelper.resetSchedule();
							mConfig.setValue("schedule_68", true);
						}
					}

				} else {
					WebRootHelper.scanPackage(mContext, mPackageName);
					mBus.post(new PackageInstalledEvent(mPackageName));
					mBus.post(new ShowProgressSpinnerEvent(false));

					try {
						PackageManager pm = mContext.getPackageManager();
						PackageInfo info = pm.getPackageInfo(mPackageName, 0);
						boolean inRom = false;

						if (mLogger != null) {
							mLogger.log(getClass(),
									"info.applicationInfo.flags: "
											+ info.applicationInfo.flags);
						}

						// An app counts as in ROM if either the system flag or the
						// updated-system-app flag is set.
						if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
								|| ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) {
							inRom = true;
						}

						webrootReport.setChangeType(change);
						webrootReport.setPackageName(info.packageName);
						webrootReport.setApplicationName(info.applicationInfo
								.loadLabel(pm).toString());
						webrootReport.setSourceDir(info.applicationInfo.sourceDir);
						webrootReport.setVersionName(info.versionName);
						webrootReport.setIsApplicationInRom(inRom);
						webrootReport.setInstallerPackageName(pm
								.getInstallerPackageName(info.packageName));

						// The APK is hashed only for apps that are not in ROM.
						if (!inRom) {
							webrootReport.setMd5(MD5Helper
									.getMd5ForFile(info.applicationInfo.sourceDir));
						}
						
					} catch (Exception e) {
						// Without the package's details there is no change to report.
						webrootReport = null;
						if (mLogger != null) {
							mLogger.log(getClass(), Log.getStackTraceString(e));
						}
					}
				}

				String state = mConfig
						.getStringValue("keyInstallApks");

				try {
					InstallQueue installQueue = new InstallQueue(state);
					InstallApk installApk = new InstallApk();
					installApk.uid = mPackageName;
					// A matching queued install means the app installed an APK that it had
					// downloaded, so that task is now complete.
					if (installQueue.installList.contains(installApk)) {
						installApk = installQueue.getInstallApk(installApk);

						installQueue.removeInstallApk(installApk);

						// The downloaded APK file is removed once installed; if the delete fails,
						// this is only logged and the task is still reported.
						File file = new File(installApk.path);

						if (file.exists()) {
							if (mLogger != null)
								mLogger.log(getClass(),
										"Deleting installed APK: "
												+ installApk.path);

							try {
								if (!file.delete()) {
									if (mLogger != null)
										mLogger.log(getClass(),
												"Failed to delete installed APK.");
								}
							} catch (Exception e) {
								if (mLogger != null) {
									mLogger.log(getClass(),
											"Failed to delete installed APK.");
									mLogger.log(getClass(),
											Log.getStackTraceString(e));
								}
							}
						}

						ReportRequest report = new ReportRequest(
								Tasks.TaskType.Install, 0);
						report.getInnerResponse().setSessionKey(
								installApk.sessionKey);
						mBus.post(report);

						// Save install state
						mConfig.setValue("keyInstallApks",
								installQueue.allToJSON());

						// Flavors other than SIKKERMOBIL bring the main activity back to the
						// front. NEW_TASK is required because the start comes from a receiver
						// context rather than an activity.
						if (!FlavorHelper.getProduct().equals(
								Constants.Product.SIKKERMOBIL)) {
							Intent i = new Intent(mContext,
									ActivityMainActionbar.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							mContext.startActivity(i);
						}
					}
				} catch (JSONException e) {
					if (mLogger != null)
						mLogger.log(getClass(), Log.getStackTraceString(e));
				}

			}

			// The report is null for this app's own package and for failed detail lookups, and
			// none is posted then.
			if (webrootReport != null) {
				mBus.post(webrootReport);
			}
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		mAction = intent.getAction();

		if (mLogger != null) {
			mLogger.log(getClass(), mAction);
			mLogger.log(getClass(), intent.getDataString());
		}

		String dataString = intent.getDataString();

		if (!TextUtils.isEmpty(dataString)) {
			// A data string such as "package:com.example.app" splits into ["package",
			// "com.example.app"], so index 1 is the package name.
			String[] arr = dataString.split(":");

			if (arr.length > 1) {
				mPackageName = arr[1];
			}
		}

		if (mAction.equals(Intent.ACTION_PACKAGE_CHANGED)
				|| mAction.equals(Intent.ACTION_PACKAGE_ADDED)
				|| mAction.equals(Intent.ACTION_PACKAGE_REPLACED)) {

			boolean replacing = false;

			if (!TextUtils.isEmpty(mPackageName)) {
				if (mPackageName.equals("com.google.android.gms")) {
					if (intent.getExtras() != null) {
						// During an update the platform sends REMOVED and ADDED with
						// EXTRA_REPLACING set, and then REPLACED. Only the final REPLACED
						// broadcast is treated as real.
						replacing = intent.getExtras().getBoolean(
								Intent.EXTRA_REPLACING)
								&& !mAction
										.equals(Intent.ACTION_PACKAGE_REPLACED);
					}
					if (!replacing) {
						String enrollStatusType = mConfig
								.getStringValue("key_enrollstatus");
						Constants.EnrollStatus enrollStatus = Constants.EnrollStatus.NotStarted;
						// An empty stored status defaults to NotStarted; an unknown name makes
						// valueOf throw IllegalArgumentException.
						if (!TextUtils.isEmpty(enrollStatusType)) {
							enrollStatus = Constants.EnrollStatus
									.valueOf(enrollStatusType);
						}

						// The event is posted only while enrollment is under way, not before it
						// starts and not after it succeeds.
						if (enrollStatus != Constants.EnrollStatus.FinalizedSuccess
								&& enrollStatus != Constants.EnrollStatus.NotStarted) {
							mBus.post(new GooglePlayServicesInstalledEvent());
						}
					}
				}
			}
		}

		// Only operate when device is admin and started up
		if (mConfig.isProvisioned()
				&& mDeviceManager.isActivePasswordSufficient()
				&& mDeviceManager.isAdminActive()) {
			if (!TextUtils.isEmpty(mPackageName)) {

				// The context is stored before the thread starts because the runnable reads
				// mContext.
				mContext = context;

				boolean replacing = false;

				if (intent.getExtras() != null) {
					// This uses the same replacing check as above, so an update triggers a single
					// report when REPLACED arrives.
					replacing = intent.getExtras().getBoolean(
							Intent.EXTRA_REPLACING)
							&& !mAction.equals(Intent.ACTION_PACKAGE_REPLACED);
				}

				if (!replacing) {
					// Perform callback async.
					new Thread(doInventoryChangeReport).start();
				} else {
					if (mLogger != null) {
						mLogger.log(
								getClass(),
								"This broadcast will be followed by an ACTION_PACKAGE_REPLACED as part of an update. Ignoring");
					}
				}
			}
		}

	}
}
