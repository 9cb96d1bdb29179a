package com.talrino.mobilerecharge.epmoneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns every tab, dialog and request below; the inner adapters reach its fields
 * directly, so the spinner, the IFSC field and the shared lists change from both inside and
 * outside the adapters.
 */
public class FragmentDMTBenifiListEP extends Activity {
    private static final String TAG = "gjggjgj";
    /**
     * Bank 1 transfer limit in whole rupees, set only by DownloadRemain; because it starts at 0,
     * the transfer Proceed button turns down every amount until a limit reply has been parsed, and
     * a failed parse puts it back to 0.
     */
    private int intbank1 = 0;

    /**
     * Set to this Activity in onCreate and used as the Context for every dialog, toast, adapter
     * and preference read, so it must be assigned before any of those run.
     */
    private Context contfrginquiry;
    private ListView lvtranslist, lvbenilist;

    private EditText dmtedtaccnobb, dmtedtaccnamebb, dmtedtifscbb, dmtedtmobilenoaddbb, edtsearchbene;
    private Spinner dmtspinbankbb;
    private LinearLayout lvbenilistlinlay;
    private ImageView imagesearchspinnerbb;
    private Dialog viewDialog112bb;
    private Button dmtbtnsubmitaddbb;

    private List<String> splitlist = new ArrayList<String>();
    /**
     * FIFO queue of transfer parts; the head is the part now being sent, sendAndRequestResponse
     * removes the head after each reply, and any code that clears the list stops the parts that
     * are still waiting.
     */
    private List<BeanCallUrl> urlsplitlist = new ArrayList<BeanCallUrl>();
    /**
     * Backing list of beneficiaries: doRequest clears and refills it, then hands it to a new
     * BenAdapter, which keeps this same object as its unfiltered source.
     */
    private List<BenBeanEP> benbeanlist = new ArrayList<BenBeanEP>();
    /**
     * Filled by doRequestTrans; TransAdapter writes the print flags onto these same objects, and
     * those flags decide which rows go into a receipt.
     */
    private List<DMTTransBeanEP> transbeanlist = new ArrayList<DMTTransBeanEP>();
    private TextView txtlinerechargebb, txtlinestvbb, txtlinetrbb, bank1text, balancetext;
    private TransAdapter adaptertrans;
    private BenAdapter adapterbb;
    private ScrollView scrollViewaddbene;
    /**
     * Created on first use by getVolleyQueue and stopped and dropped in onDestroy; the OTP and
     * transfer requests both go through it.
     */
    private RequestQueue volleyQueue;

