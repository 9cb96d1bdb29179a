/*
 * Runs a FASTag bill-payment screen. The user picks a bank from a spinner or a searchable dialog
 * and enters a vehicle or account number, can fetch the customer's name and bill amount, and then
 * submits a payment after a confirmation dialog. Network calls run off the UI thread, either on
 * one-off Threads whose Handlers post results back to the UI thread or through the DownloadBal
 * AsyncTask that fills the balance label. menuItemsoperatorHome is the shared index space: spinner
 * positions, search-dialog picks, the position-0 checks and the outgoing message all read it.
 * onCreate loads the user's mobile number and PIN from default SharedPreferences into AppUtils
 * before showBalance or any request uses them, and the balance is fetched again after every
 * submitted payment.
 */
package com.talrino.mobilerecharge.paysprint;

import static android.Manifest.permission.READ_CONTACTS;

import android.annotation.SuppressLint;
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

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomAdapter;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityFastagActivityBBPS extends Activity { 

	/**
	 * Written by DownloadBal.onPostExecute from the server reply; the proceed handler parses this
	 * text as a number for its insufficient-balance check.
	 */
	private TextView textuserbalance;
	/**
	 * rechedtmobile holds the vehicle or account number. rechedtname and rechedtamount are filled
	 * by the bill fetch but stay editable before proceeding.
	 */
	private EditText rechedtmobile, rechedtamount, rechedtname;
	private Spinner rechspinoperator;
	private Button rechbtnproceed, rechbtnproceedcancel, utbtncustinfo;
	private ImageView imageViewback;
	private Button rechbtnphbookcust;
	/**
	 * Must hold exactly 10 characters to proceed; it becomes the last dash-separated part of the
	 * account field in the request message, and onActivityResult can fill it from a picked
	 * contact.
	 */
	private EditText rechedtmobilecust;
	
	//Post Paid Link
	private final String[] postpaidProviderArray = new String[]{
            "Select Bank...","HDFCBank-Fastag","BankOfBaroda-Fastag","CanaraBank-Fastag","ICICIBank-Fastag","IDBIBank-Fastag","IndusladBank-Fastag","EquitasBank-Fastag","KotakMahindraBank-Fastag","IDFCFIRSTBank-Fastag","IndianHighwaysManagementCompanyLtd-Fastag","PaulMerchants-Fastag","Paytm-Fastag","FedralBank-Fastag","AirtelPaymentBank-Fastag","CityUnionBank-Fastag","KVBBank-Fastag","PunjabNationalBank-Fastag","SouthIndianBank-Fastag","SBI-Fastag","AxisBank-Fastag"
    };
	
	/**
	 * Paired with postpaidProviderArray by index, so the two arrays must keep the same length and
	 * order; entry 0 goes with the "Select Bank..." placeholder row.
	 */
	private final Integer[] postpaidProviderArrayImages = new Integer[]{
            R.drawable.selectopt, R.drawable.fthdfc, R.drawable.ftbob, R.drawable.fcanara, R.drawable.fticici, R.drawable.fidbi, R.drawable.ftindusind, R.drawable.ftequitas, R.drawable.ftkotak, R.drawable.ftidfc, R.drawable.ftindusind, R.drawable.fpaulmerch, R.drawable.ftpaytm, R.drawable.ftfedral, R.drawable.ftairtel, R.drawable.ftcityunion, R.drawable.ftkvb, R.drawable.ftpunjab, R.drawable.ftsouthib, R.drawable.ftsbi, R.drawable.ftaxis
    };
	//Post Paid Link

	private String[] menuItemsoperatorHome={};
	/**
	 * Assigned in onCreate; every handler maps a spinner position to a provider label through
	 * menuItemsoperatorHome, so it must stay aligned with the spinner's adapter.
	 */
	private Integer[] mThumbIdsfinaloperator = {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilityfastagbbps_screen);
		
		textuserbalance = (TextView) findViewById(R.id.textuserbalance);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechedtname = (EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
		Button rechbtnhghtariff = (Button) findViewById(R.id.rechbtnhghtariff);
		utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback= (ImageView)findViewById(R.id.imageViewback);
		rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);
		
		// These two static AppUtils values feed the balance URL, the PIN at the end of each
		// request message and the sender number in doRequest, so they must be set before
		// showBalance runs at the end of onCreate.
		SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(UtilityFastagActivityBBPS.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=pref1.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=pref1.getString("pin", "");

		//  Post Paid Link
	    menuItemsoperatorHome = postpaidProviderArray;
	    mThumbIdsfinaloperator = postpaidProviderArrayImages;

       // The array is passed through AppUtils.arrayToString and split on commas; the spinner, the
       // search dialog and the request builder all index the resulting array, not the original.
       String str=AppUtils.arrayToString(menuItemsoperatorHome);
       menuItemsoperatorHome=str.split(",");

	   // Spinner row i shows label i with image i from the paired arrays; position 0 stays the
	   // placeholder that the validation checks reject.
	   CustomAdapter adapters =new CustomAdapter(UtilityFastagActivityBBPS.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
	   rechspinoperator.setAdapter(adapters);
	   adapters.notifyDataSetChanged();
	   //  Post Paid Link
	   rechspinoperator.setSelection(0);
		
		// Opens a full-screen search dialog over the provider labels; tapping a row there selects
		// the matching spinner entry and closes the dialog.
		rechbtnhghtariff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog viewDialog = new Dialog(UtilityFastagActivityBBPS.this);
				viewDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout1 = inflater1.inflate(R.layout.contactsearchrecharge,
						null);
				
				viewDialog.setContentView(layout1);
				viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				try{
					viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}catch(Exception e){}
				viewDialog.show();

				final ListView lv = (ListView) layout1.findViewById(R.id.ListView01);
				EditText   edt    = (EditText) layout1.findViewById(R.id.EditText01);   

			  //  Post Paid Link
				final operatorAdapter1 adapter = new operatorAdapter1(UtilityFastagActivityBBPS.this, menuItemsoperatorHome, menuItemsoperatorHome,viewDialog); 
				// Both adapter lists start as the full label array. The second stays fixed as the
				// source the filter searches, while the first is replaced by each filter result.
				lv.setAdapter(adapter);
				lv.setTextFilterEnabled(true);  
				adapter.notifyDataSetChanged();
			  //  Post Paid Link
				edt.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
						// Each keystroke re-runs RecordFilter with the whole field text, so
						// deleting characters widens the list again.
						adapter.getFilter().filter(s);
					}
					@Override
					public void afterTextChanged(Editable s) { }
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
				});
			}
		});

		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = rechedtmobile.getText().toString().trim();
				int operpos = rechspinoperator.getSelectedItemPosition();
				final String oper = menuItemsoperatorHome[operpos];
				// Six characters or fewer are rejected, so at least seven are required. The
				// operator check follows because position 0 is the placeholder label.
				if(!(mobile.length()>6)){
					Toast.makeText(UtilityFastagActivityBBPS.this, "Invalid Vehicle Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(operpos==0){
					Toast.makeText(UtilityFastagActivityBBPS.this, "Please Select Operator.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// The placeholders are replaced one by one. The operator label and account number
				// are URL-encoded first so spaces or symbols cannot break the query string.
				String url = "https://billing-service.example/ReCharge/bbpspaysprint.asmx/FastagBillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>";
				url = url.replaceAll("<optr>", URLEncoder.encode(oper));
				url = url.replaceAll("<accno>", URLEncoder.encode(mobile));
				url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityFastagActivityBBPS.this));

				final ProgressDialog p = ProgressDialog.show(UtilityFastagActivityBBPS.this,
						"Sending Request!!!", "Please Wait...");
				final String RequestUrl=url;
				// The Handler is a field initialised while this Thread object is built on the UI
				// thread, so handleMessage runs on the UI thread and may touch views and dismiss
				// the progress dialog.
				final Thread checkUpdate = new Thread()
				{		
					@Override
					public void run() 
					{
						try
						{
							// what is set before the network call, so the handler receives 2 even
							// when the call throws. In that case resp is reset to empty and the
							// "not available" toast is shown.
							resultMessage.what = 2;
							resp = CustomHttpClient.executeHttpGet(RequestUrl);
							System.out.println("oper=="+resp);

							Bundle messageData = new Bundle();
							messageData.putString("text","");
							resultMessage.setData(messageData);
						}catch (Exception e) {
							Bundle messageData = new Bundle();
							messageData.putString("text","");
							resultMessage.setData(messageData);
							e.printStackTrace();
							resp="";
						}    
						resultHandler.sendMessage(resultMessage);
					}
					String 	resp="";
					Message resultMessage=Message.obtain();
					private Handler resultHandler = new Handler() 
					{
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what ==2) 
							{
								p.dismiss();
								// An empty reply, including one caused by a failed request, shows
								// a toast instead of a dialog.
								if(!resp.equalsIgnoreCase("")){
									try{
										String status="",message="",custname="",dateee="",amountt="";
										// Wrapping the reply in brackets lets a single JSON object
										// be read as a one-element array; a reply that already is
										// an array would become nested and fail parsing, which
										// shows the toast.
										resp = "[" + resp + "]";
										JSONArray jsonrootcust = new JSONArray(resp);
										for (int i = 0; i < jsonrootcust.length(); i++) {
											JSONObject obj = jsonrootcust.getJSONObject(i);
											try{
												status = obj.getString("status").trim();
											}catch(Exception e){
												status="";
											}
											try{
												message = obj.getString("message").trim();
											}catch(Exception e){
												message="";
											}
											// Only a status of "true" (any case) reads name,
											// amount and due date. Otherwise all three are
											// blanked, but the server message is still shown.
											if(status.equalsIgnoreCase("true")){
												try{
													custname = obj.getString("name").trim();
												}catch(Exception e){
													custname="";
												}
												try{
													amountt = obj.getString("amount").trim();
												}catch(Exception e){
													amountt="";
												}
												try{
													dateee = obj.getString("duedate").trim();
												}catch(Exception e){
													dateee="";
												}
											}else{
												custname="";
												amountt="";
												dateee="";
											}
											/**
											 * Get Customer INFO Dialog
											 */
											final Dialog infodialog = new Dialog(UtilityFastagActivityBBPS.this);
											Window window = infodialog.getWindow();
											infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											infodialog.setContentView(R.layout.dthcustinfodialog);
											infodialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
											try{
												infodialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												infodialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
											}catch(Exception e){}
											infodialog.setCancelable(true); 
											TextView textcustinfottl = (TextView) infodialog.findViewById(R.id.textcustinfottl);
											TextView textdthoperator = (TextView) infodialog.findViewById(R.id.textdthoperator);
											TextView textdthcustname = (TextView) infodialog.findViewById(R.id.textdthcustname);
											TextView textdthstatus = (TextView) infodialog.findViewById(R.id.textdthstatus);
											TextView textdthmonthrech = (TextView) infodialog.findViewById(R.id.textdthmonthrech);
											TextView textdthbalance = (TextView) infodialog.findViewById(R.id.textdthbalance);
											TextView textdthplan = (TextView) infodialog.findViewById(R.id.textdthplan);
											TextView textdthnextrech = (TextView) infodialog.findViewById(R.id.textdthnextrech);
											Button textdthcustclose = (Button) infodialog.findViewById(R.id.textdthcustclose);
											
											textcustinfottl.setText("Customer Info");
											textdthoperator.setText(mobile+" - "+oper);
											textdthcustname.setText("Name : "+custname);
											// The display text drops non-breaking spaces and
											// commas but keeps any "Rs." prefix, unlike the value
											// put into the amount field below.
											textdthmonthrech.setText("Bill Amount : "+amountt.replace("\u00a0", "").replace(",", ""));
											textdthbalance.setText("");
											textdthplan.setText("");
											textdthstatus.setText("Date : "+dateee);
											textdthnextrech.setText("Rmk : "+message);

											// These fields are overwritten even when the status
											// was not true, so a failed fetch clears any name and
											// amount typed earlier.
											rechedtname.setText(""+custname.trim());
											// Example: "Rs. 1,250.00" loses its comma, then "Rs.",
											// giving " 1250.00", which trim turns into "1250.00".
											rechedtamount.setText(""+amountt.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());

											textdthcustclose.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													infodialog.dismiss();
												}
											});
											infodialog.show();

											/**
											 * Get Customer INFO Dialog
											 */
										}//FOR LOOP
									}catch(Exception e){
										e.printStackTrace();
										Toast.makeText(UtilityFastagActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();	
									}
								}else{
									Toast.makeText(UtilityFastagActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
								}
							}
						}
					};
				};
				// The click returns at once; the result arrives later through resultHandler.
				checkUpdate.start();

			}
		});
		
		// Caps the amount at 8 characters, decimal point included.
		rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		
		rechbtnphbookcust.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With READ_CONTACTS granted, it opens a phone-number picker whose result comes
				// back in onActivityResult under request code 5.
				if(TedPermissionUtil.isGranted(READ_CONTACTS)) {
					System.out.println("alll granted==============");
					Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
					i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); 
					startActivityForResult(i, 5);
				} else {
					System.out.println("notttt granted==============");
					// permissionlistener only logs the outcome, so after granting the user must
					// tap the button again to open the picker.
					TedPermission.create().setPermissionListener(permissionlistener)
							.setPermissions(READ_CONTACTS)
							.check();
				}
			}
		}); 
		
		rechbtnproceed.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				String mobile = rechedtmobile.getText().toString().trim();
				String amount = rechedtamount.getText().toString().trim();
				String rechno = rechedtmobilecust.getText().toString().trim();
				String custname = rechedtname.getText().toString().trim();
				int operpos = rechspinoperator.getSelectedItemPosition();
				// Checks run in this order and stop at the first failure: operator, amount
				// present, contact number exactly 10 characters, consumer name present.
				if (operpos==0) {
					Toast.makeText(UtilityFastagActivityBBPS.this, "Invalid Operator.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (!(amount.length() > 0  )) {
						Toast.makeText(UtilityFastagActivityBBPS.this, "Invalid Amount.",
								Toast.LENGTH_LONG).show();
						return;
				}
				if (!(rechno.length() ==10  )) {
					Toast.makeText(UtilityFastagActivityBBPS.this, "Invalid Whatsapp Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (!(custname.length() > 0))
				{
					Toast.makeText(UtilityFastagActivityBBPS.this, "Invalid Consumer Name.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// If either the amount or the balance text fails to parse, for example before the
				// balance has loaded, the exception is swallowed and the check is skipped.
				try {
					double hhhf = Double.parseDouble(amount);
					double bal = Double.parseDouble(textuserbalance.getText().toString().trim());
					if(bal<hhhf){
						Toast.makeText(UtilityFastagActivityBBPS.this, "Insufficient Balance. Recharge Amount is more than Balance.",
								Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e1) {}
				// Example with operator "SBI-Fastag", account "AB12CD3456", name "Test User",
				// contact "9000000000" and amount "500": "BP SBI-Fastag
				// AB12CD3456-NA-NA-Test_User-9000000000 500 " followed by the PIN. Spaces in the
				// name become underscores so the space-separated fields stay intact.
				String messageBuilder = "BP " + menuItemsoperatorHome[operpos] + " " + mobile + "-NA-NA-"+custname.replace(" ", "_")+"-"+rechno+" " + amount + " "
						+ AppUtils.RECHARGE_REQUEST_PIN;
				// The form is cleared before the confirmation dialog opens, so cancelling that
				// dialog leaves an empty form.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);
				subscriptionPack(messageBuilder);
			}

		});
		
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);
			}
		});
		
		imageViewback.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
	
				// Finishes this screen and opens UtilityMenuActivityBBPS, the same route as
				// onBackPressed.
				finish();
				Intent intent = new Intent(UtilityFastagActivityBBPS.this, UtilityMenuActivityBBPS.class);
				startActivity(intent);
			}
		});
		showBalance();
	}

	private void showBalance(){
		// Fills the mobile number, PIN and getiIMEI value into the balance query; the single URL
		// is handed to DownloadBal as its only parameter.
		String[] params = { new String("https://billing-service.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll(
						"<imei>", AppUtils.getiIMEI(UtilityFastagActivityBBPS.this)) };
		new DownloadBal().execute(params);
	}	

	/**
	 * Shows a non-cancelable confirmation of the request message and sends it only when CONFIRM is
	 * tapped.
	 */
	private void subscriptionPack(final String message) {
		final Dialog dialog = new Dialog(UtilityFastagActivityBBPS.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		TextView txt = (TextView) dialog.findViewById(R.id.textViewtitle1);
		txt.setText("Confirm Details");
		// Mask the PIN in the displayed message
		String pinno = "";
		// Builds a run of asterisks as long as the PIN, e.g. four for a four-digit PIN;
		// AppUtils.maskTrailingPin receives it together with the message.
		for(int i=0; i<AppUtils.RECHARGE_REQUEST_PIN.length(); i++){
			pinno = pinno + "*";
		}
		String msg = AppUtils.maskTrailingPin(message, pinno);
		TextView tv = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tv.setText(msg);
		
		dialog.setCancelable(false);
		final Button ok = (Button) dialog.findViewById(R.id.BTN_OK1);
		
			ok.setText("CONFIRM");

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// The unmasked message is sent. A synchronous exception here is shown as a
					// toast, and the dialog is dismissed either way.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityFastagActivityBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		cancel.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void doRequest(String to, String msg) throws Exception {

		final String msg2 = msg;
		final String toClone = to;
		final ProgressDialog p = ProgressDialog.show(UtilityFastagActivityBBPS.this, "Sending Request!!!",
				"Please Wait...");
		// Sends the message on a worker thread; its Handler is created during construction on the
		// UI thread, so the reply is shown there.
		final Thread checkUpdate = new Thread()
		{		
			@Override
			public void run() 
			{
				try{
					String url = new String("https://billing-service.example/ReCharge/APIs.aspx?");
					// Only the message is URL-encoded; the sender number and getiIMEI value are
					// inserted as they are.
					url+= new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(msg2));
					url = url.replaceAll("<mobile_number>", toClone);
					url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityFastagActivityBBPS.this));
					url+="&Balance=DMR";

					res = CustomHttpClient.executeHttpGet(url);
				}catch (Exception e) 
				{
					e.printStackTrace();
					// A failed call is turned into a readable error text so the result dialog
					// still appears.
					res = "Error in sending request.";
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle d = new Bundle();
				d.putString("text","done");
				m.setData(d);
				resultHandler.sendMessage(m);
			}
			String res="";
			private Handler resultHandler = new Handler() 
			{

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.what ==2) 
					{
						p.dismiss();
						// Each "</br>" in the server reply becomes a dashed separator line,
						// because the dialog's TextView shows plain text.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						// The balance is fetched again after every attempt, whether it succeeded
						// or failed.
						showBalance();
					}
				}
			};
		};
		checkUpdate.start();

	}

	/**
	 * Shows the server reply; OK and Cancel both simply dismiss the dialog.
	 */
	private void getInfoDialog(String msg){
		final Dialog dialog = new Dialog(UtilityFastagActivityBBPS.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		TextView txt = (TextView) dialog.findViewById(R.id.textViewtitle1);
		txt.setText("Utility Bill Payment");
		TextView tv = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tv.setText(msg);
		// A scrolling movement method lets long replies scroll inside the wrapped-height dialog.
		tv.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button ok = (Button) dialog.findViewById(R.id.BTN_OK1);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Fetches the balance in the background and writes it to textuserbalance on the UI thread.
	 */
	public class DownloadBal extends AsyncTask<String,Void,String>{
		@Override
		protected String doInBackground(String... params) {
			String msg="";
			// With several URLs only the last reply is returned; a failed call resets msg to
			// empty, so nothing is shown.
			for (String url : params) {
				try{
					String resp = CustomHttpClient.executeHttpGet(url);
					msg = resp.toString();
					System.out.println("bal="+resp);
				}catch(Exception e){
					e.printStackTrace();
					msg="";
				}
			}
			return msg;
		}
		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(String msgg) {
			if(!(msgg==null || msgg.equals(""))){
				// Wraps the reply in brackets as the bill fetch does; any parse failure is
				// swallowed and the label keeps its old text.
				msgg = "[" + msgg + "]";
				try{
					JSONArray jsonroot = new JSONArray(msgg);
					String status="",data="",balance="";

					for (int i = 0; i < jsonroot.length(); i++) {
						JSONObject obj = jsonroot.getJSONObject(i);
						status = obj.getString("Status").trim();
						data = obj.getString("Data").trim();
					}
					// "Data" is itself a JSON object string, so it is wrapped and parsed a second
					// time; with several objects the last "Balance" wins.
					if(status.equalsIgnoreCase("True")){
						data = "[" + data + "]";
						jsonroot = new JSONArray(data);
						for (int i = 0; i < jsonroot.length(); i++) {
							JSONObject obj = jsonroot.getJSONObject(i);
							balance = obj.getString("Balance").trim();							
						}
						textuserbalance.setText(""+balance);
						
					}
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Back returns to UtilityMenuActivityBBPS by finishing this screen and starting the menu.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		Intent i = new Intent(UtilityFastagActivityBBPS.this,UtilityMenuActivityBBPS.class);
		startActivity(i);
	}

	/**
	 * Both callbacks only log; neither opens the contact picker.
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
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only a successful result with request code 5 is handled; any exception, such as a null
		// data Intent, is printed and ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (reqCode == 5)
			{
				try {
					Uri contactData = data.getData();
					// Asks only for the phone-number column of the picked row, and reads just the
					// first row returned.
					Cursor c =  getContentResolver().query(contactData, new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
					if (c != null && c.moveToNext()) {
						String phone1 = c.getString(0).trim();
						System.out.println("phone1=" + phone1);
						// Every non-digit is removed. Example: "+1 (234) 567-8901" becomes
						// "12345678901".
						String phone2 = phone1.replaceAll("[\\D]", "").trim();
						System.out.println("phone2=" + phone2);
						// Numbers with fewer than 10 digits leave the field unchanged.
						if (phone2.length() >= 10) {
							// Keep only the last 10 digits
							if (phone2.length() > 10) {
								// Keeps the last 10 digits, so "12345678901" becomes "2345678901".
								phone2 = phone2.substring(phone2.length() - 10);
							}
							rechedtmobilecust.setText("" + phone2);
						} else {
							System.out.println("else phone1 length small");
						}
					}
					if (c != null) {
						c.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// operator SPINNER
	public class operatorAdapter1 extends BaseAdapter{

		private LayoutInflater inflater;
		private Context	context;
		private List<String> list;  
		private List<String> orig;
		private Dialog viewDialog;

		/**
		 * Backs the search dialog's list; viewDialog is kept so a tap on a row can close it.
		 */
		public operatorAdapter1( Context context, String[] listwali, String[] listt,Dialog viewDialog) {
			this.context	= context;
			list   			= Arrays.asList(listwali);
			orig   			= Arrays.asList(listt);
			this.viewDialog = viewDialog;
			inflater 	    = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position rather than the label; nothing in the dialog calls this.
			return arg0;
		}


		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if(convertView==null){
				convertView   = inflater.inflate(R.layout.spinnertitle, parent,false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions refer to the current filtered list, which can differ from the spinner's
			// order.
			final String txt = list.get(position);
			holder.row00.setText(txt);

			holder.row00.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String txtt = list.get(position);
					// Finds the tapped label in the full array (ignoring case) and selects that
					// index in the spinner. For example, after filtering to "sbi" the SBI row is
					// at position 0 here but much further down in the spinner.
					for(int ii=0; ii<menuItemsoperatorHome.length; ii++){
						if(menuItemsoperatorHome[ii].equalsIgnoreCase(txtt)){
							viewDialog.dismiss();
							rechspinoperator.setSelection(ii);
						}
					}
				}
			});
			return convertView;
		}
		Filter fRecords;
		/**
		 * Created once on first use, so all keystrokes share one filter.
		 */
		public Filter getFilter() {
			if(fRecords==null)
			{
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter {
			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);
				// Matches are case-insensitive substrings against orig, kept in their original
				// order; an empty or null constraint restores the full list.
				if (constraint != null && constraint.length() != 0) {
					List<String> filterList = new ArrayList<String>();
					for (int i = 0; i < orig.size(); i++) {
						if ((orig.get(i).toUpperCase()).contains(constraint.toString().toUpperCase())) {
							filterList.add(orig.get(i));
						}
					}
					results.values = filterList;
					results.count = filterList.size();
				}else{
					System.out.println("---------No need for filter--------");
					results.values = orig;
					results.count = orig.size();
				}
				return results;
			}

			@SuppressLint("DefaultLocale")
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Both branches do the same thing, so an empty result shows an empty list rather
				// than keeping the previous rows.
				if (results.count == 0){
					System.out.println("if results.count == 0");
					list = (List<String>) results.values;
					notifyDataSetChanged();
				}else {
					System.out.println("else results.count == 0");
					list = (List<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}

		public class ViewHolder{ 
			public TextView  row00;
		}


	}
	// operator SPINNER

}
