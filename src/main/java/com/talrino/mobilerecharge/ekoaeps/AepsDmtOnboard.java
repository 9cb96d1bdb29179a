/*
 * Collects a merchant onboarding form (PAN, address, name, shop, date of birth, email) and up to
 * five document images, then posts them as one multipart request to the onboardUser endpoint.
 * onCreate first checks for a stored validated mobile. Without one it sends the user back to
 * AepsDmtValidate; with one it requests storage permissions, fills the birth-date field with
 * today's date, and looks up aepsid in AppUtils.detaillist, fetching that list with doRequestList
 * when it is empty. Picked images come back through onActivityResult into realPath1 to realPath5,
 * and SignupWithImageTask reads those paths together with the login values copied into AppUtils
 * statics. The thread-based helpers hand their replies back through a Handler on the calling
 * thread and share progressDialog1 as the busy indicator.
 */
package com.talrino.mobilerecharge.ekoaeps;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.talrino.mobilerecharge.AppUtils;
import com.talrino.mobilerecharge.CustomHttpClient;
import com.talrino.mobilerecharge.R;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsDmtOnboard extends Activity {

	public Button dmtbtnproceed;

	/**
	 * Form inputs are read only when proceed is pressed. Each one must be non-empty, and the date
	 * of birth must be at least ten characters, before the upload starts.
	 */
	private EditText txtaepspanno, txtaepsline, txtaepscity, txtaepsstate, txtaepsarea,
			txtaepsdistrict, txtaepspincode, txtaepsfirstname, txtaepslastname,
			txtaepsshopname, txtaepsdob, txtaepsemail;
	/**
	 * Previews for the five image slots; slot n shows the file whose path is held in realPathn.
	 */
	private ImageView imguploadslip1, imguploadslip2,
			imguploadslip3,imguploadslip4,imguploadslip5;

	private Button btn_browseimage1, btn_browseimage2,
			btn_browseimage3,btn_browseimage4,btn_browseimage5;

	/**
	 * Id of the detaillist entry whose mobile matches the stored validated mobile. It stays ""
	 * when no entry matches or the list has not loaded yet, and it is sent as AEPSId either way.
	 */
	private String aepsid = "";

	/**
	 * Picker paths, one per slot. They start as "" so the length checks on proceed and in the
	 * upload task treat a slot that was never picked as missing.
	 */
	private String realPath1 = "",realPath2 = "",realPath3 = "",realPath4 = "",realPath5 = "";
	private Context contMainabt;

	/**
	 * One busy indicator is built in onCreate and reused by every request path, each of which
	 * shows it before its work and dismisses it when the reply is handled.
	 */
	private Dialog progressDialog1;

	/**
	 * Last chosen date, used to reopen the picker on the same day. pMonth is zero-based, as
	 * Calendar and DatePicker supply it, so it indexes arrMonth directly.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Zero-padded day strings indexed by day minus one, so day 5 reads arrDay[4], which is "05".
	 */
	private String arrDay[] = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };

	/**
	 * Zero-padded month strings indexed by the zero-based month, so index 2 reads "03".
	 */
	private String arrMonth[] = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	/**
	 * Keeps the pick so the next dialog opens on it, then writes year-MM-DD. A month index of 2
	 * and day 5 give the suffix -03-05, so the text is ten characters long and passes the
	 * date-of-birth length check.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;

			// show the selected date in the date of birth field
			if (txtaepsdob != null)
				txtaepsdob.setText(new StringBuilder().append(pYear)
						.append("-").append(arrMonth[pMonth]).append("-")
						.append(arrDay[pDay - 1]));

		}
	};

	/**
	 * Both callbacks only log. Neither changes a field, so nothing on this screen waits for or
	 * reacts to the grant result.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aeps_onboardsubmit);

		// Permits every operation on the main thread, so StrictMode raises nothing for disk or
		// network work started from it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Kept for the toasts and preference reads made later inside handlers and the upload task.
		contMainabt = this;

		ImageView imgback = (ImageView) findViewById(R.id.imageViewback);

		txtaepspanno = (EditText) findViewById(R.id.txtaepspanno);
		txtaepsline = (EditText) findViewById(R.id.txtaepsline);
		txtaepscity = (EditText) findViewById(R.id.txtaepscity);
		txtaepsstate = (EditText) findViewById(R.id.txtaepsstate);
		txtaepsarea = (EditText) findViewById(R.id.txtaepsarea);
		txtaepsdistrict = (EditText) findViewById(R.id.txtaepsdistrict);
		txtaepspincode = (EditText) findViewById(R.id.txtaepspincode);

		txtaepsfirstname = (EditText) findViewById(R.id.txtaepsfirstname);
		txtaepslastname = (EditText) findViewById(R.id.txtaepslastname);
		txtaepsshopname = (EditText) findViewById(R.id.txtaepsshopname);
		txtaepsdob = (EditText) findViewById(R.id.txtaepsdob);
		txtaepsemail = (EditText) findViewById(R.id.txtaepsemail);

	
		imguploadslip1 = (ImageView) findViewById(R.id.imguploadslip1);
		btn_browseimage1 = (Button) findViewById(R.id.btn_browseimage1);

		imguploadslip2 = (ImageView) findViewById(R.id.imguploadslip2);
		btn_browseimage2 = (Button) findViewById(R.id.btn_browseimage2);


		imguploadslip3 = (ImageView) findViewById(R.id.imguploadslip3);
		btn_browseimage3 = (Button) findViewById(R.id.btn_browseimage3);

		imguploadslip4 = (ImageView) findViewById(R.id.imguploadslip4);
		btn_browseimage4 = (Button) findViewById(R.id.btn_browseimage4);


		imguploadslip5 = (ImageView) findViewById(R.id.imguploadslip5);
		btn_browseimage5 = (Button) findViewById(R.id.btn_browseimage5);

			dmtbtnproceed = (Button) findViewById(R.id.dmtbtnproceed);

			// Built before the redirect check below, so it exists for every later request path. It
			// is not cancelable, so only a dismiss call in a result handler closes it.
			progressDialog1 = new Dialog(AepsDmtOnboard.this,
					R.style.TransparentProgressDialogWithPngImage);

			View view = LayoutInflater.from(AepsDmtOnboard.this).inflate(
					R.layout.remove_border_pdialog, null);

			progressDialog1.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

			progressDialog1.setContentView(view);

			WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
					.getAttributes();
			// Moves the dialog down by a quarter of the screen height, for example 500 pixels on a
			// display 2000 pixels tall.
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog1.getWindow().setAttributes(wmlp);

			progressDialog1.setCancelable(false);

			SharedPreferences shp = PreferenceManager
					.getDefaultSharedPreferences(contMainabt);

			// Copies the stored login into AppUtils statics, which doRequestList and doRequest
			// read when they build URLs; the upload task reads them again itself.
			AppUtils.RECHARGE_REQUEST_MOBILENO = shp.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = shp.getString("pin", "");

			String aepsvalidatemobile = shp.getString("aepsvalimob", "");

			// A stored validated mobile of five characters or fewer (including none) makes the
			// screen unusable. It closes, opens AepsDmtValidate and returns before permissions,
			// listeners or the list lookup are set up.
			if (aepsvalidatemobile.length() <= 5) {

				finish();

				Intent intent = new Intent(AepsDmtOnboard.this,
						AepsDmtValidate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
				return;
			}

		// On API 33 and above the three media read permissions are requested; below that, external
		// storage read and write. Each branch asks only when its permissions are not all granted
		// already.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if(TedPermissionUtil.isGranted (Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO)){
				System.out.println("alll granted==============");

			}else {
				System.out.println("notttt granted==============");
				TedPermission.create ()
						.setPermissionListener (permissionlistener)
						.setPermissions (Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO)
						.check ();
			}
		}else{
			if (TedPermissionUtil.isGranted (Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
				System.out.println ("alll granted==============");

			} else {
				System.out.println ("notttt granted==============");
				TedPermission.create ()
						.setPermissionListener (permissionlistener)
						.setPermissions (Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
						.check ();
			}
		}

			// Seeds both the picker and the field with today's date, so the field is filled even
			// if the user never opens the picker.
			Calendar cal = Calendar.getInstance();
			pYear = cal.get(Calendar.YEAR);
			pMonth = cal.get(Calendar.MONTH);
			pDay = cal.get(Calendar.DAY_OF_MONTH);

			txtaepsdob.setText(new StringBuilder().append(pYear).append("-")
					.append(arrMonth[pMonth]).append("-")
					.append(arrDay[pDay - 1]));

			try {

				// Uses the cached onboarded-user list when it has entries: the first entry whose
				// mobile equals the stored one, ignoring case, supplies aepsid. An empty cache
				// starts doRequestList, which fills the list and repeats this same lookup once the
				// reply arrives.
				if (AppUtils.detaillist.size() > 0) {
					for (int i = 0; i < AppUtils.detaillist.size(); i++) {
						ModelAEPSonboarduser modelvalidateaeps = AppUtils.detaillist
								.get(i);

						if (modelvalidateaeps.getMobileNo().equalsIgnoreCase(
								aepsvalidatemobile)) {
							aepsid = "" + modelvalidateaeps.getId();
							break;
						}

					}

				} else {

					// make service call to load data

					doRequestList();

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached if doRequestList throws while preparing its request; the screen stays
				// open with aepsid still "".
				Toast.makeText(AepsDmtOnboard.this,
						"Error in sending request.", Toast.LENGTH_LONG).show();
			}

		txtaepsdob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each tap opens a new dialog seeded with the last picked or seeded date.
				DatePickerDialog ss = new DatePickerDialog(AepsDmtOnboard.this,
						datePickerListener1, pYear, pMonth, pDay);
				ss.show();

			}
		});
		// Checks the fields in form order and stops at the first empty one with a toast naming it.
		// After that it checks the images, and only then starts the upload.
		dmtbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final String panno = txtaepspanno.getText().toString();

				if (panno.length() <= 0) {
					Toast.makeText(contMainabt,
							"Invalid Pancard Number", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				final String line = txtaepsline.getText().toString();

				if (line.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Line",
							Toast.LENGTH_SHORT).show();
					return;
				}
				final String area = txtaepsarea.getText().toString();

				if (area.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Area",
							Toast.LENGTH_SHORT).show();
					return;
				}
				final String city = txtaepscity.getText().toString();

				if (city.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid City",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String district = txtaepsdistrict.getText().toString();

				if (district.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid District",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String pincode = txtaepspincode.getText().toString();

				if (pincode.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Pincode",
							Toast.LENGTH_SHORT).show();
					return;
				}
				final String state = txtaepsstate.getText().toString();

				if (state.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid State",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String firstname = txtaepsfirstname.getText().toString();

				if (firstname.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid First Name",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String lastname = txtaepslastname.getText().toString();

				if (lastname.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Last Name",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String shopname = txtaepsshopname.getText().toString();

				if (shopname.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Shop Name",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String dob = txtaepsdob.getText().toString();

				// Needs at least ten characters, the length of the year-MM-DD text the picker
				// writes.
				if (dob.length() <= 9) {
					Toast.makeText(contMainabt, "Invalid Date of Birth",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String email = txtaepsemail.getText().toString();

				if (email.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Email Id",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The first slot is required. A path shorter than five characters, including the
				// initial "", counts as not picked.
				if (realPath1.length() < 5) {

					Toast.makeText(contMainabt,
							"Sorry!! Error to getting PANCARD attachment image.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Log.e("realPath1","="+realPath1);
				// Rejects only when neither pair is complete, where a complete pair is slots 2 and
				// 3 both picked or slots 4 and 5 both picked. For example, images in slots 1, 4
				// and 5 pass, because the inner check finds 4 and 5 filled.
				if(realPath2.length() < 5 || realPath3.length() < 5) {
					if(realPath4.length() < 5 || realPath5.length() < 5) {
						Toast.makeText(contMainabt,
								"You must upload any images from both\nAadharCard or VoterCard.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Log.e("realPath1","="+realPath1);
				Log.e("realPath2","="+realPath2);
				Log.e("realPath3","="+realPath3);
				Log.e("realPath4","="+realPath4);
				Log.e("realPath5","="+realPath5);
				try {
					// doInBackground reads these arguments by index, so their order is the
					// contract. Here state is at index 5 and pincode at index 6, which differs
					// from the order in which the fields were validated above.
					new SignupWithImageTask().execute(panno,line,area,city,district,state,pincode,firstname,lastname,shopname,dob,email);
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
				}

			}


		});


		// Each browse button starts the picker with its own request code, from 100 to 500.
		// onActivityResult maps that code back to the matching path field and preview.
		btn_browseimage1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

						int requestcode = 100;

						ImageSelectActivity.startImageSelectionForResult(
								AepsDmtOnboard.this, true, true, true, false,
								requestcode);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		btn_browseimage2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

						int requestcode = 200;

						ImageSelectActivity.startImageSelectionForResult(
								AepsDmtOnboard.this, true, true, true, false,
								requestcode);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});


		btn_browseimage3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

						int requestcode = 300;

						ImageSelectActivity.startImageSelectionForResult(
								AepsDmtOnboard.this, true, true, true, false,
								requestcode);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		btn_browseimage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					int requestcode = 400;

					ImageSelectActivity.startImageSelectionForResult(
							AepsDmtOnboard.this, true, true, true, false,
							requestcode);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btn_browseimage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					int requestcode = 500;

					ImageSelectActivity.startImageSelectionForResult(
							AepsDmtOnboard.this, true, true, true, false,
							requestcode);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The back arrow behaves like onBackPressed: it closes this screen and opens
		// AepsDmtValidate.
		imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

				Intent intent = new Intent(AepsDmtOnboard.this,
						AepsDmtValidate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

			try {
				// When an Image is picked
				if (requestCode == 100 && resultCode == RESULT_OK) {

					realPath1 = data.getStringExtra ("result_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile (realPath1);
					imguploadslip1.setImageBitmap (bitmap);

				} else if (requestCode == 200 && resultCode == RESULT_OK) {

					realPath2 = data.getStringExtra ("result_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile (realPath2);

					imguploadslip2.setImageBitmap (bitmap);

				} else if (requestCode == 300 && resultCode == RESULT_OK) {

					realPath3 = data.getStringExtra ("result_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile (realPath3);

					imguploadslip3.setImageBitmap (bitmap);

				}else if (requestCode == 400 && resultCode == RESULT_OK) {

					realPath4 = data.getStringExtra ("result_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile (realPath4);

					imguploadslip4.setImageBitmap (bitmap);

				}else if (requestCode == 500 && resultCode == RESULT_OK) {

					realPath5 = data.getStringExtra ("result_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile (realPath5);

					imguploadslip5.setImageBitmap (bitmap);

				}
			}catch (Exception e){
				// A missing data intent or a decode failure ends here and is only logged; the path
				// fields keep whatever was assigned before the failure.
				e.printStackTrace();
			}
	}

	private void doRequestList() throws Exception {

		// The angle-bracket tokens are replaced with the stored mobile, the PIN and the
		// AppUtils.getiIMEI value before the GET is made.
		final String params = "https://rechargeportal.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

		final String fnlurl = new String(params)
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)

				.replaceAll("<imei>", AppUtils.getiIMEI(AepsDmtOnboard.this));

		// Shown on the calling thread before the worker starts; handleMessage dismisses it once
		// the reply has been parsed.
		progressDialog1.show();

		Thread t = new Thread() {
			String res = "";
			// Created while the Thread object is being constructed, so it binds to the caller's
			// looper. The calls shown come from onCreate and from doRequestOTP's handler, both on
			// the UI thread, which lets handleMessage touch views and the dialog.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// The worker sends only what 2, after res has been set.
					if (msg.what == 2) {

						// The list is cleared before parsing, so an empty or failed reply leaves
						// no stale entries. A parse failure clears it again, so no half-filled
						// list survives; one example is a missing key, which makes getString
						// throw.
						AppUtils.detaillist.clear();

						if (res != null && (!res.equals(""))) {
							try {
								// Expects a JSON array of objects, each of which needs all six
								// keys. Values are trimmed before they are stored in the model.
								JSONArray resaray = new JSONArray(res);

								for (int i = 0; i < resaray.length(); i++) {

									JSONObject jsonobject = resaray
											.getJSONObject(i);

									ModelAEPSonboarduser model = new ModelAEPSonboarduser();

									model.setId(jsonobject.getString("Id")
											.trim());
									model.setMobileNo(jsonobject
											.getString("MobileNo").trim());
									model.setOtpStatus(jsonobject
											.getString("OtpStatus").trim());
									model.setUserCode(jsonobject
											.getString("UserCode").trim());
									model.setUserStatus(jsonobject
											.getString("UserStatus").trim());
									model.setServiceStatus(jsonobject
											.getString("ServiceStatus").trim());

									AppUtils.detaillist.add(model);

								}
							} catch (Exception e) {
								AppUtils.detaillist.clear();
								e.printStackTrace();
								Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
							}

						}

						// Dismissed after parsing, whether or not the parse succeeded.
						progressDialog1.dismiss();

						// Repeats the onCreate lookup now that the data is here; if nothing
						// matches, aepsid keeps its previous value.
						if (AppUtils.detaillist.size() > 0) {
							SharedPreferences shp = PreferenceManager
									.getDefaultSharedPreferences(contMainabt);

							String aepsvalidatemobile = shp.getString("aepsvalimob",
									"");

							for (int i = 0; i < AppUtils.detaillist.size(); i++) {
								ModelAEPSonboarduser modelvalidateaeps = AppUtils.detaillist
										.get(i);

								if (modelvalidateaeps.getMobileNo()
										.equalsIgnoreCase(aepsvalidatemobile)) {
									aepsid = "" + modelvalidateaeps.getId();
									break;
								}

							}
						}

					}

				}
			};

			@Override
			public void run() {

				try {

					// Blocking network call on the worker. Any failure becomes "", so the handler
					// still runs and dismisses the dialog.
					res = CustomHttpClient.executeHttpGet(
							fnlurl);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}

				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;

				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);

				// Hands off to the handler's thread, which reads res after this send.
				grpmessageHandler2.sendMessage(msg);
			}
		};

		t.start();

	}

	@Override
	public void onBackPressed() {

		// Replaces the default back behaviour: this screen closes and AepsDmtValidate opens with
		// the backward slide.
		finish();

		Intent intent = new Intent(AepsDmtOnboard.this,
				AepsDmtValidate.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}

	/**
	 * Runs the upload off the UI thread between showing and dismissing progressDialog1. It returns
	 * the raw server body, or null when no image combination matched or an exception was caught.
	 */
	public class SignupWithImageTask extends AsyncTask<String ,Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog1.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// These positions must match the execute call in the proceed handler.
				final String panno = params[0];

				final String line = params[1];
				final String area = params[2];

				final String city = params[3];
				final String district = params[4];
				final String state = params[5];

				final String pincode = params[6];

				final String firstname = params[7];
				final String lastname = params[8];

				final String shopname = params[9];
				final String dob = params[10];
				final String email = params[11];

				// Reads the stored login again, so the form carries the current preference values
				// rather than whatever the AppUtils statics held before.
				SharedPreferences shp = PreferenceManager
						.getDefaultSharedPreferences(contMainabt);

				AppUtils.RECHARGE_REQUEST_MOBILENO = shp.getString("username", "");
				AppUtils.RECHARGE_REQUEST_PIN = shp.getString("pin", "");

				final String aepsvalidatemobile = shp.getString("aepsvalimob", "");

				// PAN image plus the Aadhaar images (2, 3), the voter card images (4, 5), or both
				if (realPath2.length() > 5 && realPath3.length() > 5
						&& (realPath4.length() < 5 || realPath5.length() < 5)) {
					// First combination: the first image plus slots 2 and 3, sent when 2 and 3 are
					// both longer than five characters and 4 and 5 are not both filled.
					File file1 = new File(realPath1);
					File file2 = new File(realPath2);
					File file3 = new File(realPath3);
					Log.d("TAG","File1...::::" + file1.getTotalSpace() +" : " + file1.exists());
					Log.d("TAG","File2...::::" + file2.getTotalSpace() +" : " + file2.exists());
					Log.d("TAG","File3...::::" + file3.getTotalSpace() +" : " + file3.exists());

					MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
					String filename1 = realPath1.substring(realPath1.lastIndexOf("/") + 1);
					String filename2 = realPath2.substring(realPath2.lastIndexOf("/") + 1);
					String filename3 = realPath3.substring(realPath3.lastIndexOf("/") + 1);

					// Files go first and the text fields after them. The three branches differ
					// only in which files they attach, while the text parts are the same in each.
					RequestBody requestBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM)
							.addFormDataPart("", filename1,
									RequestBody.create(MEDIA_TYPE_IMAGE, file1))
							.addFormDataPart("", filename2,
									RequestBody.create(MEDIA_TYPE_IMAGE, file2))
							.addFormDataPart("", filename3,
									RequestBody.create(MEDIA_TYPE_IMAGE, file3))

							.addFormDataPart("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.addFormDataPart("PinNo", AppUtils.RECHARGE_REQUEST_PIN)
							.addFormDataPart("MobileNumber", aepsvalidatemobile)
							.addFormDataPart("AEPSId", aepsid)
							.addFormDataPart("panno", panno)
							.addFormDataPart("line", line)
							.addFormDataPart("city", city)
							.addFormDataPart("state", state)
							.addFormDataPart("pincode", pincode)
							.addFormDataPart("district", district)
							.addFormDataPart("area", area)
							.addFormDataPart("firstname", firstname)
							.addFormDataPart("lastname", lastname)
							.addFormDataPart("email", email)
							.addFormDataPart("shopname", shopname)
							.addFormDataPart("dob", dob)
							.addFormDataPart("ApiAuthKey", AppUtils.getiIMEI(AepsDmtOnboard.this))
							.build();
					Request request = new Request.Builder()
							.url("https://rechargeportal.example/ReCharge/Ekoaeps.asmx/onboardUser")
							.post(requestBody)
							.build();

					OkHttpClient client = new OkHttpClient();
					// execute blocks this background thread until the reply arrives. The body is
					// read once into a string and passed on to onPostExecute.
					Response response = client.newCall(request).execute();

					return response.body().string();
				}

				// Second combination, the mirror of the first: the first image plus slots 4 and 5,
				// sent when 2 and 3 are not both filled.
				if (realPath4.length() > 5 && realPath5.length() > 5
						&& (realPath2.length() < 5 || realPath3.length() < 5)) {
					File file1 = new File(realPath1);
					File file4 = new File(realPath4);
					File file5 = new File(realPath5);
					Log.d("TAG","File1...::::" + file1.getTotalSpace() +" : " + file1.exists());
					Log.d("TAG","File4...::::" + file4.getTotalSpace() +" : " + file4.exists());
					Log.d("TAG","File5...::::" + file5.getTotalSpace() +" : " + file5.exists());

					MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
					String filename1 = realPath1.substring(realPath1.lastIndexOf("/") + 1);
					String filename4 = realPath4.substring(realPath4.lastIndexOf("/") + 1);
					String filename5 = realPath5.substring(realPath5.lastIndexOf("/") + 1);

					RequestBody requestBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM)
							.addFormDataPart("", filename1,
									RequestBody.create(MEDIA_TYPE_IMAGE, file1))
							.addFormDataPart("", filename4,
									RequestBody.create(MEDIA_TYPE_IMAGE, file4))
							.addFormDataPart("", filename5,
									RequestBody.create(MEDIA_TYPE_IMAGE, file5))

							.addFormDataPart("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.addFormDataPart("PinNo", AppUtils.RECHARGE_REQUEST_PIN)
							.addFormDataPart("MobileNumber", aepsvalidatemobile)
							.addFormDataPart("AEPSId", aepsid)
							.addFormDataPart("panno", panno)
							.addFormDataPart("line", line)
							.addFormDataPart("city", city)
							.addFormDataPart("state", state)
							.addFormDataPart("pincode", pincode)
							.addFormDataPart("district", district)
							.addFormDataPart("area", area)
							.addFormDataPart("firstname", firstname)
							.addFormDataPart("lastname", lastname)
							.addFormDataPart("email", email)
							.addFormDataPart("shopname", shopname)
							.addFormDataPart("dob", dob)
							.addFormDataPart("ApiAuthKey", AppUtils.getiIMEI(AepsDmtOnboard.this))
							.build();
					Request request = new Request.Builder()
							.url("https://rechargeportal.example/ReCharge/Ekoaeps.asmx/onboardUser")
							.post(requestBody)
							.build();

					OkHttpClient client = new OkHttpClient();
					Response response = client.newCall(request).execute();

					return response.body().string();
				}

				// Third combination: all four optional slots are longer than five characters, so
				// both pairs are sent with the first image, five files in all.
				if(realPath4.length() > 5 && realPath5.length() > 5 && realPath2.length() > 5 && realPath3.length() > 5){
					File file1 = new File(realPath1);
					File file2 = new File(realPath2);
					File file3 = new File(realPath3);
					File file4 = new File(realPath4);
					File file5 = new File(realPath5);
					Log.d("TAG","File1...::::" + file1.getTotalSpace() +" : " + file1.exists());
					Log.d("TAG","File2...::::" + file2.getTotalSpace() +" : " + file2.exists());
					Log.d("TAG","File3...::::" + file3.getTotalSpace() +" : " + file3.exists());
					Log.d("TAG","File4...::::" + file4.getTotalSpace() +" : " + file4.exists());
					Log.d("TAG","File5...::::" + file5.getTotalSpace() +" : " + file5.exists());

					MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
					String filename1 = realPath1.substring(realPath1.lastIndexOf("/") + 1);
					String filename2 = realPath2.substring(realPath2.lastIndexOf("/") + 1);
					String filename3 = realPath3.substring(realPath3.lastIndexOf("/") + 1);
					String filename4 = realPath4.substring(realPath4.lastIndexOf("/") + 1);
					String filename5 = realPath5.substring(realPath5.lastIndexOf("/") + 1);

					RequestBody requestBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM)
							.addFormDataPart("", filename1,
									RequestBody.create(MEDIA_TYPE_IMAGE, file1))
							.addFormDataPart("", filename2,
									RequestBody.create(MEDIA_TYPE_IMAGE, file2))
							.addFormDataPart("", filename3,
									RequestBody.create(MEDIA_TYPE_IMAGE, file3))
							.addFormDataPart("", filename4,
									RequestBody.create(MEDIA_TYPE_IMAGE, file4))
							.addFormDataPart("", filename5,
									RequestBody.create(MEDIA_TYPE_IMAGE, file5))
							.addFormDataPart("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.addFormDataPart("PinNo", AppUtils.RECHARGE_REQUEST_PIN)
							.addFormDataPart("MobileNumber", aepsvalidatemobile)
							.addFormDataPart("AEPSId", aepsid)
							.addFormDataPart("panno", panno)
							.addFormDataPart("line", line)
							.addFormDataPart("city", city)
							.addFormDataPart("state", state)
							.addFormDataPart("pincode", pincode)
							.addFormDataPart("district", district)
							.addFormDataPart("area", area)
							.addFormDataPart("firstname", firstname)
							.addFormDataPart("lastname", lastname)
							.addFormDataPart("email", email)
							.addFormDataPart("shopname", shopname)
							.addFormDataPart("dob", dob)
							.addFormDataPart("ApiAuthKey", AppUtils.getiIMEI(AepsDmtOnboard.this))
							.build();
					Request request = new Request.Builder()
							.url("https://rechargeportal.example/ReCharge/Ekoaeps.asmx/onboardUser")
							.post(requestBody)
							.build();

					OkHttpClient client = new OkHttpClient();
					Response response = client.newCall(request).execute();

					return response.body().string();
				}
			} catch (UnknownHostException | UnsupportedEncodingException e) {
				// Network and encoding failures are logged and fall through to the null return,
				// which onPostExecute reports with its generic error toast.
				Log.e("TAG", "Error: " + e.getLocalizedMessage());
			} catch (Exception e) {
				Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
			}
			// Reached after a caught exception, or when none of the three image combinations
			// matched.
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			// Dismissed before the reply is examined, so the indicator closes on both the success
			// and the error paths.
			if (progressDialog1 != null) {
				progressDialog1.dismiss();

			}
			if (response != null) {

				System.out.println("response==" + response);
				JSONObject jsonobject;
				// The reply must be a JSON object with both Message and Status. When it parses,
				// Message is shown, and a Status containing "true" in any letter case closes this
				// screen and returns to AepsDmtValidate. A missing key or a body that is not an
				// object shows the generic error instead.
				try {
					jsonobject = new JSONObject(response);
					final String msgres = jsonobject.getString("Message");
					final String statusres = jsonobject.getString("Status");

					Toast.makeText(contMainabt, "" + msgres,
							Toast.LENGTH_SHORT).show();

					if (statusres.toLowerCase().contains("true")) {
						finish();

						Intent intent = new Intent(AepsDmtOnboard.this,
								AepsDmtValidate.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
					}

				} catch (JSONException e) {

					e.printStackTrace();

					Toast.makeText(contMainabt, "Sorry!! Error to getting response.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(contMainabt, "Sorry!! Error to getting response.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows msg in a dialog titled "Info", with the text scrolling when it is long. The dialog is
	 * not cancelable, so it closes only through its two buttons, and each of them just dismisses
	 * it.
	 */
	private void getInfoDialog(final String msg) {

		final Dialog dialog = new Dialog(contMainabt);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		try {
			// A transparent window background lets the custom layout define the visible shape. Any
			// exception during this styling is swallowed, so the dialog still appears.
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}
		TextView txtvwtitle = (TextView) dialog
				.findViewById(R.id.textViewtitle1);
		txtvwtitle.setText("Info");

		TextView txtmssg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		txtmssg.setText(msg);
		txtmssg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button btntrans = (Button) dialog.findViewById(R.id.BTN_OK1);
		btntrans.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Calls ValidateAgent for the stored validated mobile on a worker thread and reports the
	 * result in a toast. Unlike doRequestList, it reads preferences on the worker and changes no
	 * fields.
	 */
	private void doRequest() throws Exception {

		progressDialog1.show();

		Thread t = new Thread() {
			String res = "";
			// Like the handler in doRequestList, this one binds to the looper of the thread that
			// constructs the Thread, so its callback runs there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {

						progressDialog1.dismiss();

						String status = "", responsemsg = "";

						if (res != null && res.length() > 0) {
							// Wraps the reply so that a single JSON object parses as a one-element
							// array. If several elements arrive, the loop keeps the Status and
							// Message of the last one.
							res = "[" + res + "]";
							try {
								JSONArray resaray = new JSONArray(res);

								for (int i = 0; i < resaray.length(); i++) {

									JSONObject jsonobject = resaray
											.getJSONObject(i);

									status = jsonobject.getString("Status")
											.trim();
									responsemsg = jsonobject.getString(
											"Message").trim();

								}
							} catch (Exception e) {
								// A parse failure resets status, which sends control to the
								// failure toast below.
								status = "";
							}

						}

						// On success the server message is shown, except when it says an OTP has
						// been sent, in which case nothing is shown. Any other status shows
						// "Something wrong..." followed by whatever message was parsed, which may
						// be empty.
						if (status.equalsIgnoreCase("True")) {
							if (!responsemsg.toLowerCase().contains(
									"otp has been sent")) {
								Toast.makeText(contMainabt, "" + responsemsg,
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(contMainabt,
									"Something wrong..." + responsemsg,
									Toast.LENGTH_LONG).show();
						}

					}
				}
			};

			@Override
			public void run() {
				try {

					SharedPreferences shp = PreferenceManager
							.getDefaultSharedPreferences(AepsDmtOnboard.this);

					String aepsvalidatemobile = shp.getString("aepsvalimob", "");

					// The tokens do not overlap: "<mob>" is not a substring of
					// "<mobile_validate>", so replacing it first leaves the longer token intact
					// for its own replacement.
					final String params = "https://rechargeportal.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&MobileNumber=<mobile_validate>";

					final String fnlurl = new String(params)

							.replaceAll("<mob>",
									AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<mobile_validate>",
									aepsvalidatemobile)
							.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<imei>",
									AppUtils.getiIMEI(AepsDmtOnboard.this));

					// Failures here become "", which skips parsing and produces the failure toast.
					res = CustomHttpClient
							.executeHttpGet(
									fnlurl);

					System.out.println("res==" + res);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}

				System.out.println("res==" + res);
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;

				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);

				grpmessageHandler2.sendMessage(msg);
			}
		};

		t.start();

	}

	/**
	 * Sends a GET to a caller-built URL on a worker thread and shows the outcome in a toast.
	 * Whatever the reply, it then reloads the onboarded-user list through doRequestList.
	 */
	private void doRequestOTP(String fnlurl) throws Exception {

		progressDialog1.show();

		Thread t = new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {

						progressDialog1.dismiss();

						String status = "", msgres = "";

						// Wrapping happens before the emptiness test, so an empty reply becomes
						// "[]". That parses as an empty array, leaves status empty and ends in the
						// error toast below.
						res = "[" + res + "]";

						if (res != null && res.length() > 0) {
							try {
								JSONArray resaray = new JSONArray(res);

								for (int i = 0; i < resaray.length(); i++) {

									JSONObject jsonobject = resaray
											.getJSONObject(i);
									status = jsonobject.getString("Status")
											.trim();
									msgres = jsonobject.getString("Message")
											.trim();
								}
							} catch (Exception e) {

								// Shows the wrapped raw reply, so the text that failed to parse is
								// visible.
								Toast.makeText(contMainabt, "Error!!! " + res,
										Toast.LENGTH_LONG).show();
								status = "";

							}

						} else {

							Toast.makeText(contMainabt,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

						// A case-insensitive "True" shows the server message; every other outcome,
						// including an empty parse, shows the generic error.
						if (status.equalsIgnoreCase("True")) {

							Toast.makeText(contMainabt, "" + msgres,
									Toast.LENGTH_LONG).show();

						} else {

							Toast.makeText(contMainabt,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();

						}

						// Runs after every reply, so the cached list and aepsid are rebuilt from
						// the server after each call. doRequestList shows the progress dialog
						// again while it loads.
						try {
							doRequestList();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			};

			@Override
			public void run() {
				try {
					// Blocking call on the worker. Exceptions turn into an empty reply, so the
					// handler still dismisses the dialog and reloads the list.
					res = CustomHttpClient.executeHttpGet(
							fnlurl);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}

				System.out.println("res==" + res);
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;

				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);

				grpmessageHandler2.sendMessage(msg);
			}
		};

		t.start();

	}


}
