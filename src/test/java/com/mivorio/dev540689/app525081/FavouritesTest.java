/*
 * Adds both offline tracks to favourites from the player, then opens the favourites screen from
 * home card 3 and checks that it lists two rows and that tapping row 1 starts the player with list
 * type 2 at track index 1. Removing rows one at a time through each row's action view needs no
 * confirmation, and the list's empty view is shown once the last row is gone.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Activities.ActivityFavourite;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {
    @Test
    public void favouritesAddedInPlayerAreListedOpenedAndRemoved() throws Exception {
        ActivityMain home = startApp(CONFIG);
        ActivityPlayer player = open(ActivityPlayer.class, new Intent().putExtra("LIST_TYPE", 1));
        click(player, R.id.favourite);
        click(player, R.id.next);
        click(player, R.id.favourite);

        ActivityFavourite favourites = openRow(home, R.id.ActRecyclerView, 3, ActivityFavourite.class);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        clickRow(favourites, R.id.recyclerView, 1);
        Intent play = nextStarted(favourites, ActivityPlayer.class);
        assertEquals(2, play.getIntExtra("LIST_TYPE", 0));
        assertEquals(1, play.getIntExtra("TRACK_INDEX", 0));

        // After the first removal the remaining favourite moves up to position 0, so the same
        // position is tapped twice.
        clickRowChild(favourites, R.id.recyclerView, 0, R.id.action);
        assertEquals(1, list.getAdapter().getItemCount());
        clickRowChild(favourites, R.id.recyclerView, 0, R.id.action);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());
    }
}
