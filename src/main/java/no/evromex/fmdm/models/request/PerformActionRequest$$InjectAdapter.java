/*
 * Binding for PerformActionRequest that constructs instances and injects Config and Functions into
 * them. attach looks up both bindings through the linker, getDependencies reports both as member
 * dependencies, and get calls the no-argument constructor followed by injectMembers. injectMembers
 * then assigns each resolved instance to its field.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

public final class PerformActionRequest$$InjectAdapter extends Binding<PerformActionRequest> implements Provider<PerformActionRequest>, MembersInjector<PerformActionRequest> {
  private Binding<Config> mConfig;
  private Binding<Functions> mFunctions;

  public PerformActionRequest$$InjectAdapter() {
    super("no.evromex.fmdm.models.request.PerformActionRequest", "members/no.evromex.fmdm.models.request.PerformActionRequest", false, PerformActionRequest.class);
  }

  /**
   * This must run before get or injectMembers, since both read the bindings set here.
   */
  @Override
  public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", PerformActionRequest.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>)linker.requestBinding("no.talrimex.sikkermobil.global.Functions", PerformActionRequest.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mFunctions);
  }

  @Override
  public PerformActionRequest get() {
    // The constructor already requests injection and reads mConfig, so by this point the fields
    // hold values and are assigned again.
    PerformActionRequest result = new PerformActionRequest();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PerformActionRequest object) {
    object.mConfig = mConfig.get();
    object.mFunctions = mFunctions.get();
  }

}
