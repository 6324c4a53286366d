/*
 * Part of the stand-in for the app's own server: the recruiter's positions. POSITION_* (opened and
 * closed lists, search, detail, publish returning the new pid, edit, refresh one or all, close,
 * reopen, transfer, focus, third-party detail).
 *
 * Table "positions" (key "pid"): the RCaaaPositionDetailInfo fields as the recruiter's app sends them
 * (positionName, location, salaryMin, salaryMax, workDistrictId (city), gid (province), positionType,
 * positionDescription, ageMin/ageMax, workExperienceMin/Max, myDiplomaId, industryId.., functionId..,
 * tags, contacts: [{uid, name, positionRoleType}], role 4 being its publisher) plus what the server
 * keeps: eid and company (the company's id and name), uid and publisherName (the publisher), sourceId
 * (100: this platform), open (true while published), createTime, refreshTime, closeTime, deadline
 * (an edit sending 0 keeps it), focus (uids that follow it), noOfHiringPeople (a board position's
 * count). A seeker's job is such a row: id = pid, position = positionName, companyId = eid, company,
 * salaryRangeMin/Max = salaryMin/Max, cityId = workDistrictId, gid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

public class PositionCommands {
    public static final int POSITION_GET_OPENED_POSITION_LIST = 1059067770, POSITION_GET_CLOSED_POSITION_LIST = 1059067771,
            POSITION_SEARCH_CLOSED_POSITION_LIST = 1059067772, POSITION_GET_RCA_POSITION_DETAIL = 1059067773,
            POSITION_GET_THIRDPARTY_DETAIL = 1059067774, POSITION_PUBLISH = 1059067775, POSITION_EDIT = 1059067776,
            POSITION_REFRESH_RCA = 1059067777, POSITION_REFRESH_ALL = 1059067778, POSITION_CLOSE_RCA = 1059067779,
            POSITION_REOPEN = 1059067781, POSITION_TRANSFER_MANAGEMENT = 1059067782, POSITION_ADD_FOCUS = 1059067787,
            POSITION_CANCEL_FOCUS = 1059067788, POSITION_SEARCH_OPENED_POSITION_LIST = 1059067789;
    static final int SOURCE_OWN = 100;
    static final long DAY = 24L * 3600 * 1000;
    /** Fields the server keeps; an edit can't change them. */
    static final String[] KEPT = {"pid", "eid", "company", "uid", "publisherName", "sourceId", "open", "createTime",
            "refreshTime", "closeTime", "focus"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(POSITION_GET_OPENED_POSITION_LIST, r -> list(st, r, p -> open(p)));
        s.json(POSITION_GET_CLOSED_POSITION_LIST, r -> list(st, r, p -> !open(p)));
        s.json(POSITION_SEARCH_OPENED_POSITION_LIST, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            long uid = r.l("uid");
            String key = CompanyCommands.str(o, "keyword").trim().toLowerCase();
            return list(st, r, p -> open(p) && name(p).toLowerCase().contains(key)
                    && (flag(o, "focusFlag") == 0 || focused(p, uid))
                    && (flag(o, "createFlag") == 0 || CompanyCommands.num(p, "uid") == uid)
                    && (flag(o, "involveFlag") == 0 || involved(p, uid)));
        });
        s.json(POSITION_SEARCH_CLOSED_POSITION_LIST, r -> {
            JsonObject o = r.obj("jsonObj");
            String key = o == null ? "" : CompanyCommands.str(o, "keyword").trim().toLowerCase();
            return list(st, r, p -> !open(p) && name(p).toLowerCase().contains(key));
        });
        s.json(POSITION_GET_RCA_POSITION_DETAIL, r -> {
            JsonObject p = position(st, r);
            return p == null ? Reply.err(408) : Reply.ok(p);
        });
        s.json(POSITION_GET_THIRDPARTY_DETAIL, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            long pid = o.get("pid").getAsLong();
            List<JsonObject> found = st.where("positions", p -> CompanyCommands.num(p, "pid") == pid
                    && CompanyCommands.num(p, "sourceId") == (o.has("sourceId") ? o.get("sourceId").getAsLong() : SOURCE_OWN));
            if (found.isEmpty()) return Reply.err(408);
            JsonObject p = found.get(0), t = new JsonObject();
            t.add("id", p.get("pid"));
            t.add("sourceId", p.get("sourceId"));
            t.addProperty("pid", p.has("externalPid") ? CompanyCommands.str(p, "externalPid") : CompanyCommands.str(p, "pid"));
            t.addProperty("positionName", name(p));
            t.addProperty("location", CompanyCommands.str(p, "location"));
            t.addProperty("noOfHiringPeople", CompanyCommands.str(p, "noOfHiringPeople"));
            t.addProperty("salaryRange", CompanyCommands.num(p, "salaryMin") + "-" + CompanyCommands.num(p, "salaryMax"));
            t.addProperty("positionDesc", CompanyCommands.str(p, "positionDescription"));
            return Reply.ok(t);
        });
        s.json(POSITION_PUBLISH, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null) return Reply.err(404);
            long eid = CompanyCommands.num(u, "enterpriseId");
            if (eid <= 0 || eid != r.l("eid")) return Reply.err(275);
            if (CompanyCommands.num(u, "certificationFlag") != 1) return Reply.err(406);
            if (name(o).trim().isEmpty()) return Reply.err(407);
            long now = System.currentTimeMillis();
            JsonObject p = o.deepCopy();
            p.remove("pid");
            p.addProperty("eid", eid);
            p.add("company", u.get("enterpriseName"));
            p.add("uid", u.get("userID"));
            p.addProperty("publisherName", CompanyCommands.str(u, "name"));
            p.addProperty("sourceId", SOURCE_OWN);
            p.addProperty("open", true);
            p.addProperty("createTime", now);
            p.addProperty("refreshTime", now);
            p.addProperty("closeTime", 0);
            if (CompanyCommands.num(p, "deadline") <= 0) p.addProperty("deadline", now + 30 * DAY);
            p.add("focus", new JsonArray());
            p.add("contacts", withPublisher(p, u));
            st.insert("positions", "pid", p);
            return Reply.ok(p.get("pid"));
        });
        s.json(POSITION_EDIT, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject p = o == null || !o.has("pid") ? null : st.find("positions", "pid", o.get("pid").getAsLong());
            if (p == null) return Reply.err(408);
            if (!sameCompany(st, r, p)) return Reply.err(406);
            if (name(o).trim().isEmpty()) return Reply.err(407);
            for (String k : o.keySet()) {
                boolean noDeadline = k.equals("deadline") && CompanyCommands.num(o, k) <= 0;
                if (!java.util.Arrays.asList(KEPT).contains(k) && !noDeadline) p.add(k, o.get(k));
            }
            p.add("contacts", withPublisher(p, st.user(CompanyCommands.num(p, "uid"))));
            p.addProperty("refreshTime", System.currentTimeMillis());
            return Reply.ok();
        });
        s.json(POSITION_REFRESH_RCA, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            if (!sameCompany(st, r, p) || !open(p)) return Reply.err(406);
            p.addProperty("refreshTime", System.currentTimeMillis());
            return Reply.ok();
        });
        s.json(POSITION_REFRESH_ALL, r -> {
            JsonObject u = st.user(r.l("uid"));
            if (u == null) return Reply.err(272);
            long eid = CompanyCommands.num(u, "enterpriseId");
            List<JsonObject> mine = st.where("positions", p -> open(p) && CompanyCommands.num(p, "eid") == eid);
            mine.forEach(p -> p.addProperty("refreshTime", System.currentTimeMillis()));
            return Reply.ok().put("itemCounts", mine.size());
        });
        s.json(POSITION_CLOSE_RCA, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            if (!sameCompany(st, r, p)) return Reply.err(406);
            p.addProperty("open", false);
            p.addProperty("closeTime", System.currentTimeMillis());
            return Reply.ok();
        });
        s.json(POSITION_REOPEN, r -> {
            JsonElement arr = r.params.get("jsonObj");
            if (arr == null || !arr.isJsonArray()) return Reply.err(404);
            for (JsonElement e : arr.getAsJsonArray()) {
                JsonObject p = st.find("positions", "pid", e.getAsJsonObject().get("pid").getAsLong());
                if (p == null) return Reply.err(408);
                if (!sameCompany(st, r, p)) return Reply.err(406);
            }
            long now = System.currentTimeMillis();
            for (JsonElement e : arr.getAsJsonArray()) {
                JsonObject p = st.find("positions", "pid", e.getAsJsonObject().get("pid").getAsLong());
                p.addProperty("open", true);
                p.addProperty("closeTime", 0);
                p.addProperty("refreshTime", now);
                if (CompanyCommands.num(p, "deadline") < now) p.addProperty("deadline", now + 30 * DAY);
            }
            return Reply.ok();
        });
        s.json(POSITION_TRANSFER_MANAGEMENT, r -> {
            JsonObject p = position(st, r), o = r.obj("jsonObj");
            if (p == null) return Reply.err(408);
            JsonObject to = st.user(o.get("uid").getAsLong());
            if (!sameCompany(st, r, p) || to == null || CompanyCommands.num(to, "enterpriseId") != CompanyCommands.num(p, "eid")) return Reply.err(406);
            p.add("uid", to.get("userID"));
            p.addProperty("publisherName", CompanyCommands.str(to, "name"));
            p.add("contacts", withPublisher(p, to));
            return Reply.ok();
        });
        s.json(POSITION_ADD_FOCUS, r -> focus(st, r, true));
        s.json(POSITION_CANCEL_FOCUS, r -> focus(st, r, false));
    }

    /** The company's positions that pass the filter, as RCaaaPositionBasicInfo, newest first. */
    static Reply list(Store st, Req r, Predicate<JsonObject> filter) {
        JsonObject u = st.user(r.l("uid"));
        if (u == null) return Reply.err(272);
        long eid = CompanyCommands.num(u, "enterpriseId"), uid = r.l("uid");
        List<JsonObject> rows = st.where("positions", p -> eid > 0 && CompanyCommands.num(p, "eid") == eid && filter.test(p));
        rows.sort((a, b) -> Long.compare(CompanyCommands.num(b, "createTime"), CompanyCommands.num(a, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject b = new JsonObject();
            b.add("sourceId", p.get("sourceId"));
            b.add("pid", p.get("pid"));
            if (p.has("externalPid")) b.add("externalPid", p.get("externalPid"));
            b.addProperty("positionName", name(p));
            b.addProperty("location", CompanyCommands.str(p, "location"));
            b.add("deadLine", p.get("deadline"));
            b.addProperty("cvAmount", st.where("applications", a -> CompanyCommands.num(a, "pid") == CompanyCommands.num(p, "pid")).size());
            b.addProperty("focusFlag", focused(p, uid) ? 1 : 0);
            b.add("createTime", p.get("createTime"));
            b.add("refreshTime", p.get("refreshTime"));
            b.add("closeTime", p.get("closeTime"));
            b.add("publisherName", p.get("publisherName"));
            b.add("company", p.get("company"));
            b.addProperty("expireFlag", CompanyCommands.num(p, "deadline") < System.currentTimeMillis() ? 1 : 0);
            out.add(b);
        }
        return Reply.ok(out).put("itemCounts", out.size());
    }

    static Reply focus(Store st, Req r, boolean on) {
        JsonObject p = position(st, r);
        if (p == null) return Reply.err(408);
        JsonArray f = p.getAsJsonArray("focus");
        long uid = r.l("uid");
        for (int i = f.size() - 1; i >= 0; i--) {
            if (f.get(i).getAsLong() == uid) f.remove(i);
        }
        if (on) f.add(uid);
        JsonObject res = new JsonObject();
        res.add("pid", p.get("pid"));
        return Reply.ok(res);
    }

    /** The position named by jsonObj.pid. */
    static JsonObject position(Store st, Req r) {
        JsonObject o = r.obj("jsonObj");
        return o == null || !o.has("pid") ? null : st.find("positions", "pid", o.get("pid").getAsLong());
    }

    static boolean sameCompany(Store st, Req r, JsonObject p) {
        JsonObject u = st.user(r.l("uid"));
        return u != null && CompanyCommands.num(u, "enterpriseId") == CompanyCommands.num(p, "eid");
    }

    /** The contacts sent, with the publisher as the one role-4 contact. */
    static JsonArray withPublisher(JsonObject p, JsonObject publisher) {
        JsonArray out = new JsonArray();
        if (p.has("contacts") && p.get("contacts").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("contacts")) {
                if (e.getAsJsonObject().get("positionRoleType").getAsInt() != 4) out.add(e);
            }
        }
        if (publisher != null) out.add(CompanyCommands.contact(publisher, 4));
        return out;
    }

    static boolean open(JsonObject p) {
        return p.has("open") && p.get("open").getAsBoolean();
    }

    static String name(JsonObject p) {
        return CompanyCommands.str(p, "positionName");
    }

    static int flag(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    static boolean focused(JsonObject p, long uid) {
        if (!p.has("focus")) return false;
        for (JsonElement e : p.getAsJsonArray("focus")) if (e.getAsLong() == uid) return true;
        return false;
    }

    static boolean involved(JsonObject p, long uid) {
        if (!p.has("contacts")) return false;
        for (JsonElement e : p.getAsJsonArray("contacts")) {
            if (e.getAsJsonObject().get("uid").getAsLong() == uid) return true;
        }
        return false;
    }
}
