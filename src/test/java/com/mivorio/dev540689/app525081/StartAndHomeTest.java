/*
 * Checks start-up and the home screen. Starting on CONFIG must fill ActivitySplash's static
 * sections, apps, tracks and web page URL and show six home cards, while a configuration link that
 * cannot be read must still lead on to PermissionNotification and then ActivityMain. The
 * notification choice is either deferred by skip or completed by accept, and either way the screen
 * finishes. The remaining tests check that home cards and menu items start the expected screens
 * and intents.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivorio.dev540689.app525081.Activities.ActivityApps;
import com.mivorio.dev540689.app525081.Activities.ActivityList;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.Activities.MenuHome;
import com.mivorio.dev540689.app525081.Activities.PermissionNotification;
import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest extends AppTestSupport {
    @Test
    public void startLoadsConfigurationAndOpensHomeWithNotificationChoice() throws Exception {
        ActivityMain home = startApp(CONFIG);
        // The expected counts follow CONFIG: two sections, Reader as the only app and two offline
        // tracks, with six cards on the home list.
        assertEquals(2, ActivitySplash.onlineSections.size());
        assertEquals("Reader", ActivitySplash.moreAppsList.get(0).getName());
        assertEquals(2, ActivitySplash.audioList.size());
        assertEquals("http://localhost:8000/index.html", ActivitySplash.webPageUrl);
        assertEquals(6, rows(home, R.id.ActRecyclerView));
    }

    @Test
    public void failingLinkStillOpensHome() throws Exception {
        // The lists are static on ActivitySplash, so they are cleared first in case an earlier
        // test in the same run left sections behind.
        ActivitySplash.onlineSections.clear();
        ActivitySplash splash = runSplash("file:///nonexistent/config.json");
        // Since nextStarted consumes skipped intents, these two calls also require
        // PermissionNotification to be started before ActivityMain.
        nextStarted(splash, PermissionNotification.class);
        nextStarted(splash, ActivityMain.class);
        assertTrue(ActivitySplash.onlineSections.isEmpty());
    }

    @Test
    public void notificationChoiceSkipDefersAndAcceptCompletes() {
        PermissionNotification skip = open(PermissionNotification.class, new Intent());
        // Skip records a deferred choice, not a completed one.
        ShadowDialog.getLatestDialog().findViewById(R.id.skipPermission).performClick();
        ApplicationPrefs prefs = new ApplicationPrefs(skip);
        assertTrue(prefs.isNotificationChoiceDeferred());
        assertFalse(prefs.hasCompletedNotificationChoice());
        assertTrue(skip.isFinishing());

        // With the permission granted, tapping accept marks the choice as completed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        PermissionNotification accept = open(PermissionNotification.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptPermission).performClick();
        assertTrue(prefs.hasCompletedNotificationChoice());
        assertTrue(accept.isFinishing());
    }

    @Test
    public void homeCardsOpenTheirScreens() throws Exception {
        ActivityMain home = startApp(CONFIG);
        clickRow(home, R.id.ActRecyclerView, 0);
        assertEquals(1, nextStarted(home, ActivityList.class).getIntExtra("LIST_TYPE", 0));
        // Card 1 opens the online sections menu.
        clickRow(home, R.id.ActRecyclerView, 1);
        nextStarted(home, MenuHome.class);
    }

    @Test
    public void menuActionsFireTheirIntents() throws Exception {
        ActivityMain home = startApp(CONFIG);
        // Each check reads the next recorded intent right after its click, so the intents are
        // matched to their menu items in order.
        shadowOf(home).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_privacy);
        assertEquals("http://localhost:8000/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_report_bug);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).clickMenuItem(R.id.action_more_apps);
        nextStarted(home, ActivityApps.class);
    }
}
