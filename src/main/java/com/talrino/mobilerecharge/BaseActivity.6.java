package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog13;
	private ArrayList<DthPayBean> listdp;
	String amt;
	private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();

	/** ******************************** DTH Block ******************************************************* */
	protected void dthBookMethod() {	
		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dthreqform, null);

		viewDialog.setContentView(v);

		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog.show();

		final EditText edtdthname = (EditText) v.findViewById(R.id.edtdthname);
		final EditText edtdthmob = (EditText) v.findViewById(R.id.edtdthmob);
		final EditText edtdthaltmob = (EditText) v.findViewById(R.id.edtdthaltmob);
		final Spinner spindthprovider = (Spinner) v.findViewById(R.id.spindthprovider);
		final Spinner spindthscheme = (Spinner) v.findViewById(R.id.spindthscheme);
		final EditText edtdthamount = (EditText) v.findViewById(R.id.edtdthamount);
		final EditText edtdthoffername = (EditText) v.findViewById(R.id.edtdthoffername);
		final EditText edtdthaddress = (EditText) v.findViewById(R.id.edtdthaddress);
		final EditText edtpincode = (EditText) v.findViewById(R.id.edtpincode);
		
		Button BTN_DTHreq = (Button) v.findViewById(R.id.BTN_DTHreq);
		Button BTN_DTH_CANCEL = (Button) v.findViewById(R.id.BTN_DTH_CANCEL);
		listdp.clear();

		try {
			// The placeholders are filled with replaceAll, so each value acts as a regex
			// replacement string, where '$' and '\' have special meaning.
			String url = new String("https://mobile-topup.example/ReCharge/APIAndroid.aspx")
			+ new String(
					"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
					.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<mobileno>",
							AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<comm>", "DSM")
					.replaceAll("<imei>", AppUtils.getiIMEI(this));
			String dth = CustomHttpClient.executeHttpGet(url);
			System.out.println("dth==" + dth);
			
			try {
					// Each entry is "<id>,<name>", entries separated by '#'
					String[] str = dth.split("#");
					for (int p = 0; p < str.length; p++) {
						try {
							// Each entry must contain a comma. Without one, indexOf gives -1,
							// substring throws, and only that entry is skipped. For example,
							// "7,Alpha" gives id "7" and name "Alpha".
							String did = str[p].substring(0,
									str[p].indexOf(",")).trim();
							String nm = str[p].substring(str[p].indexOf(",") + 1,
									str[p].length()).trim();
							System.out.println("----------------------");
							System.out.println("ID--" + did);
							System.out.println("nmm--" + nm);
							System.out.println("----------------------");
							DthPayBean b = new DthPayBean();
							b.setDpid(did);
							b.setDpname(nm);
							listdp.add(b);
						} catch (Exception e) {

						}

					}
			} catch (Exception e) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed request leaves the provider list empty, which the submit check below
			// reports as "providers not available".
			listdp.clear();
		}
		final DthPayAdapter aa = new DthPayAdapter(this, android.R.layout.simple_spinner_item, listdp);
		spindthprovider.setAdapter(aa);// Set the custom adapter to the spinner
		aa.notifyDataSetChanged();// notify the adapter to update the views.
		// Set listener for any change in state
		spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int p = spindthprovider.getSelectedItemPosition();
								
				System.out.println("Pos --- Provider: "+p);
				
				String sid = (listdp.get(p)).getDpid();
				System.out.println("listtttt id== "+sid);
				// Schemes are reloaded for every provider selection, so the list never mixes
				// schemes from two providers.
				listscheme.clear();
				try {
					String url = new String("https://mobile-topup.example/ReCharge/APIAndroid.aspx")
					+ new String(
							"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID&ApiAuthKey=<imei>")
							.replaceAll("<pinnumber>",
									AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mobileno>",
									AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<comm>", "DSN")
							.replaceAll("<serviceid>", sid)
							.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					String dth = CustomHttpClient.executeHttpGet(url);
					System.out.println("dth==" + dth);
					try {
						// Each entry is "<scheme name>,<amount>,<offer name>", entries separated by '#'
						String[] str = dth.split("#");
						for (int p1 = 0; p1 < str.length; p1++) {
							try {
								String nm = str[p1].substring(0,
										str[p1].indexOf(",")).trim();
								// Everything after the first comma is kept, so "Basic,199,Festive"
								// gives name "Basic", amt "199,Festive", amount "199" and offer
								// "Festive". An entry without an offer throws at str2[1] and is
								// dropped.
								amt = str[p1].substring(str[p1].indexOf(",") + 1,
										str[p1].length()).trim();
								String str2[] = amt.replaceAll("", "").split(",");
								System.out.println("Amount: " + str2[0]+ ", OfferName:" + str2[1]);
								String sa = str2[0];
								String offn = str2[1];
								
								SchemeBean b = new SchemeBean();
								b.setSname(nm);
								b.setSamount(sa);
								b.setSoffer(offn);
								
								listscheme.add(b);
							} catch (Exception e) {

							}

						}
					} catch (Exception e) {
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On a request failure the scheme spinner is shown empty, not half-filled.
					listscheme.clear();
				}
				final SchemeAdapter aa = new SchemeAdapter(BaseActivity.this,
						android.R.layout.simple_spinner_item, listscheme);
				spindthscheme.setAdapter(aa);// Set the custom adapter to the
				// spinner
				aa.notifyDataSetChanged();// notify the adapter to update the
				// views.

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int p1 = spindthscheme.getSelectedItemPosition() + 1;
				
				System.out.println("Pos --- Scheme: "+p1);
				
				// An empty list still clears the amount and offer fields, so values from a
				// previous provider are not submitted.
				if(listscheme.size() > 0){
					String amtf=((SchemeBean) listscheme.get(position)).getSamount();
					String offn=((SchemeBean) listscheme.get(position)).getSoffer();
					edtdthamount.setText(amtf);
					edtdthoffername.setText(offn);
				}else{
					edtdthamount.setText("");
					edtdthoffername.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		BTN_DTH_CANCEL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog.dismiss();

			}
		});
		BTN_DTHreq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String namedth = edtdthname.getText().toString().trim();
				final String mobdth = edtdthmob.getText().toString().trim();
				final String mobaltdth = edtdthaltmob.getText().toString().trim();
				final String amount = edtdthamount.getText().toString().trim();
				final String offer = edtdthoffername.getText().toString().trim();
				final String adddth = edtdthaddress.getText().toString().trim();
				final String pincode = edtpincode.getText().toString().trim();
				// The checks run in this order and only the first failure is reported. Name needs
				// 2 or more characters, both mobiles exactly 10, address 4 or more, and pincode at
				// least 6.
				if (namedth.length() <= 1) {
					Toast.makeText(BaseActivity.this, "Invalid Name.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (mobdth.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (mobaltdth.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Alternate Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (adddth.length() <= 3) {
					Toast.makeText(BaseActivity.this, "Invalid Address.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (pincode.length() < 6) {
					Toast.makeText(BaseActivity.this, "Invalid Pincode.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// These checks keep the get(p) and get(p1) calls below from indexing an empty
				// list.
				if(listdp.size() <= 0){
					Toast.makeText(BaseActivity.this, "DTH Providers not available. Please check Internet connection or contact to your admin.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(listscheme.size() <= 0){
					Toast.makeText(BaseActivity.this, "DTH Scheme not available. Please check Internet connection or contact to your admin.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// Positions and field values are read here on the UI thread and captured as finals
				// for the worker thread.
				int p = spindthprovider.getSelectedItemPosition();
				int p1 = spindthscheme.getSelectedItemPosition();
				
				final String dthcode = (listdp.get(p)).getDpid();
				final String dthScheme =(listscheme.get(p1)).getSname();
				
				progressDialog13.show();
				
				new Thread() {
					// This field initializer runs while the Thread object is built in the click
					// handler. The Handler therefore binds to the main looper, and handleMessage
					// can touch the dialogs.
					private Handler grpMessageHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {
								Bundle b = msg.getData();
								String msg1 = b.getString("text").trim();
								getInfoDialog(msg1);
							}
							// Both dialogs close whatever the result, so the progress dialog
							// cannot stay up.
							progressDialog13.dismiss();
							viewDialog.dismiss();

						}
					};

					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = 2;
						Bundle b = new Bundle();
						try {
							ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
							nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
							nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
							nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mobdth));
							nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobaltdth));
							nameValuePairs.add(new BasicNameValuePair("Name", namedth));
							nameValuePairs.add(new BasicNameValuePair("Address", adddth));
							nameValuePairs.add(new BasicNameValuePair("offerddetails", offer));
							nameValuePairs.add(new BasicNameValuePair("Amount", amount));
							nameValuePairs.add(new BasicNameValuePair("SchemeName", dthScheme));
							nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
							nameValuePairs.add(new BasicNameValuePair("ServiceId", dthcode));
							nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
							nameValuePairs.add(new BasicNameValuePair("pincode", pincode));
							nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
							
							String result = CustomHttpClient.executeHttpPost("https://mobile-topup.example/ReCharge/APIAndroid.aspx", nameValuePairs);
							b.putString("text", result);
							msg.setData(b);
							
						} catch (Exception e) {
							// Any failure of the POST is reported to the user as the text "Error".
							b.putString("text", "Error");
							msg.setData(b);
							e.printStackTrace();
						}
						grpMessageHandler.sendMessage(msg);
					}
				}.start();
			}
		
		});
	}

}
