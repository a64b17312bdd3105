/*
 * Declares the Dagger 1 module that supplies application-wide objects and names every class that
 * may be injected through it. It is constructed with the running FMDMApplication, which also
 * serves as the qualified application Context. From that context it derives a logger, a file cache
 * and, together with a single Config, a DeviceManager. ScheduleHelper and Functions are built
 * fresh on each request from the shared Config and logger. The graph has to be created with an
 * instance of this module before any listed class is injected.
 */
package no.talrimex.sikkermobil;

import android.content.Context;

import com.garravel.android.aidl.TDCommunicationService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.evromex.fmdm.customviews.ChangeSecuritycodePreference;
import no.evromex.fmdm.customviews.ResetSecuritycodePreference;
import no.evromex.fmdm.customviews.SecureEmailPreference;
import no.evromex.fmdm.models.DeviceItem;
import no.evromex.fmdm.models.EulaItem;
import no.evromex.fmdm.models.PushTask;
import no.evromex.fmdm.models.SimItem;
import no.evromex.fmdm.models.VirusItem;
import no.evromex.fmdm.models.request.DownloadFileRequest;
import no.evromex.fmdm.models.request.EnrollRequest;
import no.evromex.fmdm.models.request.EulaReport;
import no.evromex.fmdm.models.request.FinalizeEnrollRequest;
import no.evromex.fmdm.models.request.GetApplicationsRequest;
import no.evromex.fmdm.models.request.GetELMLicenseRequest;
import no.evromex.fmdm.models.request.GetStatusRequest;
import no.evromex.fmdm.models.request.GetTaskRequest;
import no.evromex.fmdm.models.request.InstallAppRequest;
import no.evromex.fmdm.models.request.LocationReport;
import no.evromex.fmdm.models.request.LocationRequest;
import no.evromex.fmdm.models.request.LocationUpdateRequest;
import no.evromex.fmdm.models.request.LongPINRequest;
import no.evromex.fmdm.models.request.MonaAuthenticationRequest;
import no.evromex.fmdm.models.request.PerformActionRequest;
import no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest;
import no.evromex.fmdm.models.request.RegisterSecureEmailRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.ResetSecurityCodeRequest;
import no.evromex.fmdm.models.request.SendLongPinRequest;
import no.evromex.fmdm.models.request.ValidateOTPRequest;
import no.evromex.fmdm.models.request.WebRootApkChangeReport;
import no.evromex.fmdm.models.request.WebrootReportRequest;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.EnrollService;
import no.talrimex.sikkermobil.eventbus.EventQueue;
import no.talrimex.sikkermobil.eventbus.GcmRegisterService;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.eventbus.TaskService;
import no.talrimex.sikkermobil.events.BaseEvent;
import no.talrimex.sikkermobil.events.ConnectivityEvent;
import no.talrimex.sikkermobil.events.DownloadFileEvent;
import no.talrimex.sikkermobil.events.ExchangeEvent;
import no.talrimex.sikkermobil.events.FavoriteEvent;
import no.talrimex.sikkermobil.events.GetTaskSuccessEvent;
import no.talrimex.sikkermobil.events.InstallFileEvent;
import no.talrimex.sikkermobil.events.LocateEvent;
import no.talrimex.sikkermobil.events.LockEvent;
import no.talrimex.sikkermobil.events.LockSettingsEvent;
import no.talrimex.sikkermobil.events.PushInitEvent;
import no.talrimex.sikkermobil.events.RebootEvent;
import no.talrimex.sikkermobil.events.RestrictionsEvent;
import no.talrimex.sikkermobil.events.SelectiveWipeEvent;
import no.talrimex.sikkermobil.events.SettingsEvent;
import no.talrimex.sikkermobil.events.SimChangeEvent;
import no.talrimex.sikkermobil.events.StatusDataUpdatedEvent;
import no.talrimex.sikkermobil.events.StatusEvent;
import no.talrimex.sikkermobil.events.TimeEvent;
import no.talrimex.sikkermobil.events.UnbootstrapEvent;
import no.talrimex.sikkermobil.events.UninstallEvent;
import no.talrimex.sikkermobil.events.UpgradeEvent;
import no.talrimex.sikkermobil.events.WifiEvent;
import no.talrimex.sikkermobil.events.WipeExternalEvent;
import no.talrimex.sikkermobil.events.WipeInternalEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.global.InstallQueue;
import no.talrimex.sikkermobil.global.UninstallQueue;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.LogHelper;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;
import no.talrimex.sikkermobil.receiver.DeviceAdmin;
import no.talrimex.sikkermobil.receiver.GcmBroadcastReceiver;
import no.talrimex.sikkermobil.receiver.HandoverRequestReceiver;
import no.talrimex.sikkermobil.receiver.HandoverResponseReceiver;
import no.talrimex.sikkermobil.receiver.IsActiveBroadcastReceiver;
import no.talrimex.sikkermobil.receiver.LicenseStatusReceiver;
import no.talrimex.sikkermobil.receiver.LocalUnbootstrapRequestReceiver;
import no.talrimex.sikkermobil.receiver.LocalUnbootstrapResponseReceiver;
import no.talrimex.sikkermobil.receiver.OnAlarmReceiver;
import no.talrimex.sikkermobil.receiver.OnBootReceiver;
import no.talrimex.sikkermobil.receiver.OnExchangeAccountAdded;
import no.talrimex.sikkermobil.receiver.OnPhoneStateReceiver;
import no.talrimex.sikkermobil.receiver.OnSimStateChangedReceiver;
import no.talrimex.sikkermobil.receiver.OnUpdateReceiver;
import no.talrimex.sikkermobil.receiver.OnUserPresent;
import no.talrimex.sikkermobil.receiver.OnWapPushReceiver;
import no.talrimex.sikkermobil.receiver.WifiReceiver;
import no.talrimex.sikkermobil.webroot.MyScannerListener;
import no.talrimex.sikkermobil.wizard.ActivityWizard;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepAntivirus;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepCustomerService;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepFinish;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepMoreDevices;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepWelcome;
import no.talrimex.sikkermobil.wizard.steps.FragmentDeviceadmin;
import no.talrimex.sikkermobil.wizard.steps.FragmentEula;
import no.talrimex.sikkermobil.wizard.steps.FragmentGoogle;
import no.talrimex.sikkermobil.wizard.steps.FragmentOTP;
import no.talrimex.sikkermobil.wizard.steps.FragmentRegister;
import no.talrimex.sikkermobil.wizard.steps.FragmentScreenLock;
import no.talrimex.sikkermobil.wizard.steps.FragmentSecurity;
import no.talrimex.sikkermobil.wizard.steps.FragmentSecurityConfirm;
import no.talrimex.sikkermobil.wizard.steps.FragmentWelcome;

