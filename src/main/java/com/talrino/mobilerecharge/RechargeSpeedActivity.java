/*
 * Runs a prepaid mobile recharge screen: the user types a ten-digit number, which triggers an
 * operator lookup that picks the spinner entry. The amount can be filled from a plan or offer
 * list, and the user then confirms a space-separated text command, which is sent to the recharge
 * API either in the background or behind a progress dialog that ends in a result dialog. onCreate
 * copies the login name and PIN from default SharedPreferences into AppUtils statics, and the
 * request builders below read them from there. Balance and recent transactions are fetched by two
 * AsyncTasks at start, on refresh and after a request completes; the transaction list in
 * detaillist feeds both the on-screen list and a popup list. Each transaction row can raise a
 * complaint through the same confirm dialog, share a text summary, or render an HTML receipt from
 * an asset into a PDF shared through a FileProvider.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One Activity holds the whole recharge flow. Its adapters, tasks and threads are non-static inner
 * classes, so they read and write this activity's views, the shared detaillist and its dialogs
 * directly instead of passing results back through callbacks.
 */
public class RechargeSpeedActivity extends Activity
{
    /**
     * Holds the balance text set by DownloadBal. The proceed handler parses this same text as a
     * double to compare with the amount. Anything other than a bare number here, such as the
     * layout's initial text, makes that parse throw, and the balance comparison is then skipped.
     */
    private TextView textuserbalance;
    /**
     * Mirrors the "fastrech" preference. It is restored in onCreate and saved on every click, and
     * createConfirmDialog reads the preference, not this box, to choose between the background and
     * the dialog-driven send path.
     */
    private CheckBox chkbxfastrech;
    private EditText rechedtmobile, rechedtamount;
    /**
     * Numeric, masked PIN field whose row is hidden in onCreate. It is only cleared after submit
     * or cancel; the PIN placed in outgoing commands comes from AppUtils.RECHARGE_REQUEST_PIN.
     */
    private EditText et_defaultpin;
    private Button rechbtnproceed, rechbtnphbook, rechbtnproceedcancel;
    private Button btnplan, btnroffer;
    private Spinner rechspinoperator;
    private TableRow tableRowPINrech;
    private ImageView imageViewback, imgopencomm, imgrefresh;
    private ListView ListViewlast;
    /**
     * Spinner labels indexed by selected position. The three name arrays below and the image array
     * are read with that same index, so all four must keep nine entries in the same order.
     * Position 0 is the prompt, which the R-Offer, plan and proceed handlers reject before
     * building a request. Labels containing "Special" switch the recharge command from EXR to EXS.
     */
    private final String[] mobileProviderArray =
            {"Select Operator...",
                    "Vodafone", "Idea", "Airtel",
                    "BSNL", "BSNL Special",
                    "RelianceJio",
                    "MTNL", "MTNL Special"
            };
    /**
     * Operator names sent to the R-Offer endpoint, parallel to mobileProviderArray. An empty entry
     * marks an operator for which the R-Offer button only shows a "not available" toast, as for
     * positions 7 and 8 here; positions 4 and 5 send the same name.
     */
    private final String[] mobileProviderArrayRoffer =
            {"",
                    "Vodafone",
                    "Idea", "Airtel",
                    "BSNL", "BSNL", "Jio",
                    "", ""
            };
    /**
     * Operator names sent to the plan endpoint, parallel to mobileProviderArray. A label and its
     * "Special" variant map to the same name here, so both fetch the same plan list.
     */
    private final String[] mobileProviderArraySimple =
            {"",
                    "Vodafone",
                    "Idea", "Airtel",
                    "Bsnl", "Bsnl", "Jio",
                    "MTNL", "MTNL"
            };
    /**
     * Drawables shown next to the spinner labels by CustomAdapter, parallel to
     * mobileProviderArray; an added operator needs an entry here too or the adapter will index
     * past the end.
     */
    private final Integer[] mobileProviderArrayImages =
            {
                    (R.drawable.selectopt), (R.drawable.vodafon_rgh),
                    R.drawable.idea_logo, (R.drawable.airtel_rgh),
                    R.drawable.bsnl_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio,
                    R.drawable.mtnl_logo, R.drawable.mtnl_logo
            };
    /**
     * Twenty-three circle names for the plan dialog spinner. The chosen name is passed through
     * URLEncoder into the SIMPLE request, so spaces go out as "+", for example "UP East" becomes
     * "UP+East".
     */
    private final String[] circlenameplan =
            {
                    "Andhra Pradesh Telangana",
                    "Assam",
                    "Bihar Jharkhand",
                    "Chennai",
                    "Delhi NCR",
                    "Gujarat",
                    "Haryana",
                    "Himachal Pradesh",
                    "Jammu Kashmir",
                    "Karnataka",
                    "Kerala",
                    "Kolkata",
                    "Madhya Pradesh Chhattisgarh",
                    "Maharashtra Goa",
                    "Mumbai",
                    "North East",
                    "Orissa",
                    "Punjab",
                    "Rajasthan",
                    "Tamil Nadu",
                    "UP East",
                    "UP West",
                    "West Bengal"
            };
    /**
     * Twenty-three entries, one per circle name, passed with circlenameplan into CustomAdapter;
     * the two arrays must stay the same length when a circle is added or removed.
     */
    private final Integer[] circlenameplanImage =
            {
                    0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
            };
    /**
     * Transaction rows filled by DownloadLast.onPostExecute. The main list and the popup list
     * adapters both hold this same list object, so clearing or refilling it changes what both
     * show.
     */
    private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();

