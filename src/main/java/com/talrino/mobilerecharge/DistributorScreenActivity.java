package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

/**
 * The only instance state carried between calls is usrTypKycStatus; everything else shared with
 * other screens goes through the AppUtils statics and default preferences. Most links that open
 * other activities call finish() first, so returning to the dashboard creates a fresh instance
 * that repeats every onCreate fetch.
 */
public class DistributorScreenActivity extends Activity {
    /**
     * Main menu grid; its item click listener looks up the tapped label in defaultMenuItemsGPRSusr
     * by position and dispatches on that text.
     */
    private GridView gridView1;
    private SliderView sliderView;
    private TextView usertypetext;
    private TextView usernametext;
    /**
     * Written only by DownloadBal, and only when the balance reply has Status True; any other
     * outcome leaves whatever text the layout or an earlier reply put there.
     */
    private TextView balancetext;
    /**
     * Set up by updatenews as a one-line, endlessly scrolling marquee and filled later by
     * DownloadNews on the main thread.
     */
    private TextView textnews;
    private Context contt;
    /**
     * Held as a field so the drawer's item listener can dismiss the dialog that openFloatDialog
     * created; each call to openFloatDialog replaces it with a new Dialog.
     */
    private Dialog dialogfloating;
    /**
     * Icons for the main grid, paired with defaultMenuItemsGPRSusr by index. Both arrays have 13
     * entries and must keep the same length and order, or tiles show another entry's icon.
     */
    private final int[] mThumbIds2usr = {R.drawable.baseline_loancredit_24, R.drawable.baseline_loancredit_24,
            R.drawable.baseline_transfer_24, R.drawable.baseline_revert_24, R.drawable.baseline_mobilerefurbish_24, R.drawable.baseline_credit_24, R.drawable.baseline_debit_24,
            R.drawable.baseline_comlist_24, R.drawable.baseline_person_search_24, R.drawable.baseline_create_24, R.drawable.baseline_payments_24, R.drawable.baseline_mypayreq_24,R.drawable.baseline_childpayreq_24};
    /**
     * These labels double as command keys: the grid listener compares them case-insensitively
     * against fixed strings, so renaming a label without editing the matching branch leaves that
     * tile doing nothing when tapped.
     */
    private final String[] defaultMenuItemsGPRSusr = {"Loan-Credit Card", "AxisBank CreditCard", "Payment Transfer", "Payment Revert",
            "Refurbish GreenMobile", "Credit List", "Debit List", "Complaint List", "Downline List", "Create Downline", "Payment Request","MyPayment Req.List","ChildPayment Req.List"};

