/*
 * Opens ActivitySettings the way the system's app settings do, by resolving
 * ACTION_APPLICATION_PREFERENCES inside the app's package. It then checks the toolbar title, the
 * up option and the "pref_high_quality" preference in the PreferenceFragment held in
 * content_frame.
 */
package zone.fillarteditor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zone.fillarteditor.R;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the settings as the system's app settings do, through the manifest's intent filter. */
    private ActivitySettings open() {
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // resolveActivity gives null when no activity declares that filter, so a missing manifest
        // entry ends the test here with a NullPointerException.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ActivitySettings.class.getName(), name);
        return Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
    }

    private static boolean highQualityEnabled(ActivitySettings activity) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // isEnabled reads whether the preference can be changed, not its stored true or false
        // value.
        return fragment.findPreference("pref_high_quality").isEnabled();
    }

    @Test
    public void toolbarWithUpOverTheHighQualitySetting() {
        ActivitySettings activity = open();
        assertEquals("Settings", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // DISPLAY_HOME_AS_UP is one flag in the display options bit mask, so it is masked out
        // rather than compared whole.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(highQualityEnabled(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highQualitySettingStaysDisabledOnceOff() {
        // commit writes synchronously, so the value is stored before open() builds the screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_high_quality", false).commit();
        assertFalse(highQualityEnabled(open()));
    }
}
