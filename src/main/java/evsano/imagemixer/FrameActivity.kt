/*
 * Shows the picture that the compose screen left at temp/temp.jpg under the photo folder. On save,
 * it copies that picture into the photo folder under a time-stamped name, opens the album and
 * closes itself. Setup runs inside one try, so a layout or decoding failure goes to ErrorReport
 * instead of ending the app. The save click has its own try, so a failed copy shows a toast and
 * leaves the screen open for another attempt.
 */
package evsano.imagemixer

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shows the composition that SecondActivity.saveImage wrote to temp/temp.jpg; its save button
 * stores it in the photo folder and opens the album.
 */
class FrameActivity : AppCompatActivity() {

    lateinit var errorReport: ErrorReport
    private lateinit var imgFrame: ImageView
    private lateinit var save: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_frame)
            errorReport = ErrorReport()
            val tempImgFile = File(MixerConfig.photoFolder + "/temp/temp.jpg")

            imgFrame = findViewById(R.id.imgFrame) as ImageView
            // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded,
            // which leaves the view blank instead of throwing.
            imgFrame.setImageBitmap(BitmapFactory.decodeFile(tempImgFile.absolutePath))

            save = findViewById(R.id.save) as Button
            save.setOnClickListener {
                try {
                    // Named by date and time, so the album's descending sort lists the newest first.
                    val name = SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(Date()) + ".jpg"
                    // copyTo leaves temp.jpg in place. Without overwrite it throws if a file of
                    // that name already exists, and the catch below handles that.
                    tempImgFile.copyTo(File(MixerConfig.photoFolder, name))
                    startActivity(Intent(this, AlbumActivity::class.java))
                    // Finishing here means that back from the album does not come back to this
                    // screen.
                    finish()
                } catch (e: Exception) {
                    Toast.makeText(this, "Try again. Its not able to save image.", Toast.LENGTH_SHORT).show()
                    errorReport.reportError("FrameActivity - save", e.localizedMessage)
                }
            }
        } catch (e: Exception) {
            errorReport.reportError("FrameActivity - OnCreate", e.localizedMessage)
        }
    }
}
