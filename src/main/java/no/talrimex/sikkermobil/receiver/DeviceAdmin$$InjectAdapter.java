/*
 * Builds DeviceAdmin objects for Dagger and fills their four injected fields. The linker calls
 * attach to resolve one binding per dependency key, and getDependencies reports them. Only after
 * that can get or injectMembers read the bindings, since the fields are null before attach.
 */
package no.talrimex.sikkermobil.receiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.ILog;

public final class DeviceAdmin$$InjectAdapter extends Binding<DeviceAdmin> implements Provider<DeviceAdmin>, MembersInjector<DeviceAdmin> {
    private Binding<Config> mConfig;
    private Binding<DeviceManager> mDeviceManager;
    private Binding<ILog> mLogger;
    private Binding<MainThreadBus> mBus;

    public DeviceAdmin$$InjectAdapter() {
        // Both keys name DeviceAdmin, one for providing it and one for member injection; false
        // marks it as not a singleton, so each get builds a new instance.
        super("no.talrimex.sikkermobil.receiver.DeviceAdmin", "members/no.talrimex.sikkermobil.receiver.DeviceAdmin", false, DeviceAdmin.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the dependency's full class name, requested for DeviceAdmin through this
        // adapter's class loader.
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", DeviceAdmin.class, getClass().getClassLoader());
        mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", DeviceAdmin.class, getClass().getClassLoader());
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", DeviceAdmin.class, getClass().getClassLoader());
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", DeviceAdmin.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four are member dependencies because DeviceAdmin receives them as fields, not
        // constructor arguments.
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mLogger);
        injectMembersBindings.add(mBus);
    }

    @Override
    public DeviceAdmin get() {
        DeviceAdmin result = new DeviceAdmin();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DeviceAdmin object) {
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mLogger = mLogger.get();
        object.mBus = mBus.get();
    }
}
