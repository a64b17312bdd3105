/*
 * Subscribes to request objects on the bus, sends each one to the server through ApiManager's web
 * service with a Retrofit callback, and posts the response or a failure event back on the bus,
 * often together with a spinner-off or user-feedback event. The constructor injects the fields and
 * registers on the bus, so creating an instance is enough to start handling requests. mInFlight
 * keeps a report from being sent a second time while its call is still open. mQueued keeps
 * apk-change and scan reports from entering the EventQueue twice. Callbacks post on the
 * MainThreadBus, so subscribers are reached on the main thread whichever thread Retrofit calls
 * back on.
 */
package no.talrimex.sikkermobil.eventbus;

import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.AppReputationRequest;
import no.evromex.fmdm.models.request.DownloadFileRequest;
import no.evromex.fmdm.models.request.EulaReport;
import no.evromex.fmdm.models.request.GetELMLicenseRequest;
import no.evromex.fmdm.models.request.GetApplicationsRequest;
import no.evromex.fmdm.models.request.GetStatusRequest;
import no.evromex.fmdm.models.request.InstallAppRequest;
import no.evromex.fmdm.models.request.RegisterSecureEmailRequest;
import no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest;
import no.evromex.fmdm.models.request.ResetSecurityCodeRequest;
import no.evromex.fmdm.models.request.GetTaskRequest;
import no.evromex.fmdm.models.request.LocationReport;
import no.evromex.fmdm.models.request.LocationRequest;
import no.evromex.fmdm.models.request.LocationUpdateRequest;
import no.evromex.fmdm.models.request.LongPINRequest;
import no.evromex.fmdm.models.request.PerformActionRequest;
import no.evromex.fmdm.models.request.SendLongPinRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.WebRootApkChangeReport;
import no.evromex.fmdm.models.request.WebrootReportRequest;
import no.evromex.fmdm.models.response.AppReputationResponse;
import no.evromex.fmdm.models.response.EulaReportResponse;
import no.evromex.fmdm.models.response.GetELMLicenseResponse;
import no.evromex.fmdm.models.response.GetApplicationsResponse;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.InstallAppResponse;
import no.evromex.fmdm.models.response.RegisterSecureEmailResponse;
import no.evromex.fmdm.models.response.RegisterGlobalSecurityCodeResponse;
import no.evromex.fmdm.models.response.ResetSecurityCodeResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.LocationResponse;
import no.evromex.fmdm.models.response.LongPINResponse;
import no.evromex.fmdm.models.response.PerformActionResponse;
import no.evromex.fmdm.models.response.SendLongPinResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.AppReputationFailedEvent;
import no.talrimex.sikkermobil.events.EulaReportFailed;
import no.talrimex.sikkermobil.events.GetApplicationsFailedEvent;
import no.talrimex.sikkermobil.events.GetStatusRequestFailedEvent;
import no.talrimex.sikkermobil.events.InstallAppFailedEvent;
import no.talrimex.sikkermobil.events.LocationEulaUpdatedEvent;
import no.talrimex.sikkermobil.events.GetTaskFailedEvent;
import no.talrimex.sikkermobil.events.GetTaskSuccessEvent;
import no.talrimex.sikkermobil.events.PerformActionFailedEvent;
import no.talrimex.sikkermobil.events.RebootEvent;
import no.talrimex.sikkermobil.events.RegisterGlobalSecurityCodeFailed;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.events.SendLongPinFailedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.StatusDataUpdatedEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.NetworkHelper;
import no.talrimex.sikkermobil.task.Tasks;
import no.talrimex.sikkermobil.network.ApiManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the requests and reports posted on the bus to the server and posts the outcomes back.
 * Reports go through the EventQueue: a delivered report is removed (then its deferred action
 * runs) and the next one, or a GetTask, follows; a failed one stays queued until it has failed too
 * often.
 */
