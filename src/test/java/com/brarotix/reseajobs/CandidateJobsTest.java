/*
 * Robolectric tests that drive the screens a logged-in candidate reaches from MyProfile: job
 * search and apply, urgent jobs from the marquee, the company directory, the chat page, institute
 * course booking and enquiry, and the update prompt. Each test first waits for the server and
 * cold-starts into MyProfile through home. It then follows each screen change with next, which
 * builds the target activity from the intent the previous screen started. Results are checked in
 * several ways: list rows flattened to text by rows and flat, toast texts, and the company's
 * Rec_Resume list opened through received to see an application arrive. TestSupport.offline wraps
 * the steps that must see the network fail.
 */
package com.brarotix.reseajobs;

import static com.brarotix.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.brarotix.TestSupport;
import com.brarotix.company.Rec_Resume;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What a logged-in candidate reaches from MyProfile besides the profile. */
@RunWith(RobolectricTestRunner.class)
public class CandidateJobsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test because each one talks to the server; a test started before it
        // answers would fail on its first load.
        TestSupport.awaitServer();
    }

    @Test
    public void searchJobsAndApply() throws Exception {
        // A new login name means no earlier application exists for it, so the apply is not refused
        // with "Already applied" as in jobSearchBranches.
        String user = newCandidate();
        JobSearch search = next(home(user), R.id.jobsearch, JobSearch.class);
        Spinner rank = search.findViewById(R.id.jobrank), ship = search.findViewById(R.id.jobship);
        // Both spinners get their adapters only when their lists have loaded; picking earlier
        // would find no items to match.
        idleUntil(() -> rank.getAdapter() != null && ship.getAdapter() != null);
        pick(rank, "Chief Officer");
        pick(ship, "Bulk Carrier");
        // The Search click starts SearchList with the chosen rank and ship, and next builds it
        // from that intent.
        SearchList list = next(search, R.id.search, SearchList.class);
        // row returns the first post whose title text ends with the company name, so a post of
        // another company on the same search is skipped.
        TextView post = row(list.findViewById(R.id.linearjobs), "Ocean Crest Shipping");
        post.performClick();
        // The click on the post title started ApplyJob; next asserts that and builds it.
        ApplyJob apply = next(list, ApplyJob.class);
        assertEquals("Job Apply Ranks : Chief Officer", text(apply, R.id.applyrak));
        assertEquals("Company Name : Ocean Crest Shipping", text(apply, R.id.comname));
        apply.findViewById(R.id.applycom).performClick();
        assertEquals("Applied successfully", ShadowToast.getTextOfLatestToast());
        // A successful apply sends the candidate back to SearchList rather than leaving ApplyJob
        // open.
        assertEquals(SearchList.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // the company sees the application to its post
        assertTrue(received("1").contains("Name : Jobs " + user + " Rank : Chief Officer"));
    }

    @Test
    public void jobSearchBranches() throws Exception {
        // an empty result: the only Oiler (13) post on an Oil Tanker (2) is deactivated
        SearchList empty = Robolectric.buildActivity(SearchList.class, new Intent()
                .putExtra("ship", "2").putExtra("rank", "13").putExtra("username", "seaman01")).setup().get();
        // A search with no matching active post shows the no-data text and adds no job rows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodataTxt).getVisibility());
        assertEquals(0, ((LinearLayout) empty.findViewById(R.id.linearjobs)).getChildCount());
        // applying twice to one post
        ApplyJob apply = Robolectric.buildActivity(ApplyJob.class, new Intent().putExtra("username", newCandidate())
                .putExtra("brarotix", "503").putExtra("company", "2").putExtra("ship", "4").putExtra("rank", "6")).setup().get();
        // The first click on a new candidate's application succeeds; the second one for the same
        // post and company is refused by the server.
        apply.findViewById(R.id.applycom).performClick();
        assertEquals("Applied successfully", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.applycom).performClick();
        assertEquals("Already applied", ShadowToast.getTextOfLatestToast());
        // the rank and ship lists fail to load: a message, and the spinners keep their placeholders
        TestSupport.offline(() -> {
            // Inside offline the rank and ship requests fail, so the screen falls back to its
            // placeholders.
            JobSearch search = Robolectric.buildActivity(JobSearch.class, new Intent().putExtra("loginuser", "seaman01")).setup().get();
            Spinner rank = search.findViewById(R.id.jobrank), ship = search.findViewById(R.id.jobship);
            // The adapters are still set after a failed load, which is why the same wait works
            // here as online.
            idleUntil(() -> rank.getAdapter() != null && ship.getAdapter() != null);
            assertEquals("JsonArray fail", ShadowToast.getTextOfLatestToast());
            // Only the placeholder items remain, so they are what each spinner has selected.
            assertEquals("Select Rank|Select Ship", rank.getSelectedItem() + "|" + ship.getSelectedItem());
        });
    }

    @Test
    public void urgentJobsFromTheMarquees() throws Exception {
        String user = newCandidate();
        MyProfile home = home(user);
        TextView marquee = home.findViewById(R.id.showex);
        // The marquee text fills in only after its data loads, so the click waits for the "Company
        // : " prefix.
        idleUntil(() -> marquee.getText().toString().startsWith("Company : "));
        marquee.performClick();
        Urgent_List urgent = next(home, Urgent_List.class);
        ListView list = urgent.findViewById(R.id.urgent_list);
        // menu is set when the first page of urgent jobs has arrived; until then there is nothing
        // to count.
        idleUntil(() -> urgent.menu != null);
        // The first page's size is kept so the wait below can tell when the next page has been
        // appended.
        int first = urgent.menu.getCount();
        // The ListView's adapter is used, not menu, because its last position is the Load More
        // footer view.
        Adapter wrapped = list.getAdapter();
        List<Runnable> held = new ArrayList<>();
        // Background tasks are captured in held instead of run, so the test decides when the next
        // page is read.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // Clicking the footer view starts the next-page task, which lands in held.
        wrapped.getView(wrapped.getCount() - 1, null, list).performClick();  // Load More
        held.get(0).run();  // the next page is read; its onPostExecute still waits on the main looper
        // Restores normal execution so later tasks, such as the apply, run on their own.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Forces a layout while the page's result is still queued, so the list is laid out between
        // the read and onPostExecute.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);  // a layout pass meanwhile
        // The count grows only once the queued onPostExecute has run on the main looper.
        idleUntil(() -> urgent.menu.getCount() > first);
        // rows skips Button views, so index 0 is the first job row, not the footer.
        assertTrue(rows(list).get(0).startsWith("COMPANY: "));
        // Tapping row 0 opens a confirm dialog, and its positive button sends the application.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Applied Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // company_id[0] is the company of the tapped row; the urgent apply carries no rank, so the
        // company sees "NA".
        assertTrue(received(urgent.company_id[0]).contains("Name : Jobs " + user + " Rank : NA"));
    }

    @Test
    public void companyDirectory() throws Exception {
        Companies companies = next(home("seaman01"), R.id.viewdirectory, Companies.class);
        ListView list = companies.findViewById(R.id.list_company);
        idleUntil(() -> list.getAdapter() != null);
        // The directory numbers its rows from 1 and joins name, city and state into one row.
        assertEquals("1. Ocean Crest Shipping Mumbai Maharashtra", rows(list).get(0));
        list.performItemClick(null, 0, 0);
        CompanyDetails details = next(companies, CompanyDetails.class);
        assertEquals("Name : Ocean Crest Shipping", text(details, R.id.de_com));
        assertEquals("Address : 14 Dock Road-Ballard Estate,Mumbai,Maharashtra", text(details, R.id.de_add));
        assertEquals("Email Id : hr@oceancrest.example", text(details, R.id.de_email));
        assertEquals("Web : www.oceancrest.example", text(details, R.id.de_website));
        assertEquals("Phone No. : +91-22-5550111", text(details, R.id.de_phone));
    }

    @Test
    public void chat() throws Exception {
        Can_Chat chat = next(home("seaman01"), R.id.can_chat, Can_Chat.class);
        // Can_Chat loads the chat page into a WebView; the URL carries the login name as the
        // query.
        String url = shadowOf((WebView) chat.findViewById(R.id.com_web)).getLastLoadedUrl();
        assertEquals("https://portal.example/candidate/userchat/?andoriduserid=seaman01", url);
        // Fetched directly over HTTP because the WebView here does not render the page.
        assertTrue(http(url, null).contains("Support: Welcome to the crew desk."));
        // nanoTime makes the message unique, so the assertions cannot match text left by an
        // earlier run.
        String message = "Any tanker berth in March " + System.nanoTime();
        String page = http(url, "message=" + URLEncoder.encode(message, "UTF-8"));
        assertTrue(page.contains("Support: Welcome to the crew desk.") && page.contains("You: " + message));
        // The form posts back to the same query string, which keeps the user on later sends.
        assertTrue(page.contains("<form method=\"post\" action=\"?andoriduserid=seaman01\">"));
        // A fresh GET still shows the message, so it was stored on the server and not only echoed
        // in the POST reply.
        assertTrue(http(url, null).contains("You: " + message));
    }

    @Test
    public void institutesCoursesBookingAndEnquiry() throws Exception {
        MyProfile home = home("seaman01");
        View_Institutes institutes = next(home, R.id.view_institutes, View_Institutes.class);
        ListView list = institutes.findViewById(R.id.institute_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("Institute Name: Harbour Maritime Academy Country: India Phone: +91-22-5550301 View Courses", rows(list).get(0));
        list.performItemClick(null, 0, 0);
        Courses_List courses = next(institutes, Courses_List.class);
        ListView clist = courses.findViewById(R.id.courses_list);
        idleUntil(() -> clist.getAdapter() != null);
        // Row 0 is built straight from the adapter, so its Book and Enquiry views can be clicked;
        // both branches below use this same view.
        View first = clist.getAdapter().getView(0, null, clist);
        assertTrue(flat(first).startsWith("Course Name: Basic Safety Training DG Status: Approved"));

        first.findViewById(R.id.txt_book).performClick();
        Book_Course book = next(courses, Book_Course.class);
        // The booking form fills from the stored profile asynchronously; the name field is the
        // first sign it has loaded.
        idleUntil(() -> text(book, R.id.edit_name).length() > 0);
        assertEquals("Arjun Ravi Mehta|seaman01@mail.example|+91-22-5550101|9800000001|9800000002|12 Harbour View Road|Basic Safety Training",
                String.join("|", text(book, R.id.edit_name), text(book, R.id.edit_email), text(book, R.id.edit_phone_no),
                        text(book, R.id.edit_mobile_1), text(book, R.id.edit_mobile_2), text(book, R.id.edit_address), text(book, R.id.edit_course)));
        // The submit is tried offline first, so the screen must show the error and stay open
        // before the online submit succeeds.
        failsOffline(book, R.id.btn_submit);
        // The printed server reply holds udata "1", and the screen has moved on to MyProfile.
        assertEquals("{\"udata\":\"1\"}", reply(book, R.id.btn_submit));

        first.findViewById(R.id.txt_enquiry).performClick();
        Enquiry_Form enquiry = next(courses, Enquiry_Form.class);
        String[] typed = {"Arjun Mehta", "seaman01@mail.example", "+91-22-5550101", "9800000001", "9800000002", "12 Harbour View Road", "Next batch?"};
        int[] fields = {R.id.edit_name, R.id.edit_email, R.id.edit_phone_no, R.id.edit_mobile_1, R.id.edit_mobile_2, R.id.edit_address, R.id.edit_comment};
        // The two arrays are paired by index, so typed[6] is the comment.
        for (int i = 0; i < fields.length; i++) ((EditText) enquiry.findViewById(fields[i])).setText(typed[i]);
        failsOffline(enquiry, R.id.btn_submit);
        // A failed submit leaves the typed comment in place for the retry.
        assertEquals(typed[6], text(enquiry, R.id.edit_comment));
        assertEquals("{\"udata\":\"1\"}", reply(enquiry, R.id.btn_submit));
    }

    @Test
    public void courseScreensWhenALoadFailsOrEndsLateAndANameWithAColon() throws Exception {
        // the courses are still loading when the screen is closed: the dialog closes with it
        List<Runnable> held = new ArrayList<>();
        // Held tasks keep the course load pending, so the screen can be closed while the loading
        // dialog is up.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<Courses_List> courses = Robolectric.buildActivity(Courses_List.class, new Intent().putExtra("job_id", "1")).setup();
        // The latest dialog is the loading dialog that setup opened for the course load.
        Dialog loading = ShadowDialog.getLatestDialog();
        courses.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The load runs only after destroy, and the idle below delivers its result to a screen
        // that is gone; the test passes when nothing throws.
        held.get(0).run();
        shadowOf(android.os.Looper.getMainLooper()).idle();  // the load ends after the screen is gone
        ShadowPausedAsyncTask.overrideExecutor(null);

        // a course name holding ": " reaches the booking screen whole
        Application app = RuntimeEnvironment.getApplication();
        Courses_List_getter_setter course = new Courses_List_getter_setter();
        course.setCourse_name("STCW: Basic Safety");
        // The adapter is built on the application context with one course, so the booking intent
        // is recorded on the application, not on an activity.
        new Courses_List_Adapter(app, new ArrayList<>(List.of(course))).getView(0, null, null).findViewById(R.id.txt_book).performClick();
        Intent toBook = shadowOf(app).getNextStartedActivity();
        assertEquals("STCW: Basic Safety", toBook.getStringExtra("course_name"));

        // the profile fails to load: a message, and nothing can be booked
        SaveSharedPreference.setUserName(app, "seaman01");
        TestSupport.offline(() -> {
            Book_Course book = Robolectric.buildActivity(Book_Course.class, toBook).setup().get();
            idleUntil(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
            // With the profile unread, submit stays disabled so an empty booking cannot be sent.
            assertFalse(book.findViewById(R.id.btn_submit).isEnabled());
        });
    }

    @Test
    public void anOlderInstallIsOfferedTheUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionCode to 25 makes this install older than the one the
        // server offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 25;
        // MyProfile runs the version check as it opens and shows the dialog.
        home("seaman01");
        assertEquals("Update Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Clicks submit with the network down: the screen says "Try Again" and stays open. */
    private static void failsOffline(Activity screen, int submit) throws Exception {
        // Clears earlier toasts so a "Try Again" left by another step cannot end the wait below.
        ShadowToast.reset();
        TestSupport.offline(() -> {
            screen.findViewById(submit).performClick();
            idleUntil(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
        });
        // isFinishing is false, so the failure left the screen open for a retry.
        assertFalse(screen.isFinishing());
    }

    /** Clicks submit on a course screen, waits for MyProfile and returns the stand-in's reply the screen printed. */
    private static String reply(Activity screen, int submit) throws Exception {
        // The screen prints the server reply to standard output, so stdout is captured while
        // submit runs.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            screen.findViewById(submit).performClick();
            // The screen finishes after a successful submit, which is what ends the wait.
            idleUntil(screen::isFinishing);
        } finally {
            // Restored in finally so a failed wait does not leave stdout redirected for later
            // tests.
            System.setOut(out);
        }
        assertEquals(MyProfile.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String log = seen.toString();
        int at = log.indexOf("gggggggg");
        // Returns the text after the 8-character marker up to the end of its line, trimmed, or ""
        // when the marker was never printed.
        return at < 0 ? "" : log.substring(at + 8, log.indexOf('\n', at)).trim();
    }

    // ---- shared with the bulk-post tests ----

    /** Registers a new candidate (first name "Jobs", last name = the login name) and returns its login name. */
    public static String newCandidate() {
        // nanoTime keeps each login name unique across tests and runs.
        String user = "jobs" + System.nanoTime();
        List<NameValuePair> p = new ArrayList<>();
        String[] kv = {"username", user, "password", "Sea@12345", "fname", "Jobs", "lname", user, "dob", "1-1-1990",
                "gender", "Male", "mstatus", "Single", "edit", "r"};
        // kv alternates key and value, so each step of 2 makes one form field.
        for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        // The insert step answers with insert "1" on success; anything else fails here, before a
        // test relies on the account.
        assertEquals("1", new Parser().getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=1", p).optString("insert"));
        return user;
    }

    /** Cold start with a saved candidate session: Start opens MyProfile without Login. */
    public static MyProfile home(String user) {
        // Clearing the static user id makes Start act as on a fresh launch and use only the saved
        // session.
        com.brarotix.utils.helper.user_id = "";  // a new process
        SaveSharedPreference.setUserName(RuntimeEnvironment.getApplication(), user);
        SaveSharedPreference.setUserType(RuntimeEnvironment.getApplication(), "candidate");
        // Start finds the saved candidate session and starts MyProfile, which next asserts and
        // builds.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        return next(start, MyProfile.class);
    }

    public static <T extends Activity> T next(Activity from, int button, Class<T> to) {
        // The click must start an activity; next fails if it started none or a different one.
        from.findViewById(button).performClick();
        return next(from, to);
    }

    public static <T extends Activity> T next(Activity from, Class<T> to) {
        // Reading the next started intent also consumes it, so a later call sees only newer
        // intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /** The company's received resumes of today (Rec_Resume, as ResumeDesh opens it), one "Name : .. Rank : .." per row. */
    public static List<String> received(String compid) throws Exception {
        // The extras match what ResumeDesh passes: the company id and the "today" marker.
        Rec_Resume screen = Robolectric.buildActivity(Rec_Resume.class, new Intent()
                .putExtra("id", compid).putExtra("today", "a")).setup().get();
        ListView list = screen.findViewById(R.id.rec_list);
        idleUntil(() -> list.getAdapter() != null);
        return rows(list);
    }

    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            // Button rows, such as a Load More footer, are left out, so indexes line up with data
            // rows only.
            if (!(v instanceof android.widget.Button)) rows.add(flat(v));
        }
        return rows;
    }

    /** The texts of a view tree, joined by spaces. */
    static String flat(View v) {
        // Any TextView, Buttons included, counts as a leaf and gives only its own trimmed text.
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = flat(((ViewGroup) v).getChildAt(i));
            // Empty children add nothing, so the row "Name : A", "", "Rank : B" flattens to "Name
            // : A Rank : B" with single spaces.
            if (!t.isEmpty()) b.append(b.length() > 0 ? " " : "").append(t);
        }
        return b.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void pick(Spinner spinner, String item) throws Exception {
        // Every matching item is selected in turn, so the last match wins when names repeat.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        idleUntil(() -> spinner.getSelectedItem().toString().equals(item));
        // The extra idle lets selection listeners that post work to the looper finish before the
        // next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static TextView row(LinearLayout jobs, String company) {
        for (int i = 0; i < jobs.getChildCount(); i++) {
            // Each job row is a ViewGroup whose first child is the title text.
            TextView title = (TextView) ((ViewGroup) jobs.getChildAt(i)).getChildAt(0);
            if (title.getText().toString().endsWith(company)) return title;
        }
        // Fails the test when no posted job title ends with the company name.
        throw new AssertionError("no post of " + company);
    }

    /** GET (body null) or form POST over HTTPS, with this JVM's trust store and hosts file. */
    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // Only a 200 HTML page is accepted, so an error page fails here rather than in a later
        // contains check.
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
