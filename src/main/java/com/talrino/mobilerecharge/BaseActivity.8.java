package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base screen offering shared dialogs: the reports menu, the mobile security request, the payment
 * request, about, bank details and the utility bill grid.
 */
public class BaseActivity extends Activity implements OnClickListener {
	protected Button btnMenuLine;
	protected Button btnAboutMenu;
	TextView txtHeader;
	ListView listview;
	protected LinearLayout linearContentLayout;
	
	Intent intent;
	private Dialog viewDialogrHome;
	private LinearLayout linlaybackgroundimg; 
	private ProgressDialog progressDialog13;
	private ArrayList<DthPayBean> listdp;
	
	 protected void Reports() {
		  final Dialog dialogReports = new Dialog(BaseActivity.this);
			// requestWindowFeature must come before setContentView, because Android rejects a
			// window feature requested after content is added.
			dialogReports.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			dialogReports.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
			dialogReports.setContentView(inflaterStartup.inflate(R.layout.activity_reports,null));
			dialogReports.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			dialogReports.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			RelativeLayout relDailyStatement = (RelativeLayout)dialogReports.findViewById(R.id.relDailyStatement);
			RelativeLayout relStatementReport = (RelativeLayout)dialogReports. findViewById(R.id.relStatementReport);
			RelativeLayout relRechargeReport = (RelativeLayout)dialogReports. findViewById(R.id.relRechargeReport);
			relDailyStatement.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					// The activity finishes before the report starts, so Back from the report does
					// not return here. The other two entries do the same.
					finish();
					Intent intent = new Intent(BaseActivity.this, DailyStatementReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});
			
