/*
 * Checks the app's launch wiring. The package's launcher intent must target Start, and the
 * application must be an AppController. Start's login and register buttons must start Login and
 * Register_Page. Register_Page's two buttons must start Register, with the edit and reg extras,
 * and CompRegister.
 */
package com.brarotix.reseajobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brarotix.company.CompRegister;
import com.brarotix.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsStartWhoseButtonsOpenLoginAndBothRegistrations() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);
        // Taking the launch intent from the package manager checks the manifest's launcher entry
        // rather than a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Start.class.getName(), launch.getComponent().getClassName());
        Start start = Robolectric.buildActivity(Start.class, launch).setup().get();

        start.findViewById(R.id.login).performClick();
        assertEquals(Login.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.findViewById(R.id.register1).performClick();
        Intent toPage = shadowOf(start).getNextStartedActivity();
        // Register_Page is built from the intent Start recorded, because Robolectric does not
        // launch it on its own.
        Register_Page page = Robolectric.buildActivity(Register_Page.class, toPage).setup().get();
        page.findViewById(R.id.re_candidate).performClick();
        Intent toRegister = shadowOf(page).getNextStartedActivity();
        assertEquals(Register.class.getName(), toRegister.getComponent().getClassName());
        // Both extras are checked by exact value, so a change to either string on the sending side
        // fails here.
        assertEquals("register", toRegister.getStringExtra("edit"));
        assertEquals("yes", toRegister.getStringExtra("reg"));
        page.findViewById(R.id.re_company).performClick();
        assertEquals(CompRegister.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
