/*
 * Reads string settings from the app's default shared preferences, which are opened once in the
 * constructor.
 */
package app.movies.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // The string saved under the key in the app's shared preferences, null when there is none
    public String get(String key) {
        // If the value under the key was stored with another type, getString throws
        // ClassCastException.
        return preferences.getString(key, null);
    }
}
