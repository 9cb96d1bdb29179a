package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements OnClickListener {

	protected EditText editText1;
	protected EditText editText2;
	private Spinner spinpbcity;

	/**
	 * Row adapter for a list of TranslistBean. Each row shows getRr1() and getRr2().
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<TranslistBean> translst11;
		private ViewHolder holder;

		public TansAdapter(Context BaseActivity1, List<TranslistBean> translst) {
			this.context = BaseActivity1;
			this.translst11 = translst;
			inflater = (LayoutInflater) BaseActivity1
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view holder is built only for a newly inflated row. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.translist, parent,
						false);

				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.txtrow1);
				holder.row11 = (TextView) convertView.findViewById(R.id.txtrow2);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			TranslistBean mlt = translst11.get(position);

			// Concatenating with "" turns any value into a String. A null value is shown as the
			// text "null".
			holder.row00.setText("" + mlt.getRr1());
			holder.row11.setText("" + mlt.getRr2());
			return convertView;
		}

		public class ViewHolder {
			public TextView row00;
			public TextView row11;

		}

	}

	/**
	 * Lists DTH plans in a dialog. Tapping a duration tile closes the dialog and copies that
	 * duration's price into editText2.
	 */
	public class TansAdapterPlanDTH extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ModelPlanSubDTH> detaillist2;
		private Dialog tofrom;

		public TansAdapterPlanDTH(Context BaseActivity1,
				List<ModelPlanSubDTH> detaillist, Dialog fromto) {
			this.context = BaseActivity1;
			this.tofrom = fromto;

			this.detaillist2 = detaillist;
			inflater = (LayoutInflater) BaseActivity1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dthplanrow, parent,
						false);
				holder = new ViewHolder();

				holder.text1month = (TextView) convertView
						.findViewById(R.id.text1month);
				holder.text3month = (TextView) convertView
						.findViewById(R.id.text3month);
				holder.text6month = (TextView) convertView
						.findViewById(R.id.text6month);
				holder.text12month = (TextView) convertView
						.findViewById(R.id.text12month);
				holder.textplanname = (TextView) convertView
						.findViewById(R.id.textplanname);
				holder.textdesc = (TextView) convertView
						.findViewById(R.id.textdesc);
				holder.textlastupdate = (TextView) convertView
						.findViewById(R.id.textlastupdate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ModelPlanSubDTH mlt = detaillist2.get(position);

			String month1 = mlt.getMonth1();
			// An empty month string hides the tile. The VISIBLE branch is required because
			// recycled rows may arrive with the tile already hidden. getMonth1() must not return
			// null.
			if (month1.equalsIgnoreCase("")) {
				holder.text1month.setVisibility(View.GONE);

			} else {
				holder.text1month.setVisibility(View.VISIBLE);
				holder.text1month.setText(month1 + "\nRs. " + mlt.getMnt1rs());
			}

			String month3 = mlt.getMonth3();
			if (month3.equalsIgnoreCase("")) {
				holder.text3month.setVisibility(View.GONE);
			} else {
				holder.text3month.setVisibility(View.VISIBLE);
				holder.text3month.setText(month3 + "\nRs. " + mlt.getMnt3rs());
			}

			String month6 = mlt.getMonth6();
			if (month6.equalsIgnoreCase("")) {
				holder.text6month.setVisibility(View.GONE);
			} else {
				holder.text6month.setVisibility(View.VISIBLE);
				holder.text6month.setText(month6 + "\nRs. " + mlt.getMnt6rs());
			}
			String month12 = mlt.getMonth12();
			if (month12.equalsIgnoreCase("")) {
				holder.text12month.setVisibility(View.GONE);
			} else {
				holder.text12month.setVisibility(View.VISIBLE);
				holder.text12month.setText(month12 + "\nRs. "
						+ mlt.getMnt12rs());
			}
			holder.textplanname.setText("" + mlt.getPlanname());
			holder.textdesc.setText("" + mlt.getDesc());
			holder.textlastupdate.setText("Updated On : "
					+ mlt.getLast_update());

			holder.text1month.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismiss is wrapped in a try block so that a failure to dismiss still lets
					// the amount be filled in.
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					// The trimmed price for that duration goes into editText2 of the enclosing
					// activity. That write is why these adapters are inner, non-static classes.
					String rs = mlt.getMnt1rs().trim();
					editText2.setText("" + rs);
				}
			});

			holder.text3month.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					String rs = mlt.getMnt3rs().trim();
					editText2.setText("" + rs);
				}
			});

			holder.text6month.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					String rs = mlt.getMnt6rs().trim();
					editText2.setText("" + rs);
				}
			});

			holder.text12month.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					String rs = mlt.getMnt12rs().trim();
					editText2.setText("" + rs);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView text1month;
			public TextView text3month;
			public TextView text6month;
			public TextView text12month;
			public TextView textplanname;
			public TextView textdesc;
			public TextView textlastupdate;

		}

	}

	/**
	 * Lists offers. Tapping the amount closes the dialog and copies the amount into editText2.
	 */
	public class TansAdapteroffh extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ModelClassRoffer> detaillist2;
		private Dialog tofrom;

		public TansAdapteroffh(Context BaseActivity1,
				List<ModelClassRoffer> detaillist, Dialog fromto) {
			this.context = BaseActivity1;
			this.tofrom = fromto;

			this.detaillist2 = detaillist;
			inflater = (LayoutInflater) BaseActivity1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rofferrow, parent,
						false);
				holder = new ViewHolder();

				holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
				holder.textdesc = (TextView) convertView
						.findViewById(R.id.textdesc);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ModelClassRoffer mlt = detaillist2.get(position);

			holder.textrs.setText("" + mlt.getRs());
			holder.textdesc.setText("" + mlt.getDesc());
			holder.textrs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					String rs = mlt.getRs().trim();
					editText2.setText("" + rs);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView textrs;
			public TextView textdesc;

		}

	}

	/**
	 * Lists plans with validity and update date. Tapping the amount fills editText2 in the same
	 * way.
	 */
	public class TansAdapterPlan extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ModelPlanSub> detaillist2;
		private Dialog tofrom;

		public TansAdapterPlan(Context BaseActivity1,
				List<ModelPlanSub> detaillist, Dialog fromto) {
			this.context = BaseActivity1;
			this.tofrom = fromto;

			this.detaillist2 = detaillist;
			inflater = (LayoutInflater) BaseActivity1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.simpleplanrow, parent,
						false);
				holder = new ViewHolder();

				holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
				holder.textdesc = (TextView) convertView
						.findViewById(R.id.textdesc);
				holder.textvalidity = (TextView) convertView
						.findViewById(R.id.textvalidity);
				holder.textlastupdate = (TextView) convertView
						.findViewById(R.id.textlastupdate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ModelPlanSub mlt = detaillist2.get(position);

			holder.textrs.setText("" + mlt.getRs());
			holder.textdesc.setText("" + mlt.getDesc());
			holder.textvalidity.setText("Validity : " + mlt.getValidity());
			holder.textlastupdate.setText("Updated On : "
					+ mlt.getLast_update());
			holder.textrs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {

					}

					String rs = mlt.getRs().trim();
					editText2.setText("" + rs);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView textrs;
			public TextView textdesc;
			public TextView textvalidity;
			public TextView textlastupdate;

		}

	}

	/**
	 * show Info dialog
	 */
	private void getInfoDialog(final String msg1) {

		final Dialog dialog2 = new Dialog(BaseActivity.this);
		dialog2.getWindow();
		// requestWindowFeature must be called before setContentView, or Android throws at runtime.
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView textviewttl = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);
		textviewttl.setText("Info");
		TextView textViewmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(msg1);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		// Not cancelable, so back or an outside touch does nothing. Only the two buttons close the
		// dialog, and both simply dismiss it.
		dialog2.setCancelable(false);
		Button yesbtn = (Button) dialog2.findViewById(R.id.BTN_OK1);

		yesbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		Button cancelbtn = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});

		dialog2.show();
	}

	/**
	 * show Info dialog
	 */
	private void getCrdDbtInfoDialog(List<TranslistBean> translst,
			final List<String> detaillist) {

		final Dialog dialog2 = new Dialog(BaseActivity.this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.crdrlistdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView textviewttl = (TextView) dialog2
				.findViewById(R.id.textViewtitle111);
		textviewttl.setText("Info");

		ListView lvtransactionstatus = (ListView) dialog2
				.findViewById(R.id.lvtransaction111);

		TansAdapter tabpageadapter = new TansAdapter(BaseActivity.this, translst);
		lvtransactionstatus.setAdapter(tabpageadapter);
		tabpageadapter.notifyDataSetChanged();

		lvtransactionstatus.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes detaillist directly, so detaillist must follow the same order as
				// translst and be at least as long.
				String msg1 = detaillist.get(arg2);
				final Dialog dialog1 = new Dialog(BaseActivity.this);
				dialog1.getWindow();
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.customdialog);
				dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				TextView textviewttl1 = (TextView) dialog1
						.findViewById(R.id.textViewtitle1);
				textviewttl1.setText("Detail Info");
				TextView textViewmsg1 = (TextView) dialog1
						.findViewById(R.id.textViewmsg1);
				textViewmsg1.setText("" + msg1);

				Button yesbtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
				yesbtn.setText("OK");
				yesbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();

					}
				});
				Button cancelbtn = (Button) dialog1
						.findViewById(R.id.BTN_CANCEL1);
				cancelbtn.setText("Cancel");
				cancelbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();

					}
				});

				dialog1.show();
			}
		});
		dialog2.setCancelable(false);
		Button yesbtn = (Button) dialog2.findViewById(R.id.BTN_OK111);

		yesbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		Button cancelbtn = (Button) dialog2.findViewById(R.id.BTN_CANCEL111);

		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});

		dialog2.show();
	}

	private void checkNotNull(String reference, String errorMessage) {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. This activity finishes and HomeScreenActivity is started with a
		// slide transition, instead of returning to the previous screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			startActivity(new Intent(BaseActivity.this, HomeScreenActivity.class));
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
			// moveTaskToBack(true) sends the whole task to the background without finishing
			// anything.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only request code 5 is handled, so the contact picker has to be started with that code.
		if (reqCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri contactData = data.getData();
					Cursor c = getContentResolver().query(contactData,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);

					// Only the first row of the picked contact's data is used.
					if (c != null && c.moveToNext()) {
						String phonet1 = c.getString(0).trim();
						System.out.println("phone1=" + phonet1);
						// All non-digits are stripped, so "+91 98765-43210" becomes "919876543210"
						// (12 digits). The last 10 digits, "9876543210", are kept.
						String phonet2 = phonet1.replaceAll("[\\D]", "").trim();
						System.out.println("phone2=" + phonet2);
						if (phonet2.length() >= 10) {
							// keep only the last 10 digits
							if (phonet2.length() > 10) {
								phonet2 = phonet2.substring(phonet2.length() - 10);
							}
							editText1.setText("" + phonet2);
						} else {
							System.out.println("else phone1 length small");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Spinner adapter for a list of city names.
	 */

	public class CityAdapter extends ArrayAdapter<String> {
		LayoutInflater inflater;
		private Context activity;
		private List<String> data;

		public CityAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			activity = context;
			data = objects;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Drop-down rows use the spinnertitle layout. A new row is inflated on every call and
		 * convertView is ignored.
		 */
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			// ArrayAdapter expects the layout passed to the constructor to have a TextView as its
			// root, otherwise super.getView throws. The cast relies on this.
			TextView textview = (TextView) super.getView(pos, cnvtView, prnt);

			// The maximum width is in pixels, so the collapsed spinner text is clipped at 110 px
			// whatever the screen density.
			textview.setMaxWidth(110);
			textview.setPadding(0, 5, 0, 5);
			textview.setTextColor(Color.parseColor("#000000"));
			String value = data.get(pos);
			textview.setText(value);
			return textview;

		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			// Inflate the custom view
			View mySpinner = inflater.inflate(R.layout.spinnertitle, parent,
					false);
			String value = data.get(position);

			TextView spinnerTargetttl = (TextView) mySpinner
					.findViewById(R.id.spinnerTargetttl);
			spinnerTargetttl.setText(value);

			return mySpinner;
		}

	}

	// async fetch city list for Postpaid Bill Retrieve
	private List<String> pbcitylist;

	private ProgressDialog progressDialog13;

	/**
	 * Downloads the postpaid city list on a background thread and binds it to spinpbcity when
	 * done.
	 */
	class DownloadCity extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog13, pbcitylist and spinpbcity must all be assigned before this task is
			// executed.
			progressDialog13.show();

		}

		protected String doInBackground(String... params) {

			String line = "";
			try {
				// "Select" is always entry 0, so real cities start at index 1. The list is rebuilt
				// from scratch on every run.
				pbcitylist.clear();
				pbcitylist.add("Select");

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);
				String username = prefs.getString("username", "");
				String pin = prefs.getString("pin", "");

				String date = null;

				String url = new String(
						"https://api.example/ReCharge/AndroidApi.asmx/GetAllPostpaidcity?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>");

				// The placeholders are filled with the stored username and pin, and the device id
				// from AppUtils.getiIMEI.
				date = url.replace("<mobile_number>", username);
				date = date.replace("<pin>", pin);
				// replaceAll treats its replacement as a regex replacement string, so a '$' or '\'
				// in the device id is interpreted rather than copied.
				date = date.replaceAll("<imei>",
						AppUtils.getiIMEI(BaseActivity.this));

				line = CustomHttpClient.executeHttpGet(date);
				System.out.println("Line===>" + line);

			} catch (IOException e) {
				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return line;

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog13.dismiss();

			// An empty result, which is what doInBackground returns after any exception, skips
			// parsing. The spinner is still rebuilt below, showing only "Select".
			if (result != null && !result.equals("")) {

				String status = "";
				String message = "";
				String data = "";

				JSONArray finalResult = null;
				try {
					// The response is wrapped in brackets so that a single JSON object parses as a
					// one-element array. The loop keeps the Status, Message and Data of the last
					// element only.
					String values = "[" + result + "]";
					finalResult = new JSONArray(values);
					for (int a = 0; a < finalResult.length(); a++) {
						JSONObject jsnob = finalResult.getJSONObject(a);
						status = jsnob.getString("Status").trim();
						message = jsnob.getString("Message").trim();
						data = jsnob.getString("Data").trim();
					}
				} catch (Exception e) {
					Toast.makeText(BaseActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
				// If parsing threw, status is still empty and control falls to the else branch,
				// which toasts whatever message was read, possibly an empty one.
				if (status.equalsIgnoreCase("True")) {

					// parse data

					try {
						// Data holds a JSON array in string form. Each element needs a "City" key,
						// and a missing key stops the loop at that element.
						finalResult = new JSONArray(data);
						for (int a = 0; a < finalResult.length(); a++) {
							JSONObject jsnob = finalResult.getJSONObject(a);
							String city = jsnob.getString("City").trim();
							pbcitylist.add(city);
						}

					} catch (Exception e) {
						Toast.makeText(BaseActivity.this, e.getMessage(),
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG)
							.show();

				}

			}
			CityAdapter cityAdapter = null;


			// This runs whether or not the download worked, so the spinner always gets an adapter
			// over the current list.
			cityAdapter = new CityAdapter(BaseActivity.this, R.layout.spinner, pbcitylist);

			// attaching data adapter to spinner
			spinpbcity.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();

		}
	}

}
