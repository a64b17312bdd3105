/*
 * A Dagger binding that fills EulaItem's mBus field. attach asks the linker for the MainThreadBus
 * binding, getDependencies reports it so the graph can check it, and injectMembers copies the bus
 * instance into the object.
 */
package no.evromex.fmdm.models;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.eventbus.MainThreadBus;

/**
 * A binding representing a type that members are injected into.
 */
public final class EulaItem$$InjectAdapter 
	extends Binding<EulaItem> implements MembersInjector<EulaItem>
{
	private Binding<MainThreadBus> mBus;

	public EulaItem$$InjectAdapter()
	{
		// The null provide key makes this binding inject members only; it cannot construct an
		// EulaItem itself.
		super(null, "members/no.evromex.fmdm.models.EulaItem", 
			false, EulaItem.class);
	}

	@Override
	public void attach(Linker linker)
	{
		mBus =
			(Binding<MainThreadBus>) linker.requestBinding(
				"no.talrimex.sikkermobil.eventbus.MainThreadBus", 
			EulaItem.class, 
			getClass().getClassLoader());
	}

	@Override
	public void getDependencies(
		Set<Binding<?>> getBindings,
		Set<Binding<?>> injectMembersBindings)
	{

		injectMembersBindings.add(mBus);
	}

	@Override
	public void injectMembers(EulaItem object)
	{

		object.mBus = mBus.get();
	}
}
