/*
 * Lets the injection graph create or fill an InstallAppRequest, whose only injected field is
 * Config. attach resolves that binding by key and getDependencies records it as a member
 * dependency. get builds a request and then runs injectMembers on it, so attach must come first.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.global.Config;

public final class InstallAppRequest$$InjectAdapter extends Binding<InstallAppRequest> implements Provider<InstallAppRequest>, MembersInjector<InstallAppRequest> {
    private Binding<Config> mConfig;

    public InstallAppRequest$$InjectAdapter() {
        // NOT_SINGLETON makes each get() yield a new request.
        super("no.evromex.fmdm.models.request.InstallAppRequest", "members/no.evromex.fmdm.models.request.InstallAppRequest", NOT_SINGLETON, InstallAppRequest.class);
    }

    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", InstallAppRequest.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConfig);
    }

    @Override
    public InstallAppRequest get() {
        InstallAppRequest result = new InstallAppRequest();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InstallAppRequest object) {
        // Reads the binding at call time, so the request receives whatever Config the graph
        // provides now.
        object.mConfig = mConfig.get();
    }
}
