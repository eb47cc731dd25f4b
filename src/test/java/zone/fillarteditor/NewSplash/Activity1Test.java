/*
 * Drives Activity1, the launcher screen, under Robolectric, with the four permissions granted
 * before each test. Tests click its buttons and popup menu items, feed activity results back
 * through the shadow activity, and read the intents, toasts, dialogs and broadcasts it produced. A
 * stub provider registered under the MediaStore authority answers the camera test's provider call.
 * The network is cut by clearing the active network info, the value SharedImage.isNetworkAvailable
 * checks.
 */
package zone.fillarteditor.NewSplash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.SharedImage;
import zone.fillarteditor.Activitys.ActivityUpload;
import zone.fillarteditor.R;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test {
    /**
     * The order matters: the permission request is compared with this array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SET_WALLPAPER};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    private Activity1 start() {
        return Robolectric.buildActivity(Activity1.class).setup().get();
    }

    private void noNetwork() {
        // With no active network info, isNetworkAvailable returns false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static Intent next(Activity activity) {
        // Each call takes the next started Intent off Robolectric's queue, or gives null when none
        // is left, so tests also call it just to discard intents they do not check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheScreenInitialisesFacebookAndAsksForMissingPermissions() {
        // Denying only the camera makes the screen request all four permissions at once, with
        // request code 1.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity1 activity = start();
        assertTrue(FacebookSdk.isInitialized());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once all are granted, a fresh screen requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void pickedPhotoOpensUpload() {
        Activity1 activity = start();
        activity.findViewById(R.id.img_start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // 101 is the request code of the gallery pick; the camera uses 100.
        assertEquals(101, pick.requestCode);
        // Discards any plain Intent the click started, so the null check below sees only what the
        // result causes.
        next(activity);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(photo));
        // A cancelled pick starts nothing even though it carries data.
        assertNull(next(activity));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent upload = next(activity);
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(photo.toString(), upload.getStringExtra("imageUri"));
    }

    /** The device's media store, which turns the camera's file Uri into a content Uri. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever method is called, the answer is the same fixed content Uri under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The other provider methods are required by ContentProvider and answer nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraWritesToATempFileAndOpensUploadOnIt() {
        // The provider has to be registered before the screen starts and the camera button is
        // clicked.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity1 activity = start();
        activity.findViewById(R.id.img_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(100, capture.requestCode);
        next(activity);
        // The temp file already exists in the app's external Pictures folder when the capture is
        // requested, before any result arrives.
        File[] taken = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, taken.length);

        // The camera result has no data Intent, yet the upload Intent must still name the temp
        // file's file Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(taken[0]).toString(), next(activity).getStringExtra("imageUri"));
    }

    @Test
    public void creationsButtonOpensMyCreations() {
        Activity1 activity = start();
        activity.findViewById(R.id.img_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    private PopupMenu openMoreMenu(Activity1 activity) {
        activity.findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        return popup;
    }

    private static void click(PopupMenu popup, int itemId) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void rateItemOpensTheStoreOrItsWebPage() {
        Activity1 activity = start();
        PopupMenu popup = openMoreMenu(activity);
        click(popup, R.id.draft);
        // Before activity checking is switched on, Robolectric records the started intent whether
        // or not anything handles it, so the market link is taken as is.
        assertEquals("market://details?id=zone.fillarteditor", next(activity).getDataString());

        // With no store app the market link fails, and the web page opens instead.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "browser.Browser"));
        // The browser component gets a VIEW filter for http with the DEFAULT category, which the
        // fallback link needs in order to resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "browser.Browser"), web);
        click(popup, R.id.draft);
        assertEquals("http://play.google.com/store/apps/details?id=zone.fillarteditor", next(activity).getDataString());
    }

    @Test
    public void moreMenuAndPrivacyLinkNeedANetwork() {
        Activity1 activity = start();
        click(openMoreMenu(activity), R.id.privacy_policy);
        assertEquals(SharedImage.privacyPolicyUrl, next(activity).getDataString());
        activity.findViewById(R.id.privacy_policy).performClick();
        // The link is reachable both from the menu item and from a button with the same id.
        assertEquals(SharedImage.privacyPolicyUrl, next(activity).getDataString());

        noNetwork();
        PopupMenu popup = openMoreMenu(activity);
        click(popup, R.id.draft);
        // Without a network, the rate item shows a toast instead of starting anything.
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        click(popup, R.id.privacy_policy);
        activity.findViewById(R.id.privacy_policy).performClick();
        // Every earlier start was taken off the queue, so null shows that none of the three clicks
        // made without a network started anything.
        assertNull(next(activity));
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        Activity1 activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        // btn_no dismisses the dialog and leaves the screen running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The second dialog must contain the native ad container.
        assertNotNull(dialog.findViewById(R.id.native_ad_container));
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
        // btn_yes finishes the screen, and the first broadcast sent is "ACTION_CLOSE".
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
