/*
 * Runs a DTH recharge screen. The user types a customer number, picks an operator and an amount,
 * and the activity sends text commands to a remote recharge service over HTTP GET. Every request
 * URL carries AppUtils.RECHARGE_REQUEST_MOBILENO, AppUtils.RECHARGE_REQUEST_PIN and the key from
 * AppUtils.getiIMEI. onCreate loads the first two from default SharedPreferences before its first
 * calls. The operator check, plan list, customer info and heavy refresh each run on a plain Thread
 * and return their result to the UI thread through a Handler. Balance, last-transaction and
 * fast-recharge calls use AsyncTask subclasses. The last-transaction reply fills the shared
 * detaillist, which TansAdapter renders in the screen list and in the full-screen dialog, with
 * complaint, share and PDF receipt actions on each row.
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps five arrays that run in parallel and are all indexed by the operator spinner position,
 * with position 0 as the "Select Operator..." placeholder. Adding, removing or reordering an
 * operator means changing every array in the same place. Each handler below reads an array with
 * the selected position before it rejects position 0. Those reads don't fail, because every array
 * has an entry at index 0.
 */
public class DTHActivity extends Activity {

    private TextView textuserbalance;
    private CheckBox chkbxfastrechdth;
    private EditText rechedtmobile;
    private Button rechbtnphbook;
    private EditText rechedtamount;
    private Spinner rechspinoperator;
    private Button rechbtnproceed;
    private ImageView imageViewback;
    private ListView ListViewlast;
    /**
     * Spinner labels. The same label is also the operator word in the recharge command built by
     * the proceed button, and the key that the customer-info and heavy-refresh handlers use to
     * choose their length rule.
     */
    private final String[] dthProviders =
            new String[]{"Select Operator...", "AirtelDTH", "DishTV", "SunDirect", "TataSky", "VideoconD2H"};

    /**
     * Lowercase fragments that getOperator matches against the operator name returned by the
     * number-check service. Entry 0 is empty and is skipped there, because an empty string is
     * contained in every name.
     */
    private final String[] dthProvidersauto =
            new String[]{"", "airtel","dish","sun","tata","videocon"};

    /**
     * Operator value sent in customer-info and heavy-refresh requests. An empty entry makes those
     * buttons answer "Customer Info Not Available". Only the placeholder entry is empty, and the
     * position-0 check rejects it first.
     */
    private final String[] dthProvidersInfo =
            new String[]{"", "Airteldth","Dishtv","Sundirect","TataSky","Videocon"};

    /**
     * Operator value sent to the plan service. An empty entry makes the plan button answer "DTH
     * Plans Not Available".
     */
    private final String[] dthProvidersPlans =
            new String[]{"", "Airtel dth","Dish TV","Sun Direct","Tata Sky","Videocon"};

    /**
     * Drawable shown by CustomAdapter beside the label at the same position, so this array must
     * have exactly as many entries as dthProviders.
     */
    private final Integer[] dthProvidersImages = new Integer[]{
            R.drawable.selectopt, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};

