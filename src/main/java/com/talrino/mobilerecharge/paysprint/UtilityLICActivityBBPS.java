/*
 * Lets the user look up and pay an LIC policy premium through a bill-payment backend. onCreate
 * reads the stored username and PIN into AppUtils statics, fills the single-entry provider
 * spinner, wires the buttons and starts a balance fetch. The customer-info button sends an HTTP
 * GET for the policy bill on a worker thread and shows the fetched name, amount and due date in a
 * dialog. The proceed button validates the form, builds a space-separated request message and
 * opens a confirm dialog. Confirming sends that message in doRequest, shows the server reply, then
 * calls showBalance so the displayed balance, which the next proceed checks against, is refreshed.
 */
package com.talrino.mobilerecharge.paysprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityLICActivityBBPS extends Activity {

	private Spinner rechspinoperator;
	private EditText rechedtmobile, rechedtcycle, rechedtname;
	private EditText rechedtmobilecust;
	private TextView textuserbalance;
	private Button rechbtnproceed, rechbtnproceedcancel, rechbtnphbookcust;
	private EditText rechedtamount;
	/**
	 * Labels and icons pair up by index. The spinner position later picks the provider code from
	 * menuItemsoperatorHome, so both arrays must keep the same length and order.
	 */
	private final String[] postpaidProviderArray = { "LIC", };

	private final Integer[] postpaidProviderArrayImages = {
			R.drawable.lic,

	};
	/**
	 * Set in onCreate and read again by the proceed handler, which indexes it with the spinner
	 * position, so it must match what the adapter shows.
	 */
	private String[] menuItemsoperatorHome = new String[] {};
	private Integer[] mThumbIdsfinaloperator = new Integer[] {};
	private ImageView imageViewback;
	private Button utbtncustinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilitylicbbps_screen);
		textuserbalance = (TextView) findViewById(R.id.textuserbalance);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechedtname = (EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
		utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		rechedtcycle = (EditText) findViewById(R.id.rechedtcycle);
		rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);
		// Get Shared Preferance.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UtilityLICActivityBBPS.this);
		// Username and PIN go into static AppUtils fields before showBalance and the request
		// handlers read them. If either preference is absent, the empty string is used and the
		// URLs are built with empty values.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");

		menuItemsoperatorHome = postpaidProviderArray;
		mThumbIdsfinaloperator = postpaidProviderArrayImages;

		// The labels pass through AppUtils.arrayToString and are split back on commas. Whatever
		// that yields is both what the spinner shows and the provider code placed in the request
		// message.
		String res = AppUtils.arrayToString(menuItemsoperatorHome);
		menuItemsoperatorHome = res.split(",");
		CustomAdapter adapter = new CustomAdapter(this, R.layout.spinner,
				menuItemsoperatorHome, mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		rechspinoperator.setSelection(0);
		
		utbtncustinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The policy number is read from the mobile field and the email from the cycle
				// field. Both are final because the worker thread and its handler use them later.
				final String mob = rechedtmobile.getText().toString().trim();
				 final String email=rechedtcycle.getText().toString().trim();
				
				if (mob.length() <= 0) {
					Toast.makeText(UtilityLICActivityBBPS.this,"Invalid Policy Number.", Toast.LENGTH_LONG)
					.show();
					return;
				}
				
				// The email check only requires a non-empty value containing '@', so 'a@' passes.
				if (email.length() <= 0 || !email.contains("@")) {
					Toast.makeText(UtilityLICActivityBBPS.this,"Invalid Email Id.", Toast.LENGTH_LONG)
					.show();
					return;
				}
				String url = "https://payments.example/ReCharge/bbpspaysprint.asmx/LicBillFetch?accountNumber=<accno>&emailid=<emailid>&ApiAuthKey=<imei>";
				// Each of the three tokens in the template is swapped with replaceAll for the
				// trimmed policy number, the email and the AppUtils.getiIMEI value.
				final String requestUrl = url.replaceAll("<emailid>", email).replaceAll("<accno>", mob)
						.replaceAll("<imei>", AppUtils.getiIMEI(UtilityLICActivityBBPS.this));
				
				final ProgressDialog progressDialog;
				// The progress dialog stays up until the handler below receives the message with
				// what 2, which the worker sends on success and on failure.
				progressDialog = ProgressDialog.show(UtilityLICActivityBBPS.this,
						"Sending Request!!!", "Please Wait...");
				// response and responseMessage are fields of this thread object, so the handler,
				// another member of the same object, reads the response the worker wrote.
				new Thread() {
					String response = "";
					Message responseMessage = Message.obtain();

					public void run() {
						try {
							// what is set to 2 before the call, so a thrown exception reaches the
							// same handler branch. The empty response then selects the 'Customer
							// Info Not Available' toast.
							responseMessage.what = 2;
							response = CustomHttpClient.executeHttpGet(requestUrl);
							System.out.println("oper==" + response);
							Bundle responseMessageData = new Bundle();
							responseMessageData.putString("text", "");
							responseMessage.setData(responseMessageData);
						} catch (Exception e) {
							Bundle responseMessageData = new Bundle();
							responseMessageData.putString("text", "");
							responseMessage.setData(responseMessageData);
							e.printStackTrace();
							response = "";
						}
						handler.sendMessage(responseMessage);
					}

					// This Handler is created as a field while the Thread object is constructed on
					// the UI thread. It therefore binds to the main looper, and handleMessage can
					// touch dialogs and views.
					private Handler handler = new Handler() {
						@SuppressLint("ShowToast")
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							if (msg.what == 2) {
								progressDialog.dismiss();
								if (!response.equalsIgnoreCase("")){
							
									
									try {

										
											
											// Wrapping the single JSON object in brackets lets
											// JSONArray parse it, so the loop runs once for a body
											// like {"status":"true",...}. A body that is already
											// an array becomes a nested array; getJSONObject then
											// throws and the catch shows the not-available toast.
											response = "[" + response + "]";
											JSONArray Jarray = new JSONArray(response);
											for (int i = 0; i < Jarray.length(); i++) {
												JSONObject Jasonobject = new JSONObject();
												Jasonobject = Jarray.getJSONObject(i);

												String status = "";
												// Each field is read in its own try, so a missing
												// key yields an empty string instead of aborting the
												// dialog.
												try {
													status = Jasonobject.getString(
															"status").trim();
												} catch (Exception ee) {
													status = "";
												}
												String remark = "";
												try {
													remark = Jasonobject.getString(
															"message").trim();
												} catch (Exception ee) {
													remark = "";
												}

												String name, amont, duedate;
												name = amont = duedate = "";
												// Name, amount and due date are read only when
												// status is 'true' in any case. Otherwise the dialog
												// still opens, with those fields blank and only the
												// message shown as the remark.
												if (status.equalsIgnoreCase("true")) {
													try {
														name = Jasonobject.getString(
																"name").trim();
													} catch (Exception ee) {
														name = "";
													}

													try {
														amont = Jasonobject.getString(
																"amount").trim();
													} catch (Exception ee) {
														amont = "";
													}
													try {
														duedate = Jasonobject.getString(
																"duedate").trim();
													} catch (Exception ee) {
														duedate = "";
													}
												}

												// The DTH customer-info layout is reused here. Its
												// labelled views take new roles: the plan view holds
												// the email and the status view holds the due date.
												final Dialog dl = new Dialog(
														UtilityLICActivityBBPS.this);
												Window window = dl.getWindow();
												dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dl.setContentView(R.layout.dthcustinfodialog);
												dl.getWindow().setLayout(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.MATCH_PARENT);
												try {
													dl.getWindow().setBackgroundDrawable(
															new ColorDrawable(
																	android.graphics.Color.TRANSPARENT));
													dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
												} catch (Exception e) {
												}
												dl.setCancelable(true);

												TextView dthcustinfottl = (TextView) dl
														.findViewById(R.id.textcustinfottl);
												TextView dthoperator = (TextView) dl
														.findViewById(R.id.textdthoperator);
												TextView dthcustname = (TextView) dl
														.findViewById(R.id.textdthcustname);
												TextView dthstatus = (TextView) dl
														.findViewById(R.id.textdthstatus);
												TextView dthmonthrech = (TextView) dl
														.findViewById(R.id.textdthmonthrech);
												TextView dthbalance = (TextView) dl
														.findViewById(R.id.textdthbalance);
												TextView dthplan = (TextView) dl
														.findViewById(R.id.textdthplan);
												TextView dthnextrech = (TextView) dl
														.findViewById(R.id.textdthnextrech);
												Button textdthcustclose = (Button) dl
														.findViewById(R.id.textdthcustclose);

												dthcustinfottl
														.setText("Customer Info");
												dthoperator.setText(mob + " - LIC");
												dthcustname.setText("Name : "
														+ name);
												// Non-breaking spaces and thousands commas are
												// stripped, so an amount of '1,234.50' displays as
												// 'Amount : 1234.50'.
												dthmonthrech.setText("Amount : "
														+ amont.replace("\u00a0",
																"").replace(",", ""));

												dthbalance.setText("");
												dthplan.setText("" + email);
												dthstatus.setText("Due Date : "
														+ duedate);
												dthnextrech.setText("Rmk : "
														+ remark);
												

												textdthcustclose
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																dl.dismiss();
															}
														});
												dl.show();
											
										}

									} catch (Exception ee) {
										ee.printStackTrace();
										Toast.makeText(
												UtilityLICActivityBBPS.this,
												"Customer Info Not Available",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(
											UtilityLICActivityBBPS.this,
											"Customer Info Not Available",
											Toast.LENGTH_LONG).show();

								}
							}
						}

					};
				}.start();
			
			}
		});
		
		

		// Caps the amount field at eight characters, digits and decimal point included.
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
		

		rechbtnphbookcust.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 5 here must match the case in onActivityResult. If the permission
				// is missing, TedPermission asks for it, and the user must tap again after
				// granting.
				if ((TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))) {

					System.out.println("alll granted==============");
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);

					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);

				} else {
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}

			}
		});

		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String mob = rechedtmobile.getText().toString().trim();
				final String rechargeamount = rechedtamount.getText()
						.toString().trim();
				final String mob1 = rechedtmobilecust.getText().toString()
						.trim();
				final String name = rechedtname.getText().toString().trim();
				 final String email=rechedtcycle.getText().toString().trim();
				// Checks run in field order and stop at the first failure, so each tap shows at
				// most one toast.
				if (mob.length() <= 0) {
					Toast.makeText(UtilityLICActivityBBPS.this,
							"Invalid Policy Number.", Toast.LENGTH_LONG)
					
							.show();
					return;
				}
				
				if (email.length() <= 0 || !email.contains("@")) {
					Toast.makeText(UtilityLICActivityBBPS.this,"Invalid Email Id.", Toast.LENGTH_LONG)
					.show();
					return;
				}
				
				if (rechargeamount.length() <= 0) {
					Toast.makeText(UtilityLICActivityBBPS.this,
							"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				// Exactly ten characters are required. Only the length is checked here, not that
				// they are digits.
				if (mob1.length() != 10) {
					Toast.makeText(UtilityLICActivityBBPS.this,
							"Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (name.length() <= 0) {
					Toast.makeText(UtilityLICActivityBBPS.this,
							"Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// Compares the amount with the balance text written by DownloadBal. If either
					// value fails to parse, for example before the balance has arrived, the catch
					// lets the flow continue to the confirm step.
					double RechargeAmt = Double.parseDouble(rechargeamount);
					double AvalBalance = Double.parseDouble(textuserbalance
							.getText().toString().trim());
					if (AvalBalance < RechargeAmt) {
						Toast.makeText(
								UtilityLICActivityBBPS.this,
								"Insufficient Balance. Recharge Amount is more than Balance.",
								Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {

				}

				// The selected position indexes the label array, so the provider code is the label
				// the user sees.
				int selpos = rechspinoperator.getSelectedItemPosition();
				final String operCode = menuItemsoperatorHome[selpos];
				final String msg = "BP" + " " + operCode + " " + mob + "-"+ email+"-NA-"
						+ name.replace(" ", "_") + "-" + mob1 + " "
						+ rechargeamount + " " + AppUtils.RECHARGE_REQUEST_PIN;

				// The form is cleared before the confirm dialog opens, so msg already holds the
				// values and cancelling there leaves the fields empty.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtcycle.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);

				createConfirmDialog(msg);
			}
		});
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtcycle.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);

			}
		});

		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs before the menu activity starts, so this screen is removed rather
				// than left beneath the menu.
				finish();
				Intent intent1 = new Intent(UtilityLICActivityBBPS.this,
						UtilityMenuActivityBBPS.class);
				startActivity(intent1);
			}
		});

		showBalance();
	}

	/**
	 * Builds the balance URL from the static mobile number and PIN set in onCreate plus the device
	 * key. DownloadBal then fetches it off the UI thread and updates textuserbalance in
	 * onPostExecute.
	 */
	private void showBalance() {
		String url = "https://payments.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
		url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url = url.replaceAll("<imei>", AppUtils.getiIMEI(this));
		String[] Urlbal = new String[] { url };
		DownloadBal downloadbal = new DownloadBal();
		downloadbal.execute(Urlbal);
	}

	/**
	 * Shows the pending request with its PIN masked. Only CONFIRM passes the real msg to
	 * doRequest, together with the logged-in mobile number.
	 */
	private void createConfirmDialog(final String msg) {
		final Dialog dialog;
		dialog = new Dialog(UtilityLICActivityBBPS.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		TextView edtoperator = (TextView) dialog
				.findViewById(R.id.textViewtitle1);

		edtoperator.setText("Confirm Details");
		String strPin = "";
		// Builds one asterisk per PIN character, e.g. '****' for a four-character PIN, for
		// AppUtils.maskTrailingPin to produce the displayed text.
		for (int p = 0; p < AppUtils.RECHARGE_REQUEST_PIN.length(); p++) {
			strPin = strPin + "*";

		}

		String tempmsg = AppUtils.maskTrailingPin(msg, strPin);

		TextView tvmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tvmsg.setText(tempmsg);

		// Not cancelable, so the dialog closes only through CONFIRM or cancel.
		dialog.setCancelable(false);
		Button btnOK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
		btnOK1.setText("CONFIRM");
		btnOK1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					// doRequest only shows a progress dialog and starts a thread; network errors
					// are handled inside it, so this catch covers failures while setting that up.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, msg);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityLICActivityBBPS.this,
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
				}
				dialog.dismiss();
			}

		});

		Button BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}

		});

		dialog.show();

	}

	/**
	 * Sends the message as a GET carrying the given number, the URL-encoded message, the device
	 * key and Balance=DMR. It then shows the reply and refreshes the balance.
	 */
	private void doRequest(String mob, String msg) throws Exception {
		final String mobile_number = mob;
		final String message = msg;

		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(UtilityLICActivityBBPS.this,
				"Sending Request!!!", "Please Wait...");
		new Thread(new Runnable() {
			private String res = "";

			@Override
			public void run() {

				try {
					String url = new String(
							"https://payments.example/ReCharge/APIs.aspx?");
					url = url
							+ new String(
									"Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
					// The message is URL-encoded because it contains spaces and '@'. The mobile
					// number and key are inserted as they are.
					url = url.replaceAll("<message>",
							URLEncoder.encode(message));
					url = url.replaceAll("<mobile_number>", mobile_number);
					url = url.replaceAll("<imei>",
							AppUtils.getiIMEI(UtilityLICActivityBBPS.this));
					url = url + "&Balance=DMR";
					res = CustomHttpClient.executeHttpGet(url);

				} catch (Exception e) {
					e.printStackTrace();
					// On failure the reply text becomes an error notice, so the result dialog
					// always opens with something to show.
					res = "Error in sending request.";
				}

				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				handler.sendMessage(msg);
			}

			// Created as a field when the Runnable is constructed on the UI thread, so
			// handleMessage runs on the main looper.
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						// Each '</br>' in the server reply becomes a newline and dashed divider,
						// so the dialog shows one item per block.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);

						// Refreshes the balance after each request so the next
						// insufficient-balance check uses the new figure.
						showBalance();

					}
				}

			};
		}).start();
	}

	/**
	 * Shows the request result in the shared custom dialog layout. The text scrolls for long
	 * replies, and both buttons only dismiss.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dialog;
		dialog = new Dialog(UtilityLICActivityBBPS.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		TextView edtoperator = (TextView) dialog
				.findViewById(R.id.textViewtitle1);
		edtoperator.setText("Utility Bill Payment");
		TextView tvmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tvmsg.setText(msg);
		tvmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btnOK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
		btnOK1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		Button BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Matches the back image: closes this screen and opens the utility menu.
		finish();
		Intent intent1 = new Intent(UtilityLICActivityBBPS.this,
				UtilityMenuActivityBBPS.class);
		startActivity(intent1);
	}

	/**
	 * Only logs the outcome. Granting the permission does not open the contact picker, so the user
	 * taps the phonebook button again.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {

			// granted Permission

			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {

			// denied Permission

			System.out.println("permission denied==============" + deniedPermissions.toString());
		}
	};

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
		case 5: {
			if (resultCode == Activity.RESULT_OK) {

				try {

					// Reads the first phone number of the picked contact. Non-digits are removed
					// and the last ten digits kept, so '+91 98765 43210' becomes '919876543210'
					// and then '9876543210'. Fewer than ten digits leave the field unchanged.
					Uri contactData = data.getData();
					Cursor c = getContentResolver().query(contactData,
							new String[] { Phone.NUMBER }, null, null, null);
					if (c != null && c.moveToNext()) {

						String phone1 = c.getString(0).trim();
						System.out.println("phone1=" + phone1);

						String phone2 = phone1.replaceAll("[\\D]", "").trim();
						System.out.println("phone2=" + phone2);

						if (phone2.length() >= 10) {
							if (phone2.length() > 10)
								phone2 = phone2.substring(phone2.length() - 10);
							rechedtmobilecust.setText("" + phone2);

						} else {
							System.out.println("else phone1 length small");
						}

					}
					// The cursor is closed whether or not a row was read.
					if (c != null)
						c.close();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		}
		}
	}

	/**
	 * Fetches the balance URL on a background thread and writes the returned Balance value into
	 * textuserbalance.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... Url) {
			// make Call to the url
			String res = "";
			// Each URL is fetched in turn and only the last response is kept; showBalance passes
			// exactly one.
			for (String url : Url) {
				try {
					res = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal=" + res);

				} catch (Exception e) {
					e.printStackTrace();
					res = "";
				}
			}
			return res;

		}

		// onPostExecute displays the results of the AsyncTask.

		@Override
		protected void onPostExecute(String res) {
			if (res != null && !res.equals("")) {
				// Expects an object with Status and Data, where Data, read as a string, holds
				// another object. Both are wrapped in brackets so they parse as arrays. For
				// {"Status":"True","Data":{"Balance":"250.00"}} the screen shows 250.00.
				String response = "[" + res + "]";
				try {
					String status = "", data = "";
					JSONArray Jarray = new JSONArray(response);
					for (int i = 0; i < Jarray.length(); i++) {
						JSONObject Jasonobject = new JSONObject();
						Jasonobject = Jarray.getJSONObject(i);
						status = Jasonobject.getString("Status").trim();
						data = Jasonobject.getString("Data").trim();
					}
					// A status other than True in any case, or any parse error, leaves the
					// previous balance text unchanged.
					if (status.equalsIgnoreCase("True")) {

						String data_new = "[" + data + "]";
						String bal = "";
						JSONArray Jarray_DATA = new JSONArray(data_new);
						for (int i = 0; i < Jarray_DATA.length(); i++) {
							JSONObject Jasonobject_DATA = new JSONObject();
							Jasonobject_DATA = Jarray_DATA.getJSONObject(i);
							bal = Jasonobject_DATA.getString("Balance").trim();
						}
						textuserbalance.setText("" + bal);
					}
				} catch (Exception e) {

				}

			}
		}

	}
}
