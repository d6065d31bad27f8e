/*
 * Checks the screens on the later home cards and the more-apps menu. Card 4 must load the
 * configured web_page URL into a WebView, and card 5 must list four dua categories. The more-apps
 * screen lists CONFIG's single app, and tapping it starts a market link for that package. With the
 * static app list cleared, the same screen finishes at once and starts the developer's store page
 * instead.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mivorio.dev540689.app525081.Activities.ActivityApps;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.Activities.ActivityWebView;
import com.mivorio.dev540689.app525081.Activities.DuaCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestSupport {
    /** The view that the screen set as its whole content. */
    private static View content(Activity activity) {
        // These screens set one view as their whole content, which is the first child of the
        // android.R.id.content container.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void webPageCardLoadsConfiguredUrl() throws Exception {
        ActivityMain home = startApp(CONFIG);
        ActivityWebView page = openRow(home, R.id.ActRecyclerView, 4, ActivityWebView.class);
        WebView web = (WebView) content(page);
        assertEquals("http://localhost:8000/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void duaCardListsCategoriesFromFile() throws Exception {
        ActivityMain home = startApp(CONFIG);
        DuaCategoryActivity dua = openRow(home, R.id.ActRecyclerView, 5, DuaCategoryActivity.class);
        ListView list = (ListView) content(dua);
        // Four categories are expected; CONFIG holds no dua data, so the count comes from the file
        // the screen reads.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void moreAppsListedTapInstallsAndEmptyFallsBack() throws Exception {
        ActivityMain home = startApp(CONFIG);
        shadowOf(home).clickMenuItem(R.id.action_more_apps);
        ActivityApps apps = open(ActivityApps.class, nextStarted(home, ActivityApps.class));
        assertEquals(1, rows(apps, R.id.recyclerView));
        clickRow(apps, R.id.recyclerView, 0);
        // The install intent is read from the application's shadow rather than from the apps
        // screen's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=org.example.reader", install.getDataString());

        // moreAppsList is static on ActivitySplash, so clearing it changes what any ActivityApps
        // built later sees.
        ActivitySplash.moreAppsList.clear();
        ActivityApps empty = open(ActivityApps.class, new Intent());
        assertTrue(empty.isFinishing());
        assertTrue(shadowOf(empty).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }
}
