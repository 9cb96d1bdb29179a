/*
 * Shows a list of purchasable offers fetched from a recharge web service and lets the user book a
 * chosen quantity of one. onCreate copies the saved login values into AppUtils' static fields,
 * shows a blocking progress dialog and fetches the offer list on a background thread. That
 * thread's Handler, on the main thread, parses the JSON into OfferBean objects in croplist and
 * binds them to the ListView through TansAdapter55. Each row's image comes from a local cache
 * folder when present; otherwise DownloadImageTask fetches it and writes it into that folder. From
 * a row, a details dialog or a quantity form leads to a form POST with Cmd OFFERBOOK, whose raw
 * reply is shown in an info dialog.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the offer list, the fetch on start-up, the image cache helpers and back
 * navigation; the adapter and download task are inner classes so they can reach the activity's
 * helpers and dialogs.
 */
public class OffersActivity extends Activity {
    /**
     * Set to this activity in onCreate; the adapter keeps its own context field and does not read
     * this one.
     */
    Context context;
    /**
     * Shared with TansAdapter55, which holds this same list reference. It is cleared and refilled
     * only on the main thread, in onCreate and in the fetch Handler.
     */
    List<OfferBean> croplist=new ArrayList<>();
    private ListView lvoffer;
    private ImageView imageViewback;
    /**
     * Wires the back image, asks for storage permissions when needed, then starts the offer fetch.
     * The fetch result is applied by a Handler that cannot run until this method has returned,
     * because it runs on the same main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers);
        context=this;
        imageViewback=(ImageView)findViewById(R.id.imageViewback);
        lvoffer=(ListView)findViewById(R.id.lvoffer);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // Credentials are copied into AppUtils' static fields here so the booking threads started
        // from the adapter can read them later; a missing key yields an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO=preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN=preferences.getString("pin", "");
        croplist.clear();
        // URL template whose three angle-bracket placeholders are swapped below with replaceAll.
        // The mobile number and PIN are URL-encoded first, so characters such as '+' or '&' in
        // them cannot break the query string.
        String parameter = new String("https://recharge.example/ReCharge/AndroidApi.asmx/OfferList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
        parameter = parameter.replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
        // The third placeholder is filled with whatever AppUtils.getiIMEI returns for this
        // activity, the same value later sent as ApiAuthKey when booking.
        parameter = parameter.replaceAll("<imei>", AppUtils.getiIMEI(OffersActivity.this));
        // The on-screen back image repeats onBackPressed's routing. It finishes this screen and
        // opens a home screen chosen from the stored server preference and user type, with the
        // same slide-back animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(OffersActivity.this);
                String utype=preferences.getString("ut_type", "");
                int server_pre=preferences.getInt("server_pref", 1);
                // server_pref defaults to 1 when missing, so only a stored value of 2 reaches the
                // DMR home screen; every other value falls through to the user-type routing.
                if(server_pre==2){
                    // finish() only marks this activity for closing, so the startActivity that
                    // follows still runs from it, and overridePendingTransition replaces the
                    // default transition.
                    finish();
                    Intent myIntent = new Intent(OffersActivity.this, HomeScreenActivityDMR.class);
                    OffersActivity.this.startActivity(myIntent);
                    OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else{
                    // Matching ignores case, so 'Dealer', 'USER' or 'user' open HomeScreenActivity
                    // and 'FOS' opens FOSScreenActivity. Anything else, including an empty or
                    // missing ut_type, falls to DistributorScreenActivity.
                    if(utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")){
                        finish();
                        Intent myIntent = new Intent(OffersActivity.this, HomeScreenActivity.class);
                        OffersActivity.this.startActivity(myIntent);
                        OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    }else if(utype.toLowerCase().equalsIgnoreCase("fos")){
                        finish();
                        Intent myIntent = new Intent(OffersActivity.this, FOSScreenActivity.class);
                        OffersActivity.this.startActivity(myIntent);
                        OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    }else{
                        finish();
                        Intent myIntent = new Intent(OffersActivity.this, DistributorScreenActivity.class);
                        OffersActivity.this.startActivity(myIntent);
                        OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    }
                }
            }
        });
        // Android 13 (TIRAMISU) and later use per-media permissions instead of the storage pair,
        // so the requested set depends on the API level. The image cache used by listValidFiles
        // and DownloadImageTask lives in shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // When every listed permission is already granted, nothing is requested. Either way
            // the offer fetch below starts at once without waiting for the user's answer, because
            // permissionlistener only logs the outcome.
            if(TedPermissionUtil.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            )){
                System.out.println("alll granted==============");
            }else{
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }else{
            if(TedPermissionUtil.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )){
                System.out.println("alll granted==============");
            }else{
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }

        // Non-cancelable progress dialog that blocks the screen until the fetch Handler dismisses
        // it after binding the list.
        final Dialog progressDialog = new Dialog(OffersActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View v12=LayoutInflater.from(OffersActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature has to run before setContentView; Android rejects the feature
        // request once content has been added.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(v12);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

        // The window's y offset is a quarter of the screen height; for example, a 2400-pixel-tall
        // display moves the dialog 600 pixels from its default position.
        wmlp.y = OffersActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The built URL is copied into a final local so the anonymous Thread below can capture it.
        final String td=parameter;
        // Network work runs on a plain Thread because Android refuses network calls on the main
        // thread. The result comes back as a Message with what set to 2 and the response text
        // under the 'text' key.
        new Thread(){
            // The Handler is created by a field initializer, which runs while this Thread object
            // is constructed on the main thread. The no-argument constructor therefore binds it to
            // the main Looper, so handleMessage may touch views, show toasts and change croplist.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // run sets what to 2 on every path, so this branch handles every message this
                    // Handler receives.
                    if (msg.what == 2) {
                        // run puts a 'text' entry into the bundle on both its success path and its
                        // failure path.
                        final String in = msg.getData().getString("text").trim();
                        String sts="";
                        String msgg="";
                        String roleidd="";
                        try{
                            // An empty body leads to the 'No Offer Available.' branch; run sends
                            // exactly that after a network exception.
                            if(in!=null && !in.equals("")){
                                // the response is a single JSON object; wrap it so it parses as an array
                                String innew = "[" + in + "]";
                                JSONArray jArray = new JSONArray(innew);
                                // The wrapped array holds one object, so the loop runs once; if
                                // more objects were present, only the last one's Status, Message
                                // and Data would be kept. A missing key throws and lands in the
                                // catch below.
                                for(int i=0; i < jArray.length(); i++){
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    sts = jObject.getString("Status").trim();
                                    msgg = jObject.getString("Message").trim();
                                    roleidd = jObject.getString("Data").trim();
                                }
                                // Status is compared as text ignoring case, so 'True', 'true' and
                                // 'TRUE' all count as success; anything else shows the server's
                                // Message.
                                if(sts.equalsIgnoreCase("True")){
                                    croplist.clear();
                                    // Data is read as a string and parsed again as an array of
                                    // offers. Every entry must carry all eight keys with parsable
                                    // types, or getInt, getString or getBoolean throws and the
                                    // catch drops the whole list.
                                    JSONArray jArrayprod = new JSONArray(roleidd);
                                    for(int j=0; j < jArrayprod.length(); j++){
                                        JSONObject oo = (JSONObject)jArrayprod.get(j);
                                        OfferBean cs = new OfferBean();
                                        cs.setId(oo.getInt("Id"));
                                        cs.setItemName(oo.getString("ItemName"));
                                        cs.setItemDescription(oo.getString("ItemDescription"));
                                        cs.setItemUrl(oo.getString("ItemUrl"));
                                        cs.setItemImage(oo.getString("ItemImage"));
                                        cs.setPrice(oo.getString("Price"));
                                        cs.setMinQty(oo.getString("MinQty"));
                                        // Every offer is added whether IsActive is true or false;
                                        // the flag is only stored on the bean.
                                        cs.setIsActive(oo.getBoolean("IsActive"));

                                        croplist.add(cs);
                                    }
                                }else{
                                    // The list is emptied so a failed status shows no rows; the
                                    // toast text is the server's Message field.
                                    croplist.clear();
                                    Toast.makeText(OffersActivity.this, ""+msgg, Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // An empty reply shows this fixed message. Because run turns a
                                // network exception into an empty string, a connection failure
                                // also ends here rather than in the catch.
                                croplist.clear();
                                Toast.makeText(OffersActivity.this, "No Offer Available.", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e) {
                            // Malformed JSON, a missing key or a wrong value type ends here. The
                            // list is emptied and a generic connection error is shown.
                            croplist.clear();
                            Toast.makeText(OffersActivity.this, "Error to connect server.", Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is built over croplist for every result, including an
                        // empty one, so the list view shows the outcome of this fetch.
                        // notifyDataSetChanged right after setAdapter just requests a redraw.
                        TansAdapter55 adapter = new TansAdapter55(OffersActivity.this, croplist);
                        lvoffer.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The progress dialog is dismissed only after the adapter is set, so the
                        // user cannot interact with a half-built list.
                        progressDialog.dismiss();
                    }
                }
            };
            // Runs off the main thread. It performs the GET and hands the text to the Handler; an
            // exception is logged and replaced by an empty string.
            public void run() {
                Message msg = Message.obtain();
                msg.what = 2;
                try {
                    // All parameters travel in the query string of the URL built in onCreate.
                    grptext = CustomHttpClient.executeHttpGet(td);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", grptext);
                    msg.setData(bundle);
                } catch (Exception e) {
                    grptext = "";
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("text", grptext);
                    msg.setData(bundle);
                }
                // The message is queued on the main thread, where the Handler processes it after
                // onCreate has finished.
                grpmessageHandler2.sendMessage(msg);
            }

            // Although declared after run, this field is initialized when the Thread object is
            // constructed, before start(), so run finds it set.
            private String grptext = "";
        }.start();
    }
    /**
     * Returns a list holding filename once if a file with exactly that name is in the image cache
     * folder. Otherwise, including when external storage is not mounted, it returns an empty list.
     * Callers only test size() > 0 to choose between decoding the cached file and downloading. It
     * also creates the cache folders as a side effect.
     */
    private List<String> listValidFiles(final String filename)
    {
        final List<String> filelis=new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path="";
            try {
                // From Android 11 (R) the cache lives under the public Downloads folder, and
                // before that directly under the external storage root. imageFolderPath and
                // DownloadImageTask use the same rule, so all three must change together to keep
                // reads and writes in one folder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                }else{
                    path=Environment.getExternalStorageDirectory().toString();
                }
            } catch (Exception e) {
                // If the lookup throws, path stays empty and the folders below resolve against
                // '/RechargeApp'.
                e.printStackTrace();
            }

