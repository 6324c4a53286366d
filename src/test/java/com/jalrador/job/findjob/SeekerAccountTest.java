package com.jalrador.job.findjob;

import static com.jalrador.job.findjob.SeekerTestKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: the seeker's account and settings screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeekerAccountTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() {
        stop();
    }

    /** The my-info container on the screen the flags select, as the me page opens it. */
    private static MyInfoDetailActivity myInfo(int screen) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyInfoDetailActivity.class).setFlags(screen);
        return Robolectric.buildActivity(MyInfoDetailActivity.class, it).setup().get();
    }

    private static JsonObject blacklisted(long uid, String name) {
        JsonObject other = stubUser("1390000" + (1000 + server.store.table("users").size()));
        other.addProperty("name", name);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.add("blackId", other.get("userID"));
        row.addProperty("blackName", name);
        row.add("imid", other.get("imid"));
        return server.store.insert("blacklist", "id", row);
    }

    private static int rows(MyInfoDetailActivity a) {
        ListView l = a.findViewById(R.id.original_listviewid);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static String name(ListView l, int row) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.blacklist_name)).getText().toString();
    }

    /** The blacklist lists who the seeker blocked; removing one takes it off the server and the list, down to none. */
    @Test
    public void theBlacklistListsAndRemovesBlockedUsers() throws Exception {
        long uid = login("13800003001", "Zhao Lei").get("userID").getAsLong();
        blacklisted(uid, "Pushy Recruiter");
        blacklisted(uid, "Spam Corp HR");
        MyInfoDetailActivity info = myInfo(3);
        waitUntil("the blacklist", () -> rows(info) == 2);
        ListView l = info.findViewById(R.id.original_listviewid);
        assertEquals("Pushy Recruiter", name(l, 0));
        assertEquals("Spam Corp HR", name(l, 1));

        l.getAdapter().getView(0, null, l).findViewById(R.id.blacklist_remove).performClick();
        waitUntil("the first removal", () -> rows(info) == 1);
        assertEquals("Spam Corp HR", name(l, 0));
        assertEquals(1, server.store.where("blacklist", b -> b.get("uid").getAsLong() == uid).size());

        l.getAdapter().getView(0, null, l).findViewById(R.id.blacklist_remove).performClick();
        waitUntil("the last removal", () -> server.store.table("blacklist").isEmpty());
        waitUntil("an empty list", () -> rows(info) <= 0);
    }

    /** Settings → feedback: typed and sent with the title button, it reaches the server, and back leads to settings. */
    @Test
    public void aFeedbackIsSentAndStored() throws Exception {
        long uid = login("13800003002", "Qian Li").get("userID").getAsLong();
        MyInfoDetailActivity info = myInfo(8);
        waitUntil("the settings", () -> info.findViewById(R.id.fragmrnt_setup_info_listid) != null);
        clickRow((ListView) info.findViewById(R.id.fragmrnt_setup_info_listid), 3);
        waitUntil("the feedback screen", () -> info.findViewById(R.id.feedback_edit) != null);
        info.findViewById(R.id.myinfo_titlebar_action).performClick();
        assertEquals(info.getString(R.string.please_input_feedback), toast());
        ((EditText) info.findViewById(R.id.feedback_edit)).setText("The search could also sort by salary.");
        assertTrue(text(info, R.id.feedback_edit_note_word_number).contains("37"));
        info.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the thanks", () -> info.getString(R.string.thanks_for_your_advices).equals(toast()));
        JsonObject stored = server.store.table("feedbacks").get(0);
        assertEquals(uid, stored.get("uid").getAsLong());
        assertEquals("The search could also sort by salary.", stored.get("suggestionContent").getAsString());
        waitUntil("the settings again", () -> info.findViewById(R.id.fragmrnt_setup_info_listid) != null);
    }

    /** Account → phone → change: a new number with a wrong code is refused and the number stays. */
    @Test
    public void aPhoneChangeWithAWrongCodeIsRefused() throws Exception {
        JsonObject me = login("13800003003", "Sun Mei");
        MyInfoDetailActivity info = myInfo(0);
        waitUntil("the account screen", () -> info.findViewById(R.id.relative_cellphone) != null);
        assertEquals("13800003003", text(info, R.id.cellphone_number));
        info.findViewById(R.id.relative_cellphone).performClick();
        waitUntil("the bound phone screen", () -> info.findViewById(R.id.changePhoneBt) != null);
        info.findViewById(R.id.changePhoneBt).performClick();
        waitUntil("the change phone screen", () -> info.findViewById(R.id.mychange_phone) != null);
        ((EditText) info.findViewById(R.id.mychange_phone)).setText("13800003999");
        info.findViewById(R.id.get_MD).performClick();
        EditText code = info.findViewById(R.id.MD);
        waitUntil("the code the server sent", () -> code.getText().length() > 0);
        String sent = server.store.find("verifyCodes", "phone", "13800003999").get("code").getAsString();
        code.setText(sent.equals("111111") ? "222222" : "111111");
        info.findViewById(R.id.view_myinfo_change_phone_changebt).performClick();
        waitUntil("the refusal", () -> toast() != null && toast().contains("262"));
        assertEquals("13800003003", me.get("phone").getAsString());
        assertEquals("13800003003", session().getUserInfo().getPhone());
        assertNotNull(info.findViewById(R.id.mychange_phone));
    }
}