public class TaskService {
    /**
     * These fields are filled by inject in the constructor and are null before that, so no field
     * initializer may use them.
     */
    @Inject MainThreadBus mBus;
    @Inject ILog mLogger;
    @Inject Config mConfig;
    @Inject FileCache mFileCache;

    /** Reports being sent now, so that handleNext's re-post of the head is not sent twice. */
    private final Set<Object> mInFlight = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /** Apk-change and scan reports already in the queue (those lists do not deduplicate). */
    private final Set<Object> mQueued = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Injection must come before register, because the subscriber methods use mBus, mConfig and
     * mFileCache as soon as events arrive.
     */
    public TaskService() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mBus.register(this);
    }

    private EventQueue queue() {
        return EventQueue.getInstance();
    }

    /**
     * Returns null when the error has no HTTP response, such as a network failure; otherwise it
     * returns the status code, for example 500, which onReport passes to shouldPurgeReport.
     */
    private static Integer httpStatus(RetrofitError error) {
        return error.getResponse() == null ? null : error.getResponse().getStatus();
    }

    @Subscribe
    public void onGetTask(GetTaskRequest request) {
        // getWebService is called with false here and in every other handler except onGetStatus,
        // which passes the request's own short-timeout flag.
        ApiManager.getWebService(false).getTask(request, new Callback<GetTaskResponse>() {
            @Override
            public void success(GetTaskResponse getTaskResponse, Response response) {
                // Success is announced before the response is applied, so listeners hear it even
                // if performTask throws later.
                mBus.post(new GetTaskSuccessEvent());
                GetTaskResponse.InnerResponse inner = getTaskResponse.getInnerResponse();
                // An empty or missing server key leaves the stored key unchanged.
                if (!TextUtils.isEmpty(inner.getServerKey())) {
                    mConfig.setValue("key_serverkey", inner.getServerKey());
                }
                GetTaskResponse.InnerResponse.SimChangeBehavior behavior = inner.getSimChangeBehavior();
                if (behavior != null && behavior.getVersion() != null) {
                    mConfig.setValue("key_simchange_whitelist_version", behavior.getVersion());
                }
                // The server now knows the current SIM.
                mConfig.setValue("key_imsi_old", Config.DEFAULT_STRING_VALUE);
                mConfig.setValue("key_iccid_old", Config.DEFAULT_STRING_VALUE);
                // A RuntimeException from the task is logged and swallowed, so it never escapes
                // the Retrofit callback.
                try {
                    getTaskResponse.performTask();
                } catch (RuntimeException e) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "performTask: " + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new GetTaskFailedEvent(error));
            }
        });
    }

    @Subscribe
    public void onGetStatus(final GetStatusRequest request) {
        ApiManager.getWebService(request.isUseShortTimeout()).getStatus(request, new Callback<GetStatusResponse>() {
            @Override
            public void success(GetStatusResponse status, Response response) {
                // Set only when the request names a package to remove; the removal starts before
                // the status is cached.
                if (request.getUninstallSamsungPackageName() != null) {
                    // The sibling app that handed over its enrolment is removed.
                    FMDMApplication.getAppContext().startActivity(new Intent(Intent.ACTION_DELETE,
                            Uri.parse("package:" + request.getUninstallSamsungPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // The status is cached first, so screens that read the file cache on resume see
                // the same status the bus delivers next.
                mFileCache.setDeviceStatusCache(status);
                // Both the raw response and a StatusDataUpdatedEvent wrapping it are posted, for
                // subscribers of either type.
                mBus.post(status);
                mBus.post(new StatusDataUpdatedEvent(status));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new GetStatusRequestFailedEvent());
            }
        });
    }

    @Subscribe
    public void onPerformAction(PerformActionRequest request) {
        ApiManager.getWebService(false).performAction(request, new Callback<PerformActionResponse>() {
            @Override
            public void success(PerformActionResponse result, Response response) {
                // A missing inner response or status counts as success; any non-zero status
                // becomes a failure event carrying that status, for example status 3 posts
                // PerformActionFailedEvent(3, null).
                Integer status = result.getInnerResponse() == null ? null : result.getInnerResponse().getStatus();
                if (status != null && status != 0) {
                    mBus.post(new PerformActionFailedEvent(status, null));
                } else {
                    mBus.post(result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new PerformActionFailedEvent(error));
            }
        });
    }

    @Subscribe
    public void onLongPin(LongPINRequest request) {
        ApiManager.getWebService(false).requestLongPin(request, new Callback<LongPINResponse>() {
            @Override
            public void success(LongPINResponse result, Response response) {
                mBus.post(result);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure turns the spinner off and shows generic feedback, while success only
                // posts the response and leaves the spinner alone.
                mBus.post(new ShowProgressSpinnerEvent(false));
                mBus.post(new UserFeedbackEvent(FMDMApplication.getAppContext().getString(R.string.network_unknown_error)));
            }
        });
    }

    @Subscribe
    public void onSendLongPin(SendLongPinRequest request) {
        ApiManager.getWebService(false).sendLongPin(request, new Callback<SendLongPinResponse>() {
            @Override
            public void success(SendLongPinResponse result, Response response) {
                // The rule is the same as for performAction: a null or 0 status is success, and
                // anything else is posted as a failure with that status.
                if (result.getStatus() != null && result.getStatus() != 0) {
                    mBus.post(new SendLongPinFailedEvent(result.getStatus(), null));
                } else {
                    mBus.post(result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new SendLongPinFailedEvent(error));
            }
        });
    }

    /** Location answers go to the locate screen; a failed poll is tried again at its next poll. */
    private Callback<LocationResponse> locationCallback() {
        return new Callback<LocationResponse>() {
            @Override
            public void success(LocationResponse result, Response response) {
                mBus.post(result);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged; no event is posted, so the screens are not told about
                // it.
                if (mLogger != null) {
                    mLogger.log(TaskService.class, "location: " + error);
                }
            }
        };
    }

    @Subscribe
    public void onLocation(LocationRequest request) {
        // Both location requests share one callback, so their answers reach subscribers as the
        // same LocationResponse type.
        ApiManager.getWebService(false).getLocation(request, locationCallback());
    }

    @Subscribe
    public void onLocationUpdate(LocationUpdateRequest request) {
        ApiManager.getWebService(false).updateLocation(request, locationCallback());
    }

    @Subscribe
    public void onLocationReport(LocationReport report) {
        // Success is ignored and a failure is only logged, so a lost location report is not sent
        // again from here.
        ApiManager.getWebService(false).reportLocation(report, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                if (mLogger != null) {
                    mLogger.log(TaskService.class, "location report: " + error);
                }
            }
        });
    }

    @Subscribe
    public void onRegisterGlobalSecurityCode(RegisterGlobalSecurityCodeRequest request) {
        ApiManager.getWebService(false).registerGlobalSecurityCode(request, new Callback<RegisterGlobalSecurityCodeResponse>() {
            @Override
            public void success(RegisterGlobalSecurityCodeResponse result, Response response) {
                // The spinner is turned off before either outcome is posted; a non-zero status
                // becomes the same failure event a network error gives.
                mBus.post(new ShowProgressSpinnerEvent(false));
                if (result.getStatus() != null && result.getStatus() != 0) {
                    mBus.post(new RegisterGlobalSecurityCodeFailed());
                } else {
                    mBus.post(result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ShowProgressSpinnerEvent(false));
                mBus.post(new RegisterGlobalSecurityCodeFailed());
            }
        });
    }

    @Subscribe
    public void onResetSecurityCode(ResetSecurityCodeRequest request) {
        ApiManager.getWebService(false).resetSecurityCode(request, new Callback<ResetSecurityCodeResponse>() {
            @Override
            public void success(ResetSecurityCodeResponse result, Response response) {
                // The outcome is only a toast: the generic error text on a non-zero status or a
                // failure, and reset_code_sent otherwise.
                mBus.post(new ToastEvent(result.getStatus() != null && result.getStatus() != 0
                        ? R.string.network_unknown_error : R.string.reset_code_sent));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ToastEvent(R.string.network_unknown_error));
            }
        });
    }

    @Subscribe
    public void onRegisterSecureEmail(RegisterSecureEmailRequest request) {
        ApiManager.getWebService(false).registerSecureEmail(request, new Callback<RegisterSecureEmailResponse>() {
            @Override
            public void success(RegisterSecureEmailResponse result, Response response) {
                mBus.post(result);
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new UserFeedbackEvent(FMDMApplication.getAppContext().getString(R.string.network_unknown_error)));
            }
        });
    }

    @Subscribe
    public void onEulaReport(final EulaReport report) {
        ApiManager.getWebService(false).reportEula(report, new Callback<EulaReportResponse>() {
            @Override
            public void success(EulaReportResponse result, Response response) {
                mBus.post(new ShowProgressSpinnerEvent(false));
                mBus.post(result);
                // Location consent is read from the report that was sent, not from the answer:
                // only the value 1 posts true, and null or any other value posts false.
                mBus.post(new LocationEulaUpdatedEvent(Integer.valueOf(1).equals(report.getLocationEULAStatus())));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ShowProgressSpinnerEvent(false));
                EulaReportFailed failed = new EulaReportFailed();
                failed.setMessage(FMDMApplication.getAppContext().getString(R.string.network_unknown_error));
                failed.setType(UserFeedbackEvent.Type.ERROR);
                mBus.post(failed);
            }
        });
    }

    /**
     * Fetches the file DownloadFileEvent asked for into the place it chose (the external storage
     * or the app's own files) and reports DownloadFile 0, or 100702 when the download fails.
     */
    @Subscribe
    public void onDownloadFile(final DownloadFileRequest request) {
        // The report is built before the thread starts, and its status code is overwritten only
        // when the download fails.
        final ReportRequest report = new ReportRequest(Tasks.TaskType.DownloadFile, 0);
        // The download blocks, so it runs on its own thread; the report is posted from there, and
        // MainThreadBus delivers it on the main thread, where onReport queues and sends it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the exact location "internal" picks the app's files directory; null or any
                // other value picks external storage.
                File folder = "internal".equals(request.getLocation()) ? FMDMApplication.getAppContext().getFilesDir()
                        : Environment.getExternalStorageDirectory();
                if (!NetworkHelper.download(request.getDownloadPage(), new File(folder, request.getFilename()))) {
                    report.getInnerResponse().getDownloadReport().setStatusCode(100702);
                }
                mBus.post(report);
            }
        }).start();
    }

    @Subscribe
    public void onGetApplications(GetApplicationsRequest request) {
        ApiManager.getWebService(false).getApplications(request, new Callback<GetApplicationsResponse>() {
            @Override
            public void success(GetApplicationsResponse applications, Response response) {
                // The list is cached before it is posted, so the app store can show it at once on
                // its next resume and after an install.
                mFileCache.setEnterpriseAppStoreCache(applications);
                mBus.post(applications);
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new GetApplicationsFailedEvent());
            }
        });
    }

    @Subscribe
    public void onInstallApp(InstallAppRequest request) {
        ApiManager.getWebService(false).installApp(request, new Callback<InstallAppResponse>() {
            @Override
            public void success(InstallAppResponse result, Response response) {
                // A non-zero status is treated like a network failure, and both post an
                // InstallAppFailedEvent.
                if (result.getStatus() != null && result.getStatus() != 0) {
                    mBus.post(new InstallAppFailedEvent());
                } else {
                    mBus.post(result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new InstallAppFailedEvent());
            }
        });
    }

    @Subscribe
    public void onAppReputation(AppReputationRequest request) {
        ApiManager.getWebService(false).getAppReputation(request, new Callback<AppReputationResponse>() {
            @Override
            public void success(AppReputationResponse result, Response response) {
                mBus.post(result);
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new AppReputationFailedEvent());
            }
        });
    }

    /** The Samsung licence key from the server goes to the licence manager, which answers by broadcast. */
    @Subscribe
    public void onGetElmLicense(final GetELMLicenseRequest request) {
        // The spinner is turned on only when the request asks for it, but a failure always posts
        // spinner-off, and success posts nothing here.
        if (request.isShowDialogOnResponse()) {
            mBus.post(new ShowProgressSpinnerEvent(true));
        }
        ApiManager.getWebService(false).getElmLicense(request, new Callback<GetELMLicenseResponse>() {
            @Override
            public void success(GetELMLicenseResponse result, Response response) {
                EnterpriseLicenseManager.getInstance(FMDMApplication.getAppContext()).activateLicense(result.getLicenseKey());
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ShowProgressSpinnerEvent(false));
                if (request.isShowDialogOnResponse()) {
                    mBus.post(new UserFeedbackEvent(FMDMApplication.getAppContext().getString(R.string.network_unknown_error)));
                }
            }
        });
    }

    @Subscribe
    public void onReport(final ReportRequest report) {
        // The report is added to the queue before it is sent, so it stays queued whether or not
        // the send completes.
        queue().addReport(report);
        // A report that is already being sent stops here after being re-queued; the callback of
        // the first send settles it.
        if (!mInFlight.add(report)) {
            return;
        }
        ApiManager.getWebService(false).report(report, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                mInFlight.remove(report);
                queue().removeReport(report);
                // After delivery the follow-up steps run in a fixed order: the reboot action if
                // the report asks for one, then the internal wipe and unbootstrap events, and only
                // then the next queued item.
                if (report.getInnerResponse().shouldPerformActionAfterReport()) {
                    new RebootEvent(report.getInnerResponse().getSessionKey()).performAction();
                }
                report.performWipeInternalEvent();
                report.performUnbootstrapEvent();
                queue().handleNext();
            }

            @Override
            public void failure(RetrofitError error) {
                mInFlight.remove(report);
                // shouldPurgeReport decides from the HTTP status, which is null for network
                // errors, whether the report is dropped or put back to wait.
                if (report.shouldPurgeReport(httpStatus(error))) {
                    queue().removeReport(report);
                } else {
                    queue().addReport(report);
                }
            }
        });
    }

    /**
     * Apk-change and scan reports: queued once, sent unless already on the way; delivered ones
     * leave the queue and the next one follows, failed ones wait for the next alarm.
     */
    private Callback<Response> queuedReportCallback(final Object report, final Runnable removeFromQueue) {
        return new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                mInFlight.remove(report);
                mQueued.remove(report);
                // The removal is passed in, so each handler calls removeReport with its own
                // concrete report type.
                removeFromQueue.run();
                queue().handleNext();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure leaves the report both in the queue and in mQueued, so a later post
                // sends it again without queuing it a second time.
                mInFlight.remove(report);
            }
        };
    }

    @Subscribe
    public void onApkChangeReport(final WebRootApkChangeReport report) {
        // mQueued guards the queue add and mInFlight guards the send, each on its own: a report
        // posted again that is queued but not in flight is sent again but not queued again.
        if (mQueued.add(report)) {
            queue().addReport(report);
        }
        if (mInFlight.add(report)) {
            ApiManager.getWebService(false).reportApkChange(report, queuedReportCallback(report, new Runnable() {
                @Override
                public void run() {
                    queue().removeReport(report);
                }
            }));
        }
    }

    @Subscribe
    public void onWebrootReport(final WebrootReportRequest report) {
        // Scan reports get the same two-guard handling as apk-change reports.
        if (mQueued.add(report)) {
            queue().addReport(report);
        }
        if (mInFlight.add(report)) {
            ApiManager.getWebService(false).reportWebroot(report, queuedReportCallback(report, new Runnable() {
                @Override
                public void run() {
                    queue().removeReport(report);
                }
            }));
        }
    }
}
