package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;

public class BaseActivity extends Activity implements View.OnClickListener {
    static final String[] llProviderb = {
            "Airtel",
            "BSNL",
            "MTNL",
    };
    static final Integer[] llProvidersImagesb = {
            R.drawable.airtel_rgh,
            R.drawable.bsnl_rgh,
            R.drawable.mtnl_logo,
    };

    protected EditText editText1, editText2;
    private EditText editText3;
    private ImageView imgView;
    Intent intent;
    private Dialog myDialog, viewDialogrHome;

    private final String[] mobileProviderArrayexp;
    private final String[] mobileProviderArrayRofferexp;
    private final String[] mobileProviderArraySimpleexp;
    private final Integer[] mobileProviderArrayImagesexp;
    private final String[] smsmobileProviderArrayexp;

    private final String[] mobileProviderArrayb;
    private final String[] mobileProviderArrayRofferb;
    private final String[] mobileProviderArraySimpleb;
    private final String[] smsmobileProviderArrayb;
    private final Integer[] mobileProviderArrayImagesb;

    private final Integer[] ppProviderArrayImagesb;
    private final String[] ppProviderArrayb;
    private final String[] smsppProviderArrayb;

    private final String[] stvProvidersb;
    private final String[] stvProviderArrayRofferb;
    private final String[] stvProviderArraySimpleb;
    private final String[] smsstvProvidersb;
    private final Integer[] stvProvidersImagesb;

    private final String [] dthProvidersb;
    private final String [] dthProvidersInfob;
    private final String [] dthProvidersPlansb;
    private final String[] smsdthProvidersb;
    private final  Integer[] dthProvidersImagesb;

    private final String[] circlenameplan;
    private final Integer[] circlenameplanImage;

    private String selectedoperatorshortcd;
    private Integer[] mThumbIdsfinaloperator;
    private String[] menuItemsoperatorHome;
    private String selectedoperatornameHome;

    PermissionListener permissionlistener;



