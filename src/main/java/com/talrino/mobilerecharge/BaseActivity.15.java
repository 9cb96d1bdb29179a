package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base activity holding three DTH lookups. Each does a blocking HTTP GET on a worker thread, then
 * parses and shows the result on the thread that called it. progressDialog13 must be set before
 * any of them is called.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private ProgressDialog progressDialog13;
	
	/**
	 * Fetches DTH plans from uri and shows them in a full-screen dialog, grouped as "Plan" and
	 * "Add-On Pack". An empty or unparsable reply shows a "Plan Not Available" toast instead.
	 */
	protected void getDTHplan(String uri) {
			
			final String url=uri;
			progressDialog13.show();
			Thread thread = new Thread() {
		
				Message reply = Message.obtain();
				String resp = "";
				// This Handler is built in a field initializer, so it runs on the thread that
				// constructs the Thread object, not inside run(). It binds to the caller's Looper,
				// which is why handleMessage may touch views and dialogs. Moving it into run()
				// would fail, because a bare worker thread has no Looper.
				private Handler replyHandler = new Handler() {
		
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
		
						// resp is written by the worker before sendMessage and read here only
						// after the message arrives, so the handoff orders the two.
						case 2:
							List<ModelPlanMainDTH> mainplanlist=new ArrayList<ModelPlanMainDTH>();
							if (!resp.equalsIgnoreCase("")) {
								
								try {
									JSONObject obj = new JSONObject(resp);
										
									// "records" is wrapped so that it always parses as an array
									String plansDetails ="["+obj.getString("records")+"]";
									System.out.println("plansDetails=="+plansDetails);
									JSONArray details_data = new JSONArray(plansDetails);
									for (int i = 0; i < details_data.length(); i++) {
										JSONObject planObj = details_data.getJSONObject(i);
									
										// "Plan" and "Add-On Pack" are parsed in separate try
										// blocks, so a missing or broken section drops only that
										// category.
										try {
											
											List<ModelPlanSubDTH> plandetailssublist=new ArrayList<ModelPlanSubDTH>();
											String plan=planObj.getString("Plan");
											System.out.println(i+"==Plan=="+plan);
											ModelPlanMainDTH modelPlan=new ModelPlanMainDTH();
											modelPlan.setCategory("Plan");
											JSONArray plandata1 = new JSONArray(plan);
											for (int j = 0; j < plandata1.length(); j++) {
											
												ModelPlanSubDTH modelPlanDetails=new ModelPlanSubDTH();
												
												JSONObject obj1 = plandata1.getJSONObject(j);
												// "rs" holds a JSON object encoded as a string, so
												// it is parsed a second time.
												String rs=obj1.getString("rs").trim();
												JSONObject obj2 = new JSONObject(rs);
												// A missing duration sets both its label and its
												// price to "". Each duration is independent, so a
												// plan may carry only some of the four.
												try {
													String temp=obj2.getString("1 MONTHS").trim();
													modelPlanDetails.setMonth1("1 MONTHS");
													modelPlanDetails.setMnt1rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth1("");
													modelPlanDetails.setMnt1rs("");
												}
												try {
													String temp=obj2.getString("3 MONTHS").trim();
													modelPlanDetails.setMonth3("3 MONTHS");
													modelPlanDetails.setMnt3rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth3("");
													modelPlanDetails.setMnt3rs("");
												}
												try {
													String temp=obj2.getString("6 MONTHS").trim();
													modelPlanDetails.setMonth6("6 MONTHS");
													modelPlanDetails.setMnt6rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth6("");
													modelPlanDetails.setMnt6rs("");
												}
												try {
													String temp=obj2.getString("1 YEAR").trim();
													modelPlanDetails.setMonth12("1 YEAR");
													modelPlanDetails.setMnt12rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth12("");
													modelPlanDetails.setMnt12rs("");
												}
												// desc, plan_name and last_update are required. If
												// one is missing, the whole category is abandoned,
												// including items already parsed.
												String desc=obj1.getString("desc").trim();
												String planname=obj1.getString("plan_name").trim();
												String lastupdate=obj1.getString("last_update").trim();
												modelPlanDetails.setDesc(desc);
												modelPlanDetails.setPlanname(planname);
												modelPlanDetails.setLast_update(lastupdate);
												plandetailssublist.add(modelPlanDetails);
											}
											
											modelPlan.setPlandetails(plandetailssublist);
											mainplanlist.add(modelPlan);
											
										} catch (Exception e) {
											e.printStackTrace();
										}
									
										try {
											List<ModelPlanSubDTH> plandetailssublist=new ArrayList<ModelPlanSubDTH>();
											String add_plan=planObj.getString("Add-On Pack");
											System.out.println(i+"==Add-On Pack=="+add_plan);
											ModelPlanMainDTH modelPlan=new ModelPlanMainDTH();
											modelPlan.setCategory("Add-On Pack");
											JSONArray plandata1 = new JSONArray(add_plan);
											for (int j = 0; j < plandata1.length(); j++) {
											
												ModelPlanSubDTH modelPlanDetails=new ModelPlanSubDTH();
												
												JSONObject obj1 = plandata1.getJSONObject(j);
												String rs=obj1.getString("rs").trim();
												JSONObject obj2 = new JSONObject(rs);
												try {
													String temp=obj2.getString("1 MONTHS").trim();
													modelPlanDetails.setMonth1("1 MONTHS");
													modelPlanDetails.setMnt1rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth1("");
													modelPlanDetails.setMnt1rs("");
												}
												try {
													String temp=obj2.getString("3 MONTHS").trim();
													modelPlanDetails.setMonth3("3 MONTHS");
													modelPlanDetails.setMnt3rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth3("");
													modelPlanDetails.setMnt3rs("");
												}
												try {
													String temp=obj2.getString("6 MONTHS").trim();
													modelPlanDetails.setMonth6("6 MONTHS");
													modelPlanDetails.setMnt6rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth6("");
													modelPlanDetails.setMnt6rs("");
												}
												try {
													String temp=obj2.getString("1 YEAR").trim();
													modelPlanDetails.setMonth12("1 YEAR");
													modelPlanDetails.setMnt12rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth12("");
													modelPlanDetails.setMnt12rs("");
												}
												String desc=obj1.getString("desc").trim();
												String planname=obj1.getString("plan_name").trim();
												String lastupdate=obj1.getString("last_update").trim();
												modelPlanDetails.setDesc(desc);
												modelPlanDetails.setPlanname(planname);
												modelPlanDetails.setLast_update(lastupdate);
												plandetailssublist.add(modelPlanDetails);
											}
											
											modelPlan.setPlandetails(plandetailssublist);
											mainplanlist.add(modelPlan);
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									}
									
								} catch (Exception e) {
									// Clearing the list on a top-level parse failure stops a
									// partial list from opening the dialog.
									mainplanlist.clear();
									e.printStackTrace();
									Toast.makeText(BaseActivity.this, "Plan Not Available",
											Toast.LENGTH_LONG).show();
								}
								
								
							} else {
								mainplanlist.clear();
								Toast.makeText(BaseActivity.this,
										"Plan Not Available", Toast.LENGTH_LONG).show();
							}
							// Here the spinner is dismissed only after parsing. The other two
							// lookups dismiss it first.
							progressDialog13.dismiss();
							
							if (mainplanlist.size()>0) {
								System.out.println("dialog open=========");
								final Dialog dialog = new Dialog(BaseActivity.this);
								dialog.getWindow();
								// requestWindowFeature must come before setContentView, or the
								// framework throws. setLayout comes after it so the window fills
								// the screen.
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.planlist_maindth);
								dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								dialog.setCancelable(true);
								
								final TextView textViewcategory=(TextView) dialog.findViewById(R.id.textViewcategory);
								TextView textViewplan=(TextView) dialog.findViewById(R.id.textViewplan);
								TextView textViewaddon=(TextView) dialog.findViewById(R.id.textViewaddon);
								final ListView lazyList1=(ListView) dialog.findViewById(R.id.lazyList1);
								// The dialog opens on the first "Plan" category. If only "Add-On
								// Pack" was parsed, the list stays empty until that tab is tapped.
								try {
									for (int i = 0; i < mainplanlist.size(); i++) {
										if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
											List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("Plan");
											TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
											lazyList1.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								textViewplan.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										try {
											for (int i = 0; i < mainplanlist.size(); i++) {
												if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
													List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
													textViewcategory.setText("Plan");
													TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
													lazyList1.setAdapter(adapter);
													adapter.notifyDataSetChanged();
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								
								textViewaddon.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										try {
											for (int i = 0; i < mainplanlist.size(); i++) {
												if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Add-On Pack")) {
													List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
													textViewcategory.setText("Add-On Pack");
													TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
													lazyList1.setAdapter(adapter);
													adapter.notifyDataSetChanged();
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								dialog.show();
							}else {
								System.out.println("list empty=======");
							}
							break;
		
						default:
							break;
						}
					}
		
				};
		
				@Override
				public void run() {
					try {
						// what is set before the request, so a failed GET still reaches case 2
						// with resp "" and shows the "not available" toast.
						reply.what = 2;
						resp = CustomHttpClient.executeHttpGet(url);
						
						Bundle b = new Bundle();
						b.putString("text", "");
						reply.setData(b);
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", "");
						reply.setData(b);
						e.printStackTrace();
						resp = "";
					}
					
					replyHandler.sendMessage(reply);
				}
		
			};
		
			thread.start();
		
		}

	/**
	 * Fetches a DTH heavy-refresh result for mob and shows one info dialog per record. The spinner
	 * is dismissed before parsing begins.
	 */
	protected void dthHeavyrefresh(String uri, final String mob) {
		
		final String url=uri;
		progressDialog13.show();
		Thread thread = new Thread() {
	
			Message reply = Message.obtain();
			String resp = "";
			private Handler replyHandler = new Handler() {
	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
	
					case 2:
						progressDialog13.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							
							try {
								// Wrapping the reply lets a single top-level object be read as a
								// one-element array.
								resp = "[" + resp + "]";
								JSONArray tansinfo = new JSONArray(resp);

								for (int k = 0; k < tansinfo.length(); k++) {
									JSONObject trans_data = tansinfo.getJSONObject(k);
									String recors = trans_data.getString("records").trim();
									// Wrapping happens only when no "[" appears anywhere in the
									// text, so "records" may be an object or an array. For
									// example, {"desc":"ok"} becomes [{"desc":"ok"}]. A "[" inside
									// a string value also skips the wrap.
									if (!recors.contains("[")) {
										recors = "[" + recors + "]";
									}
									
									JSONArray recordslist = new JSONArray(recors);
									for (int i = 0; i < recordslist.length(); i++) {
										JSONObject recodsInfo=recordslist.getJSONObject(i);
										String desc=recodsInfo.getString("desc").trim();
										// customerName is optional and shows "NA" when absent.
										// desc is required, and a missing desc ends parsing with a
										// toast.
										String custName="NA";
										try {
											custName=recodsInfo.getString("customerName").trim();
										} catch (Exception e) {
										}
										String msgresp="DTH Heavy Refresh\n"+mob+"\nDesc : " +desc+"\nCust Name : "+custName;
										getInfoDialog(msgresp);
									}
								
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(BaseActivity.this, "DTH Heavy Refresh Not Available",
										Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(BaseActivity.this,
									"DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
						}
						break;
	
					default:
						break;
					}
				}
	
			};
	
			@Override
			public void run() {
				try {
					reply.what = 2;
					System.out.println("oper==" + url);
					resp = CustomHttpClient.executeHttpGet(url);
					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
					e.printStackTrace();
					resp ="";
				}
	
				replyHandler.sendMessage(reply);
			}
	
		};
	
		thread.start();
	
	}
	
	/**
	 * Fetches DTH customer details and opens one dialog per record. Here "records" must already be
	 * a JSON array, because nothing wraps it.
	 */
	protected void getDTHinfo(String uri) {
		
		final String url=uri;
		progressDialog13.show();
		Thread thread = new Thread() {
	
			Message reply = Message.obtain();
			String resp = "";
			private Handler replyHandler = new Handler() {
	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
	
					case 2:
						progressDialog13.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							
							try {
								
								resp = "[" + resp + "]";
								JSONArray tansinfo = new JSONArray(resp);

								for (int k = 0; k < tansinfo.length(); k++) {
									JSONObject trans_data = tansinfo.getJSONObject(k);
									String telnum = trans_data.getString("tel").trim();
									String operator = trans_data.getString("operator").trim();
									String recors = trans_data.getString("records").trim();
									JSONArray recordslist = new JSONArray(recors);
									for (int i = 0; i < recordslist.length(); i++) {
										JSONObject recodsInfo=recordslist.getJSONObject(i);
										// All six fields are required. If one is missing, parsing
										// stops with a toast, but dialogs already opened for
										// earlier records stay on screen.
										String montlyrecharge=recodsInfo.getString("MonthlyRecharge").trim();
										String balance=recodsInfo.getString("Balance").trim();
										String customerName=recodsInfo.getString("customerName").trim();
										String status=recodsInfo.getString("status").trim();
										String nextRechargeDate=recodsInfo.getString("NextRechargeDate").trim();
										String planname=recodsInfo.getString("planname").trim();
										
										
										final  Dialog dialog=new Dialog(BaseActivity.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dthcustinfodialog);
										dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										dialog.setCancelable(true);
				
										TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
										
				
										Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);
				
										textdthoperator.setText(telnum+" - "+operator);
										textdthcustname.setText("Name : "+customerName);
										textdthstatus.setText("Status : "+status);
										textdthmonthrech.setText("MonthlyRecharge : "+montlyrecharge);
										// replace strips every "-", not only a leading sign. For
										// example, "-150.00" is shown as "150.00".
										textdthbalance.setText("Balance : "+balance.replace("-", ""));
										textdthplan.setText("Plan Name : "+planname);
										textdthnextrech.setText("NextRecharge Date : "+nextRechargeDate);
										
										// Each dialog has its own close button bound to that
										// dialog instance, so stacked dialogs close one at a time.
										textdthcustclose.setOnClickListener(new View.OnClickListener() {
				
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.show();
										
									}
								
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(BaseActivity.this, "Customer Info Not Available",
										Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(BaseActivity.this,
									"Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
	
					default:
						break;
					}
				}
	
			};
	
			@Override
			public void run() {
				try {
					reply.what = 2;
					resp = CustomHttpClient.executeHttpGet(url);
					
					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
					e.printStackTrace();
					resp = "";
				}
	
				replyHandler.sendMessage(reply);
			}
	
		};
	
		thread.start();
	}
}
