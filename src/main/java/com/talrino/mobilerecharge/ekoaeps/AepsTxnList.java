/*
 * Fetches the signed-in user's transaction list once, when the screen is created, and shows one
 * row per transaction. onCreate copies the saved username and pin from default shared preferences
 * into AppUtils static fields, fills the URL placeholders and calls doRequest. doRequest shows a
 * blocking progress dialog and runs the GET on a new thread. That thread signals a Handler on the
 * main thread, which parses the JSON array into ModelClassAEPSTxn objects and gives them to
 * TansAdapterAEPSTxn. Back, from either the system button or the back image, finishes this screen
 * and opens HomeScreenActivity.
 */
package com.talrino.mobilerecharge.ekoaeps;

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
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AEPS transactions: the user's AEPS cash withdrawals from Ekoaeps.asmx/TransactionList, one
 * ModelClassAEPSTxn a row.
 */
public class AepsTxnList extends Activity {
    /**
     * Gets its adapter only once, from the handler, after the response has been parsed.
     */
    private ListView ListViewcredit;
    private ImageView imageViewback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credittrans_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewcredit = (ListView) findViewById(R.id.ListViewcredit);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // These AppUtils fields are static and shared with other screens. A missing preference
        // gives an empty string, so the URL then carries MobileNo= with no value.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        String theurl = "https://recharge.service.example/ReCharge/Ekoaeps.asmx/TransactionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        final String fnlurl = theurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        // Network failures never reach this catch: they happen on the worker thread and are
        // reported through the handler. This catch covers only exceptions raised while doRequest
        // runs on this thread.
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
        // A quarter of the screen height, for example 480 px on a 1920 px tall display, shifts the
        // dialog window away from its default position.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // Not cancellable, so the user cannot close it with back. Only the handler's dismiss calls
        // close it, on both the error path and the parse path.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        // The worker thread only does the blocking GET. It stores res before sending its message,
        // so the handler always reads a finished response.
        Thread th = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 1 tells the handler the request threw, so it shows an error and skips
                    // parsing.
                    grpmessageHandler2.sendEmptyMessage(1);
                    return;
                }
                // Any code other than 1, here 2, sends the handler down the parse path.
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // Built by the thread object's field initializer, which runs inside doRequest on the
            // main thread. The Handler therefore binds to the main looper, and handleMessage may
            // touch the dialog and the ListView.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        progressDialog1.dismiss();
                        Toast.makeText(AepsTxnList.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Starts empty, so a reply that fails to parse at once leaves zero rows.
                    List<ModelClassAEPSTxn> detaillist = new ArrayList<>();
                    try {
                        // a bare array, as Ekoaeps.asmx/GetOnboardUserList answers
                        JSONArray mainArr = new JSONArray(res);
                        // getString throws when a key is missing, and the catch below keeps the
                        // rows already added. For example, with three objects where the second
                        // lacks TxId, one row is shown. A reply that is not a JSON array throws at
                        // once and leaves the list empty.
                        for (int i = 0; i < mainArr.length(); i++) {
                            JSONObject sub = mainArr.getJSONObject(i);
                            ModelClassAEPSTxn md = new ModelClassAEPSTxn();
                            md.setId(sub.getString("Id").trim());
                            md.setUserCode(sub.getString("UserCode").trim());
                            md.setDealerName(sub.getString("DealerName").trim());
                            md.setMobileNo(sub.getString("MobileNo").trim());
                            md.setAmount(sub.getString("Amount").trim());
                            md.setShopName(sub.getString("ShopName").trim());
                            md.setSenderName(sub.getString("SenderName").trim());
                            md.setTxId(sub.getString("TxId").trim());
                            md.setMerchantName(sub.getString("MerchantName").trim());
                            md.setTransactionDate(sub.getString("TransactionDate").trim());
                            md.setBankReffNo(sub.getString("BankReffNo").trim());
                            md.setAddharNumber(sub.getString("AddharNumber").trim());
                            md.setTransactionStatus(sub.getString("TransactionStatus").trim());
                            md.setTransactionComment(sub.getString("TransactionComment").trim());
                            detaillist.add(md);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter is still set with the empty list, so the ListView shows no rows
                    // and the toast explains why.
                    if (detaillist.size() <= 0) {
                        Toast.makeText(AepsTxnList.this, "No Data Found.", Toast.LENGTH_LONG).show();
                    }
                    ListViewcredit.setAdapter(new TansAdapterAEPSTxn(AepsTxnList.this, detaillist));
                    // Dismissed only after the adapter is in place, so the rows are already bound
                    // when the dialog disappears.
                    progressDialog1.dismiss();
                }
            };
        };
        th.start();
    }

    /**
     * Keeps a reference to the list it is given, with no copy, so getCount and getView read the
     * list the handler built.
     */
    public class TansAdapterAEPSTxn extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ModelClassAEPSTxn> detaillist2;

        public TansAdapterAEPSTxn(Context con, List<ModelClassAEPSTxn> detailmode2) {
            detaillist2 = detailmode2;
            inflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            // A recycled row is reused when the ListView passes one, and screen_row is inflated
            // only when none is passed. Both text views are overwritten on every call, so no text
            // from an earlier row remains.
            if (view1 == null) {
                view1 = inflater.inflate(R.layout.screen_row, viewGroup, false);
            }
            // The title joins status, amount and mobile number, so Success with amount 500 shows
            // as Success - ₹ 500 - followed by the number. The detail text stacks date, ids,
            // sender, shop and comment on separate lines.
            ModelClassAEPSTxn md = detaillist2.get(i);
            ((TextView) view1.findViewById(R.id.txtrowtitle)).setText(md.getTransactionStatus() + " - ₹ " + md.getAmount() + " - " + md.getMobileNo());
            ((TextView) view1.findViewById(R.id.txtrowdetail)).setText(md.getTransactionDate()
                    + "\nTxn ID : " + md.getTxId() + "   Bank Ref : " + md.getBankReffNo()
                    + "\nSender : " + md.getSenderName() + "   Aadhaar : " + md.getAddharNumber()
                    + "\n" + md.getShopName() + " (" + md.getDealerName() + ")"
                    + "\n" + md.getTransactionComment());
            return view1;
        }
    }

    @Override
    public void onBackPressed() {
        // This screen is finished before home is started. The transition call follows
        // startActivity so the slide animation applies to this switch.
        finish();
        Intent intent = new Intent(AepsTxnList.this, HomeScreenActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
