/*
 * Part of the stand-in for the app's own server: system messages to IM users (an invitation to a
 * company, a join request to review, a notice with a link, ...). send() pushes one to the user's
 * connections subscribed on it (3021 = the user, message type 4, user action 1, the text in 3007);
 * a user with no such connection gets it from the offline system-message request (1108/1501),
 * which hands out and removes the user's rows of table "imSysMsgs" (receiver, sender, time, body).
 * The body is the app's system-message text: content&&cmd=N&&taskType=N&&posId=N&&userType=N&&url=S&&taskId=N.
 * joinRequest() sends a join request (CompanyCommands' COMPANY_CREATE_ADD with an eid) to each admin
 * of the company as command 7001, which the app's review of join requests opens from.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImSysMsgCommands {
    /** The IM id system messages come from. */
    public static final int SYSTEM_SENDER = 10000;

    public static void register(StubServer s) {
    }

    /** Tells each admin of the company (7001, a company user's message) that the user asks to join it. */
    public static void joinRequest(StubServer s, JsonObject u, JsonObject c) {
        String who = CompanyCommands.str(u, "name").isEmpty() ? CompanyCommands.str(u, "phone") : CompanyCommands.str(u, "name");
        String text = who + "申请加入" + CompanyCommands.str(c, "enterpriseName") + "，请审核";
        for (JsonObject m : CompanyCommands.members(s.store, CompanyCommands.num(c, "eid"))) {
            if (CompanyCommands.num(m, "isAdmin") == 1 && m.has("imid")) send(s, m.get("imid").getAsInt(), body(text, 7001, 0, 0, 2, "", 0));
        }
    }

    /** The system-message text for a command: content&&cmd=..&&taskType=..&&posId=..&&userType=..&&url=..&&taskId=.. */
    public static String body(String content, int commandId, int taskType, long posId, int userType, String url, long taskId) {
        return content + "&&cmd=" + commandId + "&&taskType=" + taskType + "&&posId=" + posId + "&&userType=" + userType
                + "&&url=" + (url == null ? "" : url) + "&&taskId=" + taskId;
    }

    /** Pushes the message to the receiver (IM id), or keeps it for the offline request; true if pushed. */
    public static boolean send(StubServer s, int receiver, String body) {
        Store st = s.store;
        String time = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date());
        long id = st.nextId("imSysMsgs");
        Map<Integer, List<String>> p = new LinkedHashMap<>();
        p.put(3026, Arrays.asList("4"));
        p.put(3017, Arrays.asList("1"));
        p.put(3018, Arrays.asList(String.valueOf(id)));
        p.put(3023, Arrays.asList(String.valueOf(SYSTEM_SENDER)));
        p.put(3021, Arrays.asList(String.valueOf(receiver)));
        p.put(3024, Arrays.asList(time));
        p.put(3007, Arrays.asList(body));
        byte[] payload = StubServer.publishPayload(p);
        boolean pushed = false;
        synchronized (s) {
            for (StubServer.Conn c : s.connections()) {
                for (StubServer.Subscription sub : c.subscriptions) {
                    if (IMCommands.has(sub, 3021, receiver) && (!sub.topic.containsKey(3026) || IMCommands.has(sub, 3026, 4))) {
                        ByteBuffer f = ByteBuffer.allocate(4 + payload.length);
                        f.putShort((short) payload.length).put(payload).putShort((short) sub.id);
                        pushed |= s.send(c, StubServer.PUBLISH, f.array());
                    }
                }
            }
            if (!pushed) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("receiver", receiver);
                m.addProperty("sender", SYSTEM_SENDER);
                m.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                m.addProperty("body", body);
                st.insert("imSysMsgs", null, m);
            }
        }
        return pushed;
    }

    /** The offline system-message reply: the receiver's kept messages as SysMsgData records. */
    public static byte[] offline(Req r) {
        Store st = r.server.store;
        int me = IMCommands.body(r).getInt();
        List<JsonObject> msgs = st.where("imSysMsgs", m -> m.get("receiver").getAsInt() == me);
        st.remove("imSysMsgs", msgs::contains);
        IMCommands.Out o = new IMCommands.Out(0).code(0, "").s(msgs.size());
        for (JsonObject m : msgs) {
            o.i(m.get("id").getAsInt()).str(m.get("time").getAsString()).str("")
                    .i(m.get("sender").getAsInt()).str("").str("")     // sender id, name, company id
                    .i(0).str("").str("")                               // the other party: id, name, extra
                    .b(1).str(m.get("body").getAsString()).str("")      // operation 1 takes the first body
                    .b(0).b(0).i(0).str("").str("").str("");            // approval, group id, group name, company, type
        }
        return o.bytes();
    }
}
