/*
 * Shows a commission report for one chosen date. Tapping the date field opens a picker that
 * rewrites the field. Submit builds a GET URL from stored credentials, a device identifier and
 * that date, then fetches it on a worker thread behind a progress dialog. The worker stores the
 * raw response and a failure flag, then posts a message. Its handler runs on the main thread,
 * dismisses the dialog, parses the JSON into rows and three totals, and installs a fresh list
 * adapter. The back arrow and system Back both finish and open ReportsActivity.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommRechargeReportsActivity extends Activity {
	private EditText edtStartDT;
	private int mYear, mMonth, mDay;
	/**
	 * Zero-padded day labels indexed by day minus one, so day 7 maps to "07".
	 */
	String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", };
	/**
	 * Indexed directly by Calendar's zero-based month, so month 0 gives "01" and month 11 gives
	 * "12".
	 */
	String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12" };

	/**
	 * Keeps the picked date in the shared fields so the next picker opens on it. It also writes
	 * the date as MM-dd-yyyy; for example, month 2 and day 5 become "03-05-" followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			mYear = year;
			mMonth = month;
			mDay = day;
			if (edtStartDT != null)
				edtStartDT.setText(arrMonth[mMonth] + "-" + arrDay[mDay - 1]
						+ "-" + mYear);

		}
	}; 
	/**
	 * Total labels for recharge, commission and surcharge; they are reset to zero on creation and
	 * before each request.
	 */
	private TextView textttlrechamt,textttlcommamt,textttlsurchamt;
	private Button btnSubmit;
	private ImageView imageViewback;
	private ListView ListViewcrdr;
	private Context contfrgcrdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_commreport);
		contfrgcrdr = this;

		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		textttlrechamt = (TextView) findViewById(R.id.textttlrechamt);
		textttlcommamt = (TextView) findViewById(R.id.textttlcommamt);
		textttlsurchamt = (TextView) findViewById(R.id.textttlsurchamt);
		textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
		textttlcommamt.setText("Total Commission Amount : Rs.0.00");
		textttlsurchamt.setText("Total Surcharge Amount : Rs.0.00");
		// Seeds the field and the picker state with today's date, so the report can be submitted
		// without opening the picker.
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		edtStartDT.setText(arrMonth[mMonth] + "-" + arrDay[mDay - 1] + "-"
				+ mYear);
		edtStartDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				DatePickerDialog d = new DatePickerDialog(
						CommRechargeReportsActivity.this, datePickerListener,
						mYear, mMonth, mDay);
				d.show(); 
			}
		});
 
		// Copies the stored login into AppUtils static fields, which are read when the URL is
		// built; a missing key gives an empty string.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous totals first, so an invalid date or a failed request never
				// leaves old figures on screen.
				textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
				textttlcommamt.setText("Total Commission Amount : Rs.0.00");
				textttlsurchamt.setText("Total Surcharge Amount : Rs.0.00");
				String dt = edtStartDT.getText().toString().trim();
				// Only the length is checked. That matches the 10-character MM-dd-yyyy form the
				// picker produces, but the text is not parsed as a date.
				if (dt.length() != 10) {
					Toast.makeText(CommRechargeReportsActivity.this,
							"Invalid Date.", Toast.LENGTH_LONG).show();
					return;
				}

				String uri = new String(
						"https://api.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Date=<dt1>");

				// Each placeholder is replaced in turn; replaceAll treats the first argument as a
				// regular expression, and the angle-bracket tokens contain no special characters.
				String fnlurl = uri.replaceAll("<pin>",
						AppUtils.RECHARGE_REQUEST_PIN);
				fnlurl = fnlurl.replaceAll("<mob>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				fnlurl = fnlurl.replaceAll("<dt1>", dt);
				fnlurl = fnlurl.replaceAll("<imei>", AppUtils.getiIMEI(CommRechargeReportsActivity.this));  
				// Catches failures while building the dialog or starting the thread. Network
				// errors inside the thread are handled there through reqFailed.
				try {
					doRequest(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgcrdr, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(CommRechargeReportsActivity.this, ReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});
	}

	/**
	 * Builds a non-cancelable info dialog with a scrollable message, where OK and Cancel both just
	 * dismiss. The window styling is wrapped in a try so that a failure only loses the transparent
	 * background and animation.
	 */
	private void getInfoDialog22(String msg) {
		final Dialog dialog1 = new Dialog(contfrgcrdr);
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		try {
			dialog1.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView textViewtitle = (TextView) dialog1
				.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Info");
		TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(msg);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog1.setCancelable(false);
		Button BTN_OK = (Button) dialog1.findViewById(R.id.BTN_OK1);
		BTN_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		Button BTN_CANCEL = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		dialog1.show();
	}

	/**
	 * Shows a non-cancelable progress dialog and starts the fetch. The dialog is dismissed only by
	 * the handler once the worker's message arrives.
	 */
	private void doRequest(String fnlurl) throws Exception {
		final Dialog progessDialog = new Dialog(CommRechargeReportsActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater
				.from(CommRechargeReportsActivity.this);
		View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progessDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progessDialog.setContentView(dialogView);
		WindowManager.LayoutParams wmlp = progessDialog.getWindow()
				.getAttributes();
		// Offsets the dialog vertically by a quarter of the screen height, for example 480 px on a
		// 1920 px tall display.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = screenHeight / 4;
		progessDialog.getWindow().setAttributes(wmlp);
		progessDialog.setCancelable(false);
		progessDialog.show();
		new Thread() {
			// Written by the worker and read by the handler. Sending the message after the writes
			// makes them visible when handleMessage runs.
			String res = "";
			boolean reqFailed = false;

			// Created as a field initializer while the thread object is constructed inside the
			// click handler on the main thread, so the Handler binds to the main looper and may
			// touch views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					if (msg.what == 2) {
						progessDialog.dismiss();
 
						List<ModelClassCommsimple> list = new ArrayList<ModelClassCommsimple>();
						// An empty response covers both a failed request and an empty answer;
						// reqFailed chooses which message the dialog shows.
						if (res == null || res.equals("")) {
							double rechargeAmount = 0, commi = 0, surch = 0;

							getInfoDialog22(reqFailed ? "Error in sending request." : "Commission Report not available.");
							textttlrechamt
									.setText("Total Recharge Amount : Rs."
											+ rechargeAmount);
							textttlcommamt
									.setText("Total Commission Amount : Rs."
											+ commi);
							textttlsurchamt
									.setText("Total Surcharge Amount : Rs."
											+ surch);
						} else { 
							double rechargeAmount = 0, commi = 0, surch = 0;
							 
							try {
								// the response is a single object; wrap it so it parses as an array
								res = "[" + res + "]";
								JSONArray jArr = new JSONArray(res);
								String code = "", message = "", date = "";
								// Keeps the values from the last object; after the wrapping above
								// there is one object.
								for (int i = 0; i < jArr.length(); i++) {
									JSONObject jobj = jArr.getJSONObject(i);
									code = jobj.getString("Status").trim();
									message = jobj.getString("Message").trim();
									// Data is parsed again below as an array. getString returns
									// its text form whether it arrives as a string or a nested
									// array.
									date = jobj.getString("Data").trim();
								}
								// Status is compared case-insensitively to "True". Otherwise the
								// server message is toasted, and the list stays empty, which also
								// triggers the "not available" dialog further down.
								if (!code.equalsIgnoreCase("True")) {
									list.clear();
									Toast.makeText(
											CommRechargeReportsActivity.this,
											message + "", Toast.LENGTH_LONG).show();
								} else {
									list.clear();
									JSONArray jsonArray = new JSONArray(
											date);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jo = jsonArray
												.getJSONObject(i);
										ModelClassCommsimple mc = new ModelClassCommsimple();
										String operator_name_p = "", rec_type_p = "", commission_p = "", surcharge_p = "";

										// Each field is read separately, so a missing key only
										// defaults that field: "0" for the amounts and an empty
										// string for the service name.
										try {
											rec_type_p = jo.getString("RechargeAmount")
													.trim();

										} catch (Exception e) {
											rec_type_p = "0";
											e.printStackTrace();
										}
										try {
											commission_p = jo.getString(
													"Commission").trim();

										} catch (Exception e) {
											commission_p = "0";
											e.printStackTrace();
										}
										try {
											surcharge_p = jo.getString(
													"SurCharge").trim();

										} catch (Exception e) {
											surcharge_p = "0";
											e.printStackTrace();
										}

										try {
											operator_name_p = jo
													.getString("ServiceName").trim();
										} catch (Exception e) {
											operator_name_p = "";
											e.printStackTrace();
										}

										mc.setServiceName(operator_name_p);
										mc.setRechargeType("");
										// The recharge amount is stored in the commission-type
										// slot, which the adapter displays under "Recharge
										// Amount".
										mc.setCommissionType(rec_type_p);
										mc.setCommission(commission_p);
										mc.setSurCharge(surcharge_p);

										list.add(mc);
										// Only values that parse as numbers are summed; a row with
										// an unparsable value is still listed. For example,
										// commissions "1.5" and "abc" give a total of 1.5.
										try {
											if (rec_type_p.length() > 0)
												rechargeAmount += Double
														.parseDouble(rec_type_p);
										} catch (Exception e) {
										}
										try {
											if (commission_p.length() > 0)
												commi += Double
														.parseDouble(commission_p);
										} catch (Exception e) {
										}
										try {
											if (surcharge_p.length() > 0)
												surch += Double
														.parseDouble(surcharge_p);
										} catch (Exception e) {
										}

									}
								}

							} catch (Exception e) {
								// Any structural parse error discards every row and resets all
								// totals, so partial results are never shown.
								e.printStackTrace();
								list.clear();
								rechargeAmount = 0;
								commi = 0;
								surch = 0;

							}

							if (list.size() <= 0) {
								getInfoDialog22("Commission Report not available.");
							}
							// The totals are concatenated as doubles, so 12.5 shows as "Rs.12.5"
							// and 100 as "Rs.100.0".
							textttlrechamt
									.setText("Total Recharge Amount : Rs."
											+ rechargeAmount);
							textttlcommamt
									.setText("Total Commission Amount : Rs."
											+ commi);
							textttlsurchamt
									.setText("Total Surcharge Amount : Rs."
											+ surch);

						}
						// A new adapter is installed on every response, including an empty one,
						// which clears rows from an earlier date.
						CommsimpleAdapter2 ca = new CommsimpleAdapter2(
								CommRechargeReportsActivity.this, list);
						ListViewcrdr.setAdapter(ca);
						ca.notifyDataSetChanged();
					}
				}
			};

			// Runs off the main thread; the network call must not block the UI.
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);
				} catch (Exception e) {
					e.printStackTrace();
					reqFailed = true;
				}
				// Sent whether the call succeeded or threw, so the progress dialog is always
				// dismissed.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Mirrors the back arrow: it closes this screen, restarts ReportsActivity and plays the
	 * reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(CommRechargeReportsActivity.this, ReportsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
	}

	/**
	 * Binds each report row to a layout showing the service logo, name, recharge amount,
	 * commission and surcharge. It reads rows straight from the list it was given.
	 */
	public class CommsimpleAdapter2 extends BaseAdapter {

		private Activity activity;
		private List<ModelClassCommsimple> items;
		private LayoutInflater inflater;

		public CommsimpleAdapter2(Activity activity, List<ModelClassCommsimple> items) {
			this.activity = activity;
			this.items = items;
			this.inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates only when no recycled row is passed in; otherwise it rebinds the recycled view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.activity_commsimple,
						null);
			ImageView imageoperator = (ImageView) convertView
					.findViewById(R.id.imageoperator);
			TextView txtoperatorname = (TextView) convertView
					.findViewById(R.id.txtoperatorname);
			TextView txtrechtype = (TextView) convertView
					.findViewById(R.id.txtrechtype);
			TextView txtcommi = (TextView) convertView
					.findViewById(R.id.txtcommi);
			TextView txtsurch = (TextView) convertView
					.findViewById(R.id.txtsurch);
			ModelClassCommsimple mc = items.get(position);
			// Never null here, because the activity sets an empty string when ServiceName is
			// missing.
			String operatorname = mc.getServiceName().toUpperCase();
			txtoperatorname.setText(""
					+ mc.getServiceName());

			// Picks the last provider whose upper-cased name occurs in the service name. Its index
			// selects the image from AppUtils.allProviderArrayImages, and no match shows the noop
			// image.
			int index = -1;
			for (int i = 0; i < AppUtils.allProviderArray.length; i++) {
				if (operatorname
						.contains(AppUtils.allProviderArray[i].toUpperCase()))
					index = i;
			}
			try {
				if (index != -1) {
					imageoperator
							.setImageResource(AppUtils.allProviderArrayImages[index]);
				} else {
					imageoperator.setImageResource(R.drawable.noop);
				}

			} catch (Exception e) {
				e.printStackTrace();
				imageoperator.setImageResource(R.drawable.noop);
			}

			txtrechtype.setText("Recharge Amount : "
					+ mc.getCommissionType());
			txtcommi.setText("Commission\n" + mc.getCommission());
			txtsurch.setText("Surcharge\n" + mc.getSurCharge());
			return convertView;
		}

		public int getCount() {
			return items.size();
		}

		/**
		 * Returns null, and getItemId returns 0. Rows are looked up only inside getView through
		 * items.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

	}
}
