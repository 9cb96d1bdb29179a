package com.talrino.mobilerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user would under Robolectric: starts it at its launcher, follows each screen it
 * opens, types and clicks, and waits for its threads and the main looper. The stand-in server answers.
 */
public class AppFlow {

    /** Runs the main looper until the condition holds (the app's threads and HTTP calls go on meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; " + shown());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's own threads and AsyncTasks (its requests) have ended and the main looper has run what they posted. */
    public static void quiet() {
        waitFor(() -> busy() == null && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Before a test (the stand-in's reset): waits until the threads an earlier test left running (its screens' requests
     * still out) have ended, then drops what they posted to the main looper, so that their replies neither reach the
     * stand-in after its reset nor show in this test (its toasts and dialogs, the next requests they send).
     */
    public static void endEarlierTest() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        for (Thread t; (t = busy()) != null; Thread.sleep(20))
            if (System.currentTimeMillis() > end) throw new AssertionError("an earlier test's thread still runs: " + t);
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    /** A thread other than this one that runs the app's code or its requests (its own threads, AsyncTasks, Volley), or null. */
    private static Thread busy() {
        String app = RuntimeEnvironment.getApplication().getPackageName() + ".";
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            if (t.getKey().getClass().getName().startsWith(app)) return t.getKey();
            for (StackTraceElement f : t.getValue())
                if (f.getClassName().startsWith(app) || f.getClassName().startsWith("android.os.AsyncTask$")
                        || f.getClassName().startsWith("com.android.volley.toolbox.")) return t.getKey();
        }
        return null;
    }

    /** What the app shows (its toasts, and the texts of each dialog still showing), for a failure's message. */
    static String shown() {
        StringBuilder b = new StringBuilder("toasts:");
        for (String t : toasts()) b.append(" [").append(t).append(']');
        b.append(" dialogs:");
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()) b.append(" [").append(texts(d.getWindow().getDecorView())).append(']');
        return b.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of the toasts shown in this test, in the order shown. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(ReflectionHelpers.getField(Shadow.extract(t), "text"));
        return texts;
    }

    /**
     * The dialog the app showed last, passing over the progress dialogs ("Please wait…") that the screen's other
     * requests (a home's balance, KYC and news on opening) may show after it; null if none.
     */
    public static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!(d instanceof ProgressDialog) && HomeMenu.text(d.getWindow().getDecorView(), "Please wait...") == null) return d;
        }
        return null;
    }

    /** The next screen of this app's own code that was started, or null (a library's screen, e.g. TedPermission's, is passed over). */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith(app.getPackageName() + ".")) return intent;
        }
        return null;
    }

    /** Waits until the app opens a screen, then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(found[0].getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, found[0]).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher screen: SplashScreen, which the user leaves once (first start) for the overlay setting and comes back. */
    public static Activity launch() {
        // a new start is a new process, as on a device: no path cache of an earlier test's files (its storage is gone)
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // Robolectric creates no content providers: TedPermission's, which the app's screens use, is set up here
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.talrino.mobilerecharge.tedpermissionprovider");
        // no Google Play services here: binding to their advertising-id service fails at once, as on a device without
        // them (else the payment library's lookup waits forever and blocks AsyncTask's serial executor for the JVM)
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // only the first start sends the user to the overlay setting (a later start goes on at once)
        boolean asks = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("overlaypopuppref", "Yes").equalsIgnoreCase("Yes");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        if (asks) splash.pause().resume();
        return next();
    }

    /** From the launcher to the login screen, accepting the privacy policy when it is shown. */
    public static LoginActivity toLogin() {
        Activity shown = launch();
        if (shown instanceof WebViewActivity) {
            click(shown, R.id.checkbox);
            click(shown, R.id.btnAccept);
            shown = next();
        }
        return (LoginActivity) shown;
    }

    /** Logs in from the app's start with a mobile number and PIN on server 1 or 2; returns the home shown. */
    public static <T extends Activity> T login(String mobile, String pin, int server) {
        LoginActivity login = toLogin();
        type(login, R.id.et_un, mobile);
        type(login, R.id.et_pw, pin);
        click(login, server == 2 ? R.id.radioButtonServer2 : R.id.radioButtonServer1);
        click(login, R.id.btn_login);
        return next();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof RadioButton) ((RadioButton) view).setChecked(true);
        else view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text and returns the latest toast's text. */
    public static String toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }
}
