/*
 * Fetches the user's assured-device list once, when the screen is created, and shows one row per
 * device. onCreate copies the saved username and pin from default shared preferences into AppUtils
 * static fields, fills the URL placeholders and calls doRequest. doRequest shows a blocking
 * progress dialog and runs the GET on a new thread. That thread signals a Handler on the main
 * thread, which reads the Status flag, parses the Data array into WarrentyBean objects and gives
 * them to WarrentyAdapter. Back finishes this screen and opens whatever activity class
 * AppUtils.homeScreen picks for this context.
 */
package com.talrino.mobilerecharge;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Oye assure: the user's assured (warranty-covered) devices, from AndroidApi.asmx/WarrentyList,
 * one WarrentyBean a row.
 */
public class oyeassure extends Activity {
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
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        // These AppUtils fields are static and shared with other screens. A missing preference
        // gives an empty string, so the URL then carries PinNo= with no value.
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        String theurl = "https://api.example/ReCharge/AndroidApi.asmx/WarrentyList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        final String fnlurl = theurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(this));
        // Network failures never reach this catch: they happen on the worker thread and arrive
        // through the handler as message 1.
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
        // Not cancellable, so only the handler's dismiss calls close the dialog, on both the error
        // and the parse paths.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        // The worker thread only performs the blocking GET and stores res before sending its
        // message, so the handler reads a finished response.
        Thread th = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 1 means the request threw, so the handler shows an error and skips
                    // parsing.
                    grpmessageHandler2.sendEmptyMessage(1);
                    return;
                }
                // Any code other than 1, here 2, leads to parsing.
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // Built by the thread object's field initializer, which runs inside doRequest on the
            // main thread. The Handler therefore binds to the main looper, and handleMessage may
            // touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        progressDialog1.dismiss();
                        Toast.makeText(oyeassure.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Starts empty, so a failed parse or a false Status leaves zero rows.
                    List<WarrentyBean> detaillist = new ArrayList<>();
                    try {
                        // one object {Status, Message, Data}; Data holds the assured devices
                        JSONObject json = new JSONObject(res);
                        // The comparison trims and ignores case, so True, true and TRUE all pass.
                        // Any other Status skips the loop, and the empty list then triggers No
                        // Data Found. Message is never read.
                        if (json.getString("Status").trim().equalsIgnoreCase("True")) {
                            // Data is read as text and parsed as a second JSON document, so it
                            // must hold a JSON array.
                            JSONArray jArray = new JSONArray(json.getString("Data").trim());
                            // A missing key throws from getString, and the catch below keeps the
                            // rows already added. For example, with four devices where the third
                            // lacks OwnerName, two rows are shown.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                WarrentyBean wb = new WarrentyBean();
                                wb.setProduct(jo.getString("Product").trim());
                                wb.setProductbrand(jo.getString("Productbrand").trim());
                                wb.setModalNo(jo.getString("ModalNo").trim());
                                wb.setOwnerName(jo.getString("OwnerName").trim());
                                wb.setDeviceSerialNo(jo.getString("DeviceSerialNo").trim());
                                wb.setPurchasedate(jo.getString("Purchasedate").trim());
                                wb.setWarrentyStartDate(jo.getString("WarrentyStartDate").trim());
                                wb.setWarrentyCost(jo.getString("WarrentyCost").trim());
                                detaillist.add(wb);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter is still set with the empty list, so the ListView shows no rows
                    // and the toast explains why.
                    if (detaillist.size() <= 0) {
                        Toast.makeText(oyeassure.this, "No Data Found.", Toast.LENGTH_LONG).show();
                    }
                    ListViewcredit.setAdapter(new WarrentyAdapter(oyeassure.this, detaillist));
                    // Dismissed after the adapter is set, so the rows are bound before the dialog
                    // disappears.
                    progressDialog1.dismiss();
                }
            };
        };
        th.start();
    }

    public class WarrentyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<WarrentyBean> detaillist2;

        /**
         * Keeps a reference to the given list, with no copy, so getCount and getView read exactly
         * what the handler built.
         */
        public WarrentyAdapter(Context con, List<WarrentyBean> detailmode2) {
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
            // only otherwise. Both text views are rewritten on every call, so no earlier row's
            // text remains.
            if (view1 == null) {
                view1 = inflater.inflate(R.layout.screen_row, viewGroup, false);
            }
            // The title reads brand, product, then the model in brackets, for example Acme Phone
            // (X1). The detail lists owner, serial, purchase date, start date and cost.
            WarrentyBean wb = detaillist2.get(i);
            ((TextView) view1.findViewById(R.id.txtrowtitle)).setText(wb.getProductbrand() + " " + wb.getProduct() + " (" + wb.getModalNo() + ")");
            ((TextView) view1.findViewById(R.id.txtrowdetail)).setText("Owner : " + wb.getOwnerName() + "\nSerial No : " + wb.getDeviceSerialNo()
                    + "\nPurchased : " + wb.getPurchasedate() + "   Assured from : " + wb.getWarrentyStartDate()
                    + "\nCost : ₹ " + wb.getWarrentyCost());
            return view1;
        }
    }

    @Override
    public void onBackPressed() {
        // This screen is finished before the next one starts. The transition call follows
        // startActivity so the slide animation applies to this switch.
        finish();
        Intent intent = new Intent(oyeassure.this, AppUtils.homeScreen(oyeassure.this));
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
