// Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class, which the sdk 35 android-all lacks. This empty class of that name lets WallpaperManager
// load where the app runs under Robolectric (the tests and the start).
package android.app.wallpaper;

public final class WallpaperDescription {
}
