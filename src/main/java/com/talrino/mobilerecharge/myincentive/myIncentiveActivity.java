/*
 * Fetches the logged-in user's incentive entries with a GET request on a background thread and
 * shows them in a searchable list. A Handler created with the thread receives a completion message
 * on the UI thread. It parses the response's incentiveDTO array into BeanIncentive rows in the
 * shared list and rebuilds the adapter. Typing in the search box runs the adapter's filter, which
 * matches against a copy of the rows taken when that adapter was built and swaps the displayed
 * list.
 */
package com.talrino.mobilerecharge.myincentive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.HomeScreenActivity;
import com.talrino.mobilerecharge.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class myIncentiveActivity extends Activity 
{
	ListView ListView01;
	incentiveAdapter adapterbnk;
	/**
	 * Shared list filled by the handler; adapters get it as the displayed list and copy it as
	 * their filter source.
	 */
	private List<BeanIncentive> bilist = new ArrayList<BeanIncentive>();
	@Override	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myincentive_list);
		 
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		
		ImageView  back = (ImageView) findViewById(com.talrino.mobilerecharge.R.id.imageViewback);
		ListView01 = (ListView) findViewById(R.id.lazyList);	
		EditText inputSearch = (EditText) this.findViewById(R.id.EditText01); 
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		
		bilist.clear();
		// This first adapter wraps the empty list, so its filter copy is empty too and searching
		// before data arrives shows nothing.
		adapterbnk = new incentiveAdapter(this, bilist, bilist);
		ListView01.setAdapter(adapterbnk);
		ListView01.setTextFilterEnabled(true);
		adapterbnk.notifyDataSetChanged();
		
		inputSearch.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Each keystroke refilters from the adapter's copy, not from the currently shown
				// rows.
				adapterbnk.getFilter().filter(cs);
			}
		}); 
		
		// Started after the views and adapter are set, because the handler replaces the adapter on
		// the list view.
		incentiveMethod();
		back.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
				Intent i=new Intent(myIncentiveActivity.this,HomeScreenActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
	}
	
	protected void incentiveMethod() 
	{
		String req="https://recharge-portal.example/reCharge/AndroidAPI.asmx/GetMyInsentive?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		// replaceAll treats the first argument as a regex and "$" or "\" in the replacement text
		// as special; the values go in without URI encoding.
		String param=req.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		String parafinal=param.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		String parafinal1=parafinal.replaceAll("<imei>",AppUtils.getiIMEI(myIncentiveActivity.this));
		
		
		final ProgressDialog pDialog;
		pDialog = new ProgressDialog(myIncentiveActivity.this);
		pDialog.setMessage("Please Wait...");
		pDialog.show();
		
		
			new Thread()
	     	{
	        String res = "";
	        // Marks a failed GET, so the final toast can tell a request error from an empty
	        // result.
	        boolean failed = false;

	        public void run()
	        {
	    		try
	    		{
	    			res = CustomHttpClient.executeHttpGet(parafinal1);
	    			System.out.println("res=="+res);
	    		} 
	    		catch (Exception e) 
	    		{ 
	    			e.printStackTrace(); 
	    			failed = true;
	    		}
	    		Message msg = Message.obtain();
	    		msg.what = 2;
	    		Bundle b = new Bundle();
	    		b.putString("text", "done");
	    		msg.setData(b);
	    		grpmessageHandler2.sendMessage(msg);
	        }
		    // Initialised while the Thread is constructed on the UI thread, so handleMessage runs
		    // on the UI thread.
		    private Handler grpmessageHandler2 = new Handler() {
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            if(msg.what==2){
		            	// Cleared first so repeated loads do not duplicate rows.
		            	bilist.clear();
		            	try 
		            	{
		            		if(res!=null && !res.equals(""))
		            		{
		            			try 
		            			{
		            				res="["+res+"]";
		            				JSONArray jAry2 = new JSONArray(res);
		            				for (int k = 0; k < jAry2.length(); k++)
		            				{
		            					JSONObject jObj2 = jAry2.getJSONObject(k);
		            					// incentiveDTO is read as text and parsed again as an
		            					// array of row objects.
		            					String topup = jObj2.getString("incentiveDTO").trim();
		            					
		            					JSONArray jAry = new JSONArray(topup);
		            					
		            					for (int i = 0; i < jAry.length(); i++) 
		            					{
		            						JSONObject jObj = jAry.getJSONObject(i);
		            						
		            						BeanIncentive RB = new BeanIncentive();
		            						
		            						// Every key is required: a missing one throws, the
		            						// toast shows the exception message, and rows added
		            						// before it stay in the list.
		            						RB.setId(jObj.getString("Id").trim());
		            						RB.setMasterDistUserName(jObj.getString("MasterDistUserName").trim());
		            						RB.setServiceName(jObj.getString("ServiceName").trim());
		            						RB.setRechargeType(jObj.getString("RechargeType").trim());
		            						RB.setIncentiveRange(jObj.getString("IncentiveRange").trim());
		            						RB.setCalculateType(jObj.getString("CalculateType").trim());
		            						RB.setAmount(jObj.getString("Amount").trim());
		            						bilist.add(RB);
		            					}
		            				}
		            			} 
		            			catch (Exception ex) 
		            			{
		            				Toast.makeText(myIncentiveActivity.this, ex.getMessage(),Toast.LENGTH_LONG).show();
		            			}
		            		}
		            	} 
		            	catch (Exception e) 
		            	{
		            		e.printStackTrace();
		            		Toast.makeText(myIncentiveActivity.this, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
		            	}
		            	//dismiss the dialog
		            	pDialog.dismiss();
		            	// A new adapter is built so its filter copy includes the fresh rows; the
		            	// first adapter's copy was taken while the list was empty.
		            	if(bilist.size()>0)
		            	{
		            		adapterbnk = new incentiveAdapter(myIncentiveActivity.this, bilist, bilist);
		            		ListView01.setAdapter(adapterbnk);
		            		ListView01.setTextFilterEnabled(true);
		            		adapterbnk.notifyDataSetChanged();
		            	}
		            	else
		            	{
		            		// For example, a thrown GET shows "Request failed...", while an
		            		// incentiveDTO of "[]" shows "Data not available.".
		            		Toast.makeText(myIncentiveActivity.this, failed ? "Request failed. Please try again." : "Data not available.", Toast.LENGTH_LONG).show();
		            	}
		             }
		        }
		    };
	        }.start();
	        
	}
	public class incentiveAdapter extends BaseAdapter 
	{
		/**
		 * Rows currently shown. It starts as the list passed in and is replaced by each filter
		 * result.
		 */
		private List<BeanIncentive> translst11;
		/**
		 * Copy taken at construction, used as the unchanging source for every filter pass.
		 */
		private List<BeanIncentive> translst1122;
		private Context context;
		private LayoutInflater inflater;

		private ViewHolder holder;
		private Filter fRecords;

		public incentiveAdapter(Context context1,List<BeanIncentive> translstpass1,List<BeanIncentive> translstpass11) 
		{
			context = context1;
			translst11 = translstpass1;
			translst1122 = new ArrayList<BeanIncentive>(translstpass11);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return translst11.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// create a new view of my layout and inflate it in the row

			if (convertView == null) 
			{
				// Inflated only when no recycled row is given; the holder caches the TextView so
				// later reuse skips findViewById.
				convertView = inflater.inflate(R.layout.spinnertitle,parent, false);
				holder = new ViewHolder();
		        holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
		        convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			BeanIncentive imnsbm=translst11.get(position);
			
			
			// Five labelled lines per row; Id and MasterDistUserName are not shown.
			String vc = "Service Name : " +imnsbm.getServiceName()+"\nRecharge Type : " +imnsbm.getRechargeType()
					+"\nIncentive Range : " +imnsbm.getIncentiveRange()+  
	    			"\nCalculate Type : " +imnsbm.getCalculateType()+  
	    			"\nIncentive : " +imnsbm.getAmount();
			holder.row00.setText(vc); 
	           
			return convertView;
		}

		public class ViewHolder
		{
			public TextView row00;
		}
		/**
		 * Created lazily and reused, so every search on this adapter goes through one
		 * RecordFilter.
		 */
		public Filter getFilter()
		{
			if (fRecords == null) 
			{
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) 
			{
				FilterResults results = new FilterResults();

				System.out.println("filter text====" + constraint);

				// An empty or null query restores the full copy.
				if (constraint == null || constraint.length() == 0) 
				{

					System.out.println("---------No need for filter--------");
					
					List<BeanIncentive> aList = translst1122;
					results.values = aList;
					results.count = aList.size();
				} 
				else 
				{
					ArrayList<BeanIncentive> nRecordsList = new ArrayList<BeanIncentive>();
					

					for (BeanIncentive c : translst1122) 
					{

						// Case-insensitive substring match on service name, recharge type,
						// calculate type or distributor name. For example, "prep" matches a
						// RechargeType of "Prepaid"; range and amount are not searched.
						if (c.getServiceName().toUpperCase().contains(constraint.toString().toUpperCase()) 
								|| c.getRechargeType().toUpperCase().contains(constraint.toString().toUpperCase()) 
								|| c.getCalculateType().toUpperCase().contains(constraint.toString().toUpperCase())
								|| c.getMasterDistUserName().toUpperCase().contains(constraint.toString().toUpperCase()))
						{

							nRecordsList.add(c);
						}
					}
					
					results.values = nRecordsList;
					results.count = nRecordsList.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) 
			{

				// results.values is the results of the previous method,
				if (results.count == 0) 
				{
					System.out.println("if results.count == 0");
					
					// Both branches do the same thing: show the result list, even when it is
					// empty, and refresh. Filter delivers this call on the UI thread after
					// performFiltering ran on a worker thread.
					translst11 = (List<BeanIncentive>) results.values;
					notifyDataSetChanged();
				} 
				else 
				{
					System.out.println("else results.count == 0");
					
					translst11 = (List<BeanIncentive>) results.values;
					notifyDataSetChanged();
				}
			}

		}
	}
	/**
	 * Same as the back image: close this screen, open the home screen and play the slide-back
	 * animation.
	 */
	public void onBackPressed() 
	{
        finish();
        Intent i=new Intent(myIncentiveActivity.this,HomeScreenActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
