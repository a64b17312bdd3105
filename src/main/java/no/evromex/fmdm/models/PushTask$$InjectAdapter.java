/*
 * A Dagger binding that both builds PushTask objects and fills their three injected fields. attach
 * resolves the bus, logger and config bindings through the linker, and getDependencies reports
 * them for graph checks. get creates a PushTask with its no-argument constructor and then injects
 * it. attach must run before get or injectMembers, since both read the bindings it sets.
 */
package no.evromex.fmdm.models;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.ILog;

/**
 * A {@link Binding} representing a type that owns members that need to be
 * injected.
 */
public final class PushTask$$InjectAdapter
 	extends Binding<PushTask>
	implements Provider<PushTask>, MembersInjector<PushTask>
{
	private Binding<MainThreadBus> mBus;
	private Binding<ILog> mLogger;
	private Binding<Config> mConfig;

	public PushTask$$InjectAdapter()
	{
		super("no.evromex.fmdm.models.PushTask", 
			"members/no.evromex.fmdm.models.PushTask", 
			false, PushTask.class);
	}

	@Override
	public void attach(Linker linker)
	{
		mBus =
			(Binding<MainThreadBus>) linker.requestBinding(
				"no.talrimex.sikkermobil.eventbus.MainThreadBus", 
			PushTask.class, 
			getClass().getClassLoader());
		mLogger =
			(Binding<ILog>) linker.requestBinding(
				"no.talrimex.sikkermobil.helpers.ILog", 
			PushTask.class, 
			getClass().getClassLoader());
		mConfig =
			(Binding<Config>) linker.requestBinding(
				"no.talrimex.sikkermobil.global.Config", 
			PushTask.class, 
			getClass().getClassLoader());
	}

	@Override
	public void getDependencies(
		Set<Binding<?>> getBindings,
		Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mBus);
		injectMembersBindings.add(mLogger);
		injectMembersBindings.add(mConfig);
	}

	@Override
	public PushTask get()
	{
	    // The no-argument constructor also injects through the application, so the fields may
	    // already be set when injectMembers runs; it overwrites them.
	    PushTask result = new PushTask();
	    injectMembers(result);
	    return result;
	}

	@Override
	public void injectMembers(PushTask object)
	{

		object.mBus = mBus.get();
		object.mLogger = mLogger.get();
		object.mConfig = mConfig.get();
	}
}
