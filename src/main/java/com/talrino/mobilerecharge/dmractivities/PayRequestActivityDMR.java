/*
 * Lets a user send a DMR payment request to the recharge server. On creation it copies the stored
 * username and PIN into shared AppUtils fields, posts a bank-list request and fills the bank
 * spinner from the "#"-separated reply. Choosing a bank or a payment type fills the bank-name and
 * account fields from the chosen entry and switches the reference field between branch-name text
 * and a numeric UTR/REF. OK validates the form, posts the request on a worker thread, shows the
 * reply in an info dialog and clears the form. Both network calls show a non-cancelable progress
 * dialog and return to the UI thread through a Handler.
 */
package com.talrino.mobilerecharge.dmractivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.DthPayBean;
import com.talrino.mobilerecharge.HomeScreenActivityDMR;
import com.talrino.mobilerecharge.R;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are set in onCreate and then shared by the click and selection listeners and by the
 * handlers that the worker threads post to.
 */
public class PayRequestActivityDMR extends Activity {

    private Spinner spinprto, spinbanknam, spinprpaytype;
    private EditText edtprbank, edtprutrref, edtpramnt, edtprremark, edtpraccno;
    private ImageView imageViewback;
    private Button BTN_OK111, BTN_CANCEL111;
    /**
     * Filled only by the bank-list handler on the UI thread; its indexes match spinbanknam
     * positions because the spinner's adapter is built on this list.
     */
    private ArrayList<DthPayBean> listdp = new ArrayList<>();
    private TextView textutrref;

    /**
     * Spinner adapter that shows each DthPayBean by its dpname, not by toString.
     */
    public static class DthPayAdapter extends ArrayAdapter<DthPayBean> {

        private Context activity;
        // Bank entries shown in the spinner
        private List<DthPayBean> data;
        private LayoutInflater inflater;


        /**
         * data keeps the list reference passed in, so position lookups read the same list the
         * superclass holds.
         */
        public DthPayAdapter(Context context, int layResourceId, List<DthPayBean> objects) {
            super(context, layResourceId, objects);
            this.activity = context;
            data = objects;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Rows of the opened drop-down list
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // The selected item shown in the closed spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates the layout passed as layResourceId, so that layout must be a
            // plain TextView for ArrayAdapter and for this cast.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setPadding(0, 5, 0, 5);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText(data.get(position).getDpname());
            return label;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused; parent is
            // passed with attachToRoot false so the row gets its layout params without being
            // attached.
            View row = inflater.inflate(R.layout.spinnerimage, parent, false);
            String custr = data.get(position).getDpname();
            TextView label = (TextView) row.findViewById(R.id.spinnerTarget1);
            ImageView icon = (ImageView) row.findViewById(R.id.imageView11);
            label.setText(custr);
            // INVISIBLE rather than GONE keeps the icon's space, so the labels stay in the same
            // place as in layouts that show it.
            icon.setVisibility(View.INVISIBLE);
            return row;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payreqform);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        spinprto = (Spinner) findViewById(R.id.spinprto);
        spinbanknam = (Spinner) findViewById(R.id.spinbanknam);
        edtprbank = (EditText) findViewById(R.id.edtprbank);
        textutrref = (TextView) findViewById(R.id.textutrref);
        edtpraccno = (EditText) findViewById(R.id.edtpraccno);
        edtprutrref = (EditText) findViewById(R.id.edtprutrref);
        spinprpaytype = (Spinner) findViewById(R.id.spinprpaytype);
        edtpramnt = (EditText) findViewById(R.id.edtpramnt);
        edtprremark = (EditText) findViewById(R.id.edtprremark);
        BTN_OK111 = (Button) findViewById(R.id.BTN_OK111);
        BTN_CANCEL111 = (Button) findViewById(R.id.BTN_CANCEL111);


        // Missing preferences give "", and both requests then send empty Mob and pin values.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
        String base = new String("https://recharge.example/ReCharge/APIAndroid.aspx");

