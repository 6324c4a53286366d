/*
 * Robolectric tests that drive the recruiter's position screens against the stub server and check
 * both what the screens show and the "positions" records the server stores. The flows covered are
 * publishing, editing, closing and reopening, drafts, keyword search, picking a position to hand
 * back, and a recruiter waiting for audit. Each test launches an activity with an intent, follows
 * the activities it starts, and waits on conditions rather than fixed steps. The helpers at the
 * end open the list hub in a given mode, open a position's detail, read the names the hub shows,
 * and wait for the server to answer a command.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.recruit.ui.DeploymentPositionInfoActivity;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;
import com.jalrador.job.recruit.ui.SelectDraftsActivity;
import com.jalrador.job.recruit.ui.tool.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubserver.PositionCommands;

/** The recruiter's positions. */
@RunWith(RobolectricTestRunner.class)
public class RecruiterPositionJobsTest extends RecruitTestKit {
    /**
     * The recruiter made before each test: one test reads its enterpriseId, and the audit test
     * changes its certificationFlag and then waits for the session to report the change.
     */
    JsonObject user;

    /**
     * Runs before every test, so each one starts with a recruiter for the screens and the server
     * to use.
     */
    @Before
    public void up() throws Exception {
        user = recruiter("13900000001", "Li Lei", "Acme Robotics", 0);
    }

    @Test
    public void publishPositionAndFindItInOpenedList() {
        SearchPositionResultActivity hub = hub(0, null);
        // The title-bar icon opens a PopupWindow rather than a PopupMenu, so it is found through
        // the application shadow; option2 leads to the publish form.
        hub.findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.option2).performClick();

