/*
 * Lets the user pay a piped-gas bill: pick an operator, optionally fetch the customer's bill
 * details, then confirm and send a bill-payment request. onCreate wires every control. The
 * customer-info button runs a worker thread that hands its JSON reply to a main-thread Handler,
 * which shows the bill and pre-fills name and amount. The proceed button checks the fields, builds
 * one space-separated message string, clears the form and passes the string to
 * createConfirmDialog. On confirm, doRequest sends it, shows the reply through getInfoDialog and
 * reloads the balance through showBalance and DownloadBal.
 */
package com.talrino.mobilerecharge.paysprint;

import android.Manifest;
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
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

/**
 * Form and request flow for gas bill payment; AppUtils.RECHARGE_REQUEST_MOBILENO and
 * RECHARGE_REQUEST_PIN are loaded from default SharedPreferences in onCreate and then read by
 * showBalance, the proceed handler and the confirm button.
 */
public class UtilityGASActivityBBPS extends Activity
{
	/**
	 * Shows the balance text loaded by DownloadBal; the proceed handler parses it as a double to
	 * check funds.
	 */
	private TextView textuserbalance;
	/**
	 * rechedtmobile holds the consumer or account number, not a phone number; rechedtmobilecust
	 * holds the 10-digit WhatsApp number checked in the proceed handler.
	 */
	private EditText rechedtmobile,rechedtname,rechedtamount,rechedtcycle,rechedtbillunit,rechedtbillgroup,rechedtmobilecust;
	
	private Spinner rechspinoperator;
	private ImageView imageViewback;
	private Button rechbtnphbook,rechbtnhghtariff,rechbtnproceed,rechbtnproceedcancel,rechbtnphbookcust,utbtncustinfo;
	private ListView ListViewlast;
	private TableRow tablerowcycle,tablerowbillunit,tablerowbillgroup;
	
