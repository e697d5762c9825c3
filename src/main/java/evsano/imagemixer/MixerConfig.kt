/*
 * Gathers image-mixer helpers and shared app state. addBorder draws a bitmap into a soft rounded
 * frame, copyStream pumps bytes between streams, isNetworkAvailable asks the ConnectivityManager
 * for any connected network, and getStickerResourceIds lists sticker drawables. The methods call
 * none of each other, and only isNetworkAvailable uses the constructor Context. The companion
 * holds process-wide mutable fields; preferences and photo1Bitmap are lateinit and throw if read
 * before assignment.
 */
package evsano.imagemixer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import java.io.InputStream
import java.io.OutputStream

class MixerConfig(private val context: Context) {

    // Draws the bitmap onto a rounded, blurred frame 30px larger than the source.
    fun addBorder(orig: Bitmap, percent: Int): Bitmap {
        // The extra 30px leaves a 15px margin on every side, matching the 15f drawBitmap offset; a
        // 100x80 source gives a 130x110 result.
        var ret = Bitmap.createBitmap(orig.width + 30, orig.height + 30, Bitmap.Config.ARGB_8888)
        try {
            // Canvas needs a mutable bitmap, which copy with true returns.
            ret = ret.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(ret)
            val paint = Paint()
            val rect = Rect(0, 0, orig.width + 30, orig.height + 30)
            val rectF = RectF(rect)
            // Integer division happens before the float conversion: 100+80=180, 180/15=12.
            val radius = ((orig.width + orig.height) / 15).toFloat()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.parseColor("#FFFFFFFF")
            paint.style = Paint.Style.FILL_AND_STROKE
            canvas.drawRoundRect(rectF, radius, radius, paint)
            // SRC_IN keeps source pixels only where the white rounded rectangle is already opaque,
            // so the photo is clipped to that shape, and the blur mask softens its edges.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            paint.maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
            canvas.drawBitmap(orig, 15f, 15f, paint)
            paint.style = Paint.Style.STROKE
            paint.color = Color.TRANSPARENT
            // Half the dimension sum is taken in integers, then scaled by percent: (180/2)*0.5 =
            // 45 for percent 50. The stroke is centred on the outer edge, so only half its width
            // lies inside the bitmap.
            paint.strokeWidth = ((orig.width + orig.height) / 2) * (percent / 100.0f)
            // Under SRC_IN a transparent source yields transparent pixels, so this stroke erases a
            // band along the rounded edge rather than painting one.
            canvas.drawRoundRect(rectF, radius, radius, paint)
            return ret
        } catch (e: Exception) {
            // Returns whatever was drawn before the failure, which may be a blank bitmap.
            return ret
        }
    }

