/*
 * Tests the splash's catalog loading and ErrorReport against StubServer, which this JVM reaches
 * through its HTTP proxy properties. The server records every URL and decodes every posted report,
 * and the tests assert on those records. The catalog lists live in MixerConfig and outlast a
 * single test, so they are emptied before each one, and work done on background threads is awaited
 * with waitFor.
 */
package evsano.imagemixer

import android.content.Context
import android.os.Build
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CatalogAndReportTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.startForThisJvm()
        // These lists are shared statics, so lists left over from an earlier test would falsify
        // the sizes checked below.
        MixerConfig.appsList = ArrayList()
        MixerConfig.appsListSecond = ArrayList()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun splashLoadsBothFeedsAndFetchesEachIconOnce() {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putString("installdate", "2026-01-02").commit()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // Feed 2 finishes last; waitFor also runs whatever the loader posted to the main thread.
        waitFor { MixerConfig.appsListSecond.size == 2 }

        assertEquals(listOf("Image Mixer", "Photo Frames", "Collage Maker"), MixerConfig.appsList.map { it.appName })
        // Feed 2 lacks Image Mixer because the stub drops the app whose store link ends with the
        // requesting packagename.
        assertEquals(listOf("Photo Frames", "Collage Maker"), MixerConfig.appsListSecond.map { it.appName })
        assertEquals("https://play.google.com/store/apps/details?id=evsano.collage", MixerConfig.appsListSecond[1].packageName)
        // All five entries got a decoded icon, each 48 pixels wide.
        assertTrue((MixerConfig.appsList + MixerConfig.appsListSecond).all { it.appIcon.width == 48 })
        assertTrue(server.requests.contains("http://catalog.example/feed/2020apps2.php?appname=Image_Mixer" +
            "&packagename=evsano.imagemixer&version=1.0&installdate=2026-01-02"))
        // Feed 2's icons are feed 1's, read back from the cache dir.
        assertEquals(3, server.requests.count { it.contains("/icons/") })
    }

    @Test
    fun anIconThatCannotBeFetchedGivesNoIcon() {
        // The stub answers 404 for an unknown icon, and the parser returns null instead of
        // throwing.
        assertNull(AppsXmlDataParser(context).getBitmapFromUrl("http://catalog.example/icons/missing.png"))
    }

    @Test
    fun withNoNetworkNothingIsFetched() {
        disconnectAllNetworks()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // With no network there is nothing to wait for, so a fixed pause gives any stray request
        // time to reach the server.
        Thread.sleep(500)
        assertEquals(emptyList<String>(), server.requests)
    }

    @Test
    fun errorReportPostsItsFields() {
        MixerConfig.versionName = "2.5"
        ErrorReport().reportError("SomeClass", "some message")
        // The report is posted off the calling thread, so the test polls until the server has
        // decoded it.
        waitFor { server.reports.size == 1 }
        val report = server.reports[0]
        assertTrue(report["appname"]!!.endsWith(" (2.5)"))
        assertEquals("SomeClass", report["classname"])
        assertEquals("some message", report["error"])
        assertEquals(Build.BRAND + " (" + Build.MODEL + ")", report["device"])
    }
}
