/*
 * Draws the promoted apps of the configuration on item_track; a tap opens the app's store
 * listing through Utils.installApp.
 */
package com.mivorio.dev540689.app525081.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.Models.PromotedApp;
import com.mivorio.dev540689.app525081.R;

import java.util.List;

public class AdapterAd extends RecyclerView.Adapter<AdapterAd.AppViewHolder> {
    /**
     * Used in the click handler to open the store listing.
     */
    private final Context context;
    private final List<PromotedApp> apps;

    /**
     * The list is stored as given, not copied, so a caller that changes it must also notify the
     * adapter.
     */
    public AdapterAd(Context context, List<PromotedApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses item_track, which must contain the title and subtitle views the holder looks up.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        PromotedApp app = apps.get(position);
        holder.title.setText(app.getName());
        holder.subtitle.setText(app.getDescription());
        // The listener is set on every bind because holders are reused; it captures this row's
        // app, so a tap opens the app bound now.
        holder.itemView.setOnClickListener(v -> Utils.installApp(context, app.getPackageName()));
    }

    @Override
    public int getItemCount() { return apps.size(); }

    static final class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        AppViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
