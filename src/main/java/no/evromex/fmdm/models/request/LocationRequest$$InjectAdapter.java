/*
 * Member-injection binding for LocationRequest: attach looks up the Config binding through the
 * linker, and getDependencies reports it so the graph can check it. injectMembers then copies the
 * current Config instance into the request's field. With a null provider key it can only fill an
 * object that already exists and never builds one.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.global.Config;

public final class LocationRequest$$InjectAdapter extends Binding<LocationRequest> implements MembersInjector<LocationRequest> {
  private Binding<Config> mConfig;

  public LocationRequest$$InjectAdapter() {
    super(null, "members/no.evromex.fmdm.models.request.LocationRequest", false, LocationRequest.class);
  }

  @Override
  public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", LocationRequest.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
  }

  @Override
  public void injectMembers(LocationRequest object) {
    // Valid only after attach has run, because mConfig stays null until the linker resolves it.
    object.mConfig = mConfig.get();
  }

}
