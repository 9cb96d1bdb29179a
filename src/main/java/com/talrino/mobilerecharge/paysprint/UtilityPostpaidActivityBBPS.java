/*
 * Lets the user pay a postpaid mobile bill. The user enters or picks a 10-digit number, and an
 * operator lookup selects the spinner entry. An optional bill fetch fills in the name and amount.
 * Proceed builds a text command, which is confirmed in a dialog and then sent. Each network call
 * runs on a worker thread or AsyncTask and hands its result to the UI thread through a Handler or
 * onPostExecute, which dismisses any progress dialog and updates views. The static
 * AppUtils.RECHARGE_REQUEST_MOBILENO and RECHARGE_REQUEST_PIN fields are loaded in onCreate and
 * read by every request builder afterwards.
 */
package com.talrino.mobilerecharge.paysprint;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomAdapter;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in the view fields below and in the static AppUtils login fields; onCreate
 * builds everything fresh and does not read savedInstanceState beyond passing it to super.
 */
public class UtilityPostpaidActivityBBPS extends Activity {
    private ListView ListViewlast;
    private TextView textuserbalance;
    private EditText rechedtmobile, rechedtname, rechedtamount;
    private Button utbtncustinfo, rechbtnproceed, rechbtnproceedcancel;
    private Button rechbtnphbookcust;
    private ImageView imageViewback;
    private Spinner rechspinoperator;
    /**
     * Drawable ids matched by index to ppProviderArray; both hold seven entries, and index 0 is
     * the placeholder, which is why each check treats spinner position 0 as no operator chosen.
     */
    private final Integer[] ppProviderArrayImages = {R.drawable.selectopt,
            R.drawable.vodafon_rgh, R.drawable.idea_logo,
            R.drawable.airtel_rgh, R.drawable.bsnl_rgh,
            R.drawable.mtnl_logo, R.drawable.rel_jio};
    /**
     * Labels shown in the spinner and also used as the operator value in requests: the bill fetch
     * and the BP command both send the selected label text itself.
     */
    private final String[] ppProviderArray = {"Select Operator...",
            "Vodafone", "Idea", "Airtel", "BSNL", "MTNL",
            "RelianceJio"};
    /**
     * Working arrays that back the spinner adapter; menuItemsoperatorHome is also used to map
     * lookup replies and adapter taps back to spinner positions.
     */
    private String[] menuItemsoperatorHome = new String[]{};
    private Integer[] mThumbIdsfinaloperator = new Integer[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilitypostpaidbbps_screen);
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechedtname = (EditText) findViewById(R.id.rechedtname);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);
        // The stored login number and PIN are copied into static AppUtils fields before any
        // request is built; missing keys give empty strings, and showBalance at the end of
        // onCreate and every later request read them from there.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        String[] items1 = ppProviderArray;
        mThumbIdsfinaloperator = ppProviderArrayImages;
        // menuItemsoperatorHome becomes the array the spinner adapter shows, so a spinner position
        // indexes it directly in every handler below.
        menuItemsoperatorHome = AppUtils.arrayToString(items1).split(",");
        CustomAdapter adapter = new CustomAdapter(this, R.layout.spinner,
                menuItemsoperatorHome, mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rechspinoperator.setSelection(0);
        rechedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires the operator lookup each time an edit leaves the text at exactly 10
                // characters, including edits inside an already full number and text set by the
                // contact picker; any other length does nothing.
                if (s.length() == 10) {
                    getOperator(s + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fetches bill details for the entered number and selected operator, shows them in a
        // dialog, and copies the name and amount into the form.
        utbtncustinfo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final String accno = rechedtmobile.getText().toString().trim();
                int selectedOperatorIndex = rechspinoperator
                        .getSelectedItemPosition();
                final String opp = menuItemsoperatorHome[selectedOperatorIndex];
                // The fetch needs a 10-character account number and a real operator (position
                // above 0); each failing check shows a toast and sends nothing.
                if (accno.length() != 10) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Invalid Mobile Number.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (selectedOperatorIndex == 0) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Please Select Operator.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Operator label and account number are URL-encoded before substitution into the
                // query template; the device key from AppUtils.getiIMEI is inserted as returned.
                final String url = "https://api.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter="
                        .replaceAll("<optr>", URLEncoder.encode(opp))
                        .replaceAll("<imei>", AppUtils.getiIMEI(UtilityPostpaidActivityBBPS.this))
                        .replaceAll("<accno>", URLEncoder.encode(accno));
                final ProgressDialog progressDialog = ProgressDialog.show(UtilityPostpaidActivityBBPS.this,
                        "Sending Request!!!", "Please Wait...");
                // The Handler is built in a field initializer, which runs on the UI thread while
                // this anonymous Thread is constructed, so handleMessage runs on the main thread
                // and may touch views; run() only does the network call and stores the body in
                // resp.
                new Thread() {
                    String resp = "";
                    Message response = Message.obtain();
                    private Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 2:
                                    progressDialog.dismiss();
                                    // An empty body, including the one set after a failed call,
                                    // shows the not-available toast instead of a dialog.
                                    if (!resp.equalsIgnoreCase("")) {
                                        try {
                                            // Wrapping the body in brackets turns a single JSON
                                            // object into a one-element array, so the loop runs
                                            // once per object and opens one dialog each.
                                            resp = "[" + resp + "]";
                                            JSONArray jA1 = new JSONArray(resp);
                                            for (int y = 0; y < jA1.length(); y++) {
                                                JSONObject jo1 = jA1.getJSONObject(y);
                                                String status = "", error = "";
                                                try {
                                                    status = jo1.getString("status").trim();
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    error = jo1.getString("message").trim();
                                                } catch (Exception e) {
                                                }
                                                String amount = "", name = "", duedate = "",
                                                        billdate = "";
                                                // Bill fields are read only when status is the text
                                                // "true" in any case; otherwise the dialog still
                                                // opens with blank fields and only the message as
                                                // the remark. A missing key leaves just that field
                                                // empty.
                                                if (status.equalsIgnoreCase("true")) {
                                                    try {
                                                        name = jo1.getString("name").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        amount = jo1.getString("amount").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        duedate = jo1.getString("duedate").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        billdate = jo1.getString("billdate").trim();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                final Dialog dialog = new Dialog(UtilityPostpaidActivityBBPS.this);
                                                dialog.getWindow();
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                                        LayoutParams.MATCH_PARENT);
                                                try {
                                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                } catch (Exception e) {
                                                }
                                                // Unlike the payment dialogs this one can be closed
                                                // by back or outside touch as well as the close
                                                // button.
                                                dialog.setCancelable(true);
                                                TextView textcustinfottl = (TextView) dialog
                                                        .findViewById(R.id.textcustinfottl);
                                                TextView textdthoperator = (TextView) dialog
                                                        .findViewById(R.id.textdthoperator);
                                                TextView textdthcustname = (TextView) dialog
                                                        .findViewById(R.id.textdthcustname);
                                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                TextView textdthmonthrech = (TextView) dialog
                                                        .findViewById(R.id.textdthmonthrech);
                                                TextView textdthbalance = (TextView) dialog
                                                        .findViewById(R.id.textdthbalance);
                                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                TextView textdthnextrech = (TextView) dialog
                                                        .findViewById(R.id.textdthnextrech);
                                                Button textdthcustclose = (Button) dialog
                                                        .findViewById(R.id.textdthcustclose);
                                                // The dialog's DTH-named views are reused for bill
                                                // data: monthrech holds the amount, balance the bill
                                                // date, status the due date and nextrech the remark.
                                                textcustinfottl.setText("Customer Info");
                                                textdthoperator.setText(accno + " - " + opp);
                                                textdthcustname.setText("Name : " + name);
                                                textdthmonthrech.setText("Bill Amount : "
                                                        + amount.replace("\u00a0", "").replace(",", ""));
                                                textdthbalance.setText("Bill Date : " + billdate);
                                                textdthplan.setText("");
                                                textdthstatus.setText("Due Date : " + duedate);
                                                textdthnextrech.setText("Rmk : " + error);
                                                // The fetched name goes into the form so the Proceed
                                                // check on an empty name passes without typing.
                                                rechedtname.setText(name.trim() + "");
                                                // Example: amount "Rs. 1,234.50" is shown as "Bill
                                                // Amount : Rs. 1234.50", while the amount field gets
                                                // "1234.50" after commas, non-breaking spaces and
                                                // "Rs." are removed and the rest trimmed.
                                                rechedtamount.setText(amount.replace("\u00a0", "").replace(",", "")
                                                        .replace("Rs.", "").trim() + "");
                                                textdthcustclose.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        } catch (Exception e) {
                                            // A body that is not valid JSON lands here and shows
                                            // the same not-available toast as an empty one.
                                            e.printStackTrace();
                                            Toast.makeText(UtilityPostpaidActivityBBPS.this, "Customer Info Not Available",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(UtilityPostpaidActivityBBPS.this, "Customer Info Not Available",
                                                Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    };

                    @Override
                    public void run() {
                        try {
                            // what is set to 2 before the call so the handler's only case runs
                            // whether the request succeeds or throws; sendMessage sits outside the
                            // try, so the progress dialog is dismissed on every path.
                            response.what = 2;
                            System.out.println("url=" + url);
                            resp = CustomHttpClient.executeHttpGet(url);
                            System.out.println("oper==" + resp);
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            response.setData(b);
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            response.setData(b);
                            e.printStackTrace();
                            resp = "";
                        }
                        handler.sendMessage(response);
                    }
                }.start();
            }
        });
        // Caps the amount field at 8 characters.
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        rechbtnphbookcust.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the contact picker limited to phone entries; request code 5 is the value
                // onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });
        // Validates the form, builds the BP payment command and opens the confirmation dialog;
        // nothing is sent until CONFIRM is pressed there.
        rechbtnproceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mblno = rechedtmobile.getText().toString().trim();
                String amount = rechedtamount.getText().toString().trim();
                String name = rechedtname.getText().toString().trim();
                int selectedOperator = rechspinoperator.getSelectedItemPosition();
                // Checks run in this order: operator, amount, number length, name; the first
                // failure shows its toast and stops.
                if (selectedOperator == 0) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Invalid Operator.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (amount.length() <= 0) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Invalid Amount.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (mblno.length() != 10) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Invalid Postpaid Mobile Number.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (name.length() <= 0) {
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Invalid Consumer Name.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    double amt = Double.parseDouble(amount);
                    // Compares the amount with the balance text that DownloadBal writes at the top
                    // of the screen; an amount larger than that balance stops with a toast.
                    double bal = Double.parseDouble(textuserbalance.getText().toString().trim());
                    if (bal >= amt) {
                    } else {
                        Toast.makeText(UtilityPostpaidActivityBBPS.this,
                                "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                } catch (Exception e) {
                }
                // Example: Airtel, number 9876543210, name "Ram Kumar", amount 500 gives "BP
                // Airtel 9876543210-NA-NA-Ram_Kumar-9876543210 500 " followed by the PIN;
                // replacing spaces in the name keeps it from adding extra space-separated parts.
                String operatorCode = menuItemsoperatorHome[selectedOperator];
                // Bill payment command: BP <operator> <number>-NA-NA-<name>-<number> <amount> <pin>
                final String message = "BP " + operatorCode + " " + mblno + "-NA-NA-" + name.replace(" ", "_") + "-"
                        + mblno + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                // The form is cleared before the confirmation dialog opens, so cancelling that
                // dialog leaves an empty form; the command string already holds every value.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtname.setText("");
                rechspinoperator.setSelection(0);
                createConfirmDialog(message);
            }
        });
        rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets number, amount and operator; the consumer name field keeps its text.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechspinoperator.setSelection(0);
            }
        });
        imageViewback.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Back arrow and onBackPressed both finish this screen and explicitly start
                // UtilityMenuActivityBBPS.
                finish();
                Intent i = new Intent(UtilityPostpaidActivityBBPS.this, UtilityMenuActivityBBPS.class);
                startActivity(i);
            }
        });
        // Balance is requested last, once the views and the static login fields are set.
        showBalance();
    }

    /**
     * Looks up the operator for a 10-digit number and selects it in the spinner. A non-cancellable
     * progress dialog covers the screen until the worker's message arrives; run() always reaches
     * sendMessage, so the dialog is always dismissed.
     */
    private void getOperator(String num) {
        final String mobi = num;
        final Dialog progressDialog = new Dialog(this,
                R.style.TransparentProgressDialogWithPngImage);
        final View dailogview = LayoutInflater.from(this).inflate(
                R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dailogview);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow()
                .getAttributes();
        // Shifts the dialog vertically by a quarter of the screen height.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            String oper = "";
            Message response = Message.obtain();
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            // Matching ignores case and works either way round: a label contained
                            // in the reply or the reply contained in a label; the first match
                            // wins. Example: reply "Vodafone Idea" skips index 0, then contains
                            // "vodafone", so position 1 is selected. A non-empty reply with no
                            // match changes nothing and shows no toast.
                            if (oper.length() > 0) {
                                for (int i = 0; i < menuItemsoperatorHome.length; i++) {
                                    String curop = menuItemsoperatorHome[i].toLowerCase();
                                    if (curop.contains(oper.toLowerCase())
                                            || oper.toLowerCase().contains(curop)) {
                                        rechspinoperator.setSelection(i);
                                        return;
                                    }
                                }
                            } else {
                                // Only an empty reply, which includes every failed or unparsable
                                // call, reaches this toast.
                                Toast.makeText(UtilityPostpaidActivityBBPS.this,
                                        "Sorry!!!\nOperator not available for this Mobile No.",
                                        Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {
                try {
                    // All lookup values go inside one Url query value separated by %7C; login
                    // number and PIN are URL-encoded, while the typed number and device key are
                    // inserted as they are.
                    String murl = "https://api.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobi>"
                            .replaceAll("<mobi>", mobi)
                            .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                            .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                            .replaceAll("<imei>", AppUtils.getiIMEI(UtilityPostpaidActivityBBPS.this));
                    response.what = 2;
                    String result = CustomHttpClient.executeHttpGet(murl);
                    System.out.println(result);
                    // The reply is a JSON object whose records value is read as text and parsed
                    // again as an object holding Operator; a missing key or bad JSON falls into
                    // the catch and leaves oper empty.
                    JSONObject jsonshow = new JSONObject(result);
                    String status = jsonshow.getString("records");
                    JSONObject jsonshow1 = new JSONObject(status);
                    oper = jsonshow1.getString("Operator");
                    Bundle b = new Bundle();
                    b.putString("text", oper);
                    response.setData(b);
                } catch (Exception e) {
                    oper = "";
                    Bundle b = new Bundle();
                    b.putString("text", oper);
                    response.setData(b);
                    e.printStackTrace();
                }
                System.out.println("opid=" + oper);
                handler.sendMessage(response);
            }
        }.start();
    }

    /**
     * Builds the balance URL from the static login fields and hands it to DownloadBal, whose
     * onPostExecute updates textuserbalance on the UI thread; called when the screen opens and
     * after each payment reply.
     */
    private void showBalance() {
        String uri = "https://api.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR"
                .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                .replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                .replaceAll("<imei>", AppUtils.getiIMEI(UtilityPostpaidActivityBBPS.this));
        new DownloadBal().execute(uri);
    }

    /**
     * Shows the command for confirmation with the PIN hidden; only CONFIRM sends it. pin1 holds
     * one asterisk per PIN character and goes with the command to AppUtils.maskTrailingPin, whose
     * result is only displayed, while the unmasked message is what doRequest sends.
     */
    private void createConfirmDialog(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView textViewtitle = (TextView) dialog
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Confirm Details");
        String pin1 = "";
        for (int n = 0; n < AppUtils.RECHARGE_REQUEST_PIN.length(); n++) {
            pin1 = pin1 + "*";
        }
        final String messageneww = AppUtils.maskTrailingPin(message, pin1);
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(messageneww);
        // Not cancellable, so it closes only through CONFIRM or the cancel button.
        dialog.setCancelable(false);
        Button openbtn = (Button) dialog.findViewById(R.id.BTN_OK1);
        openbtn.setText("CONFIRM");
        openbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // doRequest starts its own thread and returns at once, so the dialog is
                    // dismissed right after the request begins, not after the reply.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(UtilityPostpaidActivityBBPS.this, "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        Button exitbtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        exitbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the payment command and shows the reply. As in the other workers, the Handler is
     * created on the UI thread while the anonymous Thread is constructed, so the reply dialog and
     * balance refresh run on the main thread.
     */
    private void doRequest(final String mob, final String message)
            throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(this,
                "Sending Request!!!", "Please Wait...");
        new Thread() {
            String res = "";
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            // Line breaks written as </br> in the reply become a newline, dashed
                            // line, newline separator; the balance is then reloaded so the top of
                            // the screen reflects the payment.
                            String full = res.replace("</br>",
                                    "\n------------------------\n");
                            res = full;
                            getInfoDialog(res);
                            showBalance();
                            break;
                    }
                }
            };

            @Override
            public void run() {
                String url = "";
                try {
                    // Only the message is URL-encoded; the mobile number and device key are
                    // inserted as they are, and &Balance=DMR is appended after substitution.
                    url = new String(
                            "https://api.example/ReCharge/APIs.aspx?")
                            + new String(
                            "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                            .replaceAll("<message>", URLEncoder.encode(message))
                            .replaceAll("<mobile_number>", mob)
                            .replaceAll("<imei>", AppUtils.getiIMEI(UtilityPostpaidActivityBBPS.this))
                            + "&Balance=DMR";
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed call still opens the reply dialog, showing this text in place of a
                    // server reply.
                    res = "Error in sending request.";
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Shows a reply in a scrollable text view; the dialog ignores back and outside touches, and
     * both of its buttons only dismiss it.
     */
    private void getInfoDialog(String str) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView textViewtitle = (TextView) dialog
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Utility Bill Payment");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(str);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button openbtn = (Button) dialog.findViewById(R.id.BTN_OK1);
        openbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button exitbtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        exitbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onBackPressed() {
        finish();
        Intent i = new Intent(UtilityPostpaidActivityBBPS.this, UtilityMenuActivityBBPS.class);
        startActivity(i);
    }

    /**
     * List adapter for choosing an operator with a text filter. visibleItems is what the list
     * shows and is replaced by the filter, while allItems stays the full source. Tapping a row
     * finds the same label in menuItemsoperatorHome, ignoring case, selects that spinner position
     * and dismisses the dialog passed in.
     */
    public class operatorAdapter1 extends android.widget.BaseAdapter {
        private Filter fRecords;
        private LayoutInflater inflater;
        private List<String> visibleItems;
        private List<String> allItems;
        private Context context;
        /**
         * Single holder reference shared by all rows; each getView call reassigns it before use.
         */
        private operatorAdapter1.ViewHolder holder;
        private Dialog viewDialog = null;

        public operatorAdapter1(Context context1, String[] items,
                                String[] allItems1, Dialog viewDialog1) {
            this.context = context1;
            // Arrays.asList gives fixed-size views over the passed arrays; the filter swaps
            // visibleItems for a new list instead of changing it in place.
            this.visibleItems = Arrays.asList(items);
            this.allItems = Arrays.asList(allItems1);
            this.viewDialog = viewDialog1;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the label.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new operatorAdapter1.ViewHolder();
                holder.row00 = (TextView) view.findViewById(R.id.spinnerTargetttl);
                view.setTag(holder);
            } else {
                holder = (operatorAdapter1.ViewHolder) view.getTag();
            }
            final String t = visibleItems.get(position);
            holder.row00.setText(t);
            // The listener reads the label again from visibleItems by position when clicked.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String k = visibleItems.get(position);
                    // The loop continues after a match, so with duplicate labels each match calls
                    // setSelection and the last one wins.
                    for (int i = 0; i < menuItemsoperatorHome.length; i++) {
                        if (menuItemsoperatorHome[i].equalsIgnoreCase(k)) {
                            viewDialog.dismiss();
                            rechspinoperator.setSelection(i);
                        }
                    }
                }
            });
            return view;
        }

        public Filter getFilter() {
            // Created on first request and reused afterwards.
            if (fRecords == null) fRecords = new RecordFilter();
            return fRecords;
        }

        public class ViewHolder {
            public TextView row00;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + prefix);
                if (prefix == null || prefix.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    List<String> list = allItems;
                    results.values = list;
                    results.count = list.size();
                } else {
                    List<String> list = new ArrayList<String>();
                    Iterator<String> iterator = allItems.iterator();
                    while (iterator.hasNext()) {
                        final String str = iterator.next();
                        if (str.toUpperCase().contains(prefix.toString().toUpperCase())) {
                            list.add(str);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    visibleItems = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    visibleItems = (List<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches the balance in the background and writes it to textuserbalance on the UI thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String response = "";
            // With several URLs each is fetched in turn and only the last reply is kept; a failed
            // fetch resets it to empty, which onPostExecute ignores.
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
            // The reply is wrapped in brackets so a single object parses as an array, and Status
            // and Data come from its last element. Data is read as text and wrapped again, and the
            // last Balance found is displayed. Example: Status "True" with Data holding Balance
            // "1500.00" shows "1500.00". Any parse error or missing key leaves the shown balance
            // unchanged.
            if (result != null && !result.equals("")) {
                result = "[" + result + "]";
                try {
                    JSONArray jA1 = new JSONArray(result);
                    String status = "", data = "";
                    for (int i1 = 0; i1 < jA1.length(); i1++) {
                        JSONObject jo1 = jA1.getJSONObject(i1);
                        status = jo1.getString("Status");
                        status = status.trim();
                        data = jo1.getString("Data");
                        data = data.trim();
                    }
                    if (status.equalsIgnoreCase("True")) {
                        data = "[" + data + "]";
                        JSONArray jA = new JSONArray(data);
                        String balance = "";
                        for (int i = 0; i < jA.length(); i++) {
                            JSONObject jo = jA.getJSONObject(i);
                            balance = jo.getString("Balance");
                            balance = balance.trim();
                        }
                        textuserbalance.setText(balance + "");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Handles the contact pick started with request code 5; other codes and cancelled picks are
     * ignored.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                Cursor cursor = null;
                try {
                    Uri uri = data.getData();
                    cursor = getContentResolver().query(uri,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                            null);
                    if (cursor != null && cursor.moveToNext()) {
                        String phoneNo = cursor.getString(0).trim();
                        System.out.println("phone1=" + phoneNo);
                        // Keeps digits only and, when more than 10 remain, the last 10, dropping
                        // any leading country code. Example: "+91 98765-43210" becomes
                        // "919876543210", then "9876543210". Fewer than 10 digits sets nothing.
                        // Setting the text fires the watcher from onCreate and so the operator
                        // lookup.
                        phoneNo = phoneNo.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2=" + phoneNo);
                        if (phoneNo.length() >= 10) {
                            if (phoneNo.length() > 10) {
                                phoneNo = phoneNo.substring(phoneNo.length() - 10);
                            }
                            rechedtmobile.setText(phoneNo + "");
                        } else {
                            System.out.println("else phone1 length small");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path, including when the query or read throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
