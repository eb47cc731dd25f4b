/*
 * Robolectric tests for the My creations screen, which each test reaches through the launcher's
 * button rather than by building it directly. JPEG files written into the shared creations folder
 * before open() feed the grid, and the tests check the grid, its full-view tap, the back paths and
 * the rate dialog. Counters live in the "mypref" preferences, which the tests seed and then read
 * back after each visit. A tapped creation is handed on through SharedImage's static path and
 * bitmap.
 */
package zone.fillarteditor.NewSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.SharedImage;
import zone.fillarteditor.Activitys.ActivityFullview;
import zone.fillarteditor.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Mode 0 is MODE_PRIVATE, so this opens the same "mypref" file that the activity writes its
     * rate and visit counters into.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);

    /** Opens My creations the way the launcher's button does. */
    private static MyCreationActivity open() {
        Activity1 launcher = Robolectric.buildActivity(Activity1.class).setup().get();
        launcher.findViewById(R.id.img_creation).performClick();
        Intent intent;
        // Started intents without a component are skipped, so only the explicit one that opens the
        // creations screen is kept.
        do {
            intent = shadowOf(launcher).getNextStartedActivity();
        } while (intent.getComponent() == null);
        // Building from the launcher's own intent carries over any extras it set.
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
    }

    private static File creation(String name) throws IOException {
        // The folder comes from SharedImage.folderName, so the grid scans the same folder these
        // files go into, and mkdirs() is harmless when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), SharedImage.folderName);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x6 image, so a width of 8 later proves a cell or shared bitmap was decoded from
            // one of these files.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String startedClass(MyCreationActivity activity) {
        // Each call takes the next started intent off the queue, so the checks must follow the
        // order of the starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridListsTheCreationsAndATapOpensOneInFullView() throws IOException {
        File first = creation("a.jpg");
        creation("b.jpg");
        MyCreationActivity activity = open();
        GridView grid = activity.findViewById(R.id.grv_mycreation);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.img_mycreation).getVisibility());
        // A null convertView makes the adapter build a new cell.
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertEquals(8, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        // With the network up the banner is added, and the grid still shows both cells on a phone.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adViewContainer_Banner)).getChildCount());
        View decor = activity.getWindow().getDecorView();
        // The window is measured and laid out at an exact 720x1280 by hand, and a non-zero grid
        // height with two children shows the banner left room for both cells.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertTrue(grid.getHeight() > 0);
        assertEquals(2, grid.getChildCount());

        // The adapter's order of files is not fixed, so the position of a.jpg is looked up before
        // the click.
        int position = grid.getAdapter().getItem(0).equals(first.getAbsolutePath()) ? 0 : 1;
        grid.performItemClick(null, position, position);
        assertEquals(ActivityFullview.class.getName(), startedClass(activity));
        assertEquals(first.getAbsolutePath(), SharedImage.imagePath);
        assertEquals(8, SharedImage.sharedBitmap.getWidth());
    }

    @Test
    public void noCreationsShowsTheEmptyMessageAndBackReturnsToTheStart() {
        MyCreationActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_mycreation).getVisibility());
        activity.findViewById(R.id.image_back).performClick();
        assertEquals(Activity1.class.getName(), startedClass(activity));
        activity.onBackPressed();
        assertEquals(Activity1.class.getName(), startedClass(activity));
    }

    /** The rate dialog that this visit shows, half a second after the screen comes up, if any. */
    private static Dialog rateDialogAfterHalfASecond() {
        // The dialog shown before 400 ms is captured, so only one appearing between 400 and 500 ms
        // counts as this visit's.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An unchanged, missing or already closed dialog yields null, which the visit-counter test
        // expects on visits one to four.
        return dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rateDialogRatesLaterOrCloses() {
        open();
        Dialog dialog = rateDialogAfterHalfASecond();
        dialog.findViewById(R.id.rate_later).performClick();
        assertFalse(dialog.isShowing());

        open();
        dialog = rateDialogAfterHalfASecond();
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());

        MyCreationActivity activity = open();
        dialog = rateDialogAfterHalfASecond();
        dialog.findViewById(R.id.rate_now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=zone.fillarteditor", shadowOf(activity).getNextStartedActivity().getDataString());
        // Rate now stores 5 in Counter_Later_Now, the same value the next test seeds.
        assertEquals(5, prefs.getInt("Counter_Later_Now", 0));
    }

    @Test
    public void visitCounterBringsTheDialogBackOnTheFifthVisitAfterRating() {
        // A counter of 5 sets up the state after rating, so visits are then counted in "iii".
        prefs.edit().putInt("Counter_Later_Now", 5).putString(null, "true").commit();
        for (int visit = 1; visit <= 4; visit++) {
            open();
            assertNull(rateDialogAfterHalfASecond());
            assertEquals(visit, prefs.getInt("iii", 0));
        }
        open();
        assertNotNull(rateDialogAfterHalfASecond());
        // On the fifth visit the dialog returns and every preference is cleared, including both
        // counters.
        assertTrue(prefs.getAll().isEmpty());
    }
}
