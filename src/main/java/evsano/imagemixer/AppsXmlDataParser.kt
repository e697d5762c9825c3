/*
 * Downloads two XML app feeds on a background task, parses each into a list of AppInfo stored on
 * MixerConfig.accessor, and loads each app's icon through a file cache. loadApps starts
 * AppsLoadTask, whose doInBackground calls parseAppsUrl and then parseAppsUrlSecond in that order.
 * The two parsers reuse the same instance fields for the parser, connection, tag names, current
 * tag and currentApp, so they must not run at the same time on one instance. Icons are fetched
 * synchronously while parsing by getBitmapFromUrl, which prefers the cached file and otherwise
 * downloads into it. Failures are passed to errorReport and swallowed, so callers end up with
 * empty or partial lists rather than exceptions.
 */
package evsano.imagemixer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * The context is used only to build the FileCache in init.
 */
class AppsXmlDataParser internal constructor(private val context: Context) {

    lateinit var xmlPullParserFactory: XmlPullParserFactory
    lateinit var xmlPullParser:XmlPullParser
    lateinit var inputStreamReader: InputStreamReader
    lateinit var connection: URLConnection
    lateinit var dataUrl: URL

    /**
     * Replaced at each app start tag and added to the list at its end tag; reading it before any
     * app element has started throws, which the parse method's catch reports.
     */
    lateinit var currentApp:AppInfo

    /**
     * Set on the apps end tag, so the loop stops without reading anything after that element.
     */
    private var parsingDone: Boolean = false
    private var eventType = 0
    private var currentTag: String = ""
    /**
     * Tag names are assigned again at the start of each parse method before the loop runs.
     */
    private var appsTag:String = ""
    private var appTag:String = ""
    private var appNameTag:String = ""
    private var iconUrlTag:String = ""
    private var appUrlTag:String = ""
    lateinit var errorReport:ErrorReport
    lateinit var fileCache:FileCache

