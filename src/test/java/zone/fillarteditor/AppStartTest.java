/*
 * Resolves the launch Intent from the app's manifest, loads the class it names as an Activity, and
 * builds it through Robolectric's full lifecycle. It prints the resulting view tree to standard
 * output, then checks that the class is Activity1 and that four of its buttons exist.
 */
package zone.fillarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would: the launch intent of the packaged manifest, started with
 * Robolectric, and prints the screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheStartScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // The checks come after printing, so the screen is still printed when one of them fails.
        assertEquals("zone.fillarteditor.NewSplash.Activity1", launcher.getName());
        for (int id : new int[]{R.id.img_start, R.id.img_camera, R.id.img_creation, R.id.img_more}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text print nothing, but their children are still visited,
        // and the indent grows by two spaces per level either way.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
