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
 * Posts one error report as a form-encoded body. Each task hands its own class name and message to
 * className and errorMessage just before it sends, and the tasks run one at a time.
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
            "Photo Blender (" + MixerConfig.accessor.getVersionName() + ")", "UTF-8");

        data += "&" + URLEncoder.encode("classname", "UTF-8") + "=" + URLEncoder.encode(
            className, "UTF-8");

        data += "&" + URLEncoder.encode("error", "UTF-8") + "=" + URLEncoder.encode(
            String.valueOf(errorMessage), "UTF-8");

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
            osw.close();

            // opening the input stream completes the request; the response is not read
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            reader.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Never throws. Any failure to schedule or send is dropped, so callers get no signal.
     */
    public final void reportError(String cname, String err) {

        try {
                SendErrorTask sendErr = new SendErrorTask();

                // doInBackground reads the class name and message back from its arguments.
                sendErr.execute(cname, err);
        } catch (Exception e) {

        }
    }



    public final class SendErrorTask extends AsyncTask<String, Void, Boolean> {

         @Override
         protected Boolean doInBackground(String... strings) {
            // Becomes true only if sendReport finished without an exception.
            boolean result = false;
            try {
                className = strings[0];
                errorMessage = strings[1];
                sendReport();
                result = true;
            } catch (Exception e) {

            }
            return result;
        }
    }
}
