/*
 * Part of the stand-in for the app's own server: the job seeker's résumé. RESUME_GET_DETAIL_INFO and
 * RESUME_EDIT_DETAIL_INFO (the whole résumé as RCaaaResumeDetailInfo), RESUME_GET_COMPLETION_PERCENTAGE.
 *
 * Table "resumes" (key "rid"): one row a seeker, the RCaaaResumeDetailInfo fields as the app sends
 * them (personInfo, expectionWork, works, educations, selfSkillTags, sysSkillTags, confInfo) plus uid,
 * updateTime and what the server works out: maxDiploma, maxSchoolLevel, workYears (the time the work
 * periods cover, overlaps counted once). The first save
 * makes the row and writes its rid into the user's resumeId (person info).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ResumeCommands {
    public static final int RESUME_GET_DETAIL_INFO = 1059067077, RESUME_EDIT_DETAIL_INFO = 1059067078,
            RESUME_GET_COMPLETION_PERCENTAGE = 1059067080;
    static final long YEAR = 365L * 24 * 3600 * 1000;
    static final String[] SECTIONS = {"personInfo", "expectionWork", "works", "educations", "selfSkillTags",
            "sysSkillTags", "confInfo"};

    /** The time that the periods {from, to} cover, overlapping periods counted once. */
    static long covered(List<long[]> spans) {
        long time = 0, reach = Long.MIN_VALUE;
        spans.sort(Comparator.comparingLong(p -> p[0]));
        for (long[] p : spans) {
            time += Math.max(0, p[1] - Math.max(p[0], reach));
            reach = Math.max(reach, p[1]);
        }
        return time;
    }

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(RESUME_GET_DETAIL_INFO, r -> {
            JsonObject row = resume(st, r.l("uid"));
            return row == null ? Reply.err(408) : Reply.ok(row);
        });
        s.json(RESUME_EDIT_DETAIL_INFO, r -> {
            JsonObject u = st.user(r.l("uid")), o = r.obj("jsonObj");
            if (u == null) return Reply.err(272);
            if (o == null || !o.has("personInfo")) return Reply.err(404);
            if (CompanyCommands.str(o.getAsJsonObject("personInfo"), "name").trim().isEmpty()) return Reply.err(407);
            JsonObject row = resume(st, r.l("uid"));
            if (row == null) {
                row = new JsonObject();
                row.add("uid", u.get("userID"));
                st.insert("resumes", "rid", row);
                u.add("resumeId", row.get("rid"));
            }
            long rid = CompanyCommands.num(row, "rid"), uid = CompanyCommands.num(u, "userID");
            for (String k : SECTIONS) row.add(k, o.has(k) ? o.get(k) : null);
            JsonObject person = row.getAsJsonObject("personInfo");
            person.addProperty("resumeId", rid);
            person.addProperty("uid", uid);
            if (CompanyCommands.num(person, "id") == 0) person.addProperty("id", rid);
            if (row.get("expectionWork") instanceof JsonObject) {
                row.getAsJsonObject("expectionWork").addProperty("rid", rid);
                row.getAsJsonObject("expectionWork").addProperty("puid", uid);
            }
            List<long[]> spans = new ArrayList<>();
            for (JsonElement e : list(row, "works")) {
                JsonObject w = e.getAsJsonObject();
                if (CompanyCommands.num(w, "id") == 0) w.addProperty("id", st.nextId("resumeItems"));
                w.addProperty("rid", rid);
                long end = CompanyCommands.num(w, "workEndDate") > 0 ? CompanyCommands.num(w, "workEndDate") : System.currentTimeMillis();
                spans.add(new long[] {CompanyCommands.num(w, "workBeginDate"), end});
            }
            int diploma = 0, level = 0;
            for (JsonElement e : list(row, "educations")) {
                JsonObject d = e.getAsJsonObject();
                if (CompanyCommands.num(d, "id") == 0) d.addProperty("id", st.nextId("resumeItems"));
                d.addProperty("rid", rid);
                if (CompanyCommands.num(d, "myDiplomaId") > diploma) {
                    diploma = (int) CompanyCommands.num(d, "myDiplomaId");
                    level = (int) CompanyCommands.num(d, "schoolLevelId");
                }
            }
            row.addProperty("workYears", covered(spans) / YEAR);
            row.addProperty("maxDiploma", diploma);
            row.addProperty("maxSchoolLevel", level);
            row.addProperty("updateTime", System.currentTimeMillis());
            return Reply.ok();
        });
        s.json(RESUME_GET_COMPLETION_PERCENTAGE, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject row = o == null ? null : st.find("resumes", "rid", CompanyCommands.num(o, "rid"));
            if (row == null) return Reply.err(408);
            return Reply.ok(completion(row));
        });
    }

    /** The seeker's résumé row, or null before the first save. */
    static JsonObject resume(Store st, long uid) {
        return st.find("resumes", "uid", uid);
    }

    static JsonArray list(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonArray() ? row.getAsJsonArray(key) : new JsonArray();
    }

    /** Each section 0 or 100; the whole weighs basic info 30, expectation 20, work 20, education 20, skills 10. */
    static JsonObject completion(JsonObject row) {
        JsonObject p = row.get("personInfo") instanceof JsonObject ? row.getAsJsonObject("personInfo") : new JsonObject();
        JsonObject e = row.get("expectionWork") instanceof JsonObject ? row.getAsJsonObject("expectionWork") : new JsonObject();
        boolean basic = !CompanyCommands.str(p, "name").trim().isEmpty() && CompanyCommands.num(p, "birthday") != 0
                && !CompanyCommands.str(p, "residence").isEmpty() && !CompanyCommands.str(p, "address").isEmpty();
        boolean expect = (CompanyCommands.num(e, "cityId") != 0 || CompanyCommands.num(e, "provinceId") != 0)
                && !CompanyCommands.str(e, "salary").isEmpty() && !"0".equals(CompanyCommands.str(e, "salary"));
        boolean work = list(row, "works").size() > 0, edu = list(row, "educations").size() > 0;
        boolean skills = list(row, "selfSkillTags").size() + list(row, "sysSkillTags").size() > 0;
        JsonObject c = new JsonObject();
        c.addProperty("basicInfo", basic ? 100 : 0);
        c.addProperty("expectation", expect ? 100 : 0);
        c.addProperty("workExperience", work ? 100 : 0);
        c.addProperty("education", edu ? 100 : 0);
        c.addProperty("skillAdvantage", skills ? 100 : 0);
        c.addProperty("currentStatus", e.has("status") ? 100 : 0);
        c.addProperty("overallStatus", (basic ? 30 : 0) + (expect ? 20 : 0) + (work ? 20 : 0) + (edu ? 20 : 0) + (skills ? 10 : 0));
        return c;
    }
}
