/*
 * Builds the home dashboard for a logged-in account. onCreate copies the stored mobile number and
 * PIN from default SharedPreferences into AppUtils static fields, and every request URL in this
 * class is later filled from those fields, so that copy has to happen before updatenews,
 * balanceMethod and the banner fetch run. News, balance and banners load asynchronously and write
 * straight into views held in fields. The grid menu and the left drawer dialog route by label text
 * to other activities, finishing this one first. The child-list flow runs a GET on a plain Thread,
 * hands the reply to a Handler on the main thread and shows a searchable dialog whose rows can
 * open the next level down through doRequestChildTree.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the dashboard views in fields so the AsyncTask callbacks and Handlers declared inside can
 * write to them after onCreate has returned.
 */
public class FOSScreenActivity extends Activity {
	/**
	 * Replaced on each openFloatDialog call; the drawer's item listener dismisses whichever dialog
	 * the field holds at that moment.
	 */
	private Dialog dialogfloating;
	/**
	 * Icons are matched to defaultMenuItemsGPRSusr by index, and both arrays hold nine entries.
	 * MenuArrayAdapter receives them as a pair, so a new menu entry must be added to both at the
	 * same position.
	 */
	private final int mThumbIds2usr[] = { R.drawable.baseline_transfer_24,
			R.drawable.baseline_revert_24, R.drawable.baseline_credit_24,
			R.drawable.baseline_debit_24, R.drawable.baseline_person_search_24,
			R.drawable.baseline_profile_24,R.drawable.baseline_create_24,R.drawable.baseline_key_24, R.drawable.baseline_wallet_24};

	private SliderView sliderView;
	private TextView usertypetext, usernametext, balancetext, textnews;
	/**
	 * The grid click listener reads the tapped label from this array by position and dispatches by
	 * comparing it to fixed strings. Renaming an entry here without changing the matching branch
	 * leaves that tile doing nothing.
	 */
	private final String defaultMenuItemsGPRSusr[] = { "Payment Transfer",
			"Payment Revert", "Credit List", "Debit List", "Child List","My Profile","Create Downline", "Change PIN",
			"Balance Enquiry" };
private Context contt;
/**
 * Sets up in this order: layout and views, grid menu, credentials, asynchronous loads, click
 * listeners, one-time topic registration and the in-app update check.
 */
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentdashboardfos);
		

