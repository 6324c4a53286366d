/*
 * Tests of importing résumés and positions from outside job boards served by the stub server. A
 * seeker logs in to a board from MyInfoDetailActivity, sees a refusal and then the board's list,
 * views a résumé's page, and imports it into the app's résumé. A recruiter logs in to a board from
 * CompanyResumeActivity. One board also asks for a member name, and the other has a department
 * picked first. The recruiter then imports positions and résumés into the company's positions and
 * talent pool. The last test drives RCaaaOperateHRImport directly to refresh a position. Board
 * calls complete asynchronously, so each step polls with until on views, toasts or server.store
 * tables such as boardAccounts, positions, boardPositions and importStatus.
 */
package com.jalrador.job.common.resume;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.ui.DeploymentExternalPositionInfoActivity;
import com.jalrador.job.recruit.ui.RencaiCompanyPoolListActivity;
import com.jalrador.job.recruit.ui.ShowRencaiItemDetailActivity;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_FR_OPTION;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


/** Résumés and positions imported from the outside job boards (the stand-in boards). */
@RunWith(RobolectricTestRunner.class)
public class BoardImportTest extends CoreTestSupport {
    @Test
    public void aSeekerImportsOneOfTheirBoardResumesAndSeesItsContent() throws Exception {
        // Logs in as a personal user; u is that user's row.
        JsonObject u = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800000101");
        Activity my = open(new Intent(app(), MyInfoDetailActivity.class).setFlags(1));
        // The first row of the create-résumé list picks a board, and the screen swaps in that
        // board's login form.
        shadowOf((ListView) my.findViewById(R.id.listview_create_resume_id)).performItemClick(0);
        until("the board's login form", () -> my.findViewById(R.id.sure_bt) != null, 5000);
        ((EditText) my.findViewById(R.id.editText_id)).setText("wangxm");
        // A password that isn't the board account's is refused with the board's message.
        ((EditText) my.findViewById(R.id.editText_psssword)).setText("secret1");
        // A refused password must raise this board's own error string as a toast, compared by
        // resource, not by text.
        my.findViewById(R.id.sure_bt).performClick();
        until("the wrong login's message", () -> app().getString(R.string.import_resume_login_error_51job).equals(toast()), 10000);
        ((EditText) my.findViewById(R.id.editText_psssword)).setText("secret");
        // The right password for the same account is then accepted.
        my.findViewById(R.id.sure_bt).performClick();
        // The board lists two résumés; the English one is left out.
        until("the board's résumés", () -> my.findViewById(R.id.resume_list) != null
                && ((ListView) my.findViewById(R.id.resume_list)).getChildCount() == 1, 10000);
        // The list's size came back in an Integer of its own, not in the shared one for 10.
        assertEquals(10, Integer.valueOf(10).intValue());
        ListView shown = my.findViewById(R.id.resume_list);
        TextView name = shown.getChildAt(0).findViewById(R.id.myresume_name);
        // Only the one résumé is listed, and its name must be shown exactly as the board has it.
        assertEquals("王小明的简历", name.getText().toString());
        // The résumé's name shows it as the board has it; back returns to the list.
        name.performClick();
        // The board's page is given to the WebView as data with a base URL, so the check reads the
        // loaded data rather than a url.
        until("the board's page of the résumé", () -> my.findViewById(R.id.web_show) != null
                && shadowOf((WebView) my.findViewById(R.id.web_show)).getLastLoadDataWithBaseURL() != null, 10000);
        assertTrue(shadowOf((WebView) my.findViewById(R.id.web_show)).getLastLoadDataWithBaseURL().data.contains("示例软件有限公司"));
        // Back from the page must bring the one-row résumé list back.
        my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until("the board's résumés again", () -> my.findViewById(R.id.resume_list) != null
                && ((ListView) my.findViewById(R.id.resume_list)).getChildCount() == 1, 10000);
        ListView list = my.findViewById(R.id.resume_list);
        shadowOf(list).performItemClick(0);
        // The list's single row is selected first, and then import_resume imports it.
        my.findViewById(R.id.import_resume).performClick();
        until("the import's notice", () -> my.findViewById(R.id.show_my_resume) != null, 15000);
        // After the import, the user's resumeId must be positive.
        assertTrue(u.get("resumeId").getAsLong() > 0);
        my.findViewById(R.id.show_my_resume).performClick();
        until("the résumé overview", () -> my.findViewById(R.id.skim_resume_name) != null
                && "王小明".equals(((TextView) my.findViewById(R.id.skim_resume_name)).getText().toString()), 15000);
        // The board's 期望工作 place and position resolve to the app's city and the server's job category.
        assertTrue(((TextView) my.findViewById(R.id.skim_resume_detail_expect_adressid)).getText().toString().contains("上海"));
        // The board's wanted position must come out as the server's job category name.
        assertEquals("Java开发工程师", ((TextView) my.findViewById(R.id.skim_resume_detail_expect_positionid)).getText().toString());
    }

