/*
 * STAND-IN for the ad SDK behind the app's ad manager: no ad network is reached and nothing is
 * shown. showInterstitial runs its Runnable at once, so the screen it guards opens directly.
 */
package com.mivorio.dev540689.app525081.AdManager;

import android.app.Activity;

public class AdManager {
    public AdManager(Activity activity) {
    }

    public void buildInterstitial() {
    }

    public void buildBanner() {
    }

    public void buildNative() {
    }

    public boolean isNativeNetworkAvailable() {
        return false;
    }

    public void onDestroyBanner() {
    }

    public void showInterstitial(Activity activity, Runnable onClosed) {
        onClosed.run();
    }
}
