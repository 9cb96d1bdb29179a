/*
 * Shows a grid of four utility categories, the user's name, type and balance, and a scrolling news
 * line, and opens a separate screen for the category tapped. onCreate finds the views, seeds the
 * ticker from the "newmsg" preference and sets the listeners. onResume reloads the labels,
 * rebuilds the grid adapter and starts two background tasks, DownloadBalance and DownloadNews,
 * which are also restarted by the refresh icon. Each task sends an HTTP GET whose URL carries a
 * PIN-bearing message, the mobile number and AppUtils.getiIMEI, then updates its view in
 * onPostExecute. The news task also writes what it shows back to "newmsg".
 */
package com.talrino.mobilerecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

public class UtilityMenuActivity extends BaseActivity{
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that same instance,
	 * so destroying an older instance cannot clear a newer one's reference.
	 */
	static Context conthome;

	private GridView gv;
	private TextView textusername,textusertype;
	private TextView textbaltitle,textuserbalance;
	private LinearLayout linlaybottombalance;
	
	private TextView textViewnews;
	private ImageView imagerefresh;

	// Keep all Images in array
	private  Integer[] mThumbIdsfinal = {R.drawable.lightbulb, R.drawable.gastank,
			R.drawable.water, R.drawable.broadband };


	/**
	 * Indexed by grid position in the click handler and paired by index with mThumbIdsfinal in the
	 * adapter, so both arrays must keep the same order and length.
	 */
	private String[] menuItemsHome = {"Electricity", "GAS", "Water",
			"Broadband" };


	String userName2="", emailAddress="",mobNo="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout
		ViewGroup.inflate(this, R.layout.utilityhomegrid,
				linearContentLayout);
		txtHeader.setText("Rechargia");

		conthome=UtilityMenuActivity.this;

		// Permits every operation on the main thread on later API levels, so StrictMode does not
		// penalize work done there.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Grid View
		gv = (GridView) findViewById(R.id.gridView1);


		textusertype = (TextView)  findViewById(R.id.textusertype);
		textusername = (TextView)  findViewById(R.id.textusername);
		textuserbalance = (TextView)  findViewById(R.id.textuserbalance);

		textbaltitle= (TextView)  findViewById(R.id.textbaltitle);
		linlaybottombalance=(LinearLayout)findViewById(R.id.linlaybottombalance);

		textViewnews=(TextView)findViewById(R.id.textViewnews);
		imagerefresh=(ImageView)findViewById(R.id.imagerefresh);


		textbaltitle.setText("Balance");

		// un_name defaults to empty here, while onResume reads the same key with the default
		// "Unknown" for the label.
		SharedPreferences sharedpreferences2 = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
		userName2=sharedpreferences2.getString("un_name", "");

		mobNo=AppUtils.RECHARGE_REQUEST_MOBILENO;

		emailAddress=mobNo+"@gmail.com";

		System.out.println("HOMESCREEN==>"+"MOBILE NO: "+mobNo);

		// Before the first download finishes, the ticker shows the text DownloadNews saved last
		// time, or four repeated welcome phrases when nothing is saved yet.
		String newmsg= sharedpreferences2.getString("newmsg", "Welcome To Rechargia.                    " +
				"Welcome To Rechargia.                    " +
				"Welcome To Rechargia.                    " +
				"Welcome To Rechargia.                    ");

		// Scrolling news ticker
		textViewnews.setSelected(true);
		// The marquee only scrolls while the view is selected and single-line; a repeat limit of
		// -1 makes it loop forever.
		textViewnews.setSingleLine(true);
		textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textViewnews.setMarqueeRepeatLimit(-1);
		textViewnews.setHorizontallyScrolling(true);
		textViewnews.setFocusableInTouchMode(true);
		textViewnews.setText(newmsg+"");

		imagerefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts two new tasks; several quick taps run overlapping requests, and
				// the last onPostExecute to finish sets the text.
				updatenews();
				blanceMethod();

			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				String itemname = menuItemsHome[position];

