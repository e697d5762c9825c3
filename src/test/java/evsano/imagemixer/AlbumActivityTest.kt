/*
 * Tests the album screen against a fresh photo folder that holds three dated JPEGs and a text
 * file. Each test opens the album the way a user would, through MainActivity's button, then clicks
 * a row's action images on views built straight from the adapter. It answers the confirmation
 * dialog with yes or no and checks the result in the folder, the wallpaper shadow, the started
 * intents and whether the album is finishing.
 */
package evsano.imagemixer

import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {

    private lateinit var folder: File
    /**
     * The names are deliberately out of order. Sorted descending they become 2025, 2024, 2023, so
     * row 0 is the 2025 file and row 1 is the 2024 file.
     */
    private val names = listOf("20240101_100000000.jpg", "20250101_100000000.jpg", "20230101_100000000.jpg")

    @Before
    fun fillAlbum() {
        folder = freshPhotoFolder()
        names.forEach { writePicture(File(folder, it), 40, 30) }
        // A file that is not a photo must be left out: the album has to report three entries, not
        // four.
        File(folder, "notes.txt").writeText("not a photo")
    }

    /** Opens the album as the app does: from MainActivity's "view album" button. */
    private fun openAlbum(): AlbumActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The temp folder must be skipped as well. Its temp.jpg holds text, so listing it would
        // show up as an extra row.
        File(MainActivity.tempFile.parentFile, "temp.jpg").writeText("the compose screen's last frame")
        main.findViewById<Button>(R.id.viewAlbun).performClick()
        return Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * Builds the row's view fresh from the adapter for that position and clicks one of its action
     * images. This relies on getView attaching the listeners.
     */
    private fun rowAction(album: AlbumActivity, position: Int, action: Int) =
        album.adapter.getView(position, null, album.listView).findViewById<ImageView>(action).performClick()

    /**
     * Clicks yes or no in whichever dialog was opened last.
     */
    private fun answer(button: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(button).performClick()

    @Test
    fun listsPhotosNewestFirstWithTheirActions() {
        val album = openAlbum()
        assertEquals(names.sortedDescending(), album.fileslist)
        assertEquals(3, album.listView.adapter.count)
        val row = album.adapter.getView(0, null, album.listView)
        assertNotNull(row.findViewById<ImageView>(R.id.photo).drawable)
        for (action in listOf(R.id.setaswall, R.id.share, R.id.delete)) {
            assertEquals(View.VISIBLE, row.findViewById<ImageView>(action).visibility)
        }
    }

    @Test
    fun setAsWallpaperDecodesThePhotoScaledToTheDisplay() {
        val big = "20260101_100000000.jpg"
        writePicture(File(folder, big), MixerConfig.displayWidth * 4, MixerConfig.displayHeight * 4)
        val album = openAlbum()
        val wallpaper = shadowOf(WallpaperManager.getInstance(album))

        rowAction(album, 0, R.id.setaswall)
        // Answering no must close the dialog and leave the system wallpaper unset.
        answer(R.id.no)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM))

        rowAction(album, 0, R.id.setaswall)
        answer(R.id.yes)
        val set = wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(listOf(MixerConfig.displayWidth, MixerConfig.displayHeight), listOf(set.width, set.height))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(album.getString(R.string.wallsuccess), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheFileProviderUriAndTheStoreLink() {
        val album = openAlbum()
        // Row 1 is 20240101_100000000.jpg, which is the name that the expected content URI
        // carries.
        rowAction(album, 1, R.id.share)
        val chooser = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        // The authority is the app's FileProvider, and the photos path maps to the photo folder,
        // so the file is shared without exposing a file path.
        assertEquals(Uri.parse("content://evsano.imagemixer.fileprovider/photos/20240101_100000000.jpg"),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("https://play.google.com/store/apps/details?id=evsano.imagemixer", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteRemovesFileAndRowAndTheLastOneClosesTheAlbum() {
        val album = openAlbum()
        rowAction(album, 0, R.id.delete)
        answer(R.id.no)
        assertTrue(File(folder, "20250101_100000000.jpg").exists())

        rowAction(album, 0, R.id.delete)
        answer(R.id.yes)
        assertFalse(File(folder, "20250101_100000000.jpg").exists())
        // The two remaining photos keep their descending order once the 2025 file is deleted.
        assertEquals(listOf("20240101_100000000.jpg", "20230101_100000000.jpg"), album.fileslist)
        // The rows below moved up and act on their own files.
        rowAction(album, 1, R.id.delete)
        answer(R.id.yes)
        assertFalse(File(folder, "20230101_100000000.jpg").exists())
        // The album stays open while at least one photo is left.
        assertFalse(album.isFinishing)

        rowAction(album, 0, R.id.delete)
        answer(R.id.yes)
        // Only the text file and the temp folder survive, and deleting the last photo closes the
        // album.
        assertEquals(listOf("notes.txt", "temp"), folder.list()!!.sorted())
        assertTrue(album.isFinishing)
    }

    @Test
    fun backClosesTheAlbumAndAnEmptyAlbumClosesWithItsMessage() {
        val album = openAlbum()
        album.onBackPressed()
        assertTrue(album.isFinishing)

        // With every photo gone, the album finishes on opening and shows its empty-album toast.
        names.forEach { File(folder, it).delete() }
        val empty = openAlbum()
        assertTrue(empty.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no Album photos available."))
    }
}