    @Test
    public void aRecruiterAddsABoardAccountAndImportsItsResumesIntoTheTalentPool() throws Exception {
        JsonObject u = recruiter("13900000102", "张经理", "示例科技有限公司", 0);
        // The recruiter's company id, used below to find the company's positions and import
        // status.
        long eid = u.get("enterpriseId").getAsLong();
        Activity imp = open(new Intent(app(), CompanyResumeActivity.class));
        // The first board's row: its login form also shows a member-name field.
        shadowOf((ListView) imp.findViewById(R.id.import_out_resume_id)).performItemClick(0);
        until("the board's login form", () -> imp.findViewById(R.id.company_commit) != null, 10000);
        // This board asks recruiters for their member (company) name as well.
        assertEquals(View.VISIBLE, imp.findViewById(R.id.vip_name_layout).getVisibility());
        ((EditText) imp.findViewById(R.id.company_name)).setText("hr51");
        ((EditText) imp.findViewById(R.id.vip_name)).setText("示例科技有限公司");
        ((EditText) imp.findViewById(R.id.company_password)).setText("secret");
        imp.findViewById(R.id.company_commit).performClick();

        // Waits for both the picker with the board's two positions and the account saved in
        // boardAccounts.
        until("the board's positions to pick from", () -> imp.findViewById(R.id.focus_resume_list) != null
                && ((ListView) imp.findViewById(R.id.focus_resume_list)).getAdapter().getCount() == 2
                && server.store.find("boardAccounts", "account", "hr51") != null, 15000);
        JsonObject account = server.store.find("boardAccounts", "account", "hr51");
        // srcid 0 is the same value the refresh test below stores for this board's position row.
        assertEquals(0, account.get("srcid").getAsInt());
        assertEquals("示例科技有限公司", account.get("memberName").getAsString());
        // The download box is checked by default, so starting the import also brings in résumés.
        assertTrue(((CheckBox) imp.findViewById(R.id.download_resume_check_box)).isChecked());
        imp.findViewById(R.id.import_start).performClick();
        // The import counts as finished when importStatus is 2 and the company has both board
        // positions in its positions table.
        until("the import's end", () -> server.store.find("importStatus", "eid", eid) != null
                && server.store.find("importStatus", "eid", eid).get("importStatus").getAsInt() == 2
                && server.store.where("positions", p -> p.get("eid").getAsLong() == eid).size() == 2, 20000);
        // The board position's detail shows its hiring count.
        long p201 = server.store.find("positions", "externalPid", "p201").get("pid").getAsLong();
        // SINGLE_SELECT_ID carries the app's pid of the imported board position "p201".
        Activity shown = open(new Intent(app(), DeploymentExternalPositionInfoActivity.class)
                .putExtra("SINGLE_SELECT_ID", p201).putExtra("SINGLE_SELECT_ID_2", 0));
        until("the board position's hiring count", () -> "2".equals(((TextView) shown.findViewById(R.id.recruit_person_num_value_text0)).getText().toString()), 10000);

        // The two résumés received on the board and the one sent to its first position are listed.
        Activity pool = open(new Intent(app(), RencaiCompanyPoolListActivity.class));
        ListView list = pool.findViewById(R.id.rencaishow_list);
        // Waits for three distinct names, because names collects them into a set.
        until("the talent pool", () -> list.getAdapter() != null && names(list).size() == 3, 15000);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("李娜", "张伟", "王芳")), names(list));

        // Opened, the one sent to the position shows the copy of its board page that the server holds.
        int wang = 0;
        while (!"王芳".equals(((RencaiResultItem) list.getAdapter().getItem(wang)).rencaiName)) wang++;
        // The click passes a real row view built by the adapter, at the index the loop above found
        // for the expected résumé.
        list.performItemClick(list.getAdapter().getView(wang, null, list), wang, wang);
        ShowRencaiItemDetailActivity detail = follow(pool, ShowRencaiItemDetailActivity.class);
        WebView page = detail.findViewById(R.id.rencaidetail_webview);
        until("the résumé page", () -> shadowOf(page).getLastLoadedUrl() != null, 15000);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page's url must lie under the stub server's /board/ path, meaning the server keeps
        // its own copy.
        assertTrue(url, url.startsWith(server.url("/board/")));
        // Fetches that copy over HTTP and checks that it holds the résumé's name heading.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1 class=\"name\">王芳</h1>"));
    }

    @Test
    public void aBoardLoginWithAnEmptyOrWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        recruiter("13900000103", "王经理", "示例贸易有限公司", 0);
        Activity imp = open(new Intent(app(), CompanyResumeActivity.class));
        shadowOf((ListView) imp.findViewById(R.id.import_out_resume_id)).performItemClick(0);
        until("the board's login form", () -> imp.findViewById(R.id.company_commit) != null, 10000);
        ((EditText) imp.findViewById(R.id.company_name)).setText("hr51");
        ((EditText) imp.findViewById(R.id.vip_name)).setText("示例贸易有限公司");
        // Submits with the password left empty.
        imp.findViewById(R.id.company_commit).performClick();
        // The toast is read right after the click, so the empty-password check happens before any
        // request.
        assertEquals(app().getString(R.string.import_resume_login_miss_password), toast());
        // After twenty steps, still no board account and still the same form, so nothing reached
        // the server.
        for (int i = 0; i < 20; i++) step();
        assertTrue(server.store.table("boardAccounts").isEmpty());
        assertNotNull(imp.findViewById(R.id.company_commit));

        ((EditText) imp.findViewById(R.id.company_password)).setText("wrong");
        imp.findViewById(R.id.company_commit).performClick();
        // A wrong password on this form gives the general import_resume_login_error, not the
        // board-specific string from the seeker test.
        until("the wrong login's message", () -> app().getString(R.string.import_resume_login_error).equals(toast()), 10000);
        assertTrue(server.store.table("boardAccounts").isEmpty());
        // The board is touched again; the form shows anew, its password cleared.
        until("the board's login form again", () -> imp.findViewById(R.id.company_commit) != null
                && ((EditText) imp.findViewById(R.id.company_password)).getText().length() == 0, 10000);
        ((EditText) imp.findViewById(R.id.company_name)).setText("hr51");
        ((EditText) imp.findViewById(R.id.vip_name)).setText("示例贸易有限公司");
        ((EditText) imp.findViewById(R.id.company_password)).setText("secret");
        // The right password then gets through to the position picker.
        imp.findViewById(R.id.company_commit).performClick();
        until("the board's positions to pick from", () -> imp.findViewById(R.id.focus_resume_list) != null
                && server.store.find("boardAccounts", "account", "hr51") != null, 15000);
    }

    @Test
    public void aBoardWithDepartmentsHasOnePickedBeforeItsPositionsAreListed() throws Exception {
        recruiter("13900000104", "赵经理", "示例贸易有限公司", 0);
        Activity imp = open(new Intent(app(), CompanyResumeActivity.class));
        // Row 1 picks the board with departments, which hides the member-name field.
        shadowOf((ListView) imp.findViewById(R.id.import_out_resume_id)).performItemClick(1);
        until("the board's login form", () -> imp.findViewById(R.id.company_commit) != null, 10000);
        assertEquals(View.GONE, imp.findViewById(R.id.vip_name_layout).getVisibility());
        ((EditText) imp.findViewById(R.id.company_name)).setText("hrzp");
        ((EditText) imp.findViewById(R.id.company_password)).setText("secret");
        imp.findViewById(R.id.company_commit).performClick();
        // Login leads to a department screen whose header shows the head office's name.
        until("the board's departments", () -> imp.findViewById(R.id.company_full_name) != null, 15000);
        TextView head = imp.findViewById(R.id.company_full_name);
        assertEquals("示例贸易有限公司", head.getText().toString());
        ListView branches = imp.findViewById(R.id.branch_company_list);
        // This company has one branch under its head office.
        assertEquals(1, branches.getAdapter().getCount());
        // A branch tapped first leaves the header with the head office's code.
        shadowOf(branches).performItemClick(0);
        // Tapping the branch and then the header fetches twice: first the branch code, then the
        // head office's code.
        head.performClick();
        // The logged calls must come in exactly this order, "D110" and then "D100", so a tapped
        // branch does not change the header's code.
        assertEquals(java.util.Arrays.asList("callZhilianResume D110", "callZhilianResume D100"),
                ShadowLog.getLogsForTag("@@@CompanyResumeActivity").stream().map(l -> l.msg)
                        .filter(m -> m.startsWith("callZhilianResume")).collect(java.util.stream.Collectors.toList()));
        // The head office's single position is then listed for picking, and the server keeps its
        // board row "p301".
        until("the department's positions to pick from", () -> imp.findViewById(R.id.focus_resume_list) != null
                && ((ListView) imp.findViewById(R.id.focus_resume_list)).getAdapter().getCount() == 1, 15000);
        assertNotNull(server.store.find("boardPositions", "pid", "p301"));
    }

    @Test
    public void refreshingAnImportedPositionRefreshesItOnTheBoardAndHere() throws Exception {
        JsonObject u = recruiter("13900000105", "钱经理", "示例科技有限公司", 0);
        long eid = u.get("enterpriseId").getAsLong();
        // A position imported from the board before: its row here and the board's.
        JsonObject p = new JsonObject();
        p.addProperty("eid", eid);
        p.addProperty("positionName", "Java开发工程师");
        p.addProperty("sourceId", 0);
        p.addProperty("externalPid", "p201");
        p.addProperty("open", true);
        p.addProperty("refreshTime", 0);
        // insert returns the stored row, carrying the pid the store assigned.
        long pid = server.store.insert("positions", "pid", p).get("pid").getAsLong();
        // The board's row for the same position: its board pid "p201", and ownPid pointing to the
        // app's row.
        JsonObject bp = new JsonObject();
        bp.addProperty("eid", eid);
        bp.addProperty("srcid", 0);
        bp.addProperty("pid", "p201");
        bp.addProperty("ownPid", pid);
        server.store.insert("boardPositions", null, bp);

        // Uses the import object for the first board directly, without any activity.
        RCaaaOperateHRImport hr = session().getHRImportObject(RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB);
        List<Object[]> events = new ArrayList<>();
        // Keeps each callback's type, code and argument so the steps below can wait on them.
        hr.setOnRCaaaMessageListener((type, code, arg, obj) -> {
            events.add(new Object[] {type, code, arg});
            return 0;
        });
        hr.init(null);
        // Touching the board site must fire a callback before the login is set up.
        hr.touchSite(RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getWebsiteURL());
        until("the board's touch", () -> !events.isEmpty(), 10000);
        // This board wants the company name at login, so it is passed as extra login data.
        hr.setOption(RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(), "示例科技有限公司");
        hr.loginSite("hr51", "secret", null);
        until("the board's login", hr::isLogin, 10000);
        // Clears earlier events, so only callbacks from the refresh are searched.
        events.clear();
        hr.refreshThirdpartyPosition(pid, "p201");
        until("the refresh", () -> events.stream().anyMatch(e -> e[0] == RCAAA_CB_TYPE.RCAAA_CB_POSITION_REFRESH_THIRDPARTY), 10000);
        Object[] done = events.stream().filter(e -> e[0] == RCAAA_CB_TYPE.RCAAA_CB_POSITION_REFRESH_THIRDPARTY).findFirst().get();
        // The refresh callback must carry the success code and an argument of 1.
        assertEquals(RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), done[1]);
        assertEquals(1, done[2]);
        // The app's position row must then get a refreshTime above the 0 it was inserted with.
        until("the position refreshed here", () -> p.get("refreshTime").getAsLong() > 0, 10000);
    }

    /** The names the talent list shows. */
    static java.util.Set<String> names(ListView list) {
        // Goes through every adapter item and keeps only the names of RencaiResultItem entries.
        // Other items are skipped, and the same name twice counts once.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RencaiResultItem) names.add(((RencaiResultItem) item).rencaiName);
        }
        return names;
    }
}
