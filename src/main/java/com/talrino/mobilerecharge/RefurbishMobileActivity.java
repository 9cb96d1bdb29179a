/*
 * Books a refurbishment of a customer's mobile from a form. A tap on submit checks the fields in
 * order and stops at the first bad one with a toast. If all pass, it starts SendRefurbish, which
 * gathers the form in onPreExecute on the main thread and posts it in the background. The server's
 * reply text, or an error message, is then shown as a toast. Back finishes the screen and opens
 * the home screen chosen by AppUtils.homeScreen.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

/**
 * Refurbish Green Mobile: books a refurbishment of a customer's mobile. The form is posted to
 * APIAndroid.aspx with Cmd RefurbishMobile, as BaseActivity posts its Saral Rozgar form (Cmd
 * MobSecurity), and the reply text is shown.
 */
public class RefurbishMobileActivity extends Activity {
    /**
     * The form fields are kept as fields so that SendRefurbish can read them when the task starts.
     */
    private EditText edtrefname, edtrefmobile, edtrefmodel, edtrefaddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refurbish_screen);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        edtrefname = findViewById(R.id.edtrefname);
        edtrefmobile = findViewById(R.id.edtrefmobile);
        edtrefmodel = findViewById(R.id.edtrefmodel);
        edtrefaddress = findViewById(R.id.edtrefaddress);
        Button btnrefsubmit = findViewById(R.id.btnrefsubmit);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        // These credentials are sent as Mob and pin. If none were saved, empty strings are posted.
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        btnrefsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and model need at least two characters after trimming. The mobile number
                // needs exactly ten characters, with length checked but not digits. Address is not
                // checked and may be empty.
                if (edtrefname.getText().toString().trim().length() < 2) {
                    Toast.makeText(RefurbishMobileActivity.this, "Invalid Name", Toast.LENGTH_LONG).show();
                } else if (edtrefmobile.getText().toString().trim().length() != 10) {
                    Toast.makeText(RefurbishMobileActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                } else if (edtrefmodel.getText().toString().trim().length() < 2) {
                    Toast.makeText(RefurbishMobileActivity.this, "Invalid Mobile Model", Toast.LENGTH_LONG).show();
                } else {
                    // A new task is created for each valid tap, since an AsyncTask can run only
                    // once.
                    new SendRefurbish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class SendRefurbish extends AsyncTask<Void, Void, String> {
        /**
         * Filled in onPreExecute, before doInBackground runs, and read only by doInBackground.
         */
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so this is where the EditText values can be
            // read before the background step starts.
            nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
            nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
            nameValuePairs.add(new BasicNameValuePair("Cmd", "RefurbishMobile"));
            nameValuePairs.add(new BasicNameValuePair("Name", edtrefname.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("MobileNo", edtrefmobile.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("Model", edtrefmodel.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("Address", edtrefaddress.getText().toString().trim()));
            // The device key from AppUtils.getiIMEI is sent as ApiAuthKey, the same way the GET
            // screens send it.
            nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
            nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(RefurbishMobileActivity.this)));
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                // The post is sent as form fields; any exception becomes an empty reply.
                response = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or blank reply counts as a failed request. Anything else is the server's
            // own message.
            if ((result == null) || result.trim().equals("")) {
                Toast.makeText(RefurbishMobileActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
            } else {
                // The trimmed reply is shown as given, with no check of whether the booking
                // succeeded.
                Toast.makeText(RefurbishMobileActivity.this, result.trim(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes first so that back does not return to this form.
        finish();
        startActivity(new Intent(this, AppUtils.homeScreen(RefurbishMobileActivity.this)));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