				if (itemname.equalsIgnoreCase("Electricity")) {
					// finish() comes before startActivity, so this menu is not kept in the back
					// stack behind the category screen.
					finish();
					Intent smartmoney11Activity = new Intent(
							UtilityMenuActivity.this, UtilityActivity.class);
					startActivity(smartmoney11Activity);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} 
				else if (itemname.equalsIgnoreCase("GAS")) {
					finish();
					Intent smartmoney11Activity = new Intent(
							UtilityMenuActivity.this, UtilityGASActivity.class);
					startActivity(smartmoney11Activity);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}
				else if (itemname.equalsIgnoreCase("Water")) {
					finish();
					Intent smartmoney11Activity = new Intent(
							UtilityMenuActivity.this, UtilityWaterActivity.class);
					startActivity(smartmoney11Activity);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}
				else if (itemname.equalsIgnoreCase("Broadband")) {
					finish();
					Intent smartmoney11Activity = new Intent(
							UtilityMenuActivity.this, UtilityBroadbandActivity.class);
					startActivity(smartmoney11Activity);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}

			}
		});

	}

	private void updatenews() {
		try {
			DownloadNews downloadNews = new DownloadNews();
			// From Honeycomb on, a plain execute() runs tasks one after another, so the
			// thread-pool executor lets news and balance load in parallel; a new task object is
			// built each call because an AsyncTask can run only once.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downloadNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				downloadNews.execute();
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
		String usertype=sharedpreferences.getString("ut_type","Unknown");
		String username=sharedpreferences.getString("un_name","Unknown");
		linlaybottombalance.setVisibility(View.VISIBLE);
		textViewnews.setVisibility(View.VISIBLE);

		String servicecheck=AppUtils.arrayToString(menuItemsHome);
		// The grid now uses whatever AppUtils.arrayToString yields, split on commas, so the click
		// handler's name lookup and the adapter both depend on that string splitting back into the
		// same four names.
		menuItemsHome=servicecheck.split(",");

		textusertype.setText(""+usertype);
		textusername.setText(""+username);


		System.out.println("gprs mode=============");

		// onResume also runs right after onCreate, so both downloads start as soon as the screen
		// first appears and again on each return to it.
		updatenews();

		blanceMethod();
		
		System.out.println("server no="+AppUtils.RECHARGE_REQUEST_MOBILENO);

		MenuArrayAdapter madapter = new MenuArrayAdapter(
				UtilityMenuActivity.this, menuItemsHome, mThumbIdsfinal,"");
		gv.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		
		// Remember which menu screen is currently shown
		SharedPreferences sharedpreferencesmenu = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
		SharedPreferences.Editor spEditormenu = sharedpreferencesmenu.edit();
		// Records 3 under "activitystack" each time this screen resumes; commit() writes
		// synchronously on the main thread.
		spEditormenu.putInt("activitystack",3);
		spEditormenu.commit();

	}

	private void blanceMethod() {
		try {
			DownloadBalance downloadbalance = new DownloadBalance();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downloadbalance
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				downloadbalance.execute();
			}
		} catch (Exception e) {

		}

	}


	@Override
	protected void onDestroy() {
		if (conthome == this) {
			conthome = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		finish();
		// Goes to HomeScreenActivity with the backslide animations, while the back key path in
		// onKeyDown uses slide_in_left and slide_out_right.
		Intent smartmoney23Activity = new Intent(UtilityMenuActivity.this,HomeScreenActivity.class);
		startActivity(smartmoney23Activity);
		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so this branch, not the default back handling, decides
		// what happens.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			finish();
			Intent smartmoney23Activity = new Intent(UtilityMenuActivity.this,HomeScreenActivity.class);
			startActivity(smartmoney23Activity);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Finishes the screen and moves the whole task to the background.
			finish();
			moveTaskToBack(true);        
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class DownloadBalance extends AsyncTask<String, Void, String> {    
		String serverResponsemsg="";
		/**
		 * Set only when the request throws, so onPostExecute can tell a failed call from a reply
		 * that has no balance in it.
		 */
		boolean requestFailed=false;
		@SuppressWarnings("deprecation")

		@Override
		protected String doInBackground(String... params) {

			try {
				String message="Bal "+AppUtils.RECHARGE_REQUEST_PIN;
				String serverUrl = "https://rechargia.example/ReCharge/APIs.aspx?Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

				// The message is URL-encoded first; the mobile number and AppUtils.getiIMEI value
				// are inserted as returned. replaceAll treats each placeholder as a regular
				// expression.
				serverUrl = serverUrl.replaceAll("<message>",URLEncoder.encode(message)).replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",AppUtils.getiIMEI(UtilityMenuActivity.this));

				serverResponsemsg = CustomHttpClient.executeHttpGet(serverUrl).toString();

				System.out.println("balance=="+serverResponsemsg);

			} catch (Exception e) {
				System.out.println("error to get balance==================");
				requestFailed=true;
				e.printStackTrace();
			}

			return serverResponsemsg;
		}

		@SuppressWarnings({ "deprecation", "unchecked" })
		@Override
		protected void onPostExecute(String res) {
			
			String balance="0.00";
			
			try {
				
				// Example: "Your Balance is Rs 150.00" loses "Your Balance is" to give " Rs
				// 150.00", then "Rs" to give " 150.00", and trim leaves "150.00".
				if (res!=null && res.contains("Your Balance")) {
					balance=res.replace("Your Balance is", "").replace("Rs", "").trim();
					textuserbalance.setText(""+balance);
				}
				else if (requestFailed) {
					// On a failed request the toast shows and the previous balance text stays on
					// screen.
					Toast.makeText(UtilityMenuActivity.this, "Unable to get balance. Please try again.", Toast.LENGTH_SHORT).show();
				}
				else{
					// A reply without "Your Balance" resets the display to 0.00.
					textuserbalance.setText("0.00");
				}
				
				
			
			} catch (Exception e) {
				e.printStackTrace();
				textuserbalance.setText("0.00");
			}
		}


		
		
	}


	public class DownloadNews extends AsyncTask<String, Void, String> {    
		String serverResponsemsg="";
		@SuppressWarnings("deprecation")

		@Override
		protected String doInBackground(String... params) {

			try {
				// Same URL scheme as DownloadBalance, but built by appending the filled query to
				// the base path and with a "news " message.
				String message="news "+AppUtils.RECHARGE_REQUEST_PIN;
				String serverUrl = "https://rechargia.example/ReCharge/APIs.aspx?";

				serverUrl=serverUrl + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
				.replaceAll("<message>",
						URLEncoder.encode(message))
						.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<imei>",AppUtils.getiIMEI(UtilityMenuActivity.this));

				serverResponsemsg = CustomHttpClient.executeHttpGet(serverUrl).toString();
				System.out.println("news="+serverResponsemsg);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns an empty string after an exception, which sends onPostExecute to the welcome
			// fallback.
			return serverResponsemsg;
		}

		@SuppressWarnings({ "deprecation", "unchecked" })
		@Override
		protected void onPostExecute(String res) {

			try {

				if (res!=null && !res.equals("")) {

					// The trimmed reply is shown three times with space gaps, parsed as HTML so
					// tags in it become formatting.
					textViewnews.setText(Html.fromHtml(res.trim()+"                           "+res.trim()+"                                  "+res.trim()));
					SharedPreferences sharedpreferencesplan = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
					SharedPreferences.Editor spEditorplan = sharedpreferencesplan.edit();
					// Saves the tripled text unparsed; onCreate later passes it to setText as it
					// is, without HTML parsing.
					spEditorplan.putString("newmsg",res.trim()+"                           "+res.trim()+"                                  "+res.trim());
					spEditorplan.commit();
				}
				else{
					// An empty reply or failed request shows and stores the same four-phrase
					// welcome text that onCreate uses as its default.
					textViewnews.setText("Welcome To Rechargia.                    " +
							"Welcome To Rechargia.                    " +
							"Welcome To Rechargia.                    " +
							"Welcome To Rechargia.                    ");

					SharedPreferences sharedpreferencesplan = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
					SharedPreferences.Editor spEditorplan = sharedpreferencesplan.edit();
					spEditorplan.putString("newmsg","Welcome To Rechargia.                    " +
									"Welcome To Rechargia.                    " +
									"Welcome To Rechargia.                    " +
									"Welcome To Rechargia.                    ");
					spEditorplan.commit();
				}



			} catch (Exception e) {
				e.printStackTrace();
				textViewnews.setText("Welcome To Rechargia.                    " +
						"Welcome To Rechargia.                    " +
						"Welcome To Rechargia.                    " +
						"Welcome To Rechargia.                    ");
				SharedPreferences sharedpreferencesplan = PreferenceManager.getDefaultSharedPreferences(UtilityMenuActivity.this);
				SharedPreferences.Editor spEditorplan = sharedpreferencesplan.edit();
				spEditorplan.putString("newmsg","Welcome To Rechargia.                    " +
								"Welcome To Rechargia.                    " +
								"Welcome To Rechargia.                    " +
								"Welcome To Rechargia.                    ");
				spEditorplan.commit();
			}


		}


	}

}