			relStatementReport.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					finish();
					Intent intent = new Intent(BaseActivity.this, StatementReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					
				}
			});
			
			relRechargeReport.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					finish();
					Intent intent = new Intent(BaseActivity.this, RechargeReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					
				}
			});
			dialogReports.show();

			
	 }
	 
	 /**
	  * Shows the mobile security form and posts it on a worker thread. The reply text is shown
	  * through getInfoDialog.
	  */
	 protected void MobileSecurityMethod() {
	
			    final Dialog viewDialog112 = new Dialog(BaseActivity.this);
				viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflaterStartup112 = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
				View view = inflaterStartup112.inflate(R.layout.mobile_security,null);
				viewDialog112.setContentView(view);
				viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				viewDialog112.show();
				
				final EditText edtmobsecname=(EditText) view.findViewById(R.id.edtmobsecname);
				final EditText edtmobsecmob=(EditText) view.findViewById(R.id.edtmobsecmob);
				final EditText edtloc=(EditText) view.findViewById(R.id.edtloc);
				Button BTN_mobsec_req = (Button) view.findViewById(R.id.BTN_mobsec_req);
				Button BTN_mobsec_CANCEL = (Button) view.findViewById(R.id.BTN_mobsec_CANCEL);
				// listdp is a field shared by this activity's dialogs. Clearing it here drops bank
				// entries left by an earlier payment request dialog.
				listdp.clear();
				BTN_mobsec_CANCEL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDialog112.dismiss();
				}
				});
				
				BTN_mobsec_req.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final String nname=edtmobsecname.getText().toString().trim();
						final String mbno=edtmobsecmob.getText().toString().trim();
						final String loc=edtloc.getText().toString().trim();
						// After trimming, the name needs at least two characters and the number
						// exactly ten characters. The location is sent as typed, even when empty.
						if(nname.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Invalid Name.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(mbno.length()!=10)
						{
						Toast.makeText(BaseActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
						return;
						}
						progressDialog13.show();
						new Thread() {
					        // The handler is created in a field initializer, which runs on the
					        // thread calling new Thread(), here the UI thread. So handleMessage
					        // runs there and may touch the dialogs. Created inside run(), it would
					        // bind to the worker thread, which has no Looper, and the Handler
					        // constructor would throw.
					        private Handler grpmessageHandler2 = new Handler() {
					            @Override
					            public void handleMessage(Message grpmsg2) 
					            {
					                super.handleMessage(grpmsg2);
					                if (grpmsg2.what == 2) 
					                {
					        		    String s = (String) grpmsg2.getData().getString("text").trim();
					        		    getInfoDialog(s);
						                }
					                // The progress dialog and the form close after every reply,
					                // including the "Error" text sent when the request throws.
					                progressDialog13.dismiss();
					        		viewDialog112.dismiss();
					            } 
					        };	
					        @Override
					        public void run() {
					            Message grpmessage = Message.obtain();
	                            grpmessage.what = 2;
							String URL = "https://recharge.example/ReCharge/APIAndroid.aspx";
								try
								{
									String s="";
						    		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
						    		nameValuePairs.add(new BasicNameValuePair("mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
						    		nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
						    		nameValuePairs.add(new BasicNameValuePair("Cmd", "MobSecurity"));
						    		nameValuePairs.add(new BasicNameValuePair("name", nname));
						    		nameValuePairs.add(new BasicNameValuePair("rechargemob", mbno));
						    		nameValuePairs.add(new BasicNameValuePair("email", "-"));
						    		nameValuePairs.add(new BasicNameValuePair("location", loc));
						    		nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
							        nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
						    		s = CustomHttpClient.executeHttpPost(URL, nameValuePairs);
						    		System.out.println("url----"+s);
						    		Bundle b = new Bundle();
						    		b.putString("text", s);
						    		grpmessage.setData(b);
											}
											catch(Exception e){
				                                // Any exception, including a network failure,
				                                // reaches the user as the text "Error".
				                                Bundle b = new Bundle();
				                                b.putString("text", "Error");
				                                grpmessage.setData(b);
											   e.printStackTrace();
											   }
					                        grpmessageHandler2.sendMessage(grpmessage);
							    }
							}.start();
					}
				});
	 }

	 /**
	  * Builds the payment request form. It loads the bank list for the chosen pay-to target,
	  * reloads it whenever pay-to changes, and posts the request on a worker thread.
	  */
	 protected void payReqMethod() {
		    final Dialog viewDialog112 = new Dialog(BaseActivity.this);
			viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup112 = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
			View view = inflaterStartup112.inflate(R.layout.payreqform,null);
			viewDialog112.setContentView(view);
			viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			viewDialog112.show();
			final Spinner spinpayto= (Spinner) view.findViewById(R.id.spinpayto);
		    final Spinner spinpbankname= (Spinner) view.findViewById(R.id.spinbanknam);
		    final EditText edtprbank = (EditText) view.findViewById(R.id.edtprbank);
		    final EditText edtpraccno = (EditText) view.findViewById(R.id.edtpraccno);
		    final EditText edtprutrref = (EditText) view.findViewById(R.id.edtprutrref);
		    final Spinner spinprpaytype = (Spinner) view.findViewById(R.id.spinprpaytype);
			final EditText edtpramnt = (EditText) view.findViewById(R.id.edtpramnt);
			final EditText edtprremark = (EditText) view.findViewById(R.id.edtprremark);
			Button BTN_OK112 = (Button) view.findViewById(R.id.BTN_OK111);
			Button BTN_CANCEL112 = (Button) view.findViewById(R.id.BTN_CANCEL111);
			listdp.clear();
			try
			   {
					String URL = new String("https://recharge.example/ReCharge/APIAndroid.aspx");
					// replaceAll reads its first argument as a regex and treats '$' and '\' in the
					// replacement specially. A pin, number or key containing those characters is
					// not inserted as typed.
					String URLAPI = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
					.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<imei>",  AppUtils.getiIMEI(this));
					// Position 0 of the pay-to spinner loads the BNMADMIN list and any other
					// position loads BNM. This must stay in step with the PayReqAdmin/PayReq
					// choice made when the request is sent, or the bank names will come from the
					// other list.
					if (spinpayto.getSelectedItemPosition()==0)
					{
						URLAPI=URLAPI.replaceAll("<comm>", "BNMADMIN");
					}
					else
					{
						URLAPI=URLAPI.replaceAll("<comm>", "BNM");
					}
					URL=URL+URLAPI;
      			    String s = CustomHttpClient. executeHttpGet(URL);
   			        System.out.println("dth=="+s);
						// Response holds "id,name" entries separated by '#'
						String countries[] = s.split("#");
				for (int i = 0; i < countries.length; i++)
				{
					try
					{
						String tempconto=countries[i];
					    // An entry without a comma gives indexOf -1, so substring throws and the
					    // empty catch skips only that entry. Only the first comma splits:
					    // "12,State Bank" gives id "12" and name "State Bank", and "5,A,B" gives
					    // id "5" and name "A,B".
					    String Op = tempconto.substring(0,tempconto. indexOf(",")).trim();
					    String Pr = tempconto.substring(tempconto.indexOf(",") + 1, tempconto.length()).trim();
						DthPayBean coun= new DthPayBean();
					    coun.setDpid(Op);
					    coun.setDpname(Pr);
						listdp.add(coun);
					}  
				  catch (Exception e) {
				  }
		    	}
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				// On any failure the list is emptied, so the spinner shows no banks and the OK
				// button refuses to submit.
				listdp.clear();
			}
			DthPayAdapter all= new DthPayAdapter(BaseActivity.this,R.layout.spinner,listdp);
			spinpbankname.setAdapter(all);
			all.notifyDataSetChanged();
			spinpayto.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
							// The adapter holds listdp itself, so the list is cleared first and a
							// fresh adapter is set once the new entries are in.
							listdp.clear();
							try
							{
								String s, URL = new String("https://recharge.example/ReCharge/APIAndroid.aspx");
								String URLAPI = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
								if (spinpayto.getSelectedItemPosition()==0)
								{
									URLAPI=URLAPI.replaceAll("<comm>", "BNMADMIN");
								}
								else
								{
									URLAPI=URLAPI.replaceAll("<comm>", "BNM");
								}
								URL=URL+URLAPI;
	        			        s = CustomHttpClient. executeHttpGet(URL);
	     			            System.out.println("dth=="+s);
							    String countries[] = s.split("#");
								for (int i = 0; i < countries.length; i++)
						    	{
								   try
								   {
								   String tempconto=countries[i];
							       // Same parsing as the first load: entries without a comma are
							       // skipped, and the name keeps everything after the first comma.
							       String Op = tempconto.substring(0,tempconto. indexOf(",")).trim();
							       String Pr = tempconto.substring(tempconto.indexOf(",") + 1, tempconto.length()).trim();
									DthPayBean coun= new DthPayBean();
									coun.setDpid(Op);
									coun.setDpname(Pr);
									listdp.add(coun);
								  }  
								 catch (Exception e) {
								 }
						       }
							}
							catch(Exception e) 
							{
								e.printStackTrace();
								listdp.clear();
							}
						DthPayAdapter all= new DthPayAdapter(BaseActivity.this,R.layout.spinner,listdp);
						spinpbankname.setAdapter(all);
						all.notifyDataSetChanged();
					}

					public void onNothingSelected(AdapterView<?> parent) {	}
			});
			
			BTN_CANCEL112.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewDialog112.dismiss();
					}
			});

			BTN_OK112.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String cbnknm=edtprbank.getText().toString().trim();
						String acno=edtpraccno.getText().toString().trim();
						String utrref=edtprutrref.getText().toString().trim();
						String amnt=edtpramnt.getText().toString().trim();
						String remak=edtprremark.getText().toString().trim();
						String ptyp=spinprpaytype.getSelectedItem().toString().trim();
						// The checks run in order and stop at the first failure. "0" or "-5" is
						// refused and "0.5" passes.
						if(amnt.length()<=0)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(Double.parseDouble(amnt)<=0)
							{
							Toast.makeText(BaseActivity.this, "Amount should not be less then 0.", Toast.LENGTH_LONG).show();
							return;
							}
						else if(cbnknm.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Bank Name.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(utrref.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid UTF/REF No.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(acno.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Account No.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(remak.length()<=0)
						{
							// An empty remark is sent as "NA". This branch is reached only after
							// every earlier check has passed, because each failing check returns.
							remak="NA";
						}
						// An empty list means the bank fetch failed or returned no entries that
						// could be parsed. The request is refused instead of being sent without a
						// PBank value.
						if(listdp.size()<=0)
						{
							Toast.makeText(BaseActivity.this, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
							return;
						}
						// The spinner position indexes listdp directly. This holds only while the
						// adapter on spinpbankname was built from the current contents of listdp.
						int slctipos=spinpbankname.getSelectedItemPosition();
						final String pbnm=listdp.get(slctipos).getDpname().trim();
						// These are final copies so the worker thread can capture the values read
						// on the UI thread.
						final String cbnknmT=cbnknm;
						final String acnoT=acno;
						final String utrrefT=utrref;
						final String amntT=amnt;
						final String remakT=remak;
						final String ptypT=ptyp;	
						progressDialog13.show();
						new Thread() {
					        // As in MobileSecurityMethod, this initializer runs on the UI thread,
					        // so the reply is handled on the UI thread.
					        private Handler grpmessageHandler2 = new Handler() {
					            @Override
					            public void handleMessage(Message grpmsg2) 
					            {
					                super.handleMessage(grpmsg2);
					                if (grpmsg2.what == 2) 
					                {
					        		    String s = (String) grpmsg2.getData().getString("text").trim();
					        		    getInfoDialog(s);
						                }
					        		    progressDialog13.dismiss();
					        		    viewDialog112.dismiss();
					            } 
					        };	
					        @Override
					        public void run() {
					            Message grpmessage = Message.obtain();
	                            grpmessage.what = 2;
							   String s = "";	
							   String URL = "https://recharge.example/ReCharge/APIAndroid.aspx";
							   try
								{
							    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					    		nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
					    		nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
					    			// Mirrors the list command chosen from the same spinner:
					    			// position 0 sends PayReqAdmin and any other position sends
					    			// PayReq.
					    			if (spinpayto.getSelectedItemPosition()==0)
					    			{
						    			nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReqAdmin"));
					    			}
					    			else
					    			{
						    			nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReq"));
					    			}
					    		nameValuePairs.add(new BasicNameValuePair("Amount", amntT));
					    		nameValuePairs.add(new BasicNameValuePair("PBank", pbnm));
					    		nameValuePairs.add(new BasicNameValuePair("CBank", cbnknmT));
					    		nameValuePairs.add(new BasicNameValuePair("CAC", acnoT));
					    		nameValuePairs.add(new BasicNameValuePair("TID", utrrefT));
					    		nameValuePairs.add(new BasicNameValuePair("PType", ptypT));
					    		nameValuePairs.add(new BasicNameValuePair("Remark", remakT));
					    		nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
						        nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
					    		s = CustomHttpClient.executeHttpPost(URL, nameValuePairs);
					                Bundle b = new Bundle();
					                b.putString("text", s);
					                grpmessage.setData(b);
							    }
								catch(Exception e) {
									e.printStackTrace();
							        Bundle b = new Bundle();
							        b.putString("text", "Error");
							        grpmessage.setData(b);
								}
				                  grpmessageHandler2.sendMessage(grpmessage);
							}
							}.start();
					}
					});

		   }
 
		protected void AboutusMethod() {
			final Dialog dialog = new Dialog(BaseActivity.this);
			dialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup = (LayoutInflater) (this).getSystemService(LAYOUT_INFLATER_SERVICE);
			dialog.setContentView(inflaterStartup.inflate(R.layout.aboutuspopup,null));
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			dialog.show(); 
		}
		protected void bankMethod() {
		    final Dialog dialog = new Dialog(BaseActivity.this);
		    dialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    LayoutInflater inflaterStartup = (LayoutInflater) (this).getSystemService(LAYOUT_INFLATER_SERVICE);
		    dialog.setContentView(inflaterStartup.inflate(R.layout.sms_bankdetail,null));
		    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		    dialog.show(); 
		    // Back closes the dialog.
		    dialog.setCancelable(true);
			}
		/**
		 * Must run after a layout containing these ids is set as content. Otherwise findViewById
		 * returns null for each missing view.
		 */
		private void initialization() {
			btnMenuLine=(Button) findViewById(R.id.btnMenuLine);
			btnAboutMenu=(Button) findViewById(R.id.btnAboutMenu);
			txtHeader=(TextView) findViewById(R.id.txtHeader);
			linearContentLayout=(LinearLayout) findViewById(R.id.linearContentLayout);
		    listview=(ListView)findViewById(R.id.listMenuItems);
		    linlaybackgroundimg=(LinearLayout)findViewById(R.id.linlaybackgroundimg); 
		}
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
			case R.id.btnMenuLine:				
				break;
			case R.id.btnAboutMenu:
				break;
			default:
				break;
			}
		}
		
		private void utilityMethod(){
			viewDialogrHome=new Dialog(BaseActivity.this);
			viewDialogrHome.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterOpt = (LayoutInflater)(this.getSystemService(this.LAYOUT_INFLATER_SERVICE));
			View view=inflaterOpt.inflate(R.layout.home_grid, null);
			viewDialogrHome.setContentView(view);
			viewDialogrHome.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			viewDialogrHome.show();
			
			TextView texttitleoperator=(TextView)view.findViewById(R.id.texttitleoperator);
			GridView gridoperator=(GridView)view.findViewById(R.id.gridoperator);			
			
			texttitleoperator.setText("Utility Bill");
			// The labels, Imageid and the switch positions below must stay in the same order. temp
			// is split on commas, so a label containing a comma would become two cells.
			String arrayGrid[] = {"Electricity","GAS","Water","Broadband"};			
            Integer[] Imageid = {R.drawable.lightbulb,R.drawable.gastank,R.drawable.water,R.drawable.broadband};           
            String toDisplay = AppUtils.arrayToString(arrayGrid);
            String[] temp = toDisplay.split(",");	
            MenuArrayAdapter grid= new MenuArrayAdapter(BaseActivity.this, temp, Imageid,"");
            gridoperator.setAdapter(grid);
            grid.notifyDataSetChanged();
            
			gridoperator.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) { 
					// Positions follow arrayGrid: 0 Electricity, 1 GAS, 2 Water, 3 Broadband.
					// Other positions are ignored.
					switch (position) {
					case 0:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(200, "Electricity", "BP");
						break;
					case 1:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(201, "GAS", "GB");
						break;
					case 2:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(202, "Water", "WB");
						break;
					case 3:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(203, "Broadband", "BB");
						break;

					default:
						break;
					}
				}
			});					
    		
		}
}
