/*
 * Shows the signed-in user's outstanding amount on the info screen. onCreate copies the saved
 * mobile number and PIN into AppUtils' static fields, fills them and the device key into a GET
 * URL, and starts DownloadInfo. DownloadInfo fetches the reply off the main thread, then parses it
 * in onPostExecute and writes one line of text into txtinfo. Back, from the arrow or the system
 * key, finishes this screen and opens whichever home screen AppUtils.homeScreen picks.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outstanding: the user's own outstanding amount, from AndroidApi.asmx/OutstadingBalance.
 */
public class OutstandingActivity extends Activity {
    private TextView txtinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        TextView txtinfotitle = findViewById(R.id.txtinfotitle);
        txtinfo = findViewById(R.id.txtinfo);
        txtinfotitle.setText("Outstanding");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored values go into shared static fields, not locals; if nothing was ever saved,
        // both become empty strings and the request is still sent.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        String url = "https://portal.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        // Each placeholder is replaced in turn, and the device key comes from AppUtils.getiIMEI.
        String postUrl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(this));
        // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of waiting in
        // the default serial queue.
        new DownloadInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postUrl);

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
            try {
                // Any exception, such as no network, leaves an empty reply. The JSON parse in
                // onPostExecute rejects it, so the default text is shown.
                response = CustomHttpClient.executeHttpGet(urls[0]).toString();
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // This text stays if the reply is empty or not JSON, if Status is not "True", if a key
            // is missing, or if Data has no rows.
            String text = "Outstanding not available.";
            try {
                // {"Status":"True","Data":[{"Outstatding":"..."}]}
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("Status").trim().equalsIgnoreCase("True")) {
                    JSONArray jsonArray1 = new JSONArray(jsonObject.getString("Data").trim());
                    // Each row overwrites text, so with several rows only the last row's amount
                    // appears. For example, Outstatding "250" gives "Outstanding : ₹ 250".
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        text = "Outstanding : ₹ " + jsonArray1.getJSONObject(j).getString("Outstatding").trim();
                    }
                }
            } catch (Exception ex) {
            }
            // onPostExecute runs on the main thread, so the view can be updated here directly.
            txtinfo.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen finishes before the home screen starts, so back does not return here.
        finish();
        startActivity(new Intent(this, AppUtils.homeScreen(OutstandingActivity.this)));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
