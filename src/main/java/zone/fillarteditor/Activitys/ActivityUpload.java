/*
 * Loads the image named by the "imageUri" extra, shows it, and on the save button writes it as a
 * JPEG into the creations folder on external storage. The bitmap is kept in a field from onCreate
 * to saveImage. After a successful write, the bitmap and the file's path go into SharedImage's
 * statics, and ActivityFullview is started with no extras, so those statics carry the image over.
 */
package zone.fillarteditor.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.SettingsPrefs;
import unnamed.SharedImage;

import zone.fillarteditor.R;

/**
 * Shows the picked or captured image that "imageUri" names, and saves it as a JPEG into the
 * creations folder before opening it in ActivityFullview.
 */
public class ActivityUpload extends Activity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        Uri uri = Uri.parse(getIntent().getStringExtra("imageUri"));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // bitmap is still null both when the stream cannot be opened and when decodeStream cannot
        // read its data, so this one check covers both, before the save button gets a listener.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img_upload)).setImageBitmap(bitmap);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private void saveImage() {
        File dir = new File(Environment.getExternalStorageDirectory(), SharedImage.folderName);
        dir.mkdirs();
        File file = new File(dir, "Image-" + System.currentTimeMillis() + ".jpg");
        // 100 while the setting is on, which is its default, and 80 once it is turned off.
        int quality = new SettingsPrefs(this).isHighQualityEnabled() ? 100 : 80;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the write succeeded, so a failed save leaves SharedImage as it was
        // and starts nothing.
        SharedImage.sharedBitmap = bitmap;
        SharedImage.imagePath = file.getAbsolutePath();
        startActivity(new Intent(getApplicationContext(), ActivityFullview.class));
    }
}
