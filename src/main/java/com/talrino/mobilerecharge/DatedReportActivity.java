/*
 * A base screen for reports between two dates. A subclass gives the command, reads one row from
 * each reply object and supplies the adapter. onCreate sets both dates to today as yyyy-MM-dd, and
 * the date pickers change them. Submit builds the APIAndroid.aspx query, adds &Balance=DMR when
 * server_pref is 2, and runs JSONDailtStmtAsyncTask. The task posts the query, parses a bare array
 * into rows, then on the main thread replaces the list and sets a new adapter. The progress dialog
 * is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A report between two dates for a Cmd of APIAndroid.aspx (+ &Balance=DMR on server 2): the reply is a bare
 * array, each object one row that the subclass reads and shows.
 */
public abstract class DatedReportActivity<T> extends Activity {


	/**
	 * Built once in onCreate and reused by every submit.
	 */
	private Dialog progressDialog1;
    private ImageView imageViewback;
    private BaseAdapter adapterDailyStmt;

	private ListView lazyList;

	private Button btnSubmit;

	private EditText edtStartDT,edtEndDT;
	/**
	 * pYear, pMonth and pDay hold the start date, and the "1" fields hold the end date. Months are
	 * zero-based, as Calendar and DatePickerDialog give them.
	 */
	private int pYear, pMonth, pDay,pYear1, pMonth1, pDay1;

    private LinkedList<T> list_stmt = new LinkedList<T>();

	/**
	 * Pads to two digits by indexing: arrDay[day - 1] and arrMonth[month]. For example, Calendar
	 * month 2 and date 5 give "03" and "05".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };


	/** The report's Cmd. */
	protected abstract String reportCmd();

	/** One row of the report from one object of the reply. */
	protected abstract T readRow(JSONObject json) throws Exception;

	/** The list's adapter over the rows. */
	protected abstract BaseAdapter rowAdapter(LinkedList<T> rows);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement_report);
		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		lazyList = (ListView) findViewById(R.id.lazyList);

		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DATE);

		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DATE);

		// Both fields begin as today, e.g. year Y, MONTH 2, DATE 5 shows "Y-03-05".
		edtStartDT.setText(new StringBuilder().append(pYear).append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay - 1]));
		edtEndDT.setText(new StringBuilder().append(pYear1).append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1 - 1]));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DatedReportActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin", "");

		progressDialog1 = new Dialog(DatedReportActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		View promptView1 = LayoutInflater.from(this).inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(promptView1);
		final WindowManager.LayoutParams params1 = progressDialog1.getWindow().getAttributes();
		params1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params1);
		// Cannot be cancelled, so back cannot close it during a load; only onPostExecute dismisses
		// it.
		progressDialog1.setCancelable(false);

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens at the start date chosen last, or today.
				new DatePickerDialog(DatedReportActivity.this, datePickerListener1, pYear, pMonth, pDay).show();
			}
		});
				
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(DatedReportActivity.this, datePickerListener2, pYear1, pMonth1, pDay1).show();
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does the same as onBackPressed: leaves the back stack and returns to
				// ReportsActivity.
				finish();
				Intent intent = new Intent(DatedReportActivity.this,ReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        
				String startDT = edtStartDT.getText().toString().trim();
				String endDT = edtEndDT.getText().toString().trim();

				
				// Both dates get the same fixed time of day before encoding. URLEncoder turns the
				// space into "+" and each colon into "%3A".
				String startDTTrim = startDT + " 23:15:30";
				String endDTTrim = endDT + " 23:15:30";
				
				String actionURL = "https://recharge-api.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&ApiAuthKey=<imei>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID"
						.replace("<mobileno>",
								AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinnumber>",
								AppUtils.RECHARGE_REQUEST_PIN)
						.replace("<startdt>",
								URLEncoder.encode(startDTTrim))
						.replace("<enddt>", URLEncoder.encode(endDTTrim))
						.replace("<cmd>", reportCmd())
						.replaceAll("<imei>",
								AppUtils.getiIMEI(DatedReportActivity.this));

				SharedPreferences sharedPref1 = PreferenceManager.getDefaultSharedPreferences(DatedReportActivity.this);
				// Defaults to 1 when unset; only 2 adds the DMR balance parameter.
				int pref = sharedPref1.getInt("server_pref", 1);
				if (pref == 2)
				{
					actionURL = actionURL + "&Balance=DMR";
				}

				// trigger rest call
				new JSONDailtStmtAsyncTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, actionURL);
			}
		});
     }

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			// The picker's month is zero-based and its day runs 1 to 31, which matches the indexes
			// arrMonth[pMonth] and arrDay[pDay - 1].
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;

			if(edtStartDT != null){
				edtStartDT.setText(new StringBuilder().append(pYear).append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay - 1]));
			}
		}
	};

	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;

			if(edtEndDT != null){
				edtEndDT.setText(new StringBuilder().append(pYear1).append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1 - 1]));
			}
		}
	};

	@Override
	public void onBackPressed() {

		DatedReportActivity.this.finish();
		startActivity(new Intent(DatedReportActivity.this,
				ReportsActivity.class));
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}

    // /////////////////////////////////////////////////

    class JSONDailtStmtAsyncTask extends
            AsyncTask<String, Void, Boolean> {

        /**
         * Each task owns a new list, so the one onPostExecute hands to the adapter is never the
         * list another task is filling.
         */
        private final LinkedList<T> rows = new LinkedList<T>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog1.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                rows.clear();

                // the query goes as a POST body, so the PIN stays out of server and proxy logs
                String[] request = params[0].split("\\?", 2);
                String URL = CustomHttpClient.executeHttpPost(request[0], URLEncodedUtils.parse(request[1], Charset.forName("UTF-8")));

                System.out.println("Line===>" + URL);

                // The reply must be a top-level JSON array; an object or plain error text throws
                // here, and the task returns false.
                JSONArray jArray = new JSONArray(URL);
                System.out.println("length is: " + jArray.length());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    System.out.println("location at: " + i);

                    // A row that readRow cannot parse throws out of the loop, and the catch below
                    // discards the rows read before it.
                    rows.add(readRow(json));

                }// end loop

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Clears partial rows so a failure shows an empty list, never part of the report.
                rows.clear();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progressDialog1.dismiss();

            // Replaced even on failure, so the list then shows empty instead of the previous
            // report.
            list_stmt = rows;

            // Separates a failed load from a load that worked but found no rows in the chosen
            // range.
            if (!result) {

                Toast.makeText(getApplication(),"Unable to load the report. Please try again.", Toast.LENGTH_LONG).show();
            } else if (list_stmt.size() <= 0) {

                Toast.makeText(getApplication(),"No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            }

            // update the adapter
            adapterDailyStmt = rowAdapter(list_stmt);
            lazyList.setAdapter(adapterDailyStmt);

            // below method will refresh the adapter
            adapterDailyStmt.notifyDataSetChanged();
        }

    }

}
