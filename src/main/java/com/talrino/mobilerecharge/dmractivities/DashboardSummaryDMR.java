/*
 * Fetches the user's recharge totals and shows counts and amounts for successful, pending, failed
 * and overall recharges. onCreate builds a progress dialog the user cannot cancel, fills the login
 * values into dashboardBaseUrl and starts GetDashboardDetails. That task's onPreExecute shows the
 * dialog, doInBackground fetches the URL, and onPostExecute dismisses the dialog and fills the
 * four text views. The protected dashboardBaseUrl and backScreen fields let a subclass reuse the
 * flow with another endpoint and return screen.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import org.json.JSONObject;

public class DashboardSummaryDMR extends Activity {
    private ImageView imageViewback;
    private Context contcomlist;
    private Dialog progressDialog1;
    private String dashboardurl = "";
    // what DashboardSummary (the main wallet's dashboard) sets
    protected String dashboardBaseUrl = AppUtils.DASHBOARDDETAILSURLDMR;
    protected Class<?> backScreen = HomeScreenActivityDMR.class;
    private TextView success;
    private TextView pending;
    private TextView failed;
    /**
     * Despite its name, this view shows the overall totals, taken from TotalRechargeCount and
     * TotalAmount.
     */
    private TextView refund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_screen);
        contcomlist = this;


        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        success = (TextView) findViewById(R.id.success);
        pending = (TextView) findViewById(R.id.pending);
        failed = (TextView) findViewById(R.id.failed);
        refund = (TextView) findViewById(R.id.refund);

        progressDialog1=new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
        View view2= LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog,null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Copies the saved login into static AppUtils fields; unset values become empty strings.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        // Must run after the preferences are read above and before the task starts, because
        // doInBackground reads dashboardurl from this field.
        dashboardurl = dashboardBaseUrl.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", AppUtils.getiIMEI(this));

        GetDashboardDetails getComlist = new GetDashboardDetails();
        // Runs on the parallel pool rather than AsyncTask's default serial queue, so other queued
        // tasks do not delay it.
        getComlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i=new Intent(DashboardSummaryDMR.this,backScreen);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, backScreen));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private class GetDashboardDetails extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1.show();
        }
        @Override
        protected String doInBackground(Void... params)
        {
            String jsonStr = "";
            try{
                jsonStr = CustomHttpClient.executeHttpGet(dashboardurl);
            }catch(Exception e){}
            return jsonStr;
        }
        @Override
        protected void onPostExecute(String result)
        {
            progressDialog1.dismiss();
            // Replies of two characters or fewer, such as an empty string or {}, are reported as
            // network errors.
            if(result.length()>2)
            {
                String retail = "0\n₹ 0.0";
                String failR = "0\n₹ 0.0";
                String pendR = "0\n₹ 0.0";
                String succR = "0\n₹ 0.0";

                String successRechargeCount = "";
                String successAmountTotal = "";

                String pendingRechargeCount = "";
                String pendingAmountTotal = "";

                String failRechargeCount = "";
                String failAmountTotal = "";

                String refundRechargeCount = "";
                String refundAmountTotal = "";
                JSONObject jsonObj;
                try
                {
                    jsonObj = new JSONObject(result);
                    // All eight keys under Data must be present; a missing one throws, shows the
                    // load error and returns with the views unchanged.
                    JSONObject jsonData = jsonObj.getJSONObject("Data");


                    successRechargeCount = jsonData.getString("SuccessRechargeCount");
                    successAmountTotal = jsonData.getString("SuccessAmountTotal");

                    pendingRechargeCount = jsonData.getString("PendingRechargeCount");
                    pendingAmountTotal = jsonData.getString("PendingAmountTotal");

                    failRechargeCount = jsonData.getString("FailRechargeCount");
                    failAmountTotal = jsonData.getString("FailAmountTotal");

                    refundRechargeCount = jsonData.getString("TotalRechargeCount");
                    refundAmountTotal = jsonData.getString("TotalAmount");

                    succR = successRechargeCount+"\n₹ "+successAmountTotal;
                    pendR = pendingRechargeCount+"\n₹ "+pendingAmountTotal;
                    failR = failRechargeCount+"\n₹ "+failAmountTotal;
                    // E.g. a count of 12 and an amount of 350.0 give "12\n₹ 350.0", shown on two
                    // lines.
                    retail = refundRechargeCount+"\n₹ "+refundAmountTotal;
                }
                catch (Exception e)
                {
                    Toast.makeText(contcomlist,"Sorry!! Unable To Load Details. Please Try Again.",Toast.LENGTH_SHORT).show();
                    return;
                }

                success.setText(succR);
                pending.setText(pendR);
                failed.setText(failR);
                refund.setText(retail);
            }else
                Toast.makeText(contcomlist,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
        }
    }
}
