/*
 * Booking screen for a DTH connection. It loads the operator list from the portal, then loads the
 * schemes for the chosen operator, and copies the chosen scheme's amount and offer into the form.
 * It then checks the customer details and posts a booking request, showing the server's reply in a
 * dialog. Network calls run on background threads and come back to the UI thread through
 * runOnUiThread, a Handler or an AsyncTask. Both spinner lists keep a placeholder at index 0, so a
 * spinner position indexes its list directly and position 0 means nothing is chosen.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.dmractivities.PayRequestActivityDMR.DthPayAdapter;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHBookingActivity extends Activity{
	
	 private EditText rechedtmobile,rechedtmobilealt,rechedtamount,rechedtoffername,rechedtcustname,rechedtaddress,rechedtpincode;
	 private Button rechbtnproceed,rechbtnproceedcancel;
	 private Button rechbtnphbook,rechbtnphbookalt;
	 private TextView textuserbalance;
	 private ImageView  imageViewback;
	 //Element variables.
	 private Spinner rechspinoperator1;
	 private Spinner spindthscheme;
		/**
		 * Operator labels kept index-aligned with dthBookProvidersImages; index 0 is the
		 * placeholder prompt.
		 */
		private final String[] dthBookProviders = {
			"Select Operator...",
			"AirtelDTH SD",
			"AirtelDTH HD",
			"DishTV SD",
			"DishTV HD",
			"TataSky SD",
			"TataSky HD",
			"VideoconD2H SD",
			"VideoconD2H HD"};
	/**
	 * Icon per entry of dthBookProviders at the same index; the placeholder at index 0 has the
	 * value 0 instead of a drawable.
	 */
	private final Integer[] dthBookProvidersImages = {
			0,
			R.drawable.airtel_dth,
			R.drawable.airtel_dth,
			R.drawable.dishtv_dth,
			R.drawable.dishtv_dth,
			R.drawable.tatasky_dth,
			R.drawable.tatasky_dth,
			R.drawable.videocon_dth,
			R.drawable.videocon_dth};
	
 /**
  * Adapter over listdp; it is replaced by a new instance once the operator reply has been parsed.
  */
 private DthPayAdapter dthAdapter;
 /**
  * Operators shown in rechspinoperator1: index 0 is a placeholder with an empty id, and later
  * entries hold the id and name parsed from the server reply.
  */
 private ArrayList<DthPayBean> listdp = new ArrayList<DthPayBean>();
 /**
  * Schemes shown in spindthscheme: index 0 is the "Select Scheme..." placeholder, which is never
  * removed because every reload clears only from index 1 on.
  */
 private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();
 private SchemeAdapter sadapter;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Wires the views, starts the operator download, installs the spinner and button
		// listeners, and finally requests the balance.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthbooking_screen);
		 
		textuserbalance =(TextView)findViewById(R.id.textuserbalance);
		rechspinoperator1 = (Spinner) findViewById(R.id.rechspinoperator);
		spindthscheme = (Spinner) findViewById(R.id.spindthscheme);
		rechedtamount =(EditText)findViewById(R.id.rechedtamount); 
		
		rechedtoffername =(EditText)findViewById(R.id.rechedtoffername);
		rechedtcustname=(EditText)findViewById(R.id.rechedtcustname);
		rechedtmobile =(EditText)findViewById(R.id.rechedtmobile);
		rechbtnphbook =(Button)findViewById(R.id.rechbtnphbook);
		rechedtmobilealt =(EditText)findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt =(Button)findViewById(R.id.rechbtnphbookalt);
		rechedtaddress =(EditText)findViewById(R.id.rechedtaddress);
		rechedtpincode=(EditText)findViewById(R.id.rechedtpincode);
		rechbtnproceed = (Button)findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel =(Button)findViewById(R.id.rechbtnproceedcancel);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);

		 SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
		 // The login mobile number and pin go into AppUtils static fields before any request is
		 // built, because every URL and form below reads them from there; missing preferences give
		 // empty strings.
		 AppUtils.RECHARGE_REQUEST_MOBILENO = sharedpreferences.getString("username", "");
		 AppUtils.RECHARGE_REQUEST_PIN= sharedpreferences.getString("pin", "");
		 
		 // The placeholder is added before the download starts, so the spinner has a position 0 at
		 // once and the parsed operators are appended after it.
		 listdp.clear();
		 DthPayBean s1=new DthPayBean();
		 s1.setDpid("");
		 s1.setDpname("Select Operator...");
		 listdp.add(s1);
		 dthAdapter = new DthPayAdapter(DTHBookingActivity.this,android.R.layout.simple_spinner_item, listdp);
	     rechspinoperator1.setAdapter(dthAdapter);
	     dthAdapter.notifyDataSetChanged();

		  rechspinoperator1.setSelection(0);
	    // The operator list is fetched off the main thread; only the parsing and adapter update
	    // are posted back to the UI thread.
	    new Thread() {
	    	@Override
	    	public void run() {
	    String dpresp = "";
	    try
	    {
	    	final String url1 = new String("https://portal.example/ReCharge/APIAndroid.aspx");
            // Fills the placeholders of the query string with the login number, the pin, the
            // command DSM and the value from AppUtils.getiIMEI.
            final String urlParameters1 = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<comm>","DSM" ).replaceAll("<imei>",AppUtils.getiIMEI(DTHBookingActivity.this));
           
            System.out.println("url=="+url1);
		    // On any exception dpresp stays empty, so the reply parsed below yields no operators
		    // and only the placeholder remains.
		    dpresp = CustomHttpClient.executeHttpGet(url1+urlParameters1);
	    }
	    catch(Exception ee)
	    {
	    	ee.printStackTrace();
	    }
	    // dpresp is reassigned above, so it is copied into a final local that the inner Runnable
	    // can capture.
	    final String reply = dpresp;
	    // listdp backs the spinner's adapter, so it is changed only on the UI thread.
	    runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
	    try
	    {
		    System.out.println("dth=="+reply);
		    
		    
		    // Response format: id,name#id,name#...
		    String rs[] = reply.split("#");
		    
		    String dpid="";
		    String dpname="";
		    
		    // The loop stops one short of the array length, so the last '#'-separated piece is
		    // never parsed. For "1,A#2,B#3,C" the pieces are three, and entries are made only from
		    // "1,A" and "2,B".
		    for(int k=0; k<rs.length-1; k++)
		    {
		    	// Splits at the first comma only, so a name may itself contain commas. A piece
		    	// without a comma makes substring throw; the catch below then ends parsing,
		    	// keeping the entries already added.
		    	dpid = rs[k].substring(0,rs[k].indexOf(",")).trim();
		    	dpname = rs[k].substring(rs[k].indexOf(",")+1,rs[k].length()).trim();
		    	
		    	System.out.println("----------------------");
		    	System.out.println("ID--"+dpid);
		    	System.out.println("nmm--"+dpname);
		    	System.out.println("----------------------");
		    	
		         
		    	DthPayBean s=new DthPayBean();
				 s.setDpid(dpid);
				 s.setDpname(dpname);
				 listdp.add(s);
		    }

		  
		    // A fresh adapter over the same list is set, and the selection returns to the
		    // placeholder.
		    dthAdapter = new DthPayAdapter(DTHBookingActivity.this,android.R.layout.simple_spinner_item, listdp);
		    rechspinoperator1.setAdapter(dthAdapter);
		     dthAdapter.notifyDataSetChanged();

			  rechspinoperator1.setSelection(0);
		     	     
        }
	    catch(Exception ee)
	    {
	    	ee.printStackTrace();
	    }
	    	}
	    });
	    	}
	    }.start();
	    
	    // The scheme spinner starts with only its placeholder; real schemes arrive when an
	    // operator is selected.
	    listscheme.clear();
	    SchemeBean s=new SchemeBean();
	    s.setSname("Select Scheme...");
	    s.setSamount("");
	    s.setSoffer("");
		 listscheme.add(s);
		 sadapter = new SchemeAdapter(DTHBookingActivity.this,R.layout.spinnerwhite, listscheme);
		 spindthscheme.setAdapter(sadapter);
		 sadapter.notifyDataSetChanged();
		 
		 spindthscheme.setSelection(0);
		 rechedtamount.setText(""); 
		 rechedtoffername.setText("");
	    
		 // On each operator selection, the schemes past the placeholder are dropped and the
		 // schemes for that operator's id are fetched in the background.
		 rechspinoperator1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 int pos = rechspinoperator1.getSelectedItemPosition();
					System.out.println("Pos --- Provider: " + pos);
					// For position 0 the id is empty, so the scheme request is then sent with an
					// empty ServiceId.
					String listid = listdp.get(pos).getDpid();
					// subList(1, size) needs at least one element, which the placeholder added
					// above guarantees; clearing before the download keeps the previous operator's
					// schemes from staying selectable.
					listscheme.subList(1, listscheme.size()).clear();
					sadapter.notifyDataSetChanged();
					System.out.println("listtttt id== "+listid);
			    
			    new Thread() {
			    	@Override
			    	public void run() {
			    String dpresp = "";
			    try
			    {
			    	final String url1 = new String("https://portal.example/ReCharge/APIAndroid.aspx");
		            // Same query as the operator request, but with the command DSN and the chosen
		            // operator's id as ServiceId.
		            final String urlParameters1 = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<comm>","DSN" ).replaceAll("<serviceid>", listid).replaceAll("<imei>",AppUtils.getiIMEI(DTHBookingActivity.this));
		           
		            System.out.println("url=="+url1);
			    dpresp = CustomHttpClient.executeHttpGet(url1+urlParameters1);
			    }
			    catch(Exception ee)
			    {
			    	ee.printStackTrace();
			    }
			    final String reply = dpresp;
			    runOnUiThread(new Runnable() {
			    	@Override
			    	public void run() {
			    // again: the reply for an operator picked before may have filled it meanwhile
			    listscheme.subList(1, listscheme.size()).clear();
			    try
			    {
			    System.out.println("dth=="+reply);
			    
			    
			    // Response format: name,amount,offer#name,amount,offer#...
			    String rs[] = reply.split("#");
			    
			    String dpid="";
			    String dpname="";
			    
			    // As with operators, the final '#'-separated piece is skipped. An empty reply
			    // splits into one empty piece, so no scheme is added.
			    for(int k=0; k<rs.length-1; k++)
			    {
			    	dpid = rs[k].substring(0,rs[k].indexOf(",")).trim();
			    	dpname = rs[k].substring(rs[k].indexOf(",")+1,rs[k].length()).trim();
			    	
			    	
			    	// The text after the scheme name is split again on commas. "Gold,299,Annual"
			    	// gives the name "Gold", then jj[0] "299" as the amount and jj[1] "Annual" as
			    	// the offer. A piece with fewer than two commas throws here and stops the
			    	// loop.
			    	String jj[] = dpname.replaceAll("", "").split(",");
			    	System.out.println("Amount: "+jj[0]+", OfferName:"+jj[1]);
			    	String at = jj[0];
			    	String on = jj[1];
			         
			    	SchemeBean s=new SchemeBean();
					 s.setSname(dpid);
					 s.setSamount(at);
					 s.setSoffer(on);
					 listscheme.add(s);
			    }
	
			  
	        }
		    catch(Exception ee)
		    {
		    	// A parse failure leaves the schemes added so far, and the adapter is still
		    	// rebuilt below.
		    	ee.printStackTrace();
		    }	    
		    
			    // The adapter is rebuilt after the try block, so the spinner is refreshed even
			    // when parsing failed. This time it uses the platform's simple spinner layout
			    // rather than spinnerwhite.
			    sadapter = new SchemeAdapter(DTHBookingActivity.this,android.R.layout.simple_spinner_item, listscheme);
			    spindthscheme.setAdapter(sadapter);
			    sadapter.notifyDataSetChanged();
			    	}
			    });
			    	}
			    }.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});	

		 
		 spindthscheme.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position 0 is the placeholder and blanks the amount and offer fields; any
					// other position copies that scheme's values, which the proceed handler later
					// reads back.
					if(arg2==0)
					{
						 rechedtamount.setText(""); 
						 rechedtoffername.setText("");
					}
					else
					{ 
							SchemeBean sb = listscheme.get(arg2);
							String am = sb.getSamount();
							String offnm = sb.getSoffer();
						 rechedtamount.setText(""+am); 
						 rechedtoffername.setText(""+offnm);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				
			});	

		 
		 // The length caps pair with the exact-length checks in the proceed handler: both mobile
		 // fields must then hold exactly 10 characters, and the amount at most 8.
		 rechedtmobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		 rechedtmobilealt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		 rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});   
	     // The phone-book buttons are hidden, so the mobile numbers can only be typed.
	     rechbtnphbook.setVisibility(View.GONE);
	     rechbtnphbookalt.setVisibility(View.GONE);  
	     rechbtnproceed.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
			
				 // The values are read into locals here, so the background request below keeps
				 // them even though the form is cleared right after it starts.
				 String mob =rechedtmobile.getText().toString().trim();
				 String mobalt =rechedtmobilealt.getText().toString().trim();					
				 String amnt =rechedtamount.getText().toString().trim();
				 String offr=rechedtoffername.getText().toString().trim();	
				 String custnm =rechedtcustname.getText().toString().trim();
				 String addrs =rechedtaddress.getText().toString().trim();
				 String pincd =rechedtpincode.getText().toString().trim();
				 int pos = rechspinoperator1.getSelectedItemPosition();
				 int posscheme = spindthscheme.getSelectedItemPosition();
				 
				 // The checks run in order, and only the first one that fails shows its toast; a
				 // request is sent only when all of them pass.
				 if(pos==0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show(); 	
				 }
				 else if(posscheme==0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Scheme.", Toast.LENGTH_LONG).show(); 	
				 }
				 else if(mob.length()!=10)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Customer Mobile Number.", Toast.LENGTH_LONG).show(); 	 
				 }	
				 else if(mobalt.length()!=10)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Customer Alternate Mobile Number.", Toast.LENGTH_LONG).show(); 	 
				 }	
				 else if(amnt.length()<=0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show(); 	 
				 }
				 else if(offr.length()<=0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Offer Name.", Toast.LENGTH_LONG).show(); 	 
				 }	
				 else if(custnm.length()<=0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Customer Name.", Toast.LENGTH_LONG).show(); 	 
				 }
				 else if(addrs.length()<=0)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Address.", Toast.LENGTH_LONG).show(); 	 
				 }
				 else if(pincd.length()<=5)
				 {
					 Toast.makeText(DTHBookingActivity.this, "Invalid Pincode.", Toast.LENGTH_LONG).show(); 	 
				 }
				 else 
				 {   
					 
					 // The spinner positions index the lists directly, which is why the
					 // placeholder at index 0 matters; this yields the operator id and the scheme
					 // name that are sent.
					 String dthcode = listdp.get(pos).getDpid();
					 
					 String schmnm = listscheme.get(posscheme).getSname();
					 
					 final Dialog progressDialog;
							// Borderless progress dialog shown while the booking request runs.
							progressDialog = new Dialog(DTHBookingActivity.this, R.style.TransparentProgressDialogWithPngImage);
							progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater = LayoutInflater.from(DTHBookingActivity.this);
						    View viewGroup = inflater.inflate(R.layout.remove_border_pdialog, null);
							progressDialog.setContentView(viewGroup);
							WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();  
							// The dialog is moved down by a quarter of the screen height, for
							// example 480 pixels on a 1920-pixel-high display.
							wmlp.y = getResources().getDisplayMetrics().heightPixels/4;   //y position  
							progressDialog.getWindow().setAttributes(wmlp);
							// It cannot be cancelled, so it closes only when the handler receives
							// the reply.
							progressDialog.setCancelable(false);
							progressDialog.show();
						// The Handler is created inside a click callback on the main thread, so
						// handleMessage runs there and may touch dialogs.
						Handler handler_pof=new Handler() { 
				  			     @Override 
				  			     public void handleMessage(Message msg) { 
				  			            super.handleMessage(msg);
				  			            // process incoming messages here
				  			            if(msg.what==2)
				  			           {
				  			            	// what 2 is the code the request thread sets; the
				  			            	// dialog is dismissed and the trimmed reply, or
				  			            	// "Error", is shown to the user.
				  			            	progressDialog.dismiss();
				  			                Bundle bun = msg.getData();
				  			                String res = bun.getString("text");
				  			                res = res.trim();
				  			                
				  			               getInfoDialog(res);
		      			            
				  			           }
				  			     }
								};
				  			    
				  					Thread thread = new Thread() { 
				  						@Override 
				  						public void run() { 
				  							 
				  								// The message is obtained up front, so both the
				  								// success and the failure path send it and the
				  								// progress dialog is always dismissed.
				  								Message msg_send =Message.obtain();
				  								msg_send.what = 2; 
				  								try
				  								{
									 		final String url1 = new String("https://portal.example/ReCharge/APIAndroid.aspx");   
				  					    
						            // The booking is sent as form fields rather than a query
						            // string: the login credentials, the customer details, the
						            // scheme, the operator id as ServiceId, and the command
						            // DTHBook.
						            List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
						                    nvps.add(new BasicNameValuePair("Mob",AppUtils.RECHARGE_REQUEST_MOBILENO)); 
				                            nvps.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
				                            nvps.add(new BasicNameValuePair("ReqMobileno", mob));
				                            nvps.add(new BasicNameValuePair("AltMobileno", mobalt));
				                            nvps.add(new BasicNameValuePair("Name", custnm));
				                            nvps.add(new BasicNameValuePair("Address", addrs));
				                            nvps.add(new BasicNameValuePair("offerddetails", offr));
				                            nvps.add(new BasicNameValuePair("Amount", amnt));
				                            nvps.add(new BasicNameValuePair("SchemeName", schmnm));
				                            nvps.add(new BasicNameValuePair("Cmd", "DTHBook")); 
				                            nvps.add(new BasicNameValuePair("ServiceId", dthcode)); 
				                            nvps.add(new BasicNameValuePair("source", "ANDROID")); 
				                            nvps.add(new BasicNameValuePair("pincode", pincd));
				                            nvps.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(DTHBookingActivity.this)));
				                           
				                            // The raw response body becomes the dialog text.
				                            String url=CustomHttpClient.executeHttpPost(url1, nvps);
			       				            System.out.println("url----"+url);
				  			      					      Bundle b00=new Bundle();
				  			      					      b00.putString("text", url);
				  			      				          msg_send.setData(b00); 
				  								} catch (Exception e00)
				  								{
								  			      					      // Any failure, network or otherwise, is reported to
								  			      					      // the user as the word "Error".
								  			      					      Bundle b00=new Bundle();
								  			      					      b00.putString("text", "Error");
								  			      				          msg_send.setData(b00); 
								  			      				          e00.printStackTrace();
				  								}
				  								// The message is handed to the UI thread; the
				  								// handler then shows the reply.
				  								handler_pof.sendMessage(msg_send);
				  						} 
				  					}; 
				  			    
				  					thread.start(); 	 
					 
					 // The form is cleared as soon as the thread starts, not after the reply; the
					 // request already holds its own copies of the values.
					 rechedtmobile.setText(""); 
					 rechedtmobilealt.setText(""); 
					 rechedtamount.setText(""); 
					 rechedtoffername.setText(""); 
					 rechedtcustname.setText(""); 
					 rechedtaddress.setText(""); 
					 rechedtpincode.setText(""); 
					 // Resetting the scheme spinner to 0 also fires its listener, which blanks the
					 // amount and offer again.
					 rechspinoperator1.setSelection(0);
					 spindthscheme.setSelection(0);
				 }
			}
	     	
	     });
	     
	     // Clears only the mobile and amount fields and the two spinners; the alternate number,
	     // name, address, pincode and offer keep their text.
	     rechbtnproceedcancel.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					 rechedtmobile.setText(""); 
					 rechedtamount.setText("");
					 rechspinoperator1.setSelection(0);
					 spindthscheme.setSelection(0);
				}
		     	
		     });

	     // Same navigation as onBackPressed: this activity is finished and a home screen chosen
	     // from preferences is started.
	     imageViewback.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
				    	 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
			    		 String utype = sharedPreferences.getString("ut_type", "");
			    		
			    		 // server_pref defaults to 1; only the value 2 leads to the DMR home
			    		 // screen, and the user type is then not consulted.
			    		 int option =sharedPreferences.getInt("server_pref", 1);
							 if(option==2)
				      		 {

				      			    DTHBookingActivity.this.finish();
				      			    	Intent a =new Intent(DTHBookingActivity.this, HomeScreenActivityDMR.class);
				      			    	startActivity(a);
				      			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				      		 }
				      		 else
				      		 {
								 
						    		 // "dealer" and "user" share a home screen. "fos" has its own,
						    		 // and any other value, including an empty one, leads to the
						    		 // distributor screen.
						    		 if(utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user") )
						    		 {
						    			 
						    			 DTHBookingActivity.this.finish();
						       			    	Intent a =new Intent(DTHBookingActivity.this, HomeScreenActivity.class);
						       			    	startActivity(a);
						       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						    			 
						    		 }
						    		 else if(utype.toLowerCase().equalsIgnoreCase("fos"))
						    		 {
						    			 
						    			 DTHBookingActivity.this.finish();
					       			    	Intent a =new Intent(DTHBookingActivity.this, FOSScreenActivity.class);
					       			    	startActivity(a);
					       			      
					       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						    			 
						    		 }
						    		 else
						    		 {
						    			 
						    			 DTHBookingActivity.this.finish();
						       			    	Intent a =new Intent(DTHBookingActivity.this, DistributorScreenActivity.class);
						       			    	startActivity(a);
						       			      
						       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						    			 
						    		 }
				      		 }
				}
		    		
		    	
		    });
		
	     // Runs last, after the AppUtils credentials have been set at the start of onCreate.
	     showBalance();
	     
	}

    private void showBalance()
    {
	     // Builds the balance GET URL from the login number, the pin and the value from
	     // AppUtils.getiIMEI, and fetches it asynchronously.
	     final String url = new String("https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",AppUtils.getiIMEI(DTHBookingActivity.this));
	     new DownloadBal().execute(url);
    }

	 
    
