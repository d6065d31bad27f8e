/*
 * Local settings in SharedPreferences: the notification choice, developer data, the online
 * configuration link and the favourite tracks.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivorio.dev540689.app525081.Config;
import com.mivorio.dev540689.app525081.Models.AudioModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the private app_prefs file. Each notification flag starts false, and this class can only
 * set it to true. The config link returns Config.ONLINE_LINK until a link is stored. Favourites
 * are kept as a single JSON array string.
 */
public class ApplicationPrefs {
    private static final String KEY_CHOICE_COMPLETED = "notification_choice_completed";
    private static final String KEY_CHOICE_DEFERRED = "notification_choice_deferred";
    private static final String KEY_PERMISSION_REQUESTED = "notification_permission_requested";
    private static final String KEY_NOTIFICATIONS_ACCEPTED = "player_notifications_accepted";
    private static final String KEY_CONFIG_LINK = "config_link";
    private static final String KEY_FAVOURITES = "favourites";
    private final SharedPreferences prefs;

    public ApplicationPrefs(Context context) {
        // The setters below use apply(), which updates the in-memory values at once and writes to
        // disk later, so a read right after a set already sees the new value.
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean hasCompletedNotificationChoice() { return prefs.getBoolean(KEY_CHOICE_COMPLETED, false); }
    public void setNotificationChoiceCompleted() { prefs.edit().putBoolean(KEY_CHOICE_COMPLETED, true).apply(); }
    public boolean isNotificationChoiceDeferred() { return prefs.getBoolean(KEY_CHOICE_DEFERRED, false); }
    public void deferNotificationChoice() { prefs.edit().putBoolean(KEY_CHOICE_DEFERRED, true).apply(); }
    public boolean wasNotificationPermissionRequested() { return prefs.getBoolean(KEY_PERMISSION_REQUESTED, false); }
    public void setNotificationPermissionRequested() { prefs.edit().putBoolean(KEY_PERMISSION_REQUESTED, true).apply(); }
    public boolean hasAcceptedPlayerNotifications() { return prefs.getBoolean(KEY_NOTIFICATIONS_ACCEPTED, false); }
    public void setPlayerNotificationsAccepted() { prefs.edit().putBoolean(KEY_NOTIFICATIONS_ACCEPTED, true).apply(); }
    /**
     * The developer name and contact email come from Config, not from the stored preferences.
     */
    public String getDeveloperName() { return Config.DEFAULT_DEVELOPER_NAME; }
    public String getContactEmail() { return Config.DEFAULT_CONTACT_EMAIL; }
    public String getConfigLink() { return prefs.getString(KEY_CONFIG_LINK, Config.ONLINE_LINK); }
    public void setConfigLink(String link) { prefs.edit().putString(KEY_CONFIG_LINK, link).apply(); }

    /**
     * Builds new models on every call, so editing the returned list does not change what is stored
     * unless toggleFavourite saves it.
     */
    public List<AudioModel> getFavourites() {
        List<AudioModel> favourites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_FAVOURITES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Stored favourites keep no section, so each one gets section 0 and its array
                // position as its track index. For example, the third stored favourite becomes
                // section 0, track 2.
                favourites.add(AudioModel.fromJson(array.getJSONObject(i), 0, i));
            }
        } catch (JSONException ignored) {
            // An unreadable store counts as empty.
        }
        return favourites;
    }

    public boolean isFavourite(AudioModel audio) {
        // Tracks are matched only by their audio address, not by title or indexes.
        return indexOfFavourite(getFavourites(), audio.getAudio()) >= 0;
    }

    /** Adds the track when it is not a favourite yet, else removes it; returns whether it is one now. */
    public boolean toggleFavourite(AudioModel audio) {
        // Works on the whole stored list, and a new favourite is added at the end, so the array
        // stays in the order favourites were added.
        List<AudioModel> favourites = getFavourites();
        int index = indexOfFavourite(favourites, audio.getAudio());
        if (index >= 0) favourites.remove(index); else favourites.add(audio);
        JSONArray array = new JSONArray();
        try {
            for (AudioModel favourite : favourites) array.put(favourite.toJson());
        } catch (JSONException e) {
            return index < 0;
        }
        // The array saves each model's toJson form, which holds no indexes.
        prefs.edit().putString(KEY_FAVOURITES, array.toString()).apply();
        return index < 0;
    }

    /**
     * Returns the first match, or -1 when the audio address is not present or the list is empty.
     */
    private static int indexOfFavourite(List<AudioModel> favourites, String audio) {
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).getAudio().equals(audio)) return i;
        }
        return -1;
    }
}
