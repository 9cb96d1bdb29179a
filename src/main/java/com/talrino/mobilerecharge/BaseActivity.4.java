package com.talrino.mobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity whose full-screen dialog collects a new account's details and access rights, validates
 * them, posts them from a worker thread and shows the server's reply with getInfoDialog.
 */
public class BaseActivity extends Activity implements View.OnClickListener 
{
	private Button btnAdd, btnCancel;
	
	/**
	 * Holds the most recently built form dialog; the cancel button dismisses whichever dialog this
	 * points to at the time.
	 */
	public Dialog viewDialogMasterDist;
	
	/**
	 * Shown when a valid form is submitted and dismissed on the UI thread once the request's
	 * message is handled, whether it succeeded or failed.
	 */
	private ProgressDialog progressDialog13;
	
	/**
	 * Finishes this activity before starting the statements screen; the slide animation has to be
	 * set right after startActivity to apply to that transition.
	 */
	private void FOSstaments()
	{
		finish();

		startActivity(new Intent(BaseActivity.this, FOSstatementsActivity.class));
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	
	}

	/**
	 * Each call builds a fresh dialog and rebinds all the view fields to its widgets, so the
	 * fields always refer to the latest form.
	 */
	private void masterDistributorForm(int lefttorightlm, String dmtonedt, String tabseldttt)
	{
		viewDialogMasterDist = new Dialog(this);
		viewDialogMasterDist.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Must run before setContentView, which is why the layout is inflated only after the
		// window feature is requested.
		viewDialogMasterDist.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate(R.layout.activity_master_distributor_form,null);
	    viewDialogMasterDist.setContentView(layout);
	    // Set after setContentView so the dialog fills the screen instead of wrapping its content.
	    viewDialogMasterDist.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	    viewDialogMasterDist.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	    viewDialogMasterDist.show();
	    
	    edtUsername = (EditText) viewDialogMasterDist.findViewById(R.id.edtUsername);
	    edtFirstname = (EditText) viewDialogMasterDist.findViewById(R.id.edtFirstname);
	    edtLastname = (EditText) viewDialogMasterDist.findViewById(R.id.edtLastname);
	    edtMobileno = (EditText) viewDialogMasterDist.findViewById(R.id.edtMobileno);
	    edtEmailID = (EditText) viewDialogMasterDist.findViewById(R.id.edtEmailID);
	    edtmasteraddress = (EditText) viewDialogMasterDist.findViewById(R.id.edtmasteraddress);
	    
	    chbSms = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbSms);
	    chbGprsWeb = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbGprsWeb);
	    chbGprsApp = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbGprsApp);
	    chkbxWebAccess = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxWebAccess);
	    
	    chkbxPayTransfer = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxPayTransfer);
	    chkbxPayRevert = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxPayRevert);
	    chkbxGtalk = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxGtalk);
	    chkbxSmsSend = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxSmsSend);
	    chkbxRechargeRight = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxRechargeRight);
	    
	    chkbxdmrtransfer = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxdmrtransfer);
	    chkbxdmrrevert = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxdmrrevert);
	    
	    spinCountry = (Spinner) viewDialogMasterDist.findViewById(R.id.spinCountry);
	    spinState = (Spinner) viewDialogMasterDist.findViewById(R.id.spinState);
	    spinCity = (Spinner) viewDialogMasterDist.findViewById(R.id.spinCity);
	    
	    btnAdd = (Button) viewDialogMasterDist.findViewById(R.id.btnAdd);
	    btnCancel = (Button) viewDialogMasterDist.findViewById(R.id.btnCancel);
	    
	    // The state list comes from a fixed resource and does not depend on the country chosen.
	    ArrayAdapter<CharSequence> adapcntry = ArrayAdapter.createFromResource(BaseActivity.this,R.array.country, android.R.layout.simple_spinner_item);  
	    spinCountry.setAdapter(adapcntry);
	    ArrayAdapter<CharSequence> adapstate = ArrayAdapter.createFromResource(BaseActivity.this,R.array.state_list, android.R.layout.simple_spinner_item);  
	    spinState.setAdapter(adapstate);
	    
	    // Fills the city list with the cities of the selected state
	    spinState.setOnItemSelectedListener(
				 new AdapterView.OnItemSelectedListener() 
				 {
					 // Positions 0 to 34 map one to one onto the entries of R.array.state_list, so
					 // that array's order must match these branches; for example, position 9 loads
					 // city_delhi. A position above 34 leaves the previous city list in place. A
					 // spinner reports its first selection at layout, so the city list starts out
					 // as the one for position 0.
					 public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3)
					 {
						 parent.getItemAtPosition(pos);
						 if(pos==0)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_ani, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==1)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_ap, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==2)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_asam, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==3)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_arunachal, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==4)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_bihar, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==5)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==6)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_chatisgadh, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==7)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_dadra_haveli, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==8)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_diu_daman, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==9)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_delhi, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==10)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_goa, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==11)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_gujarat, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==12)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_hariyana, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==13)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_hp, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==14)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_jk, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==15)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_jahrkhand, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==16)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_karnataka, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==17)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_karela, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==18)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_lakshdweep, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==19)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_mp, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==20)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_maharastra, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==21)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_manipur, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==22)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_meghalaya, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==23)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_mizoram, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==24)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_nagaland, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==25)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_orissa, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==26)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_punjab, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==27)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_pondichery, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==28)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_raj, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==29)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_sikkim, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==30)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_tamilnadu, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==31)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_tripura, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==32)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_uttranchal, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==33)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_up, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==34)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_wb, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
					 }
				 	
				 	public void onNothingSelected(AdapterView<?> arg0)
				 	{
				 		
				 	}
	      });
	    
	    // Validates the fields, then sends the request on a worker thread so the network call
	    // stays off the UI thread.
	    btnAdd.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				String Username=edtUsername.getText().toString().trim();
				String Firstname=edtFirstname.getText().toString().trim();
				String Lastname=edtLastname.getText().toString().trim();
				String Mobileno=edtMobileno.getText().toString().trim();  
				String Email=edtEmailID.getText().toString().trim();
				String Address=edtmasteraddress.getText().toString().trim();
				
				
				// Checks run in field order and stop at the first failure with one toast. Lengths
				// are counted after trim: username, first name, last name and email need at least
				// 2 characters, the mobile number exactly 10, the address at least 4. Only the
				// length of the mobile number is checked, not which characters it holds.
				if(Username.length()<=1)
    			{
    				Toast.makeText(BaseActivity.this,"Invalid Username", Toast.LENGTH_SHORT).show();
    				return;
    			}
				 else if(Firstname.length()<=1)
	    			{
	    				Toast.makeText(BaseActivity.this,"Invalid Firstname", Toast.LENGTH_SHORT).show();
	    				return;
	    			}
				 else if(Lastname.length()<=1)
					{
					 Toast.makeText(BaseActivity.this,"Invalid Lastname", Toast.LENGTH_SHORT).show();
					 return;
					}
	    		else if(Mobileno.length() != 10)
				{
				 	Toast.makeText(BaseActivity.this,"Invalid Mobileno", Toast.LENGTH_SHORT).show();
				 	return;
				}
				else if(Email.length()<=1)
    			{
					Toast.makeText(BaseActivity.this,"Invalid Email", Toast.LENGTH_SHORT).show();
					return;
			   }
				else if(Address.length()<=3)
    			{
					Toast.makeText(BaseActivity.this,"Invalid Address", Toast.LENGTH_SHORT).show();
					return;
			   }
				
				
				
				// Every checkbox is sent as the literal string "true" or "false", never empty.
				String selectedsmsstr="";
				String selectedgprswbstr="";
				String selectedgprsappstr="";
				String selectedwebasstr="";
				String selectedpaytrnsfrstr="";
				String selectedpayrevertstr="";
				String selectedgtalkstr="";
				String selectedsmssendstr="";
				String selectedrchrgrgthstr="";
				String selecteddmrtrfrstr="";
				String selecteddmrrevertstr="";
				
				if (chbSms.isChecked())
				{
					selectedsmsstr="true";
				}
					else
				{
					selectedsmsstr="false";
				}
				
				if (chbGprsWeb.isChecked())
				{
					selectedgprswbstr="true";
				}
					else
				{
					selectedgprswbstr="false";
				}
				
				if (chbGprsApp.isChecked())
				{
					selectedgprsappstr="true";
				}
					else
				{
					selectedgprsappstr="false";
				}
				
				if (chkbxWebAccess.isChecked())
				{
					selectedwebasstr="true";
				}
					else
				{
					selectedwebasstr="false";
				}
				
				if (chkbxPayTransfer.isChecked())
				{
					selectedpaytrnsfrstr="true";
				}
					else
				{
					selectedpaytrnsfrstr="false";
				}
				
				if (chkbxPayRevert.isChecked())
				{
					selectedpayrevertstr="true";
				}
					else
				{
					selectedpayrevertstr="false";
				}
				
				if (chkbxGtalk.isChecked())
				{
					selectedgtalkstr="true";
				}
					else
				{
					selectedgtalkstr="false";
				}
				
				if (chkbxSmsSend.isChecked())
				{
					selectedsmssendstr="true";
				}
					else
				{
					selectedsmssendstr="false";
				}
				
				if (chkbxRechargeRight.isChecked())
				{
					selectedrchrgrgthstr="true";
				}
					else
				{
					selectedrchrgrgthstr="false";
				}
			
				
				if (chkbxdmrtransfer.isChecked())
				{
					selecteddmrtrfrstr="true";
				}
					else
				{
					selecteddmrtrfrstr="false";
				}
				
				if (chkbxdmrrevert.isChecked())
				{
					selecteddmrrevertstr="true";
				}
					else
				{
					selecteddmrrevertstr="false";
				}
				
				// Read on the UI thread before the worker starts, because widgets must not be
				// touched from the worker. This relies on spinCity having an adapter, which it
				// gets once the state spinner reports its first selection.
				final String posCity = spinCity.getSelectedItem().toString();
				System.out.println("selected city is----> "+posCity);
				
				progressDialog13.show();
				
				// These copies are assigned only once, so the anonymous thread can capture them.
				// The selected...str variables are assigned twice and cannot be captured.
				String selectedsmsbb = selectedsmsstr;
				String selectedgprswebbb = selectedgprswbstr;
				String selectedgprsappbb = selectedgprsappstr;
				String selectedwebaccessbb = selectedwebasstr;
				String selectedpaytrfrbb = selectedpaytrnsfrstr;
				String selectedpayrevrtbb = selectedpayrevertstr;
				String selectedgtalkbb = selectedgtalkstr;
				String selectedsmssendbb = selectedsmssendstr;
				String selectedrechargebb = selectedrchrgrgthstr;
				String selecteddmrtrfrbb = selecteddmrtrfrstr;
				String selecteddmrrevertbb = selecteddmrrevertstr;
				
				// The handler is a field initializer, so it is created while the thread object is
				// built inside onClick on the UI thread. It is bound to the main looper, and
				// handleMessage can safely show dialogs. Creating it inside run() would fail,
				// because the worker thread has no Looper.
				Thread t2 = new Thread()
				{
					@SuppressLint("HandlerLeak")
					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message grpmsg2)
						{
							super.handleMessage(grpmsg2);
		
							// run() always sets what to 2, so the reply is always shown; the
							// progress dialog is dismissed for any message.
							if (grpmsg2.what == 2)
							{
								// The text is either the server's response or the literal "Error"
								// set in the catch block, so getInfoDialog gets a message in both
								// cases.
								String rsp2 = grpmsg2.getData().getString("text").trim();
								
								getInfoDialog(rsp2);
								
							}
							progressDialog13.dismiss();
						}
					};
		
					public void run()
					{
						// Taken from the shared message pool; it is filled in on both the success
						// and failure paths and sent exactly once.
						Message message2 = Message.obtain();
						message2.what = 2;
		
						try
						{
							// The initial capacity is only a hint; the list grows to hold all the
							// pairs below.
							ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>(1);
							nameValuePairs2.add(new BasicNameValuePair("username", Username));
							nameValuePairs2.add(new BasicNameValuePair("firstname", Firstname));
							nameValuePairs2.add(new BasicNameValuePair("lastname", Lastname));
							nameValuePairs2.add(new BasicNameValuePair("mobileno", Mobileno));
							nameValuePairs2.add(new BasicNameValuePair("emailid", Email));
							nameValuePairs2.add(new BasicNameValuePair("address", Address));
							nameValuePairs2.add(new BasicNameValuePair("city",posCity));
							nameValuePairs2.add(new BasicNameValuePair("sms",selectedsmsbb));
							nameValuePairs2.add(new BasicNameValuePair("gprsweb",selectedgprswebbb));
							nameValuePairs2.add(new BasicNameValuePair("gprsapp",selectedgprsappbb));
							nameValuePairs2.add(new BasicNameValuePair("webaccess",selectedwebaccessbb));
							nameValuePairs2.add(new BasicNameValuePair("paytransfer",selectedpaytrfrbb));
							nameValuePairs2.add(new BasicNameValuePair("payrevert",selectedpayrevrtbb));
							nameValuePairs2.add(new BasicNameValuePair("gtalk",selectedgtalkbb));
							nameValuePairs2.add(new BasicNameValuePair("smssend",selectedsmssendbb));
							nameValuePairs2.add(new BasicNameValuePair("rechargeright",selectedrechargebb));
							nameValuePairs2.add(new BasicNameValuePair("paytransferdmr",selecteddmrtrfrbb));
							nameValuePairs2.add(new BasicNameValuePair("payrevertdmr",selecteddmrrevertbb));
							// The account's mobile number and pin from AppUtils go with every
							// request, together with a device identifier as ApiAuthKey; Cmd names
							// the request sent to the shared endpoint.
							nameValuePairs2.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
				 			nameValuePairs2.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
				 			nameValuePairs2.add(new BasicNameValuePair("source","ANDROID"));					
				 			nameValuePairs2.add(new BasicNameValuePair("Cmd", "RegAc"));
				 			nameValuePairs2.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
				 			// This is a blocking network call, which is why it runs on this worker
				 			// thread; the returned string is what the handler shows.
				 			String url = CustomHttpClient.executeHttpPost("https://recharge-api.example/ReCharge/APIAndroid.aspx", nameValuePairs2);
							
				 			System.out.println("url----" + url);
				 			
			    			Bundle b2 = new Bundle();
			    			b2.putString("text", url);
		
			    			message2.setData(b2);
			    			
			    			System.out.println("url----" + message2);
						} 
						catch (Exception e1)
						{
							// Any exception, network or otherwise, turns into the "Error" text, so
							// the handler still runs and the progress dialog is always dismissed.
							Bundle b2 = new Bundle();
							b2.putString("text", "Error");
		
							message2.setData(b2);
							e1.printStackTrace();
						}
		
						// Delivered to the main looper, where handleMessage runs after run() has
						// finished building the message.
						grpmessageHandler2.sendMessage(message2);
					}
				};
				t2.start();
	    	} 
	    	
    	});
    
	    btnCancel.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				// Only closes the form; a request already sent keeps running and its reply is
				// still shown.
				viewDialogMasterDist.dismiss();
			}
		});

    }
	/**
	 * Bound to the widgets of the current form dialog each time masterDistributorForm runs.
	 */
	private EditText edtUsername;
	private EditText edtFirstname;
	private EditText edtLastname;
	private EditText edtMobileno;
	private EditText edtEmailID;
	private EditText edtmasteraddress;
	private Spinner spinCountry, spinState, spinCity;
	private CheckBox chbSms, chbGprsWeb, chbGprsApp, chkbxWebAccess, 
	chkbxPayTransfer, chkbxPayRevert, chkbxGtalk, chkbxSmsSend, 
	chkbxRechargeRight, chkbxdmrtransfer, chkbxdmrrevert;
}