/**
 * Downloads the balance in the background and writes it into textuserbalance on the UI thread.
 */
public class DownloadBal extends AsyncTask<String, Void, String>
{
@Override
protected String doInBackground(String... url) 
{
	String viewXML22="";
		// When several URLs are passed, each is fetched but only the last result is returned.
		for(String temp:url)
		{
			try
			{
			viewXML22 =CustomHttpClient.executeHttpGet(temp).toString();
			
			System.out.println("bal="+viewXML22);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed fetch returns an empty string, which onPostExecute ignores, leaving the
				// balance text unchanged.
				viewXML22="";
			}
		}
	return viewXML22;
}
@Override
protected void onPostExecute(String sResponse) {
    try {
    	    	
    	 if(sResponse!=null && (!sResponse.equals("")) )
    	 {						    		 
 	    	 
	    	 // The reply is a single JSON object; wrapping it in brackets lets it be read as a
	    	 // one-element array.
	    	 sResponse = "["+sResponse+"]";
	    	 String status="";
	    	 String data="";
		     JSONArray jsonArray = new JSONArray(sResponse);

	   	     // If the array held more than one object, Status and Data would come from the last
	   	     // one.
	   	     for(int k = 0; k < jsonArray.length(); k++)
	   	     {   	    	
	   	    	 JSONObject jsonobj = jsonArray.getJSONObject(k);    	    	         
	   	    	 status = jsonobj.getString("Status").trim();
	   	    	 data = jsonobj.getString("Data").trim();
	   	    }  
	     	 
			 
		   	// Status "True", in any letter case, is the only case in which the balance is read.
		   	if(status.equalsIgnoreCase("True"))
		   	{
		   		 // Data holds an object's text, for example {"Balance":"150.00"}. It is wrapped
		   		 // the same way, and blc becomes "150.00".
		   		 data = "["+data+"]";
		   		 JSONArray jsonArray1 = new JSONArray(data);

		   		String blc="";
		   		   for(int j = 0; j < jsonArray1.length(); j++)
		   	       {   	    	
		   	    	 JSONObject jsonobj1 = jsonArray1.getJSONObject(j);    	    	         
		   	    	         blc = jsonobj1.getString("Balance").trim();
		   	    	  }  
		   		   
		   		   // Any JSON error in the steps above is swallowed by the empty catch, so a
		   		   // malformed reply leaves the old balance on screen.
		   		   textuserbalance.setText(""+blc);
		   	}
    	 }
	   
   } catch (Exception ee)
	{
   }   
}	
   }
	 /**
	  * Shows a message in the custom dialog layout titled "Info". It must be called on the UI
	  * thread, which holds for its only caller, the booking handler.
	  */
	 private void getInfoDialog(String strMessage1) {
			
			
			final Dialog dialogR = new Dialog(DTHBookingActivity.this);
			dialogR.getWindow();
			dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogR.setContentView(R.layout.customdialog);
			// FILL_PARENT width lets the dialog span the screen horizontally.
			dialogR.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			// Failures while setting the transparent background or the animation are ignored, so
			// the dialog still shows with default styling.
			try
			{
			dialogR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
			//Animation
			dialogR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            }
            catch(Exception ew)
            {
            	
            }
			
			 TextView titletxt_dlg = (TextView) dialogR.findViewById(R.id.textViewtitle1);
			 titletxt_dlg.setText("Info");
			
			 TextView strMessage_dlg = (TextView) dialogR.findViewById(R.id.textViewmsg1);
			 
			 strMessage_dlg.setText(strMessage1);
			 // A scrolling movement method lets long server replies be read inside the fixed
			 // dialog.
			 strMessage_dlg.setMovementMethod(new ScrollingMovementMethod());
			
			 // The dialog cannot be cancelled by a touch outside it or by Back, so only the two
			 // buttons close it.
			 dialogR.setCancelable(false);
			
				//OK
				Button btn_shareapp = (Button) dialogR.findViewById(R.id.BTN_OK1);
				// OK and Cancel both just dismiss; neither one changes the booking that was
				// already sent.
				btn_shareapp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogR.dismiss();
					}
				});
				
				//Cancel
				Button btn_cancelbtn = (Button) dialogR.findViewById(R.id.BTN_CANCEL1);
				btn_cancelbtn.setOnClickListener(new OnClickListener(){


						@Override
					public void onClick(View v) {
					dialogR.dismiss();
					}
					});
				
				dialogR.show();	
			}

	  /**
	   * Does not call the superclass method; finish() followed by starting the chosen home screen
	   * replaces the default Back behaviour.
	   */
	  @Override
   	public void onBackPressed() {
	         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
    		 String utype = sharedPreferences.getString("ut_type", "");
    		 int option =sharedPreferences.getInt("server_pref", 1);
			 // server_pref 2 always leads to the DMR home screen; otherwise the user type picks
			 // among the home, FOS and distributor screens, as in the back-image listener.
			 if(option==2)
      		 {

      			    DTHBookingActivity.this.finish();
      			    	Intent a =new Intent(DTHBookingActivity.this, HomeScreenActivityDMR.class);
      			    	startActivity(a);
      			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
      		 }
      		 else
      		 {
				 
		    		 if(utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user") )
		    		 {
		    			 
		    			 DTHBookingActivity.this.finish();
		       			    	Intent a =new Intent(DTHBookingActivity.this, HomeScreenActivity.class);
		       			    	startActivity(a);
		       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		    			 
		    		 }
		    		 else if(utype.toLowerCase().equalsIgnoreCase("fos"))
		    		 {
		    			 
		    			 DTHBookingActivity.this.finish();
	       			    	Intent a =new Intent(DTHBookingActivity.this, FOSScreenActivity.class);
	       			    	startActivity(a);
	       			      
	       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		    			 
		    		 }
		    		 else
		    		 {
		    			 
		    			 DTHBookingActivity.this.finish();
		       			    	Intent a =new Intent(DTHBookingActivity.this, DistributorScreenActivity.class);
		       			    	startActivity(a);
		       			      
		       			    	DTHBookingActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		    			 
		    		 }
      		 }
    	}
}
