/*
 * Lists the favourite tracks kept in ApplicationPrefs. A tap opens ActivityPlayer on the
 * favourites at that track; remove takes the track out of the store and the list.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Adapters.TrackAdapter;
import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525081.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.R;

import java.util.List;

/**
 * Implements OnListFavouriteListener so the TrackAdapter built in reload can send row taps and
 * removals back to this screen.
 */
public class ActivityFavourite extends AppCompatActivity implements OnListFavouriteListener {
    /**
     * Kept as a field because reload, which runs on every resume and after each removal, swaps in
     * a new adapter.
     */
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.favourites_title);
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not once in onCreate, picks up favourites toggled on the
        // player screen when the user comes back.
        reload();
    }

    private void reload() {
        // Reads a fresh list from ApplicationPrefs each time and gives the adapter that new list,
        // so no notify call is needed.
        List<AudioModel> favourites = new ApplicationPrefs(this).getFavourites();
        list.setAdapter(new TrackAdapter(favourites, null, this));
        // The empty view shows only when the store holds no favourites, for example right after
        // the last one is removed.
        findViewById(R.id.empty).setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFavouriteItemClick(AudioModel audioModel, int index, List<AudioModel> audioModels) {
        // LIST_TYPE 2 makes ActivityPlayer rebuild the favourites from ApplicationPrefs itself, so
        // the audioModels list is not sent; only the index and the track's section index travel in
        // the intent.
        startActivity(new Intent(this, ActivityPlayer.class)
                .putExtra("LIST_TYPE", 2)
                .putExtra("TRACK_INDEX", index)
                .putExtra("SECTION_INDEX", audioModel.getSectionIndex()));
    }

    @Override
    public void onFavouriteItemRemove(AudioModel audioModel, int index) {
        // The tapped track came from getFavourites, so the toggle takes it out of the store;
        // reload then redraws the list from the store.
        new ApplicationPrefs(this).toggleFavourite(audioModel);
        reload();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
