/*
 * Robolectric tests drive the seafarer registration screens the way a user would. Each test builds
 * a screen with open, fills it through type, select and pick, taps a button, and then opens the
 * next screen from the Intent that screen starts. When the start comes from background work, next
 * polls for that Intent. The tests check the extras passed between steps, the toasts for refused
 * input, the placeholder-only spinners when lists fail, and what AllProfile later shows. Login
 * names end in System.nanoTime so that each run registers a new account.
 */
package com.brarotix.reseajobs;

import static com.brarotix.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarotix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A seafarer registers step by step and then logs in. */
@RunWith(RobolectricTestRunner.class)
public class CandidateRegistrationTest {

    /**
     * Runs before every test, so no screen is driven until TestSupport.awaitServer returns.
     */
    @Before
    public void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Test
    public void newCandidateRegistersEveryStepThenLogsInAndSeesTheResume() throws Exception {
        // The nanoTime suffix keeps the login name new, because a name already registered is
        // refused, as the second test shows.
        String user = "cand" + System.nanoTime();
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.register1).performClick();
        // Start and Register_Page start their next screen directly on the click, so
        // getNextStartedActivity is read at once instead of polling with next.
        Register_Page page = open(Register_Page.class, shadowOf(start).getNextStartedActivity());
        page.findViewById(R.id.re_candidate).performClick();
        Register register = open(Register.class, shadowOf(page).getNextStartedActivity());
        personal(register, user);
        register.findViewById(R.id.reg_next).performClick();

        // Register starts Contact only after its background work, so next polls for the Intent;
        // the username extra carries the login name to every later step.
        Intent toContact = next(register);
        assertEquals(user, toContact.getStringExtra("username"));
        Contact contact = open(Contact.class, toContact);
        Spinner city = contact.findViewById(R.id.sp_city);
        // The city list fills asynchronously, and the form is submitted only after it has at least
        // one entry.
        idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        type(contact, R.id.addRess, "12 Dock Street");
        type(contact, R.id.pinCode, "400001");
        type(contact, R.id.cityCode, "22");
        type(contact, R.id.phoneNO, "5551234");
        type(contact, R.id.mobileNo, "9812345678");
        type(contact, R.id.emailId, user + "@mail2.Sea-Jobs.example");
        contact.findViewById(R.id.submit1).performClick();

        Register1 passport = open(Register1.class, next(contact));
        select(passport, R.id.Spivisa, 1);   // "No": the US visa dates are not needed
        type(passport, R.id.passport, "P1234567");
        type(passport, R.id.place, "Mumbai");
        // pick takes months 1-12, so this is 15 January 2020.
        pick(passport, R.id.issue, 2020, 1, 15);
        pick(passport, R.id.expiry, 2031, 1, 14);
        passport.findViewById(R.id.Next1).performClick();

        Register2 book = open(Register2.class, next(passport));
        seamanBook(book, "SB" + user);
        book.findViewById(R.id.Next2).performClick();

        Register3 cert = open(Register3.class, next(book));
        // Position 1 skips the "Select" placeholder that the offline test shows at position 0.
        select(cert, R.id.certiType, 1);
        type(cert, R.id.certiNo, "COC77");
        type(cert, R.id.indosNo, "IND77");
        type(cert, R.id.board1, "State Board");
        type(cert, R.id.year1, "2008");
        type(cert, R.id.percentage1, "81");
        cert.findViewById(R.id.Next3).performClick();

        Intent toCourses = next(cert);
        Register4 courses = open(Register4.class, toCourses);
        LinearLayout boxes = courses.findViewById(R.id.lin_course);
        // The course checkboxes are added at runtime. The first one is ticked, and its label is
        // later looked for in the profile's course list.
        idleUntil(() -> boxes.getChildCount() > 0);
        CheckBox first = (CheckBox) boxes.getChildAt(0);
        first.performClick();
        courses.findViewById(R.id.next4).performClick();

        Register5 sea = open(Register5.class, next(courses));
        seaExperience(sea, "Blue Lines");
        sea.findViewById(R.id.Next5).performClick();

        Register6 total = open(Register6.class, next(sea));
        select(total, R.id.rank1, 1);
        type(total, R.id.profile, "Ten years at sea");
        total.findViewById(R.id.finish).performClick();

