// Stand-in for the Facebook Audience Network SDK's NativeAd: a load requests nothing and never
// completes, so no ad is ever served here.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