contt=this;
ImageView imgmenuleft = (ImageView) findViewById(R.id.imgmenuleft);
	gridView1 = (GridView) findViewById(R.id.gridmenu);
	sliderView=(SliderView) findViewById(R.id.banner_slider1);
	usertypetext = (TextView) findViewById(R.id.usertypetext);
	usernametext = (TextView) findViewById(R.id.usernametext);
	balancetext = (TextView) findViewById(R.id.balancetext);
	textnews = (TextView) findViewById(R.id.textnews);
		TextView textdashboard = (TextView) findViewById(R.id.textdashboard);
	TextView textbalcode = (TextView) findViewById(R.id.textbalcode);
	TextView textaboutu = (TextView) findViewById(R.id.textaboutu);
	TextView textlogout = (TextView) findViewById(R.id.textlogout);

	
	
		// MenuArrayAdapter
		MenuArrayAdapter mSchedule = new MenuArrayAdapter(this, defaultMenuItemsGPRSusr,
				mThumbIds2usr);
		// creating the GridView
		gridView1.setAdapter(mSchedule);
		// notifying list adapter about data changes
		// so that it renders the list view with updated data
		mSchedule.notifyDataSetChanged();
	
		// Both reads default to the empty string, so without a saved login the URLs built below
		// carry empty MobileNo and PinNo values.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
		String username = sharedPref.getString("username", ""); //mobile number
		String pin = sharedPref.getString("pin", ""); //password
		// updatenews, balanceMethod, GetBannerDetails and the child-list requests all read these
		// static fields. They must therefore be assigned before those calls.
		AppUtils.RECHARGE_REQUEST_MOBILENO=username;
		AppUtils.RECHARGE_REQUEST_PIN=pin;
		String ut_type = sharedPref.getString("ut_type", "");
		String un_name = sharedPref.getString("un_name", "");
		
		usertypetext.setText(""+ut_type);
		usernametext.setText(""+un_name);
		
		// Both only start background work and return at once; their results reach textnews and
		// balancetext later, in onPostExecute.
		updatenews();
		balanceMethod();
	
		try{
			// The cached banner list is reused only when it holds more than one entry. With zero
			// entries, or with the single placeholder that GetBannerDetails adds when no active
			// banner comes back, the list is fetched again.
			if(AppUtils.bannerlist.size()>1){
				try{
					SliderAdapterExample adapter = new SliderAdapterExample(FOSScreenActivity.this);
			
					sliderView.setSliderAdapter(adapter);
					
					sliderView.startAutoCycle();
				}catch(Exception e){e.printStackTrace();}
			}else{
				try{
				// THREAD_POOL_EXECUTOR lets this task run alongside the news and balance tasks
				// instead of queuing behind them on AsyncTask's default serial executor.
				new GetBannerDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}catch(Exception e){
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		//drawer menu
		
		imgmenuleft.setOnClickListener(new View.OnClickListener() {
				// Opens the left-hand drawer built by openFloatDialog.
				public void onClick(View v) {
					openFloatDialog();
				}
			});
		
		textdashboard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Every navigation in this class calls finish before startActivity, so the
					// dashboard leaves the back stack. Whenever it is started again, onCreate and
					// all its requests run afresh.
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
									FOSstatementsActivityDMR.class);
								startActivity(browse);
								overridePendingTransition(
										R.anim.backslide_in_left,
										R.anim.backslide_out_left);
				}
			});
		
		textbalcode.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							OffersActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				}
			});
		
		textaboutu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							AboutusActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				}
			});
		
		textlogout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Logout blanks the saved username and PIN and clears rememberme. commit
					// writes synchronously, so the values are stored before the login screen is
					// started.
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("username", "");
					editor.putString("pin", "");
					editor.putBoolean("rememberme", false);
					editor.commit();
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							LoginActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);				
				}
			});
		
		
		/**
		 * GridView item click listener
		 */
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Position indexes defaultMenuItemsGPRSusr, which has the same order as the adapter's
			// data, and each branch compares the label ignoring case. Example: tapping position 4
			// yields "Child List" and runs DealerListMethod without leaving this screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// on selecting a single grid item
				final String menunm = defaultMenuItemsGPRSusr[position];
				if (menunm.equalsIgnoreCase("Payment Transfer")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							PaytransferActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				} else if (menunm.equalsIgnoreCase("Payment Revert")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							PayrevertActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				} else if (menunm.equalsIgnoreCase("Credit List")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							CreditTransActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				}else  if (menunm.equalsIgnoreCase("My Profile")) {
						
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							MyProfile.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				}  else if (menunm.equalsIgnoreCase("Debit List")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							DebitTransActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				} else if (menunm.equalsIgnoreCase("Create Downline")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							CreateDownlineActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				} else  if (menunm.equalsIgnoreCase("Change PIN")) {
						
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							ChangepinActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				}   else if (menunm.equalsIgnoreCase("Balance Enquiry")) {
					
					
// Balance Enquiry stays on this screen. doRequest shows the server's Message in an info dialog
// rather than updating balancetext, and any exception it throws is swallowed here.
try{
									doRequest();
								
								}catch(Exception e){
									
								}
								
				} else if (menunm.equalsIgnoreCase("Child List")) {
					// Picks the hierarchy level from ut_type and opens the child-list dialog.
					DealerListMethod();
								
				} else if (menunm.equalsIgnoreCase("Notification")) {
					finish();
					Intent browse = new Intent(FOSScreenActivity.this,
							FCMmessageActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
				} 
				
								
			}

		
		});
		
		
		//for gcm
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings.getString("yesno", "yes");
		// subscribepref defaults to "no", so topic registration runs once. It is set to "yes"
		// before subscribing, and later launches skip the whole block even if ut_type has changed
		// since.
		String subscribepref = settings.getString("subscribepref", "no");
		String utype = settings.getString("ut_type", "");
		
		try{
			if (subscribepref.equalsIgnoreCase("no")) {
				
				// sharedPref and settings both come from the default preferences, so this editor
				// writes to the same store that was just read.
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("subscribepref", "yes");
				editor.commit();
				
				try{		
					// Every first-run path subscribes to the Admin topic before the role branch
					// runs. A ut_type that matches none of the branches ends up with only that
					// topic.
					FirebaseMessaging.getInstance().subscribeToTopic("Admin");
					}catch(Exception e){e.printStackTrace();}
				
			// Each role branch subscribes to its own topic and unsubscribes from the other role
			// topics. Each call sits in its own try, so one failure does not skip the rest.
			if(utype.equalsIgnoreCase("user")){
				try{		
					FirebaseMessaging.getInstance().subscribeToTopic("User");
					}catch(Exception e){e.printStackTrace();}
					
				try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					
						try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
				
			}else if(utype.equalsIgnoreCase("masterdistributor")){
						try{		
					FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					
						try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
			}else if(utype.equalsIgnoreCase("distributor")){
						try{		
					FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					
						try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
			}else if(utype.equalsIgnoreCase("dealer")){
						try{		
					FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					
						try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
			}else if(utype.equalsIgnoreCase("admin")){
						try{		
					FirebaseMessaging.getInstance().subscribeToTopic("Admin");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					
						try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					
					try{		
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
			}
			}
			}catch(Exception e){e.printStackTrace(); }

			
// Asks Play for update availability. The listener starts an immediate update only when one is
// available and the immediate type is allowed.
try {
			AppUpdateManager appUpdateManager =
					AppUpdateManagerFactory.create(this);

			
			com.google.android.gms.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

			
			// Runs after onCreate has returned. Only a success listener is registered, so a failed
			// check does nothing and the dashboard continues normally.
			appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
				if (appUpdateInfo.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
						&& appUpdateInfo.isUpdateTypeAllowed(com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE)) {
				
					try {
						// onActivityResult recognises the update flow's result by request code
						// 222.
						appUpdateManager.startUpdateFlowForResult(
								appUpdateInfo,
								com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE,
								this,
								222 // request code
						);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only the update flow's result is inspected. A non-OK result, for example when the user
	// cancels, is logged and the dashboard stays usable.
	if (requestCode == 222) {
		if (resultCode != RESULT_OK) {
			Log.e("AppUpdate","========Update flow failed! Result code: ===="+ resultCode);
		}
	}
	// Every result is passed on to super, so other request codes keep their default handling.
	super.onActivityResult(requestCode, resultCode, data);
}


	/**
	 * Builds a new left-edge drawer dialog on each call and stores it in dialogfloating. The
	 * drawer has a profile header read from preferences, a menu list and a logout icon.
	 */
	private void openFloatDialog()
	  {
		  // Icons pair with NameRetfloat by index, seven entries each. MyAdaptersimple sizes the
		  // list from this icon array, so the label array must be at least as long.
		  final int mThumbIdsFGRET[] = {
	                R.drawable.baseline_profile_24,
	            	R.drawable.baseline_key_24,
	                R.drawable.baseline_info_24, 
	                R.drawable.baseline_bank_24,
	                 R.drawable.baseline_aboutus_24,
	                 R.drawable.baseline_notifications_24,R.drawable.baseline_privacy_24
	        };
	        
	        
	        
		  // The item listener below routes on these exact labels, compared ignoring case.
		  final String[]  NameRetfloat = { "My Profile", "Change PIN",  "General Info", "Bank Details", "About Us", "Notification","Privacy Policy"};
		  

dialogfloating = new Dialog(FOSScreenActivity.this);
dialogfloating.getWindow();
        	// The feature request must come before setContentView; Android throws if features are
        	// requested after content is set.
        	dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogfloating.setContentView(R.layout.bottomsheet);
        	try{
        	// A transparent window background lets the bottomsheet layout's own background show
        	// instead of the default dialog frame.
        	dialogfloating.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        	}catch(Exception e){}
        	
        	dialogfloating.setCancelable(true);
        	
			// Wrap-content width, full height and LEFT gravity turn the dialog into a side panel
			// pinned to the left edge.
			dialogfloating.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
			dialogfloating.getWindow().getAttributes().gravity=Gravity.LEFT;
			
			// This local ListView shadows the gridView1 field within this method only.
			ListView gridView1 = (ListView) dialogfloating.findViewById(R.id.gridviewfloat);
			TextView usertypetext2 = (TextView) dialogfloating.findViewById(R.id.usertypetext);
	TextView usernametext2 = (TextView) dialogfloating.findViewById(R.id.usernametext);
	
	ImageView imglogoutmenu = (ImageView) dialogfloating.findViewById(R.id.imglogoutmenu);
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
	
		String ut_type = sharedPref.getString("ut_type", "");
		String un_name = sharedPref.getString("un_name", "");
	
		usertypetext2.setText(""+ut_type);
		usernametext2.setText(""+un_name);
		
			//MyAdapter
	MyAdaptersimple bc = new MyAdaptersimple(FOSScreenActivity.this, mThumbIdsFGRET, NameRetfloat);
	// creating the ListView
	gridView1.setAdapter(bc);
	// notifying list adapter about data changes
	// so that it renders the list view with updated data
	bc.notifyDataSetChanged();
			
			// The drawer's logout only clears rememberme and leaves the stored username and PIN in
			// place. The textlogout handler in onCreate blanks both.
			imglogoutmenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
					SharedPreferences.Editor editor = sharedPref.edit();
					
					
					editor.putBoolean("rememberme", false);
					editor.commit();
					finish();
					
					Intent browse = new Intent(FOSScreenActivity.this,
							LoginActivity.class);
						startActivity(browse);
						overridePendingTransition(
								R.anim.backslide_in_left,
								R.anim.backslide_out_left);
			}
			});

	/**
	 * ListView item click listener
	 */
	gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// on selecting a single list item
			final String menunm = NameRetfloat[position];
			
				// The drawer is closed before routing, so it is gone before finish() tears down
				// the activity that owns its window.
				try {
							if (dialogfloating.isShowing())
								dialogfloating.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						
						 if (menunm.equalsIgnoreCase("Notification")) {
											finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 FCMmessageActivity.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										} else  if (menunm.equalsIgnoreCase("About Us")) {
												finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 AboutusActivity.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										}  else  if (menunm.equalsIgnoreCase("Bank Details")) {
												finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 BankActivity.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										} else  if (menunm.equalsIgnoreCase("My Profile")) {
												finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 MyProfile.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										}  else  if (menunm.equalsIgnoreCase("General Info")) {
												finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 GeninfoActivity.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										}  else  if (menunm.equalsIgnoreCase("Change PIN")) {
												finish();
										Intent	browreport = new Intent(FOSScreenActivity.this,
													 ChangepinActivity.class);
												
												startActivity(browreport);
												overridePendingTransition(
														R.anim.backslide_in_left,
														R.anim.backslide_out_left);
										}
			else  if (menunm.equalsIgnoreCase("Privacy Policy")) {
			
			// Privacy Policy starts its screen without the slide transition used by the other
			// items.
			finish();
			Intent browreport = new Intent(FOSScreenActivity.this,
			WebViewActivityMenu.class);
			startActivity(browreport);
			}
			
							
		}

	});
	dialogfloating.show();
	  }
	
	/**
	 * Fetches each given URL in turn and keeps only the last response; updatenews passes exactly
	 * one. Any exception from the GET becomes an empty result.
	 */
	public class DownloadNews extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String result = "";
			for (String url : urls) {
				try {
					result = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("news=" + result);
				} catch (Exception e) {
					e.printStackTrace();
					result = "";
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			try {
				// An empty or failed response clears the ticker rather than leaving old text.
				if (result == null || result.equals("")) {
					textnews.setText("");
				} else {
					// The trimmed text is repeated three times, joined by runs of spaces, so the
					// marquee shows a long loop. Html.fromHtml renders any markup the server
					// sends.
					textnews.setText(Html.fromHtml(result.trim()
							+ "                           "
							+ result.trim()
							+ "                                  "
							+ result.trim()));
				}

			} catch (Exception e) {
				e.printStackTrace();
				textnews.setText("");
			}
		}
	}

	private void updatenews() {
			// A marquee scrolls only while the TextView is selected, single-line and ellipsized
			// with MARQUEE. A repeat limit of -1 makes it scroll indefinitely.
			textnews.setSelected(true);
			textnews.setSingleLine(true);
			textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textnews.setMarqueeRepeatLimit(-1);
			textnews.setHorizontallyScrolling(true);
			textnews.setFocusableInTouchMode(true);
			textnews.setText("");

			

			// Placeholders in angle brackets are swapped one at a time with replaceAll.
			String news = new String(
					"https://portal.example/ReCharge/APIs.aspx?");
			

			String myParams = new String(
					"Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
			// Only the message value is URL-encoded. URLEncoder uses form encoding, where a space
			// becomes "+", so with a PIN of 1234 the value is "news+1234". The mobile number and
			// the getiIMEI value are inserted as they are.
			myParams = myParams.replaceAll("<message>", URLEncoder.encode("news " + AppUtils.RECHARGE_REQUEST_PIN));

			myParams = myParams.replaceAll("<mobile_number>",
					AppUtils.RECHARGE_REQUEST_MOBILENO);
			myParams = myParams.replaceAll("<imei>",
					AppUtils.getiIMEI(this));

			news = news + myParams;

			String[] urlsBal = new String[1];
			urlsBal[0] = news;

			// Runs on the thread pool so it does not queue behind the balance and banner tasks.
			new DownloadNews().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, urlsBal);

	}

	/**
	 * Uses the same fetch loop as DownloadNews. onPostExecute parses the balance reply and writes
	 * it to balancetext.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String result = "";
			for (String url : urls) {
				try {
					result = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal=" + result);
				} catch (Exception e) {
					e.printStackTrace();
					result = "";
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				if (!result.equals("")) {
					// Wrapping the reply in brackets lets a single JSON object be read as a
					// one-element JSONArray. If there are several elements, only the last Status
					// and Data survive the loop.
					result = "[" + result + "]";
					String Status = "";
					String Data = "";
					String Balance = "";
					try {
						JSONArray jArray = new JSONArray(result);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);
							Status = jObject.getString("Status").trim();
							Data = jObject.getString("Data").trim();

						}
						if (Status.equalsIgnoreCase("True")) {

							Data = "[" + Data + "]";
							JSONArray jArray2 = new JSONArray(Data);

							for (int j = 0; j < jArray2.length(); j++) {
								JSONObject jObject2 = jArray2.getJSONObject(j);
								Balance = jObject2.getString("Balance").trim();

							}

							balancetext.setText("\u20B9 " + Balance);

						}
					} catch (Exception e) {

					}

				}
			}
		}
	}

	/**
	 * Builds the balance URL from the AppUtils credentials and starts DownloadBal. doRequest calls
	 * the same endpoint for the Balance Enquiry tile.
	 */
	private void balanceMethod() {
		
String balurl = new String(
				"https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		
		balurl = balurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		balurl = balurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		balurl = balurl.replaceAll("<imei>", AppUtils.getiIMEI(this));

		String[] urlsBal = new String[1];
		urlsBal[0] = balurl;

		
			new DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlsBal);

	}
	
	

	/**
	 * Shows a non-cancelable progress dialog and fetches the balance reply on a plain Thread. It
	 * then shows the reply's Message field through getInfoDialog.
	 */
	private void doRequest() throws Exception {
		final Dialog progressDialog = new Dialog(FOSScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Shifts the dialog down by a quarter of the screen height, for example 480 px on a
		// display 1920 px tall.
		wmlp.y=getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);

		// Back cannot close it, so only the handler's dismiss removes it; the handler must be
		// reached on every path.
		progressDialog.setCancelable(false);

		progressDialog.show();

		Thread grpmessageThread = new Thread() {
			// Written by run() on the worker thread and read by the handler after sendMessage. It
			// stays "" if the GET throws.
			String res = "";
			public void run() {
				String url="";
				try{

					url = new String(
							"https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");

					url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					url = url.replaceAll("<imei>", AppUtils.getiIMEI(FOSScreenActivity.this));

					try {
						res=CustomHttpClient.executeHttpGet(url);
					} catch(Exception e) {
						e.printStackTrace();
					}

				}catch(Exception e){ 
					e.printStackTrace(); 
				}


				// Message.obtain takes a pooled message. what = 2 is the only field the handler
				// tests.
				Message grpmessageMsg = Message.obtain();
				grpmessageMsg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				grpmessageMsg.setData(bundle);
				grpmessageHandler2.sendMessage(grpmessageMsg);
			}
			// The handler is a field of the anonymous Thread, so it is created while doRequest
			// builds the thread on the main thread. The no-argument Handler binds to that thread's
			// Looper, which is why handleMessage may touch dialogs and views.
			private Handler grpmessageHandler2= new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						// An empty reply just closes the progress dialog and shows nothing else.
						if (res != null && !(res.equals(""))) {


							res = "[" + res + "]";

							String Status = "";
							String Message = "";
							try {
								JSONArray jArray = new JSONArray(res);

								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jObject = jArray.getJSONObject(i);
									Status = jObject.getString("Status").trim();
									Message = jObject.getString("Message").trim();
									}
								// Only a "True" Status shows the Message. Any other status, or a
								// malformed reply, ends silently once the progress dialog has
								// closed.
								if (Status.equalsIgnoreCase("True")) {
									
									getInfoDialog(Message);
									
									}
							} catch (Exception e) {
							}


						}

					}
				}
			};
		};

		grpmessageThread.start();
	}

	/**
	 * Shows a titled, non-cancelable message dialog; both OK and Cancel only dismiss it.
	 */
	private void getInfoDialog(String msgg) {
        
        	final Dialog dialog = new Dialog(FOSScreenActivity.this);
        	dialog.getWindow();
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customdialog);
			
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
        	try{
        	dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        	dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2; 
        	}catch(Exception e){
        		
        	}
        	

        	((TextView) dialog.findViewById(R.id.textViewtitle1))
        	.setText("Info");
        	TextView tv =((TextView) dialog.findViewById(R.id.textViewmsg1));
        	tv.setText(msgg);
        	// Lets long server messages scroll inside the TextView instead of being cut off.
        	tv.setMovementMethod(new ScrollingMovementMethod());
        	// Back cannot close the dialog, so one of the two buttons has to be pressed.
        	dialog.setCancelable(false);
        	
        	Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        	
        	btnok.setOnClickListener(new View.OnClickListener() { 
        		
				public void onClick(View v) {
					
				dialog.dismiss();
				
			}
        	
        	});
        	
        	Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        	
        	btncancel.setOnClickListener(new View.OnClickListener() {
        		
				
				public void onClick(View v) {
					
					dialog.dismiss();
					
				}
        	
        	});
        
        // show dialog
        	
        	dialog.show();
        	
		
	}
	
	/**
	 * Feeds banner images and their links to the slider from the shared AppUtils.bannerlist.
	 */
	public  class SliderAdapterExample extends
	SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
        private Context context;
        private List<BannerBean> mSliderItems = new ArrayList<>();
	public SliderAdapterExample(Context context) {
		this.context = context;
		// Keeps a reference to AppUtils.bannerlist itself, not a copy, so clearing or refilling
		// that list in GetBannerDetails changes what this adapter serves.
		this.mSliderItems = AppUtils.bannerlist;
	}
		@Override
		public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
			return new SliderAdapterVH(inflate);
		}
		@Override
		public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
	    // getBannerName holds the full image URL or asset path set in GetBannerDetails. Glide
	    // loads it as a bitmap scaled with fitCenter.
	    final BannerBean sliderItem = mSliderItems.get(position);
		Glide.with(context)
				.asBitmap()
				.load(sliderItem.getBannerName())
				.fitCenter()
				.into(viewHolder.imageViewBackground);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The link is read from the list at click time. Only http and https links
					// open, through ACTION_VIEW; any other value does nothing, and an exception
					// such as a null link only prints a stack trace.
					String url = mSliderItems.get(position).getBannerUrl();

						// only web links are opened in the browser
						if (url.startsWith("https://") || url.startsWith("http://")) {
						
						Uri uri = Uri.parse(url);
		
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						}
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		}
		@Override
		public int getCount() {
	   // The count comes straight from the shared list, so it follows any change made there.
	   return mSliderItems.size();
		}
		/**
		 * Holds the inflated slide and its image view so onBindViewHolder can load into it.
		 */
		class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
		ImageView imageViewBackground;
		View itemView;
			public SliderAdapterVH(View itemView) {
				super(itemView);
				imageViewBackground = (ImageView) itemView.findViewById(R.id.iv_auto_image_slider);
				this.itemView = itemView;
			}
		}
}

