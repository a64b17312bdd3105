package no.talrimex.sikkermobil.eventbus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.ILog;

/**
 * A binding for GcmRegisterService. Can create new instances of
 * GcmRegisterService and inject the members of existing instances.
 */
public final class GcmRegisterService$$InjectAdapter extends Binding<GcmRegisterService> implements Provider<GcmRegisterService>, MembersInjector<GcmRegisterService> {

    private Binding<MainThreadBus> mBus;
    private Binding<ILog> mLogger;
    private Binding<Functions> mFunctions;

    public GcmRegisterService$$InjectAdapter() {
        // The first key lets the graph create new instances, and the second lets it inject fields
        // into existing ones.
        super("no.talrimex.sikkermobil.eventbus.GcmRegisterService", "members/no.talrimex.sikkermobil.eventbus.GcmRegisterService", false, no.talrimex.sikkermobil.eventbus.GcmRegisterService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Bindings are looked up by fully qualified class name, so moving MainThreadBus, ILog or
        // Functions must be matched in these strings.
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", GcmRegisterService.class, getClass().getClassLoader());
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", GcmRegisterService.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", GcmRegisterService.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field dependencies, since GcmRegisterService has a no-argument
        // constructor.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mLogger);
        injectMembersBindings.add(mFunctions);
    }

    /**
     * Creates a new instance of the injected class, and injects its member
     * fields.
     */
    @Override
    public no.talrimex.sikkermobil.eventbus.GcmRegisterService get() {
        // The constructor registers on mBus before injectMembers runs, so it must obtain its
        // fields on its own.
        no.talrimex.sikkermobil.eventbus.GcmRegisterService result = new no.talrimex.sikkermobil.eventbus.GcmRegisterService();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the member fields specified by this Binding's dependencies.
     */
    @Override
    public void injectMembers(GcmRegisterService object) {
        object.mBus = mBus.get();
        object.mLogger = mLogger.get();
        object.mFunctions = mFunctions.get();
    }

}
