/*
 * Drives the job-hopping alert item of the recruiter's menu fragment against the stub server.
 * While the company is not certified, the item shows a confirm dialog. Once it is certified and
 * has no condition, the item starts the condition screen; once a condition is saved, it starts the
 * report. Screens are chained by taking each started intent and launching it, and results are
 * handed back with receiveResult. The menu's reloads are tracked by counting JOBHOPPING_ALARM_INFO
 * requests.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.recruit.ui.ComMoreMenuFragment;
import com.jalrador.job.recruit.ui.JobhoppingReportCountListActivity;
import com.jalrador.job.recruit.ui.JobhoppingResumeListActivity;
import com.jalrador.job.recruit.ui.JobhoppingSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.JobHoppingCommands;

/** The job-hopping alert, from the recruiter's "more" tab. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobHoppingTest extends PeopleTestKit {
    @Test
    public void aConditionSetFromTheMoreTabLeadsToItsReport() throws Exception {
        recruiter("13900000221", "王经理", "示例科技有限公司", 0);
        long now = System.currentTimeMillis();
        // Two of these seekers left companies whose names contain the abbreviation saved later,
        // two and forty days ago. The third seeker's company does not contain it. These times and
        // companies fix the report counts asserted below.
        seeker("13800000221", "李四", 1, "示例科技有限公司", "测试工程师", "数学", now - 2 * DAY);
        seeker("13800000222", "王五", 0, "甲公司", "销售", "市场营销", now);
        seeker("13800000223", "赵六", 0, "示例科技（深圳）", "设计师", "美术", now - 40 * DAY);

        // Not certified yet, the company is told so instead.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The first request count is awaited before any click, so the item click is judged against
        // a loaded alert state.
        first.getFragmentManager().beginTransaction().add(android.R.id.content, new ComMoreMenuFragment()).commitNow();
        waitUntil("the alert's state", () -> server.store.received(JobHoppingCommands.JOBHOPPING_ALARM_INFO).size() == 1);
        // The click sits inside the condition, so it is repeated on every check until the dialog
        // shows. executePendingTransactions makes a dialog fragment that was just shown findable
        // by its tag.
        waitUntil("the not-certified notice", () -> {
            ((ListView) first.findViewById(R.id.setup_listview_head)).performItemClick(null, 3, 3);
            first.getFragmentManager().executePendingTransactions();
            return first.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null;
        });
        // peek leaves the started-activity queue untouched; an empty queue shows the uncertified
        // branch opened no screen.
        assertNull(shadowOf(first).peekNextStartedActivity());
        // Marking the stored company certified makes the next fetch of the alert state take the
        // condition branch. A fresh host and fragment are built so that state is fetched again, as
        // the second request count confirms.
        company(1).addProperty("authentication", 1);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ComMoreMenuFragment()).commitNow();
        ListView menu = host.findViewById(R.id.setup_listview_head);
        waitUntil("the alert's state", () -> server.store.received(JobHoppingCommands.JOBHOPPING_ALARM_INFO).size() == 2);
        waitUntil("the first condition to be asked for", () -> {
            menu.performItemClick(null, 3, 3);
            // peek is used here so that next(host) below still receives the intent this click
            // started.
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        Intent asked = next(host);
        assertEquals(JobhoppingSetActivity.class.getName(), asked.getComponent().getClassName());

        JobhoppingSetActivity set = launch(JobhoppingSetActivity.class, asked);
        waitUntil("the company", () -> set.findViewById(R.id.main_part).getVisibility() == View.VISIBLE);
        assertEquals("示例科技有限公司", ((TextView) set.findViewById(R.id.companyname_text)).getText().toString());
        ((EditText) set.findViewById(R.id.companyabbrev1_edit)).setText("示例科技");
        // The title bar's action button saves. The screen finishing marks the save as done, after
        // which the stored settings hold the abbreviation.
        set.getActionBar().getCustomView().findViewById(R.id.action_butt).performClick();
        waitUntil("the save", () -> set.isFinishing());
        assertEquals("示例科技", server.store.find("jobhoppingSettings", "eid", 1).get("abbreviation1").getAsString());
        // Hands RESULT_OK for the condition screen back to the host, which makes the menu ask for
        // the alert state a third time.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, null);
        waitUntil("the alert's state again", () -> server.store.received(JobHoppingCommands.JOBHOPPING_ALARM_INFO).size() == 3);

        // Set once, the same item now opens the report.
        Intent[] report = new Intent[1];
        waitUntil("the report", () -> {
            menu.performItemClick(null, 3, 3);
            // getNextStartedActivity consumes each intent. A condition-screen intent started
            // before the new state arrived is dropped, and the click is tried again.
            report[0] = shadowOf(host).getNextStartedActivity();
            return report[0] != null && !JobhoppingSetActivity.class.getName().equals(report[0].getComponent().getClassName());
        });
        JobhoppingReportCountListActivity counts = launch(JobhoppingReportCountListActivity.class, report[0]);
        ListView periods = counts.findViewById(R.id.reportinfoshow_list);
        // There are four periods. With the seeded seekers, the first counts none, the second and
        // third one each, and the last counts both matching seekers.
        waitUntil("the counts", () -> periods.getAdapter() != null && periods.getAdapter().getCount() == 4);
        String[] nums = new String[4];
        for (int i = 0; i < 4; i++) {
            nums[i] = ((TextView) periods.getAdapter().getView(i, null, periods).findViewById(R.id.resumeinfonum_text)).getText().toString();
        }
        assertArrayEquals(new String[] {"0", "1", "1", "2"}, nums);

        // Row 1 is the period holding the seeker who left two days ago. Its list must show that
        // seeker's last company and position.
        periods.performItemClick(null, 1, 1);
        JobhoppingResumeListActivity week = launch(JobhoppingResumeListActivity.class, next(counts));
        ListView reports = week.findViewById(R.id.resumeshow_list);
        waitUntil("the week's report", () -> reports.getAdapter() != null && reports.getAdapter().getCount() == 1);
        View row = reports.getAdapter().getView(0, null, reports);
        assertEquals("示例科技有限公司", ((TextView) row.findViewById(R.id.resumelastcompany_text)).getText().toString());
        assertEquals("测试工程师", ((TextView) row.findViewById(R.id.resumelastposition_text)).getText().toString());
    }
}
