/*
 * Runs the signed-in home screen of a recharge app. It fills a menu grid whose entries depend on
 * the stored user type, shows a banner slider, a scrolling news line and the wallet balance, and
 * sends taps to other screens, most of which finish this activity first. Network calls run off the
 * UI thread, either through AsyncTask subclasses or through anonymous Thread subclasses: the
 * worker fills a res field, then sends a message with what == 2 to a Handler built on the UI
 * thread. onCreate and onResume copy the stored mobile number and PIN into AppUtils statics before
 * any request URL is built, so that order matters. onResume starts a KYC chain (type lookup, then
 * user status, then a reminder or blocking dialog) guarded by the askkycpref preference; the side
 * drawer, account deletion, the Flutter hand-off and a downline tree browser also live in this
 * activity.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate;
import com.talrino.mobilerecharge.ekoaeps.AepsTxnList;
import com.talrino.mobilerecharge.myincentive.myIncentiveActivity;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;
import com.talrino.mobilerecharge.voucher.voucherActivity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inner adapters and tasks are non-static inner classes, so they read this activity's views,
 * fields and helpers such as getInfoDialog directly instead of receiving them as arguments.
 */
public class HomeScreenActivity extends Activity {

    /**
     * Menu grid built in onCreate; its click listener maps a position back to a screen through the
     * title array, not through the adapter.
     */
    private GridView gridView1;
    /**
     * Parallel to icon: title[i] is the label drawn with icon[i], and the grid click handler
     * dispatches on title[position], so both arrays must keep the same length and order.
     */
    String[] title;
    /**
     * Drawable ids for the grid, index-matched to title; filled in onCreate from one of two fixed
     * sets chosen by user type.
     */
    int[] icon;

    private SliderView sliderView;
    private TextView usertypetext, usernametext, balancetext, textnews;

    private Dialog dialogfloating;
    /**
     * KYC requirement for the current user type, as returned by the KycTypeList lookup;
     * checkKycuserhome reads it to choose between the blocking dialog ("Mandetory"), the reminder
     * ("Optional") or no dialog. It stays on the instance between onResume calls, so a later
     * lookup with no matching type keeps the previous value.
     */
    private String usrTypKycStatus = "NonRequired";
    /**
     * Set in onCreate to this activity and used only as the context for the Flutter engine and the
     * Flutter activity intent in the launch method.
     */
    private Context contt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(com.talrino.mobilerecharge.R.layout.fragmentdashboarduser);
        contt = HomeScreenActivity.this;
        ImageView imgmenuleft = findViewById(com.talrino.mobilerecharge.R.id.imgmenuleft);

        gridView1 = findViewById(com.talrino.mobilerecharge.R.id.gridmenu);

        sliderView = findViewById(com.talrino.mobilerecharge.R.id.banner_slider1);

        usertypetext = (TextView) findViewById(com.talrino.mobilerecharge.R.id.usertypetext);
        usernametext = (TextView) findViewById(com.talrino.mobilerecharge.R.id.usernametext);
        balancetext = (TextView) findViewById(com.talrino.mobilerecharge.R.id.balancetext);

        Button btnadd = findViewById(com.talrino.mobilerecharge.R.id.btnaddbalance);

        textnews = findViewById(com.talrino.mobilerecharge.R.id.textnews);

        TextView textdashboard = findViewById(com.talrino.mobilerecharge.R.id.textdashboard);

        TextView textbalcode = findViewById(com.talrino.mobilerecharge.R.id.textbalcode);
        TextView textaboutu = findViewById(com.talrino.mobilerecharge.R.id.textaboutu);

        TextView textlogout = findViewById(com.talrino.mobilerecharge.R.id.textlogout);

        // Login details live in default SharedPreferences under "username" and "pin"; they are
        // copied into AppUtils statics here because every request URL built later (banner, news,
        // balance, AePS check) reads those statics, so this must come before updatenews and
        // balanceMethod. Missing keys give "".
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");
        // "ut_type" picks the menu set and the notification topics further down; an empty or
        // unknown value falls to the non-dealer menu.
        String utype = settings.getString("ut_type", "");
        String uname = settings.getString("un_name", "");

        usertypetext.setText(utype + "");
        usernametext.setText(uname + "");