/**
 * Downloads the banner list and rebuilds AppUtils.bannerlist from its active entries. It then
 * attaches a new slider adapter, falling back to a single bundled placeholder banner.
 */
private class GetBannerDetails extends AsyncTask<Void, Void, String> {

@Override
protected void onPreExecute() {
	super.onPreExecute();

}

@Override
protected String doInBackground(Void... params) {
	// Any failure while building the URL or fetching returns "". onPostExecute cannot parse that
	// as JSON, so it is treated as no banners.
	try {
String urlBal = new String(
"https://portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>");

PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
String pinnumber = AppUtils.RECHARGE_REQUEST_PIN;

urlBal = urlBal.replaceAll("<pinnumber>", pinnumber);
urlBal = urlBal.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
urlBal = urlBal.replaceAll("<imei>", AppUtils.getiIMEI(FOSScreenActivity.this));
String content = CustomHttpClient.executeHttpGet(urlBal);

return content;

} catch (Exception ex) {

}
return "";
}

@Override
protected void onPostExecute(String res) {
super.onPostExecute(res);
// The shared list is cleared on the main thread before parsing, so a parse failure leaves it empty
// and leads to the placeholder below.
AppUtils.bannerlist.clear();
try{
// Unlike the other replies in this class, this one is parsed directly as a JSONObject. Its Data
// value is read as text and then parsed as an array.
JSONObject json = new JSONObject(res);
String dataString = json.getString("Data");
JSONArray dataArr = new JSONArray(dataString);
for(int i=0;i<dataArr.length();i++){
JSONObject obt = dataArr.getJSONObject(i);
BannerBean bannerBean = new BannerBean();
String Id = obt.getString("Id").trim();
// getString throws if BannerName is missing, which aborts the loop and keeps only the banners
// added so far.
obt.getString("BannerName").trim();
String BannerUrl = obt.getString("BannerUrl").trim();
String ImageName = obt.getString("ImageName").trim();
String IsActive = obt.getString("IsActive").trim();

// The image address is built from ImageName under the uploadimages path and stored as the banner
// name, which the slider loads.
String imagePath= "https://portal.example/Recharge/uploadimages/"+ImageName;
String img = new String(imagePath);

// Only entries whose IsActive is "true", ignoring case, enter the list.
if (IsActive.equalsIgnoreCase("true")) {
bannerBean.setId(Id);
bannerBean.setBannerName(img);
bannerBean.setBannerUrl(BannerUrl);
bannerBean.setImageName(ImageName);
bannerBean.setIsActive(IsActive);
AppUtils.bannerlist.add(bannerBean);
}
}

}catch(Exception e){e.printStackTrace();}



try{
// With at least one active banner the list is shown as it is. Otherwise a single placeholder from
// the app's assets with a fixed link is added. Because onCreate reuses only lists longer than one,
// the next onCreate fetches again.
if (AppUtils.bannerlist.size() > 0) {
										
											try{
												SliderAdapterExample adapter = new SliderAdapterExample(FOSScreenActivity.this);
										
												sliderView.setSliderAdapter(adapter);
												sliderView.startAutoCycle();
											}catch(Exception e){
												e.printStackTrace();
											}

							} else {
								BannerBean bannerBean2 = new BannerBean();
								bannerBean2.setId("0");
								bannerBean2.setBannerName("file:///android_asset/bannerimg.jpg");
								bannerBean2.setBannerUrl("http://banner.example");
								bannerBean2.setImageName("file:///android_asset/bannerimg.jpg");
								bannerBean2.setIsActive("true");
								AppUtils.bannerlist.add(bannerBean2);
								try{
												SliderAdapterExample adapter = new SliderAdapterExample(FOSScreenActivity.this);
										
												sliderView.setSliderAdapter(adapter);
												sliderView.startAutoCycle();
											}catch(Exception e){
												e.printStackTrace();
											}
							
							}
}catch(Exception e){e.printStackTrace();}

}  
}



