/*
 * Robolectric tests of the candidate's profile area: the AllProfile sections and their edit
 * screens, password change, hide and unhide, the viewed-by list and logout. candidate seeds an
 * account by posting the insert pages straight to the server, and home saves a session and opens
 * MyProfile. opened waits for the next intent started anywhere in the app and builds that
 * activity, waiting for AllProfile's progress dialog. Edit screens return to a new AllProfile when
 * they save, so tests reopen it and expand the section again to read what was stored.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarotix.TestSupport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The candidate's MyProfile, AllProfile and its edit screens, password, hide/unhide, viewed-by and logout. */
@RunWith(RobolectricTestRunner.class)
public class CandidateProfileTest {
    /**
     * Base of the candidate insert pages that candidate and post call directly.
     */
    static final String C = "https://portal.example/aPPmob_lie/candidate/";

    @Before
    public void server() throws Exception {
        TestSupport.awaitServer();
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException, and
     * the server's answer is dropped.
     */
    static void post(String url, String... kv) {
        List<NameValuePair> p = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        new Parser().getJSONFromUrl(url, p);
    }

    /** A new candidate (password Sea@12345) with only personal details, or with every section stored. */
    static String candidate(boolean full) {
        // The nanoTime suffix makes each account new, so edits in one test never meet another's
        // data.
        String u = "prof" + System.nanoTime();
        post(C + "insert.php?page=1", "username", u, "password", "Sea@12345", "fname", "Ravi", "lname", "Kumar",
                "dob", "1-1-1990", "gender", "Male", "mstatus", "Single", "edit", "r");
        // A partial candidate has only page 1, which the empty-section tests rely on.
        if (!full) return u;
        // Each later page stores one resume section; the resume test reads these values back
        // section by section.
        post(C + "insert.php?page=2", "username", u, "address", "1 Dock Road", "pincode", "400001", "country", "100", "state", "200",
                "city", "301", "phone", "+91-22-5551234", "mobile", "9811111111", "email", "ravi@mail.example", "edit", "r");
        post(C + "insert.php?page=3", "username", u, "nationality", "Indian", "passport", "P7654321", "issueplace", "Chennai",
                "issuedate", "2020-01-10", "expirydate", "2030-01-09", "usvisa", "Yes", "issuedateus", "2021-02-01",
                "expirydateus", "2031-01-31", "edit", "r");
        post(C + "insert.php?page=4", "username", u, "authority", "India", "booknumber", "BK111", "seamanexpiry", "1-1-2030", "more", "1");
        post(C + "insert.php?page=5", "username", u, "certificateno", "CC111", "indosno", "IN111", "certificatetype", "1",
                "authorityissue", "India", "issue", "1-1-2020", "expiry", "1-1-2030", "more", "1");
        post(C + "insert.php?page=10", "username", u, "board1", "State Board", "year1", "2005", "percentage1", "75");
        post(C + "insert.php?page=12", "username", u, "course", "Medical First Aid,");
        post(C + "insert.php?page=7", "username", u, "company", "Sea Lines", "tonnage", "30000", "enginebhp", "9000",
                "brarotix_rank", "3", "brarotix_ship", "1", "brarotix_engine", "1", "signon", "1-1-2024", "signoff", "1-7-2024", "more", "1");
        post(C + "insert.php?page=8", "username", u, "rank1", "3", "year1", "4", "month1", "2", "profile", "Deck officer", "edit", "r");
        post(C + "insert.php?page=9", "username", u, "applypost", "Third Officer", "from", "1-1-2027", "to", "1-6-2027", "edit", "r");
        post(C + "insert.php?page=11", "username", u, "dcen1", "Oil", "level1", "Basic", "expiry1", "1-1-2029");
        return u;
    }

    /** The candidate's home screen, as Start opens it for a saved session. */
    static MyProfile home(String u) {
        // Unlike CandidateJobsTest.home, MyProfile is opened directly without Start, and the
        // static user id is left as it is.
        Context app = RuntimeEnvironment.getApplication();
        SaveSharedPreference.setUserName(app, u);
        SaveSharedPreference.setUserType(app, "candidate");
        return Robolectric.buildActivity(MyProfile.class).setup().get();
    }

    /** Follows the next started screen, which must be a {@code type}. */
    static <T extends Activity> T opened(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand the intent it polled back out.
        Intent[] in = new Intent[1];
        // Polls the application's shadow so an intent started by any activity counts; each read
        // consumes it.
        idleUntil(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), in[0].getComponent().getClassName());
        T a = Robolectric.buildActivity(type, in[0]).setup().get();
        // Runs the work the new screen posted during setup before the test touches it.
        idle();
        // AllProfile shows its progress dialog while loading; waiting for it to close means the
        // sections are ready.
        if (a instanceof AllProfile) idleUntil(() -> !((AllProfile) a).pDialog.isShowing());
        return a;
    }

