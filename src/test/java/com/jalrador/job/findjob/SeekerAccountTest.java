/*
 * Drives the seeker's my-info container through its blacklist, feedback, phone, photo, e-mail,
 * notification and résumé-import screens. Each test logs a seeker in and seeds or overrides rows
 * in the server's store. It then opens MyInfoDetailActivity with intent flags that pick the
 * screen, clicks views, and polls with waitUntil until the UI or the store shows the outcome. The
 * helpers build the container, seed blacklist rows and read list rows, while login, session, text,
 * toast, toasted, clickRow, waitUntil and server come from SeekerTestKit. Checks that depend on a
 * server reply wait instead of asserting at once, because replies arrive asynchronously.
 */
package com.jalrador.job.findjob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.robolectric.shadows.ShadowDialog;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import stubserver.Reply;
import stubserver.UserCommands;

/** The seeker's account and settings screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeekerAccountTest extends SeekerTestKit {
    /** The my-info container on the screen the flags select, as the me page opens it. */
    private static MyInfoDetailActivity myInfo(int screen) {
        // The activity reads the flags value to choose its screen. The tests use 0 for the
        // account, 1 for create résumé, 2 for notifications, 3 for the blacklist and 8 for
        // settings, as shown by what each test waits for next.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyInfoDetailActivity.class).setFlags(screen);
        // setup() takes the activity through create, start and resume, so the returned instance is
        // live and its views can be searched at once.
        return Robolectric.buildActivity(MyInfoDetailActivity.class, it).setup().get();
    }

    /**
     * Builds a second user whose phone varies with the size of the users table: with 2 users,
     * "1390000" + 1002 gives 13900001002. It then inserts a blacklist row that links the seeker's
     * uid to that user's userID, name and imid. The store fills the id column and returns the
     * inserted row.
     */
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

    /**
     * Returns -1 while the list view or its adapter is missing, so a condition such as rows(info)
     * == 2 stays false during loading, and <= 0 accepts either no adapter or an empty one.
     */
    private static int rows(MyInfoDetailActivity a) {
        ListView l = a.findViewById(R.id.original_listviewid);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    /**
     * Builds the row anew through the adapter with no convertView and reads its name label, so the
     * result follows the adapter's current data, not the rows the ListView last laid out.
     */
    private static String name(ListView l, int row) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.blacklist_name)).getText().toString();
    }

    /** The blacklist lists who the seeker blocked; removing one takes it off the server and the list, down to none. */
    @Test
    public void theBlacklistListsAndRemovesBlockedUsers() throws Exception {
        // login returns the user's JsonObject, and its userID is the uid the seeded blacklist rows
        // are keyed by.
        long uid = login("13800003001", "Zhao Lei").get("userID").getAsLong();
        blacklisted(uid, "Pushy Recruiter");
        blacklisted(uid, "Spam Corp HR");
        // Both rows are seeded before the screen opens, so its load sees them. The names asserted
        // below are in insertion order.
        MyInfoDetailActivity info = myInfo(3);
        waitUntil("the blacklist", () -> rows(info) == 2);
        ListView l = info.findViewById(R.id.original_listviewid);
        assertEquals("Pushy Recruiter", name(l, 0));
        assertEquals("Spam Corp HR", name(l, 1));

        // The remove button on a freshly built row carries the click handler that asks the server
        // to drop that entry; the list then shrinks to the other name.
        l.getAdapter().getView(0, null, l).findViewById(R.id.blacklist_remove).performClick();
        waitUntil("the first removal", () -> rows(info) == 1);
        assertEquals("Spam Corp HR", name(l, 0));
        // Checks the server side too: one blacklist row remains for this uid.
        assertEquals(1, server.store.where("blacklist", b -> b.get("uid").getAsLong() == uid).size());

        l.getAdapter().getView(0, null, l).findViewById(R.id.blacklist_remove).performClick();
        // The store is waited on first because after the last removal the adapter may be absent or
        // empty, which rows reports as -1 or 0.
        waitUntil("the last removal", () -> server.store.table("blacklist").isEmpty());
        waitUntil("an empty list", () -> rows(info) <= 0);
    }

    /** Settings → feedback: typed and sent with the title button, it reaches the server, and back leads to settings. */
    @Test
    public void aFeedbackIsSentAndStored() throws Exception {
        long uid = login("13800003002", "Qian Li").get("userID").getAsLong();
        MyInfoDetailActivity info = myInfo(8);
        waitUntil("the settings", () -> info.findViewById(R.id.fragmrnt_setup_info_listid) != null);
        // Row 3 of the settings list is the feedback entry; the test depends on that position.
        clickRow((ListView) info.findViewById(R.id.fragmrnt_setup_info_listid), 3);
        waitUntil("the feedback screen", () -> info.findViewById(R.id.feedback_edit) != null);
        // Sending while the box is still empty must only show the prompt toast.
        info.findViewById(R.id.myinfo_titlebar_action).performClick();
        assertTrue(toasted(info.getString(R.string.please_input_feedback)));
        ((EditText) info.findViewById(R.id.feedback_edit)).setText("The search could also sort by salary.");
        // The counter shows the typed length. The sentence has 37 characters, and contains allows
        // other text around the number.
        assertTrue(text(info, R.id.feedback_edit_note_word_number).contains("37"));
        info.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the thanks", () -> toasted(info.getString(R.string.thanks_for_your_advices)));
        // Reads the first stored feedback, which should be the one just sent, and checks its uid
        // and its text.
        JsonObject stored = server.store.table("feedbacks").get(0);
        assertEquals(uid, stored.get("uid").getAsLong());
        assertEquals("The search could also sort by salary.", stored.get("suggestionContent").getAsString());
        // After the thanks, the container goes back to settings on its own, so the settings list
        // reappears.
        waitUntil("the settings again", () -> info.findViewById(R.id.fragmrnt_setup_info_listid) != null);
    }

    /** Account → phone → change: a new number with a wrong code is refused and the number stays. */
    @Test
    public void aPhoneChangeWithAWrongCodeIsRefused() throws Exception {
        // me is the server's user row itself, so reading it later shows what the server holds.
        JsonObject me = login("13800003003", "Sun Mei");
        MyInfoDetailActivity info = myInfo(0);
        waitUntil("the account screen", () -> info.findViewById(R.id.relative_cellphone) != null);
        assertEquals("13800003003", text(info, R.id.cellphone_number));
        info.findViewById(R.id.relative_cellphone).performClick();
        waitUntil("the bound phone screen", () -> info.findViewById(R.id.changePhoneBt) != null);
        info.findViewById(R.id.changePhoneBt).performClick();
        waitUntil("the change phone screen", () -> info.findViewById(R.id.mychange_phone) != null);
        ((EditText) info.findViewById(R.id.mychange_phone)).setText("13800003999");
        // Asking for a code makes the server store one under the new number and, as the wait
        // shows, also fills the code box.
        info.findViewById(R.id.get_MD).performClick();
        EditText code = info.findViewById(R.id.MD);
        waitUntil("the code the server sent", () -> code.getText().length() > 0);
        String sent = server.store.find("verifyCodes", "phone", "13800003999").get("code").getAsString();
        // Types a code that is sure to differ from the one sent: 222222 if 111111 was sent,
        // otherwise 111111.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        info.findViewById(R.id.view_myinfo_change_phone_changebt).performClick();
        // toast() is null until a toast is shown, so it is checked before the refusal is matched
        // by the 262 in its text.
        waitUntil("the refusal", () -> toast() != null && toast().contains("262"));
        // The old number is still on the server row and in the session's user info, and the change
        // screen stays open.
        assertEquals("13800003003", me.get("phone").getAsString());
        assertEquals("13800003003", session().getUserInfo().getPhone());
        assertNotNull(info.findViewById(R.id.mychange_phone));
    }

    /** Account → photo → gallery: the picked picture, cropped, is uploaded as the user's photo. */
    @Test
    public void aPhotoFromTheGalleryBecomesTheUsersPhoto() throws Exception {
        JsonObject me = login("13800003004", "Zhou Jie");
        MyInfoDetailActivity info = myInfo(0);
        waitUntil("the account screen", () -> info.findViewById(R.id.relative_my_pictrue) != null);
        info.findViewById(R.id.relative_my_pictrue).performClick();
        // The photo choices are the latest dialog shown; the gallery option is looked up inside
        // that dialog.
        waitUntil("the photo choices", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mypic_take_from_cell) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mypic_take_from_cell).performClick();
        // The gallery choice starts an ACTION_GET_CONTENT intent, which Robolectric records
        // instead of launching.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file need not exist. The result only carries its URI, which the crop request must
        // carry unchanged.
        Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg"));
        // receiveResult delivers the result to the activity's onActivityResult, as if the gallery
        // had returned.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop result is a 160×160 bitmap in the data extra. The upload is then found in the
        // store's files under "photo" followed by the userID.
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        String key = "photo" + me.get("userID").getAsLong();
        waitUntil("the uploaded photo", () -> server.store.files.containsKey(key));
        assertTrue(server.store.files.get(key).length > 0);
    }

    /** Account → e-mail (none yet) → bind: the server keeps the address unconfirmed and the account shows it so. */
    @Test
    public void anEmailAddressIsBoundFromTheAccount() throws Exception {
        JsonObject me = login("13800003005", "Wu Bin");
        MyInfoDetailActivity info = myInfo(0);
        waitUntil("the account screen", () -> info.findViewById(R.id.relative_email) != null);
        // With no address on the account, the e-mail row shows the not-set text.
        assertEquals(info.getString(R.string.email_not_set), text(info, R.id.email_number));
        info.findViewById(R.id.relative_email).performClick();
        waitUntil("the e-mail screen", () -> info.findViewById(R.id.set_change_email) != null);
        ((EditText) info.findViewById(R.id.set_change_email)).setText("wu.bin@example.com");
        info.findViewById(R.id.email_gobt).performClick();
        // The account screen comes back with the address followed by the not-confirmed suffix;
        // startsWith allows for the suffix while waiting.
        waitUntil("the account again", () -> info.findViewById(R.id.email_number) != null
                && text(info, R.id.email_number).startsWith("wu.bin@example.com"));
        assertEquals("wu.bin@example.com" + info.getString(R.string.email_isnot_sure_now), text(info, R.id.email_number));
        assertEquals("wu.bin@example.com", me.get("emailAddress").getAsString());
        // bindedEmailFlag stays 0 and one mail is recorded, so the address is stored but not yet
        // confirmed.
        assertEquals(0, me.get("bindedEmailFlag").getAsInt());
        assertEquals(1, server.store.table("mails").size());
    }

    /** Settings → notifications, left before the server's answer comes: the user's switches are not written over. */
    @Test
    public void leavingTheNotificationsBeforeTheyLoadKeepsTheSwitches() throws Exception {
        long uid = login("13800003007", "Feng Yu").get("userID").getAsLong();
        JsonObject on = new JsonObject();
        on.addProperty("uid", uid);
        // The reply sets all three flags to 0. The screen, already stopped when the reply arrives,
        // must not apply them.
        for (String k : new String[] {"messageFlag", "voiceFlag", "vibrationFlag"}) on.addProperty(k, 0);
        // The answer comes only after the screen is left, however long the start takes.
        java.util.concurrent.CountDownLatch stopped = new java.util.concurrent.CountDownLatch(1);
        // The handler blocks on the latch for up to ten seconds, so the reply cannot come before
        // countDown, which runs only after the activity is paused and stopped.
        server.json(UserCommands.USER_GET_MESSAGE_VOICE_VIBRATION, r -> { stopped.await(10, java.util.concurrent.TimeUnit.SECONDS); return Reply.ok(on); });
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyInfoDetailActivity.class).setFlags(2);
        MyInfoDetailActivity left = Robolectric.buildActivity(MyInfoDetailActivity.class, it).setup().pause().stop().get();
        stopped.countDown();
        android.widget.CheckBox notice = left.findViewById(R.id.is_notice);
        // The checkbox must end up checked, and no set request may reach the server, so the late
        // answer neither changed the switches nor saved them.
        waitUntil("the switches' answer", notice::isChecked);
        assertTrue(server.store.received(UserCommands.USER_SET_MESSAGE_VOICE_VIBRATION).isEmpty());
    }

    /** Create résumé → import by e-mail shows the bind step without an address, and the steps with one. */
    @Test
    public void importingByEmailShowsItsSteps() throws Exception {
        JsonObject me = login("13800003006", "Zheng Hao");
        MyInfoDetailActivity info = myInfo(1);
        waitUntil("the create résumé screen", () -> info.findViewById(R.id.listview_create_resume_id) != null);
        // Row 4 of the create-résumé list is the import by e-mail; without an address it shows the
        // bind note.
        clickRow((ListView) info.findViewById(R.id.listview_create_resume_id), 4);
        waitUntil("the bind note", () -> info.findViewById(R.id.email_bind) != null);
        info.findViewById(R.id.email_bind).performClick();
        waitUntil("the e-mail screen", () -> info.findViewById(R.id.set_change_email) != null);

        // Editing the server's user row and asking the engine to refresh the user info gives the
        // session a confirmed address without going through the bind screens.
        me.addProperty("emailAddress", "zheng@example.com");
        me.addProperty("bindedEmailFlag", 1);
        new RCaaaOperateUserInfo(RuntimeEnvironment.getApplication()).requestRefreshUserInfo();
        waitUntil("the confirmed address", () -> session().getUserInfo().isBindEMail());
        // A new container is opened because the first one is still on the e-mail screen.
        MyInfoDetailActivity again = myInfo(1);
        waitUntil("the create résumé screen", () -> again.findViewById(R.id.listview_create_resume_id) != null);
        clickRow((ListView) again.findViewById(R.id.listview_create_resume_id), 4);
        waitUntil("the steps", () -> again.findViewById(R.id.my_binded_email) != null);
        assertEquals("zheng@example.com", text(again, R.id.my_binded_email));
    }
}
