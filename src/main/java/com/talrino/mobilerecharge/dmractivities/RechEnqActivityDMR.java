/*
 * Takes a mobile number from the user and shows the server's search reply for it. onCreate loads
 * the saved username and pin into shared AppUtils fields. Each tap on the search button checks the
 * number, builds the request URL from those fields and starts a DownloadEnq task. The task runs
 * the GET off the main thread, and onPostExecute either writes the reply into txtenqresult or
 * shows a toast. Back, from the system button or the back image, closes this screen and opens
 * HomeScreenActivityDMR.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;

/**
 * Recharge Enquiry on the DMR wallet: the recharges made to a mobile number, by the command
 * srcmob <mobile> <pin> through APIs.aspx with &Balance=DMR (as PaytransferActivityDMR sends TFR).
 */
public class RechEnqActivityDMR extends Activity {
    /**
     * Kept as a field because DownloadEnq writes into it after the reply arrives, long after
     * onCreate has returned.
     */
    private TextView txtenqresult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechenq_screen);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        final EditText edtenqmobile = findViewById(R.id.edtenqmobile);
        Button btnenqsearch = findViewById(R.id.btnenqsearch);
        txtenqresult = findViewById(R.id.txtenqresult);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once at creation. A missing preference gives an empty string, which the click
        // handler then puts into the URL unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        btnenqsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edtenqmobile.getText().toString().trim();
                // Only the character count after trim is checked, so exactly 10 characters pass. A
                // number typed with a space in the middle has 11 and is rejected before any
                // request is made.
                if (mobile.length() != 10) {
                    Toast.makeText(RechEnqActivityDMR.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    return;
                }
                // URLEncoder.encode later turns the two spaces of this message into +, so the
                // command, number and pin reach the server as one query value.
                String message = "srcmob " + mobile + " " + AppUtils.RECHARGE_REQUEST_PIN;
                String url = new String("https://recharge.example/ReCharge/APIs.aspx?") + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(RechEnqActivityDMR.this)) + "&Balance=DMR";
                // Cleared first so an earlier result does not stay on screen while the new request
                // runs.
                txtenqresult.setText("");
                // Each tap starts its own task on the shared pool, so taps made before a reply
                // arrives can run side by side.
                new DownloadEnq().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class DownloadEnq extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                // Any failure, including a null reply that throws at toString, ends as an empty
                // string, which onPostExecute reports as an error.
                response = CustomHttpClient.executeHttpGet(urls[0]).toString();
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Whitespace-only replies count as empty too, since the check runs on trimmed text.
            // Otherwise each * becomes a space and the text is rendered as HTML, so A*100<br>B*200
            // shows as two lines, A 100 and B 200.
            if ((result == null) || result.trim().equals("")) {
                Toast.makeText(RechEnqActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
            } else {
                // records are separated by <br>; the fields of one record by *
                txtenqresult.setText(Html.fromHtml(result.trim().replace("*", " ")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This screen is finished before home is started. The transition call comes after
        // startActivity so the slide animation applies to this switch.
        finish();
        startActivity(new Intent(this, HomeScreenActivityDMR.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
