/*
 * Registers AndroidModule's eight provider methods with a Dagger 1 object graph and lists the
 * types that graph may inject through this module. getBindings gives the BindingsGroup one adapter
 * per provider method, each under its string key. Before a value is requested, the linker calls
 * attach on each adapter that has parameters; the adapter looks up the bindings for those
 * parameters there, and getDependencies reports them for graph validation. On request, get reads
 * those bindings' values and passes them to the matching AndroidModule method. Every adapter calls
 * the module instance passed to getBindings, so all of them share one application object.
 */
package no.talrimex.sikkermobil;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;

/**
 * Describes AndroidModule to Dagger through plain calls, without reflection. The string keys and
 * flags here have to stay in step with the annotations on AndroidModule: a renamed type or
 * qualifier that is not updated in both places leaves a key nothing provides.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * Keys of the types the module declares it can inject, in the order of its injects list. The
   * "members/" prefix marks a members-injection key, meaning the fields of an existing instance
   * are filled, rather than a key for constructing the type. Duplicate entries name the same key
   * twice, so each type is still injectable once.
   */
  private static final String[] INJECTS = { "members/no.talrimex.sikkermobil.receiver.GcmBroadcastReceiver", "members/no.talrimex.sikkermobil.receiver.OnWapPushReceiver", "members/no.talrimex.sikkermobil.ActivityMainActionbar", "members/no.evromex.fmdm.models.PushTask", "members/no.talrimex.sikkermobil.ActivityNewDevice", "members/no.talrimex.sikkermobil.FragmentEnterpriseAppstore", "members/no.talrimex.sikkermobil.eventbus.EventQueue", "members/no.talrimex.sikkermobil.receiver.OnBootReceiver", "members/no.talrimex.sikkermobil.receiver.OnSimStateChangedReceiver", "members/no.talrimex.sikkermobil.receiver.OnUpdateReceiver", "members/no.talrimex.sikkermobil.events.BaseEvent", "members/no.talrimex.sikkermobil.eventbus.GcmRegisterService", "members/no.talrimex.sikkermobil.eventbus.EnrollService", "members/no.talrimex.sikkermobil.eventbus.TaskService", "members/no.evromex.fmdm.models.PushTask", "members/no.talrimex.sikkermobil.events.SettingsEvent", "members/no.talrimex.sikkermobil.events.ConnectivityEvent", "members/no.talrimex.sikkermobil.events.DownloadFileEvent", "members/no.talrimex.sikkermobil.events.FavoriteEvent", "members/no.talrimex.sikkermobil.events.InstallFileEvent", "members/no.talrimex.sikkermobil.events.LockEvent", "members/no.talrimex.sikkermobil.events.LockSettingsEvent", "members/no.talrimex.sikkermobil.events.RebootEvent", "members/no.talrimex.sikkermobil.events.RestrictionsEvent", "members/no.talrimex.sikkermobil.events.SelectiveWipeEvent", "members/no.talrimex.sikkermobil.events.SettingsEvent", "members/no.talrimex.sikkermobil.events.SimChangeEvent", "members/no.talrimex.sikkermobil.events.StatusEvent", "members/no.talrimex.sikkermobil.events.TimeEvent", "members/no.talrimex.sikkermobil.events.UnbootstrapEvent", "members/no.talrimex.sikkermobil.events.UninstallEvent", "members/no.talrimex.sikkermobil.events.UpgradeEvent", "members/no.talrimex.sikkermobil.events.WifiEvent", "members/no.talrimex.sikkermobil.events.WipeExternalEvent", "members/no.talrimex.sikkermobil.events.WipeInternalEvent", "members/no.talrimex.sikkermobil.receiver.OnAlarmReceiver", "members/no.talrimex.sikkermobil.receiver.WifiReceiver", "members/com.garravel.android.aidl.TDCommunicationService", "members/no.evromex.fmdm.customviews.ResetSecuritycodePreference", "members/no.talrimex.sikkermobil.global.InstallQueue", "members/no.talrimex.sikkermobil.global.UninstallQueue", "members/no.talrimex.sikkermobil.events.GetTaskSuccessEvent", "members/no.talrimex.sikkermobil.events.PushInitEvent", "members/no.talrimex.sikkermobil.global.Config", "members/no.talrimex.sikkermobil.receiver.OnUserPresent", "members/no.talrimex.sikkermobil.helpers.ScheduleHelper", "members/no.talrimex.sikkermobil.global.Functions", "members/no.talrimex.sikkermobil.dm.DeviceManager", "members/no.evromex.fmdm.models.request.GetTaskRequest", "members/no.evromex.fmdm.models.request.ReportRequest", "members/no.evromex.fmdm.models.request.WebRootApkChangeReport", "members/no.evromex.fmdm.models.request.EnrollRequest", "members/no.talrimex.sikkermobil.receiver.DeviceAdmin", "members/no.evromex.fmdm.models.request.FinalizeEnrollRequest", "members/no.evromex.fmdm.models.request.GetStatusRequest", "members/no.evromex.fmdm.models.request.PerformActionRequest", "members/no.evromex.fmdm.models.request.GetApplicationsRequest", "members/no.evromex.fmdm.models.request.LongPINRequest", "members/no.evromex.fmdm.models.request.SendLongPinRequest", "members/no.talrimex.sikkermobil.receiver.OnPhoneStateReceiver", "members/no.evromex.fmdm.models.request.MonaAuthenticationRequest", "members/no.talrimex.sikkermobil.wizard.ActivityWizard", "members/no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepCustomerService", "members/no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepFinish", "members/no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepWelcome", "members/no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepAntivirus", "members/no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepMoreDevices", "members/no.talrimex.sikkermobil.wizard.steps.FragmentWelcome", "members/no.talrimex.sikkermobil.wizard.steps.FragmentGoogle", "members/no.talrimex.sikkermobil.wizard.steps.FragmentRegister", "members/no.talrimex.sikkermobil.wizard.steps.FragmentOTP", "members/no.talrimex.sikkermobil.wizard.steps.FragmentDeviceadmin", "members/no.talrimex.sikkermobil.wizard.steps.FragmentScreenLock", "members/no.talrimex.sikkermobil.wizard.steps.FragmentSecurity", "members/no.talrimex.sikkermobil.wizard.steps.FragmentSecurityConfirm", "members/no.evromex.fmdm.models.request.ValidateOTPRequest", "members/no.talrimex.sikkermobil.events.StatusDataUpdatedEvent", "members/no.talrimex.sikkermobil.FragmentDevices", "members/no.talrimex.sikkermobil.ActivityDeviceInfo", "members/no.talrimex.sikkermobil.webroot.MyScannerListener", "members/no.evromex.fmdm.models.request.WebrootReportRequest", "members/no.evromex.fmdm.models.DeviceItem", "members/no.talrimex.sikkermobil.ActivityPerformAction", "members/no.evromex.fmdm.models.request.ResetSecurityCodeRequest", "members/no.evromex.fmdm.models.SimItem", "members/no.talrimex.sikkermobil.ActivityRiskDetails", "members/no.talrimex.sikkermobil.ActivityAntiVirus", "members/no.evromex.fmdm.models.request.DownloadFileRequest", "members/no.talrimex.sikkermobil.ActivityAppReputation", "members/no.talrimex.sikkermobil.ActivityAppReputationDetails", "members/no.talrimex.sikkermobil.ActivityPreferences", "members/no.evromex.fmdm.customviews.ResetSecuritycodePreference", "members/no.evromex.fmdm.models.request.RegisterSecureEmailRequest", "members/no.evromex.fmdm.customviews.SecureEmailPreference", "members/no.evromex.fmdm.models.VirusItem", "members/no.talrimex.sikkermobil.ActivityVirusDetails", "members/no.evromex.fmdm.models.request.GetELMLicenseRequest", "members/no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest", "members/no.talrimex.sikkermobil.FMDMApplication", "members/no.evromex.fmdm.models.request.InstallAppRequest", "members/no.talrimex.sikkermobil.events.ExchangeEvent", "members/no.talrimex.sikkermobil.receiver.LicenseStatusReceiver", "members/no.evromex.fmdm.customviews.ChangeSecuritycodePreference", "members/no.talrimex.sikkermobil.receiver.HandoverRequestReceiver", "members/no.talrimex.sikkermobil.receiver.HandoverResponseReceiver", "members/no.talrimex.sikkermobil.receiver.LocalUnbootstrapRequestReceiver", "members/no.talrimex.sikkermobil.receiver.LocalUnbootstrapResponseReceiver", "members/no.talrimex.sikkermobil.receiver.IsActiveBroadcastReceiver", "members/no.talrimex.sikkermobil.receiver.OnExchangeAccountAdded", "members/no.evromex.fmdm.models.request.LocationRequest", "members/no.talrimex.sikkermobil.ActivityLocation", "members/no.talrimex.sikkermobil.events.LocateEvent", "members/no.evromex.fmdm.models.request.LocationUpdateRequest", "members/no.talrimex.sikkermobil.wizard.steps.FragmentEula", "members/no.evromex.fmdm.models.EulaItem", "members/no.talrimex.sikkermobil.ActivityWebview", "members/no.evromex.fmdm.models.request.EulaReport", "members/no.evromex.fmdm.models.request.LocationReport", "members/no.talrimex.sikkermobil.ActivityEula",  };
  /**
   * Empty, so no class gets static fields injected from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };
  /**
   * Empty, so the module pulls in no other modules and all its dependencies must be bound by
   * itself or by the graph it joins.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {

  };

  public AndroidModule$$ModuleAdapter() {
    // Arguments after INCLUDES are the overrides, complete and library flags. False, true and true
    // mean the module replaces no existing bindings, claims to satisfy all its own dependencies,
    // and may leave some bindings unused without a graph error.
    super(no.talrimex.sikkermobil.AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Adds every provided key to the group, in the same order the provider methods appear in
   * AndroidModule. A key contributed twice by different modules would clash here, so each key
   * string below has to match exactly one provider.
   */
  @Override
   public void getBindings(BindingsGroup map, no.talrimex.sikkermobil.AndroidModule module) {
    // The key combines the AppContext qualifier and the Context type. Every adapter that needs the
    // application context requests this exact string, so a change to the qualifier must be made in
    // all four places that spell it.
    map.contributeProvidesBinding("@no.talrimex.sikkermobil.AppContext()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.helpers.ILog", new ProvideLoggerProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", new ProvideBusProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.global.Config", new ProvideConfigProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.dm.DeviceManager", new ProvideDeviceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.helpers.FileCache", new ProvideFileCacheProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.helpers.ScheduleHelper", new ProvideScheduleHelperProvidesAdapter(module));
    map.contributeProvidesBinding("no.talrimex.sikkermobil.global.Functions", new ProvideFunctionsProvidesAdapter(module));
  }

  /**
   * Binding for the qualified application Context. It has no parameters, so it keeps the default
   * attach and getDependencies, which request nothing.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    /**
     * The module instance that answers get. It is fixed at construction, so the adapter always
     * calls the module it was created with.
     */
    private final no.talrimex.sikkermobil.AndroidModule module;

    public ProvideApplicationContextProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      // The second argument, true, marks this as a singleton binding, matching @Singleton on
      // provideApplicationContext. The last two name the provider method, which the graph can use
      // when it reports errors.
      super("@no.talrimex.sikkermobil.AppContext()/android.content.Context", true, "no.talrimex.sikkermobil.AndroidModule", "provideApplicationContext");
      this.module = module;
      // Marks the binding as library, like every adapter here, so it may go unused in a graph
      // without failing validation.
      setLibrary(true);
    }

    /**
     * Calls the module on each invocation; caching for the singleton flag is left to the graph
     * that wraps this binding.
     */
    @Override
    public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * Binding for ILog, which needs the application context to decide whether to build a logger at
   * all.
   */
  public static final class ProvideLoggerProvidesAdapter extends ProvidesBinding<ILog>
      implements Provider<ILog> {
    private final no.talrimex.sikkermobil.AndroidModule module;
    /**
     * Null until attach runs. A get before linking would throw a NullPointerException here.
     */
    private Binding<Context> context;

    public ProvideLoggerProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      super("no.talrimex.sikkermobil.helpers.ILog", true, "no.talrimex.sikkermobil.AndroidModule", "provideLogger");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the context binding by its qualified key. AndroidModule is passed as the type
      // that requires it, and this adapter's class loader is used to find any further adapters.
      // The cast is unchecked and relies on the key naming a Context.
      context = (Binding<Context>) linker.requestBinding("@no.talrimex.sikkermobil.AppContext()/android.content.Context", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
    }

    /**
     * Reporting the context binding as a get-dependency lets the graph check that it exists and
     * detect cycles before any value is built.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public ILog get() {
      // Reads the context first, then lets the module choose. The result may be null when logging
      // is switched off in resources.
      return module.provideLogger(context.get());
    }
  }

  /**
   * Binding for the MainThreadBus. It has no parameters, so nothing is linked.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<MainThreadBus>
      implements Provider<MainThreadBus> {
    private final no.talrimex.sikkermobil.AndroidModule module;

    public ProvideBusProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      super("no.talrimex.sikkermobil.eventbus.MainThreadBus", true, "no.talrimex.sikkermobil.AndroidModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Singleton, so the graph is expected to hand every consumer the same bus instance; get alone
     * would create a new one each call.
     */
    @Override
    public MainThreadBus get() {
      return module.provideBus();
    }
  }

  /**
   * Binding for Config. Several other adapters depend on it, so it must link before DeviceManager,
   * ScheduleHelper and Functions can produce values.
   */
  public static final class ProvideConfigProvidesAdapter extends ProvidesBinding<Config>
      implements Provider<Config> {
    private final no.talrimex.sikkermobil.AndroidModule module;

    public ProvideConfigProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      super("no.talrimex.sikkermobil.global.Config", true, "no.talrimex.sikkermobil.AndroidModule", "provideConfig");
      this.module = module;
      setLibrary(true);
    }

    /**
     * No dependencies: Config is built from nothing the graph supplies.
     */
    @Override
    public Config get() {
      return module.provideConfig();
    }
  }

  /**
   * Binding for DeviceManager, the only adapter here with two dependencies: the application
   * context and Config.
   */
  public static final class ProvideDeviceManagerProvidesAdapter extends ProvidesBinding<DeviceManager>
      implements Provider<DeviceManager> {
    private final no.talrimex.sikkermobil.AndroidModule module;
    /**
     * Both dependency fields stay null until attach; get reads both, so it cannot run before
     * linking.
     */
    private Binding<Context> context;
    private Binding<Config> config;

    public ProvideDeviceManagerProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      super("no.talrimex.sikkermobil.dm.DeviceManager", true, "no.talrimex.sikkermobil.AndroidModule", "provideDeviceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@no.talrimex.sikkermobil.AppContext()/android.content.Context", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
      // Config is requested unqualified, so any binding registered under the plain Config key
      // satisfies it.
      config = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
    }

    /**
     * Both dependencies go into getBindings and none into injectMembersBindings, because they are
     * passed as method arguments rather than injected into fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(config);
    }

    @Override
    public DeviceManager get() {
      // Arguments are read in the same order as the provider method's parameters, context then
      // config; swapping them would fail to compile because the types differ.
      return module.provideDeviceManager(context.get(), config.get());
    }
  }

  /**
   * Binding for FileCache, built from the application context alone.
   */
  public static final class ProvideFileCacheProvidesAdapter extends ProvidesBinding<FileCache>
      implements Provider<FileCache> {
    private final no.talrimex.sikkermobil.AndroidModule module;
    private Binding<Context> context;

    public ProvideFileCacheProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      super("no.talrimex.sikkermobil.helpers.FileCache", true, "no.talrimex.sikkermobil.AndroidModule", "provideFileCache");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Same linking as the logger adapter: one request for the qualified context key.
     */
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@no.talrimex.sikkermobil.AppContext()/android.content.Context", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * Delegates to the module; the singleton flag passed in the constructor lets the graph keep
     * the first result.
     */
    @Override
    public FileCache get() {
      return module.provideFileCache(context.get());
    }
  }

  /**
   * Binding for ScheduleHelper. It depends on Config and ILog, so it transitively depends on the
   * application context through the logger.
   */
  public static final class ProvideScheduleHelperProvidesAdapter extends ProvidesBinding<ScheduleHelper>
      implements Provider<ScheduleHelper> {
    private final no.talrimex.sikkermobil.AndroidModule module;
    private Binding<Config> config;
    private Binding<ILog> logger;

    public ProvideScheduleHelperProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      // False here, unlike the singleton adapters above, matches provideScheduleHelper having no
      // @Singleton. Each request for ScheduleHelper therefore gets a new instance.
      super("no.talrimex.sikkermobil.helpers.ScheduleHelper", false, "no.talrimex.sikkermobil.AndroidModule", "provideScheduleHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      config = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
      // The logger binding may yield null, and this adapter passes that value on unchanged.
      logger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
      getBindings.add(logger);
    }

    /**
     * For example, with local logging disabled, logger.get() returns null and the module builds
     * ScheduleHelper with a null logger.
     */
    @Override
    public ScheduleHelper get() {
      return module.provideScheduleHelper(config.get(), logger.get());
    }
  }

  /**
   * Binding for Functions, built from Config alone.
   */
  public static final class ProvideFunctionsProvidesAdapter extends ProvidesBinding<Functions>
      implements Provider<Functions> {
    private final no.talrimex.sikkermobil.AndroidModule module;
    private Binding<Config> config;

    public ProvideFunctionsProvidesAdapter(no.talrimex.sikkermobil.AndroidModule module) {
      // Not a singleton, matching provideFunctions, so every injection point that asks for
      // Functions receives its own instance sharing the one Config.
      super("no.talrimex.sikkermobil.global.Functions", false, "no.talrimex.sikkermobil.AndroidModule", "provideFunctions");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same Config key as the other adapters, so all of them resolve to the one Config binding.
      config = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", no.talrimex.sikkermobil.AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
    }

    @Override
    public Functions get() {
      // Called once per request because the binding is not singleton; the Config passed in is the
      // shared singleton.
      return module.provideFunctions(config.get());
    }
  }
}
