/*
 * Static helpers for opening store, share, web and email screens, formatting durations, small view
 * effects, status-bar styling and notification-permission checks. Every app launch goes through
 * tryStartIntent, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity and turns
 * ActivityNotFoundException into false. startIntent shows a short toast when that returns false.
 * Store links try the Play Store app first and fall back to the web listing. Bug reports step down
 * from a mailto intent to an ACTION_SEND chooser, then to a toast plus a clipboard copy. Settings
 * such as developer name and contact email are read from a new ApplicationPrefs on each call.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivorio.dev540689.app525081.R;

import java.util.Locale;

/**
 * Small set of shared UI, navigation, timing and notification helpers.
 */
public final class Utils {

    /**
     * Web listing prefix, used both as the fallback when the Play Store app cannot open and as the
     * link appended to shared text.
     */
    private static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=";
    /**
     * Market scheme prefix; createMarketIntent pins intents built from it to PLAY_STORE_PACKAGE,
     * so only the Play Store app can resolve them.
     */
    private static final String PLAY_STORE_APP_URI = "market://details?id=";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String NOT_AVAILABLE_MESSAGE = "There is no app available";
    /**
     * Milliseconds the view stays shrunk in animateTapFeedback before its scale is restored.
     */
    private static final int TAP_FEEDBACK_DURATION_MS = 50;

    /**
     * Private so the class is only used through its static methods.
     */
    private Utils() {
        // Utility class.
    }

    private static String getShareText(Context context) {
        // Builds "share_text : app_name", a blank line, then "share_text1 : " and another blank
        // line, so the store URL that shareApplication appends sits on its own line below.
        return context.getString(R.string.share_text) + " : "
                + context.getString(R.string.app_name) + "\n\n"
                + context.getString(R.string.share_text1) + " : \n\n";
    }