    static AllProfile resume(String u) throws Exception {
        home(u).findViewById(R.id.myprofile).performClick();
        return opened(AllProfile.class);
    }

    /** Expands a section of AllProfile, waits for its load and returns the text of the given views. */
    static String expand(AllProfile a, int section, int... views) throws Exception {
        // Clicking a header starts that section's load, which shows the progress dialog again.
        a.findViewById(section).performClick();
        idleUntil(() -> !a.pDialog.isShowing());
        StringBuilder b = new StringBuilder();
        // Each value is followed by " | ", so ": Ravi" and ": Kumar" give ": Ravi | : Kumar | ",
        // and an empty view gives " | ".
        for (int v : views) b.append(((TextView) a.findViewById(v)).getText()).append(" | ");
        return b.toString();
    }

    static <T extends Activity> T edit(AllProfile a, int button, Class<T> type) throws Exception {
        a.findViewById(button).performClick();
        return opened(type);
    }

    static void has(String text, String... parts) {
        // The message names the missing part and the whole text, so a failure shows what was shown
        // instead.
        for (String p : parts) assertTrue(p + " in " + text, text.contains(p));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void pick(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        // An item that is absent leaves the selection unchanged, with no failure.
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
        idle();
    }

    static void date(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 2031, 2, 5 is shown later as "5-3-2031".
        dlg.updateDate(y, m, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers Yes in the latest alert dialog. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void toast(String text) throws Exception {
        // Waits rather than reads once, because toasts from network replies arrive after the click
        // returns.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myProfileOpensTheResumeWhoseSectionsShowWhatIsStored() throws Exception {
        String u = candidate(true);
        AllProfile a = resume(u);
        // Each label is shown as ": value", so the expected parts carry the colon.
        has(expand(a, R.id.personal, R.id.parseusername, R.id.parsefirst, R.id.parsurname, R.id.parsebirth),
                ": " + u, ": Ravi", ": Kumar", ": 1-1-1990");
        has(expand(a, R.id.contact, R.id.ParseAddress, R.id.parseCity, R.id.parseCountry, R.id.parsePhone, R.id.parseEmail),
                ": 1 Dock Road", ": Pune", ": India", ": +91-22-5551234", ": ravi@mail.example");
        has(expand(a, R.id.passportdetails, R.id.ParseNation, R.id.parsePassport, R.id.parsePlace, R.id.parseExpiry, R.id.parseUsexcpiry),
                ": Indian", ": P7654321", ": Chennai", ": 2030-01-09", ": 2031-01-31");
        // Rows added with more "1" show book, authority and expiry together in one text view.
        has(expand(a, R.id.parseBook, R.id.parseseaman1), "BK111", "India", "1-1-2030");
        has(expand(a, R.id.parcertifi, R.id.parcert), "Certificate of Competency", "CC111", "IN111");
        has(expand(a, R.id.paracdemin, R.id.shoeAca, R.id.shoeAca1, R.id.shoeAca2, R.id.shoeAca3), "SSC", "State Board", "2005", "75");
        has(expand(a, R.id.courseDetails, R.id.list2), "Medical First Aid");
        // The stored rank and ship ids come back as names, which is what the expected text checks.
        has(expand(a, R.id.parseSeaexpe, R.id.seaexp), "Sea Lines", "Second Officer", "Bulk Carrier", "Slow Speed Two Stroke", "1-7-2024");
        has(expand(a, R.id.parseprofile, R.id.paeditpro1, R.id.paeditpro2, R.id.paeditpro3, R.id.paeditpro5),
                "Second Officer", "4", "2", "Deck officer");
        has(expand(a, R.id.parsavaility1, R.id.applydatarank, R.id.avildateto), "Third Officer", "1-1-2027", "1-6-2027");
        has(expand(a, R.id.parseCargo, R.id.cargo3, R.id.cargo1, R.id.cargo2), "Oil", "Basic", "1-1-2029");
    }

    @Test
    public void personalContactAndPassportEditsSaveAndShowOnTheResume() throws Exception {
        AllProfile a = resume(candidate(true));
        // The Edit button sits inside the section, so the section is opened before it is clicked.
        a.findViewById(R.id.personal).performClick();
        Register r = edit(a, R.id.editpersonal, Register.class);
        type(r, R.id.reg_fname, "Rahul");
        r.findViewById(R.id.reg_next).performClick();
        // Saving finishes Register and starts a new AllProfile, which has to be expanded again.
        a = opened(AllProfile.class);
        has(expand(a, R.id.personal, R.id.parsefirst), ": Rahul");

        expand(a, R.id.contact);
        Contact c = edit(a, R.id.editcontact, Contact.class);
        type(c, R.id.emailId, "rahul@mail.example");
        c.findViewById(R.id.submit1).performClick();
        a = opened(AllProfile.class);
        // The unedited address still shows, so the save changed only the email.
        has(expand(a, R.id.contact, R.id.ParseAddress, R.id.parseEmail), ": 1 Dock Road", ": rahul@mail.example");

        expand(a, R.id.passportdetails);
        Register1 p = edit(a, R.id.editpassport, Register1.class);
        type(p, R.id.passport, "Z9988776");
        p.findViewById(R.id.Next1).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.passportdetails, R.id.parsePassport, R.id.parsePlace), ": Z9988776", ": Chennai");
    }

    @Test
    public void seamanBookIsChangedThroughRegister2AndAnotherAddedThroughAddSeaman() throws Exception {
        AllProfile a = resume(candidate(true));
        expand(a, R.id.parseBook);
        EditSeaman list = edit(a, R.id.editseaman, EditSeaman.class);
        list.findViewById(1).performClick();
        Register2 r = opened(Register2.class);
        type(r, R.id.seamanBookno, "BK222");
        r.findViewById(R.id.Next2).performClick();
        a = opened(AllProfile.class);
        // The changed book keeps its authority, so Register2 updated the entry rather than
        // replacing it.
        has(expand(a, R.id.parseBook, R.id.parseseaman1), "BK222", "India");

        list = edit(a, R.id.editseaman, EditSeaman.class);
        list.findViewById(R.id.edit_Add).performClick();
        AddSeaman add = opened(AddSeaman.class);
        type(add, R.id.add_seaman, "BK333");
        pick(add, R.id.add_autho, "Panama");
        date(add, R.id.adddate, 2031, 2, 5);
        add.findViewById(R.id.addmoreSeaman).performClick();
        a = opened(AllProfile.class);
        // The old book stays alongside the new one; 2031, 2, 5 is shown as "5-3-2031".
        has(expand(a, R.id.parseBook, R.id.parseseaman1), "BK222", "BK333", "Panama", "5-3-2031");
    }

    @Test
    public void certificateIsChangedThroughEditCertificateAndAnotherAddedThroughAddCertificate() throws Exception {
        AllProfile a = resume(candidate(true));
        expand(a, R.id.parcertifi);
        CertifiEd list = edit(a, R.id.editcerti, CertifiEd.class);
        list.findViewById(1).performClick();
        EditCertificate e = opened(EditCertificate.class);
        type(e, R.id.percertiNo, "CC222");
        e.findViewById(R.id.persubmit).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parcertifi, R.id.parcert), "Certificate of Competency", "CC222", "IN111");

