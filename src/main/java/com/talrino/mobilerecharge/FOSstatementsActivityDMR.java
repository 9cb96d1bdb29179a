/*
 * Lets a user pick a start and an end date, posts them with stored credentials to a remote
 * statement command, and lists the returned entries. The submit click reads the two date fields,
 * builds the form parameters and starts a worker thread for the HTTP post. The reply goes back as
 * message code 2 to a Handler, which parses a JSON array into model objects held in the shared
 * fos_stmt list and binds that list to the ListView. Two date-picker listeners keep the
 * pYear/pMonth/pDay and pYear1/pMonth1/pDay1 fields and the two EditTexts in step, and
 * onCreateDialog reads those fields to seed the pickers.
 */
package com.talrino.mobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FOSstatementsActivityDMR extends Activity {

	private TextView txtHeader;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;
	private ListView lazyList;
	/**
	 * Picker state for the start date (unsuffixed) and the end date (suffix 1); months are 0-based
	 * as in Calendar, so January is 0.
	 */
	private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;
	private LazyAdapterFosStatementsGridView adapter;
	/**
	 * One list is reused across submits: the reply handler clears it before parsing, and each new
	 * adapter wraps this same instance.
	 */
	private LinkedList<ModelClassFOSstatements> fos_stmt = new LinkedList<ModelClassFOSstatements>();
	private HorizontalScrollView hrzscrollfunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fosstatements);
		// The thread policy is relaxed on every release after Gingerbread; the network call itself
		// still runs on the worker thread started below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		lazyList = (ListView) findViewById(R.id.lazyList);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		hrzscrollfunction = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		txtHeader.setText("FOS Statements (DMR)");

		// Get current date by calender
		final Calendar c = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+5:30"));
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);

		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DAY_OF_MONTH);

		// Calendar Click

		edtStartDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 FOSstatementsActivityDMR.this.showDialog(1);
			}
		});

		// Calendar Click
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(2);
			}
		});

		// Both fields start with today's date in yyyy-MM-dd, the same shape the picker listeners
		// write.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		String date = dateFormat.format(cal.getTime());
		System.out.println("start DTTTTT" + date);
		edtStartDT.setText("" + date);
		edtEndDT.setText("" + date);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s_data = edtStartDT.getText().toString().trim();
				String e_data = edtEndDT.getText().toString().trim();
				// Only checks that the field has two or more characters; the date text is sent to
				// the server without being parsed here.
				if (s_data.length() <= 1) {
					Toast.makeText(FOSstatementsActivityDMR.this,
							"Invalid Start Date", Toast.LENGTH_LONG).show();
				} else if (e_data.length() <= 1) {
					Toast.makeText(FOSstatementsActivityDMR.this,
							"Invalid End Date", Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences myPrefs = PreferenceManager
							.getDefaultSharedPreferences(FOSstatementsActivityDMR.this);
					// The stored username and pin are copied into static AppUtils fields before
					// use, so other code reading those statics sees the values from this submit.
					AppUtils.RECHARGE_REQUEST_MOBILENO = myPrefs.getString(
							"username", "");
					AppUtils.RECHARGE_REQUEST_PIN = myPrefs.getString("pin", "");
					// Form parameters for the post; Cmd selects the statement command and
					// StartDate/EndDate carry the field text unchanged.
					final List<NameValuePair> ghg = new ArrayList<NameValuePair>();
					ghg.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
					ghg.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
					ghg.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(FOSstatementsActivityDMR.this)));
					ghg.add(new BasicNameValuePair("StartDate", s_data));
					ghg.add(new BasicNameValuePair("EndDate", e_data));
					ghg.add(new BasicNameValuePair("Cmd", "FosStatement"));
					ghg.add(new BasicNameValuePair("source", "ANDROID"));

					// The dialog is dismissed only in the handler branch for message code 2, which
					// run() always sends.
					final ProgressDialog progressDialog = ProgressDialog.show(
							FOSstatementsActivityDMR.this,
							"Sending Request!!!", "Please Wait...");

					Thread grpmessageThread2 = new Thread() {

						// The Handler is a field initializer of the anonymous Thread, so it is
						// built while the Thread object is constructed inside onClick on the UI
						// thread, binding it to the main looper; handleMessage therefore runs on
						// the UI thread and may touch views.
						@SuppressLint("HandlerLeak")
						Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(
									Message grpmsg2) {
								super.handleMessage(grpmsg2);
									if (grpmsg2.what == 2) {
										progressDialog.dismiss();
										Bundle grpbundle2 = grpmsg2.getData();
										String st_balancetxt2 = grpbundle2
												.getString("text").trim();

										// Clearing first means a failed or empty reply leaves the
										// list empty rather than showing the previous range's
										// entries.
										fos_stmt.clear();
										boolean failed = false;

										try 
										{
											// When the post fails, run() sends the text "Error",
											// which is not a JSON array, so this throws and the
											// outer catch sets failed.
											JSONArray arr = new JSONArray(
													st_balancetxt2);
											
											System.out.println("length is: "+arr.length());
											// Each field below has its own try so a missing or
											// mistyped key falls back to 0 or an empty string
											// without dropping the row.
											for (int i = 0; i < arr.length(); i++)
											{
												try
												{
													JSONObject jsonObj = arr.getJSONObject(i);
													System.out.println("location at: "+i);
													ModelClassFOSstatements fojb = new ModelClassFOSstatements();
													
													try
													{
														fojb.setId(jsonObj.getInt("Id"));
													}catch(Exception e)	{	fojb.setId(0);	}
													try
													{
														// For a value like "(1000+0000)", the substring
														// between the last '(' and the last '+' is "1000",
														// read as epoch milliseconds; with no '+' the index
														// is -1, substring throws and the date becomes an
														// empty string.
														String string = jsonObj.getString("CreateDate");
														
														// epoch millis sit between the last '(' and the last '+'
														Long createDate = Long.valueOf(string.substring((string.lastIndexOf("(")+1),string.lastIndexOf("+")));
														
														Date currentTime = new Date(createDate);
														
														Calendar cal = new GregorianCalendar();
														
														// Formats in the device's default zone, since
														// neither the calendar nor the formatter is given a
														// time zone.
														SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
														
														sdf.setCalendar(cal);
														cal.setTime(currentTime);
														
														System.out.println(sdf.format(currentTime));
														fojb.setCreateDate(""+ sdf.format(currentTime));
													}catch(Exception e)	{	fojb.setCreateDate("");	}
													try
													{
														fojb.setRemark(jsonObj
																.getString("Remark"));
													}catch(Exception e)	{	fojb.setRemark("");	}
													try
													{
														fojb.setType(jsonObj
																.getString("Type"));
													}catch(Exception e)	{	fojb.setType("");	}
													try
													{
														fojb.setPaymentTypeId(jsonObj
																.getInt("PaymentTypeId"));
													}catch(Exception e)	{ fojb.setPaymentTypeId(0);	}
													try
													{
														fojb.setPaymentType(jsonObj
																.getString("PaymentType"));
													}catch(Exception e)	{	fojb.setPaymentType("");	}
													try
													{
														fojb.setAmount(jsonObj
																.getDouble("Amount"));
													}catch(Exception e)	{	fojb.setAmount(0);	}
													try
													{
														fojb.setUserAmount(jsonObj
																.getDouble("UserAmount"));
													}catch(Exception e)	{	fojb.setUserAmount(0);	}
													try
													{
														fojb.setUserName(jsonObj
																.getString("UserName"));
													}catch(Exception e)	{	fojb.setUserName("");	}
													try
													{
														fojb.setTransactionType(jsonObj
																.getInt("TransactionType"));
													}catch(Exception e)	{	fojb.setTransactionType(0);	}
													try
													{
														fojb.setRechargeId(jsonObj
																.getInt("RechargeId"));
													}catch(Exception e)	{	fojb.setRechargeId(0);	}
													try
													{
														fojb.setPayTrfId(jsonObj
																.getInt("PayTrfId"));
													}catch(Exception e)	{	fojb.setPayTrfId(0);	}
													try
													{
														fojb.setRechargeInfo(jsonObj
																.getString("RechargeInfo"));
													}catch(Exception e)	{
														fojb.setRechargeInfo("");	
													}
													try
													{
														fojb.setPayTransferInfo(jsonObj
																.getString("PayTransferInfo"));
													}catch(Exception e)	{	fojb.setPayTransferInfo("");	}
													try
													{
														fojb.setMobileNo(jsonObj
																.getString("MobileNo"));
													}catch(Exception e)	{	fojb.setMobileNo("");	}
													try
													{
														fojb.setPOSName(jsonObj
																.getString("POSName"));
													}catch(Exception e)	{	fojb.setPOSName("");	}
													try
													{
														fojb.setOpeningBal(jsonObj
																.getDouble("OpeningBal"));
													}catch(Exception e)	{	fojb.setOpeningBal(0);	}
													try
													{
														fojb.setDifference(jsonObj
																.getDouble("difference"));
													}catch(Exception e)	{	fojb.setDifference(0);	}
													fos_stmt.add(fojb);
												}catch(Exception e)	{e.printStackTrace(); break; }
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
											failed = true;
										}

										// A new adapter is set even on failure, so the list view
										// always reflects the (possibly empty) list.
										adapter = new LazyAdapterFosStatementsGridView(
												FOSstatementsActivityDMR.this,
												fos_stmt);
										lazyList.setAdapter(adapter);
										adapter.notifyDataSetChanged();

										// A parse failure takes priority; the no-data message
										// appears only when the array parsed but yielded no rows.
										if (failed) {
											Toast.makeText(
													FOSstatementsActivityDMR.this,
													"Unable to load statement, please try again..!",
													Toast.LENGTH_LONG).show();
										} else if (fos_stmt.size() <= 0) {
											Toast.makeText(
													FOSstatementsActivityDMR.this,
													"No Data Found between Selected Dates..!",
													Toast.LENGTH_LONG).show();
										}

									}
							}
						};

						public void run() {

							// Code 2 is the only value handleMessage acts on, and it is set before
							// the post so the handler gets it on success and on failure.
							Message tmsg = Message
									.obtain();
							tmsg.what = 2;

							try {
								String Line = CustomHttpClient
										.executeHttpPost("https://recharge-api.example/ReCharge/APIAndroid.aspx", ghg);

								System.out.println("Line===>" + Line);

								Bundle tbun = new Bundle();
								tbun.putString("text", Line);
								tmsg.setData(tbun);
							} catch (Exception e) {
								Bundle tbun = new Bundle();
								tbun.putString("text", "Error");
								tmsg.setData(tbun);
								e.printStackTrace();
							}
							// Sent in every path, so the progress dialog is always dismissed once
							// the post returns or throws.
							grpmessageHandler2.sendMessage(tmsg);
						}
					};
					grpmessageThread2.start();
				}

			}
		});
	}

	/**
	 * The pickers are created through showDialog, which builds each id once and then reuses that
	 * dialog, so the default date is read from the fields only on first display.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			System.out.println("=========case dialog start date-------");
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);
		case 2:
			System.out.println("=========case dialog end date-------");
			return new DatePickerDialog(this, pDateSetListener1, pYear1, pMonth1,
					pDay1);
		}
		// Any id other than 1 or 2 yields no dialog.
		return null;
	}

	/**
	 * Start-date listener: stores the chosen date in the unsuffixed fields and writes it to
	 * edtStartDT as yyyy-MM-dd.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();

			String mt = "";
			String dt = "";
			// Zero-pads month and day; monthOfYear 2 and dayOfMonth 5 become "03" and "05", the +1
			// turning the 0-based month into 1-12.
			if ((pMonth + 1) < 10) {
				mt = "0";
			}
			if (pDay < 10) {
				dt = "0";
			}

			final String ds = new StringBuilder()
					.append(pYear)
					.append("-")
					.append(mt + (pMonth + 1))
					.append("-")
					.append(dt + pDay).toString();
			edtStartDT.setText(""+ds);
			System.out.println("Start Date Picker=="+ds);
		}

		// Builds the same padded yyyy-MM-dd text as onDateSet from the unsuffixed fields and
		// writes it to edtStartDT.
		private void updateDisplay() {

			String mt = "";
			String dt = "";
			if ((pMonth + 1) < 10) {
				mt = "0";
			}
			if (pDay < 10) {
				dt = "0";
			}

			final String ds = new StringBuilder()
					.append(pYear)
					.append("-")
					.append(mt + (pMonth + 1))
					.append("-")
					.append(dt + pDay).toString();

			edtStartDT.setText(ds);
			System.out.println("Start Date Picker==Update==="+ds);

		}
	};
	
	/**
	 * End-date listener: the same logic as the start listener, but on the suffix-1 fields and
	 * edtEndDT.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();

			String mt = "";
			String dt = "";
			// Same padding as the start picker, e.g. monthOfYear 10 and dayOfMonth 9 give "11" and
			// "09".
			if ((pMonth1 + 1) < 10) {
				mt = "0";
			}
			if (pDay1 < 10) {
				dt = "0";
			}

			final String ds = new StringBuilder()
			.append(pYear1)
			.append("-")
			.append(mt + (pMonth1 + 1))
			.append("-")
			.append(dt + pDay1).toString();
			
			edtEndDT.setText(""+ds);
			System.out.println("End Date Picker=="+ds);
		}
		// Builds the padded end date from the suffix-1 fields and writes it to edtEndDT.
		private void updateDisplay1() {

			String mt = "";
			String dt = "";
			if ((pMonth1 + 1) < 10) {
				mt = "0";
			}
			if (pDay1 < 10) {
				dt = "0";
			}

			final String ds = new StringBuilder()
			.append(pYear1)
			.append("-")
			.append(mt + (pMonth1 + 1))
			.append("-")
			.append(dt + pDay1).toString();

			edtEndDT.setText(ds);
			System.out.println("End Date Picker==Update==="+ds);

		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes this screen and opens FOSScreenActivity explicitly, instead of relying on
		// the back stack.
		case KeyEvent.KEYCODE_BACK:
			finish();
			Intent intent = new Intent(FOSstatementsActivityDMR.this,
					FOSScreenActivity.class);
			startActivity(intent);
			return true;
		// Home sends the whole task to the background instead of finishing the activity.
		case KeyEvent.KEYCODE_HOME:
			this.moveTaskToBack(true);
			return true;
		}

		// All other keys keep the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

}
