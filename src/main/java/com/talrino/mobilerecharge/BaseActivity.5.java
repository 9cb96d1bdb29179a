package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends Activity implements OnClickListener {
	protected EditText editText1;
	protected EditText editText2;
	protected EditText editText5;
	protected EditText editText6;
	private TextView textViewProvider;

	private Dialog myDialog;
	private EditText editText3;
	private EditText editText4;
	private Spinner commonSpinner;
	private Spinner commonSpinnercircle1;
	Intent intent;
	
	private ImageView imgView;
	private ImageView imgViewchild;
    private List<ChildNameBean> chldlist=new ArrayList<ChildNameBean>();
    private ProgressDialog progressDialog13;
    private String selectedoperatornameHome;
    private ListView ListViewpblist2;
    PermissionListener permissionlistener;
    
    
	private Dialog getMyDialogHome(final int index,String menuname,final String code) {
		final Dialog m_oCustomDialog = new Dialog(this);
		Window win = m_oCustomDialog.getWindow();
		m_oCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_oCustomDialog.setContentView(R.layout.mydialog);
		m_oCustomDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		m_oCustomDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
		TextView textViewtitle=(TextView) m_oCustomDialog.findViewById(R.id.textViewtitle);
		textViewtitle.setText(menuname);
		textViewProvider=(TextView) m_oCustomDialog.findViewById(R.id.textViewProvider);
		textViewProvider.setText(selectedoperatornameHome);
		
		m_oCustomDialog.setCancelable(false);
		Button btnOK = (Button) m_oCustomDialog.findViewById(R.id.BTN_OK);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vx) {
			    SharedPreferences sharedPrActivity = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
			    String isfosuser=sharedPrActivity.getString("ut_type", "Unknown");
			    if(isfosuser.equalsIgnoreCase("FOS")){
			    	createConfirmDialog(getCommandString(index,code),index);
					myDialog.dismiss();
			    }else{
			    	if(index==23){
			    		String oldpin = editText1.getText().toString().trim();
						String newpin=editText2.getText().toString().trim();
						if (!AppUtils.RECHARGE_REQUEST_PIN.equalsIgnoreCase(oldpin)) {
							Toast.makeText(BaseActivity.this, "Old Pin wrong.", Toast.LENGTH_LONG).show();
							return;
						}
						if (newpin.length() != 4) {
							Toast.makeText(BaseActivity.this, "Invalid New Pin.", Toast.LENGTH_LONG).show();
							return;
						}
			    	}else if(index==200 || index==201 || index==202 || index==203){
			    		String custname=editText5.getText().toString().trim();
			    		String custmobile=editText6.getText().toString().trim();
			    		if(custname.length()<=0){
			    			Toast.makeText(BaseActivity.this, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
							return;
			    		}
			    		if(custmobile.length()<=9){
			    			Toast.makeText(BaseActivity.this, "Invalid Customer Mobile Number.", Toast.LENGTH_LONG).show();
							return;
			    		}
			    	}
			    	
			    	createConfirmDialog(getCommandString(index,code),index);
					myDialog.dismiss();
			    }
			}
		});
		Button btnClose = (Button) m_oCustomDialog.findViewById(R.id.BTN_CANCEL);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vx) {
				myDialog.dismiss();
			}
		});
		return m_oCustomDialog; 
	}
	
	
	
	private void getPaymentDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow1my.removeAllViews();
		tableRow2my.removeAllViews();
		 imgViewchild=getImgViewchild();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(10);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Mobile No");
		tableRow1my.addView(editText1);
		
		tableRow1my.addView(imgViewchild);
		imgViewchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	showChildList(editText1);
            }
        });
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile2 = new InputFilter[1];
		FilterArrayMobile2[0] = new InputFilter.LengthFilter(8);
		editText2.setFilters(FilterArrayMobile2);
		imgView=getImgView();
		editText2.setHint("Amount");
		tableRow2my.addView(editText2);

		tableRow2my.addView(imgView);
		 imgView.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	boolean isContactAllow=TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
		            if (isContactAllow) {
		            	System.out.println("alll granted==============");
		                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		                    intent2.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		                    startActivityForResult(intent2, 5);
		            }else{
		            	System.out.println("notttt granted==============");
		            	TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_CONTACTS).check();
		            } 
	            }
	        });
		 
		 
		myDialog.show();
	}

	private void showChildList(final EditText tredtmobile) {
		final String url = new String(
				"https://recharge-api.example/ReCharge/APIAndroid.aspx");
		String urltoHit2 = new String(
				"?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID&ApiAuthKey=<imei>")
				.replaceAll("<message>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
		System.out.println(url);
		chldlist.clear();
		final String urltoHit = url + urltoHit2;
		
		try {
			doRequestChild(urltoHit,tredtmobile);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void doRequestChild( final String message,final EditText tredtmobile) {
		progressDialog13.show();
		Thread t = new Thread() {
			
			public void run() {
				// short delay before handing over to the handler
				try {
					for (int i = 0; i < 300; i += 100) {
						sleep(100);
					}
				} catch (InterruptedException ioe) {
					ioe.printStackTrace();
				}
				Message grpmsg2 = Message.obtain();
				grpmsg2.what = 2;
				Bundle bundle2 = new Bundle();
				bundle2.putString("text", "done");
				grpmsg2.setData(bundle2);
				grpmessageHandler2.sendMessage(grpmsg2);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						chldlist.clear();
						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
							System.out.println("res==" + res);
							if ( res == null || res.equals("") || !res.contains("#"))
							{
							} else {
								
								chldlist.clear();
								
								// entries are separated by '#', each "name,phone[,balance]"
								try {
									String stchat[] = res.split("#");
									System.out.println("charr.length==" + stchat.length);
									for (int i = 0; i < stchat.length; i++) {
										String kk[] = stchat[i].split(",");
										if (kk.length==3){
											String name = kk[0].trim();
											String phoneNo = kk[1].trim();
											String chbal =kk[2].trim();
											System.out.println(name + "=" + phoneNo);
											ChildNameBean cb = new ChildNameBean();
											cb.setName1(name);
											cb.setPhoneNo1(phoneNo);
											cb.setChbal(chbal);
											
											chldlist.add(cb);
										}else if (kk.length==2){
											String name = kk[0].trim();
											String phoneNo = kk[1].trim();
											System.out.println(name + "=" + phoneNo);
											ChildNameBean cb = new ChildNameBean();
											cb.setName1(name);
											cb.setPhoneNo1(phoneNo);
											cb.setChbal("0");
											chldlist.add(cb);
										}
									}
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						progressDialog13.dismiss();
						if(chldlist.size()>0){
							final Dialog dialog = new Dialog(BaseActivity.this);
							Window win = dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.contactsearchrecharge);
							dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
							dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							
							ListView lv=(ListView) dialog.findViewById(R.id.ListView01);
							EditText editsearch=(EditText) dialog.findViewById(R.id.EditText01);
							final TansAdapter212 dataAdapter = new TansAdapter212(BaseActivity.this, chldlist,chldlist,tredtmobile,dialog);
							lv.setAdapter(dataAdapter);
							dataAdapter.notifyDataSetChanged();
							editsearch.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {

									dataAdapter.getFilter().filter(s);
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
								}
								
							});
							
							dialog.show();
						}else{
							getInfoDialog("Child not available.");
						}
					}
				}
			};
		};
		t.start();
	}
	
	public void openDrawer() {
		DrawerLayout dl = (DrawerLayout) 
				findViewById(R.id.drawer_layout);
		if (!dl.isDrawerOpen(Gravity.START)) {
			dl.openDrawer(Gravity.START);
		}
	}
	
	private void getComplaintDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(16);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Recharge Id");
		tableRow1my.addView(editText1);
		tableRow2my.addView(getSpinner(AppUtils.complaintreasonarray,AppUtils.complaintreasonarrayimg));
		myDialog.show();
	}
	
	private void getComplaintStatusDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(16);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Complaint Id");
		tableRow1my.addView(editText1);
		myDialog.show();
	}
	private void getSearchMobileDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(10);
        editText1.setFilters(FilterArrayMobile);
        imgView=getImgView();
        editText1.setHint("Mobile No");
		tableRow1my.addView(editText1);

		
		tableRow1my.addView(imgView);
		 imgView.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	boolean isContactAllow=TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
		            if (isContactAllow) {
		            	System.out.println("alll granted==============");
		                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		                    intent2.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		                    startActivityForResult(intent2, 5);
		            }else{
		            	System.out.println("notttt granted==============");
		            	TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_CONTACTS).check();
		            } 
	            }
	        });
		
		myDialog.show();
	}
	
	
	private TextView getTextView1(String txt){
		TextView textview=new TextView(this);
		textview.setText(txt);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		textview.setTextColor(Color.BLACK);
		textview.setGravity(0x00000011);
		textview.setBackgroundResource(R.drawable.gradient_tariff);
		return textview;
	}

	private EditText getEditText1(){
		editText1=new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText1;
	}
	

	private EditText getEditText2(){
		editText2=new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText2;
	}
	private EditText getEditText3(){
		editText3=new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText3;
	}
	private EditText getEditText4(){
		editText4=new EditText(this);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText4;
	}
	private EditText getEditText5() {
		editText5 = new EditText(this);
		editText5.setMaxLines(1);
		editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText5;
	}

	private EditText getEditText6() {
		editText6 = new EditText(this);
		editText6.setMaxLines(1);
		editText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText6;
	}
	
	private ImageView getImgView(){
		imgView=new ImageView(this);
		imgView.setImageResource(R.drawable.phbook);
		return imgView;
	}
	
	private ImageView getImgViewchild(){
		imgViewchild=new ImageView(this);
		imgViewchild.setImageResource(R.drawable.childlist);
		return imgViewchild;
	}
	private ImageView imgViewstv;
	private ImageView getImgViewstv(){
		imgViewstv=new ImageView(this);
		imgViewstv.setImageResource(R.drawable.stvhelp);
		return imgViewstv;
	}
	private Spinner getSpinner(String[] arr,Integer[] arrimg){
		commonSpinner=new Spinner(this);
		commonSpinner.setPrompt("Select...");
		CustomAdapter aa = new CustomAdapter(this, R.layout.spinner, arr, arrimg);
		commonSpinner.setAdapter(aa);
		return commonSpinner;
	}
	
	private Spinner getSpinnerCircle1(String[] arr,Integer[] arrimg){
		commonSpinnercircle1=new Spinner(this);
		commonSpinnercircle1.setPrompt("Select Circle");
		CustomAdapter aa = new CustomAdapter(this, R.layout.spinner,arr, arrimg);
		commonSpinnercircle1.setAdapter(aa);
		return commonSpinnercircle1;
	}
	
	public static String[] removeElements(String[] input, String deleteMe) {
	    List<String> result = new LinkedList<String>();
	    for(String item : input)
	        if(!deleteMe.equals(item))
	            result.add(item);
	    return result.toArray(input);
	}
	private void changePinDialog(final int index,String menuname,final String code){
		
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(4);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Old Pin");
		tableRow1my.addView(editText1);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
	    FilterArrayMobile[0] = new InputFilter.LengthFilter(4);
        editText2.setFilters(FilterArrayMobile);
        editText2.setHint("New Pin");
		tableRow2my.addView(editText2);
		myDialog.show();
	}
	
	
	
	
	protected void postPaidBookListHome() {
		// custom dialog
		final Dialog dialog9 = new Dialog(this);
		dialog9.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.postbooklist, null);
		dialog9.setContentView(layout);
		dialog9.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		dialog9.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog9.show();
		ListViewpblist2 = (ListView) layout.findViewById(R.id.ListViewpblist);

		DownloadPBList2 as = new DownloadPBList2();
		if (Build.VERSION.SDK_INT >= 11) {
			as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			as.execute();
		}
	}
}
