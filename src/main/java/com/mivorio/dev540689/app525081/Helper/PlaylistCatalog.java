/*
 * Finds the tracks of a list: the offline tracks shipped in assets under Config.PLAYER_FOLDER, and
 * the online section that holds a track's audio address.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.content.Context;

import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.Config;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaylistCatalog {
    private PlaylistCatalog() {
    }

    public static OnlineSection sectionForTrack(String audio) {
        for (OnlineSection section : ActivitySplash.onlineSections) {
            for (AudioModel track : section.getTracks()) {
                if (track.getAudio().equals(audio)) return section;
            }
        }
        return null;
    }

    /** The shipped tracks, named after their files (e.g. "001_Al_Fatiha.mp3" is number 001). */
    public static List<AudioModel> offlineTracks(Context context) {
        List<AudioModel> tracks = new ArrayList<>();
        String folder = Config.PLAYER_FOLDER.substring(0, Config.PLAYER_FOLDER.length() - 1);
        try {
            String[] files = context.getAssets().list(folder);
            Arrays.sort(files);
            for (String file : files) {
                if (!file.endsWith(Config.MP3) && !file.endsWith(Config.AMR)) continue;
                String name = file.substring(0, file.lastIndexOf('.'));
                int split = name.indexOf('_');
                String number = split > 0 ? name.substring(0, split) : String.valueOf(tracks.size() + 1);
                String title = name.substring(split + 1).replace('_', ' ');
                tracks.add(new AudioModel(title, number, title, "", "", "", Config.PLAYER_FOLDER + file, 0, tracks.size()));
            }
        } catch (IOException ignored) {
            // No shipped folder gives an empty list.
        }
        return tracks;
    }
}
