/*
 * Part of the stand-in for the app's own server: a user's own settings. USER_GET_PHOTO / USER_SET_PHOTO
 * (a user's photo, or a company's logo when eid is given; the image travels as the binary tail),
 * USER_GET_BLACKLIST / USER_SET_BLACKLIST, the message voice/vibration switches, feedback, binding and
 * unbinding an e-mail address, and AUTH_CHANGE_PHONE_NUMBER (with a code sent to the new number
 * through AuthCommands' verification codes).
 *
 * Files "photo<uid>" and "logo<eid>"; the user row's photoUpdateTime. Table "blacklist" (key "id"):
 * uid, blackId, blackName, imid. Table "userConfigs": uid, messageFlag, voiceFlag, vibrationFlag
 * (0 on, 1 off). Table "feedbacks" (key "id"): uid, suggestionContent, time. Binding an address
 * stores it in the user row with bindedEmailFlag 0 until the owner confirms it, and puts the
 * confirmation mail in table "mails": to, uid, subject.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

public class UserCommands {
    public static final int USER_BIND_EMAIL = 1059066861, USER_CANCEL_BIND_EMAIL = 1059066862,
            USER_GET_FEEDBACK = 1059066865, USER_SET_FEEDBACK = 1059066866, USER_GET_PHOTO = 1059066867,
            USER_SET_PHOTO = 1059066868, USER_SET_BLACKLIST = 1059067130, USER_GET_BLACKLIST = 1059067131,
            USER_GET_MESSAGE_VOICE_VIBRATION = 1059066767, USER_SET_MESSAGE_VOICE_VIBRATION = 1059066768,
            AUTH_CHANGE_PHONE_NUMBER = 1053819881;

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(USER_GET_PHOTO, r -> {
            long uid = r.l("uid"), eid = r.l("eid");
            JsonObject res = new JsonObject();
            res.addProperty("uid", uid);
            if (eid != 0) res.addProperty("eid", eid);
            byte[] image = st.files.get(eid != 0 ? "logo" + eid : "photo" + uid);
            if (image == null) return Reply.err(402).put("result", res);
            JsonObject owner = eid != 0 ? st.find("companies", "eid", eid) : st.user(uid);
            res.addProperty("createDate", owner == null ? 0 : CompanyCommands.num(owner, "photoUpdateTime"));
            return Reply.ok(res).data(image);
        });
        s.json(USER_SET_PHOTO, r -> {
            long uid = r.l("uid"), eid = r.l("eid");
            byte[] image = r.data();
            if (image.length == 0) return Reply.err(407);
            JsonObject owner = eid != 0 ? st.find("companies", "eid", eid) : st.user(uid);
            if (owner == null) return Reply.err(eid != 0 ? 277 : 272);
            st.files.put(eid != 0 ? "logo" + eid : "photo" + uid, image);
            owner.addProperty("photoUpdateTime", System.currentTimeMillis());
            return Reply.ok();
        });
        s.json(USER_GET_BLACKLIST, r -> {
            long uid = r.l("uid");
            return Reply.ok(st.where("blacklist", b -> CompanyCommands.num(b, "uid") == uid));
        });
        s.json(USER_SET_BLACKLIST, r -> {
            long uid = r.l("uid");
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            long blackId = CompanyCommands.num(o, "blackId"), id = CompanyCommands.num(o, "id");
            if (blackId != 0) {
                JsonObject black = st.user(blackId);
                if (black == null) return Reply.err(272);
                if (st.where("blacklist", b -> CompanyCommands.num(b, "uid") == uid && CompanyCommands.num(b, "blackId") == blackId).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", uid);
                    row.addProperty("blackId", blackId);
                    row.addProperty("blackName", CompanyCommands.str(black, "name"));
                    row.add("imid", black.get("imid"));
                    st.insert("blacklist", "id", row);
                }
                return Reply.ok();
            }
            return st.remove("blacklist", b -> CompanyCommands.num(b, "id") == id && CompanyCommands.num(b, "uid") == uid)
                    ? Reply.ok() : Reply.err(408);
        });
        s.json(USER_GET_MESSAGE_VOICE_VIBRATION, r -> Reply.ok(config(st, r.l("uid"))));
        s.json(USER_SET_MESSAGE_VOICE_VIBRATION, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            JsonObject c = config(st, r.l("uid"));
            for (String k : new String[] {"messageFlag", "voiceFlag", "vibrationFlag"}) {
                if (o.has(k)) c.add(k, o.get(k));
            }
            return Reply.ok();
        });
        s.json(USER_SET_FEEDBACK, r -> {
            JsonObject o = r.obj("jsonObj");
            String text = o == null ? "" : CompanyCommands.str(o, "suggestionContent");
            if (text.trim().isEmpty()) return Reply.err(407);
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.l("uid"));
            f.addProperty("suggestionContent", text);
            f.addProperty("time", System.currentTimeMillis());
            st.insert("feedbacks", "id", f);
            return Reply.ok();
        });
        s.json(USER_GET_FEEDBACK, r -> {
            long uid = r.l("uid");
            List<JsonObject> mine = st.where("feedbacks", f -> CompanyCommands.num(f, "uid") == uid);
            if (mine.isEmpty()) return Reply.err(408);
            JsonObject last = mine.get(mine.size() - 1), res = new JsonObject();
            res.add("id", last.get("id"));
            res.add("suggestionContent", last.get("suggestionContent"));
            return Reply.ok(res);
        });
        s.json(USER_BIND_EMAIL, r -> {
            JsonObject u = st.user(r.l("uid"));
            String email = r.s("email");
            if (u == null) return Reply.err(272);
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.err(408);
            u.addProperty("emailAddress", email);
            u.addProperty("bindedEmailFlag", 0);
            JsonObject mail = new JsonObject();
            mail.addProperty("to", email);
            mail.add("uid", u.get("userID"));
            mail.addProperty("subject", "confirm");
            st.insert("mails", null, mail);
            return Reply.ok();
        });
        s.json(USER_CANCEL_BIND_EMAIL, r -> {
            JsonObject u = st.user(r.l("uid"));
            if (u == null) return Reply.err(272);
            if (CompanyCommands.num(u, "bindedEmailFlag") != 1) return Reply.err(409);
            u.addProperty("emailAddress", "");
            u.addProperty("bindedEmailFlag", 0);
            return Reply.ok();
        });
        s.json(AUTH_CHANGE_PHONE_NUMBER, r -> {
            JsonObject u = st.user(r.l("uid"));
            String phone = r.s("newPhoneNumber"), md5 = r.s("verifyCodeMD5");
            if (u == null) return Reply.err(272);
            if (phone == null || phone.isEmpty()) return Reply.err(244);
            if (md5 == null || md5.isEmpty()) return Reply.err(243);
            if (phone.equals(CompanyCommands.str(u, "phone"))) return Reply.err(267);
            if (st.find("users", "phone", phone) != null) return Reply.err(268);
            JsonObject pending = st.find("verifyCodes", "phone", phone);
            if (pending == null || !AuthCommands.md5(pending.get("code").getAsString()).equalsIgnoreCase(md5)) return Reply.err(262);
            st.remove("verifyCodes", row -> row == pending);
            u.addProperty("phone", phone);
            u.addProperty("passwordMD5", md5.toLowerCase());
            return Reply.ok();
        });
    }

    /** The user's switches, all on (0) until set. */
    static JsonObject config(Store st, long uid) {
        JsonObject c = st.find("userConfigs", "uid", uid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("uid", uid);
            c.addProperty("messageFlag", 0);
            c.addProperty("voiceFlag", 0);
            c.addProperty("vibrationFlag", 0);
            st.insert("userConfigs", null, c);
        }
        return c;
    }
}
