package com.jalrador.im.base;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyRequestMessage;
import com.jalrador.im.msgdata.ReqChatMsgData;
import com.jalrador.im.msgdata.ReqMsgData;
import com.jalrador.im.util.SerializeHelper;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.R;
import com.jalrador.job.findjob.ui.FindjobMainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.IMCommands;
import stubserver.StubServer;

/**
 * What the IM tests share: external storage (where the app keeps chat files), a second user
 * ("peer") on a connection of its own, the server's records of users and texts.
 */
public abstract class ImTestKit extends CoreTestSupport {
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    ActivityController<FindjobMainActivity> home;

    /** The seeker's home screen on its message tab, showing the conversation list. */
    ListView openConversations() {
        home = Robolectric.buildActivity(FindjobMainActivity.class).setup();
        home.get().findViewById(R.id.message_tab).performClick();
        waitUntil("the conversation list", () -> home.get().findViewById(R.id.list) != null);
        return home.get().findViewById(R.id.list);
    }

    /** A multi-person IM group (type 6) in the stand-in's store, made by its creator, with its members. */
    static void imGroup(int gid, String name, int creator, int... members) {
        JsonObject group = new JsonObject();
        group.addProperty("gid", gid);
        group.addProperty("creator", creator);
        group.addProperty("time", "20240101 080000");
        group.addProperty("name", name);
        group.addProperty("type", 6);
        JsonArray list = new JsonArray();
        for (int m : members) list.add(m);
        group.add("members", list);
        server.store.insert("imGroups", null, group);
    }

    /** A user row with an IM account, as the server keeps them (not logged in anywhere). */
    static JsonObject newUser(String phone, String name) {
        long uid = server.store.nextId("users") + 500;
        JsonObject u = new JsonObject();
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("name", name);
        u.addProperty("imid", 100000 + uid);
        u.addProperty("IMUserAccount", String.valueOf(100000 + uid));
        u.addProperty("IMPassword", "pw" + uid);
        u.addProperty("passwordMD5", "");
        u.addProperty("pDomainId", uid);
        u.addProperty("eDomainId", 0);
        u.addProperty("enterpriseId", 0);
        u.addProperty("certificationFlag", 0);
        return server.store.insert("users", null, u);
    }

    /**
     * A text as the server keeps it, earlier exchanged between two users: the body in the
     * client's own format, at the given time ("yyyyMMdd HHmmss").
     */
    static void storedText(int from, int to, String text, String time) throws IOException {
        PacketStream ps = new PacketStream();
        new ReqChatMsgData(from, new int[] {to}, (byte) 1, text).serialize(ps);
        ByteBuffer b = ByteBuffer.wrap(ps.getByte());
        b.position(4 + 2 + 4 + 2);
        String conv = Math.min(from, to) + "-" + Math.max(from, to);
        JsonObject m = new JsonObject();
        m.addProperty("conv", conv);
        m.addProperty("seq", server.store.nextId("imSeq" + conv));
        m.addProperty("type", 1);
        m.addProperty("sender", from);
        m.addProperty("receiver", to);
        m.addProperty("time", time);
        m.addProperty("tag", "old" + m.get("seq").getAsLong());
        m.addProperty("body", StubServer.readString(b));
        server.store.insert("imMessages", null, m);
    }

    /** The texts of a view and its children, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Another user on a connection of its own, speaking the IM commands with the app's own message
     * classes and framing.
     */
    static class Peer implements AutoCloseable {
        final int imid;
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private short serial = 1;

        Peer(JsonObject user) throws IOException {
            imid = user.get("imid").getAsInt();
            socket = new Socket("127.0.0.1", server.port);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            PacketStream body = header(6);
            body.writeString(user.get("IMUserAccount").getAsString());
            body.writeString(user.get("IMPassword").getAsString());
            body.write(new byte[] {1, 2, 0});
            body.writeString("peer-device");
            ByteBuffer reply = call(IMCommands.CHECK_PASSWORD, body.getByte());
            assertEquals("peer IM login", 0, reply.getShort(16));
        }

        /** Sends a text to one user; returns the reply after the IM header (code first). */
        ByteBuffer sendText(int to, String text) throws IOException {
            return send(new ReqChatMsgData(imid, new int[] {to}, (byte) 1, text), 3);
        }

        /** The texts the server kept for this user while it was not subscribed (and hands out once). */
        List<String> offlineTexts() throws IOException {
            PacketStream body = header(1);
            body.writeInt(imid);
            ByteBuffer b = call(IMCommands.OFFLINE_MSG, body.getByte());
            b.position(16);
            List<String> out = new ArrayList<>();
            for (int n = b.getShort(); n > 0; n--) {
                b.getInt();
                b.getInt();
                StubServer.readString(b);
                String[] fields = StubServer.readString(b).split("[|]");
                out.add(new String(Base64.getDecoder().decode(fields[2]), StandardCharsets.UTF_8).trim());
            }
            return out;
        }

        ByteBuffer send(ReqMsgData data, int event) throws IOException {
            PacketStream body = header(event);
            data.serialize(body);
            return call(IMCommands.CHAT, body.getByte());
        }

        private static PacketStream header(int event) throws IOException {
            PacketStream ps = new PacketStream();
            SerializeHelper.serializeIMHeader(ps, (short) event);
            return ps;
        }

        /** One request and its reply body, positioned after the IM header. */
        ByteBuffer call(int command, byte[] body) throws IOException {
            SkyRequestMessage msg = new SkyRequestMessage(command, command & 0xFFFFF, body.length, body, true);
            msg.doMakeRequest();
            msg.getSkyHeader().setSerialNum(serial++);
            out.write(msg.getSerializedData());
            out.flush();
            return next(command);
        }

        /** Subscribes this user's messages on its connection, as the app does after its IM login. */
        void subscribe() throws IOException {
            byte[] id = String.valueOf(imid).getBytes(StandardCharsets.UTF_8);
            ByteBuffer b = ByteBuffer.allocate(19 + id.length).putShort((short) 1).putShort((short) 1).put((byte) 3)
                    .putShort((short) 1).putShort((short) 3021).putShort((short) 1).putShort((short) id.length).put(id);
            call(StubServer.SUBSCRIBE, b.putShort((short) 0).putShort((short) 0).putShort((short) 0).array());
        }

        /** The indicators (id, first value) of the next message the server pushes to this user. */
        Map<Integer, String> nextPush() throws IOException {
            ByteBuffer b = next(StubServer.PUBLISH);
            b.getShort();
            Map<Integer, String> out = new HashMap<>();
            for (int n = b.getShort(); n > 0; n--) {
                int id = b.getShort();
                for (int k = b.getShort(); k > 0; k--) out.putIfAbsent(id, StubServer.readString(b));
            }
            return out;
        }

        /** The body of the next frame of that command to this connection; frames of others are skipped. */
        private ByteBuffer next(int command) throws IOException {
            while (true) {
                byte[] head = new byte[48];
                in.readFully(head);
                byte[] reply = new byte[ByteBuffer.wrap(head).getInt(22) - 48];
                in.readFully(reply);
                if (ByteBuffer.wrap(head).getInt(3) == command) return ByteBuffer.wrap(reply);
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
