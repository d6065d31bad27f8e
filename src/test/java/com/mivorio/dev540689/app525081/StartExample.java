package com.mivorio.dev540689.app525081;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.MenuHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, not part of the test run: Robolectric plays the host, launches
 * ActivitySplash on the configuration that stubs/server.py serves, and prints what the main home
 * and the online sections screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestSupport {
    @Test
    public void start() throws Exception {
        ActivityMain home = launch(System.getProperty("configLink", "http://localhost:8000/config.json"));
        print(home);
        print(openRow(home, R.id.ActRecyclerView, 1, MenuHome.class));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
