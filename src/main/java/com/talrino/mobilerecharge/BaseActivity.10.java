package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * City names for the spinner. Their order matters because the spinner's selected position
	 * indexes this array.
	 */
	static final String[] cityarrayb = new String[] { "Agra", "Ahmedabad",
			"Bhiwandi", "Surat" };

	static final Integer[] cityarrayImagesb;

	private Context context11;
	private Spinner commonSpinnercircle1;
	protected EditText editText1, editText2;
	private EditText editText3, editText4;
	protected EditText editText5, editText6;
	private ProgressDialog progressDialog13;
	private Dialog myDialog;
	private ImageView imgView;
	Intent intent;
	PermissionListener permissionlistener;

	/**
	 * Fills the bill-fetch dialog for one operator: the account field with a contact picker, the
	 * operator-specific option fields, name, mobile and amount, the "Cust Info" fetch, and the
	 * rules text. selectedoperatorshortcd2 must not be null, since it is compared with
	 * equalsIgnoreCase.
	 */
	private void getUTDialogHome(final String selectedoperatorshortcd2,
			final String[] menuItemsoperatorHomeCodebillfetch2,
			final int selectedoperatorcode, final String servicetyp,
			final int thememy, final String msg, final String title) {
		myDialog = getMyDialogHome(thememy, msg, title);
		myDialog.setCancelable(true);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		imgView = getImgView();

		TableRow mytblrow2 = (TableRow) myDialog.findViewById(R.id.tableRow1my);

		if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower"))
			editText1.setHint("Service No");
		else
			editText1.setHint("Account No");
		
		mytblrow2.addView(editText1);
		
		
		/*
		 * for contact
		 */
		mytblrow2.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// With READ_CONTACTS held, a phone contact picker starts and its result comes back
				// with request code 5. Otherwise only the permission request runs on this click,
				// and permissionlistener decides what follows.
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {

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

		TableRow mytblrow66 = (TableRow) myDialog
				.findViewById(R.id.tableRowplanoffer);
		Button btnplanh = (Button) myDialog.findViewById(R.id.textViewplanh);
		Button btnplanrrh = (Button) myDialog
				.findViewById(R.id.textViewplanrrh);
		// The plan row is shown with only the second button, relabelled to fetch customer info.
		mytblrow66.setVisibility(View.VISIBLE);
		btnplanrrh.setVisibility(View.VISIBLE);
		btnplanh.setVisibility(View.GONE);
		btnplanrrh.setText("Cust Info");

		TableRow mytblrowf2 = (TableRow) myDialog
				.findViewById(R.id.tableRow2my);
		// Both option rows are emptied before any operator-specific fields are added, so fields
		// from a previous operator do not remain.
		mytblrowf2.removeAllViews();

		TableRow mytblrowf22 = (TableRow) myDialog
				.findViewById(R.id.tableRow22my);
		mytblrowf22.removeAllViews();

		// Operator codes are compared case-insensitively. Codes not listed here get no extra
		// option fields and send empty Option1 and Option2.
		if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			mytblrowf2.addView(getSpinnerCircle1(cityarrayb,
					cityarrayImagesb));
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("MSEDCLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Cycle");
			mytblrowf2.addView(editText3);

			editText4 = getEditText4();
			editText4.setInputType(InputType.TYPE_CLASS_TEXT);
			editText4.setHint("Billing Unit");
			mytblrowf22.addView(editText4);
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Cycle");
			mytblrowf2.addView(editText3);
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Sub Division Code");
			mytblrowf2.addView(editText3);
		} else if (selectedoperatorshortcd2.equalsIgnoreCase("MahanagarGas")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Bill Group");
			mytblrowf2.addView(editText3);
		}

		TableRow mytblrowf3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_TEXT);
		editText5.setHint("Cust Name");
		mytblrowf3.addView(editText5);

		TableRow mytblrowf5 = (TableRow) myDialog.findViewById(R.id.tableRow5my);

		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The customer mobile number is limited to 10 digits.
		editText6.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		editText6.setHint("Cust Mobile No");
		mytblrowf5.addView(editText6);

		TableRow mytblrowf6 = (TableRow) myDialog.findViewById(R.id.tableRow6my);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Amount accepts digits only, at most 8 of them.
		editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		editText2.setHint("Amount");
		mytblrowf6.addView(editText2);

		btnplanrrh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String commonEditText11 = editText1.getText().toString()
						.trim();
				// Only the account number is checked here. The per-operator branches below check
				// their own extra fields and return before any request is made.
				if (commonEditText11.length() <= 0) {
					Toast.makeText(
							BaseActivity.this,
							"Invalid Number.",
							Toast.LENGTH_LONG).show();
				} else {
					String commonEditText1Value11 = "";
					String tmpurlopcircle = "";
					if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower")) {
						// The spinner position indexes cityarrayb directly, so the spinner must be
						// filled from that array in the same order.
						int spinnerPosition11 = commonSpinnercircle1
								.getSelectedItemPosition();
						commonEditText1Value11 = cityarrayb[spinnerPosition11];
						if (commonEditText1Value11.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid City Name.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							// Tokens are replaced one by one with replaceAll. The angle-bracket
							// tokens contain no regex metacharacters, so each matches literally.
							// Unused options are still sent as empty parameters.
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("MSEDCLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						String commonEditText1Value22 = editText4.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Cycle.",
									Toast.LENGTH_LONG).show();
							return;
						} else if (commonEditText1Value22.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Bill Unit.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", commonEditText1Value22);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Cycle.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}

					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Sub Division Number.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("MahanagarGas")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Bill Group.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else {
						tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
						tmpurlopcircle = tmpurlopcircle.replaceAll("<srtyp>",
								servicetyp);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<opnm>",
								selectedoperatorshortcd2);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<accno>",
								commonEditText11);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<op1>", "");
						tmpurlopcircle = tmpurlopcircle.replaceAll("<op2>", "");
						tmpurlopcircle = tmpurlopcircle.replaceAll("<imei>",
								AppUtils.getiIMEI(BaseActivity.this));
					}

					// The progress dialog is shown before the worker starts and is dismissed in
					// the handler.
					progressDialog13.show();
					final String billfetchurlfinal = tmpurlopcircle;
					Thread grpmythreadi = new Thread() {
						// resp is written on the worker thread and read by the handler only after
						// sendMessage, so the handler sees the final value.
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								// The what code is set first, and the assignment cannot throw, so
								// the handler always sees 2 and always dismisses progressDialog13,
								// whether the request succeeded or failed.
								grpresp.what = 2;
								resp = CustomHttpClient
										.executeHttpGet(billfetchurlfinal);
								System.out.println("oper==" + resp);
								Bundle grpbundle = new Bundle();
								grpbundle.putString("text", "");
								grpresp.setData(grpbundle);
							} catch (Exception e) {
								Bundle grpbundle = new Bundle();
								grpbundle.putString("text", "");
								grpresp.setData(grpbundle);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						// This Handler is built while the thread object is constructed inside
						// onClick, which runs on the UI thread, so it binds to the main looper and
						// handleMessage may touch dialogs, toasts and editText2.
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message grpmsg2) {
								super.handleMessage(grpmsg2);
								if (grpmsg2.what == 2) {
									progressDialog13.dismiss();

									// resp is empty both when the request throws and when the
									// server sends an empty body. Both cases show the same toast.
									if (!resp.equalsIgnoreCase("")) {
										try {

											// The body is expected to be a single JSON object.
											// Wrapping it in brackets turns it into a one-element
											// array, so the loop below shows one dialog.
											resp = "[" + resp + "]";

											JSONArray jObject = new JSONArray(resp);

											for (int i = 0; i < jObject
													.length(); i++) {
												String billAmount = "", billNo = "", billDate = "", custName = "", dueDate = "", partialPay = "", outstandingAmount = "";
												JSONObject innerObject = jObject
														.getJSONObject(i);
												// "<a><b>..." becomes "a,b,...": amount, bill no, bill date, due date, outstanding, partial pay, name
												String dataCityStateCd1 = innerObject
														.getString("Message")
														.trim().replace("<", "")
														.replace(">", ",")
														.trim();
												// Drops the trailing comma left by the last '>',
												// e.g. "<120.50><B7>" becomes "120.50,B7," and then
												// "120.50,B7". An empty Message gives substring(0,
												// -1), which throws and ends in the "Customer Info
												// Not Available" toast.
												dataCityStateCd1 = dataCityStateCd1
														.substring(
																0,
																dataCityStateCd1
																		.length() - 1)
														.trim();
												// fields missing from the message stay empty
												try {
													// split drops trailing empty fields and the
													// assignments below run in order. An index past the
													// end stops the block there: earlier fields keep
													// their values and later ones stay empty.
													String[] dataCityStateCd = dataCityStateCd1
															.split(",");

													try {
														billAmount = ""
																+ dataCityStateCd[0]
																		.trim();
														if (billAmount
																.contains(".")) {
															// Keeps only the part before the last dot, e.g.
															// "120.50" becomes "120". This matches the
															// number-only Amount field, which takes no decimal
															// point.
															billAmount = billAmount
																	.substring(
																			0,
																			billAmount
																					.lastIndexOf(
																							"."))
																	.trim();
														}
														billNo = ""
																+ dataCityStateCd[1]
																		.trim();
														billDate = ""
																+ dataCityStateCd[2]
																		.trim();
														dueDate = ""
																+ dataCityStateCd[3]
																		.trim();
														outstandingAmount = ""
																+ dataCityStateCd[4]
																		.trim();
														partialPay = ""
																+ dataCityStateCd[5]
																		.trim();
														custName = ""
																+ dataCityStateCd[6]
																		.trim();
													} catch (Exception ex) {
													}
												} catch (Exception ex1) {
												}

												// A full-screen dialog is built for each parsed
												// entry, listing the bill fields, and a close button
												// dismisses it.
												final Dialog dialog = new Dialog(
														BaseActivity.this);
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dthcustinfodialog);

												dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												dialog.setCancelable(true);

												TextView textcustinfottlval, textdthoperatorval, textdthcustnameval, textdthstatusval, textdthmonthrechval, textdthbalanceval, textdthplanval, textdthnextrechval;
												Button textdthcustcloseval;

												textcustinfottlval = (TextView) dialog
														.findViewById(R.id.textcustinfottl);

												textdthoperatorval = (TextView) dialog
														.findViewById(R.id.textdthoperator);

												textdthcustnameval = (TextView) dialog
														.findViewById(R.id.textdthcustname);

												textdthstatusval = (TextView) dialog
														.findViewById(R.id.textdthstatus);

												textdthmonthrechval = (TextView) dialog
														.findViewById(R.id.textdthmonthrech);

												textdthbalanceval = (TextView) dialog
														.findViewById(R.id.textdthbalance);

												textdthplanval = (TextView) dialog
														.findViewById(R.id.textdthplan);

												textdthnextrechval = (TextView) dialog
														.findViewById(R.id.textdthnextrech);

												textdthcustcloseval = (Button) dialog
														.findViewById(R.id.textdthcustclose);

												textcustinfottlval
														.setText("Customer Info");
												textdthoperatorval
														.setText(selectedoperatorshortcd2);
												textdthcustnameval
														.setText("Cust Name : "
																+ custName);
												textdthstatusval
														.setText("Bill No : "
																+ billNo
																+ "\nPatial Pay : "
																+ partialPay);
												textdthmonthrechval
														.setText("Bill Amount : "
																+ billAmount);
												textdthbalanceval
														.setText("Bill Date : "
																+ billDate);
												textdthplanval
														.setText("Due Date : "
																+ dueDate);
												textdthnextrechval
														.setText("Outstanding Amount : "
																+ outstandingAmount);
												// Overwrites whatever the user typed in Amount with
												// the fetched bill amount. The 8-character length
												// filter also applies to text set here.
												editText2.setText("" + billAmount);
												textdthcustcloseval
														.setOnClickListener(new View.OnClickListener() {

															public void onClick(
																	View arg0) {
																dialog.dismiss();
															}
														});

												dialog.show();
											}

										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(BaseActivity.this,
													"Customer Info Not Available",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(BaseActivity.this,
												"Customer Info Not Available",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					};
					grpmythreadi.start();
				}
				
				
			}
		});

		// The rules request runs on the calling thread before myDialog.show(), so the dialog
		// appears only after this request returns or fails.
		final int operatorCodeIndex = selectedoperatorcode;
		final int spinnerPosition123 = operatorCodeIndex;
		String urlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/GetRules?ServiceCode=<opcd>&ApiAuthKey=<imei>";
		// selectedoperatorcode must be a valid index into menuItemsoperatorHomeCodebillfetch2.
		// This lookup is outside the try, so a bad index throws before the dialog is shown.
		urlopcircle = urlopcircle.replaceAll("<opcd>",
				menuItemsoperatorHomeCodebillfetch2[spinnerPosition123]);
		urlopcircle = urlopcircle.replaceAll("<imei>",
				AppUtils.getiIMEI(context11));

		TextView textViewrulesval = (TextView) myDialog
				.findViewById(R.id.textViewrules);
		textViewrulesval.setVisibility(View.VISIBLE);
		try {
			String response = CustomHttpClient.executeHttpGet(urlopcircle);
			String PartialPay="",CustomerBillUpdation="",LengthAccount="",Account="",DueDate="";
			String rules = "";
			response = "[" + response + "]";

			JSONArray jObject = new JSONArray(response);

			for (int i = 0; i < jObject.length(); i++) {
				JSONObject innerObject = jObject.getJSONObject(i);
				String data = innerObject.getString("Data").trim();
				// Data holds JSON as a string, so it is wrapped and parsed a second time. Each
				// entry overwrites rules, so only the last entry is displayed, e.g.
				// "PartialPay=Y\nCustomerBillUpdation=N\nParameter=Consumer No==10\nDueDate=Y".
				data = "[" + data + "]";
				JSONArray jObjectdata = new JSONArray(data);
				for (int ij = 0; ij < jObjectdata.length(); ij++) {
					JSONObject innerObjectdata = jObjectdata.getJSONObject(ij);
					PartialPay = "PartialPay="+ innerObjectdata.getString("PartialPay").trim();
					CustomerBillUpdation = "\nCustomerBillUpdation="+ innerObjectdata.getString("CustomerBillUpdation").trim();
					LengthAccount = innerObjectdata.getString("LengthAccount").trim();
					Account = innerObjectdata.getString("Account").trim();
					DueDate = "\nDueDate="+ innerObjectdata.getString("DueDate").trim();
					rules = PartialPay+CustomerBillUpdation+"\nParameter="+Account+"=="+LengthAccount+DueDate;
				}

			}
			textViewrulesval.setText(""+rules);
		} catch (Exception e) {
			// Any network or parse failure leaves the rules row visible but blank.
			textViewrulesval.setText("");
		}
		myDialog.show();
	}

}
