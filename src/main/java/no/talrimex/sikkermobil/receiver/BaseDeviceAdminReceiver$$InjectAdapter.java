/*
 * Dagger binding that creates and field-injects a BaseDeviceAdminReceiver with four dependencies:
 * config, device manager, logger and bus. attach resolves each one through the Linker by
 * class-name key, and getDependencies reports them as members-injection dependencies. get builds a
 * receiver and calls injectMembers, which assigns each field from its binding. attach has to run
 * first, because the binding fields stay null until then.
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

public final class BaseDeviceAdminReceiver$$InjectAdapter extends Binding<BaseDeviceAdminReceiver> implements Provider<BaseDeviceAdminReceiver>, MembersInjector<BaseDeviceAdminReceiver> {
    private Binding<Config> mConfig;
    private Binding<DeviceManager> mDeviceManager;
    private Binding<ILog> mLogger;
    private Binding<MainThreadBus> mBus;

    public BaseDeviceAdminReceiver$$InjectAdapter() {
        // The false flag means this is not a singleton, so every get() returns a fresh receiver.
        super("no.talrimex.sikkermobil.receiver.BaseDeviceAdminReceiver", "members/no.talrimex.sikkermobil.receiver.BaseDeviceAdminReceiver", false, BaseDeviceAdminReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // BaseDeviceAdminReceiver.class is named as the requiring class for each lookup, and this
        // adapter's class loader is used.
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", BaseDeviceAdminReceiver.class, getClass().getClassLoader());
        mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", BaseDeviceAdminReceiver.class, getClass().getClassLoader());
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", BaseDeviceAdminReceiver.class, getClass().getClassLoader());
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", BaseDeviceAdminReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because the receiver has only a no-argument constructor.
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mLogger);
        injectMembersBindings.add(mBus);
    }

    @Override
    public BaseDeviceAdminReceiver get() {
        BaseDeviceAdminReceiver result = new BaseDeviceAdminReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseDeviceAdminReceiver object) {
        // Copies each dependency's current value; this must not be called before attach has linked
        // the bindings.
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mLogger = mLogger.get();
        object.mBus = mBus.get();
    }
}
