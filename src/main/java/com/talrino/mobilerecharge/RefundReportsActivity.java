/*
 * Fetches the refund report for the user stored in preferences and shows it as a scrolling list,
 * one row per refund. onCreate copies the stored username and pin into AppUtils, builds the
 * request URL (a DMR variant when server_pref is 2) and calls doRequest. doRequest blocks the
 * screen with a progress dialog while a worker thread downloads the response. A handler on the
 * main thread then parses the JSON into ModelClassRefund items and binds them through
 * TansAdaptercrdr, or shows an Info dialog when nothing usable came back. The destroyedcrdr flag,
 * set in onDestroy, stops that handler from touching views after the activity is gone.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundReportsActivity extends Activity {

    private ListView ListViewcrdr;
    private ImageView imageViewback;

    /**
     * Same object as this activity, set in onCreate; used as the Context for toasts, dialogs and
     * the adapter.
     */
    private Context contfrgcrdr;

    /**
     * Progress dialog of the latest doRequest call, kept so onDestroy can dismiss it if it is
     * still showing.
     */
    private Dialog pdialogcrdr;
    /**
     * Set true in onDestroy; the response handler checks it and drops a late response, so the list
     * is never built for a finished activity.
     */
    private boolean destroyedcrdr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.refund_statement);
        contfrgcrdr = this;

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);

        // Credentials are copied into AppUtils static fields before the URL is built; with nothing
        // stored they become empty strings and the request is still sent.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        // Defaults to 1 when never saved; only the value 2 switches to the DMR endpoint below, and
        // every other value keeps the plain refund report.
        int serverpref = prefs.getInt("server_pref", 1);
        String url = "https://recharge.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";

        // The three placeholders are filled in the same order for both endpoints; when serverpref
        // is 2 the URL is rebuilt from scratch, so these substitutions are discarded in that case.
        url = url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
        url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        url = url.replaceAll("<imei>", AppUtils.getiIMEI(this));

        if(serverpref == 2){
            url = "https://recharge.example/ReCharge/AndroidApi.asmx/RefundReportDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&Balance=DMR";
            url = url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
            url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            url = url.replaceAll("<imei>", AppUtils.getiIMEI(this));
        }

        // Only failures while setting up and showing the progress dialog reach this catch; network
        // and parse errors happen later on the worker thread and in the handler.
        try {
            doRequest(url);
        } catch (Exception e2) {

            e2.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.",
                    Toast.LENGTH_LONG).show();
        }


        // The back icon finishes this screen and explicitly starts ReportsActivity, exactly as
        // onBackPressed does, so a change to one should be mirrored in the other.
        imageViewback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RefundReportsActivity.this.finish();
                Intent iMain = new Intent(RefundReportsActivity.this,	ReportsActivity.class);
                startActivity(iMain);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

    }


    /**
     * Shows a modal message dialog titled Info with the given text. Back and outside touches do
     * not close it; only its OK or Cancel button does, and both simply dismiss it. The message
     * view scrolls, so long text stays readable.
     */
    private void getInfoDialog22(String msg) {
        final Dialog dialog = new Dialog(contfrgcrdr);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Styling failures are ignored so that the dialog still appears, with the default
        // background and animation.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView txttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txttitle.setText("Info");
        TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        txtmsg.setText(msg);
        txtmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        final Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows a blocking progress dialog, fetches the report on a worker thread, then parses and
     * fills the list on the main thread. The dialog is dismissed at the end of that
     * main-thread step, or when the activity is destroyed.
     */
    private void doRequest(final String url) throws Exception {

        // The progress dialog uses a borderless layout on a transparent background and cannot be
        // cancelled, so the user waits until the handler dismisses it.
        final Dialog pdialog = new Dialog(this,	R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.remove_border_pdialog, null);
        pdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdialog.setContentView(v);
        WindowManager.LayoutParams wmlp = pdialog.getWindow().getAttributes();
        // Offsets the dialog by a quarter of the screen height from its default position; for
        // example, a 1920-pixel-tall display gives y = 480.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;

        pdialog.getWindow().setAttributes(wmlp);
        pdialog.setCancelable(false);
        pdialog.show();
        // Stored in the field so onDestroy can close it; the handler dismisses the same object
        // through the local pdialog.
        pdialogcrdr = pdialog;

        // The Handler below is a field initializer of this Thread subclass, so it is created here
        // on the calling thread and bound to that thread's looper. That is what lets handleMessage
        // update views, so doRequest must be called from the main thread.
        Thread t = new Thread() {
            // response body, read by the handler on the main thread
            String res = "";

            public void run() {

                try {
                    // On any failure res keeps its empty-string initial value, which the handler
                    // treats as having no report.
                    res = CustomHttpClient.executeHttpGet(url);

                    System.out.println(res);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // A message is sent whether the request succeeded or not, so the progress dialog
                // always gets closed; what = 2 is the only code the handler acts on.
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        // If the activity was destroyed first, the response is dropped; its
                        // progress dialog was already dismissed in onDestroy.
                        if (destroyedcrdr) {
                            return;
                        }
                        List<ModelClassRefund> detaillist = new ArrayList<ModelClassRefund>();



                        try {

                            if (res != null && !res.equals("")) {

                                // the response is a single object; wrap it so it parses as an array
                                res="["+res+"]";
                                // After the wrapping the array holds one object, so the loop runs
                                // once; if several objects were present, only the last one's
                                // Status, Message and Data would be kept. A missing key throws and
                                // ends in the catch below.
                                JSONArray jres = new JSONArray(res);
                                String Status="",Message="",Data="";
                                for (int index = 0; index < jres.length(); index++) {
                                    JSONObject jsonObject = jres.getJSONObject(index);
                                    Status=jsonObject.getString("Status").trim();
                                    Message=jsonObject.getString("Message").trim();
                                    Data=jsonObject.getString("Data").trim();
                                }
                                // Any Status other than True (case ignored) shows the server's
                                // Message as a toast and leaves the list empty, which then also
                                // brings up the not-available dialog.
                                if(!Status.equalsIgnoreCase("True")){
                                    detaillist.clear();
                                    Toast.makeText(contfrgcrdr, ""+Message, Toast.LENGTH_LONG).show();
                                }
                                else{

                                    detaillist.clear();
                                    // Data arrives as a JSON array in string form and is parsed a
                                    // second time; each element becomes one list row.
                                    JSONArray jarray = new JSONArray(Data);

                                    for (int index = 0; index < jarray.length(); index++) {

                                        JSONObject jobject = jarray.getJSONObject(index);

                                        ModelClassRefund refund = new ModelClassRefund();

                                        // Every field is read with getString, so a single missing
                                        // key in any record throws, the catch clears the whole
                                        // list, and no rows are shown.
                                        String datetim = jobject.getString("CreditCreatedDate").trim();

                                        String creditAmount = jobject.getString("CreditAmount").trim();
                                        String openingBal = jobject.getString("OpeningBal").trim();
                                        String closingBal = jobject.getString("ClosingBal").trim();
                                        String rechargeType = jobject.getString("RechargeType").trim();
                                        String servname = jobject.getString("ServiceName").trim();
                                        String mobno = jobject.getString("MobileNo").trim();
                                        String amtval = jobject.getString("Amount").trim();
                                        String rechstatus = jobject.getString("Status").trim();
                                        String rechid = jobject.getString("RechargeId").trim();
                                        String userid = jobject.getString("UserName").trim();
                                        String remarkval = jobject.getString("Remark").trim();
                                        String reason = jobject.getString("Reason").trim();

                                        // strip "/Date(...)/" down to the millisecond timestamp
                                        String oldfomat = datetim.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "")
                                                .replace(")", "").replace(" ", "").trim();
                                        String output = oldfomat;
                                        try {
                                            // Only strings longer than 8 characters are treated as
                                            // millisecond timestamps. For example, /Date(0)/
                                            // strips to 0 and is shown as is, while 1000000000000
                                            // is parsed and formatted in the device's default time
                                            // zone. A value carrying an offset, such as 1234-0500,
                                            // fails to parse and is shown as the stripped text.
                                            if (oldfomat.length() > 8) {
                                                try {
                                                    DateFormat newFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                                    try {
                                                        long timeStamp = Long.parseLong(oldfomat);
                                                        Calendar cal = Calendar.getInstance();
                                                        cal.setTimeInMillis(timeStamp);
                                                        output = newFormat.format(cal.getTime());
                                                    } catch (Exception e) {
                                                        // set old format when error occure
                                                        output = oldfomat;
                                                    }
                                                } catch (Exception e) {
                                                    // set old format when error occure
                                                    output = oldfomat;
                                                }
                                            }

                                        } catch (Exception e) {
                                            // set old format when error occure
                                        }


                                        refund.setCreatedDate(output);
                                        refund.setAmount(creditAmount.trim());
                                        refund.setOpenBalance(openingBal.trim());
                                        refund.setCloseBalance(closingBal.trim());
                                        // Joins type, service, number, amount with the rupee sign,
                                        // and status into one summary line separated by dashes.
                                        refund.setRechargeInfo(rechargeType+" - "+servname+" - "+mobno+"- ₹ "+amtval+" - "+rechstatus);
                                        refund.setUserName(userid.trim());
                                        // The remark slot carries RechargeId, and the row displays
                                        // it under the Recharge Id label.
                                        refund.setRemark(rechid.trim());
                                        refund.setReason(reason.trim());

                                        detaillist.add(refund);

                                    }
                                }
                            }

                        } catch (Exception e) {

                            // Any JSON or parse error discards rows collected so far, so a partly
                            // bad response shows no rows rather than a partial list.
                            detaillist.clear();

                        }

                        // Reached for a server-side failure, an empty Data array, an empty
                        // response or a parse error alike; the empty adapter is still set, so the
                        // list is cleared.
                        if (detaillist.size() <= 0) {
                            getInfoDialog22("Refund Report not available.");
                        }
                        TansAdaptercrdr adapter = new TansAdaptercrdr(contfrgcrdr,detaillist);
                        ListViewcrdr.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // Dismissed last, after the list is bound or the info dialog is shown.
                        pdialog.dismiss();

                    }
                }
            };
        };
        t.start();

    }

    @Override
    protected void onDestroy() {
        // The flag is set before dismissing, so a response arriving afterwards is ignored by the
        // handler.
        destroyedcrdr = true;
        if (pdialogcrdr != null && pdialogcrdr.isShowing()) {
            pdialogcrdr.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with the same return to ReportsActivity as the back
        // icon, because ReportsActivity finished itself when it opened this screen.
        RefundReportsActivity.this.finish();
        Intent iMain = new Intent(RefundReportsActivity.this,	ReportsActivity.class);
        startActivity(iMain);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * List adapter over the refund items. It reads the given list directly, and the handler builds
     * a fresh list and sets a new adapter for each response.
     */
    public class TansAdaptercrdr extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private List<ModelClassRefund> detailList2;

        public TansAdaptercrdr(Context context,
                               List<ModelClassRefund> detaillist2) {
            this.context = context;
            this.detailList2 = detaillist2;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detailList2.size();
        }

        /**
         * Returns the position itself rather than the ModelClassRefund; getView reads items
         * straight from the list instead.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Caches a row's views in the row's tag, so findViewById runs only when a row is first
         * inflated.
         */
        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TextView row22;
            public TextView row33;
            public TextView row44;
            public TextView row55;
            public TextView row66;
            public ImageView img00;
            public TextView textCrDrName;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            View row = convertView;
            ViewHolder holder = null;

            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored; otherwise the stored holder is reused.
            if (row == null) {

                row = inflater.inflate(R.layout.refundrptrow, arg2, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) row
                        .findViewById(R.id.textdatetime);
                holder.row11 = (TextView) row
                        .findViewById(R.id.textTxnType);
                holder.row22 = (TextView) row
                        .findViewById(R.id.textUserName);
                holder.row33 = (TextView) row
                        .findViewById(R.id.textPaymentType);
                holder.row44 = (TextView) row
                        .findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) row
                        .findViewById(R.id.textamount);
                holder.row66 = (TextView) row
                        .findViewById(R.id.textRemark);
                holder.textCrDrName = (TextView) row
                        .findViewById(R.id.textCrDrName);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();

            }

            ModelClassRefund topsfuel = detailList2.get(arg0);

            String datetimeval = topsfuel.getCreatedDate();

            holder.row00.setText("" + datetimeval);
            holder.row11.setText("₹ "+topsfuel.getAmount());
            holder.row22.setText("UserName: "+topsfuel.getUserName());

            holder.row33.setText("Recharge Info: "+topsfuel.getRechargeInfo());
            holder.row44.setText("Opening: ₹ "+topsfuel.getOpenBalance());
            holder.row55.setText("Closing: ₹ "+topsfuel.getCloseBalance());
            holder.row66.setText("Recharge Id: "+topsfuel.getRemark());
            // A Reason equal to the text null (what getString returns for a JSON null) or an empty
            // string hides the Reason line. Visibility is set in both branches because a recycled
            // row may still carry the state of a previous item.
            if(topsfuel.getReason().equalsIgnoreCase("null") || topsfuel.getReason().length()<=0)
            {
                holder.textCrDrName.setVisibility(View.GONE);
                holder.textCrDrName.setText("Reason: "+topsfuel.getReason());
            }
            else
            {
                holder.textCrDrName.setVisibility(View.VISIBLE);
                holder.textCrDrName.setText("Reason: "+topsfuel.getReason());
            }

            return row;

        }

    }

}
