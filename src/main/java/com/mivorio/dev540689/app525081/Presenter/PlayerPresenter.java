/*
 * The player's logic between ActivityPlayer and PlayerMediaService: the playlist and current
 * index, shuffle and repeat, seeking, seek-bar updates, the sleep timer, retry after an error, and
 * the Wi-Fi question before a stream starts on another network.
 */
package com.mivorio.dev540689.app525081.Presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.mivorio.dev540689.app525081.Config;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Interfaces.PlayerContract;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.R;
import com.mivorio.dev540689.app525081.services.OnPlayerListener;
import com.mivorio.dev540689.app525081.services.PlayerMediaService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Owns the playlist and the current index, and drives a bound PlayerMediaService. Service events
 * arrive through OnPlayerListener and are passed on to the view. play does nothing while the
 * service is null, so playback only starts once the connection is made. All timed work runs on the
 * main-thread handler.
 */
public class PlayerPresenter implements PlayerContract.Presenter, OnPlayerListener {
    /**
     * The seek bar ranges from 0 to 1000, and these positions map linearly onto the track's
     * duration in milliseconds.
     */
    private static final int SEEK_MAX = 1000;
    private final PlayerContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<AudioModel> playlist = new ArrayList<>();
    private PlayerMediaService service;
    /**
     * True only when bindService succeeded, so unbindService never tries to unbind a connection
     * that was not made.
     */
    private boolean bound;
    /**
     * An index into playlist that initPlaylist, next and previous keep between 0 and size minus 1.
     */
    private int index;
    private boolean shuffle;
    private boolean repeat;
    private boolean seeking;
    private boolean mobileDataAllowed;
    /**
     * The sleep timer's deadline on the uptime clock, in milliseconds, or 0 when no timer is set.
     */
    private long sleepAt;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof PlayerMediaService.LocalBinder)) {
                view.onPlaybackError(view.getContext().getString(R.string.player_error));
                return;
            }
            service = ((PlayerMediaService.LocalBinder) binder).getService();
            service.setOnPlayerListener(PlayerPresenter.this);
            // When a track ends, repeat replays the same index; otherwise next moves on, wrapping
            // from the last track to the first.
            service.setOnCompletion(() -> {
                if (repeat) play(); else next();
            });
            view.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private final Runnable seekUpdate = new Runnable() {
        @Override
        public void run() {
            if (service != null && !seeking) {
                int duration = service.getDuration();
                int position = service.getPosition();
                // The long arithmetic keeps position times 1000 from overflowing an int on long
                // tracks. For example, 90,000 ms of 180,000 ms gives 500, and a duration of 0
                // gives 0.
                view.updateSeekBar(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0,
                        Utils.formatDuration(position / 1000), Utils.formatDuration(duration / 1000));
            }
            // Reschedules itself every 500 ms even while seeking or unbound, so the loop keeps
            // running until stopSeekUpdates removes it.
            handler.postDelayed(this, 500);
        }
    };

    private final Runnable sleepTask = () -> {
        // Clearing the deadline first makes getSleepTimerRemainingMillis report 0 once the timer
        // has fired.
        sleepAt = 0;
        if (service != null) service.pause();
    };

    public PlayerPresenter(PlayerContract.View view) {
        this.view = view;
    }

    @Override
    public void bindService() {
        Context context = view.getContext();
        // BIND_AUTO_CREATE starts the service if it is not running, and service stays null until
        // onServiceConnected runs.
        bound = context.bindService(new Intent(context, PlayerMediaService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService() {
        // The pending seek updates and the sleep timer are removed first, so neither runs against
        // a dropped service.
        stopSeekUpdates();
        clearSleepTimer();
        if (bound) {
            view.getContext().unbindService(connection);
            bound = false;
        }
        service = null;
    }

    @Override
    public void initializePlaylist(List<AudioModel> audioArrayList) {
        playlist.clear();
        // Copies the items into the presenter's own list, so later changes to the caller's list do
        // not affect playback.
        playlist.addAll(audioArrayList);
    }

    @Override
    public void initPlaylist(int trackIndex, int sectionIndex) {
        // First clamps the index as a fallback, then prefers a track whose track and section
        // indexes both match, with the last match winning. For example, trackIndex 7 in a
        // five-track list with no match gives index 4.
        index = Math.max(0, Math.min(trackIndex, playlist.size() - 1));
        for (int i = 0; i < playlist.size(); i++) {
            AudioModel track = playlist.get(i);
            if (track.getTrackIndex() == trackIndex && track.getSectionIndex() == sectionIndex) index = i;
        }
        view.onPlaylistInitialized();
        play();
    }

    private void play() {
        AudioModel track = getCurrentTrack();
        if (track == null || service == null) return;
        // The track info is shown before the network check, so the Wi-Fi dialog appears over the
        // new track's details.
        view.updateTrackInfo(track);
        // Only addresses that start with http, which includes https, count as streams. Asset and
        // file paths play on any network.
        if (track.getAudio().startsWith("http") && !mobileDataAllowed && !onWifi()) {
            view.showWifiDialog(true);
            return;
        }
        service.play(track);
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** The user agreed in the Wi-Fi dialog to stream on the current network. */
    public void allowMobileData() {
        mobileDataAllowed = true;
        view.showWifiDialog(false);
        play();
    }

    @Override
    public void playPause() {
        if (service == null) return;
        if (service.isPlaying()) service.pause(); else service.resume();
    }

    @Override
    public void next() {
        if (playlist.isEmpty()) return;
        if (shuffle && playlist.size() > 1) {
            // Adds a random step from 1 to size minus 1, so shuffle never picks the current track
            // again. For example, size 5, index 2 and step 4 give (2+4)%5 = 1.
            index = (index + 1 + random.nextInt(playlist.size() - 1)) % playlist.size();
        } else {
            index = (index + 1) % playlist.size();
        }
        play();
    }

    @Override
    public void previous() {
        if (playlist.isEmpty()) return;
        // Adding size before the modulo keeps the index from going negative; for example, 0 in a
        // five-track list goes to 4. Shuffle is not used here.
        index = (index - 1 + playlist.size()) % playlist.size();
        play();
    }

    @Override
    public void toggleShuffle(boolean isActive) { shuffle = isActive; }

    @Override
    public void toggleRepeat(boolean isActive) { repeat = isActive; }

    @Override
    public void onSeekStart() {
        seeking = true;
        // While seeking is true, the timed update leaves the bar alone, so it does not move the
        // thumb while the user drags it.
        view.onSeekStart();
    }

    @Override
    public void onSeekProgressChanged(int position) {
        if (service == null) return;
        int duration = service.getDuration();
        int millis = (int) ((long) duration * position / SEEK_MAX);
        // Only the labels change during a drag, and the actual seek happens in onSeekEnd. For
        // example, position 250 of a 200,000 ms track shows 50 seconds.
        view.updateSeekBar(position, Utils.formatDuration(millis / 1000), Utils.formatDuration(duration / 1000));
    }

    @Override
    public void onSeekEnd(int position) {
        seeking = false;
        if (service != null) service.seekTo((int) ((long) service.getDuration() * position / SEEK_MAX));
        view.onSeekEnd();
    }

    @Override
    public boolean isPlaying() { return service != null && service.isPlaying(); }

    @Override
    public boolean setSleepTimer(long delayMillis) {
        if (delayMillis <= 0) return false;
        clearSleepTimer();
        // A new timer replaces any running one. The deadline uses uptimeMillis, the same clock
        // that Handler delays run on.
        sleepAt = SystemClock.uptimeMillis() + delayMillis;
        handler.postDelayed(sleepTask, delayMillis);
        return true;
    }

    @Override
    public void clearSleepTimer() {
        handler.removeCallbacks(sleepTask);
        sleepAt = 0;
    }

    @Override
    public long getSleepTimerRemainingMillis() {
        return sleepAt == 0 ? 0 : Math.max(0, sleepAt - SystemClock.uptimeMillis());
    }

    @Override
    public AudioModel getCurrentTrack() {
        return playlist.isEmpty() ? null : playlist.get(index);
    }

    @Override
    public void startSeekUpdates() {
        // Removing the callback first keeps a second call from starting a second 500 ms loop.
        handler.removeCallbacks(seekUpdate);
        handler.post(seekUpdate);
    }

    @Override
    public void stopSeekUpdates() { handler.removeCallbacks(seekUpdate); }

    @Override
    public boolean retryCurrentTrack() {
        if (service == null || getCurrentTrack() == null) return false;
        play();
        return true;
    }

    @Override
    public Utils.PausableRotateAnimation createRotateAnimation() {
        // Makes a full turn about the view's centre, repeating forever at a constant speed, with
        // one turn every Config.rotateSpeed milliseconds.
        Utils.PausableRotateAnimation animation = new Utils.PausableRotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(Config.rotateSpeed);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @Override
    public void onPlayerReady() {
        view.showLoading(false);
        view.onPlaybackReady();
    }

    @Override
    public void onPlayerLoading() {
        view.showLoading(true);
        view.updatePlayerLoading(true);
    }

    @Override
    public void onPlayerError(String error) {
        view.showLoading(false);
        view.onPlaybackError(error);
    }

    @Override
    public void onPlayerStatus(boolean playing, AudioModel audio) {
        view.updatePlaybackStatus(playing, audio);
        view.updatePlayPauseButton(playing);
    }
}
