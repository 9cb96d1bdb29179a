package com.talrino.mobilerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screens' menus as a user meets them: grid tiles and side-menu rows found by their label. */
public class HomeMenu {

    /** The user has granted what the login screen asks for (else TedPermission's screen opens first). */
    public static void grantLoginPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** Clicks the row or tile of this list or grid whose label is the text. */
    public static void item(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, label) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Clicks the home grid's tile of this label. */
    public static void tile(Activity home, String label) {
        item(home.findViewById(R.id.gridmenu), label);
    }

    /** Opens the side menu and clicks its row of this label. */
    public static void side(Activity home, String label) {
        AppFlow.click(home, R.id.imgmenuleft);
        item(AppFlow.latestDialog().findViewById(R.id.gridviewfloat), label);
    }

    /** Clicks each "label=Screen" of the grid (or side menu) and checks the screen it opens ("label=": none). */
    public static void walk(Activity home, boolean sideMenu, String... items) {
        for (String item : items) {
            String[] t = item.split("=", -1);
            if (sideMenu) side(home, t[0]);
            else tile(home, t[0]);
            org.junit.Assert.assertEquals(t[0], t[1].isEmpty() ? null : t[1], opened());
        }
    }

    /** Clicks each view of the home and checks the screen it opens. */
    public static void press(Activity home, int[] ids, String... screens) {
        for (int i = 0; i < ids.length; i++) {
            AppFlow.click(home, ids[i]);
            org.junit.Assert.assertEquals(screens[i], opened());
        }
    }

    /** The simple name of the screen the app started last (and forgets the others), or the action. */
    public static String opened() {
        Intent last = null, i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
        if (last == null) return null;
        return last.getComponent() != null ? last.getComponent().getClassName().replaceAll(".*\\.", "")
                : last.getAction() + " " + last.getDataString();
    }

    /** The TextView under the view showing this text, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until no dialog shows (the home's requests on opening are answered). */
    public static void settle() {
        AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Waits for a shown dialog of the app's customdialog layout and returns its message. */
    public static String info() {
        AppFlow.waitFor(() -> {
            Dialog d = AppFlow.latestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textViewmsg1) != null;
        });
        return ((TextView) AppFlow.latestDialog().findViewById(R.id.textViewmsg1)).getText().toString();
    }
}
