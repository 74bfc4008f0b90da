/*
 * Builds the app-wide graph from an Application. The Builder checks the Application and constructs
 * the component with a new AppModule, and initialize creates the provider of the sync-service
 * subcomponent factory. inject(TraderApp) stores five DispatchingAndroidInjectors on the app, all
 * built from the same class-keyed map, whose one entry is NebulousSyncService. When that service
 * is injected, the dispatcher finds its class, builds a subcomponent, and the subcomponent sets
 * the API service from AppModule using this component's Application.
 */
package com.OBRERIO.traderonline.di;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The AppComponent implementation. Injecting TraderApp gives it one DispatchingAndroidInjector per
 * Android type; only NebulousSyncService has an injector behind them, which sets its API service.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept so the sync-service subcomponent can call the module's provider method.
   */
  private final AppModule appModule;

  /**
   * The Application handed to AppModule each time the sync service is injected.
   */
  private final Application application;

  /**
   * Not final because it is assigned in initialize, which the constructor calls after the other
   * fields are set.
   */
  private Provider<ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent.Factory>
      nebulousSyncServiceSubcomponentFactoryProvider;

  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
    this.application = applicationParam;
    initialize(appModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new one-entry map on every call, so a lookup for any class but NebulousSyncService
   * finds no factory. The raw Provider cast widens the subcomponent-factory provider to the map's
   * wildcard value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(
        NebulousSyncService.class, (Provider) nebulousSyncServiceSubcomponentFactoryProvider);
  }

  /**
   * Nothing is keyed by class name, so this map is always empty.
   */
  private Map<String, Provider<AndroidInjector.Factory<?>>> getMapOfStringAndProviderOfAndroidInjectorFactoryOf() {
    return Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap();
  }

  /**
   * Each call builds a new dispatcher. All five types share the same map, so only a
   * NebulousSyncService instance can be matched, whatever the dispatcher's declared type.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        getMapOfStringAndProviderOfAndroidInjectorFactoryOf());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        getMapOfStringAndProviderOfAndroidInjectorFactoryOf());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        getMapOfStringAndProviderOfAndroidInjectorFactoryOf());
  }

  /**
   * This is the dispatcher NebulousSyncService reaches when it asks for injection.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        getMapOfStringAndProviderOfAndroidInjectorFactoryOf());
  }

  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        getMapOfStringAndProviderOfAndroidInjectorFactoryOf());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final Application applicationParam) {
    // Each get() returns a new factory; the factory holds no state of its own.
    this.nebulousSyncServiceSubcomponentFactoryProvider =
        new Provider<ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent.Factory>() {
          @Override
          public ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent.Factory get() {
            return new NebulousSyncServiceSubcomponentFactory();
          }
        };
  }

  @Override
  public void inject(TraderApp arg0) {
    injectTraderApp(arg0);
  }

  /**
   * setInjected must come last: DaggerApplication.onCreate throws if the app is still marked as
   * needing injection afterwards.
   */
  private TraderApp injectTraderApp(TraderApp instance) {
    // The dispatchers are built here, once per inject call, and stored on the app, which hands
    // them out afterwards.
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Null is rejected here, so build only has to check that the method was called.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // AppModule takes no constructor arguments, so the component creates its own.
      return new DaggerAppComponent(new AppModule(), application);
    }
  }

  private final class NebulousSyncServiceSubcomponentFactory
      implements ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent.Factory {
    @Override
    public ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent create(
        NebulousSyncService arg0) {
      // A null service fails here, before any subcomponent is built.
      Preconditions.checkNotNull(arg0);
      return new NebulousSyncServiceSubcomponentImpl(arg0);
    }
  }

  private final class NebulousSyncServiceSubcomponentImpl
      implements ServiceModule_ContributeNebulousSyncService.NebulousSyncServiceSubcomponent {
    /**
     * The service argument is not stored; inject receives the instance again.
     */
    private NebulousSyncServiceSubcomponentImpl(NebulousSyncService arg0) {}

    @Override
    public void inject(NebulousSyncService arg0) {
      injectNebulousSyncService(arg0);
    }

    private NebulousSyncService injectNebulousSyncService(NebulousSyncService instance) {
      // Goes through the static factory helper on every injection, so a null from the module
      // throws here instead of leaving the field unset.
      NebulousSyncService_MembersInjector.injectNebulousApiService(
          instance,
          AppModule_ProvideNebulousApiServiceFactory.provideNebulousApiService(
              DaggerAppComponent.this.appModule, DaggerAppComponent.this.application));
      return instance;
    }
  }
}
