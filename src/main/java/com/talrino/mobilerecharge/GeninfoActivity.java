/*
 * Shows the admin's news text. onCreate copies the saved username and pin into AppUtils' shared
 * request fields, builds a GET URL carrying the URL-encoded news command, and starts DownloadInfo.
 * The download runs off the main thread, then onPostExecute writes the reply into txtinfo on the
 * main thread, rendered as HTML. Back, from the key or the back image, finishes this screen and
 * opens whichever home screen AppUtils.homeScreen picks.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

/**
 * General Info: the admin's general information message (the news text), shown in full; command
 * news <pin> through APIs.aspx, as the home screens fetch it.
 */
public class GeninfoActivity extends Activity {
    private TextView txtinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        TextView txtinfotitle = findViewById(R.id.txtinfotitle);
        txtinfo = findViewById(R.id.txtinfo);
        txtinfotitle.setText("General Info");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        // Each placeholder is swapped in by replaceAll; the message is encoded first, so a pin of
        // 1234 gives "news 1234", sent as "news+1234".
        String myurl = new String("https://rechargehost.example/ReCharge/APIs.aspx?")
                + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<message>", URLEncoder.encode("news " + AppUtils.RECHARGE_REQUEST_PIN))
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        // THREAD_POOL_EXECUTOR lets this download run alongside other tasks instead of queueing
        // behind them on the serial default executor.
        new DownloadInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class DownloadInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // Any failure, network or otherwise, collapses to an empty string, which onPostExecute
            // shows as the not-available text.
            try {
                response = CustomHttpClient.executeHttpGet(urls[0]).toString();
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A whitespace-only reply counts as empty too, so it shows the fallback text instead
            // of a blank view.
            if ((result == null) || result.trim().equals("")) {
                txtinfo.setText("General Info not available.");
            } else {
                txtinfo.setText(Html.fromHtml(result.trim()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, AppUtils.homeScreen(GeninfoActivity.this)));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
