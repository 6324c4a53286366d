/*
 * Runs the seeker's job flows end to end: searching by city and keyword, paging and sorting
 * results, opening a position's detail, following, applying, reporting, chatting, and the
 * positions tab that lists applications and follows. setUp publishes three positions for two
 * companies before each test. Each test then logs a seeker in, drives the activities, and checks
 * both the views and the rows the server store received. Activities started by a click are taken
 * over with follow and answered with returnResult. Waits cover server answers that arrive off the
 * main thread.
 */
package com.jalrador.job.findjob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.findjob.ui.ShowPosListActivity;
import com.jalrador.job.findjob.ui.ShowPositemDetailActivity;
import com.jalrador.job.findjob.ui.WordLinesEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The seeker finds a recruiter's position, opens it, follows it, applies, and sees it listed. */
@RunWith(RobolectricTestRunner.class)
public class SeekerJobsTest extends SeekerTestKit {
    /**
     * Companies and position ids published in setUp, created fresh for each test.
     */
    private JsonObject acme, beta;
    private long engineerShenzhen, engineerHangzhou, designer;

    @Before
    public void setUp() throws Exception {
        acme = company("Acme");
        beta = company("Beta Works");
        // Acme's two positions share their last two arguments (3, 30200) and Beta's differ (4,
        // 40100). The city tests rely on this split: picking 深圳 finds only Acme's engineer, and
        // picking 杭州 finds only Beta's.
        engineerShenzhen = published(acme, "Android Engineer", 15000, 25000, 3, 30200);
        engineerHangzhou = published(beta, "Android Engineer", 12000, 18000, 4, 40100);
        designer = published(acme, "Designer", 8000, 12000, 3, 30200);
    }

    /**
     * Builds a fresh home screen on each call; the city test builds a second one to see that the
     * chosen city was kept.
     */
    private FindjobMainActivity home() {
        return Robolectric.buildActivity(FindjobMainActivity.class, new Intent()).setup().get();
    }

    private static ListView resultList(ShowPosListActivity list) {
        return list.findViewById(R.id.posshow_list);
    }