    /**
     * Opens the configured developer's published apps in Google Play.
     */
    public static void openMoreApps(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        // Uri.encode keeps '+' as is while percent-encoding other reserved characters, so "Some
        // Dev" becomes "Some%20Dev" but "A+B" stays "A+B".
        String devId = Uri.encode(prefs.getDeveloperName(), "+");
        // No market-URI attempt is made here; the developer page is opened by web URL, and
        // startIntent toasts if nothing can view it.
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DEVELOPER_URL + devId)));
    }

    /**
     * Opens the current app listing in Google Play, with a web fallback.
     */
    public static void rateApplication(Context context) {
        // tryStartIntent returns false when the Play Store app is absent, so the same listing is
        // opened by web URL; a toast follows only if that fails too.
        if (!tryStartIntent(context, createMarketIntent(context.getPackageName()))) {
            startIntent(context, createWebStoreIntent(context.getPackageName()));
        }
    }

    /**
     * Shares the current app's store link as plain text.
     */
    public static void shareApplication(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The share text is followed by the web store prefix and the app's package name, so
        // receivers without the Play Store still get a usable link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(context) + PLAY_STORE_APP_URL + context.getPackageName());
        startIntent(context, shareIntent);
    }

    /**
     * Opens the configured privacy policy URL.
     */
    public static void openPrivacyPolicy(Context context, String privacyPolicyUrl) {
        openWebLink(context, privacyPolicyUrl);
    }

    /**
     * Opens a package's listing in Google Play, with a web fallback.
     */
    public static void installApp(Context context, String packageName) {
        if (!tryStartIntent(context, createMarketIntent(packageName))) {
            startIntent(context, createWebStoreIntent(packageName));
        }
    }

    /**
     * Opens a web URL in a viewer app.
     */
    public static void openWebLink(Context context, String url) {
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the user's email app to report a bug.
     * Falls back to a send chooser, then to the clipboard if no email app is available.
     */
    public static void reportBugs(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String email = prefs.getContactEmail();

        // The catch covers failures while building the subject or body and any launch exception
        // other than ActivityNotFoundException; it retries through the chooser with a generic
        // subject and body.
        try {
            String subject = "Bug Report: " + getAppName(context);
            String body = createBugReportBody(context);

            if (!tryStartIntent(context, createEmailIntent(email, subject, body))) {
                openEmailFallback(context, email, subject, body);
            }
        } catch (Exception e) {
            openEmailFallback(context, email, "Bug Report", "Please describe the bug...");
        }
    }

    /**
     * Creates the email body for bug reports.
     */
    private static String createBugReportBody(Context context) {
        return "\n\n--- App Info ---\n" +
               "App: " + getAppName(context) + "\n" +
               "Package: " + context.getPackageName() + "\n" +
               "Version: " + getAppVersion(context) + "\n\n" +
               "Please describe the bug below:\n";
    }

    /**
     * Creates an email intent with the given parameters.
     */
    private static Intent createEmailIntent(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // '@' is kept unencoded in the address, while subject and body are fully percent-encoded
        // so spaces, colons and newlines cannot break the mailto query; "Bug Report: App" becomes
        // "Bug%20Report%3A%20App".
        intent.setData(Uri.parse("mailto:" + Uri.encode(email, "@") +
                            "?subject=" + Uri.encode(subject) +
                            "&body=" + Uri.encode(body)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Gets the application name.
     */
    private static String getAppName(Context context) {
        // Three tiers: the PackageManager label, then the string behind labelRes, then the literal
        // "App" if both lookups throw.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            try {
                return context.getString(context.getApplicationInfo().labelRes);
            } catch (Exception ex) {
                return "App";
            }
        }
    }

    /**
     * Gets the application version.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Gives a value such as "1.4 (14)"; a missing versionName is concatenated as "null".
            return pi.versionName + " (" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /**
     * Fallback when no email app exists: opens the system send/chooser.
     */
    private static void openEmailFallback(Context context, String email, String subject, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The rfc822 MIME type limits the chooser to apps that accept email messages.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The chooser is a separate intent, so it needs its own NEW_TASK flag when started
            // from a non-Activity context.
            Intent chooser = Intent.createChooser(intent, "Send email via:");
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(chooser);
        } catch (Exception ex) {
            // Any failure here, including no app to handle the chooser, ends in a toast showing
            // the address and a clipboard copy.
            showNoEmailAppMessage(context, email);
        }
    }

    /**
     * Displays a message when no email app is available and copies the
     * support address to the clipboard.
     */
    private static void showNoEmailAppMessage(Context context, String email) {
        Toast.makeText(context,
                "No email app found. Please install an email app or contact: " + email,
                Toast.LENGTH_LONG).show();

        // Also copy email to clipboard as additional fallback
        copyEmailToClipboard(context, email);
    }

    /**
     * Copies the support email to the user's clipboard.
     */
    private static void copyEmailToClipboard(Context context, String email) {
        // Failures while copying are only logged, so the caller never sees an exception from this
        // last fallback.
        try {
            ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                ClipData.newPlainText("Support Email", email);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Email copied to clipboard", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.e("Utils", "Error copying to clipboard", ex);
        }
    }

    private static Intent createMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URI + packageName));
        // Restricting the intent to the Play Store package makes it fail with
        // ActivityNotFoundException when that app is missing, which triggers the web fallback in
        // the callers.
        intent.setPackage(PLAY_STORE_PACKAGE);
        return intent;
    }

    private static Intent createWebStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URL + packageName));
    }

    private static void startIntent(Context context, Intent intent) {
        if (!tryStartIntent(context, intent)) {
            Toast.makeText(context, NOT_AVAILABLE_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean tryStartIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires a new task; the flag is added
        // to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler maps to false; other exceptions, such as a SecurityException,
            // propagate to the caller.
            return false;
        }
    }

    /**
     * Formats seconds as HH:MM:SS.
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped at 24: 3725 gives 1 h, (3725 % 3600) / 60 = 2 min and 3725 % 60 =
        // 5 s, so "01:02:05"; 360000 gives "100:00:00". Locale.ROOT keeps ASCII digits.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }

    /**
     * Provides a short, subtle press response without changing the background.
     *
     * @param view clicked view
     */
    public static void animateTapFeedback(View view) {
        if (view == null) {
            return;
        }

        // Shrinks the view by 4% and posts a restore to the main looper; each tap posts its own
        // restore, so rapid taps each end at full scale.
        view.setScaleX(0.96f);
        view.setScaleY(0.96f);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }, TAP_FEEDBACK_DURATION_MS);
    }

    /**
     * Custom RotateAnimation that supports pause/resume
     *
     * Extends RotateAnimation to provide rotation animations that can be
     * paused and resumed without losing their elapsed time.
     */
    public static class PausableRotateAnimation extends RotateAnimation {
        /**
         * Elapsed animation time captured on the first frame after a pause; 0 means it has not
         * been captured yet.
         */
        private long elapsedAtPause = 0;
        private boolean paused = false;

        /**
         * Constructor for pausable rotation animation
         *
         * @param fromDegrees  Start angle in degrees
         * @param toDegrees    End angle in degrees
         * @param pivotXType   X pivot type (see Animation constants)
         * @param pivotXValue  X pivot value
         * @param pivotYType   Y pivot type (see Animation constants)
         * @param pivotYValue  Y pivot value
         */
        public PausableRotateAnimation(float fromDegrees, float toDegrees,
                                      int pivotXType, float pivotXValue,
                                      int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue,
                  pivotYType, pivotYValue);
        }

        /**
         * Calculates the animation transformation at a given time
         * Overridden to hold the elapsed time while paused
         *
         * @param currentTime The current time in milliseconds
         * @param outTransformation The transformation object to fill
         * @return true if the animation is not finished, false otherwise
         */
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Elapsed time is captured here, on the first frame drawn while paused, because
            // pause() itself has no frame time.
            if (paused && elapsedAtPause == 0) {
                elapsedAtPause = currentTime - getStartTime();
            }

            if (paused) {
                // Moving the start time forward every frame keeps elapsed time constant, which
                // freezes the angle; if paused at 1200 ms, a frame at 5000 sets the start to 3800,
                // still 1200 ms elapsed.
                setStartTime(currentTime - elapsedAtPause);
            }

            return super.getTransformation(currentTime, outTransformation);
        }

        /**
         * Pauses the animation at its current elapsed time
         * Safe to call multiple times - no-op if already paused
         */
        public void pause() {
            if (!paused) {
                // Clearing the captured value makes the next frame record a fresh elapsed time for
                // this pause.
                elapsedAtPause = 0;
                paused = true;
            }
        }

        /**
         * Resumes the animation from where it was paused
         * Safe to call multiple times - no-op if already running
         */
        public void resume() {
            // Only clears the flag; because the start time was already shifted during the pause,
            // the rotation continues from the frozen angle instead of jumping ahead.
            paused = false;
        }
    }

    /**
     * Makes the status bar transparent and lays content out behind it.
     */
    public static void useTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect; LAYOUT_FULLSCREEN then lets content draw under the
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Checks if POST_NOTIFICATIONS runtime permission is required
     * @return true for API 33+, false on older versions
     */
    public static boolean requiresNotificationPermission() {
        // TIRAMISU is API 33, the level that introduced the POST_NOTIFICATIONS runtime permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Checks whether the user should still be asked to choose playback notifications.
     *
     * @param context Context for reading local settings and permission state.
     * @return true when the choice prompt has not been completed or deferred and
     *         notifications are not yet accepted and permitted.
     */
    public static boolean shouldShowNotificationChoice(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        // Order matters: a completed or deferred choice suppresses the prompt even if the
        // permission is not granted.
        if (prefs.hasCompletedNotificationChoice()) {
            return false;
        }
        if (prefs.isNotificationChoiceDeferred()) {
            return false;
        }
        // A user who has not accepted player notifications is always asked, on any API level.
        if (!prefs.hasAcceptedPlayerNotifications()) {
            return true;
        }
        // A user who accepted is asked again only on API 33+ while the permission is still denied;
        // below 33 this is false.
        return requiresNotificationPermission() && ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if notification permission is already granted
     * @param activity Activity context
     * @return true if permission granted or not required, false otherwise
     */
    public static boolean hasNotificationPermission(Activity activity) {
        if (requiresNotificationPermission()) {
            return activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true; // Permission not required on older versions
    }
}
