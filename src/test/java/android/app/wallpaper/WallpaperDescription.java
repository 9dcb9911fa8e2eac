package android.app.wallpaper;

/**
 * Not a stand-in for anything the app calls: Robolectric 4.18's ShadowWallpaperManager names this
 * SDK 36 class in a method signature, so on SDK 35 WallpaperManager fails to load without it
 * (robolectric issue 11520). Present only on the test class path.
 */
public final class WallpaperDescription {
}
