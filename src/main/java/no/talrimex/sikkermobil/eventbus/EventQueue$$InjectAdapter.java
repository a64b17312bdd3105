package no.talrimex.sikkermobil.eventbus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.helpers.ILog;

/**
 * A binding for members of EventQueue. Note that this implementation does
 * not support injection of constructors, and can only be used to inject
 * members of an existing instance of EventQueue.
 */
public final class EventQueue$$InjectAdapter extends Binding<EventQueue> implements MembersInjector<EventQueue> {

    private Binding<MainThreadBus> mBus;
    private Binding<ILog> mLogger;

    public EventQueue$$InjectAdapter() {
        // The null provide key means this binding cannot create an EventQueue, whose constructor
        // is private. It only injects an existing instance.
        super(null, "members/no.talrimex.sikkermobil.eventbus.EventQueue", false, no.talrimex.sikkermobil.eventbus.EventQueue.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The keys are the fully qualified names of the field types and must follow any rename.
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", EventQueue.class, getClass().getClassLoader());
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", EventQueue.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mLogger);
    }

    /**
     * Injects the member fields specified by this Binding's dependencies.
     */
    @Override
    public void injectMembers(EventQueue object) {
        // Both fields are transient, so this injection is the only way they get set; nothing read
        // back from the queue file carries them.
        object.mBus = mBus.get();
        object.mLogger = mLogger.get();
    }

}
