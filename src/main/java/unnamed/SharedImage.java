package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's shared settings, and the image that one screen hands to the next.
 */
public class SharedImage {
    public static String nativeAdPlacementId = "NATIVE_AD_PLACEMENT_ID";
    public static String adPlacementId = "AD_PLACEMENT_ID";
    public static String interstitialAdUnitId = "INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnitId = "BANNER_AD_UNIT_ID";
    public static String privacyPolicyUrl = "https://example.com/privacy-policy";
    /** The creations folder, under the external storage directory. */
    public static String folderName = "FillArtEditor";

    public static Bitmap sharedBitmap;
    public static String imagePath;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
