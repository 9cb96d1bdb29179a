/*
 * Runs an AePS cash-withdrawal hand-off. On start it requires a stored AePS user code, fetches
 * launch credentials from a GetCredential web call, and starts the EkoPay screen for a result. A
 * successful result string is forwarded to an AepsResponse web call, and the server's reply is
 * shown in an info dialog; cancelled results are shown there directly. Network calls run on worker
 * threads whose handlers, built on the main thread, finish the work on the UI. onCreate must run
 * first: it fills the static AppUtils mobile number and PIN that both URLs read, and builds the
 * progress dialog that each request shows and its handler dismisses.
 */
package com.talrino.mobilerecharge.ekoaeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import in.co.eko.ekopay.EkoPayActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AepsDmtWithdrawMoney extends Activity {
    private Dialog progressDialog1;
    private Context contMainabt;
    /**
     * Request code passed to startActivityForResult for the EkoPay screen; onActivityResult
     * ignores results that carry any other code.
     */
    int AEPS_REQUEST_CODE = 10923;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_withdraw);
        // Lets every operation run on this thread under StrictMode, so the policy raises no
        // violation for work started here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        contMainabt = this;

        ImageView backbutton = (ImageView) findViewById(R.id.imageViewback);

        // One transparent, untitled progress dialog is reused by both network calls; it is not
        // cancelable, so it stays up until a handler dismisses it.
        progressDialog1 = new Dialog(AepsDmtWithdrawMoney.this,
                R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater
                .from(AepsDmtWithdrawMoney.this);
        View mView = inflater.inflate(R.layout.remove_border_pdialog, null);

        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog1.setContentView(mView);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        DisplayMetrics dm31 = getResources().getDisplayMetrics();

        // Shifts the dialog down from its default position by a quarter of the screen height, e.g.
        // 600 pixels on a display 2400 pixels tall.
        wmlp.y = dm31.heightPixels / 4;

        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(contMainabt);
        // Cached in static AppUtils fields so doRequestList and onActivityResult can build their
        // URLs later; a missing key becomes an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");

        {
            // A stored code of zero or one character counts as not onboarded: the activity
            // finishes, opens AepsDmtValidate and returns before any request is sent or the back
            // listener is set.
            String aepsusercode = sp.getString("aepsusercode", "");
            if (aepsusercode.length() <= 1) {
                finish();
                Intent intent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
                return;
            }
        }
        // Exceptions thrown while building the URL or starting the thread end in this toast;
        // network and parse failures are handled inside the thread.
        try {
            doRequestList();
        } catch (Exception ee) {
            ee.printStackTrace();
            Toast.makeText(this, "Error in sending request.",
                    Toast.LENGTH_LONG).show();
        }

        // back button press listener
        backbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                finish();
                Intent intent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
            }
        });


    }


    /**
     * Builds the GetCredential URL by replacing the mob, pin and imei placeholders, shows the
     * progress dialog, then fetches on a worker thread. The handler is a field of the anonymous
     * thread, so it is created here on the calling main thread and its handleMessage runs there.
     * It reads the res field, which the worker wrote before sending the message.
     */
    private void doRequestList() throws Exception {
        String url = "https://recharge-api.example/ReCharge/Ekoaeps.asmx/GetCredential?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        String fnlurl = url;
        fnlurl = fnlurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        fnlurl = fnlurl.replaceAll("<mob>",
                AppUtils.RECHARGE_REQUEST_MOBILENO);
        fnlurl = fnlurl.replaceAll("<imei>", AppUtils.getiIMEI(this));
        final String finalUrl = fnlurl;

    progressDialog1.show();

        Thread b = new Thread() {
        String res = "";

        public void run() {
            try {
                // Any exception, including a network failure, leaves res empty, and the handler
                // treats that like a missing response.
                res = CustomHttpClient.executeHttpGet(finalUrl);
            } catch (Exception e) {
                res = "";
                e.printStackTrace();
            }
            // what = 2 is the only value the handler acts on; the "text" extra is never read.
            Message m = Message.obtain();
            m.what = 2;
            Bundle data = new Bundle();
            data.putString("text", "done");
            m.setData(data);
            grpmessageHandler2.sendMessage(m);
        }

        private Handler grpmessageHandler2 = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {

                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(contMainabt);
                    // The user code comes from preferences, not from the response, and later fills
                    // the user_code extra.
                    String aepsusercode = sp.getString("aepsusercode", "");
                    String environment = "";
                    String product = "";
                    String secret_key_timestamp = "";
                    String secret_key = "";
                    String developer_key = "";
                    String initiator_id = "";
                    String callback_url = "";
                    String usercode = aepsusercode;

                    String language = "";
                    String initiator_logo_url = "";
                    String partner_name = "";

                    // A null or empty response skips parsing, so every response field stays empty
                    // and the error toast below fires.
                    if (res != null && res.equals("") == false) {
                        try {

                            // If the text is not a JSON object this throws, and the outer catch
                            // leaves all fields empty.
                            JSONObject jsonobject = new JSONObject(res);

                            product = "";
                            secret_key_timestamp = "";
                            secret_key = "";
                            developer_key = "";
                            initiator_id = "";
                            callback_url = "";
                            language = "";
                            initiator_logo_url = "";
                            partner_name = "";

                            // each key is read on its own, a missing one stays empty
                            try {
                                language = stripNull(jsonobject.getString("language"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                partner_name = stripNull(jsonobject.getString("partner_name"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                initiator_logo_url = stripNull(jsonobject.getString("initiator_logo_url"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                callback_url = stripNull(jsonobject.getString("callback_url"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                environment = stripNull(jsonobject.getString("environment"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                product = stripNull(jsonobject.getString("product"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                secret_key_timestamp = stripNull(jsonobject.getString("secret_key_timestamp"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                secret_key = stripNull(jsonobject.getString("secret_key"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                developer_key = stripNull(jsonobject.getString("developer_key"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                initiator_id = stripNull(jsonobject.getString("initiator_id"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The dialog is dismissed before the outcome is decided, so it closes on both
                    // the launch path and the error path.
                    progressDialog1.dismiss();

                    // All ten response fields and the stored user code must be non-empty. A single
                    // missing or JSON-null key, e.g. no callback_url, shows the toast instead of
                    // launching EkoPay.
                    if (environment.length() > 0 && product.length() > 0 && secret_key_timestamp.length() > 0 && secret_key.length() > 0
                            && developer_key.length() > 0 && initiator_id.length() > 0 && callback_url.length() > 0 && usercode.length() > 0
                            && initiator_logo_url.length() > 0 && partner_name.length() > 0 && language.length() > 0

                            ) {
                        try {
                            Intent intent = new Intent(AepsDmtWithdrawMoney.this, EkoPayActivity.class);
                            Bundle bdl = new Bundle();

                            // The extras reuse the JSON key names, except for the stored code,
                            // which goes under user_code.
                            bdl.putString("environment", environment);
                            bdl.putString("product", product);
                            bdl.putString("secret_key_timestamp", secret_key_timestamp);
                            bdl.putString("secret_key", secret_key);
                            bdl.putString("developer_key", developer_key);
                            bdl.putString("initiator_id", initiator_id);
                            bdl.putString("callback_url", callback_url);
                            bdl.putString("user_code", usercode);
                            bdl.putString("initiator_logo_url", initiator_logo_url);
                            bdl.putString("partner_name", partner_name);
                            bdl.putString("language", language);

                            intent.putExtras(bdl);
                            // The outcome returns through onActivityResult with AEPS_REQUEST_CODE.
                            startActivityForResult(intent, AEPS_REQUEST_CODE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(AepsDmtWithdrawMoney.this, "Error in sending request.",
                                Toast.LENGTH_LONG).show();
                    }


                }
            }
        };
    };
        b.start();

}

    /**
     * Handles the EkoPay screen's result. Success forwards the result to the server; cancellation
     * shows a message locally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code does nothing.
        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                System.out.println("success---response===" + result);
                try {

                    String url = "https://recharge-api.example/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&DataReponse=<resp>";
                    url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    // The result is URL-encoded so it can travel as the DataReponse query value;
                    // encode(String) without a charset uses the platform default encoding.
                    url = url.replaceAll("<resp>", URLEncoder.encode(result));
                    url = url.replaceAll("<imei>", AppUtils.getiIMEI(this));
                    methodSendResponse(url);


                } catch (Exception ee) {
                    ee.printStackTrace();

                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel with no data intent is reported as the user leaving without a
                // transaction. With data, a missing or empty result gets a fixed message, and any
                // other result is shown as it is.
                if (data == null) {

                    getInfoDialog("user pressed back without transaction");

                    System.out.println("user pressed back without transaction======");

                } else {
                    String result = data.getStringExtra("result");
                    if (result == null || result.equalsIgnoreCase("") == true) {
                        getInfoDialog("error response===null");


                        System.out.println("error response===null");


                    } else {
                        System.out.println("error---response==" + result);

                        getInfoDialog(result);

                    }

                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The back key behaves like the back arrow: this screen finishes and AepsDmtValidate opens
        // with the backward slide animation.
        finish();
        Intent intent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left,
                R.anim.backslide_out_left);
    }

    /**
     * Sends the transaction result to the server on a worker thread and shows the reply in the
     * info dialog. It uses the same pattern as doRequestList: a thread with a handler built on the
     * main thread.
     */
    private void methodSendResponse(String url) {
        progressDialog1.show();
        final String finalAurl = url;
        Thread b = new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(finalAurl);
                    System.out.println("res==" + res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                Bundle data = new Bundle();
                data.putString("text", "done");
                m.setData(data);
                grpmessageHandler2.sendMessage(m);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();

                        String status = "";
                        // If the reply is JSON, its trimmed Message value is shown. If parsing
                        // fails or Message is absent, the raw reply is shown, since status is
                        // still empty before the +=. An empty or failed reply shows a fixed
                        // fallback text.
                        if (res != null && res.length() > 0) {
                            try {
                                JSONObject jsonobject = new JSONObject(res);
                                status = jsonobject.getString("Message").trim();
                            } catch (Exception e) {
                                status += res;
                            }
                        } else {
                            status = "Something wrong...";
                        }

                        getInfoDialog(status);
                    }
                }
            };
        };
        b.start();
    }

    /**
     * Trims the value and turns the literal text null, which JSONObject.getString returns for a
     * JSON null, into an empty string so it fails the emptiness check. For example, " null "
     * becomes "" and " abc " becomes "abc". A null argument throws.
     */
    private static String stripNull(String value) {
        String v = value.trim();
        return v.equals("null") ? "" : v;
    }

    /**
     * Shows a non-cancelable dialog titled Info whose message scrolls when it is long. Both
     * buttons do the same thing: close the dialog, finish this screen and open AepsDmtValidate, so
     * every message ends the flow there.
     */
    private void getInfoDialog(String resppaisaapi) {
        final Dialog info = new Dialog(contMainabt);
        info.getWindow();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(R.layout.customdialog);
        info.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        try {
            // Styling failures are ignored so the dialog still shows with its default look.
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        } catch (Exception ex) {
        }
        TextView testDialogTitle = (TextView) info
                .findViewById(R.id.textViewtitle1);
        testDialogTitle.setText("Info");
        TextView testDialogVer = (TextView) info
                .findViewById(R.id.textViewmsg1);
        testDialogVer.setText(resppaisaapi);
        testDialogVer.setMovementMethod(new ScrollingMovementMethod());
        info.setCancelable(false);
        Button yes = (Button) info.findViewById(R.id.BTN_OK1);
        yes.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                info.dismiss();
                finish();
                Intent intent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);

            }

        });
        Button no = (Button) info.findViewById(R.id.BTN_CANCEL1);
        no.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                info.dismiss();
                finish();
                Intent intent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);

            }
        });
        info.show();
    }
}
