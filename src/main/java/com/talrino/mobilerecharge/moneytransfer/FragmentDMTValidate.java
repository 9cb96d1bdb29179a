/*
 * Asks for a 10-digit customer mobile number, saves it under the preference key "valimob", and
 * sends a validate-customer GET request built from the logged-in user's stored username and pin
 * plus a device key. The request runs on a background thread. A Handler created with that thread
 * receives a completion message on the UI thread, dismisses the progress dialog, parses the reply
 * and stores the used, total and available limits in preferences. The outer Status and the nested
 * Data Status then decide whether to open the beneficiary list, open registration, or show the
 * server message or a generic error.
 */
package com.talrino.mobilerecharge.moneytransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidate extends Activity{
	private EditText dmtedtmobile;
	/**
	 * Set to this activity in onCreate and used as the Context for toasts, the progress dialog and
	 * preferences, including inside the handler.
	 */
	private Context contfrginquiry;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtvalidate);
		contfrginquiry=this;
		// Relaxes the thread policy for this thread so disk or network access on it is not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		
		ImageView  back = (ImageView) findViewById(com.talrino.mobilerecharge.R.id.imageViewback);
		
		dmtedtmobile = (EditText)findViewById(R.id.dmtedtmobile);
		Button btnproceed = (Button)findViewById(R.id.dmtbtnproceed);
		
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		
		// Copies the stored login into static AppUtils fields that doRequest reads later, so the
		// values are those stored when this screen was created; missing keys give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs2.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs2.getString("pin", "");
		
		dmtedtmobile.setText("");
		
		back.setOnClickListener(new View.OnClickListener() {
		
		
		public void onClick(View v) {
			finish();
			Intent i=new Intent(FragmentDMTValidate.this,HomeScreenActivityDMR.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		});
		btnproceed.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				String validationmobileno = dmtedtmobile.getText().toString().trim();
				
				// Only the trimmed length is checked: any 10-character entry proceeds, and a
				// 9-digit entry gets this toast with no request sent.
				if(validationmobileno.length()!=10)
				{
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
					SharedPreferences.Editor prefeditor = prefs.edit();
					
					prefeditor.putString("valimob", validationmobileno);
					// commit writes synchronously before the request starts, so later screens can
					// read the number under "valimob".
					prefeditor.commit();
					
				try
				{
					// The first argument is the logged-in user's number and the second is the
					// customer number being checked. Network errors are caught inside the thread;
					// this catch only sees failures in showing the dialog or starting the thread.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,validationmobileno);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				
				}
			}
		});
		
		
	}
	private void doRequest(String requestmobileno,String validationmobileno) throws Exception
	{
		// Shown on the UI thread before the worker starts; only the handler dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		
			new Thread()
	     	{
	        // Raw response body. It stays empty if the GET throws, which ends in the generic error
	        // toast: "" becomes "[]", the loop runs zero times and Status stays empty.
	        String res = "";

	        public void run()
	        {
	    		try
	    		{
	    			
	    			String req="https://recharge-portal.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?" +
	    					"MobileNo=<mobile_number>&" +
	    					"PinNo=<pinno>&" +
	    					"ApiAuthKey=<imei>&" +
	    					"MobileNumber=<validation_mobileno>";
	    			
	    			String reqReadyStr = new String(req);
	    			
	    			// Each placeholder is replaced by a URI-encoded value, so characters such as
	    			// "&" or spaces cannot split the query string.
	    			reqReadyStr = reqReadyStr.replace("<mobile_number>", Uri.encode(requestmobileno));
	    			reqReadyStr = reqReadyStr.replace("<validation_mobileno>", Uri.encode(validationmobileno));
	    			reqReadyStr = reqReadyStr.replace("<pinno>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
	    			reqReadyStr = reqReadyStr.replace("<imei>", Uri.encode(AppUtils.getiIMEI(contfrginquiry)));
	    			
	    			try
	    			{
	    			  // On failure the exception is printed and res keeps its empty value; the
	    			  // message below is still sent, so the dialog is dismissed either way.
	    			  res = CustomHttpClient.executeHttpGet(reqReadyStr);
	    			}
	    			catch (final Exception e)
	    			{
	    			  e.printStackTrace();
	    			}
	    			System.out.println("res=="+res);
	    		} 
	    		catch (Exception e) 
	    		{ 
	    			e.printStackTrace(); 
	    		}
	    		// The handler acts only on what == 2; the "text" entry in the bundle is not read.
	    		Message msg = Message.obtain();
	    		msg.what = 2;
	    		Bundle b = new Bundle();
	    		b.putString("text", "done");
	    		msg.setData(b);
	    		grpmessageHandler2.sendMessage(msg);
	        }
		    // This field is initialised while the Thread object is constructed on the UI thread,
		    // so the Handler binds to that thread's Looper and handleMessage runs there, where
		    // toasts and starting activities are allowed.
		    private Handler grpmessageHandler2 = new Handler() {
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            if(msg.what==2){
		            	//dismiss the dialog
		            	try
		            	{
		            		progressDialog.dismiss();
		            	}
		            	catch (IllegalArgumentException ex)
		            	{
		            		ex.printStackTrace();
		            	}
		            	
		            	String Status="";
		            	String Message="";
		            	String Data="";
		            	
		            	// Wrapping the body in brackets lets a single JSON object be parsed as a
		            	// one-element array.
		            	res = "["+res+"]";
		            	if(res!=null && res.length()>0)
		            	{
		            		try
		            		{
		            			JSONArray jAry2 = new JSONArray(res);
		            			for (int k = 0; k < jAry2.length(); k++)
		            			{
		            				JSONObject jObj2 = jAry2.getJSONObject(k);
		            				
		            				// Status and Message are required: if either is missing, the
		            				// outer catch shows the raw response and clears Status. Data
		            				// is optional and falls back to empty.
		            				Status=jObj2.getString("Status").trim();
		            				Message=jObj2.getString("Message").trim();
		            				try
		            				{
		            					Data=jObj2.getString("Data").trim();
		            				}
		            				catch(Exception ex)
		            				{
		            					Data="";
		            				}
		            				
		            				// store the transfer limits sent in EkoData, or zeros if they are missing
		            				try
		            				{
		            					
		            					// The limits are encoded twice: this field is a JSON
		            					// string holding an object whose "Data" is itself a JSON
		            					// string holding used_limit, total_limit and
		            					// available_limit.
		            					String econdata = jObj2.getString("EkoData").trim();
		            					String eco_data = "";
		            					String total_limit = "0";
		            					String used_limit = "0";
		            					String available_limit = "0";
		            					
		            					JSONObject jobjEcoData = new JSONObject(econdata);
		            					eco_data = jobjEcoData.getString("Data").trim();
		            					
		            					JSONObject jobjEcoData_Data = new JSONObject(eco_data);
		            					
		            					used_limit = jobjEcoData_Data.getString("used_limit").trim();
		            					total_limit = jobjEcoData_Data.getString("total_limit").trim();
		            					available_limit = jobjEcoData_Data.getString("available_limit").trim();
		            					
		            					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		            					SharedPreferences.Editor prefeditor = prefs.edit();
		            					
		            					prefeditor.putString("usedlmt", used_limit);
		            					prefeditor.putString("totallmt", total_limit);
		            					prefeditor.putString("remainlmt",available_limit);
		            					prefeditor.commit();
		            				}
		            				catch(Exception ex)
		            				{
		            					ex.printStackTrace();
		            					// Any missing or malformed part writes "0" to all three
		            					// keys, so values from an earlier customer are not kept.
		            					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		            					SharedPreferences.Editor prefeditor = prefs.edit();
		            					
		            					prefeditor.putString("usedlmt", "0");
		            					prefeditor.putString("totallmt", "0");
		            					prefeditor.putString("remainlmt","0");
		            					prefeditor.commit();
		            				}
		            			}
		            		}
		            		catch (Exception ex)
		            		{
		            			// Parse failure shows the wrapped response, and the cleared Status
		            			// leads to the generic error toast below.
		            			Toast.makeText(contfrginquiry, "Error!!! " + res,
		            					Toast.LENGTH_LONG).show();
		            			Status="";
		            		}
		            	}
		            	
		            	//for check validation
		            	if(Status.equalsIgnoreCase("True"))
		            	{
		            		// Data gets the same bracket wrapping; a Data that was missing becomes
		            		// "[]", leaving resultSts empty.
		            		String dataval = "["+Data+"]";
		            		String resultSts="";
		            		try
		            		{
		            			JSONArray jAry2 = new JSONArray(dataval);
		            			for (int k = 0; k < jAry2.length(); k++)
		            			{
		            				JSONObject jObj2 = jAry2.getJSONObject(k);
		            				
		            				resultSts = jObj2.getString("Status").trim();
		            			}
		            		}
		            		catch(Exception ex)
		            		{
		            			String msgError = ex.getMessage();
		            			Toast.makeText(contfrginquiry, msgError,
		            					Toast.LENGTH_LONG).show();
		            			resultSts="";
		            		}
		            		
		            		// "True" opens the beneficiary list and "False" opens registration,
		            		// both closing this screen. Any other value, including a failed Data
		            		// parse, shows the server message and stays here.
		            		if(resultSts.equalsIgnoreCase("True"))
		            		{
		            			finish();
		            			Intent i=new Intent(FragmentDMTValidate.this,FragmentDMTBenifiList.class);
		            			startActivity(i);
		            		}
		            		else if(resultSts.equalsIgnoreCase("False"))
		            		{
		            			finish();
		            			Intent i=new Intent(FragmentDMTValidate.this,FragmentDMTRegistration.class);
		            			startActivity(i);
		            		}
		            		else
		            		{
		            			Toast.makeText(contfrginquiry, ""+Message,
		            					Toast.LENGTH_LONG).show();
		            		}
		            	}
		            	else if(Status.equalsIgnoreCase("False"))
		            	{
		            		Toast.makeText(contfrginquiry, ""+Message,
		            				Toast.LENGTH_LONG).show();
		            	}
		            	else
		            	{
		            		Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
		            	}
		            }
		        }
		    };
		}.start();
	}
	
	/**
	 * Same as the back image: close this screen, return to the home screen and play the slide-back
	 * animation.
	 */
	public void onBackPressed() {
        finish();
        Intent intent=new Intent(FragmentDMTValidate.this,HomeScreenActivityDMR.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
