/*
 * Shows a start screen that fills the shared MixerConfig.accessor settings from the package,
 * stores the first-launch date in preferences, asks AppsXmlDataParser to load apps when a network
 * is available, then after 999 milliseconds opens MainActivity and finishes. Exceptions from these
 * steps go to ErrorReport.
 */
package evsano.imagemixer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WelcomeActivity extends AppCompatActivity {

    public ErrorReport errorReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_welcome);
            errorReport = new ErrorReport();
            // ErrorReport later reads the version name back as the version shown in each report.
            MixerConfig.accessor.setPackageName(getPackageName());
            MixerConfig.accessor.setAppName(getResources().getString(R.string.app_name));
            MixerConfig.accessor.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            // The preferences file is named after the package and private to this app; it must be
            // stored before the installdate read below asks for it.
            MixerConfig.accessor.setPreferences(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE));

            String date = MixerConfig.accessor.getPreferences().getString("installdate", "");

            // remember the first launch date
            if (date.isEmpty()) {
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String dateString = sdf.format(new Date());
                SharedPreferences.Editor editor = MixerConfig.accessor.getPreferences().edit();
                editor.putString("installdate", dateString);
                editor.commit();

            }
            // Without a network the app loading is skipped, but the launch of MainActivity below
            // still happens.
            if (new MixerConfig(this).isNetworkAvailable()) {
                new AppsXmlDataParser(this).loadApps();
            }
            // Posted only when every earlier step succeeded; the no-argument Handler runs the
            // lambda on this main thread, and finish keeps Back from returning here.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(this, MainActivity.class);

                startActivity(intent);
                finish();
            }, 999);

        } catch (Exception e) {
            errorReport.reportError("WelcomeActivity - OnCreate", e.getLocalizedMessage());
        }


    }
}
