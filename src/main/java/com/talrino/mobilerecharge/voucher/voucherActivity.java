/*
 * Lists shopping voucher services from a remote web service, fetches the amounts offered for a
 * tapped service, and submits a purchase with customer details typed into a form. Each request
 * builds a GET URL by replacing placeholders with URL-encoded values, runs
 * CustomHttpClient.executeHttpGet on a new thread, and posts the response text to a Handler that
 * parses JSON and updates the UI on the main thread. croplist feeds TansAdapter55, whose row
 * clicks fill amntlist and show it through TansAdapter556, whose row clicks open the booking form.
 * onCreate stores the login number and pin in static AppUtils fields, and the later amount and
 * purchase requests read them from there.
 */
package com.talrino.mobilerecharge.voucher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class voucherActivity extends Activity {
	Context context;

	private ListView lvoffer;
	/**
	 * Service rows parsed from the GetVoucherServices response. TansAdapter55 gets this same list
	 * object, so clearing it also empties what the adapter shows.
	 */
	List<voucherBean> croplist = new ArrayList<voucherBean>();
	/**
	 * Amounts for the service tapped last. It is cleared at the start of each response and handed
	 * to TansAdapter556 by reference.
	 */
	List<voucherAmntBean> amntlist = new ArrayList<voucherAmntBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher);
		context = this;
		// permitAll turns off every StrictMode thread check for the main thread, so no
		// thread-policy violation is reported or penalized.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ImageView imgback = (ImageView) findViewById(R.id.imageViewback);
		lvoffer = (ListView) findViewById(R.id.lvoffer);
		Button Btnclose = (Button) findViewById(R.id.textdthcustclose);
		croplist.clear();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Both values come from the default preferences and default to an empty string. Storing
		// them in AppUtils lets the amount and purchase requests reuse them without reading
		// preferences again.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		// MobileNo, PinNo, ApiAuthKey
		String vmnolst = "https://recharge-service.example/Recharge/ShoppingVoucher.asmx/GetVoucherServices?MobileNo="
				+ "<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>";

		// replaceAll reads the placeholder as a regex, and these placeholders hold no special
		// characters. The one-argument URLEncoder.encode uses the platform default charset. The
		// IMEI value is inserted as returned, without encoding.
		String URL = vmnolst
				.replaceAll("<mobile_number>",
						URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
				.replaceAll("<pin>",
						URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))

				.replaceAll("<imei>", AppUtils.getiIMEI(this));
		// The dialog is shown before the thread starts and is dismissed in handleMessage. run
		// sends a message on success and on failure, so the dialog closes in both cases.
		final ProgressDialog dialog2 = ProgressDialog.show(
				voucherActivity.this, "Getting Voucher !!!", "Please Wait...");
		new Thread() {
			private String grptext = "";
			// The Handler is built while the anonymous Thread is constructed, which happens on the
			// main thread in onCreate. It binds to the main looper, so handleMessage can touch
			// views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// run only ever sends code 2.
					if (msg.what == 2) {
						// On a failed request run stores "" under "text", so this trim works on an
						// empty string and the parse block below is skipped.
						grptext = msg.getData().getString("text").trim();

						croplist.clear();
						dialog2.dismiss();
						if (grptext != null) {
							try {
								if (!grptext.equals("")) {
									// The response is treated as one JSON object. Wrapping it in
									// brackets makes a one-element array, e.g. {"Data":"[...]"}
									// becomes [{"Data":"[...]"}].
									grptext = "[" + grptext + "]";
									String txt = "";
									JSONArray rwCrop = new JSONArray(grptext);

									for (int ii = 0; ii < rwCrop.length(); ii++) {

										JSONObject a1 = (JSONObject) rwCrop
												.get(ii);
										// getString returns the Data value as text, so it is
										// parsed a second time as the array of services.
										txt = a1.getString("Data");

										JSONArray rwCrop11 = new JSONArray(txt);
										for (int i = 0; i < rwCrop11.length(); i++) {

											JSONObject c = (JSONObject) rwCrop11
													.get(i);

											voucherBean cropbb = new voucherBean();

											// Each element needs Id and VoucherServiceName. A
											// missing key throws, and the catch below then stops
											// parsing with the rows added so far kept.
											cropbb.setvId(c.getString("Id"));
											cropbb.setvItemName(c.getString(
													"VoucherServiceName"));

											croplist.add(cropbb);

										}
									}

								}
							} catch (Exception e) {
								// Errors are only printed, so whatever rows were added before the
								// failure are still shown.
								e.printStackTrace();
							}
						}
						// The adapter is set even when croplist is empty, which leaves an empty
						// list.
						TansAdapter55 cropAdapter = new TansAdapter55(
								voucherActivity.this, croplist);
						lvoffer.setAdapter(cropAdapter);
						cropAdapter.notifyDataSetChanged();

					}
				}
			};

			// Runs off the main thread. Any exception from the request becomes empty text, so the
			// handler still runs and dismisses the dialog.
			public void run() {
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					grptext = CustomHttpClient
							.executeHttpGet(URL);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					msg.setData(b);
				} catch (Exception e) {
					grptext = "";
					e.printStackTrace();
					Bundle b = new Bundle();
					b.putString("text", grptext);
					msg.setData(b);
				}
				grpmessageHandler2.sendMessage(msg);

			}
		}.start();
		// Leaves the voucher screen and returns to HomeScreenActivity with the back slide
		// animation, the same as onBackPressed.
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				voucherActivity.this.finish();
				Intent i = new Intent(voucherActivity.this,
						HomeScreenActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});
		// Unlike the back image, this button goes to voucherListActivity.
		Btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				voucherActivity.this.finish();
				Intent i = new Intent(voucherActivity.this,
						voucherListActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});

	}

	/**
	 * Shows one row per amount in amntlist inside the amounts dialog. vonm is the tapped service's
	 * name: it is shown in the booking form and sent as ServiceName in the purchase request.
	 */
	public class TansAdapter556 extends BaseAdapter {
		private Context context;
		private List<voucherAmntBean> translst11;
		private LayoutInflater inflater;
		private String vonm;

		public TansAdapter556(Context context, List<voucherAmntBean> translst11,
				String vonm) {
			this.context = context;
			this.vonm = vonm;

			this.translst11 = translst11;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Override the below method getCount() which returns the number of rows
		// needed in your custom ListView
		@Override
		public int getCount() {
			return this.translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the bean. Row binding reads beans straight from
			// translst11.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This is our List View Row Object
			final ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.voucheramount, parent,
						false);

				// Create a new ViewHolder that will hold the reference of our
				// group row layout contents
				viewHolder = new ViewHolder();

				viewHolder.linlayfeedbacdfk = (LinearLayout) convertView
						.findViewById(R.id.linlayfeedbacdfk);
				viewHolder.txturlbonri = (TextView) convertView
						.findViewById(R.id.txturlbonri);

				viewHolder.txturlbonrix1 = (TextView) convertView
						.findViewById(R.id.txturlbonrix1);

				// For optimization finally we will set our Viewholder object
				// to convertView(row). So that next time we can reuse.
				convertView.setTag(viewHolder);

			} else {
				// From next time onwards, we will come here and get exisiting
				// convertView for scrolling purposes, and need not to recreate
				// it.
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Get the individual amount value
			final voucherAmntBean fbb = translst11
					.get(position);

			viewHolder.txturlbonri.setText("Original Rs. "+fbb.getvMRPAmount());
			viewHolder.txturlbonrix1.setText("Booking Rs. "+fbb.getvAmount());
			// The listener is set again on every bind, so a recycled row always acts on the bean
			// at its current position.
			viewHolder.linlayfeedbacdfk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// getvIdd holds the parent service id that was copied onto each amount row.
					// The amount sent is the booking amount with its decimal part already dropped.
					final String vid1 = fbb.getvIdd().trim();
					final String vnm1 = fbb.getvAmount().trim();

					// This is a full-screen, untitled dialog with the background dimmed.
					// requestWindowFeature must be called before setContentView, or the platform
					// throws.
					final Dialog Viewdialog1123 = new Dialog(context);
					Viewdialog1123.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND,
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					Viewdialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

					LayoutInflater inflater1 = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View layout = inflater1.inflate(R.layout.voucherbook,
							null);
					Viewdialog1123.setContentView(layout);
					Viewdialog1123.getWindow()
							.setLayout(
									WindowManager.LayoutParams.FILL_PARENT,
									WindowManager.LayoutParams.FILL_PARENT);
					Viewdialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					Viewdialog1123.show();
					final TextView textbankdet = (TextView) layout
							.findViewById(R.id.textbankdet);
					final EditText dmtedtamnt = (EditText) layout
							.findViewById(R.id.dmtedtamnt);
					final EditText dmtedtifsc = (EditText) layout
							.findViewById(R.id.dmtedtifsc);
					final EditText dmtedtemail = (EditText) layout
							.findViewById(R.id.dmtedtemail);
					final EditText dmtedtloc = (EditText) layout
							.findViewById(R.id.dmtedtloc);
					Button dmtbtntfrproceed = (Button) layout
							.findViewById(R.id.dmtbtntfrproceed);
					Button dmtbtntfrcancel1 = (Button) layout
							.findViewById(R.id.dmtbtntfrcancel);
					// Shows the service name and the amount on two lines, e.g. a service name
					// followed by "\nAmount : Rs. 500".
					textbankdet
							.setText(vonm + "\nAmount : Rs. " + vnm1);

					dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The four fields are read in order as customer mobile, customer name,
							// email and location. The URL below sends them as CustMobileNo, name,
							// Email and location.
							final String cmob = dmtedtamnt.getText().toString()
									.trim();
							final String cname = dmtedtifsc.getText().toString()
									.trim();
							final String eml = dmtedtemail.getText().toString()
									.trim();
							final String loc = dmtedtloc.getText().toString()
									.trim();

							// Only the length is checked: at least 10 characters are needed, so
							// "98765" is rejected and any 10-character text passes.
							if (cmob.length() <= 9) {
								Toast.makeText(voucherActivity.this,
										"Invalid Customer Mobile Number.",
										Toast.LENGTH_LONG).show();
								return;
							}
							if (cname.length() <= 0) {
								Toast.makeText(voucherActivity.this,
										"Invalid Customer Name.",
										Toast.LENGTH_LONG).show();
								return;
							}
							// Any non-empty text that contains "@" is accepted.
							if (eml.length() <= 0 || !eml.contains("@")) {

								Toast.makeText(voucherActivity.this,
										"Invalid Email-ID.",
										Toast.LENGTH_LONG).show();

								return;
							}
							if (loc.length() <= 0) {

								Toast.makeText(voucherActivity.this,
										"Invalid Location.",
										Toast.LENGTH_LONG).show();

								return;
							}
							// The form closes only after every check passes. On any failed check
							// it stays open and shows a toast.
							Viewdialog1123.dismiss();

							// MobileNo, PinNo, ApiAuthKey, ServiceName, ServiceId,
							// CustMobileNo, Amont, Email, name, location
							String vmnolst = "https://recharge-service.example/Recharge/ShoppingVoucher.asmx/PurchaseShopping?MobileNo="
									+ "<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&ServiceName=<optr>&ServiceId=<sid>&CustMobileNo=<cmob>&Amont=<amnt>&Email=<eml>&name=<cname>&location=<loc>";

							// Every value typed or chosen by the user goes through URLEncoder
							// before it is substituted. The encoded forms of < and > are %3C and
							// %3E, so encoded input cannot hold another placeholder.
							String URL = vmnolst
									.replaceAll(
											"<mobile_number>",
											URLEncoder.encode(
													AppUtils.RECHARGE_REQUEST_MOBILENO))
									.replaceAll(
											"<pin>",
											URLEncoder
													.encode(AppUtils.RECHARGE_REQUEST_PIN))
									.replaceAll("<optr>",
											URLEncoder.encode(vonm))
									.replaceAll("<sid>",
											URLEncoder.encode(vid1))
									.replaceAll("<cmob>",
											URLEncoder.encode(cmob))
									.replaceAll("<amnt>",
											URLEncoder.encode(vnm1))
									.replaceAll("<cname>",
											URLEncoder.encode(cname))
									.replaceAll("<eml>",
											URLEncoder.encode(eml))
									.replaceAll("<loc>",
											URLEncoder.encode(loc))
									.replaceAll("<imei>",
											AppUtils.getiIMEI(voucherActivity.this));

							PreferenceManager
									.getDefaultSharedPreferences(voucherActivity.this);

							final ProgressDialog dialog2 = ProgressDialog
									.show(voucherActivity.this,
											"Getting Amount !!!",
											"Please Wait...");
							new Thread() {
								private String grptext = "";
								// The handler is created on the main thread inside the click
								// callback, so it posts to the main looper, as in onCreate.
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 2) {
											grptext = msg.getData()
													.getString("text").trim();

											amntlist.clear();
											dialog2.dismiss();
											if (grptext != null) {
												try {
													if (!grptext.equals("")) {
														grptext = "["
																+ grptext + "]";
														JSONArray rwCrop = new JSONArray(
																grptext);

														for (int ii = 0; ii < rwCrop
																.length(); ii++) {

															JSONObject a1 = (JSONObject) rwCrop
																	.get(ii);

															// Each Message value from the server is shown as a
															// toast. This is the only feedback the user gets
															// about the purchase outcome.
															String msgtxt=a1.getString("Message");
															Toast.makeText(voucherActivity.this, ""+msgtxt, Toast.LENGTH_LONG).show();
														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											
											// The screen closes and returns home whatever the
											// response was, including empty text after a failed
											// request.
											voucherActivity.this.finish();
											Intent i = new Intent(voucherActivity.this,
													HomeScreenActivity.class);
											startActivity(i);
											overridePendingTransition(R.anim.backslide_in_left,
													R.anim.backslide_out_left);

										}
									}
								};

								// Same pattern as in onCreate: any exception sends empty text, so
								// the progress dialog is always dismissed.
								public void run() {
									Message msg = Message.obtain();
									msg.what = 2;
									try {
										grptext = CustomHttpClient
												.executeHttpGet(URL);
										Bundle b = new Bundle();
										b.putString("text", grptext);
										msg.setData(b);
									} catch (Exception e) {
										grptext = "";
										e.printStackTrace();
										Bundle b = new Bundle();
										b.putString("text", grptext);
										msg.setData(b);
									}
									grpmessageHandler2.sendMessage(msg);

								}
							}.start();
							
						}
					});

					dmtbtntfrcancel1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Viewdialog1123.dismiss();

						}
					});

				}
			});

			return convertView;
		}

		/**
		 * Caches the row's views on the row's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			public LinearLayout linlayfeedbacdfk;
			public TextView txturlbonri;
			public TextView txturlbonrix1;
		}
	}

	/**
	 * Lists the voucher services by name. Tapping a name requests that service's amounts and opens
	 * them in a dialog backed by TansAdapter556.
	 */
	public class TansAdapter55 extends BaseAdapter {
		private Context context;
		private List<voucherBean> translst11;
		private LayoutInflater inflater;

		public TansAdapter55(Context context, List<voucherBean> translst11) {
			this.context = context;
			this.translst11 = translst11;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Override the below method getCount() which returns the number of rows
		// needed in your custom ListView
		@Override
		public int getCount() {
			return this.translst11.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// This is our List View Row Object
			final ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent,
						false);

				// Create a new ViewHolder that will hold the reference of our
				// group row layout contents
				viewHolder = new ViewHolder();

				viewHolder.spinnerTargetttl = (TextView) convertView
						.findViewById(R.id.spinnerTargetttl);

				// For optimization finally we will set our Viewholder object
				// to convertView(row). So that next time we can reuse.
				convertView.setTag(viewHolder);

			} else {
				// From next time onwards, we will come here and get exisiting
				// convertView for scrolling purposes, and need not to recreate
				// it.
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Get the individual voucher value
			final voucherBean fbb = translst11.get(position);

			viewHolder.spinnerTargetttl.setText(fbb.getvItemName());
			// The click is bound to the text view, not the whole row, so only taps on the text
			// start the amount request.
			viewHolder.spinnerTargetttl
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Both values are trimmed before use. vid is sent as ServiceId and
							// also copied onto every amount row for the later purchase request.
							// vnm is sent as ServiceName.
							final String vid = fbb.getvId().trim();
							final String vnm = fbb.getvItemName().trim();

							// MobileNo, PinNo, ApiAuthKey, ServiceName, ServiceId
							String vmnolst = "https://recharge-service.example/Recharge/ShoppingVoucher.asmx/GetVoucherAmount?MobileNo="
									+ "<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&ServiceName=<optr>&ServiceId=<sid>";

							String URL = vmnolst
									.replaceAll(
											"<mobile_number>",
											URLEncoder.encode(
													AppUtils.RECHARGE_REQUEST_MOBILENO))
									.replaceAll(
											"<pin>",
											URLEncoder
													.encode(AppUtils.RECHARGE_REQUEST_PIN))
									.replaceAll("<optr>",
											URLEncoder.encode(vnm))
									.replaceAll("<sid>",
											URLEncoder.encode(vid))
									.replaceAll("<imei>",
											AppUtils.getiIMEI(voucherActivity.this));

							PreferenceManager
									.getDefaultSharedPreferences(voucherActivity.this);

							final ProgressDialog dialog2 = ProgressDialog
									.show(voucherActivity.this,
											"Getting Amount !!!",
											"Please Wait...");
							new Thread() {
								private String grptext = "";
								// Built on the main thread during the click, so handleMessage runs
								// on the UI thread.
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 2) {
											grptext = msg.getData()
													.getString("text").trim();

											// Cleared before parsing, so amounts from a previously
											// tapped service never mix with the new ones.
											amntlist.clear();
											dialog2.dismiss();
											if (grptext != null) {
												try {
													if (!grptext.equals("")) {
														grptext = "["
																+ grptext + "]";
														String txt = "";
														JSONArray rwCrop = new JSONArray(
																grptext);

														for (int ii = 0; ii < rwCrop
																.length(); ii++) {

															JSONObject a1 = (JSONObject) rwCrop
																	.get(ii);
															txt = a1.getString(
																	"Data");

															JSONArray rwCrop11 = new JSONArray(
																	txt);
															for (int i = 0; i < rwCrop11
																	.length(); i++) {

																JSONObject c = (JSONObject) rwCrop11
																		.get(i);

																voucherAmntBean cropbb = new voucherAmntBean();

																// Both keys are required on every element. A missing
																// one throws, and parsing stops, keeping the rows
																// already added.
																String amount = c
																		.getString(
																				"Amount");
																String mrpamount = c
																		.getString(
																				"MRPAmount");

																// Drop the decimal part of the amounts
																if (amount
																		.contains(".")) {
																	// The cut is made at the last dot and nothing is
																	// rounded, e.g. "499.00" becomes "499" and "499.99"
																	// also becomes "499".
																	amount = amount
																			.substring(
																					0,
																					amount.lastIndexOf("."))
																			.trim();
																}
																if (mrpamount
																		.contains(".")) {
																	mrpamount = mrpamount
																			.substring(
																					0,
																					mrpamount.lastIndexOf("."))
																			.trim();
																}

																// Every amount row carries the id of the service
																// that was tapped, not an id taken from the
																// response.
																cropbb.setvIdd(vid);
																cropbb.setvAmount(amount);

																cropbb.setvMRPAmount(mrpamount);

																amntlist.add(cropbb);

															}

														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// A failed request, an empty response, a parse error
											// before any row, and an empty Data array all lead to
											// the info dialog instead.
											if (amntlist.size() > 0) {

												// context here is the adapter's context, which is
												// this activity.
												final Dialog Viewdialog123 = new Dialog(
														context);
												Viewdialog123
														.getWindow()
														.setFlags(
																WindowManager.LayoutParams.FLAG_DIM_BEHIND,
																WindowManager.LayoutParams.FLAG_DIM_BEHIND);
												Viewdialog123
														.requestWindowFeature(Window.FEATURE_NO_TITLE);

												LayoutInflater inflater1 = (LayoutInflater) context
														.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

												View layout = inflater1
														.inflate(R.layout.voucheramnt,
																null);
												Viewdialog123
														.setContentView(layout);
												Viewdialog123
														.getWindow()
														.setLayout(
																WindowManager.LayoutParams.FILL_PARENT,
																WindowManager.LayoutParams.FILL_PARENT);
												Viewdialog123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
												Viewdialog123.show();

												TextView txtHeaderitem = (TextView) layout
														.findViewById(R.id.txtHeaderitem);
												ListView lvofferrt = (ListView) layout
														.findViewById(R.id.lvofferrt);

												txtHeaderitem.setText(vnm);

												// The adapter gets the shared amntlist, so a later
												// amount request that clears the list also changes
												// this adapter's data.
												TansAdapter556 cropAdapter = new TansAdapter556(
														voucherActivity.this, amntlist,
														vnm);
												lvofferrt
														.setAdapter(cropAdapter);
												cropAdapter
														.notifyDataSetChanged();
											} else {

												getInfoDialog("Yet Amount not set for this voucher. Please contact to Admin.");

											}

										}
									}
								};

								// Sends empty text on any exception, so the progress dialog is
								// dismissed and the "amount not set" info dialog is shown.
								public void run() {
									Message msg = Message.obtain();
									msg.what = 2;
									try {
										grptext = CustomHttpClient
												.executeHttpGet(URL);
										Bundle b = new Bundle();
										b.putString("text", grptext);
										msg.setData(b);
									} catch (Exception e) {
										grptext = "";
										e.printStackTrace();
										Bundle b = new Bundle();
										b.putString("text", grptext);
										msg.setData(b);
									}
									grpmessageHandler2.sendMessage(msg);

								}
							}.start();

						}
					});

			return convertView;
		}

		public class ViewHolder {
			public TextView spinnerTargetttl;
		}
	}

	/**
	 * Shows strMessage in a titled "Info" dialog that the back key and outside taps cannot close.
	 * Only the OK and cancel buttons close it, and both simply dismiss it.
	 */
	private void getInfoDialog(final String strMessage) {
		final Dialog dialog12 = new Dialog(this);
		dialog12.getWindow();
		dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog12.setContentView(R.layout.customdialog);
		dialog12.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		TextView textViewtitle21 = (TextView) dialog12
				.findViewById(R.id.textViewtitle1);
		textViewtitle21.setText("Info");
		TextView textViewmsg1 = (TextView) dialog12.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(strMessage);
		// ScrollingMovementMethod lets a long message scroll inside its text view.
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		dialog12.setCancelable(false);

		Button dialogButtonOK = (Button) dialog12.findViewById(R.id.BTN_OK1);
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog12.dismiss();

			}
		});
		Button dialogButtonOK1 = (Button) dialog12
				.findViewById(R.id.BTN_CANCEL1);
		dialogButtonOK1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog12.dismiss();

			}
		});
		dialog12.show();

	}

	/**
	 * Instead of going back to the previous screen, back finishes this one and opens
	 * HomeScreenActivity with the same slide animation as the back image.
	 */
	@Override
	public void onBackPressed() {
		voucherActivity.this.finish();
		Intent i = new Intent(voucherActivity.this, HomeScreenActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
	}

}