/**
 * Only the classes in injects may be injected through a graph built from this module; injecting an
 * unlisted class fails. library = true allows some provided types to go unused without a
 * validation error. A class listed twice has no further effect.
 */
@Module(
		injects = {
				// Base classes
				GcmBroadcastReceiver.class,
				OnWapPushReceiver.class,

				//Activity
				ActivityMainActionbar.class,
				PushTask.class,
				ActivityNewDevice.class,
				FragmentEnterpriseAppstore.class,
				EventQueue.class,

				//Receivers
				OnBootReceiver.class,
				OnSimStateChangedReceiver.class,
				OnUpdateReceiver.class,

				//Base
				BaseEvent.class, GcmRegisterService.class, EnrollService.class, TaskService.class, PushTask.class,
				SettingsEvent.class,
				ConnectivityEvent.class,
				DownloadFileEvent.class,
				FavoriteEvent.class,
				InstallFileEvent.class,
				LockEvent.class,
				LockSettingsEvent.class,
				RebootEvent.class,
				RestrictionsEvent.class,
				SelectiveWipeEvent.class,
				SettingsEvent.class,
				SimChangeEvent.class,
				StatusEvent.class,
				TimeEvent.class,
				UnbootstrapEvent.class,
				UninstallEvent.class,
				UpgradeEvent.class,
				WifiEvent.class,
				WipeExternalEvent.class,
				WipeInternalEvent.class,

				OnAlarmReceiver.class,
				WifiReceiver.class,
				TDCommunicationService.class,
				ResetSecuritycodePreference.class,
				InstallQueue.class,
				UninstallQueue.class,
				GetTaskSuccessEvent.class,
				PushInitEvent.class,
				Config.class,
				OnUserPresent.class,
				ScheduleHelper.class,
				Functions.class,
				DeviceManager.class,
				GetTaskRequest.class,
				ReportRequest.class,
				WebRootApkChangeReport.class,
				EnrollRequest.class,
				DeviceAdmin.class,
				FinalizeEnrollRequest.class,
				GetStatusRequest.class,
				PerformActionRequest.class,
				GetApplicationsRequest.class,
				LongPINRequest.class,
				SendLongPinRequest.class,
				OnPhoneStateReceiver.class,
				MonaAuthenticationRequest.class,
				/* Wizard */
				ActivityWizard.class,
				NewFragmentGuideStepCustomerService.class,
				NewFragmentGuideStepFinish.class,
				NewFragmentGuideStepWelcome.class,
				NewFragmentGuideStepAntivirus.class,
				NewFragmentGuideStepMoreDevices.class,

				/* Steps */
				FragmentWelcome.class,
				FragmentGoogle.class,
				FragmentRegister.class,
				FragmentOTP.class,
				FragmentDeviceadmin.class,
				FragmentScreenLock.class,
				FragmentSecurity.class,
				FragmentSecurityConfirm.class,
				ValidateOTPRequest.class,
				StatusDataUpdatedEvent.class,

				/* Dashboard */
				FragmentDevices.class,
				ActivityDeviceInfo.class,
				MyScannerListener.class,

				WebrootReportRequest.class,

				DeviceItem.class,
				ActivityPerformAction.class,
				ResetSecurityCodeRequest.class,
				SimItem.class,

				ActivityRiskDetails.class,
				ActivityAntiVirus.class,
				DownloadFileRequest.class,

				ActivityAppReputation.class,
				ActivityAppReputationDetails.class,
				ActivityPreferences.class,
				ResetSecuritycodePreference.class,
				RegisterSecureEmailRequest.class,
				SecureEmailPreference.class,
				VirusItem.class,

				ActivityVirusDetails.class,

				GetELMLicenseRequest.class,
				RegisterGlobalSecurityCodeRequest.class,
				FMDMApplication.class,
				InstallAppRequest.class,
				ExchangeEvent.class,

				LicenseStatusReceiver.class,
				ChangeSecuritycodePreference.class,

				HandoverRequestReceiver.class,
				HandoverResponseReceiver.class,
				LocalUnbootstrapRequestReceiver.class,
				LocalUnbootstrapResponseReceiver.class,
				IsActiveBroadcastReceiver.class,
				OnExchangeAccountAdded.class,

				LocationRequest.class,
				ActivityLocation.class,
				LocateEvent.class,
				LocationUpdateRequest.class,

				FragmentEula.class,
				EulaItem.class,
				ActivityWebview.class,
				EulaReport.class,
				LocationReport.class,
				ActivityEula.class
		},
		library = true
)
public class AndroidModule {
	// Held for the module's lifetime and returned as the application context, so every binding
	// that needs a Context sees this same application object.
	private final FMDMApplication mApplication;

