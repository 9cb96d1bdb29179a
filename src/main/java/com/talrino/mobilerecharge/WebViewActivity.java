/*
 * Shows the bundled privacy policy and records acceptance. On creation it goes straight to
 * LoginActivity when 'isprivacypref' is already 'true'. Otherwise LoadData renders
 * PrivacyPolicy.html from the assets and only then reveals the checkbox row and the Accept button.
 * Accepting with the box ticked stores 'true', which SplashScreen also reads to send later
 * launches to LoginActivity.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;

public class WebViewActivity extends Activity {
	private WebView webView;
	private CheckBox checkbox;
	private LinearLayout linlaycheck;
	private Button btnAccept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		linlaycheck = (LinearLayout) findViewById(R.id.linlaycheck);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		btnAccept = (Button) findViewById(R.id.btnAccept);
		// Both controls stay hidden until LoadData has rendered the page.
		linlaycheck.setVisibility(View.GONE);
		btnAccept.setVisibility(View.GONE);
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unticked box only shows a toast; commit writes the flag synchronously before
				// the screen finishes.
				if (checkbox.isChecked()) {
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("isprivacypref", "true");
					editor.commit();
					WebViewActivity.this.finish();
		        	Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(WebViewActivity.this, "Accept Privacy Policy.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
	
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this);
		String privacytheme = prefs.getString("isprivacypref", "false");

		checkbox.setChecked(false);

		// When already accepted, the policy page is never loaded; finishing before startActivity
		// still opens LoginActivity.
		if (privacytheme.equalsIgnoreCase("true")) {
			WebViewActivity.this.finish();
			Intent redirect = new Intent(WebViewActivity.this, LoginActivity.class);
			startActivity(redirect);
		}else{
			
			LoadData("PrivacyPolicy.html");
		}
		
	}
	 
	private void LoadData(String fileName) {
		try {
			InputStream is = getResources().getAssets().open(fileName);
			// Reads the whole asset in one call into a buffer sized by available(); new String
			// decodes those bytes with the platform default charset.
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String text = new String(buffer);

			webView.loadDataWithBaseURL("./", text, "text/html", "UTF-8", null);

			try {

				linlaycheck.setVisibility(View.VISIBLE);
				btnAccept.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
