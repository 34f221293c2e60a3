/*
 * Checks that each Dashboard tile starts its activity. It also checks that the shared loading
 * dialog is rebuilt for the newest screen, not reused from one already destroyed.
 */
package com.velrovio.a.digiteducation;

import android.content.ContextWrapper;

import com.velrovio.a.digiteducation.Activities.AcountReportActivity;
import com.velrovio.a.digiteducation.Activities.Dashboard;
import com.velrovio.a.digiteducation.Activities.LoginActivity;
import com.velrovio.a.digiteducation.Activities.MainStaff;
import com.velrovio.a.digiteducation.Activities.SchedulerActivity;
import com.velrovio.a.digiteducation.Activities.StudyMaterialActivity;
import com.velrovio.a.digiteducation.Activities.TimeTableActivity;
import com.velrovio.a.digiteducation.Util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    @Test
    public void eachTileOpensItsScreen() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        int[] tiles = {R.id.relativestaffList, R.id.relativeAccount, R.id.relativeScheduler,
                R.id.relativeStudyMaterial, R.id.relativeStudent, R.id.relativeExit};
        // Matched by index with tiles: by this mapping relativeStudent opens LoginActivity and
        // relativeExit opens TimeTableActivity.
        Class<?>[] screens = {MainStaff.class, AcountReportActivity.class, SchedulerActivity.class,
                StudyMaterialActivity.class, LoginActivity.class, TimeTableActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aScreenOpenedAfterOneClosedWithItsDialogShowsItsOwnDialog() {
        ActivityController<Dashboard> closed = Robolectric.buildActivity(Dashboard.class).setup();
        // Leaves the static Utils.LoadingProgressDialog.progressDialog tied to the Dashboard.
        Utils.LoadingProgressDialog.showProgressDialog(closed.get(), "Loading");
        // The Dashboard is destroyed while the static dialog still refers to it.
        closed.pause().stop().destroy();
        SchedulerActivity scheduler = Robolectric.setupActivity(SchedulerActivity.class);
        // The newest dialog must wrap the SchedulerActivity, which proves a fresh dialog was built
        // for it rather than the stale one shown again.
        assertSame(scheduler, ((ContextWrapper) latestDialog().getContext()).getBaseContext());
        // Waits for the scheduler's load to finish and hide the dialog, so no request is still
        // pending when the test ends.
        waitUntil("the list", () -> !latestDialog().isShowing());
    }
}
