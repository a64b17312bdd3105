/*
 * Connects GetTaskRequest to the injection graph with three field dependencies: Config,
 * DeviceManager and Functions. attach looks each one up by its type's key, getDependencies reports
 * all three as member dependencies, and injectMembers assigns their current values. get pairs the
 * no-argument constructor with injectMembers, so attach must already have run.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

public final class GetTaskRequest$$InjectAdapter extends Binding<GetTaskRequest> implements Provider<GetTaskRequest>, MembersInjector<GetTaskRequest> {
    private Binding<Config> mConfig;
    private Binding<DeviceManager> mDeviceManager;
    private Binding<Functions> mFunctions;

    public GetTaskRequest$$InjectAdapter() {
        // The second key names the members binding. NOT_SINGLETON means no instance is cached
        // between get() calls.
        super("no.evromex.fmdm.models.request.GetTaskRequest", "members/no.evromex.fmdm.models.request.GetTaskRequest", NOT_SINGLETON, GetTaskRequest.class);
    }

    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", GetTaskRequest.class, getClass().getClassLoader());
        // The class argument names what needs the binding, and the adapter's own class loader is
        // used to find it.
        mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", GetTaskRequest.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions", GetTaskRequest.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mFunctions);
    }

    @Override
    public GetTaskRequest get() {
        GetTaskRequest result = new GetTaskRequest();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GetTaskRequest object) {
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mFunctions = mFunctions.get();
    }
}