/**
 * Finishing and then moving the task to the back sends the app to the background instead of
 * returning to an earlier screen.
 */
@Override
public void onBackPressed() {
	finish();
	moveTaskToBack(true);
	 overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
}

/**
 * Assigned in onCreate; the drawer uses a local of the same name for its ListView.
 */
private GridView gridView1;

/**
 * Maps ut_type to a depth level: admin 4, masterdistributor 3, distributor 2, dealer 1, anything
 * else 0. It then requests children with UserId and UserMobileNo left empty, unlike
 * doRequestChildTree, which fills them from a selected row. Exceptions from doRequestChild are
 * swallowed.
 */
protected void DealerListMethod() {
		
		String url = new String(
		"https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=");

		url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO) ;
		url = url.replaceAll("<imei>", AppUtils.getiIMEI(FOSScreenActivity.this));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
		
		String ut_type = sharedPref.getString("ut_type", "");
		String un_name = sharedPref.getString("un_name", "");
		
		// The level decides how deep the drill-down goes. ChildAdapter shows a child button while
		// the level is above 1, and each press lowers it by one. So admin (4) can open three more
		// lists, masterdistributor two, distributor one, and dealer or unknown none.
		if(ut_type.toLowerCase().equalsIgnoreCase("admin")){
			try{
				doRequestChild(url,4,AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
		
			}catch(Exception e){
		
			}
			
			}else if(ut_type.toLowerCase().equalsIgnoreCase("masterdistributor")){
				try{
				doRequestChild(url,3,AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			
				}catch(Exception e){
		
				}
		
			}else if(ut_type.toLowerCase().equalsIgnoreCase("distributor")){
				try{
				doRequestChild(url,2,AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			
				}catch(Exception e){
		
				}
		
			}else if(ut_type.toLowerCase().equalsIgnoreCase("dealer")){
				try{
				doRequestChild(url,1,AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			
				}catch(Exception e){
		
				}
		
			}else{
		
				try{
				doRequestChild(url,0,AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			
				}catch(Exception e){
		
				}
			}
	
}

/**
 * Fetches the first-level child list on a worker thread. On the main thread it parses the reply
 * into ChildBean rows and opens a full-screen searchable list titled with mobnum and username.
 */
private void  doRequestChild(String url, final int usertyp, String mobnum, final String username) throws Exception {
	
	
	
	final Dialog progressDialog = new Dialog(FOSScreenActivity.this,R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view2 = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(view2);
			
			 WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                wmlp.y=getResources().getDisplayMetrics().heightPixels/4;
                progressDialog.getWindow().setAttributes(wmlp);
                
				progressDialog.setCancelable(false);
				
				progressDialog.show();
				
				// A final copy lets the anonymous Thread read the URL.
				final String urlgoogle=url;
								
Thread grpmessageThread = new Thread() {
				String res="";
				
				
				public void run() {
				
				try{
					
					try {
						// Any exception leaves res empty, which the handler turns into the "Child
						// not available." message.
						res=CustomHttpClient.executeHttpGet(urlgoogle);
					
					} catch(Exception e) {
						res="";
						e.printStackTrace();
					}
					
				
				}catch(Exception e){ 
				res=""; 
				e.printStackTrace(); 
				}
				
				
				Message grpmessageMsg = Message.obtain();
				grpmessageMsg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				grpmessageMsg.setData(bundle);
				grpmessageHandler2.sendMessage(grpmessageMsg);
				}
				
				
// As in doRequest, the handler is created while the thread object is built on the main thread, so
// handleMessage runs there.
private Handler grpmessageHandler2= new Handler() {
public void handleMessage(Message msg) {
super.handleMessage(msg);
if (msg.what == 2) {


progressDialog.dismiss();


final List<ChildBean> result=new ArrayList<ChildBean>();

				
				if(res != null && !(res.equals(""))){
					try{
// The reply is wrapped in brackets so a single object parses as an array. Data must hold JSON
// array text and is parsed without wrapping.
res = "["+res+"]";

			String Status = "";
			String Data="";
			JSONArray jArray = new JSONArray(res);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				Status = jObject.getString("Status").trim();
				Data=jObject.getString("Data").trim();

			}
			
			// Any Status other than "True" leaves the list empty.
			if (Status.equalsIgnoreCase("True")) {
				
				result.clear();
				
				JSONArray jArray2 = new JSONArray(Data);
				
				for (int j = 0; j < jArray2.length(); j++) {
					JSONObject jObject2 = jArray2.getJSONObject(j);
					
					String UserId = jObject2.getString("UserId").trim();
					String UserName = jObject2.getString("UserName").trim();
					String FirstName = jObject2.getString("FirstName").trim();
					String LastName = jObject2.getString("LastName").trim();
					String MobileNo = jObject2.getString("MobileNo").trim();
					// Only Balance is optional, defaulting to "0". A missing UserId, UserName,
					// FirstName, LastName or MobileNo throws, and the catch below clears the whole
					// list, so one incomplete record hides every child.
					String Balance="0";
					try{
						Balance = jObject2.getString("Balance").trim();
					}catch(Exception e){}
					ChildBean sm=new ChildBean();
					sm.setUserId(UserId);
					sm.setUserName(UserName);
					sm.setFirstName(FirstName);
					sm.setLastName(LastName);
					sm.setMobileNo(MobileNo);
					sm.setBalance(Balance);
					
									
									result.add(sm);
									
									

				}

			} else {
				
					result.clear();
								
												}
											} catch (Exception e) {
												result.clear();
											}
				}else{
					result.clear();
				}
				
				
// An empty result shows the same info dialog whatever the cause: no reply, a non-True status or a
// parse error.
if(result.size()<=0){
	
	getInfoDialog("Child not available.");
		
		}else{


final Dialog dialog142 = new Dialog(FOSScreenActivity.this);
										// Dims the dashboard behind the full-screen list.
										dialog142.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

										dialog142.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater inflater = (LayoutInflater) FOSScreenActivity.this
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View viewDialog142 = inflater.inflate(R.layout.contactsearchh, null);

										dialog142.setContentView(viewDialog142);

										dialog142.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
												WindowManager.LayoutParams.MATCH_PARENT);
										try{
											dialog142.getWindow().setBackgroundDrawable(
												new android.graphics.drawable.ColorDrawable(
														android.graphics.Color.TRANSPARENT));
										dialog142.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2; 
										}catch(Exception e){
											
										}
										
										dialog142.show();
										
										
										TextView texttitle110=((TextView) viewDialog142.findViewById(R.id.texttitle110));
										EditText EditText01=((EditText) viewDialog142.findViewById(R.id.EditText01));
										Button rechbtnhghtariff=(Button)viewDialog142.findViewById(R.id.rechbtnhghtariff);
										ListView ListView01 = (ListView) viewDialog142.findViewById(R.id.ListView01);
										EditText01.setText("");


				
				
// The title joins the mobile number and the name with " - ".
texttitle110.setText(mobnum+" - "+username);

	// The same list is passed as both the shown items and the filter's source, items22. Filtering
	// only replaces items with new lists, so the source stays complete.
	final ChildAdapter adapterChild = new ChildAdapter(FOSScreenActivity.this,result,result,dialog142,usertyp);


	
	ListView01.setAdapter(adapterChild);
	adapterChild.notifyDataSetChanged();

	rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			String stxt = EditText01.getText().toString().trim();

			// "-" resets the filter to the full list
			if (stxt.length() <= 0) {
				// An empty search box sends "-", which RecordFilter treats like null and restores
				// the full list. Typing "-" itself therefore also shows every child.
				adapterChild.getFilter().filter("-");
			} else {
				adapterChild.getFilter().filter(stxt);
			}

		}
	});

	

			
		}

}  
}
};
};
grpmessageThread.start();
				
}