            // mkdir creates one level only, so the parent is made before the child; both calls
            // just return false when the folder already exists.
            new File(path+"/RechargeApp").mkdir();
            new File(path+"/RechargeApp/DownloadImages").mkdir();
            // The filter is used for its side effect. Each exact match is recorded in filelis and
            // false is returned, so the array from list() is never what the caller gets. Matching
            // is exact and case-sensitive: 'a.png' does not match 'A.png'.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File file, String name)
                {
                    if(name.equals(filename)){

                        filelis.add(name);
                        return false;
                    }
                    return false;

                }
            };
            String peoplePath1=path+"/RechargeApp/DownloadImages";
            File peopleDir1 = new File(peoplePath1);
            // The returned array is ignored. If the folder cannot be listed, list returns null
            // without calling the filter, filelis stays empty and callers take the download path.
            peopleDir1.list(filter);
        }
        return filelis;
    }
    // folder where downloaded offer images are cached
    private String imageFolderPath()
    {
        // Same API-level folder rule as listValidFiles and DownloadImageTask; if the lookup
        // throws, path stays empty.
        String path="";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            }else{
                path=Environment.getExternalStorageDirectory().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trailing slash lets callers append a bare file name; for example, 'a.png' becomes
        // '.../RechargeApp/DownloadImages/a.png' for BitmapFactory.decodeFile.
        return path+"/RechargeApp/DownloadImages/";
    }
    /**
     * Shows msg in a full-width, non-cancelable dialog titled 'Info'. The booking threads use it
     * to display the server's trimmed reply or 'Error'. OK and Cancel both only dismiss it.
     */
    private void getInfoDialog(final String msg) {
        final Dialog dialog22=new Dialog(OffersActivity.this);
        Window window = dialog22.getWindow();
        dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog22.setContentView(R.layout.customdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Background and animation setup are wrapped so a failure there leaves default styling
        // instead of stopping the dialog from showing.
        try{
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations =R.style.DialogAnimation_2;
        }catch(Exception e){

        }
        TextView title=(TextView)dialog22.findViewById(R.id.textViewtitle1);
        title.setText("Info");
        final TextView message=(TextView)dialog22.findViewById(R.id.textViewmsg1);
        message.setText(msg);
        // ScrollingMovementMethod lets a long server reply scroll inside the text view instead of
        // being cut off.
        message.setMovementMethod(new ScrollingMovementMethod());
        dialog22.setCancelable(false);
        Button btnOK=(Button)dialog22.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog22.dismiss();
            }
        });

        Button btnCANCEL=(Button)dialog22.findViewById(R.id.BTN_CANCEL1);
        btnCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog22.dismiss();
            }
        });
        dialog22.show();
    }
    /**
     * Replaces the default back behaviour. Instead of returning to the screen that opened this
     * one, it finishes and opens the home screen for the stored server preference and user type,
     * using the same rules as the back image in onCreate.
     */
    @Override
    public void onBackPressed(){

        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(OffersActivity.this);
        String utype=preferences.getString("ut_type", "");
        int server_pre=preferences.getInt("server_pref", 1);
        // server_pref 2 wins over any user type; otherwise 'dealer' or 'user', then 'fos', then
        // every other value including empty, ignoring case.
        if(server_pre==2){
            finish();
            Intent myIntent = new Intent(OffersActivity.this, HomeScreenActivityDMR.class);
            OffersActivity.this.startActivity(myIntent);
            OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else{
            if(utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")){
                finish();
                Intent myIntent = new Intent(OffersActivity.this, HomeScreenActivity.class);
                OffersActivity.this.startActivity(myIntent);
                OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }else if(utype.toLowerCase().equalsIgnoreCase("fos")){
                finish();
                Intent myIntent = new Intent(OffersActivity.this, FOSScreenActivity.class);
                OffersActivity.this.startActivity(myIntent);
                OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }else{
                finish();
                Intent myIntent = new Intent(OffersActivity.this, DistributorScreenActivity.class);
                OffersActivity.this.startActivity(myIntent);
                OffersActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        }
    }
    /**
     * Receives the outcome of the permission request started in onCreate. Both callbacks only log,
     * so offers load and image handling proceeds whether or not access is granted.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    /**
     * Binds OfferBean rows to offer_raw views. Each bind fills name, description and price, loads
     * the image from the cache or by download, and attaches three click handlers that lead to the
     * booking flow. All of them close over the bean at that position.
     */
    public class TansAdapter55 extends BaseAdapter {
        private Context context;
        private List<OfferBean> translst11;
        private LayoutInflater inflater;

        /**
         * Keeps the caller's list reference, so later changes to croplist are seen by getCount and
         * getView.
         */
        public TansAdapter55(Context context, List<OfferBean> translst) {
            this.context = context;
            this.translst11=translst;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        /**
         * Returns the boxed position rather than the OfferBean at it; getItemId likewise uses the
         * position as the id.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Price is shown with an 'Rs. ' prefix, e.g. Price '25.5' displays 'Rs. 25.5'; the raw
         * Price string is what the booking total multiplies.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // View-holder pattern: a new row is inflated and its child views are looked up once,
            // then kept in the tag. A recycled convertView reuses that holder, so every field
            // below is set again on each bind, or values from another offer would remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.offer_raw, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.textname);
                holder.row11 = (TextView) convertView.findViewById(R.id.textdisc);
                holder.row22 = (TextView) convertView.findViewById(R.id.textprice);
                holder.btn00 = (Button) convertView.findViewById(R.id.btnweb);
                holder.btn11 = (Button) convertView.findViewById(R.id.btnbook);
                holder.img00 = (ImageView) convertView.findViewById(R.id.imageitem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every listener below is created again on each bind and captures this bean, so a
            // recycled row acts on the offer it now shows, not the one it displayed before.
            OfferBean fbb = translst11.get(position);
            holder.row00.setText(fbb.getItemName());
            holder.row11.setText(fbb.getItemDescription());
            holder.row22.setText("Rs. "+fbb.getPrice());
            // The first character of ItemImage is dropped and the last path segment becomes the
            // cache file name; for example, '~/img/a.png' gives imgurl '/img/a.png' and imgnm
            // 'a.png'. An empty ItemImage makes substring(1) throw.
            String imgurl=fbb.getItemImage().substring(1);
            String imgnm=imgurl.substring(imgurl.lastIndexOf("/")+1).trim();
            // A cached file is decoded right here on the main thread. Clearing the tag stops a
            // download still running for this recycled view's previous offer from overwriting the
            // image, since DownloadImageTask applies a result only while its URL matches the tag.
            if(listValidFiles(imgnm).size()>0){
                Bitmap bitmap = BitmapFactory.decodeFile(imageFolderPath()+imgnm);
                holder.img00.setImageBitmap(bitmap);
                holder.img00.setTag(null);
            }else{
                String urlreal = new String("https://recharge.example/Recharge"+imgurl);
                holder.img00.setTag(urlreal);
                new DownloadImageTask().execute(holder.img00);
            }

            // Tapping the image opens a full-screen details dialog for this offer, whose own book
            // button then opens the quantity form.
            holder.img00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog completeDialog = new Dialog(context);
                    completeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    completeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater main_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogview = main_inflater.inflate(R.layout.offer_details, null);
                    completeDialog.setContentView(dialogview);
                    completeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try{
                        completeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        completeDialog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
                    }catch(Exception e){

                    }
                    // The dialog is shown before its views are filled. They are looked up through
                    // dialogview, the inflated content, so setting them afterwards still updates
                    // what is on screen.
                    completeDialog.show();
                    TextView textname22 = (TextView) dialogview.findViewById(R.id.textname22);
                    TextView textdisc22 = (TextView) dialogview.findViewById(R.id.textdisc22);
                    TextView textprice22 = (TextView) dialogview.findViewById(R.id.textprice22);
                    Button btnbook22=(Button) dialogview.findViewById(R.id.btnbook22);
                    ImageView imageitem22 = (ImageView) dialogview.findViewById(R.id.imageitem22);
                    textname22.setText(fbb.getItemName());
                    textdisc22.setText(fbb.getItemDescription());
                    textprice22.setText("Rs. "+fbb.getPrice());
                    // Name and URL are derived again with the same rule as in getView. The details
                    // image is never tagged null here, so its download is applied if its tag still
                    // holds the same URL when the task finishes.
                    String imgurl=fbb.getItemImage().substring(1);
                    System.out.println("imgurl="+imgurl);
                    String imgnm=imgurl.substring(imgurl.lastIndexOf("/")+1).trim();
                    System.out.println("imgnm="+imgnm);
                    if(listValidFiles(imgnm).size()>0){
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFolderPath()+imgnm);
                        imageitem22.setImageBitmap(bitmap);
                    }else{
                        String urlreal = new String("https://recharge.example/Recharge"+imgurl);
                        imageitem22.setTag(urlreal);
                        new DownloadImageTask().execute(imageitem22);
                    }
                    // Opens the quantity form on top of the details dialog; the details dialog
                    // stays open underneath because nothing here dismisses it.
                    btnbook22.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog completeDialog1 = new Dialog(context);
                            completeDialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            completeDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater main_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View promptView = main_inflater.inflate(R.layout.offer_registration, null);
                            completeDialog1.setContentView(promptView);
                            // The form spans the full width but wraps its content in height.
                            completeDialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            try{
                                completeDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                completeDialog1.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
                            }catch(Exception e){

                            }
                            completeDialog1.show();
                            Button btnBookOrder=(Button)completeDialog1.findViewById(R.id.btnBookOrder);
                            TextView txtPrice=(TextView)completeDialog1.findViewById(R.id.txtPrice);
                            final TextView textqtymin=(TextView)completeDialog1.findViewById(R.id.textqtymin);
                            final TextView txtTotalPrice=(TextView)completeDialog1.findViewById(R.id.txtTotalPrice);
                            final EditText edtQty=(EditText)completeDialog1.findViewById(R.id.edtQty);
                            TextView txtHeaderitem=(TextView)completeDialog1.findViewById(R.id.txtHeaderitem);
                            // The bean's values are copied into finals so the nested watcher,
                            // click listener and thread can capture them.
                            final String price=fbb.getPrice();
                            final int prid=fbb.getId();
                            final String prqt=fbb.getMinQty();
                            final String prnm=fbb.getItemName();
                            txtHeaderitem.setText(""+fbb.getItemName());
                            textqtymin.setText("Min Quantity : "+prqt);
                            txtPrice.setText(""+price);

                            // The quantity field starts at the minimum quantity. The total is
                            // computed once by hand because this setText runs before the watcher
                            // is attached and so does not trigger it.
                            edtQty.setText(prqt);
                            // Total = quantity × price; for example, MinQty '10' and Price '25.5'
                            // give 10 × 25.5 = 255.0, shown as 'Rs. 255.0'. A value that does not
                            // parse is logged and leaves the total text as it was.
                            try {
                                int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                double ttlprice = qty * Double.parseDouble(price);
                                txtTotalPrice.setText("Rs. " + ttlprice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Recomputes the total on every edit. While the field is empty or not
                            // a whole number, the exception is logged and the previous total stays
                            // on screen, so the total can lag behind the quantity until a parsable
                            // value is typed.
                            edtQty.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    try {
                                        int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                        double ttlprice = qty * Double.parseDouble(price);
                                        txtTotalPrice.setText("Rs. " + ttlprice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            // Validates and submits the order. The amount sent is read from the
                            // displayed total rather than recomputed, so it is exactly what the
                            // user saw.
                            btnBookOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Strips the prefix added by the total calculation; for
                                    // example, 'Rs. 255.0' becomes '255.0'.
                                    String ttlprice=txtTotalPrice.getText().toString().replace("Rs.","").trim();
                                    String prqty=edtQty.getText().toString().trim();
                                    // MinQty must parse as an int; otherwise parseInt throws here
                                    // before any check below runs.
                                    int prqt8 = Integer.parseInt(prqt);

                                    if(prqty.length()<=0){
                                        Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // An empty total is rejected; after the prefix is stripped, a
                                    // total that was never computed can leave nothing here.
                                    if(ttlprice.length()<=0){
                                        Toast.makeText(OffersActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // A quantity that is not a whole number leaves prqty8 at 0, so
                                    // it fails the minimum check whenever MinQty is above 0. For
                                    // example, with MinQty 10, '12' passes while '9' or '1.5' is
                                    // rejected.
                                    int prqty8=0;
                                    try{
                                        prqty8=Integer.parseInt(prqty);
                                    }catch (Exception e){

                                    }
                                    if(prqty8<prqt8){
                                        Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The form closes only after every check passes, so a rejected
                                    // entry keeps the user's input for correction.
                                    completeDialog1.dismiss();

                                    // Same blocking progress dialog as in onCreate, dismissed by
                                    // the Handler below once the reply has been handed to
                                    // getInfoDialog.
                                    final Dialog progressDialog = new Dialog(OffersActivity.this, R.style.TransparentProgressDialogWithPngImage);
                                    View v12=LayoutInflater.from(OffersActivity.this).inflate(R.layout.remove_border_pdialog, null);
                                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    progressDialog.setContentView(v12);
                                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

                                    wmlp.y = OffersActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
                                    progressDialog.getWindow().setAttributes(wmlp);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    new Thread(){
                                        // Created while this Thread is constructed inside onClick
                                        // on the main thread, so it runs on the UI thread. It
                                        // shows the trimmed reply, or 'Error' after an exception,
                                        // and then dismisses the progress dialog.
                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (msg.what == 2) {
                                                    final String in = msg.getData().getString("text").trim();
                                                    getInfoDialog(in);
                                                }
                                                progressDialog.dismiss();
                                            }
                                        };

                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            try {
                                                // The capacity hint of 1 only sizes the initial
                                                // array; the list grows to hold all nine pairs.
                                                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                                nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                                // Every request here goes to the same endpoint URL,
                                                // with Cmd set to OFFERBOOK. ItemId is sent as text;
                                                // for example, id 7 becomes '7'.
                                                nameValuePairs.add(new BasicNameValuePair("Cmd", "OFFERBOOK"));
                                                nameValuePairs.add(new BasicNameValuePair("ItemId", ""+prid));
                                                nameValuePairs.add(new BasicNameValuePair("ItemName", prnm));
                                                // Amount and Qty are the exact strings validated in
                                                // onClick, not re-parsed numbers; for example,
                                                // '255.0' and '10'.
                                                nameValuePairs.add(new BasicNameValuePair("Amount", ttlprice));
                                                nameValuePairs.add(new BasicNameValuePair("Qty", prqty));
                                                nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                                nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(OffersActivity.this)));


                                                // The raw response body is passed on unparsed and
                                                // becomes the info dialog's text.
                                                String response = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/AndroidApi.asmx", nameValuePairs);
                                                System.out.println("url----"+response);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", response);
                                                msg.setData(bundle);
                                            } catch (Exception e) {
                                                // On any exception the user sees 'Error' in the info
                                                // dialog instead of a server reply.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", "Error");
                                                msg.setData(bundle);
                                                e.printStackTrace();
                                            }
                                            grpmessageHandler2.sendMessage(msg);
                                        }
                                    }.start();

                                }
                            });
                        }
                    });
                }
            });
            // This row button opens the same details dialog, with the same image loading and
            // booking chain, as tapping the row image. The code is a separate copy, so any change
            // to one flow has to be repeated in the other.
            holder.btn00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog completeDialog = new Dialog(context);
                    completeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    completeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater main_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogview = main_inflater.inflate(R.layout.offer_details, null);
                    completeDialog.setContentView(dialogview);
                    completeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try{
                        completeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        completeDialog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
                    }catch(Exception e){

                    }
                    completeDialog.show();
                    TextView textname22 = (TextView) dialogview.findViewById(R.id.textname22);
                    TextView textdisc22 = (TextView) dialogview.findViewById(R.id.textdisc22);
                    TextView textprice22 = (TextView) dialogview.findViewById(R.id.textprice22);
                    Button btnbook22=(Button) dialogview.findViewById(R.id.btnbook22);
                    ImageView imageitem22 = (ImageView) dialogview.findViewById(R.id.imageitem22);
                    textname22.setText(fbb.getItemName());
                    textdisc22.setText(fbb.getItemDescription());
                    textprice22.setText("Rs. "+fbb.getPrice());
                    String imgurl=fbb.getItemImage().substring(1);
                    String imgnm=imgurl.substring(imgurl.lastIndexOf("/")+1).trim();
                    // Cache check and download use the same name and URL rule as in getView.
                    if(listValidFiles(imgnm).size()>0){
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFolderPath()+imgnm);
                        imageitem22.setImageBitmap(bitmap);
                    }else{
                        String urlreal = new String("https://recharge.example/Recharge"+imgurl);
                        imageitem22.setTag(urlreal);
                        new DownloadImageTask().execute(imageitem22);
                    }
                    // Identical to the book button in the image-tap dialog: it opens the quantity
                    // form and posts OFFERBOOK after the same checks.
                    btnbook22.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog completeDialog1 = new Dialog(context);
                            completeDialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            completeDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater main_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View promptView = main_inflater.inflate(R.layout.offer_registration, null);
                            completeDialog1.setContentView(promptView);
                            completeDialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            try{
                                completeDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                completeDialog1.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
                            }catch(Exception e){

                            }
                            completeDialog1.show();
                            Button btnBookOrder=(Button)completeDialog1.findViewById(R.id.btnBookOrder);
                            TextView txtPrice=(TextView)completeDialog1.findViewById(R.id.txtPrice);
                            final TextView textqtymin=(TextView)completeDialog1.findViewById(R.id.textqtymin);
                            final TextView txtTotalPrice=(TextView)completeDialog1.findViewById(R.id.txtTotalPrice);
                            final EditText edtQty=(EditText)completeDialog1.findViewById(R.id.edtQty);
                            TextView txtHeaderitem=(TextView)completeDialog1.findViewById(R.id.txtHeaderitem);
                            final String price=fbb.getPrice();
                            final int prid=fbb.getId();
                            final String prqt=fbb.getMinQty();
                            final String prnm=fbb.getItemName();
                            txtHeaderitem.setText(""+fbb.getItemName());
                            textqtymin.setText("Min Quantity : "+prqt);
                            txtPrice.setText(""+price);

                            // Starts at the minimum quantity; the total is then kept up to date by
                            // the watcher below, with the same lag on unparsable input.
                            edtQty.setText(prqt);
                            try {
                                int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                double ttlprice = qty * Double.parseDouble(price);
                                txtTotalPrice.setText("Rs. " + ttlprice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            edtQty.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    try {
                                        int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                        double ttlprice = qty * Double.parseDouble(price);
                                        txtTotalPrice.setText("Rs. " + ttlprice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            btnBookOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String ttlprice=txtTotalPrice.getText().toString().replace("Rs.","").trim();
                                    String prqty=edtQty.getText().toString().trim();
                                    // As in the other flows, a MinQty that is not an integer makes
                                    // this parseInt throw before validation.
                                    int prqt8 = Integer.parseInt(prqt);

                                    if(prqty.length()<=0){
                                        Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if(ttlprice.length()<=0){
                                        Toast.makeText(OffersActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    int prqty8=0;
                                    try{
                                        prqty8=Integer.parseInt(prqty);
                                    }catch (Exception e){

                                    }
                                    // With MinQty 10, a quantity of '9', or one that did not parse
                                    // and so stayed 0, is rejected here.
                                    if(prqty8<prqt8){
                                        Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    completeDialog1.dismiss();
                                    final Dialog progressDialog = new Dialog(OffersActivity.this, R.style.TransparentProgressDialogWithPngImage);
                                    View v12=LayoutInflater.from(OffersActivity.this).inflate(R.layout.remove_border_pdialog, null);
                                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    progressDialog.setContentView(v12);
                                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

                                    wmlp.y = OffersActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
                                    progressDialog.getWindow().setAttributes(wmlp);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // Reply handling matches the other booking threads: info
                                    // dialog with the trimmed reply or 'Error', then the progress
                                    // dialog is dismissed.
                                    new Thread(){
                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (msg.what == 2) {
                                                    final String in = msg.getData().getString("text").trim();
                                                    getInfoDialog(in);
                                                }
                                                progressDialog.dismiss();
                                            }
                                        };

                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            try {
                                                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                                nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                                nameValuePairs.add(new BasicNameValuePair("Cmd", "OFFERBOOK"));
                                                nameValuePairs.add(new BasicNameValuePair("ItemId", ""+prid));
                                                nameValuePairs.add(new BasicNameValuePair("ItemName", prnm));
                                                nameValuePairs.add(new BasicNameValuePair("Amount", ttlprice));
                                                nameValuePairs.add(new BasicNameValuePair("Qty", prqty));
                                                nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                                nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(OffersActivity.this)));


                                                // Same endpoint and the same nine form fields as the
                                                // image-tap flow.
                                                String response = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/AndroidApi.asmx", nameValuePairs);
                                                System.out.println("url----"+response);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", response);
                                                msg.setData(bundle);
                                            } catch (Exception e) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("text", "Error");
                                                msg.setData(bundle);
                                                e.printStackTrace();
                                            }
                                            grpmessageHandler2.sendMessage(msg);
                                        }
                                    }.start();

                                }
                            });
                        }
                    });
                }
            });
            // The row's book button skips the details dialog and opens the quantity form directly.
            // Everything after that, from the total calculation to the OFFERBOOK post, repeats the
            // dialog flows.
            holder.btn11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog completeDialog1 = new Dialog(context);
                    completeDialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    completeDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater main_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View promptView = main_inflater.inflate(R.layout.offer_registration, null);
                    completeDialog1.setContentView(promptView);
                    completeDialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    try{
                        completeDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        completeDialog1.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
                    }catch(Exception e){

                    }
                    completeDialog1.show();
                    Button btnBookOrder=(Button)completeDialog1.findViewById(R.id.btnBookOrder);
                    TextView txtPrice=(TextView)completeDialog1.findViewById(R.id.txtPrice);
                    final TextView textqtymin=(TextView)completeDialog1.findViewById(R.id.textqtymin);
                    final TextView txtTotalPrice=(TextView)completeDialog1.findViewById(R.id.txtTotalPrice);
                    final EditText edtQty=(EditText)completeDialog1.findViewById(R.id.edtQty);
                    final String price=fbb.getPrice();
                    TextView txtHeaderitem=(TextView)completeDialog1.findViewById(R.id.txtHeaderitem);
                    txtHeaderitem.setText(""+fbb.getItemName());
                    final int prid=fbb.getId();
                    final String prqt=fbb.getMinQty();
                    final String prnm=fbb.getItemName();
                    textqtymin.setText("Min Quantity : "+prqt);
                    txtPrice.setText(""+price);

                    // The quantity is pre-filled with MinQty, so an unchanged form submits exactly
                    // the minimum; for example, '10' at price '25.5' sends Amount '255.0'.
                    edtQty.setText(prqt);
                    try {
                        int qty = Integer.parseInt(edtQty.getText().toString().trim());
                        double ttlprice = qty * Double.parseDouble(price);
                        txtTotalPrice.setText("Rs. " + ttlprice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps the total in step with typed quantities; unparsable text leaves the
                    // last computed total in place.
                    edtQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                double ttlprice = qty * Double.parseDouble(price);
                                txtTotalPrice.setText("Rs. " + ttlprice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    btnBookOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ttlprice=txtTotalPrice.getText().toString().replace("Rs.","").trim();
                            String prqty=edtQty.getText().toString().trim();
                            // Throws if MinQty is not an integer, before the empty and minimum
                            // checks below.
                            int prqt8 = Integer.parseInt(prqt);

                            if(prqty.length()<=0){
                                Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                return;
                            }
                            if(ttlprice.length()<=0){
                                Toast.makeText(OffersActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Defaults to 0 so a non-integer quantity falls below any positive
                            // minimum and is rejected.
                            int prqty8=0;
                            try{
                                prqty8=Integer.parseInt(prqty);
                            }catch (Exception e){

                            }
                            if(prqty8<prqt8){
                                Toast.makeText(OffersActivity.this,"Quantity must be grater or equal Minimum Quantity.",Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Closing the form here means only a valid order reaches the network
                            // thread.
                            completeDialog1.dismiss();

                            final Dialog progressDialog = new Dialog(OffersActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View v12=LayoutInflater.from(OffersActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(v12);
                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

                            wmlp.y = OffersActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
                            progressDialog.getWindow().setAttributes(wmlp);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // Posts the booking off the main thread and reports the reply through
                            // getInfoDialog on the main thread.
                            new Thread(){
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            final String in = msg.getData().getString("text").trim();
                                            getInfoDialog(in);
                                        }
                                        progressDialog.dismiss();
                                    }
                                };

                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    try {
                                        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                        nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                        nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                        nameValuePairs.add(new BasicNameValuePair("Cmd", "OFFERBOOK"));
                                        nameValuePairs.add(new BasicNameValuePair("ItemId", ""+prid));
                                        nameValuePairs.add(new BasicNameValuePair("ItemName", prnm));
                                        nameValuePairs.add(new BasicNameValuePair("Amount", ttlprice));
                                        nameValuePairs.add(new BasicNameValuePair("Qty", prqty));
                                        nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                        nameValuePairs.add(new BasicNameValuePair("ApiAuthKey", AppUtils.getiIMEI(OffersActivity.this)));


                                        String response = CustomHttpClient.executeHttpPost("https://recharge.example/ReCharge/AndroidApi.asmx", nameValuePairs);
                                        System.out.println("url----"+response);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);
                                    } catch (Exception e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", "Error");
                                        msg.setData(bundle);
                                        e.printStackTrace();
                                    }
                                    grpmessageHandler2.sendMessage(msg);
                                }
                            }.start();

                        }
                    });
                }
            });
            // The bound row is returned whether it was newly inflated or recycled.
            return convertView;
        }

        /**
         * Holds a row's child views, stored in the row's tag, so findViewById runs once per
         * inflated row rather than on every bind.
         */
        public class ViewHolder {

            public TextView row00;
            public TextView row11;
            public TextView row22;
            public Button btn00;
            public Button btn11;
            public ImageView img00;
        }
    }


    /**
     * Fetches one image off the main thread. Back on the main thread, it shows the image in the
     * requesting ImageView if that view still wants the same URL, then writes it into the cache
     * folder that listValidFiles checks. The URL is passed through the view's tag, not as a task
     * parameter.
     */
    public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView imageView=null;
        /**
         * Cache file name, set in loadImageFromURL with its leading '/'.
         */
        String imgnm="";
        /**
         * URL read from the tag when the task ran. onPostExecute compares it with the tag's
         * current value to detect a view that was rebound to another offer.
         */
        String imgurl=null;
        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            this.imageView = imageViews[0];
            imgurl = (String) imageView.getTag();
            if (imgurl == null) {
                return null;
            }
            return loadImageFromURL(imgurl);
        }

        /**
         * Opens an HttpURLConnection and decodes the body straight into a Bitmap. Any exception,
         * or a body BitmapFactory cannot decode, gives null. The stream and connection are
         * released in finally on every path, after decodeStream has read the data.
         */
        private Bitmap loadImageFromURL(String url)
        {
            // Keeps the leading slash; for example, '.../img/a.png' gives '/a.png'. File(parent,
            // child) still resolves it inside the cache folder, matching the 'a.png' name
            // listValidFiles looks for.
            imgnm=url.substring(url.lastIndexOf("/"));
            System.out.println("imgurl=="+url);
            System.out.println("imgurl=="+url);
            // The decoded form is only printed; the request uses url unchanged.
            String  urlll=URLDecoder.decode(url);
            System.out.println("imgurl decode=="+urlll);
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try
            {
                URL imageURL = new URL(url);
                connection = (HttpURLConnection) imageURL.openConnection();
                connection.setDoInput(true);
                connection.connect();
                inputStream = connection.getInputStream();

                /** Forming a Bitmap object with image data */
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                return bitmap;

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Streams and connections are closed here rather than in the try, so they are
                // released after both the success and exception paths.
                if (inputStream != null) {
                    try { inputStream.close(); } catch (Exception e) { e.printStackTrace(); }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. The bitmap is shown only while the view's tag still equals the
         * URL this task fetched, so a row rebound to another offer is left alone. A successful
         * download is written to the cache either way.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // A view whose tag was cleared or changed while the download ran is treated as no
            // longer current.
            boolean current = imgurl != null && imgurl.equals(this.imageView.getTag());
            if (result != null)
            {
                System.out.println("img size="+ result.getWidth()+"x"+result.getHeight());
                if (current) {
                    this.imageView.setImageBitmap(result);
                }


                // Caching happens only when external storage is mounted, using the same folder
                // rule as listValidFiles and imageFolderPath.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path="";
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        }else{
                            path=Environment.getExternalStorageDirectory().toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Parent before child, since mkdir makes one level; both calls are harmless
                    // when the folders exist.
                    new File(path+"/RechargeApp").mkdir();
                    new File(path+"/RechargeApp/DownloadImages").mkdir();
                    File file = new File(path+"/RechargeApp/DownloadImages",imgnm); // the File to save to
                    // An existing file of the same name is removed first, so the newest download
                    // replaces it.
                    if(file.exists()){
                        file.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // Saved as JPEG at quality 90 whatever the original format or extension. A
                        // later BitmapFactory.decodeFile still reads it under a name such as
                        // 'a.png', because decoding detects the format from the data.
                        result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally{
                        if(out!=null){
                            // Closing in finally releases the file handle even when compress or
                            // flush throws.
                            try{ out.close(); }catch(Exception e){ e.printStackTrace(); }
                        }
                    }
                }
            }else if(current){
                // A failed download on a view still waiting for this URL shows the edtphoto
                // placeholder; a view rebound to another offer keeps its current image.
                this.imageView.setImageResource(R.drawable.edtphoto);
            }
        }
    }
}
