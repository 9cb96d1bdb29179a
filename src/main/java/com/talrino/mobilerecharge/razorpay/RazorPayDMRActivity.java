/*
 * Lets a signed-in user add money to a wallet through Razorpay Checkout and shows the current
 * balance. On start it copies the stored mobile number and PIN into AppUtils and fetches the
 * balance in an AsyncTask. The pay button asks the server for an order ID on a worker thread, and
 * a main-thread handler passes that ID to startPayment, which opens Checkout. Checkout reports
 * back through onPaymentSuccess or onPaymentError. Both log the outcome to the server, the success
 * path also requests LoadBalance, and both then clear the order state. The server_pref preference
 * picks the wallet code, the balance endpoint and the home screen to return to.
 */
package com.talrino.mobilerecharge.razorpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so Checkout delivers the payment outcome to this activity's
 * onPaymentSuccess and onPaymentError.
 */
public class RazorPayDMRActivity extends Activity implements PaymentResultListener {

    private Context contex;
    private Button btn_paydmr;
    private EditText edt_payamount;
    private ImageView btnBack;
    private ProgressDialog progressDialog;
    String TAG = "MainActivity";
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    /**
     * Order ID returned by RequestOrderID. startPayment will not open Checkout while it is shorter
     * than two characters, and the success and error paths send it to the server before clearing
     * it to empty.
     */
    private String paymentId1 = "";
    /**
     * Email prefilled in Checkout. It is replaced by the EmailId the server sends with the order
     * and reset to the default before each order request.
     */
    private String emailidupi = "support@recharge.example";
    private TextView tvbalance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addmoney);
        contex = RazorPayDMRActivity.this;
        btnBack = (ImageView) findViewById(R.id.ivicon);
        edt_payamount = (EditText) findViewById(R.id.input_amount);
        tvbalance = (TextView) findViewById(R.id.tvbalance);
        btn_paydmr = (Button) findViewById(R.id.recharge);

        // One non-cancelable spinner is reused for every request except the balance fetch, so the
        // user waits for each reply; each handler dismisses it when its message arrives.
        progressDialog = new ProgressDialog(RazorPayDMRActivity.this);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The stored credentials go into AppUtils static fields that every request URL here reads,
        // so they must be set before balanceMethod runs below. Missing preferences become empty
        // strings.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(RazorPayDMRActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedpreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedpreferences.getString("pin", "");

        try {
            edt_payamount.setText("");
            paymentId1="";
            emailidupi = "support@recharge.example";

        } catch (Exception e) {
        }
        balanceMethod();

        btn_paydmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amnt = edt_payamount.getText().toString().trim();

                // An empty field stops here with the minimum-amount toast.
                if (amnt.length() <= 0) {
                    Toast.makeText(contex, "Amount should be same or greater than Rs.10.", Toast.LENGTH_LONG).show();
                } else {

                    // Text that does not parse, such as '12a', falls back to 0, so it gets the
                    // same toast as zero or a negative value. Any positive value, for example '5',
                    // goes on to the order request.
                    double bal = 0;
                    try {
                        bal = Double.parseDouble(amnt);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bal = 0;
                    }
                    if (bal <= 0) {
                        Toast.makeText(contex, "Amount should be same or greater than Rs.10.", Toast.LENGTH_LONG).show();
                    } else {

                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(RazorPayDMRActivity.this);
                    // Wallet code sent with the order: server_pref 2 sends '2', and the default 1
                    // or any other value sends '1'.
                    int server_name = preferences.getInt("server_pref", 1);
                    final String w12;
                    if (server_name == 2) {
                        w12 = "2";
                    } else {
                        w12 = "1";
                    }

                    progressDialog.show();
                    // The HTTP call runs off the main thread. The handler is a field of this
                    // anonymous Thread, so it is created while the Thread object is built inside
                    // onClick, which binds it to the main looper. Its handleMessage therefore runs
                    // on the UI thread and may touch views.
                    new Thread() {
                        // Raw order response, written in run and read by the handler after the
                        // message is sent.
                        String redgff = "";

                        public void run() {
                            Message grpmessage = Message.obtain();
                            grpmessage.what = 2;
                            String reqURL;
                            String grptext;
                            Bundle b = new Bundle();
                            try {
                                // UniqueID is this timestamp text with the mobile number appended,
                                // so it changes from request to request as the time moves on.
                                SimpleDateFormat sdf = new SimpleDateFormat("DDMMyyyyyHHmmssSSS");
                                String format = sdf.format(new Date());
                                // Each placeholder is swapped for its value. amnt is the trimmed
                                // text as typed, so '10.50' is sent as written and not in paise.
                                reqURL = new String("https://recharge.example/ReCharge/RazorpayPG.asmx/RequestOrderID?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UniqueID=<uid>&Amount=<amnt>&Wallet=<w12>")
                                        .replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                        .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                                        .replace("<amnt>", amnt)
                                        .replace("<w12>", w12)
                                        .replace("<uid>", String.valueOf(format + AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(RazorPayDMRActivity.this));

                                grptext = CustomHttpClient
                                        .executeHttpGet(reqURL);
                                System.out.println("grptext==" + grptext);
                                redgff = grptext;
                                b.putString("text", grptext);
                                grpmessage.setData(b);


                            } catch (Exception ex) {
                                // On a request failure the bundle carries 'Error' but redgff stays
                                // empty. The handler's JSON parse then fails and it takes the
                                // failure branch.
                                b.putString("text", "Error");
                                grpmessage.setData(b);
                                ex.printStackTrace();
                            }
                            // Sent in both the success and the failure case, so the handler can
                            // dismiss the spinner.
                            grpmessageHandler2.sendMessage(grpmessage);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    String recStatus = "", recMsg = "", recData = "";
                                    // Order state is reset before parsing so an order ID from an
                                    // earlier attempt cannot reach startPayment.
                                    paymentId1 = "";
                                    emailidupi = "support@recharge.example";

                                    try {

                                        // Expects an object with Status, Message and Data, where
                                        // Data is itself JSON. If the body is not JSON, recStatus
                                        // stays empty and the else branch shows the dialog; keys
                                        // read before a missing one keep their values.
                                        JSONObject jj = new JSONObject(redgff);
                                        recStatus = jj.getString("Status");
                                        recMsg = jj.getString("Message");
                                        recData = jj.getString("Data");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    if (recStatus.equalsIgnoreCase("True")) {
                                        try {
                                            // Data is parsed as its own object. If OrderId or
                                            // EmailId is missing, the exception is only printed
                                            // and no payment starts, though paymentId1 may already
                                            // hold the ID by then.
                                            JSONObject jj = new JSONObject(recData);
                                            paymentId1 = jj.getString("OrderId");
                                            System.out.println("paymentId16666==" + paymentId1);
                                            emailidupi = jj.getString("EmailId");
                                            System.out.println("emailidupi6666==" + emailidupi);

                                            // amnt is the captured field text; startPayment
                                            // converts it to paise.
                                            startPayment(amnt);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        paymentId1 = "";
                                        emailidupi = "support@recharge.example";
                                        // recMsg is empty when the response could not be parsed,
                                        // which leaves only the fixed text.
                                        getInfoDialog(recMsg + "\nOrder-ID not available from server. Please contact to Admin.");
                                    }

                                }
                            }
                        };
                    }.start();
                }}
            }
        });


        // The back icon does what onBackPressed does: finish, then open the home screen that
        // matches server_pref.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(RazorPayDMRActivity.this);
                int server_name = preferences.getInt("server_pref", 1);
                if (server_name == 2) {
                    RazorPayDMRActivity.this.finish();
                    Intent i = new Intent(RazorPayDMRActivity.this, HomeScreenActivityDMR.class);
                    startActivity(i);
                } else {
                    RazorPayDMRActivity.this.finish();
                    Intent i = new Intent(RazorPayDMRActivity.this, HomeScreenActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Builds the balance URL for the chosen wallet and runs DownloadBal on the thread pool
     * executor, so it does not queue behind other AsyncTasks on the serial executor.
     */
    private void balanceMethod() {

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(RazorPayDMRActivity.this);
        int server_name = preferences.getInt("server_pref", 1);
        String strUrl;


        // server_pref 2 uses the DMR balance endpoint; any other value uses the plain balance
        // endpoint.
        if (server_name == 2) {

            strUrl = new String(
                    "https://recharge.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR");
        } else {

            strUrl = new String(
                    "https://recharge.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
        }
        // Placeholders come from the credentials set in onCreate; empty credentials give empty
        // query values.
        strUrl = strUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        strUrl = strUrl
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        strUrl = strUrl.replaceAll("<imei>", AppUtils.getiIMEI(RazorPayDMRActivity.this));

        new DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strUrl);
    }

    /**
     * Fetches the balance text off the main thread, then writes the parsed amount into tvbalance
     * in onPostExecute on the main thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strURL) {
            String text = "";
            // With several URLs only the last response is kept. A failed request yields an empty
            // string, which onPostExecute ignores.
            for (String url : strURL) {
                try {
                    text = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + text);
                } catch (Exception e) {
                    e.printStackTrace();
                    text = "";
                }
            }
            return text;
        }

        @Override
        protected void onPostExecute(String text) {
            // Null or empty text leaves the balance view as it was.
            if (text != null) {
                if (!text.equals("")) {
                    String sta = "";
                    String data = "";
                    String bal = "";
                    // Wrapping the single response object in brackets lets it be read as a
                    // one-element JSONArray. For example '{"Status":"True","Data":{...}}' becomes
                    // one item, and if several objects were present the last one's Status and Data
                    // would win.
                    text = "[" + text + "]";
                    JSONArray jsonarray = null;
                    try {
                        // Any parse failure or missing key lands in the empty catch, and the view
                        // keeps its previous text.
                        jsonarray = new JSONArray(text);
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            sta = jsonobject.getString("Status").trim();
                            data = jsonobject.getString("Data").trim();
                        }
                        if (sta.equalsIgnoreCase("True")) {
                            // Data is wrapped the same way, so the nested object is read as a
                            // one-element array holding Balance.
                            data = "[" + data + "]";
                            jsonarray = new JSONArray(data);
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                bal = jsonobject.getString("Balance").trim();
                            }

                            // Shown after the rupee sign, so a Balance of '150.00' displays as '₹
                            // 150.00'.
                            tvbalance.setText("\u20B9 " + bal);

                        }
                    } catch (Exception ex) {
                    }
                }

            }
        }
    }

    /**
     * Opens Razorpay Checkout for the current order. paymentId1 must hold the server order ID; an
     * empty or one-character value shows a toast instead.
     */
    public void startPayment(String amnt) {
        if (paymentId1.length() <= 1) {
            Toast.makeText(contex, "Invalid Details. Please try again.", Toast.LENGTH_LONG).show();
        } else {
            /**
             * Instantiate Checkout
             */
            Checkout checkout = new Checkout();
            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

            try {
                // Checkout receives the amount in paise: '10.5' becomes 10.5 × 100 = 1050 after
                // rounding, and '25' becomes 2500. Text that will not parse throws here, and the
                // catch shows the error message as a toast.
                Log.e(TAG, "amt.... " + amnt);
                // Amount is sent in paise
                String str_amt = String.valueOf(Math.round(Double.parseDouble(amnt) * 100));
                Log.e(TAG, "amt.... " + str_amt);

                /**
                 * Pass your payment options to the Razorpay Checkout as a JSONObject
                 */
                JSONObject options = new JSONObject();

                options.put("name", "Demo Recharge");
                options.put("description", "Add Balance with RazorPay");
                options.put("image", "http://recharge.example/ReCharge/images/app_logo.png");
                options.put("currency", "INR");
                // order_id ties this checkout to the order created by RequestOrderID; LoadBalance
                // later receives the same ID together with the payment ID.
                options.put("order_id", paymentId1);
                options.put("amount", str_amt);

                JSONObject preFill = new JSONObject();
                // Prefill uses the server-supplied email and the stored mobile number.
                preFill.put("email", emailidupi);
                preFill.put("contact", AppUtils.RECHARGE_REQUEST_MOBILENO);

                options.put("prefill", preFill);

                // Checkout runs its own screen and reports the result through onPaymentSuccess or
                // onPaymentError.
                checkout.open(RazorPayDMRActivity.this, options);
            } catch (Exception e) {
                Toast.makeText(contex, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows msg in a dialog titled Info. A back press cannot close it, and both buttons only
     * dismiss it.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // Stretches the dialog to the full screen width while its height follows the content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        TextView head1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
        head1.setText("Info");

        TextView body1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
        body1.setText(msg);
        // Scrolling lets long server messages be read inside the wrap-content body.
        body1.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        Button button = (Button) dialog.findViewById(R.id.BTN_OK1);
        button.setText("OK");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button button2 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        button2.setText("Cancel");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Replaces the default back behaviour: the activity finishes and the home screen for the
     * current server_pref starts, just as with the back icon.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(RazorPayDMRActivity.this);
        int server_name = preferences.getInt("server_pref", 1);
        if (server_name == 2) {
            RazorPayDMRActivity.this.finish();
            Intent i = new Intent(RazorPayDMRActivity.this, HomeScreenActivityDMR.class);
            startActivity(i);
        } else {
            RazorPayDMRActivity.this.finish();
            Intent i = new Intent(RazorPayDMRActivity.this, HomeScreenActivity.class);
            startActivity(i);
        }

    }


    /*
        Razor Pay Methods*/
    @Override
    public void onPaymentSuccess(final String razorpayPaymentID) {

        // Runs two requests in order. DMRLog records the order ID and payment ID, and then
        // LoadBalance sends the order for crediting, whatever DMRLog returned. paymentId1 is
        // cleared only after the second URL is built, so both requests carry the same order ID.
        try {
            Log.e(TAG, "razorpayPaymentID===" + razorpayPaymentID);
            Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
            // The spinner covers the logging request. The handler dismisses it and shows it again
            // for LoadBalance.
            progressDialog.show();

                    // As with the order request, the handler field is created on the main thread
                    // while this Thread is constructed. Its handleMessage therefore runs on the UI
                    // thread and can start the next thread from there.
                    new Thread() {
                        String redgff = "";
                        public void run() {
                            Message grpmessage = Message.obtain();
                            grpmessage.what = 2;
                            String reqURL;
                            String grptext;
                            Bundle b = new Bundle();
                            try {
                                // Request carries the URL-encoded order ID and Response the
                                // URL-encoded Checkout payment ID.
                                reqURL = new String("https://recharge.example/ReCharge/RazorpayPG.asmx/DMRLog?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Request=<odrid>&Response=<rsp>")
                                        .replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                        .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                                        .replace("<rsp>", URLEncoder.encode(razorpayPaymentID))
                                        .replace("<odrid>", URLEncoder.encode(paymentId1))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(RazorPayDMRActivity.this));

                                grptext = CustomHttpClient
                                        .executeHttpGet(reqURL);

                                System.out.println("grptext==" + grptext);
                                redgff = grptext;
                                b.putString("text", grptext);
                                grpmessage.setData(b);


                            } catch (Exception ex) {
                                b.putString("text", "Error");
                                grpmessage.setData(b);
                                ex.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(grpmessage);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();

                                    // The DMRLog reply is only printed; a failed log still goes on
                                    // to LoadBalance.
                                    System.out.println("redgff==" + redgff);

                                    try {
                                        progressDialog.show();
                                        // Built inside the main-thread handler, so this nested
                                        // thread's own handler is bound to the main looper as
                                        // well. Its redgff shadows the outer one and holds the
                                        // LoadBalance reply.
                                        new Thread() {
                                           String redgff = "";
                                            public void run() {
                                                Message grpmessage = Message.obtain();
                                                grpmessage.what = 2;
                                                String reqURL;
                                                String grptext;
                                                Bundle b = new Bundle();
                                                try {
                                                    // orderId and paymentId pair the server order with
                                                    // the Checkout payment.
                                                    reqURL = new String("https://recharge.example/ReCharge/RazorpayPG.asmx/LoadBalance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&orderId=<odrid>&paymentId=<pid>")
                                                            .replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                            .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                                                            .replace("<pid>", URLEncoder.encode(razorpayPaymentID))
                                                            .replace("<odrid>", URLEncoder.encode(paymentId1))
                                                            .replaceAll("<imei>", AppUtils.getiIMEI(RazorPayDMRActivity.this));

                                                    grptext = CustomHttpClient
                                                            .executeHttpGet(reqURL);

                                                    System.out.println(grptext);
                                                    redgff = grptext;
                                                    b.putString("text", grptext);
                                                    grpmessage.setData(b);


                                                } catch (Exception ex) {
                                                    b.putString("text", "Error");
                                                    grpmessage.setData(b);
                                                    ex.printStackTrace();
                                                }
                                                grpmessageHandler2.sendMessage(grpmessage);
                                            }

                                            private Handler grpmessageHandler2 = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    if (msg.what == 2) {
                                                        progressDialog.dismiss();

                                                        try {
                                                            // Clearing the field and paymentId1 means the next
                                                            // tap must fetch a fresh order; startPayment would
                                                            // refuse the empty ID anyway.
                                                            edt_payamount.setText("");
                                                            paymentId1 = "";
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            // Shows the server's Message when the reply is JSON.
                                                            // Otherwise the raw reply is shown, which is empty
                                                            // text when the request itself failed.
                                                            JSONObject jj = new JSONObject(redgff);
                                                            String rechMsg2 = jj.getString("Message");
                                                            getInfoDialog(rechMsg2);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            getInfoDialog(redgff);
                                                        }

                                                    }
                                                }
                                            };
                                        }.start();
                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception in onPaymentSuccess", e);

                                    }

                                }
                            }
                        };
                    }.start();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(final int code, String response) {

        // Logs the failure to the same DMRLog endpoint, then clears the order and tells the user.
        try {
            Log.e(TAG, "fail===" + code + ",res=" + response);
            Toast.makeText(this, "Payment Fail", Toast.LENGTH_SHORT).show();
            progressDialog.show();

                    new Thread() {
                        String redgff = "";
                        public void run() {
                            Message grpmessage = Message.obtain();
                            grpmessage.what = 2;
                            String reqURL;
                            String grptext;
                            Bundle b = new Bundle();
                            try {
                                // For code 0 and response 'x', Response is
                                // 'ErrorCode-0,Response-x' before URL encoding, sent with the
                                // encoded order ID.
                                reqURL = new String("https://recharge.example/ReCharge/RazorpayPG.asmx/DMRLog?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Request=<odrid>&Response=<rsp>")
                                        .replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                        .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                                        .replace("<rsp>", URLEncoder.encode("ErrorCode-"+code+",Response-"+response))
                                        .replace("<odrid>", URLEncoder.encode(paymentId1))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(RazorPayDMRActivity.this));

                                grptext = CustomHttpClient
                                        .executeHttpGet(reqURL);

                                System.out.println("grptext==" + grptext);
                                redgff = grptext;
                                b.putString("text", grptext);
                                grpmessage.setData(b);


                            } catch (Exception ex) {
                                b.putString("text", "Error");
                                grpmessage.setData(b);
                                ex.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(grpmessage);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();

                                    try {
                                        // The order is cleared whether or not the log request
                                        // succeeded, so the next tap requests a new order ID.
                                        edt_payamount.setText("");
                                        paymentId1 = "";
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // The dialog shows the Checkout code and response, not the
                                        // server's reply to the log request.
                                        getInfoDialog("Payment failed : " + code + "\nResponse : " + response);
                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception in onPaymentError", e);
                                    }
                                }
                            }
                        };
                    }.start();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }

    }
}