        list = edit(a, R.id.editcerti, CertifiEd.class);
        list.findViewById(R.id.certi_Add).performClick();
        AddCertificate add = opened(AddCertificate.class);
        pick(add, R.id.add_certiType, "GMDSS Certificate");
        type(add, R.id.add_certiNo, "GM333");
        add.findViewById(R.id.add_moreCert).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parcertifi, R.id.parcert), "CC222", "GMDSS Certificate", "GM333");
    }

    @Test
    public void seaExperienceIsChangedThroughRegister5AndAddedWithoutEngineThroughAddExprience() throws Exception {
        AllProfile a = resume(candidate(true));
        expand(a, R.id.parseSeaexpe);
        Expire list = edit(a, R.id.editExpi, Expire.class);
        list.findViewById(1).performClick();
        Register5 r = opened(Register5.class);
        type(r, R.id.company, "Harbour Lines");
        r.findViewById(R.id.Next5).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parseSeaexpe, R.id.seaexp), "Harbour Lines", "Second Officer", "Slow Speed Two Stroke");

        list = edit(a, R.id.editExpi, Expire.class);
        list.findViewById(R.id.expri_Add).performClick();
        AddExprience add = opened(AddExprience.class);
        pick(add, R.id.add_rank, "Bosun");
        pick(add, R.id.add_ship, "Oil Tanker");
        type(add, R.id.add_company, "Tide Runners");
        date(add, R.id.add_ondate, 2025, 0, 2);
        // Month 5 is June, so this date shows as "30-6-2025".
        date(add, R.id.add_offdate, 2025, 5, 30);
        add.findViewById(R.id.add_moresea).performClick();
        a = opened(AllProfile.class);
        // Whitespace is collapsed so phrases broken over lines still match.
        String sea = expand(a, R.id.parseSeaexpe, R.id.seaexp).replaceAll("\\s+", " ");
        has(sea, "Harbour Lines", "Tide Runners", "Bosun", "Oil Tanker", "30-6-2025", "Main Engine : NA");
        // A split with limit -1 keeps trailing parts, so parts minus 1 counts the "Type Of Ship"
        // labels: one per entry, 2 here.
        assertEquals(2, sea.split("Type Of Ship", -1).length - 1);
    }

    @Test
    public void academicsCoursesProfileAvailabilityAndCargoEditsSaveAndShowOnTheResume() throws Exception {
        AllProfile a = resume(candidate(true));
        expand(a, R.id.paracdemin);
        AcadmicEdit ac = edit(a, R.id.editacademic, AcadmicEdit.class);
        type(ac, R.id.edboard3, "Marine College");
        type(ac, R.id.edyear3, "2012");
        type(ac, R.id.edpercentage3, "68");
        ac.findViewById(R.id.uddateacad).performClick();
        a = opened(AllProfile.class);
        // The third academic row is stored as DEGREE next to the seeded SSC row.
        has(expand(a, R.id.paracdemin, R.id.shoeAca, R.id.shoeAca1), "SSC", "State Board", "DEGREE", "Marine College");

        expand(a, R.id.courseDetails);
        CourseEdit ce = edit(a, R.id.editcourse, CourseEdit.class);
        LinearLayout boxes = ce.findViewById(R.id.lin_check);
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (((TextView) boxes.getChildAt(i)).getText().toString().equals("GMDSS Operator")) boxes.getChildAt(i).performClick();
        ce.findViewById(R.id.courseupdata).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.courseDetails, R.id.list2), "Medical First Aid", "GMDSS Operator");

        expand(a, R.id.parseprofile);
        Register6 r6 = edit(a, R.id.pareditpro, Register6.class);
        type(r6, R.id.profile, "Watchkeeping officer");
        r6.findViewById(R.id.finish).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parseprofile, R.id.paeditpro1, R.id.paeditpro5), "Second Officer", "Watchkeeping officer");

        expand(a, R.id.parsavaility1);
        Availity av = edit(a, R.id.par_availity, Availity.class);
        pick(av, R.id.applyrank, "Master");
        // applyadd appends the picked rank before submit, so the stored value is the comma-joined
        // "Third Officer,Master".
        av.findViewById(R.id.applyadd).performClick();
        av.findViewById(R.id.applysubmit).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parsavaility1, R.id.applydatarank), "Third Officer,Master");

        expand(a, R.id.parseCargo);
        EditCargo cg = edit(a, R.id.editCargo, EditCargo.class);
        // Checkbox 14 adds a second cargo row whose level and expiry are set next; month 8 gives
        // "9-9-2030".
        cg.findViewById(R.id.edit_checkBox14).performClick();
        pick(cg, R.id.edit_Spilevel2, "Advanced");
        date(cg, R.id.edit_expiry2, 2030, 8, 9);
        cg.findViewById(R.id.update_cargo).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.parseCargo, R.id.cargo3, R.id.cargo1, R.id.cargo2), "Oil", "Chemical", "Basic", "Advanced", "9-9-2030");
    }

    /** Issues 16-18: a section reloaded by Edit shows each entry once and hands the editor one id per entry; a cargo row
     *  without an expiry date and a failed passport read leave the screen working. */
    @Test
    public void editReloadsShowEachEntryOnceAndGapsOrAFailedReadDoNotCrash() throws Exception {
        // A section reloaded by Edit must show each entry once and pass the editor one id per
        // entry; a cargo row without an expiry and a failed passport read must leave the screen
        // working.
        String u = candidate(true);
        AllProfile a = resume(u);
        // Each row holds: the section header, its Edit button, the editor class, the text view to
        // read, and a text seeded exactly once.
        Object[][] sections = {
                {R.id.parseBook, R.id.editseaman, EditSeaman.class, R.id.parseseaman1, "BK111"},
                {R.id.parcertifi, R.id.editcerti, CertifiEd.class, R.id.parcert, "CC111"},
                {R.id.parseSeaexpe, R.id.editExpi, Expire.class, R.id.seaexp, "Sea Lines"},
                {R.id.courseDetails, R.id.editcourse, CourseEdit.class, R.id.list2, "Medical First Aid"},
                {R.id.parseprofile, R.id.pareditpro, Register6.class, R.id.paeditpro1, "Second Officer"},
                {R.id.parseCargo, R.id.editCargo, EditCargo.class, R.id.cargo3, "Oil"}};
        for (Object[] s : sections) {
            expand(a, (int) s[0]);
            // Opening the editor twice checks that the second reload does not add its entries
            // again.
            for (int n = 0; n < 2; n++) {
                // value holds the comma-separated entry ids the section passed to the editor; some
                // editors get none.
                String ids = edit(a, (int) s[1], (Class<? extends Activity>) s[2]).getIntent().getStringExtra("value");
                idleUntil(() -> !a.pDialog.isShowing());
                // The id string must split into exactly two parts; a reload that appended ids
                // again would give more.
                if (ids != null) assertEquals(ids, 2, ids.split(",").length);
            }
            String text = ((TextView) a.findViewById((int) s[3])).getText().toString();
            // With limit -1 the text splits into 2 parts only when the seeded text appears exactly
            // once; a doubled entry gives 3.
            assertEquals(text, 2, text.split((String) s[4], -1).length);
        }

        // Posts a second cargo row with no expiry2, which the cargo section must still display.
        post(C + "insert.php?page=11", "username", u, "dcen1", "Oil", "level1", "Basic", "expiry1", "1-1-2029", "dcen2", "Chemical", "level2", "Advanced");
        AllProfile b = resume(u);
        has(expand(b, R.id.parseCargo, R.id.cargo3, R.id.cargo1, R.id.cargo2), "Chemical", "Advanced", "1-1-2029");
        // With the read failed offline, the passport labels stay as bare ": ", the same text an
        // empty section shows.
        TestSupport.offline(() -> assertEquals(":  | :  | ", expand(b, R.id.passportdetails, R.id.parsePassport, R.id.parseUsvisa)));
    }

    @Test
    public void changedPasswordReturnsToMyProfileAndLogsIn() throws Exception {
        String u = candidate(false);
        home(u).findViewById(R.id.changepass).performClick();
        Change c = opened(Change.class);
        type(c, R.id.oldpass, "Sea@12345");
        type(c, R.id.newpass, "Sea@67890");
        type(c, R.id.newcom, "Sea@67890");
        c.findViewById(R.id.chpass).performClick();
        // A successful change returns to MyProfile, which opened asserts.
        opened(MyProfile.class);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The candidate radio must be chosen, or the login is tried as a company.
        login.findViewById(R.id.radio_candidate).performClick();
        type(login, R.id.loginuser, u);
        type(login, R.id.loginpass, "Sea@67890");
        login.findViewById(R.id.login1).performClick();
        opened(MyProfile.class);
        // The saved session now holds the login name, so the new password was the one accepted.
        assertEquals(u, SaveSharedPreference.getUserName(login));
    }

    @Test
    public void passwordRulesLengthConfirmationOldPasswordAndNewEqualsOld() throws Exception {
        home(candidate(false)).findViewById(R.id.changepass).performClick();
        Change c = opened(Change.class);
        // Each row is old, new, confirm and the expected message; null marks the too-short case.
        String[][] cases = {
                {"Sea@12345", "Sea@1", "Sea@1", null},
                {"Sea@12345", "Sea@67890", "Sea@67891", "Password and Confirm Password do not match"},
                {"Wrong@123", "Sea@67890", "Sea@67890", "Old Password Mismatch"},
                {"Sea@12345", "Sea@12345", "Sea@12345", "Old Password And New Password are match"}};
        for (String[] k : cases) {
            // Reset per case so a toast from the previous case cannot pass as this one's.
            ShadowToast.reset();
            type(c, R.id.oldpass, k[0]);
            type(c, R.id.newpass, k[1]);
            type(c, R.id.newcom, k[2]);
            c.findViewById(R.id.chpass).performClick();
            if (k[3] == null) {
                // The length message is read from the toast's view text and checked at once, while
                // the other messages are awaited by text.
                assertEquals("Password must be 8 to 16 characters", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            } else {
                toast(k[3]);
            }
        }
        // No case started another screen, so every refused change kept Change open.
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    /** HideResume opened by MyProfile's Hide or Unhide button, once its company list has loaded. */
    static HideResume hideScreen(String u, int button) throws Exception {
        home(u).findViewById(button).performClick();
        // The list is read only after the progress dialog closes.
        return loaded(opened(HideResume.class));
    }

    static HideResume loaded(HideResume h) throws Exception {
        idleUntil(() -> !h.pDialog.isShowing());
        return h;
    }

    static List<String> names(HideResume h) {
        List<String> names = new ArrayList<>();
        ListAdapter l = h.companylist.getAdapter();
        // A missing adapter gives an empty list, and null items are skipped.
        for (int i = 0; l != null && i < l.getCount(); i++) if (l.getItem(i) != null) names.add(l.getItem(i).toString());
        return names;
    }

    /** Taps the company and confirms; HideResume then restarts itself with the same list mode. */
    static HideResume tap(HideResume h, String company) throws Exception {
        // indexOf gives -1 for a name that is not in the list, so the click goes to position -1.
        h.companylist.performItemClick(null, names(h).indexOf(company), 0);
        yes();
        // A confirmed tap finishes HideResume, which restarts itself in the same mode.
        assertTrue(h.isFinishing());
        return loaded(opened(HideResume.class));
    }

    @Test
    public void hiddenCompanyMovesToTheUnhideListAndBack() throws Exception {
        // List entries appear in upper case, so the name is compared that way.
        String u = candidate(false), ocean = "OCEAN CREST SHIPPING";
        // Before any hide, the company is not on the unhide list.
        assertFalse(names(hideScreen(u, R.id.Unhide)).contains(ocean));
        // Once hidden, the company leaves the hide list, and the next check finds it on the unhide
        // list.
        assertFalse(names(tap(hideScreen(u, R.id.hide), ocean)).contains(ocean));
        HideResume unhide = hideScreen(u, R.id.Unhide);
        assertTrue(names(unhide).contains(ocean));
        // Unhiding removes it from the unhide list and puts it back on the hide list.
        assertFalse(names(tap(unhide, ocean)).contains(ocean));
        assertTrue(names(hideScreen(u, R.id.hide)).contains(ocean));
    }

    @Test
    public void viewRecordedByACompanyShowsOnViewedWithItsDate() throws Exception {
        String u = candidate(false);
        // Records a view by company 2 on the server, as a company screen would, without opening
        // one.
        post("https://portal.example/aPPmob_lie/company/select.php?pstep=8", "userid", u, "compid", "2");
        home(u).findViewById(R.id.viwed).performClick();
        Viewed v = opened(Viewed.class);
        // The entry joins the company's row number and name, and then "On:" with today's ISO date.
        has(((TextView) v.findViewById(R.id.text5)).getText().toString(), "1 Blue Wave Marine", "On:" + LocalDate.now());
    }

    @Test
    public void logoutClearsTheSessionOpensLoginAndStartShowsTheTickerAgain() throws Exception {
        MyProfile m = home(candidate(false));
        m.findViewById(R.id.logout).performClick();
        yes();
        // Logout empties both saved values, which is what makes Start show the ticker instead of
        // skipping ahead.
        assertEquals("", SaveSharedPreference.getUserName(m));
        assertEquals("", SaveSharedPreference.getUserType(m));
        assertTrue(m.isFinishing());
        opened(Login.class);

        Start s = Robolectric.buildActivity(Start.class).setup().get();
        TextView ticker = s.findViewById(R.id.textView1);
        // The ticker fills asynchronously; its "Company : " text shows Start stayed on its own
        // screen.
        idleUntil(() -> ticker.getText().toString().contains("Company : "));
        // With no session saved, Start did not open MyProfile or Login by itself.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void editScreensRefuseMissingRequiredFields() throws Exception {
        AllProfile a = resume(candidate(true));
        expand(a, R.id.contact);
        Contact c = edit(a, R.id.editcontact, Contact.class);
        type(c, R.id.addRess, "");
        c.findViewById(R.id.submit1).performClick();
        // The empty address is caught first; the email check is reached only once it is filled.
        assertEquals("All fields required", ShadowToast.getTextOfLatestToast());
        type(c, R.id.addRess, "1 Dock Road");
        type(c, R.id.emailId, "not-an-email");
        c.findViewById(R.id.submit1).performClick();
        assertEquals("Email not valid", ShadowToast.getTextOfLatestToast());

        expand(a, R.id.parseBook);
        edit(a, R.id.editseaman, EditSeaman.class).findViewById(R.id.edit_Add).performClick();
        AddSeaman add = opened(AddSeaman.class);
        add.findViewById(R.id.addmoreSeaman).performClick();
        // With nothing filled, all three required fields are named in one message.
        assertEquals("Book No & Issue Authority & Expiry Date Required", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_seaman, "BK999");
        add.findViewById(R.id.addmoreSeaman).performClick();
        // With the book number typed, only the missing authority is named.
        assertEquals("Issue Authority Required", ShadowToast.getTextOfLatestToast());
        // Neither refusal left AddSeaman, so nothing was saved.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void emptySectionsStayBlankAndTheirEditListHasNoRows() throws Exception {
        AllProfile a = resume(candidate(false));
        // A candidate with only page 1 gets blank sections: each read gives just the separator.
        assertEquals(" | ", expand(a, R.id.parseBook, R.id.parseseaman1));
        assertEquals(" | ", expand(a, R.id.parcertifi, R.id.parcert));
        assertEquals(" | ", expand(a, R.id.parseSeaexpe, R.id.seaexp));
        assertEquals(" | ", expand(a, R.id.parseCargo, R.id.cargo3));
        assertEquals(":  | :  | ", expand(a, R.id.passportdetails, R.id.parsePassport, R.id.parseUsvisa));
        Register1 p = edit(a, R.id.editpassport, Register1.class);
        // The passport editor opens with empty fields when none are stored.
        assertEquals("", ((EditText) p.findViewById(R.id.passport)).getText().toString());
        type(p, R.id.passport, "N1234567");
        type(p, R.id.place, "Mumbai");
        // The four dates are set through the pickers, as a user would; months are zero-based.
        date(p, R.id.issue, 2020, 0, 10);
        date(p, R.id.expiry, 2030, 0, 10);
        date(p, R.id.visaissue, 2021, 0, 10);
        date(p, R.id.visaexpiry, 2031, 0, 10);
        p.findViewById(R.id.Next1).performClick();
        a = opened(AllProfile.class);
        has(expand(a, R.id.passportdetails, R.id.parsePassport, R.id.parsePlace), ": N1234567", ": Mumbai");
        Expire list = edit(a, R.id.editExpi, Expire.class);
        // Expire lists no rows for a candidate without sea experience.
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.linearExpire)).getChildCount());
        assertNull(list.findViewById(1));
    }
}
