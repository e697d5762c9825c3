/*
 * Lets the user lay a photo over one of eighteen background drawables, change the photo's opacity
 * and border, and save the result as a JPEG. Control starts in onCreate, which wires the views;
 * the photo button opens showPhotoDialog, and both the camera and gallery paths end with the
 * picture in MainActivity.tempFile and a call to startCrop. The crop result is decoded from that
 * same file into MixerConfig.photo1Bitmap, which the blur seek bar reuses for every redraw.
 * saveImage snapshots totalFrame into a temp JPEG and then opens FrameActivity.
 */
package evsano.imagemixer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import com.cropimage.CropImage
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.FileOutputStream

class SecondActivity : AppCompatActivity() {

    companion object Companion {
        /**
         * Set in onCreate and used as the Context for FileProvider inside the camera click
         * listener.
         */
        lateinit var instance: SecondActivity
    }

    /**
     * Created in onCreate and used by every catch block in this class to report failures under a
     * tag naming the method.
     */
    lateinit var errorReport: ErrorReport
    lateinit var mAdView: AdView
    private lateinit var bg1: Button
    private lateinit var bg2: Button
    private lateinit var bg3: Button
    private lateinit var bg4: Button
    private lateinit var bg5: Button
    private lateinit var bg6: Button
    private lateinit var bg7: Button
    private lateinit var bg8: Button
    private lateinit var bg9: Button
    private lateinit var bg10: Button
    private lateinit var bg11: Button
    private lateinit var bg12: Button
    private lateinit var bg13: Button
    private lateinit var bg14: Button
    private lateinit var bg15: Button
    private lateinit var bg16: Button
    private lateinit var bg17: Button
    private lateinit var bg18: Button
    private lateinit var totalFrame: FrameLayout
    private lateinit var bghs: HorizontalScrollView
    private lateinit var adjustlayout: LinearLayout
    private lateinit var bgchange: Button
    private lateinit var photochange: Button
    private lateinit var save: Button
    private lateinit var adjust: Button
    /**
     * Sized to the display in onCreate; the background buttons change only its background
     * resource.
     */
    private lateinit var bgFrame: ImageView
    /**
     * Holds the photo with its border; its alpha follows opacitySeek.
     */
    private lateinit var photo: ImageView
    private lateinit var opacitySeek: SeekBar
    private lateinit var blurSeek: SeekBar

    /**
     * The three request codes must differ, because onActivityResult picks its branch by which code
     * comes back.
     */
    private var cameraRequestCode = 11
    private var galleryRequestCode = 12
    private var cropRequestCode = 13

