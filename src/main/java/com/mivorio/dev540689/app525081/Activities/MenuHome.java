/*
 * Shows a single-column list of online sections, taken from the static section list held by
 * ActivitySplash. Each section becomes a HomeModel that the HomeAdapter draws. The AdManager is
 * built in onCreate before the list because the adapter receives it. Banner and native ads are
 * built again on every resume, and the banner is torn down on destroy. The toolbar's up arrow
 * closes the screen, and its share item shares the app. Each setup step catches and logs its own
 * exceptions, so one failure does not stop the others.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.AdManager.AdManager;
import com.mivorio.dev540689.app525081.Adapters.HomeAdapter;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Models.HomeModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.R;

import java.util.ArrayList;
import java.util.List;

public class MenuHome extends AppCompatActivity {

    private static final String TAG = "MenuHome";
    /**
     * With one span the GridLayoutManager lays items out as a plain vertical list.
     */
    private static final int GRID_SPAN_COUNT = 1;
    /**
     * Stays null if the AdManager constructor throws, which is why initializeAds and
     * cleanupResources check it first.
     */
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sections);
        initializeApplication();
    }

    private void initializeApplication() {
        // The ad manager must be created before setupRecyclerView, because that method passes the
        // adManager field into the adapter. In the other order the adapter would get null.
        initializeAdManager();
        setupToolbar();
        setupRecyclerView();
    }

    private void initializeAdManager() {
        try {
            adManager = new AdManager(this);
            adManager.buildInterstitial();
            adManager.isNativeNetworkAvailable();
        } catch (Exception e) {
            Log.e(TAG, "Error initializing AdManager", e);
        }
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar == null) {
                Log.e(TAG, "Toolbar not found in layout");
                // Returning here leaves no support action bar, so the up arrow never appears. The
                // share menu is still inflated by onCreateOptionsMenu.
                return;
            }
            
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The default title is hidden because the custom toolbar_title TextView below
                // shows the title instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(R.string.title_Quran_online);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error setting up toolbar", e);
        }
    }

    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = findViewById(R.id.ActRecyclerView);
            if (recyclerView == null) {
                Log.e(TAG, "RecyclerView not found in layout");
                return;
            }
            
            List<HomeModel> menuItems = createMenuItems();
            // ONLINE_MENU tells the shared HomeAdapter which kind of list it is drawing. The
            // adManager may be null here if its setup failed.
            HomeAdapter adapter = new HomeAdapter(this, menuItems, adManager, HomeAdapter.AdapterType.ONLINE_MENU);
            configureRecyclerView(recyclerView, adapter);
        } catch (Exception e) {
            Log.e(TAG, "Error setting up recyclerView", e);
        }
    }

    private void configureRecyclerView(RecyclerView recyclerView, HomeAdapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
        // false lets the RecyclerView re-measure itself when its content changes size.
        recyclerView.setHasFixedSize(false);
    }

    private List<HomeModel> createMenuItems() {
        List<HomeModel> menuItems = new ArrayList<>();
        // Items keep the order of the static list. An empty list gives an empty screen. A null
        // list throws a NullPointerException in the loop, which setupRecyclerView catches and
        // logs, so no adapter is set.
        for (OnlineSection section : ActivitySplash.onlineSections) {
            // Only the id, title and subtitle come from the section. Every item gets the same two
            // colors and the same icon.
            HomeModel model = new HomeModel(section.getId(),
                    ContextCompat.getColor(this, R.color.color_list_online),
                    ContextCompat.getColor(this, R.color.color_online),
                    section.getDisplayTitle(this),
                    section.getDisplaySubtitle(this),
                    R.drawable.ic_music);
            menuItems.add(model);
        }
        return menuItems;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            customizeShareIcon(menu);
            // Returning true shows the menu. The false in the catch below hides it.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error creating options menu", e);
            return false;
        }
    }

    private void customizeShareIcon(Menu menu) {
        try {
            MenuItem shareItem = menu.findItem(R.id.action_share);
            if (shareItem != null) {
                Drawable drawable = shareItem.getIcon();
                if (drawable != null) {
                    // Without mutate the drawable shares its state with other drawables loaded
                    // from the same resource, so the white tint could spread to them.
                    drawable.mutate();
                    drawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error customizing share icon", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            
            // android.R.id.home is the up arrow enabled in setupToolbar. It closes this activity
            // rather than starting a new one.
            if (itemId == android.R.id.home) {
                handleHomeButton();
                return true;
            }
            
            if (itemId == R.id.action_share) {
                handleShareButton();
                return true;
            }
            
            // Any other item falls through to the framework's default handling.
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            Log.e(TAG, "Error handling options item selection", e);
            return false;
        }
    }

    private void handleHomeButton() {
        finish();
    }

    private void handleShareButton() {
        try {
            Utils.shareApplication(this);
        } catch (Exception e) {
            Log.e(TAG, "Error sharing application", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate on first start and again each time the screen comes back to
        // the foreground, so the banner and native ads are rebuilt every time.
        initializeAds();
    }

    private void initializeAds() {
        if (adManager != null) {
            try {
                adManager.buildBanner();
                adManager.buildNative();
            } catch (Exception e) {
                Log.e(TAG, "Error initializing ads on resume", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupResources();
    }

    private void cleanupResources() {
        if (adManager != null) {
            try {
                // Only the banner gets an explicit teardown. The interstitial and native ads built
                // earlier are not released here.
                adManager.onDestroyBanner();
            } catch (Exception e) {
                Log.e(TAG, "Error destroying banner ad", e);
            }
        }
    }
}