	// The application passed here must be the running one, because every context-dependent object
	// is built from it.
	public AndroidModule(FMDMApplication application) { mApplication = application; }

	// Returns the application itself; FMDMApplication must be a Context for this to compile. The
	// AppContext qualifier keeps this binding apart from any unqualified Context.
	@Provides @Singleton @AppContext Context provideApplicationContext() {
		return mApplication;
	}

	// Reads the local_logv boolean resource to decide between a real logger and none.
	@Provides @Singleton ILog provideLogger(@AppContext Context context) {
		// If the flag is true, one LogHelper is built from the context; if it is false, the
		// binding yields null. Every consumer of ILog, ScheduleHelper included, must then cope
		// with a null logger.
		return context.getResources().getBoolean(R.bool.local_logv) ? new LogHelper(context) : null;
	}

	// One bus for the whole graph because of @Singleton, so objects that post and objects that
	// subscribe share it.
	@Provides @Singleton
	MainThreadBus provideBus() {
		return new MainThreadBus();
	}

	// Singleton, so DeviceManager, ScheduleHelper and Functions all receive the same Config object
	// and see one another's changes to it.
	@Provides @Singleton
	Config provideConfig() { return new Config(); }

	// Built once from the application context and the shared Config. Asking for Config here makes
	// Config link before DeviceManager can be produced.
	@Provides @Singleton
	DeviceManager provideDeviceManager(@AppContext Context context, Config config) { return new DeviceManager(context, config); }

	// Singleton and tied to the application context, so every consumer of FileCache shares one
	// instance.
	@Provides @Singleton
	FileCache provideFileCache(@AppContext Context context) { return new FileCache(context); }

	// Without @Singleton, each injection point gets a new ScheduleHelper. All of them share one
	// Config and one logger, which may be null.
	@Provides
	ScheduleHelper provideScheduleHelper(Config config, ILog logger) { return new ScheduleHelper(config, logger); }

	// Also unscoped: each request builds a new Functions around the single shared Config.
	@Provides
	Functions provideFunctions(Config config) { return new Functions(config); }


}
