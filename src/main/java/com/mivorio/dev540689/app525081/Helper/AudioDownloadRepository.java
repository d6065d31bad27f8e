/*
 * Downloads tracks with Android's DownloadManager into the app's music folder and keeps each
 * download's track metadata in SharedPreferences by download id, so the list can be rebuilt from
 * the manager's current status.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Links two stores by the download id. enqueue hands the request to the system manager and saves
 * the track's JSON and section names under that id. getDownloads queries the manager for every
 * saved id and joins each returned row with its JSON. remove deletes the id from both stores.
 */
public final class AudioDownloadRepository {
    private final Context context;
    private final DownloadManager manager;
    /**
     * Every key in this store must be a download id written by enqueue, because getDownloads
     * parses each key as a long.
     */
    private final SharedPreferences store;

    /**
     * A snapshot of one download, built from a manager row and its stored JSON. Keys missing from
     * the JSON read as empty strings through optString.
     */
    public static final class Entry {
        public final long id;
        public final int status;
        /**
         * A percentage from 0 to 100, or 0 while the total size is not known.
         */
        public final int progress;
        public final Uri localUri;
        public final String sourceUrl;
        public final String sourceTitle;
        public final String sourceTitleEn;
        public final String title;
        public final String number;
        public final String english;
        public final String aya;
        public final String image;
        public final String icon;

        Entry(long id, int status, int progress, Uri localUri, JSONObject data) {
            this.id = id;
            this.status = status;
            this.progress = progress;
            this.localUri = localUri;
            sourceUrl = data.optString("audio");
            sourceTitle = data.optString("source_title");
            sourceTitleEn = data.optString("source_title_en");
            title = data.optString("title");
            number = data.optString("number");
            english = data.optString("english");
            aya = data.optString("aya");
            image = data.optString("image");
            icon = data.optString("icon");
        }

        /**
         * True for pending, running and paused downloads; successful and failed ones are not
         * active.
         */
        public boolean isActive() {
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }

    public AudioDownloadRepository(Context context) {
        // Keeps the application context, so holding the repository does not keep the calling
        // activity alive.
        this.context = context.getApplicationContext();
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        store = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public long enqueue(AudioModel audio) {
        Uri source = Uri.parse(audio.getAudio());
        String name = LanguageManager.trackName(context, audio.getTitle(), audio.getEnglish());
        // The file is named after the URL's last path segment and saved in the app's own external
        // Music folder. For example, a URL ending in /001.mp3 gives 001.mp3.
        DownloadManager.Request request = new DownloadManager.Request(source)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MUSIC, source.getLastPathSegment());
        long id = manager.enqueue(request);
        // Section names come from the loaded online sections, and a track found in none of them
        // gets empty source titles.
        OnlineSection section = PlaylistCatalog.sectionForTrack(audio.getAudio());
        try {
            JSONObject data = audio.toJson()
                    .put("source_title", section == null ? "" : section.getTitle())
                    .put("source_title_en", section == null ? "" : section.getTitleEn());
            // The id is stored as a decimal string key, the form that getDownloads parses back.
            store.edit().putString(String.valueOf(id), data.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    public List<Entry> getDownloads() {
        List<Entry> entries = new ArrayList<>();
        // Returns at once when the store is empty, so no query is made.
        if (store.getAll().isEmpty()) return entries;
        long[] ids = new long[store.getAll().size()];
        int n = 0;
        for (String key : store.getAll().keySet()) ids[n++] = Long.parseLong(key);
        // Makes one query filtered by all stored ids, and an id with no manager row produces no
        // entry. try-with-resources closes the cursor even when JSON parsing throws.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ids))) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long total = column(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                long soFar = column(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int localColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String local = localColumn < 0 ? null : cursor.getString(localColumn);
                String data = store.getString(String.valueOf(id), null);
                if (data == null) continue;
                // For example, 2,500,000 of 10,000,000 bytes gives 25. The long multiplication
                // before the division keeps the fraction, and a total of 0 or less gives 0.
                entries.add(new Entry(id, status, total > 0 ? (int) (soFar * 100 / total) : 0,
                        TextUtils.isEmpty(local) ? null : Uri.parse(local), new JSONObject(data)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /**
     * Returns 0 when the cursor has no such column, which the progress step treats as an unknown
     * size.
     */
    private static long column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public void remove(long id) {
        manager.remove(id);
        store.edit().remove(String.valueOf(id)).apply();
    }
}
