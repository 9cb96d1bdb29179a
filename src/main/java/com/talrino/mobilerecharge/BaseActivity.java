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

/**
 * Field-only base for activity screens; each subclass instance gets its own copy of every
 * non-static field here.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Subclasses can reach these protected fields directly, so renaming one means changing every
	 * subclass that uses it.
	 */
	protected Button btnMenuLine, btnAboutMenu;
	private Button btnAdd, btnCancel;

	private CheckBox chbGprsApp, chbGprsWeb, chbSms, checkBoxall;
	private CheckBox chkbxGtalk, chkbxPayRevert, chkbxPayTransfer, chkbxRechargeRight;
	private CheckBox chkbxSmsSend, chkbxWebAccess, chkbxdmrrevert, chkbxdmrtransfer;
	private Spinner commonSpinner, commonSpinnercircle1;

	private EditText edtEmailID, edtFirstname, edtLastname, edtMobileno, edtUsername, edtmasteraddress;
	private ImageView imgView, imgViewchild, imgViewstv;
	private EditText inputSearch;
	private LinearLayout linlaybackgroundimg, linlayinvite;
	private ListView ListViewpblist2, listViewcontact;
	ListView listview;
	ListView lvExp;
	private Dialog myDialog;
	private TextView textViewProvider;
	TextView txtHeader;

	DrawerLayout drawer_layout;

	private Dialog viewDialogrHome;

	Intent intent;

	private ProgressDialog progressDialog13;
	private SharedPreferences sharedPrefs;
	private String prefUserName;
	private String prefMob;
	String amt;

	private String selectedoperatorshortcd;
	
	private String[] menuItems;
	private Integer[] mThumbIdsfinal;
	private String[] menuItemsoperator;
	private String[] menuItemsoperatorCodebillfetch;
	private Integer[] mThumbIdsfinaloperator;
	private String[] menuItemsoperatorHome;
	private String[] menuItemsoperatorHomeCodebillfetch;
	private String selectedoperatornameHome;
	public Dialog viewDialogMasterDist;

	private EditText editText3,editText4;
	private Spinner spinCity, spinCountry,
			spinState;

	private List<String> pbcitylist;
	private List<String> pbtypelist;
	private List<String> pbservicelist;
	private List<String> pbtimeslotlist;
	private List<ModelClassPBreqlist> pbreqlist2;
	private List<ModelClassPBservices> pbopservicelist;
	private String[] arrMonth2;
	private String[] arrDay2;
	private DatePickerDialog.OnDateSetListener datePickerListener2;
	/**
	 * When these are filled from a DatePickerDialog callback, the month is zero-based (0 to 11),
	 * while year and day are not.
	 */
	private int pYear2;
	private int pMonth2;
	private int pDay2;
	private TextView edtpbappdate2;
	private Spinner spinpbcity, spinpbtimeslot, spinpbpostservice;
	protected EditText editText1,editText2,editText5,editText6;
	/**
	 * Starts empty rather than null, so string calls on it work before any assignment.
	 */
	private String value2="";

	/**
	 * Parallel to llProvidersImagesb: index i names the provider whose logo is at index i, so both
	 * must keep the same length and order (3 each).
	 */
	static final String[] llProviderb = new String[] { "Airtel", "BSNL", "MTNL"};
	static final Integer[] llProvidersImagesb = {
			R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo};
	private final Integer[] mobileProviderArrayImagesexp;
	private final Integer[] mobileProviderArrayImagesb;

	/**
	 * Parallel to cityarrayImagesb, 4 entries each, matched by index.
	 */
	static final String[] cityarrayb = new String[] { "Agra", "Ahmedabad",
			"Bhiwandi", "Surat" };

	/**
	 * The first two cities reuse the same drawable, so an image cannot identify a city.
	 */
	static final Integer[] cityarrayImagesb = { R.drawable.aaa, R.drawable.aaa,
			R.drawable.bbb, R.drawable.sss };

	protected LinearLayout linearContentLayout;
	/**
	 * Created empty here so the list is never null before it is filled.
	 */
	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();

	private ArrayList<DthPayBean> listdp;
	PermissionListener permissionlistener;
	ArrayList<SlideMenuModel> arrayMenu;
	SlideMenuModel slideMenu;

	/**
	 * Created empty here, so code reading it before any load sees zero schemes rather than null.
	 */
	private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();
	private final String[] ppProviderArrayb;
	private final String[] smsppProviderArrayb;
	private final Integer[] ppProviderArrayImagesb;
	private Context context11;

	private final Integer[] mThumbIds2user;
	private final String[] defaultMenuItemsGPRSuser;
	private final Integer[] mThumbIds2;
	private final String[] defaultMenuItemsGPRS;
	private final String[] defaultFOSGPRS;
	private final Integer[] mThumbIdsFOS;
	private final String[] gprscommandsFOSGPRS;

	private final String[] stvProvidersb;
	private final Integer[] stvProvidersImagesb;
	private final String[] eleProvidersbb;
	private final String[] eleProvidersbbcode;
	private final String[] eleProvidersinfobb;
	private final Integer[] eleProvidersImagesbb;
	private final String[] gasProvidersbb;
	private final String[] gasProvidersbbcode;
	private final Integer[] gasProvidersImagesbb;
	private final String[] waterProvidersbb;
	private final String[] waterProvidersbbcode;
	private final Integer[] waterProvidersImagesbb;

	private final String[] broadProvidersbb;
	private final String[] broadProvidersbbcode;
	private final Integer[] broadProvidersImagesbb;

	private final String[] dthProvidersb;
	private final String[] dthProvidersInfob;
	private final String[] dthProvidersPlansb;
	private final String[] smsdthProvidersb;
	private final Integer[] dthProvidersImagesb;
	private final String[] mobileProviderArrayb;
	private final String[] mobileProviderArrayRofferb;
	private final String[] mobileProviderArraySimpleb;
	private final String[] mobileProviderArrayexp;
	private final String[] mobileProviderArrayRofferexp;
	private final String[] mobileProviderArraySimpleexp;
	private final String[] smsmobileProviderArrayb;
	private final String[] smsmobileProviderArrayexp;
	private final String[] stvProviderArrayRofferb;
	private final String[] stvProviderArraySimpleb;
	private final String[] smsstvProvidersb;
	private final String[]circlenameplan;
	private final Integer[]circlenameplanImage;


}
