/*
 * Checks playback through the app's real PlayerMediaService, whose binder is registered so that
 * bindService from ActivityPlayer connects to the instance the test holds. The tests open the
 * player on the first offline track and drive it with its buttons, and the service's isPlaying and
 * the shown title reveal the result. Covered cases are pause, next and previous wrapping over the
 * two tracks, an unplayable source that shows retry with the error text, and the sleep timer
 * stopping playback.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev540689.app525081.Activities.ActivityList;
import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525081.services.PlayerMediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestSupport {
    private PlayerMediaService service;

    @Before
    public void bindService() {
        // Every source gets a 600000 ms duration and a 0 ms preparation delay, so prepareAsync
        // completes on the next looper idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Built before each test; without the registered binder, the player screen's bindService
        // would connect to no service.
        service = Robolectric.buildService(PlayerMediaService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerMediaService.class), service.onBind(null));
    }

    private ActivityPlayer openOfflinePlayer() throws Exception {
        ActivityMain home = startApp(CONFIG);
        ActivityList list = openRow(home, R.id.ActRecyclerView, 0, ActivityList.class);
        return openRow(list, R.id.recyclerView, 0, ActivityPlayer.class);
    }

    private static String title(ActivityPlayer player) {
        return ((TextView) player.findViewById(R.id.trackTitle)).getText().toString();
    }

    @Test
    public void playPauseNextAndPreviousWrap() throws Exception {
        ActivityPlayer player = openOfflinePlayer();
        // Playback starts on its own once preparation completes, with no tap needed.
        assertTrue(service.isPlaying());
        String first = title(player);
        click(player, R.id.playPause);
        assertFalse(service.isPlaying());
        click(player, R.id.next);
        // Next starts playing even though the previous track was paused.
        assertTrue(service.isPlaying());
        String second = title(player);
        assertFalse(first.equals(second));
        // With two tracks, next from the second wraps to the first and previous from the first
        // goes back to the second.
        click(player, R.id.next);
        assertEquals(first, title(player));
        click(player, R.id.previous);
        assertEquals(second, title(player));
    }

    @Test
    public void errorShowsRetry() {
        // List type 9 plays the EXTRA_AUDIO source directly, and this path is expected to fail, so
        // the error path runs instead of playback.
        ActivityPlayer player = open(ActivityPlayer.class, new Intent().putExtra("LIST_TYPE", 9)
                .putExtra("EXTRA_AUDIO_TITLE", "Gone").putExtra("EXTRA_AUDIO", "player/missing.mp3"));
        assertFalse(service.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.retry).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.status)).getText().toString()
                .startsWith(player.getString(R.string.player_error)));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        ActivityPlayer player = openOfflinePlayer();
        click(player, R.id.sleepTimer);
        // Still playing at 14 minutes and stopped by 16, so the timer set by one tap fires
        // somewhere between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(service.isPlaying());
    }
}
