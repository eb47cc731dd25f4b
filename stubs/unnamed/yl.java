// Stand-in for the Google Mobile Ads SDK's banner view (obfuscated name): an empty view that
// never loads an ad.
package unnamed;

import android.content.Context;
import android.view.View;

public class yl extends View {
    public yl(Context context) {
        super(context);
    }

    public void setAdSize(yk size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(yj request) {
    }
}
