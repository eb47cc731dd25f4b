// Stand-in for the Facebook Audience Network SDK's Ad: no ad is ever served here.
package com.facebook.ads;

public interface Ad {
}
