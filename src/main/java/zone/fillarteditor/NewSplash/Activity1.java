/*
 * Serves as the home screen: the start and camera buttons obtain an image, either picked from the
 * gallery (request 101) or captured into a temporary file (request 100), and onActivityResult
 * forwards its URI string to ActivityUpload. Other buttons open MyCreationActivity, a popup menu
 * with the store listing and privacy policy, and the privacy policy link. onCreate sets up the
 * interstitial first, so every navigation tap can show it once one has loaded, and a native ad
 * fills the screen's container. The captureUri field is shared between the camera click and
 * onActivityResult, and back presses open an exit dialog with its own native ad.
 */
package zone.fillarteditor.NewSplash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.SharedImage;

import zone.fillarteditor.Activitys.ActivityUpload;
import zone.fillarteditor.R;

public class Activity1 extends AppCompatActivity {

    /**
     * Package-visible; besides its own click listener it anchors the popup menu built in that
     * listener.
     */
    ImageView moreImage;
    private ImageView startImage;
    private ImageView cameraImage;
    private ImageView creationImage;
    /**
     * Set by the camera click to the file the camera writes to; onActivityResult falls back to it
     * when the returned Intent carries no data URI.
     */
    private Uri captureUri;
    private TextView privacyPolicyText;
    private static NativeAd nativeAd;
    private final ArrayList<NativeAd> nativeAds = new ArrayList<NativeAd>();
    /**
     * Created once in loadInterstitialAd from onCreate and reloaded after each close; the click
     * listeners read it.
     */
    private InterstitialAd interstitialAd;


