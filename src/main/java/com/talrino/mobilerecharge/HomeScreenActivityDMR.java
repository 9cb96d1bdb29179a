/*
 * Builds the role-dependent home dashboard for the logged-in account. onCreate copies the saved
 * mobile number and pin into AppUtils, then starts background requests for gateway status,
 * banners, the news ticker and the balance, and each updates its views when the reply arrives. A
 * grid of tiles, a left drawer and several buttons each finish this screen and start another
 * activity; the grid and the drawer choose the target by the tile's label text. onResume may run a
 * two-step KYC check that can end in a dialog that sends the user out of the app. The child-tree
 * dialogs and ChildAdapter let upper roles browse their downline one level at a time, re-querying
 * the same endpoint for each child.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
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
import android.widget.Toast;
import android.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrino.mobilerecharge.dmractivities.ComplainListFragmentDMR;
import com.talrino.mobilerecharge.dmractivities.CreditTransActivityDMR;
import com.talrino.mobilerecharge.dmractivities.DashboardSummaryDMR;
import com.talrino.mobilerecharge.dmractivities.DebitTransActivityDMR;
import com.talrino.mobilerecharge.dmractivities.LastTransActivityDMR;
import com.talrino.mobilerecharge.dmractivities.PayRequestActivityDMR;
import com.talrino.mobilerecharge.dmractivities.PaymentreqlistActivityDMR;
import com.talrino.mobilerecharge.dmractivities.PaymentreqlistmyActivityDMR;
import com.talrino.mobilerecharge.dmractivities.PayrevertActivityDMR;
import com.talrino.mobilerecharge.dmractivities.PaytransferActivityDMR;
import com.talrino.mobilerecharge.dmractivities.RechEnqActivityDMR;
import com.talrino.mobilerecharge.epmoneytransfer.FragmentDMTValidateEP;
import com.talrino.mobilerecharge.moneytransfer.FragmentDMTValidate;
import com.talrino.mobilerecharge.paysprint.UtilityMenuActivityBBPS;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most network work here follows one pattern: show a non-cancelable progress dialog, run the HTTP
 * GET on a new Thread, then post a message with what == 2 to a Handler. That Handler is created
 * together with the thread object on the main thread, so the reply is parsed and views are changed
 * on the UI thread.
 */
