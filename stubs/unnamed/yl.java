// Stand-in for the Google Mobile Ads SDK's banner view (obfuscated name): an empty view that
// never loads an ad, and so takes no room.
package unnamed;

import android.content.Context;
import android.view.View;

public class yl extends View {
    public yl(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(yk size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(yj request) {
    }
}
