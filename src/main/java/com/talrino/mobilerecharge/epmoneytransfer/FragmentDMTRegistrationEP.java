/*
 * Registers a money-transfer sender by combining a typed mobile number and name with a fingerprint
 * capture from an external scanner service app. Pressing submit validates the form, fills the
 * shared request list, checks that the chosen scanner's service package is installed, and asks it
 * for its status with request code 85. onActivityResult reads that status XML and, when the device
 * reports ready, starts a capture with request code 86. The capture result appends the PID data to
 * the same list, and sendAlldatadailyreg posts it on a worker thread. A handler on the main thread
 * then parses the JSON reply and, on success, returns to FragmentDMTValidateEP. Nothing is sent
 * unless the capture result arrives after a submit has filled the list.
 */
package com.talrino.mobilerecharge.epmoneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomAdapter;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Screen state is spread across user callbacks: the click listener sets Scanner_Type, Scanner_ID
 * and nameValuePairs, and onActivityResult later reads them to pick the capture target and build
 * the request.
 */
public class FragmentDMTRegistrationEP extends Activity {
    private Context contMainabt;
    private EditText dmtedtmobileno;
    private EditText dmtedtfirstname;
    private Dialog viewDialog112;
    private Spinner spin_deviceaeps;
    /**
     * Spinner labels, where position 0 is the placeholder the submit check rejects; each index
     * lines up with countryimg and Scanner_Device, so all three arrays must keep the same order
     * and length.
     */
    String[] country = { "Select Biometric", "Startek Biometric", "Mantra Biometric", "Mantra L1 Biometric",
            "Morpho Biometric", "Evolute Biometric", "Precision Biometric", "Secugen Biometric" };

    /**
     * One image entry per label, passed to CustomAdapter together with country.
     */
    Integer[] countryimg = { 0, 0, 0, 0, 0, 0, 0, 0 };

    // RD service package for each entry of country, by position
    String[] Scanner_Device = { "no", "com.acpl.registersdk", "com.mantra.rdservice",
            "com.mantra.mfs110.rdservice", "com.scl.rdservice", "com.evolute.rdservice",
            "com.precision.pb510.rdservice", "com.secugen.rdservice" };


