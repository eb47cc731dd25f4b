/*
 * Runs the pick-and-save path end to end. A 32×24 PNG is registered under a content Uri,
 * Activity1's gallery button is clicked, the pick result is fed back, and the ActivityUpload it
 * starts is built from the started Intent. Saves are checked through the creations folder's file
 * list and SharedImage's statics, and the quality test compares the sizes of two saved files.
 */
package zone.fillarteditor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import unnamed.SharedImage;
import zone.fillarteditor.NewSplash.Activity1;
import zone.fillarteditor.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File creations = new File(Environment.getExternalStorageDirectory(), SharedImage.folderName);

    /** Picks a small PNG in the launcher's gallery picker and returns the ActivityUpload it opens. */
    private ActivityUpload pickPhoto() {
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        // Random colours from a fixed seed keep every run's image the same and give JPEG fine
        // detail to drop, so a lower quality yields a smaller file.
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                picture.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // A ByteArrayInputStream can be read only once, so each pickPhoto call registers a fresh
        // one; the quality test picks twice.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Activity1 launcher = Robolectric.buildActivity(Activity1.class).setup().get();
        launcher.findViewById(R.id.img_start).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent upload;
        // Skips any other intents the launcher started until it reaches the one carrying
        // "imageUri".
        do {
            upload = shadowOf(launcher).getNextStartedActivity();
        } while (!upload.hasExtra("imageUri"));
        return Robolectric.buildActivity(ActivityUpload.class, upload).setup().get();
    }

    private File save(ActivityUpload upload) {
        upload.findViewById(R.id.btn_save).performClick();
        File[] saved = creations.listFiles();
        // Exactly one file is expected, so the folder must hold no earlier saves when save runs.
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void savedPhotoLandsInCreationsAndOpensFullView() {
        ActivityUpload upload = pickPhoto();
        Bitmap shown = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.img_upload)).getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());

        File saved = save(upload);
        assertTrue(saved.getName().endsWith(".jpg"));
        // Decoding the saved file back checks that it is a readable image of the same 32-pixel
        // width.
        assertEquals(32, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(saved.getAbsolutePath(), SharedImage.imagePath);
        assertSame(shown, SharedImage.sharedBitmap);

        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(ActivityFullview.class.getName(), next.getComponent().getClassName());
        ActivityFullview fullview = Robolectric.buildActivity(ActivityFullview.class, next).setup().get();
        ImageView full = fullview.findViewById(R.id.ivfull);
        assertSame(shown, ((BitmapDrawable) full.getDrawable()).getBitmap());
    }

    @Test
    public void qualityFollowsTheHighQualitySetting() {
        long high = save(pickPhoto()).length();
        // Emptying the folder keeps save's one-file check true for the second save.
        for (File f : creations.listFiles()) {
            f.delete();
        }
        // With the setting off, the second save writes the same pixels at quality 80 instead of
        // 100.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_high_quality", false).commit();
        long low = save(pickPhoto()).length();
        assertTrue(low < high);
    }
}
