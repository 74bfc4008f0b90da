package com.OBRERIO.traderonline.explore;

import android.app.Application;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.squareup.leakcanary.LeakCanary;

import org.junit.Test;

public class J08ProbeTest extends BackendTest {

    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass());
        System.out.println("ResUtil " + ResUtil.getInstance());
        System.out.println("DWSAnalytics " + DWSAnalytics.getInstance());
        System.out.println("Leak " + LeakCanary.installedRefWatcher());
        java.lang.reflect.Method m = dagger.android.DaggerApplication.class.getDeclaredMethod("activityInjector");
        m.setAccessible(true);
        System.out.println("injector " + m.invoke(app));
        MainActivity main = start(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil("top makes on Explore", () -> texts(shown.getView()).size() > 3);
        Thread.sleep(2000);
        waitUntil("x", () -> true);
        System.out.println("EXPLORE: " + texts(shown.getView()));
        RecyclerView makes = shown.getView().findViewById(R.id.browseByMakeSection).findViewById(R.id.recyclerView);
        makes.measure(0, 0); makes.layout(0, 0, 1000, 400);
        System.out.println("makes children " + makes.getChildCount() + " adapter " + makes.getAdapter().getItemCount());
        System.out.println("makes texts " + texts(makes));
    }
}
