package com.OBRERIO.traderonline.di;

import android.app.Application;

import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.nebulous.NebulousModule;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepoModule;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepoModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

/**
 * The application graph. TraderApp builds it in applicationInjector(); injecting the app hands it
 * the injectors that activities, fragments and services reach through AndroidInjection.
 */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class,
        NebulousModule.class,
        ServiceModule.class,
        SavedListingsRepoModule.class,
        SavedDealersRepoModule.class
})
public interface AppComponent extends AndroidInjector<TraderApp> {

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
