/*
 * Click callback for a play-list entry, passing view, item, index and section index.
 */
package com.mivorio.dev540689.app525081.Interfaces;

import android.view.View;

import com.mivorio.dev540689.app525081.Models.AudioModel;

@FunctionalInterface
public interface OnPlayListListener {
    void onPlayListClick(View v, AudioModel audioModel, int index, int sectionIndex);
}
