/*
 * Tests group chats in two flows. In the first, a recruiter adds a colleague to a one-to-one chat
 * through the group-info screen and picker, and leaving that screen creates a three-member group
 * on the server. A message to the group then reaches each colleague's conversation list at their
 * next login. In the second, IMResumeGroup opens one discussion group per resume, and later calls
 * for the same resume reuse that group and add the new colleagues. Results between activities are
 * handed over by hand with receiveResult, because each activity is launched separately.
 * conversations() hosts a conversation list, and picked() builds the picker's result from the
 * session's contacts.
 */
package com.jalrador.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMResumeGroup;
import com.jalrador.im.base.StartResumeGroupListener;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.job.R;
import com.jalrador.job.recruit.ui.SelectLeaderListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Groups of colleagues. */
@RunWith(RobolectricTestRunner.class)
public class ImUiGroupTest extends ImUiTestKit {
    /** The conversation list as the message tabs show it, in a screen of its own. */
    static ActivityController<Activity> conversations() {
        // The controller is returned, not just the activity, so the caller can pause, stop and
        // destroy the host after each check.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ListView list = new ListView(host.get());
        host.get().setContentView(list);
        // The list is attached to the IMActivityMng singleton, which fills it with the records;
        // clicks on a message do nothing here.
        IMActivityMng.getInstance().attachConversationListView(new UIConversationListView(host.get(), list, msg -> { }));
        return host;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecruiterCreatesAGroupWithTwoColleaguesAndBothSeeIt() {
        long eid = company("Acme").get("eid").getAsLong();
        JsonObject bob = user("13900000022", "Bob", eid, 1);
        JsonObject cid = user("13900000023", "Cid", eid, 1);
        JsonObject ann = user("13900000021", "Ann", eid, 1);
        // Ann is made admin before she logs in, so her session starts with that flag.
        ann.addProperty("isAdmin", 1);
        login(ann);
        // At least three contacts means Ann, Bob and Cid are all loaded.
        waitUntil("the colleagues", () -> session().getCompanyContacts() != null && session().getCompanyContacts().size() >= 3);

        IMMainActivity chat = ImUiNotifyTest.chatWith(ann, bob);
        // In a one-to-one chat, the title-bar icon opens the group-info screen for a result.
        chat.getActionBar().getCustomView().findViewById(R.id.im_titlebar_action_icon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(UIEnterpriseGroupInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        UIEnterpriseGroupInfoActivity group = launch(UIEnterpriseGroupInfoActivity.class, asked.intent);
        GridView members = group.findViewById(R.id.group_member);
        assertEquals(2, members.getAdapter().getCount());                 // Bob and "+"
        // Position 1 is the "+" cell after Bob; no view is passed because the click is handled by
        // position.
        members.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(group).getNextStartedActivityForResult();
        SelectLeaderListActivity picker = launch(SelectLeaderListActivity.class, pick.intent);
        ListView people = picker.findViewById(R.id.leader_list);
        shadowOf(people).populateItems();
        // Stays -1 when no laid-out row shows Cid.
        int cidRow = -1;
        for (int i = 0; i < people.getChildCount(); i++) {
            if (findText(people.getChildAt(i), "Cid") != null) cidRow = i;
        }
        assertTrue("Cid is offered", cidRow >= 0);
        people.performItemClick(people.getChildAt(cidRow), cidRow, cidRow);
        // The picker's confirm action sets its result intent, which is then delivered to the group
        // screen by hand.
        picker.getActionBar().getCustomView().findViewById(R.id.myinfo_titlebar_action).performClick();
        shadowOf(group).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(3, members.getAdapter().getCount());                 // Bob, Cid and "+"

        // Leaving the screen through the title-bar back button is what creates the group, and the
        // screen finishes once the server has answered.
        group.getActionBar().getCustomView().findViewById(R.id.im_titlebar_back).performClick();
        waitUntil("the group to be created", group::isFinishing);
        // The result's state_group is 1 when a group was made; the default 0 would mean none came
        // back.
        assertEquals(1, shadowOf(group).getResultIntent().getIntExtra("state_group", 0));
        // The first stored group is the only one this test creates.
        JsonObject made = server.store.table("imGroups").get(0);
        JsonArray ids = made.getAsJsonArray("members");
        assertEquals(3, ids.size());
        // The members list holds IM ids, so each user's imid must be present.
        for (JsonObject u : new JsonObject[] {ann, bob, cid}) assertTrue(ids.contains(u.get("imid")));

        // Ann writes to the new group; each colleague finds it in the conversation list at the next login.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        // Reopening group info from the chat, after it received the result, shows the group's
        // members again.
        chat.getActionBar().getCustomView().findViewById(R.id.im_titlebar_action_icon).performClick();
        GridView again = launch(UIEnterpriseGroupInfoActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).findViewById(R.id.group_member);
        assertEquals("Cid, without a photo, shown again", 3, again.getAdapter().getCount());
        EditText text = chat.findViewById(R.id.wmChatText);
        text.setText("Hello team");
        // The chat sends on the editor's send action; no send button is clicked.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The stub stores a group message with the group's gid as its receiver.
        waitUntil("the group message on the server", () -> server.store.find("imMessages", "receiver", made.get("gid")) != null);
        for (JsonObject colleague : new JsonObject[] {bob, cid}) {
            logout();
            login(colleague);
            int me = colleague.get("imid").getAsInt(), gid = made.get("gid").getAsInt();
            // Each colleague's login must produce a group record for their own IM id and this gid
            // before the list is checked.
            waitUntil(colleague.get("name").getAsString() + "'s record of the group", () -> UpdateMessageRecordMng.getInstance()
                    .getLastMsgRecordList().stream().anyMatch(r -> r instanceof GroupChatRecord
                            && ((GroupChatRecord) r).mLoginId == me && ((GroupChatRecord) r).mGroupId == gid));
            ActivityController<Activity> host = conversations();
            // The list is the content view's only child, as conversations() set it.
            ListView rows = (ListView) ((android.view.ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
            View row = null;
            // Rows are found by their record, not by position, because other records can share the
            // list. The last match wins.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object r = rows.getAdapter().getItem(i);
                if (r instanceof GroupChatRecord && ((GroupChatRecord) r).mLoginId == me && ((GroupChatRecord) r).mGroupId == gid) {
                    row = rows.getAdapter().getView(i, null, rows);
                }
            }
            assertNotNull(findText(row, "Hello team"));
            // Tears the host down, so the next colleague's pass works with a fresh list view.
            host.pause().stop().destroy();
        }
    }

    /** Picked colleagues as the picker hands them over: the session's company contacts of those names. */
    static ArrayList<RCaaaCompanyContacts> picked(String... names) {
        // Keeps the session's contact order, not the order of the arguments. Names with no contact
        // are skipped.
        ArrayList<RCaaaCompanyContacts> out = new ArrayList<>();
        for (RCaaaCompanyContacts c : session().getCompanyContacts()) {
            if (Arrays.asList(names).contains(c.getName())) out.add(c);
        }
        return out;
    }

    @Test
    public void aResumeIsDiscussedInOneGroupThatColleaguesJoin() {
        long eid = company("Acme").get("eid").getAsLong();
        JsonObject bob = user("13900000072", "Bob", eid, 1);
        JsonObject cid = user("13900000073", "Cid", eid, 1);
        JsonObject ann = user("13900000071", "Ann", eid, 1);
        ann.addProperty("isAdmin", 1);
        login(ann);
        waitUntil("the colleagues", () -> session().getCompanyContacts() != null && session().getCompanyContacts().size() >= 3);
        RencaiResultItem zoe = new RencaiResultItem();
        zoe.rencaiName = "Zoe";
        zoe.resumeId = 77;
        List<CacheDataGroupInfo> opened = new ArrayList<>();
        // Only implResumeGroup records anything: each group the call opens is appended, so
        // opened.size() counts the calls that have finished.
        StartResumeGroupListener screen = new StartResumeGroupListener() {
            public void implGroupResume(ArrayList<Integer> groups) {
            }

            public String implGroupNameByGroupId(int objectid, int attr) {
                return null;
            }

            public void implResumeGroup(CacheDataGroupInfo groupInfo) {
                opened.add(groupInfo);
            }
        };
        // The first discussion of Zoe with Bob creates the group.
        IMResumeGroup.getInstance().createResumeGroup(zoe, picked("Bob"), screen);
        // The listener and the server's resumeGroups table must both show the group before it is
        // inspected.
        waitUntil("the discussion group", () -> opened.size() == 1 && server.store.table("resumeGroups").size() == 1);
        int gid = opened.get(0).getGroupId();
        JsonObject group = server.store.find("imGroups", "gid", gid);
        // The name is a fixed prefix followed by the candidate's name.
        assertEquals("讨论人才Zoe", group.get("name").getAsString());
        // Two members: Ann and Bob.
        assertEquals(2, group.getAsJsonArray("members").size());

        // The same resume with a new colleague must reuse the group.
        IMResumeGroup.getInstance().createResumeGroup(zoe, picked("Cid"), screen);
        waitUntil("the same group again", () -> opened.size() == 2);
        assertEquals(gid, opened.get(1).getGroupId());
        // Still one group in imGroups, so the second call created none.
        assertEquals(1, server.store.table("imGroups").size());
        // group is the stored JsonObject itself, so Cid's addition by the server shows up here,
        // next to Bob, who is still a member.
        assertTrue(group.getAsJsonArray("members").contains(cid.get("imid")));
        assertTrue(group.getAsJsonArray("members").contains(bob.get("imid")));
    }
}
