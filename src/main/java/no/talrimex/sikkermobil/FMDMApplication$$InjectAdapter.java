/*
 * Lets the injection graph create FMDMApplication instances and fill their mFunctions and mBus
 * fields. attach has to run first: it asks the linker for the Functions and MainThreadBus
 * bindings. getDependencies then reports both as member-injection dependencies. get builds the
 * application with its no-argument constructor and passes it to injectMembers, which takes one
 * value from each binding.
 */
package no.talrimex.sikkermobil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Functions;

/**
 * A binding for {@code no.talrimex.sikkermobil.FMDMApplication} that
 * supports injecting members and delegates to a provider.
 */
@SuppressWarnings("all")
public final class FMDMApplication$$InjectAdapter extends Binding<FMDMApplication>
        implements Provider<FMDMApplication>, MembersInjector<FMDMApplication> {
  private Binding<Functions> mFunctions;
  private Binding<MainThreadBus> mBus;

  public FMDMApplication$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name after "members/". The
    // false marks this binding as not a singleton, so each get builds a new instance.
    super("no.talrimex.sikkermobil.FMDMApplication", "members/no.talrimex.sikkermobil.FMDMApplication", false, FMDMApplication.class);
  }

  @Override
  public void attach(Linker linker) {
    mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", FMDMApplication.class, getClass().getClassLoader());
    mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", FMDMApplication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFunctions);
    injectMembersBindings.add(mBus);
  }

  @Override
  public FMDMApplication get() {
    FMDMApplication result = new FMDMApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FMDMApplication object) {
    object.mFunctions = mFunctions.get();
    object.mBus = mBus.get();
  }

}
