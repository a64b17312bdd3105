/*
 * Binding for LongPINRequest that both constructs instances and injects Config into them. attach
 * resolves Config through the linker, and getDependencies reports it as a member dependency. get
 * builds the object with its no-argument constructor and then runs injectMembers on it, so the
 * field is set by this adapter as well as by the constructor's own inject call.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;

public final class LongPINRequest$$InjectAdapter extends Binding<LongPINRequest> implements Provider<LongPINRequest>, MembersInjector<LongPINRequest> {
  private Binding<Config> mConfig;

  public LongPINRequest$$InjectAdapter() {
    super("no.evromex.fmdm.models.request.LongPINRequest", "members/no.evromex.fmdm.models.request.LongPINRequest", false, LongPINRequest.class);
  }

  @Override
  public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", LongPINRequest.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
  }

  @Override
  public LongPINRequest get() {
    // The constructor runs before injectMembers, so anything the constructor reads from mConfig
    // depends on its own inject call.
    LongPINRequest result = new LongPINRequest();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LongPINRequest object) {
    object.mConfig = mConfig.get();
  }

}
