/*
 * Part of the stand-in for the app's own server: the recruiter's work on people. HUMAN_* (applicant
 * lists: favourites, candidates, hired, company pool; favourite on/off, recommend to a position, hire
 * or fire, hide from search for 30 days, comment, tag, complain, hire statistics, recruit history,
 * résumé detail, a board résumé's page once the app fetched it from the board: see ImportCommands) and SEARCH_RESUME_BY_KEY / SEARCH_RESUME_MY_POSITION_LIST.
 * Pages on the server (StubServer.http): /board/<rid>/<the board's path>, the copy of a board résumé's
 * page it holds (the detail's resumeUrl); /resume/mail?uid=&rid=, the detail's mhtEmailUrl, which mails
 * the résumé to the user's bound address (table "mails": to, uid, subject "resume", rid) and answers true.
 *
 * Résumés are the seekers' (table "resumes", see ResumeCommands), applications are the seekers'
 * (table "applications": puid, rid, pid, createTime, status, see JobCommands: a recruiter opening the
 * résumé sets status 1, firing it 2); positions are the recruiters' (table "positions"). This area's own tables, each row keyed by the recruiter's company (eid):
 * "favorites" (eid, uid, rid, puid, time), "candidates" (one row per position and résumé the company
 * deals with beyond a plain application: eid, pid, rid, puid, recommended, offerFlag, eliminateFlag,
 * time, offerTime), "history" (eid, rid, type as RCAAA_RECRUIT_HISTORY_TYPE, record, recordUser,
 * recordTime, taskId, title), "shields" (eid, rid, until), "tags" (eid, rid, tag), "browsed" (eid,
 * rid), "complaints" (eid, uid, rid, complainTypes, content, time).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers handlers on the StubServer that first resolve the caller's company through eid() and
 * then read or change Store rows keyed by that eid, so two recruiters of one company share
 * favourites, candidates, tags, shields and history. candidates() merges the company's
 * applications with its own candidate rows, keyed by pid and rid, so that the pair built from the
 * application wins. candidate() makes a row on first use, so recommending, hiring or firing works
 * even for a résumé that never applied. applicant() joins one résumé with all of these tables into
 * the list row used by lists, detail, search and the board lookup, and page() cuts that list while
 * itemCounts still reports the full length. In keyword search every word that misses costs 1000
 * points, so one miss drops the résumé. Hits are sorted by words matched and then newest update,
 * or only by update time when sortFlag is 2.
 */
