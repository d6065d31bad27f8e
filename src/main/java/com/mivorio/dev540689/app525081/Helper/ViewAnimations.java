/*
 * Entrance animations that fade a view in from transparent while sliding it 48 dp into place,
 * either up from below or in from the right, with a slight overshoot before settling.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small animation helpers for view entrance transitions.
 */
public final class ViewAnimations {

    private ViewAnimations() {
        // Utility class.
    }

    /**
     * Moves a view upward into place with a small settle effect.
     *
     * @param view target view
     * @param duration animation duration in milliseconds
     */
    public static void bounceInUp(View view, long duration) {
        animateIn(view, false, duration);
    }

    /**
     * Moves a view into place from the right with a small settle effect.
     *
     * @param view target view
     * @param duration animation duration in milliseconds
     */
    public static void bounceInRight(View view, long duration) {
        animateIn(view, true, duration);
    }

    private static void animateIn(View view, boolean fromRight, long duration) {
        // Converts 48 dp to pixels; at density 2.0 the offset is 96 px.
        float offset = view.getResources().getDisplayMetrics().density * 48f;

        // Cancels any running animation first so it cannot overwrite the start values reset below.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationX(fromRight ? offset : 0f);
        view.setTranslationY(fromRight ? 0f : offset);
        view.animate()
                .alpha(1f)
                .translationX(0f)
                .translationY(0f)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .setDuration(duration)
                .start();
    }
}