public class HomeScreenActivityDMR extends Activity{
	private GridView gridView1;
	private TextView usernametext,usertypetext,balancetext,textnews;
	private SliderView sliderView;
	//--------------------
	private Dialog dialogfloating;
	/**
	 * Parallel arrays for the main grid, replaced in onCreate according to role. The adapter and
	 * the grid click handler both read these fields, so the icon at index i must belong to the
	 * label at index i, and both arrays must be the same length.
	 */
	int[] icon = {};
	String[] title = {};
	private Context contt;
	/**
	 * KYC policy for the user's type, filled by getUsrtypeKycStatushome. checkKycuserhome acts
	 * only on "Mandetory" or "Optional", so the default value means no KYC dialog is shown.
	 */
	private String usrTypKycStatus = "NonRequired";
	/**
	 * Gateway availability flags set by checkDownUpMethod when its reply marks a gateway IsActive
	 * true. They start false and this class only ever turns them on. The money-transfer button
	 * reads them to choose a screen.
	 */
	private boolean tfEKO = false;
	private boolean tfEZYPAY = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentdashboarduserdmr);
		//--------
		contt=HomeScreenActivityDMR.this;
		//------------
		ImageView imgmenuleft = findViewById(R.id.imgmenuleft);
		gridView1 = findViewById(R.id.gridmenu);
		sliderView=findViewById(R.id.banner_slider1);
		usertypetext = findViewById(R.id.usertypetext);
		usernametext = findViewById(R.id.usernametext);
		balancetext = findViewById(R.id.balancetext);
		textnews = findViewById(R.id.textnews);

		Button btnaddbalance=findViewById(R.id.btnaddbalance);
		//----
		TextView textdashboard = findViewById(R.id.textdashboard);
		TextView textbalcode = findViewById(R.id.textbalcode);
		TextView textaboutu = findViewById(R.id.textaboutu);
		TextView textlogout = findViewById(R.id.textlogout);
		//------------------------------------------
		//---------
		SharedPreferences preferencesM = PreferenceManager.getDefaultSharedPreferences(this);
		String unm9 = preferencesM.getString("username", "");
		AppUtils.RECHARGE_REQUEST_MOBILENO = unm9;
		String piiin9 = preferencesM.getString("pin", "");
		AppUtils.RECHARGE_REQUEST_PIN = piiin9;
		String unm_type = preferencesM.getString("ut_type", "");
		String un_name = preferencesM.getString("un_name", "");
		usertypetext.setText(""+unm_type);
		usernametext.setText(""+un_name);
		// Starts the gateway status fetch on its own thread. The flags it sets arrive later, so a
		// tap on the money-transfer button before the reply lands sees both flags as false.
		try {
			checkDownUpMethod();
		}catch (Exception e) {
			e.printStackTrace();
		}
		//-----------
		try {
			// Banners are kept in the static AppUtils.bannerlist, so a list filled on an earlier
			// visit is reused without a request. Only more than one entry counts as cached: a list
			// that holds just the single fallback banner added by GetBannerDetails (size 1)
			// triggers a fresh fetch.
			if(AppUtils.bannerlist.size()>1) {
				try {
					SliderAdapterExample adapter = new SliderAdapterExample(this);
					sliderView.setSliderAdapter(adapter);
					sliderView.startAutoCycle();
				}catch (Exception e2){
					e2.printStackTrace();
				}
			}else{
				try {
					new GetBannerDetails().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}catch (Exception e2){
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		//----------------
		imgmenuleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openFloatDialog();
			}
		});
		// Each navigation calls finish() before starting its target, so the target replaces this
		// screen instead of stacking over it. The same pattern repeats for every menu and drawer
		// action below.
		btnaddbalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent l = new Intent(HomeScreenActivityDMR.this, RazorPayDMRActivity.class);
				startActivity(l);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		textdashboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent l = new Intent(HomeScreenActivityDMR.this, ReportsActivity.class);
				startActivity(l);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		textbalcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent l = new Intent(HomeScreenActivityDMR.this, DashboardSummaryDMR.class);
				startActivity(l);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		// Money-transfer entry point. With exactly one gateway flag on, it opens that gateway's
		// validation screen directly. With both on, it shows a bottom sheet to pick one. With both
		// off, which includes the time before checkDownUpMethod's reply arrives, it shows an info
		// dialog.
		textaboutu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tfEKO && !tfEZYPAY){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, FragmentDMTValidate.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(!tfEKO && tfEZYPAY){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, FragmentDMTValidateEP.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(tfEKO && tfEZYPAY) {
					final Dialog dialog2 = new Dialog(HomeScreenActivityDMR.this);
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.bottom_sheet_dialog);
					dialog2.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
					try {
						dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception ee) {
					}
					dialog2.getWindow().getAttributes().gravity = Gravity.BOTTOM;
					TextView tv = (TextView) dialog2.findViewById(R.id.tv);
					TextView tv2 = (TextView) dialog2.findViewById(R.id.tv2);
					// The first option opens FragmentDMTValidateEP and the second opens
					// FragmentDMTValidate, the same screens as the single-flag cases above. Each
					// dismisses the sheet before leaving.
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
							finish();
							Intent l = new Intent(HomeScreenActivityDMR.this, FragmentDMTValidateEP.class);
							startActivity(l);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
					});
					tv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
							finish();
							Intent l = new Intent(HomeScreenActivityDMR.this, FragmentDMTValidate.class);
							startActivity(l);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
					});
					dialog2.show();
				}else{
					getInfoDialog("Both Money Transfer are now Down from Admin. Please try after sometime or contact to Admin.");
				}
			}
		});
		// Opens the downline tree through DealerListMethod rather than signing out; sign-out is
		// handled by the logout icon in the drawer.
		textlogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DealerListMethod();
			}
		});

		// The stored type picks the tile set. "User" gets 11 tiles, including Create Downline.
		// "Dealer" gets 13, with Payment Transfer, Payment Revert and ChildPayment Req.List. Any
		// other type, including admin, the distributor types or an empty value, falls to the last
		// branch, which has 12 tiles and no BBPS Utility.
		if(unm_type.equalsIgnoreCase("User")) {
			//image array for grid
			int[] icon = {R.drawable.baseline_electricity_24, R.drawable.baseline_lasttxn_24,  R.drawable.baseline_rechargeinq_24, R.drawable.baseline_credit_24, R.drawable.baseline_debit_24,
					R.drawable.baseline_comlist_24, R.drawable.baseline_complaint_24, R.drawable.baseline_create_24,
					R.drawable.baseline_payments_24, R.drawable.baseline_mypayreq_24, R.drawable.baseline_offer_24};
			//string array for grid
			String[] title = {"BBPS Utility", "Last Transactions", "Recharge Enquiry", "Credit List", "Debit List",
					"Complaint List", "Complaint", "Create Downline","Payment Request", "MyPayment Req.List", "Offer"};
			//-------------
			this.icon = icon;
			this.title = title;
		}else if(unm_type.equalsIgnoreCase("Dealer")){
			//image array for grid
			int[] icon = {R.drawable.baseline_electricity_24, R.drawable.baseline_lasttxn_24, R.drawable.baseline_rechargeinq_24, R.drawable.baseline_transfer_24,
					R.drawable.baseline_revert_24, R.drawable.baseline_credit_24, R.drawable.baseline_debit_24,
					R.drawable.baseline_comlist_24, R.drawable.baseline_complaint_24,
					R.drawable.baseline_payments_24, R.drawable.baseline_mypayreq_24,R.drawable.baseline_childpayreq_24, R.drawable.baseline_offer_24};
			//string array for grid
			String[] title = {"BBPS Utility", "Last Transactions", "Recharge Enquiry", "Payment Transfer",
					"Payment Revert", "Credit List", "Debit List", "Complaint List",
					"Complaint", "Payment Request", "MyPayment Req.List", "ChildPayment Req.List", "Offer"};
			//-------------
			this.icon = icon;
			this.title = title;

		}else{
			//image array for grid
			int[] icon = {R.drawable.baseline_transfer_24, R.drawable.baseline_revert_24, R.drawable.baseline_lasttxn_24, R.drawable.baseline_rechargeinq_24,
					R.drawable.baseline_credit_24, R.drawable.baseline_debit_24,
					R.drawable.baseline_comlist_24, R.drawable.baseline_complaint_24,
					R.drawable.baseline_payments_24, R.drawable.baseline_mypayreq_24,R.drawable.baseline_childpayreq_24, R.drawable.baseline_offer_24};
			//string array for grid
			String[] title = {"Payment Transfer", "Payment Revert", "Last Transactions", "Recharge Enquiry",
					"Credit List", "Debit List", "Complaint List", "Complaint", "Payment Request", "MyPayment Req.List", "ChildPayment Req.List", "Offer"};
			//-------------
			this.icon = icon;
			this.title = title;
		}
		//-------------------------------------------------------------------------------------------------------------------------------------------------
		//----------------
		MenuArrayAdapter adapter = new MenuArrayAdapter(this, title, icon);
		gridView1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//---------
		updatenews();
		balanceMethod();
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Dispatch is by label text, ignoring case, so each string tested here must match
				// a title entry. A label with no matching branch falls through, and tapping that
				// tile does nothing.
				String selectedItem = title[position];
				if (selectedItem.equalsIgnoreCase("BBPS Utility")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, UtilityMenuActivityBBPS.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("ChildPayment Req.List")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, PaymentreqlistActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("MyPayment Req.List")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, PaymentreqlistmyActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Payment Transfer")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, PaytransferActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Payment Revert")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, PayrevertActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Last Transactions")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, LastTransActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Recharge Enquiry")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, RechEnqActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Offer")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, OffersActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);


				} else if (selectedItem.equalsIgnoreCase("Debit List")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, DebitTransActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Credit List")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, CreditTransActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);


				} else if (selectedItem.equalsIgnoreCase("Complaint")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, ComplaintActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Complaint List")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, ComplainListFragmentDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Payment Request")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, PayRequestActivityDMR.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (selectedItem.equalsIgnoreCase("Create Downline")) {
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, CreateDownlineActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}

			}
		});
		// Topic subscription runs only while subscribepref is "no", which is its default. The flag
		// is committed as "yes" before any subscribe call, so a subscription that fails is not
		// tried again on later launches.
		SharedPreferences preferencesTK = PreferenceManager.getDefaultSharedPreferences(this);
		String yesno0 = preferencesTK.getString("yesno",  "yes");
		String subscpref = preferencesTK.getString("subscribepref",  "no");
		String un_typp3 = preferencesTK.getString("ut_type", "");
		try {
			if(subscpref.equalsIgnoreCase("no")){
				SharedPreferences.Editor editoradfbc = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editoradfbc.putString("subscribepref", "yes");
				editoradfbc.commit();
				try {
					// Every role is subscribed to the Admin topic first. The branches below match
					// the stored ut_type ignoring case, subscribe the role's own topic and
					// unsubscribe the other role topics. For example, "Distributor" is subscribed
					// to Admin and Distributor and unsubscribed from MasterDistributor, Dealer and
					// User. A type that matches no branch keeps only Admin.
					FirebaseMessaging.getInstance().subscribeToTopic("Admin");
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				if (un_typp3.equalsIgnoreCase("user")) {
					try {
						FirebaseMessaging.getInstance().subscribeToTopic("User");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				} else if (un_typp3.equalsIgnoreCase("masterdistributor")) {
					try {
						FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				} else if (un_typp3.equalsIgnoreCase("distributor")) {
					try {
						FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				} else if (un_typp3.equalsIgnoreCase("dealer")) {
					try {
						FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				} else if (un_typp3.equalsIgnoreCase("admin")) {
					// Admin was already subscribed above; this branch repeats that call and
					// unsubscribes all four other role topics.
					try {
						FirebaseMessaging.getInstance().subscribeToTopic("Admin");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					} catch (Exception ee) {
						ee.printStackTrace();
					}

				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try {
			// Asks Play Core for update info. When an update is available and an immediate update
			// is allowed, it launches the full-screen update flow, whose result comes back through
			// onActivityResult.
			AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(HomeScreenActivityDMR.this);
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
						&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
					try {
						appUpdateManager.startUpdateFlowForResult(
								appUpdateInfo,
								AppUpdateType.IMMEDIATE,
								HomeScreenActivityDMR.this,
								// Request code checked in onActivityResult.
								222);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		//------------
	}
	private void checkDownUpMethod() {
		try {
			// ProgressDialog.show already displays the dialog. The handler below dismisses it
			// after the reply, or the failed request, has been processed.
			final ProgressDialog progressDialog = ProgressDialog.show(HomeScreenActivityDMR.this, "Sending Request!!!", "Please Wait...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			Thread timerThread = new Thread() {

				String res = "";
				@Override
				public void run() {
					try {
						// The placeholders in the template are replaced with the stored mobile
						// number, the pin and the value from AppUtils.getiIMEI. Only the query
						// values change between calls.
						String request1 = new String("https://api-host.example/ReCharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>")
								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivityDMR.this));
						try {
							res = CustomHttpClient.executeHttpGet(request1);
						}catch(Exception e2){
							e2.printStackTrace();
						}
						System.out.println("res=="+res);
					}catch(Exception e) {
						e.printStackTrace();
					}
					// The message is sent even when the request threw, so the dialog is always
					// dismissed. In that case res stays empty and the handler shows the error
					// toast.
					Message message2 = Message.obtain();
					message2.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("text", "done");
					message2.setData(bundle);
					grpmessageHandler2.sendMessage(message2);
				}
				// Created as a field of the thread object, which is constructed on the main
				// thread. This Handler is therefore bound to the main looper, and its
				// handleMessage can change views and the gateway flags.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message message2) {
						super.handleMessage(message2);
						if(message2.what==2) {
							progressDialog.dismiss();
							if(res!=null && res.length()>0){
								try{
									// Expects a JSON array of objects with DMRGatewayName and
									// IsActive. Names are trimmed and compared ignoring case, and
									// names the code does not test are skipped. A parse failure
									// partway through keeps any flags already set.
									JSONArray jsonarray = new JSONArray(res);
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject jsonobject = jsonarray.getJSONObject(i);
										String dmrName = jsonobject.getString("DMRGatewayName").trim();
										String stsName = jsonobject.getString("IsActive").trim();
										if(dmrName.equalsIgnoreCase("EKO")){
											if(stsName.equalsIgnoreCase("true")){
												tfEKO = true;
											}
										}else if(dmrName.equalsIgnoreCase("EZYPAYV2")){
											if(stsName.equalsIgnoreCase("true")){
												tfEZYPAY = true;
											}
										}
									}
								}catch(Exception e) {
									e.printStackTrace();
								}
							}else{
								Toast.makeText(HomeScreenActivityDMR.this,"Error to get response.",Toast.LENGTH_LONG).show();

							}
						}
						//----------------
					}
				};
			};
			timerThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Matches the code passed to startUpdateFlowForResult. A non-OK result, such as a
		// cancelled or failed update, is only logged, and the screen carries on.
		if (requestCode == 222) {
			if (resultCode != RESULT_OK) {
				Log.e("AppUpdate", "========Update flow failed! Result code: ====" + resultCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//---------
		SharedPreferences preferencesM = PreferenceManager.getDefaultSharedPreferences(this);
		String unm9 = preferencesM.getString("username", "");
		AppUtils.RECHARGE_REQUEST_MOBILENO = unm9;
		String piiin9 = preferencesM.getString("pin", "");
		AppUtils.RECHARGE_REQUEST_PIN = piiin9;
		String un_typp = preferencesM.getString("ut_type", "Unknown");
		String un_nn = preferencesM.getString("un_name", "Unknown");
		String askkycpref = preferencesM.getString("askkycpref",  "");
		//---------------
		try{
			// The KYC check repeats on each resume until askkycpref is non-empty. Only the Cancel
			// button of the optional reminder for a not-done KYC writes "NO" there.
			if(askkycpref.equalsIgnoreCase("")) {
				getUsrtypeKycStatushome(un_typp);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * First of the two KYC steps. Fetches the list of user types, records the KycType of the entry
	 * whose UserType equals uttt (ignoring case), then always calls checkKycuserhome. It does so
	 * even when the fetch failed, in which case the status keeps its previous value.
	 */
	private void getUsrtypeKycStatushome(final String uttt) {
		try{
			final Dialog progressDialog = new Dialog(HomeScreenActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
			View view8 = LayoutInflater.from(HomeScreenActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(view8);
			WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
			DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
			// Pushes the progress dialog down by a quarter of the screen height; for example, a
			// display 2400 px tall gives a y offset of 600. The same positioning is repeated for
			// each progress dialog in this class.
			int heightt33 = displayMetrics33.heightPixels / 4;
			wmlp33.y = heightt33; //y position;
			progressDialog.getWindow().setAttributes(wmlp33);
			progressDialog.setCancelable(false);
			progressDialog.show();
			Thread timerThread = new Thread() {

				String res = "";
				@Override
				public void run() {
					try {
						res = CustomHttpClient.executeHttpGet("https://api-host.example/ReCharge/androidapi.asmx/KycTypeList");
						System.out.println("res=="+res);
					}catch(Exception e) {
						res="";
						e.printStackTrace();
					}
					Message message2 = Message.obtain();
					message2.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("text", "done");
					message2.setData(bundle);
					grpmessageHandler2.sendMessage(message2);
				}
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message message2) {
						super.handleMessage(message2);
						if(message2.what==2) {
							progressDialog.dismiss();
							try{
								if(res!=null && !res.equals("")){
									try{
										JSONArray jsonarray = new JSONArray(res);
										// Every entry is visited, so when several entries share a
										// UserType the last match wins. An entry missing UserType
										// or KycType throws into the catch, which resets the
										// status to NonRequired, even after an earlier match.
										for (int i = 0; i < jsonarray.length(); i++) {
											JSONObject jsonobject = jsonarray.getJSONObject(i);
											try{
												String usrtyp = jsonobject.getString("UserType");
												if(uttt.equalsIgnoreCase(usrtyp)) {
													usrTypKycStatus = jsonobject.getString("KycType");
													System.out.println(usrtyp+"====home==" + usrTypKycStatus);
												}
											}catch (Exception ee) {
												ee.printStackTrace();
												usrTypKycStatus = "NonRequired";
											}
										}
									}catch(Exception e) {
										e.printStackTrace();
									}
								}
							}catch(Exception e) {
								e.printStackTrace();
							}
							System.out.println("home usrTypKycStatus==" + usrTypKycStatus);

							try{
								checkKycuserhome();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
			};
			timerThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second KYC step. Reads the user's own KYC Status and Message, then applies the policy from
	 * the first step: it blocks with finishActivityDialoghome for "Mandetory", shows a reminder
	 * with onlyReminderDialoghome for "Optional", and does nothing otherwise.
	 */
	private void checkKycuserhome() {
		try{
			final Dialog progressDialog = new Dialog(HomeScreenActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
			View view8 = LayoutInflater.from(HomeScreenActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(view8);
			WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
			DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
			int heightt33 = displayMetrics33.heightPixels / 4;
			wmlp33.y = heightt33; //y position;
			progressDialog.getWindow().setAttributes(wmlp33);
			progressDialog.setCancelable(false);
			progressDialog.show();
			SharedPreferences preferencesM = PreferenceManager.getDefaultSharedPreferences(this);
			String unm9 = preferencesM.getString("username", "");
			AppUtils.RECHARGE_REQUEST_MOBILENO = unm9;
			String piiin9 = preferencesM.getString("pin", "");
			AppUtils.RECHARGE_REQUEST_PIN = piiin9;
			String paramtr = "https://api-host.example/ReCharge/androidapi.asmx/UserKycStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>"
					.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<imei>", AppUtils.getiIMEI(this));
			progressDialog.show();
			Thread timerThread = new Thread() {

				String res = "";
				@Override
				public void run() {
					try{
						res = CustomHttpClient.executeHttpGet(paramtr);
					}catch (Exception ee) {
						res="";
						ee.printStackTrace();
					}
					Message message2 = Message.obtain();
					message2.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("text", "done");
					message2.setData(bundle);
					grpmessageHandler2.sendMessage(message2);
				}
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message message2) {
						super.handleMessage(message2);
						if(message2.what==2) {
							try{
								progressDialog.dismiss();
							}catch (Exception ee) {
								ee.printStackTrace();
							}
							// Sts defaults to "Act", which contains none of the tokens tested
							// below. An empty reply, bad JSON or a missing Status field therefore
							// never opens a KYC dialog.
							String Sts = "Act";
							String msg = "";
							try{
								if(res!=null && !res.equals("")){
									try{
										JSONObject jsobj = new JSONObject(res);
										try{
											Sts = jsobj.getString("Status");
										}catch (Exception e) {
											e.printStackTrace();
										}
										try{
											msg = jsobj.getString("Message");
										}catch (Exception e) {
											e.printStackTrace();
										}
									}catch(Exception e) {
										e.printStackTrace();
									}
								}
							}catch(Exception e) {
								e.printStackTrace();
							}
							System.out.println(Sts + "===home usrTypKycStatus==" + usrTypKycStatus);
							// Status is lowercased and matched by substring, in the order pen,
							// rej, not. "Pending" opens the pending variant. "Rejected" opens the
							// rejected variant with the server Message appended. "NotSubmitted" or
							// any other text containing "not" opens the not-done variant. Other
							// statuses open nothing.
							if(usrTypKycStatus.equalsIgnoreCase("Mandetory")) {
								if (Sts.toLowerCase().contains("pen")) {
									finishActivityDialoghome("pen", "");
								} else if (Sts.toLowerCase().contains("rej")) {
									finishActivityDialoghome("rej", msg);
								} else if (Sts.toLowerCase().contains("not")) {
									finishActivityDialoghome("not", "");
								}
							}else if(usrTypKycStatus.equalsIgnoreCase("Optional")) {
								if (Sts.toLowerCase().contains("pen")) {
									onlyReminderDialoghome("pen", "");
								} else if (Sts.toLowerCase().contains("rej")) {
									onlyReminderDialoghome("rej", msg);
								} else if (Sts.toLowerCase().contains("not")) {
									onlyReminderDialoghome("not", "");
								}
							}
						}
					}
				};
			};
			timerThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Optional-KYC reminder. It uses the same layout and texts as finishActivityDialoghome, but
	 * its Cancel lets a not-done user continue and stores that choice in askkycpref. Pending or
	 * rejected users are still sent out of the app.
	 */
	private void onlyReminderDialoghome(final String penrej, String msg) {
		try{
			//---------
			final Dialog dialog2 = new Dialog(HomeScreenActivityDMR.this);
			dialog2.getWindow();
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.customdialog);
			dialog2.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			//----------
			TextView texttitle11 = (TextView)dialog2.findViewById(R.id.textViewtitle1);
			texttitle11.setText("KYC not complete?");
			TextView textView9 = (TextView)dialog2.findViewById(R.id.textViewmsg1);
			if(penrej.equalsIgnoreCase("pen")){
				textView9.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
			}else if(penrej.equalsIgnoreCase("not")){
				textView9.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
			}else{
				textView9.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n"+msg);
			}
			dialog2.setCancelable(false);
			//---------
			Button BTN_OK1 = (Button) dialog2.findViewById(R.id.BTN_OK1);
			BTN_OK1.setText("COMPLETE");
			// With a pending status the Complete button is hidden, leaving Cancel as the only way
			// out of this non-cancelable dialog.
			if(penrej.equalsIgnoreCase("pen")){
				BTN_OK1.setVisibility(View.GONE);
			}else{
				BTN_OK1.setVisibility(View.VISIBLE);
			}
			BTN_OK1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// A rejected KYC goes to ActivityKYCEdit. The other visible case goes to
						// ActivityKYCComplete; that case can only be "not", because a pending
						// status hides the button.
						if (penrej.equalsIgnoreCase("rej")) {
							finish();
							Intent intent = new Intent(HomeScreenActivityDMR.this, ActivityKYCEdit.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						} else {
							finish();
							Intent intent = new Intent(HomeScreenActivityDMR.this, ActivityKYCComplete.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					dialog2.dismiss();
				}
			});
			//---------
			Button BTN_CANCEL1 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
			BTN_CANCEL1.setText("CANCEL");
			BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog2.dismiss();
					// Pending and rejected users leave the app. A not-done user stays, and storing
					// "NO" makes onResume skip the KYC check from then on.
					if(penrej.equalsIgnoreCase("pen") || penrej.equalsIgnoreCase("rej")){
						finish();
						moveTaskToBack(true);
					}else{
						SharedPreferences.Editor editoradfbc = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivityDMR.this).edit();
						editoradfbc.putString("askkycpref", "NO");
						editoradfbc.commit();
					}
				}
			});
			dialog2.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Mandatory-KYC variant. It is identical to onlyReminderDialoghome except that Cancel always
	 * finishes and moves the task to the back. Because askkycpref is never set here, every resume
	 * ends the same way until the server status changes.
	 */
	private void finishActivityDialoghome(final String penrej, String msg) {
		try{
			//---------
			final Dialog dialog2 = new Dialog(HomeScreenActivityDMR.this);
			dialog2.getWindow();
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.customdialog);
			dialog2.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			//----------
			TextView texttitle11 = (TextView)dialog2.findViewById(R.id.textViewtitle1);
			texttitle11.setText("KYC not complete?");
			TextView textView9 = (TextView)dialog2.findViewById(R.id.textViewmsg1);
			if(penrej.equalsIgnoreCase("pen")){
				textView9.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
			}else if(penrej.equalsIgnoreCase("not")){
				textView9.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
			}else{
				textView9.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n"+msg);
			}
			dialog2.setCancelable(false);
			//---------
			Button BTN_OK1 = (Button) dialog2.findViewById(R.id.BTN_OK1);
			BTN_OK1.setText("COMPLETE");
			if(penrej.equalsIgnoreCase("pen")){
				BTN_OK1.setVisibility(View.GONE);
			}else{
				BTN_OK1.setVisibility(View.VISIBLE);
			}
			BTN_OK1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (penrej.equalsIgnoreCase("rej")) {
							finish();
							Intent intent = new Intent(HomeScreenActivityDMR.this, ActivityKYCEdit.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						} else {
							finish();
							Intent intent = new Intent(HomeScreenActivityDMR.this, ActivityKYCComplete.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					dialog2.dismiss();
				}
			});
			//---------
			Button BTN_CANCEL1 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
			BTN_CANCEL1.setText("CANCEL");
			BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog2.dismiss();
					finish();
					moveTaskToBack(true);
				}
			});
			dialog2.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds and shows a new left-side drawer dialog on every call, replacing dialogfloating.
	 * Labels come from NameRetfloat and icons from the local array, paired by index; the header
	 * shows the stored type and name.
	 */
	private void openFloatDialog(){
		//image array for grid
		int[] icon = {R.drawable.baseline_profile_24, R.drawable.baseline_key_24,
				R.drawable.baseline_info_24, R.drawable.baseline_bank_24,
				R.drawable.baseline_aboutus_24, R.drawable.baseline_notifications_24,
				R.drawable.baseline_deleteacc_24, R.drawable.baseline_privacy_24,
		};
		dialogfloating = new Dialog(this);
		dialogfloating.getWindow();
		dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogfloating.setContentView(R.layout.bottomsheet);
		try{
			dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}catch(Exception ee){}
		dialogfloating.setCancelable(true);
		// Wrap-content width, full height and left gravity make the dialog sit as a side panel
		// along the left edge.
		dialogfloating.getWindow().setLayout(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
		dialogfloating.getWindow().getAttributes().gravity= Gravity.LEFT;

		final ListView gridviewfloat =  dialogfloating.findViewById(R.id.gridviewfloat);
		TextView usertypetext= dialogfloating.findViewById(R.id.usertypetext);
		TextView usernametext= dialogfloating.findViewById(R.id.usernametext);
		ImageView imglogoutmenu= dialogfloating.findViewById(R.id.imglogoutmenu);
		SharedPreferences preferencesleft = PreferenceManager.getDefaultSharedPreferences(this);
		String unm_type = preferencesleft.getString("ut_type", "");
		String un_name = preferencesleft.getString("un_name", "");
		usertypetext.setText(""+unm_type);
		usernametext.setText(""+un_name);
		//----------------
		//string array for grid
		final String[] NameRetfloat = { "My Profile", "Change PIN", "General Info", "Bank Details", "About Us", "Notification", "Delete Account", "Privacy Policy"};
		// MyAdaptersimple takes its row count from the icon array, so both arrays must stay at
		// eight entries. Extra labels would be ignored, and too few labels would fail in getView.
		MyAdaptersimple adapter = new MyAdaptersimple(this, icon, NameRetfloat);
		gridviewfloat.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//--------
		imglogoutmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivityDMR.this).edit();
				editor.putBoolean("rememberme", false);
				editor.commit();
				finish();
				Intent l = new Intent(HomeScreenActivityDMR.this, LoginActivity.class);
				startActivity(l);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		//-----------------
		gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The drawer is closed before any action runs; for Delete Account, the
				// confirmation dialog then shows on its own.
				String selectedItem = NameRetfloat[position];
				try {
					if(dialogfloating.isShowing()) {
						dialogfloating.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(selectedItem.equalsIgnoreCase("Notification")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, FCMmessageActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}else if(selectedItem.equalsIgnoreCase("Delete Account")){
					try{
						doRequestDeleteAcc();
					}catch (Exception ee){}
				}else if(selectedItem.equalsIgnoreCase("Privacy Policy")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, WebViewActivityMenu.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}else if(selectedItem.equalsIgnoreCase("About Us")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, AboutusActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else if(selectedItem.equalsIgnoreCase("Bank Details")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, BankActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else if(selectedItem.equalsIgnoreCase("My Profile")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, MyProfile.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else if(selectedItem.equalsIgnoreCase("General Info")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, GeninfoActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else if(selectedItem.equalsIgnoreCase("Change PIN")){
					finish();
					Intent l = new Intent(HomeScreenActivityDMR.this, ChangepinActivity.class);
					startActivity(l);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}


			}
		});

		//--------------
		dialogfloating.show();
	}
	/**
	 * Sets the ticker up as an endless marquee and starts fetching its text. The marquee only
	 * scrolls while the view is selected and single-line, hence setSelected(true); a repeat limit
	 * of -1 makes it repeat without end.
	 */
	private void updatenews() {
		//slide left
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		//------------
		textnews.setText("");
		// The request message is "news" followed by the pin, URL-encoded before substitution; for
		// example, pin 1234 gives news+1234 in the message parameter.
		String msg7="news "+AppUtils.RECHARGE_REQUEST_PIN;
		String geturl =	new String("https://api-host.example/ReCharge/APIs.aspx?")+
				new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
						.replaceAll("<message>", java.net.URLEncoder.encode(msg7))
						.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<imei>", AppUtils.getiIMEI(this));
		new DownloadNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, geturl);
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	private class MyAdaptersimple extends BaseAdapter {
		private Context context;
		private int[] menuImages;
		private String[] Menunm;

		public MyAdaptersimple(Context context, int[] menuImages, String[] NameRet2) {
			this.context = context;
			this.menuImages = menuImages;
			this.Menunm = NameRet2;
		}

		@Override
		public int getCount() {
			return menuImages.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the label; the drawer's click handler looks up the
			// label array by position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a row only when there is no recycled view. A recycled view is rebound in
			// place, which matters because rows are reused for different positions while
			// scrolling.
			if(convertView == null) {
				View v = new View(context);
				v = layoutInflater.inflate(R.layout.design_gridnew, null);
				TextView textView = (TextView) v.findViewById(R.id.text_grid);
				ImageView imageView = (ImageView) v.findViewById(R.id.image_grid);
				textView.setText(Menunm[position]);
				imageView.setImageResource(menuImages[position]);
				return v;
			}else{
				TextView textView = (TextView) convertView.findViewById(R.id.text_grid);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image_grid);
				textView.setText(Menunm[position]);
				imageView.setImageResource(menuImages[position]);
			}

			return convertView;
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------------


	private void getRequestDeleteAcc() throws Exception {
		final Dialog progressDialog = new Dialog(HomeScreenActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
		View view8 = LayoutInflater.from(HomeScreenActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view8);
		WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
		int heightt33 = displayMetrics33.heightPixels / 4;
		wmlp33.y = heightt33; //y position;
		progressDialog.getWindow().setAttributes(wmlp33);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread timerThread = new Thread() {

			String res = "";
			@Override
			public void run() {
				try {
					String request00 = new String("https://api-host.example/ReCharge/AndroidApi.asmx/GPCheckAccountDetails?MobileNo=<mob>&PinNo=<pin>")
							.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivityDMR.this));
					try {
						res = CustomHttpClient.executeHttpGet(request00);
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
				Message message2 = Message.obtain();
				message2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				message2.setData(bundle);
				grpmessageHandler2.sendMessage(message2);
			}
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message message2) {
					super.handleMessage(message2);
					if(message2.what==2) {
						progressDialog.dismiss();
						if(res!=null && !res.equals("")){
							String msg = "";
							try{
								// The reply is a single JSON object. Wrapping it in brackets makes
								// a one-element array, e.g. {"Status":"True","Message":"ok"}
								// becomes [{"Status":"True","Message":"ok"}], so the loop reads
								// one object. If there were several objects, the last one's values
								// would win.
								String exxxtt = "["+res+"]";
								res = exxxtt.toString();
								JSONArray jsonarray = new JSONArray(res);
								String sts="";
								for (int i = 0; i < jsonarray.length(); i++)
								{
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									sts = jsonobject.getString("Status").trim();
									msg = jsonobject.getString("Message").trim();
								}
								// Any status other than "False", ignoring case, counts as
								// permission to continue to the confirmation.
								if(sts.equalsIgnoreCase("False")) {
									getInfoDialog("you are not authorised to Delete your Account itself. Please contact to Admin for this.");
								}else{
									doRequestDeleteAcc();
								}
							}catch(Exception e) {
							}
						}
					}
					//----------------
				}
			};
		};
		timerThread.start();
	}
	/**
	 * Shows a Delete/Cancel confirmation. Delete runs RemoveUserAccount in the background. On
	 * Status True it clears ut_type, un_name and rememberme and returns to LoginActivity;
	 * otherwise it shows the server Message.
	 */
	private void doRequestDeleteAcc() throws Exception {
		//---------
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
		try{
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ee){}
		//----------
		TextView texttitle11 = (TextView)dialog2.findViewById(R.id.textViewtitle1);
		texttitle11.setText("Delete Account?");
		TextView textView9 = (TextView)dialog2.findViewById(R.id.textViewmsg1);
		textView9.setText("Are you sure want to Delete your account?");
		textView9.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(true);
		//----------
		Button BTN_0 = (Button)dialog2.findViewById(R.id.BTN_OK1);
		BTN_0.setText("DELETE");
		BTN_0.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				//-----------------------------------------------------------------------------------------------------------------------------
				final Dialog progressDialog = new Dialog(HomeScreenActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
				View view8 = LayoutInflater.from(HomeScreenActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(view8);
				WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
				DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
				int heightt33 = displayMetrics33.heightPixels / 4;
				wmlp33.y = heightt33; //y position;
				progressDialog.getWindow().setAttributes(wmlp33);
				progressDialog.setCancelable(false);
				progressDialog.show();

				Thread timerThread = new Thread() {

					String res = "";
					@Override
					public void run() {
						try {
							String request00 = new String("https://api-host.example/ReCharge/androidapi.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>")
									.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
									.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							try {
								res = CustomHttpClient.executeHttpGet(request00);
							}catch(Exception e2){
								e2.printStackTrace();
							}
						}catch(Exception e) {
							e.printStackTrace();
						}
						Message message2 = Message.obtain();
						message2.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("text", "done");
						message2.setData(bundle);
						grpmessageHandler2.sendMessage(message2);
					}
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message message2) {
							super.handleMessage(message2);
							if(message2.what==2) {
								progressDialog.dismiss();
								if(res!=null && !res.equals("")){
									String msg = "";
									try{
										// Same one-object wrapping as the account check above.
										String exxxtt = "["+res+"]";
										res = exxxtt.toString();
										JSONArray jsonarray = new JSONArray(res);
										String sts="";
										for (int i = 0; i < jsonarray.length(); i++)
										{
											JSONObject jsonobject = jsonarray.getJSONObject(i);
											sts = jsonobject.getString("Status").trim();
											msg = jsonobject.getString("Message").trim();
										}
										// Only "True", ignoring case, counts as success. A parse
										// failure shows a generic error, while an empty reply
										// shows nothing beyond closing the progress dialog.
										if(sts.equalsIgnoreCase("True")) {
											SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivityDMR.this).edit();
											editor.putString("ut_type", "");
											editor.putString("un_name", "");
											editor.putBoolean("rememberme", false);
											editor.commit();
											finish();
											Intent l = new Intent(HomeScreenActivityDMR.this, LoginActivity.class);
											startActivity(l);
											overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

										}else{
											getInfoDialog(msg);
										}
									}catch(Exception e) {
										getInfoDialog("Error to get response.");
									}
								}
							}
							//----------------
						}
					};
				};
				timerThread.start();
			}
		});
		//---------
		Button BTN_CANCEL1 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setText("CANCEL");
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		//---------
		dialog2.show();
	}
	/**
	 * Fetches the balance reply behind a progress dialog and shows its Message in an info dialog
	 * when Status is True. Replies that are not True, or cannot be parsed, are dropped without
	 * notice.
	 */
	private void doRequest() throws Exception {
		//-----------------------------------------------------------------------------------------------------------------------------
		final Dialog progressDialog = new Dialog(HomeScreenActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
		View view8 = LayoutInflater.from(HomeScreenActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view8);
		WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
		int heightt33 = displayMetrics33.heightPixels / 4;
		wmlp33.y = heightt33; //y position;
		progressDialog.getWindow().setAttributes(wmlp33);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread timerThread = new Thread() {

			String res = "";
			@Override
			public void run() {
				try {
					String request00 = new String("https://api-host.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR")
							.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivityDMR.this));
					try {
						res = CustomHttpClient.executeHttpGet(request00);
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
				Message message2 = Message.obtain();
				message2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				message2.setData(bundle);
				grpmessageHandler2.sendMessage(message2);
			}
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message message2) {
					super.handleMessage(message2);
					if(message2.what==2) {
						progressDialog.dismiss();
						if(res!=null && !res.equals("")){
							String msg = "";
							try{
								String exxxtt = "["+res+"]";
								res = exxxtt.toString();
								JSONArray jsonarray = new JSONArray(res);
								String sts="";
								for (int i = 0; i < jsonarray.length(); i++)
								{
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									sts = jsonobject.getString("Status").trim();
									msg = jsonobject.getString("Message").trim();
								}
								if(sts.equalsIgnoreCase("True")) {
									getInfoDialog(msg);
								}
							}catch(Exception e) {
							}
						}
					}
					//----------------
				}
			};
		};
		timerThread.start();
	}
	/**
	 * Shared info dialog. Both buttons only dismiss it, and back or an outside tap cannot cancel
	 * it, so the user must press a button. Long text scrolls inside the message view.
	 */
	private void getInfoDialog(String str) {
		//---------
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
		try{
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ee) {}
		//----------
		TextView texttitle11 = (TextView)dialog2.findViewById(R.id.textViewtitle1);
		texttitle11.setText("Info");
		TextView textView9 = (TextView)dialog2.findViewById(R.id.textViewmsg1);
		textView9.setText(str);
		textView9.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		//----------
		Button BTN_0 = (Button)dialog2.findViewById(R.id.BTN_OK1);
		BTN_0.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		//---------
		Button BTN_CANCEL1 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		//---------
		dialog2.show();
	}
	//--------------------------------------------------------------------------

	public class DownloadNews extends AsyncTask<String, Void, String> {

		/**
		 * Holds the last reply. With several URLs only the final reply is returned, and a failure
		 * resets it to empty, which clears the ticker.
		 */
		String res = "";

		@Override
		protected String doInBackground(String... uri) {

			for (String url : uri) {

				try {
					res = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("news="+res);
				}catch(Exception e) {
					e.printStackTrace();
					res="";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			//-----------------
			try {
				//-------
				if(result!=null && !result.equals("")){
					// Html.fromHtml lets the reply carry markup. The trimmed text is repeated
					// three times, separated by runs of spaces; for example, "Hi" becomes Hi,
					// spaces, Hi, spaces, Hi along the scrolling line.
					textnews.setText(Html.fromHtml(""+result.trim() + "                           "
							+""+result.trim()+ "                                  "
							+""+result.trim()));
				}else{
					textnews.setText("");
				}

			}catch(Exception e) {
				e.printStackTrace();
				textnews.setText("");
			}
		}
	}
	/**
	 * Builds the balance URL from the AppUtils credentials and hands it to DownloadBal, which
	 * writes the amount into balancetext.
	 */
	private void balanceMethod() {
		String geturl =	new String("https://api-host.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", AppUtils.getiIMEI(this));
		new DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, geturl);
	}
	public class DownloadBal extends AsyncTask<String, Void, String> {

		String res = "";

		@Override
		protected String doInBackground(String... uri) {

			for (String url : uri) {

				try {
					res = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+res);
				}catch(Exception e) {
					e.printStackTrace();
					res="";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			//-----------------
			try {
				//-------
				if(result!=null && !result.equals("")){
					// Two-level parse. The outer object's Data is read as text and wrapped again.
					// For example, {"Status":"True","Data":{"Balance":"250.50"}} gives Data
					// {"Balance":"250.50"}, then [{"Balance":"250.50"}], and the view shows "₹
					// 250.50". Any other status shows "Unable to get balance."
					String exxxtt = "["+result+"]";
					result = exxxtt.toString();
					JSONArray jsonarray = null;
					String statuss=""; String msggg="";
					String amt1 = "";
					try{
						jsonarray = new JSONArray(result);
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							statuss  = jsonobject.getString("Status").trim();
							msggg = jsonobject.getString("Data").trim();
						}
						if(statuss.equalsIgnoreCase("True")) {
							exxxtt = "["+msggg+"]";
							jsonarray = new JSONArray(exxxtt);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsonobject = jsonarray.getJSONObject(i);
								amt1 = jsonobject.getString("Balance").trim();
							}
							//------------
							balancetext.setText("\u20B9 "+amt1);
						}else{
							Toast.makeText(HomeScreenActivityDMR.this,"Unable to get balance.",Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						// Any parse error, including Data text that is not an object, ends here
						// with the generic error toast; the balance view keeps its old text.
						Toast.makeText(HomeScreenActivityDMR.this,"Error to get response.",Toast.LENGTH_LONG).show();
					}

				}

			}catch(Exception e) {

			}
		}
	}
	//--------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// Leaves the app instead of going back: finish() removes this screen, and moveTaskToBack
		// sends the task behind other apps.
		finish();
		moveTaskToBack(true);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	//-----------------------------------------------------------------------------------
	public class SliderAdapterExample extends
			SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

		private Context context;
		/**
		 * Replaced in the constructor by AppUtils.bannerlist itself, not a copy, so clearing or
		 * refilling that list changes what this adapter reads. A new adapter is set after each
		 * refill.
		 */
		private List<BannerBean> mSliderItems = new ArrayList<>();

		public SliderAdapterExample(Context context) {
			mSliderItems = AppUtils.bannerlist;
			this.context = context;
		}

		@Override
		public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
			return new SliderAdapterVH(inflate);
		}

		@Override
		public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
			// getBannerName holds the full image location, either the built upload URL or the
			// bundled asset path stored by GetBannerDetails. Glide loads it as a bitmap and fits
			// it into the slide.
			BannerBean sliderItem = mSliderItems.get(position);
			String photoUrl2 = sliderItem.getBannerName();
			Glide.with(context)
					.asBitmap()
					.load(photoUrl2)
					.fitCenter()
					.into(viewHolder.imageViewBackground);

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						String bnnerurl = mSliderItems.get(position).getBannerUrl();
						// Only absolute http or https links open a viewer. Any other value,
						// including an empty BannerUrl, makes the tap do nothing.
						if ((bnnerurl.startsWith("https://") || bnnerurl.startsWith("http://"))) {
							Uri webpage = Uri.parse(bnnerurl);
							Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
							startActivity(intent);
						}
					}catch(Exception ee){
						ee.printStackTrace();
					}
				}
			});

		}

		@Override
		public int getCount() {
			return mSliderItems.size();
		}

		class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

			View itemView;
			ImageView imageViewBackground;

			public SliderAdapterVH(View itemView) {
				super(itemView);
				imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
				this.itemView = itemView;
			}
		}

	}
	//-------------------------------------------------------------------------------------
	private class GetBannerDetails extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... urls) {

			try {
				// onPostExecute expects an object whose Data holds an array of banners. A failed
				// request returns an empty string, which fails to parse and leads to the fallback
				// banner.
				String request2 = new String("https://api-host.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>");
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivityDMR.this);
				request2 = request2.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivityDMR.this));
				return CustomHttpClient.executeHttpGet(request2);
			} catch (Exception e) {
				return "";
			}


		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clears the shared list before parsing, so a failed or empty reply leaves it empty
			// and the fallback branch below runs.
			AppUtils.bannerlist.clear();
			String data1="";
			try {
				JSONObject jsobj = new JSONObject(result);
				data1 = jsobj.getString("Data");
				JSONArray ja2 = new JSONArray(data1);
				for (int i = 0; i < ja2.length(); i++) {
					JSONObject jsonobject = ja2.getJSONObject(i);
					BannerBean bannerbean=new BannerBean();
					String Id = jsonobject.getString("Id").trim();
					String BannerName = jsonobject.getString("BannerName").trim();
					String BannerUrl = jsonobject.getString("BannerUrl").trim();
					String ImageName = jsonobject.getString("ImageName").trim();
					String IsActive = jsonobject.getString("IsActive").trim();
					String url3 = "https://api-host.example/Recharge/uploadimages/"+ImageName;
					url3 = new String(""+url3);
					// Only active banners are kept. BannerName is overwritten with the image URL
					// built from ImageName; for example, ImageName a.jpg becomes
					// .../Recharge/uploadimages/a.jpg. BannerUrl keeps the tap target.
					if(IsActive.equalsIgnoreCase("true")) {
						bannerbean.setId(Id);
						bannerbean.setBannerName(url3);
						bannerbean.setBannerUrl(BannerUrl);
						bannerbean.setImageName(ImageName);
						bannerbean.setIsActive(IsActive);
						AppUtils.bannerlist.add(bannerbean);
					}
				}
			} catch (Exception je) {
				je.printStackTrace();
			}
			try {
				if(AppUtils.bannerlist.size()>0){
					try {
						SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenActivityDMR.this);
						sliderView.setSliderAdapter(adapter);
						sliderView.startAutoCycle();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// With no active banners, one bundled asset image is added so the slider is
					// never empty. Because the list then has a single entry, the check in onCreate
					// (more than one entry) fetches again on the next visit.
					BannerBean bannerbean=new BannerBean();
					bannerbean.setId("0");
					bannerbean.setBannerName("file:///android_asset/bannerimg.jpg");
					bannerbean.setBannerUrl("http://promo-site.example");
					bannerbean.setImageName("file:///android_asset/bannerimg.jpg");
					bannerbean.setIsActive("true");
					AppUtils.bannerlist.add(bannerbean);
					try {
						SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenActivityDMR.this);
						sliderView.setSliderAdapter(adapter);
						sliderView.startAutoCycle();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Maps the stored role to a depth: admin 4, masterdistributor 3, distributor 2, dealer 1,
	 * anything else 0. It then requests the first level of children, with UserId and UserMobileNo
	 * left empty. The depth decides whether rows can be opened further.
	 */
	protected void DealerListMethod() {

		String geturl =	new String("https://api-host.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", AppUtils.getiIMEI(this));
		SharedPreferences preferences23 = PreferenceManager.getDefaultSharedPreferences(this);
		String unm_type12 = preferences23.getString("ut_type", "");
		String unm_type111 = preferences23.getString("un_name", "");
		if(unm_type12.toLowerCase().equalsIgnoreCase("admin")){
			try{
				doRequestChild(geturl, 4, AppUtils.RECHARGE_REQUEST_MOBILENO, unm_type111);
			}catch (Exception e) {
			}
		}else if(unm_type12.toLowerCase().equalsIgnoreCase("masterdistributor")){
			try{
				doRequestChild(geturl, 3, AppUtils.RECHARGE_REQUEST_MOBILENO, unm_type111);
			}catch (Exception e) {
			}
		}else if(unm_type12.toLowerCase().equalsIgnoreCase("distributor")){
			try{
				doRequestChild(geturl, 2, AppUtils.RECHARGE_REQUEST_MOBILENO, unm_type111);
			}catch (Exception e) {
			}
		}else if(unm_type12.toLowerCase().equalsIgnoreCase("dealer")){
			try{
				doRequestChild(geturl, 1, AppUtils.RECHARGE_REQUEST_MOBILENO, unm_type111);
			}catch (Exception e) {
			}
		}else{
			try{
				doRequestChild(geturl, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, unm_type111);
			}catch (Exception e) {
			}
		}
	}
	/**
	 * Fetches the children from url and shows them in a full-screen, searchable dialog titled with
	 * the given mobile number and name. An empty, failed or non-True reply shows "Child not
	 * available." instead.
	 */
	private void doRequestChild(final String url, final int usertyp, final String rECHARGE_REQUEST_MOBILENO, final String unm11) throws Exception {
		final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		View view8 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view8);
		WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
		int heightt33 = displayMetrics33.heightPixels / 4;
		wmlp33.y = heightt33; //y position;
		progressDialog.getWindow().setAttributes(wmlp33);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread timerThread = new Thread() {

			String res = "";
			@Override
			public void run() {
				try {
					try {
						res = CustomHttpClient.executeHttpGet(url);
					}catch(Exception e2){
						res="";
						e2.printStackTrace();
					}
				}catch(Exception e) {
					res="";
					e.printStackTrace();
				}
				Message message2 = Message.obtain();
				message2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				message2.setData(bundle);
				grpmessageHandler2.sendMessage(message2);
			}
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message message2) {
					super.handleMessage(message2);
					if(message2.what==2) {
						progressDialog.dismiss();
						List<ChildBean> records =  new ArrayList<ChildBean>();
						if(res!=null && !res.equals("")){
							try{
								String exxxtt = "["+res+"]";
								res = exxxtt.toString();
								JSONArray jsonarray = new JSONArray(res);
								String sts="";
								String msgg = "";
								for (int i = 0; i < jsonarray.length(); i++)
								{
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									sts = jsonobject.getString("Status").trim();
									msgg = jsonobject.getString("Data").trim();
								}
								// Data is parsed as a JSON array of child objects, and each object
								// becomes one ChildBean, in reply order.
								if(sts.equalsIgnoreCase("True")){
									records.clear();
									JSONArray jsonarraycc = new JSONArray(msgg);
									for(int i2=0; i2<jsonarraycc.length(); i2++){
										JSONObject json = jsonarraycc.getJSONObject(i2);
										ChildBean bean = new ChildBean();
										bean.setUserId(json.getString("UserId").trim());
										bean.setUserName(json.getString("UserName").trim());
										bean.setFirstName(json.getString("FirstName").trim());
										bean.setLastName(json.getString("LastName").trim());
										bean.setMobileNo(json.getString("MobileNo").trim());
										try{
											// A child without DmrBalance shows a balance of 0
											// instead of being dropped. Any other missing field
											// aborts the whole parse, and the list is cleared.
											bean.setBalance(json.getString("DmrBalance").trim());
										}catch (Exception ee) {
											bean.setBalance("0");
										}
										records.add(bean);
									}
								}else{
									records.clear();
								}
							}catch(Exception e){
								records.clear();
							}
						}else{
							records.clear();
						}
						// records and records2 are the same list object. ChildAdapter keeps one as
						// its displayed list and the other as the full source that the filter
						// searches; the filter only ever replaces the displayed reference.
						final List<ChildBean> records2 = records;
						if(records.size()<=0) {
							getInfoDialog("Child not available.");
						}else{
							final Dialog dialog00 = new Dialog(HomeScreenActivityDMR.this);
							dialog00.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog00.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final LayoutInflater inflaterAmount = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View viewDialog0 = inflaterAmount.inflate(R.layout.contactsearchh, null);
							dialog00.setContentView(viewDialog0);
							dialog00.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
							try{
								dialog00.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog00.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							}catch(Exception ee) {}
							dialog00.show();
							final TextView texttitle110 = (TextView) viewDialog0.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText) viewDialog0.findViewById(R.id.EditText01);
							Button rechbtnhghtariff = (Button) viewDialog0.findViewById(R.id.rechbtnhghtariff);
							ListView listView1 = viewDialog0.findViewById(R.id.ListView01);
							EditText01.setText("");
							// The title shows the account whose children are listed, here the
							// logged-in mobile number and name.
							texttitle110.setText(rECHARGE_REQUEST_MOBILENO+" - "+unm11);
							final ChildAdapter adapterChild = new ChildAdapter(HomeScreenActivityDMR.this, records, records2, dialog00, usertyp);
							listView1.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();
							rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String serchedtext = EditText01.getText().toString().trim();
									// An empty search sends "-", which RecordFilter treats as
									// show-all, so typing a literal "-" also restores the full
									// list.
									if(serchedtext.length()<=0){
										adapterChild.getFilter().filter("-");
									}else{
										adapterChild.getFilter().filter(serchedtext);
									}

								}
							});
						}
					}
				}
			};
		};
		timerThread.start();
	}
	/**
	 * Same as doRequestChild, but queries one child's subtree by its UserId and mobile number and
	 * titles the dialog with that child. usertyp arrives already lowered by one from the tapped
	 * row's depth.
	 */
	private void doRequestChildTree(final int usertyp, String idd, final String mmm, final String unm) throws Exception {
		final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		View view8 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view8);
		WindowManager.LayoutParams wmlp33 = progressDialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics33 = getResources().getDisplayMetrics();
		int heightt33 = displayMetrics33.heightPixels / 4;
		wmlp33.y = heightt33; //y position;
		progressDialog.getWindow().setAttributes(wmlp33);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread timerThread = new Thread() {

			String res = "";
			@Override
			public void run() {
				try {
					try {
						String url = new String("https://api-host.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>")
								.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<uid>", idd)
								.replaceAll("<umob>", mmm)
								.replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivityDMR.this));
						res = CustomHttpClient.executeHttpGet(url);
					}catch(Exception e2){
						res="";
						e2.printStackTrace();
					}
				}catch(Exception e) {
					res="";
					e.printStackTrace();
				}
				Message message2 = Message.obtain();
				message2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				message2.setData(bundle);
				grpmessageHandler2.sendMessage(message2);
			}
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message message2) {
					super.handleMessage(message2);
					if(message2.what==2) {
						progressDialog.dismiss();
						List<ChildBean> records =  new ArrayList<ChildBean>();
						if(res!=null && !res.equals("")){
							try{
								String exxxtt = "["+res+"]";
								res = exxxtt.toString();
								JSONArray jsonarray = new JSONArray(res);
								String sts="";
								String msgg = "";
								for (int i = 0; i < jsonarray.length(); i++)
								{
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									sts = jsonobject.getString("Status").trim();
									msgg = jsonobject.getString("Data").trim();
								}
								if(sts.equalsIgnoreCase("True")){
									records.clear();
									JSONArray jsonarraycc = new JSONArray(msgg);
									for(int i2=0; i2<jsonarraycc.length(); i2++){
										JSONObject json = jsonarraycc.getJSONObject(i2);
										ChildBean bean = new ChildBean();
										bean.setUserId(json.getString("UserId").trim());
										bean.setUserName(json.getString("UserName").trim());
										bean.setFirstName(json.getString("FirstName").trim());
										bean.setLastName(json.getString("LastName").trim());
										bean.setMobileNo(json.getString("MobileNo").trim());
										try{
											bean.setBalance(json.getString("DmrBalance").trim());
										}catch (Exception ee) {
											bean.setBalance("0");
										}
										records.add(bean);
									}
								}else{
									records.clear();
								}
							}catch(Exception e){
								records.clear();
							}
						}else{
							records.clear();
						}
						final List<ChildBean> records2 = records;
						if(records.size()<=0) {
							//-------------------
							getInfoDialog("Child not available.");
							//-------------------
						}else{
							final Dialog dialog00 = new Dialog(HomeScreenActivityDMR.this);
							dialog00.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog00.requestWindowFeature(Window.FEATURE_NO_TITLE);
							final LayoutInflater inflaterAmount = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View viewDialog0 = inflaterAmount.inflate(R.layout.contactsearchh, null);
							dialog00.setContentView(viewDialog0);
							dialog00.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
							try{
								dialog00.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog00.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							}catch(Exception ee) {}
							dialog00.show();
							final TextView texttitle110 = (TextView) viewDialog0.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText) viewDialog0.findViewById(R.id.EditText01);
							Button rechbtnhghtariff = (Button) viewDialog0.findViewById(R.id.rechbtnhghtariff);
							ListView listView1 = viewDialog0.findViewById(R.id.ListView01);
							EditText01.setText("");
							texttitle110.setText(mmm+" - "+unm);
							final ChildAdapter adapterChild = new ChildAdapter(HomeScreenActivityDMR.this, records, records2, dialog00, usertyp);
							listView1.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();
							rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String serchedtext = EditText01.getText().toString().trim();
									if(serchedtext.length()<=0){
										adapterChild.getFilter().filter("-");
									}else{
										adapterChild.getFilter().filter(serchedtext);
									}

								}
							});
						}
					}
				}
			};
		};
		timerThread.start();
	}
	/**
	 * List adapter for one downline level. items is what is displayed, and items22 is the full
	 * list the filter searches. usertyp is the current depth, and rows offer a drill-down button
	 * only while it is above 1.
	 */
	public class ChildAdapter extends BaseAdapter
	{
		private Activity activity;
		private LayoutInflater inflater;
		private List<ChildBean> items = new ArrayList<ChildBean>();
		private List<ChildBean> items22 = new ArrayList<ChildBean>();
		private int usertyp=0;
		private Dialog viewDialog112344;
		private Filter fRecords;
		public ChildAdapter(Activity activity, List<ChildBean> items, List<ChildBean> items22, Dialog viewDialog112344, int usertyp)
		{
			this.activity = activity;
			this.items = items;
			this.usertyp = usertyp;
			this.items22 = items22;
			this.viewDialog112344 = viewDialog112344;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int location)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		/**
		 * The filter is created on first use and then reused, so repeated searches share one
		 * Filter instance.
		 */
		public Filter getFilter() {
			if(fRecords == null) {
				fRecords = new ChildAdapter.RecordFilter();
			}
			return fRecords;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = inflater.inflate(R.layout.childtreelistrow, null);

			final TextView spinnerTarget1 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
			Button btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
			Button btnchild = (Button) convertView.findViewById(R.id.btnchild);
			final ChildBean vmp = items.get(position);
			// Row text has three lines: user name with first and last name in parentheses, then
			// mobile number, then balance.
			String s = ""+vmp.getUserName()+" ("+vmp.getFirstName()+" "+vmp.getLastName()+")";
			spinnerTarget1.setText(""+s+"\n"+vmp.getMobileNo()+"\n"+vmp.getBalance());

			// A depth above 1 shows the child-tree button; depth 1 or 0 shows none, and the
			// transfer button is hidden in both cases. For example, an admin's first list (depth
			// 4) can be drilled through lists at depths 3 and 2, down to a list at depth 1 whose
			// rows have no button.
			if (usertyp > 1) {
				btnchild.setVisibility(View.VISIBLE);
				btntransfer.setVisibility(View.GONE);
			} else {
				btnchild.setVisibility(View.GONE);
				btntransfer.setVisibility(View.GONE);
			}
			btnchild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Lowers the depth before requesting the child's subtree and closes the
					// current dialog, so one level's dialog is replaced by the next.
					usertyp=usertyp-1;
					final String mmm = vmp.getMobileNo();
					String idd =vmp.getUserId();
					String unm=vmp.getUserName();
					viewDialog112344.dismiss();
					try{
						doRequestChildTree(usertyp,idd,mmm,unm);
					}catch(Exception e) {}
				}
			});
			return convertView;
		}
		/**
		 * Matches the constraint as a case-insensitive substring of the user name, first name,
		 * last name or mobile number; for example, "ram" keeps a row whose first name is Ram or
		 * Ramesh. A null constraint or "-" returns the full items22 list.
		 */
		private class RecordFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint == null || constraint.equals("-")) {
					results.values = items22;
					results.count = items22.size();
				}
				else {
					List<ChildBean> recs = new ArrayList<ChildBean>();
					for (ChildBean c : items22) {
						if (c.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || c.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())|| c.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) || c.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
							recs.add(c);
						}
					}
					results.values = recs;
					results.count = recs.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches install the result list and refresh, so an empty result shows an
				// empty list instead of keeping the old rows.
				if (results.count == 0) {
					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				}
				else {
					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				}
			}

		}
	}
	//-----------------------------------------------------------------------------------------------
}
