/*
 * Runs a money-transfer screen with three tabs: a beneficiary list for the customer mobile saved
 * under "valimob", a form that adds a beneficiary, and a transaction history. Each server call
 * fills a GET template with the saved username, PIN, customer mobile and AppUtils.getiIMEI, runs
 * it off the UI thread through CustomHttpClient, and parses the reply back on the UI thread.
 * Before parsing, the reply is wrapped in brackets so a single object reads as a one-element
 * array. The bank list is cached in AppUtils.allbanklist with a "Select" entry at index 0. The
 * chosen bank's details set the shared ifscboolbb flag, which controls verification and whether an
 * IFSC code is needed. Transfers above 5000 are sent as 5000 parts plus a remainder, and their
 * results are gathered in splitlist into one summary dialog.
 */
package com.talrino.mobilerecharge.moneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.BankBean;
import com.talrino.mobilerecharge.BenBean;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate.BankAdapter;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner adapters and AsyncTask are non-static, so their click handlers and callbacks reach
 * this activity's views, lists, flag and request methods directly.
 */
public class FragmentDMTBenifiList extends Activity {
	/**
	 * Assigned to this activity at the start of onCreate. Every dialog, toast, preference read and
	 * getiIMEI call uses it, so nothing that sends a request may run before that assignment.
	 */
	private Context contfrginquiry;
    /**
     * The two lists share the same screen area with scrollViewaddbene. The tab handlers keep one
     * of the three visible and set the others to GONE.
     */
    private ListView lvbenilist,lvtranslist;
	/**
	 * Both adapters are rebuilt over the same backing list after every load, instead of being
	 * reused, so a reload always shows the list's current contents.
	 */
	private BenAdapter adapterbb;
	private TransAdapter adaptertrans;
	/**
	 * The add-beneficiary form. The name and IFSC fields start hidden and are shown only by the
	 * bank-detail and account-verification replies, which also decide whether submit is enabled.
	 */
	private EditText dmtedtmobilenoaddbb,dmtedtaccnobb,dmtedtaccnamebb,dmtedtifscbb;
	private Spinner dmtspinbankbb;
	private Dialog viewDialog112bb;
	/**
	 * The three txtline views are underlines under the tab headers; the tab handlers set exactly
	 * one of them VISIBLE. The three limit views show used, remaining and total limit text, taken
	 * from preferences and refreshed by getRemainLimit.
	 */
	private TextView txtlinerechargebb,txtlinestvbb,txtlinetrbb,textViewUsedLmt,textViewRemainLmt,textViewTotalLmt;
    private ScrollView scrollViewaddbene;
    private Button dmtbtnsubmitaddbb,dmtbtnverifybb;
	/**
	 * Result lines of the parts of one split transfer, in send order. Proceed clears it,
	 * doRequestTransferbb appends one line per part, and the last part joins them into the summary
	 * dialog.
	 */
	private List<String> splitlist=new ArrayList<String>();
	/**
	 * Filled by doRequest's reply handler. BenAdapter holds this same list instance, so clearing
	 * it empties the visible list once the adapter is notified.
	 */
	private List<BenBean> benbeanlist = new ArrayList<BenBean>();
	/**
	 * Filled by doRequestTrans's reply handler and shown by TransAdapter. The transactions tab
	 * clears it before each load.
	 */
	private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();
	/**
	 * True when the selected bank's details say an IFSC code is needed. Verify and submit then
	 * require more than 4 characters of IFSC, and the verify reply fills the IFSC field. Every
	 * reset path sets it back to false.
	 */
	private boolean ifscboolbb=false;
	
	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.frgmntdmtbenlist); 		
 		contfrginquiry=this;
 		
 		// Lifts StrictMode's thread checks on the UI thread with permitAll, so disk or network
 		// calls made there are not reported.
 		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
 		StrictMode.setThreadPolicy(policy);

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);

        lvbenilist=(ListView) findViewById(R.id.lvbenilist);
        lvtranslist=(ListView) findViewById(R.id.lvtranslist);
        
        // The three header layouts act as tab buttons. In order: beneficiary list, add-beneficiary
        // form, transaction history.
        LinearLayout linlayhrzrechargebb=(LinearLayout) findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb=(LinearLayout) findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb=(LinearLayout) findViewById(R.id.linlayhrztrbb);
        
        txtlinerechargebb=(TextView) findViewById(R.id.txtlinerechargebb);
        txtlinestvbb=(TextView) findViewById(R.id.txtlinestvbb);
        txtlinetrbb=(TextView) findViewById(R.id.txtlinetrbb);
        
        scrollViewaddbene=(ScrollView) findViewById(R.id.scrollViewaddbene);
        textViewUsedLmt=(TextView) findViewById(R.id.textViewUsedLmt);
        textViewRemainLmt=(TextView) findViewById(R.id.textViewRemainLmt);
        textViewTotalLmt=(TextView) findViewById(R.id.textViewTotalLmt);
        
        dmtedtmobilenoaddbb=(EditText) findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb=(EditText) findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb=(EditText) findViewById(R.id.dmtedtaccnamebb);        
        dmtspinbankbb=(Spinner) findViewById(R.id.dmtspinbankbb);
        // The button bound to rechbtnhghtariff opens the searchable bank picker set up further
        // down.
        Button rechbtnhghtariff=(Button) findViewById(R.id.rechbtnhghtariff);
        dmtedtifscbb=(EditText) findViewById(R.id.dmtedtifscbb); 
        dmtbtnsubmitaddbb=(Button) findViewById(R.id.dmtbtnsubmitaddbb);
        dmtbtnverifybb=(Button) findViewById(R.id.dmtbtnverifybb);

        // The screen starts on the beneficiary tab: its underline and list are shown, and the form
        // and the transaction list are hidden.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);
        
        lvtranslist.setVisibility(View.GONE);
        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);
        
        // The saved username and PIN are copied into AppUtils static fields, which every request
        // URL in this class reads. The transfer, delete and refund handlers reload them from
        // preferences before building their URLs.
        SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		AppUtils.RECHARGE_REQUEST_MOBILENO= prefs11.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN= prefs11.getString("pin","");
		// The customer mobile, declared final so the listeners below can capture it. It prefills
		// the form and becomes both mobile fields of the add-beneficiary request.
		final String bbvalimob=prefs11.getString("valimob","");
		
		// Limits cached by the last getRemainLimit reply, or "0" if none was stored. They are
		// shown at once, before the fresh values arrive.
		String dmtusedlmt=prefs11.getString("usedlmt", "0");
		String dmtremainlmt=prefs11.getString("remainlmt", "0");
		String dmttotallmt=prefs11.getString("totallmt", "0");	

		textViewUsedLmt.setText(""+dmtusedlmt);
		textViewRemainLmt.setText(""+dmtremainlmt);
		textViewTotalLmt.setText(""+dmttotallmt);
        
        // An empty adapter is attached first so the list exists while doRequest's reply is
        // pending. The reply handler later replaces this adapter.
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
		adapterbb.notifyDataSetChanged();
		// doRequest only shows a progress dialog and starts a thread, so this catch covers
		// failures in starting it, not a failed server call.
		try {
			doRequest();
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
 		
        // The form starts with the stored customer mobile and blank account, name and IFSC fields.
        dmtedtmobilenoaddbb.setText(bbvalimob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");
        
    	// The bank list lives in a static AppUtils list, so a list loaded in an earlier visit is
    	// reused. Only an empty list triggers loadBanks, which fills the spinner when its download
    	// finishes.
    	if (AppUtils.allbanklist.size()>0) {
    		System.out.println("AppUtils.allbanklist.size()=="+AppUtils.allbanklist.size());
    		BankAdapter adapter11 = new BankAdapter(contfrginquiry,
					R.layout.spinner, AppUtils.allbanklist);
			dmtspinbankbb.setAdapter(adapter11);
			adapter11.notifyDataSetChanged();
		}else {
			loadBanks();
		}
 		
 		// Back closes this activity and opens HomeScreenActivityDMR with a slide animation, the
 		// same as onBackPressed.
 		imageViewback.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				finish();
 				Intent intent=new Intent(FragmentDMTBenifiList.this,HomeScreenActivityDMR.class);
 				startActivity(intent);
 				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
 			}
 		});

         // The picker opens only when the bank list is already loaded. While it is empty, a tap
         // does nothing.
         rechbtnhghtariff.setOnClickListener(new OnClickListener() {

             @Override
             public void onClick(View v) {
                 if (AppUtils.allbanklist.size()>0) {
                     final Dialog viewDialog11 = new Dialog(contfrginquiry);
                     viewDialog11.getWindow().setFlags(
                             WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                             WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                     viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     LayoutInflater inflater = (LayoutInflater) contfrginquiry
                             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     View view = inflater.inflate(R.layout.contactsearchh,
                             null);
                     viewDialog11.setContentView(view);
                     viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                             LayoutParams.MATCH_PARENT);
                     try {
                         viewDialog11.getWindow().setBackgroundDrawable(
                                 new ColorDrawable(Color.TRANSPARENT));
                         // Background and animation are set inside a try that ignores failures, so
                         // the dialog is shown even if styling fails.
                         viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                     } catch (Exception e) {
                     }
                     viewDialog11.show();

                     TextView texttitle110 = (TextView) view
                             .findViewById(R.id.texttitle110);
                     ListView ListView01 = (ListView) view
                             .findViewById(R.id.ListView01);
                     EditText EditText01 = (EditText) view
                             .findViewById(R.id.EditText01);

                     texttitle110.setText("Select Bank");
                     // The same static bank list is passed as both the shown list and the filter
                     // source. Filtering replaces only the adapter's shown-list reference, never
                     // the list itself.
                     final BankAdapterlstbb adapterbnk= new BankAdapterlstbb(contfrginquiry,
                             AppUtils.allbanklist,AppUtils.allbanklist,viewDialog11);
                     ListView01.setAdapter(adapterbnk);
                     ListView01.setTextFilterEnabled(true);
                     adapterbnk.notifyDataSetChanged();

                     // Each keystroke re-runs the filter on the full list, so deleting characters
                     // widens the results again.
                     EditText01.addTextChangedListener(new TextWatcher() {
                         @Override
                         public void onTextChanged(CharSequence s, int start,
                                                   int before, int count) {
                             adapterbnk.getFilter().filter(s);
                         }

                         @Override
                         public void beforeTextChanged(CharSequence s, int start,
                                                       int count, int after) {
                         }

                         @Override
                         public void afterTextChanged(Editable s) {
                         }
                     });

                 }
             }
         });

        // Choosing a bank asks the server for that bank's details, which decide which form fields
        // are shown and whether submit is enabled. Setting the adapter also fires this listener
        // for position 0.
        dmtspinbankbb.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                int selbnkpos=position;
                // Position 0 is the "Select" placeholder, so the form goes back to its locked
                // state: name, IFSC and verify hidden, submit disabled, no IFSC needed.
                if (selbnkpos<=0) {
                    dmtedtaccnamebb.setVisibility(View.GONE);
                    dmtedtifscbb.setVisibility(View.GONE);
                    dmtbtnverifybb.setVisibility(View.GONE);
                    dmtbtnsubmitaddbb.setEnabled(false);
                    ifscboolbb=false;
                }else{
                    // Spinner positions match list indices because the placeholder sits at index 0
                    // of AppUtils.allbanklist.
                    String bnkcd=AppUtils.allbanklist.get(selbnkpos).getShortCode().trim();
                    // A bank with an empty short code cannot be looked up. The spinner moves back
                    // to the placeholder, and that new selection takes the position-0 branch.
                    if (bnkcd.length()>0) {
                        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();

                        // The request runs on a new thread. Its reply handler is a field of the
                        // same thread object, so the handler is created while the object is
                        // constructed here on the UI thread.
                        new Thread() {
                            String res="";
                            public void run() {
                                try {
                                    // Placeholders in the template are swapped for the
                                    // credentials, the getiIMEI value and the bank code, in the
                                    // order shown.
                                    final String parameter1=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&BankCode=<bnkcd>")
                                            .replaceAll(
                                                    "<mobile_number>",
                                                    AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<bnkcd>",bnkcd).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry)).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
                                    // If the request throws, res keeps its initial empty value,
                                    // and the handler then only dismisses the progress dialog.
                                    res = CustomHttpClient.executeHttpGet(parameter1);
                                    System.out.println("res=="+res);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // what = 2 is the only code the handler acts on. The bundle text
                                // is not read.
                                Message m = Message.obtain();
                                m.what = 2;
                                Bundle b = new Bundle();
                                b.putString("text", "done");
                                m.setData(b);
                                grpmessageHandler2.sendMessage(m);

                            }

                            // A Handler built with no Looper argument binds to the constructing
                            // thread's Looper, here the main one, so handleMessage runs on the UI
                            // thread and may change views.
                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String Status="",Message="",Data="",Data1="";
                                        try {
                                            // An empty or missing reply leaves the form as it was
                                            // after the progress dialog closes.
                                            if (res!=null && !res.equals("")) {
                                                // Wrapping turns one object into a one-element
                                                // array. For example, {"Status":"True",...} becomes
                                                // [{"Status":"True",...}], and the loop keeps the
                                                // values of the last element.
                                                res="["+res+"]";
                                                try {
                                                    JSONArray jsonArray=new JSONArray(res);
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                        Status=jsonobject.getString("Status").trim();
                                                        Message=jsonobject.getString("Message").trim();
                                                        Data=jsonobject.getString("Data1").trim();
                                                        Data1=jsonobject.getString("Data2").trim();
                                                    }
                                                }catch(Exception e){
                                                    Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                                // Data1 and Data2 are themselves JSON object texts,
                                                // read here with the same bracket wrapping. Any
                                                // parse failure toasts and leaves the read value
                                                // empty, which counts as not "True".
                                                if (Status.equalsIgnoreCase("True")) {
                                                    String varified="";
                                                    String tempdata="["+Data+"]";
                                                    try {
                                                        JSONArray jsonArray=new JSONArray(tempdata);
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                            varified=jsonobject.getString("IsVarify").trim();
                                                        }
                                                    }catch(Exception e){
                                                        Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                    // If the bank supports verification, the verify
                                                    // button is shown and submit stays disabled until
                                                    // verification succeeds. Otherwise the name field is
                                                    // shown so the user types the name, and submit is
                                                    // enabled.
                                                    if (varified.equalsIgnoreCase("True")){
                                                        dmtedtaccnamebb.setVisibility(View.GONE);
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                        dmtbtnverifybb.setVisibility(View.VISIBLE);
                                                        dmtbtnsubmitaddbb.setEnabled(false);
                                                    }else{
                                                        dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                        dmtbtnverifybb.setVisibility(View.GONE);
                                                        dmtbtnsubmitaddbb.setEnabled(true);
                                                    }
                                                    String ifsc="";
                                                    Data1="["+Data1+"]";
                                                    try {
                                                        JSONArray jsonArray=new JSONArray(Data1);
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                            ifsc=jsonobject.getString("Ifsc").trim();
                                                        }
                                                    }catch(Exception e){
                                                        Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                    // The IFSC field and the flag move together, so
                                                    // verify and submit ask for an IFSC code only when
                                                    // this reply called for it.
                                                    if (ifsc.equalsIgnoreCase("True")) {
                                                        dmtedtifscbb.setVisibility(View.VISIBLE);
                                                        ifscboolbb=true;
                                                    }else{
                                                        ifscboolbb=false;
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                    }
                                                }else{
                                                    // A non-"True" status locks the form, clears the
                                                    // IFSC need and shows the server's Message.
                                                    dmtedtaccnamebb.setVisibility(View.GONE);
                                                    dmtedtifscbb.setVisibility(View.GONE);
                                                    dmtbtnverifybb.setVisibility(View.GONE);
                                                    dmtbtnsubmitaddbb.setEnabled(false);
                                                    ifscboolbb=false;
                                                    Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any other exception while handling the reply also
                                            // locks the form, so a half-parsed reply cannot leave
                                            // submit enabled.
                                            dmtedtaccnamebb.setVisibility(View.GONE);
                                            dmtedtifscbb.setVisibility(View.GONE);
                                            dmtbtnverifybb.setVisibility(View.GONE);
                                            dmtbtnsubmitaddbb.setEnabled(false);
                                            ifscboolbb=false;
                                            e.printStackTrace();
                                            Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            };
                        }.start();
                    }else{
                        dmtspinbankbb.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Verify checks, in order: the IFSC code if one is needed, the account number, the mobile,
        // and the bank choice. Each failure shows a toast and returns before any request.
        dmtbtnverifybb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ifsccd="";
                if (ifscboolbb) {
                    ifsccd=dmtedtifscbb.getText().toString().trim();
                    // IFSC must be longer than 4 characters after trimming. For example, "ABCD" is
                    // rejected and "ABCDE" passes. When ifscboolbb is false, an empty code is
                    // sent.
                    if (ifsccd.length()<=4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String accno=dmtedtaccnobb.getText().toString().trim();
                // The account number needs at least 6 characters: "12345" fails, "123456" passes.
                if (accno.length()<=5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String mobileKey=dmtedtmobilenoaddbb.getText().toString().trim();
                // Exactly 10 characters after trimming. This mobile comes from the editable field,
                // not from bbvalimob.
                if (mobileKey.length()!=10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int selpos=dmtspinbankbb.getSelectedItemPosition();
                if (selpos<=0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String bnkcd=AppUtils.allbanklist.get(selpos).getShortCode().trim();

                // Mobile, account number and IFSC are URL-encoded. The bank code, credentials and
                // getiIMEI value are inserted as they are.
                final String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>")
                        .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",URLEncoder.encode(mobileKey)).replaceAll("<bnkcd>",bnkcd).replaceAll("<accno>",URLEncoder.encode(accno)).replaceAll("<ifsccd>",URLEncoder.encode(ifsccd)).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));

                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                // Same thread-and-handler pattern as the bank lookup: the reply comes back to the
                // UI thread through a handler built when this thread object is created.
                new Thread() {
                    String res="";
                    public void run() {
                        try {
                            res = CustomHttpClient.executeHttpGet(parafinal);
                            System.out.println("res=="+res);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        Message m = Message.obtain();
                        m.what = 2;
                        Bundle b = new Bundle();
                        b.putString("text", "done");
                        m.setData(b);
                        grpmessageHandler2.sendMessage(m);

                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                progressDialog.dismiss();
                                String Status="",Message="",Data="";
                                try {
                                    if (res!=null && !res.equals("")) {
                                        res="["+res+"]";
                                        try {
                                            JSONArray jsonArray=new JSONArray(res);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                Status=jsonobject.getString("Status").trim();
                                                Message=jsonobject.getString("Message").trim();
                                                Data=jsonobject.getString("Data").trim();
                                            }
                                        }catch(Exception e){
                                            Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                        // An outer "True" means the server answered. Whether the
                                        // account itself was verified comes from the Status inside
                                        // Data.
                                        if (Status.equalsIgnoreCase("True")) {
                                            // RecipientName and IFSC may be missing from Data.
                                            // Each falls back to "" in its own try, so a missing
                                            // name does not hide the inner Status or Message.
                                            String dt="["+Data+"]";
                                            String RecipientName="",IFSC="",message="",dstatus="";
                                            try {
                                                JSONArray jsonArray=new JSONArray(dt);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                    dstatus=jsonobject.getString("Status").trim();
                                                    message=jsonobject.getString("Message").trim();
                                                    try{
                                                        RecipientName=jsonobject.getString("RecipientName").trim();
                                                    }catch(Exception e){
                                                        RecipientName="";
                                                    }
                                                    try{
                                                        IFSC=jsonobject.getString("IFSC").trim();
                                                    }catch(Exception e){
                                                        IFSC="";
                                                    }
                                                }
                                            }catch(Exception e){
                                                Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                            // Verified: the returned name is filled in, the IFSC
                                            // field is filled and shown only if one is needed, the
                                            // verify button is hidden and submit is enabled.
                                            if (dstatus.equalsIgnoreCase("True")) {
                                                dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                dmtedtaccnamebb.setText(""+RecipientName);
                                                if (ifscboolbb) {
                                                    dmtedtifscbb.setVisibility(View.VISIBLE);
                                                    dmtedtifscbb.setText(""+IFSC);
                                                }else{
                                                    dmtedtifscbb.setVisibility(View.GONE);
                                                }
                                                dmtbtnverifybb.setVisibility(View.GONE);
                                                dmtbtnsubmitaddbb.setEnabled(true);
                                            }else{
                                                // A message containing "invalid", in any letter
                                                // case, locks the form. For example, "Invalid
                                                // account" disables submit and hides the verify
                                                // button.
                                                if (message.toLowerCase().contains("invalid")) {
                                                    dmtedtaccnamebb.setVisibility(View.GONE);
                                                    dmtedtifscbb.setVisibility(View.GONE);
                                                    dmtbtnverifybb.setVisibility(View.GONE);
                                                    dmtbtnsubmitaddbb.setEnabled(false);
                                                    ifscboolbb=false;
                                                }else{
                                                    // Any other unverified result shows the name field
                                                    // and keeps the verify button, with submit enabled.
                                                    // The user can retry verification or type the name
                                                    // and add anyway.
                                                    dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                    dmtedtaccnamebb.setText(""+RecipientName);
                                                    if (ifscboolbb) {
                                                        dmtedtifscbb.setVisibility(View.VISIBLE);
                                                        dmtedtifscbb.setText(""+IFSC);
                                                    }else{
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                    }
                                                    dmtbtnverifybb.setVisibility(View.VISIBLE);
                                                    dmtbtnsubmitaddbb.setEnabled(true);
                                                }
                                                Toast.makeText(contfrginquiry, message, Toast.LENGTH_LONG).show();
                                            }
                                        }else{
                                            // Outer failure: the form is locked and the server's
                                            // outer Message is shown.
                                            dmtedtaccnamebb.setVisibility(View.GONE);
                                            dmtedtifscbb.setVisibility(View.GONE);
                                            dmtbtnverifybb.setVisibility(View.GONE);
                                            dmtbtnsubmitaddbb.setEnabled(false);
                                            ifscboolbb=false;
                                            Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    dmtedtaccnamebb.setVisibility(View.GONE);
                                    dmtedtifscbb.setVisibility(View.GONE);
                                    dmtbtnverifybb.setVisibility(View.GONE);
                                    dmtbtnsubmitaddbb.setEnabled(false);
                                    ifscboolbb=false;
                                    e.printStackTrace();
                                    Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };
                }.start();
            }
        });

        // Submit checks, in order: mobile, account number, name, bank and, if needed, IFSC. It
        // then sends the add request through doRequestBB.
        dmtbtnsubmitaddbb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileKey=dmtedtmobilenoaddbb.getText().toString().trim();
                if (mobileKey.length()!=10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accno=dmtedtaccnobb.getText().toString().trim();
                if (accno.length()<=5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accname=dmtedtaccnamebb.getText().toString().trim();
                // The name needs at least two characters after trimming, so an empty or one-letter
                // name is rejected.
                if (accname.length()<=1) {
                    Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int selpos=dmtspinbankbb.getSelectedItemPosition();
                if (selpos<=0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String bnkcd=AppUtils.allbanklist.get(selpos).getShortCode().trim();

                String ifsccd="";
                if (ifscboolbb) {
                    ifsccd=dmtedtifscbb.getText().toString().trim();
                    if (ifsccd.length()<=4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Both mobile placeholders receive the stored bbvalimob, so the typed mobile is
                // only length-checked here. Each placeholder ends in its own closing text:
                // "<validation_mobileno>" does not match inside "<validation_mobileno2>", so each
                // replacement hits only its own token.
                final String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>")
                        .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",bbvalimob).replaceAll("<validation_mobileno2>",bbvalimob).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<accname>",URLEncoder.encode(accname)).replaceAll("<accno>",URLEncoder.encode(accno)).replaceAll("<ifsccd>",URLEncoder.encode(ifsccd)).replaceAll("<bnkcd>",bnkcd).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));

                // doRequestBB only schedules the request, so server errors arrive later in its
                // handler, not in this catch.
                try {
                    doRequestBB(parafinal);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Opening the add tab hides both lists and resets the whole form. Setting the spinner to
        // the placeholder also runs the position-0 branch of the bank listener.
        linlayhrzstvbb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtspinbankbb.setSelection(0);
                dmtedtmobilenoaddbb.setText(bbvalimob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");

                dmtedtaccnamebb.setVisibility(View.GONE);
                dmtedtifscbb.setVisibility(View.GONE);
                dmtbtnverifybb.setVisibility(View.GONE);
                dmtbtnsubmitaddbb.setEnabled(false);
                ifscboolbb=false;
			}
		});
        
        
        // Returning to the beneficiary tab always fetches the list again through doRequest instead
        // of showing the last loaded rows.
        linlayhrzrechargebb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);
                
                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);
                try {
                	doRequest();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry,"Error in sending request.", Toast.LENGTH_LONG).show();
				}
			}
		});
        
        // The transactions tab clears the old rows and attaches a fresh empty adapter before
        // loading, so stale rows are not shown while doRequestTrans runs.
        linlayhrztrbb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);
                
                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);
                
                transbeanlist.clear();
        		adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
        		lvtranslist.setAdapter(adaptertrans);
        		adaptertrans.notifyDataSetChanged();
        		try {
        			doRequestTrans();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry,"Error in sending request.", Toast.LENGTH_LONG).show();
				}
			}
		});
        
        // The limits are also fetched at the end of onCreate. doRequest calls getRemainLimit again
        // after its reply, so at launch the limits are requested twice.
        try {
        	getRemainLimit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
         	
 	}



	/**
	 * Fetches the customer's used, total and available limits, stores them in preferences for the
	 * next onCreate, and shows them. Any missing part of the reply resets all three to "0".
	 */
	private void getRemainLimit() {
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		new Thread() {
			String res="";
			public void run() {
				try {
					// The customer mobile is read from preferences when the thread runs, not when
					// the screen was opened.
					SharedPreferences prefs112 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
					String bbvalimob=prefs112.getString("valimob","");
					String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>")
							.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",bbvalimob).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
					try {
						res = CustomHttpClient.executeHttpGet(parafinal);
						System.out.println("res=="+res);
					} catch (Exception e) {
						// A failed request leaves res empty. Wrapped, it becomes "[]", so the
						// parse loop does nothing and the views keep their current text.
						res="";
						e.printStackTrace();
					}
					System.out.println("res=="+res);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						// Wrapping happens before the null check, so the check always sees a
						// non-empty string. An empty reply still parses as an empty array.
						res="["+res+"]";
						if (res!=null && res.length()>0) {
							try {
								JSONArray jsonArray=new JSONArray(res);
								for (int i=0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									try{
										// Three levels of nesting: the outer object's "EkoData"
										// text is parsed as an object, that object's "Data" text
										// is parsed again, and the three limits are read from it.
										String EkoData=jsonObject.getString("EkoData").trim();
										EkoData=new JSONObject(EkoData).getString("Data").trim();
										
										JSONObject jsonObjectek = new JSONObject(EkoData);
										String dmtusedlmt=jsonObjectek.getString("used_limit").trim();
										String dmttotallmt=jsonObjectek.getString("total_limit").trim();
										String dmtremainlmt=jsonObjectek.getString("available_limit").trim();	
								
										// commit writes synchronously, so the stored limits are in
										// place before the views change and before any later
										// onCreate reads them.
										SharedPreferences prefsed = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor prefEditored =  prefsed.edit();
										prefEditored.putString("usedlmt", dmtusedlmt);
										prefEditored.putString("totallmt", dmttotallmt);
										prefEditored.putString("remainlmt", dmtremainlmt);
										prefEditored.commit();
										
										textViewUsedLmt.setText(""+dmtusedlmt);
										textViewRemainLmt.setText(""+dmtremainlmt);
										textViewTotalLmt.setText(""+dmttotallmt);										
									}catch (Exception e){
										// If any of the nested keys is missing or unparsable, the
										// stored and shown limits are all set to "0" rather than
										// keeping stale values.
										e.printStackTrace();
										
										SharedPreferences prefsed = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor prefEditored =  prefsed.edit();
										prefEditored.putString("usedlmt", "0");
										prefEditored.putString("totallmt", "0");
										prefEditored.putString("remainlmt", "0");
										prefEditored.commit();
										
										textViewUsedLmt.setText("0");
										textViewRemainLmt.setText("0");
										textViewTotalLmt.setText("0");
									}
								}
							}catch(Exception e){
								e.printStackTrace();
								
								SharedPreferences prefsed = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
								SharedPreferences.Editor prefEditored =  prefsed.edit();
								prefEditored.putString("usedlmt", "0");
								prefEditored.putString("totallmt", "0");
								prefEditored.putString("remainlmt", "0");
								prefEditored.commit();
								
								textViewUsedLmt.setText("0");
								textViewRemainLmt.setText("0");
								textViewTotalLmt.setText("0");
							}
						}
					}
				}
			};
		}.start();
	}

	/**
	 * executeOnExecutor with THREAD_POOL_EXECUTOR lets the download run in parallel with other
	 * AsyncTasks instead of queuing behind them.
	 */
	private void loadBanks() {
		new DownloadBanksbb().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    /**
     * Downloads the bank list. doInBackground returns the raw reply, and onPostExecute rebuilds
     * AppUtils.allbanklist on the UI thread and gives the spinner a new adapter.
     */
    public class DownloadBanksbb extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String stringbuffer="";
			try {
				String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>")
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
                stringbuffer = CustomHttpClient.executeHttpGet(parafinal).toString();
            }
			catch (Exception ex)
			{
				stringbuffer="";
				ex.printStackTrace();
			}
			return stringbuffer;
		}

		@Override
		protected void onPostExecute(String result) {
			String Status="",Message="",Data="";
			// An empty result becomes "[]", which parses with no elements, so Status stays "" and
			// the final else shows "Error to get response.".
			String str="["+result+"]";
			if (str!=null && str.length()>0) {
				try {
					JSONArray jsonArray=new JSONArray(str);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						Status=jsonobject.getString("Status").trim();
						Message=jsonobject.getString("Message").trim();
						Data=jsonobject.getString("Data").trim();
					}

				}catch(Exception e){
					// An unparsable reply shows the wrapped raw text, and Status is cleared so no
					// list rebuild is attempted.
					Toast.makeText(contfrginquiry, "Error!!! "+str, Toast.LENGTH_LONG).show();
					Status="";
				}
			}else{
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}

			if (Status.equalsIgnoreCase("True")) {

				try {
					// The list is cleared and the "Select" placeholder with an empty short code
					// goes in at index 0 before the banks. This keeps spinner position 0 as the
					// no-bank choice. A parse error partway through keeps the banks added so far.
					AppUtils.allbanklist.clear();
					BankBean commonbean0=new BankBean();
					commonbean0.setBankName("Select");
					commonbean0.setShortCode("");
					AppUtils.allbanklist.add(commonbean0);

					JSONArray jsonArray=new JSONArray(Data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						BankBean bankBean=new BankBean();
						String BankName=jsonobject.getString("BankName").trim();
						String ShortCode=jsonobject.getString("ShortCode").trim();
						bankBean.setBankName(BankName);
						bankBean.setShortCode(ShortCode);
						AppUtils.allbanklist.add(bankBean);
                    }
				}catch(Exception e){
					Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				// The spinner gets a new adapter even if the Data array failed to parse, so at
				// least the placeholder is shown.
				BankAdapter adapter11 = new BankAdapter(contfrginquiry,
						R.layout.spinner, AppUtils.allbanklist);
				dmtspinbankbb.setAdapter(adapter11);
				adapter11.notifyDataSetChanged();

			}else if (Status.equalsIgnoreCase("False")) {
				Toast.makeText(contfrginquiry, ""+Message, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}

		}
	}
    
    /**
     * Shows one row per beneficiary with Transfer and Delete actions. The backing list is the
     * activity's benbeanlist, which doRequest fills.
     */
    public class BenAdapter extends BaseAdapter {
		private List<BenBean> translst11;
		private LayoutInflater inflater;
		private Context context;
		private ViewHolder holder;

		public BenAdapter(Context context, List<BenBean> translst) {
			this.context = context;
			this.translst11 = translst;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		/**
		 * Returns the position itself, not the bean. Code that needs the bean reads translst11
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's views in the row's tag, so recycled rows skip the lookups.
		 */
		public class ViewHolder {
			public TextView row00;
			public Button btntransfer;
			public ImageView imagedeletebene;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled convertView keeps its holder. Only the text and the two listeners are
			// reset for the new position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.benelistrowcby,parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
				holder.btntransfer=(Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene=(ImageView) convertView.findViewById(R.id.imagedeletebene);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BenBean bb = translst11.get(position);
			String is_verified = bb.getIs_verified();
			// Only "0" reads as "No". Any other value, including an empty string, reads as "Yes".
			if (is_verified.equalsIgnoreCase("0")) {
				is_verified="No";
			}else{
				is_verified="Yes";
			}			
			String recipient_name = bb.getRecipient_name();
			String recipient_mobile = bb.getRecipient_mobile();
			String bank = bb.getBank();
			String account = bb.getAccount();
			String ifsc = bb.getIfsc();

			holder.row00.setText("Varified: "+is_verified+"\nName: "+recipient_name+"\nMobile: "+recipient_mobile+"\nBank: "+bank+"\nAcc No: "+account+"\nIFSC Code: "+ifsc);

			// The listeners are set again on every getView call because a recycled row now stands
			// for a different position.
			holder.btntransfer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The transfer dialog cannot be cancelled. Only Proceed or Cancel closes it.
					final Dialog viewDialog101 = new Dialog(contfrginquiry);
					viewDialog101.getWindow();
					viewDialog101.requestWindowFeature(Window.FEATURE_NO_TITLE);
					viewDialog101.setContentView(R.layout.frgmntdmttransfer);
					viewDialog101.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);				
					viewDialog101.setCancelable(false);

					TextView textbankdet=(TextView) viewDialog101.findViewById(R.id.textbankdet);
					final EditText dmtedtamnt=(EditText) viewDialog101.findViewById(R.id.dmtedtamnt);
					Button dmtbtntfrproceed=(Button) viewDialog101.findViewById(R.id.dmtbtntfrproceed);
                    Button dmtbtntfrcancel=(Button) viewDialog101.findViewById(R.id.dmtbtntfrcancel);
                    LinearLayout linlaydmtedtifsc=(LinearLayout) viewDialog101.findViewById(R.id.linlaydmtedtifsc);
                    final EditText dmtedtifsc=(EditText) viewDialog101.findViewById(R.id.dmtedtifsc);

                    // The manual IFSC entry starts hidden. The channel rules below show it only
                    // when the stored IFSC is too short to use.
                    linlaydmtedtifsc.setVisibility(View.GONE);

                    // The bean is read again at click time from the adapter's list, using the
                    // position captured when the row was bound.
                    final BenBean bb1 = translst11.get(position);
					final String bname12 = bb1.getRecipient_name();
					final String bbank2 = bb1.getBank();
					final String baccno3 = bb1.getAccount();
					final String bifsc4 = bb1.getIfsc();
					final String rmob = bb1.getRecipient_mobile();
					final String rid = bb1.getRecipient_id();
					final String rtyp = bb1.getRecipient_id_type();
                    final String channl = bb1.getAvailable_channel();
                    final String ifst = bb1.getIfsc_status();
                    final String tempifsc = bb1.getIfsc();

                    // Channel "1" and any value other than "2" follow the same rule. IFSC status
                    // "1" or "3" never asks for a code. Otherwise the field appears only if the
                    // stored IFSC has one character or none. For example, channel "1", status "2",
                    // stored IFSC "" shows the field.
                    if (channl.equalsIgnoreCase("1")) {
                        if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else {
                            if (bifsc4.length()<=1) {
                                linlaydmtedtifsc.setVisibility(View.VISIBLE);
                            }
                        }
                    }else if (channl.equalsIgnoreCase("2")) {
                        linlaydmtedtifsc.setVisibility(View.GONE);
                    }else{
                        if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else {
                            if (bifsc4.length()<=1) {
                                linlaydmtedtifsc.setVisibility(View.VISIBLE);
                            }
                        }
                    }

					textbankdet.setText("Name: "+bname12+"\nBank: "+bbank2+"\nAcc No: "+baccno3+"\nIFSC Code: "+bifsc4);

                    dmtbtntfrproceed.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Clearing here starts a fresh summary. A transfer from an earlier
							// Proceed that is still running would add its lines to the same list.
							splitlist.clear();

                            // The stored IFSC is the default. The checks below replace it with the
                            // typed code only where the field was shown.
                            String ifsccd=tempifsc;

                            // These checks repeat the visibility rules above, so a code is
                            // required exactly when the field is visible. A typed code must have
                            // at least two characters.
                            if (channl.equalsIgnoreCase("1")) {
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                                } else {
                                    if (bifsc4.length()<=1) {
                                        ifsccd=dmtedtifsc.getText().toString().trim();
                                        if (ifsccd.length()<=1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            }else if (channl.equalsIgnoreCase("2")) {
                            }else{
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                                } else {
                                    if (bifsc4.length()<=1) {
                                        ifsccd=dmtedtifsc.getText().toString().trim();
                                        if (ifsccd.length()<=1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            }

							// Non-numeric or out-of-range input, such as "12.5" or "99999999999",
							// makes parseInt throw, which leaves the amount at 0 and rejects it.
							String str = dmtedtamnt.getText().toString().trim();
							int amntt=0;
                            try{
                                amntt=Integer.parseInt(str);
                            }catch(Exception e){
                            }
                            if (amntt<=0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // split the amount into transfers of 5000 plus a final remainder
                            int finaltnsfr=amntt;
                            // totloop counts the 5000-parts sent before the remainder. For 12000:
                            // the first subtraction gives 7000 with totloop 1, then the loop gives
                            // 2000 with totloop 2. That means sends of 5000, 5000 and 2000. For
                            // 10000 the loop stops at 5000 with totloop 1, so two sends of 5000.
                            int totloop=1;
                            try{
                                System.out.println(finaltnsfr+"==0");
                                if (finaltnsfr>5000) {
                                    finaltnsfr=finaltnsfr-5000;
                                    System.out.println(finaltnsfr+"==1");
                                    while (finaltnsfr>5000) {
                                        finaltnsfr=finaltnsfr-5000;
                                        totloop++;
                                        System.out.println(finaltnsfr+"=="+totloop);
                                    }
                                }else{
                                    finaltnsfr=amntt;
                                    totloop=0;
                                }
                            }catch(Exception e){
                                finaltnsfr=amntt;
                                totloop=0;
                            }
                            System.out.println(finaltnsfr+"*==*"+totloop);
                            // The summary header shows the full amount asked for, not the sum of
                            // the parts that succeeded.
                            final String msgshow="Transfer Total Amount = "+amntt;


							// Credentials are reloaded from preferences so the URLs built on the
							// transfer thread use the current saved values.
							SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							AppUtils.RECHARGE_REQUEST_MOBILENO= prefs1.getString("username","");
							AppUtils.RECHARGE_REQUEST_PIN= prefs1.getString("pin","");

                            // The input dialog closes before the progress dialog appears. The
                            // progress dialog cannot be cancelled, so no second transfer can start
                            // until all parts finish.
                            viewDialog101.dismiss();
                            final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Copies into final locals so the anonymous thread can read them.
                            final int parts=totloop, lastamt=finaltnsfr;
                            final String ifsc=ifsccd;
                            // All parts run in turn on this one thread. Each doRequestTransferbb
                            // call waits for its reply before the next part starts, so the parts
                            // go out in order.
                            new Thread() {
                                @Override
                                public void run() {
                            for (int q = 0; q <=parts; q++) {
                                // Only the last index sends the remainder. Every earlier index
                                // sends exactly 5000.
                                if (q==parts) {
                                    // Channel is always "2", and the OTP placeholder receives the
                                    // PIN. "<pinno>" does not match inside "<pinno2>", so both are
                                    // filled separately. Name, bank name and IFSC are URL-encoded;
                                    // the account number, recipient id, id type and mobile are
                                    // inserted as they are.
                                    String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>")
                                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<pinno2>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<chnl>","2").replaceAll("<rname>",URLEncoder.encode(bname12)).replaceAll("<bnknm>",URLEncoder.encode(bbank2)).replaceAll("<raccno>",baccno3).replaceAll("<rid>",rid).replaceAll("<rtyp>",rtyp).replaceAll("<ifsccd>",URLEncoder.encode(ifsc)).replaceAll("<rmob>",rmob).replaceAll("<amt>",""+lastamt).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
                                    try {
                                        doRequestTransferbb(parafinal, msgshow,q,parts,lastamt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>")
                                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<pinno2>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<chnl>","2").replaceAll("<rname>",URLEncoder.encode(bname12)).replaceAll("<bnknm>",URLEncoder.encode(bbank2)).replaceAll("<raccno>",baccno3).replaceAll("<rid>",rid).replaceAll("<rtyp>",rtyp).replaceAll("<ifsccd>",URLEncoder.encode(ifsc)).replaceAll("<rmob>",rmob).replaceAll("<amt>","5000").replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
                                    try {
                                        doRequestTransferbb(parafinal, msgshow,q,parts,5000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Views may only change on the UI thread, so the progress dialog is
                            // dismissed through runOnUiThread once every part has returned.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            progressDialog.dismiss();
                                }
                            });
                                }
                            }.start();
							viewDialog101.dismiss();
						}
					});

                    dmtbtntfrcancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							viewDialog101.dismiss();
						}
					});

					viewDialog101.show();

				}
			});

			// Delete asks for confirmation in a dialog that cannot be cancelled, then sends the
			// delete request for this row's recipient id and id type.
			holder.imagedeletebene.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final Dialog viewDialog11 = new Dialog(contfrginquiry);
					viewDialog11.getWindow();
					viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
					viewDialog11.setContentView(R.layout.customdialog);
					TextView textViewtitle=(TextView) viewDialog11.findViewById(R.id.textViewtitle1);
					textViewtitle.setText("Delete!!!");
					TextView textViewmsg=(TextView) viewDialog11.findViewById(R.id.textViewmsg1);
					textViewmsg.setText("Are you sure want to delete?");
					textViewmsg.setMovementMethod(new ScrollingMovementMethod());
					viewDialog11.setCancelable(false);

					Button btn = (Button) viewDialog11.findViewById(R.id.BTN_OK1);
					btn.setText("Delete");
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The recipient is read again at click time from the same position
							// captured for the row.
							final BenBean bb = translst11.get(position);
							String bname1 = bb.getRecipient_id();
							String bname2 = bb.getRecipient_id_type();

							// Credentials and the customer mobile are reloaded from preferences so
							// the delete URL uses the current saved values.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							final String valimob=prefs.getString("valimob","");
							AppUtils.RECHARGE_REQUEST_MOBILENO= prefs.getString("username","");
							AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin","");

							// The checks run in order and stop at the first failure: the customer
							// mobile must have exactly 10 characters, and the recipient id and id
							// type must not be empty.
							if (valimob.length()!=10) {
								Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
								return;
							}else if (bname1.length()<=0) {
								Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
								return;
							}else if (bname2.length()<=0) {
								Toast.makeText(contfrginquiry, "Invalid Recipient Id Type.", Toast.LENGTH_LONG).show();
								return;
							}

							String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>")
									.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",valimob).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<rid>",bname1).replaceAll("<rtyp>",bname2).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
							try {
								// The confirmation dialog closes right after the request is
								// scheduled. The outcome arrives later as a toast from
								// doRequestDeletebb.
								doRequestDeletebb(parafinal);
							} catch (Exception e) {
								e.printStackTrace();
							}
							viewDialog11.dismiss();
						}
					});

					Button btncl = (Button) viewDialog11.findViewById(R.id.BTN_CANCEL1);
					btncl.setText("Cancel");
					btncl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							viewDialog11.dismiss();
						}
					});

					viewDialog11.show();
				}
			});

			return convertView;
		}
	}
    
    /**
     * Sends a delete request, shows the server's Message and then reloads the beneficiary tab,
     * whether the delete succeeded or not.
     */
    private void doRequestDeletebb(String parafinal) throws Exception{
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			String res="";
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("res=="+res);
				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						// Message takes the last element's value. If parsing fails, the exception
						// text is shown instead.
						String Message="";
						res="["+res+"]";
						if (res!=null && res.length()>0) {
							try {
								JSONArray jsonArray=new JSONArray(res);
								for (int i=0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Message=jsonObject.getString("Message").trim();
								}
							}catch(Exception e){
								Message=e.getMessage();
							}
						}else{
							Message="Error to get response.";
						}
						Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();

						// The screen switches to the beneficiary tab and doRequest fetches the
						// list again, so a deleted recipient disappears only after that reload.
						txtlinerechargebb.setVisibility(View.VISIBLE);
						txtlinestvbb.setVisibility(View.INVISIBLE);
						lvbenilist.setVisibility(View.VISIBLE);
						scrollViewaddbene.setVisibility(View.GONE);
						
						txtlinetrbb.setVisibility(View.INVISIBLE);
						lvtranslist.setVisibility(View.GONE);
						try {
							doRequest();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(contfrginquiry,"Error in sending request.", Toast.LENGTH_LONG).show();
						}
					}
				}
			};
		}.start();
	}
    
    /**
     * Loads the customer's beneficiaries into benbeanlist and rebuilds the list adapter, then
     * chains getRemainLimit. It is called from onCreate, the beneficiary tab, and after a delete
     * or a successful add.
     */
    private void doRequest() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		new Thread() {
			String res="";
			public void run() {
				// The customer mobile is read from preferences on the request thread, at request
				// time.
				SharedPreferences prefs112 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				String bbvalimob=prefs112.getString("valimob","");
				String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>")
						.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",bbvalimob).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						String Status="",Message="",Data="";
						res="["+res+"]";
						// The list is cleared before parsing, so a failed or empty reply leaves
						// the beneficiary list empty, not stale.
						benbeanlist.clear();
						if (res!=null && res.length()>0) {
							try {
								JSONArray jsonArray=new JSONArray(res);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonobject = jsonArray.getJSONObject(i);
									Status=jsonobject.getString("Status").trim();
									Message=jsonobject.getString("Message").trim();
									Data=jsonobject.getString("Data").trim();
								}
							}catch(Exception e){
								Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
							}

							// Three layers: the outer Data is an object text with its own Status,
							// Message and Data. That inner Data is the JSON array of
							// beneficiaries.
							if (Status.equalsIgnoreCase("True")) {
								String dt="["+Data+"]";
								String dstatus="",dmsg="",ddata="";
								try {
									JSONArray jsonArray=new JSONArray(dt);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonobject = jsonArray.getJSONObject(i);
										dstatus=jsonobject.getString("Status").trim();
										dmsg=jsonobject.getString("Message").trim();
										ddata=jsonobject.getString("Data").trim();
									}
								}catch(Exception e){
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}

								if (dstatus.equalsIgnoreCase("True")) {
									try {
										// Each beneficiary must carry all sixteen keys. getString
										// throws on a missing key, the catch stops the loop, and
										// the rows added before that failure are kept.
										JSONArray jsonArray=new JSONArray(ddata);
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonobject = jsonArray.getJSONObject(i);
											String is_verified = jsonobject.getString("is_verified").trim();//0 not verified,1 verified
	                                        String is_otp_required = jsonobject.getString("is_otp_required").trim();

											String recipient_id = jsonobject.getString("recipient_id").trim();
											String recipient_mobile = jsonobject.getString("recipient_mobile").trim();
											String recipient_name = jsonobject.getString("recipient_name").trim();
											String recipient_id_type = jsonobject.getString("recipient_id_type").trim();
											String is_self_account = jsonobject.getString("is_self_account").trim();
											String allowed_channel = jsonobject.getString("allowed_channel").trim();
											String is_rblbc_recipient = jsonobject.getString("is_rblbc_recipient").trim();
											String account = jsonobject.getString("account").trim();
											String ifsc_status = jsonobject.getString("ifsc_status").trim();
											String bank = jsonobject.getString("bank").trim();
											String channel = jsonobject.getString("channel").trim();
											String available_channel = jsonobject.getString("available_channel").trim();
											String ifsc = jsonobject.getString("ifsc").trim();
											String account_type = jsonobject.getString("account_type").trim();

											BenBean commonbean=new BenBean();
											commonbean.setIs_verified(is_verified);
											commonbean.setIs_otp_required(is_otp_required);
											commonbean.setRecipient_id(recipient_id);
											commonbean.setRecipient_mobile(recipient_mobile);
											commonbean.setRecipient_name(recipient_name);
											commonbean.setRecipient_id_type(recipient_id_type);
											commonbean.setIs_self_account(is_self_account);
											commonbean.setAllowed_channel(allowed_channel);
											commonbean.setIs_rblbc_recipient(is_rblbc_recipient);
											commonbean.setAccount(account);
											commonbean.setIfsc_status(ifsc_status);
											commonbean.setBank(bank);
											commonbean.setChannel(channel);
											commonbean.setAvailable_channel(available_channel);
											commonbean.setIfsc(ifsc);
											commonbean.setAccount_type(account_type);
											benbeanlist.add(commonbean);
										}
									}catch(Exception e){
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(contfrginquiry, dmsg, Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}

						// A new adapter is attached even after errors, so the list always reflects
						// benbeanlist as it now stands.
						adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
						lvbenilist.setAdapter(adapterbb);
						adapterbb.notifyDataSetChanged();
						
						// The limits are refreshed after each list load, which also covers adds
						// and deletes that reload through doRequest.
						try {
				        	getRemainLimit();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

    /**
     * Backs the searchable bank picker. translst1122 keeps the full list given at construction,
     * and translst11 is what is shown, swapped for each filter result.
     */
    public class BankAdapterlstbb extends BaseAdapter {

		private List<BankBean> translst11;
		private List<BankBean> translst1122;
		private LayoutInflater inflater;
		private Filter fRecords;
		private Context context;
		private ViewHolder holder;
		private Dialog viewDialog11;

		public BankAdapterlstbb(Context context, List<BankBean> translst,
                                List<BankBean> translstt, Dialog viewDialog11) {
			this.context = context;
			this.translst11 = translst;
			this.translst1122 = translstt;
			this.viewDialog11 = viewDialog11;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The count follows the shown list, so it shrinks as the filter narrows.
		 */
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

		public class ViewHolder {
			public TextView row00;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle,
						parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView
						.findViewById(R.id.spinnerTargetttl);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BankBean bb = translst11.get(position);
			String name111 = bb.getBankName();

			holder.row00.setText(name111);

			// A tap finds the bank by name in AppUtils.allbanklist and selects that index in the
			// form's spinner, which starts the bank-detail lookup. If several banks share a name,
			// the last match's index stays selected.
			holder.row00.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String str=bb.getBankName();
					for (int s = 0; s < AppUtils.allbanklist.size(); ++s) {
						String bangrpnm=AppUtils.allbanklist.get(s).getBankName();
						if (bangrpnm.equalsIgnoreCase(str)) {
							viewDialog11.dismiss();
							dmtspinbankbb.setSelection(s);
						}
					}
				}
			});

			return convertView;
		}

		/**
		 * The filter is created on first use and then reused for every keystroke.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}
		/**
		 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
		 * only publishResults may touch the adapter's shown list.
		 */
		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(
					CharSequence constraint) {

				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);
				// Matching ignores letter case and looks for the typed text anywhere in the name.
				// For example, "bank" matches any name containing "BANK". An empty text restores
				// the full list, and the "Select" placeholder can match too.
				if (constraint != null && constraint.length() != 0) {
					List<BankBean> tempList = new ArrayList<BankBean>();
					// keep banks whose name contains the typed text
					for (BankBean user : translst1122) {
						if (user.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
							tempList.add(user);
						}
					}
					results.values = tempList;
					results.count = tempList.size();
				} else {
					System.out.println("---------No need for filter--------");
					results.values = translst1122;
					results.count = translst1122.size();
				}
				return results;
			}
			/**
			 * Both branches swap in the result list and refresh. With zero matches the picker
			 * shows no rows.
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				if (results.count == 0) {
					System.out.println("if results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				}
			}

		}
	}
    
    /**
     * Sends one transfer part and blocks until the reply, so it must run off the UI thread. The
     * loop thread calls it once per part. It adds a result line to splitlist, and the last part
     * posts the combined summary to the UI thread.
     */
    private void doRequestTransferbb(final String random,final String msgshow,final int q,final int totloop,final int finaltnsfr) throws Exception {
		try {
			String res = "";
			try {
				res = CustomHttpClient.executeHttpGet(random);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(q+"==res==" + res);
            
			String strsp="";
			// A null or empty reply is recorded as "No Response" for this part, without stopping
			// the remaining parts.
			if (res!=null && res.length()>0) {
				res="["+res+"]";
                try{
                    String Message="";
                    JSONArray jsonArray=new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        Message=jsonobject.getString("Message").trim();
                    }
                    // The line has the form "q). Transfer Amount = Rs.X [Message]", numbered from
                    // 0. For 12000 the lines are 0) Rs.5000, 1) Rs.5000 and 2) Rs.2000. If parsing
                    // fails, the raw reply follows the amount.
                    strsp=q+"). Transfer Amount = Rs."+finaltnsfr+" ["+Message+"]";
                }catch(Exception e){
                    strsp=q+"). Transfer Amount = Rs."+finaltnsfr+" " + res;
                }
			}else{
				strsp=q+"). Transfer Amount = Rs."+finaltnsfr+" No Response";
			}

            // The parts are sent one after another on a single thread, so lines are added in part
            // order.
            splitlist.add(strsp);
            // Only the call whose q equals totloop, the last part, builds the summary. The header
            // and each line are joined with a dashed separator.
            if (q==totloop) {
                String str=msgshow;
                for(int u=0;u<splitlist.size();u++){
                    str=str+"\n----------------------------\n"+splitlist.get(u);
                }
                final String summary=str;
                // The dialog must be built on the UI thread. Any failure while showing it is
                // ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try{
                    getInfoDialog(summary);
                }catch(Exception e){
                }
                    }
                });
            }
            
		}catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

    /**
     * Shows a message in a dialog titled "Info" that cannot be cancelled, where both buttons only
     * close it. It must be called on the UI thread; its callers are handlers or runOnUiThread.
     */
    private void getInfoDialog(String msg) {
        final Dialog viewDialog11 = new Dialog(contfrginquiry);
        viewDialog11.getWindow();
        viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog11.setContentView(R.layout.customdialog);
        viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) viewDialog11.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textViewmsg = (TextView) viewDialog11.findViewById(R.id.textViewmsg1);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        textViewmsg.setText(msg);
        viewDialog11.setCancelable(false);

        Button btn = (Button) viewDialog11.findViewById(R.id.BTN_OK1);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog11.dismiss();
            }
        });

        Button btncancel = (Button) viewDialog11.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog11.dismiss();
            }
        });
        viewDialog11.show();
    }

    /**
     * Sends the add-beneficiary request. Only an inner Status of "True" switches back to the
     * beneficiary tab and reloads it. Any other result shows the inner Message, the outer Message
     * or an error toast.
     */
    private void doRequestBB(final String parafinal) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		new Thread() {
			String res="";
			public void run() {

				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						String Status="",Message="",Data="";
						res="["+res+"]";
						if (res!=null && res.length()>0) {
							try {
								JSONArray jsonArray=new JSONArray(res);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonobject = jsonArray.getJSONObject(i);
									Status=jsonobject.getString("Status").trim();
									Message=jsonobject.getString("Message").trim();
									Data=jsonobject.getString("Data").trim();
								}
							}catch(Exception e){
								Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								// Clearing Status keeps an unparsable reply from being treated as
								// a success.
								Status="";
							}

							if (Status.equalsIgnoreCase("True")) {
								try {
									String newdata="["+Data+"]";
									JSONArray jsonArray2=new JSONArray(newdata);
									String dstatus="";
									String dmsg="";
									for (int i = 0; i < jsonArray2.length(); i++) {
										JSONObject jsonobject = jsonArray2.getJSONObject(i);
										dstatus=jsonobject.getString("Status").trim();
										dmsg=jsonobject.getString("Message").trim();										
									}
									// Success returns to the beneficiary tab so the new recipient
									// appears after doRequest reloads. Failure keeps the form open
									// with the inner Message shown.
									if (dstatus.equalsIgnoreCase("True")) {

										txtlinerechargebb.setVisibility(View.VISIBLE);
										txtlinestvbb.setVisibility(View.INVISIBLE);
										lvbenilist.setVisibility(View.VISIBLE);
										scrollViewaddbene.setVisibility(View.GONE);

										txtlinetrbb.setVisibility(View.INVISIBLE);
										lvtranslist.setVisibility(View.GONE);
										try {
											doRequest();
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrginquiry,"Error in sending request.", Toast.LENGTH_LONG).show();
										}
									}else{
										Toast.makeText(contfrginquiry, dmsg, Toast.LENGTH_LONG).show();
									}									
								}catch(Exception e){
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
					}
				}
			};
		}.start();
	}

    /**
     * The system back action does the same as the back image: close this screen and open
     * HomeScreenActivityDMR.
     */
    @Override
	public void onBackPressed() {
		finish();
		Intent intent=new Intent(FragmentDMTBenifiList.this,HomeScreenActivityDMR.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
    


    /**
     * Shows transaction history rows with a refund action and a status-check action. The backing
     * list is transbeanlist, which doRequestTrans fills.
     */
    public class TransAdapter extends BaseAdapter {
		private List<DMTTransBean> translst11;
		private LayoutInflater inflater;
		private Context context;
		private ViewHolder holder;
		
		public TransAdapter(Context context, List<DMTTransBean> translst) {
			this.context = context;
			this.translst11 = translst;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public class ViewHolder {
			public TextView row00;
			public ImageView imagerefund,imagechkst;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.transrowdmt,parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.imagechkst = (ImageView) convertView.findViewById(R.id.imagechkst);
				holder.imagerefund = (ImageView) convertView.findViewById(R.id.imagerefund);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DMTTransBean bb = translst11.get(position);
			// The name, bank, IFSC and service fields are uppercased for display. Missing fields
			// reach here as "NA" from doRequestTrans.
			String recipient_name = bb.getRecipient_name().toUpperCase();
			String recipient_mobile = bb.getRecipient_mobile();
			String bankName = bb.getBankName().toUpperCase();
			String cretdate=bb.getCreatedDate();
			String ifsc = bb.getIfsc().toUpperCase();
			String accountno = bb.getAccountno();
			String ServiceName = bb.getServiceName().toUpperCase();
			String Amount = bb.getAmount();
            String RechargeId = bb.getRechargeId();
            String TransactionId = bb.getTransactionId();
            String BankRefrenceNo = bb.getBankRefrenceNo();
            String TransactionStatus = bb.getTransactionStatus();
            // Status codes map to labels: 0 Success, 1 Fail, 2 Response Awaited/Initiated, 3
            // Refund Pending, 4 Refunded, 7 Request Rejected. Any other value, including "NA",
            // shows "Unknown".
            if (TransactionStatus.equalsIgnoreCase("0")) {
                TransactionStatus="Success";
            }else if (TransactionStatus.equalsIgnoreCase("1")) {
                TransactionStatus="Fail";
            }else if (TransactionStatus.equalsIgnoreCase("2")) {
                TransactionStatus="Response Awaited/Initiated";
            }else if (TransactionStatus.equalsIgnoreCase("3")) {
                TransactionStatus="Refund Pending";
            }else if (TransactionStatus.equalsIgnoreCase("4")) {
                TransactionStatus="Refunded";
            }else if (TransactionStatus.equalsIgnoreCase("7")) {
                TransactionStatus="Request Rejected";
            }else{
                TransactionStatus="Unknown";
            }

            // The refund icon depends on the raw code, not the label, and is shown only for code
            // "3".
            if (bb.getTransactionStatus().equalsIgnoreCase("3")) {
                holder.imagerefund.setVisibility(View.VISIBLE);
            }else{
                holder.imagerefund.setVisibility(View.GONE);
            }

            // Rejected requests hide the status-check icon. Every other label, including
            // "Unknown", keeps it.
            if (TransactionStatus.equalsIgnoreCase("Request Rejected")) {
                holder.imagechkst.setVisibility(View.GONE);
            }else{
                holder.imagechkst.setVisibility(View.VISIBLE);
            }

			// Strips slashes, backslashes, the word "Date", brackets and spaces from the date
			// text. For example, "\/Date(1234567890123)\/" becomes "1234567890123".
			cretdate=cretdate.replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","");
			cretdate=cretdate.trim();
			try{
				// Only digit strings longer than 8 characters are read as epoch milliseconds and
				// formatted as dd-MM-yyyy HH:mm:ss. Shorter text, or text that fails parseLong, is
				// shown as stripped.
				if (cretdate.length()>8) {
					long milliSeconds= Long.parseLong(cretdate);
					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);
					cretdate=formatter.format(calendar.getTime());
				}				
			}catch(Exception e){				
			}
            holder.row00.setText(cretdate+"\nStatus: "+TransactionStatus+"\nAmount: "+Amount+"\nName: "+recipient_name+"\nMobile: "+recipient_mobile+"\nBank: "+bankName+" ("+ifsc+")\nAcc: "+accountno+" ("+ServiceName+")\nRechargeId: "+RechargeId+"\nTransactionId: "+TransactionId+"\nBankRefrenceNo: "+BankRefrenceNo);
			
            // Refund runs in stages: confirm, ask the server to send an OTP, enter the OTP, then
            // send the refund with the transaction id, the recharge id and the OTP.
            holder.imagerefund.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                    final String bbstr8=bb.getRechargeId();
                    final String bbstr9=bb.getTransactionId();

					final Dialog viewDialog11 = new Dialog(contfrginquiry);
					viewDialog11.getWindow();
					viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
					viewDialog11.setContentView(R.layout.customdialog);					
					viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					TextView textViewtitle=(TextView) viewDialog11.findViewById(R.id.textViewtitle1);
					textViewtitle.setText("Refund ?");
					TextView textViewmsg=(TextView) viewDialog11.findViewById(R.id.textViewmsg1);
					textViewmsg.setText("Are you sure want to refund?");
					textViewmsg.setMovementMethod(new ScrollingMovementMethod());
					viewDialog11.setCancelable(false);
					
					Button btn= (Button) viewDialog11.findViewById(R.id.BTN_OK1);
                    btn.setText("Proceed");
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {

							// The confirmation closes before the OTP request, and credentials are
							// reloaded so the URLs use the current saved values.
							viewDialog11.dismiss();
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							AppUtils.RECHARGE_REQUEST_MOBILENO= prefs.getString("username","");
							AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin","");
							final String parameter1=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&TransactionId=<tid>")
									.replaceAll(
											"<mobile_number>",
											AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>",bbstr9).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
                            
                            final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
		                    progressDialog.setMessage("Please Wait...");
		                    progressDialog.show();
		                    
                            // short delay, then the OTP request; the handler closes the progress dialog
                            new Thread() {
                                String res = "";
                                public void run() {
                                    // The wait loop sleeps in 100 ms steps until 300 ms have
                                    // passed. An interrupt ends the wait early, and the request
                                    // still goes out.
                                    int sec=0;
                                    while (sec<300){
                                        try {
                                            Thread.sleep(100);
                                            sec=sec+100;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    try {
                                        res = CustomHttpClient.executeHttpGet(parameter1);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    
                                    Message m = Message.obtain();
                                    m.what = 2;
                                    Bundle b = new Bundle();
                                    b.putString("text", "done");
                                    m.setData(b);
                                    grpmessageHandler2.sendMessage(m);
                                }
                                
                                // This reply is only logged. The user learns the outcome through
                                // the OTP dialog, not from a message here.
                                private Handler grpmessageHandler2 = new Handler() {
			                        public void handleMessage(Message msg) {
			                            super.handleMessage(msg);
			                            if (msg.what == 2) {
											System.out.println("res==" + res);
			                                progressDialog.dismiss();
			                            }
			                        }
			                    };
                            }.start();
                            
							// The OTP dialog appears at once, while the OTP request may still be
							// pending. It cannot be cancelled, so only Cancel or a sent OTP closes
							// it.
							final Dialog viewDialog112 = new Dialog(contfrginquiry);
							viewDialog112.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater = (LayoutInflater) contfrginquiry
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view2 = inflater.inflate(R.layout.otp,null);
							viewDialog112.setContentView(view2);
							viewDialog112.setCancelable(false);
							viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							viewDialog112.show();
							
							EditText edtotp = (EditText) viewDialog112.findViewById(R.id.edtotp);
                            Button btnotpsendresend = (Button) viewDialog112.findViewById(R.id.btnotpsendresend);
                            Button btnotpsend = (Button) viewDialog112.findViewById(R.id.btnotpsend);
                            Button btnotpcancel = (Button) viewDialog112.findViewById(R.id.btnotpcancel);                            
                            
                            // Resend repeats the OTP request with freshly reloaded credentials.
                            // Like the first request, it only dismisses its progress dialog when
                            // done.
                            btnotpsendresend.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		                            AppUtils.RECHARGE_REQUEST_MOBILENO= prefs.getString("username","");
		                            AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin","");
		
			                        String parameter1=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&TransactionId=<tid>")
			                                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>",bbstr9).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry)).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
			                        
									final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
				                    progressDialog.setMessage("Please Wait...");
				                    progressDialog.show();
                            
                                    new Thread() {
                                        String res="";
                                     	public void run() {
                                            try {
                                                res = CustomHttpClient.executeHttpGet(parameter1);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            System.out.println("res==" + res);
                                            Message m = Message.obtain();
                                            m.what = 2;
                                            Bundle b = new Bundle();
                                            b.putString("text", "done");
                                            m.setData(b);
                                            grpmessageHandler2.sendMessage(m);
                                        }
                                        
                                        private Handler grpmessageHandler2 = new Handler() {
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (msg.what == 2) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        };
                                    }.start();	
                                }
                            });
                            
                            btnotpsend.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									
									String otpp = edtotp.getText().toString().trim();
									// Only an empty OTP is rejected here, and the dialog stays
									// open for another try.
									if (otpp.length()<=0) {
										Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
	                                }else {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		                                AppUtils.RECHARGE_REQUEST_MOBILENO= prefs.getString("username","");
		                                AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin","");
		
			                            // The recharge id goes in as ClientRefferenceId, and only
			                            // the OTP is URL-encoded. The OTP dialog closes right
			                            // after the refund is scheduled, and the outcome arrives
			                            // as a toast.
			                            String parameter1=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>")
			                                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>",bbstr9).replaceAll("<rid>",bbstr8).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry)).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp>",URLEncoder.encode(otpp));
			                            try {
			                            	doRequestRefund(parameter1);
										} catch (Exception e) {
											e.printStackTrace();
										}
                                        viewDialog112.dismiss();
                                    }
                                }
                            });
                            
                            btnotpcancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									viewDialog112.dismiss();
								}
							});  
							
						}
					});
					
					Button btncl = (Button) viewDialog11.findViewById(R.id.BTN_CANCEL1);
					btncl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							viewDialog11.dismiss();
						}
					});
					
					viewDialog11.show();
				}
			});

            // Status check uses the credentials already in AppUtils, without reloading
            // preferences, and shows the result in the info dialog.
            holder.imagechkst.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                    final String bbstr82=bb.getRechargeId();
                    final String bbstr9=bb.getTransactionId();
                    String parameter1=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&TransactionId=<tid>&RechargeId=<rid>")
                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>",bbstr9).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<rid>",bbstr82).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
                    try{
                    	doRequestCheckStatus(parameter1);
                    }catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrginquiry,"Error in sending request.", Toast.LENGTH_LONG).show();
					}
                }
            });
			return convertView;
		}
	}
    
    /**
     * Loads the customer's transaction history into transbeanlist and attaches a new TransAdapter.
     */
    private void doRequestTrans() throws Exception{
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		new Thread() {
			String res="";
			public void run() {
				try {
					SharedPreferences prefs112 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
					String bbvalimob=prefs112.getString("valimob","");
					String parafinal=new String("https://dmtapi.example/ReCharge/moneyTransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>")
							.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",bbvalimob).replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>",AppUtils.getiIMEI(contfrginquiry));
					try {
						res = CustomHttpClient.executeHttpGet(parafinal);
					} catch (Exception e) {
						res="";
						e.printStackTrace();
					}
					System.out.println("res=="+res);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						res="["+res+"]";
						// The list is cleared before parsing, so an error or an empty reply ends
						// with no rows and the "Data Not Available." toast.
						transbeanlist.clear();
						if (res!=null && res.length()>0) {
							try {
								JSONArray jsonArray=new JSONArray(res);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonobject = jsonArray.getJSONObject(i);
									// Each outer element's Data is itself a JSON array text of
									// transactions, parsed in a second step.
									String Data=jsonobject.getString("Data").trim();
                                    JSONArray jsonArraydt =new JSONArray(Data);
                                    for (int p = 0; p < jsonArraydt.length(); p++) {
                                        JSONObject jsonobjectdt = jsonArraydt.getJSONObject(p);

                                        DMTTransBean commonbean=new DMTTransBean();
                                        
                                        // Each field is read in its own try, so one missing key
                                        // does not drop the row. Missing values fall back to "NA",
                                        // except Id and Amount, which fall back to "0".
                                        try{
                                            String ID=jsonobjectdt.getString("Id").trim();
                                            System.out.println("Id=="+ID);
                                            commonbean.setId(ID);
                                        }catch (Exception e){
                                            System.out.println("error to get id-------------");
                                            commonbean.setId("0");
                                        }
                                        
                                        try{
                                            commonbean.setMobileNo(jsonobjectdt.getString("MobileNo").trim());
                                        }catch (Exception e){
                                            commonbean.setMobileNo("NA");
                                        }
                                        
                                        try{
                                            commonbean.setRecipientId(jsonobjectdt.getString("RecipientId").trim());
                                        }catch (Exception e){
                                            commonbean.setRecipientId("NA");
                                        }
                                        
                                        try{
                                            commonbean.setRecipient_mobile(jsonobjectdt.getString("recipient_mobile").trim());
                                        }catch (Exception e){
                                            commonbean.setRecipient_mobile("NA");
                                        }
                                        
                                        try{
                                            commonbean.setRecipient_name(jsonobjectdt.getString("recipient_name").trim());
                                        }catch (Exception e){
                                            commonbean.setRecipient_name("NA");
                                        }
                                        
                                        try{
                                            commonbean.setAccountno(jsonobjectdt.getString("accountno").trim());
                                        }catch (Exception e){
                                            commonbean.setAccountno("NA");
                                        }
                                        
                                        try{
                                            commonbean.setBankName(jsonobjectdt.getString("bankName").trim());
                                        }catch (Exception e){
                                            commonbean.setBankName("NA");
                                        }
                                        
                                        try{
                                            commonbean.setIfsc(jsonobjectdt.getString("ifsc").trim());
                                        }catch (Exception e){
                                            commonbean.setIfsc("NA");
                                        }
                                        
                                        try{
                                            String Amount=jsonobjectdt.getString("Amount").trim();
                                            System.out.println("Amount=="+Amount);
                                            commonbean.setAmount(Amount);
                                        }catch (Exception e){
                                            System.out.println("error to get amount----------");
                                            commonbean.setAmount("0");
                                        }
                                        
                                        try{
                                            commonbean.setServiceName(jsonobjectdt.getString("ServiceName").trim());
                                        }catch (Exception e){
                                            commonbean.setServiceName("NA");
                                        }
                                        
                                        try{
                                            commonbean.setMDSName(jsonobjectdt.getString("MDSName").trim());
                                        }catch (Exception e){
                                            commonbean.setMDSName("NA");
                                        }
                                        
                                        try{
                                            commonbean.setDistName(jsonobjectdt.getString("DistName").trim());
                                        }catch (Exception e){
                                            commonbean.setDistName("NA");
                                        }
                                        
                                        try{
                                            commonbean.setCreateByUserName(jsonobjectdt.getString("CreateByUserName").trim());
                                        }catch (Exception e){
                                            commonbean.setCreateByUserName("NA");
                                        }
                                        
                                        try{
                                            commonbean.setCreatedDate(jsonobjectdt.getString("CreatedDate").trim());
                                        }catch (Exception e){
                                            commonbean.setCreatedDate("NA");
                                        }
                                        
                                        try{
                                            commonbean.setRechargeId(jsonobjectdt.getString("RechargeId").trim());
                                        }catch (Exception e){
                                            commonbean.setRechargeId("NA");
                                        }
                                        
                                        try{
                                            commonbean.setTransactionId(jsonobjectdt.getString("TransactionId").trim());
                                        }catch (Exception e){
                                            commonbean.setTransactionId("NA");
                                        }
                                        
                                        try{
                                            commonbean.setBankRefrenceNo(jsonobjectdt.getString("BankRefrenceNo").trim());
                                        }catch (Exception e){
                                            commonbean.setBankRefrenceNo("NA");
                                        }
                                        
                                        try{
                                            commonbean.setTransactionStatus(jsonobjectdt.getString("TransactionStatus").trim());
                                        }catch (Exception e){
                                            commonbean.setTransactionStatus("NA");
                                        }
                                        
                                        transbeanlist.add(commonbean);
                                    }
								}
							}catch(Exception e){
								transbeanlist.clear();
							}
						}

						// Zero rows, from an empty history or a failed load, show "Data Not
						// Available.". The empty adapter is still attached.
						if (transbeanlist.size()<=0) {
							Toast.makeText(contfrginquiry, "Data Not Available.", Toast.LENGTH_LONG).show();
						}
						adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
						lvtranslist.setAdapter(adaptertrans);
						adaptertrans.notifyDataSetChanged();
					}
				}
			};
		}.start();
	}
    
    /**
     * Sends the refund request with the entered OTP and shows the last element's Message as a
     * toast. If the reply cannot be parsed, the wrapped raw reply is shown.
     */
    private void doRequestRefund(final String parameter1) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res="";
            public void run() {

                try {
                	res = CustomHttpClient.executeHttpGet(parameter1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                grpmessageHandler2.sendMessage(m);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        res="["+res+"]";
                        if (res!=null && res.length()>0) {
                            String Message="";
                            try {
                                JSONArray jsonArray=new JSONArray(res);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    Message=jsonobject.getString("Message").trim();
                                }
                                Toast.makeText(contfrginquiry, Message, Toast.LENGTH_LONG).show();
                            }catch(Exception e){
                                Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }
    
    /**
     * Sends a status check. With an outer Status of "True" the info dialog shows the Message
     * inside Data. Otherwise it shows the outer Message, or the wrapped raw reply if parsing
     * fails.
     */
    private void doRequestCheckStatus(final String parameter1) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res="";
            public void run() {

                try {
                	res = CustomHttpClient.executeHttpGet(parameter1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                grpmessageHandler2.sendMessage(m);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        res="["+res+"]";
                        if (res!=null && res.length()>0) {
                            try {
                                JSONArray jsonArray=new JSONArray(res);
                                String Status="",Message="",Data="";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    Status=jsonobject.getString("Status").trim();
                                    Message=jsonobject.getString("Message").trim();
                                    Data=jsonobject.getString("Data").trim();
                                }
                                if (Status.equalsIgnoreCase("True")) {
                                    try {
                                        String newdata="["+Data+"]";
                                        JSONArray jsonArray2=new JSONArray(newdata);
                                        String dmsg="";
	                                    for (int i = 0; i < jsonArray2.length(); i++) {
	                                        JSONObject jsonobject = jsonArray2.getJSONObject(i);
	                                        dmsg=jsonobject.getString("Message").trim();										
		                                }
		                                // dmsg keeps the last inner element's Message. An inner
		                                // object without one throws and shows an error toast
		                                // instead of the dialog.
		                                getInfoDialog(dmsg);
                                    }catch(Exception e){
                                    	Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                	getInfoDialog(Message);
                                }
                            }catch(Exception e){
                            	// An unparsable reply is shown as-is in the info dialog, wrapping
                            	// brackets included. An empty reply shows "[]".
                            	getInfoDialog(res);
                            }
                        }else{
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

}
