/*
 * Dagger binding that resolves seven dependencies and writes them into the fields of a
 * BaseActionBarActivity. The linker calls attach first, which looks up one binding per field by
 * its string key. getDependencies then reports those bindings so the graph can link them.
 * injectMembers reads each binding with get() and assigns the matching field, and get() builds a
 * fresh activity with the no-argument constructor before injecting it.
 */
package no.talrimex.sikkermobil;

import android.content.Context;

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
public final class BaseActionBarActivity$$InjectAdapter extends Binding<BaseActionBarActivity>
		implements Provider<BaseActionBarActivity>, MembersInjector<BaseActionBarActivity> {
	/**
	 * Each Binding field stays null until attach runs, so calling injectMembers before attach
	 * would throw a NullPointerException.
	 */
	private Binding<ILog> mLogger;

	private Binding<MainThreadBus> mBus;

	private Binding<Context> appContext;

	private Binding<Config> mConfig;

	private Binding<DeviceManager> mDeviceManager;

	private Binding<FileCache> mFileCache;

	private Binding<Functions> mFunctions;

	/**
	 * Creates a new injection adapter.
	 */
	public BaseActionBarActivity$$InjectAdapter() {
		// The first key names the provided type and the members/ key names its field injection;
		// false marks the binding as not a singleton, so each get() builds a new activity.
		super("no.talrimex.sikkermobil.BaseActionBarActivity", "members/no.talrimex.sikkermobil.BaseActionBarActivity", false,
				BaseActionBarActivity.class);
	}

	/**
	 * Attaches to Dagger the elements that will satisfy this injector's dependencies.
	 */
	@Override
	public void attach(Linker linker) {
		mLogger = (Binding<ILog>) linker.requestBinding("no.talrimex.sikkermobil.helpers.ILog",
				BaseActionBarActivity.class, getClass().getClassLoader());
		mBus = (Binding<MainThreadBus>) linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus",
				BaseActionBarActivity.class, getClass().getClassLoader());
		// This key puts the @AppContext qualifier ahead of the type, so only a Context bound with
		// that qualifier satisfies the field, not a plain Context.
		appContext = (Binding<Context>) linker.requestBinding("@no.talrimex.sikkermobil.AppContext()/android.content.Context",
				BaseActionBarActivity.class, getClass().getClassLoader());
		mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config",
				BaseActionBarActivity.class, getClass().getClassLoader());
		mDeviceManager = (Binding<DeviceManager>) linker.requestBinding("no.talrimex.sikkermobil.dm.DeviceManager",
				BaseActionBarActivity.class, getClass().getClassLoader());
		mFileCache = (Binding<FileCache>) linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache",
				BaseActionBarActivity.class, getClass().getClassLoader());
		mFunctions = (Binding<Functions>) linker.requestBinding("no.talrimex.sikkermobil.global.Functions",
				BaseActionBarActivity.class, getClass().getClassLoader());
	}

	/**
	 * Adds this type's dependencies to {@code injectMembersBindings}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes to injectMembersBindings and none to getBindings, because
		// construction takes no arguments and all seven values are set on fields.
		injectMembersBindings.add(mLogger);
		injectMembersBindings.add(mBus);
		injectMembersBindings.add(appContext);
		injectMembersBindings.add(mConfig);
		injectMembersBindings.add(mDeviceManager);
		injectMembersBindings.add(mFileCache);
		injectMembersBindings.add(mFunctions);
	}

	/**
	 * Returns a new {@code BaseActionBarActivity} with its injectable members injected.
	 */
	@Override
	public BaseActionBarActivity get() {
		BaseActionBarActivity result = new BaseActionBarActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance, satisfying its
	 * dependencies.
	 */
	@Override
	public void injectMembers(BaseActionBarActivity object) {
		// These are direct field writes, so the activity's injected fields must stay non-private
		// and in this package.
		object.mLogger = mLogger.get();
		object.mBus = mBus.get();
		object.appContext = appContext.get();
		object.mConfig = mConfig.get();
		object.mDeviceManager = mDeviceManager.get();
		object.mFileCache = mFileCache.get();
		object.mFunctions = mFunctions.get();
	}
}
