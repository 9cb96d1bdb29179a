/*
 * Registers a customer for money transfer from a form holding a mobile number, a first name and a
 * last name, then verifies that customer with an OTP typed into a dialog. The submit button checks
 * the fields and fills the placeholders of a RegisterCustomer GET URL. It uses the username and
 * pin from default shared preferences, the key from AppUtils.getiIMEI and the form values, then
 * passes the URL to doRequest. Each request runs on its own worker thread, which sends a message
 * with what 2 to a Handler bound to the UI thread; that Handler parses the JSON reply and picks
 * the next step. Registration leads to showOTPdialog, whose verify button goes through
 * doRequestOTP and on success opens FragmentDMTAddBenificery.
 */
package com.talrino.mobilerecharge.moneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistration extends Activity
{
	/**
	 * Set to this activity in onCreate; every toast, dialog and preference lookup in the handlers
	 * below goes through it.
	 */
	private Context context;
	/**
	 * Holds the OTP dialog currently on screen; showOTPdialog dismisses the previous one before
	 * replacing it, and the verify and cancel buttons close it through this field.
	 */
	private Dialog viewDialog;
	/**
	 * The mobile field is read again by the OTP resend and verify handlers, so it is kept as a
	 * field rather than a local.
	 */
	private EditText dmtedtmobileno,dmtedtfirstname,dmtedtlastname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtregicby);
		
		context = FragmentDMTRegistration.this;
		StrictMode.ThreadPolicy policy;
		// Relaxed thread policy. The HTTP GETs in this screen run on background threads.
		policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ImageView imagebackreg = (ImageView) findViewById(R.id.imageViewback);
		dmtedtmobileno=(EditText)findViewById(R.id.dmtedtmobileno);
		dmtedtfirstname=(EditText)findViewById(R.id.dmtedtfirstname);
		dmtedtlastname=(EditText)findViewById(R.id.dmtedtlastname);
		Button btnsubmitdetailsreg = (Button) findViewById(R.id.dmtbtnsubmitreg);
		EditText dmtedtpincode=(EditText)findViewById(R.id.dmtedtpincode);
		// The pin code field is hidden, and no request built in this class reads its value.
		dmtedtpincode.setVisibility(View.GONE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The stored valimob value prefills the mobile field; a missing key leaves the field
		// empty, which the ten-character check on submit then rejects.
		String mobilenumber = prefs.getString("valimob", "");
		// Username and pin are copied into static AppUtils fields, which each URL built here reads
		// for its MobileNo and PinNo parameters.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		dmtedtmobileno.setText(mobilenumber);
		dmtedtfirstname.setText("");
		dmtedtlastname.setText("");

		imagebackreg.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Finishing before starting the validate screen removes this screen from the back
				// stack, so back from there does not return here.
				finish();
				Intent intent=new Intent(FragmentDMTRegistration.this, FragmentDMTValidate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		btnsubmitdetailsreg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String mobileNumber=dmtedtmobileno.getText().toString().trim();
				// Only the length is checked: the trimmed text must be exactly ten characters
				// long, so a number written with a two-digit prefix (twelve characters) is
				// refused.
				if(mobileNumber.length()!=10)
				{
					Toast.makeText(context, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}

				String firstName=dmtedtfirstname.getText().toString().trim();

				// A name typed as only spaces trims to an empty string and is refused here.
				if(firstName.length()<=0)
				{
					Toast.makeText(context, "Invalid First Name.", Toast.LENGTH_SHORT).show();
					return;
				}

				String lastName=dmtedtlastname.getText().toString().trim();

				if(lastName.length()<=0)
				{
					Toast.makeText(context, "Invalid Last Name.", Toast.LENGTH_SHORT).show();
					return;
				}

				// The names are joined with one space, e.g. first name A and last name B give "A
				// B", which URLEncoder turns into "A+B" in the Name parameter.
				String flname=firstName+" "+lastName;

				String urlToVittApi = "https://api.example/ReCharge/moneyTransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>&Name=<flname>";


				String MOBILE_NUMBER = AppUtils.RECHARGE_REQUEST_MOBILENO;
				String PINNO=AppUtils.RECHARGE_REQUEST_PIN;
				// Placeholders are replaced one at a time; username and pin go in as stored, while
				// the customer number and name are form-encoded first.
				urlToVittApi=urlToVittApi.replaceAll("<mobile_number>", ""+MOBILE_NUMBER);
				urlToVittApi=urlToVittApi.replaceAll("<validation_mobileno>", URLEncoder.encode(mobileNumber));
				urlToVittApi=urlToVittApi.replaceAll("<pinno>", ""+PINNO);
				urlToVittApi=urlToVittApi.replaceAll("<flname>", URLEncoder.encode(flname));
				String IMEI=AppUtils.getiIMEI(context);	
				urlToVittApi=urlToVittApi.replaceAll("<imei>", IMEI);

				try {		
					// doRequest returns once the thread has started, so this catch only sees
					// failures while showing the progress dialog; network errors are printed on
					// the worker thread.
					doRequest(urlToVittApi);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "Error in sending request.", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Shows a progress dialog and starts a thread that waits and then does the request; the
	 * handler it posts to parses the reply on the UI thread.
	 */
	private void doRequest(final String url) throws Exception
	{

		// ProgressDialog.show already displays the dialog, and the setMessage and show calls after
		// it keep the same text on screen. It is dismissed only when the handler receives the what
		// 2 message.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "Sending Request!!!", "Please Wait...");

		progressDialog.setMessage("Please Wait...");
		progressDialog.show();		

		Thread thread = new Thread() {
			// Starts as an empty string so that, if the GET throws, the handler still has a string
			// to wrap and parse rather than null.
			String res = "";

			// The Handler is built in a field initializer while the Thread object is constructed
			// on the UI thread, so it binds to the main looper and handleMessage can touch toasts
			// and dialogs.
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {

						progressDialog.dismiss();

						// Wrapping in brackets lets a single-object reply parse as a one-element
						// array, e.g. {"Status":"True",...} becomes [{"Status":"True",...}]. If
						// the array holds several objects, the loop keeps only the last one's
						// values.
						res="["+res+"]";
						String Status="",Message="",Data="";
						if(res!=null && res.length()>0)
						{
							try
							{
								JSONArray jsonArray = new JSONArray(res);

								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// A missing Status, Message or Data key throws JSONException;
									// the catch then shows the raw reply and clears Status, so the
									// final else below adds a second error toast.
									Status=jsonObject.getString("Status").trim();
									Message=jsonObject.getString("Message").trim();
									Data=jsonObject.getString("Data").trim();
								}

							}
							catch (Exception e) {
								Toast.makeText(context, "Error!!! "+res, Toast.LENGTH_LONG).show();
								Status="";
							}
						}
						else
						{
							Toast.makeText(context, "Error to get response.", Toast.LENGTH_LONG).show();
						}

						if(Status.equalsIgnoreCase("True"))
						{
							// Data holds a nested object with its own Status, wrapped the same
							// way. An inner "False" means an OTP was already sent, and the dialog
							// still opens so that earlier OTP can be entered.
							Data="["+Data+"]";
							String data_Status="";

							try
							{
								JSONArray jsonArray = new JSONArray(Data);

								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									data_Status=jsonObject.getString("Status").trim();
								}

							}
							catch (Exception e) {
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
								data_Status="";
							}

							if(data_Status.equalsIgnoreCase("True"))
							{
								Toast.makeText(context, "Enrollment done. Verify customer using OTP.", Toast.LENGTH_LONG).show();
								showOTPdialog();
							}
							else if(data_Status.equalsIgnoreCase("False"))
							{
								Toast.makeText(context, "OTP allready sent. Proceed verification with last OTP.", Toast.LENGTH_LONG).show();
								showOTPdialog();
							}
							else
							{
								// Any other inner status, including the empty string left by a
								// parse error, falls back to the outer Message.
								Toast.makeText(context, ""+Message, Toast.LENGTH_LONG).show();
							}

						}
						else if(Status.equalsIgnoreCase("False"))
						{
							Toast.makeText(context, ""+Message, Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(context, "Error to get response.", Toast.LENGTH_LONG).show();	
						}							
					}
				};
			};

			public void run() {
				// short delay, then the request; the handler parses the reply
				int wait = 0;
				try {
					// Three sleeps of 100 ms each, about 300 ms in all, pass before the request is
					// sent.
					while (wait < 300) {
						sleep(100);
						wait = wait + 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {

					// The GET sits in finally, so an interrupt during the wait still sends the
					// request and still posts the message that dismisses the progress dialog.
					try {
						res = CustomHttpClient.executeHttpGet(url);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					System.out.println("res=="+res);
					// Message.obtain takes a message from the shared pool; what 2 is the only code
					// the handler acts on, and it never reads the bundle's text entry.
					android.os.Message msg = android.os.Message.obtain();
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					msg.setData(b);
					messageHandler.sendMessage(msg);
				}
			};
		};

		thread.start();
	}

	/**
	 * Builds a non-cancelable, full-width OTP dialog with verify, resend and cancel buttons. The
	 * empty catch around dismiss covers the first call, when viewDialog is still null.
	 */
	private void showOTPdialog() {

		try
		{
			viewDialog.dismiss();
		}
		catch (Exception e)
		{

		}

		viewDialog = new Dialog(context);
		final Window window1 = viewDialog.getWindow();
		window1.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// requestWindowFeature has to run before setContentView, which Android enforces by
		// throwing if content was already added.
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vieww = inflater.inflate(R.layout.otp, null);
		viewDialog.setContentView(vieww);
		// Back presses and outside touches do not close the dialog; only cancel or a verify
		// attempt dismisses it.
		viewDialog.setCancelable(false);
		viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		viewDialog.show();

		final EditText edtotp=(EditText)vieww.findViewById(R.id.edtotp);
		Button btnotpsend=(Button)vieww.findViewById(R.id.btnotpsend);
		Button btnotpcancel=(Button)vieww.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend=(Button)vieww.findViewById(R.id.btnotpsendresend);

		btnotpsendresend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				// Resend and verify use the number in the mobile field, the one that was registered.
				String MobileNumber = dmtedtmobileno.getText().toString().trim();
				// Username and pin are read again from preferences each time this button is
				// pressed, before the URL is built.
				AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
				AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

				if(MobileNumber.length()!=10)
				{
					Toast.makeText(context, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
					return;
				}

				String urlToVittApi = "https://api.example/ReCharge/moneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>";

				String MOBILE_NUMBER = AppUtils.RECHARGE_REQUEST_MOBILENO;
				String PINNO=AppUtils.RECHARGE_REQUEST_PIN;
				urlToVittApi=urlToVittApi.replaceAll("<mobile_number>", ""+MOBILE_NUMBER);
				urlToVittApi=urlToVittApi.replaceAll("<validation_mobileno>", ""+MobileNumber);
				urlToVittApi=urlToVittApi.replaceAll("<pinno>", ""+PINNO);
				String IMEI=AppUtils.getiIMEI(context);	
				urlToVittApi=urlToVittApi.replaceAll("<imei>", IMEI);

				final ProgressDialog progressDialog = ProgressDialog.show(context, "Sending Request!!!", "Please Wait...");
				final String url=urlToVittApi;
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();

				// Like doRequest, the GET runs on this background thread. The handler dismisses
				// the progress dialog and tells the user when the resend did not succeed.
				Thread thread = new Thread() {
					String res = "";

					private Handler messageHandler = new Handler() {

						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);

							if (msg.what == 2) {

								progressDialog.dismiss();
								String Status="",Message="";
								try
								{
									// The resend reply is parsed as one plain object, not wrapped
									// in an array; any parse error or missing key leaves Status
									// empty.
									JSONObject jsonObject = new JSONObject(res);
									Status=jsonObject.getString("Status").trim();
									Message=jsonObject.getString("Message").trim();
								}
								catch (Exception e) {
									Status="";
								}
								// Nothing is shown on success; on failure the toast adds the
								// server Message, which stays empty if parsing failed.
								if(!Status.equalsIgnoreCase("True"))
								{
									Toast.makeText(context, "OTP not resent. "+Message, Toast.LENGTH_LONG).show();
								}
							}
						};
					};

					// Unlike doRequest, there is no wait here: the GET starts at once, and the
					// message is sent whether or not it threw.
					public void run() {

						try
						{
							res = CustomHttpClient.executeHttpGet(url);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("res=="+res);

						android.os.Message msg = android.os.Message.obtain();
						msg.what = 2;
						Bundle b = new Bundle();
						b.putString("text", "done");
						msg.setData(b);
						messageHandler.sendMessage(msg);
					};
				};

				thread.start();

			}
		});

		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String otp=edtotp.getText().toString().trim();

				// Only emptiness is checked; any non-empty OTP is sent, and the server judges its
				// format.
				if(otp.length()<=0)
				{
					Toast.makeText(context, "Incorrect OTP.", Toast.LENGTH_LONG).show();
					return;
				}

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String MobileNumber = dmtedtmobileno.getText().toString().trim();
				AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
				AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

				if(MobileNumber.length()!=10)
				{
					Toast.makeText(context, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
					return;
				}

				String urlToVittApi = "https://api.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>&OTP=<otp>";

				String MOBILE_NUMBER = AppUtils.RECHARGE_REQUEST_MOBILENO;
				String PINNO=AppUtils.RECHARGE_REQUEST_PIN;
				urlToVittApi=urlToVittApi.replaceAll("<mobile_number>", ""+MOBILE_NUMBER);
				urlToVittApi=urlToVittApi.replaceAll("<validation_mobileno>", ""+MobileNumber);
				urlToVittApi=urlToVittApi.replaceAll("<pinno>", ""+PINNO);
				// Only the OTP value is form-encoded in this URL.
				urlToVittApi=urlToVittApi.replaceAll("<otp>", URLEncoder.encode(otp));
				String IMEI=AppUtils.getiIMEI(context);	
				urlToVittApi=urlToVittApi.replaceAll("<imei>", IMEI);

				try {		
					doRequestOTP(urlToVittApi);
				} catch (Exception e) {
					e.printStackTrace();
				}				
				// The dialog closes as soon as the request starts, whatever the outcome.
				// showOTPdialog is called only from the registration handler, so after a failed
				// verify the dialog comes back only through another submit.
				viewDialog.dismiss();
			}
		});	

		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				viewDialog.dismiss();
			}
		});
	}

	/**
	 * Follows the same flow as doRequest without the initial wait, applied to the VerifyCustomer
	 * reply. The nested Data object carries both Status and Message, and an inner "True" finishes
	 * this screen and opens FragmentDMTAddBenificery.
	 */
	private void doRequestOTP(final String url) throws Exception
	{

		final ProgressDialog progressDialog = ProgressDialog.show(context, "Sending Request!!!", "Please Wait...");

		progressDialog.setMessage("Please Wait...");
		progressDialog.show();		

		Thread thread = new Thread() {
			String res = "";

			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {

						progressDialog.dismiss();

						// The same bracket wrap as in doRequest, so a single reply object becomes
						// a one-element array.
						res="["+res+"]";
						String Status="",Message="",Data="";
						if(res!=null && res.length()>0)
						{
							try
							{
								JSONArray jsonArray = new JSONArray(res);

								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Status=jsonObject.getString("Status").trim();
									Message=jsonObject.getString("Message").trim();
									Data=jsonObject.getString("Data").trim();
								}

							}
							catch (Exception e) {
								Toast.makeText(context, "Error!!! "+res, Toast.LENGTH_LONG).show();
								Status="";
							}
						}
						else
						{
							Toast.makeText(context, "Error to get response.", Toast.LENGTH_LONG).show();
						}

						if(Status.equalsIgnoreCase("True"))
						{
							Data="["+Data+"]";
							String data_Status="",data_Message="";

							try
							{
								JSONArray jsonArray = new JSONArray(Data);

								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									data_Status=jsonObject.getString("Status").trim();
									data_Message=jsonObject.getString("Message").trim();
								}

							}
							catch (Exception e) {
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
								data_Status="";
							}

							// For example, Data {"Status":"True","Message":...} shows that
							// message, finishes this activity and starts FragmentDMTAddBenificery;
							// calling finish first keeps back from there from returning here.
							if(data_Status.equalsIgnoreCase("True"))
							{
								Toast.makeText(context, ""+data_Message, Toast.LENGTH_LONG).show();
								finish();
								Intent intent=new Intent(FragmentDMTRegistration.this, FragmentDMTAddBenificery.class);
								startActivity(intent);
							}
							else if(data_Status.equalsIgnoreCase("False"))
							{
								Toast.makeText(context, ""+data_Message, Toast.LENGTH_LONG).show();
							}
							else
							{
								// Reached when the inner object failed to parse or had another
								// status; the exception text has already been shown and the outer
								// Message follows.
								Toast.makeText(context, ""+Message, Toast.LENGTH_LONG).show();
							}
						}
						else if(Status.equalsIgnoreCase("False"))
						{
							Toast.makeText(context, ""+Message, Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(context, "Error to get response.", Toast.LENGTH_LONG).show();	
						}						
					}
				};
			};

			public void run() {

				try
				{
					res = CustomHttpClient.executeHttpGet(url);
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
				System.out.println("res=="+res);

				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				messageHandler.sendMessage(msg);
			};
		};

		thread.start();
	}

	/**
	 * The hardware back key behaves exactly like the back arrow in onCreate.
	 */
	@Override
	public void onBackPressed() {		
		finish();
		Intent intent=new Intent(FragmentDMTRegistration.this, FragmentDMTValidate.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
