/*
 * Presents the report menu as a grid of eight entries, each pairing an icon with a title, and
 * opens the matching report screen when a tile is tapped. Every branch finishes this activity
 * before starting the report, so report screens return here by starting it again. The back icon
 * and the back key both leave for a home screen chosen from stored preferences: the DMR home when
 * server_pref is 2, and otherwise a screen picked by the ut_type role.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class ReportsActivity extends Activity {
	private GridView gridView1;
	private ImageView imageViewback;
	/**
	 * Icons and titles are parallel arrays, with the icon at each index belonging to the title at
	 * the same index. Adding, removing or moving an entry must change both arrays in step.
	 */
	int[] icon = { R.drawable.baseline_daily_24, // daily
			R.drawable.baseline_statement_24,// statement
			R.drawable.baseline_rechargereport_24,// recharge_report
			R.drawable.baseline_credit_24,// credit
			R.drawable.baseline_debit_24,// debit
			R.drawable.baseline_refund_24,// refund report
			R.drawable.baseline_commissionopt_24,
			R.drawable.baseline_commissionrecharge_24 };
	/**
	 * These strings are also matched in the click handler to choose the screen, so renaming a
	 * title here without updating that comparison leaves its tile doing nothing.
	 */
	String[] title = {"Daily Report", "Statement Report", "Recharge Report", "Credit Report", "Debit Report", "Refund Report", "Operator Commission Report", "Recharge Commission Report"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		gridView1 = (GridView)findViewById(R.id.gridmenu);
		
		MenuArrayAdapter adapter = new MenuArrayAdapter(ReportsActivity.this,title,icon);
		gridView1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The screen is chosen by the tile's title, not its position. The comparison
				// ignores case, and a title with no matching branch leaves the user on this
				// screen.
				String menutitle = title[position];

				if (menutitle.equalsIgnoreCase("Daily Report")) {
					// Finishing before starting the report removes this screen from the back
					// stack; the report screen's own back handling reopens it.
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, DailyStatementReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
                else if (menutitle.equalsIgnoreCase("Statement Report")) {
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, StatementReportActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
                else if (menutitle.equalsIgnoreCase("Recharge Report")) {
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, RechargeReportActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
                else if (menutitle.equalsIgnoreCase("Credit Report")) {
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, CreditReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
                else if (menutitle.equalsIgnoreCase("Debit Report")){
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, DebitReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
                else if(menutitle.equalsIgnoreCase("Refund Report")){
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, RefundReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
				else if(menutitle.equalsIgnoreCase("Operator Commission Report")){
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, CommissionReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
				else if(menutitle.equalsIgnoreCase("Recharge Commission Report")){
					ReportsActivity.this.finish();
					Intent iMain = new Intent(ReportsActivity.this, CommRechargeReportsActivity.class);
					startActivity(iMain);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
					
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// server_pref 2 goes to the DMR home whatever the role. Otherwise, ut_type dealer
				// or user opens HomeScreenActivity, fos opens FOSScreenActivity, and any other
				// value, including the empty default, opens DistributorScreenActivity. For
				// example, server_pref 1 with ut_type FOS goes to FOSScreenActivity.
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
				String type = prefs.getString("ut_type", "");
				int serverpref = prefs.getInt("server_pref", 1);
				if(serverpref == 2) {
					ReportsActivity.this.finish();
					Intent intent = new Intent(ReportsActivity.this,	HomeScreenActivityDMR.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else {
					if (type.toLowerCase().equalsIgnoreCase("dealer") || type.toLowerCase().equalsIgnoreCase("user")) {
						ReportsActivity.this.finish();
						Intent intent = new Intent(ReportsActivity.this, HomeScreenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					} else if (type.toLowerCase().equalsIgnoreCase("fos")) {
						ReportsActivity.this.finish();
						Intent intent = new Intent(ReportsActivity.this, FOSScreenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					} else {
						ReportsActivity.this.finish();
						Intent intent = new Intent(ReportsActivity.this, DistributorScreenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
				}
			}
		});

	}
	@Override
	public  void onBackPressed(){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
        String type = prefs.getString("ut_type", "");
        int serverpref = prefs.getInt("server_pref", 1);
        if(serverpref == 2) {
            ReportsActivity.this.finish();
            Intent intent = new Intent(ReportsActivity.this,	HomeScreenActivityDMR.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else {
            if (type.toLowerCase().equalsIgnoreCase("dealer") || type.toLowerCase().equalsIgnoreCase("user")) {
                ReportsActivity.this.finish();
                Intent intent = new Intent(ReportsActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            } else if (type.toLowerCase().equalsIgnoreCase("fos")) {
                ReportsActivity.this.finish();
                Intent intent = new Intent(ReportsActivity.this, FOSScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            } else {
                ReportsActivity.this.finish();
                Intent intent = new Intent(ReportsActivity.this, DistributorScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        }

	}
}
