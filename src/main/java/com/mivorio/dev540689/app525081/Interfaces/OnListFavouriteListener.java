/*
 * Callbacks for favourites: a click passes item, index and full list; removal passes item and
 * index.
 */
package com.mivorio.dev540689.app525081.Interfaces;

import com.mivorio.dev540689.app525081.Models.AudioModel;

import java.util.List;

public interface OnListFavouriteListener {
    void onFavouriteItemClick(AudioModel audioModel, int index, List<AudioModel> audioModels);
    void onFavouriteItemRemove(AudioModel audioModel, int index);
}
