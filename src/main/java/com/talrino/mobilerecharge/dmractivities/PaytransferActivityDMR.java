/*
 * Runs a screen that sends a transfer of DMR balance to a 10-digit mobile number and lets the user
 * pick that number from their tree of child accounts. onCreate loads the logged-in mobile number
 * and PIN from default preferences into static AppUtils fields, and every request URL built later
 * reads them, so it must run first. Proceed builds a "TFR" text message, createConfirmDialog shows
 * it with the PIN starred, and CONFIRM sends it through doRequest, which shows the reply and calls
 * showBalance. The child button fetches a child list on a worker thread and shows it in a
 * searchable dialog backed by ChildAdapter. Each fetch posts its reply to a Handler on the main
 * thread, which parses the JSON and updates dialogs there.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.ChildBean;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form widgets as fields so that the click listeners set up in onCreate can read and
 * clear them.
 */
public class PaytransferActivityDMR extends Activity {

    private ImageView imageViewback;
    private TextView textuserbalance;
    private EditText rechedtmobile, rechedtamount;
    private Button rechbtnchild, rechbtnphbook, rechbtnproceed, rechbtnproceedcancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytransfer_screen);

        imageViewback = findViewById(R.id.imageViewback);
        textuserbalance = findViewById(R.id.textuserbalance);
        rechedtmobile = findViewById(R.id.rechedtmobile);
        rechbtnchild = findViewById(R.id.rechbtnchild);
        rechbtnphbook = findViewById(R.id.rechbtnphbook);
        rechedtamount = findViewById(R.id.rechedtamount);
        rechbtnproceed = findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = findViewById(R.id.rechbtnproceedcancel);

        // Both values default to empty strings when the preferences hold no login, and the
        // requests are then built with empty mobile and PIN parts.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These static fields are shared with every URL built in this class, including the one in
        // DownloadBal, so they are refreshed each time the screen is created.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        // Mobile input is capped at 10 characters and amount at 8, so the proceed check for
        // exactly 10 digits only has to reject shorter numbers.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // The phonebook button is hidden, so the mobile number comes from typing or from the child
        // picker.
        rechbtnphbook.setVisibility(View.GONE);

        rechbtnchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserId and UserMobileNo are left empty here, while doRequestChildTree fills them
                // with the chosen child's id and mobile to fetch the next level down.
                String urlh = new String("https://recharge.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(PaytransferActivityDMR.this));
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaytransferActivityDMR.this);
                String userType = prefs.getString("ut_type", "");
                String userName = prefs.getString("un_name", "");
                // The preference value is matched without regard to case and mapped to a level:
                // admin 4, masterdistributor 3, distributor 2, dealer 1. ChildAdapter shows its
                // drill-down button only while this level is above 1.
                if (userType.toLowerCase().equalsIgnoreCase("admin")) {
                    try {
                        doRequestChild(urlh, rechedtmobile, 4, AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                    } catch (Exception e) {
                    }
                } else if (userType.toLowerCase().equalsIgnoreCase("masterdistributor")) {
                    try {
                        doRequestChild(urlh, rechedtmobile, 3, AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                    } catch (Exception e) {
                    }

                } else if (userType.toLowerCase().equalsIgnoreCase("distributor")) {
                    try {
                        doRequestChild(urlh, rechedtmobile, 2, AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                    } catch (Exception e) {
                    }

                } else if (userType.toLowerCase().equalsIgnoreCase("dealer")) {
                    try {
                        doRequestChild(urlh, rechedtmobile, 1, AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        doRequestChild(urlh, rechedtmobile, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                    } catch (Exception e) {
                    }
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a number padded with spaces still counts as 10
                // characters if its digits do.
                String mobileno = rechedtmobile.getText().toString().trim();
                String amt = rechedtamount.getText().toString().trim();
                // Checks run in order: mobile length first, then amount. Only the first failure is
                // reported, and the amount's value is not checked beyond being non-empty.
                if (mobileno.length() != 10) {
                    Toast.makeText(PaytransferActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (amt.length() <= 0) {
                    Toast.makeText(PaytransferActivityDMR.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else {
                    // Example: mobile 9876543210, amount 500 and PIN 1234 give "TFR 9876543210 500
                    // 1234". The recipient travels inside this text, not as a URL parameter.
                    String message = "TFR " + mobileno + " " + amt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    // The fields are cleared before the confirm dialog opens, so pressing its
                    // cancel button leaves the form empty.
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    createConfirmDialog(message);
                }

            }
        });
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechedtmobile.setText("");
                rechedtamount.setText("");
            }
        });
        // Back arrow does the same as the system back key: it closes this screen, opens the home
        // screen and plays the backward slide animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(PaytransferActivityDMR.this, HomeScreenActivityDMR.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        // Fills the balance label as soon as the screen opens; doRequest calls it again after each
        // transfer reply.
        showBalance();
    }

    /**
     * Fetches the logged-in user's direct children and shows them in a picker whose transfer
     * button writes the chosen mobile into rechedtmobile2. usertyp is the level from onCreate, and
     * mobileNo and username form the picker title.
     */
    private void doRequestChild(String murl, final EditText rechedtmobile2, final int usertyp, final String mobileNo, final String username) throws Exception {

        final Dialog progressDialog1;
        // The progress dialog is built on the calling (main) thread and shown before the worker
        // starts, so it covers the whole request.
        progressDialog1 = new Dialog(PaytransferActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
        View vi = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature must come before setContentView, because the platform refuses
        // window features once content has been added.
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(vi);
        WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        int y1 = metrics1.heightPixels;
        // Shifts the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        params1.y = y1 / 4;
        progressDialog1.getWindow().setAttributes(params1);
        // Not cancelable, so the user cannot dismiss it; only the Handler dismisses it once a
        // reply or failure arrives.
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        // The Handler field below is set up when this Thread object is constructed, which is on
        // the main thread. Its messages are therefore handled there, where the dialogs may be
        // touched.
        new Thread() {
            String url = murl, res = "";

            public void run() {
                try {

                    // On failure res is reset to an empty string, which the handler treats as "no
                    // children".
                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                // The message is sent only after res is assigned, so the handler reads the
                // finished reply.
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                grpmessageHandler2.sendMessage(m);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        List<ChildBean> Newtempdata = new ArrayList<ChildBean>();
                        // An empty or null reply produces an empty list and the "Child not
                        // available." dialog below.
                        if (res == null || res.equals("")) {
                            Newtempdata.clear();
                        } else {
                            try {
                                // Wraps the reply in brackets so that a single JSON object parses
                                // as a one-element array, e.g. {"Status":"True","Data":"[...]"}
                                // becomes [{"Status":"True","Data":"[...]"}].
                                res = "[" + res + "]";
                                JSONArray jArray = new JSONArray(res);
                                String st = "", data = "";
                                // If the array has several objects, only the last one's Status and
                                // Data are kept.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = jArray.getJSONObject(i);
                                    st = json.getString("Status").trim();
                                    data = json.getString("Data").trim();
                                }
                                // Any Status other than True, compared without case, leaves the
                                // list empty.
                                if (st.equalsIgnoreCase("True")) {
                                    Newtempdata.clear();
                                    // The text of Data is parsed again, here as a JSON array with
                                    // one object per child.
                                    jArray = new JSONArray(data);
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        ChildBean tdata = new ChildBean();
                                        tdata.setUserId(jObject.getString("UserId").trim());
                                        tdata.setUserName(jObject.getString("UserName").trim());
                                        tdata.setFirstName(jObject.getString("FirstName").trim());
                                        tdata.setLastName(jObject.getString("LastName").trim());
                                        tdata.setMobileNo(jObject.getString("MobileNo").trim());
                                        // A missing DmrBalance shows as "0" instead of dropping
                                        // the row.
                                        try {
                                            tdata.setBalance(jObject.getString("DmrBalance").trim());
                                        } catch (Exception e) {
                                            tdata.setBalance("0");
                                        }
                                        Newtempdata.add(tdata);
                                    }
                                } else {
                                    Newtempdata.clear();
                                }
                            } catch (Exception e) {
                                Newtempdata.clear();
                            }
                        }

                        // All failure paths end here with an empty list, so the user gets one
                        // message whatever the cause.
                        if (Newtempdata.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {
                            final Dialog viewDialog = new Dialog(PaytransferActivityDMR.this);
                            // The full-screen picker dims the screen behind it and uses the same
                            // no-title rule as the progress dialog.
                            viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewDialog1 = mInflater.inflate(R.layout.contactsearchh, null);
                            viewDialog.setContentView(viewDialog1);
                            viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }
                            viewDialog.show();
                            final TextView texttitle110 = (TextView) viewDialog1.findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) viewDialog1.findViewById(R.id.EditText01);
                            final Button btnhghtariff = (Button) viewDialog1.findViewById(R.id.rechbtnhghtariff);
                            final ListView ListView01 = (ListView) viewDialog1.findViewById(R.id.ListView01);

                            EditText01.setText("");
                            texttitle110.setText(mobileNo + " - " + username);
                            // The same list is passed as both the displayed list and the full list
                            // that the filter searches. The filter replaces only the displayed
                            // reference, so the full list stays intact for later searches.
                            final ChildAdapter adapterChild = new ChildAdapter(PaytransferActivityDMR.this, Newtempdata, Newtempdata, rechedtmobile2, viewDialog, usertyp);
                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();
                            // Search runs only when the button is pressed, not on each keystroke.
                            btnhghtariff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String str = EditText01.getText().toString().trim();
                                    if (str.length() <= 0) {
                                        // An empty box sends the "-" sentinel, which RecordFilter
                                        // reads as "show everything".
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(str);
                                    }
                                }
                            });
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Same flow and parsing as doRequestChild, but it asks for the children of one chosen account.
     * ChildAdapter calls it with the already reduced level, the child's id and mobile, and its
     * user name, which becomes the new picker title.
     */
    private void doRequestChildTree(final EditText rechedtmobile244, final int usertyp, String uidmain, String mobileNo, final String username) throws Exception {

        final Dialog progressDialog1;
        progressDialog1 = new Dialog(PaytransferActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
        View vi = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(vi);
        WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        int y1 = metrics1.heightPixels;
        params1.y = y1 / 4;
        progressDialog1.getWindow().setAttributes(params1);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        new Thread() {
            String res = "";

            public void run() {
                try {

                    // The URL is built on the worker thread, and here UserId and UserMobileNo are
                    // filled with the selected child's id and mobile.
                    res = CustomHttpClient.executeHttpGet(new String("https://recharge.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<uid>", uidmain).replaceAll("<umob>", mobileNo).replaceAll("<imei>", AppUtils.getiIMEI(PaytransferActivityDMR.this)));

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                grpmessageHandler2.sendMessage(m);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        List<ChildBean> Newtempdata = new ArrayList<ChildBean>();
                        // Same rules as doRequestChild: an empty reply, a Status other than True
                        // or bad JSON all lead to "Child not available.".
                        if (res == null || res.equals("")) {
                            Newtempdata.clear();
                        } else {
                            try {
                                res = "[" + res + "]";
                                JSONArray jArray = new JSONArray(res);
                                String st = "", data = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = jArray.getJSONObject(i);
                                    st = json.getString("Status").trim();
                                    data = json.getString("Data").trim();
                                }
                                if (st.equalsIgnoreCase("True")) {
                                    Newtempdata.clear();
                                    jArray = new JSONArray(data);
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        ChildBean tdata = new ChildBean();
                                        tdata.setUserId(jObject.getString("UserId").trim());
                                        tdata.setUserName(jObject.getString("UserName").trim());
                                        tdata.setFirstName(jObject.getString("FirstName").trim());
                                        tdata.setLastName(jObject.getString("LastName").trim());
                                        tdata.setMobileNo(jObject.getString("MobileNo").trim());
                                        try {
                                            tdata.setBalance(jObject.getString("DmrBalance").trim());
                                        } catch (Exception e) {
                                            tdata.setBalance("0");
                                        }
                                        Newtempdata.add(tdata);
                                    }
                                } else {
                                    Newtempdata.clear();
                                }
                            } catch (Exception e) {
                                Newtempdata.clear();
                            }
                        }

                        if (Newtempdata.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {
                            final Dialog viewDialog = new Dialog(PaytransferActivityDMR.this);
                            viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewDialog1 = mInflater.inflate(R.layout.contactsearchh, null);
                            viewDialog.setContentView(viewDialog1);
                            viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }
                            viewDialog.show();
                            final TextView texttitle110 = (TextView) viewDialog1.findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) viewDialog1.findViewById(R.id.EditText01);
                            final Button btnhghtariff = (Button) viewDialog1.findViewById(R.id.rechbtnhghtariff);
                            final ListView ListView01 = (ListView) viewDialog1.findViewById(R.id.ListView01);

                            EditText01.setText("");
                            texttitle110.setText(mobileNo + " - " + username);
                            // The new picker writes into the same mobile field, so choosing a
                            // grandchild fills the main form just as a direct child does.
                            final ChildAdapter adapterChild = new ChildAdapter(PaytransferActivityDMR.this, Newtempdata, Newtempdata, rechedtmobile244, viewDialog, usertyp);
                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();
                            btnhghtariff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String str = EditText01.getText().toString().trim();
                                    if (str.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(str);
                                    }
                                }
                            });
                        }
                    }
                }
            };
        }.start();
    }


    /**
     * Sends the confirmed transfer text and shows the server's reply. mobileNo is the logged-in
     * user's number, used as the sender, while the recipient is inside message.
     */
    private void doRequest(String mobileNo, String message) throws Exception {

        final Dialog progressDialog1;
        progressDialog1 = new Dialog(PaytransferActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
        View vi = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(vi);
        WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        int y1 = metrics1.heightPixels;
        params1.y = y1 / 4;
        progressDialog1.getWindow().setAttributes(params1);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        new Thread() {
            // res starts empty and a failed request leaves it so, which the handler turns into the
            // fallback text.
            String res = "";

            public void run() {
                try {
                    // Only message is URL-encoded, so its spaces become '+'. The fixed suffix asks
                    // for the DMR balance type.
                    String url = new String("https://recharge.example/ReCharge/APIs.aspx?") + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", mobileNo).replaceAll("<imei>", AppUtils.getiIMEI(PaytransferActivityDMR.this)) + "&Balance=DMR";
                    res = CustomHttpClient.executeHttpGet(url);
                    System.out.println("res" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                grpmessageHandler2.sendMessage(m);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        // The reply is trimmed only for this check, so a reply of spaces alone
                        // also gets the fallback text.
                        if (res == null || res.trim().equals("")) {
                            res = "Transfer request could not be completed or its status is unknown. Please check your transaction report before trying again.";
                        }
                        // Each HTML line break in the reply becomes a newline with a dashed
                        // separator, so several result lines read as separate blocks in the info
                        // dialog.
                        String data = res.replace("</br>", "\n------------------------\n");
                        res = data;
                        getInfoDialog(res);
                        // Reloads the balance after every reply, including the fallback case,
                        // since a transfer may have gone through even when the reply was lost.
                        showBalance();
                    }
                }
            };
        }.start();
    }

    /**
     * Builds the balance URL from the shared static login fields and the device key, then fetches
     * it off the main thread.
     */
    private void showBalance() {
        String cfwdurl = new String("https://recharge.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(this));
        new DownloadBal().execute(cfwdurl);
    }

    /**
     * Fetches the balance in doInBackground and updates textuserbalance in onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String response = "";
            // showBalance passes one URL; if several were passed, only the last reply would be
            // returned.
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        protected void onPostExecute(String result) {
            // An empty reply, a Status other than True or a parse error all leave the label
            // showing its previous value.
            if (result != null && !result.equals("")) {
                // Same bracket wrapping as the child list, so a single JSON object reply parses as
                // a one-element array.
                result = "[" + result + "]";
                try {
                    JSONArray jArray = new JSONArray(result);
                    String status = "", data = "";

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        status = json_data.getString("Status").trim();
                        data = json_data.getString("Data").trim();
                    }

                    if (status.equalsIgnoreCase("True")) {
                        String balance = "";
                        // Here Data is treated as one object and wrapped too, e.g.
                        // {"Balance":"150.00"} becomes [{"Balance":"150.00"}] and the label shows
                        // 150.00.
                        data = "[" + data + "]";
                        jArray = new JSONArray(data);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            balance = json_data.getString("Balance").trim();
                        }
                        textuserbalance.setText("" + balance);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows the transfer text for confirmation and sends it only when CONFIRM is pressed; cancel
     * just closes the dialog, and no request is made.
     */
    private void createConfirmDialog(String message) {
        final Dialog dialog1 = new Dialog(this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView texttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        texttitle.setText("Confirm Details");

        String masked = "";
        // Builds one star per PIN character, e.g. a 4-digit PIN gives "****".
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
            masked += "*";
        }

        // The PIN is hidden on screen only; the request still carries the full message.
        String maskedMessage = AppUtils.maskTrailingPin(message, masked);

        TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(maskedMessage);
        // Not cancelable, so the user must choose CONFIRM or cancel.
        dialog1.setCancelable(false);
        final Button btnok = (Button) dialog1.findViewById(R.id.BTN_OK1);
        btnok.setText("CONFIRM");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the unmasked message; doRequest returns as soon as its worker starts,
                    // so the dialog closes while the request is still running.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e) {
                    // Only errors thrown while starting the request reach this toast; failures of
                    // the HTTP call itself show up as the fallback reply.
                    e.printStackTrace();
                    Toast.makeText(PaytransferActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog1.dismiss();
            }
        });
        final Button btncancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Shows message in the same custom dialog layout under an "Info" title; both buttons only
     * close it.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog1 = new Dialog(this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView texttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        texttitle.setText("Info");

        TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(message);
        // Makes the message view scroll, since transfer replies joined with separators can be
        // taller than the dialog.
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);
        final Button btnok = (Button) dialog1.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        final Button btncancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Instead of returning to whatever was below, it closes this screen and starts the home screen
     * with the backward slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent back_intent = new Intent(this, HomeScreenActivityDMR.class);
        startActivity(back_intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }


    /**
     * Lists child accounts in the picker dialog. Each row's transfer button writes the child's
     * mobile into the target field and closes the dialog. Its child button, shown only for levels
     * above 1, opens the next level through doRequestChildTree. A RecordFilter narrows the rows by
     * a search string.
     */
    public class ChildAdapter extends BaseAdapter {
        /**
         * Level of the account that owns this list; it decides whether child buttons appear and is
         * reduced by one before each drill-down.
         */
        private int usertyp;
        private Dialog viewDialog112344;
        private EditText rechedtmobile244;
        private Activity activity;
        /**
         * Rows currently displayed; RecordFilter swaps this reference for its result list.
         */
        private List<ChildBean> items;
        private LayoutInflater inflater;
        private Filter fRecords;
        /**
         * Full list as fetched; filtering always searches this, so a new search is not limited by
         * the previous one.
         */
        private List<ChildBean> items22;

        public ChildAdapter(Activity activity, List<ChildBean> items, List<ChildBean> items22, final EditText rechedtmobile244, final Dialog viewDialog112344, int usertyp) {
            this.activity = activity;
            this.items = items;
            this.usertyp = usertyp;
            this.items22 = items22;
            this.viewDialog112344 = viewDialog112344;
            this.rechedtmobile244 = rechedtmobile244;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the displayed rows, so after a filter it is the number of matches.
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, and inflates a new row only the
            // first time.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.childtreelistrow, null);
            final TextView texttitle = (TextView) convertView.findViewById(R.id.spinnerTarget1);
            final Button transbtn = (Button) convertView.findViewById(R.id.btntransfer);
            final Button chilbtn = (Button) convertView.findViewById(R.id.btnchild);
            // Rows are bound straight from items by position.
            final ChildBean childv = items.get(i);

            String text = childv.getUserName() + " (" + childv.getFirstName() + " " + childv.getLastName() + ")";
            // Each row shows three lines, e.g. "ravi (Ravi Kumar)", then the mobile, then the DMR
            // balance.
            texttitle.setText(text + "\n" + childv.getMobileNo() + "\n" + childv.getBalance());

            // Example: an admin list has level 4, so child buttons show; drilling gives 3, then 2,
            // both with buttons, and the next list at 1 hides them.
            if (usertyp > 1) {
                chilbtn.setVisibility(View.VISIBLE);
            } else {
                chilbtn.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind, because recycled rows would otherwise keep
            // the listener of an earlier row's child.
            transbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobileNo = childv.getMobileNo();
                    rechedtmobile244.setText("" + mobileNo);
                    viewDialog112344.dismiss();
                }
            });
            chilbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The level is reduced before the fetch, so the next picker is built with the
                    // child's level, not this one.
                    usertyp--;
                    String mobileNo = childv.getMobileNo();
                    String uidmain = childv.getUserId();
                    String username = childv.getUserName();
                    // The current picker is closed first; the fetch opens a new one with its own
                    // progress dialog.
                    viewDialog112344.dismiss();
                    try {
                        doRequestChildTree(rechedtmobile244, usertyp, uidmain, mobileNo, username);
                    } catch (Exception e) {
                    }
                }
            });
            return convertView;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence cs) {
                FilterResults fRslts = new FilterResults();
                // A null string or the "-" sentinel returns the full list, so an empty search box
                // restores every row.
                if (cs != null && !cs.equals("-")) {
                    List<ChildBean> filterlist = new ArrayList<ChildBean>();
                    for (ChildBean g : items22) {
                        // Case-insensitive substring match on user name, first name, last name or
                        // mobile; e.g. "98" keeps every child whose mobile contains 98.
                        if (g.getUserName().toUpperCase().contains(cs.toString().toUpperCase()) || g.getFirstName().toUpperCase().contains(cs.toString().toUpperCase()) || g.getLastName().toUpperCase().contains(cs.toString().toUpperCase()) || g.getMobileNo().toUpperCase().contains(cs.toString().toUpperCase())) {
                            filterlist.add(g);
                        }
                    }
                    fRslts.values = filterlist;
                    fRslts.count = filterlist.size();
                } else {
                    fRslts.values = items22;
                    fRslts.count = items22.size();
                }
                return fRslts;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                if (results.count == 0) {
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
