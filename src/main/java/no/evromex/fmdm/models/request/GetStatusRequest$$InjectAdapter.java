/*
 * Supplies GetStatusRequest to the injection graph. attach resolves Config and Functions by key,
 * getDependencies lists them as field dependencies, and injectMembers copies their current values
 * into a request's fields. get builds a request with the no-argument constructor and then fills
 * it. attach has to run first or the stored bindings are null.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

/**
 * GetStatus request with injection
 */
public final class GetStatusRequest$$InjectAdapter extends Binding<GetStatusRequest> implements Provider<GetStatusRequest>, MembersInjector<GetStatusRequest> {
    private Binding<Config> mConfig;
    private Binding<Functions> mFunctions;

    public GetStatusRequest$$InjectAdapter() {
        // NOT_SINGLETON means each get() returns a new request rather than a shared one.
        super("no.evromex.fmdm.models.request.GetStatusRequest", "members/no.evromex.fmdm.models.request.GetStatusRequest", NOT_SINGLETON, GetStatusRequest.class);
    }

    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", GetStatusRequest.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", GetStatusRequest.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // There are no constructor dependencies, so getBindings stays untouched.
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mFunctions);
    }

    @Override
    public GetStatusRequest get() {
        GetStatusRequest result = new GetStatusRequest();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GetStatusRequest object) {
        object.mConfig = mConfig.get();
        object.mFunctions = mFunctions.get();
    }
}