	/**
	 * Operator names, index-aligned with gasProvidersImages1; index 0 is the placeholder that
	 * every handler treats as "nothing selected".
	 */
	private final String[] gasProviders1 = {"Select Operator...","MahanagarGasLimited", "IGL", "GujaratGascompanyLimited", "ADANIGAS-Gujarat", "HaryanaCitygas", "VadodaraGasLimited", "UniqueCentralPipedGasesPvtLtd", "SabarmatiGasLimited", "TripuraNaturalGasCompanyLtd", "SitiEnergy", "AavantikaGasLtd", "CentralUPGas", "CharotarGasSahakariMandaliLimited", "GAILGasLimited", "IndianOilAdaniGasPvtLtd", "IRMEnergyPrivateLimited", "TorrentGasMoradabadLimitedFormerlySitiEnergyLimited"};
	/**
	 * One drawable per entry of gasProviders1, in the same order, so both arrays must change
	 * together.
	 */
	private final Integer[] gasProvidersImages1 = {R.drawable.selectopt,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.adani,R.drawable.hcg,R.drawable.vadogas,R.drawable.ucpgl,R.drawable.sabarmatigas,R.drawable.tngcl,R.drawable.sitigas,R.drawable.avantikagas,R.drawable.centralupgas,R.drawable.charotargas,R.drawable.gail,R.drawable.adani,R.drawable.irmenergy,R.drawable.torrentgas};
	/**
	 * The working operator list that spinner positions index into; the search dialog, selection
	 * listener and proceed handler all read names from it by position.
	 */
	private String[] menuItemsoperatorHome = {};
	private Integer[] mThumbIdsfinaloperator = {};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.utilitygasbbps_screen);
		
		textuserbalance=(TextView)findViewById(R.id.textuserbalance);
		rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
		rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
		rechedtname=(EditText)findViewById(R.id.rechedtname);
		rechedtamount=(EditText)findViewById(R.id.rechedtamount);
		rechspinoperator=(Spinner)findViewById(R.id.rechspinoperator);
		rechbtnhghtariff=(Button)findViewById(R.id.rechbtnhghtariff);
		utbtncustinfo=(Button)findViewById(R.id.utbtncustinfo);
		rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		tablerowcycle=(TableRow)findViewById(R.id.tablerowcycle);
		rechedtcycle=(EditText)findViewById(R.id.rechedtcycle);
		tablerowbillunit=(TableRow)findViewById(R.id.tablerowbillunit);
		rechedtbillunit=(EditText)findViewById(R.id.rechedtbillunit);
		tablerowbillgroup=(TableRow)findViewById(R.id.tablerowbillgroup);
		rechedtbillgroup=(EditText)findViewById(R.id.rechedtbillgroup);
		rechedtmobilecust=(EditText)findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust=(Button)findViewById(R.id.rechbtnphbookcust);
		
		// The stored login name and PIN go into the AppUtils statics before anything uses them;
		// showBalance at the end of onCreate depends on them already being set.
		SharedPreferences PP=PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=PP.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=PP.getString("pin", "");
		
		menuItemsoperatorHome = gasProviders1;
		mThumbIdsfinaloperator = gasProvidersImages1;
		// The names go through AppUtils.arrayToString and are split on commas again; the result
		// must keep one entry per image in mThumbIdsfinaloperator or spinner labels and icons fall
		// out of step.
		String newString1 = AppUtils.arrayToString(menuItemsoperatorHome);
		menuItemsoperatorHome = newString1.split(",");
		CustomAdapter mAdaptertype = new CustomAdapter(this, R.layout.spinner,menuItemsoperatorHome,mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(mAdaptertype);
		mAdaptertype.notifyDataSetChanged();
		
		// Starts on the placeholder, so the selection listener first runs with position 0 and
		// hides every optional row.
		rechspinoperator.setSelection(0);
		// Opens a full-screen searchable list of operators; picking a row there sets the spinner,
		// which in turn fires the selection listener below.
		rechbtnhghtariff.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Dialog viewDialog = new Dialog(UtilityGASActivityBBPS.this);
				viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
			    		    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				LayoutInflater inflater2 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater2.inflate(R.layout.contactsearchrecharge, null);
				viewDialog.setContentView(dialogView);
				viewDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				
				try
				{
					viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					        android.graphics.Color.TRANSPARENT));
				} catch (Exception e1) {
				}
				
				viewDialog.show();
				
				final ListView ListView011=(ListView)dialogView.findViewById(R.id.ListView01);
				EditText EditText0111=(EditText)dialogView.findViewById(R.id.EditText01);
				// The same array is passed as both the shown list and the full source list, so the
				// filter always searches every operator, however narrow the current view is.
				final operatorAdapter1 adapterbnk = new operatorAdapter1(UtilityGASActivityBBPS.this,menuItemsoperatorHome,menuItemsoperatorHome,viewDialog);
				ListView011.setAdapter(adapterbnk);
				ListView011.setTextFilterEnabled(true);
				adapterbnk.notifyDataSetChanged();

				EditText0111.addTextChangedListener(new TextWatcher() 
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
						// Each keystroke re-filters from the full list; typing "gas" matches every
						// name containing "GAS" in any case.
						adapterbnk.getFilter().filter(s);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) 
					{
					}
					
					@Override
					public void afterTextChanged(Editable s) 
					{
					}
				});
			}
		});
		
		rechspinoperator.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent,View view, final int position, long id) 
			{
				// Picks the account-number field's hint and which optional rows show; the cycle
				// and bill-unit rows are hidden in every branch, and only one operator shows the
				// bill-group row.
				final String operunt0=menuItemsoperatorHome[position];
				
				if(position==0)
				{
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillunit.setVisibility(View.GONE);
					tablerowbillgroup.setVisibility(View.GONE);
				}
				else if(operunt0.equalsIgnoreCase("MahanagarGasLimited"))
				{
					// This operator needs an account number plus a bill group, matching the extra
					// check in the proceed handler.
					rechedtmobile.setHint("Account Number");
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillunit.setVisibility(View.GONE);
					tablerowbillgroup.setVisibility(View.VISIBLE);
				}
				else
				{
					rechedtmobile.setHint("Consumer Number");
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillunit.setVisibility(View.GONE);
					tablerowbillgroup.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		utbtncustinfo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Account number is checked before the operator, so with both missing only the
				// account-number toast appears.
				final String accno=rechedtmobile.getText().toString().trim();
				int managepos3=rechspinoperator.getSelectedItemPosition();
				final String opp=menuItemsoperatorHome[managepos3];
				
				if(accno.length()<=0)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Consumer/Acc No.",Toast.LENGTH_LONG).show();
					return;
				}
				else if(managepos3==0)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Please Select Operator.",Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					// Placeholders are swapped for the URL-encoded operator name, the device key
					// from AppUtils.getiIMEI and the encoded account number.
					String urlfff = "https://billpay.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=";
					
					urlfff=urlfff.replaceAll("<optr>", URLEncoder.encode(opp));
					urlfff=urlfff.replaceAll("<imei>", AppUtils.getiIMEI(UtilityGASActivityBBPS.this));
					urlfff=urlfff.replaceAll("<accno>",URLEncoder.encode(accno));
					
					final String parameter22 = urlfff;
					final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityGASActivityBBPS.this,"Sending Request!!!", "Please Wait...");
					
					// The network call runs off the main thread; the reply is stored in the
					// thread's resp field and read by the Handler after the message arrives.
					Thread grpthread22 = new Thread()
					{
						String resp="";
						
						public void run()
						{
							Message grpresp = Message.obtain();
							
							try
							{
								// what is set to 2 before the call, so the Handler acts whether
								// the fetch succeeds or throws; on an exception resp is forced to
								// "" and the "not available" toast appears.
								grpresp.what = 2;
								resp= CustomHttpClient.executeHttpGet(parameter22);
								System.out.println("oper==" + resp);
								
								Bundle bun = new Bundle();
								bun.putString("text", "");
								
								grpresp.setData(bun);
							}
							catch (Exception ex)
							{
								Bundle bun = new Bundle();
								
								bun.putString("text", "");
								grpresp.setData(bun);
								ex.printStackTrace();
								resp="";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}
						
						// This no-argument Handler is built while the Thread object is constructed
						// inside onClick, so it binds to the main looper and handleMessage may
						// touch views and dialogs.
						private Handler grpmessageHandler2 = new Handler()
						{
							public void handleMessage(Message grpmsg) 
							{
								super.handleMessage(grpmsg);
								
								if (grpmsg.what == 2) 
								{
									progressDialog2.dismiss();
									
									// An empty reply, whether from a failed fetch or from the
									// server, goes straight to the "Customer Info Not Available"
									// toast.
									if(!resp.equalsIgnoreCase(""))
									{
										try 
										{
											// Wrapping the reply in brackets turns one JSON object
											// into a one-element array, so the loop runs once for
											// a single-object reply.
											resp = "[" + resp + "]";
								            JSONArray jarray1 = new JSONArray(resp);
								            
								            for (int f1 = 0; f1 < jarray1.length(); f1++) 
								            {
								            	JSONObject jsonobject19 = jarray1.getJSONObject(f1);
								            	String status="",message="",name="",amount="",billdate="",duedate="";
								            	
								            	// Each field is read in its own try so one missing
								            	// key leaves only that value empty; name, amount and
								            	// both dates are read only when status equals "true"
								            	// in any case.
								            	try 
								            	{
													status = jsonobject19.getString("status").trim();
												} 
								            	catch (Exception e)
												{
													status = "";
												}
								            	try 
								            	{
													message = jsonobject19
															.getString("message").trim();
												} 
								            	catch (Exception e)
												{
													message = "";
												}
								            	
								            	if(status.equalsIgnoreCase("true"))
												{
								            		try 
								            		{
														name = jsonobject19
																.getString("name").trim();
													}
								            		catch (Exception e) {
														name = "";
													}
								            		try 
								            		{
														amount = jsonobject19
																.getString("amount").trim();
													} 
								            		catch (Exception e)
													{
														amount = "";
													}
								            		try
								            		{
														billdate = jsonobject19
																.getString("billdate").trim();
													} 
								            		catch (Exception e) 
													{
														billdate = "";
													}
								            		try 
								            		{
														duedate = jsonobject19
																.getString("duedate").trim();
													} 
								            		catch (Exception e) 
													{
														duedate = "";
													}
												}
								            	
								            	// A dialog is shown even when status is not "true";
								            	// then name, amount and dates stay empty and only
								            	// the message text is useful.
								            	final Dialog viewDialog = new Dialog(UtilityGASActivityBBPS.this);
								                Window window = viewDialog.getWindow();
								                window.requestFeature(Window.FEATURE_NO_TITLE);
								                viewDialog.setContentView(R.layout.dthcustinfodialog);
								                viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
								                try
								                {
								                	viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								                	viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
								                }
												catch (Exception e)
												{
												}
								                viewDialog.setCancelable(true);
								                
								                TextView textcustinfottl=(TextView)viewDialog.findViewById(R.id.textcustinfottl);
								                TextView textdthoperator=(TextView)viewDialog.findViewById(R.id.textdthoperator);
								                TextView textdthcustname=(TextView)viewDialog.findViewById(R.id.textdthcustname);
								                TextView textdthstatus=(TextView)viewDialog.findViewById(R.id.textdthstatus);
								                TextView textdthmonthrech=(TextView)viewDialog.findViewById(R.id.textdthmonthrech);
								                TextView textdthbalance=(TextView)viewDialog.findViewById(R.id.textdthbalance);
								                TextView textdthplan=(TextView)viewDialog.findViewById(R.id.textdthplan);
								                TextView textdthnextrech=(TextView)viewDialog.findViewById(R.id.textdthnextrech);
								                Button textdthcustclose=(Button)viewDialog.findViewById(R.id.textdthcustclose);
								                
								                textcustinfottl.setText("GAS Customer Info");
								                textdthoperator.setText(accno+" - "+opp);
								                textdthcustname.setText("Name : "+name);
								                textdthstatus.setText("Due Date : "+duedate);
								                // Non-breaking spaces and thousands commas are
								                // stripped for display, so "1,250.00" shows as
								                // "1250.00".
								                textdthmonthrech.setText("Bill Amount : "+amount.replace("\u00a0","").replace(",",""));
								                textdthbalance.setText("");
								                textdthplan.setText("Bill Date : "+billdate);
								                textdthnextrech.setText("Rmk : "+message);
								                
								                rechedtname.setText(""+name.trim());
								                // Pre-fills the amount with the "Rs." prefix removed
								                // too: "Rs. 1,250.00" becomes "Rs. 1250.00", then "
								                // 1250.00", then "1250.00" after trim.
								                rechedtamount.setText(""+amount.replace("\u00a0","").replace(",","").replace("Rs.","").trim());
								                
								                textdthcustclose.setOnClickListener(new OnClickListener()
								                {
													@Override
													public void onClick(View view)
													{
														viewDialog.dismiss();
													}								                	
								                });
								                viewDialog.show();
								            }
										}
										catch (Exception e)
										{
											e.printStackTrace();
											Toast.makeText(UtilityGASActivityBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										Toast.makeText(UtilityGASActivityBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					};
					grpthread22.start();
				}
			}
		});
		
		// Account numbers are capped at 16 characters and amounts at 8 as they are typed.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		
		rechbtnphbook.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Without contact permission this only asks for it; the listener just logs, so the
				// picker opens on the next tap after the grant.
				boolean phonenopermission = TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
				if (phonenopermission)
				{
					System.out.println("alll granted==============");
					Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType (Phone.CONTENT_TYPE);
					// Request code 5 routes the picked number into the account field in
					// onActivityResult.
					startActivityForResult(contactPickerIntent, 5);
				}
				else
				{
					System.out.println("notttt granted==============");
					TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
				}
			}
		});
		
		rechbtnphbookcust.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean phonenopermission = TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
				if (phonenopermission)
				{
					System.out.println("alll granted==============");
					Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType (Phone.CONTENT_TYPE);
					// Request code 6 routes the picked number into the WhatsApp mobile field.
					startActivityForResult(contactPickerIntent, 6);
				}
				else
				{
					System.out.println("notttt granted==============");
					TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
				}
			}
		});
		
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// amount is the consumer or account number, amount1 the bill amount, amount2 the
				// WhatsApp number, amount3 the consumer name and amount6 the bill group.
				String amount = rechedtmobile.getText().toString().trim();
				String amount1 = rechedtamount.getText().toString().trim();
				String amount2 = rechedtmobilecust.getText().toString().trim();
				String amount3 = rechedtname.getText().toString().trim();
				String amount6 = rechedtbillgroup.getText().toString().trim();
				
				int spinnerselection = rechspinoperator.getSelectedItemPosition();
				
				// Checks run in a fixed order and the first failure shows its toast and stops:
				// operator, amount, 10-character mobile, name.
				if (spinnerselection == 0)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				else if(amount1.length()<=0)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				else if(amount2.length()!=10)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				else if(amount3.length()<=0)
				{
					Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					try
					{
						// If the balance text or the amount is not a number, the exception is
						// swallowed and the payment goes ahead without a funds check.
						double userbal=Double.parseDouble(textuserbalance.getText().toString().trim());
						double billpayamt=Double.parseDouble(amount1);
						
						if(userbal<billpayamt)
						{
							Toast.makeText(UtilityGASActivityBBPS.this,"Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					catch (Exception e)
					{
					}
					String operunt=menuItemsoperatorHome[spinnerselection];
					String shoptype="";
					
					// Only the bill-group operator adds a bill-group check; both branches need the
					// consumer or account number longer than 2 characters.
					if(operunt.equalsIgnoreCase("MahanagarGasLimited"))
					{
						if(amount.length()<=2)
						{
							Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Account Number.", Toast.LENGTH_LONG).show();
							return;
						}
						else if(amount6.length()<=0)
						{
							Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Bill Group.", Toast.LENGTH_LONG).show();
							return;
						}
						else
						{
							// Example: account "123456", group "G1", name "Test User", mobile
							// "9876543210", amount "250" gives "BP <operator>
							// 123456-G1-NA-Test_User-9876543210 250 <pin>"; spaces in the name
							// become underscores so it stays one space-separated token.
							shoptype="BP "+operunt+" "+amount+"-"+amount6+"-NA-"+amount3.replace(" ","_")+"-"+amount2+" "+amount1+" "+AppUtils.RECHARGE_REQUEST_PIN;
						}
					}
					else
					{
						if(amount.length()<=2)
						{
							Toast.makeText(UtilityGASActivityBBPS.this,"Invalid Consumer Number.", Toast.LENGTH_LONG).show();
							return;
						}
						else
						{
							// Same layout with "NA" in the bill-group slot, e.g. "BP <operator>
							// 123456-NA-NA-Test_User-9876543210 250 <pin>".
							shoptype="BP "+operunt+" "+amount+"-NA-NA-"+amount3.replace(" ","_")+"-"+amount2+" "+amount1+" "+AppUtils.RECHARGE_REQUEST_PIN;
						}
					}
					
					// The form is cleared before the confirm dialog opens, so cancelling that
					// dialog means typing the details again.
					rechedtmobile.setText("");
					rechedtamount.setText("");
					rechedtname.setText("");
					rechedtcycle.setText("");
					rechedtmobilecust.setText("");
					rechedtbillgroup.setText("");
					rechedtbillunit.setText("");
					rechspinoperator.setSelection(0);
					
					// The full message, including the clear PIN, is what the CONFIRM button later
					// sends.
					createConfirmDialog(shoptype);
				}
			}
		});
		
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the form fields and the operator, which hides the optional rows again
				// through the selection listener.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtcycle.setText("");
				rechedtmobilecust.setText("");
				rechedtbillgroup.setText("");
				rechedtbillunit.setText("");
				rechspinoperator.setSelection(0);
			}
		});
		
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen before starting the utility menu, so the menu is not
				// stacked on top of this one.
				finish();
				Intent imppp=new Intent(UtilityGASActivityBBPS.this,UtilityMenuActivityBBPS.class);
				startActivity(imppp);
			}
		});
		
		showBalance();
	}
	
	/**
	 * List adapter for the operator search dialog: translst11 is the currently shown subset and
	 * translst1122 the full list the filter searches.
	 */
	public class operatorAdapter1 extends BaseAdapter
	{
		private Context context;
		private List<String> translst11,translst1122;
		private Dialog viewDialog11;
		private LayoutInflater inflater;
		private Filter fRecords;
		
		public operatorAdapter1(Context c, String[] arrcountry,String[]  arrcmpny,final Dialog viewDialog)
		{
			context = c;
			// Arrays.asList wraps the given arrays as fixed-size lists; the filter later swaps
			// translst11 for a new list and never edits it in place.
			translst11 = Arrays.asList(arrcountry);
			translst1122 = Arrays.asList(arrcmpny);
			viewDialog11 = viewDialog;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() 
		{
			return translst11.size();
		}
		
		public Object getItem(int position)
		{
			// Returns the position, not the name; callers that need the name read translst11
			// directly.
			return position;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses recycled rows through the ViewHolder stored in the row's tag, inflating only
			// when no row is passed in.
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				
				holder.row00=(TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final String title=translst11.get(position);

			holder.row00.setText(title);
			
			// A new click listener is set on every bind so it captures this position in the
			// current filtered list.
			holder.row00.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String dataa=translst11.get(position);

					// Maps the tapped name back to its index in the full operator array, since the
					// filtered position differs; the loop does not stop at a match, so with a
					// repeated name the last index is selected.
					for(int shp=0;shp<menuItemsoperatorHome.length;shp++)
					{
						String shoppp=menuItemsoperatorHome[shp];
						
						if(shoppp.equalsIgnoreCase(dataa))
						{
							viewDialog11.dismiss();
							rechspinoperator.setSelection(shp);
						}
					}
				}
			});
			return convertView;
		}
		
		/**
		 * The filter is created once and reused for every keystroke.
		 */
		public Filter getFilter() 
		{
			if (fRecords == null) 
			{
				fRecords = new RecordFilter();
			}
			
			return fRecords;
		}
		
		private ViewHolder holder;
		public class ViewHolder
		{
			public TextView row00;
		}
		
		/**
		 * Filtering runs on a background thread and publishing on the main thread, as the platform
		 * Filter class arranges.
		 */
		private class RecordFilter extends Filter 
		{
			@Override
			protected  FilterResults performFiltering(CharSequence searchterm) 
			{
				FilterResults result = new FilterResults();
				System.out.println("filter text===="+searchterm);
				
				// A null or empty term restores the full list; otherwise the match is a
				// case-insensitive substring test against every name.
				if (searchterm != null && searchterm.length() != 0)
				{
					List<String> filterList = new ArrayList<String>();
					
					for (String text : translst1122)
					{
						if (text.toUpperCase().contains(searchterm.toString().toUpperCase())) 
						{
							filterList.add(text);
						}
					}
					result.values = filterList;
					result.count = filterList.size();
				} 
				else
				{
					System.out.println("---------No need for filter--------");
					
					result.values = translst1122;
					result.count = translst1122.size();
				}

				return result;
			}

			@Override
			protected void publishResults(CharSequence searchterm, FilterResults results) 
			{
				// Both branches install the results as the shown list and refresh, so an empty
				// result shows an empty list.
				if (results.count == 0)
				{
					System.out.println("if results.count == 0");
					
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();
				}
				else
				{
					System.out.println("else results.count == 0");
					
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Both callbacks only log, so granting the permission does not open the contact picker by
	 * itself.
	 */
	PermissionListener permissionlistener = new PermissionListener()
	{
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
	 * Loads the wallet balance over HTTP off the main thread and writes it into textuserbalance on
	 * the main thread.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... uri) 
		{
			String response = "";
			// With several URLs each response overwrites the previous, so only the last one is
			// returned; showBalance passes exactly one.
			for (String url : uri) 
			{
				try
				{
					response=CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+response);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					response="";
				}
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// An empty response, including one left by a failed request, leaves the shown balance
			// unchanged.
			if(result!=null)
			{
				if(result.equals(""))
				{
				}
				else
				{
					String Status="",Data="";
					// The reply is bracket-wrapped so one top-level object parses as a one-element
					// array; "Data" is read as a string that itself holds JSON.
					result = "[" + result + "]";
		            JSONArray jarray1;
		                
					try 
					{
						jarray1 = new JSONArray(result);
						for (int f1 = 0; f1 < jarray1.length(); f1++) 
			            {
			              JSONObject jsonobject = jarray1.getJSONObject(f1);
			              Status = jsonobject.getString("Status").trim();
			              Data= jsonobject.getString("Data").trim();
			            }
					}
					catch (Exception e)
					{
						Status="";
					}
					// Any parse failure above resets Status to "", so the balance is updated only
					// for a well-formed reply whose Status is "True" in any case.
					if(Status.equalsIgnoreCase("True"))
					{
						// The inner Data string is wrapped the same way; if several objects carry
						// "Balance", the last one is shown.
						Data = "[" + Data + "]";
						
						try
		            	{
							jarray1 = new JSONArray(Data);
							String fff="";
							
				            for (int f1 = 0; f1 < jarray1.length(); f1++) 
				            {
				              JSONObject jsonobject = jarray1.getJSONObject(f1);
				              fff= jsonobject.getString("Balance").trim();
				            }
				            
				            textuserbalance.setText(""+fff);
		            	}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}
	
	private void showBalance()
	{
		// Placeholders are filled with the stored PIN, login name and device key; unlike the
		// bill-fetch URL these values are not URL-encoded.
		String url="https://billpay.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";

		url=url.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		url=url.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		url=url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityGASActivityBBPS.this));
		
		new DownloadBal().execute(url);
	}
	
	/**
	 * Shows the built message for confirmation with the PIN masked; CONFIRM sends the original
	 * message and then closes the dialog, and the dialog cannot be dismissed by back or outside
	 * taps.
	 */
	private void createConfirmDialog(final String message) 
	{
		final Dialog viewDialog1 = new Dialog(this);
        Window window = viewDialog1.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        viewDialog1.setContentView(R.layout.customdialog);
        viewDialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        try
        {
        	viewDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	viewDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } 
        catch (Exception e)
        {
        }
        
        TextView textViewtitle13=(TextView)viewDialog1.findViewById(R.id.textViewtitle1);
        textViewtitle13.setText("Confirm Details");
        // The mask has one "*" per character of the stored PIN, so a 4-digit PIN becomes "****".
        String pin ="";
		for (int ij = 0; ij < AppUtils.RECHARGE_REQUEST_PIN.length(); ij++) 
		{
			pin += "*";
		}
        
        // Mask the PIN in the message shown for confirmation
        String message1 = AppUtils.maskTrailingPin(message, pin);
        
        TextView MSG = (TextView)viewDialog1.findViewById(R.id.textViewmsg1);
        MSG.setText(message1);
        viewDialog1.setCancelable(false);
        
        Button btnconf=(Button) viewDialog1.findViewById(R.id.BTN_OK1);
        btnconf.setText("CONFIRM");
        btnconf.setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View v) {
            	try
            	{
            		// doRequest only starts a worker thread, so network errors show later in the
            		// info dialog; this catch covers failures while starting it.
            		doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
            	}
            	catch (Exception e) 
            	{
					e.printStackTrace();
					Toast.makeText(UtilityGASActivityBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
            	viewDialog1.dismiss();
            }
        });
 
        Button btncc=(Button) viewDialog1.findViewById(R.id.BTN_CANCEL1);
        btncc.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
               viewDialog1.dismiss();
            }
        });
        viewDialog1.show();
	}
	
	/**
	 * Sends the confirmed message for the stored login number on a worker thread, then on the main
	 * thread shows the reply and reloads the balance.
	 */
	private void doRequest(final String mobile_number,final String message) throws Exception
	{
		final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityGASActivityBBPS.this,"Sending Request!!!", "Please Wait...");
		
		Thread grpthread22 = new Thread()
		{
			// Filled by run and read by the Handler; on any exception it holds a fixed error text
			// instead of the server reply.
			String res="";
			public void run()
			{
				try
				{
					String url = "https://billpay.example/ReCharge/APIs.aspx?";
					url+="Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
					// Only the message is URL-encoded; the mobile number and device key are
					// inserted as they are.
					url=url.replaceAll("<message>", URLEncoder.encode(message));
					url=url.replaceAll("<mobile_number>",mobile_number);
					url=url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityGASActivityBBPS.this));
					String geturl=url+"&Balance=DMR";
					res=CustomHttpClient.executeHttpGet(geturl);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					res="Error in sending request.";
				}
				// The message is sent on success and on failure alike, so the progress dialog is
				// always dismissed.
				Message mm = Message.obtain();
				mm.what = 2;
				
				Bundle bun = new Bundle();
				bun.putString("text", "done");
				mm.setData(bun);
				grpmessageHandler2.sendMessage(mm);
			}
			// Built during Thread construction on the calling thread, so it runs on the main
			// looper and may show dialogs.
			Handler grpmessageHandler2 = new Handler() 
			{
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (msg.what == 2)
					{
						progressDialog2.dismiss();
						// Each "</br>" in the reply becomes a newline plus a dashed separator line
						// for the plain-text dialog.
						res = res.replace("</br>","\n------------------------\n");
						getInfoDialog(res);
						// The balance is reloaded after every attempt, failed ones included.
						showBalance();
					}
				}
			};
		};
		grpthread22.start();
	}
	/**
	 * Shows a server reply in a scrollable, non-cancelable dialog; both buttons only close it.
	 */
	private void getInfoDialog(String message)
	{
		String result=message;
		final Dialog viewDialog1 = new Dialog(this);
        Window window = viewDialog1.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        viewDialog1.setContentView(R.layout.customdialog);
        viewDialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        try
        {
        	viewDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	viewDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }
        catch (Exception e)
        {
		}
        
        TextView textViewtitle13=(TextView)viewDialog1.findViewById(R.id.textViewtitle1);
        textViewtitle13.setText("Utility Bill Payment");
        
        TextView MSG = (TextView)viewDialog1.findViewById(R.id.textViewmsg1);
        MSG.setText(result);
        // Scrolling lets a long multi-line reply be read inside the wrap-content dialog.
        MSG.setMovementMethod(new ScrollingMovementMethod());
        viewDialog1.setCancelable(false);
        
        final Button BTN_OK=(Button) viewDialog1.findViewById(R.id.BTN_OK1);
        BTN_OK.setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View v) {
            	viewDialog1.dismiss();
            }
        });

        final Button BTN_CANCEL1=(Button) viewDialog1.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL1.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
            	viewDialog1.dismiss();
            }
        });
        viewDialog1.show();
	}
	
	/**
	 * Back press leaves for the utility menu the same way the back image does.
	 */
	public void onBackPressed() 
	{
		finish();
		Intent i=new Intent(UtilityGASActivityBBPS.this,UtilityMenuActivityBBPS.class);
		startActivity(i);
	}
	
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		// Handles only the two contact-picker codes, and only when a contact was actually picked.
		if ((reqCode == 5 || reqCode==6) && resultCode == Activity.RESULT_OK)
		{
			Cursor c = null;
			try 
			{
				Uri contactData = data.getData();
				// Reads just the phone-number column of the picked contact; only the first row is
				// used.
				c = getContentResolver().query(contactData, new String[] { Phone.NUMBER }, null, null, null);
				
				if (c != null && c.moveToNext())
				{
					String phone = c.getString(0).trim();
					System.out.println("phone1="+phone);
					// Non-digits are removed and the last 10 digits kept: "+44 7700 900123"
					// becomes "447700900123", then "7700900123".
					phone = phone.replaceAll("[\\D]", "").trim();
					System.out.println("phone2="+phone);
		        	
					// Numbers with fewer than 10 digits are ignored and the field keeps its old
					// value.
					if(phone.length()>=10)
					{
						if(phone.length()>10)
						{
							phone=phone.substring(phone.length() - 10);
						}
						
						// Code 5 came from the account-number book button, code 6 from the
						// customer mobile book button.
						if (reqCode == 5)
						{
							rechedtmobile.setText(""+phone);
						} 
						else
						{
							rechedtmobilecust.setText(""+phone);
						}
					}  
					else 
			        {
						System.out.println("else phone1 length small");
			        }
				}
			}
			catch (Exception e) 
		    {
				e.printStackTrace();
			}
			finally
			{
				// The cursor is closed in finally so it is released even when reading it throws.
				if (c != null)
				{
					c.close();
				}
			}
		}
	}
}
