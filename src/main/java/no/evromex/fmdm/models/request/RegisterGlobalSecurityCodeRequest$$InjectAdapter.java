/*
 * Lets Dagger create and fill RegisterGlobalSecurityCodeRequest objects. The linker first calls
 * attach to resolve bindings for Config, DeviceManager and Functions, and getDependencies then
 * reports them. Only after that may get or injectMembers run, since both read the bound fields.
 * get creates an instance and hands it to injectMembers, which copies one value from each binding
 * into the matching package-private field of the request.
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

/**
 * Injection adapter. Dagger will find and call this class automatically at runtime.
 */
public final class RegisterGlobalSecurityCodeRequest$$InjectAdapter extends Binding<RegisterGlobalSecurityCodeRequest>
        implements Provider<RegisterGlobalSecurityCodeRequest>, MembersInjector<RegisterGlobalSecurityCodeRequest> {
    /**
     * Each binding stays null until attach runs, and the three match the request's injected fields
     * one to one.
     */
    private Binding<Functions> mFunctions;
    private Binding<DeviceManager> mDeviceManager;
    private Binding<Config> mConfig;

    public RegisterGlobalSecurityCodeRequest$$InjectAdapter() {
        // The first key lets the class be requested as a dependency and the members/ key serves
        // field injection. With singleton set to false, every get call yields a new object.
        super("no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest",
                "members/no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest",
                /*singleton=*/false, RegisterGlobalSecurityCodeRequest.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", RegisterGlobalSecurityCodeRequest.class, getClass().getClassLoader());
        mDeviceManager = (Binding<DeviceManager>)linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", RegisterGlobalSecurityCodeRequest.class, getClass().getClassLoader());
        mFunctions = (Binding<Functions>)linker.requestBinding("no.talrimex.sikkermobil.global.Functions", RegisterGlobalSecurityCodeRequest.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are listed as members-injection dependencies and none as get dependencies,
        // because the constructor used in get takes no arguments.
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mFunctions);
    }

    @Override
    public RegisterGlobalSecurityCodeRequest get() {
        RegisterGlobalSecurityCodeRequest result = new RegisterGlobalSecurityCodeRequest();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RegisterGlobalSecurityCodeRequest object) {
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mFunctions = mFunctions.get();
    }
}
