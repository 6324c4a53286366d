package com.jalrador.im.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalravo.message.PacketStream;
import com.jalravo.util.Base64;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.IMSqliteCacheMng;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.ReqChatMsgData;
import com.jalrador.im.msgdata.SendMessageData;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.im.request.ReqSubscribeMng;
import com.jalrador.im.ui.UIIMGroupUserInfoActivity;
import com.jalrador.im.util.IMConstant;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubserver.ImSysMsgCommands;

/** The rules the IM jobs rest on: unread counts, received files, the local store, groups, receipts, failures. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest extends ImTestKit {
    @Test
    public void unreadCountsAndConversationRowsFollowTheirOwnConversation() {
        SkinHelper.myselfUserId = 100001;
        // As the receiving side keeps messages that no open chat shows: two from one user, one from
        // another, one in a group.
        IMMainActivity.addMsgToCache("a", "20240101 100000", false, 100002, -1, 0, "", "", "", 100002);
        IMMainActivity.addMsgToCache("b", "20240101 100100", false, 100002, -1, 0, "", "", "", 100002);
        IMMainActivity.addMsgToCache("c", "20240101 100200", false, 100003, -1, 0, "", "", "", 100003);
        IMMainActivity.addMsgToCache("g", "20240101 100300", false, 200001, 200001, 0, "", "", "", 100004);
        IMDataCache cache = IMDataCache.getInstance();
        assertEquals(2, cache.getUnreadMsgCount(100001, 100002, 0));
        assertEquals(1, cache.getUnreadMsgCount(100001, 200001, 1));
        assertEquals(0, cache.getUnreadMsgCount(100001, 200001, 0));
        assertEquals(4, IMMsgSendRecvMng.getInstance().getUnreadMsgCount());

        List<Object> rows = UpdateMessageRecordMng.getInstance().getLastMsgRecordList();
        assertEquals(3, rows.size());
        assertEquals(200001, ((GroupChatRecord) rows.get(0)).mGroupId);
        assertEquals("c", ((SingleChatRecord) rows.get(1)).mLastChatMsg);
        assertEquals("b", ((SingleChatRecord) rows.get(2)).mLastChatMsg);

        // Opening one chat reads that conversation only; another login's counts are not this user's.
        cache.updateLastUnreadMsg(100001, 100002, 0);
        IMMainActivity.addMsgToCache("x", "20240101 100400", false, 100002, -1, 0, "", "", "", 100002);
        SkinHelper.myselfUserId = 100009;
        IMMainActivity.addMsgToCache("y", "20240101 100500", false, 100002, -1, 0, "", "", "", 100002);
        SkinHelper.myselfUserId = 100001;
        assertEquals(1, cache.getUnreadMsgCount(100001, 100002, 0));
        assertEquals(3, IMMsgSendRecvMng.getInstance().getUnreadMsgCount());
    }

    /** A received message body in the client's format, as a push carries it. */
    private static SendMessageData received(String body, String tag) {
        SendMessageData msg = new SendMessageData();
        msg.initData(20000001, 100001, "20240101 100000", tag, (byte) 1);
        ReqSubscribeMng.getInstance().notifyMessageInfo(msg.getMessageBody(), body.split("[|]"));
        return msg;
    }

    private static String b64(byte[] data) {
        return new String(Base64.encode(data));
    }

    @Test
    public void receivedPicturesVoiceAndCardsAreKeptTheWayTheChatAndPreviewReadThem() throws Exception {
        byte[] whole = {1, 2, 3, 4, 5};
        IMMsgSendRecvMng hub = IMMsgSendRecvMng.getInstance();
        // Sent whole (8 KB or less): kept as the thumbnail and as the big picture the preview opens.
        Object[] inline = hub.getFileMessageInfo(received("1.2.1|1|1.0|20000001|9|5||" + b64(whole) + "|", "m1"));
        assertEquals("1", inline[0]);
        assertEquals(IMConstant.IMAGE_MSG, inline[4]);
        assertEquals("", inline[3]);
        File small = new File(inline[2].toString());
        assertArrayEquals(whole, Files.readAllBytes(small.toPath()));
        assertArrayEquals(whole, Files.readAllBytes(new File(small.getPath().replace("small", "big")).toPath()));
        assertEquals(20000001, inline[5]);

        // Through the file server: the thumbnail only, with the tag to fetch the picture by.
        Object[] viaServer = hub.getFileMessageInfo(received("1.2.1|1|1.0|20000001|9|90000|" + b64("file7".getBytes())
                + "|" + b64(whole) + "|", "m2"));
        assertEquals("file7", viaServer[3]);
        assertTrue(new File(viaServer[2].toString()).exists());
        assertFalse(new File(viaServer[2].toString().replace("small", "big")).exists());

        // Voice keeps its length in seconds; a notification card keeps its type and parcel.
        Object[] voice = hub.getFileMessageInfo(received("1.2.1|9|1.0|20000001|9|7||" + b64(whole) + "|", "m3"));
        assertEquals("9", voice[0]);
        assertEquals("7", voice[1]);
        assertEquals(IMConstant.AUDIO_MSG, voice[4]);
        Object[] card = hub.getFileMessageInfo(received("1.2.1|10|1.0|20000001|9|8|cGFyY2Vs|", "m4"));
        assertEquals("10", card[0]);
        assertEquals("8|cGFyY2Vs", card[1]);
        assertEquals("[面试通知]", card[4]);
        assertEquals("[面试通知]", hub.getChatContentByType(10, card[1].toString()));
    }

    @Test
    public void chatsAreStoredEncryptedAndReadBackAsWritten() {
        ChatMsgData msg = new ChatMsgData(100001, "100002", "YOU", "你好, see you at 3", "20240101 093000");
        int key = IMChatCache.saveChat(msg, 1, new SimpleDateFormat("yyyyMMdd HHmmss"));
        assertTrue(key > 0);
        List<Object> stored = database.DBBase.getInstance().selectAll("_encryptUserChatMessagesII", ChatMsgData.class);
        assertNotEquals("你好, see you at 3", ((ChatMsgData) stored.get(0)).getChatMessage());
        List<ChatMsgData> back = IMChatCache.getLatestChatMsg(100001, "100002", 1);
        assertEquals("你好, see you at 3", back.get(0).getChatMessage());
    }

    @Test
    public void theLoginThreadChangesTheShownConversationsOnTheMainThreadOnly() throws Exception {
        SkinHelper.myselfUserId = 100001;
        IMChatCache.saveChat(new ChatMsgData(100001, "100002", "YOU", "stored", "20240101 093000"), 1, new SimpleDateFormat("yyyyMMdd HHmmss"));
        UpdateMessageRecordMng records = UpdateMessageRecordMng.getInstance();
        records.UpdateLastMsgRecord(100001, 100003, "shown", "20240102 093000", UpdateMessageRecordMng.RECORD_SINGLE, null);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ListView list = new ListView(host);
        IMActivityMng.getInstance().attachConversationListView(new com.jalrador.im.ui.UIConversationListView(host, list, null));
        Thread login = new Thread(() -> {
            records.clearMsgRecordCache();
            records.getLastHistoryMsgFromCache();
        });
        login.start();
        login.join();
        assertEquals("unchanged while the list may be drawing", "shown", ((SingleChatRecord) list.getAdapter().getItem(0)).mLastChatMsg);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("stored", ((SingleChatRecord) list.getAdapter().getItem(0)).mLastChatMsg);
    }

    @Test
    public void aGroupChatGoesToTheGroupsRowUnderItsNameAndNotToTheSender() throws Exception {
        JsonObject me = newUser("13800002001", "Zhou");
        JsonObject other = newUser("13800002002", "Wu");
        int mine = me.get("imid").getAsInt(), theirs = other.get("imid").getAsInt();
        imGroup(200500, "Hiring team", theirs, theirs, mine);

        loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800002001");
        waitUntil("the group's subscription", () -> server.connections().stream().anyMatch(c -> c.subscriptions.stream()
                .anyMatch(s -> stubserver.IMCommands.has(s, 3005, 200500))));
        ListView list = openConversations();
        try (Peer peer = new Peer(other)) {
            assertEquals(0, peer.send(new ReqChatMsgData(theirs, new int[] {200500}, (byte) 2, "Team meeting at 4"), 3)
                    .getShort(16));
            waitUntil("the group row", () -> list.getChildCount() == 1
                    && texts(list.getChildAt(0)).contains("Team meeting at 4"));
            List<String> row = texts(list.getChildAt(0));
            assertTrue(row.toString(), row.contains("Hiring team"));
            assertTrue(row.toString(), row.contains("1"));
            assertEquals(1, IMDataCache.getInstance().getUnreadMsgCount(mine, 200500, 1));
            assertTrue(peer.offlineTexts().isEmpty());
        }

        // The group's chat looks up its members, whom the title bar's icon lists.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home.pause().stop();
        IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class, open).setup().get();
        List<?> looked = ReflectionHelpers.getField(chat, "mTalkUserInfo");
        waitUntil("the members looked up", () -> looked.size() == 2);
        chat.getActionBar().getCustomView().findViewById(R.id.im_titlebar_action_icon).performClick();
        ListView people = Robolectric.buildActivity(UIIMGroupUserInfoActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get().findViewById(R.id.group_userlist);
        shadowOf(people).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getChildCount(); i++) names.addAll(texts(people.getChildAt(i)));
        assertTrue(names.toString(), names.contains("Wu") && names.contains("Zhou"));
    }

    @Test
    public void readReceiptsGoBackFromTheOpenChatAndShowOnlyThereNeverCountedUnread() throws Exception {
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800002011");
        JsonObject other = newUser("13800002012", "Zheng");
        int mine = me.get("imid").getAsInt(), theirs = other.get("imid").getAsInt();
        try (Peer peer = new Peer(other)) {
            peer.send(new ReqChatMsgData(theirs, new int[] {mine}, (byte) 40, "readed msg"), 3);
            peer.sendText(mine, "After the receipt");
            waitUntil("the text", () -> IMMsgSendRecvMng.getInstance().getUnreadMsgCount() == 1);
            assertEquals(1, UpdateMessageRecordMng.getInstance().getLastMsgRecordList().size());

            // The chat shows the text and tells its sender it was read.
            peer.subscribe();
            Future<Map<Integer, String>> back = Executors.newSingleThreadExecutor().submit(peer::nextPush);
            IMMsgManager.getInstance().setIMChatUserInfo(mine, theirs);
            IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup().get();
            waitUntil("the chat and its receipt", () -> chat.mChatMsgAdapter.getCount() > 0 && back.isDone());
            assertEquals("40", back.get().get(3026));
            assertEquals(String.valueOf(mine), back.get().get(3023));
            peer.send(new ReqChatMsgData(theirs, new int[] {mine}, (byte) 40, "readed msg"), 3);
            int[] at = {-1};
            waitUntil("the receipt in the chat", () -> {
                List<HistoryChatMsgData> rows = chat.mChatMsgAdapter.getMessageList();
                for (int i = 0; i < rows.size(); i++) {
                    if ("40".equals(rows.get(i).getMsgType()) && "已阅读".equals(rows.get(i).getAttachMsg())) at[0] = i;
                }
                return at[0] >= 0;
            });
            View row = chat.mChatMsgAdapter.getView(at[0], null, null);
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 720, Math.max(row.getMeasuredHeight(), 100));
            row.draw(new Canvas(Bitmap.createBitmap(720, Math.max(row.getMeasuredHeight(), 100), Bitmap.Config.ARGB_8888)));
            // The app answers once for each sender and chat time, which counts whole seconds.
            Thread.sleep(1000);
            peer.sendText(mine, "Read this too");
            Future<Map<Integer, String>> again = Executors.newSingleThreadExecutor().submit(peer::nextPush);
            waitUntil("the receipt of a text shown in the open chat", again::isDone);
            assertEquals("40", again.get().get(3026));
            assertEquals(0, IMMsgSendRecvMng.getInstance().getUnreadMsgCount());
            assertTrue(server.store.where("imMessages", m -> m.get("type").getAsInt() == 40).isEmpty());
        }
    }

    @Test
    public void aPushedNoticeOpensItsPageOnlyFromItsDialogAndARefusalNoticeIsKept() {
        int me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, "13800002031").get("imid").getAsInt();
        Robolectric.buildActivity(com.jalrador.job.recruit.ui.ResumeMainActivity.class).setup();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ImSysMsgCommands.send(server, me, ImSysMsgCommands.body("Dan asks to join Acme", 7001, 0, 0, 2, "", 0));
        waitUntil("the notice's dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.dialog_custom_dismissid) != null));
        assertNull("no page before the dialog's button", shadowOf(app).getNextStartedActivity());

        // A refused join request comes as a JSON update notice and is kept like the others.
        int kept = IMSqliteCacheMng.getInstance().getAllCacheObj("systemmsg", 0).size();
        ImSysMsgCommands.send(server, me, "{\"appCommand\":6007}");
        waitUntil("the refusal kept", () -> IMSqliteCacheMng.getInstance().getAllCacheObj("systemmsg", 0).size() == kept + 1);
    }

    @Test
    public void aTextSentWithoutAConnectionIsShownAsFailed() throws Exception {
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800002021");
        JsonObject other = newUser("13800002022", "Feng");
        IMMsgManager.getInstance().setIMChatUserInfo(me.get("imid").getAsInt(), other.get("imid").getAsInt());
        IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup().get();
        server.stop();
        waitUntil("the connection lost", () -> !com.jalravo.client.SkyAgentWrapper.getInstance().isConnect());
        EditText input = chat.findViewById(R.id.wmChatText);
        input.setText("Are you there?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the message shown", () -> chat.mChatMsgAdapter.getCount() == 1);
        HistoryChatMsgData shown = chat.mChatMsgAdapter.getMessageList().get(0);
        assertEquals("Are you there?", shown.getChatMessage().trim());
        assertEquals("-1", shown.getMsgSendOK());
        assertEquals("-1", IMChatCache.getLatestChatMsg(me.get("imid").getAsInt(), other.get("imid").getAsString(), 1)
                .get(0).getMsgSendOK());
    }
}
