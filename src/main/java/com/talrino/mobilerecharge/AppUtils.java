package com.talrino.mobilerecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.talrino.mobilerecharge.ekoaeps.ModelAEPSonboarduser;
import com.talrino.mobilerecharge.epmoneytransfer.BankBeanEP;

import java.util.ArrayList;
import java.util.UUID;

/**
 * What the screens share: the signed-in user's mobile number and PIN (each screen sets them from
 * the login's preferences), the device key the server knows the app by, the lists the screens
 * fill and read, and the tables of operator logos and complaint reasons.
 */
public class AppUtils {

    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";

    /** Today's DMR wallet totals (DashboardSummaryDMR fills in the placeholders). */
    public static String DASHBOARDDETAILSURLDMR = "https://recharge.example/ReCharge/AndroidApi.asmx/DashboardDetailsDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";

    /** Banks of the EKO transfer screens; index 0 is the "Select" entry. */
    public static ArrayList<BankBean> allbanklist = new ArrayList<BankBean>();
    /** Banks (with BankId) of the AEPS screens; index 0 is the "Select" entry. */
    public static ArrayList<BankBean> allbanklistaeps = new ArrayList<BankBean>();
    /** Banks of the EzyPay transfer screens; index 0 is the "Select" entry. */
    public static ArrayList<BankBeanEP> allbankeplist = new ArrayList<BankBeanEP>();
    /** AEPS onboarded users. */
    public static ArrayList<ModelAEPSonboarduser> detaillist = new ArrayList<ModelAEPSonboarduser>();
    /** Home-screen banners, shown by the image slider. */
    public static ArrayList<BannerBean> bannerlist = new ArrayList<BannerBean>();

    /**
     * Operator names looked for in a transaction's service name, and their logos at the same
     * index. The rows take the last name found, so a longer name (e.g. "AirtelDTH") comes after
     * the name it contains ("Airtel").
     */
    public static String[] allProviderArray = {"Vodafone", "Idea", "Airtel", "BSNL", "MTNL", "Jio",
            "AirtelDTH", "Airtel DTH", "DishTV", "Dish TV", "BigTv", "Big TV", "SunDirect", "Sun Direct",
            "TataSky", "Tata Sky", "Videocon"};
    public static Integer[] allProviderArrayImages = {R.drawable.vodafon_rgh, R.drawable.idea_logo,
            R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.mtnl_logo, R.drawable.rel_jio,
            R.drawable.airtel_dth, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.dishtv_dth,
            R.drawable.bigtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.sun_dth,
            R.drawable.tatasky_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};

    /** Reasons offered by the complaint dialogs; the chosen one is sent with the complaint. */
    public static String[] complaintreasonarray = {"Recharge Not Received", "Wrong Operator",
            "Wrong Amount", "Wrong Number", "Other"};
    public static Integer[] complaintreasonarrayimg = {R.drawable.reportdispute, R.drawable.reportdispute,
            R.drawable.reportdispute, R.drawable.reportdispute, R.drawable.reportdispute};

    /**
     * The device key sent as ApiAuthKey/ImeiNumber: the device's ANDROID_ID, or, where there is
     * none, an id made once and kept in the app's preferences. Never throws.
     */
    public static String getiIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == null || id.length() == 0) {
            try {
                SharedPreferences pref = context.getSharedPreferences("ah_device", Context.MODE_PRIVATE);
                id = pref.getString("deviceid", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    pref.edit().putString("deviceid", id).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                id = "";
            }
        }
        return id;
    }

    /**
     * A command as its confirmation shows it: the trailing " " + PIN becomes the given stars, so an
     * amount or number equal to the PIN stays readable. The command sent keeps the PIN.
     */
    public static String maskTrailingPin(String message, String stars) {
        return message.endsWith(" " + RECHARGE_REQUEST_PIN) ? message.substring(0, message.length() - RECHARGE_REQUEST_PIN.length()) + stars : message;
    }

    /** As maskTrailingPin; a command with the PIN amid its words has every " " + PIN masked. */
    public static String maskPin(String message, String stars) {
        return message.endsWith(" " + RECHARGE_REQUEST_PIN) ? maskTrailingPin(message, stars) : message.replace(" " + RECHARGE_REQUEST_PIN, " " + stars);
    }

    /** The items joined with "," (the callers split it again on ","). */
    public static String arrayToString(String[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /** The home screen a screen opened from every home goes back to: by server_pref, then ut_type. */
    public static Class<?> homeScreen(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String type = prefs.getString("ut_type", "");
        if (prefs.getInt("server_pref", 1) == 2) {
            return HomeScreenActivityDMR.class;
        } else if (type.equalsIgnoreCase("dealer") || type.equalsIgnoreCase("user")) {
            return HomeScreenActivity.class;
        } else if (type.equalsIgnoreCase("fos")) {
            return FOSScreenActivity.class;
        }
        return DistributorScreenActivity.class;
    }
}
