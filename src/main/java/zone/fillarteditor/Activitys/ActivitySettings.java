/*
 * Shows a settings screen whose toolbar offers up-navigation, with the body filled by a preference
 * fragment inflated from R.xml.preferences.
 */
package zone.fillarteditor.Activitys;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import unnamed.BaseActivity;
import unnamed.SettingsPrefs;

import zone.fillarteditor.R;

public class ActivitySettings extends BaseActivity {
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // Only ever enables pref_high_quality; when SettingsPrefs reports it off, the
            // preference keeps whatever state the XML gives it.
            if (new SettingsPrefs(getActivity()).isHighQualityEnabled()) {
                findPreference("pref_high_quality").setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace swaps out any fragment already in content_frame.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow is handled like the back key.
            onBackPressed();
            return true;
        }
        // Any other item returns false, so it gets no handling from this screen.
        return false;
    }
}
