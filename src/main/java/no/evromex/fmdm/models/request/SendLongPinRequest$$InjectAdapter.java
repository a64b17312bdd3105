package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;

/**
 * A binding for {@link SendLongPinRequest} and its injected members.
 */
@SuppressWarnings("all")
public final class SendLongPinRequest$$InjectAdapter extends Binding<SendLongPinRequest>
    implements Provider<SendLongPinRequest>, MembersInjector<SendLongPinRequest> {
  /**
   * Filled in attach() before get() or injectMembers() may use it.
   */
  private Binding<Config> mConfig;

  public SendLongPinRequest$$InjectAdapter() {
    // Having both keys lets the graph create and inject instances. The false means not a
    // singleton, so each get() returns a fresh request.
    super("no.evromex.fmdm.models.request.SendLongPinRequest", "members/no.evromex.fmdm.models.request.SendLongPinRequest", false, SendLongPinRequest.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Looked up by the fully qualified name string, which must follow any move or rename of
    // Config.
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", SendLongPinRequest.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   *
   * @param getBindings members to receive {@link Linker#requestBinding}
   * @param injectMembersBindings members to receive {@link Linker#requestBinding}
   * for members injections.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a member-injection dependency. getBindings stays empty because the constructor takes no
    // injected parameters.
    injectMembersBindings.add(mConfig);
  }

  /**
   * Returns a new, injected object for this binding.
   */
  @Override public SendLongPinRequest get() {
    // The constructor already injects itself and reads Config. injectMembers then reassigns
    // mConfig only.
    SendLongPinRequest result = new SendLongPinRequest();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(SendLongPinRequest object) {
    object.mConfig = mConfig.get();
  }
}
