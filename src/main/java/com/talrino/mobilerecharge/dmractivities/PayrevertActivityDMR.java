/*
 * Lets the signed-in user send a "RET" request that moves an amount back from a child account's
 * DMR balance, and shows the user's own DMR balance. The user types or picks a 10-digit mobile
 * number and an amount, confirms a dialog that shows the PIN masked, and doRequest sends the
 * message to the server and shows the reply in an info dialog. The child button loads the user's
 * children into a searchable list dialog. A row can fill the mobile field, or drill into that
 * child's own children through doRequestChildTree. Every request reads the static mobile and PIN
 * in AppUtils that onCreate loads from preferences, so onCreate must run first. Network work runs
 * off the UI thread, and its results come back through a Handler or an AsyncTask callback.
 */
package com.talrino.mobilerecharge.dmractivities;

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
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.ChildBean;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayrevertActivityDMR extends Activity {

	private ImageView imageViewback;
	private TextView textuserbalance;
	/**
	 * Target mobile field, typed by hand or filled by a list row's REVERT button.
	 */
	private EditText rechedtmobile;
	private Button rechbtnchild;
	private Button rechbtnphbook;
	/**
	 * Amount field: only emptiness is checked before sending, and an 8-character filter caps its
	 * length.
	 */
	private EditText rechedtamount;
	private Button rechbtnproceed;
	private Button rechbtnproceedcancel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payrevert_screen);

		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		textuserbalance = (TextView) findViewById(R.id.textuserbalance);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnchild = (Button) findViewById(R.id.rechbtnchild);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
				
		// These statics feed every URL and the RET message built in this screen, so they must be
		// set before any listener or showBalance runs.
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		// The 10-character cap pairs with the exact-length-10 check in the proceed handler.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
				
		// The phonebook button is hidden, so picking from the child list is the only way to fill
		// the field besides typing.
		rechbtnphbook.setVisibility(View.GONE);

		rechbtnchild.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// UserId and UserMobileNo are left empty here, while doRequestChildTree fills both
				// from the chosen child.
				String mcapiurl = "https://recharge-gateway.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
				
				String mcapiurl2 = "";
				// Each placeholder is swapped with String.replaceAll, and the order does not
				// matter because the placeholders do not overlap.
				mcapiurl2 = mcapiurl2 + mcapiurl.replaceAll("<pin>",
						AppUtils.RECHARGE_REQUEST_PIN);
				mcapiurl2 = mcapiurl2.replaceAll("<mob>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				mcapiurl2 = mcapiurl2.replaceAll("<imei>",
						AppUtils.getiIMEI(PayrevertActivityDMR.this));

				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(PayrevertActivityDMR.this);

				String ut_namee = "";
				String ut_typee = "";
				ut_typee = settings.getString("ut_type", "");
				ut_namee = settings.getString("un_name", "");

				// The user type picks the starting depth level: admin 4, masterdistributor 3,
				// distributor 2, dealer 1, and any other value, including a missing one, 0.
				// ChildAdapter uses this level to decide whether rows offer a further drill-down.
				if (ut_typee.toLowerCase().equalsIgnoreCase("admin")) {
					try {

						doRequestChild(mcapiurl2, rechedtmobile, 4,
								AppUtils.RECHARGE_REQUEST_MOBILENO, ut_namee);

					} catch (Exception ee) {

						
					}

				} else if (ut_typee.toLowerCase().equalsIgnoreCase(
						"masterdistributor")) {
					try {

						doRequestChild(mcapiurl2, rechedtmobile, 3,
								AppUtils.RECHARGE_REQUEST_MOBILENO, ut_namee);

					} catch (Exception ee) {

						
					}
				} else if (ut_typee.toLowerCase().equalsIgnoreCase(
						"distributor")) {
					try {

						doRequestChild(mcapiurl2, rechedtmobile, 2,
								AppUtils.RECHARGE_REQUEST_MOBILENO, ut_namee);

					} catch (Exception ee) {

						
					}
				} else {
					if (ut_typee.toLowerCase().equalsIgnoreCase("dealer")) {
						try {

							doRequestChild(mcapiurl2, rechedtmobile, 1,
									AppUtils.RECHARGE_REQUEST_MOBILENO, ut_namee);

						} catch (Exception ee) {

							
						}
					} else {
						try {

							// Unknown or empty user types fall through to level 0, so their list
							// rows never show the child button.
							doRequestChild(mcapiurl2, rechedtmobile, 0,
									AppUtils.RECHARGE_REQUEST_MOBILENO, ut_namee);

						} catch (Exception ee) {

							
						}

					}
				}
			}
		});
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String mob = rechedtmobile.getText().toString().trim();
				String amt = rechedtamount.getText().toString().trim();

				// A number must be exactly 10 characters after trimming. For example, "98765" is
				// rejected with a toast and nothing else happens.
				if (mob.length() != 10) {
					Toast.makeText(PayrevertActivityDMR.this,
							"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if (amt.length() <= 0) {
					Toast.makeText(PayrevertActivityDMR.this,
							"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}

				// The message is the keyword, target mobile, amount and PIN, separated by single
				// spaces, for example "RET 9000000000 50 1111".
				String message = "RET " + mob + " " + amt + " "
						+ AppUtils.RECHARGE_REQUEST_PIN;

				// The fields are cleared before the dialog opens, because the message string
				// already holds their values. Cancelling the dialog therefore leaves the fields
				// empty.
				rechedtmobile.setText("");
				rechedtamount.setText("");

				createConfirmDialog(message);
			}
		});

		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				rechedtmobile.setText("");
				rechedtamount.setText("");

			}
		});

		// The back image does the same as onBackPressed: it closes this screen, opens the home
		// screen and plays the backward slide animation.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				Intent myIntent = new Intent(PayrevertActivityDMR.this,
						HomeScreenActivityDMR.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});

		// The balance is loaded as soon as the screen opens, and doRequest loads it again after
		// each revert reply.
		showBalance();

	}

	/**
	 * Shows a blocking progress dialog and fetches the child list on a background thread, then
	 * parses it on the UI thread and opens the searchable list dialog. usertyp is the depth level
	 * handed to ChildAdapter, and umobno and uname only form the list title. txtctrl is the field
	 * that a row's REVERT button fills.
	 */
	private void doRequestChild(String parsedurl, final EditText txtctrl,
			final int usertyp, final String umobno, final String uname)
			throws Exception {

		// The dialog is not cancelable, so it stays up until the Handler dismisses it when the
		// thread finishes.
		final android.app.Dialog progressDialog = new android.app.Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater1 = LayoutInflater.from(this);
		final View pview = layoutInflater1.inflate(
				R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog.setContentView(pview);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		// Moves the spinner by a quarter of the display height from its default spot, for example
		// 480 px on a 1920 px tall screen.
		wmlp.y = this.getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// res is a field of the thread object, so the Handler below reads the same value that
		// run() wrote before it sent the message.
		Thread t = new Thread() {
			String res = "";

			public void run() {

				try {

					res = CustomHttpClient.executeHttpGet(parsedurl);

				} catch (Exception e) {
					// A failed request leaves res empty, which the Handler turns into the "Child
					// not available." dialog.
					res = "";
					e.printStackTrace();
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				messageHandler.sendMessage(m);

			}

			// The Handler is built when the Thread object is constructed, which happens on the UI
			// thread. handleMessage therefore runs on the main looper and may touch views.
			private Handler messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						List<ChildBean> rlist = new ArrayList<ChildBean>();

						if (res != null && !res.equals("")) {

							try {
								// The reply is a single JSON object, and wrapping it in brackets
								// lets it parse as a one-element array. For example,
								// {"Status":"True","Data":"[...]"} becomes
								// [{"Status":"True","Data":"[...]"}].
								res = "[" + res + "]";

								JSONArray ja5000 = new JSONArray(res);

								JSONObject jo = null;

								String dgtollist = "";

								String currDgtollist2 = "";
								String method_namee = "";

								// If the array holds more than one element, only the last
								// element's Status and Data survive the loop.
								for (int i = 0; i < ja5000.length(); i++) {
									jo = ja5000.getJSONObject(i);
									method_namee = jo.getString("Status")
											.trim();

									currDgtollist2 = jo.getString("Data")
											.trim();
								}
								dgtollist = currDgtollist2;
								String status = "";
								status = method_namee;
								// Only a Status of "True" in any letter case is parsed further.
								// Data is itself a JSON array string of child records.
								if (status.equalsIgnoreCase("True")) {
									rlist.clear();
									JSONArray ja22 = new JSONArray(dgtollist);
									JSONObject jo0 = null;

									for (int i = 0; i < ja22.length(); i++) {

										jo0 = ja22.getJSONObject(i);
										ChildBean mnp = new ChildBean();
										mnp.setUserId(jo0.getString("UserId")
												.trim());
										mnp.setUserName(jo0
												.getString("UserName").trim());
										mnp.setFirstName(jo0.getString(
												"FirstName").trim());
										mnp.setLastName(jo0
												.getString("LastName").trim());
										mnp.setMobileNo(jo0
												.getString("MobileNo").trim());
										// A record without DmrBalance is still listed, with
										// balance "0". A missing UserId, name or MobileNo throws
										// instead, and the catch below empties the whole list.
										try {
											mnp.setBalance(jo0
													.getString("DmrBalance")
													.trim());
										} catch (Exception e1) {
											mnp.setBalance("0");
										}
										rlist.add(mnp);
									}
								} else {
									rlist.clear();
								}
							} catch (Exception e) {

								rlist.clear();
							}
						} else {
							rlist.clear();
						}

						// No reply, a non-"True" status and any parse error all end here with an
						// empty list.
						if (rlist.size() <= 0) {
							getInfoDialog("Child not available.");
						} else {
							final Dialog viewDialog = new Dialog(
									PayrevertActivityDMR.this);
							viewDialog.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final LayoutInflater inflater2 = (LayoutInflater) PayrevertActivityDMR.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View textEntryView = inflater2.inflate(
									R.layout.contactsearchh, null);
							viewDialog.setContentView(textEntryView);
							viewDialog.getWindow().setLayout(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);

							try {
								viewDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));
								viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}
							viewDialog.show();

							final TextView txtviewtitle11 = (TextView) textEntryView
									.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText) textEntryView
									.findViewById(R.id.EditText01);
							final Button rechbtnhghtariff = (Button) textEntryView
									.findViewById(R.id.rechbtnhghtariff);
							final ListView ListView01 = (ListView) textEntryView
									.findViewById(R.id.ListView01);

							EditText01.setText("");

							txtviewtitle11
									.setText(umobno + " - " + uname);

								// The same list is passed as both the shown list and the full
								// list. The filter always builds a new list, so the full list is
								// never shrunk.
								ChildAdapter adapterChild = new ChildAdapter(
										PayrevertActivityDMR.this, rlist, rlist,
										txtctrl, viewDialog, usertyp);
								ListView01.setAdapter(adapterChild);
								adapterChild.notifyDataSetChanged();

								rechbtnhghtariff
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {

												String str = EditText01
														.getText()
														.toString().trim();

												// An empty search is sent as "-", which RecordFilter
												// treats as "show everything".
												if (str.length() <= 0) {
													adapterChild.getFilter()
															.filter("-");

												} else {
													adapterChild.getFilter()
															.filter(str);

												}

											}
										});

						}
					}
				}

			};
		};
		t.start();

	}

	/**
	 * Works like doRequestChild, but it builds the URL on the background thread with the chosen
	 * child's UserId and mobile. This lists that child's children. The title shows the child's
	 * mobile and user name.
	 */
	private void doRequestChildTree(final EditText txtctrl,
			final int usertyp, final String pmobno, final String umobno,
			final String uname) throws Exception {

		final android.app.Dialog progressDialog = new android.app.Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater1 = LayoutInflater.from(this);
		final View pview = layoutInflater1.inflate(
				R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog.setContentView(pview);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		wmlp.y = this.getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread t = new Thread() {
			String res = "";

			public void run() {

				try {
					String mcapiurl = "https://recharge-gateway.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>";
					
					String mcapiurl2 = "";
					mcapiurl2 = mcapiurl2 + mcapiurl.replaceAll("<pin>",
							AppUtils.RECHARGE_REQUEST_PIN);
					mcapiurl2 = mcapiurl2.replaceAll("<mob>",
							AppUtils.RECHARGE_REQUEST_MOBILENO);
					// The third argument, despite its name, receives the child's UserId from
					// ChildAdapter.
					mcapiurl2 = mcapiurl2.replaceAll("<uid>", pmobno);
					mcapiurl2 = mcapiurl2.replaceAll("<umob>", umobno);
					mcapiurl2 = mcapiurl2.replaceAll("<imei>",
							AppUtils.getiIMEI(PayrevertActivityDMR.this));

					res = CustomHttpClient.executeHttpGet(mcapiurl2);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				messageHandler.sendMessage(m);

			}

			private Handler messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						List<ChildBean> rlist = new ArrayList<ChildBean>();

						if (res != null && !res.equals("")) {

							try {
								res = "[" + res + "]";

								JSONArray ja5000 = new JSONArray(res);

								JSONObject jo = null;

								String dgtollist = "";

								String currDgtollist2 = "";
								String method_namee = "";

								for (int i = 0; i < ja5000.length(); i++) {
									jo = ja5000.getJSONObject(i);
									method_namee = jo.getString("Status")
											.trim();

									currDgtollist2 = jo.getString("Data")
											.trim();
								}
								dgtollist = currDgtollist2;
								String status = "";
								status = method_namee;
								if (status.equalsIgnoreCase("True")) {
									rlist.clear();
									JSONArray ja22 = new JSONArray(dgtollist);
									JSONObject jo0 = null;

									for (int i = 0; i < ja22.length(); i++) {

										jo0 = ja22.getJSONObject(i);
										ChildBean mnp = new ChildBean();
										mnp.setUserId(jo0.getString("UserId")
												.trim());
										mnp.setUserName(jo0
												.getString("UserName").trim());
										mnp.setFirstName(jo0.getString(
												"FirstName").trim());
										mnp.setLastName(jo0
												.getString("LastName").trim());
										mnp.setMobileNo(jo0
												.getString("MobileNo").trim());
										try {
											mnp.setBalance(jo0
													.getString("DmrBalance")
													.trim());
										} catch (Exception e1) {
											mnp.setBalance("0");
										}
										rlist.add(mnp);
									}
								} else {
									rlist.clear();
								}
							} catch (Exception e) {

								rlist.clear();
							}
						} else {
							rlist.clear();
						}

						if (rlist.size() <= 0) {
							getInfoDialog("Child not available.");
						} else {
							final Dialog viewDialog = new Dialog(
									PayrevertActivityDMR.this);
							viewDialog.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final LayoutInflater inflater2 = (LayoutInflater) PayrevertActivityDMR.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View textEntryView = inflater2.inflate(
									R.layout.contactsearchh, null);
							viewDialog.setContentView(textEntryView);
							viewDialog.getWindow().setLayout(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);

							try {
								viewDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));
								viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}
							viewDialog.show();

							final TextView txtviewtitle11 = (TextView) textEntryView
									.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText) textEntryView
									.findViewById(R.id.EditText01);
							final Button rechbtnhghtariff = (Button) textEntryView
									.findViewById(R.id.rechbtnhghtariff);
							final ListView ListView01 = (ListView) textEntryView
									.findViewById(R.id.ListView01);

							EditText01.setText("");

							txtviewtitle11
									.setText(umobno + " - " + uname);

								ChildAdapter adapterChild = new ChildAdapter(
										PayrevertActivityDMR.this, rlist, rlist,
										txtctrl, viewDialog, usertyp);
								ListView01.setAdapter(adapterChild);
								adapterChild.notifyDataSetChanged();

								rechbtnhghtariff
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {

												String str = EditText01
														.getText()
														.toString().trim();

												if (str.length() <= 0) {
													adapterChild.getFilter()
															.filter("-");

												} else {
													adapterChild.getFilter()
															.filter(str);

												}

											}
										});

						}
					}
				}

			};
		};
		t.start();

	}

	/**
	 * Sends the RET message for rechmob on a background thread behind a blocking spinner. It then
	 * shows the raw server reply in an info dialog and reloads the balance.
	 */
	private void doRequest(final String rechmob, final String rechmsg)
			throws Exception {

		final android.app.Dialog progressDialog = new android.app.Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater1 = LayoutInflater.from(this);
		final View pview = layoutInflater1.inflate(
				R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog.setContentView(pview);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		wmlp.y = this.getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread t = new Thread() {
			String res = "";

			public void run() {

				String baseURL = "https://recharge-gateway.example/ReCharge/APIs.aspx?";
				String parameters;

				String rchurl = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
				parameters = rchurl.replaceAll("<message>",
						URLEncoder.encode(rechmsg));
				parameters = parameters.replaceAll("<mobile_number>", rechmob);
				parameters = parameters.replaceAll("<imei>",
						AppUtils.getiIMEI(PayrevertActivityDMR.this));
				// The Balance=DMR parameter is appended after all placeholders are filled, so it
				// is sent with every revert request.
				parameters = parameters + "&Balance=DMR";
				
				String parsedurl = baseURL + parameters;

				try {

					res = CustomHttpClient.executeHttpGet(parsedurl);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				messageHandler.sendMessage(m);

			}

			private Handler messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						// Every "</br>" in the reply becomes a dashed separator line, so a
						// multi-part reply reads as separate blocks in the dialog.
						res = res.replace("</br>", "\n------------------------\n");
						
						getInfoDialog(res);

						// The balance is refreshed whatever the reply said, including an empty
						// reply after a failed request.
						showBalance();

					}
				}

			};
		};
		t.start();

	}

	/**
	 * Fills the balance URL from the AppUtils statics and starts DownloadBal, which updates
	 * textuserbalance when it finishes.
	 */
	private void showBalance() {

		String parameters = "https://recharge-gateway.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
		parameters = parameters.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		parameters = parameters.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		parameters = parameters.replaceAll("<imei>",
				AppUtils.getiIMEI(PayrevertActivityDMR.this));

		new DownloadBal().execute(parameters);

	}

	// Sub Class for downloading balance //
	public class DownloadBal extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... address) {
			String res = "";

			// Each URL is fetched in turn, but only the last reply is returned. showBalance passes
			// one URL.
			for (String urls : address) {

				try {
					res = CustomHttpClient.executeHttpGet(urls).toString();
					System.out.println("bal=" + res);

				} catch (Exception e) {
					e.printStackTrace();
					res = "";
				}
			}
			return res;
		}

		protected void onPostExecute(String result) {

			JSONArray ja4 = null;
			JSONObject jo = null;

			String status = "";
			String xmlstat = "";
			String bal = "";
			if (result != null && !result.equals("")) {

				try {
					// Same one-object wrapping as the child list: Status decides validity, and
					// Data holds a second JSON object as a string.
					result = "[" + result + "]";

					JSONArray ja5000 = new JSONArray(result);

					JSONObject jo5000 = null;

					String method_namee = "";
					String respp = "";

					for (int i = 0; i < ja5000.length(); i++) {
						jo5000 = ja5000.getJSONObject(i);
						method_namee = jo5000.getString("Status").trim();

						respp = jo5000.getString("Data").trim();
					}
					result = respp;
					xmlstat = method_namee;

				} catch (Exception er) {
					// On a parse error, status stays "false" and the label is left unchanged.
					status = "false";
					result = "";
					xmlstat = "";
				}

				if (xmlstat.equalsIgnoreCase("True")) {
					status = "True";
				}

			}

			if (status.equalsIgnoreCase("True")) {

				// Data is wrapped again so its single object parses as an array. Balance is then
				// read from the last element, for example {"Balance":"1500.00"} gives 1500.00.
				result = "[" + result + "]";

				try {
					ja4 = new JSONArray(result);
					jo = null;

					for (int i = 0; i < ja4.length(); i++) {
						jo = ja4.getJSONObject(i);
						bal = jo.getString("Balance").trim();
					}
					// Any failure in this second parse is swallowed, and the label keeps its
					// previous text.
					textuserbalance.setText(""
							+ bal + "");

				} catch (Exception err) {
				}

			}

		}
	}

	/**
	 * Shows the RET message with the PIN replaced for display. CONFIRM sends the unmasked message
	 * through doRequest, and CANCEL only closes the dialog.
	 */
	private void createConfirmDialog(final String message) {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		final TextView textViewtitle11 = (TextView) dialog
				.findViewById(R.id.textViewtitle1);
		final TextView textViewmsg11 = (TextView) dialog
				.findViewById(R.id.textViewmsg1);

		textViewtitle11.setText("Confirm Details");

		// Mask the PIN before showing the message
		String rempin = "";
		// The mask has one asterisk per PIN character, so a 4-character PIN gives "****".
		for (int u = 0; u < AppUtils.RECHARGE_REQUEST_PIN.length(); ++u) {
			rempin = rempin + "*";
		}

		String msg2 = message;
		msg2 = AppUtils.maskTrailingPin(msg2, rempin);

		textViewmsg11.setText(msg2);

		dialog.setCancelable(false);

		Button BTN_OK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setText("CONFIRM");
		BTN_OK1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					// The request is sent under the user's own mobile, while the target mobile
					// travels inside the message text.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (Exception se) {
					se.printStackTrace();
					Toast.makeText(PayrevertActivityDMR.this,
							"Error in sending request.", Toast.LENGTH_LONG).show();
				}
				// The dialog closes right after the request starts, and doRequest's own progress
				// dialog takes over.
				dialog.dismiss();
			}
		});

		Button BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows str under the title "Info" in a non-cancelable dialog, with both buttons just closing
	 * it. Scrolling lets long multi-part replies be read.
	 */
	private void getInfoDialog(final String str) {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		final TextView textViewtitle11 = (TextView) dialog
				.findViewById(R.id.textViewtitle1);
		final TextView textViewmsg11 = (TextView) dialog
				.findViewById(R.id.textViewmsg1);
		textViewtitle11.setText("Info");
		textViewmsg11.setText(str);
		textViewmsg11.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button BTN_OK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Lists ChildBean rows for the child dialog. It shows name, mobile and balance, and offers
	 * REVERT to fill mobileField. While usertyp is above 1, it also offers a child button that
	 * loads the next level down.
	 */
	public class ChildAdapter extends BaseAdapter {
		private Activity activity;
		/**
		 * items22 is the full list used as the filter source, and items is the list currently
		 * displayed.
		 */
		private List<ChildBean> items22;
		private List<ChildBean> items;
		private LayoutInflater inflater;
		private Filter fRecords;
		private int usertyp;

		private EditText mobileField;
		private Dialog viewDialog;

		public ChildAdapter(Activity activity, List<ChildBean> items,
				List<ChildBean> items22, EditText mobileField,
				Dialog viewDialog, int usertyp) {
			this.activity = activity;
			this.items = items;
			this.usertyp = usertyp;
			this.items22 = items22;

			this.viewDialog = viewDialog;
			this.mobileField = mobileField;

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The filter is created on first use and reused for every later search in the same dialog.
		 */
		public Filter getFilter() {
			if (fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = inflater.inflate(R.layout.childtreelistrow, null);

			TextView spinnerTarget1 = (TextView) convertView
					.findViewById(R.id.spinnerTarget1);
			Button btntransfer = (Button) convertView
					.findViewById(R.id.btntransfer);
			Button btnchild = (Button) convertView.findViewById(R.id.btnchild);

			// Rows read from the displayed list, so positions follow the current filter result.
			final ChildBean child = items.get(position);

			btntransfer.setText("REVERT");

			String name22 = "";

			name22 = "" + child.getUserName() + " ("
					+ child.getFirstName() + " " + child.getLastName() + ")";

			spinnerTarget1.setText(name22 + "\n" + child.getMobileNo() + "\n" + child.getBalance() );

			// Levels 2 and above show the drill-down button, and levels 1 and 0 hide it.
			if (usertyp > 1) {
				btnchild.setVisibility(View.VISIBLE);
			} else {
				btnchild.setVisibility(View.GONE);
			}

			// Choosing a row copies its mobile into the screen's mobile field and closes the list.
			// The amount still has to be entered before proceeding.
			btntransfer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					String mob22 = child.getMobileNo();

					mobileField.setText("" + mob22);

					viewDialog.dismiss();
				}
			});

			btnchild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The adapter's own level is decremented before the call. For example, from
					// admin level 4, the first drill-down opens a list at 3, the next at 2, and a
					// list at 1 hides the button.
					usertyp = usertyp - 1;

					String mob22 = child.getMobileNo();
					String uid22 = child.getUserId();
					String uname22 = child.getUserName();

					viewDialog.dismiss();
					try {

						doRequestChildTree(mobileField, usertyp,
								uid22, mob22, uname22);

					} catch (Exception ii) {

						
					}

				}
			});

			return convertView;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				// Matching is a case-insensitive substring test on user name, first name, last
				// name and mobile. For example, "ram" matches the user name "RAMESH".
				if (constraint != null
						&& !(constraint.toString().equals("-"))) {
					List<ChildBean> filterList = new ArrayList<ChildBean>();
					for (ChildBean obj : items22) {
						if (obj.getUserName().toUpperCase()
								.contains(constraint.toString().toUpperCase())
								|| obj.getFirstName()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| obj.getLastName()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| obj.getMobileNo()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())) {

							filterList.add(obj);
						}
					}

					results.values = filterList;
					results.count = filterList.size();

				} else {
					// The "-" sentinel or a null constraint returns the full list object itself,
					// unfiltered.
					List<ChildBean> nlist = items22;
					results.values = nlist;
					results.count = nlist.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results.count == 0) {
					// Both branches swap in the new list and redraw, so an empty result shows an
					// empty list.
					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				} else {
					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();

				}

			}

		}

	}

	/**
	 * Back leaves this screen for the home screen with the backward slide animation, instead of
	 * returning to whatever screen opened this one.
	 */
	@Override
	public void onBackPressed() {

		finish();
		startActivity(new Intent(PayrevertActivityDMR.this,
				HomeScreenActivityDMR.class));
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}

}
