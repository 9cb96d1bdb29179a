/*
 * Runs a full-screen activity that hosts a slide-out drawer menu and a popup of extra actions, and
 * turns menu choices into text commands that it posts to a recharge server. onCreate reads the
 * saved user type and picks one of two parallel title and icon arrays, so the position switch in
 * the drawer listener must match whichever list is shown. Query items flow through getMyDialog for
 * input, getCommandString to build a command of code, values and PIN, createConfirmDialog to show
 * it with the PIN masked, and doRequest, which posts on a worker thread and parses the reply on
 * the UI thread into list or info dialogs. Input widgets are created on demand and held in shared
 * fields (editText11, commonSpinnerb, myDialogbase) that the command builder and the
 * contact-picker result read later, so only the most recently built dialog's inputs are live.
 * Network work runs on plain threads whose Handlers are created with the thread object on the UI
 * thread and carry results back there for display.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.talrino.mobilerecharge.dmractivities.ComplainListFragmentDMR;
import com.talrino.mobilerecharge.epmoneytransfer.FragmentDMTValidateEP;
import com.talrino.mobilerecharge.dmractivities.PayRequestActivityDMR.DthPayAdapter;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONObject;

public class BaseActivityDMR extends Activity {

    ArrayList<SlideMenuModel> arrayMenu;
    protected Button btnMenuLine, btnAboutMenu;
    public TextView txtHeader;
    protected LinearLayout linearContentLayout;
    DrawerLayout drawer_layout;
    ListView listview, lvExp;
    SlideMenuModel slideMenu;
    Intent intent;

    /**
     * Drawer titles chosen in onCreate; their order fixes the positions the item-click switch
     * handles, and getMyDialog also reads titles from here by command index, not by drawer
     * position.
     */
    private String[] menuItems;
    /**
     * Icon resources matched to menuItems index for index; both are always taken from the same
     * pair of arrays in onCreate, so their lengths agree.
     */
    private Integer[] mThumbIdsfinal;

    /**
     * Short menu for the FOS user type, five entries; the FOS branch of the drawer switch handles
     * positions 0 to 4 in exactly this order.
     */
    private final String[] defaultFOSGPRS = {"Home", "Balance Enquiry", "Debit List", "Bank Details", "Logout"};
    private final Integer[] mThumbIdsFOS = {R.drawable.home, R.drawable.balanceinquiry, R.drawable.dblist, R.drawable.banklogo, R.drawable.ic_logot};

    /**
     * Full menu for every other user type, seventeen entries; the non-FOS switch handles positions
     * 0 to 16 in this order, so inserting or moving a title means renumbering those cases and
     * keeping mThumbIds2 aligned with it.
     */
    private final String[] defaultMenuItemsGPRS = {"Home", "Money Transfer 1", "Money Transfer 2", "Load Wallet", "Last10 Transaction", "Complaint", "Complaint Status", "Recharge Status", "Credit List", "Debit List", "Balance Enquiry", "Complaint List", "Payment Request", "Bank Details", "Notification", "About Us", "Logout"};
    private final Integer[] mThumbIds2 = {R.drawable.home, R.drawable.dmt, R.drawable.dmt, R.drawable.balanceinquiry, R.drawable.lasttentransaction, R.drawable.reportdispute, R.drawable.compstatus, R.drawable.searchmobileno, R.drawable.crdlist, R.drawable.dblist, R.drawable.balanceinquiry, R.drawable.compstatus, R.drawable.payreq, R.drawable.banklogo, R.drawable.newsicon, R.drawable.ic_abtus_sms, R.drawable.ic_logot};
    private SharedPreferences sharedPrefs;
    /**
     * Query dialog that is currently open; the OK and Cancel handlers built by getMyDialog and
     * getMyDialog22 dismiss through this field rather than their own local, so each caller must
     * store the returned dialog here before showing it.
     */
    private Dialog myDialogbase;
    /**
     * Provider label of the last dialog built by getMyDialog; every query builder hides it right
     * after getMyDialog returns.
     */
    private TextView textViewProvider;
    /**
     * Text input of the most recent query dialog; getCommandString reads it, reset clears it, and
     * onActivityResult writes a picked contact number into it.
     */
    private EditText editText11;
    private EditText editText22;
    private EditText editText33;
    private EditText editText44;
    /**
     * Reason spinner of the most recent complaint dialog; getCommandString reads its selected item
     * when building command 4, and reset moves it back to the first item.
     */
    private Spinner commonSpinnerb;
    private ImageView imgView,imgViewchild;
    private Context context11;
    private LinearLayout linlayinvite,linlaybackgroundimg;
    private ListView listViewcontact;
    private EditText inputSearch;
    private CheckBox checkBoxall;
    /**
     * Banks parsed by loadBankList; the payment request reads the entry at the bank spinner's
     * selected position, so this list and that spinner's adapter must stay in the same order.
     */
    private ArrayList<DthPayBean> listdp=new ArrayList<DthPayBean>();
    /**
     * prefUserName and prefPin are loaded in onCreate and reloaded before the web-SMS check;
     * selectedoperatorname fills the provider label and appears in the command log.
     */
    private String selectedoperatorname="",prefUserName="",prefPin="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context11=BaseActivityDMR.this;
        // On API levels above Gingerbread the thread policy permits everything, so StrictMode
        // raises no violation for disk or network work done on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Window features must be requested before setContentView, and requesting one afterwards
        // throws, so this order has to be kept; the same rule applies to every Dialog built below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_base);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty string when no login has been saved; the feedback request sends this value as the
        // phone number.
        prefUserName =sharedPrefs.getString("username", "");
        prefPin = sharedPrefs.getString("pin", "");
        System.out.println("login------"+prefUserName);
        linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
        linlayinvite = (LinearLayout) findViewById(R.id.linlayinvite);
        lvExp = (ListView) findViewById(R.id.lvExp);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Finds the header buttons, the menu list and the header background; the listeners
        // attached next need btnMenuLine and btnAboutMenu to be found here first.
        initialization();

        btnMenuLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                openDrawer();
            }
        });
        // Each tap builds a fresh popup anchored at the bottom-right corner of the header
        // background and then wires its buttons; most button handlers dismiss the popup first so
        // it does not stay above the dialog or screen they open.
        btnAboutMenu.setOnClickListener(new View.OnClickListener() {
            private PopupWindow pwindo;

            @Override
            public void onClick(View v) {
                // Screen rectangle of the header background; its right and bottom edges become the
                // popup's top-left anchor point.
                Rect r = locateView(linlaybackgroundimg);

                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                        LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.aboutmenu,
                        (ViewGroup) findViewById(R.id.popup_elementgcm));

                pwindo = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);
                // A background drawable set together with setOutsideTouchable lets a touch outside
                // the popup close it.
                pwindo.setBackgroundDrawable(new BitmapDrawable());
                pwindo.setOutsideTouchable(true);
                pwindo.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT,
                        r.right, r.bottom);

                Button btnppInbox = (Button) popupView
                        .findViewById(R.id.btnppInbox);
                Button btnppFeedback = (Button) popupView
                        .findViewById(R.id.btnppFeedback);
                Button btnppInvite = (Button) popupView
                        .findViewById(R.id.btnppInvite);
                Button btnppShare = (Button) popupView
                        .findViewById(R.id.btnppShare);
                Button btnppAboutUs = (Button) popupView
                        .findViewById(R.id.btnppAboutUs);
                Button btnppUnreg = (Button) popupView
                        .findViewById(R.id.btnppUnreg);
                Button btnppLogout = (Button) popupView
                        .findViewById(R.id.btnppLogout);

                Button btnppregister = (Button) popupView
                        .findViewById(R.id.btnppregister);

                btnppregister.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        pwindo.dismiss();
                        try {
                            String SERVER_URL = "http://legacy.rechargeportal.example:8080/";
                            String SENDER_ID = "YOUR_SENDER_ID";
                            checkNotNull(SERVER_URL, "SERVER_URL");
                            checkNotNull(SENDER_ID, "SENDER_ID");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                btnppInbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwindo.dismiss();
                        navigateScreen(GCMmessageActivity.class, null);
                    }

                });

                // Opens a full-screen feedback form; OK sends the trimmed text to the server on a
                // worker thread and shows the server's reply, or a fixed error text, in a toast.
                btnppFeedback.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwindo.dismiss();
                        final Dialog viewDialog222 = new Dialog(BaseActivityDMR.this);
                        viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = factory.inflate(R.layout.about_feedback, null);
                        viewDialog222.setContentView(view);
                        viewDialog222.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        viewDialog222.show();

                        final EditText edtfeedbackmsg = (EditText) view.findViewById(R.id.edtfeedbackmsg);
                        Button buttonOKF = (Button) view.findViewById(R.id.BTN_OKF);
                        Button buttonCANCELF = (Button) view.findViewById(R.id.BTN_CANCELF);

                        buttonCANCELF.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                viewDialog222.dismiss();
                            }
                        });

                        buttonOKF.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                String msgcontact = edtfeedbackmsg.getText().toString().trim();
                                // Blank or whitespace-only input is refused with a toast and no
                                // request is started.
                                if (msgcontact.length() > 0) {
                                    final ProgressDialog progressDialog = ProgressDialog.show(BaseActivityDMR.this, "Sending Request!!!", "Please Wait...");
                                    final String STR_PARAM = msgcontact;
                                    Thread thread = new Thread() {
                                        String res = "";

                                        // Built as a field of the thread object, so it is created
                                        // on the UI thread and handleMessage runs there; that is
                                        // what lets it dismiss dialogs and show the toast.
                                        private Handler grpmessageHandler2=new Handler() {
                                            @Override
                                            public void handleMessage(Message grpmsg2) {
                                                super.handleMessage(grpmsg2);
                                                if(grpmsg2.what==2) {
                                                    progressDialog.dismiss();
                                                    viewDialog222.dismiss();
                                                    Toast.makeText(context11, "" + res, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        };

                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            try {
                                                // Placeholders are swapped in with replaceAll; the
                                                // message is URL-encoded first so spaces and symbols
                                                // survive the query string, for example "hi there"
                                                // goes in as "hi+there". The client name and
                                                // username are inserted as they are.
                                                String urlparrr = "http://legacy.rechargeportal.example:8080/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>".replaceAll("<clname>","democlient").replaceAll("<ph>",prefUserName).replaceAll("<msg>", URLEncoder.encode(STR_PARAM));
                                                res = CustomHttpClient.executeHttpGet(urlparrr);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", res);
                                                msg.setData(bundle);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                res="Error - Message not sent.";
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", res);
                                                msg.setData(bundle);
                                            }
                                            // Sent from both the success and failure paths with
                                            // what set to 2, so the handler's branch always runs
                                            // and the progress dialog never stays open.
                                            grpmessageHandler2.sendMessage(msg);
                                        }
                                    };
                                    thread.start();
                                } else {
                                    Toast.makeText(context11, "Enter Valid Message !!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                });

                btnppInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        pwindo.dismiss();
                        linlayinvite.setVisibility(View.VISIBLE);
                        linearContentLayout.setVisibility(View.GONE);

                        listViewcontact=(ListView)findViewById(R.id.ListView01);
                        inputSearch=(EditText)findViewById(R.id.EditText01);
                        EditText EditTextph=(EditText)findViewById(R.id.EditTextph);
                        checkBoxall=(CheckBox)findViewById(R.id.checkBoxall);
                        Button BTN_OKIN=(Button)findViewById(R.id.BTN_OKIN);
                    }

                });
                // Opens the share panel; each icon either fetches the promotional text from the
                // server or uses a fixed one, then passes it to another app.
                btnppShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pwindo.dismiss();
                        final Dialog viewDialog333 = new Dialog(BaseActivityDMR.this);
                        viewDialog333.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog333.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view2 = factory.inflate(R.layout.share_it, null);
                        viewDialog333.setContentView(view2);
                        viewDialog333.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        viewDialog333.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        viewDialog333.show();

                        ImageView share_sms_image = (ImageView) view2.findViewById(R.id.share_sms_image);
                        ImageView share_httpsms_image = (ImageView) view2.findViewById(R.id.share_httpsms_image);
                        ImageView share_whatsapp_image = (ImageView) view2.findViewById(R.id.share_whatsapp_image);
                        ImageView share_email_image = (ImageView) view2.findViewById(R.id.share_email_image);
                        ImageView share_facebook_image = (ImageView) view2.findViewById(R.id.share_facebook_image);
                        ImageView share_twitter_image = (ImageView) view2.findViewById(R.id.share_twitter_image);
                        ImageView share_google_plus_image = (ImageView) view2.findViewById(R.id.share_google_plus_image);

                        share_httpsms_image.setOnClickListener(new View.OnClickListener() {
                            private ListView ListView01websms;
                            private EditText EditText01websms,EditTextphwebsms;
                            private CheckBox checkBoxallwebsms;

                            @Override
                            public void onClick(View v) {

                                viewDialog333.dismiss();

                                // Re-reads the saved credentials because they may have changed
                                // since onCreate; a username of "Unknown", compared ignoring case,
                                // counts as not registered and only shows an alert.
                                prefUserName = sharedPrefs.getString("username", "");
                                prefPin = sharedPrefs.getString("pin", "");
                                if (prefUserName.equalsIgnoreCase("Unknown")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivityDMR.this);
                                    builder.setTitle("Not Registered???");
                                    builder.setMessage("To send Web-SMS, first you have to Register.")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                    alertDialog.show();

                                } else {
                                    final Dialog viewDialog = new Dialog(BaseActivityDMR.this);
                                    viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View view = factory.inflate(R.layout.websmspopup, null);
                                    viewDialog.setContentView(view);
                                    viewDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                    viewDialog.show();

                                    ListView01websms=(ListView)view.findViewById(R.id.ListView01websms);
                                    EditText01websms=(EditText)view.findViewById(R.id.EditText01websms);
                                    EditTextphwebsms=(EditText)view.findViewById(R.id.EditTextphwebsms);
                                    checkBoxallwebsms=(CheckBox) view.findViewById(R.id.checkBoxallwebsms);

                                    Button BTN_OKINwebsms = (Button) view.findViewById(R.id.BTN_OKINwebsms);
                                }
                            }
                        });

                        share_whatsapp_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Thread() {
                                    String shareBodys="";

                                    @Override
                                    public void run() {
                                        // The reply is read line by line; each line is a JSON
                                        // object whose androidAppMessages field is itself a JSON
                                        // string, so it is parsed a second time to reach
                                        // longMessage. When several lines arrive, the text from
                                        // the last one is kept.
                                        try {
                                            String fosurl = "http://legacy.rechargeportal.example:8080/androidDisplayMessage/get.do?clientName=democlient";
                                            URL url = new URL(fosurl);
                                            URLConnection connection = url.openConnection();
                                            // Ten-second connect and read limits (1000 ms × 10);
                                            // without them URLConnection waits with no limit, and
                                            // with them an unreachable server ends in the catch
                                            // and the handler reports an error.
                                            connection.setConnectTimeout(1000 * 10);
                                            connection.setReadTimeout(1000 * 10);
                                            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                            String inputLine;
                                            while ((inputLine = in.readLine()) != null) {
                                                JSONObject lvl1;
                                                JSONObject lvl2;
                                                lvl1 = new JSONObject(inputLine);
                                                String androidAppMessages = lvl1.getString("androidAppMessages");
                                                lvl2 = new JSONObject(androidAppMessages);
                                                shareBodys= lvl2.getString("longMessage");
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            // Any failure leaves an empty text, which the handler
                                            // reports as a connection error rather than sharing
                                            // nothing.
                                            shareBodys="";
                                        }
                                        grpmessageHandler2.sendEmptyMessage(2);
                                    }

                                    // created with the thread, on the UI thread, so the message is shared from there
                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message grpmsg2) {
                                            super.handleMessage(grpmsg2);
                                            System.out.println("androidAppMessages===" + shareBodys);
                                            // org.json's getString returns the word null for a
                                            // JSON null value, so both that and an empty text
                                            // count as having no message.
                                            if (!shareBodys.equalsIgnoreCase("") && !shareBodys.equalsIgnoreCase("null")) {
                                                viewDialog333.dismiss();
                                                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                whatsappIntent.setType("text/plain");
                                                // Restricting the intent to one package makes the
                                                // chooser offer only that app's share targets.
                                                whatsappIntent.setPackage("com.whatsapp");
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBodys);
                                                startActivity(Intent.createChooser(whatsappIntent, "Send Message"));
                                            } else {
                                                Toast.makeText(context11, "Server Connection Error.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    };
                                }.start();

                            }
                        });

                        share_facebook_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {

                                // Checks for the hard-coded package first; when it is not
                                // installed no request is made and only a toast is shown.
                                if(appInstalledOrNot("com.facebook.katana")){

                                    new Thread() {
                                        String shareBodys="";

                                        @Override
                                        public void run() {
                                            try {
                                                String fosurl = "http://legacy.rechargeportal.example:8080/androidDisplayMessage/get.do?clientName=democlient";
                                                URL url = new URL(fosurl);
                                                URLConnection connection = url.openConnection();
                                                connection.setConnectTimeout(1000 * 10);
                                                connection.setReadTimeout(1000 * 10);
                                                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                                String inputLine;
                                                while ((inputLine = in.readLine()) != null) {
                                                    JSONObject lvl1;
                                                    JSONObject lvl2;
                                                    lvl1 = new JSONObject(inputLine);
                                                    String androidAppMessages = lvl1.getString("androidAppMessages");
                                                    lvl2 = new JSONObject(androidAppMessages);
                                                    shareBodys= lvl2.getString("longMessage");
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                shareBodys="";
                                            }
                                            grpmessageHandler2.sendEmptyMessage(2);
                                        }

                                        // created with the thread, on the UI thread, so the message is shared from there
                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message grpmsg2) {
                                                super.handleMessage(grpmsg2);
                                                if (!shareBodys.equalsIgnoreCase("") && !shareBodys.equalsIgnoreCase("null")) {
                                                    // The text is copied to the clipboard before the
                                                    // explanation dialog opens, since that dialog tells
                                                    // the user to paste it into the post.
                                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clipboard.setText(shareBodys);
                                                    Toast.makeText(context11, "Text is copied and now you can paste it in Facebook.", Toast.LENGTH_SHORT).show();
                                                    viewDialog333.dismiss();


                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivityDMR.this);
                                                    alertDialog.setTitle("Share To Faceebook");
                                                    alertDialog.setMessage("Sharing Text is copied allready so after open Facebook just Paste this Text in Message Box and Post it.");
                                                    final String downurlsms=shareBodys;
                                                    alertDialog.setPositiveButton("Share", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                                            sharingIntent.setType("text/plain");
                                                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, downurlsms);

                                                            // Lists every activity that accepts plain-text
                                                            // shares and starts the first whose class name
                                                            // contains the hard-coded fragment; if none matches,
                                                            // nothing is started and only the alert closes.
                                                            List<ResolveInfo> resInfo = v.getContext().getPackageManager().queryIntentActivities(sharingIntent, 0);
                                                            if (!resInfo.isEmpty()) {
                                                                for (ResolveInfo info : resInfo) {
                                                                    if (info.activityInfo.name.contains("facebook")) {
                                                                        ActivityInfo activity = info.activityInfo;
                                                                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                                                        sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                                        sharingIntent.setComponent(name);
                                                                        v.getContext().startActivity(sharingIntent);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                    alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    AlertDialog alert22 = alertDialog.create();
                                                    alert22.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                    alert22.show();
                                                } else {
                                                    Toast.makeText(context11, "Server Connection Error.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        };
                                    }.start();
                                }else{
                                    Toast.makeText(context11, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
                                }
                            }

                            // True when the package manager knows the package;
                            // NameNotFoundException, thrown for a package that is not installed,
                            // maps to false.
                            private boolean appInstalledOrNot(String uri) {
                                PackageManager pm = getPackageManager();
                                boolean app_installed;
                                try {
                                    pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                    app_installed = true;
                                }
                                catch (PackageManager.NameNotFoundException e) {
                                    app_installed = false;
                                }
                                return app_installed;
                            }
                        });

                        share_twitter_image.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {

                                if(appInstalledOrNot("com.twitter.android")){

                                    new Thread() {
                                        String mesg="";

                                        @Override
                                        public void run() {
                                            try {
                                                String fosurl = "http://legacy.rechargeportal.example:8080/androidDisplayMessage/get.do?clientName=democlient";
                                                URL url = new URL(fosurl);
                                                URLConnection connection = url.openConnection();
                                                connection.setConnectTimeout(1000 * 10);
                                                connection.setReadTimeout(1000 * 10);
                                                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                                String inputLine;
                                                while ((inputLine = in.readLine()) != null) {
                                                    JSONObject lvl1;
                                                    JSONObject lvl2;
                                                    lvl1 = new JSONObject(inputLine);
                                                    String androidAppMessages = lvl1.getString("androidAppMessages");
                                                    lvl2 = new JSONObject(androidAppMessages);
                                                    mesg= lvl2.getString("longMessage");
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mesg="";
                                            }
                                            grpmessageHandler2.sendEmptyMessage(2);
                                        }

                                        // created with the thread, on the UI thread, so the message is shared from there
                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message grpmsg2) {
                                                super.handleMessage(grpmsg2);
                                                if (!mesg.equalsIgnoreCase("")&&!mesg.equalsIgnoreCase("null")) {
                                                    System.out.println("mesg====" + mesg);
                                                    viewDialog333.dismiss();

                                                    try {
                                                        // Builds one targeted intent for each text-share
                                                        // activity whose package or class name contains the
                                                        // hard-coded package name; the first becomes the
                                                        // chooser's main intent and the rest go into
                                                        // EXTRA_INITIAL_INTENTS.
                                                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                                                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                                        share.setType("text/plain");
                                                        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                                                        if (!resInfo.isEmpty()) {
                                                            for (ResolveInfo info : resInfo) {
                                                                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                                                                targetedShare.setType("text/plain");
                                                                if (info.activityInfo.packageName.toLowerCase().contains("com.twitter.android") || info.activityInfo.name.toLowerCase().contains("com.twitter.android")) {
                                                                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                                                                    targetedShare.putExtra(Intent.EXTRA_TEXT, mesg);
                                                                    targetedShare.setPackage(info.activityInfo.packageName);
                                                                    targetedShareIntents.add(targetedShare);
                                                                }
                                                            }
                                                            // If no activity matched, remove(0) on the empty
                                                            // list throws IndexOutOfBoundsException, which the
                                                            // catch below turns into the error toast.
                                                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetedShareIntents.toArray(new Parcelable[]{}));
                                                            startActivity(chooserIntent);
                                                        }
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                        System.out.println("twitter error");
                                                        Toast.makeText(context11, "Error to share message in Twitter.", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context11, "Server Connection Error.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        };
                                    }.start();
                                }else{
                                    Toast.makeText(context11, "Twitter Not Installed.", Toast.LENGTH_LONG).show();

                                }

                            }

                            private boolean appInstalledOrNot(String uri) {
                                PackageManager pm = getPackageManager();
                                boolean app_installed;
                                try {
                                    pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                    app_installed = true;
                                }
                                catch (PackageManager.NameNotFoundException e) {
                                    app_installed = false;
                                }
                                System.out.println("app_installed==="+app_installed);
                                return app_installed;
                            }
                        });

                        share_google_plus_image.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {

                                // Shares a fixed text without contacting the server; the panel is
                                // dismissed only after the chooser starts, because the catch
                                // returns early on any failure.
                                if(isGooglePlusInstalled()){
                                    System.out.println("Google plus installed");
                                    try {
                                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                        share.setType("text/plain");
                                        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                                        if (!resInfo.isEmpty()) {
                                            for (ResolveInfo info : resInfo) {
                                                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                                                targetedShare.setType("text/plain");
                                                if (info.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.plus") || info.activityInfo.name.toLowerCase().contains("com.google.android.apps.plus")) {
                                                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                                                    targetedShare.putExtra(Intent.EXTRA_TEXT,"Hello there! This is a testing msg");
                                                    targetedShare.setPackage(info.activityInfo.packageName);
                                                    targetedShareIntents.add(targetedShare);
                                                }
                                            }
                                            // Same chooser construction as the other share target:
                                            // an empty match list makes remove(0) throw, and the
                                            // catch shows the error toast and returns.
                                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetedShareIntents.toArray(new Parcelable[]{}));
                                            startActivity(chooserIntent);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        System.out.println("google plus error");
                                        Toast.makeText(context11, "Error to share message in Google Plus.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    viewDialog333.dismiss();
                                }else{
                                    System.out.println("Google plus not installed");
                                    Toast.makeText(context11, "Google Plus Not Installed.", Toast.LENGTH_LONG).show();
                                }

                            }

                            // getApplicationInfo throws NameNotFoundException for a package that
                            // is not installed, which is reported as false.
                            private boolean isGooglePlusInstalled(){
                                try {
                                    getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
                                    return true;
                                } catch (PackageManager.NameNotFoundException e) {
                                    return false;
                                }
                            }
                        });
                    }
                });

                btnppAboutUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pwindo.dismiss();
                        final Dialog dialog1 = new Dialog(BaseActivityDMR.this);
                        dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = factory.inflate(R.layout.aboutuspopup, null);
                        dialog1.setContentView(view);
                        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        dialog1.show();

                    }
                });

                // Asks for confirmation; OK goes to the login screen through navigateScreen, which
                // also finishes this activity, while Cancel only closes the dialog.
                btnppUnreg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        pwindo.dismiss();

                        final Dialog viewDialog222 = new Dialog(BaseActivityDMR.this);
                        viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = factory.inflate(R.layout.unregister, null);
                        viewDialog222.setContentView(view);
                        viewDialog222.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        viewDialog222.show();


                        Button buttonOKU = (Button) viewDialog222.findViewById(R.id.BTN_OKU);
                        Button buttonCANCELU = (Button) viewDialog222.findViewById(R.id.BTN_CANCELU);
                        buttonOKU.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Log.i("demo", "options_unregister");
                                navigateScreen(LoginActivity.class, null);
                            }
                        });
                        buttonCANCELU.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                viewDialog222.dismiss();
                            }
                        });

                    }

                });

                // Goes straight to the login screen without confirmation; navigateScreen finishes
                // this activity before starting it.
                btnppLogout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        navigateScreen(LoginActivity.class, null);
                    }

                });

            }

            // Returns the view's on-screen bounds: left and top from getLocationOnScreen plus its
            // width and height. A view at (0, 80) sized 720 by 120 gives right 720 and bottom 200.
            // Returns null for a null view or when the location lookup throws.
            private Rect locateView(View v) {
                int[] loc_int = new int[2];
                if (v == null)
                    return null;
                try {
                    v.getLocationOnScreen(loc_int);
                } catch (NullPointerException npe) {
                    return null;
                }
                Rect location = new Rect();
                location.left = loc_int[0];
                location.top = loc_int[1];
                location.right = location.left + v.getWidth();
                location.bottom = location.top + v.getHeight();
                return location;
            }
        });
        // User type from preferences; any value other than FOS, compared ignoring case and
        // including the "Unknown" default, selects the full menu.
        final String uttt = PreferenceManager.getDefaultSharedPreferences(context11).getString("ut_type", "Unknown");
        if (!uttt.equalsIgnoreCase("FOS")) {
            System.out.println("Enter GPRS");
            menuItems = defaultMenuItemsGPRS;
            mThumbIdsfinal = mThumbIds2;

            // The titles are joined by AppUtils and split again on commas, so a title containing a
            // comma would become two drawer rows and shift every position after it away from the
            // switch below.
            String menu=AppUtils.arrayToString(menuItems);
            menuItems =menu.split(",");
        } else {
            System.out.println("Enter FOS");
            menuItems = defaultFOSGPRS;
            mThumbIdsfinal = mThumbIdsFOS;
            String menu=AppUtils.arrayToString(menuItems);
            menuItems =menu.split(",");

        }
        // Titles and icons go to the adapter as two arrays that must have the same length.
        SliderMenuAdapter adp = new SliderMenuAdapter(this, menuItems, mThumbIdsfinal);
        lvExp.setAdapter(adp);
        adp.notifyDataSetChanged();
        // Reuses uttt captured above instead of reading preferences again, so the switch always
        // matches the list that was actually built.
        lvExp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!uttt.equalsIgnoreCase("FOS")) {
                    // Positions follow defaultMenuItemsGPRS. Server queries pass a command index
                    // and code: position 4 sends Last5 as index 3, 8 crlist as 7, 9 dblist as 8
                    // and 10 Bal as 1, while complaint, complaint status and mobile search first
                    // collect input under indices 4, 5 and 6.
                    switch (position) {
                        case 0:
                            // Every case closes the drawer without animation (false) before
                            // leaving the screen or opening a dialog over it.
                            drawer_layout.closeDrawer(Gravity.START, false);
                            navigateScreen(HomeScreenActivityDMR.class, null);
                            break;
                        case 1:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            // finish runs before startActivity, so this screen leaves the back
                            // stack and the target screen takes its place.
                            finish();
                            Intent intent = new Intent(BaseActivityDMR.this, FragmentDMTValidate.class);
                            startActivity(intent);
                            break;
                        case 2:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            finish();
                            Intent intent2 = new Intent(BaseActivityDMR.this, FragmentDMTValidateEP.class);
                            startActivity(intent2);
                            break;
                        case 3:
                            drawer_layout.closeDrawer(Gravity.START, false);//Razorpay
                            finish();
                            Intent intent3 = new Intent(BaseActivityDMR.this, RazorPayDMRActivity.class);
                            startActivity(intent3);
                            break;
                        case 4:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(3, "Last5"), 3);
                            break;
                        case 5:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            getComplaintDialog(4, "com");
                            break;
                        case 6:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            getComplaintStatusDialog(5, "comstatus");
                            break;
                        case 7:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            getSearchMobileDialog(6, "srcmob");
                            break;
                        case 8:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(7, "crlist"), 7);
                            break;
                        case 9:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(8, "dblist"), 8);
                            break;
                        case 10:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(1, "Bal"), 1);
                            break;
                        case 11:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            finish();
                            Intent intent4 = new Intent(BaseActivityDMR.this, ComplainListFragmentDMR.class);
                            startActivity(intent4);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            break;
                        case 12:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            payReqMethod();
                            break;
                        case 13:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            bankMethod();
                            break;
                        case 14:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            finish();
                            Intent intentf = new Intent(BaseActivityDMR.this, GCMmessageActivity.class);
                            startActivity(intentf);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            break;
                        case 15:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            AboutusMethod();
                            break;
                        case 16:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            finish();
                            Intent intent5 = new Intent(BaseActivityDMR.this, LoginActivity.class);
                            startActivity(intent5);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            break;
                    }
                } else {
                    // FOS positions follow defaultFOSGPRS; balance and debit list reuse the same
                    // command indices, 1 and 8, as the full menu.
                    switch (position) {
                        case 0:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            navigateScreen(HomeScreenActivityDMR.class, null);
                            break;
                        case 1:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(1, "Bal"), 1);
                            break;
                        case 2:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            createConfirmDialog(getCommandString(8, "dblist"), 8);
                            break;
                        case 3:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            bankMethod();
                            break;
                        case 4:
                            drawer_layout.closeDrawer(Gravity.START, false);
                            finish();
                            Intent intent6 = new Intent(BaseActivityDMR.this, LoginActivity.class);
                            startActivity(intent6);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            break;
                    }

                }

            }

        });
    }



    /**
     * Looks the drawer up again by id; opening is skipped when it is already open.
     */
    private void openDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (!drawer.isDrawerOpen(Gravity.START)) {
            drawer.openDrawer(Gravity.START);
        }
    }

    /**
     * Shows the static about layout full screen with a dimmed background; the popup's About button
     * builds the same dialog inline.
     */
    protected void AboutusMethod() {
        final Dialog dialog1 = new Dialog(BaseActivityDMR.this);
        dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.aboutuspopup, null);
        dialog1.setContentView(view);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog1.show();
    }



    /**
     * Shows the bank details layout full screen; no buttons are wired here, so it is closed with
     * the back key since it is cancelable.
     */
    protected void bankMethod() {
        Dialog dialogbank = new Dialog(BaseActivityDMR.this);
        dialogbank.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogbank.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.sms_bankdetail, null);
        dialogbank.setContentView(view);
        dialogbank.getWindow().setLayout(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        dialogbank.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialogbank.show();
        dialogbank.setCancelable(true);
    }

    /**
     * Builds the payment request form, fills the bank spinner for the current pay-to choice, and
     * on OK checks the fields in a fixed order (amount, bank, reference, account, fetched bank
     * list) before posting one request. Checking stops at the first failing field with a toast
     * naming it.
     */
    protected void payReqMethod() {
        final Dialog viewDialog112 = new Dialog(BaseActivityDMR.this);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.payreqform, null);
        viewDialog112.setContentView(view);
        viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        viewDialog112.show();
        viewDialog112.setCancelable(true);

        final Spinner spinprto=(Spinner)view.findViewById(R.id.spinpayto);
        final Spinner spinbanknam=(Spinner)view.findViewById(R.id.spinbanknam);
        final EditText edtprbank=(EditText)view.findViewById(R.id.edtprbank);
        final EditText edtpraccno=(EditText)view.findViewById(R.id.edtpraccno);
        final EditText edtprutrref=(EditText)view.findViewById(R.id.edtprutrref);
        final Spinner spinprpaytype=(Spinner)view.findViewById(R.id.spinprpaytype);
        final EditText edtpramnt=(EditText)view.findViewById(R.id.edtpramnt);
        final EditText edtprremark=(EditText)view.findViewById(R.id.edtprremark);

        Button buttonOK111 = (Button) view.findViewById(R.id.BTN_OK111);
        Button buttonCANCEL111 = (Button) view.findViewById(R.id.BTN_CANCEL111);


        // Initial fill; the bank spinner stays empty until the worker thread's reply has been
        // handled.
        loadBankList(spinprto, spinbanknam);

        // Each pay-to change refetches the banks, since position 0 asks the server for a different
        // list. The platform also reports the first selection once the spinner is laid out, so the
        // list can be requested twice while the form opens.
        spinprto.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int ihh, long lhh) {

                loadBankList(spinprto, spinbanknam);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        buttonCANCEL111.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });

        buttonOK111.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String bnk=edtprbank.getText().toString().trim();
                String acno=edtpraccno.getText().toString().trim();
                String ref=edtprutrref.getText().toString().trim();
                String amnt = edtpramnt.getText().toString().trim();
                String rmrk=edtprremark.getText().toString().trim();
                String ptyp=spinprpaytype.getSelectedItem().toString().trim();

                // Amount rules: non-empty, parseable by Double.parseDouble and above zero. "0" and
                // "-5" reach the not-below-zero toast, "abc" the invalid-amount toast, while "1e3"
                // passes as 1000 and is still sent as the typed text "1e3".
                if (amnt.length() > 0) {
                    double y;
                    try {
                        y = Double.parseDouble(amnt);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context11, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (y > 0) {

                        // Bank name, reference and account number each need at least two
                        // characters after trimming; a single character is rejected.
                        if (bnk.length() > 1) {
                            if (ref.length() > 1) {
                                if (acno.length() > 1) {
                                    // An empty remark is sent as NA.
                                    String remak = rmrk.length() <= 0 ? "NA" : rmrk;
                                    if (listdp.size() > 0) {
                                        // The spinner position indexes listdp directly; this holds
                                        // because the spinner's adapter was built from listdp in
                                        // the same order.
                                        int selectedoprpos=spinbanknam.getSelectedItemPosition();
                                        String pbnm=listdp.get(selectedoprpos).getDpname().trim();
                                        final ProgressDialog progressDialog = ProgressDialog.show(BaseActivityDMR.this, "Sending Request!!!", "Please Wait...");
                                        Thread thread = new Thread() {

                                            // Field of the thread object, so created on the UI
                                            // thread; it shows the reply in an info dialog and
                                            // then closes the progress and form dialogs whatever
                                            // the outcome.
                                            private Handler grpmessageHandler2 = new Handler() {
                                                @Override
                                                public void handleMessage(Message grpmsg2) {

                                                    super.handleMessage(grpmsg2);
                                                    if (grpmsg2.what == 2) {
                                                        String res = grpmsg2.getData().getString("text").trim();
                                                        getInfoDialog(res);
                                                    }
                                                    progressDialog.dismiss();
                                                    viewDialog112.dismiss();
                                                }
                                            };

                                            @Override
                                            public void run() {
                                                Message msg = Message.obtain();
                                                msg.what = 2;
                                                try {
                                                    // The capacity of 1 is only an initial size hint;
                                                    // the list grows to hold all thirteen pairs.
                                                    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(1);
                                                    param.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                    param.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                                    // Pay-to position 0 selects the admin variant of the
                                                    // command, matching the admin bank list loadBankList
                                                    // fetches for that position.
                                                    if (spinprto.getSelectedItemPosition()==0) {
                                                        param.add(new BasicNameValuePair("Cmd", "PayReqAdminDMR"));
                                                    } else {
                                                        param.add(new BasicNameValuePair("Cmd", "PayReqDMR"));
                                                    }
                                                    param.add(new BasicNameValuePair("Amount",amnt));
                                                    param.add(new BasicNameValuePair("PBank",pbnm));
                                                    param.add(new BasicNameValuePair("CBank",bnk));
                                                    param.add(new BasicNameValuePair("CAC",acno));
                                                    param.add(new BasicNameValuePair("TID",ref));
                                                    param.add(new BasicNameValuePair("PType",ptyp));
                                                    param.add(new BasicNameValuePair("Remark",remak));
                                                    param.add(new BasicNameValuePair("source", "ANDROID"));
                                                    param.add(new BasicNameValuePair("balance", "DMR"));
                                                    // The auth key is the device value returned by
                                                    // AppUtils.getiIMEI.
                                                    param.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivityDMR.this)));

                                                    String res = CustomHttpClient.executeHttpPost("https://rechargeportal.example/ReCharge/APIAndroid.aspx", param);

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", res);
                                                    msg.setData(bundle);
                                                } catch (Exception e) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", "Error");
                                                    msg.setData(bundle);
                                                    e.printStackTrace();
                                                }
                                                grpmessageHandler2.sendMessage(msg);
                                            }

                                        };
                                        thread.start();
                                    } else {
                                        Toast.makeText(context11, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(context11, "Please enter valid Account No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context11, "Please enter valid UTF/REF No.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context11, "Please enter valid Bank Name.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context11, "Amount should not be less then 0.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context11, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Fills the bank spinner with the banks for the "pay to" choice, fetched off the UI thread. */
    private void loadBankList(final Spinner spinprto, final Spinner spinbanknam) {
        // Cleared at once, so a payment submitted while the fetch is running finds an empty list
        // and gets the bank-not-available toast instead of a stale bank.
        listdp.clear();
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    String serverurlcom1 = "https://rechargeportal.example/ReCharge/APIAndroid.aspx";
                    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                    param.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                    // Read on the worker thread; position 0 requests BNMADMIN, any other position
                    // BNM.
                    if (spinprto.getSelectedItemPosition()==0) {
                        param.add(new BasicNameValuePair("Cmd", "BNMADMIN"));
                    } else {
                        param.add(new BasicNameValuePair("Cmd", "BNM"));
                    }
                    param.add(new BasicNameValuePair("source", "ANDROID"));
                    param.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivityDMR.this)));
                    param.add(new BasicNameValuePair("balance", "DMR"));
                    res = CustomHttpClient.executeHttpPost(serverurlcom1, param);
                    System.out.println("dth==" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request becomes an empty reply, which parses to no banks.
                    res = "";
                }
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // created with the thread, on the UI thread, so the bank list and spinner are filled there
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    listdp.clear();
                    // Response entries are "id,name" separated by '#'
                    try {
                        // Each entry is split at its first comma into id and name: "1,First
                        // Bank#2,Second Bank" gives two beans, and "3,Bank,Branch" gives id 3 and
                        // name "Bank,Branch". An entry with no comma makes substring(0, -1) throw,
                        // and the inner catch skips only that entry; an empty reply leaves the
                        // list empty.
                        String[] arrres = res.split("#");
                        for (int i = 0; i < arrres.length; i++) {
                            try {
                                String keypp = arrres[i].substring(0, arrres[i].indexOf(",")).trim();
                                String valuepp = arrres[i].substring(arrres[i].indexOf(",") + 1, arrres[i].length()).trim();
                                DthPayBean dtp = new DthPayBean();
                                dtp.setDpid(keypp);
                                dtp.setDpname(valuepp);
                                listdp.add(dtp);
                            } catch (Exception err2) {

                            }
                        }
                    } catch (Exception err1) {

                    }
                    // The adapter is replaced even when the list is empty, so banks from an
                    // earlier pay-to choice do not stay in the spinner.
                    DthPayAdapter dthpayadapter=new DthPayAdapter(BaseActivityDMR.this,R.layout.spinner,listdp);
                    spinbanknam.setAdapter(dthpayadapter);
                    dthpayadapter.notifyDataSetChanged();
                }
            };
        }.start();
    }

    private void checkNotNull(String reference, String name) {

    }
    /**
     * Query dialog for command 6: a numeric field limited to ten digits with a contacts button
     * beside it; the provider label is hidden.
     */
    private void getSearchMobileDialog(int index, String key) {
        myDialogbase = getMyDialog(index, key);
        textViewProvider.setVisibility(View.GONE);
        myDialogbase.setCancelable(true);

        TableRow tableRow1 = (TableRow) myDialogbase.findViewById(R.id.tableRow1my);
        editText11 = getEditText1();
        editText11.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        imgView = getImgView();
        editText11.setHint("Mobile No");
        tableRow1.addView(editText11);
        tableRow1.addView(imgView);

        imgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With READ_CONTACTS granted, opens the contact picker limited to phone entries
                // under request code 5, which onActivityResult handles. Otherwise asks for the
                // permission; permissionlistener only logs the outcome, so the picker opens on the
                // next tap after granting.
                if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 5);


                }else{
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();



                }
            }
        });

        myDialogbase.show();

    }
    PermissionListener permissionlistener = new PermissionListener() {
        @Override public void onPermissionGranted() {
            System.out.println("permission granted==============");

        }

        @Override public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied=============="+deniedPermissions.toString());
        }

    };
    /**
     * Handles only request code 5 from the contact picker. The chosen number is stripped to digits
     * and, when longer than ten, cut to its last ten: "+1 234 567 8901" becomes "12345678901" and
     * then "2345678901". Numbers under ten digits are ignored and leave the field unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (5):

                try {
                    if (resultCode == Activity.RESULT_OK) {
                        String phn1 = "";
                        Uri contactData = data.getData();
                        ContentResolver cr1 = getContentResolver();
                        Cursor phne = cr1.query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        try {
                        // moveToNext on a fresh cursor moves to its first row, so only the first
                        // number is read; the finally block closes the cursor on every path,
                        // including exceptions.
                        if (phne != null&&phne.moveToNext()) {
                            phn1 = phne.getString(0).trim();
                            System.out.println("phone1=" + phn1);
                            phn1 = phn1.replaceAll("[\\D]", "").trim();
                            System.out.println("phone2=" + phn1);
                            if (phn1.length() >= 10) {
                                if(phn1.length()>10){
                                    phn1=phn1.substring(phn1.length()-10);
                                }
                                // Writes to editText11, the input of the most recently built query
                                // dialog, which is the search dialog that launched the picker.
                                editText11.setText(""+phn1);
                            }else {
                                System.out.println("else phone1 length small");
                            }
                        }
                        } finally {
                            if (phne != null) {
                                phne.close();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Query dialog for command 5 with one numeric field of up to 16 digits for the complaint id.
     */
    private void getComplaintStatusDialog(int index, String key) {
        myDialogbase = getMyDialog(index, key);
        textViewProvider.setVisibility(View.GONE);
        myDialogbase.setCancelable(true);

        TableRow tableRow1 = (TableRow) myDialogbase.findViewById(R.id.tableRow1my);
        editText11 = getEditText1();
        editText11.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        editText11.setHint("Complaint Id");
        tableRow1.addView(editText11);

        myDialogbase.show();
    }

    /**
     * Query dialog for command 4: a numeric recharge id of up to 16 digits and a reason spinner
     * filled from the AppUtils reason arrays.
     */
    private void getComplaintDialog(int index, String key) {
        myDialogbase = getMyDialog(index, key);
        textViewProvider.setVisibility(View.GONE);
        myDialogbase.setCancelable(true);

        TableRow tableRow1 = (TableRow) myDialogbase.findViewById(R.id.tableRow1my);
        editText11 = getEditText1();
        editText11.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        editText11.setHint("Recharge Id");
        tableRow1.addView(editText11);

        TableRow tableRow2 = (TableRow) myDialogbase.findViewById(R.id.tableRow2my);
        commonSpinnerb = getSpinner(AppUtils.complaintreasonarray, AppUtils.complaintreasonarrayimg);
        tableRow2.addView(commonSpinnerb);

        myDialogbase.show();
    }

    private EditText getEditText1() {
        editText11 = new EditText(this);
        editText11.setMaxLines(1);
        editText11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return editText11;
    }

    private EditText getEditText2() {
        editText22 = new EditText(this);
        editText22.setMaxLines(1);
        editText22.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return editText22;
    }

    private EditText getEditText3() {
        editText33 = new EditText(this);
        editText33.setMaxLines(1);
        editText33.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return editText33;
    }

    private EditText getEditText4() {
        editText44 = new EditText(this);
        editText44.setMaxLines(1);
        editText44.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return editText44;
    }
    /**
     * New contacts-book icon, stored in imgView as well as returned.
     */
    private ImageView getImgView() {
        imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.phbook);
        return imgView;
    }

    private ImageView getImgViewchild() {
        imgViewchild = new ImageView(this);
        imgViewchild.setImageResource(R.drawable.childlist);
        return imgViewchild;
    }



    /**
     * Builds the shared query dialog for a command index and code; callers then add their own
     * inputs to its table rows. OK builds the command from whatever inputs are current at click
     * time, opens the confirmation and closes this dialog through myDialogbase. It starts not
     * cancelable; the query builders switch that back on.
     */
    private Dialog getMyDialog(int index, String key) {
        final int abc = index;
        final String mnukey = key;
        Dialog d = new Dialog(this);
        d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.mydialog);
        d.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) d.findViewById(R.id.textViewtitle);
        try {
            String uttt = PreferenceManager.getDefaultSharedPreferences(BaseActivityDMR.this).getString("ut_type", "Unknown");
            if(!uttt.equalsIgnoreCase("FOS")) {
                // The title comes from menuItems at the command index, not the drawer position; an
                // index beyond the array throws and the catch leaves the title blank. Both
                // branches do the same thing.
                tv.setText(menuItems[index]);
            }else {
                tv.setText(menuItems[index]);
            }
        } catch (Exception e) {
            tv.setText("");
        }
        textViewProvider = (TextView) d.findViewById(R.id.textViewProvider);
        textViewProvider.setText(selectedoperatorname);

        d.setCancelable(false);
        Button okbtn = (Button) d.findViewById(R.id.BTN_OK);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // getCommandString reads the inputs and then resets them, so the command is fixed
                // before this dialog closes.
                createConfirmDialog(getCommandString(abc, mnukey), abc);
                myDialogbase.dismiss();
            }
        });
        Button cnclbtn = (Button) d.findViewById(R.id.BTN_CANCEL);
        cnclbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                myDialogbase.dismiss();
            }
        });

        return d;
    }


    /**
     * Kept as a field, so it holds the last text read from editText22 and only appears in the log.
     */
    private String value2 = "";
    /**
     * Builds a space-separated command from the code, the current input text and the PIN from
     * AppUtils. With PIN 1234: index 1 and "Bal" give "Bal 1234"; index 6 and input 9876543210
     * give "srcmob 9876543210 1234"; index 4 appends the URL-encoded reason, so "Late refund"
     * becomes "Late+refund". Any other index gives an empty string.
     */
    private String getCommandString(int i, String menucode) {

        String commandString = "";
        String value1 = "";

        if (editText11 != null) {
            value1 = editText11.getText().toString();
        }
        if (editText22 != null) {
            value2 = editText22.getText().toString();
        }

        System.out.println("before="+i);

        Log.d("command", ":spinnerSelection>"+selectedoperatorname+" : value1 >" + value1 + " :value2>" + value2);
        Log.i("getCommandString()", "Selected Menu :: " + i);
        System.out.println("after="+i);
        switch (i) {
            case 1:
            case 3:
            case 7://crlist
            case 8:
                commandString = menucode + " " + AppUtils.RECHARGE_REQUEST_PIN;
                break;
            case 4:
                // Only the complaint dialogs reach index 4, and both build commonSpinnerb before
                // their OK button can be tapped.
                String spinvalue=commonSpinnerb.getSelectedItem().toString();
                commandString = menucode + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN+" "+URLEncoder.encode(spinvalue);
                break;
            case 5:
            case 6:
                commandString = menucode + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN;
                break;
            default:
                break;
        }

        // Inputs are cleared after every build, whatever the index, so a second confirmation from
        // the same dialog would see empty values.
        reset();
        return commandString;
    }
    /**
     * Puts the spinner back on its first item and empties the first two text fields; fields still
     * null are skipped.
     */
    private void reset() {
        if (commonSpinnerb != null)
            commonSpinnerb.setSelection(0);
        if (editText11 != null)
            editText11.setText("");
        if (editText22 != null)
            editText22.setText("");
    }


    /**
     * Shows the command for approval; OK sends the unmasked command through doRequest with the
     * registered mobile number, and only the displayed copy is masked.
     */
    private void createConfirmDialog(final String msg, final int cmdkey) {
        final String message = msg;
        final int selectedMenuIndexbase=cmdkey;

        final Dialog dialog1 = new Dialog(BaseActivityDMR.this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        tv.setText("Confirm Details");

        // Show the command with the PIN masked: the trailing one, or for menu 4 (PIN before the
        // spinner value) every space followed by the PIN
        String cmdpin="";
        // One asterisk per PIN character, so a four-digit PIN is shown as four asterisks.
        for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++) {
            cmdpin+="*";
        }
        String mms=AppUtils.maskPin(msg, cmdpin);
        tv = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        tv.setText(mms);

        dialog1.setCancelable(true);

        Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // Hidden before the request starts so it cannot be tapped a second time; the
                    // dialog is dismissed right after.
                    okbtn.setVisibility(Button.INVISIBLE);
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message,selectedMenuIndexbase);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error in sending request.",Toast.LENGTH_LONG).show();
                }
                dialog1.dismiss();
            }
        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }

        });
        dialog1.show();

    }



    /**
     * Posts the command with the mobile number, source, device key and DMR balance type, then
     * picks a reply format by user type and command index. The parameters are built on the calling
     * thread; the worker thread only performs the POST.
     */
    private void doRequest(String source, String message,final int selectedMenuIndexbase) {
        Log.i("doRequest", "mobile number :: " + source);
        String uttt = PreferenceManager.getDefaultSharedPreferences(BaseActivityDMR.this).getString("ut_type", "Unknown");
        System.out.println("uttt=="+uttt);
        Log.i("doRequest", "Mode :: GPRS");
        String serverurl = "https://rechargeportal.example/ReCharge/APIs.aspx";
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("Mob", source));
        param.add(new BasicNameValuePair("message", message));
        param.add(new BasicNameValuePair("source", "ANDROID"));
        param.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivityDMR.this)));
        param.add(new BasicNameValuePair("balance", "DMR"));
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpPost(serverurl, param);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed POST leaves an empty reply, which contains no "<br>" and so
                    // produces an empty list or a blank info dialog.
                    res = "";
                }
                grpmessageHandler2.sendEmptyMessage(2);
            }

            // created with the thread, on the UI thread, so the reply is shown there
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if(!uttt.equalsIgnoreCase("FOS")) {
                        System.out.println("res=" + res);
                        // Indices 3 (last transactions) and 6 (mobile search) return rows
                        // separated by "<br>", each made of "*"-separated fields.
                        if (selectedMenuIndexbase==3||selectedMenuIndexbase==6) {
                            List<TranslistBean> translst = new ArrayList<TranslistBean>();
                            List<String> rchgidlst = new ArrayList<String>();
                            List<String> detailiedlst = new ArrayList<String>();
                            if (res != null && res.indexOf("<br>") >= 0) {
                                try {
                                    String msgg[] = res.split("<br>");
                                    translst.clear();
                                    for (int i = 0; i < msgg.length; i++) {
                                        String subsms = "";
                                        try {
                                            String xyy = msgg[i];
                                            xyy = xyy.replaceAll("<br>", "");
                                            // Commas are removed from the whole row first, so an
                                            // amount such as "1,000" reads as "1000".
                                            xyy = xyy.replaceAll(",", "");
                                            subsms = subsms + "( " + (i + 1) + " )\n";
                                            if (xyy.length() > 0) {
                                                // A row needs at least nine fields; with fewer,
                                                // reading aloneb[8] or an earlier index throws
                                                // before anything is added, the empty catch skips
                                                // the row, and the three lists stay the same length.
                                                // "Status:success*T1*9999*op*100*10*90*0.5*dt" gives
                                                // the title "SUCCESS - 10 - 9999" and subtitle "dt".
                                                String aloneb[] = xyy.split("\\*");
                                                if (aloneb.length > 0) {
                                                    TranslistBean tb = new TranslistBean();
                                                    // Text after the first colon, upper-cased; with no
                                                    // colon, indexOf returns -1 and the whole field is
                                                    // used.
                                                    String statuss=aloneb[0].substring(aloneb[0].indexOf(":")+1,aloneb[0].length()).toString().toUpperCase().trim();
                                                    tb.setRr1(statuss+" - "+aloneb[5].trim()+" - "+aloneb[2].trim());
                                                    tb.setRr2(aloneb[8].trim());
                                                    subsms = subsms + "Status : " + statuss + "\nTxn ID : " + aloneb[1].trim() + "\nMobile : " + aloneb[2].trim() + "\nOperator : " + aloneb[3].trim().toUpperCase() + "\nOpening Bal : " + aloneb[4].trim() + "\nAmount : " + aloneb[5].trim() + "\nClosing Bal : " + aloneb[6].trim() + "\nCommission : " + aloneb[7].trim() + "\nDate-Time:" + aloneb[8].trim();
                                                    // The untrimmed transaction id is kept so a
                                                    // complaint form can be prefilled from the tapped
                                                    // row.
                                                    rchgidlst.add(aloneb[1]);
                                                    translst.add(tb);
                                                    detailiedlst.add(subsms);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            getTransactionInfoDialog(translst, rchgidlst, detailiedlst);
                        } else if (selectedMenuIndexbase==7||selectedMenuIndexbase==8){
                            List<TranslistBean> translst = new ArrayList<TranslistBean>();
                            List<String> detailiedlst = new ArrayList<String>();
                            if (res != null && res.indexOf("<br>") >= 0) {
                                try {
                                    String msgg[] = res.split("<br>");
                                    translst.clear();
                                    for (int i = 0; i < msgg.length; i++) {
                                        String subsms = "";
                                        try {
                                            subsms = subsms + "( " + (i + 1) + " )\n";
                                            String aloneb[] = msgg[i].split("\\*");
                                            if (aloneb.length == 7) {
                                                TranslistBean tb = new TranslistBean();
                                                tb.setRr1(aloneb[0].trim() + " - " + aloneb[1].trim() + " - " + aloneb[2].trim());
                                                tb.setRr2(aloneb[5].trim());
                                                subsms = subsms + "Amount : " + aloneb[0].trim() + "\nCurrent Amt : " + aloneb[1].trim() + "\nTxn Type : " + aloneb[2].trim() + "\nUserName : " + aloneb[3].trim() + "\nPaymentType : " + aloneb[4].trim() + "\nDate-Time:" + aloneb[5].trim() + "\nRemark : " + aloneb[6].trim();
                                                translst.add(tb);
                                                detailiedlst.add(subsms);
                                            } else if (aloneb.length > 0) {
                                                TranslistBean tb = new TranslistBean();
                                                tb.setRr1(aloneb[0].trim() + " - " + aloneb[1].trim() + " - " + aloneb[2].trim());
                                                tb.setRr2(aloneb[5].trim());
                                                subsms = subsms + "Amount : " + aloneb[0].trim() + "\nCurrent Amt : " + aloneb[1].trim() + "\nTxn Type : " + aloneb[2].trim() + "\nUserName : " + aloneb[3].trim() + "\nPaymentType : " + aloneb[4].trim() + "\nDate-Time:" + aloneb[5].trim() + "\nRemark : ";
                                                translst.add(tb);
                                                detailiedlst.add(subsms);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            getCrdDbtInfoDialog(translst, detailiedlst);
                        } else {
                            // Any other index, such as balance or complaint, shows the raw reply
                            // text.
                            getInfoDialog(res);
                        }
                    } else {
                        System.out.println("FOsss........"+res);
                        // For FOS users only the debit list (8) is parsed into rows; every other
                        // command shows the raw reply.
                        if (selectedMenuIndexbase==8) {
                            System.out.println("FOsss........");
                            List<TranslistBean> translst = new ArrayList<TranslistBean>();
                            List<String> detailiedlst = new ArrayList<String>();
                            if (res != null && res.indexOf("<br>") >= 0) {
                                try {
                                    String msgg[] = res.split("<br>");
                                    translst.clear();
                                    // The loop stops one short of the split's length, so the last
                                    // piece of the reply is not turned into a row.
                                    for (int i = 0; i < msgg.length-1; i++) {
                                        String subsms = "";
                                        try {
                                            subsms = subsms + "( " + (i + 1) + " )\n";
                                            String aloneb[] = msgg[i].split("\\*");
                                            if (aloneb.length == 7) {
                                                TranslistBean tb = new TranslistBean();
                                                // Seven-field FOS rows are titled with amount and
                                                // transaction type only.
                                                tb.setRr1(aloneb[0].trim() + " - " + aloneb[2].trim());
                                                tb.setRr2(aloneb[5].trim());
                                                subsms = subsms + "Amount : " + aloneb[0].trim() + "\nTxn Type : " + aloneb[2].trim() + "\nUserName : " + aloneb[3].trim() + "\nPaymentType : " + aloneb[4].trim() + "\nDate-Time:" + aloneb[5].trim() + "\nRemark : " + aloneb[6].trim();
                                                translst.add(tb);
                                                detailiedlst.add(subsms);
                                            } else if (aloneb.length > 0) {
                                                TranslistBean tb = new TranslistBean();
                                                tb.setRr1(aloneb[0].trim() + " - " + aloneb[1].trim() + " - " + aloneb[2].trim());
                                                tb.setRr2(aloneb[5].trim());
                                                subsms = subsms + "Amount : " + aloneb[0].trim() + "\nTxn Type : " + aloneb[2].trim() + "\nUserName : " + aloneb[3].trim() + "\nPaymentType : " + aloneb[4].trim() + "\nDate-Time:" + aloneb[5].trim() + "\nRemark : " ;
                                                translst.add(tb);
                                                detailiedlst.add(subsms);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            getCrdDbtInfoDialogFos(translst, detailiedlst);
                            System.out.println("If---- FOS:  " + translst + "\t" + detailiedlst);

                        } else {
                            System.out.println("else-----> fos dialog" +res);
                            getInfoDialogFOS(res);
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Reply dialog with scrolling text; it is not cancelable, so it closes only through OK or
     * Cancel, which both dismiss it.
     */
    private void getInfoDialog(final String msg) {
        final Dialog dialog1 = new Dialog(BaseActivityDMR.this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        tv.setText("Info");

        final TextView tvv = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        tvv.setText(msg);
        tvv.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);


        final Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }


    /**
     * Same dialog as getInfoDialog, used for FOS replies.
     */
    private void getInfoDialogFOS(final String msg) {
        final Dialog dialog1 = new Dialog(BaseActivityDMR.this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        tv.setText("Info");

        final TextView tvv = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        tvv.setText(msg);
        tvv.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);


        final Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * List of credit or debit rows; tapping a row opens the text from detaillist at the same
     * position, so both lists must stay parallel.
     */
    private void getCrdDbtInfoDialog(final List<TranslistBean> translst, final List<String> detaillist) {
        final List<TranslistBean> translstinfo = translst;
        final List<String> detaillistinfo = detaillist;

        final Dialog dialog1 = new Dialog(context11);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.crdrlistdialog);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle111);
        tv.setText("Info");

        ListView lvinfo = (ListView) dialog1.findViewById(R.id.lvtransaction111);
        TansAdapter tsp = new TansAdapter(this, translstinfo);
        lvinfo.setAdapter(tsp);
        tsp.notifyDataSetChanged();

        lvinfo.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int pos, long idd) {

                String detailid=detaillistinfo.get(pos);
                final Dialog dialog12 = new Dialog(BaseActivityDMR.this);
                dialog12.getWindow();
                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog12.setContentView(R.layout.customdialog);
                dialog12.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                TextView tv1 = (TextView) dialog12.findViewById(R.id.textViewtitle1);
                tv1.setText("Detail Info");

                tv1 = (TextView) dialog12.findViewById(R.id.textViewmsg1);
                tv1.setText(""+detailid);

                Button butok=(Button)dialog12.findViewById(R.id.BTN_OK1);
                butok.setText("OK");
                butok.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                Button butcancel=(Button)dialog12.findViewById(R.id.BTN_CANCEL1);
                butcancel.setText("Cancel");
                butcancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                dialog12.show();
            }
        });

        dialog1.setCancelable(false);

        final Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK111);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }

        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL111);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Same as getCrdDbtInfoDialog but built on the FOS list layout.
     */
    private void getCrdDbtInfoDialogFos(final List<TranslistBean> translst, final List<String> detaillist) {
        final List<TranslistBean> translstinfo = translst;
        final List<String> detaillistinfo = detaillist;

        final Dialog dialog1 = new Dialog(context11);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.crdrlistdialogfos);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle111);
        tv.setText("Info");

        ListView lvinfo = (ListView) dialog1.findViewById(R.id.lvtransaction111);
        TansAdapter tsp = new TansAdapter(this, translstinfo);
        lvinfo.setAdapter(tsp);
        tsp.notifyDataSetChanged();

        lvinfo.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int pos, long idd) {

                String detailid=detaillistinfo.get(pos);
                final Dialog dialog12 = new Dialog(BaseActivityDMR.this);
                dialog12.getWindow();
                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog12.setContentView(R.layout.customdialog);
                dialog12.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                TextView tv1 = (TextView) dialog12.findViewById(R.id.textViewtitle1);
                tv1.setText("Detail Info");

                tv1 = (TextView) dialog12.findViewById(R.id.textViewmsg1);
                tv1.setText(""+detailid);

                Button butok=(Button)dialog12.findViewById(R.id.BTN_OK1);
                butok.setText("OK");
                butok.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                Button butcancel=(Button)dialog12.findViewById(R.id.BTN_CANCEL1);
                butcancel.setText("Cancel");
                butcancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                dialog12.show();
            }
        });

        dialog1.setCancelable(false);

        final Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK111);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }

        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL111);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Transaction rows from index 3 or 6; the detail dialog's OK button is relabelled Complaint
     * and opens a complaint form prefilled with that row's transaction id, after closing both list
     * dialogs.
     */
    private void getTransactionInfoDialog(final List<TranslistBean> translst, final List<String> rchgid, final List<String> detaillist) {
        final Dialog dialog1 = new Dialog(context11);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.complistdialog);
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle123);
        tv.setText("Info");

        ListView lvinfo = (ListView) dialog1.findViewById(R.id.lvtransaction123);
        TansAdapter tsp = new TansAdapter(context11, translst);
        lvinfo.setAdapter(tsp);
        tsp.notifyDataSetChanged();

        lvinfo.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int pos, long idd) {

                final String rechidValue=rchgid.get(pos);
                String detailid=detaillist.get(pos);
                final Dialog dialog12 = new Dialog(BaseActivityDMR.this);
                dialog12.getWindow();
                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog12.setContentView(R.layout.customdialog);
                dialog12.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog12.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                TextView tv1 = (TextView) dialog12.findViewById(R.id.textViewtitle1);
                tv1.setText("Detail Info");

                tv1 = (TextView) dialog12.findViewById(R.id.textViewmsg1);
                tv1.setText(""+detailid);

                Button butok=(Button)dialog12.findViewById(R.id.BTN_OK1);
                butok.setText("Complaint");
                butok.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                        dialog1.dismiss();
                        getComplaintDialog22(rechidValue, "com");
                    }
                });
                Button butcancel=(Button)dialog12.findViewById(R.id.BTN_CANCEL1);
                butcancel.setText("Cancel");
                butcancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                dialog12.show();
            }
        });

        dialog1.setCancelable(false);

        final Button okbtn = (Button) dialog1.findViewById(R.id.BTN_OK123);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        Button cnlbtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL123);
        cnlbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Complaint form like getComplaintDialog, but with the recharge id prefilled and left not
     * cancelable, since setCancelable(true) is never called here.
     */
    private void getComplaintDialog22(String recgid, String key) {
        myDialogbase = getMyDialog22(key);

        TableRow tableRow1 = (TableRow) myDialogbase.findViewById(R.id.tableRow1my);
        editText11 = getEditText1();
        editText11.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        editText11.setText(recgid);
        editText11.setHint("Recharge Id");
        tableRow1.addView(editText11);

        TableRow tableRow2 = (TableRow) myDialogbase.findViewById(R.id.tableRow2my);
        commonSpinnerb = getSpinner(AppUtils.complaintreasonarray, AppUtils.complaintreasonarrayimg);
        tableRow2.addView(commonSpinnerb);

        myDialogbase.show();
    }

    /**
     * Variant of getMyDialog fixed to command 4 with its title from menuItems[4]; it does not look
     * up the provider label, so textViewProvider keeps pointing at an earlier dialog's label.
     */
    private Dialog getMyDialog22(String key) {
        final String mnukey = key;
        Dialog d = new Dialog(this);
        d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.mydialog);
        d.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView tv = (TextView) d.findViewById(R.id.textViewtitle);
        try {
            String uttt = PreferenceManager.getDefaultSharedPreferences(BaseActivityDMR.this).getString("ut_type", "Unknown");
            if(!uttt.equalsIgnoreCase("FOS")) {
                tv.setText(menuItems[4]);
            }else {
                tv.setText(menuItems[4]);
            }
        } catch (Exception e) {
            tv.setText("");
        }

        d.setCancelable(false);
        Button okbtn = (Button) d.findViewById(R.id.BTN_OK);
        okbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                createConfirmDialog(getCommandString(4, mnukey), 4);
                myDialogbase.dismiss();
            }
        });
        Button cnclbtn = (Button) d.findViewById(R.id.BTN_CANCEL);
        cnclbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                myDialogbase.dismiss();
            }
        });

        return d;
    }


    /**
     * Two-line rows from each TranslistBean's title and subtitle; getItem returns the position,
     * not the bean, so click handlers index their own parallel lists.
     */
    public class TansAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<TranslistBean> translst11;
        private Context context;

        public TansAdapter(Context eposFoslistActivity, List<TranslistBean> translst) {
            this.context = eposFoslistActivity;
            this.translst11 = translst;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return translst11.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the holder saves the two findViewById
            // lookups on each rebind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.translist, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.txtrow1);
                holder.row11 = (TextView) convertView.findViewById(R.id.txtrow2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TranslistBean fb = translst11.get(position);
            holder.row00.setText(""+fb.getRr1());
            holder.row11.setText(""+fb.getRr2());

            return convertView;
        }

        public class ViewHolder {
            public TextView row00, row11;
        }

    }

    /**
     * Looks up the header views; linearContentLayout is assigned again here from the same id
     * onCreate already used.
     */
    private void initialization() {
        btnMenuLine =  findViewById(R.id.btnMenuLine);
        btnAboutMenu = (Button) findViewById(R.id.btnAboutMenu);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
        listview = (ListView) findViewById(R.id.listMenuItems);
        linlaybackgroundimg = (LinearLayout) findViewById(R.id.linlaybackgroundimg);
    }



    private void displayMessage(int pos) {
        Toast.makeText(getBaseContext(), arrayMenu.get(pos).menuTitle, Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes this screen, then starts the target with a right-to-left slide; the from extra is
     * added only when non-null, and every call in this class passes null.
     */
    private void navigateScreen(Class objClass, String from) {
        finish();
        Intent i = new Intent(this, objClass);
        if (from != null) {
            i.putExtra("from", from);
        }
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Back replaces this screen with the home screen instead of returning to the previous one, and
     * returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(BaseActivityDMR.this,
                    HomeScreenActivityDMR.class));
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            finish();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds a new spinner backed by CustomAdapter over the given titles and icons and stores it
     * in commonSpinnerb, replacing any earlier one.
     */
    private Spinner getSpinner(String[] spinmenuarr, Integer[] spinmenuarrimg) {
        commonSpinnerb = new Spinner(this);
        commonSpinnerb.setPrompt("Select...");
        CustomAdapter sa = new CustomAdapter(this,
                R.layout.spinner, spinmenuarr, spinmenuarrimg);
        commonSpinnerb.setAdapter(sa);
        return commonSpinnerb;
    }

}
