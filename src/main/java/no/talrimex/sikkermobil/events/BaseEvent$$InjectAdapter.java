/*
 * Lets Dagger create BaseEvent objects and fill the seven @Inject fields of an existing one. The
 * linker calls attach first, which looks up one binding per field by class-name key.
 * getDependencies then reports those bindings. get and injectMembers read values from them, so
 * both need attach to have run. get builds the object with the no-arg constructor, then hands it
 * to injectMembers.
 */
package no.talrimex.sikkermobil.events;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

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
 * A {@code dagger.Binding} implementation which constructs {@link no.talrimex.sikkermobil.events.BaseEvent}
 * through its no-arg constructor and injects its {@code Inject} annotated fields.
 */
public final class BaseEvent$$InjectAdapter extends Binding<BaseEvent> implements Provider<BaseEvent>, MembersInjector<BaseEvent> {
  private Binding<ILog> mLogger;
  private Binding<MainThreadBus> mBus;
  private Binding<Config> mConfig;
  private Binding<DeviceManager> mDeviceManager;
  private Binding<Functions> mFunctions;
  private Binding<ScheduleHelper> mScheduleHelper;
  private Binding<FileCache> mFileCache;

  public BaseEvent$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a non-singleton flag (so each
    // get call returns a new BaseEvent), and the class the binding belongs to.
    super("no.talrimex.sikkermobil.events.BaseEvent", "members/no.talrimex.sikkermobil.events.BaseEvent", false, BaseEvent.class);
  }

  /**
   * Used internally to link bindings for the injected fields.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's type. BaseEvent.class is passed as the
    // class that asks for the binding, so a failed lookup can name it.
    mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", BaseEvent.class, getClass().getClassLoader());
    mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", BaseEvent.class, getClass().getClassLoader());
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", BaseEvent.class, getClass().getClassLoader());
    mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", BaseEvent.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", BaseEvent.class, getClass().getClassLoader());
    mScheduleHelper = (Binding<ScheduleHelper>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ScheduleHelper", BaseEvent.class, getClass().getClassLoader());
    mFileCache = (Binding<FileCache>) linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache", BaseEvent.class, getClass().getClassLoader());
  }

  /**
   * Used internally to report the bindings needed for member injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members set and none into the get set, because the
    // constructor takes no arguments and only the fields need values.
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mDeviceManager);
    injectMembersBindings.add(mFunctions);
    injectMembersBindings.add(mScheduleHelper);
    injectMembersBindings.add(mFileCache);
  }

  /**
   * Returns a fully-injected instance of {@link no.talrimex.sikkermobil.events.BaseEvent}.
   */
  @Override public BaseEvent get() {
    BaseEvent result = new BaseEvent();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members of {@link no.talrimex.sikkermobil.events.BaseEvent} on the provided instance.
   */
  @Override public void injectMembers(BaseEvent object) {
    // The fields are package-private, so this adapter in the same package can assign them
    // directly. Each value comes from its linked binding's get.
    object.mLogger = mLogger.get();
    object.mBus = mBus.get();
    object.mConfig = mConfig.get();
    object.mDeviceManager = mDeviceManager.get();
    object.mFunctions = mFunctions.get();
    object.mScheduleHelper = mScheduleHelper.get();
    object.mFileCache = mFileCache.get();
  }
}
