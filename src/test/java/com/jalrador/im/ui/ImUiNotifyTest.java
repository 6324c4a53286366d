/*
 * Tests the interview notice sent from a chat's "+" menu. The sender opens the form, which comes
 * prefilled with the company's address, then edits and sends it. The chat adds the notice, and the
 * server keeps it offline for the receiver. The form reopens with the last values, and the
 * receiver, after logging in, opens it read-only by touching its bubble. tap and chatWith are also
 * used by ImUiGroupTest.
 */
package com.jalrador.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ListView;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import org.robolectric.util.ReflectionHelpers;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMOperationInterface;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.job.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interview, health-check and entry notices sent from the chat's "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class ImUiNotifyTest extends ImUiTestKit {
    /**
     * Dispatches a down and then an up at (1,1), 50 ms apart, for views that react to touch events
     * and not to performClick.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens the chat with the user the way the app's other screens do. */
    static IMMainActivity chatWith(JsonObject me, JsonObject other) {
        // Starts the chat from a throwaway activity as other screens do, then launches the intent
        // that the application recorded. The assertion fails if anything other than IMMainActivity
        // was started.
        IMOperationInterface.getInstance().invokeCommonMsg(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), me.get("imid").getAsInt(), other.get("imid").getAsInt());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMMainActivity.class.getName(), chat.getComponent().getClassName());
        return launch(IMMainActivity.class, chat);
    }

    @Test
    public void anInterviewNoticeIsSentKeptAsTemplateAndShownReadOnlyToTheReceiver() {
        JsonObject me = login("13900000011", "Ann", "Acme");
        JsonObject bob = user("13900000012", "Bob", me.get("enterpriseId").getAsLong(), 1);
        IMMainActivity chat = chatWith(me, bob);
        // The add button is driven by touch, so it is tapped, not clicked.
        tap(chat.findViewById(R.id.wmAddButton));
        android.widget.GridView menu = chat.findViewById(R.id.rencaiop_gridview);
        // The menu's adapter may be filled after the tap, so the test waits for at least one item.
        waitUntil("the + menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        // The first menu item opens the interview form for a result.
        menu.performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("the form is opened for a result", asked);
        assertEquals(IMMainActivity.NOTIF_REQUESTCODE, asked.requestCode);
        Intent form = asked.intent;
        assertEquals(InterviewNotificationActivity.class.getName(), form.getComponent().getClassName());
        InterviewNotificationActivity notice = launch(InterviewNotificationActivity.class, form);
        EditText where = notice.findViewById(R.id.interviewaddrcontent);
        // The form fills in the company's address from the server, and the test waits for it
        // before overwriting the fields.
        waitUntil("the company's address in the form", () -> "1 Main Street".equals(where.getText().toString()));
        ((TextView) notice.findViewById(R.id.interviewtime_content)).setText("2026-12-20  10:00");
        ((EditText) notice.findViewById(R.id.interviewaddrcontent)).setText("2 Side Street");
        ((EditText) notice.findViewById(R.id.telephonecontent)).setText("010-5550100");
        notice.findViewById(R.id.sendnotif).performClick();
        // The notice activity finishes once sending is done, with the message in its result intent
        // under "notifmsg".
        waitUntil("the notice to be sent", notice::isFinishing);
        ChatMsgData sent = (ChatMsgData) shadowOf(notice).getResultIntent().getSerializableExtra("notifmsg");
        assertTrue(sent.getAttachMsg().startsWith("8|"));
        // The chat receives the form's result the way the request code routes it, and appends the
        // notice.
        shadowOf(chat).receiveResult(form, Activity.RESULT_OK, shadowOf(notice).getResultIntent());
        UIChatMsgAdapter mine = (UIChatMsgAdapter) ((ListView) chat.findViewById(R.id.wmChatContent)).getAdapter();
        // The newest chat item must be of message type "10".
        assertEquals("10", ((HistoryChatMsgData) mine.getItem(mine.getCount() - 1)).getMsgType());
        JsonObject kept = server.store.find("imOffline", "receiver", bob.get("imid").getAsInt());
        assertNotNull(kept);
        // Bob is offline, so the stub keeps the notice in imOffline, and its body carries the same
        // type.
        assertTrue(kept.get("body").getAsString().contains("|10|"));

        // A form opened without extras shows the last address and phone that were sent, so they
        // serve as a template.
        InterviewNotificationActivity again = launch(InterviewNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterviewNotificationActivity.class));
        assertEquals("2 Side Street", ((EditText) again.findViewById(R.id.interviewaddrcontent)).getText().toString());
        assertEquals("010-5550100", ((EditText) again.findViewById(R.id.telephonecontent)).getText().toString());

        // Bob logs in on his phone: the notice comes as an offline message and opens read-only.
        logout();
        login(bob);
        // Bob's conversation preview shows the notice's fixed label instead of its text.
        waitUntil("the notice's preview in Bob's conversations", () -> UpdateMessageRecordMng.getInstance().getLastMsgRecordList()
                .stream().anyMatch(r -> r instanceof SingleChatRecord && "[面试通知]".equals(((SingleChatRecord) r).mLastChatMsg)));
        IMMainActivity bobsChat = chatWith(bob, me);
        UIChatMsgAdapter rows = (UIChatMsgAdapter) ((ListView) bobsChat.findViewById(R.id.wmChatContent)).getAdapter();
        // A one-element array lets the lambda store the index; it ends on the last row of type
        // "10", or -1 if there is none.
        int[] at = {-1};
        waitUntil("the notice in Bob's chat", () -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if ("10".equals(((HistoryChatMsgData) rows.getItem(i)).getMsgType())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // The row is measured 720 wide and laid out and drawn at least 300 high, since its
        // measured height may be 0. Drawing comes before the bubble's bounds are read from
        // rectPoint.
        UIChatTextView row = (UIChatTextView) rows.getView(at[0], null, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, Math.max(row.getMeasuredHeight(), 300));
        row.draw(new Canvas(Bitmap.createBitmap(720, Math.max(row.getMeasuredHeight(), 300), Bitmap.Config.ARGB_8888)));
        Rect bubble = ReflectionHelpers.getField(row, "rectPoint");
        long t = SystemClock.uptimeMillis();
        // Touches the middle of the bubble: a down and then an up 50 ms later.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bubble.centerX(), bubble.centerY(), 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bubble.centerX(), bubble.centerY(), 0));
        Intent shown = next(bobsChat, InterviewNotificationActivity.class);
        InterviewNotificationActivity received = launch(InterviewNotificationActivity.class, shown);
        EditText addr = received.findViewById(R.id.interviewaddrcontent);
        assertEquals("2 Side Street", addr.getText().toString());
        // Read-only means the address is shown but disabled, the time is kept, and the send area
        // is gone.
        assertFalse(addr.isEnabled());
        assertEquals("2026-12-20  10:00", ((TextView) received.findViewById(R.id.interviewtime_content)).getText().toString());
        assertEquals(View.GONE, received.findViewById(R.id.send_layout).getVisibility());
    }
}