    /**
     * Counts data rows only, because the adapter a ListView returns also counts header and footer
     * views. For example, 20 results with one footer give 21 - 0 - 1 = 20.
     */
    private static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Picks a city through the zone picker and a keyword through the keyword screen, and reads the results. */
    @Test
    public void findsAPublishedPositionByKeywordAndCity() throws Exception {
        login("13800001001", "Li Lei");
        FindjobMainActivity home = home();
        pickCity(home, "深圳");
        assertEquals("深圳", text(home, R.id.defaultcity_text));
        assertEquals("深圳", text(home(), R.id.defaultcity_text)); // a new start shows the city kept

        home.findViewById(R.id.keyword_edit).performClick();
        // Clicking the keyword box on home only opens the keyword screen. The search key there
        // finishes that screen, and returnResult hands its result back to home.
        SearchKeywordsHistoryActivity keywords = follow(home, SearchKeywordsHistoryActivity.class);
        EditText edit = keywords.findViewById(R.id.keyword_edit);
        edit.setText("android");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(keywords.isFinishing());
        returnResult(home, keywords);

        ShowPosListActivity list = follow(home, ShowPosListActivity.class);
        // The result list is started with cityid 30200, the value that came with the picked city
        // and the one Acme's positions carry.
        assertEquals(30200, followed.getIntExtra("cityid", 0));
        ListView l = resultList(list);
        waitUntil("the search results", () -> rows(l) > 0);
        // Only Acme's engineer matches: the designer lacks the keyword, and Beta's engineer is in
        // the other city.
        assertEquals(1, rows(l));
        PosResultItem item = (PosResultItem) l.getItemAtPosition(0);
        assertEquals("Android Engineer", item.getPosName());
        assertEquals(engineerShenzhen, item.getPositionId());
        assertEquals("Acme", item.getCompanyName());
        assertEquals("广东", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.company_addr_text)).getText().toString());
    }

    /**
     * Clicks the hot-city row whose item equals city, then passes the zone screen's result back to
     * home. If no row matches, nothing is clicked and the isFinishing check fails.
     */
    private static void pickCity(FindjobMainActivity home, String city) {
        home.findViewById(R.id.cityselect_butt).performClick();
        ZoneSelectActivity zones = follow(home, ZoneSelectActivity.class);
        ListView hot = zones.findViewById(R.id.hotcity_list);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) if (city.equals(hot.getAdapter().getItem(i))) clickRow(hot, i);
        assertTrue(zones.isFinishing());
        returnResult(home, zones);
    }

    /** The search bar's own search key (message 330) opens the results; a keyword that fits nothing lists none. */
    @Test
    public void theSearchKeyOpensResultsAndAnUnknownKeywordFindsNothing() throws Exception {
        login("13800001002", "Han Meimei");
        FindjobMainActivity home = home();
        pickCity(home, "杭州");
        EditText edit = home.findViewById(R.id.keyword_edit);
        edit.setText("engineer");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key opens the list through a posted message, so the test waits for the start
        // before following it.
        waitUntil("the result list to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        ShowPosListActivity list = follow(home, ShowPosListActivity.class);
        ListView l = resultList(list);
        // Of the two engineers, only Beta's matches in 杭州.
        waitUntil("the results", () -> rows(l) == 1);
        assertEquals(engineerHangzhou, ((PosResultItem) l.getItemAtPosition(0)).getPositionId());

        // The same box is reused. The second search opens a second list, which must show the
        // listresult_empty toast and no rows.
        edit.setText("astronaut");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the second result list", () -> shadowOf(home).peekNextStartedActivity() != null);
        ShowPosListActivity none = follow(home, ShowPosListActivity.class);
        waitUntil("the empty answer", () -> toasted(none.getString(R.string.listresult_empty)));
        assertEquals(0, rows(resultList(none)));
    }

    /** A seeker with a résumé, logged in. */
    private JsonObject seekerWithResume(String phone) {
        JsonObject u = stubUser(phone);
        u.addProperty("name", "Wang Fang");
        // The résumé carries the same 3 and 30200 as Acme's positions; the recommendation test
        // relies on this to see Acme's rows first.
        resume(u, "Wang Fang", 3, 30200);
        login(phone, null);
        return u;
    }

    /**
     * Encodes an 8 by 8 PNG, enough for the detail screen to decode a real logo in place of its
     * default image.
     */
    private static byte[] pngBytes() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Waits for the click's start, takes the detail over, and waits until the company name is
     * filled in, which shows the position's answer has been applied.
     */
    private ShowPositemDetailActivity detail(Activity from) {
        waitUntil("the detail to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        ShowPositemDetailActivity d = follow(from, ShowPositemDetailActivity.class);
        waitUntil("the position's detail", () -> text(d, R.id.companyname_text).length() > 0);
        return d;
    }

    /** Opens a result's detail, follows the position and applies: the recruiter's side gets the application. */
    @Test
    public void opensTheDetailFollowsThePositionAndApplies() throws Exception {
        JsonObject me = seekerWithResume("13800001003");
        // Acme's logo is stored under "logo" plus its eid before the detail opens, so the detail's
        // logo request finds it.
        server.store.files.put("logo" + acme.get("eid").getAsLong(), pngBytes());
        // The list is opened directly with the keyword designer, which matches exactly one
        // position.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ShowPosListActivity.class).putExtra("keyword", "designer");
        ShowPosListActivity list = Robolectric.buildActivity(ShowPosListActivity.class, search).setup().get();
        ListView l = resultList(list);
        waitUntil("the search results", () -> rows(l) == 1);
        clickRow(l, 0);
        ShowPositemDetailActivity d = detail(list);
        assertTrue(text(d, R.id.posname_text).startsWith("Designer"));
        assertEquals("Acme", text(d, R.id.companyname_text));
        assertEquals("Build Designer things.", text(d, R.id.posabstract_text));
        assertEquals(d.getString(R.string.collect), text(d, R.id.collect_text));
        android.widget.ImageView logo = d.findViewById(R.id.companyicon_imageview);
        // The logo counts as loaded once the image no longer comes from the my_photo drawable. It
        // must also have been written to the file path RCaaaUtils gives for Acme's eid.
        waitUntil("the company's logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.my_photo);
        assertTrue(new java.io.File(com.jalrador.job.util.RCaaaUtils.getCompanyLogoPath(acme.get("eid").getAsLong())).exists());

        // Following turns the collect text into collect_cancel1 and stores one attention for the
        // designer position.
        d.findViewById(R.id.collect_tab).performClick();
        waitUntil("the follow", () -> d.getString(R.string.collect_cancel1).equals(text(d, R.id.collect_text)));
        assertEquals(1, server.store.where("attentions", a -> a.get("pid").getAsLong() == designer).size());

        // Applying stores one application naming the seeker (puid), their résumé (rid) and Acme
        // (eid). Afterwards the apply tab no longer takes clicks.
        d.findViewById(R.id.request_tab).performClick();
        waitUntil("the application", () -> d.getString(R.string.request_complete).equals(text(d, R.id.request_text)));
        List<JsonObject> apps = server.store.where("applications", a -> a.get("pid").getAsLong() == designer);
        assertEquals(1, apps.size());
        assertEquals(me.get("userID").getAsLong(), apps.get(0).get("puid").getAsLong());
        assertEquals(me.get("resumeId").getAsLong(), apps.get(0).get("rid").getAsLong());
        assertEquals(acme.get("eid").getAsLong(), apps.get(0).get("eid").getAsLong());
        assertFalse(d.findViewById(R.id.request_tab).isClickable());
    }

    /** The positions tab lists what the seeker applied for and follows, and opens its detail. */
    @Test
    public void appliedAndFollowedPositionsAreListedUnderPositions() throws Exception {
        JsonObject me = seekerWithResume("13800001004");
        long uid = me.get("userID").getAsLong();
        // One attention on Beta's engineer (time 1) and one application for Acme's designer
        // (createTime 2) are written straight into the store.
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("pid", engineerHangzhou);
        follow.addProperty("time", 1L);
        server.store.insert("attentions", null, follow);
        JsonObject applied = new JsonObject();
        applied.addProperty("pid", designer);
        applied.add("eid", acme.get("eid"));
        applied.addProperty("positionName", "Designer");
        applied.add("rid", me.get("resumeId"));
        applied.addProperty("puid", uid);
        applied.addProperty("createTime", 2L);
        applied.addProperty("status", 2); // the recruiter refused it
        server.store.insert("applications", "aid", applied);

        FindjobMainActivity home = home();
        home.findViewById(R.id.position_tab).performClick();
        // The positions tab loads asynchronously, so the wait needs the list, its adapter and both
        // rows to be present.
        waitUntil("my positions", () -> home.findViewById(R.id.posmngshow_list) != null
                && ((ListView) home.findViewById(R.id.posmngshow_list)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.posmngshow_list)).getAdapter().getCount() == 2);
        ListView l = home.findViewById(R.id.posmngshow_list);
        View first = l.getAdapter().getView(0, null, l), second = l.getAdapter().getView(1, null, l);
        // The application must come first and show the refused text for status 2. The followed
        // position shows nosubmited, because nothing was sent for it.
        assertEquals("Designer", ((TextView) first.findViewById(R.id.posname_text)).getText().toString());
        assertEquals(home.getString(R.string.refused), ((TextView) first.findViewById(R.id.posterstate_text)).getText().toString());
        assertEquals("Android Engineer", ((TextView) second.findViewById(R.id.posname_text)).getText().toString());
        assertEquals("Beta Works", ((TextView) second.findViewById(R.id.companyname_text)).getText().toString());
        assertEquals(home.getString(R.string.nosubmited), ((TextView) second.findViewById(R.id.posterstate_text)).getText().toString());

        // Opening the followed row shows its detail already marked as followed.
        clickRow(l, 1);
        ShowPositemDetailActivity d = detail(home);
        assertEquals("Beta Works", text(d, R.id.companyname_text));
        assertEquals(d.getString(R.string.collect_cancel1), text(d, R.id.collect_text));
    }

    /**
     * Reads a text view from a freshly built row, so it reflects the adapter's data after any
     * refresh.
     */
    private static String rowText(ListView l, int row, int id) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    /**
     * With a résumé the search tab recommends positions, those in the résumé's city first; a row's
     * swipe buttons follow one and apply to another, and the follow can be dropped again from the
     * positions tab (its context menu sends message 324 with the row's position).
     */
    @Test
    public void recommendedPositionsAreFollowedAppliedToAndUnfollowed() throws Exception {
        JsonObject me = seekerWithResume("13800001005");
        long uid = me.get("userID").getAsLong();
        FindjobMainActivity home = home();
        ListView l = home.findViewById(R.id.recommendpos_list);
        // Three recommendations are expected, with Acme's two, which share the résumé's values,
        // ahead of Beta's.
        waitUntil("the recommendations", () -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
        assertEquals("Acme", rowText(l, 0, R.id.company_name_text));
        assertEquals("Acme", rowText(l, 1, R.id.company_name_text));
        assertEquals("Beta Works", rowText(l, 2, R.id.company_name_text));
        // The ids are read from the adapter, so the test does not depend on which Acme position
        // comes first.
        long followed = ((PosResultItem) l.getAdapter().getItem(0)).getPositionId();
        long appliedTo = ((PosResultItem) l.getAdapter().getItem(1)).getPositionId();

        // Clicking row 0's follow button shows addatten_pos_ok and stores an attention for this
        // seeker; the row's button then reads collect_cancel1.
        l.getAdapter().getView(0, null, l).findViewById(R.id.collect_butt).performClick();
        waitUntil("the follow", () -> toasted(home.getString(R.string.addatten_pos_ok)));
        assertEquals(1, server.store.where("attentions", a -> a.get("pid").getAsLong() == followed
                && a.get("uid").getAsLong() == uid).size());
        waitUntil("the refreshed row", () -> home.getString(R.string.collect_cancel1).equals(rowText(l, 0, R.id.collect_butt)));

        // Applying to row 1 shows poster_pos_ok and stores one application for that position.
        l.getAdapter().getView(1, null, l).findViewById(R.id.request_butt).performClick();
        waitUntil("the application", () -> toasted(home.getString(R.string.poster_pos_ok)));
        assertEquals(1, server.store.where("applications", a -> a.get("pid").getAsLong() == appliedTo).size());

        home.findViewById(R.id.position_tab).performClick();
        waitUntil("my positions", () -> home.findViewById(R.id.posmngshow_list) != null
                && ((ListView) home.findViewById(R.id.posmngshow_list)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.posmngshow_list)).getAdapter().getCount() == 2);
        ListView mine = home.findViewById(R.id.posmngshow_list);
        // The two rows are the followed and the applied position; the followed one is found by its
        // id rather than by its place.
        int row = ((com.jalrador.job.findjob.data.PositionMngListItem) mine.getAdapter().getItem(0)).getPositionId() == followed ? 0 : 1;
        // The long click makes this row the context menu's target. The menu item is then given to
        // the fragment tagged posmngfragment, with the collect_cancel1 string id as its item id.
        mine.getAdapter().getView(row, null, mine).findViewById(R.id.main_part).performLongClick();
        android.app.Fragment positions = home.getFragmentManager().findFragmentByTag("posmngfragment");
        positions.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.string.collect_cancel1));
        waitUntil("the follow dropped", () -> toasted(home.getString(R.string.removeatten_pos_ok)));
        // After the follow is dropped, the seeker has no attentions left.
        assertTrue(server.store.where("attentions", a -> a.get("uid").getAsLong() == uid).isEmpty());
    }

    /** The title bar's report button opens the report editor (request 333); the report reaches the server against the position. */
    @Test
    public void aReportOnAPositionIsSentForIt() throws Exception {
        JsonObject me = seekerWithResume("13800001006");
        // The detail is opened directly from a PosResultItem carrying Acme's eid and the designer
        // id; its other values are zeros or empty text.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ShowPositemDetailActivity.class)
                .putExtra("positionresultitem", new PosResultItem("Designer", 0, 0, "Acme", "", acme.get("eid").getAsLong(), designer, 0, 0));
        ShowPositemDetailActivity d = Robolectric.buildActivity(ShowPositemDetailActivity.class, it).setup().get();
        waitUntil("the position's detail", () -> text(d, R.id.companyname_text).length() > 0);
        // The report button sits in the action bar's custom view, not in the content view.
        TextView report = d.getActionBar().getCustomView().findViewById(R.id.action_butt);
        assertEquals(d.getString(R.string.i_want_to_report), report.getText().toString());
        report.performClick();
        waitUntil("the report editor", () -> shadowOf(d).peekNextStartedActivity() != null);
        WordLinesEditActivity editor = follow(d, WordLinesEditActivity.class);
        ((EditText) editor.findViewById(R.id.word_edit)).setText("The salary is not real.");
        // The editor's action finishes it, and returnResult gives the typed text to the detail,
        // which then sends the report.
        editor.findViewById(R.id.action_butt).performClick();
        assertTrue(editor.isFinishing());
        returnResult(d, editor);
        waitUntil("the answer", () -> toasted(d.getString(R.string.complain_submited_successfully)));
        // The stored complaint must link the designer position, the seeker and the typed reason.
        JsonObject c = server.store.table("positionComplains").get(0);
        assertEquals(designer, c.get("pid").getAsLong());
        assertEquals(me.get("userID").getAsLong(), c.get("uid").getAsLong());
        assertEquals("The salary is not real.", c.get("reason").getAsString());
    }

    /** The communicate button opens a chat with the position's contact (the user's own IM id as sender). */
    @Test
    public void theContactButtonOpensAChatWithThePositionsContact() throws Exception {
        // Creates a contact user and adds it, with positionRoleType 1, to the designer position's
        // contacts in the store.
        JsonObject hr = stubUser("13900001001");
        hr.addProperty("name", "HR Lee");
        JsonObject contact = new JsonObject();
        contact.add("uid", hr.get("userID"));
        contact.addProperty("name", "HR Lee");
        contact.addProperty("positionRoleType", 1);
        server.store.find("positions", "pid", designer).getAsJsonArray("contacts").add(contact);
        JsonObject me = seekerWithResume("13800001007");
        // The chat needs the IM login to finish first, which shows when SkinHelper.myselfUserId
        // equals the seeker's imid.
        waitUntil("the IM login", () -> com.jalrador.im.util.SkinHelper.myselfUserId == me.get("imid").getAsInt());
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ShowPositemDetailActivity.class)
                .putExtra("positionresultitem", new PosResultItem("Designer", 0, 0, "Acme", "", acme.get("eid").getAsLong(), designer, 0, 0));
        ShowPositemDetailActivity d = Robolectric.buildActivity(ShowPositemDetailActivity.class, it).setup().get();
        waitUntil("the position's detail", () -> text(d, R.id.companyname_text).length() > 0);
        // The contacts load after the detail: until they are in, the button only says the list is empty.
        waitUntil("the chat", () -> {
            d.findViewById(R.id.communicate_tab).performClick();
            // The chat is started from the application context, so the check reads the
            // application's started activities rather than the detail's.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        assertEquals(com.jalrador.im.base.IMMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
    }

    /** Results come 20 a page (pulling up at the end loads the rest) and can be sorted by update time, shown from the top. */
    @Test
    public void resultsComeTwentyAPageAndSortByUpdate() throws Exception {
        // Adds 25 Beta positions, Tester 0 to Tester 24, so the tester search has 25 matches: one
        // page of 20 and one of 5.
        for (int i = 0; i < 25; i++) published(beta, "Tester " + i, 1000 + i, 2000 + i, 4, 40100);
        // Tester 7's refreshTime is set a minute ahead, making it the most recently updated
        // position.
        server.store.find("positions", "positionName", "Tester 7").addProperty("refreshTime", System.currentTimeMillis() + 60000);
        login("13800001008", "Page Reader");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ShowPosListActivity.class).putExtra("keyword", "tester");
        // visible() attaches the list to a window, so it lays out and accepts touch events.
        ShowPosListActivity list = Robolectric.buildActivity(ShowPosListActivity.class, search).setup().visible().get();
        ListView l = resultList(list);
        waitUntil("the first page", () -> rows(l) == 20);
        // Selecting row 19, the last of the first page, and idling puts the list at its end before
        // the pull.
        l.setSelection(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        // Sends a drag at x 100 from y 300 up to y 150 as a down, two moves and an up, all with
        // one timestamp. This is the pull-up that loads the next page.
        for (float[] e : new float[][] {{android.view.MotionEvent.ACTION_DOWN, 300}, {android.view.MotionEvent.ACTION_MOVE, 250},
                {android.view.MotionEvent.ACTION_MOVE, 150}, {android.view.MotionEvent.ACTION_UP, 150}}) {
            l.onTouchEvent(android.view.MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        waitUntil("the second page", () -> rows(l) == 25);
        // The second search request must ask from start 20, right after the first page.
        assertEquals(20, server.store.received(stubserver.JobCommands.JOB_SEARCH).get(1).getAsJsonObject("params").get("start").getAsInt());

        // Advances the main looper's clock by a second, so work it posted with a delay runs before
        // the sort button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.findViewById(R.id.updatedate_butt).performClick();
        // Sorting sends a third search and replaces the list with a new first page of 20, headed
        // by Tester 7.
        waitUntil("the re-sorted list", () -> server.store.received(stubserver.JobCommands.JOB_SEARCH).size() == 3
                && rows(l) == 20 && "Tester 7".equals(((PosResultItem) l.getItemAtPosition(0)).getPosName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, l.getFirstVisiblePosition()); // a new order shows from the top
    }
}
