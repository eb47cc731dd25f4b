/*
 * Shows the image held in the static SharedImage fields full screen and offers several ways to
 * send it on: two app-targeted shares that pick a matching activity by class name, one share
 * locked to a single package, a system chooser share after a media scan, and setting the image as
 * wallpaper. The display and the wallpaper use SharedImage.sharedBitmap, while every share builds
 * its URI from SharedImage.imagePath. Both values must already be set when this screen is created.
 * A native ad is loaded into a container during onCreate and destroyed in onDestroy. The back key
 * and the logo both open MyCreationActivity.
 */
package zone.fillarteditor.Activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import unnamed.SharedImage;

import zone.fillarteditor.NewSplash.MyCreationActivity;
import zone.fillarteditor.R;

public class ActivityFullview extends Activity {
    Bundle animationBundle;
    /**
     * shareComponent, shareIntent and shareActivityInfo are scratch state for the two app-targeted
     * share handlers; each click rebuilds them, so they only reflect the most recent tap.
     */
    ComponentName shareComponent;
    Intent shareIntent;
    ImageView fullImageView;
    ActivityInfo shareActivityInfo;
    ImageView shareButton;

    ImageView moreShareView;
    ImageView facebookView;
    ImageView whatsappView;
    ImageView instagramView;
    ImageView wallpaperView;


    private Uri imageUri;
    /**
     * Rebuilt as a file URI from SharedImage.imagePath on every share click, so a path changed
     * after onCreate is still picked up here.
     */
    private Uri shareUri;

