/*
 * Supplies Dagger with TDCommunicationService instances and fills their injected Config and
 * MainThreadBus fields. The linker calls attach to look up the two dependency bindings by key.
 * getDependencies reports them as members-injection dependencies. get creates an instance and
 * passes it to injectMembers. attach must run before get or injectMembers, because both read the
 * bindings it stores.
 */
package com.garravel.android.aidl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;

public final class TDCommunicationService$$InjectAdapter extends Binding<TDCommunicationService> implements Provider<TDCommunicationService>, MembersInjector<TDCommunicationService> {
  private Binding<Config> mConfig;
  private Binding<MainThreadBus> mBus;

  public TDCommunicationService$$InjectAdapter() {
    // The binding is registered under both the class key and the members/ key and is not a
    // singleton. Each get call therefore yields a new service object.
    super("com.garravel.android.aidl.TDCommunicationService", "members/com.garravel.android.aidl.TDCommunicationService", NOT_SINGLETON, TDCommunicationService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", TDCommunicationService.class, getClass().getClassLoader());
    mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", TDCommunicationService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mBus);
  }

  @Override
  public TDCommunicationService get() {
    TDCommunicationService result = new TDCommunicationService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TDCommunicationService object) {
    object.mConfig = mConfig.get();
    object.mBus = mBus.get();
  }
}
