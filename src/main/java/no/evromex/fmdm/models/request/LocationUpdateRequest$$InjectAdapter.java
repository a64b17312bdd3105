/*
 * Member-injection binding for LocationUpdateRequest that supplies its single Config field. attach
 * resolves the binding by key through the linker, getDependencies lists it for graph validation,
 * and injectMembers assigns the resolved instance. The null provider key means the graph cannot
 * construct this type, because its constructor takes arguments.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.global.Config;

public final class LocationUpdateRequest$$InjectAdapter extends Binding<LocationUpdateRequest> implements MembersInjector<LocationUpdateRequest> {
  private Binding<Config> mConfig;

  public LocationUpdateRequest$$InjectAdapter() {
    super(null, "members/no.evromex.fmdm.models.request.LocationUpdateRequest", false, LocationUpdateRequest.class);
  }

  @Override
  public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", LocationUpdateRequest.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
  }

  @Override
  public void injectMembers(LocationUpdateRequest object) {
    // Requires attach to have run first, otherwise mConfig is still null here.
    object.mConfig = mConfig.get();
  }

}
