/*
 * Part of the stand-in for the app's own server: the job seeker's JOB commands. Search (keyword,
 * province, city; sorted by match, update or heat; paged), recommend (the open positions that fit
 * the seeker's résumé best), description, add attention and ignore (which drops the attention),
 * the applied and followed list, apply, complain, sharing link.
 *
 * The jobs are the open positions recruiters published (table "positions", see PositionCommands),
 * shown in the seeker's shape: id = pid, position = positionName, companyId = eid, company,
 * salaryRangeMin/Max = salaryMin/Max, cityId = workDistrictId, gid, plus the seeker's own
 * attendStatus / applyStatus / applyResult.
 * Table "attentions": uid, pid, time. Table "applications" (key "aid"): pid, eid, positionName, rid
 * (the seeker's résumé), puid (the seeker), createTime, status (0 not viewed, 1 viewed, 2 refused,
 * set by the recruiter's side). Table "positionComplains" (key "id"): uid, pid, reasonId, reason,
 * createTime.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class JobCommands {
    public static final int JOB_SEARCH = 1059066961, JOB_RECOMMEND = 1059066962, JOB_DESCRIPTION = 1059066963,
            JOB_ADD_ATTENTION = 1059066964, JOB_IGNORE_JOB = 1059066965, JOB_GET_APPLY_ATTEND_LIST = 1059066968,
            JOB_SHARING_HTML_LINK = 1059066969, JOB_APPLY = 1059066970, JOB_SET_POSITION_COMPLAIN = 1059067136,
            JOB_GET_POSITION_COMPLAIN = 1059067137;
    static final String[] DIPLOMA = {"", "", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "博士后"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(JOB_SEARCH, r -> {
            long uid = r.l("uid");
            String[] words = r.has("key") ? r.s("key").trim().toLowerCase().split("\\s+") : new String[0];
            int province = r.i("provinceId"), city = r.i("cityId");
            List<JsonObject> rows = st.where("positions", p -> PositionCommands.open(p)
                    && (province == 0 || CompanyCommands.num(p, "gid") == province)
                    && (city == 0 || CompanyCommands.num(p, "workDistrictId") == city)
                    && matches(p, words) > 0);
            Comparator<JsonObject> by;
            if (r.i("sortFlag") == 2) by = Comparator.comparingLong(p -> CompanyCommands.num(p, "refreshTime"));
            else if (r.i("sortFlag") == 3) by = Comparator.comparingLong(p -> heat(st, p));
            else by = Comparator.comparingInt(p -> matches(p, words));
            rows.sort(r.i("sortOrder") != 0 ? by.reversed() : by);
            return page(st, rows, uid, r.i("start"), r.has("rows") ? r.i("rows") : rows.size());
        });
        s.json(JOB_RECOMMEND, r -> {
            long uid = r.l("uid");
            JsonObject resume = ResumeCommands.resume(st, uid);
            JsonObject expect = resume == null || !resume.has("expectionWork") ? new JsonObject()
                    : resume.getAsJsonObject("expectionWork");
            List<JsonObject> rows = st.where("positions", PositionCommands::open);
            rows.sort(Comparator.comparingInt((JsonObject p) -> fit(p, expect))
                    .thenComparingLong(p -> CompanyCommands.num(p, "refreshTime")).reversed());
            return page(st, rows, uid, r.i("start"), r.has("rows") ? r.i("rows") : rows.size());
        });
        s.json(JOB_DESCRIPTION, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            JsonObject j = job(st, p, r.l("uid"));
            j.addProperty("workPlace", CompanyCommands.str(p, "location"));
            j.addProperty("positionDescription", CompanyCommands.str(p, "positionDescription"));
            j.add("positionType", p.get("positionType"));
            for (String k : new String[] {"ageMin", "ageMax", "workExperienceMin", "workExperienceMax"}) j.add(k, p.get(k));
            j.addProperty("workExperienceRange", CompanyCommands.num(p, "workExperienceMin") + "-" + CompanyCommands.num(p, "workExperienceMax"));
            int diploma = (int) CompanyCommands.num(p, "myDiplomaId");
            j.addProperty("myDiploma", diploma > 0 && diploma < DIPLOMA.length ? DIPLOMA[diploma] : "");
            JsonArray positionTags = new JsonArray(), welfareTags = new JsonArray();
            if (p.has("tags") && p.get("tags").isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray("tags")) {
                    JsonObject t = e.getAsJsonObject();
                    (CompanyCommands.num(t, "tagTypeId") == 2 ? welfareTags : positionTags).add(CompanyCommands.str(t, "tagName"));
                }
            }
            j.add("positionTags", positionTags);
            j.add("welfareTags", welfareTags);
            JsonObject c = st.find("companies", "eid", CompanyCommands.num(p, "eid"));
            if (c != null) {
                j.addProperty("companyDesc", CompanyCommands.str(c, "enterpriseIntroduction"));
                j.addProperty("authentication", CompanyCommands.num(c, "authentication") == 1 ? 1 : 0);
                j.add("companyDetailInfo", CompanyCommands.detail(st, c));
            }
            return Reply.ok(j);
        });
        s.json(JOB_ADD_ATTENTION, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            long uid = r.l("uid"), pid = CompanyCommands.num(p, "pid");
            if (attention(st, uid, pid) == null) {
                JsonObject a = new JsonObject();
                a.addProperty("uid", uid);
                a.addProperty("pid", pid);
                a.addProperty("time", System.currentTimeMillis());
                st.insert("attentions", null, a);
            }
            return Reply.ok();
        });
        s.json(JOB_IGNORE_JOB, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            long uid = r.l("uid"), pid = CompanyCommands.num(p, "pid");
            st.remove("attentions", a -> CompanyCommands.num(a, "uid") == uid && CompanyCommands.num(a, "pid") == pid);
            return Reply.ok();
        });
        s.json(JOB_APPLY, r -> {
            JsonObject p = position(st, r), o = r.obj("jsonObj");
            if (p == null) return Reply.err(408);
            if (!PositionCommands.open(p)) return Reply.err(406);
            long uid = r.l("uid"), pid = CompanyCommands.num(p, "pid");
            JsonObject resume = ResumeCommands.resume(st, uid);
            if (resume == null || CompanyCommands.num(resume, "rid") != CompanyCommands.num(o, "rid")) return Reply.err(408);
            if (application(st, uid, pid) == null) {
                JsonObject a = new JsonObject();
                a.addProperty("pid", pid);
                a.add("eid", p.get("eid"));
                a.addProperty("positionName", PositionCommands.name(p));
                a.add("rid", resume.get("rid"));
                a.addProperty("puid", uid);
                a.addProperty("createTime", System.currentTimeMillis());
                a.addProperty("status", 0);
                st.insert("applications", "aid", a);
            }
            return Reply.ok();
        });
        s.json(JOB_GET_APPLY_ATTEND_LIST, r -> {
            long uid = r.l("uid");
            List<JsonObject> rows = st.where("positions", p -> attention(st, uid, CompanyCommands.num(p, "pid")) != null
                    || application(st, uid, CompanyCommands.num(p, "pid")) != null);
            rows.sort(Comparator.comparingLong((JsonObject p) -> Math.max(time(attention(st, uid, CompanyCommands.num(p, "pid")), "time"),
                    time(application(st, uid, CompanyCommands.num(p, "pid")), "createTime"))).reversed());
            JsonArray out = new JsonArray();
            int start = r.i("start"), n = r.has("rows") ? r.i("rows") : rows.size();
            for (int i = start; i < rows.size() && i < start + n; i++) {
                JsonObject p = rows.get(i), j = job(st, p, uid), a = application(st, uid, CompanyCommands.num(p, "pid"));
                if (a != null) {
                    j.add("applyDate", a.get("createTime"));
                    j.add("applyId", a.get("aid"));
                    j.add("resumeId", a.get("rid"));
                }
                j.addProperty("userId", uid);
                out.add(j);
            }
            return Reply.ok(out).put("itemCounts", rows.size());
        });
        s.json(JOB_SHARING_HTML_LINK, r -> {
            JsonObject p = position(st, r);
            if (p == null) return Reply.err(408);
            JsonObject link = new JsonObject();
            link.addProperty("positionUrl", "http://127.0.0.1:" + s.port + "/position?eid=" + CompanyCommands.num(p, "eid")
                    + "&pid=" + CompanyCommands.num(p, "pid"));
            return Reply.ok(link);
        });
        s.json(JOB_SET_POSITION_COMPLAIN, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null) return Reply.err(404);
            if (st.find("positions", "pid", CompanyCommands.num(o, "pid")) == null) return Reply.err(408);
            if (CompanyCommands.str(o, "reason").trim().isEmpty()) return Reply.err(407);
            JsonObject c = new JsonObject();
            c.addProperty("uid", r.l("uid"));
            c.add("pid", o.get("pid"));
            c.addProperty("reasonId", CompanyCommands.num(o, "reasonId"));
            c.add("reason", o.get("reason"));
            c.addProperty("createTime", System.currentTimeMillis());
            st.insert("positionComplains", "id", c);
            return Reply.ok();
        });
        s.json(JOB_GET_POSITION_COMPLAIN, r -> {
            long uid = r.l("uid"), pid = r.l("id");
            List<JsonObject> mine = st.where("positionComplains", c -> CompanyCommands.num(c, "uid") == uid
                    && CompanyCommands.num(c, "pid") == pid);
            return mine.isEmpty() ? Reply.err(408) : Reply.ok(mine.get(mine.size() - 1));
        });
    }

    /** The position a request names by jsonObj.id. */
    static JsonObject position(Store st, Req r) {
        JsonObject o = r.obj("jsonObj");
        return o == null || !o.has("id") ? null : st.find("positions", "pid", o.get("id").getAsLong());
    }

    /** A position in the seeker's shape, with the seeker's own state. */
    static JsonObject job(Store st, JsonObject p, long uid) {
        long pid = CompanyCommands.num(p, "pid");
        JsonObject j = new JsonObject();
        j.addProperty("id", pid);
        j.addProperty("position", PositionCommands.name(p));
        j.addProperty("companyId", CompanyCommands.num(p, "eid"));
        j.addProperty("company", CompanyCommands.str(p, "company"));
        j.addProperty("salaryRangeMin", CompanyCommands.num(p, "salaryMin"));
        j.addProperty("salaryRangeMax", CompanyCommands.num(p, "salaryMax"));
        j.addProperty("salaryRange", CompanyCommands.num(p, "salaryMin") + "-" + CompanyCommands.num(p, "salaryMax"));
        j.addProperty("cityId", CompanyCommands.num(p, "workDistrictId"));
        j.addProperty("gid", CompanyCommands.num(p, "gid"));
        j.addProperty("attendStatus", attention(st, uid, pid) != null ? 1 : 0);
        JsonObject a = application(st, uid, pid);
        j.addProperty("applyStatus", a != null ? 1 : 0);
        j.addProperty("applyResult", a != null ? CompanyCommands.num(a, "status") : 0);
        return j;
    }

    static Reply page(Store st, List<JsonObject> rows, long uid, int start, int n) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && i < start + n; i++) out.add(job(st, rows.get(i), uid));
        return Reply.ok(out).put("itemCounts", rows.size());
    }

    /** How many of the words the position's name or company holds; every word must be there (no words: 1). */
    static int matches(JsonObject p, String[] words) {
        String name = PositionCommands.name(p).toLowerCase(), company = CompanyCommands.str(p, "company").toLowerCase();
        int score = 1;
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (name.contains(w)) score += 2;
            else if (company.contains(w)) score += 1;
            else return 0;
        }
        return score;
    }

    /** How well a position fits the expected job of a résumé: city, province, industries, functions. */
    static int fit(JsonObject p, JsonObject expect) {
        int score = 0;
        if (CompanyCommands.num(expect, "cityId") != 0 && CompanyCommands.num(expect, "cityId") == CompanyCommands.num(p, "workDistrictId")) score += 2;
        else if (CompanyCommands.num(expect, "provinceId") != 0 && CompanyCommands.num(expect, "provinceId") == CompanyCommands.num(p, "gid")) score += 1;
        for (String n : new String[] {"1", "2", "3"}) {
            long industry = CompanyCommands.num(expect, "industryId" + n), function = CompanyCommands.num(expect, "functionId" + n);
            for (String m : new String[] {"", "2", "3"}) {
                if (industry != 0 && industry == CompanyCommands.num(p, "industryId" + m)) score += 1;
                if (function != 0 && function == CompanyCommands.num(p, "functionId" + m)) score += 2;
            }
        }
        return score;
    }

    static long heat(Store st, JsonObject p) {
        long pid = CompanyCommands.num(p, "pid");
        return st.where("applications", a -> CompanyCommands.num(a, "pid") == pid).size()
                + st.where("attentions", a -> CompanyCommands.num(a, "pid") == pid).size();
    }

    static JsonObject attention(Store st, long uid, long pid) {
        List<JsonObject> l = st.where("attentions", a -> CompanyCommands.num(a, "uid") == uid && CompanyCommands.num(a, "pid") == pid);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject application(Store st, long uid, long pid) {
        List<JsonObject> l = st.where("applications", a -> CompanyCommands.num(a, "puid") == uid && CompanyCommands.num(a, "pid") == pid);
        return l.isEmpty() ? null : l.get(0);
    }

    static long time(JsonObject row, String key) {
        return row == null ? 0 : CompanyCommands.num(row, key);
    }
}