    /**
     * Binds views, starts the permission check, loads credentials, wires the listeners, then
     * starts the first balance and history fetch. The credential load has to come before those
     * fetches and the listeners because they read the AppUtils statics it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_screen);
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        chkbxfastrech = (CheckBox) findViewById(R.id.chkbxfastrech);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        imgopencomm = (ImageView) findViewById(R.id.imgopencomm);
        imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
        tableRowPINrech = (TableRow) findViewById(R.id.tableRowPINrech);
        et_defaultpin = (EditText) findViewById(R.id.et_defaultpin);
        // Numeric keypad input plus password masking, so the PIN shows as dots while being typed.
        et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_defaultpin
                .setTransformationMethod(PasswordTransformationMethod.getInstance());
        btnroffer = (Button) findViewById(R.id.btnroffer);
        btnplan = (Button) findViewById(R.id.btnplan);

        // Android 13 (TIRAMISU) replaced broad storage permissions with per-media ones, so the set
        // requested depends on the device's API level. The results are only logged by
        // permissionlistener; onCreate continues while the request is pending and nothing below
        // waits for a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            String[] permission33 =
                    {
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
            // Asks through the permission library only when some permission of the set is not yet
            // granted; if all are already granted it just logs.
            if (TedPermissionUtil.isGranted(permission33))
            {
                System.out.println("alll granted==============");
            }
            else
            {
                System.out.println("notttt granted==============");
                TedPermission.create().setPermissionListener(permissionlistener)
                        .setPermissions(permission33).check();
            }
        }
        else
        {
            String[] permission30 =
                    {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
            // Same check for devices below Android 13, using the read and write external storage
            // permissions.
            if (TedPermissionUtil.isGranted(permission30))
            {
                System.out.println("alll granted==============");
            }
            else
            {
                System.out.println("notttt granted==============");
                TedPermission.create().setPermissionListener(permissionlistener)
                        .setPermissions(permission30).check();
            }
        }

        // Default preferences are the store for login data and settings used throughout this
        // screen.
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(
                        RechargeSpeedActivity.this);
        // Copies the saved login name and PIN into AppUtils statics, which every request builder
        // here reads. With no saved values both become empty strings and requests are built with
        // empty credentials.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        // Restores the fast-recharge choice so the checkbox matches the stored preference.
        boolean fastrech = prefs.getBoolean("fastrech", false);
        tableRowPINrech.setVisibility(View.GONE);
        chkbxfastrech.setChecked(fastrech);
        // The spinner shows each label beside its drawable, both taken at the same index.
        CustomAdapter adapterop =
                new CustomAdapter(RechargeSpeedActivity.this,
                        R.layout.spinner, mobileProviderArray,
                        mobileProviderArrayImages);
        rechspinoperator.setAdapter(adapterop);
        adapterop.notifyDataSetChanged();
        // Caps the number at ten characters, the length the text watcher and the validators
        // expect.
        rechedtmobile.setFilters(new InputFilter[]
                {
                        new InputFilter.LengthFilter(10)
                });
        // Caps the amount at eight characters, decimal point included, for example "12345.50".
        rechedtamount.setFilters(new InputFilter[]
                {
                        new InputFilter.LengthFilter(8)
                });
        rechbtnphbook.setVisibility(View.GONE);
        // Starts an operator lookup whenever the text becomes exactly ten characters long. This
        // happens on typing the tenth digit, on pasting a full number, or on retyping a digit
        // after deleting one from a full number, and each time a new progress dialog and thread
        // are started.
        rechedtmobile.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // onTextChanged sees the text after the change, so s.length() is the new length,
                // for example 10 right after the tenth digit.
                if (s.length() == 10)
                {
                    getOperator(s + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Saves the checkbox on every click with commit(), which writes synchronously, so the next
        // confirm dialog already reads the new value.
        chkbxfastrech.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                boolean fastrech = chkbxfastrech.isChecked();
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(
                                RechargeSpeedActivity.this);
                SharedPreferences.Editor editor9 = prefs.edit();
                editor9.putBoolean("fastrech", fastrech);
                editor9.commit();
            }
        });
        // Fetches operator offers for the typed number. The checks run in order: number length,
        // then operator chosen, then offer support, and the first that fails shows its toast and
        // stops.
        btnroffer.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String customerPhoneNum = rechedtmobile.getText().toString().trim();
                int operatorPosition = rechspinoperator.getSelectedItemPosition();
                // Both names are read before the checks; at position 0 they are the empty entry
                // and the prompt, which is harmless because position 0 is rejected below.
                String selectedOperatorRoffer = mobileProviderArrayRoffer[operatorPosition];
                String selectOprimg = mobileProviderArray[operatorPosition];

                if (customerPhoneNum.length() != 10)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Invalid Mobile Number.",
                            Toast.LENGTH_LONG).show();
                }
                else if (operatorPosition == 0)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Please Select Operator.",
                            Toast.LENGTH_LONG).show();
                }
                else if (selectedOperatorRoffer.equalsIgnoreCase(""))
                {
                    Toast.makeText(RechargeSpeedActivity.this, "R-Offer Not Available For " +
                            "" + selectOprimg, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The credentials come from the statics loaded in onCreate, not from the PIN
                    // field.
                    String clientmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    String clientpin = AppUtils.RECHARGE_REQUEST_PIN;
                    String imei = AppUtils.getiIMEI(RechargeSpeedActivity.this);
                    String clientnumber = customerPhoneNum;
                    // The fields are joined with an encoded pipe, "%7C", inside one Url parameter.
                    // The name, PIN and operator are URL-encoded so a "|", "&" or space in them
                    // stays inside its own field; the phone number and the getiIMEI value are
                    // inserted as they are.
                    String roofferurl = new String(
                            "https://api.recharge-portal.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>")
                            .replaceAll("<mobi>", clientnumber)
                            .replaceAll("<optr>", URLEncoder.encode(selectedOperatorRoffer))
                            .replaceAll("<usrnm>", URLEncoder.encode(clientmob))
                            .replaceAll("<pin>", URLEncoder.encode(clientpin))
                            .replaceAll("<imei>", imei);
                    // The amount field is passed along so tapping an offer can write its amount
                    // into it.
                    getRofferh(roofferurl, rechedtamount);
                }
            }
        });
        // Opens a circle picker, then fetches plans for the chosen operator and circle.
        btnplan.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int operatorPosition = rechspinoperator.getSelectedItemPosition();
                // Declared final because the submit listener inside the dialog reads it after this
                // method has returned.
                final String selectedOperatorPlan = mobileProviderArraySimple[operatorPosition];

                if (operatorPosition == 0)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Please Select Operator.",
                            Toast.LENGTH_LONG).show();
                }
                else if (selectedOperatorPlan.equalsIgnoreCase(""))
                {
                    Toast.makeText(RechargeSpeedActivity.this,
                            "Plan not available for operator " + selectedOperatorPlan,
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Dialog set-up used throughout this class: requestWindowFeature must run
                    // before setContentView, since Android throws once content has been added. The
                    // layout call after setContentView makes the dialog full width.
                    final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.simpleplandialog);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The background and animation are only styling; if setting them throws, the
                    // dialog still shows with its default look.
                    try
                    {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations =
                                R.style.DialogAnimation_2;
                    }
                    catch (Exception e)
                    {
                    }

                    TextView textoperator =
                            (TextView) dialog.findViewById(R.id.textoperator);
                    textoperator.setText(selectedOperatorPlan);
                    // Not cancelable, so back or an outside tap does nothing and only the two
                    // buttons close it.
                    dialog.setCancelable(false);

                    final Spinner spinplancircle =
                            (Spinner) dialog.findViewById(R.id.spinplancircle);
                    // The circle list reuses the icon spinner adapter with the circle names and
                    // their parallel array.
                    CustomAdapter adaptercir = new CustomAdapter(
                            RechargeSpeedActivity.this,
                            R.layout.spinner, circlenameplan, circlenameplanImage);
                    spinplancircle.setAdapter(adaptercir);
                    adaptercir.notifyDataSetChanged();

                    Button btn_frgtsubmit =
                            (Button) dialog.findViewById(R.id.btn_frgtsubmit);
                    Button btn_frgtcancel =
                            (Button) dialog.findViewById(R.id.btn_frgtcancel);

                    btn_frgtsubmit.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            // The chosen circle is read before dismissing, then the dialog closes
                            // so the progress dialog from getSimplePlan is the only one on screen.
                            int selectcircle = spinplancircle.getSelectedItemPosition();
                            String selectedcircle = circlenameplan[selectcircle];
                            dialog.dismiss();

                            String clientmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                            String clientpin = AppUtils.RECHARGE_REQUEST_PIN;
                            String imei = AppUtils.getiIMEI(RechargeSpeedActivity.this);
                            // Same pipe-joined Url parameter as the offer request, carrying the
                            // circle instead of the phone number; the circle and operator names
                            // are URL-encoded because they can contain spaces.
                            String miniplanurl = new String(
                                    "https://api.recharge-portal.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>")
                                    .replaceAll("<optr>", URLEncoder.encode(selectedOperatorPlan))
                                    .replaceAll("<cirl>", URLEncoder.encode(selectedcircle))
                                    .replaceAll("<usrnm>", URLEncoder.encode(clientmob))
                                    .replaceAll("<pin>", URLEncoder.encode(clientpin))
                                    .replaceAll("<imei>", imei);
                            getSimplePlan(miniplanurl, rechedtamount);
                        }
                    });

                    btn_frgtcancel.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Builds and confirms the recharge command. The checks run in order: number length,
        // non-empty amount, operator chosen, then a balance comparison. Nothing here checks that
        // the amount is numeric; a non-numeric amount only skips the balance check.
        rechbtnproceed.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String customerPhoneNum = rechedtmobile.getText().toString().trim();
                String rechargeamount = rechedtamount.getText().toString().trim();
                int operatorPosition = rechspinoperator.getSelectedItemPosition();

                if (customerPhoneNum.length() != 10)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Invalid Mobile Number.",
                            Toast.LENGTH_LONG).show();
                }
                else if (rechargeamount.length() <= 0)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Invalid Amount.",
                            Toast.LENGTH_LONG).show();
                }
                else if (operatorPosition == 0)
                {
                    Toast.makeText(RechargeSpeedActivity.this, "Invalid Operator.",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    try
                    {
                        // Both values may be decimal, for example a balance like "150.75". If either
                        // fails to parse, for example a blank balance, the exception is swallowed,
                        // the balance check is skipped and the request is still built.
                        double r = Double.parseDouble(rechargeamount);
                        double bal =
                                Double.parseDouble(textuserbalance.getText().toString().trim());
                        // Example: balance "150.75" and amount "199" give 150.75 < 199, so the
                        // toast shows and the handler returns with the typed fields kept; with
                        // amount "100" it goes on.
                        if (bal < r)
                        {
                            Toast.makeText(
                                    RechargeSpeedActivity.this,
                                    "Insufficient Balance. Recharge Amount is more than " +
                                            "Balance.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    String rechargerequest = "";
                    // The spinner label at the chosen position becomes the operator word in the
                    // command.
                    String selectOprimg = mobileProviderArray[operatorPosition];
                    String retailerPIN = AppUtils.RECHARGE_REQUEST_PIN;

                    // Example with PIN "1234": a label "Name Special" with number 9876543210 and
                    // amount 199 becomes "EXS Name 9876543210 199 1234"; a plain "Name" gives "EXR
                    // Name 9876543210 199 1234".
                    if (selectOprimg.contains("Special"))
                    {
                        selectOprimg =
                                selectOprimg.replace("Special", "").trim();

                        rechargerequest = "EXS " + selectOprimg + " " + customerPhoneNum + " " +
                                rechargeamount + " " + retailerPIN;
                    }
                    else
                    {
                        rechargerequest = "EXR " + selectOprimg + " " + customerPhoneNum + " " +
                                rechargeamount + " " + retailerPIN;
                    }

                    // The inputs are cleared before the confirm dialog opens, so cancelling there
                    // leaves an empty form; the command string already holds the values.
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    et_defaultpin.setText("");
                    rechspinoperator.setSelection(0);

                    // Sending happens only if the user presses CONFIRM in this dialog.
                    createConfirmDialog(rechargerequest);
                }
            }
        });
        // Resets the form to empty fields and the spinner prompt without sending anything.
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                rechedtmobile.setText("");
                rechedtamount.setText("");
                et_defaultpin.setText("");
                rechspinoperator.setSelection(0);
            }
        });
        // The back arrow routes by stored user type exactly like onBackPressed; finish() runs
        // before the next screen starts, so this activity leaves the back stack.
        imageViewback.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(
                                RechargeSpeedActivity.this);
                String utype = prefs.getString("ut_type", "");
                // "dealer" and "user" go to the home screen and "fos" goes to its own screen; any
                // other value, including the empty default when the preference is absent, goes to
                // the distributor screen.
                if (utype.toLowerCase().equalsIgnoreCase("dealer") ||
                        utype.toLowerCase().equalsIgnoreCase("user"))
                {
                    finish();
                    Intent i11 = new Intent(RechargeSpeedActivity.this,
                            HomeScreenActivity.class);
                    startActivity(i11);
                    overridePendingTransition(R.anim.backslide_in_left,
                            R.anim.backslide_out_left);
                }
                else if (utype.toLowerCase().equalsIgnoreCase("fos"))
                {
                    finish();
                    Intent i11 = new Intent(RechargeSpeedActivity.this,
                            FOSScreenActivity.class);
                    startActivity(i11);
                    overridePendingTransition(R.anim.backslide_in_left,
                            R.anim.backslide_out_left);
                }
                else
                {
                    finish();
                    Intent i11 = new Intent(RechargeSpeedActivity.this,
                            DistributorScreenActivity.class);
                    startActivity(i11);
                    overridePendingTransition(R.anim.backslide_in_left,
                            R.anim.backslide_out_left);
                }
            }
        });
        // Opens a full-screen popup listing the same detaillist rows as the main list, with a new
        // adapter built on each open.
        imgopencomm.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                try
                {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations =
                            R.style.DialogAnimation_2;
                }
                catch (Exception e)
                {
                }

                dialog.setCancelable(false);
                ImageView imgcommdown =
                        (ImageView) dialog.findViewById(R.id.imgcommdown);
                ListView rechListViewlast =
                        (ListView) dialog.findViewById(R.id.ListViewlastdialog);
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(
                                RechargeSpeedActivity.this);
                String utype = prefs.getString("ut_type", "");
                // "YES" hides the MDS, distributor and dealer row in each transaction; dealer and
                // user types get "YES", all others "NO".
                String showmds = "NO";
                if (utype.toLowerCase().equalsIgnoreCase("dealer") ||
                        utype.toLowerCase().equalsIgnoreCase("user"))
                {
                    showmds = "YES";
                }

                TansAdapter adapterl = new TansAdapter(RechargeSpeedActivity.this
                        , detaillist, showmds);
                rechListViewlast.setAdapter(adapterl);
                adapterl.notifyDataSetChanged();

                imgcommdown.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Refresh asks again for both balance and history; the two tasks finish independently.
        imgrefresh.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showBalance();
                showLast5();
            }
        });
        // First fetch, run once the statics and views are ready.
        showBalance();
        showLast5();
    }

    /**
     * Requests the transaction history with PageSize=10. The PIN, number and getiIMEI value are
     * inserted without URL encoding. execute() runs the task on AsyncTask's default serial
     * executor, so this queues behind a balance fetch started just before it.
     */
    private void showLast5()
    {
        String lastfiveurl = new String("https://api.recharge-portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=10")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(RechargeSpeedActivity.this));

