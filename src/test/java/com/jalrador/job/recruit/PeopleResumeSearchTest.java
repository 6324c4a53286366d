/*
 * Exercises the recruiter's résumé search: the search screen's buttons, the result list, the
 * résumé page, recent searches, the keyword history, and a keyword search started from a
 * position's candidate list. On first use the result list detours through the board's login form.
 * Each test seeds a recruiter, launches activities with launch(), takes the intents they start
 * with next(), and hands results back with receiveResult, so control moves between screens without
 * a real activity stack. The list helper builds a result list from a RencaiPreciseSearchCondition,
 * and logInToTheBoard completes the login the list asks for.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.recruit.ui.RencaiCandidateListActivity;
import com.jalrador.job.recruit.ui.SearchResumeActivity;
import com.jalrador.job.recruit.ui.ShowRencaiItemDetailActivity;
import com.jalrador.job.recruit.ui.ShowRencaiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The résumé search (on the job board the search screen offers first) and the résumé found. */
@RunWith(RobolectricTestRunner.class)
public class PeopleResumeSearchTest extends PeopleTestKit {
    @Test
    public void aResumeFoundByKeywordOnTheBoardIsOpened() throws Exception {
        recruiter("13900000231", "张经理", "示例科技有限公司");
        SearchResumeActivity search = launch(SearchResumeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResumeActivity.class));
        // The précise search with no condition yet (sex "no preference") asks for one first.
        search.findViewById(R.id.userdefined_precisesearch_butt).performClick();
        // With no condition, the click only shows a toast and starts no screen.
        assertEquals(search.getString(R.string.pls_enter_searchconditon), toast());
        assertNull(shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.keyword_edit)).setText("Java");
        search.findViewById(R.id.search_butt).performClick();
        // next returns the intent the search screen started; the typed keyword travels in its
        // keyword extra.
        Intent listed = next(search);
        assertEquals("Java", listed.getStringExtra("keyword"));
        ShowRencaiListActivity list = launch(ShowRencaiListActivity.class, listed);
        // This list has no board account yet, so it asks for the login before it shows results.
        logInToTheBoard(list);

        ListView found = list.findViewById(R.id.rencaishow_list);
        assertEquals("张伟", names(found, 1).get(0));
        tap(found, 0);
        ShowRencaiItemDetailActivity detail = launch(ShowRencaiItemDetailActivity.class, next(list));
        WebView page = detail.findViewById(R.id.rencaidetail_webview);
        // The WebView's shadow records the URL it loaded; the wait ends once a URL has been
        // loaded.
        waitUntil("the résumé page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.webview_part).getVisibility());
        // The URL must end in the page of the résumé that was tapped; the URL itself is the
        // assertion message.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/resume/r3002.html"));
    }

    @Test
    public void theBoardSearchKeepsToTheSexAndLowestDegreeAsked() throws Exception {
        recruiter("13900000232", "张经理", "示例科技有限公司");
        // Sex 1 and lowest degree 0 leave exactly one candidate in the list.
        ShowRencaiListActivity women = list("上海", 1, 0);
        logInToTheBoard(women);
        assertEquals(Arrays.asList("李娜"), names(women.findViewById(R.id.rencaishow_list), 1));

        // Logged in to the board already: the next search goes straight to it.
        ShowRencaiListActivity masters = list("上海;2024", 2, 8);
        assertEquals(Arrays.asList("张伟"), names(masters.findViewById(R.id.rencaishow_list), 1));
        // This time no login screen is started.
        assertNull(shadowOf(masters).getNextStartedActivity());
    }

    @Test
    public void anEarlierSearchStaysInTheRecentSearches() throws Exception {
        recruiter("13900000233", "张经理", "示例科技有限公司");
        SearchResumeActivity search = launch(SearchResumeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResumeActivity.class));
        EditText keywords = search.findViewById(R.id.keyword_edit);
        keywords.setText("Java");
        search.findViewById(R.id.search_butt).performClick();
        // The first list's intent is only taken off the queue; that list never opens.
        next(search);
        keywords.setText("Android");
        search.findViewById(R.id.search_butt).performClick();
        // The list's title-bar back hands the condition back, and the search screen redraws.
        Intent listed = next(search);
        // The serializable condition is copied from the started intent into the result, as the
        // list would return it.
        shadowOf(search).receiveResult(listed, android.app.Activity.RESULT_OK,
                new Intent().putExtra("precisesearchparams", listed.getSerializableExtra("precisesearchparams")));

        ListView recent = search.findViewById(R.id.rencently_precisesearch_list);
        // Recent searches are listed newest first: the second keyword, then the first.
        assertEquals(2, recent.getAdapter().getCount());
        assertTrue(recent.getAdapter().getItem(0).toString(), recent.getAdapter().getItem(0).toString().startsWith("Android"));
        assertTrue(recent.getAdapter().getItem(1).toString(), recent.getAdapter().getItem(1).toString().startsWith("Java"));
    }

    @Test
    public void aClearedKeywordHistoryStaysClearedNextTime() throws Exception {
        // The extra selects the résumé-search history, and all three launches share it.
        Intent history = new Intent(RuntimeEnvironment.getApplication(), SearchKeywordsHistoryActivity.class)
                .putExtra("searchkeywordhistory_prefencekey", SearchKeywordsHistoryActivity.KEYWORDSHISTORY_FOR_SEARCHRESUME);
        SearchKeywordsHistoryActivity keywords = launch(SearchKeywordsHistoryActivity.class, history);
        ((EditText) keywords.findViewById(R.id.keyword_edit)).setText("java");
        ((EditText) keywords.findViewById(R.id.keyword_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Relaunching reads the history back, so the keyword must have been saved, not just held
        // by the old instance.
        keywords = launch(SearchKeywordsHistoryActivity.class, history);
        assertEquals(1, ((ListView) keywords.findViewById(R.id.searchkeywords_list)).getAdapter().getCount());
        keywords.findViewById(R.id.clsallhistory_butt).performClick();
        // The back key runs the screen's own onKeyDown path. The relaunch that follows must find
        // the list still empty.
        keywords.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keywords = launch(SearchKeywordsHistoryActivity.class, history);
        assertEquals(0, ((ListView) keywords.findViewById(R.id.searchkeywords_list)).getAdapter().getCount());
    }

    @Test
    public void aKeywordFromHistoryKeepsTheCandidateListToItsPosition() throws Exception {
        recruiter("13900000234", "张经理", "示例科技有限公司");
        // Two positions with the same salary range; each seeker applies to a different one.
        long pid = publish("Android工程师", 10000, 20000), other = publish("iOS工程师", 10000, 20000);
        apply(seeker("13800000234", "张三", 0, "甲公司", "Android开发", "计算机", System.currentTimeMillis()), pid);
        apply(seeker("13800000235", "张四", 0, "乙公司", "iOS开发", "计算机", System.currentTimeMillis()), other);
        RencaiCandidateListActivity candidates = launch(RencaiCandidateListActivity.class,
                new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI").putExtra("STR_POSITION_ID", pid));
        names(candidates.findViewById(R.id.rencaishow_list), 1);
        // Tapping the keyword box starts the keyword picker. The keyword "张" is handed back as its
        // answer.
        candidates.findViewById(R.id.keyword_edit).performClick();
        shadowOf(candidates).receiveResult(next(candidates), android.app.Activity.RESULT_OK, new Intent().putExtra("keyword", "张"));
        // Both seekers' names begin with the keyword, yet only the one who applied to this
        // position is listed.
        ShowRencaiListActivity found = launch(ShowRencaiListActivity.class, next(candidates));
        assertEquals(Arrays.asList("张三"), names(found.findViewById(R.id.rencaishow_list), 1));
    }

    /** The result list of a search on the first board, as the search screen starts it. */
    private static ShowRencaiListActivity list(String keywords, int sex, int lowestDegree) {
        RencaiPreciseSearchCondition c = new RencaiPreciseSearchCondition();
        c.mutikeywords = keywords;
        c.sexrequirement = sex;
        c.lowestdegreeid = lowestDegree;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRencaiListActivity.class);
        // Both the plain keyword and the condition are passed, as the search screen does.
        return launch(ShowRencaiListActivity.class, intent.putExtra("keyword", keywords).putExtra("precisesearchparams", c));
    }

    /** No board account yet: the list asks for the board's login form, filled in here. */
    private static void logInToTheBoard(ShowRencaiListActivity list) {
        Intent login = next(list);
        // The first intent the list starts must be the board's login screen.
        assertEquals(CompanyResumeActivity.class.getName(), login.getComponent().getClassName());
        CompanyResumeActivity board = launch(CompanyResumeActivity.class, login);
        ((EditText) board.findViewById(R.id.company_name)).setText("hr51");
        ((EditText) board.findViewById(R.id.vip_name)).setText("示例科技有限公司");
        ((EditText) board.findViewById(R.id.company_password)).setText("secret");
        board.findViewById(R.id.company_commit).performClick();
        // The form is filled and submitted. The board finishing shows that its login reply came
        // back.
        waitUntil("the board login", () -> board.isFinishing());
        // The board's result code and intent are handed to the list, which can then load its
        // results.
        shadowOf(list).receiveResult(login, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
    }
}
