/*
 * Covers what a recruiter does with applicants' résumés: the talent pool and favourites, hiring
 * and firing among a position's candidates, and the hire statistics. It also covers tag comments
 * and the hiring process, complaints, mailing a résumé and recommending it to another position.
 * Each test seeds a recruiter, publishes positions and has seekers apply. It then drives the list
 * and detail screens by launching each started intent and checks the stub server's tables. Results
 * from child screens are delivered with receiveResult before the parent's toast is awaited.
 * openFromPool, menuItem and shows are the shared steps for finding and opening the right row or
 * menu entry.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.StatisticsListEntity;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.ui.EmploymentStatisticsActivity;
import com.jalrador.job.recruit.ui.RencaiCandidateListActivity;
import com.jalrador.job.recruit.ui.RencaiCollectListActivity;
import com.jalrador.job.recruit.ui.RencaiCompanyPoolListActivity;
import com.jalrador.job.recruit.ui.RencaiComplainActivity;
import com.jalrador.job.recruit.ui.RencaiHiredListActivity;
import com.jalrador.job.recruit.ui.RencaiHiringProcessActivity;
import com.jalrador.job.recruit.ui.RencaiTabsCommentActivity;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;
import com.jalrador.job.recruit.ui.ShowRencaiItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recruiter's talent lists and the résumé detail's actions. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTalentJobsTest extends PeopleTestKit {
    @Test
    public void aResumeFavouritedFromThePoolIsSeenInTheFavourites() throws Exception {
        recruiter("13900000201", "王经理", "示例科技");
        long pid = publish("Android工程师", 10000, 20000);
        JsonObject zhang = seeker("13800000201", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis());
        // Applying puts the seeker into the company's talent pool, which the pool list then shows.
        apply(zhang, pid);

        Activity pool = launch(RencaiCompanyPoolListActivity.class, new Intent("com.jalrador.job.recruit.VIEW_COMPANYRENCAIPOOL"));
        ListView list = pool.findViewById(R.id.rencaishow_list);
        assertEquals("张三", names(list, 1).get(0));
        tap(list, 0);
        ShowRencaiItemDetailActivity detail = launch(ShowRencaiItemDetailActivity.class,
                next(pool, ShowRencaiItemDetailActivity.class));
        waitUntil("the résumé", () -> detail.mRencaiItemDetail != null);
        assertEquals("张三", detail.mRencaiItemDetail.personInfo.getName());
        detail.findViewById(R.id.collect_tab).performClick();
        // The collect tab marks the item as collected; the success toast shows the server
        // answered.
        waitToast(detail, R.string.rencai_collect_ok);
        assertEquals(1, detail.rencairesultitem.isCollected);

        Activity favourites = launch(RencaiCollectListActivity.class, new Intent("com.jalrador.job.recruit.VIEW_MYCOLLECT"));
        ListView kept = favourites.findViewById(R.id.rencaishow_list);
        assertEquals("张三", names(kept, 1).get(0));

        // Taken out again: "edit", the row picked, "cancel favourite".
        favourites.getActionBar().getCustomView().findViewById(R.id.option_text).performClick();
        // A row view built by getView for position 0 carries the selection click for item 0.
        // Clicking its main part in edit mode therefore selects that item without the list being
        // laid out.
        kept.getAdapter().getView(0, null, kept).findViewById(R.id.main_part).performClick();
        RencaiResultItem item = (RencaiResultItem) kept.getAdapter().getItem(0);
        waitUntil("the selection", () -> item.isSelclicked);
        favourites.findViewById(R.id.bottomonebutton).performClick();
        waitToast(favourites, R.string.listresult_empty);
        // Removing the only favourite empties the list. The screen shows this with the empty-list
        // toast and by dropping its adapter.
        assertNull(kept.getAdapter());
        assertTrue(server.store.table("favorites").isEmpty());
    }

    @Test
    public void aCandidateHiredIsCountedInTheHireStatisticsAndListedAsHired() throws Exception {
        recruiter("13900000202", "王经理", "示例科技");
        long pid = publish("Android工程师", 10000, 20000);
        apply(seeker("13800000202", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), pid);
        apply(seeker("13800000203", "李四", 1, "乙公司", "测试", "数学", System.currentTimeMillis()), pid);

        RencaiCandidateListActivity candidates = launch(RencaiCandidateListActivity.class,
                new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI").putExtra("STR_POSITION_ID", pid).putExtra("STR_POSITION_NAME", "Android工程师"));
        ListView list = candidates.findViewById(R.id.rencaishow_list);
        // Row order is not fixed, so each candidate's position is looked up by name before
        // selecting.
        int zhang = names(list, 2).indexOf("张三");
        candidates.getActionBar().getCustomView().findViewById(R.id.option_text).performClick();
        list.getAdapter().getView(zhang, null, list).findViewById(R.id.main_part).performClick();
        RencaiResultItem item = (RencaiResultItem) list.getAdapter().getItem(zhang);
        waitUntil("the selection", () -> item.isSelclicked);
        candidates.findViewById(R.id.buttonhire).performClick();
        waitToast(candidates, R.string.rencaihire_ok);
        // Exactly one candidate row carries the offer flag after the hire.
        assertEquals(1, server.store.where("candidates", c -> c.get("offerFlag").getAsInt() == 1).size());

        // The list reloads; 李四 alone is then picked and fired, and 张三 stays hired.
        waitUntil("the reloaded list", () -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(zhang) != item);
        int li = names(list, 2).indexOf("李四");
        candidates.getActionBar().getCustomView().findViewById(R.id.option_text).performClick();
        list.getAdapter().getView(li, null, list).findViewById(R.id.main_part).performClick();
        RencaiResultItem picked = (RencaiResultItem) list.getAdapter().getItem(li);
        waitUntil("the second selection", () -> picked.isSelclicked);
        candidates.findViewById(R.id.buttonfire).performClick();
        waitToast(candidates, R.string.rencaifire_ok);
        // Firing the other candidate leaves the count of offered candidates at one.
        assertEquals(1, server.store.where("candidates", c -> c.get("offerFlag").getAsInt() == 1).size());

        EmploymentStatisticsActivity statistics = launch(EmploymentStatisticsActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmploymentStatisticsActivity.class));
        ListView rows = statistics.findViewById(R.id.employment_statistics_list);
        // The statistics screen opens on the current month, with one position that has a hire.
        waitUntil("the month's hires", () -> rows.getAdapter().getCount() == 1);
        StatisticsListEntity row = (StatisticsListEntity) rows.getAdapter().getItem(0);
        // The row title joins the position name, a percentage and the hire count of one with the
        // people unit.
        assertEquals("Android工程师（100%，1" + statistics.getString(R.string.people) + "）", row.positionTitle);
        rows.performItemClick(null, 0, 0);
        // The hired-list intent is taken before the month changes. The left arrow then shows the
        // previous month, which has no rows.
        Intent hired = next(statistics);
        statistics.findViewById(R.id.employment_statistics_second_title_left_Arrow).performClick();
        waitUntil("last month's hires", () -> rows.getAdapter().getCount() == 0);
        assertEquals("com.jalrador.job.recruit.VIEW_HIREDRENCAI", hired.getAction());
        // The intent from the statistics row opens the hired list, which holds the hired
        // candidate.
        Activity hiredList = launch(RencaiHiredListActivity.class, hired);
        assertEquals("张三", names(hiredList.findViewById(R.id.rencaishow_list), 1).get(0));
    }

    @Test
    public void aCommentOnAResumeIsSavedAndReadBackInItsHiringProcess() throws Exception {
        recruiter("13900000203", "王经理", "示例科技");
        long pid = publish("Android工程师", 10000, 20000);
        apply(seeker("13800000204", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), pid);
        ShowRencaiItemDetailActivity detail = openFromPool();
        detail.findViewById(R.id.more_tab).performClick();
        GridView menu = detail.findViewById(R.id.part1_gridview);
        // Grid positions are found by item text, so the test does not depend on the menu's order.
        menu.performItemClick(null, menuItem(detail, menu, R.string.rencaitab), 0);
        Intent asked = next(detail);
        assertEquals(RencaiTabsCommentActivity.class.getName(), asked.getComponent().getClassName());
        RencaiTabsCommentActivity comment = launch(RencaiTabsCommentActivity.class, asked);
        ((EditText) comment.findViewById(R.id.rencaitab_edit)).setText("沟通好");
        ((EditText) comment.findViewById(R.id.rencaicomment_edit)).setText("二面表现不错");
        comment.findViewById(R.id.submit_butt).performClick();
        // Submitting finishes the comment screen at once. The tag reaches the store only after the
        // result is handed to the detail.
        assertTrue(comment.isFinishing());
        shadowOf(detail).receiveResult(asked, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        waitToast(detail, R.string.rencai_tagcomment_ok);
        waitUntil("the tag", () -> server.store.find("tags", "tag", "沟通好") != null);

        ShowRencaiItemDetailActivity again = openFromPool();
        TextView process = again.option_text;
        // A freshly opened detail shows the hiring-process count on its option text. The wait is
        // for a count of two before that text is tapped.
        waitUntil("the hiring process count", () -> String.format(again.getString(R.string.hiring_process_withnum_suffix), 2).contentEquals(process.getText()));
        process.performClick();
        RencaiHiringProcessActivity history = launch(RencaiHiringProcessActivity.class, next(again, RencaiHiringProcessActivity.class));
        ListView lines = history.findViewById(R.id.comment_list0);
        // The comment may sit on any line of the process list, so every line is checked.
        boolean found = false;
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            TextView line = lines.getAdapter().getView(i, null, lines).findViewById(R.id.mCommentTextMain);
            found |= "二面表现不错".contentEquals(line.getText());
        }
        assertTrue(found);
    }

    @Test
    public void aComplaintAboutAResumeNeedsItsTextForOtherAndIsFiled() throws Exception {
        recruiter("13900000204", "王经理", "示例科技");
        long pid = publish("Android工程师", 10000, 20000);
        apply(seeker("13800000205", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), pid);
        ShowRencaiItemDetailActivity detail = openFromPool();
        detail.findViewById(R.id.more_tab).performClick();
        GridView menu = detail.findViewById(R.id.part1_gridview);
        menu.performItemClick(null, menuItem(detail, menu, R.string.rencaicomplain), 0);
        Intent asked = next(detail);
        RencaiComplainActivity complain = launch(RencaiComplainActivity.class, asked);
        ListView kinds = complain.findViewById(R.id.complain_list);
        // Position 4 is the kind that needs its own text. Accepting with the box empty shows the
        // others-null toast and keeps the screen open.
        kinds.performItemClick(null, 4, 4);
        android.view.View accept = complain.getActionBar().getCustomView().findViewById(R.id.action_butt);
        accept.performClick();
        assertEquals(complain.getString(R.string.rencai_complain_others_null), toast());
        assertFalse(complain.isFinishing());
        ((EditText) complain.findViewById(R.id.complain_edit)).setText("联系方式是假的");
        accept.performClick();
        assertTrue(complain.isFinishing());
        shadowOf(detail).receiveResult(asked, shadowOf(complain).getResultCode(), shadowOf(complain).getResultIntent());
        waitToast(detail, R.string.rencai_complain_ok);
        JsonObject filed = server.store.table("complaints").get(0);
        // The filed complaint stores the chosen kind as type 5, one above the clicked list
        // position, together with the typed text.
        assertEquals(5, filed.getAsJsonArray("complainTypes").get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals("联系方式是假的", filed.get("content").getAsString());
    }

    @Test
    public void aResumeSentToTheMailboxIsMailedToTheRecruitersBoundAddress() throws Exception {
        JsonObject me = recruiter("13900000206", "王经理", "示例科技");
        me.addProperty("emailAddress", "wang@example.com");
        me.addProperty("bindedEmailFlag", 1);
        // The stored recruiter gets an address and the bound flag. The session's person info is
        // then reloaded until it reports the mailbox as bound, so the detail has an address to
        // send to.
        reloadPersonInfo(() -> session().getUserInfo().isBindEMail());
        long pid = publish("Android工程师", 10000, 20000);
        JsonObject zhang = seeker("13800000207", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis());
        apply(zhang, pid);
        ShowRencaiItemDetailActivity detail = openFromPool();
        detail.findViewById(R.id.more_tab).performClick();
        GridView menu = detail.findViewById(R.id.part1_gridview);
        menu.performItemClick(null, menuItem(detail, menu, R.string.sendtomail), 0);
        String sent = detail.getString(R.string.rencai_sendtomail_ok) + "wang@example.com";
        // The success toast ends with the bound address.
        waitUntil("the mail sent", () -> sent.equals(toast()));
        JsonObject mail = server.store.find("mails", "subject", "resume");
        assertEquals("wang@example.com", mail.get("to").getAsString());
        // The mail row, found by its subject, goes to the bound address and names the applicant's
        // résumé id.
        assertEquals(zhang.get("rid"), mail.get("rid"));
    }

    @Test
    public void aResumeRecommendedToAPositionBecomesItsCandidate() throws Exception {
        recruiter("13900000205", "王经理", "示例科技");
        long developer = publish("Android工程师", 10000, 20000);
        long tester = publish("测试工程师", 8000, 12000);
        apply(seeker("13800000206", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), developer);
        ShowRencaiItemDetailActivity detail = openFromPool();
        detail.findViewById(R.id.suggest_tab).performClick();
        // The suggest tab shows a selection dialog fragment; its first item starts the screen
        // listing the recruiter's positions.
        waitUntil("the choice", () -> detail.getFragmentManager().findFragmentByTag("SelectionDlgFragment") != null);
        android.app.DialogFragment choice = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("SelectionDlgFragment");
        ListView items = choice.getDialog().findViewById(R.id.selection_list);
        items.performItemClick(null, 0, 0);
        Intent hub = next(detail);
        assertEquals(2, hub.getFlags());
        Activity positions = launch(SearchPositionResultActivity.class, hub);
        android.widget.ExpandableListView list = positions.findViewById(R.id.select_drafts_expandablelistview);
        // Waits until the first group holds both published positions.
        waitUntil("my open positions", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        int child = -1;
        for (int i = 0; i < 2; i++) {
            // Child order is not fixed, so the child whose view shows the tester position's title
            // is searched for.
            if (shows(list.getExpandableListAdapter().getChildView(0, i, false, null, list), "测试工程师")) child = i;
        }
        assertTrue(child >= 0);
        // A child has a flat list position only while its group is expanded, so the group is
        // opened before the click.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, child)), 0);
        // The recommendation adds a recommended candidate row for the tester position, although
        // the seeker applied only to the developer position.
        waitUntil("the recommendation", () -> server.store.where("candidates", c -> c.get("pid").getAsLong() == tester
                && c.get("recommended").getAsInt() == 1).size() == 1);

        RencaiCandidateListActivity candidates = launch(RencaiCandidateListActivity.class,
                new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI").putExtra("STR_POSITION_ID", tester));
        ListView those = candidates.findViewById(R.id.rencaishow_list);
        assertEquals("张三", names(those, 1).get(0));
        assertEquals(1, ((RencaiResultItem) those.getAdapter().getItem(0)).isRecommended);
    }

    /** Whether the view or one inside it shows the text. */
    static boolean shows(android.view.View v, String text) {
        // The search is depth-first. A TextView matches by its text, a ViewGroup matches if any
        // descendant does, and any other view or null does not match.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The position of the detail's "more" menu item with this text. */
    static int menuItem(Activity detail, GridView menu, int text) {
        // Builds each grid item's view to read its label and compares it with the resource string.
        // Failing with an AssertionError names the missing label instead of clicking a wrong
        // position.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView t = menu.getAdapter().getView(i, null, menu).findViewById(R.id.tab_text);
            if (detail.getString(text).contentEquals(t.getText())) return i;
        }
        throw new AssertionError("no menu item " + detail.getString(text));
    }

    /** The first résumé of the company's talent pool, opened. */
    static ShowRencaiItemDetailActivity openFromPool() {
        Activity pool = launch(RencaiCompanyPoolListActivity.class, new Intent("com.jalrador.job.recruit.VIEW_COMPANYRENCAIPOOL"));
        ListView list = pool.findViewById(R.id.rencaishow_list);
        // The returned names are discarded; the call only precedes the tap, as in the tests that
        // tap a list row.
        names(list, 1);
        tap(list, 0);
        ShowRencaiItemDetailActivity detail = launch(ShowRencaiItemDetailActivity.class,
                next(pool, ShowRencaiItemDetailActivity.class));
        // Returns only after the résumé detail has arrived, so callers can use its tabs and menus
        // at once.
        waitUntil("the résumé", () -> detail.mRencaiItemDetail != null);
        return detail;
    }
}