    protected void methodOperatorSelectHome (final int position, final String title, final String code) {
        viewDialogrHome = new Dialog(this);
        viewDialogrHome.getWindow().setFlags(2, 2);
        viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mLiFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLiFactory.inflate(R.layout.home_grid, null);
        viewDialogrHome.setContentView(dialogView);
        viewDialogrHome.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        viewDialogrHome.show();
        TextView txtview_title = dialogView.findViewById(R.id.texttitleoperator);
        GridView gridView = dialogView.findViewById(R.id.gridoperator);
        txtview_title.setText(title + "");
        switch (position) {
            case 1:// Mobile
                menuItemsoperatorHome = AppUtils.arrayToString(mobileProviderArrayb).split(",");
                mThumbIdsfinaloperator = mobileProviderArrayImagesb;
                break;
            case 2://DTH
                menuItemsoperatorHome = AppUtils.arrayToString(dthProvidersb).split(",");
                mThumbIdsfinaloperator = dthProvidersImagesb;
                break;
            case 3://PP
                menuItemsoperatorHome = AppUtils.arrayToString(ppProviderArrayb).split(",");
                mThumbIdsfinaloperator = ppProviderArrayImagesb;
                break;
            case 4://STV
                menuItemsoperatorHome = AppUtils.arrayToString(stvProvidersb).split(",");
                mThumbIdsfinaloperator = stvProvidersImagesb;
                break;
            case 5://LL
                menuItemsoperatorHome = AppUtils.arrayToString(llProviderb).split(",");
                mThumbIdsfinaloperator = llProvidersImagesb;
                break;
            case 10://EXPMobile
                menuItemsoperatorHome = AppUtils.arrayToString(mobileProviderArrayexp).split(",");
                mThumbIdsfinaloperator = mobileProviderArrayImagesexp;
                break;
            case 11://EXPDTH
                menuItemsoperatorHome = AppUtils.arrayToString(dthProvidersb).split(",");
                mThumbIdsfinaloperator = dthProvidersImagesb;
                break;
            default:
                break;

        }
        MenuArrayAdapter adapter = new MenuArrayAdapter(BaseActivity.this, menuItemsoperatorHome, mThumbIdsfinaloperator, "");
        gridView.setAdapter(adapter);
        // Update the GridView
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int paramp, long arg3) {
                final int paramCounter = paramp;
                String selectedoperatorplan, selectedoperatorroffer;
                String dthselectedoperatorinfo, dthselectedoperatorplan;
                String selectedoperatorplanstv, selectedoperatorrofferstv;
                selectedoperatornameHome = menuItemsoperatorHome[paramCounter];
                System.out.println("Select Operator is: " + selectedoperatornameHome);
                switch (position) {
                    case 1://Mobile
                        selectedoperatorshortcd = smsmobileProviderArrayb[paramCounter];
                        System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                        selectedoperatorplan = mobileProviderArraySimpleb[paramCounter];
                        selectedoperatorroffer = mobileProviderArrayRofferb[paramCounter];
                        getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "Rr");
                        break;
                    case 2://DTH
                        selectedoperatorshortcd = smsdthProvidersb[paramCounter];
                        dthselectedoperatorinfo = dthProvidersInfob[paramCounter];
                        dthselectedoperatorplan = dthProvidersPlansb[paramCounter];
                        getDTHDialogHome(selectedoperatornameHome, position, dthselectedoperatorinfo, dthselectedoperatorplan,title,"DTH");
                        break;
                    case 3://PP
                        selectedoperatorshortcd = smsppProviderArrayb[paramCounter];
                        getPPDialogHome(selectedoperatornameHome, position, title, "PP");
                        break;
                    case 4://STV
                        selectedoperatorshortcd = smsstvProvidersb[paramCounter];
                        selectedoperatorplanstv = stvProviderArraySimpleb[paramCounter];
                        selectedoperatorrofferstv = stvProviderArrayRofferb[paramCounter];
                        getSTVDialogHome(selectedoperatornameHome, position, selectedoperatorplanstv, selectedoperatorrofferstv,title,"STV");
                        break;
                    case 5://LL
                        selectedoperatorshortcd = llProviderb[paramCounter];
                        getLLDialog(selectedoperatornameHome, position,title, "LL");
                        break;
                    case 10://ExMobile
                        selectedoperatorshortcd = smsmobileProviderArrayexp[paramCounter];
                        System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                        selectedoperatorplan = mobileProviderArraySimpleexp[paramCounter];
                        selectedoperatorroffer = mobileProviderArrayRofferexp[paramCounter];
                        if (selectedoperatornameHome.contains("Special")) {
                            getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "EXS");
                        } else {
                            getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "EXR");
                        }
                        break;
                    case 11://ExDTH
                        selectedoperatorshortcd = smsdthProvidersb[paramCounter];
                        dthselectedoperatorinfo = dthProvidersInfob[paramCounter];
                        dthselectedoperatorplan = dthProvidersPlansb[paramCounter];
                        getDTHDialogHome(selectedoperatornameHome, position, dthselectedoperatorinfo, dthselectedoperatorplan, title, "EXD");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void getLLDialog(final String menuname, int position, String planname, String code) {
        myDialog = getMyDialogHome(position, planname,code);
        myDialog.setCancelable(true);
        editText1 = getEditText1();
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)
        });
        imgView = getImgView();
        TableRow tableRow1 = myDialog.findViewById(R.id.tableRow1my);
        editText1.setHint("Landline No");
        tableRow1.addView(editText1);
        tableRow1.addView(imgView);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);
                } else{
                    System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
                }
            }
        });

        TableRow tableRow2 = (TableRow)myDialog.findViewById(R.id.tableRow2my); //Account
        tableRow2.removeAllViews();
        if (menuname.equalsIgnoreCase("BSNL") || menuname.equalsIgnoreCase("MTNL")){
            tableRow2.removeAllViews();
            editText3 = getEditText3();
            editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText3.setHint("Account No");
            tableRow2.addView(editText3);
        } else{
            tableRow2.removeAllViews();
        }

        editText2 = getEditText2();
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)
        });
        TableRow tableRow3 = (TableRow)myDialog.findViewById(R.id.tableRow3my);
        editText2.setHint("Amount");
        tableRow3.addView(editText2);
        myDialog.show();
    }



    private void getSTVDialogHome(final String menuname, int position , final String planname, final String roffername, String operatorname, String code) {
        myDialog = getMyDialogHome(position,operatorname,code);
        myDialog.setCancelable(true);
        editText1 = getEditText1();
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)
        });
        imgView = getImgView();
        TableRow tableRow1 = myDialog.findViewById(R.id.tableRow1my);
        editText1.setHint("Mobile No");
        tableRow1.addView(editText1);
        tableRow1.addView(imgView);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);
                } else{
                    System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
                }
            }
        });


        TableRow tableRow2  = (TableRow)myDialog.findViewById(R.id.tableRow2my);
        editText2 = getEditText2();
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)
        });
        TableRow tableRow3  = (TableRow)myDialog.findViewById(R.id.tableRow3my);
        editText2.setHint("Amount");
        tableRow3.addView(editText2);


        TableRow tableRow5 = (TableRow)myDialog.findViewById(R.id.tableRowplanoffer);
        tableRow5.setVisibility(View.VISIBLE);
        Button button_plan = (Button)myDialog.findViewById(R.id.textViewplanh);
        Button button_roffer = (Button)myDialog.findViewById(R.id.textViewplanrrh);
        button_plan.setVisibility(View.VISIBLE);
        button_roffer.setVisibility(View.VISIBLE);
        button_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (planname.equalsIgnoreCase("")) {
                    final Dialog viewDialog1123 = new Dialog(BaseActivity.this);
                    viewDialog1123.getWindow().setFlags(2, 2);
                    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater mLiFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = mLiFactory.inflate(R.layout.ireffplanlist, null);
                    viewDialog1123.setContentView(dialogView);
                    viewDialog1123.setCancelable(false);
                    viewDialog1123.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    viewDialog1123.show();
                    LinearLayout linearLayout = dialogView.findViewById(R.id.linlaybackweb);
                    final WebView wview = dialogView.findViewById(R.id.webplan);
                    wview.getSettings().setJavaScriptEnabled(true);
                    String nUrl;
                    nUrl = "http://www.ireff.in";
                    wview.loadUrl(nUrl);
                    wview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return false;
                        }
                    });

                    viewDialog1123.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                viewDialog1123.dismiss();
                            }
                            return true;
                        }
                    });
                } else{

                    final Dialog dialogplans = new Dialog(BaseActivity.this);
                    dialogplans.getWindow();
                    dialogplans.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogplans.setContentView(R.layout.simpleplandialog);
                    dialogplans.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textoperator111 = dialogplans.findViewById(R.id.textoperator);
                    textoperator111.setText(planname);
                    dialogplans.setCancelable(false);
                    final Spinner spinplancircle = (Spinner) dialogplans.findViewById(R.id.spinplancircle);
                    CustomAdapter customAdapter = new CustomAdapter(BaseActivity.this, R.layout.spinner, circlenameplan, circlenameplanImage);
                    spinplancircle.setAdapter(customAdapter);
                    customAdapter.notifyDataSetChanged();


                    final Button btn_frgtsubmit = (Button) dialogplans.findViewById(R.id.btn_frgtsubmit);
                    Button btn_frgtcancel = (Button) dialogplans.findViewById(R.id.btn_frgtcancel);

                    btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View vsmple) {
                            int selectedId = spinplancircle.getSelectedItemPosition();
                            final String circle = circlenameplan[selectedId];
                            dialogplans.dismiss();
                            String nUrl;
                            nUrl = "https://recharge-api.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>";
                            String paramget = nUrl.replaceAll("<optr>", URLEncoder.encode(planname));
                            paramget = paramget.replaceAll("<cirl>", URLEncoder.encode(circle));
                            paramget = paramget.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            paramget = paramget.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                            paramget = paramget.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
                            getSimplePlan(paramget);

                        }
                    });

                    btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View c) {
                            dialogplans.dismiss();
                        }
                    });

                    dialogplans.show();

                }
            }
        });

        button_roffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nUrl;
                String mobile_number = editText1.getText().toString().trim();
                if (roffername.equalsIgnoreCase("")) {
                    Toast.makeText(BaseActivity.this, "R-Offer Not Available For " + menuname, Toast.LENGTH_LONG).show();
                } else {
                    if (mobile_number.length() != 10) {
                        Toast.makeText(BaseActivity.this, "Invalid Mobile no", Toast.LENGTH_LONG).show();
                    } else {

                        nUrl = "https://recharge-api.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        String paramget = nUrl.replaceAll("<optr>", URLEncoder.encode(roffername));
                        paramget = paramget.replaceAll("<mobi>", mobile_number);
                        paramget = paramget.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        paramget = paramget.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                        paramget = paramget.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
                        getRofferh(paramget);
                    }
                }
            }
        });
        myDialog.show();
    }

}
