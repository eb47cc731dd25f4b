/*
 * Drives ActivityFullview under Robolectric. Each test saves a 10×5 JPEG named one.jpg into the
 * creations folder, clicks the first item of MyCreationActivity's grid, and builds
 * ActivityFullview from the Intent that click started. Showing, sharing, wallpaper and navigation
 * are then checked through toasts, started intents and the media scanner and wallpaper shadows.
 * Two tests clear SharedImage's statics and build the screen with no Intent to reproduce a start
 * with nothing held.
 */
package zone.fillarteditor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.SharedImage;
import zone.fillarteditor.NewSplash.MyCreationActivity;
import zone.fillarteditor.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityFullviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File creation;

    /** Saves one creation and opens it from My creations, as a tap there does. */
    private ActivityFullview open() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), SharedImage.folderName);
        dir.mkdirs();
        creation = new File(dir, "one.jpg");
        try (FileOutputStream out = new FileOutputStream(creation)) {
            Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.grv_mycreation);
        // Position 0 with a null view fires the grid's item listener as a tap on its first entry
        // does.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(creations).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityFullview.class, intent).setup().get();
    }

    private static Intent next(ActivityFullview activity) {
        // Each call takes the next started Intent off Robolectric's queue, or returns null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheImageOrSaysItIsNotLoaded() throws IOException {
        ActivityFullview activity = open();
        ImageView full = activity.findViewById(R.id.ivfull);
        // assertSame asks for the very bitmap object held in SharedImage, not an equal copy.
        assertSame(SharedImage.sharedBitmap, ((BitmapDrawable) full.getDrawable()).getBitmap());
        assertEquals(10, SharedImage.sharedBitmap.getWidth());

        // As when Android brings the screen back after ending the app: nothing is held.
        SharedImage.sharedBitmap = null;
        SharedImage.imagePath = null;
        // Built with no Intent while both statics are null, the screen must show the not-loaded
        // toast at once.
        activity = Robolectric.buildActivity(ActivityFullview.class).setup().get();
        assertEquals("Image Not Loaded...", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_whatsapp).performClick();
        // The share button on such a screen uses its own text, without the trailing dots.
        assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookAndInstagramShareOnlyWhenInstalled() throws IOException {
        ActivityFullview activity = open();
        activity.findViewById(R.id.img_fb).performClick();
        assertEquals("Facebook is not installed...", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_instagram).performClick();
        assertEquals("Instagram is not installed...", ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing the package alone gives no share target; the ResolveInfo below supplies the
        // activity the share intent is sent to.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.name = "com.facebook.composer.shareintent.ShareActivity";
        share.activityInfo.applicationInfo = new ApplicationInfo();
        share.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg/*"), share);
        activity.findViewById(R.id.img_fb).performClick();
        assertEquals("Share With Facebook", ShadowToast.getTextOfLatestToast());
        Intent sent = next(activity);
        assertEquals(share.activityInfo.name, sent.getComponent().getClassName());
        assertEquals(Uri.fromFile(creation), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsAppAndMoreShareThroughAChooser() throws IOException {
        ActivityFullview activity = open();
        activity.findViewById(R.id.img_whatsapp).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent names a target package and carries the saved file's Uri, and the
        // chooser wraps it as EXTRA_INTENT.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(creation), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // "More" has the image scanned first; the chooser opens from the scan's callback.
        activity.findViewById(R.id.img_more_share).performClick();
        // Only the hand-off to the scanner is checked: the shadow records the path that was passed
        // for scanning.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(creation.getAbsolutePath()));
    }

    @Test
    public void setsTheWallpaper() throws IOException {
        ActivityFullview activity = open();
        activity.findViewById(R.id.wallpaper).performClick();
        assertEquals("Set wallpaper successfully!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // With no image loaded there is no bitmap to set.
        SharedImage.sharedBitmap = null;
        // Only the bitmap is cleared here; imagePath still names the file from open(), so the
        // toast shows that a missing bitmap alone blocks the wallpaper.
        activity = Robolectric.buildActivity(ActivityFullview.class).setup().get();
        activity.findViewById(R.id.wallpaper).performClick();
        assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoAndBackOpenMyCreations() throws IOException {
        ActivityFullview activity = open();
        activity.findViewById(R.id.logo).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
