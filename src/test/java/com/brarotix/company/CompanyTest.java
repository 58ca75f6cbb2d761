/*
 * Exercises the company side against the HTTPS server at portal.example, first each job end to end
 * through the app's screens, then the refusals and the failures while offline. Tests seed their
 * own data through call, newCompany and newCandidate, which post form pairs with Parser the way
 * the app does, and uniq suffixes keep names distinct between runs. Navigation goes through next,
 * which waits for the started intent, checks its target class and builds that activity from the
 * same intent, so screens chain in the order a user would meet them. type, pick, tick and press
 * drive the widgets, and rows and text flatten the TextView text that the assertions read.
 */
package com.brarotix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarotix.TestSupport;
import com.brarotix.reseajobs.Login;
import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;
import com.brarotix.reseajobs.Register_Page;
import com.brarotix.reseajobs.SaveSharedPreference;
import com.brarotix.reseajobs.Start;
import com.brarotix.reseajobs.Viewed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Company side: each job from the app's screens against the stand-in, then the branches. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Before
    public void awaitServer() throws Exception {
        TestSupport.awaitServer();
    }

    @Test
    public void companyRegistersInThreeStepsLogsInAndSeesItsProfile() throws Exception {
        // The login name and the company name share one uniq suffix, so the profile text can be
        // matched to this registration only.
        String u = "co" + uniq(), name = "Reg Lines " + u;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.register1).performClick();
        Register_Page page = next(start, Register_Page.class);
        page.findViewById(R.id.re_company).performClick();
        CompRegister r1 = next(page, CompRegister.class);
        type(r1, R.id.username, u, R.id.pass, "Wave@2468x", R.id.confirmpass, "Wave@2468x", R.id.cperson, "Ana Ruiz",
                R.id.cname, name, R.id.mobile, "9800011122");
        r1.findViewById(R.id.next1).performClick();
        CompRegister2 r2 = next(r1, CompRegister2.class);
        pick(r2, R.id.countryarray, "Singapore");
        // Country code, area and phone are shown joined with dashes, so +65, 6 and 5550999 appear
        // in the profile as +65-6-5550999.
        pick(r2, R.id.countrycode1, "+65");
        type(r2, R.id.address1, "9 Pier Road", R.id.address2, "Dock 7", R.id.pincode, "018961", R.id.area, "6",
                R.id.phone, "5550999", R.id.email1, "HR@mail-2.RegLines.example", R.id.url, "www.reglines.example");
        r2.findViewById(R.id.next2).performClick();
        CompRegister3 r3 = next(r2, CompRegister3.class);
        type(r3, R.id.shipno, "6", R.id.companyprofile, "Feeder operator", R.id.companycondition, "Six month contracts");
        pick(r3, R.id.operation, "Agency");
        // The ticked ship types are shown in the profile joined by a comma and a space.
        tick(r3, "Bulk Carrier", "Container Ship");
        r3.findViewById(R.id.submitfinal).performClick();
        ThankYou thanks = next(r3, ThankYou.class);
        thanks.findViewById(R.id.thank_login).performClick();
        Login login = next(thanks, Login.class);
        // login ticks the company radio button, so Login opens ComDashboard rather than the
        // candidate side.
        ComDashboard home = next(login(login, u, "Wave@2468x"), ComDashboard.class);
        assertEquals("company", SaveSharedPreference.getUserType(home));

        home.findViewById(R.id.com_profile).performClick();
        CompanyProfile profile = next(home, CompanyProfile.class);
        idleUntilText(profile, name);
        // ": 6" is the number of ships typed in step 3, matched together with its colon label.
        for (String s : new String[] {u, "Ana Ruiz", "9 Pier Road", "Dock 7", "Singapore", "Central Region", "Singapore City",
                "018961", "+65-6-5550999", "HR@mail-2.RegLines.example", ": 6", "Agency", "Bulk Carrier, Container Ship", "Feeder operator"})
            assertTrue(s, text(profile).contains(s));
    }

    @Test
    public void profileEditsSaveThroughTheThreeStepsAndKeepThePassword() throws Exception {
        String u = "co" + uniq(), id = newCompany(u, "Edit Marine " + u);
        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_profile).performClick();
        CompanyProfile p = next(home, CompanyProfile.class);
        idleUntilText(p, "Edit Marine " + u);   // shown although step 2 was never done

        p.findViewById(R.id.editcontactdetails).performClick();
        CompRegister2 r2 = next(p, CompRegister2.class);
        // No country code is picked in this edit, and the profile shows the code as +91 with area
        // 22 and phone 5550123.
        type(r2, R.id.address1, "12 Quay Lane", R.id.address2, "Berth 3", R.id.pincode, "400002", R.id.area, "22",
                R.id.phone, "5550123", R.id.email1, "ops@editmarine.example", R.id.url, "www.editmarine.example");
        r2.findViewById(R.id.next2).performClick();
        // After each saved step, the edit screen goes back to CompanyProfile instead of the next
        // registration step.
        p = next(r2, CompanyProfile.class);
        idleUntilText(p, "12 Quay Lane");

        p.findViewById(R.id.editcompanydetails).performClick();
        CompRegister3 r3 = next(p, CompRegister3.class);
        type(r3, R.id.shipno, "14");
        tick(r3, "LPG Carrier");
        r3.findViewById(R.id.submitfinal).performClick();
        p = next(r3, CompanyProfile.class);
        idleUntilText(p, "LPG Carrier");

        p.findViewById(R.id.editpersonaldetails).performClick();
        CompRegister r1 = next(p, CompRegister.class);
        assertEquals(u, ((EditText) r1.findViewById(R.id.username)).getText().toString());
        // In edit mode the password field is disabled, so the edit cannot change the password.
        assertFalse(r1.findViewById(R.id.pass).isEnabled());
        type(r1, R.id.cname, "Renamed Marine " + u);
        r1.findViewById(R.id.next1).performClick();
        p = next(r1, CompanyProfile.class);
        idleUntilText(p, "Renamed Marine " + u);
        for (String s : new String[] {"12 Quay Lane", "Berth 3", "+91-22-5550123", "ops@editmarine.example", ": 14", "LPG Carrier"})
            assertTrue(s, text(p).contains(s));

        // the edit's placeholder "Pass@123" was not stored: the old password still logs in
        next(login(Robolectric.buildActivity(Login.class).setup().get(), u, "Pass@word1"), ComDashboard.class);
        login(Robolectric.buildActivity(Login.class).setup().get(), u, "Pass@123");
        // A refused login gives no new activity, so the test waits for the toast instead of
        // calling next.
        TestSupport.idleUntil(() -> "Wrong Password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyChangesItsPasswordFromTheDashboard() throws Exception {
        String u = "co" + uniq(), id = newCompany(u, "Pass Shipping " + u);
        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_changepass).performClick();
        ComChangePass change = next(home, ComChangePass.class);
        type(change, R.id.coldpass, "Pass@word1", R.id.cnewpass, "Fresh@word2", R.id.cconfirmpass, "Fresh@word2");
        change.findViewById(R.id.cchangepass).performClick();
        // The dashboard is restarted with the company id as its "id" extra.
        assertEquals(id, next(change, ComDashboard.class).getIntent().getStringExtra("id"));

        next(login(Robolectric.buildActivity(Login.class).setup().get(), u, "Fresh@word2"), ComDashboard.class);
        login(Robolectric.buildActivity(Login.class).setup().get(), u, "Pass@word1");
        TestSupport.idleUntil(() -> "Wrong Password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companySearchesCandidatesAndViewsOnesExperience() throws Exception {
        String cand = newCandidate();
        ComDashboard home = dashboard("2");
        home.findViewById(R.id.com_search).performClick();
        CandidateSearch search = next(home, CandidateSearch.class);
        // The dashboard opens the search with "avi" set to "1".
        assertEquals("1", search.getIntent().getStringExtra("avi"));
        pick(search, R.id.select_rank, "Deck Cadet");
        pick(search, R.id.select_ship, "Offshore Supply Vessel");
        pick(search, R.id.select_engine, "Gas Turbine");
        search.findViewById(R.id.searchcandidate).performClick();
        AfterSearch after = next(search, AfterSearch.class);
        ListView list = after.findViewById(R.id.lv);
        // A row's text is each TextView's text plus a newline, so the name line and the D.O.B line
        // from newCandidate each end in \n.
        TestSupport.idleUntil(() -> rows(list).contains("Name : Ivo " + cand + "\nD.O.B : 4-7-1996\n"));
        click(list, rows(list).indexOf("Name : Ivo " + cand + "\nD.O.B : 4-7-1996\n"));
        String shown = text(next(after, ViewExperience.class));
        for (String s : new String[] {"Rank : Deck Cadet", "Ship : Offshore Supply Vessel", "3-1-2025", "9-8-2025", "HSC", "Coast Board"})
            assertTrue(s, shown.contains(s));
    }

    @Test
    public void companySeesReceivedResumesAndTheirDetails() throws Exception {
        String u = "co" + uniq(), id = newCompany(u, "Resume Ships " + u), cand = newCandidate();
        // The resume is posted straight through the API, so it counts as received today by this
        // company.
        assertEquals("success", call("company/bulk_resume_post_api.php", "uid", cand, "comp", id).getString("response"));
        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_resume).performClick();
        ResumeDesh desk = next(home, ResumeDesh.class);
        // The tabs and spaces belong to the screen's labels; the counts come out as 1 today, 0
        // yesterday and 1 this month.
        TestSupport.idleUntil(() -> text(desk).contains("Today Resume\t\t\t\t\t Count:1"));
        assertTrue(text(desk).contains("Yesterday Resume\t\t\tCount:0"));
        assertTrue(text(desk).contains("Current Month Resume  \tCount:1"));

        desk.findViewById(R.id.today).performClick();
        Rec_Resume received = next(desk, Rec_Resume.class);
        ListView list = received.findViewById(R.id.rec_list);
        TestSupport.idleUntil(() -> rows(list).size() == 1);
        // The received list shows the candidate's rank rather than a date of birth.
        assertEquals("Name : Ivo " + cand + "\nRank : Deck Cadet\n", rows(list).get(0));
        click(list, 0);
        String shown = text(next(received, View_Details.class));
        for (String s : new String[] {"Ivo " + cand, "5 Beach Road", "India", "Maharashtra", "Mumbai", "4-7-1996",
                cand + "@mail.example", "+91-22-5550199", "Rank : Deck Cadet", "HSC"})
            assertTrue(s, shown.contains(s));
        // the look was recorded: the candidate's Viewed screen names the company
        Viewed viewed = Robolectric.buildActivity(Viewed.class, new Intent().putExtra("loginuser", cand)).setup().get();
        assertTrue(text(viewed).contains("Resume Ships " + u));
    }

    @Test
    public void urgentJobPostAppearsInStartsTicker() throws Exception {
        String u = "co" + uniq(), id = newCompany(u, "Urgent Tugs " + u);
        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_urgent).performClick();
        // DatePicker months count from 0, so month 4 and day 9 become the DOJ 9-5-2031 that the
        // ticker shows.
        Urgent_Job job = postUrgent(next(home, Urgent_Job.class), 2031, 4, 9);
        assertEquals("Your Urgent Job has been submitted successfully!!", ShadowToast.getTextOfLatestToast());

        SaveSharedPreference.setUserName(job, "");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        TextView ticker = start.findViewById(R.id.textView1);
        TestSupport.idleUntil(() -> ticker.getText().toString().contains("Company : Urgent Tugs " + u
                + " ; Ship : [ Passenger Ship ] ; Rank : [ Chief Cook ] ; DOJ : 9-5-2031"));
    }

    @Test
    public void jobPostsListCountsAndToggleActivation() throws Exception {
        String u = "co" + uniq(), id = newCompany(u, "Post Lines " + u), cand = newCandidate();
        // Posts a Bosun job on General Cargo for this company directly, then finds the post's id
        // among the search results by its company id.
        call("company/insert.php?pstep=4", "doj", "2-6-2031", "compid", id, "rank", "Bosun", "ship", "General Cargo");
        String post = null;
        JSONArray found = call("candidate/update.php?page=5", "rank", "10", "ship", "6").getJSONArray("result");
        for (int i = 0; i < found.length(); i++)
            if (found.getJSONObject(i).getString("brarotix_comp_id").equals(id)) post = found.getJSONObject(i).getString("brarotix_id");
        // The candidate applies to that post, so the list shows "Resume : 1".
        assertEquals(1, call("candidate/update.php?page=7", "username", cand, "compid", id, "postid", post).getInt("udata"));

        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_jobpost).performClick();
        View_Job_Post posts = next(home, View_Job_Post.class);
        // Each step gives the label the row shows and the action the dialog offers; after each
        // confirmation the screen starts itself again, and two toggles bring the post back to
        // where it began.
        for (String[] step : new String[][] {{"Activate", "Deactivate"}, {"Deactivate", "Activate"}}) {
            ListView list = posts.findViewById(R.id.view_post_list);
            TestSupport.idleUntil(() -> rows(list).size() == 1);
            // (?s) lets .* cross the newlines between the row's TextViews.
            assertTrue(rows(list).get(0), rows(list).get(0).matches(
                    "(?s).*Urgent Bosun on General Cargo DOJ 2-6-2031.*Resume : 1.*" + step[0] + "\n"));
            click(list, 0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to " + step[1] + " this job post?", shadowOf(ask).getTitle().toString());
            press(ask);
            assertEquals(step[1] + " Successfully", ShadowToast.getTextOfLatestToast());
            posts = next(posts, View_Job_Post.class);
        }
        ListView list = posts.findViewById(R.id.view_post_list);
        TestSupport.idleUntil(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).endsWith("Activate\n"));
    }

    @Test
    public void takenNameWrongOldPasswordDuplicateUrgentJobAndEmptySearchAreRefused() throws Exception {
        // "BlueWave2" must already be registered on the server for this refusal to happen.
        CompRegister reg = Robolectric.buildActivity(CompRegister.class, new Intent().putExtra("edit", "register")).setup().get();
        type(reg, R.id.username, "BlueWave2", R.id.pass, "Wave@2468x", R.id.confirmpass, "Wave@2468x", R.id.cperson, "Ana Ruiz",
                R.id.cname, "Copy Wave");
        reg.findViewById(R.id.next1).performClick();
        TestSupport.idleUntil(() -> "Username already registered".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue as it is; an empty queue means the refusal did not move on to step
        // 2.
        assertTrue(shadowOf(reg).peekNextStartedActivity() == null);

        String u = "co" + uniq(), id = newCompany(u, "Branch Co " + u);
        ComDashboard home = dashboard(id);
        home.findViewById(R.id.com_changepass).performClick();
        ComChangePass change = next(home, ComChangePass.class);
        // Each row is the old password, the new password and the expected toast: first a wrong old
        // password, then a new password equal to the old. The first message keeps its trailing
        // space.
        String[][] tries = {{"Wrong@word1", "Fresh@word2", "Old password not match "}, {"Pass@word1", "Pass@word1", "Old and New password are same"}};
        for (String[] t : tries) {
            type(change, R.id.coldpass, t[0], R.id.cnewpass, t[1], R.id.cconfirmpass, t[1]);
            change.findViewById(R.id.cchangepass).performClick();
            TestSupport.idleUntil(() -> t[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(shadowOf(change).peekNextStartedActivity() == null);

        home.findViewById(R.id.com_urgent).performClick();
        // Month 0 is January, so the job joins on 15-1-2032; the second click repeats the same
        // post.
        Urgent_Job job = postUrgent(next(home, Urgent_Job.class), 2032, 0, 15);
        job.findViewById(R.id.urgent_btn).performClick();
        assertEquals("Your Urgent Job has been already submitted!!", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.com_search).performClick();
        CandidateSearch search = next(home, CandidateSearch.class);
        pick(search, R.id.select_rank, "Engine Cadet");
        pick(search, R.id.select_ship, "Passenger Ship");
        pick(search, R.id.select_isuing, "Panama");
        search.findViewById(R.id.searchcandidate).performClick();
        AfterSearch after = next(search, AfterSearch.class);
        // The search moves to AfterSearch even with no match; the empty result shows as a toast
        // and no rows.
        TestSupport.idleUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(after.findViewById(R.id.lv)).isEmpty());
    }

    @Test
    public void failedLookupsLeaveTheScreensUsable() throws Exception {
        // One intent carries the extras that each of these screens reads.
        Intent i = new Intent().putExtra("id", "2").putExtra("edit", "reg").putExtra("avi", "1");
        TestSupport.offline(() -> {
            CandidateSearch search = Robolectric.buildActivity(CandidateSearch.class, i).setup().get();
            Robolectric.buildActivity(CompRegister2.class, i).setup();
            Robolectric.buildActivity(CompRegister3.class, i).setup();
            Urgent_Job job = Robolectric.buildActivity(Urgent_Job.class, i).setup().get();
            // One idle lets the failed lookups' callbacks run; the rank spinner still shows its
            // prompt afterwards.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Select Rank", ((Spinner) search.findViewById(R.id.select_rank)).getSelectedItem());
            job.findViewById(R.id.urgent_btn).performClick();
            // With no rank, ship or date chosen, the urgent post is refused before any request.
            assertEquals("All field required", ShadowToast.getTextOfLatestToast());
            CompanyProfile profile = Robolectric.buildActivity(CompanyProfile.class, i).setup().get();
            TestSupport.idleUntil(() -> !profile.pDialog.isShowing());
            assertEquals("JsonArray fail", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void loadMoreAsksAgainForAPageThatFailed() throws Exception {
        newCandidate();
        // Empty strings for the other filters leave only the rank to narrow the search.
        Intent i = new Intent().putExtra("rank", "Deck Cadet").putExtra("ship", "").putExtra("engine", "").putExtra("country", "")
                .putExtra("issue", "").putExtra("state", "").putExtra("city", "").putExtra("avi", "1");
        AfterSearch online = Robolectric.buildActivity(AfterSearch.class, i).setup().get();
        TestSupport.idleUntil(() -> !rows(online.listView).isEmpty());
        ActivityController<AfterSearch> c = Robolectric.buildActivity(AfterSearch.class, i);
        TestSupport.offline(() -> {
            // The first page is requested while offline, so its load fails and the list stays
            // empty.
            c.setup();
            TestSupport.idleUntil(() -> !c.get().pDialog.isShowing());
        });
        // Back online, load more must ask for the page that failed, so both screens end with the
        // same rows.
        c.get().btnLoadMore.performClick();
        TestSupport.idleUntil(() -> !c.get().pDialog.isShowing());
        assertEquals(rows(online.listView), rows(c.get().listView));
    }

    // ---- helpers ----

    static String uniq() {
        // nanoTime in base 36, keeping only the last 7 characters; 36^7 ns is about 78 s, so the
        // suffix repeats only after that span.
        String s = Long.toString(System.nanoTime(), 36);
        return s.substring(s.length() - 7);
    }

    /** A stand-in call made the way the app makes it (setup of data that other screens write). */
    static JSONObject call(String path, String... kv) {
        List<NameValuePair> p = new ArrayList<>();
        // Arguments go as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        // Runs on the test thread, so the reply is there before the next line.
        return new Parser().getJSONFromUrl("https://portal.example/aPPmob_lie/" + path, p);
    }

    /** A company registered with step 1 only (password Pass@word1); returns its id. */
    static String newCompany(String user, String name) throws Exception {
        // Only step 1 is inserted, so address and company details stay unset until an edit fills
        // them.
        return call("company/insert.php?pstep=1", "username", user, "password", "Pass@word1", "company", name, "person", "Kim Lee")
                .getString("brarotix_id");
    }

    /** A candidate "Ivo <login>" in Mumbai with one Deck Cadet experience, education and availability. */
    static String newCandidate() throws Exception {
        String c = "sea" + uniq();
        // Only page 1's reply is asserted; the later pages are sent without checking their
        // replies.
        assertEquals(1, call("candidate/insert.php?page=1", "username", c, "password", "Sea@24680", "fname", "Ivo", "lname", c,
                "dob", "4-7-1996", "gender", "Male", "mstatus", "Single", "edit", "r").getInt("insert"));
        call("candidate/insert.php?page=2", "username", c, "address", "5 Beach Road", "pincode", "400005", "country", "100",
                "state", "200", "city", "300", "phone", "+91-22-5550199", "mobile", "9800099999", "email", c + "@mail.example", "edit", "r");
        call("candidate/insert.php?page=7", "username", c, "company", "Rig Supply", "tonnage", "3000", "enginebhp", "8000",
                "brarotix_rank", "16", "brarotix_ship", "7", "brarotix_engine", "6", "signon", "3-1-2025", "signoff", "9-8-2025", "more", "1");
        call("candidate/insert.php?page=8", "username", c, "rank1", "16", "year1", "1", "month1", "2", "day1", "0", "rank2", "66666",
                "year2", "0", "month2", "0", "day2", "0", "rank3", "66666", "year3", "0", "month3", "0", "day3", "0", "profile", "Cadet", "edit", "r");
        call("candidate/insert.php?page=9", "username", c, "applypost", "Deck Cadet", "from", "1-1-2027", "to", "1-6-2027", "edit", "r");
        call("candidate/insert.php?page=10", "username", c, "edu2", "HSC", "board2", "Coast Board", "year2", "2014", "percentage2", "70");
        return c;
    }

    /** The saved company session: Start opens ComDashboard. */
    static ComDashboard dashboard(String id) throws Exception {
        // The same preference keys that Login writes, so Start treats the app as signed in as this
        // company.
        SaveSharedPreference.setUserName(RuntimeEnvironment.getApplication(), id);
        SaveSharedPreference.setUserType(RuntimeEnvironment.getApplication(), "company");
        return next(Robolectric.buildActivity(Start.class).setup().get(), ComDashboard.class);
    }

    static Login login(Login login, String user, String pass) {
        type(login, R.id.loginuser, user, R.id.loginpass, pass);
        ((RadioButton) login.findViewById(R.id.radio_company)).setChecked(true);
        login.findViewById(R.id.login1).performClick();
        return login;
    }

    /** Chief Cook on a Passenger Ship, joining on the picked date; submitted once. */
    static Urgent_Job postUrgent(Urgent_Job job, int year, int month, int day) {
        pick(job, R.id.urgent_rank, "Chief Cook");
        pick(job, R.id.urgent_ships, "Passenger Ship");
        job.findViewById(R.id.urgent_date).performClick();
        // The latest dialog is the date picker that the date field just opened.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        press(d);
        job.findViewById(R.id.urgent_btn).performClick();
        return job;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Waits until the activity has started something, then getNextStartedActivity takes that
        // intent off the queue so the next call sees only later starts.
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Built from the captured intent, so the new screen gets the extras that the app passed.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void type(Activity a, Object... idText) {
        // Arguments alternate Integer view ids and String texts; a wrong order throws
        // ClassCastException.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static void pick(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        // Items are compared through String.valueOf, so adapters of non-String items match on
        // their toString.
        for (int i = 0; i < s.getCount(); i++)
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                // Idling lets the posted onItemSelected callback run, which some screens use to
                // load dependent spinners.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // A missing item fails the test here instead of leaving the spinner on its prompt.
        fail("no " + item);
    }

    /** Ticks ship types in CompRegister3's multi-selection dialog. */
    static void tick(CompRegister3 r3, String... items) {
        r3.findViewById(R.id.mySpinner2).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (String item : items)
            for (int i = 0; i < d.getListView().getCount(); i++)
                if (item.equals(d.getListView().getItemAtPosition(i))) shadowOf(d).clickOnItem(i);
        press(d);
    }

    /** A dialog's positive button; its click reaches the listener through the main looper. */
    static void press(AlertDialog d) {
        // Only the positive button is pressed, which accepts the current choice.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(ListView list, int position) {
        // The row view is freshly built and the row id is passed as 0, so listeners that rely on
        // the row id do not get the real one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static List<String> rows(ListView list) {
        List<String> r = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Footers are subtracted from the count, so a list of 3 rows and a load-more footer reads
        // positions 0 to 2; a null adapter gives an empty list.
        for (int i = 0; a != null && i < a.getCount() - list.getFooterViewsCount(); i++) r.add(text(a.getView(i, null, list)));
        return r;
    }

    static void idleUntilText(Activity a, String s) throws Exception {
        TestSupport.idleUntil(() -> text(a).contains(s));
    }

    static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    static String text(View v) {
        // Buttons and EditTexts are TextViews too, so their text is included; a TextView's
        // children are never walked.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
