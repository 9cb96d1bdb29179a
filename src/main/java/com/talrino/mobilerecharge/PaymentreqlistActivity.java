/*
 * Lists payment requests between two chosen dates and lets the user reject or collect each one
 * through server calls. onCreate fills both date fields with today, copies the saved username and
 * pin into static AppUtils fields, and calls getDetailsreqlist; that method builds a query URL and
 * hands it to JSONDailtStmtAsyncTask, which parses the reply into ModelClassPayreqlist items and
 * binds them through LazyAdapterDailyStatementGridView. Each row's action icons open a dialog, and
 * three of them first fetch an advance commission on a worker thread to prefill the amount. Every
 * confirmed action sends one request through AsynkPayReject, which calls getDetailsreqlist again
 * on success so the list reloads with whatever the date fields then hold. The field
 * progressDialog1 is the busy overlay shared by both AsyncTask classes.
 */
package com.talrino.mobilerecharge;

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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the date range state, the shared busy dialog and the list view that each completed load
 * rebinds.
 */
public class PaymentreqlistActivity extends Activity 
{
	private ImageView imageViewback;
	
	/**
	 * Both fields hold dates as yyyy-MM-dd text, and getDetailsreqlist sends this text rather than
	 * the int fields below.
	 */
	private EditText edtStartDT ,edtEndDT ;
	private Button btnSubmit;
	/**
	 * Start date parts as the picker reports them, with pMonth zero-based and pDay one-based; they
	 * seed the picker so it reopens on the last chosen date.
	 */
	private int pYear , pMonth,pDay;
	/**
	 * End date parts, kept in the same form as the start date parts and used only by the end date
	 * picker.
	 */
	private int pYear1 , pMonth1,pDay1;
	/**
	 * Created once in onCreate, shown in onPreExecute of both task classes and dismissed in their
	 * onPostExecute; the adapter's dialogs build their own local dialogs with the same name, which
	 * shadow this field.
	 */
	private Dialog progressDialog1;
	/**
	 * Replaced by a new adapter on each completed load rather than updated in place.
	 */
	private LazyAdapterDailyStatementGridView adapterDailyStmt;
	private ListView lazyList;
	


