/*
 * Lets a user pay an electricity bill. The user picks a provider from an icon spinner or a
 * searchable list, can fetch the bill by consumer number, and then builds a space-separated "BP"
 * command that is confirmed in a dialog and sent as an HTTP GET. The chosen provider decides which
 * extra input rows are visible and which of their values go into the command. The bill fetch and
 * the send both run on worker threads and post back to Handlers created on the UI thread. onCreate
 * copies the stored login number and PIN into AppUtils before any request is built; the balance
 * fetched at start and after each send is used to pre-check the amount.
 */
package com.talrino.mobilerecharge.paysprint;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomAdapter;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single screen for electricity bills. All listeners are anonymous classes set up in onCreate, and
 * they share the view fields and the operator arrays below.
 */
public class UtilityElectricityActivityBBPS extends Activity {
    /**
     * Holds the consumer, account or service number. Its hint changes with the selected provider,
     * and the contact picker with request code 5 can fill it.
     */
    private EditText rechedtmobile;
    private ListView ListViewlast;
    private EditText rechedtname;

    private EditText rechedtamount;
    private TextView textuserbalance;
    private Spinner rechspinoperator;
    private Button rechbtnphbook;
    private Button rechbtnproceed;
    private Button rechbtnproceedcancel;
    private ImageView imageViewback;
    private Button utbtncustinfo;
    /**
     * Optional input rows. The spinner listener shows or hides them: city for TorrentPower, cycle
     * and bill unit for reliance, bill unit for MSEDC, cycle for Adani, bill group for Jharkhand.
     */
    private TableRow tablerowcity, tablerowcycle, tablerowbillunit, tablerowbillgroup;
    private Spinner rechspincity;
    private EditText rechedtcycle;
    private EditText rechedtbillunit;
    private EditText rechedtbillgroup;
    /**
     * WhatsApp number of the customer. It must hold exactly 10 characters to proceed, and the
     * contact picker with request code 6 can fill it.
     */
    private EditText rechedtmobilecust;
    private Button rechbtnphbookcust;
    /**
     * Provider names, matched by index to eleProvidersImages1. Index 0 is the placeholder that
     * every handler treats as "no operator". These exact strings are compared case-insensitively
     * and go verbatim into the request command, so renaming an entry changes what is sent.
     */
    private final String[] eleProviders1 = {"Select Operator...", "TataPowerDelhiLimitedDelhi", "relianceenergymumbai", "BSESRajdhani", "BSESYamuna", "northdelhipowerlimited", "SouthernPowerDistributionCompanyofTelanganaLimited", "BrihanMumbaiElectricSupplyandTransportUndertaking", "RajasthanVidyutVitranNigamLimited", "SouthernpowerDistributionCompanyLtdofAndhraPradesh", "TorrentPower", "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany", "MSEDCLimited", "DamanandDiuElectricityDepartment", "AdaniElectricityMumbaiLimited", "WestBengalStateElectricity", "UttarPradeshPowerCorpLtd-RURAL", "UttarPradeshPowerCorpLtd-URBAN", "UttarakhandPowerCorporationLimited", "UttarHaryanaBijliVitranNigam", "UttarGujaratVijCompanyLimited", "TataPowerMumbai", "TPAjmerDistributionLtd", "TamilNaduElectricityBoard", "TripuraStateElectricityCorporationLtd", "SNDLNagpur", "SouthBiharPowerDistributionCompanyLtd", "RajasthanVidyutVitranNigamLimited", "PunjabStatePowerCorporationLtd", "PaschimGujaratVijCompanyLimited", "ODISHADiscoms", "NorthBiharPowerDistributionCompanyLtd", "MadhyaGujaratVijCompanyLimited", "MeghalayaPowerDistributionCorporationLtd", "KotaElectricityDistributionLtd", "JharkhandBijliVitranNigamLimited", "JodhpurVidyutVitranNigamLtd", "JaipurandAjmerViyutVitranNigam", "JamshedpurUtilitiesandServicesCompanyLimited", "DakshinHaryanaBijliVitranNigam", "AssamPowerDistributionCompanyLtd-RAPDR", "AssamPowerDistributionCompanyLtd-NONRAPDR", "BangaloreElectricitySupplyCompany", "BharatpurElectricityServicesLtd", "BikanerElectricitySupplyLimited", "CalcuttaElectricitySupplyLtd", "ChhattisgarhStateElectricityBoard", "ChamundeshwariElectricitySupplyCorpLtd", "DepartmentofPowerNagaland", "DNHPowerDistributionCompanyLimited", "GoaElectricityDepartment", "GulbargaElectricitySupplyCompanyLimited", "HimachalPradeshStateElectricityBoard", "HubliElectricitySupplyCompanyLtd", "AjmerViyutVitranNigam", "KanpurElectricitySupplyCompanyLtd", "KeralaStateElectricityBoardLtd", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-JabalpurRural", "MadhyaPradeshPaschimKshetraVidyutVitaranCoLtd-Indore", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-JabalpurUrban", "MadhyaKshetraVidyutVitaranCompanyLimited-BhopalRural", "MangaloreElectricitySupplyCompanyLTD", "NewDelhiMunicipalCouncil-Electricity", "NoidaPowerCompanyLimited", "SIKKIMPower-RAPDR", "SIKKIMPower-NONRAPDR"};
    /**
     * Icon for each provider, in the same order as eleProviders1. Adding or removing a provider
     * means editing both arrays at the same position.
     */
    private final Integer[] eleProvidersImages1 = {R.drawable.selectopt, R.drawable.tatapower, R.drawable.rel_jio, R.drawable.bsesrajdhani, R.drawable.bsesyamuna, R.drawable.ndpl, R.drawable.southernpower, R.drawable.bestele, R.drawable.rajele, R.drawable.andhraele, R.drawable.torrent, R.drawable.madhyaele, R.drawable.msedc, R.drawable.ddl, R.drawable.adani, R.drawable.wbsedcl, R.drawable.uppcl, R.drawable.uppcl, R.drawable.upcl, R.drawable.uhbvn, R.drawable.uttargujvij, R.drawable.tatapower, R.drawable.tpadl, R.drawable.tneb, R.drawable.tsecl, R.drawable.sndl, R.drawable.southbihar, R.drawable.rajele, R.drawable.pspcl, R.drawable.paschimgujvij, R.drawable.odisha, R.drawable.northbihar, R.drawable.madhyagujvij, R.drawable.jovvnl, R.drawable.megapower, R.drawable.kedl, R.drawable.jbvnl, R.drawable.jovvnl, R.drawable.avvnl, R.drawable.jamshedpur, R.drawable.dgvcl, R.drawable.apdcl, R.drawable.apdcl, R.drawable.bescom, R.drawable.cesce, R.drawable.cesce, R.drawable.cesce, R.drawable.chattis, R.drawable.cesce, R.drawable.dopnagaland, R.drawable.dnhpdcl, R.drawable.goaelectricity, R.drawable.gescom, R.drawable.hpscl, R.drawable.hescom, R.drawable.avvnl, R.drawable.kescl, R.drawable.kseb, R.drawable.madhyaele, R.drawable.mppachim, R.drawable.madhyaele, R.drawable.madhya, R.drawable.mescom, R.drawable.ndmc, R.drawable.npcl, R.drawable.sikkim, R.drawable.sikkim};
    /**
     * Callback for the READ_CONTACTS request. It only logs the outcome. After a grant the picker
     * is not opened, so the user must tap the phone-book button again.
     */
    PermissionListener permissionlistener;
    /**
     * City names for TorrentPower. Index 0 is the placeholder rejected on proceed, and the chosen
     * name goes verbatim into the command.
     */
    private final String cityarray[] = new String[]{"Select City...", "Agra", "Ahmedabad", "Bhiwandi", "Surat"};
    private final Integer cityarrayImages[] = new Integer[]{R.drawable.selectopt, R.drawable.aaa, R.drawable.aaa, R.drawable.bbb, R.drawable.sss};
    
