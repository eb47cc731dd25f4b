package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings from its default SharedPreferences.
 */
public class SettingsPrefs {
    private final SharedPreferences preferences;

    public SettingsPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True until the user turns "pref_high_quality" off, as its default in R.xml.preferences. */
    public boolean isHighQualityEnabled() {
        return preferences.getBoolean("pref_high_quality", true);
    }
}