        DeploymentPositionInfoActivity form = follow(hub, DeploymentPositionInfoActivity.class);
        EditText address = form.findViewById(R.id.specific_address_edit0);
        // The form fills the company address in by itself; waiting for it keeps the later typing
        // from racing that fill.
        waitUntil("the company address", () -> "1 Main Street".equals(address.getText().toString()));
        ((EditText) form.findViewById(R.id.position_name_edit0)).setText("Robot Engineer");
        fillRest(form);
        // Grid item 0 opens the age dialog, and item 1 starts a picker activity.
        GridView base = form.findViewById(R.id.base_requirements_grid_view0);
        base.performItemClick(base.getAdapter().getView(0, null, base), 0, 0);
        AlertDialog ages = ShadowAlertDialog.getLatestAlertDialog();
        WheelView minAge = ages.findViewById(R.id.min_age);
        // A third of the wheel's height is one row; the floor of 1 keeps the touch points apart
        // when the view has no height yet, since with a height of 0 the drag would go from y=5 to
        // y=2.
        int row = Math.max(1, minAge.getHeight() / 3);
        long t = SystemClock.uptimeMillis();
        // The drag goes from 5 rows down to 2 rows down, which moves the minimum-age wheel up by
        // three rows; the maximum wheel is never touched, and the stored values are checked below.
        minAge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5 * row, 0));
        minAge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2 * row, 0));
        minAge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2 * row, 0));
        ages.findViewById(R.id.age_button1).performClick();
        // The degree alone, with no industry picked, is sent.
        base.performItemClick(base.getAdapter().getView(1, null, base), 1, 0);
        // getNextStartedActivity takes the picker's intent, so it is answered here with id 7
        // without ever launching the picker; myDiplomaId is later expected to be 7.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SINGLE_SELECT_ID", 7).putExtra("SINGLE_SELECT_NAME", "本科"));
        form.findViewById(R.id.myinfo_titlebar_action).performClick();
        // peek rather than get leaves the started intent in place for follow to open next.
        waitUntil("the published position", () -> shadowOf(form).peekNextStartedActivity() != null);

        DeploymentPositionInfoActivity view = follow(form, DeploymentPositionInfoActivity.class);
        TextView name = view.findViewById(R.id.position_name_text0);
        waitUntil("the position detail", () -> "Robot Engineer".equals(name.getText().toString()));
        // The always-true filter returns every stored position, and get(0) relies on this test
        // having published exactly one.
        JsonObject p = server.store.where("positions", x -> true).get(0);
        assertEquals(8000, p.get("salaryMin").getAsInt());
        assertEquals(20, p.get("ageMin").getAsInt());
        assertEquals(9999, p.get("ageMax").getAsInt());
        assertEquals(7, p.get("myDiplomaId").getAsInt());
        // The area text comes from hot city 7, which fillRest picks in the zone picker.
        assertEquals("湖北/武汉", ((TextView) view.findViewById(R.id.work_area_value_text0)).getText().toString());
        assertEquals(user.get("enterpriseId").getAsLong(), p.get("eid").getAsLong());

        // A fresh hub in mode 0 lists the opened positions; the new one must appear in it.
        SearchPositionResultActivity opened = hub(0, null);
        waitUntil("the opened list", () -> names(opened).contains("Robot Engineer"));
    }

    @Test
    public void positionEditedAndReadBack() {
        long pid = publish("Robot Engineer", 8000, 12000);
        // The deadline is read before the edit so that it can be compared after the form sends
        // none.
        long deadline = position(pid).get("deadline").getAsLong();
        DeploymentPositionInfoActivity view = detail(1, pid);
        // The menu is opened on the detail launched in mode 1, and its modify item leads to an
        // edit form.
        openMenuItem(view, R.id.modify);
        DeploymentPositionInfoActivity edit = follow(view, DeploymentPositionInfoActivity.class);
        EditText name = edit.findViewById(R.id.position_name_edit0);
        // The form is filled asynchronously, so the name is set only after the old one has
        // appeared.
        waitUntil("the form", () -> "Robot Engineer".equals(name.getText().toString()));
        name.setText("Senior Robot Engineer");
        ((EditText) edit.findViewById(R.id.salary_range_max_edit0)).setText("15000");
        edit.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the edit", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(15000, position(pid).get("salaryMax").getAsInt());
        // The form sends no deadline (0); the stored one stays.
        assertEquals(deadline, position(pid).get("deadline").getAsLong());

        DeploymentPositionInfoActivity again = follow(edit, DeploymentPositionInfoActivity.class);
        TextView shown = again.findViewById(R.id.position_name_text0);
        waitUntil("the changed detail", () -> "Senior Robot Engineer".equals(shown.getText().toString()));
        // 8000~15000 shows that the minimum is unchanged and the maximum is edited.
        assertEquals("8000~15000", ((TextView) again.findViewById(R.id.salary_range_text0)).getText().toString());
    }

    @Test
    public void positionClosedMovesToClosedListAndReopens() {
        long pid = publish("Robot Engineer", 8000, 12000);
        DeploymentPositionInfoActivity view = detail(1, pid);
        openMenuItem(view, R.id.close);
        // Closing finishes the detail screen, which is the sign that the close has gone through.
        waitUntil("the close", () -> view.isFinishing());
        assertFalse(position(pid).get("open").getAsBoolean());

        // Mode 4 lists the closed positions.
        SearchPositionResultActivity closed = hub(4, null);
        waitUntil("the closed list", () -> names(closed).contains("Robot Engineer"));
        // An empty list looks the same before and after the answer arrives, so settled waits for
        // the list command to be answered before emptiness is asserted.
        SearchPositionResultActivity opened = settled(0, null, PositionCommands.POSITION_GET_OPENED_POSITION_LIST);
        assertTrue(names(opened).isEmpty());

        // Mode 2 opens the closed position, whose title-bar action republishes it once it is
        // shown.
        DeploymentPositionInfoActivity closedView = detail(2, pid);
        waitUntil("the republish button", () -> closedView.findViewById(R.id.myinfo_titlebar_action).isShown());
        closedView.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the reopen", () -> closedView.isFinishing());
        assertTrue(position(pid).get("open").getAsBoolean());
        SearchPositionResultActivity reopened = hub(0, null);
        waitUntil("the opened list", () -> names(reopened).contains("Robot Engineer"));
    }

    @Test
    public void draftSavedThenPublishedFromDraftBox() {
        // Type 0 opens a blank publish form with no position id.
        DeploymentPositionInfoActivity form = launch(DeploymentPositionInfoActivity.class,
                new Intent().putExtra("STR_POSITION_TYPE", 0));
        ((EditText) form.findViewById(R.id.position_name_edit0)).setText("Draft Engineer");
        // Leaving the form with a typed name asks, through ConfirmDlgFragment, whether to keep a
        // draft.
        form.onBackPressed();
        waitUntil("the draft question", () -> form.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // The draft is kept without anything being sent as a position, so the server still stores
        // none.
        assertTrue(server.store.where("positions", x -> true).isEmpty());

        SearchPositionResultActivity hub = hub(0, null);
        hub.findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        // option0 of the hub's popup opens the draft box.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option0).performClick();
        SelectDraftsActivity box = follow(hub, SelectDraftsActivity.class);
        ListView drafts = box.findViewById(R.id.select_drafts_listview);
        assertEquals(1, drafts.getAdapter().getCount());
        drafts.performItemClick(drafts.getAdapter().getView(0, null, drafts), 0, 0);

        DeploymentPositionInfoActivity draft = follow(box, DeploymentPositionInfoActivity.class);
        assertEquals("Draft Engineer", ((EditText) draft.findViewById(R.id.position_name_edit0)).getText().toString());
        ((EditText) draft.findViewById(R.id.specific_address_edit0)).setText("1 Main Street");
        fillRest(draft);
        draft.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the published draft", () -> shadowOf(draft).peekNextStartedActivity() != null);
        // The detail opened after publishing is taken so it does not linger as a started intent.
        follow(draft, DeploymentPositionInfoActivity.class);
        assertEquals("Draft Engineer", server.store.where("positions", x -> true).get(0).get("positionName").getAsString());

        SearchPositionResultActivity after = hub(0, null);
        after.findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option0).performClick();
        // Once the draft is published, option0 starts no activity, unlike before the draft was
        // published.
        assertEquals(null, shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void keywordSearchWithAndWithoutMatch() {
        publish("Robot Engineer", 8000, 12000);
        publish("Sales Manager", 6000, 9000);
        // Mode 5 searches with the keyword "robot"; the expected result shows the match ignoring
        // case and leaving out "Sales Manager".
        SearchPositionResultActivity found = hub(5, "robot");
        waitUntil("the matches", () -> !names(found).isEmpty());
        assertEquals(List.of("Robot Engineer"), names(found));

        // A new keyword on the same screen that matches nothing leaves no rows and shows the no-item notice.
        int sent = server.store.received(PositionCommands.POSITION_SEARCH_OPENED_POSITION_LIST).size();
        ((EditText) found.findViewById(R.id.keyword_edit)).setText("chef");
        // Typing the new keyword must itself send a search, since settle waits for one request
        // beyond the count taken before the text changed.
        settle(PositionCommands.POSITION_SEARCH_OPENED_POSITION_LIST, sent + 1);
        assertTrue(names(found).isEmpty());
        // The no-item layout is expected to become visible when the search returns no rows.
        assertEquals(android.view.View.VISIBLE, found.findViewById(R.id.select_drafts_no_item_layout0).getVisibility());
    }

    @Test
    public void pickedPositionIsHandedBack() {
        long pid = publish("Robot Engineer", 8000, 12000);
        // Mode 7 lists positions for picking one and returning it to the caller.
        SearchPositionResultActivity pick = hub(7, null);
        waitUntil("the positions", () -> !names(pick).isEmpty());
        ExpandableListView list = pick.findViewById(R.id.select_drafts_expandablelistview);
        assertTrue(list.isGroupExpanded(0));
        // In flat list positions the expanded group 0 header is at 0 and its first child at 1, so
        // 1 picks the first position.
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked position's id comes back as SINGLE_SELECT_ID in the result intent.
        assertEquals(pid, shadowOf(pick).getResultIntent().getLongExtra("SINGLE_SELECT_ID", 0));
    }

    @Test
    public void recruiterWaitingForAuditCannotPublish() {
        // The flag is changed on the shared user record and only reaches the app once
        // reloadPersonInfo sees the session report 2.
        user.addProperty("certificationFlag", 2);
        reloadPersonInfo(() -> session().getUserInfo().getCertificationFlag() == 2);
        SearchPositionResultActivity hub = hub(0, null);
        hub.findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option2).performClick();
        // Idling the main looper runs anything the click posted, so the checks below see whether a
        // form was started or a dialog shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        assertTrue(hub.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null);

        com.jalrador.job.engine.data.RCaaaPositionDetailInfo detail = new com.jalrador.job.engine.data.RCaaaPositionDetailInfo();
        detail.setPositionName("Robot Engineer");
        int sent = server.store.received(PositionCommands.POSITION_PUBLISH).size();
        // Calling the model directly goes around the screen's check; the server receives the
        // publish request but must still store no position.
        new com.jalrador.job.recruit.model.PositionModel().publishPosition(detail);
        settle(PositionCommands.POSITION_PUBLISH, sent + 1);
        assertTrue(server.store.where("positions", x -> true).isEmpty());
    }

    // ---------------------------------------------------------------------------------------

    SearchPositionResultActivity hub(int mode, String keyword) {
        // The mode travels as the intent's flags, next to a three-entry all-false MULTI_SELECT_ID
        // array; the keyword is added only when it is given.
        Intent i = new Intent().setFlags(mode).putExtra("MULTI_SELECT_ID", new boolean[3]);
        if (keyword != null) i.putExtra("SINGLE_SELECT_NAME", keyword);
        return launch(SearchPositionResultActivity.class, i);
    }

    /** The hub, once the server has answered its list command. */
    SearchPositionResultActivity settled(int mode, String keyword, int command) {
        // The count is taken before the launch, so settle waits for this hub's own request: with 2
        // already received it waits for a third.
        int sent = server.store.received(command).size();
        SearchPositionResultActivity hub = hub(mode, keyword);
        settle(command, sent + 1);
        return hub;
    }

    DeploymentPositionInfoActivity detail(int mode, long pid) {
        DeploymentPositionInfoActivity a = launch(DeploymentPositionInfoActivity.class,
                new Intent().putExtra("STR_POSITION_TYPE", mode).putExtra("STR_POSITION_ID", pid));
        TextView name = a.findViewById(R.id.position_name_text0);
        // The detail counts as loaded once the name is neither empty nor the
        // input_the_position_name hint.
        waitUntil("the position detail", () -> name.getText().length() > 0 && !name.getText().toString().equals(a.getString(R.string.input_the_position_name)));
        return a;
    }

    /** The three-dot menu of the position detail, and one of its items. */
    void openMenuItem(DeploymentPositionInfoActivity view, int item) {
        view.findViewById(R.id.myinfo_titlebar_action_icon).performClick();
        // Latest PopupMenu opened by the icon click; its click listener is called directly with
        // the menu item found by its id.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Work area from the zone picker (each hot city it offers is a city of a province; 武汉 is kept), and the salary range. */
    void fillRest(DeploymentPositionInfoActivity form) {
        form.findViewById(R.id.work_area_layout0).performClick();
        // The zone picker's intent is taken and then launched by hand with that same intent.
        Intent zone = shadowOf(form).getNextStartedActivity();
        ZoneSelectActivity zones = launch(ZoneSelectActivity.class, zone);
        ListView hot = zones.findViewById(R.id.hotcity_list);
        // Every hot city is clicked in turn and must yield a positive id and a non-empty
        // SINGLE_SELECT_NAME_2; the city's own label is the failure message.
        for (int i = 0; i < hot.getCount(); i++) {
            hot.performItemClick(hot.getAdapter().getView(i, null, hot), i, 0);
            Intent picked = shadowOf(zones).getResultIntent();
            assertTrue((String) hot.getItemAtPosition(i), picked.getIntExtra("SINGLE_SELECT_ID", 0) > 0 && !picked.getStringExtra("SINGLE_SELECT_NAME_2").isEmpty());
        }
        // Each click replaces the result intent, so clicking item 7 last makes it the one handed
        // back, and the first test expects 湖北/武汉 from it.
        hot.performItemClick(hot.getAdapter().getView(7, null, hot), 7, 0);
        // The zone result is delivered to the form against the intent it started, as if the picker
        // had returned.
        shadowOf(form).receiveResult(zone, Activity.RESULT_OK, shadowOf(zones).getResultIntent());
        ((EditText) form.findViewById(R.id.salary_range_min_edit0)).setText("8000");
        ((EditText) form.findViewById(R.id.salary_range_max_edit0)).setText("12000");
    }

    /** The position names the hub shows, group by group. */
    static List<String> names(Activity hub) {
        List<String> out = new ArrayList<>();
        ExpandableListView v = hub.findViewById(R.id.select_drafts_expandablelistview);
        ExpandableListAdapter a = v.getExpandableListAdapter();
        // No adapter is set before the first answer arrives, and that case gives an empty list.
        if (a == null) return out;
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Each child row is built anew with no convertView, and its position_name_text0
                // gives the name, so the names come out in group-then-child order.
                out.add(((TextView) a.getChildView(g, c, false, null, v).findViewById(R.id.position_name_text0)).getText().toString());
            }
        }
        return out;
    }

    /** Waits until the server has had the command n times in all, and the app its answer. */
    static void settle(int command, int n) {
        // The received count only proves that the server got the command.
        waitUntil("the list", () -> server.store.received(command).size() >= n);
        // The extra 500 ms gives the app time to handle the answer, since nothing observable marks
        // that point.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the answer", () -> System.currentTimeMillis() > end);
    }
}
