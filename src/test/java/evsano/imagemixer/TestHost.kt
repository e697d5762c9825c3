package evsano.imagemixer

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths

/**
 * Points external storage at one folder for the whole run (MixerConfig.photoFolder is read once per
 * JVM, and FileProvider caches its roots) and empties the photo folder.
 */
fun freshPhotoFolder(): File {
    ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external-storage").toAbsolutePath())
    val folder = File(MixerConfig.photoFolder)
    folder.deleteRecursively()
    folder.mkdirs()
    return folder
}

/** Waits for work on the app's background threads, then runs what it posted to the main thread. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Leaves every network the host reports disconnected. */
fun disconnectAllNetworks() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    connectivity.allNetworkInfo.forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
}

/** Writes a blank JPEG picture of that size, as a camera or the gallery would leave one. */
fun writePicture(file: File, width: Int, height: Int) {
    FileOutputStream(file).use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
}
