// Stand-in for the Google Mobile Ads SDK's ad request (obfuscated name) and its builder a.
package unnamed;

public class yj {
    public static class a {
        public yj a() {
            return new yj();
        }
    }
}
