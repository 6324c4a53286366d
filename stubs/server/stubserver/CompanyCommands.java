/*
 * Part of the stand-in for the app's own server: the recruiter's company and account commands.
 * COMPANY_* (create/join: a join asks the company's admins by a system message, see ImSysMsgCommands;
 * search, nearby by location, members, audit, delete, admins, detail get/set,
 * licence, third-party certification, quit, reject, invites, position contacts), USER_E_SET_NAME,
 * AUTH_CHANGE_PASSWORD and AUTH_SEND_QR_CODE (web-version login).
 *
 * Table "companies" (key "eid"): the RCaaaCompanyDetail fields under the app's names (enterpriseName,
 * address, enterpriseStaff, enterpriseIntroduction, enterpriseHistory, enterpriseTypeId, industryIds,
 * industrys, provinceId, cityId, mainProduct, listedCompanyFlag, topEnterprise_Flag, creator, creatorId,
 * authentication: 0 uncertified, 2 in review, 1 certified) plus lng/lat, the place its creator last
 * searched nearby companies from. Members are the users whose enterpriseId is the company's eid; a user
 * row carries certificationFlag (0 no company, 1 member, 2 joined and waiting for an admin's audit),
 * isAdmin, authentication (the company's) and lng/lat (the last place the user searched from).
 * Table "invites": eid, uid (inviter), name, phoneNumber, status (0 open, 1 accepted, 2 refused), time.
 * Table "webLogins": uuid (the text of the web page's QR code), uid (0 until a phone scans it), time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class CompanyCommands {
    public static final int COMPANY_CREATE_ADD = 1059067761, COMPANY_SEARCH = 1059067762, COMPANY_QUIT = 1059067766,
            COMPANY_AUDIT_USER = 1059067767, COMPANY_DELETE_USER = 1059067765, COMPANY_GET_USER_LIST = 1059067783,
            COMPANY_SET_ADMIN = 1059067784, COMPANY_GET_DETAIL_INFO = 1059067785, COMPANY_SET_DETAIL_INFO = 1059067786,
            COMPANY_GET_POSITION_CONTACTS = 1059067763, COMPANY_SET_BUSINESS_LICENSE = 1059066869,
            COMPANY_SET_CERTIFICATION = 1059067872, COMPANY_REJECT_USER_JOIN = 1059067880,
            COMPANY_INVITE_BY_PHONE = 1059067760, COMPANY_GET_INVITE_STATUS = 1059067884,
            COMPANY_SEARCH_BY_NEAR_LOCATIONS = 1059067885, COMPANY_AGREE_INVITE_TO_JOIN = 1059067883,
            USER_E_SET_NAME = 1059067140, AUTH_CHANGE_PASSWORD = 1053819880, AUTH_SEND_QR_CODE = 1053819913;
    /** Fields SET_DETAIL_INFO may change; the name, creator and certification stay the server's. */
    static final String[] EDITABLE = {"address", "enterpriseStaff", "enterpriseIntroduction", "enterpriseTag",
            "enterpriseHistory", "enterpriseTypeId", "enterpriseType", "topEnterprise_Flag", "industryIds", "industrys",
            "provinceId", "cityId", "province", "city", "mainProduct", "listedCompanyFlag"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(COMPANY_CREATE_ADD, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null) return Reply.err(404);
            if (num(u, "enterpriseId") > 0) return Reply.err(400);
            JsonObject c;
            if (o.has("eid")) {
                c = st.find("companies", "eid", o.get("eid").getAsLong());
                if (c == null) return Reply.err(277);
                join(st, u, c, 2, false);
                ImSysMsgCommands.joinRequest(s, u, c);
            } else {
                String name = o.has("enterpriseName") ? o.get("enterpriseName").getAsString().trim() : "";
                if (name.isEmpty()) return Reply.err(249);
                if (!st.where("companies", x -> str(x, "enterpriseName").equalsIgnoreCase(name)).isEmpty()) return Reply.err(276);
                c = new JsonObject();
                c.addProperty("enterpriseName", name);
                c.addProperty("creator", str(u, "name"));
                c.add("creatorId", u.get("userID"));
                c.addProperty("authentication", 0);
                c.addProperty("enterpriseTypeId", 100);
                c.addProperty("createTime", System.currentTimeMillis());
                if (u.has("lng")) { c.add("lng", u.get("lng")); c.add("lat", u.get("lat")); }
                st.insert("companies", "eid", c);
                join(st, u, c, 1, true);
            }
            JsonObject res = new JsonObject();
            res.add("domainId", c.get("eid"));
            return Reply.ok(res);
        });
        s.json(COMPANY_SEARCH, r -> {
            String key = r.has("jsonObj") ? r.s("jsonObj").split(",")[0].trim().toLowerCase() : "";
            JsonArray out = new JsonArray();
            for (JsonObject c : st.where("companies", x -> str(x, "enterpriseName").toLowerCase().contains(key))) {
                out.add(company(st, c));
            }
            return Reply.ok(out);
        });
        s.json(COMPANY_SEARCH_BY_NEAR_LOCATIONS, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (o == null || !o.has("lng") || !o.has("lat")) return Reply.err(407);
            double lng = o.get("lng").getAsDouble(), lat = o.get("lat").getAsDouble();
            int max = o.has("maxDistance") ? o.get("maxDistance").getAsInt() : 1000;
            if (u != null) { u.addProperty("lng", lng); u.addProperty("lat", lat); }
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject c : st.where("companies", x -> x.has("lng"))) {
                long d = Math.round(meters(lng, lat, c.get("lng").getAsDouble(), c.get("lat").getAsDouble()));
                if (d > max) continue;
                JsonObject j = company(st, c);
                j.addProperty("nearDistances", String.valueOf(d));
                j.addProperty("distance", d);
                near.add(j);
            }
            near.sort(Comparator.comparingLong(j -> j.get("distance").getAsLong()));
            JsonArray out = new JsonArray();
            near.forEach(out::add);
            return Reply.ok(out);
        });
        s.json(COMPANY_QUIT, r -> {
            JsonObject u = st.user(r.l("uid"));
            if (u == null) return Reply.err(272);
            long eid = num(u, "enterpriseId");
            if (eid <= 0 || eid != r.l("eid")) return Reply.err(275);
            List<JsonObject> members = members(st, eid);
            long admins = members.stream().filter(m -> num(m, "isAdmin") == 1).count();
            if (num(u, "isAdmin") == 1 && admins == 1 && members.size() > 1) return Reply.err(401);
            leave(u);
            if (members.size() == 1) st.remove("companies", c -> Store.matches(c, "eid", eid));
            return Reply.ok();
        });
        s.json(COMPANY_AUDIT_USER, r -> {
            JsonObject admin = admin(st, r);
            if (admin == null) return Reply.err(406);
            for (JsonObject m : users(st, r.s("jsonObj"), r.l("eid"))) m.addProperty("certificationFlag", 1);
            return Reply.ok();
        });
        s.json(COMPANY_DELETE_USER, r -> {
            if (admin(st, r) == null) return Reply.err(406);
            for (JsonObject m : users(st, r.s("jsonObj"), r.l("eid"))) leave(m);
            return Reply.ok();
        });
        s.json(COMPANY_REJECT_USER_JOIN, r -> {
            if (admin(st, r) == null) return Reply.err(406);
            for (JsonObject m : users(st, r.s("jsonObj"), r.l("eid"))) {
                if (num(m, "certificationFlag") == 2) leave(m);
            }
            return Reply.ok();
        });
        s.json(COMPANY_GET_USER_LIST, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null || !o.has("eid")) return Reply.err(248);
            boolean adminsOnly = o.has("isAdmin") && num(o, "isAdmin") == 1;
            boolean waiting = o.has("isRegister") && o.get("isRegister").getAsInt() == 4;
            JsonArray out = new JsonArray();
            for (JsonObject m : members(st, o.get("eid").getAsLong())) {
                if (adminsOnly && num(m, "isAdmin") != 1) continue;
                if (waiting && num(m, "certificationFlag") != 2) continue;
                out.add(contact(m, 0));
            }
            return Reply.ok(out);
        });
        s.json(COMPANY_SET_ADMIN, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject u = st.user(r.l("uid"));
            if (o == null || u == null) return Reply.err(404);
            long eid = o.get("eid").getAsLong();
            if (num(u, "enterpriseId") != eid || num(u, "isAdmin") != 1) return Reply.err(406);
            for (JsonElement id : o.getAsJsonArray("uidList")) {
                JsonObject m = st.user(id.getAsLong());
                if (m != null && num(m, "enterpriseId") == eid) m.addProperty("isAdmin", o.get("userType").getAsInt() == 1 ? 1 : 0);
            }
            return Reply.ok();
        });
        s.json(COMPANY_GET_DETAIL_INFO, r -> {
            JsonObject c = st.find("companies", "eid", r.l("eid"));
            return c == null ? Reply.err(277) : Reply.ok(detail(st, c));
        });
        s.json(COMPANY_SET_DETAIL_INFO, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null) return Reply.err(404);
            long eid = num(u, "enterpriseId");
            JsonObject c = st.find("companies", "eid", eid);
            if (c == null || num(u, "isAdmin") != 1 || (o.has("eid") && o.get("eid").getAsLong() != eid)) return Reply.err(406);
            for (String k : EDITABLE) {
                if (o.has(k)) c.add(k, o.get(k));
            }
            // The admins sent become the company's admins when at least one of them is a member.
            if (o.has("admins") && o.get("admins").isJsonArray()) {
                List<Long> ids = new ArrayList<>();
                for (JsonElement a : o.getAsJsonArray("admins")) ids.add(a.getAsJsonObject().get("uid").getAsLong());
                List<JsonObject> ms = members(st, eid);
                if (ms.stream().anyMatch(m -> ids.contains(m.get("userID").getAsLong()))) {
                    for (JsonObject m : ms) m.addProperty("isAdmin", ids.contains(m.get("userID").getAsLong()) ? 1 : 0);
                }
            }
            return Reply.ok();
        });
        s.json(COMPANY_SET_BUSINESS_LICENSE, r -> certify(st, r, "licence", r.data()));
        s.json(COMPANY_SET_CERTIFICATION, r -> certify(st, r, "thirdparty", String.valueOf(r.s("jsonObj")).getBytes()));
        s.json(COMPANY_GET_POSITION_CONTACTS, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            JsonObject p = st.find("positions", "pid", o.get("positionId").getAsLong());
            if (p == null) return Reply.err(408);
            JsonArray users = new JsonArray();
            if (p.has("contacts")) {
                for (JsonElement e : p.getAsJsonArray("contacts")) {
                    JsonObject ct = e.getAsJsonObject();
                    JsonObject m = st.user(ct.get("uid").getAsLong());
                    if (ct.get("positionRoleType").getAsInt() == o.get("contact").getAsInt() && m != null) users.add(contact(m, ct.get("positionRoleType").getAsInt()));
                }
            }
            JsonObject res = new JsonObject();
            res.add("positionUsers", users);
            return Reply.ok(res);
        });
        s.json(COMPANY_INVITE_BY_PHONE, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null || o == null || !o.has("phoneNumber")) return Reply.err(407);
            JsonObject inv = new JsonObject();
            inv.add("eid", u.get("enterpriseId"));
            inv.add("uid", u.get("userID"));
            inv.add("name", o.get("name"));
            inv.add("enterpriseName", o.get("enterpriseName"));
            inv.add("phoneNumber", o.get("phoneNumber"));
            inv.addProperty("status", 0);
            inv.addProperty("time", System.currentTimeMillis());
            st.insert("invites", "id", inv);
            JsonObject res = inv.deepCopy();
            JsonObject reg = st.find("users", "phone", o.get("phoneNumber").getAsString());
            res.addProperty("registerFlag", reg == null ? 0 : 1);
            if (reg != null) {
                res.add("registeredUid", reg.get("userID"));
                res.add("registeredEid", reg.get("enterpriseId"));
                res.add("registeredName", reg.get("name"));
                res.add("registeredEnterpriseName", reg.get("enterpriseName"));
            }
            return Reply.ok(res);
        });
        s.json(COMPANY_GET_INVITE_STATUS, r -> {
            long eid = r.l("eid");
            JsonArray colleagues = new JsonArray(), inviteds = new JsonArray();
            for (JsonObject m : members(st, eid)) {
                JsonObject c = new JsonObject();
                c.add("uid", m.get("userID"));
                c.add("eid", m.get("enterpriseId"));
                c.add("phoneNumber", m.get("phone"));
                c.add("certificationFlag", m.get("certificationFlag"));
                c.add("imid", m.get("imid"));
                c.add("enterpriseName", m.get("enterpriseName"));
                colleagues.add(c);
            }
            for (JsonObject inv : st.where("invites", x -> Store.matches(x, "eid", eid))) {
                JsonObject i = new JsonObject();
                i.add("phoneNumber", inv.get("phoneNumber"));
                i.addProperty("invited", 1);                             // this phone has been invited
                inviteds.add(i);
            }
            JsonObject res = new JsonObject();
            res.add("colleagues", colleagues);
            res.add("inviteds", inviteds);
            return Reply.ok(res);
        });
        s.json(COMPANY_AGREE_INVITE_TO_JOIN, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null || o == null) return Reply.err(407);
            long eid = o.get("eid").getAsLong();
            List<JsonObject> open = st.where("invites", x -> Store.matches(x, "eid", eid)
                    && Store.matches(x, "phoneNumber", u.get("phone").getAsString()) && x.get("status").getAsInt() == 0);
            JsonObject c = st.find("companies", "eid", eid);
            if (open.isEmpty() || c == null) return Reply.err(408);
            int result = o.get("inviteResult").getAsInt();
            open.forEach(x -> x.addProperty("status", result == 1 ? 1 : 2));
            if (result == 1) {
                if (num(u, "enterpriseId") > 0) leave(u);
                join(st, u, c, 1, false);
            }
            return Reply.ok();
        });
        s.json(USER_E_SET_NAME, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null || !o.has("name") || o.get("name").getAsString().trim().isEmpty()) return Reply.err(407);
            u.add("name", o.get("name"));
            for (String k : new String[] {"sex", "titleName", "nickname"}) {
                if (o.has(k)) u.add(k, o.get(k));
            }
            return Reply.ok();
        });
        s.json(AUTH_CHANGE_PASSWORD, r -> {
            JsonObject u = st.user(r.l("uid"));
            if (u == null) return Reply.err(272);
            String old = r.s("verifyCodeMD5"), neu = r.s("newVerifyCodeMD5");
            if (neu == null || neu.isEmpty()) return Reply.err(243);
            if (old == null || !old.equalsIgnoreCase(str(u, "passwordMD5"))) return Reply.err(263);
            u.addProperty("passwordMD5", neu.toLowerCase());
            return Reply.ok();
        });
        s.json(AUTH_SEND_QR_CODE, r -> {
            JsonObject u = st.user(r.l("uid"));
            JsonObject w = r.s("uuid") == null ? null : st.find("webLogins", "uuid", r.s("uuid"));
            if (w == null) return Reply.err(289);
            if (u == null) return Reply.err(291);
            if (u.get("userID").getAsLong() != r.conn.uid) return Reply.err(292);
            w.add("uid", u.get("userID"));
            w.addProperty("time", System.currentTimeMillis());
            return Reply.ok();
        });
    }

    /**
     * What the web version's login page does on opening: asks for a new code to show as a QR code.
     * A phone that scans it and sends AUTH_SEND_QR_CODE logs that page in.
     */
    public static String openWebLogin(Store st) {
        JsonObject w = new JsonObject();
        w.addProperty("uuid", UUID.randomUUID().toString());
        w.addProperty("uid", 0);
        w.addProperty("time", System.currentTimeMillis());
        st.insert("webLogins", null, w);
        return w.get("uuid").getAsString();
    }

    static void join(Store st, JsonObject u, JsonObject c, int certificationFlag, boolean admin) {
        u.add("enterpriseId", c.get("eid"));
        u.add("eDomainId", c.get("eid"));
        u.add("enterpriseName", c.get("enterpriseName"));
        u.add("authentication", c.get("authentication"));
        u.addProperty("certificationFlag", certificationFlag);
        u.addProperty("isAdmin", admin ? 1 : 0);
    }

    static void leave(JsonObject u) {
        u.addProperty("enterpriseId", 0);
        u.addProperty("eDomainId", 0);
        u.addProperty("enterpriseName", "");
        u.addProperty("authentication", 0);
        u.addProperty("certificationFlag", 0);
        u.addProperty("isAdmin", 0);
    }

    /** A submitted licence or third-party proof puts the company, and so its members, in review. */
    static Reply certify(Store st, Req r, String kind, byte[] proof) {
        JsonObject u = st.user(r.l("uid"));
        JsonObject c = u == null ? null : st.find("companies", "eid", num(u, "enterpriseId"));
        if (c == null) return Reply.err(277);
        if (proof == null || proof.length == 0) return Reply.err(407);
        st.files.put(kind + "/" + c.get("eid").getAsLong(), proof);
        c.addProperty("authentication", 2);
        for (JsonObject m : members(st, c.get("eid").getAsLong())) m.addProperty("authentication", 2);
        return Reply.ok();
    }

    static JsonObject admin(Store st, Req r) {
        JsonObject u = st.user(r.l("uid"));
        return u != null && num(u, "enterpriseId") == r.l("eid") && num(u, "isAdmin") == 1 ? u : null;
    }

    /** The members named in a comma list ("1,2,3" or a single id). */
    static List<JsonObject> users(Store st, String list, long eid) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : String.valueOf(list).split(",")) {
            JsonObject m = id.trim().matches("\\d+") ? st.user(Long.parseLong(id.trim())) : null;
            if (m != null && num(m, "enterpriseId") == eid) out.add(m);
        }
        return out;
    }

    public static List<JsonObject> members(Store st, long eid) {
        return st.where("users", u -> eid > 0 && num(u, "enterpriseId") == eid);
    }

    /** A user as RCaaaCompanyContacts: adminFlag 0 marks an admin, status 2 a join to audit, as the app's screens read them. */
    public static JsonObject contact(JsonObject m, int role) {
        JsonObject c = new JsonObject();
        c.add("uid", m.get("userID"));
        c.addProperty("name", str(m, "name"));
        c.addProperty("positionRoleType", role);
        c.addProperty("adminFlag", num(m, "isAdmin") == 1 ? 0 : 1);
        c.addProperty("status", num(m, "certificationFlag"));     // 1 member, 2 waiting for the audit
        c.add("imid", m.get("imid"));
        c.add("photoUpdateTime", m.has("photoUpdateTime") ? m.get("photoUpdateTime") : null);
        c.add("phoneNumber", m.get("phone"));
        c.addProperty("titleName", str(m, "titleName"));
        return c;
    }

    /** The company as RCaaaCompany (search lists). */
    static JsonObject company(Store st, JsonObject c) {
        JsonObject j = c.deepCopy();
        j.remove("lng");
        j.remove("lat");
        j.addProperty("registerUserNum", members(st, c.get("eid").getAsLong()).size());
        return j;
    }

    /** The company as RCaaaCompanyDetail, with its admins. */
    static JsonObject detail(Store st, JsonObject c) {
        JsonObject j = company(st, c);
        JsonArray admins = new JsonArray();
        for (JsonObject m : members(st, c.get("eid").getAsLong())) {
            if (num(m, "isAdmin") == 1) admins.add(contact(m, 0));
        }
        j.add("admins", admins);
        return j;
    }

    static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Great-circle distance in metres between two longitude/latitude points. */
    static double meters(double lng1, double lat1, double lng2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
