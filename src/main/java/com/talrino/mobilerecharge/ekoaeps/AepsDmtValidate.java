/*
 * Implements the AEPS agent screen: it checks an agent mobile number with the service, lists the
 * onboarded users tied to the logged-in account, and runs per-user actions such as onboarding,
 * service activation, status checks, withdrawal, settlement-bank listing, bank adding and money
 * transfer. onCreate copies the stored username and PIN into the static AppUtils fields, and every
 * request URL is built from those fields. Most requests follow one pattern. A new Thread runs a
 * blocking CustomHttpClient GET and posts a message with what=2 to a Handler that the same Thread
 * object owns, and that Handler parses the JSON and updates views. The cached bank list in
 * AppUtils.allbanklistaeps is shared by the add-bank spinner, the bank search dialog and the
 * bank-name lookup in the settlement list. Several flows end by calling doRequestList again so the
 * user rows show the new state.
 */
package com.talrino.mobilerecharge.ekoaeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.R;
import com.talrino.mobilerecharge.BankBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the validation form, the onboarded-user list and the wallet transfer switch;
 * its inner adapters reach back into its fields (contMainabt, progressDialog1, spinbank) and its
 * request methods.
 */
public class AepsDmtValidate extends Activity{

	private EditText dmtedtmobile;
	public Button dmtbtnproceed,btn_contactList;
	private ListView ListViewlast;
	private Context contMainabt;
	/**
	 * Progress overlay shared by every request in this activity; each request shows it before
	 * starting its thread and dismisses it in its handler.
	 */
	private Dialog progressDialog1;
	private Spinner spinbank;
	/**
	 * Settlement banks parsed by doRequestListBank; the field is cleared at the start of each
	 * parse, and the same list instance is handed to BankAdaptersettlement.
	 */
	private List<ModelAepsBankSettlement>banklistsettl=new ArrayList<ModelAepsBankSettlement>();
	private TextView txtswitch; 
	String TAG="FragmentDMTValidateGo";
	private Button btnswitch;
	/**
	 * Wallet name last reported by doRequestCheckTransferSwitch; while it is still empty,
	 * doRequestTransferSwitch falls into its else branch and asks for the Recharge wallet.
	 */
	private String aepstransferswicth="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aeps_validate);  
		 
		// Permits every StrictMode-checked operation on the main thread without a penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	    contMainabt=this;
	    
	    ImageView backImage=(ImageView)findViewById(R.id.imageViewback); 
		dmtedtmobile=(EditText)findViewById(R.id.dmtedtmobile);
		dmtbtnproceed=(Button)findViewById(R.id.dmtbtnproceed);
		btn_contactList=(Button)findViewById(R.id.btn_phonebook); 
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);  
		txtswitch=(TextView)findViewById(R.id.txtswitch);    
		btnswitch=(Button)findViewById(R.id.btnswitch);    
		
	
		// Progress dialog with a borderless layout and a transparent window, used as a blocking
		// overlay because it is made non-cancelable below.
		progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent); // Transparent background
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(view);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height from its default position; for
		// example, a 2400-pixel-tall display gives an offset of 600.
		params.y = getResources().getDisplayMetrics().heightPixels / 4; // Set progress dialog image position
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		
	 

	    // The credentials must be copied into the AppUtils statics before any request runs,
	    // because every URL builder in this class reads AppUtils.RECHARGE_REQUEST_MOBILENO and
	    // RECHARGE_REQUEST_PIN.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");
		 
		dmtedtmobile.setText("");
		
		// The user list and the transfer-status check start one after the other without waiting,
		// so their threads run at the same time and both use progressDialog1.
		try{
		   doRequestList();
		}catch(Exception e){
		   e.printStackTrace();	
		}

		try{
			doRequestCheckTransferSwitch();
		  }catch(Exception e){
			   e.printStackTrace();	
		  }
		
		
		// Toggles the AEPS transfer wallet; the label and visibility of the switch button are set
		// by doRequestCheckTransferSwitch.
		btnswitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					doRequestTransferSwitch();
				   }catch(Exception e){
					   e.printStackTrace();
				   }
			}
		});

	    
		btn_contactList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
	    		// When READ_CONTACTS is already granted, the phone-number picker opens at once;
	    		// otherwise the permission request is shown instead.
	    		if(TedPermissionUtil.isGranted(android.Manifest.permission.READ_CONTACTS)){
	    			System.out.println("alll granted==============");	
	    			
	    		    Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					// Setting the phone_v2 type makes the picker return a phone-number row, so
					// onActivityResult can query the Phone.NUMBER column from the returned URI.
					intent.setType("vnd.android.cursor.dir/phone_v2");
					// Request code 5 is the value that onActivityResult matches to handle the
					// picked contact.
					startActivityForResult(intent, 5);  
	    			
	    			
	    		}else{
	    			System.out.println("notttt granted==============");	
	    			
	    			// permissionlistener only logs the outcome, so after granting the user has to
	    			// tap the button again to open the picker.
	    			TedPermission.create().setPermissionListener(permissionlistener).setPermissions(android.Manifest.permission.READ_CONTACTS).check();	
	    			
	    		}
				
			}
		});
		
		
		dmtbtnproceed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String str1=dmtedtmobile.getText().toString();
				// Requires exactly ten characters in the field; no other check on the content is
				// made here.
				if(str1.length()!=10){
					Toast.makeText(contMainabt, "Invalid Mobile Number",Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);  
				Editor edt = prefs.edit();   
				// doRequest reads the number back from preferences under aepsvalimob on its worker
				// thread; commit() writes synchronously, so the value is in place before doRequest
				// starts.
				edt.putString("aepsvalimob", str1); 
				edt.commit();
			 
   
				try{
				   doRequest();
				}catch(Exception e){
				   e.printStackTrace();	
				   Toast.makeText(contMainabt, "Error in sending request.",Toast.LENGTH_LONG).show();
				}
		
			}
		});
		// Back arrow: finishes this activity and opens the home screen with the same slide
		// animation that onBackPressed uses.
		backImage.setOnClickListener(new OnClickListener() {	  
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(AepsDmtValidate.this, HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left); 

				}
		});
	}
	

	/**
	 * Callback for the TedPermission request started from the contacts button; both outcomes only
	 * write to standard output.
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
	
	
	/**
	 * Asks the service to move AEPS balance transfer to the wallet other than the one in
	 * aepstransferswicth, shows the server message, and then refreshes the switch state.
	 */
	private void doRequestTransferSwitch() throws Exception{
		
		String resp="https://recharge.service.example/recharge/Ekoaeps.asmx/UpdateAEPSWalletTransferStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Wallet=<wlt>";
        		
	
		// The placeholders are filled from the static credentials and the device id that
		// AppUtils.getiIMEI returns for this activity.
		resp=resp.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		resp=resp.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		resp=resp.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
		
		// switch to the wallet that is not currently selected
		if(aepstransferswicth.toLowerCase().equalsIgnoreCase("recharge")){
			resp=resp.replaceAll("<wlt>", "DMR");
		}else{
			resp=resp.replaceAll("<wlt>", "Recharge");
		}
		
		
		progressDialog1.show();
		
		final String fnlurl=resp;
		 // The Handler is a field initializer of this Thread subclass, so it is created while the
		 // Thread object is constructed on the calling UI thread; it binds to the main looper,
		 // which lets handleMessage touch views while run() does the blocking GET.
		 Thread navigationThread=new Thread(){
			 String res="";
			 
			 public void run() {
				 
				 
				 try {
					 res = CustomHttpClient.executeHttpGet(fnlurl);
				     
				 }catch(Exception e){
			     	// On a failed request, res is set to empty, and the handler skips the parsing
			     	// block and shows no toast.
			     	res="";
			     	e.printStackTrace();
				 }
				 
				 Message m = Message.obtain();
				 m.what = 2;
				 Bundle b = new Bundle();
				 b.putString("text","done");
				 m.setData(b);
				 // Message 2 is the only code this handler acts on; the "done" bundle entry is not
				 // read.
				 grpmessageHandler2.sendMessage(m);
				 
			 }
			 
			 
			private Handler grpmessageHandler2 = new Handler(){
				 public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 
					 if(msg.what==2){	
						 
						 // The overlay is dismissed first so it closes even when the response
						 // cannot be parsed.
						 progressDialog1.dismiss();	 
						 
						 try{
							 if(res!= null && !res.equals("")){
								   try{
							    		 JSONObject main = new JSONObject(res);  
							    		 String mainmsg= main.getString("message");  

							    		 Toast.makeText(contMainabt, ""+mainmsg, Toast.LENGTH_SHORT).show();

								   }catch(Exception e){
							    		e.printStackTrace();
							    	}
							 }
						 }catch(Exception e){
							 e.printStackTrace();
						 }
						 
						 try{
						 // Checks the status again after the change, so the label, the button text
						 // and aepstransferswicth show the wallet now in effect.
						 doRequestCheckTransferSwitch();	
						 
						 }catch(Exception e){
							 e.printStackTrace();	
						 }
						 
					 }
				 }
			};

		};
		navigationThread.start();	
	  
	}
	
	
	/**
	 * Reads the current AEPS transfer wallet and updates txtswitch, the switch button text and its
	 * visibility, and stores the wallet in aepstransferswicth for the next toggle.
	 */
	private void doRequestCheckTransferSwitch() throws Exception{
		
		String resp="https://recharge.service.example/recharge/Ekoaeps.asmx/CHECKAEPSWalletTransferStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        		
	
		resp=resp.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		resp=resp.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		resp=resp.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));

		final String fnlurl=resp;
		 
		progressDialog1.show();
		
		
	
		 Thread navigationThread=new Thread(){
			 String res="";
			 
			 public void run() {
				 
				 
				 try {
					 res = CustomHttpClient.executeHttpGet(fnlurl);
				     
				 }catch(Exception e){
			     	res="";
			     	e.printStackTrace();
				 }
				 
				 Message m = Message.obtain();
				 m.what = 2;
				 Bundle b = new Bundle();
				 b.putString("text","done");
				 m.setData(b);
				 grpmessageHandler2.sendMessage(m);
				 
			 }
			 
			 
			private Handler grpmessageHandler2 = new Handler(){
				 public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 
					 if(msg.what==2){	
						 
						 progressDialog1.dismiss();	 
						 
						 try{
							 if(res!= null && !res.equals("")){
								   try{
							    		 JSONObject main = new JSONObject(res);  
							   
							    		 // The status is lowercased and then compared without
							    		 // case, so "True", "TRUE" and "true" are all accepted.
							    		 String mainmsg= main.getString("status").toLowerCase();

							    		 if(mainmsg.equalsIgnoreCase("true")){
							    			 
							    			 
							    			 // The wallet details come as a JSON string inside the
							    			 // response, so they are parsed a second time into
							    			 // their own object.
							    			 String jsonAEPSTransferWalletResponse= main.getString("jsonAEPSTransferWalletResponse");
							    			 
							    			 JSONObject sub= new JSONObject(jsonAEPSTransferWalletResponse);
							    			 
							    			 String wallet= sub.getString("Wallet");
							    			 String WalletPreference= sub.getString("WalletPreference");
							    			 
							    			 
							    			 txtswitch.setText("Currently AEPS Balance Transfer in "+wallet+" Wallet.");
							    			 
							    			 // Stored so that doRequestTransferSwitch can ask for
							    			 // the opposite wallet; for example, "Recharge" here
							    			 // makes the next toggle send Wallet=DMR.
							    			 aepstransferswicth=wallet;
							    			 
							    			 // The button offers the wallet that is not in use: a
							    			 // "recharge" wallet shows the DMR switch, and any
							    			 // other value shows the Recharge switch.
							    			 if(wallet.toLowerCase().equalsIgnoreCase("recharge")){
							    				 btnswitch.setText("Switch Transfer To DMR Wallet");
							    				 
							    			 }else{
							    				 btnswitch.setText("Switch Transfer To Recharge Wallet");
							    				 
							    			 }
							    			 
							    			 
							    			 // The switch button is shown only when
							    			 // WalletPreference is "true" in any case; any other
							    			 // value hides it with GONE.
							    			 if(WalletPreference.toLowerCase().equalsIgnoreCase("true")){
							    				 btnswitch.setVisibility(View.VISIBLE);
							    				 
							    			 }else{
							    				 btnswitch.setVisibility(View.GONE);
							    			 }
							    			 
							    		 }

								   }catch(Exception e){
							    		e.printStackTrace();
							    	}
							 }
						 }catch(Exception e){
							 e.printStackTrace();
						 }
						 
					 }
				 }
			};

		};
		navigationThread.start();	
	  
	} 
	
	
	/**
	 * Fetches the onboarded users for the logged-in account into the shared AppUtils.detaillist
	 * and binds them to ListViewlast through a new TansAdapterAEPS; several other flows call it
	 * again after their own response to refresh the rows.
	 */
	private void doRequestList() throws Exception{
		
		String resp="https://recharge.service.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        		
	
		resp=resp.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		resp=resp.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		resp=resp.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));

		final String fnlurl=resp;
		 
		progressDialog1.show();
		
		
	
		 Thread navigationThread=new Thread(){
			 String res="";
			 
			 public void run() {
				 
				 
				 try {
					 res = CustomHttpClient.executeHttpGet(fnlurl);
				     
				 }catch(Exception e){
			     	res="";
			     	e.printStackTrace();
				 }
				 
				 Message m = Message.obtain();
				 m.what = 2;
				 Bundle b = new Bundle();
				 b.putString("text","done");
				 m.setData(b);
				 grpmessageHandler2.sendMessage(m);
				 
			 }
			 
			 
			private Handler grpmessageHandler2 = new Handler(){
				 public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 
					 if(msg.what==2){	
						 // The list is cleared before it is refilled, so repeated refreshes do not
						 // repeat rows; an empty response leaves it empty and the ListView shows
						 // no rows.
						 AppUtils.detaillist.clear(); 
						 
						 try{
							 if(res!= null && !res.equals("")){
								 
								 
								 // This endpoint returns a top-level JSON array with one object
								 // per user; Id and MobileNo are required, and a missing one
								 // throws and sends control to the outer catch.
								 JSONArray mainArr = new JSONArray(res);
							    	for(int i=0;i<mainArr.length();i++){
							    		JSONObject sub= mainArr.getJSONObject(i);

							    		ModelAEPSonboarduser md=new ModelAEPSonboarduser();
							    		md.setId(sub.getString("Id").trim());    		    
							    		md.setMobileNo(sub.getString("MobileNo").trim());
							    		try{
							    		// getString returns the text "null" for a JSON null, and
							    		// replace removes it, so a null OtpStatus becomes ""; it
							    		// also removes "null" inside longer text, so "nullified"
							    		// becomes "ified".
							    		md.setOtpStatus(sub.getString("OtpStatus").trim().replace("null", "").trim());
							    		
							    		}catch(Exception e){
							    			// A missing key gives an empty status instead of
							    			// dropping the row; the same fallback is used for
							    			// UserCode, UserStatus and ServiceStatus below.
							    			md.setOtpStatus("");
								    		e.printStackTrace();
								    	}
							    		
							    		try{
								    		md.setUserCode(sub.getString("UserCode").trim().replace("null", "").trim());
								    		
								    		}catch(Exception e){
								    			md.setUserCode("");  
									    		e.printStackTrace();
									    	}
								    		
							    		try{
									    		md.setUserStatus(sub.getString("UserStatus").trim().replace("null", "").trim()); 
								    		}catch(Exception e){
								    			md.setUserStatus("");
									    		e.printStackTrace();
									    	}
								    		
								    		
							    			try{
							    				md.setServiceStatus(sub.getString("ServiceStatus").trim().replace("null", "").trim());
						    		
						    		}catch(Exception e){
						    			md.setServiceStatus("");
							    		e.printStackTrace();
							    	}

							    		AppUtils.detaillist.add(md);   
							    					
							    	}
							 }
						 }catch(Exception e){
							 // If a required field or the array itself fails to parse, users that
							 // were already added are discarded and only the error toast is shown.
							 AppUtils.detaillist.clear(); 
							 e.printStackTrace();
							 Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						 }
						 
						 progressDialog1.dismiss();	 


						 // A new adapter is built on every refresh, wrapping the same static list
						 // instance.
						 TansAdapterAEPS padapterrvs22=new TansAdapterAEPS(AepsDmtValidate.this, AppUtils.detaillist);     
						 ListViewlast.setAdapter(padapterrvs22);     
						 padapterrvs22.notifyDataSetChanged();
						 
					 }
				 }
			};

		};
		navigationThread.start();	
	  
	}	
  
	
	
	    