    init {
        try {
            // ErrorReport is created first because the catch below depends on it.
            this.errorReport = ErrorReport()
            this.fileCache = FileCache(context)
        }catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - constructor", e.localizedMessage)
        }
    }

    /**
     * Returns at once; the lists are filled later on the background thread, and nothing signals
     * completion, since onPostExecute only calls super.
     */
    fun loadApps(){
        try{
            val appsTask = AppsLoadTask()
            appsTask.execute()
        }catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - loadApps", e.localizedMessage)
        }
    }

    /**
     * Reads up to 1024 bytes at a time and writes exactly the count read; a 2500 byte stream gives
     * 1024, 1024 and 452, then -1 ends the copy. Neither stream is closed here, so the caller owns
     * both.
     */
    fun copyStream(input:InputStream, output:OutputStream):Unit{
        try{
            val BUFFER_SIZE = 1024
            val buffer = ByteArray(BUFFER_SIZE)
            while (true){
                val count = input.read(buffer, 0, BUFFER_SIZE)
                if (count == -1) return else {
                    output.write(buffer, 0, count)
                }
            }
        }catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - CopyStream", e.localizedMessage)
            // The rethrow lets getBitmapFromUrl delete the partial cache file.
            throw e
        }
    }

    /**
     * Inner, so it can call the parse methods of its outer instance; the params argument is not
     * used.
     */
    inner class AppsLoadTask: AsyncTask<String, Void, Boolean>(){
        override fun doInBackground(vararg params: String?): Boolean {
            try {
                val appsUrl = "http://catalog.example/feed/2020apps1.php"
                parseAppsUrl(appsUrl)
                // Only spaces in the app name are changed, to underscores ("Image Mixer" becomes
                // "Image_Mixer"); the other values go into the query as they are. The install date
                // comes from preferences, with the given default used when none is stored.
                val appsUrlSecond = "http://catalog.example/feed/2020apps2.php?appname=" + MixerConfig.accessor.appName.replace(" ", "_") + "&packagename=" +
                        MixerConfig.accessor.packageName + "&version=" +
                        MixerConfig.accessor.versionName + "&installdate=" +
                        MixerConfig.accessor.preferences.getString("installdate", "")
                parseAppsUrlSecond(appsUrlSecond)
                // The parse methods catch their own errors, so true means only that both calls
                // returned, not that both feeds were read.
                return true
            }catch (e: Exception){
                return false
            }
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

    }

    /**
     * On a start tag, apps creates a new list, app creates a new AppInfo, and the three field tags
     * fill it. nextText leaves the parser on that field's end tag, and the next() at the bottom of
     * the loop moves past it, so only app and apps end tags reach the END_TAG branch.
     */
    fun parseAppsUrl(url:String):Unit{
        try {

            this.parsingDone = false
            this.appsTag = "apps"
            this.appTag = "app"
            this.iconUrlTag = "iconurl"
            this.appNameTag = "appname"
            this.appUrlTag = "appurl"


            xmlPullParserFactory = XmlPullParserFactory.newInstance()
            xmlPullParserFactory.setNamespaceAware(true)
            xmlPullParser = xmlPullParserFactory.newPullParser()

            dataUrl = URL(url)
            connection = dataUrl.openConnection()
            connection.setUseCaches(false);
            connection.setConnectTimeout(25000);

            val inputStream = connection.getInputStream()
            inputStreamReader = InputStreamReader(inputStream)

            xmlPullParser.setInput(inputStreamReader)
            eventType = xmlPullParser.getEventType()

            while (eventType != XmlPullParser.END_DOCUMENT && !parsingDone){
                when(eventType){
                    XmlPullParser.START_TAG -> {
                        this.currentTag = xmlPullParser.name
                        if (currentTag.equals(appsTag)){
                            // The whole list is replaced, so entries from any earlier load are
                            // dropped.
                            MixerConfig.accessor.appsList = ArrayList()
                        }
                        else if (currentTag.equals(appTag)){
                            currentApp = AppInfo()
                        }
                        else if (currentTag.equals(appNameTag)){
                            currentApp.appName = xmlPullParser.nextText()
                        }
                        else if (currentTag.equals(appUrlTag)){
                            // The appurl text is stored as the package name.
                            currentApp.packageName = xmlPullParser.nextText()
                        }
                        else if (currentTag.equals(iconUrlTag)){
                            val iconUrl:String = xmlPullParser.nextText()
                            // The icon is fetched before parsing goes on, so each icon adds its
                            // download time to the parse.
                            currentApp.appIcon = getBitmapFromUrl(iconUrl)
                        }
                    } XmlPullParser.END_TAG -> {
                    // If the end tag reports no name, the previous currentTag is kept.
                    if (xmlPullParser.name != null) {
                        this.currentTag = xmlPullParser.name
                    }
                    if (currentTag.equals(appTag)){
                        // Fields missing from an app element keep whatever AppInfo starts with.
                        MixerConfig.accessor.appsList.add(currentApp)
                    }
                    else if (currentTag.equals(appsTag)){
                        parsingDone = true
                    }
                }
                }
                eventType = xmlPullParser.next()
            }
            // The reader is closed only when the loop finishes without an exception.
            inputStreamReader.close()
        }
        catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - parseXmlData1", e.localizedMessage)
        }
    }

    /**
     * Same event handling as parseAppsUrl, but fills appsListSecond and reports under its own
     * label.
     */
    fun parseAppsUrlSecond(url:String):Unit{
        try {

            this.parsingDone = false
            this.appsTag = "apps"
            this.appTag = "app"
            this.iconUrlTag = "iconurl"
            this.appNameTag = "appname"
            this.appUrlTag = "appurl"


            xmlPullParserFactory = XmlPullParserFactory.newInstance()
            xmlPullParserFactory.setNamespaceAware(true)
            xmlPullParser = xmlPullParserFactory.newPullParser()

            dataUrl = URL(url)
            connection = dataUrl.openConnection()
            connection.setUseCaches(false);
            connection.setConnectTimeout(25000);

            val inputStream = connection.getInputStream()
            inputStreamReader = InputStreamReader(inputStream)

            xmlPullParser.setInput(inputStreamReader)
            eventType = xmlPullParser.getEventType()

            while (eventType != XmlPullParser.END_DOCUMENT && !parsingDone){
                when(eventType){
                    XmlPullParser.START_TAG -> {
                        this.currentTag = xmlPullParser.name
                        if (currentTag.equals(appsTag)){
                            MixerConfig.accessor.appsListSecond = ArrayList()
                        }
                        else if (currentTag.equals(appTag)){
                            currentApp = AppInfo()
                        }
                        else if (currentTag.equals(appNameTag)){
                            currentApp.appName = xmlPullParser.nextText()
                        }
                        else if (currentTag.equals(appUrlTag)){
                            currentApp.packageName = xmlPullParser.nextText()
                        }
                        else if (currentTag.equals(iconUrlTag)){
                            val iconUrl:String = xmlPullParser.nextText()
                            currentApp.appIcon = getBitmapFromUrl(iconUrl)
                        }
                    } XmlPullParser.END_TAG -> {
                    if (xmlPullParser.name != null) {
                        this.currentTag = xmlPullParser.name
                    }
                    if (currentTag.equals(appTag)){
                        MixerConfig.accessor.appsListSecond.add(currentApp)
                    }
                    else if (currentTag.equals(appsTag)){
                        parsingDone = true
                    }
                }
                }
                eventType = xmlPullParser.next()
            }
            inputStreamReader.close()
        }
        catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - parseXmlData2", e.localizedMessage)
        }
    }

    /**
     * The cache file is chosen from imageUrl by fileCache. A cached file that decodes is returned
     * with no network call. One that is missing or does not decode is downloaded again over the
     * same path, then decoded. Any failure gives null.
     */
    fun getBitmapFromUrl(imageUrl: String):Bitmap?{
        var bitmap:Bitmap? = null
        try {
            val f: File = this.fileCache.getFile(imageUrl)
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath())
                if (bitmap != null) {
                    return bitmap
                }
            }
            val url = URL(imageUrl)
            // The cast only succeeds for URLs that open an HttpURLConnection; any other kind
            // throws, and the outer catch turns that into null.
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            val `is`: InputStream = connection.getInputStream()
            val os: OutputStream = FileOutputStream(f)
            try {
                copyStream(`is`, os)
            } catch (e: Exception) {
                // a partial download must not stay in the cache as the icon
                f.delete()
                throw e
            } finally {
                // Runs on success and failure alike, closing the file before the network stream
                // and then disconnecting.
                os.close()
                `is`.close()
                connection.disconnect()
            }
            // Decoding happens after the output stream is closed, so the whole file is on disk
            // when it is read.
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath())
            return bitmap
        }catch (e: Exception){
            this.errorReport.reportError("AppsXmlDataParser - getBitmapFromURL", e.localizedMessage)
        }
        return bitmap
    }


}
