/*
 * Lists the saved .jpg images from the photo folder in descending name order, and each row offers
 * set-as-wallpaper, share and delete. onCreate fills fileslist and stores the activity in the
 * companion instance. AlbumAdapter and the dialog handlers read the file list, thumb size and
 * error reporter back through instance, so onCreate must run before any row is drawn. Deleting
 * removes the file and its list entry together, which keeps adapter positions in line with
 * fileslist. Back shows an interstitial ad when one has loaded, and closing that ad finishes the
 * activity.
 */
package evsano.imagemixer

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.Comparator

class AlbumActivity : AppCompatActivity() {
    lateinit var adapter: AlbumAdapter
    lateinit var listView: ListView
    /**
     * Holds bare file names relative to photoFolder; every adapter position and dialog position
     * indexes into this list.
     */
    lateinit var fileslist: ArrayList<String>
    lateinit var errorReport: ErrorReport

    /**
     * Stays 100 until onCreate sets it from the display width, for example 1080 / 7.2 = 150.
     */
    var thumbSize = 100
        private set





    /**
     * Asks for confirmation, then decodes the chosen image scaled toward the display size and sets
     * it as the wallpaper. The dialog is not cancelable, so only a success or the no button closes
     * it; any failure leaves it open for another try.
     */
    fun showSetWallDialog(position: Int) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.setwalldialoglayout, null)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        val yes = view.findViewById(R.id.yes) as Button
        val no = view.findViewById(R.id.no) as Button
        yes.setOnClickListener {
            try {
                // Read only the image bounds first to pick a sample size
                var options = BitmapFactory.Options()
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
                // calculateInSampleSize needs those values.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(MixerConfig.accessor.photoFolder+ "/" + instance.fileslist[position], options)
                options.inSampleSize = instance.calculateInSampleSize(options, MixerConfig.accessor.displayWidth, MixerConfig.accessor.displayHeight)
                // This must be reset before the second decode, or that decode would again return
                // no bitmap.
                options.inJustDecodeBounds = false
                val bmp = BitmapFactory.decodeFile(MixerConfig.accessor.photoFolder+ "/" + instance.fileslist[position], options)
                val manager = WallpaperManager.getInstance(instance)
                // An IOException from setBitmap is reported and shown as a failure, and the dialog
                // stays open.
                try {
                    manager.setBitmap(bmp)
                } catch (e: IOException) {
                    errorReport.reportError("AlbumActivity", e.message.toString())
                    Toast.makeText(instance, instance.getString(R.string.wallfail), Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                dialog.dismiss()
                Toast.makeText(instance, instance.getString(R.string.wallsuccess), Toast.LENGTH_LONG).show()

            } catch (e: Exception) {
                // Any other exception, such as a failed decode, shows two toasts and is reported,
                // and the dialog stays open.
                Toast.makeText(instance, instance.getString(R.string.wallfail), Toast.LENGTH_LONG).show()
                Toast.makeText(instance, instance.getString(R.string.tryagain), Toast.LENGTH_LONG).show()
                errorReport.reportError("AlbumActivity", e.message.toString())
            }
        }
        no.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Deletes the file first, then the list entry at the same position, and only then notifies the
     * adapter, so getCount and getView see the shortened list.
     */
    fun showDeleteDialog(position: Int) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.deletedialoglayout, null)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        val yes = view.findViewById(R.id.yes) as Button
        val no = view.findViewById(R.id.no) as Button
        yes.setOnClickListener {
            try {
                File(MixerConfig.accessor.photoFolder + "/" + instance.fileslist[position]).deleteRecursively()
                instance.fileslist.removeAt(position)
                instance.adapter.notifyDataSetChanged()
                // With no photos left there is nothing to show, so the activity closes.
                if(instance.fileslist.size<=0)
                    instance.finish()
                dialog.dismiss()
            }
           catch (e:Exception){
               errorReport.reportError("AlbumActivity- delete",e.message.toString())
           }
        }
        no.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }



    /**
     * All setup runs in one try, so an exception at any step skips the remaining steps, including
     * the ad setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
        setContentView(R.layout.activity_album)
        // This must be set before AlbumAdapter is created, because the adapter reads fileslist and
        // thumbSize through instance.
        instance = this
        errorReport= ErrorReport()
        listView = findViewById(R.id.listView) as ListView

        thumbSize= (MixerConfig.accessor.displayWidth / 7.2).toInt()
        val f = File(MixerConfig.accessor.photoFolder)
        val files = f.list()
        fileslist = ArrayList()
            // If the folder cannot be listed or is empty, neither branch below runs: no adapter is
            // set and the activity stays open.
            if (files != null) {
                if (files.size >= 1) {
                    for (s in files) {
                        // Keeps any name that contains .jpg anywhere, not only as a suffix.
                        if (s.contains(".jpg")) {
                            fileslist.add(s)
                        }
                    }
                    // Sort the file names in descending order
                    Collections.sort(fileslist,object:Comparator<String>{
                        override fun compare(o1: String, o2: String): Int {
                            // Swapping the arguments reverses natural order, so "b.jpg" sorts
                            // before "a.jpg".
                            return o2.compareTo(o1)
                        }
                    })

                    if(fileslist.size>=1){
                        adapter = AlbumAdapter(this)
                        listView.adapter = adapter
                    }
                    else{
                        Toast.makeText(this, "There is no Album photos available. \n Click tap to start button create your photo more beautiful.",Toast.LENGTH_LONG).show()
                        finish()
                    }
                }
            }
        mAdView = findViewById(R.id.adView) as AdView
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The interstitial is requested at once so that it may already be loaded when back is
        // pressed.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.admob_interstitialid))
        val adRequest1 = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest1)
        mInterstitialAd.setAdListener(object : AdListener() {

            // Closing the ad finishes the activity and takes the place of the back press that
            // showed it.
            override fun onAdClosed() {
                instance.finish()
            }


        })
    }
        catch (e:Exception){
            errorReport.reportError("AlbumActivity - onCreate",e.localizedMessage)
        }
    }

    /**
     * Falls back to the default back behaviour when no ad has loaded; exceptions here are ignored.
     */
    override fun onBackPressed() {
            try{
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show()
                }
                else
                    super.onBackPressed()
            }
            catch (e:Exception){

            }
    }

    private lateinit var mInterstitialAd: InterstitialAd

    lateinit var mAdView:AdView
    /**
     * Picks the smaller of the rounded height and width ratios, so the image is reduced less along
     * the dimension that is closer to its target. For a 4000x3000 image and a 1080x1920 target,
     * the height ratio is round(1.5625) = 2 and the width ratio is round(3.70) = 4, so the result
     * is 2. Images within both limits keep a sample size of 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

     /**
      * Takes everything except the inflater from AlbumActivity.instance rather than from context.
      */
     class AlbumAdapter(private val context: Context): BaseAdapter()
    {
        /**
         * Inflates a new row on every call, ignoring convertView, and decodes the photo at full
         * size. Failures are reported and the partly set up row is still returned.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val  view = inflater.inflate(R.layout.list_item, null)
            val fileName = instance.fileslist[position]
            try {
                (view.findViewById(R.id.photo) as ImageView).setImageBitmap(BitmapFactory.decodeFile( MixerConfig.accessor.photoFolder+ "/" + fileName))
                (view.findViewById(R.id.photo) as ImageView).layoutParams.width = MixerConfig.accessor.displayWidth
                (view.findViewById(R.id.photo) as ImageView).layoutParams.height = (MixerConfig.accessor.displayWidth *3/5f).toInt()
                (view.findViewById(R.id.setaswall) as ImageView).layoutParams.width = instance.thumbSize
                (view.findViewById(R.id.setaswall) as ImageView).layoutParams.height = instance.thumbSize
                (view.findViewById(R.id.share) as ImageView).layoutParams.width = instance.thumbSize
                (view.findViewById(R.id.share) as ImageView).layoutParams.height = instance.thumbSize
                (view.findViewById(R.id.delete) as ImageView).layoutParams.width = instance.thumbSize
                (view.findViewById(R.id.delete) as ImageView).layoutParams.height = instance.thumbSize
                // Rows have no click action; only the three icons respond.
                view.setOnClickListener {

                }

        (view.findViewById(R.id.delete) as ImageView).setOnClickListener { view ->
            try {
                // Opens the confirmation dialog; the actual deletion happens only when yes is
                // pressed.
                instance.showDeleteDialog(position)
            } catch (e: Exception) {
            }
        }

        (view.findViewById(R.id.share) as ImageView).setOnClickListener(View.OnClickListener {
            try {

            // Sends the image as a content URI from the FileProvider, with the store link for this
            // package as the text.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + instance.packageName)
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(instance,
                "evsano.imagemixer.fileprovider",File(MixerConfig.accessor.photoFolder + "/" + instance.fileslist[position])) )
            intent.type = "image/jpeg"
            // Lets the receiving app read the content URI without having storage access of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            instance.startActivity(Intent.createChooser(intent, "send"))

        }
            catch (e:Exception){
                instance.errorReport.reportError("AlbumActivity-share", e.message.toString())
            }
        })

        (view.findViewById(R.id.setaswall) as ImageView).setOnClickListener { view ->
            instance.showSetWallDialog(position)
        }

            }
            catch (e:Exception){
                instance.errorReport.reportError("AlbumActivity - getview",e.message.toString())
            }
            return view
        }

        override fun getItem(position: Int): Any {
            return instance.fileslist[position]
        }

        /**
         * Ids are plain positions, so they change when an item before them is deleted.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }


        override fun getCount(): Int {
            return instance.fileslist.size
        }

    }
    companion object {
        /**
         * Holds the most recently created activity, which the static adapter class and the click
         * handlers depend on.
         */
        lateinit var instance: AlbumActivity
    }
}
