/*
 * Utility bill payment screen. It shows the agent's balance, lets the user pick an electricity
 * operator from a spinner or a searchable dialog, optionally fetches bill details into the form,
 * and builds a space-separated "BP" request string that is confirmed and then sent either in the
 * background or with a progress dialog. The mobile number and PIN read from preferences into
 * AppUtils in onCreate feed every request URL. The operator spinner position is the shared key:
 * the listeners index menuItemsoperatorHome by it, so the label array and the image array must
 * stay the same length and order. Network calls run off the UI thread, and their results return
 * through Handlers or AsyncTask callbacks before any view is touched.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityActivity extends Activity
{

	/**
	 * Filled by DownloadBal with the server balance; the proceed handler parses this same text as
	 * a double to compare against the amount.
	 */
	private TextView textuserbalance;
	/**
	 * Mirrors the boolean preference "fastrech", which decides in createConfirmDialog whether a
	 * confirmed request is sent in the background or with a progress dialog.
	 */
	private CheckBox chkbxfastrechut;
	private EditText rechedtmobile;
	private Button rechbtnphbook;
	private EditText rechedtname;
	private EditText rechedtamount;
	private Spinner rechspinoperator;
	private Button rechbtnhghtariff;
	private Button utbtncustinfo;
	private Button rechbtnproceed;
	private Button rechbtnproceedcancel;
	private ImageView imageViewback;
	private ListView ListViewlast;
	private TableRow tablerowcity;
	private Spinner rechspincity;
	private TableRow tablerowcycle;
	private EditText rechedtcycle;
	private TableRow tablerowbillunit;
	private EditText rechedtbillunit;
	private TableRow tablerowbillgroup;
	private EditText rechedtbillgroup;
	private EditText rechedtmobilecust;
	private Button rechbtnphbookcust;
	/**
	 * The PIN row is hidden in onCreate, so et_defaultpin is only ever cleared; the PIN actually
	 * sent comes from AppUtils.RECHARGE_REQUEST_PIN.
	 */
	private TableRow tableRowPINrech;
	private EditText et_defaultpin;

	/**
	 * cityarray and cityarrayImages are index-aligned, five entries each, with index 0 as the
	 * "Select City..." placeholder; the selected city name itself is sent as the extra parameter.
	 */
	private final String cityarray[]={"Select City...","Agra","Ahmedabad","Bhiwandi","Surat"};
	private final Integer cityarrayImages[]={R.drawable.selectopt,R.drawable.aaa,R.drawable.aaa,R.drawable.bbb,R.drawable.sss};


	/**
	 * 87 operator names, index-aligned with eleProvidersImages1, where index 0 is a placeholder
	 * that every handler treats as "no operator chosen". The exact spelling matters, because the
	 * handlers compare these strings with contains and equalsIgnoreCase to choose the extra field,
	 * and the name is embedded in both the fetch URL and the request text.
	 */
	private final String[] eleProviders1 = new String[] {
			"Select Operator...",
			"AdaniElectricityMumbaiLimited",
			"AjmerVidyutVitranNgmLtd",
			"APEPDCL-EasternPowerDistCoAPLtd",
			"APSPDCL-SouthernPowerDistCoAPLtd",
			"AssamPowerDistCoLtd _NON-RAPDR",
			"AssamPowerDistributionCompanyLtd_RAPDR",
			"BangaloreElectricitySupplyCompany",
			"BharatpurElectricityServicesLtd",
			"BikanerElectricitySupplyLimited",
			"BrihanMumbaiElectSupplyandTptUt",
			"BSESRajdhaniPowerLimitedDelhi",
			"BSESYamunaPowerLimitedDelhi",
			"CalcuttaElectricitySupplyLtd",
			"ChamundeshwariElectricitySupplyCorpLtd",
			"ChhattisgarhStateElectricityBoard",
			"DakshinGujaratVijCompanyLimited",
			"DakshinHaryanaBijliVitranNigam",
			"DamanandDiuElectricityDepartment",
			"DepartmentofPowerGovtofArunachalPradesh",
			"DepartmentofPowerNagaland",
			"DNHPowerDistributionCompanyLimited",
			"ElectricityDepartmentChandigarh",
			"GoaElectricityDepartment",
			"GovernmentofPuducherryElectricityDept",
			"GulbargaElectricitySupplyCompanyLimited",
			"HimachalPradeshStateElectBoard",
			"HubliElectricitySupplyCompanyLtd",
			"IndiaPowerCorporationWestBengal",
			"IndiaPowerCorporationLtdBihar",
			"IRMEnergyPrivateLimited",
			"JaipurVidyutVitranNigam",
			"JammuandKashmirPowerDevDept",
			"JamshedpurUtilitiesandServicesCompanyLimited",
			"JharkhandBijliVitranNigamLimited",
			"JodhpurVidyutVitranNigamLtd",
			"JaipurandAjmerViyutVitranNigam",
			"KanpurElectricitySupplyCompany",
			"RajasthanRajyaVidyutPrasaranNigamLimited",
			"SOUTHBIHARPOWERDISTRIBUTIONCOMPANYLTD",
			"PurvanchalVidyutVitaranNigamLimited",
			"KeralaStateElectricityBoardLtd",
			"KotaElectricityDistributionLtd",
			"MangaloreElectricitySupplyCompanyLTD",
			"MPPoorvKshetraVidyutVitaran-URBAN",
			"MadhyaGujaratVijCompanyLimited",
			"MadhyaPradeshMadhyaKshetraVidyutVitaranCoLtd-Rural",
			"MadhyaPradeshMadhyaKshetraVidyutVitaranCoLtd-Urban",
			"MadhyaPradeshPaschimKshetraVidyutVitaran",
			"MadhyaPradeshPoorvKshetraVidyutVitaran-RURAL",
			"MeghalayaPowerDistributionCorporationLtd",
			"MeghalayaPowerDistCorpLtd",
			"MPPoorvaKshetraVidtVtrnCoLtdJblpr-NGBbillsys",
			"NewDelhiMunicipalCouncil-Electricity",
			"MSEDCLimited",
			"MuzaffarpurVidyutVitranLtd",
			"NDMCELECTRICITY",
			"NESCOOdisha-Indore",
			"NoidaPowerCompanyLimited",
			"NorthBiharPowerDistributionCompanyLtd",
			"PaschimGujaratVijCompanyLimited",
			"Power&ElectricityDepartment-Mizoram",
			"PunjabStatePowerCorporationLtd",
			"SikkimPower-RURAL",
			"SikkimPower-URBAN",
			"SNDLNagpur",
			"SouthBiharPowerDistributionCompanyLtd",
			"SOUTHCOOdisha",
			"TamilNaduElectricityBoard",
			"TataPowerMumbai",
			"TATAPower-Delhi",
			"TorrentGasMoradabadLimitedFormerlySitiEnergyLimited",
			"TorrentPower",
			"TorrentPower-Agra",
			"TorrentPower-Ahmedabad",
			"TorrentPower-Bhiwandi",
			"TorrentPower-Surat",
			"TPAjmerDistributionLtd",
			"TPCentralOdishaDistributionLtd",
			"TripuraStateElectricityCorporationLtd",
			"UttarGujaratVijCompanyLimited",
			"UttarHaryanaBijliVitranNigam",
			"UttarPradeshPowerCorpLtd-RURAL",
			"UttarPradeshPowerCorpLtd-URBAN",
			"UttarakhandPowerCorporationLimited",
			"WESCOUtility",
			"WestBengalStateElectricity"
	};

	/**
	 * Drawable for each entry of eleProviders1 at the same index (0 to 86); adding or removing an
	 * operator requires the same change here or the spinner icons shift.
	 */
	private final Integer[] eleProvidersImages1 = new Integer[] {
			R.drawable.selectopt,//0
			R.drawable.adani,//1
			R.drawable.ajmer,//2
			R.drawable.apepdcl, //3
			R.drawable.apepdcl,  //4
			R.drawable.apdcl, //5
			R.drawable.apdcl,  //6
			R.drawable.bescom,  //7
			R.drawable.besl,  //8
			R.drawable.cesc,  //9
			R.drawable.bestele,  //10
			R.drawable.bsesrajdhani,  //11
			R.drawable.bsesyamuna,  //12
			R.drawable.cesce,  //13
			R.drawable.cese,  //14
			R.drawable.cpgcl,  //15	
			R.drawable.dgvcl,  //16
			R.drawable.dhbvn,  //17
			R.drawable.ddl,  //18
			R.drawable.dopeg,  //19
			R.drawable.dopnagaland,  //20
			R.drawable.dnhpdcl,  //21
			R.drawable.edc,  //22
			R.drawable.goaelectricity,  //23
			R.drawable.gop,  //24
			R.drawable.gescom,  //25
			R.drawable.hpscl,  //26
			R.drawable.hescom,  //27
			R.drawable.indiapower,  //28	
			R.drawable.indiapower, //29
			R.drawable.irmenergy,  //30
			R.drawable.jvvnl,  //31	
			R.drawable.pdd,  //32
			R.drawable.jusco,  //33
			R.drawable.jbvnl,  //34
			R.drawable.jvvnl,  //35
			R.drawable.ajmer,  //36
			R.drawable.kescl,  //37
			R.drawable.rajele,  //38
			R.drawable.southbihar,  //39
			R.drawable.puvvnl,  //40
			R.drawable.kseb,  //41
			R.drawable.cesc,  //42
			R.drawable.mescom,  //43
			R.drawable.madhyaele,   //44
			R.drawable.mgvcl,  //45
			R.drawable.madhya,  //46	
			R.drawable.madhya,  //47
			R.drawable.mppachim,  //48	
			R.drawable.mppoorva,  //49
			R.drawable.meecl,  //50
			R.drawable.meecl,  //51
			R.drawable.mppoorva,  //52
			R.drawable.ndmc,  //53
			R.drawable.msedc,  //54	
			R.drawable.northbihar,  //55
			R.drawable.ndmc, //56
			R.drawable.nesco, //57
			R.drawable.npcl, //58
			R.drawable.northbihar, //59	
			R.drawable.pgvcl, //60
			R.drawable.pedm, //61
			R.drawable.pspcl, //62
			R.drawable.sikkim, //63
			R.drawable.sikkim, //64
			R.drawable.sndl, //65
			R.drawable.southbihar, //66
			R.drawable.southco,//67
			R.drawable.tneb, //68
			R.drawable.tatapower,//69
			R.drawable.tatapower,//70
			R.drawable.torrent,	//71
			R.drawable.torrent,	//72
			R.drawable.torrent,	//73
			R.drawable.torrent,	//74
			R.drawable.torrent,	//75
			R.drawable.torrent,	//76
			R.drawable.tpadl,	//77
			R.drawable.tpcodl,	//78
			R.drawable.tsecl,	//79
			R.drawable.ugvcl,	//80
			R.drawable.uhbvn,	//81
			R.drawable.uppcl, //82
			R.drawable.uppcl,	//83
			R.drawable.upcl,	//84
			R.drawable.wesco,	//85
			R.drawable.wbsedcl	//86
	};
	/**
	 * Working copies that the adapters and listeners read; onCreate fills them from the operator
	 * arrays before any listener can fire.
	 */
	private String[] menuItemsoperatorHome={};
	private Integer[] mThumbIdsfinaloperator={};

	/**
	 * Binds the views, loads the stored mobile number, PIN and fast-recharge flag, fills both
	 * spinners, wires every listener, then starts the balance download. The AppUtils fields must
	 * be set before showBalance runs, because the balance URL is built from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utility_screen);

		textuserbalance = (TextView) findViewById(R.id.textuserbalance);

		chkbxfastrechut = (CheckBox) findViewById(R.id.chkbxfastrechut);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechedtname = (EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
		rechbtnhghtariff = (Button) findViewById(R.id.rechbtnhghtariff);
		utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		tablerowcity=(TableRow)findViewById(R.id.tablerowcity);
		rechspincity=(Spinner)findViewById(R.id.rechspincity);
		tablerowcycle=(TableRow)findViewById(R.id.tablerowcycle);
		rechedtcycle=(EditText)findViewById(R.id.rechedtcycle);
		tablerowbillunit=(TableRow)findViewById(R.id.tablerowbillunit);
		rechedtbillunit=(EditText)findViewById(R.id.rechedtbillunit);
		tablerowbillgroup=(TableRow)findViewById(R.id.tablerowbillgroup);
		rechedtbillgroup=(EditText)findViewById(R.id.rechedtbillgroup);
		rechedtmobilecust=(EditText)findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust=(Button)findViewById(R.id.rechbtnphbookcust);


		tableRowPINrech=(TableRow)findViewById(R.id.tableRowPINrech);
		et_defaultpin=(EditText)findViewById(R.id.et_defaultpin);
		// Numeric keyboard plus password transformation, so any digits typed here would show as
		// dots.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// The preference values are copied into static AppUtils fields, which showBalance, the
		// request string and the confirm-dialog masking all read later; a missing value becomes an
		// empty string.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN=pref.getString("pin","");
		boolean fastrechu=pref.getBoolean("fastrech", false);

		tableRowPINrech.setVisibility(View.GONE);
		chkbxfastrechut.setChecked(fastrechu);

		// The notifyDataSetChanged calls only refresh an adapter that was just attached; the data
		// does not change between them.
		CustomAdapter adapter0=new CustomAdapter(UtilityActivity.this, R.layout.spinner, cityarray, cityarrayImages);
		rechspincity.setAdapter(adapter0);
		adapter0.notifyDataSetChanged();

		menuItemsoperatorHome=eleProviders1;
		mThumbIdsfinaloperator=eleProvidersImages1;

		// The operator labels are rebuilt through AppUtils.arrayToString and split on commas.
		// Later lookups index this rebuilt array by spinner position, so it has to keep the same
		// count and order as mThumbIdsfinaloperator.
		String replace = AppUtils.arrayToString(menuItemsoperatorHome);
		menuItemsoperatorHome = replace.split(",");	

		CustomAdapter adapter=new CustomAdapter(UtilityActivity.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Starts on the placeholder, which makes onItemSelected hide the customer-info button and
		// every extra row.
		rechspinoperator.setSelection(0);

		// The flag is written with commit, so it is stored synchronously before the next confirm
		// dialog reads it.
		chkbxfastrechut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				boolean b=chkbxfastrechut.isChecked();
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
				SharedPreferences.Editor edt=pref.edit();
				edt.putBoolean("fastrech", b);
				edt.commit();
			}
		});

		// Shows or hides the extra input rows and changes the account hint to fit the selected
		// operator. Position 0 hides everything, including the customer-info button. The cycle row
		// is hidden in every branch. The bill-group row is never shown from here; the fetch
		// handler makes it visible.
		rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				String optem=menuItemsoperatorHome[arg2];
				if (arg2==0) {
					utbtncustinfo.setVisibility(View.GONE);
					tablerowcity.setVisibility(View.GONE);
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillunit.setVisibility(View.GONE);
					tablerowbillgroup.setVisibility(View.GONE);

				}else{
					utbtncustinfo.setVisibility(View.VISIBLE);
					// The contains test matches five entries, indexes 72 to 76, but not index 71,
					// whose name only starts with the same word; those five entries get the city
					// row.
					if (optem.contains("TorrentPower")) {
						rechedtmobile.setHint("Service Number");
						tablerowcity.setVisibility(View.VISIBLE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.GONE);
					}else if (optem.equalsIgnoreCase("MSEDCLimited")) {
						rechedtmobile.setHint("Account Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.VISIBLE);
						tablerowbillgroup.setVisibility(View.GONE);
					}else{
						rechedtmobile.setHint("Consumer Number");
						tablerowcity.setVisibility(View.GONE);
						tablerowcycle.setVisibility(View.GONE);
						tablerowbillunit.setVisibility(View.GONE);
						tablerowbillgroup.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});

		// Opens a full-screen search dialog over the operator names; choosing a row there moves
		// the main spinner, which in turn runs onItemSelected.
		rechbtnhghtariff.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Dialog dialog = new Dialog(UtilityActivity.this);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View Viewlayout = inflater.inflate(R.layout.contactsearchh,null);
				dialog.setContentView(Viewlayout);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				try {
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
							Color.TRANSPARENT));  

				} catch (Exception e) {}
				dialog.show();

				ListView ListView01=(ListView)Viewlayout.findViewById(R.id.ListView01);
				EditText EditText01=(EditText)Viewlayout.findViewById(R.id.EditText01);
				// The same array is passed as both the displayed list and the search source, so an
				// empty search shows every operator, including the placeholder.
				final operatorAdapter1 adapter=new operatorAdapter1(UtilityActivity.this,menuItemsoperatorHome,menuItemsoperatorHome,dialog);
				ListView01.setAdapter(adapter);
				ListView01.setTextFilterEnabled(true);
				adapter.notifyDataSetChanged();

				// Each keystroke re-runs the adapter's filter, which performs a case-insensitive
				// substring match; typing "rural", for example, narrows the list to four entries.
				EditText01.addTextChangedListener(new TextWatcher()
				{

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
						adapter.getFilter().filter(s);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {}

					@Override
					public void afterTextChanged(Editable s) {}
				});
			}
		});

		// Fetches bill details for the entered account and copies the returned name and amount
		// into the form. The account number is checked first, then the operator, and after that
		// the extra field each operator needs. The result is shown in a dialog, and only the name
		// and amount fields of the form are overwritten.
		utbtncustinfo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String accno=rechedtmobile.getText().toString().trim();
				int pos=rechspinoperator.getSelectedItemPosition();
				String opetem=menuItemsoperatorHome[pos];   
				// An empty account is rejected before the operator check, so with both missing the
				// user sees the account message.
				if (accno.length()>0) 
				{
					if (pos==0) 
					{
						Toast.makeText(UtilityActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
						return;
					}

				}else{
					Toast.makeText(UtilityActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
					return;
				}
				String geturl;
				// Each branch fills the same BillFetch template and differs only in the value put
				// into extraparameter: the city name, bill unit, customer mobile, bill group, or
				// an empty value in the last branch.
				if (opetem.contains("TorrentPower")) 
				{
					int cpos=rechspincity.getSelectedItemPosition();
					String strcity=""+cityarray[cpos];
					
					// The values are URL-encoded before replaceAll, so they cannot hold '$' or '\'
					// (encoded as %24 and %5C), which replaceAll would otherwise treat as special
					// in the replacement text.
					geturl="https://billpay.example/ReCharge/Bbpspayoneapi.asmx/BillFetch?servicename=<optr>&accountnumber=<accno>&extraparameter=<val1>&ApiAuthKey=<imei>"
							.replaceAll("<accno>",URLEncoder.encode(accno))
							.replaceAll("<optr>",URLEncoder.encode(opetem))
							.replaceAll("<val1>",URLEncoder.encode(strcity))
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));
				}else if (opetem.equalsIgnoreCase("MSEDCLimited")) 
				{
					String billunit=rechedtbillunit.getText().toString().trim();
					if (billunit.length()>0) {

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
						return;
					}
					geturl="https://billpay.example/ReCharge/Bbpspayoneapi.asmx/BillFetch?servicename=<optr>&accountnumber=<accno>&extraparameter=<val1>&ApiAuthKey=<imei>"
							.replaceAll("<accno>",URLEncoder.encode(accno))
							.replaceAll("<optr>",URLEncoder.encode(opetem))
							.replaceAll("<val1>",URLEncoder.encode(billunit))
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));
				}else if (opetem.equalsIgnoreCase("WestBengalStateElectricity"))
				{
					// The check length > 9 accepts 10 or more characters, so a 10-digit number
					// passes.
					String custmobile=rechedtmobilecust.getText().toString().trim();
					if (custmobile.length()>9) {

					}else{
						Toast.makeText(UtilityActivity.this, "Please enter valid Customer Mobile Number.", Toast.LENGTH_LONG).show();
						return;
					}
					geturl="https://billpay.example/ReCharge/Bbpspayoneapi.asmx/BillFetch?servicename=<optr>&accountnumber=<accno>&extraparameter=<val1>&ApiAuthKey=<imei>"
							.replaceAll("<accno>",URLEncoder.encode(accno))
							.replaceAll("<optr>",URLEncoder.encode(opetem))
							.replaceAll("<val1>",URLEncoder.encode(custmobile))
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));
				}else if (opetem.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) 
				{
					// The bill-group row is made visible only when a fetch is tried for this
					// operator, so the user may first see the "Invalid Bill Group" message and
					// then the field.
					tablerowbillgroup.setVisibility(View.VISIBLE);
					String billgrp=rechedtbillgroup.getText().toString().trim();
					if (billgrp.length()>0) {

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
						return;
					}
					geturl="https://billpay.example/ReCharge/Bbpspayoneapi.asmx/BillFetch?servicename=<optr>&accountnumber=<accno>&extraparameter=<val1>&ApiAuthKey=<imei>"
							.replaceAll("<accno>",URLEncoder.encode(accno))
							.replaceAll("<optr>",URLEncoder.encode(opetem))
							.replaceAll("<val1>",URLEncoder.encode(billgrp))
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));
				}
				else{
					// Operators that take no extra value send an empty extraparameter.
					geturl="https://billpay.example/ReCharge/Bbpspayoneapi.asmx/BillFetch?servicename=<optr>&accountnumber=<accno>&extraparameter=<val1>&ApiAuthKey=<imei>"
							.replaceAll("<accno>",URLEncoder.encode(accno))
							.replaceAll("<optr>",URLEncoder.encode(opetem))
							.replaceAll("<val1>","")
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));

				}


				// Shown on the UI thread before the worker starts; it is dismissed only in the
				// handler, once a message has arrived.
				final ProgressDialog progressDialog = ProgressDialog.show(UtilityActivity.this, "Sending Request!!!", "Please Wait...");

				// Worker thread for the bill fetch. Its fields are initialised in the constructor,
				// which runs on the UI thread, so responseHandler is bound to the main looper and
				// handleMessage can touch views.
				new Thread(){
					String resp="";
					// Message.obtain reuses a pooled message; exactly one is sent per fetch,
					// whether it succeeded or failed.
					Message grpresp=Message.obtain();

					@Override
					public void run() 
					{
						try 
						{
							// what = 2 is set before the call, so the handler's check passes on
							// both the success and the failure path; the empty "text" bundle is
							// never read.
							grpresp.what=2;
							resp=CustomHttpClient.executeHttpGet(geturl);
							System.out.println("oper=="+resp);
							Bundle b=new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
						} catch (Exception e) 
						{
							Bundle b=new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
							e.printStackTrace();
							resp="";
						}
						// resp is written before sendMessage, so the handler reads the final
						// value; an empty resp means the fetch failed.
						responseHandler.sendMessage(grpresp);
					}

					private Handler responseHandler= new Handler() 
					{
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if(msg.what==2)
							{	
								progressDialog.dismiss();

								// An empty response and a response that does not parse as a JSON
								// object both end in the same "not available" toast.
								if (!resp.equalsIgnoreCase("")) {
									try 
									{
										// Each field is read in its own try, so a missing key
										// turns into an empty string rather than ending the whole
										// display.
										JSONObject ja=new JSONObject(resp);
										String billamount="",custname="",billduedate="",billdate="",statusmsg="";
										try {
											billamount=ja.getString("BILLAMT").trim();
										} catch (Exception e) {e.printStackTrace();billamount="";}
										try {
											custname=ja.getString("CUSTNAME").trim();
										} catch (Exception e) {e.printStackTrace();custname="";}
										try {
											billduedate=ja.getString("BILLDUEDATE").trim();
										} catch (Exception e) {e.printStackTrace();billduedate="";}
										try {
											billdate=ja.getString("BILLDATE").trim();
										} catch (Exception e) {e.printStackTrace();billdate="";}
										try {
											statusmsg=ja.getString("STATUSMSG").trim();
										} catch (Exception e) {e.printStackTrace();statusmsg="";}

										// Reuses a customer-info layout and relabels its views:
										// the monthly-recharge view shows the bill amount, the
										// balance view the bill date, and the plan view the due
										// date.
										final Dialog dialog = new Dialog(UtilityActivity.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dthcustinfodialog);
										dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
										try {
											dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
											dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
										} catch (Exception e) {}
										dialog.setCancelable(true);
										TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
										TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
										Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);

										textcustinfottl.setText("Electricity Customer Info");
										textdthoperator.setText(accno+" - "+opetem);
										textdthcustname.setText("Name : "+custname);
										textdthstatus.setText("");
										// The display strips non-breaking spaces, "null" and
										// commas but keeps any currency prefix, e.g. "Rs.
										// 1,250.00" is shown as "Rs. 1250.00".
										textdthmonthrech.setText("Bill Amount : "+billamount.replace("\u00a0", "").replace("null","").replace(",", ""));
										textdthbalance.setText("Bill Date : "+billdate);
										textdthplan.setText("Due Date : "+billduedate);
										textdthnextrech.setText(""+statusmsg);
										rechedtname.setText(""+custname.trim());
										// The amount field gets a bare number. For "Rs. 1,250.00":
										// commas are removed giving "Rs. 1250.00", then "Rs." is
										// removed giving " 1250.00", and trim gives "1250.00".
										// That value later passes the amount check and the
										// parseDouble balance comparison in the proceed handler.
										rechedtamount.setText(""+billamount.replace("\u00a0", "").replace(",", "").replace("null","").replace("Rs.", "").replace("₹", "").trim());

										textdthcustclose.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});

										dialog.show();
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
								}
							}
						}
					};
				}.start();
			}
		});

		// The account field accepts at most 16 characters and the amount at most 8.
		rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		// Both contact buttons are hidden, so the account and customer-mobile fields are filled by
		// typing only.
		rechbtnphbook.setVisibility(View.GONE);
		rechbtnphbookcust.setVisibility(View.GONE);

		// Validates the form, builds the request text and opens the confirm dialog. The order of
		// checks is operator, amount, customer mobile, name, balance, then the account and extra
		// fields for the chosen operator. Each failing check shows a toast and returns without
		// clearing anything.
		rechbtnproceed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String strmobile=rechedtmobile.getText().toString().trim();
				String stramount=rechedtamount.getText().toString().trim();
				String stramountcust=rechedtmobilecust.getText().toString().trim();
				String strname=rechedtname.getText().toString().trim();
				String strpin=AppUtils.RECHARGE_REQUEST_PIN;
				int pos=rechspinoperator.getSelectedItemPosition();
				if (pos==0) 
				{
					Toast.makeText(UtilityActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				if (stramount.length()>0) {

				}else{
					Toast.makeText(UtilityActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				// The customer mobile must be exactly 10 characters, unlike the fetch branch,
				// which accepts 10 or more.
				if (stramountcust.length()==10) {

				}else{
					Toast.makeText(UtilityActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if (strname.length()>0) {

				}else{
					Toast.makeText(UtilityActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}

				// Blocks the request when the amount exceeds the balance text loaded by
				// DownloadBal; e.g. an amount of 500 against a balance of 450.75 gives bbal < bamt
				// and the insufficient-balance toast.
				try {
					double bamt=Double.parseDouble(""+stramount);
					double bbal=Double.parseDouble(textuserbalance.getText().toString().trim()); 
					if (bbal>=bamt) 
					{

					}else{
						Toast.makeText(UtilityActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {}

				// Request format: BP <operator> <account>-<extra>-NA-<name>-<mobile> <amount> <pin>
				String strtosend="";

				// pos is at least 1 here because position 0 returned above, so the name comes from
				// a real operator entry.
				String opetem=menuItemsoperatorHome[pos];
				if (opetem.contains("TorrentPower")) 
				{
					if (strmobile.length()>2) {

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Service Number.", Toast.LENGTH_LONG).show();
						return;
					}
					int cpos=rechspincity.getSelectedItemPosition();
					// Spaces in the name become underscores because spaces separate the fields of
					// the request. Example with account 12345, city index 1, name "A B", mobile
					// 9000000000, amount 500 and PIN 1234: "BP <op> 12345-Agra-NA-A_B-9000000000
					// 500 1234".
					strtosend="BP "+opetem+" "+strmobile+"-"+cityarray[cpos]+"-NA-"+strname.replace(" ","_")+"-"+stramountcust+" "+stramount+" "+strpin;
				}else if (opetem.equalsIgnoreCase("WestBengalStateElectricity")) 
				{
					// For this operator the customer mobile fills both the extra slot and the
					// mobile slot.
					strtosend="BP "+opetem+" "+strmobile+"-"+stramountcust+"-NA-"+strname.replace(" ","_")+"-"+stramountcust+" "+stramount+" "+strpin;
				}else if (opetem.equalsIgnoreCase("MSEDCLimited")) 
				{
					String billunit=rechedtbillunit.getText().toString().trim();
					if (strmobile.length()>2) {

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
						return;
					}
					if (billunit.length()>0) {

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
						return;
					}
					// The bill unit is read again from its field here rather than taken from the
					// fetch, so it has to be present at proceed time as well.
					strtosend="BP "+opetem+" "+strmobile+"-"+billunit+"-NA-"+strname.replace(" ","_")+"-"+stramountcust+" "+stramount+" "+strpin;
				}
				else{
					if (strmobile.length()>2) 
					{

					}else{
						Toast.makeText(UtilityActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
						return;
					}
					String billgrp=rechedtbillgroup.getText().toString().trim();
					// The bill group goes into the extra slot only for the one matching operator
					// and only when it is non-empty; every other case sends "NA".
					strtosend="BP "+opetem+" "+strmobile+"-"+(opetem.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")&&billgrp.length()>0?billgrp:"NA")+"-NA-"+strname.replace(" ","_")+"-"+stramountcust+" "+stramount+" "+strpin;
				}


				// The form is cleared before the confirm dialog opens, so cancelling there means
				// entering everything again; strtosend already holds the values.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtmobilecust.setText("");
				rechedtbillgroup.setText("");
				rechedtbillunit.setText("");
				et_defaultpin.setText("");
				rechspinoperator.setSelection(0);
				rechspincity.setSelection(0);

				// The complete request, PIN included, is passed along; only the text shown in the
				// dialog is masked.
				createConfirmDialog(strtosend);

			}
		});

		// Resets the same fields as a successful proceed; the balance and the fast-recharge
		// checkbox are left as they are.
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtmobilecust.setText("");
				et_defaultpin.setText("");
				rechedtbillgroup.setText("");
				rechedtbillunit.setText("");
				rechspinoperator.setSelection(0);
				rechspincity.setSelection(0);

			}
		});

		// Same navigation as onBackPressed: "dealer" or "user" go to the home screen, "fos" goes
		// to its own screen, and any other value, including a missing one, goes to the distributor
		// screen.
		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
				String uttype = pref.getString("ut_type", "");
				if (uttype.toLowerCase().equalsIgnoreCase("dealer") ||
						uttype.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent i=new Intent(UtilityActivity.this,HomeScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(uttype.toLowerCase().equalsIgnoreCase("fos")) {

					finish();
					Intent i=new Intent(UtilityActivity.this,FOSScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else {
					finish();
					Intent i=new Intent(UtilityActivity.this,DistributorScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
			}
		});

		// Runs last in onCreate, after the AppUtils credentials are set, and fills textuserbalance
		// asynchronously.
		showBalance();
	}

	/**
	 * Builds the balance URL from the stored mobile number and PIN and downloads it on an
	 * AsyncTask. It is called again after each request so the shown balance follows the account.
	 */
	private void showBalance() {
		String url;
		// The mobile number and PIN are inserted without URL encoding, unlike the values in the
		// bill-fetch and request URLs.
		String url1 = new String("https://billpay.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		url = url1.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));



		DownloadBal dbal = new DownloadBal();
		dbal.execute(url);
	}

	/**
	 * Downloads the balance in doInBackground and, on the UI thread, writes it into
	 * textuserbalance when the reply's Status is "True"; any other reply leaves the previous text.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... str) 
		{

			// With several URLs only the last result is kept; a failed call leaves an empty
			// string, which onPostExecute ignores.
			String result = "";
			for(String url1 : str)
			{
				
				try 
				{
					result = CustomHttpClient.executeHttpGet(url1).toString();
					
					
					System.out.println("bal="+result);
				} catch (Exception e) 
				{
					result="";
					
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(result!=null && !result.equals(""))
			{
				// The reply is wrapped in brackets so a single JSON object parses as a one-element
				// JSONArray. If the loop ran over several objects, the last Status and Data would
				// win.
				String substring = "["+result+"]";

				String balance="";
				try {
					JSONArray ja=new JSONArray(substring);
					String status1,data1;
					status1="";
					data1="";
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo=ja.getJSONObject(i);
						status1=jo.getString("Status").trim();
						data1=jo.getString("Data").trim();
					}
					
					if (status1.equalsIgnoreCase("True")) {
						// Data may be a nested object or a string holding one; either way its text
						// is wrapped again. E.g. {"Status":"True","Data":{"Balance":"150.50"}}
						// gives balance "150.50".
						String s="["+data1+"]";
						JSONArray ja1=new JSONArray(s);
						for (int i = 0; i < ja1.length(); i++) {

							JSONObject jo1=ja1.getJSONObject(i);
							balance=jo1.getString("Balance").trim();
						}
						// Parse errors are swallowed, so malformed replies leave the previous
						// balance text shown.
						textuserbalance.setText(""+balance);
					}

				} catch (Exception e) 
				{
					
				}
			}
		}
	}

	/**
	 * List adapter for the operator search dialog. It shows records, filters recordsForSearch into
	 * records, and on a tap maps the chosen name back to its spinner index and closes the dialog.
	 */
	public class operatorAdapter1 extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * The currently visible rows; publishResults replaces this list after every filter pass.
		 */
		private List<String> records;
		/**
		 * The full list that every filter pass scans, so a narrowed search can widen again when
		 * the text is shortened.
		 */
		private List<String> recordsForSearch;
		private Filter fRecords;
		private Dialog dialog;

		public operatorAdapter1(Context context, String[] messages,String[] messagesForSearch,Dialog dialog)
		{ 
			this.context = context;
			// Arrays.asList gives fixed-size views backed by the passed arrays; the filter never
			// modifies these lists and only swaps the records reference.
			this.records = Arrays.asList(messages);
			this.recordsForSearch=Arrays.asList(messagesForSearch);
			this.dialog=dialog;
			inflater = (LayoutInflater) this.context.getSystemService(Context.
					LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Use temporary records data; size could be 0.
			return records.size();
		}

		/**
		 * Returns the position rather than the name; the click handler reads names from records
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder 
		{
			public TextView titleView;
		}

		/**
		 * One holder field is shared across all rows; each getView sets it before use, and every
		 * listener captures position rather than the holder.
		 */
		private ViewHolder holder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows reuse their tagged ViewHolder; only new rows are inflated and tagged.
			View v = convertView;

			if (v == null) 
			{
				v = inflater.inflate(R.layout.spinnertitle, parent, false);

				holder = new ViewHolder();

				holder.titleView = (TextView) v.findViewById(R.id.spinnerTargetttl);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			final String ss = records.get(position);
			holder.titleView.setText(ss);
			// A new listener is attached on each bind, so a recycled row always acts on its
			// current position.
			holder.titleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Filtered positions do not match spinner indexes, so the name is looked up in
					// menuItemsoperatorHome. If two entries matched, the last index would win;
					// with no match the dialog stays open.
					String strset=records.get(position);
					for (int i = 0; i < menuItemsoperatorHome.length; i++) {
						if (menuItemsoperatorHome[i].equalsIgnoreCase(strset)) {
							dialog.dismiss();
							rechspinoperator.setSelection(i);
						}
					}

				}
			});

			return v;

		}

		/**
		 * The filter is created lazily once and then reused, so each keystroke filters through the
		 * same instance.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		/**
		 * Case-insensitive substring filter over recordsForSearch; an empty or null constraint
		 * restores the full list.
		 */
		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				System.out.println("filter text===="+constraint);

				// Do the filter only if the constraint is not empty.
				if (constraint != null && constraint.length() != 0) {

					List<String> matched = new ArrayList<String>();
					// Iterate over the records to find the matches.
					for (String record : recordsForSearch) 
					{
						// Both sides are upper-cased, so "rural" matches "-RURAL" and "-Rural"
						// entries alike.
						if (record.toUpperCase().contains(constraint.toString().toUpperCase())) 
						{
							matched.add(record);
						}
					}


					// Set filtered data and size.
					results.values = matched;
					results.count = matched.size();

				} else {
					// No need for filter, use full data set.

					System.out.println("---------No need for filter--------");
					results.values = recordsForSearch;
					results.count = recordsForSearch.size();
				}

				return results;
			}

			/**
			 * Both branches assign results.values and refresh, so an empty match list clears the
			 * dialog instead of keeping the old rows.
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Set the records view, refresh data set.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
					records = (List<String>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");

					records = (List<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Back finishes this screen and opens the screen for the stored "ut_type": "dealer" or "user"
	 * go home, "fos" goes to its own screen, and anything else goes to the distributor screen.
	 */
	@Override
	public void onBackPressed()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
		String uttype = pref.getString("ut_type", "");
		if (uttype.toLowerCase().equalsIgnoreCase("dealer") ||
				uttype.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent i=new Intent(UtilityActivity.this,HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(uttype.toLowerCase().equalsIgnoreCase("fos")) {

			finish();
			Intent i=new Intent(UtilityActivity.this,FOSScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else {
			finish();
			Intent i=new Intent(UtilityActivity.this,DistributorScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}
	}

	/**
	 * Shows the request with the PIN masked and sends it on CONFIRM. The fast flag is read once
	 * when the dialog opens, so toggling the checkbox while the dialog is showing has no effect.
	 * The dialog closes after the send attempt, whether it succeeded or threw.
	 */
	private void createConfirmDialog(final String msg)
	{
		 final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));  
			dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
		} catch (Exception e) {}

		TextView textViewtitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");

		// Mask the PIN in the message shown to the user
		String strstar="";
		// One star per PIN character, e.g. a 4-digit PIN gives "****"; that string is passed to
		// AppUtils.maskTrailingPin to build the text shown.
		for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
			strstar+="*";
		}

        
        String newstring=AppUtils.maskTrailingPin(msg, strstar);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);

		final boolean fastrech=pref.getBoolean("fastrech", false);


		TextView textViewmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(newstring);
		// Not cancelable, so only CONFIRM or CANCEL close the dialog.
		dialog.setCancelable(false);
		Button BTN_OK=(Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setText("CONFIRM");
		BTN_OK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try 
				{
					// Both paths receive the unmasked msg and the stored mobile number.
					if (fastrech) 
					{
						fastrechargeMethodut(AppUtils.RECHARGE_REQUEST_MOBILENO, msg);
					} else 
					{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, msg);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					Toast.makeText(UtilityActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Button BTN_CANCEL=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Fast path: builds the request URL with the message URL-encoded, reports submission straight
	 * away, and sends the request on a pooled AsyncTask.
	 */
	private void fastrechargeMethodut(String mobileNumber,String msg1ut)
	{
		String baseurl=new String("https://billpay.example/ReCharge/APIs.aspx?");
		String parameter=new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
				.replaceAll("<message>", URLEncoder.encode(msg1ut))
				.replaceAll("<mobile_number>", mobileNumber)
				.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));

		// This toast appears before the request is sent, so it does not reflect the server's
		// reply; DofastRechargeut shows the reply afterwards.
		Toast.makeText(UtilityActivity.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();

		DofastRechargeut drech=new DofastRechargeut();
		// THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks, such as a
		// balance download, rather than queueing behind them.
		drech.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, baseurl+parameter);
	}

	/**
	 * Sends the fast request and then shows the raw reply, or the exception message on failure, as
	 * a toast before reloading the balance.
	 */
	public class DofastRechargeut extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... str) {
			String result = "";
			for(String url1 : str){
				try {

					result = CustomHttpClient.executeHttpGet(url1).toString();
					System.out.println("bal="+result);

				} catch (Exception e) {

					// On failure the exception message becomes the result; getMessage can be null,
					// and the toast call in onPostExecute is wrapped in a try.
					result = e.getMessage();
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				Toast.makeText(UtilityActivity.this, result, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}

			try {
				// The balance is reloaded whatever the outcome, so a failed request still
				// refreshes the shown amount.
				showBalance();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Normal path: shows a borderless progress dialog, sends the request on a worker thread, then
	 * shows the reply in an info dialog and reloads the balance. The Handler is created while the
	 * Thread object is constructed on the UI thread, so the dialog work runs there.
	 */
	private void doRequest(String mobileNumber,String msg1)throws Exception
	{
		final Dialog progressDialog = new Dialog(UtilityActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater1 = LayoutInflater.from(UtilityActivity.this);
		View customView=inflater1.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(customView);WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();int deviceheight = dm.heightPixels;
		// The dialog is moved down by a quarter of the screen height, e.g. y = 480 px on a
		// 1920-pixel-tall display.
		int top=deviceheight/4;
		wmlp.y=top;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		progressDialog.show();

		new Thread()
		{
			// Written by the worker before sendMessage and read by the handler afterwards; on
			// failure it holds a fixed network-error message, so the info dialog always has text.
			String res="";

			@Override
			public void run() 
			{
				try 
				{
					String url1=new String("https://billpay.example/ReCharge/APIs.aspx?")
							+new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
							.replaceAll("<message>", URLEncoder.encode(msg1))
							.replaceAll("<mobile_number>", mobileNumber)
							.replaceAll("<imei>",AppUtils.getiIMEI(UtilityActivity.this));

					res=CustomHttpClient.executeHttpGet(url1);
				} catch (Exception e)
				{
					e.printStackTrace();
					res="Unable to get response. Please check your network connection and the transaction status.";
				}
				Message grpresp=Message.obtain();
				grpresp.what=2;
				Bundle b=new Bundle();
				b.putString("text", "done");
				grpresp.setData(b);
				responseHandler.sendMessage(grpresp);
			}

			private Handler responseHandler= new Handler() 
			{
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if(msg.what==2)
					{
						progressDialog.dismiss();
						String str1="</br>";
						String str2="\n------------------------\n";

						// Each "</br>" in the reply becomes a dashed separator line, since the
						// TextView shows plain text.
						res=res.replace(str1,str2);

						getInfoDialog(res);
						// The balance is reloaded after the reply is shown, on both success and
						// failure.
						showBalance();
					}
				}
			};
		}.start();

	}

	/**
	 * Shows a reply text in the shared custom dialog layout; both buttons only dismiss it.
	 */
	private void getInfoDialog(String msgnw)
	{
		final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));  
			dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
		} catch (Exception e) {}


		TextView textViewtitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Utility Bill Payment");
		TextView textViewmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(msgnw);
		// ScrollingMovementMethod lets long replies scroll inside the message view.
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());

		// Not cancelable, so the reply stays until one of the buttons is pressed.
		dialog.setCancelable(false);
		Button BTN_OK=(Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button BTN_CANCEL=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
