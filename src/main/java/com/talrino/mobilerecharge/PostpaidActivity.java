/*
 * Runs a postpaid bill-payment screen. It checks a 10-digit number, an amount and an operator,
 * builds a space-separated command that carries the PIN, and shows it with the PIN masked for
 * confirmation. It then sends the command to a web service, either in the background (fast mode)
 * or behind a progress dialog that shows the reply. Requests run on worker threads or AsyncTasks
 * and come back to the UI thread through Handlers or onPostExecute. onCreate copies the stored
 * login number and PIN into static AppUtils fields, which every URL builder reads. Each send
 * refetches the balance and recent transactions, and their rows offer complaint, text share and a
 * PDF receipt.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostpaidActivity extends Activity {

    /**
     * Spinner labels, with index 0 as a prompt, so every validation treats selected position 0 as
     * no operator. The spinner position indexes this array directly, both for the command text and
     * for getOperator's auto-selection.
     */
    private final String[] postpaidProviderArray = {"Select Operator...", "Vodafone", "Idea", "Airtel", "BSNL", "RelianceJio"};
    /**
     * Icons parallel to postpaidProviderArray: CustomAdapter draws entry i beside label i, so both
     * arrays must keep the same length and order.
     */
    private final Integer[] postpaidProviderArrayImages = {R.drawable.selectopt, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio};

    /**
     * Filled by DownloadBal; the proceed check parses this text back to a number, so the balance
     * test only runs when it holds a plain numeric string.
     */
    private TextView textuserbalance;
    private EditText rechedtmobile, rechedtamount;
    private Spinner rechspinoperator;
    private Button rechbtnphbook, rechbtnproceed, rechbtnproceedcancel;
    private CheckBox chkbxfastrechpp;
    private ImageView imageViewback, imgrefresh, imgopencomm;
    private ListView ListViewlast;

    /**
     * Latest transactions parsed by DownloadLast. onPostExecute assigns a new list here on each
     * refresh rather than clearing this one, so an adapter built earlier keeps the list it was
     * given.
     */
    private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();

    /**
     * Only logs the outcome of the runtime permission request; the screen keeps working whether or
     * not storage or media access is granted.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid_screen);

        textuserbalance = findViewById(R.id.textuserbalance);
        chkbxfastrechpp = findViewById(R.id.chkbxfastrechpp);
        rechedtmobile = findViewById(R.id.rechedtmobile);
        rechbtnphbook = findViewById(R.id.rechbtnphbook);
        rechedtamount = findViewById(R.id.rechedtamount);
        rechspinoperator = findViewById(R.id.rechspinoperator);
        rechbtnproceed = findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = findViewById(R.id.rechbtnproceedcancel);
        imageViewback = findViewById(R.id.imageViewback);
        ListViewlast = findViewById(R.id.ListViewlast);
        imgrefresh = findViewById(R.id.imgrefresh);
        imgopencomm = findViewById(R.id.imgopencomm);
        final Button utbtncustinfo = findViewById(R.id.utbtncustinfo);

        // On API 33 (TIRAMISU) and later the granular media read permissions are asked for instead
        // of the legacy storage pair. The request is made only when TedPermissionUtil.isGranted
        // reports the set as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        } else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }

        // The stored login number and PIN go into static AppUtils fields, which the balance,
        // history, operator-lookup and command builders read. This must happen before the
        // showBalance and showLast5 calls at the end of onCreate.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");
        // Fast-recharge mode defaults to off when never saved; the checkbox mirrors the stored
        // flag, and createConfirmDialog reads the same key.
        boolean fastrech = settings.getBoolean("fastrech", false);
        chkbxfastrechpp.setChecked(fastrech);

        CustomAdapter dataAdapterpp = new CustomAdapter(this, R.layout.spinner, postpaidProviderArray, postpaidProviderArrayImages);
        rechspinoperator.setAdapter(dataAdapterpp);

        // Caps the number at 10 characters, the same length that triggers the operator lookup and
        // that proceed requires; the amount is capped at 8 characters.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        rechbtnphbook.setVisibility(View.GONE);

        rechedtmobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the text stands at exactly 10 characters after a change,
                // including an edit that keeps the length at 10, so one number can trigger several
                // lookups.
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

        chkbxfastrechpp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //writing the checkbox state for fastrecharge
                boolean bb = chkbxfastrechpp.isChecked();
                SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putBoolean("fastrech", bb);
                // commit writes synchronously, so the next createConfirmDialog already sees the
                // new value.
                editor1.commit();
            }
        });

        utbtncustinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Customer info accepts any non-empty account text, whereas proceed demands
                // exactly 10 characters.
                final String accountNo = rechedtmobile.getText().toString().trim();
                int pos = rechspinoperator.getSelectedItemPosition();
                final String oprtr = postpaidProviderArray[pos];

                if (accountNo.length() <= 0) {
                    Toast.makeText(PostpaidActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG)
                            .show();
                } else if (pos == 0) {
                    Toast.makeText(PostpaidActivity.this, "Please Select Operator.", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Bill-fetch URL: the account number goes in unencoded, the operator label is
                    // URL-encoded, and the <imei> slot is filled from AppUtils.getiIMEI.
                    String urlget = "https://rechargeservice.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=";
                    String updateurl = urlget.replaceAll("<accno>", accountNo)
                            .replaceAll("<optr>", URLEncoder.encode(oprtr))
                            .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));

                    // Modal progress dialog shown on the UI thread; only the handler below
                    // dismisses it, once the request has finished or failed.
                    final ProgressDialog progressDialog = ProgressDialog.show(PostpaidActivity.this, "Sending Request!!!", "Please Wait...");

                    {
                        // The anonymous Thread is constructed here on the UI thread, so its field
                        // initialisers, the Handler among them, also run on that thread.
                        new Thread() {
                            // Raw reply, written by run() on the worker and read by the handler
                            // after the message arrives; it stays empty when the request throws.
                            String resp = "";
                            final Message grpresp = Message.obtain();
                            final String billfetchurl = updateurl;

                            @Override
                            public void run() {
                                try {
                                    // Set before the request so that the handler's what == 2 test
                                    // passes even when executeHttpGet throws.
                                    grpresp.what = 2;
                                    String url = billfetchurl;

                                    resp = CustomHttpClient.executeHttpGet(url);
                                    System.out.println("oper==" + resp);

                                    Bundle gbundle = new Bundle();
                                    gbundle.putString("text", "");
                                    grpresp.setData(gbundle);
                                } catch (Exception e) {
                                    Bundle gbundle = new Bundle();
                                    gbundle.putString("text", "");
                                    grpresp.setData(gbundle);
                                    e.printStackTrace();
                                    resp = "";
                                }
                                // Sent on success and on failure, so the progress dialog is
                                // dismissed in both cases.
                                grpmessageHandler2.sendMessage(grpresp);
                            }

                            // Created while the Thread object is built on the UI thread, the
                            // no-argument Handler binds to the main looper, so handleMessage may
                            // dismiss dialogs and touch views.
                            private final Handler grpmessageHandler2 = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        // An empty reply, whether from a failed request or an
                                        // empty body, goes straight to the not-available toast.
                                        if (!resp.equalsIgnoreCase("")) {
                                            try {
                                                // Wrapping the reply in brackets lets a single JSON
                                                // object parse as a one-element array:
                                                // {"status":"true"} becomes [{"status":"true"}] with
                                                // length 1. A reply that is already an array becomes
                                                // a nested array; getJSONObject(0) then throws and
                                                // ends in the not-available toast.
                                                resp = "[" + resp + "]";
                                                JSONArray Jarray = new JSONArray(resp);

                                                // One customer dialog opens per element; with the
                                                // bracket wrapping there is normally exactly one.
                                                for (int i = 0; i < Jarray.length(); i++) {
                                                    JSONObject Jasonobject = Jarray.getJSONObject(i);

                                                    String status = "", name = "", amount = "", dueDate = "", billdate = "", message = "";

                                                    // Each key is read in its own try, so a missing key
                                                    // blanks only that field instead of aborting the
                                                    // dialog.
                                                    try {
                                                        status = Jasonobject.getString("status").trim();
                                                    } catch (Exception e) {
                                                        status = "";
                                                    }
                                                    try {
                                                        message = Jasonobject.getString("message").trim();
                                                    } catch (Exception e) {
                                                        message = "";
                                                    }

                                                    // Name, amount and dates are read only when status
                                                    // is "true" in any case. Otherwise the dialog still
                                                    // opens showing only the message with empty fields,
                                                    // and the amount box below is cleared.
                                                    if (status.equalsIgnoreCase("true")) {
                                                        try {
                                                            name = Jasonobject.getString("name").trim();
                                                        } catch (Exception e) {
                                                            name = "";
                                                        }
                                                        try {
                                                            amount = Jasonobject.getString("amount").trim();
                                                        } catch (Exception e) {
                                                            amount = "";
                                                        }
                                                        try {
                                                            dueDate = Jasonobject.getString("duedate").trim();
                                                        } catch (Exception e) {
                                                            dueDate = "";
                                                        }
                                                        try {
                                                            billdate = Jasonobject.getString("billdate").trim();
                                                        } catch (Exception e) {
                                                            billdate = "";
                                                        }
                                                    }

                                                    final Dialog dialog = new Dialog(PostpaidActivity.this);
                                                    dialog.getWindow();
                                                    // requestWindowFeature must come before
                                                    // setContentView, or Android throws.
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.dthcustinfodialog);
                                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                    // Transparent background and animation are cosmetic;
                                                    // the empty catch keeps a failure here from stopping
                                                    // the dialog.
                                                    try {
                                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                    } catch (Exception e) {
                                                    }
                                                    dialog.setCancelable(true);

                                                    TextView textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                                                    TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
                                                    TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
                                                    TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
                                                    TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                                                    TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
                                                    TextView textdthplan = dialog.findViewById(R.id.textdthplan);
                                                    TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                                                    Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

                                                    textcustinfottl.setText("Customer Info");
                                                    textdthoperator.setText(accountNo + " - " + oprtr);
                                                    textdthcustname.setText("Name : " + name);
                                                    // Non-breaking spaces and thousands separators are
                                                    // stripped, so "1,234.50" shows as "Bill Amount :
                                                    // 1234.50".
                                                    textdthmonthrech.setText("Bill Amount : " + amount.replace("\u00a0", "").replace(",", ""));
                                                    textdthbalance.setText("Bill Date : " + billdate);
                                                    textdthplan.setText("");
                                                    textdthstatus.setText("Due Date : " + dueDate);
                                                    textdthnextrech.setText("Rmk : " + message);
                                                    // Gives the amount field a plain number for
                                                    // proceed's Double.parseDouble: "Rs. 1,234.50" loses
                                                    // its comma, then "Rs.", then the spaces, leaving
                                                    // "1234.50". With a non-true status the amount is
                                                    // empty, so the field is cleared.
                                                    rechedtamount.setText(amount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim() + "");

                                                    textdthcustclose.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                }

                                            } catch (Exception e) {
                                                // Any JSON failure, including an element that is not
                                                // an object, ends in the same toast as an empty
                                                // reply.
                                                e.printStackTrace();
                                                Toast.makeText(PostpaidActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        } else {
                                            Toast.makeText(PostpaidActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }
                            };
                        }.start();
                    }
                }
            }
        });

        rechbtnproceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Proceed checks for exactly 10 characters, then a non-empty amount, then a real
                // operator, in that order, so only the first problem is reported.
                String mobile = rechedtmobile.getText().toString().trim();
                String amount = rechedtamount.getText().toString().trim();
                int pos = rechspinoperator.getSelectedItemPosition();

                if (mobile.length() != 10) {
                    Toast.makeText(PostpaidActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG)
                            .show();
                } else if (amount.length() <= 0) {
                    Toast.makeText(PostpaidActivity.this, "Invalid Amount.", Toast.LENGTH_LONG)
                            .show();
                } else if (pos == 0) {
                    Toast.makeText(PostpaidActivity.this, "Invalid Operator.", Toast.LENGTH_LONG)
                            .show();
                } else {
                    try {
                        // Blocks the send only when both the amount and the displayed balance
                        // parse and the amount is larger; for example, amount 500 against balance
                        // 450.75 stops here.
                        double dd = Double.parseDouble(amount);
                        double aa = Double.parseDouble(textuserbalance.getText().toString().trim());
                        if (aa < dd) {
                            Toast.makeText(PostpaidActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Also reached when a parse above failed (a non-numeric amount, or a balance
                    // not loaded yet), because the empty catch skips the balance test. The command
                    // reads "PP <operator label> <number> <amount> <PIN>", e.g. "PP X 1234567890
                    // 499 1234" for label X.
                    final String msg = "PP " + postpaidProviderArray[pos] + " " + mobile + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    // The form is reset before confirmation, so cancelling the confirm dialog
                    // still leaves the fields empty.
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    rechspinoperator.setSelection(0);
                    createConfirmDialog(msg);
                }
            }
        });

        rechbtnproceedcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets only the form; balance and history stay as they are.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechspinoperator.setSelection(0);
            }
        });

        // The back arrow routes exactly as onBackPressed does.
        imageViewback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
                String utype = settings.getString("ut_type", "");
                // Picks the home screen by stored user type: dealer or user go to
                // HomeScreenActivity, fos goes to FOSScreenActivity, and any other value,
                // including an empty one, goes to DistributorScreenActivity.
                if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
                    finish();
                    Intent myintent = new Intent(PostpaidActivity.this, HomeScreenActivity.class);
                    startActivity(myintent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
                    finish();
                    Intent myintent = new Intent(PostpaidActivity.this, FOSScreenActivity.class);
                    startActivity(myintent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent myintent = new Intent(PostpaidActivity.this, DistributorScreenActivity.class);
                    startActivity(myintent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });

        imgopencomm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens a full-screen list of the current detaillist; it is not cancelable, so
                // only the down arrow closes it.
                final Dialog dialog = new Dialog(PostpaidActivity.this);
                dialog.getWindow();

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e) {
                }
                dialog.setCancelable(false);

                final ImageView imgcommdown = dialog.findViewById(R.id.imgcommdown);
                final ListView ListViewlastdialog = dialog.findViewById(R.id.ListViewlastdialog);

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
                String utype = settings.getString("ut_type", "");
                String userTypeFlag = "NO";

                // Dealer and user types get "YES", which makes TansAdapter hide the MDS,
                // distributor and dealer names.
                if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
                    userTypeFlag = "YES";
                }

                // The adapter holds the list object current at this moment; a later DownloadLast
                // assigns a new list, which this open dialog does not see.
                TansAdapter tAdapter = new TansAdapter(PostpaidActivity.this, detaillist, userTypeFlag);
                ListViewlastdialog.setAdapter(tAdapter);
                tAdapter.notifyDataSetChanged();

                imgcommdown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        imgrefresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both tasks use execute and so queue on AsyncTask's default serial executor: the
                // balance fetch completes before the history fetch starts.
                showBalance();
                showLast5();
            }
        });

        // Initial load; it needs the AppUtils credentials set earlier in onCreate.
        showBalance();
        showLast5();
    }

    private void showLast5() {
        // The history URL asks for a page size of 10 records; the PIN and number are inserted
        // unencoded.
        String balurl = "https://rechargeservice.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=10";
        balurl = balurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));
        DownloadLast dbal = new DownloadLast();
        dbal.execute(new String[]{balurl});
    }


    /**
     * Downloads recent transactions off the UI thread, then rebuilds detaillist and the on-screen
     * list in onPostExecute, which runs on the UI thread.
     */
    public class DownloadLast extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls1) {
            String response2 = "";
            // Only one URL is ever passed; if there were several, only the last reply would be
            // kept.
            for (String url2 : urls1) {
                try {
                    response2 = CustomHttpClient.executeHttpGet(url2).toString();
                    System.out.println("last5=" + response2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure becomes an empty string, which onPostExecute treats as no data,
                    // leaving an empty list on screen.
                    response2 = "";
                }
            }
            return response2;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fresh list on each refresh, so an empty or failed reply leaves the screen list
            // empty rather than stale.
            detaillist = new ArrayList<ModelClassLastTransaction>();
            try {
                if (result != null && !result.equals("")) {

                    String Status = "", Message = "", Data = "";
                    // Same single-object bracket wrapping as the bill fetch; Status, Message and
                    // Data end up holding the last element's values.
                    result = "[" + result + "]";
                    JSONArray Jarray = new JSONArray(result);

                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject Jasonobject = Jarray.getJSONObject(i);

                        // A missing Status, Message or Data key throws to the outer empty catch,
                        // which leaves the new list empty.
                        Status = Jasonobject.getString("Status").trim();
                        Message = Jasonobject.getString("Message").trim();
                        Data = Jasonobject.getString("Data").trim();
                    }

                    // Only a "True" status (any case) is read further; any other status clears the
                    // list.
                    if (Status.equalsIgnoreCase("True")) {

                        try {
                            // Data is itself a JSON array in text form and is parsed as it stands,
                            // unlike the balance reply, whose Data is wrapped in brackets first.
                            JSONArray Jarray2 = new JSONArray(Data);

                            for (int i = 0; i < Jarray2.length(); i++) {
                                // Each record has its own try, so a record missing a required key
                                // is skipped while the rest still load.
                                try {
                                    JSONObject Jasonobject2 = Jarray2.getJSONObject(i);

                                    ModelClassLastTransaction lt = new ModelClassLastTransaction();
                                    // These six keys are required; the keys after them fall back
                                    // to defaults.
                                    lt.setRechargeId(Jasonobject2.getString("RechargeId").trim());
                                    lt.setServiceName(Jasonobject2.getString("ServiceName").trim());
                                    lt.setMobileNo(Jasonobject2.getString("MobileNo").trim());
                                    lt.setAmount(Jasonobject2.getString("Amount").trim());
                                    lt.setStatus(Jasonobject2.getString("Status").trim());
                                    lt.setCreatedDate(Jasonobject2.getString("CreatedDate").trim());
                                    // Optional keys get display defaults: "NA" for ids and names,
                                    // "0" for balances and "0.00(0%)" for charges. TansAdapter's
                                    // startsWith("0.00") test treats the charge default as no
                                    // charge.
                                    try {
                                        lt.setOperatorId(Jasonobject2.getString("OperatorId").trim());
                                    } catch (Exception e) {
                                        lt.setOperatorId("NA");
                                    }
                                    try {
                                        lt.setRechargeType(Jasonobject2.getString("RechargeType").trim());
                                    } catch (Exception e) {
                                        lt.setRechargeType("NA");
                                    }
                                    try {
                                        lt.setSurcharge(Jasonobject2.getString("PersonalSurcharge").trim());
                                    } catch (Exception e) {
                                        lt.setSurcharge("0.00(0%)");
                                    }
                                    try {
                                        lt.setIncentive(Jasonobject2.getString("Incentive").trim());
                                    } catch (Exception e) {
                                        lt.setIncentive("0.00(0%)");
                                    }
                                    try {
                                        lt.setOpeningBal(Jasonobject2.getString("OpeningBal").trim());
                                    } catch (Exception e) {
                                        lt.setOpeningBal("0");
                                    }
                                    try {
                                        lt.setClosingBal(Jasonobject2.getString("ClosingBal").trim());
                                    } catch (Exception e) {
                                        lt.setClosingBal("0");
                                    }
                                    try {
                                        lt.setCommission(Jasonobject2.getString("Commission").trim());
                                    } catch (Exception e) {
                                        lt.setCommission("0.00(0%)");
                                    }
                                    try {
                                        lt.setMDS(Jasonobject2.getString("MDS").trim());
                                    } catch (Exception e) {
                                        lt.setMDS("NA");
                                    }
                                    try {
                                        lt.setDist(Jasonobject2.getString("Dist").trim());
                                    } catch (Exception e) {
                                        lt.setDist("NA");
                                    }
                                    try {
                                        lt.setDealer(Jasonobject2.getString("Dealer").trim());
                                    } catch (Exception e) {
                                        lt.setDealer("NA");
                                    }
                                    try {
                                        // Customer info comes from the dash-separated
                                        // otherparameter; a value with no dash, or shorter than 5
                                        // characters, gives an empty string.
                                        String ottr = Jasonobject2.getString("otherparameter").trim();
                                        if (!ottr.contains("-") || ottr.length() < 5) {
                                            lt.setCustinfo("");
                                        } else {
                                            // Piece 2 loses "CustName:" and has underscores turned
                                            // into spaces, and piece 3 loses "CustMobileNo:":
                                            // "a-b-CustName:A_B-CustMobileNo:99" gives "A B (99)".
                                            // Only pieces 2 and 3 are used, so every pass of the
                                            // loop writes the same value. Fewer than four pieces
                                            // throws, and the catch stores an empty string.
                                            String[] part = ottr.split("-");
                                            for (int j = 0; j < part.length; j++) {
                                                lt.setCustinfo(part[2].replace("CustName:", "").replace("_", " ").trim() +
                                                        " (" + part[3].replace("CustMobileNo:", "").trim() + ")");
                                            }
                                        }
                                    } catch (Exception e) {
                                        lt.setCustinfo("");
                                    }
                                    detaillist.add(lt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // A malformed Data array drops every row, including any already added.
                            detaillist.clear();
                        }
                    } else {
                        detaillist.clear();
                    }
                }
            } catch (Exception e) {
            }

            // The user-type flag is worked out again after each refresh; it decides whether rows
            // show the MDS, distributor and dealer names.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
            String utype = settings.getString("ut_type", "");
            String userTypeFlag = "NO";

            if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
                userTypeFlag = "YES";
            }

            // A new adapter is bound on each refresh and points at the newly built detaillist.
            TansAdapter tAdapter = new TansAdapter(PostpaidActivity.this, detaillist, userTypeFlag);
            ListViewlast.setAdapter(tAdapter);
            tAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds ModelClassLastTransaction records to lasttransrownew rows and wires each row's
     * complaint, share and print buttons; it keeps the list reference passed to its constructor.
     */
    public class TansAdapter extends BaseAdapter {
        private List<ModelClassLastTransaction> detaillist2 = new ArrayList<ModelClassLastTransaction>();
        private Context context;
        private LayoutInflater inflater;
        /**
         * "YES" in any case hides the MDS/distributor/dealer row; any other value shows it.
         */
        private String typeusr = "NO";

        public TansAdapter(Context c, List<ModelClassLastTransaction> ld, String aa) {
            context = c;
            detaillist2 = ld;
            typeusr = aa;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; code that needs the record reads
            // detaillist2 directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a view is inflated and its children cached in a ViewHolder
            // tag only once, and later calls reuse that holder. Every field, visibility and
            // listener below is therefore set for each position, or values from an earlier row
            // would remain.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);

                holder = new ViewHolder();
                holder.tableRowsucfail = convertView.findViewById(R.id.tableRowsucfail);
                holder.row00 = convertView.findViewById(R.id.textdatetime);
                holder.row11 = convertView.findViewById(R.id.textinsentive);
                holder.row22 = convertView.findViewById(R.id.textmobileno);
                holder.row331 = convertView.findViewById(R.id.texttransactionid1);
                holder.row332 = convertView.findViewById(R.id.texttransactionid2);
                holder.row44 = convertView.findViewById(R.id.textstatus);
                holder.row551 = convertView.findViewById(R.id.textbalance1);
                holder.row552 = convertView.findViewById(R.id.textbalance2);
                holder.row66 = convertView.findViewById(R.id.textamount);
                holder.tableRowmds = convertView.findViewById(R.id.tableRowmds);
                holder.textmdsname = convertView.findViewById(R.id.textmdsname);
                holder.textdistname = convertView.findViewById(R.id.textdistname);
                holder.textdealername = convertView.findViewById(R.id.textdealername);
                holder.img00 = convertView.findViewById(R.id.imageoperator);
                holder.btntxncomplaint = convertView.findViewById(R.id.btntxncomplaint);
                holder.btntxnshare = convertView.findViewById(R.id.btntxnshare);
                holder.btntxnprint = convertView.findViewById(R.id.btntxnprint);
                holder.texttxncustinfo = convertView.findViewById(R.id.texttxncustinfo);
                holder.textoperatornm = convertView.findViewById(R.id.textoperatornm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassLastTransaction mlt = detaillist2.get(position);
            holder.textoperatornm.setText(mlt.getServiceName() + "");
            try {
                // the epoch millis sit between the brackets of CreatedDate
                String myDate = mlt.getCreatedDate();
                // lastIndexOf picks the last bracket pair, so "x(123456)y" yields 123456; missing
                // brackets or a non-number throw, and the row shows "NA".
                long millis = Long.parseLong(myDate.substring(myDate.lastIndexOf("(") + 1, myDate.lastIndexOf(")")));
                // Formats in the device's default time zone on a 12-hour clock with an AM/PM
                // marker.
                String mydate = (new SimpleDateFormat("dd MMM yyyy hh:mm:ss a")).format(new Date(millis)).toString();
                holder.row00.setText(mydate + "");
            } catch (Exception e) {
                holder.row00.setText("NA");
            }

            String status = mlt.getStatus().toUpperCase();
            String selectedOperator = mlt.getServiceName().toUpperCase();
            mlt.getIncentive();
            String surcharge = mlt.getSurcharge();
            String commission = mlt.getCommission();

            // Surcharge comes first: a surcharge not starting with "0.00" is shown; otherwise a
            // non-zero commission; otherwise the line is blank. Surcharge "0.00(0%)" with
            // commission "1.20(2%)" shows "Commission 1.20(2%)".
            if (!surcharge.startsWith("0.00")) {
                holder.row11.setText("Surcharge " + surcharge);
            } else if (!commission.startsWith("0.00")) {
                holder.row11.setText("Commission " + commission);
            } else {
                holder.row11.setText("");
            }
            if (typeusr.equalsIgnoreCase("YES")) {
                holder.tableRowmds.setVisibility(View.GONE);
            } else {
                holder.tableRowmds.setVisibility(View.VISIBLE);
                holder.textmdsname.setText(mlt.getMDS().trim() + "");
                holder.textdistname.setText(mlt.getDist().trim() + "");
                holder.textdealername.setText(mlt.getDealer().trim() + "");
            }
            String custinfo = "";
            try {
                // A null custinfo makes trim throw; the catch treats it as empty.
                custinfo = mlt.getCustinfo().trim();
            } catch (Exception e) {
                e.printStackTrace();
                custinfo = "";
            }
            // Customer info is shown only when it is longer than 10 characters: "A B (99)" has 8
            // and stays hidden. The text is set in both branches, so a recycled row keeps no old
            // value.
            if (custinfo.equalsIgnoreCase("") || custinfo.length() <= 10) {
                holder.texttxncustinfo.setText(custinfo + "");
                holder.texttxncustinfo.setVisibility(View.GONE);
            } else {
                holder.texttxncustinfo.setVisibility(View.VISIBLE);
                holder.texttxncustinfo.setText(custinfo + "");
            }
            holder.row22.setText(mlt.getMobileNo() + "");
            holder.row331.setText("Txn. ID: " + mlt.getOperatorId());
            holder.row332.setText("Recharge ID: " + mlt.getRechargeId());
            holder.row551.setText("Open: \u20B9 " + mlt.getOpeningBal());
            holder.row552.setText("Close: \u20B9 " + mlt.getClosingBal());
            holder.row66.setText("\u20B9 " + mlt.getAmount());
            holder.row44.setText(status + "");

            // FAIL is tested before SUCCESS, so a status containing both shows red; any other
            // status gets a grey band with black text.
            if (status.contains("FAIL")) {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            } else if (status.contains("SUCCESS")) {
                holder.row44.setTextColor(Color.parseColor("#5D9B08"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#5D9B08"));
            } else {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }

            int selectedIndex = -1;
            // Finds the icon by substring: the upper-cased service name must contain a provider
            // name. The loop keeps the last match rather than the first, and
            // AppUtils.allProviderArrayImages must run parallel to allProviderArray.
            for (int i = 0; i < AppUtils.allProviderArray.length; i++) {
                if (selectedOperator.contains(AppUtils.allProviderArray[i].toUpperCase())) {
                    selectedIndex = i;
                }
            }
            // With no match the row falls back to the noop drawable, which also replaces any icon
            // left on a recycled row.
            if (selectedIndex != -1) {
                holder.img00.setImageResource(AppUtils.allProviderArrayImages[selectedIndex]);
            } else {
                holder.img00.setImageResource(R.drawable.noop);
            }

            // A final copy of the holder for the anonymous listeners. The listeners are set again
            // on every bind, so a recycled row's buttons always act on the record at this
            // position.
            final ViewHolder finalHolder = holder;

            finalHolder.btntxncomplaint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String rechidvalue = mlt.getRechargeId();

                    // An empty recharge id stops the complaint with a toast; otherwise a small
                    // remark dialog opens.
                    if (rechidvalue.length() <= 0) {
                        Toast.makeText(PostpaidActivity.this, "Invalid Recharge ID.", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        final Dialog dialog = new Dialog(PostpaidActivity.this);
                        dialog.getWindow();

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.complaint_remarkonly);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        try {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {
                        }
                        final EditText rechedttxnid = dialog.findViewById(R.id.rechedttxnid);

                        rechedttxnid.setText("");

                        dialog.setCancelable(false);
                        final Button rechbtnproceed2 = dialog.findViewById(R.id.rechbtnproceed);
                        rechbtnproceed2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    String remarks = rechedttxnid.getText().toString().trim();
                                    if (remarks.length() <= 0) {
                                        remarks = "NA";
                                    }
                                    // The complaint command reads "com <recharge id> <PIN>
                                    // <remarks>", with an empty remark sent as "NA"; it goes
                                    // through the same confirm-and-send path as a recharge.
                                    final String msg = "com " + rechidvalue + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + remarks;
                                    createConfirmDialog(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(PostpaidActivity.this, "Error in sending request.", Toast.LENGTH_LONG)
                                            .show();
                                }
                                // The remark dialog closes whether or not the confirm dialog
                                // opened.
                                dialog.dismiss();
                            }
                        });

                        Button rechbtnproceedcancel2 = dialog.findViewById(R.id.rechbtnproceedcancel);
                        rechbtnproceedcancel2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });

            finalHolder.btntxnshare.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onClick(View v) {
                    // Builds a nine-line plain-text summary of the record for the system share
                    // sheet.
                    String status = "Status : " + mlt.getStatus();
                    String operator = "Operator : " + mlt.getServiceName();

                    String myDate = mlt.getCreatedDate();
                    // Uses the same bracket extraction and the same date format as the row's date
                    // text.
                    long millis = Long.parseLong(myDate.substring(myDate.lastIndexOf("(") + 1, myDate.lastIndexOf(")")));
                    String mydate = (new SimpleDateFormat("dd MMM yyyy hh:mm:ss a")).format(new Date(millis)).toString();

                    String mobile = "Mobile No : " + mlt.getMobileNo();

                    String custinfo = mlt.getCustinfo().trim();
                    // Applies the row's more-than-10-characters rule, appending customer info on
                    // its own line after the number.
                    if (!custinfo.equalsIgnoreCase("") && custinfo.length() > 10) {
                        mobile = mobile + "\nCustomer Info : " + custinfo;
                    }

                    String rechargeid = "Recharge ID : " + mlt.getRechargeId();
                    String txnid = "Txn. ID : " + mlt.getOperatorId();
                    String amount = "Amount : " + mlt.getAmount();
                    String opencloseb = "Opening-Closing : " + mlt.getOpeningBal() + " - " + mlt.getClosingBal();
                    String surcharge = mlt.getSurcharge();
                    String commission = mlt.getCommission();
                    String chargeLine = "";
                    // Same order as the row, surcharge before commission; with neither, chargeLine
                    // stays empty and the text ends in a newline.
                    if (!surcharge.startsWith("0.00")) {
                        chargeLine = "Surcharge " + surcharge;
                    } else if (!commission.startsWith("0.00")) {
                        chargeLine = "Commission " + commission;
                    }

                    String txnmsg = status + "\n" + mydate + "\n" + operator + "\n" + mobile + "\n" + amount + "\n" + rechargeid + "\n" + txnid + "\n" + opencloseb + "\n" + chargeLine;

                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, txnmsg);
                        // createChooser asks the user to pick the target app every time; a failure
                        // to start is only logged.
                        startActivity(Intent.createChooser(shareIntent, "Share with..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            finalHolder.btntxnprint.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onClick(View v) {
                    try {
                        // Looks the record up again using the captured position.
                        ModelClassLastTransaction mlt = detaillist2.get(position);

                        // The timestamp (day, month, year, underscore, then 12-hour time to the
                        // second) keeps names apart; service "Abc Def" with number 1234567890
                        // gives "abc_def1234567890_<stamp>.pdf".
                        String timeStamp = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()).toString();
                        String filename = mlt.getServiceName().toLowerCase().replace(" ", "_") + mlt.getMobileNo() + "_" + timeStamp + ".pdf";

                        String extStore = "";
                        try {
                            // On API 30 (R) and later the PDF goes under the public Downloads
                            // folder, and on earlier versions under the storage root. If the
                            // lookup throws, extStore stays empty and the path begins
                            // "/RechargeApp".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                extStore = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File myNewFolder2 = new File(extStore + "/RechargeApp");
                        // mkdir creates one level at a time, so the parent must be made before the
                        // child; the result is ignored, so a folder that already exists is fine.
                        myNewFolder2.mkdir();
                        File myNewFolder = new File(extStore + "/RechargeApp/ReceiptFolder");
                        myNewFolder.mkdir();

                        try {
                            // This only opens the preview dialog; the file is written later, when
                            // its share button is pressed.
                            generatePDFhtml(extStore + "/RechargeApp/ReceiptFolder/" + filename, mlt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so getView avoids repeated findViewById calls; the three
         * action views are held as TextView.
         */
        public class ViewHolder {

            public TextView row00, row11, row22, row331, row332, row44, row551, row552, row66, textmdsname, textdistname, textdealername;
            public TextView btntxncomplaint, btntxnshare, btntxnprint, texttxncustinfo, textoperatornm;
            public TableRow tableRowmds, tableRowsucfail;
            public ImageView img00;
        }
    }

    /**
     * Fills the index.html asset template with the record's fields and shows it in a WebView
     * dialog. On the share button it captures the rendered page as a bitmap and hands it to
     * createPdf for filepath. It also reloads the stored number and PIN into the static AppUtils
     * fields.
     */
    private void generatePDFhtml(final String filepath, ModelClassLastTransaction lastmodel) {
        try {
            SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
            AppUtils.RECHARGE_REQUEST_MOBILENO = settings1.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = settings1.getString("pin", "");
            String un_name = settings1.getString("un_name", "");

            final Dialog dialog = new Dialog(PostpaidActivity.this);
            dialog.getWindow();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.resultchart);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }
            dialog.setCancelable(true);

            final WebView webViewresult = dialog.findViewById(R.id.webViewresult);

            // JavaScript, overview mode and zoom apply only to the preview of the template and the
            // picture captured from it.
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);

            Button rechbtnproceed2 = dialog.findViewById(R.id.BTN_ShareChart);
            Button rechbtnproceedcancel2 = dialog.findViewById(R.id.BTN_ChartCancel);

            // Reads the template from assets; on failure the result is an empty string, so no
            // token is replaced and a blank page is rendered.
            String datacc = LoadData("index.html");

            String optrid = "";
            try {
                optrid = lastmodel.getOperatorId();
                // A literal "null" string is shown as empty; a null value makes equalsIgnoreCase
                // throw, and the catch gives the same result.
                if (optrid.equalsIgnoreCase("null")) {
                    optrid = "";
                }
            } catch (Exception e) {
                optrid = "";
            }

            String myDate = "";
            try {
                String custinfo = "";
                try {
                    // Any failure reading customer info leaves custinfo empty.
                    custinfo = lastmodel.getCustinfo();
                } catch (Exception e) {
                }

                myDate = lastmodel.getCreatedDate();
                // Takes characters 6 to 18 as the millisecond value, so it relies on a
                // six-character prefix and 13 digits rather than searching for brackets as the row
                // does. A mismatch throws to the outer catch, and the preview dialog is never
                // shown.
                long millis = Long.parseLong(myDate.substring(6, 19));
                myDate = (new SimpleDateFormat("dd MMM yyyy hh:mm:ss a")).format(new Date(millis)).toString();

                String operatorname = lastmodel.getServiceName() + "";
                String accno = lastmodel.getMobileNo() + "";
                String status = lastmodel.getStatus().toUpperCase() + "";
                String refid = lastmodel.getRechargeId() + "";
                String amnt = lastmodel.getAmount() + "";
                String uname = un_name + "";
                String mobile = AppUtils.RECHARGE_REQUEST_MOBILENO + "";

                // fill the receipt template placeholders
                datacc = datacc.replace("cust", TextUtils.htmlEncode(custinfo));
                // String.replace changes every occurrence, so each token must appear in the
                // template only where its value belongs. The tokens are replaced one after another
                // across the whole page, including text inserted by earlier steps, so the order
                // matters; htmlEncode escapes markup characters in each value.
                datacc = datacc.replace("optr", TextUtils.htmlEncode(operatorname + ""));
                datacc = datacc.replace("accno", TextUtils.htmlEncode(accno + ""));
                datacc = datacc.replace("sucfail", TextUtils.htmlEncode(status + ""));
                datacc = datacc.replace("date", TextUtils.htmlEncode(myDate + ""));
                datacc = datacc.replace("refid", TextUtils.htmlEncode(refid + ""));
                datacc = datacc.replace("amnt", TextUtils.htmlEncode(amnt + ""));
                datacc = datacc.replace("txnid", TextUtils.htmlEncode(optrid + ""));
                datacc = datacc.replace("username", TextUtils.htmlEncode(uname + ""));
                datacc = datacc.replace("mobile", TextUtils.htmlEncode(mobile));

                // The base URL "./" is what relative references in the template resolve against;
                // the page must render here before any capture.
                webViewresult.loadDataWithBaseURL("./", datacc, "text/html", "UTF-8", null);

                rechbtnproceed2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Closes the preview, then records the WebView as a Picture and draws it
                        // onto an ARGB_8888 bitmap of the same width and height.
                        dialog.dismiss();
                        try {
                            Picture picture = webViewresult.capturePicture();
                            int width = picture.getWidth();
                            int height = picture.getHeight();

                            System.out.println("w=" + width + ", h=" + height);

                            Bitmap bitmap;
                            // createBitmap throws when the width or height is zero, as with
                            // nothing yet laid out; the catch below only logs it, and no PDF is
                            // made.
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(bitmap);
                            picture.draw(canvas);

                            createPdf(bitmap, filepath, dialog, height, width);

                        } catch (Exception e) {
                            System.out.println("error in cpmpress bitmap");
                            e.printStackTrace();
                        }
                    }
                });

                rechbtnproceedcancel2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole asset into a String with the platform default charset. The buffer is sized
     * from available() and filled by one read; on any failure the method logs and returns an empty
     * string.
     */
    private String LoadData(String inFile) {
        String tContents = "";
        try {
            InputStream stream = getResources().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tContents;
    }

    /**
     * Writes a single-page PDF whose page is exactly wi by hi points, fills it white, draws the
     * bitmap at the origin, saves it to filepath and then offers the file through a share chooser.
     */
    private void createPdf(Bitmap pixmap, String filepath, Dialog dialog, int hi, int wi) {
        try {
            PdfDocument pdfDocument = new PdfDocument();
            // Page number 1, since the document only ever has this one page.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(wi, hi, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            // Scaling to the page size makes the image fill the page; with the sizes passed from
            // generatePDFhtml this matches the captured bitmap.
            Bitmap bitmap1 = Bitmap.createScaledBitmap(pixmap, wi, hi, true);

            canvas.drawBitmap(bitmap1, 0, 0, null);
            pdfDocument.finishPage(page);

            File file = new File(filepath);
            // try-with-resources closes the stream; on a write error the document is closed and
            // the method returns without sharing.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                pdfDocument.writeTo(fos);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PostpaidActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                pdfDocument.close();
                return;
            }
            // close the document
            pdfDocument.close();
            // The success toast and closing of the preview happen only after the file has been
            // written.
            Toast.makeText(PostpaidActivity.this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();

            if (file.exists()) {
                // FileProvider turns the file into a content URI; the authority must match a
                // provider declared in the app manifest, and FLAG_GRANT_READ_URI_PERMISSION lets
                // the receiving app read it.
                Uri uri = FileProvider.getUriForFile(this, "com.talrino.mobilerecharge.provider", file);
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.putExtra(Intent.EXTRA_STREAM, uri);
                intentShare.setType("application/pdf");
                startActivity(Intent.createChooser(intentShare, "Share with..."));
            } else {
                Toast.makeText(PostpaidActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PostpaidActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the operator for a 10-digit number on a worker thread, then on the UI thread
     * selects the first spinner entry whose label matches the reply; a transparent, non-cancelable
     * progress dialog covers the call.
     */
    private void getOperator(final String notss) {

        final Dialog progressDialog = new Dialog(PostpaidActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(PostpaidActivity.this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        // Shifts the progress window along y by a quarter of the display height.
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(layoutParams); //set layout

        progressDialog.setCancelable(false);
        progressDialog.show();

        {
            new Thread() {
                final Message grpresp = Message.obtain();
                String Operator = "";

                @Override
                public void run() {
                    try {
                        // The Url parameter packs key=value pairs separated by %7C, the URL
                        // encoding of '|'. The login number and PIN are URL-encoded before
                        // insertion; the phone number goes in as typed.
                        String urlw = "https://rechargeservice.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobi>";
                        urlw = urlw.replaceAll("<mobi>", notss)
                                .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));

                        grpresp.what = 2;

                        String response = CustomHttpClient.executeHttpGet(urlw);
                        System.out.println(response);

                        // The reply is nested: the top-level "records" value is parsed again as an
                        // object, and its "Operator" is read; a missing key or bad JSON leaves
                        // Operator empty.
                        JSONObject jObj = new JSONObject(response);
                        String records = jObj.getString("records");
                        JSONObject jObj2 = new JSONObject(records);
                        Operator = jObj2.getString("Operator");

                        Bundle gbundle = new Bundle();
                        gbundle.putString("text", Operator);
                        grpresp.setData(gbundle);
                    } catch (Exception e) {
                        Operator = "";

                        Bundle gbundle = new Bundle();
                        gbundle.putString("text", Operator);
                        grpresp.setData(gbundle);

                        e.printStackTrace();
                    }
                    System.out.println("opid=" + Operator);
                    // Sent whether or not the lookup succeeded, so the progress dialog always
                    // closes.
                    grpmessageHandler21.sendMessage(grpresp);
                }

                // Bound to the main looper for the same reason as the bill-fetch handler: it is
                // created while the Thread object is built on the UI thread.
                private final Handler grpmessageHandler21 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            progressDialog.dismiss();

                            // Matching ignores case and works both ways: an entry is chosen when
                            // its label contains the reply or the reply contains the label, so
                            // reply "abc" or "abc postpaid" both pick label "Abc". The first match
                            // in array order wins, and no match changes nothing without any
                            // message.
                            if (Operator.length() > 0) {
                                for (int i = 0; i < postpaidProviderArray.length; i++) {
                                    String opval = postpaidProviderArray[i].toLowerCase();
                                    if (opval.contains(Operator.toLowerCase()) || Operator.toLowerCase().contains(opval)) {
                                        rechspinoperator.setSelection(i);
                                        return;
                                    }
                                }
                            } else {
                                // Only an empty Operator, whatever the failure, shows this toast.
                                Toast.makeText(PostpaidActivity.this, "Sorry!!!\nOperator not available for this Mobile No.", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                };
            }.start();
        }
    }

    /**
     * Starts the balance fetch; the balance text changes only when a successful reply arrives.
     */
    private void showBalance() {
        String balurl = "https://rechargeservice.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        balurl = balurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));
        DownloadBal dbal = new DownloadBal();
        dbal.execute(new String[]{balurl});
    }

    /**
     * Downloads the balance off the UI thread; onPostExecute runs on the UI thread and writes the
     * Balance field into textuserbalance.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls1) {
            String response2 = "";
            for (String url2 : urls1) {
                try {
                    response2 = CustomHttpClient.executeHttpGet(url2).toString();
                    System.out.println("bal=" + response2);
                } catch (Exception e) {
                    e.printStackTrace();
                    response2 = "";
                }
            }
            return response2;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or failed reply leaves the old balance on screen, and so does any parse
            // error, through the empty catch.
            if (result != null && !result.equals("")) {
                try {
                    String Status = "", Data = "", Balance = "";
                    // Same bracket wrapping as the other replies; with several elements, Status
                    // and Data come from the last one.
                    result = "[" + result + "]";
                    JSONArray Jarray = new JSONArray(result);

                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject Jasonobject = Jarray.getJSONObject(i);

                        Status = Jasonobject.getString("Status").trim();
                        Data = Jasonobject.getString("Data").trim();
                    }

                    if (Status.equalsIgnoreCase("True")) {
                        // Data holds one object as text, and wrapping it lets it parse as an
                        // array: {"Balance":"450.75"} becomes a one-element array. With several
                        // elements the last Balance wins.
                        Data = "[" + Data + "]";
                        JSONArray Jarray2 = new JSONArray(Data);
                        for (int i = 0; i < Jarray2.length(); i++) {
                            JSONObject Jasonobject = Jarray2.getJSONObject(i);

                            Balance = Jasonobject.getString("Balance").trim();
                        }
                        textuserbalance.setText(Balance + "");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows the command with the PIN masked and, on CONFIRM, sends the unmasked message by the
     * fast or the normal path; recharges and complaints both come through here.
     */
    private void createConfirmDialog(final String message) {
        final Dialog dialog = new Dialog(PostpaidActivity.this);
        dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView texttitle = dialog.findViewById(R.id.textViewtitle1);
        texttitle.setText("Confirm Details");
        // mask the PIN in the text shown to the user: the trailing one, or in the complaint
        // command (PIN before the remark) every space followed by the PIN
        String password = "";
        // One asterisk per PIN character, so a four-character PIN gives "****".
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
            password = password + "*";
        }
        // Only the masked copy is displayed; message still holds the real PIN and is what gets
        // sent.
        String message2 = AppUtils.maskPin(message, password);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The fast-recharge flag is read once, when the dialog is built.
        final boolean fastrecharge = settings.getBoolean("fastrech", false);

        TextView textmsg = dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message2);

        dialog.setCancelable(false);
        final Button rechbtnproceed2 = dialog.findViewById(R.id.BTN_OK1);
        rechbtnproceed2.setText("CONFIRM");
        rechbtnproceed2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Fast mode fires a background request and shows the raw reply as a toast;
                    // otherwise doRequest covers the screen with a progress dialog and shows the
                    // reply in a dialog.
                    if (fastrecharge) {
                        fastrechargeMethodPP(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    } else {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PostpaidActivity.this, "Error in sending request.", Toast.LENGTH_LONG)
                            .show();
                }
                // The dialog closes once either path has started, or after the error toast.
                dialog.dismiss();
            }
        });

        Button rechbtnproceedcancel2 = dialog.findViewById(R.id.BTN_CANCEL1);
        rechbtnproceedcancel2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the command without blocking the screen, with the whole command URL-encoded into the
     * message parameter. The success toast appears before the request is sent, not after a reply.
     */
    private void fastrechargeMethodPP(String mob, String message) {
        String lWebServiceURL = "https://rechargeservice.example/ReCharge/APIs.aspx?";
        String urlformat = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

        urlformat = urlformat.replaceAll("<message>", URLEncoder.encode(message))
                .replaceAll("<mobile_number>", mob)
                .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));

        String url = lWebServiceURL + urlformat;

        Toast.makeText(PostpaidActivity.this, "Postpaid Recharge Submitted Successfully.", Toast.LENGTH_SHORT)
                .show();

        DofastRechargePP pp = new DofastRechargePP();
        // THREAD_POOL_EXECUTOR runs this task alongside the serial balance and history tasks
        // instead of queueing it behind them.
        pp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    /**
     * Sends one command and, on the UI thread, shows the server reply or the exception message as
     * a toast, then refreshes balance and history.
     */
    public class DofastRechargePP extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls1) {
            String response2 = "";
            for (String url2 : urls1) {
                try {
                    response2 = CustomHttpClient.executeHttpGet(url2).toString();
                    System.out.println("bal=" + response2);
                } catch (Exception e) {
                    // On failure the exception's message becomes the toast text.
                    response2 = e.getMessage();
                    e.printStackTrace();
                }
            }
            return response2;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Toast.makeText(PostpaidActivity.this, result, Toast.LENGTH_LONG)
                        .show();
            } catch (Exception e) {
            }
            try {
                // Refreshing after the reply lets the balance and list include the new
                // transaction.
                showBalance();
                showLast5();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the command on a worker thread behind a non-cancelable progress dialog and shows the
     * reply in getInfoDialog; errors from the request itself are caught inside run().
     */
    private void doRequest(String mob, String message) throws Exception {

        final Dialog progressDialog = new Dialog(PostpaidActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(PostpaidActivity.this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(layoutParams); //set layout

        progressDialog.setCancelable(false);
        progressDialog.show();

        {
            new Thread() {
                // Stays empty if the request throws, so the result dialog opens with no text.
                String res = "";

                @Override
                public void run() {
                    try {
                        String lWebServiceURL = "https://rechargeservice.example/ReCharge/APIs.aspx?";
                        String urlformat = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

                        urlformat = urlformat.replaceAll("<message>", URLEncoder.encode(message))
                                .replaceAll("<mobile_number>", mob)
                                .replaceAll("<imei>", AppUtils.getiIMEI(PostpaidActivity.this));

                        String url = lWebServiceURL + urlformat;

                        res = CustomHttpClient.executeHttpGet(url);

                        System.out.println("res==" + res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle gbundle = new Bundle();
                    gbundle.putString("text", "done");
                    msg.setData(gbundle);
                    // Sent whatever the outcome, so the progress dialog always closes.
                    grpmessageHandler2.sendMessage(msg);
                }

                // Created during the Thread's construction on the UI thread, so this Handler also
                // runs on the main looper.
                private final Handler grpmessageHandler2 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            progressDialog.dismiss();
                            // Turns each "</br>" in the reply into a newline-framed dashed
                            // separator for the plain TextView.
                            res = res.replace("</br>", "\n------------------------\n");
                            getInfoDialog(res);
                            showBalance();
                            showLast5();
                        }
                    }
                };
            }.start();
        }
    }

    /**
     * Shows a non-cancelable result dialog with a scrolling message; both of its buttons only
     * dismiss it.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog = new Dialog(PostpaidActivity.this);
        dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView texttitle = dialog.findViewById(R.id.textViewtitle1);
        texttitle.setText("Postpaid Recharge");

        TextView textmsg = dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // ScrollingMovementMethod lets long replies scroll inside the TextView.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button rechbtnproceed2 = dialog.findViewById(R.id.BTN_OK1);
        rechbtnproceed2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button rechbtnproceedcancel2 = dialog.findViewById(R.id.BTN_CANCEL1);
        rechbtnproceedcancel2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaces the default back behaviour with the user-type routing that the back arrow also
     * uses.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
        String utype = settings.getString("ut_type", "");
        // finish runs before the next screen starts, so this activity leaves the back stack.
        if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent myintent = new Intent(PostpaidActivity.this, HomeScreenActivity.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
            finish();
            Intent myintent = new Intent(PostpaidActivity.this, FOSScreenActivity.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent myintent = new Intent(PostpaidActivity.this, DistributorScreenActivity.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }
}