/**
 * Sends the AddSettelmentBank URL that the add-bank dialog has already built, then shows the
 * server Message, or the exception text when the response cannot be parsed.
 */
private void methodAddBank(String parafinal) {
		
		progressDialog1.show();
		
		final String fnlurl=parafinal;
		 Thread navigationThread=new Thread(){
			 String res="";
			 
			 
			 public void run() {
				 
				 
				 try {
					 res = CustomHttpClient.executeHttpGet(fnlurl);
				     
				 }catch(Exception e){
			     	res="";
			     	e.printStackTrace();
				 }
				 
				 Message m = Message.obtain();
				 m.what = 2;
				 Bundle b = new Bundle();
				 b.putString("text","done");
				 m.setData(b);
				 grpmessageHandler2.sendMessage(m);
				 
			 }
			 
			private Handler grpmessageHandler2 = new Handler(){
				 public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 
					 if(msg.what==2){	
						 String msgg="";
						 
						 if(res!= null && !res.equals("")){
							    System.out.println("res=="+res);
							    	try{
							    		JSONObject main = new JSONObject(res);  
							    		String Status= main.getString("Status").trim();
							    		// Message is the only text shown; for an empty response,
							    		// msgg stays "" and the toast is blank.
							    		String resmsg= main.getString("Message").trim();
							    		
							    		msgg=resmsg;

							     
							    	}catch(Exception e){
							    		e.printStackTrace();
							    		msgg=e.getMessage();
							    	}
						    	 
						      
						 }

						 progressDialog1.dismiss();	 
						 Toast.makeText(AepsDmtValidate.this, ""+msgg, Toast.LENGTH_LONG).show();
								 
					 }
				 }
			};
		};
		navigationThread.start();	
}
	

	/**
	 * Runs on the thread pool executor, so the bank download does not queue behind other
	 * AsyncTasks on the default serial executor.
	 */
	private void loadBanks() {
			new DownloadBanksbb().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	    
  
	/**
	 * Downloads the money-transfer bank list into AppUtils.allbanklistaeps and binds it to
	 * spinbank; doInBackground returns "" when the request fails.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		
        @Override
        protected String doInBackground(String... params) {
        	 String content = "";
           
                try {
                	String url2="https://recharge.service.example/ReCharge/MoneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
		        	
		        	        	
		        	url2=url2.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
		        	url2=url2.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		        	url2=url2.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
		        	
		        	// Any exception, including one from building the URL, leaves content as "" and
		        	// is handled by onPostExecute.
		        	content = CustomHttpClient.executeHttpGet(url2).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
        	String Status="";
    		String Message="";
    		String Data="";
    		
    		// wrap the single response object so it parses as an array
    		String str2= "["+result+"]";
    		// The response is a single object, and wrapping it lets it parse as a one-element
    		// array; an empty content becomes "[]", which has no elements, so Status stays "" and
    		// the last else shows "Error to get response."
    		result=str2;
    		
    		if(result!= null && result.length()>0){
	    		
	    		try{
	    			
	    			JSONArray mainArr = new JSONArray(result);
	    			// With the single wrapped object, the loop runs once; if there were several
	    			// elements, the last one's Status, Message and Data would win.
	    			for(int i=0;i<mainArr.length();i++){

	    				JSONObject subitem= mainArr.getJSONObject(i);
	    				
    					Status=subitem.getString("Status").trim();
    					Message=subitem.getString("Message").trim();
    					Data=subitem.getString("Data").trim();
    					
	    			}
	    		}catch(Exception e){
	    			Status="";
	    			Message="";
	    			Data="";
	    			// On a parse failure, the raw wrapped response is shown after "Error!!! ", and
	    			// Status stays "", so the generic error toast follows as well.
	    			Toast.makeText(contMainabt, "Error!!! "+result, Toast.LENGTH_LONG).show();
	    		} 

    		}else{
    			Status="";
    			Message="";
    			Data="";
    			Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
    		}
    		
    		
    if(Status.equalsIgnoreCase("True")){
    			
    			
    			try{
    				// The cache is rebuilt with a "Select" placeholder at index 0 that has no bank
    				// id; the add-bank handler rejects position 0, so the placeholder is never
    				// submitted.
    				AppUtils.allbanklistaeps.clear();
    	    		
    				
    				BankBean bbb=new BankBean();
   	    		 
    				bbb.setBankName("Select");
    				bbb.setShortCode("");
   	    		
    				AppUtils.allbanklistaeps.add(bbb);
    	    				  		
    				
    	    		// Data holds a JSON array as text, so it is parsed on its own; a bad entry
    	    		// stops the loop and keeps only the banks before it, shown with the exception
    	    		// toast.
    	    		JSONArray mainArr = new JSONArray(Data);

    	    		
    	    			for(int j=0;j<mainArr.length();j++){
    	    				JSONObject subitems= mainArr.getJSONObject(j);
    	
    	    				BankBean bb=new BankBean();
    	    				String BankName=subitems.getString("BankName").trim();
    	    				
    	    				String ShortCode=subitems.getString("ShortCode").trim();  
    	    				
    	    				bb.setBankId(subitems.getString("BankId").trim());
    	    				bb.setBankName(BankName);
    		    			bb.setShortCode(ShortCode);
    	    				
    	    				AppUtils.allbanklistaeps.add(bb);
    	    				
    	    			}
    			}catch(Exception e){
    				
    				Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
    			}
    			try{

                // spinbank must already point at the spinner of the open add-bank dialog; the
                // btnaddbank handler assigns it before it calls loadBanks.
                BankAdapter dataAdapter = new BankAdapter(contMainabt,    
               			R.layout.spinner, AppUtils.allbanklistaeps);   
               		spinbank.setAdapter(dataAdapter);   
                      
               			dataAdapter.notifyDataSetChanged();
               
   			}catch(Exception e){
   				e.printStackTrace();
   			}
    			
    				
    		}else if(Status.equalsIgnoreCase("False")){
    			
    			Toast.makeText(contMainabt, ""+Message, Toast.LENGTH_LONG).show();
    			
    			
    		}else{
    			Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
    			
    		}
           
        	}

    }

	
	
	
	 /**
	  * Spinner adapter for BankBean entries: the closed spinner shows the bank name in black, and
	  * the drop-down rows use the spinnertitle layout.
	  */
	 public static class BankAdapter extends ArrayAdapter<BankBean> { 
			private List<BankBean> data;         
			private Context activity; 

		 
		  LayoutInflater inflater;
		  public BankAdapter( Context activity,int textViewResourceId, List<BankBean> data) { 
		      super(activity,textViewResourceId, data);          
		      this.activity = activity;         
		      this.data = data;

		       
		      inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		  } 
		  
		  @Override 
		  public View getDropDownView(int position, View convertView, ViewGroup parent) {
			  return getCustomView(position, convertView, parent);
		  }

	         @Override
	         public View getView(int position, View convertView, ViewGroup parent) {
	             // super.getView inflates the layout passed as textViewResourceId and casts it to
	             // TextView, so that layout's root must be a TextView; its text is then replaced
	             // with the bank name instead of the bean's toString.
	             TextView getView = (TextView)super.getView(position, convertView, parent);       
	         getView.setTextColor(Color.parseColor("#000000"));
	        
	         getView.setText(data.get(position).getBankName());   
	             return getView;
	         }

	    public View getCustomView(final int position, View view, ViewGroup parent) {
	         // A new row is inflated on every call, and the convertView passed in is not reused.
	         View row = inflater.inflate(R.layout.spinnertitle, parent, false);
	         
	         String txt=data.get(position).getBankName();
	         TextView label=(TextView)row.findViewById(R.id.spinnerTargetttl);
	         label.setText(txt);  
	         
	         return row; 
	    }

	       }
	 
	
		 
     /**
      * Lists a user's settlement bank accounts; each row's transfer button opens a dialog that
      * validates the amount and PIN and sends a SendMoney request using the user code given to the
      * constructor.
      */
     public class BankAdaptersettlement extends BaseAdapter{
		
		private Context context;
		private LayoutInflater inflater;  
		private List<ModelAepsBankSettlement> detaillist2;
		private String usrcdd1;
		
	    public BankAdaptersettlement (Context context,List<ModelAepsBankSettlement> detaillist,String usrcd){
	    	this.context = context;
	    	detaillist2=detaillist;
	    	usrcdd1=usrcd;
	    	
	    	inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }
		 
	    @Override
	    public int getCount() {
	    	return detaillist2.size();
	    }

	    @Override
	    public Object getItem(int i) {
	    	// Returns the position rather than the model; getView reads the model from detaillist2
	    	// directly.
	    	return i;
	    }

	    @Override
	    public long getItemId(int i) {
	    	return i;
	    }

	    @Override
	    
	    public View getView(int i, View view, ViewGroup viewgroup) {
	    	final View vi;
	    	final  ViewHolder holder;

	    	if (view == null){
	    		    // A new row is inflated and its views cached in a ViewHolder only when no
	    		    // recycled view is passed in.
	    		    vi= inflater.inflate(R.layout.aepsbank_row, viewgroup,false);
	    		    holder = new ViewHolder();
	    		    holder.txtrecnameid=(TextView)vi.findViewById(R.id.txtrecnameid);  
	    		    holder.txtbankname=(TextView)vi.findViewById(R.id.txtbankname);  
	    		    holder.txtbanknameaccno=(TextView)vi.findViewById(R.id.txtbanknameaccno);
	    		    holder.txtbankifsc=(TextView)vi.findViewById(R.id.txtbankifsc);
	    		    holder.btntfrmoney=(Button)vi.findViewById(R.id.btntfrmoney);  
	    		   
	    		    vi.setTag(holder);
	    	}else{
	    		       vi=view;
	    		       holder=(ViewHolder)vi.getTag();
	    	}

	    	 final ModelAepsBankSettlement mlt=detaillist2.get(i);
	    	
	    	 String txtaccno=mlt.getAccount().trim();
	    		 
		    	String txtname=mlt.getName().trim();
		    	// status_description holds the bank name that doRequestListBank resolved from the
		    	// bank code, not a status text.
		    	String txtbankname=mlt.getStatus_description().trim();
		    	String txtrecipientid=mlt.getRecipient_id().trim();
		    			    	
		    	 
	    	holder.txtrecnameid.setText("Name: "+txtname+" - "+txtrecipientid);  
	    	holder.txtbankname.setText("Bank: "+txtname+" - "+txtbankname);  
   	    	holder.txtbanknameaccno.setText("Account No: "+txtaccno);    
   	    	holder.txtbankifsc.setText("IFSC Code: "+mlt.getIfsc().trim());    
	    
   		    	// The listener is set again on every bind because recycled rows move to new
   		    	// positions; it captures this position's mlt, so the transfer goes to the account
   		    	// shown.
   		    	holder.btntfrmoney.setOnClickListener(new OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View arg0) {
	    			final Dialog dialog = new Dialog(contMainabt);
		    		dialog.getWindow();
		    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		dialog.setContentView(R.layout.aeps_seetlebanktransfer);
		    		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    		
		    		try{	
		    			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		    		}catch(Exception e){

		    		}
		    		
		    		final Spinner spinpaymentmode=(Spinner) dialog.findViewById(R.id.spinpaymentmode);
		    		
		    		final EditText edttxtamount=(EditText) dialog.findViewById(R.id.edttxtamount);
		    		final EditText edttxtpinno=(EditText) dialog.findViewById(R.id.edttxtpinno);
		    		
		    		final Button btntfrmoney44=(Button) dialog.findViewById(R.id.btntfrmoney44);
		    		dialog.setCancelable(false);
		    		
		    		btntfrmoney44.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    				
		    				// The payment mode is the spinner's selected item as text, sent
		    				// URL-encoded as paymentMode.
		    				String spinmd=spinpaymentmode.getSelectedItem().toString();
		    				String amt=edttxtamount.getText().toString().trim();
		    				String pin=edttxtpinno.getText().toString().trim();
		    				
		    				   if(amt.length()<=0){
				    				Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
				    				return; 
				    			}   
		    				   // A non-numeric amount parses to 0 and is rejected by the next
		    				   // check; for example, "abc" gives 0, "-5" gives -5, and both show
		    				   // "Invalid Amount.", while "250" passes.
		    				   double amt1=0;
		    				try{
		    					amt1=Double.parseDouble(amt);
		    				}catch(Exception e){
		    					amt1=0;
		    				}
		    				
		    				   if(amt1<=0){
					    				Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
					    				return; 
					    		 }

		    		        // The typed PIN must equal the stored login PIN exactly after
		    		        // trimming.
		    		        if(!pin.equals(AppUtils.RECHARGE_REQUEST_PIN)){
			    				Toast.makeText(contMainabt, "Invalid PIN.", Toast.LENGTH_SHORT).show();
			    				return; 
			    		    } 
		    			    	
		    				   String accname=mlt.getAccount().trim();
		    				   String nameee=mlt.getName().trim();
		    				   String Recipient_Id=mlt.getRecipient_id().trim();
		    				   String icodde=mlt.getIfsc().trim();

			    				  	String fnlurl="https://recharge.service.example/ReCharge/Ekoaeps.asmx/SendMoney?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&recipient_id=<rcid>&name=<nm>&account=<acc>&ifsc=<ifc>&Amount=<amt>&paymentMode=<pymd>&UserCode=<usrcd>";
			    		        	
			    		        	fnlurl=fnlurl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
			    		        	fnlurl=fnlurl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
			    		        	
			    		        	// The recipient fields, amount, payment mode and user code are
			    		        	// URL-encoded before they go into the query string.
			    		        	fnlurl=fnlurl.replaceAll("<rcid>", URLEncoder.encode(Recipient_Id));
			    		        	fnlurl=fnlurl.replaceAll("<nm>", URLEncoder.encode(nameee));
			    		        	fnlurl=fnlurl.replaceAll("<acc>", URLEncoder.encode(accname));    

			    		        	fnlurl=fnlurl.replaceAll("<ifc>", URLEncoder.encode(icodde));  

			    		        	fnlurl=fnlurl.replaceAll("<amt>",URLEncoder.encode(amt)).replaceAll("<pymd>",URLEncoder.encode(spinmd)).replaceAll("<usrcd>",URLEncoder.encode(usrcdd1));
			    		        	fnlurl=fnlurl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
			    		        	final String sendurl=fnlurl;
		    			 
		    		        	// The input dialog is closed before the request, so only the
		    		        	// progress overlay remains on screen while it runs.
		    		        	dialog.dismiss();
		    	    		 
		    		        	progressDialog1.show();

		    	    		 Thread navigationThread=new Thread(){
		    	    			 String res="";
		    	    			 
		    	    			 public void run() {
		    	    				 
		    	    				 
		    	    				 try {
		    	    					 res = CustomHttpClient.executeHttpGet(sendurl);
		    	    				     
		    	    				 }catch(Exception e){
		    	    			     	res="";
		    	    			     	e.printStackTrace();
		    	    				 }
		    	    				 
		    	    				 Message m = Message.obtain();
		    	    				 m.what = 2;
		    	    				 Bundle b = new Bundle();
		    	    				 b.putString("text","done");
		    	    				 m.setData(b);
		    	    				 grpmessageHandler2.sendMessage(m);
		    	    				 
		    	    			 }
		    	    			 
		    	    			 
		    	    			private Handler grpmessageHandler2 = new Handler(){
		    	    				 public void handleMessage(Message msg) {
		    	    					 super.handleMessage(msg);
		    	    					 
		    	    					 if(msg.what==2){	
		    	    						 String msgg="";
		    	    						 
		    	    						 if(res!= null && !res.equals("")){
		    	    							    	try{
		    	    							    		JSONObject main = new JSONObject(res);  
		    	    							    		// The server Message is shown; if the response is
		    	    							    		// not JSON, the raw response text is shown instead.
		    	    							    		String Status= main.getString("Message").trim();
		    	    							    		
		    	    							    		msgg=Status;

		    	    							     
		    	    							    	}catch(Exception e){
		    	    							    		msgg=res;
		    	    							    	}
		    	    						    	 
		    	    						      
		    	    						 }

		    	    						 progressDialog1.dismiss();	 
		    	    						 Toast.makeText(AepsDmtValidate.this, ""+msgg, Toast.LENGTH_LONG).show();
		    	    								 
		    	    					 }
		    	    				 }
		    	    			};
		    	    		};
		    	    		navigationThread.start();	
		    		}});
		    		
		    		
		    		
		    		ImageView addbankim=(ImageView) dialog.findViewById(R.id.imageViewbackadd);
		    		addbankim.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    				dialog.dismiss();  
		    			}
		    		});

		    		  
		    		// The dialog is shown only after all of its listeners are attached;
		    		// setCancelable(false) means it can close only through the back image or the
		    		// send path.
		    		dialog.show(); 
	    		
	    		}  		
	    		
	    	   });

	    	return vi;
	    }

		
		
		  /**
		   * View cache for one settlement row, kept as the row's tag.
		   */
		  public class ViewHolder {  
			    public TextView txtrecnameid;  
			    public TextView txtbankname;  
          	    public TextView txtbanknameaccno;         	    
			    public TextView txtbankifsc;  
			    public Button btntfrmoney;

		  }

		  }
	
      /**
       * Binds onboarded users to rows and chooses which action buttons a row shows from its user
       * code and service status; the listeners send the user to onboarding, activation, status
       * check, withdrawal, bank listing or bank adding.
       */
      public class TansAdapterAEPS extends BaseAdapter{
		
		private Context context;
		private LayoutInflater inflater;  
		private List<ModelAEPSonboarduser> detaillist2;
		
	    public TansAdapterAEPS(Context context,List<ModelAEPSonboarduser> detaillist){
	    	this.context = context;
	    	detaillist2=detaillist;
	    	inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }
		 
	    @Override
	    public int getCount() {
	    	return detaillist2.size();
	    }

	    @Override
	    public Object getItem(int i) {
	    	return i;
	    }

	    @Override
	    public long getItemId(int i) {
	    	return i;
	    }

	    @Override
	    
	    public View getView(int i, View view, ViewGroup viewgroup) {
	    	final View vi;
	    	final  ViewHolder holder;

	    	if (view == null){
	    		    vi= inflater.inflate(R.layout.aepsonboarduser_row, viewgroup,false);
	    		    holder = new ViewHolder();
	    		    
	    		    
	    		    holder.txtmobileno=(TextView)vi.findViewById(R.id.txtmobileno);  
	    		    holder.txtotpstatus=(TextView)vi.findViewById(R.id.txtotpstatus);  
	    		    holder.txtuserstatus=(TextView)vi.findViewById(R.id.txtuserstatus);  
	    		    holder.txtusercode=(TextView)vi.findViewById(R.id.txtusercode);  
	    		    
	    		    holder.txtservicestatus=(TextView)vi.findViewById(R.id.txtservicestatus);  
	    		    
	    		    holder.btnonboarduser=(Button)vi.findViewById(R.id.btnonboarduser);  
	    		    holder.btnactiveservice=(Button)vi.findViewById(R.id.btnactiveservice);  
	    		    holder.btncheckstatus=(Button)vi.findViewById(R.id.btncheckstatus);  
	    		    holder.btnwithdrawmoney=(Button)vi.findViewById(R.id.btnwithdrawmoney);  
	    		    holder.btnshowbank=(Button)vi.findViewById(R.id.btnshowbank);  
	    		    holder.btnaddbank=(Button)vi.findViewById(R.id.btnaddbank);  
	    		    
	    		    vi.setTag(holder);
	    	}else{
	    		vi=view;
	    		holder=(ViewHolder)vi.getTag();
	    	}

	    	// The model is read by position on each bind, and the click listeners below capture
	    	// it.
	    	final ModelAEPSonboarduser mlt=detaillist2.get(i);

	    	
	    	holder.txtmobileno.setText("Mobile No: "+mlt.getMobileNo());  
	    	
	    	holder.txtotpstatus.setText("OTP Status: "+mlt.getOtpStatus());  
	    	
	    	// The trimmed user code and statuses are used both for display and for choosing
	    	// buttons.
	    	String su=mlt.getUserCode().trim();
	    	String st=mlt.getUserStatus().trim();
	    	String ss=mlt.getServiceStatus().trim();
	    	
	    	holder.txtusercode.setText("User Code: "+su);
	    	holder.txtuserstatus.setText("User Status: "+st);
	    	holder.txtservicestatus.setText("Service Status: "+ss);  
	    	
	    	// a user code of four characters or fewer means the user is not onboarded yet
	    	if(su.length()<=4){
	    		
	    		holder.btnonboarduser.setVisibility(View.VISIBLE); 
	    		
	    		holder.btnactiveservice.setVisibility(View.GONE);
	    		holder.btncheckstatus.setVisibility(View.GONE);
	    		holder.btnwithdrawmoney.setVisibility(View.GONE);
	    		holder.btnshowbank.setVisibility(View.GONE);
	    		holder.btnaddbank.setVisibility(View.GONE);
	    		
	    	}else{
	    		
	    		// All action buttons start hidden, and then the service status shows one group of
	    		// them.
	    		holder.btnonboarduser.setVisibility(View.GONE); 
	    		
	    		holder.btnactiveservice.setVisibility(View.GONE);
	    		holder.btncheckstatus.setVisibility(View.GONE);
	    		holder.btnwithdrawmoney.setVisibility(View.GONE);
	    		holder.btnshowbank.setVisibility(View.GONE);   
	    		holder.btnaddbank.setVisibility(View.GONE);  
	    		
	    		
	    		// The checks are substring checks without case, tried in order; for example,
	    		// "Service Activated" shows withdraw, show-bank and add-bank, "Pending Approval"
	    		// shows only check-status, and any other text shows activate-service.
	    		if(ss.toLowerCase().contains("activated")){
	    			holder.btnactiveservice.setVisibility(View.GONE);
		    		holder.btncheckstatus.setVisibility(View.GONE);
		    		holder.btnwithdrawmoney.setVisibility(View.VISIBLE);
		    		holder.btnshowbank.setVisibility(View.VISIBLE);   
		    		holder.btnaddbank.setVisibility(View.VISIBLE); 
		    		
	    		}else if(ss.toLowerCase().contains("pending")){
	    			holder.btnactiveservice.setVisibility(View.GONE);
		    		holder.btncheckstatus.setVisibility(View.VISIBLE);
		    		holder.btnwithdrawmoney.setVisibility(View.GONE);
		    		holder.btnshowbank.setVisibility(View.GONE);   
		    		holder.btnaddbank.setVisibility(View.GONE);  
		    		
	    		}else{
	    			holder.btnactiveservice.setVisibility(View.VISIBLE);
		    		holder.btncheckstatus.setVisibility(View.GONE);
		    		holder.btnwithdrawmoney.setVisibility(View.GONE);
		    		holder.btnshowbank.setVisibility(View.GONE);   
		    		holder.btnaddbank.setVisibility(View.GONE);  
		    		
	    		}
	    		
	    	}
	    	
	    	// Builds the settlement-bank URL for this row's user code and shows the result through
	    	// doRequestListBank.
	    	holder.btnshowbank.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			String usercode=mlt.getUserCode();
	    			
                     String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/ViewSettelmentBank?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserCode=<usrcd>");
	    			
	    	        turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
	    	        turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);  
	    	        turl=turl.replaceAll("<usrcd>",usercode);  
	    	        turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
	    	        
	    	    	   try{
	    	    		   doRequestListBank(turl,usercode);
	 				   }catch(Exception e){
	 					  e.printStackTrace();
	 				   }
	    			
	    		}
	    	});
	    	
	    	
	    	holder.btnaddbank.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			String usercode=mlt.getUserCode();
	    		
		    		// Add-bank dialog: it takes a bank from spinbank, an account number and an
		    		// IFSC code, then calls methodAddBank.
		    		final Dialog dialog = new Dialog(contMainabt);

		    		dialog.getWindow();
		    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		dialog.setContentView(R.layout.aeps_addbank);
		    		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    		
		    		try{
	
		    			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		    		}catch(Exception e){

		    		}


		    		// The shared spinbank field is pointed at this dialog's spinner, so
		    		// DownloadBanksbb and BankAdapterlstbb update this spinner.
		    		spinbank=(Spinner) dialog.findViewById(R.id.spinbank);
		    		ImageView imagesearchspinnerbb=(ImageView) dialog.findViewById(R.id.imagesearchspinnerbb); 
		    		final EditText edttxtaccno=(EditText) dialog.findViewById(R.id.edttxtaccno);
		    		final EditText edttxtifscno=(EditText) dialog.findViewById(R.id.edttxtifscno);

		    		final Button btnaddbank=(Button) dialog.findViewById(R.id.btnaddbank);
		    		dialog.setCancelable(false);
	
		    		
		    		ImageView addbankim=(ImageView) dialog.findViewById(R.id.imageViewbackadd);
		    		addbankim.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    				dialog.dismiss();  
		    			}
		    		});
		    		
		    		btnaddbank.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    				
		    				String accno=edttxtaccno.getText().toString().trim(); 
		    				String ifsc=edttxtifscno.getText().toString().trim();
		    				
		    				   // Both fields need at least five characters after trimming; for
		    				   // example, "1234" is rejected and "12345" passes.
		    				   if(accno.length()<=4){
				    				Toast.makeText(contMainabt, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
				    				return; 
				    			}   
		    				   
		    				   if(ifsc.length()<=4){
					    				Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
					    				return; 
					    	   } 
		    				   
		    				   
		    				   int i1=spinbank.getSelectedItemPosition();
		    				
		    				   // position 0 is the "Select" placeholder
		    				   if(i1<=0){
		    						 Toast.makeText(contMainabt, "Please Select Proper Bank.",Toast.LENGTH_SHORT).show();
		    						 return;
		    					 }
		    				   
		    				   // The bank id is read from the cache at the spinner position; this
		    				   // matches because the spinner adapter is built on the same
		    				   // AppUtils.allbanklistaeps list.
		    				   String bnkid=AppUtils.allbanklistaeps.get(i1).getBankId().trim();
		    				   
		    				   String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/AddSettelmentBank?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserCode=<usrcd>&BankId=<bkid>&IFSC=<ifcd>&AccountNumber=<accno>");
		    			
		    		        turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		    		        turl=turl.replaceAll("<bkid>",bnkid); 
		    		        turl=turl.replaceAll("<accno>",URLEncoder.encode(accno));
		    		        turl=turl.replaceAll("<ifcd>",URLEncoder.encode(ifsc));
		    		        turl=turl.replaceAll("<usrcd>",usercode);
		    		        turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
			    	        turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
			    	        // The dialog is dismissed before the request, and the result appears
			    	        // as a toast from methodAddBank.
			    	        dialog.dismiss();
		    			 
		    	    	   try{
		    	    		   methodAddBank(turl);
		 				   }catch(Exception e){
		 					  e.printStackTrace();
		 				   }
		    		   
		    		}});
		    		
		    		
		    		imagesearchspinnerbb.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    		
		    				// The search dialog opens only when the bank cache has entries;
		    				// otherwise the tap does nothing.
		    				if(AppUtils.allbanklistaeps.size()>0){

		    		    		final Dialog viewDialog11 = new Dialog(contMainabt);
		    		    		viewDialog11.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    		    		 
		    		    		viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    		    		LayoutInflater layoutInflater11 = (LayoutInflater)contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    		    		View viewBottomSheet11 = layoutInflater11.inflate(R.layout.contactsearchh, null);
		    		    		viewDialog11.setContentView(viewBottomSheet11);
		    		    		viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    		    		
		    		    		try{	
		    		    			viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    		    			viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		    		    		}catch(Exception e){

		    		    		}

		    		    		viewDialog11.show();
		    		    		
		    			    	final ListView lstview22=(ListView)viewBottomSheet11.findViewById(R.id.ListView01); 
		    			    	final EditText editsearch = (EditText)viewBottomSheet11.findViewById(R.id.EditText01); 

		    					
		    					// The same cache list is passed as both the shown list and the
		    					// filter source, so clearing the filter shows the full cache
		    					// again.
		    					final  BankAdapterlstbb padapterrvs22=new  BankAdapterlstbb(
		    				    		contMainabt, AppUtils.allbanklistaeps,AppUtils.allbanklistaeps,viewDialog11);
		    				    		lstview22.setAdapter(padapterrvs22);  
		    				    		
		    				    		lstview22.setTextFilterEnabled(true);
		    				    		padapterrvs22.notifyDataSetChanged();

		    					
		    					// Capture Text in EditText   
		    					editsearch.addTextChangedListener(new TextWatcher() {

		    					    @Override
		    					    public void afterTextChanged(Editable arg0) {
		    					    }

		    					    @Override
		    					    public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
		    					    }

		    					    @Override
		    					    public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
		    					        // Each keystroke filters the bank names with the whole
		    					        // current text.
		    					        padapterrvs22.getFilter().filter(cs);  
		    					        
		    					    }
		    					});
		    					
		    			} 
	    		
	    		}});

		    		 
		    		dialog.show();       
		    		

	    		// With banks already cached, the spinner is bound at once; otherwise
	    		// DownloadBanksbb fetches them and binds the spinner when the download finishes.
	    		if(AppUtils.allbanklistaeps.size()>0){
	    			 System.out.println("AppUtils.allbanklistaeps.size()=="+AppUtils.allbanklistaeps.size());
	    			
                    BankAdapter dataAdapter = new BankAdapter(contMainabt,    
                   			R.layout.spinner, AppUtils.allbanklistaeps);   
                   		spinbank.setAdapter(dataAdapter); 
                          
                   			dataAdapter.notifyDataSetChanged();
        	    	  
	    		}else{
	    			
	    			 loadBanks();
	    		}


	    		}
	    	});

	    	
	    	// The row's mobile number and user code are stored in preferences for the withdraw
	    	// screen, and then this activity finishes.
	    	holder.btnwithdrawmoney.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			
	    			String MobileNo=mlt.getMobileNo();  
	    			
	    			String usrcode=mlt.getUserCode();
	    			
	    			
	    			  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);  
		    			Editor edt = prefs.edit();  
		    			edt.putString("aepsvalimob", MobileNo);   
		    			edt.putString("aepsusercode", usrcode); 
		    			edt.commit();
		    			finish();
		    		   
		    			   Intent intent = new Intent(AepsDmtValidate.this,AepsDmtWithdrawMoney.class);
		    			   startActivity(intent);
		    			   
		    			   overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left); 


	    		}
	    	});

	    	// Only the mobile number is stored for the onboarding screen before this activity
	    	// finishes and opens it.
	    	holder.btnonboarduser.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			
	    			String MobileNo=mlt.getMobileNo();  

	    			  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);  
		    			Editor edt = prefs.edit();  
		    			edt.putString("aepsvalimob", MobileNo);   
		    			edt.commit();
		    			finish();
		    		   
		    			   Intent intent = new Intent(AepsDmtValidate.this,AepsDmtOnboard.class);
		    			   startActivity(intent);
		    			   
		    			   overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left); 
	    			
	    		}
	    	});

	    	 
	    	
	    	// The row's mobile number, user code and id are passed to the activation dialog.
	    	holder.btnactiveservice.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			
	    			String MobileNo=mlt.getMobileNo();  
	    			String usrcode=mlt.getUserCode();
	    			String aepsid=mlt.getId();
	    			
	    			openDialogAciveService(MobileNo,usrcode,aepsid);
    			
	    		}
	    	});
	    	
	    	  
	    	
	    	// Asks the service for the activation status of this row's user and then refreshes the
	    	// list.
	    	holder.btncheckstatus.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View arg0) {
	    			
	    			String MobileNo=mlt.getMobileNo(); 
	    			String usrcode=mlt.getUserCode();
	    			String aepsid=mlt.getId();
	    			  
	    			 checkStatusActive(MobileNo,usrcode,aepsid);
    			
	    		}
	    	});
	    			
	    	return vi;
	    }

		  public class ViewHolder {  
			    public TextView txtmobileno;  
		        public TextView txtotpstatus;  
        	    public TextView txtuserstatus;         	    
			    public TextView txtusercode;  
          	    public TextView txtservicestatus;  
          	    public Button btnonboarduser;  
          	    public Button btnactiveservice;  
          	    public Button btncheckstatus;  
          	    public Button btnwithdrawmoney;  
		        public Button btnshowbank;  
		        public Button btnaddbank;  
          
		  }

		  }
	
      /**
       * Sends ActiveServiceStatus for one user, shows the server Message or the parse error text,
       * and then reloads the user list so the row buttons match the new service status.
       */
      private void checkStatusActive(String umobl1,String umcd,String aepsid){
    	  try{
    		  String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/ActiveServiceStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>");
			
  	        turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
  	        turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);  
  	        turl=turl.replaceAll("<mobile_validate>",umobl1);
  	        turl=turl.replaceAll("<aid>", aepsid);
  	        turl=turl.replaceAll("<usrcd>", umcd);
  	        
  	        turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
  	        
    		final String fnlurl=turl;
    		 
    		progressDialog1.show(); 
    		
    		 Thread navigationThread=new Thread(){
    			 String res="";
    			 
    			 public void run() {
    				 
    				 
    				 try {
    					 res = CustomHttpClient.executeHttpGet(fnlurl);
    				     
    				 }catch(Exception e){
    			     	res="";
    			     	e.printStackTrace();
    				 }
    				 
    				 Message m = Message.obtain();
    				 m.what = 2;
    				 Bundle b = new Bundle();
    				 b.putString("text","done");
    				 m.setData(b);
    				 grpmessageHandler2.sendMessage(m);
    				 
    			 }
    			 
    			 
    			private Handler grpmessageHandler2 = new Handler(){
    				 public void handleMessage(Message msg) {
    					 super.handleMessage(msg);
    					 
    					 if(msg.what==2){	
    						 String msgg="";
    						 
    						 if(res!= null && !res.equals("")){
    							    	try{
    							    		JSONObject main = new JSONObject(res);  
    							    		String Status= main.getString("Message").trim();
    							    		
    							    		msgg=Status;

    							     
    							    	}catch(Exception e){
    							    		msgg=e.getMessage();
    							    	}
    						    	 
    						      
    						 }

    						 // msgg stays "" when the response is empty, which shows a blank
    						 // toast.
    						 Toast.makeText(AepsDmtValidate.this, msgg, Toast.LENGTH_LONG).show();
    						  
    						  try{
        						    // The refresh starts its own request before this overlay is
        						    // dismissed.
        						    doRequestList();
        						  }catch(Exception e){
        							  e.printStackTrace();
        						  }
    						  
    						 progressDialog1.dismiss();					 
    					 }
    				 }
    			};

    		};
    		navigationThread.start();	
    		  
    	  }
    	  catch(Exception e){
    		  e.printStackTrace();
    	  }
     	  
      }
      	  
      
      
      /**
       * Shows a dialog asking for a device model and device number, then sends ActiveService for
       * the user and refreshes the list with the response.
       */
      private void openDialogAciveService(String usrmob,String usrcode,String aepsid) {
    		final Dialog dialog = new Dialog(contMainabt);

    		dialog.getWindow();
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.aeps_activeservice); 
    		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    		
    		try{
  
    			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
    		}catch(Exception e){

    		}
  
		    final Spinner spinmodel=(Spinner) dialog.findViewById(R.id.spinmodel);
		    final EditText txtaepsdeviceno=(EditText) dialog.findViewById(R.id.txtaepsdeviceno);

		    final Button aepdactive=(Button) dialog.findViewById(R.id.aepdactive);
		    
		    dialog.setCancelable(false);
		    
		    aepdactive.setOnClickListener(new OnClickListener() {
		    	@Override
		    	public void onClick(View arg0) {

		    		String smodel=spinmodel.getSelectedItem().toString();    
		    		String devno=txtaepsdeviceno.getText().toString().trim();
		    		
		    		// Only an empty device number is rejected; any non-empty text is accepted.
		    		if(devno.length()<=0){
		    			Toast.makeText(contMainabt, "Invalid Device Number", Toast.LENGTH_SHORT).show();
		    				return;
		    		}
		    		
		    		String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/ActiveService?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>");
    			
    	        turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
    	        turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);  
    	        turl=turl.replaceAll("<mobile_validate>",usrmob);
    	        turl=turl.replaceAll("<aid>", aepsid);  
    	        turl=turl.replaceAll("<usrcd>", usrcode);  
    	        turl=turl.replaceAll("<mdlno>", smodel);  
    	        turl=turl.replaceAll("<dvcno>", URLEncoder.encode(devno));  
    	        turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
    	        
    	        // The input dialog closes before the request, and the response arrives as a toast
    	        // followed by a list refresh.
    	        dialog.dismiss();
    	        

        		final String fnlurl=turl;
       		 
       		progressDialog1.show(); 
       		
       		 Thread navigationThread=new Thread(){
       			 String res="";
       			 
       			 public void run() {
       				 
       				 
       				 try {
       					 res = CustomHttpClient.executeHttpGet(fnlurl);
       				     
       				 }catch(Exception e){
       			     	res="";
       			     	e.printStackTrace();
       				 }
       				 
       				 Message m = Message.obtain();
       				 m.what = 2;
       				 Bundle b = new Bundle();
       				 b.putString("text","done");
       				 m.setData(b);
       				 grpmessageHandler2.sendMessage(m);
       				 
       			 }
       			 
       			 
       			private Handler grpmessageHandler2 = new Handler(){
       				 public void handleMessage(Message msg) {
       					 super.handleMessage(msg);
       					 
       					 if(msg.what==2){	
       						 String msgg="";
       						 
       						 if(res!= null && !res.equals("")){
       							    	try{
       							    		JSONObject main = new JSONObject(res);  
       							    		String Status= main.getString("Message").trim();
       							    		
       							    		msgg=Status;

       							     
       							    	}catch(Exception e){
       							    		msgg=e.getMessage();
       							    	}
       						    	 
       						      
       						 }
       						 Toast.makeText(AepsDmtValidate.this, msgg, Toast.LENGTH_LONG).show();
       						  try{
       						    doRequestList();
       						  }catch(Exception e){
       							  e.printStackTrace();
       						  }
       						 progressDialog1.dismiss();					 
       					 }
       				 }
       			};

       		};
       		navigationThread.start();	
		    		
		    	}});
		    
		    

		    ImageView addbankim=(ImageView) dialog.findViewById(R.id.imageViewback);
		    addbankim.setOnClickListener(new OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View arg0) {
		    		dialog.dismiss();  
		    	}
		    });
		     
		    dialog.show();
		    
		}
 
	   
		/**
		 * Fetches a user's settlement accounts from the given URL, fills banklistsettl, and shows
		 * them in a full-screen dialog, or shows "Bank Data Not Available." when none were parsed;
		 * usrcd45 is passed on for transfers.
		 */
		private void doRequestListBank(String parameter,String usrcd45){
			
			
			progressDialog1.show();
			
		   final String fnlurl=parameter;
			 Thread navigationThread=new Thread(){
				 String res="";
				 
				 
				 public void run() {
					 
					 
					 try {
						 res = CustomHttpClient.executeHttpGet(fnlurl);
					     
					 }catch(Exception e){
				     	res="";
				     	e.printStackTrace();
					 }
					 
					 Message m = Message.obtain();
					 m.what = 2;
					 Bundle b = new Bundle();
					 b.putString("text","done");
					 m.setData(b);
					 grpmessageHandler2.sendMessage(m);
					 
				 }
				 
				 
				private Handler grpmessageHandler2 = new Handler(){
					 public void handleMessage(Message msg) {
						 super.handleMessage(msg);
						 
						 
						 if(msg.what==2){	
							 
							 
							 // The list is cleared first, so an empty or failed response leaves no
							 // stale accounts from an earlier user.
							 banklistsettl.clear();
							 
							 if(res!= null && !res.equals("")){

								    System.out.println("res=="+res);
								    	try{
								    		// the bank list is nested as data -> data -> fund_transfer_list
								    		JSONObject mainsub = new JSONObject(res);  
								    		
								    		// The accounts sit under data, then data, then
								    		// fund_transfer_list, and each level arrives as a JSON
								    		// string that is parsed again.
								    		String abj=mainsub.getString("data").trim(); 
								    		
								    		JSONObject mainsub1 = new JSONObject(abj);  
								    		String abj1=mainsub1.getString("data").trim(); 
								    		
								    		JSONObject mainsub12 = new JSONObject(abj1);  
								    		String abj2=mainsub12.getString("fund_transfer_list").trim(); 
								    		
								    	  	String recipient_id = "";String name = "";String account = "";String ifsc = "";String bank_code = "";String status = "";String status_description = "";String rejection_reason = "";
								    		
								    		
								    		JSONArray mainArr = new JSONArray(abj2);
								    		for(int i=0;i<mainArr.length();i++){
								    			
								    			JSONObject sub= mainArr.getJSONObject(i);
								    			
								    				bank_code=sub.getString("bank_code").trim();
								    			  		String bname="";
								    			  	
								    			  	// look up the bank name by its short code
								    			  	if(AppUtils.allbanklistaeps.size()>0){
								    			  		// The first cached bank whose short code matches
								    			  		// without case gives the name; if the cache is empty
								    			  		// or nothing matches, the name stays "".
								    			  		for(int j=0;j<AppUtils.allbanklistaeps.size();j++){ 
								    			  			BankBean bln=AppUtils.allbanklistaeps.get(j);
								    			  			
								    			  			if(bln.getShortCode().trim().equalsIgnoreCase(bank_code)){
								    			  				bname=bname+""+bln.getBankName();
								    			  				break;
								    			  			}
								    			  		}
								    			  		
								    			  	}
								    			  	
								    			  	name=sub.getString("name").trim();
								    			  	ifsc=sub.getString("ifsc").trim();
								    			  	account=sub.getString("account").trim();
								    				recipient_id=sub.getString("recipient_id").trim();
								    			  	
								    			  	// The resolved bank name is stored in
								    			  	// status_description, and rejection_reason and
								    			  	// status are left empty.
								    			  	status_description=bname;
								    			  	rejection_reason="";
								    			  	status="";
								    			
								    			ModelAepsBankSettlement bls = new ModelAepsBankSettlement();
								    			
								    			bls.setBank_code(bank_code);  
								    			bls.setStatus_description(status_description);   
								    			bls.setName(name); 
								    		
								    			bls.setRejection_reason(rejection_reason); 
										    		bls.setIfsc(ifsc); 
										    		bls.setAccount(account); 
										    		bls.setRecipient_id(recipient_id);

										    		bls.setStatus(status); 
								    			
								    			banklistsettl.add(bls);											
								    				    			
								    		}
								    		
								    		
								    	}catch(Exception e){
								    		// An exception part way through keeps the accounts
								    		// already added, and they are still shown.
								    		e.printStackTrace();
								    	}

							 }
							 
							 
							  progressDialog1.dismiss();
							  
							  // The dialog is built only when at least one account was parsed.
							  if(banklistsettl.size()>0){
						    		final Dialog dialog = new Dialog(contMainabt);
						    		dialog.getWindow();
						    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						    		dialog.setContentView(R.layout.aeps_banklistsettle);
						    		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
						    
						    		
						    		try{
						    			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						    			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						    		}catch(Exception e){

						    		}
						    		
						    	final	ListView bankList=(ListView) dialog.findViewById(R.id.ListViewbank);
						    		dialog.setCancelable(false); 
						    		  
						    		ImageView imageViewbacklist=(ImageView) dialog.findViewById(R.id.imageViewbacklist);
						    		imageViewbacklist.setOnClickListener(new OnClickListener() {
						    			
						    			@Override
						    			public void onClick(View arg0) {
						    				
						    				dialog.dismiss();
						    			}
						    		});
						    		
						    		// The user code is handed to the adapter because SendMoney
						    		// needs it as UserCode.
						    		BankAdaptersettlement beverage = new BankAdaptersettlement(contMainabt,banklistsettl,usrcd45);
						    	    bankList.setAdapter(beverage);
						    	    beverage.notifyDataSetChanged();
						  
						    	    dialog.show();
						    	    
							  }else{
								  Toast.makeText(AepsDmtValidate.this, "Bank Data Not Available.", Toast.LENGTH_LONG).show();
							  }
							  
						 }
					 }
				};
			};
			navigationThread.start();
			

		}

	
      /**
       * Searchable bank list for the search dialog: tapping a name selects that bank in spinbank
       * and closes the dialog, and getFilter narrows the list by name.
       */
      public class BankAdapterlstbb extends BaseAdapter {
      	/**
      	 * A single holder field is overwritten on every getView, so it is only valid for the view
      	 * currently being bound.
      	 */
      	private ViewHolder holder;
      	private List<BankBean> translst11; 
      	private Context context;
      	private List<BankBean> translst1122;
      	
      	private  Filter fRecords;
      	private Dialog viewDialog11;
          LayoutInflater inflater;
          public BankAdapterlstbb( Context context,List<BankBean> translst,List<BankBean> translst22,Dialog viewDialog1) { 
        
              this.context=context;
           inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
           this.viewDialog11=viewDialog1;
           translst11=translst;    
           
           this.translst1122=translst22;    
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
	
			
			
			@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View v = convertView;   
	        
	        if (convertView == null) {
	            v = inflater.inflate(R.layout.spinnertitle, parent,false);
	           holder = new ViewHolder();  
	           
              holder.row00 = (TextView)v.findViewById(R.id.spinnerTargetttl);
              
	            v.setTag(holder);
	        } else {
	        	holder = (ViewHolder) v.getTag();
	        }
	         

	              // translst11 is the filtered list being shown, so position indexes the filtered
	              // list, not the cache.
	              final BankBean bb=translst11.get(position);
                String s00=bb.getBankName();

	              holder.row00.setText(s00);

	        
	        holder.row00.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
			         try{
			        	 	 String st= bb.getBankName();  
			        	 	 
			        	 	 // select the matching bank in the spinner
			        	 	 for(int i12=0;i12<AppUtils.allbanklistaeps.size();i12++){
			        	 		 // The bank is matched by name because filtered positions differ
			        	 		 // from spinner positions; for example, the first row after
			        	 		 // filtering may be entry 12 in the cache, and the loop finds that
			        	 		 // index.
			        	 		 if(AppUtils.allbanklistaeps.get(i12).getBankName().equalsIgnoreCase(st)){
				           	 		  viewDialog11.dismiss(); 
			           	 		   	spinbank.setSelection(i12);
			        	 		 }
			        	 	 }
						
			          }catch(Exception e){
			          	  e.printStackTrace();  
			          }
				}   
			});

	        return v;

	    }
			  public class ViewHolder {
	          public TextView row00;
	        	   
			  }
			  
		/**
		 * The filter is created on first use and then reused.
		 */
		public Filter getFilter() {
			        if(fRecords == null)   
			              fRecords = new RecordFilter();
			        return fRecords;
			    }
			    
			    
		/**
		 * Filter runs performFiltering on a background thread and publishResults on the UI thread,
		 * where the shown list is replaced.
		 */
		private class RecordFilter extends Filter {
			        @Override
			        protected FilterResults performFiltering(CharSequence constraint) {
			        	
			            FilterResults results = new FilterResults();   
			                     
			            System.out.println("filter text===="+constraint);
			            
			            
			            if (constraint != null && constraint.length() != 0) {
			            	 List<BankBean> filterList=new ArrayList<BankBean>();
			            	
			            	for (int i = 0; i < translst1122.size(); i++) {
					        	
							// Matching is substring without case on the bank name; for example,
							// typing "nat" keeps every name containing "NAT" in any case.
							if((translst1122.get(i).getBankName().toUpperCase()).contains(constraint.toString().toUpperCase())){
			                    	
			                    		BankBean bbbb=translst1122.get(i);                    	
			                    	
			                    		filterList.add(bbbb);
			                    }
			                }
			            	
			            	results.values = filterList;
			                results.count = filterList.size();
			                
			                
			                } else {   
			                	System.out.println("---------No need for filter--------");
			                     
			                    // An empty or null constraint restores the full source list.
			                    results.values =translst1122;
			                    results.count =translst1122.size();
			            }

			            return results;
			        }

			        @Override
			        protected void publishResults(CharSequence constraint, FilterResults results) {
			        	
			                if (results.count == 0) {
			                	System.out.println("if results.count == 0");
			                	
			                	 // Both branches put the result list in place and redraw; with
			                	 // zero matches, the list shown is empty.
			                	 translst11=(List<BankBean>) results.values;   
			                    notifyDataSetChanged();
			                }
			                else {   
			                	System.out.println("else results.count == 0");
			                	
			                	 translst11=(List<BankBean>) results.values; 
			                    notifyDataSetChanged();
			                	
			                }
			        }        
			    }
			  }  
	       
				             
	    /**
	     * Validates the agent number stored under aepsvalimob; if the service says an OTP was
	     * sent, it opens the OTP dialog, otherwise it reloads the user list, and a false status
	     * shows the message.
	     */
	    private void doRequest() throws Exception { 

    	  	progressDialog1.show(); 

    		
    		 Thread navigationThread=new Thread(){
    			 String res="";
    			 
    			 public void run() {
    				 
    				 try {

    					 // The number is read from preferences on the worker thread, and the
    					 // proceed handler commits it just before this call.
    					 String mob2=PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("aepsvalimob", "");

    					 String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&MobileNumber=<mobile_validate>");
 			        	
 			        	turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
 			        	turl=turl.replaceAll("<mobile_validate>",mob2);
 			        	turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
 			        	turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
 			        	
 			        	res = CustomHttpClient.executeHttpGet(turl);
 			        	 
 			        	System.out.println("res=="+res);
 				    
 				}catch(Exception e){
			     	res="";
			     	e.printStackTrace();
 				}
				 System.out.println("res=="+res);
 				Message m = Message.obtain(); 
 				m.what = 2;
 				Bundle b = new Bundle();
 				b.putString("text","done");
 				m.setData(b);
 				grpmessageHandler2.sendMessage(m);
 				 
 			 }
 			 
 			 
 			private Handler grpmessageHandler2 = new Handler(){  
 				 public void handleMessage(Message msg) {
 					 super.handleMessage(msg);
 					 
 					 if(msg.what==2){
 						 
 						progressDialog1.dismiss();

 						String Status="";
 						String Message="";
 						 
 					     if(res != null && res.length()>0){

 					    	// wrap the single response object so it parses as an array
 					    	String str2= "["+res+"]";
			    	    	// The single response object is wrapped in brackets so it can be read
			    	    	// as an array.
			    	    	res=str2;
 					    	    
	 				    	try{

			    	    		JSONArray mainArr = new JSONArray(res);
			    	    		  
			    	    			for(int i=0;i<mainArr.length();i++){

			    	    				JSONObject sub= mainArr.getJSONObject(i);
			    	    				
			    	    					Status=sub.getString("Status").trim();
			    	    					Message=sub.getString("Message").trim();
			    	    			}
			    	    		}catch(Exception e){
			    	    			// A parse failure leaves Status empty, which leads to the
			    	    			// "Something wrong..." toast.
			    	    			Status="";
			    	    		} 
 					     }
 					     
						    			// Status must be "True" without regard to case; any other
						    			// value, including empty, shows "Something wrong..." with
						    			// whatever Message was parsed.
						    			if(Status.equalsIgnoreCase("True")){
								    			
								    			// The OTP dialog is chosen by a substring in the
								    			// server message, without case; for example, "OTP
								    			// has been sent to your number" opens it.
								    			if(Message.toLowerCase().contains("otp has been sent")){
								    				
								    				Toast.makeText(contMainabt, ""+Message, Toast.LENGTH_LONG).show();
								    				
								    				openotpdialog(); 
								    			}else{
										    			 try{
										    			 doRequestList();	
										    			 }catch(Exception e){
										    				 e.printStackTrace();
										    			 }
								    			}
								    			
								    		}else{
								    		
								    			Toast.makeText(contMainabt, "Something wrong..."+Message, Toast.LENGTH_LONG).show();
								    			
								    		}
	 				     
 					 }
 				 } 
 			};

 		};
 		navigationThread.start();
}

