/*
 * Shows the more-apps list held in ActivitySplash.moreAppsList in a vertical RecyclerView. When
 * that list is empty, it opens the more-apps page instead and closes at once. Setup runs in a
 * fixed order: inflate the layout, look up the views, configure the toolbar, then bind AdapterAd.
 * The toolbar menu offers a white-tinted share icon, and its up arrow closes the screen.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Adapters.AdapterAd;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.R;

import java.util.Objects;

public class ActivityApps extends AppCompatActivity {

    private RecyclerView appsRecyclerView;

    /**
     * Set to GONE when the list is shown and left that way for the life of the screen.
     */
    private View emptyStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there are no apps to show, open the more-apps page instead.
        if (ActivitySplash.moreAppsList.isEmpty()) {
            Utils.openMoreApps(this);
            // Finishing and returning stops onCreate before setContentView, so the later steps
            // never touch views that were not inflated.
            finish();
            return;
        }

        setContentView(R.layout.activity_apps);

        // initializeViews must run first, because setupRecyclerView uses the fields it fills.
        initializeViews();
        setupToolbar();
        setupRecyclerView();
    }

    private void initializeViews() {
        appsRecyclerView = findViewById(R.id.recyclerView);
        emptyStateView = findViewById(R.id.empty);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the toolbar produced no action bar; the next line relies on
        // that check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.more_list);
    }

    private void setupRecyclerView() {
        appsRecyclerView.setHasFixedSize(true);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showAppsList();
    }

    private void showAppsList() {
        appsRecyclerView.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);
        // The adapter gets the application context and the same static list that onCreate checked.
        AdapterAd adapterAds = new AdapterAd(getApplicationContext(), ActivitySplash.moreAppsList);
        appsRecyclerView.setAdapter(adapterAds);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        styleShareIcon(menu);
        return true;
    }

    private void styleShareIcon(Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem == null) {
            return;
        }

        Drawable icon = shareItem.getIcon();
        if (icon == null) {
            return;
        }

        // mutate gives this icon its own state, so the white filter does not tint other users of
        // the same drawable resource.
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and share hands off to Utils; any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
