/*
 * Lets Dagger create and fill ReportBase instances: attach looks up the Config and Functions
 * bindings by key through the linker, getDependencies reports both as members-injection
 * dependencies, and get builds a ReportBase and then runs injectMembers, which copies the current
 * Config and Functions into its fields. attach has to run before get or injectMembers, since both
 * read the bindings it looks up.
 */
package no.evromex.fmdm.models.response;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * Technical class, used by injection library
 */
public final class ReportBase$$InjectAdapter extends Binding<ReportBase> implements Provider<ReportBase>, MembersInjector<ReportBase> {
    private Binding<Config> mConfig;
    private Binding<Functions> mFunctions;

    public ReportBase$$InjectAdapter() {
        // Provides under the class-name key and members-injects under the members/ key; false
        // marks the binding as not a singleton, so each get call makes a new ReportBase.
        super("no.evromex.fmdm.models.response.ReportBase", "members/no.evromex.fmdm.models.response.ReportBase", false, ReportBase.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", ReportBase.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", ReportBase.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mFunctions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ReportBase get() {
        ReportBase result = new ReportBase();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ReportBase object) {
        object.mConfig = mConfig.get();
        object.mFunctions = mFunctions.get();
    }
}
