package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener {
	private TextView edtpbappdate2;
	private int pDay2;
	private int pMonth2;
	private int pYear2;
	private ProgressDialog progressDialog13;

	private List<String> pbcitylist, pbtypelist, pbtimeslotlist, pbservicelist;
	private List<ModelClassPBservices> pbopservicelist;
	private Spinner spinpbcity, spinpbpostservice, spinpbtimeslot;
	private String[] arrDay2;
	private String[] arrMonth2;
	private DatePickerDialog.OnDateSetListener datePickerListener2;

	/**
	 * Opens the full-screen postpaid booking form and wires its lookups and submit. The list
	 * fields, arrDay2, arrMonth2 and progressDialog13 must be set before the call, because the
	 * lists are cleared and refilled here. The suppression covers FILL_PARENT, the one-argument
	 * URLEncoder.encode and the no-argument Handler constructor.
	 */
	@SuppressWarnings("deprecation")
	protected void postPaidBookMethodNew() {
		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// requestWindowFeature must come before setContentView; Android rejects it once content
		// has been added.
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView1 = li1.inflate(R.layout.postpaid_bookingnew, null);
		viewDialog112.setContentView(promptsView1);
		viewDialog112.getWindow().setLayout(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog112.show();

		// These spinners are kept in fields rather than locals so they stay reachable outside this
		// method. The other views are locals captured by the listeners.
		spinpbcity = (Spinner) promptsView1.findViewById(R.id.spinpbcity);
		final Spinner spinpbtype = (Spinner) promptsView1
				.findViewById(R.id.spinpbtype);
		final Spinner spinpbcurservice = (Spinner) promptsView1
				.findViewById(R.id.spinpbcurservice);
		spinpbpostservice = (Spinner) promptsView1
				.findViewById(R.id.spinpbpostservice);
		spinpbtimeslot = (Spinner) promptsView1
				.findViewById(R.id.spinpbtimeslot);
		final EditText edtpbextmob = (EditText) promptsView1
				.findViewById(R.id.edtpbextmob);
		final EditText edtpbname = (EditText) promptsView1
				.findViewById(R.id.edtpbname);
		final EditText edtpbmob = (EditText) promptsView1
				.findViewById(R.id.edtpbmob);
		final EditText edtpbaltmob = (EditText) promptsView1
				.findViewById(R.id.edtpbaltmob);
		final TextView edtpbamount = (TextView) promptsView1
				.findViewById(R.id.edtpbamount);
		final EditText edtpbaddress = (EditText) promptsView1
				.findViewById(R.id.edtpbaddress);
		final EditText edtpblandmark = (EditText) promptsView1
				.findViewById(R.id.edtpblandmark);
		final EditText edtpbpincode = (EditText) promptsView1
				.findViewById(R.id.edtpbpincode);
		final EditText edtpbremark = (EditText) promptsView1
				.findViewById(R.id.edtpbremark);
		edtpbappdate2 = (TextView) promptsView1.findViewById(R.id.edtpbappdate);
		Button btnpbsubmit = (Button) promptsView1
				.findViewById(R.id.btnpbsubmit);
		Button btnpbcancel = (Button) promptsView1
				.findViewById(R.id.btnpbcancel);
		final TableRow tableRowmnpout2 = (TableRow) promptsView1
				.findViewById(R.id.tableRowmnpout2);
		final TableRow tableRowmnpout1 = (TableRow) promptsView1
				.findViewById(R.id.tableRowmnpout1);

		edtpbamount.setText("");
		final Calendar cal = Calendar.getInstance();
		pYear2 = cal.get(Calendar.YEAR);
		pMonth2 = cal.get(Calendar.MONTH);
		pDay2 = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based and days 1-based, so 5 March picks arrMonth2[2] and
		// arrDay2[4]. The arrays need at least 12 and 31 entries, and the text reads
		// month/day/year.
		edtpbappdate2.setText(arrMonth2[pMonth2] + "/" + arrDay2[pDay2 - 1]
				+ "/" + pYear2);

		edtpbappdate2.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens at the date held in pYear2, pMonth2 and pDay2, which is today
				// on first open; datePickerListener2 receives the chosen date.
				new DatePickerDialog(BaseActivity.this, datePickerListener2, pYear2,
						pMonth2, pDay2).show();
			}
		});

		// Listeners read values back by spinner position, so entry order matters. Type position 2
		// must stay MNPPORTOUT, and position 0 stays "Select".
		pbtypelist.clear();
		pbtypelist.add("Select");
		pbtypelist.add("NONMNP");
		pbtypelist.add("MNPPORTOUT");
		CityAdapter adaappcat = new CityAdapter(this, R.layout.spinner,
				pbtypelist);
		spinpbtype.setAdapter(adaappcat);
		adaappcat.notifyDataSetChanged();

		pbservicelist.clear();
		pbservicelist.add("Select");
		pbservicelist.add("Vodafone");
		pbservicelist.add("Airtel");
		pbservicelist.add("Idea");
		pbservicelist.add("BSNL");
		pbservicelist.add("RelianceJio");
		pbservicelist.add("Reliance");
		pbservicelist.add("Telenor");
		pbservicelist.add("Aircel");
		pbservicelist.add("MTS");
		pbservicelist.add("MTNL");
		CityAdapter adaappser = new CityAdapter(this, R.layout.spinner,
				pbservicelist);
		spinpbcurservice.setAdapter(adaappser);
		adaappser.notifyDataSetChanged();

		DownloadCity task1 = new DownloadCity();
		// On Honeycomb and later, execute() runs tasks one at a time, so the pool executor is
		// named to let the city and time-slot downloads run side by side.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task1.execute();

		DownloadTimeSlot task4 = new DownloadTimeSlot();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task4.execute();

		spinpbtype
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (pbtypelist.size() > 0) {
							// Existing-number rows are only shown for the port-out type
							if ((arg2 == 0) || (arg2 == 1)) {
								tableRowmnpout1.setVisibility(View.GONE);
								tableRowmnpout2.setVisibility(View.GONE);
							} else {
								tableRowmnpout1.setVisibility(View.VISIBLE);
								tableRowmnpout2.setVisibility(View.VISIBLE);
							}

							// The service lookup waits until the city list holds more than one
							// entry. Position 0 of each spinner counts as no choice.
							if (pbcitylist.size() > 1) {

								if (arg2 == 0) {
									Toast.makeText(BaseActivity.this,
											"Select Proper Type",
											Toast.LENGTH_LONG).show();
								} else {
									final String styp = pbtypelist.get(arg2);

									int i = spinpbcity.getSelectedItemPosition();
									if (i == 0) {
										Toast.makeText(BaseActivity.this,
												"Select Proper City",
												Toast.LENGTH_LONG).show();
									} else {
										final String scty = pbcitylist.get(i);
										SharedPreferences sp = PreferenceManager
												.getDefaultSharedPreferences(BaseActivity.this);
										final String unm = sp.getString(
												"username", "");
										final String pwd = sp.getString("pin",
												"");
										final String imei = AppUtils
												.getiIMEI(BaseActivity.this);
										// Values are URL-encoded before substitution, so spaces or
										// & in a city name cannot split the query. The encoded
										// text also carries no $ or \ that replaceAll would read
										// in its replacement string.
										final String fnlurl1 = new String(
												"https://recharge.example/ReCharge/AndroidApi.asmx/GetAllPostPaidService?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>")
														.replaceAll(
																"<mobile_number>",
																URLEncoder
																		.encode(unm))
														.replaceAll(
																"<pin>",
																URLEncoder
																		.encode(pwd))
														.replaceAll(
																"<ct>",
																URLEncoder
																		.encode(scty))
														.replaceAll(
																"<typ>",
																URLEncoder
																		.encode(styp))
														.replaceAll("<imei>",
																imei);

										progressDialog13.show();

										Thread workerThread = new Thread() {
											String res = "";
											// Built as a field of the Thread subclass, this
											// Handler is created when the thread object is
											// constructed on the UI thread, so it binds to the
											// main looper and handleMessage runs there. Creating
											// it inside run() would fail, since the worker thread
											// has no looper.
											private Handler grpmessageHandler2 = new Handler() {
												@Override
												public void handleMessage(
														Message grpmsg2) {
													super.handleMessage(grpmsg2);
													if (grpmsg2.what == 2) {
														progressDialog13
																.dismiss();
														// The list is rebuilt on every reply with a "Select"
														// entry of id "0" at index 0, so spinner positions
														// match list indices and position 0 means nothing
														// chosen. A failed or empty reply leaves only that
														// entry.
														pbopservicelist.clear();
														ModelClassPBservices mct1 = new ModelClassPBservices();
														mct1.setId("0");
														mct1.setPostPaidServiceName("Select");
														pbopservicelist
																.add(mct1);
														if (res != null
																&& !res.equals("")) {
															String status = "";
															String message = "";
															String data = "";
															try {
																// Wrapping the body in brackets lets a single JSON
																// object parse as a one-element array. If the reply
																// is already an array, the loop keeps the last
																// element's Status, Message and Data.
																res = "[" + res
																		+ "]";
																JSONArray jsonArray = new JSONArray(
																		res);
																for (int i = 0; i < jsonArray
																		.length(); i++) {
																	JSONObject jsonObject = jsonArray
																			.getJSONObject(i);
																	status = jsonObject
																			.getString(
																					"Status")
																			.trim();
																	message = jsonObject
																			.getString(
																					"Message")
																			.trim();
																	data = jsonObject
																			.getString(
																					"Data")
																			.trim();
																}
															} catch (Exception e) {
																Toast.makeText(
																		BaseActivity.this,
																		e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
															}

															// Status is compared ignoring case, so "true" and
															// "TRUE" pass too. If parsing above failed, status
															// stays empty and the message branch runs.
															if (status
																	.equalsIgnoreCase("True")) {
																try {
																	// Data holds a second, string-encoded JSON array of
																	// services, so it is parsed again here.
																	JSONArray jsonArray = new JSONArray(
																			data);
																	for (int i = 0; i < jsonArray
																			.length(); i++) {
																		JSONObject jsonObject = jsonArray
																				.getJSONObject(i);
																		String bid = jsonObject
																				.getString(
																						"Id")
																				.trim();
																		String bnm = jsonObject
																				.getString(
																						"PostPaidServiceName")
																				.trim();
																		ModelClassPBservices mct = new ModelClassPBservices();
																		mct.setId(bid);
																		mct.setPostPaidServiceName(bnm);
																		pbopservicelist
																				.add(mct);
																	}
																} catch (Exception e) {
																	Toast.makeText(
																			BaseActivity.this,
																			e.getMessage(),
																			Toast.LENGTH_LONG)
																			.show();
																}
															} else {
																Toast.makeText(
																		BaseActivity.this,
																		message,
																		Toast.LENGTH_LONG)
																		.show();
															}
														}

														OperatorAdapter spinneradapter = new OperatorAdapter(
																BaseActivity.this,
																R.layout.spinner,
																pbopservicelist);
														spinpbpostservice
																.setAdapter(spinneradapter);
														spinneradapter
																.notifyDataSetChanged();
													}
												}
											};

											public void run() {
												try {
													res = CustomHttpClient
															.executeHttpGet(fnlurl1);
													System.out.println(res);
												} catch (Exception e1) {
													e1.printStackTrace();
													// A failed request leaves res empty, which the
													// handler treats as no data.
													res = "";
												}
												Message msg2 = Message
														.obtain();
												// The handler checks only what; it never reads the
												// "text" bundle.
												msg2.what = 2;
												Bundle b2 = new Bundle();
												b2.putString("text", "done");
												msg2.setData(b2);
												grpmessageHandler2
														.sendMessage(msg2);
											}
										};
										workerThread.start();
									}
								}
							}

						} else {
							tableRowmnpout1.setVisibility(View.GONE);
							tableRowmnpout2.setVisibility(View.GONE);
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		spinpbpostservice
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The amount lookup needs the type, city and service lists each to hold
						// more than one entry; otherwise the amount is cleared.
						if (pbtypelist.size() > 1) {
							if (pbcitylist.size() > 1) {
								if (pbopservicelist.size() > 1) {

									if (arg2 == 0) {
										// Returning to "Select" clears the shown amount, so a
										// figure for an earlier service cannot be submitted.
										edtpbamount.setText("");
									} else {
										final String posser = pbopservicelist
												.get(arg2).getPostPaidServiceName();
										int j = spinpbtype
												.getSelectedItemPosition();
										if (j == 0) {
											Toast.makeText(BaseActivity.this,
													"Select Proper Type",
													Toast.LENGTH_LONG).show();
										} else {
											final String styp = pbtypelist
													.get(j);
											int i = spinpbcity
													.getSelectedItemPosition();
											if (i == 0) {
												Toast.makeText(BaseActivity.this,
														"Select Proper City",
														Toast.LENGTH_LONG)
														.show();
											} else {
												final String scty = pbcitylist
														.get(i);

												SharedPreferences sp = PreferenceManager
														.getDefaultSharedPreferences(BaseActivity.this);
												final String unm = sp
														.getString("username",
																"");
												final String pwd = sp
														.getString("pin", "");
												final String imei = AppUtils
														.getiIMEI(BaseActivity.this);
												final String fnlurl1 = new String(
														"https://recharge.example/ReCharge/AndroidApi.asmx/GetAmount?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>&PPService=<ppop>")
																.replaceAll(
																		"<mobile_number>",
																		URLEncoder
																				.encode(unm))
																.replaceAll(
																		"<pin>",
																		URLEncoder
																				.encode(pwd))
																.replaceAll(
																		"<ppop>",
																		URLEncoder
																				.encode(posser))
																.replaceAll(
																		"<ct>",
																		URLEncoder
																				.encode(scty))
																.replaceAll(
																		"<typ>",
																		URLEncoder
																				.encode(styp))
																.replaceAll(
																		"<imei>",
																		imei);

												progressDialog13.show();

												Thread workerThread = new Thread() {
													String res = "";
													private Handler grpmessageHandler2 = new Handler() {
														@Override
														public void handleMessage(
																Message grpmsg2) {
															super.handleMessage(grpmsg2);
															if (grpmsg2.what == 2) {
																progressDialog13
																		.dismiss();
																if (res == null
																		|| res.equals("")) {
																	edtpbamount
																			.setText("");
																} else {
																	String status = "";
																	String message = "";
																	String data = "";
																	try {
																		res = "["
																				+ res
																				+ "]";
																		JSONArray jsonArray = new JSONArray(
																				res);
																		for (int i = 0; i < jsonArray
																				.length(); i++) {
																			JSONObject jsonObject = jsonArray
																					.getJSONObject(i);
																			status = jsonObject
																					.getString(
																							"Status")
																					.trim();
																			message = jsonObject
																					.getString(
																							"Message")
																					.trim();
																			data = jsonObject
																					.getString(
																							"Data")
																					.trim();
																		}
																	} catch (Exception e) {
																		Toast.makeText(
																				BaseActivity.this,
																				e.getMessage(),
																				Toast.LENGTH_LONG)
																				.show();
																	}

																	if (status
																			.equalsIgnoreCase("True")) {
																		try {
																			JSONArray jsonArray = new JSONArray(
																					data);
																			for (int i = 0; i < jsonArray
																					.length(); i++) {
																				JSONObject jsonObject = jsonArray
																						.getJSONObject(i);
																				String bid = jsonObject
																						.getString(
																								"Amount")
																						.trim();
																				// If Data holds several rows, the last Amount is the
																				// one shown.
																				edtpbamount
																						.setText(""
																								+ bid);
																			}
																		} catch (Exception e) {
																			edtpbamount
																					.setText("");
																			Toast.makeText(
																					BaseActivity.this,
																					e.getMessage(),
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	} else {
																		edtpbamount
																				.setText("");
																		Toast.makeText(
																				BaseActivity.this,
																				message,
																				Toast.LENGTH_LONG)
																				.show();
																	}
																}
															}
														}
													};

													public void run() {
														try {
															res = CustomHttpClient
																	.executeHttpGet(fnlurl1);
															System.out
																	.println(res);
														} catch (Exception e1) {
															e1.printStackTrace();
															res = "";
														}
														Message msg2 = Message
																.obtain();
														msg2.what = 2;
														Bundle b2 = new Bundle();
														b2.putString("text",
																"done");
														msg2.setData(b2);
														grpmessageHandler2
																.sendMessage(msg2);
													}
												};
												workerThread.start();
											}
										}
									}
								} else {
									edtpbamount.setText("");
								}
							} else {
								edtpbamount.setText("");
							}
						} else {
							edtpbamount.setText("");
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		btnpbcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewDialog112.dismiss();
			}

		});

		btnpbsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String cname = edtpbname.getText().toString().trim();
				final String cmob2 = edtpbaltmob.getText().toString().trim();
				final String cmob = edtpbmob.getText().toString().trim();
				final String eamt = edtpbamount.getText().toString().trim();
				final String cadd = edtpbaddress.getText().toString().trim();
				final String cland = edtpblandmark.getText().toString().trim();
				final String cpin = edtpbpincode.getText().toString().trim();
				final String crem = edtpbremark.getText().toString().trim();
				String sxmob, csrvid;
				int i = spinpbtype.getSelectedItemPosition();
				// The existing number and current service are required only for MNPPORTOUT at
				// position 2; other types send "NA" for both.
				if (i == 2) {
					sxmob = edtpbextmob.getText().toString().trim();
					if (sxmob.length() != 10) {
						Toast.makeText(BaseActivity.this, "Invalid Existing Mobile No.",
								Toast.LENGTH_LONG).show();
						return;
					}

					int p = spinpbcurservice.getSelectedItemPosition();
					if (p == 0) {
						Toast.makeText(BaseActivity.this, "Select Proper Service.",
								Toast.LENGTH_LONG).show();
						return;
					}
					// The current service is sent by its name from pbservicelist, not by an id.
					csrvid = pbservicelist.get(p);
				} else {
					sxmob = "NA";
					csrvid = "NA";
				}

				// Checks run in this order and stop at the first failure, so only one toast shows.
				// The name needs at least 2 characters, both mobile numbers exactly 10, and the
				// address at least 4.
				if (cname.length() <= 1) {
					Toast.makeText(BaseActivity.this, "Invalid Customer Name.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (cmob.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Customer Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (cmob2.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Alternate Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				// The amount field is filled only by the amount lookup, so this also rejects a
				// booking before that lookup has answered.
				if (eamt.length() <= 0) {
					Toast.makeText(BaseActivity.this, "Invalid Amount.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (cadd.length() <= 3) {
					Toast.makeText(BaseActivity.this, "Invalid Address.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String fcland;
				// Landmark and remark are optional and go out as "NA" when blank.
				if (cland.length() <= 0) {
					fcland = "NA";
				} else {
					fcland = cland;
				}

				String fcrem;
				if (crem.length() <= 0) {
					fcrem = "NA";
				} else {
					fcrem = crem;
				}

				// This is only a lower bound: a pincode of 6 or more characters passes.
				if (cpin.length() < 6) {
					Toast.makeText(BaseActivity.this, "Invalid Pincode.",
							Toast.LENGTH_LONG).show();
					return;
				}

				i = spinpbcity.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper City.",
							Toast.LENGTH_LONG).show();
					return;
				}

				final String scty = pbcitylist.get(i);

				i = spinpbtype.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Type.",
							Toast.LENGTH_LONG).show();
					return;
				}
				final String styp = pbtypelist.get(i);
				i = spinpbpostservice.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Postpaid Service.",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The booking sends both the id and the name of the chosen postpaid service.
				final String ppsern = pbopservicelist.get(i).getPostPaidServiceName();
				final String ppsid = pbopservicelist.get(i).getId();

				i = spinpbtimeslot.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Time Slot.",
							Toast.LENGTH_LONG).show();
					return;
				}

				final String btdat = edtpbappdate2.getText().toString().trim();
				// The index i here is the time-slot position checked just above, so it is never 0.
				final String btime = pbtimeslotlist.get(i);
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);
				final String unm = sp.getString("username", "");
				final String pwd = sp.getString("pin", "");
				final String imei = AppUtils.getiIMEI(BaseActivity.this);

				final String fnlxmob = sxmob;
				final String fncroperator = csrvid;
				final String fcname = cname;
				final String fcmob = cmob;
				final String fcmob2 = cmob2;
				final String fcadd = cadd;
				final String fcpin = cpin;

				// Each placeholder includes its closing bracket, so "<pin>" cannot match inside
				// "<pincd>". A new parameter must keep its token distinct in the same way.
				final String fnlurl1 = new String(
						"https://recharge.example/ReCharge/AndroidApi.asmx/AddPostPaidBooking?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>&ExistMobileNo=<exmob>&CurrentService=<croperator>&Name=<cnm>&CustMobileNo=<cmob>&AltMobileNo=<altmob>&ppServiceId=<pbservid>&ppService=<pbservnm>&Amount=<amnt>&Address=<adrs>&Landmark=<land>&Remark=<rmk>&Pincode=<pincd>&Time=<tmslt>&AppointmentDate=<appdt>")
								.replaceAll("<mobile_number>",
										URLEncoder.encode(unm))
								.replaceAll("<pin>", URLEncoder.encode(pwd))
								.replaceAll("<ct>", URLEncoder.encode(scty))
								.replaceAll("<typ>", URLEncoder.encode(styp))
								.replaceAll("<exmob>",
										URLEncoder.encode(fnlxmob))
								.replaceAll("<croperator>",
										URLEncoder.encode(fncroperator))
								.replaceAll("<cnm>",
										URLEncoder.encode(fcname))
								.replaceAll("<cmob>",
										URLEncoder.encode(fcmob))
								.replaceAll("<altmob>",
										URLEncoder.encode(fcmob2))
								.replaceAll("<pbservid>",
										URLEncoder.encode(ppsid))
								.replaceAll("<pbservnm>",
										URLEncoder.encode(ppsern))
								.replaceAll("<amnt>",
										URLEncoder.encode(eamt))
								.replaceAll("<adrs>",
										URLEncoder.encode(fcadd))
								.replaceAll("<land>",
										URLEncoder.encode(fcland))
								.replaceAll("<rmk>",
										URLEncoder.encode(fcrem))
								.replaceAll("<pincd>",
										URLEncoder.encode(fcpin))
								.replaceAll("<appdt>",
										URLEncoder.encode(btdat))
								.replaceAll("<tmslt>",
										URLEncoder.encode(btime))
								.replaceAll("<imei>", imei);

				progressDialog13.show();

				Thread workerThread = new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								Toast.makeText(BaseActivity.this, "" + res,
										Toast.LENGTH_LONG).show();
							}
							// Both dialogs close after every message whatever the reply, so the
							// form is not left open for a retry.
							progressDialog13.dismiss();
							viewDialog112.dismiss();
						}
					};

					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(fnlurl1);
							System.out.println(res);
						} catch (Exception e1) {
							e1.printStackTrace();
							// A failed submit keeps the exception text so the toast shows it. The
							// "" prefix turns a null message into "null" instead of throwing.
							res = "" + e1.getMessage();
						}
						Message msg2 = Message.obtain();
						msg2.what = 2;
						Bundle b2 = new Bundle();
						b2.putString("text", "done");
						msg2.setData(b2);
						grpmessageHandler2.sendMessage(msg2);
					}
				};
				workerThread.start();
			}
		});

	}
}
