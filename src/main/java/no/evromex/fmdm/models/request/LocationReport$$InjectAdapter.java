/*
 * Fills the Config field of an existing LocationReport. It offers no get(), because LocationReport
 * has no no-argument constructor for the adapter to call. attach resolves Config by key,
 * getDependencies lists it as a member dependency, and injectMembers copies its value in.
 */
package no.evromex.fmdm.models.request;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.talrimex.sikkermobil.global.Config;

public final class LocationReport$$InjectAdapter extends Binding<LocationReport> implements MembersInjector<LocationReport> {
    private Binding<Config> mConfig;

    public LocationReport$$InjectAdapter() {
        // A null provide key marks this as a members-only binding.
        super(null, "members/no.evromex.fmdm.models.request.LocationReport", NOT_SINGLETON, LocationReport.class);
    }

    @Override
    public void attach(Linker linker) {
        mConfig = (Binding<Config>) linker.requestBinding("no.talrimex.sikkermobil.global.Config", LocationReport.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConfig);
    }

    @Override
    public void injectMembers(LocationReport object) {
        object.mConfig = mConfig.get();
    }
}