    private ImageView imgrefresh,imgopencomm;
    private Button btnroffer, btnplan, btndthheavyrefresh;
    private TableRow tableRowPINrech;
    private EditText et_defaultpin;
    /**
     * One list object that lives as long as the activity. DownloadLast.onPostExecute clears it and
     * refills it. Both the screen list and the dialog opened from imgopencomm hand this same
     * reference to TansAdapter, so both show whatever the last load produced.
     */
    private List<ModelClassLastTransaction> detaillist=new ArrayList<ModelClassLastTransaction>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_screen);
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        chkbxfastrechdth = (CheckBox) findViewById(R.id.chkbxfastrechdth);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        Button btnsearchoperator=(Button) findViewById(R.id.btnsearchoperator);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        imgrefresh=(ImageView) findViewById(R.id.imgrefresh);
        imgopencomm=(ImageView) findViewById(R.id.imgopencomm);
        btnroffer=(Button) findViewById(R.id.btnroffer);
        btndthheavyrefresh=(Button) findViewById(R.id.btndthheavyrefresh);
        btnplan=(Button) findViewById(R.id.btnplan);
        tableRowPINrech=(TableRow) findViewById(R.id.tableRowPINrech);
        et_defaultpin=(EditText) findViewById(R.id.et_defaultpin);
        // The PIN field takes digits only and shows dots. Its row is hidden a few lines below, so
        // the only other use here is clearing it after a recharge is prepared.
        et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // On Android 13 and later, storage access is asked for through the three media
        // permissions; on older releases, through the external-storage read and write permissions.
        // The TedPermission check shows its request and reports to permissionlistener, which only
        // logs. Nothing in onCreate waits for the answer.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            boolean granted = TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
            if (granted) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }
        else {
            boolean granted = TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (granted) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }
        // Copies the stored login into the static AppUtils fields, which every URL builder in this
        // activity reads. This must run before showBalance and showLast5 at the end of onCreate. A
        // missing preference gives an empty string, and the requests are then sent with empty
        // values.
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO=preferences.getString("username","");
        AppUtils.RECHARGE_REQUEST_PIN=preferences.getString("pin","");
        // The stored fast-recharge flag only sets the checkbox here. createConfirmDialog reads the
        // preference again each time it opens, and uses it to choose between doRequest and
        // fastrechargeMethoddth.
        boolean fstrch=preferences.getBoolean("fastrech",false);
        tableRowPINrech.setVisibility(View.GONE);
        chkbxfastrechdth.setChecked(fstrch);
        CustomAdapter customAdapter=new CustomAdapter(this, R.layout.spinner,dthProviders,dthProvidersImages);
        rechspinoperator.setAdapter(customAdapter);
        // Caps the customer number at 16 characters and the amount at 8. Longer pasted text is cut
        // to those lengths by the filters.
        rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        // Writes the new checkbox state at once with commit, which saves before returning. The
        // next confirmation dialog therefore sees the new value.
        chkbxfastrechdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fstrch = chkbxfastrechdth.isChecked();
                SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
                SharedPreferences.Editor edit=preferences.edit();
                edit.putBoolean("fastrech",fstrch);
                edit.commit();
            }
        });
        rechbtnphbook.setVisibility(View.GONE);
        btnsearchoperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rechmobno=rechedtmobile.getText().toString().trim();
                // Sends the number to the operator check only when the trimmed length is 6 to 12.
                // For example, "12345" (5 characters) gets the toast, and a 12-character number is
                // sent.
                if(rechmobno.length()>5 && rechmobno.length()<13) {
                    getOperator(""+rechmobno);
                }
                else
                {
                    Toast.makeText(DTHActivity.this, "Please enter correct Number.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected position indexes both the plan-name and label arrays. An empty plan
                // entry stops the request with a per-operator toast instead of calling the
                // service.
                int opr_pos_rech=rechspinoperator.getSelectedItemPosition();
                String operator_plan=dthProvidersPlans[opr_pos_rech];
                String operator_act=dthProviders[opr_pos_rech];
                if(opr_pos_rech==0){
                    Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else{
                    if(operator_plan.equalsIgnoreCase("")){
                        Toast.makeText(DTHActivity.this, "DTH Plans Not Available For "+operator_act, Toast.LENGTH_LONG).show();
                    }else{
                        // All parameters travel inside one Url query value, separated by %7C, the
                        // encoded '|'. replaceAll treats '$' and '\' in a replacement specially.
                        // The URL-encoded values contain neither, because URLEncoder turns them
                        // into percent escapes.
                        String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coperator=<optr>"
                                .replaceAll("<optr>", URLEncoder.encode(operator_plan))
                                .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                        // The amount field is passed on so that tapping a price in the plan dialog
                        // can write that price straight into it.
                        getDTHplan(""+detailurl,rechedtamount);
                    }
                }
            }
        });
        btnroffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Customer number for the info lookup, trimmed. It is inserted into the URL as
                // typed, without URL encoding.
                String dthcustmob=rechedtmobile.getText().toString().trim();
                int opr_pos_rech=rechspinoperator.getSelectedItemPosition();
                String operator_info=dthProvidersInfo[opr_pos_rech];
                String operator_act=dthProviders[opr_pos_rech];
                if(opr_pos_rech==0){
                    Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else {
                    if(operator_info.equalsIgnoreCase("")){
                        Toast.makeText(DTHActivity.this, "Customer Info Not Available For "+operator_act, Toast.LENGTH_LONG).show();
                    }else{
                        // Each operator has its own length rule. Positions 1 and 4 need exactly 10
                        // characters, positions 2 and 3 need 11, and position 5 needs 6 to 9. Each
                        // rule is chosen by comparing the spinner label, ignoring case. Apart from
                        // the endpoint name, the five URL templates are the same.
                        if (operator_act.equalsIgnoreCase("AirtelDTH")) {
                            if (dthcustmob.length() != 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                getDTHinfo(""+detailurl);
                            }

                        }
                        else if (operator_act.equalsIgnoreCase("DishTV")) {
                            if (dthcustmob.length() != 11) {
                                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                getDTHinfo(""+detailurl);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("TataSky")) {
                            if (dthcustmob.length() != 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                getDTHinfo(""+detailurl);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("VideoconD2H")) {
                            // A length of 5 or less, or 10 or more, is refused, so only 6, 7, 8 or
                            // 9 characters go through. For example, a 9-character number is
                            // accepted and a 10-character one gets the toast.
                            if (dthcustmob.length() <= 5 || dthcustmob.length() >= 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(DTHActivity.this));
                                getDTHinfo(""+detailurl);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("SunDirect")) {
                            if (dthcustmob.length() != 11) {
                                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(DTHActivity.this));
                                getDTHinfo(""+detailurl);
                            }
                        }
                    }
                }
            }
        });
        // Uses the same position checks and per-operator length rules as the customer-info button.
        // The request goes to the heavy-refresh endpoint instead, and the number is also passed to
        // dthHeavyrefresh so it can appear in the result text.
        btndthheavyrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dthcustmob=rechedtmobile.getText().toString().trim();
                int opr_pos_rech=rechspinoperator.getSelectedItemPosition();
                String operator_info=dthProvidersInfo[opr_pos_rech];
                String operator_act=dthProviders[opr_pos_rech];
                if(opr_pos_rech==0){
                    Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else {
                    if(operator_info.equalsIgnoreCase("")){
                        Toast.makeText(DTHActivity.this, "Customer Info Not Available For "+operator_act, Toast.LENGTH_LONG).show();
                    }else{
                        // The length rules match the customer-info branches case for case. A
                        // change to one set should be repeated in the other.
                        if (operator_act.equalsIgnoreCase("AirtelDTH")) {
                            if (dthcustmob.length() != 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                dthHeavyrefresh(""+detailurl,dthcustmob);
                            }

                        }
                        else if (operator_act.equalsIgnoreCase("DishTV")) {
                            if (dthcustmob.length() != 11) {
                                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                dthHeavyrefresh(""+detailurl,dthcustmob);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("TataSky")) {
                            if (dthcustmob.length() != 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                                dthHeavyrefresh(""+detailurl,dthcustmob);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("VideoconD2H")) {
                            if (dthcustmob.length() <= 5 || dthcustmob.length() >= 10) {
                                Toast.makeText(DTHActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(DTHActivity.this));
                                dthHeavyrefresh(""+detailurl,dthcustmob);
                            }
                        }
                        else if (operator_act.equalsIgnoreCase("SunDirect")) {
                            if (dthcustmob.length() != 11) {
                                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String detailurl = "https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                        .replaceAll("<mobi>", dthcustmob)
                                        .replaceAll("<optr>", URLEncoder.encode(operator_info))
                                        .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                        .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                        .replaceAll("<imei>", AppUtils.getiIMEI(DTHActivity.this));
                                dthHeavyrefresh(""+detailurl,dthcustmob);
                            }
                        }
                    }
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dthcustno = rechedtmobile.getText().toString().trim();
                String dthamount = rechedtamount.getText().toString().trim();
                int opr_pos_rech = rechspinoperator.getSelectedItemPosition();
                // Checks run in this order: customer number of at least 5 characters, then a
                // non-empty amount, then a chosen operator. For example, "1234" fails the first
                // check even if the amount is also empty. The amount is not checked as a number
                // here.
                if (dthcustno.length() <= 4) {
                    Toast.makeText(DTHActivity.this, "Invalid Customer Id.", Toast.LENGTH_LONG).show();
                } else if (dthamount.length() <= 0) {
                    Toast.makeText(DTHActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }
                else if (opr_pos_rech == 0) {
                    Toast.makeText(DTHActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                }
                else {
                    // Balance guard. The balance text is whatever DownloadBal last wrote. If it or
                    // the amount does not parse as a number, the exception is swallowed and the
                    // request goes ahead without this check.
                    try {
                        double rechamnt1 = Double.parseDouble(dthamount);
                        double userbal = Double.parseDouble(textuserbalance.getText().toString().trim());
                        if (userbal < rechamnt1) {
                            Toast.makeText(DTHActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ee) {
                    }
                    // Builds the command as "DTH <spinner label> <customer no> <amount> <PIN>".
                    // The inputs and spinner are reset before the confirmation dialog opens, so
                    // cancelling that dialog leaves the form empty.
                    String opr = dthProviders[opr_pos_rech];
                    String amountxt = dthamount;
                    String msg = "DTH " + opr + " " + dthcustno + " " + amountxt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    et_defaultpin.setText("");
                    rechspinoperator.setSelection(0);
                    createConfirmDialog(msg);

                }
            }
        });
        // Goes back to a screen chosen by the stored ut_type: "dealer" or "user" go to
        // HomeScreenActivity, "fos" to FOSScreenActivity, and anything else, including an empty
        // value, to DistributorScreenActivity. onBackPressed follows the same rule.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
                String usrtype = preferences.getString("ut_type", "");
                if (usrtype.toLowerCase().equalsIgnoreCase("dealer") || usrtype.toLowerCase().equalsIgnoreCase("user")) {
                    DTHActivity.this.finish();
                    Intent intent = new Intent(DTHActivity.this, HomeScreenActivity.class);
                    DTHActivity.this.startActivity(intent);
                    DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (usrtype.toLowerCase().equalsIgnoreCase("fos")) {
                    DTHActivity.this.finish();
                    Intent intent = new Intent(DTHActivity.this, FOSScreenActivity.class);
                    DTHActivity.this.startActivity(intent);
                    DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    DTHActivity.this.finish();
                    Intent intent = new Intent(DTHActivity.this, DistributorScreenActivity.class);
                    DTHActivity.this.startActivity(intent);
                    DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
        // Opens a full-screen, non-cancellable list of the same transactions shown on the screen.
        // Only the close image dismisses it. The dialog does not reload anything, so it shows
        // detaillist as DownloadLast last left it.
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog=new Dialog(DTHActivity.this);
                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                try{
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;

                }catch (Exception e){}
                dialog.setCancelable(false);
                ImageView imghome=(ImageView) dialog.findViewById(R.id.imgcommdown);
                ListView ListViewlastdialog=(ListView) dialog.findViewById(R.id.ListViewlastdialog);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
                String usrtype = preferences.getString("ut_type", "");
                String typeu="";
                // "YES" tells TansAdapter to hide the row with the three hierarchy names. Dealers
                // and users get "YES"; every other type sees the row.
                if(usrtype.toLowerCase().equalsIgnoreCase("dealer")  || usrtype.toLowerCase().equalsIgnoreCase("user")){
                    typeu="YES";
                }else{
                    typeu="NO";
                }
                List<ModelClassLastTransaction> detaillist2 = detaillist;
                TansAdapter tansAdapter = new TansAdapter(DTHActivity.this, detaillist2,typeu);
                ListViewlastdialog.setAdapter(tansAdapter);
                tansAdapter.notifyDataSetChanged();
                imghome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Refreshes both the balance label and the transaction list. Each request runs as its own
        // AsyncTask.
        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBalance();
                showLast5();
            }
        });
        // First load of balance and recent transactions. It must come after the credentials are
        // read above.
        showBalance();
        showLast5();
    }
    /**
     * Looks up the operator for a customer number and moves the spinner to the match. A
     * non-cancellable progress dialog covers the screen until the Handler receives the result.
     */
    private void getOperator( final String mobb) {
        // show progress dialog 1
        final Dialog progressDialog1 = new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
        final View progressDialogView = LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressDialogView);
        WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
        // Moves the progress dialog a quarter of the screen height below its default centred
        // position. The same layout code is repeated in each loader below.
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(params);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        // A Thread subclass whose Handler is created in a field initializer. getOperator runs on
        // the UI thread, so the Handler belongs to the main looper and handleMessage may touch
        // views. Operator1 is written by the worker before sendMessage and read only in the
        // Handler afterwards.
        Thread grpsignup = new Thread() {
            Message grpresp = Message.obtain();
            String Operator1="";
            private Handler grpmessageHandler21 = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    // what is set to 2 just before the request. A reply that fails to parse, or a
                    // network error, still reaches this branch with Operator1 cleared to empty,
                    // and shows the "not available" toast.
                    if (msg1.what == 2) {
                        progressDialog1.dismiss();
                        if (Operator1.length() > 0) {
                            // position 0 is the empty placeholder and would match every operator
                            for (int i = 1; i < dthProvidersauto.length; i++) {
                                String s = dthProvidersauto[i].toLowerCase();
                                // The match works in both directions: the fragment may be inside
                                // the returned name, or the name inside the fragment. If the
                                // returned name lowercases to a text that contains the fragment at
                                // index 3, the spinner moves to position 3. The first matching
                                // index wins because of the break.
                                if(s.contains(Operator1.toLowerCase()) || Operator1.toLowerCase().contains(s)) {
                                    rechspinoperator.setSelection(i);
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(DTHActivity.this, "Sorry!!!\nOperator not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            @Override
            public void run() {
                try {
                    String urlbase="https://rechargeportal.example/ReCharge/SubMFetchService.asmx/DTH_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobi>";
                    String url=urlbase.replaceAll("<mobi>", ""+mobb)
                            .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                            .replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                            .replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));

                    grpresp.what = 2;
                    String resp= CustomHttpClient.executeHttpGet(url);
                    System.out.println(resp);
                    // The reply must be an object whose "records" value is itself an object
                    // holding "Operator". A missing key throws and ends in the catch with an empty
                    // operator.
                    JSONObject ja=new JSONObject(resp);
                    String reco=ja.getString("records");
                    JSONObject jo=new JSONObject(reco);
                    Operator1=jo.getString("Operator");
                    Bundle b1 = new Bundle();
                    b1.putString("text", Operator1);
                    grpresp.setData(b1);
                } catch (Exception e) {
                    Operator1="";
                    Bundle b1 = new Bundle();
                    b1.putString("text", Operator1);
                    grpresp.setData(b1);
                    e.printStackTrace();
                }
                System.out.println("opid="+Operator1);
                grpmessageHandler21.sendMessage(grpresp);
            }
        };
        grpsignup.start();
    }
    /**
     * Reads the number before the first '('. For example, "0.00(0%)" becomes "0.00", which is
     * zero, so the result is true; "12.50(2%)" gives false. A value that doesn't parse, such as
     * "NA", counts as zero only if it contains "0.00". A null value also ends in the catch, where
     * contains throws.
     */
    private boolean isZeroAmount(String value) {
        try {
            int paren = value.indexOf('(');
            String num = paren >= 0 ? value.substring(0, paren) : value;
            return Double.parseDouble(num.trim()) == 0;
        } catch (Exception e) {
            return value.contains("0.00");
        }
    }
    /**
     * Asks for up to 10 recent transactions (PageSize=10). Mobile number and PIN are placed into
     * the URL as stored, without URL encoding, unlike the other requests in this class.
     */
    private void showLast5() {
        String url1 = new String("https://rechargeportal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=10");
         url1 = url1.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
         url1 = url1.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        url1=url1.replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
        // Runs with execute, so it queues on AsyncTask's serial executor behind any balance load
        // started earlier.
        DownloadLast downloadbal = new DownloadLast();
        downloadbal.execute(new String[]{url1});
    }
    /**
     * Fills the asset template index.html with one transaction and shows it in a WebView dialog.
     * The share button turns the rendered page into a one-page PDF at filepath and opens a share
     * chooser for it. All errors while building the dialog are caught and only printed.
     */
    private void generatePDFhtml(String filepath,ModelClassLastTransaction mlt) {
        try {
            // Reloads the credentials into the static fields before use, and also reads the
            // display name "un_name", which becomes the username in the receipt.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
            AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
            String name = preferences.getString("un_name", "");
            final Dialog dialogreschrt=new Dialog(DTHActivity.this);
            Window window = dialogreschrt.getWindow();

            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialogreschrt.setContentView(R.layout.resultchart);
            dialogreschrt.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            try {
                dialogreschrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogreschrt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }

            dialogreschrt.setCancelable(true);
            WebView webViewresult=(WebView) dialogreschrt.findViewById(R.id.webViewresult);
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);
            Button btn_pdf=(Button)dialogreschrt.findViewById(R.id.BTN_ShareChart);
            Button btn_cancel=(Button)dialogreschrt.findViewById(R.id.BTN_ChartCancel);

            String inputdatafrmasset=LoadData("index.html");
            String operatorid="";
            // "" + null gives the text "null", so a missing operator id is turned back into an
            // empty string here.
            try{ operatorid=""+mlt.getOperatorId();
                if(operatorid.equalsIgnoreCase("null")) operatorid=""; }catch (Exception e){ operatorid=""; }
            String custinfo="";
            try{ custinfo=mlt.getCustinfo();}catch (Exception e){ }

            // Takes the 13 characters starting at index 6 of CreatedDate as milliseconds since the
            // epoch. This assumes a six-character prefix followed by exactly 13 digits.
            // TansAdapter reads the same field between the last '(' and ')' instead. A value that
            // is too short throws and ends in the outer catch, and no dialog appears.
            long v2 = Long.parseLong(mlt.getCreatedDate().toString().substring(6, 19));
            // Formats in the device's default time zone and locale; hh is the 12-hour clock, a the AM/PM marker.
            SimpleDateFormat sdfd = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            String formattedDate=sdfd.format(new Date(v2)).toString();

            String operatorname = ""+mlt.getServiceName();
            String mobff = ""+mlt.getMobileNo();
            // getStatus is called without a null guard. Since the whole method sits in one try, a
            // null status also ends in the outer catch and no dialog appears.
            String sucfail = ""+mlt.getStatus().toUpperCase();
            String refids = ""+mlt.getRechargeId();
            String amnt = ""+mlt.getAmount();
            String namess = ""+name;
            String mob = ""+AppUtils.RECHARGE_REQUEST_MOBILENO;

            // Each replace is literal and covers the whole page, including text already inserted
            // by earlier replaces, so the order of the chain matters. For example, a customer info
            // containing the word "date" would have that word replaced by the formatted date in
            // the next step. Every value is HTML-escaped first.
            inputdatafrmasset=inputdatafrmasset.replace("cust",TextUtils.htmlEncode(custinfo)).replace("optr",TextUtils.htmlEncode(operatorname)).replace("accno", TextUtils.htmlEncode(""+ mobff)).replace("sucfail", TextUtils.htmlEncode(""+ sucfail))
                    .replace("date",TextUtils.htmlEncode(""+formattedDate)).replace("refid", TextUtils.htmlEncode(""+ refids)).replace("amnt",TextUtils.htmlEncode(""+ amnt)).replace("txnid", TextUtils.htmlEncode(""+ operatorid))
                    .replace("username", TextUtils.htmlEncode(""+ namess)).replace("mobile",TextUtils.htmlEncode(""+ mob));
            // Loads from a string with base "./" as the base URL, so the WebView treats relative
            // references in the template against that base.
            webViewresult.loadDataWithBaseURL("./",inputdatafrmasset,"text/html","UTF-8",null);
            // Closes the preview, then draws the WebView's whole content, not just the visible
            // part, into a bitmap of the same width and height. A picture with zero width or
            // height makes createBitmap throw, which is caught and only printed.
            btn_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogreschrt.dismiss();
                    try {
                        Picture picture = webViewresult.capturePicture();
                        int w=picture.getWidth();
                        int h=picture.getHeight();
                        System.out.println("w="+w+", h="+h);
                        Bitmap  b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);

                        picture.draw(c);
                        // The dialog is passed along so createPdf can dismiss it again after
                        // writing. Dismissing a dialog that is already closed has no effect.
                        createPdf(b,filepath,dialogreschrt,h,w);
                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogreschrt.dismiss();
                }
            });

            dialogreschrt.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Reads an asset file in one read call into a buffer sized by available(), and decodes it with
     * the platform default charset. On any error it returns an empty string, and the receipt page
     * is then built from an empty template.
     */
    private String LoadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tContents;
    }
    /**
     * Makes a one-page PDF whose page is w by h, the same size as the bitmap, writes it to
     * filepath, and then offers it to other apps. Errors are reported in a toast that shows the
     * exception text.
     */
    private void createPdf(Bitmap bmp,String filepath, Dialog dialog, int h, int w) {
        try {
            // Start processing for pdf document
            PdfDocument document = new PdfDocument();

            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(w, h, 1).create());

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
             // Fills the page with white first, so transparent areas of the bitmap come out white
             // in the PDF.
             paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);

            // Scales the bitmap to the page size. Here it is already w by h, so the image keeps
            // its size and is drawn from the top-left corner.
            bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
            canvas.drawBitmap(bmp, 0, 0, null);
            document.finishPage(page);

            // Write the document content
            File file = new File(filepath);
            // The output stream closes itself with try-with-resources. If the write fails, the
            // document is closed and the method returns before any share or success toast.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                document.writeTo(fos);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                document.close();
                return;
            }

            // Close the document
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            if(file.exists()){

                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared for the app, and the file must be under a path that provider exposes,
                // or getUriForFile throws and the outer catch shows the error toast.
                Uri file3 = FileProvider.getUriForFile(this, "com.talrino.mobilerecharge" + ".provider", file);
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // FLAG_GRANT_READ_URI_PERMISSION lets the app chosen in the chooser read the
                // content URI without any storage permission of its own.
                intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShareFile.putExtra(Intent.EXTRA_STREAM,file3);
                intentShareFile.setType("application/pdf");
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intentShareFile, "Share with..."));
            }else{
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Sends the command "Bal <PIN>" through the same message endpoint as recharges. The PIN is
     * URL-encoded as part of the message, and DownloadBal writes the reply into textuserbalance.
     */
    private void showBalance() {
        String message = "Bal " +AppUtils.RECHARGE_REQUEST_PIN;
        String url1 = new String("https://rechargeportal.example/ReCharge/APIs.aspx?");
        String url2 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
        url2 = url2.replaceAll("<message>", URLEncoder.encode(message));
        url2 = url2.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        url2=url2.replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
        DownloadBal downloadbal = new DownloadBal();
        downloadbal.execute(new String[]{url1 + url2});
    }
    /**
     * Shows a non-cancellable confirmation of a command before sending it. Recharges and
     * complaints both go through here. CONFIRM sends the full message with the real PIN, while the
     * dialog shows the masked version.
     */
    private void createConfirmDialog(final String message) {
        final Dialog dialog = new Dialog(DTHActivity.this);
        Window window = dialog.getWindow();

        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView text11 = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text11.setText("Confirm Details");
        // The mask has one '*' per PIN character and replaces the trailing PIN only, so an amount
        // or number equal to the PIN stays readable. Example: "DTH Label 12345 300 4321" shows as
        // "DTH Label 12345 300 ****". The complaint command has the PIN before the remark; there
        // every space followed by the PIN is masked. With an empty PIN the text is unchanged.
        String pinmask = "";
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
            pinmask = pinmask + "*";
        }
        String msgshow=AppUtils.maskPin(message, pinmask);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read when the dialog opens and captured as final, so the flag's value at that moment
        // decides which sender CONFIRM uses. This applies to complaint commands as well as
        // recharges.
        final boolean fstrch = preferences.getBoolean("fastrech",false);
        TextView text2 = (TextView) dialog.findViewById(R.id.textViewmsg1);
        text2.setText("" + msgshow);
        dialog.setCancelable(false);
        Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        dialogButton.setText("CONFIRM");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A synchronous failure while starting either sender shows a toast. The dialog is
                // dismissed in both cases, so the same command cannot be confirmed twice from it.
                try {
                    if (fstrch) {
                        fastrechargeMethoddth(AppUtils.RECHARGE_REQUEST_MOBILENO, "" + message);
                    } else {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, "" + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DTHActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends one command and waits for the reply behind a non-cancellable progress dialog. It then
     * shows the reply in an info dialog and refreshes balance and history. res starts as an empty
     * string, so a failed request shows an empty info dialog instead of leaving the progress
     * dialog open.
     */
    private void doRequest(final String xMobile, final String xMessage) throws Exception {
        final Dialog progressDialog1 = new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
        final View progressDialogView = LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressDialogView);
        WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(params);
        progressDialog1.setCancelable(false);       // disable idle 1 dismiss
        progressDialog1.show();
        Thread as = new Thread() {
            String res="";
            // Created while doRequest runs on the UI thread, so handleMessage runs on the main
            // looper and may update views. The worker sets res before sending the message.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg11) {
                    super.handleMessage(msg11);
                    if (msg11.what == 2) {
                        progressDialog1.dismiss();
                        // The reply marks line breaks with "</br>". Each one becomes a newline, a
                        // dashed line and another newline, so a reply with two parts shows as two
                        // blocks in the info dialog.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                        showBalance();
                        showLast5();
                    }
                }
            };
            @Override
            public void run() {
                try {
                    String baseurl = new String("https://rechargeportal.example/ReCharge/APIs.aspx?");
                    String para="";
                    para = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
                    // Only the message is URL-encoded. The mobile number and device key go into
                    // the URL as they are.
                    para = para.replaceAll("<message>", URLEncoder.encode(xMessage));
                    para = para.replaceAll("<mobile_number>", xMobile);
                    para=para.replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
                    res=CustomHttpClient.executeHttpGet(baseurl + para);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        };
        as.start();
    }
    /**
     * Sends the command without blocking the screen. The "submitted" toast appears before the
     * request starts, and the server's reply arrives later as a second toast from
     * DofastRechargedth.
     */
    private void fastrechargeMethoddth(String xMobile_No, String xMessage) {

            String url1 = new String("https://rechargeportal.example/ReCharge/APIs.aspx?");
            String url2 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
            url2 = url2.replaceAll("<message>", URLEncoder.encode(xMessage));
            url2 = url2.replaceAll("<mobile_number>", xMobile_No);
            url2=url2.replaceAll("<imei>",AppUtils.getiIMEI(DTHActivity.this));
            Toast.makeText(DTHActivity.this, "DTH Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
            DofastRechargedth downloadbal = new DofastRechargedth();
        // Uses THREAD_POOL_EXECUTOR so the recharge runs at once and does not wait behind the
        // balance and history loads, which queue on the serial executor through execute.
        downloadbal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url1 + url2);
    }
    /**
     * Shows a text message in the custom dialog. OK and cancel both just close it. The scrolling
     * movement method lets long replies scroll inside the TextView. Several calls in a row stack
     * several dialogs.
     */
    private void getInfoDialog(String info) {
        final Dialog dialog = new Dialog(DTHActivity.this);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try{
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
        }catch (Exception e){}
        TextView text11 = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text11.setText("Info");
        TextView text2=(TextView) dialog.findViewById(R.id.textViewmsg1);
        text2.setText(""+info);
        text2.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Does not call super.onBackPressed. Instead it finishes and opens the parent screen chosen by
     * ut_type, with the same slide animation as the back image.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String usrtype = preferences.getString("ut_type", "");
        if (usrtype.toLowerCase().equalsIgnoreCase("dealer") || usrtype.toLowerCase().equalsIgnoreCase("user")) {
            DTHActivity.this.finish();
            Intent intent = new Intent(DTHActivity.this, HomeScreenActivity.class);
            DTHActivity.this.startActivity(intent);
            DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (usrtype.toLowerCase().equalsIgnoreCase("fos")) {
            DTHActivity.this.finish();
            Intent intent = new Intent(DTHActivity.this, FOSScreenActivity.class);
            DTHActivity.this.startActivity(intent);
            DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            DTHActivity.this.finish();
            Intent intent = new Intent(DTHActivity.this, DistributorScreenActivity.class);
            DTHActivity.this.startActivity(intent);
            DTHActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }
    /**
     * Fetches the plan list for the selected operator and shows it in a dialog with two tabs,
     * "Plan" and "Add-On Pack". Tapping a price writes it into the given amount field. An empty or
     * unreadable reply shows "Plan Not Available" and opens no dialog.
     */
    protected void getDTHplan( final String parameter22,final EditText dthedtamount1) {
        final Dialog progressDialog1 = new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
        final View progressDialogView = LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressDialogView);
        WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
        params.y = getResources().getDisplayMetrics().heightPixels/4;
        progressDialog1.getWindow().setAttributes(params);
        progressDialog1.setCancelable(false);       // disable idle 1 dismiss
        progressDialog1.show();
        Thread grpsignup = new Thread() {
            Message grpresp = Message.obtain();
            // Built during the getDTHplan call on the UI thread, so it runs on the main looper.
            // resp is a field of this thread object, written by run before sendMessage and read
            // here.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    if (msg1.what == 2) {
                        List<ModelPlanMainDTH> mainplanlist=new ArrayList<ModelPlanMainDTH>();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // Wraps the "records" value in brackets so a single object becomes
                                // a one-element array. A records value that is already an array
                                // becomes nested, getJSONObject fails, and the outer catch shows
                                // "Plan Not Available".
                                String finalreco="["+new JSONObject(resp).getString("records")+"]";
                                System.out.println("plansDetails=="+finalreco);
                                JSONArray ja=new JSONArray(finalreco);
                                for(int i=0;i<ja.length();i++){
                                    JSONObject job = ja.getJSONObject(i);
                                    // a category that fails to parse is skipped as a whole, the other one is still read
                                    try {
                                        List<ModelPlanSubDTH> detaillist1 = new ArrayList<ModelPlanSubDTH>();
                                        String planamount = job.getString("Plan");
                                        System.out.println(i+"==Plan=="+planamount);
                                        ModelPlanMainDTH gfg = new ModelPlanMainDTH();
                                        gfg.setCategory("Plan");
                                        JSONArray ja2 = new JSONArray(planamount);

                                        for (int j = 0; j < ja2.length(); j++) {
                                            ModelPlanSubDTH gfg2 = new ModelPlanSubDTH();
                                            JSONObject job2 = ja2.getJSONObject(j);
                                            String rs = job2.getString("rs").trim();
                                            JSONObject jo2 = new JSONObject(rs);
                                            try {
                                                String onemonth = jo2.getString("1 MONTHS").trim();
                                                gfg2.setMonth1("1 MONTHS");
                                                gfg2.setMnt1rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth1("");
                                                gfg2.setMnt1rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("3 MONTHS").trim();
                                                gfg2.setMonth3("3 MONTHS");
                                                gfg2.setMnt3rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth3("");
                                                gfg2.setMnt3rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("6 MONTHS").trim();
                                                gfg2.setMonth6("6 MONTHS");
                                                gfg2.setMnt6rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth6("");
                                                gfg2.setMnt6rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("1 YEAR").trim();
                                                gfg2.setMonth12("1 YEAR");
                                                gfg2.setMnt12rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth12("");
                                                gfg2.setMnt12rs("");
                                            }
                                            String desc = job2.getString("desc").trim();
                                            String plan_name = job2.getString("plan_name").trim();
                                            String last_update = job2.getString("last_update").trim();
                                            gfg2.setDesc(desc);
                                            gfg2.setPlanname(plan_name);
                                            gfg2.setLast_update(last_update);
                                            detaillist1.add(gfg2);
                                        }
                                        gfg.setPlandetails(detaillist1);
                                        mainplanlist.add(gfg);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Parsed in the same way as the plan category, in its own try.
                                    // A missing or broken add-on array leaves the plan tab usable.
                                    try {
                                        List<ModelPlanSubDTH> detaillist2 = new ArrayList<ModelPlanSubDTH>();
                                        String planamount1 = job.getString("Add-On Pack");
                                        System.out.println(i+"==Add-On Pack=="+planamount1);
                                        ModelPlanMainDTH gfg1 = new ModelPlanMainDTH();
                                        gfg1.setCategory("Add-On Pack");
                                        JSONArray ja21 = new JSONArray(planamount1);

                                        for (int j = 0; j < ja21.length(); j++) {
                                            ModelPlanSubDTH gfg2 = new ModelPlanSubDTH();
                                            JSONObject job2 = ja21.getJSONObject(j);
                                            String rs = job2.getString("rs").trim();
                                            JSONObject jo2 = new JSONObject(rs);
                                            try {
                                                String onemonth = jo2.getString("1 MONTHS").trim();
                                                gfg2.setMonth1("1 MONTHS");
                                                gfg2.setMnt1rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth1("");
                                                gfg2.setMnt1rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("3 MONTHS").trim();
                                                gfg2.setMonth3("3 MONTHS");
                                                gfg2.setMnt3rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth3("");
                                                gfg2.setMnt3rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("6 MONTHS").trim();
                                                gfg2.setMonth6("6 MONTHS");
                                                gfg2.setMnt6rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth6("");
                                                gfg2.setMnt6rs("");
                                            }
                                            try {
                                                String onemonth = jo2.getString("1 YEAR").trim();
                                                gfg2.setMonth12("1 YEAR");
                                                gfg2.setMnt12rs(onemonth);
                                            } catch (Exception e) {
                                                gfg2.setMonth12("");
                                                gfg2.setMnt12rs("");
                                            }
                                            String desc = job2.getString("desc").trim();
                                            String plan_name = job2.getString("plan_name").trim();
                                            String last_update = job2.getString("last_update").trim();
                                            gfg2.setDesc(desc);
                                            gfg2.setPlanname(plan_name);
                                            gfg2.setLast_update(last_update);
                                            detaillist2.add(gfg2);
                                        }
                                        gfg1.setPlandetails(detaillist2);
                                        mainplanlist.add(gfg1);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            catch (Exception e){
                                // Any failure outside the category blocks, such as a missing
                                // "records" key, discards everything already parsed, so no dialog
                                // opens.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            mainplanlist.clear();
                            Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();

                        }
                        progressDialog1.dismiss();
                        // The dialog opens only if at least one category parsed. It starts on the
                        // "Plan" category. If only add-ons parsed, the list stays empty until the
                        // add-on tab is tapped.
                        if(mainplanlist.size()>0){
                            System.out.println("dialog open=========");
                            final Dialog dialogreschrt=new Dialog(DTHActivity.this);
                            Window window = dialogreschrt.getWindow();
                            window.requestFeature(Window.FEATURE_NO_TITLE);
                            dialogreschrt.setContentView(R.layout.planlist_maindth);
                            dialogreschrt.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            try {
                                dialogreschrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogreschrt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e ) {}
                            dialogreschrt.setCancelable(true);
                            TextView textViewcategory=(TextView) dialogreschrt.findViewById(R.id.textViewcategory);
                            TextView textViewplan=(TextView) dialogreschrt.findViewById(R.id.textViewplan);
                            TextView textViewaddon=(TextView) dialogreschrt.findViewById(R.id.textViewaddon);
                            ListView lazyList1=(ListView) dialogreschrt.findViewById(R.id.lazyList1);
                            for(int i=0;i<mainplanlist.size();i++) {
                                try{
                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")){
                                    List<ModelPlanSubDTH> mainplanlist1 = mainplanlist.get(i).getPlandetails();
                                    textViewcategory.setText("Plan");
                                    TansAdapterPlanDTH tansAdapter = new TansAdapterPlanDTH(DTHActivity.this, mainplanlist1,dialogreschrt,dthedtamount1);
                                    lazyList1.setAdapter(tansAdapter);
                                    tansAdapter.notifyDataSetChanged();
                                    break;
                                }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            // Each tab click searches mainplanlist for its category and sets a new
                            // adapter. The first match wins. Tapping a tab whose category is
                            // missing leaves the current list and title unchanged.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")){
                                                List<ModelPlanSubDTH> mainplanlist1 = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH tansAdapter = new TansAdapterPlanDTH(DTHActivity.this, mainplanlist1,dialogreschrt,dthedtamount1);
                                                lazyList1.setAdapter(tansAdapter);
                                                tansAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Add-On Pack")){
                                                List<ModelPlanSubDTH> mainplanlist1 = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH tansAdapter = new TansAdapterPlanDTH(DTHActivity.this, mainplanlist1,dialogreschrt,dthedtamount1);
                                                lazyList1.setAdapter(tansAdapter);
                                                tansAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialogreschrt.show();
                        }
                        else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };
            // Starts as an empty string and is reset to empty on any request failure, so the
            // Handler's empty check also covers network errors.
            String resp="";
            @Override
            public void run() {
                try {
                        grpresp.what = 2;
                        resp = CustomHttpClient.executeHttpGet(parameter22);
                        Bundle b1 = new Bundle();
                        b1.putString("text", "");
                        grpresp.setData(b1);
                } catch (Exception e) {
                    Bundle b1 = new Bundle();
                    b1.putString("text", "");
                    grpresp.setData(b1);
                    e.printStackTrace();
                    resp="";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grpsignup.start();
    }
    /**
     * Asks for a heavy refresh of a customer account and shows each returned record's description
     * in an info dialog. The customer number and customer name are added to the text. Any parse
     * failure gives the "Not Available" toast.
     */
    protected void dthHeavyrefresh( final String parameter22,final String mob) {
        final Dialog progressDialog1 = new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
        final View progressDialogView = LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressDialogView);
        WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
        params.y = getResources().getDisplayMetrics().heightPixels/4;
        progressDialog1.getWindow().setAttributes(params);
        progressDialog1.setCancelable(false);       // disable idle 1 dismiss
        progressDialog1.show();
        Thread grpsignup = new Thread() {
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    if (msg1.what == 2) {
                        progressDialog1.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                    // The whole reply is wrapped in brackets, so a single-object
                                    // reply becomes a one-element array and each element is read
                                    // the same way.
                                    String finalreco="["+resp+"]";
                                    resp=finalreco;
                                JSONArray ja=new JSONArray(resp);
                                for(int i=0;i<ja.length();i++){
                                    JSONObject job = ja.getJSONObject(i);

                                    try {
                                        String records=job.getString("records").trim();
                                        // "records" may be one object or an array. Brackets are
                                        // added only when the text has no '[' anywhere, so an
                                        // object whose text contains a '[' is not wrapped, fails
                                        // to parse as an array, and lands in the catch.
                                        if(!records.contains("[")){
                                            records="["+records+"]";
                                        }
                                        JSONArray ja1=new JSONArray(records);
                                        for(int j=0;j<ja1.length();j++){
                                            JSONObject jo=ja1.getJSONObject(j);
                                            String desc=jo.getString("desc").trim();
                                            String customerName="NA";
                                            // customerName is optional and shows as "NA" when
                                            // missing. desc is required: a record without it
                                            // throws and stops the loop.
                                            try { customerName=jo.getString("customerName").trim(); }catch (Exception e){}
                                            desc="DTH Heavy Refresh\n"+mob+"\nDesc : "+desc+"\nCust Name : "+customerName;
                                            // Opens one info dialog per record, so several records
                                            // give stacked dialogs, with the last one on top.
                                            getInfoDialog(""+desc);
                                        }
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                        Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
                                        // The first element that fails to parse shows one toast
                                        // and stops the loop. Dialogs already opened for earlier
                                        // records stay on screen.
                                        break;
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            String resp="";
            @Override
            public void run() {
                try {
                        grpresp.what = 2;
                        resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper=="+resp);
                        Bundle b1 = new Bundle();
                        b1.putString("text", "");
                        grpresp.setData(b1);
                } catch (Exception e) {
                    Bundle b1 = new Bundle();
                    b1.putString("text", "");
                    grpresp.setData(b1);
                    e.printStackTrace();
                    resp="";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grpsignup.start();
    }
    /**
     * Looks up a customer account and shows each record in its own full-screen dialog. The lookup
     * gives name, status, monthly recharge, balance, plan and next recharge date. The request and
     * threading follow dthHeavyrefresh.
     */
    protected void getDTHinfo( final String parameter22) {
        final Dialog progressDialog1 = new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
        final View progressDialogView = LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressDialogView);
        WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
        params.y = getResources().getDisplayMetrics().heightPixels/4;
        progressDialog1.getWindow().setAttributes(params);
        progressDialog1.setCancelable(false);       // disable idle 1 dismiss
        progressDialog1.show();
        Thread grpsignup = new Thread() {
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    if (msg1.what == 2) {
                        progressDialog1.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                String finalreco="["+resp+"]";
                                resp=finalreco;
                                JSONArray ja=new JSONArray(resp);
                                for(int i=0;i<ja.length();i++){
                                    JSONObject job = ja.getJSONObject(i);
                                    // "tel", "operator" and "records" are required on each
                                    // element, and "records" must be a JSON array in string form.
                                    // A missing key or a single object throws, and the catch shows
                                    // "Customer Info Not Available".
                                    String tel=job.getString("tel").trim();
                                    String operator=job.getString("operator").trim();
                                    String records=job.getString("records").trim();
                                    JSONArray ja1=new JSONArray(records);
                                    for(int j=0;j<ja1.length();j++){
                                        JSONObject jo=ja1.getJSONObject(j);

                                        String MonthlyRecharge="";String Balance="";String customerName="";String status="";
                                        String NextRechargeDate="";String planname="";

                                        // The six record fields are optional. Each missing one
                                        // stays an empty string and its label is shown with
                                        // nothing after it.
                                        try {
                                            MonthlyRecharge = jo.getString("MonthlyRecharge").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Balance = jo.getString("Balance").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            customerName = jo.getString("customerName").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            status = jo.getString("status").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            NextRechargeDate = jo.getString("NextRechargeDate").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            planname = jo.getString("planname").trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        final Dialog dialogreschrt=new Dialog(DTHActivity.this);
                                        Window window = dialogreschrt.getWindow();
                                        window.requestFeature(Window.FEATURE_NO_TITLE);
                                        dialogreschrt.setContentView(R.layout.dthcustinfodialog);
                                        dialogreschrt.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                        try {
                                            dialogreschrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogreschrt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                        } catch (Exception e ) {}
                                        dialogreschrt.setCancelable(true);
                                        TextView textdthoperator=(TextView) dialogreschrt.findViewById(R.id.textdthoperator);
                                        TextView textdthcustname=(TextView) dialogreschrt.findViewById(R.id.textdthcustname);
                                        TextView textdthstatus=(TextView) dialogreschrt.findViewById(R.id.textdthstatus);
                                        TextView textdthmonthrech=(TextView) dialogreschrt.findViewById(R.id.textdthmonthrech);
                                        TextView textdthbalance=(TextView) dialogreschrt.findViewById(R.id.textdthbalance);
                                        TextView textdthplan=(TextView) dialogreschrt.findViewById(R.id.textdthplan);
                                        TextView textdthnextrech=(TextView) dialogreschrt.findViewById(R.id.textdthnextrech);
                                        Button textdthcustclose=(Button) dialogreschrt.findViewById(R.id.textdthcustclose);

                                            textdthoperator.setText(tel+" - "+operator);
                                            textdthcustname.setText("Name : "+customerName);
                                            textdthstatus.setText("Status : "+status);
                                            textdthmonthrech.setText("MonthlyRecharge : "+MonthlyRecharge);
                                            // Removes every '-' from the balance, so "-150.00" is
                                            // shown as "150.00".
                                            textdthbalance.setText("Balance : "+Balance.replace("-",""));
                                            textdthplan.setText("Plan Name : "+planname);
                                            textdthnextrech.setText("NextRecharge Date : "+NextRechargeDate);

                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogreschrt.dismiss();

                                            }
                                        });
                                        // One dialog per record, cancellable with back or its
                                        // close button. A later failure in the loop does not close
                                        // dialogs already shown.
                                        dialogreschrt.show();

                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            String resp="";
            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper=="+resp);
                    Bundle b1 = new Bundle();
                    b1.putString("text", "");
                    grpresp.setData(b1);
                } catch (Exception e) {
                    Bundle b1 = new Bundle();
                    b1.putString("text", "");
                    grpresp.setData(b1);
                    e.printStackTrace();
                    resp="";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grpsignup.start();
    }
    /**
     * Lists plan entries for one category inside the plan dialog. Tapping a duration cell closes
     * that dialog and writes the cell's price into the amount field handed in by getDTHplan.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private List<ModelPlanSubDTH> detaillist2;
        private Dialog tofrom;
        private EditText dthedtamount12;
        private LayoutInflater inflater;
        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist2, Dialog tofrom, EditText dthedtamount12) {
            this.context = context;
            this.tofrom = tofrom;
            this.dthedtamount12 = dthedtamount12;
            this.detaillist2 = detaillist2;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return detaillist2.size();
        }
        /**
         * Returns the position rather than the model. Code that needs the entry reads it from
         * detaillist2 directly, as getView does.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            TansAdapterPlanDTH.ViewHolder holder;
            // Inflates a row only when there is no view to reuse, and keeps the looked-up views in
            // a ViewHolder stored as the tag. The bind code below runs on every call.
            if (view == null) {
                view = inflater.inflate(R.layout.dthplanrow, viewGroup, false);
                holder = new TansAdapterPlanDTH.ViewHolder();
                holder.text1month = (TextView) view.findViewById(R.id.text1month);
                holder.text3month = (TextView) view.findViewById(R.id.text3month);
                holder.text6month = (TextView) view.findViewById(R.id.text6month);
                holder.text12month = (TextView) view.findViewById(R.id.text12month);
                holder.textplanname = (TextView) view.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) view.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) view.findViewById(R.id.textlastupdate);
                view.setTag(holder);
            }
            else {
                holder = (TansAdapterPlanDTH.ViewHolder) view.getTag();
            }
            final ModelPlanSubDTH mlt = detaillist2.get(i);
            String month1  = mlt.getMonth1();
            // Visibility is set in both branches because a reused row may still hide or show a
            // cell from the entry it showed before. A duration parsed as missing has an empty
            // label and is hidden.
            if(month1.equalsIgnoreCase("")){
                holder.text1month.setVisibility(View.GONE);
            }else{
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(month1+"\nRs. "+mlt.getMnt1rs());
            }
            String month3  = mlt.getMonth3();
            if(month3.equalsIgnoreCase("")){
                holder.text3month.setVisibility(View.GONE);
            }else{
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(month3+"\nRs. "+mlt.getMnt3rs());
            }
            String month6  = mlt.getMonth6();
            if(month6.equalsIgnoreCase("")){
                holder.text6month.setVisibility(View.GONE);
            }else{
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(month6+"\nRs. "+mlt.getMnt6rs());
            }
            String month12  = mlt.getMonth12();
            if(month12.equalsIgnoreCase("")){
                holder.text12month.setVisibility(View.GONE);
            }else{
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(month12+"\nRs. "+mlt.getMnt12rs());
            }
            holder.textplanname.setText(""+mlt.getPlanname());
            holder.textdesc.setText(""+mlt.getDesc());
            holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());
            // Listeners are set again on every bind so they close over this row's model, not the
            // model of the entry the recycled view showed before.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    }
                    catch (Exception e){}
                    // The price is trimmed and copied as text. The proceed handler later checks it
                    // only for being non-empty and, through the balance check, for parsing as a
                    // number.
                    String a = mlt.getMnt1rs().trim();
                    dthedtamount12.setText(""+a);
                }
            });
            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    }
                    catch (Exception e){}
                    String a = mlt.getMnt3rs().trim();
                    dthedtamount12.setText(""+a);
                }
            });
            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    }
                    catch (Exception e){}
                    String a = mlt.getMnt6rs().trim();
                    dthedtamount12.setText(""+a);
                }
            });
            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    }
                    catch (Exception e){}
                    String a = mlt.getMnt12rs().trim();
                    dthedtamount12.setText(""+a);
                }
            });
            return view;
        }
        public class ViewHolder {
            public TextView text1month,text3month,text6month,text12month,textplanname,textdesc,textlastupdate;
        }
    }
    /**
     * Renders recent transactions for both the screen list and the dialog. Each row shows status
     * colour, operator image, hierarchy names and customer info, and has complaint, share and
     * print actions. typeusr "YES" hides the hierarchy row.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelClassLastTransaction> detaillist2;
        private LayoutInflater inflater;
        private String typeusr;
        public TansAdapter(Context context, List<ModelClassLastTransaction> detaillist2,String typeusr) {
            this.context = context;
            this.detaillist2 = detaillist2;
            this.typeusr = typeusr;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            TansAdapter.ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.lasttransrownew, viewGroup, false);
                holder = new TansAdapter.ViewHolder();

                holder.tableRowsucfail = (TableRow) view.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) view.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) view.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) view.findViewById(R.id.textmobileno);
                holder.row331 = (TextView) view.findViewById(R.id.texttransactionid1);
                holder.row332 = (TextView) view.findViewById(R.id.texttransactionid2);
                holder.row44 = (TextView) view.findViewById(R.id.textstatus);
                holder.row551 = (TextView) view.findViewById(R.id.textbalance1);
                holder.row552 = (TextView) view.findViewById(R.id.textbalance2);
                holder.row66 = (TextView) view.findViewById(R.id.textamount);

                holder.tableRowmds = (TableRow) view.findViewById(R.id.tableRowmds);
                holder.textmdsname = (TextView) view.findViewById(R.id.textmdsname);
                holder.textdistname = (TextView) view.findViewById(R.id.textdistname);
                holder.textdealername = (TextView) view.findViewById(R.id.textdealername);

                holder.img00 = (ImageView) view.findViewById(R.id.imageoperator);
                holder.btntxncomplaint = (TextView) view.findViewById(R.id.btntxncomplaint);
                holder.btntxnshare = (TextView) view.findViewById(R.id.btntxnshare);
                holder.btntxnprint = (TextView) view.findViewById(R.id.btntxnprint);

                holder.texttxncustinfo=(TextView) view.findViewById(R.id.texttxncustinfo);
                holder.textoperatornm=(TextView) view.findViewById(R.id.textoperatornm);

                view.setTag(holder);
            }
            else {
                holder = (TansAdapter.ViewHolder) view.getTag();
            }

            final ModelClassLastTransaction mlt = detaillist2.get(i);




            holder.textoperatornm.setText(""+mlt.getServiceName());


            try{
                String datee=mlt.getCreatedDate();
                // Takes the digits between the last '(' and the last ')' of CreatedDate as epoch
                // milliseconds. It formats them in the device time zone on a 12-hour clock with an
                // AM/PM marker. Anything unparsable shows "NA".
                String st3=datee.substring(datee.lastIndexOf("(") + 1 , datee.lastIndexOf(")"));
                long v21 = Long.parseLong(st3);
                SimpleDateFormat sdfd = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                String formattedDate=sdfd.format(new Date(v21)).toString();
                holder.row00.setText(""+formattedDate);
            }
            catch (Exception e){
                holder.row00.setText("NA");
            }
            String statxt=mlt.getStatus().toUpperCase();
            String operator=mlt.getServiceName().toUpperCase();
            String laIncentive = mlt.getIncentive();
            String laSurcharge = mlt.getSurcharge();
            String laCommission = mlt.getCommission();
            // Shows the surcharge unless its amount is zero, otherwise the commission under the
            // same rule, otherwise nothing. DownloadLast stores "0.00(0%)" for a missing field,
            // which counts as zero here.
            if(!isZeroAmount(laSurcharge)){
                holder.row11.setText("Surcharge "+laSurcharge);
            }else{
                if(!isZeroAmount(laCommission)){
                    holder.row11.setText("Commission "+laCommission);
                }else{
                    holder.row11.setText("");
                }

            }
            if (typeusr.equalsIgnoreCase("YES")) {
                holder.tableRowmds.setVisibility(View.GONE);
            }else{
                holder.tableRowmds.setVisibility(View.VISIBLE);
                holder.textmdsname.setText(""+mlt.getMDS().trim());
                holder.textdistname.setText(""+mlt.getDist().trim());
                holder.textdealername.setText(""+mlt.getDealer().trim());
            }

            String info="";
            try { info=mlt.getCustinfo().trim(); } catch (Exception e){e.printStackTrace();}

            // Customer info is shown only when it is longer than 10 characters after trimming. For
            // example, "AB CD (123)" is 11 characters and shows, while "A (12345)" is 9 and stays
            // hidden.
            if(info.equalsIgnoreCase("") || info.length()<=10){
                holder.texttxncustinfo.setText(""+info);
                holder.texttxncustinfo.setVisibility(View.GONE);
            }else {
                holder.texttxncustinfo.setVisibility(View.VISIBLE);
                holder.texttxncustinfo.setText("" + info);
            }
            holder.row22.setText(""+mlt.getMobileNo());
            holder.row331.setText("Txn. ID: "+mlt.getOperatorId());
            holder.row332.setText("Recharge ID: "+mlt.getRechargeId());
            holder.row551.setText("Open: \u20b9 "+mlt.getOpeningBal());
            holder.row552.setText("Close: \u20b9 "+mlt.getClosingBal());
            holder.row66.setText("\u20b9 "+mlt.getAmount());
            holder.row44.setText(""+statxt);
            // "FAIL" is tested before "SUCCESS", so a status containing both is drawn red. Any
            // other status gets a grey row and black text.
            if(statxt.contains("FAIL")){
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            }
            else if(statxt.contains("SUCCESS")){
                holder.row44.setTextColor(Color.parseColor("#5D9B08"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#5D9B08"));
            }
            else{
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }

            // The loop does not break, so the last provider name contained in the upper-cased
            // service name wins. A longer name placed after a shorter name it contains therefore
            // takes priority. The image array must be at least as long as the name array.
            int sel13=-1;
            for(int j=0;j<AppUtils.allProviderArray.length;j++){
                if(operator.contains(AppUtils.allProviderArray[j].toUpperCase())){
                    sel13=j;
                }
            }
            if(sel13 != -1){
                int imgid=AppUtils.allProviderArrayImages[sel13];
                holder.img00.setImageResource(imgid);
            }
            else{
                holder.img00.setImageResource(R.drawable.noop);
    }
            // Raises a complaint for this row's recharge id. The remark defaults to "NA", and the
            // command "com <id> <PIN> <remark>" goes through createConfirmDialog, so the
            // fast-recharge setting also decides how a complaint is sent.
            holder.btntxncomplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String rechid=mlt.getRechargeId();
                    if(rechid.length()<=0) {
                        Toast.makeText(DTHActivity.this, "Invalid Recharge ID.", Toast.LENGTH_LONG).show();
                    } else {
                        final Dialog dialog22=new Dialog(DTHActivity.this);
                        Window window = dialog22.getWindow();
                        window.requestFeature(Window.FEATURE_NO_TITLE);
                        dialog22.setContentView(R.layout.complaint_remarkonly);
                        dialog22.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        try {
                            dialog22.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog22.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        }catch (Exception e){}
                        final EditText rechedttxnid=(EditText) dialog22.findViewById(R.id.rechedttxnid);
                        rechedttxnid.setText("");
                        dialog22.setCancelable(false);
                        Button rechbtnproceed = (Button) dialog22.findViewById(R.id.rechbtnproceed);
                        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    final String remark=rechedttxnid.getText().toString().trim();
                                    String remarks="";
                                    if(remark.length()<=0){
                                        remarks="NA";
                                    }else{
                                        remarks=remark;
                                    }
                                    String msg ="com "+rechid+" "+ AppUtils.RECHARGE_REQUEST_PIN+" "+remarks;
                                    createConfirmDialog(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(DTHActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                                dialog22.dismiss();
                            }
                        });
                        Button rechbtnproceedcancel = (Button) dialog22.findViewById(R.id.rechbtnproceedcancel);
                        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog22.dismiss();
                            }
                        });
                        dialog22.show();
                    }
                }
            });
            // Builds a plain-text summary and opens a share chooser. The surcharge-or-commission
            // line follows the same zero rule as the row display and is an empty last line when
            // both are zero.
            holder.btntxnshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  String status="Status : "+mlt.getStatus();
                    String operator1="Operator : "+mlt.getServiceName();
                    String datee=mlt.getCreatedDate();
                    // Uses the same last-parentheses reading as the row date, with the 12-hour
                    // format, and without the "NA" fallback used when binding the row.
                    String st3=datee.substring(datee.lastIndexOf("(") + 1 , datee.lastIndexOf(")"));
                    long v21 = Long.parseLong(st3);
                    SimpleDateFormat sdfd = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                    String formattedDate=sdfd.format(new Date(v21)).toString();
                    String mobno="Mobile No : "+mlt.getMobileNo();
                    String info=mlt.getCustinfo().trim();
                    if(info.equalsIgnoreCase("") || info.length()<=10){

                    }else {
                        mobno+="\nCustomer Info : "+info;

                    }
                    String txnid="Recharge ID : "+mlt.getRechargeId();
                    String txnidop="Txn. ID : "+mlt.getOperatorId();
                    String amount="Amount : "+mlt.getAmount();
                    String openclose="Opening-Closing : "+mlt.getOpeningBal()+" - "+mlt.getClosingBal();
                    String surcharge="";
                    String laSurcharge = mlt.getSurcharge();
                    String laCommission = mlt.getCommission();
                    if(!isZeroAmount(laSurcharge)){
                        surcharge="Surcharge "+laSurcharge;
                    }else{
                        if(!isZeroAmount(laCommission)){
                            surcharge="Commission "+laCommission;
                        }
                    }
                    String info1=status+"\n"+formattedDate+"\n"+operator1+"\n"+mobno+"\n"+amount+"\n"+txnid+"\n"+txnidop+"\n"+openclose+"\n"+surcharge;
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_SEND);
                        intent1.setType("text/plain");
                        intent1.putExtra(Intent.EXTRA_TEXT, info1);
                        startActivity(Intent.createChooser(intent1, "Share with..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Prepares a PDF receipt path and hands it to generatePDFhtml, which writes the file
            // only when the user presses the share button in the preview.
            holder.btntxnprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ModelClassLastTransaction mlt = detaillist2.get(i);
                        String filename1 = "";
                        // The file name is the service name lowercased with spaces turned into
                        // underscores, then the mobile number, then "_", a ddMMyyyy_hhmmss stamp
                        // and ".pdf". For a service "abc tv" and number "12345" that gives
                        // "abc_tv12345_<stamp>.pdf". hh is the 12-hour clock and the name has no
                        // AM/PM marker.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyy_hhmmss");
                        String Date1 = sdf1.format(new Date()).toString();
                        String servicename=mlt.getServiceName().toLowerCase();
                        servicename=servicename.replace(" ","_");
                        filename1 = servicename + mlt.getMobileNo() + "_" + Date1 + ".pdf";
                        String sdcardPath="";
                        try {
                            // On Android 11 and later the receipt goes under the public Downloads
                            // folder, and on older releases under the external storage root. If
                            // the lookup throws, the path stays empty and the folders below are
                            // resolved from the filesystem root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                File sdcard = Environment.getExternalStorageDirectory();
                                sdcardPath=sdcard.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File f = new File(sdcardPath+"/" + "RechargeApp");
                        // mkdir makes one level, so the parent is made before ReceiptFolder. Both
                        // results are ignored, and a folder that already exists is left as it is.
                        f.mkdir();

                        File f1 = new File(sdcardPath+"/" + "RechargeApp/ReceiptFolder");
                        f1.mkdir();
                        try {
                            generatePDFhtml(sdcardPath+"/" + "RechargeApp/ReceiptFolder/" + filename1,mlt);
                        } catch (Exception ep) {
                            ep.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return view;
        }
        public class ViewHolder {
            public TextView row00,row11,row22,row331,row332,row44,row551,row552,row66,texttxncustinfo,textoperatornm;
            public TextView btntxncomplaint, btntxnshare,btntxnprint,textmdsname,textdistname,textdealername;
            public ImageView  img00;
            public TableRow tableRowsucfail,tableRowmds;

        }
    }
    /**
     * Loads recent transactions and rebuilds detaillist, then sets a new TansAdapter on the screen
     * list. onPostExecute runs on the UI thread, so changing the shared list there does not race
     * with the adapters reading it.
     */
    public class DownloadLast extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Fetches every URL given but keeps only the last reply. A failure sets the result to
            // empty, and the result then stays empty unless a later URL succeeds.
            int count = urls.length;
            String totalresult="";
            for (int i = 0; i < count; i++) {
                try {
                    String result4 = CustomHttpClient.executeHttpGet(urls[i]);
                    totalresult=result4.toString();
                    System.out.println("last5="+totalresult);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    totalresult="";
                }
            }
            return totalresult;
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is cleared before parsing, so an empty or failed reply leaves the screen
            // list and the dialog empty rather than stale.
            detaillist.clear();
            try {
                if (result != null && !result.equals("")) {
                    try {
                    // The reply is wrapped in brackets and read as an array. Status, Message and
                    // Data come from the last element, and only a Status of "True", ignoring case,
                    // leads on to parsing Data as the transaction array.
                    String finalreco="["+result+"]";
                    JSONArray rlist = new JSONArray(finalreco);
                    String Status="";String Message="";String Data="";
                    for (int i = 0; i < rlist.length(); i++) {
                        JSONObject job = rlist.getJSONObject(i);
                         Status = job.getString("Status").trim();
                         Message = job.getString("Message").trim();
                        Data=job.getString("Data").trim();
                    }
                        if (Status.equalsIgnoreCase("True")) {
                            JSONArray ja = new JSONArray(Data);
                            for (int i = 0; i < ja.length(); i++) {
                                // Each transaction has its own try. A missing required key
                                // (RechargeId, ServiceName, MobileNo, Amount, Status or
                                // CreatedDate) skips only that row.
                                try {
                                    JSONObject job = ja.getJSONObject(i);
                                    ModelClassLastTransaction gfg = new ModelClassLastTransaction();
                                    {
                                        String RechargeId = job.getString("RechargeId").trim();
                                        String ServiceName = job.getString("ServiceName").trim();
                                        String MobileNo = job.getString("MobileNo").trim();
                                        String Amount = job.getString("Amount").trim();
                                        String Status1 = job.getString("Status").trim();
                                        String CreatedDate = job.getString("CreatedDate").trim();

                                        gfg.setRechargeId(RechargeId);
                                        gfg.setServiceName(ServiceName);
                                        gfg.setMobileNo(MobileNo);
                                        gfg.setAmount(Amount);
                                        gfg.setStatus(Status1);
                                        gfg.setCreatedDate(CreatedDate);

                                        try {
                                            String OperatorId = job.getString("OperatorId").trim();
                                            gfg.setOperatorId(OperatorId);
                                        } catch (Exception e) {
                                            gfg.setOperatorId("NA");
                                        }
                                        try {
                                            String RechargeType = job.getString("RechargeType").trim();
                                            gfg.setRechargeType(RechargeType);
                                        } catch (Exception e) {
                                            gfg.setRechargeType("NA");
                                        }
                                        // Missing money fields get "0.00(0%)" or "0", values that
                                        // isZeroAmount treats as zero. Missing text fields get
                                        // "NA".
                                        try{
                                            String PersonalSurcharge = job.getString("PersonalSurcharge").trim();
                                            gfg.setSurcharge(PersonalSurcharge);
                                        }catch (Exception e){
                                            gfg.setSurcharge("0.00(0%)");
                                        }
                                        try{
                                            String Incentive = job.getString("Incentive").trim();
                                            gfg.setIncentive(Incentive);
                                        }catch (Exception e){
                                            gfg.setIncentive("0.00(0%)");
                                        }
                                        try{
                                            String OpeningBal = job.getString("OpeningBal").trim();
                                            gfg.setOpeningBal(OpeningBal);
                                        }catch (Exception e){
                                            gfg.setOpeningBal("0");
                                        }
                                        try{
                                            String ClosingBal = job.getString("ClosingBal").trim();
                                            gfg.setClosingBal(ClosingBal);
                                        }catch (Exception e){
                                            gfg.setClosingBal("0");
                                        }
                                        try {
                                            String laCommission = job.getString("Commission").trim();
                                            gfg.setCommission(laCommission);
                                        } catch (Exception e) {
                                            gfg.setCommission("0.00(0%)");
                                        }
                                        try {
                                            String MDS = job.getString("MDS").trim();
                                            gfg.setMDS(MDS);
                                        } catch (Exception e) {
                                            gfg.setMDS("NA");
                                        }
                                        try {
                                            String Dist = job.getString("Dist").trim();
                                            gfg.setDist(Dist);
                                        } catch (Exception e) {
                                            gfg.setDist("NA");
                                        }
                                        try {
                                            String Dealer = job.getString("Dealer").trim();
                                            gfg.setDealer(Dealer);
                                        } catch (Exception e) {
                                            gfg.setDealer("NA");
                                        }
                                        try {
                                            String otherparameter = job.getString("otherparameter").trim();
                                            // otherparameter is split on '-'. The third part, with
                                            // "CustName:" removed and underscores turned into
                                            // spaces, and the fourth part, with "CustMobileNo:"
                                            // removed, become "name (mobile)". For example,
                                            // "a-b-CustName:AB_CD-CustMobileNo:123" gives "AB CD
                                            // (123)". Fewer than four parts throws, which is
                                            // caught and gives empty customer info. The loop sets
                                            // the same value once per part.
                                            if (otherparameter.contains("-") && otherparameter.length()>=5) {
                                                String[] split1 = otherparameter.split("-");
                                                for (int k = 0; k < split1.length; k++) {
                                                    String custinfo = split1[2].replace("CustName:","").replace("_"," ").trim();
                                                    String custmobile = split1[3].replace("CustMobileNo:","").trim();
                                                    custinfo=""+custinfo+" ("+custmobile+")";
                                                    gfg.setCustinfo(custinfo);
                                                }
                                            } else {
                                                gfg.setCustinfo("");
                                            }

                                        }catch (Exception e){
                                            gfg.setCustinfo("");
                                        }
                                        detaillist.add(gfg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                    }
                        else {
                        detaillist.clear();

                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        detaillist.clear();
                    }

                }

            }catch (Exception e){}

            // Reads the user type again for every load so the rebuilt adapter hides or shows the
            // hierarchy row for the current user.
            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
            String usrtype=preferences.getString("ut_type","");

            String typeu="";
            if(usrtype.toLowerCase().equalsIgnoreCase("dealer")  || usrtype.toLowerCase().equalsIgnoreCase("user")){
                typeu="YES";
            }else{
                typeu="NO";
            }
            TansAdapter tansAdapter = new TansAdapter(DTHActivity.this, detaillist,typeu);
            ListViewlast.setAdapter(tansAdapter);
            tansAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the balance reply and, when it mentions "Balance", shows it without the surrounding
     * words. The balance check in the proceed handler parses this label, so an unchanged or
     * unparsable label affects that check.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            int count = urls.length;
            String totalresult="";
            for (int i = 0; i < count; i++) {
                try {
                    String result4 = CustomHttpClient.executeHttpGet(urls[i]);
                    totalresult=result4.toString();
                    System.out.println("bal="+totalresult);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    totalresult="";
                }
            }
            return totalresult;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    try {
                        if (result.contains("Balance")) {
                            // Removes "Your Balance is" and "Rs" and trims the rest. For example,
                            // "Your Balance is Rs 250.75" becomes "250.75". A reply worded
                            // differently but still containing "Balance" is shown with its extra
                            // text, which the proceed handler then cannot parse.
                            String balancenow = result.replace("Your Balance is", "").replace("Rs", "").trim();
                            textuserbalance.setText("" + balancenow);
                        }
                    }
                    catch (Exception e){ e.printStackTrace(); }
            }
            }catch (Exception e){ e.printStackTrace(); }
        }
    }
    /**
     * Sends a fast-recharge command without a progress dialog and toasts the server's raw reply.
     * Afterwards it refreshes balance and history whether or not the request succeeded.
     */
    public class DofastRechargedth extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            int count = urls.length;
            String totalresult="";
            for (int i = 0; i < count; i++) {
                try {
                    String result4 = CustomHttpClient.executeHttpGet(urls[i]);
                    totalresult=result4.toString();
                    System.out.println("bal="+totalresult);
                }catch (Exception e) {
                    // On failure the toast shows the exception message instead of a server reply.
                    totalresult=e.getMessage();
                    e.printStackTrace();
                }
            }
            return totalresult;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Toast.makeText(DTHActivity.this, result, Toast.LENGTH_LONG).show();
            }catch (Exception e){}
            try{
                // Both refreshes start new serial AsyncTasks, so the balance reply is handled
                // before the history reply.
                showBalance();
                showLast5();
            }
            catch (Exception e){}
        }
    }
    /**
     * Receives the TedPermission result from onCreate and only logs it. Nothing else in the
     * activity waits on or reacts to a denial.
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
}
