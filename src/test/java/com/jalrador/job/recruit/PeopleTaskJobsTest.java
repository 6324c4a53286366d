/*
 * Walks a recruiter through candidate tasks: an interview-notice task is assigned from a
 * position's candidate list, found in the task statistics and the task tab, commented on and
 * completed, and the open count drops. Other tests complete a salary-negotiation task seeded
 * directly into the store and assign a custom task to a colleague, which its assigner then
 * cancels. A last test checks that logging a behaviour offline leaves Wi-Fi off. Screens are
 * chained with launch and next, pickers are answered with receiveResult, and TaskManagerFragment
 * is hosted in a bare Activity. Outcomes are read from the tasks, taskResults and taskComments
 * rows, and markedDays counts marked cells in the calendar cell list shared through RCaaaUtils.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.recruit.ui.RencaiCandidateListActivity;
import com.jalrador.job.recruit.ui.RencaiTaskRelateListActivity;
import com.jalrador.job.recruit.ui.SelectLeaderListActivity;
import com.jalrador.job.recruit.ui.SelectTaskTypeActivity;
import com.jalrador.job.recruit.ui.TaskManagerCalendarDayCell;
import com.jalrador.job.recruit.ui.TaskManagerFragment;
import com.jalrador.job.recruit.ui.TaskManagerStatisticsActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import stubserver.TaskCommands;

/** Tasks about candidates and the task statistics. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTaskJobsTest extends PeopleTestKit {
    @Test
    public void aTaskIsAssignedCommentedAndCompletedAndCountedInTheTaskStatistics() throws Exception {
        JsonObject me = recruiter("13900000211", "王经理", "示例科技");
        long pid = publish("Android工程师", 10000, 20000);
        apply(seeker("13800000211", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), pid);

        // The candidate list: one candidate picked, then "assign".
        RencaiCandidateListActivity candidates = launch(RencaiCandidateListActivity.class,
                new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI").putExtra("STR_POSITION_ID", pid));
        ListView list = candidates.findViewById(R.id.rencaishow_list);
        names(list, 1);
        // The title-bar option is clicked first, then the row's main part; the wait confirms the
        // adapter item was marked as selected.
        candidates.getActionBar().getCustomView().findViewById(R.id.option_text).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.main_part).performClick();
        // The adapter item is the candidate's data object, and the click sets its isSelclicked
        // flag.
        RencaiResultItem item = (RencaiResultItem) list.getAdapter().getItem(0);
        waitUntil("the selection", () -> item.isSelclicked);
        candidates.findViewById(R.id.buttontask).performClick();
        SelectTaskTypeActivity type = launch(SelectTaskTypeActivity.class, next(candidates));
        type.findViewById(R.id.img_interview_notice).performClick();
        DeploymentTasksActivity assign = launch(DeploymentTasksActivity.class, next(type));

        // The leader (the picker's answer: the recruiter himself), the deadline, then "execute".
        assign.findViewById(R.id.task_info_leader_icon0).performClick();
        Intent picker = next(assign);
        assertEquals(SelectLeaderListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is built directly: a one-element list with the recruiter as leader,
        // under the extra key the assign screen reads.
        RCaaaCompanyContacts leader = new RCaaaCompanyContacts();
        leader.setUserId(me.get("userID").getAsInt());
        leader.setName("王经理");
        ArrayList<RCaaaCompanyContacts> picked = new ArrayList<>();
        picked.add(leader);
        shadowOf(assign).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SINGLE_SELECT_ID_2", picked));
        pickTime(assign, R.id.task_info_deadline_layout0);
        // Immediate execution sends the task, and the screen finishing means the server answered.
        assign.findViewById(R.id.task_info_task_immediate_execution_button0).performClick();
        waitUntil("the assignment", () -> assign.isFinishing());
        // The stored task is found by the candidate's name; the interview-notice choice must store
        // taskType 1.
        JsonObject task = server.store.find("tasks", "jobseekerName", "张三");
        assertEquals(1, task.get("taskType").getAsInt());

        // Counted in the task statistics, where it leads to the candidate.
        TaskManagerStatisticsActivity statistics = launch(TaskManagerStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskManagerStatisticsActivity.class));
        ListView types = statistics.findViewById(R.id.statistics_list);
        // The statistics list must show exactly one task type.
        waitUntil("the open tasks", () -> types.getAdapter() != null && types.getAdapter().getCount() == 1);
        // The title repeats the open-task count, formatted into the string with "1".
        assertEquals(String.format(statistics.getString(R.string.the_current_ongoing_tasks_Total), "1"),
                ((TextView) statistics.findViewById(R.id.statistics_title_world0)).getText().toString());
        // performItemClick with a null view still fires the list's item listener for position 0.
        types.performItemClick(null, 0, 0);
        Activity related = launch(RencaiTaskRelateListActivity.class, next(statistics));
        assertEquals("张三", names(related.findViewById(R.id.rencaishow_list), 1).get(0));

        // The task tab's list leads to the task.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new TaskManagerFragment()).commitNow();
        ListView days = host.findViewById(R.id.processlist);
        waitUntil("the month's tasks", () -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        // Each day row holds its own ListView of tasks. The first task of the first day is opened.
        ListView tasks = days.getAdapter().getView(0, null, days).findViewById(R.id.messagedetail_panel);
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
        DeploymentTasksActivity shown = launch(DeploymentTasksActivity.class, next(host));
        waitUntil("the task", () -> shown.findViewById(R.id.task_info_list_view_layout0).getVisibility() == View.VISIBLE);

        // A comment on it.
        ListView comments = shown.findViewById(R.id.comment_list0);
        // The comment box sits in the comment list's first row. An Enter key-down submits it.
        EditText input = comments.getAdapter().getView(0, null, comments).findViewById(R.id.task_comment_messagedetail_edit_text0);
        input.setText("已电话通知");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitToast(shown, R.string.rencai_tagcomment_ok);
        // The server stores the comment under the task's id.
        assertEquals("已电话通知", server.store.find("taskComments", "tid", task.get("id").getAsLong()).get("comment").getAsString());

        // Completed: "done" in the task's menu, the time both sides agreed, "accept".
        shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the done item, as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.done));
        // Completion needs the interview time both sides confirmed, picked the same way as the
        // deadline.
        pickTime(shown, R.id.both_sides_confirmed_that_the_interview_time_layout0);
        shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action).performClick();
        // Waits on the live task row, which the server sets to status 1, and on the screen
        // closing.
        waitUntil("the completion", () -> task.get("taskStatus").getAsInt() == 1 && shown.isFinishing());
        // On finishing, the screen starts another intent carrying the same task id.
        Intent again = next(shown);
        assertEquals(task.get("id").getAsLong(), again.getLongExtra("STR_TASK_ID", 0));

        TaskManagerStatisticsActivity after = launch(TaskManagerStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskManagerStatisticsActivity.class));
        // Two statistics requests in all, one per statistics screen, so the count then shown comes
        // from the second one.
        waitUntil("the statistics", () -> server.store.received(TaskCommands.TASK_STATISTICS).size() == 2);
        waitUntil("no open task", () -> String.format(after.getString(R.string.the_current_ongoing_tasks_Total), "0")
                .contentEquals(((TextView) after.findViewById(R.id.statistics_title_world0)).getText()));
    }

    @Test
    public void aSalaryNegotiationIsCompletedWithTheSalaryAgreed() throws Exception {
        JsonObject me = recruiter("13900000213", "王经理", "示例科技");
        // A task and the recruiter's own result row are inserted directly: both are open with
        // status 0 and type 3, and the task ends a day from now.
        JsonObject task = new JsonObject(), mine = new JsonObject();
        task.add("eid", me.get("enterpriseId"));
        task.addProperty("taskType", 3);
        task.add("assigner", me.get("userID"));
        task.addProperty("taskEndTime", System.currentTimeMillis() + DAY);
        task.addProperty("taskStatus", 0);
        server.store.insert("tasks", "id", task);
        mine.add("tid", task.get("id"));
        mine.add("managerId", me.get("userID"));
        mine.addProperty("taskStatus", 0);
        mine.addProperty("taskType", 3);
        server.store.insert("taskResults", "id", mine);

        DeploymentTasksActivity shown = launch(DeploymentTasksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeploymentTasksActivity.class).putExtra("STR_TASK_TYPE", 9).putExtra("STR_TASK_ID", task.get("id").getAsLong()));
        waitUntil("the task", () -> shown.findViewById(R.id.task_info_list_view_layout0).getVisibility() == View.VISIBLE);
        shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.done));
        ((EditText) shown.findViewById(R.id.recommend_salary_item1_edit_text0)).setText("15000");
        shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action).performClick();
        // Completion shows on the result row: status 1, with the typed salary stored as text.
        waitUntil("the completion", () -> mine.get("taskStatus").getAsInt() == 1);
        assertEquals("15000", mine.get("salary").getAsString());
    }

    @Test
    public void aTaskWithoutAResumeAssignedToAColleagueIsCancelledByItsAssigner() throws Exception {
        JsonObject me = recruiter("13900000212", "王经理", "示例科技");
        // A colleague is added to the same enterprise. userID already comes from nextId, so insert
        // is given no id column.
        JsonObject li = new JsonObject();
        li.addProperty("userID", server.store.nextId("users"));
        li.addProperty("name", "李经理");
        li.add("enterpriseId", me.get("enterpriseId"));
        server.store.insert("users", null, li);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new TaskManagerFragment()).commitNow();
        // The toggle starts the task-type picker; the custom task needs a typed title.
        host.findViewById(R.id.texttoggle).performClick();
        SelectTaskTypeActivity type = launch(SelectTaskTypeActivity.class, next(host));
        type.findViewById(R.id.custom_task_button).performClick();
        DeploymentTasksActivity assign = launch(DeploymentTasksActivity.class, next(type));
        ((EditText) assign.findViewById(R.id.task_info_title_layout1_title1_edit)).setText("整理简历");
        assign.findViewById(R.id.task_info_leader_icon0).performClick();
        RCaaaCompanyContacts leader = new RCaaaCompanyContacts();
        leader.setUserId(li.get("userID").getAsInt());
        leader.setName("李经理");
        ArrayList<RCaaaCompanyContacts> picked = new ArrayList<>();
        picked.add(leader);
        // The colleague is handed back from the leader picker the same way as in the first test.
        shadowOf(assign).receiveResult(next(assign), Activity.RESULT_OK, new Intent().putExtra("SINGLE_SELECT_ID_2", picked));
        pickTime(assign, R.id.task_info_deadline_layout0);
        assign.findViewById(R.id.task_info_task_immediate_execution_button0).performClick();
        waitUntil("the assignment", () -> assign.isFinishing());
        JsonObject task = server.store.find("tasks", "selfContent", "整理简历");
        // rid 0 shows the task is tied to no résumé; the custom task must store type 7.
        assertEquals(0, task.get("rid").getAsLong());
        assertEquals(7, task.get("taskType").getAsInt());

        // The tasks I assigned: the one task, cancelled from its screen.
        host.findViewById(R.id.myinfo_titlebar_action_tab_1).performClick();
        ListView days = host.findViewById(R.id.processlist);
        waitUntil("the assigned tasks", () -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        // The shared calendar cells must mark the assigned task's day before the task is opened.
        waitUntil("the task's day marked", () -> markedDays() > 0);
        ListView tasks = days.getAdapter().getView(0, null, days).findViewById(R.id.messagedetail_panel);
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
        DeploymentTasksActivity shown = launch(DeploymentTasksActivity.class, next(host));
        waitUntil("the cancel button", () -> {
            TextView action = shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action);
            return shown.getString(R.string.cancel).contentEquals(action.getText()) && action.getVisibility() == View.VISIBLE;
        });
        // The latest dialog is noted before the click, so the wait can tell when a new one, the
        // confirmation, appears.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shown.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the cancelling", () -> shown.isFinishing());
        // The task row now has status 2.
        assertEquals(2, task.get("taskStatus").getAsInt());

        // Back on the tab of the tasks I handle, of which there are none: no day keeps a marker.
        int shownBefore = server.store.received(TaskCommands.TASK_GET_TASKS).size();
        host.findViewById(R.id.myinfo_titlebar_action_tab_0).performClick();
        waitUntil("the tasks I handle", () -> server.store.received(TaskCommands.TASK_GET_TASKS).size() > shownBefore);
        // That list is empty for this recruiter, so the shared calendar cells must drop every
        // marker.
        waitUntil("no marked day", () -> markedDays() == 0);

        // A new task tab, switched to the tasks I assigned at once, no longer lists it.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        other.getFragmentManager().beginTransaction().add(android.R.id.content, new TaskManagerFragment()).commitNow();
        // Requests are counted before the switch, so the wait sees the one the switch sends.
        int asked = server.store.received(TaskCommands.TASK_GET_TASKS).size();
        other.findViewById(R.id.myinfo_titlebar_action_tab_1).performClick();
        waitUntil("the list again", () -> server.store.received(TaskCommands.TASK_GET_TASKS).size() > asked);
        ListView none = other.findViewById(R.id.processlist);
        // The cancelled task is no longer among the assigned tasks the server returns.
        waitUntil("no task", () -> none.getAdapter() != null && none.getAdapter().getCount() == 0);
    }

    @Test
    public void aBehaviourRecordedWithNoNetworkLeavesWifiOff() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is marked disconnected and Wi-Fi turned off before the log call, so there is
        // no network.
        shadowOf(net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        RCaaaLog.l("DeploymentTasksActivity", "001002006012");
        // After the log call Wi-Fi must still be off.
        assertFalse(wifi.isWifiEnabled());
    }

    /** The days of the task tab's calendar that show a task marker. */
    static int markedDays() {
        // Counts the cells in the shared static list whose hasRecord is set, so it reflects
        // whichever calendar filled that list last.
        int n = 0;
        for (TaskManagerCalendarDayCell day : RCaaaUtils.mTaskManagerCalendarDayCellList) if (day.hasRecord) n++;
        return n;
    }

    /** Opens the date and time picker from the row and takes the time it shows. */
    static void pickTime(Activity a, int row) {
        // The picker is found as the latest alert dialog, so it must be the last dialog shown.
        // Clicking its cancel view closes it, and the time it showed is what the assign and
        // completion steps go on to use.
        a.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.cancel).performClick();
    }
}
