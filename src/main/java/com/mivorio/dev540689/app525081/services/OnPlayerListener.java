/*
 * Callbacks a listener implements to receive player readiness, loading, error and playback-status
 * notifications.
 */
package com.mivorio.dev540689.app525081.services;

import com.mivorio.dev540689.app525081.Models.AudioModel;

public interface OnPlayerListener {

    void onPlayerReady();

    void onPlayerLoading();

    void onPlayerError(String error);

    void onPlayerStatus(boolean playing, AudioModel audio);

}