        try {
            // The banner list is a static in AppUtils, so it outlives this activity. With more
            // than one entry the cached list is reused and no request is made; with zero or one
            // entry, such as the single asset fallback added when a previous fetch returned
            // nothing, a fresh fetch runs instead.
            if (AppUtils.bannerlist.size() <= 1) {
                try {
                    // Runs on the thread pool executor so this fetch does not queue behind the
                    // news and balance tasks, which use the same executor.
                    new GetBannerDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception ee) {

                }
            } else {
                try {
                    // Reuses the cached AppUtils.bannerlist; the adapter reads that list directly,
                    // so no copy is needed here.
                    SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenActivity.this);

                    sliderView.setSliderAdapter(adapter);
                    sliderView.startAutoCycle();

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The left menu icon opens the side drawer dialog built in openFloatDialog.
        imgmenuleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFloatDialog();
            }
        });

        // finish() runs before startActivity so this screen leaves the back stack; the same
        // finish, start, slide-animation sequence is repeated for almost every navigation in this
        // class.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(HomeScreenActivity.this, RazorPayDMRActivity.class);
                startActivity(intent);
                overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
            }
        });

        // The view with id textdashboard opens ReportsActivity, and textbalcode below opens
        // DashboardSummary.
        textdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(HomeScreenActivity.this, ReportsActivity.class);
                startActivity(intent);
                overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
            }
        });

        textbalcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(HomeScreenActivity.this, DashboardSummary.class);
                startActivity(intent);
                overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
            }
        });

        // Tapping this view runs the AePS status check with "aeps"; only when the server reports
        // the service as up does it open AepsDmtValidate.
        textaboutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownUpMethod("aeps");
            }
        });

        // Tapping this view runs the same AePS status check with "txnlist", which opens
        // AepsTxnList when the service is up.
        textlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownUpMethod("txnlist");
            }
        });

        // Only the "dealer" type (any case) gets the 24-entry menu; every other value, including
        // "user", "admin" and an empty string, gets the 20-entry menu.
        if (utype.toLowerCase().equalsIgnoreCase("dealer")) {
            // 24 icons, one for each title on the next line; entries 2 and 3, and 4 and 5, reuse
            // the same drawable.
            icon = new int[]{com.talrino.mobilerecharge.R.drawable.baseline_mobile_24, com.talrino.mobilerecharge.R.drawable.baseline_dth_24, com.talrino.mobilerecharge.R.drawable.baseline_mobile_24, com.talrino.mobilerecharge.R.drawable.baseline_loancredit_24, com.talrino.mobilerecharge.R.drawable.baseline_loancredit_24, com.talrino.mobilerecharge.R.drawable.baseline_mobilespeed_24, com.talrino.mobilerecharge.R.drawable.baseline_dthspeed_24, com.talrino.mobilerecharge.R.drawable.baseline_shopping_24, com.talrino.mobilerecharge.R.drawable.baseline_lasttxn_24, com.talrino.mobilerecharge.R.drawable.baseline_mobilerefurbish_24, com.talrino.mobilerecharge.R.drawable.baseline_incentive_24, com.talrino.mobilerecharge.R.drawable.baseline_rechargeinq_24, com.talrino.mobilerecharge.R.drawable.baseline_transfer_24, com.talrino.mobilerecharge.R.drawable.baseline_revert_24, com.talrino.mobilerecharge.R.drawable.baseline_dthbooking_24, com.talrino.mobilerecharge.R.drawable.baseline_credit_24, com.talrino.mobilerecharge.R.drawable.baseline_debit_24, com.talrino.mobilerecharge.R.drawable.baseline_comlist_24, com.talrino.mobilerecharge.R.drawable.baseline_complaint_24, com.talrino.mobilerecharge.R.drawable.baseline_create_24, com.talrino.mobilerecharge.R.drawable.baseline_payments_24, com.talrino.mobilerecharge.R.drawable.baseline_mypayreq_24, com.talrino.mobilerecharge.R.drawable.baseline_childpayreq_24, com.talrino.mobilerecharge.R.drawable.baseline_offer_24};

            // Each label must match, ignoring case, a string tested in the grid click handler
            // below, or tapping the tile does nothing; for example renaming "Offer" here without
            // changing the handler leaves that tile inert.
            title = new String[]{"Recharge", "DTH", "Postpaid", "Loan-Credit Card", "AxisBank CreditCard", "Speed Recharge", "Speed DTH", "Shopping Voucher", "Last Transactions", "Refurbish GreenMobile", "My Incentive", "Recharge Enquiry", "Payment Transfer", "Payment Revert", "DTH Booking", "Credit List", "Debit List", "Complaint List", "Complaint", "Create Downline", "Payment Request", "MyPayment Req.List", "ChildPayment Req.List", "Offer"};

        } else {
            // 20 icons; this set drops the four dealer-only tiles (Payment Transfer, Payment
            // Revert, Create Downline, ChildPayment Req.List) and their drawables.
            icon = new int[]{com.talrino.mobilerecharge.R.drawable.baseline_mobile_24, com.talrino.mobilerecharge.R.drawable.baseline_dth_24, com.talrino.mobilerecharge.R.drawable.baseline_mobile_24, com.talrino.mobilerecharge.R.drawable.baseline_loancredit_24, com.talrino.mobilerecharge.R.drawable.baseline_loancredit_24, com.talrino.mobilerecharge.R.drawable.baseline_mobilespeed_24, com.talrino.mobilerecharge.R.drawable.baseline_dthspeed_24, com.talrino.mobilerecharge.R.drawable.baseline_shopping_24, com.talrino.mobilerecharge.R.drawable.baseline_lasttxn_24, com.talrino.mobilerecharge.R.drawable.baseline_mobilerefurbish_24, com.talrino.mobilerecharge.R.drawable.baseline_incentive_24, com.talrino.mobilerecharge.R.drawable.baseline_rechargeinq_24, com.talrino.mobilerecharge.R.drawable.baseline_dthbooking_24, com.talrino.mobilerecharge.R.drawable.baseline_credit_24, com.talrino.mobilerecharge.R.drawable.baseline_debit_24, com.talrino.mobilerecharge.R.drawable.baseline_comlist_24, com.talrino.mobilerecharge.R.drawable.baseline_complaint_24, com.talrino.mobilerecharge.R.drawable.baseline_payments_24, com.talrino.mobilerecharge.R.drawable.baseline_mypayreq_24, com.talrino.mobilerecharge.R.drawable.baseline_offer_24};

            // Same order as the dealer set minus those four labels, so positions after "Recharge
            // Enquiry" shift: position 12 is "DTH Booking" here but "Payment Transfer" for a
            // dealer.
            title = new String[]{"Recharge", "DTH", "Postpaid", "Loan-Credit Card", "AxisBank CreditCard", "Speed Recharge", "Speed DTH", "Shopping Voucher", "Last Transactions", "Refurbish GreenMobile", "My Incentive", "Recharge Enquiry", "DTH Booking", "Credit List", "Debit List", "Complaint List", "Complaint", "Payment Request", "MyPayment Req.List", "Offer"};
        }

        // MenuArrayAdapter receives both arrays and renders one tile per entry.
        MenuArrayAdapter gride = new MenuArrayAdapter(HomeScreenActivity.this, title, icon);
        gridView1.setAdapter(gride);
        gride.notifyDataSetChanged();

        // Starts the asynchronous news fetch; the marquee text stays empty until DownloadNews
        // finishes.
        updatenews();

        // Starts the asynchronous balance fetch; balancetext keeps its layout text until
        // DownloadBal succeeds with status True.
        balanceMethod();

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Dispatch is by label text, so the same position means different screens for
                // dealers and others; the chain below uses equalsIgnoreCase, so "complaint" and
                // "Complaint List" are told apart by full text, not prefix.
                String ut = title[position];

                // Both "Recharge" and "Speed Recharge" open RechargeSpeedActivity.
                if (ut.equalsIgnoreCase("Recharge")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, RechargeSpeedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("DTH")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, DTHActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Postpaid")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PostpaidActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Speed Recharge")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, RechargeSpeedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Speed DTH")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, DTHSpeedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("ChildPayment Req.List")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PaymentreqlistActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("MyPayment Req.List")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PaymentreqlistmyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Offer")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, OffersActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Payment Transfer")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PaytransferActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Payment Revert")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PayrevertActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("DTH Booking")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, DTHBookingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Debit List")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, DebitTransActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Credit List")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, CreditTransActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Create Downline")) {

                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, CreateDownlineActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Complaint")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, ComplaintActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Complaint List")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, ComplainListFragment.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Payment Request")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, PayRequestActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Loan-Credit Card")) {

                    // This entry does not finish the activity: it fetches partner credentials and
                    // then opens a Flutter screen on top of the home screen.
                    getEarntraCredentialMethod();

                } else if (ut.equalsIgnoreCase("AxisBank CreditCard")) {
                    // Opens a fixed web page in whatever app handles ACTION_VIEW; the home screen
                    // is not finished, so Back returns here. A missing browser raises an exception
                    // that is only logged.
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://web.axisbank.co.in/DigitalChannel/WebForm/?ipa134"));
                        startActivity(viewIntent);

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else if (ut.equalsIgnoreCase("Shopping Voucher")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, voucherActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Refurbish GreenMobile")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, RefurbishMobileActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("My Incentive")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, myIncentiveActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Last Transactions")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, LastTransActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Recharge Enquiry")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, RechEnqActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                }

            }
        });

        // Topic subscription for push messages, done once per install as long as "subscribepref"
        // is not reset.
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

        // The returned value is not stored, so this read has no effect on what follows.
        setting.getString("yesno", "yes");

        String subscribepref = setting.getString("subscribepref", "no");
        String usrtypes = setting.getString("ut_type", "");

        try {
            // The preference is set to "yes" before any subscribe call, so if the calls below fail
            // they are not retried on later launches.
            if (subscribepref.equalsIgnoreCase("no")) {
                SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                Editor ed = settings1.edit();
                ed.putString("subscribepref", "yes");
                ed.commit();

                try {
                    // Every user, whatever the type, joins the "Admin" topic first.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each branch joins the topic for the stored type and leaves the other role
                // topics, so a user whose role changed between installs ends on one role topic; a
                // type matching no branch stays only on "Admin".
                if (usrtypes.equalsIgnoreCase("user")) {

                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (usrtypes.equalsIgnoreCase("masterdistributor")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (usrtypes.equalsIgnoreCase("distributor")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (usrtypes.equalsIgnoreCase("dealer")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (usrtypes.equalsIgnoreCase("admin")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }


        //check update app
        try {
            // Asks Play for update info; when an update exists and the immediate flow is allowed,
            // the blocking full-screen update starts.
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {

                // Both checks are required: an update that only allows the flexible flow is
                // ignored here.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Request code 222 is the one onActivityResult tests to log a failed or
                        // cancelled update.
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 222);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception iu) {
            iu.printStackTrace();
        }


    }

    /**
     * Asks the server whether AePS is enabled, then opens the AePS validation screen ("aeps") or
     * the AePS transaction list ("txnlist"); when it is disabled, an info dialog is shown instead.
     * comefrom values other than these two do nothing even on success.
     */
    private void checkDownUpMethod(String comefrom) {
        try {
            // ProgressDialog.show already displays the dialog; the handler dismisses it once the
            // request ends, whether it succeeded or failed.
            final ProgressDialog progressDialog13 = ProgressDialog.show(HomeScreenActivity.this,
                    "Sending Request!!!", "Please Wait...");
            progressDialog13.setMessage("Please Wait...");
            progressDialog13.show();
            // The Handler field below is set up when this Thread subclass is constructed, which
            // happens on the UI thread, so it binds to the main looper and handleMessage can touch
            // views.
            new Thread() {

                // Written by run() on the worker thread and read by the handler after the message
                // arrives; "" means no response.
                String res = "";

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            progressDialog13.dismiss();

                            // No response, or an empty one, gives a toast; the dialog is already
                            // dismissed.
                            if (res == null || res.length() <= 0) {
                                Toast.makeText(HomeScreenActivity.this, "Error to get response.", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // Expects a JSON object with an "AEPSStatus" string; a missing
                                    // key or non-JSON text throws, is logged and shows nothing to
                                    // the user.
                                    JSONObject obj = new JSONObject(res);
                                    String mesg = obj.getString("AEPSStatus");

                                    // Trimmed and compared ignoring case, so " TRUE " counts as
                                    // up; any other value, such as "False", leads to the "down"
                                    // dialog.
                                    if (mesg.trim().equalsIgnoreCase("True")) {

                                        if (comefrom.equalsIgnoreCase("aeps")) {
                                            finish();
                                            Intent intent = new Intent(HomeScreenActivity.this, AepsDmtValidate.class);
                                            startActivity(intent);
                                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                                        } else if (comefrom.equalsIgnoreCase("txnlist")) {
                                            finish();
                                            Intent intent = new Intent(HomeScreenActivity.this, AepsTxnList.class);
                                            startActivity(intent);
                                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                                        }

                                    } else {

                                        getInfoDialog("AePS is now Down from Admin. Please try after sometime.");
                                    }

                                } catch (Exception ww) {
                                    ww.printStackTrace();
                                }
                            }
                        }
                    }
                };

                public void run() {
                    try {
                        // The template's angle-bracket placeholders are replaced with the stored
                        // mobile number, PIN and the value from AppUtils.getiIMEI.
                        String url = new String("https://rechargehost.example/ReCharge/EKOAEPS.asmx/CHECKAEPSStatus?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>")
                                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

                        try {
                            // If the request throws, res keeps its initial "", which the handler
                            // turns into the error toast.
                            res = CustomHttpClient.executeHttpGet(url);

                        } catch (Exception ew) {
                            ew.printStackTrace();
                        }
                        System.out.println("res==" + res);

                    } catch (Exception exxxr) {
                        exxxr.printStackTrace();

                    }

                    // The message is sent on every path, success or failure, so the progress
                    // dialog is always dismissed.
                    Message msg3 = Message.obtain();
                    msg3.what = 2;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("text", "done");
                    msg3.setData(bundle3);
                    grpmessageHandler2.sendMessage(msg3);
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the in-app update flow started with code 222 is checked; any result other than
        // RESULT_OK is logged and the app continues.
        if (requestCode == 222 && resultCode != RESULT_OK) {
            Log.e("AppUpdate", "========Update flow failed! Result code: ====" + resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

        // Credentials are re-read on every resume, so a PIN changed on another screen is used by
        // the next request built here.
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");
        // Default "Unknown" differs from onCreate's "" and is only passed to the KYC lookup, where
        // it matches no user type.
        String usetypee = settings.getString("ut_type", "Unknown");
        settings.getString("un_name", "Unknown");

        // "askkycpref" drives the KYC prompt: "" (or missing) means check again on this resume,
        // "NO" means skip the check.
        String statuss = settings.getString("askkycpref", "");

        try {

            // Only an empty value starts the lookup; once "NO" is stored, resumes skip all KYC
            // requests.
            if (statuss.equalsIgnoreCase("")) {
                getUsrtypeKycStatushome(usetypee);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the KYC requirement for each user type, records the one matching uttt in
     * usrTypKycStatus, updates "askkycpref" accordingly and then always calls checkKycuserhome.
     */
    private void getUsrtypeKycStatushome(final String uttt) {
        try {

            // Borderless transparent progress dialog moved down by a quarter of the screen height:
            // on a screen 2400 pixels tall, y becomes 600.
            final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
            View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
            progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog13.setContentView(view1);
            WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
            wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog13.getWindow().setAttributes(wmlp);
            // Not cancelable, so Back cannot dismiss it while the request runs; only the handler
            // does.
            progressDialog13.setCancelable(false);
            progressDialog13.show();

            new Thread() {

                String res = "";

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            progressDialog13.dismiss();
                            try {
                                // An empty or null response skips parsing and leaves
                                // usrTypKycStatus at its previous value, "NonRequired" on a fresh
                                // instance.
                                if (res != null && !res.equals("")) {
                                    try {
                                        // Expects a JSON array of objects with "UserType" and
                                        // "KycType"; if several entries match, the last match
                                        // wins.
                                        JSONArray a = new JSONArray(res);
                                        for (int i = 0; i < a.length(); i++) {
                                            JSONObject j1 = a.getJSONObject(i);
                                            try {

                                                String user_type = j1.getString("UserType");

                                                // Case-insensitive match, so a stored "dealer"
                                                // matches a server entry "Dealer".
                                                if (uttt.equalsIgnoreCase(user_type)) {
                                                    usrTypKycStatus = j1.getString("KycType");
                                                    System.out.println(user_type + "====home==" + usrTypKycStatus);
                                                }
                                            } catch (Exception exx) {
                                                exx.printStackTrace();

                                                // An entry missing either key resets the status to
                                                // "NonRequired".
                                                usrTypKycStatus = "NonRequired";
                                            }
                                        }

                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            System.out.println("home usrTypKycStatus==" + usrTypKycStatus);

                            // "NonRequired" stores "NO" so later resumes skip the whole chain; any
                            // other value stores "" so the check repeats on every resume until the
                            // user's KYC no longer triggers a prompt.
                            if (usrTypKycStatus.equalsIgnoreCase("NonRequired")) {
                                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                                Editor ed = settings.edit();

                                ed.putString("askkycpref", "NO");
                                ed.commit();

                            } else {
                                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                                Editor ed = settings.edit();

                                ed.putString("askkycpref", "");
                                ed.commit();
                            }

                            try {
                                // Called whatever the type status is; with "NonRequired" the
                                // status request still runs, but neither dialog branch in its
                                // handler matches.
                                checkKycuserhome();
                            } catch (Exception exss) {
                                exss.printStackTrace();
                            }

                        }
                    }
                };

                public void run() {

                    // Public list without user parameters; the same list serves every user type.
                    String balurl = new String("https://rechargehost.example/ReCharge/androidapi.asmx/KycTypeList");

                    try {

                        res = CustomHttpClient.executeHttpGet(balurl);
                        System.out.println("res==" + res);

                    } catch (Exception e) {
                        // A failed request is treated like an empty reply, so the handler skips
                        // parsing and keeps the current status.
                        res = "";
                        e.printStackTrace();
                    }

                    Message msg3 = Message.obtain();
                    msg3.what = 2;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("text", "done");
                    msg3.setData(bundle3);
                    grpmessageHandler2.sendMessage(msg3);
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches this user's KYC status and, depending on usrTypKycStatus, shows the blocking dialog
     * ("Mandetory"), the reminder dialog ("Optional") or nothing.
     */
    private void checkKycuserhome() {
        try {

            final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
            View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
            progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog13.setContentView(view1);
            WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
            wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog13.getWindow().setAttributes(wmlp);
            progressDialog13.setCancelable(false);
            progressDialog13.show();

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

            // Credentials are re-read here as well, because this method can run before onCreate's
            // copy is refreshed by onResume.
            AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

            // The mobile number, PIN and device value are put into the query with replaceAll
            // before the thread starts, so the worker only performs the GET.
            final String paramtr = "https://rechargehost.example/ReCharge/androidapi.asmx/UserKycStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>"
                    .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                    .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                    .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

            progressDialog13.show();
            new Thread() {

                String res = "";

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            try {
                                progressDialog13.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Defaults apply when the reply is empty or lacks keys: status "Act"
                            // matches none of the checks below, so no dialog appears.
                            String status = "Act", msggg = "";
                            try {
                                if (res != null && !res.equals("")) {
                                    try {
                                        JSONObject j1 = new JSONObject(res);

                                        try {

                                            // "Status" is read before "Message"; if "Message" is
                                            // missing, status keeps the value just read and msggg
                                            // stays "".
                                            status = j1.getString("Status");
                                            msggg = j1.getString("Message");
                                        } catch (Exception ext) {
                                            ext.printStackTrace();
                                        }

                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            System.out.println(status + "===home usrTypKycStatus==" + usrTypKycStatus);

                            // The string "Mandetory" is compared as the server sends it; other
                            // values, and "NonRequired", skip both branches.
                            if (usrTypKycStatus.equalsIgnoreCase("Mandetory")) {

                                // Substring tests on the lowercased status in order pen, rej, not:
                                // "Pending" gives "pen", "Rejected" gives "rej", "NotSubmitted"
                                // gives "not", and "Active" matches none.
                                if (status.toLowerCase().contains("pen")) {
                                    finishActivityDialoghome("pen", "");
                                } else if (status.toLowerCase().contains("rej")) {
                                    finishActivityDialoghome("rej", msggg);
                                } else if (status.toLowerCase().contains("not")) {
                                    finishActivityDialoghome("not", "");
                                }
                            } else if (usrTypKycStatus.equalsIgnoreCase("Optional")) {

                                if (status.toLowerCase().contains("pen")) {
                                    onlyReminderDialoghome("pen", "");
                                } else if (status.toLowerCase().contains("rej")) {
                                    onlyReminderDialoghome("rej", msggg);
                                } else if (status.toLowerCase().contains("not")) {
                                    onlyReminderDialoghome("not", "");
                                }
                            }
                        }
                    }
                };

                public void run() {

                    try {

                        res = CustomHttpClient.executeHttpGet(paramtr);

                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }

                    Message msg3 = Message.obtain();
                    msg3.what = 2;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("text", "done");
                    msg3.setData(bundle3);
                    grpmessageHandler2.sendMessage(msg3);
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reminder dialog for optional KYC. penrej is "pen", "rej" or "not"; msggg is the server's
     * message, shown only for rejections.
     */
    private void onlyReminderDialoghome(final String penrej, final String msggg) {

        try {
            final Dialog dialog12 = new Dialog(HomeScreenActivity.this);

            Window window = dialog12.getWindow();

            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog12.setContentView(R.layout.customdialog);

            // lp is the window's own attribute object, so setting windowAnimations on it below
            // changes the dialog's animation.
            WindowManager.LayoutParams lp = dialog12.getWindow().getAttributes();

            dialog12.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            lp.windowAnimations = R.style.DialogAnimation_2;

            TextView textViewt = (TextView) dialog12.findViewById(R.id.textViewtitle1);
            textViewt.setText("KYC not complete?");

            final TextView textViewm = (TextView) dialog12.findViewById(R.id.textViewmsg1);

            // Any value other than "pen" or "not" falls to the rejected text, which appends the
            // server message on a new line.
            if (penrej.equalsIgnoreCase("pen")) {
                textViewm.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
            } else if (penrej.equalsIgnoreCase("not")) {
                textViewm.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
            } else {
                textViewm.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n" + msggg);
            }

            // Not cancelable: the user must press one of the two buttons.
            dialog12.setCancelable(false);

            final Button okBT = (Button) dialog12.findViewById(R.id.BTN_OK1);
            okBT.setText("COMPLETE");
            // A pending KYC cannot be completed from here, so COMPLETE is hidden and only CANCEL
            // remains.
            if (penrej.equalsIgnoreCase("pen")) {
                okBT.setVisibility(View.GONE);
            } else {
                okBT.setVisibility(View.VISIBLE);

            }

            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // A rejected KYC opens the edit screen; "not" opens the first-time
                        // completion screen. Both finish the home screen first.
                        if (penrej.equalsIgnoreCase("rej")) {
                            finish();
                            Intent intent = new Intent(HomeScreenActivity.this, ActivityKYCEdit.class);
                            startActivity(intent);
                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);

                        } else {
                            finish();
                            Intent intent = new Intent(HomeScreenActivity.this, ActivityKYCComplete.class);
                            startActivity(intent);
                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    dialog12.dismiss();
                }
            });

            // Second button of the shared dialog layout, relabelled CANCEL.
            final Button okBT1 = (Button) dialog12.findViewById(R.id.BTN_CANCEL1);
            okBT1.setText("CANCEL");
            okBT1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog12.dismiss();

                    // For pending or rejected KYC, CANCEL closes this screen and sends the task to
                    // the background; for "not" it stores "NO" so the reminder is not shown again
                    // on later resumes.
                    if (penrej.equalsIgnoreCase("pen") || penrej.equalsIgnoreCase("rej")) {

                        finish();
                        moveTaskToBack(true);

                    } else {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                        Editor ed = settings.edit();

                        ed.putString("askkycpref", "NO");
                        ed.commit();
                    }

                }
            });
            dialog12.show();

        } catch (Exception ios) {
            ios.printStackTrace();
        }

    }

    /**
     * Blocking dialog for mandatory KYC; same text and COMPLETE behaviour as the reminder, but
     * CANCEL always closes this screen and backgrounds the task, so the home screen cannot be used
     * until KYC is resolved.
     */
    private void finishActivityDialoghome(final String penrej, final String msggg) {

        try {
            final Dialog dialog12 = new Dialog(HomeScreenActivity.this);

            Window window = dialog12.getWindow();

            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog12.setContentView(R.layout.customdialog);

            WindowManager.LayoutParams lp = dialog12.getWindow().getAttributes();

            dialog12.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            lp.windowAnimations = R.style.DialogAnimation_2;

            TextView textViewt = (TextView) dialog12.findViewById(R.id.textViewtitle1);
            textViewt.setText("KYC not complete?");

            final TextView textViewm = (TextView) dialog12.findViewById(R.id.textViewmsg1);

            if (penrej.equalsIgnoreCase("pen")) {
                textViewm.setText("Your KYC status is Pending. So please contact to Admin or wait sometime until Accept.");
            } else if (penrej.equalsIgnoreCase("not")) {
                textViewm.setText("Your KYC is not done yet. So please, first complete proper KYC with correct details for access our services.");
            } else {
                textViewm.setText("Your KYC status is Rejected. So please, first complete proper KYC with correct details for access our services.\n" + msggg);
            }

            dialog12.setCancelable(false);

            final Button okBT = (Button) dialog12.findViewById(R.id.BTN_OK1);
            okBT.setText("COMPLETE");
            // As in the reminder, pending hides COMPLETE, so CANCEL is the only way out.
            if (penrej.equalsIgnoreCase("pen")) {
                okBT.setVisibility(View.GONE);
            } else {
                okBT.setVisibility(View.VISIBLE);

            }
            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (penrej.equalsIgnoreCase("rej")) {
                            finish();
                            Intent intent = new Intent(HomeScreenActivity.this, ActivityKYCEdit.class);
                            startActivity(intent);
                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);

                        } else {
                            finish();
                            Intent intent = new Intent(HomeScreenActivity.this, ActivityKYCComplete.class);
                            startActivity(intent);
                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    dialog12.dismiss();
                }
            });

            final Button okBT1 = (Button) dialog12.findViewById(R.id.BTN_CANCEL1);
            okBT1.setText("CANCEL");
            okBT1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No preference is written here, so the blocking dialog is shown again on the
                    // next resume.
                    dialog12.dismiss();
                    finish();
                    moveTaskToBack(true);
                }
            });
            dialog12.show();

        } catch (Exception ios) {
            ios.printStackTrace();
        }

    }

    /**
     * Fetches the user's details for the loan and credit-card partner and, when all five fields
     * parse, passes them to launchEarntraSDK.
     */
    private void getEarntraCredentialMethod() {
        try {
            // Created and shown explicitly; the handler dismisses it before parsing.
            final ProgressDialog progressDialog13 = new ProgressDialog(HomeScreenActivity.this);
            progressDialog13.setTitle("Sending Request!!!");
            progressDialog13.setMessage("Please Wait...");
            progressDialog13.show();

            new Thread() {

                String res = "";

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            progressDialog13.dismiss();

                            System.out.println("resp==" + res);

                            try {

                                // Expects a JSON object with "Contactno", "Fullname", "Emailid",
                                // "Source" and "Refrrelcode"; a missing key or non-JSON reply
                                // lands in the catch and shows the "Proper data not available"
                                // dialog.
                                JSONObject j1 = new JSONObject(res);

                                String contactno = j1.getString("Contactno");
                                String fullname = j1.getString("Fullname");
                                String emailid = j1.getString("Emailid");
                                String source = j1.getString("Source");
                                String refcode = j1.getString("Refrrelcode");

                                launchEarntraSDK(fullname, emailid, contactno, source, refcode);
                            } catch (Exception ex) {
                                getInfoDialog("Proper data not available from server.");
                                ex.printStackTrace();
                            }
                        }
                    }
                };

                public void run() {

                    // The message is obtained up front so both the success and the failure path
                    // can attach data and send it.
                    Message msg123 = Message.obtain();
                    msg123.what = 2;
                    try {

                        // Unlike most URLs here, the mobile number and PIN are URL-encoded before
                        // substitution, so a "+" in either is sent as "%2B".
                        final String paramtr = ("https://rechargehost.example/recharge/androidapi.asmx/EarntraCredential?MobileNo=<mob>&PinNo=<pin>")
                                .replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

                        res = CustomHttpClient.executeHttpGet(paramtr);
                        Bundle bundle = new Bundle();
                        bundle.putString("text", res);
                        msg123.setData(bundle);

                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // This text is not JSON, so after a failed request the handler's parse
                        // throws and the user sees the info dialog.
                        res = "Error - Message not sent.";
                        Bundle bundle = new Bundle();
                        bundle.putString("text", res);
                        msg123.setData(bundle);
                    }
                    // Sent on both paths, so the progress dialog is always dismissed.
                    grpmessageHandler2.sendMessage(msg123);
                }
            }.start();

        } catch (Exception exxss) {
            exxss.printStackTrace();
        }

    }

    /**
     * Starts a Flutter screen in a fresh engine and sends it the user details as a JSON string
     * over "contact_channel"; the Flutter side can call "goBackToMainApp" to return to a new home
     * screen.
     */
    private void launchEarntraSDK(final String fullname, final String emailid, final String contactno, final String source, final String refcode) {

        // A new engine is made on every call; the default Dart entrypoint starts right away.
        FlutterEngine flutterEngine = new FlutterEngine(contt);

        flutterEngine.getDartExecutor()
                .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        // Cached under "flutter" so withCachedEngine can find it; a later call puts its new engine
        // under the same key.
        FlutterEngineCache.getInstance()
                .put("flutter", flutterEngine);

        // The Flutter activity opens on top of this one; this activity is not finished here.
        startActivity(
                FlutterActivity
                        .withCachedEngine("flutter")
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .build(contt)
        );
        // The channel name must match the one used by the Dart code, or neither the handler nor
        // invokeMethod below reaches it.
        MethodChannel channel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "contact_channel"
        );

        // Set up the method call handler
        channel.setMethodCallHandler(
                (call, result) -> {
                    // The Flutter side asks to go back: this activity finishes and a new
                    // HomeScreenActivity is started, which reloads banners, news and balance.
                    if (call.method.equalsIgnoreCase("goBackToMainApp")) {
                        System.out.println("====go back to main app on methodcall===");
                        finish();

                        Intent intent = new Intent(HomeScreenActivity.this, HomeScreenActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other method name from Dart gets a not-implemented reply.
                        result.notImplemented();
                    }
                }
        );
        // Prepare the data to send
        String myData = "{\n" +
                "  \"fullName\":\"" + fullname + "\",\n" +
                "  \"email\":\"" + emailid + "\",\n" +
                "  \"source\":\"" + source.toUpperCase() + "\",\n" +
                "  \"referralCode\":\"" + refcode + "\",\n" +
                "  \"contactNumber\":\"" + contactno + "\"\n" +
                "}";
        System.out.println("fnljson==" + myData);

        // Sends the JSON text as one String argument to "myMethod"; source is uppercased, so "app"
        // becomes "APP". The three callbacks below only log the outcome.
        channel.invokeMethod("myMethod", myData, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                try {
                    // A null result would throw in toString; the catch keeps the callback from
                    // crashing.
                    System.out.println("result==" + result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                try {
                    System.out.println("errorCode==" + errorCode + ", errorMessage==" + errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notImplemented() {
                try {
                    // This is called when the Flutter side does not implement the method
                    System.out.println("========method==not implemented=========" + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds and shows the side drawer: a left-anchored, full-height dialog with the user's type
     * and name, eight menu rows and a logout icon.
     */
    private void openFloatDialog() {
        // Local array that shadows the icon field; eight drawables paired by index with the eight
        // names below.
        int[] icon = new int[]{com.talrino.mobilerecharge.R.drawable.baseline_profile_24, com.talrino.mobilerecharge.R.drawable.baseline_key_24, com.talrino.mobilerecharge.R.drawable.baseline_info_24, com.talrino.mobilerecharge.R.drawable.baseline_bank_24, com.talrino.mobilerecharge.R.drawable.baseline_aboutus_24, com.talrino.mobilerecharge.R.drawable.baseline_notifications_24, com.talrino.mobilerecharge.R.drawable.baseline_deleteacc_24, com.talrino.mobilerecharge.R.drawable.baseline_privacy_24};

        String[] NameRetfloat = new String[]{"My Profile", "Change PIN", "General Info", "Bank Details", "About Us", "Notification", "Delete Account", "Privacy Policy"};

        // Stored in a field so the row click listener can dismiss it before navigating.
        dialogfloating = new Dialog(HomeScreenActivity.this);

        Window window = dialogfloating.getWindow();

        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogfloating.setContentView(R.layout.bottomsheet);

        try {
            // A transparent window background lets the layout's own shape show; a failure here is
            // ignored.
            dialogfloating.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ecd) {
        }
        dialogfloating.setCancelable(true);
        // Wrap width and full height together with left gravity make the dialog act as a left-hand
        // drawer.
        dialogfloating.getWindow().setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;

        final ListView gridviewfloat = (ListView) dialogfloating.findViewById(R.id.gridviewfloat);

        TextView textusertypefloat = (TextView) dialogfloating.findViewById(R.id.usertypetext);
        TextView usernametext = (TextView) dialogfloating.findViewById(R.id.usernametext);
        ImageView imglogoutmenu = (ImageView) dialogfloating.findViewById(R.id.imglogoutmenu);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
        String utype = settings.getString("ut_type", "");
        String uname = settings.getString("un_name", "");

        textusertypefloat.setText(utype + "");
        usernametext.setText(uname + "");

        // MyAdaptersimple counts rows by the icon array, so NameRetfloat must be at least as long
        // as icon.
        MyAdaptersimple gride = new MyAdaptersimple(HomeScreenActivity.this, icon, NameRetfloat);
        gridviewfloat.setAdapter(gride);
        gride.notifyDataSetChanged();

        imglogoutmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                Editor ed = settings.edit();

                // Logout only clears "rememberme"; username, PIN and user type stay in preferences
                // until the next login overwrites them.
                ed.putBoolean("rememberme", false);
                ed.commit();

                finish();
                Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);

            }
        });

        gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Rows are identified by their label, as in the main grid; the drawer is dismissed
                // before any navigation.
                String ut = NameRetfloat[position];

                try {
                    if (dialogfloating.isShowing()) {
                        dialogfloating.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (ut.equalsIgnoreCase("Notification")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, FCMmessageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Delete Account")) {
                    try {
                        // Opens the delete confirmation directly; any exception from building it
                        // is discarded.
                        doRequestDeleteAcc();
                    } catch (Exception ex) {
                    }
                } else if (ut.equalsIgnoreCase("Privacy Policy")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, WebViewActivityMenu.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("About Us")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, AboutusActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Bank Details")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, BankActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("My Profile")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, MyProfile.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("General Info")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, GeninfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                } else if (ut.equalsIgnoreCase("Change PIN")) {
                    finish();
                    Intent intent = new Intent(HomeScreenActivity.this, ChangepinActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);
                }
            }
        });

        dialogfloating.show();

    }


    /**
     * Sets up the news line as an endless marquee and starts the news download; the text is filled
     * in later by DownloadNews.
     */
    private void updatenews() {
        // A marquee only scrolls while the view is selected; a repeat limit of -1 repeats it
        // without end.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        // Cleared so stale text does not show while the new fetch runs.
        textnews.setText("");

        // The message parameter is "news " plus the PIN, URL-encoded: a PIN 1234 becomes
        // "news+1234"; the other placeholders are filled without encoding.
        String myurl = new String("https://rechargehost.example/ReCharge/APIs.aspx?")
                + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<message>", URLEncoder.encode("news " + AppUtils.RECHARGE_REQUEST_PIN))
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

        new DownloadNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);
    }

    /**
     * Builds the balance URL from the stored credentials and fetches it with DownloadBal, which
     * writes the result into balancetext.
     */
    private void balanceMethod() {
        String myurl = new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

        new DownloadBal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);
    }

    /**
     * Asks the server whether this account may delete itself; a "False" status shows a refusal,
     * any other parseable status opens the delete confirmation, and an empty or unparseable reply
     * shows nothing.
     */
    private void getRequestDeleteAcc() throws Exception {
        final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
        View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view1);
        WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(wmlp);
        progressDialog13.setCancelable(false);
        progressDialog13.show();

        new Thread() {

            String res = "";

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog13.dismiss();

                        if (res == null || res.equals("")) {

                        } else {
                            // The reply is one JSON object; wrapping it in brackets makes it a
                            // one-element array so the loop below can read it.
                            res = "[" + res + "]";

                            try {
                                JSONArray a = new JSONArray(res);

                                String status = "", mesg = "";

                                // With one element the loop just reads that object; with more, the
                                // last one's values win.
                                for (int i = 0; i < a.length(); i++) {
                                    JSONObject j1 = a.getJSONObject(i);

                                    status = j1.getString("Status").trim();
                                    mesg = j1.getString("Message").trim();

                                }

                                // Only an exact "False" (any case) refuses; "True" or any other
                                // value goes on to the confirmation dialog.
                                if (status.equalsIgnoreCase("False")) {
                                    getInfoDialog("you are not authorised to Delete your Account itself. Please contact to Admin for this.");

                                } else {
                                    doRequestDeleteAcc();
                                }

                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            };

            public void run() {
                try {
                    String url = new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/GPCheckAccountDetails?MobileNo=<mob>&PinNo=<pin>")
                            .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

                    try {
                        res = CustomHttpClient.executeHttpGet(url);

                    } catch (Exception ew) {
                        ew.printStackTrace();
                    }
                } catch (Exception exxxr) {
                    exxxr.printStackTrace();
                }

                Message msg3 = Message.obtain();
                msg3.what = 2;
                Bundle bundle3 = new Bundle();
                bundle3.putString("text", "done");
                msg3.setData(bundle3);
                grpmessageHandler2.sendMessage(msg3);
            }
        }.start();
    }

    /**
     * Confirmation dialog for account deletion. DELETE sends the removal request and, on status
     * "True", clears the stored identity and opens the login screen; CANCEL or Back only closes
     * the dialog.
     */
    private void doRequestDeleteAcc() throws Exception {
        final Dialog dialog12 = new Dialog(HomeScreenActivity.this);

        Window window = dialog12.getWindow();

        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog12.setContentView(R.layout.customdialog);

        WindowManager.LayoutParams lp = dialog12.getWindow().getAttributes();

        dialog12.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        try {
            dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ces) {
        }

        TextView textViewt = (TextView) dialog12.findViewById(R.id.textViewtitle1);
        textViewt.setText("Delete Account?");

        final TextView textViewm = (TextView) dialog12.findViewById(R.id.textViewmsg1);
        textViewm.setText("Are you sure want to Delete your account?");

        textViewm.setMovementMethod(new ScrollingMovementMethod());

        // Cancelable, unlike the KYC dialogs, so Back or an outside tap simply aborts.
        dialog12.setCancelable(true);

        final Button okBT = (Button) dialog12.findViewById(R.id.BTN_OK1);
        okBT.setText("DELETE");
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation closes before the progress dialog opens, so only one dialog is
                // on screen.
                dialog12.dismiss();

                final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
                LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
                View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
                progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog13.setContentView(view1);
                WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
                wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                progressDialog13.getWindow().setAttributes(wmlp);
                progressDialog13.setCancelable(false);
                progressDialog13.show();

                new Thread() {

                    String res = "";

                    private Handler grpmessageHandler2 = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            if (msg.what == 2) {
                                progressDialog13.dismiss();

                                // An empty reply ends silently: the progress dialog is gone and no
                                // message is shown.
                                if (res == null || res.equals("")) {
                                } else {
                                    res = "[" + res + "]";

                                    try {
                                        JSONArray a = new JSONArray(res);

                                        String status = "", mesg = "";
                                        for (int i = 0; i < a.length(); i++) {
                                            JSONObject j1 = a.getJSONObject(i);

                                            status = j1.getString("Status").trim();
                                            mesg = j1.getString("Message").trim();
                                        }
                                        // On success the user type, name and remember-me flag are
                                        // cleared, so the next login starts from empty values, and
                                        // this screen is replaced by LoginActivity.
                                        if (status.equalsIgnoreCase("True")) {

                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
                                            Editor ed = settings.edit();

                                            ed.putString("ut_type", "");
                                            ed.putString("un_name", "");
                                            ed.putBoolean("rememberme", false);
                                            ed.commit();
                                            finish();
                                            Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            overridePendingTransition(com.talrino.mobilerecharge.R.anim.backslide_in_left, com.talrino.mobilerecharge.R.anim.backslide_out_left);

                                        } else {
                                            // Any other status shows the server's own "Message"
                                            // text.
                                            getInfoDialog(mesg);
                                        }
                                    } catch (Exception ex) {
                                        // A reply that is not a JSON object, or lacks "Status" or
                                        // "Message", gives a generic error dialog.
                                        getInfoDialog("Error to get response.");
                                    }
                                }
                            }
                        }
                    };

                    public void run() {
                        try {
                            // Only the mobile number and PIN are sent; no device value is part of
                            // this URL.
                            String url = new String("https://rechargehost.example/ReCharge/androidapi.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>")
                                    .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                                    .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                            try {
                                res = CustomHttpClient.executeHttpGet(url);

                            } catch (Exception ew) {
                                ew.printStackTrace();
                            }
                        } catch (Exception exxxr) {
                            exxxr.printStackTrace();

                        }

                        Message msg3 = Message.obtain();
                        msg3.what = 2;
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("text", "done");
                        msg3.setData(bundle3);
                        grpmessageHandler2.sendMessage(msg3);
                    }
                }.start();
            }
        });
        final Button okBT1 = (Button) dialog12.findViewById(R.id.BTN_CANCEL1);
        okBT1.setText("CANCEL");
        okBT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog12.dismiss();
            }
        });
        dialog12.show();
    }

    /**
     * Fetches the balance endpoint and, when the status is "True", shows the reply's "Message" in
     * an info dialog; other statuses, empty replies and parse errors show nothing.
     */
    private void doRequest() throws Exception {
        final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
        View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view1);
        WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(wmlp);
        progressDialog13.setCancelable(false);
        progressDialog13.show();

        new Thread() {

            String res = "";

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog13.dismiss();

                        if (res == null || res.equals("")) {

                        } else {
                            res = "[" + res + "]";

                            try {
                                JSONArray a = new JSONArray(res);

                                String status = "", mesg = "";

                                for (int i = 0; i < a.length(); i++) {
                                    JSONObject j1 = a.getJSONObject(i);

                                    status = j1.getString("Status").trim();
                                    mesg = j1.getString("Message").trim();

                                }

                                if (status.equalsIgnoreCase("True")) {
                                    getInfoDialog(mesg);

                                } else {

                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            };

            public void run() {
                try {
                    String balurl = new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                            .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

                    try {

                        res = CustomHttpClient.executeHttpGet(balurl);

                    } catch (Exception ew) {
                        ew.printStackTrace();
                    }
                } catch (Exception exxxr) {
                    exxxr.printStackTrace();

                }

                Message msg3 = Message.obtain();
                msg3.what = 2;
                Bundle bundle3 = new Bundle();
                bundle3.putString("text", "done");
                msg3.setData(bundle3);
                grpmessageHandler2.sendMessage(msg3);
            }
        }.start();
    }

    /**
     * Shared info dialog: title "Info", a scrollable message, and both buttons of the layout just
     * close it.
     */
    private void getInfoDialog(String msg) {

        final Dialog dialog12 = new Dialog(HomeScreenActivity.this);

        Window window = dialog12.getWindow();

        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog12.setContentView(R.layout.customdialog);

        WindowManager.LayoutParams lp = dialog12.getWindow().getAttributes();

        dialog12.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        try {
            dialog12.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ces) {
        }

        TextView textViewt = (TextView) dialog12.findViewById(R.id.textViewtitle1);
        textViewt.setText("Info");

        final TextView textViewm = (TextView) dialog12.findViewById(R.id.textViewmsg1);
        textViewm.setText(msg);

        textViewm.setMovementMethod(new ScrollingMovementMethod());

        // Back cannot close it; one of the two buttons must be pressed.
        dialog12.setCancelable(false);

        final Button okBT = (Button) dialog12.findViewById(R.id.BTN_OK1);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog12.dismiss();
            }
        });

        final Button okBT1 = (Button) dialog12.findViewById(R.id.BTN_CANCEL1);
        okBT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog12.dismiss();
            }
        });
        dialog12.show();

    }

    /**
     * Back closes this screen and sends the whole task to the background, so the app is left
     * rather than returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Adapter for the side drawer rows: row i shows Menunm[i] with menuImages[i].
     */
    private class MyAdaptersimple extends BaseAdapter {
        private Context context;
        private int[] menuImages;
        private String[] Menunm;

        public MyAdaptersimple(Context c, int[] menuImages, String[] Menunms) {
            this.context = c;
            this.menuImages = menuImages;
            this.Menunm = Menunms;
        }

        /**
         * Row count comes from the image array, so every index up to its length must exist in
         * Menunm.
         */
        public int getCount() {
            return menuImages.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; the drawer listener reads its own name array instead.
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View convertView, ViewGroup viewGroup) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View row;

            // A recycled row is reused as is, and its text and icon are overwritten below.
            if (convertView == null) {
                row = new View(context);
                row = layoutInflater.inflate(R.layout.design_gridnew, null);
            } else {
                row = convertView;
            }

            final TextView textView = (TextView) row.findViewById(R.id.text_grid);
            final ImageView imageView = (ImageView) row.findViewById(R.id.image_grid);

            textView.setText(Menunm[i]);
            imageView.setImageResource(menuImages[i]);

            return row;
        }
    }

    /**
     * Loads the banner list into AppUtils.bannerlist and attaches the slider; when nothing usable
     * arrives, one built-in asset banner is used instead.
     */
    private class GetBannerDetails extends AsyncTask<Void, Void, String> {

        public GetBannerDetails() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                String myurl = new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>");

                SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

                // Fills the PIN, mobile number and device value into the template; these come from
                // the AppUtils statics set in onCreate.
                myurl = new String(myurl).replaceAll(
                        "<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<mobileno>",  AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

                // Any exception gives "", which onPostExecute fails to parse, so the fallback
                // banner is used.
                return CustomHttpClient.executeHttpGet(myurl);
            } catch (Exception ex) {
                return "";
            }

        }

        @Override
        protected void onPostExecute(String rss) {
            super.onPostExecute(rss);

            // Cleared before parsing, so a failed parse leaves an empty list and leads to the
            // fallback below instead of mixing in old banners.
            AppUtils.bannerlist.clear();

            try {

                JSONObject jsonObject = new JSONObject(rss);
                // "Data" is read as text and parsed again, so it may be either a nested array or a
                // string containing one.
                String dataa = jsonObject.getString("Data");

                JSONArray a = new JSONArray(dataa);

                for (int i = 0; i < a.length(); i++) {
                    JSONObject j1 = a.getJSONObject(i);

                    BannerBean bb = new BannerBean();

                    String Id = "", BannerName = "", BannerUrl = "", ImageName = "", IsActive = "";

                    // Every entry must carry all five keys; a missing key throws and stops the
                    // loop, keeping only the banners added before it.
                    Id = j1.getString("Id").trim();
                    BannerName = j1.getString("BannerName").trim();
                    BannerUrl = j1.getString("BannerUrl").trim();
                    ImageName = j1.getString("ImageName").trim();
                    IsActive = j1.getString("IsActive").trim();

                    // The image address is built from the upload folder plus ImageName and stored
                    // in BannerName, which is the field the slider loads the picture from.
                    String filenamee = "https://rechargehost.example/Recharge/uploadimages/" + ImageName;

                    String photoo = new String(filenamee);

                    // Entries whose IsActive is not "true" (any case) are skipped.
                    if (IsActive.equalsIgnoreCase("true")) {
                        bb.setId(Id);
                        bb.setBannerName(photoo);
                        bb.setBannerUrl(BannerUrl);
                        bb.setImageName(ImageName);
                        bb.setIsActive(IsActive);

                        AppUtils.bannerlist.add(bb);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (AppUtils.bannerlist.size() > 0) {
                    try {

                        SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenActivity.this);

                        sliderView.setSliderAdapter(adapter);
                        sliderView.startAutoCycle();

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    // Fallback banner loaded from the app's assets. It leaves the list at size
                    // one, which makes the next onCreate fetch again rather than reuse it.
                    BannerBean bb = new BannerBean();

                    bb.setId("0");
                    bb.setBannerName("file:///android_asset/bannerimg.jpg");
                    bb.setBannerUrl("http://bannerlink.example");
                    bb.setImageName("file:///android_asset/bannerimg.jpg");
                    bb.setIsActive("true");

                    AppUtils.bannerlist.add(bb);

                    //try Again

                    try {

                        SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenActivity.this);

                        sliderView.setSliderAdapter(adapter);
                        sliderView.startAutoCycle();

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slider adapter over AppUtils.bannerlist: each page shows getBannerName as an image and opens
     * getBannerUrl in a browser when tapped.
     */
    public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;
        private List<BannerBean> mSliderItems = new ArrayList<>();

        public SliderAdapterExample(Context context) {
            this.context = context;
            // Holds the shared list itself, so changes to AppUtils.bannerlist, such as the clear
            // in GetBannerDetails, also change what this adapter reports.
            mSliderItems = AppUtils.bannerlist;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

            // Position must be below getCount; the list is read directly, not through a copy.
            BannerBean sliderItem = mSliderItems.get(position);

            // Loads the banner as a bitmap scaled to fit inside the image view; works for both
            // remote URLs and the asset fallback path.
            Glide.with(context).
                    asBitmap()
                    .load(sliderItem.getBannerName())
                    .fitCenter()
                    .into(viewHolder.imageViewBackground);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        String ffff = mSliderItems.get(position).getBannerUrl();

                        // Only http and https links are opened; any other value, including an
                        // empty string, makes the tap do nothing.
                        if (ffff.startsWith("https://") || ffff.startsWith("http://")) {
                            try {
                                Uri uri = Uri.parse(ffff);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getCount() {
            return mSliderItems.size();
        }

        /**
         * Holds the page view and its image view so onBindViewHolder does not search the layout on
         * every bind.
         */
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
     * Fetches the balance and shows it in balancetext; the UI is left unchanged on an empty reply,
     * a non-"True" status or a parse error.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            // Only one URL is passed in practice; with several, the last response wins.
            for (String url : urls) {

                try {

                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + response);

                } catch (Exception exx) {
                    exx.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            String status = "", data = "";
            String balanceee = "";
            if ((result == null) || result.equals("")) {
            } else {
                // The reply is wrapped as a one-element array. For a reply
                // {"Status":"True","Data":{"Balance":"120.50"}}, Data is read back as the object's
                // text and wrapped again on the next lines, giving balance "120.50".
                result = "[" + result + "]";

                try {

                    JSONArray a = new JSONArray(result);
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject j1 = a.getJSONObject(i);
                        status = j1.getString("Status").trim();
                        data = j1.getString("Data").trim();


                    }
                    // Any status other than "True" leaves the previous balance text showing.
                    if (status.equalsIgnoreCase("True")) {
                        data = "[" + data + "]";

                        JSONArray a1 = new JSONArray(data);
                        for (int i = 0; i < a1.length(); i++) {
                            JSONObject j11 = a1.getJSONObject(i);
                            balanceee = j11.getString("Balance").trim();

                        }

                        // The amount is prefixed with the character at code point 8377 and a
                        // space, so "120.50" is shown as that symbol followed by " 120.50".
                        balancetext.setText((char) 8377 + " " + balanceee);
                    } else {

                    }
                } catch (Exception ex) {

                }

            }
        }
    }

    /**
     * Fetches the news text and puts it into the marquee view; an empty reply or an error clears
     * the text.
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

        @Override
        protected void onPostExecute(String result) {

            try {

                if ((result == null) || result.equals("")) {

                    textnews.setText("");
                } else {

                    result = result.trim();
                    // The text is repeated three times with wide space gaps so the marquee has a
                    // long, continuous run: "Sale" becomes "Sale", spaces, "Sale", spaces, "Sale".
                    String newtext = result + "                           " + result + "                                  " + result;

                    // The reply is read as HTML, so tags in the news are rendered and runs of
                    // spaces may be collapsed.
                    textnews.setText(Html.fromHtml(newtext));

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                textnews.setText("");
            }

        }
    }

    /**
     * Opens the downline browser at the top of the caller's own tree, with a depth level taken
     * from the stored user type.
     */
    protected void DealerListMethod() {

        // Empty UserId and UserMobileNo ask for the caller's direct children.
        String ff = new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

        String utype = settings.getString("ut_type", "");
        String uname = settings.getString("un_name", "");

        // Levels go admin 4, masterdistributor 3, distributor 2, dealer 1, anything else 0;
        // ChildAdapter shows the drill-down button only while the level is above 1.
        if (utype.toLowerCase().equalsIgnoreCase("admin")) {
            try {

                doRequestChild(ff, 4, AppUtils.RECHARGE_REQUEST_MOBILENO, uname);

            } catch (Exception exss) {
            }
        } else if (utype.toLowerCase().equalsIgnoreCase("masterdistributor")) {
            try {

                doRequestChild(ff, 3, AppUtils.RECHARGE_REQUEST_MOBILENO, uname);

            } catch (Exception exss) {
            }
        } else if (utype.toLowerCase().equalsIgnoreCase("distributor")) {
            try {

                doRequestChild(ff, 2, AppUtils.RECHARGE_REQUEST_MOBILENO, uname);

            } catch (Exception exss) {
            }
        } else if (utype.toLowerCase().equalsIgnoreCase("dealer")) {
            try {

                doRequestChild(ff, 1, AppUtils.RECHARGE_REQUEST_MOBILENO, uname);

            } catch (Exception exss) {
            }
        } else {
            try {

                doRequestChild(ff, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, uname);

            } catch (Exception exss) {
            }
        }
    }

    /**
     * Fetches the children for url and, if there are any, shows them in a full-screen searchable
     * list; usertypep is the depth level passed to ChildAdapter, and mobpp and unamee form the
     * dialog title.
     */
    private void doRequestChild(final String url, final int usertypep, final String mobpp, final String unamee) throws Exception {
        final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
        View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view1);
        WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(wmlp);
        progressDialog13.setCancelable(false);
        progressDialog13.show();

        new Thread() {

            String res = "";

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog13.dismiss();
                        // A fresh list per reply; it is the only store of the children and is
                        // handed to the adapter twice below.
                        List<ChildBean> searchResults = new ArrayList<>();
                        if (res == null || res.equals("")) {
                            searchResults.clear();
                        } else {
                            try {
                                // Wrapped into a one-element array as in the other handlers; the
                                // last element's Status and Data are used.
                                res = "[" + res + "]";

                                JSONArray a = new JSONArray(res);

                                String status = "", mesg = "", data = "";
                                for (int i = 0; i < a.length(); i++) {
                                    JSONObject j1 = a.getJSONObject(i);

                                    status = j1.getString("Status").trim();
                                    data = j1.getString("Data").trim();

                                }
                                if (status.equalsIgnoreCase("True")) {
                                    searchResults.clear();

                                    // "Data" must hold array text; an object or a plain message
                                    // throws and ends in "Child not available."
                                    JSONArray a1 = new JSONArray(data);

                                    for (int i = 0; i < a1.length(); i++) {
                                        JSONObject j1 = a1.getJSONObject(i);

                                        ChildBean cc = new ChildBean();

                                        cc.setUserId(j1.getString("UserId").trim());
                                        cc.setUserName(j1.getString("UserName").trim());
                                        cc.setFirstName(j1.getString("FirstName").trim());
                                        cc.setLastName(j1.getString("LastName").trim());
                                        cc.setMobileNo(j1.getString("MobileNo").trim());

                                        // A child without "Balance" is shown with "0" instead of
                                        // being dropped; the other four keys are required.
                                        try {
                                            cc.setBalance(j1.getString("Balance").trim());
                                        } catch (Exception exx) {
                                            cc.setBalance("0");
                                        }
                                        searchResults.add(cc);

                                    }
                                } else {
                                    searchResults.clear();
                                }
                            } catch (Exception ex) {
                                searchResults.clear();
                            }

                        }

                        // Empty reply, non-"True" status, parse error and an empty array all lead
                        // to the same message.
                        if (searchResults.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {

                            final Dialog viewDialog112344 = new Dialog(HomeScreenActivity.this);
                            // Dims the activity behind the list dialog; the dialog is sized to
                            // fill the screen below.
                            viewDialog112344
                                    .getWindow()
                                    .setFlags(
                                            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater layoutInflater = (LayoutInflater)
                                    getSystemService(LAYOUT_INFLATER_SERVICE);

                            View viewlayout = layoutInflater.inflate(R.layout.contactsearchh, null);
                            viewDialog112344.setContentView(viewlayout);

                            viewDialog112344.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);

                            try {
                                viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WindowManager.LayoutParams lp = viewDialog112344.getWindow().getAttributes();
                                lp.windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception ces) {
                            }

                            viewDialog112344.show();

                            final TextView itemtext = (TextView) viewlayout
                                    .findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) viewlayout
                                    .findViewById(R.id.EditText01);

                            final Button searchbtn = (Button) viewlayout
                                    .findViewById(R.id.rechbtnhghtariff);

                            final ListView ListView01 = (ListView) viewlayout
                                    .findViewById(R.id.ListView01);

                            // Clears the search box so the first search starts from an empty
                            // query.
                            EditText01.setText("");

                            itemtext.setText(mobpp + " - " + unamee);

                            // The same list is passed as both the displayed list and the filter's
                            // source, so filtering swaps only the displayed reference and the full
                            // set stays available.
                            final ChildAdapter adapterChild = new ChildAdapter(HomeScreenActivity.this, searchResults, searchResults, viewDialog112344, usertypep);

                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            searchbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty query is sent as "-", which RecordFilter treats as
                                    // "show everything"; any other text is matched as a substring.
                                    String aa = EditText01.getText().toString().trim();

                                    if (aa.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(aa);
                                    }
                                }
                            });
                        }

                    }
                }
            };

            public void run() {
                try {

                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception ew) {
                    res = "";
                    ew.printStackTrace();
                }

                Message msg3 = Message.obtain();
                msg3.what = 2;
                Bundle bundle3 = new Bundle();
                bundle3.putString("text", "done");
                msg3.setData(bundle3);
                grpmessageHandler2.sendMessage(msg3);
            }
        }.start();
    }

    /**
     * Same as doRequestChild but for the children of one chosen downline member, identified by
     * useriddd and mobpp; called from the drill-down button with the level already lowered by one.
     */
    private void doRequestChildTree(final int usertypep, final String useriddd, final String mobpp, final String unamee) throws Exception {
        final Dialog progressDialog13 = new Dialog(HomeScreenActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(HomeScreenActivity.this);
        View view1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view1);
        WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(wmlp);
        progressDialog13.setCancelable(false);
        progressDialog13.show();

        new Thread() {

            String res = "";

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog13.dismiss();
                        List<ChildBean> searchResults = new ArrayList<>();
                        if (res == null || res.equals("")) {
                            searchResults.clear();
                        } else {
                            try {
                                res = "[" + res + "]";

                                JSONArray a = new JSONArray(res);

                                String status = "", mesg = "", data = "";
                                for (int i = 0; i < a.length(); i++) {
                                    JSONObject j1 = a.getJSONObject(i);

                                    status = j1.getString("Status").trim();
                                    data = j1.getString("Data").trim();

                                }
                                if (status.equalsIgnoreCase("True")) {
                                    searchResults.clear();

                                    JSONArray a1 = new JSONArray(data);

                                    for (int i = 0; i < a1.length(); i++) {
                                        JSONObject j1 = a1.getJSONObject(i);

                                        ChildBean cc = new ChildBean();

                                        cc.setUserId(j1.getString("UserId").trim());
                                        cc.setUserName(j1.getString("UserName").trim());
                                        cc.setFirstName(j1.getString("FirstName").trim());
                                        cc.setLastName(j1.getString("LastName").trim());
                                        cc.setMobileNo(j1.getString("MobileNo").trim());

                                        try {
                                            cc.setBalance(j1.getString("Balance").trim());
                                        } catch (Exception exx) {
                                            cc.setBalance("0");
                                        }
                                        searchResults.add(cc);

                                    }
                                } else {
                                    searchResults.clear();
                                }
                            } catch (Exception ex) {
                                searchResults.clear();
                            }

                        }

                        if (searchResults.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {

                            final Dialog viewDialog112344 = new Dialog(HomeScreenActivity.this);
                            viewDialog112344
                                    .getWindow()
                                    .setFlags(
                                            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater layoutInflater = (LayoutInflater)
                                    getSystemService(LAYOUT_INFLATER_SERVICE);

                            View viewlayout = layoutInflater.inflate(R.layout.contactsearchh, null);
                            viewDialog112344.setContentView(viewlayout);

                            viewDialog112344.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);

                            try {
                                viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WindowManager.LayoutParams lp = viewDialog112344.getWindow().getAttributes();
                                lp.windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception ces) {
                            }

                            viewDialog112344.show();

                            final TextView itemtext = (TextView) viewlayout
                                    .findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) viewlayout
                                    .findViewById(R.id.EditText01);

                            final Button searchbtn = (Button) viewlayout
                                    .findViewById(R.id.rechbtnhghtariff);

                            final ListView ListView01 = (ListView) viewlayout
                                    .findViewById(R.id.ListView01);

                            EditText01.setText("");

                            itemtext.setText(mobpp + " - " + unamee);

                            final ChildAdapter adapterChild = new ChildAdapter(HomeScreenActivity.this, searchResults, searchResults, viewDialog112344, usertypep);

                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            searchbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String aa = EditText01.getText().toString().trim();

                                    if (aa.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(aa);
                                    }
                                }
                            });
                        }

                    }
                }
            };

            public void run() {
                try {

                    // The URL is built inside the worker thread, so the substitution failure paths
                    // are caught together with the request's own.
                    res = CustomHttpClient.executeHttpGet(new String("https://rechargehost.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=<uid>&UserMobileNo=<umob>")
                            .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<uid>", useriddd)
                            .replaceAll("<umob>", mobpp)
                            .replaceAll("<imei>", AppUtils.getiIMEI(HomeScreenActivity.this)));

                } catch (Exception ew) {
                    res = "";
                    ew.printStackTrace();
                }

                Message msg3 = Message.obtain();
                msg3.what = 2;
                Bundle bundle3 = new Bundle();
                bundle3.putString("text", "done");
                msg3.setData(bundle3);
                grpmessageHandler2.sendMessage(msg3);
            }
        }.start();
    }

    /**
     * List adapter for the downline dialog. Each row shows user name, full name, mobile number and
     * balance; rows get a drill-down button only while the level is above 1, and a Filter narrows
     * the list by search text.
     */
    public class ChildAdapter extends BaseAdapter {

        private Activity activity;
        private Dialog viewDialog112344;
        /**
         * Depth level for this list; rows show the drill-down button while it is above 1, and each
         * drill-down lowers it by one.
         */
        private int usertypep;
        private LayoutInflater inflater;
        /**
         * Currently displayed rows; replaced by the filter's result list on each search.
         */
        private List<ChildBean> items;
        /**
         * Full, unfiltered source the filter always searches, so an earlier search never hides
         * rows from a later one.
         */
        private List<ChildBean> items22;
        private Filter fRecords;

        public ChildAdapter(Activity activity, List<ChildBean> items, List<ChildBean> items22,
                            Dialog viewDialog11234455, int usrtypep) {
            this.activity = activity;
            this.items = items;
            this.usertypep = usrtypep;
            this.items22 = items22;
            this.viewDialog112344 = viewDialog11234455;
            this.inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Created once on first use and kept for every later search on this adapter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Rows take their bean straight from items in getView; getItem returns null and getItemId
         * 0 for every row.
         */
        public Object getItem(int location) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their view, but text, button visibility and listener are all
            // reset below, so no state leaks from the previous child.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.childtreelistrow, null);
            }

            TextView spinnerTarget = (TextView) convertView
                    .findViewById(R.id.spinnerTarget1);

            final Button selectmall = (Button) convertView
                    .findViewById(R.id.btntransfer);
            final Button childselect = (Button) convertView
                    .findViewById(R.id.btnchild);

            final ChildBean cc = items.get(position);

            String uuuu = cc.getUserName() + " (" + cc.getFirstName() + " " + cc.getLastName() + ")";

            spinnerTarget.setText(uuuu + "\n" + cc.getMobileNo() + "\n" + cc.getBalance());

            // The transfer button is hidden in both cases; the child button appears only for
            // levels 2 to 4. A distributor starts at 2, so one drill-down reaches level 1, where
            // rows no longer offer it.
            if (usertypep > 1) {
                childselect.setVisibility(View.VISIBLE);
                selectmall.setVisibility(View.GONE);
            } else {
                childselect.setVisibility(View.GONE);
                selectmall.setVisibility(View.GONE);
            }

            childselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Lowers this adapter's own level; the dialog is dismissed straight after, so
                    // each adapter handles at most one drill-down.
                    usertypep = usertypep - 1;

                    final String kkk = cc.getMobileNo(), lll = cc.getUserId(), stttta = cc.getUserName();

                    viewDialog112344.dismiss();

                    try {

                        // Opens a new dialog for the chosen child; errors while building it are
                        // discarded, leaving no dialog open.
                        doRequestChildTree(usertypep, lll, kkk, stttta);

                    } catch (Exception exss) {

                    }
                }
            });

            return convertView;
        }

        /**
         * Matches the query, ignoring case, against user name, first name, last name and mobile
         * number, always searching the full list items22.
         */
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {

                FilterResults result = new FilterResults();

                // "-" (sent for an empty box) or null returns the whole list.
                if (constraint == null || constraint.equals("-")) {
                    result.values = items22;
                    result.count = items22.size();
                } else {

                    List<ChildBean> filteredList = new ArrayList<>();
                    for (ChildBean itemz : items22) {
                        // Case-insensitive substring match on any of four fields: query "98" keeps
                        // a child whose mobile contains "98" even if no name matches.
                        if (itemz.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || itemz.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) || itemz.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) || itemz.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredList.add(itemz);
                        }
                    }
                    result.values = filteredList;
                    result.count = filteredList.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    // Both branches do the same: the filtered list becomes the displayed list and
                    // the view refreshes, showing an empty list when nothing matched.
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

}
