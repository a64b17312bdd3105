/*
 * Binding for MonaAuthenticationRequest that can build instances and inject three fields: Config,
 * DeviceManager and Functions. attach resolves each by key through the linker, and getDependencies
 * adds all three to the member-injection set so the graph can validate them before use. get calls
 * the no-argument constructor and then injectMembers, which assigns each resolved instance to the
 * matching field. The order of the three assignments in injectMembers does not matter, since each
 * is independent.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

public final class MonaAuthenticationRequest$$InjectAdapter extends Binding<MonaAuthenticationRequest> implements Provider<MonaAuthenticationRequest>, MembersInjector<MonaAuthenticationRequest> {
  private Binding<Config> mConfig;
  private Binding<DeviceManager> mDeviceManager;
  private Binding<Functions> mFunctions;

  public MonaAuthenticationRequest$$InjectAdapter() {
    super("no.evromex.fmdm.models.request.MonaAuthenticationRequest", "members/no.evromex.fmdm.models.request.MonaAuthenticationRequest", false, MonaAuthenticationRequest.class);
  }

  /**
   * All three bindings must be resolved here before get or injectMembers is called, or their get
   * calls will fail on a null binding.
   */
  @Override
  public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", MonaAuthenticationRequest.class, getClass().getClassLoader());
    mDeviceManager = (Binding<DeviceManager>)linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", MonaAuthenticationRequest.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>)linker.requestBinding("no.talrimex.sikkermobil.global.Functions", MonaAuthenticationRequest.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mDeviceManager);
    injectMembersBindings.add(mFunctions);
  }

  @Override
  public MonaAuthenticationRequest get() {
    // The constructor itself requests injection and uses Config and Functions, so those fields are
    // already set when injectMembers runs again here.
    MonaAuthenticationRequest result = new MonaAuthenticationRequest();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MonaAuthenticationRequest object) {
    object.mConfig = mConfig.get();
    object.mDeviceManager = mDeviceManager.get();
    object.mFunctions = mFunctions.get();
  }

}
