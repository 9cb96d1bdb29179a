package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity implements OnClickListener{
	
	private Dialog myDialog;
	private ImageView imgView;
	private ProgressDialog progressDialog13;
	Intent intent;
	protected EditText editText1;
	protected EditText editText2;
	
	
	PermissionListener permissionlistener;
	
	
	protected void getRofferh(final String urlm) {
		progressDialog13.show();
		new Thread() {
			Message grpresp = Message.obtain();
			String resp = "";
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(android.os.Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						List<ModelClassRoffer> karen = new ArrayList<ModelClassRoffer>();
						karen.clear();
						String operatorname="";
						String mobile="";
						if (!resp.equalsIgnoreCase("")) {
							try {
								resp = "[" + resp + "]";
								JSONArray send = new JSONArray(resp);
								for (int i = 0; i < send.length(); i++) {
									JSONObject grp = send.getJSONObject(i);
									String tel = grp.getString("tel").trim();
									mobile=tel;
									String operator = grp.getString("operator").trim();
									operatorname=operator;
									
									String records = grp.getString("records").trim();
									JSONArray send1 = new JSONArray(records);
									for (int j = 0; j < send1.length(); j++) {
										JSONObject grp1 = send1.getJSONObject(j);
										String rs = grp1.getString("rs").trim();
										String desc = grp1.getString("desc").trim();
										ModelClassRoffer on = new ModelClassRoffer();
										on.setRs(rs);
										on.setDesc(desc);
										karen.add(on);
									}
								}
							} catch (Exception ex) {
								karen.clear();
								ex.printStackTrace();
								Toast.makeText(BaseActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();	
							}
						} else {
							karen.clear();
							Toast.makeText(BaseActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();	
						}
						progressDialog13.dismiss();
						if(karen.size()>0){
							final Dialog con = new Dialog(BaseActivity.this);
							con.getWindow();
							con.requestWindowFeature(Window.FEATURE_NO_TITLE);
							con.setContentView(R.layout.rofferdialog);
							con.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							TextView txtHeaderoff = (TextView) con.findViewById(R.id.txtHeaderoff);
							txtHeaderoff.setText( mobile +" - "+operatorname);
							con.setCancelable(true);
							ListView listview = (ListView) con.findViewById(R.id.ListViewoff);
							TansAdapteroffh adapter1 = new TansAdapteroffh(BaseActivity.this,
									karen, con);
							listview.setAdapter(adapter1);
							adapter1.notifyDataSetChanged();
							con.show();
					
						}
						
					}

				}
			};

			public void run() {
				try {
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(urlm);
					System.out.println("oper=="+resp);
					Bundle bundle1 = new Bundle();
					bundle1.putString("text", "");
					grpresp.setData(bundle1);
				} catch (Exception e) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("text", "");
					grpresp.setData(bundle1);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		}.start();
	}
	
	private void getPPDialogHome(final String selectedoperatornameHome,int index,String menuname,String code) {
		myDialog = getMyDialogHome(index,menuname,code);
		myDialog.setCancelable(true);
		
		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
		imgView = getImgView();
		TableRow tableRow_One = (TableRow)myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow_One.addView(editText1);
		tableRow_One.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
					System.out.println("alll granted==============");
					Intent intent = 
						    new Intent(Intent.ACTION_PICK, 
						    ContactsContract.Contacts.CONTENT_URI);
						intent.setType(Phone.CONTENT_TYPE);
				
						startActivityForResult(intent, 5);
				}else{
					System.out.println("notttt granted==============");
					//ted permission
					 TedPermission.create()
				                .setPermissionListener(permissionlistener)
				                .setPermissions(Manifest.permission.READ_CONTACTS)
				                .check();
					
				}
				
						
						
			}
		});
				
		TableRow tableRow_second = (TableRow)myDialog.findViewById(R.id.tableRow2my);
		TableRow tableRow_four = (TableRow)myDialog.findViewById(R.id.tableRow3my);
		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
		editText2.setHint("Amount");
		tableRow_four.addView(editText2);
		
		TableRow tableRow_six = (TableRow)myDialog.findViewById(R.id.tableRow6my);
		tableRow_six.addView(getTextView1("Best Plan"));
		tableRow_six.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Dialog viewDialog1123 = new Dialog(BaseActivity.this);
				viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.ireffplanlist, null);
				viewDialog1123.setContentView(view);
				viewDialog1123.setCancelable(false);
				viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				viewDialog1123.show();

				
				LinearLayout back = (LinearLayout) view.findViewById(R.id.linlaybackweb);
				
				WebView web = (WebView)view.findViewById(R.id.webplan);
				WebSettings settings = web.getSettings();
				settings.setJavaScriptEnabled(true);
				web.loadUrl("http://www.ireff.in");
				web.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						view.loadUrl(url);
				
						return false;
					}
				});
				viewDialog1123.setOnKeyListener(new OnKeyListener() {

					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_BACK)
							viewDialog1123.dismiss();
						return true;
					}
				});
				
			

			}
		});
		myDialog.show();
	}
	private void getDTHDialogHome(final String selectedoperatornameHome,int index,final String dthselectedoperatorinfo,final String dthselectedoperatorplan,String menuname,String code) {
		myDialog = getMyDialogHome(index,menuname,code);
		myDialog.setCancelable(true);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12) });		
		imgView = getImgView();
		TableRow tableRow_One = (TableRow)myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Acc No/ID");
		tableRow_One.addView(editText1);
		tableRow_One.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){

				System.out.println("alll granted==============");
				Intent intent = 
					    new Intent(Intent.ACTION_PICK, 
					    ContactsContract.Contacts.CONTENT_URI);
					intent.setType(Phone.CONTENT_TYPE);
			
					startActivityForResult(intent, 5);
			}else{
				System.out.println("notttt granted==============");
				//ted permission
				 TedPermission.create()
			                .setPermissionListener(permissionlistener)
			                .setPermissions(Manifest.permission.READ_CONTACTS)
			                .check();
				
			}
			}
		});
		TableRow tableRow_second = (TableRow)myDialog.findViewById(R.id.tableRow2my);
		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });	
		TableRow tableRow_four = (TableRow)myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow_four.addView(editText2);
		
		TableRow tableRow_6 = (TableRow)myDialog.findViewById(R.id.tableRowplanoffer);
		tableRow_6.setVisibility(View.VISIBLE);
		Button txtdthplan=(Button)myDialog.findViewById(R.id.textViewplanh);
		Button txtplanrr=(Button)myDialog.findViewById(R.id.textViewplanrrh);
		Button txtdthheavy=(Button)myDialog.findViewById(R.id.btndthheavy);
		txtdthplan.setVisibility(View.VISIBLE);
		txtplanrr.setVisibility(View.VISIBLE);
		txtdthheavy.setVisibility(View.VISIBLE);
		
		txtdthplan.setText("DTH Plan");
		txtplanrr.setText("Cust Info");
		
		txtdthheavy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sa= editText1.getText().toString().trim();
				if(!dthselectedoperatorinfo.equalsIgnoreCase("")){
					if(selectedoperatornameHome.equalsIgnoreCase("AirtelDTH")){
						if(sa.length()!=10){
							Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("DishTV")){
						if(sa.length()!=11){
							Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("TataSky")){
						if(sa.length()!=10){
							Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("VideoconD2H")){
						if(!(sa.length()>5 && sa.length()<10)){
							Toast.makeText(BaseActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();	
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("SunDirect")){
						if(sa.length()!=11){
							Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}
					
					
					
					 String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?" + "Url="
							+ "clientmob=<usrnm>" + "%7C" + "clientpin=<pin>" + "%7C"
							+"ApiAuthKey=<imei>"+ "%7C"
							+"offer=roffer"+ "%7C"
							+"tel=<mobi>"+ "%7C"
							+"operator=<optr>";
	 
					 String mob =	 urldth .replaceAll("<mobi>", sa);  
					 String str2=	 mob.replaceAll("<optr>", dthselectedoperatorinfo);
					 String str3=  str2.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					 dthHeavyrefresh(str5,sa);
					
				}else{
					Toast.makeText(BaseActivity.this, "Heavy Refresh Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
				
			}
		});
		
		txtplanrr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String sa= editText1.getText().toString().trim();
				if(!dthselectedoperatorinfo.equalsIgnoreCase("")){
				if(selectedoperatornameHome.equalsIgnoreCase("AirtelDTH")){
					if(sa.length()!=10){
						Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("DishTV")){
					if(sa.length()!=11){
						Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("TataSky")){
					if(sa.length()!=10){
						Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("VideoconD2H")){
					if(!(sa.length()>5 && sa.length()<10)){
						Toast.makeText(BaseActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();	
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("SunDirect")){
					if(sa.length()!=11){
						Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}
				
				
			
				String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?" + "Url="
						+ "clientmob=<usrnm>" + "%7C" + "clientpin=<pin>" + "%7C"
						+"ApiAuthKey=<imei>"+ "%7C"+"offer=roffer"+ "%7C"+"tel=<mobi>"+ "%7C"+"operator=<optr>";
	 
					 String str1=	 urldth .replaceAll("<optr>", URLEncoder.encode(dthselectedoperatorinfo));
					 String str2=	 str1.replaceAll("<mobi>", sa);  
					 String str3=  	 str2.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					
					 
					 
					 getDTHinfo(str5);
					 
				}else{
					Toast.makeText(BaseActivity.this, "Customer Info Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
			
			}
		});
		
		txtdthplan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dthselectedoperatorplan.equalsIgnoreCase("")){
					
					String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH?" +
							"Url="+
							"clientmob=<usrnm>" + "%7C"+
							"clientpin=<pin>" + "%7C"+
							"ApiAuthKey=<imei>"+ "%7C"+
							"operator=<optr>";
					
					     String str1=	 urldth .replaceAll("<optr>", URLEncoder.encode(dthselectedoperatorplan));
						 String str3=  	 str1.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
						 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					 
					 
				 getDTHplan(str5);
				 
				}else{
					Toast.makeText(BaseActivity.this, "Plan Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
			}
		});
		myDialog.show();
		
	}
}
