/*
 * Drives the seeker's résumé editor, MyResumeDetailActivity, the way a user would, then checks
 * what the server store kept and what other screens read back. Each private helper performs one
 * action on an editor that is already open: a place pick, a date pick, a work entry, the
 * expectations and a skill, or a save. Any helper that opens a child screen hands that screen's
 * result back with returnResult before it returns. The tests call the helpers strictly one after
 * another on the same editor, because each step waits for the screen or dialog the previous click
 * opened. They then read the résumé from server.store by the logged-in user's userID.
 */
package com.jalrador.job.findjob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SelectTagActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.findjob.ui.myinfo.ControlExpEditActivity;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;
import com.jalrador.job.findjob.ui.myinfo.MyResumeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The seeker fills in a résumé, reads it back, and edits its work experience. */
@RunWith(RobolectricTestRunner.class)
public class SeekerResumeTest extends SeekerTestKit {
    /** The editor as "create my résumé myself" opens it (flag 0, an empty résumé). */
    private static MyResumeDetailActivity newResumeEditor() {
        // The editor reads resume_flag and resumeinfo from its extras: flag 0 with an empty
        // RCaaaResumeDetailInfo starts a blank résumé. setup() takes the activity through create,
        // start and resume, so its views exist before any findViewById.
        Bundle b = new Bundle();
        b.putInt("resume_flag", 0);
        b.putSerializable("resumeinfo", new RCaaaResumeDetailInfo());
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyResumeDetailActivity.class).putExtras(b);
        return Robolectric.buildActivity(MyResumeDetailActivity.class, it).setup().get();
    }

    /** Picks a province, and when asked a city, in the single-select screen the row opens. */
    private static void pick(MyResumeDetailActivity editor, int rowId, String province, String city) {
        editor.findViewById(rowId).performClick();
        // The row click starts the picker, follow returns it, and returnResult later answers that
        // same request.
        SingleSelectActivity picker = follow(editor, SingleSelectActivity.class);
        ListView provinces = picker.findViewById(R.id.getprovince);
        // Rows are found by substring through indexOf, so a label with more text around the
        // province name still matches.
        clickRow(provinces, indexOf(provinces, province));
        // With city null, as for the hukou row, the province click alone ends the pick; otherwise
        // the province fills the getcity list and the city click ends it.
        if (city != null) {
            ListView cities = picker.findViewById(R.id.getcity);
            clickRow(cities, indexOf(cities, city));
        }
        // The last click must have set a result and finished the picker, or there is nothing for
        // returnResult to deliver.
        assertTrue(picker.isFinishing());
        returnResult(editor, picker);
    }

    /**
     * Scans rows from 0 and returns the first whose item, as String.valueOf, contains text; with
     * rows 北京 and 广东 and text 广东 it returns 1. A missing text fails the test with an
     * AssertionError naming that text, instead of returning an index.
     */
    private static int indexOf(ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (String.valueOf(l.getAdapter().getItem(i)).contains(text)) return i;
        }
        throw new AssertionError(text + " is not listed");
    }

    /** Taps a date row and sets the date in the picker it opens. */
    private static void pickDate(android.view.View row, int year, int month, int day) {
        // The dialog shown before the tap is kept, so the wait accepts only a new DatePickerDialog
        // and not one left over from an earlier date pick.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog() != before);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog takes it: fillIn's 2 is the third month,
        // and addWork's 0 shows as year-1-1.
        date.updateDate(year, month, day);
        // The positive button commits the date; waiting for the dialog to close makes sure the row
        // label is updated before the caller reads it.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the date set", () -> !date.isShowing());
    }

    /** Adds a work experience begun on 1 January of the year and not ended, through the work editor. */
    private static void addWork(MyResumeDetailActivity editor, String company, int year) {
        editor.findViewById(R.id.myresume_little_item_work_experience).performClick();
        ControlExpEditActivity exp = follow(editor, ControlExpEditActivity.class);
        // The work editor's fields may not exist at once, so the helper waits for company_name
        // before typing.
        waitUntil("the work editor", () -> exp.findViewById(R.id.company_name) != null);
        ((EditText) exp.findViewById(R.id.company_name)).setText(company);
        ((EditText) exp.findViewById(R.id.position_name)).setText("Engineer");
        ((EditText) exp.findViewById(R.id.describe_yourself)).setText("Built the app.");
        pickDate(exp.findViewById(R.id.edit_work_experience_start_relate), year, 0, 1);
        // The start date is shown with a one-based month and no zero padding, so year 2015 gives
        // 2015-1-1.
        assertEquals(year + "-1-1", text(exp, R.id.start_date));
        // The open end: the end-date picker of a new entry opens and its 至今 button keeps it open.
        android.app.Dialog start = ShadowDialog.getLatestDialog();
        exp.findViewById(R.id.edit_work_experience_end_relate).performClick();
        waitUntil("the end date picker", () -> ShadowDialog.getLatestDialog() != start);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The label must read 至今 rather than a date; that open end is what lets workYears in the
        // second test run up to the present.
        assertEquals("至今", text(exp, R.id.end_date));
        // The title bar's back button ends the work editor with the entry as its result, and
        // returnResult adds that entry to the editor's work list.
        exp.findViewById(R.id.myinfo_titlebar_back).performClick();
        assertTrue(exp.isFinishing());
        returnResult(editor, exp);
    }

    /**
     * Fills the fields the later save needs: the name, the birth date, the hukou province, the
     * current and expected province and city, and the monthly pay typed in thousands.
     */
    private static void fillIn(MyResumeDetailActivity editor) {
        ((EditText) editor.findViewById(R.id.edit_myname)).setText("Zhang Wei");
        pickDate(editor.findViewById(R.id.view_myinfo_myresume_detail_birth), 1990, 2, 5);
        // This hukou province is the value the first test finds as personInfo.residence and at the
        // end of the overview's residence line.
        pick(editor, R.id.view_myinfo_myresume_detail_hukou, "广东", null);
        pick(editor, R.id.view_myinfo_myresume_detail_adress, "广东", "深圳");
        pick(editor, R.id.view_myinfo_myresume_detail_expectAdress, "浙江", "杭州");
        ((EditText) editor.findViewById(R.id.expect_least_month_pay)).setText("15");
    }

    /** Expected industry and position through the multi-select screen, a skill through the tag screen. */
    private static void pickExpectationsAndSkill(MyResumeDetailActivity editor) {
        // Each grid's first cell opens its picker: industry and position go through
        // MultiSelectActivity, the skill through SelectTagActivity.
        android.widget.GridView industries = editor.findViewById(R.id.industry_grid);
        clickRow(industries, 0);
        MultiSelectActivity industry = follow(editor, MultiSelectActivity.class);
        android.widget.ExpandableListView groups = industry.findViewById(R.id.multi_select_list);
        // The groups load asynchronously. Once both are there, child 1 of group 0 is clicked
        // through the flat position that getFlatListPosition derives from its packed position;
        // that choice is stored as industryId1 and shown as 软件.
        waitUntil("the industries", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        groups.performItemClick(null, groups.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // Back ends the multi-select screen with its choice as the result, which returnResult then
        // gives to the editor.
        industry.onBackPressed();
        returnResult(editor, industry);

        android.widget.GridView positions = editor.findViewById(R.id.position_grid);
        clickRow(positions, 0);
        MultiSelectActivity position = follow(editor, MultiSelectActivity.class);
        android.widget.ExpandableListView categories = position.findViewById(R.id.multi_select_list);
        waitUntil("the job categories", () -> categories.getExpandableListAdapter().getGroupCount() == 2);
        categories.performItemClick(null, categories.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ListView items = position.findViewById(R.id.multi_select_second_list);
        // Clicking category child 0 opens the second list with that category's two positions; its
        // first row is the one stored as functionId1 and shown as Android开发工程师.
        waitUntil("the positions of the category", () -> items.getVisibility() == android.view.View.VISIBLE && items.getAdapter().getCount() == 2);
        clickRow(items, 0);
        position.onBackPressed();
        position.onBackPressed();
        returnResult(editor, position);

        android.widget.GridView skills = editor.findViewById(R.id.skill_grid);
        clickRow(skills, 0);
        SelectTagActivity tags = follow(editor, SelectTagActivity.class);
        waitUntil("the tag screen", () -> tags.findViewById(R.id.skill_keyword_edit) != null);
        ((EditText) tags.findViewById(R.id.skill_keyword_edit)).setText("andr");
        android.widget.GridView candidates = tags.findViewById(R.id.skill_candidate_featurelabel_gridview);
        waitUntil("the candidate tags", () -> candidates.getAdapter() != null && candidates.getAdapter().getCount() == 1);
        clickRow(candidates, 0);
        tags.onBackPressed();
        returnResult(editor, tags);
    }

    private static void save(MyResumeDetailActivity editor) {
        // Toasts are cleared first, so a success toast from an earlier save cannot satisfy the
        // wait; the test then waits for this save's own resume_save_success toast.
        org.robolectric.shadows.ShadowToast.reset();
        editor.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the saved résumé", () -> toasted(editor.getString(R.string.resume_save_success)));
    }

    @Test
    public void aFilledInResumeIsReadBackInTheOverviewWithItsCompletion() throws Exception {
        // login sets the name on the user row before logging in, so the returned row has the
        // userID the résumé is stored under and the resumeId the save links.
        JsonObject me = login("13800002001", "Zhang Wei");
        MyResumeDetailActivity editor = newResumeEditor();
        fillIn(editor);
        pickExpectationsAndSkill(editor);
        save(editor);

        JsonObject saved = server.store.find("resumes", "uid", me.get("userID").getAsLong());
        // Saving links the résumé to the user, so its rid must equal the user's resumeId.
        assertEquals(saved.get("rid"), me.get("resumeId"));
        assertEquals("广东", saved.getAsJsonObject("personInfo").get("residence").getAsString());
        // The 15 typed as pay is stored times 1000, as 15000, and the overview reads it back as 15
        // K.
        assertEquals("15000", saved.getAsJsonObject("expectionWork").get("salary").getAsString());
        assertEquals(40100, saved.getAsJsonObject("expectionWork").get("cityId").getAsInt());
        assertEquals(102, saved.getAsJsonObject("expectionWork").get("industryId1").getAsInt());
        assertEquals(111, saved.getAsJsonObject("expectionWork").get("functionId1").getAsInt());
        assertEquals("Android", saved.getAsJsonArray("sysSkillTags").get(0).getAsJsonObject().get("tagName").getAsString());

        // The overview loads the résumé on its own, with flags 7 and no extras, so the wait needs
        // the name to be non-empty and not just its view to exist.
        Intent overview = new Intent(RuntimeEnvironment.getApplication(), MyInfoDetailActivity.class).setFlags(7);
        MyInfoDetailActivity info = Robolectric.buildActivity(MyInfoDetailActivity.class, overview).setup().get();
        waitUntil("the overview", () -> info.findViewById(R.id.skim_resume_name) != null
                && text(info, R.id.skim_resume_name).length() > 0);
        assertEquals("Zhang Wei", text(info, R.id.skim_resume_name));
        assertTrue(text(info, R.id.skim_resume_residence).endsWith("广东"));
        assertEquals("15 K", text(info, R.id.skim_resume_detail_expect_salaryid));
        assertTrue(text(info, R.id.skim_resume_detail_expect_adressid).contains("杭州"));
        assertEquals("软件", text(info, R.id.skim_resume_detail_expect_industryid));
        assertEquals("Android开发工程师", text(info, R.id.skim_resume_detail_expect_positionid));

        FindjobMainActivity home = Robolectric.buildActivity(FindjobMainActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.myinfo_tab).performClick();
        // The expected text is the complete_du string followed by 60%, the completion for exactly
        // the fields this test filled.
        String done = home.getString(R.string.complete_du) + "60%";
        waitUntil("the completion on the me page", () -> {
            // The list and its first row are looked up again on every poll, because the me page's
            // list is null until the tab has loaded.
            ListView rows = home.findViewById(R.id.person_listview_listid);
            return rows != null && done.equals(((TextView) rows.getAdapter().getView(0, null, rows)
                    .findViewById(R.id.myinfo_all_info_batenote)).getText().toString());
        });
    }

    @Test
    public void aWorkExperienceIsAddedAndThenDeleted() throws Exception {
        JsonObject me = login("13800002002", "Zhang Wei");
        MyResumeDetailActivity editor = newResumeEditor();
        fillIn(editor);
        addWork(editor, "Acme", 2015);

        // The entry returned by the work editor appears as the list's only row, with the typed
        // company.
        ListView works = editor.findViewById(R.id.add_work_experience_list);
        assertEquals(1, works.getAdapter().getCount());
        TextView company = works.getAdapter().getView(0, null, works).findViewById(R.id.company_name);
        assertEquals("Acme", company.getText().toString());
        save(editor);
        // The stored works array holds the same single entry, carrying the position typed as
        // Engineer.
        JsonArray stored = server.store.find("resumes", "uid", me.get("userID").getAsLong()).getAsJsonArray("works");
        assertEquals(1, stored.size());
        assertEquals("Engineer", stored.get(0).getAsJsonObject().get("myPosition").getAsString());

        // A second job alongside since 2016: the years of work count the overlap once.
        addWork(editor, "Beta", 2016);
        save(editor);
        // Expected workYears is the milliseconds since the first job began, divided by a 365-day
        // year in long integer division, so 9.7 such years give 9. The second job starts inside
        // the first and both stay open, so counting the overlap once leaves just the first job's
        // span.
        long since2015 = System.currentTimeMillis() - new java.util.GregorianCalendar(2015, 0, 1).getTimeInMillis();
        assertEquals(since2015 / (365L * 24 * 3600 * 1000), server.store.find("resumes", "uid", me.get("userID").getAsLong()).get("workYears").getAsLong());

        // The first row's delete button asks for confirmation. Its positive button removes that
        // entry, leaving one of the two, and the next save stores one.
        works.getAdapter().getView(0, null, works).findViewById(R.id.delete_butt).performClick();
        waitUntil("the delete question", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, works.getAdapter().getCount());
        save(editor);
        assertEquals(1, server.store.find("resumes", "uid", me.get("userID").getAsLong()).getAsJsonArray("works").size());
    }
}
