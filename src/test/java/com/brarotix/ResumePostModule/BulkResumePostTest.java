/*
 * Tests the bulk resume post from MyProfile's grid of companies, through the CompanyNames list, to
 * the server's received resumes. Each test waits for the server, opens the grid from a home
 * screen, ticks rows by clicking checkboxes on adapter views, and moves on with next. The tests
 * cover a successful post to two companies, the refusals when nothing is ticked, and the dialog
 * handling when requests fail or no network is present.
 */
package com.brarotix.ResumePostModule;

import static com.brarotix.TestSupport.idleUntil;
import static com.brarotix.reseajobs.CandidateJobsTest.home;
import static com.brarotix.reseajobs.CandidateJobsTest.newCandidate;
import static com.brarotix.reseajobs.CandidateJobsTest.next;
import static com.brarotix.reseajobs.CandidateJobsTest.received;
import static com.brarotix.reseajobs.CandidateJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;

import com.brarotix.TestSupport;
import com.brarotix.reseajobs.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MyProfile -> ShipNameActivity -> CompanyNames -> bulk_resume_post_api.php. */
@RunWith(RobolectricTestRunner.class)
public class BulkResumePostTest {

    @Before
    public void server() throws Exception {
        TestSupport.awaitServer();
    }

    /** From a saved session (no Login), so the uid comes from MyProfile. */
    @Test
    public void bulkPostReachesEveryTickedCompany() throws Exception {
        // A fresh candidate, so the received-resume check cannot match text left over from earlier
        // runs.
        String user = newCandidate();
        ShipNameActivity grid = next(home(user), R.id.bulkresumePost, ShipNameActivity.class);
        idleUntil(() -> grid.gridView.getAdapter() != null);
        tick(grid.gridView, 0);
        tick(grid.gridView, 3);
        CompanyNames names = next(grid, R.id.nextbtn, CompanyNames.class);
        idleUntil(() -> names.recyclerView.getAdapter() != null);
        // Only the ticked grid rows, positions 0 and 3, reach the list, in grid order.
        assertEquals(Arrays.asList("Ocean Crest Shipping", "Anchor Line Crewing"), rows(names.recyclerView));
        names.findViewById(R.id.submitbtn).performClick();
        // The screen finishes after the submit, so waiting on isFinishing means the reply has been
        // handled.
        idleUntil(names::isFinishing);
        assertEquals("Applied Successfully", ShadowToast.getTextOfLatestToast());
        // Ticking grid positions 0 and 3 here reaches company ids 1 and 4; each must have received
        // this candidate's line with rank NA.
        for (String company : new String[] {"1", "4"}) assertTrue(received(company).contains("Name : Jobs " + user + " Rank : NA"));
    }

    @Test
    public void bulkPostWithNoCompanyTicked() throws Exception {
        ShipNameActivity grid = next(home("seaman01"), R.id.bulkresumePost, ShipNameActivity.class);
        idleUntil(() -> grid.gridView.getAdapter() != null);
        grid.findViewById(R.id.nextbtn).performClick();
        // The grid refuses to go on with nothing ticked and starts no activity, as the next
        // assertion checks.
        assertEquals("Select atleast one value", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
        // ticked on the grid, then unticked in the list
        tick(grid.gridView, 0);
        CompanyNames names = next(grid, R.id.nextbtn, CompanyNames.class);
        idleUntil(() -> names.recyclerView.getAdapter() != null);
        // Clicking the checkbox of the only row unticks it, so the submit goes out with no company
        // selected.
        names.recyclerView.getAdapter().getView(0, null, names.recyclerView).findViewById(R.id.checkbox).performClick();
        names.findViewById(R.id.submitbtn).performClick();
        idleUntil(names::isFinishing);
        // Even this refusal ends with the screen finishing, as the wait above shows.
        assertEquals("Please Try again", ShadowToast.getTextOfLatestToast());
    }

    /** A failed request, or no network at the tap, releases the "Please Wait" dialog. */
    @Test
    public void networkFailuresReleaseTheWaitDialog() throws Exception {
        ShipNameActivity grid = next(home("seaman01"), R.id.bulkresumePost, ShipNameActivity.class);
        idleUntil(() -> grid.gridView.getAdapter() != null);
        tick(grid.gridView, 0);
        CompanyNames names = next(grid, R.id.nextbtn, CompanyNames.class);
        idleUntil(() -> names.recyclerView.getAdapter() != null);
        // Inside offline, every HTTPS connection is refused, so each new screen's first lookup
        // fails and its dialog must still close.
        TestSupport.offline(() -> {
            ShipNameActivity grid2 = Robolectric.buildActivity(ShipNameActivity.class).setup().get();
            idleUntil(() -> !grid2.pDialog.isShowing());
            CompanyNames names2 = Robolectric.buildActivity(CompanyNames.class).setup().get();
            idleUntil(() -> !names2.pDialog.isShowing());
            // The list was loaded before going offline, so only the submit itself fails here.
            names.findViewById(R.id.submitbtn).performClick();
            idleUntil(() -> !names.pDialog.isShowing());
        });
        // A failed submit leaves the list open for another try.
        assertFalse(names.isFinishing());
        ConnectivityManager cm = (ConnectivityManager) names.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppController.isOnline reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
        names.findViewById(R.id.submitbtn).performClick();
        // Checked right after the click with no looper idle, so with no network the dialog is
        // never left showing.
        assertFalse(names.pDialog.isShowing());
    }

    /**
     * The row view is built by the adapter and never attached, so the tick takes effect only
     * through the checkbox's click listener.
     */
    private static void tick(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox).performClick();
    }
}