        // doRequest runs before any listener below is attached, so spinprto's position at this
        // moment alone decides whether the admin or the normal bank list is loaded; network errors
        // are caught inside its thread and never reach this catch.
        try {
            doRequest(base);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PayRequestActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // Amount is reset to "0", not empty, so an OK press right after Cancel fails the
        // positive-amount check.
        BTN_CANCEL111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtprbank.setText("");
                edtpraccno.setText("");
                edtprutrref.setText("");
                edtpramnt.setText("0");
                edtprremark.setText("");
            }
        });

        // Position i indexes listdp directly, which holds only while the spinner's adapter is
        // built on listdp.
        spinbanknam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (listdp.size() > 0) {
                    int selpos = spinprpaytype.getSelectedItemPosition();
                    // Payment-type positions 0, 1 and 6 take the bank and account from the chosen
                    // entry and a text branch name in the reference field; every other position
                    // clears them and asks for a numeric UTR/REF.
                    if (selpos == 0 || selpos == 1 || selpos == 6) {
                        // Entries look like "<bank name> - <account no>"
                        String bnknam = listdp.get(i).getDpname().trim();
                        if (bnknam.contains("-")) {
                            // lastIndexOf splits at the last hyphen, so "A-B Bank - 12345" gives
                            // bank "A-B Bank" and account "12345"; a hyphen inside the bank name
                            // stays in the bank part.
                            String bankno = bnknam.substring(0, bnknam.lastIndexOf("-")).trim();
                            String accno = bnknam.substring(bnknam.lastIndexOf("-") + 1, bnknam.length()).trim();
                            edtprbank.setText("" + bankno);
                            edtpraccno.setText("" + accno);
                        } else {
                            edtprbank.setText("");
                            edtpraccno.setText("");
                        }
                        textutrref.setText("Branch Name");
                        edtprutrref.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        edtprbank.setText("");
                        edtpraccno.setText("");
                        textutrref.setText("UTR/REF");
                        edtprutrref.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirror of the bank listener, driven from the payment-type side, so the form stays
        // consistent whichever spinner changes last.
        spinprpaytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0 || i == 1 || i == 6) {
                    if (listdp.size() > 0) {
                        // Reads the bank spinner's current position, which must be a valid listdp
                        // index whenever the list is non-empty.
                        int selpos = spinbanknam.getSelectedItemPosition();
                        String bnknam = listdp.get(selpos).getDpname().trim();
                        if (bnknam.contains("-")) {
                            String bankno = bnknam.substring(0, bnknam.lastIndexOf("-")).trim();
                            String accno = bnknam.substring(bnknam.lastIndexOf("-") + 1, bnknam.length()).trim();
                            edtprbank.setText("" + bankno);
                            edtpraccno.setText("" + accno);
                        } else {
                            edtprbank.setText("");
                            edtpraccno.setText("");
                        }
                    }
                    // The label and input type switch even when no banks are loaded, so the form
                    // still changes mode with an empty list.
                    textutrref.setText("Branch Name");
                    edtprutrref.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edtprbank.setText("");
                    edtpraccno.setText("");
                    textutrref.setText("UTR/REF");
                    edtprutrref.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in this order and stop at the first failure with a toast: amount non-empty,
        // numeric, above zero, then bank name, reference and account each at least two characters,
        // then a loaded bank list.
        BTN_OK111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pbnm;
                final String bnm = edtprbank.getText().toString().trim();
                final String acno = edtpraccno.getText().toString().trim();
                final String tr = edtprutrref.getText().toString().trim();
                final String amnt = edtpramnt.getText().toString().trim();
                final String remark = edtprremark.getText().toString().trim();
                final String ptyp = spinprpaytype.getSelectedItem().toString().trim();
                if (amnt.length() > 0) {
                    double y;
                    try {
                        // The parsed value is used only for checking; the amount is posted as
                        // typed, so "0100" passes as 100 but is sent as "0100".
                        y = Double.parseDouble(amnt);
                    } catch (NumberFormatException e) {
                        Toast.makeText(PayRequestActivityDMR.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (y > 0) {
                        if (bnm.length() > 1) {
                            if (tr.length() > 1) {
                                if (acno.length() > 1) {
                                    // An empty remark is sent as "NA".
                                    final String remak = remark.length() > 0 ? remark : "NA";
                                    if (listdp.size() > 0) {
                                        int selpos = spinbanknam.getSelectedItemPosition();
                                        // PBank gets the full spinner entry, account part
                                        // included, while CBank gets the editable bank field,
                                        // which the user may have changed.
                                        pbnm = listdp.get(selpos).getDpname().trim();

                                        // Progress dialog with no title and a transparent
                                        // background; being non-cancelable, it stays until the
                                        // handler dismisses it.
                                        final Dialog dialogc = new Dialog(PayRequestActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
                                        final LayoutInflater inflater = LayoutInflater.from(PayRequestActivityDMR.this);
                                        final View fnl = inflater.inflate(R.layout.remove_border_pdialog, null);
                                        dialogc.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                        dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogc.setContentView(fnl);
                                        WindowManager.LayoutParams wmlp = dialogc.getWindow().getAttributes();
                                        DisplayMetrics dm = getResources().getDisplayMetrics();
                                        // Offsets the dialog by a quarter of the screen height, so
                                        // on a 1920-pixel-tall screen wmlp.y is 480.
                                        int in = dm.heightPixels / 4;
                                        wmlp.y = in;
                                        dialogc.getWindow().setAttributes(wmlp);
                                        dialogc.setCancelable(false);
                                        dialogc.show();
                                        // The Handler field is initialised while this anonymous
                                        // Thread is constructed on the UI thread, so it binds to
                                        // the main looper and its handleMessage can touch views.
                                        new Thread() {
                                            public void run() {
                                                Message grpmessage2 = Message.obtain();
                                                grpmessage2.what = 2;
                                                try {
                                                    // The capacity of 1 is only an initial size; the
                                                    // list grows to hold all thirteen pairs.
                                                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                                    nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                    nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                                    // Position 0 of spinprto sends the admin command;
                                                    // the position is read on the worker thread when the
                                                    // request is built.
                                                    if(spinprto.getSelectedItemPosition()==0)
                                                    {
                                                        nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReqAdminDMR"));
                                                    }
                                                    else
                                                    {
                                                        nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReqDMR"));
                                                    }

                                                    nameValuePairs.add(new BasicNameValuePair("Amount", amnt));
                                                    nameValuePairs.add(new BasicNameValuePair("PBank", pbnm));
                                                    nameValuePairs.add(new BasicNameValuePair("CBank", bnm));
                                                    nameValuePairs.add(new BasicNameValuePair("CAC", acno));
                                                    nameValuePairs.add(new BasicNameValuePair("TID", tr));
                                                    nameValuePairs.add(new BasicNameValuePair("PType", ptyp));
                                                    nameValuePairs.add(new BasicNameValuePair("Remark", remak));
                                                    nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                                    nameValuePairs.add(new BasicNameValuePair("Balance", "DMR"));
                                                    nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(PayRequestActivityDMR.this)));
                                                    // Posts to the same endpoint that onCreate uses for
                                                    // the bank list.
                                                    final String res = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/APIAndroid.aspx", nameValuePairs);
                                                    Bundle b = new Bundle();
                                                    b.putString("text", res);
                                                    grpmessage2.setData(b);
                                                } catch (Exception e) {
                                                    Bundle b = new Bundle();
                                                    b.putString("text", "Error");
                                                    grpmessage2.setData(b);
                                                    e.printStackTrace();
                                                }
                                                grpmessageHandler2.sendMessage(grpmessage2);
                                            }

                                            private Handler grpmessageHandler2 = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    if (msg.what == 2) {
                                                        Bundle b = msg.getData();
                                                        // The server reply is shown as-is, only trimmed.
                                                        String res = b.getString("text").trim();
                                                        getInfoDialog22(res);
                                                    }
                                                    // The progress dialog is dismissed and the form
                                                    // cleared whatever the outcome, so after a failed
                                                    // request the user must enter the values again; both
                                                    // spinners keep their selections.
                                                    dialogc.dismiss();
                                                    edtprbank.setText("");
                                                    edtpraccno.setText("");
                                                    edtprutrref.setText("");
                                                    edtpramnt.setText("0");
                                                    edtprremark.setText("");
                                                }
                                            };
                                        }.start();
                                    } else {
                                        Toast.makeText(PayRequestActivityDMR.this, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(PayRequestActivityDMR.this, "Please enter valid Account No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(PayRequestActivityDMR.this, "Please enter valid UTF/REF No.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PayRequestActivityDMR.this, "Please enter valid Bank Name.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PayRequestActivityDMR.this, "Amount should not be less then 0.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PayRequestActivityDMR.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same exit path as onBackPressed.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent1 = new Intent(PayRequestActivityDMR.this, HomeScreenActivityDMR.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    /**
     * Shows a message in a full-width info dialog whose title is always "Info".
     */
    private void getInfoDialog22(String data1) {
        final Dialog d = new Dialog(PayRequestActivityDMR.this);
        d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.customdialog);
        // The width is set after setContentView so the dialog spans the screen width and wraps its
        // height.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Styling sits inside try so that the dialog is still shown, without the transparent
        // background or animation, if styling throws.
        try {

            d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        } catch (Exception e) {

        }

        TextView text = (TextView) d.findViewById(R.id.textViewtitle1);
        text.setText("Info");
        TextView text11 = (TextView) d.findViewById(R.id.textViewmsg1);
        text11.setText(data1);
        // Lets long server replies scroll inside the message view.
        text11.setMovementMethod(new ScrollingMovementMethod());

        Button dialogButton11 = (Button) d.findViewById(R.id.BTN_OK1);
        // Not cancelable, so only the two buttons close it; both simply dismiss it.
        d.setCancelable(false);
        dialogButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        Button dialogButton22 = (Button) d.findViewById(R.id.BTN_CANCEL1);
        dialogButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Loads the bank list: builds the request on the calling thread, posts it on a worker thread,
     * and rebuilds listdp and the bank spinner's adapter on the UI thread.
     */
    private void doRequest(String fnlurll) throws Exception {
        final String fnlurl = fnlurll;
        final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
        requestParams.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
        // Position 0 of spinprto asks for the admin bank list, the same split that decides the
        // payment command later.
        if (spinprto.getSelectedItemPosition() == 0) {
            requestParams.add(new BasicNameValuePair("Cmd", "BNMADMIN"));
        } else {
            requestParams.add(new BasicNameValuePair("Cmd", "BNM"));
        }
        requestParams.add(new BasicNameValuePair("source", "ANDROID"));
        requestParams.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(this)));
        // Same non-cancelable, quarter-height progress dialog as the OK path.
        final Dialog dialogc = new Dialog(PayRequestActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View fnl = inflater.inflate(R.layout.remove_border_pdialog, null);
        dialogc.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogc.setContentView(fnl);
        WindowManager.LayoutParams wmlp = dialogc.getWindow().getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int in = dm.heightPixels / 4;
        wmlp.y = in;
        dialogc.getWindow().setAttributes(wmlp);
        dialogc.setCancelable(false);
        dialogc.show();
        new Thread() {
            // Written by the worker thread and read by the handler, an inner class of this same
            // Thread object; sending the message after the write orders it before the read.
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpPost(fnlurl, requestParams);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure res is empty, so the handler leaves listdp empty.
                    res = "";
                }
                Message grpmessage2 = Message.obtain();
                grpmessage2.what = 2;
                Bundle b = new Bundle();
                // The handler never reads "done"; it takes the reply from res directly.
                b.putString("text", "done");
                grpmessage2.setData(b);
                grpmessageHandler2.sendMessage(grpmessage2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Cleared first, so each load replaces the list instead of appending to
                        // it.
                        listdp.clear();
                        // Response is "<id>,<name>#<id>,<name>#..."; the last segment is ignored
                        if (res != null && !res.equals("") && res.contains("#")) {
                            try {
                                String[] ss = res.split("#");

                                // split drops the empty part after the last "#". For example,
                                // "1,SBI#2,HDFC#" gives two entries.
                                for (int i = 0; i < ss.length; i++) {
                                    // For "1,SBI", indexOf(",") is 1, giving id "1" and name
                                    // "SBI"; a segment with no comma makes indexOf return -1,
                                    // substring throws, and the catch empties the whole list.
                                    String dpid = ss[i].substring(0, ss[i].indexOf(",")).trim();
                                    String dpnam = ss[i].substring(ss[i].indexOf(",") + 1, ss[i].length()).trim();
                                    DthPayBean db = new DthPayBean();
                                    db.setDpid(dpid);
                                    db.setDpname(dpnam);
                                    listdp.add(db);
                                }
                            } catch (Exception e) {
                                listdp.clear();
                            }
                        }
                        // A new adapter is set on each load; with an empty list the spinner is
                        // blank and OK reports that no bank name is available.
                        dialogc.dismiss();
                        final DthPayAdapter adapteritem = new DthPayAdapter(PayRequestActivityDMR.this, R.layout.spinner, listdp);
                        spinbanknam.setAdapter(adapteritem);
                        // The spinner now shows the rebuilt list.
                        adapteritem.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Back always finishes this screen and opens HomeScreenActivityDMR instead of returning to
     * whatever came before it.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent1 = new Intent(PayRequestActivityDMR.this, HomeScreenActivityDMR.class);
        startActivity(intent1);
        // Called right after startActivity, so the slide animation applies to this transition.
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }
}
