/*
 * Lists the ten most recent transactions of the DMR wallet. onCreate puts the saved mobile number,
 * PIN and device key into the URL, and doRequest shows a progress dialog that cannot be cancelled
 * while a worker thread runs the GET. The thread records whether the call threw and messages a
 * Handler made on the main thread. That Handler shows an error, or parses Data into
 * ModelClassLastTransaction rows for TansAdapterLast. Back always opens HomeScreenActivityDMR.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.ModelClassLastTransaction;
import com.talrino.mobilerecharge.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last transactions of the DMR wallet: AndroidApi.asmx/LastTransaction (as RechargeSpeedActivity
 * lists them) with the wallet marker &Balance=DMR.
 */
public class LastTransActivityDMR extends Activity {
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
        // PageSize=10 limits the reply to ten rows, and Balance=DMR chooses the DMR wallet instead
        // of the main one.
        String theurl = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=10&Balance=DMR";
        final String fnlurl = theurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        try {
            // The GET's own failures are handled on the worker thread. This catch only covers
            // errors in setting up the dialog or starting the thread.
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
        // The dialog moves a quarter of the screen height below its default spot; on a display
        // 1920 pixels tall, that is 480 pixels.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // With cancelling off, the dialog stays until handleMessage dismisses it on either the
        // failure path or the success path.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        Thread th = new Thread() {
            // This stays empty unless the GET returns.
            String res = "";
            // This separates a network exception from a reply that came back but was empty or had
            // no data, so the two get different messages.
            boolean failed = false;

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                // The message is sent after res and failed are set, and handleMessage reads them
                // only when it arrives.
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // The Handler is built while the thread object is constructed on the main thread, so
            // handleMessage runs there and may update the list and dialog.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // On a network failure, the method returns without setting an adapter, so the
                    // list keeps its earlier contents, which are empty on first load.
                    if (failed) {
                        Toast.makeText(LastTransActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                        progressDialog1.dismiss();
                        return;
                    }
                    List<ModelClassLastTransaction> detaillist = new ArrayList<>();
                    try {
                        // one object {Status, Message, Data}; Data holds the transaction array
                        JSONObject json = new JSONObject(res);
                        // Only a case-insensitive "True" after trimming is accepted; any other
                        // Status gives "No Data Found.".
                        if (json.getString("Status").trim().equalsIgnoreCase("True")) {
                            JSONArray jArray = new JSONArray(json.getString("Data").trim());
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject c = jArray.getJSONObject(i);
                                ModelClassLastTransaction task = new ModelClassLastTransaction();
                                task.setRechargeId(c.getString("RechargeId").trim());
                                task.setServiceName(c.getString("ServiceName").trim());
                                task.setMobileNo(c.getString("MobileNo").trim());
                                task.setAmount(c.getString("Amount").trim());
                                task.setStatus(c.getString("Status").trim());
                                task.setCreatedDate(c.getString("CreatedDate").trim());
                                // OperatorId is optional and becomes "NA" when missing; the other
                                // keys throw if absent, and that ends the loop.
                                task.setOperatorId(c.optString("OperatorId", "NA").trim());
                                detaillist.add(task);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This covers a Status other than True, zero rows, and a parse error on the
                    // first row. A parse error on a later row keeps the rows already read.
                    if (detaillist.size() <= 0) {
                        Toast.makeText(LastTransActivityDMR.this, "No Data Found.", Toast.LENGTH_LONG).show();
                    }
                    // The adapter is set even when the list is empty, replacing whatever was shown
                    // before.
                    ListViewcredit.setAdapter(new TansAdapterLast(LastTransActivityDMR.this, detaillist));
                    progressDialog1.dismiss();
                }
            };
        };
        th.start();
    }

    /**
     * Draws one lasttransrownew row per transaction from the list it was given, without copying
     * it.
     */
    public class TansAdapterLast extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ModelClassLastTransaction> detaillist2;

        public TansAdapterLast(Context con, List<ModelClassLastTransaction> detailmode2) {
            detaillist2 = detailmode2;
            inflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the transaction; to get the row, index detaillist2.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            if (view1 == null) {
                // Inflating against the parent without attaching keeps the row layout's
                // parameters; a recycled row has every field rewritten below.
                view1 = inflater.inflate(R.layout.lasttransrownew, viewGroup, false);
            }
            ModelClassLastTransaction mlt = detaillist2.get(i);
            String datetime = mlt.getCreatedDate();
            try {
                // The digits between the last '(' and the last ')' are read as epoch milliseconds.
                // For example, "/Date(1500000000000)/" becomes a date on a 12-hour clock with
                // AM/PM in the device's time zone. If the brackets are missing or the text is not
                // a plain number, the raw text is kept.
                datetime = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(new Date(Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1, datetime.lastIndexOf(")")))));
            } catch (Exception e) {
            }
            ((TextView) view1.findViewById(R.id.textoperatornm)).setText(mlt.getServiceName() + "");
            ((TextView) view1.findViewById(R.id.textdatetime)).setText(datetime + "");
            ((TextView) view1.findViewById(R.id.textmobileno)).setText(mlt.getMobileNo() + "");
            ((TextView) view1.findViewById(R.id.texttransactionid1)).setText("Txn. ID: " + mlt.getOperatorId());
            ((TextView) view1.findViewById(R.id.texttransactionid2)).setText("Recharge ID: " + mlt.getRechargeId());
            ((TextView) view1.findViewById(R.id.textamount)).setText("₹ " + mlt.getAmount());
            ((TextView) view1.findViewById(R.id.textstatus)).setText(mlt.getStatus().toUpperCase() + "");
            // The view returned is the same one that was filled above.
            return view1;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // This wallet's screen always returns to the DMR home, whatever AppUtils.homeScreen would
        // pick.
        Intent i = new Intent(this, HomeScreenActivityDMR.class);
        startActivity(i);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
