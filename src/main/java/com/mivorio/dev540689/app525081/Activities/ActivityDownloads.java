/*
 * Lists audio downloads from AudioDownloadRepository and keeps them current by re-reading the
 * repository once a second while the screen is started. Adapter callbacks drive three actions:
 * play a finished file in ActivityPlayer after an interstitial step, confirm removal of an entry
 * through an in-layout bottom-sheet dialog, or enqueue an entry again. The dialog state is shared
 * through pendingRemoval and the back callback, and both are reset whenever the dialog hides.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.AdManager.AdManager;
import com.mivorio.dev540689.app525081.Adapters.DownloadsAdapter;
import com.mivorio.dev540689.app525081.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525081.Helper.BottomSheetOverlay;
import com.mivorio.dev540689.app525081.Helper.LanguageManager;
import com.mivorio.dev540689.app525081.Helper.PlaylistCatalog;
import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.R;

import java.util.List;

public final class ActivityDownloads extends AppCompatActivity implements DownloadsAdapter.Actions {
    /**
     * Bound to the main looper, so refresh touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reposts itself on each run, giving a one-second poll of download status until
     * onStop removes it.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, 1000);
        }
    };
    private AudioDownloadRepository repository;
    private DownloadsAdapter adapter;
    private TextView playlistCountChip;
    private View empty;
    private View deleteDialogView;
    private View deleteDialogCard;
    private OnBackPressedCallback deleteDialogBackCallback;
    /**
     * Holds the entry picked in onRemove while it awaits confirmation; it is cleared whenever the
     * dialog hides.
     */
    private AudioDownloadRepository.Entry pendingRemoval;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        repository = new AudioDownloadRepository(this);
        adManager = new AdManager(this);
        // Built here, before onPrimary can call showInterstitial.
        adManager.buildInterstitial();
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.downloads_title);
        playlistCountChip = findViewById(R.id.playlist_count_chip);
        playlistCountChip.setVisibility(View.VISIBLE);
        empty = findViewById(R.id.downloadsEmpty);
        // Must run before the adapter can call onRemove, which relies on the back callback and
        // dialog views set here.
        setupDeleteDialog();
        RecyclerView list = findViewById(R.id.downloadsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadsAdapter(this);
        list.setAdapter(adapter);
        // Fills the list right away; onStart then starts the repeating refresh as well.
        refresh();
    }

    private void setupDeleteDialog() {
        deleteDialogView = findViewById(R.id.lyt_dialog_delete);
        deleteDialogCard = findViewById(R.id.dialog_card_view_delete);
        findViewById(R.id.lyt_panel_view_delete).setOnClickListener(view -> showDeleteDialog(false));
        findViewById(R.id.cancel).setOnClickListener(view -> showDeleteDialog(false));
        findViewById(R.id.yes).setOnClickListener(view -> {
            // The entry is moved to a local and the field is cleared before removal;
            // showDeleteDialog(false) clears the field again in any case.
            AudioDownloadRepository.Entry entry = pendingRemoval;
            pendingRemoval = null;
            if (entry != null) {
                remove(entry);
            }
            showDeleteDialog(false);
        });
        // Starts disabled, so back presses get the normal handling until the dialog opens;
        // showDeleteDialog toggles it.
        deleteDialogBackCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showDeleteDialog(false);
            }
        };
        // Tied to this activity's lifecycle, so the callback is dropped when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, deleteDialogBackCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // post runs the first refresh soon after start, and the task then keeps reposting itself.
        handler.post(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A banner is built on each resume and released in onDestroy.
        adManager.buildBanner();
    }

    @Override
    protected void onStop() {
        // Removing the callbacks stops polling while the screen is not started; onStart resumes
        // it.
        handler.removeCallbacks(refreshTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    private void refresh() {
        List<AudioDownloadRepository.Entry> entries = repository.getDownloads();
        // The count chip, list and empty view all come from one snapshot; for example, zero
        // entries show the empty view with a count of 0.
        playlistCountChip.setText(getString(R.string.toolbar_track_count, entries.size()));
        adapter.submit(entries);
        empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrimary(AudioDownloadRepository.Entry entry) {
        // There are three outcomes: a finished download opens the player, an active one goes to
        // the delete dialog, and any other status is enqueued again.
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) {
            // A successful status without a local file URI is treated as a failure.
            if (entry.localUri == null) {
                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The extras pass the entry's metadata and its local file URI, as a string, to
            // ActivityPlayer.
            Intent intent = new Intent(this, ActivityPlayer.class)
                    .putExtra("LIST_TYPE", 9)
                    .putExtra("IS_SINGLE_TRACK", true)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_URL", entry.sourceUrl)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE", entry.sourceTitle)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE_EN", entry.sourceTitleEn)
                    .putExtra("EXTRA_AUDIO_TITLE", entry.title)
                    .putExtra("EXTRA_AUDIO_NUM", entry.number)
                    .putExtra("EXTRA_AUDIO_ENG", entry.english)
                    .putExtra("EXTRA_AUDIO_AYA", entry.aya)
                    .putExtra("EXTRA_IMG_MAC_MADINA", entry.image)
                    .putExtra("EXTRA_IMG_NAME", entry.icon)
                    .putExtra("EXTRA_AUDIO", entry.localUri.toString());
            // Starting the player is deferred to the callback given to showInterstitial.
            adManager.showInterstitial(null, () -> startActivity(intent));
        } else if (entry.isActive()) {
            onRemove(entry);
        } else {
            retry(entry);
        }
    }

    private void retry(AudioDownloadRepository.Entry entry) {
        try {
            // A new AudioModel is built from the stored fields, with zero for the last two
            // arguments; any RuntimeException from enqueue becomes a toast instead of a crash.
            repository.enqueue(new AudioModel(entry.title, entry.number, entry.english, entry.aya,
                    entry.image, entry.icon, entry.sourceUrl, 0, 0));
            refresh();
        } catch (RuntimeException exception) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRemove(AudioDownloadRepository.Entry entry) {
        pendingRemoval = entry;
        String title = LanguageManager.trackName(this, entry.title, entry.english);
        OnlineSection section = PlaylistCatalog.sectionForTrack(entry.sourceUrl);
        // The playlist label comes from the first match: the catalog section for the source URL,
        // then the downloads title when the entry has no source title, then the localized source
        // title.
        String playlist = section != null ? section.getDisplayTitle(this)
                : TextUtils.isEmpty(entry.sourceTitle)
                ? getString(R.string.downloads_title)
                : LanguageManager.trackName(this, entry.sourceTitle, entry.sourceTitleEn);
        ((TextView) findViewById(R.id.delete_title)).setText(R.string.download_delete_title);
        ((TextView) findViewById(R.id.delete_subtitle))
                .setText(getString(R.string.download_delete_message, title, playlist));
        showDeleteDialog(true);
    }

    private void showDeleteDialog(boolean show) {
        // The back callback is enabled only while the dialog shows, so back closes the dialog
        // first.
        deleteDialogBackCallback.setEnabled(show);
        if (show) {
            BottomSheetOverlay.show(deleteDialogView, deleteDialogCard);
        } else {
            // Every way of hiding the dialog (cancel, outside tap, back or confirm) comes through
            // here and drops the pending entry.
            pendingRemoval = null;
            BottomSheetOverlay.hide(deleteDialogView, deleteDialogCard);
        }
    }

    private void remove(AudioDownloadRepository.Entry entry) {
        // Removal is by id and is followed by an immediate refresh, so the list does not wait for
        // the next poll.
        repository.remove(entry.id);
        refresh();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity.
        finish();
        return true;
    }
}
