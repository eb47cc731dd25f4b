// Stand-in for the Google Mobile Ads SDK's AdListener: no ad is ever served here, so no callback
// is made.
package com.google.android.gms.ads;

public abstract class AdListener {
}