    /**
     * Builds the dashboard in one pass: views and click listeners, credentials from preferences,
     * the news and balance fetches, the banner slider, the grid dispatcher, the one-time topic
     * subscription and the update check. The credential copy into AppUtils has to come before
     * updatenews and balanceMethod, because both read AppUtils.RECHARGE_REQUEST_MOBILENO and
     * AppUtils.RECHARGE_REQUEST_PIN while building their URLs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id, and the first setOnClickListener or setText on it would then throw.
        setContentView(R.layout.fragmentdashboard);
        contt = DistributorScreenActivity.this;
        ImageView smenuButton = findViewById(R.id.imgmenuleft);
        gridView1 = findViewById(R.id.gridmenu);
        sliderView = findViewById(R.id.banner_slider1);
        usertypetext = findViewById(R.id.usertypetext);
        usernametext = findViewById(R.id.usernametext);
        balancetext = findViewById(R.id.balancetext);
        Button addBalanceButton = findViewById(R.id.btnaddbalance);
        textnews = findViewById(R.id.textnews);
        TextView llhome = findViewById(R.id.textdashboard);
        TextView llbc = findViewById(R.id.textbalcode);
        TextView llank = findViewById(R.id.textaboutu);
        TextView lllgout = findViewById(R.id.textlogout);
        //Menu Button
        smenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatDialog();
            }
        });
        // Calling finish() before startActivity takes the dashboard off the back stack, so
        // pressing back on the top-up screen does not land on this instance; the footer links and
        // most grid and drawer entries repeat this pattern.
        addBalanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent6 = new Intent(DistributorScreenActivity.this, RazorPayDMRActivity.class);
                startActivity(intent6);

                // overridePendingTransition applies to the transition just requested by
                // startActivity and finish, replacing the default animation with the slide pair
                // used for most screen changes in this class.
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        // The four footer links share one shape: finish, start the target activity, play the slide
        // animation. Only the target class differs, so a new footer link can copy this block.
        llhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent intent1 = new Intent(DistributorScreenActivity.this, ReportsActivity.class);
                startActivity(intent1);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        llbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent1 = new Intent(DistributorScreenActivity.this, LastTransActivity.class);
                startActivity(intent1);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        llank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent1 = new Intent(DistributorScreenActivity.this, RechEnqActivity.class);
                startActivity(intent1);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        // This footer view opens DashboardSummary. In this class, the only path that clears the
        // rememberme flag and returns to LoginActivity is the drawer's logout icon.
        lllgout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent intent1 = new Intent(DistributorScreenActivity.this, DashboardSummary.class);
                startActivity(intent1);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Default shared preferences hold the login session. The empty-string defaults mean a
        // missing login produces URLs with empty MobileNo and PinNo rather than a crash here.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        // Most request builders in this class read these two statics, so they are reloaded here
        // and again in onResume and checkKycuserhome, picking up whatever is stored in preferences
        // at that moment.
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
        // utyp and unName are final so the anonymous listeners below can capture them; the header
        // shows them as stored, or empty when the keys are absent.
        final String utyp = preferences.getString("ut_type", "");
        final String unName = preferences.getString("un_name", "");
        // The adapter gets the label and icon arrays in the same order used for dispatch, so grid
        // position p always maps to defaultMenuItemsGPRSusr[p] in the click listener.
        MenuArrayAdapter adapter = new MenuArrayAdapter(DistributorScreenActivity.this, defaultMenuItemsGPRSusr, mThumbIds2usr);
        gridView1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        usertypetext.setText("" + utyp);
        usernametext.setText("" + unName);

        // Both calls only start background work and return at once; their views are filled later
        // on the main thread by DownloadNews and DownloadBal.
        updatenews();
        balanceMethod();

        // A cached banner list with more than one entry is reused without a network call; a size
        // of 0 or 1 starts GetBannerDetails. The offline fallback in GetBannerDetails adds exactly
        // one banner, so a device that received no banners fetches again on every onCreate.
        try {
            if (AppUtils.bannerlist.size() > 1) {
                try {
                    SliderAdapterExample adapterExample = new SliderAdapterExample(DistributorScreenActivity.this);
                    sliderView.setSliderAdapter(adapterExample);
                    sliderView.startAutoCycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    //for only slider home images
                    GetBannerDetails getBannerDetails = new GetBannerDetails();
                    // THREAD_POOL_EXECUTOR lets this fetch run in parallel with the news and
                    // balance tasks instead of queueing behind them on AsyncTask's serial default
                    // executor.
                    getBannerDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dispatches on the label text, not on the position. Ten of the thirteen labels lead to a
        // finish-and-start branch; Loan-Credit Card, the second entry and Downline List keep this
        // activity alive, because they open a Flutter screen, an external page or a dialog over
        // it.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String menunm = defaultMenuItemsGPRSusr[position];
                if (menunm.equalsIgnoreCase("Payment Transfer")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, PaytransferActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else if (menunm.equalsIgnoreCase("Payment Revert")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, PayrevertActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else if (menunm.equalsIgnoreCase("ChildPayment Req.List")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, PaymentreqlistActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else if (menunm.equalsIgnoreCase("MyPayment Req.List")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, PaymentreqlistmyActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Outstanding")) {
                    if (utyp.toLowerCase().equalsIgnoreCase("admin")) {
                        finish();
                        Intent intent1 = new Intent(DistributorScreenActivity.this, OutstandingDownlineActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    } else {
                        finish();
                        Intent intent1 = new Intent(DistributorScreenActivity.this, OutstandingActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    }
                } else if (menunm.equalsIgnoreCase("DTH Booking")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, DTHBookingActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Debit List")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, DebitTransActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Credit List")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, CreditTransActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Create Downline")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, CreateDownlineActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Refurbish GreenMobile")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, RefurbishMobileActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Downline List")) {
                    // Downline List stays on this screen: DealerListMethod shows the child list as
                    // a dialog over the dashboard.
                    DealerListMethod();
                } else if (menunm.equalsIgnoreCase("Change PIN")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, ChangepinActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Loan-Credit Card")) {
                    // Loan-Credit Card does not navigate directly. It first fetches five
                    // credential fields from the server, and opens the Flutter screen only if all
                    // five parse.
                    getEarntraCredentialMethodd();
                } else if (menunm.equalsIgnoreCase("AxisBank CreditCard")) {
                    try {
                        // ACTION_VIEW with a web URI is handed to whatever app handles web links.
                        // The catch covers devices with no such app, where startActivity throws
                        // ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://web.axisbank.co.in/DigitalChannel/WebForm/?ipa134"));
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (menunm.equalsIgnoreCase("Balance Enquiry")) {
                    try {
                        doRequest();
                    } catch (Exception ex) {
                    }
                } else if (menunm.equalsIgnoreCase("Complaint List")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, ComplainListFragment.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Payment Request")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, PayRequestActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("My Profile")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, MyProfile.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Notification")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, FCMmessageActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Privacy Policy")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, WebViewActivityMenu.class);
                    startActivity(intent1);
                }
            }
        });

        // Topic subscription is gated by subscribepref. The flag is written as yes before any
        // subscribe call, so the block runs only once for the stored preferences, even if every
        // subscription attempt fails.
        SharedPreferences mainMenuPref = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        String yesno = mainMenuPref.getString("yesno", "yes");
        String mpref = mainMenuPref.getString("subscribepref", "no");
        // type comes from the same ut_type key that utyp read above, so both hold the same value.
        String type = mainMenuPref.getString("ut_type", "");
        try {
            if (mpref.equalsIgnoreCase("no")) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("subscribepref", "yes");
                // commit() writes synchronously, so the flag is saved before the subscribe calls
                // start.
                editor.commit();

                //subscribe firebase topic
                try {
                    // Every user type is subscribed to the Admin topic first, before its own type
                    // topic; for the admin type this means Admin is requested twice.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each of the five known types subscribes to its own topic and unsubscribes from
                // the other role topics. For example, type dealer ends in Admin and Dealer and
                // leaves MasterDistributor, Distributor and User. A type matching none of the
                // names gets only the Admin subscription.
                if (type.equalsIgnoreCase("user")) {
                    try {
                        // subscribeToTopic and unsubscribeFromTopic return a Task and complete
                        // asynchronously. Each try catches only exceptions thrown while starting
                        // the call, not a later failure of that Task.
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    //unsubscribe
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("masterdistributor")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //unsubscribe
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("distributor")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //unsubscribe
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("dealer")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    //unsubscribe
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("admin")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    //unsubscribe
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Asks Play Core whether an update exists. Only when one is available and the immediate
        // type is allowed does startUpdateFlowForResult show the full-screen update flow, whose
        // outcome returns to onActivityResult with request code 222.
        try {
            AppUpdateManager mAppUpdateManager = AppUpdateManagerFactory.create(this);
            // The success listener runs later, after onCreate has returned. If the lookup fails,
            // no listener here reacts and the dashboard stays usable.
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                    try {
                        // The request code 222 must match the check in onActivityResult, which is
                        // the only place the update outcome is seen.
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, this, 222);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Only the update flow's request code is inspected, and only to log a non-OK result such as
     * the user cancelling; the dashboard stays open either way, and every other request code goes
     * straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 222) {
            if (resultCode != RESULT_OK) {
                //handle update failed
                Log.e("AppUpdate", "========Update flow failed! Result code: ====" + resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches five credential fields for the logged-in user on a worker thread and passes them to
     * launchEarntraSDK back on the main thread. A transport failure stores a fixed error text in
     * res, which then fails JSON parsing, so network errors and malformed replies both end in the
     * same info dialog.
     */
    private void getEarntraCredentialMethodd() {
        try {
            // The progress dialog is shown before the thread starts and dismissed only in the
            // handler, so the handler has to run once per request for it to go away.
            final ProgressDialog progressDialog13 = new ProgressDialog(DistributorScreenActivity.this);
            progressDialog13.setTitle("Sending Request!!!");
            progressDialog13.setMessage("Please Wait...");
            progressDialog13.show();
            new Thread() {
                // The Handler is created in a field initializer while the anonymous Thread object
                // is being constructed, which happens on the caller's thread. With the no-argument
                // constructor it binds to that thread's Looper, so handleMessage runs on the main
                // thread and may touch views and dialogs. The other worker threads in this class
                // use the same pattern.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // what == 2 is the only code the worker sends; any other value is ignored.
                        if (msg.what == 2) {
                            progressDialog13.dismiss();
                            System.out.println("resp==" + res);
                            String Contactno = "";
                            String Fullname = "";
                            String Emailid = "";
                            String Source = "";
                            String Refrrelcode = "";
                            try {
                                // getString throws when a key is absent, so a reply lacking any
                                // one of the five keys skips launchEarntraSDK and shows the info
                                // dialog. Example:
                                // {"Contactno":"9","Fullname":"A","Emailid":"e","Source":"app","Refrrelcode":"r"}
                                // launches the screen, while the same object without Source does
                                // not.
                                JSONObject job = new JSONObject(res);
                                Contactno = job.getString("Contactno");
                                Fullname = job.getString("Fullname");
                                Emailid = job.getString("Emailid");
                                Source = job.getString("Source");
                                Refrrelcode = job.getString("Refrrelcode");
                                launchEarntraSDK(Fullname, Emailid, Contactno, Source, Refrrelcode);
                            } catch (Exception ex) {
                                getInfoDialog("Proper data not available from server.");
                                ex.printStackTrace();
                            }
                        }
                    }

                };

                // Shared between run and the handler. run sets it to the reply or to the fixed
                // error text before sending the message, so the handler never sees the initial
                // empty string.
                String res = "";

                @Override
                public void run() {
                    // Message.obtain takes a pooled Message instead of allocating one. The Bundle
                    // attached to it is not read by the handler, which reads res directly.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    try {
                        String url = "https://portal.example/recharge/androidapi.asmx/EarntraCredential?MobileNo=<mob>&PinNo=<pin>";
                        // URLEncoder.encode escapes characters such as & or + in the mobile number
                        // and PIN, so a PIN like 1+2 arrives as 1%2B2 and cannot split the query.
                        // The one-argument form uses the platform default charset.
                        String URL = url.replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                        res = CustomHttpClient.executeHttpGet(URL);
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        res = "Error - Message not sent.";
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                    }
                    // The message is sent on both the success and the failure path, so the
                    // progress dialog is dismissed in either case.
                    grpmessageHandler2.sendMessage(msg);

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a fresh FlutterEngine running the default Dart entrypoint, caches it under the key
     * flutter and opens a FlutterActivity bound to it. It then talks to the Dart side over the
     * contact_channel MethodChannel: it listens for goBackToMainApp and sends the user details as
     * a JSON string through myMethod.
     */
    private void launchEarntraSDK(String fullName, String email, String phone, String source, String refCode) {

        // A new engine is created on every call. FlutterEngineCache.put replaces any earlier
        // engine stored under the same key.
        FlutterEngine flutterEngine = new FlutterEngine(this);
        // Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        // Cache the FlutterEngine to be used by FlutterActivity.
        FlutterEngineCache.getInstance()
                .put("flutter", flutterEngine);


        // withCachedEngine makes the FlutterActivity reuse the engine just stored in the cache, so
        // the key here and in put must be identical. The opaque background means the Flutter
        // screen fully covers this activity.
        startActivity(
                FlutterActivity
                        .withCachedEngine("flutter")
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .build(this)
        );
        // The channel is bound to the same engine that the FlutterActivity displays, so Dart code
        // on that engine must use the channel name contact_channel for calls in both directions.
        MethodChannel methodChannel =
                new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "contact_channel");
        methodChannel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // goBackToMainApp finishes this dashboard instance and starts a new
                        // DistributorScreenActivity; any other method name is answered with
                        // notImplemented.
                        if (call.method.equalsIgnoreCase("goBackToMainApp")) {
                            System.out.println("====go back to main app on methodcall===");
                            finish();
                            Intent intent = new Intent(DistributorScreenActivity.this, DistributorScreenActivity.class);
                            startActivity(intent);
                        } else {
                            result.notImplemented();
                        }
                    }
                }
        );
        // The payload is assembled by string concatenation into five fields, with source
        // upper-cased: for source app and refCode R1, the text contains "source":"APP" and
        // "referralCode":"R1". Dart receives it as a String, not a map, and must decode it itself.
        String fml = "{\n" +
                "  \"fullName\":\"" + fullName + "\",\n" +
                "  \"email\":\"" + email + "\",\n" +
                "  \"source\":\"" + source.toUpperCase() + "\",\n" +
                "  \"referralCode\":\"" + refCode + "\",\n" +
                "  \"contactNumber\":\"" + phone + "\"\n" +
                "}";
        System.out.println("fnljson==" + fml);
        // The call is made right after the activity launch. The three callbacks only print what
        // the Dart side answered and change no state.
        methodChannel.invokeMethod("myMethod", fml, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                try {
                    System.out.println("result==" + result.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                try {
                    System.out.println("errorCode==" + errorCode + ", errorMessage==" + errorMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notImplemented() {
                try {
                    System.out.println("========method==not implemented=========");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * KYC rule for the current user type, as listed by KycTypeList. It starts as NonRequired and
     * is overwritten by getUsrtypeKycStatushome. checkKycuserhome then reads it to choose the
     * blocking dialog (Mandetory), the reminder dialog (Optional) or no dialog (anything else).
     * The value carries over between onResume calls of the same instance.
     */
    private String usrTypKycStatus = "NonRequired";

    /**
     * Runs after onCreate and on every return to the foreground, so the KYC check repeats each
     * time until askkycpref holds a non-empty value. onlyReminderDialoghome is the only place in
     * this class that writes that key, storing NO.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
        // Unlike onCreate, these defaults are Unknown, so a missing ut_type matches no UserType in
        // the KYC list unless the server lists Unknown.
        final String utyp = preferences.getString("ut_type", "Unknown");
        final String unName = preferences.getString("un_name", "Unknown");
        String isformfill = preferences.getString("askkycpref", "");

        try {
            // An empty askkycpref means the optional reminder has not been declined. The check
            // chain runs getUsrtypeKycStatushome and then checkKycuserhome.
            if (isformfill.equalsIgnoreCase("")) {
                getUsrtypeKycStatushome(utyp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads the KYC rule table, takes the KycType of the entry whose UserType equals utyp
     * ignoring case, and stores it in usrTypKycStatus. It then calls checkKycuserhome even if the
     * download or parsing failed; in that case usrTypKycStatus keeps its previous value, which is
     * NonRequired unless an earlier resume set it.
     */
    private void getUsrtypeKycStatushome(String utyp) {
        try {
            // The transparent style and borderless layout make this dialog act as a spinner. It is
            // not cancelable, so only the handler's dismiss removes it.
            Dialog progressDialog1 = new Dialog(DistributorScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater layoutInflater = LayoutInflater.from(DistributorScreenActivity.this);
            View dialogView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
            progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // The feature has to be requested before setContentView, or requesting it throws.
            progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog1.setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = progressDialog1.getWindow().getAttributes();
            // layoutParams.y moves the window down from its gravity position by a quarter of the
            // screen height, for example 600 px on a display 2400 px tall.
            layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog1.getWindow().setAttributes(layoutParams);
            progressDialog1.setCancelable(false);
            progressDialog1.show();
            new Thread() {
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            progressDialog1.dismiss();

                            try {
                                // Null and empty replies skip parsing and go straight to
                                // checkKycuserhome with the status unchanged.
                                if (res != null) {
                                    if (!res.equals("")) {
                                        String resf = res;
                                        try {
                                            // The reply must be a JSON array of objects. If
                                            // several entries match utyp, the last one wins, and
                                            // an entry without UserType or KycType resets the
                                            // status to NonRequired. Example:
                                            // [{"UserType":"Dealer","KycType":"Optional"}] with
                                            // utyp dealer sets Optional.
                                            JSONArray jsonArray = new JSONArray(resf);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                try {
                                                    String utyps = jsonObject.getString("UserType");
                                                    if (utyp.equalsIgnoreCase(utyps)) {
                                                        usrTypKycStatus = jsonObject.getString("KycType");
                                                        System.out.println(utyps + "====home==" + usrTypKycStatus);
                                                    }
                                                } catch (Exception ex2) {
                                                    ex2.printStackTrace();
                                                    usrTypKycStatus = "NonRequired";
                                                }
                                            }
                                        } catch (Exception ex1) {
                                            ex1.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            System.out.println("home usrTypKycStatus==" + usrTypKycStatus);
                            try {
                                // Called on every handler run, so the status check always follows
                                // the rule lookup and reads the rule that was just stored.
                                checkKycuserhome();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                };
                String res = "";

                @Override
                public void run() {
                    try {
                        // This request carries no mobile number, PIN or ApiAuthKey.
                        String encodedUrl = "https://portal.example/ReCharge/androidapi.asmx/KycTypeList";
                        res = CustomHttpClient.executeHttpGet(encodedUrl);
                        System.out.println("res==" + res);
                    } catch (Exception e) {
                        // Any failure becomes an empty reply, so the handler still runs and the
                        // spinner is dismissed.
                        res = "";
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("text", "done");
                    msg.setData(b);
                    grpmessageHandler2.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's KYC status and maps it, together with usrTypKycStatus, to a dialog:
     * Mandetory uses finishActivityDialoghome, Optional uses onlyReminderDialoghome, and any other
     * rule shows nothing. The status is matched by substring on its lower-cased text, so Pending,
     * Rejected and Not Submitted give pen, rej and not. The default Act, used when the reply is
     * missing or lacks Status, matches none of them.
     */
    private void checkKycuserhome() {
        try {
            Dialog progressDialog1 = new Dialog(DistributorScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater layoutInflater = LayoutInflater.from(DistributorScreenActivity.this);
            View dialogView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
            progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog1.setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = progressDialog1.getWindow().getAttributes();
            layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog1.getWindow().setAttributes(layoutParams);
            progressDialog1.setCancelable(false);
            progressDialog1.show();

            // This runs from onResume, so the statics are refreshed with the login stored at that
            // moment before the URL is built.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
            final String url = "https://portal.example/ReCharge/androidapi.asmx/UserKycStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
            // AppUtils.getiIMEI supplies the ApiAuthKey value, as in the other authenticated
            // requests in this class.
            final String postUrl = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));

            progressDialog1.show();
            new Thread() {
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            try {
                                progressDialog1.dismiss();
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }

                            // status and msgg start as Act and empty, and each field is read in
                            // its own try, so a reply with only Status still picks the right
                            // dialog, just with an empty rejection reason.
                            String status = "Act";
                            String msgg = "";
                            try {
                                if (res != null) {
                                    if (!res.equals("")) {
                                        String resf = res;
                                        try {
                                            JSONObject jsonObject = new JSONObject(resf);
                                            try {
                                                status = jsonObject.getString("Status");
                                            } catch (Exception ex1) {
                                                ex1.printStackTrace();
                                            }
                                            try {
                                                msgg = jsonObject.getString("Message");
                                            } catch (Exception ex1) {
                                                ex1.printStackTrace();
                                            }
                                        } catch (Exception ex1) {
                                            ex1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            System.out.println(status + "===home usrTypKycStatus==" + usrTypKycStatus);
                            // The rule must be spelled Mandetory, with only case ignored. Within
                            // each rule the checks run in the order pen, rej, not, and the first
                            // matching substring decides.
                            if (usrTypKycStatus.equalsIgnoreCase("Mandetory")) {
                                if (status.toLowerCase().contains("pen")) {
                                    finishActivityDialoghome("pen", "");
                                } else if (status.toLowerCase().contains("rej")) {
                                    finishActivityDialoghome("rej", msgg);
                                } else if (status.toLowerCase().contains("not")) {
                                    finishActivityDialoghome("not", "");
                                }
                            } else if (usrTypKycStatus.equalsIgnoreCase("Optional")) {
                                // Optional shows the same three messages, but its CANCEL for the
                                // not case lets the user keep using the dashboard.
                                if (status.toLowerCase().contains("pen")) {
                                    onlyReminderDialoghome("pen", "");
                                } else if (status.toLowerCase().contains("rej")) {
                                    onlyReminderDialoghome("rej", msgg);
                                } else if (status.toLowerCase().contains("not")) {
                                    onlyReminderDialoghome("not", "");
                                }
                            }
                        }
                    }
                };
                String res = "";

                @Override
                public void run() {
                    try {
                        res = CustomHttpClient.executeHttpGet(postUrl);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("text", "done");
                    msg.setData(b);
                    grpmessageHandler2.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reminder for the optional rule; penRej picks the text and the buttons. For pen, COMPLETE is
     * hidden. For rej, the server reason is appended and COMPLETE opens ActivityKYCEdit. For not,
     * COMPLETE opens ActivityKYCComplete. CANCEL for pen or rej finishes and sends the task to the
     * background. For not, CANCEL stores askkycpref as NO, so onResume stops checking.
     */
    private void onlyReminderDialoghome(String penRej, String msg) {
        try {
            Dialog dialog = new Dialog(DistributorScreenActivity.this);
            Window win = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            TextView txttitl = dialog.findViewById(R.id.textViewtitle1);
            txttitl.setText("KYC not complete?");
            TextView txt = dialog.findViewById(R.id.textViewmsg1);
            if (penRej.equalsIgnoreCase("pen")) {
                txt.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
            } else if (penRej.equalsIgnoreCase("not")) {
                txt.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
            } else {
                txt.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n" + msg);
            }

            // Not cancelable, so back and outside taps do nothing; the user must press COMPLETE or
            // CANCEL, and for pending only CANCEL is visible.
            dialog.setCancelable(false);
            Button dialogButton = dialog.findViewById(R.id.BTN_OK1);
            dialogButton.setText("COMPLETE");
            if (penRej.equalsIgnoreCase("pen")) {
                dialogButton.setVisibility(View.GONE);
            } else {
                dialogButton.setVisibility(View.VISIBLE);
            }
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // rej goes to the edit screen. Every other case where this button is
                        // visible, which is not for the callers in this class, goes to the
                        // completion screen.
                        if (penRej.equalsIgnoreCase("rej")) {
                            finish();
                            Intent in = new Intent(DistributorScreenActivity.this, ActivityKYCEdit.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        } else {
                            finish();
                            Intent in = new Intent(DistributorScreenActivity.this, ActivityKYCComplete.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });

            Button cancelButton = dialog.findViewById(R.id.BTN_CANCEL1);
            cancelButton.setText("CANCEL");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // pen and rej close the dashboard: finish plus moveTaskToBack(true) sends the
                    // whole task to the background. Only for not is askkycpref written, which
                    // makes onResume skip the whole KYC chain from then on while the dashboard
                    // stays open.
                    if (penRej.equalsIgnoreCase("pen") || penRej.equalsIgnoreCase("rej")) {
                        finish();
                        moveTaskToBack(true);
                    } else {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("askkycpref", "NO");
                        editor.commit();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocking variant for the mandatory rule. The texts and COMPLETE routing match
     * onlyReminderDialoghome, but CANCEL always finishes and moves the task back, and nothing is
     * saved, so the dialog appears again the next time checkKycuserhome runs.
     */
    private void finishActivityDialoghome(String penRej, String msg) {
        try {
            Dialog dialog = new Dialog(DistributorScreenActivity.this);
            Window win = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            TextView txttitl = dialog.findViewById(R.id.textViewtitle1);
            txttitl.setText("KYC not complete?");
            TextView txt = dialog.findViewById(R.id.textViewmsg1);
            if (penRej.equalsIgnoreCase("pen")) {
                txt.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
            } else if (penRej.equalsIgnoreCase("not")) {
                txt.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
            } else {
                txt.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n" + msg);
            }

            dialog.setCancelable(false);
            Button dialogButton = dialog.findViewById(R.id.BTN_OK1);
            dialogButton.setText("COMPLETE");
            // Pending offers no action, so COMPLETE is hidden, and CANCEL, which closes the
            // dashboard, is the only button.
            if (penRej.equalsIgnoreCase("pen")) {
                dialogButton.setVisibility(View.GONE);
            } else {
                dialogButton.setVisibility(View.VISIBLE);
            }
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (penRej.equalsIgnoreCase("rej")) {
                            finish();
                            Intent in = new Intent(DistributorScreenActivity.this, ActivityKYCEdit.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        } else {
                            finish();
                            Intent in = new Intent(DistributorScreenActivity.this, ActivityKYCComplete.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });

            Button cancelButton = dialog.findViewById(R.id.BTN_CANCEL1);
            cancelButton.setText("CANCEL");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    finish();
                    moveTaskToBack(true);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new left-anchored drawer dialog on each call, shows the user type and name, and
     * wires the logout icon and a six-entry list. mThumbIds and defaultMenuItems are paired by
     * index, and MyAdaptersimple takes its count from the icon array. A label added without an
     * icon is therefore never shown, and an icon added without a label throws when its row is
     * drawn.
     */
    private void openFloatDialog() {
        final int[] mThumbIds = {R.drawable.baseline_profile_24, R.drawable.baseline_key_24, R.drawable.baseline_info_24, R.drawable.baseline_bank_24,
                R.drawable.baseline_aboutus_24, R.drawable.baseline_notifications_24};
        final String[] defaultMenuItems = {"My Profile", "Change PIN", "General Info", "Bank Details", "About Us", "Notification"};
        dialogfloating = new Dialog(DistributorScreenActivity.this);
        Window win = dialogfloating.getWindow();
        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfloating.setContentView(R.layout.bottomsheet);
        try {
            dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ex) {
        }
        dialogfloating.setCancelable(true);
        // Width follows the content and height fills the screen, and LEFT gravity pins the window
        // to the left edge, so the dialog acts as a side drawer.
        dialogfloating.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
        ListView gridView = (ListView) dialogfloating.findViewById(R.id.gridviewfloat);
        TextView utypetextt = (TextView) dialogfloating.findViewById(R.id.usertypetext);
        TextView unnametextt = (TextView) dialogfloating.findViewById(R.id.usernametext);
        ImageView imglogout1 = (ImageView) dialogfloating.findViewById(R.id.imglogoutmenu);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        final String utyp = preferences.getString("ut_type", "");
        final String unName = preferences.getString("un_name", "");
        utypetextt.setText("" + utyp);
        unnametextt.setText("" + unName);

        MyAdaptersimple adaptersimple = new MyAdaptersimple(DistributorScreenActivity.this, mThumbIds, defaultMenuItems);
        gridView.setAdapter(adaptersimple);
        adaptersimple.notifyDataSetChanged();

        // Logout sets only rememberme to false; username, pin and the other stored values are left
        // in preferences and in the AppUtils statics. LoginActivity is then started after this
        // screen finishes.
        imglogout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("rememberme", false);
                editor.commit();

                finish();
                Intent intent1 = new Intent(DistributorScreenActivity.this, LoginActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String menunm = defaultMenuItems[position];

                // The drawer is dismissed before any navigation, so it does not outlive the
                // activity that finish() is about to end.
                try {
                    if (dialogfloating.isShowing()) {
                        dialogfloating.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every drawer entry finishes the dashboard before opening its screen. Matching is
                // by label, so the six labels above and these branches must stay in step.
                if (menunm.equalsIgnoreCase("Bank Details")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, BankActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("About Us")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, AboutusActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("My Profile")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, MyProfile.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("General Info")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, GeninfoActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Change PIN")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, ChangepinActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Notification")) {
                    finish();
                    Intent intent1 = new Intent(DistributorScreenActivity.this, FCMmessageActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
        dialogfloating.show();
    }

    /**
     * Builds the outstanding-balance URL from the stored credentials and runs DownloadOutBal on
     * the thread pool; the parsed value is only printed, and no view is updated.
     */
    private void outstandingbalanceMethod() {

        final String url = "https://portal.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        final String postUrl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
        System.out.println(url);
        new DistributorScreenActivity.DownloadOutBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postUrl);
    }

    /**
     * Returns the reply for the last URL passed. With the single URL from
     * outstandingbalanceMethod, that is simply its reply, and any exception becomes an empty
     * string.
     */
    public class DownloadOutBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("out bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("")) {
                    // Wrapping the reply in brackets turns a single JSON object into a one-element
                    // array that the loop can read. If the reply holds several objects, the last
                    // Status and Data win.
                    String resultf = "[" + result + "]";
                    try {
                        JSONArray jsonArray = new JSONArray(resultf);
                        String st = "";
                        String datt = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Status = jsonObject.getString("Status").trim();
                            st = Status;
                            String Data = jsonObject.getString("Data").trim();
                            datt = Data;
                        }
                        // Data must be the text of a JSON array. Every minus sign is removed
                        // before parsing, so -250.50 and 250.50 both become 250.5; the value is
                        // only printed.
                        if (st.equalsIgnoreCase("True")) {
                            JSONArray jsonArray1 = new JSONArray(datt);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                String Outstatding = jsonObject.getString("Outstatding").trim();
                                double bll = 0;
                                if (Outstatding.contains("-")) {
                                    bll = Double.parseDouble(Outstatding.replace("-", "").trim());
                                } else {
                                    bll = Double.parseDouble(Outstatding);
                                }
                                System.out.println("bll==" + bll);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Opens the first downline level for the logged-in user: GetchiledTree is called with empty
     * UserId and UserMobileNo, and the user type becomes the level that ChildAdapter uses to
     * decide whether rows get a drill-down button.
     */
    protected void DealerListMethod() {
        final String url = "https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
        final String postUrl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        String utypz = sharedPreferences.getString("ut_type", "");
        String unName = sharedPreferences.getString("un_name", "");
        // level passed on: 4 admin, 3 master distributor, 2 distributor, 1 dealer, 0 other
        if (utypz.toLowerCase().equalsIgnoreCase("admin")) {
            try {
                // Exceptions thrown while starting doRequestChild are swallowed, and in that case
                // nothing is shown.
                doRequestChild(postUrl, 4, AppUtils.RECHARGE_REQUEST_MOBILENO, unName);
            } catch (Exception ex) {
            }
        } else if (utypz.toLowerCase().equalsIgnoreCase("masterdistributor")) {
            try {
                doRequestChild(postUrl, 3, AppUtils.RECHARGE_REQUEST_MOBILENO, unName);
            } catch (Exception ex) {
            }
        } else if (utypz.toLowerCase().equalsIgnoreCase("distributor")) {
            try {
                doRequestChild(postUrl, 2, AppUtils.RECHARGE_REQUEST_MOBILENO, unName);
            } catch (Exception ex) {
            }
        } else if (utypz.toLowerCase().equalsIgnoreCase("dealer")) {
            try {
                doRequestChild(postUrl, 1, AppUtils.RECHARGE_REQUEST_MOBILENO, unName);
            } catch (Exception ex) {
            }
        } else {
            try {
                doRequestChild(postUrl, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, unName);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Shows a spinner, fetches the child list from url on a worker thread, and parses it into
     * ChildBean rows on the main thread. An empty or failed reply, a Status other than True, or
     * any row missing UserId, UserName, FirstName, LastName or MobileNo ends in the Child not
     * available dialog; a missing Balance only defaults to 0. Otherwise a full-screen, searchable
     * list dialog opens, titled with myRMN and unm.
     */
    private void doRequestChild(String url, int assignedFlag, String myRMN, String unm) throws Exception {
        final Dialog progressDialog1 = new Dialog(DistributorScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater layoutInflater = LayoutInflater.from(DistributorScreenActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = progressDialog1.getWindow().getAttributes();
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(layoutParams);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
            // Bound to the main Looper like the other worker-thread handlers, so it can dismiss
            // the spinner and build the list dialog directly.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        // A new list is made for each reply, and the same instance is later passed
                        // to ChildAdapter as both items and allitems.
                        List<ChildBean> childBeanlist = new ArrayList<ChildBean>();
                        if (res != null) {
                            if (!res.equals("")) {
                                try {
                                    // Same bracket wrapping as the balance parsers: a single
                                    // object reply becomes a one-element array. Data must be the
                                    // text of a JSON array of child objects.
                                    res = "[" + res + "]";
                                    JSONArray jsonArray = new JSONArray(res);
                                    String status = "";
                                    String data = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        status = jsonObject.getString("Status").trim();
                                        data = jsonObject.getString("Data").trim();
                                    }
                                    if (status.equalsIgnoreCase("True")) {
                                        childBeanlist.clear();
                                        JSONArray jsonArray1 = new JSONArray(data);
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                            ChildBean childBean = new ChildBean();
                                            childBean.setUserId(jsonObject.getString("UserId").trim());
                                            childBean.setUserName(jsonObject.getString("UserName").trim());
                                            childBean.setFirstName(jsonObject.getString("FirstName").trim());
                                            childBean.setLastName(jsonObject.getString("LastName").trim());
                                            childBean.setMobileNo(jsonObject.getString("MobileNo").trim());
                                            try {
                                                childBean.setBalance(jsonObject.getString("Balance").trim());
                                            } catch (Exception ex) {
                                                childBean.setBalance("0");
                                            }

                                            childBeanlist.add(childBean);
                                        }
                                    } else {
                                        childBeanlist.clear();
                                    }
                                } catch (Exception ex) {
                                    // One malformed row discards the whole list, not just that
                                    // row, because the clear runs in the outer catch.
                                    childBeanlist.clear();
                                }

                            } else {
                                childBeanlist.clear();
                            }
                        } else {
                            childBeanlist.clear();
                        }
                        // ppapl is the number of parsed children, and zero covers every failure
                        // path above.
                        int ppapl = childBeanlist.size();
                        if (ppapl <= 0) {
                            getInfoDialog("Child not available.");
                        } else {
                            final Dialog dialog12 = new Dialog(DistributorScreenActivity.this);
                            Window win = dialog12.getWindow();
                            // FLAG_DIM_BEHIND darkens the dashboard under the dialog; passing the
                            // same value as flags and mask turns on just that bit.
                            win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.contactsearchh, null);
                            dialog12.setContentView(layout);
                            dialog12.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception ex) {
                            }
                            dialog12.show();


                            final TextView textView = (TextView) layout.findViewById(R.id.texttitle110);
                            final EditText searchEditText = (EditText) layout.findViewById(R.id.EditText01);
                            final Button search = (Button) layout.findViewById(R.id.rechbtnhghtariff);

                            final ListView listView2 = (ListView) layout.findViewById(R.id.ListView01);
                            searchEditText.setText("");
                            textView.setText(myRMN + " - " + unm);
                            // allitems must keep the full list, because RecordFilter always
                            // searches it. Passing childBeanlist for both means the first search
                            // replaces items with a new list while allitems still holds the
                            // original rows.
                            final ChildAdapter adapterChild = new ChildAdapter(DistributorScreenActivity.this, childBeanlist, childBeanlist, dialog12, assignedFlag);
                            listView2.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            // Search runs only when the button is pressed, not while typing. An
                            // empty box is sent as -, which RecordFilter treats as show
                            // everything, so clearing the box and pressing search restores the
                            // full list.
                            search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String qrystr = searchEditText.getText().toString().trim();
                                    if (qrystr.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(qrystr);
                                    }
                                }
                            });

                        }
                    }
                }
            };
            String res = "";

            @Override
            public void run() {
                try {
                    String uu = url;
                    res = CustomHttpClient.executeHttpGet(uu);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                // Sent on both the success and the failure path, so the non-cancelable spinner is
                // dismissed either way.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Same flow as doRequestChild, but for one child's subtree: the URL is built inside run with
     * UserId=id and UserMobileNo=myRMN, and assignedFlag is the level already decremented by the
     * tapped row. The title shows the tapped child's mobile number and user name rather than the
     * logged-in user's.
     */
    private void doRequestChildTree(int assignedFlag, String id, String myRMN, String unm) throws Exception {
        final Dialog progressDialog1 = new Dialog(DistributorScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater layoutInflater = LayoutInflater.from(DistributorScreenActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = progressDialog1.getWindow().getAttributes();
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(layoutParams);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        List<ChildBean> childBeanlist = new ArrayList<ChildBean>();
                        if (res != null) {
                            if (!res.equals("")) {
                                try {
                                    res = "[" + res + "]";
                                    JSONArray jsonArray = new JSONArray(res);
                                    String status = "";
                                    String data = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        status = jsonObject.getString("Status").trim();
                                        data = jsonObject.getString("Data").trim();
                                    }
                                    if (status.equalsIgnoreCase("True")) {
                                        childBeanlist.clear();
                                        JSONArray jsonArray1 = new JSONArray(data);
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                            ChildBean childBean = new ChildBean();
                                            childBean.setUserId(jsonObject.getString("UserId").trim());
                                            childBean.setUserName(jsonObject.getString("UserName").trim());
                                            childBean.setFirstName(jsonObject.getString("FirstName").trim());
                                            childBean.setLastName(jsonObject.getString("LastName").trim());
                                            childBean.setMobileNo(jsonObject.getString("MobileNo").trim());
                                            try {
                                                childBean.setBalance(jsonObject.getString("Balance").trim());
                                            } catch (Exception ex) {
                                                childBean.setBalance("0");
                                            }

                                            childBeanlist.add(childBean);
                                        }
                                    } else {
                                        childBeanlist.clear();
                                    }
                                } catch (Exception ex) {
                                    childBeanlist.clear();
                                }

                            } else {
                                childBeanlist.clear();
                            }
                        } else {
                            childBeanlist.clear();
                        }
                        int ppapl = childBeanlist.size();
                        if (ppapl <= 0) {
                            getInfoDialog("Child not available.");
                        } else {
                            final Dialog dialog12 = new Dialog(DistributorScreenActivity.this);
                            Window win = dialog12.getWindow();
                            win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.contactsearchh, null);
                            dialog12.setContentView(layout);
                            dialog12.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception ex) {
                            }
                            dialog12.show();


                            final TextView textView = (TextView) layout.findViewById(R.id.texttitle110);
                            final EditText searchEditText = (EditText) layout.findViewById(R.id.EditText01);
                            final Button search = (Button) layout.findViewById(R.id.rechbtnhghtariff);

                            final ListView listView2 = (ListView) layout.findViewById(R.id.ListView01);
                            searchEditText.setText("");
                            textView.setText(myRMN + " - " + unm);
                            final ChildAdapter adapterChild = new ChildAdapter(DistributorScreenActivity.this, childBeanlist, childBeanlist, dialog12, assignedFlag);
                            listView2.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String qrystr = searchEditText.getText().toString().trim();
                                    if (qrystr.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(qrystr);
                                    }
                                }
                            });

                        }
                    }
                }
            };
            String res = "";

            @Override
            public void run() {
                try {
                    // Unlike in doRequestChild, this URL is assembled on the worker thread, so
                    // AppUtils.getiIMEI is called off the main thread here.
                    String url = "https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>";
                    String uu = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<uid>", id).replaceAll("<umob>", myRMN).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
                    res = CustomHttpClient.executeHttpGet(uu);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Lists ChildBean rows with a search filter and, at levels above 1, a button that opens the
     * next level down. items is what is displayed and allitems is the unfiltered source. dialog is
     * the hosting dialog, which is dismissed before a drill-down opens the next one.
     */
    public class ChildAdapter extends BaseAdapter {
        private Activity activity;
        private List<ChildBean> items;
        private List<ChildBean> allitems;
        private LayoutInflater inflater;
        /**
         * Level from DealerListMethod's mapping or from the previous drill-down; rows show the
         * child button only while it is greater than 1.
         */
        private int usertyp;

        private Filter recordFilter;
        private Dialog dialog;

        public ChildAdapter(Activity activity, List<ChildBean> items, List<ChildBean> allitems, Dialog dialog, int usertyp) {
            this.activity = activity;
            this.items = items;
            this.usertyp = usertyp;
            this.allitems = allitems;
            this.dialog = dialog;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Created on first use and reused for every later search of this list.
         */
        public Filter getFilter() {
            if (recordFilter == null) {
                recordFilter = new RecordFilter();
            }
            return recordFilter;
        }

        @Override
        public int getCount() {
            // Counts the current list, which may be the filtered one that publishResults swapped
            // in.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: convertView is inflated only when none is passed in, and the
            // text, both visibilities and the click listener are set again for each row's bean, so
            // nothing from a previous row remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.childtreelistrow, null);
            }
            TextView editTextInput = null;
            editTextInput = (TextView) convertView.findViewById(R.id.spinnerTarget1);
            final Button btnCharge = (Button) convertView.findViewById(R.id.btntransfer);
            final Button btnchild = (Button) convertView.findViewById(R.id.btnchild);

            final ChildBean in = items.get(position);

            String nm = in.getUserName() + " (" + in.getFirstName() + " " + in.getLastName() + ")";
            // Row text has three lines: UserName with first and last name in parentheses, the
            // mobile number, and the balance as received, or 0 when it was missing. Example: U1 (F
            // L), then 9000, then 150.00.
            editTextInput.setText(nm + "\n" + in.getMobileNo() + "\n" + in.getBalance());

            // Worked levels: an admin list starts at 4 and shows the button, and tapping leads to
            // 3, then 2, then a level-1 list with no button, so admins can go three levels below
            // their own list, master distributors two and distributors one. The transfer button is
            // hidden at every level.
            if (usertyp > 1) {
                btnchild.setVisibility(View.VISIBLE);
                btnCharge.setVisibility(View.GONE);
            } else {
                btnchild.setVisibility(View.GONE);
                btnCharge.setVisibility(View.GONE);
            }

            btnchild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decrement changes the adapter's own field before the value is passed on.
                    // The adapter's dialog is dismissed right after, so the changed value only
                    // serves as the next level.
                    usertyp = usertyp - 1;
                    String rno = in.getMobileNo();
                    String id = in.getUserId();
                    String mnm = in.getUserName();
                    dialog.dismiss();
                    try {
                        doRequestChildTree(usertyp, id, rno, mnm);
                    } catch (Exception ex) {
                    }
                }
            });

            return convertView;
        }

        /**
         * performFiltering runs on a Filter worker thread and publishResults on the main thread. A
         * query matches when it appears, ignoring case, in UserName, FirstName, LastName or
         * MobileNo; a null query or exactly - returns allitems. Example: 90 keeps every child
         * whose mobile number contains 90.
         */
        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence != null && !charSequence.equals("-")) {
                    List<ChildBean> filterList = new ArrayList<ChildBean>();
                    for (int i = 0; i < allitems.size(); i++) {
                        ChildBean in = allitems.get(i);
                        if (in.getUserName().toUpperCase().contains(charSequence.toString().toUpperCase()) || in.getFirstName().toUpperCase().contains(charSequence.toString().toUpperCase())
                                || in.getLastName().toUpperCase().contains(charSequence.toString().toUpperCase()) || in.getMobileNo().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filterList.add(in);
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    results.values = allitems;
                    results.count = allitems.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces items even when it is empty, so a search with no hits shows
                // an empty list instead of keeping the previous rows.
                if (results.count == 0) {
                    items = (List<ChildBean>) results.values;
                    ChildAdapter.this.notifyDataSetChanged();
                } else {
                    items = (List<ChildBean>) results.values;
                    ChildAdapter.this.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Shows msg in a non-cancelable dialog titled Info; both buttons of the customdialog layout
     * just dismiss it. Used for the credential error, the empty downline case and the
     * balance-enquiry message.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(DistributorScreenActivity.this);
        Window win = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ex) {
        }
        TextView txttitl = dialog.findViewById(R.id.textViewtitle1);
        txttitl.setText("Info");
        TextView txt = dialog.findViewById(R.id.textViewmsg1);
        txt.setText(msg);
        // ScrollingMovementMethod lets the TextView scroll its own text when msg is taller than
        // the view.
        txt.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button dialogButton = dialog.findViewById(R.id.BTN_OK1);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.findViewById(R.id.BTN_CANCEL1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Prepares the ticker and starts DownloadNews. The request sends a message made of news, a
     * space and the PIN, together with the mobile number, the fixed source ANDROID and the
     * ApiAuthKey from AppUtils.getiIMEI.
     */
    private void updatenews() {
        // A marquee scrolls only while its TextView is selected or focused; setSelected(true)
        // starts it without taking focus, and a repeat limit of -1 makes it loop forever.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        textnews.setText("");

        String newsurl = "https://portal.example/ReCharge/APIs.aspx?";

        String message = "news" + " " + AppUtils.RECHARGE_REQUEST_PIN;
        // Only the message is URL-encoded, which turns its space into a plus sign; for PIN 1234
        // the query carries message=news+1234.
        String url1 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
        newsurl += url1;

        new DownloadNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newsurl);
    }

    /**
     * Same single-URL download shape as DownloadBal and DownloadOutBal; a failed request returns
     * an empty string, and the ticker is then cleared.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        // onPostExecute updates the network data to UI
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    if (!result.equals("")) {
                        String res = result;

                        // The trimmed reply is repeated three times with runs of spaces between
                        // the copies, and Html.fromHtml renders any markup in it instead of
                        // showing the tags.
                        String s1 = res.trim();
                        String s2 = res.trim();
                        String s3 = res.trim();

                        textnews.setText(Html.fromHtml(s1 + "                           " + s2 + "                                  " + s3));

                    } else {
                        // An empty or null reply, or any exception, clears the ticker instead of
                        // leaving earlier text.
                        textnews.setText("");
                    }
                } else {
                    textnews.setText("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                textnews.setText("");
            }
        }
    }

    /**
     * Builds the Balance URL from the stored credentials and starts DownloadBal on the thread
     * pool. doRequest calls the same endpoint but shows the Message field in a dialog instead.
     */
    private void balanceMethod() {
        final String url = "https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        final String postUrl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
        new DistributorScreenActivity.DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postUrl);
    }

    /**
     * Returns the reply for the last URL given; any exception becomes an empty string, which
     * onPostExecute ignores.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        // onPostExecute updates the network data to UI
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("")) {
                    // Expects one JSON object with Status and Data. Data is wrapped in brackets as
                    // well, so it must be the text of a JSON object holding Balance. Example:
                    // {"Status":"True","Data":"{\"Balance\":\"150.00\"}"} shows ₹ 150.00.
                    String resultf = "[" + result + "]";
                    try {
                        JSONArray jsonArray = new JSONArray(resultf);
                        String st = "";
                        String datt = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Status = jsonObject.getString("Status").trim();
                            st = Status;
                            String Data = jsonObject.getString("Data").trim();
                            datt = Data;
                        }
                        // Any Status other than True, or any parse failure, leaves balancetext
                        // unchanged.
                        if (st.equalsIgnoreCase("True")) {
                            datt = "[" + datt + "]";
                            JSONArray jsonArray1 = new JSONArray(datt);
                            String bal = "";
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                bal = jsonObject.getString("Balance").trim();
                            }
                            balancetext.setText("₹ " + bal);
                        }

                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Backs the drawer list. getItem and getItemId just return the position, which is enough here
     * because the drawer listener reads the label from defaultMenuItems itself.
     */
    private class MyAdaptersimple extends BaseAdapter {
        private Context context;
        private int[] imageIds;
        private String[] Menunm;

        public MyAdaptersimple(Context context, int[] imageIds, String[] names) {
            this.context = context;
            this.imageIds = imageIds;
            this.Menunm = names;
        }

        public int getCount() {
            return imageIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {

            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows keep their inflated layout and only get new text and a new icon, so
            // both must be set for every row.
            if (view == null) {
                new View(context);
                view = mInflater.inflate(R.layout.design_gridnew, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_grid);
            textView.setText(Menunm[position]);
            imageView.setImageResource(imageIds[position]);
            return view;
        }
    }

    /**
     * Feeds the banner slider from AppUtils.bannerlist. Each page loads its image with Glide and
     * opens its link when tapped.
     */
    public class SliderAdapterExample extends
            SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
        private Context context;
        /**
         * Holds a reference to the shared AppUtils.bannerlist, not a copy, so the adapter reads
         * whatever GetBannerDetails last put into that list.
         */
        private List<BannerBean> mSliderItems = AppUtils.bannerlist;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            // BannerName holds the full image location, either a server upload path or the bundled
            // asset fallback, and Glide loads it as a bitmap scaled to fit.
            BannerBean sliderItem = mSliderItems.get(position);
            String url = sliderItem.getBannerName();
            Glide.with(context).asBitmap().load(url).fitCenter().into(viewHolder.imageViewBackground);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String ur = mSliderItems.get(position).getBannerUrl();
                        if (ur.startsWith("https://") || ur.startsWith("http://")) {
                            Uri uri = Uri.parse(ur);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        /**
         * Returns the size of the shared list when the slider asks; an empty list gives no pages.
         */
        @Override
        public int getCount() {
            //slider view count could be dynamic size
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

    /**
     * Loads banners into AppUtils.bannerlist and installs a new slider adapter. The list is
     * cleared first and then filled with entries whose IsActive is true. If none are stored,
     * whether from a failed request, bad JSON or no active banners, one bundled asset banner is
     * added, so the slider always gets a page.
     */
    private class GetBannerDetails extends AsyncTask<Void, Void, String> {

        public GetBannerDetails() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            String fullUrl = "";
            try {
                String url = new String("https://portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);

                fullUrl = url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
                Log.e("fdffdf", "banner url : " + url);
                return CustomHttpClient.executeHttpGet(fullUrl);
            } catch (Exception e) {
                // Any failure returns an empty string, which onPostExecute fails to parse and then
                // handles like an empty list.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AppUtils.bannerlist.clear();
            try {
                // Unlike the balance replies, this one is parsed directly as an object whose Data
                // is the text of a JSON array of banner objects.
                JSONObject jsonObjectt = new JSONObject(result);
                String data = jsonObjectt.getString("Data");

                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BannerBean bannerBean = new BannerBean();
                    // Every banner needs all five fields. A missing one throws and abandons the
                    // remaining entries, keeping those already added.
                    String id = jsonObject.getString("Id").trim();
                    String bn = jsonObject.getString("BannerName").trim();
                    String burl = jsonObject.getString("BannerUrl").trim();
                    String imgname = jsonObject.getString("ImageName").trim();
                    String active = jsonObject.getString("IsActive").trim();

                    // The image location is built by prefixing the server's upload folder to
                    // ImageName; BannerName from the reply is read, but this built location is
                    // what the bean stores as its banner name.
                    String newimgname = "https://portal.example/Recharge/uploadimages/" + imgname;

                    newimgname = new String(newimgname);

                    // Only active banners are stored: three entries with IsActive true, false and
                    // true give a two-page slider.
                    if (active.equalsIgnoreCase("true")) {
                        bannerBean.setId(id);
                        bannerBean.setBannerName(newimgname);
                        bannerBean.setBannerUrl(burl);
                        bannerBean.setImageName(imgname);
                        bannerBean.setIsActive(active);
                        AppUtils.bannerlist.add(bannerBean);
                    }
                }
            } catch (Exception jex) {
                jex.printStackTrace();
            }

            try {
                if (AppUtils.bannerlist.size() > 0) {
                    try {
                        SliderAdapterExample adapterExample = new SliderAdapterExample(DistributorScreenActivity.this);
                        sliderView.setSliderAdapter(adapterExample);
                        sliderView.startAutoCycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setId("0");
                    bannerBean.setBannerName("file:///android_asset/bannerimg.jpg");
                    bannerBean.setBannerUrl("http://promo.example");
                    bannerBean.setImageName("file:///android_asset/bannerimg.jpg");
                    bannerBean.setIsActive("true");
                    AppUtils.bannerlist.add(bannerBean);

                    try {
                        SliderAdapterExample adapterExample = new SliderAdapterExample(DistributorScreenActivity.this);
                        sliderView.setSliderAdapter(adapterExample);
                        sliderView.startAutoCycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception iex) {
                iex.printStackTrace();

            }
        }
    }

    /**
     * Uses the same worker-thread and Handler pattern against the Balance endpoint. When the
     * reply's Status is True, its Message text is shown in an info dialog; any other status, a
     * parse failure or an empty reply only dismisses the spinner.
     */
    private void doRequest() throws Exception {

        final Dialog progressDialog1 = new Dialog(DistributorScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater layoutInflater = LayoutInflater.from(DistributorScreenActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = progressDialog1.getWindow().getAttributes();
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(layoutParams);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        new Thread() {
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        if (res != null) {
                            if (!res.equals("")) {
                                // Message is required as well as Status: a reply without Message
                                // throws inside the loop, and the catch shows nothing.
                                res = "[" + res + "]";
                                try {
                                    JSONArray jsonArray = new JSONArray(res);
                                    String status = "";
                                    String msgg = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        status = jsonObject.getString("Status").trim();
                                        msgg = jsonObject.getString("Message").trim();
                                    }
                                    if (status.equalsIgnoreCase("True")) {
                                        getInfoDialog(msgg);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
            };
            String res = "";

            @Override
            public void run() {
                try {
                    String url = "https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
                    String uu = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DistributorScreenActivity.this));
                    // A failed request leaves res at its initial empty string, which the handler
                    // treats as no reply.
                    try {
                        res = CustomHttpClient.executeHttpGet(uu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Back does not return to a previous screen: the dashboard finishes and the task moves to the
     * background, as on the KYC dialogs' closing path.
     */
    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
