/*
 * Tests that carry system messages from the stub server into the app's local cache and then
 * through its screens and dialogs. Each test sends a message to a user's IM id with
 * ImSysMsgCommands. It then waits until the SQLite cache's "systemmsg" list grows or a dialog
 * shows, and follows the UI to the activity that should open: from the conversation row to
 * UISystemMsgActivity and a web page, or from a dialog's buttons onwards. login, user, launch,
 * follow, next, waitUntil and server are inherited from ImUiTestKit, and the tests read
 * server.store to see what the server still holds.
 */
package com.jalrador.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.im.base.IMSystemMessageMng;
import com.jalrador.im.cache.IMSqliteCacheMng;
import com.jalrador.im.msgdata.SysChatRecord;
import com.jalrador.job.R;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ImSysMsgCommands;

/** System messages, kept when they arrive and opened by their action. */
@RunWith(RobolectricTestRunner.class)
public class ImUiSystemMsgTest extends ImUiTestKit {
    /**
     * Counts what the cache returns for "systemmsg" with argument 0. Tests compare it with a count
     * taken earlier, so messages already cached don't satisfy a wait.
     */
    private static int kept() {
        return IMSqliteCacheMng.getInstance().getAllCacheObj("systemmsg", 0).size();
    }

    @Test
    public void aPushedNoticeIsKeptAndItsLinkOpensThePage() {
        JsonObject me = login("13900000001", "Ann", "Acme");
        int before = kept();
        String url = "http://127.0.0.1:8443/notice/1.html";
        // The message goes to the logged-in user's IM id. The first argument is the text the list
        // must show, and the sixth is the url the action link must later pass on as "weburl".
        ImSysMsgCommands.send(server, me.get("imid").getAsInt(),
                ImSysMsgCommands.body("New hiring rules", 5407, 0, 0, 2, url, 0));
        // Delivery is asynchronous, so this polls until exactly one more message is cached than
        // before the send.
        waitUntil("the notice to be kept", () -> kept() == before + 1);

        // The conversation list's system row shows it and opens the notices.
        Activity host = ImUiGroupTest.conversations().get();
        // Takes the conversation list as the content view's first child, so this depends on that
        // screen making a ListView its whole content.
        ListView conversations = (ListView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // Item 0 must be the system record, and its mLastMsg holds the latest notice's text.
        assertEquals("New hiring rules", ((SysChatRecord) conversations.getAdapter().getItem(0)).mLastMsg);
        conversations.performItemClick(null, 0, 0);
        // follow hands back the UISystemMsgActivity that the row click started, so the list can be
        // inspected.
        UISystemMsgActivity list = follow(host, UISystemMsgActivity.class);
        ListView rows = list.findViewById(R.id.systemmsg_list);
        // Robolectric does not lay out lists, so populateItems turns the adapter's rows into
        // children before getChildCount and getChildAt read them.
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("New hiring rules", ((TextView) row.findViewById(R.id.sysmsg_content)).getText().toString());
        TextView action = row.findViewById(R.id.sysmsg_action);
        // The action link must be visible for this message, which carries a url.
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        // next checks that the click started UIWebviewActivity with the notice's url. The activity
        // is then launched to check that its WebView really loads that url.
        Intent page = next(list, UIWebviewActivity.class);
        assertEquals(url, page.getStringExtra("weburl"));
        UIWebviewActivity web = launch(UIWebviewActivity.class, page);
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aNoticeSentWhileLoggedOutArrivesAtLogin() {
        // The account is made on the server without logging in. send returns false here, and the
        // message waits in the server's "imSysMsgs" table.
        JsonObject me = user("13900000002", "Ann", company("Acme").get("eid").getAsLong(), 1);
        assertEquals(false, ImSysMsgCommands.send(server, me.get("imid").getAsInt(),
                ImSysMsgCommands.body("Your company was certified", 7006, 0, 0, 2, "", 0)));
        login(me);
        // Expects exactly one cached message, so the cache must start empty in this test.
        waitUntil("the notice to be kept", () -> kept() == 1);
        // Once delivered at login, the server's pending table must be empty.
        assertEquals(0, server.store.table("imSysMsgs").size());
        // The notices screen is opened directly here, not through the conversation list.
        UISystemMsgActivity list = launch(UISystemMsgActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UISystemMsgActivity.class));
        ListView rows = list.findViewById(R.id.systemmsg_list);
        shadowOf(rows).populateItems();
        assertEquals("Your company was certified", ((TextView) rows.getChildAt(0).findViewById(R.id.sysmsg_content)).getText().toString());
    }

    @Test
    public void anInvitationAsksOverTheHomeScreenAndOpensTheNotices() {
        JsonObject me = login("13900000004", "Ann", "Acme");
        ResumeMainActivity home = launch(ResumeMainActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, ResumeMainActivity.class));
        ImSysMsgCommands.send(server, me.get("imid").getAsInt(), ImSysMsgCommands.body("Bee invites you to join", 7002, 0, 0, 2, "", 0));
        // One-element arrays let the polling lambdas hand out the dialog they found, because a
        // lambda can't assign a local variable.
        AlertDialog[] asked = new AlertDialog[1];
        waitUntil("the invitation's dialog", () -> {
            // Runs pending fragment transactions so that a dialog added as a fragment is showing
            // before the check.
            home.getFragmentManager().executePendingTransactions();
            return (asked[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && asked[0].isShowing();
        });
        // The invitation dialog's custom view is a single TextView holding the message text.
        assertEquals("Bee invites you to join", ((TextView) shadowOf(asked[0]).getView()).getText().toString());
        // The positive button must start UISystemMsgActivity from the home screen.
        asked[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(home, UISystemMsgActivity.class);
    }

    @Test
    public void aPushedNoticeIsHandledNowOrLaterFromItsDialog() {
        JsonObject me = login("13900000003", "Ann", "Acme");
        ResumeMainActivity home = launch(ResumeMainActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, ResumeMainActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        ImSysMsgCommands.send(server, me.get("imid").getAsInt(), ImSysMsgCommands.body("Dan asks to join Acme", 7001, 0, 0, 2, "", 0));
        Dialog[] shown = new Dialog[1];
        // Of all dialogs shown, picks the first showing one that has the dialog_custom_dismissid
        // view, so other dialogs don't match.
        waitUntil("the notice's dialog", () -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.dialog_custom_dismissid) != null).findFirst().orElse(null)) != null);
        Dialog notice = shown[0];
        // The dialog's context must wrap the home activity itself, not the application.
        assertSame("shown over the open screen", home, ((ContextWrapper) notice.getContext()).getBaseContext());
        TextView now = notice.findViewById(R.id.dialog_custom_dismissid);
        // The dismissid view carries RIGHT_BUTTON_TEXT and acts as "handle now".
        assertEquals(IMSystemMessageMng.RIGHT_BUTTON_TEXT, now.getText().toString());
        // Clears earlier starts so the next read sees only what this click starts.
        shadowOf(app).clearNextStartedActivities();
        now.performClick();
        assertEquals(UICheckEntryFellowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The sureid view acts as "later". It must close the dialog and start nothing, and the
        // queue was already emptied by the read above.
        notice.findViewById(R.id.dialog_custom_sureid).performClick();
        assertFalse("later closes it", notice.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