    /**
     * Creates the queue lazily on first use, so a screen that never starts a transfer never starts
     * Volley's worker threads; after onDestroy sets it to null, a later call would build a new
     * one.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so requests still waiting are not sent
        // after the Activity is destroyed; setting the field to null lets getVolleyQueue start
        // over.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtbenlistgo);

        // permitAll lifts StrictMode's thread checks, so disk or network work done on the main
        // thread is neither logged nor penalised by StrictMode on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Must be assigned before the preference read and the adapter setup below, which both use
        // it as their Context.
        contfrginquiry = FragmentDMTBenifiListEP.this;

        final ImageView backimage = (ImageView) findViewById(R.id.imageViewback);

        lvbenilist = (ListView) findViewById(R.id.lvbenilist);
        lvbenilistlinlay = (LinearLayout) findViewById(R.id.lvbenilistlinlay);
        lvtranslist = (ListView) findViewById(R.id.lvtranslist);
        edtsearchbene = (EditText) findViewById(R.id.edtsearchbene);
        bank1text = (TextView) findViewById(R.id.bank1text);
        balancetext = (TextView) findViewById(R.id.balancetext);


        Button refbalance = (Button) findViewById(R.id.btnbalrefreshdmr);
        LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);
        txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);

        scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);

        dmtedtmobilenoaddbb = (EditText) findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb = (EditText) findViewById(R.id.dmtedtaccnamebb);
        dmtspinbankbb = (Spinner) findViewById(R.id.dmtspinbankbb);
        imagesearchspinnerbb = (ImageView) findViewById(R.id.imagesearchspinnerbb);
        dmtedtifscbb = (EditText) findViewById(R.id.dmtedtifscbb);
        dmtbtnsubmitaddbb = (Button) findViewById(R.id.dmtbtnsubmitaddbb);

        // Starting tab state: the beneficiary list is visible and underlined, while the add form
        // and the transaction list are hidden; each tab click below sets these same five views.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);

        lvbenilistlinlay.setVisibility(View.VISIBLE);

        scrollViewaddbene.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);

        // Every request URL built later reads these static fields, so they are filled here before
        // the first balance, limit or list request is started.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

        // Sender mobile saved by an earlier screen under "valimobprefep"; it prefills the add form
        // and is sent as the sender in the add request, whatever is typed in that field.
        final String valdmob = sharedPreferences.getString("valimobprefep", "");


        // Binds an empty adapter at once, so the list and the search filter have an adapter before
        // doRequest's reply arrives and replaces it.
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        // Fills the IFSC field whenever the spinner selection changes; it works because the
        // spinner's adapter is built from AppUtils.allbankeplist, so position i is list index i.
        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (AppUtils.allbankeplist.size() > 0) {

                        BankBeanEP bankmasbean = AppUtils.allbankeplist.get(i);
                        // replace strips the literal text "null" that the server may send, so a
                        // bank without an IFSC leaves the field empty; index 0 is the "Select"
                        // placeholder with an empty IFSC, so picking it clears the field.
                        String ifscstr = bankmasbean.getIFSC().replace("null", "");

                        dmtedtifscbb.setText("" + ifscstr.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        try {
            // Both lookups run on AsyncTask's thread pool and return at once; the balance text,
            // the Bank 1 text and intbank1 update later, when each reply is handled.
            balanceMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            remainingMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every keystroke in the search box filters the beneficiary list by name, bank, mobile or
        // account; the Filter works on a worker thread and publishes on the main thread.
        edtsearchbene.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // adapterbb is replaced each time doRequest finishes, so the filter always
                    // acts on whichever adapter is bound at that moment.
                    adapterbb.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Manual refresh reruns only the balance and limit lookups; the beneficiary list is not
        // fetched again here.
        refbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    balanceMethod();
                    remainingMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            // First fetch of the beneficiary list; the reply fills benbeanlist and binds a fresh
            // adapter.
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
        }


        // Clears the add form and prefills the stored sender mobile, the same reset the add tab
        // performs.
        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");


        // AppUtils.allbankeplist is a static cache that outlives this screen, so once it has been
        // loaded the spinner is filled at once; otherwise loadBanks fetches it and binds the
        // spinner when the reply arrives.
        if (AppUtils.allbankeplist.size() > 0) {

            System.out.println("AppUtils.allbankeplist.size()==" + AppUtils.allbankeplist.size());

            BankAdapter bankadapter1bb = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbankeplist);
            dmtspinbankbb.setAdapter(bankadapter1bb);
            bankadapter1bb.notifyDataSetChanged();
        } else {
            loadBanks();
        }


        // Same routing as onBackPressed, so the on-screen back arrow and the system back key lead
        // to the same home screen.
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListEP.this);
                // A missing key gives 1, so any value other than 2 opens HomeScreenActivity.
                int server_pref = sharedPreferences.getInt("server_pref", 1);

                if (server_pref == 2) {

                    // finish removes this screen before the home screen starts, so pressing back
                    // there does not return here.
                    finish();
                    Intent intent = new Intent(FragmentDMTBenifiListEP.this, HomeScreenActivityDMR.class);
                    startActivity(intent);
                } else {
                    finish();
                    Intent intent = new Intent(FragmentDMTBenifiListEP.this, HomeScreenActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Opens a full-screen searchable bank list as an alternative to scrolling the spinner.
        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the bank list has not loaded yet, the tap does nothing.
                if (AppUtils.allbankeplist.size() > 0) {

                    // Display list in dialog
                    final Dialog viewDialogbank = new Dialog(contfrginquiry);
                    viewDialogbank.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    viewDialogbank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View newView = inflater.inflate(R.layout.contactsearchh, null);
                    viewDialogbank.setContentView(newView);

                    viewDialogbank.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    try {
                        viewDialogbank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialogbank.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    viewDialogbank.show();

                    final ListView LVoperator = (ListView) newView.findViewById(R.id.ListView01);
                    final EditText inputSearch = (EditText) newView.findViewById(R.id.EditText01);
                    // The same static list is passed twice: the first reference is swapped for
                    // filter results as the user types, and the second stays the unfiltered source
                    // that every query searches.
                    final BankAdapterlstbb operatoradapter = new BankAdapterlstbb(contfrginquiry, AppUtils.allbankeplist, AppUtils.allbankeplist, viewDialogbank);
                    LVoperator.setAdapter(operatoradapter);
                    LVoperator.setTextFilterEnabled(true);

                    operatoradapter.notifyDataSetChanged();

                    inputSearch.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            operatoradapter.getFilter().filter(s);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

            }
        });


        // Checks the add form and, if every check passes, sends AddBeneficiary; the first failed
        // check shows a toast and stops.
        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobileno = dmtedtmobilenoaddbb.getText().toString().trim();

                // Exactly 10 characters are required; the characters are not checked for digits.
                if (mobileno.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accno = dmtedtaccnobb.getText().toString().trim();

                // At least 6 characters are required; a 5-character account number is rejected.
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accname = dmtedtaccnamebb.getText().toString().trim();

                // At least 2 characters are required for the account name.
                if (accname.length() <= 1) {
                    Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }


                int bankpos = dmtspinbankbb.getSelectedItemPosition();

                // Position 0 is the "Select" placeholder that DownloadBanksbb always inserts
                // first, and -1 means nothing is selected; both are rejected, so bankpos is always
                // a real bank index below.
                if (bankpos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Spinner positions and AppUtils.allbankeplist indexes line up because the
                // spinner's adapter is built from that list.
                String bankstr = AppUtils.allbankeplist.get(bankpos).getBankName();
                String bbkid = AppUtils.allbankeplist.get(bankpos).getId();

                String ifsc = dmtedtifscbb.getText().toString().trim();

                // At least 5 characters are required for the IFSC.
                if (ifsc.length() <= 4) {
                    Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String url19 = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<mobilenumber>&BankName=<BankName>&BeneficiaryName=<BeneficiaryName>&AccountNo=<AccountNo>&IFSC=<IFSC>&bankid=<bkid>");
                // The typed name, account, IFSC, bank name and bank id are URL-encoded before
                // insertion; the sender number comes from the stored preference, not from the form
                // field, which only had to pass the length check.
                String fnlurl19 = url19.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<mobilenumber>", valdmob)
                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<BeneficiaryName>", URLEncoder.encode(accname))
                        .replaceAll("<AccountNo>", URLEncoder.encode(accno))
                        .replaceAll("<IFSC>", URLEncoder.encode(ifsc))
                        .replaceAll("<BankName>", URLEncoder.encode(bankstr))
                        .replaceAll("<bkid>", URLEncoder.encode(bbkid))
                        .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                try {
                    // doRequestBB sends the request on a background thread; on a "True" status it
                    // returns to the list tab and reloads the beneficiaries.
                    doRequestBB(fnlurl19);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Add tab: shows the form, resets the spinner to the placeholder and clears every field
        // except the prefilled sender mobile.
        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilistlinlay.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);
                txtlinetrbb.setVisibility(View.INVISIBLE);

                lvtranslist.setVisibility(View.GONE);

                dmtspinbankbb.setSelection(0);
                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");
            }
        });



        // List tab: shows the list and fetches the beneficiaries again on every click, so changes
        // made elsewhere appear.
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilistlinlay.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);
                txtlinetrbb.setVisibility(View.INVISIBLE);

                lvtranslist.setVisibility(View.GONE);



                try {
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Transaction tab: shows the list and binds an empty adapter before the fetch, so old rows
        // disappear while the new request is pending.
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilistlinlay.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);
                txtlinetrbb.setVisibility(View.VISIBLE);

                lvtranslist.setVisibility(View.VISIBLE);


                // transbeanlist is cleared here and again in doRequestTrans's handler; the rows
                // are shown only after that reply is parsed.
                transbeanlist.clear();
                adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();


                try {
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Asks the server to validate the stored sender; DownloadRemain reads the per-bank limits out
     * of the reply message and updates intbank1.
     */
    private void remainingMethod() {

        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
            String valdmob11 = sharedPreferences.getString("valimobprefep", "");

            String url = "https://api.recharge.example/ReCharge/EP2Transfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>";
            String parameter = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                    .replaceAll("<validation_mobileno>", valdmob11)
                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                    .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

            // THREAD_POOL_EXECUTOR lets this lookup run at the same time as DownloadBal instead of
            // waiting behind it on AsyncTask's serial executor.
            new DownloadRemain().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameter);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Requests the DMR wallet balance for the logged-in user; DownloadBal shows the result in
     * balancetext.
     */
    private void balanceMethod() {
        try {
            // Balance=DMR selects the DMR balance; the three placeholders are filled from the
            // static credentials and the device id helper.
            String url = "https://api.recharge.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
            String parameter = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                    .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                    .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));
            new DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * super is not called; the Activity finishes itself and opens the home screen chosen by
     * server_pref.
     */
    @Override
    public void onBackPressed() {


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int server_pref = sharedPreferences.getInt("server_pref", 1);

        if (server_pref == 2) {

            finish();
            Intent intent = new Intent(FragmentDMTBenifiListEP.this, HomeScreenActivityDMR.class);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(FragmentDMTBenifiListEP.this, HomeScreenActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the balance off the main thread and writes it into balancetext when the reply parses
     * with a "True" status.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... Parameter) {

            String doInBackgroundResponse = "";
            // Only the last parameter's reply is kept; balanceMethod passes exactly one URL.
            for (String aParameter : Parameter) {

                try {
                    String callUrl = aParameter;
                    doInBackgroundResponse = CustomHttpClient.executeHttpGet(callUrl).toString();
                    System.out.println("bal=" + doInBackgroundResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request yields an empty string, which onPostExecute ignores, so the
                    // balance text keeps its old value.
                    doInBackgroundResponse = "";
                }
            }

            return doInBackgroundResponse;
        }

        protected void onPostExecute(String resultarray) {

            if (resultarray != null) {
                if (!resultarray.equals("")) {
                    String balance = "";
                    // Wrapping the single reply object in brackets lets it be read as a
                    // one-element JSONArray; for example {"Status":"True","Data":...} becomes
                    // [{"Status":"True","Data":...}].
                    String responseMessage = "[" + resultarray + "]";
                    String Status = "";
                    String data = "";
                    try {
                        JSONArray jsonArray = new JSONArray(responseMessage);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            Status = obj.getString("Status").trim();
                            data = obj.getString("Data").trim();

                        }

                        // The balance is shown only when Status equals "True" in any letter case;
                        // any other reply leaves the text as it was.
                        if (Status.equalsIgnoreCase("True")) {

                            // Data holds JSON text of its own, so it is parsed a second time,
                            // again wrapped as a one-element array, to reach Balance.
                            String rt = "[" + data + "]";

                            JSONArray jsonArray1 = new JSONArray(rt);

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject obj = jsonArray1.getJSONObject(i);

                                balance = obj.getString("Balance").trim();

                            }

                            // If the inner array has several objects, the last Balance read is the
                            // one shown.
                            balancetext.setText("Balance\n₹ " + balance);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches the sender's limits off the main thread and pulls the Bank 1 and Bank 2 limits out
     * of the reply message.
     */
    public class DownloadRemain extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... Parameter) {

            String doInBackgroundResponse = "";
            try {
                // Only the first URL is used; remainingMethod passes exactly one.
                String callUrl = Parameter[0];
                doInBackgroundResponse = CustomHttpClient.executeHttpGet(callUrl).toString();
                System.out.println("bal=" + doInBackgroundResponse);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return doInBackgroundResponse;
        }

        protected void onPostExecute(String resultarray) {

            if (resultarray != null) {
                if (!resultarray.equals("")) {

                    String responseMessage = resultarray;
                    String Status = "";
                    String data = "";
                    try {
                        // This reply is a bare JSON object with lower-case "status" and "message"
                        // keys, unlike the "Status"/"Data" keys DownloadBal reads.
                        JSONObject obj = new JSONObject(responseMessage);

                        Status = obj.getString("status").trim();
                        data = obj.getString("message").trim();

                        if (Status.equalsIgnoreCase("True")) {

                            String limit1 = "0";

                            String bank1limitpref = "0";
                            String bank2limitpref = "0";

                            try {

                                // Message format: Bank1limit:<limit1>#Bank2limit:<limit2>
                                String input = data;
                                // Creating a pattern for matching the numbers
                                String regex = "Bank1limit:(\\d+)#Bank2limit:(\\d+)";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(input);

                                // Checking if the pattern matches the input
                                if (matcher.find()) {
                                    // Extracting and printing the numbers
                                    bank1limitpref = matcher.group(1); // First number (Bank 1 limit)
                                    bank2limitpref = matcher.group(2); // Second number (Bank 2 limit)

                                    System.out.println("Bank1 Limit: " + bank1limitpref);
                                    System.out.println("Bank2 Limit: " + bank2limitpref);


                                }


                                // Both limits are saved even when the pattern does not match, in
                                // which case "0" is stored for both; for example
                                // "Bank1limit:25000#Bank2limit:10000" stores "25000" and "10000".
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListEP.this);
                                SharedPreferences.Editor ed = sharedPreferences.edit();
                                ed.putString("bank1limitpref", "" + bank1limitpref);
                                ed.putString("bank2limitpref", "" + bank2limitpref);
                                ed.apply();

                                // Only the Bank 1 limit is displayed; the Bank 2 limit is only
                                // stored in preferences.
                                bank1text.setText("Bank 1 : ₹ "+bank1limitpref);

                                limit1 =bank1limitpref;

                            } catch (Exception e) {

                                Log.e("ghgfhgfh", "limit Exception  " + e);
                                // Returning here leaves intbank1 at whatever value it had before
                                // this reply.
                                return;
                            }

                            if (limit1.contains(".")) {
                                limit1 = limit1.substring(0, limit1.lastIndexOf(".")).trim();
                            }


                            try {
                                // intbank1 gates the transfer Proceed button; a value too large
                                // for an int throws here and is set to 0, which blocks every
                                // transfer.
                                intbank1 = Integer.parseInt(limit1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intbank1 =0;
                            }



                        } else {

                            // A status other than "True" is reported together with the server's
                            // message text.
                            Toast.makeText(FragmentDMTBenifiListEP.this, "Error...!!!" + data, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Starts the bank list fetch; the task builds its own URL, so no parameters are passed.
     */
    private void loadBanks() {

        new DownloadBanksbb().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    // Loads the bank list for the spinner
    public class DownloadBanksbb extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... Parameter) {

            String doInBackgroundResponse = "";
            try {

                // The URL is built on the worker thread from the static credentials, which
                // onCreate sets before loadBanks can be called.
                String callUrl = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>").replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));
                doInBackgroundResponse = CustomHttpClient.executeHttpGet(callUrl).toString();


            } catch (Exception e) {
                e.printStackTrace();
                // A failed fetch yields "", which onPostExecute turns into a list that holds only
                // the placeholder.
                doInBackgroundResponse = "";
            }

            return doInBackgroundResponse;
        }

        protected void onPostExecute(String resultarray) {


            // Even an empty reply becomes "[]", so the array parse below always has text to work
            // on.
            String responseMessage = "[" + resultarray + "]";

            String data = "";

            if (responseMessage != null) {
                if (responseMessage.length() > 0) {

                    try {
                        JSONArray jsonArray = new JSONArray(responseMessage);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            // Keeps the "data" string of the last element; it is JSON text of the
                            // bank array, parsed after the list reset.
                            data = obj.getString("data");
                        }

                    } catch (Exception e) {
                        // A reply that is not JSON is shown in full inside the toast.
                        Toast.makeText(contfrginquiry, "Error!!! " + responseMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                }
            }

            try {
                // The shared bank list is always rebuilt from scratch with the "Select"
                // placeholder at index 0, even when the fetch failed, so real banks start at index
                // 1 and the add-form check on position 0 holds.
                AppUtils.allbankeplist.clear();

                BankBeanEP bankmasbean0 = new BankBeanEP();
                bankmasbean0.setId("");
                bankmasbean0.setBankName("Select");
                bankmasbean0.setBankCode("");
                bankmasbean0.setImps("");
                bankmasbean0.setNEFT("");
                bankmasbean0.setVerification("");
                bankmasbean0.setIFSC("");

                AppUtils.allbankeplist.add(bankmasbean0);

                // When data is still empty, this parse throws, the catch below swallows it, and
                // the list keeps only the placeholder.
                JSONArray jsonArray = new JSONArray(data);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    BankBeanEP bankmasbean = new BankBeanEP();

                    String id = obj.getString("bank_id").trim();
                    String BankName = obj.getString("bank_name").trim();
                    String BankCode = obj.getString("bank_code").trim();
                    String Imps = obj.getString("imps").trim();
                    String NEFT = obj.getString("neft").trim();
                    String Verification = obj.getString("status").trim();
                    // A literal "null" IFSC is removed, so the spinner listener writes an empty
                    // IFSC field for that bank.
                    String IFSC = obj.getString("bank_ifsc").replace("null", "").trim();

                    bankmasbean.setId(id);
                    bankmasbean.setBankName(BankName);
                    bankmasbean.setBankCode(BankCode);
                    bankmasbean.setImps(Imps);
                    bankmasbean.setNEFT(NEFT);
                    bankmasbean.setVerification(Verification);
                    bankmasbean.setIFSC(IFSC);

                    AppUtils.allbankeplist.add(bankmasbean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is bound after the try, so the spinner shows every bank added before a
            // parse error stopped the loop.
            BankAdapter bankadapter1bb = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbankeplist);
            dmtspinbankbb.setAdapter(bankadapter1bb);
            bankadapter1bb.notifyDataSetChanged();
        }
    }


    /**
     * Fetches the sender's transaction history on a background thread and rebuilds transbeanlist
     * and the transaction adapter on the main thread.
     */
    private void doRequestTrans() throws Exception {

        // The progress dialog is shown on the calling thread, which must be the main thread; the
        // handler dismisses it once the reply is in.
        ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        // The Handler field is set up while this Thread object is built on the main thread, so it
        // is tied to the main Looper and handleMessage runs on the UI thread; run() writes res
        // before sending the message, so the handler reads the finished reply.
        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                // The history is fetched for the stored sender number, not for the logged-in user.
                String valdmob11 = sharedPreferences.getString("valimobprefep", "");

                String url = "https://api.recharge.example/ReCharge/EP2Transfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&SenderMobileno=<validation_mobileno>";
                String parameter = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<validation_mobileno>", valdmob11)
                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                // Send message to activity
                try {
                    // An exception leaves res as "", which wraps to "[]" and produces no rows and
                    // the "Data Not Available." toast.
                    res = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                // The handler acts only on what == 2; the "done" text in the bundle is not read.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String responseMessage = "[" + res + "]";

                        // Clearing before parsing means a failed reply leaves an empty list rather
                        // than the previous rows.
                        transbeanlist.clear();

                        if (responseMessage != null) {
                            if (responseMessage.length() > 0) {

                                String data = "";
                                try {
                                    JSONArray jsonArray = new JSONArray(responseMessage);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        // Each element's "data" is JSON text of an array of
                                        // transactions, so it is parsed a second time to reach the
                                        // rows.
                                        data = obj.getString("data").trim();

                                        JSONArray jsonArray1 = new JSONArray(data);

                                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                            JSONObject obj1 = jsonArray1.getJSONObject(i1);

                                            DMTTransBeanEP transReportBean = new DMTTransBeanEP();

                                            // Each field is read in its own try, so a missing key
                                            // sets only that field to a default ("0" for Id and
                                            // Amount, "NA" for the rest) and the row is still
                                            // added.
                                            try {
                                                String Id = obj1.getString("Id").trim();
                                                System.out.println("Id==" + Id);
                                                transReportBean.setId(Id);
                                            } catch (Exception e) {
                                                System.out.println("error to get id-------------");
                                                transReportBean.setId("0");
                                            }

                                            try {
                                                String MobileNo = obj1.getString("MobileNo").trim();
                                                transReportBean.setMobileNo(MobileNo);
                                            } catch (Exception e) {
                                                transReportBean.setMobileNo("NA");
                                            }

                                            String FailReason = "NA";

                                            // Both spellings are tried in turn: when both keys are
                                            // present the "failReason" value wins because it is
                                            // read second, and when neither is present the value
                                            // stays "NA".
                                            try {
                                                FailReason = obj1.getString("FailReason").trim();
                                            } catch (Exception e) {
                                            }

                                            try {
                                                FailReason = obj1.getString("failReason").trim();
                                            } catch (Exception e) {
                                            }

                                            transReportBean.setFailreason(FailReason);


                                            try {
                                                String RecipientId = obj1.getString("RecipientId").trim();
                                                transReportBean.setRecipientId(RecipientId);
                                            } catch (Exception e) {
                                                transReportBean.setRecipientId("NA");
                                            }


                                            try {
                                                String Recipient_mobile = obj1.getString("recipient_mobile").trim();
                                                transReportBean.setRecipient_mobile(Recipient_mobile);
                                            } catch (Exception e) {
                                                transReportBean.setRecipient_mobile("NA");
                                            }

                                            try {
                                                String Recipient_name = obj1.getString("recipient_name").trim();
                                                transReportBean.setRecipient_name(Recipient_name);
                                            } catch (Exception e) {
                                                transReportBean.setRecipient_name("NA");
                                            }


                                            try {
                                                String accountno = obj1.getString("accountno").trim();
                                                transReportBean.setAccountno(accountno);
                                            } catch (Exception e) {
                                                transReportBean.setAccountno("NA");
                                            }


                                            try {
                                                String BankName = obj1.getString("bankName").trim();
                                                transReportBean.setBankName(BankName);
                                            } catch (Exception e) {
                                                transReportBean.setBankName("NA");
                                            }


                                            try {
                                                String ifsc = obj1.getString("ifsc").trim();
                                                transReportBean.setIfsc(ifsc);
                                            } catch (Exception e) {
                                                transReportBean.setIfsc("NA");
                                            }


                                            try {
                                                String Amount = obj1.getString("Amount").trim();
                                                System.out.println("Amount==" + Amount);
                                                transReportBean.setAmount(Amount);
                                            } catch (Exception e) {
                                                System.out.println("error to get amount----------");
                                                transReportBean.setAmount("0");
                                            }


                                            try {
                                                String ServiceName = obj1.getString("ServiceName").trim();
                                                transReportBean.setServiceName(ServiceName);
                                            } catch (Exception e) {
                                                transReportBean.setServiceName("NA");
                                            }


                                            try {
                                                String MDSName = obj1.getString("MDSName").trim();
                                                transReportBean.setMDSName(MDSName);
                                            } catch (Exception e) {
                                                transReportBean.setMDSName("NA");
                                            }


                                            try {
                                                String DistName = obj1.getString("DistName").trim();
                                                transReportBean.setDistName(DistName);
                                            } catch (Exception e) {
                                                transReportBean.setDistName("NA");
                                            }


                                            try {
                                                String CreateByUserName = obj1.getString("CreateByUserName").trim();
                                                transReportBean.setCreateByUserName(CreateByUserName);
                                            } catch (Exception e) {
                                                transReportBean.setCreateByUserName("NA");
                                            }


                                            try {
                                                String CreatedDate = obj1.getString("CreatedDate").trim();
                                                transReportBean.setCreatedDate(CreatedDate);
                                            } catch (Exception e) {
                                                transReportBean.setCreatedDate("NA");
                                            }


                                            try {
                                                String RechargeId = obj1.getString("RechargeId").trim();
                                                transReportBean.setRechargeId(RechargeId);
                                            } catch (Exception e) {
                                                transReportBean.setRechargeId("NA");
                                            }


                                            try {
                                                String TransactionId = obj1.getString("TransactionId").trim();
                                                transReportBean.setTransactionId(TransactionId);
                                            } catch (Exception e) {
                                                transReportBean.setTransactionId("NA");
                                            }


                                            try {
                                                String BankRefrenceNo = obj1.getString("BankRefrenceNo").trim();
                                                transReportBean.setBankRefrenceNo(BankRefrenceNo);
                                            } catch (Exception e) {
                                                transReportBean.setBankRefrenceNo("NA");
                                            }


                                            try {
                                                String TransactionStatus = obj1.getString("TransactionStatus").trim();

                                                transReportBean.setTransactionStatus(TransactionStatus);
                                            } catch (Exception e) {
                                                transReportBean.setTransactionStatus("NA");
                                            }


                                            try {
                                                // Every row starts unticked for printing; only the
                                                // checkbox in TransAdapter sets the flag.
                                                transReportBean.setPrintyesno(false);
                                            } catch (Exception e) {
                                                transReportBean.setPrintyesno(false);
                                            }

                                            transbeanlist.add(transReportBean);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure in the outer parse throws away the rows already
                                    // added, so a half-parsed list is never shown.
                                    transbeanlist.clear();
                                }
                            }
                        }

                        // An empty list, whether from no data or a failed parse, only shows a
                        // toast; the adapter is still rebound below.
                        if (transbeanlist.size() <= 0) {
                            Toast.makeText(contfrginquiry, "Data Not Available.", Toast.LENGTH_LONG).show();
                        }

                        // A new adapter is bound on every fetch, over the same transbeanlist
                        // object.
                        adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                        lvtranslist.setAdapter(adaptertrans);
                        adaptertrans.notifyDataSetChanged();
                    }
                }
            };
        };
        timerThread.start();

    }


    /**
     * Shows one formatted row per transaction, with print-tick, status-check and complaint
     * actions; the receipt flow reads the print flags from translst11.
     */
    public class TransAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        /**
         * One holder field is reused for every row; each getView call sets it from the recycled
         * view's tag before using it, while the click listeners capture bb and position instead of
         * the holder.
         */
        private ViewHolder holder;

        /**
         * The caller's own list object, so the print flags written here are visible to every code
         * path that reads transbeanlist.
         */
        private List<DMTTransBeanEP> translst11;

        public TransAdapter(Context context, List<DMTTransBeanEP> translist) {

            this.context = context;

            // cache the LayoutInflater to avoid asking for a new one each time
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.translst11 = translist;
        }


        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself; the code here reads beans through translst11 instead of
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // create a ViewHolder to store the views needed to match the data
            // and manage (recycle) the views
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transrowdmtep, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
                holder.imagechkst = (ImageView) convertView.findViewById(R.id.imagechkst);
                holder.imagerefund = (ImageView) convertView.findViewById(R.id.imagerefund);
                holder.imagecomplaint = (ImageView) convertView.findViewById(R.id.imagecomplaint);

                holder.imageprint = (ImageView) convertView.findViewById(R.id.imageprint);
                holder.checkboxprint = (CheckBox) convertView.findViewById(R.id.checkboxprint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final DMTTransBeanEP bb = translst11.get(position);

            // These fields are upper-cased without null checks; rows built by doRequestTrans
            // always have a string in them ("NA" at worst).
            String name = bb.getRecipient_name().toUpperCase();
            String MobileNo = bb.getRecipient_mobile();
            String BankName = bb.getBankName().toUpperCase();
            String CreatedDate = bb.getCreatedDate();
            String ifsc = bb.getIfsc().toUpperCase();
            String accountno = bb.getAccountno();
            String ServiceName = bb.getServiceName().toUpperCase();
            String Amount = bb.getAmount();
            String RechargeId = bb.getRechargeId();
            String TransactionId = bb.getTransactionId();
            String BankRefrenceNo = bb.getBankRefrenceNo();

            String TransactionStatus = bb.getTransactionStatus();
            String TransactionStatusStr = "Unknown";

            // Maps the server status code to a label: "7" Success, "6" Fail, "5" Response
            // Awaited/Initiated, "3" Refund Pending, "4" Refunded, "" Request Rejected, anything
            // else Unknown; only "5" shows the status-check icon, and generatePDFhtml repeats this
            // same mapping, so both must change together.
            if (TransactionStatus.equalsIgnoreCase("7")) {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Success";
            } else if (TransactionStatus.equalsIgnoreCase("6")) {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Fail";
            } else if (TransactionStatus.equalsIgnoreCase("5")) {

                holder.imagechkst.setVisibility(View.VISIBLE);

                TransactionStatusStr = "Response Awaited/Initiated";
            } else if (TransactionStatus.equalsIgnoreCase("3")) {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Refund Pending";
            } else if (TransactionStatus.equalsIgnoreCase("4")) {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Refunded";
            } else if (TransactionStatus.equalsIgnoreCase("")) {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Request Rejected";
            } else {

                holder.imagechkst.setVisibility(View.GONE);

                TransactionStatusStr = "Unknown";
            }
            // The refund icon is hidden on every row.
            holder.imagerefund.setVisibility(View.GONE);

            holder.imagecomplaint.setVisibility(View.GONE);

            // Every row whose label is not "Success" gets the complaint icon, including Fail,
            // pending, refunded and unknown rows.
            if (TransactionStatusStr.equalsIgnoreCase("Success")) {
                holder.imagecomplaint.setVisibility(View.GONE);
            } else {
                holder.imagecomplaint.setVisibility(View.VISIBLE);
            }

            // Strips a wrapped timestamp down to its digits; for example "/Date(123456789012)/"
            // becomes "123456789012", which is longer than 8 characters and so is read as epoch
            // milliseconds and formatted in the device's time zone.
            String dtstrtemp = CreatedDate.replace("\\", "").replace("/", "").replace("Date", "").
                    replace("(", "").replace(")", "").replace(" ", "").trim();

            // Strings of 8 characters or fewer, and strings that fail to parse as a number, are
            // shown as they are after stripping.
            if (dtstrtemp.length() > 8) {
                try {
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long lnnn = Long.parseLong(dtstrtemp);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lnnn);

                    dtstrtemp = simpleDateFormat.format(calendar.getTime());

                } catch (Exception e) {
                }
            }

            // The listener is set again on every getView, replacing the one from the recycled row,
            // so a tap always toggles the bean at this row's position.
            holder.checkboxprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("tick on print==" + position);

                    boolean printyesno = bb.isPrintyesno();

                    System.out.println("tick on print===" + printyesno);

                    if (printyesno) {
                        bb.setPrintyesno(false);
                        translst11.get(position).setPrintyesno(false);
                        notifyDataSetChanged();
                    } else {
                        bb.setPrintyesno(true);
                        translst11.get(position).setPrintyesno(true);
                        notifyDataSetChanged();
                    }
                }
            });


            // Html.fromHtml turns the font tags into blue labels and the br tags into line breaks;
            // the values are joined into the markup as they are.
            holder.row00.setText(Html.fromHtml(dtstrtemp
                    + "<br><font color=#0000ff>Status: </font>" + TransactionStatusStr
                    + "<br><font color=#0000ff>Amount: </font>" + Amount + ""
                    + "<br><font color=#0000ff>Name: </font>" + name + ""
                    + "<br><font color=#0000ff>Mobile: </font>" + MobileNo + ""
                    + "<br><font color=#0000ff>Bank: </font>" + BankName + " (" + ifsc + ")"
                    + "<br><font color=#0000ff>Acc: </font>" + accountno + " (" + ServiceName + ")"
                    + "<br><font color=#0000ff>RechargeId: </font>" + RechargeId + ""
                    + "<br><font color=#0000ff>TransactionId: </font>" + TransactionId + ""
                    + "<br><font color=#0000ff>BankRefrenceNo: </font>" + BankRefrenceNo));


            // Builds a receipt from every ticked row, not only this one, but acts only when the
            // tapped row is ticked itself.
            holder.imageprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bb.isPrintyesno()) {

                        try {
                            List<DMTTransBeanEP> selecteddataprintlist = new ArrayList<DMTTransBeanEP>();

                            for (int h = 0; h < translst11.size(); h++) {
                                DMTTransBeanEP bb = translst11.get(h);
                                if (bb.isPrintyesno()) {

                                    selecteddataprintlist.add(bb);
                                }
                            }

                            System.out.println("ynprnt==" + selecteddataprintlist.size());

                            // Receipt creation needs at least one ticked row; with none, nothing
                            // happens.
                            if (selecteddataprintlist.size() > 0) {

                                String emailid = "";

                                int totaltrnsamnt = 0;

                                int chkdatasame = 0;

                                // One pass adds up the amounts and compares each later row with
                                // the first, so the receipt covers a single beneficiary.
                                for (int h = 0; h < selecteddataprintlist.size(); h++) {
                                    DMTTransBeanEP transbeannn = selecteddataprintlist.get(h);
                                    String amnt22 = transbeannn.getAmount().trim();

                                    try {
                                        // Amounts that are not whole integers, such as "100.50",
                                        // are left out of this int total; generatePDFhtml adds the
                                        // amounts again as doubles.
                                        totaltrnsamnt = totaltrnsamnt + Integer.parseInt(amnt22);
                                    } catch (Exception e) {
                                    }

                                    // every selected transaction must match the first one
                                    DMTTransBeanEP transbeannn22 = selecteddataprintlist.get(0);
                                    String Recipient_nameeee = transbeannn22.getRecipient_name().toUpperCase();
                                    String MobileNoeee = transbeannn22.getRecipient_mobile();
                                    String BankNameeee = transbeannn22.getBankName().toUpperCase();
                                    String ifsceee = transbeannn22.getIfsc().toUpperCase();
                                    String accountnoeee = transbeannn22.getAccountno();

                                    // Set to the first row's recipient mobile on every pass, so it
                                    // always ends as that value and names the PDF file.
                                    emailid = "" + MobileNoeee;

                                    if (h > 0) {
                                        DMTTransBeanEP transbeannn33 = selecteddataprintlist.get(h);

                                        String Recipient_nameeee2 = transbeannn33.getRecipient_name().toUpperCase();
                                        String MobileNoeee2 = transbeannn33.getRecipient_mobile();
                                        String BankNameeee2 = transbeannn33.getBankName().toUpperCase();
                                        String ifsceee2 = transbeannn33.getIfsc().toUpperCase();
                                        String accountnoeee2 = transbeannn33.getAccountno();

                                        // Any difference in recipient name, mobile, bank, IFSC or
                                        // account from the first ticked row counts as one
                                        // mismatch; letter case is ignored.
                                        if (!Recipient_nameeee.equalsIgnoreCase(Recipient_nameeee2) || !MobileNoeee.equalsIgnoreCase(MobileNoeee2)
                                                || !BankNameeee.equalsIgnoreCase(BankNameeee2) || !ifsceee.equalsIgnoreCase(ifsceee2)
                                                || !accountnoeee.equalsIgnoreCase(accountnoeee2)) {
                                            chkdatasame++;
                                        }

                                    }

                                }

                                // A single mismatch aborts, so one receipt never mixes
                                // beneficiaries.
                                if (chkdatasame > 0) {
                                    System.out.println("wrong something trans==" + chkdatasame);
                                    Toast.makeText(contfrginquiry, "We found some selected Transactions not Match with other selected. So please double check selected Transactions.", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The name follows the pattern DMR<recipient
                                // mobile>_<ddMMyyyy_hhmmss>.pdf; hh is the 12-hour clock and there
                                // is no AM/PM marker in the name.
                                final String fnlemail = "DMR" + emailid + "_" + new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()).toString() + ".pdf";

                                String root = Environment.getExternalStorageDirectory().toString();
                                File dirofficelet1 = new File(root + "/RechargeApp");
                                // mkdir creates only one level, so the parent folder is made
                                // first; folders that already exist are left as they are.
                                dirofficelet1.mkdir();

                                String rootfact = Environment.getExternalStorageDirectory().toString() + "/RechargeApp";
                                File dirofficeletfact = new File(rootfact + "/ReceiptFolder");
                                dirofficeletfact.mkdir();

                                String filepath = rootfact + "/ReceiptFolder/" + fnlemail;

                                try {
                                    // generatePDFhtml only opens the preview; the PDF file is
                                    // written when the user presses share in that dialog.
                                    generatePDFhtml(filepath, selecteddataprintlist, totaltrnsamnt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(contfrginquiry, "To Print Receipt please first tick Print Checkbox.", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Sends a complaint text command for this row's recharge id and shows the server's raw
            // reply in an info dialog.
            holder.imagecomplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String rechargeidstr = bb.getRechargeId();

                    // Only an empty id is rejected; a row whose id defaulted to "NA" still sends a
                    // complaint.
                    if (rechargeidstr.length() <= 0) {
                        Toast.makeText(contfrginquiry, "Invalid Recharge Id. You can not Complaint.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String msg22 = "Complaint for Recharge Id " + rechargeidstr;
                    // Builds the command text "com <rechargeId> <pin> Complaint for Recharge Id
                    // <rechargeId>"; for id R1 that is "com R1 <pin> Complaint for Recharge Id
                    // R1".
                    String msgfnl = "com " + rechargeidstr + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + msg22;


                    String url = new String("https://api.recharge.example/ReCharge/APIs.aspx?");
                    // The whole command is URL-encoded into the message parameter and tagged with
                    // source=ANDROID.
                    String para = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(msgfnl)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                    final String fnlurl = url + para;

                    final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();


                    // Same pattern as the other request threads: the main-thread Handler shows
                    // res, which is "" when the request failed.
                    Thread timerThread = new Thread() {
                        String res = "";

                        public void run() {

                            // Send message to activity
                            try {
                                res = CustomHttpClient.executeHttpGet(fnlurl);

                            } catch (Exception e) {
                                res = "";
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

                        // handler for the background updating
                        private Handler grpmessageHandler2 = new Handler() {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    getInfoDialog(res);
                                }
                            }
                        };
                    };
                    timerThread.start();

                }
            });


            // Only rows with status "5" show this icon; a tap asks the server for the current
            // status of the row's recharge id.
            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String rechargeidstr = bb.getRechargeId();

                    // An empty recharge id cannot be looked up, so the request is not sent.
                    if (rechargeidstr.length() <= 0) {
                        Toast.makeText(contfrginquiry, "Invalid Recharge Id. You can not check Status.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String url = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>&ApiAuthKey=<imei>");
                    String fnlurl = url.replaceAll("<rid>", URLEncoder.encode(rechargeidstr)).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                    try {
                        // doRequestCheckStatus shows the server message and then reloads the whole
                        // transaction list.
                        doRequestCheckStatus(fnlurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }

                }
            });

            return convertView;
        }

        /**
         * Row views cached per recycled row; filled once when the row is inflated and read back
         * from the view's tag.
         */
        public class ViewHolder {

            public TextView row00;
            public CheckBox checkboxprint;
            public ImageView imagechkst, imagerefund, imagecomplaint, imageprint;
        }
    }


    /**
     * Fills the HTML receipt template from the ticked rows and shows it in a full-screen WebView
     * dialog; its share button turns the page into the PDF at filepath.
     */
    private void generatePDFhtml(String filepath, List<DMTTransBeanEP> selecteddataprintlist, int totaltrnsamnt) {

        try {
            // The first ticked row supplies the shared fields (bank, IFSC, account, date, status,
            // recipient); the caller has already checked that the recipient fields match across
            // rows, but date and status come from the first row only.
            DMTTransBeanEP bankmasbean = selecteddataprintlist.get(0);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
            // Credentials and the display name are read again from preferences; the mobile goes
            // into the receipt as the sender.
            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
            String un_name = sharedPreferences.getString("un_name", "");

            Dialog viewDialogresult = new Dialog(contfrginquiry);
            viewDialogresult.getWindow();
            viewDialogresult.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final WebView webViewresult;
            // Display list in dialog
            viewDialogresult.setContentView(R.layout.resultchart);
            viewDialogresult.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            try {
                viewDialogresult.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                viewDialogresult.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }


            viewDialogresult.setCancelable(true);

            webViewresult = (WebView) viewDialogresult.findViewById(R.id.webViewresult);
            // JavaScript is enabled for the template page, and zoom controls let the user check
            // the receipt before sharing it.
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);
            Button btnshare = (Button) viewDialogresult.findViewById(R.id.BTN_ShareChart);
            Button btncancel = (Button) viewDialogresult.findViewById(R.id.BTN_ChartCancel);


            // The receipt template is the asset index.html; if it cannot be read, LoadData returns
            // "" and the dialog shows an empty page.
            final String file = LoadData("index.html");

            String BankName = bankmasbean.getBankName().toUpperCase();
            String CreatedDate = bankmasbean.getCreatedDate();
            String ifsc = bankmasbean.getIfsc().toUpperCase();
            String accountno = bankmasbean.getAccountno();

            String TransactionStatus = bankmasbean.getTransactionStatus();
            String TransactionStatusStr = "Unknown";

            // Same code-to-label mapping as TransAdapter, here used only for the receipt text.
            if (TransactionStatus.equalsIgnoreCase("7")) {
                TransactionStatusStr = "Success";
            } else if (TransactionStatus.equalsIgnoreCase("6")) {
                TransactionStatusStr = "Fail";
            } else if (TransactionStatus.equalsIgnoreCase("5")) {
                TransactionStatusStr = "Response Awaited/Initiated";
            } else if (TransactionStatus.equalsIgnoreCase("3")) {
                TransactionStatusStr = "Refund Pending";
            } else if (TransactionStatus.equalsIgnoreCase("4")) {
                TransactionStatusStr = "Refunded";
            } else if (TransactionStatus.equalsIgnoreCase("")) {
                TransactionStatusStr = "Request Rejected";
            } else {
                TransactionStatusStr = "Unknown";
            }

            // Same timestamp stripping and formatting as in TransAdapter, applied to the first
            // row's date.
            String dtstrtemp = CreatedDate.replace("\\", "").replace("/", "").replace("Date", "").
                    replace("(", "").replace(")", "").replace(" ", "").trim();

            if (dtstrtemp.length() > 8) {
                try {
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long lnnn = Long.parseLong(dtstrtemp);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lnnn);

                    dtstrtemp = simpleDateFormat.format(calendar.getTime());

                } catch (Exception e) {

                }
            }

            String cust1 = "";

            try {
                // Values placed into the HTML are escaped with htmlEncode, so characters such as &
                // or < in bank data show as text.
                cust1 = "Bank Name : " + TextUtils.htmlEncode(BankName);
            } catch (Exception e) {
            }

            String cust3 = "";

            try {
                cust3 = "IFSC Code : " + TextUtils.htmlEncode(ifsc);
            } catch (Exception e) {
            }

            String cust2 = "";

            try {
                cust2 = "Account No : " + TextUtils.htmlEncode(accountno);
            } catch (Exception e) {
            }

            String splitpipe = "";
            String splitOptr = "";
            String splitDate = "";
            String ttlsplittt = "";

            double ttlamnt = 0.0;

            // Index of the last row, which gets no trailing separator; with two rows of amounts
            // "5000" and "2000" the amount column becomes "5000,</br>2000".
            int maxvaloffset = selecteddataprintlist.size() - 1;

            try {
                for (int h = 0; h < selecteddataprintlist.size(); h++) {
                    DMTTransBeanEP transbeannn = selecteddataprintlist.get(h);
                    String amnt22 = transbeannn.getAmount().trim();

                    try {
                        // A double sum counts decimal amounts too; "5000" plus "2000" gives
                        // 7000.0.
                        ttlamnt = ttlamnt + Double.parseDouble(amnt22);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DMTTransBeanEP transbeannn22 = selecteddataprintlist.get(h);

                    if (h == maxvaloffset) {
                        splitpipe = splitpipe + TextUtils.htmlEncode(amnt22);
                        splitDate = splitDate + TextUtils.htmlEncode(transbeannn22.getRechargeId().trim());
                        splitOptr = splitOptr + TextUtils.htmlEncode(transbeannn22.getBankRefrenceNo().trim());
                        ttlsplittt = ttlsplittt + TextUtils.htmlEncode(transbeannn22.getTransactionId().toUpperCase().trim());
                    } else {
                        splitpipe = splitpipe + TextUtils.htmlEncode(amnt22) + "," + "</br>";
                        splitDate = splitDate + TextUtils.htmlEncode(transbeannn22.getRechargeId().trim()) + "," + "</br>";
                        splitOptr = splitOptr + TextUtils.htmlEncode(transbeannn22.getBankRefrenceNo().trim()) + "," + "</br>";
                        ttlsplittt = ttlsplittt + TextUtils.htmlEncode(transbeannn22.getTransactionId().toUpperCase().trim()) + "," + "</br>";
                    }
                }
            } catch (Exception e) {
                // Any failure blanks all four columns together, so the amount, id, reference and
                // transaction columns never fall out of line with each other.
                ttlsplittt = "";
                splitOptr = "";
                splitDate = "";
                splitpipe = "";
            }

            String optr = "" + TextUtils.htmlEncode("" + bankmasbean.getServiceName());
            String accno = TextUtils.htmlEncode(bankmasbean.getRecipient_name().toUpperCase() + " - " + bankmasbean.getRecipient_mobile());
            String sucfail = "" + TextUtils.htmlEncode(TransactionStatusStr.toUpperCase());
            String username = "" + TextUtils.htmlEncode(un_name);
            String mobile = "" + TextUtils.htmlEncode("" + AppUtils.RECHARGE_REQUEST_MOBILENO);


            // Each replace swaps every occurrence of a bare word in the whole template, in the
            // order written, so the token words used in index.html, and any overlap between them,
            // decide the final page.
            final String ff = file
                    .replace("cust1", "" + cust1)
                    .replace("cust2", "" + cust2)

                    .replace("cust3", "" + cust3)


                    .replace("optr", "" + optr)
                    .replace("accno", "" + accno)
                    .replace("sucfail", "" + sucfail)
                    .replace("date", "" + TextUtils.htmlEncode(dtstrtemp))
                    .replace("refid", "" + splitDate)
                    .replace("amnt", "" + splitpipe)
                    .replace("txnid", "" + ttlsplittt)
                    .replace("bnkid", "" + splitOptr)

                    .replace("username", "" + username)
                    .replace("ttlamnt", "" + "Total Amount = " + ttlamnt)
                    .replace("mobile", "" + mobile);

            String mimeType = "text/html";
            String encoding = "UTF-8";


            // loadDataWithBaseURL with base "./" renders the filled string directly; nothing is
            // fetched for the page itself.
            webViewresult.loadDataWithBaseURL("./", ff, mimeType, encoding, null);


            // Closes the preview, draws the rendered page into a bitmap and hands it to createPdf,
            // which writes and shares the file.
            btnshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewDialogresult.dismiss();

                    try {

                        // capturePicture records the whole laid-out page, so the bitmap below is
                        // as large as the content rather than the screen.
                        final Picture picture = webViewresult.capturePicture();

                        int totalwidth = picture.getWidth();
                        int totalheight = picture.getHeight();

                        System.out.println("w=" + totalwidth + ", h=" + totalheight);

                        // ARGB_8888 uses 4 bytes per pixel; a 1080 by 3000 page takes 1080 × 3000
                        // × 4 = 12,960,000 bytes.
                        Bitmap b = Bitmap.createBitmap(
                                totalwidth, totalheight,
                                Bitmap.Config.ARGB_8888);

                        Canvas c = new Canvas(b);
                        picture.draw(c);
                        createPdf(b, filepath, viewDialogresult, totalheight, totalwidth);
                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();
                    }
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewDialogresult.dismiss();
                }
            });

            viewDialogresult.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the captured receipt as a one-page PDF at filepath and then offers it to other apps
     * through a share chooser.
     */
    private void createPdf(Bitmap b, String filepath, Dialog viewDialogresult, int totalHeight11, int totalWidth11) {

        try {
            PdfDocument document = new PdfDocument();
            // The page is exactly the bitmap's size in PDF units, and it is page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(totalWidth11, totalHeight11, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // Filling the page with white first means transparent pixels in the bitmap come out
            // white in the PDF.
            canvas.drawPaint(paint);

            // Draw the bitmap
            Bitmap bitmapcs = Bitmap.createScaledBitmap(
                    b, totalWidth11, totalHeight11, true);
            canvas.drawBitmap(bitmapcs, 0, 0, null);

            document.finishPage(page);

            // Save the PDF
            File file1 = new File(filepath);
            // try-with-resources closes the stream; on a write error the document is closed and
            // the method returns before any share is offered.
            try (FileOutputStream fos = new FileOutputStream(file1)) {
                document.writeTo(fos);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                document.close();
                return;
            }

            // Close the document
            document.close();

            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

            viewDialogresult.dismiss();


            if (file1.exists()) {

                // To share the PDF
                Uri path = FileProvider.getUriForFile(contfrginquiry,
                        "com.talrino.mobilerecharge.provider", file1);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK starts the chooser in its own task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                shareIntent.setType("application/pdf");

                // The chooser lists the apps that accept application/pdf with an EXTRA_STREAM
                // attachment.
                startActivity(Intent.createChooser(shareIntent, "Share with..."));

            } else {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads a whole asset file into a String, or returns "" on any error.
     */
    private String LoadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            // The buffer is sized from available() and filled by a single read(), and the bytes
            // are decoded with the platform default charset.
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
     * Sends a status check on a background thread, shows the server's Message, then switches to
     * the transaction tab and reloads the list so the refreshed status appears.
     */
    private void doRequestCheckStatus(final String fnlurl) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                // Send message to activity
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);

                } catch (Exception e) {
                    res = "";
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

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        // The reply is wrapped so a single object parses as a one-element array.
                        String responseMessage = "[" + res + "]";

                        if (responseMessage != null) {
                            if (responseMessage.length() > 0) {

                                try {

                                    JSONArray jsonArray = new JSONArray(responseMessage);

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject obj1 = jsonArray.getJSONObject(i);

                                        // This reply uses a capitalised "Message" key.
                                        String data1 = obj1.getString("Message").trim();

                                        // The info dialog opens first and the list reload follows;
                                        // both happen in the same handler call on the main thread.
                                        getInfoDialog(data1);

                                        try {
                                            txtlinerechargebb.setVisibility(View.INVISIBLE);
                                            txtlinestvbb.setVisibility(View.INVISIBLE);
                                            lvbenilistlinlay.setVisibility(View.GONE);
                                            scrollViewaddbene.setVisibility(View.GONE);
                                            txtlinetrbb.setVisibility(View.VISIBLE);

                                            lvtranslist.setVisibility(View.VISIBLE);


                                            transbeanlist.clear();
                                            adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                                            lvtranslist.setAdapter(adaptertrans);
                                            adaptertrans.notifyDataSetChanged();


                                            // Called from this main-thread handler, so
                                            // doRequestTrans's progress dialog and Handler are set
                                            // up on the main thread as they must be.
                                            doRequestTrans();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (Exception e) {
                                    // A reply that cannot be parsed is shown raw, so the user
                                    // still sees what the server said.
                                    getInfoDialog(res);
                                }
                            } else {
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };
        };
        timerThread.start();

    }

    /**
     * Shows a text in a non-cancelable dialog titled "Info"; both buttons only dismiss it, and
     * long text scrolls inside the message view.
     */
    private void getInfoDialog(String msssss) {

        Dialog viewDialog112 = new Dialog(contfrginquiry);
        viewDialog112.getWindow();
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Display list in dialog
        viewDialog112.setContentView(R.layout.customdialog);
        // Full width and content height, so short messages stay compact.
        viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        try {
            viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView titletxt = (TextView) viewDialog112.findViewById(R.id.textViewtitle1);
        titletxt.setText("Info");

        TextView txtmsg = (TextView) viewDialog112.findViewById(R.id.textViewmsg1);
        txtmsg.setText(msssss);
        txtmsg.setMovementMethod(new ScrollingMovementMethod());

        // Not cancelable, so back or a touch outside does not close it; only the two buttons do.
        viewDialog112.setCancelable(false);

        Button ok = (Button) viewDialog112.findViewById(R.id.BTN_OK1);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
        Button cancel = (Button) viewDialog112.findViewById(R.id.BTN_CANCEL1);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });

        viewDialog112.show();
    }


    /**
     * Sends the AddBeneficiary request on a background thread; on a "True" status it returns to
     * the list tab and reloads, otherwise it toasts the server's message.
     */
    private void doRequestBB(final String fnlurl) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                // Send message to activity
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);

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

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        // Wraps the single reply object so it parses as a one-element array.
                        String responseMessage = "[" + res + "]";

                        if (responseMessage != null) {
                            if (responseMessage.length() > 0) {

                                String Status = "";
                                String data = "";
                                try {

                                    JSONArray jsonArray = new JSONArray(responseMessage);

                                    // status only counts once the whole response parsed
                                    String statustmp = "";

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject obj1 = jsonArray.getJSONObject(i);

                                        statustmp = obj1.getString("status").trim();
                                        data = obj1.getString("message").trim();
                                    }

                                    Status = statustmp;

                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                // Status stays "" when parsing failed, so that case takes the else
                                // branch and toasts data, which may be empty.
                                if (Status.equalsIgnoreCase("True")) {

                                    // Puts back the list-tab state that onCreate starts with
                                    // before the reload.
                                    txtlinerechargebb.setVisibility(View.VISIBLE);
                                    txtlinestvbb.setVisibility(View.INVISIBLE);
                                    lvbenilistlinlay.setVisibility(View.VISIBLE);
                                    scrollViewaddbene.setVisibility(View.GONE);
                                    txtlinetrbb.setVisibility(View.INVISIBLE);

                                    lvtranslist.setVisibility(View.GONE);


                                    try {
                                        // Reloads the beneficiaries so the one just added shows
                                        // up.
                                        doRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(contfrginquiry, "" + data, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };
        };
        timerThread.start();

    }


    /**
     * Fetches the charge for a single amount and shows the DMRCharge text in an info dialog; the
     * reply is parsed directly as a JSON object.
     */
    private void doRequestDMRCHARGE(final String fnlurl) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                // Send message to activity
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);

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

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        try {
                            // A failed request leaves res as "", which throws here and shows the
                            // error toast.
                            JSONObject jsonobject = new JSONObject(res);

                            String DMRCharge = jsonobject.getString("DMRCharge");

                            getInfoDialog("DMR Charges = " + DMRCharge);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        timerThread.start();

    }

    /**
     * Sends the delete request on a background thread; any non-empty reply, whatever its content,
     * switches to the list tab and reloads the beneficiaries.
     */
    private void doRequestDeletebb(final String fnlurl) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                // Send message to activity
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);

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

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        // Concatenation with "" turns the reply into a non-null String before the
                        // length test.
                        String responseMessage = "" + res;

                        if (responseMessage != null) {
                            if (responseMessage.length() > 0) {

                                try {

                                    txtlinerechargebb.setVisibility(View.VISIBLE);
                                    txtlinestvbb.setVisibility(View.INVISIBLE);
                                    lvbenilistlinlay.setVisibility(View.VISIBLE);
                                    scrollViewaddbene.setVisibility(View.GONE);
                                    txtlinetrbb.setVisibility(View.INVISIBLE);

                                    lvtranslist.setVisibility(View.GONE);


                                    try {
                                        // The reload shows what the server holds after the delete,
                                        // since the reply itself is not inspected.
                                        doRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };
        };
        timerThread.start();

    }


    /**
     * Works out the total debit for a split transfer and, if the balance covers it, confirms and
     * queues one SendMoney call per part. fnlurl is the charges URL with <amnt> still open;
     * countforloop1 counts the full parts; tempsplitamt is the size of a full part; amtint13 is
     * the last part; amtint is the whole amount.
     */
    private void doRequestDMRCHARGEstring1(final String fnlurl, final double amtint13, final int countforloop1, final String fnlsplitmsg,
                                           final String rid, final String bbstr12, final String bbstr22, final String bbstr32, final String bbstr42,
                                           final double amtint, final String fnlimpsneft, final String s, final double tempsplitamt,
                                           final String fnlbank12) throws Exception {

        // Stays visible while both charge requests run and is dismissed in the handler.
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        Thread timerThread = new Thread() {
            String res11 = "";
            String res22 = "";
            // Starts at -1.0 so that after the per-part charges are added and 1 is added back, it
            // equals their sum; a failed part sets it to NEGATIVE_INFINITY, which stays negative.
            double chgdmr = -1.0;

            public void run() {

                // Send message to activity
                try {

                    // Only two requests are made whatever the part count: t == 0 fetches the
                    // charge for a full part into res22 and the last t fetches the charge for the
                    // last part into res11, while middle values of t do nothing. For 12000 the
                    // loop runs t = 0, 1, 2, with requests for 5000 and 2000.
                    for (int t = 0; t <= countforloop1; t++) {
                        if (t == countforloop1) {
                            // amtint13 is a double, so the amount goes into the URL in the form
                            // "2000.0".
                            final String fnlurltt = fnlurl.replaceAll("<amnt>", "" + amtint13);
                            try {
                                res11 = CustomHttpClient.executeHttpGet(fnlurltt);

                            } catch (Exception e) {
                                e.printStackTrace();
                                res11 = "";
                            }
                        } else {
                            // When countforloop1 is 0, t == 0 is also the last index, so only the
                            // first branch runs and res22 is never fetched.
                            if (t == 0) {
                                final String fnlurltt = fnlurl.replaceAll("<amnt>", String.valueOf(tempsplitamt));
                                try {
                                    res22 = CustomHttpClient.executeHttpGet(fnlurltt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    res22 = "";
                                }
                            }
                        }


                    }

                } catch (Exception e) {
                    res11 = "";
                    res22 = "";
                    e.printStackTrace();
                }

                System.out.println("res11==" + res11);

                System.out.println("res22==" + res22);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String responseMessage = "";

                        try {
                            // Charges are added once per part: t == countforloop1 reads res11, and
                            // every other t reads res22 again, so for 12000 the 5000 charge is
                            // counted twice and the 2000 charge once.
                            for (int t = 0; t <= countforloop1; t++) {

                                if (t == countforloop1) {
                                    responseMessage = res11;
                                    JSONObject jsonobject = new JSONObject(responseMessage);

                                    String DMRCharge = jsonobject.getString("DMRCharge");

                                    if (DMRCharge.contains("Total Rs")) {
                                        // Skips the 8 characters of "Total Rs" plus one separator,
                                        // then cuts the fraction. Example: "... Total Rs 5025.50"
                                        // becomes "5025". A reply without "Total Rs" marks the
                                        // lookup as failed.
                                        String chgdmr11 = DMRCharge.substring(DMRCharge.lastIndexOf("Total Rs") + 9, DMRCharge.length()).trim();

                                        if (chgdmr11.contains(".")) {
                                            chgdmr11 = chgdmr11.substring(0, chgdmr11.lastIndexOf(".")).trim();
                                        }

                                        System.out.println(t + "==chgdmr11==" + chgdmr11);

                                        try {
                                            // Adds the whole-rupee total for this part; parts are
                                            // added to the running sum that started at -1.
                                            chgdmr = chgdmr + Double.parseDouble(chgdmr11);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // NEGATIVE_INFINITY absorbs every later addition, so
                                            // one bad part makes the final total fail the chgdmr
                                            // >= 0 check.
                                            chgdmr = Double.NEGATIVE_INFINITY;
                                        }
                                        System.out.println(t + "==chgdmrint11==" + chgdmr);
                                    } else {
                                        chgdmr = Double.NEGATIVE_INFINITY;
                                    }

                                } else {
                                    responseMessage = res22;
                                    JSONObject jsonobject = new JSONObject(responseMessage);

                                    String DMRCharge = jsonobject.getString("DMRCharge");

                                    if (DMRCharge.contains("Total Rs")) {
                                        String chgdmr22 = DMRCharge.substring(DMRCharge.lastIndexOf("Total Rs") + 9, DMRCharge.length()).trim();

                                        if (chgdmr22.contains(".")) {
                                            chgdmr22 = chgdmr22.substring(0, chgdmr22.lastIndexOf(".")).trim();
                                        }

                                        System.out.println(t + "==chgdmr22==" + chgdmr22);

                                        try {
                                            chgdmr = chgdmr + Double.parseDouble(chgdmr22);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            chgdmr = Double.NEGATIVE_INFINITY;
                                        }
                                        System.out.println(t + "==chgdmrint22==" + chgdmr);
                                    } else {
                                        chgdmr = Double.NEGATIVE_INFINITY;
                                    }
                                }


                            }

                            // Cancels the starting -1; for parts that total 5025 + 5025 + 2010,
                            // chgdmr goes -1 → 12059 → 12060.
                            chgdmr = chgdmr + 1;

                            System.out.println("chgdmrinttotal==" + chgdmr);

                            // A negative total means some part's charge could not be read, so no
                            // balance check or transfer is attempted.
                            if (chgdmr >= 0) {

                                final ProgressDialog progressDialog4 = new ProgressDialog(contfrginquiry);
                                progressDialog4.setMessage("Checking Balance...");
                                progressDialog4.show();


                                // A second background request, started from this main-thread
                                // handler so its own Handler is tied to the main Looper, fetches
                                // the DMR balance.
                                Thread timerThread = new Thread() {
                                    String response = "";
                                    public void run() {

                                        // Send message to activity
                                        try {
                                            // The balance command is "Bal <pin>", URL-encoded;
                                            // Balance=DMR is appended after the encoding so it
                                            // stays a separate query parameter.
                                            String customer_address = "Bal " + AppUtils.RECHARGE_REQUEST_PIN;

                                            String url = new String("https://api.recharge.example/ReCharge/APIs.aspx?");
                                            String para = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(customer_address)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this)) + "&Balance=DMR";

                                            response = CustomHttpClient.executeHttpGet(url + para);

                                            System.out.println("balancedmrrrr==" + response);

                                        } catch (Exception e) {
                                            response = "";
                                            e.printStackTrace();
                                        }
                                        System.out.println("res==" + response);
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        Bundle b = new Bundle();
                                        b.putString("text", "done");
                                        msg.setData(b);
                                        grpmessageHandler2.sendMessage(msg);
                                    }

                                    // handler for the background updating
                                    private Handler grpmessageHandler2 = new Handler() {
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 2) {
                                                progressDialog4.dismiss();

                                                double bldmrint = 0.0;

                                                try {

                                                    // For a reply like "Your Balance is Rs 15000.75",
                                                    // the replaces leave "15000.75", the cut at the last
                                                    // dot leaves "15000", and the parse gives 15000.0.
                                                    if (response.contains("Your Balance")) {
                                                        String baldmr = response.replace("Your Balance is", "").replace("Rs", "").trim();

                                                        if (baldmr.contains(".")) {
                                                            baldmr = baldmr.substring(0, baldmr.lastIndexOf(".")).trim();
                                                        }

                                                        System.out.println("baldmr==" + baldmr);

                                                        try {
                                                            bldmrint = Double.parseDouble(baldmr);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            // -1.0 makes the bldmrint <= 0 check below report a
                                                            // failed balance read.
                                                            bldmrint = -1.0;
                                                        }

                                                        System.out.println("bldmrint==" + bldmrint);

                                                        // Checks run in order: unreadable charges first,
                                                        // then a zero or unreadable balance, then whether
                                                        // the balance covers the total.
                                                        if (chgdmr < 0) {
                                                            getInfoDialog("Error to find DMR Charges.");
                                                        } else if (bldmrint <= 0) {
                                                            getInfoDialog("Insufficiant Balance. or Error to find Balance.");
                                                        } else {

                                                            // Charges only, as a whole number: with a 12060
                                                            // total for a 12000 transfer, totaldmr is 60.
                                                            int totaldmr = (int) (chgdmr - amtint);

                                                            // The balance must cover the amount plus charges;
                                                            // 15000 against 12060 goes on to the confirm dialog,
                                                            // while 12000 against 12060 shows the shortfall
                                                            // dialog.
                                                            if (bldmrint < chgdmr) {

                                                                getInfoDialog("Balance is lower than Transfer Amount.\nMain DMR Balance = " + bldmrint
                                                                        + "\nTransfer without Dmr Charges = " + amtint + "\nDmr Charges = " + totaldmr + "\nTotal Transfer with Dmr Charges = " + chgdmr);

                                                            } else {

                                                                final Dialog viewDialog112 = new Dialog(contfrginquiry);
                                                                viewDialog112.getWindow();
                                                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                // Display list in dialog
                                                                viewDialog112.setContentView(R.layout.customdialog);
                                                                viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                                                TextView titletxt = (TextView) viewDialog112.findViewById(R.id.textViewtitle1);
                                                                titletxt.setText("Are you sure want to Transfer?");

                                                                TextView txtmsg = (TextView) viewDialog112.findViewById(R.id.textViewmsg1);
                                                                txtmsg.setText("Main DMR Balance = " + bldmrint
                                                                        + "\nTransfer without Dmr Charges = " + amtint + "\nDmr Charges = " + totaldmr + "\nTotal Transfer with Dmr Charges = " + chgdmr);
                                                                txtmsg.setMovementMethod(new ScrollingMovementMethod());

                                                                viewDialog112.setCancelable(false);

                                                                Button ok = (Button) viewDialog112.findViewById(R.id.BTN_OK1);
                                                                ok.setText("Transfer");
                                                                ok.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        viewDialog112.dismiss();


                                                                        // The queue is rebuilt from empty, so no part left
                                                                        // over from an earlier transfer is sent.
                                                                        urlsplitlist.clear();

                                                                        String amnttttttt = "0";
                                                                        String amnttttttt22 = "0";

                                                                        try {
                                                                            // Casting to int turns 2000.0 into "2000" and 5000.0
                                                                            // into "5000" for the SendMoney Amount parameter.
                                                                            amnttttttt = String.valueOf((int) amtint13);

                                                                            amnttttttt22 = String.valueOf((int) tempsplitamt);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                                                        String valdmob11 = sharedPreferences.getString("valimobprefep", "");

                                                                        try {

                                                                            System.out.println("countforloopppppp===" + countforloop1);

                                                                            // Builds parts in index order, so every full part
                                                                            // comes before the last one: 12000 gives [1: 5000,
                                                                            // 2: 5000, 3: 2000], 10000 gives [1: 5000, 2: 5000],
                                                                            // and 5000 gives [1: 5000].
                                                                            for (int t = 0; t <= countforloop1; t++) {

                                                                                if (t == countforloop1) {
                                                                                    System.out.println(t + "====ifirst====loop" + t);

                                                                                    final String url11 = "https://api.recharge.example/ReCharge/EP2Transfer.asmx/GETTransactionOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>";
                                                                                    final String fnlurl11 = url11.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<validation_mobileno>", valdmob11)
                                                                                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                                                                                    // <opt> and <strsp> are left in the URL;
                                                                                    // sendAndRequestResponse fills them with the OTP and
                                                                                    // identifier obtained for this part just before
                                                                                    // sending.
                                                                                    String url22 = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&ApiAuthKey=<imei>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>&bankpipe=<bnk12>&OTP=<opt>&OTPidentifier=<strsp>");
                                                                                    String fnlurl22 = url22.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<validation_mobileno>", valdmob11)
                                                                                            .replaceAll("<amnt>", "" + amnttttttt)
                                                                                            .replaceAll("<benid>", URLEncoder.encode(rid))
                                                                                            .replaceAll("<bennm>", URLEncoder.encode(bbstr12))
                                                                                            .replaceAll("<bnknm>", URLEncoder.encode(bbstr22))
                                                                                            .replaceAll("<accno>", URLEncoder.encode(bbstr32))
                                                                                            .replaceAll("<ifsc>", URLEncoder.encode(bbstr42))
                                                                                            .replaceAll("<bnk12>", URLEncoder.encode(fnlbank12))
                                                                                            .replaceAll("<imnft>", URLEncoder.encode(fnlimpsneft))
                                                                                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                                                                                    BeanCallUrl beanCallUrl = new BeanCallUrl();
                                                                                    beanCallUrl.setStrUrl(fnlurl22);
                                                                                    beanCallUrl.setStrUrlOTP(fnlurl11);
                                                                                    beanCallUrl.setStrAmount("" + amnttttttt);
                                                                                    // The 1-based part number appears in the progress
                                                                                    // text as "N). Transfer Amount = Rs.X".
                                                                                    beanCallUrl.setStrNo("" + (t + 1));

                                                                                    urlsplitlist.add(beanCallUrl);


                                                                                } else {
                                                                                    System.out.println("big else i ======= " + t);


                                                                                    // Every part carries the same OTP request URL, so a
                                                                                    // new OTP is asked for before each part.
                                                                                    final String url11 = "https://api.recharge.example/ReCharge/EP2Transfer.asmx/GETTransactionOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>";
                                                                                    final String fnlurl11 = url11.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<validation_mobileno>", valdmob11)
                                                                                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                                                                                    String url22 = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&ApiAuthKey=<imei>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>&bankpipe=<bnk12>&OTP=<opt>&OTPidentifier=<strsp>");
                                                                                    String fnlurl22 = url22.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                                            .replaceAll("<validation_mobileno>", valdmob11)
                                                                                            .replaceAll("<amnt>", "" + amnttttttt22)
                                                                                            .replaceAll("<benid>", URLEncoder.encode(rid))
                                                                                            .replaceAll("<bennm>", URLEncoder.encode(bbstr12))
                                                                                            .replaceAll("<bnknm>", URLEncoder.encode(bbstr22))
                                                                                            .replaceAll("<accno>", URLEncoder.encode(bbstr32))
                                                                                            .replaceAll("<ifsc>", URLEncoder.encode(bbstr42))
                                                                                            .replaceAll("<bnk12>", URLEncoder.encode(fnlbank12))
                                                                                            .replaceAll("<imnft>", URLEncoder.encode(fnlimpsneft))
                                                                                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                                                                                    BeanCallUrl beanCallUrl = new BeanCallUrl();
                                                                                    beanCallUrl.setStrUrl(fnlurl22);
                                                                                    beanCallUrl.setStrUrlOTP(fnlurl11);
                                                                                    beanCallUrl.setStrAmount(amnttttttt22 + "");
                                                                                    beanCallUrl.setStrNo("" + (t + 1));

                                                                                    urlsplitlist.add(beanCallUrl);
                                                                                }
                                                                            }

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }


                                                                        System.out.println("urlsplitlist==" + urlsplitlist.size());

                                                                        for (int l = 0; l < urlsplitlist.size(); l++) {

                                                                            System.out.println(urlsplitlist.get(l).getStrNo() + "==" + urlsplitlist.get(l).getStrAmount());
                                                                        }


                                                                        // Only the first part is started here; each later
                                                                        // part is started from the reply handler of the part
                                                                        // before it.
                                                                        if (urlsplitlist.size() > 0) {

                                                                            // Call for generate OTP
                                                                            final Dialog viewDialog1 = new Dialog(contfrginquiry);
                                                                            viewDialog1.getWindow();
                                                                            viewDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                                                            viewDialog1.setContentView(R.layout.rechargeconfirmdialog);
                                                                            try
                                                                            {
                                                                                viewDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                            }
                                                                            catch(Exception e)
                                                                            {}

                                                                            viewDialog1.setCancelable(false);

                                                                            // Full-screen progress dialog that collects one line
                                                                            // per part and per reply in its message view.
                                                                            viewDialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);	 		//Controlling width and height.

                                                                            ImageView gifImageView = (ImageView)viewDialog1.findViewById(R.id.iconload);
                                                                            TextView titletop =(TextView)viewDialog1.findViewById(R.id.titletop);
                                                                            TextView message =(TextView)viewDialog1.findViewById(R.id.txtmessage);
                                                                            LinearLayout linlaybutton =(LinearLayout)viewDialog1.findViewById(R.id.linlaybutton);
                                                                            Button btnfinish =(Button)viewDialog1.findViewById(R.id.btnfinish);

                                                                            viewDialog1.show();

                                                                            message.setMovementMethod(new ScrollingMovementMethod());

                                                                            try {
                                                                                // Glide animates the progress GIF inside the
                                                                                // dialog's image view.
                                                                                Glide.with(contfrginquiry)
                                                                                        .load(R.drawable.progressbargif)
                                                                                        .into(gifImageView);
                                                                            } catch (Exception e1) {
                                                                                e1.printStackTrace();
                                                                            }

                                                                            message.setText("");

                                                                            // The title shows the whole transfer amount, for
                                                                            // example "Transfer Total Amount = 12000.0".
                                                                            titletop.setText(""+fnlsplitmsg);

                                                                            linlaybutton.setVisibility(View.VISIBLE);
                                                                            // The finish button stays hidden while parts are
                                                                            // being sent; the OTP and transfer handlers show it
                                                                            // when the chain ends or fails.
                                                                            btnfinish.setVisibility(View.GONE);

                                                                            // Starts the OTP request for the head of
                                                                            // urlsplitlist, which is the first part.
                                                                            sendAndRequestOTPResponse(urlsplitlist.get(0), linlaybutton, btnfinish, message);

                                                                            btnfinish.setOnClickListener(new View.OnClickListener()
                                                                            {
                                                                                @Override
                                                                                public void onClick(View v)
                                                                                {
                                                                                    // Finish refreshes the balance, the limits and the
                                                                                    // beneficiary list so they reflect the parts that
                                                                                    // went through.
                                                                                    viewDialog1.dismiss();
                                                                                    try {
                                                                                        balanceMethod();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    try {
                                                                                        remainingMethod();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    try {
                                                                                        doRequest();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                }
                                                                            });


                                                                        }

                                                                    }
                                                                });

                                                                Button cancel = (Button) viewDialog112.findViewById(R.id.BTN_CANCEL1);

                                                                cancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Declining the transfer still refreshes balance,
                                                                        // limits and beneficiaries, the same as Finish.
                                                                        viewDialog112.dismiss();

                                                                        try {
                                                                            balanceMethod();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        try {
                                                                            remainingMethod();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        try {
                                                                            doRequest();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });

                                                                viewDialog112.show();


                                                            }
                                                        }
                                                    } else {
                                                        getInfoDialog("Error to find Balance.");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                    getInfoDialog("Error to find Balance.");
                                                }
                                            }
                                        }

                                    };

                                };
                                timerThread.start();


                            } else {
                                // Shown when the summed charges are negative, meaning some part's
                                // charge could not be read.
                                getInfoDialog("Error to find DMR Charges.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            getInfoDialog("Error to find DMR Charges.");
                        }

                    }
                }
            };
        };
        timerThread.start();

    }


    /**
     * Requests an OTP for the current part and, when the reply carries a usable identifier, asks
     * the user for the OTP and then sends the part. The URL is taken from the head of
     * urlsplitlist, so the list must not be empty; the beanCallUrl argument is only logged.
     */
    private void sendAndRequestOTPResponse(BeanCallUrl beanCallUrl, final LinearLayout linlaybutton, final Button btnfinish, final TextView message) {

        System.out.println("response2=" + urlsplitlist.size() + "=====" + beanCallUrl);

        RequestQueue queue = getVolleyQueue();
        StringRequest sr = new StringRequest(Request.Method.GET, urlsplitlist.get(0).getStrUrlOTP(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // response
                String responsesucc11 = response;

                System.out.println("response2=" + urlsplitlist.size());
                System.out.println("responsesucc2=" + responsesucc11);

                String responsemsg = "";
                try {
                    // An empty reply ends the chain: the queue is cleared and the finish button is
                    // shown.
                    if (response != null && response.length() > 0) {
                        responsesucc11 = "[" + response + "]";

                        JSONArray jsonArray = new JSONArray(responsesucc11);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj10 = jsonArray.getJSONObject(i);

                            // The reply is an object with status, message and data; data holds
                            // JSON text whose own "data" holds JSON text with the OTP identifier.
                            String status = obj10.getString("status").trim();
                            responsemsg = obj10.getString("message").trim();

                            if (status.equalsIgnoreCase("True")) {

                                String data10 = obj10.getString("data").trim();

                                JSONObject objsss = new JSONObject(data10);

                                String data11 = objsss.getString("data").trim();

                                JSONObject objsss1 = new JSONObject(data11);

                                String stateresp755 = objsss1.getString("identifier").replace("null", "").trim();

                                // An identifier of 4 characters or fewer falls through to the
                                // error block below, which ends the chain.
                                if (stateresp755.length() > 4) {

                                    final Dialog viewDialog112 = new Dialog(contfrginquiry);
                                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    // Display list in dialog
                                    final LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    final View newView = inflater.inflate(R.layout.otp, null);
                                    viewDialog112.setContentView(newView);
                                    // Not cancelable, so the user must either send an OTP or press
                                    // cancel.
                                    viewDialog112.setCancelable(false);
                                    viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    viewDialog112.show();

                                    final EditText edtotp = (EditText) newView.findViewById(R.id.edtotp);
                                    final Button btnotpsend = (Button) newView.findViewById(R.id.btnotpsend);
                                    final Button btnotpcancel = (Button) newView.findViewById(R.id.btnotpcancel);
                                    Button btnotpsendresend = (Button) newView.findViewById(R.id.btnotpsendresend);

                                    btnotpsendresend.setVisibility(View.GONE);

                                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String otpstr = edtotp.getText().toString();

                                            // At least 3 characters are required before the OTP is
                                            // accepted.
                                            if (otpstr.length() < 3) {
                                                Toast.makeText(contfrginquiry, "Invalid OTP.", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            viewDialog112.dismiss();

                                            try {

                                                // Checks the queue again because an error elsewhere
                                                // may have cleared it while the dialog was open.
                                                if (urlsplitlist.size() > 0) {

                                                    System.out.println("response22=" + urlsplitlist.size());

                                                    // Sends the head part with this OTP and identifier;
                                                    // the identifier ties the OTP to the request that
                                                    // produced it.
                                                    sendAndRequestResponse(urlsplitlist.get(0), linlaybutton, btnfinish, message, otpstr, stateresp755);
                                                } else {
                                                    linlaybutton.setVisibility(View.GONE);
                                                    btnfinish.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });


                                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel only closes the OTP dialog; urlsplitlist and
                                            // the progress dialog's buttons are left as they were.
                                            viewDialog112.dismiss();
                                        }
                                    });

                                    // Skips the error block below, so a successful OTP request
                                    // does not clear the queue.
                                    continue;
                                }
                            }

                            try {
                                System.out.println("responseerror=" + responsemsg);
                                String msgwas = message.getText().toString();
                                // Appends the server message under the progress text and ends the
                                // chain, because clearing the queue means no later part can be
                                // started.
                                message.setText(msgwas + "\n" + responsemsg + "\n-----------------------------");

                                urlsplitlist.clear();

                                linlaybutton.setVisibility(View.GONE);
                                btnfinish.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        urlsplitlist.clear();

                        System.out.println("responsenan=" + response);

                        linlaybutton.setVisibility(View.GONE);
                        btnfinish.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String msgwas = message.getText().toString();
                    message.setText(msgwas + "\n" + responsemsg + "\n-----------------------------");

                    urlsplitlist.clear();

                    System.out.println("responsenan=" + responsesucc11);

                    linlaybutton.setVisibility(View.GONE);
                    btnfinish.setVisibility(View.VISIBLE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is appended as Volley's error text, and the chain ends
                // the same way as a rejected reply.
                String responsesuccerr = error.toString();

                try
                {
                    System.out.println("responseerror=" + responsesuccerr);
                    String msgwas = message.getText().toString();
                    message.setText(msgwas+"\n"+responsesuccerr+"\n-----------------------------");

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    urlsplitlist.clear();

                    linlaybutton.setVisibility(View.GONE);
                    btnfinish.setVisibility(View.VISIBLE);

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // A 120-second timeout with 0 retries means Volley sends this request once; a timeout goes
        // to the error listener instead of being resent.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(sr);


    }

    /**
     * Fills the head part's SendMoney URL with the OTP and identifier, sends it, and on a reply
     * moves on to the next part or shows the finish button.
     */
    private void sendAndRequestResponse(BeanCallUrl beanCallUrl, final LinearLayout linlaybutton, final Button btnfinish,
                                       final TextView message, String otpstr, String stateresp755) {

        System.out.println("response0=" + urlsplitlist.size() + "=====" + beanCallUrl);


        // replaceAll fills the two placeholders left open when the part was queued.
        String oopurlconfirm = new String(urlsplitlist.get(0).getStrUrl())
                .replaceAll("<opt>", "" + otpstr)
                .replaceAll("<strsp>", "" + stateresp755);

        try {

            // Logs a line such as "2). Transfer Amount = Rs.5000" before the request goes out, so
            // the reply lines that follow read under it.
            String msgwas = urlsplitlist.get(0).getStrNo() + "). Transfer Amount = Rs." + urlsplitlist.get(0).getStrAmount();
            message.setText(message.getText().toString() + "\n" + msgwas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestQueue queue = getVolleyQueue();
        StringRequest sr = new StringRequest(Request.Method.GET, oopurlconfirm, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // response


                System.out.println("response0=" + urlsplitlist.size());

                try {
                    // A reply whose "status" is "True", in any letter case, counts as accepted and
                    // lets the next part go. Anything else, or a reply that is not JSON, clears the list.
                    String status = "";
                    try {
                        status = new JSONObject(response).getString("status").trim();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    if (status.equalsIgnoreCase("True")) {

                        System.out.println("responsesucc=" + response);

                        String responsemsg = "";
                        try {
                            responsemsg = "   [" + new JSONObject(response).getString("message").trim() + "]";
                        } catch (Exception ee) {
                            responsemsg = "   [" + ee.getMessage() + "]";
                        }

                        try {
                            String msgwas = message.getText().toString();
                            message.setText(msgwas + "\n" + responsemsg + "\n-----------------------------");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than "True", or a reply that is not JSON, empties the
                        // queue so no later part is sent.
                        urlsplitlist.clear();

                        System.out.println("responsenan=" + response);
                        String responsemsg = "";
                        try {
                            responsemsg = "   [" + new JSONObject(response).getString("message").trim() + "]";
                        } catch (Exception ee) {
                            responsemsg = "   [" + ee.getMessage() + "]";
                        }

                        try {
                            String msgwas = message.getText().toString();
                            message.setText(msgwas + "\n" + responsemsg + "\n-----------------------------");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Advances the queue: the answered head is removed and the next part's OTP is
                // requested; for three parts, replies 1 and 2 each start the next OTP, and reply 3
                // leaves the queue empty and shows finish. A queue cleared by a failure also ends
                // here with finish.
                try {

                    if (urlsplitlist.size() > 0) {

                        urlsplitlist.remove(0);

                        System.out.println("response1=" + urlsplitlist.size());

                        if (urlsplitlist.size() > 0) {
                            sendAndRequestOTPResponse(urlsplitlist.get(0), linlaybutton, btnfinish, message);
                        } else {
                            linlaybutton.setVisibility(View.GONE);
                            btnfinish.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linlaybutton.setVisibility(View.GONE);
                        btnfinish.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String responsesuccerr = error.toString();

                try {
                    System.out.println("responseerror=" + responsesuccerr);
                    String msgwas = message.getText().toString();
                    message.setText(msgwas + "\n" + responsesuccerr + "\n-----------------------------");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A network error empties the queue and shows finish, so later parts are not
                    // sent.
                    urlsplitlist.clear();

                    linlaybutton.setVisibility(View.GONE);
                    btnfinish.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same single-attempt, 120-second policy as the OTP request.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(sr);


    }


    /**
     * Fetches all beneficiaries of the stored sender on a background thread and rebuilds
     * benbeanlist and the list adapter on the main thread.
     */
    private void doRequest() throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        // Send message to activity
        Thread timerThread = new Thread() {
            String res = "";

            public void run() {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valdmob11 = sharedPreferences.getString("valimobprefep", "");

                String url = "https://api.recharge.example/ReCharge/EP2Transfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>";

                // replace swaps the text literally; the result matches the replaceAll calls
                // elsewhere for values with no special characters.
                String urlfnl = url.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<validation_mobileno>", valdmob11)
                        .replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                try {

                    res = CustomHttpClient.executeHttpGet(urlfnl);

                } catch (Exception e) {
                    // On an exception res stays "", which wraps to "[]", so the status check fails
                    // and a toast shows the empty message.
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

            // handler for the background updating
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String responseMessage = "[" + res + "]";

                        // The list is cleared before parsing and the adapter is rebuilt at the end
                        // in every case, so any failure shows an empty list rather than stale
                        // rows.
                        benbeanlist.clear();

                        String callBackstr = "";

                        if (responseMessage != null && responseMessage.length() > 0) {

                            String responseCode = "";
                            String responseData = "";
                            try {
                                JSONArray jsonArray = new JSONArray(responseMessage);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    callBackstr = obj.getString("message").trim();

                                    // The last element's message, status and data are kept; the
                                    // reply wraps to a one-element array, so there is only one.
                                    responseCode = obj.getString("status");
                                    String data = obj.getString("data");

                                    // data is JSON text of an object whose own "data" holds the
                                    // beneficiary array as text, so the array is parsed in a
                                    // second step.
                                    JSONObject objdata = new JSONObject(data);

                                    responseData = objdata.getString("data");
                                }
                            } catch (Exception e) {
                                Toast.makeText(FragmentDMTBenifiListEP.this, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (responseCode.equalsIgnoreCase("True")) {

                                try {

                                    JSONArray jsonArray22 = new JSONArray(responseData);

                                    for (int i = 0; i < jsonArray22.length(); i++) {

                                        JSONObject obj22 = jsonArray22.getJSONObject(i);

                                        String benestatus = obj22.getString("benestatus").trim();
                                        String bank_id = obj22.getString("bank_id").trim();
                                        String beneficiaryname = obj22.getString("beneficiaryname").trim();
                                        String accountnumber = obj22.getString("accountnumber").trim();
                                        String ifscode = obj22.getString("ifscode").trim();
                                        String bank = obj22.getString("bank").trim();
                                        String beneficiaryid = obj22.getString("beneficiaryid").trim();

                                        BenBeanEP benBeanEP = new BenBeanEP();

                                        // Field mapping: benestatus is the verification flag ("V"
                                        // means verified in BenAdapter), bank_id goes into
                                        // recipient_id and is sent as bankid on verify, and
                                        // beneficiaryid goes into benId, which transfer, verify
                                        // and delete all use.
                                        benBeanEP.setIs_verified(benestatus);
                                        benBeanEP.setRecipient_id(bank_id);
                                        // Recipient mobile is set to "", so the search filter
                                        // never matches on mobile for these rows.
                                        benBeanEP.setRecipient_mobile("");
                                        benBeanEP.setRecipient_name(beneficiaryname);
                                        benBeanEP.setAccount(accountnumber);
                                        benBeanEP.setBank(bank);
                                        benBeanEP.setIfsc(ifscode);
                                        benBeanEP.setBenId(beneficiaryid);

                                        benbeanlist.add(benBeanEP);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(FragmentDMTBenifiListEP.this, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A failed status shows the server's message text.
                                Toast.makeText(FragmentDMTBenifiListEP.this, callBackstr, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Log.e("ghghghgh", "Error==" + res);
                            Toast.makeText(FragmentDMTBenifiListEP.this, "Error to get response.", Toast.LENGTH_LONG).show();
                        }


                        // A new adapter over the same list, so search text typed later filters
                        // these freshly loaded rows.
                        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
                        lvbenilist.setAdapter(adapterbb);
                        adapterbb.notifyDataSetChanged();
                    }
                }
            };
        };
        timerThread.start();
    }


    /**
     * Shows beneficiaries with verify, transfer and delete actions, and filters them through
     * RecordFilter; every action reads its bean from the list currently shown.
     */
    public class BenAdapter extends BaseAdapter {

        /**
         * items22 keeps the list given at construction as the unfiltered source, while translst11
         * is the list shown and is replaced by each filter result; both start as the same object.
         */
        private List<BenBeanEP> items22;
        private Filter fRecords;

        private LayoutInflater inflater;
        private Context context;

        private ViewHolder holder;

        private List<BenBeanEP> translst11;

        public BenAdapter(Context context, List<BenBeanEP> translist) {

            this.context = context;

            // cache the LayoutInflater to avoid asking for a new one each time
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.translst11 = translist;
            this.items22 = translist;
        }


        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One filter per adapter, created on first use.
         */
        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();

            return fRecords;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // create a ViewHolder to store the views needed to match the data
            // and manage (recycle) the views
            if (convertView == null) {

                // The row view is built once and its holder is stored in the tag for recycled
                // rows.
                convertView = inflater.inflate(R.layout.benelistrow, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);
                holder.btnverify = (Button) convertView.findViewById(R.id.btnverify);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Read from the filtered list, so positions match what is on screen.
            final BenBeanEP bb = translst11.get(position);

            String verify = bb.getIs_verified();

            holder.btnverify.setVisibility(View.VISIBLE);

            String verifystr = "No";
            // "V" in any letter case counts as verified and relabels the button RE-VERIFY; any
            // other value shows VERIFY and "Verify: No".
            if (verify.equalsIgnoreCase("V")) {
                verifystr = "Yes";
                holder.btnverify.setText("RE-VERIFY");
            } else {

                holder.btnverify.setText("VERIFY");
            }


            String name = bb.getRecipient_name();
            String bankname = bb.getBank();
            String accnumber = bb.getAccount();
            String ifscode = bb.getIfsc();

            holder.row00.setText("Name: "+name+"\n"+"Bank: "+bankname+"\n"+"Acc No: "+accnumber+"\n"+"IFSC Code: "+ifscode+"\n"+"Verify: "+verifystr);

            // Verification runs in two steps: request an OTP for the sender, then send
            // validatebeneficiary with the OTP and its identifier.
            holder.btnverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bean is read again at tap time from the list shown now, by the position
                    // this row had when it was bound.
                    BenBeanEP bb = translst11.get(position);

                    String bbstr12 = bb.getRecipient_name();
                    String bbstr22 = bb.getBank();
                    String bbstr32 = bb.getAccount();
                    String bbstr42 = bb.getIfsc();
                    String bbstr52 = bb.getRecipient_id();
                    String benid = bb.getBenId();


                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    String valdmob = sharedPreferences.getString("valimobprefep", "");

                    // Credentials are reread from preferences so the request uses the current
                    // login values.
                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

                    // The stored sender number must be exactly 10 characters before an OTP is
                    // requested.
                    if (valdmob.length() != 10) {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String parafinal5 = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/GETTransactionOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<validation_mobileno>");

                    String parameter5 = parafinal5.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<validation_mobileno>", valdmob)
                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));


                    ProgressDialog progressDialog5 = new ProgressDialog(contfrginquiry);
                    progressDialog5.setMessage("Please Wait...");
                    progressDialog5.show();


                    // Send message to activity
                    Thread timerThread = new Thread() {
                        // Same pattern as the other request threads: the Handler is tied to the
                        // main Looper when this Thread is built on the main thread.
                        String res5 = "";

                        public void run() {

                            try {

                                res5 = CustomHttpClient.executeHttpGet(parameter5);
                                System.out.println("res==" + res5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("text", "done");
                            msg.setData(b);
                            grpmessageHandler2.sendMessage(msg);
                        }

                        // handler for the background updating
                        private Handler grpmessageHandler2 = new Handler() {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {

                                    progressDialog5.dismiss();

                                    try {
                                        // An empty or failed reply skips everything, so no OTP
                                        // dialog appears.
                                        if (res5 != null && res5.length() > 0) {
                                            String responseMessageotp = "[" + res5 + "]";

                                            JSONArray jsonArray = new JSONArray(responseMessageotp);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);
                                                String resstatuseotp = obj.getString("status").trim();
                                                String resmsgotp = obj.getString("message").trim();
                                                // The server message is toasted for every reply,
                                                // success or failure, before the status is checked.
                                                Toast.makeText(contfrginquiry, resmsgotp, Toast.LENGTH_LONG).show();
                                                if (resstatuseotp.equalsIgnoreCase("True")) {

                                                    String data101010 = obj.getString("data").trim();

                                                    JSONObject objsss = new JSONObject(data101010);

                                                    // Same nested layout as the transfer OTP reply: data
                                                    // holds JSON text whose "data" holds the identifier.
                                                    String data1011 = objsss.getString("data").trim();

                                                    JSONObject objsss1 = new JSONObject(data1011);

                                                    String stateresp755 = objsss1.getString("identifier").replace("null", "").trim();

                                                    // An identifier of 4 characters or fewer gets no OTP
                                                    // dialog; the only feedback is the toast above.
                                                    if (stateresp755.length() > 4) {

                                                        final Dialog viewDialog112 = new Dialog(contfrginquiry);
                                                        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                                                                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                                                        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        // Display list in dialog
                                                        final LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                        final View newView = inflater.inflate(R.layout.otp, null);
                                                        viewDialog112.setContentView(newView);
                                                        viewDialog112.setCancelable(false);
                                                        viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        viewDialog112.show();

                                                        final EditText edtotp = (EditText) newView.findViewById(R.id.edtotp);
                                                        final Button btnotpsend = (Button) newView.findViewById(R.id.btnotpsend);
                                                        final Button btnotpcancel = (Button) newView.findViewById(R.id.btnotpcancel);
                                                        Button btnotpsendresend = (Button) newView.findViewById(R.id.btnotpsendresend);

                                                        btnotpsendresend.setVisibility(View.GONE);

                                                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                String otpstr = edtotp.getText().toString();

                                                                // OTPs shorter than 3 characters are rejected and
                                                                // the dialog stays open.
                                                                if (otpstr.length() < 3) {
                                                                    Toast.makeText(contfrginquiry, "Invalid OTP.", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }

                                                                viewDialog112.dismiss();

                                                                try {

                                                                    String parafinal = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<mobilenumber>&BenId=<BenId>&BenName=<BenName>&BankName=<BankName>&AccountNumber=<AccountNumber>&IFSCCode=<IFSCCode>&bankid=<bkid>&OTP=<opt>&OTPidentifier=<strsp>");

                                                                    // The OTP and identifier from this same exchange are
                                                                    // sent together with the beneficiary details.
                                                                    String fnlurl = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                                            .replaceAll("<mobilenumber>", valdmob)
                                                                            .replaceAll("<BenName>", URLEncoder.encode(bbstr12))
                                                                            .replaceAll("<BenId>", URLEncoder.encode(benid))
                                                                            .replaceAll("<BankName>", URLEncoder.encode(bbstr22))
                                                                            .replaceAll("<AccountNumber>", bbstr32)
                                                                            .replaceAll("<IFSCCode>", bbstr42)
                                                                            .replaceAll("<bkid>", bbstr52)
                                                                            .replaceAll("<opt>", otpstr)
                                                                            .replaceAll("<strsp>", stateresp755)
                                                                            .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));


                                                                    // A nested background request started from the OTP
                                                                    // button's click handler, so its Handler is again
                                                                    // tied to the main Looper.
                                                                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                                                    progressDialog.setMessage("Please Wait...");
                                                                    progressDialog.show();


                                                                    // Send message to activity
                                                                    Thread timerThread = new Thread() {
                                                                        String res = "";

                                                                        public void run() {

                                                                            try {

                                                                                res = CustomHttpClient.executeHttpGet(fnlurl);
                                                                                System.out.println("res==" + res);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            Message msg = Message.obtain();
                                                                            msg.what = 2;
                                                                            Bundle b = new Bundle();
                                                                            b.putString("text", "done");
                                                                            msg.setData(b);
                                                                            grpmessageHandler2.sendMessage(msg);
                                                                        }

                                                                        // handler for the background updating
                                                                        private Handler grpmessageHandler2 = new Handler() {
                                                                            public void handleMessage(Message msg) {
                                                                                super.handleMessage(msg);
                                                                                if (msg.what == 2) {
                                                                                    progressDialog.dismiss();

                                                                                    String reqmsgconf = "";

                                                                                    if (res != null && res.length() > 0) {
                                                                                        try {
                                                                                            JSONObject objsuc = new JSONObject(res);

                                                                                            objsuc.getString("status").trim();
                                                                                            reqmsgconf = objsuc.getString("message").trim();

                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } else {
                                                                                        Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                                                                                    }

                                                                                    // The message is shown whatever the status, and ""
                                                                                    // when the reply was empty or not JSON.
                                                                                    Toast.makeText(contfrginquiry, "" + reqmsgconf, Toast.LENGTH_LONG).show();

                                                                                    try
                                                                                    {
                                                                                        // After verification, balance, limits and the
                                                                                        // beneficiary list are all refreshed, the last of
                                                                                        // which updates the Verify column.
                                                                                        balanceMethod();
                                                                                    }
                                                                                    catch(Exception e)
                                                                                    {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    try
                                                                                    {
                                                                                        remainingMethod();
                                                                                    }
                                                                                    catch(Exception e)
                                                                                    {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                    try
                                                                                    {
                                                                                        doRequest();
                                                                                    }
                                                                                    catch(Exception e)
                                                                                    {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                }
                                                                            }
                                                                        };
                                                                    };
                                                                    timerThread.start();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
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

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        };
                    };
                    timerThread.start();
                }
            });


            // Opens the transfer dialog for this beneficiary, with IMPS/NEFT choice, an amount
            // field, a charge preview and proceed/cancel buttons.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog viewDialog112bb = new Dialog(contfrginquiry);
                    viewDialog112bb.getWindow();
                    viewDialog112bb.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Display list in dialog
                    viewDialog112bb.setContentView(R.layout.frgmntdmttransferep);
                    viewDialog112bb.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


                    try {
                        viewDialog112bb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialog112bb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }


                    viewDialog112bb.setCancelable(false);

                    final RadioButton radioButtonimps1, radioButtonneft1;

                    radioButtonimps1 = (RadioButton) viewDialog112bb.findViewById(R.id.radioButtonimps1);
                    radioButtonneft1 = (RadioButton) viewDialog112bb.findViewById(R.id.radioButtonneft1);


                    final TextView textbankdet = (TextView) viewDialog112bb.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) viewDialog112bb.findViewById(R.id.dmtedtamnt);
                    Button dmtbtntfrproceed = (Button) viewDialog112bb.findViewById(R.id.dmtbtntfrproceed);
                    Button dmtbtntfrcancel = (Button) viewDialog112bb.findViewById(R.id.dmtbtntfrcancel);
                    Button dmtbtntdmrcharge = (Button) viewDialog112bb.findViewById(R.id.dmtbtntdmrcharge);


                    // The beneficiary is captured when the dialog opens, so later filtering does
                    // not change which one this dialog sends to.
                    final BenBeanEP bb = translst11.get(position);

                    final String bbstr12 = bb.getRecipient_name();
                    final String bbstr22 = bb.getBank();
                    final String bbstr32 = bb.getAccount();
                    final String bbstr42 = bb.getIfsc();
                    final String benid = bb.getBenId();

                    bb.getIfsc_status();
                    bb.getIfsc();

                    textbankdet.setText("Name: "+bbstr12+"\n"+"Bank: "+bbstr22+"\n"+"Acc No: "+bbstr32+"\n"+"IFSC Code: "+bbstr42);


                    // Charge preview for the typed amount, without splitting it into parts; the
                    // server's DMRCharge text is shown as it is.
                    dmtbtntdmrcharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String amnttttttt = dmtedtamnt.getText().toString().trim();

                            int amnt = 0;

                            try
                            {
                                // A parse failure leaves 0, so empty, decimal or non-numeric input
                                // is rejected as an invalid amount.
                                amnt = Integer.parseInt(amnttttttt);
                            }
                            catch(Exception e)
                            {}

                            if (amnt <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }


                            String url = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&Amount=<amnt>");
                            String fnlurl = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                    .replaceAll("<amnt>", amnttttttt)
                                    .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                            try {
                                doRequestDMRCHARGE(fnlurl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }

                        }
                    });


                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            // Both lists are cleared, so no parts from an earlier attempt remain
                            // queued.
                            splitlist.clear();
                            urlsplitlist.clear();

                            String bankpos = "";

                            // NEFT is chosen whenever the IMPS radio button is not checked,
                            // including when neither button is checked.
                            if(radioButtonimps1.isChecked()) {
                                bankpos = "IMPS";
                            }
                            else {
                                bankpos = "NEFT";
                            }

                            String amnttttttt = dmtedtamnt.getText().toString().trim();

                            int amnt = 0;

                            try
                            {
                                amnt = Integer.parseInt(amnttttttt);
                            }
                            catch(Exception e)
                            {}

                            if(amnt <=0)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Transfers larger than the last parsed Bank 1 limit are refused;
                            // while intbank1 is still 0, every amount is refused.
                            if(intbank1 < amnt)
                            {
                                Toast.makeText(contfrginquiry, "Bank 1 limit is lower than amount.", Toast.LENGTH_LONG).show();
                                return;
                            }


                            int countforloop = 0;
                            double tempsplitamt = 0;

                            double tempamnt = -1;



                            try
                            {
                                tempamnt = amnt;

                                System.out.println(tempamnt+"==0");

                                // Fixed part size; every full part is 5000 and the last part holds
                                // what is left.
                                String splitamt = "5000";

                                if (TextUtils.isEmpty(splitamt)) {
                                    Toast.makeText(contfrginquiry, "Split Amount Missing...!!!", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                tempsplitamt = Double.parseDouble(splitamt);

                                // split the amount into full parts plus the remainder
                                if (tempamnt > tempsplitamt) {
                                    // For 12000: 12000 > 5000 leaves 7000 with count 1, then 7000
                                    // > 5000 leaves 2000 with count 2, so there are two full parts
                                    // and a last part of 2000. For exactly 10000, 5000 is left
                                    // with count 1, giving two parts of 5000; for 5000 or less,
                                    // count stays 0 and the last part is the whole amount.
                                    tempamnt = tempamnt - tempsplitamt;
                                    countforloop = 1;

                                    System.out.println(tempamnt+"==1");

                                    while (tempamnt > tempsplitamt) {
                                        tempamnt = tempamnt - tempsplitamt;
                                        countforloop++;

                                        System.out.println(tempamnt+"=="+countforloop);
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }

                            String url = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&Amount=<amnt>");
                            // <amnt> is left unfilled here; doRequestDMRCHARGEstring1 fills it
                            // once with the full-part size and once with the last part.
                            final String fnlurl = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                    .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                            System.out.println(tempamnt+"*==*"+countforloop);


                            String fnlimpsneft = bankpos;
                            // Fixed bank routing value "1", sent as bankpipe on every part, which
                            // matches the Bank 1 limit check above.
                            final String fnlbank12 = "1";
                            double fnlamnt = amnt;
                            int countforloop1 = countforloop;
                            // fnlamnt is a double, so the title reads like "Transfer Total Amount
                            // = 12000.0".
                            String fnlsplitmsg = "Transfer Total Amount = "+fnlamnt;
                            final String rid = benid;
                            final String bbstr12y = bbstr12;
                            final String bbstr22y = bbstr22;
                            final String bbstr32y = bbstr32;
                            final String bbstr42y = bbstr42;

                            // The dialog closes before the charge lookup, so its fields cannot
                            // change while the transfer is being set up.
                            viewDialog112bb.dismiss();

                            try {
                                doRequestDMRCHARGEstring1(fnlurl, tempamnt, countforloop1, fnlsplitmsg, rid, bbstr12y, bbstr22y,
                                        bbstr32y, bbstr42y, fnlamnt, fnlimpsneft, amnttttttt, tempsplitamt, fnlbank12);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }
                    });

                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog112bb.dismiss();
                        }
                    });

                    viewDialog112bb.show();
                }
            });


            // Confirms, then deletes this beneficiary by its beneficiary id; doRequestDeletebb
            // reloads the list afterwards.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Dialog viewDialog112 = new Dialog(contfrginquiry);
                    viewDialog112.getWindow();
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Display list in dialog
                    viewDialog112.setContentView(R.layout.customdialog);
                    viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                    try {
                        viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    TextView titletxt = (TextView) viewDialog112.findViewById(R.id.textViewtitle1);
                    titletxt.setText("Delete!!!");

                    TextView txtmsg = (TextView) viewDialog112.findViewById(R.id.textViewmsg1);
                    txtmsg.setText("Are you sure want to delete?");
                    txtmsg.setMovementMethod(new ScrollingMovementMethod());

                    viewDialog112.setCancelable(false);

                    Button ok = (Button) viewDialog112.findViewById(R.id.BTN_OK1);
                    ok.setText("Delete");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The bean is read again at tap time from the list shown now.
                            BenBeanEP bbbbb = translst11.get(position);
                            String bbstr72 = bbbbb.getBenId();

                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            String mobileno = sharedPreferences.getString("valimobprefep", "");

                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

                            // The stored sender number must be exactly 10 characters.
                            if (mobileno.length() != 10) {
                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // An empty beneficiary id cannot be deleted.
                            if (bbstr72.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            String url44 = new String("https://api.recharge.example/ReCharge/EP2Transfer.asmx/deletebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&mobilenumber=<mobilenumber>&BenCode=<BenCode>");
                            String fnlurl44 = url44.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                    .replaceAll("<mobilenumber>", URLEncoder.encode(mobileno))
                                    .replaceAll("<BenCode>", URLEncoder.encode(bbstr72))
                                    .replaceAll("<imei>", AppUtils.getiIMEI(FragmentDMTBenifiListEP.this));

                            try {
                                // The request starts on a background thread and the confirm dialog
                                // closes right after, without waiting for the reply.
                                doRequestDeletebb(fnlurl44);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            viewDialog112.dismiss();
                        }
                    });
                    Button cancel = (Button) viewDialog112.findViewById(R.id.BTN_CANCEL1);

                    cancel.setText("Cancel");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog112.dismiss();
                        }
                    });

                    viewDialog112.show();
                }
            });

            return convertView;
        }

        private class RecordFilter extends Filter {
            /**
             * Runs on the Filter's worker thread and reads only items22, so the list shown does
             * not change until publishResults runs on the main thread.
             */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                System.out.println("filter text====" + constraint);

                // Empty or null text restores the full unfiltered list.
                if (constraint == null || constraint.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    filterResults.values = items22;
                    filterResults.count = items22.size();

                } else {

                    List<BenBeanEP> mResultList = new ArrayList<BenBeanEP>();

                    for (BenBeanEP airportname : items22) {

                        // Matches by case-insensitive substring on name, bank, mobile or account;
                        // for example "sbi" matches a bank named "SBI BANK".
                        if (airportname.getRecipient_name().toUpperCase().contains(constraint.toString().toUpperCase())||
                                airportname.getBank().toUpperCase().contains(constraint.toString().toUpperCase())|| airportname.getRecipient_mobile().toUpperCase().contains(constraint.toString().toUpperCase())
                                || airportname.getAccount().toUpperCase().contains(constraint.toString().toUpperCase())) {

                            mResultList.add(airportname);
                        }

                    }

                    filterResults.values = mResultList;
                    filterResults.count = mResultList.size();


                }
                return filterResults;
            }

            // Invoked in the UI thread to publish the filtering results in the
            // user interface.
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Both branches do the same work: a zero count still swaps in the empty result
                // list, so no rows are shown.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11=(List<BenBeanEP>) results.values;
                    notifyDataSetChanged();
                }
                else {
                    System.out.println("else results.count == 0");
                    translst11 =(List<BenBeanEP>) results.values;

                    notifyDataSetChanged();
                }
            }
        }


        public class ViewHolder {

            public TextView row00;
            public Button btntransfer, btnverify;
            public ImageView imagedeletebene;

        }
    }


    /**
     * Adapter for the bank search dialog; tapping a row selects that bank in the add form's
     * spinner and fills the IFSC field.
     */
    public class BankAdapterlstbb extends BaseAdapter {

        private List<BankBeanEP> translst11;
        /**
         * Unfiltered source that every query searches; translst11 is the list currently shown.
         */
        private List<BankBeanEP> translst1122;
        private Filter fRecords;
        private LayoutInflater inflater;
        private Context context;
        /**
         * The search dialog that a row tap closes.
         */
        private Dialog viewDialog11;

        private ViewHolder holder;


        public BankAdapterlstbb(Context context, List<BankBeanEP> transreportbeanlist, List<BankBeanEP> transreportbeanlist12, Dialog viewDialog11) {
            this.context = context;
            // cache the LayoutInflater to avoid asking for a new one each time
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.translst11 = transreportbeanlist;
            this.translst1122 = transreportbeanlist12;
            this.viewDialog11 = viewDialog11;
        }


        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();

            return fRecords;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // create a ViewHolder to store the views needed to match the data
            // and manage (recycle) the views
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final BankBeanEP bb = translst11.get(position);
            String BankName = bb.getBankName();

            holder.row00.setText(BankName);

            // Looks up the tapped bank by name in the full shared list, so the spinner index is
            // right even while the dialog shows a filtered list; if several banks have the same
            // name, each match is applied in turn and the last one stays.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String BankName = bb.getBankName();
                    for (int i = 0; i < AppUtils.allbankeplist.size(); i++) {
                        BankBeanEP bankmasbean = AppUtils.allbankeplist.get(i);

                        String BankNameall = bankmasbean.getBankName();

                        if (BankNameall.equalsIgnoreCase(BankName)) {
                            viewDialog11.dismiss();
                            dmtspinbankbb.setSelection(i);
                            dmtedtifscbb.setText(bankmasbean.getIFSC());
                        }
                    }
                }
            });


            return convertView;
        }

        private class RecordFilter extends Filter {
            /**
             * Runs on the Filter's worker thread and reads only translst1122; the shown list is
             * swapped on the main thread in publishResults.
             */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                System.out.println("filter text====" + constraint);

                // Empty text shows all banks again, including the "Select" placeholder at index 0.
                if (constraint == null || constraint.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    filterResults.values = translst1122;
                    filterResults.count = translst1122.size();

                } else {

                    List<BankBeanEP> mResultList = new ArrayList<BankBeanEP>();

                    for (BankBeanEP operatornamewww : translst1122) {

                        // Case-insensitive substring match on the bank name only.
                        if (operatornamewww.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            mResultList.add(operatornamewww);
                        }

                    }

                    filterResults.values = mResultList;
                    filterResults.count = mResultList.size();


                }
                return filterResults;
            }

            // Invoked in the UI thread to publish the filtering results in the
            // user interface.
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence contraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BankBeanEP>) results.values;
                    notifyDataSetChanged();
                }
                else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BankBeanEP>) results.values;

                    notifyDataSetChanged();
                }
            }
        }

        public class ViewHolder {

            public TextView row00;
        }

    }


    /**
     * Spinner adapter for banks: the closed spinner shows the selected bank name in black, and
     * drop-down rows use the spinnertitle layout.
     */
    public class BankAdapter extends ArrayAdapter<BankBeanEP> {
        private Context activity;
        private List<BankBeanEP> data;
        LayoutInflater inflater;

        public BankAdapter(Context context, int resource, List<BankBeanEP> objects) {
            super(context, resource, objects);

            this.activity = context;
            this.data = objects;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Drop-down rows are drawn by getCustomView, not by ArrayAdapter's default row.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            // ArrayAdapter inflates the layout passed as resource and casts the row to TextView,
            // so that layout must have a TextView at its root.
            TextView label = (TextView) super.getView(pos, cnvtView, prnt);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText(data.get(pos).getBankName());

            return label;
        }

        // Builds each drop-down row
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each drop-down
            // row is built fresh.
            View row = inflater.inflate(R.layout.spinnertitle, parent, false);
            BankBeanEP item = data.get(position);

            TextView row00 = (TextView) row.findViewById(R.id.spinnerTargetttl);

            String opname = item.getBankName();

            // Set values for spinner each row
            row00.setText(opname);

            return row;
        }
    }
}
