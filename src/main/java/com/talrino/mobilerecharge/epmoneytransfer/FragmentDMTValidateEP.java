/*
 * Collects a ten-digit mobile number, asks a remote money-transfer service to validate it, and
 * routes the user according to the JSON reply: to the beneficiary list, to registration, to an
 * Aadhaar verification dialog, or to an OTP dialog. Each network call runs on a new Thread that
 * fills a result string and posts a message to a Handler, which then dismisses the progress dialog
 * and acts on the reply. Default SharedPreferences hold the shared state. The typed number is kept
 * under "valimobprefep" for the later Aadhaar and OTP steps, and bank limits and a KYC token are
 * written there for other screens. The Aadhaar path must run in order: validate the customer,
 * validate the Aadhaar number to get an identifier, then verify the OTP together with that
 * identifier.
 */
package com.talrino.mobilerecharge.epmoneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that runs the whole validation flow. It keeps at most one Aadhaar dialog and one OTP
 * dialog in its fields, and each builder dismisses the previous dialog before it assigns a new
 * one.
 */
public class FragmentDMTValidateEP extends Activity {

    public Button dmtbtnproceed;
    private EditText dmtedtmobile;
    /**
     * Log tag, used only when parsing the bank limits fails.
     */
    String TAG = "FragmentDMTValidateEP";
    /**
     * The activity itself, assigned in onCreate. It is the context for every toast, dialog and
     * preferences lookup, so none of them may run before onCreate.
     */
    private Context contMainabt;
    /**
     * Null until verifyAadhaar first runs. Each dismiss of it that is not guarded by a check sits
     * inside a try block, which absorbs the null case.
     */
    private Dialog aadhaarDialog;
    /**
     * Shared by openAadhaarOTP and showOTPdialog. Whichever of them runs last owns the field, and
     * the success handlers dismiss whatever dialog it holds at that moment.
     */
    private Dialog otpDialog;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.frgmntdmtvalidate );

        // Relaxes every StrictMode thread check for the UI thread. The network calls still run on
        // worker threads.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy( policy );
        contMainabt = FragmentDMTValidateEP.this;
        ImageView imageViewback = findViewById( R.id.imageViewback );
        dmtedtmobile = findViewById( R.id.dmtedtmobile );
        dmtbtnproceed = findViewById( R.id.dmtbtnproceed );
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( contMainabt );
        // Copies the stored login username and pin into static AppUtils fields, which the URL
        // builders read later. A missing key becomes an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString( "username", "" );
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString( "pin", "" );
        dmtedtmobile.setText( "" );

        dmtbtnproceed.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Only the length is checked, so any ten characters pass, for example
                // "98765abcde".
                final String mobileno = dmtedtmobile.getText().toString();
                if (mobileno.length() != 10) {
                    Toast.makeText( contMainabt, "Invalid Mobile Number", Toast.LENGTH_SHORT ).show();
                    return;
                }
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( contMainabt );
                Editor editor = pref.edit();
                // The number is saved before the request so that doRequestValidateAadhaar and both
                // OTP dialogs can read it back later. apply writes to disk in the background, but
                // later reads in this process already see the new value.
                editor.putString( "valimobprefep", mobileno );
                editor.apply();
                try {
                    // The logged-in account is sent as the requester and the typed number as the
                    // customer to validate. Exceptions thrown before the worker thread starts land
                    // in the catch below.
                    doRequest( AppUtils.RECHARGE_REQUEST_MOBILENO, mobileno );
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText( contMainabt, "Error in sending request.", Toast.LENGTH_LONG ).show();
                }

            }
        } );

        imageViewback.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick( View v ) {

                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( FragmentDMTValidateEP.this );

                // Defaults to 1 when unset, so only a stored value of exactly 2 leads to the DMR
                // home screen.
                int serverPref = pref.getInt( "server_pref", 1 );
                if (serverPref == 2) {

                    // finish comes before startActivity so that this screen leaves the back stack
                    // and the chosen home screen replaces it.
                    finish();
                    Intent intent = new Intent( FragmentDMTValidateEP.this, HomeScreenActivityDMR.class );
                    startActivity( intent );

                } else {
                    finish();
                    Intent intent = new Intent( FragmentDMTValidateEP.this, HomeScreenActivity.class );
                    startActivity( intent );
                }
            }
        } );
    }

    @Override
    public void onBackPressed() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( FragmentDMTValidateEP.this );

        int serverPref = pref.getInt( "server_pref", 1 );
        if (serverPref == 2) {

            finish();
            startActivity( new Intent( FragmentDMTValidateEP.this, HomeScreenActivityDMR.class ) );

        } else {
            finish();
            startActivity( new Intent( FragmentDMTValidateEP.this, HomeScreenActivity.class ) );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears the number on every resume, including when the user returns from another
            // screen. The try absorbs any failure.
            dmtedtmobile.setText( "" );
        } catch (Exception e) {
        }
    }

    /**
     * Validates recmobilevali2 for the account in mobile. The reply is parsed on the UI thread,
     * where a "True" status stores bank limits and opens the beneficiary list, and a "False"
     * status branches on the message text.
     */
    private void doRequest( final String mobile, final String recmobilevali2 ) throws Exception {

        // ProgressDialog.show already displays the dialog, so the next two calls only reset the
        // same message and show it again.
        final ProgressDialog progressDialog = ProgressDialog.show( contMainabt, "Sending Request!!!", "Please Wait..." );
        progressDialog.setMessage( "Please Wait..." );
        progressDialog.show();

        new Thread() {
            // Written by run on the worker thread and read by the handler after the message
            // arrives. The initial "" stands in for the case where no reply was received.
            String res = "";

            @Override
            public void run() {
                try {
                    // Each placeholder is swapped for a Uri.encode'd value, so characters such as
                    // '&' or a space cannot break the query. For example, a pin of "1 2" is sent
                    // as "1%202".
                    String URL = new String( "https://recharge-api.example/ReCharge/EP2Transfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>" );
                    URL = URL.replace( "<mobile_number>", Uri.encode( mobile ) );
                    URL = URL.replace( "<validation_mobileno>", Uri.encode( recmobilevali2 ) );
                    URL = URL.replace( "<pinno>", Uri.encode( AppUtils.RECHARGE_REQUEST_PIN ) );
                    URL = URL.replace( "<imei>", Uri.encode( AppUtils.getiIMEI( FragmentDMTValidateEP.this ) ) );
                    // A blocking GET, which is why it runs off the UI thread.
                    res = CustomHttpClient.executeHttpGet( URL );
                    System.out.println( "res==" + res );
                } catch (Exception e) {
                    // A failed call leaves res empty, so the handler skips parsing and only closes
                    // the progress dialog.
                    res = "";
                    e.printStackTrace();
                }
                System.out.println( "res==" + res );
                // A code of 2 is what the handler tests for. The bundle text travels along, but
                // the handler reads only msg.what.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString( "text", "done" );
                msg.setData( bundle );
                grpmessageHandler2.sendMessage( msg );
            }

            // This field is initialised when the anonymous Thread is constructed, which happens on
            // the thread that calls doRequest, the UI thread here. The no-argument Handler
            // therefore binds to the UI looper, and handleMessage may touch dialogs and start
            // activities.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage( Message msg ) {
                    super.handleMessage( msg );
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // An empty reply ends the flow silently once the progress dialog is
                        // closed.
                        if (res != null && res.length() > 0) {
                            try {
                                // getString throws if "status" or "message" is missing. The catch
                                // at the end only prints the stack trace, so the user sees
                                // nothing.
                                JSONObject json = new JSONObject( res );
                                String status = json.getString( "status" ).trim();
                                String message = json.getString( "message" ).trim();

                                // The status comparison ignores case. Any status other than "True"
                                // or "False" shows a generic error toast.
                                if (status.equalsIgnoreCase( "True" )) {
                                    try {
                                        String bank1limit = "";
                                        String bank2limit = "";
                                        // Define the regex pattern
                                        String regex = "Bank1limit:(\\d+)#Bank2limit:(\\d+)";
                                        Pattern pattern = Pattern.compile( regex );
                                        Matcher matcher = pattern.matcher( message );
                                        // Check if the pattern matches the string
                                        if (matcher.find()) {
                                            // Extract the numeric values from the matched groups
                                            bank1limit = matcher.group( 1 );
                                            bank2limit = matcher.group( 2 );

                                            // Print the extracted values
                                            System.out.println( "Bank1 Limit: " + bank1limit );
                                            System.out.println( "Bank2 Limit: " + bank2limit );
                                        } else {
                                            // With no match, both limits are stored as "0" rather
                                            // than left empty.
                                            bank1limit = "0";
                                            bank2limit = "0";
                                        }

                                        // The limits go to preferences under "bank1limitpref" and
                                        // "bank2limitpref" for later screens to read.
                                        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( FragmentDMTValidateEP.this );
                                        Editor editor = pref.edit();
                                        editor.putString( "bank1limitpref", "" + bank1limit );
                                        editor.putString( "bank2limitpref", "" + bank2limit );
                                        editor.apply();
                                    } catch (Exception e) {
                                        Log.e( TAG, "limit Exception  " + e );
                                    }
                                    // Navigation happens even when limit parsing threw, because
                                    // that try block is separate.
                                    finish();
                                    Intent intent = new Intent( FragmentDMTValidateEP.this, FragmentDMTBenifiListEP.class );
                                    startActivity( intent );
                                } else if (status.equalsIgnoreCase( "False" )) {
                                    // The message is tested for substrings in this order and the
                                    // first match wins. The texts must match the server's wording
                                    // exactly, spelling included.
                                    if (message.contains( "Veirfy Aadhaar" )) {
                                        verifyAadhaar();
                                    } else if (message.contains( "Remitter Not Found" )) {
                                        finish();
                                        Intent intent = new Intent( FragmentDMTValidateEP.this, FragmentDMTRegistrationEP.class );
                                        startActivity( intent );
                                    } else if (message.contains( "OTP sent successfully" )) {
                                        // The number is appended directly after the text, with no
                                        // space between them.
                                        Toast.makeText( contMainabt, "OTP sent on your Validate Number." + recmobilevali2, Toast.LENGTH_LONG ).show();
                                        showOTPdialog( recmobilevali2 );
                                    } else {
                                        Toast.makeText( FragmentDMTValidateEP.this, message, Toast.LENGTH_SHORT ).show();
                                    }
                                } else {
                                    Toast.makeText( FragmentDMTValidateEP.this, "Error...!!!", Toast.LENGTH_SHORT ).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Shows a non-cancelable dialog that asks for a 12-character Aadhaar number and sends it to
     * doRequestValidateAadhaar. Its back image is the only way to close it besides a successful
     * validation.
     */
    private void verifyAadhaar() {
        try {
            // Any earlier instance is closed first. The try absorbs the null case on the first
            // call.
            aadhaarDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            {
                aadhaarDialog = new Dialog( contMainabt );
                // requestWindowFeature has to come before setContentView, which Android enforces
                // by throwing otherwise.
                aadhaarDialog.getWindow().setFlags( LayoutParams.FLAG_DIM_BEHIND,
                        LayoutParams.FLAG_DIM_BEHIND );
                aadhaarDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

                LayoutInflater inflater = (LayoutInflater) contMainabt.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                final View layout = inflater.inflate( R.layout.dmtvelidateaadhaar, null );
                aadhaarDialog.setContentView( layout );
                // Not cancelable, so the back key and outside taps leave the dialog open.
                aadhaarDialog.setCancelable( false );
                // setLayout is applied after the content is set, so the dialog spans the full
                // screen width with a height that wraps its content.
                aadhaarDialog.getWindow().setLayout( LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT );

                try {
                    // A transparent window background lets the layout's own shape show. The
                    // animation style is applied with the same guard.
                    aadhaarDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
                    aadhaarDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e) {
                }

                aadhaarDialog.show();

                final EditText dmtedtaadhaarno = layout.findViewById( R.id.dmtedtaadhaarno );
                ImageView imageViewbackaadhaar = layout.findViewById( R.id.imageViewbackaadhaar );

                final Button dmtbtnproceedvalidate = layout.findViewById( R.id.dmtbtnproceedvalidate );
                dmtbtnproceedvalidate.setOnClickListener( new OnClickListener() {

                    public void onClick( final View v ) {
                        String recmobile = dmtedtaadhaarno.getText().toString().trim();
                        // The trimmed input must be exactly 12 characters long. Despite its name,
                        // recmobile holds the Aadhaar number.
                        if (recmobile.length() != 12) {
                            Toast.makeText( contMainabt, "Invalid Aadhaar Nummber.", Toast.LENGTH_LONG ).show();
                            return;
                        }
                        try {
                            doRequestValidateAadhaar( recmobile );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } );

                imageViewbackaadhaar.setOnClickListener( new OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        aadhaarDialog.dismiss();
                    }
                } );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the Aadhaar number for the stored customer number. When the reply has status "True"
     * and a usable identifier, the Aadhaar dialog closes and the Aadhaar OTP dialog opens with
     * that identifier. The OTP dialog's resend button calls this method again.
     */
    private void doRequestValidateAadhaar( final String addhaarno ) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show( contMainabt, "Sending Request!!!", "Please Wait..." );
        progressDialog.setMessage( "Please Wait..." );
        progressDialog.show();
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    // The number saved by the proceed button is read here on the worker thread.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( contMainabt );
                    String valimobile_ep_pref = pref.getString( "valimobprefep", "" );
                    // A missing key gives an empty string, which fails this ten-character check
                    // and ends run early.
                    if (valimobile_ep_pref.length() != 10) {
                        Toast.makeText( contMainabt, "Invalid Validate Mobile No.", Toast.LENGTH_LONG ).show();
                        return;
                    }
                    String URL = new String( "https://recharge-api.example/ReCharge/EP2Transfer.asmx/ValidateAadhar?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>&AadharNo=<adhno>" );
                    // Unlike doRequest, these values are inserted as given, without URL encoding.
                    // replaceAll reads each placeholder as a regex, which matches it literally
                    // because the placeholders contain only letters, underscores and angle
                    // brackets.
                    URL = URL.replaceAll( "<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO );
                    URL = URL.replaceAll( "<validation_mobileno>", valimobile_ep_pref );
                    URL = URL.replaceAll( "<pinno>", AppUtils.RECHARGE_REQUEST_PIN );
                    URL = URL.replaceAll( "<adhno>", addhaarno );
                    URL = URL.replaceAll( "<imei>", AppUtils.getiIMEI( FragmentDMTValidateEP.this ) );
                    // If this throws, res keeps its initial empty string.
                    res = CustomHttpClient.executeHttpGet( URL );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println( "res==" + res );
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString( "text", "done" );
                msg.setData( bundle );
                grpmessageHandler2.sendMessage( msg );
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage( Message msg ) {
                    super.handleMessage( msg );
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Wrap the single response object so it parses as an array
                        res = "[" + res + "]";
                        if (res != null && res.length() > 0) {

                            try {
                                // The wrapped reply parses as a one-element array, so the loop
                                // body runs once. An empty reply becomes "[]", which parses to
                                // zero elements, so nothing is shown at all.
                                JSONArray jar = new JSONArray( res );
                                for (int i = 0; i < jar.length(); i++) {

                                    JSONObject json = jar.getJSONObject( i );
                                    String message = json.getString( "message" ).trim();
                                    String status = json.getString( "status" );
                                    // The server's message is toasted whatever the status is.
                                    Toast.makeText( contMainabt, "" + message, Toast.LENGTH_LONG ).show();

                                    if (status.equalsIgnoreCase( "True" )) {
                                        // The identifier sits two levels down, at
                                        // data.data.identifier, and each level is read as text and
                                        // parsed again as its own JSONObject.
                                        String data = json.getString( "data" );
                                        JSONObject dataobhj = new JSONObject( data );
                                        String data2 = dataobhj.getString( "data" );
                                        JSONObject dataobhj2 = new JSONObject( data2 );
                                        String otpid = dataobhj2.getString( "identifier" );
                                        // Removing the text "null" lets a literal null identifier
                                        // become empty. It must then be longer than 1 character,
                                        // so "null" leads to no OTP dialog.
                                        otpid = otpid.replace( "null", "" ).trim();
                                        if (otpid.length() > 1) {
                                            // The Aadhaar dialog is closed before the OTP dialog
                                            // opens, so only one of them is on screen.
                                            aadhaarDialog.dismiss();
                                            openAadhaarOTP( otpid, addhaarno );
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText( contMainabt, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG ).show();
                            }
                        } else {
                            Toast.makeText( contMainabt, "Error to get blank response.", Toast.LENGTH_LONG ).show();
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Shows the OTP dialog for the Aadhaar path, bound to otpid. Submitting builds the
     * VERIFYAADHAROTP request and hands it to doRequestOTPaadhaar. Resending runs the Aadhaar
     * validation again, which on success replaces this dialog with one that carries a new
     * identifier.
     */
    private void openAadhaarOTP( final String otpid, final String aadhaarno ) {
        try {
            // The previous OTP dialog, from either path, is dismissed first. The try absorbs a
            // null field.
            otpDialog.dismiss();
        } catch (Exception e) {
        }
        otpDialog = new Dialog( contMainabt );
        otpDialog.getWindow().setFlags( LayoutParams.FLAG_DIM_BEHIND,
                LayoutParams.FLAG_DIM_BEHIND );
        otpDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        LayoutInflater inflater = (LayoutInflater) contMainabt.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        final View layout = inflater.inflate( R.layout.otp, null );
        otpDialog.setContentView( layout );
        otpDialog.setCancelable( false );
        otpDialog.getWindow().setLayout( LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT );

        try {
            otpDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        otpDialog.show();

        final EditText edtotp = layout.findViewById( R.id.edtotp );

        Button btnotpsend = layout.findViewById( R.id.btnotpsend );
        Button btnotpcancel = layout.findViewById( R.id.btnotpcancel );
        Button btnotpsendresend = layout.findViewById( R.id.btnotpsendresend );
        btnotpsendresend.setOnClickListener( new OnClickListener() {
            public void onClick( final View v ) {
                try {
                    // The Aadhaar number captured when this dialog was built is sent again. This
                    // dialog stays open until a new one replaces it.
                    doRequestValidateAadhaar( aadhaarno );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );

        btnotpsend.setOnClickListener( new OnClickListener() {

            public void onClick( final View v ) {
                String votp = edtotp.getText().toString().trim();
                // At least 2 characters are required here, while the other OTP dialog accepts 1.
                if (votp.length() <= 1) {
                    Toast.makeText( contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG ).show();
                    return;
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( contMainabt );

                String valimobile_ep_pref = pref.getString( "valimobprefep", "" );
                // The stored customer number must still be ten characters long. Otherwise nothing
                // is sent and the dialog stays open.
                if (valimobile_ep_pref.length() != 10) {
                    Toast.makeText( contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG ).show();
                    return;
                }

                // "<opt>" receives the typed OTP and "<otid>" receives the identifier from the
                // Aadhaar validation step. Both are inserted without URL encoding.
                String URL = new String( "https://recharge-api.example/ReCharge/EP2Transfer.asmx/VERIFYAADHAROTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>&OTP=<opt>&OTPidentifier=<otid>" );
                URL = URL.replaceAll( "<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO );
                URL = URL.replaceAll( "<validation_mobileno>", valimobile_ep_pref );
                URL = URL.replaceAll( "<pinno>", AppUtils.RECHARGE_REQUEST_PIN );
                URL = URL.replaceAll( "<opt>", votp );
                URL = URL.replaceAll( "<otid>", otpid );
                URL = URL.replaceAll( "<imei>", AppUtils.getiIMEI( FragmentDMTValidateEP.this ) );
                try {
                    doRequestOTPaadhaar( URL );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes as soon as the request starts, before any reply arrives. A
                // failed verification therefore leaves only the message toast.
                otpDialog.dismiss();
            }
        } );

        btnotpcancel.setOnClickListener( new OnClickListener() {

            public void onClick( final View v ) {
                otpDialog.dismiss();
            }
        } );
    }


    /**
     * Shows the OTP dialog for the "OTP sent successfully" reply. The customer number is read from
     * preferences rather than from the parameter, and submitting sends VERIFYOTP through
     * doRequestOTP.
     */
    private void showOTPdialog( final String valimobile ) {

        try {
            otpDialog.dismiss();
        } catch (Exception e) {
        }
        otpDialog = new Dialog( contMainabt );
        otpDialog.getWindow().setFlags( LayoutParams.FLAG_DIM_BEHIND,
                LayoutParams.FLAG_DIM_BEHIND );
        otpDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        LayoutInflater inflater = (LayoutInflater) contMainabt.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        final View layout = inflater.inflate( R.layout.otp, null );
        otpDialog.setContentView( layout );
        otpDialog.setCancelable( false );
        otpDialog.getWindow().setLayout( LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT );

        try {
            otpDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        otpDialog.show();

        final EditText lbotp = layout.findViewById( R.id.edtotp );

        Button btnotpsend = layout.findViewById( R.id.btnotpsend );
        Button btnotpcancel = layout.findViewById( R.id.btnotpcancel );
        Button btnotpsendresend = layout.findViewById( R.id.btnotpsendresend );

        // Resend is hidden because this path has no request that could send the OTP again.
        btnotpsendresend.setVisibility( View.GONE );
        btnotpsend.setOnClickListener( new OnClickListener() {

            public void onClick( final View v ) {
                String votp = lbotp.getText().toString().trim();
                // Any non-empty OTP is accepted.
                if (votp.length() <= 0) {
                    Toast.makeText( contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG ).show();
                    return;
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( contMainabt );
                String valimobile_ep_pref = pref.getString( "valimobprefep", "" );
                // The credentials are reloaded from preferences before the URL is built, so the
                // AppUtils values are fresh even if something else changed them.
                AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString( "username", "" );
                AppUtils.RECHARGE_REQUEST_PIN = pref.getString( "pin", "" );
                if (valimobile_ep_pref.length() != 10) {
                    Toast.makeText( contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG ).show();
                    return;
                }

                String URL = new String( "https://recharge-api.example/ReCharge/EP2Transfer.asmx/VERIFYOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<VerifyReferenceNo>&OTP=<OTP>" );
                URL = URL.replaceAll( "<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO );
                // The stored customer number fills the "<VerifyReferenceNo>" placeholder, which is
                // sent as the mobilenumber parameter.
                URL = URL.replaceAll( "<VerifyReferenceNo>", valimobile_ep_pref );
                URL = URL.replaceAll( "<pinno>", AppUtils.RECHARGE_REQUEST_PIN );
                URL = URL.replaceAll( "<OTP>", votp );
                URL = URL.replaceAll( "<imei>", AppUtils.getiIMEI( FragmentDMTValidateEP.this ) );
                try {
                    doRequestOTP( URL );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed immediately. doRequestOTP's success branch dismisses the
                // same field again, and by then that has no visible effect.
                otpDialog.dismiss();
            }
        } );

        btnotpcancel.setOnClickListener( new OnClickListener() {

            public void onClick( final View v ) {
                otpDialog.dismiss();
            }
        } );
    }

    /**
     * Sends the prepared Aadhaar OTP URL. When the reply's data.data.kyctoken is longer than 4
     * characters, the token is stored under "kycidpref" and registration opens.
     */
    private void doRequestOTPaadhaar( final String URL3 ) throws Exception {

        try {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( FragmentDMTValidateEP.this );
            Editor editor = pref.edit();
            // The token is blanked before the request, so a failed verification cannot leave an
            // earlier token for the registration screen to read.
            editor.putString( "kycidpref", "" );
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = ProgressDialog.show( contMainabt, "Sending Request!!!", "Please Wait..." );
        progressDialog.setMessage( "Please Wait..." );
        progressDialog.show();
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    // If this throws, res stays empty and becomes "[]" in the handler, which shows
                    // nothing.
                    res = CustomHttpClient.executeHttpGet( URL3 );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println( "res==" + res );
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString( "text", "done" );
                msg.setData( bundle );
                grpmessageHandler2.sendMessage( msg );
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage( Message msg ) {
                    super.handleMessage( msg );
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        // As in doRequestValidateAadhaar, the reply is wrapped into a one-element
                        // array so the loop reads it once.
                        res = "[" + res + "]";
                        if (res != null && res.length() > 0) {

                            try {
                                JSONArray jar = new JSONArray( res );
                                for (int i = 0; i < jar.length(); i++) {

                                    JSONObject json = jar.getJSONObject( i );
                                    String message = json.getString( "message" ).trim();
                                    String status = json.getString( "status" );
                                    Toast.makeText( contMainabt, "" + message, Toast.LENGTH_LONG ).show();

                                    if (status.equalsIgnoreCase( "True" )) {
                                        String data = json.getString( "data" );
                                        JSONObject dataobhj = new JSONObject( data );
                                        String data2 = dataobhj.getString( "data" );
                                        JSONObject dataobhj2 = new JSONObject( data2 );
                                        // The token is read two levels down, each level parsed
                                        // from its text. A status of "True" with a token of 4
                                        // characters or fewer only shows the message.
                                        String otpid = dataobhj2.getString( "kyctoken" );
                                        if (otpid.length() > 4) {
                                            try {
                                                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( FragmentDMTValidateEP.this );
                                                Editor editor = pref.edit();
                                                editor.putString( "kycidpref", "" + otpid );
                                                editor.apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The OTP dialog is closed before finishing so it is
                                            // not left attached to the finishing activity, and the
                                            // user goes on to registration carrying the stored
                                            // token.
                                            otpDialog.dismiss();
                                            finish();
                                            Intent intent = new Intent( FragmentDMTValidateEP.this, FragmentDMTRegistrationEP.class );
                                            startActivity( intent );
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText( contMainabt, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG ).show();
                            }
                        } else {
                            Toast.makeText( contMainabt, "Error to get response.", Toast.LENGTH_LONG ).show();
                        }
                    }
                }
            };
        }.start();
    }


    /**
     * Sends the prepared VERIFYOTP URL. Only a "True" status moves on to the beneficiary list. Any
     * other status just toasts the message, and since the OTP dialog was already closed, the user
     * must press proceed again to retry.
     */
    private void doRequestOTP( final String URL3 ) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show( contMainabt, "Sending Request!!!", "Please Wait..." );
        progressDialog.setMessage( "Please Wait..." );
        progressDialog.show();
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet( URL3 );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println( "res==" + res );
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString( "text", "done" );
                msg.setData( bundle );
                grpmessageHandler2.sendMessage( msg );
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage( Message msg ) {
                    super.handleMessage( msg );
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // The reply is wrapped the same way, so an empty or failed call becomes
                        // "[]" and shows nothing.
                        res = "[" + res + "]";
                        if (res != null && res.length() > 0) {

                            try {
                                JSONArray jar = new JSONArray( res );
                                for (int i = 0; i < jar.length(); i++) {

                                    JSONObject json = jar.getJSONObject( i );
                                    String message = json.getString( "message" ).trim();
                                    String status = json.getString( "status" );
                                    Toast.makeText( contMainabt, "" + message, Toast.LENGTH_LONG ).show();

                                    if (status.equalsIgnoreCase( "True" )) {
                                        // finish is called before opening the beneficiary list, so
                                        // back from there does not return to this screen.
                                        otpDialog.dismiss();
                                        finish();
                                        Intent intent = new Intent( FragmentDMTValidateEP.this, FragmentDMTBenifiListEP.class );
                                        startActivity( intent );

                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText( contMainabt, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG ).show();
                            }
                        } else {
                            Toast.makeText( contMainabt, "Error to get response.", Toast.LENGTH_LONG ).show();
                        }
                    }
                }
            };
        }.start();
    }
}