        DownloadLast d1 = new DownloadLast();
        d1.execute(lastfiveurl);
    }

    /**
     * Fetches one URL off the main thread and rebuilds detaillist from the JSON on the main
     * thread.
     */
    public class DownloadLast extends AsyncTask<String, Void, String>
    {
        /**
         * If several URLs are passed, only the last one's result is returned; a failed request
         * yields "", which onPostExecute treats as "no rows".
         */
        protected String doInBackground(String... urls)
        {
            String jsonstr = "";
            for (String url : urls)
            {
                try
                {
                    jsonstr = CustomHttpClient.executeHttpGet(url)
                            .toString();
                    System.out.println("last5=" + jsonstr);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    jsonstr = "";
                }
            }

            return jsonstr;
        }

        /**
         * Runs on the main thread after the fetch and parses the reply. Clearing first means a
         * failed or empty reply leaves an empty list instead of the previous rows.
         */
        protected void onPostExecute(String result)
        {
            detaillist.clear();
            if (result != null && !result.equals(""))
            {
                try
                {
                    // Wrapping the reply in brackets turns a single JSON object into a one-element
                    // array. If several objects come back, the loop keeps the Status and Data of
                    // the last one.
                    String oldstr = "[" + result + "]";
                    JSONArray jArray = new JSONArray(oldstr);
                    String status = "";
                    String jobject = "";

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject productObject = jArray.getJSONObject(i);
                        status = productObject.getString("Status").trim();
                        // The value is discarded, but getString throws when "Message" is absent,
                        // which sends the whole reply to the outer catch and leaves the list
                        // empty.
                        productObject.getString("Message").trim();
                        jobject = productObject.getString("Data").trim();
                    }
                    // Status is compared ignoring case, so "true" also passes. Data is parsed
                    // as-is, so it must itself be the text of a JSON array such as
                    // "[{...},{...}]".
                    if (status.equalsIgnoreCase("True"))
                    {
                        jArray = new JSONArray(jobject);

                        for (int i = 0; i < jArray.length(); i++)
                        {
                            JSONObject c;
                            ModelClassLastTransaction task;

                            // an entry missing any of these fields is skipped
                            try
                            {
                                c = jArray.getJSONObject(i);
                                task = new ModelClassLastTransaction();
                                task.setRechargeId(c.getString("RechargeId")
                                        .trim());
                                task.setServiceName(c.getString("ServiceName").trim());
                                task.setMobileNo(c.getString("MobileNo").trim());
                                task.setAmount(c.getString("Amount").trim());
                                task.setStatus(c.getString("Status").trim());
                                task.setCreatedDate(c.getString("CreatedDate")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                continue;
                            }
                            // Optional fields: each gets its own try so one absent key does not
                            // drop the row.
                            try
                            {
                                task.setOperatorId(c.getString("OperatorId")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                // Optional fields fall back to fixed placeholders. The "0.00(0%)"
                                // defaults start with "0.00", so the row treats them as no surcharge
                                // or commission.
                                task.setOperatorId("NA");
                            }
                            try
                            {
                                task.setRechargeType(c.getString("RechargeType")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setRechargeType("NA");
                            }
                            try
                            {
                                task.setSurcharge(c.getString("PersonalSurcharge")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setSurcharge("0.00(0%)");
                            }
                            try
                            {
                                task.setIncentive(c.getString("Incentive")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setIncentive("0.00(0%)");
                            }
                            try
                            {
                                task.setOpeningBal(c.getString("OpeningBal")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setOpeningBal("0");
                            }
                            try
                            {
                                task.setClosingBal(c.getString("ClosingBal")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setClosingBal("0");
                            }
                            try
                            {
                                task.setCommission(c.getString("Commission")
                                        .trim());
                            }
                            catch (Exception e)
                            {
                                task.setCommission("0.00(0%)");
                            }
                            try
                            {
                                task.setMDS(c.getString("MDS").trim());
                            }
                            catch (Exception e)
                            {
                                task.setMDS("NA");
                            }

                            try
                            {
                                task.setDist(c.getString("Dist").trim());
                            }
                            catch (Exception e)
                            {
                                task.setDist("NA");
                            }
                            try
                            {
                                task.setDealer(c.getString("Dealer").trim());
                            }
                            catch (Exception e)
                            {
                                task.setDealer("NA");
                            }

                            // Customer info is packed as dash-separated parts. Example:
                            // "a-b-CustName:First_Last-CustMobileNo:9876543210" splits into four
                            // parts and gives "First Last (9876543210)". With fewer than four
                            // parts the index lookup throws and the catch stores "".
                            try
                            {
                                String custinfo = c.getString("otherparameter").trim();
                                // A value with no dash, or shorter than five characters, is stored
                                // as empty and the row hides its customer line.
                                if (custinfo.contains("-") && custinfo.length() >= 5)
                                {
                                    String[] cus1 = custinfo.split("-");
                                    String c3 = "";
                                    for (int ii = 0; ii < cus1.length; ii++)
                                    {
                                        c3 = cus1[2].replace("CustName:", "").replace("_", " ").trim() +
                                                " (" +
                                                cus1[3].replace("CustMobileNo:", "").trim() + ")";
                                        task.setCustinfo(c3);
                                    }
                                }
                                else
                                {
                                    task.setCustinfo("");
                                }
                            }
                            catch (Exception e)
                            {
                                task.setCustinfo("");
                            }

                            // Rows are appended in reply order, which is the order the list shows
                            // them.
                            try
                            {
                                // adding transactions to detaillist
                                detaillist.add(task);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // A Status other than "True" leaves the list empty.
                        detaillist.clear();
                    }
                }
                catch (Exception e)
                {
                    // A malformed reply leaves the list empty, including rows already added before
                    // the parse failed.
                    detaillist.clear();
                }
            }

            // The user type is read again here so the MDS row visibility follows the current
            // preference.
            String utype = PreferenceManager.getDefaultSharedPreferences(
                    RechargeSpeedActivity.this).getString("ut_type", "");
            String showmds = "NO";
            if (utype.toLowerCase().equalsIgnoreCase("dealer") ||
                    utype.toLowerCase().equalsIgnoreCase("user"))
            {
                showmds = "YES";
            }
            // A new adapter is set on each load instead of notifying the old one, so the list
            // picks up the current showmds value too.
            TansAdapter adapterl = new TansAdapter(RechargeSpeedActivity.this,
                    detaillist, showmds);
            ListViewlast.setAdapter(adapterl);
            adapterl.notifyDataSetChanged();
        }
    }

    /**
     * Builds the receipt dialog for one transaction by filling the HTML template. The PDF at
     * pathfilepdf is written only if the user presses the share button; cancel or back just closes
     * the dialog.
     */
    private void generatePDFhtml(final String pathfilepdf,
                                 ModelClassLastTransaction mlt)
    {
        try
        {
            SharedPreferences prefs1 =
                    PreferenceManager.getDefaultSharedPreferences(RechargeSpeedActivity.this);
            // Reloads the credentials from preferences, overwriting the AppUtils statics with the
            // stored values before the receipt shows the login name.
            AppUtils.RECHARGE_REQUEST_MOBILENO = prefs1.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = prefs1.getString("pin", "");
            // The display name for the receipt, empty when the preference is absent.
            String un_name = prefs1.getString("un_name", "");

            final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.resultchart);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try
            {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            }
            catch (Exception e)
            {
            }
            dialog.setCancelable(true);
            final WebView webViewresult = (WebView) dialog.findViewById(R.id.webViewresult);
            // JavaScript is enabled so scripts in the receipt template can run; zoom and overview
            // mode let a wide receipt fit and be enlarged.
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);

            Button BTN_ShareChart = (Button) dialog.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dialog.findViewById(R.id.BTN_ChartCancel);

            // An empty string comes back if the asset can't be read; the replacements then have
            // nothing to act on and the dialog shows a blank page.
            String myHtmlString = LoadData("index.html");
            String operatorname = "";
            try
            {
                operatorname = mlt.getOperatorId();
                // An operator id stored as the text "null", in any case, is shown as empty on the
                // receipt.
                if (operatorname.equalsIgnoreCase("null"))
                {
                    operatorname = "";
                }
            }
            catch (Exception ex)
            {
                operatorname = "";
            }
            try
            {
                String custinfo = "";
                try
                {
                    custinfo = mlt.getCustinfo();
                }
                catch (Exception ex)
                {
                }

                // milliseconds inside "/Date(...)/"
                String sd = mlt.getCreatedDate().toString().substring(6, 19);
                long intsd = Long.parseLong(sd);
                // SimpleDateFormat uses the device's default locale and time zone. "hh" is a
                // 12-hour field and is followed by the AM/PM marker.
                DateFormat f2 = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                String datetime = f2.format(new Date(intsd)).toString();

                // Appending "" turns a null field into the text "null" instead of throwing.
                // getStatus().toUpperCase() has no such guard; if it throws, the outer catch logs
                // it and the dialog is not shown.
                String services = mlt.getServiceName() + "";
                String accountno = mlt.getMobileNo() + "";
                String status = mlt.getStatus().toUpperCase() + "";
                String refid = mlt.getRechargeId() + "";
                String amount = mlt.getAmount() + "";
                String un = un_name + "";
                String mob = AppUtils.RECHARGE_REQUEST_MOBILENO + "";

                // Each String.replace swaps every occurrence of a plain-text token in the whole
                // string, including text inserted by earlier replacements, so the order of this
                // chain matters. Values are HTML-escaped with TextUtils.htmlEncode so a "<" or "&"
                // in a value shows as text. The "./" base URL resolves relative links in the
                // template.
                webViewresult.loadDataWithBaseURL("./",
                        myHtmlString.replace("cust", TextUtils.htmlEncode(custinfo))
                                .replace("optr", TextUtils.htmlEncode(services))
                                .replace("accno", TextUtils.htmlEncode(accountno))
                                .replace("sucfail", TextUtils.htmlEncode(status))
                                .replace("date", TextUtils.htmlEncode(datetime))
                                .replace("refid", TextUtils.htmlEncode(refid))
                                .replace("amnt", TextUtils.htmlEncode(amount))
                                .replace("txnid", TextUtils.htmlEncode(operatorname))
                                .replace("username", TextUtils.htmlEncode(un))
                                .replace("mobile", TextUtils.htmlEncode(mob)),
                        "text/html", "UTF-8", null);

                // Renders the loaded receipt into a bitmap and hands it to createPdf. The dialog
                // is dismissed first, while the WebView keeps its loaded content for capture.
                BTN_ShareChart.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        try
                        {
                            // capturePicture records the WebView's full content size, not only the
                            // visible part, so a long receipt becomes one tall page.
                            Picture picture = webViewresult.capturePicture();
                            int w = picture.getWidth();
                            int h = picture.getHeight();
                            System.out.println("w=" + w + ", h=" + h);
                            // Bitmap.createBitmap throws on a zero width or height, for example
                            // when the page has not finished loading; that lands in the catch
                            // below and no PDF is made.
                            Bitmap b = Bitmap.createBitmap(w, h,
                                    Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            picture.draw(c);
                            // The picture's width and height become the PDF page size in
                            // createPdf.
                            createPdf(b, pathfilepdf, dialog, h, w);
                        }
                        catch (Exception e)
                        {
                            System.out.println("error in cpmpress bitmap");
                            e.printStackTrace();
                        }
                    }
                });
                BTN_ChartCancel.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a whole asset into a String: available() gives the size, one read() fills the buffer,
     * and the bytes are decoded with the platform default charset. It returns "" when the asset
     * can't be opened or read.
     */
    private String LoadData(String inFile)
    {
        String tContents = "";
        try
        {
            InputStream stream = getResources().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return tContents;
    }

    /**
     * Writes one PDF page holding the bitmap, then offers the file through a share chooser. On a
     * write failure it closes the document, deletes the partial file, shows the error and returns
     * before sharing.
     */
    private void createPdf(Bitmap bmp, String pathfilepdf, final Dialog dialog, int h,
                           int w)
    {
        try
        {
            PdfDocument document = new PdfDocument();
            // The page is w by h in PDF points, matching the bitmap's pixel size, so the image is
            // drawn at one pixel per point; page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(w,
                    h, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The page is painted white first so transparent parts of the bitmap show white.
            canvas.drawPaint(paint);
            // Scaling to the same w and h keeps the size; this call is where a different page size
            // would be applied.
            Bitmap bitmap_scale =
                    Bitmap.createScaledBitmap(bmp, w, h, true);
            canvas.drawBitmap(bitmap_scale, 0.0f, 0.0f, null);
            document.finishPage(page);
            File filePath = new File(pathfilepdf);
            // try-with-resources closes the stream whether or not writeTo throws.
            try (FileOutputStream fos = new FileOutputStream(filePath))
            {
                document.writeTo(fos);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(RechargeSpeedActivity.this, "Something wrong: " + e.toString(),
                        Toast.LENGTH_LONG).show();
                document.close();
                filePath.delete();
                return;
            }
            // The document must be closed after writing to release its native resources.
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            if (filePath.exists())
            {
                // FileProvider turns the file path into a content URI that other apps can open.
                // getUriForFile throws if the authority or the file's folder is not set up for the
                // provider; the outer catch then shows the error toast.
                Uri uriPdfPath = FileProvider.getUriForFile(RechargeSpeedActivity.this,
                        "com.talrino.mobilerecharge.provider",
                        filePath);
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                email.putExtra(Intent.EXTRA_STREAM, uriPdfPath);
                // The PDF MIME type limits the chooser to apps that accept PDF files.
                email.setType("application/pdf");
                startActivity(Intent.createChooser(email, "Share with..."));
            }
            else
            {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(RechargeSpeedActivity.this, "Something wrong: " + e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * List adapter for transaction rows. It holds a reference to the list it is given, here the
     * shared detaillist, and the showmds flag that decides whether the MDS, distributor and dealer
     * row is shown.
     */
    public class TansAdapter extends BaseAdapter
    {
        private List<ModelClassLastTransaction> detaillist2;
        private Context RechargeSpeedActivityRes;
        private LayoutInflater inflater;
        private String typeusr = "NO";

        public TansAdapter(Context resultcomming,
                           List<ModelClassLastTransaction> detaillist2,
                           String showmds)
        {
            this.RechargeSpeedActivityRes = resultcomming;
            this.detaillist2 = detaillist2;
            this.typeusr = showmds;
            inflater = (LayoutInflater) RechargeSpeedActivityRes
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // The count comes from the live list, so a list cleared elsewhere reports zero rows at
            // the next layout pass.
            return detaillist2.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return arg0;
        }

        @Override
        public long getItemId(int arg0)
        {
            return arg0;
        }

        /**
         * Recycles row views with a ViewHolder. Every field, colour and visibility is set on each
         * call because a recycled row still carries the previous row's state; for example a reused
         * red "FAIL" row turns grey again through the else branch.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.lasttransrownew,
                        parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = (TableRow) convertView.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);

                holder.row331 = (TextView) convertView.findViewById(R.id.texttransactionid1);
                holder.row332 = (TextView) convertView.findViewById(R.id.texttransactionid2);

                holder.row44 = (TextView) convertView.findViewById(R.id.textstatus);

                holder.row551 = (TextView) convertView.findViewById(R.id.textbalance1);
                holder.row552 = (TextView) convertView.findViewById(R.id.textbalance2);

                holder.row66 = (TextView) convertView.findViewById(R.id.textamount);

                holder.tableRowmds =
                        (TableRow) convertView.findViewById(R.id.tableRowmds);
                holder.textmdsname =
                        (TextView) convertView.findViewById(R.id.textmdsname);
                holder.textdistname =
                        (TextView) convertView.findViewById(R.id.textdistname);
                holder.textdealername =
                        (TextView) convertView.findViewById(R.id.textdealername);
                holder.img00 = (ImageView) convertView.findViewById(R.id.imageoperator);

                holder.btntxncomplaint =
                        (TextView) convertView.findViewById(R.id.btntxncomplaint);
                holder.btntxnshare =
                        (TextView) convertView.findViewById(R.id.btntxnshare);
                holder.btntxnprint =
                        (TextView) convertView.findViewById(R.id.btntxnprint);
                holder.texttxncustinfo =
                        (TextView) convertView.findViewById(R.id.texttxncustinfo);
                holder.textoperatornm =
                        (TextView) convertView.findViewById(R.id.textoperatornm);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's transaction is captured as final so the three click listeners below act on
            // this row.
            final ModelClassLastTransaction mlt = detaillist2.get(position);

            holder.textoperatornm.setText(mlt.getServiceName() + "");

            // Extracts the number between the last "(" and the last ")", so a value of the form
            // "/Date(<millis>)/" works with any digit count. A parse failure shows "NA".
            try
            {
                String sd = mlt.getCreatedDate();
                sd = sd.substring(sd.lastIndexOf("(") + 1, sd.lastIndexOf(")"));

                long intsd = Long.parseLong(sd);
                // The pattern uses the device's default locale and time zone, with a 12-hour clock
                // and an AM/PM marker.
                DateFormat f2 = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                String datetime = f2.format(new Date(intsd)).toString();

                holder.row00.setText(datetime + "");
            }
            catch (Exception e)
            {
                holder.row00.setText("NA");
            }

            String sts = mlt.getStatus().toUpperCase();
            String servicename = mlt.getServiceName().toUpperCase();

            String msg = "";
            String surplus = mlt.getSurcharge();
            String commission = mlt.getCommission();
            // Surcharge is preferred over commission, and a value starting with "0.00" counts as
            // none. For example "1.50(1%)" shows as "Surcharge 1.50(1%)". If both start with "0.00"
            // the text is empty.
            if (!surplus.startsWith("0.00"))
            {
                msg = "Surcharge " + surplus;
            }
            else if (!commission.startsWith("0.00"))
            {
                msg = "Commission " + commission;
            }
            holder.row11.setText("" + msg);

            // "YES" hides the chain row; otherwise it shows MDS, distributor and dealer names,
            // which fall back to "NA" when the reply lacks them.
            if (typeusr.equalsIgnoreCase("YES"))
            {
                holder.tableRowmds.setVisibility(View.GONE);
            }
            else
            {
                holder.tableRowmds.setVisibility(View.VISIBLE);
                holder.textmdsname.setText(mlt.getMDS().trim() + "");
                holder.textdistname.setText(mlt.getDist().trim() + "");
                holder.textdealername.setText(mlt.getDealer().trim() + "");
            }
            String custname = "";
            try
            {
                custname = mlt.getCustinfo().trim();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The customer line shows only when longer than ten characters, for example "A
            // (9876543210)" at fourteen; shorter or empty values are hidden. The text is set in
            // both branches so a recycled row carries no stale text.
            if (!custname.equalsIgnoreCase("") && custname.length() > 10)
            {
                holder.texttxncustinfo.setVisibility(View.VISIBLE);
                holder.texttxncustinfo.setText(custname + "");
            }
            else
            {
                holder.texttxncustinfo.setText(custname + "");
                holder.texttxncustinfo.setVisibility(View.GONE);
            }
            holder.row22.setText(mlt.getMobileNo() + "");
            holder.row331.setText("Txn. ID: " + mlt.getOperatorId());
            holder.row332.setText("Recharge ID: " + mlt.getRechargeId());
            holder.row551.setText("Open: ₹ " + mlt.getOpeningBal());
            holder.row552.setText("Close: ₹ " + mlt.getClosingBal());
            holder.row66.setText("₹ " + mlt.getAmount());
            holder.row44.setText(sts + "");
            // "FAIL" is tested before "SUCCESS", so a status containing both turns red; anything
            // else, such as "PENDING", gets grey with black text.
            if (sts.contains("FAIL"))
            {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            }
            else if (sts.contains("SUCCESS"))
            {
                holder.row44.setTextColor(Color.parseColor("#5D9B08"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#5D9B08"));
            }
            else
            {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }

            // The provider icon is chosen by whether the upper-cased service name contains a
            // provider name. The loop does not break, so when several names match, the last
            // matching index wins; with no match the generic icon is used.
            int index = -1;

            for (int jj = 0; jj < AppUtils.allProviderArray.length; jj++)
            {
                boolean comp =
                        servicename.contains(AppUtils.allProviderArray[jj].toUpperCase());
                if (comp)
                {
                    index = jj;
                }
            }
            if (index != -1)
            {
                holder.img00.setImageResource(AppUtils.allProviderArrayImages[index]);
            }
            else
            {
                holder.img00.setImageResource(R.drawable.noop);
            }

            // Opens a remarks dialog and then builds the complaint command for this row's recharge
            // id.
            holder.btntxncomplaint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String rid = mlt.getRechargeId();
                    // An empty recharge id cannot identify a transaction, so no dialog opens.
                    if (rid.length() <= 0)
                    {
                        Toast.makeText(RechargeSpeedActivity.this, "Invalid Recharge ID.",
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.complaint_remarkonly);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        try
                        {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        }
                        catch (Exception e)
                        {
                        }

                        final EditText rechedttxnid = (EditText) dialog.findViewById(R.id.rechedttxnid);
                        rechedttxnid.setText("");
                        // Not cancelable, so only the proceed and cancel buttons close it.
                        dialog.setCancelable(false);
                        Button rechbtnproceed = (Button) dialog.findViewById(R.id.rechbtnproceed);
                        rechbtnproceed.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                try
                                {
                                    // A blank remark is sent as "NA" so the command always carries
                                    // four parts, for example "com 12345 1234 NA".
                                    String remarks = rechedttxnid.getText().toString().trim();
                                    if (remarks.length() <= 0)
                                    {
                                        remarks = "NA";
                                    }
                                    String complaintpin = AppUtils.RECHARGE_REQUEST_PIN;
                                    // The remark may contain spaces and is appended as typed after
                                    // the PIN; the confirm dialog masks the PIN before showing
                                    // this text.
                                    String body = "com " + rid + " " + complaintpin + " " + remarks;
                                    createConfirmDialog(body);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(RechargeSpeedActivity.this, "Error in sending request.",
                                            Toast.LENGTH_LONG).show();
                                }
                                // The remarks dialog closes after the confirm dialog is opened,
                                // whether or not building the command threw.
                                dialog.dismiss();

                            }
                        });
                        Button rechbtnproceedcancel =
                                (Button) dialog.findViewById(R.id.rechbtnproceedcancel);
                        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            // Shares a plain-text summary of this row through the system share sheet. It uses the
            // same date parsing, customer info threshold and surcharge/commission rule as the row
            // display.
            holder.btntxnshare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String sts = "Status : " + mlt.getStatus();
                    String servicename = "Operator : " + mlt.getServiceName();
                    String date = mlt.getCreatedDate();
                    String cretedtdate;
                    try
                    {
                        date = date.substring(date.lastIndexOf("(") + 1,
                                date.lastIndexOf(")"));
                        long cretdatet = Long.parseLong(date);
                        DateFormat f2 = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                        cretedtdate = f2.format(new Date(cretdatet)).toString();
                    }
                    catch (Exception e)
                    {
                        cretedtdate = "NA";
                    }
                    String mob = "Mobile No : " + mlt.getMobileNo();
                    // Customer info is added on its own line after the mobile number only when
                    // longer than ten characters, the same threshold the row uses.
                    String custinfo = mlt.getCustinfo().trim();
                    String msg = "";
                    if (!custinfo.equalsIgnoreCase("") && custinfo.length() > 10)
                    {
                        mob += "\nCustomer Info : " + custinfo;
                    }
                    String rid = "Recharge ID : " + mlt.getRechargeId();
                    String txnid = "Txn. ID : " + mlt.getOperatorId();
                    String rechargeamnt = "Amount : " + mlt.getAmount();
                    String balance = "Opening-Closing : " + mlt.getOpeningBal() +
                            " - " +
                            mlt.getClosingBal();
                    String surplus = mlt.getSurcharge();
                    String commission = mlt.getCommission();

                    if (!surplus.startsWith("0.00"))
                    {
                        msg = "Surcharge " + surplus;
                    }
                    else if (!commission.startsWith("0.00"))
                    {
                        msg = "Commission " + commission;
                    }
                    // Line order of the shared text: status, date, operator, mobile with customer
                    // info, amount, recharge id, txn id, balances, then the surcharge or
                    // commission line, which may be empty.
                    String msgshare = sts + "\n" + cretedtdate + "\n" + servicename + "\n" + mob + "\n" +
                            rechargeamnt
                            + "\n" + rid + "\n" + txnid + "\n" + balance + "\n" + msg;

                    try
                    {
                        Intent t = new Intent();
                        t.setAction(Intent.ACTION_SEND);
                        t.setType("text/plain");
                        t.putExtra(Intent.EXTRA_TEXT, msgshare);
                        startActivity(Intent.createChooser(t, "Share with..."));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            // Prepares a timestamped file path under a RechargeApp/ReceiptFolder directory and
            // opens the receipt dialog, which writes the PDF there if the user shares it.
            holder.btntxnprint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {

                        // The row is read from the list again by position when clicked, so it
                        // reflects the list contents at that moment.
                        ModelClassLastTransaction mlt = detaillist2.get(position);

                        // The timestamp keeps receipts apart: service "Some Service" and mobile
                        // 9876543210 give "some_service9876543210_<ddMMyyyy_hhmmss>.pdf". "hh" is
                        // a 12-hour field with no AM/PM marker here.
                        String date = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()).toString();
                        String filename = mlt.getServiceName().toLowerCase().replace(" ", "_") + mlt.getMobileNo() +
                                "_" + date + ".pdf";
                        String path = "";
                        try
                        {
                            // Android 11 (R) and later use the public Downloads folder; older
                            // versions use the external storage root. If the lookup throws, path
                            // stays empty.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            {
                                path = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).toString();
                            }
                            else
                            {
                                path = Environment.getExternalStorageDirectory()
                                        .toString();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // mkdir creates one level, so the parent is made before the child. Its
                        // false return, when the folder exists or can't be made, is not checked; a
                        // folder that can't be made shows up later as a write error in createPdf.
                        new File(path + "/RechargeApp").mkdir();
                        new File(path + "/RechargeApp/ReceiptFolder").mkdir();
                        filename = path + "/RechargeApp/ReceiptFolder/" + filename;

                        try
                        {
                            generatePDFhtml(filename, mlt);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs once per inflated row rather than on each
         * bind.
         */
        public class ViewHolder
        {
            public TextView textoperatornm;

            public TextView row00, row11;
            public TextView row22;
            public TextView row331, row332;
            public TextView row44;
            public TextView row551, row552;
            public TextView row66;
            public TableRow tableRowsucfail;
            public ImageView img00;
            public TextView btntxncomplaint, btntxnshare,
                    btntxnprint, texttxncustinfo;
            public TableRow tableRowmds;
            public TextView textmdsname;
            public TextView textdistname;
            public TextView textdealername;
        }
    }

    /**
     * Fetches the balance off the main thread and writes it into textuserbalance on the main
     * thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String>
    {
        protected String doInBackground(String... urls)
        {
            // A failed request returns "", which onPostExecute ignores, keeping the previous
            // balance text.
            String jsonstr = "";
            for (String url : urls)
            {
                try
                {
                    jsonstr = CustomHttpClient.executeHttpGet(url)
                            .toString();
                    System.out.println("bal=" + jsonstr);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    jsonstr = "";
                }
            }

            return jsonstr;
        }

        protected void onPostExecute(String result)
        {
            if (result != null && !result.equals(""))
            {
                // The bracket wrapping lets a single reply object be read as a one-element array;
                // with several, the last Status and Data win.
                String oldstr = "[" + result + "]";

                try
                {
                    JSONArray jArray = new JSONArray(oldstr);
                    String status = "";
                    String jobject = "";

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject productObject = jArray.getJSONObject(i);
                        status = productObject.getString("Status").trim();
                        jobject = productObject.getString("Data").trim();
                    }
                    if (status.equalsIgnoreCase("True"))
                    {
                        // Data is wrapped in brackets too, so it must be one JSON object or
                        // comma-separated objects; Data that is already an array becomes nested,
                        // getJSONObject throws, and the catch leaves the text unchanged.
                        jobject = "[" + jobject + "]";
                        jArray = new JSONArray(jobject);
                        String balance = "";
                        for (int i = 0; i < jArray.length(); i++)
                        {
                            JSONObject c = jArray.getJSONObject(i);
                            balance = c.getString("Balance").trim();
                        }
                        // Only a "True" status updates the text. Otherwise the old value stays,
                        // and the proceed check keeps comparing against it.
                        textuserbalance.setText(balance + "");
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Same credential pattern as showLast5, with values inserted without URL encoding, run on the
     * default serial AsyncTask executor.
     */
    private void showBalance()
    {
        String balanceUrl = new String("https://api.recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", AppUtils.getiIMEI(RechargeSpeedActivity.this));

        DownloadBal d1 = new DownloadBal();
        d1.execute(balanceUrl);
    }

    /**
     * Shows the command with its PIN hidden and sends the unmasked message on CONFIRM. The
     * fast-recharge flag is read once when the dialog is built, so toggling the checkbox while it
     * is open does not change the path.
     */
    private void createConfirmDialog(final String message)
    {
        final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }
        catch (Exception e)
        {
        }
        TextView textViewtitle =
                (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Confirm Details");

        // show the request with the PIN masked
        String msgdialog = message;
        // One asterisk per PIN character, for example PIN "1234" gives "****"; an empty PIN gives
        // an empty mask.
        String replace = "";
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++)
        {
            replace = replace + "*";
        }
        // A trailing PIN is masked alone; the complaint command, with the PIN in the middle, has
        // every space-preceded PIN masked. Only the displayed text changes; message is sent unmasked.
        msgdialog = AppUtils.maskPin(msgdialog, replace);
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RechargeSpeedActivity.this);
        boolean fastrech = prefs.getBoolean("fastrech", false);
        TextView textViewmsg =
                (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msgdialog + "");
        dialog.setCancelable(false);
        Button BTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        BTN_OK.setText("CONFIRM");
        BTN_OK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {

                    // Fast mode sends in the background and reports with a toast; otherwise a
                    // progress dialog blocks until the reply and a result dialog shows it.
                    if (fastrech)
                    {
                        fastrechargeMethod(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    }
                    else
                    {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    }
                }
                catch (Exception e)
                {
                    // doRequest declares Exception, and anything thrown while setting up its
                    // dialog or thread ends up here as a toast.
                    e.printStackTrace();
                    Toast.makeText(RechargeSpeedActivity.this, "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
                // The confirm dialog closes once the request has been started, not when it
                // finishes.
                dialog.dismiss();
            }
        });
        Button BTN_CANCEL =
                (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Background sender for fast mode; its reply is shown as a toast and followed by a refresh.
     */
    public class DofastRecharge extends AsyncTask<String, Void, String>
    {
        protected String doInBackground(String... urls)
        {
            String jsonstr = "";
            for (String url : urls)
            {
                try
                {
                    jsonstr = CustomHttpClient.executeHttpGet(url)
                            .toString();
                    System.out.println("bal=" + jsonstr);
                }
                catch (Exception e)
                {
                    // On failure the exception's message is returned in place of a reply, so the
                    // toast shows the error text.
                    jsonstr = e.getMessage();
                    e.printStackTrace();
                }
            }

            return jsonstr;
        }

        /**
         * Runs on the main thread. Both the toast and the refresh are wrapped so a problem in one
         * does not stop the other.
         */
        protected void onPostExecute(String result)
        {
            try
            {
                Toast.makeText(RechargeSpeedActivity.this,
                        result, Toast.LENGTH_LONG).show();
            }
            catch (Exception e)
            {
            }
            try
            {
                showBalance();
                showLast5();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Sends the command in the background. The message is URL-encoded because commands contain
     * spaces; the number and the getiIMEI value are inserted as they are. The "Submitted" toast
     * shows before the reply arrives; the reply comes later as a second toast.
     */
    private void fastrechargeMethod(String mob, String message)
    {
        String ssmss =
                new String("https://api.recharge-portal.example/ReCharge/APIs.aspx?")
                        + new String(
                        "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                        .replaceAll("<message>", URLEncoder.encode(message))
                        .replaceAll("<mobile_number>", mob)
                        .replaceAll("<imei>", AppUtils.getiIMEI(RechargeSpeedActivity.this));
        Toast.makeText(RechargeSpeedActivity.this,
                "Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
        DofastRecharge d1 = new DofastRecharge();
        // THREAD_POOL_EXECUTOR runs this in parallel instead of queuing it on the default serial
        // executor behind any pending balance or history fetch, so several quick submits run at
        // once.
        d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssmss);
    }

    /**
     * Sends the command with a non-cancelable progress dialog, on a plain Thread whose Handler
     * brings the reply back to the main thread for the result dialog and a refresh.
     */
    private void doRequest(String mob, String message) throws Exception
    {
        final Dialog progressDialog = new Dialog(RechargeSpeedActivity.this,
                R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater li = LayoutInflater.from(RechargeSpeedActivity.this);
        View view = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Offsets the dialog window by a quarter of the screen height from its gravity position,
        // for example 600 pixels on a 2400-pixel-tall screen.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);

        progressDialog.setCancelable(false);
        progressDialog.show();
        // The Handler below is a field of this anonymous Thread, so it is built when the Thread
        // object is created on the calling main thread and binds to the main Looper. handleMessage
        // therefore runs on the main thread, where dialogs and views may be touched.
        final Thread t = new Thread()
        {
            // Written by run() on the background thread and read by the Handler after sendMessage,
            // which orders the write before the read.
            String res = "";
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if (msg.what == 2)
                    {
                        progressDialog.dismiss();
                        // Each "</br>" becomes a newline-wrapped dashed separator, for example
                        // "A</br>B" turns into "A", a line of dashes, then "B".
                        res = res.replace("</br>", "\n------------------------\n");

                        // The result dialog comes first; the balance and history refreshes then
                        // run in the background.
                        getInfoDialog(res);
                        showBalance();
                        showLast5();

                    }
                }
            };

            public void run()
            {
                try
                {
                    String ssmss =
                            new String("https://api.recharge-portal.example/ReCharge/APIs.aspx?")
                                    + new String(
                                    "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                                    .replaceAll("<message>", URLEncoder.encode(message))
                                    .replaceAll("<mobile_number>", mob)
                                    .replaceAll("<imei>", AppUtils.getiIMEI(RechargeSpeedActivity.this));

                    res = CustomHttpClient
                            .executeHttpGet(ssmss);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    res = "Unable to get response. Please check your network connection and the transaction status.";
                }
                // The message is sent whether or not the request failed. On failure the result
                // dialog says so, and the balance and history are still refreshed.
                Message msg1 = Message.obtain();
                msg1.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg1.setData(b);
                grpmessageHandler2.sendMessage(msg1);
            }
        };
        t.start();
    }

    /**
     * Shows a server reply in the shared customdialog layout under a fixed title. OK and cancel
     * both just close it.
     */
    private void getInfoDialog(String res)
    {
        final Dialog darkroomdialog = new Dialog(RechargeSpeedActivity.this);
        darkroomdialog.getWindow();
        darkroomdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        darkroomdialog.setContentView(R.layout.customdialog);
        darkroomdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try
        {
            darkroomdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            darkroomdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }
        catch (Exception e)
        {
        }
        TextView textViewtitle =
                (TextView) darkroomdialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Prepaid Recharge");
        TextView textViewmsg =
                (TextView) darkroomdialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(res);
        // ScrollingMovementMethod lets a long reply scroll inside the TextView instead of being
        // cut off.
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());

        darkroomdialog.setCancelable(false);
        Button BTN_OK = (Button) darkroomdialog.findViewById(R.id.BTN_OK1);
        BTN_OK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                darkroomdialog.dismiss();

            }
        });
        Button BTN_CANCEL =
                (Button) darkroomdialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                darkroomdialog.dismiss();
            }
        });
        darkroomdialog.show();
    }

    /**
     * Looks up the operator for a ten-digit number on a background thread and selects the matching
     * spinner entry on the main thread. A progress dialog covers the screen until the reply is
     * handled.
     */
    private void getOperator(final String s)
    {
        final Dialog progressDialog = new Dialog(RechargeSpeedActivity.this,
                R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater li = LayoutInflater.from(RechargeSpeedActivity.this);
        View view = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);

        progressDialog.setCancelable(false);
        progressDialog.show();
        final Thread t = new Thread()
        {
            // Set by run() on the background thread and read by the Handler on the main thread
            // after the message arrives.
            String operatorname = "";
            // The Message is obtained when the thread object is created; run() fills it and the
            // Handler receives it.
            Message msg11 = Message.obtain();
            private Handler grpmessageHandler21 = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if (msg.what == 2)
                    {
                        progressDialog.dismiss();
                        // An empty operator name, from an error or an empty reply, shows the "not
                        // available" toast. A non-empty name that matches no label changes nothing
                        // and shows no toast.
                        if (operatorname.length() > 0)
                        {
                            // Matching goes both ways and ignores case, and the first hit returns.
                            // With labels "Foo" and "Foo Special", a reply "Foo" selects "Foo"
                            // because it comes first; a reply "Foo Telecom" also selects "Foo"
                            // because it contains "foo".
                            for (int i = 0; i < mobileProviderArray.length; i++)
                            {
                                String op = mobileProviderArray[i].toLowerCase();
                                if (op.contains(operatorname.toLowerCase()) ||
                                        operatorname.toLowerCase().contains(op))
                                {
                                    rechspinoperator.setSelection(i);
                                    return;
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(RechargeSpeedActivity.this,
                                    "Sorry!!!\nOperator not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            public void run()
            {
                try
                {
                    String clientmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    String clientpin = AppUtils.RECHARGE_REQUEST_PIN;
                    String imei = AppUtils.getiIMEI(RechargeSpeedActivity.this);
                    String clientnumber = s;
                    // Same pipe-joined Url parameter as the other fetch calls, carrying the phone
                    // number as tel.
                    String operatorurl =
                            new String("https://api.recharge-portal.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin" +
                                    ">%7CApiAuthKey=<imei>%7Ctel=<mobi>")
                                    .replaceAll("<mobi>", clientnumber)
                                    .replaceAll("<usrnm>", URLEncoder.encode(clientmob))
                                    .replaceAll("<pin>", URLEncoder.encode(clientpin))
                                    .replaceAll("<imei>", imei);
                    // what is set before the request, so a failure in the call or the parsing
                    // still reaches the Handler with what 2 and an empty name, which closes the
                    // progress dialog.
                    msg11.what = 2;
                    String resp = CustomHttpClient.executeHttpGet(operatorurl);
                    System.out.println(resp);
                    // The reply is a JSON object whose "records" value is parsed again as its own
                    // JSON object, from which "Operator" is read.
                    JSONObject rec_jsonobj = new JSONObject(resp);
                    String warningstr = rec_jsonobj.getString("records");

                    JSONObject rec_jsonobj1 = new JSONObject(warningstr);
                    operatorname = rec_jsonobj1.getString("Operator");
                    Bundle b = new Bundle();
                    b.putString("text", operatorname);
                    msg11.setData(b);
                }
                catch (Exception e)
                {
                    operatorname = "";
                    Bundle b = new Bundle();
                    b.putString("text", operatorname);
                    msg11.setData(b);
                    e.printStackTrace();
                }
                System.out.println("opid=" + operatorname);

                grpmessageHandler21.sendMessage(msg11);
            }
        };
        t.start();
    }

    /**
     * Replaces the default back behaviour without calling super: this activity finishes and the
     * screen for the stored user type starts, the same routing as the back arrow.
     */
    @Override
    public void onBackPressed()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String utype = prefs.getString("ut_type", "");
        if (utype.toLowerCase().equalsIgnoreCase("dealer") ||
                utype.toLowerCase().equalsIgnoreCase("user"))
        {
            finish();
            Intent intentd4 = new Intent(RechargeSpeedActivity.this, HomeScreenActivity.class);
            startActivity(intentd4);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else if (utype.toLowerCase().equalsIgnoreCase("fos"))
        {
            finish();
            Intent intentd4 = new Intent(RechargeSpeedActivity.this, FOSScreenActivity.class);
            startActivity(intentd4);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else
        {
            finish();
            Intent intentd4 = new Intent(RechargeSpeedActivity.this,
                    DistributorScreenActivity.class);
            startActivity(intentd4);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }

    /**
     * Fetches plans on a background thread. The main-thread Handler then groups them by category
     * into ModelPlanMain lists and opens a tabbed dialog in which tapping an amount fills the
     * recharge amount field.
     */
    private void getSimplePlan(final String miniplanurl, EditText rechedtamount1)
    {
        // Copied into a final local so the inner Handler and adapters can use it after this method
        // returns.
        final EditText rechedtamount = rechedtamount1;
        final Dialog progressDialog = new Dialog(RechargeSpeedActivity.this,
                R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater li = LayoutInflater.from(RechargeSpeedActivity.this);
        View view = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);

        progressDialog.setCancelable(false);
        progressDialog.show();
        final Thread t = new Thread()
        {
            String resp = "";
            Message msg1 = Message.obtain();
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if (msg.what == 2)
                    {
                        List<ModelPlanMain> mainplanlist = new ArrayList<>();
                        // An empty reply, which also covers a failed request, shows the toast and
                        // no dialog.
                        if (resp.equalsIgnoreCase(""))
                        {
                            mainplanlist.clear();
                            Toast.makeText(RechargeSpeedActivity.this,
                                    "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            try
                            {
                                // The reply's "records" value is wrapped in brackets so that one
                                // object parses as a one-element array; each element holds one key
                                // per category.
                                String jsonstr =
                                        "[" + new JSONObject(resp).getString("records") + "]";
                                System.out.println("plansDetails==" +
                                        jsonstr);

                                JSONArray jArray;
                                jArray = new JSONArray(jsonstr);
                                for (int i = 0; i < jArray.length(); i++)
                                {
                                    // A fresh row list for each records element; it is replaced
                                    // again at the start of every category block.
                                    List<ModelPlanSub> detaillist = new ArrayList<>();
                                    try
                                    {
                                        JSONObject c = jArray.getJSONObject(i);
                                        //---- FULLTT
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("FULLTT");
                                            System.out.println(
                                                    i + "==FULLTT==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("FULLTT");

                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- TOPUP
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("TOPUP");
                                            System.out.println(
                                                    i + "==TOPUP==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("TOPUP");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- 3G/4G
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("3G/4G");
                                            System.out.println(
                                                    i + "==3g4g==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("3G/4G");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- RATE CUTTER
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("RATE CUTTER");
                                            System.out.println(
                                                    i + "==ratecutter==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("RATE CUTTER");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- 2G
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("2G");
                                            System.out.println(
                                                    i + "==2g==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("2G");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- SMS
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("SMS");
                                            System.out.println(
                                                    i + "==sms==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("SMS");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- Romaing
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("Romaing");
                                            System.out.println(
                                                    i + "==romaing==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("Romaing");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- COMBO
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("COMBO");
                                            System.out.println(
                                                    i + "==combo==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("COMBO");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        //---- FRC
                                        try
                                        {
                                            detaillist = new ArrayList<>();
                                            jsonstr = c.getString("FRC");
                                            System.out.println(
                                                    i + "==frc==" + jsonstr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("FRC");
                                            JSONArray jArraysub = new JSONArray(jsonstr);
                                            for (int j = 0; j < jArraysub.length(); j++)
                                            {
                                                JSONObject csub = jArraysub.getJSONObject(j);
                                                String rs = csub.getString("rs").trim();
                                                String desc = csub.getString("desc").trim();
                                                String validity = csub.getString("validity").trim();
                                                String last_update = csub.getString("last_update").trim();

                                                ModelPlanSub modelPlanMain1 = new ModelPlanSub();
                                                modelPlanMain1.setRs(rs);
                                                modelPlanMain1.setDesc(desc);
                                                modelPlanMain1.setValidity(validity);
                                                modelPlanMain1.setLast_update(last_update);

                                                detaillist.add(modelPlanMain1);
                                            }
                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        mainplanlist.clear();
                                        e.printStackTrace();
                                        Toast.makeText(RechargeSpeedActivity.this,
                                                "Plan Not Available", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }

                            }
                            catch (Exception e)
                            {
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(RechargeSpeedActivity.this,
                                        "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }

                        // The progress dialog closes only after parsing, so it covers the whole
                        // fetch and parse.
                        progressDialog.dismiss();
                        // No dialog opens when nothing parsed. If the reply was non-empty but no
                        // category parsed, no toast shows either; only a log line is printed.
                        if (mainplanlist.size() > 0)
                        {
                            System.out.println(
                                    "dialog open=========");
                            final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
                            dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_main);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try
                            {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            }
                            catch (Exception e)
                            {
                            }
                            dialog.setCancelable(true);
                            final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
                            final TextView textViewfulltt = (TextView) dialog.findViewById(R.id.textViewfulltt);
                            final TextView textViewtopup = (TextView) dialog.findViewById(R.id.textViewtopup);
                            final TextView textView3g4g = (TextView) dialog.findViewById(R.id.textView3g4g);
                            final TextView textViewratecutter = (TextView) dialog.findViewById(R.id.textViewratecutter);
                            final TextView textView2g = (TextView) dialog.findViewById(R.id.textView2g);
                            final TextView textViewsms = (TextView) dialog.findViewById(R.id.textViewsms);
                            final TextView textViewromaing = (TextView) dialog.findViewById(R.id.textViewromaing);
                            final TextView textViewcombo =
                                    (TextView) dialog.findViewById(R.id.textViewcombo);
                            final TextView textViewfrc =
                                    (TextView) dialog.findViewById(R.id.textViewfrc);
                            final ListView ListViewlast =
                                    (ListView) dialog.findViewById(R.id.lazyList1);

                            List<ModelPlanSub> plandetails;

                            // show the FULLTT plans first
                            for (int i = 0; i < mainplanlist.size(); i++)
                            {
                                // Loads the FULLTT tab first. If that category is absent, the list
                                // stays empty and the header keeps its layout text until a tab is
                                // tapped.
                                try
                                {
                                    if (mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
                                    {
                                        plandetails = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan adapterl =
                                                new TansAdapterPlan(RechargeSpeedActivity.this, plandetails, dialog,
                                                        rechedtamount);
                                        ListViewlast.setAdapter(adapterl);
                                        adapterl.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            // Final copies so the tab listeners can reach the parsed list, dialog
                            // and list view after this handler returns.
                            final List<ModelPlanMain> finalMainplanlist = mainplanlist;
                            final Dialog finalDialog = dialog;
                            final ListView finalListViewlast = ListViewlast;
                            // Each tab shows the first category with its name and sets a new
                            // adapter; if several records elements produced the same category,
                            // only the first is reachable. A tab whose category is absent leaves
                            // the current list on screen.
                            textViewfulltt.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FULLTT");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewtopup.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("TOPUP"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("TOPUP");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textView3g4g.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("3G/4G"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("3G/4G");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewratecutter.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("RATE CUTTER"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("RATE CUTTER");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textView2g.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("2G"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("2G");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewsms.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("SMS"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("SMS");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewromaing.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("Romaing"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Romaing");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewcombo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("COMBO"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("COMBO");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewfrc.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    try
                                    {
                                        for (int i = 0; i < finalMainplanlist.size(); i++)
                                        {
                                            if (finalMainplanlist.get(i).getCategory().equalsIgnoreCase("FRC"))
                                            {
                                                List<ModelPlanSub> detail = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FRC");

                                                TansAdapterPlan adapterl =
                                                        new TansAdapterPlan(RechargeSpeedActivity.this, detail, finalDialog,
                                                                rechedtamount);
                                                finalListViewlast.setAdapter(adapterl);
                                                adapterl.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Cancelable, so back or an outside tap closes the plan list without
                            // changing the amount.
                            dialog.show();
                        }
                        else
                        {
                            System.out.println(
                                    "list empty=======");

                        }
                    }
                }
            };

            // what is set before the request, so both success and failure reach the Handler; on
            // failure resp becomes "" and the user sees "Plan Not Available".
            public void run()
            {
                try
                {
                    msg1.what = 2;
                    resp =
                            CustomHttpClient.executeHttpGet(miniplanurl);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg1.setData(b);
                }
                catch (Exception e)
                {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg1.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(msg1);
            }
        };
        t.start();
    }

    /**
     * Fetches R-Offers on a background thread and shows them in a dialog in which tapping an
     * amount fills the recharge amount field. Same Handler pattern as getSimplePlan.
     */
    protected void getRofferh(final String roofferurl, final EditText rechedtamount)
    {
        final Dialog progressDialog = new Dialog(RechargeSpeedActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        // Obtained on the calling thread and declared final so run() can fill it and send it.
        final Message msg1 = Message.obtain();
        LayoutInflater li = LayoutInflater.from(RechargeSpeedActivity.this);
        View view = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);

        progressDialog.setCancelable(false);
        progressDialog.show();
        final Thread t = new Thread()
        {
            String resp = "";
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if (msg.what == 2)
                    {
                        List<ModelClassRoffer> mainplanlist = new ArrayList<>();
                        mainplanlist.clear();
                        String mobileno = "";
                        String operatorname = "";
                        if (resp.equalsIgnoreCase(""))
                        {
                            mainplanlist.clear();
                            Toast.makeText(RechargeSpeedActivity.this,
                                    "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            try
                            {
                                // Wrapped in brackets so a single reply object reads as a
                                // one-element array; rows from every element go into one list.
                                resp = "[" + resp + "]";
                                String resrecords = "";
                                JSONArray jArray;
                                jArray = new JSONArray(resp);
                                for (int i = 0; i < jArray.length(); i++)
                                {
                                    JSONObject c = jArray.getJSONObject(i);
                                    // Each element needs "tel", "operator" and "records" keys; the
                                    // header shows the last element's number and operator, for
                                    // example "9876543210 - Name".
                                    mobileno = c.getString("tel").trim();
                                    operatorname = c.getString("operator").trim();
                                    resrecords = c.getString("records").trim();
                                    JSONArray jArraysub = new JSONArray(resrecords);
                                    for (int j = 0; j < jArraysub.length(); j++)
                                    {
                                        JSONObject csub = jArraysub.getJSONObject(j);
                                        String rs = csub.getString("rs").trim();
                                        String desc = csub.getString("desc").trim();

                                        ModelClassRoffer modelPlanMain1 = new ModelClassRoffer();
                                        modelPlanMain1.setRs(rs);
                                        modelPlanMain1.setDesc(desc);

                                        mainplanlist.add(modelPlanMain1);
                                    }
                                }

                            }
                            catch (Exception e)
                            {
                                // Any parse error drops all rows, including ones already added,
                                // and shows the toast.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(RechargeSpeedActivity.this,
                                        "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        progressDialog.dismiss();
                        // No dialog opens for an empty list; after a parsed reply with no records,
                        // no toast shows either.
                        if (mainplanlist.size() > 0)
                        {
                            final Dialog dialog = new Dialog(RechargeSpeedActivity.this);
                            dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.rofferdialog);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try
                            {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            }
                            catch (Exception e)
                            {
                            }
                            TextView txtHeaderoff = (TextView) dialog.findViewById(R.id.txtHeaderoff);
                            txtHeaderoff.setText(mobileno + " - " + operatorname);
                            dialog.setCancelable(true);
                            ListView ListViewoff = (ListView) dialog.findViewById(R.id.ListViewoff);

                            // The adapter receives both the dialog and the amount field so a
                            // tapped offer can close one and fill the other.
                            TansAdapteroffh adapterl =
                                    new TansAdapteroffh(RechargeSpeedActivity.this, mainplanlist, dialog,
                                            rechedtamount);
                            ListViewoff.setAdapter(adapterl);
                            adapterl.notifyDataSetChanged();

                            dialog.show();
                        }
                    }
                }
            };

            public void run()
            {
                try
                {
                    msg1.what = 2;
                    resp = CustomHttpClient.executeHttpGet(roofferurl);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg1.setData(b);
                }
                catch (Exception e)
                {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg1.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(msg1);
            }
        };
        t.start();

    }

    /**
     * Adapter for one plan category. Only the amount text has a click listener: tapping it closes
     * the plan dialog and copies the trimmed amount into the recharge amount field.
     */
    public class TansAdapterPlan extends BaseAdapter
    {
        private List<ModelPlanSub> detaillist2;
        private Context RechargeSpeedActivityRes;
        private EditText rechedtamount1;
        private Dialog tofrom;
        private LayoutInflater inflater;

        public TansAdapterPlan(Context resultcomming,
                               List<ModelPlanSub> detaillist2,
                               Dialog tofrom, EditText rechedtamount)
        {
            this.RechargeSpeedActivityRes = resultcomming;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount1 = rechedtamount;
            inflater = (LayoutInflater) RechargeSpeedActivityRes
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // Counts the category's rows; the list is set once in the constructor and a new
            // adapter is made on each tab change.
            return detaillist2.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return arg0;
        }

        @Override
        public long getItemId(int arg0)
        {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;

            // Standard row recycling: inflate and cache views once, then reuse them from the tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.simpleplanrow,
                        parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById
                        (R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById
                        (R.id.textlastupdate);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub mlt = detaillist2.get(position);

            holder.textrs.setText(mlt.getRs() + "");
            holder.textdesc.setText(mlt.getDesc() + "");
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // The listener is set again on each bind so a recycled row's click uses the plan now
            // shown in it.
            holder.textrs.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Closing is wrapped so a problem dismissing the dialog does not stop the
                    // amount from being filled.
                    try
                    {
                        tofrom.dismiss();
                    }
                    catch (Exception e)
                    {
                    }
                    // The amount is trimmed, so " 199 " becomes "199". The field's eight-character
                    // length filter also applies to setText, so a longer value would be cut.
                    String selectedring = mlt.getRs().trim();
                    rechedtamount1.setText(selectedring + "");
                }
            });
            return convertView;
        }

        public class ViewHolder
        {
            public TextView textrs;
            public TextView textdesc;
            public TextView textvalidity;
            public TextView textlastupdate;
        }
    }

    /**
     * Adapter for R-Offer rows showing amount and description. Tapping the amount closes the offer
     * dialog and fills the recharge amount field, as in the plan adapter.
     */
    public class TansAdapteroffh extends BaseAdapter
    {
        private List<ModelClassRoffer> detaillist2;
        private Context RechargeSpeedActivityRes;
        private EditText rechedtamount1;
        private Dialog tofrom;
        private LayoutInflater inflater;

        public TansAdapteroffh(Context resultcomming,
                               List<ModelClassRoffer> detaillist2,
                               Dialog tofrom, EditText rechedtamount)
        {
            this.RechargeSpeedActivityRes = resultcomming;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount1 = rechedtamount;
            inflater = (LayoutInflater) RechargeSpeedActivityRes
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // The offer list passed in is not changed after the dialog opens, so the count stays
            // fixed.
            return detaillist2.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return arg0;
        }

        @Override
        public long getItemId(int arg0)
        {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;

            // Same recycle-and-tag pattern as the plan adapter, with only two views cached.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.rofferrow,
                        parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer mlt = detaillist2.get(position);

            holder.textrs.setText(mlt.getRs() + "");
            holder.textdesc.setText(mlt.getDesc() + "");

            // Rebound on each getView call so the click always uses this position's offer.
            holder.textrs.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        tofrom.dismiss();
                    }
                    catch (Exception e)
                    {
                    }
                    String selectedring = mlt.getRs().trim();
                    rechedtamount1.setText(selectedring + "");
                }
            });
            return convertView;
        }

        public class ViewHolder
        {
            public TextView textrs;
            public TextView textdesc;
        }
    }

    // storage/media permission callbacks
    PermissionListener permissionlistener = new PermissionListener()
    {
        // Only logs a grant; nothing in this activity waits for it before continuing.
        @Override
        public void onPermissionGranted()
        {
            System.out.println("permission granted==============");
        }

        // Only logs the denied permission names; the screen keeps working, and later file writes
        // report their own errors in createPdf.
        @Override
        public void onPermissionDenied(List<String> deniedPermissions)
        {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };
}
