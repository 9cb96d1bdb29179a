/*
 * Runs a DTH recharge screen where the user picks an operator, either by hand or through a lookup
 * on the customer id, can fetch customer info or a plan list that fills in the amount, and submits
 * a text command. The command is confirmed in a dialog and then sent by HTTP GET, either behind a
 * progress dialog or as a background task. Every network call runs on a worker thread or an
 * AsyncTask and hands its result back to the UI thread through a Handler or onPostExecute. The
 * field detaillist holds the latest transactions: showLast5 refills it after each send, and
 * TansAdapter renders it, with per-row complaint, share and PDF receipt actions. The login number
 * and PIN are copied from default SharedPreferences into AppUtils statics in onCreate, before any
 * request URL is built from them.
 */
package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the view references bound in onCreate, the operator tables indexed by spinner
 * position, and the shared transaction list read by both list adapters.
 */
public class DTHSpeedActivity extends Activity {
	/**
	 * All five operator arrays are indexed by the spinner position. Index 0 is the placeholder,
	 * and every handler treats position 0 as "no operator", so a new operator needs an entry at
	 * the same index in each array.
	 */
	private final String[] dthProviders = new String[] { "Select Operator...", "AirtelDTH", "DishTV", "SunDirect", "TataSky", "VideoconD2H" };
	/**
	 * Lowercase fragments that getOperator matches by substring, in either direction, against the
	 * operator name returned by the lookup service. The empty first entry only keeps the indexes
	 * aligned.
	 */
	private final String[] dthProvidersauto = new String[] { "", "airtel", "dish", "sun", "tata", "videocon" };

	/**
	 * Operator codes that the btnroffer handler URL-encodes into the customer-info request. An
	 * empty code makes that handler show a "not available" toast instead of calling getDTHinfo.
	 */
	private final String[] dthProvidersInfo = new String[] { "", "Airteldth", "Dishtv", "Sundirect", "TataSky", "Videocon" };
	/**
	 * Operator names that the btnplan handler URL-encodes into the plan request. An empty entry
	 * shows the "DTH Plans Not Available" toast instead of fetching.
	 */
	private final String[] dthProvidersPlans = new String[] { "", "Airtel dth", "Dish TV", "Sun Direct", "Tata Sky", "Videocon" };

	/**
	 * Spinner icons, in the same order as dthProviders. CustomAdapter receives both arrays, so
	 * their lengths must match (six entries each here).
	 */
	private final Integer[] dthProvidersImages = new Integer[] { R.drawable.selectopt, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, };

	/**
	 * UI references, assigned once in onCreate and used by the click handlers and async callbacks
	 * for the whole life of the activity.
	 */
	private Button rechbtnproceed, rechbtnproceedcancel, rechbtnphbook, btnroffer, btnplan;
	private Spinner rechspinoperator;
	private CheckBox chkbxfastrechdth;
	private TextView textuserbalance;
	private EditText rechedtmobile, rechedtamount, et_defaultpin;
	private TableRow tableRowPINrech;
	private ListView ListViewlast;
	private ImageView imageViewback, imgopencomm, imgrefresh;

