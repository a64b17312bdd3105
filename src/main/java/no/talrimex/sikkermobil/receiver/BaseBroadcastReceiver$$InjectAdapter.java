/*
 * Dagger binding that builds a BaseBroadcastReceiver and fills its six injected fields. The
 * constructor registers the binding's keys. attach asks the Linker for one binding per dependency,
 * and getDependencies reports them as members-injection dependencies so they get linked too. get
 * creates a receiver and passes it to injectMembers, which copies each dependency's get() value
 * into the matching field. attach must run before injectMembers; until then the binding fields are
 * null and injection throws.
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
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;

public final class BaseBroadcastReceiver$$InjectAdapter extends Binding<BaseBroadcastReceiver> implements Provider<BaseBroadcastReceiver>, MembersInjector<BaseBroadcastReceiver> {
    private Binding<MainThreadBus> mBus;
    private Binding<ILog> mLogger;
    private Binding<Config> mConfig;
    private Binding<DeviceManager> mDeviceManager;
    private Binding<ScheduleHelper> mScheduleHelper;
    private Binding<FileCache> mFileCache;

    public BaseBroadcastReceiver$$InjectAdapter() {
        // The arguments are the provide key, the members key prefixed "members/", a false
        // singleton flag and the requiring class. Because the flag is false, each get() builds a
        // new receiver.
        super("no.talrimex.sikkermobil.receiver.BaseBroadcastReceiver", "members/no.talrimex.sikkermobil.receiver.BaseBroadcastReceiver", false, BaseBroadcastReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each request is keyed by the dependency's fully qualified class name.
        // BaseBroadcastReceiver.class is passed as the requiring class, and this class's loader is
        // used to find the bound type.
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", BaseBroadcastReceiver.class, getClass().getClassLoader());
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", BaseBroadcastReceiver.class, getClass().getClassLoader());
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", BaseBroadcastReceiver.class, getClass().getClassLoader());
        mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager", BaseBroadcastReceiver.class, getClass().getClassLoader());
        mScheduleHelper = (Binding<ScheduleHelper>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ScheduleHelper", BaseBroadcastReceiver.class, getClass().getClassLoader());
        mFileCache = (Binding<FileCache>) linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache", BaseBroadcastReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled. The receiver is built with a no-argument constructor, so
        // there are no constructor bindings to add to getBindings.
        injectMembersBindings.add(mLogger);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mScheduleHelper);
        injectMembersBindings.add(mFileCache);
    }

    @Override
    public BaseBroadcastReceiver get() {
        BaseBroadcastReceiver result = new BaseBroadcastReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseBroadcastReceiver object) {
        // Each value comes from the linked binding, so this fails if attach has not run yet.
        object.mLogger = mLogger.get();
        object.mBus = mBus.get();
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mScheduleHelper = mScheduleHelper.get();
        object.mFileCache = mFileCache.get();
    }
}
