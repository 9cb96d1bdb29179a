/*
 * Lists each downline user's outstanding amount. onCreate builds the request URL from the saved
 * credentials, and doRequest shows a progress dialog that cannot be cancelled, then starts a
 * worker thread for the GET. The thread hands its reply to a Handler, which turns each Data row
 * into a two-line string and fills the ListView. Because the Handler is created while the thread
 * object is built on the main thread, its handleMessage runs on the main thread and may touch
 * views. Back opens the home screen picked by AppUtils.homeScreen.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outstanding of the downline: each child's outstanding amount, from
 * AndroidApi.asmx/GetDownlineOutstandingList (with no Cid: every child).
 */
public class OutstandingDownlineActivity extends Activity {
    private ListView ListViewcredit;
    private ImageView imageViewback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credittrans_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewcredit = (ListView) findViewById(R.id.ListViewcredit);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        // The trailing Cid= parameter is sent with no value.
        String theurl = "https://portal.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=";
        final String fnlurl = theurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        // Network errors are caught inside the worker thread. This catch only covers failures
        // while building or showing the dialog or starting the thread.
        try {
            doRequest(fnlurl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void doRequest(final String fnlurl) throws Exception {
        final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View view2 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // The offset moves the dialog a quarter of the screen height below its default spot; on a
        // display 1920 pixels tall, y is 480.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // With cancelling off, only handleMessage can close the dialog, and it does so on every
        // path.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        Thread th = new Thread() {
            // res starts empty, so a failed GET hands "" to the parser, which throws and leaves
            // the list empty.
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent whether or not the GET succeeded; handleMessage does not
                // look at the message's what value.
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // The Handler is a field of the Thread subclass, so it is created on the thread that
            // runs doRequest (the main thread) and binds to that thread's looper.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    List<String> detaillist = new ArrayList<>();
                    try {
                        // one object {Status, Data}; Data holds one row per downline user
                        JSONObject json = new JSONObject(res);
                        // Only a case-insensitive "True" after trimming counts; any other Status
                        // gives an empty list.
                        if (json.getString("Status").trim().equalsIgnoreCase("True")) {
                            JSONArray jArray = new JSONArray(json.getString("Data").trim());
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                // For UserName "Shop1", MobileNo "9000000000" and Outstatding
                                // "250", the row reads "Shop1 (9000000000)", with "Outstanding : ₹
                                // 250" on a second line.
                                detaillist.add(jo.getString("UserName").trim() + " (" + jo.getString("MobileNo").trim() + ")\nOutstanding : ₹ " + jo.getString("Outstatding").trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The list is empty when the request failed, the status was not True, Data had
                    // no rows, or parsing failed on the first row. If parsing fails on a later
                    // row, the rows already added are still shown.
                    if (detaillist.size() <= 0) {
                        Toast.makeText(OutstandingDownlineActivity.this, "Outstanding not available.", Toast.LENGTH_LONG).show();
                    }
                    // The adapter is set even when the list is empty, which clears earlier rows;
                    // each string goes into txtrowtitle of screen_row.
                    ListViewcredit.setAdapter(new ArrayAdapter<String>(OutstandingDownlineActivity.this, R.layout.screen_row, R.id.txtrowtitle, detaillist));
                    // The dialog is dismissed only after the list is in place.
                    progressDialog1.dismiss();
                }
            };
        };
        th.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(OutstandingDownlineActivity.this, AppUtils.homeScreen(OutstandingDownlineActivity.this));
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
