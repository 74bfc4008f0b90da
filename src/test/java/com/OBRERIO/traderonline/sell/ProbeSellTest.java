package com.OBRERIO.traderonline.sell;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaLandingActivity;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

public class ProbeSellTest extends BackendTest {

    @Test
    public void probe() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_sell).performClick();
        PaaLandingActivity landing = follow(main, PaaLandingActivity.class);
        AutoCompleteTextView ymm = landing.findViewById(R.id.year_make_model);
        ymm.setText("Yamaha Grizzly 2019");
        waitUntil("suggestions", () -> ymm.getAdapter() != null && ymm.getAdapter().getCount() > 0);
        System.out.println("suggestions: " + ymm.getAdapter().getCount() + " " + ymm.getAdapter().getItem(0));
        ymm.setText("Yamaha Grizzly EPS 2019");
        waitUntil("suggestions2", () -> ymm.getAdapter() != null && ymm.getAdapter().getCount() > 0);
        long t = SystemClock.uptimeMillis();
        float x = ymm.getRight() - 2;
        System.out.println("right=" + ymm.getRight() + " padR=" + ymm.getTotalPaddingRight());
        ymm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        ymm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        PaaFormActivity form = follow(landing, PaaFormActivity.class);
        waitUntil("form", () -> ((Spinner) form.findViewById(R.id.model_spinner)).getSelectedItem() != null
                && ((Spinner) form.findViewById(R.id.model_spinner)).getSelectedItemPosition() > 0);
        for (int id : new int[]{R.id.class_spinner, R.id.category_spinner, R.id.year_spinner, R.id.make_spinner, R.id.model_spinner, R.id.trim_spinner}) {
            Spinner s = form.findViewById(id);
            System.out.println(form.getResources().getResourceEntryName(id) + " = " + s.getSelectedItem() + " of " + s.getCount());
        }
        System.out.println(texts(form.getWindow().getDecorView()));
        Spinner trim = form.findViewById(R.id.trim_spinner);
        trim.setSelection(2);
        ((EditText) form.findViewById(R.id.price)).setText("6,500");
        EditText desc = form.findViewById(R.id.description);
        desc.setText("Garaged, new tires.");
        form.findViewById(R.id.boldButton).performClick();
        android.widget.LinearLayout opts = form.findViewById(R.id.checkbox_options_view);
        opts.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.next_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
        System.out.println("draft: " + form.getSharedPreferences("shared preferences", 0).getString("currentDraftAd", null));
        d.findViewById(R.id.ok).performClick();
        MainActivity login = follow(form, MainActivity.class);
        androidx.fragment.app.Fragment f = login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("fragment " + f);
        ((EditText) f.getView().findViewById(R.id.email)).setText("dana.rider@example.com");
        ((EditText) f.getView().findViewById(R.id.password)).setText("Trail-Ready-2024!");
        f.getView().findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("form again", () -> shadowOf(login).peekNextStartedActivity() != null);
        PaaFormActivity form2 = follow(login, PaaFormActivity.class);
        waitUntil("photos", () -> shadowOf(form2).peekNextStartedActivity() != null);
        System.out.println("next: " + shadowOf(form2).peekNextStartedActivity());
        System.out.println(stubs.server.StubServer.get());
    }
}
