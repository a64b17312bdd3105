package no.evromex.fmdm.models;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * A {@link dagger.internal.Binding Binding<T>} implementation
 * which uses field injection to inject instances of <code>DeviceItem</code>.
 *
 * @see dagger.ObjectGraph
 */
public final class DeviceItem$$InjectAdapter extends Binding<DeviceItem> implements MembersInjector<DeviceItem> {
  private Binding<MainThreadBus> mBus;
  private Binding<Config> mConfig;
  private Binding<DeviceManager> mDeviceManager;
  private Binding<Functions> mFunctions;

  public DeviceItem$$InjectAdapter() {
    // The provide key is null, so this binding only injects fields into objects created with new
    // and never builds a DeviceItem itself. The instances are not singletons.
    super(null, "members/no.evromex.fmdm.models.DeviceItem", false, DeviceItem.class);
  }

  /**
   * Used internally by ObjectGraphs to bind reflective fields to this object.
   *
   * @param linker required to link members fields.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names. Moving or renaming a dependency type must be matched
    // here, or linking fails.
    mBus = (Binding<MainThreadBus>)linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", DeviceItem.class, getClass().getClassLoader());
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", DeviceItem.class, getClass().getClassLoader());
    mDeviceManager = (Binding<DeviceManager>)linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", DeviceItem.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>)linker.requestBinding("no.talrimex.sikkermobil.global.Functions", DeviceItem.class, getClass().getClassLoader());
  }

  /**
   * Bind locally to injected field variables.
   *
   * @param get unused.
   * @param setPrim set to populate with the member bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> setPrim) {
    // All four bindings are listed so the graph links them before injectMembers runs.
    setPrim.add(mBus);
    setPrim.add(mConfig);
    setPrim.add(mDeviceManager);
    setPrim.add(mFunctions);
  }

  /**
   * Injects the dependencies into the fields of the object.
   *
   * @param object instance to inject members to.
   */
  @Override
  public void injectMembers(DeviceItem object) {
    // Fields are assigned directly, which needs the injected fields in DeviceItem to stay
    // non-private and in this package.
    object.mBus = mBus.get();
    object.mConfig = mConfig.get();
    object.mDeviceManager = mDeviceManager.get();
    object.mFunctions = mFunctions.get();
  }

}
