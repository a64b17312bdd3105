/*
 * Binds GetELMLicenseRequest for dependency injection. attach looks up the Config and Functions
 * bindings by key, getDependencies reports them as field dependencies, and the adapter either
 * builds a new request or fills the two fields of an existing one. attach must run before get or
 * injectMembers, since both read the bindings it stores.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

public final class GetELMLicenseRequest$$InjectAdapter extends Binding<GetELMLicenseRequest> implements Provider<GetELMLicenseRequest>, MembersInjector<GetELMLicenseRequest> {
    private Binding<Config> mConfig;
    private Binding<Functions> mFunctions;

    public GetELMLicenseRequest$$InjectAdapter() {
        // The key without the members prefix serves get(). NOT_SINGLETON makes every get() build a
        // fresh request.
        super("no.evromex.fmdm.models.request.GetELMLicenseRequest", "members/no.evromex.fmdm.models.request.GetELMLicenseRequest", NOT_SINGLETON, GetELMLicenseRequest.class);
    }

    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", GetELMLicenseRequest.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", GetELMLicenseRequest.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go in the members set only, because the no-argument constructor needs nothing from
        // the graph.
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mFunctions);
    }

    @Override
    public GetELMLicenseRequest get() {
        GetELMLicenseRequest result = new GetELMLicenseRequest();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GetELMLicenseRequest object) {
        object.mConfig = mConfig.get();
        object.mFunctions = mFunctions.get();
    }
}
