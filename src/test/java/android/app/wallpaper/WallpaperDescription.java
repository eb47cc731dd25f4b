// Test-only stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
// names in its signatures; the SDK 35 runtime lacks it, so WallpaperManager fails to load without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