    /**
     * Request code 1 is what onRequestPermissionsResult matches, and grantResults come back in
     * this array's order: read storage, write storage, camera, wallpaper.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SET_WALLPAPER}, 1);
    }

    /**
     * The static field is replaced on every call, from both onCreate and onBackPressed. Each ad
     * is also kept in nativeAds, so onDestroy destroys every one of them.
     */
    public void loadNativeAd(final Context context, final LinearLayout container, final NativeAdView.Type type) {
        nativeAd = new NativeAd(context, SharedImage.nativeAdPlacementId);
        nativeAds.add(nativeAd);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view is rendered only after a successful load, from the ad that loaded. On
                // error the container stays empty.
                View adView = NativeAdView.render(context, (NativeAd) ad, type);
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * True only when all four permissions that requestPermission asks for are granted; a single
     * missing one makes onCreate request all four again.
     */
    public boolean arePermissionsGranted() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        int result3 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.SET_WALLPAPER);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts loading the first ad at once; with the close listener reloading, an ad can be ready
     * for each later tap. isLoaded stays false until a load succeeds, so taps before that navigate
     * without an ad.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SharedImage.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdClosed() {
                // Load the next ad once the shown one is closed
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdLeftApplication() {
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }
        });
    }


    /**
     * Both request codes are handled the same way: 100 comes from the camera button and 101 from
     * the gallery pick. A canceled result, or any other request code, starts nothing. For example,
     * a gallery pick returns a content URI in data.getData() and that URI is forwarded, while a
     * camera capture whose Intent has no data forwards captureUri, the file created before launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Uri mUri = null;
                    if (data != null && data.getData() != null) {
                        mUri = data.getData();
                    } else {
                        mUri = captureUri;
                    }
                    // With no data and no earlier capture the URI stays null and no screen is
                    // opened.
                    if (mUri != null) {
                        Intent intent = new Intent(this, ActivityUpload.class);
                        // ActivityUpload receives the URI as a string under the key imageUri, not
                        // as the Intent's data.
                        intent.putExtra("imageUri", mUri.toString());
                        startActivity(intent);
                    }
                    break;
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Uri mUri = null;
                    if (data != null && data.getData() != null) {
                        mUri = data.getData();
                    } else {
                        mUri = captureUri;
                    }
                    if (mUri != null) {
                        Intent intent = new Intent(this, ActivityUpload.class);
                        intent.putExtra("imageUri", mUri.toString());
                        startActivity(intent);
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Without a call to super, back never closes the screen directly; it opens the exit dialog
     * instead. Each press loads another native ad into the new dialog, and nativeAds keeps it
     * until onDestroy.
     */
    @SuppressLint("NewApi")
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background, so only the exit layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_layout);
        LinearLayout adContainer = dialog.findViewById(R.id.native_ad_container);
        loadNativeAd(this, adContainer, NativeAdView.Type.HEIGHT_300);
        Button yesButton = dialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes the activities of this task with the same affinity, the
                // ACTION_CLOSE broadcast reaches any receiver registered for that action, and
                // finish ends this screen. An exception is only printed.
                try {
                    finishAffinity();
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog closes; the activity stays.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // The Facebook SDK is initialized before loadNativeAd below creates its first native ad.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Must run before the click listeners are registered, because each of them reads
        // interstitialAd.
        loadInterstitialAd();
        LinearLayout adContainer = findViewById(R.id.native_ad_container);
        loadNativeAd(this, adContainer, NativeAdView.Type.HEIGHT_400);
        this.startImage = findViewById(R.id.img_start);
        this.creationImage = findViewById(R.id.img_creation);
        this.cameraImage = findViewById(R.id.img_camera);
        this.moreImage = findViewById(R.id.img_more);
        this.privacyPolicyText = findViewById(R.id.privacy_policy);
        // The request is asynchronous; setup continues whether or not the user grants anything.
        if (!arePermissionsGranted()) {
            requestPermission();
        }
        this.startImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker result returns through onActivityResult with code 101; the
                // interstitial is shown after the launch only if an ad has already loaded.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
                if (interstitialAd.isLoaded())
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
            }
        });
        this.cameraImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // createTempFile makes an empty file named IMG_ plus a generated number and
                    // .jpg in the app's external Pictures folder, and the camera writes its photo
                    // there. If creation throws, the camera does not open and captureUri keeps its
                    // previous value.
                    captureUri = Uri.fromFile(File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    Activity1.this.startActivityForResult(cameraIntent, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even when the camera failed to open, so an ad can still appear.
                if (interstitialAd.isLoaded()) {
                    if (interstitialAd != null) {
                        interstitialAd.show();

                    }
                }
            }
        });
        this.creationImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
                startActivity(intent);
                if (interstitialAd.isLoaded()) {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                }
            }
        });
        this.moreImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Activity1.this, moreImage);
                popup.getMenuInflater().inflate(R.menu.select_album, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.draft:
                                if (SharedImage.isNetworkAvailable(Activity1.this)) {
                                    Uri uri = Uri.parse("market://details?id=" + Activity1.this.getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // NO_HISTORY drops the store screen from the back stack once
                                    // it is left, and MULTIPLE_TASK with NEW_DOCUMENT opens it as
                                    // a separate task.
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    try {
                                        Activity1.this.startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        Activity1.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Activity1.this.getPackageName())));
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.privacy_policy:
                                // Unlike the draft item, being offline gives no message here; the
                                // tap does nothing.
                                if (SharedImage.isNetworkAvailable(Activity1.this)) {
                                    Uri uri = Uri.parse(SharedImage.privacyPolicyUrl);
                                    Intent viewPolicy = new Intent(Intent.ACTION_VIEW, uri);
                                    Activity1.this.startActivity(viewPolicy);
                                }
                                break;
                            default:
                                break;
                        }
                        // Returning true marks every item click, matched or not, as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Uses the same network check and policy link as the popup's privacy_policy item.
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedImage.isNetworkAvailable(Activity1.this)) {
                    Uri uri = Uri.parse(SharedImage.privacyPolicyUrl);
                    Intent viewPolicy = new Intent(Intent.ACTION_VIEW, uri);
                    Activity1.this.startActivity(viewPolicy);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The list holds this screen's ad and one for each exit dialog it opened.
        for (NativeAd ad : nativeAds) {
            ad.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, from requestPermission, is handled; any other code returns at once.
        switch (requestCode) {
            case 1:
                // An empty grantResults array means the request was interrupted, so nothing is
                // read.
                if (grantResults.length > 0) {
                    // The results are read but not acted upon
                    boolean access_storage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean access_camera = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean uselesspermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
                break;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
