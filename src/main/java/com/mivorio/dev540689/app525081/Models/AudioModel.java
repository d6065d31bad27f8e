/*
 * One audio track: its names, number, verse count, artwork names and the address of its audio
 * (an asset path, a URL or a downloaded file), with the section and track index it came from.
 */
package com.mivorio.dev540689.app525081.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An immutable value for one track, used for shipped, streamed, downloaded and favourite tracks
 * alike. equals is not overridden here, so other code matches tracks by getAudio.
 */
public class AudioModel {
    private final String title;
    private final String number;
    private final String english;
    private final String aya;
    private final String image;
    private final String icon;
    private final String audio;
    /**
     * The indexes of the track's section and of the track within it. PlayerPresenter uses this
     * pair to find the chosen track in a playlist.
     */
    private final int sectionIndex;
    private final int trackIndex;

    public AudioModel(String title, String number, String english, String aya, String image,
                      String icon, String audio, int sectionIndex, int trackIndex) {
        this.title = title;
        this.number = number;
        this.english = english;
        this.aya = aya;
        this.image = image;
        this.icon = icon;
        this.audio = audio;
        this.sectionIndex = sectionIndex;
        this.trackIndex = trackIndex;
    }

    /**
     * Missing keys become empty strings through optString. The indexes come from the caller
     * because the JSON does not carry them.
     */
    public static AudioModel fromJson(JSONObject json, int sectionIndex, int trackIndex) {
        return new AudioModel(json.optString("title"), json.optString("number"),
                json.optString("english"), json.optString("aya"), json.optString("image"),
                json.optString("icon"), json.optString("audio"), sectionIndex, trackIndex);
    }

    /**
     * Writes only the seven text fields, the same shape that fromJson reads back.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("title", title).put("number", number).put("english", english)
                .put("aya", aya).put("image", image).put("icon", icon).put("audio", audio);
    }

    public String getTitle() { return title; }
    public String getNumber() { return number; }
    public String getEnglish() { return english; }
    public String getAya() { return aya; }
    public String getImage() { return image; }
    public String getIcon() { return icon; }
    public String getAudio() { return audio; }
    public int getSectionIndex() { return sectionIndex; }
    public int getTrackIndex() { return trackIndex; }
}
