/*
 * Fetches the stored user's complaints for the DMR wallet from a web service, lists them, and
 * narrows the list as the user types. onCreate builds a progress dialog, copies the stored
 * username and pin into AppUtils statics, and starts GetCompList. That task fills the shared
 * comlist on a background thread; on the UI thread it then builds comlistAdapter over it. Text in
 * the search box goes to the adapter's RecordFilter, which matches against the full list and swaps
 * the shown list for the matches. The back image and the back button both finish and open the
 * screen returned by AppUtils.homeScreen.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.ComplaintListModel;
import com.talrino.mobilerecharge.R;
import com.talrino.mobilerecharge.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainListFragmentDMR extends Activity {
	/** The wallet asked for: the DMR wallet (ComplainListFragment: the main wallet on server 1). */
	protected String balance = "&Balance=DMR";
	
	private ListView mRecyclerView;
	/**
	 * GetCompList fills this list in the background and then hands it to the adapter as both its
	 * shown and full list; each fetch clears it first.
	 */
	private ArrayList<ComplaintListModel> comlist = new ArrayList<ComplaintListModel>();
	private EditText edtsearchchild;
	/**
	 * Stays null until a fetch returns at least one record, which is why the search listener
	 * checks comlist before using it.
	 */
	private comlistAdapter comadpt;
	private Context contcomlist;
	private Dialog progressDialog1 ;
	private ImageView imageViewback;
	private String comlist_url = "";
	
	
	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		setContentView(R.layout.complaintlist);
		contcomlist = this;
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		mRecyclerView = (ListView) findViewById(R.id.ListView01);
		edtsearchchild = (EditText) findViewById(R.id.EditText01);
		edtsearchchild.setText("");
		
		// A transparent, title-less dialog shifted down by a quarter of the screen height (1920 px
		// tall gives y = 480). It is not cancelable, so it stays until onPostExecute dismisses it.
		progressDialog1 = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View v = inflater1.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);

		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);

		progressDialog1.setCancelable(false);

		SharedPreferences sharepref = PreferenceManager.getDefaultSharedPreferences(
				ComplainListFragmentDMR.this);
		// These statics are read by GetCompList when it builds the URL, so they must be set before
		// the task starts; unset preferences give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharepref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharepref.getString("pin", "");

		
		// The thread-pool executor lets this task run alongside other AsyncTasks instead of
		// queueing behind them on the default serial executor.
		new GetCompList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		
		edtsearchchild.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
           	 
           	 // With no records loaded the adapter may not exist, so typing does nothing until data
           	 // has arrived.
           	 if (comlist.size() > 0){
           	 
           	 String search = edtsearchchild.getText().toString().trim();

            	
            	// The text is trimmed, so a whitespace-only search counts as empty and restores
            	// the full list.
            	if (search.length() > 0){
            		comadpt.getFilter().filter(search);
            	}else{
            		// "-" makes the filter restore the full list
            		comadpt.getFilter().filter("-");
            	}
            	
           	 }
             
            }            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) 
            {               
            	
            }            
            @Override
            public void afterTextChanged(Editable arg0) 
            {
            }
        }); 


		imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				// The home screen class is chosen by AppUtils.homeScreen from this context;
				// finishing first keeps this list off the back stack.
				Intent iti = new Intent(ComplainListFragmentDMR.this,AppUtils.homeScreen(ComplainListFragmentDMR.this));
				startActivity(iti);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);


			}
		});




	}

	/**
	 * Keeps two lists: items is what the rows show, and items22 is the full set that filtering
	 * always starts from. Both begin as the same list passed in, and only publishResults replaces
	 * items.
	 */
	public class comlistAdapter extends BaseAdapter {

		private String TAG = "comlistAdapter";
		private Context activity;
		private LayoutInflater inflater;
		private List<ComplaintListModel> items22;
		private List<ComplaintListModel> items;

		@SuppressLint("InflateParams")
		public comlistAdapter(Context activity, List<ComplaintListModel> items) {
			this.activity = activity;
			this.items = items;
			this.items22 = items;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Counts the shown list, so after a search the row count equals the number of matches.
		 */
		public int getCount() {
			return items.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		private Filter fRecords;
		@SuppressLint("InflateParams")
		public Filter getFilter()
		{
			// Created on first use and reused, so later searches go through the same filter
			// instance.
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// Recycled rows are reused as they are, so every view in them must be set below,
			// including visibility in both branches.
			View row = convertView;
			if (convertView == null) {
				row = inflater.inflate(R.layout.fullcomplainrlist_row,null);
			}


			TableRow tbrowstatus=(TableRow)row.findViewById(R.id.tableRowsucfail);
			TextView tvcompid = (TextView)row.findViewById(R.id.tv_username);
			TextView tvrechargeid = (TextView)row.findViewById(R.id.tv_firstname);
			TextView tvstatus = (TextView)row.findViewById(R.id.tv_last);
			TextView tvcompdate = (TextView)row.findViewById(R.id.tv_email);
			TextView tvcompremrk = (TextView)row.findViewById(R.id.tv_mobile);
			TextView tvrsldate = (TextView)row.findViewById(R.id.tv_companyname);
			TextView tvrslremrk = (TextView)row.findViewById(R.id.tv_address);
			
			TableRow tblrwcomrmkt=(TableRow)row.findViewById(R.id.tblrwcomrmk);
			TableRow tblrwresdt=(TableRow)row.findViewById(R.id.tblrwresdtt);
			TableRow tblrwresrmkt=(TableRow)row.findViewById(R.id.tblrwresrmk);
			
			ComplaintListModel item22=items.get(position);
			String status = item22.getStatus();
			
			// Only a trimmed status of "2" counts as solved and gets the green row; every other
			// value, including empty, shows PENDING in grey.
			if (status.trim().equalsIgnoreCase("2")){
				status = "SOLVED";
			}else {
				status = "PENDING";
			}
			
			tvstatus.setText(status);
			
			if (status.contains("SOLVED"))
			{
				tbrowstatus.setBackgroundColor(Color.parseColor("#5D9B08"));
			}else
			{
				tbrowstatus.setBackgroundColor(Color.parseColor("#d1d1d1"));
			}

			
			// Stays "NA" when parsing fails. A value like "X(1000)" yields "1000", or 1000 ms
			// after the epoch, formatted in the device's default time zone. With no ")" the end
			// index is -1, so substring throws and the catch keeps "NA".
			String compldate = "NA";

			try{
				String comdate = item22.getComplainDate();
				// the timestamp in milliseconds sits between the last "(" and ")"
				String dateType = comdate.substring(comdate.lastIndexOf("(")+1, comdate.lastIndexOf(")"));
				long timeStamp = Long.parseLong(dateType);
				Date date = new Date(timeStamp);
				SimpleDateFormat d = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
				compldate = d.format(date).toString();
			}catch(Exception e){
				
			}

			tvrsldate.setText(""+compldate);
			
			
			String resldate = "NA";

			try{
				String resdate = item22.getResolveDate();
				String dateType = resdate.substring(resdate.lastIndexOf("(")+1, resdate.lastIndexOf(")"));
				long timeStamp = Long.parseLong(dateType);
				Date date = new Date(timeStamp);
				SimpleDateFormat d = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
				resldate = d.format(date).toString();
			}catch(Exception e){
				
			}

			tvcompdate.setText(""+resldate);
			
			// An unparsable or absent resolve date hides its row, so pending complaints show no
			// resolve-date line.
			if (resldate.equalsIgnoreCase("NA")){
				tblrwresdt.setVisibility(View.GONE);
			}else{
				tblrwresdt.setVisibility(View.VISIBLE);
			}
		
			
			tvcompid.setText(""+item22.getId());
			tvrechargeid.setText(""+item22.getRechargeId());
			
			String Cmp_Remark = ""+item22.getComplainRemark().trim();

			try{
			
				// Both the literal text "null" and an empty remark become "NA", and "NA" then
				// hides the remark row below.
				if (Cmp_Remark.equalsIgnoreCase("null")||Cmp_Remark.equalsIgnoreCase("")){

					Cmp_Remark = "NA";
				}
			}catch(Exception e){
				Cmp_Remark = "NA";
			}

			tvcompremrk.setText(""+Cmp_Remark);
			
			if (Cmp_Remark.equalsIgnoreCase("NA")){
				tblrwcomrmkt.setVisibility(View.GONE);
			}else{
				tblrwcomrmkt.setVisibility(View.VISIBLE);
			}
			
			// Follows the same rule as the complaint remark: "null" or empty becomes "NA", and
			// "NA" hides the row.
			String msg =""+item22.getResolveRemark().trim();
			try{

				if (msg.equalsIgnoreCase("null")||msg.equalsIgnoreCase("")){

					msg = "NA";
				}

			}catch(Exception eee){
				msg = "NA";
			}
			tvrslremrk.setText(""+msg);
			
			if (msg.equalsIgnoreCase("NA")){
				tblrwresrmkt.setVisibility(View.GONE);
			}else{
				tblrwresrmkt.setVisibility(View.VISIBLE);
			}
			
			return row;

		}



		/**
		 * performFiltering runs on a worker thread and only reads items22; publishResults runs on
		 * the UI thread and is the only place items is swapped.
		 */
		private class RecordFilter extends Filter 
		{


			protected FilterResults performFiltering(CharSequence constraint) 

			{


				final FilterResults filterResults = new FilterResults();

				// "-" is the sentinel the search box sends for an empty query, and it returns the
				// full list unchanged.
				if (constraint == null || constraint.equals("-")) 
				{
					filterResults.values = items22;
					filterResults.count = items22.size();
					return filterResults;
				}

				final List < ComplaintListModel > list = items22;
				int count = list.size();
				final List < ComplaintListModel > nlist = new ArrayList <ComplaintListModel>(count);
				for (int i = 0; i < count; i++) 
				{

					ComplaintListModel filterableString2=list.get(i);

					// This is a case-insensitive substring match on six raw server fields, not on
					// the displayed text. Typing "2" matches status 2 as well as any recharge id,
					// date or remark containing 2. Typing "SOLVED" matches only remarks that
					// contain it, and the complaint Id is not searched at all.
					boolean anyMatch = filterableString2.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase())
							|| filterableString2.getStatus().toUpperCase().contains(constraint.toString().toUpperCase())
							|| filterableString2.getComplainDate().toUpperCase().contains(constraint.toString().toUpperCase())
							|| filterableString2.getResolveDate().toUpperCase().contains(constraint.toString().toUpperCase())
							|| filterableString2.getResolveRemark().toUpperCase().contains(constraint.toString().toUpperCase())
							|| filterableString2.getComplainRemark().toUpperCase().contains(constraint.toString().toUpperCase());

					if (anyMatch) 
					{
						nlist.add(filterableString2);
					}


				}
				filterResults.values = nlist;
				filterResults.count = nlist.size();
				return filterResults;
			}


			@SuppressWarnings("unchecked")

			protected void publishResults(CharSequence constraint, FilterResults results) 

			{

				// With zero matches the shown list becomes empty and the ListView goes blank until
				// the query changes.
				if(results.count==0)
				{

					items = (List<ComplaintListModel>) results.values;
					notifyDataSetChanged();

				}
				else
				{

					items = (List<ComplaintListModel>) results.values;
					notifyDataSetChanged();	

				}

			}

		}


	}

	
	private class GetCompList extends AsyncTask<Void, Void, Void> {

		/**
		 * Lets onPostExecute tell a failed request or parse apart from a successful reply that
		 * simply held no records.
		 */
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog1.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Getting JSON from URL

			comlist_url = "";

			comlist_url =  "https://mobile-recharge.example/ReCharge/AndroidApi.asmx/UserwiseComplainDMR?ApiAuthKey=<imei>" + balance + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO+ "&PinNo=" +AppUtils.RECHARGE_REQUEST_PIN +"&StartDate=&EndDate=";



			comlist_url = comlist_url.replaceAll("<imei>",
					AppUtils.getiIMEI(ComplainListFragmentDMR.this));

			// Making a request to url and getting response
			ServiceHelper sh = new ServiceHelper();
			// Clearing before the request keeps a repeated fetch from appending duplicates to
			// earlier results.
			comlist.clear();
			try {
				String jsonStr = sh.getInfoData(comlist_url);

				Log.d("JSON DATA", jsonStr);


					JSONObject jsonObj = new JSONObject(jsonStr);
					// A reply without a "Data" array, or one that is not valid JSON, throws here
					// and sets failed. Fields missing from a record come back from optString as
					// empty strings.
					JSONArray contacts = jsonObj.getJSONArray("Data");
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						String id = c.optString("Id");
						String RechargeId = c.optString("RechargeId");
						String Status = c.optString("Status");
						String ComplainRemark = c.optString("ComplainRemark");
						String ResolveRemark = c.optString("ResolveRemark");
						String ComplainDate = c.optString("ComplainDate");
						String ResolveDate = c.optString("ResolveDate");

						ComplaintListModel tff = new ComplaintListModel();
						tff.setId(id);
						tff.setRechargeId(RechargeId);
						tff.setStatus(Status);
						tff.setComplainDate(ComplainDate);
						tff.setComplainRemark(ComplainRemark);
						tff.setResolveRemark(ResolveRemark);
						tff.setResolveDate(ResolveDate);
						comlist.add(tff);
					}


			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed in every case, because it cannot be cancelled by the user.
			progressDialog1.dismiss();
			if (failed){
				Toast.makeText(contcomlist, "Unable to load complaints, please try again.", Toast.LENGTH_LONG).show();
			}else if (comlist.size()<=0){
				Toast.makeText(contcomlist, "No Data Found ..!", Toast.LENGTH_LONG).show();
			}else{
				// This is the only place the adapter is created, and it is created only when
				// records exist, so the search listener's comlist check also keeps it from
				// touching a null adapter.
				comadpt = new comlistAdapter(contcomlist,comlist);
				mRecyclerView.setAdapter(comadpt);
				comadpt.notifyDataSetChanged();

			}
			
		}

	}
	
	
	/**
	 * Mirrors the back image: it finishes this screen and opens the home screen rather than
	 * popping back to the previous one.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent iti = new Intent(ComplainListFragmentDMR.this,AppUtils.homeScreen(ComplainListFragmentDMR.this));
		startActivity(iti);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		
	}
	
	
	

}
