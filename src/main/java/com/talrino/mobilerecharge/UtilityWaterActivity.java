/*
 * Lets a user pay a water utility bill from a balance held on a remote recharge service. A spinner
 * and a searchable dialog pick the provider from parallel arrays of names, service codes and logos
 * that share one position index. An optional lookup fetches the bill holder's name and amount into
 * the form. Proceed validates the form, builds a space-separated "BP" command and shows it with
 * the PIN masked; only after CONFIRM is it sent over HTTP on a worker thread. Results reach the UI
 * thread through Handlers or an AsyncTask, and each finished payment refreshes the balance that
 * the next payment is checked against.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityWaterActivity extends Activity {

    /**
     * Shows the balance downloaded by DownloadBal. The proceed handler parses this text as the
     * spendable amount, so it is the only client-side copy of the balance.
     */
    private TextView textuserbalance;
    /**
     * rechedtmobile holds the consumer/account number sent to the lookup and the payment.
     * rechedtmobilecust holds the 10-digit WhatsApp number placed in the payment command.
     */
    private EditText rechedtmobile, rechedtamount, rechedtname, rechedtcycle, rechedtbillunit, rechedtbillgroup, rechedtmobilecust;
    private TableRow tablerowcycle, tablerowbillunit, tablerowbillgroup;
    private Button rechbtnphbook, rechbtnproceed, utbtncustinfo, rechbtnproceedcancel, rechbtnphbookcust;
    private Spinner rechspinoperator;
    private ImageView imageViewback;
    private ListView ListViewlast;
    /**
     * Provider names for the spinner. Index 0 is a placeholder that every handler treats as no
     * selection. Position i here must match position i in gasProvidershhcode and
     * gasProvidersImages1, because the handlers index all three with the spinner position.
     */
    private final String[] gasProviders1 = {"Select Operator...",
            "DelhiJalBoard-Online",
            "UttarakhandJalSansthan-Online",
            "DelhiJalBoard-Retail",
            "UttarakhandJalSansthan-Retail",
            "UITBhiwadi-Retail",
            "BangaloreWaterSupplyandSewerageBoard",
            "BhopalMunicipalCorporation-Water",
            "DelhiDevelopmentAuthority",
            "DepartmentofPublicHealthEnginee",
            "GreaterWarangalMunicipalCorporation-Water",
            "GwaliorMunicipalCorporation-Water",
            "HyderabadMetropolitanWaterSupplyandSewerageBoard",
            "IndoreMunicipalCorporation-Water",
            "JabalpurMunicipalCorporation-Water",
            "MunicipalCorporationofAmritsar",
            "MunicipalCorporationofJalandha-water",
            "NewDelhiMunicipalCouncil-Water",
            "RanchiMunicipalCorporation",
            "SilvassaMunicipalCouncil",
            "SuratMuncipalCorporation-Water",
            "UjjainNagarNigam-PHED",
            "LudhianaMuncipalCorpoartionwaterTax",
            "MunicipalCorporationofGurugram-Online",
            "MunicipalCorporationofGurugram-Retail"};

    /**
     * Service codes sent as ServiceName in the bill lookup, 25 entries like the name array. The
     * empty code at 0 keeps the lookup button hidden. Some codes repeat, e.g. positions 1 and 3
     * are both "DJB" and 19 and 20 are both "SMC", so those providers are looked up the same way.
     */
    private final String[] gasProvidershhcode = {"", "DJB", "UJS", "DJB", "UJS", "UITB", "BWS", "BMC", "DDA",
            "DPHE", "GWMC", "GMC", "HMWS", "IMC", "JMC", "MCA", "MCJ", "NDMC", "RMC", "SMC", "SMC", "UNN", "LMC", "MCG", "MCGR"};

    /**
     * Logo resource per provider, in the same order and of the same length as the names. Positions
     * 23 and 24 share one logo.
     */
    private final Integer[] gasProvidersImages1 = {R.drawable.selectopt, R.drawable.djb, R.drawable.uttjal, R.drawable.djb, R.drawable.uttjal, R.drawable.uitbhiwandi,
            R.drawable.bwssb, R.drawable.bhopal, R.drawable.delhi, R.drawable.mizoramwater,
            R.drawable.gwmclogo, R.drawable.gwaliar, R.drawable.hmwssb, R.drawable.indore, R.drawable.jabalpur,
            R.drawable.amritsar, R.drawable.jalandhar, R.drawable.ndmc, R.drawable.ranchi,
            R.drawable.silvassa, R.drawable.surat, R.drawable.ujjain, R.drawable.ludhiyana,
            R.drawable.mcg, R.drawable.mcg};
    /**
     * Working arrays the handlers read. onCreate points them at the three fixed arrays; before
     * that they are empty and any index into them would throw.
     */
    private String[] menuItemsoperatorHome = {};
    private Integer[] mThumbIdsfinaloperator = {};
    private String[] menuItemsoperatorInfo = {};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilitywater_screen);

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
        tablerowcycle = (TableRow) findViewById(R.id.tablerowcycle);
        rechedtcycle = (EditText) findViewById(R.id.rechedtcycle);
        tablerowbillunit = (TableRow) findViewById(R.id.tablerowbillunit);
        rechedtbillunit = (EditText) findViewById(R.id.rechedtbillunit);
        tablerowbillgroup = (TableRow) findViewById(R.id.tablerowbillgroup);
        rechedtbillgroup = (EditText) findViewById(R.id.rechedtbillgroup);
        rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);

        // Login mobile number and PIN are copied into AppUtils statics here. Every URL and the
        // payment command embed them; a missing key gives "".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        menuItemsoperatorHome = gasProviders1;
        mThumbIdsfinaloperator = gasProvidersImages1;
        menuItemsoperatorInfo = gasProvidershhcode;
        // Names pass through AppUtils.arrayToString and are split on ','. The spinner, the search
        // dialog and the handlers index this result next to the unsplit code and logo arrays, so a
        // comma inside a name would shift every later position.
        menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");

        // The spinner shows name and logo pairs from the same index and starts on the placeholder.
        CustomAdapter adapter = new CustomAdapter(UtilityWaterActivity.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rechspinoperator.setSelection(0);

        // Despite its name, this button opens a full-screen search dialog listing the provider
        // names. Typing filters the list, and tapping a name selects it in the spinner through
        // operatorAdapter1.
        rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog viewDialog = new Dialog(UtilityWaterActivity.this);
                viewDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater li = (LayoutInflater) UtilityWaterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = li.inflate(R.layout.contactsearchrecharge, null);
                viewDialog.setContentView(promptsView);
                viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                try {
                    viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (Exception e) {
                }
                viewDialog.show();
                ListView contactListview = (ListView) promptsView.findViewById(R.id.ListView01);
                final EditText editcontactSearch = (EditText) promptsView.findViewById(R.id.EditText01);
                // The same array is passed twice. The first copy is the displayed list that each
                // filter result replaces; the second is the fixed source every filter searches.
                final operatorAdapter1 adapterbnk = new operatorAdapter1(UtilityWaterActivity.this,
                        menuItemsoperatorHome, menuItemsoperatorHome, viewDialog);
                contactListview.setAdapter(adapterbnk);
                contactListview.setTextFilterEnabled(true);
                adapterbnk.notifyDataSetChanged();
                editcontactSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(final CharSequence paramAnonymousCharSequence, final int paramAnonymousInt1,
                                              final int paramAnonymousInt2, final int paramAnonymousInt3) {
                        // Each keystroke reruns the filter over the full list. Filter matches on a
                        // worker thread and publishes on the UI thread.
                        adapterbnk.getFilter().filter(paramAnonymousCharSequence);
                    }

                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                    }
                });

            }
        });

        // Shows the lookup button and the extra rows for the chosen provider. It also fires when
        // code calls setSelection, as the search dialog and the form resets do.
        rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Name and code are read at the same position, which relies on the arrays staying
                // aligned.
                String operator = menuItemsoperatorHome[position];
                String oppcode = menuItemsoperatorInfo[position];

                if (position == 0) {
                    utbtncustinfo.setVisibility(View.GONE);
                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillunit.setVisibility(View.GONE);
                    tablerowbillgroup.setVisibility(View.GONE);
                } else {
                    // The lookup button appears only for providers with a non-empty service code.
                    if (oppcode.equalsIgnoreCase("")) {
                        utbtncustinfo.setVisibility(View.GONE);
                    } else {
                        utbtncustinfo.setVisibility(View.VISIBLE);
                    }

                    // The bill group row shows only when the name equals "MahanagarGasLimited",
                    // ignoring case. The cycle and bill unit rows are hidden in both branches.
                    if (operator.equalsIgnoreCase("MahanagarGasLimited")) {
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.VISIBLE);
                    } else {
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Bill lookup: validates the inputs, builds the query URL and fetches it on a worker
        // thread. Each returned object is shown in a dialog and prefills the name and amount
        // fields.
        utbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                String number = rechedtmobile.getText().toString().trim();
                int poperator = rechspinoperator.getSelectedItemPosition();
                String operatorname = menuItemsoperatorHome[poperator];
                String oppcode = menuItemsoperatorInfo[poperator];


                // Checks run in order: consumer number, operator, service code. The first failure
                // shows a toast and returns before any request.
                if (number.length() <= 0) {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (poperator == 0) {
                    Toast.makeText(UtilityWaterActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (oppcode.equalsIgnoreCase("")) {
                    Toast.makeText(UtilityWaterActivity.this, "Customer Info not available for " + operatorname, Toast.LENGTH_LONG).show();
                    return;
                }

                if (operatorname.equalsIgnoreCase("MahanagarGasLimited")) {
                    String option1 = rechedtbillgroup.getText().toString().trim();
                    if (option1.length() <= 0) {
                        Toast.makeText(UtilityWaterActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // String.replaceAll treats each substituted value as a replacement pattern, so
                    // a '$' or '\' in a value is interpreted rather than copied. ServiceType is
                    // "WB" in both branches; only this branch fills Option1, with the bill group.
                    url = "https://recharge-api.example/ReCharge/CyberPlatBBPSNew.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
                    url = url.replaceAll("<srtyp>", "WB").replaceAll("<opnm>", oppcode).replaceAll("<accno>", number)
                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<op1>", option1).replaceAll("<op2>", "");
                } else {
                    // Same template, with both option slots emptied.
                    url = "https://recharge-api.example/ReCharge/CyberPlatBBPSNew.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
                    url = url.replaceAll("<srtyp>", "WB").replaceAll("<opnm>", oppcode).replaceAll("<accno>", number)
                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<op1>", "").replaceAll("<op2>", "");
                }

                // ApiAuthKey is filled last, with the value from AppUtils.getiIMEI.
                url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityWaterActivity.this));
                // Copied into a final local so the anonymous Thread can read it.
                final String parameter22 = url;

                final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityWaterActivity.this, "Sending Request!!!", "Please Wait...");
                // The anonymous Thread's field initializers run when it is constructed here on the
                // UI thread. The Handler therefore binds to the main looper, so handleMessage may
                // touch views while run() does only the network call.
                new Thread() {
                    private Handler grpmessageHandler2 = new Handler() {

                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);

                            // 2 is the only code the worker sends. The progress dialog is
                            // dismissed before parsing, so it closes on success and on failure.
                            if (grpmsg2.what == 2) {
                                progressDialog2.dismiss();
                                if (!resp.equalsIgnoreCase("")) {
                                    try {

                                        // The reply is expected to be one JSON object. Wrapping it
                                        // turns e.g. {"Name":"A","Amount":"1,200"} into a
                                        // one-element array, so the loop runs once and one dialog
                                        // appears. A reply that does not parse this way falls into
                                        // the catch and shows "Customer Info Not Available".
                                        resp = "[" + resp + "]";
                                        JSONArray obj = new JSONArray(resp);
                                        for (int i = 0; i < obj.length(); i++) {
                                            JSONObject c = obj.getJSONObject(i);

                                            // Each field is read on its own. A missing key makes
                                            // getString throw and becomes "", so one absent field
                                            // does not hide the others.
                                            String Message = "";
                                            try {
                                                Message = c.getString("Message").trim();
                                            } catch (Exception e) {
                                                Message = "";
                                            }
                                            String Name = "";
                                            try {
                                                Name = c.getString("Name").trim();
                                            } catch (Exception e) {
                                                Name = "";
                                            }
                                            String Amount = "";
                                            try {
                                                Amount = c.getString("Amount").trim();
                                            } catch (Exception e) {
                                                Amount = "";
                                            }
                                            String startDate = "";
                                            try {
                                                startDate = c.getString("startDate").trim();
                                            } catch (Exception e) {
                                                startDate = "";
                                            }
                                            String ExpDate = "";
                                            try {
                                                ExpDate = c.getString("ExpDate").trim();
                                            } catch (Exception e) {
                                                ExpDate = "";
                                            }

                                            // Reuses the dthcustinfodialog layout; the texts set
                                            // below relabel its fields for a water bill.
                                            final Dialog viewDialog = new Dialog(UtilityWaterActivity.this);
                                            Window window = viewDialog.getWindow();
                                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            viewDialog.setContentView(R.layout.dthcustinfodialog);
                                            viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            try {
                                                viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                            } catch (Exception e) {
                                            }
                                            viewDialog.setCancelable(true);

                                            TextView textcustinfottl = (TextView) viewDialog.findViewById(R.id.textcustinfottl);
                                            TextView textdthoperator = (TextView) viewDialog.findViewById(R.id.textdthoperator);
                                            TextView textdthcustname = (TextView) viewDialog.findViewById(R.id.textdthcustname);
                                            TextView textdthstatus = (TextView) viewDialog.findViewById(R.id.textdthstatus);
                                            TextView textdthmonthrech = (TextView) viewDialog.findViewById(R.id.textdthmonthrech);
                                            TextView textdthbalance = (TextView) viewDialog.findViewById(R.id.textdthbalance);
                                            TextView textdthplan = (TextView) viewDialog.findViewById(R.id.textdthplan);
                                            TextView textdthnextrech = (TextView) viewDialog.findViewById(R.id.textdthnextrech);
                                            Button textdthcustclose = (Button) viewDialog.findViewById(R.id.textdthcustclose);

                                            textcustinfottl.setText("Water Customer Info");
                                            textdthoperator.setText(number + " - " + operatorname);
                                            textdthcustname.setText("Name : " + Name);
                                            // The shown amount loses non-breaking spaces and
                                            // thousands commas, e.g. "1,200.50" becomes "1200.50".
                                            // A "Rs." prefix stays here but is stripped for the
                                            // amount field below.
                                            textdthmonthrech.setText("Bill Amount : " + Amount.replace("\u00a0", "").replace(",", ""));
                                            textdthbalance.setText("");
                                            textdthplan.setText("Bill Date : " + startDate);
                                            textdthstatus.setText("Due Date : " + ExpDate);
                                            textdthnextrech.setText("Rmk : " + Message);

                                            rechedtname.setText("" + Name.trim());
                                            rechedtamount.setText("" + Amount.replace("\u00a0","").replace(",","").replace("Rs.", "").trim());

                                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    viewDialog.dismiss();
                                                }
                                            });
                                            viewDialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(UtilityWaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(UtilityWaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };
                    // resp is written by run() and read in handleMessage after the message
                    // arrives. A failed request leaves "", which leads to the not-available toast.
                    String resp = "";
                    // The Message is obtained when the Thread is constructed and sent once at the
                    // end of run().
                    Message grpresp = Message.obtain();

                    public void run() {
                        try {
                            // what is set before the request, so the failure path also sends code
                            // 2 and the progress dialog closes.
                            grpresp.what = 2;

                            resp = CustomHttpClient.executeHttpGet(parameter22);
                            System.out.println("oper==" + resp);

                            Bundle b = new Bundle();
                            b.putString("text", "");
                            grpresp.setData(b);
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            grpresp.setData(b);
                            e.printStackTrace();
                            resp = "";
                        }
                        grpmessageHandler2.sendMessage(grpresp);
                    }
                }.start();
            }
        });

        // Caps the consumer number at 16 characters and the amount at 8. These filters also apply
        // to text set from code.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // Opens the contact picker for the consumer number with request code 5. Without
        // READ_CONTACTS it only asks for the permission, and the listener just logs, so the user
        // must tap again after granting.
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent i11 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i11.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i11, 5);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });

        // Same flow for the WhatsApp number field, with request code 6.
        rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent i12 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i12.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i12, 6);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });

        // Payment: validates the form, checks the balance, builds the command, clears the form and
        // opens the confirmation. Nothing is sent until CONFIRM.
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = rechedtmobile.getText().toString().trim();
                String amount = rechedtamount.getText().toString().trim();
                String custmobileno = rechedtmobilecust.getText().toString().trim();
                String name = rechedtname.getText().toString().trim();
                String option1 = "";
                String option2 = "";

                int poperator = rechspinoperator.getSelectedItemPosition();
                // Checks run in order: operator, amount, a WhatsApp number of exactly 10
                // characters, name, balance, then a consumer number longer than 2 characters
                // inside the branch below.
                if (poperator == 0) {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    return;
                }

                // The amount is only checked for being non-empty. A non-numeric amount also makes
                // parseDouble throw below, which skips the balance comparison.
                if (amount.length() <= 0) {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (custmobileno.length() != 10) {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (name.length() <= 0) {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
                    return;
                }

                // A balance that is blank or not a number makes parseDouble throw. The exception
                // is swallowed and the payment goes on to confirmation without the balance
                // comparison. A balance smaller than the amount, decimal or not, blocks it here.
                try {
                    double rechamount = Double.parseDouble(amount);
                    String balance = textuserbalance.getText().toString().trim();
                    if (Double.parseDouble(balance) < rechamount) {
                        Toast.makeText(UtilityWaterActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                }

                // The selected name goes into the command as it stands, as the provider field.
                String operatorname = menuItemsoperatorHome[poperator];

                String finalmsg = "";

                if (operatorname.equalsIgnoreCase("MahanagarGasLimited")) {
                    option1 = rechedtbillgroup.getText().toString().trim();
                    option2 = "NA";
                    if (number.length() <= 2) {
                        Toast.makeText(UtilityWaterActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (option1.length() <= 0) {
                        Toast.makeText(UtilityWaterActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Example: operator "X", number "123456", bill group "G1", name "A B",
                    // WhatsApp "9999999999", amount "500", PIN "1234" gives "BP X
                    // 123456-G1-NA-A_B-9999999999 500 1234". Spaces in the name become '_' so the
                    // name stays inside its dash-joined field.
                    finalmsg = "BP " + operatorname + " " + number + "-" + option1 + "-" + option2 + "-" + name.replace(" ", "_") + "-" + custmobileno + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                } else {
                    if (number.length() <= 2) {
                        Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both option slots are "NA", e.g. "BP DelhiJalBoard-Online
                    // 123456-NA-NA-A_B-9999999999 500 1234".
                    finalmsg = "BP " + operatorname + " " + number + "-" + "NA" + "-" + "NA" + "-" + name.replace(" ", "_") + "-" + custmobileno + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                }

                // The form is reset before the confirmation opens, so cancelling there leaves an
                // empty form. setSelection(0) also hides the extra rows through the spinner
                // listener.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtname.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);
                createConfirmDialog(finalmsg);
            }
        });

        // Clears every field and returns the spinner to the placeholder, the same reset that
        // proceed does.
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtname.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);
            }
        });

        // The back arrow finishes this screen and starts UtilityMenuActivity, like onBackPressed.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityWaterActivity.this.finish();
                Intent i = new Intent(UtilityWaterActivity.this, UtilityMenuActivity.class);
                startActivity(i);
            }
        });

        // First balance fetch. Until it completes, the balance text holds whatever the layout set.
        showBalance();
    }

    /**
     * Only logs the outcome; granting does not open the picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    /**
     * Builds the Balance URL from the stored mobile number, PIN and ApiAuthKey, then runs
     * DownloadBal, which writes the result into textuserbalance. Called at the end of onCreate and
     * after each payment reply.
     */
    private void showBalance() {
        String url = new String("https://recharge-api.example/ReCharge/AndroidApi.asmx/");
        url = url
                + new String(
                "Balance?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>"
        )
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mobile_number>",
                        AppUtils.RECHARGE_REQUEST_MOBILENO);

        url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityWaterActivity.this));
        new DownloadBal().execute(new String[]{url});
    }

    /**
     * Shows the command with the PIN masked in a dialog that back and outside taps cannot close.
     * CONFIRM passes the original unmasked message to doRequest.
     */
    private void createConfirmDialog(final String message) {

        final Dialog viewDialog = new Dialog(UtilityWaterActivity.this);
        Window window = viewDialog.getWindow();
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog.setContentView(R.layout.customdialog);
        viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView tt = (TextView) viewDialog.findViewById(R.id.textViewtitle1);
        tt.setText("Confirm Details");

        // Mask the PIN before showing the request text
        String finalpin = "";
        for (int vk = 0; vk < AppUtils.RECHARGE_REQUEST_PIN.length(); vk++) {
            finalpin = finalpin + "*";
        }

        // The PIN is masked by replacing the trailing " " + PIN with one '*' per PIN character,
        // e.g. "... 500 1234" is shown as "... 500 ****". The unmasked message is still what gets
        // sent. With an empty PIN the text is unchanged.
        String shwmsg = AppUtils.maskTrailingPin(message, finalpin);
        TextView ok = (TextView) viewDialog.findViewById(R.id.textViewmsg1);
        ok.setText(shwmsg);
        viewDialog.setCancelable(false);

        Button yes = (Button) viewDialog.findViewById(R.id.BTN_OK1);
        yes.setText("CONFIRM");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network call runs on doRequest's own thread and turns its failures into
                // fallback text there. This catch only covers starting the request, and the dialog
                // is dismissed either way.
                try {
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UtilityWaterActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                viewDialog.dismiss();
            }
        });

        Button cancel = (Button) viewDialog.findViewById(R.id.BTN_CANCEL1);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Shows a progress dialog and sends the command on a worker thread. Back on the UI thread it
     * shows the reply and refreshes the balance. The Handler is created when the Thread is
     * constructed on the calling UI thread.
     */
    private void doRequest(final String mobileNumber, final String message) throws Exception {
        final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityWaterActivity.this, "Sending Request!!!", "Please Wait...");
        new Thread() {
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    // Code 2 is the only message the worker sends. So after any attempt, success
                    // or failure, the progress dialog closes, a reply is shown and the balance is
                    // refetched.
                    if (grpmsg2.what == 2) {
                        progressDialog2.dismiss();

                        // The server separates lines with "</br>", and each one becomes a dashed
                        // divider in the plain-text dialog. If the request failed, the dialog
                        // says so.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                        showBalance();
                    }
                }
            };
            // Holds the server text or the fallback message; it is set before the message is sent.
            String res = "";

            public void run() {
                try {

                    // The request carries the login mobile in Mob, the encoded command in message,
                    // source ANDROID and ApiAuthKey.
                    String url = new String("https://recharge-api.example/ReCharge/APIs.aspx?");
                    // The whole message is URL-encoded here, so spaces become '+'. The
                    // single-argument URLEncoder.encode uses the platform default charset.
                    url = url
                            + new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                            .replaceAll("<message>", URLEncoder.encode(message))
                            .replaceAll("<mobile_number>",
                                    mobileNumber);
                    // ApiAuthKey is filled last, from AppUtils.getiIMEI, as in the other requests.
                    url = url.replaceAll("<imei>", AppUtils.getiIMEI(UtilityWaterActivity.this));
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "Unable to get response. Please check your network connection and the transaction status.";
                }

                // Built after the try/catch, so the handler is notified on both paths.
                Message mt = Message.obtain();
                mt.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                mt.setData(b);
                grpmessageHandler2.sendMessage(mt);
            }
        }.start();
    }

    /**
     * Shows the server reply in the shared customdialog layout under a payment title. Both buttons
     * only dismiss it.
     */
    private void getInfoDialog(final String message) {
        final Dialog viewDialog = new Dialog(UtilityWaterActivity.this);
        Window window = viewDialog.getWindow();
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog.setContentView(R.layout.customdialog);
        viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView tt = (TextView) viewDialog.findViewById(R.id.textViewtitle1);
        tt.setText("Utility Bill Payment");
        TextView ok = (TextView) viewDialog.findViewById(R.id.textViewmsg1);
        ok.setText(message);
        // Lets a long multi-line reply scroll inside the TextView.
        ok.setMovementMethod(new ScrollingMovementMethod());
        viewDialog.setCancelable(false);

        Button yes = (Button) viewDialog.findViewById(R.id.BTN_OK1);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog.dismiss();
            }
        });

        Button cancel = (Button) viewDialog.findViewById(R.id.BTN_CANCEL1);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Finishes this screen and opens UtilityMenuActivity instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        UtilityWaterActivity.this.finish();
        Intent i = new Intent(UtilityWaterActivity.this, UtilityMenuActivity.class);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 fills the consumer number and 6 fills the WhatsApp number. Other codes and
        // cancelled picks are ignored.
        if ((requestCode == 5 || requestCode == 6) && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // The picker was started with the phone content type, so the returned URI points
                // at a phone row and column 0 is its NUMBER.
                Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                try {
                if (cursor != null && cursor.moveToNext()) {
                    String phne1 = cursor.getString(0).trim();
                    System.out.println("phone1=" + phne1);
                    // Non-digits are stripped, e.g. "+91 98765-43210" becomes "919876543210" (12
                    // digits), and only the last 10, "9876543210", are kept. With fewer than 10
                    // digits nothing is written.
                    String phne2 = phne1.replaceAll("[\\D]", "").trim();
                    System.out.println("phone2=" + phne2);

                    if (phne2.length() >= 10) {
                        // Keep only the last 10 digits
                        if (phne2.length() > 10) {
                            phne2 = phne2.substring(phne2.length() - 10);
                        }

                        if (requestCode == 5) {
                            rechedtmobile.setText("" + phne2);
                        } else {
                            rechedtmobilecust.setText("" + phne2);
                        }
                    } else {
                        System.out.println("else phone1 length small");
                    }
                }
                } finally {
                    // The cursor is closed even if reading it throws. The outer catch also absorbs
                    // a null intent or URI.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter for the search dialog. translst11 is the list shown, translst1122 the fixed
     * source for filtering. Tapping a row's text dismisses the dialog and selects that name in the
     * spinner.
     */
    public class operatorAdapter1 extends BaseAdapter {

        private Filter fRecords;
        private Context context;
        private List<String> translst11, translst1122;
        private Dialog viewDialog11;
        private LayoutInflater inflater;
        private ViewHolder holder;

        public operatorAdapter1(Context context, String[] objects, String[] objects22, Dialog viewDialog1123) {
            this.context = context;
            // Arrays.asList gives fixed-size lists backed by the arrays. Filtering replaces
            // translst11 with another list instead of editing it.
            this.translst11 = Arrays.asList(objects);
            this.translst1122 = Arrays.asList(objects22);
            this.viewDialog11 = viewDialog1123;
            this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the name; rows read their names from translst11 directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.spinnertitle, parent, false);

                holder = new ViewHolder();
                holder.row00 = (TextView) view.findViewById(R.id.spinnerTargetttl);
                view.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) view.getTag();
            }

            String msg = translst11.get(position);
            holder.row00.setText(msg);
            // The listener is rebuilt on every bind, so a recycled view uses its current position.
            // The name is matched, ignoring case, against the full spinner array, so a filtered
            // row maps back to its spinner index. After filtering "surat", row 0 is
            // "SuratMuncipalCorporation-Water", which matches index 20.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String opp = translst11.get(position);
                    for (int jk = 0; jk < menuItemsoperatorHome.length; jk++) {
                        String opp2 = menuItemsoperatorHome[jk];
                        if (opp2.equalsIgnoreCase(opp)) {
                            viewDialog11.dismiss();
                            rechspinoperator.setSelection(jk);
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Creates one RecordFilter on first use and reuses it for every keystroke.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + constraint);
                // A null or empty constraint restores the full list. Otherwise the match is a
                // case-insensitive substring: "jal" keeps the four DelhiJalBoard and
                // UttarakhandJalSansthan entries plus MunicipalCorporationofJalandha-water.
                if (constraint == null || constraint.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    List<String> filterList = translst1122;
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    ArrayList<String> filterList = new ArrayList<String>();
                    for (int i = 0; i < translst1122.size(); i++) {
                        String data = translst1122.get(i);
                        if (data.toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filterList.add(data);
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }
                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches do the same thing; a zero count shows an empty list. The unchecked
                // cast holds because performFiltering stores a List<String> in both paths.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<String>) results.values;
                    notifyDataSetChanged();
                }

            }

        }

        /**
         * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView row00;
        }
    }

    /**
     * Fetches the balance off the main thread. onPostExecute runs on the UI thread and updates
     * textuserbalance.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String responseText = "";

            // Only the last URL's response is returned; showBalance passes exactly one.
            for (String url : urls) {
                try {
                    responseText = CustomHttpClient.executeHttpGet(url)
                            .toString();

                    System.out.println("bal=" + responseText);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseText = "";
                }
            }
            return responseText;
        }

        protected void onPostExecute(String details) {
            if (details != null && !details.equals("")) {

                // The reply is wrapped into a one-element array, and Status and Data come from its
                // last object.
                details = "[" + details + "]";
                try {
                    JSONArray obj = new JSONArray(details);
                    String Status = "";
                    String Data = "";
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject c = obj.getJSONObject(i);
                        Status = c.getString("Status").trim();
                        Data = c.getString("Data").trim();
                    }

                    // Only a "True" status updates the view. Data is read as text, wrapped and
                    // parsed again, and Balance comes from its last element, e.g.
                    // {"Balance":"250.00"} shows "250.00". Any other status or a parse error
                    // leaves the old text.
                    if (Status.equalsIgnoreCase("True")) {
                        Data = "[" + Data + "]";
                        JSONArray obj1 = new JSONArray(Data);
                        String Balance = "";
                        for (int j = 0; j < obj1.length(); j++) {
                            JSONObject c1 = obj1.getJSONObject(j);
                            Balance = c1.getString("Balance").trim();
                        }
                        textuserbalance.setText("" + Balance);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

}
