/*
 * Tests the compose screen, opened the way a user would through MainActivity's tap-to-start
 * button, over a fresh photo folder. The helpers click the photo dialog's camera or gallery image
 * and return the started request. cropAndReturn checks that the crop request targets CropImage
 * with tempFile's path, then runs CropImage and feeds its result back. shownBitmap reads what the
 * photo view actually draws. The tests cover the backdrop buttons, panel toggling, the opacity and
 * border sliders, one-finger dragging, gallery and camera through crop, cancelled results, and the
 * hand-off from save to FrameActivity and then the album.
 */
package evsano.imagemixer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import com.cropimage.CropImage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SecondActivityTest {

    private lateinit var folder: File
    private lateinit var second: SecondActivity

    /** Opens the compose screen as the app does: from MainActivity's "tap to start" button. */
    @Before
    fun openCompose() {
        // The folder must be fresh before MainActivity runs, because MainActivity creates the temp
        // folder and tempFile inside it.
        folder = freshPhotoFolder()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.taptostartbtn).performClick()
        second = Robolectric.buildActivity(SecondActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun <T : View> view(id: Int): T = second.findViewById(id)

    /**
     * Tests compare this bitmap with MixerConfig.photo1Bitmap: the shown picture is the photo with
     * a border drawn around it.
     */
    private fun shownBitmap(): Bitmap = (view<ImageView>(R.id.photo).drawable as BitmapDrawable).bitmap

    /** Clicks the photo dialog's camera or gallery image and returns the request it started. */
    private fun choose(source: Int): Intent {
        view<Button>(R.id.photochange).performClick()
        ShadowDialog.getLatestDialog().findViewById<ImageView>(source).performClick()
        // The request is left queued by the dialog click; reading it here also removes it from the
        // shadow's queue.
        return shadowOf(second).nextStartedActivityForResult.intent
    }

    /** Runs the crop stand-in on the crop request that SecondActivity started. */
    private fun cropAndReturn() {
        // SecondActivity starts the crop only after it receives a camera or gallery result, so
        // this must run after receiveResult.
        val cropRequest = shadowOf(second).nextStartedActivityForResult.intent
        assertEquals(CropImage::class.java.name, cropRequest.component!!.className)
        assertEquals(MainActivity.tempFile.path, cropRequest.getStringExtra("image-path"))
        // create() is enough, because CropImage sets its result during creation; that result is
        // then delivered to SecondActivity as the crop's answer.
        val crop = shadowOf(Robolectric.buildActivity(CropImage::class.java, cropRequest).create().get())
        shadowOf(second).receiveResult(cropRequest, crop.resultCode, crop.resultIntent)
    }

    @Test
    fun backdropsAndPanels() {
        // The eighteen backdrops pair with bg1 to bg18 by index, so any reordering of either list
        // breaks the loop below.
        val backdrops = listOf(R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
            R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13,
            R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18)
        val buttons = listOf(R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5, R.id.bg6, R.id.bg7, R.id.bg8, R.id.bg9,
            R.id.bg10, R.id.bg11, R.id.bg12, R.id.bg13, R.id.bg14, R.id.bg15, R.id.bg16, R.id.bg17, R.id.bg18)
        val photoDrawable = view<ImageView>(R.id.photo).drawable
        for (i in buttons.indices) {
            view<Button>(buttons[i]).performClick()
            // Each button swaps the frame view's background resource, checked through the
            // drawable's shadow.
            assertEquals(backdrops[i], shadowOf(view<ImageView>(R.id.bgframe).background).createdFromResId)
        }
        // Changing the backdrop must leave the photo drawable untouched.
        assertSame(photoDrawable, view<ImageView>(R.id.photo).drawable)

        val strip = view<View>(R.id.backgroundsHS)
        val adjustPanel = view<View>(R.id.adjustLayout)
        // Both panels start hidden. Backgrounds opens the strip and hides adjust, adjust toggles
        // its own panel, a second backgrounds click hides the strip, and photochange hides both.
        assertEquals(listOf(View.GONE, View.GONE), listOf(strip.visibility, adjustPanel.visibility))
        view<Button>(R.id.backgrounds).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(strip.visibility, adjustPanel.visibility))
        view<Button>(R.id.adjust).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(strip.visibility, adjustPanel.visibility))
        view<Button>(R.id.adjust).performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(strip.visibility, adjustPanel.visibility))
        view<Button>(R.id.backgrounds).performClick()
        view<Button>(R.id.backgrounds).performClick()
        assertEquals(View.GONE, strip.visibility)
        view<Button>(R.id.adjust).performClick()
        view<Button>(R.id.photochange).performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(strip.visibility, adjustPanel.visibility))
    }

    @Test
    fun slidersSetOpacityAndRedrawTheBorderAndAFingerDragsThePhoto() {
        val photo = view<ImageView>(R.id.photo)
        val opacity = view<SeekBar>(R.id.opacityseekbar)
        val blur = view<SeekBar>(R.id.blurseekbar)
        // The opacity slider runs 0 to 100 and becomes alpha as progress divided by 100: 75 gives
        // 0.75 and 40 gives 0.4.
        assertEquals(listOf(75, 100), listOf(opacity.progress, opacity.max))
        assertEquals(0.75f, photo.alpha, 0f)
        opacity.progress = 40
        assertEquals(0.4f, photo.alpha, 0.0001f)

        assertEquals(listOf(25, 50), listOf(blur.progress, blur.max))
        // Two changes in a row check that the border is redrawn from photo1Bitmap and not added on
        // top of the last bordered picture. After both, the picture is still exactly 30 pixels
        // larger per side pair.
        blur.progress = 10
        blur.progress = 40
        assertEquals(MixerConfig.photo1Bitmap.width + 30, shownBitmap().width)
        assertEquals(MixerConfig.photo1Bitmap.height + 30, shownBitmap().height)

        val time = SystemClock.uptimeMillis()
        // Going down at (10,10) and moving to (60,40) must translate the image by (50,30),
        // starting from a zero translation.
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        val values = FloatArray(9)
        photo.imageMatrix.getValues(values)
        assertEquals(listOf(50f, 30f), listOf(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]))
    }

    @Test
    fun galleryPickIsCopiedCroppedAndShownWithTheBorder() {
        val picked = File(folder, "picked.jpg")
        writePicture(picked, 200, 100)
        val pick = choose(R.id.gallery)
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)

        // The gallery answers with a content URI, which SecondActivity has to read through the
        // resolver.
        val uri = FileProvider.getUriForFile(second, "evsano.imagemixer.fileprovider", picked)
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        // The pick is copied byte for byte to tempFile before the crop runs on it.
        assertArrayEquals(picked.readBytes(), MainActivity.tempFile.readBytes())
        cropAndReturn()

        // The crop keeps the picture at 200 by 100, and the border adds 30 to each side, giving
        // 230 by 130.
        assertEquals(listOf(200, 100), listOf(MixerConfig.photo1Bitmap.width, MixerConfig.photo1Bitmap.height))
        assertEquals(listOf(230, 130), listOf(shownBitmap().width, shownBitmap().height))
    }

    @Test
    fun cameraWritesToTheFileProviderUriOfTempFileAndIsCropped() {
        val capture = choose(R.id.camera)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera is told to write straight into tempFile through the app's FileProvider URI.
        assertEquals(Uri.parse("content://evsano.imagemixer.fileprovider/photos/temp/photo.jpg"),
            capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))

        // The test writes the picture the camera would have saved; a camera given EXTRA_OUTPUT
        // returns no data, so the result intent is null.
        writePicture(MainActivity.tempFile, 120, 90)
        shadowOf(second).receiveResult(capture, Activity.RESULT_OK, null)
        cropAndReturn()
        assertEquals(listOf(150, 120), listOf(shownBitmap().width, shownBitmap().height))
    }

    @Test
    fun cancelledResultsAndACropWithoutPathKeepThePhoto() {
        // A border is set first, so the bitmaps captured next are what the screen showed before
        // the cancelled flows.
        view<SeekBar>(R.id.blurseekbar).progress = 5
        val before = MixerConfig.photo1Bitmap
        val shown = shownBitmap()

        val pick = choose(R.id.gallery)
        shadowOf(second).receiveResult(pick, Activity.RESULT_CANCELED, null)
        val capture = choose(R.id.camera)
        shadowOf(second).receiveResult(capture, Activity.RESULT_CANCELED, null)
        // Drains every started activity: a cancelled pick or capture must never start a crop.
        val started = generateSequence { shadowOf(second).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == CropImage::class.java.name })

        writePicture(MainActivity.tempFile, 120, 90)
        shadowOf(second).receiveResult(capture, Activity.RESULT_OK, null)
        val cropRequest = shadowOf(second).nextStartedActivityForResult.intent
        // A cancelled crop, and a successful crop whose intent carries no path, must both leave
        // the very same bitmap objects in place.
        shadowOf(second).receiveResult(cropRequest, Activity.RESULT_CANCELED, null)
        shadowOf(second).receiveResult(cropRequest, Activity.RESULT_OK, Intent())
        assertSame(before, MixerConfig.photo1Bitmap)
        assertSame(shown, shownBitmap())
    }

    @Test
    fun saveWritesTheFrameAndFrameActivityStoresItFirstInTheAlbum() {
        // An older dated photo is added so that the album will hold two entries and the new save
        // can be shown to sort first.
        writePicture(File(folder, "20000101_000000000.jpg"), 10, 10)
        view<Button>(R.id.bg3).performClick()
        view<Button>(R.id.save).performClick()
        val temp = File(folder, "temp/temp.jpg")
        val frame = view<View>(R.id.totalFrame)
        val saved = BitmapFactory.decodeFile(temp.path)
        // The saved picture is a capture of the whole frame view at its laid-out size.
        assertEquals(listOf(frame.width, frame.height), listOf(saved.width, saved.height))

        val frameIntent = shadowOf(second).nextStartedActivity
        assertEquals(FrameActivity::class.java.name, frameIntent.component!!.className)
        val frameActivity = Robolectric.buildActivity(FrameActivity::class.java, frameIntent).setup().get()
        val shown = (frameActivity.findViewById<ImageView>(R.id.imgFrame).drawable as BitmapDrawable).bitmap
        assertEquals(saved.width, shown.width)

        frameActivity.findViewById<Button>(R.id.save).performClick()
        val albumIntent = shadowOf(frameActivity).nextStartedActivity
        val album = Robolectric.buildActivity(AlbumActivity::class.java, albumIntent).setup().get()
        assertEquals(2, album.fileslist.size)
        // The newest album entry is the copy of temp.jpg and not the older photo; temp.jpg itself
        // is still there after the copy.
        assertArrayEquals(temp.readBytes(), File(folder, album.fileslist[0]).readBytes())
        assertFalse(album.fileslist[0] == "20000101_000000000.jpg")
        assertTrue(frameActivity.isFinishing)
    }
}
