/*
 * Part of the stand-in for the app's own server: the instant-messaging commands (binary bodies
 * after a 16-byte IM header) and the IM file server.
 *
 * An IM account is the user row's IMUserAccount / IMPassword, its IM id the row's imid. Check
 * password marks the connection with its IM id. A chat (text, receipt, picture, voice, card) is
 * kept in table "imMessages" (seq per conversation, time "yyyyMMdd HHmmss", tag, body in the
 * client's pipe format) and pushed (0xA00012) to each connection holding a subscription on the
 * receiver (3021 = user, 3026 none or the type; for groups the receiver's own connections with
 * 3005 = group, 3026 = 2); a receiver with no such subscription gets it in table "imOffline",
 * handed out (and removed) by the offline request. Groups live in table "imGroups" (gid, creator,
 * time, name, type, members).
 *
 * The file server is a plain TCP listener on its own port (store.config "imFileServerPort", which
 * the login reply names): packets 0x77, int length, short function, string task tag, byte 0, body.
 * Uploads are kept in store.files under "imfile/" + tag and table "imFiles" (tag, uploader,
 * recipients); a download is served to the uploader and the recipients.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMCommands {
    public static final int CHECK_PASSWORD = cmd(0x45B, 0x602), LOGIN_QUERY = cmd(0x454, 0x601),
            USER_STATUS = cmd(1108, 1550), OFFLINE_SYSMSG = cmd(1108, 1501), CHAT = cmd(1111, 1800),
            OFFLINE_MSG = cmd(1111, 1801), HISTORY = cmd(1113, 1851), GROUP_INFO = cmd(0x454, 0x63B),
            CREATE_GROUP = cmd(0x454, 0x676), UPDATE_GROUP = cmd(0x454, 0x63A);
    /** App (JSON) command: the users behind IM ids (jsonObj.imids), as RCaaaIMUser rows. */
    public static final int SYSTEM_GET_USERID_BY_IMID = 1059066762;
    static final String TIME = "yyyyMMdd HHmmss";

    static int cmd(int appClass, int cmd) {
        return (appClass << 20) + cmd;
    }

    public static void register(StubServer s) {
        Store st = s.store;
        s.raw(CHECK_PASSWORD, r -> {
            ByteBuffer b = body(r);
            String name = StubServer.readString(b), password = StubServer.readString(b);
            JsonObject u = st.find("users", "IMUserAccount", name);
            boolean ok = u != null && u.get("IMPassword").getAsString().equals(password);
            if (ok) r.conn.attrs.put("imId", u.get("imid").getAsInt());
            Out o = new Out(6).code(ok ? 0 : 707, ok ? "" : "user or password error");
            return o.i(ok ? u.get("imid").getAsInt() : 0).i(0).i(0).bytes();
        });
        s.raw(LOGIN_QUERY, r -> {
            int me = body(r).getInt();
            Out o = new Out(0).code(0, "").i(0).s(0);
            List<JsonObject> groups = st.where("imGroups", g -> members(g).contains(me));
            o.s(groups.size());
            for (JsonObject g : groups) {
                o.i(g.get("creator").getAsInt()).str(g.get("time").getAsString()).i(g.get("gid").getAsInt())
                        .str(g.get("name").getAsString()).b(g.get("type").getAsInt()).str("").s(0).str("").b(0);
                List<Integer> m = members(g);
                o.s(m.size());
                for (int id : m) o.i(id);
            }
            return o.i(0).s(0).bytes();
        });
        s.raw(USER_STATUS, r -> new Out(3).code(0, "").i(body(r).getInt()).bytes());
        s.raw(OFFLINE_SYSMSG, ImSysMsgCommands::offline);
        s.raw(CHAT, r -> {
            ByteBuffer b = body(r);
            int sender = b.getInt();
            int[] to = new int[b.getShort()];
            for (int i = 0; i < to.length; i++) to[i] = b.getInt();
            int type = b.get();
            b.get();
            String content = StubServer.readString(b);
            Integer me = (Integer) r.conn.attrs.get("imId");
            if (me == null || me != sender || to.length == 0) {
                return new Out(3).code(1, "not logged in to IM").str("").str("").s(0).bytes();
            }
            String time = new SimpleDateFormat(TIME).format(new Date());
            String tag = "msg" + st.nextId("imMessageTags");
            Out o = new Out(3).code(0, "").str(tag).str(time).s(to.length);
            for (int target : to) {
                boolean delivered = deliver(s, sender, target, type, time, tag, content);
                o.i(target).b(delivered ? 1 : 0).b(0);
            }
            return o.bytes();
        });
        s.raw(OFFLINE_MSG, r -> {
            int me = body(r).getInt();
            List<JsonObject> msgs = st.where("imOffline", m -> m.get("receiver").getAsInt() == me);
            st.remove("imOffline", m -> msgs.contains(m));
            Out o = new Out(1).s(msgs.size());
            for (JsonObject m : msgs) {
                o.i(m.get("groupId").getAsInt()).i(m.get("sender").getAsInt()).str(m.get("time").getAsString())
                        .str(m.get("body").getAsString());
            }
            return o.bytes();
        });
        s.raw(HISTORY, r -> history(st, body(r)));
        s.raw(GROUP_INFO, r -> {
            ByteBuffer b = body(r);
            b.getInt();
            ints(b);
            ints(b);
            int[] gids = ints(b);
            Out o = new Out(0).code(0, "").s(gids.length);
            for (int gid : gids) {
                JsonObject g = st.find("imGroups", "gid", gid);
                o.i(gid);
                if (g == null) {
                    o.s(0).s(0);
                    continue;
                }
                o.s(4).i(1).str(g.get("creator").getAsString()).i(2).str(g.get("time").getAsString())
                        .i(8).str(g.get("name").getAsString()).i(3).str(g.get("type").getAsString());
                List<Integer> m = members(g);
                o.s(m.size());
                for (int id : m) o.i(id).b(id == g.get("creator").getAsInt() ? 1 : 0).s(0);
            }
            return o.bytes();
        });
        s.raw(CREATE_GROUP, r -> {
            ByteBuffer b = body(r);
            int creator = b.getInt();
            int[] members = ints(b);
            int type = b.get();
            b.getInt();
            String name = StubServer.readString(b);
            JsonObject g = new JsonObject();
            g.addProperty("gid", 200000 + st.nextId("imGroups"));
            g.addProperty("creator", creator);
            g.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
            g.addProperty("name", name);
            g.addProperty("type", type);
            JsonArray m = new JsonArray();
            m.add(creator);
            for (int id : members) if (id != creator) m.add(id);
            g.add("members", m);
            st.insert("imGroups", null, g);
            return new Out(0).code(0, "").i(g.get("gid").getAsInt()).str(g.get("time").getAsString()).i(100)
                    .str(name).bytes();
        });
        s.raw(UPDATE_GROUP, r -> {
            ByteBuffer b = body(r);
            b.getInt();
            int n = b.getShort();
            for (int i = 0; i < n; i++) {
                JsonObject g = st.find("imGroups", "gid", b.getInt());
                int[] add = ints(b), remove = ints(b);
                if (g == null) return new Out(0).code(1, "no such group").bytes();
                List<Integer> m = members(g);
                for (int id : add) if (!m.contains(id)) m.add(id);
                for (int id : remove) m.remove(Integer.valueOf(id));
                JsonArray a = new JsonArray();
                m.forEach(a::add);
                g.add("members", a);
            }
            return new Out(0).code(0, "").bytes();
        });
        s.json(SYSTEM_GET_USERID_BY_IMID, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.obj("jsonObj").getAsJsonArray("imids")) {
                JsonObject u = st.find("users", "imid", id.getAsInt());
                if (u == null) continue;
                JsonObject user = new JsonObject();
                user.add("uid", u.get("userID"));
                user.add("imid", u.get("imid"));
                for (String k : new String[] {"nickname", "name", "sex", "photoUpdateTime", "enterpriseName", "titleName"}) {
                    if (u.has(k)) user.add(k, u.get(k));
                }
                if (u.has("enterpriseId")) user.add("eid", u.get("enterpriseId"));
                out.add(user);
            }
            return Reply.ok(out);
        });
        startFileServer(s);
    }

    /** Keeps the message and pushes it to the receiver's subscribed connections; true if any got it. */
    public static boolean deliver(StubServer s, int sender, int target, int type, String time, String tag, String content) {
        Store st = s.store;
        JsonObject group = type == 2 ? st.find("imGroups", "gid", target) : null;
        if (type == 1 || type == 2) {
            JsonObject m = new JsonObject();
            String conv = type == 2 ? "g" + target : Math.min(sender, target) + "-" + Math.max(sender, target);
            m.addProperty("conv", conv);
            m.addProperty("seq", st.nextId("imSeq" + conv));
            m.addProperty("type", type);
            m.addProperty("sender", sender);
            m.addProperty("receiver", target);
            m.addProperty("time", time);
            m.addProperty("tag", tag);
            m.addProperty("body", content);
            st.insert("imMessages", null, m);
        }
        List<Integer> receivers = new ArrayList<>();
        if (group != null) {
            for (int id : members(group)) if (id != sender) receivers.add(id);
        } else {
            receivers.add(target);
        }
        boolean any = false;
        for (int receiver : receivers) {
            Map<Integer, List<String>> p = new LinkedHashMap<>();
            p.put(3026, Arrays.asList(String.valueOf(type)));
            p.put(3023, Arrays.asList(String.valueOf(sender)));
            p.put(3021, Arrays.asList(String.valueOf(receiver)));
            if (group != null) p.put(3005, Arrays.asList(String.valueOf(target)));
            p.put(3024, Arrays.asList(time));
            p.put(3025, Arrays.asList(tag));
            p.put(3022, Arrays.asList("1"));
            p.put(3007, Arrays.asList(content));
            byte[] payload = StubServer.publishPayload(p);
            boolean pushed = false;
            for (StubServer.Conn c : s.connections()) {
                for (StubServer.Subscription sub : c.subscriptions) {
                    if (group != null ? has(sub, 3005, target) && has(sub, 3026, 2) && Integer.valueOf(receiver).equals(c.attrs.get("imId"))
                            : has(sub, 3021, receiver) && (!sub.topic.containsKey(3026) || has(sub, 3026, type))) {
                        ByteBuffer f = ByteBuffer.allocate(4 + payload.length);
                        f.putShort((short) payload.length).put(payload).putShort((short) sub.id);
                        pushed |= s.send(c, StubServer.PUBLISH, f.array());
                    }
                }
            }
            if (!pushed && (type == 1 || type == 2)) {
                JsonObject off = new JsonObject();
                off.addProperty("receiver", receiver);
                off.addProperty("groupId", group != null ? target : 0);
                off.addProperty("sender", sender);
                off.addProperty("time", time);
                off.addProperty("body", content);
                st.insert("imOffline", null, off);
            }
            any |= pushed;
        }
        return any;
    }

    /**
     * The conversation's messages before (direction 0) or after (1) the begin time and sequence,
     * at most count of them, the newest first.
     */
    static byte[] history(Store st, ByteBuffer b) {
        int user = b.getInt(), target = b.getInt(), type = b.get();
        String begin = StubServer.readString(b);
        int seq = b.getInt(), count = b.getShort(), direction = b.get();
        String conv = type == 2 ? "g" + target : Math.min(user, target) + "-" + Math.max(user, target);
        List<JsonObject> msgs = st.where("imMessages", m -> m.get("conv").getAsString().equals(conv) && (begin.isEmpty()
                || compare(m, begin, seq) * (direction == 0 ? 1 : -1) < 0));
        msgs.sort((x, y) -> Long.compare(y.get("seq").getAsLong(), x.get("seq").getAsLong()));
        if (direction != 0) {
            msgs = msgs.subList(Math.max(0, msgs.size() - count), msgs.size());
        } else if (msgs.size() > count) {
            msgs = msgs.subList(0, count);
        }
        Out o = new Out(0).code(0, "").s(msgs.size());
        for (JsonObject m : msgs) {
            String time = m.get("time").getAsString();
            o.str(time.substring(0, 8)).i(m.get("seq").getAsInt()).b(m.get("type").getAsInt()).i(m.get("sender").getAsInt())
                    .i(m.get("receiver").getAsInt()).str(time).str(m.get("tag").getAsString()).str(m.get("body").getAsString());
        }
        return o.bytes();
    }

    /** Orders a message against a begin time and sequence; an equal time without a sequence counts as equal. */
    static int compare(JsonObject m, String begin, int seq) {
        int c = m.get("time").getAsString().compareTo(begin);
        if (c != 0 || seq < 0) return c;
        return Long.compare(m.get("seq").getAsLong(), seq);
    }

    public static boolean has(StubServer.Subscription sub, int indicator, int value) {
        List<String> v = sub.topic.get(indicator);
        return v != null && v.contains(String.valueOf(value));
    }

    static List<Integer> members(JsonObject group) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) out.add(e.getAsInt());
        return out;
    }

    static ByteBuffer body(Req r) {
        return ByteBuffer.wrap(r.raw, 16, r.raw.length - 16);
    }

    static int[] ints(ByteBuffer b) {
        int[] v = new int[b.getShort()];
        for (int i = 0; i < v.length; i++) v[i] = b.getInt();
        return v;
    }

    /** A reply body: the IM header, then big-endian fields and strings as the client reads them. */
    static class Out {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Out(int event) {
            b(0xFA).s(event);
            out.write(new byte[13], 0, 13);
        }

        Out code(int code, String msg) {
            return s(code).str(msg);
        }

        Out b(int v) {
            out.write(v);
            return this;
        }

        Out s(int v) {
            StubServer.writeShort(out, v);
            return this;
        }

        Out i(int v) {
            out.write(ByteBuffer.allocate(4).putInt(v).array(), 0, 4);
            return this;
        }

        Out str(String v) {
            StubServer.writeString(out, v);
            return this;
        }

        Out raw(byte[] v) {
            out.write(v, 0, v.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    // ---- file server ---------------------------------------------------------------------------

    static void startFileServer(StubServer s) {
        try {
            ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            s.store.config.addProperty("imFileServerPort", listener.getLocalPort());
            Thread t = new Thread(() -> {
                while (!listener.isClosed()) {
                    try {
                        Socket socket = listener.accept();
                        Thread c = new Thread(() -> serveFiles(s.store, socket), "stubserver-imfile");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stubserver-imfile-accept");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            throw new IllegalStateException("IM file server", e);
        }
    }

    /** One transfer connection: an upload (1011, 1013..., 1015) or a download (1019, 1017..., 1015). */
    static void serveFiles(Store st, Socket socket) {
        try (Socket sock = socket) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            ByteArrayOutputStream upload = null;
            JsonObject file = null;
            boolean uploading = false;
            while (true) {
                if (in.read() != 0x77) return;
                int len = in.readInt();
                byte[] rest = new byte[len - 5];
                in.readFully(rest);
                ByteBuffer b = ByteBuffer.wrap(rest);
                int function = b.getShort();
                String task = StubServer.readString(b);
                b.get();
                switch (function) {
                    case 1011: {
                        int uploader = b.getInt();
                        int[] to = new int[b.getShort()];
                        for (int i = 0; i < to.length; i++) to[i] = b.getInt();
                        String name = StubServer.readString(b);
                        String tag = "file" + st.nextId("imFiles");
                        file = new JsonObject();
                        file.addProperty("tag", tag);
                        file.addProperty("name", name);
                        file.addProperty("uploader", uploader);
                        JsonArray r = new JsonArray();
                        for (int id : to) r.add(id);
                        file.add("recipients", r);
                        upload = new ByteArrayOutputStream();
                        uploading = true;
                        Out o = fileReply(1012, tag).code(0, "").str(tag).i(0);
                        send(out, o);
                        break;
                    }
                    case 1013: {
                        int offset = b.getInt(), n = b.getInt();
                        boolean ok = uploading && offset == upload.size() && n == b.remaining();
                        if (ok) upload.write(rest, b.position(), n);
                        send(out, fileReply(1014, task).code(ok ? 0 : 1, ok ? "" : "bad block"));
                        break;
                    }
                    case 1015: {
                        if (uploading) {
                            st.files.put("imfile/" + file.get("tag").getAsString(), upload.toByteArray());
                            file.addProperty("size", upload.size());
                            st.insert("imFiles", null, file);
                        }
                        return;
                    }
                    case 1019: {
                        String tag = StubServer.readString(b);
                        int owner = b.getInt(), requester = b.getInt();
                        file = st.find("imFiles", "tag", tag);
                        boolean ok = file != null && file.get("uploader").getAsInt() == owner
                                && (owner == requester || file.getAsJsonArray("recipients").contains(new JsonPrimitive(requester)));
                        byte[] data = ok ? st.files.get("imfile/" + tag) : new byte[0];
                        upload = new ByteArrayOutputStream();
                        upload.write(data, 0, data.length);
                        send(out, fileReply(1020, tag).code(ok ? 0 : 1, ok ? "" : "no such file").str(tag)
                                .i(data.length).str(ok ? file.get("name").getAsString() : ""));
                        break;
                    }
                    case 1017: {
                        byte[] data = upload == null ? new byte[0] : upload.toByteArray();
                        int offset = b.getInt(), n = b.getInt();
                        int end = Math.min(data.length, offset + Math.max(0, n));
                        byte[] part = offset < end ? Arrays.copyOfRange(data, offset, end) : new byte[0];
                        send(out, fileReply(1018, task).code(0, "").i(part.length).raw(part));
                        break;
                    }
                    default:
                        return;
                }
            }
        } catch (IOException e) {
            // transfer ended
        }
    }

    /** A file-server packet under construction: the header's length is filled in by send. */
    static Out fileReply(int function, String task) {
        Out o = new Out(0);
        o.out.reset();
        o.b(0x77).i(0).s(function).str(task).b(0);
        return o;
    }

    static void send(OutputStream out, Out o) throws IOException {
        byte[] p = o.bytes();
        ByteBuffer.wrap(p).putInt(1, p.length);
        out.write(p);
        out.flush();
    }
}
