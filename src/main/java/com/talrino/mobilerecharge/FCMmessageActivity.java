/*
 * Shows stored push messages in a searchable list, lets the user delete one message or all of
 * them, toggles a popup preference, and asks a server to unregister this device or every device of
 * the account. onCreate opens the data source, loads its messages into the static shared linked
 * list and binds a LazyAdapter over that same list. The static addNotification prepends to the
 * same list and refreshes the static adapter when one exists, so the screen and outside callers
 * share one list. The adapter holds the full list and a possibly filtered view that the search
 * filter swaps. The two AsyncTask classes send a GET request off the UI thread and toast the raw
 * reply.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FCMmessageActivity extends Activity {

	String TAG ="FCMmessageActivity";
	/**
	 * Static, so it outlives any one activity instance and is reachable from the static
	 * addNotification; onCreate clears and refills it.
	 */
	static LinkedList<FcmMessage> notificationListmsg = new LinkedList<>();
	private EditText EditText01search;
	/**
	 * Static so addNotification can refresh the visible list; it is null until onCreate has run
	 * once.
	 */
	public static LazyAdapter adaptermsg;
    static ListView listmsg;
    /**
     * Static handle to message storage; the row delete handler reopens it if it is found null.
     */
    public static FcmMessageDataSource gcmMessageDataSource;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fcmlist);

		listmsg = (ListView) findViewById(R.id.listmsg);
		final ImageView delmsg = (ImageView) findViewById(R.id.imagedeletemsg);
		final ImageView mSettingsImage = (ImageView) findViewById(R.id.imagesettings);
		EditText01search = (EditText) findViewById(R.id.EditText01search);

		try {
			gcmMessageDataSource = new FcmMessageDataSource(this);
			gcmMessageDataSource.open();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the stored messages through the data source's own query; the argument is passed
		// through as given.
		List<FcmMessage> listofCreditCardData =
				gcmMessageDataSource.get("1000");


		// Clearing first matters because the static list still holds rows from an earlier
		// instance; without it, messages would appear twice.
		notificationListmsg.clear();
		notificationListmsg.addAll(listofCreditCardData);
		// The adapter wraps this same list object, so later clear or addFirst calls on
		// notificationListmsg show up after notifyDataSetChanged. The third argument is not used
		// by the constructor.
		adaptermsg = new LazyAdapter(this, notificationListmsg,"M");
		listmsg.setAdapter(adaptermsg);

		adaptermsg.notifyDataSetChanged();
		try {
			// Passes the launch intent to onNewIntent, which only refreshes the adapter.
			onNewIntent(getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}


		//--------------------------editbox search-------------------------------
		EditText01search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke reruns the filter; clearing the box sends an empty constraint,
				// which restores the full list.
				adaptermsg.getFilter().filter(s); 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});



		mSettingsImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh settings dialog is built on every tap, so its radio state is reread from
				// preferences each time.
				final Dialog dialog = new Dialog(FCMmessageActivity.this);

				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


				dialog.setContentView(R.layout.settingsdialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				try
				{
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				}

				catch(Exception e)
				{
					//does nothing
				}
				final RadioButton radioButtonSmall = (RadioButton) dialog.findViewById(R.id.radioButtonSmall);
				final RadioButton radioButtonMedium = (RadioButton) dialog.findViewById(R.id.radioButtonMedium);

				Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
				Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
				Button btnunreg = (Button) dialog.findViewById(R.id.BTN_unregister);
				Button btnunregALL = (Button) dialog.findViewById(R.id.BTN_unregisterall);


				// Back and outside touches cannot close it; the Cancel button dismisses it.
				dialog.setCancelable(false);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
				String SettingsBox = sp.getString("showpopuppref", "Yes");


				// "Yes", which is also the default when the key is unset, checks the small option;
				// any other stored value checks the medium one.
				if(SettingsBox.equalsIgnoreCase("Yes")){
					radioButtonSmall.setChecked(true);
				}
				else{
					radioButtonMedium.setChecked(true);
				}

				buttonOk.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						String encodmsg;
						// Inverse of the mapping above: medium saves "No", anything else saves
						// "Yes". commit writes synchronously before returning.
						if (radioButtonMedium.isChecked()) {
							encodmsg = "No";	    	             
						}
						else{
							encodmsg = "Yes";
						}

						SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this).edit();
						edit.putString("showpopuppref", encodmsg);
						edit.commit();

					}
				});

				buttonCancel.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				btnunreg.setOnClickListener(new OnClickListener(){


					@Override
					public void onClick(View v) {
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
						String Agentcode = sp.getString("username", "");
						String loginpin = sp.getString("pin", "");

						// Placeholders are filled with replaceAll. The username and pin are
						// URL-encoded first. Replacing <imei> before <imei2> is correct because
						// the pattern needs '>' right after "imei", so "<imei2>" is left for the
						// next call. Both placeholders receive the same device identifier.
						String url="https://api.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>&ApiAuthKey=<imei2>";

						new unregisterFcm().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.replaceAll("<mob>", URLEncoder.encode(Agentcode)).replaceAll("<pin>", URLEncoder.encode(loginpin)).replaceAll("<imei>", AppUtils.getiIMEI(FCMmessageActivity.this)).replaceAll("<imei2>", AppUtils.getiIMEI(FCMmessageActivity.this)));

					}
				});

				btnunregALL.setOnClickListener(new OnClickListener(){


					@Override
					public void onClick(View v) {
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
						String Agentcode = sp.getString("username", "");
						String loginpin = sp.getString("pin", "");


						// Unlike the single-device request, this URL carries no ImeiNo parameter,
						// only the account, pin and key.
						String url="https://api.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei2>";


						new unregisterFcmAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.replaceAll("<mob>", URLEncoder.encode(Agentcode)).replaceAll("<pin>", URLEncoder.encode(loginpin)).replaceAll("<imei2>", AppUtils.getiIMEI(FCMmessageActivity.this)));

					}
				});

				dialog.show();




			}
		});



		delmsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearInbox();

			}
		});



	}




	/**
	 * Asks for confirmation. On Yes it deletes every stored row, then empties the shared in-memory
	 * list and refreshes the adapter. Storage is cleared before the list so both end up empty
	 * together.
	 */
	private void clearInbox() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Clear Message!!!");
		alertDialog.setMessage("Are you sure want to clear all Messages?.");

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				gcmMessageDataSource.deleteall();
				
				notificationListmsg.clear();
				adaptermsg.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.show();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			adaptermsg.notifyDataSetChanged();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	//---------------------------Add New Notification----------------------------------------------
	public static void addNotification(String title,
			String message, String sender, String addnotificationCalledBy) {

		// Builds a message in memory and puts it at the head of the shared list, where it appears
		// first. It is not written to the data source here. A null title becomes "" so that the
		// filter's toUpperCase calls on it do not fail. Message and sender are stored as given.
		try {
			System.out.println("add notification method enter");
			System.out.println("addnotifaction called by=" + addnotificationCalledBy);

			if (title == null) {
				title = "";
			}

			// Timestamp as day, abbreviated month name and year with 24-hour time; Locale.US fixes
			// the month names, so filter matches on them do not depend on the device language.
			final String strDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
					Locale.US).format(new Date());

			final FcmMessage notification = new FcmMessage();
			notification.setMessage(message);
			notification.setTitle(title);
			notification.setSender(sender);
			notification.setDateTime(strDate);



			// Add Message in beginning of the list
			notificationListmsg.addFirst(notification);


					// The adapter exists only after onCreate has run; before that, the message
					// waits in the list until an adapter is built over it.
					if(adaptermsg!=null){
					adaptermsg.notifyDataSetChanged();
					}


		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The default handling runs first, then the activity finishes and a home screen is chosen.
		// A server_pref of 2 wins over the user type. The type is compared case-insensitively:
		// "dealer" or "user" go to one screen, "fos" to another, and any other value, including an
		// empty one, falls through to the distributor screen.
		super.onBackPressed();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String typeu = sp.getString("ut_type", "");
		int tapServer = sp.getInt("server_pref", 1);

		if(tapServer==2){
			finish();
			Intent i = new Intent(this, HomeScreenActivityDMR.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(typeu.toLowerCase().equalsIgnoreCase("dealer") || typeu.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent i = new Intent(this, HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(typeu.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent i = new Intent(this, FOSScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else{
			finish();
			Intent i = new Intent(this, DistributorScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}


	}	

	//---------------------------LAzyAdapter Class---------------------------


	public class LazyAdapter extends BaseAdapter {
		String TAG="LazyAdapter";
		private Context activity;
		private List<FcmMessage> data;
		private List<FcmMessage> items22;

		private LayoutInflater inflater = null;
		private Filter fRecords;


		/**
		 * data and items22 start as the same list. items22 stays the full source, and data is
		 * replaced by filter results.
		 */
		public LazyAdapter(Context a, LinkedList<FcmMessage> notificationListmsg2, String string) {
			activity = a;
			data = notificationListmsg2;
			items22 = notificationListmsg2;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position rather than the message; rows are read through data.get in getView.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public Filter getFilter()
		{
			// Created once and reused for every search.
			if (fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;
		}

		private class RecordFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);
				// An empty or null constraint returns items22 itself, the live full list, so
				// messages added since the last search are included.
				if (constraint == null || constraint.length() == 0)
				{   System.out.println("---------No need for filter--------");
				results.values = items22;
				results.count = items22.size();
				}					   
				else
				{
					List<FcmMessage> filteredItems = new ArrayList<>();					


					// Case-insensitive substring match over date, sender, title and message. For
					// example, "recharge" matches a title "Recharge Done". Matches go into a new
					// ArrayList, so data then stops tracking later changes to the full list until
					// the search is cleared.
					for (FcmMessage p: items22)
					{
						if (p.getDateTime().toUpperCase().contains(constraint.toString().toUpperCase()) 
								|| p.getSender().toUpperCase().contains(constraint.toString().toUpperCase()) 
								|| p.getTitle().toUpperCase().contains(constraint.toString().toUpperCase()) 
								|| p.getMessage().toUpperCase().contains(constraint.toString().toUpperCase()) ) {

							filteredItems.add(p);
						}
					}
					results.values = filteredItems;
					results.count = filteredItems.size();						
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Both branches do the same thing: swap data to the result list and redraw. An
				// empty result therefore shows an empty list.
				if (results.count == 0){
					System.out.println("if results.count == 0");	
					data=(List<FcmMessage>) results.values;
					notifyDataSetChanged();
				}else{
					System.out.println("else results.count == 0");
					data=(List<FcmMessage>) results.values;
					notifyDataSetChanged();

				}
			}
		}


		public class ViewHolder {
			public TextView titleTV;
			public TextView messageTV;
			public TextView dateTimeTV;
			public ImageView imgvv;
			public ImageView imgdelete;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			String imgvvv;


			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a tag so that reuse skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_row, parent, false);
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView
						.findViewById(R.id.titleTxt);
				holder.messageTV = (TextView) convertView
						.findViewById(R.id.messageTxt);
				holder.dateTimeTV = (TextView) convertView
						.findViewById(R.id.arrivedTime);
				holder.imgvv = (ImageView) convertView.findViewById(R.id.img);
				holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);

				convertView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// position indexes data, which is the filtered view when a search is active.
			final FcmMessage gcmMessage = data.get(position);





			String unescapedMsg = gcmMessage.getMessage();

			Log.e(TAG, "msg : "+unescapedMsg);
			// Setting title TextView
			holder.titleTV.setText(gcmMessage.getTitle());


			imgvvv= gcmMessage.getSender();

			// The listener is reattached on every bind so that it captures this row's message and
			// position, not those of a recycled row.
			holder.imgdelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try{

						int soldCreditCardID = gcmMessage.getId();
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new FcmMessageDataSource(activity);
							gcmMessageDataSource.open();
						}
						// Deletes the stored row by its id, then drops the item at this position
						// from data. When no search is active, data is the shared static list, so
						// the message leaves it as well. Any exception is swallowed.
						gcmMessageDataSource.deletemsg(soldCreditCardID);

						data.remove(position);
						notifyDataSetChanged();


					}

					catch(Exception e){
						//does nothing
					}

				}
			});




			// The sender field is treated as an image address. It must be longer than 5
			// characters, and the part after the last "/" must be longer than 1 character. For
			// example, "a/b/pic.jpg" yields "pic.jpg" and loads; a value with no "/" keeps
			// partialString empty and hides the image.
			if(imgvvv.length()>5){
				// Setting image
				holder.imgvv.setVisibility(View.VISIBLE);

				try {
					String imgUrl = imgvvv; 
					String partialString = "";

					if(imgUrl.contains("/")){
						partialString  = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length()).trim();
					}


					if ( partialString.length()>1) {    
						Glide.with(activity).load(imgvvv).into(holder.imgvv);
					}
					else{
						holder.imgvv.setVisibility(View.GONE);    		            	 
					}
				} catch (Exception e) {
					try {
						holder.imgvv.setVisibility(View.GONE);
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}

				try {

					// Setting message TextView
					holder.messageTV.setText(gcmMessage.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}



			} else {
				// Short sender values hide the image and show only the message text.
				holder.imgvv.setVisibility(View.GONE);

				// Setting message TextView
				holder.messageTV.setText(gcmMessage.getMessage());

			}
			// The date is trimmed before display.
			holder.dateTimeTV.setText(gcmMessage.getDateTime().trim());

			return convertView;
		}
	}

	//-------------------------------------------------------fcm-----------------------------------------------


	private class unregisterFcmAll extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				// PIN and auth key are masked before logging
				Log.e("unregisterFcmAll : ", urls[0].replaceAll("(PinNo|ApiAuthKey)=[^&]*", "$1=****"));
				// Blocking GET on the background thread. Any exception is logged and null is
				// returned.
				String response = CustomHttpClient.executeHttpGet(urls[0]);
				return response;
			} catch (Exception e) {
				Log.e(TAG, "fcm id get loginscreen Error :  " + e);
			}

			// return null to indicate failed task
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// String concatenation shows a failed request as the text "null" rather than
				// throwing.
				Toast.makeText(FCMmessageActivity.this, ""+result, Toast.LENGTH_LONG).show();
				Log.e(TAG, "response : "+result);	
			} catch (Exception e) {
				Log.e(TAG,"fcm response Error :  "+e);
			}
		}
	}

	/**
	 * Same flow as unregisterFcmAll, used for the single-device unregister request built in the
	 * settings dialog.
	 */
	private class unregisterFcm extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				// PIN and auth key are masked before logging
				Log.e("unregisterFcm : ", urls[0].replaceAll("(PinNo|ApiAuthKey)=[^&]*", "$1=****"));
				String response = CustomHttpClient.executeHttpGet(urls[0]);
				return response;
			} catch (Exception e) {
				Log.e(TAG, "fcm id get loginscreen Error :  " + e);
			}

			// return null to indicate failed task
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				Toast.makeText(FCMmessageActivity.this, ""+result, Toast.LENGTH_LONG).show();
				Log.e(TAG, "response : "+result);	
			} catch (Exception e) {
				Log.e(TAG,"fcm response Error :  "+e);
			}
		}
	}





	//--------------------------------------fcm complete-----------------------------------------



}
