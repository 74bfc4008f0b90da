package com.OBRERIO.traderonline.data.nebulous;

import android.app.Application;

import com.OBRERIO.traderonline.util.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The graph's side of what TraderApp builds by hand for the Nebulous services.
 */
@Module
public class NebulousModule {

  /**
   * The same settings as the API service's Gson in TraderApp.
   */
  @Provides
  Gson provideGson() {
    return new GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
            .create();
  }

  /**
   * The token client: logging only, with neither NebulousAuthenticator nor NebulousInterceptor,
   * like the auth service's client in TraderApp.
   */
  @Provides
  OkHttpClient provideOAuthClient(HttpLoggingInterceptor loggingInterceptor) {
    return new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build();
  }

  @Provides
  Cache provideOkHttpCache(Application application) {
    int cacheSize = 10 * 1024 * 1024;
    return new Cache(application.getCacheDir(), cacheSize);
  }
}