public class HumanCommands {
    public static final int HUMAN_SHIELD_30DAY = 1059067810, HUMAN_CANCEL_SHIELD_30DAY = 1059067811,
            HUMAN_ADD_TAG = 1059067812, HUMAN_ADD_COMMENT = 1059067813, HUMAN_COMPLAIN = 1059067814,
            HUMAN_GET_APPLICANT_LIST = 1059067843, HUMAN_ADD_TO_FAVORITE_LIST = 1059067845,
            HUMAN_DELETE_FROM_FAVORITE_LIST = 1059067840, HUMAN_ADD_TO_CANDIDATE_LIST = 1059067844,
            HUMAN_HIRE_OR_FIRE_CANDIDATE = 1059067846, HUMAN_HIRE_STATISTICS = 1059067842,
            HUMAN_GET_RECRUIT_HISTORY = 1059067841, HUMAN_RESUME_DETAIL = 1059067848, HUMAN_GET_THIRDPARTY_RESUME_URL = 1059067852,
            SEARCH_RESUME_BY_KEY = 1059067831, SEARCH_RESUME_MY_POSITION_LIST = 1059067834;
    /** Recruit history kinds (RCAAA_RECRUIT_HISTORY_TYPE). */
    static final int H_TASK_DONE = 1, H_TASK_DOING = 2, H_COMMENT = 4, H_APPLIED = 5, H_RECOMMEND = 6, H_FIRE = 7,
            H_HIRE = 8;
    static final long DAY = 24L * 3600 * 1000;

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(HUMAN_GET_APPLICANT_LIST, r -> {
            long eid = eid(st, r);
            JsonObject q = r.obj("jsonObj");
            int type = q.get("queryType").getAsInt();
            long pid = num(q, "pid");
            List<long[]> pairs = new ArrayList<>();           // {rid, pid, time}
            if (type == 1) {
                for (JsonObject f : st.where("favorites", f -> num(f, "eid") == eid)) pairs.add(new long[] {num(f, "rid"), 0, num(f, "time")});
            } else if (type == 2) {
                for (long[] c : candidates(st, eid)) if (pid <= 0 || c[1] == pid) pairs.add(c);
            } else if (type == 3 && pid > 0) {
                for (JsonObject c : st.where("candidates", c -> num(c, "eid") == eid && num(c, "pid") == pid && num(c, "offerFlag") == 1)) {
                    pairs.add(new long[] {num(c, "rid"), pid, num(c, "offerTime")});
                }
            } else if (type == 3) {
                Map<Long, long[]> pool = new LinkedHashMap<>();
                for (long[] c : candidates(st, eid)) pool.merge(c[0], c, (a, b) -> a[2] >= b[2] ? a : b);
                for (JsonObject f : st.where("favorites", f -> num(f, "eid") == eid)) pool.putIfAbsent(num(f, "rid"), new long[] {num(f, "rid"), 0, num(f, "time")});
                pairs.addAll(pool.values());
            }
            String key = q.has("queryValue") && !q.get("queryValue").isJsonNull() ? q.get("queryValue").getAsString().trim() : "";
            pairs.sort((a, b) -> Long.compare(b[2], a[2]));
            List<JsonObject> rows = new ArrayList<>();
            for (long[] p : pairs) {
                JsonObject res = resume(st, p[0]);
                if (res != null && (key.isEmpty() || name(res).contains(key))) rows.add(applicant(st, eid, res, p[1]));
            }
            return page(rows, (int) num(q, "start"), (int) num(q, "rows"));
        });
        s.json(HUMAN_ADD_TO_FAVORITE_LIST, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            JsonObject res = resume(st, num(o, "rid"));
            if (res == null) return Reply.err(408);
            if (!st.where("favorites", f -> num(f, "eid") == eid && num(f, "rid") == num(o, "rid")).isEmpty()) return Reply.err(405);
            JsonObject f = new JsonObject();
            f.addProperty("eid", eid);
            f.addProperty("uid", r.l("uid"));
            f.addProperty("rid", num(o, "rid"));
            f.addProperty("puid", num(res, "uid"));
            f.addProperty("time", System.currentTimeMillis());
            st.insert("favorites", null, f);
            return Reply.ok();
        });
        s.json(HUMAN_DELETE_FROM_FAVORITE_LIST, r -> {
            long eid = eid(st, r);
            List<Long> rids = new ArrayList<>();
            for (String id : r.s("jsonObj").split(",")) if (!id.trim().isEmpty()) rids.add(Long.parseLong(id.trim()));
            st.remove("favorites", f -> num(f, "eid") == eid && rids.contains(num(f, "rid")));
            return Reply.ok();
        });
        s.json(HUMAN_ADD_TO_CANDIDATE_LIST, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            long pid = num(o, "pid"), rid = num(o, "rid");
            JsonObject p = st.find("positions", "pid", pid);
            if (resume(st, rid) == null || p == null || num(p, "eid") != eid) return Reply.err(408);
            candidate(st, eid, pid, rid).addProperty("recommended", 1);
            history(st, eid, rid, H_RECOMMEND, str(p, "positionName"), user(st, r.l("uid")), 0, null);
            JsonObject res = new JsonObject();
            res.addProperty("pid", pid);
            return Reply.ok(res);
        });
        s.json(HUMAN_HIRE_OR_FIRE_CANDIDATE, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            JsonArray pids = o.getAsJsonArray("pids"), rids = o.getAsJsonArray("rids");
            boolean hire = num(o, "resultFlag") == 1;
            if (rids.size() == 0 || pids.size() != rids.size()) return Reply.err(408);
            long now = System.currentTimeMillis();
            for (int i = 0; i < rids.size(); i++) {
                long rid = rids.get(i).getAsLong(), pid = pids.get(i).getAsLong();
                if (resume(st, rid) == null) return Reply.err(408);
                List<Long> at = new ArrayList<>();
                if (pid > 0) at.add(pid);
                else for (long[] c : candidates(st, eid)) if (c[0] == rid && !at.contains(c[1])) at.add(c[1]);
                if (at.isEmpty()) at.add(0L);
                for (long p : at) {
                    JsonObject c = candidate(st, eid, p, rid);
                    c.addProperty("offerFlag", hire ? 1 : 0);
                    c.addProperty("eliminateFlag", hire ? 0 : 1);
                    c.addProperty("offerTime", now);
                    for (JsonObject ap : applications(st, eid, rid)) if (num(ap, "pid") == p) ap.addProperty("status", hire ? 1 : 2);
                    JsonObject pos = st.find("positions", "pid", p);
                    history(st, eid, rid, hire ? H_HIRE : H_FIRE, pos == null ? "" : str(pos, "positionName"), user(st, r.l("uid")), 0, null);
                }
            }
            return Reply.ok();
        });
        s.json(HUMAN_HIRE_STATISTICS, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            long from = dayStart(num(o, "fromDate")), to = dayStart(num(o, "toDate")) + DAY;
            Map<Long, Integer> hired = new LinkedHashMap<>();
            for (JsonObject c : st.where("candidates", c -> num(c, "eid") == eid && num(c, "offerFlag") == 1
                    && num(c, "offerTime") >= from && num(c, "offerTime") < to)) {
                hired.merge(num(c, "pid"), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, Integer> e : hired.entrySet()) {
                JsonObject p = st.find("positions", "pid", e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("pid", e.getKey());
                row.addProperty("positionName", p == null ? "" : str(p, "positionName"));
                row.addProperty("num", e.getValue());
                out.add(row);
            }
            return Reply.ok(out);
        });
        s.json(HUMAN_GET_RECRUIT_HISTORY, r -> {
            long eid = eid(st, r), rid = r.l("jsonObj");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : applications(st, eid, rid)) {
                JsonObject h = new JsonObject();
                h.addProperty("type", H_APPLIED);
                h.addProperty("record", str(a, "positionName"));
                h.addProperty("recordUser", name(resume(st, rid)));
                h.addProperty("recordTime", num(a, "createTime"));
                rows.add(h);
            }
            for (JsonObject h : st.where("history", h -> num(h, "eid") == eid && num(h, "rid") == rid)) {
                JsonObject c = h.deepCopy();
                if (num(c, "taskId") > 0) {
                    JsonObject t = st.find("tasks", "id", num(c, "taskId"));
                    if (t != null) c.addProperty("type", num(t, "taskStatus") == 1 ? H_TASK_DONE : H_TASK_DOING);
                }
                rows.add(c);
            }
            rows.sort((a, b) -> Long.compare(num(b, "recordTime"), num(a, "recordTime")));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return Reply.ok(out);
        });
        s.json(HUMAN_ADD_COMMENT, r -> {
            JsonObject o = r.obj("jsonObj");
            String text = o.has("comment") ? o.get("comment").getAsString().trim() : "";
            if (resume(st, num(o, "rid")) == null || text.isEmpty()) return Reply.err(408);
            history(st, eid(st, r), num(o, "rid"), H_COMMENT, text, user(st, r.l("uid")), 0, null);
            return Reply.ok();
        });
        s.json(HUMAN_ADD_TAG, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            if (resume(st, num(o, "rid")) == null) return Reply.err(408);
            String text = o.has("comment") ? o.get("comment").getAsString() : "";
            for (String tag : text.split("[,，\\s]+")) {
                if (tag.isEmpty() || !st.where("tags", t -> num(t, "eid") == eid && num(t, "rid") == num(o, "rid")
                        && str(t, "tag").equals(tag)).isEmpty()) continue;
                JsonObject t = new JsonObject();
                t.addProperty("eid", eid);
                t.addProperty("rid", num(o, "rid"));
                t.addProperty("tag", tag);
                st.insert("tags", null, t);
            }
            return Reply.ok();
        });
        s.json(HUMAN_SHIELD_30DAY, r -> shield(st, r, System.currentTimeMillis() + 30 * DAY));
        s.json(HUMAN_CANCEL_SHIELD_30DAY, r -> shield(st, r, 0));
        s.json(HUMAN_COMPLAIN, r -> {
            JsonObject o = r.obj("jsonObj");
            if (resume(st, num(o, "rid")) == null) return Reply.err(408);
            JsonObject c = o.deepCopy();
            c.addProperty("eid", eid(st, r));
            c.addProperty("uid", r.l("uid"));
            c.addProperty("time", System.currentTimeMillis());
            st.insert("complaints", null, c);
            return Reply.ok();
        });
        s.json(HUMAN_RESUME_DETAIL, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            JsonObject res = resume(st, num(o, "rid"));
            if (res == null) return Reply.err(408);
            if (st.where("browsed", b -> num(b, "eid") == eid && num(b, "rid") == num(o, "rid")).isEmpty()) {
                JsonObject b = new JsonObject();
                b.addProperty("eid", eid);
                b.addProperty("rid", num(o, "rid"));
                st.insert("browsed", null, b);
            }
            for (JsonObject ap : applications(st, eid, num(o, "rid"))) if (num(ap, "status") == 0) ap.addProperty("status", 1);
            JsonObject d = res.deepCopy();
            for (String k : new String[] {"works", "educations", "sysSkillTags", "selfSkillTags"}) {
                if (!d.has(k) || !d.get(k).isJsonArray()) d.add(k, new JsonArray());
            }
            long pid = 0;
            for (long[] c : candidates(st, eid)) if (c[0] == num(o, "rid")) pid = c[1];
            d.add("resumeStatus", applicant(st, eid, res, pid));
            d.getAsJsonObject("resumeStatus").addProperty("mhtEmailUrl", mailUrl(s, r, res));
            return Reply.ok(d);
        });
        s.json(HUMAN_GET_THIRDPARTY_RESUME_URL, r -> {
            long eid = eid(st, r);
            JsonObject o = r.obj("jsonObj");
            long srcid = num(o, "sourceId");
            String ext = str(o, "externalRid");
            JsonObject res = null;
            for (JsonObject x : st.where("resumes", x -> num(x, "eid") == eid && num(x, "externalFlag") == 1
                    && num(x, "resourceFlag") == srcid && str(x, "externalRid").equals(ext))) res = x;
            if (res == null) return Reply.err(402);               // not fetched from the board yet
            JsonObject t = applicant(st, eid, res, 0);
            t.addProperty("resumeUrl", s.url("/board/" + rid(res) + java.net.URI.create(str(res, "externalUrl")).getPath()));
            t.addProperty("mhtEmailUrl", mailUrl(s, r, res));
            t.addProperty("successFlag", res.has("html") ? 1 : 0);
            return Reply.ok(t);
        });
        s.http("/board/", (path, q) -> {
            JsonObject res = resume(st, Long.parseLong(path.split("/")[2]));
            return res != null && res.has("html") ? str(res, "html") : null;
        });
        s.http("/resume/mail", (path, q) -> {
            JsonObject u = st.user(Long.parseLong(q.get("uid"))), res = resume(st, Long.parseLong(q.get("rid")));
            if (u == null || res == null || str(u, "emailAddress").isEmpty()) return "false";
            JsonObject mail = new JsonObject();
            mail.addProperty("to", str(u, "emailAddress"));
            mail.add("uid", u.get("userID"));
            mail.addProperty("subject", "resume");
            mail.addProperty("rid", rid(res));
            st.insert("mails", null, mail);
            return "true";
        });
        s.json(SEARCH_RESUME_BY_KEY, r -> {
            long eid = eid(st, r), now = System.currentTimeMillis();
            String[] words = r.has("keyword") ? r.s("keyword").trim().toLowerCase(Locale.ROOT).split("[,，\\s]+") : new String[0];
            JsonObject req = r.obj("jsonObj");
            List<Object[]> hits = new ArrayList<>();              // {score, resume}
            for (JsonObject res : st.table("resumes")) {
                if (!searchable(res) || !st.where("shields", x -> num(x, "eid") == eid && num(x, "rid") == rid(res)
                        && num(x, "until") > now).isEmpty() || !matches(res, req)) continue;
                String text = searchText(res);
                int score = 0;
                for (String w : words) if (!w.isEmpty()) score += text.contains(w) ? 1 : -1000;
                if (score >= 0) hits.add(new Object[] {score, res});
            }
            Comparator<Object[]> byUpdate = Comparator.comparingLong(h -> num((JsonObject) h[1], "updateTime"));
            if (r.i("sortFlag") == 2) hits.sort(r.i("sortOrder") == 2 ? byUpdate : byUpdate.reversed());
            else hits.sort(Comparator.<Object[]>comparingInt(h -> -(Integer) h[0]).thenComparing(byUpdate.reversed()));
            List<JsonObject> rows = new ArrayList<>();
            for (Object[] h : hits) rows.add(applicant(st, eid, (JsonObject) h[1], 0));
            return page(rows, r.i("start"), r.i("rows"));
        });
        s.json(SEARCH_RESUME_MY_POSITION_LIST, r -> {
            long eid = eid(st, r), rid = num(r.obj("jsonObj"), "rid");
            JsonArray out = new JsonArray();
            for (JsonObject p : st.where("positions", p -> num(p, "eid") == eid && p.has("open") && p.get("open").getAsBoolean())) {
                JsonObject b = new JsonObject();
                b.addProperty("sourceId", 100);
                b.add("pid", p.get("pid"));
                b.addProperty("positionName", str(p, "positionName"));
                b.addProperty("location", str(p, "location"));
                b.addProperty("deadLine", num(p, "deadline"));
                b.addProperty("createTime", num(p, "createTime"));
                b.addProperty("refreshTime", num(p, "refreshTime"));
                b.addProperty("publisherName", str(p, "publisherName"));
                b.addProperty("company", str(p, "company"));
                JsonObject c = find(st, eid, num(p, "pid"), rid);
                b.addProperty("isRecommended", c != null && num(c, "recommended") == 1 ? 1 : 0);
                b.addProperty("isApplied", applied(st, num(p, "pid"), rid) ? 1 : 0);
                out.add(b);
            }
            return Reply.ok(out).put("itemCounts", out.size());
        });
    }

    // ---- shared with the task and job-hopping areas --------------------------------------------

    /** The caller's company: the user row's enterpriseId. */
    static long eid(Store st, Req r) {
        JsonObject u = st.user(r.has("uid") ? r.l("uid") : r.conn.uid);
        return u == null ? 0 : num(u, "enterpriseId");
    }

    /** The page that mails the résumé to the asking user's bound address. */
    static String mailUrl(StubServer s, Req r, JsonObject res) {
        return s.url("/resume/mail?uid=" + (r.has("uid") ? r.l("uid") : r.conn.uid) + "&rid=" + rid(res));
    }

    static String user(Store st, long uid) {
        JsonObject u = st.user(uid);
        return u == null ? "" : str(u, "name");
    }

    static JsonObject resume(Store st, long rid) {
        return rid <= 0 ? null : st.find("resumes", "rid", rid);
    }

    static long rid(JsonObject res) {
        return num(res, "rid");
    }

    static String name(JsonObject res) {
        return res == null ? "" : str(obj(res, "personInfo"), "name");
    }

    /** A recruit history record of the company about one résumé. */
    static void history(Store st, long eid, long rid, int type, String record, String by, long taskId, String title) {
        JsonObject h = new JsonObject();
        h.addProperty("eid", eid);
        h.addProperty("rid", rid);
        h.addProperty("type", type);
        h.addProperty("record", record);
        h.addProperty("recordUser", by);
        h.addProperty("recordTime", System.currentTimeMillis());
        h.addProperty("taskId", taskId);
        if (title != null) h.addProperty("title", title);
        st.insert("history", null, h);
    }

    /** The résumé as one row of the company's lists (RCaaaApplicant), about the position pid (0: none). */
    static JsonObject applicant(Store st, long eid, JsonObject res, long pid) {
        long rid = rid(res), now = System.currentTimeMillis();
        JsonObject info = obj(res, "personInfo");
        JsonObject a = new JsonObject();
        a.addProperty("rid", rid);
        a.addProperty("pid", pid);
        a.addProperty("puid", num(res, "uid"));
        boolean board = num(res, "externalFlag") == 1;
        a.addProperty("externalFlag", board ? 1 : 0);
        a.addProperty("resourceFlag", board ? num(res, "resourceFlag") : 100);
        if (board) {
            a.addProperty("externalRid", str(res, "externalRid"));
            a.addProperty("externalUrl", str(res, "externalUrl"));
        }
        a.addProperty("name", str(info, "name"));
        int sex = (int) num(info, "sex");
        a.addProperty("sexId", sex);
        a.addProperty("sex", sex == 1 ? "女" : "男");
        a.addProperty("age", age(num(info, "birthday")));
        a.addProperty("residence", str(info, "residence"));
        a.addProperty("workingYear", num(res, "workYears"));
        a.addProperty("diplomaId", num(res, "maxDiploma"));
        JsonObject edu = last(res, "educations", "educationEndDate");
        a.addProperty("diploma", str(edu, "myDiploma"));
        a.addProperty("major", str(edu, "speciality"));
        a.addProperty("schoolName", str(edu, "schoolNameC"));
        a.addProperty("schoolLevel", num(edu, "schoolLevelId"));
        JsonObject work = last(res, "works", "workBeginDate");
        a.addProperty("workCompany", str(work, "myCompany"));
        a.addProperty("workPosition", str(work, "myPosition"));
        a.addProperty("lastPosition", str(work, "myPosition"));
        a.addProperty("workIndustry", str(work, "myIndustry"));
        a.addProperty("createTime", num(res, "updateTime"));
        JsonObject p = pid > 0 ? st.find("positions", "pid", pid) : null;
        if (p != null) a.addProperty("positionName", str(p, "positionName"));
        JsonObject c = pid > 0 ? find(st, eid, pid, rid) : null;
        if (c == null) for (JsonObject x : st.where("candidates", x -> num(x, "eid") == eid && num(x, "rid") == rid)) c = x;
        a.addProperty("isCollected", st.where("favorites", f -> num(f, "eid") == eid && num(f, "rid") == rid).isEmpty() ? 0 : 1);
        a.addProperty("isRecommended", c != null && num(c, "recommended") == 1 ? 1 : 0);
        a.addProperty("isApplied", pid > 0 ? (applied(st, pid, rid) ? 1 : 0) : (appliedTo(st, eid, rid) ? 1 : 0));
        a.addProperty("isBrowsed", st.where("browsed", b -> num(b, "eid") == eid && num(b, "rid") == rid).isEmpty() ? 0 : 1);
        a.addProperty("offerFlag", c == null ? 0 : num(c, "offerFlag"));
        a.addProperty("eliminateFlag", c == null ? 0 : num(c, "eliminateFlag"));
        a.addProperty("shieldFlag", st.where("shields", x -> num(x, "eid") == eid && num(x, "rid") == rid && num(x, "until") > now).isEmpty() ? 0 : 1);
        StringBuilder tags = new StringBuilder();
        for (JsonObject t : st.where("tags", t -> num(t, "eid") == eid && num(t, "rid") == rid)) {
            if (tags.length() > 0) tags.append(',');
            tags.append(str(t, "tag"));
        }
        a.addProperty("resumeTagInfos", tags.toString());
        JsonObject u = st.user(num(res, "uid"));
        if (u != null) {
            a.addProperty("imid", num(u, "imid"));
            a.addProperty("phoneNumber", str(u, "phone"));
        }
        a.addProperty("canContact", !board || res.has("html") ? 1 : 0);
        return a;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The company's candidates: {rid, pid, time} for each application to its positions and each row it keeps. */
    static List<long[]> candidates(Store st, long eid) {
        Map<String, long[]> all = new LinkedHashMap<>();
        for (JsonObject a : st.where("applications", a -> num(a, "eid") == eid)) {
            all.put(num(a, "pid") + "/" + num(a, "rid"), new long[] {num(a, "rid"), num(a, "pid"), num(a, "createTime")});
        }
        for (JsonObject c : st.where("candidates", c -> num(c, "eid") == eid)) {
            all.putIfAbsent(num(c, "pid") + "/" + num(c, "rid"), new long[] {num(c, "rid"), num(c, "pid"), num(c, "time")});
        }
        return new ArrayList<>(all.values());
    }

    /** The résumé's applications to the company's positions. */
    static List<JsonObject> applications(Store st, long eid, long rid) {
        return st.where("applications", a -> num(a, "rid") == rid && num(a, "eid") == eid);
    }

    static JsonObject find(Store st, long eid, long pid, long rid) {
        List<JsonObject> c = st.where("candidates", x -> num(x, "eid") == eid && num(x, "pid") == pid && num(x, "rid") == rid);
        return c.isEmpty() ? null : c.get(0);
    }

    /** The company's row for (pid, rid), made when missing. */
    static JsonObject candidate(Store st, long eid, long pid, long rid) {
        JsonObject c = find(st, eid, pid, rid);
        if (c != null) return c;
        c = new JsonObject();
        c.addProperty("eid", eid);
        c.addProperty("pid", pid);
        c.addProperty("rid", rid);
        c.addProperty("puid", num(resume(st, rid), "uid"));
        c.addProperty("recommended", 0);
        c.addProperty("offerFlag", 0);
        c.addProperty("eliminateFlag", 0);
        c.addProperty("time", System.currentTimeMillis());
        return st.insert("candidates", null, c);
    }

    static boolean applied(Store st, long pid, long rid) {
        return !st.where("applications", a -> num(a, "pid") == pid && num(a, "rid") == rid).isEmpty();
    }

    static boolean appliedTo(Store st, long eid, long rid) {
        for (long[] c : candidates(st, eid)) if (c[0] == rid && applied(st, c[1], rid)) return true;
        return false;
    }

    static Reply shield(Store st, Req r, long until) {
        long eid = eid(st, r), rid = num(r.obj("jsonObj"), "rid");
        if (resume(st, rid) == null) return Reply.err(408);
        st.remove("shields", x -> num(x, "eid") == eid && num(x, "rid") == rid);
        if (until > 0) {
            JsonObject x = new JsonObject();
            x.addProperty("eid", eid);
            x.addProperty("rid", rid);
            x.addProperty("until", until);
            st.insert("shields", null, x);
        }
        return Reply.ok();
    }

    /** A résumé the seeker lets companies find (confInfo.openFlag not 0) that has a name. */
    static boolean searchable(JsonObject res) {
        JsonObject conf = obj(res, "confInfo");
        return !(conf.has("openFlag") && num(conf, "openFlag") == 0) && !name(res).isEmpty();
    }

    /** The detailed requirement's sex, lowest diploma and fewest working years. */
    static boolean matches(JsonObject res, JsonObject req) {
        if (req == null) return true;
        int sex = req.has("sexId") ? req.get("sexId").getAsInt() : 2;
        if ((sex == 0 || sex == 1) && num(obj(res, "personInfo"), "sex") != sex) return false;
        if (num(req, "diplomaId") > 0 && num(res, "maxDiploma") < num(req, "diplomaId")) return false;
        return num(res, "workYears") >= num(req, "workYears");
    }

    /** Everything a keyword can hit: name, companies, positions, schools, majors, wishes, skills. */
    static String searchText(JsonObject res) {
        StringBuilder b = new StringBuilder(name(res));
        for (String list : new String[] {"works", "educations", "sysSkillTags", "selfSkillTags"}) {
            if (!res.has(list) || !res.get(list).isJsonArray()) continue;
            for (JsonElement e : res.getAsJsonArray(list)) {
                for (String k : new String[] {"myCompany", "myPosition", "myIndustry", "myWork", "schoolNameC", "speciality", "tagName"}) {
                    b.append(' ').append(str(e.getAsJsonObject(), k));
                }
            }
        }
        JsonObject wish = obj(res, "expectionWork");
        for (String k : new String[] {"city", "functionValue1", "functionValue2", "functionValue3", "industryValue1", "industryValue2", "industryValue3"}) {
            b.append(' ').append(str(wish, k));
        }
        return b.toString().toLowerCase(Locale.ROOT);
    }

    static Reply page(List<JsonObject> rows, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && (count <= 0 || i < start + count); i++) out.add(rows.get(i));
        return Reply.ok(out).put("itemCounts", rows.size());
    }

    /** The entry of a list with the greatest time key, or an empty object. */
    static JsonObject last(JsonObject res, String list, String timeKey) {
        JsonObject best = new JsonObject();
        if (res.has(list) && res.get(list).isJsonArray()) {
            for (JsonElement e : res.getAsJsonArray(list)) {
                if (best.size() == 0 || num(e.getAsJsonObject(), timeKey) >= num(best, timeKey)) best = e.getAsJsonObject();
            }
        }
        return best;
    }

    static int age(long birthday) {
        if (birthday <= 0) return 0;
        Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
        b.setTimeInMillis(birthday);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static long num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsLong() : 0;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
