package no.talrimex.sikkermobil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.FileCache;

/**
 * A {@code Binding<ActivityPreferences>} implementation which satisfies dependencies
 * of instances of {@link ActivityPreferences},
 * as well as being a JIT {@code Binding} for that type. This {@code Binding}
 * will perform members injection, in addition to construction using
 * ActivityPreferences's no-arg constructor.
 */
public final class ActivityPreferences$$InjectAdapter extends Binding<ActivityPreferences>
  implements Provider<ActivityPreferences>, MembersInjector<ActivityPreferences> {
  private Binding<Config> mConfig;
  private Binding<MainThreadBus> mBus;
  private Binding<FileCache> mFileCache;

  /**
   * Creates a new {@code ActivityPreferences$$InjectAdapter}.
   */
  public ActivityPreferences$$InjectAdapter() {
    super("no.talrimex.sikkermobil.ActivityPreferences", "members/no.talrimex.sikkermobil.ActivityPreferences", false, ActivityPreferences.class);
  }

  /**
   * Links this {@code Binding} with its dependencies. This links to all fields
   * annotated with an {@literal @}{@link javax.inject.Inject} annotation.
   */
  @Override public void attach(Linker linker) {
    mConfig = (Binding<Config>)linker.requestBinding("no.talrimex.sikkermobil.global.Config", ActivityPreferences.class, getClass().getClassLoader());
    mBus = (Binding<MainThreadBus>)linker.requestBinding("no.talrimex.sikkermobil.eventbus.MainThreadBus", ActivityPreferences.class, getClass().getClassLoader());
    mFileCache = (Binding<FileCache>)linker.requestBinding("no.talrimex.sikkermobil.helpers.FileCache", ActivityPreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds any dependencies of this type to {@code injectMembersBindings}. These
   * dependencies must have been linked in {@link #attach}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mFileCache);
  }

  /**
   * Returns a new {@code ActivityPreferences} instance, with its injectable
   * members set.
   */
  @Override public ActivityPreferences get() {
    ActivityPreferences result = new ActivityPreferences();
    injectMembers(result);
    return result;
  }

  /**
   * Set the fields annotated with {@literal @}{@link javax.inject.Inject} on
   * {@code activityPreferences}.
   */
  @Override public void injectMembers(ActivityPreferences activityPreferences) {
    activityPreferences.mConfig = mConfig.get();
    activityPreferences.mBus = mBus.get();
    activityPreferences.mFileCache = mFileCache.get();
  }
}
