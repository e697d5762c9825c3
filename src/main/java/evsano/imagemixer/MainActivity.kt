package evsano.imagemixer

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import java.io.File

/**
 * The start screen the splash opens. It records the display size for the other screens, makes sure
 * the photo folder and its temp folder exist, and leads to the compose screen and the album.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * The working photo that the camera, gallery and crop flows share. It lies in the temp
         * folder, so the album never lists it.
         */
        lateinit var tempFile: File
    }

    lateinit var errorReport: ErrorReport
    private lateinit var tapToStart: Button
    private lateinit var viewAlbum: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_main)
            errorReport = ErrorReport()

            MixerConfig.displayWidth = resources.displayMetrics.widthPixels
            MixerConfig.displayHeight = resources.displayMetrics.heightPixels
            // SecondActivity.saveImage writes temp/temp.jpg, so the temp folder must exist first.
            val tempFolder = File(MixerConfig.photoFolder + "/temp")
            tempFolder.mkdirs()
            tempFile = File(tempFolder, "photo.jpg")

            tapToStart = findViewById(R.id.taptostartbtn) as Button
            tapToStart.setOnClickListener { startActivity(Intent(this, SecondActivity::class.java)) }

            viewAlbum = findViewById(R.id.viewAlbun) as Button
            viewAlbum.setOnClickListener { startActivity(Intent(this, AlbumActivity::class.java)) }
        } catch (e: Exception) {
            errorReport.reportError("MainActivity - OnCreate", e.localizedMessage)
        }
    }
}
