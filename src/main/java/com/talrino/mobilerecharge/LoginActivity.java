/*
 * Runs the login screen of the recharge client. It restores the saved mobile number, PIN,
 * remember-me flag and server choice from default SharedPreferences, sends the credentials as an
 * HTTP GET, and opens a home screen chosen by the returned user type and the selected server.
 * Every network call runs on a plain Thread whose Handler, created on the UI thread, receives one
 * message with what == 2 and then parses the reply as a bracket-wrapped, one-element JSON array
 * with Status, Message and Data. A reply whose Message mentions an invalid ApiAuthKey starts a
 * device check: getOTPMethod, then openOTPdialog, then verifyOTP, which calls loginMethod again.
 * Side flows reset the PIN through getPin and doRequest22, and fill a registration dialog whose
 * spinners share statelist and citylist with their adapters.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	/**
	 * un and pw hold the mobile number and PIN. rechedtmobile is bound only when getNewRegi builds
	 * its dialog, so it is null until then.
	 */
	private EditText un, pw,rechedtmobile;
	private Button ok;
	private CheckBox chkbxremember;
	private TextView txtforgetpin;
	/**
	 * progressDialog1 is the shared busy indicator built in onCreate and used by loginMethod and
	 * doRequest22; several other methods declare a local Dialog of the same name that shadows it.
	 * viewDialog112 keeps the current OTP dialog so that a later openOTPdialog call can dismiss it
	 * first.
	 */
	private Dialog progressDialog1,viewDialog112;
	/**
	 * Filled during a successful login and used only to build the FCM registration URL.
	 */
	private String regId;
	/**
	 * These lists are passed directly to StateAdapter and CityAdapter, so spinner positions index
	 * them. Each fetch clears and refills them in place.
	 */
	private List<MyProfileStateBean> statelist=new ArrayList<>();
	private List<MyProfileCityBean> citylist=new ArrayList<>();
	private RadioButton radioButtonServer1,radioButtonServer2;
	/**
	 * Sets up the views, asks for permissions if needed, builds the shared busy dialog, restores
	 * saved state and wires the two click listeners. No network request starts from here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Replaces this thread's StrictMode policy with one that permits every operation, so
		// StrictMode reports no violation for disk or network calls made on it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		txtforgetpin = (TextView) findViewById(R.id.txtforgetpin);
		chkbxremember = (CheckBox) findViewById(R.id.chkbxremember);
		un = (EditText) findViewById(R.id.et_un);
		pw = (EditText) findViewById(R.id.et_pw);
		ok = (Button) findViewById(R.id.btn_login);

		radioButtonServer1=(RadioButton) findViewById(R.id.radioButtonServer1);
		radioButtonServer2=(RadioButton) findViewById(R.id.radioButtonServer2);



		// Asks for the phone-state and contacts permissions only when TedPermissionUtil does not
		// report them as granted. The listener only logs the outcome, so the screen carries on
		// either way.
		if (TedPermissionUtil.isGranted(
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CONTACTS)) {
			System.out.println("alll granted==============");
		} else {
			System.out.println("notttt granted==============");
			TedPermission.create()
					.setPermissionListener(permissionlistener)
					.setPermissions(
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.READ_CONTACTS).check();
		}

		// The shared busy dialog has a transparent background and no title, and it cannot be
		// cancelled, so it stays until a handler dismisses it.
		progressDialog1 = new Dialog(this,	R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow()
				.getAttributes();
		// Moves the dialog down by a quarter of the screen height; on a 1920-pixel-tall display y
		// becomes 480.
		wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp1);
		progressDialog1.setCancelable(false);

		SharedPreferences prefs1 = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		// Missing keys fall back to an empty username and PIN and to remember-me on, so a first
		// launch shows a checked box and empty fields.
		String name1 = prefs1.getString("username", "");
		String pass1 = prefs1.getString("pin", "");
		boolean rmb = prefs1.getBoolean("rememberme", true);

		// server_pref defaults to 1. Only the exact value 2 selects the second radio button; any
		// other stored value selects the first.
		int server_pref=prefs1.getInt("server_pref",1);
		if(server_pref==2) {
			radioButtonServer1.setChecked(false);
			radioButtonServer2.setChecked(true);
		}else{
			radioButtonServer1.setChecked(true);
			radioButtonServer2.setChecked(false);
		}


		chkbxremember.setChecked(rmb);
		// With remember-me off, only the mobile number is restored and the PIN field is cleared,
		// even if a PIN is still stored.
		if (rmb) {
			un.setText(name1);
			pw.setText(pass1);
		} else {
			un.setText("" + name1);
			pw.setText("");
		}

		txtforgetpin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPin();
			}
		});



		// Validates both fields, saves the checkbox state before the server answers, and then
		// starts loginMethod. The username is not trimmed but the PIN is, so a PIN made only of
		// spaces counts as blank.
		ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				String username = un.getText().toString();
				String password = pw.getText().toString().trim();
				if (username==null || username.equals("")) {
					Toast.makeText(LoginActivity.this,
							"Mobile No field is blank.", Toast.LENGTH_SHORT)
							.show();
				} else if (password==null || password.equals("")) {
					Toast.makeText(LoginActivity.this, "PIN field is blank.",
							Toast.LENGTH_SHORT).show();
				} else {
					boolean checked = chkbxremember.isChecked();
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(LoginActivity.this);
					SharedPreferences.Editor editor1 = prefs.edit();
					editor1.putBoolean("rememberme", checked);
					editor1.commit();
					loginMethod(username, password);
				}
			}
		});



		// Writes yesno as yes every time this activity is created. A failure here is only logged.
		try {
			SharedPreferences prefs2 = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);
			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putString("yesno", "yes");
			editor2.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Copies the credentials into AppUtils statics, builds the Authentication URL by filling its
	 * placeholders, shows the shared dialog and runs the GET on a worker thread.
	 */
	private void loginMethod(String username1,String password1) {
		final String mess = this.getResources().getString(
				R.string.app_name);

		// These statics are overwritten on every attempt, whether or not the login succeeds.
		AppUtils.RECHARGE_REQUEST_MOBILENO=username1;
		AppUtils.RECHARGE_REQUEST_PIN=password1;

		try{

			String apicall="https://rechargeportal.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
			// replaceAll reads its first argument as a regular expression and its second as a
			// replacement in which $ and backslash are special. URLEncoder.encode turns both
			// characters into percent escapes, so the encoded mobile number and PIN are inserted
			// literally. The getiIMEI value is inserted as returned.
			String fnlurl=new String(apicall).replaceAll("<pin>",URLEncoder.encode(password1)).replaceAll("<mob>",URLEncoder.encode(username1)).replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));

			// Final copies let the anonymous Thread and its Handler read the credentials.
			final String username=username1,password=password1;

			progressDialog1.show();
			// The anonymous Thread is constructed here on the UI thread, so its Handler field
			// initializer also runs here and binds to this thread's Looper. As a result,
			// handleMessage runs on the UI thread while run() works in the background, and the res
			// field carries the reply between them.
			Thread t = new Thread() {
				String res="";
				public void run() {
					android.os.Message m = android.os.Message.obtain();
					m.what = 2;
					try {
						// Any exception, including a failed connection, leaves res empty. The
						// handler reports that as an incorrect mobile number or PIN.
						res=CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println("Response----"+res);
						Bundle b = new Bundle();
						b.putString("text", res);
						m.setData(b);
					} catch (Exception e) {
						res="";
						Bundle b = new Bundle();
						b.putString("text", res);
						m.setData(b);
						e.printStackTrace();
					}
					// One message with what == 2 is sent per request, after res has been set.
					grpmessageHandler2.sendMessage(m);
				}

				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog1.dismiss();
							// An empty res means the request threw or returned nothing. Both cases
							// show the same incorrect-credentials toast.
							if(res==null ||res.equals("")){
								Toast.makeText(LoginActivity.this,"Sorry!! Incorrect Mobile Number or PIN.", Toast.LENGTH_SHORT).show();
							}else{
								// Wrapping the reply in brackets lets a single JSON object be read
								// as a one-element array. For example, a reply of one object with
								// Status True, Message ok and a Data array becomes a one-element
								// array, and the loop below runs once. If several objects were
								// present, the last one's values would win.
								String response="["+res+"]";

								res=response;
								String status="",message="",data="";
								try {
									JSONArray ja11 = new JSONArray(response);
									for (int i = 0; i < ja11.length(); i++) {
										JSONObject jsonObject1 = ja11.getJSONObject(i);
										status = jsonObject1.getString("Status").trim();
										message = jsonObject1.getString("Message").trim();
										data=jsonObject1.getString("Data").trim();
									}
								} catch (Exception e) {
									// On a parse failure, status stays empty, so control falls to
									// the outer else branch. There, this text is shown, because it
									// does not mention an invalid ApiAuthKey.
									message="Sorry!! Incorrect Mobile Number or PIN. Or Connection Problem.";
								}
								// Only a Status of True, in any letter case, counts as success.
								if(status.equalsIgnoreCase("True")){

									try {

										// Data is parsed as a second JSON array of user records,
										// and the last record's Type and UserName win. An empty
										// array keeps both values as Unknown, which on server 1
										// leads to DistributorScreenActivity.
										JSONArray ja11 = new JSONArray(data);
										String utType="Unknown";
										String utName="Unknown";
										for (int i = 0; i < ja11.length(); i++) {
											JSONObject jsonObject1 = ja11.getJSONObject(i);
											utType = jsonObject1.getString("Type").trim();
											utName=jsonObject1.getString("UserName").trim();
										}

										// Saves the user type and name, and resets askkycpref to
										// an empty string on every successful login.
										SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
										SharedPreferences.Editor editor=sharedPreferences.edit();
										editor.putString("ut_type",utType);
										editor.putString("un_name",utName);
										editor.putString("askkycpref","");
										editor.commit();


										Toast.makeText(LoginActivity.this, "Welcome To " + mess,
												Toast.LENGTH_LONG).show();


										// The username and PIN are stored only after the server
										// has accepted them. The server choice is stored with
										// them, read from the radio buttons at this moment rather
										// than at load time.
										SharedPreferences prefs1 = PreferenceManager
												.getDefaultSharedPreferences(LoginActivity.this);
										SharedPreferences.Editor editor1 = prefs1
												.edit();
										editor1.putString("username",
												username);
										editor1.putString("pin", password);


										if(radioButtonServer1.isChecked()){
											editor1.putInt("server_pref", 1);
										}else{
											editor1.putInt("server_pref", 2);
										}

										editor1.commit();

										try {
											// The FCM token comes from the ah_firebase preferences
											// and, if absent there, from
											// MyFirebaseMessagingService.refreshedToken. If both
											// are null, replaceAll throws; the catch below logs it
											// and the navigation that follows still runs.
											SharedPreferences pref = getSharedPreferences("ah_firebase",
													MODE_PRIVATE);
											regId = pref.getString("regId", null);

											if (regId == null) {
												regId= MyFirebaseMessagingService.refreshedToken;
											}
											String sendrequrl="https://rechargeportal.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>&ApiAuthKey=<imei2>";
											String fnlurltoken=new String(sendrequrl).replaceAll("<mob>", URLEncoder.encode(username)).
													replaceAll("<pin>",URLEncoder.encode(password)).replaceAll("<imei>",AppUtils.getiIMEI(LoginActivity.this)).
													replaceAll("<imei2>",AppUtils.getiIMEI(LoginActivity.this)).
													replaceAll("<fkey>",regId);

											sendTokenDetails sdetails = new sendTokenDetails();
											// Runs on the thread-pool executor so this request
											// does not queue behind other AsyncTasks. Its reply is
											// only logged, and the login does not wait for it.
											sdetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fnlurltoken});
										} catch (Exception e) {
											System.out.println("error fcm register------------");
											e.printStackTrace();
										}

                                        // Reads server_pref back from the preferences just
                                        // committed, so it matches the radio button chosen for
                                        // this login.
                                        int server_pref=PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getInt("server_pref",1);
                                        if(server_pref==1) {


                                            // For server 1, a Type of dealer or user in any case
                                            // opens HomeScreenActivity, fos opens
                                            // FOSScreenActivity, and every other value, including
                                            // Unknown, opens DistributorScreenActivity.
                                            if (utType.toLowerCase().equalsIgnoreCase("dealer") || utType.toLowerCase().equalsIgnoreCase("user")) {
                                                // finish() removes the login screen from the back
                                                // stack, so Back on the next screen does not return
                                                // here.
                                                finish();
                                                Intent myIntent = new Intent(
                                                        LoginActivity.this,
                                                        HomeScreenActivity.class);
                                                startActivity(myIntent);
                                                overridePendingTransition(
                                                        R.anim.backslide_in_left,
                                                        R.anim.backslide_out_left);
                                            } else if (utType.toLowerCase().equalsIgnoreCase("fos")) {
                                                finish();
                                                Intent myIntent = new Intent(
                                                        LoginActivity.this,
                                                        FOSScreenActivity.class);
                                                startActivity(myIntent);
                                                overridePendingTransition(
                                                        R.anim.backslide_in_left,
                                                        R.anim.backslide_out_left);
                                            } else {
                                                finish();
                                                Intent myIntent = new Intent(
                                                        LoginActivity.this,
                                                        DistributorScreenActivity.class);
                                                startActivity(myIntent);
                                                overridePendingTransition(
                                                        R.anim.backslide_in_left,
                                                        R.anim.backslide_out_left);
                                            }

                                        }else{

                                            // For server 2, the user type is ignored and
                                            // HomeScreenActivityDMR is opened.
                                            finish();
                                            Intent myIntent = new Intent(
                                                    LoginActivity.this,
                                                    HomeScreenActivityDMR.class);
                                            startActivity(myIntent);
                                            overridePendingTransition(
                                                    R.anim.backslide_in_left,
                                                    R.anim.backslide_out_left);

                                        }


									} catch (Exception e) {
										// Any failure while reading Data or saving preferences
										// shows the exception message and leaves the user on this
										// screen.
										Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
									}

								}else{

									// unknown device: verify it by OTP
									if(	message.toLowerCase().contains("invalid apiauthkey")){

										// The ApiAuthKey match above is case-insensitive because
										// the message is lowercased first. The SendOTP URL uses
										// the same placeholder scheme and encoding as the login
										// URL.
										String otpapicall="https://rechargeportal.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
										String otpurl=new String(otpapicall).replaceAll("<pin>",URLEncoder.encode(password)).replaceAll("<mob>",URLEncoder.encode(username)).replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));

										// getOTPMethod opens the OTP dialog only when SendOTP
										// answers with Status True.
										getOTPMethod(otpurl,username,password);

									}else{
										// Any other rejection shows the server's Message, or the
										// parse-failure text set above.
										Toast.makeText(LoginActivity.this, "" + message,Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				};
			};

			t.start();

		}
		catch(Exception e){
			// Errors while building the URL or starting the thread are logged and shown as a
			// toast.
			e.printStackTrace();
			Log.i("LoginActivity", "Exception :: "+e.toString());
			Toast.makeText(LoginActivity.this, ""+e.toString(),Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Both callbacks only print the result, so a denial blocks no later step in this activity.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied=============="+deniedPermissions.toString());
		}

	};




	/**
	 * Sets a numeric keyboard for the PIN on every resume. The password mask is applied after the
	 * input type so the digits stay hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		pw.setInputType(InputType.TYPE_CLASS_NUMBER);
		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * Auto-login from stored values. It fills the fields and calls loginMethod only when
	 * remember-me is on and both the stored username and PIN are non-empty. Any exception is only
	 * logged.
	 */
	private void resumeloginMethod(){
		try {
			SharedPreferences prefs1 = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);
			String uname = prefs1.getString("username", "");
			String pass = prefs1.getString("pin", "");
			boolean rem = prefs1.getBoolean("rememberme", true);

			if(rem && !uname.equals("") && !pass.equals("")){

				chkbxremember.setChecked(rem);
				un.setText(uname);

				pw.setText(pass);
				loginMethod(uname, pass);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back saves the current remember-me state, finishes the activity and moves the whole task to
	 * the background instead of returning to a previous screen.
	 */
	@Override
	public void onBackPressed() {

		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
		SharedPreferences.Editor editor1 = prefs1.edit();
		editor1.putBoolean("rememberme", chkbxremember.isChecked());
		editor1.commit();

		finish();
		moveTaskToBack(true);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}




	/**
	 * Builds a full-screen registration dialog and starts the state fetch that fills its spinners.
	 * On Proceed, it validates the fields and POSTs a direct registration request.
	 */
	private void getNewRegi(){
		Dialog prgDialog = new Dialog(LoginActivity.this);
		prgDialog.getWindow();
		prgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prgDialog.setContentView(R.layout.newreg_screen);
		prgDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		try{
			prgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = prgDialog.getWindow().getAttributes();
			// The animation style is set on the LayoutParams object returned by getAttributes. Any
			// failure in this styling block is ignored.
			params.windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){
		}

		prgDialog.setCancelable(false);
		rechedtmobile = (EditText) prgDialog.findViewById(R.id.rechedtmobile);
		final EditText rechedtamount = (EditText) prgDialog.findViewById(R.id.rechedtamount);
		Button rechbtnphbook = (Button) prgDialog.findViewById(R.id.rechbtnphbook);
		final TextView txtresponse = (TextView) prgDialog.findViewById(R.id.txtresponse);

		final EditText rechedtfirstname = (EditText) prgDialog.findViewById(R.id.rechedtfirstname);
		final EditText rechedtlastname = (EditText) prgDialog.findViewById(R.id.rechedtlastname);
		final EditText rechedtemailid = (EditText) prgDialog.findViewById(R.id.rechedtemailid);
		final EditText rechedtaddress = (EditText) prgDialog.findViewById(R.id.rechedtaddress);
		final Spinner spinstate = (Spinner) prgDialog.findViewById(R.id.spinstate);
		final Spinner spincity = (Spinner) prgDialog.findViewById(R.id.spincity);
		Button rechbtnproceed = (Button) prgDialog.findViewById(R.id.rechbtnproceed);
		Button rechbtnproceedcancel = (Button) prgDialog.findViewById(R.id.rechbtnproceedcancel);

		// Limits the mobile field to 10 characters. The confirm field has no such filter, so its
		// length is checked on submit.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		// The state request starts before the listener below is attached. Its handler runs later
		// on the UI thread, so the listener is already in place when the adapter is set.
		doRequestGetState(spinstate, spincity);

		rechbtnphbook.setVisibility(View.GONE);
		txtresponse.setText("");

		// A state selection takes the state's Id from the same position in statelist and reloads
		// the cities. The size check skips selections while the list is empty.
		spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try{
					if(statelist.size()>0){
						String stid=statelist.get(position).getId();
						System.out.println("spinner state change=="+statelist.get(position).getName());
						doRequestGetCity(stid,spincity);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String unmob = rechedtmobile.getText().toString().trim();
				String unmobc = rechedtamount.getText().toString().trim();
				String unfst = rechedtfirstname.getText().toString().trim();
				String unlst = rechedtlastname.getText().toString().trim();
				String unids = rechedtemailid.getText().toString().trim();
				String unads = rechedtaddress.getText().toString().trim();

				// Checks run in order and stop at the first failure. Both numbers must be exactly
				// 10 characters and equal. First name, last name and address need at least 2
				// characters, so A is rejected and Al is accepted. An empty email becomes NA.
				if ((unmob.length() != 10)) {
					Toast.makeText(LoginActivity.this,"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if ((unmobc.length() != 10)) {
					Toast.makeText(LoginActivity.this,"Invalid Confirm Mobile Number.", Toast.LENGTH_LONG).show();
				}else if ((!unmobc.equalsIgnoreCase(unmob))) {
					Toast.makeText(LoginActivity.this,"Invalid Confirm Mobile Number.", Toast.LENGTH_LONG).show();
				}else if ((unfst.length() <= 1)) {
					Toast.makeText(LoginActivity.this,"Invalid First Name", Toast.LENGTH_SHORT).show();
				}else if ((unlst.length() <= 1)) {
					Toast.makeText(LoginActivity.this,"Invalid Last Name", Toast.LENGTH_SHORT).show();
				}else if ((unads.length() <= 1)) {
					Toast.makeText(LoginActivity.this,"Invalid Address", Toast.LENGTH_SHORT).show();
				}else {
					if ((unids.length() <= 0)) {
						unids="NA";
					}
					final String uneml=unids;
					String ctnm="";
					try{
						// The city name is taken from citylist at the city spinner's position.
						// With no cities, or if that lookup throws, an empty city is sent.
						if(citylist.size()>0){
							int ctpos=spincity.getSelectedItemPosition();
							ctnm=citylist.get(ctpos).getName();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final String ctnmfnl=ctnm;
					// The form dialog closes before the request is sent, so after a rejected
					// registration it must be reopened and filled in again.
					prgDialog.dismiss();

					try {
						// This local progressDialog1 shadows the shared field, so this request has
						// its own busy dialog.
						final Dialog progressDialog1 = new Dialog(LoginActivity.this,R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
						View v1 = inflater.inflate(R.layout.remove_border_pdialog, null);
						progressDialog1.getWindow().setBackgroundDrawableResource(
								R.color.transparent);
						progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog1.setContentView(v1);
						WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow()
								.getAttributes();
						wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
						progressDialog1.getWindow().setAttributes(wmlp1);
						progressDialog1.setCancelable(false);
						progressDialog1.show();
						Thread t1 = new Thread() {
							String res="";
							public void run() {
								try{
									ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									// The mobile number is sent twice, as username and as
									// mobileno. Every flag parameter is sent as false, and Mob and
									// pin carry fixed values rather than user input.
									nameValuePairs.add(new BasicNameValuePair("username", unmobc));
									nameValuePairs.add(new BasicNameValuePair("firstname", unfst));
									nameValuePairs.add(new BasicNameValuePair("lastname", unlst));
									nameValuePairs.add(new BasicNameValuePair("mobileno", unmob));
									nameValuePairs.add(new BasicNameValuePair("emailid", uneml));
									nameValuePairs.add(new BasicNameValuePair("address", unads));
									nameValuePairs.add(new BasicNameValuePair("city", ctnmfnl));
									nameValuePairs.add(new BasicNameValuePair("sms", "false"));
									nameValuePairs.add(new BasicNameValuePair("gprsweb", "false"));
									nameValuePairs.add(new BasicNameValuePair("gprsapp", "false"));
									nameValuePairs.add(new BasicNameValuePair("webaccess", "false"));
									nameValuePairs.add(new BasicNameValuePair("paytransfer", "false"));
									nameValuePairs.add(new BasicNameValuePair("payrevert", "false"));
									nameValuePairs.add(new BasicNameValuePair("gtalk", "false"));
									nameValuePairs.add(new BasicNameValuePair("smssend", "false"));
									nameValuePairs.add(new BasicNameValuePair("rechargeright", "false"));
									nameValuePairs.add(new BasicNameValuePair("paytransferdmr", "false"));
									nameValuePairs.add(new BasicNameValuePair("payrevertdmr", "false"));
									nameValuePairs.add(new BasicNameValuePair("Mob", "1234567890"));
									nameValuePairs.add(new BasicNameValuePair("pin", "1234"));
									nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
									nameValuePairs.add(new BasicNameValuePair("Cmd", "RegAcDirect"));
									nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(LoginActivity.this)));
									// The POST sends form-style name/value pairs. The server's
									// reply, or the exception message on failure, becomes res and
									// is shown unparsed as a toast.
									res= CustomHttpClient.executeHttpPost("https://rechargeportal.example/ReCharge/APIAndroid.aspx", nameValuePairs);

								}
								catch (Exception e) {
									res=e.getMessage();
									e.printStackTrace();
								}
								android.os.Message m = android.os.Message.obtain();
								m.what = 2;
								Bundle b = new Bundle();
								b.putString("text", "done");
								m.setData(b);
								grpmessageHandler2.sendMessage(m);
							}
							private Handler grpmessageHandler2 = new Handler() {
								public void handleMessage(android.os.Message msg) {
									super.handleMessage(msg);
									if (msg.what == 2) {
										System.out.println("res=="+res);
										progressDialog1.dismiss();
										Toast.makeText(LoginActivity.this,""+res, Toast.LENGTH_LONG).show();
									}
								}
							};
						};
						t1.start();
					}
					catch (Exception e) {
						Toast.makeText(LoginActivity.this,"Error to send edit request. Pls try again.", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		});

		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prgDialog.dismiss();
			}
		});

		prgDialog.show();
	}

	/**
	 * Fetches the cities of one state Id. It shows a local busy dialog, GETs the citylist URL with
	 * fixed MobileNo and PinNo values, and on the UI thread refills citylist and attaches a new
	 * CityAdapter.
	 */
	private void doRequestGetCity(String stateid,Spinner spincity){
		try{
			final Spinner cityspin=spincity;
			final String stateidfnl=stateid;
			final Dialog progressDialog1 = new Dialog(this,	R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog1.setContentView(v);
			WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow().getAttributes();
			wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog1.getWindow().setAttributes(wmlp1);
			progressDialog1.setCancelable(false);
			progressDialog1.show();
			Thread t = new Thread() {
				String res="";
				public void run() {
					try {
						String apicall="https://rechargeportal.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&StateId=<stid>";

						String fnlurl=new String(apicall).replaceAll("<pinnumber>","1234").
								replaceAll("<mobile_number>","1234567890").replaceAll("<stid>",stateidfnl).
								replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));
						System.out.println(fnlurl);
						res=CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println(res);
					}catch (Exception e) {
						try {
							e.printStackTrace();
						}
						catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					android.os.Message m = android.os.Message.obtain();
					m.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					m.setData(b);
					grpmessageHandler2.sendMessage(m);
				}
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							// citylist is cleared before parsing, so a failed or empty reply
							// leaves no cities and the toast below reports it. A new adapter is
							// attached only when the list is non-empty.
							citylist.clear();
							if(res!=null && !res.equals("")){
								try {
									String response="["+res+"]";
									res=response;
									JSONArray ja=new JSONArray(res);
									String status="";
									String message="";
									String data="";
									for(int i=0;i<ja.length();i++){
										JSONObject jsonObject = ja.getJSONObject(i);
										status=jsonObject.getString("Status").trim();
										message=jsonObject.getString("Message").trim();
										data=jsonObject.getString("Data").trim();
									}
									if(status.equalsIgnoreCase("True")){
										// Data is a JSON array of objects with Id and Name, both
										// trimmed. Each becomes one MyProfileCityBean, in reply
										// order.
										JSONArray ja2=new JSONArray(data);
										for (int j = 0; j < ja2.length(); j++) {
											MyProfileCityBean cball=new MyProfileCityBean();
											JSONObject jsonobject2 = ja2.getJSONObject(j);
											String cid=jsonobject2.getString("Id").trim();
											String cnm=jsonobject2.getString("Name").trim();

											cball.setId(cid);
											cball.setName(cnm);
											citylist.add(cball);
										}
									}
									else{
										Toast.makeText(LoginActivity.this,"Error!! "+message, Toast.LENGTH_LONG).show();
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							progressDialog1.dismiss();
							if(citylist.size()>0){
								CityAdapter adapter = new CityAdapter(LoginActivity.this, R.layout.spinner,citylist);
								cityspin.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							else{
								Toast.makeText(LoginActivity.this,"City Data Not Available.", Toast.LENGTH_LONG).show();
							}
						}
					}
				};
			};

			t.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the state list, fills statelist, preselects the state whose name matches the literal
	 * below, and then chains into doRequestGetCity for that state.
	 */
	private void doRequestGetState(Spinner spinstate,Spinner spincity){
		try{
			final Spinner stspin=spinstate;
			final Spinner ctspin=spincity;
			final Dialog progressDialog1 = new Dialog(this,	R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog1.setContentView(v);
			WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow().getAttributes();
			wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog1.getWindow().setAttributes(wmlp1);
			progressDialog1.setCancelable(false);
			progressDialog1.show();
			Thread t = new Thread() {
				String res="";
				public void run() {
					try {
						String apicall="https://rechargeportal.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
						String fnlurl=new String(apicall).replaceAll("<pinnumber>","1234").
								replaceAll("<mobile_number>","1234567890").
								replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));
						System.out.println(fnlurl);
						res=CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println(res);
					}catch (Exception e) {
						e.printStackTrace();
					}
					android.os.Message m = android.os.Message.obtain();
					m.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					m.setData(b);
					grpmessageHandler2.sendMessage(m);
				}
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							statelist.clear();
							// selindex stays 0 and seldid stays empty when no state name matches.
							int selindex=0;
							String seldid="";
							if(res!=null && !res.equals("")){
								try {
									String response="["+res+"]";
									res=response;
									JSONArray ja=new JSONArray(res);
									String status="";
									String message="";
									String data="";
									for(int i=0;i<ja.length();i++) {
										JSONObject jsonObject = ja.getJSONObject(i);
										status=jsonObject.getString("Status").trim();
										message=jsonObject.getString("Message").trim();
										data=jsonObject.getString("Data").trim();
									}
									if(status.equalsIgnoreCase("True")){
										JSONArray ja2=new JSONArray(data);
										for(int j=0;j<ja2.length();j++) {
											MyProfileStateBean stball=new MyProfileStateBean();
											JSONObject jsonobject2 = ja2.getJSONObject(j);
											String stid=jsonobject2.getString("Id").trim();
											String stnm=jsonobject2.getString("Name").trim();
											// preselect this state
											if(stnm.equalsIgnoreCase("gujarat")){
												selindex=j;
												seldid=stid;
											}
											stball.setId(stid);
											stball.setName(stnm);
											statelist.add(stball);
										}
									}
									else{
										Toast.makeText(LoginActivity.this,"Error!! "+message, Toast.LENGTH_LONG).show();
									}
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
							progressDialog1.dismiss();
							if(statelist.size()>0){
								StateAdapter adapter = new StateAdapter(LoginActivity.this, R.layout.spinner,statelist);
								stspin.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// A match at index 0 also gives selindex 0, so this
								// select-and-fetch step is skipped. In that case, any city request
								// comes from the item-selected listener attached in getNewRegi.
								if(selindex>0){
									try{
										stspin.setSelection(selindex);
										// setSelection can also reach that listener. Each city
										// request clears citylist before refilling it, so
										// overlapping requests for one state leave a single copy
										// of its cities.
										doRequestGetCity(seldid, ctspin);
									}
									catch(Exception e){
										e.printStackTrace();
									}
								}
							}
							else{
								Toast.makeText(LoginActivity.this,"State Data Not Available.", Toast.LENGTH_LONG).show();
							}
						}
					}
				};
			};

			t.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spinner adapter over MyProfileStateBean. The closed spinner uses the layout passed to the
	 * constructor, the open list uses spinnerwhite, and both show the trimmed name.
	 */
	public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {

		private Context activity;
		private List<MyProfileStateBean> data;
		LayoutInflater inflater;

		public StateAdapter(Context activitySpinner, int textViewResourceId, List<MyProfileStateBean> objects) {
			super(activitySpinner, textViewResourceId, objects);
			activity = activitySpinner;
			// data is the same list object that was passed in, so this adapter shows whatever
			// statelist currently holds.
			data = objects;

			inflater = (LayoutInflater) activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		// builds a drop-down row from spinnerwhite
		public View getCustomView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call and ignores convertView, so no row is reused.
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);

			MyProfileStateBean tempValues = data.get(position);

			TextView label = (TextView) row.findViewById(R.id.spinnerTarget);
			label.setText((tempValues.getName().trim()));

			return row;
		}


		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates the constructor's layout, and the cast needs that layout's
			// root to be a TextView. The text is then replaced with the trimmed name, in black,
			// with 5-pixel top and bottom padding.
			TextView label = (TextView) super.getView(position, convertView, parent);
			label.setPadding(0, 5, 0, 5);
			label.setTextColor(Color.parseColor("#000000"));
			label.setText("" + data.get(position).getName().trim());
			return label;
		}

	}

	/**
	 * Works like StateAdapter, over MyProfileCityBean, and reflects whatever citylist holds.
	 */
	public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {

		private Context activity;
		private List<MyProfileCityBean> data;
		LayoutInflater inflater;

		public CityAdapter(Context activitySpinner, int textViewResourceId, List<MyProfileCityBean> objects) {
			super(activitySpinner, textViewResourceId, objects);
			activity = activitySpinner;
			data = objects;

			inflater = (LayoutInflater) activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		// builds a drop-down row from spinnerwhite
		public View getCustomView(int position, View convertView, ViewGroup parent) {

			// A fresh spinnerwhite row is inflated for each drop-down item; convertView is not
			// reused.
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);

			MyProfileCityBean tempValues = data.get(position);

			TextView label = (TextView) row.findViewById(R.id.spinnerTarget);
			label.setText((tempValues.getName().trim()));

			return row;
		}


		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView label = (TextView) super.getView(position, convertView, parent);
			label.setPadding(0, 5, 0, 5);
			label.setTextColor(Color.parseColor("#000000"));
			label.setText("" + data.get(position).getName().trim());
			return label;
		}

	}



	/**
	 * Shows the reset-PIN dialog. Submit requires exactly 10 characters, closes the dialog and
	 * sends an Rstpin message for that number through doRequest22.
	 */
	private void getPin() {

		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.resetpin);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
			params1.windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){
		}

		dialog.setCancelable(false);

		final EditText et_frgtmobile = (EditText)dialog.findViewById(R.id.et_frgtmobile);
		Button btn_frgtsubmit = (Button) dialog.findViewById(R.id.btn_frgtsubmit);
		Button btn_frgtcancel = (Button) dialog.findViewById(R.id.btn_frgtcancel);

		et_frgtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		btn_frgtsubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String mob = et_frgtmobile.getText().toString().trim();
				if ((mob.length() != 10)) {
					Toast.makeText(LoginActivity.this, "Invalid Mobile No.",Toast.LENGTH_LONG).show();
				}
				else {
					dialog.dismiss();

					String biopdurl = new String("https://rechargeportal.example/ReCharge/APIs.aspx?");
					String apicall="Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
					String nai = "Rstpin";
					// The message is the fixed command Rstpin, and the mobile number is inserted
					// as typed. The base URL and the query are joined by plain concatenation.
					String fnlurl=new String(apicall).replaceAll("<message>",nai).replaceAll("<mobile_number>",mob).replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));
					try {
						doRequest22(biopdurl + fnlurl,"rst");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "Error in sending request.",Toast.LENGTH_LONG).show();
					}

				}
			}
		});

		btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Runs one GET on a worker thread behind the shared busy dialog, then toasts the raw response.
	 * When fromstr is rst, it also clears the stored PIN, turns remember-me off and restarts this
	 * activity.
	 */
	private void doRequest22(String message,String fromstr) throws Exception {
		final String fnlurl = message,fromstr1 = fromstr;

		progressDialog1.show();
		Thread t = new Thread() {

			String response="";


			public void run() {
				android.os.Message m = android.os.Message.obtain();
				m.what = 2;
				try {
					// A failed request leaves response as an empty string. The toast then shows no
					// text, but the rst handling still runs.
					response=CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("error to reset pin=======");
				}
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);

				grpmessageHandler2.sendMessage(m);
			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
						// For example, after a reset the restarted onCreate reads rememberme as
						// false, so it fills in the mobile number and leaves the PIN field empty.
						if(fromstr1.equalsIgnoreCase("rst")){
							try {
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("pin","");
								editor.putBoolean("rememberme", false);
								editor.commit();

								// finish() followed by starting LoginActivity replaces this
								// instance with a fresh one that rereads the preferences.
								finish();
								Intent myIntent = new Intent(LoginActivity.this,LoginActivity.class);
								startActivity(myIntent);
								overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

							}
							catch (Exception e) {

							}
						}
					}
				}
			};
		};
		t.start();
	}

	/**
	 * Sends SendOTP or ResendOTP through the given URL, with its own busy dialog. On Status True
	 * it opens the OTP entry dialog for the same credentials; otherwise it shows Message. An empty
	 * reply or a parse error only closes the busy dialog.
	 */
	private void getOTPMethod(String otpurl,String username,String password) {
		final String fnluro = otpurl,unfinal=username,pnfinal=password;
		final Dialog progressDialog1 = new Dialog(LoginActivity.this,	R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow()
				.getAttributes();
		wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp1);
		progressDialog1.setCancelable(false);
		progressDialog1.show();
		Thread t1 = new Thread() {
			String res="";
			public void run() {

				try {
					res=CustomHttpClient.executeHttpGet(fnluro);
					System.out.println(res);
				}catch (Exception e) {
					e.printStackTrace();
				}

				android.os.Message m = android.os.Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);
			}
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						if(res!=null && !res.equals("")){
							try {
								String response="["+res+"]";
								res=response;
								JSONArray ja=new JSONArray(res);
								// Only Status and Message are read here, so a reply without Data
								// is accepted.
								String status="";String message="";
								for(int i=0;i<ja.length();i++){
									JSONObject jsonObject = ja.getJSONObject(i);
									status=jsonObject.getString("Status").trim();
									message=jsonObject.getString("Message").trim();
								}
								if(status.equalsIgnoreCase("True")){
									openOTPdialog(unfinal,pnfinal);
								}
								else{
									Toast.makeText(LoginActivity.this,""+message, Toast.LENGTH_LONG).show();
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}



					}
				}
			};
		};
		t1.start();
	}
	/**
	 * Replaces any open OTP dialog with a new one built from the otp layout. fd and sd are the
	 * mobile number and PIN carried through the device check.
	 */
	private void openOTPdialog(String fd,String sd) {
		final String unfinal=fd,pnfinal=sd;
		try {
			// On the first call viewDialog112 is still null, so dismiss throws and the empty catch
			// lets the method continue.
			viewDialog112.dismiss();
		} catch (Exception e) {
		}

		viewDialog112 = new Dialog(LoginActivity.this);
		viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li112 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view112 = li112.inflate(R.layout.otp, null);
		viewDialog112.setContentView(view112);
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		try{
			viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = viewDialog112.getWindow().getAttributes();
			params.windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){
		}
		// The dialog is shown before its buttons are wired up; the views are looked up in the
		// inflated view112.
		viewDialog112.show();

		final EditText edtotp=(EditText)view112.findViewById(R.id.edtotp);
		Button btnotpsend=(Button)view112.findViewById(R.id.btnotpsend);
		Button btnotpcancel=(Button)view112.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend=(Button)view112.findViewById(R.id.btnotpsendresend);

		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				String otp=edtotp.getText().toString().trim();
				// Only an empty OTP is rejected here; length and digits are left to the server to
				// judge.
				if(otp.length()<=0){
					Toast.makeText(LoginActivity.this, "Incorrect OTP.",Toast.LENGTH_LONG).show();
				}
				else{
					String otpapicall="https://rechargeportal.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";
					// The OTP is URL-encoded, like the mobile number and PIN, before it goes into
					// the VerifyDevice URL.
					String otpurl=new String(otpapicall).replaceAll("<pin>",URLEncoder.encode(pnfinal)).replaceAll("<mob>",URLEncoder.encode(unfinal)).replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this)).replaceAll("<otp>",URLEncoder.encode(otp));
					viewDialog112.dismiss();
					try {
						verifyOTP(otpurl,unfinal,pnfinal);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		btnotpsendresend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Resend closes this dialog and reuses getOTPMethod, which opens a fresh OTP
				// dialog when the ResendOTP reply has Status True.
				String otpapicall="https://rechargeportal.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
				String otpurl=new String(otpapicall).replaceAll("<pin>",URLEncoder.encode(pnfinal)).replaceAll("<mob>",URLEncoder.encode(unfinal)).replaceAll("<imei>", AppUtils.getiIMEI(LoginActivity.this));
				viewDialog112.dismiss();
				try {
					getOTPMethod(otpurl,unfinal,pnfinal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only closes the dialog; the login form keeps its current field values.
				viewDialog112.dismiss();

			}
		});
	}

	/**
	 * Submits the OTP URL on a worker thread. On Status True, it refills the form and repeats
	 * loginMethod with the same credentials, so this device can now pass the Authentication check;
	 * otherwise it shows Message.
	 */
	private void verifyOTP(String otpurl,String username,String password) {
		final String fnluro = otpurl,unfinal=username,pnfinal=password;
		final Dialog progressDialog1 = new Dialog(LoginActivity.this,	R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow()
				.getAttributes();
		wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp1);
		progressDialog1.setCancelable(false);
		progressDialog1.show();
		Thread t1 = new Thread() {
			String res="";
			public void run() {

				try {
					res=CustomHttpClient.executeHttpGet(fnluro);
					System.out.println(res);
				}catch (Exception e) {
					e.printStackTrace();
				}

				android.os.Message m = android.os.Message.obtain();
				m.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				m.setData(b);
				grpmessageHandler2.sendMessage(m);
			}
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						if(res!=null && !res.equals("")){
							try {
								String response="["+res+"]";
								res=response;
								JSONArray ja=new JSONArray(res);
								String status="";String message="";
								for(int i=0;i<ja.length();i++){
									JSONObject jsonObject = ja.getJSONObject(i);
									status=jsonObject.getString("Status").trim();
									message=jsonObject.getString("Message").trim();
								}
								if(status.equalsIgnoreCase("True")){

									un.setText(unfinal);
									pw.setText(pnfinal);
									loginMethod(unfinal, pnfinal);
								}
								else{
									Toast.makeText(LoginActivity.this,""+message, Toast.LENGTH_LONG).show();
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			};
		};
		t1.start();
	}

	/**
	 * Fire-and-forget GET for the FCM registration URL passed as the first argument.
	 * doInBackground returns null on error, and onPostExecute only logs the reply.
	 */
	private class sendTokenDetails extends AsyncTask<String,Void,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				// Only strings[0] is used; any extra arguments are ignored.
				return CustomHttpClient.executeHttpGet(strings[0]);
			}catch (Exception e){
				Log.e("fcmlogin", "fcm id get loginscreen Error :  " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try{
				Log.e("fcmlogin", "response : " + s);
			}catch (Exception e){
				Log.e("fcmlogin", "fcm response Error :  " + e);
			}
		}
	}

}
