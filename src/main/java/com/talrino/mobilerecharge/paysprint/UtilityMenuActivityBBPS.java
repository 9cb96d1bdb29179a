/*
 * Shows a grid of five utility bill categories with the user's balance, and opens the matching
 * bill activity when a tile is tapped. onCreate builds the grid from two parallel arrays and
 * copies the stored username and pin from default shared preferences into static AppUtils fields.
 * It then calls showBalance, which builds its request URL from those fields, so they must be set
 * first. showBalance runs DownloadBal off the main thread, and its onPostExecute parses the JSON
 * reply and writes the balance into the text view. The back arrow and the system back button both
 * finish this screen and open HomeScreenActivityDMR.
 */
package com.talrino.mobilerecharge.paysprint;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.MenuArrayAdapter;
import com.talrino.mobilerecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityMenuActivityBBPS extends Activity {

	private TextView textuserbalance;
	private GridView gridView;

	/**
	 * Parallel to menuItemsHome: index i of each array describes the same tile, so both must keep
	 * the same length and order.
	 */
	private int[] mThumbIdsfinal = { R.drawable.ic_elect, R.drawable.ic_gas, R.drawable.insuranceicon, R.drawable.fastag, R.drawable.ic_prepaid };
	/**
	 * onItemClick dispatches on these exact labels (case ignored), so renaming one needs the
	 * matching branch there renamed too.
	 */
	private String[] menuItemsHome = { "Electricity", "GAS", "Insurance", "Fastag", "Postpaid" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilityhomegrid);

		// permitAll lifts every StrictMode thread check for the main thread, including the one on
		// network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		gridView = (GridView) findViewById(R.id.gridView1);

		ImageView imgback = (ImageView) findViewById(R.id.imageViewback);
		ImageView imgrefresh = (ImageView) findViewById(R.id.imgrefresh);

		textuserbalance = (TextView) findViewById(R.id.textuserbalance);

		MenuArrayAdapter adapter = new MenuArrayAdapter(UtilityMenuActivityBBPS.this, menuItemsHome, mThumbIdsfinal);

		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivityBBPS.this);

		// Missing preferences yield empty strings, which then go into the balance URL as empty
		// parameters.
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		showBalance();

		imgrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showBalance();
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent(UtilityMenuActivityBBPS.this, HomeScreenActivityDMR.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position picks the label, e.g. position 3 gives "Fastag" and opens
				// UtilityFastagActivityBBPS. A label matching no branch does nothing.
				String str = menuItemsHome[+position];

				if (str.equalsIgnoreCase("Electricity")) {

					// Each branch finishes this menu before starting the next screen, so the menu
					// is not left on the back stack.
					finish();
					Intent intent = new Intent(UtilityMenuActivityBBPS.this, UtilityElectricityActivityBBPS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (str.equalsIgnoreCase("GAS")) {
					finish();
					Intent intent = new Intent(UtilityMenuActivityBBPS.this, UtilityGASActivityBBPS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (str.equalsIgnoreCase("Insurance")) {

					finish();
					Intent intent = new Intent(UtilityMenuActivityBBPS.this, UtilityLICActivityBBPS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (str.equalsIgnoreCase("Fastag")) {

					finish();
					Intent intent = new Intent(UtilityMenuActivityBBPS.this, UtilityFastagActivityBBPS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (str.equalsIgnoreCase("Postpaid")) {

					finish();
					Intent intent = new Intent(UtilityMenuActivityBBPS.this, UtilityPostpaidActivityBBPS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}

			}
		});

	}

	private void showBalance() {
		String url = "https://service.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
		// replaceAll reads its replacement as regex replacement text, so a '$' or '\' in the pin,
		// number or IMEI is treated as replacement syntax, not copied literally.
		url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityMenuActivityBBPS.this));
		String urls[] = { url };
		// Runs asynchronously. Each refresh tap starts a new task, and the balance text is written
		// by whichever finishes.
		new DownloadBal().execute(urls);
	}

	public class DownloadBal extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... stringurl) {
			// Only the last URL's reply is returned. A failed request yields an empty string,
			// which onPostExecute ignores.
			String out = "";
			for (String sUrl : stringurl) {
				try {
					out = CustomHttpClient.executeHttpGet(sUrl).toString();
					System.out.println("bal=" + out);
				} catch (Exception e) {
					e.printStackTrace();
					out = "";
				}
			}
			return out;
		}

		@Override
		protected void onPostExecute(String result) {
			String bal = "";
			String Status = "";
			String Data = "";

			// An empty reply leaves the shown balance unchanged.
			if (result != null && !result.equals("")) {

				// the response is a single JSON object; wrap it so it parses as an array
				String str = "[" + result + "]";

				// Malformed JSON or a missing Status, Data or Balance key is caught silently,
				// leaving the previous balance shown.
				try {
					JSONArray job = new JSONArray(str);

					// With the wrapped single object, this loop runs once. With several objects,
					// the last one's values win.
					for (int j = 0; j < job.length(); j++) {
						JSONObject obj = job.getJSONObject(j);
						Status = obj.getString("Status").trim();
						Data = obj.getString("Data").trim();
					}

					// Data holds another JSON object as text and is wrapped the same way, e.g.
					// {"Balance":"150.00"} becomes [{"Balance":"150.00"}] and sets bal to
					// "150.00".
					if (Status.equalsIgnoreCase("True")) {

						String str2 = "[" + Data + "]";

						JSONArray job2 = new JSONArray(str2);

						for (int j = 0; j < job2.length(); j++) {
							JSONObject obj2 = job2.getJSONObject(j);
							bal = obj2.getString("Balance").trim();
						}

						textuserbalance.setText("" + bal);
					}

				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Matches the back arrow's handler, so both exits land on HomeScreenActivityDMR with the same
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(UtilityMenuActivityBBPS.this, HomeScreenActivityDMR.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

}
