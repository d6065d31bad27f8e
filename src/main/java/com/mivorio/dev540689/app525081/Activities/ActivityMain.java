/*
 * The main home: six cards drawn by HomeAdapter in MAIN_HOME mode (offline list, online sections,
 * downloads, favourites, web page, dua) and a menu that shares the app, opens more apps, rates,
 * opens the privacy policy and reports a bug.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.AdManager.AdManager;
import com.mivorio.dev540689.app525081.Adapters.HomeAdapter;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Models.HomeModel;
import com.mivorio.dev540689.app525081.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends AppCompatActivity {
    /**
     * One AdManager serves the interstitial handed to HomeAdapter and the banner handled in
     * onResume and onDestroy.
     */
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's ActRecyclerView holds the home cards.
        setContentView(R.layout.activity_online_sections);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        RecyclerView recyclerView = findViewById(R.id.ActRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adManager is handed to HomeAdapter along with the cards; MAIN_HOME is the mode this home
        // screen uses.
        recyclerView.setAdapter(new HomeAdapter(this, createCards(), adManager, HomeAdapter.AdapterType.MAIN_HOME));
    }

    /**
     * Cards are drawn in the order added, six in all. Each is told apart by its string id, so keep
     * the spelling, including the mixed case of "list_Favorite" and "title_Dua", unless every
     * reader of those ids changes with it.
     */
    private List<HomeModel> createCards() {
        List<HomeModel> cards = new ArrayList<>();
        // Only the offline and online cards use a separate indicator color; the other four pass
        // the same color for both.
        cards.add(card("list_offline", R.color.color_list_offline, R.color.color_offline, R.string.list_offline, R.string.list_offline_sub));
        cards.add(card("list_online", R.color.color_list_online, R.color.color_online, R.string.title_Quran_online, R.string.list_online_sub));
        cards.add(card("list_downloads", R.color.color_downloads, R.color.color_downloads, R.string.downloads_title, R.string.downloads_sub));
        cards.add(card("list_Favorite", R.color.color_favourites, R.color.color_favourites, R.string.favourites_title, R.string.favourites_sub));
        cards.add(card("title_web", R.color.color_web, R.color.color_web, R.string.web_title, R.string.web_sub));
        cards.add(card("title_Dua", R.color.color_dua, R.color.color_dua, R.string.dua_title, R.string.dua_sub));
        return cards;
    }

    /**
     * Resolves the color and string resource ids to final values now, so HomeModel holds ints and
     * text; every card gets the ic_music icon.
     */
    private HomeModel card(String id, int iconColor, int indicatorColor, int title, int subtitle) {
        return new HomeModel(id, ContextCompat.getColor(this, iconColor), ContextCompat.getColor(this, indicatorColor),
                getString(title), getString(subtitle), R.drawable.ic_music);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item falls through to return true; any other id goes to super.
        if (id == R.id.action_share) {
            Utils.shareApplication(this);
        } else if (id == R.id.action_more_apps) {
            startActivity(new Intent(this, ActivityApps.class));
        } else if (id == R.id.action_rate) {
            Utils.rateApplication(this);
        } else if (id == R.id.action_privacy) {
            // privacyPolicyUrl is the static set by the splash loader; it stays empty when the
            // load failed, and optString gives an empty string when the configuration has no
            // privacy_policy.
            Utils.openPrivacyPolicy(this, ActivitySplash.privacyPolicyUrl);
        } else if (id == R.id.action_report_bug) {
            Utils.reportBugs(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rebuilt on every resume, not only at creation, but released only once, in
        // onDestroy.
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still whole.
        adManager.onDestroyBanner();
        super.onDestroy();
    }
}