    /**
     * The constructor only builds the permission callback, because the Activity itself has no
     * other setup until onCreate.
     */
    public UtilityElectricityActivityBBPS() {
        permissionlistener = new PermissionListener() {
            public void onPermissionGranted() {
                System.out.println((new StringBuilder("permission granted==============")).toString());
            }

            public void onPermissionDenied(List<String> deniedPermissions) {
                System.out.println((new StringBuilder("permission denied==============")).append(deniedPermissions.toString()).toString());
            }
        };
    }

    /**
     * Working copies of the operator names and icons. They start empty, onCreate fills them, and
     * every listener indexes them by spinner position.
     */
    private String menuItemsoperatorHome[] = new String[0];
    private Integer mThumbIdsfinaloperator[] = new Integer[0];

    /**
     * Binds every view, loads the credentials, fills both spinners, wires all listeners and then
     * starts the first balance fetch. The credentials must be read before showBalance runs,
     * because its URL is built from them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilityelebbps_screen);
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
        rechedtname = (EditText) findViewById(R.id.rechedtname);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        Button rechbtnhghtariff = (Button) findViewById(R.id.rechbtnhghtariff);
        utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        tablerowcity = (TableRow) findViewById(R.id.tablerowcity);
        rechspincity = (Spinner) findViewById(R.id.rechspincity);
        tablerowcycle = (TableRow) findViewById(R.id.tablerowcycle);
        rechedtcycle = (EditText) findViewById(R.id.rechedtcycle);
        tablerowbillunit = (TableRow) findViewById(R.id.tablerowbillunit);
        rechedtbillunit = (EditText) findViewById(R.id.rechedtbillunit);
        tablerowbillgroup = (TableRow) findViewById(R.id.tablerowbillgroup);
        rechedtbillgroup = (EditText) findViewById(R.id.rechedtbillgroup);
        rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);
        // Copies the saved username and PIN into static AppUtils fields. showBalance,
        // createConfirmDialog and doRequest read them there rather than from preferences; if
        // nothing is saved both are empty strings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        CustomAdapter adapter = new CustomAdapter(UtilityElectricityActivityBBPS.this, R.layout.spinner, cityarray, cityarrayImages);
        rechspincity.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The names are re-split on commas after AppUtils.arrayToString. The spinner position must
        // still index the same name and icon afterwards, since the listeners read
        // menuItemsoperatorHome[pos].
        menuItemsoperatorHome = eleProviders1;
        mThumbIdsfinaloperator = eleProvidersImages1;
        menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
        CustomAdapter madapter = new CustomAdapter(UtilityElectricityActivityBBPS.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(madapter);
        madapter.notifyDataSetChanged();
        // Starts on the placeholder, so onItemSelected first runs with pos 0 and hides every
        // optional row.
        rechspinoperator.setSelection(0);
        // Despite its id, this button opens a full-screen searchable list of operators. Tapping a
        // row there selects the same operator in the spinner.
        rechbtnhghtariff.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                final Dialog contactdialog = new Dialog(UtilityElectricityActivityBBPS.this);
                contactdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                contactdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = li.inflate(R.layout.contactsearchrecharge, null);
                contactdialog.setContentView(mView);
                contactdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                try {
                    contactdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception exception) { }
                contactdialog.show();
                ListView listview = (ListView) mView.findViewById(R.id.ListView01);
                EditText editTextSearch = (EditText) mView.findViewById(R.id.EditText01);
                // The same array is passed as both the displayed list and the full list. The
                // filter narrows "displayed" and always searches "allItems".
                final operatorAdapter1 madapter = new operatorAdapter1(UtilityElectricityActivityBBPS.this, menuItemsoperatorHome, menuItemsoperatorHome, contactdialog);
                listview.setAdapter(madapter);
                listview.setTextFilterEnabled(true);
                madapter.notifyDataSetChanged();
                editTextSearch.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable editable) { }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    // Each keystroke re-filters the list. Filter runs performFiltering off the UI
                    // thread and then publishResults on it, so rapid typing may publish results
                    // for an older constraint before the newest one.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        madapter.getFilter().filter(s);
                    }
                });
            }
        });
        rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Changes the number hint and the visible optional rows for the chosen provider. Names
            // are compared case-insensitively, so "relianceenergymumbai" in the array matches
            // "RelianceEnergyMumbai" here. Rows hidden here still keep any text typed earlier, but
            // proceed only reads the fields that belong to the selected provider.
            public void onItemSelected(AdapterView<?> av, View arg1, int pos, long id) {
                String optrnameofusersel = menuItemsoperatorHome[pos];
                // Placeholder selected: every optional row is hidden and the hint is left as it
                // was.
                if (pos == 0) {
                    tablerowcity.setVisibility(View.GONE);
                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillunit.setVisibility(View.GONE);
                    tablerowbillgroup.setVisibility(View.GONE);
                } else {
                    if(optrnameofusersel.equalsIgnoreCase("TorrentPower")) {
                        rechedtmobile.setHint("Service Number");
                        tablerowcity.setVisibility(View.VISIBLE);
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.GONE);
                    } else {
                        if (optrnameofusersel.equalsIgnoreCase("RelianceEnergyMumbai")) {
                            rechedtmobile.setHint("Account Number");
                            tablerowcity.setVisibility(View.GONE);
                            tablerowcycle.setVisibility(View.VISIBLE);
                            tablerowbillunit.setVisibility(View.VISIBLE);
                            tablerowbillgroup.setVisibility(View.GONE);
                        } else {
                            if (optrnameofusersel.equalsIgnoreCase("MSEDCLimited")) {
                                rechedtmobile.setHint("Account Number");
                                tablerowcity.setVisibility(View.GONE);
                                tablerowcycle.setVisibility(View.GONE);
                                tablerowbillunit.setVisibility(View.VISIBLE);
                                tablerowbillgroup.setVisibility(View.GONE);
                            } else {
                                if (optrnameofusersel.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
                                    rechedtmobile.setHint("Account Number");
                                    tablerowcity.setVisibility(View.GONE);
                                    tablerowcycle.setVisibility(View.VISIBLE);
                                    tablerowbillunit.setVisibility(View.GONE);
                                    tablerowbillgroup.setVisibility(View.GONE);
                                } else {
                                    if(optrnameofusersel.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                                        rechedtmobile.setHint("Account Number");
                                        tablerowcity.setVisibility(View.GONE);
                                        tablerowcycle.setVisibility(View.GONE);
                                        tablerowbillunit.setVisibility(View.GONE);
                                        tablerowbillgroup.setVisibility(View.VISIBLE);
                                    } else {
                                        // Any provider without special handling shows just the
                                        // consumer number.
                                        rechedtmobile.setHint("Consumer Number");
                                        tablerowcity.setVisibility(View.GONE);
                                        tablerowcycle.setVisibility(View.GONE);
                                        tablerowbillunit.setVisibility(View.GONE);
                                        tablerowbillgroup.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });
        // Fetches the bill for the entered number and selected provider, then pre-fills the name
        // and amount fields from the reply. Validation order is: a non-empty number first, then a
        // real operator.
        utbtncustinfo.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                final String accno = rechedtmobile.getText().toString().trim();
                int pos1 = rechspinoperator.getSelectedItemPosition();
                final String opp = menuItemsoperatorHome[pos1];
                if (accno.length() <= 0) {
                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
                } else {
                    if (pos1 == 0) {
                        Toast.makeText(UtilityElectricityActivityBBPS.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                    } else {
                        String urlst = "";
                        // MSEDC needs its bill unit as an extra parameter, and the bill unit must
                        // be longer than one character. For example "4637" passes, while "7" or an
                        // empty field shows a toast and stops the fetch.
                        if(opp.equalsIgnoreCase("MSEDCLimited")) {
                            String accountcyclenumb = rechedtbillunit.getText().toString().trim();
                            if(accountcyclenumb.length() > 1) {

                                // The operator and account number are URL-encoded before
                                // substitution. The bill unit is appended after "extraparameter="
                                // without encoding, and the IMEI from AppUtils fills the auth key.
                                urlst = "https://recharge.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=".replaceAll("<optr>",URLEncoder.encode(opp)).replaceAll("<imei>", AppUtils.getiIMEI(UtilityElectricityActivityBBPS.this)).replaceAll("<accno>", URLEncoder.encode(accno)) + accountcyclenumb;
                        } else {
                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                                return;
                            }
                    }
                        else {
                            // Every other provider sends "extraparameter" with an empty value.
                            urlst = "https://recharge.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=".replaceAll("<optr>", URLEncoder.encode(opp)).replaceAll("<imei>", AppUtils.getiIMEI(UtilityElectricityActivityBBPS.this)).replaceAll("<accno>", URLEncoder.encode(accno));
                        }
                        // Blocks the screen until the handler below dismisses it. That happens on
                        // success and on failure alike, because run() always sends the message.
                        final ProgressDialog progressDialog = ProgressDialog.show(UtilityElectricityActivityBBPS.this, "Sending Request!!!", "Please Wait...");

                        // A final copy is needed so the anonymous Thread can read the URL.
                        final String urlrequest = urlst;
                        new Thread() {
                            String resp = "";

                            // The Handler is created as a field while the Thread object is being
                            // constructed, which happens on the UI thread inside onClick. It
                            // therefore binds to the main Looper, and handleMessage can safely
                            // touch views and show dialogs.
                            private Handler messageHandler = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        // An empty reply, whether from a failure or an empty body,
                                        // only shows "Customer Info Not Available".
                                        if (!resp.equalsIgnoreCase("")) {
                                            try {
                                                // The reply is expected to be a single JSON object,
                                                // and the brackets turn it into a one-element array
                                                // for the loop. If the server already returned an
                                                // array, the result is a nested array: getJSONObject
                                                // then throws, and the catch shows the same toast.
                                                resp = "[" + resp + "]";
                                                JSONArray jsonary = new JSONArray(resp);
                                                String stats = "", msg1 = "", name = "", amount = "", billdate = "", duedate = "";
                                                // One info dialog is built per array element. With a
                                                // single object that is exactly one dialog.
                                                for (int k = 0; k < jsonary.length(); k++) {
                                                    JSONObject jsonobj = jsonary.getJSONObject(k);
                                                    try {
                                                        // Each field is read on its own, so a missing key
                                                        // becomes an empty string instead of aborting the
                                                        // whole reply.
                                                        stats = jsonobj.getString("status").trim();
                                                    } catch (Exception e) {
                                                        stats = "";
                                                    }
                                                    try {
                                                        msg1 = jsonobj.getString("message").trim();
                                                    } catch (Exception e) {
                                                        msg1 = "";
                                                    }
                                                    // Status is compared as text, so only "true" in any
                                                    // case counts. Otherwise the bill fields are
                                                    // blanked, but the dialog still opens, showing the
                                                    // server message under "Rmk".
                                                    if (stats.equalsIgnoreCase("true")) {
                                                        try {
                                                            name = jsonobj.getString("name").trim();
                                                        } catch (Exception e) {
                                                            name = "";
                                                        }
                                                        try {
                                                            amount = jsonobj.getString("amount").trim();
                                                        } catch (Exception e) {
                                                            amount = "";
                                                        }
                                                        try {
                                                            billdate = jsonobj.getString("billdate").trim();
                                                        } catch (Exception e) {
                                                            billdate = "";
                                                        }
                                                        try {
                                                            duedate = jsonobj.getString("duedate").trim();
                                                        } catch (Exception e) {
                                                            duedate = "";
                                                        }
                                                    } else {
                                                        name = "";
                                                        amount = "";
                                                        billdate = "";
                                                        duedate = "";
                                                    }
                                                    // Reuses the DTH customer-info layout. Its
                                                    // differently named TextViews are relabelled below
                                                    // as bill date, due date and so on.
                                                    final Dialog optrdeductiondialog = new Dialog(UtilityElectricityActivityBBPS.this);
                                                    optrdeductiondialog.getWindow();
                                                    optrdeductiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    optrdeductiondialog.setContentView(R.layout.dthcustinfodialog);
                                                    optrdeductiondialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                    try {
                                                        optrdeductiondialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                        optrdeductiondialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                    } catch (Exception ex) {
                                                    }
                                                    optrdeductiondialog.setCancelable(true);
                                                    TextView textcustinfottl = (TextView) optrdeductiondialog.findViewById(R.id.textcustinfottl);
                                                    TextView textdthoperator = (TextView) optrdeductiondialog.findViewById(R.id.textdthoperator);
                                                    TextView textdthcustname = (TextView) optrdeductiondialog.findViewById(R.id.textdthcustname);
                                                    TextView textdthstatus = (TextView) optrdeductiondialog.findViewById(R.id.textdthstatus);
                                                    TextView textdthmonthrech = (TextView) optrdeductiondialog.findViewById(R.id.textdthmonthrech);
                                                    TextView textdthbalance = (TextView) optrdeductiondialog.findViewById(R.id.textdthbalance);
                                                    TextView textdthplan = (TextView) optrdeductiondialog.findViewById(R.id.textdthplan);
                                                    TextView textdthnextrech = (TextView) optrdeductiondialog.findViewById(R.id.textdthnextrech);
                                                    Button textdthcustclose = (Button) optrdeductiondialog.findViewById(R.id.textdthcustclose);
                                                    textcustinfottl.setText("Electricity Customer Info");
                                                    textdthoperator.setText("" + accno + " - " + opp);
                                                    textdthcustname.setText(((new StringBuilder()).append("Name : ").append(name)).toString());
                                                    // Non-breaking spaces and thousands commas are
                                                    // stripped for display. For example "1,234.50" shows
                                                    // as "Bill Amount : 1234.50".
                                                    textdthmonthrech.setText(((new StringBuilder()).append("Bill Amount : ")).append(amount.replace("\u00a0", "").replace(",", "")).toString());
                                                    textdthbalance.setText("");
                                                    textdthplan.setText(((new StringBuilder()).append("Bill Date : ").append(billdate)).toString());
                                                    textdthstatus.setText(((new StringBuilder()).append("Due Date : ").append(duedate)).toString());
                                                    textdthnextrech.setText(((new StringBuilder()).append("Rmk : ").append(msg1)).toString());
                                                    // The name and amount fields are filled from the
                                                    // fetched bill, so proceed can use them without
                                                    // retyping. An unsuccessful fetch clears both
                                                    // fields.
                                                    rechedtname.setText(("" + name.trim()));
                                                    // The amount field also loses the "Rs." prefix, so
                                                    // it parses as a number in the balance check. For
                                                    // example "Rs. 1,234" becomes "1234".
                                                    rechedtamount.setText(("" + amount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim()));
                                                    textdthcustclose.setOnClickListener(new android.view.View.OnClickListener() {

                                                        public void onClick(View v) {
                                                            optrdeductiondialog.dismiss();
                                                        }
                                                    });
                                                    optrdeductiondialog.show();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(UtilityElectricityActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                            };
                            // A single Message is obtained when the thread is built and sent
                            // exactly once. Its what is set to 2 before the network call, so the
                            // handler reacts even when the call throws.
                            private Message grpresp = Message.obtain();


                            public void run() {
                                try {
                                    grpresp.what = 2;
                                    // This blocking GET runs on the worker thread. resp is written
                                    // here and read later in handleMessage; the handoff goes
                                    // through sendMessage.
                                    resp = CustomHttpClient.executeHttpGet(urlrequest);
                                    System.out.println("oper==" + resp);

                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                    // On failure resp is reset, so the handler takes the
                                    // empty-reply branch.
                                    resp = "";
                                }
                                messageHandler.sendMessage(grpresp);
                            }

                        }.start();
                    }
                }}
        });
        // The consumer number is capped at 16 characters and the amount at 8. The length checks in
        // proceed only set minimums.
        rechedtmobile.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(16)});
        rechedtamount.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(8)});
        // Opens the phone picker for the consumer number. Request code 5 sends the result to
        // rechedtmobile in onActivityResult.
        rechbtnphbook.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                final String[] PERMISSIONS = {"android.permission.READ_CONTACTS"};
                if (TedPermissionUtil.isGranted(PERMISSIONS)) {
                    System.out.println("alll granted==============");
                    // The PICK intent is narrowed to the phone data type, so the returned URI
                    // points at one phone row. onActivityResult relies on this when it reads the
                    // "data1" column.
                    Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(intent, 5);
                } else {
                    System.out.println("notttt granted==============");
                    // Asks for READ_CONTACTS instead of opening the picker. The listener only
                    // logs, so a second tap is needed after the grant.
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(PERMISSIONS).check();
                }
            }

        });
        // Same flow as the consumer picker, but request code 6 fills the WhatsApp number field
        // instead.
        rechbtnphbookcust.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                final String[] PERMISSIONS = {"android.permission.READ_CONTACTS"};
                if (TedPermissionUtil.isGranted(PERMISSIONS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(intent, 6);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(PERMISSIONS).check();
                }
            }
        });
        rechbtnproceed.setOnClickListener(new android.view.View.OnClickListener() {

            // Validates the inputs and builds the "BP" command. It then clears the form and opens
            // the confirm dialog, and only the confirm dialog actually sends the command.
            public void onClick(View view) {
                final String mobile = rechedtmobile.getText().toString().trim();
                String amount = rechedtamount.getText().toString().trim();
                final String mobilenocustomer = rechedtmobilecust.getText().toString().trim();
                final String customer = rechedtname.getText().toString().trim();
                int pip = rechspinoperator.getSelectedItemPosition();
                // Placeholder operator: stop at once, since menuItemsoperatorHome[0] is not a real
                // service.
                if (pip == 0) {
                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (amount.length() <= 0) {
                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else {
                    // The WhatsApp number must be exactly 10 characters. The contact picker trims
                    // to the last 10 digits, so a picked number always passes this check.
                    if (mobilenocustomer.length() != 10) {
                        Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (customer.length() <= 0) {
                        Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
                        return;
                    } else {

                        // Pre-checks the amount against the balance shown on screen. If either
                        // value fails to parse, for example while the balance TextView still holds
                        // non-numeric text, the exception is swallowed and the request goes ahead
                        // without the check.
                        try {
                            double enteramt = Double.parseDouble(amount);
                            double currbal = Double.parseDouble(textuserbalance.getText().toString().trim());
                            // Only a strictly larger amount is rejected. For example, a balance of
                            // 500 allows an amount of 500 but not 500.01.
                            if (currbal < enteramt) {
                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The operator name goes into the command exactly as stored, with its original
                    // case.
                    String SERVICE = menuItemsoperatorHome[pip];
                    // Request text: "BP <operator> <number>-<field>-<field>-<name>-<whatsapp> <amount> <pin>"
                    String REQUEST_MESSAGE2 = "";
                    // TorrentPower puts the city name in the first extra slot and "NA" in the
                    // second. For example, number 12345 in Surat with name "Test User", WhatsApp
                    // number 9876543210 and amount 500 gives "BP TorrentPower
                    // 12345-Surat-NA-Test_User-9876543210 500 <pin>".
                    if (SERVICE.equalsIgnoreCase("TorrentPower")) {
                        // Each provider branch requires the number to be longer than two
                        // characters. Only the wording of the toast differs.
                        if (mobile.length() <= 2) {
                            Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Service Number.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        int citysinspi = rechspincity.getSelectedItemPosition();
                        if (citysinspi == 0) {
                            Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid City.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Spaces in the name become underscores because spaces separate the parts
                        // of the command. Hyphens in the name are left as they are.
                        REQUEST_MESSAGE2 = "BP " + SERVICE + " " + mobile + "-" + cityarray[citysinspi] + "-NA-" + customer.replace(" ", "_") + "-" + mobilenocustomer + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    } else {
                        // The reliance branch needs both cycle and bill unit, and they fill the
                        // two extra slots in that order: number-cycle-billunit-name-whatsapp.
                        if (SERVICE.equalsIgnoreCase("RelianceEnergyMumbai")) {
                            String accoutncyclenumber = rechedtcycle.getText().toString().trim();
                            String accountcyclebillnuumber = rechedtbillunit.getText().toString().trim();
                            if (mobile.length() <= 2) {
                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (accoutncyclenumber.length() <= 0) {
                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Cycle.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (accountcyclebillnuumber.length() <= 0) {
                                Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            REQUEST_MESSAGE2 = "BP " + SERVICE + " " + mobile + "-" + accoutncyclenumber + "-" + accountcyclebillnuumber + "-" + customer.replace(" ", "_") + "-" + mobilenocustomer + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        } else {
                            // MSEDC leaves the first extra slot as "NA" and puts the bill unit in
                            // the second.
                            if (SERVICE.equalsIgnoreCase("MSEDCLimited")) {
                                String accountcyclebillnuumber = rechedtbillunit.getText().toString().trim();
                                if (mobile.length() <= 2) {
                                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (accountcyclebillnuumber.length() <= 0) {
                                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                REQUEST_MESSAGE2 = "BP " + SERVICE + " " + mobile + "-NA" + "-" + accountcyclebillnuumber + "-" + customer.replace(" ", "_") + "-" + mobilenocustomer + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                            } else {
                                if (mobile.length() <= 2) {
                                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Adani uses the cycle field and Jharkhand uses the bill group
                                // field; every other provider uses nothing. An empty value becomes
                                // "NA". For example, Adani with cycle "07" gives
                                // "<number>-07-NA-<name>-<whatsapp>", and a plain provider gives
                                // "<number>-NA-NA-...".
                                String extra = SERVICE.equalsIgnoreCase("AdaniElectricityMumbaiLimited") ? rechedtcycle.getText().toString().trim() : SERVICE.equalsIgnoreCase("JharkhandBijliVitranNigamLimited") ? rechedtbillgroup.getText().toString().trim() : "";
                                REQUEST_MESSAGE2 = "BP " + SERVICE + " " + mobile + "-" + (extra.length() > 0 ? extra : "NA") + "-NA-" + customer.replace(" ", "_") + "-" + mobilenocustomer + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                            }
                        }
                    }
                    // The command is captured in a final local before the fields are cleared, so
                    // clearing the form cannot change what is confirmed and sent.
                    final String REQUEST_MESSAGE = REQUEST_MESSAGE2;
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    rechedtname.setText("");
                    rechedtcycle.setText("");
                    rechedtmobilecust.setText("");
                    rechedtbillgroup.setText("");
                    rechedtbillunit.setText("");
                    // Resetting the spinners also runs onItemSelected with pos 0, which hides the
                    // optional rows.
                    rechspinoperator.setSelection(0);
                    rechspincity.setSelection(0);
                    createConfirmDialog(REQUEST_MESSAGE);
                }
            }

        });
        // Resets the entry fields and both spinners without sending anything. rechedtname is not
        // touched here.
        rechbtnproceedcancel.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);
                rechspincity.setSelection(0);
            }
        });
        // Closes this screen and opens the utility menu, the same way as onBackPressed.
        imageViewback.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                finish();
                Intent main = new Intent(UtilityElectricityActivityBBPS.this,
                        UtilityMenuActivityBBPS.class);
                startActivity(main);
            }
        });
        // Runs last, after the credentials have been loaded above.
        showBalance();
    }

    /**
     * Builds the balance URL from the static mobile number, PIN and IMEI, then fetches it with
     * DownloadBal. onPostExecute writes the result into textuserbalance, which proceed later
     * parses.
     */
    private void showBalance() {
        String urlgetbal = "https://recharge.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR".replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(this));
        String balurl[] = {urlgetbal};
        new DownloadBal().execute(balurl);
    }

    /**
     * Shows the command for confirmation with the PIN masked. Only CONFIRM sends it. The dialog
     * cannot be cancelled, so the user must choose one of the two buttons.
     */
    private void createConfirmDialog(final String MESSAGE) {
        final Dialog confirmDialog = new Dialog(UtilityElectricityActivityBBPS.this);
        confirmDialog.getWindow();
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.customdialog);
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
        }
        TextView textViewtitle1 = (TextView) confirmDialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Confirm Details");
        // Mask the PIN in the text shown to the user
        String pinnum = "";
        // Builds one asterisk per PIN character, so a 4-digit PIN becomes "****".
        for (int v = 0; v < AppUtils.RECHARGE_REQUEST_PIN.length(); v++) {
            pinnum += "*";
        }
        // The masked text is for display only. The confirm listener still holds the unmasked
        // MESSAGE and passes that to doRequest.
        String mesagr = AppUtils.maskTrailingPin(MESSAGE, pinnum);
        TextView textViewmsg1 = (TextView) confirmDialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(mesagr);
        confirmDialog.setCancelable(false);
        Button BTN_OK1 = (Button) confirmDialog.findViewById(R.id.BTN_OK1);
        BTN_OK1.setText("CONFIRM");
        BTN_OK1.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // doRequest starts its thread and returns at once. This catch only covers
                    // setup errors, and network errors are handled inside the thread.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UtilityElectricityActivityBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                confirmDialog.dismiss();
            }

        });
        Button BTN_CANCEL1 = (Button) confirmDialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL1.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the command to the recharge endpoint on a worker thread. It then shows the server
     * reply in an info dialog and refreshes the balance on the UI thread.
     */
    private void doRequest(final String bppmobile, final String message) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(UtilityElectricityActivityBBPS.this, "Sending Request!!!", "Please Wait...");
        new Thread() {
            // Built while the Thread is being constructed on the UI thread, so handleMessage runs
            // on the main Looper and can show dialogs.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // The server separates lines with "</br>". Each one becomes a newline, a
                        // dashed rule and another newline so the reply reads as separate blocks.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                        // The balance is refetched after every send, whatever the outcome, so the
                        // on-screen figure reflects any deduction.
                        showBalance();
                    }
                }
            };
            private Message grpresp = Message.obtain();
            String res = "";
            public void run() {
                try {
                    // The command is URL-encoded, because it contains spaces and the PIN; the
                    // mobile number is substituted as is. "&Balance=DMR" is appended after the
                    // other parameters.
                    final String REQUEST_URL = (new String("https://recharge.example/ReCharge/APIs.aspx?"))
                            + (new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", bppmobile).replaceAll("<imei>", AppUtils.getiIMEI(UtilityElectricityActivityBBPS.this)));
                    final String REQUEST_URL12 = (new StringBuilder(String.valueOf(REQUEST_URL))).append("&Balance=DMR").toString();
                    res = CustomHttpClient.executeHttpGet(REQUEST_URL12);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure becomes readable text, so the info dialog always shows something
                    // and the balance still refreshes.
                    res = "Error in sending request.";
                }
                Bundle b = new Bundle();
                b.putString("text", "done");
                // what is set to 2 after either path, matching the only case the handler acts on.
                grpresp.what = 2;
                grpresp.setData(b);
                messageHandler.sendMessage(grpresp);
            }

        }.start();
    }

    /**
     * Shows the server reply in the shared custom dialog. Long replies can scroll, and both
     * buttons just close it.
     */
    private void getInfoDialog(String MESSAGE) {
        final Dialog infoDialog = new Dialog(UtilityElectricityActivityBBPS.this);
        infoDialog.getWindow();
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.customdialog);
        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ex) {
        }
        TextView textViewtitle1 = (TextView) infoDialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Utility Bill Payment");
        final TextView textViewmsg1 = (TextView) infoDialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(MESSAGE);
        // Without a movement method the TextView would cut off a long multi-block reply instead of
        // letting it scroll.
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so the back key cannot hide the reply before it is acknowledged.
        infoDialog.setCancelable(false);
        Button BTN_OK1 = (Button) infoDialog.findViewById(R.id.BTN_OK1);
        BTN_OK1.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        Button BTN_CANCEL1 = (Button) infoDialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL1.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * Goes back by finishing and explicitly starting the utility menu, rather than relying on the
     * back stack.
     */
    public void onBackPressed() {
        finish();
        startActivity(new Intent(UtilityElectricityActivityBBPS.this,
                UtilityMenuActivityBBPS.class));
    }

    /**
     * Reads the picked phone number and keeps digits only. Numbers with fewer than 10 digits are
     * ignored; longer ones keep their last 10 digits. For example "+91 98765-43210" becomes
     * "919876543210" and then "9876543210".
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 5: consumer number picker, 6: WhatsApp number picker
        if ((reqCode == 5 || reqCode == 6) && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // Queries only the "data1" column of the returned phone row. A null data intent
                // throws here, and the catch below swallows it.
                Cursor c = getContentResolver().query(contactData, new String[]{"data1"}, null, null, null);
                if (c != null && c.moveToNext()) {
                    String no = c.getString(0).trim();
                    System.out.println((new StringBuilder("phone1=")).append(no).toString());
                    no = no.replaceAll("[\\D]", "").trim();
                    System.out.println((new StringBuilder("phone2=")).append(no).toString());
                    if (no.length() >= 10) {
                        if (no.length() > 10)
                            no = no.substring(no.length() - 10);
                        // The request code picks the target field: 5 for the consumer number, 6
                        // for the WhatsApp number.
                        if (reqCode == 5)
                            rechedtmobile.setText("" + no);
                        else
                            rechedtmobilecust.setText("" + no);
                    } else {
                        System.out.println("else phone1 length small");
                    }
                }
                if (c != null)
                    c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter for the operator search dialog. It shows "displayed", filters against
     * "allItems", and on a row tap selects the matching operator in the main spinner and closes
     * the dialog.
     */
    public class operatorAdapter1 extends BaseAdapter {

        /**
         * Both lists wrap the given arrays through Arrays.asList. They are fixed-size views, and
         * the filter only ever replaces "displayed" and never changes them.
         */
        public operatorAdapter1(Context context, String[] menuItemsoperatorHome2,
                                String[] menuItemsoperatorHome3, Dialog viewDialog) {
            super();
            this.context = context;
            this.displayed = Arrays.asList(menuItemsoperatorHome2);
            this.allItems = Arrays.asList(menuItemsoperatorHome3);
            this.viewDialog = viewDialog;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return displayed.size();
        }

        /**
         * Returns the position rather than the name. Callers read names from "displayed" instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern, so only new rows are inflated. A click listener is attached
         * on every bind, so a recycled row always selects the name currently shown in it.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent
                        , false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String fitem = displayed.get(position);
            holder.row00.setText(fitem);
            holder.row00.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // The name is read at click time from the current "displayed" list. Position
                    // is then mapped back to an index in the full operator array.
                    String seletedname = displayed.get(position);
                    // Every matching index is selected, so for a name listed twice the later index
                    // wins. Selecting in the spinner also runs onItemSelected, which updates the
                    // hint and the optional rows.
                    for (int k = 0; k < menuItemsoperatorHome.length; k++) {
                        if (menuItemsoperatorHome[k].equalsIgnoreCase(seletedname)) {
                            viewDialog.dismiss();
                            rechspinoperator.setSelection(k);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Creates the filter lazily and reuses it, so one RecordFilter serves every keystroke of
         * the search box.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }
        private class RecordFilter extends Filter {
            /**
             * Case-insensitive substring match against the full list. For example "bses" keeps
             * "BSESRajdhani" and "BSESYamuna", while an empty or null constraint restores the
             * whole list.
             */
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println((new StringBuilder("filter text====")).append(constraint).toString());
                ArrayList FilteredItems;
                if (constraint != null && constraint.length() != 0) {
                    FilteredItems = new ArrayList();
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).toUpperCase().contains(constraint.toString().toUpperCase())) {
                            FilteredItems.add(allItems.get(i));
                        }
                    }
                    results.values = FilteredItems;
                    results.count = FilteredItems.size();
                } else {
                    System.out.println((new StringBuilder("---------No need for filter--------")).toString());
                    results.values = allItems;
                    results.count = allItems.size();
                }
                return results;
            }
            /**
             * Both branches swap in the new list and refresh. A zero count leaves the dialog with
             * an empty list rather than keeping the old rows.
             */
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println((new StringBuilder("if results.count == 0")).toString());
                    displayed = (List) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println((new StringBuilder("else results.count == 0")).toString());
                    displayed = (List) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * The search dialog, dismissed when a row is chosen.
         */
        private Dialog viewDialog;
        private Filter fRecords;
        private Context context;
        private List<String> allItems;
        private LayoutInflater inflater;
        public class ViewHolder {

            public TextView row00;

        }

        /**
         * The rows currently shown. It starts equal to allItems and is replaced by each filter
         * result.
         */
        private List<String> displayed;
        /**
         * Temporary holder for the row being bound. It is only read within one getView call.
         */
        private ViewHolder holder;
    }

    /**
     * Fetches the balance off the UI thread and writes it into textuserbalance on completion. Any
     * failure leaves the shown balance unchanged.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... arg0) {
            String resp = "";
            // With several URLs, the response of the last one wins, and a failing URL resets the
            // result to empty.
            for (String n : arg0) {
                try {
                    String result = CustomHttpClient.executeHttpGet(n).toString();
                    System.out.println((new StringBuilder("bal=")).append(result).toString());
                    resp = result;
                } catch (Exception e) {
                    e.printStackTrace();
                    resp = "";
                }
            }
            return resp;
        }

        protected void onPostExecute(String result) {
            // An empty result from a failed fetch keeps the previous balance on screen.
            if (result == null || result.equals(""))
                return;
            try {
                // The single object reply is wrapped as a one-element array. Its "Status" and
                // "Data" are read, and the last element's values are kept.
                result = "[" + result + "]";
                JSONArray jsonary = new JSONArray(result);
                String balance = "";
                String sttatus = "";
                String data = "";
                for (int k = 0; k < jsonary.length(); k++) {
                    JSONObject jsonobj = jsonary.getJSONObject(k);
                    sttatus = jsonobj.getString("Status").trim();
                    data = jsonobj.getString("Data").trim();

                }
                // "Data" is read as text and then parsed again as its own JSON. Its "Balance" is
                // shown only when Status is "True" in any case.
                if (sttatus.equalsIgnoreCase("True")) {
                    data = "[" + data + "]";
                    JSONArray jsonary1 = new JSONArray(data);
                    for (int k = 0; k < jsonary1.length(); k++) {
                        JSONObject jsonobj = jsonary1.getJSONObject(k);
                        balance = jsonobj.getString("Balance").trim();
                    }
                    textuserbalance.setText("" + balance);
                }

            } catch (Exception e) {
            }
        }

    }
}
