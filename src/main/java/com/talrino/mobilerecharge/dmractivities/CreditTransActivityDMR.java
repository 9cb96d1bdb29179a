/*
 * Loads the signed-in user's wallet credit history from the server and shows it as a scrolling
 * list. onCreate fills the mobile number, PIN and device id into listUrl and calls doRequest.
 * doRequest shows a progress dialog the user cannot cancel and fetches the list on a worker
 * thread. The reply comes back through a Handler, which parses the Status/Data envelope into
 * ModelClassCrDr rows for TansAdaptercrdr. The protected fields let a subclass point the same flow
 * at another list URL, JSON key and return screen. The destroyed flag stops a late reply from
 * touching the screen after onDestroy.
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
import com.talrino.mobilerecharge.ModelClassCrDr;
import com.talrino.mobilerecharge.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditTransActivityDMR extends Activity {
    private ListView ListViewcredit;
    private ImageView imageViewback;
    // what DebitTransActivityDMR and the credit/debit report screens set for their lists
    protected String listUrl = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/CreditListDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
    /**
     * Used twice: as the JSON key read from each row and as the label printed before that value,
     * so a row shows e.g. "DebitUserName : <value>".
     */
    protected String creditDebitUserName = "DebitUserName";
    /**
     * Screen started on leaving by the back arrow or the back key; this activity finishes itself
     * first.
     */
    protected Class<?> backScreen = HomeScreenActivityDMR.class;
    /**
     * Set in onDestroy and checked by the reply handler, so a response that arrives after the
     * screen is gone does no UI work.
     */
    private boolean destroyed = false;
    /**
     * Progress dialog of the latest doRequest, kept so onDestroy can dismiss it if the reply has
     * not arrived yet.
     */
    private Dialog activeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credittrans_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewcredit = (ListView)findViewById(R.id.ListViewcredit);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the saved login in static AppUtils fields before the URL is built; missing
        // preferences give empty strings, which go into the query unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO=pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN=pref.getString("pin","");
        String theurl = listUrl;
        // Fills the placeholders of listUrl; replaceAll swaps every occurrence, so a placeholder
        // used twice is filled twice.
        final String fnlurl = new String(theurl).replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        { try {
            // Failures of the network call itself never reach this catch; they are caught on the
            // worker thread and reported by the handler.
            doRequest(fnlurl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        }
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting backScreen keeps this screen off the back stack
                // beneath it.
                finish();
                Intent i=new Intent(CreditTransActivityDMR.this,backScreen);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });


    }


    /**
     * Shows the progress dialog, then runs the GET off the UI thread; unless the activity is
     * destroyed first, the handler always rebuilds the list and dismisses the dialog, whether the
     * call failed, returned nothing or parsed.
     */
    private void doRequest(String fnlurl) throws Exception {
        Dialog progressDialog1;
        progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View view2 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);

        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // Not cancelable, so the user cannot close it and use the list before the reply arrives.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        activeDialog = progressDialog1;
        Thread th = new Thread() {
            // Written by the worker thread before it sends the message and read by the handler
            // after delivery; stays empty when the call fails.
            String res = "";
            boolean failed = false;

            @Override
            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(fnlurl);

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }

                // Sends what = 2 to the handler whatever the outcome; the handler never reads the
                // "text" extra.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            // Created in a field initializer, so it is built while new Thread() runs on the UI
            // thread and binds to that thread's looper; handleMessage therefore runs on the UI
            // thread and may touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The dialog is left alone here too, since onDestroy has already dismissed it.
                    if (destroyed) {
                        return;
                    }
                    if (msg.what == 2) {
                        // A failed call still falls through with res empty, so below the list is
                        // cleared and the dialog dismissed.
                        if (failed) {
                            Toast.makeText(CreditTransActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                        List<ModelClassCrDr> detaillist = new ArrayList<>();
                        String mStatusResult = "";
                        String dataResult = "";
                        if (res != null) {
                            if (!res.equalsIgnoreCase("")) {

                                try {
                                    // the response is a single object; wrap it so it parses as an array
                                    res = "[" + res + "]";
                                    // For a reply {"Status":"True","Data":"[...]"} the loop runs
                                    // once and keeps Status and Data; Data is read as text and
                                    // parsed again below.
                                    JSONArray jarrInfo = new JSONArray(res);
                                    for (int i = 0; i < jarrInfo.length(); i++) {
                                        JSONObject json_data = jarrInfo.getJSONObject(i);
                                        mStatusResult = json_data.getString("Status").trim();
                                        dataResult = json_data.getString("Data").trim();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // After a parse error mStatusResult stays empty, so no rows
                                    // are built and an empty list is shown.
                                    Toast.makeText(CreditTransActivityDMR.this, "Could not read the server response.", Toast.LENGTH_LONG).show();
                                }
                                // Any status other than True, compared case-insensitively, leaves
                                // the list empty without a message.
                                if (mStatusResult.equalsIgnoreCase("True")) {

                                    try {
                                        JSONArray jarrInfo = new JSONArray(dataResult);
                                        for (int i = 0; i < jarrInfo.length(); i++) {
                                            ModelClassCrDr detail = new ModelClassCrDr();
                                            JSONObject json_data = jarrInfo.getJSONObject(i);

                                            // Each listed key must exist in every row; a missing
                                            // one throws and ends the loop, keeping the rows
                                            // already added.
                                            detail.setAmount(json_data.getString("Amount").trim());
                                            detail.setCurrentAmount(json_data.getString("CurrentAmount").trim());
                                            detail.setRemark(json_data.getString("Remark").trim());
                                            detail.setUserName(json_data.getString("UserName").trim());
                                            detail.setRechargeId(json_data.getString("RechargeId").trim());
                                            detail.setCreditTypeName(json_data.getString("CreditTypeName").trim());
                                            detail.setPaymentTypeName(json_data.getString("PaymentTypeName").trim());
                                            detail.setCreatedDate(json_data.getString("CreatedDate").trim());
                                            detail.setCreditDebitUserName(json_data.getString(creditDebitUserName).trim());
                                            detaillist.add(detail);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // A new adapter is set on each reply, replacing whatever the list showed
                        // before.
                        TansAdaptercrdr tansAdaptercrdr = new TansAdaptercrdr(CreditTransActivityDMR.this, detaillist);
                        ListViewcredit.setAdapter(tansAdaptercrdr);
                        tansAdaptercrdr.notifyDataSetChanged();


                        progressDialog1.dismiss();
                    }
                }
            };
        };

        th.start();
    }

    /**
     * Binds each ModelClassCrDr to a creditdebitrownew row and recycles row views through
     * ViewHolder tags; as an inner class it reads the activity's creditDebitUserName for the
     * label.
     */
    public class TansAdaptercrdr extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<ModelClassCrDr> detaillist2;

        public TansAdaptercrdr(Context con, List<ModelClassCrDr> detailmode2) {
            context = con;
            detaillist2 = detailmode2;
            inflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row model; code that needs the model must index the
            // list itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates the row and looks up its views only for a new row; a recycled view reuses
            // the holder stored in its tag.
            if (view1 == null) {
                view1 = inflater.inflate(R.layout.creditdebitrownew, viewGroup, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) view1.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) view1.findViewById(R.id.textTxnType);
                holder.row22 = (TextView) view1.findViewById(R.id.textUserName);
                holder.row33 = (TextView) view1.findViewById(R.id.textPaymentType);
                holder.row44 = (TextView) view1.findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) view1.findViewById(R.id.textamount);
                holder.row66 = (TextView) view1.findViewById(R.id.textRemark);
                holder.textCrDrName = (TextView) view1.findViewById(R.id.textCrDrName);


                view1.setTag(holder);
            } else {

                holder = (ViewHolder) view1.getTag();
            }

            ModelClassCrDr detailmode2 = detaillist2.get(i);
            String dateTime = detailmode2.getCreatedDate();
            // the date comes as "/Date(millis...)/"; take the part inside the parentheses
            String a = dateTime.substring(dateTime.lastIndexOf("(") + 1, dateTime.lastIndexOf(")"));
            // E.g. "/Date(1700000000000)/" yields "1700000000000", which is read as epoch
            // milliseconds.
            long dv = Long.valueOf(a);
            Date df = new java.util.Date(dv);
            // Formats in the device's default time zone, with a 12-hour clock and an AM/PM marker.
            String vv = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(df).toString();

            holder.row00.setText("" + vv);
            holder.row11.setText(detailmode2.getCreditTypeName() + " (" + detailmode2.getPaymentTypeName() + ")");
            holder.row22.setText("" + detailmode2.getUserName());
            holder.textCrDrName.setText(creditDebitUserName + " : " + detailmode2.getCreditDebitUserName());
            holder.row33.setText("ID:" + detailmode2.getRechargeId());
            holder.row44.setText("CurrAmt: ₹ " + detailmode2.getCurrentAmount());
            holder.row55.setText("₹ " + detailmode2.getAmount());
            // Hides the remark when it is empty or the literal text null; the text is still set,
            // so a recycled row never shows an old remark.
            if (!detailmode2.getRemark().equalsIgnoreCase("null") && detailmode2.getRemark().length() > 0) {
                holder.row66.setVisibility(View.VISIBLE);
                holder.row66.setText("" + detailmode2.getRemark());
            } else {
                holder.row66.setVisibility(View.GONE);
                holder.row66.setText("" + detailmode2.getRemark());
            }

            return view1;
        }

        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TextView row22;
            public TextView row33;
            public TextView row44;
            public TextView row55;
            public TextView row66;
            public TextView textCrDrName;
            public ImageView img00;


        }


    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is dismissed, so a reply that arrives afterwards is ignored by the
        // handler.
        destroyed = true;
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back arrow: finish, open backScreen, then play the backward slide.
        finish();
        Intent i = new Intent(this, backScreen);
        startActivity(i);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
