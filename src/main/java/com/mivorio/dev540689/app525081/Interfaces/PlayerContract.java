package com.mivorio.dev540689.app525081.Interfaces;

import android.content.Context;

import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Models.AudioModel;

import java.util.List;

/**
 * Defines the contract between the player view and its presenter.
 */
public interface PlayerContract {

    /**
     * View contract - defines UI interface that Presenter calls
     */
    interface View {

        /**
         * Update UI with track information
         * @param track The current AudioModel to display
         */
        void updateTrackInfo(AudioModel track);

        /**
         * Update UI with playback status
         * @param isPlaying true if playing, false if paused
         * @param track The current AudioModel being played
         */
        void updatePlaybackStatus(boolean isPlaying, AudioModel track);

        /**
         * Update play/pause button state
         * @param isPlaying Current playback state
         */
        void updatePlayPauseButton(boolean isPlaying);

        /**
         * Update seek bar position and time display
         * @param current Current position
         * @param currentTime Formatted current time
         * @param totalTime Formatted total time
         */
        void updateSeekBar(int current, String currentTime, String totalTime);

        /**
         * Show/hide loading indicator
         * @param show true to show loading, false to hide
         */
        void showLoading(boolean show);

        /**
         * Show error message to user
         * @param message Error message to display
         */
        void showError(String message);

        /**
         * Update player loading state
         * @param isLoading true if player is loading
         */
        void updatePlayerLoading(boolean isLoading);

        /**
         * Get the Android Context associated with this view
         * @return Context of this view
         */
        Context getContext();

        /**
         * Set an onClickListener on a view by its ID
         * @param viewId Resource ID of the view
         * @param listener OnClickListener to set
         */
        void setOnClickListener(int viewId, android.view.View.OnClickListener listener);

        /**
         * Callback when seek operation starts
         */
        void onSeekStart();

        /**
         * Callback when seek operation ends
         */
        void onSeekEnd();

        /**
         * Show or hide WiFi-only streaming dialog
         * @param show true to show the dialog, false to hide
         */
        void showWifiDialog(boolean show);

        /**
         * Callback when the player service is connected
         */
        void onServiceConnected();

        /**
         * Callback when playback is ready
         */
        void onPlaybackReady();

        /**
         * Callback when the playlist has been initialized
         */
        void onPlaylistInitialized();

        /**
         * Callback when an error occurs during playback
         * @param message Error message
         */
        void onPlaybackError(String message);
    }

    /**
     * Presenter contract - defines business logic interface that View calls
     */
    interface Presenter {

        /**
         * Bind to PlayerMediaService to enable playback control
         */
        void bindService();

        /**
         * Unbind from PlayerMediaService
         */
        void unbindService();

        /**
         * Initialize the track list with all audio tracks
         * @param audioArrayList List of all audio tracks
         */
        void initializePlaylist(List<AudioModel> audioArrayList);

        /**
         * Initialize playlist at specific track and section
         * @param trackIndex Starting track index
         * @param sectionIndex Starting section index
         */
        void initPlaylist(int trackIndex, int sectionIndex);

        /**
         * Handle play/pause button click
         */
        void playPause();

        /**
         * Handle next button click
         */
        void next();

        /**
         * Handle previous button click
         */
        void previous();

        /**
         * Toggle shuffle mode
         * @param isActive true to enable shuffle, false to disable
         */
        void toggleShuffle(boolean isActive);

        /**
         * Toggle repeat mode
         * @param isActive true to enable repeat, false to disable
         */
        void toggleRepeat(boolean isActive);

        /**
         * Seek started (user began dragging the seek bar)
         */
        void onSeekStart();

        /**
         * Seek during dragging (live update)
         * @param position Seek position
         */
        void onSeekProgressChanged(int position);

        /**
         * Seek complete (user released seek bar)
         * @param position Seek position
         */
        void onSeekEnd(int position);

        /**
         * Get current playback status
         * @return true if playing, false if paused
         */
        boolean isPlaying();

        /**
         * Set up a sleep timer that stops playback after the requested interval.
         *
         * @param delayMillis delay in milliseconds
         * @return true when the timer was set
         */
        boolean setSleepTimer(long delayMillis);

        /**
         * Cancel any active sleep timer.
         */
        void clearSleepTimer();

        /**
         * Read the remaining sleep timer delay.
         *
         * @return remaining delay in milliseconds
         */
        long getSleepTimerRemainingMillis();

        /**
         * Get current AudioModel track being played
         * @return Current AudioModel
         */
        AudioModel getCurrentTrack();

        /**
         * Start updates for seek bar and time display
         */
        void startSeekUpdates();

        /**
         * Stop updates for seek bar and time display
         */
        void stopSeekUpdates();

        /**
         * Retry the current track
         */
         boolean retryCurrentTrack();

        /**
         * Create a PausableRotateAnimation for album art rotation.
         *
         * @return A new PausableRotateAnimation instance
         */
        Utils.PausableRotateAnimation createRotateAnimation();
    }
}
