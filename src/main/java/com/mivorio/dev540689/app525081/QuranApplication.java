/*
 * Creates one AppOpenAdManager when the app process starts, exposes it to other code, and
 * registers itself for activity lifecycle events. Its only active callback is onActivityCreated,
 * which colors the status bar of every AppCompat activity except the splash screen. On Android 15
 * and later it also places a tinted view across the top of the window, and that view's height
 * follows the status bar inset.
 */
package com.mivorio.dev540689.app525081;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.AdManager.AppOpenAdManager;

public final class QuranApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Created once in onCreate and shared through getAppOpenAdManager; it stays null if read
     * before onCreate runs.
     */
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();

        appOpenAdManager = new AppOpenAdManager(this);
        // Registering here makes onActivityCreated run for every activity created afterwards,
        // which is how the status bar styling reaches each screen.
        registerActivityLifecycleCallbacks(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // ActivitySplash is skipped, so its window keeps whatever status bar setup it has.
        if (activity instanceof AppCompatActivity
                && !(activity instanceof ActivitySplash)) {
            styleStatusBar(activity);
        }
    }

    @SuppressWarnings("deprecation")
    private void styleStatusBar(Activity activity) {
        int color = ContextCompat.getColor(activity, R.color.status_bar_fallback);
        // The flag is needed for setStatusBarColor to take effect; this fallback color is applied
        // on every version.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);

        // Below API 35 the window color alone is kept and no extra view is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        // From Android 15 on, a tinted view sized to the status bar inset is drawn behind it.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View insetView = new View(activity);
        int tintColor = ContextCompat.getColor(activity, R.color.status_bar_tint);
        insetView.setBackgroundColor(tintColor);
        // The view starts at height 0 at the top of the decor; the insets listener gives it its
        // real height.
        decor.addView(insetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, Gravity.TOP));
        ViewCompat.setOnApplyWindowInsetsListener(insetView, (v, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // Updating only on change avoids a relayout on repeated inset passes; for example, a
            // top inset of 63 px moves the height from 0 to 63 once, and later passes with 63
            // change nothing.
            if (params.height != top) {
                params.height = top;
                v.setLayoutParams(params);
            }
            // The insets are returned unmodified, without consuming them.
            return insets;
        });
        // Asks for an inset pass so the height is set even if the window already had its insets
        // applied.
        ViewCompat.requestApplyInsets(insetView);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
