/*
 * Part of the stand-in for the app's own server: the login path. Verification codes (a new one per
 * request, kept per phone), login with register (creates the user on the first login) and with the
 * stored code's MD5, the session's app state, the user's own record (person info, set name).
 *
 * A user row (table "users") carries the login fields (userID, userType, pDomainId, eDomainId, phone,
 * IMUserAccount, IMPassword, imid, passwordMD5) and the person-info fields under the names the app
 * reads (name, nickname, emailAddress, resumeId, photoUpdateTime, bindedEmailFlag, enterpriseId,
 * enterpriseName, certificationFlag, sex, titleName, isAdmin, authentication): other areas update
 * them in place (e.g. a company sets enterpriseId / eDomainId / certificationFlag).
 * IM ids start above 10,000,000: the client reads a card's sender field as an original sender only above that.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class AuthCommands {
    public static final int GET_VERIFICATION_CODE = 1053819482, USER_LOGIN = 1053819484,
            SESSION_SET_APP_STATE = 1051721932, RESUME_GET_PERSON_INFO = 1059067061, USER_SET_NAME = 1059067093;
    static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(GET_VERIFICATION_CODE, r -> {
            String phone = r.s("phoneNumber");
            if (phone == null || phone.isEmpty()) return Reply.err(264);
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            st.remove("verifyCodes", row -> Store.matches(row, "phone", phone));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            st.insert("verifyCodes", null, row);
            JsonObject results = new JsonObject();
            results.addProperty("isRegistered", st.find("users", "phone", phone) != null ? 1 : 0);
            results.addProperty("verifyCode", md5(code));
            results.addProperty("code", code);
            return Reply.ok().put("status", 0).put("results", results);
        });
        s.json(USER_LOGIN, r -> {
            String phone = r.s("phoneNumber"), md5 = r.s("verifyCodeMD5");
            if (phone == null || phone.isEmpty()) return Reply.err(264).put("status", 1);
            if (md5 == null || md5.isEmpty()) return Reply.err(243).put("status", 1);
            JsonObject user = st.find("users", "phone", phone);
            JsonObject pending = st.find("verifyCodes", "phone", phone);
            boolean byCode = pending != null && md5(pending.get("code").getAsString()).equalsIgnoreCase(md5);
            boolean byStored = user != null && user.get("passwordMD5").getAsString().equalsIgnoreCase(md5);
            if (!byCode && !byStored) return Reply.err(263).put("status", 1);
            if (byCode) st.remove("verifyCodes", row -> row == pending);
            int userType = r.body.has("userType") ? r.body.get("userType").getAsInt() : 1;
            if (user == null) user = newUser(st, phone);
            user.addProperty("userType", userType);
            user.addProperty("passwordMD5", md5.toLowerCase());
            String session = new BigInteger(64, RANDOM).toString(16);
            JsonObject srow = new JsonObject();
            srow.addProperty("sessionID", session);
            srow.addProperty("uid", user.get("userID").getAsLong());
            st.insert("sessions", null, srow);
            r.conn.uid = user.get("userID").getAsLong();
            r.conn.sessionId = session;

            JsonObject info = new JsonObject();
            info.add("userID", user.get("userID"));
            info.add("userType", user.get("userType"));
            info.add("pDomainId", user.get("pDomainId"));
            info.add("eDomainId", user.get("eDomainId"));
            info.add("userName", user.get("name"));
            info.add("userPhone", user.get("phone"));
            JsonObject results = new JsonObject();
            results.addProperty("resumeImportMode", 0);
            results.addProperty("pushMessageMode", 0);
            results.addProperty("sessionID", session);
            results.addProperty("serverTime", System.currentTimeMillis());
            results.add("userInfo", info);
            results.add("serverNodes", nodes("127.0.0.1", s.port, "app"));
            int filePort = st.config.has("imFileServerPort") ? st.config.get("imFileServerPort").getAsInt() : s.port;
            results.add("imFileServers", nodes("127.0.0.1", filePort, "imfile"));
            results.add("IMUserAccount", user.get("IMUserAccount"));
            results.add("IMPassword", user.get("IMPassword"));
            return Reply.ok().put("status", 0).put("results", results);
        });
        s.json(SESSION_SET_APP_STATE, r -> {
            JsonObject row = st.find("sessions", "sessionID", r.s("sessionID"));
            if (row == null) return Reply.err(301);
            row.addProperty("state", r.i("state"));
            return Reply.ok();
        });
        s.json(RESUME_GET_PERSON_INFO, r -> {
            JsonObject u = st.user(r.has("uid") ? r.l("uid") : r.conn.uid);
            if (u == null) return Reply.err(272);
            JsonObject p = new JsonObject();
            p.add("id", u.get("userID"));
            p.add("mobilephone", u.get("phone"));
            for (String k : new String[] {"nickname", "emailAddress", "resumeId", "photoUpdateTime", "bindedEmailFlag",
                    "enterpriseName", "enterpriseId", "certificationFlag", "sex", "name", "titleName", "isAdmin", "imid",
                    "authentication"}) {
                if (u.has(k)) p.add(k, u.get(k));
            }
            return Reply.ok(p);
        });
        s.json(USER_SET_NAME, r -> {
            JsonObject u = st.user(r.l("uid"));
            JsonObject o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null || !o.has("name")) return Reply.err(239);
            u.add("name", o.get("name"));
            return Reply.ok();
        });
    }

    public static JsonObject newUser(Store st, String phone) {
        long uid = st.nextId("users");
        JsonObject u = new JsonObject();
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("pDomainId", uid);
        u.addProperty("eDomainId", 0);
        u.addProperty("name", "");
        u.addProperty("imid", 10000000 + uid);
        u.addProperty("IMUserAccount", String.valueOf(10000000 + uid));
        u.addProperty("IMPassword", md5(phone + RANDOM.nextLong()));
        u.addProperty("enterpriseId", 0);
        u.addProperty("certificationFlag", 0);
        return st.insert("users", null, u);
    }

    static JsonArray nodes(String host, int port, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("host", host);
        n.addProperty("port", port);
        n.addProperty("name", name);
        JsonArray a = new JsonArray();
        a.add(n);
        return a;
    }

    /** Lower-case hex MD5, as the app makes it. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
