/*
 * Screen that takes a 10-digit customer mobile number, typed in or picked from contacts, and
 * checks it with the money-transfer service's ValidateCustomer call. Based on the reply, it opens
 * either the beneficiary list or registration. The proceed button saves the number under "valimob"
 * and calls doRequest. doRequest builds the GET URL from the agent number and PIN that onCreate
 * caches in AppUtils static fields. The reply goes from a worker thread to a main-thread Handler
 * as message 2. There the outer Status, the nested limit figures and the Status inside Data are
 * read, in that order. The three limits are stored in default shared preferences as usedlmt,
 * totallmt and remainlmt.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrino.mobilerecharge.moneytransfer.FragmentDMTBenifiList;
import com.talrino.mobilerecharge.moneytransfer.FragmentDMTRegistration;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidate extends Activity {
    /**
     * Used for toasts, dialogs and preferences from every listener and the handler; onCreate sets
     * it to this activity before any of them can run.
     */
    private Context contfrginquiry;
    private EditText dmtedtmobile;

    /**
     * Only logs the outcome. Granting READ_CONTACTS does not open the picker, so the user has to
     * tap the phone-book button again afterwards.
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
        setContentView(R.layout.frgmntdmtvalidate);
        contfrginquiry = this;

        // Permitting everything keeps StrictMode from stopping disk or network access on the main
        // thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dmtedtmobile = (EditText)findViewById(R.id.dmtedtmobile);
        Button dmtbtnphbook = (Button)findViewById(R.id.dmtbtnphbook);
        Button dmtbtnproceed = (Button)findViewById(R.id.dmtbtnproceed);

        SharedPreferences spf2= PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        // The credentials go into AppUtils static fields rather than locals because the worker
        // thread in doRequest reads RECHARGE_REQUEST_PIN from there. Missing keys leave empty
        // strings, and those are still sent.
        AppUtils.RECHARGE_REQUEST_MOBILENO = spf2.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = spf2.getString("pin","");

        dmtedtmobile.setText("");

        dmtbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If READ_CONTACTS is already held, the picker opens at once. Otherwise
                // TedPermission asks for it and permissionlistener gets the result.
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");


                    Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                    // With the phone content type the picker returns a phone-number row, so
                    // onActivityResult can query Phone.NUMBER from the returned URI. Request code
                    // 5 must match the check there.
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);

                }
                else{
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }

            }
        });

        dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, after trimming. For example, "98765 4321" (5 digits,
                // a space, 4 digits) is 10 characters and passes; letters are not rejected here
                // either.
                final String mobno = dmtedtmobile.getText().toString().trim();
                if(mobno.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.",Toast.LENGTH_SHORT).show();
                    return;
                }

                // commit writes synchronously, and the write happens before the request starts, so
                // "valimob" holds the number even if the request later fails.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).edit();
                editor.putString("valimob",mobno);
                editor.commit();

                try {
                    // Sends the agent number from preferences and the typed customer number. Only
                    // failures raised on this thread before the worker starts reach this catch;
                    // network errors are caught inside the worker thread.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,mobno);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Shows a progress dialog, waits about 300 ms and does the request on a worker thread, then
     * posts message 2 with the reply. The handler receiving it does the parsing.
     */
    private void doRequest(final String mobileno, final String validationno) throws Exception {
        // ProgressDialog.show already displays the dialog. The handler dismisses it when message 2
        // arrives.
        final ProgressDialog myPd = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        myPd.setMessage("Please Wait...");
        myPd.show();

        new Thread() {
            public void run() {
                // Three 100 ms sleeps give a 300 ms wait before the request. An interrupt ends the
                // wait early, and the request is still sent.
                int ss = 0;
                try {
                    while (ss < 300) {

                        Thread.sleep(100);
                        ss += 100;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }

                String urlz = "https://recharge-api.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>";

                // Each placeholder is replaced with a Uri.encode'd value, so a space or '&' in the
                // PIN or a number cannot split the query string.
                urlz = new String(urlz)
                        .replace("<mobile_number>", Uri.encode(mobileno))
                        .replace("<validation_mobileno>", Uri.encode(validationno))
                        .replace("<pinno>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN))
                        .replace("<imei>", Uri.encode(AppUtils.getiIMEI(contfrginquiry)));

                String res="";
                try {
                    // On any exception res stays "". The handler treats that like an empty reply
                    // and ends with "Error to get response.".
                    res =  CustomHttpClient.executeHttpGet(urlz);
                }
                catch(Exception r) {
                    r.printStackTrace();
                }

                // Send task complete message
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                bundle.putString("res", res);
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            // This field initializer runs while the Thread object is constructed, which happens on
            // the calling main thread. So the Handler binds to that thread's Looper, and
            // handleMessage may show toasts and start activities.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        SharedPreferences prefe= PreferenceManager.getDefaultSharedPreferences(contfrginquiry);


                        String res = grpmsg2.getData().getString("res", "");
                        System.out.println("res=="+res);
                        // The dialog is dismissed before parsing, so it closes on every outcome,
                        // parse errors included.
                        myPd.dismiss();
                        String Status = "";
                        String Message = "";
                        String Data = "";
                        String apidatedatastatus = "";

                        // Wrapping the reply in brackets lets a single JSON object parse as a
                        // one-element array. An empty reply becomes "[]": the loop does not run,
                        // Status stays "", and the final "Error to get response." toast shows. A
                        // non-JSON reply throws and shows "Error!!!" with the text, then the same
                        // generic toast.
                        String res1 = "[" + res + "]";
                        if(res1 != null && res1.length() > 0) {
                            try {
                                JSONArray arr = new JSONArray(res1);
                                for(int i=0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    // Status and Message are required; if either is missing, the
                                    // outer catch runs. Data is optional and defaults to "".
                                    Status = obj.getString("Status").trim();
                                    Message = obj.getString("Message").trim();
                                    Data = "";
                                    try {
                                        Data = obj.getString("Data").trim();
                                    }
                                    catch (Exception ww){}

                                    try {
                                        // EkoData is a string holding JSON. Its Data field is
                                        // itself a JSON string carrying used_limit, total_limit
                                        // and available_limit, so each level is parsed in turn.
                                        String EkoData = obj.getString("EkoData").trim();
                                        JSONObject obj2 = new JSONObject(EkoData);
                                        String Data2 = obj2.getString("Data").trim();
                                        JSONObject obj3 = new JSONObject(Data2);

                                        String usedlimit = obj3.getString("used_limit").trim();
                                        String totallimit = obj3.getString("total_limit").trim();
                                        String availlimit = obj3.getString("available_limit").trim();

                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).edit();
                                        editor.putString("usedlmt",usedlimit);
                                        editor.putString("totallmt",totallimit);
                                        editor.putString("remainlmt",availlimit);
                                        editor.commit();
                                    }
                                    catch (Exception ww1){
                                        ww1.printStackTrace();
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).edit();
                                        editor.putString("usedlmt","0");
                                        editor.putString("totallmt","0");
                                        editor.putString("remainlmt","0");
                                        editor.commit();
                                    }
                                }
                            }
                            catch(Exception h){

                                Toast.makeText(contfrginquiry, "Error!!! "+res1,Toast.LENGTH_LONG).show();
                                Status = "";
                            }
                        }
                        else {
                            Toast.makeText(contfrginquiry,"Error to get response.",Toast.LENGTH_LONG).show();
                        }

                        // Data is read only when the outer Status is "True", ignoring case.
                        // "False" shows the server's Message; anything else, "" included, shows
                        // the generic error.
                        if(Status.equalsIgnoreCase("True")) {

                            // Data is wrapped in brackets the same way. An empty Data gives "[]",
                            // which leaves apidatedatastatus "" and shows Message. A non-JSON Data
                            // first toasts the exception text, then shows Message.
                            String ds1 = "[" + Data + "]";
                            try {
                                JSONArray arr = new JSONArray(ds1);
                                for(int i=0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    apidatedatastatus = obj.getString("Status").trim();
                                }
                            }
                            catch(Exception k){
                                Toast.makeText(contfrginquiry, k.getMessage(), Toast.LENGTH_LONG).show();
                                apidatedatastatus = "";
                            }

                            // An inner status of True opens the beneficiary list, and False opens
                            // registration. finish() runs first so that Back from the next screen
                            // does not land here.
                            if(apidatedatastatus.equalsIgnoreCase("True")) {


                                finish();
                                Intent in = new Intent(FragmentDMTValidate.this, FragmentDMTBenifiList.class);
                                startActivity(in);
                            }
                            else if(apidatedatastatus.equalsIgnoreCase("False")) {

                                finish();
                                Intent in = new Intent(FragmentDMTValidate.this, FragmentDMTRegistration.class);
                                startActivity(in);
                            }
                            else {
                                Toast.makeText(contfrginquiry,""+Message,Toast.LENGTH_LONG).show();
                            }
                        }
                        else if(Status.equalsIgnoreCase("False")) {
                            Toast.makeText(contfrginquiry,""+Message,Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(contfrginquiry,"Error to get response.",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back replaces this screen with HomeScreenActivityDMR instead of returning to the
        // previous one. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();

            Intent in = new Intent(FragmentDMTValidate.this, HomeScreenActivityDMR.class);
            startActivity(in);

            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_HOME){
            finish();
            moveTaskToBack(true);
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // 5 is the picker's request code. Only RESULT_OK is handled, so a cancelled pick leaves
        // the field as it was.
        if (reqCode == 5) {

            if (resultCode == Activity.RESULT_OK) {

                try {
                    Uri contactData = data.getData();
                    // Only the NUMBER column is projected, so getString(0) reads it, and only the
                    // first row is used.
                    Cursor cur = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    try {

                    if (cur != null && cur.moveToNext()) {
                        String phone1 = cur.getString(0).trim();
                        System.out.println("phone1=" + phone1);
                        // Non-digits are stripped and the last 10 digits are kept. For example,
                        // "+1 (555) 123-4567" becomes "15551234567" (11 digits), st = 1, giving
                        // "5551234567".
                        String phone2 = phone1.replaceAll("[\\D]","").trim();
                        System.out.println("phone2=" + phone2);

                        // A number with fewer than 10 digits is ignored, and the field keeps its
                        // earlier text.
                        if(phone2.length() >= 10) {
                            if(phone2.length() > 10) {
                                int st = phone2.length() - 10;
                                phone2 = phone2.substring(st);
                            }
                            dmtedtmobile.setText(""+phone2);
                        }
                        else
                        {
                            System.out.println("else phone1 length small");
                        }
                    }
                    } finally {
                        // Runs even when reading the row throws, so the cursor is always closed.
                        if (cur != null) {
                            cur.close();
                        }
                    }

                } catch (Exception e) {
                    // Failures such as a null result intent or a query error are only logged, and
                    // the field stays unchanged.
                    e.printStackTrace();
                }
            }
        }

    }
}
