/*
 * Checks the member screens of an IM group. A list built from RCaaaIMUser objects opens a member's
 * card, and the card starts a chat with that member and puts them on the blacklist. Messages from
 * the blacklisted user then reach neither the open chat nor the conversation list. Members are
 * mapped from store rows through Gson. Later deliveries go through the test server, so the app's
 * own IMMsgManager and UpdateMessageRecordMng do the filtering.
 */
package com.jalrador.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.util.RCaaaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.IMCommands;

/** A group's members and a member's card (send a message, blacklist). */
@RunWith(RobolectricTestRunner.class)
public class ImUiUserCardTest extends ImUiTestKit {
    @Test
    public void aMembersCardOpensTheChatWithThemAndBlacklistsThem() {
        JsonObject ann = login("13900000041", "Ann", "Acme");
        // The second user is put in the first one's company through its enterpriseId, so both
        // belong to one group.
        JsonObject bob = user("13900000042", "Bob", ann.get("enterpriseId").getAsLong(), 1);
        int bobIm = bob.get("imid").getAsInt();
        // The members as the IM user lookup hands them over (RCaaaIMUser from the server's JSON).
        ArrayList<RCaaaIMUser> members = new ArrayList<>();
        for (JsonObject u : new JsonObject[] {ann, bob}) {
            // Only the fields the member screens read are copied, with uid taken from the store's
            // userID; enterpriseName is fixed to the name the card must show.
            JsonObject j = new JsonObject();
            j.add("uid", u.get("userID"));
            j.add("imid", u.get("imid"));
            j.add("name", u.get("name"));
            j.add("titleName", u.get("titleName"));
            j.addProperty("enterpriseName", "Acme");
            members.add(new Gson().fromJson(j, RCaaaIMUser.class));
        }
        UIIMGroupUserInfoActivity group = launch(UIIMGroupUserInfoActivity.class,
                new Intent(RCaaaUtils.RCAAA_CONTEXT, UIIMGroupUserInfoActivity.class).putExtra(UIIMGroupUserInfoActivity.USER_INFO, members));
        ListView list = group.findViewById(R.id.group_userlist);
        shadowOf(list).populateItems();
        // Populated rows follow the list's order, so position 1 is the second member.
        assertEquals(2, list.getChildCount());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.imuser_name)).getText().toString());
        // Clicking position 1 must open that member's card, which follow returns.
        list.performItemClick(list.getChildAt(1), 1, 1);
        UIIMUserInfoActivity card = follow(group, UIIMUserInfoActivity.class);
        assertEquals("Bob", ((TextView) card.findViewById(R.id.imuser_name)).getText().toString());
        assertEquals("Acme", ((TextView) card.findViewById(R.id.imuser_company)).getText().toString());

        card.findViewById(R.id.senduser_message).performClick();
        IMMainActivity chat = follow(card, IMMainActivity.class);
        // Sending from the card must leave the chat manager in state 0 with the member's IM id as
        // its current receiver.
        assertEquals(0, IMMsgManager.getInstance().getCurChatState());
        assertEquals(bobIm, IMMsgManager.getInstance().getCurRecvId());

        // The blacklist is checked before the click, so the change from false to true can only
        // come from the button.
        assertFalse(IMMsgManager.getInstance().isBlackList(bobIm));
        card.findViewById(R.id.add_blacklist).performClick();
        assertTrue(IMMsgManager.getInstance().isBlackList(bobIm));

        // What Bob writes now reaches neither the open chat nor the conversation list; what Cid
        // writes after him does.
        int cidIm = user("13900000043", "Cid", ann.get("enterpriseId").getAsLong(), 1).get("imid").getAsInt();
        // deliver must return true for both messages, so anything missing afterwards was filtered
        // by the app, not refused by the server.
        assertTrue(IMCommands.deliver(server, bobIm, ann.get("imid").getAsInt(), 1, "20240101 100000", "b1", "Are you there?"));
        assertTrue(IMCommands.deliver(server, cidIm, ann.get("imid").getAsInt(), 1, "20240101 100001", "c1", "Lunch?"));
        // The list object is read once and then polled, so the wait relies on the manager filling
        // this same list.
        List<Object> rows = UpdateMessageRecordMng.getInstance().getLastMsgRecordList();
        waitUntil("Cid's message", () -> !rows.isEmpty());
        // A single row, for the third user's IM id, shows the blacklisted message made no row; the
        // open chat's adapter must stay at 0 items.
        assertEquals(1, rows.size());
        assertEquals(cidIm, ((SingleChatRecord) rows.get(0)).mDialogId);
        assertEquals(0, ((ListView) chat.findViewById(R.id.wmChatContent)).getAdapter().getCount());
    }
}
