/*
 * Lets a signed-in account register a new downline account: it collects the new account's personal
 * details, a country, a state and a city, and eleven permission check boxes, then posts them in
 * one request. The state list is fetched when the screen opens, and the city list is fetched again
 * whenever a state is chosen. Each network call runs on a plain background thread and hands its
 * result to a Handler, which updates the spinners and dialogs on the UI thread. The shared lists
 * statelist and citylist are rebuilt by these handlers and read back by position when the form is
 * submitted. The back arrow and the device back key both route to a home screen that depends on
 * the stored user type.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the form widgets, the three spinner data lists and the three spinner adapters
 * as inner classes.
 */
public class CreateDownlineActivity extends Activity
{
	private EditText edtUsername, edtFirstname, edtLastname, edtMobileno,
	edtEmailID, edtmasteraddress;
	private ImageView imageViewback;
	private Spinner spinCountry, spinState, spinCity;
	private List<String> countrylist = new ArrayList<String>();//created ArrayList for spinCountry
	/**
	 * Positions in this list match positions in spinState, because StateAdapter is built on this
	 * same list object; doRequestGetState clears and refills it.
	 */
	private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();//created ArrayList for spinstaate
	/**
	 * Filled by doRequestGetCity and indexed by spinCity position when the form is submitted.
	 */
	private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();//created ArrayList for spincity
	/**
	 * Each box becomes a "true" or "false" string parameter in the create request, in the order
	 * they are read in the Add click handler.
	 */
	private CheckBox chbSms, chbGprsWeb, chbGprsApp, chkbxWebAccess,
		chkbxPayTransfer, chkbxPayRevert, chkbxGtalk, chkbxSmsSend,
		chkbxRechargeRight, chkbxdmrtransfer, chkbxdmrrevert;//declared checkbox
	private Button btnAdd;
	/**
	 * Binds the views, fills the fixed country list, caches the caller's credentials, starts the
	 * state request and wires the state, Add and back listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createdown_screen);
		//get object  of layout
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtFirstname = (EditText) findViewById(R.id.edtFirstname);
		edtLastname = (EditText) findViewById(R.id.edtLastname);
		edtMobileno = (EditText) findViewById(R.id.edtMobileno);
		edtEmailID = (EditText) findViewById(R.id.edtEmailID);
		edtmasteraddress = (EditText) findViewById(R.id.edtmasteraddress);
		chbSms = (CheckBox) findViewById(R.id.chbSms);
		chbGprsWeb = (CheckBox) findViewById(R.id.chbGprsWeb);
		chbGprsApp = (CheckBox) findViewById(R.id.chbGprsApp);
		chkbxWebAccess = (CheckBox) findViewById(R.id.chkbxWebAccess);
		chkbxPayTransfer = (CheckBox) findViewById(R.id.chkbxPayTransfer);
		chkbxPayRevert = (CheckBox) findViewById(R.id.chkbxPayRevert);
		chkbxGtalk = (CheckBox) findViewById(R.id.chkbxGtalk);
		chkbxSmsSend = (CheckBox) findViewById(R.id.chkbxSmsSend);
		chkbxRechargeRight = (CheckBox) findViewById(R.id.chkbxRechargeRight);
		chkbxdmrtransfer = (CheckBox) findViewById(R.id.chkbxdmrtransfer);
		chkbxdmrrevert = (CheckBox) findViewById(R.id.chkbxdmrrevert);
		spinCountry = (Spinner) findViewById(R.id.spinCountry);
		spinState = (Spinner) findViewById(R.id.spinState);
		spinCity = (Spinner) findViewById(R.id.spinCity);
		btnAdd = (Button) findViewById(R.id.btnAdd);

		// Country is a one-entry list, so the country spinner always yields that entry at position
		// 0.
		countrylist.clear();
		countrylist.add("India");
		CountryAdapter adapter1 = new CountryAdapter(
				CreateDownlineActivity.this, R.layout.spinner,
				countrylist);//set Spinner adapter by using countrylist
		spinCountry.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
		// The caller's username and pin are copied into AppUtils static fields here, before the
		// Add button can be pressed, because the create request reads them from there; a missing
		// preference gives an empty string.
		SharedPreferences prefstar = PreferenceManager
			.getDefaultSharedPreferences(CreateDownlineActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefstar.getString("username",
				"");//get username from sharedpreferences
		AppUtils.RECHARGE_REQUEST_PIN = prefstar.getString("pin",
				"");//get pin from sharedpreferences

		// Started before the state listener is attached; the handler it posts fills statelist
		// later, so the listener below must cope with an empty list.
		doRequestGetState(spinState, spinCity);
		spinState
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id)
				{

					try
					{
						// Guards against a selection event firing while statelist is still empty,
						// before or after a failed state request.
						if (statelist.size() > 0)
						{
							String PostargettypeId = statelist
								.get(position)
								.getId();//get target id
							System.out
								.println("spinner state change=="
										+ statelist
										.get(position)
										.getName());
							// Each state selection starts a new city request keyed by that state's
							// Id, which replaces citylist and the city adapter when it returns.
							doRequestGetCity(PostargettypeId, spinCity);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}

			});


		// Validates the fields in a fixed order and stops at the first failure with a matching
		// toast; only when all pass does it build the parameters and post them on a background
		// thread.
		btnAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String username = edtUsername.getText().toString().trim();
				String firstname = edtFirstname.getText().toString().trim();
				String lastname = edtLastname.getText().toString().trim();
				String mobileno = edtMobileno.getText().toString().trim();
				String emailid = edtEmailID.getText().toString().trim();
				String address = edtmasteraddress.getText().toString().trim();
				String selectedsms, selectedgprsweb, selectedgprsapp,
					   selectedwebaccess, selectedpaytrfr, selectedpayrevrt,
					   selectedgtalk, selectedsmssend, selectedrecharge,
					   selecteddmrtrfr, selecteddmrrevert;
				// Lengths are measured after trim, so "a" or "  a " fails and "ab" passes; first
				// and last name and email use the same at-least-two-characters rule.
				if (username.length() > 1)//check username validation
				{
					if (firstname.length() > 1)//check firstname validation
					{
						if (lastname.length() > 1)//check lastname
						{
							// The mobile number must be exactly ten characters after trimming,
							// with no check that they are digits; address needs at least four
							// characters.
							if (mobileno.length() == 10)//check mobile no validation
							{
								if (emailid.length() > 1)//check emailid validation
								{
									if (address.length() > 3)//check address validation
									{
										// Each check box is turned into the literal string "true"
										// or "false", which is what the request sends for it.
										if (chbSms.isChecked())
											selectedsms = "true";
										else
											selectedsms = "false";

										if (chbGprsWeb.isChecked())
											selectedgprsweb = "true";
										else
											selectedgprsweb = "false";

										if (chbGprsApp.isChecked())
											selectedgprsapp = "true";
										else
											selectedgprsapp = "false";

										if (chkbxWebAccess
												.isChecked())
											selectedwebaccess = "true";
										else
											selectedwebaccess = "false";

										if (chkbxPayTransfer
												.isChecked())
											selectedpaytrfr = "true";
										else
											selectedpaytrfr = "false";

										if (chkbxPayRevert
												.isChecked())
											selectedpayrevrt = "true";
										else
											selectedpayrevrt = "false";

										if (chkbxGtalk.isChecked())
											selectedgtalk = "true";
										else
											selectedgtalk = "false";

										if (chkbxSmsSend.isChecked())
											selectedsmssend = "true";
										else
											selectedsmssend = "false";

										if (chkbxRechargeRight
												.isChecked())
											selectedrecharge = "true";
										else
											selectedrecharge = "false";

										if (chkbxdmrtransfer
												.isChecked())
											selecteddmrtrfr = "true";
										else
											selecteddmrtrfr = "false";

										if (chkbxdmrrevert
												.isChecked())
											selecteddmrrevert = "true";
										else
											selecteddmrrevert = "false";


										// Reads the chosen country by spinner position; an empty
										// list or any exception falls back to an empty string
										// rather than stopping the submit.
										String selectedcountry;
										try
										{
											if (countrylist.size() > 0)
											{
												int poscountry = spinCountry
													.getSelectedItemPosition();//get position of spinCountry id
												selectedcountry = countrylist.get(poscountry);
											}
											else
												selectedcountry = "";
										} catch (Exception e)
										{
											e.printStackTrace();
											selectedcountry = "";
										}
										System.out
											.println("selected country is----> "
													+ selectedcountry);
										// state

										String selectedstate;
										try
										{
											// The state name, not its Id, is sent; if the state
											// request failed the list is empty and an empty name
											// is posted.
											if (statelist.size() > 0)
											{
												int posstate = spinState
													.getSelectedItemPosition();//get position of spinstate id
												selectedstate = statelist.get(posstate)
													.getName();
											}
											else
												selectedstate = "";
										} catch (Exception e)
										{
											e.printStackTrace();
											selectedstate = "";
										}
										System.out.println("selected state is----> "
												+ selectedstate);
										// city
										String selectedcity = "";
										// City defaults to empty when citylist is empty, which
										// happens if the last city request returned no data.
										try
										{
											if (citylist.size() > 0)
											{
												int poscity = spinCity
													.getSelectedItemPosition();//get position of spincity id
												selectedcity = citylist.get(poscity)
													.getName();
											}
										} catch (Exception e)
										{
											e.printStackTrace();
											selectedcity = "";
										}
										// Copied into final locals so the anonymous Thread below
										// can capture them.
										final String finalPosCity = selectedcity;
										System.out.println("selected city is----> "
												+ finalPosCity);
										final String finalPosstate = selectedstate;
										final String finalPoscountry = selectedcountry;

										final String selectedsmsbb = selectedsms;
										final String selectedgprswebbb = selectedgprsweb;
										final String selectedgprsappbb = selectedgprsapp;
										final String selectedwebaccessbb = selectedwebaccess;
										final String selectedpaytrfrbb = selectedpaytrfr;
										final String selectedpayrevrtbb = selectedpayrevrt;
										final String selectedgtalkbb = selectedgtalk;
										final String selectedsmssendbb = selectedsmssend;
										final String selectedrechargebb = selectedrecharge;
										final String selecteddmrtrfrbb = selecteddmrtrfr;
										final String selecteddmrrevertbb = selecteddmrrevert;

										// Modal progress dialog shown on the UI thread; the
										// handler below dismisses it once the response or an error
										// arrives.
										final ProgressDialog progressDialog = ProgressDialog
											.show(CreateDownlineActivity.this, "Sending Request!!!",
													"Please Wait...");
										// The Handler field of this Thread subclass is created
										// while the Thread object is built in onClick, so it is
										// bound to the main looper and handleMessage runs on the
										// UI thread even though run() does not.
										new Thread()
										{
											@Override
											public void run()
											{

												// The message code is set to 2 before the try, so
												// the handler always sees code 2 and always shows a
												// dialog, either with the server text or with
												// "Error".
												Message m = Message.obtain();
												m.what = 2;

												Bundle text = new Bundle();

												try
												{
													// Field names here are the request parameters for
													// the new account; the nine flags follow the check
													// box order above.
													ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
															1);
													nameValuePairs.add(new BasicNameValuePair("username",
															username));

													nameValuePairs.add(new BasicNameValuePair("firstname",
															firstname));
													nameValuePairs.add(new BasicNameValuePair("lastname",
															lastname));
													nameValuePairs.add(new BasicNameValuePair("mobileno",
															mobileno));
													nameValuePairs.add(new BasicNameValuePair("emailid",
															emailid));

													nameValuePairs.add(new BasicNameValuePair("address",
															address));
													nameValuePairs.add(new BasicNameValuePair("country",
															finalPoscountry));
													nameValuePairs.add(new BasicNameValuePair("state",
															finalPosstate));
													nameValuePairs.add(new BasicNameValuePair("city",
															finalPosCity));
													nameValuePairs.add(new BasicNameValuePair("sms",
															selectedsmsbb));
													nameValuePairs.add(new BasicNameValuePair("gprsweb",
															selectedgprswebbb));
													nameValuePairs.add(new BasicNameValuePair("gprsapp",
															selectedgprsappbb));

													nameValuePairs.add(new BasicNameValuePair("webaccess",
															selectedwebaccessbb));
													nameValuePairs.add(new BasicNameValuePair("paytransfer",
															selectedpaytrfrbb));
													nameValuePairs.add(new BasicNameValuePair("payrevert",
															selectedpayrevrtbb));
													nameValuePairs.add(new BasicNameValuePair("gtalk",
															selectedgtalkbb));
													nameValuePairs.add(new BasicNameValuePair("smssend",
															selectedsmssendbb));
													nameValuePairs.add(new BasicNameValuePair("rechargeright",
															selectedrechargebb));
													nameValuePairs.add(new BasicNameValuePair("paytransferdmr",
															selecteddmrtrfrbb));
													nameValuePairs.add(new BasicNameValuePair("payrevertdmr",
															selecteddmrrevertbb));

													// The caller is identified by the username and pin
													// cached in onCreate, plus a device key from
													// AppUtils.getiIMEI.
													nameValuePairs.add(new BasicNameValuePair("Mob",
															AppUtils.RECHARGE_REQUEST_MOBILENO));
													nameValuePairs.add(new BasicNameValuePair("pin",
															AppUtils.RECHARGE_REQUEST_PIN));
													nameValuePairs.add(new BasicNameValuePair("source",
															"ANDROID"));
													// The command value selects the account registration
													// action on the shared endpoint.
													nameValuePairs.add(new BasicNameValuePair("Cmd", "RegAc"));
													nameValuePairs.add(new BasicNameValuePair("ApiAuthKey",
															AppUtils.getiIMEI(CreateDownlineActivity.this)));

													String url = "https://recharge.example/ReCharge/APIAndroid.aspx";
													String ret = CustomHttpClient.executeHttpPost(url,
															nameValuePairs);
													// The raw response body is reused as the text shown
													// to the user; it is not parsed.
													url = ret;
													System.out.println("url----" + url);
													text.putString("text", url);
													m.setData(text);
													System.out.println("url----" + m);

												} catch (Exception e)
												{
													// Any failure in building or sending the request is
													// reported to the user as the single word "Error".
													Bundle b = new Bundle();
													b.putString("text", "Error");
													m.setData(b);
													e.printStackTrace();
												}
												// Sent after either branch, so the progress dialog
												// is dismissed on both success and failure.
												grpmessageHandler2.sendMessage(m);
											}

											private Handler grpmessageHandler2 = new Handler()
											{
												@Override
												public void handleMessage(Message msg)
												{

													super.handleMessage(msg);
													if (msg.what == 2)
													{

														String newmsg = msg.getData()
															.getString("text");
														// The server text is trimmed before display so
														// surrounding whitespace or line breaks do not show
														// in the info dialog.
														newmsg = newmsg.trim();
														getInfoDialog(newmsg);

													}
													// Dismissed after the info dialog is created, so
													// there is no gap where neither dialog is visible.
													progressDialog.dismiss();
												}

											};

										}.start();
									}
									else
										Toast.makeText(CreateDownlineActivity.this, "Invalid Address",
												Toast.LENGTH_SHORT).show();
								}
								else
									Toast.makeText(CreateDownlineActivity.this, "Invalid Email",
											Toast.LENGTH_SHORT).show();
							}
							else
								Toast.makeText(CreateDownlineActivity.this, "Invalid Mobileno",
										Toast.LENGTH_SHORT).show();
						}
						else
							Toast.makeText(CreateDownlineActivity.this, "Invalid Lastname",
									Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(CreateDownlineActivity.this, "Invalid Firstname",
								Toast.LENGTH_SHORT).show();
				}
				else
					Toast.makeText(CreateDownlineActivity.this, "Invalid Username",
							Toast.LENGTH_SHORT).show();
			}
		});


		// Same routing as onBackPressed: finishes this screen and opens the home screen for the
		// stored user type with a back-slide animation.
		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				SharedPreferences prefstar = PreferenceManager
					.getDefaultSharedPreferences(CreateDownlineActivity.this);
				String ut_type = prefstar.getString("ut_type", "");//user type

				// "dealer" and "user" go to HomeScreenActivity, "fos" goes to FOSScreenActivity,
				// and any other value, including a missing one stored as empty, goes to
				// DistributorScreenActivity.
				if (ut_type.toLowerCase().equalsIgnoreCase("dealer")
						|| ut_type.toLowerCase().equalsIgnoreCase("user"))
				{
					finish();
					Intent in = new Intent(CreateDownlineActivity.this,
							HomeScreenActivity.class);
					startActivity(in);
					overridePendingTransition(
							R.anim.backslide_in_left, R.anim.backslide_out_left);
				}

				else if (ut_type.toLowerCase().equalsIgnoreCase("fos"))
				{
					finish();
					Intent in = new Intent(CreateDownlineActivity.this,
							FOSScreenActivity.class);
					startActivity(in);
					overridePendingTransition(
							R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else
				{
					finish();
					Intent in = new Intent(CreateDownlineActivity.this,
							DistributorScreenActivity.class);
					startActivity(in);
					overridePendingTransition(
							R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

	}

	/**
	 * Replaces the default back behaviour with explicit routing, so the user lands on their role's
	 * home screen instead of whatever activity was below this one.
	 */
	@Override
	public void onBackPressed()
	{
		SharedPreferences prefstar = PreferenceManager
			.getDefaultSharedPreferences(CreateDownlineActivity.this);
		String ut_type = prefstar.getString("ut_type", "");//Usertype

		if (ut_type.toLowerCase().equalsIgnoreCase("dealer")
				|| ut_type.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent in = new Intent(CreateDownlineActivity.this,
					HomeScreenActivity.class);
			startActivity(in);
			overridePendingTransition(
					R.anim.backslide_in_left, R.anim.backslide_out_left);
		}

		else if (ut_type.toLowerCase().equalsIgnoreCase("fos"))
		{
			finish();
			Intent in = new Intent(CreateDownlineActivity.this,
					FOSScreenActivity.class);
			startActivity(in);
			overridePendingTransition(
					R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else
		{
			finish();
			Intent in = new Intent(CreateDownlineActivity.this,
					DistributorScreenActivity.class);
			startActivity(in);
			overridePendingTransition(
					R.anim.backslide_in_left, R.anim.backslide_out_left);
		}

	}


	/**
	 * Shows a full-width, untitled, non-cancelable dialog with the given text; both of its buttons
	 * only dismiss it.
	 */
	private void getInfoDialog(String msg)//info dailog
	{
		final Dialog dialog = new Dialog(CreateDownlineActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// Window width is forced to full screen width while height wraps the content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		try
		{
			// Styling failures are ignored so the dialog still shows with default window styling.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
			dialog.getWindow()
				.getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e)
		{
		}
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Info");
		TextView message = (TextView) dialog.findViewById(R.id.textViewmsg1);
		message.setText(msg);
		// Scrolling lets long server messages be read inside the fixed dialog area.
		message.setMovementMethod(new ScrollingMovementMethod());
		// With cancel disabled, the back key and outside touches do not close it; only OK or
		// Cancel do.
		dialog.setCancelable(false);
		Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Spinner adapter over MyProfileCityBean items, showing each item's trimmed name in both the
	 * closed spinner and the drop-down.
	 */
	public class CityAdapter extends ArrayAdapter<MyProfileCityBean>//adapter for city
	{
		private Context activity;
		private List<MyProfileCityBean> data;
		LayoutInflater inflater;

		public CityAdapter(Context context, int resourceId,
						   List<MyProfileCityBean> objects)
		{
			super(context, resourceId, objects);
			this.activity = context;
			this.data = objects;
			this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent)
		{
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// super.getView inflates the resource passed to the constructor and returns it as the
			// row, so that layout's root must be a TextView for this cast to succeed.
			TextView v=(TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			v.setText(""+data.get(position).getName().trim());
			return v;
		}

		/**
		 * Inflates a new spinnerwhite row for every drop-down entry without reusing convertView,
		 * and writes the trimmed name into its spinnerTarget view.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent)
		{
			final MyProfileCityBean msg = data.get(position);
			View v = inflater.inflate(R.layout.spinnerwhite, parent, false);
			final TextView title = (TextView) v.findViewById(R.id.spinnerTarget);
			title.setText(msg.getName().trim());
			return v;
		}

	}

	/**
	 * Same row handling as CityAdapter, for MyProfileStateBean items.
	 */
	public class StateAdapter extends ArrayAdapter<MyProfileStateBean>//state adapter
	{
		private Context activity;
		private List<MyProfileStateBean> data;
		LayoutInflater inflater;

		public StateAdapter(Context context, int resourceId,
							List<MyProfileStateBean> objects)
		{
			super(context, resourceId, objects);
			this.activity = context;
			this.data = objects;
			this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent)
		{
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView v=(TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			v.setText(""+data.get(position).getName().trim());
			return v;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent)
		{
			final MyProfileStateBean msg = data.get(position);
			View v = inflater.inflate(R.layout.spinnerwhite, parent, false);
			final TextView title = (TextView) v.findViewById(R.id.spinnerTarget);
			title.setText(msg.getName().trim());
			return v;
		}

	}

	/**
	 * String version of the spinner adapter, used only for the fixed country list.
	 */
	public class CountryAdapter extends ArrayAdapter<String>//country adapter
	{
		private Context activity;
		private List<String> data;
		LayoutInflater inflater;

		public CountryAdapter(Context context, int resourceId,
							  List<String> objects)
		{
			super(context, resourceId, objects);
			this.activity = context;
			this.data = objects;
			this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent)
		{
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView v=(TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			// The closed spinner shows the trimmed entry, while the drop-down row in getCustomView
			// shows it untrimmed.
			v.setText(""+data.get(position).trim());
			return v;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent)
		{
			final String msg = data.get(position);
			View v = inflater.inflate(R.layout.spinnerwhite, parent, false);
			final TextView title = (TextView) v.findViewById(R.id.spinnerTarget);
			title.setText(msg);
			return v;
		}
	}

	/**
	 * Fetches the cities for one state Id on a background thread, then rebuilds citylist and gives
	 * cityspin a new CityAdapter on the UI thread.
	 */
	private void doRequestGetCity(final String stateid, final Spinner cityspin)// get city by this function
	{
		try
		{// custom dialog
			// A borderless, untitled, non-cancelable dialog used as a busy indicator until the
			// handler dismisses it.
			final Dialog progressDialog = new Dialog(CreateDownlineActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater
				.from(CreateDownlineActivity.this);
			View mView = mInflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(mView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
			// Moves the dialog down by a quarter of the screen height, for example 480 pixels on a
			// 1920-pixel-high display.
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread()
			{
					// Holds the raw response written by run() and read by the handler; it stays
					// empty if the request throws.
					String res = "";

					// Created while the Thread object is built on the calling UI thread, so the
					// list and spinner updates in handleMessage run on the main thread.
					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							if (msg.what == 2)
							{
								// Cleared before parsing, so an empty, failed or unparsable
								// response leaves no cities from a previous state.
								citylist.clear();
								if (res != null)
								{
									if (!res.equals(""))
									{
										try
										{
											// The response is one JSON object; wrapping it in
											// brackets lets it be read as a one-element array.
											res = "[" + res + "]";
											JSONArray arr = new JSONArray(res);
											String status = "", message = "", data = "";
											// If the array held several objects, only the last
											// one's Status, Message and Data would be kept.
											for (int i = 0; i < arr.length(); i++)
											{
												JSONObject obj = arr.getJSONObject(i);
												status = obj.getString("Status").trim();
												message = obj.getString("Message").trim();
												data = obj.getString("Data").trim();
											}
											// Data holds a JSON array as a string, so it is parsed
											// a second time into Id and Name pairs; any other
											// Status shows the server Message in a toast.
											if (status.equalsIgnoreCase("True"))
											{
												JSONArray arr1 = new JSONArray(data);
												for (int i = 0; i < arr1.length(); i++)
												{
													MyProfileCityBean cb = new MyProfileCityBean();
													JSONObject object = arr1.getJSONObject(i);
													String cityid = object.getString("Id").trim();
													String cityname = object.getString("Name")
														.trim();
													cb.setId(cityid);
													cb.setName(cityname);
													citylist.add(cb);
												}
											}
											else
												Toast.makeText(CreateDownlineActivity.this,
														"Error!! " + message, Toast.LENGTH_LONG)
													.show();

										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}

								progressDialog.dismiss();
								// No adapter is set when no cities were parsed, so the city
								// spinner keeps its previous adapter while citylist is now empty.
								if (citylist.size() <= 0)
								{
									Toast.makeText(CreateDownlineActivity.this,
											"City Data Not Available.", Toast.LENGTH_LONG).show();
								}
								else
								{

									// A new adapter is built on citylist itself, so spinner
									// positions line up with the list used on submit.
									CityAdapter adapter = new CityAdapter(
										CreateDownlineActivity.this, R.layout.spinner, citylist);
									cityspin.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								}

							}
						}
					};

					@Override
					public void run()
					{
						try
						{

							// The template's angle-bracket placeholders are filled by replaceAll:
							// pin and mobile with fixed values, the state Id, and the device key.
							String url1 = "https://recharge.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&StateId=<stid>";
							String url = new String(url1);
							url = url.replaceAll("<pinnumber>", "1234");
							url = url.replaceAll("<mobile_number>", "1234567890");
							url = url.replaceAll("<stid>", stateid);
							url = url.replaceAll("<imei>",
									AppUtils.getiIMEI(CreateDownlineActivity.this));
							String ret = CustomHttpClient.executeHttpGet(url);
							System.out.println(ret);
							res = ret;


						} catch (Exception e)
						{
							try
							{
								e.printStackTrace();
							} catch (Exception e2)
							{
								e2.printStackTrace();
							}
						}
						// The message is sent whether or not the request succeeded, so the
						// progress dialog is always dismissed and the handler decides what to show
						// from res.
						Message m = Message.obtain();
						m.what = 2;
						Bundle text = new Bundle();

						text.putString("text", "done");

						m.setData(text);
						grpmessageHandler2.sendMessage(m);
					}

				}.start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Fetches the state list on a background thread, fills statelist on the UI thread, sets the
	 * state adapter and may preselect one state and load its cities.
	 */
	private void doRequestGetState(final Spinner spinstate,// get state by this function
			final Spinner spincity)
	{
		try
		{
			final Dialog progressDialog = new Dialog(CreateDownlineActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater
				.from(CreateDownlineActivity.this);
			View mView = mInflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(mView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread()
			{
					String res = "";

					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							if (msg.what == 2)
							{
								// Cleared before parsing, as in the city request, so a failed
								// reload leaves the list empty.
								statelist.clear();
								// index and id of the state preselected in the spinner
								int position = 0;
								// Stays 0 and empty unless a state named "gujarat" (any case) is
								// found in the response.
								String stateid = "";
								if (res != null)
								{
									if (!res.equals(""))
									{
										try
										{
											res = "[" + res + "]";
											JSONArray arr = new JSONArray(res);
											String status = "", message = "", data = "";
											for (int i = 0; i < arr.length(); i++)
											{
												JSONObject obj = arr.getJSONObject(i);
												status = obj.getString("Status").trim();
												message = obj.getString("Message").trim();
												data = obj.getString("Data").trim();
											}
											if (status.equalsIgnoreCase("True"))
											{
												JSONArray arr1 = new JSONArray(data);
												for (int i = 0; i < arr1.length(); i++)
												{
													MyProfileStateBean pos = new MyProfileStateBean();
													JSONObject object = arr1.getJSONObject(i);
													String stateidd = object.getString("Id")
														.trim();
													String statename = object.getString("Name")
														.trim();
													// When that name appears, its index and Id are
													// remembered so the spinner can start on it; if it
													// appears more than once, the last match wins.
													if (statename.equalsIgnoreCase("gujarat"))
													{

														position = i;
														stateid = stateidd;

													}

													pos.setId(stateidd);
													pos.setName(statename);
													statelist.add(pos);

												}

											}

											else
												Toast.makeText(CreateDownlineActivity.this,
														"Error!! " + message, Toast.LENGTH_LONG)
													.show();

										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}

								progressDialog.dismiss();
								if (statelist.size() <= 0)
								{
									Toast.makeText(CreateDownlineActivity.this,
											"State Data Not Available.",
											Toast.LENGTH_LONG).show();
								}
								else
								{

									StateAdapter adapter = new StateAdapter(
										CreateDownlineActivity.this,
										R.layout.spinner, statelist);
									spinstate.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									// Index 0 is skipped here, whether because no match was found
									// or because the match was the first entry; in both cases the
									// spinner starts at position 0 anyway.
									if (position > 0)
									{
										try
										{
											int po1 = position;
											spinstate.setSelection(po1);
											// Loads cities for the preselected state directly
											// rather than waiting for a selection event.
											doRequestGetCity(stateid, spincity);
										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}

								}

							}
						}
					};

					@Override
					public void run()
					{
						try
						{

							// Same placeholder filling as the city request, without a state Id.
							String url1 = "https://recharge.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
							String url = new String(url1);
							url = url.replaceAll("<pinnumber>", "1234");
							url = url.replaceAll("<mobile_number>", "1234567890");
							url = url.replaceAll("<imei>",
									AppUtils.getiIMEI(CreateDownlineActivity.this));
							String ret = CustomHttpClient.executeHttpGet(url);
							System.out.println(ret);
							res = ret;


						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Posted after either outcome so the handler always runs, dismissing the
						// busy dialog and reporting missing data.
						Message m = Message.obtain();
						m.what = 2;
						Bundle text = new Bundle();

						text.putString("text", "done");

						m.setData(text);
						grpmessageHandler2.sendMessage(m);
					}

				}.start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
