package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener {

	private ListView ListViewpblist2;

	private Spinner spinpbtimeslot;

	private List<ModelClassPBreqlist> pbreqlist2;
	private List<String> pbtimeslotlist;

	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();

	private ProgressDialog progressDialog13;

	/**
	 * Fetches time slots into pbtimeslotlist and binds them to spinpbtimeslot. progressDialog13
	 * and pbtimeslotlist must be created before execute.
	 */
	class DownloadTimeSlot extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog13.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {

				// Clearing and seeding "Select" first keeps the placeholder at spinner index 0,
				// ahead of every server slot.
				pbtimeslotlist.clear();
				pbtimeslotlist.add("Select");
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);

				String mobile = sharedPref.getString("username", "");
				String pin = sharedPref.getString("pin", "");

				String strURL = new String(
						"https://api.example/ReCharge/AndroidApi.asmx/GetTimeSlot?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>");
				strURL = strURL.replace("<mobile_number>", mobile);
				strURL = strURL.replace("<pin>", pin);
				// replaceAll treats '$' and '\' in the replacement specially, unlike replace on
				// the lines above, so a device id containing them is not inserted literally.
				strURL = strURL.replaceAll("<imei>",
						AppUtils.getiIMEI(BaseActivity.this));

				// Log only the endpoint, the query carries the PIN and device id
				System.out.println("date=="
						+ strURL.substring(0, strURL.indexOf('?')));

				response = CustomHttpClient.executeHttpGet(strURL);
				System.out.println("Line===>" + response);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception leaves response as "", which onPostExecute treats as no data and skips
			// parsing.
			return response;

		}

		@Override
		protected void onPostExecute(String ret) {

			progressDialog13.dismiss();
			if (ret != null && !ret.equals("")) {
				JSONArray jArray = null;
				String status = "", message = "", data = "";

				try {
					JSONObject jObject = null;
					// The reply is wrapped in brackets so that a single JSON object parses as an
					// array of one. If the reply is already an array, the outer array holds
					// another array, getJSONObject throws, and the toast shows that error.
					String val = "[" + ret + "]";
					jArray = new JSONArray(val);

					// With more than one element, only the last element's Status, Message and Data
					// survive the loop.
					for (int i = 0; i < jArray.length(); i++) {
						jObject = jArray.getJSONObject(i);
						status = jObject.getString("Status").trim();
						message = jObject.getString("Message").trim();
						data = jObject.getString("Data").trim();

					}
				} catch (Exception e) {
					Toast.makeText(BaseActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}

				// status stays "" whenever parsing failed, so that case goes to the else branch
				// and toasts the message, which may be empty.
				if (status.equalsIgnoreCase("True")) {

					try {
						jArray = new JSONArray(data);
						String timeslot = "";

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);
							timeslot = jObject.getString("TimeSlot").trim();

							pbtimeslotlist.add(timeslot);

						}
					} catch (Exception e) {
						Toast.makeText(BaseActivity.this, e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Display response message
					Toast.makeText(BaseActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}

			// The adapter is rebuilt even when the reply was empty, so the spinner always shows at
			// least "Select".
			CityAdapter serviceadapter2 = new CityAdapter(BaseActivity.this,
					R.layout.spinner, pbtimeslotlist);
			spinpbtimeslot.setAdapter(serviceadapter2);
			serviceadapter2.notifyDataSetChanged();

		}
	}

	public class OperatorAdapter extends ArrayAdapter<ModelClassPBservices> {
		private Context activity;
		private List<ModelClassPBservices> data;
		LayoutInflater inflater;

		public OperatorAdapter(Context context, int textViewResourceId,
				List<ModelClassPBservices> objects) {
			super(context, textViewResourceId, objects);
			activity = context;
			data = objects;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The result is cast to TextView, so the layout passed as textViewResourceId must have
			// a TextView root.
			TextView txtview = (TextView) super.getView(position, convertView,
					parent);

			txtview.setMaxWidth(110);
			txtview.setPadding(0, 5, 0, 5);
			txtview.setTextColor(Color.parseColor("#000000"));
			txtview.setText(data.get(position).getPostPaidServiceName());
			return txtview;
		}

		/**
		 * The dropdown row is inflated anew on every call, and convertView is not reused.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			View row = inflater.inflate(R.layout.spinnertitle, parent, false);

			String strTitle = data.get(position).getPostPaidServiceName();

			TextView main_text = (TextView) row
					.findViewById(R.id.spinnerTargetttl);
			main_text.setText(strTitle);

			return row;
		}
	}

	/**
	 * Shows booking rows from the caller's list as passed. Each field goes to the numbered
	 * TextView in postbooklistrow.
	 */
	public class PBListAdapter2 extends BaseAdapter {
		private Context context;
		private List<ModelClassPBreqlist> translst11;

		private LayoutInflater inflater;

		public PBListAdapter2(Context ctx, List<ModelClassPBreqlist> transreqlist) {

			context = ctx;
			translst11 = transreqlist;

			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model, so callers must index the list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView row1;
			public TextView row2;
			public TextView row3;
			public TextView row4;
			public TextView row5;
			public TextView row6;
			public TextView row7;
			public TextView row8;
			public TextView row9;
			public TextView row10;
			public TextView row11;
			public TextView row12;
			public TextView row13;
			public TextView row14;
			public TextView row15;
			public TextView row16;
			public TextView row17;
			public TextView row18;
			public TextView row19;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.postbooklistrow, parent, false);
				holder = new ViewHolder();

				holder.row1 = (TextView) convertView.findViewById(R.id.text1);
				holder.row2 = (TextView) convertView.findViewById(R.id.text2);
				holder.row3 = (TextView) convertView.findViewById(R.id.text3);
				holder.row4 = (TextView) convertView.findViewById(R.id.text4);
				holder.row5 = (TextView) convertView.findViewById(R.id.text5);
				holder.row6 = (TextView) convertView.findViewById(R.id.text6);
				holder.row7 = (TextView) convertView.findViewById(R.id.text7);
				holder.row8 = (TextView) convertView.findViewById(R.id.text8);
				holder.row9 = (TextView) convertView.findViewById(R.id.text9);
				holder.row10 = (TextView) convertView.findViewById(R.id.text10);
				holder.row11 = (TextView) convertView.findViewById(R.id.text11);
				holder.row12 = (TextView) convertView.findViewById(R.id.text12);
				holder.row13 = (TextView) convertView.findViewById(R.id.text13);
				holder.row14 = (TextView) convertView.findViewById(R.id.text14);
				holder.row15 = (TextView) convertView.findViewById(R.id.text15);
				holder.row16 = (TextView) convertView.findViewById(R.id.text16);
				holder.row17 = (TextView) convertView.findViewById(R.id.text17);
				holder.row18 = (TextView) convertView.findViewById(R.id.text18);
				holder.row19 = (TextView) convertView.findViewById(R.id.text19);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ModelClassPBreqlist rm = translst11.get(position);
			holder.row2.setText("" + rm.getCity());
			holder.row3.setText("" + rm.getName());
			holder.row4.setText("" + rm.getMobileNo());
			holder.row5.setText("" + rm.getAltMobileNo());
			holder.row6.setText("" + rm.getUserType());
			holder.row7.setText("" + rm.getEixstingMobileno());
			holder.row8.setText("" + rm.getEixstingPostPaidServiceName());
			holder.row9.setText("" + rm.getPostPaidServiceName());
			holder.row10.setText("" + rm.getAmount());
			holder.row11.setText("" + rm.getApproveAmount());
			holder.row12.setText("" + rm.getTimeSlot());

			// row15 is filled below from the mapped status code.
			holder.row14.setText("" + rm.getAppointmentStatus());

			holder.row16.setText("" + rm.getAddress());
			holder.row17.setText("" + rm.getLandmark());
			holder.row18.setText("" + rm.getPincode());
			holder.row19.setText("" + rm.getRemark());

			// Status codes map as "0" Pending, "1" Fail, "2" Success, and anything else Unknown.
			String status = "" + rm.getStatus().trim();
			String strstatus = "";
			// equalsIgnoreCase has no effect on digits, so this is an exact match.
			if (status.equalsIgnoreCase("0")) {
				strstatus = "Pending";
			} else if (status.equalsIgnoreCase("1")) {
				strstatus = "Fail";
			} else if (status.equalsIgnoreCase("2")) {
				strstatus = "Success";
			} else {
				strstatus = "Unknown";
			}
			holder.row15.setText("" + strstatus);

			// Dates come as "/Date(millis)/"
			String str = rm.getCreatedDate();
			System.out.println(position + "==str===" + str);
			// Takes the text between the last '(' and the last ')', so "/Date(1500000000000)/"
			// gives 1500000000000 ms. Anything in there other than an optional sign and digits
			// throws NumberFormatException from getView.
			long longdate = Long.parseLong(str.substring(
					str.lastIndexOf("(") + 1, str.lastIndexOf(")")).trim());
			String strdate = DateFormat.format("yyyy/MM/dd hh:mm:ss",
					new Date(longdate)).toString();
			holder.row1.setText("" + strdate);

			// Same "/Date(millis)/" format and parsing rule as CreatedDate. The result goes to
			// row13.
			String str2 = rm.getAppointmentDate();
			System.out.println(position + "==str2===" + str2);
			long longdate2 = Long.parseLong(str2.substring(
					str2.lastIndexOf("(") + 1, str2.lastIndexOf(")")).trim());
			String strdate2 = DateFormat.format("yyyy/MM/dd hh:mm:ss",
					new Date(longdate2)).toString();
			holder.row13.setText("" + strdate2);

			return convertView;
		}

	}

	/**
	 * Fetches the booking list into pbreqlist2 and binds it to ListViewpblist2. The dialog and
	 * list must exist before execute.
	 */
	class DownloadPBList2 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog13.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {

				// The list is cleared before the request, so a failed or empty reply leaves the
				// ListView empty rather than showing the previous rows.
				pbreqlist2.clear();
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);

				String mobile = sharedPref.getString("username", "");
				String pin = sharedPref.getString("pin", "");

				String strURL = new String(
						"https://api.example/ReCharge/AndroidApi.asmx/PostPaidBookingList?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>");
				strURL = strURL.replace("<mobile_number>", mobile);
				strURL = strURL.replace("<pin>", pin);
				strURL = strURL.replaceAll("<imei>",
						AppUtils.getiIMEI(BaseActivity.this));

				// Log only the endpoint, the query carries the PIN and device id
				System.out.println("date=="
						+ strURL.substring(0, strURL.indexOf('?')));

				response = CustomHttpClient.executeHttpGet(strURL);
				System.out.println("Line===>" + response);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String ret) {

			progressDialog13.dismiss();
			if (ret != null && !ret.equals("")) {
				JSONArray jArray = null;
				String status = "", message = "", data = "";

				try {
					JSONObject jObject = null;
					String val = "[" + ret + "]";
					jArray = new JSONArray(val);

					for (int i = 0; i < jArray.length(); i++) {
						jObject = jArray.getJSONObject(i);
						status = jObject.getString("Status").trim();
						message = jObject.getString("Message").trim();
						data = jObject.getString("Data").trim();

					}
				} catch (Exception e) {
					Toast.makeText(BaseActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}

				if (status.equalsIgnoreCase("True")) {

					try {
						jArray = new JSONArray(data);
						// These fields are shared across iterations, but each row gets a new
						// model. A missing key throws JSONException and stops the loop, so rows
						// added before it stay in the list.
						String mobileno = "", altmobileno = "", amount = "", approveamount = "", usertype = "", existingmobileno = "", existingoptr = "", city2 = "", name = "", address2 = "", pin = "", service = "", landmark2 = "", timeslot2 = "", remark = "", strstatus2 = "", createdate = "", appointmentdate = "", appointmentstatus = "";

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);

							ModelClassPBreqlist modelclass = new ModelClassPBreqlist();

							mobileno = jObject.getString("MobileNo").trim();

							altmobileno = jObject.getString("AltMobileNo")
									.trim();

							amount = jObject.getString("Amount").trim();

							approveamount = jObject.getString("ApproveAmount")
									.trim();

							usertype = jObject.getString("UserType").trim();

							existingmobileno = jObject.getString(
									"EixstingMobileno").trim();
							existingoptr = jObject.getString(
									"EixstingPostPaidServiceName").trim();
							// Keys are case-sensitive and must match the server exactly, including
							// lowercase "city" and "pincode" and the "Eixsting" spelling.
							city2 = jObject.getString("city").trim();
							name = jObject.getString("Name").trim();

							address2 = jObject.getString("Address").trim();
							pin = jObject.getString("pincode").trim();
							service = jObject.getString("PostPaidServiceName")
									.trim();
							landmark2 = jObject.getString("Landmark").trim();

							timeslot2 = jObject.getString("TimeSlot").trim();
							remark = jObject.getString("Remark").trim();
							strstatus2 = jObject.getString("Status").trim();
							createdate = jObject.getString("CreatedDate")
									.trim();
							appointmentdate = jObject.getString(
									"AppointmentDate").trim();
							appointmentstatus = jObject.getString(
									"AppointmentStatus").trim();

							modelclass.setMobileNo(mobileno);
							modelclass.setAltMobileNo(altmobileno);
							modelclass.setAmount(amount);
							modelclass.setApproveAmount(approveamount);
							modelclass.setUserType(usertype);
							modelclass.setEixstingMobileno(existingmobileno);
							modelclass
									.setEixstingPostPaidServiceName(existingoptr);
							modelclass.setCity(city2);
							modelclass.setName(name);
							modelclass.setAddress(address2);
							modelclass.setPincode(pin);
							modelclass.setPostPaidServiceName(service);
							modelclass.setLandmark(landmark2);

							modelclass.setTimeSlot(timeslot2);
							modelclass.setRemark(remark);
							modelclass.setStatus(strstatus2);
							modelclass.setCreatedDate(createdate);
							modelclass.setAppointmentDate(appointmentdate);
							modelclass.setAppointmentStatus(appointmentstatus);

							pbreqlist2.add(modelclass);

						}
					} catch (Exception e) {
						Toast.makeText(BaseActivity.this, e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Display response message
					Toast.makeText(BaseActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}

			PBListAdapter2 pbadapter = new PBListAdapter2(BaseActivity.this,
					pbreqlist2);
			ListViewpblist2.setAdapter(pbadapter);
			pbadapter.notifyDataSetChanged();

		}
	}

	/**
	 * translst11 is the list shown, and items22 is the full list the filter searches. Tapping a
	 * row writes the number into the EditText and closes the dialog.
	 */
	public class TansAdapter212 extends BaseAdapter {
		private Context context;
		private List<ChildNameBean> translst11, items22;
		private Filter fRecords;
		private EditText mobileedtchild;
		private Dialog dlgchild;

		private LayoutInflater inflater;

		public TansAdapter212(Context ctx, List<ChildNameBean> transhstlist,
				List<ChildNameBean> itemlist, EditText edit, Dialog dialog) {

			context = ctx;
			translst11 = transhstlist;
			items22 = itemlist;

			mobileedtchild = edit;
			dlgchild = dialog;

			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public LinearLayout LinearLayout01;
			public TextView row11;
			public TextView row22;
			public TextView row33;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.childrow, parent, false);
				holder = new ViewHolder();

				holder.LinearLayout01 = (LinearLayout) convertView
						.findViewById(R.id.LinearLayout01);
				holder.row11 = (TextView) convertView
						.findViewById(R.id.textname);
				holder.row22 = (TextView) convertView
						.findViewById(R.id.textphone);
				holder.row33 = (TextView) convertView.findViewById(R.id.textbal);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ChildNameBean rm = translst11.get(position);
			holder.row11.setText("" + rm.getName1());
			holder.row22.setText("" + rm.getPhoneNo1());
			holder.row33.setText("" + rm.getChbal());

			holder.LinearLayout01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strnewmob = rm.getPhoneNo1();

					// Keep only the last 10 digits
					String strnewmob1 = "";
					// For example, a 12-character number keeps characters 2 to 11. Numbers of 10
					// characters or fewer pass through unchanged.
					if (strnewmob.length() > 10) {
						strnewmob1 = strnewmob
								.substring(strnewmob.length() - 10);
					} else {
						strnewmob1 = strnewmob;
					}

					// The dialog is dismissed first, and then the chosen number is written into
					// the EditText.
					dlgchild.dismiss();
					mobileedtchild.setText(strnewmob1 + "");
				}
			});

			return convertView;
		}

		/**
		 * Created once and reused, so repeated filtering shares one RecordFilter.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				System.out.println("filter text====" + constraint);
				// Null or empty text returns the full source list itself. Otherwise this is a
				// case-insensitive substring match on getName1.
				if (constraint != null && constraint.length() != 0) {
					List<ChildNameBean> items2 = new ArrayList<ChildNameBean>();

					for (ChildNameBean s : items22) {
						if (s.getName1().toUpperCase()
								.contains(constraint.toString().toUpperCase()))
							items2.add(s);

					}

					results.values = items2;
					results.count = items2.size();
				} else {
					System.out.println("---------No need for filter--------");
					results.values = items22;
					results.count = items22.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				if (results.count == 0) {
					System.out.println("if results.count == 0");
					// Only the shown list is replaced. items22 stays the source, so each new
					// filter searches every entry rather than the previous result. Both branches
					// behave the same.
					translst11 = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					translst11 = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				}

			}
		}

	}

}
