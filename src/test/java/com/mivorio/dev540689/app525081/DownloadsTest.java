/*
 * Checks downloads end to end. It requests both tracks of online section s1 from the player and
 * marks only the first request as successful in Robolectric's DownloadManager shadow. It then
 * opens the downloads screen from home card 2 and checks that both entries are listed and that
 * tapping the first starts the player with list type 9 on that entry's local URI. Finally,
 * confirming removal of the second entry must leave one row on screen and one entry in the
 * repository.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Activities.ActivityDownloads;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525081.Helper.AudioDownloadRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTestSupport {
    @Test
    public void downloadFromPlayerListPlayAndRemove() throws Exception {
        ActivityMain home = startApp(CONFIG);
        // List type 8 with ONLINE_SECTION_ID selects that online section's tracks, the same extras
        // the online list passes to the player.
        ActivityPlayer player = open(ActivityPlayer.class, new Intent()
                .putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "s1"));
        click(player, R.id.download);
        // Moves to the second track, so the second download request is for a different track.
        click(player, R.id.next);
        click(player, R.id.download);

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        AudioDownloadRepository.Entry first = new AudioDownloadRepository(home).getDownloads().get(0);
        // Only this request becomes successful; the second stays pending and must still be listed.
        shadowOf(shadowOf(manager).getRequest(first.id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        ActivityDownloads downloads = openRow(home, R.id.ActRecyclerView, 2, ActivityDownloads.class);
        RecyclerView list = downloads.findViewById(R.id.downloadsList);
        assertEquals(2, list.getAdapter().getItemCount());

        clickRow(downloads, R.id.downloadsList, 0);
        Intent play = nextStarted(downloads, ActivityPlayer.class);
        assertEquals(9, play.getIntExtra("LIST_TYPE", 0));
        assertEquals(first.localUri.toString(), play.getStringExtra("EXTRA_AUDIO"));

        clickRowChild(downloads, R.id.downloadsList, 1, R.id.action);
        // Removal waits for this confirmation, so the counts are checked only after the yes button
        // is tapped.
        click(downloads, R.id.yes);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new AudioDownloadRepository(home).getDownloads().size());
    }
}
