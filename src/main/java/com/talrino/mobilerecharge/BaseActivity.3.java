package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate;
import com.talrino.mobilerecharge.ekoaeps.AepsTxnList;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;
import java.net.URLEncoder;

/**
 * Base screen that hosts the side drawer menu and the options popup. The drawer's items and icons
 * are picked from the "ut_type" preference.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	
	
	 DrawerLayout drawer_layout;
	 
	 ListView lvExp;
	

	private final Integer[] mThumbIds2;

	private final String[] defaultMenuItemsGPRS;

	private final Integer[] mThumbIds2user;

	private final String[] defaultMenuItemsGPRSuser;

	private final Integer[] mThumbIdsFOS;

	private final String[] defaultFOSGPRS;

	private String[] menuItems;
	private Integer[] mThumbIdsfinal;
	protected Button btnMenuLine, btnAboutMenu;

	Intent intent;
	private ProgressDialog progressDialog13;
	private Context context11;
	private SharedPreferences sharedPrefs;
	private String prefUserName,prefMob;
	protected LinearLayout linearContentLayout;
	private LinearLayout linlayinvite,linlaybackgroundimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context11 = this;
		// Relaxes the main-thread policy to permit everything, so disk or network calls made on
		// the UI thread are not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_base);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Get Shared preference Values
		prefUserName = sharedPrefs.getString("username", "");
		prefMob = sharedPrefs.getString("pin", "");
		System.out.println("login------" + prefUserName);

		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
		linlayinvite = (LinearLayout) findViewById(R.id.linlayinvite);

		 lvExp = (ListView) findViewById(R.id.lvExp);
		 drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// btnMenuLine and btnAboutMenu are used right after this call, so they must be assigned by
		// then.
		initialization();
		// One progress dialog is created here and reused by every feedback send. The send's
		// handler dismisses it again.
		progressDialog13 = new ProgressDialog(BaseActivity.this);
		progressDialog13.setTitle("Sending Request!!!");
		progressDialog13.setMessage("Please Wait...");

		btnMenuLine.setOnClickListener(((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDrawer();
			}
		}
		)));

		//Open popup for About us
		btnAboutMenu.setOnClickListener(((new View.OnClickListener() {

			private PopupWindow pwindo;

			@Override
			public void onClick(View v) {

				// The popup's top-left corner is placed at the bottom-right corner of this view's
				// screen bounds.
				Rect actwindow = locateView(linlaybackgroundimg);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.aboutmenu, (ViewGroup) findViewById(R.id.popup_elementgcm));

				pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
				// A background drawable is set so that, with outside touch enabled, a tap outside
				// the popup dismisses it.
				pwindo.setBackgroundDrawable(new BitmapDrawable());
				pwindo.setOutsideTouchable(true);


				pwindo.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, actwindow.right, actwindow.bottom);
				Button btnppInbox = (Button) layout.findViewById(R.id.btnppInbox);
				Button btnppFeedback = (Button) layout.findViewById(R.id.btnppFeedback);
				Button btnppInvite = (Button) layout.findViewById(R.id.btnppInvite);
				Button btnppShare = (Button) layout.findViewById(R.id.btnppShare);
				final Button btnppAboutUs = (Button) layout.findViewById(R.id.btnppAboutUs);
				Button btnppUnreg = (Button) layout.findViewById(R.id.btnppUnreg);
				Button btnppLogout = (Button) layout.findViewById(R.id.btnppLogout);
				final Button btnppregister = (Button) layout.findViewById(R.id.btnppregister);

				btnppregister.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						// Any exception from these checks is printed and otherwise ignored. The
						// popup is already dismissed at that point.
						try {
							checkNotNull("http://app-server.example:8080/",
									"SERVER_URL");
							checkNotNull("YOUR_GCM_SENDER_ID",
									"SENDER_ID");
						} catch (Exception e) {
							e.printStackTrace();
						}


					}

				});


				btnppInbox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						pwindo.dismiss();
						// Finishing before starting the next screen takes this one off the back
						// stack, so Back does not return here.
						finish();
					Intent intent  = new Intent(BaseActivity.this,GCMmessageActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				});

				btnppFeedback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						// requestWindowFeature must run before setContentView, or the platform
						// rejects the feature request.
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layoutfeedback = inflater.inflate(R.layout.about_feedback, null);

						viewDialog222.setContentView(layoutfeedback);
						// Sizing is applied after setContentView so the dialog fills the screen
						// instead of wrapping its content.
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

						viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						viewDialog222.show();

						final EditText edtfeedbackmsg = (EditText) layoutfeedback.findViewById(R.id.edtfeedbackmsg);
						Button btnok = (Button) layoutfeedback.findViewById(R.id.BTN_OKF);
						Button btnCancel = (Button) layoutfeedback.findViewById(R.id.BTN_CANCELF);


						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								viewDialog222.dismiss();
							}
						});

						btnok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final String feedbackmsg = edtfeedbackmsg.getText().toString().trim();

								// The text is trimmed first, so an empty or whitespace-only
								// message is rejected with a toast and nothing is sent.
								if (feedbackmsg.length() > 0) {
									progressDialog13.show();
									final Thread grpmsgthread = new Thread() {
										String res = "";
										// This field is initialised while the Thread object is
										// built inside onClick, on the UI thread. The Handler is
										// therefore bound to the main looper, and handleMessage
										// may touch dialogs.
										private Handler grpmessageHandler2 = new Handler() {
											@Override
											public void handleMessage(Message grpmsg2) {
												super.handleMessage(grpmsg2);
												if (grpmsg2.what == 2) {
													progressDialog13.dismiss();
													viewDialog222.dismiss();

													// "" + res shows the text "null" if the request
													// returned null.
													Toast.makeText(context11, "" + res, Toast.LENGTH_LONG).show();
												}
											}
										};

										@Override
										public void run() {
											// The handler acts only on what == 2. Both the success
											// and the failure paths send this message, so the
											// progress dialog is always dismissed.
											Message grpmsg2 = Message.obtain();
											grpmsg2.what = 2;

											try {
												String url = "http://app-server.example:8080/sendFeedbackAdminAction/sendFeedbackAdmin.do?";
												// Each placeholder is filled with replaceAll. Its
												// replacement text treats '$' and '\' specially, so
												// the values put in must not contain them unescaped.
												String urlFinal = url + "message=<msg>&clientName=<clname>&phNo=<ph>";
												urlFinal = urlFinal.replaceAll("<clname>", "talrino");
												urlFinal = urlFinal.replaceAll("<ph>", prefUserName);
												// Only the message is URL-encoded, and it is
												// inserted last. For example, "late topup" becomes
												// "late+topup". prefUserName goes into the URL as
												// stored.
												urlFinal = urlFinal.replaceAll("<msg>", URLEncoder.encode(feedbackmsg));
												// The server's reply text is what the user sees in
												// the toast.
												res = CustomHttpClient.executeHttpGet(urlFinal);

												Bundle b2 = new Bundle();
												b2.putString("text", res);
												grpmsg2.setData(b2);
											} catch (Exception e) {
												e.printStackTrace();
												// On any failure the user sees this fixed text
												// instead of a server reply.
												res = "Error - Message not sent.";
												Bundle b2 = new Bundle();
												b2.putString("text", res);
												grpmsg2.setData(b2);
											}
											// Sent after the try/catch so the UI is notified on
											// both outcomes.
											grpmessageHandler2.sendMessage(grpmsg2);
										}
									};
									grpmsgthread.start();
								} else {
									Toast.makeText(context11, "Enter Valid Message !!", Toast.LENGTH_LONG).show();
								}
							}
						});
				}
				});

				btnppAboutUs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layout22 = inflater.inflate(R.layout.aboutuspopup, null);
						viewDialog222.setContentView(layout22);
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

						viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						viewDialog222.show();

					}
				});

				btnppUnreg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layout33 = inflater.inflate(R.layout.unregister, null);
						viewDialog222.setContentView(layout33);
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

						viewDialog222.show();

						// These lookups go through the dialog, which works only because
						// setContentView has already run.
						final Button BTN_OKU = (Button) viewDialog222.findViewById(R.id.BTN_OKU);
						final Button BTN_CANCELU = (Button) viewDialog222.findViewById(R.id.BTN_CANCELU);


						BTN_OKU.setOnClickListener(new View.OnClickListener() {


							@Override
							public void onClick(View view) {
								Log.i("demo", "options_unregister");
								finish();
								Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						});
						BTN_CANCELU.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								viewDialog222.dismiss();
							}
						});
				}
				});
				btnppLogout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
						startActivity(intent);

						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				});


			}

			// Screen bounds of the given view, or null if it cannot be located
			private Rect locateView(View v) {
				// Screen bounds are computed as location plus size. A view at (10, 50) that is
				// 100x40 gives left 10, top 50, right 110, bottom 90.
				int[] loc_int = new int[2];
				// Returns null for a null view or when the location lookup throws.
				if (v == null) return null;
				try {
					v.getLocationOnScreen(loc_int);
				} catch (NullPointerException npe) {
					return null;
				}
				Rect location = new Rect();
				location.left = loc_int[0];
				location.top = loc_int[1];
				location.right = location.left + v.getWidth();
				location.bottom = location.top + v.getHeight();
				return location;
			}

		})));

		SharedPreferences hardwareSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context11);
		// A missing "ut_type" reads as "Unknown", which falls into the default menu branch below.
		String user_type = hardwareSharedPreferences.getString("ut_type", "Unknown");
		hardwareSharedPreferences.getString("un_name", "Unknown");



		// Dealer and user share one menu, and FOS has its own. Any other value, including the
		// "Unknown" default, gets the default menu.
		if ((user_type.equalsIgnoreCase("dealer")||user_type.equalsIgnoreCase("user"))) {
			System.out.println("Enter GPRS");

			menuItems = defaultMenuItemsGPRSuser;
			mThumbIdsfinal = mThumbIds2user;


			String menuString = AppUtils.arrayToString(menuItems);

			// Every comma in the joined text becomes an item boundary. A label containing a comma
			// would split into two entries and stop lining up with its icon in mThumbIdsfinal.
			menuItems = menuString.split(",");

		}else if(!user_type.equalsIgnoreCase("FOS"))
		{

			System.out.println("Enter GPRS");

			menuItems = defaultMenuItemsGPRS;
			mThumbIdsfinal = mThumbIds2;


			String menuString = AppUtils.arrayToString(menuItems);

			menuItems = menuString.split(",");


		}else {
			System.out.println("Enter FOS");
			menuItems = defaultFOSGPRS;
			mThumbIdsfinal = mThumbIdsFOS;


			String menuString = AppUtils.arrayToString(menuItems);

			menuItems = menuString.split(",");

		}

		// Labels and icons are used as parallel arrays: item i shows label i with icon i.
		final SliderMenuAdapter adapter=new SliderMenuAdapter(BaseActivity.this,menuItems,mThumbIdsfinal);
		lvExp.setAdapter(adapter);
		adapter.notifyDataSetChanged();



		lvExp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index the same menuItems array given to the adapter. If the list is
				// rebuilt, both must be replaced together.
				final String s2 = menuItems[position];

				// Items are dispatched by label, ignoring case. A label here must match a menu
				// array entry, and a label with no matching branch does nothing on tap.
				if (s2.equalsIgnoreCase("DTH Booking")) {
					// Closed without animation so the drawer is gone before the selected action
					// opens its screen or dialog.
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					dthBookMethod();
				}else if (s2.equalsIgnoreCase("Payment Request")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					payReqMethod();
				}else if (s2.equalsIgnoreCase("Saral Rozgar")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					MobileSecurityMethod();
				}else if (s2.equalsIgnoreCase("Reports")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					Reports();
				}else if(s2.equalsIgnoreCase("Load Wallet"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, RazorPayDMRActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Refurbish Green Mobile"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, RefurbishMobileActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("AEPS"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,AepsDmtValidate.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(s2.equalsIgnoreCase("AEPS Transactions"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,AepsTxnList.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}

				else if(s2.equalsIgnoreCase("Complaint List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,ComplainListFragment.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Oye assure")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, oyeassure.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}else if(s2.equalsIgnoreCase("Notification")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, GCMmessageActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("PostPaid Booking")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					postPaidBookMethodNew();


				}
				else if(s2.equalsIgnoreCase("Logout")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Talrino Offer")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,OffersActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Shopping Voucher")) {
					finish();
					Intent intent = new Intent(BaseActivity.this,voucherActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("BBPS Utility Bill")) {
					finish();
					Intent intent = new Intent(BaseActivity.this, UtilityMenuActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Recharge"))
				{
					/* Execute selected Menu Item Event */
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Each entry passes its own id, title and code as a set. Keep the three
					// together when adding or renaming an entry.
					methodOperatorSelectHome(1, "Recharge", "Rr");


				}
				else if(s2.equalsIgnoreCase("DTH"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(2, "DTH", "DTH");

				}
				else if(s2.equalsIgnoreCase("Speed Recharge"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(10, "Speed Recharge", "EXR");

				}
				else if(s2.equalsIgnoreCase("Speed DTH"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(11, "Speed DTH", "EXD");

				}
				else if(s2.equalsIgnoreCase("Special Recharge"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(4, "Special Recharge", "STV");

				}

				else if(s2.equalsIgnoreCase("PostPaid"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(3, "PostPaid", "PP");

				}

				else if(s2.equalsIgnoreCase("Landline"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(5, "Landline", "LL");

				}
				else if(s2.equalsIgnoreCase("Utility Bill"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					utilityMethod();

				}else if(s2.equalsIgnoreCase("Balance Enquiry"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// The same id is passed to getCommandString and to createConfirmDialog. Keep
					// the two in step, as in the Last10, Credit List and Debit List entries.
					createConfirmDialog(getCommandString(11 , "Bal"), 11);

				}
				else if(s2.equalsIgnoreCase("Postpaid Booking List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					postPaidBookListHome();

				}
				else if(s2.equalsIgnoreCase("Payment Transfer"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getPaymentDialog( 6,"Payment Transfer", "TFR");

				}else if(s2.equalsIgnoreCase("Payment Revert"))
				{

					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getPaymentDialog( 7,"Payment Revert", "RET");

				}else if(s2.equalsIgnoreCase("Last10 Transaction"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					createConfirmDialog(getCommandString(16, "Last5"), 16);

				}else if(s2.equalsIgnoreCase("Complaint"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getComplaintDialog( 8, "Complaint", "com");

				}else if(s2.equalsIgnoreCase("Complaint Status"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getComplaintStatusDialog( 9, "Complaint Status", "comstatus");

				}else if(s2.equalsIgnoreCase("Recharge Status"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getSearchMobileDialog( 19, "Recharge Status", "srcmob");

				}else if(s2.equalsIgnoreCase("Create Downline User"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					masterDistributorForm( 20, "Create Downline User", "RegAc");

				}else if(s2.equalsIgnoreCase("Credit List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					createConfirmDialog(getCommandString(21, "crlist"), 21);
				}else if(s2.equalsIgnoreCase("Debit List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					createConfirmDialog(getCommandString(22, "dblist"), 22);
				}else if(s2.equalsIgnoreCase("Change Pin"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// The dialog title is "Change PIN" while the matched label is "Change Pin".
					// Matching ignores case, so both forms work.
					changePinDialog( 23, "Change PIN", "chgpin");
				}else if(s2.equalsIgnoreCase("FOS Statements"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					FOSstaments();
				}
				else if(s2.equalsIgnoreCase("Bank Details"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					bankMethod();
				}else if(s2.equalsIgnoreCase("About Us"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					AboutusMethod();
				}
			}
		});
		

		
	}
}
