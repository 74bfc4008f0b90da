/*
 * Serves as the Android application object: it sets up the Adobe mobile SDK, Realm, the app's
 * helpers, analytics and LeakCanary at start, and supplies the Dagger injector. It also lazily
 * builds and caches one Realm configuration and two Retrofit services for the same base URL. Other
 * code reaches these through TraderApp.get(context). The API service's HTTP client holds an
 * authenticator built from the auth service, so the first getNebulousApiService call also creates
 * the auth service. The auth service's client has no token handling.
 */
package com.OBRERIO.traderonline;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.analytics.providers.FirebaseAnalyticProvider;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.nebulous.NebulousAuthService;
import com.OBRERIO.traderonline.data.nebulous.NebulousAuthenticator;
import com.OBRERIO.traderonline.data.nebulous.NebulousInterceptor;
import com.OBRERIO.traderonline.di.DaggerAppComponent;
import com.OBRERIO.traderonline.util.Migration;
import com.OBRERIO.traderonline.util.NullStringToEmptyAdapterFactory;
import com.OBRERIO.traderonline.util.ResUtil;
import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobileServices;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.leakcanary.LeakCanary;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TraderApp extends DaggerApplication {
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    /**
     * Null until getRealmConfiguration first runs, then reused for the life of the process.
     */
    private RealmConfiguration realmConfiguration;
    /**
     * Null until getNebulousApiService first runs; it then holds the one API service instance.
     */
    private NebulousApiService nebulousApiService;
    /**
     * Null until getNebulousAuthService first runs, either directly or while the API client is
     * being built.
     */
    private NebulousAuthService nebulousAuthService;

    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER,
    }

    @Override
    public void onCreate() {
        // DaggerApplication's onCreate does the injection from applicationInjector, so it runs
        // before any setup below.
        super.onCreate();
        // The Adobe SDK needs the application before any extension is registered or the core is
        // started.
        MobileCore.setApplication(this);
        MobileCore.setLogLevel(LoggingMode.VERBOSE);
        // A single catch covers every registration and the start, so if one registration throws,
        // the later ones and MobileCore.start are all skipped.
        try {
            Analytics.registerExtension();
            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();
            MobileServices.registerExtension();
            MobileCore.start(new AdobeCallback() {
                @Override
                public void call(Object o) {
                    // Runs only once the core has started, so configuration is applied after every
                    // registered extension is in place.
                    MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID");
                }
            });
        } catch (InvalidInitException e) {
            // The failure is only logged and startup goes on, so the app runs without the Adobe
            // SDK.
            Log.d("ACS Exception","exception");
        }
        // Realm.init must come before getRealmConfiguration is called, because
        // RealmConfiguration.Builder needs an initialized Realm.
        Realm.init(this);
        MyTrader.initialize(this);
        ResUtil.init(this);

        DWSTracker.initialize(this);
        // Firebase is the only analytics provider, so DWSAnalytics events reach Firebase alone.
        DWSAnalytics.init(new FirebaseAnalyticProvider(FirebaseAnalytics.getInstance(this)));
        // LeakCanary runs its heap analysis in a separate process that also goes through this
        // onCreate. Returning here skips only the install, because all the setup above has already
        // run there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext loads the secondary dex files before onCreate and before
        // any class that lives in them is touched.
        MultiDex.install(this);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder()
                .application(this)
                .build();
    }

    /**
     * Built on the first call with schema version 7, with Migration handling older on-disk
     * schemas, and the same object is returned on later calls.
     */
    public RealmConfiguration getRealmConfiguration() {
        if (realmConfiguration == null) {
            realmConfiguration = new RealmConfiguration.Builder()
                    .schemaVersion(7)
                    .migration(new Migration())
                    .build();
        }
        return realmConfiguration;
    }

    private AccessTokenPref getAccessTokenPref() {
        // Each call returns a new instance, so the authenticator and the interceptor each get
        // their own.
        return new AccessTokenPref(this);
    }

    private Gson generateGson() {
        // Only the API service uses this Gson. It leaves HTML characters unescaped, writes null
        // fields, and routes string handling through NullStringToEmptyAdapterFactory, while the
        // auth service uses Gson's defaults.
        return new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                .create();
    }

    public NebulousApiService getNebulousApiService() {
        if (nebulousApiService == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Full bodies carry tokens, so only log them in debug builds
            interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // OkHttp calls the authenticator when a response asks for authentication, such as a
            // 401. Interceptors run in the order they are added, so the logger sees the request
            // after NebulousInterceptor has changed it. All three timeouts are 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .authenticator(new NebulousAuthenticator(getNebulousAuthService(), getAccessTokenPref()))
                    .addInterceptor(new NebulousInterceptor(getAccessTokenPref()))
                    .addInterceptor(interceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The base URL joins two string resources, and Retrofit rejects a base URL that does
            // not end with "/", so the combined value must end with one.
            nebulousApiService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.nebulous_url) + getString(R.string.realm_facade_prefix))
                    .addConverterFactory(GsonConverterFactory.create(generateGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(NebulousApiService.class);
        }
        return nebulousApiService;
    }

    public NebulousAuthService getNebulousAuthService() {
        if (nebulousAuthService == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Auth bodies carry credentials, so only log them in debug builds
            interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // The client has only the logger: no authenticator, no token interceptor and OkHttp's
            // default timeouts, so the authenticator's own calls through this service are not
            // re-authenticated.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();
            nebulousAuthService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.nebulous_url) + getString(R.string.realm_facade_prefix))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(NebulousAuthService.class);
        }
        return nebulousAuthService;
    }

    public static TraderApp get(Context context) {
        // The cast fails unless the manifest names TraderApp as the application class.
        return (TraderApp) context.getApplicationContext();
    }

    public static void log(final String tag, final String data) {
        // Writes at verbose level.
        Log.v(tag, data);
    }

    public static void log(final String tag, final Map<String, ?> data) {
    }
}
