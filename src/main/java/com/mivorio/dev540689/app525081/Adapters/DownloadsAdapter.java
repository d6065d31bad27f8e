/*
 * Draws the downloads on item_track: the track name, its status and progress, and a remove
 * button. A row tap and the remove button go to the screen's Actions.
 */
package com.mivorio.dev540689.app525081.Adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525081.Helper.LanguageManager;
import com.mivorio.dev540689.app525081.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {
    /**
     * Supplied by the screen: onPrimary handles a row tap, onRemove handles the row's action
     * button.
     */
    public interface Actions {
        void onPrimary(AudioDownloadRepository.Entry entry);

        void onRemove(AudioDownloadRepository.Entry entry);
    }

    private final Actions actions;
    /**
     * The adapter keeps its own list, filled only by submit.
     */
    private final List<AudioDownloadRepository.Entry> entries = new ArrayList<>();

    public DownloadsAdapter(Actions actions) {
        this.actions = actions;
    }

    /**
     * Copies the caller's items into entries, so later changes to the caller's list do not show
     * until the next submit; notifyDataSetChanged then redraws every row.
     */
    public void submit(List<AudioDownloadRepository.Entry> list) {
        entries.clear();
        entries.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        AudioDownloadRepository.Entry entry = entries.get(position);
        Context context = holder.itemView.getContext();
        holder.title.setText(LanguageManager.trackName(context, entry.title, entry.english));
        // download_status takes the state label and entry.progress; an active download, for
        // example, shows the loading text next to its progress value.
        holder.subtitle.setText(context.getString(R.string.download_status, statusLabel(context, entry), entry.progress));
        holder.itemView.setOnClickListener(v -> actions.onPrimary(entry));
        // Made visible on every bind rather than relying on the layout's default.
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setOnClickListener(v -> actions.onRemove(entry));
    }

    /**
     * Success is checked first, then isActive. Any status that is neither, including one other
     * than a plain failure, shows the failure text.
     */
    private static String statusLabel(Context context, AudioDownloadRepository.Entry entry) {
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) return context.getString(R.string.play);
        if (entry.isActive()) return context.getString(R.string.loading);
        return context.getString(R.string.download_failed);
    }

    /**
     * Row count follows the last submitted list.
     */
    @Override
    public int getItemCount() { return entries.size(); }

    static final class DownloadViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final View action;

        DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            // action is the remove button that onBindViewHolder shows and wires to onRemove.
            action = itemView.findViewById(R.id.action);
        }
    }
}
