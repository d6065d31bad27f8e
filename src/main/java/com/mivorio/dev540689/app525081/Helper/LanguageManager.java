/*
 * Picks the name of a track or section for the device language: the Arabic name on an Arabic
 * device or when no English name is given, else the English one.
 */
package com.mivorio.dev540689.app525081.Helper;

import android.content.Context;
import android.text.TextUtils;

public final class LanguageManager {
    private LanguageManager() {
    }

    public static String trackName(Context context, String arabic, String english) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        if ("ar".equals(language) || TextUtils.isEmpty(english)) {
            return arabic == null ? "" : arabic;
        }
        return english;
    }
}