/**
 * The OTP dialog now open, if any; openotpdialog dismisses it before creating a new one.
 */
private Dialog viewDialog112; 
		  
	private void openotpdialog() {
		
		try{
			// On the first call the field is null, and the resulting exception is caught and
			// ignored.
			viewDialog112.dismiss(); 
					
			}catch(Exception ee){
				
			}
		 
	  	viewDialog112 = new Dialog(contMainabt);
	  	viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	  	viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  	LayoutInflater layoutInflaterAndroid = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewBottomSheet = layoutInflaterAndroid.inflate(R.layout.otp, null);
		viewDialog112.setContentView(viewBottomSheet);
		 viewDialog112.setCancelable(false);
		 viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		
		try{

			viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){

		}
		 
		 viewDialog112.show();
		 
		final EditText edtotp=(EditText)viewBottomSheet.findViewById(R.id.edtotp);  
	
		final Button btnotpsend=(Button)viewBottomSheet.findViewById(R.id.btnotpsend);
		final Button btnotpcancel=(Button)viewBottomSheet.findViewById(R.id.btnotpcancel);
	
		Button btnotpsendresend=(Button)viewBottomSheet.findViewById(R.id.btnotpsendresend);
		

		// The resend button in the OTP layout is hidden, so only send and cancel are offered.
		btnotpsendresend.setVisibility(View.GONE);
		
		
		btnotpsend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				
				String sotp=edtotp.getText().toString().trim(); 
				if(sotp.length()<=0){
					 Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);
			    
			    
				// The agent number and the credentials are read from preferences again, so the
				// verify URL uses their stored values.
				String mob2=prefs.getString("aepsvalimob", "");
		  		 AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username", "");
		      	AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");
			    	// The stored agent number must be exactly ten characters, or the OTP is not
			    	// sent and the dialog stays open.
			    	if(mob2.length()!=10){
						Toast.makeText(contMainabt, "Invalid Mobile No.",	Toast.LENGTH_LONG).show();
						return;
					} 

			    
				String turl=new String("https://recharge.service.example/ReCharge/Ekoaeps.asmx/VerifyAgent?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&MobileNumber=<mobile_validate>&Otp=<otp>");
	        	
	        	turl=turl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
	        	turl=turl.replaceAll("<mobile_validate>",mob2);
	        	turl=turl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
	        	turl=turl.replaceAll("<otp>", URLEncoder.encode(sotp));
	        	turl=turl.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtValidate.this));
			 
	        	try{
	        	 
	        	// The verify request runs on its own thread, and the dialog is dismissed right
	        	// after it starts.
	        	doRequestOTP(turl);
				   }catch(Exception e){
					   e.printStackTrace();
				   }
	        	
	        	viewDialog112.dismiss(); 
				
			}
		});	
	
		
		btnotpcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				viewDialog112.dismiss(); 
				
			}
		});	
		
	}
	
	
	/**
	 * Sends the prepared VerifyAgent URL, shows the returned Message, and reloads the user list
	 * whatever the status.
	 */
	private void doRequestOTP(String parameter) throws Exception { 
		
		progressDialog1.show();
		
		  final String fnlurl=parameter;

		  Thread navigationThread=new Thread(){
			 String res="";
			 
			 
			 public void run() {
				 
				 try {
 			        	
 			        	res = CustomHttpClient.executeHttpGet(fnlurl);
				    
				}catch(Exception e){
			     	res="";
			     	e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message m = Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text","done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);
				 
			 }
			 
			 
			private Handler grpmessageHandler2 = new Handler(){  
				 public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 
					 if(msg.what==2){
						 
					
						progressDialog1.dismiss(); 
					        String Status="";
							String Message="";
							
							// The wrapping happens before the length check, so an empty response
							// becomes "[]", parses to zero elements, and leaves Message "".
							String str2= "["+res+"]";
				    	    res=str2;

							 
						     if(res != null && res.length()>0){

		 				    	try{

				    	    		JSONArray mainArr = new JSONArray(res);
				    	    		  
				    	    			for(int i=0;i<mainArr.length();i++){

				    	    				JSONObject sub= mainArr.getJSONObject(i);
				    	    				
				    	    					Status=sub.getString("Status").trim();
				    	    					Message=sub.getString("Message").trim();
				    	    			}
				    	    		}catch(Exception e){
				    	    			Status="";
				    	    			Message="";
				    	    			Toast.makeText(contMainabt, "Error!!! "+res, Toast.LENGTH_LONG).show();
				    	    		} 
	 					      
	 					     }else{  
	 					    	 Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
	 					     }  
							    		
							    		// This toast is shown even after the error toasts above,
							    		// so a failed response produces two toasts, the second
							    		// possibly blank.
							    		Toast.makeText(contMainabt, ""+Message, Toast.LENGTH_LONG).show();							      
							    		 
							    		try{
							    		 doRequestList();	
							    		 }catch(Exception e){
							    			 e.printStackTrace();
							    		 }
	 				     
					 }
				 }
			};

		};
		navigationThread.start();
	}
	

  /**
   * Back closes this screen and returns to the home activity instead of going back through the
   * task stack.
   */
  public void onBackPressed() {  
		finish();
		Intent intent = new Intent(AepsDmtValidate.this, HomeScreenActivity.class);
		startActivity(intent);   
		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left); 
	}
	
  
  /**
   * Clears the mobile number field whenever the activity comes back to the foreground.
   */
  public void onResume(){
	  super.onResume();
	  
	  try{
		  
		dmtedtmobile.setText(""); 
		
	  }catch(Exception e){
		  
	  }
	
  }
  
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
  	// Handles only the contact pick started with request code 5; a cancelled pick does nothing.
  	if (requestCode == 5 )
  	{
  		if(resultCode == Activity.RESULT_OK)
  		{
  			try {
	              Uri result = data.getData();
	              // Only the NUMBER column of the picked phone row is queried, so it is read at
	              // index 0.
	              Cursor cursor = getContentResolver().query(result, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null,null, null);
	              try{
	              if (cursor != null && cursor.moveToNext())
	              {
	                 String number=cursor.getString(0).trim();
	                 number=number.trim();
	                 
	                 System.out.println("phone1="+number);  
	                 
	                 // Every non-digit is removed; for example, "+91 12345-67890" becomes
	                 // "911234567890".
	                 number	= number.replaceAll("[\\D]", ""); 
	                 
	                 number=number.trim();  
	                 
	                 System.out.println("phone2="+number);	                 
	                 
	                 // keep only the last 10 digits
	                 if(number.length()>=10){

	                 	// Keeps the last ten digits, so "911234567890" becomes "1234567890";
	                 	// numbers with fewer than ten digits leave the field unchanged.
	                 	if(number.length()>10){
	                 	  number		= number.substring(number.length() - 10);
	                 	}
	                 	  
	                dmtedtmobile.setText(""+number);
	                 	
	                 	}else{
	                 		System.out.println("else phone1 length small");
	                 		
	                 	}
	                 
	              }
	              }finally{
	            	  // The cursor is closed in finally, so it is released even when reading the
	            	  // number throws.
	            	  if(cursor != null){
	            		  cursor.close();
	            	  }
	              }
  			}catch(Exception e){
     			e.printStackTrace();
     		}
  			
  		}
  	}
  
   }
}
