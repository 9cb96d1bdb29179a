/*
 * Lists payment requests between two chosen dates and lets the user act on each one. onCreate sets
 * both date fields to today and copies the stored username and pin into static AppUtils fields. It
 * then calls getDetailsreqlist, which builds a GET URL and hands it to JSONDailtStmtAsyncTask;
 * that task's onPostExecute binds the parsed rows to LazyAdapterDailyStatementGridView. Each row
 * offers collect, collect with transfer, partial transfer and reject, and each builds a
 * PaymentRequestProcessNew URL with its own ProcessStatus. AsynkPayReject sends that URL, toasts
 * the reply and reloads the list through getDetailsreqlist. progressDialog1 is shown and dismissed
 * by both AsyncTasks, so onCreate must build it before the first load.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.ModelClassPayreqlist;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentreqlistActivityDMR extends Activity {
	private ImageView imageViewback;
	private LazyAdapterDailyStatementGridView adapterDailyStmt;
	private ListView lazyList;
    private EditText edtStartDT,edtEndDT;
    private Button btnSubmit;
	/**
	 * pYear, pMonth and pDay hold the start date, and the trio ending in 1 holds the end date.
	 * Months are zero-based, as Calendar and DatePickerDialog give them, so they index arrMonth
	 * directly. Days are one-based and index arrDay at day minus one.
	 */
	private int pYear,pMonth,pDay,pYear1,pMonth1,pDay1;
	/**
	 * Zero-padded day strings: arrDay[pDay-1] turns day 7 into "07". With arrMonth this gives
	 * fixed-width text, so year Y, month index 0 and day 7 become Y-01-07.
	 */
	private String[] arrDay = {"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15",
							   "16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	 /**
	  * Indexed by the zero-based Calendar month, so index 0 gives "01" and index 11 gives "12".
	  */
	 private String[] arrMonth = {"01","02","03","04","05","06","07","08","09","10","11","12"};
	/**
	 * A shared overlay used both by the list load and by the process-request task. It is built
	 * once in onCreate and made non-cancelable, so the back key does not close it while a request
	 * runs.
	 */
	private Dialog progressDialog1;
	
	/**
	 * Wires the views and listeners, then starts the first load. The progress dialog must exist
	 * before the final getDetailsreqlist call, because the task's onPreExecute shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payreqlist);
		 imageViewback = (ImageView) findViewById(R.id.imageViewback);
		 edtStartDT=(EditText) findViewById(R.id.edtStartDT);
		 edtEndDT=(EditText) findViewById(R.id.edtEndDT);
		 btnSubmit=(Button) findViewById(R.id.btnSubmit);
		 lazyList = (ListView) findViewById(R.id.lazyList);
		    /*
    	 * Get the current date from device and assign to Date Picker
    	 */
    	final Calendar cal = Calendar.getInstance();
    	 // Start and end both default to today, so the automatic first load sends the same date
    	 // for both bounds.
    	 pYear  = cal.get(Calendar.YEAR);
    	 pMonth = cal.get(Calendar.MONTH);
    	 pDay = cal.get(Calendar.DAY_OF_MONTH);
    	 pYear1  = cal.get(Calendar.YEAR);
    	 pMonth1 = cal.get(Calendar.MONTH);
    	 pDay1 = cal.get(Calendar.DAY_OF_MONTH);
        
    	 // Produces the ten-character yyyy-MM-dd text, which passes the length check in
    	 // getDetailsreqlist.
    	 edtStartDT.setText(pYear+"-"+arrMonth[pMonth]+"-"+arrDay[pDay-1]);
    	 edtEndDT.setText(pYear1+"-"+arrMonth[pMonth1]+"-"+arrDay[pDay1-1]);
		 
	    	 // Stored credentials are copied into static AppUtils fields, which getDetailsreqlist
	    	 // and the row actions read when building URLs. A missing key becomes an empty string.
	    	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivityDMR.this);
				String user = prefs.getString("username","");
				String pwd = prefs.getString("pin","");
				AppUtils.RECHARGE_REQUEST_MOBILENO=user;
				AppUtils.RECHARGE_REQUEST_PIN=pwd;
					// A transparent, title-less overlay inflated from remove_border_pdialog and
					// pushed down by a quarter of the screen height. For example, a display 1920
					// pixels tall gives an offset of 480.
					progressDialog1=new Dialog(this, R.style.TransparentProgressDialogWithPngImage); 
			    	LayoutInflater li = LayoutInflater.from(this);
			    	View prompt1 = li.inflate(R.layout.remove_border_pdialog, null);
			    	   progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
			    	   progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    	   progressDialog1.setContentView(prompt1);
			    	
			    	WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
			    	   wmlp.y =(getResources().getDisplayMetrics().heightPixels)/4;
			    	   progressDialog1.getWindow().setAttributes(wmlp);
		    	   progressDialog1.setCancelable(false);
		    	   
		    	   // Finishes this screen and starts HomeScreenActivityDMR explicitly, with a
		    	   // reverse slide animation, instead of relying on the back stack. onBackPressed
		    	   // repeats the same steps.
		    	   imageViewback.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
			 					Intent obj=new Intent(PaymentreqlistActivityDMR.this, HomeScreenActivityDMR.class);
			 					startActivity(obj);
			 					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					}});
					
		    	   
		    	   // Reloads using whatever dates the two fields show at the moment of the click.
		    	   btnSubmit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getDetailsreqlist();
					}});
		    	   
		    	   // The picker opens on the stored start date, and datePickerListener1 writes the
		    	   // choice back into the fields and the field text.
		    	   edtStartDT.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							DatePickerDialog d1;
							d1=new DatePickerDialog(PaymentreqlistActivityDMR.this, datePickerListener1,pYear, pMonth,pDay);
							 d1.show();
						}
					});
		    	   // Same flow for the end date, seeded from the pYear1 trio and answered by
		    	   // datePickerListener2.
		    	   edtEndDT.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								DatePickerDialog d1;
								d1=new DatePickerDialog(PaymentreqlistActivityDMR.this, datePickerListener2,pYear1, pMonth1,pDay1);
								d1.show();
							}
						});
		    	   
		    	   // The first load runs at once, with today's date in both fields.
		    	   getDetailsreqlist();
	}
    
	
	
	 /**
	  * Stores the picked start date and rewrites the field in the same padded format. The stored
	  * values also seed the picker the next time it opens.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	pYear = selectedYear;
	        	pMonth = selectedMonth;
	        	pDay = selectedDay;
                
	        	 if( edtStartDT!=null)
	        	 edtStartDT.setText(""+pYear+"-"+arrMonth[pMonth]+"-"+arrDay[pDay-1]);
	        }
	};
	
	
	/**
	 * Mirror of datePickerListener1 for the end date and its field.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	pYear1 = selectedYear;
	        	pMonth1 = selectedMonth;
	        	pDay1 = selectedDay;
                
	        	 if( edtEndDT!=null)
	        	   edtEndDT.setText(""+pYear1+"-"+arrMonth[pMonth1]+"-"+arrDay[pDay1-1]);
	        }
	};
	
		    /**
		     * Validates both date fields, fills the URL placeholders and starts the list task. A
		     * field of nine characters or fewer gets a toast and no request is sent; the text the
		     * pickers write is always exactly ten characters.
		     */
		    protected void getDetailsreqlist()  {
				String url="";
				// Placeholders in angle brackets are swapped in below. Only the two dates are
				// URL-encoded; the mobile number, pin and device id go in as stored.
				url="https://api.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestListDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&StartDate=<dt1>&EndDate=<dt2>&Balance=DMR";
				String str1 = edtStartDT.getText().toString().trim();
				String str2 = edtEndDT.getText().toString().trim();
				if(str1.length()<=9)
				{
					 Toast.makeText(this, "Invalid From Date.", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(str2.length()<=9)
				{
					 Toast.makeText(this, "Invalid To Date.", Toast.LENGTH_LONG).show();
					return;
				}
				url=url.replace("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
				url=url.replace("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
				url=url.replace("<dt1>",URLEncoder.encode(str1));
				url=url.replace("<dt2>",URLEncoder.encode(str2));
				url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
				
				// THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
				// queuing behind them on the serial executor.
				new JSONDailtStmtAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
			}
	   
	
	  /**
	   * Fetches the request list in the background and shows it. failed records a network or parse
	   * error, and daily_stmt collects the rows. Both are written in doInBackground and read in
	   * onPostExecute, which AsyncTask runs on the UI thread after the background step returns.
	   */
	  class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
			boolean failed=false;
			LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 progressDialog1.show();
			}

			@Override
			protected Boolean doInBackground(String... urls) {
				// success ends true on every path, exceptions included, and onPostExecute ignores
				// it. The outcome is carried by failed and daily_stmt instead.
				boolean success=false;
				String s="";
				  try {
						daily_stmt.clear();
			    // Blocks this worker thread until the GET finishes. The check below covers a null
			    // or empty reply.
			    String xml =CustomHttpClient.executeHttpGet(urls[0]);
			    System.out.println("Line===>" + xml);
			    
			    // A null or empty body skips parsing but leaves failed false, so it is reported as
			    // no data rather than as an error.
			    if (xml != null && !xml.equals("")) {
					try{
						// The reply is a single JSON object. Wrapping it in brackets lets it be
						// read as a one-element JSONArray. If several objects were present, the
						// last Status and Data would win.
						String rrr="["+xml+ "]";
					JSONArray jb = new JSONArray(rrr);
					 String nn="";
					for (int i = 0; i < jb.length(); i++) {
						JSONObject jo = jb.getJSONObject(i);
					
						s = jo.getString("Status").trim();
						 // Data holds a JSON array as a string, so it is parsed a second time
						 // below.
						 nn = jo.getString("Data").trim();
						
					}
					// Any Status other than True (case-insensitive) produces an empty list, which
					// onPostExecute reports as no data.
					if(s.equalsIgnoreCase("True"))
					{
						
						JSONArray jb1 = new JSONArray(nn);
						for (int i = 0; i < jb1.length(); i++) {
							JSONObject jo1 = jb1.getJSONObject(i);
							ModelClassPayreqlist vmp = new ModelClassPayreqlist();
							// Each key is read with getString, which throws if the key is missing.
							// One incomplete row therefore fails the whole parse, and the catch
							// below clears the list.
							vmp.setId(jo1.getString("Id").trim());
							vmp.setParentBankDetails(jo1.getString("parentBankDetails").trim());
							vmp.setChildBankName(jo1.getString("ChildBankName").trim());
							vmp.setChildAccountNo(jo1.getString("ChildAccountNo").trim());
							vmp.setTransferId(jo1.getString("TransferId").trim());
							vmp.setPaymentType(jo1.getString("paymentType").trim());
							vmp.setAmount(jo1.getString("Amount").trim());
							vmp.setApproveAmount(jo1.getString("ApproveAmount").trim());
							vmp.setRemark(jo1.getString("Remark").trim());
							vmp.setPaymentStatus(jo1.getString("paymentStatus").trim());
							vmp.setCreateDate(jo1.getString("CreateDate").trim());
							
							
							// Outstanding is the only optional field. When it is absent or
							// unreadable it becomes "0" instead of discarding the row.
							try
							{
							vmp.setOutstanding(jo1.getString("Outstanding").trim());
							}
							catch(Exception e1){vmp.setOutstanding("0");}
							
							vmp.setCreatedBy(jo1.getString("CreatedBy").trim());
							daily_stmt.add(vmp);
						}
					}else
					{
						daily_stmt.clear();
					}
					 
					}catch(Exception ee){
						// A malformed body marks the load as failed and drops any rows already
						// added, so a partial list is never shown.
						failed=true;
						daily_stmt.clear();
					}
				}
			    success=true;
	    	}catch (Exception ee) {
	    		// Exceptions thrown by CustomHttpClient land here and have the same effect as a
	    		// parse error.
	    		failed=true;
	    		daily_stmt.clear();
	    		ee.printStackTrace();
	    		success=true;
			}
	    	return success;
			}

			@Override
			protected void onPostExecute(Boolean resu) {
					 // Runs on the UI thread after doInBackground, so it may touch the dialog and
					 // the list directly.
					 progressDialog1.dismiss();

		// Failure takes precedence: a failed load shows only the error toast, never the no-data
		// toast.
		if(failed){
			Toast.makeText(PaymentreqlistActivityDMR.this,"Unable to read the server response. Please try again.", Toast.LENGTH_LONG).show();
		}
		else if(daily_stmt.size()<=0 ){
        	Toast.makeText(PaymentreqlistActivityDMR.this,"No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
        }
			// The adapter is rebuilt even after failure or an empty result. The list is then
			// replaced by the new, possibly empty, rows instead of keeping the previous ones.
			adapterDailyStmt = new LazyAdapterDailyStatementGridView(PaymentreqlistActivityDMR.this, daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
		
			}
	  }
	  
	  /**
	   * Renders one row per ModelClassPayreqlist, showing its status and amounts and attaching
	   * four action handlers bound to that row's model. getItem returns null and getItemId returns
	   * 0, so list selection callbacks get no usable item or id.
	   */
	  public class LazyAdapterDailyStatementGridView extends BaseAdapter 
		  {
			    private Activity activity;
			    private List<ModelClassPayreqlist> items;
			    private LayoutInflater inflater;

			    /**
			     * Keeps the passed list itself rather than a copy, so getCount and getView read
			     * the task's daily_stmt directly.
			     */
			    public LazyAdapterDailyStatementGridView(Activity activity,LinkedList<ModelClassPayreqlist> ll) {
			        this.activity = activity;
			        this.items = ll;
			        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			             }

			    @Override
			    public int getCount() {
			        return items.size();
			    }

			    @Override
			    public Object getItem(int location) {
			        return null;
			    }

			    @Override
			    public long getItemId(int position) {
			        return 0;
			    }

			    @SuppressLint("SimpleDateFormat")
				@Override
			    public View getView(int position, View convertView, ViewGroup parent) {
			        View vi = convertView;

			        // Reuses convertView when the ListView supplies one. Every text, the row
			        // visibility and every listener are set again below, so a reused view keeps
			        // nothing from its earlier position.
			        if (convertView == null)
			            vi = inflater.inflate(R.layout.payreqlistrows, null);

			        TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
			        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
			        TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
			        TextView txtCompayOut=(TextView) vi.findViewById(R.id.txtCompayOut);
			        TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
			        TextView txtoutst=(TextView) vi.findViewById(R.id.txtoutst);
			        TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);
			        TextView txtSurchargeOut=(TextView) vi.findViewById(R.id.txtSurchargeOut);
			        TextView txtPaymentIn = (TextView) vi.findViewById(R.id.txtPaymentIn);
			        TextView txtPaymentOut=(TextView) vi.findViewById(R.id.txtPaymentOut);
			        TextView txtRevertIn = (TextView) vi.findViewById(R.id.txtRevertIn);
			     TableRow tablerowaccrej = (TableRow) vi.findViewById(R.id.tablerowaccrej);
			     ImageView imagecollect = (ImageView) vi.findViewById(R.id.imagecollect);
			     ImageView imagecollecttfr = (ImageView) vi.findViewById(R.id.imagecollecttfr);
			     ImageView imagecollecttfrprt = (ImageView) vi.findViewById(R.id.imagecollecttfrprt);
			     ImageView imagereject = (ImageView) vi.findViewById(R.id.imagereject);
			       
			          
			      // Declared final so the anonymous listeners can capture it. Each listener acts
			      // on the request bound during this getView call.
			      final  ModelClassPayreqlist  vmpMessage = items.get(position);
			  	
			     
			      // If CreateDate lacks parentheses, lastIndexOf returns -1 and substring or
			      // parseLong throws, and getView has no catch around it. For example, text ending
			      // in (1000) yields 1000 ms.
			      String str=vmpMessage.getCreateDate();
			      // the epoch milliseconds sit between the last parentheses
			      Long l=Long.parseLong(str.substring(str.lastIndexOf("(")+1,str.lastIndexOf(")")));
			      
			      // SimpleDateFormat uses the device's default time zone, so the same timestamp
			      // can show different clock times on different devices. HH gives 24-hour time.
			      SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			      
			      String sDate =sdf.format(new Date(l)); 
			     
			      txtCreatedDate.setText(""+sDate.toString());
			     
			      // Status codes map to labels: 1 rejected, 3 collected with transfer, 4
			      // collected, 5 collected with partial transfer. Any other value, unknown ones
			      // included, falls to the requested label, which is the only case that makes
			      // tablerowaccrej visible. The action handlers below send these same codes as
			      // ProcessStatus.
			      String dd=vmpMessage.getPaymentStatus().trim();
			      if(dd.equalsIgnoreCase("1"))
			      {
			    	  txtOpeningBal.setText("Payment Rejected");
			    	  tablerowaccrej.setVisibility(View.GONE);
			      }else if(dd.equalsIgnoreCase("3"))
			      {
			    	  txtOpeningBal.setText("Payment Collected With Transfer");
			    	  tablerowaccrej.setVisibility(View.GONE);
			      }else if(dd.equalsIgnoreCase("4"))
			      {
			    	  txtOpeningBal.setText("Payment Collected");
			    	  tablerowaccrej.setVisibility(View.GONE);
			      }else if(dd.equalsIgnoreCase("5"))
			      {
			    	  txtOpeningBal.setText("Payment Collected With Partial Transfer");
			    	  tablerowaccrej.setVisibility(View.GONE);
			      }
			      
			      else
			      {
			    	  txtOpeningBal.setText("Payment Requested");
			    	  tablerowaccrej.setVisibility(View.VISIBLE);
			      }
			      
			      // The view each field lands in is decided only by these calls. For example,
			      // txtCompayIn receives the payment type and txtSurchargeOut the parent bank
			      // details.
			      txtoutst.setText(""+vmpMessage.getOutstanding());
			      txtCompayIn.setText(""+vmpMessage.getPaymentType());
			      txtCompayOut.setText(""+vmpMessage.getAmount());
			      txtBookingIn.setText(""+vmpMessage.getApproveAmount());
			      txtSurchargeIn.setText(""+vmpMessage.getTransferId());
			      txtSurchargeOut.setText(""+vmpMessage.getParentBankDetails());
			      txtPaymentIn.setText(""+vmpMessage.getChildBankName());
			      txtPaymentOut.setText(""+vmpMessage.getChildAccountNo());
			      txtRevertIn.setText(""+vmpMessage.getRemark());
				  
			      // Collect: opens payreqacceptdialog prefilled with the requested amount and
			      // looks up the creator's advance commission in the background to propose an
			      // approval amount. On confirm it sends ProcessStatus 4 with
			      // BalanceTransferAmount 0.
			      imagecollect.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String amt=vmpMessage.getAmount();
							final String pid=vmpMessage.getId();
							final String crby=vmpMessage.getCreatedBy();
							 final Dialog dialog = new Dialog(PaymentreqlistActivityDMR.this);
							  dialog.getWindow();
							  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							  dialog.setContentView(R.layout.payreqacceptdialog);
							  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							  	// Background and animation styling is best-effort. Any exception
							  	// leaves the default window look and the dialog still opens.
							  	try{
										    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
									  }catch(Exception c){}
							  	
								final TextView tv=(TextView) dialog.findViewById(R.id.textViewtitle1);
								final TextView textmsg=(TextView) dialog.findViewById(R.id.textViewmsgamnt);
								final EditText rechedtamountappr=(EditText) dialog.findViewById(R.id.rechedtamountappr);
								textmsg.setText("");
								rechedtamountappr.setText(""+amt);
								
								tv.setText("Collection ?");
								// Non-cancelable, so the dialog closes only through its two
								// buttons.
								dialog.setCancelable(false);
								 final Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
									dialogButton.setText("COLLECTION");
								 
								 
								 // progressDialog5 is local to this click and covers the dialog
								 // while the commission lookup runs. It is separate from
								 // progressDialog1.
								 try{
												final Dialog progressDialog5=new Dialog(PaymentreqlistActivityDMR.this, R.style.TransparentProgressDialogWithPngImage); 
										    	LayoutInflater li = LayoutInflater.from(PaymentreqlistActivityDMR.this);
										    	View prompt1 = li.inflate(R.layout.remove_border_pdialog, null);
										    	   progressDialog5.getWindow().setBackgroundDrawableResource(R.color.transparent);
										    	   progressDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
										    	   progressDialog5.setContentView(prompt1);
										    	
										    	WindowManager.LayoutParams wmlp = progressDialog5.getWindow().getAttributes();
										    	   wmlp.y =(PaymentreqlistActivityDMR.this.getResources().getDisplayMetrics().heightPixels)/4;
										    	   progressDialog5.getWindow().setAttributes(wmlp);
										    	   progressDialog5.setCancelable(false);
										    	   
										    	   progressDialog5.show();
										    	   
										    	   
										    	   // The network call runs on a plain Thread and stores
										    	   // its reply in res. The Handler is built during the
										    	   // Thread's construction, which happens on the UI
										    	   // thread, so handleMessage runs there and can update
										    	   // the dialog views.
										    	   Thread t=new Thread()
										    		   {
										    		     String res="";
										    			private Handler grpmessageHandler2 = new Handler() {
											    		 	   		    public void handleMessage(Message msg) {
										    				 
											    		 	   super.handleMessage(msg);
										    				 // 2 is the only message code sent, posted by run()
										    				 // once the request has finished or failed.
										    				 if (msg.what == 2) {
										    					 // A null or empty res, as after an exception in
										    					 // run(), leaves the prefilled amount as it was.
										    					 if(res!=null && !res.equals(""))
										    						 {
										    					 try
										    						{
											    						 String rrr="["+res+ "]";
											 									JSONArray jb = new JSONArray(rrr);
											 									 String s="";
											 									 String nn="";
											 									for (int i = 0; i < jb.length(); i++) {
											 										JSONObject jo = jb.getJSONObject(i);
											 							
											 									s = jo.getString("Status").trim();
											 										
											 										nn = jo.getString("Data").trim();
											 									}
											 								if(s.equalsIgnoreCase("True"))
											 									{
											 										JSONArray jb1 = new JSONArray(nn);
											 										
											 										for (int i = 0; i < jb1.length(); i++) {
											 											JSONObject jo1 = jb1.getJSONObject(i);
											 											// AdvanceCommision is read as a percentage. With amt
											 											// 1000 and 2.5, div is 1000 × 0.025 = 25, and the
											 											// approval field becomes 1025.0. If several entries
											 											// come back, the last one sets the text.
											 											String nn1=jo1.getString("AdvanceCommision").trim();  
											 											
											 											// A non-numeric amount or percentage throws here,
											 											// and the message and approval field keep their
											 											// earlier text.
											 											try
											 											{
											 											double damt=0.0;
											 											damt=Double.parseDouble(amt);
											 											double div=(damt*(Double.parseDouble(nn1)/100));
											 											
											 											textmsg.setText("Applied Amount = "+amt+"\nAdv Commission % = "+nn1+"\nAdv Commission Flat = "+div);
											 											rechedtamountappr.setText(""+(damt+div));
											 										
											 											}catch(Exception e){}
											 										
											 												}}}catch(Exception ee){}
										    						 }
										    					 // Dismissed for every code-2 message, whether
										    					 // parsing succeeded or not, so the overlay does not
										    					 // stay up after a reply.
										    					 progressDialog5.dismiss();
										    				
										    				 }}};
											    		 	   
										    			public void run()
										    		     {
										    			try{
										    	
										    				// Re-reads the stored credentials into AppUtils on
										    				// this worker thread before building the lookup URL.
										    				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivityDMR.this);
															String user = prefs.getString("username","");
															String pwd = prefs.getString("pin","");
															AppUtils.RECHARGE_REQUEST_MOBILENO=user;
															AppUtils.RECHARGE_REQUEST_PIN=pwd;
														
															// The row's CreatedBy value fills Cid, and
															// Balance=DMR is appended after the placeholders are
															// replaced.
															String Url="https://api.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>";
												    	
												    		   Url=  Url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
												    		   Url=  Url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
												    		   Url=  Url.replaceAll("<cid>",crby);
												    		   Url=  Url.replaceAll("<imei>",AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
												    		   
												          		 Url=Url+"&Balance=DMR";
												    		   res =  CustomHttpClient.executeHttpGet(Url);	
												    		  System.out.println(res);
										    		  
										    			   } catch (Exception e) {
															   e.printStackTrace();
														   }
														   
												           // Built after the try/catch, so the handler still
												           // runs, and dismisses progressDialog5, when the
												           // request throws.
												           Message msg = Message.obtain();
												           msg.what = 2;
												           Bundle b=new Bundle();
												           b.putString("text", "done");
												           msg.setData(b);
												           grpmessageHandler2.sendMessage(msg);
										    		     }};
										    	   
										       // If building the overlay or starting the thread
										       // throws, the approval field falls back to the plain
										       // requested amount.
										       t.start();}catch(Exception ee)
										       										{rechedtamountappr.setText(""+amt);}
								 
									dialogButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Reads the possibly edited approval text. Empty or
											// non-numeric text parses to 0.0 and, like a negative
											// value, is refused by the check below.
											String approvalamtstr = rechedtamountappr.getText().toString().trim();
											
											double approvalamt=0.0;
											try{approvalamt=Double.parseDouble(approvalamtstr);}catch(Exception e){}
											
											if(approvalamt<=0.0)
											{
												Toast.makeText(PaymentreqlistActivityDMR.this, "Invalid Approval Amount.", Toast.LENGTH_LONG).show();
												return;
											}
											String Urlamt1="";
											
											
											// ApproveAmount is sent as the typed text, not the
											// parsed double, while RequestAmount keeps the row's
											// original amount.
											Urlamt1="https://api.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";
											Urlamt1=Urlamt1.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
											Urlamt1=Urlamt1.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
											Urlamt1=Urlamt1.replace("<pid>", pid);
											Urlamt1=Urlamt1.replace("<st>", "4");
											Urlamt1=Urlamt1.replace("<ramt>", amt);
											Urlamt1=Urlamt1.replace("<appamt>", approvalamtstr);
											Urlamt1=Urlamt1.replace("<btamt>", "0");
											Urlamt1=Urlamt1.replace("<cby>", crby);
											Urlamt1=Urlamt1.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
											  		    	  
											Urlamt1=Urlamt1 + "&Balance=DMR";
											dialog.dismiss();
											// AsynkPayReject sends the request, toasts the raw
											// reply and reloads the list.
											new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Urlamt1);
									
											
											dialog.dismiss();
										}
									});
									  final Button cancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
										cancelButton.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										 dialog.show();
						}
					});
			      
			      
	        // Partial transfer: uses outstandingtransferpartial and shows the row's outstanding
	        // value. After the commission lookup it proposes the approved amount minus the
	        // outstanding value as the transfer. On confirm it sends ProcessStatus 5 with the
	        // entered value as both ApproveAmount and BalanceTransferAmount.
	        imagecollecttfrprt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
			
					final String amt=vmpMessage.getAmount();
					final String pid=vmpMessage.getId();
					final String crby=vmpMessage.getCreatedBy();
					 // The outstanding value is read once per click. It is shown as-is and later
					 // subtracted to suggest the transfer.
					 final String outby=vmpMessage.getOutstanding();
					
					 final Dialog dialog = new Dialog(PaymentreqlistActivityDMR.this);
					  dialog.getWindow();
					  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					  dialog.setContentView(R.layout.outstandingtransferpartial);
					  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					  	try{
								    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							  }catch(Exception c){}
					  	
						final TextView textptoutstdamt=(TextView) dialog.findViewById(R.id.textptoutstdamt);
						final TextView textptapprvamt=(TextView) dialog.findViewById(R.id.textptapprvamt);
						final EditText edttfrptamount=(EditText) dialog.findViewById(R.id.edttfrptamount);
						final Button btntrfptoutok=(Button) dialog.findViewById(R.id.btntrfptoutok);
						final Button btntrfptoutcancel=(Button) dialog.findViewById(R.id.btntrfptoutcancel);
						
						textptoutstdamt.setText(""+outby);
						dialog.setCancelable(false);
						 
						 try{
										final Dialog progressDialog5=new Dialog(PaymentreqlistActivityDMR.this, R.style.TransparentProgressDialogWithPngImage); 
								    	LayoutInflater li = LayoutInflater.from(PaymentreqlistActivityDMR.this);
								    	View prompt1 = li.inflate(R.layout.remove_border_pdialog, null);
								    	   progressDialog5.getWindow().setBackgroundDrawableResource(R.color.transparent);
								    	   progressDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    	   progressDialog5.setContentView(prompt1);
								    	
								    	WindowManager.LayoutParams wmlp = progressDialog5.getWindow().getAttributes();
								    	   wmlp.y =(PaymentreqlistActivityDMR.this.getResources().getDisplayMetrics().heightPixels)/4;
								    	   progressDialog5.getWindow().setAttributes(wmlp);
								    	   progressDialog5.setCancelable(false);
								    	   
								    	   progressDialog5.show();
								    	   
								    	   
								    	   Thread t=new Thread()
								    		   {
								    		     String res="";
								    			private Handler grpmessageHandler2 = new Handler() {
									    		 	   		    public void handleMessage(Message msg) {
								    				 
									    		 	   super.handleMessage(msg);
								    				 if (msg.what == 2) {
								    					 if(res!=null && !res.equals(""))
								    						 {
								    					 try
								    						{
									    						 String rrr="["+res+ "]";
									 									JSONArray jb = new JSONArray(rrr);
									 									 String s="";
									 									 String nn="";
									 									for (int i = 0; i < jb.length(); i++) {
									 										JSONObject jo = jb.getJSONObject(i);
									 							
									 									s = jo.getString("Status").trim();
									 										
									 										nn = jo.getString("Data").trim();
									 									}
									 								if(s.equalsIgnoreCase("True"))
									 									{
									 										JSONArray jb1 = new JSONArray(nn);
									 										
									 										for (int i = 0; i < jb1.length(); i++) {
									 											JSONObject jo1 = jb1.getJSONObject(i);
									 											String nn1=jo1.getString("AdvanceCommision").trim();  
									 											
									 											try
									 											{
									 											double damt=0.0;
									 											damt=Double.parseDouble(amt);
									 											// damt becomes the amount plus commission: 1000 with
									 											// 2.5 percent gives 1025.0, which is shown in
									 											// textptapprvamt.
									 											damt=damt+(damt*(Double.parseDouble(nn1)/100));
									 											
									 											textptapprvamt.setText(""+damt);
									 											
									 											// diffam subtracts the outstanding value, so 1025.0
									 											// minus 300 gives 725.0. A non-numeric outstanding
									 											// value leaves diffam at 0.0, which the confirm
									 											// check then refuses.
									 											double diffam=0.0;
									 											try{
									 											diffam=damt-Double.parseDouble(outby);}catch(Exception w){}
									 											edttfrptamount.setText(""+diffam);
									 											}catch(Exception e){}
									 										
									 												}}}catch(Exception ee){}
								    						 }
								    					 // Dismissed for every code-2 message, matching the
								    					 // collect flow.
								    					 progressDialog5.dismiss();
								    				
								    				 }}};
									    		 	   
								    			public void run()
								    		     {
								    			try{
								    	
								    				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivityDMR.this);
													String user = prefs.getString("username","");
													String pwd = prefs.getString("pin","");
													AppUtils.RECHARGE_REQUEST_MOBILENO=user;
													AppUtils.RECHARGE_REQUEST_PIN=pwd;
												
													String Url="https://api.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>";
										    	
										    		   Url=  Url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
										    		   Url=  Url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
										    		   Url=  Url.replaceAll("<cid>",crby);
										    		   Url=  Url.replaceAll("<imei>",AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
										    		   
										          		 Url=Url+"&Balance=DMR";
										    		   res =  CustomHttpClient.executeHttpGet(Url);	
										    		  System.out.println(res);
								    		  
								    			   } catch (Exception e) {
													   e.printStackTrace();
												   }
												   
										           Message msg = Message.obtain();
										           msg.what = 2;
										           Bundle b=new Bundle();
										           b.putString("text", "done");
										           msg.setData(b);
										           grpmessageHandler2.sendMessage(msg);
								    		     }};
								    	   
								       // On a setup failure both the approved text and the
								       // transfer field fall back to the plain requested amount.
								       t.start();}catch(Exception ee)
								       										{edttfrptamount.setText(""+amt);
								       										textptapprvamt.setText(""+amt);}
						 
									btntrfptoutok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String approvalamtstr = edttfrptamount.getText().toString().trim();
											
											double approvalamt=0.0;
											try{approvalamt=Double.parseDouble(approvalamtstr);}catch(Exception e){}
											
											// A zero or negative value, as when the outstanding
											// value covers the whole approved amount, is refused
											// with a toast.
											if(approvalamt<=0.0)
											{
												Toast.makeText(PaymentreqlistActivityDMR.this, "Invalid Transfer Amount.", Toast.LENGTH_LONG).show();
												return;
											}
											String Urlamt1="";
											
											Urlamt1="https://api.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";
											Urlamt1=Urlamt1.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
											Urlamt1=Urlamt1.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
											Urlamt1=Urlamt1.replace("<pid>", pid);
											Urlamt1=Urlamt1.replace("<st>", "5");
											Urlamt1=Urlamt1.replace("<ramt>", amt);
											Urlamt1=Urlamt1.replace("<appamt>", approvalamtstr);
											Urlamt1=Urlamt1.replace("<btamt>", approvalamtstr);
											Urlamt1=Urlamt1.replace("<outamt>", outby);
											Urlamt1=Urlamt1.replace("<cby>", crby);
											Urlamt1=Urlamt1.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
											  		    	  
											Urlamt1=Urlamt1 + "&Balance=DMR";
											dialog.dismiss();
											new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Urlamt1);
										}
									});
									  
									btntrfptoutcancel.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										 dialog.show();
				}
			});
			      
			      
	        // Collect with transfer: the same dialog and commission lookup as the collect action.
	        // Only the title, the button text and ProcessStatus 3 differ.
	        imagecollecttfr.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String amt=vmpMessage.getAmount();
							final String pid=vmpMessage.getId();
							final String crby=vmpMessage.getCreatedBy();
							 final Dialog dialog = new Dialog(PaymentreqlistActivityDMR.this);
							  dialog.getWindow();
							  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							  dialog.setContentView(R.layout.payreqacceptdialog);
							  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							  	try{
										    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
									  }catch(Exception c){}
							  	
								final TextView tv=(TextView) dialog.findViewById(R.id.textViewtitle1);
								final TextView textmsg=(TextView) dialog.findViewById(R.id.textViewmsgamnt);
								final EditText rechedtamountappr=(EditText) dialog.findViewById(R.id.rechedtamountappr);
								textmsg.setText("");
								rechedtamountappr.setText(""+amt);
								
								tv.setText("Collection With Transfer ?");
								dialog.setCancelable(false);
								 final Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
									dialogButton.setText("COLLECTION WITH TRANSFER");
								 
								 
								 try{
												final Dialog progressDialog5=new Dialog(PaymentreqlistActivityDMR.this, R.style.TransparentProgressDialogWithPngImage); 
										    	LayoutInflater li = LayoutInflater.from(PaymentreqlistActivityDMR.this);
										    	View prompt1 = li.inflate(R.layout.remove_border_pdialog, null);
										    	   progressDialog5.getWindow().setBackgroundDrawableResource(R.color.transparent);
										    	   progressDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
										    	   progressDialog5.setContentView(prompt1);
										    	
										    	WindowManager.LayoutParams wmlp = progressDialog5.getWindow().getAttributes();
										    	   wmlp.y =(PaymentreqlistActivityDMR.this.getResources().getDisplayMetrics().heightPixels)/4;
										    	   progressDialog5.getWindow().setAttributes(wmlp);
										    	   progressDialog5.setCancelable(false);
										    	   
										    	   progressDialog5.show();
										    	   
										    	   
										    	   Thread t=new Thread()
										    		   {
										    		     String res="";
										    			private Handler grpmessageHandler2 = new Handler() {
											    		 	   		    public void handleMessage(Message msg) {
										    				 
											    		 	   super.handleMessage(msg);
										    				 if (msg.what == 2) {
										    					 if(res!=null && !res.equals(""))
										    						 {
										    					 try
										    						{
											    						 String rrr="["+res+ "]";
											 									JSONArray jb = new JSONArray(rrr);
											 									 String s="";
											 									 String nn="";
											 									for (int i = 0; i < jb.length(); i++) {
											 										JSONObject jo = jb.getJSONObject(i);
											 							
											 									s = jo.getString("Status").trim();
											 										
											 										nn = jo.getString("Data").trim();
											 									}
											 								if(s.equalsIgnoreCase("True"))
											 									{
											 										JSONArray jb1 = new JSONArray(nn);
											 										
											 										for (int i = 0; i < jb1.length(); i++) {
											 											JSONObject jo1 = jb1.getJSONObject(i);
											 											String nn1=jo1.getString("AdvanceCommision").trim();  
											 											
											 											try
											 											{
											 											double damt=0.0;
											 											damt=Double.parseDouble(amt);
											 											double div=(damt*(Double.parseDouble(nn1)/100));
											 											
											 											textmsg.setText("Applied Amount = "+amt+"\nAdv Commission % = "+nn1+"\nAdv Commission Flat = "+div);
											 											rechedtamountappr.setText(""+(damt+div));
											 										
											 											}catch(Exception e){}
											 										
											 												}}}catch(Exception ee){}
										    						 }
										    					 progressDialog5.dismiss();
										    				
										    				 }}};
											    		 	   
										    			public void run()
										    		     {
										    			try{
										    	
										    				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivityDMR.this);
															String user = prefs.getString("username","");
															String pwd = prefs.getString("pin","");
															AppUtils.RECHARGE_REQUEST_MOBILENO=user;
															AppUtils.RECHARGE_REQUEST_PIN=pwd;
														
															String Url="https://api.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>";
												    	
												    		   Url=  Url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
												    		   Url=  Url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
												    		   Url=  Url.replaceAll("<cid>",crby);
												    		   Url=  Url.replaceAll("<imei>",AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
												    		   
												          		 Url=Url+"&Balance=DMR";
												    		   res =  CustomHttpClient.executeHttpGet(Url);	
												    		  System.out.println(res);
										    		  
										    			   } catch (Exception e) {
															   e.printStackTrace();
														   }
														   
												           Message msg = Message.obtain();
												           msg.what = 2;
												           Bundle b=new Bundle();
												           b.putString("text", "done");
												           msg.setData(b);
												           grpmessageHandler2.sendMessage(msg);
										    		     }};
										    	   
										       // A setup failure leaves the approval field at the
										       // plain requested amount, as in the collect flow.
										       t.start();}catch(Exception ee){rechedtamountappr.setText(""+amt);}
								 
									dialogButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String approvalamtstr = rechedtamountappr.getText().toString().trim();
											
											double approvalamt=0.0;
											try{approvalamt=Double.parseDouble(approvalamtstr);}catch(Exception e){}
											
											if(approvalamt<=0.0)
											{
												Toast.makeText(PaymentreqlistActivityDMR.this, "Invalid Approval Amount.", Toast.LENGTH_LONG).show();
												return;
											}
											String Urlamt1="";
											
											Urlamt1="https://api.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";
											Urlamt1=Urlamt1.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
											Urlamt1=Urlamt1.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
											Urlamt1=Urlamt1.replace("<pid>", pid);
											// ProcessStatus 3 matches the collected-with-transfer
											// label; BalanceTransferAmount stays 0 as in the plain
											// collect.
											Urlamt1=Urlamt1.replace("<st>", "3");
											Urlamt1=Urlamt1.replace("<ramt>", amt);
											Urlamt1=Urlamt1.replace("<appamt>", approvalamtstr);
											Urlamt1=Urlamt1.replace("<btamt>", "0");
											Urlamt1=Urlamt1.replace("<cby>", crby);
											Urlamt1=Urlamt1.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
											  		    	  
											Urlamt1=Urlamt1 + "&Balance=DMR";
											dialog.dismiss();
											new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Urlamt1);
									
											
											dialog.dismiss();
										}
									});
									  final Button cancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
										cancelButton.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										 dialog.show();
						}
					});
			      
			      // Reject: asks for confirmation in customdialog, with no commission lookup. On
			      // confirm it sends ProcessStatus 1 with ApproveAmount and BalanceTransferAmount
			      // 0, using the row's amount, id and creator read at click time.
			      imagereject.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							 final Dialog dialog = new Dialog(PaymentreqlistActivityDMR.this);
							  dialog.getWindow();
							  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							  dialog.setContentView(R.layout.customdialog);
							  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							  try{
							    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						  }catch(Exception c){}
							  
								final TextView tv=(TextView) dialog.findViewById(R.id.textViewtitle1);
								final TextView textmsg=(TextView) dialog.findViewById(R.id.textViewmsg1);
								textmsg.setText("Are you sure want to Reject this Payment Request?");
								// Lets a long confirmation message scroll inside its TextView
								// instead of being cut off.
								textmsg.setMovementMethod(new ScrollingMovementMethod());
								tv.setText("Reject?");
								dialog.setCancelable(false);
								 final Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
								 dialogButton.setText("REJECT");
									dialogButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String Urlamt="";
											String amt=vmpMessage.getAmount();
											String pid=vmpMessage.getId();
											String crby=vmpMessage.getCreatedBy();
											
											
											Urlamt="https://api.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";
											Urlamt=Urlamt.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
											Urlamt=Urlamt.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
											Urlamt=Urlamt.replace("<pid>", pid);
											Urlamt=Urlamt.replace("<st>", "1");
											Urlamt=Urlamt.replace("<ramt>", amt);
											Urlamt=Urlamt.replace("<appamt>", "0");
											Urlamt=Urlamt.replace("<btamt>", "0");
											Urlamt=Urlamt.replace("<cby>", crby);
											Urlamt=Urlamt.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivityDMR.this));
											  		    	  
											Urlamt=Urlamt + "&Balance=DMR";
											dialog.dismiss();
											new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Urlamt);
										}
									});
									  final Button cancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
									  cancelButton.setText("CANCEL");
										cancelButton.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										 dialog.show();
						}
					});
			     
			      return vi;
			    }
	        	  }
	  
	 /**
	  * Sends one process-request URL and reports the server reply. failed starts true and is
	  * cleared only after executeHttpGet returns without throwing, so only an exception produces
	  * the error toast.
	  */
	 class AsynkPayReject extends AsyncTask<String, Void, Boolean> {
			private String ress = "";
			private boolean failed = true;
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		         progressDialog1.show();
		    }

		    @Override
		    protected Boolean doInBackground(String... urls) {
		        boolean success = false;
		        try {
		        	// Any reply, including an empty one, counts as success for the steps that
		        	// follow.
		        	ress =CustomHttpClient.executeHttpGet(urls[0]);
		           
		           System.out.println("Line===>" +ress);
		           failed = false;
		        
		           success = true;
		        }catch (Exception ee) {
		        	ress="";
		        	ee.printStackTrace();
		            success = true;
		        }
		        return success;
		    }

		    @Override
		    protected void onPostExecute(Boolean resu) {
		             // Dismisses progressDialog1 first, so the overlay closes on both the error
		             // and the success path.
		             progressDialog1.dismiss();
		             if (failed) {
		                 Toast.makeText(PaymentreqlistActivityDMR.this, "Unable to process the request. Please try again.", Toast.LENGTH_LONG).show();
		                 return;
		             }
		             // The raw reply is shown as-is, whatever its content. The list is then
		             // reloaded with the dates currently in the fields, so the row's new status
		             // appears.
		             Toast.makeText(PaymentreqlistActivityDMR.this, ""+ress, Toast.LENGTH_LONG).show();
		             getDetailsreqlist();
		    }
		    }
	 
	 /**
	  * Same as the back image: finishes and relaunches HomeScreenActivityDMR instead of returning
	  * to the screen below.
	  */
	 @Override
	    public void onBackPressed() {
	       
	        finish();
				Intent obj1=new Intent(PaymentreqlistActivityDMR.this,HomeScreenActivityDMR.class);
				startActivity(obj1);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	    }
}