        Availity avail = open(Availity.class, next(total));
        select(avail, R.id.applyrank, 1);
        avail.findViewById(R.id.applyadd).performClick();
        pick(avail, R.id.tdate, 2030, 5, 1);
        avail.findViewById(R.id.applysubmit).performClick();

        Term term = open(Term.class, next(avail));
        // Term starts Login directly on the click, so no polling is needed here.
        term.findViewById(R.id.term_login).performClick();
        Login login = open(Login.class, shadowOf(term).getNextStartedActivity());
        type(login, R.id.loginuser, user);
        type(login, R.id.loginpass, "Secret@123");
        // The password matches the one personal set at registration.
        login.findViewById(R.id.login1).performClick();

        MyProfile home = open(MyProfile.class, next(login));
        home.findViewById(R.id.myprofile).performClick();
        AllProfile profile = open(AllProfile.class, shadowOf(home).getNextStartedActivity());
        TextView firstName = profile.findViewById(R.id.parsefirst);
        // "Ravi" is the first name typed by personal; seeing it shows the profile data has
        // arrived.
        idleUntil(() -> firstName.getText().toString().contains("Ravi"));
        // Each tap asks AllProfile for one more section; the text views read below are filled by
        // these requests.
        profile.findViewById(R.id.contact).performClick();
        profile.findViewById(R.id.parseBook).performClick();
        profile.findViewById(R.id.courseDetails).performClick();
        profile.findViewById(R.id.parseSeaexpe).performClick();
        TextView books = profile.findViewById(R.id.parseseaman1), list = profile.findViewById(R.id.list2),
                exp = profile.findViewById(R.id.seaexp);
        // The test waits on the sea experience text, the last section requested, and then reads
        // the address, book and course texts.
        idleUntil(() -> exp.getText().toString().contains("Blue Lines"));
        // AllProfile shows the address with a ": " prefix.
        assertEquals(": 12 Dock Street", ((TextView) profile.findViewById(R.id.ParseAddress)).getText().toString());
        assertTrue(books.getText().toString().contains("SB" + user));
        assertTrue(list.getText().toString().contains(first.getText()));
    }

    @Test
    public void aTakenLoginNameIsRefusedAndNoStepOpens() throws Exception {
        String user = "cand" + System.nanoTime();
        // account registers this name once and checks that Contact receives it, so the second
        // Register attempt reuses a taken name.
        assertEquals(user, account(user).getStringExtra("username"));
        Register again = open(Register.class, fromRegisterPage());
        personal(again, user);
        again.findViewById(R.id.reg_next).performClick();
        // The refusal arrives as a toast after background work, so the test polls for the exact
        // text.
        idleUntil(() -> "Login name already registered".equals(ShadowToast.getTextOfLatestToast()));
        // No Contact screen may have been started for the refused name.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsTheStepsMessageAndSendsNothing() throws Exception {
        String user = "nobody" + System.nanoTime();
        Register register = open(Register.class, fromRegisterPage());
        personal(register, user);
        // Only the last name is emptied, and the check expects the generic message; the name is
        // restored before the password mismatch is tried.
        type(register, R.id.reg_lname, "");
        refused(register, R.id.reg_next, "All fields required");
        type(register, R.id.reg_lname, "Kumar");
        type(register, R.id.reg_confirmpass, "Other@123");
        refused(register, R.id.reg_next, "Password and Confirm Password do not match");

        // step builds each screen's Intent directly. Later screens are tested without an account,
        // because both Register attempts above were refused.
        Contact contact = open(Contact.class, step(Contact.class, user));
        type(contact, R.id.addRess, "12 Dock Street");
        // The address alone is typed, so the other contact fields stay empty.
        refused(contact, R.id.submit1, "All fields required");
        refused(open(Register1.class, step(Register1.class, user)), R.id.Next1, "All fields required");
        refused(open(Register2.class, step(Register2.class, user)), R.id.Next2, "Book No & Issue Authority & Expiry Date Required");
        refused(open(Register5.class, step(Register5.class, user)), R.id.moresea, "Rank Required");
        refused(open(Availity.class, step(Availity.class, user)), R.id.applysubmit, "Please fill till date");
        // After all these refusals, the latest dialog must not be a ProgressDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void addMoreStoresTheRecordAndReopensTheStep() throws Exception {
        String user = "cand" + System.nanoTime();
        account(user);
        Register2 book = open(Register2.class, step(Register2.class, user));
        seamanBook(book, "SB1" + user);
        // addmore restarts Register2 itself, keeping the user and the reg flag, instead of moving
        // on to Register3.
        book.findViewById(R.id.addmore).performClick();
        Intent again = next(book);
        assertEquals(Register2.class.getName(), again.getComponent().getClassName());
        assertEquals(user, again.getStringExtra("username"));
        assertEquals("yes", again.getStringExtra("reg"));

        Register3 cert = open(Register3.class, step(Register3.class, user));
        select(cert, R.id.certiType, 1);
        type(cert, R.id.certiNo, "COC1" + user);
        type(cert, R.id.indosNo, "IND1");
        cert.findViewById(R.id.addmoreCert).performClick();
        // Register3 stays open after addmoreCert. The saved record is seen as a disabled indosNo
        // field, a cleared certificate number and the type spinner back at 0.
        idleUntil(() -> !cert.findViewById(R.id.indosNo).isEnabled());
        assertEquals("", ((EditText) cert.findViewById(R.id.certiNo)).getText().toString());
        assertEquals(0, ((Spinner) cert.findViewById(R.id.certiType)).getSelectedItemPosition());
        assertNull(shadowOf(cert).getNextStartedActivity());

        Register5 sea = open(Register5.class, step(Register5.class, user));
        seaExperience(sea, "Wave" + user);
        sea.findViewById(R.id.moresea).performClick();
        again = next(sea);
        assertEquals(Register5.class.getName(), again.getComponent().getClassName());
        assertEquals("register", again.getStringExtra("edit"));
        assertEquals("yes", again.getStringExtra("reg"));

        // AllProfile is opened with the loginuser extra alone, without logging in.
        Intent toProfile = new Intent().putExtra("loginuser", user);
        AllProfile profile = open(AllProfile.class, toProfile.setClassName(sea, AllProfile.class.getName()));
        profile.findViewById(R.id.parseBook).performClick();
        profile.findViewById(R.id.parcertifi).performClick();
        profile.findViewById(R.id.parseSeaexpe).performClick();
        TextView exp = profile.findViewById(R.id.seaexp);
        idleUntil(() -> exp.getText().toString().contains("Wave" + user));
        assertTrue(((TextView) profile.findViewById(R.id.parseseaman1)).getText().toString().contains("SB1" + user));
        assertTrue(((TextView) profile.findViewById(R.id.parcert)).getText().toString().contains("COC1" + user));
    }

    @Test
    public void listsThatFailToLoadLeaveEachScreenOpenWithItsPlaceholder() throws Exception {
        String user = "cand" + System.nanoTime();
        Contact contact = open(Contact.class, step(Contact.class, user));
        Spinner states = contact.findViewById(R.id.sp_state);
        // Four states must load for the default country online before the network is cut.
        idleUntil(() -> states.getCount() == 4);
        TestSupport.offline(() -> {
            select(contact, R.id.sp_country, 1);   // the new country's states fail: India's are not kept
            only(contact, R.id.sp_state, "");
            // A fresh Contact opened offline keeps "India" as its one country entry and an empty
            // state entry.
            Contact none = open(Contact.class, step(Contact.class, user));
            only(none, R.id.sp_country, "India");
            only(none, R.id.sp_state, "");
            only(open(Register3.class, step(Register3.class, user)), R.id.certiType, "Select");
            Register5 sea = open(Register5.class, step(Register5.class, user));
            only(sea, R.id.rank, "Select Rank");
            only(sea, R.id.ship, "Select Ship");
            only(sea, R.id.engain, "Select Engine");
            only(open(Register6.class, step(Register6.class, user)), R.id.rank1, "Select Rank");
            only(open(Availity.class, step(Availity.class, user)), R.id.applyrank, "Select Rank");
            only(open(AddCertificate.class, step(AddCertificate.class, user)), R.id.add_certiType, "");
            // EditCertificate reads a six-entry "experience" array; "Select" stands in the
            // certificate type slots.
            Intent edit = step(EditCertificate.class, user).putExtra("experience", new String[] {"Select", "", "Select", "", "", ""});
            only(open(EditCertificate.class, edit), R.id.percertiType, "Select");
            AddExprience add = open(AddExprience.class, step(AddExprience.class, user));
            only(add, R.id.add_rank, "Select Rank");
            only(add, R.id.add_ship, "Select Ship");
            only(add, R.id.add_engain, "Select Engine");
        });
    }

    // ---- helpers ----

    /** Register as Register_Page opens it for a candidate. */
    static Intent fromRegisterPage() {
        // Opens Register_Page directly and taps the candidate button, which starts Register
        // synchronously.
        Register_Page page = open(Register_Page.class, new Intent(RuntimeEnvironment.getApplication(), Register_Page.class));
        page.findViewById(R.id.re_candidate).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Creates the account through Register; returns the Contact intent it opens. */
    static Intent account(String user) throws InterruptedException {
        // Returns the Contact Intent only once registration succeeds; next polls until it appears.
        Register register = open(Register.class, fromRegisterPage());
        personal(register, user);
        register.findViewById(R.id.reg_next).performClick();
        return next(register);
    }

    /** A registration step as the step before it opens it. */
    static Intent step(Class<?> screen, String user) {
        // These are the extras each step receives, so a screen can be opened without walking the
        // steps before it.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("username", user).putExtra("edit", "register").putExtra("reg", "yes");
    }

    /**
     * Taps a button and expects the given toast text and no screen started.
     */
    static void refused(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        // Idling runs the work the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the Intent, so a refusal leaves it null.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Fails early when the Intent targets another screen than the one expected.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and the looper is idled so that posted work
        // settles.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The next screen the activity starts (from its background task). */
    static Intent next(Activity a) throws InterruptedException {
        // The one-slot array lets the lambda keep the Intent, because captured locals must be
        // effectively final.
        Intent[] box = new Intent[1];
        // Each poll consumes an Intent, so it is stored as soon as it is found.
        idleUntil(() -> (box[0] = shadowOf(a).getNextStartedActivity()) != null);
        return box[0];
    }

    /** The spinner holds just this one entry. */
    static void only(Activity a, int id, String entry) {
        // Used offline: a spinner whose list failed to load keeps only its placeholder.
        Spinner s = a.findViewById(id);
        assertEquals(1, s.getCount());
        assertEquals(entry, s.getItemAtPosition(0));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field and sets its DatePickerDialog (month 1-12). */
    static void pick(Activity a, int id, int year, int month, int day) {
        // The click is expected to show a DatePickerDialog, which is taken as the latest dialog.
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so pick(…, 2020, 1, 15) sets month index 0.
        d.updateDate(year, month - 1, day);
        // Pressing the positive button fires the screen's date listener, which fills the field.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every Register field validly with matching passwords; the tests change single fields
     * afterwards to provoke each refusal.
     */
    static void personal(Register r, String user) {
        type(r, R.id.reg_loginname, user);
        type(r, R.id.reg_password, "Secret@123");
        type(r, R.id.reg_confirmpass, "Secret@123");
        type(r, R.id.reg_fname, "Ravi");
        type(r, R.id.reg_lname, "Kumar");
        pick(r, R.id.reg_dob, 1990, 3, 5);
    }

    static void seamanBook(Register2 r, String number) {
        type(r, R.id.seamanBookno, number);
        // Position 1 is chosen past the spinner's first entry.
        select(r, R.id.Spiauthority, 1);
        pick(r, R.id.re2expiry, 2029, 8, 9);
    }

    static void seaExperience(Register5 r, String company) {
        // Each spinner is set to position 1, past the "Select Rank", "Select Ship" and "Select
        // Engine" placeholders.
        select(r, R.id.rank, 1);
        select(r, R.id.ship, 1);
        select(r, R.id.engain, 1);
        type(r, R.id.company, company);
        type(r, R.id.tonnage, "30000");
        type(r, R.id.engainbhp, "9000");
        // The on date is before the off date, 1 February to 30 September 2019.
        pick(r, R.id.ondate, 2019, 2, 1);
        pick(r, R.id.offdate, 2019, 9, 30);
    }
}
