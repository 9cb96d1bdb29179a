/*
 * Lets the user register a bank-account recipient against a 10-digit mobile number, talking to a
 * remote money-transfer service. A bank spinner is filled from the static list
 * AppUtils.allbanklist, which is downloaded first if it is empty. Picking a bank asks the server
 * whether that bank needs account verification and an IFSC code, and the answer shows or hides the
 * name field, the IFSC field, the verify button and the submit button. Verify fetches the
 * recipient name, and submit sends the add request and opens the beneficiary list on success. Each
 * call runs on a worker thread and passes its result to a Handler created on the UI thread; the
 * shared flag ifscbool, set by the bank lookup, decides whether verify and submit read and check
 * the IFSC field.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.BankBean;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate.BankAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTAddBenificery extends Activity{
	private Context contfrginquiry;

	private EditText dmtedtmobilenoadd,dmtedtaccno,dmtedtaccname;
	private Spinner dmtspinbank;
	private EditText dmtedtifsc;
	private Button dmtbtnsubmitadd,dmtbtnverify;
	private ImageView imageViewback;
	/**
	 * True only after the bank-detail lookup reports Ifsc as "True"; it is reset to false when the
	 * placeholder bank is chosen, when a lookup or verify fails, or when verify reports an
	 * "invalid" message.
	 */
	private boolean ifscbool=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtaddbenif);
		contfrginquiry=this;
		// Replaces the thread policy with one that permits every operation, so StrictMode raises
		// no check for disk or network work done on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		imageViewback=(ImageView)findViewById(R.id.imageViewbackf);
		dmtedtmobilenoadd=(EditText)findViewById(R.id.dmtedtmobilenoadd);
		dmtedtaccno=(EditText)findViewById(R.id.dmtedtaccno);
		dmtedtaccname=(EditText)findViewById(R.id.dmtedtaccname);
		dmtspinbank=(Spinner)findViewById(R.id.dmtspinbank);
		Button rechbtnhghtariff=(Button)findViewById(R.id.rechbtnhghtariff);
		dmtedtifsc=(EditText)findViewById(R.id.dmtedtifsc);
		dmtbtnsubmitadd=(Button)findViewById(R.id.dmtbtnsubmitadd);
		dmtbtnverify=(Button)findViewById(R.id.dmtbtnverify);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(contfrginquiry);
		// Mobile number saved under "valimob", used only to prefill the mobile field; an empty
		// default leaves the field blank.
		final String valdmob=settings.getString("valimob", "");

		// Copies the stored login into static AppUtils fields, which every request URL built in
		// this class reads when it is created.
		AppUtils.RECHARGE_REQUEST_MOBILENO=settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=settings.getString("pin", "");


		dmtedtmobilenoadd.setText(valdmob);


		dmtedtaccno.setText("");
		dmtedtaccname.setText("");
		dmtedtifsc.setText("");


		// Starting state: no name, no IFSC and no verify button, and submit disabled until a bank
		// lookup or a verify result enables it.
		dmtedtaccname.setVisibility(View.GONE);
		dmtedtifsc.setVisibility(View.GONE);
		dmtbtnverify.setVisibility(View.GONE);
		dmtbtnsubmitadd.setEnabled(false);
		ifscbool=false;


		// Reuses the list already cached in AppUtils; when it is empty, loadBanks downloads it and
		// sets the spinner adapter later in onPostExecute.
		if(AppUtils.allbanklist.size()>0){
			System.out.println("AppUtils.allbanklist.size()=="+AppUtils.allbanklist.size());
			BankAdapter	 spinnerArrayAdapter1 = new BankAdapter(contfrginquiry,R.layout.spinner, AppUtils.allbanklist);
			dmtspinbank.setAdapter(spinnerArrayAdapter1);
			spinnerArrayAdapter1.notifyDataSetChanged();
		}else{
			loadBanks();
		}

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and opens the validate screen, the same path onBackPressed
				// takes.
				finish();
				Intent intent=new Intent(FragmentDMTAddBenificery.this, FragmentDMTValidate.class);
				startActivity(intent);

			}
		});
		rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search dialog opens only when the bank list is loaded; with an empty list
				// the tap does nothing.
				if(AppUtils.allbanklist.size()>0){
					final Dialog viewDialog1 = new Dialog(contfrginquiry);
					viewDialog1.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND, 2);
					viewDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.contactsearchh, null);
					// inflate it from xml
					viewDialog1.setContentView(view);
					viewDialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					try {
						// Styling failures are swallowed, so the dialog still shows without the
						// transparent background or animation.
						viewDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						viewDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					}catch(Exception e) {

					}
					viewDialog1.show();
					TextView texttitle=(TextView)view.findViewById(R.id.texttitle110);
					ListView ListView01=(ListView)view.findViewById(R.id.ListView01);
					EditText EditText01=(EditText)view.findViewById(R.id.EditText01);
					texttitle.setText("Select Bank");
					// The same list is passed twice: the first becomes the displayed list, which
					// filtering replaces, and the second stays as the full source that every
					// filter pass searches.
					final  BankAdapterlstbb adapterbnk=new  BankAdapterlstbb(contfrginquiry,AppUtils.allbanklist,AppUtils.allbanklist,viewDialog1);
					ListView01.setAdapter(adapterbnk);
					ListView01.setTextFilterEnabled(true);
					adapterbnk.notifyDataSetChanged();

					EditText01.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before,
												  int count) {
							// Each keystroke runs the filter again on the full list, so deleting
							// characters widens the results.
							adapterbnk.getFilter().filter(s);
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
													  int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

				}
			}
		});
		dmtbtnverify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ifsc="";
				// The IFSC is read and checked only when the bank lookup set ifscbool; otherwise
				// an empty IFSC is sent. It needs at least 5 characters, so "ABCD" is rejected.
				if(ifscbool){
					ifsc=dmtedtifsc.getText().toString().trim();

					if(ifsc.length()<=4){
						Toast.makeText(contfrginquiry,"Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
						return;
					}

				}

				String accno=dmtedtaccno.getText().toString().trim();
				// The account number must have at least 6 characters; "12345" is rejected and
				// "123456" passes.
				if(accno.length()<=5){
					Toast.makeText(contfrginquiry,"Invalid Account Number.", Toast.LENGTH_SHORT).show();
					return;
				}

				String valimob=dmtedtmobilenoadd.getText().toString().trim();
				if(valimob.length()!=10){
					Toast.makeText(contfrginquiry,"Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}



				// Position 0 is the "Select" placeholder that DownloadBanks puts first, so only
				// positions above 0 name a bank. The position indexes AppUtils.allbanklist
				// directly because the spinner adapter is built on that list.
				int seltbank=dmtspinbank.getSelectedItemPosition();

				String bnkcd="";
				if(seltbank>0){
					bnkcd=AppUtils.allbanklist.get(seltbank).getShortCode().trim();
				}else{
					Toast.makeText(contfrginquiry,"Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
					return;
				}

				String urlverify = "https://api.example/ReCharge/moneyTransfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>";

				// Each angle-bracket placeholder in the template is replaced by its value with
				// replaceAll to form the final GET URL.
				final String parafinal=(new String(urlverify)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valimob)
						.replaceAll("<bnkcd>", bnkcd).replaceAll("<accno>", accno)
						.replaceAll("<ifsccd>", ifsc).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", AppUtils.getiIMEI(contfrginquiry));

				final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
				// The anonymous Thread holds the response or the caught exception in its own
				// fields, and the handler reads them after the message arrives.
				new Thread() {
					private String httpRes;
					private Exception httpErr;
					// fetch, wait briefly, then hand off the result to the UI-thread handler
					public void run() {
						try {
							httpRes = CustomHttpClient.executeHttpGet(parafinal);
						} catch (Exception e) {
							httpErr = e;
						}
						// After the request the thread sleeps in 100 ms steps until 300 ms have
						// passed, or stops early if interrupted, so the result is handled at least
						// that long after the response.
						int wait = 0;
						while (wait < 300) {
							try {
								sleep(100);
								wait += 100;
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
						// The handler acts only on what == 2; the "text" entry in the bundle is
						// not read by it.
						Message msgObj = Message.obtain();
						msgObj.what = 2;

						Bundle b = new Bundle();
						b.putString("text", "done");
						msgObj.setData(b);
						grpmessageHandler2.sendMessage(msgObj);
					}

					// This Handler is created while the Thread subclass is constructed inside
					// onClick on the UI thread, so handleMessage runs on that thread and may
					// change views.
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {
								try {
									// A stored network error is rethrown here so that the outer
									// catch resets the form and shows the error text.
									if (httpErr != null) throw httpErr;
									String res = httpRes;
									System.out.println("res=="+res);
									// A null or empty response changes nothing on screen; only the
									// progress dialog is dismissed.
									if(res!=null&&!res.equals("")){
										String sta="";
										String meg="";
										String datastr="";

										try{
											// Wrapping the body in brackets lets a single JSON
											// object parse as a one-element array, e.g.
											// {"Status":"True"} becomes [{"Status":"True"}]; if
											// several entries came back, the last one's values
											// would remain.
											String result = "["+res+"]";

											JSONArray jArray = new JSONArray(result);
											for (int i=0; i < jArray.length(); i++)
											{
												JSONObject oneObject = jArray.getJSONObject(i);
												// Pulling items from the array
												sta = oneObject.getString("Status");
												sta=sta.trim();

												meg = oneObject.getString("Message");
												meg=meg.trim();

												// Data carries a second JSON object as a string,
												// which is parsed below the same way.
												datastr = oneObject.getString("Data");
												datastr=datastr.trim();
											}//End Loop

										}catch(Exception e){
											// If parsing fails before Status is read, sta stays
											// empty and the else branch below resets the form and
											// toasts whatever meg holds.
											Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
										}

										if(sta.equalsIgnoreCase("True")){
											String data = "["+datastr+"]";
											String sta2="";
											String meg2="";
											String accname="";
											String ifsc2="";
											try{
												JSONArray jArray1 = new JSONArray(data);
												for (int i=0; i < jArray1.length(); i++)
												{
													JSONObject oneObject = jArray1.getJSONObject(i);
													// Pulling items from the array
													sta2 = oneObject.getString("Status");
													sta2=sta2.trim();

													meg2 = oneObject.getString("Message");
													meg2=meg2.trim();

													// RecipientName and IFSC may be absent; a missing
													// key leaves an empty string instead of failing the
													// whole parse.
													try{
														accname = oneObject.getString("RecipientName");
														accname=accname.trim();
													}catch(Exception e){
														accname="";
													}
													try{
														ifsc2 = oneObject.getString("IFSC");
														ifsc2=ifsc2.trim();
													}catch(Exception e){
														ifsc2="";
													}
												}//End Loop
											}catch(Exception e){
												Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
											}

											// A confirmed account shows the returned name, shows
											// the returned IFSC only when the bank needs one,
											// hides verify and enables submit.
											if(sta2.equalsIgnoreCase("True")){
												dmtedtaccname.setVisibility(View.VISIBLE);
												dmtedtaccname.setText(""+accname);

												if(ifscbool){
													dmtedtifsc.setVisibility(View.VISIBLE);
													dmtedtifsc.setText(""+ifsc2);
												}else{
													dmtedtifsc.setVisibility(View.GONE);
												}

												dmtbtnverify.setVisibility(View.GONE);
												dmtbtnsubmitadd.setEnabled(true);

											}else{
												// A failure whose message contains "invalid" in any
												// case resets the form; any other failure still
												// fills the fields, keeps verify visible and enables
												// submit, so the user can retry or submit.
												if(meg2.toLowerCase().contains("invalid")){
													dmtedtaccname.setVisibility(View.GONE);
													dmtedtifsc.setVisibility(View.GONE);
													dmtbtnverify.setVisibility(View.GONE);
													dmtbtnsubmitadd.setEnabled(false);
													ifscbool=false;
												}else{
													dmtedtaccname.setVisibility(View.VISIBLE);
													dmtedtaccname.setText(""+accname);

													if(ifscbool){
														dmtedtifsc.setVisibility(View.VISIBLE);
														dmtedtifsc.setText(""+ifsc2);
													}else{
														dmtedtifsc.setVisibility(View.GONE);
													}
													dmtbtnverify.setVisibility(View.VISIBLE);
													dmtbtnsubmitadd.setEnabled(true);
												}

												Toast.makeText(contfrginquiry, meg2, Toast.LENGTH_LONG).show();
											}
										}else{
											dmtedtaccname.setVisibility(View.GONE);
											dmtedtifsc.setVisibility(View.GONE);
											dmtbtnverify.setVisibility(View.GONE);
											dmtbtnsubmitadd.setEnabled(false);
											ifscbool=false;

											Toast.makeText(contfrginquiry, meg, Toast.LENGTH_LONG).show();
										}
									}
								}catch(Exception e){
									dmtedtaccname.setVisibility(View.GONE);
									dmtedtifsc.setVisibility(View.GONE);
									dmtbtnverify.setVisibility(View.GONE);
									dmtbtnsubmitadd.setEnabled(false);
									ifscbool=false;

									e.printStackTrace();
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}

								// Dismissal sits outside the try but inside the what == 2 check,
								// so it runs after success, empty responses and exceptions alike.
								progressDialog.dismiss();
							}
						}
					};
				}.start();


			}
		});


		// Each bank choice triggers a server lookup that decides which of the name, IFSC, verify
		// and submit controls are active.
		dmtspinbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Position 0 is the placeholder, so choosing it resets the form and skips the
				// lookup.
				if(position>0){
				}else{
					dmtedtaccname.setVisibility(View.GONE);
					dmtedtifsc.setVisibility(View.GONE);
					dmtbtnverify.setVisibility(View.GONE);
					dmtbtnsubmitadd.setEnabled(false);
					ifscbool=false;

					return;
				}

				// The spinner position indexes AppUtils.allbanklist, the list the spinner adapter
				// was built from.
				String bankcode=AppUtils.allbanklist.get(position).getShortCode().trim();
				// A bank with an empty short code is not looked up; the spinner is moved back to
				// the placeholder, which calls this listener again with position 0 and resets the
				// form.
				if(bankcode.length()>0){
					final String bnkcd=bankcode;

					final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					new Thread() {
						private String httpRes;
						private Exception httpErr;
						// fetch, wait briefly, then hand off the result to the UI-thread handler
						public void run() {
							try {
								// The URL is built inside the try so that a failure while building
								// it is stored as httpErr like a network error.
								final String parafinal=(new String("https://api.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&BankCode=<bnkcd>")).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<bnkcd>", bnkcd)
										.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", AppUtils.getiIMEI(contfrginquiry));
								httpRes = CustomHttpClient.executeHttpGet(parafinal);
							} catch (Exception e) {
								httpErr = e;
							}
							int wait = 0;
							while (wait < 300) {
								try {
									sleep(100);
									wait += 100;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}
							Message msgObj = Message.obtain();
							msgObj.what = 2;

							Bundle b = new Bundle();
							b.putString("text", "done");
							msgObj.setData(b);
							grpmessageHandler2.sendMessage(msgObj);
						}

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								String apiifsc ="";
								super.handleMessage(msg);
								if (msg.what == 2) {
									try {
										if (httpErr != null) throw httpErr;
										String res = httpRes;
										System.out.println("res=="+res);
										if(res!=null&&!res.equals("")){
											String sta="";
											String meg="";
											// Data1 and Data2 each carry a nested JSON string:
											// Data1 holds the verify flag and Data2 the IFSC flag.
											String data1="";
											String data2="";

											try{
												String result = "["+res+"]";

												JSONArray jArray = new JSONArray(result);
												for (int i=0; i < jArray.length(); i++)
												{
													JSONObject oneObject = jArray.getJSONObject(i);
													// Pulling items from the array
													sta = oneObject.getString("Status");
													sta=sta.trim();

													meg = oneObject.getString("Message");
													meg=meg.trim();

													data1 = oneObject.getString("Data1");
													data1=data1.trim();

													data2 = oneObject.getString("Data2");
													data2=data2.trim();
												}//End Loop

											}catch(Exception e){
												Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
											}

											if(sta.equalsIgnoreCase("True")){
												boolean isver=false;

												// The key is read as spelled, IsVarify, and the last
												// entry's value decides isver.
												data1 = "["+data1+"]";
												try{
													JSONArray jArray1 = new JSONArray(data1);
													for (int i=0; i < jArray1.length(); i++)
													{
														// the last entry decides
														String sta1 = jArray1.getJSONObject(i).getString("IsVarify");
														sta1=sta1.trim();

														isver=sta1.equalsIgnoreCase("True");
													}//End Loop

												}catch(Exception e){
													Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
												}


												// When verification is required, only the verify
												// button is offered and submit stays off until
												// verify succeeds. Otherwise the name field is shown
												// for manual entry and submit is enabled at once.
												if(isver){
													dmtedtaccname.setVisibility(View.GONE);
													dmtedtifsc.setVisibility(View.GONE);
													dmtbtnverify.setVisibility(View.VISIBLE);
													dmtbtnsubmitadd.setEnabled(false);

												}else{
													dmtedtaccname.setVisibility(View.VISIBLE);
													dmtedtifsc.setVisibility(View.GONE);
													dmtbtnverify.setVisibility(View.GONE);
													dmtbtnsubmitadd.setEnabled(true);
												}

												String data3 = "["+data2+"]";
												try{
													JSONArray jArray1 = new JSONArray(data3);
													for (int i=0; i < jArray1.length(); i++)
													{
														// Pulling items from the array
														apiifsc = jArray1.getJSONObject(i).getString("Ifsc");
														apiifsc=apiifsc.trim();
													}//End Loop

												}catch(Exception e){
													Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
												}

												// An Ifsc of "True" shows the IFSC field and sets
												// ifscbool, which makes the verify and submit
												// handlers read and check that field.
												if(apiifsc.equalsIgnoreCase("True")){
													dmtedtifsc.setVisibility(View.VISIBLE);
													ifscbool=true;
												}else{
													ifscbool=false;
													dmtedtifsc.setVisibility(View.GONE);

												}


											}else{
												// A lookup whose Status is not "True" resets the
												// form and shows the server's message.
												dmtedtaccname.setVisibility(View.GONE);
												dmtedtifsc.setVisibility(View.GONE);
												dmtbtnverify.setVisibility(View.GONE);
												dmtbtnsubmitadd.setEnabled(false);
												ifscbool=false;
												Toast.makeText(contfrginquiry, meg, Toast.LENGTH_LONG).show();
											}
										}
									}catch(Exception e){
										dmtedtaccname.setVisibility(View.GONE);
										dmtedtifsc.setVisibility(View.GONE);
										dmtbtnverify.setVisibility(View.GONE);
										dmtbtnsubmitadd.setEnabled(false);
										ifscbool=false;
										e.printStackTrace();
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

									progressDialog.dismiss();
								}
							}
						};
					}.start();
				}else{
					dmtspinbank.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		dmtbtnsubmitadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit checks are the same as verify's, plus a name of at least 2 characters, so
				// a single letter is rejected.
				String valimob=dmtedtmobilenoadd.getText().toString().trim();
				if(valimob.length()!=10){
					Toast.makeText(contfrginquiry,"Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}

				String accno=dmtedtaccno.getText().toString().trim();
				if(accno.length()<=5){
					Toast.makeText(contfrginquiry,"Invalid Account Number.", Toast.LENGTH_SHORT).show();
					return;
				}

				String accname=dmtedtaccname.getText().toString().trim();
				if(accname.length()<=1){
					Toast.makeText(contfrginquiry,"Invalid Account Name.", Toast.LENGTH_SHORT).show();
					return;
				}

				int seltbank=dmtspinbank.getSelectedItemPosition();

				String bnkcd="";
				if(seltbank>0){
					bnkcd=AppUtils.allbanklist.get(seltbank).getShortCode().trim();
				}else{
					Toast.makeText(contfrginquiry,"Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
					return;
				}

				String ifsc="";
				// As in verify, the IFSC is required only when ifscbool is set, and then it needs
				// at least 5 characters.
				if(ifscbool){
					ifsc=dmtedtifsc.getText().toString().trim();

					if(ifsc.length()<=4){
						Toast.makeText(contfrginquiry,"Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				String urladd = "https://api.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>";

				// The entered mobile number fills both MobileNumber and CustomerMobileNo; only the
				// name is URL-encoded, since it may contain spaces, e.g. "A Kumar" becomes
				// "A+Kumar".
				final String parafinal=(new String(urladd)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valimob).replaceAll("<validation_mobileno2>", valimob)
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<accname>", URLEncoder.encode(accname)).replaceAll("<accno>", accno)
						.replaceAll("<ifsccd>", ifsc).replaceAll("<bnkcd>", bnkcd).replaceAll("<imei>", AppUtils.getiIMEI(contfrginquiry));


				try {
					// Network and parse errors are handled inside doRequest; this catch covers
					// only failures while setting up the dialog or thread.
					doRequest(parafinal);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
				}


			}
		});




	}


	/**
	 * Sends the add request built by the submit handler on a worker thread, then parses the nested
	 * Status/Message/Data reply on the UI thread. On success it closes this screen and opens the
	 * beneficiary list; otherwise it toasts the server or parse message.
	 */
	private void doRequest(final String parafinal) throws Exception {

		final ProgressDialog progressDialog =ProgressDialog.show(contfrginquiry,"Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			// The response starts empty and is set back to empty on any request error, so the
			// handler never sees a stored exception.
			private String httpRes = "";
			// fetch, wait briefly, then hand off the result to the UI-thread handler
			public void run() {
				try {
					httpRes = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					e.printStackTrace();
					httpRes = "";
				}
				int wait = 0;
				while (wait < 300) {
					try {
						sleep(100);
						wait += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				Message msgObj = Message.obtain();
				msgObj.what = 2;

				Bundle b = new Bundle();
				b.putString("text", "done");
				msgObj.setData(b);
				grpmessageHandler2.sendMessage(msgObj);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						String res = "";
						try{
							res = httpRes;

						}catch(Exception e){
							e.printStackTrace();
							res = "";
						}
						System.out.println("res=="+res);

						// Unlike the other two handlers, this one dismisses the dialog before
						// parsing, so no later parse error can leave it open.
						progressDialog.dismiss();

						// After wrapping, even an empty response becomes "[]", which parses to
						// zero entries and leaves statusstr empty, so the else branch toasts the
						// empty messagestr.
						res= "["+res+"]";

						if(res!=null&&res.length()>0){
							String statusstr="";
							String messagestr="";
							String data="";
							JSONArray jArray = null;
							try {
								jArray = new JSONArray(res);
								for (int i=0; i < jArray.length(); i++)
								{
									JSONObject oneObject = jArray.getJSONObject(i);
									// Pulling items from the array
									statusstr = oneObject.getString("Status");
									statusstr=statusstr.trim();
									messagestr = oneObject.getString("Message");
									messagestr=messagestr.trim();
									data = oneObject.getString("Data");
									data=data.trim();
								}//End Loop

							}catch(Exception e){
								statusstr="";
								Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// Only an outer Status of "True" leads to the inner Data object, whose
							// own Status decides success.
							if(statusstr.equalsIgnoreCase("True")){

								try {
									data ="["+data+"]";
									jArray = new JSONArray(data);
									String status="";
									String message="";
									for (int i=0; i < jArray.length(); i++)
									{
										JSONObject oneObject = jArray.getJSONObject(i);
										// Pulling items from the array
										status = oneObject.getString("Status");
										status=status.trim();
										message = oneObject.getString("Message");
										message=message.trim();
									}//End Loop


									// An inner Status of "True" means the beneficiary was added:
									// this screen closes and the list screen opens.
									if(status.equalsIgnoreCase("True")){
										finish();
										Intent intent=new Intent(FragmentDMTAddBenificery.this, FragmentDMTBenifiList.class);
										startActivity(intent);
									}else{
										Toast.makeText(contfrginquiry, message, Toast.LENGTH_LONG).show();
									}
								}catch(Exception e){
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}

							}else{
								Toast.makeText(contfrginquiry, messagestr, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
					}}};
		}.start();
	}





	/**
	 * Runs the download on the thread-pool executor, so it does not wait behind other AsyncTasks
	 * on the serial executor.
	 */
	private void loadBanks() {
		final DownloadBanks downloadBanks = new DownloadBanks();
		downloadBanks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Fetches the bank list in the background and, on the UI thread, rebuilds AppUtils.allbanklist
	 * with a placeholder first and attaches a new adapter to the spinner.
	 */
	public class DownloadBanks extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... mobNtwrk) {
			String response="";

			try{
				final String parapostStr1=(new String("https://api.example/ReCharge/moneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>")).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(contfrginquiry));

				// Any failure, including a null result from the HTTP call, is caught and returned
				// as an empty string.
				return response = CustomHttpClient.executeHttpGet(parapostStr1).toString();
			}catch(Exception e){
				e.printStackTrace();
				return response;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			String statusstr="";
			String messagestr="";
			String data="";

			// An empty body becomes "[]", which leaves statusstr empty and ends in the generic
			// error toast.
			s= "["+s+"]";
			if(s!=null&&s.length()>0){

				JSONArray jArray = null;
				try {
					jArray = new JSONArray(s);
					for (int i=0; i < jArray.length(); i++)
					{
						JSONObject oneObject = jArray.getJSONObject(i);
						// Pulling items from the array
						statusstr = oneObject.getString("Status");
						statusstr=statusstr.trim();
						messagestr = oneObject.getString("Message");
						messagestr=messagestr.trim();
						data = oneObject.getString("Data");
						data=data.trim();
					}//End Loop

				}catch(Exception e){
					statusstr="";
					// The toast shows the bracket-wrapped raw response instead of the exception
					// text.
					Toast.makeText(contfrginquiry, "Error!!! "+s, Toast.LENGTH_LONG).show();
				}
				if(statusstr.equalsIgnoreCase("True")){
					try{
						// The shared static list is cleared and refilled with a "Select" entry
						// with an empty code at index 0, which is why every selection check treats
						// position 0 as no bank. Because the list is static, later opens of this
						// screen skip the download.
						AppUtils.allbanklist.clear();
						BankBean bnkbean2=new  BankBean();
						bnkbean2.setBankName("Select");
						bnkbean2.setShortCode("");
						AppUtils.allbanklist.add(bnkbean2);

						// Data is parsed directly as a JSON array, without the bracket wrapping
						// used for the outer reply.
						jArray = new JSONArray(data);
						for (int i=0; i < jArray.length(); i++)
						{
							JSONObject oneObject = jArray.getJSONObject(i);
							BankBean bnkbean=new  BankBean();

							String BankName = oneObject.getString("BankName");
							BankName=BankName.trim();
							String ShortCode = oneObject.getString("ShortCode");
							ShortCode=ShortCode.trim();
							bnkbean.setBankName(BankName);
							bnkbean.setShortCode(ShortCode);


							AppUtils.allbanklist.add(bnkbean);
						}//End Loop


					}catch(Exception e){
						// Banks parsed before a failure stay in the list, and the adapter below is
						// still attached.
						Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
					}

					BankAdapter	 spinnerArrayAdapter1 = new BankAdapter(contfrginquiry,R.layout.spinner, AppUtils.allbanklist);
					dmtspinbank.setAdapter(spinnerArrayAdapter1);
					spinnerArrayAdapter1.notifyDataSetChanged();
				}
				else if(statusstr.equalsIgnoreCase("False")){
					Toast.makeText(contfrginquiry, ""+messagestr, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}






		}
	}

	/**
	 * Adapter for the bank search dialog: translst11 is the displayed list, replaced on each
	 * filter pass, and translst1122 is the full source that filtering searches.
	 */
	public class BankAdapterlstbb extends BaseAdapter
	{
		private List<BankBean> translst11= new ArrayList<BankBean>();
		private List<BankBean> translst1122= new ArrayList<BankBean>();//only for filter
		private Context context;

		private Dialog viewDialog11;
		/**
		 * One holder field is reused and reassigned on every getView call, always to the holder
		 * tagged on the current row view.
		 */
		private ViewHolder holder = null;
		private Filter fRecords;



		private LayoutInflater inflater;

		// constructor
		public BankAdapterlstbb(Context c, List<BankBean> translst1, List<BankBean> translst2, Dialog viewDialog1) {
			this.context = c;
			this.translst11 = translst1;
			this.translst1122=translst2;
			this.viewDialog11=viewDialog1;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return translst11.size();
		}

		/**
		 * Returns the position itself, not the BankBean.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.spinnertitle,viewGroup, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) view.findViewById(R.id.spinnerTargetttl);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final BankBean bb = translst11.get(i);
			String title = bb.getBankName();
			holder.row00.setText(title);

			// A tap finds the bank by name in the full list and selects that index in the spinner,
			// because filtered positions differ from spinner positions, e.g. filtered row 0 may be
			// index 12. If two banks share a name, the later index is selected last.
			holder.row00.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					String title=bb.getBankName();

					for(int j=0;j<AppUtils.allbanklist.size();j++){
						if(AppUtils.allbanklist.get(j).getBankName().equalsIgnoreCase(title)){
							viewDialog11.dismiss();
							// Changing the selection fires the spinner listener, which runs the
							// bank-detail lookup for the chosen bank.
							dmtspinbank.setSelection(j);
						}
					}

				}});


			return view;
		}
		public class ViewHolder{public TextView row00 ;}




		/**
		 * The filter is created on first use and reused for every keystroke.
		 */
		public Filter getFilter() {
			if(fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;

		}


		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				System.out.println("filter text===="+constraint);

				// Matching is a case-insensitive substring test done by uppercasing both sides, so
				// "nat" matches any bank name containing "NAT".
				if (constraint != null && constraint.length()!=0) {
					// perform your search here using the searchConstraint String.

					constraint = constraint.toString().toUpperCase();
					List<BankBean> cTransLst = new ArrayList<BankBean>();
					for (int i=0;i<translst1122.size();i++) {
						BankBean pl2= translst1122.get(i);

						if (pl2.getBankName().toUpperCase().contains(constraint.toString())) {
							cTransLst.add( pl2);

						}
					}

					results.values = cTransLst;
					results.count = cTransLst.size();

				}else{
					System.out.println("---------No need for filter--------");
					// An empty or null constraint restores the full source list.
					results.values =translst1122;
					results.count=translst1122.size();
				}



				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// Both branches do the same thing: the displayed list becomes the filter result
				// and the view refreshes, so zero matches shows an empty list.
				if (results.count == 0){
					System.out.println("if results.count == 0");
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}else{
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}
			}}
	}



	/**
	 * Back does the same as the back image, closing this screen and opening the validate screen,
	 * but adds a slide animation.
	 */
	@Override
	public void onBackPressed() {
		//执行finish()方法
		finish();
		//启动Intent

		Intent intent=new Intent(FragmentDMTAddBenificery.this, FragmentDMTValidate.class);
		startActivity(intent);

		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	}

}
