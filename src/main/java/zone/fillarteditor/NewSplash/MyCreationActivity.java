/*
 * Shows the images saved in the SharedImage.folderName folder under external storage as a grid,
 * and opens a tapped one in ActivityFullview by handing its decoded bitmap and path over through
 * static SharedImage fields. onCreate also counts visits in the mypref preferences to decide when
 * showRateDialog runs, posted through RateDialogTask after a short delay. It loads a banner when
 * online and prepares the interstitial shown after a tap. Both back paths start Activity1 anew
 * rather than finishing this screen.
 */
package zone.fillarteditor.NewSplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import unnamed.SharedImage;
import unnamed.MyCreationAdapter;

import zone.fillarteditor.Activitys.ActivityFullview;
import zone.fillarteditor.R;

public class MyCreationActivity extends Activity {

    GridView gridView;
    /**
     * Passed to the adapter at creation; onItemClick reads the tapped position from it.
     */
    ArrayList<String> filePaths;
    TextView emptyMessage;
    MyCreationAdapter adapter;


    private File tempPhotoFile;
    private RelativeLayout bannerContainer;
    private Bitmap selectedBitmap;

    private InterstitialAd interstitialAd;

    /**
     * The mypref preferences, and one shared editor field that each write step replaces with a
     * fresh edit().
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String noticeKey, rateNowKey;

    /**
     * Lets onCreate post the rate dialog through a Handler, which runs it on the main thread after
     * the delay.
     */
    class RateDialogTask implements Runnable {
        @Override
        public void run() {
            showRateDialog(MyCreationActivity.this);
        }
    }

    /**
     * Opens with five stars preset, and the chosen rating is never read. Only rate now writes
     * preferences: Counter_Later_Now becomes 5 and rateNowKey is set to true, committed before the
     * store opens. Rate later and the close icon only dismiss.
     */
    private void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.app_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss it, so the buttons or the back key must close it.
        dialog.setCanceledOnTouchOutside(false);
        final TextView rate_now = dialog.findViewById(R.id.rate_now);
        final RatingBar rate_bar = dialog.findViewById(R.id.rate_bar);
        final TextView rate_later = dialog.findViewById(R.id.rate_later);
        final ImageView dialog_close = dialog.findViewById(R.id.dialog_close);
        rate_bar.setRating(5.0f);
        rate_now.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    editor = preferences.edit();
                    editor.putInt("Counter_Later_Now", 5);
                    editor.putString(rateNowKey, "true");
                    editor.commit();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    // No store app: the store's web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                } finally {
                    // The dialog is dismissed in every case, including when there is no store
                    // app.
                    dialog.dismiss();
                }
            }
        });
        rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same load-and-reload scheme as the home screen: the first ad is requested now and the next
     * one after each close.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SharedImage.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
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
     * Starts a new Activity1 without calling super, so this screen is not finished and stays
     * beneath it.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Activity1.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_creation);

        preferences = getApplicationContext().getSharedPreferences("mypref", MODE_PRIVATE);
        // Visit counting: iii grows by one per onCreate while it is below Counter_Later_Now, and
        // is otherwise removed. With the default limit of 0 it is always removed, so counting only
        // runs after rate now has set the limit to 5. Visits then go 1, 2, 3, 4, 5, and on the
        // fifth the check below clears all of mypref, limit included, and shows the dialog again.
        int counter_later_now = preferences.getInt("Counter_Later_Now", 0);
        int visits = preferences.getInt("iii", 0); //0 is the default value.
        if (visits < counter_later_now) {
            editor = preferences.edit();
            editor.putInt("iii", visits + 1);
            editor.commit(); // Need to commit to persist data
        } else {
            editor = preferences.edit();
            editor.remove("iii");
            editor.commit();
        }
        visits = preferences.getInt("iii", 0);
        if (!preferences.contains(noticeKey)) {
            // Posted 500 ms later, after the rest of onCreate has set up the layout.
            new Handler().postDelayed(new RateDialogTask(), 500);
        }

        if (visits == 5) {
            editor = preferences.edit();
            // clear removes every key in mypref, so the next visit starts from the default limit
            // of 0.
            editor.clear();
            editor.commit();
            new Handler().postDelayed(new RateDialogTask(), 500);

        }

        bannerContainer = findViewById(R.id.adViewContainer_Banner);

        // The banner is created only with a network connection; otherwise its container stays
        // empty.
        if (SharedImage.isNetworkAvailable(MyCreationActivity.this)) {
            AdView mAdView = new AdView(this);

            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(SharedImage.bannerAdUnitId);
            bannerContainer.addView(mAdView);

            mAdView.loadAd(new AdRequest.Builder().build());
        }

        loadInterstitialAd();

        emptyMessage = findViewById(R.id.img_mycreation);

        filePaths = new ArrayList<String>();
        gridView = findViewById(R.id.grv_mycreation);
        // The emptiness check below reads filePaths directly, so it reflects adapter.add only if
        // the adapter stores into this same list.
        adapter = new MyCreationAdapter(this, R.layout.mycreation_gridadpater, filePaths);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            // SDCard is mounted
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
        } else {
            // SDCard is not mounted, use the internal memory
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), ActivityFullview.class);
                // The file is decoded at full size on the main thread. The bitmap and path are
                // handed over through static SharedImage fields, set before startActivity, and the
                // Intent carries no extras.
                selectedBitmap = BitmapFactory.decodeFile(filePaths.get(position));

                SharedImage.sharedBitmap = selectedBitmap;
                SharedImage.imagePath = filePaths.get(position);

                // CLEAR_TOP reuses an ActivityFullview already in the task and closes the screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                if (interstitialAd.isLoaded()) {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                }

            }
        });

        try {
            String root = Environment.getExternalStorageDirectory().toString();
            // mkdirs creates the folder when it is missing. listFiles returns null if the path is
            // still not a directory or cannot be read; the loop then throws, the empty catch
            // absorbs it, and the grid stays empty.
            File myDir = new File(root + "/" + SharedImage.folderName);
            myDir.mkdirs();

            String requiredPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SharedImage.folderName;

            File targetDirector = new File(requiredPath);
            File[] files = targetDirector.listFiles();
            for (File file : files) {
                // Subdirectories are skipped; any other file is added, whatever its type, in
                // listFiles order, which is unsorted.
                if (!file.isDirectory()) {
                    adapter.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {

        }
        if (!filePaths.isEmpty()) {
            emptyMessage.setVisibility(View.GONE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the same as the back key: starts a new Activity1 and leaves this screen in
                // place.
                Intent intent = new Intent(getApplicationContext(), Activity1.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
