package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;

/**
 * A binding for {@link ResetSecurityCodeRequest} and its injected members.
 */
@SuppressWarnings("all")
public final class ResetSecurityCodeRequest$$InjectAdapter extends Binding<ResetSecurityCodeRequest>
    implements Provider<ResetSecurityCodeRequest>, MembersInjector<ResetSecurityCodeRequest> {
  /**
   * Filled in attach() before injectMembers() or get() can use it.
   */
  private Binding<Config> mConfig;

  public ResetSecurityCodeRequest$$InjectAdapter() {
    // Having both a provide key and a members key lets the graph create instances too. The false
    // means no singleton, so each get() builds a new request.
    super("no.evromex.fmdm.models.request.ResetSecurityCodeRequest", "members/no.evromex.fmdm.models.request.ResetSecurityCodeRequest", false, ResetSecurityCodeRequest.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Looked up by the fully qualified name string, which must follow any move or rename of
    // Config.
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", ResetSecurityCodeRequest.class, getClass().getClassLoader());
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
  @Override public ResetSecurityCodeRequest get() {
    // The constructor already injects itself, so mConfig is assigned twice. The Config values it
    // read are already copied into the request.
    ResetSecurityCodeRequest result = new ResetSecurityCodeRequest();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(ResetSecurityCodeRequest object) {
    object.mConfig = mConfig.get();
  }
}
