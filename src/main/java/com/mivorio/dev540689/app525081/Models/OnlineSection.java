/*
 * A section of the online configuration: its id, names in two languages and its tracks.
 */
package com.mivorio.dev540689.app525081.Models;

import android.content.Context;

import com.mivorio.dev540689.app525081.Helper.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a title and a subtitle, each with a default form and an English form. The display getters
 * pick one of the two through LanguageManager.
 */
public class OnlineSection {
    private final String id;
    private final String title;
    private final String titleEn;
    private final String subtitle;
    private final String subtitleEn;
    /**
     * Starts empty, and getTracks returns this same mutable list, so the code that builds the
     * section adds the tracks to it.
     */
    private final List<AudioModel> tracks = new ArrayList<>();

    public OnlineSection(String id, String title, String titleEn, String subtitle, String subtitleEn) {
        this.id = id;
        this.title = title;
        this.titleEn = titleEn;
        this.subtitle = subtitle;
        this.subtitleEn = subtitleEn;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getTitleEn() { return titleEn; }
    public List<AudioModel> getTracks() { return tracks; }

    public String getDisplayTitle(Context context) {
        // Falls back to the default title when titleEn is empty, even on a non-Arabic device.
        return LanguageManager.trackName(context, title, titleEn);
    }

    public String getDisplaySubtitle(Context context) {
        return LanguageManager.trackName(context, subtitle, subtitleEn);
    }
}
