/*
 * Drives the Start and Login activities under Robolectric and checks where each tap leads: the
 * urgent-job ticker on Start, candidate and company login with its toasts and field errors,
 * start-up routing from a saved session, and the forgotten-password dialog. Each test builds fresh
 * activities through start() and openLogin(). logIn() and forgot() fill in fields, tap, and then
 * wait until the reply shows up as a started activity, a toast or a new dialog. Session state
 * lives in SaveSharedPreference, which the tests both write and read back, so openLogin() clears
 * the saved user name to reach the logged-out path.
 */
package com.brarotix.reseajobs;

import static com.brarotix.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarotix.TestSupport;
import com.brarotix.company.ComChangePass;
import com.brarotix.company.ComDashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen, log in, session routing and the forgotten password, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before every test, ahead of any activity being built.
     */
    @Before
    public void server() throws Exception {
        TestSupport.awaitServer();
    }

    /**
     * setup() takes Start through create, start and resume, so anything Start starts or shows on
     * resume is already recorded for the caller.
     */
    private Start start() {
        return Robolectric.buildActivity(Start.class).setup().get();
    }

    /** Opens Login from Start, as a logged-out user does. */
    private Login openLogin() {
        // Clearing the saved user name makes the Start built next behave as for a logged-out user.
        // A saved session would instead send Start to MyProfile or ComDashboard, as
        // aSavedSessionRoutesStartToTheHomeOfItsRole checks.
        SaveSharedPreference.setUserName(RuntimeEnvironment.getApplication(), "");
        Start start = start();
        start.findViewById(R.id.login).performClick();
        // Robolectric only records the intent Start fires, so that intent is handed to a new Login
        // controller, and any extras set by Start reach Login.
        return Robolectric.buildActivity(Login.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Types the account, picks the role and taps Login; returns the screen it opened, or null after a toast. */
    private Intent logIn(Login login, String user, String pass, boolean company) throws Exception {
        // Passing true clicks radio_company, and false clicks radio_candidate.
        login.findViewById(company ? R.id.radio_company : R.id.radio_candidate).performClick();
        ((EditText) login.findViewById(R.id.loginuser)).setText(user);
        ((EditText) login.findViewById(R.id.loginpass)).setText(pass);
        // Resetting here lets the wait below tell a toast from this tap apart from one left by an
        // earlier call on the same Login.
        ShadowToast.reset();
        login.findViewById(R.id.login1).performClick();
        // A one-element array lets the lambda keep the intent it polls, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the recorded intent, so the value is stored in next[0]
        // the moment it is seen rather than read a second time.
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        // A null result means no activity was started and the wait ended on a toast.
        return next[0];
    }

    /**
     * Returns the fully qualified target class, which is compared with Class.getName() in the
     * assertions.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startShowsTheTenLatestUrgentJobsAndATapAsksToLogIn() throws Exception {
        Start start = start();
        TextView[] lines = {start.findViewById(R.id.textView1), start.findViewById(R.id.textView3), start.findViewById(R.id.textView5)};
        // The ticker lines fill asynchronously, so the test waits for the last of the three before
        // reading all of them.
        idleUntil(() -> lines[2].getText().length() > 0);
        String ticker = "" + lines[0].getText() + lines[1].getText() + lines[2].getText();
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts every
        // occurrence of the label. For example, "Company : a Company : b" splits into 3 pieces,
        // giving 2.
        assertEquals(10, ticker.split("Company : ", -1).length - 1);
        assertTrue(ticker.contains("Rank : ") && ticker.contains("DOJ : "));

        // Tapping a ticker line is expected to give the login prompt as a toast rather than open a
        // screen.
        lines[1].performClick();
        assertEquals("Please login to see urgent Jobs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void candidateLogsInAndLandsOnMyProfileWithTheSessionSaved() throws Exception {
        Login login = openLogin();
        Intent next = logIn(login, "seaman01", "Sea@12345", false);
        assertEquals(MyProfile.class.getName(), screen(next));
        // For a candidate, the saved user name is the typed login name itself.
        assertEquals("seaman01", SaveSharedPreference.getUserName(login));
        assertEquals("candidate", SaveSharedPreference.getUserType(login));
    }

    @Test
    public void loginResultsOfBothRolesAndEmptyFields() throws Exception {
        Login login = openLogin();
        assertEquals(ComDashboard.class.getName(), screen(logIn(login, "oceanco1", "Ocean@12345", true)));
        assertEquals("company", SaveSharedPreference.getUserType(login));
        // For a company, the value saved as the user name is "1" rather than the typed login, so
        // the company session is keyed by something other than the name.
        assertEquals("1", SaveSharedPreference.getUserName(login));

        // These two accounts are expected to need a password change, so each login opens that
        // role's change-password screen instead of its home.
        assertEquals(Change.class.getName(), screen(logIn(openLogin(), "seaman03", "Sea@12345", false)));
        assertEquals(ComChangePass.class.getName(), screen(logIn(openLogin(), "anchorco4", "Anchor@12345", true)));

        // The failing attempts below reuse one Login. This works because logIn resets toasts and
        // returns null when no activity starts.
        login = openLogin();
        assertNull(logIn(login, "seaman05", "wrong-pass", false));
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        // These are the same candidate credentials with the company radio, so the name is looked
        // up among companies and reported as unknown.
        assertNull(logIn(login, "seaman05", "Sea@12345", true));
        assertEquals("User doesn't Exist", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(login, "seaman04", "Sea@12345", false));
        assertEquals("Wait For Activation", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(login, "harborco5", "Harbor@12345", true));
        assertEquals("Wait For Activation", ShadowToast.getTextOfLatestToast());

        // Empty fields are rejected on the screen itself. The error is set on the EditText and no
        // activity starts, which is why these clicks need no wait.
        EditText user = login.findViewById(R.id.loginuser);
        EditText pass = login.findViewById(R.id.loginpass);
        user.setText("");
        pass.setText("Sea@12345");
        login.findViewById(R.id.login1).performClick();
        assertEquals("Please Enter Username", user.getError().toString());
        user.setText("seaman05");
        pass.setText("");
        login.findViewById(R.id.login1).performClick();
        assertEquals("Please Enter Password", pass.getError().toString());
        // Neither empty-field click started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSavedSessionRoutesStartToTheHomeOfItsRole() {
        // The session is written through this first Start's context. Each later start() builds a
        // new Start that reads the session back and routes on it.
        Start start = start();
        SaveSharedPreference.setUserName(start, "seaman01");
        SaveSharedPreference.setUserType(start, "candidate");
        assertEquals(MyProfile.class.getName(), screen(shadowOf(start()).getNextStartedActivity()));
        SaveSharedPreference.setUserName(start, "1");
        SaveSharedPreference.setUserType(start, "company");
        assertEquals(ComDashboard.class.getName(), screen(shadowOf(start()).getNextStartedActivity()));
    }

    /** Opens the forgotten-password dialog, types the name and taps Ok. */
    private void forgot(Login login, String name) throws Exception {
        login.findViewById(R.id.tv_forgetpassword).performClick();
        // The tap opens the newest dialog Robolectric tracks, and that dialog's layout holds the
        // feedback_email field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback_email)).setText(name);
        // Resetting here means any toast seen afterwards comes from this Ok tap.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on a toast, or on a dialog other than the one just typed into. A
        // ProgressDialog shown while the request runs does not count, so a spinner alone does not
        // end the wait.
        idleUntil(() -> ShadowToast.getLatestToast() != null
                || ShadowAlertDialog.getLatestDialog() != dialog && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
    }

    @Test
    public void forgottenPasswordSendsATemporaryOneThatMustBeChanged() throws Exception {
        Login login = openLogin();
        forgot(login, "seaman05@mail.example");
        // The test only checks that some toast appeared, not its wording.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // Reset@123 is the temporary password the forgot step is expected to set. It logs the
        // candidate in, but to Change, because the account must now change it.
        assertEquals(Change.class.getName(), screen(logIn(login, "seaman05", "Reset@123", false)));
    }

    @Test
    public void forgottenPasswordWarnsOfAnUnknownAccountAndAnEmptyField() throws Exception {
        Login login = openLogin();
        // An unknown name gives a second alert that is still showing and has a non-empty message,
        // rather than a toast.
        forgot(login, "nobody-here");
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertFalse(shadowOf(warning).getMessage().toString().isEmpty());

        // An empty name is caught on the screen: the warning text is fixed, and because forgot()
        // reset toasts, a null latest toast proves none was raised.
        forgot(login, "");
        assertEquals("Please enter user Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(ShadowToast.getLatestToast());
    }
}