    /**
     * Passes the path of the shared temp file, so the crop branch of onActivityResult can decode
     * that same file afterwards.
     */
    private fun startCrop() {
        try {
            val cropIntent = Intent(this, CropImage::class.java)
            cropIntent.putExtra("image-path", MainActivity.tempFile.path)
            cropIntent.putExtra("scale", true)
            cropIntent.putExtra("aspectX", 0)
            cropIntent.putExtra("aspectY", 0)
            startActivityForResult(cropIntent, cropRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure to launch the crop screen is only reported; the photo on screen stays as
            // it was.
            errorReport.reportError("SecondActivity-crop", e.localizedMessage)
        }
    }

    /**
     * The drawing cache of totalFrame holds what is currently rendered, with the background and
     * the photo layered. It is written at JPEG quality 75.
     */
    fun saveImage() {
        try {
            // If the temp folder under photoFolder does not exist, createNewFile throws and the
            // catch below shows the toast instead of opening FrameActivity.
            val tempImgFile = File(MixerConfig.photoFolder + "/temp/temp.jpg")
            if (!tempImgFile.exists())
                tempImgFile.createNewFile()

            totalFrame.setDrawingCacheEnabled(true)
            // use closes the stream even if compress throws; the cache is turned off again
            // afterwards so it is not kept between saves.
            FileOutputStream(tempImgFile).use { totalFrame.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 75, it) }
            totalFrame.setDrawingCacheEnabled(false)
            val intent = Intent(this, FrameActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Try again. Its not able to save image.", Toast.LENGTH_SHORT).show()
            errorReport.reportError("SecondActivity - save", e.localizedMessage)
        }

    }

    /**
     * The two choices in the dialog both close it only after their intent has started, so a failed
     * launch leaves the dialog open.
     */
    fun showPhotoDialog() {
        try {
            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.photodialoglayout, null)
            builder.setView(dialogLayout)

            val dialog = builder.create()
            val camera = dialogLayout.findViewById<View>(R.id.camera) as ImageView
            val gallery = dialogLayout.findViewById<View>(R.id.gallery) as ImageView

            // Each option is made wider in proportion to the screen, e.g. a displayWidth of 1080
            // gives (1080 / 1.2).toInt() = 900 pixels.
            camera.layoutParams.width = (MixerConfig.displayWidth / 1.2).toInt()
            gallery.layoutParams.width = (MixerConfig.displayWidth / 1.2).toInt()

            camera.setOnClickListener {
                try {
                    // The authority string must match the FileProvider declared in the app
                    // manifest, or getUriForFile throws and the catch reports it.
                    val photoURI = FileProvider.getUriForFile(instance, "evsano.imagemixer.fileprovider", MainActivity.tempFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // With EXTRA_OUTPUT the camera writes the full image straight into tempFile,
                    // so the camera result branch does not read the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(intent, cameraRequestCode)
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorReport.reportError("SecondActivity - camera", e.localizedMessage)
                }

            }

            gallery.setOnClickListener {
                try {
                    val galleryIntent = Intent(Intent.ACTION_PICK)
                    // Limits the picker to images; the chosen content URI comes back in
                    // onActivityResult under galleryRequestCode.
                    galleryIntent.type = "image/*"
                    startActivityForResult(galleryIntent, galleryRequestCode)
                    dialog.dismiss()
                } catch (e: Exception) {
                    errorReport.reportError("SecondActivity - gallery", e.localizedMessage)
                }
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            errorReport.reportError("SecondActivity - photo_select_dialog", e.localizedMessage)
        }

    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera, gallery or crop does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                when (requestCode) {
                    galleryRequestCode -> {
                        try {
                            // data!! throws if the picker returns no intent; that is caught below
                            // and shows the try-again toast.
                            val inputStream = contentResolver.openInputStream(data!!.data)
                            val outStream = FileOutputStream(MainActivity.tempFile)
                            try {
                                // Copies the picked content into tempFile so the crop screen gets
                                // a plain file path, just as on the camera path.
                                MixerConfig(this).copyStream(inputStream, outStream)
                            } finally {
                                // Runs even when the copy fails, so both streams are closed before
                                // the exception reaches the outer catch.
                                outStream.close()
                                inputStream.close()
                            }
                            startCrop()
                        } catch (e: Exception) {
                            Toast.makeText(this, getString(R.string.tryagain), Toast.LENGTH_SHORT).show()
                            errorReport.reportError("SecondActivity - gallery", e.localizedMessage)
                            Log.e("rk", e.message)
                        }

                    }
                    cameraRequestCode -> try {
                        startCrop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    cropRequestCode -> try {
                        // A crop result with no image-path extra returns early and leaves the
                        // current photo in place.
                        if (data!!.getStringExtra("image-path") == null) return
                        // The bitmap is decoded from tempFile itself and not from the returned
                        // path, and is kept in MixerConfig so the blur seek bar can redraw from
                        // it.
                        MixerConfig.photo1Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile.absolutePath)
                        // The border uses the current blur seek bar value, so a new photo keeps
                        // the setting already chosen.
                        photo.setImageBitmap(MixerConfig(this).addBorder(MixerConfig.photo1Bitmap, blurSeek.progress))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                errorReport.reportError("SecondActivity-onactivityresutl", e.localizedMessage)
            }

        }
    }


    /**
     * Each listener set up here closes any panel it does not open, so at most one of the
     * backgrounds strip and the adjust panel shows at a time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_second)
            instance = this
            errorReport = ErrorReport()

            totalFrame = findViewById(R.id.totalFrame) as FrameLayout

            bghs = findViewById(R.id.backgroundsHS) as HorizontalScrollView
            // The panel flags live in MixerConfig and outlast this activity, so they are reset
            // here to match the hidden views.
            MixerConfig.backgroundsShown = false
            bghs.visibility = View.GONE

            adjustlayout = findViewById(R.id.adjustLayout) as LinearLayout
            MixerConfig.adjustShown = false
            adjustlayout.visibility = View.GONE

            // Starts with a transparent bitmap, so moving the blur seek bar before any photo is
            // chosen still has a bitmap to pass to addBorder.
            MixerConfig.photo1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent)
            bgchange = findViewById(R.id.backgrounds) as Button
            bgchange.setOnClickListener {
                // Flips the flag and the strip's visibility together, then always hides the adjust
                // panel.
                if (MixerConfig.backgroundsShown) {
                    MixerConfig.backgroundsShown = !MixerConfig.backgroundsShown
                    bghs.visibility = View.GONE
                } else {
                    MixerConfig.backgroundsShown = !MixerConfig.backgroundsShown
                    bghs.visibility = View.VISIBLE
                }

                MixerConfig.adjustShown = false
                adjustlayout.visibility = View.GONE
            }

            adjust = findViewById(R.id.adjust) as Button
            adjust.setOnClickListener {
                // Flips the adjust panel the same way and always hides the backgrounds strip.
                if (MixerConfig.adjustShown) {
                    MixerConfig.adjustShown = !MixerConfig.adjustShown
                    adjustlayout.visibility = View.GONE
                } else {
                    MixerConfig.adjustShown = !MixerConfig.adjustShown
                    adjustlayout.visibility = View.VISIBLE
                }

                MixerConfig.backgroundsShown = false
                bghs.visibility = View.GONE
            }

            save = findViewById(R.id.save) as Button
            save.setOnClickListener {
                saveImage()
            }

            photochange = findViewById(R.id.photochange) as Button
            photochange.setOnClickListener {
                // Both panels are hidden before the dialog opens.
                MixerConfig.backgroundsShown = false
                bghs.visibility = View.GONE
                MixerConfig.adjustShown = false
                adjustlayout.visibility = View.GONE
                showPhotoDialog()
            }

            bgFrame = findViewById(R.id.bgframe) as ImageView
            // Makes the background fill the display, so the saved snapshot covers the whole screen
            // area.
            bgFrame.layoutParams.width = MixerConfig.displayWidth
            bgFrame.layoutParams.height = MixerConfig.displayHeight

            photo = findViewById(R.id.photo) as ImageView
            // Touch gestures on the photo go to MatrixTouchListener, which is given this activity.
            photo.setOnTouchListener(MatrixTouchListener(this))

            bg1 = findViewById(R.id.bg1) as Button
            bg2 = findViewById(R.id.bg2) as Button
            bg3 = findViewById(R.id.bg3) as Button
            bg4 = findViewById(R.id.bg4) as Button
            bg5 = findViewById(R.id.bg5) as Button
            bg6 = findViewById(R.id.bg6) as Button
            bg7 = findViewById(R.id.bg7) as Button
            bg8 = findViewById(R.id.bg8) as Button
            bg9 = findViewById(R.id.bg9) as Button
            bg10 = findViewById(R.id.bg10) as Button
            bg11 = findViewById(R.id.bg11) as Button
            bg12 = findViewById(R.id.bg12) as Button
            bg13 = findViewById(R.id.bg13) as Button
            bg14 = findViewById(R.id.bg14) as Button
            bg15 = findViewById(R.id.bg15) as Button
            bg16 = findViewById(R.id.bg16) as Button
            bg17 = findViewById(R.id.bg17) as Button
            bg18 = findViewById(R.id.bg18) as Button


            // Each button swaps the background drawable only; the photo and its settings stay as
            // they are.
            bg1.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b1) }
            bg2.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b2) }
            bg3.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b3) }
            bg4.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b4) }
            bg5.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b5) }
            bg6.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b6) }
            bg7.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b7) }
            bg8.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b8) }
            bg9.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b9) }
            bg10.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b10) }
            bg11.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b11) }
            bg12.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b12) }
            bg13.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b13) }
            bg14.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b14) }
            bg15.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b15) }
            bg16.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b16) }
            bg17.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b17) }
            bg18.setOnClickListener { bgFrame.setBackgroundResource(R.drawable.b18) }

            opacitySeek = findViewById(R.id.opacityseekbar) as SeekBar
            // Progress runs from 0 to 100 and becomes alpha as progress / 100f, e.g. 40 gives 0.4.
            opacitySeek.max = 100
            opacitySeek.progress = 75
            // Setting progress before the listener is attached does not trigger it, so the
            // matching starting alpha is set directly.
            photo.alpha = .75f
            opacitySeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    photo.alpha = progress / 100f
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })

            blurSeek = findViewById(R.id.blurseekbar) as SeekBar
            // Progress runs from 0 to 50 and starts at 25; as with opacity, no redraw happens
            // until the user moves the bar.
            blurSeek.max = 50
            blurSeek.progress = 25
            blurSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Each change rebuilds the image from the unchanged photo1Bitmap, so borders
                    // are never applied on top of earlier ones.
                    photo.setImageBitmap(MixerConfig(this@SecondActivity).addBorder(MixerConfig.photo1Bitmap, blurSeek.progress))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })

            mAdView = findViewById(R.id.adView)
            // The banner ad is requested last, after all views and listeners are in place.
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        } catch (e: Exception) {
            // Any failure while building the screen is reported, and the views set up so far stay
            // as they are.
            errorReport.reportError("SecondActivity - OnCreate", e.localizedMessage)
        }

    }
}
