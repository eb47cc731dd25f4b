// Stand-in for the Google Mobile Ads SDK's interstitial ad (obfuscated name): it never loads, so
// isLoaded() stays false and show() is never reached.
package unnamed;

import android.content.Context;

public class yo {
    public yo(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(yj request) {
    }

    public void setAdListener(yh listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
