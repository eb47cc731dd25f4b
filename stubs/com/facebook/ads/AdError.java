// Stand-in for the Facebook Audience Network SDK's AdError: no ad is ever served here.
package com.facebook.ads;

public class AdError {
}
