/*
 * Part of the stand-in for the app's own server: the job-hopping alert. JOBHOPPING_* (alert info,
 * set and read the company's short names, counts and lists of reports; the info's authentication is
 * the company's certification, as CompanyCommands keeps it). A report is a seeker's
 * résumé whose latest work is at the company (its company name holds one of the short names) and
 * that changed within the period: 1 the last day, 2 the last 7 days, 3 the last 30, 4 the last 60.
 *
 * Table "jobhoppingSettings" (key eid): eid, abbreviation1, abbreviation2. Résumés as HumanCommands
 * reads them; a résumé's changes are its updateTime and, when kept, its list "updateTimes".
 */
package stubserver;

import static stubserver.HumanCommands.num;
import static stubserver.HumanCommands.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JobHoppingCommands {
    public static final int JOBHOPPING_ALARM_INFO = 1059066820, JOBHOPPING_ALARM_SETTING_SET = 1059066821,
            JOBHOPPING_ALARM_SETTING_QUERY = 1059066822, JOBHOPPING_REPORT_QUERY = 1059066823,
            JOBHOPPING_REPORTCOUNT_QUERY = 1059066824;
    static final int[] PERIOD_DAYS = {0, 1, 7, 30, 60};

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(JOBHOPPING_ALARM_INFO, r -> {
            long eid = HumanCommands.eid(st, r);
            JsonObject info = new JsonObject();
            info.addProperty("authentication", num(st.find("companies", "eid", eid), "authentication"));
            info.addProperty("updateNum", reports(st, eid, 3).size());
            info.addProperty("firstQuery", st.find("jobhoppingSettings", "eid", eid) == null ? 0 : 1);
            return Reply.ok(info);
        });
        s.json(JOBHOPPING_ALARM_SETTING_SET, r -> {
            long eid = HumanCommands.eid(st, r);
            JsonObject o = r.obj("jsonObj");
            if (eid <= 0) return Reply.err(248);
            if (str(o, "abbreviation1").trim().isEmpty() && str(o, "abbreviation2").trim().isEmpty()) return Reply.err(408);
            JsonObject row = st.find("jobhoppingSettings", "eid", eid);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("eid", eid);
                st.insert("jobhoppingSettings", null, row);
            }
            row.addProperty("abbreviation1", str(o, "abbreviation1").trim());
            row.addProperty("abbreviation2", str(o, "abbreviation2").trim());
            return Reply.ok();
        });
        s.json(JOBHOPPING_ALARM_SETTING_QUERY, r -> {
            long eid = HumanCommands.eid(st, r);
            JsonObject row = st.find("jobhoppingSettings", "eid", eid), c = st.find("companies", "eid", eid);
            JsonObject out = new JsonObject();
            out.addProperty("enterpriseName", c != null ? str(c, "enterpriseName") : str(st.user(r.l("uid")), "enterpriseName"));
            out.addProperty("abbreviation1", str(row, "abbreviation1"));
            out.addProperty("abbreviation2", str(row, "abbreviation2"));
            return Reply.ok(out);
        });
        s.json(JOBHOPPING_REPORTCOUNT_QUERY, r -> {
            long eid = HumanCommands.eid(st, r);
            JsonObject out = new JsonObject();
            out.addProperty("yesterdayCount", reports(st, eid, 1).size());
            out.addProperty("weekCount", reports(st, eid, 2).size());
            out.addProperty("monthCount", reports(st, eid, 3).size());
            out.addProperty("twoMonthCount", reports(st, eid, 4).size());
            return Reply.ok(out);
        });
        s.json(JOBHOPPING_REPORT_QUERY, r -> {
            JsonObject q = r.obj("jsonObj");
            int type = (int) num(q, "queryType");
            if (type < 1 || type > 4) return Reply.err(408);
            List<JsonObject> all = reports(st, HumanCommands.eid(st, r), type);
            JsonArray page = new JsonArray();
            int start = (int) num(q, "start"), rows = (int) num(q, "rows");
            for (int i = start; i < all.size() && (rows <= 0 || i < start + rows); i++) page.add(all.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("reportNum", all.size());
            out.addProperty("reportType", type);
            out.add("reports", page);
            return Reply.ok(out);
        });
    }

    /** The company's reports of one period (JobHoppingReportInfo), the latest change first. */
    static List<JsonObject> reports(Store st, long eid, int type) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject row = st.find("jobhoppingSettings", "eid", eid);
        if (row == null) return out;
        List<String> names = new ArrayList<>();
        for (String k : new String[] {"abbreviation1", "abbreviation2"}) if (!str(row, k).isEmpty()) names.add(str(row, k));
        long since = System.currentTimeMillis() - PERIOD_DAYS[type] * HumanCommands.DAY;
        for (JsonObject res : st.table("resumes")) {
            JsonObject work = HumanCommands.last(res, "works", "workBeginDate");
            String company = str(work, "myCompany");
            if (company.isEmpty() || names.stream().noneMatch(company::contains)) continue;
            int changes = 0;
            if (res.has("updateTimes") && res.get("updateTimes").isJsonArray()) {
                for (JsonElement t : res.getAsJsonArray("updateTimes")) if (t.getAsLong() >= since) changes++;
            } else if (num(res, "updateTime") >= since) {
                changes = 1;
            }
            if (changes == 0) continue;
            JsonObject info = HumanCommands.obj(res, "personInfo");
            JsonObject edu = HumanCommands.last(res, "educations", "educationEndDate");
            JsonObject rep = new JsonObject();
            rep.addProperty("resumeId", String.valueOf(HumanCommands.rid(res)));
            rep.addProperty("resumeFrom", 100);
            rep.addProperty("sexName", num(info, "sex") == 1 ? "女" : "男");
            rep.addProperty("ageName", String.valueOf(HumanCommands.age(num(info, "birthday"))));
            rep.addProperty("schoolName", str(edu, "schoolNameC"));
            rep.addProperty("majorName", str(edu, "speciality"));
            rep.addProperty("enterpriseName", company);
            rep.addProperty("department", str(work, "myDepartment"));
            rep.addProperty("position", str(work, "myPosition"));
            rep.addProperty("updateTime", num(res, "updateTime"));
            rep.addProperty("updateCount", changes);
            out.add(rep);
        }
        out.sort((a, b) -> Long.compare(num(b, "updateTime"), num(a, "updateTime")));
        return out;
    }
}
