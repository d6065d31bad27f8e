/*
 * Draws a list of tracks on item_track. A row tap goes to the OnPlayListListener, or, on the
 * favourites screen, to the OnListFavouriteListener, whose remove button is then shown.
 */
package com.mivorio.dev540689.app525081.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Helper.LanguageManager;
import com.mivorio.dev540689.app525081.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app525081.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.R;

import java.util.List;

/**
 * Binds each AudioModel of the given list to an item_track row, holding the list by reference
 * rather than a copy. Whether favouriteListener is null sets the mode for every row: when it is
 * set, rows run in favourites mode and show the remove button; when it is null, rows run in play
 * mode.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {
    private final List<AudioModel> tracks;
    private final OnPlayListListener playListListener;
    /**
     * May be null, and then playListListener must be set, because row taps go to it instead.
     */
    private final OnListFavouriteListener favouriteListener;

    public TrackAdapter(List<AudioModel> tracks, OnPlayListListener playListListener,
                        OnListFavouriteListener favouriteListener) {
        this.tracks = tracks;
        this.playListListener = playListListener;
        this.favouriteListener = favouriteListener;
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
        AudioModel track = tracks.get(position);
        // Puts the number before the name picked for the device language. For example, number "2"
        // with English "Al-Baqarah" on a non-Arabic device gives "2. Al-Baqarah".
        holder.title.setText(track.getNumber() + ". "
                + LanguageManager.trackName(holder.itemView.getContext(), track.getTitle(), track.getEnglish()));
        holder.subtitle.setText(track.getAya());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not taken from the bind argument, so a
            // row shifted by later removals still reports its current index.
            int index = holder.getAdapterPosition();
            if (favouriteListener != null) {
                favouriteListener.onFavouriteItemClick(tracks.get(index), index, tracks);
            } else {
                playListListener.onPlayListClick(v, tracks.get(index), index, tracks.get(index).getSectionIndex());
            }
        });
        // This is set on every bind because rows are recycled, and the button is shown only in
        // favourites mode.
        holder.action.setVisibility(favouriteListener != null ? View.VISIBLE : View.GONE);
        holder.action.setOnClickListener(v -> {
            // This can only be reached in favourites mode, since the button is gone otherwise, so
            // favouriteListener is not null here.
            int index = holder.getAdapterPosition();
            favouriteListener.onFavouriteItemRemove(tracks.get(index), index);
        });
    }

    @Override
    public int getItemCount() { return tracks.size(); }

    static final class TrackViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final View action;

        TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            action = itemView.findViewById(R.id.action);
        }
    }
}
