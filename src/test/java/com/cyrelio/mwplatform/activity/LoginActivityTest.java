/*
 * Uses Robolectric to check that the package's launch intent resolves to LoginActivity. It also
 * checks that the freshly built screen shows the version name through its format string. Finally,
 * it checks that the login button stays disabled until the privacy checkbox is ticked.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** App start and privacy gate: the launcher intent opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginWithVersionAndPrivacyGate() throws Exception {
        Host.restart();
        // The intent comes from the package manager, as a home-screen launcher would get it, so
        // this also checks the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyrelio.mwplatform");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        TextView version = login.findViewById(R.id.login_tvVersion);
        assertEquals(login.getString(R.string.version_name_format, "1.0.0"), version.getText().toString());
        CheckBox privacy = login.findViewById(R.id.checkbox_ys);
        assertFalse(privacy.isChecked());
        assertFalse(login.findViewById(R.id.login_bt).isEnabled());
        // A click ticks the box, and the login button's enabled state must follow it at once, with
        // no looper idling in between.
        privacy.performClick();
        assertTrue(login.findViewById(R.id.login_bt).isEnabled());
    }
}
