/*
 * Lets Dagger fill the injected fields of a RegisterSecureEmailRequest that already exists. It has
 * no get method and passes null as the provide key, so it serves only field injection through the
 * members/ key. attach resolves bindings for Config, Functions and DeviceManager, getDependencies
 * reports them, and injectMembers then copies one value from each into the object.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * Injection adapter. Dagger will find and call this class automatically at runtime.
 */
public final class RegisterSecureEmailRequest$$InjectAdapter extends Binding<RegisterSecureEmailRequest> 
                                          implements MembersInjector<RegisterSecureEmailRequest> {
  private Binding<Config> mConfig;
  private Binding<Functions> mFunctions;
  private Binding<DeviceManager> mDeviceManager;

  public RegisterSecureEmailRequest$$InjectAdapter() {
    // Because the first key is null, the linker can ask this binding only to inject members, never
    // to supply the object itself.
    super(null, "members/no.evromex.fmdm.models.request.RegisterSecureEmailRequest", false, RegisterSecureEmailRequest.class);
  }
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", RegisterSecureEmailRequest.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>)linker.requestBinding("no.talrimex.sikkermobil.global.Functions", RegisterSecureEmailRequest.class, getClass().getClassLoader());
    mDeviceManager = (Binding<DeviceManager>)linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", RegisterSecureEmailRequest.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mFunctions);
    injectMembersBindings.add(mDeviceManager);
  }
  /**
   * This must run after attach; until then all three binding fields are null and each get call
   * here would throw.
   */
  @Override public void injectMembers(RegisterSecureEmailRequest object) {
    object.mConfig = mConfig.get();
    object.mFunctions = mFunctions.get();
    object.mDeviceManager = mDeviceManager.get();
  }
}