    /**
     * Copies until read returns -1. Neither stream is closed here. Exceptions are printed and
     * passed on, so the caller knows that the output may be left partial.
     */
    fun copyStream(input: InputStream, output: OutputStream) {
        try {
            val buf = ByteArray(2048)
            while (true) {
                // A read may return fewer bytes than the buffer holds, so only bytesRead bytes are
                // written.
                val bytesRead = input.read(buf, 0, buf.size)
                if (bytesRead != -1) {
                    output.write(buf, 0, bytesRead)
                } else {
                    return
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            throw exception
        }
    }

    fun isNetworkAvailable(): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null array from the system is treated as no network.
            val allNetworkInfo = connectivityManager.allNetworkInfo ?: return false
            var connected = false
            for (networkInfo in allNetworkInfo) {
                try {
                    // Any one CONNECTED entry makes the result true; the loop still visits the
                    // remaining entries.
                    if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                        connected = true
                    }
                } catch (e: Exception) {
                    // An error on one entry ends the scan with the result found so far.
                    return connected
                }
            }
            connected
        } catch (e: Exception) {
            // Any other failure, including the service lookup or cast, reports no network.
            false
        }
    }

    fun getStickerResourceIds(): ArrayList<Int> {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        val stickerResources = ArrayList<Int>()
        // The transparent drawable sits at index 0, followed by 59 stickers in group order, 60
        // entries in all.
        stickerResources.add(R.drawable.transparent)
        stickerResources.add(R.drawable.st1_1)
        stickerResources.add(R.drawable.st1_2)
        stickerResources.add(R.drawable.st1_3)
        stickerResources.add(R.drawable.st1_4)
        stickerResources.add(R.drawable.st1_5)
        stickerResources.add(R.drawable.st1_6)
        stickerResources.add(R.drawable.st1_7)
        stickerResources.add(R.drawable.st1_8)
        stickerResources.add(R.drawable.st1_9)
        stickerResources.add(R.drawable.st1_10)
        stickerResources.add(R.drawable.st2_1)
        stickerResources.add(R.drawable.st2_2)
        stickerResources.add(R.drawable.st2_3)
        stickerResources.add(R.drawable.st2_4)
        stickerResources.add(R.drawable.st2_5)
        stickerResources.add(R.drawable.st2_6)
        stickerResources.add(R.drawable.st2_7)
        stickerResources.add(R.drawable.st2_8)
        stickerResources.add(R.drawable.st2_9)
        stickerResources.add(R.drawable.st2_10)
        stickerResources.add(R.drawable.st3_1)
        stickerResources.add(R.drawable.st3_2)
        stickerResources.add(R.drawable.st3_3)
        stickerResources.add(R.drawable.st3_4)
        stickerResources.add(R.drawable.st3_5)
        stickerResources.add(R.drawable.st3_6)
        stickerResources.add(R.drawable.st3_7)
        stickerResources.add(R.drawable.st3_8)
        stickerResources.add(R.drawable.st3_9)
        stickerResources.add(R.drawable.st3_10)
        stickerResources.add(R.drawable.st3_11)
        stickerResources.add(R.drawable.st4_1)
        stickerResources.add(R.drawable.st4_2)
        stickerResources.add(R.drawable.st4_3)
        stickerResources.add(R.drawable.st4_4)
        stickerResources.add(R.drawable.st4_5)
        stickerResources.add(R.drawable.st4_6)
        stickerResources.add(R.drawable.st4_7)
        stickerResources.add(R.drawable.st4_8)
        stickerResources.add(R.drawable.st5_1)
        stickerResources.add(R.drawable.st5_2)
        stickerResources.add(R.drawable.st5_3)
        stickerResources.add(R.drawable.st5_4)
        stickerResources.add(R.drawable.st5_5)
        stickerResources.add(R.drawable.st5_6)
        stickerResources.add(R.drawable.st5_7)
        stickerResources.add(R.drawable.st5_8)
        stickerResources.add(R.drawable.st5_9)
        stickerResources.add(R.drawable.st5_10)
        stickerResources.add(R.drawable.st5_11)
        stickerResources.add(R.drawable.st5_12)
        stickerResources.add(R.drawable.st6_1)
        stickerResources.add(R.drawable.st6_2)
        stickerResources.add(R.drawable.st6_3)
        stickerResources.add(R.drawable.st6_4)
        stickerResources.add(R.drawable.st6_5)
        stickerResources.add(R.drawable.st6_6)
        stickerResources.add(R.drawable.st6_7)
        stickerResources.add(R.drawable.st6_8)
        return stickerResources
    }

    /**
     * The companion is named accessor, so its fields can be reached as MixerConfig.accessor or
     * directly through MixerConfig.
     */
    companion object accessor {
        lateinit var preferences: SharedPreferences
        lateinit var photo1Bitmap: Bitmap
        var packageName = ""
        var appName = ""
        var versionName = ""
        var backgroundsShown = false
        var adjustShown = false
        var mixing = false
        var premium = false
        /**
         * These sizes apply only until other code overwrites them.
         */
        var displayWidth = 480
        var displayHeight = 800
        /**
         * The path is computed once, when the companion is first initialised, from the external
         * storage directory with the EvsaNo folder appended.
         */
        val photoFolder = Environment.getExternalStorageDirectory().absolutePath + "/EvsaNo"
        var outputName = ""
        var appsList: MutableList<AppInfo> = ArrayList()
        var appsListSecond: MutableList<AppInfo> = ArrayList()
    }
}