/**
 * List adapter for child rows with a text filter. The level passed in decides whether rows offer a
 * drill-down button.
 */
public class ChildAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * items is what getCount and getView read, and the filter results replace it. items22 is the
	 * unfiltered source that the filter searches.
	 */
	private List<ChildBean> items;
	private List<ChildBean> items22;

	private Filter fRecords;
	/**
	 * Lowered by one when a row's child button is pressed, before the next level is requested.
	 */
	private int usertyp;
	/**
	 * The dialog hosting this list; it is dismissed before the next level opens.
	 */
	private Dialog viewDialog112344;



	public ChildAdapter(Activity activity, List<ChildBean> items, List<ChildBean> items22,Dialog viewDialog112344,int usertyp) {
		this.activity = activity;
		this.items = items;
		this.usertyp=usertyp;
		this.items22 = items22;
		this.viewDialog112344 = viewDialog112344;
		
		inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}

	/**
	 * The filter is created on first use and then reused.
	 */
	public Filter getFilter() {
	if (fRecords == null)
		fRecords = new RecordFilter();
	return fRecords;
}

private class RecordFilter extends Filter {


@Override
protected FilterResults performFiltering(CharSequence constraint) {
 FilterResults results = new FilterResults();


// Null or "-" restores the whole source list.
if ((constraint == null) || (constraint.equals("-"))) {
								results.values = items22;
								results.count = items22.size();
								} else {
								List<ChildBean> nRecordList = new ArrayList<ChildBean>();


								for (ChildBean pk : items22) {

									// A row matches when the upper-cased search text occurs in its
									// upper-cased UserName, FirstName, LastName or MobileNo. For
									// "98", every child whose mobile number contains 98 is kept.
									if (pk.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || pk.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) ||  pk.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())
									|| pk.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
													nRecordList.add(pk);
													}

												}
												results.values = nRecordList;
												results.count = nRecordList.size();
												}

												return results;

												}

												@Override
												protected void publishResults(CharSequence constraint, FilterResults results) {
												if (results.count == 0) {
													// Both branches replace items with the filtered list
													// and redraw; zero matches shows an empty list.
													items = (List) results.values;
												notifyDataSetChanged();
												} else {
												 items = (List) results.values;
												notifyDataSetChanged();
												}
												}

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

												/**
												 * Reuses convertView when one is supplied. Each row
												 * shows "UserName (FirstName LastName)", then the
												 * mobile number and the balance on separate lines.
												 */
												public View getView(int position, View convertView, ViewGroup parent) {
												if (convertView == null)
												convertView = inflater.inflate(R.layout.childtreelistrow, null);

												final TextView usertext = (TextView) convertView.findViewById(R.id.spinnerTarget1);
												final Button transferbtn= (Button) convertView.findViewById(R.id.btntransfer);
												final Button childbtn= (Button) convertView.findViewById(R.id.btnchild);
												final ChildBean vmp = items.get(position);

												String name=vmp.getUserName() + " (" +vmp.getFirstName()+" "+vmp.getLastName()+")";
												 usertext.setText(name+"\n"+vmp.getMobileNo()+"\n"+vmp.getBalance());

														// The transfer button is hidden in both branches;
														// only the child button depends on the level.
														if (usertyp>1) {
														childbtn.setVisibility(View.VISIBLE);
														transferbtn.setVisibility(View.GONE);
														} else {
														childbtn.setVisibility(View.GONE);   
														transferbtn.setVisibility(View.GONE);
														}

																childbtn.setOnClickListener(new View.OnClickListener() {
																
																  @Override
																  public void onClick(View v) {
																  // Lowers the adapter's level before calling
																  // doRequestChildTree, so the next list is built one
																  // level down. The current dialog is dismissed before
																  // that request starts.
																  usertyp--;
																  
															
																  String mobno=vmp.getMobileNo();
																  String userid=vmp.getUserId();
																  String username=vmp.getUserName();
																  viewDialog112344.dismiss();
																  try{
																  doRequestChildTree(usertyp,userid,mobno,username);
																  }catch(Exception e){
																  }
																  
																  }
																
																});
																
																
																
														
												return convertView;
												}
												}