    /**
     * Each screen keeps its own ad and container; the ad is destroyed with the screen.
     */
    private NativeAd nativeAd;
    private LinearLayout adContainer;

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not happen and this screen stays beneath
        // the newly started one.
        startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullview);

        // Must be assigned before loadNativeAd, because the load callback adds the rendered ad to
        // this container.
        adContainer = findViewById(R.id.native_ad_container);

        loadNativeAd(this);

        facebookView = findViewById(R.id.img_fb);
        whatsappView = findViewById(R.id.img_whatsapp);
        instagramView = findViewById(R.id.img_instagram);
        moreShareView = findViewById(R.id.img_more_share);
        wallpaperView = findViewById(R.id.wallpaper);
        fullImageView = findViewById(R.id.ivfull);
        shareButton = findViewById(R.id.bshare);
        // A missing bitmap only shows a toast, and the screen still opens; the share buttons rely
        // on the path, not on the bitmap.
        if (SharedImage.sharedBitmap != null) {
            fullImageView.setImageBitmap(SharedImage.sharedBitmap);
        } else
            Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();

        // Only used as a null check before the generic and WhatsApp shares; null when no path is
        // held. The sharing code builds its own file URI from the path.
        imageUri = SharedImage.imagePath == null ? null : Uri.parse(SharedImage.imagePath);

        animationBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();

        facebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the install check, the handler lists activities that accept the send
                // intent and uses the first one whose class name contains "facebook". If none
                // matches, the loop ends and control falls through to the "not installed" toast.
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                        // With a null imagePath, new File(null) throws NullPointerException. The
                        // catch below then returns without any toast.
                        ActivityFullview.this.shareUri = Uri.fromFile(new File(SharedImage.imagePath));
                        ActivityFullview.this.shareIntent = new Intent(Intent.ACTION_SEND);
                        ActivityFullview.this.shareIntent.setType("image/jpeg/*");
                        ActivityFullview.this.shareIntent.putExtra(Intent.EXTRA_STREAM, ActivityFullview.this.shareUri);
                        Iterator<ResolveInfo> it = v.getContext().getPackageManager().queryIntentActivities(ActivityFullview.this.shareIntent, 0).iterator();
                        while (it.hasNext()) {
                            ResolveInfo resInfo = it.next();
                            // The match is a substring of the activity class name, not the package
                            // name.
                            if (resInfo.activityInfo.name.contains("facebook")) {
                                ActivityFullview.this.shareActivityInfo = resInfo.activityInfo;
                                ActivityFullview.this.shareComponent = new ComponentName(ActivityFullview.this.shareActivityInfo.applicationInfo.packageName, ActivityFullview.this.shareActivityInfo.name);
                                ActivityFullview.this.shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ActivityFullview.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityFullview.this.shareIntent.setComponent(ActivityFullview.this.shareComponent);
                                Toast.makeText(ActivityFullview.this.getApplicationContext(), "Share With Facebook", Toast.LENGTH_SHORT).show();
                                v.getContext().startActivity(ActivityFullview.this.shareIntent);
                                // Returning here skips the "not installed" toast below.
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                        return;
                    }
                }
                // Reached both when the package is absent and when no resolved activity name
                // matched.
                Toast.makeText(ActivityFullview.this.getApplicationContext(), "Facebook is not installed...", Toast.LENGTH_SHORT).show();
            }
        });
        whatsappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUri is null exactly when SharedImage.imagePath was null during onCreate; a
                // path set after that is not seen by this check.
                if (ActivityFullview.this.imageUri == null) {
                    Toast.makeText(ActivityFullview.this.getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActivityFullview.this.shareUri = Uri.fromFile(new File(SharedImage.imagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                // setPackage limits the resolution of this intent, and so the chooser, to
                // activities of that one package.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, shareUri);
                share.setType("image/*");
                // Lets the receiving app read the shared URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image File"));
            }
        });

        instagramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPackageInstalled("com.instagram.android")) {
                    try {
                        ActivityFullview.this.shareUri = Uri.fromFile(new File(SharedImage.imagePath));
                        ActivityFullview.this.shareIntent = new Intent(Intent.ACTION_SEND);
                        ActivityFullview.this.shareIntent.setType("image/jpeg/*");
                        ActivityFullview.this.shareIntent.putExtra(Intent.EXTRA_STREAM, ActivityFullview.this.shareUri);
                        Iterator<ResolveInfo> it = v.getContext().getPackageManager().queryIntentActivities(ActivityFullview.this.shareIntent, 0).iterator();
                        while (it.hasNext()) {
                            ResolveInfo resInfo = it.next();
                            if (resInfo.activityInfo.name.contains("instagram")) {
                                ActivityFullview.this.shareActivityInfo = resInfo.activityInfo;
                                ActivityFullview.this.shareComponent = new ComponentName(ActivityFullview.this.shareActivityInfo.applicationInfo.packageName, ActivityFullview.this.shareActivityInfo.name);
                                ActivityFullview.this.shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Unlike the other targeted share, this one also sets
                                // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED alongside NEW_TASK.
                                ActivityFullview.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                ActivityFullview.this.shareIntent.setComponent(ActivityFullview.this.shareComponent);
                                Toast.makeText(ActivityFullview.this.getApplicationContext(), "Share With Instagram", Toast.LENGTH_SHORT).show();
                                v.getContext().startActivity(ActivityFullview.this.shareIntent);
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                        return;
                    }
                }
                Toast.makeText(ActivityFullview.this.getApplicationContext(), "Instagram is not installed...", Toast.LENGTH_SHORT).show();
            }
        });
        moreShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same onCreate-time null check used by the single-package share.
                if (ActivityFullview.this.imageUri != null) {
                    shareImage(ActivityFullview.this, SharedImage.imagePath);
                } else {
                    Toast.makeText(ActivityFullview.this.getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
        wallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallpaper();
            }
        });

        findViewById( R.id.logo).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MyCreationActivity.class)));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package. Any exception is treated
     * as not installed, so the method returns false.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With no bitmap loaded it says so and sets nothing; only IOException is caught, and the
     * success toast shows only after setBitmap returns.
     */
    private void setWallpaper() {
        if (SharedImage.sharedBitmap == null) {
            Toast.makeText(this, "Image Not Loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(SharedImage.sharedBitmap);
            Toast toast = Toast.makeText(this, "Set wallpaper successfully!", Toast.LENGTH_LONG);
            toast.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * scanFile adds the file to the media store, and the chooser is only started from the
     * completion callback. The share therefore carries the media URI passed to onScanCompleted
     * rather than a file URI.
     */
    void shareImage(final Context context, String imagePath) {
        MediaScannerConnection.scanFile(context, new String[]{imagePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        // uri is the value handed back by the scan, not imageUri or shareUri.
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(share, "Insta Square"));
                    }
                });
    }

    /**
     * On load, the ad is rendered at HEIGHT_120 and appended to adContainer. Errors, clicks and
     * impressions are ignored, so a failed load simply leaves the container empty.
     */
    public void loadNativeAd(Context context) {

        // Every call creates a new ad object and replaces this screen's one.
        nativeAd = new NativeAd(context, SharedImage.adPlacementId);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_120);
                adContainer.addView(adView);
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

    @Override
    protected void onDestroy() {
        // nativeAd is assigned in onCreate, so it is non-null here; it is released before the
        // superclass teardown.
        nativeAd.destroy();
        super.onDestroy();
    }
}
