package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu and provider lookup tables as parallel arrays. Within each group the same index
 * must mean the same entry, so an insert or removal has to touch every array of that group.
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity  implements View.OnClickListener {
	private TextView edtpbappdate2;
	private int pDay2;
	private int pMonth2;
	private int pYear2;
	/**
	 * Pairs with defaultMenuItemsGPRSuser by index: 18 icons for 18 labels, ending with ic_logot
	 * for "Logout".
	 */
	private final Integer[] mThumbIds2user = {
			R.drawable.home,R.drawable.balanceinquiry,R.drawable.appicon,
			R.drawable.paymenttransfer,R.drawable.paymentrevart,R.drawable.createuser,
			R.drawable.report,R.drawable.lasttentransaction, R.drawable.crdlist,
			R.drawable.dblist, R.drawable.reportdispute,R.drawable.changepin,
            R.drawable.compstatus, R.drawable.payreq,
            R.drawable.newsicon, R.drawable.banklogo,R.drawable.ic_abtus_sms,
			R.drawable.ic_logot};
	private final String[] defaultMenuItemsGPRSuser={"Home","Balance Enquiry","Refurbish Green Mobile",
			"Payment Transfer", "Payment Revert","Create Downline User",
			"Reports", "Last10 Transaction","Credit List","Debit List","Complaint","Change Pin"
            , "Complaint List","Payment Request",
            "Notification","Bank Details",
			"About Us","Logout"};
	/**
	 * Pairs with defaultMenuItemsGPRS by index: 12 icons for 12 labels, with no Logout entry.
	 */
	private final Integer[] mThumbIds2 = {
			R.drawable.home,R.drawable.balanceinquiry,
			R.drawable.appicon,R.drawable.reportdispute,R.drawable.compstatus,
			R.drawable.searchmobileno,R.drawable.crdlist, R.drawable.dblist,
			R.drawable.compstatus, R.drawable.newsicon, R.drawable.banklogo
			, R.drawable.ic_abtus_sms};
	private final String[] defaultMenuItemsGPRS={"Home","Balance Enquiry","Refurbish Green Mobile",
			"Complaint","Complaint Status",
			"Recharge Status", "Credit List", "Debit List", "Complaint List",
			"Notification","Bank Details",
			"About Us"};
	private final String[] mobileProviderArrayexp ={"Vodafone","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	private final String[] mobileProviderArrayRofferexp ={"Vodafone","Idea","Airtel","BSNL", "", "Jio"};
	private final String[] mobileProviderArraySimpleexp ={"Vodafone","Idea","Airtel","Bsnl","MTNL","Jio"};
	
	private final Integer[] mobileProviderArrayImagesexp ={R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	private final String[] smsmobileProviderArrayexp ={"VF","ID","AT", "BT", "BT","MN", "RJ"};
	private final String[] mobileProviderArrayb ={"Vodafone","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	/**
	 * Rofferb, Simpleb, smsmobileProviderArrayb and Imagesb each hold seven entries, and the
	 * second slot carries the "VFS" code with the Vodafone image. An empty string marks an
	 * operator that has no name in that list.
	 */
	private final String[] mobileProviderArrayRofferb ={"Vodafone","","Idea","Airtel","BSNL", "", "Jio"};
	private final String[] mobileProviderArraySimpleb ={"Vodafone","","Idea","Airtel","Bsnl","MTNL","Jio"};
	private final String[] smsmobileProviderArrayb ={"VF","VFS","ID","AT", "BT","MN", "RJ"};
	private final Integer[] mobileProviderArrayImagesb ={R.drawable.vodafon_rgh,R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	/**
	 * ppProviderArrayImagesb, ppProviderArrayb and smsppProviderArrayb share one six-entry order,
	 * from Vodafone to RelianceJio.
	 */
	private final Integer[] ppProviderArrayImagesb ={R.drawable.vodafon_rgh,R.drawable.idea_logo,
		R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.mtnl_logo, R.drawable.rel_jio};
	private final String[] ppProviderArrayb ={"Vodafone","Idea","Airtel","BSNL", "MTNL","RelianceJio"};
	private final String[] smsppProviderArrayb ={"VF","ID","AT", "BT","MN", "RJ"};
	/**
	 * The four stv arrays share a two-entry order, BSNL then MTNL. Index 1 has an empty roffer
	 * name.
	 */
	private final String[] stvProvidersb ={"BSNL","MTNL"};
	private final String[] stvProviderArrayRofferb ={"BSNL",""};
	private final String[] stvProviderArraySimpleb ={"Bsnl","MTNL"};
	private final String[] smsstvProvidersb ={"BT","MN"};
	private final Integer[] stvProvidersImagesb ={R.drawable.bsnl_rgh,R.drawable.mtnl_logo};
	/**
	 * The four dth arrays and dthProvidersImagesb share one six-entry order. RelianceBigTv, index
	 * 2, has empty info and plan names.
	 */
	private final String[] dthProvidersb ={"AirtelDTH","DishTV","RelianceBigTv","SunDirect","TataSky","VideoconD2H"};
	private final String[] dthProvidersInfob ={"Airteldth","Dishtv","","Sundirect","TataSky","Videocon"};
	private final String[] dthProvidersPlansb ={"Airtel dth","Dish TV","","Sun Direct","Tata Sky","Videocon"};
	private final String[] smsdthProvidersb ={"AD","DH", "BG", "ST","TS","VD"};
	private final Integer[] dthProvidersImagesb ={R.drawable.airtel_dth,R.drawable.dishtv_dth,
		R.drawable.bigtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth, R.drawable.videocon_dth};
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
	 * Aligned with eleProvidersbb, 54 entries. Codes repeat ("SPDCAP", "APDCL", "UPPCL" each
	 * appear twice), so a code alone cannot identify one provider. Look up by index, not by
	 * searching for the code.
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
	/**
	 * Aligned with eleProvidersbb. An empty string means the provider has no info name.
	 */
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
	/**
	 * 54 images aligned with eleProvidersbb. Several providers reuse one drawable, such as cesce,
	 * madhyaele and southernpower.
	 */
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
	 * Aligned with gasProvidersbb. Ten names, ten codes, ten images.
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
	 * The Retail and Online variants of each board share one code. Only the index tells the two
	 * channels apart.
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
	 * The same rule as the water codes applies here: the Retail and Online entries share "CB" or
	 * "HB".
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
	 * These start as empty values rather than null, so length checks and string comparisons work
	 * before anything is selected.
	 */
	private String selectedoperatorshortcd="";
	private String[] menuItems={};
	private Integer[]  mThumbIdsfinal={};
	private String[] menuItemsoperator={};
	private String[] menuItemsoperatorCodebillfetch={};
	private Integer[]  mThumbIdsfinaloperator={};
	private String[] menuItemsoperatorHome={};
	private String[] menuItemsoperatorHomeCodebillfetch={};
	/*----------for FOS-------------------*/
	private final String[] defaultFOSGPRS={"Home","Balance Enquiry"
			,"Payment Transfer", "Payment Revert", "Debit List","Change Pin"
			,"Create Downline User", "Bank Details", "Logout"};
	/**
	 * Pairs with defaultFOSGPRS by index: nine icons for nine labels, ending with ic_logot for
	 * "Logout".
	 */
	private final Integer[] mThumbIdsFOS = {
			R.drawable.home,R.drawable.balanceinquiry,
			R.drawable.paymenttransfer,R.drawable.paymentrevart,
			R.drawable.dblist,R.drawable.changepin,R.drawable.createuser,R.drawable.banklogo
			, R.drawable.ic_logot};
	/**
	 * Six entries against nine FOS menu labels. Index 0 is "Bal", not a Home command, so this
	 * array cannot be indexed by menu position.
	 */
	private final String[] gprscommandsFOSGPRS={"Bal","TFR","RET", "dblist","chgpin",""};
	private ArrayList<DthPayBean> listdp = new ArrayList<>();
	private String prefUserName="";
	private String prefMob="";
	String amt="";
	private String selectedoperatornameHome="";
	private List<String> pbcitylist = new ArrayList<String>();
	private List<String> pbtypelist = new ArrayList<String>();
	private List<String> pbservicelist = new ArrayList<String>();
	private List<String> pbtimeslotlist = new ArrayList<String>();
	private List<ModelClassPBservices> pbopservicelist = new ArrayList<ModelClassPBservices>();
	private List<ModelClassPBreqlist> pbreqlist2 = new ArrayList<ModelClassPBreqlist>();

	/**
	 * The DatePicker day is 1-based (1 to 31), so the lookup uses pDay2 - 1.
	 */
	private String[] arrDay2 = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * The DatePicker month is 0-based (0 to 11), so pMonth2 indexes this array directly.
	 */
	private String[] arrMonth2 = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12" };
	/**
	 * Stores the picked date and writes it as MM/dd/yyyy. For example, month 0 and day 5 give
	 * "01/05/" followed by the year. Both parts are zero-padded by the tables above.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear2 = selectedYear;
			pMonth2 = selectedMonth;
			pDay2 = selectedDay;
			// The field stays null until a view is bound to it. In that case the date is still
			// stored in pYear2, pMonth2 and pDay2, but it is not shown.
			if(edtpbappdate2!=null){
				edtpbappdate2.setText(new StringBuilder()
						.append(arrMonth2[pMonth2]).append("/").append(arrDay2[pDay2 - 1]).append("/")
						.append(pYear2));
			}

		}
	};


	/**
	 * Callback for TedPermission requests. Both outcomes only log, so a denial does not block the
	 * screen.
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
}
