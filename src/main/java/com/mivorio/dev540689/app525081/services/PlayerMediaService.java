/*
 * A bound service that plays one track at a time with Android's MediaPlayer: an asset path under
 * Config.PLAYER_FOLDER, a URL or a downloaded file. It reports through OnPlayerListener and runs
 * the completion task that its client sets when a track ends.
 */
package com.mivorio.dev540689.app525081.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.mivorio.dev540689.app525081.Config;
import com.mivorio.dev540689.app525081.Models.AudioModel;

/**
 * Holds at most one MediaPlayer at a time: play() releases the old one before building the next,
 * and the prepared flag gates every query and control so nothing reaches a player that is still
 * loading, has failed or is gone.
 */
public class PlayerMediaService extends Service {
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private OnPlayerListener listener;
    private Runnable onCompletion;
    private AudioModel current;
    /**
     * True only from the prepared callback until the next release(); while false, isPlaying is
     * false, getPosition and getDuration return 0, and pause, resume and seekTo do nothing.
     */
    private boolean prepared;

    public class LocalBinder extends Binder {
        public PlayerMediaService getService() { return PlayerMediaService.this; }
    }

    @Override
    public IBinder onBind(Intent intent) { return binder; }

    public void setOnPlayerListener(OnPlayerListener listener) { this.listener = listener; }

    public void setOnCompletion(Runnable onCompletion) { this.onCompletion = onCompletion; }

    public void play(AudioModel audio) {
        // Frees the previous player first, so the old track's callbacks can no longer fire into
        // the listener for the new one.
        release();
        current = audio;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once; playback actually starts here, and the listener hears
        // onPlayerReady before the playing status.
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            player.start();
            if (listener != null) {
                listener.onPlayerReady();
                listener.onPlayerStatus(true, current);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the completion task does not run on a failed track.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        // Reports the stop before running the client's task, so a task that starts another track
        // sends its own status after this one.
        mediaPlayer.setOnCompletionListener(player -> {
            if (listener != null) listener.onPlayerStatus(false, current);
            if (onCompletion != null) onCompletion.run();
        });
        if (listener != null) listener.onPlayerLoading();
        try {
            String source = audio.getAudio();
            // Asset paths go through an AssetFileDescriptor with its start offset and length,
            // because an asset is a slice of the package file; any other string, such as an http
            // or file URI, is parsed as a Uri.
            if (source.startsWith(Config.PLAYER_FOLDER)) {
                try (AssetFileDescriptor descriptor = getAssets().openFd(source)) {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
            } else {
                mediaPlayer.setDataSource(this, Uri.parse(source));
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Releases before reporting, so a listener that queries the service from onPlayerError already
     * sees it stopped at position 0.
     */
    private void fail(String message) {
        release();
        if (listener != null) listener.onPlayerError(message);
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) listener.onPlayerStatus(false, current);
        }
    }

    public void resume() {
        if (prepared && !isPlaying()) {
            mediaPlayer.start();
            if (listener != null) listener.onPlayerStatus(true, current);
        }
    }

    /**
     * Checks prepared first; after release() mediaPlayer is null, and the short-circuit keeps it
     * from being dereferenced.
     */
    public boolean isPlaying() { return prepared && mediaPlayer.isPlaying(); }

    public int getPosition() { return prepared ? mediaPlayer.getCurrentPosition() : 0; }

    public int getDuration() { return prepared ? mediaPlayer.getDuration() : 0; }

    public void seekTo(int millis) {
        if (prepared) mediaPlayer.seekTo(millis);
    }

    /**
     * Safe to call repeatedly; the null check makes a second call do nothing but clear the flag.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