/**
 * Works like doRequestChild, but the URL carries the selected row's UserId and mobile number. The
 * new dialog's adapter gets the already lowered level.
 */
private void doRequestChildTree(final int usertyp, final String userid, final String userbmobileno, final String username) throws Exception {


final Dialog progressDialog = new Dialog(FOSScreenActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view2 = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view2);

		 WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                wmlp.y=getResources().getDisplayMetrics().heightPixels/4;
                progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread grpmessageThread = new Thread() {
			String res="";
			
			public void run() {
				try{
// Built inside run(), on the worker thread, from the AppUtils credentials plus the selected
// child's id and mobile number.
String url=new String("https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>");

url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN) ;
url=url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
url=url.replaceAll("<uid>",userid);
url=url.replaceAll("<umob>",userbmobileno);

url=url.replaceAll("<imei>", AppUtils.getiIMEI(FOSScreenActivity.this));

try {
						res=CustomHttpClient.executeHttpGet(url);

					} catch(Exception e) {
						// A failed GET leaves res empty, which ends in the "Child not available."
						// dialog.
						res="";
						e.printStackTrace();
					}

}catch(Exception e){ res="";  e.printStackTrace(); }


Message grpmessageMsg = Message.obtain();
grpmessageMsg.what = 2;
Bundle bundle = new Bundle();
bundle.putString("text", "done");
grpmessageMsg.setData(bundle);
grpmessageHandler2.sendMessage(grpmessageMsg);
}
// Created while the thread object is built on the main thread, so dialogs are shown from that
// thread.
private Handler grpmessageHandler2= new Handler() {
public void handleMessage(Message msg) {
super.handleMessage(msg);
if (msg.what == 2) {
progressDialog.dismiss();

final List<ChildBean> result=new ArrayList<ChildBean>();
				
				
				if(res != null && !(res.equals(""))){
					try{
res = "["+res+"]";
					

					String Status = "";
					String Data="";
					JSONArray jArray = new JSONArray(res);
					for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					Status = jObject.getString("Status").trim();
					
					Data=jObject.getString("Data").trim();
					

					}
			
			if (Status.equalsIgnoreCase("True")) {
				
				result.clear();
				
				JSONArray jArray2 = new JSONArray(Data);
				
				for (int j = 0; j < jArray2.length(); j++) {
					JSONObject jObject2 = jArray2.getJSONObject(j);
					
					String UserId = jObject2.getString("UserId").trim();
					String UserName = jObject2.getString("UserName").trim();
					String FirstName = jObject2.getString("FirstName").trim();
					String LastName = jObject2.getString("LastName").trim();
					String MobileNo = jObject2.getString("MobileNo").trim();
					
					// Balance is optional here as well; any other missing field throws, and the
					// catch clears the whole list.
					String Balance="0";
					try{
					Balance = jObject2.getString("Balance").trim();
					}catch(Exception e){}
					ChildBean sm=new ChildBean();
					sm.setUserId(UserId);
					sm.setUserName(UserName);
					sm.setFirstName(FirstName);
					sm.setLastName(LastName);
					sm.setMobileNo(MobileNo);
					sm.setBalance(Balance);
					
									
									result.add(sm);
									

				}

			} else {
				
										result.clear();
							
												}
											} catch (Exception e) {
												result.clear();
											}
				}else{
					result.clear();
				}
				


// No reply, a non-True status and a parse error all end in this message.
if(result.size()<=0){
	
	getInfoDialog("Child not available.");
		
		}else{

final Dialog dialog112344 = new Dialog(FOSScreenActivity.this);
										dialog112344.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

										dialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater inflater = (LayoutInflater) FOSScreenActivity.this
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View viewDialog112344 = inflater.inflate(R.layout.contactsearchh, null);

										dialog112344.setContentView(viewDialog112344);

										dialog112344.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
												WindowManager.LayoutParams.MATCH_PARENT);
												try{
											dialog112344.getWindow().setBackgroundDrawable(
												new android.graphics.drawable.ColorDrawable(
														android.graphics.Color.TRANSPARENT));
														dialog112344.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2; 
										}catch(Exception e){
											
										}
										dialog112344.show();
										
										
										TextView texttitle110=((TextView) viewDialog112344.findViewById(R.id.texttitle110));
										EditText EditText01=((EditText) viewDialog112344.findViewById(R.id.EditText01));
										Button rechbtnhghtariff=(Button)viewDialog112344.findViewById(R.id.rechbtnhghtariff);
										ListView ListView01 = (ListView) viewDialog112344.findViewById(R.id.ListView01);
										EditText01.setText("");


// The title shows the selected child's mobile number and name.
texttitle110.setText(userbmobileno+" - "+username);

	// Receives the lowered level, so once it reaches 1 the new list shows no child buttons.
	final ChildAdapter adapterChild = new ChildAdapter(FOSScreenActivity.this,result,result,dialog112344,usertyp);


	
	ListView01.setAdapter(adapterChild);
	adapterChild.notifyDataSetChanged();

	rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			String stxt = EditText01.getText().toString().trim();

			if (stxt.length() <= 0) {
				// The same "-" sentinel as in doRequestChild restores the full list.
				adapterChild.getFilter().filter("-");
			} else {
				adapterChild.getFilter().filter(stxt);
			}

		}
	});

											

		}

}  
}
};
};
grpmessageThread.start();
				
}



/**
 * Adapter for the drawer menu that pairs icons and labels by position.
 */
private class MyAdaptersimple extends BaseAdapter {

	private Context context;

	private int[] menuImages;
	private String[] Menunm;

	public MyAdaptersimple(Context context, int[] menuImages, String[] Menuname) {
		this.context = context;
		this.menuImages = menuImages;
		this.Menunm = Menuname;

	}

	public int getCount() {
		// The count comes from the icon array, and every position also indexes Menunm, so Menunm
		// must be at least as long.
		return menuImages.length;
	}

	public Object getItem(int position) {
		// The position serves as both item and id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// creates a new View for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps its inflated layout; only the text and image are rebound on each
		// call.
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			convertView = new View(context);

			convertView = layoutInflater.inflate(R.layout.design_gridnew, null);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.text_grid);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image_grid);

		String mobile = Menunm[position];

		textView.setText(mobile);

		imageView.setImageResource(menuImages[position]);

		return convertView;
	}
}


}
