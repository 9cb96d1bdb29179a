/*
 * Lets a user view and edit KYC details (name, contact number, Aadhaar, PAN and GST numbers, and
 * an image of each document) and post them to a remote service. On creation it fills the form from
 * a GET of the stored details on a worker thread, and keeps a few server values (profile, created
 * date, verification flags) in fields so submit can send them back. Each document has a camera
 * button and a gallery button; their results return through onActivityResult, which writes a local
 * file path into the matching text field. Submit reads those fields and builds a multipart POST on
 * another worker thread. A Handler on the main thread then reports the outcome and, on success,
 * returns to ActivityKYCComplete.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityKYCEdit extends Activity {
    /**
     * These are fields rather than locals because onActivityResult writes the chosen image path
     * into them. Each holds either a server image URL set during loading or a local file path
     * picked or captured later, and submit decides how to send it from that form.
     */
    private EditText edtaadhaarfrontImage,edtaadhaarbackImage,edtpancardImage,edtGSTImage;
    /**
     * Scratch values for the year, the zero-based Calendar month and the day of month; they are
     * overwritten each time submit builds a date string.
     */
    private int pYear, pMonth, pDay;
    /**
     * Zero-padded day labels indexed by day of month minus one, so day 7 maps to arrDay[6], which
     * is "07"; the 31 entries cover every day a month can have.
     */
    private String arrDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Zero-padded month labels indexed directly by Calendar.MONTH, which counts from 0, so index 0
     * gives "01" and index 11 gives "12".
     */
    private String arrMonth[]={"01","02","03","04","05","06","07","08","09","10","11","12"};
    /**
     * Created date in MM-dd-yyyy form, filled from the server's CreatedDate during loading. The
     * empty default is shorter than ten characters, so submit replaces it with today's date if
     * loading never set it.
     */
    private String strdt00="";
    /**
     * Profile value taken from the details response and posted back as UserProfile. If it is not
     * exactly ten characters at submit, the entered mobile number is sent in its place.
     */
    private String UserProfile00="";
    /**
     * Verification flag kept as text. It comes from the server response and is posted back
     * unchanged, unless it has two or fewer characters, in which case submit resets it to "false".
     */
    private String IsVerified00="false";
    /**
     * Rejection flag, handled by the same load-and-echo rule as IsVerified00.
     */
    private String IsRejected00="false";
    /**
     * Callback for the runtime permission request made in onCreate. Both outcomes only write to
     * standard output, so the form stays open and usable whichever way the user answers.
     */
    PermissionListener permissionlistener = new PermissionListener()
    {
        @Override
        public void onPermissionGranted()
        {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // The denied list names each permission the user refused, printed as the list's string
            // form.
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.kyc_edit);

        // Installs a thread policy that permits every operation, so StrictMode raises no penalty
        // for disk or network work on the main thread, such as the photo files that
        // onActivityResult writes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ImageView imageviewback=(ImageView)findViewById(R.id.imageViewback);
        // The preview ImageViews are final so the anonymous Handler in the loading thread can
        // capture them and load server images into them with Glide.
        final ImageView imgadhrfrnt=(ImageView)findViewById(R.id.imgadhrfrnt);
        final ImageView imgadhrbck=(ImageView)findViewById(R.id.imgadhrbck);
        final ImageView imgpncrd=(ImageView)findViewById(R.id.imgpncrd);
        final ImageView imggstno=(ImageView)findViewById(R.id.imggstno);

        // These EditTexts are final because the submit listener reads them and the loading Handler
        // fills them, and both are anonymous classes that capture them.
        final EditText edtuserName=(EditText)findViewById(R.id.edtuserName);
        final EditText edtaadhaarNo=(EditText)findViewById(R.id.edtaadhaarNo);
        edtaadhaarfrontImage=(EditText)findViewById(R.id.edtaadhaarfrontImage);
        Button btnbrowseaadhaarfrontImage=(Button)findViewById(R.id.btnbrowseaadhaarfrontImage);
        Button btncameraaadhaarfrontImage=(Button)findViewById(R.id.btncameraaadhaarfrontImage);
        edtaadhaarbackImage=(EditText)findViewById(R.id.edtaadhaarbackImage);
        Button btnbrowseaadhaarbackImage=(Button)findViewById(R.id.btnbrowseaadhaarbackImage);
        Button btncameraaadhaarbackImage=(Button)findViewById(R.id.btncameraaadhaarbackImage);
        final EditText edtpancardNo=(EditText)findViewById(R.id.edtpancardNo);
        edtpancardImage=(EditText)findViewById(R.id.edtpancardImage);
        Button btnbrowsepancardImage=(Button)findViewById(R.id.btnbrowsepancardImage);
        Button btncamerapancardImage=(Button)findViewById(R.id.btncamerapancardImage);
        final EditText edtGSTNo=(EditText)findViewById(R.id.edtGSTNo);
        edtGSTImage=(EditText)findViewById(R.id.edtGSTImage);
        Button btnbrowseGSTImage=(Button)findViewById(R.id.btnbrowseGSTImage);
        Button btncameraGSTImage=(Button)findViewById(R.id.btncameraGSTImage);
        final EditText edtMobileNo=(EditText)findViewById(R.id.edtMobileNo);
        final EditText edtremark=(EditText)findViewById(R.id.edtremark);
        Button btnsubmitoyeassure=(Button)findViewById(R.id.btnsubmitoyeassure);
        Button btncanceloyeassure=(Button)findViewById(R.id.btncanceloyeassure);

        // Login values come from default shared preferences, and a missing key yields an empty
        // string. The username and pin are stored in AppUtils statics before the loading thread
        // starts, because that thread substitutes them into the details URL.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityKYCEdit.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
        // The name is prefilled from preferences so the field shows a value before the server
        // reply arrives; a successful load then overwrites it.
        edtuserName.setText(""+sp.getString("un_name", ""));

        // On API 33 (TIRAMISU) and later, media access is asked for through the split READ_MEDIA_*
        // permissions; older releases use the external storage read and write permissions instead.
        // CAMERA is in both sets, and TedPermission is invoked only when the isGranted check for
        // the whole set fails.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU)
        {
            if (TedPermissionUtil.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO))
            {
                System.out.println("alll granted==============");
            }
            else
            {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }
        else
        {
            if (TedPermissionUtil.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                System.out.println("alll granted==============");
            }
            else
            {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }
        // The back arrow, the cancel button, the hardware back key and a successful submit all
        // leave the same way: finish this screen, start ActivityKYCComplete and play the backslide
        // animation pair.
        imageviewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent(ActivityKYCEdit.this,ActivityKYCComplete.class);
                startActivity(intent);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Camera buttons use request codes 11, 22, 33 and 44 for the Aadhaar front, Aadhaar back,
        // PAN card and GST images. No output URI is passed, so onActivityResult reads the returned
        // bitmap from the "data" extra for these codes.
        btncameraaadhaarfrontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 11);
            }
        });
        btncameraaadhaarbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Code 22 routes the captured bitmap to the Aadhaar back field.
                startActivityForResult(intent, 22);
            }
        });
        btncamerapancardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Code 33 routes the captured bitmap to the PAN card field.
                startActivityForResult(intent, 33);
            }
        });
        btncameraGSTImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Code 44 routes the captured bitmap to the GST image field.
                startActivityForResult(intent, 44);
            }
        });
        btnbrowseaadhaarfrontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent,10);
            }
        });
        btnbrowseaadhaarbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent,20);
            }
        });
        btnbrowsepancardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent,30);
            }
        });
        btnbrowseGSTImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent,40);
            }
        });
        btncanceloyeassure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent(ActivityKYCEdit.this,ActivityKYCComplete.class);
                startActivity(intent);

                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        btnsubmitoyeassure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order and stops at the first failure, with a toast. The name
                // must be non-empty after trimming. The mobile number must be exactly ten
                // characters; no digit check is made, so "12345abcde" passes.
                String strusrnm=edtuserName.getText().toString().trim();
                if (strusrnm.length()<=0)
                {
                    Toast.makeText(ActivityKYCEdit.this,"Invalid User Name.",Toast.LENGTH_LONG).show();
                    return;
                }
                String strmono=edtMobileNo.getText().toString().trim();
                if (strmono.length()!=10)
                {
                    Toast.makeText(ActivityKYCEdit.this,"Invalid Mobile No.",Toast.LENGTH_LONG).show();
                    return;
                }
                // When no ten-character profile value was loaded (for example when the load failed
                // and the field keeps its empty default), the mobile number just entered is sent
                // as UserProfile instead.
                if (UserProfile00.length()!=10)
                {
                    UserProfile00=strmono;
                }

                // A flag of two or fewer characters, such as an empty string from the server, is
                // normalised to "false"; longer values pass through as they are.
                if (IsRejected00.length()<=2)
                {
                    IsRejected00="false";
                }
                if (IsVerified00.length()<=2)
                {
                    IsVerified00="false";
                }
                // Document numbers are only captured here. Their length checks happen while the
                // form is built on the worker thread, where a wrong length sends an empty value
                // instead of blocking submit.
                final String stradhar=edtaadhaarNo.getText().toString().trim();
                final String strpan=edtpancardNo.getText().toString().trim();
                final String strgst=edtGSTNo.getText().toString().trim();
                // MM-dd-yyyy has ten characters, so nine or fewer means no created date was loaded
                // and today's date is used. A Calendar.MONTH of 2 and a day of 5 give arrMonth[2]
                // "03" and arrDay[4] "05", so "03-05-" followed by the four-digit year.
                if (strdt00.length()<=9)
                {
                    Calendar c = Calendar.getInstance();
                    pYear = c.get(Calendar.YEAR);
                    pMonth = c.get(Calendar.MONTH);
                    pDay = c.get(Calendar.DAY_OF_MONTH);
                    strdt00=arrMonth[pMonth]+"-"+arrDay[pDay-1]+"-"+pYear;
                }
                String strrmk=edtremark.getText().toString().trim();
                // A blank remark is sent as "NA" rather than as an empty value.
                if (strrmk.length()<=0)
                {
                    strrmk="NA";
                }
                // The image fields read here are classified later by their form. Four or fewer
                // characters counts as no image, a value starting with http is an existing server
                // URL, and anything else is treated as a local file path.
                final String strimgadharfront=edtaadhaarfrontImage.getText().toString().trim();
                System.out.println("strimgadharfront=="+strimgadharfront);
                final String strimgadharback=edtaadhaarbackImage.getText().toString().trim();
                System.out.println("strimgadharback=="+strimgadharback);
                final String strimgpancard=edtpancardImage.getText().toString().trim();
                System.out.println("strimgpancard=="+strimgpancard);
                String strimggst=edtGSTImage.getText().toString().trim();
                // ApproveDate is built from today's date on each submit, in the same way as the
                // created-date fallback, whatever strdt00 holds.
                Calendar c = Calendar.getInstance();
                pYear = c.get(Calendar.YEAR);
                pMonth = c.get(Calendar.MONTH);
                pDay = c.get(Calendar.DAY_OF_MONTH);
                final String newdtt=arrMonth[pMonth]+"-"+arrDay[pDay-1]+"-"+pYear;
                System.out.println("strimggst=="+strimggst);
                // The modal dialog stays up until the Handler receives the reply. sendMessage sits
                // after the try/catch in run(), so a failed request still produces a message and
                // dismisses the dialog.
                final ProgressDialog dialog = ProgressDialog.show(ActivityKYCEdit.this,"Sending Request!!!", "Please Wait...");
                // The remark may be reassigned above, so it is copied into a final local that the
                // anonymous Thread can capture.
                final String finalStrrmk = strrmk;
                // The Handler is a field of this Thread subclass, so it is created here on the
                // main thread when the thread object is built, and it binds to the main looper.
                // handleMessage therefore runs on the UI thread and may touch views, while run()
                // does the blocking network call.
                Thread dd=new Thread(){
                    private Handler grpmessageHandler2 = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The value 2 in what is the only one run() ever sets; the check ties
                            // this Handler to that reply.
                            if(msg.what == 2)
                            {
                                dialog.dismiss();
                                String str = msg.getData().getString("text").trim();
                                String status = "";
                                String message="";
                                // The reply is expected to be one JSON object, and wrapping it in
                                // brackets turns it into a one-element array the loop can walk. If
                                // the array held several entries, the last one's Status and
                                // Message would win. An empty reply stays empty and takes the
                                // error branch.
                                if (str.length() > 0) str = "["+str+"]";
                                if (str != null && str.length() > 0)
                                {
                                    try
                                    {
                                        JSONArray jr = new JSONArray(str);
                                        for (int i = 0; i<jr.length(); i++)
                                        {
                                            JSONObject jdata = jr.getJSONObject(i);
                                            status = jdata.getString("Status").trim();
                                            message = jdata.getString("Message").trim();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // If parsing fails, the raw reply is shown in the toast
                                        // and status is cleared, so the outcome check below does
                                        // not treat the attempt as a success.
                                        Toast.makeText(ActivityKYCEdit.this,"Error!!! "+str,Toast.LENGTH_LONG).show();
                                        status = "";
                                    }
                                } else
                                {
                                    Toast.makeText(ActivityKYCEdit.this,"Error to get response.",Toast.LENGTH_LONG).show();
                                }
                                // Only a Status of "True", in any letter case, counts as success.
                                // Anything else, including the empty status left by an error,
                                // shows the Message text (empty if none was parsed) and keeps the
                                // form open for another try.
                                if (status.equalsIgnoreCase("True"))
                                {
                                    Toast.makeText(ActivityKYCEdit.this,""+message,Toast.LENGTH_LONG).show();
                                    finish();
                                    Intent intent=new Intent(ActivityKYCEdit.this,ActivityKYCComplete.class);
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                }
                                else
                                {
                                    Toast.makeText(ActivityKYCEdit.this,""+message,Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };
                    public void run()
                    {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        try
                        {
                            String str = "";
                            String actualurl = "https://recharge-api.example/ReCharge/androidapi.asmx/AddEditUserKycDetails";
                            OkHttpClient client = new OkHttpClient();
                            // FORM multipart encoding lets the plain text fields and the file
                            // parts travel in one POST body.
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            if (strimgadharfront.length()<=4)
                            {
                                builder.addFormDataPart("AadharFrontUrl","");
                            } else if (strimgadharfront.startsWith("http"))
                            {
                                builder.addFormDataPart("AadharFrontUrl",strimgadharfront);
                            } else
                            {
                                File imgsavfl = null;
                                try
                                {
                                    imgsavfl = new File(strimgadharfront);
                                    if (imgsavfl.exists())
                                    {
                                        builder.addFormDataPart("AadharFrontUrl",imgsavfl.getName(),
                                                RequestBody.create(MediaType.parse("image/*"), imgsavfl));
                                    } else
                                    {
                                        builder.addFormDataPart("AadharFrontUrl","");
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    builder.addFormDataPart("AadharFrontUrl","");
                                }
                            }
                            // The Aadhaar back slot follows the same rule as the front, under the
                            // key AadharBackUrl.
                            if (strimgadharback.length()<=4)
                            {
                                builder.addFormDataPart("AadharBackUrl","");
                            } else if (strimgadharback.startsWith("http"))
                            {
                                builder.addFormDataPart("AadharBackUrl",strimgadharback);
                            }
                            else
                            {
                                File imgsavfl = null;
                                try
                                {
                                    imgsavfl = new File(strimgadharback);
                                    if (imgsavfl.exists())
                                    {
                                        builder.addFormDataPart("AadharBackUrl",imgsavfl.getName(),
                                                RequestBody.create(MediaType.parse("image/*"), imgsavfl));
                                    }
                                    else
                                    {
                                        builder.addFormDataPart("AadharBackUrl","");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    builder.addFormDataPart("AadharBackUrl","");
                                }
                            }
                            // The PAN card image slot follows the same rule, under the key
                            // PanCardImgUrl.
                            if (strimgpancard.length()<=4)
                            {
                                builder.addFormDataPart("PanCardImgUrl","");
                            }
                            else if (strimgpancard.startsWith("http"))
                            {
                                builder.addFormDataPart("PanCardImgUrl",strimgpancard);
                            }
                            else
                            {
                                File imgsavfl = null;
                                try
                                {
                                    imgsavfl = new File(strimgpancard);
                                    if (imgsavfl.exists())
                                    {
                                        builder.addFormDataPart("PanCardImgUrl",imgsavfl.getName(),
                                                RequestBody.create(MediaType.parse("image/*"), imgsavfl));
                                    }
                                    else
                                    {
                                        builder.addFormDataPart("PanCardImgUrl","");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    builder.addFormDataPart("PanCardImgUrl","");
                                }
                            }
                            // The GST slot uses the same rule and also prints the attached file
                            // name, or a marker when the path does not exist.
                            if (strimggst.length()<=4)
                            {
                                builder.addFormDataPart("GstImgUrl","");
                            }
                            else if (strimggst.startsWith("http"))
                            {
                                builder.addFormDataPart("GstImgUrl",strimggst);
                            }
                            else
                            {
                                File imgsavfl = null;
                                try
                                {
                                    imgsavfl = new File(strimggst);
                                    if (imgsavfl.exists())
                                    {
                                        String fsg=imgsavfl.getName();
                                        System.out.println("gstimgname===="+fsg);
                                        builder.addFormDataPart("GstImgUrl",fsg,
                                                RequestBody.create(MediaType.parse("image/*"), imgsavfl));
                                    }
                                    else
                                    {
                                        System.out.println("gstimgname==nulllllllllll==");
                                        builder.addFormDataPart("GstImgUrl","");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    builder.addFormDataPart("GstImgUrl","");
                                }
                            }
                            // The Aadhaar number is sent only when it is exactly twelve
                            // characters; an eleven-character entry, for example, goes out as an
                            // empty value.
                            if (stradhar.length()==12)
                            {
                                builder.addFormDataPart("AadhaarNo",stradhar);
                            } else
                            {
                                builder.addFormDataPart("AadhaarNo","");
                            }
                            // The PAN number is sent only when it is exactly ten characters,
                            // otherwise as an empty value.
                            if (strpan.length()==10)
                            {
                                builder.addFormDataPart("PanNo",strpan);
                            } else {
                                builder.addFormDataPart("PanNo","");
                            }
                            // The GST number is sent when it is longer than five characters, so a
                            // six-character entry is the shortest one kept.
                            if (strgst.length()>5) {
                                builder.addFormDataPart("GstNo",strgst);
                            }
                            else
                                {
                                builder.addFormDataPart("GstNo","");
                            }
                            // The remaining fields are sent on every submit. UserProfile,
                            // CreatedDate, IsVerified and IsRejected carry the values loaded from
                            // the server, or the fallbacks set in the click handler, so the
                            // service receives the record's existing state along with the edits.
                            builder.addFormDataPart("UserName",strusrnm);
                            builder.addFormDataPart("OtherNo",strmono);
                            builder.addFormDataPart("UserProfile",""+UserProfile00);
                            builder.addFormDataPart("CreatedDate",""+strdt00);
                            builder.addFormDataPart("ApproveDate",""+newdtt);
                            builder.addFormDataPart("Remark", finalStrrmk);
                            builder.addFormDataPart("IsVerified",IsVerified00);
                            builder.addFormDataPart("IsRejected",IsRejected00);
                            // ApiAuthKey is the value AppUtils.getiIMEI returns for this activity,
                            // the same value the loading request puts into its URL.
                            builder.addFormDataPart("ApiAuthKey", ""+AppUtils.getiIMEI(ActivityKYCEdit.this));
                            RequestBody requestBody = builder.build();
                            Request request = new Request.Builder()
                                    .url(actualurl)
                                    .post(requestBody)
                                    .build();
                            // execute() blocks this worker thread until the response arrives, and
                            // the body is then read whole as a string. OkHttp does not throw for
                            // an HTTP error status, so such a body still reaches the Handler; an
                            // I/O failure jumps to the catch, which sends empty text.
                            okhttp3.Response response = client.newCall(request).execute();
                            str = response.body().string();
                            System.out.println("url----" + str);
                            Bundle b = new Bundle();
                            b.putString("text", str);
                            msg.setData(b);
                            System.out.println("url----" + msg);
                        } catch (Exception e)
                        {
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            msg.setData(b);
                            e.printStackTrace();
                        }
                        // Whether it holds the reply or an empty string, the message goes to the
                        // Handler, which dismisses the dialog and decides what to show.
                        grpmessageHandler2.sendMessage(msg);
                    }
                };
                dd.start();
            }
        });
        // Loading the existing details starts as soon as onCreate has wired the buttons. It shows
        // its own progress dialog and uses the same Handler-in-Thread pattern and what value of 2
        // as submit.
        try
        {//get data from server
            final ProgressDialog dialog = ProgressDialog.show(ActivityKYCEdit.this,"Sending Request!!!", "Please Wait...");
            Thread d=new Thread(){
                private Handler grpmessageHandler2 = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(msg.what == 2)
                        {
                            dialog.dismiss();
                            // The text is the body of the GET reply, or an empty string when the
                            // request threw.
                            String str = msg.getData().getString("text").trim();
                            try
                            {
                                // The reply is parsed as a single JSON object. getString throws
                                // when any listed key is missing, which skips all of the form
                                // filling below and lands in the outer catch.
                                JSONObject jdata = new JSONObject(str);
                                String UserName = jdata.getString("UserName");
                                String MobileNo = jdata.getString("MobileNo");
                                String AadhaarNo = jdata.getString("AadhaarNo");
                                String AadharFrontUrl = jdata.getString("AadharFrontUrl");
                                String AadharBackUrl = jdata.getString("AadharBackUrl");
                                String PanNo = jdata.getString("PanNo");
                                String PanCardImgUrl = jdata.getString("PanCardImgUrl");
                                String GstNo = jdata.getString("GstNo");
                                String GstImgUrl = jdata.getString("GstImgUrl");
                                String OtherNo = jdata.getString("OtherNo");
                                // These three go into fields rather than locals because the submit
                                // handler sends them back.
                                UserProfile00 = jdata.getString("UserProfile");
                                String CreatedDate = jdata.getString("CreatedDate");
                                String Remark = jdata.getString("Remark");
                                IsVerified00 = jdata.getString("IsVerified");
                                IsRejected00 = jdata.getString("IsRejected");
                                try
                                {
                                    // CreatedDate carries epoch milliseconds inside parentheses
                                    long milliseconds = Long.parseLong(CreatedDate.substring(CreatedDate.lastIndexOf("(") + 1, CreatedDate.lastIndexOf(")")).trim());
                                    // MM-dd-yyyy gives the ten characters that submit checks for.
                                    // If extracting or parsing the milliseconds fails, strdt00
                                    // keeps its earlier value and submit falls back to today's
                                    // date.
                                    strdt00 = DateFormat.format("MM-dd-yyyy", new Date(milliseconds)).toString();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    // The text fields receive the raw server values, so an image
                                    // field holds the stored URL. Submitting without choosing a
                                    // new image then resends that URL as text instead of uploading
                                    // a file.
                                    edtuserName.setText(""+UserName);
                                    edtaadhaarNo.setText(""+AadhaarNo);
                                    edtaadhaarfrontImage.setText(""+AadharFrontUrl);
                                    edtaadhaarbackImage.setText(""+AadharBackUrl);
                                    edtpancardNo.setText(""+PanNo);
                                    edtpancardImage.setText(""+PanCardImgUrl);
                                    edtGSTNo.setText(""+GstNo);
                                    edtGSTImage.setText(""+GstImgUrl);
                                    edtMobileNo.setText(""+OtherNo);
                                    edtremark.setText(""+Remark);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    // Each preview loads inside its own try, so one failure does
                                    // not stop the others. Only values starting with http are
                                    // passed to Glide; other values leave the preview as the
                                    // layout set it.
                                    if (AadharFrontUrl.startsWith("http")) {
                                        Glide.with(ActivityKYCEdit.this)
                                                .load(AadharFrontUrl)
                                                .into(imgadhrfrnt);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    if (AadharBackUrl.startsWith("http"))
                                    {
                                        Glide.with(ActivityKYCEdit.this)
                                                .load(AadharBackUrl)
                                                .into(imgadhrbck);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    if (PanCardImgUrl.startsWith("http"))
                                    {
                                        Glide.with(ActivityKYCEdit.this)
                                                .load(PanCardImgUrl)
                                                .into(imgpncrd);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    if (GstImgUrl.startsWith("http")) {
                                        Glide.with(ActivityKYCEdit.this)
                                                .load(GstImgUrl)
                                                .into(imggstno);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            } catch (Exception e)
                            {
                                // A toast appears only when the body was empty, which is what a
                                // failed request produces. A non-empty body that cannot be parsed,
                                // or that lacks a key, is only printed.
                                if (str.length() <= 0) Toast.makeText(ActivityKYCEdit.this,"Error to get KYC details.",Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }
                };
                public void run()
                {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    try
                    {
                        String str = "";
                        // The angle-bracket placeholders are replaced in turn by the pin, the
                        // mobile number and the AppUtils.getiIMEI value. These values were stored
                        // in AppUtils from preferences earlier in onCreate.
                        String actualurl = "https://recharge-api.example/ReCharge/androidapi.asmx/UserKycDetails?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
                        actualurl = actualurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        actualurl = actualurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        actualurl = actualurl.replaceAll("<imei>", AppUtils.getiIMEI(ActivityKYCEdit.this));
                        // CustomHttpClient.executeHttpGet runs on this worker thread. If it
                        // throws, the catch sends empty text, which leads the Handler to the
                        // "Error to get KYC details." toast.
                        str = CustomHttpClient.executeHttpGet(actualurl);
                        System.out.println("url----" + str);
                        Bundle b = new Bundle();
                        b.putString("text", str);
                        msg.setData(b);
                        System.out.println("url----" + msg);
                    }
                    catch (Exception e)
                    {
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        msg.setData(b);
                        e.printStackTrace();
                    }
                    // Sending after the try/catch means the progress dialog is dismissed even when
                    // the request failed.
                    grpmessageHandler2.sendMessage(msg);
                }
            };
            d.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Gallery codes (10, 20, 30, 40) need a non-null data URI, and camera codes (11, 22, 33, 44)
     * need RESULT_OK. Each writes a path into its document's field, or an empty string on failure.
     * Codes not listed are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The Aadhaar front gallery pick does not check resultCode; it proceeds whenever a URI
        // came back.
        if (requestCode == 10 && data!= null && data.getData()!= null)
        {
            Uri imgUri = data.getData();
            try
            {
                String FilePathName = null;
                if (imgUri.toString().contains("file://"))
                {
                    FilePathName = imgUri.toString().replace("file://", "");
                } else
                {
                    FilePathName = RealPathUtil.getRealPathFromURI_API19(this,
                            imgUri);
                }
                System.out.println("10=path="+FilePathName);
                if (edtaadhaarfrontImage != null)
                {
                    edtaadhaarfrontImage.setText(""+FilePathName);
                }
                else
                {
                    edtaadhaarfrontImage.setText("");
                }
            }
            catch (Exception e1)
            {
                // Any exception while resolving the path clears the field, so submit sends an
                // empty Aadhaar front image instead of a stale path.
                edtaadhaarfrontImage.setText("");
                e1.printStackTrace();
            }
        }
        else if (requestCode == 11)
        {
            // A cancelled or failed capture does not return RESULT_OK, so the field keeps whatever
            // it held before.
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // Without an output URI, the camera app returns its image as a small bitmap in
                    // the "data" extra. The bitmap is compressed in memory to JPEG at quality 100
                    // before being written to a file.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String extstr="";
                    try
                    {
                        // On API 30 (R) and later the file goes to the public Downloads directory;
                        // older releases write to the root of external storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            extstr=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            extstr=Environment.getExternalStorageDirectory().toString();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Each file is named from the current millisecond count plus .jpg, so captures
                    // taken at different moments do not overwrite one another.
                    File destination = new File(extstr,System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    // The absolute path is what ends up in the field, and submit uploads that file
                    // as the Aadhaar front part.
                    String FilePathName = destination.getAbsolutePath();
                    if (FilePathName.toString().contains("file://"))
                    {
                        FilePathName = FilePathName.toString().replace("file://", "");
                    }
                    System.out.println("11=path="+FilePathName);
                    if (edtaadhaarfrontImage != null) {
                        edtaadhaarfrontImage.setText(""+FilePathName);
                    }
                    else{
                        edtaadhaarfrontImage.setText("");
                    }
                }
                catch (Exception e)
                {
                    // Any failure here, such as missing extras or a refused write, clears the
                    // field so submit sends an empty image.
                    edtaadhaarfrontImage.setText("");
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 20 && data!= null && data.getData()!= null)
        {
            // Same resolution as code 10, storing the path in the Aadhaar back field.
            Uri imgUri = data.getData();
            try
            {
                String FilePathName = null;
                if (imgUri.toString().contains("file://"))
                {
                    FilePathName = imgUri.toString().replace("file://", "");
                } else
                {
                    FilePathName = RealPathUtil.getRealPathFromURI_API19(this,
                            imgUri);
                }
                System.out.println("20=path="+FilePathName);
                if (edtaadhaarbackImage != null) {
                    edtaadhaarbackImage.setText(""+FilePathName);
                }
                else{
                    edtaadhaarbackImage.setText("");
                }
            } catch (Exception e1)
            {
                edtaadhaarbackImage.setText("");
                e1.printStackTrace();
            }
        }
        else if (requestCode == 22)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // Same capture-and-save steps as code 11, storing the new file's path in the
                    // Aadhaar back field.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String extstr="";
                    try
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            extstr=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            extstr=Environment.getExternalStorageDirectory().toString();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    File destination = new File(extstr,System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    String FilePathName = destination.getAbsolutePath();
                    if (FilePathName.toString().contains("file://"))
                    {
                        FilePathName = FilePathName.toString().replace("file://", "");
                    }
                    System.out.println("22=path="+FilePathName);
                    if (edtaadhaarbackImage != null) {
                        edtaadhaarbackImage.setText(""+FilePathName);
                    }
                    else{
                        edtaadhaarbackImage.setText("");
                    }
                }
                catch (Exception e)
                {
                    edtaadhaarbackImage.setText("");
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 30 && data!= null && data.getData()!= null)
        {
            // Same resolution as code 10, storing the path in the PAN card image field.
            Uri imgUri = data.getData();
            try
            {
                String FilePathName = null;
                if (imgUri.toString().contains("file://"))
                {
                    FilePathName = imgUri.toString().replace("file://", "");
                } else
                {
                    FilePathName = RealPathUtil.getRealPathFromURI_API19(this,
                            imgUri);
                }
                System.out.println("30=path="+FilePathName);
                if (edtpancardImage != null) {
                    edtpancardImage.setText(""+FilePathName);
                }
                else{
                    edtpancardImage.setText("");
                }
            } catch (Exception e1)
            {
                edtpancardImage.setText("");
                e1.printStackTrace();
            }
        }
        else if (requestCode == 33)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // Same capture-and-save steps as code 11, storing the new file's path in the
                    // PAN card image field.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String extstr="";
                    try
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            extstr=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            extstr=Environment.getExternalStorageDirectory().toString();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    File destination = new File(extstr,System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    String FilePathName = destination.getAbsolutePath();
                    if (FilePathName.toString().contains("file://"))
                    {
                        FilePathName = FilePathName.toString().replace("file://", "");
                    }
                    System.out.println("33=path="+FilePathName);
                    if (edtpancardImage != null) {
                        edtpancardImage.setText(""+FilePathName);
                    }
                    else{
                        edtpancardImage.setText("");
                    }
                }
                catch (Exception e)
                {
                    edtpancardImage.setText("");
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 40 && data!= null && data.getData()!= null)
        {
            // Same resolution as code 10, storing the path in the GST image field.
            Uri imgUri = data.getData();
            try
            {
                String FilePathName = null;
                if (imgUri.toString().contains("file://"))
                {
                    FilePathName = imgUri.toString().replace("file://", "");
                } else
                {
                    FilePathName = RealPathUtil.getRealPathFromURI_API19(this,
                            imgUri);
                }
                System.out.println("40=path="+FilePathName);
                if (edtGSTImage != null) {
                    edtGSTImage.setText(""+FilePathName);
                }
                else{
                    edtGSTImage.setText("");
                }
            }
            catch (Exception e1)
            {
                edtGSTImage.setText("");
                e1.printStackTrace();
            }
        }
        else if (requestCode == 44)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // Same capture-and-save steps as code 11, storing the new file's path in the
                    // GST image field.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String extstr="";
                    try
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            extstr=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            extstr=Environment.getExternalStorageDirectory().toString();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    File destination = new File(extstr,System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    String FilePathName = destination.getAbsolutePath();
                    if (FilePathName.toString().contains("file://"))
                    {
                        FilePathName = FilePathName.toString().replace("file://", "");
                    }
                    // The printed label reads 43 although this branch handles request code 44.
                    System.out.println("43=path="+FilePathName);
                    if (edtGSTImage != null) {
                        edtGSTImage.setText(""+FilePathName);
                    }
                    else{
                        edtGSTImage.setText("");
                    }
                }
                catch (Exception e)
                {
                    edtGSTImage.setText("");
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The hardware back key takes the same route as the back arrow and the cancel button: this
     * screen finishes and ActivityKYCComplete is started with the backslide animation.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        Intent intent=new Intent(ActivityKYCEdit.this,ActivityKYCComplete.class);
        startActivity(intent);

        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
