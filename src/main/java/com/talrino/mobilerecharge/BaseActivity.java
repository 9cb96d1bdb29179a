/*
 * Shared base activity for the app's screens. It builds the side menu from the stored user type,
 * and each menu pick opens a dialog assembled at run time. Those dialogs keep their inputs in
 * fields shared across the class: editText1 to editText6, commonSpinner and the selected-operator
 * strings. Most of them end in getMyDialogHome's OK button. That button turns the fields into a
 * text command through getCommandString, shows it with the PIN masked in createConfirmDialog, and
 * sends it with doRequest, which parses the reply into an info or list dialog. Lookups such as
 * plans, offers, bills and bookings run on worker threads or AsyncTasks, report back through
 * Handlers on the main thread, and share the single progressDialog13.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gun0912.tedpermission.PermissionListener;
import java.util.ArrayList;
import java.util.List;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate;
import com.talrino.mobilerecharge.ekoaeps.AepsTxnList;
import com.talrino.mobilerecharge.dmractivities.PayRequestActivityDMR.DthPayAdapter;
import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;
import com.talrino.mobilerecharge.voucher.voucherActivity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field-only base for activity screens; each subclass instance gets its own copy of every
 * non-static field here.
 *
 * <p>
 * Holds the menu and provider lookup tables as parallel arrays. Within each group the same index
 * must mean the same entry, so an insert or removal has to touch every array of that group.
 *
 * <p>
 * Base screen that hosts the side drawer menu and the options popup. The drawer's items and icons
 * are picked from the "ut_type" preference.
 *
 * <p>
 * Activity whose full-screen dialog collects a new account's details and access rights, validates
 * them, posts them from a worker thread and shows the server's reply with getInfoDialog.
 *
 * <p>
 * Base screen offering shared dialogs: the reports menu, the mobile security request, the payment
 * request, about, bank details and the utility bill grid.
 *
 * <p>
 * This activity can fetch recharge plans for a URL and present them, grouped by category, in a
 * full-screen dialog with one tab per category.
 *
 * <p>
 * Base activity holding three DTH lookups. Each does a blocking HTTP GET on a worker thread, then
 * parses and shows the result on the thread that called it. progressDialog13 must be set before
 * any of them is called.
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Bound in initialization(). onCreate attaches their click listeners right after that call, so
	 * initialization has to run first or setting the listeners fails on a null button.
	 */
	protected Button btnMenuLine, btnAboutMenu;
	/**
	 * Bound anew each time masterDistributorForm builds the account form. Add posts the form and
	 * Cancel dismisses viewDialogMasterDist.
	 */
	private Button btnAdd, btnCancel;

	/**
	 * One check box per access right of the new account. On submit each box's state becomes the
	 * string "true" or "false", which is posted under its own parameter name.
	 */
	private CheckBox chbGprsApp, chbGprsWeb, chbSms, checkBoxall;
	private CheckBox chkbxGtalk, chkbxPayRevert, chkbxPayTransfer, chkbxRechargeRight;
	private CheckBox chkbxSmsSend, chkbxWebAccess, chkbxdmrrevert, chkbxdmrtransfer;
	/**
	 * Replaced each time getSpinner or getSpinnerCircle1 runs. getCommandString reads
	 * commonSpinner for the complaint reason (menu 8) and commonSpinnercircle1 for the city-based
	 * electricity command, so the spinner read must belong to the dialog that is being confirmed.
	 */
	private Spinner commonSpinner, commonSpinnercircle1;

	/**
	 * Text fields of the new-account form. They are read once on submit and trimmed before the
	 * length checks, so input made only of spaces counts as empty.
	 */
	private EditText edtEmailID, edtFirstname, edtLastname, edtMobileno, edtUsername, edtmasteraddress;
	/**
	 * Icons created per dialog by getImgView, getImgViewchild and getImgViewstv. The caller adds
	 * each one to a table row and gives it its own click listener: imgView opens the contact
	 * picker and imgViewchild the downline list.
	 */
	private ImageView imgView, imgViewchild, imgViewstv;
	private EditText inputSearch;
	private LinearLayout linlaybackgroundimg, linlayinvite;
	/**
	 * ListViewpblist2 is bound by postPaidBookListHome before DownloadPBList2 starts, and that
	 * task's onPostExecute attaches its adapter to it.
	 */
	private ListView ListViewpblist2, listViewcontact;
	ListView listview;
	/**
	 * Drawer list. onCreate fills it from menuItems and dispatches clicks by the text of the
	 * tapped label.
	 */
	ListView lvExp;
	/**
	 * The command dialog that is currently open. Builders assign the result of getMyDialogHome or
	 * getMyDialog22 to this field, and the OK and Cancel buttons of those dialogs dismiss this
	 * field rather than their own local reference. The assignment therefore has to happen before
	 * either button can be pressed.
	 */
	private Dialog myDialog;
	/**
	 * Operator label of the latest dialog built by getMyDialogHome. Builders that have no
	 * operator, such as payment, complaint and PIN change, hide it right after creating the
	 * dialog.
	 */
	private TextView textViewProvider;
	TextView txtHeader;

	/**
	 * The drawer is closed without animation before most menu actions, so the next dialog or
	 * screen opens over the content rather than over the menu.
	 */
	DrawerLayout drawer_layout;

	/**
	 * Grid dialog for operators or utility types. It is reassigned each time a grid opens, so a
	 * dismiss call from a grid item acts on the newest grid.
	 */
	private Dialog viewDialogrHome;

	Intent intent;

	/**
	 * Shown when a valid form is submitted and dismissed on the UI thread once the request's
	 * message is handled, whether it succeeded or failed.
	 *
	 * <p>
	 * This dialog is shown when a plan request starts and dismissed on the main thread after the
	 * response is handled. It must be created before getSimplePlan is called, because the request
	 * path dereferences it directly.
	 */
	private ProgressDialog progressDialog13;
	/**
	 * Default preferences. onCreate reads the stored user name and PIN from them.
	 */
	private SharedPreferences sharedPrefs;
	/**
	 * Account form dialog built by masterDistributorForm. Its Cancel button dismisses it, while a
	 * successful submit leaves it open behind the reply dialog.
	 */
	public Dialog viewDialogMasterDist;

	/**
	 * Extra input fields: cycle, billing unit, sub division or bill group for some utility
	 * operators, and the account for some landlines. getCommandString reads them only in its
	 * utility and landline branches.
	 */
	private EditText editText3,editText4;
	/**
	 * Country, state and city pickers of the account form. The state's position decides which city
	 * array resource fills spinCity.
	 */
	private Spinner spinCity, spinCountry,
			spinState;
	/**
	 * Appointment date of the postpaid booking form. pMonth2 is zero-based, as Calendar and
	 * DatePicker give it, while pDay2 starts at 1. That is why the label code indexes
	 * arrMonth2[pMonth2] and arrDay2[pDay2 - 1].
	 */
	private int pYear2;
	private int pMonth2;
	private int pDay2;
	/**
	 * Date label of the booking form. It stays null until postPaidBookMethodNew runs, which is why
	 * the date listener checks it before writing.
	 */
	private TextView edtpbappdate2;
	/**
	 * Spinners whose data arrives later. The city and time slot lists come from the two
	 * AsyncTasks, and the postpaid service list comes from the worker started when a booking type
	 * is chosen.
	 */
	private Spinner spinpbcity, spinpbtimeslot, spinpbpostservice;
	/**
	 * Input fields of the current command dialog. Each getEditTextN call replaces its field, so
	 * getCommandString, the contact picker result and the plan adapters all work on the newest
	 * dialog's fields. editText1 holds the number or id, editText2 the amount, and editText5 and
	 * editText6 the customer name and mobile for bill payments.
	 */
	protected EditText editText1,editText2,editText5,editText6;
	/**
	 * Starts empty rather than null, so string calls on it work before any assignment.
	 *
	 * <p>
	 * This is a field, not a local, so when editText2 is null the value from the previous command
	 * is used again.
	 */
	private String value2="";

	/**
	 * Landline operator names, with their icons at the same index in llProvidersImagesb. For
	 * landline the name itself is sent as the operator in the command.
	 */
	static final String[] llProviderb = new String[] { "Airtel", "BSNL", "MTNL"};
	static final Integer[] llProvidersImagesb = {
			R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo};

	/**
	 * Parallel to cityarrayImagesb, 4 entries each, matched by index.
	 *
	 * <p>
	 * City names for the spinner. Their order matters because the spinner's selected position
	 * indexes this array.
	 */
	static final String[] cityarrayb = new String[] { "Agra", "Ahmedabad",
			"Bhiwandi", "Surat" };

	static final Integer[] cityarrayImagesb = { R.drawable.aaa, R.drawable.aaa,
			R.drawable.bbb, R.drawable.sss };

	/**
	 * Content area of the shared layout. It is protected, so subclasses can reach it directly.
	 */
	protected LinearLayout linearContentLayout;
	/**
	 * Downline members parsed from the child list reply. The list is cleared before each request
	 * and again when the reply is handled. The filter adapter receives this same list twice, once
	 * as its current list and once as its full list.
	 */
	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();
	ArrayList<SlideMenuModel> arrayMenu;
	SlideMenuModel slideMenu;

	/**
	 * Schemes of the chosen DTH provider. The list is refilled on every provider pick, and the
	 * scheme spinner's positions index it directly.
	 */
	private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();
	/**
	 * Set to this activity in onCreate before anything reads it. Toasts and the bill rules lookup
	 * use it as their Context.
	 */
	private Context context11;
	/**
	 * Icons for the dealer and user menu, one per label of defaultMenuItemsGPRSuser and in the
	 * same order. Both arrays hold 18 entries, and the adapter pairs them by index.
	 */
	private final Integer[] mThumbIds2user = {
			R.drawable.home,R.drawable.balanceinquiry,R.drawable.appicon,
			R.drawable.paymenttransfer,R.drawable.paymentrevart,R.drawable.createuser,
			R.drawable.report,R.drawable.lasttentransaction, R.drawable.crdlist,
			R.drawable.dblist, R.drawable.reportdispute,R.drawable.changepin,
            R.drawable.compstatus, R.drawable.payreq,
            R.drawable.newsicon, R.drawable.banklogo,R.drawable.ic_abtus_sms,
			R.drawable.ic_logot};
	/**
	 * These labels also act as commands: the drawer click handler compares the tapped text with
	 * fixed strings, ignoring case. A renamed label does nothing until its branch is renamed too.
	 * No label may contain a comma, because onCreate joins and then splits the array on commas.
	 */
	private final String[] defaultMenuItemsGPRSuser={"Home","Balance Enquiry","Refurbish Green Mobile",
			"Payment Transfer", "Payment Revert","Create Downline User",
			"Reports", "Last10 Transaction","Credit List","Debit List","Complaint","Change Pin"
            , "Complaint List","Payment Request",
            "Notification","Bank Details",
			"About Us","Logout"};
	/**
	 * Icons for all other non-FOS user types, parallel to defaultMenuItemsGPRS. Both arrays have
	 * 12 entries.
	 */
	private final Integer[] mThumbIds2 = {
			R.drawable.home,R.drawable.balanceinquiry,
			R.drawable.appicon,R.drawable.reportdispute,R.drawable.compstatus,
			R.drawable.searchmobileno,R.drawable.crdlist, R.drawable.dblist,
			R.drawable.compstatus, R.drawable.newsicon, R.drawable.banklogo
			, R.drawable.ic_abtus_sms};
	/**
	 * Shown when ut_type is neither dealer, user nor FOS. That includes the "Unknown" default used
	 * when no type is stored.
	 */
	private final String[] defaultMenuItemsGPRS={"Home","Balance Enquiry","Refurbish Green Mobile",
			"Complaint","Complaint Status",
			"Recharge Status", "Credit List", "Debit List", "Complaint List",
			"Notification","Bank Details",
			"About Us"};
	/**
	 * Speed mobile group of six entries. Names, plan codes, R-offer codes, icons and short codes
	 * line up by index across the five arrays. An empty R-offer code makes the R-Offer button show
	 * a not-available toast.
	 */
	private final String[] mobileProviderArrayexp ={"Vodafone","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	private final String[] mobileProviderArrayRofferexp ={"Vodafone","Idea","Airtel","BSNL", "", "Jio"};
	private final String[] mobileProviderArraySimpleexp ={"Vodafone","Idea","Airtel","Bsnl","MTNL","Jio"};
	
	/**
	 * Icons of the speed mobile grid, matched by index with mobileProviderArrayexp.
	 */
	private final Integer[] mobileProviderArrayImagesexp ={R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	/**
	 * Short codes sent as the operator in speed mobile commands, indexed by grid position.
	 */
	private final String[] smsmobileProviderArrayexp ={"VF","ID","AT", "BT","MN", "RJ"};
	/**
	 * Regular mobile group of seven entries across names, R-offer codes, plan codes, short codes
	 * and icons. An empty plan code opens the plan web page instead of the circle picker, and an
	 * empty R-offer code turns R-Offer off for that entry.
	 */
	private final String[] mobileProviderArrayb ={"Vodafone","Vodafone Special","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	private final String[] mobileProviderArrayRofferb ={"Vodafone","","Idea","Airtel","BSNL", "", "Jio"};
	private final String[] mobileProviderArraySimpleb ={"Vodafone","","Idea","Airtel","Bsnl","MTNL","Jio"};
	private final String[] smsmobileProviderArrayb ={"VF","VFS","ID","AT", "BT","MN", "RJ"};
	private final Integer[] mobileProviderArrayImagesb ={R.drawable.vodafon_rgh,R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	/**
	 * Postpaid group: ppProviderArrayb, smsppProviderArrayb and these icons share an index, with
	 * six entries each.
	 */
	private final Integer[] ppProviderArrayImagesb ={R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	/**
	 * Postpaid operator names shown in the grid. The short code at the same index in
	 * smsppProviderArrayb is what goes into the command.
	 */
	private final String[] ppProviderArrayb ={"Vodafone","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	private final String[] smsppProviderArrayb ={"VF","ID","AT", "BT","MN", "RJ"};
	/**
	 * Special recharge group of two entries. Name, R-offer code, plan code, short code and icon
	 * share an index.
	 */
	private final String[] stvProvidersb ={"BSNL","MTNL"};
	private final String[] stvProviderArrayRofferb ={"BSNL",""};
	private final String[] stvProviderArraySimpleb ={"Bsnl","MTNL"};
	private final String[] smsstvProvidersb ={"BT","MN"};
	private final Integer[] stvProvidersImagesb ={R.drawable.bsnl_rgh,R.drawable.mtnl_logo};
	/**
	 * DTH group of six entries. dthProvidersInfob feeds the customer info and heavy refresh
	 * lookups, and dthProvidersPlansb feeds the plan lookup. An empty entry in either array turns
	 * the matching button into a not-available toast. The speed DTH menu uses the same arrays.
	 */
	private final String[] dthProvidersb ={"AirtelDTH","DishTV","RelianceBigTv","SunDirect","TataSky","VideoconD2H"};
	/**
	 * Operator codes for customer info and heavy refresh, indexed like dthProvidersb. An empty
	 * string disables both lookups for that operator.
	 */
	private final String[] dthProvidersInfob ={"Airteldth","Dishtv","","Sundirect","TataSky","Videocon"};
	private final String[] dthProvidersPlansb ={"Airtel dth","Dish TV","","Sun Direct","Tata Sky","Videocon"};
	private final String[] smsdthProvidersb ={"AD","DH", "BG", "ST","TS","VD"};
	private final Integer[] dthProvidersImagesb ={R.drawable.airtel_dth,R.drawable.dishtv_dth,
		R.drawable.bigtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth, R.drawable.videocon_dth};
	/**
	 * Electricity operators: 54 names, matched by index with 54 codes in eleProvidersbbcode and 54
	 * icons. The name, not the code, becomes the operator in the bill command and the bill fetch.
	 * A few names also select extra input fields in getUTDialogHome and getCommandString, so
	 * renaming one breaks those matches.
	 */
	private final String[] eleProvidersbb = {"BSESRajdhaniPowerLimitedDelhi","BSESYamunaPowerLimitedDelhi",
											"northdelhipowerlimited","SouthernPowerDistributionCompanyofTelanganaLimited",
											"BrihanMumbaiElectricSupplyandTransportUndertaking","SouthernpowerDistributionCompanyLtdofAndhraPradesh",
											"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany","MSEDCLimited",
											"NoidaPowerCompanyLimited", "MadhyaPradeshPaschimKshetraVidyutVitaran",
											"CalcuttaElectricitySupplyLtd","ChhattisgarhStateElectricityBoard",
											"IndiaPowerCorporationLimited","BangaloreElectricitySupplyCompany",
											"RAssamPowerDistributionCompanyLtd", "AssamPowerDistributionCompanyLtd",
											"BharatpurElectricityServicesLtd","BikanerElectricitySupplyLimited",
											"ChamundeshwariElectricitySupplyCorpLtd", "DamanandDiuElectricityDepartment",
											"DakshinGujaratVijCompanyLimited","DakshinHaryanaBijliVitranNigam",
											"DNHPowerDistributionCompanyLimited", "EasternPowerDistributionCompanyofAndhraPradeshLimited",
											"GulbargaElectricitySupplyCompanyLimited","HubliElectricitySupplyCompanyLtd",
											"JamshedpurUtilitiesandServicesCompanyLimited","JaipurandAjmerViyutVitranNigam",
											"JodhpurVidyutVitranNigamLtd","JharkhandBijliVitranNigamLimited",
											"KotaElectricityDistributionLtd","MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
											"MeghalayaPowerDistributionCorporationLtd","MadhyaGujaratVijCompanyLimited",
											"NorthBiharPowerDistributionCompanyLtd","ODISHADiscoms","PaschimGujaratVijCompanyLimited",
											"PunjabStatePowerCorporationLtd","AdaniElectricityMumbaiLimited","RajasthanVidyutVitranNigamLimited",
											"SouthBiharPowerDistributionCompanyLtd","SNDLNagpur","TorrentPower","TripuraStateElectricityCorporationLtd",
											"TamilNaduElectricityBoard","TPAjmerDistributionLtd","TataPowerMumbai","UttarGujaratVijCompanyLimited",
											"UttarHaryanaBijliVitranNigam","UttarakhandPowerCorporationLimited","UttarPradeshPowerCorpLtd-URBAN",
											"UttarPradeshPowerCorpLtd-RURAL","WestBengalStateElectricity","KanpurElectricitySupplyCompany"};
	/**
	 * Service codes used only for the rules lookup in getUTDialogHome, indexed by the tapped grid
	 * position. Two operators may share a code, so duplicates are expected here.
	 */
	private final String[] eleProvidersbbcode ={"BSERPL","BSEYPL",
															 "NDPL","SPDCAP",
															"BMES","SPDCAP",
															 "MPMKVVC",
															 "MSEDC",
															 "NPCL",
															"MPPKVVC",
															"CESL",
															"CSEB",
															 "IPCLB",
															 "BESC",
															 "APDCL","APDCL",
															 "BESL",
															 "BKESL",
															 "CESC",
															 "DDED",
															 "DGVCL",
															 "DHBVN",
															 "DNHPDCL",
															 "EPDCAPL",
															 "GESCL","HESCL",
															 "JUSCL",
															 "JAVVNL","JAVVN",
															 "JBVNL",
															 "KEDL",
															 "MPPKVVCL",
															 "MPDCL",
															 "MGVCL",
															 "NBPDCL",
															 "OD",
															 "PGVCL",
															 "PSPCL",
															 "AEML",
															 "RVVNL",
															 "SBPDCL",
															 "SNDL",
															 "TP",
															 "TSECL",
															 "TNEB",
															 "TPADL",
															 "TPM",
															 "UGVCL","UHBVN","UPCL",
															 "UPPCL","UPPCL",
															 "WBSED","KESCO"};
	private final String[] eleProvidersinfobb = {"","",
		 "","",
		"BESTMUMBAI","",
		 "MPPKVVCL",
		 "MSEDCL",
		 "","MPPKVVCL",
		 "","","",
		 "BESCOM",
		 "","","","",
		"CESCOM","","DGVCL","DHBVN","","","GESCOM","HESCOM","","","","","","MPPKVVCL","","MGVCL","","","PGVCL","PSPCL","REL IANCE","","","","TorrentPower","","",
		"","TATA","UGVCL","UHBVN","","UPPCL","UPPCL","","KESCO"};
	private final Integer[] eleProvidersImagesbb ={
		R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.ndpl,R.drawable.southernpower,R.drawable.bestele,R.drawable.southernpower,
		R.drawable.madhyaele,R.drawable.msedc,R.drawable.noida,R.drawable.madhyaele,R.drawable.cesce,R.drawable.chattis,R.drawable.indiapower,
		R.drawable.bescom,R.drawable.apdcl,R.drawable.apdcl,R.drawable.cesce,R.drawable.cesce,R.drawable.cesce,R.drawable.ddl,R.drawable.dakshingujvij,R.drawable.dhpvn,
		R.drawable.dnhpdcl,R.drawable.apepdcl,R.drawable.gescom,R.drawable.hescom,R.drawable.jamshedpur,R.drawable.avvnl,R.drawable.jovvnl,R.drawable.jbvnl,R.drawable.kedl,
		R.drawable.madhyaele,R.drawable.megapower,R.drawable.madhyagujvij,R.drawable.northbihar,R.drawable.odisha,R.drawable.paschimgujvij,R.drawable.pspcl,R.drawable.adani,
		R.drawable.rajele,R.drawable.southernpower,R.drawable.sndl,R.drawable.torrent,R.drawable.tsecl,R.drawable.tneb,R.drawable.tpadl,R.drawable.tatapower,R.drawable.uttargujvij,
		R.drawable.uhbvn,R.drawable.upcl,R.drawable.uppcl,R.drawable.uppcl,R.drawable.wbdcsel,R.drawable.kescl
	};
	//gas
	private final String[] gasProvidersbb = {"MahanagarGas","IndraprastGas",
		 "GujaratGascompanyLimited","ADANIGAS","HaryanaCitygas","SitiEnergy","TripuraNaturalGasCompanyLtd",
		 "SabarmatiGasLimited","UniqueCentralPipedGasesPvtLtd","VadodaraGasLimited"};
	/**
	 * Gas codes, indexed like the ten gas names and ten icons. As with electricity, the code is
	 * used only for the rules lookup.
	 */
	private final String[] gasProvidersbbcode ={"MGL","IGL",
		"GGCL","AG","HCG","SE",
		 "TNGCL","SGL","UCPGPL","VGL"};
	private final Integer[] gasProvidersImagesbb ={
		R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.adani,R.drawable.hcg,
		R.drawable.sitigas,R.drawable.tngcl,R.drawable.sabarmatigas,R.drawable.ucpgl,R.drawable.vadogas
	};
	//Water
	private final String[] waterProvidersbb = {
		 "UITBhiwadi-Retail","UITBhiwadi-Online",
		 "UttarakhandJalSansthan-Retail","UttarakhandJalSansthan-Online",
		"DelhiJalBoard-Retail","DelhiJalBoard-Online",
		 "MunicipalCorporationofGurugram-Retail","MunicipalCorporationofGurugram-Online"
	};
	/**
	 * Water group of eight entries each. Paired retail and online names share one code and one
	 * icon.
	 */
	private final String[] waterProvidersbbcode ={
		"UITB","UITB","UJS","UJS","DJB","DJB","MCG","MCG"
	};
	private final Integer[] waterProvidersImagesbb ={
		R.drawable.uitbhiwandi,R.drawable.uitbhiwandi,R.drawable.uttjal,R.drawable.uttjal,
		R.drawable.djb,R.drawable.djb,R.drawable.mcg,R.drawable.mcg
	};
	//Broadband
	private final String[] broadProvidersbb = {
		 "ConnectBroadband-Retail","ConnectBroadband-Online","HathwayBroadband-Retail","HathwayBroadband-Online"
	};
	/**
	 * Broadband group of four entries each, with the same retail and online pairing as water.
	 */
	private final String[] broadProvidersbbcode ={
		"CB","CB","HB","HB"
	};
	private final Integer[] broadProvidersImagesbb ={
		R.drawable.connect,R.drawable.connect,R.drawable.hathway,R.drawable.hathway
	};
	//circlename plan list
	private final String[] circlenameplan = {"Andhra Pradesh Telangana","Assam","Bihar Jharkhand","Chennai","Delhi NCR","Gujarat","Haryana","Himachal Pradesh","Jammu Kashmir","Karnataka","Kerala","Kolkata","Madhya Pradesh Chhattisgarh","Maharashtra Goa","Mumbai",
			"North East","Orissa","Punjab","Rajasthan","Tamil Nadu","UP East","UP West","West Bengal"
			};
	
	// no image per circle
	private final Integer[] circlenameplanImage ={0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,0,0,
		0,0,0
	};
	/**
	 * Operator value put into the command. For mobile, DTH, postpaid and special recharge it is
	 * the short code at the tapped index. For landline and utilities it is the operator's full
	 * name, which getCommandString compares against.
	 */
	private String selectedoperatorshortcd="";
	/**
	 * Labels shown in the drawer. onItemClick indexes this array with the tapped position, so it
	 * must stay the array that was handed to the adapter.
	 */
	private String[] menuItems={};
	private Integer[]  mThumbIdsfinal={};
	private String[] menuItemsoperator={};
	private String[] menuItemsoperatorCodebillfetch={};
	private Integer[]  mThumbIdsfinaloperator={};
	/**
	 * Names in the current operator grid. Grid clicks index this array, so it must be the array
	 * that was handed to the grid adapter.
	 */
	private String[] menuItemsoperatorHome={};
	/**
	 * Service codes for the current utility grid, indexed like menuItemsoperatorHome.
	 */
	private String[] menuItemsoperatorHomeCodebillfetch={};
	/*----------for FOS-------------------*/
	private final String[] defaultFOSGPRS={"Home","Balance Enquiry"
			,"Payment Transfer", "Payment Revert", "Debit List","Change Pin"
			,"Create Downline User", "Bank Details", "Logout"};
	/**
	 * Nine icons for the nine FOS labels above, in the same order.
	 */
	private final Integer[] mThumbIdsFOS = {
			R.drawable.home,R.drawable.balanceinquiry,
			R.drawable.paymenttransfer,R.drawable.paymentrevart,
			R.drawable.dblist,R.drawable.changepin,R.drawable.createuser,R.drawable.banklogo
			, R.drawable.ic_logot};
	private final String[] gprscommandsFOSGPRS={"Bal","TFR","RET", "dblist","chgpin",""};
	/**
	 * Id and name pairs shared by the DTH booking form, which loads providers, and the payment
	 * request form, which loads banks. Each form clears and refills the list, so opening one form
	 * replaces whatever the other had loaded.
	 */
	private ArrayList<DthPayBean> listdp = new ArrayList<>();
	/**
	 * Read once in onCreate. The feedback request sends it as the sender's phone number.
	 */
	private String prefUserName="";
	private String prefPin="";
	/**
	 * Holds the text after the first comma of the last scheme entry parsed. Only the scheme parser
	 * in dthBookMethod uses it.
	 */
	String amt="";
	/**
	 * Name of the operator tapped in the latest grid. getMyDialogHome shows it in the dialog, and
	 * getCommandString logs it.
	 */
	private String selectedoperatornameHome="";
	// async fetch city list for Postpaid Bill Retrieve
	private List<String> pbcitylist = new ArrayList<String>();
	/**
	 * Booking types, with a placeholder at 0. Position 2 is the port-out type, which shows the
	 * existing-number rows and makes the submit require their values.
	 */
	private List<String> pbtypelist = new ArrayList<String>();
	/**
	 * Current operators offered for port-out bookings. The submit reads the chosen text, and sends
	 * it as is, only when the type is at position 2.
	 */
	private List<String> pbservicelist = new ArrayList<String>();
	/**
	 * Time slots loaded by DownloadTimeSlot, with a placeholder at position 0.
	 */
	private List<String> pbtimeslotlist = new ArrayList<String>();
	/**
	 * Postpaid services for the chosen city and type. The list is rebuilt around an id "0"
	 * placeholder every time the type lookup returns.
	 */
	private List<ModelClassPBservices> pbopservicelist = new ArrayList<ModelClassPBservices>();
	/**
	 * Booking rows filled by DownloadPBList2 and shown by PBListAdapter2.
	 */
	private List<ModelClassPBreqlist> pbreqlist2 = new ArrayList<ModelClassPBreqlist>();

	/**
	 * Two-digit day strings indexed by the day minus one, so day 5 maps to "05".
	 */
	private String[] arrDay2 = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * Two-digit month strings indexed by the zero-based month, so month 0 maps to "01" and month
	 * 11 to "12".
	 */
	private String[] arrMonth2 = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12" };
	/**
	 * Stores the picked date back into pYear2, pMonth2 and pDay2, so reopening the picker starts
	 * from it.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear2 = selectedYear;
			pMonth2 = selectedMonth;
			pDay2 = selectedDay;
			// The label is written as MM/DD/YYYY. For month 0 and day 5 it starts with "01/05/"
			// followed by the year.
			if(edtpbappdate2!=null){
				edtpbappdate2.setText(new StringBuilder()
						.append(arrMonth2[pMonth2]).append("/").append(arrDay2[pDay2 - 1]).append("/")
						.append(pYear2));
			}

		}
	};


	/**
	 * Callback for the contacts permission request made by the phone book icons. It only logs the
	 * result, so after granting, the user has to tap the icon again to open the picker.
	 */
	PermissionListener permissionlistener = new PermissionListener() {

		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied=============="+deniedPermissions.toString());
		}

	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context11 = this;
		// Lifting the thread policy lets the HTTP calls that run directly on the main thread go
		// through instead of raising the platform's network-on-main-thread error. These include
		// the DTH provider and scheme lists, the bank list, the bill rules fetch and doRequest.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_base);
		// Preferences are opened here. The name and PIN read next are kept in fields, while the
		// booking loaders read them again from preferences at request time.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Get Shared preference Values
		prefUserName = sharedPrefs.getString("username", "");
		prefPin = sharedPrefs.getString("pin", "");
		System.out.println("login------" + prefUserName);

		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
		linlayinvite = (LinearLayout) findViewById(R.id.linlayinvite);

		 lvExp = (ListView) findViewById(R.id.lvExp);
		 drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// initialization has to run before the listeners below, because it binds btnMenuLine,
		// btnAboutMenu and linlaybackgroundimg, which the popup uses as its anchor.
		initialization();
		// Created once and reused by every lookup and submit in this class. Each caller shows it
		// before its request, and the matching handler or onPostExecute dismisses it.
		progressDialog13 = new ProgressDialog(BaseActivity.this);
		progressDialog13.setTitle("Sending Request!!!");
		progressDialog13.setMessage("Please Wait...");

		// The menu button opens the drawer. openDrawer checks whether the drawer is already open
		// before opening it.
		btnMenuLine.setOnClickListener(((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDrawer();
			}
		}
		)));

		//Open popup for About us
		btnAboutMenu.setOnClickListener(((new View.OnClickListener() {

			private PopupWindow pwindo;

			@Override
			public void onClick(View v) {

				// The popup opens at the bottom-right corner of the header image in screen
				// coordinates, as computed by locateView below.
				Rect actwindow = locateView(linlaybackgroundimg);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.aboutmenu, (ViewGroup) findViewById(R.id.popup_elementgcm));

				// A focusable popup with a background drawable set lets a touch outside the popup
				// close it.
				pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
				pwindo.setBackgroundDrawable(new BitmapDrawable());
				pwindo.setOutsideTouchable(true);


				// The popup's top-left corner is placed at the anchor's right and bottom edges, so
				// the popup hangs below and to the right of the header image.
				pwindo.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, actwindow.right, actwindow.bottom);
				Button btnppInbox = (Button) layout.findViewById(R.id.btnppInbox);
				Button btnppFeedback = (Button) layout.findViewById(R.id.btnppFeedback);
				Button btnppInvite = (Button) layout.findViewById(R.id.btnppInvite);
				Button btnppShare = (Button) layout.findViewById(R.id.btnppShare);
				final Button btnppAboutUs = (Button) layout.findViewById(R.id.btnppAboutUs);
				Button btnppUnreg = (Button) layout.findViewById(R.id.btnppUnreg);
				Button btnppLogout = (Button) layout.findViewById(R.id.btnppLogout);
				final Button btnppregister = (Button) layout.findViewById(R.id.btnppregister);

				btnppregister.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						try {
							checkNotNull("http://app-server.example:8080/",
									"SERVER_URL");
							checkNotNull("YOUR_GCM_SENDER_ID",
									"SENDER_ID");
						} catch (Exception e) {
							e.printStackTrace();
						}


					}

				});


				// Each popup button dismisses the popup first, so the popup does not stay on
				// screen over the next dialog or screen.
				btnppInbox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						pwindo.dismiss();
						// finish() runs before the message screen starts, so going back from there
						// does not return to this activity.
						finish();
					Intent intent  = new Intent(BaseActivity.this,GCMmessageActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				});

				btnppFeedback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						// A new full-screen feedback dialog is built each time. Its OK handler
						// validates the message and sends it on a worker thread.
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layoutfeedback = inflater.inflate(R.layout.about_feedback, null);

						viewDialog222.setContentView(layoutfeedback);
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

						viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						viewDialog222.show();

						final EditText edtfeedbackmsg = (EditText) layoutfeedback.findViewById(R.id.edtfeedbackmsg);
						Button btnok = (Button) layoutfeedback.findViewById(R.id.BTN_OKF);
						Button btnCancel = (Button) layoutfeedback.findViewById(R.id.BTN_CANCELF);


						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								viewDialog222.dismiss();
							}
						});

						btnok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final String feedbackmsg = edtfeedbackmsg.getText().toString().trim();

								// The message is trimmed first, so one made only of spaces is
								// refused with the toast below.
								if (feedbackmsg.length() > 0) {
									progressDialog13.show();
									// Worker that sends the feedback. Its Handler is created as a
									// field initializer when the thread object is built here on
									// the main thread, so the result toast and both dismissals run
									// on the main thread.
									final Thread grpmsgthread = new Thread() {
										String res = "";
										private Handler grpmessageHandler2 = new Handler() {
											@Override
											public void handleMessage(Message grpmsg2) {
												super.handleMessage(grpmsg2);
												if (grpmsg2.what == 2) {
													progressDialog13.dismiss();
													viewDialog222.dismiss();

													Toast.makeText(context11, "" + res, Toast.LENGTH_LONG).show();
												}
											}
										};

										@Override
										public void run() {
											Message grpmsg2 = Message.obtain();
											grpmsg2.what = 2;

											try {
												// The URL template's placeholders are replaced one
												// by one. Only the message passes through
												// URLEncoder, so its spaces and symbols reach the
												// server intact inside the query.
												String url = "http://app-server.example:8080/sendFeedbackAdminAction/sendFeedbackAdmin.do?";
												String urlFinal = url + "message=<msg>&clientName=<clname>&phNo=<ph>";
												urlFinal = urlFinal.replaceAll("<clname>", "talrino");
												urlFinal = urlFinal.replaceAll("<ph>", prefUserName);
												// URL encoding also turns characters such as $ into
												// %24, so the encoded message cannot be read as a
												// group reference by replaceAll.
												urlFinal = urlFinal.replaceAll("<msg>", URLEncoder.encode(feedbackmsg));
												res = CustomHttpClient.executeHttpGet(urlFinal);

												Bundle b2 = new Bundle();
												b2.putString("text", res);
												grpmsg2.setData(b2);
											} catch (Exception e) {
												e.printStackTrace();
												res = "Error - Message not sent.";
												Bundle b2 = new Bundle();
												b2.putString("text", res);
												grpmsg2.setData(b2);
											}
											grpmessageHandler2.sendMessage(grpmsg2);
										}
									};
									grpmsgthread.start();
								} else {
									Toast.makeText(context11, "Enter Valid Message !!", Toast.LENGTH_LONG).show();
								}
							}
						});
				}
				});

				// Shows the about layout full screen with a dimmed background. Nothing else is
				// wired to it here.
				btnppAboutUs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layout22 = inflater.inflate(R.layout.aboutuspopup, null);
						viewDialog222.setContentView(layout22);
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

						viewDialog222.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						viewDialog222.show();

					}
				});

				// Opens a confirmation dialog. Its OK button logs the choice and returns to the
				// login screen, and its Cancel button only closes the dialog.
				btnppUnreg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwindo.dismiss();
						final Dialog viewDialog222 = new Dialog(BaseActivity.this);
						viewDialog222.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog222.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater)  getSystemService (Context.LAYOUT_INFLATER_SERVICE);
						View layout33 = inflater.inflate(R.layout.unregister, null);
						viewDialog222.setContentView(layout33);
						viewDialog222.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

						viewDialog222.show();

						final Button BTN_OKU = (Button) viewDialog222.findViewById(R.id.BTN_OKU);
						final Button BTN_CANCELU = (Button) viewDialog222.findViewById(R.id.BTN_CANCELU);


						BTN_OKU.setOnClickListener(new View.OnClickListener() {


							@Override
							public void onClick(View view) {
								Log.i("demo", "options_unregister");
								// The activity is finished before the login screen starts, so this
								// screen leaves the back stack.
								finish();
								Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						});
						BTN_CANCELU.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								viewDialog222.dismiss();
							}
						});
				}
				});
				// Logout closes this screen and opens the login screen with a slide animation,
				// without a confirmation step.
				btnppLogout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
						startActivity(intent);

						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				});


			}

			// Screen bounds of the given view, or null if it cannot be located
			private Rect locateView(View v) {
				int[] loc_int = new int[2];
				if (v == null) return null;
				try {
					v.getLocationOnScreen(loc_int);
				} catch (NullPointerException npe) {
					return null;
				}
				Rect location = new Rect();
				location.left = loc_int[0];
				location.top = loc_int[1];
				// Right and bottom add the view's measured size to its screen position. A 100 by
				// 40 view at (20, 60) gives right 120 and bottom 100.
				location.right = location.left + v.getWidth();
				location.bottom = location.top + v.getHeight();
				return location;
			}

		})));

		SharedPreferences hardwareSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context11);
		// ut_type selects the drawer menu. When nothing is stored, the default "Unknown" falls
		// into the non-FOS branch.
		String user_type = hardwareSharedPreferences.getString("ut_type", "Unknown");
		hardwareSharedPreferences.getString("un_name", "Unknown");



		// Dealer and user types get the longest menu and FOS gets its own short one. Every other
		// value, including the "Unknown" default, gets the general menu.
		if ((user_type.equalsIgnoreCase("dealer")||user_type.equalsIgnoreCase("user"))) {
			System.out.println("Enter GPRS");

			menuItems = defaultMenuItemsGPRSuser;
			mThumbIdsfinal = mThumbIds2user;


			// Joining the array and splitting it again yields a plain String array with the same
			// entries, as long as no label contains a comma.
			String menuString = AppUtils.arrayToString(menuItems);

			menuItems = menuString.split(",");

		}else if(!user_type.equalsIgnoreCase("FOS"))
		{

			System.out.println("Enter GPRS");

			menuItems = defaultMenuItemsGPRS;
			mThumbIdsfinal = mThumbIds2;


			String menuString = AppUtils.arrayToString(menuItems);

			menuItems = menuString.split(",");


		}else {
			System.out.println("Enter FOS");
			menuItems = defaultFOSGPRS;
			mThumbIdsfinal = mThumbIdsFOS;


			String menuString = AppUtils.arrayToString(menuItems);

			menuItems = menuString.split(",");

		}

		// Labels and icons go to the adapter as parallel arrays, so both must have the same length
		// and order.
		final SliderMenuAdapter adapter=new SliderMenuAdapter(BaseActivity.this,menuItems,mThumbIdsfinal);
		lvExp.setAdapter(adapter);
		adapter.notifyDataSetChanged();



		lvExp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatch works on the label text, not the position, so one handler serves all
				// three menus. A label without a matching branch, such as "Home", does nothing
				// when tapped.
				final String s2 = menuItems[position];

				if (s2.equalsIgnoreCase("DTH Booking")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					dthBookMethod();
				}else if (s2.equalsIgnoreCase("Payment Request")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					payReqMethod();
				}else if (s2.equalsIgnoreCase("Saral Rozgar")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					MobileSecurityMethod();
				}else if (s2.equalsIgnoreCase("Reports")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					Reports();
				}else if(s2.equalsIgnoreCase("Load Wallet"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Screen-switch branches close the drawer and this activity first, then start
					// the target screen with a slide animation.
					finish();
					Intent intent = new Intent(BaseActivity.this, RazorPayDMRActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Refurbish Green Mobile"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, RefurbishMobileActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("AEPS"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,AepsDmtValidate.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(s2.equalsIgnoreCase("AEPS Transactions"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,AepsTxnList.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}

				else if(s2.equalsIgnoreCase("Complaint List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,ComplainListFragment.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Oye assure")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, oyeassure.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}else if(s2.equalsIgnoreCase("Notification")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this, GCMmessageActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("PostPaid Booking")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					postPaidBookMethodNew();


				}
				else if(s2.equalsIgnoreCase("Logout")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Talrino Offer")) {
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					finish();
					Intent intent = new Intent(BaseActivity.this,OffersActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Shopping Voucher")) {
					finish();
					Intent intent = new Intent(BaseActivity.this,voucherActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("BBPS Utility Bill")) {
					finish();
					Intent intent = new Intent(BaseActivity.this, UtilityMenuActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(s2.equalsIgnoreCase("Recharge"))
				{
					/* Execute selected Menu Item Event */
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Operator grid numbers: 1 mobile, 2 DTH, 3 postpaid, 4 special recharge, 5
					// landline, 10 speed mobile, 11 speed DTH. The number selects the arrays in
					// methodOperatorSelectHome and later becomes the menu number that
					// getCommandString switches on.
					methodOperatorSelectHome(1, "Recharge", "Rr");


				}
				else if(s2.equalsIgnoreCase("DTH"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(2, "DTH", "DTH");

				}
				else if(s2.equalsIgnoreCase("Speed Recharge"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(10, "Speed Recharge", "EXR");

				}
				else if(s2.equalsIgnoreCase("Speed DTH"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(11, "Speed DTH", "EXD");

				}
				else if(s2.equalsIgnoreCase("Special Recharge"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(4, "Special Recharge", "STV");

				}

				else if(s2.equalsIgnoreCase("PostPaid"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(3, "PostPaid", "PP");

				}

				else if(s2.equalsIgnoreCase("Landline"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					methodOperatorSelectHome(5, "Landline", "LL");

				}
				else if(s2.equalsIgnoreCase("Utility Bill"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					utilityMethod();

				}else if(s2.equalsIgnoreCase("Balance Enquiry"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Balance needs no input. Menu 11 with suffix "Bal" builds "Bal <PIN>" at once
					// and goes straight to confirmation.
					createConfirmDialog(getCommandString(11 , "Bal"), 11);

				}
				else if(s2.equalsIgnoreCase("Postpaid Booking List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					postPaidBookListHome();

				}
				else if(s2.equalsIgnoreCase("Payment Transfer"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Menus 6 and 7 share one dialog. For example, a transfer becomes "TFR
					// <mobile> <amount> <PIN>" in getCommandString.
					getPaymentDialog( 6,"Payment Transfer", "TFR");

				}else if(s2.equalsIgnoreCase("Payment Revert"))
				{

					drawer_layout.closeDrawer(Gravity.LEFT, false);
					getPaymentDialog( 7,"Payment Revert", "RET");

				}else if(s2.equalsIgnoreCase("Last10 Transaction"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Like balance, these lists need no input: menu 16 sends "Last5 <PIN>", 21
					// sends "crlist <PIN>" and 22 sends "dblist <PIN>". doRequest parses their
					// replies into list dialogs.
					createConfirmDialog(getCommandString(16, "Last5"), 16);

				}else if(s2.equalsIgnoreCase("Complaint"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Menu 8 builds "com <recharge id> <PIN> <reason>", taking the reason from the
					// spinner that this dialog adds.
					getComplaintDialog( 8, "Complaint", "com");

				}else if(s2.equalsIgnoreCase("Complaint Status"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Menu 9 sends "comstatus <complaint id> <PIN>", and its reply is shown as
					// plain text.
					getComplaintStatusDialog( 9, "Complaint Status", "comstatus");

				}else if(s2.equalsIgnoreCase("Recharge Status"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Menu 19 sends "srcmob <mobile> <PIN>". doRequest parses the reply the same
					// way as the last-ten transaction list.
					getSearchMobileDialog( 19, "Recharge Status", "srcmob");

				}else if(s2.equalsIgnoreCase("Create Downline User"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Opens the new-account form. That form posts directly to the server rather
					// than going through the command path.
					masterDistributorForm( 20, "Create Downline User", "RegAc");

				}else if(s2.equalsIgnoreCase("Credit List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					createConfirmDialog(getCommandString(21, "crlist"), 21);
				}else if(s2.equalsIgnoreCase("Debit List"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					createConfirmDialog(getCommandString(22, "dblist"), 22);
				}else if(s2.equalsIgnoreCase("Change Pin"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					// Menu 23 changes the PIN. When the reply reports success, doRequest stores
					// the new PIN in preferences.
					changePinDialog( 23, "Change PIN", "chgpin");
				}else if(s2.equalsIgnoreCase("FOS Statements"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					FOSstaments();
				}
				else if(s2.equalsIgnoreCase("Bank Details"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					bankMethod();
				}else if(s2.equalsIgnoreCase("About Us"))
				{
					drawer_layout.closeDrawer(Gravity.LEFT, false);
					AboutusMethod();
				}
			}
		});
		

		
	}
	
	/**
	 * Replaces this screen with the FOS statements screen, using a slide animation.
	 */
	private void FOSstaments()
	{
		finish();

		startActivity(new Intent(BaseActivity.this, FOSstatementsActivityDMR.class));
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	
	}

	/**
	 * Builds the account form, loads the country and state lists from resources, and fills the
	 * city list whenever a state is picked. Submit checks the fields in order and stops at the
	 * first bad one. It then posts all fields and rights, together with the stored request number,
	 * PIN and device key, in one request on a worker thread.
	 */
	private void masterDistributorForm(int lefttorightlm, String dmtonedt, String tabseldttt)
	{
		viewDialogMasterDist = new Dialog(this);
		viewDialogMasterDist.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogMasterDist.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate(R.layout.activity_master_distributor_form,null);
	    viewDialogMasterDist.setContentView(layout);
	    viewDialogMasterDist.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	    viewDialogMasterDist.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	    viewDialogMasterDist.show();
	    
	    edtUsername = (EditText) viewDialogMasterDist.findViewById(R.id.edtUsername);
	    edtFirstname = (EditText) viewDialogMasterDist.findViewById(R.id.edtFirstname);
	    edtLastname = (EditText) viewDialogMasterDist.findViewById(R.id.edtLastname);
	    edtMobileno = (EditText) viewDialogMasterDist.findViewById(R.id.edtMobileno);
	    edtEmailID = (EditText) viewDialogMasterDist.findViewById(R.id.edtEmailID);
	    edtmasteraddress = (EditText) viewDialogMasterDist.findViewById(R.id.edtmasteraddress);
	    
	    chbSms = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbSms);
	    chbGprsWeb = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbGprsWeb);
	    chbGprsApp = (CheckBox) viewDialogMasterDist.findViewById(R.id.chbGprsApp);
	    chkbxWebAccess = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxWebAccess);
	    
	    chkbxPayTransfer = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxPayTransfer);
	    chkbxPayRevert = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxPayRevert);
	    chkbxGtalk = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxGtalk);
	    chkbxSmsSend = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxSmsSend);
	    chkbxRechargeRight = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxRechargeRight);
	    
	    chkbxdmrtransfer = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxdmrtransfer);
	    chkbxdmrrevert = (CheckBox) viewDialogMasterDist.findViewById(R.id.chkbxdmrrevert);
	    
	    spinCountry = (Spinner) viewDialogMasterDist.findViewById(R.id.spinCountry);
	    spinState = (Spinner) viewDialogMasterDist.findViewById(R.id.spinState);
	    spinCity = (Spinner) viewDialogMasterDist.findViewById(R.id.spinCity);
	    
	    btnAdd = (Button) viewDialogMasterDist.findViewById(R.id.btnAdd);
	    btnCancel = (Button) viewDialogMasterDist.findViewById(R.id.btnCancel);
	    
	    // Country and state come from array resources. The city list is filled by the state
	    // listener below, which the spinner also calls for its first item once laid out, so
	    // spinCity has data before the user can submit.
	    ArrayAdapter<CharSequence> adapcntry = ArrayAdapter.createFromResource(BaseActivity.this,R.array.country, android.R.layout.simple_spinner_item);  
	    spinCountry.setAdapter(adapcntry);
	    ArrayAdapter<CharSequence> adapstate = ArrayAdapter.createFromResource(BaseActivity.this,R.array.state_list, android.R.layout.simple_spinner_item);  
	    spinState.setAdapter(adapstate);
	    
	    // Fills the city list with the cities of the selected state
	    spinState.setOnItemSelectedListener(
				 new AdapterView.OnItemSelectedListener() 
				 {
					 // Each state position maps to one city array resource, so positions 0 to 34
					 // must follow the order of the state_list resource. A position past 34 leaves
					 // the previous city list in place.
					 public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3)
					 {
						 parent.getItemAtPosition(pos);
						 if(pos==0)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_ani, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==1)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_ap, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==2)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_asam, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==3)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_arunachal, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==4)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_bihar, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==5)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==6)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_chatisgadh, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==7)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_dadra_haveli, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==8)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_diu_daman, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==9)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_delhi, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==10)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_goa, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==11)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_gujarat, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==12)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_hariyana, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==13)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_hp, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==14)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_jk, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==15)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_jahrkhand, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==16)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_karnataka, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==17)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_karela, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==18)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_lakshdweep, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==19)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_mp, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==20)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_maharastra, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==21)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_manipur, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==22)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_meghalaya, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==23)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_mizoram, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==24)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_nagaland, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==25)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_orissa, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==26)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_punjab, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==27)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_pondichery, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==28)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_raj, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==29)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_sikkim, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==30)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_tamilnadu, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==31)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_tripura, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==32)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_uttranchal, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==33)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_up, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
						 else if(pos==34)
						 {
							 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(BaseActivity.this,
						                    R.array.city_wb, android.R.layout.simple_spinner_item);
							 spinCity.setAdapter(adapter);
						 }
					 }
				 	
				 	public void onNothingSelected(AdapterView<?> arg0)
				 	{
				 		
				 	}
	      });
	    
	    btnAdd.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				// Every field is trimmed before it is checked, so input made only of spaces counts
				// as empty.
				String Username=edtUsername.getText().toString().trim();
				String Firstname=edtFirstname.getText().toString().trim();
				String Lastname=edtLastname.getText().toString().trim();
				String Mobileno=edtMobileno.getText().toString().trim();  
				String Email=edtEmailID.getText().toString().trim();
				String Address=edtmasteraddress.getText().toString().trim();
				
				
				// Checks stop at the first failing field: user name, first name and last name need
				// at least 2 characters, the mobile exactly 10, the email at least 2 and the
				// address at least 4.
				if(Username.length()<=1)
    			{
    				Toast.makeText(BaseActivity.this,"Invalid Username", Toast.LENGTH_SHORT).show();
    				return;
    			}
				 else if(Firstname.length()<=1)
	    			{
	    				Toast.makeText(BaseActivity.this,"Invalid Firstname", Toast.LENGTH_SHORT).show();
	    				return;
	    			}
				 else if(Lastname.length()<=1)
					{
					 Toast.makeText(BaseActivity.this,"Invalid Lastname", Toast.LENGTH_SHORT).show();
					 return;
					}
	    		else if(Mobileno.length() != 10)
				{
				 	Toast.makeText(BaseActivity.this,"Invalid Mobileno", Toast.LENGTH_SHORT).show();
				 	return;
				}
				else if(Email.length()<=1)
    			{
					Toast.makeText(BaseActivity.this,"Invalid Email", Toast.LENGTH_SHORT).show();
					return;
			   }
				else if(Address.length()<=3)
    			{
					Toast.makeText(BaseActivity.this,"Invalid Address", Toast.LENGTH_SHORT).show();
					return;
			   }
				
				
				
				String selectedsmsstr="";
				String selectedgprswbstr="";
				String selectedgprsappstr="";
				String selectedwebasstr="";
				String selectedpaytrnsfrstr="";
				String selectedpayrevertstr="";
				String selectedgtalkstr="";
				String selectedsmssendstr="";
				String selectedrchrgrgthstr="";
				String selecteddmrtrfrstr="";
				String selecteddmrrevertstr="";
				
				// Each box becomes the string "true" or "false", which is the value the server
				// receives for that right.
				if (chbSms.isChecked())
				{
					selectedsmsstr="true";
				}
					else
				{
					selectedsmsstr="false";
				}
				
				if (chbGprsWeb.isChecked())
				{
					selectedgprswbstr="true";
				}
					else
				{
					selectedgprswbstr="false";
				}
				
				if (chbGprsApp.isChecked())
				{
					selectedgprsappstr="true";
				}
					else
				{
					selectedgprsappstr="false";
				}
				
				if (chkbxWebAccess.isChecked())
				{
					selectedwebasstr="true";
				}
					else
				{
					selectedwebasstr="false";
				}
				
				if (chkbxPayTransfer.isChecked())
				{
					selectedpaytrnsfrstr="true";
				}
					else
				{
					selectedpaytrnsfrstr="false";
				}
				
				if (chkbxPayRevert.isChecked())
				{
					selectedpayrevertstr="true";
				}
					else
				{
					selectedpayrevertstr="false";
				}
				
				if (chkbxGtalk.isChecked())
				{
					selectedgtalkstr="true";
				}
					else
				{
					selectedgtalkstr="false";
				}
				
				if (chkbxSmsSend.isChecked())
				{
					selectedsmssendstr="true";
				}
					else
				{
					selectedsmssendstr="false";
				}
				
				if (chkbxRechargeRight.isChecked())
				{
					selectedrchrgrgthstr="true";
				}
					else
				{
					selectedrchrgrgthstr="false";
				}
			
				
				if (chkbxdmrtransfer.isChecked())
				{
					selecteddmrtrfrstr="true";
				}
					else
				{
					selecteddmrtrfrstr="false";
				}
				
				if (chkbxdmrrevert.isChecked())
				{
					selecteddmrrevertstr="true";
				}
					else
				{
					selecteddmrrevertstr="false";
				}
				
				// The city is read on the main thread before the worker starts. The worker then
				// only sees the copied strings, never the views.
				final String posCity = spinCity.getSelectedItem().toString();
				System.out.println("selected city is----> "+posCity);
				
				progressDialog13.show();
				
				// The flag strings are assigned in if and else branches, so they are not
				// effectively final. These copies are final-in-effect and can be captured by the
				// anonymous thread.
				String selectedsmsbb = selectedsmsstr;
				String selectedgprswebbb = selectedgprswbstr;
				String selectedgprsappbb = selectedgprsappstr;
				String selectedwebaccessbb = selectedwebasstr;
				String selectedpaytrfrbb = selectedpaytrnsfrstr;
				String selectedpayrevrtbb = selectedpayrevertstr;
				String selectedgtalkbb = selectedgtalkstr;
				String selectedsmssendbb = selectedsmssendstr;
				String selectedrechargebb = selectedrchrgrgthstr;
				String selecteddmrtrfrbb = selecteddmrtrfrstr;
				String selecteddmrrevertbb = selecteddmrrevertstr;
				
				// Worker that posts the form. Its Handler is a field initializer that runs when
				// the thread object is built here on the main thread, so handleMessage runs on the
				// main thread too.
				Thread t2 = new Thread()
				{
					@SuppressLint("HandlerLeak")
					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message grpmsg2)
						{
							super.handleMessage(grpmsg2);
		
							// Only message code 2, which run always sets, carries a reply. The
							// info dialog shows the trimmed reply text.
							if (grpmsg2.what == 2)
							{
								String rsp2 = grpmsg2.getData().getString("text").trim();
								
								getInfoDialog(rsp2);
								
							}
							// Progress is dismissed for any message, while the form stays open
							// behind the reply dialog.
							progressDialog13.dismiss();
						}
					};
		
					public void run()
					{
						Message message2 = Message.obtain();
						message2.what = 2;
		
						try
						{
							// The capacity of 1 is only an initial size; the list grows to hold
							// all the pairs added below.
							ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>(1);
							nameValuePairs2.add(new BasicNameValuePair("username", Username));
							nameValuePairs2.add(new BasicNameValuePair("firstname", Firstname));
							nameValuePairs2.add(new BasicNameValuePair("lastname", Lastname));
							nameValuePairs2.add(new BasicNameValuePair("mobileno", Mobileno));
							nameValuePairs2.add(new BasicNameValuePair("emailid", Email));
							nameValuePairs2.add(new BasicNameValuePair("address", Address));
							nameValuePairs2.add(new BasicNameValuePair("city",posCity));
							nameValuePairs2.add(new BasicNameValuePair("sms",selectedsmsbb));
							nameValuePairs2.add(new BasicNameValuePair("gprsweb",selectedgprswebbb));
							nameValuePairs2.add(new BasicNameValuePair("gprsapp",selectedgprsappbb));
							nameValuePairs2.add(new BasicNameValuePair("webaccess",selectedwebaccessbb));
							nameValuePairs2.add(new BasicNameValuePair("paytransfer",selectedpaytrfrbb));
							nameValuePairs2.add(new BasicNameValuePair("payrevert",selectedpayrevrtbb));
							nameValuePairs2.add(new BasicNameValuePair("gtalk",selectedgtalkbb));
							nameValuePairs2.add(new BasicNameValuePair("smssend",selectedsmssendbb));
							nameValuePairs2.add(new BasicNameValuePair("rechargeright",selectedrechargebb));
							nameValuePairs2.add(new BasicNameValuePair("paytransferdmr",selecteddmrtrfrbb));
							nameValuePairs2.add(new BasicNameValuePair("payrevertdmr",selecteddmrrevertbb));
							nameValuePairs2.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
				 			nameValuePairs2.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
				 			nameValuePairs2.add(new BasicNameValuePair("source","ANDROID"));					
				 			nameValuePairs2.add(new BasicNameValuePair("Cmd", "RegAc"));
				 			nameValuePairs2.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
				 			String url = CustomHttpClient.executeHttpPost("https://recharge-api.example/ReCharge/APIAndroid.aspx", nameValuePairs2);
							
				 			System.out.println("url----" + url);
				 			
			    			Bundle b2 = new Bundle();
			    			b2.putString("text", url);
		
			    			message2.setData(b2);
			    			
			    			System.out.println("url----" + message2);
						} 
						catch (Exception e1)
						{
							// A failed post becomes the reply text "Error", which the info dialog
							// then shows.
							Bundle b2 = new Bundle();
							b2.putString("text", "Error");
		
							message2.setData(b2);
							e1.printStackTrace();
						}
		
						grpmessageHandler2.sendMessage(message2);
					}
				};
				t2.start();
	    	} 
	    	
    	});
    
	    btnCancel.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				viewDialogMasterDist.dismiss();
			}
		});

    }
    
    
	/**
	 * Builds the shared command dialog from the mydialog layout, whose table rows the callers
	 * fill. index is the menu number that getCommandString switches on and code is its suffix. The
	 * dialog is not cancelable here; callers that allow cancelling turn it on afterwards. Callers
	 * must store the result in myDialog, because OK and Cancel dismiss that field.
	 */
	private Dialog getMyDialogHome(final int index,String menuname,final String code) {
		final Dialog m_oCustomDialog = new Dialog(this);
		Window win = m_oCustomDialog.getWindow();
		m_oCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_oCustomDialog.setContentView(R.layout.mydialog);
		m_oCustomDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		m_oCustomDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
		TextView textViewtitle=(TextView) m_oCustomDialog.findViewById(R.id.textViewtitle);
		textViewtitle.setText(menuname);
		textViewProvider=(TextView) m_oCustomDialog.findViewById(R.id.textViewProvider);
		textViewProvider.setText(selectedoperatornameHome);
		
		m_oCustomDialog.setCancelable(false);
		Button btnOK = (Button) m_oCustomDialog.findViewById(R.id.BTN_OK);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vx) {
			    // FOS users skip every local check and go straight to confirmation.
			    SharedPreferences sharedPrActivity = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
			    String isfosuser=sharedPrActivity.getString("ut_type", "Unknown");
			    if(isfosuser.equalsIgnoreCase("FOS")){
			    	createConfirmDialog(getCommandString(index,code),index);
					myDialog.dismiss();
			    }else{
			    	// PIN change: the old PIN must equal the stored request PIN, compared ignoring
			    	// case, and the new PIN must be exactly 4 characters long.
			    	if(index==23){
			    		String oldpin = editText1.getText().toString().trim();
						String newpin=editText2.getText().toString().trim();
						if (!AppUtils.RECHARGE_REQUEST_PIN.equalsIgnoreCase(oldpin)) {
							Toast.makeText(BaseActivity.this, "Old Pin wrong.", Toast.LENGTH_LONG).show();
							return;
						}
						if (newpin.length() != 4) {
							Toast.makeText(BaseActivity.this, "Invalid New Pin.", Toast.LENGTH_LONG).show();
							return;
						}
			    	}else if(index==200 || index==201 || index==202 || index==203){
			    		String custname=editText5.getText().toString().trim();
			    		String custmobile=editText6.getText().toString().trim();
			    		if(custname.length()<=0){
			    			Toast.makeText(BaseActivity.this, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
							return;
			    		}
			    		if(custmobile.length()<=9){
			    			Toast.makeText(BaseActivity.this, "Invalid Customer Mobile Number.", Toast.LENGTH_LONG).show();
							return;
			    		}
			    	}
			    	
			    	// getCommandString runs before the dismiss. It also clears editText1,
			    	// editText2 and the reason spinner through reset, once the text has been
			    	// captured.
			    	createConfirmDialog(getCommandString(index,code),index);
					myDialog.dismiss();
			    }
			}
		});
		Button btnClose = (Button) m_oCustomDialog.findViewById(R.id.BTN_CANCEL);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vx) {
				myDialog.dismiss();
			}
		});
		return m_oCustomDialog; 
	}
	
	
	
	/**
	 * Dialog for transfer and revert: a 10-digit mobile with a button that opens the downline
	 * list, and an amount of up to 8 digits with a phone book icon. The phone book result is
	 * written into editText1, the mobile field.
	 */
	protected void getPaymentDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow1my.removeAllViews();
		tableRow2my.removeAllViews();
		 imgViewchild=getImgViewchild();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(10);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Mobile No");
		tableRow1my.addView(editText1);
		
		tableRow1my.addView(imgViewchild);
		imgViewchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The downline picker writes the chosen member's number into editText1 as it was
            	// when this dialog was built.
            	showChildList(editText1);
            }
        });
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile2 = new InputFilter[1];
		FilterArrayMobile2[0] = new InputFilter.LengthFilter(8);
		editText2.setFilters(FilterArrayMobile2);
		imgView=getImgView();
		editText2.setHint("Amount");
		tableRow2my.addView(editText2);

		tableRow2my.addView(imgView);
		 imgView.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// If READ_CONTACTS is granted, the phone picker starts with request code 5,
	            	// which onActivityResult handles. Otherwise the permission is requested and
	            	// the picker is not opened on this tap.
	            	boolean isContactAllow=TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
		            if (isContactAllow) {
		            	System.out.println("alll granted==============");
		                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		                    intent2.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		                    startActivityForResult(intent2, 5);
		            }else{
		            	System.out.println("notttt granted==============");
		            	TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_CONTACTS).check();
		            } 
	            }
	        });
		 
		 
		myDialog.show();
	}

	/**
	 * Builds the GETCHILD query with the stored request number, PIN and device key, then hands it
	 * to doRequestChild. tredtmobile receives the number the user picks.
	 */
	private void showChildList(final EditText tredtmobile) {
		final String url = new String(
				"https://recharge-api.example/ReCharge/APIAndroid.aspx");
		String urltoHit2 = new String(
				"?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID&ApiAuthKey=<imei>")
				.replaceAll("<message>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
		System.out.println(url);
		// Old entries are cleared before the request, so a failed request cannot show an earlier
		// list.
		chldlist.clear();
		final String urltoHit = url + urltoHit2;
		
		try {
			doRequestChild(urltoHit,tredtmobile);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Shows progress, fetches the child list on a worker thread, and parses it on the main thread
	 * in the handler.
	 */
	private void doRequestChild( final String message,final EditText tredtmobile) {
		progressDialog13.show();
		Thread t = new Thread() {
			String childRes = "";
			
			public void run() {
				// short delay before handing over to the handler
				try {
					// The loop sleeps three times for 100 ms, about 300 ms in all, before the
					// request starts.
					for (int i = 0; i < 300; i += 100) {
						sleep(100);
					}
				} catch (InterruptedException ioe) {
					ioe.printStackTrace();
				}
				try {
					childRes = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed fetch leaves an empty reply, which the handler turns into the
					// "Child not available." message.
					childRes = "";
				}
				Message grpmsg2 = Message.obtain();
				grpmsg2.what = 2;
				Bundle bundle2 = new Bundle();
				bundle2.putString("text", "done");
				grpmsg2.setData(bundle2);
				grpmessageHandler2.sendMessage(grpmsg2);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						chldlist.clear();
						String res = childRes;
						try {
							System.out.println("res==" + res);
							// A reply with no '#' is treated as empty, even if it holds one
							// well-formed entry.
							if ( res == null || res.equals("") || !res.contains("#"))
							{
							} else {
								
								chldlist.clear();
								
								// entries are separated by '#', each "name,phone[,balance]"
								try {
									String stchat[] = res.split("#");
									System.out.println("charr.length==" + stchat.length);
									for (int i = 0; i < stchat.length; i++) {
										// Example: "A,9876543210,50#B,9876543211" yields A with
										// balance 50 and B with balance "0". Entries with any
										// other number of fields are skipped.
										String kk[] = stchat[i].split(",");
										if (kk.length==3){
											String name = kk[0].trim();
											String phoneNo = kk[1].trim();
											String chbal =kk[2].trim();
											System.out.println(name + "=" + phoneNo);
											ChildNameBean cb = new ChildNameBean();
											cb.setName1(name);
											cb.setPhoneNo1(phoneNo);
											cb.setChbal(chbal);
											
											chldlist.add(cb);
										}else if (kk.length==2){
											String name = kk[0].trim();
											String phoneNo = kk[1].trim();
											System.out.println(name + "=" + phoneNo);
											ChildNameBean cb = new ChildNameBean();
											cb.setName1(name);
											cb.setPhoneNo1(phoneNo);
											cb.setChbal("0");
											chldlist.add(cb);
										}
									}
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						progressDialog13.dismiss();
						// The picker opens only when at least one child was parsed. Its search box
						// filters the list by name through the adapter's filter.
						if(chldlist.size()>0){
							final Dialog dialog = new Dialog(BaseActivity.this);
							Window win = dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.contactsearchrecharge);
							dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
							dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							
							ListView lv=(ListView) dialog.findViewById(R.id.ListView01);
							EditText editsearch=(EditText) dialog.findViewById(R.id.EditText01);
							// The same list is passed as both the current and the full list.
							// Filtering replaces only the adapter's current-list reference, so
							// chldlist itself is never changed.
							final TansAdapter212 dataAdapter = new TansAdapter212(BaseActivity.this, chldlist,chldlist,tredtmobile,dialog);
							lv.setAdapter(dataAdapter);
							dataAdapter.notifyDataSetChanged();
							editsearch.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {

									dataAdapter.getFilter().filter(s);
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
								}
								
							});
							
							dialog.show();
						}else{
							getInfoDialog("Child not available.");
						}
					}
				}
			};
		};
		t.start();
	}
	
	/**
	 * Looks the drawer up again instead of using drawer_layout, and opens it only if it is closed.
	 */
	public void openDrawer() {
		DrawerLayout dl = (DrawerLayout) 
				findViewById(R.id.drawer_layout);
		if (!dl.isDrawerOpen(Gravity.START)) {
			dl.openDrawer(Gravity.START);
		}
	}
	
	/**
	 * Recharge id field of up to 16 digits plus a reason spinner. getSpinner stores that spinner
	 * in commonSpinner, which is where getCommandString reads the reason.
	 */
	protected void getComplaintDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(16);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Recharge Id");
		tableRow1my.addView(editText1);
		tableRow2my.addView(getSpinner(AppUtils.complaintreasonarray,AppUtils.complaintreasonarrayimg));
		myDialog.show();
	}
	
	/**
	 * A single id field of up to 16 digits. Menu 9 sends it as "comstatus <id> <PIN>".
	 */
	private void getComplaintStatusDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(16);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Complaint Id");
		tableRow1my.addView(editText1);
		myDialog.show();
	}
	/**
	 * Mobile field with a phone book icon. Menu 19 sends "srcmob <mobile> <PIN>", and the reply is
	 * parsed as a transaction list.
	 */
	protected void getSearchMobileDialog(final int index,String menuname,final String code){
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(10);
        editText1.setFilters(FilterArrayMobile);
        imgView=getImgView();
        editText1.setHint("Mobile No");
		tableRow1my.addView(editText1);

		
		tableRow1my.addView(imgView);
		 imgView.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	boolean isContactAllow=TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
		            if (isContactAllow) {
		            	System.out.println("alll granted==============");
		                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		                    intent2.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		                    startActivityForResult(intent2, 5);
		            }else{
		            	System.out.println("notttt granted==============");
		            	TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_CONTACTS).check();
		            } 
	            }
	        });
		
		myDialog.show();
	}
	
	
	/**
	 * Styled label that serves as the tappable best-plan row of the postpaid dialog.
	 */
	private TextView getTextView1(String txt){
		TextView textview=new TextView(this);
		textview.setText(txt);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		textview.setTextColor(Color.BLACK);
		textview.setGravity(Gravity.CENTER);
		textview.setBackgroundResource(R.drawable.gradient_tariff);
		return textview;
	}

	/**
	 * Each call makes a new field and stores it in editText1 before returning it, so the caller
	 * sets hints and filters on the new field and adds it to a row. getEditText2 to getEditText6
	 * follow the same pattern for their own fields.
	 */
	private EditText getEditText1(){
		editText1=new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText1;
	}
	

	private EditText getEditText2(){
		editText2=new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText2;
	}
	private EditText getEditText3(){
		editText3=new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText3;
	}
	private EditText getEditText4(){
		editText4=new EditText(this);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText4;
	}
	private EditText getEditText5() {
		editText5 = new EditText(this);
		editText5.setMaxLines(1);
		editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText5;
	}

	private EditText getEditText6() {
		editText6 = new EditText(this);
		editText6.setMaxLines(1);
		editText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		return editText6;
	}
	
	/**
	 * New phone book icon stored in imgView. The caller adds it to a row and sets its click
	 * listener.
	 */
	private ImageView getImgView(){
		imgView=new ImageView(this);
		imgView.setImageResource(R.drawable.phbook);
		return imgView;
	}
	
	private ImageView getImgViewchild(){
		imgViewchild=new ImageView(this);
		imgViewchild.setImageResource(R.drawable.childlist);
		return imgViewchild;
	}
	private ImageView getImgViewstv(){
		imgViewstv=new ImageView(this);
		imgViewstv.setImageResource(R.drawable.stvhelp);
		return imgViewstv;
	}
	/**
	 * New spinner stored in commonSpinner. getCommandString reads its selected text for the
	 * complaint reason, and reset sets it back to item 0.
	 */
	private Spinner getSpinner(String[] arr,Integer[] arrimg){
		commonSpinner=new Spinner(this);
		commonSpinner.setPrompt("Select...");
		CustomAdapter aa = new CustomAdapter(this, R.layout.spinner, arr, arrimg);
		commonSpinner.setAdapter(aa);
		return commonSpinner;
	}
	
	/**
	 * Stored in commonSpinnercircle1, which both the bill fetch and the command of the city-based
	 * electricity operator read.
	 */
	private Spinner getSpinnerCircle1(String[] arr,Integer[] arrimg){
		commonSpinnercircle1=new Spinner(this);
		commonSpinnercircle1.setPrompt("Select Circle");
		CustomAdapter aa = new CustomAdapter(this, R.layout.spinner,arr, arrimg);
		commonSpinnercircle1.setAdapter(aa);
		return commonSpinnercircle1;
	}
	
	/**
	 * Returns a new array without any entry equal to deleteMe, keeping the order. For
	 * {"a","b","a"} and "a" it returns {"b"}. A null entry is kept, since equals is called on
	 * deleteMe.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
	    List<String> result = new LinkedList<String>();
	    for(String item : input)
	        if(!deleteMe.equals(item))
	            result.add(item);
	    return result.toArray(new String[0]);
	}
	/**
	 * Two 4-digit PIN fields; one filter array serves both. Menu 23 then sends "chgpin <old,
	 * URL-encoded> <new>" without the request PIN.
	 */
	protected void changePinDialog(final int index,String menuname,final String code){
		
		myDialog=getMyDialogHome(index,menuname,code);
		textViewProvider.setVisibility(View.GONE);
		myDialog.setCancelable(true);
		TableRow tableRow1my=(TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	    InputFilter[] FilterArrayMobile = new InputFilter[1];
        FilterArrayMobile[0] = new InputFilter.LengthFilter(4);
        editText1.setFilters(FilterArrayMobile);
		editText1.setHint("Old Pin");
		tableRow1my.addView(editText1);
		TableRow tableRow2my=(TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
	    FilterArrayMobile[0] = new InputFilter.LengthFilter(4);
        editText2.setFilters(FilterArrayMobile);
        editText2.setHint("New Pin");
		tableRow2my.addView(editText2);
		myDialog.show();
	}
	
	
	
	
	/**
	 * Opens the list dialog first, so ListViewpblist2 is bound before DownloadPBList2 can finish
	 * and attach its adapter.
	 */
	protected void postPaidBookListHome() {
		// custom dialog
		final Dialog dialog9 = new Dialog(this);
		dialog9.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.postbooklist, null);
		dialog9.setContentView(layout);
		dialog9.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		dialog9.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog9.show();
		ListViewpblist2 = (ListView) layout.findViewById(R.id.ListViewpblist);

		DownloadPBList2 as = new DownloadPBList2();
		// Since Honeycomb, execute runs tasks one at a time. The thread pool executor lets this
		// task run alongside the other loaders.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			as.execute();
		}
	}

	/** ******************************** DTH Block ******************************************************* */
	protected void dthBookMethod() {	
		// Booking form for a new DTH connection. The provider list is fetched synchronously while
		// the dialog is built, and a provider's schemes are fetched synchronously on each pick.
		// Only the final booking runs on a worker thread.
		final Dialog viewDialog = new Dialog(this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dthreqform, null);

		viewDialog.setContentView(v);

		viewDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog.show();

		final EditText edtdthname = (EditText) v.findViewById(R.id.edtdthname);
		final EditText edtdthmob = (EditText) v.findViewById(R.id.edtdthmob);
		final EditText edtdthaltmob = (EditText) v.findViewById(R.id.edtdthaltmob);
		final Spinner spindthprovider = (Spinner) v.findViewById(R.id.spindthprovider);
		final Spinner spindthscheme = (Spinner) v.findViewById(R.id.spindthscheme);
		final EditText edtdthamount = (EditText) v.findViewById(R.id.edtdthamount);
		final EditText edtdthoffername = (EditText) v.findViewById(R.id.edtdthoffername);
		final EditText edtdthaddress = (EditText) v.findViewById(R.id.edtdthaddress);
		final EditText edtpincode = (EditText) v.findViewById(R.id.edtpincode);
		
		Button BTN_DTHreq = (Button) v.findViewById(R.id.BTN_DTHreq);
		Button BTN_DTH_CANCEL = (Button) v.findViewById(R.id.BTN_DTH_CANCEL);
		listdp.clear();

		try {
			String url = new String("https://mobile-topup.example/ReCharge/APIAndroid.aspx")
			+ new String(
					"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
					.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<mobileno>",
							AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<comm>", "DSM")
					.replaceAll("<imei>", AppUtils.getiIMEI(this));
			// This GET runs on the main thread. The dialog is already shown but stays unresponsive
			// until the call returns.
			String dth = CustomHttpClient.executeHttpGet(url);
			System.out.println("dth==" + dth);
			
			try {
					// Each entry is "<id>,<name>", entries separated by '#'
					String[] str = dth.split("#");
					for (int p = 0; p < str.length; p++) {
						try {
							// Example: the entry "12,Name" gives id "12" and name "Name". An entry
							// without a comma throws and is skipped.
							String did = str[p].substring(0,
									str[p].indexOf(",")).trim();
							String nm = str[p].substring(str[p].indexOf(",") + 1,
									str[p].length()).trim();
							System.out.println("----------------------");
							System.out.println("ID--" + did);
							System.out.println("nmm--" + nm);
							System.out.println("----------------------");
							DthPayBean b = new DthPayBean();
							b.setDpid(did);
							b.setDpname(nm);
							listdp.add(b);
						} catch (Exception e) {

						}

					}
			} catch (Exception e) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed fetch leaves no providers, and the submit then stops with the
			// providers-not-available toast.
			listdp.clear();
		}
		final DthPayAdapter aa = new DthPayAdapter(this, android.R.layout.simple_spinner_item, listdp);
		spindthprovider.setAdapter(aa);// Set the custom adapter to the spinner
		aa.notifyDataSetChanged();// notify the adapter to update the views.
		// Set listener for any change in state
		spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position indexes listdp directly, which works because the adapter
				// was built on that same list.
				int p = spindthprovider.getSelectedItemPosition();
								
				System.out.println("Pos --- Provider: "+p);
				
				String sid = (listdp.get(p)).getDpid();
				System.out.println("listtttt id== "+sid);
				listscheme.clear();
				try {
					String url = new String("https://mobile-topup.example/ReCharge/APIAndroid.aspx")
					+ new String(
							"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID&ApiAuthKey=<imei>")
							.replaceAll("<pinnumber>",
									AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mobileno>",
									AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<comm>", "DSN")
							.replaceAll("<serviceid>", sid)
							.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					String dth = CustomHttpClient.executeHttpGet(url);
					System.out.println("dth==" + dth);
					try {
						// Each entry is "<scheme name>,<amount>,<offer name>", entries separated by '#'
						String[] str = dth.split("#");
						for (int p1 = 0; p1 < str.length; p1++) {
							try {
								// Example: "Gold,300,Offer A" gives scheme "Gold", and the rest,
								// "300,Offer A", splits into amount "300" and offer "Offer A". An
								// entry with fewer than three parts throws and is skipped.
								String nm = str[p1].substring(0,
										str[p1].indexOf(",")).trim();
								amt = str[p1].substring(str[p1].indexOf(",") + 1,
										str[p1].length()).trim();
								String str2[] = amt.replaceAll("", "").split(",");
								System.out.println("Amount: " + str2[0]+ ", OfferName:" + str2[1]);
								String sa = str2[0];
								String offn = str2[1];
								
								SchemeBean b = new SchemeBean();
								b.setSname(nm);
								b.setSamount(sa);
								b.setSoffer(offn);
								
								listscheme.add(b);
							} catch (Exception e) {

							}

						}
					} catch (Exception e) {
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					listscheme.clear();
				}
				final SchemeAdapter aa = new SchemeAdapter(BaseActivity.this,
						android.R.layout.simple_spinner_item, listscheme);
				spindthscheme.setAdapter(aa);// Set the custom adapter to the
				// spinner
				aa.notifyDataSetChanged();// notify the adapter to update the
				// views.

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int p1 = spindthscheme.getSelectedItemPosition() + 1;
				
				System.out.println("Pos --- Scheme: "+p1);
				
				// Fills amount and offer from the chosen scheme. When there are no schemes, both
				// fields are cleared.
				if(listscheme.size() > 0){
					String amtf=listscheme.get(position).getSamount();
					String offn=listscheme.get(position).getSoffer();
					edtdthamount.setText(amtf);
					edtdthoffername.setText(offn);
				}else{
					edtdthamount.setText("");
					edtdthoffername.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		BTN_DTH_CANCEL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog.dismiss();

			}
		});
		BTN_DTHreq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String namedth = edtdthname.getText().toString().trim();
				final String mobdth = edtdthmob.getText().toString().trim();
				final String mobaltdth = edtdthaltmob.getText().toString().trim();
				final String amount = edtdthamount.getText().toString().trim();
				final String offer = edtdthoffername.getText().toString().trim();
				final String adddth = edtdthaddress.getText().toString().trim();
				final String pincode = edtpincode.getText().toString().trim();
				// Checks in order: name at least 2 characters, mobile and alternate mobile exactly
				// 10, address at least 4, pincode at least 6. Then providers and schemes must both
				// have loaded.
				if (namedth.length() <= 1) {
					Toast.makeText(BaseActivity.this, "Invalid Name.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (mobdth.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (mobaltdth.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Alternate Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (adddth.length() <= 3) {
					Toast.makeText(BaseActivity.this, "Invalid Address.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (pincode.length() < 6) {
					Toast.makeText(BaseActivity.this, "Invalid Pincode.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				if(listdp.size() <= 0){
					Toast.makeText(BaseActivity.this, "DTH Providers not available. Please check Internet connection or contact to your admin.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(listscheme.size() <= 0){
					Toast.makeText(BaseActivity.this, "DTH Scheme not available. Please check Internet connection or contact to your admin.",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				int p = spindthprovider.getSelectedItemPosition();
				int p1 = spindthscheme.getSelectedItemPosition();
				
				// The provider id and scheme name are read on the main thread and captured as
				// finals for the worker.
				final String dthcode = (listdp.get(p)).getDpid();
				final String dthScheme =(listscheme.get(p1)).getSname();
				
				progressDialog13.show();
				
				new Thread() {
					private Handler grpMessageHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {
								Bundle b = msg.getData();
								String msg1 = b.getString("text").trim();
								getInfoDialog(msg1);
							}
							// The form closes after any reply, whether the booking succeeded or
							// failed.
							progressDialog13.dismiss();
							viewDialog.dismiss();

						}
					};

					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = 2;
						Bundle b = new Bundle();
						try {
							ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
							nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
							nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
							nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mobdth));
							nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobaltdth));
							nameValuePairs.add(new BasicNameValuePair("Name", namedth));
							nameValuePairs.add(new BasicNameValuePair("Address", adddth));
							nameValuePairs.add(new BasicNameValuePair("offerddetails", offer));
							nameValuePairs.add(new BasicNameValuePair("Amount", amount));
							nameValuePairs.add(new BasicNameValuePair("SchemeName", dthScheme));
							nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
							nameValuePairs.add(new BasicNameValuePair("ServiceId", dthcode));
							nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
							nameValuePairs.add(new BasicNameValuePair("pincode", pincode));
							nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
							
							String result = CustomHttpClient.executeHttpPost("https://mobile-topup.example/ReCharge/APIAndroid.aspx", nameValuePairs);
							b.putString("text", result);
							msg.setData(b);
							
						} catch (Exception e) {
							// Failures arrive at the handler as the text "Error", which the info
							// dialog shows.
							b.putString("text", "Error");
							msg.setData(b);
							e.printStackTrace();
						}
						grpMessageHandler.sendMessage(msg);
					}
				}.start();
			}
		
		});
	}

	/**
	 * Postpaid connection booking form. City and time slot lists load in two AsyncTasks. The
	 * service list loads when a type is picked and the amount loads when a service is picked, each
	 * through a worker with a main-thread handler. Submit validates every field and sends one GET.
	 */
	@SuppressWarnings("deprecation")
	protected void postPaidBookMethodNew() {
		final Dialog viewDialog112 = new Dialog(this);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView1 = li1.inflate(R.layout.postpaid_bookingnew, null);
		viewDialog112.setContentView(promptsView1);
		viewDialog112.getWindow().setLayout(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog112.show();

		spinpbcity = (Spinner) promptsView1.findViewById(R.id.spinpbcity);
		final Spinner spinpbtype = (Spinner) promptsView1
				.findViewById(R.id.spinpbtype);
		final Spinner spinpbcurservice = (Spinner) promptsView1
				.findViewById(R.id.spinpbcurservice);
		spinpbpostservice = (Spinner) promptsView1
				.findViewById(R.id.spinpbpostservice);
		spinpbtimeslot = (Spinner) promptsView1
				.findViewById(R.id.spinpbtimeslot);
		final EditText edtpbextmob = (EditText) promptsView1
				.findViewById(R.id.edtpbextmob);
		final EditText edtpbname = (EditText) promptsView1
				.findViewById(R.id.edtpbname);
		final EditText edtpbmob = (EditText) promptsView1
				.findViewById(R.id.edtpbmob);
		final EditText edtpbaltmob = (EditText) promptsView1
				.findViewById(R.id.edtpbaltmob);
		final TextView edtpbamount = (TextView) promptsView1
				.findViewById(R.id.edtpbamount);
		final EditText edtpbaddress = (EditText) promptsView1
				.findViewById(R.id.edtpbaddress);
		final EditText edtpblandmark = (EditText) promptsView1
				.findViewById(R.id.edtpblandmark);
		final EditText edtpbpincode = (EditText) promptsView1
				.findViewById(R.id.edtpbpincode);
		final EditText edtpbremark = (EditText) promptsView1
				.findViewById(R.id.edtpbremark);
		edtpbappdate2 = (TextView) promptsView1.findViewById(R.id.edtpbappdate);
		Button btnpbsubmit = (Button) promptsView1
				.findViewById(R.id.btnpbsubmit);
		Button btnpbcancel = (Button) promptsView1
				.findViewById(R.id.btnpbcancel);
		final TableRow tableRowmnpout2 = (TableRow) promptsView1
				.findViewById(R.id.tableRowmnpout2);
		final TableRow tableRowmnpout1 = (TableRow) promptsView1
				.findViewById(R.id.tableRowmnpout1);

		edtpbamount.setText("");
		// The date label starts at today. For zero-based month 2 and day 9 it reads "03/09/"
		// followed by the year.
		final Calendar cal = Calendar.getInstance();
		pYear2 = cal.get(Calendar.YEAR);
		pMonth2 = cal.get(Calendar.MONTH);
		pDay2 = cal.get(Calendar.DAY_OF_MONTH);
		edtpbappdate2.setText(arrMonth2[pMonth2] + "/" + arrDay2[pDay2 - 1]
				+ "/" + pYear2);

		edtpbappdate2.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens at the stored date, and datePickerListener2 writes the user's
				// choice back.
				new DatePickerDialog(BaseActivity.this, datePickerListener2, pYear2,
						pMonth2, pDay2).show();
			}
		});

		// Type list: position 0 is a placeholder, 1 a regular booking and 2 port-out. Only
		// port-out shows and requires the existing-number rows.
		pbtypelist.clear();
		pbtypelist.add("Select");
		pbtypelist.add("NONMNP");
		pbtypelist.add("MNPPORTOUT");
		CityAdapter adaappcat = new CityAdapter(this, R.layout.spinner,
				pbtypelist);
		spinpbtype.setAdapter(adaappcat);
		adaappcat.notifyDataSetChanged();

		// Current operator list for port-out bookings. The chosen text is sent as is.
		pbservicelist.clear();
		pbservicelist.add("Select");
		pbservicelist.add("Vodafone");
		pbservicelist.add("Airtel");
		pbservicelist.add("Idea");
		pbservicelist.add("BSNL");
		pbservicelist.add("RelianceJio");
		pbservicelist.add("Reliance");
		pbservicelist.add("Telenor");
		pbservicelist.add("Aircel");
		pbservicelist.add("MTS");
		pbservicelist.add("MTNL");
		CityAdapter adaappser = new CityAdapter(this, R.layout.spinner,
				pbservicelist);
		spinpbcurservice.setAdapter(adaappser);
		adaappser.notifyDataSetChanged();

		// Both loaders show progressDialog13 when they start and dismiss it when they finish, so
		// the first to finish clears it.
		DownloadCity task1 = new DownloadCity();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task1.execute();

		DownloadTimeSlot task4 = new DownloadTimeSlot();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task4.execute();

		spinpbtype
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (pbtypelist.size() > 0) {
							// Existing-number rows are only shown for the port-out type
							if ((arg2 == 0) || (arg2 == 1)) {
								tableRowmnpout1.setVisibility(View.GONE);
								tableRowmnpout2.setVisibility(View.GONE);
							} else {
								tableRowmnpout1.setVisibility(View.VISIBLE);
								tableRowmnpout2.setVisibility(View.VISIBLE);
							}

							// The service lookup starts only after cities have loaded beyond the
							// placeholder, and it needs both a real type and a real city;
							// otherwise it shows a toast.
							if (pbcitylist.size() > 1) {

								if (arg2 == 0) {
									Toast.makeText(BaseActivity.this,
											"Select Proper Type",
											Toast.LENGTH_LONG).show();
								} else {
									final String styp = pbtypelist.get(arg2);

									int i = spinpbcity.getSelectedItemPosition();
									if (i == 0) {
										Toast.makeText(BaseActivity.this,
												"Select Proper City",
												Toast.LENGTH_LONG).show();
									} else {
										final String scty = pbcitylist.get(i);
										SharedPreferences sp = PreferenceManager
												.getDefaultSharedPreferences(BaseActivity.this);
										final String unm = sp.getString(
												"username", "");
										final String pwd = sp.getString("pin",
												"");
										final String imei = AppUtils
												.getiIMEI(BaseActivity.this);
										// Each user value is URL-encoded before it replaces its
										// placeholder, while the device key is inserted as is.
										final String fnlurl1 = new String(
												"https://recharge.example/ReCharge/AndroidApi.asmx/GetAllPostPaidService?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>")
														.replaceAll(
																"<mobile_number>",
																URLEncoder
																		.encode(unm))
														.replaceAll(
																"<pin>",
																URLEncoder
																		.encode(pwd))
														.replaceAll(
																"<ct>",
																URLEncoder
																		.encode(scty))
														.replaceAll(
																"<typ>",
																URLEncoder
																		.encode(styp))
														.replaceAll("<imei>",
																imei);

										progressDialog13.show();

										Thread workerThread = new Thread() {
											String res = "";
											private Handler grpmessageHandler2 = new Handler() {
												@Override
												public void handleMessage(
														Message grpmsg2) {
													super.handleMessage(grpmsg2);
													if (grpmsg2.what == 2) {
														progressDialog13
																.dismiss();
														// The list is rebuilt around a placeholder with id
														// "0", so position 0 still means that nothing is
														// chosen.
														pbopservicelist.clear();
														ModelClassPBservices mct1 = new ModelClassPBservices();
														mct1.setId("0");
														mct1.setPostPaidServiceName("Select");
														pbopservicelist
																.add(mct1);
														if (res != null
																&& !res.equals("")) {
															String status = "";
															String message = "";
															String data = "";
															try {
																// The reply is one JSON object; wrapping it in
																// brackets lets JSONArray parse it. The loop keeps
																// the last object's Status, Message and Data, and
																// the same pattern recurs in every lookup below.
																res = "[" + res
																		+ "]";
																JSONArray jsonArray = new JSONArray(
																		res);
																for (int i = 0; i < jsonArray
																		.length(); i++) {
																	JSONObject jsonObject = jsonArray
																			.getJSONObject(i);
																	status = jsonObject
																			.getString(
																					"Status")
																			.trim();
																	message = jsonObject
																			.getString(
																					"Message")
																			.trim();
																	data = jsonObject
																			.getString(
																					"Data")
																			.trim();
																}
															} catch (Exception e) {
																Toast.makeText(
																		BaseActivity.this,
																		e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
															}

															// Data is itself JSON array text of Id and
															// PostPaidServiceName pairs. If the parse above
															// failed, status stays empty and the else branch
															// shows the still empty message.
															if (status
																	.equalsIgnoreCase("True")) {
																try {
																	JSONArray jsonArray = new JSONArray(
																			data);
																	for (int i = 0; i < jsonArray
																			.length(); i++) {
																		JSONObject jsonObject = jsonArray
																				.getJSONObject(i);
																		String bid = jsonObject
																				.getString(
																						"Id")
																				.trim();
																		String bnm = jsonObject
																				.getString(
																						"PostPaidServiceName")
																				.trim();
																		ModelClassPBservices mct = new ModelClassPBservices();
																		mct.setId(bid);
																		mct.setPostPaidServiceName(bnm);
																		pbopservicelist
																				.add(mct);
																	}
																} catch (Exception e) {
																	Toast.makeText(
																			BaseActivity.this,
																			e.getMessage(),
																			Toast.LENGTH_LONG)
																			.show();
																}
															} else {
																Toast.makeText(
																		BaseActivity.this,
																		message,
																		Toast.LENGTH_LONG)
																		.show();
															}
														}

														// The adapter is set even after a failure, leaving
														// just the placeholder to pick.
														OperatorAdapter spinneradapter = new OperatorAdapter(
																BaseActivity.this,
																R.layout.spinner,
																pbopservicelist);
														spinpbpostservice
																.setAdapter(spinneradapter);
														spinneradapter
																.notifyDataSetChanged();
													}
												}
											};

											public void run() {
												try {
													res = CustomHttpClient
															.executeHttpGet(fnlurl1);
													System.out.println(res);
												} catch (Exception e1) {
													e1.printStackTrace();
													res = "";
												}
												Message msg2 = Message
														.obtain();
												msg2.what = 2;
												Bundle b2 = new Bundle();
												b2.putString("text", "done");
												msg2.setData(b2);
												grpmessageHandler2
														.sendMessage(msg2);
											}
										};
										workerThread.start();
									}
								}
							}

						} else {
							tableRowmnpout1.setVisibility(View.GONE);
							tableRowmnpout2.setVisibility(View.GONE);
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		spinpbpostservice
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The amount lookup needs all three lists loaded beyond their
						// placeholders, plus a real service, type and city. Any missing piece
						// clears the amount instead.
						if (pbtypelist.size() > 1) {
							if (pbcitylist.size() > 1) {
								if (pbopservicelist.size() > 1) {

									if (arg2 == 0) {
										edtpbamount.setText("");
									} else {
										final String posser = pbopservicelist
												.get(arg2).getPostPaidServiceName();
										int j = spinpbtype
												.getSelectedItemPosition();
										if (j == 0) {
											Toast.makeText(BaseActivity.this,
													"Select Proper Type",
													Toast.LENGTH_LONG).show();
										} else {
											final String styp = pbtypelist
													.get(j);
											int i = spinpbcity
													.getSelectedItemPosition();
											if (i == 0) {
												Toast.makeText(BaseActivity.this,
														"Select Proper City",
														Toast.LENGTH_LONG)
														.show();
											} else {
												final String scty = pbcitylist
														.get(i);

												SharedPreferences sp = PreferenceManager
														.getDefaultSharedPreferences(BaseActivity.this);
												final String unm = sp
														.getString("username",
																"");
												final String pwd = sp
														.getString("pin", "");
												final String imei = AppUtils
														.getiIMEI(BaseActivity.this);
												final String fnlurl1 = new String(
														"https://recharge.example/ReCharge/AndroidApi.asmx/GetAmount?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>&PPService=<ppop>")
																.replaceAll(
																		"<mobile_number>",
																		URLEncoder
																				.encode(unm))
																.replaceAll(
																		"<pin>",
																		URLEncoder
																				.encode(pwd))
																.replaceAll(
																		"<ppop>",
																		URLEncoder
																				.encode(posser))
																.replaceAll(
																		"<ct>",
																		URLEncoder
																				.encode(scty))
																.replaceAll(
																		"<typ>",
																		URLEncoder
																				.encode(styp))
																.replaceAll(
																		"<imei>",
																		imei);

												progressDialog13.show();

												Thread workerThread = new Thread() {
													String res = "";
													private Handler grpmessageHandler2 = new Handler() {
														@Override
														public void handleMessage(
																Message grpmsg2) {
															super.handleMessage(grpmsg2);
															if (grpmsg2.what == 2) {
																progressDialog13
																		.dismiss();
																if (res == null
																		|| res.equals("")) {
																	edtpbamount
																			.setText("");
																} else {
																	String status = "";
																	String message = "";
																	String data = "";
																	try {
																		res = "["
																				+ res
																				+ "]";
																		JSONArray jsonArray = new JSONArray(
																				res);
																		for (int i = 0; i < jsonArray
																				.length(); i++) {
																			JSONObject jsonObject = jsonArray
																					.getJSONObject(i);
																			status = jsonObject
																					.getString(
																							"Status")
																					.trim();
																			message = jsonObject
																					.getString(
																							"Message")
																					.trim();
																			data = jsonObject
																					.getString(
																							"Data")
																					.trim();
																		}
																	} catch (Exception e) {
																		Toast.makeText(
																				BaseActivity.this,
																				e.getMessage(),
																				Toast.LENGTH_LONG)
																				.show();
																	}

																	if (status
																			.equalsIgnoreCase("True")) {
																		try {
																			JSONArray jsonArray = new JSONArray(
																					data);
																			for (int i = 0; i < jsonArray
																					.length(); i++) {
																				JSONObject jsonObject = jsonArray
																						.getJSONObject(i);
																				String bid = jsonObject
																						.getString(
																								"Amount")
																						.trim();
																				// When Data holds several entries, the last Amount
																				// wins. The amount field is a TextView, so users
																				// cannot type an amount of their own.
																				edtpbamount
																						.setText(""
																								+ bid);
																			}
																		} catch (Exception e) {
																			edtpbamount
																					.setText("");
																			Toast.makeText(
																					BaseActivity.this,
																					e.getMessage(),
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	} else {
																		edtpbamount
																				.setText("");
																		Toast.makeText(
																				BaseActivity.this,
																				message,
																				Toast.LENGTH_LONG)
																				.show();
																	}
																}
															}
														}
													};

													public void run() {
														try {
															res = CustomHttpClient
																	.executeHttpGet(fnlurl1);
															System.out
																	.println(res);
														} catch (Exception e1) {
															e1.printStackTrace();
															res = "";
														}
														Message msg2 = Message
																.obtain();
														msg2.what = 2;
														Bundle b2 = new Bundle();
														b2.putString("text",
																"done");
														msg2.setData(b2);
														grpmessageHandler2
																.sendMessage(msg2);
													}
												};
												workerThread.start();
											}
										}
									}
								} else {
									edtpbamount.setText("");
								}
							} else {
								edtpbamount.setText("");
							}
						} else {
							edtpbamount.setText("");
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		btnpbcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewDialog112.dismiss();
			}

		});

		btnpbsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String cname = edtpbname.getText().toString().trim();
				final String cmob2 = edtpbaltmob.getText().toString().trim();
				final String cmob = edtpbmob.getText().toString().trim();
				final String eamt = edtpbamount.getText().toString().trim();
				final String cadd = edtpbaddress.getText().toString().trim();
				final String cland = edtpblandmark.getText().toString().trim();
				final String cpin = edtpbpincode.getText().toString().trim();
				final String crem = edtpbremark.getText().toString().trim();
				String sxmob, csrvid;
				int i = spinpbtype.getSelectedItemPosition();
				// Port-out (type 2) needs a 10-digit existing number and a current operator. Other
				// types send "NA" for both.
				if (i == 2) {
					sxmob = edtpbextmob.getText().toString().trim();
					if (sxmob.length() != 10) {
						Toast.makeText(BaseActivity.this, "Invalid Existing Mobile No.",
								Toast.LENGTH_LONG).show();
						return;
					}

					int p = spinpbcurservice.getSelectedItemPosition();
					if (p == 0) {
						Toast.makeText(BaseActivity.this, "Select Proper Service.",
								Toast.LENGTH_LONG).show();
						return;
					}
					csrvid = pbservicelist.get(p);
				} else {
					sxmob = "NA";
					csrvid = "NA";
				}

				// Checks in order: name at least 2 characters, both mobiles exactly 10, a fetched
				// amount, address at least 4, pincode at least 6. Then city, type, service and
				// time slot must all be off their placeholders.
				if (cname.length() <= 1) {
					Toast.makeText(BaseActivity.this, "Invalid Customer Name.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (cmob.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Customer Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (cmob2.length() != 10) {
					Toast.makeText(BaseActivity.this, "Invalid Alternate Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (eamt.length() <= 0) {
					Toast.makeText(BaseActivity.this, "Invalid Amount.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (cadd.length() <= 3) {
					Toast.makeText(BaseActivity.this, "Invalid Address.",
							Toast.LENGTH_LONG).show();
					return;
				}

				// An empty landmark or remark is sent as "NA".
				String fcland;
				if (cland.length() <= 0) {
					fcland = "NA";
				} else {
					fcland = cland;
				}

				String fcrem;
				if (crem.length() <= 0) {
					fcrem = "NA";
				} else {
					fcrem = crem;
				}

				if (cpin.length() < 6) {
					Toast.makeText(BaseActivity.this, "Invalid Pincode.",
							Toast.LENGTH_LONG).show();
					return;
				}

				i = spinpbcity.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper City.",
							Toast.LENGTH_LONG).show();
					return;
				}

				final String scty = pbcitylist.get(i);

				i = spinpbtype.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Type.",
							Toast.LENGTH_LONG).show();
					return;
				}
				final String styp = pbtypelist.get(i);
				i = spinpbpostservice.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Postpaid Service.",
							Toast.LENGTH_LONG).show();
					return;
				}
				final String ppsern = pbopservicelist.get(i).getPostPaidServiceName();
				final String ppsid = pbopservicelist.get(i).getId();

				i = spinpbtimeslot.getSelectedItemPosition();
				if (i == 0) {
					Toast.makeText(BaseActivity.this, "Select Proper Time Slot.",
							Toast.LENGTH_LONG).show();
					return;
				}

				final String btdat = edtpbappdate2.getText().toString().trim();
				final String btime = pbtimeslotlist.get(i);
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);
				final String unm = sp.getString("username", "");
				final String pwd = sp.getString("pin", "");
				final String imei = AppUtils.getiIMEI(BaseActivity.this);

				// sxmob and csrvid are assigned in branches, so they are not effectively final.
				// These final copies can be captured by the worker, alongside the other values.
				final String fnlxmob = sxmob;
				final String fncroperator = csrvid;
				final String fcname = cname;
				final String fcmob = cmob;
				final String fcmob2 = cmob2;
				final String fcadd = cadd;
				final String fcpin = cpin;

				// Every user value is URL-encoded before insertion, and the device key goes in as
				// is.
				final String fnlurl1 = new String(
						"https://recharge.example/ReCharge/AndroidApi.asmx/AddPostPaidBooking?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>&City=<ct>&Type=<typ>&ExistMobileNo=<exmob>&CurrentService=<croperator>&Name=<cnm>&CustMobileNo=<cmob>&AltMobileNo=<altmob>&ppServiceId=<pbservid>&ppService=<pbservnm>&Amount=<amnt>&Address=<adrs>&Landmark=<land>&Remark=<rmk>&Pincode=<pincd>&Time=<tmslt>&AppointmentDate=<appdt>")
								.replaceAll("<mobile_number>",
										URLEncoder.encode(unm))
								.replaceAll("<pin>", URLEncoder.encode(pwd))
								.replaceAll("<ct>", URLEncoder.encode(scty))
								.replaceAll("<typ>", URLEncoder.encode(styp))
								.replaceAll("<exmob>",
										URLEncoder.encode(fnlxmob))
								.replaceAll("<croperator>",
										URLEncoder.encode(fncroperator))
								.replaceAll("<cnm>",
										URLEncoder.encode(fcname))
								.replaceAll("<cmob>",
										URLEncoder.encode(fcmob))
								.replaceAll("<altmob>",
										URLEncoder.encode(fcmob2))
								.replaceAll("<pbservid>",
										URLEncoder.encode(ppsid))
								.replaceAll("<pbservnm>",
										URLEncoder.encode(ppsern))
								.replaceAll("<amnt>",
										URLEncoder.encode(eamt))
								.replaceAll("<adrs>",
										URLEncoder.encode(fcadd))
								.replaceAll("<land>",
										URLEncoder.encode(fcland))
								.replaceAll("<rmk>",
										URLEncoder.encode(fcrem))
								.replaceAll("<pincd>",
										URLEncoder.encode(fcpin))
								.replaceAll("<appdt>",
										URLEncoder.encode(btdat))
								.replaceAll("<tmslt>",
										URLEncoder.encode(btime))
								.replaceAll("<imei>", imei);

				progressDialog13.show();

				Thread workerThread = new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								Toast.makeText(BaseActivity.this, "" + res,
										Toast.LENGTH_LONG).show();
							}
							progressDialog13.dismiss();
							viewDialog112.dismiss();
						}
					};

					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(fnlurl1);
							System.out.println(res);
						} catch (Exception e1) {
							e1.printStackTrace();
							// On failure the toast shows the exception message instead of a reply.
							res = "" + e1.getMessage();
						}
						Message msg2 = Message.obtain();
						msg2.what = 2;
						Bundle b2 = new Bundle();
						b2.putString("text", "done");
						msg2.setData(b2);
						grpmessageHandler2.sendMessage(msg2);
					}
				};
				workerThread.start();
			}
		});

	}
	
	 /**
	  * Three report entries. Each one closes the dialog and this screen, then starts its own
	  * report screen.
	  */
	 protected void Reports() {
		  final Dialog dialogReports = new Dialog(BaseActivity.this);
			dialogReports.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			dialogReports.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
			dialogReports.setContentView(inflaterStartup.inflate(R.layout.activity_reports,null));
			dialogReports.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			dialogReports.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			RelativeLayout relDailyStatement = (RelativeLayout)dialogReports.findViewById(R.id.relDailyStatement);
			RelativeLayout relStatementReport = (RelativeLayout)dialogReports. findViewById(R.id.relStatementReport);
			RelativeLayout relRechargeReport = (RelativeLayout)dialogReports. findViewById(R.id.relRechargeReport);
			relDailyStatement.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					finish();
					Intent intent = new Intent(BaseActivity.this, DailyStatementReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});
			
			relStatementReport.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					finish();
					Intent intent = new Intent(BaseActivity.this, StatementReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					
				}
			});
			
			relRechargeReport.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialogReports.dismiss();
					finish();
					Intent intent = new Intent(BaseActivity.this, RechargeReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					
				}
			});
			dialogReports.show();

			
	 }
	 
	 /**
	  * Request form with name, mobile and location. It posts with the stored credentials and a
	  * fixed "-" as the email, then shows the reply.
	  */
	 protected void MobileSecurityMethod() {
	
			    final Dialog viewDialog112 = new Dialog(BaseActivity.this);
				viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflaterStartup112 = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
				View view = inflaterStartup112.inflate(R.layout.mobile_security,null);
				viewDialog112.setContentView(view);
				viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				viewDialog112.show();
				
				final EditText edtmobsecname=(EditText) view.findViewById(R.id.edtmobsecname);
				final EditText edtmobsecmob=(EditText) view.findViewById(R.id.edtmobsecmob);
				final EditText edtloc=(EditText) view.findViewById(R.id.edtloc);
				Button BTN_mobsec_req = (Button) view.findViewById(R.id.BTN_mobsec_req);
				Button BTN_mobsec_CANCEL = (Button) view.findViewById(R.id.BTN_mobsec_CANCEL);
				listdp.clear();
				BTN_mobsec_CANCEL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDialog112.dismiss();
				}
				});
				
				BTN_mobsec_req.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final String nname=edtmobsecname.getText().toString().trim();
						final String mbno=edtmobsecmob.getText().toString().trim();
						final String loc=edtloc.getText().toString().trim();
						// The name needs at least 2 characters and the mobile exactly 10, while
						// the location may be left empty.
						if(nname.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Invalid Name.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(mbno.length()!=10)
						{
						Toast.makeText(BaseActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
						return;
						}
						progressDialog13.show();
						new Thread() {
					        private Handler grpmessageHandler2 = new Handler() {
					            @Override
					            public void handleMessage(Message grpmsg2) 
					            {
					                super.handleMessage(grpmsg2);
					                if (grpmsg2.what == 2) 
					                {
					        		    String s = grpmsg2.getData().getString("text").trim();
					        		    getInfoDialog(s);
						                }
					                progressDialog13.dismiss();
					        		viewDialog112.dismiss();
					            } 
					        };	
					        @Override
					        public void run() {
					            Message grpmessage = Message.obtain();
	                            grpmessage.what = 2;
							String URL = "https://recharge.example/ReCharge/APIAndroid.aspx";
								try
								{
									String s="";
						    		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
						    		nameValuePairs.add(new BasicNameValuePair("mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
						    		nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
						    		nameValuePairs.add(new BasicNameValuePair("Cmd", "MobSecurity"));
						    		nameValuePairs.add(new BasicNameValuePair("name", nname));
						    		nameValuePairs.add(new BasicNameValuePair("rechargemob", mbno));
						    		nameValuePairs.add(new BasicNameValuePair("email", "-"));
						    		nameValuePairs.add(new BasicNameValuePair("location", loc));
						    		nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
							        nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
						    		s = CustomHttpClient.executeHttpPost(URL, nameValuePairs);
						    		System.out.println("url----"+s);
						    		Bundle b = new Bundle();
						    		b.putString("text", s);
						    		grpmessage.setData(b);
											}
											catch(Exception e){
				                                Bundle b = new Bundle();
				                                b.putString("text", "Error");
				                                grpmessage.setData(b);
											   e.printStackTrace();
											   }
					                        grpmessageHandler2.sendMessage(grpmessage);
							    }
							}.start();
					}
				});
	 }

	 /**
	  * Payment request form. The bank list for the selected payee type is fetched synchronously
	  * when the form opens and again whenever the payee type changes. The request itself posts on
	  * a worker thread.
	  */
	 protected void payReqMethod() {
		    final Dialog viewDialog112 = new Dialog(BaseActivity.this);
			viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup112 = (LayoutInflater) (this.getSystemService(BaseActivity.this.LAYOUT_INFLATER_SERVICE));
			View view = inflaterStartup112.inflate(R.layout.payreqform,null);
			viewDialog112.setContentView(view);
			viewDialog112.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			viewDialog112.show();
			final Spinner spinpayto= (Spinner) view.findViewById(R.id.spinpayto);
		    final Spinner spinpbankname= (Spinner) view.findViewById(R.id.spinbanknam);
		    final EditText edtprbank = (EditText) view.findViewById(R.id.edtprbank);
		    final EditText edtpraccno = (EditText) view.findViewById(R.id.edtpraccno);
		    final EditText edtprutrref = (EditText) view.findViewById(R.id.edtprutrref);
		    final Spinner spinprpaytype = (Spinner) view.findViewById(R.id.spinprpaytype);
			final EditText edtpramnt = (EditText) view.findViewById(R.id.edtpramnt);
			final EditText edtprremark = (EditText) view.findViewById(R.id.edtprremark);
			Button BTN_OK112 = (Button) view.findViewById(R.id.BTN_OK111);
			Button BTN_CANCEL112 = (Button) view.findViewById(R.id.BTN_CANCEL111);
			listdp.clear();
			try
			   {
					String URL = new String("https://recharge.example/ReCharge/APIAndroid.aspx");
					String URLAPI = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
					.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<imei>",  AppUtils.getiIMEI(this));
					// Payee position 0 asks for the list with BNMADMIN and any other position with
					// BNM. The submit picks PayReqAdmin or PayReq the same way.
					if (spinpayto.getSelectedItemPosition()==0)
					{
						URLAPI=URLAPI.replaceAll("<comm>", "BNMADMIN");
					}
					else
					{
						URLAPI=URLAPI.replaceAll("<comm>", "BNM");
					}
					URL=URL+URLAPI;
      			    String s = CustomHttpClient. executeHttpGet(URL);
   			        System.out.println("dth=="+s);
						// Response holds "id,name" entries separated by '#'
						String countries[] = s.split("#");
				for (int i = 0; i < countries.length; i++)
				{
					try
					{
						String tempconto=countries[i];
					    // Example: "3,Bank A#4,Bank B" yields two entries. An entry without a
					    // comma throws and is skipped.
					    String Op = tempconto.substring(0,tempconto. indexOf(",")).trim();
					    String Pr = tempconto.substring(tempconto.indexOf(",") + 1, tempconto.length()).trim();
						DthPayBean coun= new DthPayBean();
					    coun.setDpid(Op);
					    coun.setDpname(Pr);
						listdp.add(coun);
					}  
				  catch (Exception e) {
				  }
		    	}
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				listdp.clear();
			}
			DthPayAdapter all= new DthPayAdapter(BaseActivity.this,R.layout.spinner,listdp);
			spinpbankname.setAdapter(all);
			all.notifyDataSetChanged();
			// The spinner also calls this for its first item once it is laid out, so the list is
			// fetched again right after the form opens.
			spinpayto.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
							listdp.clear();
							try
							{
								String s, URL = new String("https://recharge.example/ReCharge/APIAndroid.aspx");
								String URLAPI = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
								if (spinpayto.getSelectedItemPosition()==0)
								{
									URLAPI=URLAPI.replaceAll("<comm>", "BNMADMIN");
								}
								else
								{
									URLAPI=URLAPI.replaceAll("<comm>", "BNM");
								}
								URL=URL+URLAPI;
	        			        s = CustomHttpClient. executeHttpGet(URL);
	     			            System.out.println("dth=="+s);
							    String countries[] = s.split("#");
								for (int i = 0; i < countries.length; i++)
						    	{
								   try
								   {
								   String tempconto=countries[i];
							       String Op = tempconto.substring(0,tempconto. indexOf(",")).trim();
							       String Pr = tempconto.substring(tempconto.indexOf(",") + 1, tempconto.length()).trim();
									DthPayBean coun= new DthPayBean();
									coun.setDpid(Op);
									coun.setDpname(Pr);
									listdp.add(coun);
								  }  
								 catch (Exception e) {
								 }
						       }
							}
							catch(Exception e) 
							{
								e.printStackTrace();
								listdp.clear();
							}
						DthPayAdapter all= new DthPayAdapter(BaseActivity.this,R.layout.spinner,listdp);
						spinpbankname.setAdapter(all);
						all.notifyDataSetChanged();
					}

					public void onNothingSelected(AdapterView<?> parent) {	}
			});
			
			BTN_CANCEL112.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewDialog112.dismiss();
					}
			});

			BTN_OK112.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String cbnknm=edtprbank.getText().toString().trim();
						String acno=edtpraccno.getText().toString().trim();
						String utrref=edtprutrref.getText().toString().trim();
						String amnt=edtpramnt.getText().toString().trim();
						String remak=edtprremark.getText().toString().trim();
						String ptyp=spinprpaytype.getSelectedItem().toString().trim();
						// The amount must parse as a number greater than 0. Then bank name,
						// reference and account number need at least 2 characters each, and an
						// empty remark becomes "NA".
						if(amnt.length()<=0)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
						return;
						}
						double y;
						try {
							y = Double.parseDouble(amnt);
						} catch (NumberFormatException e) {
							Toast.makeText(BaseActivity.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
							return;
						}
						if(y<=0)
							{
							Toast.makeText(BaseActivity.this, "Amount should not be less then 0.", Toast.LENGTH_LONG).show();
							return;
							}
						else if(cbnknm.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Bank Name.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(utrref.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid UTF/REF No.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(acno.length()<=1)
						{
						Toast.makeText(BaseActivity.this, "Please enter valid Account No.", Toast.LENGTH_LONG).show();
						return;
						}
						else if(remak.length()<=0)
						{
							remak="NA";
						}
						if(listdp.size()<=0)
						{
							Toast.makeText(BaseActivity.this, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
							return;
						}
						int slctipos=spinpbankname.getSelectedItemPosition();
						// The bank name is taken from listdp at the spinner position, so the list
						// and the spinner must come from the same fetch.
						final String pbnm=listdp.get(slctipos).getDpname().trim();
						final String cbnknmT=cbnknm;
						final String acnoT=acno;
						final String utrrefT=utrref;
						final String amntT=amnt;
						final String remakT=remak;
						final String ptypT=ptyp;	
						progressDialog13.show();
						new Thread() {
					        private Handler grpmessageHandler2 = new Handler() {
					            @Override
					            public void handleMessage(Message grpmsg2) 
					            {
					                super.handleMessage(grpmsg2);
					                if (grpmsg2.what == 2) 
					                {
					        		    String s = grpmsg2.getData().getString("text").trim();
					        		    getInfoDialog(s);
						                }
					        		    progressDialog13.dismiss();
					        		    viewDialog112.dismiss();
					            } 
					        };	
					        @Override
					        public void run() {
					            Message grpmessage = Message.obtain();
	                            grpmessage.what = 2;
							   String s = "";	
							   String URL = "https://recharge.example/ReCharge/APIAndroid.aspx";
							   try
								{
							    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					    		nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
					    		nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
					    			if (spinpayto.getSelectedItemPosition()==0)
					    			{
						    			nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReqAdmin"));
					    			}
					    			else
					    			{
						    			nameValuePairs.add(new BasicNameValuePair("Cmd", "PayReq"));
					    			}
					    		nameValuePairs.add(new BasicNameValuePair("Amount", amntT));
					    		nameValuePairs.add(new BasicNameValuePair("PBank", pbnm));
					    		nameValuePairs.add(new BasicNameValuePair("CBank", cbnknmT));
					    		nameValuePairs.add(new BasicNameValuePair("CAC", acnoT));
					    		nameValuePairs.add(new BasicNameValuePair("TID", utrrefT));
					    		nameValuePairs.add(new BasicNameValuePair("PType", ptypT));
					    		nameValuePairs.add(new BasicNameValuePair("Remark", remakT));
					    		nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
						        nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(BaseActivity.this)));
					    		s = CustomHttpClient.executeHttpPost(URL, nameValuePairs);
					                Bundle b = new Bundle();
					                b.putString("text", s);
					                grpmessage.setData(b);
							    }
								catch(Exception e) {
									e.printStackTrace();
							        Bundle b = new Bundle();
							        b.putString("text", "Error");
							        grpmessage.setData(b);
								}
				                  grpmessageHandler2.sendMessage(grpmessage);
							}
							}.start();
					}
					});

		   }
 
		/**
		 * Full-screen about page with nothing wired to it.
		 */
		protected void AboutusMethod() {
			final Dialog dialog = new Dialog(BaseActivity.this);
			dialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterStartup = (LayoutInflater) (this).getSystemService(LAYOUT_INFLATER_SERVICE);
			dialog.setContentView(inflaterStartup.inflate(R.layout.aboutuspopup,null));
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			dialog.show(); 
		}
		/**
		 * Full-screen bank details page. It is made cancelable after it is shown.
		 */
		protected void bankMethod() {
		    final Dialog dialog = new Dialog(BaseActivity.this);
		    dialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND); 
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    LayoutInflater inflaterStartup = (LayoutInflater) (this).getSystemService(LAYOUT_INFLATER_SERVICE);
		    dialog.setContentView(inflaterStartup.inflate(R.layout.sms_bankdetail,null));
		    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		    dialog.show(); 
		    dialog.setCancelable(true);
			}
		/**
		 * Binds the header views from activity_base. onCreate calls this before it attaches any
		 * listener.
		 */
		private void initialization() {
			btnMenuLine=(Button) findViewById(R.id.btnMenuLine);
			btnAboutMenu=(Button) findViewById(R.id.btnAboutMenu);
			txtHeader=(TextView) findViewById(R.id.txtHeader);
			linearContentLayout=(LinearLayout) findViewById(R.id.linearContentLayout);
		    listview=(ListView)findViewById(R.id.listMenuItems);
		    linlaybackgroundimg=(LinearLayout)findViewById(R.id.linlaybackgroundimg); 
		}
		/**
		 * Required by View.OnClickListener on the class. Both known ids fall through with no
		 * action, because the two buttons have their own listeners set in onCreate.
		 */
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
			case R.id.btnMenuLine:				
				break;
			case R.id.btnAboutMenu:
				break;
			default:
				break;
			}
		}
		
		/**
		 * Grid of four utility types. Positions 0 to 3 open the operator grid with menu numbers
		 * 200 to 203 and command prefixes BP, GB, WB and BB.
		 */
		private void utilityMethod(){
			viewDialogrHome=new Dialog(BaseActivity.this);
			viewDialogrHome.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
			viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflaterOpt = (LayoutInflater)(this.getSystemService(this.LAYOUT_INFLATER_SERVICE));
			View view=inflaterOpt.inflate(R.layout.home_grid, null);
			viewDialogrHome.setContentView(view);
			viewDialogrHome.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			viewDialogrHome.show();
			
			TextView texttitleoperator=(TextView)view.findViewById(R.id.texttitleoperator);
			GridView gridoperator=(GridView)view.findViewById(R.id.gridoperator);			
			
			texttitleoperator.setText("Utility Bill");
			String arrayGrid[] = {"Electricity","GAS","Water","Broadband"};			
            Integer[] Imageid = {R.drawable.lightbulb,R.drawable.gastank,R.drawable.water,R.drawable.broadband};           
            String toDisplay = AppUtils.arrayToString(arrayGrid);
            String[] temp = toDisplay.split(",");	
            MenuArrayAdapter grid= new MenuArrayAdapter(BaseActivity.this, temp, Imageid,"");
            gridoperator.setAdapter(grid);
            grid.notifyDataSetChanged();
            
			gridoperator.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) { 
					switch (position) {
					case 0:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(200, "Electricity", "BP");
						break;
					case 1:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(201, "GAS", "GB");
						break;
					case 2:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(202, "Water", "WB");
						break;
					case 3:
						viewDialogrHome.dismiss();
						methodOperatorSelectHomeUT(203, "Broadband", "BB");
						break;

					default:
						break;
					}
				}
			});					
    		
		}


    // Shows a full-screen grid of utility operators for the given service index (200-203).
    protected void methodOperatorSelectHomeUT(final int index, final String menuname, final String code) {

        viewDialogrHome = new Dialog(this);

        viewDialogrHome.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layoutlogin = mInflater.inflate(R.layout.home_grid, null);
        viewDialogrHome.setContentView(layoutlogin);
        viewDialogrHome.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        viewDialogrHome.show();

        TextView lbl_title=(TextView) layoutlogin.findViewById(R.id.texttitleoperator);
        GridView gridView = (GridView) layoutlogin.findViewById(R.id.gridoperator);
        lbl_title.setText(""+menuname);
        final String servicetyp;

        // servicetyp is sent to the bill fetch as the service type: "EB" for menu 200, although
        // its command prefix is "BP". Any other index leaves it empty and keeps the arrays of the
        // previous grid.
        switch (index) {
            case 200:
                servicetyp = "EB";
                menuItemsoperatorHomeCodebillfetch = eleProvidersbbcode;
                menuItemsoperatorHome = eleProvidersbb;
                mThumbIdsfinaloperator=eleProvidersImagesbb;
                menuItemsoperatorHome=AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;
            case 201:
                servicetyp = "GB";
                menuItemsoperatorHomeCodebillfetch = gasProvidersbbcode;
                menuItemsoperatorHome = gasProvidersbb;
                mThumbIdsfinaloperator=gasProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;
            case 202:
                servicetyp = "WB";
                menuItemsoperatorHomeCodebillfetch = waterProvidersbbcode;
                menuItemsoperatorHome = waterProvidersbb;
                mThumbIdsfinaloperator=waterProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;

            case 203:
                servicetyp = "BB";
                menuItemsoperatorHomeCodebillfetch = broadProvidersbbcode;
                menuItemsoperatorHome = broadProvidersbb;
                mThumbIdsfinaloperator=broadProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;

            default:
                servicetyp = "";
                break;

        }


        MenuArrayAdapter menuArrayAdapteroperator = new MenuArrayAdapter(this, menuItemsoperatorHome, mThumbIdsfinaloperator, "");
        gridView.setAdapter(menuArrayAdapteroperator);
        menuArrayAdapteroperator.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the display name and the command operator become the operator's full name.
                // The position selects the service code for the rules lookup.
                selectedoperatornameHome = menuItemsoperatorHome[position];
                selectedoperatorshortcd = menuItemsoperatorHome[position];
                System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                getUTDialogHome(selectedoperatorshortcd, menuItemsoperatorHomeCodebillfetch, position,servicetyp,index,menuname,code);
            }
        });


    }

	/**
	 * Bill payment dialog for one utility operator. It has an account field, extra fields for a
	 * few named operators, customer name and mobile, an amount, and a Cust Info button that
	 * fetches the bill. The operator's rules are fetched synchronously before the dialog shows.
	 * thememy is the menu number and title is the command suffix.
	 */
	private void getUTDialogHome(final String selectedoperatorshortcd2,
			final String[] menuItemsoperatorHomeCodebillfetch2,
			final int selectedoperatorcode, final String servicetyp,
			final int thememy, final String msg, final String title) {
		myDialog = getMyDialogHome(thememy, msg, title);
		myDialog.setCancelable(true);

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		imgView = getImgView();

		TableRow mytblrow2 = (TableRow) myDialog.findViewById(R.id.tableRow1my);

		// One operator name gets a "Service No" hint instead of "Account No", and a city spinner
		// instead of extra text fields.
		if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower"))
			editText1.setHint("Service No");
		else
			editText1.setHint("Account No");
		
		mytblrow2.addView(editText1);
		
		
		/*
		 * for contact
		 */
		mytblrow2.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {

					System.out.println("alll granted==============");
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);

				} else {
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}
			}
		});

		TableRow mytblrow66 = (TableRow) myDialog
				.findViewById(R.id.tableRowplanoffer);
		Button btnplanh = (Button) myDialog.findViewById(R.id.textViewplanh);
		Button btnplanrrh = (Button) myDialog
				.findViewById(R.id.textViewplanrrh);
		mytblrow66.setVisibility(View.VISIBLE);
		btnplanrrh.setVisibility(View.VISIBLE);
		btnplanh.setVisibility(View.GONE);
		btnplanrrh.setText("Cust Info");

		TableRow mytblrowf2 = (TableRow) myDialog
				.findViewById(R.id.tableRow2my);
		mytblrowf2.removeAllViews();

		TableRow mytblrowf22 = (TableRow) myDialog
				.findViewById(R.id.tableRow22my);
		mytblrowf22.removeAllViews();

		// Extra fields by operator: a city spinner for one, cycle and billing unit for another,
		// and a single cycle, sub division or bill group field for three more. getCommandString
		// and the bill fetch match the same names, so a new case has to be added in all three
		// places.
		if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			mytblrowf2.addView(getSpinnerCircle1(cityarrayb,
					cityarrayImagesb));
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("MSEDCLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Cycle");
			mytblrowf2.addView(editText3);

			editText4 = getEditText4();
			editText4.setInputType(InputType.TYPE_CLASS_TEXT);
			editText4.setHint("Billing Unit");
			mytblrowf22.addView(editText4);
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Cycle");
			mytblrowf2.addView(editText3);
		} else if (selectedoperatorshortcd2
				.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Sub Division Code");
			mytblrowf2.addView(editText3);
		} else if (selectedoperatorshortcd2.equalsIgnoreCase("MahanagarGas")) {
			mytblrowf2.removeAllViews();
			mytblrowf22.removeAllViews();
			editText3 = getEditText3();
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setHint("Bill Group");
			mytblrowf2.addView(editText3);
		}

		TableRow mytblrowf3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);

		editText5 = getEditText5();
		editText5.setInputType(InputType.TYPE_CLASS_TEXT);
		editText5.setHint("Cust Name");
		mytblrowf3.addView(editText5);

		TableRow mytblrowf5 = (TableRow) myDialog.findViewById(R.id.tableRow5my);

		editText6 = getEditText6();
		editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The customer mobile is limited to 10 digits and OK requires at least 10, so it must be
		// exactly 10.
		editText6.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		editText6.setHint("Cust Mobile No");
		mytblrowf5.addView(editText6);

		TableRow mytblrowf6 = (TableRow) myDialog.findViewById(R.id.tableRow6my);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		editText2.setHint("Amount");
		mytblrowf6.addView(editText2);

		btnplanrrh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String commonEditText11 = editText1.getText().toString()
						.trim();
				// The bill fetch needs a non-empty account. The chosen operator's extra fields
				// must be filled, and they become Option1 and Option2, which are left empty for
				// other operators.
				if (commonEditText11.length() <= 0) {
					Toast.makeText(
							BaseActivity.this,
							"Invalid Number.",
							Toast.LENGTH_LONG).show();
				} else {
					String commonEditText1Value11 = "";
					String tmpurlopcircle = "";
					if (selectedoperatorshortcd2.equalsIgnoreCase("TorrentPower")) {
						int spinnerPosition11 = commonSpinnercircle1
								.getSelectedItemPosition();
						// The city name comes from cityarrayb at the spinner's position, which
						// matches because the spinner was built from that same array.
						commonEditText1Value11 = cityarrayb[spinnerPosition11];
						if (commonEditText1Value11.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid City Name.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("MSEDCLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						String commonEditText1Value22 = editText4.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Cycle.",
									Toast.LENGTH_LONG).show();
							return;
						} else if (commonEditText1Value22.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Bill Unit.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", commonEditText1Value22);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Cycle.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}

					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Sub Division Number.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else if (selectedoperatorshortcd2
							.equalsIgnoreCase("MahanagarGas")) {
						String commonEditText1Value2 = editText3.getText()
								.toString().trim();
						if (commonEditText1Value2.length() <= 0) {
							Toast.makeText(BaseActivity.this,
									"Invalid Bill Group.",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<srtyp>", servicetyp);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<opnm>", selectedoperatorshortcd2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<accno>", commonEditText11);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op1>", commonEditText1Value2);
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<op2>", "");
							tmpurlopcircle = tmpurlopcircle.replaceAll(
									"<imei>", AppUtils.getiIMEI(BaseActivity.this));
						}
					} else {
						tmpurlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&ApiAuthKey=<imei>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
						tmpurlopcircle = tmpurlopcircle.replaceAll("<srtyp>",
								servicetyp);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<opnm>",
								selectedoperatorshortcd2);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<accno>",
								commonEditText11);
						tmpurlopcircle = tmpurlopcircle.replaceAll("<op1>", "");
						tmpurlopcircle = tmpurlopcircle.replaceAll("<op2>", "");
						tmpurlopcircle = tmpurlopcircle.replaceAll("<imei>",
								AppUtils.getiIMEI(BaseActivity.this));
					}

					// Progress is shown before the worker starts, and the handler dismisses it
					// when the reply arrives.
					progressDialog13.show();
					final String billfetchurlfinal = tmpurlopcircle;
					Thread grpmythreadi = new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								grpresp.what = 2;
								resp = CustomHttpClient
										.executeHttpGet(billfetchurlfinal);
								System.out.println("oper==" + resp);
								Bundle grpbundle = new Bundle();
								grpbundle.putString("text", "");
								grpresp.setData(grpbundle);
							} catch (Exception e) {
								Bundle grpbundle = new Bundle();
								grpbundle.putString("text", "");
								grpresp.setData(grpbundle);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message grpmsg2) {
								super.handleMessage(grpmsg2);
								if (grpmsg2.what == 2) {
									progressDialog13.dismiss();

									if (!resp.equalsIgnoreCase("")) {
										try {

											// Wrapped in brackets so the single reply object
											// parses as an array.
											resp = "[" + resp + "]";

											JSONArray jObject = new JSONArray(resp);

											for (int i = 0; i < jObject
													.length(); i++) {
												String billAmount = "", billNo = "", billDate = "", custName = "", dueDate = "", partialPay = "", outstandingAmount = "";
												JSONObject innerObject = jObject
														.getJSONObject(i);
												// "<a><b>..." becomes "a,b,...": amount, bill no, bill date, due date, outstanding, partial pay, name
												String dataCityStateCd1 = innerObject
														.getString("Message")
														.trim().replace("<", "")
														.replace(">", ",")
														.trim();
												// Example: the Message "<120.50><B1><D1><D2><0><Y><A
												// B>" becomes "120.50,B1,D1,D2,0,Y,A B," and the
												// trailing comma is cut here.
												dataCityStateCd1 = dataCityStateCd1
														.substring(
																0,
																dataCityStateCd1
																		.length() - 1)
														.trim();
												// fields missing from the message stay empty
												try {
													String[] dataCityStateCd = dataCityStateCd1
															.split(",");

													try {
														billAmount = ""
																+ dataCityStateCd[0]
																		.trim();
														// Only the whole part of the amount is kept, so
														// "120.50" becomes "120". The fields are read in
														// order, so a short message fills the leading values
														// and stops at the first missing one.
														if (billAmount
																.contains(".")) {
															billAmount = billAmount
																	.substring(
																			0,
																			billAmount
																					.lastIndexOf(
																							"."))
																	.trim();
														}
														billNo = ""
																+ dataCityStateCd[1]
																		.trim();
														billDate = ""
																+ dataCityStateCd[2]
																		.trim();
														dueDate = ""
																+ dataCityStateCd[3]
																		.trim();
														outstandingAmount = ""
																+ dataCityStateCd[4]
																		.trim();
														partialPay = ""
																+ dataCityStateCd[5]
																		.trim();
														custName = ""
																+ dataCityStateCd[6]
																		.trim();
													} catch (Exception ex) {
													}
												} catch (Exception ex1) {
												}

												final Dialog dialog = new Dialog(
														BaseActivity.this);
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dthcustinfodialog);

												dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												dialog.setCancelable(true);

												TextView textcustinfottlval, textdthoperatorval, textdthcustnameval, textdthstatusval, textdthmonthrechval, textdthbalanceval, textdthplanval, textdthnextrechval;
												Button textdthcustcloseval;

												textcustinfottlval = (TextView) dialog
														.findViewById(R.id.textcustinfottl);

												textdthoperatorval = (TextView) dialog
														.findViewById(R.id.textdthoperator);

												textdthcustnameval = (TextView) dialog
														.findViewById(R.id.textdthcustname);

												textdthstatusval = (TextView) dialog
														.findViewById(R.id.textdthstatus);

												textdthmonthrechval = (TextView) dialog
														.findViewById(R.id.textdthmonthrech);

												textdthbalanceval = (TextView) dialog
														.findViewById(R.id.textdthbalance);

												textdthplanval = (TextView) dialog
														.findViewById(R.id.textdthplan);

												textdthnextrechval = (TextView) dialog
														.findViewById(R.id.textdthnextrech);

												textdthcustcloseval = (Button) dialog
														.findViewById(R.id.textdthcustclose);

												textcustinfottlval
														.setText("Customer Info");
												textdthoperatorval
														.setText(selectedoperatorshortcd2);
												textdthcustnameval
														.setText("Cust Name : "
																+ custName);
												textdthstatusval
														.setText("Bill No : "
																+ billNo
																+ "\nPatial Pay : "
																+ partialPay);
												textdthmonthrechval
														.setText("Bill Amount : "
																+ billAmount);
												textdthbalanceval
														.setText("Bill Date : "
																+ billDate);
												textdthplanval
														.setText("Due Date : "
																+ dueDate);
												textdthnextrechval
														.setText("Outstanding Amount : "
																+ outstandingAmount);
												// The fetched amount is copied into the amount field
												// of the bill dialog, ready for OK.
												editText2.setText("" + billAmount);
												textdthcustcloseval
														.setOnClickListener(new View.OnClickListener() {

															public void onClick(
																	View arg0) {
																dialog.dismiss();
															}
														});

												dialog.show();
											}

										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(BaseActivity.this,
													"Customer Info Not Available",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(BaseActivity.this,
												"Customer Info Not Available",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					};
					grpmythreadi.start();
				}
				
				
			}
		});

		// The tapped grid position selects the operator's service code for the rules lookup.
		final int operatorCodeIndex = selectedoperatorcode;
		final int spinnerPosition123 = operatorCodeIndex;
		String urlopcircle = "https://billpay.example/ReCharge/CyberPlatBBPS.asmx/GetRules?ServiceCode=<opcd>&ApiAuthKey=<imei>";
		urlopcircle = urlopcircle.replaceAll("<opcd>",
				menuItemsoperatorHomeCodebillfetch2[spinnerPosition123]);
		urlopcircle = urlopcircle.replaceAll("<imei>",
				AppUtils.getiIMEI(context11));

		TextView textViewrulesval = (TextView) myDialog
				.findViewById(R.id.textViewrules);
		textViewrulesval.setVisibility(View.VISIBLE);
		// The rules are fetched on the main thread before the dialog shows. Any failure just
		// leaves the rules line empty.
		try {
			String response = CustomHttpClient.executeHttpGet(urlopcircle);
			String PartialPay="",CustomerBillUpdation="",LengthAccount="",Account="",DueDate="";
			String rules = "";
			response = "[" + response + "]";

			JSONArray jObject = new JSONArray(response);

			for (int i = 0; i < jObject.length(); i++) {
				JSONObject innerObject = jObject.getJSONObject(i);
				String data = innerObject.getString("Data").trim();
				data = "[" + data + "]";
				JSONArray jObjectdata = new JSONArray(data);
				for (int ij = 0; ij < jObjectdata.length(); ij++) {
					JSONObject innerObjectdata = jObjectdata.getJSONObject(ij);
					PartialPay = "PartialPay="+ innerObjectdata.getString("PartialPay").trim();
					CustomerBillUpdation = "\nCustomerBillUpdation="+ innerObjectdata.getString("CustomerBillUpdation").trim();
					LengthAccount = innerObjectdata.getString("LengthAccount").trim();
					Account = innerObjectdata.getString("Account").trim();
					DueDate = "\nDueDate="+ innerObjectdata.getString("DueDate").trim();
					// Only the last Data entry's rules remain. For example, "PartialPay=Y", a line
					// "CustomerBillUpdation=N", a line "Parameter=Account==10" and a line
					// "DueDate=Y".
					rules = PartialPay+CustomerBillUpdation+"\nParameter="+Account+"=="+LengthAccount+DueDate;
				}

			}
			textViewrulesval.setText(""+rules);
		} catch (Exception e) {
			textViewrulesval.setText("");
		}
		myDialog.show();
	}



    /**
     * Operator grid for the recharge-type menus. position selects the name and icon arrays here
     * and, on a tap, the matching code arrays at the same index. It then opens that kind's input
     * dialog with position as the command's menu number.
     */
    protected void methodOperatorSelectHome (final int position, final String title, final String code) {
        viewDialogrHome = new Dialog(this);
        viewDialogrHome.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mLiFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLiFactory.inflate(R.layout.home_grid, null);
        viewDialogrHome.setContentView(dialogView);
        viewDialogrHome.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        viewDialogrHome.show();
        TextView txtview_title = dialogView.findViewById(R.id.texttitleoperator);
        GridView gridView = dialogView.findViewById(R.id.gridoperator);
        txtview_title.setText(title + "");
        switch (position) {
            case 1:// Mobile
                menuItemsoperatorHome = AppUtils.arrayToString(mobileProviderArrayb).split(",");
                mThumbIdsfinaloperator = mobileProviderArrayImagesb;
                break;
            case 2://DTH
                menuItemsoperatorHome = AppUtils.arrayToString(dthProvidersb).split(",");
                mThumbIdsfinaloperator = dthProvidersImagesb;
                break;
            case 3://PP
                menuItemsoperatorHome = AppUtils.arrayToString(ppProviderArrayb).split(",");
                mThumbIdsfinaloperator = ppProviderArrayImagesb;
                break;
            case 4://STV
                menuItemsoperatorHome = AppUtils.arrayToString(stvProvidersb).split(",");
                mThumbIdsfinaloperator = stvProvidersImagesb;
                break;
            case 5://LL
                menuItemsoperatorHome = AppUtils.arrayToString(llProviderb).split(",");
                mThumbIdsfinaloperator = llProvidersImagesb;
                break;
            case 10://EXPMobile
                menuItemsoperatorHome = AppUtils.arrayToString(mobileProviderArrayexp).split(",");
                mThumbIdsfinaloperator = mobileProviderArrayImagesexp;
                break;
            case 11://EXPDTH
                menuItemsoperatorHome = AppUtils.arrayToString(dthProvidersb).split(",");
                mThumbIdsfinaloperator = dthProvidersImagesb;
                break;
            default:
                break;

        }
        MenuArrayAdapter adapter = new MenuArrayAdapter(BaseActivity.this, menuItemsoperatorHome, mThumbIdsfinaloperator, "");
        gridView.setAdapter(adapter);
        // Update the GridView
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int paramp, long arg3) {
                // Every array read here is indexed by the tapped position. That only holds while
                // the grid array and these code arrays share the same order and length.
                final int paramCounter = paramp;
                String selectedoperatorplan, selectedoperatorroffer;
                String dthselectedoperatorinfo, dthselectedoperatorplan;
                String selectedoperatorplanstv, selectedoperatorrofferstv;
                selectedoperatornameHome = menuItemsoperatorHome[paramCounter];
                System.out.println("Select Operator is: " + selectedoperatornameHome);
                switch (position) {
                    case 1://Mobile
                        selectedoperatorshortcd = smsmobileProviderArrayb[paramCounter];
                        System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                        selectedoperatorplan = mobileProviderArraySimpleb[paramCounter];
                        selectedoperatorroffer = mobileProviderArrayRofferb[paramCounter];
                        getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "Rr");
                        break;
                    case 2://DTH
                        selectedoperatorshortcd = smsdthProvidersb[paramCounter];
                        dthselectedoperatorinfo = dthProvidersInfob[paramCounter];
                        dthselectedoperatorplan = dthProvidersPlansb[paramCounter];
                        getDTHDialogHome(selectedoperatornameHome, position, dthselectedoperatorinfo, dthselectedoperatorplan,title,"DTH");
                        break;
                    case 3://PP
                        selectedoperatorshortcd = smsppProviderArrayb[paramCounter];
                        getPPDialogHome(selectedoperatornameHome, position, title, "PP");
                        break;
                    case 4://STV
                        selectedoperatorshortcd = smsstvProvidersb[paramCounter];
                        selectedoperatorplanstv = stvProviderArraySimpleb[paramCounter];
                        selectedoperatorrofferstv = stvProviderArrayRofferb[paramCounter];
                        getSTVDialogHome(selectedoperatornameHome, position, selectedoperatorplanstv, selectedoperatorrofferstv,title,"STV");
                        break;
                    case 5://LL
                        // Landline sends the plain operator name as its code.
                        selectedoperatorshortcd = llProviderb[paramCounter];
                        getLLDialog(selectedoperatornameHome, position,title, "LL");
                        break;
                    case 10://ExMobile
                        selectedoperatorshortcd = smsmobileProviderArrayexp[paramCounter];
                        System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                        selectedoperatorplan = mobileProviderArraySimpleexp[paramCounter];
                        selectedoperatorroffer = mobileProviderArrayRofferexp[paramCounter];
                        if (selectedoperatornameHome.contains("Special")) {
                            getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "EXS");
                        } else {
                            getMobileDialogHome(selectedoperatornameHome, position, selectedoperatorplan, selectedoperatorroffer, title, "EXR");
                        }
                        break;
                    case 11://ExDTH
                        selectedoperatorshortcd = smsdthProvidersb[paramCounter];
                        dthselectedoperatorinfo = dthProvidersInfob[paramCounter];
                        dthselectedoperatorplan = dthProvidersPlansb[paramCounter];
                        getDTHDialogHome(selectedoperatornameHome, position, dthselectedoperatorinfo, dthselectedoperatorplan, title, "EXD");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Landline dialog: a number of up to 20 digits, an account field only for the two operators
     * that need it, and an amount. For those two operators getCommandString adds the account after
     * the PIN.
     */
    private void getLLDialog(final String menuname, int position, String planname, String code) {
        myDialog = getMyDialogHome(position, planname,code);
        myDialog.setCancelable(true);
        editText1 = getEditText1();
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)
        });
        imgView = getImgView();
        TableRow tableRow1 = myDialog.findViewById(R.id.tableRow1my);
        editText1.setHint("Landline No");
        tableRow1.addView(editText1);
        tableRow1.addView(imgView);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);
                } else{
                    System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
                }
            }
        });

        TableRow tableRow2 = (TableRow)myDialog.findViewById(R.id.tableRow2my); //Account
        tableRow2.removeAllViews();
        // Only these two operators get the account field, which is read as editText3.
        if (menuname.equalsIgnoreCase("BSNL") || menuname.equalsIgnoreCase("MTNL")){
            tableRow2.removeAllViews();
            editText3 = getEditText3();
            editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText3.setHint("Account No");
            tableRow2.addView(editText3);
        } else{
            tableRow2.removeAllViews();
        }

        editText2 = getEditText2();
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)
        });
        TableRow tableRow3 = (TableRow)myDialog.findViewById(R.id.tableRow3my);
        editText2.setHint("Amount");
        tableRow3.addView(editText2);
        myDialog.show();
    }



    /**
     * Special recharge dialog with the same layout as the mobile one: number, amount, and plan and
     * R-offer buttons. An empty plan code opens the plan web page; otherwise a circle picker leads
     * to getSimplePlan. R-offer needs a 10-digit number and a non-empty offer code.
     */
    private void getSTVDialogHome(final String menuname, int position , final String planname, final String roffername, String operatorname, String code) {
        myDialog = getMyDialogHome(position,operatorname,code);
        myDialog.setCancelable(true);
        editText1 = getEditText1();
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)
        });
        imgView = getImgView();
        TableRow tableRow1 = myDialog.findViewById(R.id.tableRow1my);
        editText1.setHint("Mobile No");
        tableRow1.addView(editText1);
        tableRow1.addView(imgView);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);
                } else{
                    System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_CONTACTS).check();
                }
            }
        });


        TableRow tableRow2  = (TableRow)myDialog.findViewById(R.id.tableRow2my);
        editText2 = getEditText2();
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)
        });
        TableRow tableRow3  = (TableRow)myDialog.findViewById(R.id.tableRow3my);
        editText2.setHint("Amount");
        tableRow3.addView(editText2);


        TableRow tableRow5 = (TableRow)myDialog.findViewById(R.id.tableRowplanoffer);
        tableRow5.setVisibility(View.VISIBLE);
        Button button_plan = (Button)myDialog.findViewById(R.id.textViewplanh);
        Button button_roffer = (Button)myDialog.findViewById(R.id.textViewplanrrh);
        button_plan.setVisibility(View.VISIBLE);
        button_roffer.setVisibility(View.VISIBLE);
        button_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (planname.equalsIgnoreCase("")) {
                    final Dialog viewDialog1123 = new Dialog(BaseActivity.this);
                    viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater mLiFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = mLiFactory.inflate(R.layout.ireffplanlist, null);
                    viewDialog1123.setContentView(dialogView);
                    viewDialog1123.setCancelable(false);
                    viewDialog1123.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    viewDialog1123.show();
                    LinearLayout linearLayout = dialogView.findViewById(R.id.linlaybackweb);
                    final WebView wview = dialogView.findViewById(R.id.webplan);
                    // JavaScript is enabled, and the client loads every link in this same WebView
                    // instead of handing it to a browser.
                    wview.getSettings().setJavaScriptEnabled(true);
                    String nUrl;
                    nUrl = "http://www.ireff.in";
                    wview.loadUrl(nUrl);
                    wview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return false;
                        }
                    });

                    viewDialog1123.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            // Back closes the page. Every key event is consumed, so no key reaches
                            // the dialog's default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                viewDialog1123.dismiss();
                            }
                            return true;
                        }
                    });
                } else{

                    final Dialog dialogplans = new Dialog(BaseActivity.this);
                    dialogplans.getWindow();
                    dialogplans.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogplans.setContentView(R.layout.simpleplandialog);
                    dialogplans.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textoperator111 = dialogplans.findViewById(R.id.textoperator);
                    textoperator111.setText(planname);
                    dialogplans.setCancelable(false);
                    final Spinner spinplancircle = (Spinner) dialogplans.findViewById(R.id.spinplancircle);
                    CustomAdapter customAdapter = new CustomAdapter(BaseActivity.this, R.layout.spinner, circlenameplan, circlenameplanImage);
                    spinplancircle.setAdapter(customAdapter);
                    customAdapter.notifyDataSetChanged();


                    final Button btn_frgtsubmit = (Button) dialogplans.findViewById(R.id.btn_frgtsubmit);
                    Button btn_frgtcancel = (Button) dialogplans.findViewById(R.id.btn_frgtcancel);

                    btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View vsmple) {
                            // The circle name at the picked position goes into the request,
                            // URL-encoded.
                            int selectedId = spinplancircle.getSelectedItemPosition();
                            final String circle = circlenameplan[selectedId];
                            dialogplans.dismiss();
                            String nUrl;
                            // The whole lookup query is packed into one Url parameter, with its
                            // fields separated by %7C, the encoded form of '|'.
                            nUrl = "https://recharge-api.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>";
                            String paramget = nUrl.replaceAll("<optr>", URLEncoder.encode(planname));
                            paramget = paramget.replaceAll("<cirl>", URLEncoder.encode(circle));
                            // replace, not replaceAll, inserts the stored number and PIN
                            // literally, so characters such as $ in them are not read as group
                            // references.
                            paramget = paramget.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            paramget = paramget.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                            paramget = paramget.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
                            getSimplePlan(paramget);

                        }
                    });

                    btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View c) {
                            dialogplans.dismiss();
                        }
                    });

                    dialogplans.show();

                }
            }
        });

        button_roffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nUrl;
                String mobile_number = editText1.getText().toString().trim();
                if (roffername.equalsIgnoreCase("")) {
                    Toast.makeText(BaseActivity.this, "R-Offer Not Available For " + menuname, Toast.LENGTH_LONG).show();
                } else {
                    if (mobile_number.length() != 10) {
                        Toast.makeText(BaseActivity.this, "Invalid Mobile no", Toast.LENGTH_LONG).show();
                    } else {

                        nUrl = "https://recharge-api.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        String paramget = nUrl.replaceAll("<optr>", URLEncoder.encode(roffername));
                        paramget = paramget.replaceAll("<mobi>", mobile_number);
                        paramget = paramget.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        paramget = paramget.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                        paramget = paramget.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
                        getRofferh(paramget);
                    }
                }
            }
        });
        myDialog.show();
    }

	/**
	 * Mobile recharge dialog: a 10-digit number with a phone book icon, an amount of up to 8
	 * digits, and plan and R-offer buttons. The first parameter shadows the field of the same name
	 * and carries the same value from the grid.
	 */
	private void getMobileDialogHome(final String selectedoperatornameHome, int imageId, final String selectedoperatorplan, final String selectedoperatorroffer, String menuname, String code)
	{
		myDialog = getMyDialogHome(imageId, menuname, code);
		myDialog.setCancelable(true);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		imgView = getImgView();

		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);

		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("alll granted==============");
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);
				} else
				{
					System.out.println("notttt granted==============");
					TedPermission.create().setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}
			}

		});
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		editText2.setHint("Amount");
		tableRow3.addView(editText2);
		TableRow tableRowplanoffer = (TableRow) myDialog.findViewById(R.id.tableRowplanoffer);
		tableRowplanoffer.setVisibility(View.VISIBLE);
		final Button textViewplan = (Button) myDialog.findViewById(R.id.textViewplanh);
		final Button textViewrroffer = (Button) myDialog.findViewById(R.id.textViewplanrrh);
		textViewrroffer.setVisibility(View.VISIBLE);
		textViewplan.setVisibility(View.VISIBLE);
		textViewplan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no plan code the button opens the plan web page; otherwise it opens the
				// circle picker, whose submit calls getSimplePlan.
				if (selectedoperatorplan.equalsIgnoreCase(""))
				{
					// No plan operator code: show the plan website instead
					final Dialog viewDialog = new Dialog(BaseActivity.this);
					viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.ireffplanlist, null);
					viewDialog.setContentView(view);
					viewDialog.setCancelable(false);
					viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

					viewDialog.show();
					LinearLayout linlaybackweb = (LinearLayout) view.findViewById(R.id.linlaybackweb);
					WebView myWebViewerror = (WebView) view.findViewById(R.id.webplan);
					myWebViewerror.getSettings().setJavaScriptEnabled(true);
					myWebViewerror.loadUrl("http://www.ireff.in");
					myWebViewerror.setWebViewClient(new WebViewClient()
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							view.loadUrl(url);
							return false;
						}
					});

					viewDialog.setOnKeyListener(new Dialog.OnKeyListener()
					{

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
						{
							if (keyCode == KeyEvent.KEYCODE_BACK)
							{
								viewDialog.dismiss();
							}
							return true;
						}
					});

				} else
				{
					final Dialog dialogSimplePlan = new Dialog(BaseActivity.this);
					dialogSimplePlan.getWindow();

					dialogSimplePlan.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogSimplePlan.setContentView(R.layout.simpleplandialog);
					dialogSimplePlan.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					TextView textoptr = (TextView) dialogSimplePlan.findViewById(R.id.textoperator);
					textoptr.setText(selectedoperatorplan);
					dialogSimplePlan.setCancelable(false);
					final Spinner spinplancircle = (Spinner) dialogSimplePlan.findViewById(R.id.spinplancircle);
					CustomAdapter adcircleplan = new CustomAdapter(BaseActivity.this, R.layout.spinner, circlenameplan, circlenameplanImage);
					spinplancircle.setAdapter(adcircleplan);
					adcircleplan.notifyDataSetChanged();
					Button btn_frgtsubmit = (Button) dialogSimplePlan.findViewById(R.id.btn_frgtsubmit);
					Button btn_frgtcancel = (Button) dialogSimplePlan.findViewById(R.id.btn_frgtcancel);

					btn_frgtsubmit.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int posdlr = spinplancircle.getSelectedItemPosition();
							String selectedcircleplan = circlenameplan[posdlr];
							dialogSimplePlan.dismiss();
							String sUrl = new String("https://rechargeapi.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>");
							sUrl = sUrl.replaceAll("<optr>", URLEncoder.encode(selectedoperatorplan));
							sUrl = sUrl.replaceAll("<cirl>", URLEncoder.encode(selectedcircleplan));
							sUrl = sUrl.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							sUrl = sUrl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
							sUrl = sUrl.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));

							getSimplePlan(sUrl);
						}
					});
					btn_frgtcancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialogSimplePlan.dismiss();
						}
					});

					dialogSimplePlan.show();
				}
			}

		});
		textViewrroffer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// R-offer checks for a 10-digit number first and only then for an offer code.
				String edtMobno = editText1.getText().toString().trim();
				if (edtMobno.length() == 10)
				{
					if (!selectedoperatorroffer.equalsIgnoreCase(""))
					{
						String sUrl = new String("https://rechargeapi.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>");
						sUrl = sUrl.replaceAll("<optr>", URLEncoder.encode(selectedoperatorroffer));
						sUrl = sUrl.replaceAll("<mobi>", edtMobno);
						sUrl = sUrl.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						sUrl = sUrl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
						sUrl = sUrl.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
						getRofferh(sUrl);
					} else
					{
						Toast.makeText(BaseActivity.this, "R-Offer Not Available For " + selectedoperatornameHome, Toast.LENGTH_LONG).show();
					}

				} else
				{
					Toast.makeText(BaseActivity.this, "Invalid Mobile No", Toast.LENGTH_LONG).show();
				}


			}
		});


		myDialog.show();

	}

	/**
	 * Fetches the plan listings over HTTP on a background thread and shows the
	 * plan categories in a dialog.
	 */
	private void getSimplePlan(final String url) {

		progressDialog13.show();
		new Thread() {
			String resp = "";
			// The Message is obtained when the thread object is built and sent once from run,
			// which sets what to 2, the only case the handler's switch handles.
			Message grpresp = Message.obtain();

			// The Handler is built as a field initializer while the thread object is created on
			// the main thread, so its messages are handled on the main thread.
			@SuppressLint("HandlerLeak")
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						List<ModelPlanMain> plansDetails = new ArrayList<ModelPlanMain>();

						try {
							if (!resp.equalsIgnoreCase("")) {
								// Only the reply's "records" value is used. Wrapping it in
								// brackets lets a single object parse as a one-element array.
								String plans = "["
										+ new JSONObject(resp)
												.getString("records") + "]";
								System.out.println("plansDetails==" + plans);

								JSONArray planList = new JSONArray(plans);
								for (int i = 0; i < planList.length(); i++) {
									JSONObject jo = null;
									List<ModelPlanSub> plandetails = null;
									String rs = "", desc = "", validity = "", last_update = "";
									JSONArray jaa = null;
									try {

										jo = planList.getJSONObject(i);
										// Each category is parsed in its own try, so a missing or
										// malformed category is skipped without losing the others.
										// A category is added only if its whole array parses,
										// because the add comes after the loop.
										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String fulltt = jo
													.getString("FULLTT");
											System.out.println(i + "==FULLTT=="
													+ fulltt);
											ModelPlanMain model = new ModelPlanMain();
											// Category names must match the ones the tab handlers
											// below look for, including their exact spelling, or
											// that tab shows nothing.
											model.setCategory("FULLTT");

											jaa = new JSONArray(fulltt);
											// Every plan needs rs, desc, validity and last_update;
											// a missing key ends this category.
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String topup = jo
													.getString("TOPUP");
											System.out.println(i + "==TOPUP=="
													+ topup);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("TOPUP");

											jaa = new JSONArray(topup);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String g3g4 = jo.getString("3G/4G");
											System.out.println(i + "==3g4g=="
													+ g3g4);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("3G/4G");

											jaa = new JSONArray(g3g4);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String ratecutter = jo
													.getString("RATE CUTTER");
											System.out.println(i
													+ "==ratecutter=="
													+ ratecutter);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("RATE CUTTER");

											jaa = new JSONArray(ratecutter);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String g2 = jo.getString("2G");
											System.out.println(i + "==2g=="
													+ g2);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("2G");

											jaa = new JSONArray(g2);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String sms = jo.getString("SMS");
											System.out.println(i + "==sms=="
													+ sms);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("SMS");

											jaa = new JSONArray(sms);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String roming = jo.getString("Romaing");
											System.out.println(i + "==romaing=="
													+ roming);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("Romaing");

											jaa = new JSONArray(roming);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String combo = jo
													.getString("COMBO");
											System.out.println(i + "==combo=="
													+ combo);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("COMBO");

											jaa = new JSONArray(combo);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String frc = jo.getString("FRC");
											System.out.println(i + "==frc=="
													+ frc);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("FRC");

											jaa = new JSONArray(frc);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									} catch (Exception e) {
										// Only a failure to read the object itself clears
										// everything and leaves the loop.
										plansDetails.clear();
										e.printStackTrace();
										Toast.makeText(BaseActivity.this,"Plan Not Available", Toast.LENGTH_LONG).show();
										break;
									}
								}
							} else {
								plansDetails.clear();
								Toast.makeText(BaseActivity.this,
										"Plan Not Available", Toast.LENGTH_LONG)
										.show();
							}

						} catch (Exception e) {
							plansDetails.clear();
							e.printStackTrace();
							Toast.makeText(BaseActivity.this,
									"Plan Not Available", Toast.LENGTH_LONG)
									.show();
						}

						// Progress is dismissed before any dialog opens, on success and failure
						// alike.
						progressDialog13.dismiss();

						if (plansDetails.size() > 0) {
							System.out.println("dialog open=========");

							final List<ModelPlanMain> mainplanlist = plansDetails;

							final Dialog dialog = new Dialog(
									BaseActivity.this);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.planlist_main);
							dialog.getWindow()
									.setLayout(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
							dialog.setCancelable(true);

							TextView textViewcategory = (TextView) dialog
									.findViewById(R.id.textViewcategory);

							TextView textViewfulltt = (TextView) dialog
									.findViewById(R.id.textViewfulltt);
							TextView textViewtopup = (TextView) dialog
									.findViewById(R.id.textViewtopup);
							TextView textView3g4g = (TextView) dialog
									.findViewById(R.id.textView3g4g);
							TextView textViewratecutter = (TextView) dialog
									.findViewById(R.id.textViewratecutter);
							TextView textView2g = (TextView) dialog
									.findViewById(R.id.textView2g);
							TextView textViewsms = (TextView) dialog
									.findViewById(R.id.textViewsms);
							TextView textViewromaing = (TextView) dialog
									.findViewById(R.id.textViewromaing);
							TextView textViewcombo = (TextView) dialog
									.findViewById(R.id.textViewcombo);
							TextView textViewfrc = (TextView) dialog
									.findViewById(R.id.textViewfrc);

							ListView lazyList = (ListView) dialog
									.findViewById(R.id.lazyList1);
							// The dialog opens on the FULLTT plans if that category exists;
							// otherwise the list stays empty until a tab is tapped.
							for (int i = 0; i < mainplanlist.size(); i++) {
								try {
									if (mainplanlist.get(i).getCategory()
											.equalsIgnoreCase("FULLTT")) {
										List<ModelPlanSub> plandetails = mainplanlist
												.get(i)
												.getPlandetails();
										textViewcategory.setText("FULLTT");
										TansAdapterPlan adapterplan = new TansAdapterPlan(
												BaseActivity.this,
												plandetails, dialog);
										lazyList.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();

										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									break;
								}
							}

							// Each tab finds the first category with its name and shows its plans.
							// Tapping a plan's price puts it into editText2 and closes the dialog.
							textViewfulltt
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"FULLTT")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("FULLTT");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewtopup
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"TOPUP")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("TOPUP");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textView3g4g
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"3G/4G")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("3G/4G");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewratecutter
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"RATE CUTTER")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("RATE CUTTER");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textView2g.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("2G")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("2G");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							textViewsms.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("SMS")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("SMS");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							textViewromaing
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"Romaing")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("Romaing");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewcombo
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"COMBO")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("COMBO");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewfrc.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("FRC")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("FRC");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							dialog.show();
						} else {
							System.out.println("list empty=======");
						}

						break;
					}
				}
			};

			public void run() {
				try {
					grpresp.what = 2;
					// Any failure resets the reply to empty, which the handler reports as "Plan
					// Not Available".
					resp = CustomHttpClient.executeHttpGet(url);
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		}.start();
	}
	
	
	/**
	 * Fetches R-offers on a worker thread. On the main thread it lists each offer's price and
	 * description under a mobile and operator header, and tapping a price fills editText2.
	 */
	protected void getRofferh(final String urlm) {
		progressDialog13.show();
		new Thread() {
			Message grpresp = Message.obtain();
			String resp = "";
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(android.os.Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						List<ModelClassRoffer> karen = new ArrayList<ModelClassRoffer>();
						karen.clear();
						String operatorname="";
						String mobile="";
						if (!resp.equalsIgnoreCase("")) {
							try {
								// Wrapped so one object parses as an array. The header takes tel
								// and operator from the last object.
								resp = "[" + resp + "]";
								JSONArray send = new JSONArray(resp);
								for (int i = 0; i < send.length(); i++) {
									JSONObject grp = send.getJSONObject(i);
									String tel = grp.getString("tel").trim();
									mobile=tel;
									String operator = grp.getString("operator").trim();
									operatorname=operator;
									
									String records = grp.getString("records").trim();
									JSONArray send1 = new JSONArray(records);
									for (int j = 0; j < send1.length(); j++) {
										JSONObject grp1 = send1.getJSONObject(j);
										String rs = grp1.getString("rs").trim();
										String desc = grp1.getString("desc").trim();
										ModelClassRoffer on = new ModelClassRoffer();
										on.setRs(rs);
										on.setDesc(desc);
										karen.add(on);
									}
								}
							} catch (Exception ex) {
								karen.clear();
								ex.printStackTrace();
								Toast.makeText(BaseActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();	
							}
						} else {
							karen.clear();
							Toast.makeText(BaseActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();	
						}
						progressDialog13.dismiss();
						// When no offers were parsed, only the toast is shown and no dialog opens.
						if(karen.size()>0){
							final Dialog con = new Dialog(BaseActivity.this);
							con.getWindow();
							con.requestWindowFeature(Window.FEATURE_NO_TITLE);
							con.setContentView(R.layout.rofferdialog);
							con.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							TextView txtHeaderoff = (TextView) con.findViewById(R.id.txtHeaderoff);
							txtHeaderoff.setText( mobile +" - "+operatorname);
							con.setCancelable(true);
							ListView listview = (ListView) con.findViewById(R.id.ListViewoff);
							TansAdapteroffh adapter1 = new TansAdapteroffh(BaseActivity.this,
									karen, con);
							listview.setAdapter(adapter1);
							adapter1.notifyDataSetChanged();
							con.show();
					
						}
						
					}

				}
			};

			public void run() {
				try {
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(urlm);
					System.out.println("oper=="+resp);
					Bundle bundle1 = new Bundle();
					bundle1.putString("text", "");
					grpresp.setData(bundle1);
				} catch (Exception e) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("text", "");
					grpresp.setData(bundle1);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		}.start();
	}
	
	/**
	 * Postpaid dialog: a 10-digit mobile, an amount of up to 8 digits, and a best-plan row that
	 * opens the plan web page. Menu 3's command is "PP <code> <mobile> <amount> <PIN>".
	 */
	private void getPPDialogHome(final String selectedoperatornameHome,int index,String menuname,String code) {
		myDialog = getMyDialogHome(index,menuname,code);
		myDialog.setCancelable(true);
		
		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
		imgView = getImgView();
		TableRow tableRow_One = (TableRow)myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow_One.addView(editText1);
		tableRow_One.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
					System.out.println("alll granted==============");
					Intent intent = 
						    new Intent(Intent.ACTION_PICK, 
						    ContactsContract.Contacts.CONTENT_URI);
						intent.setType(Phone.CONTENT_TYPE);
				
						startActivityForResult(intent, 5);
				}else{
					System.out.println("notttt granted==============");
					//ted permission
					 TedPermission.create()
				                .setPermissionListener(permissionlistener)
				                .setPermissions(Manifest.permission.READ_CONTACTS)
				                .check();
					
				}
				
						
						
			}
		});
				
		TableRow tableRow_second = (TableRow)myDialog.findViewById(R.id.tableRow2my);
		TableRow tableRow_four = (TableRow)myDialog.findViewById(R.id.tableRow3my);
		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
		editText2.setHint("Amount");
		tableRow_four.addView(editText2);
		
		TableRow tableRow_six = (TableRow)myDialog.findViewById(R.id.tableRow6my);
		tableRow_six.addView(getTextView1("Best Plan"));
		// The listener is on the whole row, so a tap anywhere in it opens the plan page.
		tableRow_six.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Dialog viewDialog1123 = new Dialog(BaseActivity.this);
				viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.ireffplanlist, null);
				viewDialog1123.setContentView(view);
				viewDialog1123.setCancelable(false);
				viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				viewDialog1123.show();

				
				LinearLayout back = (LinearLayout) view.findViewById(R.id.linlaybackweb);
				
				WebView web = (WebView)view.findViewById(R.id.webplan);
				WebSettings settings = web.getSettings();
				settings.setJavaScriptEnabled(true);
				web.loadUrl("http://www.ireff.in");
				web.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						view.loadUrl(url);
				
						return false;
					}
				});
				viewDialog1123.setOnKeyListener(new OnKeyListener() {

					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_BACK)
							viewDialog1123.dismiss();
						return true;
					}
				});
				
			

			}
		});
		myDialog.show();
	}
	/**
	 * DTH dialog: an id of up to 12 digits, an amount, and three buttons for heavy refresh,
	 * customer info and plans. The first two need an info code and an id whose length fits the
	 * chosen operator; the plans button needs a plan code.
	 */
	private void getDTHDialogHome(final String selectedoperatornameHome,int index,final String dthselectedoperatorinfo,final String dthselectedoperatorplan,String menuname,String code) {
		myDialog = getMyDialogHome(index,menuname,code);
		myDialog.setCancelable(true);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12) });		
		imgView = getImgView();
		TableRow tableRow_One = (TableRow)myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Acc No/ID");
		tableRow_One.addView(editText1);
		tableRow_One.addView(imgView);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){

				System.out.println("alll granted==============");
				Intent intent = 
					    new Intent(Intent.ACTION_PICK, 
					    ContactsContract.Contacts.CONTENT_URI);
					intent.setType(Phone.CONTENT_TYPE);
			
					startActivityForResult(intent, 5);
			}else{
				System.out.println("notttt granted==============");
				//ted permission
				 TedPermission.create()
			                .setPermissionListener(permissionlistener)
			                .setPermissions(Manifest.permission.READ_CONTACTS)
			                .check();
				
			}
			}
		});
		TableRow tableRow_second = (TableRow)myDialog.findViewById(R.id.tableRow2my);
		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });	
		TableRow tableRow_four = (TableRow)myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow_four.addView(editText2);
		
		TableRow tableRow_6 = (TableRow)myDialog.findViewById(R.id.tableRowplanoffer);
		tableRow_6.setVisibility(View.VISIBLE);
		Button txtdthplan=(Button)myDialog.findViewById(R.id.textViewplanh);
		Button txtplanrr=(Button)myDialog.findViewById(R.id.textViewplanrrh);
		Button txtdthheavy=(Button)myDialog.findViewById(R.id.btndthheavy);
		txtdthplan.setVisibility(View.VISIBLE);
		txtplanrr.setVisibility(View.VISIBLE);
		txtdthheavy.setVisibility(View.VISIBLE);
		
		txtdthplan.setText("DTH Plan");
		txtplanrr.setText("Cust Info");
		
		txtdthheavy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sa= editText1.getText().toString().trim();
				if(!dthselectedoperatorinfo.equalsIgnoreCase("")){
					// Id length rules by operator name: exactly 10 digits for two operators,
					// exactly 11 for two more, and 6 to 9 for one. Other names accept any length.
					if(selectedoperatornameHome.equalsIgnoreCase("AirtelDTH")){
						if(sa.length()!=10){
							Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("DishTV")){
						if(sa.length()!=11){
							Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("TataSky")){
						if(sa.length()!=10){
							Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("VideoconD2H")){
						if(!(sa.length()>5 && sa.length()<10)){
							Toast.makeText(BaseActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();	
							return;
					}
					}else if(selectedoperatornameHome.equalsIgnoreCase("SunDirect")){
						if(sa.length()!=11){
							Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
							return;
					}
					}
					
					
					
					 String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?" + "Url="
							+ "clientmob=<usrnm>" + "%7C" + "clientpin=<pin>" + "%7C"
							+"ApiAuthKey=<imei>"+ "%7C"
							+"offer=roffer"+ "%7C"
							+"tel=<mobi>"+ "%7C"
							+"operator=<optr>";
	 
					 String mob =	 urldth .replaceAll("<mobi>", sa);  
					 String str2=	 mob.replaceAll("<optr>", dthselectedoperatorinfo);
					 String str3=  str2.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					 // The raw id is also passed on so the reply message can show it.
					 dthHeavyrefresh(str5,sa);
					
				}else{
					Toast.makeText(BaseActivity.this, "Heavy Refresh Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
				
			}
		});
		
		txtplanrr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String sa= editText1.getText().toString().trim();
				if(!dthselectedoperatorinfo.equalsIgnoreCase("")){
				if(selectedoperatornameHome.equalsIgnoreCase("AirtelDTH")){
					if(sa.length()!=10){
						Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("DishTV")){
					if(sa.length()!=11){
						Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("TataSky")){
					if(sa.length()!=10){
						Toast.makeText(BaseActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("VideoconD2H")){
					if(!(sa.length()>5 && sa.length()<10)){
						Toast.makeText(BaseActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();	
						return;
				}
				}else if(selectedoperatornameHome.equalsIgnoreCase("SunDirect")){
					if(sa.length()!=11){
						Toast.makeText(BaseActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();		
						return;
				}
				}
				
				
			
				String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?" + "Url="
						+ "clientmob=<usrnm>" + "%7C" + "clientpin=<pin>" + "%7C"
						+"ApiAuthKey=<imei>"+ "%7C"+"offer=roffer"+ "%7C"+"tel=<mobi>"+ "%7C"+"operator=<optr>";
	 
					 String str1=	 urldth .replaceAll("<optr>", URLEncoder.encode(dthselectedoperatorinfo));
					 String str2=	 str1.replaceAll("<mobi>", sa);  
					 String str3=  	 str2.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					
					 
					 
					 getDTHinfo(str5);
					 
				}else{
					Toast.makeText(BaseActivity.this, "Customer Info Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
			
			}
		});
		
		txtdthplan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dthselectedoperatorplan.equalsIgnoreCase("")){
					
					String urldth = "https://recharge-host.example/ReCharge/SubMFetchService.asmx/DTH?" +
							"Url="+
							"clientmob=<usrnm>" + "%7C"+
							"clientpin=<pin>" + "%7C"+
							"ApiAuthKey=<imei>"+ "%7C"+
							"operator=<optr>";
					
					     String str1=	 urldth .replaceAll("<optr>", URLEncoder.encode(dthselectedoperatorplan));
						 String str3=  	 str1.replace("<usrnm>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						 String str4=str3.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
						 String str5=str4.replaceAll("<imei>", AppUtils.getiIMEI(BaseActivity.this));
					 
					 
				 getDTHplan(str5);
				 
				}else{
					Toast.makeText(BaseActivity.this, "Plan Not Available For "+selectedoperatornameHome, Toast.LENGTH_LONG).show();		
					return;
				}
			}
		});
		myDialog.show();
		
	}
	
	/**
	 * Fetches DTH plans on a worker thread and shows them under two tabs, Plan and Add-On Pack.
	 * Picking a price fills editText2.
	 */
	protected void getDTHplan(String uri) {
			
			final String url=uri;
			progressDialog13.show();
			Thread thread = new Thread() {
		
				Message reply = Message.obtain();
				String resp = "";
				private Handler replyHandler = new Handler() {
		
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
		
						case 2:
							List<ModelPlanMainDTH> mainplanlist=new ArrayList<ModelPlanMainDTH>();
							if (!resp.equalsIgnoreCase("")) {
								
								try {
									JSONObject obj = new JSONObject(resp);
										
									// "records" is wrapped so that it always parses as an array
									String plansDetails ="["+obj.getString("records")+"]";
									System.out.println("plansDetails=="+plansDetails);
									JSONArray details_data = new JSONArray(plansDetails);
									for (int i = 0; i < details_data.length(); i++) {
										JSONObject planObj = details_data.getJSONObject(i);
									
										try {
											
											List<ModelPlanSubDTH> plandetailssublist=new ArrayList<ModelPlanSubDTH>();
											String plan=planObj.getString("Plan");
											System.out.println(i+"==Plan=="+plan);
											ModelPlanMainDTH modelPlan=new ModelPlanMainDTH();
											modelPlan.setCategory("Plan");
											JSONArray plandata1 = new JSONArray(plan);
											for (int j = 0; j < plandata1.length(); j++) {
											
												ModelPlanSubDTH modelPlanDetails=new ModelPlanSubDTH();
												
												JSONObject obj1 = plandata1.getJSONObject(j);
												String rs=obj1.getString("rs").trim();
												// rs is itself JSON object text keyed by period.
												// Each known period fills its label and price, and a
												// missing one leaves both empty so the row hides it.
												// For example, {"1 MONTHS":"250"} fills only the
												// one-month label, with "250".
												JSONObject obj2 = new JSONObject(rs);
												try {
													String temp=obj2.getString("1 MONTHS").trim();
													modelPlanDetails.setMonth1("1 MONTHS");
													modelPlanDetails.setMnt1rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth1("");
													modelPlanDetails.setMnt1rs("");
												}
												try {
													String temp=obj2.getString("3 MONTHS").trim();
													modelPlanDetails.setMonth3("3 MONTHS");
													modelPlanDetails.setMnt3rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth3("");
													modelPlanDetails.setMnt3rs("");
												}
												try {
													String temp=obj2.getString("6 MONTHS").trim();
													modelPlanDetails.setMonth6("6 MONTHS");
													modelPlanDetails.setMnt6rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth6("");
													modelPlanDetails.setMnt6rs("");
												}
												try {
													String temp=obj2.getString("1 YEAR").trim();
													modelPlanDetails.setMonth12("1 YEAR");
													modelPlanDetails.setMnt12rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth12("");
													modelPlanDetails.setMnt12rs("");
												}
												// desc, plan_name and last_update are required; a
												// missing one ends this category.
												String desc=obj1.getString("desc").trim();
												String planname=obj1.getString("plan_name").trim();
												String lastupdate=obj1.getString("last_update").trim();
												modelPlanDetails.setDesc(desc);
												modelPlanDetails.setPlanname(planname);
												modelPlanDetails.setLast_update(lastupdate);
												plandetailssublist.add(modelPlanDetails);
											}
											
											modelPlan.setPlandetails(plandetailssublist);
											mainplanlist.add(modelPlan);
											
										} catch (Exception e) {
											e.printStackTrace();
										}
									
										try {
											List<ModelPlanSubDTH> plandetailssublist=new ArrayList<ModelPlanSubDTH>();
											String add_plan=planObj.getString("Add-On Pack");
											System.out.println(i+"==Add-On Pack=="+add_plan);
											ModelPlanMainDTH modelPlan=new ModelPlanMainDTH();
											modelPlan.setCategory("Add-On Pack");
											JSONArray plandata1 = new JSONArray(add_plan);
											for (int j = 0; j < plandata1.length(); j++) {
											
												ModelPlanSubDTH modelPlanDetails=new ModelPlanSubDTH();
												
												JSONObject obj1 = plandata1.getJSONObject(j);
												String rs=obj1.getString("rs").trim();
												JSONObject obj2 = new JSONObject(rs);
												try {
													String temp=obj2.getString("1 MONTHS").trim();
													modelPlanDetails.setMonth1("1 MONTHS");
													modelPlanDetails.setMnt1rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth1("");
													modelPlanDetails.setMnt1rs("");
												}
												try {
													String temp=obj2.getString("3 MONTHS").trim();
													modelPlanDetails.setMonth3("3 MONTHS");
													modelPlanDetails.setMnt3rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth3("");
													modelPlanDetails.setMnt3rs("");
												}
												try {
													String temp=obj2.getString("6 MONTHS").trim();
													modelPlanDetails.setMonth6("6 MONTHS");
													modelPlanDetails.setMnt6rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth6("");
													modelPlanDetails.setMnt6rs("");
												}
												try {
													String temp=obj2.getString("1 YEAR").trim();
													modelPlanDetails.setMonth12("1 YEAR");
													modelPlanDetails.setMnt12rs(temp);
												} catch (Exception e) {
													modelPlanDetails.setMonth12("");
													modelPlanDetails.setMnt12rs("");
												}
												String desc=obj1.getString("desc").trim();
												String planname=obj1.getString("plan_name").trim();
												String lastupdate=obj1.getString("last_update").trim();
												modelPlanDetails.setDesc(desc);
												modelPlanDetails.setPlanname(planname);
												modelPlanDetails.setLast_update(lastupdate);
												plandetailssublist.add(modelPlanDetails);
											}
											
											modelPlan.setPlandetails(plandetailssublist);
											mainplanlist.add(modelPlan);
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									}
									
								} catch (Exception e) {
									mainplanlist.clear();
									e.printStackTrace();
									Toast.makeText(BaseActivity.this, "Plan Not Available",
											Toast.LENGTH_LONG).show();
								}
								
								
							} else {
								mainplanlist.clear();
								Toast.makeText(BaseActivity.this,
										"Plan Not Available", Toast.LENGTH_LONG).show();
							}
							progressDialog13.dismiss();
							
							// The dialog opens on the Plan category; the Add-On Pack tab swaps the
							// list to the add-on plans.
							if (mainplanlist.size()>0) {
								System.out.println("dialog open=========");
								final Dialog dialog = new Dialog(BaseActivity.this);
								dialog.getWindow();
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.planlist_maindth);
								dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								dialog.setCancelable(true);
								
								final TextView textViewcategory=(TextView) dialog.findViewById(R.id.textViewcategory);
								TextView textViewplan=(TextView) dialog.findViewById(R.id.textViewplan);
								TextView textViewaddon=(TextView) dialog.findViewById(R.id.textViewaddon);
								final ListView lazyList1=(ListView) dialog.findViewById(R.id.lazyList1);
								try {
									for (int i = 0; i < mainplanlist.size(); i++) {
										if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
											List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("Plan");
											TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
											lazyList1.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								textViewplan.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										try {
											for (int i = 0; i < mainplanlist.size(); i++) {
												if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
													List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
													textViewcategory.setText("Plan");
													TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
													lazyList1.setAdapter(adapter);
													adapter.notifyDataSetChanged();
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								
								textViewaddon.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										try {
											for (int i = 0; i < mainplanlist.size(); i++) {
												if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Add-On Pack")) {
													List<ModelPlanSubDTH> plndetailssublist=mainplanlist.get(i).getPlandetails();
													textViewcategory.setText("Add-On Pack");
													TansAdapterPlanDTH adapter=new TansAdapterPlanDTH(BaseActivity.this, plndetailssublist, dialog);
													lazyList1.setAdapter(adapter);
													adapter.notifyDataSetChanged();
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								dialog.show();
							}else {
								System.out.println("list empty=======");
							}
							break;
		
						default:
							break;
						}
					}
		
				};
		
				@Override
				public void run() {
					try {
						reply.what = 2;
						resp = CustomHttpClient.executeHttpGet(url);
						
						Bundle b = new Bundle();
						b.putString("text", "");
						reply.setData(b);
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", "");
						reply.setData(b);
						e.printStackTrace();
						resp = "";
					}
					
					replyHandler.sendMessage(reply);
				}
		
			};
		
			thread.start();
		
		}

	/**
	 * Heavy refresh for a DTH id. Each record in the reply opens its own info dialog with the
	 * description and the customer name.
	 */
	protected void dthHeavyrefresh(String uri, final String mob) {
		
		final String url=uri;
		progressDialog13.show();
		Thread thread = new Thread() {
	
			Message reply = Message.obtain();
			String resp = "";
			private Handler replyHandler = new Handler() {
	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
	
					case 2:
						progressDialog13.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							
							try {
								resp = "[" + resp + "]";
								JSONArray tansinfo = new JSONArray(resp);

								for (int k = 0; k < tansinfo.length(); k++) {
									JSONObject trans_data = tansinfo.getJSONObject(k);
									String recors = trans_data.getString("records").trim();
									// records may be one object or an array. Text without any '['
									// is wrapped so both forms parse.
									if (!recors.contains("[")) {
										recors = "[" + recors + "]";
									}
									
									JSONArray recordslist = new JSONArray(recors);
									for (int i = 0; i < recordslist.length(); i++) {
										JSONObject recodsInfo=recordslist.getJSONObject(i);
										String desc=recodsInfo.getString("desc").trim();
										// The customer name is optional and shows as "NA" when it
										// is absent.
										String custName="NA";
										try {
											custName=recodsInfo.getString("customerName").trim();
										} catch (Exception e) {
										}
										String msgresp="DTH Heavy Refresh\n"+mob+"\nDesc : " +desc+"\nCust Name : "+custName;
										getInfoDialog(msgresp);
									}
								
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(BaseActivity.this, "DTH Heavy Refresh Not Available",
										Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(BaseActivity.this,
									"DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
						}
						break;
	
					default:
						break;
					}
				}
	
			};
	
			@Override
			public void run() {
				try {
					reply.what = 2;
					// Logs only the part before '?', so the credentials in the query stay out of
					// the log.
					System.out.println("oper==" + url.substring(0, url.indexOf('?')));
					resp = CustomHttpClient.executeHttpGet(url);
					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
					e.printStackTrace();
					resp ="";
				}
	
				replyHandler.sendMessage(reply);
			}
	
		};
	
		thread.start();
	
	}
	
	/**
	 * Customer info lookup. Each record opens a dialog with name, status, monthly recharge,
	 * balance, plan and next recharge date. All six keys are required; otherwise the reply is
	 * reported as not available.
	 */
	protected void getDTHinfo(String uri) {
		
		final String url=uri;
		progressDialog13.show();
		Thread thread = new Thread() {
	
			Message reply = Message.obtain();
			String resp = "";
			private Handler replyHandler = new Handler() {
	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
	
					case 2:
						progressDialog13.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							
							try {
								
								resp = "[" + resp + "]";
								JSONArray tansinfo = new JSONArray(resp);

								for (int k = 0; k < tansinfo.length(); k++) {
									JSONObject trans_data = tansinfo.getJSONObject(k);
									String telnum = trans_data.getString("tel").trim();
									String operator = trans_data.getString("operator").trim();
									String recors = trans_data.getString("records").trim();
									JSONArray recordslist = new JSONArray(recors);
									for (int i = 0; i < recordslist.length(); i++) {
										JSONObject recodsInfo=recordslist.getJSONObject(i);
										String montlyrecharge=recodsInfo.getString("MonthlyRecharge").trim();
										String balance=recodsInfo.getString("Balance").trim();
										String customerName=recodsInfo.getString("customerName").trim();
										String status=recodsInfo.getString("status").trim();
										String nextRechargeDate=recodsInfo.getString("NextRechargeDate").trim();
										String planname=recodsInfo.getString("planname").trim();
										
										
										final  Dialog dialog=new Dialog(BaseActivity.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dthcustinfodialog);
										dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										dialog.setCancelable(true);
				
										TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
										
				
										Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);
				
										textdthoperator.setText(telnum+" - "+operator);
										textdthcustname.setText("Name : "+customerName);
										textdthstatus.setText("Status : "+status);
										textdthmonthrech.setText("MonthlyRecharge : "+montlyrecharge);
										// Minus signs are removed from the balance, so "-150"
										// shows as "150".
										textdthbalance.setText("Balance : "+balance.replace("-", ""));
										textdthplan.setText("Plan Name : "+planname);
										textdthnextrech.setText("NextRecharge Date : "+nextRechargeDate);
										
										textdthcustclose.setOnClickListener(new View.OnClickListener() {
				
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.show();
										
									}
								
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(BaseActivity.this, "Customer Info Not Available",
										Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(BaseActivity.this,
									"Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
	
					default:
						break;
					}
				}
	
			};
	
			@Override
			public void run() {
				try {
					reply.what = 2;
					resp = CustomHttpClient.executeHttpGet(url);
					
					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					reply.setData(b);
					e.printStackTrace();
					resp = "";
				}
	
				replyHandler.sendMessage(reply);
			}
	
		};
	
		thread.start();
	}

	/**
	 * Builds the text command for a menu from the current input fields and selections, then clears
	 * editText1, editText2 and the reason spinner through reset. menuno and suffix come from the
	 * dialog that was open.
	 */
	protected String getCommandString(int menuno, String suffix) {
		String value1 = "";
		String value3 = "";
		String value4 = "";
		String value5 = "";
		String value6 = "";
		// Fields that were never created read as empty strings.
		if (editText1 != null) {
			value1 = editText1.getText().toString();
		}
		if (editText2 != null) {
			value2 = editText2.getText().toString();
		}
		if (editText3 != null) {
			value3 = editText3.getText().toString();
		}
		if (editText4 != null) {
			value4 = editText4.getText().toString();
		}
		if (editText5 != null) {
			value5 = editText5.getText().toString();
		}
		if (editText6 != null) {
			value6 = editText6.getText().toString();
		}

		String command;
		String spinnerSelection = selectedoperatornameHome;
		

		Log.d("command",":spinnerSelection>"+spinnerSelection);
		System.out.println("Selected Menu :: " + menuno);

		// Speed DTH also uses menu 11, with suffix EXD. That case is excluded here so it falls
		// through to the general operator command at the end. Balance gives "Bal <PIN>".
		if ((menuno == 11 && !"EXD".equals(suffix)) || menuno == 16 || menuno == 21 || menuno == 22) {
			command = suffix + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 9 || menuno == 19) {
			// Example for menu 19: "srcmob 9876543210 <PIN>".
			command = suffix + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 6 || menuno == 7 || menuno == 20) {
			System.out.println("GPRS menu selection--- If state;");
			// Example: a transfer of 100 to 9876543210 gives "TFR 9876543210 100 <PIN>".
			command = suffix + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 23) {
			// The old PIN is URL-encoded, and the new PIN comes last with no request PIN after it.
			// doRequest relies on that when it takes the last four characters as the new PIN.
			command = suffix + " " + URLEncoder.encode(value1) + " " + value2;
		} else if (menuno == 8) {
			spinnerSelection = commonSpinner.getSelectedItem().toString();
			// Example: "com 12345 <PIN> <encoded reason>". The reason is the text of the selected
			// spinner item.
			command = suffix + " " + value1 + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + URLEncoder.encode(spinnerSelection);
		} else if (menuno == 200) {

			System.out.println("GPRS menu selection--- electricity");

			// The account part for electricity is account-option1-option2-name-mobile, with spaces
			// in the name turned into underscores. Example for the default case: account 12345,
			// name "A B", mobile 9876543210 and amount 500 give "BP <operator>
			// 12345-NA-NA-A_B-9876543210 500 <PIN>".
			if (selectedoperatorshortcd.equalsIgnoreCase("TorrentPower")) {

				String circle1 = commonSpinnercircle1.getSelectedItem().toString();
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + circle1 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;

			} else if (selectedoperatorshortcd.equalsIgnoreCase("MSEDCLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-" + value4 + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			
			} else if (selectedoperatorshortcd.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("DakshinHaryanaBijliVitranNigam")) {
				// For these two operators the customer mobile is also sent in the first option
				// slot.
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value6 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else if (selectedoperatorshortcd.equalsIgnoreCase("WestBengalStateElectricity")) {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-" + value6 + "-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else {
				command = "BP" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}

		} else if (menuno == 5) {

			System.out.println("GPRS menu selection--- landline");

			// For these two operators the landline account goes after the PIN.
			if (selectedoperatorshortcd.equalsIgnoreCase("BSNL") || selectedoperatorshortcd.equalsIgnoreCase("MTNL")) {
				command = suffix +" "+ selectedoperatorshortcd + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + value3;
			} else {
				command = suffix +" "+ selectedoperatorshortcd + " " + value1 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}

		} else if (menuno == 201) {

			System.out.println("GPRS menu selection--- gas");
			// One gas operator sends its bill group as the first option; the rest send "NA".
			if (selectedoperatorshortcd.equalsIgnoreCase("MahanagarGas")) {
				command = "GB" + " " + selectedoperatorshortcd + " " + value1 + "-" + value3 + "-NA" + "-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else {
				command = "GB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}
		} else if (menuno == 202) {

			System.out.println("GPRS menu selection--- gas");
			// Water and broadband use the same layout as gas without options, with prefixes WB and
			// BB.
			command = "WB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else if (menuno == 203) {

			System.out.println("GPRS menu selection--- gas");
			command = "BB" + " " + selectedoperatorshortcd + " " + value1 + "-NA-NA-" + value5.replace(" ", "_") + "-" + value6 + " " + value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} else {

			System.out.println("GPRS menu selection--- else state;");
			// General form for recharge, DTH, postpaid and the rest: "<suffix> <short code>
			// <number> <amount> <PIN>". For example, "Rr <code> 9876543210 199 <PIN>".
			command = suffix + " " + selectedoperatorshortcd +" " + value1 + " " + value2+" "+ AppUtils.RECHARGE_REQUEST_PIN;
		}

		// the request PIN is masked in the log
		Log.i("command", ":" + command.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " ****"));
		// reset runs after every field has been read, so the command text is already complete.
		reset();
		return (command);
	}
	
	/**
	 * Clears the number and amount fields and sets the reason spinner back to item 0. The other
	 * fields keep their text.
	 */
	private void reset() {
		if (commonSpinner != null) {
			commonSpinner.setSelection(0);
		}
		if (editText1 != null) {
			editText1.setText("");
		}
		if (editText2 != null) {
			editText2.setText("");
		}
	
	}
	
	/**
	 * Confirmation dialog showing the command text with the PIN masked. OK sends it through
	 * doRequest and Cancel drops it.
	 */
	protected void createConfirmDialog(final String message,final int menuno) {
		System.out.println("Ifffffffffffffffffffffffffffffffffffffffff");
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Confirm Details");
		
		// the PIN is shown as asterisks in the confirmation text: the trailing one, or where it is
		// not the last word (menus 5, 8, 23) every space followed by the PIN
		String pattern = "";
		// Example: a 4-digit PIN gives the pattern "****".
		for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
			pattern += '*';
		}
		String msg = AppUtils.maskPin(message, pattern);
		
		TextView tv1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		tv1.setText(msg);
		dialog.setCancelable(true);
		final Button buttonOK=(Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// OK is hidden before the request, so a second tap cannot send the
							// command again while doRequest blocks.
							buttonOK.setVisibility(View.INVISIBLE);
							doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,
									message, menuno);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error in sending request.",
									Toast.LENGTH_LONG).show();
						}
						// The dialog closes whether the request succeeded or threw.
						dialog.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	/**
	 * Sends the command as a GET with the message URL-encoded, on the calling thread, which is the
	 * main thread here. It then routes the reply by menu number: list dialogs for 16, 19, 21 and
	 * 22, a PIN update for 23, and a plain info dialog for the rest.
	 */
	private void doRequest(String mobile_no, String message, int menuno) {
		// the request PIN is masked before the message is logged
		String logMessage = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " ****");
		Log.i("doRequest", "Message Format :: " + logMessage);
		Log.i("doRequest","mobile number :: " + mobile_no);
		
		System.out.println("Received----,msg-----"+logMessage);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		prefs.getString("ut_type", "Unknown");
		prefs.getString("un_name", "Unknown");
		Log.i("doRequest", "Mode :: GPRS");
		String newurl="https://recharge-api.example/ReCharge/APIs.aspx?";
		String baseUrl =newurl+ "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
		System.out.println("Do req------- IF");
		String url = new String(baseUrl).replaceAll("<message>",URLEncoder.encode(message))
						.replaceAll("<mobile_number>", mobile_no).replaceAll("<imei>",AppUtils.getiIMEI(this));
		System.out.println("url="+newurl);
		String res = "";
		// A failure leaves res empty, so the dialogs below open with no entries or with an empty
		// message.
		try {
			res = CustomHttpClient.executeHttpGet(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("res="+res);
		if (menuno == 16 || menuno == 19) {
			List<TranslistBean> translst = new ArrayList<TranslistBean>();
			List<String> detaillist = new ArrayList<String>();
			List<String> rchgid = new ArrayList<String>();
			// Entries are separated by "<br>" and fields by '*', nine fields per entry as the note
			// below lists. An entry with fewer fields throws and is skipped.
			if (res != null && res.indexOf("<br>") >= 0) {
				String[] split2 = res.split("<br>");
				translst.clear();
				for (int i = 0; i < split2.length; i++) {
					try {
						split2[i] = split2[i].replaceAll("<br>", "");
						split2[i] = split2[i].replaceAll(",", "");
						StringBuilder sb = new StringBuilder();
						sb.append("( " + (i + 1) + " )\n");
						String snghis[] = split2[i].split("\\*");// Status*TxnID*Mobile*Operator*OpeningBal*Amount*ClosingBal*Commission*DateTime
						if (snghis.length > 0) {
							TranslistBean rh = new TranslistBean();
							// The status is the text after the first ':' of field 0, upper-cased,
							// so "Status:success" gives "SUCCESS".
							String status = snghis[0].substring(snghis[0].indexOf(":") + 1, snghis[0].length()).toUpperCase().trim();
							// The list row shows status, amount and mobile, with the date and time
							// below. rchgid keeps the transaction id at the same index for the
							// complaint button.
							rh.setRr1(status+" - "+snghis[5].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[8].trim());

							sb.append("Status : " + status);
							sb.append("\nTxn ID : " + snghis[1].trim());
							sb.append("\nMobile : " + snghis[2].trim());
							sb.append("\nOperator : " + snghis[3].trim().toUpperCase());
							sb.append("\nOpening Bal : " + snghis[4].trim());
							sb.append("\nAmount : " + snghis[5].trim());
							sb.append("\nClosing Bal : " + snghis[6].trim());
							sb.append("\nCommission : " + snghis[7].trim());
							sb.append("\nDate-Time:" + snghis[8].trim());
							rchgid.add(snghis[1]);
							translst.add(rh);
							detaillist.add(sb.toString());
						}
					} catch (Exception e) {
					}
				}
			}
			getTransactionInfoDialog(translst, rchgid, detaillist);
		}else
		if(menuno==21 || menuno==22 ) {
			List<TranslistBean> translst = new ArrayList<TranslistBean>();
			List<String> detaillist = new ArrayList<String>();
			if (res != null && res.indexOf("<br>") >= 0) {
				translst.clear();
				String[] split2 = res.split("<br>");
				for (int i = 0; i < split2.length; i++) {
					try {
						StringBuilder sb = new StringBuilder();
						sb.append("( " + (i + 1) + " )\n");
						String snghis[] = split2[i].split("\\*");// Amount*CurrentAmt*TxnType*UserName*PaymentType*PostingDate*Remarks
						// Full entries have seven fields. Shorter ones with at least six fields
						// are shown with an empty remark, and entries with fewer than six throw
						// and are skipped.
						if (snghis.length == 7 ) { 
							TranslistBean rh = new TranslistBean();
							rh.setRr1(snghis[0].trim()+" - "+snghis[1].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[5].trim()); 

							sb.append("Amount : " + snghis[0].trim());
							sb.append("\nCurrent Amt : " + snghis[1].trim());
							sb.append("\nTxn Type : " + snghis[2].trim());
							sb.append("\nUserName : " + snghis[3].trim());
							sb.append("\nPaymentType : " + snghis[4].trim());
							sb.append("\nDate-Time:" + snghis[5].trim());
							sb.append("\nRemark : " + snghis[6].trim());
							translst.add(rh);
							detaillist.add(sb.toString());
						}else
						if (snghis.length > 0 ) {
							TranslistBean rh = new TranslistBean();
							rh.setRr1(snghis[0].trim()+" - "+snghis[1].trim()+" - "+snghis[2].trim());
							rh.setRr2(snghis[5].trim()); 

							sb.append("Amount : " + snghis[0].trim());
							sb.append("\nCurrent Amt : " + snghis[1].trim());
							sb.append("\nTxn Type : " + snghis[2].trim());
							sb.append("\nUserName : " + snghis[3].trim());
							sb.append("\nPaymentType : " + snghis[4].trim());
							sb.append("\nDate-Time:" + snghis[5].trim());
							sb.append("\nRemark : ");
							translst.add(rh);
							detaillist.add(sb.toString());
						}
					} catch (Exception e) {
					}
				}
			}
			getCrdDbtInfoDialog(translst, detaillist);
		}else
		if (menuno == 23) {
			if (res != null && res.contains("change successfully")) {
				// the new PIN is the last four characters of the message
				String newpin = "";
				String str = message.trim();
				StringBuffer sbf2 = new StringBuffer(str);
				StringBuffer reverse = sbf2.reverse();
				String str2 = reverse.toString().trim();
				// For "chgpin 1234 5678" the reverse is "8765 4321 nipgch". Its first four
				// characters are "8765", and reversing them back gives "5678".
				str2 = str2.substring(0, 4).trim();
				StringBuffer sbf3 = new StringBuffer(str2);
				StringBuffer reverse2 = sbf3.reverse();
				String str3 = reverse2.toString().trim();
				newpin = str3;
				SharedPreferences.Editor prefsEditor2 = (PreferenceManager.getDefaultSharedPreferences(this)).edit();
				// The new PIN is saved under "pin", the key that the booking and list requests
				// read. commit writes it synchronously.
				prefsEditor2.putString("pin", newpin);
				prefsEditor2.commit();
			}
			getInfoDialog(res);
		}else{
			System.out.println("If-----> fos dialog"+res);
			getInfoDialog(res);
		}
	}
			
	/**
	 * Lists transactions. Tapping one shows its details with a Complaint button, which closes both
	 * dialogs and opens a complaint form prefilled with that transaction's id.
	 */
	private void getTransactionInfoDialog(final List<TranslistBean> translst,	final List<String> rchgid, final List<String> detaillist) {
		
		final Dialog dialog22 = new Dialog(this);
		dialog22.getWindow();
		dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog22.setContentView(R.layout.complistdialog);
		dialog22.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog22.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog22.findViewById(R.id.textViewtitle123);
		tv.setText("Info");
		ListView lvtransaction = (ListView) dialog22.findViewById(R.id.lvtransaction123);
		
		TansAdapter adapter = new TansAdapter(BaseActivity.this, translst);
		lvtransaction.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lvtransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// translst, rchgid and detaillist were filled together, so one position indexes
				// all three.
				final String rechidValue = rchgid.get(arg2);
				final String detail = detaillist.get(arg2);
				
				final Dialog dialog = new Dialog(BaseActivity.this);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
				tv.setText("Detail Info");
				
				TextView tv1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
				tv1.setText(""+detail);
				
				final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
				buttonOK.setText("Complaint");
				buttonOK.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dialog22.dismiss();
								getComplaintDialog22(rechidValue);
							}
						});
				final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
				buttonCANCEL.setText("Cancel");
				buttonCANCEL.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
		
		dialog22.setCancelable(false);
		final Button buttonOK = (Button) dialog22.findViewById(R.id.BTN_OK123);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog22.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog22
				.findViewById(R.id.BTN_CANCEL123);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog22.dismiss();
					}
				});
		dialog22.show();
	}

	/**
	 * Complaint form prefilled with the given id. It is otherwise like getComplaintDialog, but
	 * built by getMyDialog22.
	 */
	private void getComplaintDialog22(String recgid) {
		myDialog = getMyDialog22(8, "complaint", "com");
		TableRow r1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		editText1.setText(recgid);
		editText1.setHint("Recharge Id");
		r1.addView(editText1);
		TableRow r2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		r2.addView(getSpinner(AppUtils.complaintreasonarray,AppUtils.complaintreasonarrayimg));
		myDialog.show();
	}
	
	/**
	 * Like getMyDialogHome but without the local checks or the operator label: OK builds and
	 * confirms the command for menuno and suffix. Its buttons also dismiss the myDialog field, so
	 * the caller must assign the result there.
	 */
	private Dialog getMyDialog22(final int menuno, final String title, final String suffix) {
		Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle);
		tv.setText(title);
		
		dialog.setCancelable(false);
		final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);
		buttonOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						createConfirmDialog(getCommandString(menuno, suffix),menuno);
						myDialog.dismiss();
					}
				});
		final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL);
		buttonCANCEL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		return dialog;
	}

	/**
	 * List adapter for transaction, credit and debit rows, showing the first and second line of
	 * each TranslistBean. getItem returns the position, not the bean.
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
			// Rows are inflated once and then reused. The holder stored in the tag saves repeating
			// the view lookups.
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
	 * Adapter for DTH plan rows. Each row shows only the periods that have a label, and tapping
	 * one closes the plan dialog and puts that period's price into editText2.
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
			// An empty label means the period was missing from the reply, so its view is hidden.
			// Visibility is set both ways because rows are reused.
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
					try {
						// Any error while dismissing is ignored, so the amount is still filled.
						tofrom.dismiss();
					} catch (Exception e) {

					}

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
	 * Adapter for R-offer rows. Tapping a price closes the dialog and puts the price into
	 * editText2.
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
			// Only the price text is tappable, not the description.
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
	 * Adapter for mobile plan rows with price, description, validity and update time. Tapping the
	 * price fills editText2 and closes the plan dialog.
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
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		TextView textviewttl = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);
		textviewttl.setText("Info");
		TextView textViewmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		// Long replies scroll inside the text view.
		textViewmsg1.setText(msg1);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		// Not cancelable, so it closes only through its two buttons, each of which just dismisses
		// it.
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
				// detaillist was filled in step with translst, so the tapped position gives that
				// entry's detail text.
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


	/**
	 * Back always leaves this screen for the home screen and reports the key as handled. Other
	 * keys, apart from home, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			startActivity(new Intent(BaseActivity.this, HomeScreenActivity.class));
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the phone pick that every phone book icon starts with request code 5. It takes the
	 * first number, strips non-digits, and writes the last 10 digits into editText1.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri contactData = data.getData();
					Cursor c = getContentResolver().query(contactData,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);
					try {

					if (c != null && c.moveToNext()) {
						String phonet1 = c.getString(0).trim();
						System.out.println("phone1=" + phonet1);
						// Example: "+91 98765-43210" becomes "919876543210", and its last 10
						// digits give "9876543210". Fewer than 10 digits leave the field
						// unchanged.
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
					} finally {
						// The cursor is closed in finally, so it is released even if reading
						// fails.
						if (c != null) {
							c.close();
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

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		/**
		 * The closed spinner uses ArrayAdapter's own TextView, which requires the item layout's
		 * root to be a TextView. It is shown with black text and a maximum width of 110 pixels.
		 */
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			TextView textview = (TextView) super.getView(pos, cnvtView, prnt);

			textview.setMaxWidth(110);
			textview.setPadding(0, 5, 0, 5);
			textview.setTextColor(Color.parseColor("#000000"));
			String value = data.get(pos);
			textview.setText(value);
			return textview;

		}

		/**
		 * Drop-down rows inflate the spinnertitle layout each time, without reusing convertView.
		 */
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

	/**
	 * Loads the postpaid city list: the request runs in doInBackground, and parsing plus the
	 * spinner update run in onPostExecute on the main thread.
	 */
	class DownloadCity extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog13.show();

		}

		protected String doInBackground(String... params) {

			String line = "";
			try {
				// The list is reset to the placeholder before the request, so a failed load still
				// leaves "Select" at position 0.
				pbcitylist.clear();
				pbcitylist.add("Select");

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(BaseActivity.this);
				String username = prefs.getString("username", "");
				String pin = prefs.getString("pin", "");

				String date = null;

				String url = new String(
						"https://api.example/ReCharge/AndroidApi.asmx/GetAllPostpaidcity?MobileNo=<mobile_number>&PinNo=<pin>&ApiAuthKey=<imei>");

				// replace, not replaceAll, inserts the stored name and PIN literally.
				date = url.replace("<mobile_number>", username);
				date = date.replace("<pin>", pin);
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

			if (result != null && !result.equals("")) {

				String status = "";
				String message = "";
				String data = "";

				JSONArray finalResult = null;
				try {
					// Wrapped so the single reply object parses. Status, Message and Data come
					// from it.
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
				// On "True", Data holds an array of objects with a City key; any other status
				// shows Message as a toast.
				if (status.equalsIgnoreCase("True")) {

					// parse data

					try {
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


			// The adapter is set even after a failure, so the spinner shows at least the
			// placeholder.
			cityAdapter = new CityAdapter(BaseActivity.this, R.layout.spinner, pbcitylist);

			// attaching data adapter to spinner
			spinpbcity.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Same flow as DownloadCity, but for time slots, reading the TimeSlot key.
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

				// Reset to the placeholder before the request, so position 0 is "Select" even when
				// the load fails.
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

			CityAdapter serviceadapter2 = new CityAdapter(BaseActivity.this,
					R.layout.spinner, pbtimeslotlist);
			spinpbtimeslot.setAdapter(serviceadapter2);
			serviceadapter2.notifyDataSetChanged();

		}
	}

	/**
	 * Spinner adapter that shows each postpaid service's name. Item 0 is the placeholder added
	 * before the list is filled.
	 */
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
			// The closed view takes the service name rather than the bean's toString, because the
			// base adapter would otherwise print the object.
			TextView txtview = (TextView) super.getView(position, convertView,
					parent);

			txtview.setMaxWidth(110);
			txtview.setPadding(0, 5, 0, 5);
			txtview.setTextColor(Color.parseColor("#000000"));
			txtview.setText(data.get(position).getPostPaidServiceName());
			return txtview;
		}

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
	 * Adapter for booking rows with 19 text views. row1 and row13 show the created and appointment
	 * dates.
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

			holder.row14.setText("" + rm.getAppointmentStatus());

			holder.row16.setText("" + rm.getAddress());
			holder.row17.setText("" + rm.getLandmark());
			holder.row18.setText("" + rm.getPincode());
			holder.row19.setText("" + rm.getRemark());

			// Status codes map to labels: "0" Pending, "1" Fail, "2" Success, and anything else
			// Unknown.
			String status = "" + rm.getStatus().trim();
			String strstatus = "";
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
			// The number between the last '(' and ')' is parsed, so "/Date(1500000000000)/" gives
			// 1500000000000 ms. It is then formatted as yyyy/MM/dd hh:mm:ss a.
			long longdate = Long.parseLong(str.substring(
					str.lastIndexOf("(") + 1, str.lastIndexOf(")")).trim());
			String strdate = DateFormat.format("yyyy/MM/dd hh:mm:ss a",
					new Date(longdate)).toString();
			holder.row1.setText("" + strdate);

			String str2 = rm.getAppointmentDate();
			System.out.println(position + "==str2===" + str2);
			long longdate2 = Long.parseLong(str2.substring(
					str2.lastIndexOf("(") + 1, str2.lastIndexOf(")")).trim());
			String strdate2 = DateFormat.format("yyyy/MM/dd hh:mm:ss a",
					new Date(longdate2)).toString();
			holder.row13.setText("" + strdate2);

			return convertView;
		}

	}

	/**
	 * Loads the booking list. It clears pbreqlist2, fetches in the background, then parses every
	 * field of each Data entry and shows the list.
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
						String mobileno = "", altmobileno = "", amount = "", approveamount = "", usertype = "", existingmobileno = "", existingoptr = "", city2 = "", name = "", address2 = "", pin = "", service = "", landmark2 = "", timeslot2 = "", remark = "", strstatus2 = "", createdate = "", appointmentdate = "", appointmentstatus = "";

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);

							ModelClassPBreqlist modelclass = new ModelClassPBreqlist();

							// Every key listed here is required. A missing key stops the loop,
							// keeps the rows parsed so far and shows the error.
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

			// The adapter is attached even after a failure, which shows whatever rows were parsed,
			// possibly none.
			PBListAdapter2 pbadapter = new PBListAdapter2(BaseActivity.this,
					pbreqlist2);
			ListViewpblist2.setAdapter(pbadapter);
			pbadapter.notifyDataSetChanged();

		}
	}

	/**
	 * Downline picker adapter with a name filter. Tapping a row puts that member's number, cut to
	 * its last 10 characters, into the target field and closes the picker.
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
					// Example: "919876543210" becomes "9876543210". Numbers of 10 characters or
					// fewer stay as they are.
					if (strnewmob.length() > 10) {
						strnewmob1 = strnewmob
								.substring(strnewmob.length() - 10);
					} else {
						strnewmob1 = strnewmob;
					}

					dlgchild.dismiss();
					mobileedtchild.setText(strnewmob1 + "");
				}
			});

			return convertView;
		}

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
				// Keeps names that contain the text, ignoring case, so "ra" matches "RAM" and
				// "Kiran". An empty query returns the full list.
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

				// Both branches swap in the result and refresh, so a query with no match shows an
				// empty list.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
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
