/*
 * Registers a money-transfer sender by mobile number and name against a remote service, then
 * verifies the OTP the service sends before opening the beneficiary list screen. The submit button
 * fills a GET URL template and hands it to doRequest. Its worker thread fetches the reply and
 * posts to a Handler, which parses JSON on the UI thread and, when the message contains "sent
 * successfully", opens showOTPdialog; that dialog builds the verification URL for doRequestOTP. A
 * separate fingerprint path fills nameValuePairs in openAadhaarFingerprint, checks that the chosen
 * RD service app is installed and starts its info request; onActivityResult then starts a capture
 * and appends the returned PID data to the same list. Credentials live in AppUtils static fields,
 * and Scanner_Type, Scanner_ID, pidData, nameValuePairs and viewDialog112 are shared across these
 * steps.
 */
package com.talrino.mobilerecharge.epmoneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Plain Activity that always leads back to FragmentDMTValidateEP, through the toolbar image, the
 * system back key or a short stored kyc id, using the same slide animation each time.
 */
public class FragmentDMTRegistrationEPold extends Activity {

    /**
     * Form fields: the mobile field is pre-filled from the stored validate number, and the name
     * field starts empty.
     */
    private EditText dmtedtmobileno, dmtedtfirstname;
    /**
     * Holds this activity itself; used as the Context for toasts, dialogs and preference lookups,
     * including from inner handlers.
     */
    private Context contMainabt;
    /**
     * The currently open OTP dialog; showOTPdialog replaces it and the OTP handlers dismiss it.
     */
    private Dialog viewDialog112;
    private Spinner spin_deviceaeps;
    /**
     * Spinner labels, index-aligned with Scanner_Device: the selected position picks both the
     * label stored in Scanner_Type and the package stored in Scanner_ID. Position 0 is a prompt
     * whose package entry is "no".
     */
    String[] country = {"Select Biometric", "Startek Biometric", "Mantra Biometric", "Mantra L1 Biometric", "Morpho Biometric", "Evolute Biometric", "Precision Biometric", "Secugen Biometric"};
    /**
     * One image value per label, all zero, passed to CustomAdapter together with the labels; the
     * array length must stay equal to that of the label array.
     */
    Integer[] countryimg = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Package names of the RD service apps, at the same positions as their labels; each capture
     * branch in onActivityResult sets the same package literal for its label.
     */
    String[] Scanner_Device = {"no", "com.acpl.registersdk", "com.mantra.rdservice", "com.mantra.mfs110.rdservice", "com.scl.rdservice", "com.evolute.rdservice", "com.precision.pb510.rdservice", "com.secugen.rdservice",
    };
    /**
     * Scanner_Type and Scanner_ID are set when the fingerprint dialog is submitted and read later
     * in onActivityResult; pidData receives the PID_DATA returned by the capture.
     */
    private String Scanner_Type = "", Scanner_ID = "", pidData = "";
    /**
     * Form pairs for the fingerprint request, cleared and refilled on each submit;
     * onActivityResult appends the captured piddata only while the list is non-empty.
     */
    private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtregigo);
        // Turns off StrictMode thread checks for this thread, so disk or network access on the UI
        // thread is not penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        contMainabt = FragmentDMTRegistrationEPold.this;
        ImageView imgToolBarBack = findViewById(R.id.imageViewback);
        dmtedtmobileno = findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = findViewById(R.id.dmtedtfirstname);

        Button btndmtbtnsubmitreg = findViewById(R.id.dmtbtnsubmitreg);
        spin_deviceaeps = findViewById(R.id.spin_deviceaeps);
        // Binds the device labels to the activity's own spinner; the fingerprint dialog builds a
        // separate spinner with the same data.
        CustomAdapter spincustomAdapyml = new CustomAdapter(FragmentDMTRegistrationEPold.this, R.layout.spinner, country, countryimg);
        spin_deviceaeps.setAdapter(spincustomAdapyml);
        spincustomAdapyml.notifyDataSetChanged();

        // Reads login data with empty-string defaults and copies the username and pin into
        // AppUtils static fields, which both URL builders read later.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        String valimobprefep = pref.getString("valimobprefep", "");
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        String kycidpref = pref.getString("kycidpref", "");
        // A kyc id of at most two characters, including a missing one (empty default), sends the
        // user back to the validation screen. finish() does not return from onCreate, so the
        // remaining setup below still runs.
        if (kycidpref.length() <= 2) {
            finish();
            Intent intent = new Intent(FragmentDMTRegistrationEPold.this, FragmentDMTValidateEP.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }

        // The mobile field starts with the number saved by the validation step.
        dmtedtmobileno.setText(valimobprefep);
        dmtedtfirstname.setText("");

        btndmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed before checking. The mobile number must be exactly 10
                // characters (the characters themselves are not checked), and the name must not be
                // empty.
                String mobile = dmtedtmobileno.getText().toString().trim();
                String fname = dmtedtfirstname.getText().toString().trim();
                if (mobile.length() != 10) {
                    Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (fname.length() <= 0) {
                    Toast.makeText(contMainabt, "Invalid Name.", Toast.LENGTH_SHORT).show();
                } else {

                    // Each placeholder is replaced by its value. Only the name is URL-encoded, so
                    // a name like "New Sender" goes out as "New+Sender"; the other values are
                    // inserted unchanged.
                    String sendrequest = "https://recharge-service.example/ReCharge/EP2Transfer.asmx/SenderRegistration?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&Name=<fname>&ApiAuthKey=<imei>";
                    sendrequest = sendrequest.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    sendrequest = sendrequest.replaceAll("<validation_mobileno>", mobile);
                    sendrequest = sendrequest.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    sendrequest = sendrequest.replaceAll("<fname>", URLEncoder.encode(fname));
                    sendrequest = sendrequest.replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTRegistrationEPold.this));
                    System.out.println(sendrequest);
                    try {
                        // Network failures are caught inside doRequest's thread, so this catch
                        // only covers failures while the request is being started.
                        doRequest(sendrequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // Same navigation as onBackPressed: close this screen and reopen the validation screen.
        imgToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(FragmentDMTRegistrationEPold.this, FragmentDMTValidateEP.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

    }

    /**
     * Replaces the default back behaviour: finishes this activity and starts the validation screen
     * explicitly, with a reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(FragmentDMTRegistrationEPold.this, FragmentDMTValidateEP.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }

    /**
     * Runs the registration GET off the UI thread. A progress dialog blocks input until the
     * handler dismisses it. The Handler is a field of the anonymous Thread, so it is created on
     * the calling UI thread and handleMessage runs there. The worker stores the reply in res and
     * then posts a message, so the handler reads res only after the fetch has finished.
     */
    private void doRequest(final String millttyserv) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread t = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    // If the GET throws, res stays empty. The handler then fails to parse it,
                    // keeps status empty and shows the failure toast.
                    res = CustomHttpClient.executeHttpGet(millttyserv);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("res==" + res);
                Message msg = Message.obtain();
                // The handler acts only when what is 2; it does not read the bundle's "text"
                // value.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        Log.e("ututu", "res   " + res);
                        String isError = "";
                        String status = "";

                        try {
                            // Expects an object with "status" and "message". If "message" is
                            // missing, getString throws after status is already set, so isError
                            // stays empty and the success check below fails.
                            JSONObject jsonobj = new JSONObject(res);
                            status = jsonobj.getString("status");
                            isError = jsonobj.getString("message").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // "status" is compared without regard to case, but the message test is
                        // case-sensitive. For example, {"status":"True","message":"OTP sent
                        // successfully"} passes both tests and opens the OTP dialog.
                        if (status.equalsIgnoreCase("True")) {
                            if (isError.trim().contains("sent successfully")) {

                                Toast.makeText(contMainabt, "OTP sent on your Validate Number." + isError, Toast.LENGTH_LONG).show();
                                showOTPdialog(isError);
                            } else {
                                Toast.makeText(contMainabt, "Something wrong. Please Try again with valid info.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(contMainabt, "Something wrong. Please Try again with valid info.", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            };

        };
        t.start();

    }

    /**
     * Builds a non-cancelable OTP entry dialog. On the first call viewDialog112 is still null; the
     * resulting exception is swallowed, and later calls close the earlier dialog, so only one OTP
     * dialog is open at a time.
     */
    private void showOTPdialog(String refNo) {
        try {
            viewDialog112.dismiss();
        } catch (Exception e) {
        }
        viewDialog112 = new Dialog(contMainabt);
        // Dims the activity behind the dialog; the no-title feature is requested before
        // setContentView, as Dialog requires.
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewcm112 = li.inflate(R.layout.otp, null);
        viewDialog112.setContentView(viewcm112);
        // Not cancelable, so only the cancel or send buttons close it; back and outside touches
        // are ignored.
        viewDialog112.setCancelable(false);

        // Stretches the dialog across the screen width, with its height wrapped to the content.
        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        try {
            // Cosmetic window settings, applied inside their own try so a failure here does not
            // stop the dialog from showing.
            viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        viewDialog112.show();


        final EditText edtotp = viewcm112.findViewById(R.id.edtotp);
        Button btnotpcancel = viewcm112.findViewById(R.id.btnotpcancel);
        Button btnotpsend = viewcm112.findViewById(R.id.btnotpsend);
        Button btnotpsendresend = viewcm112.findViewById(R.id.btnotpsendresend);
        // The resend button is hidden, so a new OTP needs a fresh registration submit.
        btnotpsendresend.setVisibility(View.GONE);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP is only checked for being non-empty; its length and characters are not
                // validated.
                String otpno = edtotp.getText().toString().trim();

                if (otpno.length() <= 0) {
                    Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {
                    // The verification uses the stored validate number, not the text in the mobile
                    // field, and reloads the credentials into AppUtils first.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contMainabt);
                    String valimobprefep = pref.getString("valimobprefep", "");
                    AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

                    if (valimobprefep.length() != 10) {
                        Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    } else {
                        // Fills the verification template. The OTP and the numbers are inserted
                        // without URL encoding.
                        String otpurl = "https://recharge-service.example/ReCharge/EP2Transfer.asmx/VERIFYOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<VerifyReferenceNo>&OTP=<OTP>";
                        otpurl = otpurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        otpurl = otpurl.replaceAll("<VerifyReferenceNo>", valimobprefep);
                        otpurl = otpurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        otpurl = otpurl.replaceAll("<OTP>", otpno);
                        otpurl = otpurl.replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTRegistrationEPold.this));

                        try {
                            doRequestOTP(otpurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog closes right after the request starts, whatever the outcome;
                        // the success path in doRequestOTP's handler calls dismiss again.
                        viewDialog112.dismiss();
                    }
                }
            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }

    /**
     * Runs the OTP verification GET with the same thread-and-Handler pattern as doRequest. On a
     * "True" status it finishes this activity and opens the beneficiary list.
     */
    private void doRequestOTP(final String millttyserv) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread t = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(millttyserv);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        String status = "", message = "";
                        // the response is a single object; wrap it so it can be read as an array
                        String resemb = "[" + res + "]";
                        res = resemb;
                        if (res == null || res.length() <= 0) {
                            Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // The wrapped text is parsed as an array. With a normal reply the
                                // loop runs once: for example, {"status":"True","message":"OK"}
                                // becomes [{"status":"True","message":"OK"}], the message is shown
                                // as a toast and the screen moves on. An empty reply becomes "[]",
                                // the loop never runs, and no toast appears.
                                JSONArray jsonarray = new JSONArray(res);

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobj = jsonarray.getJSONObject(i);
                                    message = jsonobj.getString("message").trim();
                                    status = jsonobj.getString("status");

                                    Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                    // Success is checked after the message toast, so the server
                                    // text is shown in both the success and the failure case.
                                    if (status.equalsIgnoreCase("True")) {

                                        viewDialog112.dismiss();
                                        finish();
                                        Intent intent = new Intent(FragmentDMTRegistrationEPold.this, FragmentDMTBenifiListEP.class);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors, including missing keys, are reported with the
                                // exception text; the screen stays as it is.
                                Toast.makeText(contMainabt, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };

        };
        t.start();

    }

    /**
     * Opens a full-screen, non-cancelable dialog for entering an Aadhaar number and choosing a
     * biometric device, pre-filled with custnumber. On pay it fills nameValuePairs and starts the
     * RD service flow that continues in onActivityResult.
     */
    private void openAadhaarFingerprint(String amount, String custnumber) {
        try {
            final Dialog rcDialog = new Dialog(this);
            rcDialog.getWindow();
            rcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rcDialog.setContentView(R.layout.dmradharezypay_verify);
            rcDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            try {
                rcDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }

            ImageView imgToolBarBack = rcDialog.findViewById(R.id.imgToolBarBackaeps);
            EditText edt_aadhaarnoAEPS = rcDialog.findViewById(R.id.txt_aadhaarno);
            // This local spinner hides the field of the same name, so the device is read from the
            // dialog's spinner, not the activity's.
            Spinner spin_deviceaeps = rcDialog.findViewById(R.id.spin_deviceaeps);
            // Concatenation turns a null custnumber into the text "null".
            edt_aadhaarnoAEPS.setText("" + custnumber);
            CustomAdapter spincustomAdapyml = new CustomAdapter(FragmentDMTRegistrationEPold.this, R.layout.spinner, country, countryimg);
            spin_deviceaeps.setAdapter(spincustomAdapyml);
            spincustomAdapyml.notifyDataSetChanged();
            rcDialog.setCancelable(false);

            Button btnpaydmr = rcDialog.findViewById(R.id.btn_paydmr);
            btnpaydmr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The Aadhaar text is checked untrimmed and must be exactly 12 characters
                        // long.
                        String NAME_ERROR1 = edt_aadhaarnoAEPS.getText().toString();
                        if (NAME_ERROR1.length() != 12) {
                            Toast.makeText(FragmentDMTRegistrationEPold.this, "Sorry!!! Invalid Aadhaar Number.", Toast.LENGTH_LONG).show();
                        } else {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contMainabt);
                            String valimobprefep = pref.getString("valimobprefep", "");
                            if (valimobprefep.length() != 10) {
                                Toast.makeText(FragmentDMTRegistrationEPold.this, "Sorry!!! Invalid Validate Mobile Number.", Toast.LENGTH_LONG).show();
                            } else {
                                // The list is cleared before refilling, so a repeated submit does
                                // not keep pairs from an earlier attempt. Latitude and longitude
                                // are fixed strings.
                                nameValuePairs.clear();
                                nameValuePairs.add(new BasicNameValuePair("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                nameValuePairs.add(new BasicNameValuePair("PinNo", AppUtils.RECHARGE_REQUEST_PIN));
                                nameValuePairs.add(new BasicNameValuePair("SenderMobile", valimobprefep));
                                nameValuePairs.add(new BasicNameValuePair("aadharno", NAME_ERROR1));
                                nameValuePairs.add(new BasicNameValuePair("lat", "42.10"));
                                nameValuePairs.add(new BasicNameValuePair("longs", "76.00"));
                                nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(FragmentDMTRegistrationEPold.this)));
                                // The same position indexes both arrays. Choosing the prompt at
                                // position 0 gives the package "no", which the install check looks
                                // up like any other name.
                                int selectedposition = spin_deviceaeps.getSelectedItemPosition();
                                Scanner_Type = country[selectedposition];
                                Scanner_ID = Scanner_Device[selectedposition];

                                // The install check happens before the dialog closes; the dialog
                                // is dismissed in both branches.
                                boolean appinstlldd = appInstalledOrNot(Scanner_ID);
                                rcDialog.dismiss();
                                if (appinstlldd) {
                                    try {
                                        // ask the RD service for its device status first
                                        Intent i = new Intent("in.gov.uidai.rdservice.fp.INFO");
                                        i.setPackage(Scanner_ID);
                                        // Request code 85 routes the RD service's answer to the
                                        // info branch of onActivityResult.
                                        startActivityForResult(i, 85);
                                    } catch (Exception e) {
                                        Toast.makeText(FragmentDMTRegistrationEPold.this, "Error1!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Install prompt: the OK button is relabelled Install, and the
                                    // cancel button only closes the prompt.
                                    final Dialog dialog = new Dialog(FragmentDMTRegistrationEPold.this);
                                    dialog.setContentView(R.layout.customdialog);
                                    dialog.show();
                                    TextView txtheader = dialog.findViewById(R.id.textViewtitle1);
                                    TextView txtmessage = dialog.findViewById(R.id.textViewmsg1);
                                    txtheader.setText("Info");
                                    txtmessage.setText(Scanner_Type + " not installed please install the from playstore Appliction by click on install button below");
                                    txtmessage.setMovementMethod(new ScrollingMovementMethod());
                                    dialog.setCancelable(false);
                                    Button buttonss = dialog.findViewById(R.id.BTN_OK1);
                                    Button buttonsss = dialog.findViewById(R.id.BTN_CANCEL1);
                                    buttonss.setText("Install");
                                    buttonsss.setOnClickListener(v2 -> {
                                        dialog.dismiss();
                                    });
                                    buttonss.setOnClickListener(v1 -> {
                                        Intent apnintent = null;
                                        try {
                                            // Tries the store app's market URI first; if no
                                            // activity handles it, startActivity throws and the
                                            // store's web page is opened instead.
                                            apnintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Scanner_ID));
                                            startActivity(apnintent);
                                        } catch (Exception anfe) {
                                            apnintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Scanner_ID));
                                            startActivity(apnintent);
                                        }
                                    });
                                }
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(FragmentDMTRegistrationEPold.this, "Error2!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            });

            // The toolbar back image and the cancel button both just close the dialog, without
            // sending anything.
            imgToolBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rcDialog.dismiss();
                }
            });

            Button btncnfrmpaycancel = rcDialog.findViewById(R.id.btn_paycancel);
            btncnfrmpaycancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rcDialog.dismiss();
                }
            });

            rcDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether a package is installed by asking PackageManager for its info:
     * NameNotFoundException means absent, any other result means present. The activity details
     * requested with GET_ACTIVITIES are not used.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 85: RD service info, 86: fingerprint capture
        if (requestCode == 85 && data != null) {
            try {
                // The RD service returns XML whose first RDService element carries a status
                // attribute. If that element is missing, item(0) is null, and the resulting
                // exception is caught below without any message to the user.
                String result = data.getStringExtra("RD_SERVICE_INFO");
                if (result != null) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
                    NodeList nl = doc.getElementsByTagName("RDService");
                    Element el = (Element) nl.item(0);
                    // An empty status does nothing. "ready" (any case) starts a capture for the
                    // selected device, and any other value shows the not-connected dialog.
                    if (!el.getAttribute("status").equalsIgnoreCase("")) {
                        if (el.getAttribute("status").equalsIgnoreCase("ready")) {
                            String pidoption = "";
                            // Each branch pairs a PID options XML with the package of the matching
                            // Scanner_Device entry and starts the capture with request code 86. A
                            // label that matches no branch starts no capture.
                            if ("Secugen Biometric".equalsIgnoreCase(Scanner_Type)) {
                                //secugen
                                pidoption = "<?xml version='1.0'?><PidOptions ver='1.0'><Opts fCount='1' fType='2' iCount='0' pCount='0' format='0' pidVer='2.0' timeout='10000' posh='UNKNOWN' env='P' wadh='E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=' /><CustOpts></CustOpts></PidOptions>";
                                // The capture intent is given an explicit package, so only the
                                // chosen RD service app receives it.
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.secugen.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Mantra Biometric".equalsIgnoreCase(Scanner_Type)) {
                                pidoption = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" /></PidOptions>";
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.mantra.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Mantra L1 Biometric".equalsIgnoreCase(Scanner_Type)) {
                                //mantra l1
                                pidoption = "<PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" posh=\"UNKNOWN\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" /></PidOptions>";

                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.mantra.mfs110.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Morpho Biometric".equalsIgnoreCase(Scanner_Type)) {
                                //morpho
                                pidoption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"" +
                                        "fType=\"2\"" +
                                        "format=\"0\"" +
                                        "pidVer=\"2.0\"" +
                                        "timeout=\"30000\"" +
                                        "otp=\"\"" +
                                        "posh=\"UNKNOWN\"" +
                                        "wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"" +
                                        "env=\"P\"" +
                                        "  /></PidOptions>";
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.scl.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Evolute Biometric".equalsIgnoreCase(Scanner_Type)) {
                                //evolute
                                pidoption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"" +
                                        "fType=\"2\"" +
                                        "format=\"0\"" +
                                        "pidVer=\"2.0\"" +
                                        "timeout=\"30000\"" +
                                        "otp=\"\"" +
                                        "posh=\"UNKNOWN\"" +
                                        "wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"" +
                                        "env=\"P\"" +
                                        " /></PidOptions>";
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.evolute.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Precision Biometric".equalsIgnoreCase(Scanner_Type)) {
                                pidoption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"" +
                                        "fType=\"2\"" +
                                        "format=\"0\"" +
                                        "pidVer=\"2.0\"" +
                                        "timeout=\"30000\"" +
                                        "otp=\"\"" +
                                        "posh=\"UNKNOWN\"" +
                                        "wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"" +
                                        "env=\"P\"" +
                                        " /></PidOptions>";
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.precision.pb510.rdservice");
                                startActivityForResult(intent, 86);
                            } else if ("Startek Biometric".equalsIgnoreCase(Scanner_Type)) {
                                pidoption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\"" +
                                        "fType=\"2\"" +
                                        "format=\"0\"" +
                                        "pidVer=\"2.0\"" +
                                        "timeout=\"30000\"" +
                                        "otp=\"\"" +
                                        "posh=\"UNKNOWN\"" +
                                        "wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\"" +
                                        "env=\"P\"" +
                                        " /></PidOptions>";
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                String message = pidoption;
                                intent.putExtra("PID_OPTIONS", message);
                                intent.setPackage("com.acpl.registersdk");
                                startActivityForResult(intent, 86);
                            }
                        } else {
                            // The not-connected notice hides its OK button, leaving only cancel to
                            // close it.
                            Log.d("Device_Connectec_or", "Not Connected ");
                            final Dialog dialog = new Dialog(this);
                            dialog.setContentView(R.layout.customdialog);
                            dialog.show();
                            TextView txtheader = (TextView) dialog.findViewById(R.id.textViewtitle1);
                            TextView txtmessage = (TextView) dialog.findViewById(R.id.textViewmsg1);
                            txtheader.setText("Info");
                            txtmessage.setText("Device not connected please make sure device is connected or not and try again.");
                            txtmessage.setMovementMethod(new ScrollingMovementMethod());
                            dialog.setCancelable(false);
                            Button buttonss = (Button) dialog.findViewById(R.id.BTN_OK1);
                            Button buttonsss = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                            buttonss.setVisibility(View.GONE);
                            buttonsss.setOnClickListener(v2 -> {
                                dialog.dismiss();
                            });
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 86 && data != null) {
            // The captured PID XML comes back in the "PID_DATA" extra and is kept in pidData.
            Bundle v = data.getExtras();
            pidData = new String();
            pidData = v.getString("PID_DATA");
            Log.d("PIDDATA", pidData);
            // piddata is added only after a submit has filled the list. Because the list is
            // cleared only on a new submit, a second capture adds another piddata pair.
            if (nameValuePairs.size() > 0) {
                nameValuePairs.add(new BasicNameValuePair("piddata", pidData));
            }
        }
    }

    /**
     * Parses a three-level JSON reply on the UI thread, using the same thread-and-Handler pattern
     * as doRequest. The outer and middle levels use capitalised "Status", "Message" and "Data",
     * where Data holds a JSON string. The inner level uses lowercase keys. Any level that is not
     * "True" shows that level's message as a toast.
     */
    private void sendAlldatadailyreg() {
        try {

            final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            Thread t = new Thread() {
                String redgff = "";

                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    try {
                        System.out.println("pidData==" + pidData);
                        System.out.println("==redgff==");
                        redgff = "";
                        // The handler checks only what; the bundle text ("" or "Error") is not
                        // read.
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        msg.setData(b);
                    } catch (Exception e) {
                        Bundle b = new Bundle();
                        b.putString("text", "Error");
                        msg.setData(b);
                        e.printStackTrace();
                    }

                    grpmessageHandler2.sendMessage(msg);
                }

                private Handler grpmessageHandler2 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            progressDialog.dismiss();
                            System.out.println("redgff==" + redgff);
                            String status = "";
                            try {

                                // An empty or non-JSON body throws here; the catch only prints the
                                // stack trace, so no toast is shown.
                                JSONObject jsonobj = new JSONObject(redgff);
                                status = jsonobj.getString("Status");
                                String message = jsonobj.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    String data = jsonobj.getString("Data").trim();

                                    jsonobj = new JSONObject(data);
                                    status = jsonobj.getString("Status").trim();
                                    message = jsonobj.getString("Message").trim();

                                    if (status.equalsIgnoreCase("True")) {
                                        data = jsonobj.getString("Data").trim();

                                        jsonobj = new JSONObject(data);
                                        status = jsonobj.getString("status").trim();
                                        message = jsonobj.getString("message").trim();

                                        if (status.equalsIgnoreCase("true")) {
                                            // Success needs a true inner status and a message
                                            // containing "kyc completed and otp" in any case; any
                                            // other message is shown as a toast.
                                            if (message.toLowerCase().contains("kyc completed and otp")) {

                                                String data1 = jsonobj.getString("data").trim();

                                                jsonobj = new JSONObject(data1);

                                                // A JSON null comes back from getString as the text
                                                // "null"; replace strips every "null" substring, so
                                                // such values end up empty.
                                                String stateresp = jsonobj.getString("stateresp").replace("null", "").trim();
                                                String ekyc_id = jsonobj.getString("ekyc_id").replace("null", "").trim();

                                            } else {
                                                Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