    /**
     * The selected spinner label; onActivityResult compares it, ignoring case, against the label
     * strings to choose which capture intent to build.
     */
    private String Scanner_Type = "";
    /**
     * The service package for the selected label; it is used for the install check, the status
     * intent and the store link.
     */
    private String Scanner_ID = "";
    private String pidData = "";
    /**
     * Request body shared by submit, the capture result and the worker thread; the capacity of 1
     * is only an initial size hint.
     */
    private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.frgmntdmtregigo);
        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // nothing run on the main thread is flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        contMainabt = this;
        ImageView imb = (ImageView) findViewById(R.id.imageViewback);
        dmtedtmobileno= (EditText)findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText)findViewById(R.id.dmtedtfirstname);
        Button BtndmtSubimt_rreg = (Button)findViewById(R.id.dmtbtnsubmitreg);
        spin_deviceaeps = (Spinner)findViewById(R.id.spin_deviceaeps);

        // The adapter draws each spinner row from the parallel country and countryimg arrays.
        CustomAdapter customAdapter = new CustomAdapter(this,R.layout.spinner, country,countryimg);
        spin_deviceaeps.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

        SharedPreferences mPrefs_rch = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        String valimobprefep = mPrefs_rch.getString("valimobprefep", "");
        // These AppUtils fields are global and are overwritten from saved preferences every time
        // this screen opens; the submit handler later sends them as MobileNo and PinNo.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs_rch.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefs_rch.getString("pin", "");

        String kycidpref = mPrefs_rch.getString("kycidpref", "");
        // A saved KYC id of four characters or fewer (for example "abcd") sends the user back to
        // the validate screen. finish() does not stop onCreate, so the remaining setup below still
        // runs.
        if (kycidpref.length() <= 4){
            finish();
            Intent intent = new Intent(FragmentDMTRegistrationEP.this, FragmentDMTValidateEP.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        // Prefills the mobile number saved under valimobprefep and always clears the name field.
        dmtedtmobileno.setText(valimobprefep);
        dmtedtfirstname.setText("");
        BtndmtSubimt_rreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: exactly 10 characters after trimming, a non-empty name,
                // then a spinner position above 0. The first failure shows its toast and nothing
                // is sent.
                final String  mobilenumber = dmtedtmobileno.getText().toString().trim();
                final String Name = dmtedtfirstname.getText().toString().trim();
                if (mobilenumber.length() == 10){
                    if (Name.length() > 0 ) {
                        if (spin_deviceaeps.getSelectedItemPosition() > 0) {
                            try {
                                // Clearing first stops a repeated submit from stacking a second
                                // copy of every field onto the previous request.
                                nameValuePairs.clear();

                                nameValuePairs.add(new BasicNameValuePair("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                nameValuePairs.add(new BasicNameValuePair("PinNo", AppUtils.RECHARGE_REQUEST_PIN));
                                nameValuePairs.add(new BasicNameValuePair("mobilenumber", mobilenumber));
                                nameValuePairs.add(new BasicNameValuePair("Name", Name));
                                // kycidpref is the value read when onCreate ran, not a fresh read
                                // of the preference at click time.
                                nameValuePairs.add(new BasicNameValuePair("kycid", kycidpref));
                                nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(FragmentDMTRegistrationEP.this)));
                                System.out.println("" + AppUtils.RECHARGE_REQUEST_MOBILENO);
                                System.out.println("" + mobilenumber);
                                System.out.println("" + Name);
                                System.out.println("" + kycidpref);


                                // The same position indexes both arrays, so position 3 picks the
                                // fourth label and the fourth package.
                                int aps_device_position =spin_deviceaeps.getSelectedItemPosition();
                                Scanner_Type = country[aps_device_position];
                                Scanner_ID = Scanner_Device[aps_device_position];
                                // Position 0's package entry is never checked here, because the
                                // spinner test above already rejects position 0.
                                boolean getAppInstalled_Status = appInstalledOrNot(Scanner_ID);
                                if (getAppInstalled_Status) {
                                    try {
                                        // This is a status query, not a capture, limited to the
                                        // chosen package; its reply returns through
                                        // onActivityResult with request code 85.
                                        Intent intent_rdservice = new Intent("in.gov.uidai.rdservice.fp.INFO");
                                        intent_rdservice.setPackage(Scanner_ID);
                                        startActivityForResult(intent_rdservice, 85);
                                    } catch (Exception e) {
                                        Toast.makeText(FragmentDMTRegistrationEP.this, "Error1!!! " + e.getMessage(),
                                                Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                } else {
                                    // When the package is missing, a dialog offers to open its
                                    // store listing instead of continuing.
                                    final Dialog dialog_upi = new Dialog(FragmentDMTRegistrationEP.this);
                                    dialog_upi.setContentView(R.layout.customdialog);
                                    dialog_upi.show();
                                    ((TextView) dialog_upi.findViewById(R.id.textViewtitle1)).setText("Info");
                                    TextView txtlive_line = (TextView) dialog_upi.findViewById(R.id.textViewmsg1);
                                    txtlive_line.setText(Scanner_Type + " not installed please install the from playstore Appliction by click on install button below");

                                    txtlive_line.setMovementMethod(new ScrollingMovementMethod());
                                    // Because the dialog cannot be cancelled, only the Cancel
                                    // button closes it; pressing Install leaves it open.
                                    dialog_upi.setCancelable(false);
                                    Button btn_ok = (Button) dialog_upi.findViewById(R.id.BTN_OK1);
                                    Button btn_cancel = (Button) dialog_upi.findViewById(R.id.BTN_CANCEL1);
                                    btn_ok.setText("Install");
                                    btn_cancel.setOnClickListener(v -> dialog_upi.dismiss());
                                    // The market: URI needs a store app to handle it; if starting
                                    // it throws, the same listing is opened as an https page
                                    // instead.
                                    btn_ok.setOnClickListener(v -> {
                                        try {
                                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Scanner_ID)));
                                        } catch (Exception anfe) {
                                            // no store app: open the store page in a browser
                                            startActivity(new Intent("android.intent.action.VIEW",
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + Scanner_ID)));
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any other failure while building the request or the dialog ends
                                // the submit with a toast.
                                Toast.makeText(FragmentDMTRegistrationEP.this,
                                        "Error2!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else { Toast.makeText(contMainabt, "Please Select Device.", Toast.LENGTH_SHORT).show(); }
                    } else{ Toast.makeText(contMainabt, "Invalid Name.", Toast.LENGTH_SHORT).show(); }
                } else{ Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show(); }
            }
        });
        // The back image behaves exactly like onBackPressed.
        imb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(FragmentDMTRegistrationEP.this, FragmentDMTValidateEP.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen and starts the validate screen, rather than returning
        // to whatever was below in the stack.
        finish();
        Intent intent = new Intent(FragmentDMTRegistrationEP.this, FragmentDMTValidateEP.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; the GET_ACTIVITIES flag only affects what data is returned, not the
     * outcome.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // 85: RD service info reply, 86: fingerprint capture reply
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked; any non-null reply to the status request is parsed.
        if (requestCode == 85 && intent != null) {
            try {
                // The status reply is an XML string; if the extra is missing, nothing happens.
                String result = intent.getStringExtra("RD_SERVICE_INFO");
                if (result != null) {
                    DocumentBuilderFactory dbFactory =  DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputStream is =  new ByteArrayInputStream(result.getBytes("UTF-8"));
                    Document doc = dBuilder.parse(is);
                    // Only the first RDService element is read. If the reply has none, item(0) is
                    // null and the getAttribute call below throws, which the catch at the end only
                    // prints.
                    NodeList rDServicelist = doc.getElementsByTagName("RDService");
                    Node rDServicenode = rDServicelist.item(0);
                    Element rDServiceNode = (Element) rDServicenode;
                    // An empty or missing status attribute does nothing; "ready" in any case
                    // starts a capture; any other value shows the not-connected dialog.
                    if (!rDServiceNode.getAttribute("status").equalsIgnoreCase("")) {
                        if (rDServiceNode.getAttribute("status").equalsIgnoreCase("ready")){
                            // Every branch sends a capture intent with its own PidOptions XML to
                            // the same package that Scanner_Device pairs with that label, using
                            // request code 86. The options differ per branch, for example timeout
                            // 10000, 15000 or 30000. Each of the seven selectable labels has a
                            // branch.
                            if ("Secugen Biometric".equalsIgnoreCase(Scanner_Type)) {
                                 String pidOptions =
                                        "<?xml version='1.0'?><PidOptions ver='1.0'><Opts fCount='1' fType='2' iCount='0' pCount='0' format='0' pidVer='2.0' timeout='10000' posh='UNKNOWN' env='P' wadh='E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=' /><CustOpts></CustOpts></PidOptions>";
                                Intent intent_capture_secugen =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent_capture_secugen.putExtra("PID_OPTIONS", pidOptions);
                                intent_capture_secugen.setPackage("com.secugen.rdservice");
                                startActivityForResult(intent_capture_secugen, 86);
                            } else if ("Mantra Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String deviceInfo2 =
                                        "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" /></PidOptions>";
                                Intent intent_capture_mantra =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent_capture_mantra.putExtra("PID_OPTIONS", deviceInfo2);
                                intent_capture_mantra.setPackage("com.mantra.rdservice");
                                startActivityForResult(intent_capture_mantra, 86);
                            } else if ("Mantra L1 Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String PID_OPTIONS =
                                        "<PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" posh=\"UNKNOWN\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" /></PidOptions>";
                                Intent intent_capture_mantral1 =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent_capture_mantral1.putExtra("PID_OPTIONS", PID_OPTIONS);
                                intent_capture_mantral1.setPackage("com.mantra.mfs110.rdservice");
                                startActivityForResult(intent_capture_mantral1, 86);
                            }else if ("Morpho Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String PID_OPTIONS =
                                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"fType=\"2\"format=\"0\"pidVer=\"2.0\"timeout=\"30000\"otp=\"\"posh=\"UNKNOWN\"wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"env=\"P\"  /></PidOptions>";
                                Intent intentmorfor =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intentmorfor.putExtra("PID_OPTIONS", PID_OPTIONS);
                                intentmorfor.setPackage("com.scl.rdservice");
                                startActivityForResult(intentmorfor, 86);
                            } else if ("Evolute Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String PID_OPTIONS =
                                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"fType=\"2\"format=\"0\"pidVer=\"2.0\"timeout=\"30000\"otp=\"\"posh=\"UNKNOWN\"wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"env=\"P\" /></PidOptions>";
                                Intent intentevolute=  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intentevolute.putExtra("PID_OPTIONS", PID_OPTIONS);
                                intentevolute.setPackage("com.evolute.rdservice");
                                startActivityForResult(intentevolute, 86);
                            } else if ("Precision Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String PID_OPTIONS =
                                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"fType=\"2\"format=\"0\"pidVer=\"2.0\"timeout=\"30000\"otp=\"\"posh=\"UNKNOWN\"wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"env=\"P\" /></PidOptions>";
                                Intent intentprecision =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intentprecision.putExtra("PID_OPTIONS", PID_OPTIONS);
                                intentprecision.setPackage("com.precision.pb510.rdservice");
                                startActivityForResult(intentprecision, 86);
                            }else if ("Startek Biometric".equalsIgnoreCase(Scanner_Type)) {
                                String PID_OPTIONS =
                                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"fType=\"2\"format=\"0\"pidVer=\"2.0\"timeout=\"30000\"otp=\"\"posh=\"UNKNOWN\"wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"env=\"P\" /></PidOptions>";
                                Intent intentstartek =  new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intentstartek.putExtra("PID_OPTIONS", PID_OPTIONS);
                                intentstartek.setPackage("com.acpl.registersdk");
                                startActivityForResult(intentstartek, 86);
                            }
                        } else{
                            // device not ready
                            Log.d("Device_Connectec_or","Not Connected ");
                            // The OK button is hidden below, so the user's only choice is to
                            // dismiss the dialog and submit again.
                            final Dialog dialog_upi = new Dialog(this);
                            dialog_upi.setContentView(R.layout.customdialog);
                            dialog_upi.show();
                            ((TextView) dialog_upi.findViewById(R.id.textViewtitle1)).setText("Info");
                            TextView txtlive_line = (TextView) dialog_upi.findViewById(R.id.textViewmsg1);
                            txtlive_line.setText("Device not connected please make sure device is connected or not and try again.");
                            txtlive_line.setMovementMethod(new ScrollingMovementMethod());
                            dialog_upi.setCancelable(false);
                            Button btn_ok = (Button) dialog_upi.findViewById(R.id.BTN_OK1);
                            Button btn_cancel = (Button) dialog_upi.findViewById(R.id.BTN_CANCEL1);
                            btn_ok.setVisibility(View.GONE);
                            btn_cancel.setOnClickListener(v -> dialog_upi.dismiss());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 86 && intent != null) {
            Bundle returnParams = intent.getExtras();
            pidData = new String();
            pidData = returnParams == null ? null : returnParams.getString("PID_DATA");
            if (pidData == null) {
                return;
            }
            Log.d("PIDDATA", pidData);
            // The list is empty until a submit fills it. Each capture result appends one piddata
            // entry, and only the next submit rebuilds the list.
            if (nameValuePairs.size() > 0) {
                nameValuePairs.add(new BasicNameValuePair("piddata", pidData));
                System.out.println("" + pidData);

                sendAlldatadailyreg();
            }
        }
    }

    /**
     * Shows a progress dialog, posts the shared list from a worker thread, and handles the reply
     * on the main thread through a Handler.
     */
    private void sendAlldatadailyreg() {
        try {
            final ProgressDialog progressDialog1 = ProgressDialog.show(contMainabt, "Sending Request!!!",
                    "Please Wait...");
            progressDialog1.setMessage("Please Wait...");
            progressDialog1.show();

            // redgff is a field of the anonymous Thread, so the worker writes it and the handler
            // reads that same value back.
            Thread thread = new Thread() {
                String redgff = "";

                @Override
                public void run() {
                    Message txtmsg = Message.obtain();
                    // what = 2 is the only value handleMessage acts on.
                    txtmsg.what = 2;

                    try {

                        // Blocks the worker thread until the POST of every entry in nameValuePairs
                        // returns the response body as a string.
                        redgff = CustomHttpClient.executeHttpPost("https://recharge-api.example/ReCharge/EP2Transfer.asmx/SenderRegistration",
                                nameValuePairs);

                        System.out.println("==redgff==" + redgff);

                        Bundle bundle = new Bundle();
                        bundle.putString("text", redgff);
                        txtmsg.setData(bundle);
                    } catch (Exception e) {

                        // On failure the bundle carries "Error", but the handler reads redgff,
                        // which stays "". The JSONObject constructor then throws, so the user sees
                        // the generic failure toast.
                        Bundle bundle = new Bundle();
                        bundle.putString("text", "Error");
                        txtmsg.setData(bundle);

                        e.printStackTrace();
                    }
                    grpmessageHandler2.sendMessage(txtmsg);
                }

                // The no-argument Handler binds to the looper of the thread that creates it. This
                // field is initialised while the Thread object is built inside sendAlldatadailyreg
                // on the main thread, so handleMessage runs on the main thread.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            // The progress dialog is dismissed before parsing, so it closes on
                            // success, on a server refusal and on a parse failure alike.
                            progressDialog1.dismiss();
                            System.out.println("redgff==" + redgff);
                            try {
                                // The reply must be a JSON object with both status and message; if
                                // either key is missing, getString throws and the generic failure
                                // toast is shown.
                                JSONObject json = new JSONObject(redgff);
                                String status = json.getString("status");
                                String message = json.getString("message");
                                // On success, kycidpref is cleared. Its length then becomes 0, so
                                // the next onCreate of this screen redirects straight to the
                                // validate screen.
                                if (status.equalsIgnoreCase("True")) {
                                    SharedPreferences mPrefs_rch = PreferenceManager.getDefaultSharedPreferences(FragmentDMTRegistrationEP.this);
                                    SharedPreferences.Editor editor = mPrefs_rch.edit();
                                    editor.putString("kycidpref", "");
                                    editor.apply();
                                    finish();
                                    Intent intent = new Intent(FragmentDMTRegistrationEP.this, FragmentDMTValidateEP.class);
                                    startActivity(intent);
                                } else {
                                    // Any status other than "True" shows the server's message and
                                    // keeps the form open for another attempt.
                                    Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(contMainabt, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }
                };
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
