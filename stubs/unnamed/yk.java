// Stand-in for the Google Mobile Ads SDK's banner size (obfuscated name); b is the banner size.
package unnamed;

public class yk {
    public static final yk b = new yk();
}
