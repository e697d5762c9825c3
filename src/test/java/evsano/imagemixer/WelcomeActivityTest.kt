/*
 * Tests the splash and the start screen. The splash stores the first-launch date once and keeps it
 * on later launches. It fills MixerConfig with the package, app name and version, and after 999
 * milliseconds of main-looper time it opens MainActivity and finishes. MainActivity is then
 * checked for creating the temp folder, recording the display width and opening the compose screen
 * and the album from its buttons.
 */
package evsano.imagemixer

import android.content.Context
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun splashStoresFirstLaunchDateFillsAccessorAndOpensMainAfter999ms() {
        // No network keeps the splash from fetching the catalog, so only the local behaviour is
        // tested.
        disconnectAllNetworks()
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // With no stored value, the first launch saves today's date in yyyy-MM-dd form.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), prefs.getString("installdate", null))
        assertEquals("evsano.imagemixer", MixerConfig.packageName)
        assertEquals("Image Mixer", MixerConfig.appName)
        assertEquals("1.0", MixerConfig.versionName)

        // Nothing may start before the delay; idling exactly 999 milliseconds must be enough for
        // MainActivity to start.
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // A date that is already stored must survive a later splash launch unchanged.
        prefs.edit().putString("installdate", "2020-01-02").commit()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals("2020-01-02", prefs.getString("installdate", null))
    }

    @Test
    fun mainScreenPreparesTheTempFolderAndOpensComposeAndAlbum() {
        val folder = freshPhotoFolder()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // tempFile lives in the temp subfolder of the fresh photo folder, and that folder exists
        // once MainActivity has been created.
        assertEquals(File(folder, "temp"), MainActivity.tempFile.parentFile)
        assertTrue(MainActivity.tempFile.parentFile!!.isDirectory)
        assertEquals(context.resources.displayMetrics.widthPixels, MixerConfig.displayWidth)

        main.findViewById<Button>(R.id.taptostartbtn).performClick()
        assertEquals(SecondActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<Button>(R.id.viewAlbun).performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
