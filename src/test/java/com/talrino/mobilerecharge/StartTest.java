/*
 * Checks that a first launch, with the stub server running, shows the privacy-policy web screen,
 * and that ticking its checkbox and accepting opens the login screen.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Test
    public void firstStartShowsPrivacyPolicyThenLogin() {
        Activity shown = AppFlow.launch();
        assertTrue(shown instanceof WebViewActivity);
        AppFlow.click(shown, R.id.checkbox);
        AppFlow.click(shown, R.id.btnAccept);
        assertTrue(AppFlow.next() instanceof LoginActivity);
    }
}
