package evsano.imagemixer;

import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Posts one error report as a form-encoded body. className and errorMessage are shared fields, so
 * a report sends whatever they hold when the task runs.
 */
public final class ErrorReport {



    private String className = "";
    private String errorMessage = "";

    /**
     * Each key and value is URL-encoded, so a class name "Main Activity" goes out as
     * "Main+Activity". Parentheses become %28 and %29.
     */
    public final void sendReport() throws UnsupportedEncodingException {

        String data = "";
        data += URLEncoder.encode("appname", "UTF-8") + "=" + URLEncoder.encode(
            "Photo Blender (" + MixerConfig.accessor.getResultPath() + ")", "UTF-8");

        data += "&" + URLEncoder.encode("classname", "UTF-8") + "=" + URLEncoder.encode(
            className, "UTF-8");

        data += "&" + URLEncoder.encode("error", "UTF-8") + "=" + URLEncoder.encode(
            errorMessage, "UTF-8");

        data += "&" + URLEncoder.encode("device", "UTF-8") + "=" + URLEncoder.encode(
            Build.BRAND + " (" + Build.MODEL + ")", "UTF-8");

        try {
            URL url = new URL("http://reports.example/apperrordata.php");
            // Network I/O runs here only through SendErrorTask, because Android rejects network
            // calls on the main thread.
            URLConnection conn = url.openConnection();

            conn.setDoOutput(true);
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());

            osw.write(data);
            osw.flush();

            // opening the input stream completes the request; the response is not read
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Never throws. Any failure to schedule or send is dropped, so callers get no signal.
     */
    public final void reportError(String cname, String err) {

        try {
                className = cname;
                errorMessage = err;
                SendErrorTask sendErr = new SendErrorTask();

                // The argument is ignored by doInBackground.
                sendErr.execute("");
        } catch (Exception e) {

        }
    }



    public final class SendErrorTask extends AsyncTask<String, Void, Boolean> {

         @Override
         protected Boolean doInBackground(String... strings) {
            // Becomes true only if sendReport finished without an exception.
            boolean result = false;
            try {
                sendReport();
                result = true;
            } catch (Exception e) {

            }
            return result;
        }
    }
}
