/*
 * Lets the user pick a start and end date, fetches the shopping vouchers recorded between them
 * from a web service, and lists them. onCreate wires two date fields to date-picker dialogs (ids 1
 * and 2 in onCreateDialog) whose listeners write yyyy-MM-dd text back into the fields. The submit
 * button builds the request URL from stored credentials and those texts and runs
 * JSONDailtStmtAsyncTask. The task parses the reply into voucherListBean rows off the UI thread,
 * then copies them into daily_stmt, which voucherAdapterlist renders as one multi-line text row
 * per voucher.
 */
package com.talrino.mobilerecharge.voucher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class voucherListActivity extends Activity {

    /**
     * Rows shown by the list; the adapter holds this same list object, so onPostExecute refills it
     * in place and the adapter sees the new contents.
     */
    private LinkedList<voucherListBean> daily_stmt = new LinkedList<voucherListBean>();

    voucherAdapterlist adapterDailyStmt;


    private Button btnSubmit;
    private EditText edtStartDT, edtEndDT;

    /**
     * Date last chosen in the start picker; the month is zero-based as in Calendar, so it is
     * shifted by one when formatted.
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    /**
     * The same three values for the end picker, kept apart so each dialog reopens on its own last
     * choice.
     */
    private int pYear1;
    private int pMonth1;
    private int pDay1;


    ListView lazyList;


    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Today's date in the device's default time zone, formatted once when the activity object is
     * constructed.
     */
    String startDT = df.format(c.getTime());
    Calendar c01 = Calendar.getInstance();
    SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");

    String endDT = df01.format(c01.getTime());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_list);

        // Replaces the UI thread's strict-mode policy with one that permits all operations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ImageView img = (ImageView) findViewById(R.id.imageViewback);

        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        lazyList = (ListView) findViewById(R.id.lazyList);

        // Both pickers open on today's date as seen at UTC+5:30, while the fields' initial text
        // below uses the device's default zone.
        Calendar mcalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        pYear = mcalendar.get(Calendar.YEAR);
        pMonth = mcalendar.get(Calendar.MONTH);
        pDay = mcalendar.get(Calendar.DAY_OF_MONTH);

        pYear1 = mcalendar.get(Calendar.YEAR);
        pMonth1 = mcalendar.get(Calendar.MONTH);
        pDay1 = mcalendar.get(Calendar.DAY_OF_MONTH);


        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 selects the start-date picker in onCreateDialog; showDialog builds the
                // dialog there only on the first call for an id and shows the same instance
                // afterwards.
                showDialog(1);

            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);

            }
        });

        // Both fields start with today's date, so an immediate submit sends the same date as start
        // and end.
        String startDT = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        System.out.println("start DTTTTT" + startDT);

        edtStartDT.setText("" + startDT);
        edtEndDT.setText("" + startDT);

        // Credentials saved under username and pin are copied into shared AppUtils fields, which
        // the submit handler reads; missing keys give empty strings.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(voucherListActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String strStartDT = edtStartDT.getText().toString().trim();
                String strEndDT = edtEndDT.getText().toString().trim();

                // Each placeholder in the template is replaced in turn; only the two dates pass
                // through URLEncoder, and the device id goes through replaceAll, whose replacement
                // text treats $ and backslash specially.
                String newURL = "https://api.example/Recharge/ShoppingVoucher.asmx/ShoppingDetail?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&StartDate=<frdt>&EndDate=<todt>".replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", AppUtils.getiIMEI(voucherListActivity.this)).replace("<frdt>", URLEncoder.encode(strStartDT)).replace("<todt>", URLEncoder.encode(strEndDT));

                JSONDailtStmtAsyncTask task = new JSONDailtStmtAsyncTask();
                // Runs on the thread pool, so repeated submits can run side by side, each with its
                // own progress dialog.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newURL);


            }
        });

        img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The back arrow closes this screen and opens voucherActivity with a reverse
                // slide, the same as onBackPressed.
                finish();
                Intent ik = new Intent(voucherListActivity.this, voucherActivity.class);
                startActivity(ik);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);


            }

        });
    }

    private DatePickerDialog.OnDateSetListener pDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Stores the chosen date, then zero-pads month and day: month index 2 and day 5
                // become yyyy-03-05, while month index 10 and day 21 need no padding and give
                // yyyy-11-21. The start field is written twice with the same text, first by
                // updateDisplay and then here.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    pYear = year;
                    pMonth = monthOfYear;
                    pDay = dayOfMonth;
                    System.out.println("--------datepicker call--------");
                    updateDisplay();

                    String zeroForMonth = "";
                    if ((pMonth + 1) < 10 && (pMonth + 1) > 0) {
                        zeroForMonth = "0";
                    } else {
                        zeroForMonth = zeroForMonth + "";
                    }

                    String zeroForday = "";
                    if (pDay < 10 && pDay > 0) {
                        zeroForday = "0";
                    } else {
                        zeroForday = zeroForday + "";
                    }
                    String strdat = pYear + "-" + zeroForMonth + (pMonth + 1) + "-" + zeroForday + pDay;
                    edtStartDT.setText(strdat);
                    System.out.println("Start Date Picker==" + strdat);
                }

                // Formats the stored start fields the same way and writes edtStartDT; the checks
                // for values above zero only stop non-positive numbers from being padded.
                private void updateDisplay() {
                    String zeroForMonth = "";
                    if ((pMonth + 1) < 10 && (pMonth + 1) > 0) {
                        zeroForMonth = "0";
                    } else {
                        zeroForMonth = zeroForMonth + "";
                    }

                    String zeroForday = "";
                    if (pDay < 10 && pDay > 0) {
                        zeroForday = "0";
                    } else {
                        zeroForday = zeroForday + "";
                    }
                    String strdat = pYear + "-" + zeroForMonth + (pMonth + 1) + "-" + zeroForday + pDay;
                    edtStartDT.setText(strdat);
                    System.out.println("Start Date Picker==Update===" + strdat);
                }
            };


    private DatePickerDialog.OnDateSetListener pDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {

                // Same formatting as the start listener but on the pYear1, pMonth1 and pDay1
                // fields, with the result written to edtEndDT.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    pYear1 = year;
                    pMonth1 = monthOfYear;
                    pDay1 = dayOfMonth;
                    System.out.println("--------datepicker call--------");
                    updateDisplay1();

                    String zeroForMonth = "";
                    if ((pMonth1 + 1) < 10 && (pMonth1 + 1) > 0) {
                        zeroForMonth = "0";
                    } else {
                        zeroForMonth = zeroForMonth + "";
                    }

                    String zeroForday = "";
                    if (pDay1 < 10 && pDay1 > 0) {
                        zeroForday = "0";
                    } else {
                        zeroForday = zeroForday + "";
                    }
                    String strdat = pYear1 + "-" + zeroForMonth + (pMonth1 + 1) + "-" + zeroForday + pDay1;
                    edtEndDT.setText(strdat);
                    System.out.println("End Date Picker==" + strdat);
                }

                private void updateDisplay1() {
                    String zeroForMonth = "";
                    if ((pMonth1 + 1) < 10 && (pMonth1 + 1) > 0) {
                        zeroForMonth = "0";
                    } else {
                        zeroForMonth = zeroForMonth + "";
                    }

                    String zeroForday = "";
                    if (pDay1 < 10 && pDay1 > 0) {
                        zeroForday = "0";
                    } else {
                        zeroForday = zeroForday + "";
                    }
                    String strdat = pYear1 + "-" + zeroForMonth + (pMonth1 + 1) + "-" + zeroForday + pDay1;
                    edtEndDT.setText(strdat);
                    System.out.println("End Date Picker==Update===" + strdat);
                }


            };

    /**
     * Maps the showDialog ids to pickers seeded with the stored date for that field; any other id
     * yields null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                System.out.println("=========case dialog start date-------");
                return new DatePickerDialog(this,
                        pDateSetListener,
                        pYear, pMonth, pDay);
            case 2:
                System.out.println("=========case dialog end date-------");
                return new DatePickerDialog(this,
                        pDateSetListener1,
                        pYear1, pMonth1, pDay1);
        }
        return null;
    }


    /**
     * Renders items, which is the activity's daily_stmt passed by reference, so count and content
     * follow whatever that list holds when the ListView asks.
     */
    public class voucherAdapterlist extends BaseAdapter {


        private Activity activity;
        private LayoutInflater inflater = null;
        private List<voucherListBean> items;


        public voucherAdapterlist(Activity activity, LinkedList<voucherListBean> daily_stmt) {
            super();
            this.activity = activity;
            this.items = daily_stmt;


            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null and 0 below whatever the position; row content comes only from getView.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates the spinner layout
            // only otherwise.
            View row = convertView;
            if (convertView == null) {
                row = inflater.inflate(R.layout.spinner, null);
            }

            TextView listspinner = (TextView) row.findViewById(R.id.spinnerTarget);


            //get the item at the specified position
            voucherListBean buddy = items.get(position);

            String shoppingmDate = buddy.getCreatedDate();


            // strip the wrapper around the epoch milliseconds in the server's date string
            String temp = shoppingmDate.substring(6, (shoppingmDate.length() - 7));


            // temp keeps characters 6 through length minus 8: a 26-character date string yields
            // the 13 characters at indices 6 to 18, a 13-character string gives an empty temp, and
            // a shorter one makes substring throw.
            System.out.println("date-time: " + temp);

            // Read as milliseconds since the epoch; any text that is not a plain integer throws
            // NumberFormatException out of getView.
            Long milliSeconds = Long.valueOf(temp);

            java.sql.Date date = new java.sql.Date(milliSeconds);


            Calendar calendar = new GregorianCalendar();
            // The formatter uses a GregorianCalendar in the default zone, so times are shown in
            // device-local time; format sets that calendar from its own argument.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            sdf.setCalendar(calendar);
            calendar.setTime(date);

            System.out.println(sdf.format(date));

            String shoppingmDate1 = sdf.format(date);

            // Builds the single multi-line text shown per row; Id, DealerName, DealerId and
            // ShoppingVoucherId are parsed but not shown.
            String stringShpng = "Date : " + shoppingmDate1 + "\nVoucher : " + buddy.getvName() + "\nAmount : " + buddy.getAmount() + "\nName : " + buddy.getName() + "\nMobile No : " + buddy.getMobileNo() + "\nLocation : " + buddy.getLocation() + "\nEmailID : " + buddy.getEmailId();



            listspinner.setText("" + stringShpng);


            return row;


        }


    }

    /**
     * Fetches the URL in the background and turns the reply into voucherListBean rows held in
     * results; UI changes happen only in onPreExecute and onPostExecute, which run on the main
     * thread.
     */
    class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Created with the task, so each submit gets a separate dialog, which onPostExecute
         * dismisses.
         */
        private ProgressDialog progressDialog = new ProgressDialog(voucherListActivity.this);
        private LinkedList<voucherListBean> results = new LinkedList<voucherListBean>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {

            try {

                results.clear();

                String line = CustomHttpClient.executeHttpGet(urls[0]);
                System.out.println("Line===>" + line);


                // Wrapping the reply in brackets lets a single top-level object be read as a
                // one-element array; each element's Data value is then parsed again as an array of
                // voucher rows.
                String finalString = "[" + line + "]";


                JSONArray orderArray = new JSONArray(finalString);
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject objOrderArray = (JSONObject) orderArray.get(i);
                    String toBeUsed = objOrderArray.getString("Data");
                    JSONArray order2 = new JSONArray(toBeUsed);
                    for (int j = 0; j < order2.length(); j++) {
                        JSONObject objOrderArray1 = (JSONObject) order2.get(j);
                        voucherListBean vouchbean = new voucherListBean();
                        // getString throws JSONException for a missing key; that is caught below,
                        // and the method still returns true with the rows added so far.
                        vouchbean.setId(objOrderArray1.getString("Id"));
                        vouchbean.setMobileNo(objOrderArray1.getString("MobileNo"));
                        vouchbean.setName(objOrderArray1.getString("Name"));
                        vouchbean.setvName(objOrderArray1.getString("vName"));
                        vouchbean.setEmailId(objOrderArray1.getString("EmailId"));
                        vouchbean.setLocation(objOrderArray1.getString("Location"));
                        vouchbean.setAmount(objOrderArray1.getString("Amount"));
                        vouchbean.setDealerName(objOrderArray1.getString("DealerName"));
                        vouchbean.setDealerId(objOrderArray1.getString("DealerId"));
                        vouchbean.setShoppingVoucherId(objOrderArray1.getString("ShoppingVoucherId"));
                        vouchbean.setCreatedDate(objOrderArray1.getString("CreatedDate"));


                        results.add(vouchbean);
                    }

                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Replaces the shown rows with this task's results and installs a fresh adapter; with
            // no rows the empty-range toast appears, and on a false result the server-error toast
            // follows as well.
            progressDialog.dismiss();
            daily_stmt.clear();
            daily_stmt.addAll(results);
            if (daily_stmt.size() <= 0) {
                Toast.makeText(getApplication(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            }
            adapterDailyStmt = new voucherAdapterlist(voucherListActivity.this, daily_stmt);
            lazyList.setAdapter(adapterDailyStmt);
            adapterDailyStmt.notifyDataSetChanged();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * System back acts like the back arrow: it finishes this screen and opens voucherActivity with
     * the reverse slide.
     */
    public void onBackPressed() {
        finish();
        Intent ik = new Intent(voucherListActivity.this, voucherActivity.class);
        startActivity(ik);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }


}
