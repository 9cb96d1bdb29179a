package com.talrino.mobilerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Steps the recharge screens share: a home tile, the app's dialogs, list rows, the share chooser. */
public class RechargeFlow {

    /** Logs in (server 1) having granted what the app asks (READ_CONTACTS… and the storage the receipt uses). */
    public static <T extends Activity> T login(String mobile, String pin) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return AppFlow.login(mobile, pin, 1);
    }

    /** Clicks the home grid's tile with this title and returns the screen it opens. */
    public static <T extends Activity> T tile(Activity home, String title) {
        AdapterView<?> grid = home.findViewById(R.id.gridmenu);
        if (grid == null) throw new AssertionError("no grid on " + home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (title.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return AppFlow.next();
            }
        throw new AssertionError("no tile " + title);
    }

    /** Waits for a dialog (shown last) holding a view with this id whose text contains the given text. */
    public static Dialog dialog(int id, String text) {
        Dialog[] found = new Dialog[1];
        AppFlow.waitFor(() -> {
            Dialog d = AppFlow.latestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    public static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's confirm dialog ("Confirm Details"): checks the masked command, confirms. */
    public static void confirm(String masked) {
        Dialog d = dialog(R.id.textViewtitle1, "Confirm Details");
        if (!text(d, R.id.textViewmsg1).equals(masked)) throw new AssertionError(text(d, R.id.textViewmsg1));
        click(d, R.id.BTN_OK1);
    }

    /** Waits for the list to hold a row, and returns the row view the list's adapter makes for position pos. */
    public static View row(AdapterView<?> list, int pos) {
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
        return list.getAdapter().getView(pos, null, (android.view.ViewGroup) list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The intent inside the last "Share with..." chooser the app started. */
    public static Intent shared() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) return i.getParcelableExtra(Intent.EXTRA_INTENT);
        throw new AssertionError("nothing shared");
    }
}
