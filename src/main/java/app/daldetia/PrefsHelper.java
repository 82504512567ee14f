/*
 * Saves and loads the string that SettingsModel.getSnapshot returns, under one key. Only the last
 * saved snapshot is kept.
 */
package app.daldetia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the model's snapshot in SharedPreferences of its own.
 */
public final class PrefsHelper {
    private static final String SNAPSHOT = "snapshot";

    private static SharedPreferences preferences(Activity activity) {
        // The preference file is named after this class's full name and is private to the app.
        return activity.getSharedPreferences(PrefsHelper.class.getName(), Context.MODE_PRIVATE);
    }

    public static void save(Activity activity, String snapshot) {
        // apply() writes in the background, so a load made right after still sees the new value in
        // memory.
        preferences(activity).edit().putString(SNAPSHOT, snapshot).apply();
    }

    /** The saved snapshot, null when there is none. */
    public static String load(Activity activity) {
        // Returns null when nothing has been saved yet. SettingsModel.restore then leaves its
        // state as it is.
        return preferences(activity).getString(SNAPSHOT, null);
    }
}
