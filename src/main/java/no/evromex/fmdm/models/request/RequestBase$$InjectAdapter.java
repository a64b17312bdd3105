package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * A binding for {@link RequestBase} and its injected members.
 */
@SuppressWarnings("all")
public final class RequestBase$$InjectAdapter extends Binding<RequestBase>
    implements Provider<RequestBase>, MembersInjector<RequestBase> {
  /**
   * These are filled in attach(). get() and injectMembers() may use them only after linking.
   */
  private Binding<Config> mConfig;
  private Binding<DeviceManager> mDeviceManager;
  private Binding<Functions> mFunctions;

  public RequestBase$$InjectAdapter() {
    // Having both a provide key and a members key lets the graph create RequestBase instances as
    // well as inject existing ones. The false marks the binding as not a singleton, so every get()
    // returns a new object.
    super("no.evromex.fmdm.models.request.RequestBase", "members/no.evromex.fmdm.models.request.RequestBase", false, RequestBase.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Each binding is looked up by a fully qualified class-name string. A moved or renamed class
    // must be matched in these strings.
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", RequestBase.class, getClass().getClassLoader());
    mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", RequestBase.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", RequestBase.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   *
   * @param getBindings members to receive {@link Linker#requestBinding}
   * @param injectMembersBindings members to receive {@link Linker#requestBinding}
   * for members injections.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are listed. getBindings stays empty because the
    // constructor takes no injected parameters.
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mDeviceManager);
    injectMembersBindings.add(mFunctions);
  }

  /**
   * Returns a new, injected object for this binding.
   */
  @Override public RequestBase get() {
    // The constructor already injects itself through the application graph. injectMembers then
    // assigns the three fields again from these bindings.
    RequestBase result = new RequestBase();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(RequestBase object) {
    // Each call replaces whatever the fields held before.
    object.mConfig = mConfig.get();
    object.mDeviceManager = mDeviceManager.get();
    object.mFunctions = mFunctions.get();
  }
}
