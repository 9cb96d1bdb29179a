/*
 * Shows the signed-in user's profile from stored preferences at once, then fetches the balance in
 * the background. onCreate builds the profile text, fills the request URL from preferences and the
 * device id, and starts DownloadInfo. When the reply has Status True, onPostExecute rewrites
 * txtinfo with the saved profile text plus a balance line. Back, from either the arrow or the
 * system button, closes this screen and opens the home screen.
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

import org.json.JSONObject;

/**
 * My Profile: the signed-in user's name, type and mobile number, with the wallet balance from
 * AndroidApi.asmx/Balance (BalanceDMR on server 2, as the home screens).
 */
public class MyProfile extends Activity {
    private TextView txtinfo;
    /**
     * Kept in a field so onPostExecute can rebuild the whole text with the balance line added,
     * instead of appending to what is already shown.
     */
    private String profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        TextView txtinfotitle = findViewById(R.id.txtinfotitle);
        txtinfo = findViewById(R.id.txtinfo);
        txtinfotitle.setText("My Profile");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // These fields are assigned through the class name, so other code reading them sees the
        // values set here.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        profile = "Name : " + pref.getString("un_name", "") + "\nType : " + pref.getString("ut_type", "")
                + "\nMobile No : " + AppUtils.RECHARGE_REQUEST_MOBILENO;
        txtinfo.setText(profile);

        String myurl = "https://rechargehost.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        // server_pref defaults to 1. Only a value of 2 switches to the BalanceDMR URL; any other
        // value keeps the first one.
        if (pref.getInt("server_pref", 1) == 2) {
            myurl = "https://api-host.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
        }
        // Fills the three placeholders in the chosen URL with the stored mobile number, the stored
        // pin, and the device id from AppUtils.getiIMEI.
        myurl = myurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        // THREAD_POOL_EXECUTOR lets this run in parallel with other AsyncTasks, rather than
        // queueing behind them on the default serial executor.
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
            try {
                // Any failure is turned into an empty response, which onPostExecute then fails to
                // parse.
                response = CustomHttpClient.executeHttpGet(urls[0]).toString();
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // {"Status":"True","Data":{"Balance":"..."}}
                JSONObject jsonObject = new JSONObject(result);
                // A balance is shown only when Status is True, ignoring case and surrounding
                // spaces. Otherwise, or on any parse error, the screen keeps the profile without a
                // balance line.
                if (jsonObject.getString("Status").trim().equalsIgnoreCase("True")) {
                    // Data is read as text and parsed again, which works whether the server sends
                    // it as a nested object or as a JSON string.
                    txtinfo.setText(profile + "\nBalance : ₹ " + new JSONObject(jsonObject.getString("Data")).getString("Balance").trim());
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs first, so this screen leaves the back stack before the home screen opens.
        finish();
        startActivity(new Intent(this, AppUtils.homeScreen(MyProfile.this)));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
