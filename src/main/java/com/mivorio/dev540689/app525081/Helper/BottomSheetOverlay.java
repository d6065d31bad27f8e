/*
 * Shows an in-layout bottom sheet: the overlay appears and its card slides up from the bottom;
 * hiding slides the card down and then hides the overlay.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.view.View;

public final class BottomSheetOverlay {
    private static final long DURATION_MS = 200;

    private BottomSheetOverlay() {
    }

    public static void show(View overlay, View card) {
        overlay.setVisibility(View.VISIBLE);
        card.setTranslationY(card.getHeight() > 0 ? card.getHeight() : overlay.getHeight());
        card.animate().translationY(0f).setDuration(DURATION_MS).start();
    }

    public static void hide(View overlay, View card) {
        if (overlay.getVisibility() != View.VISIBLE) return;
        card.animate().translationY(card.getHeight()).setDuration(DURATION_MS)
                .withEndAction(() -> overlay.setVisibility(View.GONE)).start();
    }
}
