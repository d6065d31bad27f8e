/*
 * STAND-IN for the ad SDK's app-open ad manager: created by QuranApplication, shows no ad.
 */
package com.mivorio.dev540689.app525081.AdManager;

import android.app.Application;

public class AppOpenAdManager {
    public AppOpenAdManager(Application application) {
    }
}
