/*
 * Dagger binding that fills the six injected fields of a BaseActivity. attach must run first: it
 * requests one binding per field from the linker by type key. getDependencies lists those bindings
 * for the graph to link, and injectMembers then copies each binding's get() value into the
 * matching field. get() creates an activity with the no-argument constructor and injects it.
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
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;

/**
 * A per-type factory of {@link Binding} instances.
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements Provider<BaseActivity>,
		MembersInjector<BaseActivity> {
	/**
	 * The Binding fields are null until attach assigns them, so injectMembers depends on attach
	 * having run.
	 */
	private Binding<ILog> mLogger;

	private Binding<MainThreadBus> mBus;

	private Binding<Config> mConfig;

	private Binding<Functions> mFunctions;

	private Binding<DeviceManager> mDeviceManager;

	private Binding<FileCache> mFileCache;

	/**
	 * Creates a new injection adapter.
	 */
	public BaseActivity$$InjectAdapter() {
		// The provide key and the members/ key identify this type; false marks the binding as not
		// a singleton, so each get() creates a separate activity.
		super("no.talrimex.sikkermobil.BaseActivity", "members/no.talrimex.sikkermobil.BaseActivity", false,
				BaseActivity.class);
	}

	/**
	 * Attaches to Dagger the elements that will satisfy this injector's dependencies.
	 */
	@Override
	public void attach(Linker linker) {
		mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog", BaseActivity.class,
				getClass().getClassLoader());
		mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus",
				BaseActivity.class, getClass().getClassLoader());
		mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", BaseActivity.class,
				getClass().getClassLoader());
		mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions",
				BaseActivity.class, getClass().getClassLoader());
		mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager",
				BaseActivity.class, getClass().getClassLoader());
		mFileCache = (Binding<FileCache>) linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache",
				BaseActivity.class, getClass().getClassLoader());
	}

	/**
	 * Adds this type's dependencies to {@code injectMembersBindings}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only field dependencies exist, so getBindings stays untouched and all six bindings go to
		// injectMembersBindings.
		injectMembersBindings.add(mLogger);
		injectMembersBindings.add(mBus);
		injectMembersBindings.add(mConfig);
		injectMembersBindings.add(mFunctions);
		injectMembersBindings.add(mDeviceManager);
		injectMembersBindings.add(mFileCache);
	}

	/**
	 * Returns a new {@code BaseActivity} with its injectable members injected.
	 */
	@Override
	public BaseActivity get() {
		BaseActivity result = new BaseActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance, satisfying its
	 * dependencies.
	 */
	@Override
	public void injectMembers(BaseActivity object) {
		// Direct assignment requires the activity's injected fields to be non-private and in this
		// package.
		object.mLogger = mLogger.get();
		object.mBus = mBus.get();
		object.mConfig = mConfig.get();
		object.mFunctions = mFunctions.get();
		object.mDeviceManager = mDeviceManager.get();
		object.mFileCache = mFileCache.get();
	}
}
