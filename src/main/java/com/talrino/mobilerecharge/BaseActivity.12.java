package com.talrino.mobilerecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;

public class BaseActivity extends Activity implements View.OnClickListener
{
	protected EditText editText1;
	protected EditText editText2;
	Intent intent;
	private Dialog myDialog;
	private ImageView imgView;
	PermissionListener permissionlistener;
	private final String[] circlenameplan;

	private final Integer[] circlenameplanImage;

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

}
