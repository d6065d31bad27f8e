/*
 * Shows home menu entries as cards in a RecyclerView and turns a tap on a card into a screen
 * launch. Each card is filled from a HomeModel. On a tap, the click handler builds an Intent from
 * the item's id, and how that id is read depends on whether the adapter serves the main home list
 * or the online-section menu. The screen is then started directly, or through the AdManager's
 * interstitial when one was supplied. Online section lookups read static state held by
 * ActivitySplash.
 */
package com.mivorio.dev540689.app525081.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Activities.ActivityDownloads;
import com.mivorio.dev540689.app525081.Activities.ActivityFavourite;
import com.mivorio.dev540689.app525081.Activities.ActivityList;
import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.Activities.ActivityWebView;
import com.mivorio.dev540689.app525081.Activities.DuaCategoryActivity;
import com.mivorio.dev540689.app525081.Activities.MenuHome;
import com.mivorio.dev540689.app525081.AdManager.AdManager;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Models.HomeModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.R;

import java.util.Collections;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ActivityViewHolder> {
    private static final String TAG = "HomeAdapter";

    /**
     * MAIN_HOME routes by fixed item ids, while ONLINE_MENU treats every id as an online section
     * id.
     */
    public enum AdapterType { MAIN_HOME, ONLINE_MENU }

    private final Activity activity;
    private final List<HomeModel> menuItems;
    private final AdManager adManager;
    private final AdapterType adapterType;

    public HomeAdapter(Activity activity, List<HomeModel> menuItems, AdManager adManager, AdapterType adapterType) {
        this.activity = activity;
        // A null list is replaced by an empty one so that getItemCount and get never dereference
        // null; a non-null list is kept as given, not copied.
        this.menuItems = menuItems != null ? menuItems : Collections.emptyList();
        this.adManager = adManager;
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        HomeModel item = menuItems.get(position);
        holder.bind(item);

        // The listener captures the item for this bind, and a recycled holder gets a new listener
        // each time it is rebound, so a tap always resolves against the item currently shown.
        holder.itemView.setOnClickListener(view -> {
            final Intent intent = createIntent(item);
            // Items that map to no screen, such as a null id or an unknown online section, get no
            // tap feedback and start nothing.
            if (intent == null) return;
            Utils.animateTapFeedback(view);
            startActivityWithAd(intent);
        });
    }

    @Override
    public int getItemCount() { return menuItems.size(); }

    @Nullable
    private Intent createIntent(@NonNull HomeModel item) {
        final String itemId = item.getId();
        if (itemId == null) return null;

        // In ONLINE_MENU mode the id must be found by ActivitySplash.getOnlineSection before
        // anything opens; ids it cannot find are ignored.
        if (adapterType == AdapterType.ONLINE_MENU) {
            final OnlineSection section = ActivitySplash.getOnlineSection(itemId);
            if (section == null) return null;
            return new Intent(activity, ActivityList.class)
                    .putExtra("LIST_TYPE", 8)
                    .putExtra("ONLINE_SECTION_ID", itemId);
        }

        switch (itemId) {
            case "list_offline":
                return new Intent(activity, ActivityList.class).putExtra("LIST_TYPE", 1);
            case "list_online":
                // With exactly one online section the intermediate menu is skipped and that
                // section's list opens directly; with zero or several sections, MenuHome opens
                // instead. Example: one section with id "x" gives ActivityList with LIST_TYPE 8
                // and ONLINE_SECTION_ID "x".
                if (ActivitySplash.onlineSections.size() == 1) {
                    final OnlineSection section = ActivitySplash.onlineSections.get(0);
                    return new Intent(activity, ActivityList.class)
                            .putExtra("LIST_TYPE", 8)
                            .putExtra("ONLINE_SECTION_ID", section.getId());
                }
                return new Intent(activity, MenuHome.class);
            case "list_downloads":
                return new Intent(activity, ActivityDownloads.class);
            case "list_Favorite":
                return new Intent(activity, ActivityFavourite.class);
            case "title_web":
                return ActivityWebView.createIntent(activity, 2);
            case "title_Dua":
                return new Intent(activity, DuaCategoryActivity.class);
            // Unrecognized ids are logged and fall back to MenuHome, unlike a null id, which opens
            // nothing.
            default:
                Log.w(TAG, "Unknown home menu item: " + itemId);
                return new Intent(activity, MenuHome.class);
        }
    }

    /**
     * Without an AdManager the screen opens at once. Otherwise the launch is handed to
     * showInterstitial as a callback, and if that call throws a RuntimeException, the screen is
     * still opened directly.
     */
    private void startActivityWithAd(@NonNull Intent intent) {
        if (adManager == null) { activity.startActivity(intent); return; }
        try {
            adManager.showInterstitial(null, () -> activity.startActivity(intent));
        } catch (RuntimeException exception) {
            Log.e(TAG, "Interstitial failed; opening selected screen", exception);
            activity.startActivity(intent);
        }
    }

    /**
     * Looks up the four card views once per inflated card, so bind only has to set values on them.
     */
    static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView subtitle;
        private final ImageView indicator;

        ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivImageResource);
            title = itemView.findViewById(R.id.tvDescription);
            subtitle = itemView.findViewById(R.id.tvDescription1);
            indicator = itemView.findViewById(R.id.ivImage);
        }

        void bind(@NonNull HomeModel item) {
            icon.setImageResource(item.getIconResource());
            icon.setColorFilter(item.getIconColor());
            title.setText(item.getTitle());
            subtitle.setText(item.getSubtitle());
            // Every card gets the same indicator drawable; only its tint changes per item.
            indicator.setImageResource(R.drawable.sp_tab_active);
            indicator.setColorFilter(item.getIndicatorColor());
        }
    }
}
