package no.talrimex.sikkermobil.eventbus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.helpers.ILog;

/**
 * A binding for EnrollService. Can create new instances of EnrollService
 * and inject the members of existing instances.
 */
public final class EnrollService$$InjectAdapter extends Binding<EnrollService> implements Provider<EnrollService>, MembersInjector<EnrollService> {

    private Binding<MainThreadBus> mBus;
    private Binding<ILog> mLogger;

    public EnrollService$$InjectAdapter() {
        // The first key lets the graph create new instances, and the second lets it inject fields
        // into existing ones.
        super("no.talrimex.sikkermobil.eventbus.EnrollService", "members/no.talrimex.sikkermobil.eventbus.EnrollService", false, no.talrimex.sikkermobil.eventbus.EnrollService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Bindings are looked up by fully qualified class name, so renaming or moving
        // MainThreadBus or ILog must be matched in these strings.
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", EnrollService.class, getClass().getClassLoader());
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", EnrollService.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are field dependencies only, as EnrollService has a no-argument constructor.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mLogger);
    }

    /**
     * Creates a new instance of the injected class, and injects its member
     * fields.
     */
    @Override
    public no.talrimex.sikkermobil.eventbus.EnrollService get() {
        // The constructor already needs mBus to register itself, so it obtains its fields before
        // injectMembers sets them again here.
        no.talrimex.sikkermobil.eventbus.EnrollService result = new no.talrimex.sikkermobil.eventbus.EnrollService();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the member fields specified by this Binding's dependencies.
     */
    @Override
    public void injectMembers(EnrollService object) {
        object.mBus = mBus.get();
        object.mLogger = mLogger.get();
    }

}
