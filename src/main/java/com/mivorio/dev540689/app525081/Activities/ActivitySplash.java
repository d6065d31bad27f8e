/*
 * The launcher screen. It loads the online configuration from the link in ApplicationPrefs, fills
 * the static section, more-apps and audio lists, and once both Config.SPLASH_TIME has passed and
 * the load has ended (either way) opens the main home, with the notification choice on top when
 * Utils.shouldShowNotificationChoice says so.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525081.Config;
import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.Models.PromotedApp;
import com.mivorio.dev540689.app525081.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ActivitySplash extends AppCompatActivity implements OnConnectionListener {
    private static final String TAG = "ActivitySplash";
    /**
     * These statics are shared with the other screens. They are written on the main thread, in
     * onConnectionSuccessful and the loader's posted block, and stay empty when the load fails.
     */
    public static final ArrayList<PromotedApp> moreAppsList = new ArrayList<>();
    public static final ArrayList<OnlineSection> onlineSections = new ArrayList<>();
    public static final ArrayList<AudioModel> audioList = new ArrayList<>();
    public static String privacyPolicyUrl = "";
    public static String webPageUrl = "";

    /**
     * Main-thread handler for the splash delay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Together with loadFinished, this gates openHome: whichever of the timer and the load ends
     * last opens home. For example, with a 3-second splash and a 5-second load, the timer call at
     * 3 s returns early and the load callback at 5 s opens home.
     */
    private boolean splashTimeOver;
    private boolean loadFinished;

    /**
     * Linear search that returns null for an unknown id, a null id, or when no sections were
     * loaded.
     */
    public static OnlineSection getOnlineSection(String id) {
        for (OnlineSection section : onlineSections) {
            // Loaded ids come from getString("id"), which never returns null, so getId() can be
            // called safely here.
            if (section.getId().equals(id)) return section;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        name.setText(R.string.app_name);
        setContentView(name);
        // The load starts before the timer is posted, and the two then run side by side.
        ConfigLoader.load(new ApplicationPrefs(this).getConfigLink(), this);
        // Config.SPLASH_TIME is counted in seconds; multiplying by 1000L gives milliseconds as a
        // long.
        handler.postDelayed(() -> {
            splashTimeOver = true;
            openHome();
        }, Config.SPLASH_TIME * 1000L);
    }

    @Override
    public void onConnectionSuccessful(List<AudioModel> audioModels, List<PromotedApp> apps,
                                       List<OnlineSection> sections) {
        // Clear and addAll replace the contents but keep the same list objects that other screens
        // refer to.
        audioList.clear();
        audioList.addAll(audioModels);
        moreAppsList.clear();
        moreAppsList.addAll(apps);
        onlineSections.clear();
        onlineSections.addAll(sections);
        loadFinished = true;
        openHome();
    }

    @Override
    public void onConnectionFailed(String errMessage) {
        // The offline content still works, so the app goes on.
        Log.w(TAG, "Configuration not loaded: " + errMessage);
        loadFinished = true;
        openHome();
    }

    private void openHome() {
        // The isFinishing check stops a late timer or load callback from opening home after this
        // screen has been closed, for example by back.
        if (!splashTimeOver || !loadFinished || isFinishing()) return;
        startActivity(new Intent(this, ActivityMain.class));
        // Started after ActivityMain, so the notification screen lies on top of it.
        if (Utils.shouldShowNotificationChoice(this)) {
            startActivity(new Intent(this, PermissionNotification.class));
        }
        // Finishing removes the splash from the back stack, so back from home does not return
        // here.
        finish();
    }

    /** Reads the configuration JSON on a background thread and answers on the main thread. */
    static final class ConfigLoader {
        private ConfigLoader() {
        }

        static void load(String link, OnConnectionListener listener) {
            // The listener's methods change statics and start activities, so results are posted
            // back to the main thread.
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    // A malformed or empty link makes new URL throw, which is caught below and
                    // reported as a failure.
                    URLConnection connection = new URL(link).openConnection();
                    // 10 seconds each for connecting and for each read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop; it
                        // returns 0 only for a zero-length buffer, which this is not.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // The whole body is decoded as UTF-8 and then parsed; text that is not a JSON
                    // object throws and goes to the failure path.
                    JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    List<PromotedApp> apps = new ArrayList<>();
                    JSONArray appArray = json.optJSONArray("apps");
                    // With no "apps" array the loop never runs; optString gives an empty string
                    // for each absent field.
                    for (int i = 0; appArray != null && i < appArray.length(); i++) {
                        JSONObject app = appArray.getJSONObject(i);
                        apps.add(new PromotedApp(app.optString("name"), app.optString("package"),
                                app.optString("description")));
                    }
                    List<OnlineSection> sections = new ArrayList<>();
                    List<AudioModel> audios = new ArrayList<>();
                    JSONArray sectionArray = json.optJSONArray("sections");
                    for (int s = 0; sectionArray != null && s < sectionArray.length(); s++) {
                        JSONObject item = sectionArray.getJSONObject(s);
                        // Unlike the opt fields, getString("id") throws when id is absent, which
                        // fails the whole load.
                        OnlineSection section = new OnlineSection(item.getString("id"),
                                item.optString("title"), item.optString("title_en"),
                                item.optString("subtitle"), item.optString("subtitle_en"));
                        JSONArray tracks = item.optJSONArray("tracks");
                        for (int t = 0; tracks != null && t < tracks.length(); t++) {
                            // Each track gets its section position s and its own position t; for
                            // example, the third track of the second section gets (1, 2).
                            section.getTracks().add(AudioModel.fromJson(tracks.getJSONObject(t), s, t));
                        }
                        // audios is one flat list of every section's tracks, in section order.
                        audios.addAll(section.getTracks());
                        sections.add(section);
                    }
                    String privacy = json.optString("privacy_policy");
                    String web = json.optString("web_page");
                    // The URLs are set in the same posted block, just before the listener runs, so
                    // they are in place when home opens.
                    main.post(() -> {
                        privacyPolicyUrl = privacy;
                        webPageUrl = web;
                        listener.onConnectionSuccessful(audios, apps, sections);
                    });
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null". Network and parse
                    // errors both end here, and no statics were changed on this path.
                    main.post(() -> listener.onConnectionFailed(String.valueOf(e.getMessage())));
                }
            }).start();
        }
    }
}
