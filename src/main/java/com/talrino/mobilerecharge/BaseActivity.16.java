package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * This is a field, not a local, so when editText2 is null the value from the previous command
	 * is used again.
	 */
	private String value2 = "";
	private Spinner commonSpinner, commonSpinnercircle1;
	protected EditText editText1,editText2,editText5,editText6;
	private EditText editText3,editText4;
	
	private Dialog myDialog;

	private String selectedoperatornameHome, selectedoperatorshortcd;

	/**
	 * Builds the space-separated command for a menu, reading each input field that exists and
	 * treating a missing field as "". Input fields are cleared afterwards through reset().
	 */
	private String getCommandString(int menuno, String suffix) {
		String value1 = "";
		String value3 = "";
		String value4 = "";
		String value5 = "";
		String value6 = "";
		if (editText1 != null) {
			value1 = editText1.getText().toString();
		}
		if (editText2 != null) {
			value2 = editText2.getText().toString();
		}
		if (editText3 != null) {
			value3 = editText3.getText().toString();
		}
		if (editText4 != null) {
			value4 = editText4.getText().toString();
		}
		if (editText5 != null) {
			value5 = editText5.getText().toString();
		}
		if (editText6 != null) {
			value6 = editText6.getText().toString();
		}

		String command;
		String spinnerSelection = selectedoperatornameHome;
		

		Log.d("command",":spinnerSelection>"+spinnerSelection+" : value1 >"+value1+" :value2>"+value2);
		System.out.println("Selected Menu :: " + menuno);

		if (menuno == 11 || menuno == 16 || menuno == 21 || menuno == 22) {
			command = suffix + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 9 || menuno == 19) {
			command = suffix + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 6 || menuno == 7 || menuno == 20) {
			System.out.println("GPRS menu selection--- If state;");
			command = suffix + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 23) {
			// No PIN is appended here. doRequest later stores the last four characters of this
			// command as the new PIN, so value2 must stay the final token.
			command = suffix + " " + URLEncoder.encode(value1) + " " + value2;
		} else if (menuno == 8) {
			spinnerSelection = commonSpinner.getSelectedItem().toString();
			// The spinner item is URL-encoded so its spaces become '+' and it stays a single
			// space-separated token.
			command = suffix + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + URLEncoder.encode(spinnerSelection);
		} else if (menuno == 200) {

			System.out.println("GPRS menu selection--- electricity");

			// selectedoperatorshortcd must be non-null for menus 200 to 203, or equalsIgnoreCase
			// throws.
			if (selectedoperatorshortcd.equalsIgnoreCase("TorrentPower")) {

				String circle1 = commonSpinnercircle1.getSelectedItem().toString();
				// Bill commands put all account details into one hyphen-joined token, and spaces
				// in value5 become '_' so the token never splits. For example, "A B" becomes
				// "A_B".
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + circle1 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;

			} else if (selectedoperatorshortcd.equalsIgnoreCase("MSEDCLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-" + value4 + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			
			} else if (selectedoperatorshortcd.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("DakshinHaryanaBijliVitranNigam")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value6 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("WestBengalStateElectricity")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value6 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if(menuno==5) {

				System.out.println("GPRS menu selection--- landline");

				if (selectedoperatorshortcd.equalsIgnoreCase("BSNL") || selectedoperatorshortcd.equalsIgnoreCase("MTNL")) {
					command = suffix +" "+ selectedoperatorshortcd + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + value3;
				} else {
					command = suffix +" "+ selectedoperatorshortcd + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
				}

			} else {
				// "NA" placeholders keep the token at five hyphen-separated parts whichever
				// details the operator needs.
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}

		} else if (menuno == 201) {

			System.out.println("GPRS menu selection--- gas");
			if (selectedoperatorshortcd.equalsIgnoreCase("MahanagarGas")) {
				command = "GB" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else {
				command = "GB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}
		} else if (menuno == 202) {

			System.out.println("GPRS menu selection--- gas");
			command = "WB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 203) {

			System.out.println("GPRS menu selection--- gas");
			command = "BB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else {

			System.out.println("GPRS menu selection--- else state;");
			command = suffix + " " + selectedoperatorshortcd +" " + value1 + " " + value2+" "+ AppUtils.RECHARGE_REQUEST_PIN;
		}

		// the request PIN is masked in the log
		Log.i("command", ":" + command.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " ****"));
		reset();
		return (command);
	}
	
	/**
	 * Only the spinner, editText1 and editText2 are cleared. The other fields keep their text for
	 * the next dialog.
	 */
	private void reset() {
		if (commonSpinner != null) {
			commonSpinner.setSelection(0);
		}
		if (editText1 != null) {
			editText1.setText("");
		}
		if (editText2 != null) {
			editText2.setText("");
		}
	
	}
	
	/**
	 * Shows the command with the PIN replaced by the same number of asterisks, so a four-character
	 * PIN becomes "****". The unmasked message is what gets sent.
	 */
	private void createConfirmDialog(final String message,final int menuno) {
		System.out.println("Ifffffffffffffffffffffffffffffffffffffffff");
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Confirm Details");
		
		// the PIN is shown as asterisks in the confirmation text
		String pattern = "";
		for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
			pattern += '*';
		}
		String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + pattern);
		
		TextView tv1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tv1.setText(msg);
		dialog.setCancelable(true);
		final Button buttonOK=(Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Hiding OK before the request stops a second tap from sending the
							// command twice before the dialog closes.
							buttonOK.setVisibility(View.INVISIBLE);
							doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,
									message, menuno);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error in sending request.",
									Toast.LENGTH_LONG).show();
						}
						dialog.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	/**
	 * Builds the GET URL, sends the command and shows the reply in a dialog chosen by menu number.
	 * Menus 16 and 19 show a transaction list, 21 and 22 show a credit/debit list, 23 shows a
	 * PIN-change result, and every other menu shows the raw reply.
	 */
	private void doRequest(String mobile_no, String message, int menuno) {
		// the request PIN is masked before the message is logged
		String logMessage = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " ****");
		Log.i("doRequest", "Message Format :: " + logMessage);
		Log.i("doRequest","mobile number :: " + mobile_no);
		
		System.out.println("Received----,msg-----"+logMessage);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		prefs.getString("ut_type", "Unknown");
		prefs.getString("un_name", "Unknown");
		Log.i("doRequest", "Mode :: GPRS");
		String newurl="https://recharge-api.example/ReCharge/APIs.aspx?";
		String baseUrl =newurl+ "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
		System.out.println("Do req------- IF");
		// These are regex replacements. The message is URL-encoded first, so it holds no '$' or
		// '\' that the replacement would treat specially. The mobile number and key are inserted
		// as they are.
		String url = new String(baseUrl).replaceAll("<message>",URLEncoder.encode(message))
						.replaceAll("<mobile_number>", mobile_no).replaceAll("<imei>",AppUtils.getiIMEI(this));
		// Only the base URL is printed, so the message and key stay out of this output.
		System.out.println("url="+newurl);
		String res = "";
		// On any failure res stays "", which gives an empty list for the list menus or an empty
		// info dialog for the others.
		try {
			res = CustomHttpClient.executeHttpGet(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("res="+res);
		if (menuno == 16 || menuno == 19) {
			List<TranslistBean> translst = new ArrayList<TranslistBean>();
			List<String> detaillist = new ArrayList<String>();
			List<String> rchgid = new ArrayList<String>();
			// A reply with no "<br>" at all, even a single record, yields an empty list.
			if (res != null && res.indexOf("<br>") >= 0) {
				String[] split2 = res.split("<br>");
				translst.clear();
				for (int i = 0; i < split2.length; i++) {
					try {
						split2[i] = split2[i].replaceAll("<br>", "");
						split2[i] = split2[i].replaceAll(",", "");
						StringBuilder sb = new StringBuilder();
						sb.append("( " + (i + 1) + " )\n");
						// Each record needs all nine fields. A shorter one throws on indexing and
						// is dropped by the empty catch.
						String snghis[] = split2[i].split("\\*");// Status*TxnID*Mobile*Operator*OpeningBal*Amount*ClosingBal*Commission*DateTime
						if (snghis.length > 0) {
							TranslistBean rh = new TranslistBean();
							// The status is the text after the first ':' in field 0, upper-cased,
							// so "Status:success" becomes "SUCCESS".
							String status = snghis[0].substring(snghis[0].indexOf(":") + 1, snghis[0].length()).toUpperCase().trim();
							rh.setRr1(status+" - "+snghis[5].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[8].trim());

							sb.append("Status : " + status);
							sb.append("\nTxn ID : " + snghis[1].trim());
							sb.append("\nMobile : " + snghis[2].trim());
							sb.append("\nOperator : " + snghis[3].trim().toUpperCase());
							sb.append("\nOpening Bal : " + snghis[4].trim());
							sb.append("\nAmount : " + snghis[5].trim());
							sb.append("\nClosing Bal : " + snghis[6].trim());
							sb.append("\nCommission : " + snghis[7].trim());
							sb.append("\nDate-Time:" + snghis[8].trim());
							// rchgid, translst and detaillist are appended together. Their indexes
							// must stay aligned, because the row click looks up all three by list
							// position.
							rchgid.add(snghis[1]);
							translst.add(rh);
							detaillist.add(sb.toString());
						}
					} catch (Exception e) {
					}
				}
			}
			getTransactionInfoDialog(translst, rchgid, detaillist);
		}else
		if(menuno==21 || menuno==22 ) {
			List<TranslistBean> translst = new ArrayList<TranslistBean>();
			List<String> detaillist = new ArrayList<String>();
			if (res != null && res.indexOf("<br>") >= 0) {
				translst.clear();
				String[] split2 = res.split("<br>");
				for (int i = 0; i < split2.length; i++) {
					try {
						StringBuilder sb = new StringBuilder();
						sb.append("( " + (i + 1) + " )\n");
						String snghis[] = split2[i].split("\\*");// Amount*CurrentAmt*TxnType*UserName*PaymentType*PostingDate*Remarks
						// Exactly seven fields include the remark. Any other count goes to the
						// next branch, which still needs at least six fields or the record is
						// dropped by the catch.
						if (snghis.length == 7 ) { 
							TranslistBean rh = new TranslistBean();
							rh.setRr1(snghis[0].trim()+" - "+snghis[1].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[5].trim()); 

							sb.append("Amount : " + snghis[0].trim());
							sb.append("\nCurrent Amt : " + snghis[1].trim());
							sb.append("\nTxn Type : " + snghis[2].trim());
							sb.append("\nUserName : " + snghis[3].trim());
							sb.append("\nPaymentType : " + snghis[4].trim());
							sb.append("\nDate-Time:" + snghis[5].trim());
							sb.append("\nRemark : " + snghis[6].trim());
							translst.add(rh);
							detaillist.add(sb.toString());
						}else
						if (snghis.length > 0 ) {
							TranslistBean rh = new TranslistBean();
							rh.setRr1(snghis[0].trim()+" - "+snghis[1].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[5].trim()); 

							sb.append("Amount : " + snghis[0].trim());
							sb.append("\nCurrent Amt : " + snghis[1].trim());
							sb.append("\nTxn Type : " + snghis[2].trim());
							sb.append("\nUserName : " + snghis[3].trim());
							sb.append("\nPaymentType : " + snghis[4].trim());
							sb.append("\nDate-Time:" + snghis[5].trim());
							sb.append("\nRemark : ");
							translst.add(rh);
							detaillist.add(sb.toString());
						}
					} catch (Exception e) {
					}
				}
			}
			getCrdDbtInfoDialog(translst, detaillist);
		}else
		if (menuno == 23) {
			// Success is recognised only by this substring in the reply.
			if (res != null && res.contains("change successfully")) {
				// the new PIN is the last four characters of the message
				String newpin = "";
				String str = message.trim();
				StringBuffer sbf2 = new StringBuffer(str);
				StringBuffer reverse = sbf2.reverse();
				String str2 = reverse.toString().trim();
				// The message must be at least four characters long after trimming. For example,
				// "abc 12 5678" reversed gives "8765 21 cba", its first four are "8765", and
				// reversing back stores "5678".
				str2 = str2.substring(0, 4).trim();
				StringBuffer sbf3 = new StringBuffer(str2);
				StringBuffer reverse2 = sbf3.reverse();
				String str3 = reverse2.toString().trim();
				newpin = str3;
				SharedPreferences.Editor prefsEditor2 = (PreferenceManager.getDefaultSharedPreferences(this)).edit();
				prefsEditor2.putString("pin", newpin);
				// commit() writes synchronously, so the new PIN is saved before the dialog
				// appears.
				prefsEditor2.commit();
			}
			getInfoDialog(res);
		}else{
			System.out.println("If-----> fos dialog"+res);
			getInfoDialog(res);
		}
	}
			
	/**
	 * Lists transactions. The dialog cannot be cancelled and closes only through its buttons.
	 * Tapping a row opens its details, and "Complaint" closes both dialogs and opens a complaint
	 * form prefilled with that row's id.
	 */
	private void getTransactionInfoDialog(final List<TranslistBean> translst,	final List<String> rchgid, final List<String> detaillist) {
		
		final Dialog dialog22 = new Dialog(this);
		dialog22.getWindow();
		dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog22.setContentView(R.layout.complistdialog);
		dialog22.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog22.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog22.findViewById(R.id.textViewtitle123);
		tv.setText("Info");
		ListView lvtransaction = (ListView) dialog22.findViewById(R.id.lvtransaction123);
		
		TansAdapter adapter = new TansAdapter(BaseActivity.this, translst);
		lvtransaction.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lvtransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				final String rechidValue = rchgid.get(arg2);
				final String detail = detaillist.get(arg2);
				
				final Dialog dialog = new Dialog(BaseActivity.this);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
				tv.setText("Detail Info");
				
				TextView tv1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
				tv1.setText(""+detail);
				
				final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
				buttonOK.setText("Complaint");
				buttonOK.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dialog22.dismiss();
								getComplaintDialog22(rechidValue);
							}
						});
				final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
				buttonCANCEL.setText("Cancel");
				buttonCANCEL.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
		
		dialog22.setCancelable(false);
		final Button buttonOK = (Button) dialog22.findViewById(R.id.BTN_OK123);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog22.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog22
				.findViewById(R.id.BTN_CANCEL123);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog22.dismiss();
					}
				});
		dialog22.show();
	}

	/**
	 * Opens the complaint form as menu 8 with suffix "com". getCommandString reads commonSpinner
	 * for menu 8, so a selection must exist when OK is pressed.
	 */
	private void getComplaintDialog22(String recgid) {
		myDialog = getMyDialog22(8, "complaint", "com");
		TableRow r1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Accepts digits only, at most 16 of them.
		editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		editText1.setText(recgid);
		editText1.setHint("Recharge Id");
		r1.addView(editText1);
		TableRow r2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		r2.addView(getSpinner(AppUtils.complaintreasonarray,AppUtils.complaintreasonarrayimg));
		myDialog.show();
	}
	
	/**
	 * The button listeners dismiss the myDialog field, not the local dialog, so the caller must
	 * assign the returned dialog to myDialog before either button can be pressed.
	 */
	private Dialog getMyDialog22(final int menuno, final String title, final String suffix) {
		Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle);
		tv.setText(title);
		
		dialog.setCancelable(false);
		final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The command is built while the form's fields still hold their input.
						// reset() inside getCommandString clears them afterwards.
						createConfirmDialog(getCommandString(menuno, suffix),menuno);
						myDialog.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		return dialog;
	}

}
