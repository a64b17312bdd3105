/*
 * Dagger binding that injects five dependencies into BaseFragment. The linker first calls attach,
 * which looks up a binding for each field by its type key. getDependencies reports those bindings
 * as field dependencies, and injectMembers assigns each binding's current value to the fragment.
 * get() builds a fragment with the no-argument constructor and then injects it.
 */
package no.talrimex.sikkermobil;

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

/**
 * A per-type factory of {@link Binding} instances.
 */
public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment> implements Provider<BaseFragment>,
        MembersInjector<BaseFragment> {
    /**
     * The Binding fields remain null until attach runs, so injectMembers must not be called before
     * linking.
     */
    private Binding<ILog> mLogger;

    private Binding<MainThreadBus> mBus;

    private Binding<Config> mConfig;

    private Binding<DeviceManager> mDeviceManager;

    private Binding<FileCache> mFileCache;

    /**
     * Creates a new injection adapter.
     */
    public BaseFragment$$InjectAdapter() {
        // The provide key and members/ key name this type; false marks the binding as not a
        // singleton, so each get() makes a new fragment.
        super("no.talrimex.sikkermobil.BaseFragment", "members/no.talrimex.sikkermobil.BaseFragment", false,
                BaseFragment.class);
    }

    /**
     * Attaches to Dagger the elements that will satisfy this injector's dependencies.
     */
    @Override
    public void attach(Linker linker) {
        mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", BaseFragment.class,
                getClass().getClassLoader());
        mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus",
                BaseFragment.class, getClass().getClassLoader());
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", BaseFragment.class,
                getClass().getClassLoader());
        mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager",
                BaseFragment.class, getClass().getClassLoader());
        mFileCache = (Binding<FileCache>) linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache",
                BaseFragment.class, getClass().getClassLoader());
    }

    /**
     * Adds this type's dependencies to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // No constructor arguments exist, so getBindings receives nothing and every binding is
        // listed as a field dependency.
        injectMembersBindings.add(mLogger);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDeviceManager);
        injectMembersBindings.add(mFileCache);
    }

    /**
     * Returns a new {@code BaseFragment} with its injectable members injected.
     */
    @Override
    public BaseFragment get() {
        BaseFragment result = new BaseFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance, satisfying its
     * dependencies.
     */
    @Override
    public void injectMembers(BaseFragment object) {
        // These field writes work only while the fragment's injected fields remain accessible from
        // this package.
        object.mLogger = mLogger.get();
        object.mBus = mBus.get();
        object.mConfig = mConfig.get();
        object.mDeviceManager = mDeviceManager.get();
        object.mFileCache = mFileCache.get();
    }
}
