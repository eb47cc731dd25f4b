// Stand-in for the Google Mobile Ads SDK's ad listener (obfuscated name): no ad is ever served
// here, so no callback is made.
package unnamed;

public class yh {
}
