/*
 * Shows the signed-in user's KYC record and its status, and leads to the KYC editor. onCreate
 * copies the saved mobile number and PIN into AppUtils and puts them into the UserKycDetails URL.
 * It shows a placeholder status and starts DownloadKyc on the thread pool. DownloadKyc fetches the
 * reply off the main thread, then replaces the placeholder in onPostExecute with a status derived
 * from two flags plus the stored fields. The edit button and back both finish this screen before
 * opening the next one.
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
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * KYC page the home screens open while KYC is not done or pending: shows the KYC the user has
 * submitted (ActivityKYCEdit's androidapi.asmx/UserKycDetails) with its status, and opens
 * ActivityKYCEdit to complete it.
 */
public class ActivityKYCComplete extends Activity {
    /**
     * Written twice: once in onCreate with the placeholder, and again by DownloadKyc.onPostExecute
     * on the main thread once a reply parses.
     */
    private TextView txtkycdetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_complete);

        ImageView imageViewback = findViewById(R.id.imageViewback);
        Button btnkycedit = findViewById(R.id.btnkycedit);
        txtkycdetails = findViewById(R.id.txtkycdetails);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Shared statics that the URL below is built from; both become empty strings when nothing
        // has been saved under these keys.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
        // This text stays on screen whenever the fetch fails or the reply lacks any field read
        // below.
        txtkycdetails.setText("KYC Status : Not done");

        String actualurl = "https://recharge-api.example/ReCharge/androidapi.asmx/UserKycDetails?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
        actualurl = actualurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
        actualurl = actualurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        actualurl = actualurl.replaceAll("<imei>", AppUtils.getiIMEI(this));
        // Runs on the thread-pool executor, not the default serial one, so this fetch does not
        // wait behind other AsyncTasks queued in the app.
        new DownloadKyc().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, actualurl);

        btnkycedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first takes this screen off the back stack, so it is not left under
                // the editor.
                finish();
                startActivity(new Intent(ActivityKYCComplete.this, ActivityKYCEdit.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class DownloadKyc extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                // Any failure (timeout, connection error) falls through to the empty string
                // returned below.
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
                // one object with the fields ActivityKYCEdit reads
                JSONObject jdata = new JSONObject(result.trim());
                // Pending is the fallback. IsVerified "TRUE" gives Verified, because the check
                // ignores case. IsVerified "false" with IsRejected "true" gives Rejected. Both
                // false gives Pending. A missing key makes getString throw, which skips the update
                // below.
                String status = "Pending";
                if (jdata.getString("IsVerified").equalsIgnoreCase("true")) {
                    status = "Verified";
                } else if (jdata.getString("IsRejected").equalsIgnoreCase("true")) {
                    status = "Rejected";
                }
                // Every getString here throws if its key is absent, so the text is replaced in
                // full or not at all, never partly.
                txtkycdetails.setText("KYC Status : " + status
                        + "\nName : " + jdata.getString("UserName")
                        + "\nMobile No : " + jdata.getString("MobileNo")
                        + "\nAadhaar No : " + jdata.getString("AadhaarNo")
                        + "\nPAN No : " + jdata.getString("PanNo")
                        + "\nGST No : " + jdata.getString("GstNo")
                        + "\nOther No : " + jdata.getString("OtherNo")
                        + "\nRemark : " + jdata.getString("Remark"));
            } catch (Exception e) {
                // Reached for an empty reply as well, since new JSONObject("") throws, leaving the
                // "Not done" placeholder.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // AppUtils.homeScreen chooses the home from server_pref first and then ut_type, so back
        // returns to whichever home fits this user.
        startActivity(new Intent(this, AppUtils.homeScreen(ActivityKYCComplete.this)));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
