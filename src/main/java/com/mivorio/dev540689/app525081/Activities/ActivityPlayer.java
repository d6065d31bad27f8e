/*
 * The player screen. It builds its playlist from the intent (LIST_TYPE 1 offline tracks, 8 an
 * online section, 2 the favourites, 9 one downloaded track), binds the media service through
 * PlayerPresenter and starts at TRACK_INDEX / SECTION_INDEX once the service is connected. Its
 * buttons drive the presenter; download and favourite act on the current track.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525081.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525081.Helper.LanguageManager;
import com.mivorio.dev540689.app525081.Helper.PlaylistCatalog;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Interfaces.PlayerContract;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.Presenter.PlayerPresenter;
import com.mivorio.dev540689.app525081.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PlayerContract.View, so the presenter drives the screen through the update, show and
 * on methods below.
 */
public class ActivityPlayer extends AppCompatActivity implements PlayerContract.View {
    /**
     * 15 × 60 × 1000 = 900000 ms. The sleep button shows it as 900 seconds passed to
     * formatDuration.
     */
    private static final long SLEEP_DELAY_MILLIS = 15 * 60 * 1000L;
    private PlayerPresenter presenter;
    /**
     * Kept after it is handed to the presenter, because onPlaylistInitialized shows its size in
     * the toolbar.
     */
    private List<AudioModel> playlist;
    private TextView status;
    private SeekBar seekBar;
    private Button playPause;
    private View retry;
    /**
     * The album art spin is paused and resumed to follow playback instead of being restarted.
     */
    private Utils.PausableRotateAnimation rotation;
    /**
     * At most one dialog is held; showWifiDialog dismisses the old one before it makes another.
     */
    private AlertDialog wifiDialog;
    /**
     * True while the user holds the thumb, so updateSeekBar does not move the thumb out from under
     * the finger.
     */
    private boolean userSeeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        playlist = buildPlaylist(getIntent());
        // An unknown section, no favourites or no offline tracks gives an empty list. The screen
        // then closes before a presenter exists, which is why onDestroy checks presenter for null.
        if (playlist.isEmpty()) {
            Toast.makeText(this, R.string.empty_list, Toast.LENGTH_SHORT).show();
            finish();
            // Without this return, a presenter would be built and bound on an empty playlist.
            return;
        }
        status = findViewById(R.id.status);
        seekBar = findViewById(R.id.seekBar);
        playPause = findViewById(R.id.playPause);
        retry = findViewById(R.id.retry);
        presenter = new PlayerPresenter(this);
        // The playlist goes in before binding; the starting track is applied only later, in
        // onServiceConnected.
        presenter.initializePlaylist(playlist);
        rotation = presenter.createRotateAnimation();
        findViewById(R.id.albumArt).startAnimation(rotation);
        // Started and then paused at once, so the art stays still until updatePlaybackStatus
        // reports playing.
        rotation.pause();
        setOnClickListener(R.id.playPause, v -> presenter.playPause());
        setOnClickListener(R.id.next, v -> presenter.next());
        setOnClickListener(R.id.previous, v -> presenter.previous());
        setOnClickListener(R.id.retry, v -> presenter.retryCurrentTrack());
        setOnClickListener(R.id.download, v -> download());
        setOnClickListener(R.id.favourite, v -> toggleFavourite());
        setOnClickListener(R.id.sleepTimer, v -> toggleSleepTimer());
        ((CompoundButton) findViewById(R.id.shuffle)).setOnCheckedChangeListener((b, on) -> presenter.toggleShuffle(on));
        ((CompoundButton) findViewById(R.id.repeat)).setOnCheckedChangeListener((b, on) -> presenter.toggleRepeat(on));
        // Progress runs from 0 to 1000. This is the scale onSeekProgressChanged and onSeekEnd
        // receive, and updateSeekBar sets values on it directly.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user reach the presenter; setProgress from updateSeekBar also
                // fires this callback, with fromUser false.
                if (fromUser) presenter.onSeekProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) { presenter.onSeekStart(); }

            @Override
            public void onStopTrackingTouch(SeekBar bar) { presenter.onSeekEnd(bar.getProgress()); }
        });
        // Binding comes last, after the playlist and listeners are in place, because
        // onServiceConnected then starts playback from the intent's indices.
        presenter.bindService();
    }

    /**
     * A missing LIST_TYPE defaults to 1, which, like any value not listed below, falls to the
     * offline tracks.
     */
    private List<AudioModel> buildPlaylist(Intent intent) {
        switch (intent.getIntExtra("LIST_TYPE", 1)) {
            case 8:
                OnlineSection section = ActivitySplash.getOnlineSection(intent.getStringExtra("ONLINE_SECTION_ID"));
                // An unknown id, or sections that never loaded, gives an empty list, which
                // onCreate turns into a toast and finish.
                return section == null ? new ArrayList<>() : section.getTracks();
            case 2:
                return new ApplicationPrefs(this).getFavourites();
            case 9:
                List<AudioModel> single = new ArrayList<>();
                // A one-track playlist is rebuilt from the extras. getStringExtra returns null for
                // any extra not sent, so those fields arrive as null.
                single.add(new AudioModel(intent.getStringExtra("EXTRA_AUDIO_TITLE"),
                        intent.getStringExtra("EXTRA_AUDIO_NUM"), intent.getStringExtra("EXTRA_AUDIO_ENG"),
                        intent.getStringExtra("EXTRA_AUDIO_AYA"), intent.getStringExtra("EXTRA_IMG_MAC_MADINA"),
                        intent.getStringExtra("EXTRA_IMG_NAME"), intent.getStringExtra("EXTRA_AUDIO"), 0, 0));
                return single;
            default:
                return PlaylistCatalog.offlineTracks(this);
        }
    }

    private void download() {
        try {
            // Only enqueue and the toast sit in the try block, so a RuntimeException thrown by
            // enqueue becomes a failure toast instead of a crash.
            new AudioDownloadRepository(this).enqueue(presenter.getCurrentTrack());
            Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleFavourite() {
        // The toggle returns the new state: true means the track is now a favourite, so the button
        // offers removal.
        boolean favourite = new ApplicationPrefs(this).toggleFavourite(presenter.getCurrentTrack());
        ((Button) findViewById(R.id.favourite)).setText(favourite ? R.string.favourite_remove : R.string.favourite_add);
    }

    private void toggleSleepTimer() {
        // A running timer (more than 0 ms left) is cleared; otherwise a new 15-minute one is set.
        // The label reads the remaining time again after the change and then shows the fixed
        // delay, not the time left.
        if (presenter.getSleepTimerRemainingMillis() > 0) {
            presenter.clearSleepTimer();
        } else {
            presenter.setSleepTimer(SLEEP_DELAY_MILLIS);
        }
        ((Button) findViewById(R.id.sleepTimer)).setText(presenter.getSleepTimerRemainingMillis() > 0
                ? getString(R.string.sleep_timer) + " " + Utils.formatDuration(SLEEP_DELAY_MILLIS / 1000)
                : getString(R.string.sleep_timer));
    }

    @Override
    public void updateTrackInfo(AudioModel track) {
        ((TextView) findViewById(R.id.trackTitle)).setText(LanguageManager.trackName(this, track.getTitle(), track.getEnglish()));
        // The section is looked up by the track's audio address; a track in no online section
        // shows its aya text instead.
        OnlineSection section = PlaylistCatalog.sectionForTrack(track.getAudio());
        ((TextView) findViewById(R.id.trackSubtitle)).setText(section != null ? section.getDisplayTitle(this) : track.getAya());
        ((Button) findViewById(R.id.favourite)).setText(new ApplicationPrefs(this).isFavourite(track)
                ? R.string.favourite_remove : R.string.favourite_add);
        // startsWith("http") matches both http and https addresses, so only remote tracks show the
        // download button.
        findViewById(R.id.download).setVisibility(track.getAudio().startsWith("http") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePlaybackStatus(boolean isPlaying, AudioModel track) {
        // The status text names the current state, while updatePlayPauseButton shows the opposite
        // word: the action a tap would take.
        status.setText(isPlaying ? R.string.play : R.string.pause);
        if (isPlaying) rotation.resume(); else rotation.pause();
    }

    @Override
    public void updatePlayPauseButton(boolean isPlaying) {
        playPause.setText(isPlaying ? R.string.pause : R.string.play);
    }

    @Override
    public void updateSeekBar(int current, String currentTime, String totalTime) {
        // While the user drags, the thumb is left alone but the time labels still update.
        if (!userSeeking) seekBar.setProgress(current);
        ((TextView) findViewById(R.id.currentTime)).setText(currentTime);
        ((TextView) findViewById(R.id.totalTime)).setText(totalTime);
    }

    @Override
    public void showLoading(boolean show) {
        status.setText(show ? R.string.loading : R.string.play);
    }

    @Override
    public void showError(String message) {
        status.setText(getString(R.string.player_error) + ": " + message);
        // Retry stays visible until updatePlayerLoading(true) or onPlaybackReady hides it.
        retry.setVisibility(View.VISIBLE);
        updatePlayPauseButton(false);
    }

    @Override
    public void updatePlayerLoading(boolean isLoading) {
        // Only hides retry; showError is the only place that shows it again.
        if (isLoading) retry.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() { return this; }

    @Override
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // findViewById returns null for an id not in activity_player, so such an id throws
        // NullPointerException here.
        findViewById(viewId).setOnClickListener(listener);
    }

    @Override
    public void onSeekStart() { userSeeking = true; }

    @Override
    public void onSeekEnd() { userSeeking = false; }

    @Override
    public void showWifiDialog(boolean show) {
        // Dismissing and clearing first means show(false) just closes the dialog, and show(true)
        // replaces any open one.
        if (wifiDialog != null) wifiDialog.dismiss();
        wifiDialog = null;
        if (show) {
            wifiDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.wifi_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> presenter.allowMobileData())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onServiceConnected() {
        // Indices are read only now that the service is bound; a missing extra defaults to 0, the
        // first track and section.
        presenter.initPlaylist(getIntent().getIntExtra("TRACK_INDEX", 0), getIntent().getIntExtra("SECTION_INDEX", 0));
    }

    @Override
    public void onPlaybackReady() {
        retry.setVisibility(View.GONE);
        // Seek updates start only once playback is ready, not at bind time.
        presenter.startSeekUpdates();
    }

    @Override
    public void onPlaylistInitialized() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.toolbar_track_count, playlist.size()));
    }

    @Override
    public void onPlaybackError(String message) {
        showError(message);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate closed early on an empty playlist, so unbinding is
        // skipped.
        if (presenter != null) presenter.unbindService();
        // Closes any open Wi-Fi dialog so it does not outlive the activity window.
        if (wifiDialog != null) wifiDialog.dismiss();
        super.onDestroy();
    }
}
