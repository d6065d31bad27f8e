/*
 * Checks the track lists: the offline list from home card 0 and the online list reached through
 * the sections menu on card 1. Tapping a track must start the player with list type 1 or 8, the
 * tapped index and, for an online list, the section id. A list for an unknown section must open
 * with no rows and show its empty view.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mivorio.dev540689.app525081.Activities.ActivityList;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525081.Activities.MenuHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestSupport {
    @Test
    public void offlineListOpensPlayerOnTappedTrack() throws Exception {
        ActivityMain home = startApp(CONFIG);
        ActivityList list = openRow(home, R.id.ActRecyclerView, 0, ActivityList.class);
        // Two offline rows are expected after starting on CONFIG, the same count StartAndHomeTest
        // checks in ActivitySplash.audioList.
        assertEquals(2, rows(list, R.id.recyclerView));
        clickRow(list, R.id.recyclerView, 1);
        Intent player = nextStarted(list, ActivityPlayer.class);
        assertEquals(1, player.getIntExtra("LIST_TYPE", 0));
        assertEquals(1, player.getIntExtra("TRACK_INDEX", 0));
    }

    @Test
    public void onlineSectionOpensItsTracksAndThePlayer() throws Exception {
        ActivityMain home = startApp(CONFIG);
        MenuHome menu = openRow(home, R.id.ActRecyclerView, 1, MenuHome.class);
        // One row per CONFIG section, the empty s2 included.
        assertEquals(2, rows(menu, R.id.ActRecyclerView));
        // Section row 0 is s1, whose two CONFIG tracks become the two rows.
        ActivityList list = openRow(menu, R.id.ActRecyclerView, 0, ActivityList.class);
        assertEquals(2, rows(list, R.id.recyclerView));
        clickRow(list, R.id.recyclerView, 1);
        Intent player = nextStarted(list, ActivityPlayer.class);
        assertEquals(8, player.getIntExtra("LIST_TYPE", 0));
        assertEquals("s1", player.getStringExtra("ONLINE_SECTION_ID"));
        assertEquals(1, player.getIntExtra("TRACK_INDEX", 0));
    }

    @Test
    public void unknownSectionShowsEmptyList() throws Exception {
        startApp(CONFIG);
        // Section x is not in CONFIG, so the list must cope with no matching section.
        ActivityList list = open(ActivityList.class, new Intent().putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "x"));
        assertEquals(0, rows(list, R.id.recyclerView));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }
}
