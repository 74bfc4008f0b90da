/*
 * Declares one subcomponent for NebulousSyncService and binds its Factory into the class-keyed
 * AndroidInjector map. DaggerAppComponent's map holds exactly this entry.
 */
package com.OBRERIO.traderonline.di;

import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Puts the NebulousSyncService injector factory into the map the service DispatchingAndroidInjector
 * looks up by class.
 */
@Module(subcomponents = ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent.class)
public abstract class ServiceModule_ContributeNebulousSyncService {
  /**
   * Never instantiated; Dagger reads only the annotations.
   */
  private ServiceModule_ContributeNebulousSyncService() {}

  @Binds
  @IntoMap
  @ClassKey(NebulousSyncService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NebulousSyncServiceSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules of its own, so it injects only bindings inherited from the
   * parent graph.
   */
  @Subcomponent
  public interface NebulousSyncServiceSubcomponent extends AndroidInjector<NebulousSyncService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NebulousSyncService> {}
  }
}
