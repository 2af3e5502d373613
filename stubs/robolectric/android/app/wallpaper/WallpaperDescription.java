// Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its
// method signatures; without it WallpaperManager can't load on SDK 35. Test class path only.
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class it stands for.
 */
public final class WallpaperDescription {
}
