/*
 * Fetches the signed-in user's payment requests from a web API and shows them as a scrolling list.
 * onCreate copies username and pin from default shared preferences into AppUtils fields, fills
 * them into listUrl, builds a transparent non-cancelable progress dialog and then starts
 * JSONDailtStmtAsyncTask. Its background step refills the shared daily_stmt list; onPostExecute
 * runs on the UI thread, dismisses the dialog, toasts on failure or an empty result, and binds a
 * new LazyAdapterDailyStatementGridView over that same list. The back image and the system back
 * key both finish this screen and start backScreen with a slide animation.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.ModelClassPayreqlist;
import com.talrino.mobilerecharge.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentreqlistmyActivityDMR extends Activity {

	private Dialog progressDialog1 ;
	private ListView lazyList;
	private ImageView imageViewback;
	// what PaymentreqlistmyActivity (the main wallet's requests) sets
	protected String listUrl = "https://recharge.example/ReCharge/AndroidApi.asmx/PaymentRequestListDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
	/**
	 * Screen started by both back paths; finish() runs first, so this screen leaves the back stack
	 * and returning from backScreen never lands here again.
	 */
	protected Class<?> backScreen = HomeScreenActivityDMR.class;

	/**
	 * Written by the background thread and read by the adapter on the UI thread; the adapter keeps
	 * this same list reference, so the two share one list.
	 */
	private LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();
	private LazyAdapterDailyStatementGridView adapterDailyStmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payreqlistmy);

		imageViewback = (ImageView) findViewById(R.id.imageViewback);
        lazyList = (ListView) findViewById(R.id.lazyList);

		SharedPreferences prefs = PreferenceManager.
				getDefaultSharedPreferences(this);
		// Missing preferences default to "", so the placeholders below are then replaced by empty
		// strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View v = inflater1.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 1920 px tall gives y =
		// 480.
		params1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params1);
		progressDialog1.setCancelable(false);

		String url = listUrl;
		url = url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url = url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url = url.replaceAll("<imei>", AppUtils.getiIMEI(this));
		// Log only the endpoint; the query carries the PIN
		System.out.println("mypayrequestlist URL-->" + url.split("\\?")[0]);
		// The dialog must already exist here because onPreExecute shows it; the thread-pool
		// executor lets this task run in parallel instead of queuing behind other AsyncTasks.
		new JSONDailtStmtAsyncTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, url);

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(PaymentreqlistmyActivityDMR.this,
						backScreen);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});



	}

	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(PaymentreqlistmyActivityDMR.this,
				backScreen);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
	}

	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog1.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0].split("\\?")[0]);
				// Cleared first so rows from an earlier load never mix with this response.
				daily_stmt.clear();
				String line = null;
				line = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + line);
				// A null or empty response skips parsing and still returns true, so the user sees
				// "No Data Found" rather than a load failure.
				if (line != null && !line.equals("")) {
					try {
						String status = "";

						String data = "";
						// The response is a single object; wrap it so it parses as an array
						line = "[" + line + "]";

						JSONArray array = new JSONArray(line);

						// The wrapped array holds one object; if it held more, the last object's
						// Status and Data would win.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							status = obj.getString("Status").trim();
							data = obj.getString("Data").trim();

						}

						// Any Status other than "True" in any letter case leaves the list empty
						// and returns true, which onPostExecute reports as "No Data Found".
						if (status.equalsIgnoreCase("True")) {

								// Data is itself a string holding a JSON array, so it is parsed a
								// second time.
								JSONArray array1 = new JSONArray(data);
								for (int i = 0; i < array1.length(); i++) {
									JSONObject jsonObject = array1
											.getJSONObject(i);

									// getString throws on a missing key, so one absent required
									// field drops the whole list through the catch below and
									// returns false.
									ModelClassPayreqlist moneyWalDmr = new ModelClassPayreqlist();

									moneyWalDmr.setId(jsonObject.getString("Id")
											.trim());

									moneyWalDmr.setParentBankDetails(jsonObject
											.getString("parentBankDetails")
											.trim());

									moneyWalDmr.setChildBankName(jsonObject
											.getString("ChildBankName").trim());
									moneyWalDmr.setChildAccountNo(jsonObject
											.getString("ChildAccountNo").trim());
									moneyWalDmr
											.setTransferId(jsonObject.getString(
													"TransferId").trim());
									moneyWalDmr.setPaymentType(jsonObject.getString(
											"PaymentType").trim());
									moneyWalDmr.setAmount(
											jsonObject.getString("Amount").trim());

									moneyWalDmr.setApproveAmount(
											jsonObject.getString("ApproveAmount").trim());


									moneyWalDmr.setRemark(
											jsonObject.getString("Remark").trim());
									moneyWalDmr.setPaymentStatus(
											jsonObject.getString("PaymetStatus").trim());


									try {
										// Outstanding alone is optional: a missing key or any
										// other error here stores "0" instead of failing the load.
										moneyWalDmr.setOutstanding(
												jsonObject.getString("Outstanding").trim());
									} catch (Exception ex) {
										moneyWalDmr.setOutstanding("0");
									}

									moneyWalDmr.setCreateDate(
											jsonObject.getString("CreatedDate").trim());
									moneyWalDmr.setCreatedBy(
											jsonObject.getString("CreatedBY").trim());

									daily_stmt.add(moneyWalDmr);
								}



						} else {
							daily_stmt.clear();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
						daily_stmt.clear();
						return false;
					}
				}

			} catch (Exception ex) {
				daily_stmt.clear();
				ex.printStackTrace();
				return false;
			}

			// False only when loading failed, so onPostExecute can tell a failure from an empty list.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progressDialog1.dismiss();
			// Failure and empty results get different toasts, but the adapter is bound in both
			// cases, so the list is simply shown empty.
			if (!result) {
				Toast.makeText(getApplication(), "Unable to load data !",
						Toast.LENGTH_LONG).show();
			} else if (daily_stmt.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found !",
						Toast.LENGTH_LONG).show();
			}
			// A fresh adapter is built on every load, wrapping daily_stmt directly rather than a
			// copy.
			adapterDailyStmt = new LazyAdapterDailyStatementGridView(
					PaymentreqlistmyActivityDMR.this, daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);

			adapterDailyStmt.notifyDataSetChanged();
		}
	}

	/**
	 * Turns each request into one row; getItem returns null and getItemId returns 0, so rows
	 * depend only on getCount and getView.
	 */
	public class LazyAdapterDailyStatementGridView extends BaseAdapter {
		private Activity activity;
		private List<ModelClassPayreqlist> items;

		private LayoutInflater inflater = null;

		public LazyAdapterDailyStatementGridView(Activity a,
												 LinkedList<ModelClassPayreqlist> d) {

			activity = a;
			items = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View vi, ViewGroup parent) {

			View vii = vi;

			// A recycled row view is reused when the list passes one; a row is inflated only when
			// none is given.
			if (vii == null)
				vii = inflater.inflate(R.layout.payreqlistrows, null);

			TextView txtCreatedDate = (TextView) vii.findViewById(R.id.txtCreatedDate);
			TextView txtopeningBal = (TextView) vii.findViewById(R.id.txtOpeningBal);
			TextView txtCompayIn = (TextView) vii.findViewById(R.id.txtCompayIn);
			TextView txtCompayout = (TextView) vii.findViewById(R.id.txtCompayOut);
			TextView txtBookingIn =  (TextView) vii.findViewById(R.id.txtBookingIn);
			TextView txtSurchargeIn =  (TextView) vii.findViewById(R.id.txtSurchargeIn);
			TextView txtoutst =  (TextView) vii.findViewById(R.id.txtoutst);
			TextView txtSurchargeOut =  (TextView) vii.findViewById(R.id.txtSurchargeOut);
			TextView txtPaymentIn =  (TextView) vii.findViewById(R.id.txtPaymentIn);
			TextView txtPaymentOut =  (TextView) vii.findViewById(R.id.txtPaymentOut);
			TextView txtRevertIn =  (TextView) vii.findViewById(R.id.txtRevertIn);

			TableRow rowaccrej = (TableRow)vii.findViewById(R.id.tablerowaccrej);

			ModelClassPayreqlist stock;
			stock = items.get(position);
			// The accept/reject row is hidden for every request; the status-5 branch hides it
			// again.
			rowaccrej.setVisibility(View.GONE);

			String dtt = stock.getCreateDate();

			// Date arrives as "/Date(<millis>)/"
			dtt = dtt.substring(dtt.lastIndexOf("(") + 1, dtt.lastIndexOf(")"));

			Date dt1 = new Date(Long.parseLong(dtt));
			String pattern = "yyyy/MM/dd HH:mm:ss";
			// Without an explicit time zone, SimpleDateFormat formats in the device's default
			// zone.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			String date = sdf.format(dt1);

			txtCreatedDate.setText(date + "");

			String paymentStatus = stock.getPaymentStatus().trim();

			// Status codes map 1 to rejected, 3 to collected with transfer, 4 to collected and 5
			// to collected with partial transfer; any other value, including empty, shows "Payment
			// Requested".
			if (paymentStatus.equalsIgnoreCase("1")) {
				txtopeningBal.setText("Payment Rejected");
			} else if (paymentStatus.equalsIgnoreCase("3")) {
				txtopeningBal.setText("Payment Collected With Transfer");

			} else if (paymentStatus.equalsIgnoreCase("4")) {
				txtopeningBal.setText("Payment Collected");
			}else if (paymentStatus.equalsIgnoreCase("5")) {
				txtopeningBal.setText("Payment Collected With Partial Transfer");
				rowaccrej.setVisibility(View.GONE);
			}else {
				txtopeningBal.setText("Payment Requested");
			}

			// View ids do not match what they show: CompayIn gets payment type, CompayOut the
			// amount, BookingIn the approved amount and SurchargeIn the transfer id.
			txtoutst.setText(stock.getOutstanding() + "" );
			txtCompayIn.setText(stock.getPaymentType() + "" );
			txtCompayout.setText(stock.getAmount() + "" );
			txtBookingIn.setText(stock.getApproveAmount() + "" );
			txtSurchargeIn.setText(stock.getTransferId() + "" );

			// SurchargeOut shows the parent bank details, PaymentIn the child bank name,
			// PaymentOut the child account number and RevertIn the remark.
			txtSurchargeOut.setText(stock.getParentBankDetails() + "" );
			txtPaymentIn.setText(stock.getChildBankName() + "" );
			txtPaymentOut.setText(stock.getChildAccountNo() + "" );
			txtRevertIn.setText(stock.getRemark() + "" );


			return vii;
		}

	}

}
