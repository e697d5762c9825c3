/*
 * Names a file in the app's cache directory for a URL string, making the directory if missing; the
 * file itself is never created here, and failures go to ErrorReport.
 */
package evsano.imagemixer;

import android.content.Context;

import java.io.File;

public final class FileCache {

    public File cachedFile;
    private Context context;
    public ErrorReport errorReport;
    public File cacheDir;

    public FileCache(Context context) {
        this.context = context;
        try {
            errorReport = new ErrorReport();
            cacheDir = new File(this.context.getCacheDir().getAbsolutePath());
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        } catch (Exception e) {
            errorReport.reportError("FileCache -constructor ", e.getLocalizedMessage());
        }
    }

    public final File getFile(String url) {
        try {
            // A URL whose hashCode is -5 maps to a file named -5, and URLs with equal hashes share
            // one file.
            String filename = String.valueOf(url.hashCode());
            cachedFile = new File(cacheDir, filename);
            return cachedFile;
        } catch (Exception e) {
            errorReport.reportError("FileCache -getFile ", e.getLocalizedMessage());
            // Reached for a null url; returns the previous call's File, or null if none came
            // before.
            return cachedFile;

        }

    }
}