	/**
	 * Zero-padded day strings indexed by day minus one, so day 5 reads arrDay[4], which is "05".
	 */
	private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
            "31"};

    /**
     * Indexed directly by the zero-based Calendar month, so month index 2 reads "03".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payreqlist);
		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		edtStartDT=(EditText)findViewById(R.id.edtStartDT);
		edtEndDT=(EditText)findViewById(R.id.edtEndDT);
		
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		lazyList=(ListView)findViewById(R.id.lazyList);
		
        // Get current date by calender
        final Calendar c = Calendar.getInstance();
        // Start and end both default to today, read from one Calendar instance so the two always
        // agree on first display.
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        
        pYear1 = c.get(Calendar.YEAR);
        pMonth1 = c.get(Calendar.MONTH);
        pDay1 = c.get(Calendar.DAY_OF_MONTH);
		
        
        // Formats the start date as year, padded month and padded day; month index 2 and day 5
        // give a value ending in "-03-05", ten characters in all, which passes the length check in
        // getDetailsreqlist.
        edtStartDT.setText(new StringBuilder().append(pYear).append("-").append(arrMonth[pMonth])
                .append("-").append(arrDay[pDay - 1]));
        
        // Same format for the end date, so the first load covers the single current day.
        edtEndDT.setText(new StringBuilder().append(pYear1).append("-").append(arrMonth[pMonth1])
                .append("-").append(arrDay[pDay1 - 1]));
        
        
        
        // Caches the saved username and pin in static AppUtils fields, which getDetailsreqlist and
        // the row actions substitute into every request URL; both become empty strings when
        // nothing is saved.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences.getString("pin", "");
		
		// Builds the shared busy dialog with a transparent background and no title, offsets it
		// vertically by a quarter of the screen height and makes it non-cancelable so the back key
		// cannot close it while a task runs.
		progressDialog1 = new Dialog(PaymentreqlistActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater myLayout = LayoutInflater.from(PaymentreqlistActivity.this);
		final View dialogView1 = myLayout.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogView1);
		WindowManager.LayoutParams params1=progressDialog1.getWindow().getAttributes();
		params1.y=getResources().getDisplayMetrics().heightPixels/4;
		progressDialog1.getWindow().setAttributes(params1);
		progressDialog1.setCancelable(false);
		
		
		
		 
		// The back icon runs the same routing as onBackPressed.
		imageViewback.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View arg0) 
			{
				
				SharedPreferences sharedPreferences		=	PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivity.this);
				String usertype	=	sharedPreferences.getString("ut_type", "");
				
				// "dealer" or "user" goes to the home screen, "fos" to the FOS screen, and any
				// other value, including the empty default when ut_type was never saved, to the
				// distributor screen; finish is called first so this screen does not stay on the
				// stack.
				if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user"))
				{
					finish();
					Intent in		=	new Intent(PaymentreqlistActivity.this,HomeScreenActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(usertype.toLowerCase().equalsIgnoreCase("fos"))
				{
					finish();
					Intent in		=	new Intent(PaymentreqlistActivity.this,FOSScreenActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{
					finish();
					Intent in		=	new Intent(PaymentreqlistActivity.this,DistributorScreenActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
		
		edtStartDT.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				 // Opens the picker on the current start date; the result arrives in
				 // datePickerListener1.
				 new DatePickerDialog(PaymentreqlistActivity.this, datePickerListener1, 
		                    pYear, pMonth,pDay).show();
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener()	{
			
			@Override
			public void onClick(View arg0) 
			{
				 // Opens the picker on the current end date; the result arrives in
				 // datePickerListener2.
				 new DatePickerDialog(PaymentreqlistActivity.this, datePickerListener2, 
		                    pYear1, pMonth1,pDay1).show();
			}
		});
		
		// Loads today's requests at once, before Submit is wired; Submit later reruns the same
		// load with whatever the two fields contain.
		getDetailsreqlist();
		
		btnSubmit.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				getDetailsreqlist();
				
			}
		});
	}
	/**
	 * Stores the picked start date and rewrites the field in the same yyyy-MM-dd form; the
	 * picker's zero-based month and one-based day match the indexing of arrMonth and arrDay.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 
    = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
		int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;
			
			// Show selected date
			if (edtStartDT!=null) {
				edtStartDT.setText(new StringBuilder().append(pYear)
			   .append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay-1]));
			}
		}
	};
	/**
	 * Stores the picked end date and rewrites its field the same way as the start date listener.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 
    = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
		int selectedMonth, int selectedDay) {
			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;
			
			// Show selected date
			if (edtEndDT!=null) {
				edtEndDT.setText(new StringBuilder().append(pYear1)
			   .append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1-1]));
			}
		}
	};
	/**
	 * Checks both date fields, fills the request URL and starts a background load; on a failed
	 * check it shows a toast and sends nothing.
	 */
	protected void getDetailsreqlist()
	{
		String strt=edtStartDT.getText().toString().trim();
		String ende=edtEndDT.getText().toString().trim();
		
		// A full yyyy-MM-dd value is ten characters, so any text of nine or fewer is refused;
		// longer text passes without a format check.
		if(strt.length()<=9)
		{
			Toast.makeText(PaymentreqlistActivity.this,"Invalid From Date.",Toast.LENGTH_LONG).show();
			return;
		}
		if(ende.length()<=9)
		{
			Toast.makeText(PaymentreqlistActivity.this,"Invalid To Date.",Toast.LENGTH_LONG).show();
			return;
		}
		
		// Each angle-bracket placeholder is replaced once below; only the two dates pass through
		// URLEncoder, while the mobile number, pin and device key are inserted as stored.
		String url="https://payments.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&StartDate=<dt1>&EndDate=<dt2>";
		
		url=url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url=url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url=url.replace("<dt1>", URLEncoder.encode(strt));
		url=url.replace("<dt2>", URLEncoder.encode(ende));
		// ApiAuthKey receives the value returned by AppUtils.getiIMEI for this context.
		url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));
		
		// Runs on the thread pool executor, so this load can run alongside an AsynkPayReject
		// instead of queuing behind it on the serial executor.
		new JSONDailtStmtAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		
	}
	
	/**
	 * Same routing as the back icon: dealer or user to home, fos to the FOS screen, anything else
	 * to the distributor screen.
	 */
	@Override
	public void onBackPressed() 
	{
		SharedPreferences sharedPreferences		=	PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivity.this);
		String usertype	=	sharedPreferences.getString("ut_type", "");
		
		if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent in		=	new Intent(PaymentreqlistActivity.this,HomeScreenActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(usertype.toLowerCase().equalsIgnoreCase("fos"))
		{
			finish();
			Intent in		=	new Intent(PaymentreqlistActivity.this,FOSScreenActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent in		=	new Intent(PaymentreqlistActivity.this,DistributorScreenActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
	
	/**
	 * Fetches and parses one date range; each load uses a new instance, so status, failed and the
	 * list always start empty.
	 */
	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean>{
		
		/**
		 * Holds the last Status value read from the reply, compared with "True" to decide whether
		 * Data is parsed.
		 */
		String status="";
		/**
		 * Stays false unless the HTTP call or parsing throws; onPostExecute uses it to tell a
		 * failure from an empty result.
		 */
		boolean failed=false;
		/**
		 * Filled on the worker thread, then passed to the adapter on the UI thread after
		 * doInBackground returns, so the adapter shows this very list.
		 */
		LinkedList<ModelClassPayreqlist> daily_stmt=new LinkedList<ModelClassPayreqlist>();
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Shows the shared busy dialog on the UI thread before the request starts.
			progressDialog1.show();
		}


		@Override
		protected Boolean doInBackground(String... params)
		{
			try 
			{
				daily_stmt.clear();
				// Blocks on the network; a null or empty reply skips parsing and leaves the list
				// empty, which shows the no-data toast rather than the failure toast.
				String line=CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>"+line);
				
				if (line!=null && !line.equals("")) 
				{
					try {
						// Wrapping the reply in brackets turns a single JSON object into a
						// one-element array so the loop can read it; if the reply holds several
						// objects, only the last one's Status and Data are kept.
						line="["+line+"]";
						JSONArray jsomain=new JSONArray(line);
						String data="";
						for (int i = 0; i <jsomain.length(); i++) 
						{
							JSONObject jsonObject=jsomain.getJSONObject(i);
							// getString throws when a key is missing; the catch below then sets
							// failed and clears the list.
							status=jsonObject.getString("Status").trim();
							data=jsonObject.getString("Data").trim();
						}
						
						// Compared ignoring case; any other status clears the list and leads to
						// the no-data toast, not the failure toast.
						if (status.equalsIgnoreCase("True")) 
						{
							// Data is itself text holding a JSON array, so it is parsed a second
							// time and each element becomes one model.
							JSONArray jsonArray1=new JSONArray(data);
							for (int j = 0; j < jsonArray1.length(); j++) 
							{
								JSONObject jsonObject1=jsonArray1.getJSONObject(j);
								
								ModelClassPayreqlist model=new ModelClassPayreqlist();
								
								// Every key read here except Outstanding is required; one missing
								// key in any element aborts the whole parse and discards the rows
								// already added.
								model.setId(jsonObject1.getString("Id").trim());
								model.setParentBankDetails(jsonObject1.getString("parentBankDetails").trim());
								model.setChildBankName(jsonObject1.getString("ChildBankName").trim());
								model.setChildAccountNo(jsonObject1.getString("ChildAccountNo").trim());
								model.setTransferId(jsonObject1.getString("TransferId").trim());
								model.setPaymentType(jsonObject1.getString("paymentType").trim());
								model.setAmount(jsonObject1.getString("Amount").trim());
								model.setApproveAmount(jsonObject1.getString("ApproveAmount").trim());
								model.setRemark(jsonObject1.getString("Remark").trim());
								model.setPaymentStatus(jsonObject1.getString("paymentStatus").trim());
								model.setCreateDate(jsonObject1.getString("CreateDate").trim());
								
								// Outstanding is optional: when it is absent the model gets "0",
								// which the partial transfer dialog later subtracts.
								try {
									model.setOutstanding(jsonObject1.getString("Outstanding").trim());
								} catch (Exception e)
								{
									model.setOutstanding("0");
								}
								model.setCreatedBy(jsonObject1.getString("CreatedBy").trim());
								
								
								daily_stmt.add(model);
							}
						}
						else
						{
							daily_stmt.clear();
						}
					} 
					catch (Exception e) 
					{
						failed=true;
						daily_stmt.clear();
					}
				}
			}
			catch (Exception e) 
			{
				failed=true;
				daily_stmt.clear();
				e.printStackTrace();
			}
			// Always returns true; the outcome travels in failed and daily_stmt instead, and
			// onPostExecute ignores result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Dismissed before any toast so the overlay never stays up after the load ends.
			progressDialog1.dismiss();
			if (failed)
			{
				Toast.makeText(PaymentreqlistActivity.this, "Unable to read the server response. Please try again.", Toast.LENGTH_LONG).show();
			}
			else if (daily_stmt.size()<=0)
			{
				Toast.makeText(PaymentreqlistActivity.this, "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
			}
			
			// A new adapter is set even when the list is empty or the load failed, which clears
			// rows left from an earlier load.
			adapterDailyStmt=new LazyAdapterDailyStatementGridView(PaymentreqlistActivity.this,daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
		}
		
	}

	/**
	 * Binds each ModelClassPayreqlist to one payreqlistrows view and wires four action icons per
	 * row, each acting on that row's request.
	 */
	public class LazyAdapterDailyStatementGridView extends BaseAdapter 
	{
		private Activity activity;
		private List<ModelClassPayreqlist> items;
		private LayoutInflater inflater = null;
		
		/**
		 * Keeps the list passed in by reference, so the adapter shows the same list the task
		 * filled.
		 */
		public LazyAdapterDailyStatementGridView(Activity a, LinkedList<ModelClassPayreqlist> items) 
		{
			this.activity = a;
			this.items = items;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() 
		{
			// The row count comes straight from the list size; an empty list shows no rows.
			return items.size();
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			// Reuses convertView when the list offers one; every text, visibility and listener
			// below is set again on each call, so a recycled row shows nothing from its earlier
			// request.
			if (convertView == null) 
				vi = inflater.inflate(R.layout.payreqlistrows, null);
			// The view ids do not match what they show: txtOpeningBal gets the status label,
			// txtCompayIn the payment type, txtCompayOut the amount and so on, as the setText
			// calls below define.
			TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
			TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
			TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
			TextView txtCompayOut = (TextView) vi.findViewById(R.id.txtCompayOut);
			TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
			TextView txtoutstnent = (TextView) vi.findViewById(R.id.txtoutst);
			TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);
			TextView txtSurchargeOut = (TextView) vi.findViewById(R.id.txtSurchargeOut);
			TextView txtPaymentIn = (TextView) vi.findViewById(R.id.txtPaymentIn);
			TextView txtPaymentOut = (TextView) vi.findViewById(R.id.txtPaymentOut);
			TextView txtRevertIn = (TextView) vi.findViewById(R.id.txtRevertIn);
			
			 // tablerowaccrej is shown only while a request is still open and hidden for the four
			 // settled status codes below.
			 TableRow rl=(TableRow)vi.findViewById(R.id.tablerowaccrej);
			
			 ImageView imagecollect = (ImageView) vi.findViewById(R.id.imagecollect);
			 ImageView imagecollecttfr = (ImageView) vi.findViewById(R.id.imagecollecttfr);
			 ImageView imagecollecttfrprt = (ImageView) vi.findViewById(R.id.imagecollecttfrprt);
			 ImageView imagereject = (ImageView) vi.findViewById(R.id.imagereject);
			// Final so that every click listener below captures this row's request.
			final ModelClassPayreqlist vmpMessage = items.get(position);
			String timestamp=vmpMessage.getCreateDate();
			// Keeps only the text between the last "(" and the last ")" and reads it as epoch
			// milliseconds, so "x(1000)" gives 1000, then formats it in the device's default time
			// zone as yyyy/MM/dd HH:mm:ss.
			timestamp=timestamp.substring(timestamp.lastIndexOf("(") + 1, timestamp.lastIndexOf(")")); 
			timestamp=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(timestamp))).toString();
			
			txtCreatedDate.setText(""+timestamp);
		
			// Status 1 shows as rejected, 3 as collected with transfer, 4 as collected and 5 as
			// collected with partial transfer; any other value counts as still requested. The
			// action buttons send these same codes as ProcessStatus.
			String status=vmpMessage.getPaymentStatus().trim();
			if(status.equalsIgnoreCase("1"))
			{
				txtOpeningBal.setText("Payment Rejected");
				rl.setVisibility(View.GONE);
			}
			else if(status.equalsIgnoreCase("3"))
			{
				txtOpeningBal.setText("Payment Collected With Transfer");
				rl.setVisibility(View.GONE);
			}
			else if(status.equalsIgnoreCase("4"))
			{
				txtOpeningBal.setText("Payment Collected");
				rl.setVisibility(View.GONE);
			}
			else if(status.equalsIgnoreCase("5"))
			{
				txtOpeningBal.setText("Payment Collected With Partial Transfer");
				rl.setVisibility(View.GONE);
			}
			else
			{
				txtOpeningBal.setText("Payment Requested");
				rl.setVisibility(View.VISIBLE);
			}
			
			// Outstanding is shown as parsed, which is "0" when the server left it out.
			txtoutstnent.setText(""+vmpMessage.getOutstanding());
			
			txtCompayIn.setText(""+vmpMessage.getPaymentType());
			txtCompayOut.setText(""+vmpMessage.getAmount());
			txtBookingIn.setText(""+vmpMessage.getApproveAmount());
			txtSurchargeIn.setText(""+vmpMessage.getTransferId());
			txtSurchargeOut.setText(""+vmpMessage.getParentBankDetails());
			txtPaymentIn.setText(""+vmpMessage.getChildBankName());
			txtPaymentOut.setText(""+vmpMessage.getChildAccountNo());
			txtRevertIn.setText(""+vmpMessage.getRemark());
			// Collect action: the dialog opens prefilled with the requested amount, a background
			// fetch raises it by the advance commission, and confirming sends ProcessStatus 4 with
			// a BalanceTransferAmount of 0.
			imagecollect.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Copied into finals so the dialog's thread, handler and button can use them
					// after this click returns.
					final String amt=vmpMessage.getAmount();
					final String pid=vmpMessage.getId();
					final String crby=vmpMessage.getCreatedBy();
					
					final Dialog dialog=new Dialog(PaymentreqlistActivity.this);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.payreqacceptdialog);
					dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					try 
					{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {}
					
					TextView tv1=(TextView)dialog.findViewById(R.id.textViewtitle1);
					final TextView tv2=(TextView)dialog.findViewById(R.id.textViewmsgamnt);
					final EditText edtreq=(EditText)dialog.findViewById(R.id.rechedtamountappr);
					tv2.setText("");
					edtreq.setText(""+amt);
					tv1.setText("Collection ?");
					// Non-cancelable, so only the two buttons close the dialog.
					dialog.setCancelable(false);
					Button btnaccept=(Button)dialog.findViewById(R.id.BTN_OK1);
					btnaccept.setText("COLLECTION");
					
					try 
					{
							
							// A local busy dialog that shadows the field, so this commission fetch
							// does not show or dismiss the one the AsyncTask classes share.
							final Dialog progressDialog1 = new Dialog(PaymentreqlistActivity.this,R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater myLayout = LayoutInflater.from(PaymentreqlistActivity.this);
							final View dialogView1 = myLayout.inflate(R.layout.remove_border_pdialog, null);
							progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog1.setContentView(dialogView1);
							WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
							params1.y = getResources().getDisplayMetrics().heightPixels / 4;
							progressDialog1.getWindow().setAttributes(params1);
							progressDialog1.setCancelable(false);
							progressDialog1.show();
							
							// The Thread object is built here on the UI thread, so the Handler
							// created in its field initializer is bound to the main looper and
							// handleMessage runs on the UI thread, where it may update tv2 and
							// edtreq.
							new Thread()
							{
								// Written by run on the worker thread and read by the handler only
								// after run sends its message.
								String res = "";

								private Handler grpmessageHandler2 = new Handler() 
								{
									@Override
									public void handleMessage(android.os.Message msg) 
									{
										super.handleMessage(msg);
										switch (msg.what) {
										case 2: {
											// A null or empty reply leaves the prefilled amount
											// unchanged and only dismisses the busy dialog.
											if (res != null && !res.equals("")) {
												try {
													res = "[" + res + "]";
													JSONArray jsomain = new JSONArray(res);
													String data = "";
													String status = "";
													for (int i = 0; i < jsomain.length(); i++) {
														JSONObject jsonObject = jsomain.getJSONObject(i);

														status = jsonObject.getString("Status").trim();
														data = jsonObject.getString("Data").trim();

													}

													// For each element, the commission percent is
													// applied to the requested amount: 1000 at 2 gives a
													// flat 20 and an approval amount of 1020; with
													// several elements the last one wins, and a parse
													// failure leaves the earlier text in place.
													if (status.equalsIgnoreCase("True")) 
													{
														JSONArray jsonArray = new JSONArray(data);
														for (int j = 0; j < jsonArray.length(); j++) 
														{
															JSONObject jsonobj = jsonArray.getJSONObject(j);

															String advCommssion = jsonobj.getString("AdvanceCommision").trim();
															try 
															{
															double dAmt = Double.parseDouble(amt);


																double ddddd = dAmt * Double.parseDouble(advCommssion) / 100.0;

																tv2.setText("Applied Amount = " + amt + "\nAdv Commission % = " + advCommssion + "\nAdv Commission Flat = " + ddddd);


																edtreq.setText("" + (dAmt + ddddd));

															} 
															catch (Exception e) 
															{
															}
														}
													}
												} 
												catch (Exception e) 
												{
												}
											}
											// Reached on every message, including after a failed
											// fetch, because run always sends one.
											progressDialog1.dismiss();
											break;
										}
										}
									}

									
								};

								public void run()
								{
									try 
									{
										SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivity.this);

										// Reloads the credentials from preferences into the static
										// fields before they go into the URL.
										AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
										AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
										// Cid is filled with the request's CreatedBy value, so the
										// commission fetched belongs to the user who raised the
										// request.
										String newurl = new String("https://payments.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<cid>", crby).replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));

										res = CustomHttpClient.executeHttpGet(newurl);

										System.out.println(res);
									} 
									catch (Exception e)
									{
										e.printStackTrace();
									}
									// Sent even after an exception in the try block, so the busy
									// dialog always closes; the "done" text in the bundle is never
									// read by the handler.
									Message msg = Message.obtain();
									msg.what = 2;

									Bundle b = new Bundle();
									b.putString("text", "done");
									msg.setData(b);
									grpmessageHandler2.sendMessage(msg);
								}
							}.start();
					} catch (Exception e) 
					{
						// Only failures while building the busy dialog or starting the thread land
						// here; the field then falls back to the requested amount.
						edtreq.setText(""+amt);
					}
					
					
					// Confirm reads the possibly edited amount; blank or unreadable text parses to
					// nothing, dAmt stays 0 and the toast appears with the dialog still open.
					btnaccept.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String apprAmt=edtreq.getText().toString().trim();
							
							double dAmt=0;
							try
							{
								dAmt=Double.parseDouble(apprAmt);
							} 
							catch (Exception e)
							{
							}
							if(dAmt<=0)
							{
								Toast.makeText(PaymentreqlistActivity.this, "Invalid Approval Amount.", Toast.LENGTH_LONG).show();
								return;
							}
							
							String url="https://payments.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

							url=url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							url=url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

							url=url.replace("<pid>", pid);
							// Code 4 is the value getView labels "Payment Collected".
							url=url.replace("<st>", "4");
							url=url.replace("<ramt>", amt);
							// The requested amount and the edited approval amount are sent
							// separately, so the server receives both.
							url=url.replace("<appamt>", apprAmt);
							url=url.replace("<btamt>", "0");
							url=url.replace("<cby>",crby);
							url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));
							
							// The dialog closes before the task starts; AsynkPayReject reloads the
							// list once the server answers.
							dialog.dismiss();

							new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);


					
							dialog.dismiss();
						}
					});
					
					Button btncancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
					btncancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
			
			// Partial transfer action: shows the outstanding balance, computes the approval amount
			// as requested amount plus commission, and proposes a transfer equal to that approval
			// minus the outstanding balance.
			imagecollecttfrprt.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final String amt=vmpMessage.getAmount();
					final String pid=vmpMessage.getId();
					final String crby=vmpMessage.getCreatedBy();
					// Outstanding as parsed for this row, "0" when the server left it out.
					final String outby=vmpMessage.getOutstanding();
					
					final Dialog dialog=new Dialog(PaymentreqlistActivity.this);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.outstandingtransferpartial);
					dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					try 
					{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {}
					
					TextView textptoutstdamt=(TextView)dialog.findViewById(R.id.textptoutstdamt);
					final TextView textptapprvamt=(TextView)dialog.findViewById(R.id.textptapprvamt);
					final EditText edttfrptamount=(EditText)dialog.findViewById(R.id.edttfrptamount);
					final Button btntrfptoutok=(Button)dialog.findViewById(R.id.btntrfptoutok);
					Button btntrfptoutcancel=(Button)dialog.findViewById(R.id.btntrfptoutcancel);
					
					// The outstanding figure is shown at once; the approval and transfer figures
					// arrive only when the commission fetch finishes.
					textptoutstdamt.setText(""+outby);
					
					dialog.setCancelable(false);
					
					
					try 
					{
							
						// Another local busy dialog, shadowing the field in the same way as in the
						// collect action.
						final Dialog progressDialog1 = new Dialog(PaymentreqlistActivity.this,R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater myLayout = LayoutInflater.from(PaymentreqlistActivity.this);
						final View dialogView1 = myLayout.inflate(R.layout.remove_border_pdialog, null);
						progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
						progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog1.setContentView(dialogView1);
						WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
						params1.y = getResources().getDisplayMetrics().heightPixels / 4;
						progressDialog1.getWindow().setAttributes(params1);
						progressDialog1.setCancelable(false);
						progressDialog1.show();
							
							new Thread()
							{
								String res = "";

								private Handler grpmessageHandler2 = new Handler() 
								{
									@Override
									public void handleMessage(android.os.Message msg) 
									{
										super.handleMessage(msg);
										switch (msg.what) {
										case 2: {
											if (res != null && !res.equals("")) {
												try {
													res = "[" + res + "]";
													JSONArray jsomain = new JSONArray(res);
													String data = "";
													String status = "";
													for (int i = 0; i < jsomain.length(); i++) {
														JSONObject jsonObject = jsomain.getJSONObject(i);

														status = jsonObject.getString("Status").trim();
														data = jsonObject.getString("Data").trim();

													}

													if (status.equalsIgnoreCase("True")) 
													{
														JSONArray jsonArray = new JSONArray(data);
														for (int j = 0; j < jsonArray.length(); j++) 
														{
															JSONObject jsonobj = jsonArray.getJSONObject(j);

															String advCommssion = jsonobj.getString("AdvanceCommision").trim();
															try 
															{
															double dAmt = Double.parseDouble(amt);


																double ddddd = dAmt * Double.parseDouble(advCommssion) / 100.0;
																// Worked example: amount 1000 at 2 percent gives
																// 1020, and with an outstanding balance of 300 the
																// transfer proposed below is 720.
																dAmt=dAmt+ddddd;
																
																
																textptapprvamt.setText(""+dAmt);
															
																double tfratamt=0;
																
																try 
																{
																	// If outby cannot be parsed the transfer stays 0,
																	// and the OK button then refuses it until the user
																	// types an amount.
																	tfratamt=dAmt-Double.parseDouble(outby);

																}
																catch (Exception e)
																{
																}
																edttfrptamount.setText(""+tfratamt);

															} 
															catch (Exception e) 
															{
															}
														}
													}
												} 
												catch (Exception e) 
												{
												}
											}
											// Closes the local busy dialog on every message,
											// whether or not the reply could be used.
											progressDialog1.dismiss();
											break;
										}
										}
									}

									
								};

								public void run()
								{
									try 
									{
										SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivity.this);

										AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
										AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
										String newurl = new String("https://payments.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<cid>", crby).replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));

										res = CustomHttpClient.executeHttpGet(newurl);

										System.out.println(res);
									} 
									catch (Exception e)
									{
										e.printStackTrace();
									}
									Message msg = Message.obtain();
									msg.what = 2;

									Bundle b = new Bundle();
									b.putString("text", "done");
									msg.setData(b);
									grpmessageHandler2.sendMessage(msg);
								}
							}.start();
					} catch (Exception e) 
					{
						// Only failures while building the busy dialog or starting the thread land
						// here; both figures then fall back to the requested amount.
						edttfrptamount.setText(""+amt);
						textptapprvamt.setText(""+amt);
					}
					
					
					btntrfptoutok.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Only the transfer field is read; its value is sent as both
							// ApproveAmount and BalanceTransferAmount below.
							String apprAmt=edttfrptamount.getText().toString().trim();
							
							double dAmt=0;
							try
							{
								dAmt=Double.parseDouble(apprAmt);
							} 
							catch (Exception e)
							{
							}
							if(dAmt<=0)
							{
								Toast.makeText(PaymentreqlistActivity.this, "Invalid Transfer Amount.", Toast.LENGTH_LONG).show();
								return;
							}
							
							String url="https://payments.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

							url=url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							url=url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

							url=url.replace("<pid>", pid);
							// Code 5 is the value getView labels "Payment Collected With Partial
							// Transfer".
							url=url.replace("<st>", "5");
							url=url.replace("<ramt>", amt);
							url=url.replace("<appamt>", apprAmt);
							url=url.replace("<btamt>", apprAmt);
							url=url.replace("<outamt>", outby);
							url=url.replace("<cby>",crby);
							url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));
							
							// Closed before the request starts so the shared busy dialog is the
							// only overlay left during the call.
							dialog.dismiss();

							new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

							
						}
					});
					
					btntrfptoutcancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
			
			// Collect with transfer action: the same dialog, commission fetch and amount check as
			// the collect action, but confirming sends ProcessStatus 3.
			imagecollecttfr.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final String amt=vmpMessage.getAmount();
					final String pid=vmpMessage.getId();
					final String crby=vmpMessage.getCreatedBy();
					
					final Dialog dialog=new Dialog(PaymentreqlistActivity.this);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.payreqacceptdialog);
					dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					try 
					{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {}
					
					TextView tv1=(TextView)dialog.findViewById(R.id.textViewtitle1);
					final TextView tv2=(TextView)dialog.findViewById(R.id.textViewmsgamnt);
					final EditText edtreq=(EditText)dialog.findViewById(R.id.rechedtamountappr);
					tv2.setText("");
					edtreq.setText(""+amt);
					tv1.setText("Collection With Transfer ?");
					dialog.setCancelable(false);
					Button btnaccept=(Button)dialog.findViewById(R.id.BTN_OK1);
					btnaccept.setText("COLLECTION WITH TRANSFER");
					
					try 
					{
							
							// A local busy dialog shadowing the field, as in the other actions.
							final Dialog progressDialog1 = new Dialog(PaymentreqlistActivity.this,R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater myLayout = LayoutInflater.from(PaymentreqlistActivity.this);
							final View dialogView1 = myLayout.inflate(R.layout.remove_border_pdialog, null);
							progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog1.setContentView(dialogView1);
							WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
							params1.y = getResources().getDisplayMetrics().heightPixels / 4;
							progressDialog1.getWindow().setAttributes(params1);
							progressDialog1.setCancelable(false);
							progressDialog1.show();
							
							new Thread()
							{
								String res = "";

								private Handler grpmessageHandler2 = new Handler() 
								{
									@Override
									public void handleMessage(android.os.Message msg) 
									{
										super.handleMessage(msg);
										switch (msg.what) {
										case 2: {
											if (res != null && !res.equals("")) {
												try {
													res = "[" + res + "]";
													JSONArray jsomain = new JSONArray(res);
													String data = "";
													String status = "";
													for (int i = 0; i < jsomain.length(); i++) {
														JSONObject jsonObject = jsomain.getJSONObject(i);

														status = jsonObject.getString("Status").trim();
														data = jsonObject.getString("Data").trim();

													}

													if (status.equalsIgnoreCase("True")) 
													{
														JSONArray jsonArray = new JSONArray(data);
														for (int j = 0; j < jsonArray.length(); j++) 
														{
															JSONObject jsonobj = jsonArray.getJSONObject(j);

															String advCommssion = jsonobj.getString("AdvanceCommision").trim();
															try 
															{
															double dAmt = Double.parseDouble(amt);


																double ddddd = dAmt * Double.parseDouble(advCommssion) / 100.0;

																tv2.setText("Applied Amount = " + amt + "\nAdv Commission % = " + advCommssion + "\nAdv Commission Flat = " + ddddd);


																// The approval field shows amount plus commission,
																// so 1000 at 2 percent becomes 1020, and the user
																// may still edit it before confirming.
																edtreq.setText("" + (dAmt + ddddd));

															} 
															catch (Exception e) 
															{
															}
														}
													}
												} 
												catch (Exception e) 
												{
												}
											}
											progressDialog1.dismiss();
											break;
										}
										}
									}

									
								};

								public void run()
								{
									try 
									{
										SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistActivity.this);

										AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
										AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
										String newurl = new String("https://payments.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=<cid>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<cid>", crby).replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));

										res = CustomHttpClient.executeHttpGet(newurl);

										System.out.println(res);
									} 
									catch (Exception e)
									{
										e.printStackTrace();
									}
									Message msg = Message.obtain();
									msg.what = 2;

									Bundle b = new Bundle();
									b.putString("text", "done");
									msg.setData(b);
									grpmessageHandler2.sendMessage(msg);
								}
							}.start();
					} catch (Exception e) 
					{
						edtreq.setText(""+amt);
					}
					
					
					btnaccept.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String apprAmt=edtreq.getText().toString().trim();
							
							double dAmt=0;
							try
							{
								dAmt=Double.parseDouble(apprAmt);
							} 
							catch (Exception e)
							{
							}
							// Blank, unreadable, zero or negative amounts are refused with a toast
							// and the dialog stays open.
							if(dAmt<=0)
							{
								Toast.makeText(PaymentreqlistActivity.this, "Invalid Approval Amount.", Toast.LENGTH_LONG).show();
								return;
							}
							
							String url="https://payments.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

							url=url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							url=url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

							url=url.replace("<pid>", pid);
							// Code 3 is the value getView labels "Payment Collected With
							// Transfer".
							url=url.replace("<st>", "3");
							url=url.replace("<ramt>", amt);
							url=url.replace("<appamt>", apprAmt);
							url=url.replace("<btamt>", "0");
							url=url.replace("<cby>",crby);
							url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));
							
							dialog.dismiss();

							new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);


					
							dialog.dismiss();
						}
					});
					
					Button btncancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
					btncancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
			
			
			// Reject action: a plain confirmation with no amount entry; confirming sends
			// ProcessStatus 1 with both approve and transfer amounts set to 0.
			imagereject.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					final Dialog dialog=new Dialog(PaymentreqlistActivity.this);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customdialog);
					dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					try 
					{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {}
					
					TextView tv1=(TextView)dialog.findViewById(R.id.textViewtitle1);
					TextView tv2=(TextView)dialog.findViewById(R.id.textViewmsg1);
					tv1.setText("Reject?");
					tv2.setText("Are you sure want to Reject this Payment Request?");
					// Lets the message scroll when it is taller than the view.
					tv2.setMovementMethod(new ScrollingMovementMethod());
					dialog.setCancelable(false);
					Button btnaccept=(Button)dialog.findViewById(R.id.BTN_OK1);
					btnaccept.setText("REJECT");
					btnaccept.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Read from the row's model at the moment REJECT is pressed.
							String amt=vmpMessage.getAmount();
							String pid=vmpMessage.getId();
							String crby=vmpMessage.getCreatedBy();
							
							String url="https://payments.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

							url=url.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							url=url.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

							url=url.replace("<pid>", pid);
							// Code 1 is the value getView labels "Payment Rejected".
							url=url.replace("<st>", "1");
							url=url.replace("<ramt>", amt);
							url=url.replace("<appamt>", "0");
							url=url.replace("<btamt>", "0");
							url=url.replace("<cby>",crby);
							url=url.replaceAll("<imei>", AppUtils.getiIMEI(PaymentreqlistActivity.this));
							
							dialog.dismiss();

							new AsynkPayReject().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
							
						}
					});
					
					Button btncancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
					btncancel.setText("CANCEL");
					btncancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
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
	 * Sends one action URL built by a row dialog, shows the raw server reply as a toast, then
	 * reloads the list; all four row actions use it.
	 */
	class AsynkPayReject extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Holds the server's reply text, which onPostExecute shows unchanged.
		 */
		String ress="";
		/**
		 * Starts true and is cleared only after the HTTP call returns without throwing, so any
		 * reply text at all, including an error message from the server, counts as success.
		 */
		boolean failed=true;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Reuses the shared busy dialog from onCreate rather than a dialog of its own.
			progressDialog1.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				ress = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + ress);
				failed=false;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Always true; the outcome is read from failed instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{ 
			progressDialog1.dismiss();
			if (failed)
			{
				Toast.makeText(PaymentreqlistActivity.this, "Unable to process the request. Please try again.", Toast.LENGTH_LONG).show();
				// On failure the list is not reloaded, so rows keep their earlier state.
				return;
			}
			// Shows the server's reply exactly as received before reloading.
			Toast.makeText(PaymentreqlistActivity.this,""+ress, Toast.LENGTH_LONG).show();
			// Reloads with the current date fields so the updated status appears; this starts a
			// new JSONDailtStmtAsyncTask, which shows the shared busy dialog again.
			getDetailsreqlist();
		}
	}
}
