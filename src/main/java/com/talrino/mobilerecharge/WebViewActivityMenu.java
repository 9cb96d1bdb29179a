/*
 * Shows an HTML page bundled in the app's assets inside a WebView, then leaves for a home screen
 * picked from stored preferences. onCreate sets up the WebView and loads the asset text through
 * LoadData. It also wires the icon, whose listener holds the same routing as onBackPressed. In
 * that routing, a stored "server_pref" of 2 goes first; next come "ut_type" values dealer or user,
 * then fos, and any other value goes to the distributor screen.
 */
package com.talrino.mobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.InputStream;

public class WebViewActivityMenu extends Activity {

	private ImageView ivicon;
	private WebView webView;
   
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_webviewmenu);
          
          ivicon               = (ImageView)findViewById(R.id.ivicon);
          webView              = (WebView) findViewById(R.id.webview);
          WebSettings settings = webView.getSettings();
          // JavaScript has to be on for any scripts inside the loaded HTML to run.
          settings.setJavaScriptEnabled(true);
          settings.setLoadWithOverviewMode(true);
          settings.setBuiltInZoomControls(true);
          settings.setSupportZoom(true);

        String data=LoadData("PrivacyPolicy.html");
        // The HTML goes in as a string, so if LoadData fails the page is simply blank rather than
        // an error; the "./" base URL is what relative links in the page resolve against.
        webView.loadDataWithBaseURL("./", data, "text/html", "UTF-8", null);


          ivicon.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View arg0) {
				
				SharedPreferences sharepref = PreferenceManager.getDefaultSharedPreferences(
	    				WebViewActivityMenu.this);
	    		String ut_type = sharepref.getString("ut_type", "");

                // An unset preference reads as 1, so only a stored 2 takes the DMR branch; because
                // this check comes first, "ut_type" is not consulted at all in that case.
                int as4 = sharepref.getInt("server_pref", 1);
                if (as4==2){
                    // Finishing before starting the next screen removes this one from the back
                    // stack, so going back from the home screen does not return here.
                    WebViewActivityMenu.this.finish();
                    Intent iti = new Intent(WebViewActivityMenu.this,HomeScreenActivityDMR.class);
                    WebViewActivityMenu.this.startActivity(iti);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
	    		else if (ut_type.toLowerCase().equalsIgnoreCase("dealer")||
	    				ut_type.toLowerCase().equalsIgnoreCase("user"))
	    		{    
	    			
	    			WebViewActivityMenu.this.finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,HomeScreenActivity.class);
	    	    	WebViewActivityMenu.this.startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}else if (ut_type.toLowerCase().equalsIgnoreCase("fos")){
	    			
	    			WebViewActivityMenu.this.finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,FOSScreenActivity.class);
	    	    	WebViewActivityMenu.this.startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}else{
	    			
	    			WebViewActivityMenu.this.finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,DistributorScreenActivity.class);
	    	    	WebViewActivityMenu.this.startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}




			}

          });
     }



    /**
     * Sizes the buffer from available() and decodes with the platform default charset; on any
     * exception, such as a missing asset, it prints the stack trace and returns the empty string
     * it started with.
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
      * Back is handled with the same routing as the icon instead of the default pop, so
      * destination changes must be made in both places.
      */
     @Override
 	public void onBackPressed() {
 		
 		SharedPreferences sharepref = PreferenceManager.getDefaultSharedPreferences(
	    				WebViewActivityMenu.this);
	    		String ut_type = sharepref.getString("ut_type", "");

                int as4 = sharepref.getInt("server_pref", 1);
                if (as4==2){
                    finish();
                    Intent iti = new Intent(WebViewActivityMenu.this,HomeScreenActivityDMR.class);
                    startActivity(iti);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (ut_type.toLowerCase().equalsIgnoreCase("dealer")||
	    				ut_type.toLowerCase().equalsIgnoreCase("user"))
	    		{    
	    			
	    			finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,HomeScreenActivity.class);
	    	    	startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}else if (ut_type.toLowerCase().equalsIgnoreCase("fos")){
	    			
	    			finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,FOSScreenActivity.class);
	    	    	startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}else{
	    			
	    			finish();
	    	    	Intent iti = new Intent(WebViewActivityMenu.this,DistributorScreenActivity.class);
	    	    	startActivity(iti);
	    	    	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

	    			
	    		}

 	}
     
}