	/**
	 * Binds the views, asks for storage or media permissions, loads credentials and the
	 * fast-recharge flag, wires every click handler, and finally starts the balance and
	 * last-transaction downloads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dth_screen);

		textuserbalance = findViewById(R.id.textuserbalance);
		chkbxfastrechdth = findViewById(R.id.chkbxfastrechdth);
		rechedtmobile = findViewById(R.id.rechedtmobile);
		rechbtnphbook = findViewById(R.id.rechbtnphbook);
		rechedtamount = findViewById(R.id.rechedtamount);
		rechspinoperator = findViewById(R.id.rechspinoperator);
		rechbtnproceed = findViewById(R.id.rechbtnproceed);
		Button btnsearchoperator = findViewById(R.id.btnsearchoperator);
		rechbtnproceedcancel = findViewById(R.id.rechbtnproceedcancel);
		imageViewback = findViewById(R.id.imageViewback);
		ListViewlast = findViewById(R.id.ListViewlast);
		imgrefresh = findViewById(R.id.imgrefresh);
		imgopencomm = findViewById(R.id.imgopencomm);
		btnroffer = findViewById(R.id.btnroffer);
		btnplan = findViewById(R.id.btnplan);
		tableRowPINrech = findViewById(R.id.tableRowPINrech);
		et_defaultpin = findViewById(R.id.et_defaultpin);
		// The PIN field accepts digits only and shows them masked. Its row is hidden further down,
		// and the handlers only clear it.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// From API 33 storage access is split by media type, so the three media read permissions
		// are checked together. Older versions use the external storage read/write pair. In both
		// branches a missing grant only triggers the TedPermission request, and the listener below
		// only logs the outcome, so setup continues either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Need All Permission
			// READ_MEDIA_VIDEO READ_MEDIA_IMAGES READ_MEDIA_AUDIO
			if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
				System.out.println("alll granted==============");
			} else {
				System.out.println("notttt granted==============");
				TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO).check();
			}
		} else {
			if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				System.out.println("alll granted==============");
			} else {
				System.out.println("notttt granted==============");
				TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
			}
		}

		// These two statics feed every URL built in this class (balance, last transactions,
		// lookup, plans, info, recharge). They must be set here, before showBalance and showLast5
		// run at the end of onCreate. Missing keys give empty strings.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		// The fast-recharge flag decides, in createConfirmDialog, whether a confirmed command goes
		// through fastrechargeMethoddth (background task) or doRequest (blocking progress dialog).
		boolean fstrechb = settings.getBoolean("fastrech", false);

		// The PIN row starts hidden and nothing in this class shows it again. Commands take the
		// PIN from AppUtils.RECHARGE_REQUEST_PIN instead.
		tableRowPINrech.setVisibility(View.GONE);

		chkbxfastrechdth.setChecked(fstrechb);

		// The spinner shows names and icons from the two parallel arrays. The selected position is
		// the index every handler uses in the other operator arrays.
		CustomAdapter opadap = new CustomAdapter(this, R.layout.spinner, dthProviders, dthProvidersImages);
		rechspinoperator.setAdapter(opadap);

		// Length caps: at most 16 characters for the customer id and 8 for the amount, applied as
		// the user types.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// Saves the checkbox state at once with commit, a synchronous write. createConfirmDialog
		// reads the preference again each time it opens, so a change affects the next
		// confirmation.
		chkbxfastrechdth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean fstrech = chkbxfastrechdth.isChecked();
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
				Editor edit = settings.edit();
				edit.putBoolean("fastrech", fstrech);
				edit.commit();
			}
		});

		rechbtnphbook.setVisibility(View.GONE);

		// The operator lookup runs only for a trimmed id of 6 to 12 characters. For example,
		// "12345" (5) and "1234567890123" (13) both get the toast instead of a request.
		btnsearchoperator.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mobb = rechedtmobile.getText().toString().trim();
				if (mobb.length() > 5 && mobb.length() < 13) {
					getOperator(mobb + "");
				} else {
					Toast.makeText(DTHSpeedActivity.this, "Please enter correct Number.", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Plans are requested by the operator name at the selected index in dthProvidersPlans. The
		// amount field is passed along so a tapped plan price can be written straight into it by
		// TansAdapterPlanDTH.
		btnplan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int oppos = rechspinoperator.getSelectedItemPosition();
				String operatorX = dthProvidersPlans[oppos];
				String operatorX1 = dthProviders[oppos];
				if (oppos == 0) {
					Toast.makeText(DTHSpeedActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				} else if (operatorX.equalsIgnoreCase("")) {
					Toast.makeText(DTHSpeedActivity.this, "DTH Plans Not Available For " + operatorX1, Toast.LENGTH_LONG).show();
				} else {
					// Each placeholder is replaced in turn. The whole parameter list travels as
					// one Url value, joined with %7C (a percent-encoded vertical bar). Operator,
					// login number and PIN are URL-encoded; the device key from AppUtils.getiIMEI
					// is inserted as returned.
					String croedetupd = "https://recharge-portal.example/ReCharge/SubMFetchService.asmx/DTH?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coperator=<optr>".replaceAll("<optr>", URLEncoder.encode(operatorX)).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
					getDTHplan(croedetupd, rechedtamount);
				}
			}
		});

		// Checks the id length per selected position before asking for customer info. Positions 1
		// and 4 need exactly 10 characters, positions 2 and 3 exactly 11, and position 5 needs 6
		// to 9. For example, an 8-character id passes only at position 5.
		btnroffer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mob = rechedtmobile.getText().toString().trim();
				int oppos = rechspinoperator.getSelectedItemPosition();
				String operatorX = dthProvidersInfo[oppos];
				String operatorX1 = dthProviders[oppos];

				if (oppos == 0) {
					Toast.makeText(DTHSpeedActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
					return;
				} else if (operatorX.equalsIgnoreCase("")) {
					Toast.makeText(DTHSpeedActivity.this, "Customer Info Not Available For " + operatorX1, Toast.LENGTH_LONG).show();
					return;
				} else if (operatorX1.equalsIgnoreCase("AirtelDTH")) {
					if (mob.length() != 10) {
						Toast.makeText(DTHSpeedActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
						return;
					}
				} else if (operatorX1.equalsIgnoreCase("DishTV")) {
					if (mob.length() != 11) {
						Toast.makeText(DTHSpeedActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
						return;
					}
				} else if (operatorX1.equalsIgnoreCase("TataSky")) {
					if (mob.length() != 10) {
						Toast.makeText(DTHSpeedActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
						return;
					}
				} else if (operatorX1.equalsIgnoreCase("VideoconD2H")) {
					if (!(mob.length() > 5 && mob.length() < 10)) {
						Toast.makeText(DTHSpeedActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
						return;
					}
				} else if (operatorX1.equalsIgnoreCase("SunDirect")) {
					if (mob.length() != 11) {
						Toast.makeText(DTHSpeedActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
						return;
					}
				}

				// The customer id goes into the URL as typed, after trimming, with no URL
				// encoding; the other values are encoded. The response is parsed and shown by
				// getDTHinfo.
				String croedetupd = "https://recharge-portal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", mob).replaceAll("<optr>", URLEncoder.encode(operatorX)).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
				getDTHinfo(croedetupd);

			}
		});

		// Checks run in this order: id longer than 4 characters, non-empty amount, an operator
		// selected. The first failure shows its toast and stops the handler.
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String msisdnreq = rechedtmobile.getText().toString().trim();
				String amt = rechedtamount.getText().toString().trim();
				int oppos = rechspinoperator.getSelectedItemPosition();
				if (msisdnreq.length() <= 4) {
					Toast.makeText(DTHSpeedActivity.this, "Invalid Customer Id.", Toast.LENGTH_LONG).show();
					return;
				} else if (amt.length() <= 0) {
					Toast.makeText(DTHSpeedActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				} else if (oppos == 0) {
					Toast.makeText(DTHSpeedActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
					return;
				} else {
					// Compares the amount with the balance text that DownloadBal last wrote. For
					// example, amount 500 against balance 320.50 stops with a toast. If either
					// text does not parse as a number, the exception is swallowed and the command
					// is built without this check.
					try {
						double oj = Double.parseDouble(amt);
						double bll = Double.parseDouble(textuserbalance.getText().toString().trim());
						if (bll < oj) {
							Toast.makeText(DTHSpeedActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					} catch (Exception e) {
					}
					final String finalamt = amt;
					final String operator = dthProviders[oppos];
					// Builds the command "EXD <operator display name> <id> <amount> <PIN>". With
					// an id of 1234567890 and an amount of 300, the middle reads "1234567890 300".
					// createConfirmDialog masks the trailing PIN before showing it.
					String txnparml = "EXD " + operator + " " + msisdnreq + " " + finalamt + " " + AppUtils.RECHARGE_REQUEST_PIN;
					// The inputs are cleared before the confirmation dialog opens, so the command
					// string is the only place the values remain. Cancelling the dialog discards
					// them.
					rechedtmobile.setText("");
					rechedtamount.setText("");
					et_defaultpin.setText("");
					rechspinoperator.setSelection(0);
					createConfirmDialog(txnparml);
				}
			}

		});

		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
				et_defaultpin.setText("");
				rechspinoperator.setSelection(0);
			}
		});

		// Leaves this screen based on the stored ut_type. "dealer" or "user" goes to
		// HomeScreenActivity, "fos" to FOSScreenActivity, and anything else, including an empty
		// value, to DistributorScreenActivity. The same routing is repeated in onBackPressed.
		imageViewback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
				String retypew = settings.getString("ut_type", "");
				if (retypew.toLowerCase().equalsIgnoreCase("dealer") || retypew.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent newActivity = new Intent(DTHSpeedActivity.this, HomeScreenActivity.class);
					startActivity(newActivity);
					DTHSpeedActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else {
					if (retypew.toLowerCase().equalsIgnoreCase("fos")) {
						finish();
						Intent newActivity = new Intent(DTHSpeedActivity.this, FOSScreenActivity.class);
						startActivity(newActivity);
						DTHSpeedActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					} else {
						finish();
						Intent newActivity = new Intent(DTHSpeedActivity.this, DistributorScreenActivity.class);
						startActivity(newActivity);
						DTHSpeedActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
				}
			}
		});

		// Opens a full-screen, non-cancelable dialog that lists the same detaillist instance. It
		// shows whatever the latest DownloadLast run left there, and the down arrow is the only
		// way to close it.
		imgopencomm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final Dialog dialog1 = new Dialog(DTHSpeedActivity.this);
				dialog1.getWindow();
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.comoplist);
				dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				try {
					dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				} catch (Exception e) {
				}
				dialog1.setCancelable(false);
				ImageView imgcommdown = dialog1.findViewById(R.id.imgcommdown);
				ListView ListViewlastdialog = dialog1.findViewById(R.id.ListViewlastdialog);

				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
				String retypew2 = settings.getString("ut_type", "");
				String typeusr;
				// "YES" (dealer or user) makes TansAdapter hide the MDS/distributor/dealer row.
				// Every other role sees it.
				if (retypew2.toLowerCase().equalsIgnoreCase("dealer") || retypew2.toLowerCase().equalsIgnoreCase("user")) {
					typeusr = "YES";
				} else {
					typeusr = "NO";
				}
				List<ModelClassLastTransaction> detaillistttt = detaillist;
				TansAdapter opadap = new TansAdapter(DTHSpeedActivity.this, detaillistttt, typeusr);
				ListViewlastdialog.setAdapter(opadap);
				opadap.notifyDataSetChanged();

				imgcommdown.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		});

		// A manual refresh starts both downloads again. They run as separate AsyncTasks, and each
		// updates its own view when it finishes.
		imgrefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showBalance();
				showLast5();
			}
		});

		// First load of the balance label and the transaction list. It relies on the credentials
		// copied into AppUtils above.
		showBalance();
		showLast5();
	}

	/**
	 * Receives the TedPermission result. Both callbacks only log, so the screen behaves the same
	 * whether permissions are granted or denied.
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
	 * Shows a non-cancelable progress dialog, asks the lookup service which operator serves the id
	 * on a worker thread, and then selects the matching spinner entry on the UI thread. The dialog
	 * is dismissed only when the handler receives what == 2.
	 */
	private void getOperator(final String mobb) {
		final Dialog progressDialog1 = new Dialog(DTHSpeedActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View dialogLayout = LayoutInflater.from(DTHSpeedActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogLayout);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		// Pushes the progress dialog down by a quarter of the screen height. For example, 2400 px
		// high gives y = 600.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		// The Handler field of this anonymous Thread is initialised while the object is built on
		// the UI thread. It therefore binds to the main looper, and handleMessage can touch views
		// and dialogs.
		new Thread() {
			String Operator1 = "";
			Message grpresp = Message.obtain();

			public void run() {
				try {
					String Operator = "https://recharge-portal.example/ReCharge/SubMFetchService.asmx/DTH_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobi>".replaceAll("<mobi>", mobb).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
					grpresp.what = 2;
					String response = CustomHttpClient.executeHttpGet(Operator);
					System.out.println(response);
					// Expects an object whose "records" value is itself a JSON object text holding
					// "Operator". Any parse failure or missing key lands in the catch, which
					// leaves Operator1 empty.
					JSONObject json = new JSONObject(response);
					String status = json.getString("records");
					JSONObject jsondata = new JSONObject(status);
					Operator1 = jsondata.getString("Operator");
					Bundle b = new Bundle();
					b.putString("text", Operator1);
					grpresp.setData(b);
				} catch (Exception e) {
					Operator1 = "";
					Bundle b = new Bundle();
					b.putString("text", Operator1);
					grpresp.setData(b);
					e.printStackTrace();
				}
				System.out.println("opid=" + Operator1);
				// Sending through the Handler hands Operator1 to the UI thread after run has
				// finished writing it. The handler reads the field directly rather than the
				// bundle.
				grpmessageHandler21.sendMessage(grpresp);
			}

			private Handler grpmessageHandler21 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						if (Operator1.length() > 0) {
							// Matches in both directions after lowercasing, so a service name that
							// contains a fragment, or a fragment that contains the name, both
							// count. The first index that matches wins. An empty Operator1 skips
							// the loop and shows the "not available" toast.
							for (int lf = 0; lf < dthProvidersauto.length; lf++) {
								String opnmm = dthProvidersauto[lf].toLowerCase();
								// the empty placeholder entry would match every operator name
								if (opnmm.length() > 0 && (opnmm.contains(Operator1.toLowerCase()) || Operator1.toLowerCase().contains(opnmm))) {
									rechspinoperator.setSelection(lf);
									break;
								}
							}
						} else {
							Toast.makeText(DTHSpeedActivity.this, "Sorry!!!\nOperator not available for this Mobile No.", Toast.LENGTH_LONG).show();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Builds the last-transactions URL for 10 entries, inserting PIN, login number and device key
	 * without URL encoding. Plain execute runs the task on AsyncTask's default serial executor, so
	 * it queues behind other tasks started the same way.
	 */
	private void showLast5() {
		String urj = new String("https://recharge-portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=10");
		String myurlpoint = urj.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
		new DownloadLast().execute(myurlpoint);
	}

	/**
	 * Downloads the last-transactions response in the background and, on the UI thread, rebuilds
	 * detaillist and installs a fresh TansAdapter on ListViewlast.
	 */
	public class DownloadLast extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uri) {
			String responseString = "";
			// Only the last URL's response is kept. showLast5 passes one URL, so that response is
			// the result, and a failed request yields an empty string.
			for (String urlz : uri) {
				try {
					responseString = CustomHttpClient.executeHttpGet(urlz).toString();
					System.out.println("last5=" + responseString);
				} catch (Exception e) {
					e.printStackTrace();
					responseString = "";
				}
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is cleared before parsing, so an empty, failed or non-"True" response
			// leaves the list empty rather than stale.
			detaillist.clear();
			try {
				if (result != null && !result.equals("")) {
					// Wrapping the body in brackets lets a single top-level object parse as a
					// one-element array. Status and Data keep the values of the last element read.
					result = "[" + result + "]";
					JSONArray jsonArray = new JSONArray(result);
					String Status = "";
					String Data = "";
					for (int line = 0; line < jsonArray.length(); line++) {
						JSONObject jsondata = jsonArray.getJSONObject(line);
						Status = jsondata.getString("Status").trim();
						jsondata.getString("Message").trim();
						Data = jsondata.getString("Data").trim();
					}
					if (Status.equalsIgnoreCase("True")) {
						// Data is a JSON array text with one object per transaction. A row that
						// throws anywhere in the inner try is skipped, and the remaining rows are
						// still added.
						JSONArray jsonArraydetail = new JSONArray(Data);
						for (int linee = 0; linee < jsonArraydetail.length(); linee++) {
							try {
								JSONObject jsondatadetail = jsonArraydetail.getJSONObject(linee);
								ModelClassLastTransaction mlt = new ModelClassLastTransaction();

								// These six keys are required. A missing one makes getString
								// throw, and the outer per-row catch drops the whole transaction.
								mlt.setRechargeId(jsondatadetail.getString("RechargeId").trim());
								mlt.setServiceName(jsondatadetail.getString("ServiceName").trim());
								mlt.setMobileNo(jsondatadetail.getString("MobileNo").trim());
								mlt.setAmount(jsondatadetail.getString("Amount").trim());
								mlt.setStatus(jsondatadetail.getString("Status").trim());
								mlt.setCreatedDate(jsondatadetail.getString("CreatedDate").trim());
								// Every key from here on is optional: a missing one is replaced by
								// a placeholder. The "0.00(0%)" defaults matter because
								// TansAdapter shows surcharge or commission only when the text
								// does not start with "0.00".
								try {
									mlt.setOperatorId(jsondatadetail.getString("OperatorId").trim());
								} catch (Exception e) {
									mlt.setOperatorId("NA");
								}
								try {
									mlt.setRechargeType(jsondatadetail.getString("RechargeType").trim());
								} catch (Exception e) {
									mlt.setRechargeType("NA");
								}
								try {
									mlt.setSurcharge(jsondatadetail.getString("PersonalSurcharge").trim());
								} catch (Exception e) {
									mlt.setSurcharge("0.00(0%)");
								}
								try {
									mlt.setIncentive(jsondatadetail.getString("Incentive").trim());
								} catch (Exception e) {
									mlt.setIncentive("0.00(0%)");
								}
								try {
									mlt.setOpeningBal(jsondatadetail.getString("OpeningBal").trim());
								} catch (Exception e) {
									mlt.setOpeningBal("0");
								}
								try {
									mlt.setClosingBal(jsondatadetail.getString("ClosingBal").trim());
								} catch (Exception e) {
									mlt.setClosingBal("0");
								}
								try {
									mlt.setCommission(jsondatadetail.getString("Commission").trim());
								} catch (Exception e) {
									mlt.setCommission("0.00(0%)");
								}
								try {
									mlt.setMDS(jsondatadetail.getString("MDS").trim());
								} catch (Exception e) {
									mlt.setMDS("NA");
								}
								try {
									mlt.setDist(jsondatadetail.getString("Dist").trim());
								} catch (Exception e) {
									mlt.setDist("NA");
								}
								try {
									mlt.setDealer(jsondatadetail.getString("Dealer").trim());
								} catch (Exception e) {
									mlt.setDealer("NA");
								}
								try {
									// Expects dash-separated parts whose third and fourth carry
									// "CustName:" and "CustMobileNo:". For example,
									// "x-y-CustName:A_B-CustMobileNo:12345" gives "A B (12345)". A
									// value with fewer than four parts throws, and the catch
									// stores an empty string.
									String otherparameter = jsondatadetail.getString("otherparameter").trim();
									if (otherparameter.contains("-") && otherparameter.length() >= 5) {
										String[] arr = otherparameter.split("-");
										for (int i = 0; i < arr.length; i++) {
											String custname = arr[2].replace("CustName:", "").replace("_", " ").trim();
											String custmoblie = arr[3].replace("CustMobileNo:", "").trim();
											mlt.setCustinfo(custname + " (" + custmoblie + ")");
										}
									} else {
										mlt.setCustinfo("");
									}
								} catch (Exception e) {
									mlt.setCustinfo("");
								}
								try {
									detaillist.add(mlt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						detaillist.clear();
					}
				}
			} catch (Exception e) {
				detaillist.clear();
			}
			// Recomputes the role flag on every load, so a role change in preferences takes effect
			// at the next refresh.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
			String retypew = settings.getString("ut_type", "");
			String typeusr;
			if (retypew.toLowerCase().equalsIgnoreCase("dealer") || retypew.toLowerCase().equalsIgnoreCase("user")) {
				typeusr = "YES";
			} else {
				typeusr = "NO";
			}
			// A new adapter is created on each load even though it wraps the same list instance.
			// Setting it resets the list view to the new contents.
			TansAdapter opadap = new TansAdapter(DTHSpeedActivity.this, detaillist, typeusr);
			ListViewlast.setAdapter(opadap);
			opadap.notifyDataSetChanged();
		}
	}

	/**
	 * The transaction list shared by DownloadLast (cleared and filled in onPostExecute on the UI
	 * thread), the main ListView adapter and the dialog adapter from imgopencomm. It is
	 * initialised when the activity object is constructed, so it exists before onCreate runs.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();

	/**
	 * Renders one transaction per row with a status colour, operator icon, balances, an optional
	 * hierarchy row, and complaint, share and PDF buttons that act on that row's transaction.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<ModelClassLastTransaction> detaillist2;
		private LayoutInflater inflater;
		private String typeusr;

		public TansAdapter(Context context, List<ModelClassLastTransaction> detaillist22, String typeusr) {
			this.context = context;
			this.detaillist2 = detaillist22;
			this.typeusr = typeusr;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model. Callers that need the transaction read
			// it from detaillist2 themselves, as the print handler does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row once and caches its views in a ViewHolder through setTag. Every bind then
		 * sets all texts, visibilities and click listeners again, so a recycled row never keeps
		 * the previous transaction's state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
				holder = new ViewHolder();

				holder.tableRowsucfail = convertView.findViewById(R.id.tableRowsucfail);
				holder.row00 = convertView.findViewById(R.id.textdatetime);
				holder.row11 = convertView.findViewById(R.id.textinsentive);
				holder.row22 = convertView.findViewById(R.id.textmobileno);
				holder.row331 = convertView.findViewById(R.id.texttransactionid1);
				holder.row332 = convertView.findViewById(R.id.texttransactionid2);
				holder.row44 = convertView.findViewById(R.id.textstatus);
				holder.row551 = convertView.findViewById(R.id.textbalance1);
				holder.row552 = convertView.findViewById(R.id.textbalance2);
				holder.row66 = convertView.findViewById(R.id.textamount);

				holder.tableRowmds = convertView.findViewById(R.id.tableRowmds);
				holder.textmdsname = convertView.findViewById(R.id.textmdsname);
				holder.textdistname = convertView.findViewById(R.id.textdistname);
				holder.textdealername = convertView.findViewById(R.id.textdealername);

				holder.img00 = convertView.findViewById(R.id.imageoperator);
				holder.btntxncomplaint = convertView.findViewById(R.id.btntxncomplaint);
				holder.btntxnshare = convertView.findViewById(R.id.btntxnshare);
				holder.btntxnprint = convertView.findViewById(R.id.btntxnprint);

				holder.texttxncustinfo = convertView.findViewById(R.id.texttxncustinfo);
				holder.textoperatornm = convertView.findViewById(R.id.textoperatornm);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ModelClassLastTransaction mlt = detaillist2.get(position);

			holder.textoperatornm.setText(mlt.getServiceName() + "");

			try {
				String sd = mlt.getCreatedDate();
				// Takes the digits between the last "(" and the last ")" as epoch milliseconds.
				// For example, "/Date(1234567890123)/" yields 1234567890123. A value without
				// brackets or with non-digits shows "NA".
				String splitdate = sd.substring(sd.lastIndexOf("(") + 1, sd.lastIndexOf(")"));
				long dateInMillis = Long.parseLong(splitdate);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
				String dateString = dateFormat.format(new java.util.Date(dateInMillis)).toString();
				holder.row00.setText(dateString + "");
			} catch (Exception e) {
				holder.row00.setText("NA");
			}

			String status = mlt.getStatus().toUpperCase();
			String sevname = mlt.getServiceName().toUpperCase();
			mlt.getIncentive();
			String aasur = mlt.getSurcharge();
			String aacomm = mlt.getCommission();
			// Shows surcharge when it is not zero, otherwise commission when it is not zero,
			// otherwise nothing. For example, surcharge "1.50(1%)" shows "Surcharge 1.50(1%)", and
			// both at "0.00(0%)" leave the line blank.
			if (!aasur.startsWith("0.00")) {
				holder.row11.setText("Surcharge " + aasur + "");
			} else if (!aacomm.startsWith("0.00")) {
				holder.row11.setText("Commission " + aacomm + "");
			} else {
				holder.row11.setText("");
			}

			// Role "YES" hides the distributor chain. Other roles see the MDS, distributor and
			// dealer names that DownloadLast stored, or "NA" when they were missing.
			if (typeusr.equalsIgnoreCase("YES")) {
				holder.tableRowmds.setVisibility(View.GONE);
			} else {
				holder.tableRowmds.setVisibility(View.VISIBLE);
				holder.textmdsname.setText(mlt.getMDS().trim() + "");
				holder.textdistname.setText(mlt.getDist().trim() + "");
				holder.textdealername.setText(mlt.getDealer().trim() + "");
			}

			String cinfo = "";
			try {
				cinfo = mlt.getCustinfo().trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Customer info is shown only when it is longer than 10 characters. "A B (12345)" has
			// 11 and is shown; shorter or empty text is set but hidden.
			if (!cinfo.equalsIgnoreCase("") && cinfo.length() > 10) {
				holder.texttxncustinfo.setVisibility(View.VISIBLE);
				holder.texttxncustinfo.setText(cinfo + "");
			} else {
				holder.texttxncustinfo.setText(cinfo + "");
				holder.texttxncustinfo.setVisibility(View.GONE);
			}

			holder.row22.setText(mlt.getMobileNo() + "");
			holder.row331.setText("Txn. ID: " + mlt.getOperatorId() + "");
			holder.row332.setText("Recharge ID: " + mlt.getRechargeId() + "");
			holder.row551.setText("Open: \u20b9 " + mlt.getOpeningBal() + "");
			holder.row552.setText("Close: \u20b9 " + mlt.getClosingBal() + "");
			holder.row66.setText("\u20b9 " + mlt.getAmount() + "");
			holder.row44.setText(status + "");
			// FAIL is checked before SUCCESS, so a status containing both turns red. Any other
			// status gets a grey bar with black text.
			if (status.contains("FAIL")) {
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));
			} else if (status.contains("SUCCESS")) {
				holder.row44.setTextColor(Color.parseColor("#5D9B08"));
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#5D9B08"));
			} else {
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				holder.row44.setTextColor(Color.parseColor("#000000"));
			}

			// Scans every provider name without breaking, so when several names occur inside the
			// service name, the last matching index decides the icon. No match falls back to the
			// noop drawable.
			int pos = -1;
			for (int ff = 0; ff < AppUtils.allProviderArray.length; ff++) {
				String proname = AppUtils.allProviderArray[ff].toUpperCase();
				if (sevname.contains(proname)) {
					pos = ff;
				}
			}
			if (pos != -1) {
				holder.img00.setImageResource(AppUtils.allProviderArrayImages[pos]);
			} else {
				holder.img00.setImageResource(R.drawable.noop);
			}

			// Opens a remark dialog for this row. On proceed it builds "com <recharge id> <PIN>
			// <txn id>", using "NA" when the remark is empty, and passes it through
			// createConfirmDialog. The complaint therefore takes the same fast or normal send path
			// as a recharge.
			holder.btntxncomplaint.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final String rechidValue = mlt.getRechargeId();
					if (rechidValue.length() <= 0) {
						Toast.makeText(DTHSpeedActivity.this, "Invalid Recharge ID.", Toast.LENGTH_LONG).show();
					} else {
						final Dialog dialog1 = new Dialog(DTHSpeedActivity.this);
						dialog1.getWindow();
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.complaint_remarkonly);
						dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						try {
							dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						} catch (Exception e) {
						}
						final EditText rechedttxnid = dialog1.findViewById(R.id.rechedttxnid);
						rechedttxnid.setText("");
						dialog1.setCancelable(false);
						Button rechbtnproceed = dialog1.findViewById(R.id.rechbtnproceed);
						rechbtnproceed.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								try {
									String txnid = rechedttxnid.getText().toString().trim();
									if (txnid.length() <= 0) {
										txnid = "NA";
									}

									final String txnparml = "com " + rechidValue + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + txnid;
									createConfirmDialog(txnparml);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(DTHSpeedActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
								}
								dialog1.dismiss();
							}
						});
						Button rechbtnproceedcancel = dialog1.findViewById(R.id.rechbtnproceedcancel);
						rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								dialog1.dismiss();
							}
						});
						dialog1.show();
					}
				}
			});

			// Builds a plain-text receipt and offers it through the system share chooser. The
			// surcharge/commission line follows the same rule as the row display, and the customer
			// info line is added only when longer than 10 characters.
			holder.btntxnshare.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String status1 = "Status : " + mlt.getStatus();
					String sevname1 = "Operator : " + mlt.getServiceName();
					String sd = mlt.getCreatedDate();
					// Same bracket-based date extraction as the row display, but without a
					// fallback, so the outer listener gets any exception from a malformed date.
					String splitdate = sd.substring(sd.lastIndexOf("(") + 1, sd.lastIndexOf(")"));
					long dateInMillis = Long.parseLong(splitdate);
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
					String dateString = dateFormat.format(new java.util.Date(dateInMillis)).toString();
					String aa = "Mobile No : " + mlt.getMobileNo();
					String cinfo = mlt.getCustinfo().trim();
					if (!cinfo.equalsIgnoreCase("") && cinfo.length() > 10) {
						aa = aa + "\nCustomer Info : " + cinfo;
					}
					String bb = "Recharge ID : " + mlt.getRechargeId();
					String cc = "Txn. ID : " + mlt.getOperatorId();
					String dd = "Amount : " + mlt.getAmount();
					String ff = "Opening-Closing : " + mlt.getOpeningBal() + " - " + mlt.getClosingBal();
					String gg = "";
					String surcharge = mlt.getSurcharge();
					String aacomm = mlt.getCommission();
					if (!surcharge.startsWith("0.00")) {
						gg = "Surcharge " + surcharge + "";
					} else if (!aacomm.startsWith("0.00")) {
						gg = "Commission " + aacomm + "";
					}

					String message = status1 + "\n" + dateString + "\n" + sevname1 + "\n" + aa + "\n" + dd + "\n" + bb + "\n" + cc + "\n" + ff + "\n" + gg;
					try {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, message);
						startActivity(Intent.createChooser(shareIntent, "Share with..."));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Creates the receipt folder and hands the target path and this row's transaction to
			// generatePDFhtml. That method previews the receipt and writes the PDF only when its
			// share button is pressed.
			holder.btntxnprint.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						ModelClassLastTransaction ddd = detaillist2.get(position);
						// The filename joins the lowercased service name with spaces turned into
						// underscores, the mobile number, and the current time in 12-hour format.
						// For example, "Abc Tv" and 123456 give
						// "abc_tv123456_<ddMMyyyy_hhmmss>.pdf".
						String endd = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()).toString();
						// sevname + mobile + endd
						String filename = ddd.getServiceName().toLowerCase().replace(" ", "_") + ddd.getMobileNo() + "_" + endd + ".pdf";
						String filepath = "";
						try {
							// From API 30 the public Downloads folder is the base; earlier
							// versions use the external storage root. If the lookup throws,
							// filepath stays empty and the folders are resolved as
							// "/RechargeApp...".
							if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
								filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
							} else {
								filepath = Environment.getExternalStorageDirectory().toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String path = filepath + "/" + "RechargeApp";
						// mkdir creates a single level, so the parent folder must be made before
						// ReceiptFolder. A folder that already exists is left as is.
						new File(path).mkdir();
						String patha = path + "/" + "ReceiptFolder";
						new File(patha).mkdir();
						try {
							generatePDFhtml(patha + "/" + filename, ddd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			return convertView;
		}

		/**
		 * Caches the views of a transaction row so recycled rows skip repeated findViewById calls.
		 * It also holds the hierarchy row that the role flag shows or hides.
		 */
		public class ViewHolder {
			public TextView row00, row11, row22, row331, row332, row44, row551, row552, row66, texttxncustinfo, textoperatornm;
			public TextView btntxncomplaint, btntxnshare, btntxnprint;
			public ImageView img00;
			public TableRow tableRowsucfail;

			public TableRow tableRowmds;
			public TextView textmdsname, textdistname, textdealername;
		}

	}

	/**
	 * Reloads credentials, fills the index.html asset template with the transaction's values, and
	 * shows it in a WebView dialog. The share button there captures the page and passes it to
	 * createPdf with the given path. Any exception while building the dialog is logged and nothing
	 * is shown.
	 */
	private void generatePDFhtml(String finalfilepath, ModelClassLastTransaction ddd) {
		try {
			// Shared Preferences
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
			AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");
			String un_name = settings.getString("un_name", "");

			final Dialog dialog1 = new Dialog(DTHSpeedActivity.this);
			dialog1.getWindow();
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.resultchart);
			dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			try {
				dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			} catch (Exception e) {
			}
			dialog1.setCancelable(true);
			final WebView webViewresult = dialog1.findViewById(R.id.webViewresult);
			// JavaScript, overview mode and zoom are enabled so the template renders at full width
			// and can be zoomed before capture.
			webViewresult.getSettings().setJavaScriptEnabled(true);
			webViewresult.getSettings().setLoadWithOverviewMode(true);
			webViewresult.getSettings().setBuiltInZoomControls(true);
			webViewresult.getSettings().setSupportZoom(true);
			final Button BTN_ShareChart = dialog1.findViewById(R.id.BTN_ShareChart);
			final Button BTN_ChartCancel = dialog1.findViewById(R.id.BTN_ChartCancel);

			String fileeee = "index.html";
			String filehtmldata = LoadData(fileeee);

			String txnidddd = "";
			try {
				String time = ddd.getOperatorId();
				// A literal "null" text from the server is treated as no transaction id, as is a
				// null value that makes equalsIgnoreCase throw.
				if (time.equalsIgnoreCase("null")) {
					txnidddd = "";
				} else {
					txnidddd = time;
				}
			} catch (Exception emnm) {
				txnidddd = "";
			}
			String custinfooo = "";
			try {
				custinfooo = ddd.getCustinfo();
			} catch (Exception emnm) {
			}
			// Takes the 13 characters after a 6-character prefix. For "/Date(1234567890123)/" that
			// is 1234567890123. Unlike the adapter, it assumes exactly this fixed layout.
			long dateInMillis = Long.parseLong(ddd.getCreatedDate().toString().substring(6, 19));
			String datetime2 = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(new java.util.Date(dateInMillis)).toString();

			String sevname1 = "" + ddd.getServiceName();
			String mobile3 = "" + ddd.getMobileNo();
			String status3 = "" + ddd.getStatus().toUpperCase();
			String recid3 = "" + ddd.getRechargeId();
			String amt3 = "" + ddd.getAmount();
			String unnmm3 = "" + un_name;
			String mobileee = "" + AppUtils.RECHARGE_REQUEST_MOBILENO;

			// Each replace rewrites every occurrence of its token anywhere in the text, including
			// inside values inserted by an earlier replace in the chain, so the order of the chain
			// matters. Values are HTML-escaped before insertion, so their markup characters appear
			// as text.
			filehtmldata = filehtmldata.replace("cust", TextUtils.htmlEncode(custinfooo)).replace("optr", TextUtils.htmlEncode(sevname1)).replace("accno", TextUtils.htmlEncode(mobile3)).replace("sucfail", TextUtils.htmlEncode(status3)).replace("date", TextUtils.htmlEncode(datetime2)).replace("refid", TextUtils.htmlEncode(recid3)).replace("amnt", TextUtils.htmlEncode(amt3)).replace("txnid", TextUtils.htmlEncode(txnidddd)).replace("username", TextUtils.htmlEncode(unnmm3)).replace("mobile", TextUtils.htmlEncode(mobileee));

			// Loads the filled template as a string with a relative base URL and UTF-8, with no
			// history entry.
			webViewresult.loadDataWithBaseURL("./", filehtmldata, "text/html", "UTF-8", null);

			// Dismisses the preview, captures the WebView's full content as a Picture, and draws
			// it into an ARGB_8888 bitmap of the same size. At 4 bytes per pixel, 1080 x 2000
			// takes about 8.6 MB. createPdf then makes a page of those dimensions.
			BTN_ShareChart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog1.dismiss();
					try {
						Picture p = webViewresult.capturePicture();
						int w = p.getWidth();
						int h = p.getHeight();
						System.out.println("w=" + w + ", h=" + h);
						// create bitmap screen capture
						Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bmp);
						p.draw(canvas);
						createPdf(bmp, finalfilepath, dialog1, h, w);
					} catch (Exception e) {
						System.out.println("error in cpmpress bitmap");
						e.printStackTrace();
					}
				}
			});

			BTN_ChartCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});

			dialog1.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a single-page PDF sized to the captured view, with a white background under the
	 * bitmap, to the given path, then offers it through the share chooser via FileProvider. A
	 * write failure shows a toast, closes the document and returns before sharing.
	 */
	private void createPdf(Bitmap b, String candidate, Dialog dialog1, int vwHeight, int vwWidth) {

		try {
			PdfDocument document = new PdfDocument();
			// create a page description
			PageInfo pageInfo = new PageInfo.Builder(vwWidth, vwHeight, 1).create();
			PdfDocument.Page page = document.startPage(pageInfo);
			Canvas canvas = page.getCanvas();
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			canvas.drawPaint(paint);
			// Scaling to the page size keeps the bitmap exactly covering the page. Since the
			// caller passes the bitmap's own dimensions, this is a same-size copy.
			Bitmap bitmap = Bitmap.createScaledBitmap(b, vwWidth, vwHeight, true);
			canvas.drawBitmap(bitmap, 0, 0, null);
			document.finishPage(page);

			File outfile = new File(candidate);
			try (FileOutputStream fos = new FileOutputStream(outfile)) {
				document.writeTo(fos);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(DTHSpeedActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
				document.close();
				return;
			}

			// close the document
			document.close();
			Toast.makeText(DTHSpeedActivity.this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
			dialog1.dismiss();

			if (outfile.exists()) {
				// The authority string must match the provider declared for this app, otherwise
				// getUriForFile throws and the outer catch shows the error toast.
				Uri uri = FileProvider.getUriForFile(DTHSpeedActivity.this, "com.talrino.mobilerecharge.provider", outfile);
				Intent target = new Intent(Intent.ACTION_SEND);
				target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				target.putExtra(Intent.EXTRA_STREAM, uri);
				target.setType("application/pdf");
				Intent intent = Intent.createChooser(target, "Share with...");
				startActivity(intent);
			} else {
				Toast.makeText(DTHSpeedActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DTHSpeedActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads an asset into a string in one read sized by available(), decoding with the platform
	 * default charset (UTF-8 on Android). A failure returns an empty string, which leaves the
	 * preview blank.
	 */
	private String LoadData(String inFile) {
		String tContents = "";
		try {
			InputStream stream = getResources().getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tContents;
	}

	/**
	 * Fetches the balance reply and, on the UI thread, writes the cleaned number into
	 * textuserbalance. The proceed handler later parses that label for its balance check.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uri) {
			String responseString = "";
			for (String urlz : uri) {
				try {
					responseString = CustomHttpClient.executeHttpGet(urlz).toString();
					System.out.println("bal=" + responseString);
				} catch (Exception e) {
					e.printStackTrace();
					responseString = "";
				}
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && !result.equals("")) {
					if (result.contains("Balance")) {
						// Strips the fixed wording and currency text. For example, "Your Balance
						// is Rs 1520.75" becomes "1520.75". Replies without "Balance" leave the
						// label unchanged.
						String balll = result.replace("Your Balance is", "").replace("Rs", "").trim();
						textuserbalance.setText(balll + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the command "Bal <PIN>" through the same APIs.aspx endpoint used for recharges. Only
	 * the message is URL-encoded; the mobile number and device key go in as they are.
	 */
	private void showBalance() {
		String statuppcheck = "Bal " + AppUtils.RECHARGE_REQUEST_PIN;
		String msisdnreq = AppUtils.RECHARGE_REQUEST_MOBILENO;
		String urj = new String("https://recharge-portal.example/ReCharge/APIs.aspx?");
		String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		String myurlpoint = urj + parameters.replaceAll("<message>", URLEncoder.encode(statuppcheck)).replaceAll("<mobile_number>", msisdnreq).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
		new DownloadBal().execute(myurlpoint);
	}

	/**
	 * Shows the command with its PIN masked and, on CONFIRM, sends the unmasked original through
	 * the fast or normal path. The dialog is dismissed after the send is started, whether it
	 * succeeded or threw.
	 */
	private void createConfirmDialog(final String message) {
		final Dialog dialog = new Dialog(DTHSpeedActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView textViewtitle1 = dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Confirm Details");
		String astrix = "";
		// One asterisk per PIN character, so a 4-character PIN becomes "****" and an empty PIN an
		// empty mask.
		for (int mn = 0; mn < AppUtils.RECHARGE_REQUEST_PIN.length(); mn++) {
			astrix = astrix + "*";
		}
		// only the trailing PIN is masked; the complaint command has it before the txn id, and there
		// every space followed by the PIN is masked
		String message4disp = AppUtils.maskPin(message, astrix);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
		// The flag is read once, when the dialog is built. Toggling the checkbox while the dialog
		// is open does not change the path it uses.
		boolean fstrch = settings.getBoolean("fastrech", false);
		TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(message4disp);
		dialog.setCancelable(false);
		Button BTN_OK1 = dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setText("CONFIRM");
		BTN_OK1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (fstrch) {
						fastrechargeMethoddth(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
					} else {
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DTHSpeedActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});
		Button BTN_CANCEL1 = dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Sends the command on a worker thread behind a non-cancelable progress dialog. The Handler,
	 * created on the UI thread with the Thread object, dismisses the dialog, shows the reply and
	 * refreshes balance and transactions.
	 */
	private void doRequest(final String mobileNumber, final String message) throws Exception {
		final Dialog progressDialog1 = new Dialog(DTHSpeedActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View dialogLayout = LayoutInflater.from(DTHSpeedActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogLayout);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();
		new Thread() {
			String res = "";

			public void run() {
				try {
					String urj = new String("https://recharge-portal.example/ReCharge/APIs.aspx?");
					String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
					String request = parameters.replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", mobileNumber).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
					String myurl = urj + request;
					// On failure res stays empty. The message below is still built and sent with
					// what = 2, so the progress dialog is dismissed and an empty info dialog
					// appears.
					res = CustomHttpClient.executeHttpGet(myurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						// Each "</br>" in the reply becomes a dashed divider line, so a multi-part
						// reply shows as separate blocks in the plain TextView.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						showBalance();
						showLast5();
					}
				}
			};
		}.start();
	}

	/**
	 * Builds the same APIs.aspx request as doRequest but does not wait for it. The success toast
	 * shows as soon as the task is queued, and the server's reply arrives later as a second toast.
	 */
	private void fastrechargeMethoddth(String msisdnreq, String message) {
		String urj = new String("https://recharge-portal.example/ReCharge/APIs.aspx?");
		String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		String request = parameters.replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", msisdnreq).replaceAll("<imei>", AppUtils.getiIMEI(DTHSpeedActivity.this));
		String myurl = urj + request;
		Toast.makeText(DTHSpeedActivity.this, "DTH Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		// THREAD_POOL_EXECUTOR lets this request run in parallel instead of queueing behind the
		// serial balance and transaction downloads.
		new DofastRechargedth().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);
	}

	/**
	 * Sends one fast-recharge request in the background. onPostExecute toasts the raw reply, or
	 * the exception message, and then refreshes balance and transactions.
	 */
	public class DofastRechargedth extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uri) {
			String responseString = "";
			for (String urlz : uri) {
				try {
					responseString = CustomHttpClient.executeHttpGet(urlz).toString();
					System.out.println("bal=" + responseString);
				} catch (Exception e) {
					responseString = e.getMessage();
					e.printStackTrace();
				}
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Toast.makeText(DTHSpeedActivity.this, result, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			try {
				showBalance();
				showLast5();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows a reply text in the shared custom dialog layout under the title "Info". Both buttons
	 * only dismiss it, and the message scrolls when it is longer than the view.
	 */
	private void getInfoDialog(String aa) {
		final Dialog dialog = new Dialog(DTHSpeedActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView textViewtitle1 = dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");
		TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(aa);
		// Without a movement method the TextView would not scroll, and long multi-part replies
		// would be cut off.
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button BTN_OK1 = dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button BTN_CANCEL1 = dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the default back action with the same role-based routing as the back image. The
	 * activity is finished before the next screen starts, so it does not stay on the back stack.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DTHSpeedActivity.this);
		String retypew = settings.getString("ut_type", "");
		if (retypew.toLowerCase().equalsIgnoreCase("dealer") || retypew.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent newActivity = new Intent(DTHSpeedActivity.this, HomeScreenActivity.class);
			startActivity(newActivity);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else {
			if (retypew.toLowerCase().equalsIgnoreCase("fos")) {
				finish();
				Intent newActivity = new Intent(DTHSpeedActivity.this, FOSScreenActivity.class);
				startActivity(newActivity);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			} else {
				finish();
				Intent newActivity = new Intent(DTHSpeedActivity.this, DistributorScreenActivity.class);
				startActivity(newActivity);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		}
	}

	/**
	 * Fetches customer info from the prepared URL on a worker thread, then on the UI thread opens
	 * one info dialog per record. An empty or unparsable reply shows a "not available" toast
	 * instead.
	 */
	protected void getDTHinfo(String croedetupd) {
		final Dialog progressDialog1 = new Dialog(DTHSpeedActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View dialogLayout = LayoutInflater.from(DTHSpeedActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogLayout);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();

			public void run() {
				try {
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(croedetupd);
					System.out.println("oper==" + resp);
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

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						if (resp.equalsIgnoreCase("")) {
							Toast.makeText(DTHSpeedActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();

						} else {
							try {
								// The body is wrapped in brackets so a single object parses as one
								// array element. Each element must carry "tel", "operator" and
								// "records", the last being a JSON array text.
								resp = "[" + resp + "]";

								JSONArray jsonArray = new JSONArray(resp);

								for (int line = 0; line < jsonArray.length(); line++) {
									JSONObject jsondata = jsonArray.getJSONObject(line);

									String tel = jsondata.getString("tel").trim();
									String operator = jsondata.getString("operator").trim();
									String recordss = jsondata.getString("records").trim();

									JSONArray jsonArraydetail = new JSONArray(recordss);

									// Opens one dialog per record, so a reply with several records
									// stacks that many dialogs, the last on top. Missing detail
									// keys show as empty values.
									for (int linee = 0; linee < jsonArraydetail.length(); linee++) {
										JSONObject jsondatadetail = jsonArraydetail.getJSONObject(linee);
										String MonthlyRecharge = "";
										try {
											MonthlyRecharge = jsondatadetail.getString("MonthlyRecharge").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										String Balance = "";
										try {
											Balance = jsondatadetail.getString("Balance").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										String customerName = "";
										try {
											customerName = jsondatadetail.getString("customerName").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										String status = "";
										try {
											status = jsondatadetail.getString("status").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										String NextRechargeDate = "";
										try {
											NextRechargeDate = jsondatadetail.getString("NextRechargeDate").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										String planname = "";
										try {
											planname = jsondatadetail.getString("planname").trim();
										} catch (Exception e) {
											e.printStackTrace();
										}
										final Dialog dialog = new Dialog(DTHSpeedActivity.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dthcustinfodialog);
										dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										try {
											dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
										} catch (Exception e) {
										}

										dialog.setCancelable(true);
										TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
										Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

										textdthoperator.setText(tel + " - " + operator);
										textdthcustname.setText("Name : " + customerName);
										textdthstatus.setText("Status : " + status);
										textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
										// Every minus sign is removed from the balance text, so
										// "-150" shows as "150".
										textdthbalance.setText("Balance : " + Balance.replace("-", ""));
										textdthplan.setText("Plan Name : " + planname);
										textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);

										textdthcustclose.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.show();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(DTHSpeedActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Fetches the plan list on a worker thread and groups it into "Plan" and "Add-On Pack"
	 * categories. It opens a full-screen dialog starting on the Plan category, and tapping a price
	 * writes it into the given amount field.
	 */
	protected void getDTHplan(String plan, EditText rechedtamount1) {
		final EditText dthedtamount1 = rechedtamount1;
		final Dialog progressDialog1 = new Dialog(DTHSpeedActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View dialogLayout = LayoutInflater.from(DTHSpeedActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogLayout);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		new Thread() {
			String resp = "";
			// what is set inside the try; the handler acts only on messages with what == 2.
			Message grpresp = Message.obtain();

			public void run() {
				try {
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(plan);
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

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();
						if (resp.equalsIgnoreCase("")) {
							mainplanlist.clear();
							Toast.makeText(DTHSpeedActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
						} else {
							try {
								JSONObject jsondata = new JSONObject(resp);
								String plansDetails = jsondata.getString("records");
								// The "records" value is wrapped in brackets, so a single object
								// becomes a one-element array. Each element may add up to two
								// categories, one per section key.
								plansDetails = "[" + plansDetails + "]";
								System.out.println("plansDetails==" + plansDetails);
								JSONArray plangetArray;
								plangetArray = new JSONArray(plansDetails);

								for (int i = 0; i < plangetArray.length(); i++) {
									JSONObject jsondatasubsub1 = plangetArray.getJSONObject(i);
									try {
										// Builds the "Plan" category. A missing "Plan" key, or a
										// missing desc, plan_name or last_update in any entry,
										// throws and drops the whole category; the Add-On Pack
										// section below is still tried.
										List<ModelPlanSubDTH> planModelproductlist = new ArrayList<ModelPlanSubDTH>();

										String subproduct = jsondatasubsub1.getString("Plan");
										System.out.println(i + "==Plan==" + subproduct);
										ModelPlanMainDTH planModelproduct = new ModelPlanMainDTH();
										planModelproduct.setCategory("Plan");
										JSONArray subproducts = new JSONArray(subproduct);
										for (int ll = 0; ll < subproducts.length(); ll++) {
											ModelPlanSubDTH planModelsubProduct = new ModelPlanSubDTH();
											JSONObject jsondatasub = subproducts.getJSONObject(ll);
											// "rs" is a JSON object text keyed by duration. A
											// missing duration key stores empty label and price,
											// and TansAdapterPlanDTH then hides that cell.
											String desc = jsondatasub.getString("rs").trim();
											JSONObject descCMA_Other = new JSONObject(desc);
											try {
												String mnt1rs = descCMA_Other.getString("1 MONTHS").trim();
												planModelsubProduct.setMonth1("1 MONTHS");
												planModelsubProduct.setMnt1rs(mnt1rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth1("");
												planModelsubProduct.setMnt1rs("");
											}
											try {
												String mnt2rs = descCMA_Other.getString("3 MONTHS").trim();
												planModelsubProduct.setMonth3("3 MONTHS");
												planModelsubProduct.setMnt3rs(mnt2rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth3("");
												planModelsubProduct.setMnt3rs("");
											}
											try {
												String mnt3rs = descCMA_Other.getString("6 MONTHS").trim();
												planModelsubProduct.setMonth6("6 MONTHS");
												planModelsubProduct.setMnt6rs(mnt3rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth6("");
												planModelsubProduct.setMnt6rs("");
											}
											try {
												String mnt4rs = descCMA_Other.getString("1 YEAR").trim();
												planModelsubProduct.setMonth12("1 YEAR");
												planModelsubProduct.setMnt12rs(mnt4rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth12("");
												planModelsubProduct.setMnt12rs("");
											}
											String desc1 = jsondatasub.getString("desc").trim();
											String plan_name = jsondatasub.getString("plan_name").trim();
											String last_update = jsondatasub.getString("last_update").trim();
											planModelsubProduct.setDesc(desc1);
											planModelsubProduct.setPlanname(plan_name);
											planModelsubProduct.setLast_update(last_update);
											planModelproductlist.add(planModelsubProduct);
										}
										planModelproduct.setPlandetails(planModelproductlist);
										mainplanlist.add(planModelproduct);
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										// Same parsing as the Plan section, for the "Add-On Pack"
										// key, so each element yields its own Add-On category when
										// present.
										List<ModelPlanSubDTH> planModelproductlist = new ArrayList<ModelPlanSubDTH>();

										String subproduct = jsondatasubsub1.getString("Add-On Pack");
										System.out.println(i + "==Add-On Pack==" + subproduct);
										ModelPlanMainDTH planModelproduct = new ModelPlanMainDTH();
										planModelproduct.setCategory("Add-On Pack");
										JSONArray subproducts = new JSONArray(subproduct);
										for (int ll = 0; ll < subproducts.length(); ll++) {
											ModelPlanSubDTH planModelsubProduct = new ModelPlanSubDTH();
											JSONObject jsondatasub = subproducts.getJSONObject(ll);
											String desc = jsondatasub.getString("rs").trim();
											JSONObject descCMA_Other = new JSONObject(desc);
											try {
												String mnt1rs = descCMA_Other.getString("1 MONTHS").trim();
												planModelsubProduct.setMonth1("1 MONTHS");
												planModelsubProduct.setMnt1rs(mnt1rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth1("");
												planModelsubProduct.setMnt1rs("");
											}
											try {
												String mnt2rs = descCMA_Other.getString("3 MONTHS").trim();
												planModelsubProduct.setMonth3("3 MONTHS");
												planModelsubProduct.setMnt3rs(mnt2rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth3("");
												planModelsubProduct.setMnt3rs("");
											}
											try {
												String mnt3rs = descCMA_Other.getString("6 MONTHS").trim();
												planModelsubProduct.setMonth6("6 MONTHS");
												planModelsubProduct.setMnt6rs(mnt3rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth6("");
												planModelsubProduct.setMnt6rs("");
											}
											try {
												String mnt4rs = descCMA_Other.getString("1 YEAR").trim();
												planModelsubProduct.setMonth12("1 YEAR");
												planModelsubProduct.setMnt12rs(mnt4rs);
											} catch (Exception e) {
												planModelsubProduct.setMonth12("");
												planModelsubProduct.setMnt12rs("");
											}
											String desc1 = jsondatasub.getString("desc").trim();
											String plan_name = jsondatasub.getString("plan_name").trim();
											String last_update = jsondatasub.getString("last_update").trim();
											planModelsubProduct.setDesc(desc1);
											planModelsubProduct.setPlanname(plan_name);
											planModelsubProduct.setLast_update(last_update);
											planModelproductlist.add(planModelsubProduct);
										}
										planModelproduct.setPlandetails(planModelproductlist);
										mainplanlist.add(planModelproduct);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								mainplanlist.clear();
								e.printStackTrace();
								Toast.makeText(DTHSpeedActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
							}
						}
						// The progress dialog is dismissed only after parsing. If parsing finished
						// without an exception but found neither key, the list is empty and
						// nothing is shown besides the log line.
						progressDialog1.dismiss();
						if (mainplanlist.size() > 0) {
							System.out.println("dialog open=========");
							final Dialog dialog = new Dialog(DTHSpeedActivity.this);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.planlist_maindth);
							dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							try {
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}

							dialog.setCancelable(true);
							final TextView textViewcategory = dialog.findViewById(R.id.textViewcategory);
							final TextView textViewplan = dialog.findViewById(R.id.textViewplan);
							final TextView textViewaddon = dialog.findViewById(R.id.textViewaddon);
							final ListView lazyList = dialog.findViewById(R.id.lazyList1);
							// Shows the first "Plan" category at once. When there is none, the
							// list starts empty and shows content only after the Add-On tab is
							// tapped.
							for (int kk = 0; kk < mainplanlist.size(); kk++) {
								try {
									String categoryy = mainplanlist.get(kk).getCategory();
									if (categoryy.equalsIgnoreCase("Plan")) {
										List<ModelPlanSubDTH> plandetails = mainplanlist.get(kk).getPlandetails();

										String modelcat = "Plan";
										textViewcategory.setText(modelcat);
										TansAdapterPlanDTH adapterp = new TansAdapterPlanDTH(DTHSpeedActivity.this, plandetails, dialog, dthedtamount1);
										lazyList.setAdapter(adapterp);
										adapterp.notifyDataSetChanged();
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									break;
								}
							}
							// Each tab builds a new adapter over the chosen category's list and
							// sets the heading text. The first category with a matching name is
							// used.
							textViewplan.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									try {
										for (int kk = 0; kk < mainplanlist.size(); kk++) {
											String categoryy = mainplanlist.get(kk).getCategory();
											if (categoryy.equalsIgnoreCase("Plan")) {
												List<ModelPlanSubDTH> plandetails = mainplanlist.get(kk).getPlandetails();

												String modelcat = "Plan";
												textViewcategory.setText(modelcat);
												TansAdapterPlanDTH adapterp = new TansAdapterPlanDTH(DTHSpeedActivity.this, plandetails, dialog, dthedtamount1);
												lazyList.setAdapter(adapterp);
												adapterp.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewaddon.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									try {
										for (int kk = 0; kk < mainplanlist.size(); kk++) {
											String categoryy = mainplanlist.get(kk).getCategory();
											if (categoryy.equalsIgnoreCase("Add-On Pack")) {
												List<ModelPlanSubDTH> plandetails = mainplanlist.get(kk).getPlandetails();

												String modelcat = "Add-On Pack";
												textViewcategory.setText(modelcat);
												TansAdapterPlanDTH adapterp = new TansAdapterPlanDTH(DTHSpeedActivity.this, plandetails, dialog, dthedtamount1);
												lazyList.setAdapter(adapterp);
												adapterp.notifyDataSetChanged();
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
					}
				}
			};
		}.start();
	}

	/**
	 * Lists the plans of one category and shows up to four duration prices per row. Tapping a
	 * price dismisses the plan dialog and writes that price into the recharge amount field.
	 */
	public class TansAdapterPlanDTH extends BaseAdapter {
		private Context context;
		private List<ModelPlanSubDTH> detaillist2;
		private LayoutInflater inflater;
		private Dialog tofrom;
		private EditText dthedtamount12;

		public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist22, Dialog tofrom1, EditText dthedtamount13) {
			this.context = context;
			this.tofrom = tofrom1;
			this.dthedtamount12 = dthedtamount13;
			this.detaillist2 = detaillist22;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the plan. The click listeners read the plan directly
			// through the captured mlt.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dthplanrow, parent, false);
				holder = new ViewHolder();

				holder.text1month = convertView.findViewById(R.id.text1month);
				holder.text3month = convertView.findViewById(R.id.text3month);
				holder.text6month = convertView.findViewById(R.id.text6month);
				holder.text12month = convertView.findViewById(R.id.text12month);
				holder.textplanname = convertView.findViewById(R.id.textplanname);
				holder.textdesc = convertView.findViewById(R.id.textdesc);
				holder.textlastupdate = convertView.findViewById(R.id.textlastupdate);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ModelPlanSubDTH mlt = detaillist2.get(position);

			// An empty label hides that duration cell, and a non-empty one shows the label and
			// price. For example, "1 MONTHS" with price 250 shows "1 MONTHS" over "Rs. 250".
			// Visibility is set in both branches so recycled rows do not keep a hidden cell.
			String mnth1 = mlt.getMonth1();
			if (mnth1.equalsIgnoreCase("")) {
				holder.text1month.setVisibility(View.GONE);
			} else {
				holder.text1month.setVisibility(View.VISIBLE);
				holder.text1month.setText(mnth1 + "\nRs. " + mlt.getMnt1rs());
			}

			String mnth3 = mlt.getMonth3();
			if (mnth3.equalsIgnoreCase("")) {
				holder.text3month.setVisibility(View.GONE);
			} else {
				holder.text3month.setVisibility(View.VISIBLE);
				holder.text3month.setText(mnth3 + "\nRs. " + mlt.getMnt3rs());
			}

			String mnth6 = mlt.getMonth6();
			if (mnth6.equalsIgnoreCase("")) {
				holder.text6month.setVisibility(View.GONE);
			} else {
				holder.text6month.setVisibility(View.VISIBLE);
				holder.text6month.setText(mnth6 + "\nRs. " + mlt.getMnt6rs());
			}

			String mnth12 = mlt.getMonth12();
			if (mnth12.equalsIgnoreCase("")) {
				holder.text12month.setVisibility(View.GONE);
			} else {
				holder.text12month.setVisibility(View.VISIBLE);
				holder.text12month.setText(mnth12 + "\nRs. " + mlt.getMnt12rs());
			}

			holder.textplanname.setText("" + mlt.getPlanname());
			holder.textdesc.setText("" + mlt.getDesc());
			holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

			// Dismissal is wrapped separately, so the amount is still written if dismissing
			// throws. The price is trimmed before it goes into the field.
			holder.text1month.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {
					}
					String reprate = mlt.getMnt1rs().trim();
					dthedtamount12.setText("" + reprate);
				}
			});

			holder.text3month.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {
					}
					String reprate = mlt.getMnt3rs().trim();
					dthedtamount12.setText("" + reprate);
				}
			});

			holder.text6month.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {
					}
					String reprate = mlt.getMnt6rs().trim();
					dthedtamount12.setText("" + reprate);
				}
			});

			holder.text12month.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						tofrom.dismiss();
					} catch (Exception e) {
					}
					String reprate = mlt.getMnt12rs().trim();
					dthedtamount12.setText("" + reprate);
				}
			});

			return convertView;
		}

		/**
		 * Caches the row views so recycled rows skip repeated findViewById calls.
		 */
		public class ViewHolder {
			public TextView text1month, text3month, text6month, text12month, textplanname, textdesc, textlastupdate;
		}
	}

}
