/*
 * Shows a bottom-sheet overlay that asks whether to turn on player notifications, then records the
 * answer in ApplicationPrefs and closes. If a choice is already recorded as completed, the
 * activity finishes at once from onCreate or onResume. Accepting asks for POST_NOTIFICATIONS only
 * when Utils.requiresNotificationPermission() is true and the permission is missing. After an
 * earlier request that now shows no rationale, it opens the system settings instead. Skip, cancel,
 * back and a denial all defer the choice. Every exit goes through finishOverlay, which the
 * navigating flag limits to one run.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525081.Helper.Utils;
import com.mivorio.dev540689.app525081.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PermissionNotification extends AppCompatActivity {

    /**
     * onRequestPermissionsResult matches on this code and ignores results from any other request.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 22;

    /**
     * Stays null when onCreate finishes early, so finishOverlay and onDestroy check it before
     * dismissing.
     */
    private BottomSheetDialog notificationSheet;
    /**
     * Set only by openNotificationSettings. It lets onResume treat the next return to the screen
     * as coming back from settings.
     */
    private boolean returningFromSettings;
    /**
     * Several paths reach finishOverlay: onCreate, onResume, both buttons, cancel, back and the
     * permission result. This flag makes sure only the first one dismisses the sheet and calls
     * finish.
     */
    private boolean navigating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationPrefs applicationPrefs = new ApplicationPrefs(this);
        // Exits before the sheet or the back callback are set up.
        if (applicationPrefs.hasCompletedNotificationChoice()) {
            finishOverlay();
            return;
        }

        showNotificationSheet();
        // Back is handled as a skip, so the choice is deferred instead of the activity just
        // closing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                deferChoice();
            }
        });
    }

    private void showNotificationSheet() {
        notificationSheet = new BottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_notification, null, false);
        notificationSheet.setContentView(contentView);
        contentView.findViewById(R.id.acceptPermission).setOnClickListener(v -> handlePermissionRequest());
        contentView.findViewById(R.id.skipPermission).setOnClickListener(v -> deferChoice());
        // Tapping outside the sheet or pressing back while it is shown cancels the dialog, which
        // counts as a skip.
        notificationSheet.setOnCancelListener(dialog -> deferChoice());
        // Runs once the dialog is showing, when the design_bottom_sheet container exists and can
        // be styled.
        notificationSheet.setOnShowListener(dialog -> {
            FrameLayout bottomSheet = notificationSheet.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }

            // A transparent container leaves only the inflated layout's own background visible.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);

            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // With skipCollapsed and an expanded start, the sheet opens at full height, and a
            // downward drag hides it without stopping at a peek height.
            behavior.setSkipCollapsed(true);
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        notificationSheet.show();
    }

    private void handlePermissionRequest() {
        // Where the permission is required and not yet granted, the user is asked first.
        // Otherwise, for example when the permission is already granted, the choice is accepted
        // directly.
        if (shouldRequestNotificationPermission()) {
            requestNotificationPermission();
            return;
        }
        acceptChoice();
    }

    private boolean shouldRequestNotificationPermission() {
        return Utils.requiresNotificationPermission() && !hasNotificationPermission();
    }

    private boolean hasNotificationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestNotificationPermission() {
        ApplicationPrefs applicationPrefs = new ApplicationPrefs(this);
        // Once denied permanently, the system dialog no longer shows, so send the user to settings
        if (applicationPrefs.wasNotificationPermissionRequested()
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.POST_NOTIFICATIONS)) {
            openNotificationSettings();
            return;
        }

        // The flag is recorded before asking, because shouldShowRequestPermissionRationale returns
        // false both before the first request and after a permanent denial, and only this flag
        // tells those two cases apart.
        applicationPrefs.setNotificationPermissionRequested();
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                NOTIFICATION_PERMISSION_REQUEST_CODE);
    }

    private void openNotificationSettings() {
        // Set before leaving, so onResume checks the permission when the user comes back.
        returningFromSettings = true;
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the app's details page when no activity handles the
            // notification-settings action.
            startActivity(new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (new ApplicationPrefs(this).hasCompletedNotificationChoice()) {
            finishOverlay();
            return;
        }

        // If the permission was granted in settings, or is not required, the choice is accepted.
        // If it is still missing, the sheet stays open for another try.
        if (returningFromSettings && !shouldRequestNotificationPermission()) {
            acceptChoice();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != NOTIFICATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (isPermissionGranted(grantResults)) {
            acceptChoice();
            return;
        }

        // A denial, or an empty result, counts as a skip rather than an acceptance.
        deferChoice();
    }

    private boolean isPermissionGranted(int[] grantResults) {
        // The arrays come back empty when the request is interrupted, so the length check treats
        // that case as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    private void acceptChoice() {
        ApplicationPrefs applicationPrefs = new ApplicationPrefs(this);
        applicationPrefs.setPlayerNotificationsAccepted();
        // Marking the choice completed is what makes later launches finish at once in onCreate and
        // onResume.
        applicationPrefs.setNotificationChoiceCompleted();
        finishOverlay();
    }

    private void deferChoice() {
        // Unlike acceptChoice, this does not call setNotificationChoiceCompleted. What it stores
        // is up to ApplicationPrefs.deferNotificationChoice.
        new ApplicationPrefs(this).deferNotificationChoice();
        finishOverlay();
    }

    private void finishOverlay() {
        // Skips the work when finishing has already started, whether by this method or by the
        // system.
        if (navigating || isFinishing() || isDestroyed()) {
            return;
        }

        navigating = true;
        if (notificationSheet != null) {
            notificationSheet.dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (notificationSheet != null) {
            // The listeners are cleared before the final dismiss, so the dialog cannot call back
            // into this activity as it is destroyed.
            notificationSheet.setOnCancelListener(null);
            notificationSheet.setOnShowListener(null);
            notificationSheet.dismiss();
        }
        super.onDestroy();
    }
}
