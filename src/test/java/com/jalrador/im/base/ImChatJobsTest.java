/*
 * Drives whole messaging jobs end to end through the app's real screens: login, the conversation
 * list, the chat screen, the photo preview and the voice button. The tests read the server
 * object's tables and file map directly to see what reached it. Each test logs in with the kit's
 * helpers and builds activities with Robolectric controllers. It acts on views with clicks, editor
 * actions and synthetic touch events, then polls with waitUntil, because replies come back on
 * other threads. Other users are played by Peer connections closed by try-with-resources. The home
 * screen is paused and stopped before a chat is built from the intent it started, and it is
 * restarted only after that chat is torn down.
 */
package com.jalrador.im.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.fileserver.FileTransport;
import com.jalrador.im.fileserver.IFileTransListener;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.ReqSendMaterialMsgData;
import com.jalrador.im.ui.ImUiTestKit;
import com.jalrador.im.ui.UIChatTextView;
import com.jalrador.im.ui.UIEnterpriseGroupInfoActivity;
import com.jalrador.im.ui.UIPreViewActivity;
import com.jalrador.im.ui.UIPullDownView;
import com.jalrador.im.util.AudioEncoder;
import com.jalrador.im.util.IMConstant;
import com.jalrador.job.R;
import com.jalrador.job.engine.impl.RCaaaServerNodeImpl;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/** The jobs of instant messaging, each through the app's own screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImChatJobsTest extends ImTestKit {
    /** The texts of the messages the chat screen shows. */
    private static List<String> shownMessages(IMMainActivity chat) {
        List<String> out = new ArrayList<>();
        // Each text is trimmed before it is compared, so whitespace around a stored message can't
        // fail an exact equals check in the tests.
        for (HistoryChatMsgData m : chat.mChatMsgAdapter.getMessageList()) out.add(m.getChatMessage().trim());
        return out;
    }

    @Test
    public void aTextFromAnotherUserArrivesByPushAndShowsUnreadInTheConversationList() throws Exception {
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001001");
        ListView list = openConversations();
        assertEquals(0, list.getAdapter().getCount());
        try (Peer peer = new Peer(newUser("13800001002", "Wang"))) {
            // The peer's reply buffer is read as a short at byte offset 16, and the send counts as
            // accepted only if that short is 0.
            assertEquals(0, peer.sendText(me.get("imid").getAsInt(), "Hello there").getShort(16));
            // Both counts are awaited: the adapter may already hold the row before the ListView
            // has laid out a child for getChildAt(0) to return.
            waitUntil("the conversation row", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
            assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains("Hello there"));
            // contains matches a whole text equal to "1" among the row's texts, not a substring,
            // so this finds the unread count itself.
            assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains("1"));
            // The receiver was online, so the message went out live and nothing was left in the
            // offline table.
            assertTrue(server.store.table("imOffline").isEmpty());
            waitUntil("the sender's name", () -> texts(list.getChildAt(0)).contains("Wang"));

            // Tapping the row opens the chat with the message, and the conversation is read.
            list.performItemClick(list.getChildAt(0), 0, 0);
            // The row click only records the started intent on the application shadow; the test
            // builds the activity from that intent itself.
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(IMMainActivity.class.getName(), chat.getComponent().getClassName());
            // Home is stopped before the chat starts so that its later restart and resume reload
            // the row, which is how the read state and the last text are seen.
            home.pause().stop();
            ActivityController<IMMainActivity> screen = Robolectric.buildActivity(IMMainActivity.class, chat).setup();
            waitUntil("the message in the chat", () -> shownMessages(screen.get()).contains("Hello there"));

            // The answer goes to the server, which keeps it for the other user.
            EditText input = screen.get().findViewById(R.id.wmChatText);
            input.setText("Hi Wang");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitUntil("the answer sent", () -> shownMessages(screen.get()).contains("Hi Wang")
                    && "1".equals(screen.get().mChatMsgAdapter.getMessageList().get(1).getMsgSendOK()));
            // The peer's offline texts show that the answer was stored for the other user rather
            // than lost.
            assertEquals(Arrays.asList("Hi Wang"), peer.offlineTexts());
            screen.pause().stop().destroy();
            home.restart().resume();
            // After home resumes, the row no longer carries the "1", so opening the chat cleared
            // the unread count.
            waitUntil("the row read", () -> !texts(list.getChildAt(0)).contains("1"));
            assertTrue(texts(list.getChildAt(0)).contains("Hi Wang"));
        }
    }

    @Test
    public void aTextSentWhileTheReceiverWasAwayArrivesAtTheirLogin() throws Exception {
        // Another user had the phone before: he got a text, then logged out.
        JsonObject wen = newUser("13800001013", "Wen");
        loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001013");
        ListView his = openConversations();
        try (Peer peer = new Peer(newUser("13800001014", "Sun"))) {
            peer.sendText(wen.get("imid").getAsInt(), "Hi Wen");
            waitUntil("Sun's row", () -> his.getChildCount() == 1 && texts(his.getChildAt(0)).contains("Sun"));
        }
        // Home is destroyed and the user logged out before the next login, so the conversation
        // list is built again for the new account.
        home.pause().stop().destroy();
        ImUiTestKit.logout();
        JsonObject me = newUser("13800001011", "Zhao");
        try (Peer peer = new Peer(newUser("13800001012", "Qian"))) {
            ByteBuffer reply = peer.sendText(me.get("imid").getAsInt(), "Sent while you were away");
            assertEquals(0, reply.getShort(16));
            // The receiver isn't logged in, so the server keeps exactly one offline row for him.
            assertEquals(1, server.store.table("imOffline").size());
        }
        loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001011");
        ListView list = openConversations();
        waitUntil("the offline message in the list", () -> list.getChildCount() == 1
                && texts(list.getChildAt(0)).contains("Sent while you were away"));
        assertTrue(texts(list.getChildAt(0)).contains("1"));
        // Logging in delivers the offline message and empties the table.
        assertTrue(server.store.table("imOffline").isEmpty());

        // A first text from the earlier user shows under his own name, not the first sender's.
        try (Peer peer = new Peer(wen)) {
            peer.sendText(me.get("imid").getAsInt(), "Hello from Wen");
            waitUntil("each row under its sender's name", () -> list.getChildCount() == 2
                    && rowWith(list, "Hello from Wen").contains("Wen") && rowWith(list, "Sent while you were away").contains("Qian"));
        }
    }

    /** The texts of the conversation row that shows the given text (none: empty). */
    private static List<String> rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return texts(list.getChildAt(i));
        }
        return new ArrayList<>();
    }

    @Test
    public void theChatBringsBackEarlierMessagesFromTheServer() throws Exception {
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001021");
        JsonObject other = newUser("13800001022", "Sun");
        // The two users' ids are used below to alternate who sent each of the stored history
        // messages.
        int mine = me.get("imid").getAsInt(), theirs = other.get("imid").getAsInt();
        LocalDateTime start = LocalDateTime.now().minusHours(2);
        // For i from 1 to 25, even i is sent by this user and odd i by the other, one minute apart
        // starting two hours ago. For example, i = 1 is "earlier 1" from the other user at start +
        // 1 min, and i = 2 is "earlier 2" from this user at start + 2 min.
        for (int i = 1; i <= 25; i++) {
            storedText(i % 2 == 0 ? mine : theirs, i % 2 == 0 ? theirs : mine, "earlier " + i,
                    start.plusMinutes(i).format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")));
        }
        ListView list = openConversations();
        try (Peer peer = new Peer(other)) {
            peer.sendText(mine, "Still there?");
        }
        waitUntil("the new message", () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home.pause().stop();
        IMMainActivity screen = Robolectric.buildActivity(IMMainActivity.class, chat).setup().get();

        // The first page: the new message and the 19 before it, oldest first.
        waitUntil("the first page", () -> shownMessages(screen).size() == 20);
        List<String> page = shownMessages(screen);
        // With 25 stored messages plus the new one, a 20-message page holds "earlier 7" through
        // "earlier 25" (19 messages) and then "Still there?".
        assertEquals("earlier 7", page.get(0));
        assertEquals("earlier 25", page.get(18));
        assertEquals("Still there?", page.get(19));

        // Dragging the list to its top and letting go asks for what came before.
        UIPullDownView pull = screen.findViewById(R.id.chatting_pull_down_view);
        ListView messages = screen.findViewById(R.id.wmChatContent);
        // The drag starts at y = 20, then thirty moves go 100 px further each, 500 ms apart, and
        // the release comes at y = 3020 at 15500 ms. That is far more than any pull threshold the
        // list could need.
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 30; i++) {
            messages.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, MotionEvent.ACTION_MOVE, 20, 20 + i * 100, 0));
        }
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 15500, MotionEvent.ACTION_UP, 20, 3020, 0));
        waitUntil("the earlier page " + shownMessages(screen).size(), () -> {
            // computeScroll is called on each poll so that the pull-down view's scroller keeps
            // stepping during the wait.
            pull.computeScroll();
            return shownMessages(screen).size() == 26;
        });
        List<String> all = shownMessages(screen);
        // After the earlier page arrives, all 26 messages are present, with "earlier 1" first and
        // "Still there?" last.
        for (int i = 1; i <= 25; i++) assertEquals("earlier " + i, all.get(i - 1));
        assertEquals("Still there?", all.get(25));
    }

    /** A press and release in the middle of a view, as a finger gives it. */
    private static void tap(View v, float x, float y) {
        // The down and up events are 10 ms apart at the same point, so the view sees a tap and not
        // a drag or a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A photo whose JPEG is well over the 8 KB that still goes inline with a message. */
    private static File photo(File dir, String name, int seed) throws Exception {
        // Every pixel of the 320×240 bitmap gets a seeded random colour with full alpha. Noise
        // like this compresses badly, so the JPEG at quality 90 stays large, and the same seed
        // always gives the same file.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Random r = new Random(seed);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 320; x++) b.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoOver8KbGoesThroughTheFileServerAndOpensInThePreview() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // External storage is registered with 1<<20 (1,048,576) blocks total, free and available,
        // so free-space queries on it don't report zero.
        ShadowStatFs.registerStats(sd, 1 << 20, 1 << 20, 1 << 20);
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001031");
        JsonObject other = newUser("13800001032", "Li");
        int mine = me.get("imid").getAsInt(), theirs = other.get("imid").getAsInt();
        ListView list = openConversations();
        try (Peer peer = new Peer(other)) {
            peer.sendText(mine, "Send me a photo");
            waitUntil("the message", () -> list.getChildCount() == 1);
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            home.pause().stop();
            IMMainActivity screen = Robolectric.buildActivity(IMMainActivity.class, chat).setup().get();
            waitUntil("the chat", () -> shownMessages(screen).contains("Send me a photo"));

            // "+", then "images": the gallery is asked for a picture, which goes to the preview.
            View more = screen.findViewById(R.id.wmAddButton);
            // The tap lands at (5, 5), inside the button's top-left corner.
            tap(more, 5, 5);
            waitUntil("the menu", () -> screen.findViewById(R.id.imagesButton) != null
                    && screen.findViewById(R.id.imagesButton).isShown());
            tap(screen.findViewById(R.id.imagesButton), 5, 5);
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File picked = photo(new File(sd, "DCIM"), "picked.jpg", 1);
            // The gallery's answer is simulated with the picked file's URI as the result data.
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult show = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(UIPreViewActivity.class.getName(), show.intent.getComponent().getClassName());
            UIPreViewActivity preview = Robolectric.buildActivity(UIPreViewActivity.class, show.intent).setup().get();
            // The preview finishes itself once the photo is prepared, and the path of the saved
            // photo comes back in the "savePath" extra.
            waitUntil("the photo prepared", preview::isFinishing);
            String saved = shadowOf(preview).getResultIntent().getStringExtra("savePath");
            // 8192 bytes is the 8 KB limit; a saved file larger than that must take the
            // file-server path.
            assertTrue(new File(saved).length() > 8192);
            // The preview's own result code and intent are passed back to the chat, as the system
            // would deliver them.
            shadowOf(screen).receiveResult(show.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

            // Sent: the file is on the file server and the message names it.
            waitUntil("the upload", () -> !server.store.table("imFiles").isEmpty()
                    && !server.store.table("imOffline").isEmpty());
            String tag = server.store.table("imFiles").get(0).get("tag").getAsString();
            // The bytes stored under "imfile/" plus the tag must be identical to the saved photo.
            assertArrayEquals(Files.readAllBytes(new File(saved).toPath()), server.store.files.get("imfile/" + tag));
            String body = server.store.table("imOffline").get(0).get("body").getAsString();
            // The message body is split on '|', and its seventh field (index 6) is Base64 of the
            // file tag in UTF-8.
            assertEquals(tag, new String(Base64.getDecoder().decode(body.split("[|]")[6]), StandardCharsets.UTF_8));

            // The other way: a photo the other user put on the file server, sent with its
            // thumbnail, opens in the preview once it has come down.
            File theirs1 = photo(new File(sd, "peer"), "big_img_theirs.jpg", 2);
            String[] uploaded = new String[1];
            // The upload goes from the other user to this one alone. Uploaded catches the tag that
            // the file server returns when the upload ends.
            FileTransport.requestUpLoadFile(theirs, new int[] {mine}, theirs1.getPath(), (int) theirs1.length(), "",
                    theirs1, new Uploaded(uploaded));
            waitUntil("their upload", () -> uploaded[0] != null);
            // The thumbnail is an 80×60 reduction of the 320×240 photo, re-encoded as JPEG at
            // quality 80, and it travels inside the message itself.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(theirs1.getPath()), 80, 60);
            ByteArrayOutputStream small = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, small);
            ReqSendMaterialMsgData pic = new ReqSendMaterialMsgData(theirs1.length(), uploaded[0], theirs, small.toByteArray(), 1);
            pic.setSendId(theirs);
            pic.setRecvId(mine);
            pic.setType(1);
            peer.send(pic, 3);
            // An image message shows the IMAGE_MSG text in the chat list, so that text marks the
            // photo's arrival.
            waitUntil("the photo in the chat", () -> shownMessages(screen).contains(IMConstant.IMAGE_MSG));
            ListView messages = screen.findViewById(R.id.wmChatContent);
            UIChatTextView[] rows = new UIChatTextView[1];
            waitUntil("its row", () -> {
                for (int i = 0; i < messages.getChildCount(); i++) {
                    UIChatTextView r = (UIChatTextView) messages.getChildAt(i);
                    // Each visible row is scanned, and the one whose file tag equals the uploaded
                    // tag is the photo's row.
                    if (uploaded[0].equals(r.getChatMsgContent().getMsgFileTag())) rows[0] = r;
                }
                return rows[0] != null;
            });
            View row = rows[0];
            // The row is drawn into a throwaway bitmap of its own size before its private
            // rectPoint is read, and the tap below lands at that rectangle's centre.
            row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
            Field bubble = row.getClass().getDeclaredField("rectPoint");
            bubble.setAccessible(true);
            Rect at = (Rect) bubble.get(row);
            tap(row, at.exactCenterX(), at.exactCenterY());
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UIPreViewActivity.class.getName(), open.getComponent().getClassName());
            UIPreViewActivity view = Robolectric.buildActivity(UIPreViewActivity.class, open).setup().get();
            ChatMsgData item = (ChatMsgData) open.getSerializableExtra("chatMsgDataModel");
            // The full photo's path is the thumbnail's path with "small" replaced by "big".
            File big = new File(item.getMsgFilePath().replace("small", "big"));
            // Waiting for the full length, and not just for the file to exist, keeps a partly
            // written download from being compared.
            waitUntil("the download", () -> big.exists() && big.length() == theirs1.length());
            assertArrayEquals(Files.readAllBytes(theirs1.toPath()), Files.readAllBytes(big.toPath()));
            ImageView shown = view.findViewById(R.id.img_view);
            // A width of 320 is the full photo's width, not the 80 px of the thumbnail, so the
            // preview shows the downloaded picture.
            waitUntil("the full photo shown", () -> shown.getDrawable() != null
                    && shown.getDrawable().getIntrinsicWidth() == 320);
        }
    }

    @Test
    public void aVoiceClipRecordedWhileTheSoundButtonIsHeldIsSent() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Every media source reports a duration of 3200 ms, the same time as the release event
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3200, 0));
        JsonObject me = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001041");
        JsonObject other = newUser("13800001042", "Chen");
        // Setting the chat pair directly lets the chat screen open without going through the
        // conversation list.
        IMMsgManager.getInstance().setIMChatUserInfo(me.get("imid").getAsInt(), other.get("imid").getAsInt());
        IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup().get();
        View sound = chat.findViewById(R.id.wmSoundButton);
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        byte[] clip = new byte[600];
        new Random(3).nextBytes(clip);
        // While the button is held, 600 seeded random bytes are written to the file path the
        // encoder holds, so the sent clip has content that the last assertion can compare.
        Files.write(new File((String) ReflectionHelpers.getField(AudioEncoder.getInstance(), "mFilePath")).toPath(), clip);
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 3200, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("the clip on the server", () -> !server.store.table("imOffline").isEmpty());
        String[] body = server.store.table("imOffline").get(0).get("body").getAsString().split("[|]");
        // Fields 1 and 5 of the '|'-separated body are checked by value, and field 7 must decode
        // from Base64 to exactly the written bytes.
        assertEquals("9", body[1]);
        assertEquals("3", body[5]);
        assertArrayEquals(clip, Base64.getDecoder().decode(body[7]));
    }

    /** A picture well over the 8 KB sent inline (random bytes) and its thumbnail beside it; returns the big one. */
    private static File picture(int n) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "pics");
        dir.mkdirs();
        Random r = new Random(n);
        // Both files hold random bytes from one seeded generator, first the 20000-byte big one and
        // then the 2000-byte small one, named with the "big_" and "small_" prefixes.
        byte[] big = new byte[20000], small = new byte[2000];
        r.nextBytes(big);
        r.nextBytes(small);
        Files.write(new File(dir, "small_" + n + ".jpg").toPath(), small);
        // Files.write returns the path it wrote, which is turned into the File of the big picture.
        return Files.write(new File(dir, "big_" + n + ".jpg").toPath(), big).toFile();
    }

    /** The picture messages kept for this chat, oldest first. */
    private static List<ChatMsgData> storedPictures(int mine, int theirs) {
        List<ChatMsgData> out = new ArrayList<>();
        List<ChatMsgData> all = IMChatCache.getLatestChatMsg(mine, String.valueOf(theirs), 1);
        // The cache may return null, which gives an empty list. Only messages of type "1" are
        // kept.
        if (all != null) for (ChatMsgData m : all) if ("1".equals(m.getMsgType())) out.add(m);
        // Sorting by key id ascending puts the first-sent picture at index 0 and the third at
        // index 2.
        out.sort((a, b) -> Integer.compare(a.getKeyId(), b.getKeyId()));
        return out;
    }

    @Test
    public void largePicturesSentOneAfterAnotherAreAllKeptAndOneWhoseUploadBreaksOffIsKeptAsFailed() throws Exception {
        int mine = loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001051").get("imid").getAsInt();
        int theirs = newUser("13800001052", "Yang").get("imid").getAsInt();
        IMMsgManager.getInstance().setIMChatUserInfo(mine, theirs);
        IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup().get();
        for (int i = 1; i <= 2; i++) {
            chat.sendImageMsg(picture(i).getPath());
            // n is an effectively final copy of i, which the lambda needs because the loop
            // variable changes.
            int n = i;
            // Each picture must reach the offline table before the next one is sent, so the count
            // grows 1 and then 2.
            waitUntil("picture " + i + " sent", () -> server.store.table("imOffline").size() == n);
        }
        waitUntil("both kept", () -> storedPictures(mine, theirs).size() == 2);

        // The file server takes the third one's connection, then drops it unanswered.
        try (ServerSocket dead = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The first file-server node now points at the dead socket, so the third upload goes
            // there.
            session().getIMFileServerNodes().set(0, new RCaaaServerNodeImpl("127.0.0.1", dead.getLocalPort(), ""));
            chat.sendImageMsg(picture(3).getPath());
            waitUntil("the third kept", () -> storedPictures(mine, theirs).size() == 3);
        }
        List<HistoryChatMsgData> shown = chat.mChatMsgAdapter.getMessageList();
        // The last shown message is the third picture, and "-1" is the send state the test expects
        // for the failed one.
        waitUntil("shown as failed", () -> "-1".equals(shown.get(shown.size() - 1).getMsgSendOK()));
        assertEquals("-1", storedPictures(mine, theirs).get(2).getMsgSendOK());
    }

    @Test
    public void aGroupChatEmptiedByItsSettingsKeepsWhatIsSentAfterwards() throws Exception {
        JsonObject me = newUser("13800001061", "Ma"), other = newUser("13800001062", "Hu");
        int theirs = other.get("imid").getAsInt();
        imGroup(200600, "Design team", theirs, theirs, me.get("imid").getAsInt());
        loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800001061");
        // The group's info must be cached before it is made the current group, or the chat screen
        // opens without it.
        waitUntil("the group known", () -> IMMsgManager.getInstance().getCacheGroupInfo(200600) != null);
        IMMsgManager.getInstance().setCurGroupId(200600);
        ActivityController<IMMainActivity> screen = Robolectric.buildActivity(IMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup();
        IMMainActivity chat = screen.get();

        // The group's settings come back with the chat emptied; a text is sent after that.
        Intent settings = new Intent(chat, UIEnterpriseGroupInfoActivity.class);
        chat.startActivityForResult(settings, IMMainActivity.GroupRequestCode);
        // The chat is paused before the result arrives and resumed after, in the order in which
        // the system delivers a result when a screen comes back.
        screen.pause();
        // A "state_group" extra of 1 is the result the test sends from the group settings for the
        // emptied chat.
        shadowOf(chat).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("state_group", 1));
        screen.resume();
        EditText input = chat.findViewById(R.id.wmChatText);
        input.setText("After the settings");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the text shown", () -> shownMessages(chat).contains("After the settings"));

        // Back from another screen, the text is still there.
        screen.pause().resume();
        assertTrue(shownMessages(chat).contains("After the settings"));
    }

    /** Keeps the file tag the server gave an upload. */
    private static class Uploaded implements IFileTransListener {
        /**
         * The test and the listener share a one-slot array, so the tag can be read after the
         * upload thread fills it.
         */
        private final String[] tag;

        Uploaded(String[] tag) {
            this.tag = tag;
        }

        @Override
        public void onStart(int mesLen, String fileName, String taskTag) {
        }

        @Override
        public void onPrograss(int progress, String fileName, String taskTag) {
        }

        @Override
        public void onError(int err, String errorMsg, String fileName, String taskTag) {
        }

        @Override
        public void onEnd(String fileName, String taskTag) {
            // Only the end callback writes the tag. After an error the slot stays null, and the
            // test's wait for it never succeeds.
            tag[0] = taskTag;
        }
    }
}
