/*
 * Part of the stand-in for the app's own server: import from the outside job boards. The app reads
 * the boards itself (through rcFetchResumeJNI) and uploads their pages here; this class reads them
 * as the boards lay them out (stubs/native/board) and files what they hold.
 * IMPORT_* : board accounts (get/set), import status per board, import history (the board's
 * positions to pick from), the résumés received on a board (into the company's talent pool), a
 * board position with the résumés sent to it (into positions and the pool), the board's position
 * pages (positions to pick from; refreshes imported ones), a résumé's detail page, whether that
 * detail arrived, the imported positions' ids, the pages of a board search. RESUME_UPLOAD: a
 * seeker's own résumé from a board becomes their résumé.
 * Table "boardAccounts": uid, eid, srcid and the RCaaaThirdpartyAccount fields.
 * Table "importStatus": eid, srcid, importStatus (2 imported), importTime.
 * Table "boardPositions": eid, srcid, pid (the board's id), hiddenPid (its number), pName,
 * companyName, workPlace, ownPid (the position made from it here, once imported).
 * A board résumé in a company's talent pool is a row of table "resumes" (the RCaaaResumeDetailInfo
 * sections, read from the board's page or list row; see ResumeCommands) with eid (the company),
 * externalFlag 1, resourceFlag (the board), externalRid, externalUrl, html (its detail page, once
 * uploaded) and confInfo.openFlag 0 (not found by other companies' searches), plus the company's
 * row in "candidates" (see HumanCommands) about the position it was sent to (pid 0: none).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportCommands {
    public static final int IMPORT_GET_STATUS = 1059067800, IMPORT_GET_ACCOUNT = 1059067801, IMPORT_SET_ACCOUNT = 1059067802,
            IMPORT_GET_HISTORY_STATUS = 1059067803, IMPORT_RESUME_LIST_LAST_MOMTH = 1059067804,
            IMPORT_FOUCS_POSITION_LIST = 1059067806, IMPORT_RESUME_DETAIL_INFO = 1059067807,
            IMPORT_GET_POSITION_LIST_FROM_RCA = 1059067809, IMPORT_POSITION_AND_RESUME_LIST = 1059067816,
            IMPORT_SUCCESS_FLAG = 1059067858, IMPORT_POSITION_ID_LIST = 1059067859,
            IMPORT_SET_SEARCH_RESUME_LIST = 1059067839, RESUME_UPLOAD = 1059067076;
    static final String[] SITES = {"http://www.51job.com", "http://www.zhaopin.com", "http://www.liepin.com", "http://www.chinahr.com"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(IMPORT_GET_ACCOUNT, r -> {
            JsonArray out = new JsonArray();
            st.where("boardAccounts", a -> num(a, "uid") == r.l("uid")).forEach(out::add);
            return Reply.ok(out);
        });
        s.json(IMPORT_SET_ACCOUNT, r -> {
            JsonObject a = r.obj("jsonObj");
            if (a == null || !a.has("srcid")) return Reply.err(404);
            long uid = r.l("uid"), srcid = num(a, "srcid");
            a.remove("verifyCode");
            a.addProperty("uid", uid);
            a.addProperty("eid", r.l("eid"));
            st.remove("boardAccounts", o -> num(o, "uid") == uid && num(o, "srcid") == srcid);
            st.insert("boardAccounts", null, a);
            return Reply.ok();
        });
        s.json(IMPORT_GET_STATUS, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : st.where("importStatus", o -> num(o, "eid") == r.l("eid"))) {
                JsonObject j = new JsonObject();
                j.add("srcid", o.get("srcid"));
                j.add("importStatus", o.get("importStatus"));
                j.add("importTime", o.get("importTime"));
                out.add(j);
            }
            return Reply.ok(out);
        });
        s.json(IMPORT_GET_HISTORY_STATUS, r -> {
            long eid = r.l("eid"), srcid = r.l("jsonObj");
            JsonArray list = new JsonArray();
            int fresh = 0;
            for (JsonObject p : st.where("boardPositions", p -> num(p, "eid") == eid && num(p, "srcid") == srcid)) {
                JsonObject j = new JsonObject();
                for (String k : new String[] {"pid", "hiddenPid", "pName", "companyName", "workPlace"}) j.add(k, p.get(k));
                // positions not imported yet come checked
                j.addProperty("checkStatus", p.has("ownPid") ? 0 : 1);
                fresh += p.has("ownPid") ? 0 : 1;
                list.add(j);
            }
            JsonObject h = new JsonObject();
            // the received résumés come checked
            h.addProperty("importStatus0", 1);
            h.addProperty("importStatus2", list.size() > 0 ? 1 : 0);
            h.addProperty("importPositionCount", fresh);
            h.add("positionStatusList", list);
            return Reply.ok(h);
        });
        s.json(IMPORT_FOUCS_POSITION_LIST, r -> {
            long eid = r.l("eid"), srcid = r.l("srcid");
            JsonObject pages = JsonParser.parseString(text(r)).getAsJsonObject();
            JsonArray pids = new JsonArray();
            for (JsonElement page : pages.getAsJsonArray("positionList")) {
                for (String row : rows(page.getAsString(), "tr", "job")) {
                    String pid = attr(row, "data-id");
                    JsonObject p = st.where("boardPositions", o -> num(o, "eid") == eid && num(o, "srcid") == srcid
                            && str(o, "pid").equals(pid)).stream().findFirst().orElse(null);
                    if (p == null) p = st.insert("boardPositions", null, new JsonObject());
                    p.addProperty("eid", eid);
                    p.addProperty("srcid", srcid);
                    p.addProperty("pid", pid);
                    p.addProperty("hiddenPid", attr(row, "data-number"));
                    p.addProperty("pName", field(row, "title"));
                    p.addProperty("companyName", field(row, "corp"));
                    p.addProperty("workPlace", field(row, "city"));
                    JsonObject own = p.has("ownPid") ? st.find("positions", "pid", num(p, "ownPid")) : null;
                    if (own != null) {
                        own.addProperty("refreshTime", System.currentTimeMillis());
                        pids.add(str(own, "pid"));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("updateNums", pids.size());
            result.addProperty("closeNums", 0);
            result.addProperty("pauseNums", 0);
            result.add("pids", pids);
            return Reply.ok(result);
        });
        s.json(IMPORT_RESUME_LIST_LAST_MOMTH, r -> {
            long eid = r.l("eid"), srcid = r.l("srcid");
            JsonObject pages = JsonParser.parseString(text(r)).getAsJsonObject();
            for (JsonElement page : pages.getAsJsonArray("resumeList")) {
                for (String row : rows(page.getAsString(), "tr", "applicant")) pool(st, eid, srcid, row, 0);
            }
            imported(st, eid, srcid);
            return Reply.ok();
        });
        s.json(IMPORT_POSITION_AND_RESUME_LIST, r -> {
            long eid = r.l("eid"), srcid = r.l("srcid");
            String boardPid = r.s("positionid");
            JsonObject u = st.user(r.l("uid")), data = JsonParser.parseString(text(r)).getAsJsonObject();
            JsonObject bp = st.where("boardPositions", o -> num(o, "eid") == eid && num(o, "srcid") == srcid
                    && str(o, "pid").equals(boardPid)).stream().findFirst().orElse(null);
            if (u == null || bp == null) return Reply.err(408);
            String desc = data.getAsJsonObject("positionDetail").get("htmlContent").getAsString();
            JsonObject p = bp.has("ownPid") ? st.find("positions", "pid", num(bp, "ownPid")) : null;
            long now = System.currentTimeMillis();
            if (p == null) {
                p = new JsonObject();
                p.addProperty("eid", eid);
                p.add("company", u.get("enterpriseName"));
                p.add("uid", u.get("userID"));
                p.addProperty("publisherName", str(u, "name"));
                p.addProperty("sourceId", srcid);
                p.addProperty("externalPid", boardPid);
                p.addProperty("open", true);
                p.addProperty("createTime", now);
                p.addProperty("closeTime", 0);
                p.addProperty("deadline", now + 30 * PositionCommands.DAY);
                p.add("focus", new JsonArray());
                st.insert("positions", "pid", p);
                bp.add("ownPid", p.get("pid"));
            }
            String[] salary = field(desc, "salary").split("-");
            p.addProperty("positionName", field(desc, "title"));
            p.addProperty("location", field(desc, "city"));
            p.addProperty("noOfHiringPeople", field(desc, "count"));
            p.addProperty("salaryMin", salary.length == 2 ? Long.parseLong(salary[0].trim()) : 0);
            p.addProperty("salaryMax", salary.length == 2 ? Long.parseLong(salary[1].trim()) : 0);
            p.addProperty("positionDescription", field(desc, "desc"));
            p.addProperty("refreshTime", now);
            for (JsonElement e : data.getAsJsonArray("resumeList")) pool(st, eid, srcid, e.getAsString(), num(p, "pid"));
            JsonObject result = new JsonObject();
            result.addProperty("pid", str(p, "pid"));
            return Reply.ok(result);
        });
        s.json(IMPORT_POSITION_ID_LIST, r -> {
            imported(r.server.store, r.l("eid"), r.l("srcid"));
            return Reply.ok();
        });
        s.json(IMPORT_RESUME_DETAIL_INFO, r -> {
            long eid = r.l("eid"), srcid = r.l("srcid");
            JsonObject list = JsonParser.parseString(text(r)).getAsJsonObject();
            for (JsonElement e : list.getAsJsonArray("resumeDetailList")) {
                JsonObject d = e.getAsJsonObject();
                String rid = d.get("rid").getAsString(), html = d.get("htmlContent").getAsString();
                JsonObject row = boardResume(st, eid, srcid, rid, false);
                if (row == null) {
                    pool(st, eid, srcid, html, 0);
                } else {
                    row.addProperty("html", html);
                    sections(st, row, html);
                }
            }
            return Reply.ok();
        });
        s.json(IMPORT_SUCCESS_FLAG, r -> {
            JsonObject o = r.obj("jsonObj"), u = st.user(r.l("uid"));
            if (o == null || u == null) return Reply.err(404);
            long eid = num(u, "enterpriseId"), srcid = num(o, "sourceId");
            String rid = str(o, "externalRid");
            JsonObject res = boardResume(st, eid, srcid, rid, false);
            boolean done = res != null && res.has("html");
            JsonObject j = new JsonObject();
            j.addProperty("successFlag", done ? 1 : 0);
            j.addProperty("externalRid", rid);
            j.addProperty("sourceId", srcid);
            return Reply.ok(j);
        });
        s.json(IMPORT_SET_SEARCH_RESUME_LIST, r -> {
            long srcid = r.l("srcid");
            JsonObject pages = JsonParser.parseString(text(r)).getAsJsonObject();
            JsonArray out = new JsonArray();
            for (JsonElement page : pages.getAsJsonArray("pageList")) {
                for (String row : rows(page.getAsJsonObject().get("htmlPage").getAsString(), "tr", "applicant")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("rid", attr(row, "data-rid"));
                    for (String k : new String[] {"name", "sex", "age", "major", "residence"}) t.addProperty(k, field(row, k));
                    t.addProperty("lastPosition", field(row, "position"));
                    t.addProperty("diploma", field(row, "degree"));
                    t.addProperty("resumeUrl", link(srcid, row));
                    out.add(t);
                }
            }
            return Reply.ok(out).put("itemCounts", out.size());
        });
        s.json(IMPORT_GET_POSITION_LIST_FROM_RCA, r -> PositionCommands.list(st, r, p -> PositionCommands.open(p)));
        s.json(RESUME_UPLOAD, r -> {
            JsonObject u = st.user(r.l("uid"));
            if (u == null) return Reply.err(272);
            String page = new String(r.data(), StandardCharsets.UTF_8);
            if (field(page, "name").isEmpty()) return Reply.err(404);
            seekerResume(st, u, page);
            return Reply.ok();
        });
    }

    /** A seeker's résumé page from a board becomes their résumé (as RESUME_EDIT_DETAIL_INFO keeps it). */
    static void seekerResume(Store st, JsonObject u, String page) {
        long uid = num(u, "userID");
        JsonObject row = ResumeCommands.resume(st, uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", uid);
            st.insert("resumes", "rid", row);
            u.add("resumeId", row.get("rid"));
        }
        sections(st, row, page);
        row.getAsJsonObject("personInfo").addProperty("uid", uid);
        row.getAsJsonObject("expectionWork").addProperty("puid", uid);
    }

    /**
     * The résumé sections of a board's résumé page (or of a received-résumés list row, which has
     * the age, degree, major and last position only), with the ids and sums the server keeps.
     */
    static void sections(Store st, JsonObject row, String page) {
        long rid = num(row, "rid");
        List<long[]> spans = new ArrayList<>();
        JsonObject person = new JsonObject();
        person.addProperty("id", rid);
        person.addProperty("resumeId", rid);
        person.addProperty("name", field(page, "name"));
        String sex = field(page, "sex"), age = field(page, "age");
        person.addProperty("sex", sex.equals("男") || sex.equalsIgnoreCase("male") ? 0 : sex.equals("女") || sex.equalsIgnoreCase("female") ? 1 : 2);
        person.addProperty("birthday", age.isEmpty() ? date(field(page, "birthday")) : date((java.time.Year.now().getValue() - Integer.parseInt(age)) + "-01"));
        person.addProperty("residence", field(page, "residence"));
        person.addProperty("address", field(page, "residence"));
        row.add("personInfo", person);
        JsonObject expect = new JsonObject();
        expect.addProperty("rid", rid);
        String where = field(page, "expect-city"), goal = field(page, "expect-position");
        int[] place = city(where);
        JsonObject category = st.find("jobCategories", "function", goal);
        expect.addProperty("city", where);
        expect.addProperty("provinceId", place[0]);
        expect.addProperty("cityId", place[1]);
        expect.addProperty("salary", field(page, "expect-salary").replaceAll("^(\\d*).*", "$1").replaceAll("^$", "0"));
        expect.addProperty("functionValue1", goal);
        expect.addProperty("functionId1", category == null ? 0 : num(category, "id"));
        row.add("expectionWork", expect);
        List<String> workRows = rows(page, "div", "work"), eduRows = rows(page, "div", "edu");
        if (workRows.isEmpty() && !field(page, "position").isEmpty()) workRows.add(page);
        if (eduRows.isEmpty() && !field(page, "degree").isEmpty()) eduRows.add(page);
        JsonArray works = new JsonArray(), educations = new JsonArray();
        int diploma = 0;
        for (String w : workRows) {
            JsonObject j = new JsonObject();
            j.addProperty("id", st.nextId("resumeItems"));
            j.addProperty("rid", rid);
            j.addProperty("myCompany", field(w, "company"));
            j.addProperty("myPosition", field(w, "position"));
            j.addProperty("myWork", field(w, "duty"));
            long from = date(field(w, "from")), to = date(field(w, "to"));
            j.addProperty("workBeginDate", from);
            j.addProperty("workEndDate", to);
            if (from > 0) spans.add(new long[] {from, to > 0 ? to : System.currentTimeMillis()});
            works.add(j);
        }
        for (String e : eduRows) {
            JsonObject j = new JsonObject();
            j.addProperty("id", st.nextId("resumeItems"));
            j.addProperty("rid", rid);
            j.addProperty("schoolNameC", field(e, "school"));
            j.addProperty("speciality", field(e, "major"));
            j.addProperty("myDiploma", field(e, "degree"));
            j.addProperty("myDiplomaId", Math.max(0, java.util.Arrays.asList(JobCommands.DIPLOMA).lastIndexOf(field(e, "degree"))));
            j.addProperty("educationBeginDate", date(field(e, "from")));
            j.addProperty("educationEndDate", date(field(e, "to")));
            diploma = Math.max(diploma, (int) num(j, "myDiplomaId"));
            educations.add(j);
        }
        row.add("works", works);
        row.add("educations", educations);
        for (String k : new String[] {"sysSkillTags", "selfSkillTags"}) if (!row.has(k)) row.add(k, new JsonArray());
        if (!row.has("confInfo")) row.add("confInfo", new JsonObject());
        row.addProperty("workYears", ResumeCommands.covered(spans) / ResumeCommands.YEAR);
        row.addProperty("maxDiploma", diploma);
        row.addProperty("updateTime", System.currentTimeMillis());
    }

    /** A board date ("2014-07" or "1990-05-12") in ms; anything else (至今) 0. */
    static long date(String d) {
        Matcher m = Pattern.compile("(\\d{4})-(\\d{2})(?:-(\\d{2}))?").matcher(d);
        if (!m.matches()) return 0;
        return java.time.LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                m.group(3) == null ? 1 : Integer.parseInt(m.group(3))).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The uploaded JSON (after its 4-byte size when it has one). */
    static String text(Req r) {
        return r.data().length == 0 ? "{}" : new String(r.data(), StandardCharsets.UTF_8);
    }

    /**
     * A board résumé (a row of a received-résumés list or a résumé page) into the company's talent
     * pool: its résumé row, made or brought up to date, and the company's candidate row for it.
     */
    static JsonObject pool(Store st, long eid, long srcid, String html, long pid) {
        String rid = attr(html, "data-rid");
        if (rid.isEmpty()) rid = attr(html, "id");
        JsonObject row = boardResume(st, eid, srcid, rid, true);
        row.addProperty("externalUrl", link(srcid, html));
        if (!rows(html, "div", "resume").isEmpty()) row.addProperty("html", html);
        if (!row.has("personInfo") || row.has("html")) sections(st, row, row.has("html") ? str(row, "html") : html);
        HumanCommands.candidate(st, eid, pid, num(row, "rid"));
        return row;
    }

    /** The company's résumé row of a board résumé (made when asked for and missing). */
    static JsonObject boardResume(Store st, long eid, long srcid, String rid, boolean make) {
        JsonObject row = st.where("resumes", o -> num(o, "eid") == eid && num(o, "externalFlag") == 1
                && num(o, "resourceFlag") == srcid && str(o, "externalRid").equals(rid)).stream().findFirst().orElse(null);
        if (row != null || !make) return row;
        row = new JsonObject();
        row.addProperty("uid", 0);
        row.addProperty("eid", eid);
        row.addProperty("externalFlag", 1);
        row.addProperty("resourceFlag", srcid);
        row.addProperty("externalRid", rid);
        JsonObject conf = new JsonObject();
        conf.addProperty("openFlag", 0);
        row.add("confInfo", conf);
        return st.insert("resumes", "rid", row);
    }

    /** The url of a board résumé: its link on the list row or page, on the board's site. */
    static String link(long srcid, String html) {
        String href = attr(html, "href"), site = srcid >= 0 && srcid < SITES.length ? SITES[(int) srcid] : "";
        return href.isEmpty() ? "" : href.startsWith("http") ? href : site + href;
    }

    /** Marks a board as imported now. */
    static JsonObject imported(Store st, long eid, long srcid) {
        JsonObject o = st.where("importStatus", x -> num(x, "eid") == eid && num(x, "srcid") == srcid).stream().findFirst().orElse(null);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("eid", eid);
            o.addProperty("srcid", srcid);
            st.insert("importStatus", null, o);
        }
        o.addProperty("importStatus", 2);
        o.addProperty("importTime", System.currentTimeMillis());
        return o;
    }

    /** The elements <tag class="cls" ...>...</tag> of a page, whole. */
    static List<String> rows(String html, String tag, String cls) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + " class=\"" + cls + "\"[^>]*>.*?</" + tag + ">", Pattern.DOTALL).matcher(html);
        while (m.find()) out.add(m.group());
        return out;
    }

    /** The text of the first element of class cls (its inner tags dropped), or "". */
    static String field(String html, String cls) {
        Matcher m = Pattern.compile("<(\\w+) class=\"" + Pattern.quote(cls) + "\"[^>]*>(.*?)</\\1>", Pattern.DOTALL).matcher(html);
        return m.find() ? m.group(2).replaceAll("<[^>]*>", "").trim() : "";
    }

    /** A city's {provinceId, cityId} in the app's own city data (res/raw/rcaaa_provincecity); {0, 0} when it has none. */
    static int[] city(String name) {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:src/main/res/raw/rcaaa_provincecity");
             PreparedStatement q = c.prepareStatement("SELECT provinceid, cityid FROM cities WHERE cityname = ?")) {
            q.setString(1, name);
            ResultSet r = q.executeQuery();
            return r.next() ? new int[] {r.getInt(1), r.getInt(2)} : new int[2];
        } catch (SQLException e) {
            throw new IllegalStateException("reading the city data", e);
        }
    }

    static String attr(String html, String name) {
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(html);
        return m.find() ? m.group(1) : "";
    }

    static long num(JsonObject o, String k) {
        return CompanyCommands.num(o, k);
    }

    static String str(JsonObject o, String k) {
        return CompanyCommands.str(o, k);
    }
}
