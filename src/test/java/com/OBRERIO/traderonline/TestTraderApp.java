package com.OBRERIO.traderonline;

import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.recents.RecentListingsDataSource;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.lang.reflect.Field;

/**
 * The application Robolectric runs in every test (it takes "Test" + the manifest's application
 * class when there is one): TraderApp, started as in a new process. Robolectric makes a new
 * application for each test in one JVM, so what a process sets up once is let go first:
 * LeakCanary's installed watcher (a second install throws), the current user and the recent-listings
 * store (it keeps the first test's realm).
 */
public class TestTraderApp extends TraderApp {

    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        try {
            Field user = MyTraderUser.class.getDeclaredField("instance");
            user.setAccessible(true);
            user.set(null, null);
            Field recents = RecentListingsDataSource.class.getDeclaredField("instance");
            recents.setAccessible(true);
            recents.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
