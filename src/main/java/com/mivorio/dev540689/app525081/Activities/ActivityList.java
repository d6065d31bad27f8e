/*
 * Lists the tracks of one list: LIST_TYPE 1 the offline tracks shipped in assets, LIST_TYPE 8 the
 * tracks of the online section named by ONLINE_SECTION_ID. A tap opens ActivityPlayer on that
 * list at the tapped track.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.AdManager.AdManager;
import com.mivorio.dev540689.app525081.Adapters.TrackAdapter;
import com.mivorio.dev540689.app525081.Helper.PlaylistCatalog;
import com.mivorio.dev540689.app525081.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPlayListListener so the TrackAdapter below can pass row taps back with the view,
 * track, index and section index.
 */
public class ActivityList extends AppCompatActivity implements OnPlayListListener {
    private AdManager adManager;
    /**
     * 8 means an online section; every other value takes the offline branch. The value is passed
     * unchanged to the player so it rebuilds the same list.
     */
    private int listType;
    /**
     * Null for the offline list; forwarded to the player, which looks the section up again.
     */
    private String sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        adManager = new AdManager(this);
        // The interstitial is built once here, before any track tap can call showInterstitial.
        adManager.buildInterstitial();
        listType = getIntent().getIntExtra("LIST_TYPE", 1);
        sectionId = getIntent().getStringExtra("ONLINE_SECTION_ID");
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Starts as an empty list so an unknown section id, or sections that never loaded, ends in
        // the empty view instead of a null list.
        List<AudioModel> tracks = new ArrayList<>();
        TextView title = findViewById(R.id.toolbar_title);
        if (listType == 8) {
            // Reads ActivitySplash's static onlineSections, which hold data only after a
            // successful configuration load; on null the toolbar keeps the layout's title text.
            OnlineSection section = ActivitySplash.getOnlineSection(sectionId);
            if (section != null) {
                tracks = section.getTracks();
                title.setText(section.getDisplayTitle(this));
            }
        } else {
            tracks = PlaylistCatalog.offlineTracks(this);
            title.setText(R.string.list_offline);
        }
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TrackAdapter(tracks, this, null));
        findViewById(R.id.empty).setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayListClick(View v, AudioModel audioModel, int index, int sectionIndex) {
        // The player gets the list type and section id rather than the tracks, so both screens
        // must resolve the same id to the same section for TRACK_INDEX to point at the tapped
        // track.
        Intent intent = new Intent(this, ActivityPlayer.class)
                .putExtra("LIST_TYPE", listType)
                .putExtra("ONLINE_SECTION_ID", sectionId)
                .putExtra("TRACK_INDEX", index)
                .putExtra("SECTION_INDEX", sectionIndex);
        // startActivity runs inside the callback given to showInterstitial, not directly, so when
        // the player opens is up to AdManager.
        adManager.showInterstitial(null, () -> startActivity(intent));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
