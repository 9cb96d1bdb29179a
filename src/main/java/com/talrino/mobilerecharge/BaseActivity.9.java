package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends Activity implements View.OnClickListener {


    private Dialog viewDialogrHome;

    private final String[] eleProvidersbb;
    private final String[] eleProvidersbbcode;
    private final Integer[] eleProvidersImagesbb;


    private final String[] gasProvidersbb;
    private final String[] gasProvidersbbcode;
    private final Integer[] gasProvidersImagesbb;

    private final String[] waterProvidersbb;
    private final String[] waterProvidersbbcode;
    private final Integer[] waterProvidersImagesbb;

    private final String[] broadProvidersbb;
    private final String[] broadProvidersbbcode;
    private final Integer[] broadProvidersImagesbb;


    private Integer[] mThumbIdsfinaloperator;
    private String[] menuItemsoperatorHome;
    private String[] menuItemsoperatorHomeCodebillfetch;
    private String selectedoperatorshortcd;
    private String selectedoperatornameHome;


    // Shows a full-screen grid of utility operators for the given service index (200-203).
    protected void methodOperatorSelectHomeUT(final int index, final String menuname, final String code) {

        viewDialogrHome = new Dialog(this);

        viewDialogrHome.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        viewDialogrHome.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layoutlogin = mInflater.inflate(R.layout.home_grid, null);
        viewDialogrHome.setContentView(layoutlogin);
        // The size is set after the content so the dialog fills the screen.
        viewDialogrHome.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        viewDialogrHome.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        viewDialogrHome.show();

        TextView lbl_title=(TextView) layoutlogin.findViewById(R.id.texttitleoperator);
        GridView gridView = (GridView) layoutlogin.findViewById(R.id.gridoperator);
        lbl_title.setText(""+menuname);
        // Every branch must assign this, since the click listener captures it.
        final String servicetyp;

        switch (index) {
            case 200:
                servicetyp = "EB";
                menuItemsoperatorHomeCodebillfetch = eleProvidersbbcode;
                menuItemsoperatorHome = eleProvidersbb;
                mThumbIdsfinaloperator=eleProvidersImagesbb;
                // The grid shows the pieces of this string split on ",", so that split must give
                // exactly one entry per provider, in the same order as the code and image arrays,
                // or taps resolve to the wrong code.
                menuItemsoperatorHome=AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;
            case 201:
                servicetyp = "GB";
                menuItemsoperatorHomeCodebillfetch = gasProvidersbbcode;
                menuItemsoperatorHome = gasProvidersbb;
                mThumbIdsfinaloperator=gasProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;
            case 202:
                servicetyp = "WB";
                menuItemsoperatorHomeCodebillfetch = waterProvidersbbcode;
                menuItemsoperatorHome = waterProvidersbb;
                mThumbIdsfinaloperator=waterProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;

            case 203:
                servicetyp = "BB";
                menuItemsoperatorHomeCodebillfetch = broadProvidersbbcode;
                menuItemsoperatorHome = broadProvidersbb;
                mThumbIdsfinaloperator=broadProvidersImagesbb;
                menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
                break;

            // Any other index leaves the grid arrays as an earlier call set them, or null if none
            // did, and passes an empty service type on.
            default:
                servicetyp = "";
                break;

        }


        MenuArrayAdapter menuArrayAdapteroperator = new MenuArrayAdapter(this, menuItemsoperatorHome, mThumbIdsfinaloperator, "");
        gridView.setAdapter(menuArrayAdapteroperator);
        menuArrayAdapteroperator.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads these fields when tapped, not when built, so a later call
                // that changes them also changes what this dialog resolves.
                selectedoperatornameHome = menuItemsoperatorHome[position];
                selectedoperatorshortcd = menuItemsoperatorHome[position];
                System.out.println("Select Operator Position is: " + selectedoperatorshortcd);
                // The position is passed with the whole code array, so the names, codes and images
                // must stay parallel.
                getUTDialogHome(selectedoperatorshortcd, menuItemsoperatorHomeCodebillfetch, position,servicetyp,index,menuname,code);
            }
        });


    }

}
