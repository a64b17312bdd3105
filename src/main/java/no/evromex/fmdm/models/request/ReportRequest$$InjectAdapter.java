package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * A binding for {@link ReportRequest}'s injected members.
 */
@SuppressWarnings("all")
public final class ReportRequest$$InjectAdapter extends Binding<ReportRequest>
    implements MembersInjector<ReportRequest> {
  /**
   * These are resolved in attach(). Calling get() on them is valid only after the linker has
   * linked this binding.
   */
  private Binding<Config> mConfig;
  private Binding<Functions> mFunctions;

  public ReportRequest$$InjectAdapter() {
    // The null provide key means members injection only: the graph never constructs a
    // ReportRequest, it only fills the fields of one built elsewhere. The false marks the binding
    // as not a singleton.
    super(null, "members/no.evromex.fmdm.models.request.ReportRequest", false, ReportRequest.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bindings are looked up by fully qualified class-name strings, so moving or renaming Config
    // or Functions must be matched here.
    mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", ReportRequest.class, getClass().getClassLoader());
    mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", ReportRequest.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   *
   * @param getBindings members to receive {@link Linker#requestBinding}
   * @param injectMembersBindings members to receive {@link Linker#requestBinding}
   * for members injections.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are listed. getBindings stays empty because there is no
    // constructor dependency.
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mFunctions);
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(ReportRequest object) {
    // Each call replaces whatever the fields held before.
    object.mConfig = mConfig.get();
    object.mFunctions = mFunctions.get();
  }
}
