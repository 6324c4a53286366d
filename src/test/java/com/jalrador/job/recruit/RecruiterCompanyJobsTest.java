/*
 * Robolectric scenarios of the recruiter's account: profile and company registration, joining an
 * existing company, editing company details, licence certification, QR login of the web version,
 * logout, chat-history cleanup, nearby search without a location fix and password change. Each
 * test seeds the stub server's store or logs in, launches a screen, clicks real views and feeds
 * activity results. It then waits with waitUntil for the asynchronous server replies. Store rows
 * are live JsonObjects, so assertions read what the server wrote into them. Screens are chained
 * with follow(), and each is started only once peekNextStartedActivity shows the previous screen
 * has asked for it.
 */
package com.jalrador.job.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.common.qrscan.MipcaActivityCapture;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.recruit.ui.launch.CompanyListActivity;
import com.jalrador.job.recruit.ui.launch.NearCompanyActivity;
import com.jalrador.job.recruit.ui.launch.RegistSuccessActivity;
import com.jalrador.job.recruit.ui.launch.RegisterCompanyActivity;
import com.jalrador.job.recruit.ui.launch.SetUserInfoActivity;
import com.jalrador.job.recruit.ui.launch.companyAuthenticationActivity;
import com.jalrador.job.recruit.ui.launch.importAuthenSuccessActivity;
import com.jalrador.job.recruit.ui.launch.joinCompanyActivity;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The recruiter's profile, company, certification, shell and settings. */
@RunWith(RobolectricTestRunner.class)
public class RecruiterCompanyJobsTest extends RecruitTestKit {
    @Test
    public void newRecruiterSetsProfileRegistersCompanyAndReachesHome() {
        // The fix must exist before registration; the new company's lng is checked against it
        // later.
        setDeviceLocation(39.9087, 116.3975);
        JsonObject user = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, "13800000001");
        // A bare activity only gives startRecruit a context; the screen it requests is then
        // followed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RCaaaUtils.startRecruit(host);

        SetUserInfoActivity profile = follow(host, SetUserInfoActivity.class);
        ((EditText) profile.findViewById(R.id.cruit_edit_myname)).setText("Li Lei");
        ((EditText) profile.findViewById(R.id.edit_my_work)).setText("HR manager");
        profile.findViewById(R.id.cruit_photo).performClick();
        // The photo dialog's gallery choice leads to a picker, whose result then leads to a crop
        // request.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mypic_take_from_cell).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 160x160 bitmap in the "data" extra; the upload lands under "photo"
        // plus the user id.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        waitUntil("the photo", () -> server.store.files.get("photo" + user.get("userID").getAsLong()) != null);
        profile.findViewById(R.id.sure_button_submit).performClick();
        // Peek rather than get, so that follow() can still take the started intent.
        waitUntil("the nearby companies", () -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals("Li Lei", user.get("name").getAsString());
        assertEquals("HR manager", user.get("titleName").getAsString());

        NearCompanyActivity near = follow(profile, NearCompanyActivity.class);
        TextView nearTitle = near.findViewById(R.id.join_near_company_nearcompany);
        // The store holds no company yet, so the nearby search ends in the "none" text.
        waitUntil("the nearby search", () -> nearTitle.getText().toString().equals(near.getString(R.string.near_company_none)));
        near.findViewById(R.id.join_near_company_nocompany).performClick();

        RegisterCompanyActivity register = follow(near, RegisterCompanyActivity.class);
        ((EditText) register.findViewById(R.id.edit_company_name)).setText("Acme Robotics");
        register.findViewById(R.id.myinfo_titlebar_action).performClick();
        // The name matches no stored company, so a confirm dialog appears, and accepting it
        // registers a new company.
        waitUntil("the name search", () -> register.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the company", () -> shadowOf(register).peekNextStartedActivity() != null);
        // The server has written the new company's eid into the user row as enterpriseId.
        JsonObject company = company(user.get("enterpriseId").getAsLong());
        assertEquals("Acme Robotics", company.get("enterpriseName").getAsString());
        assertEquals(116.3975, company.get("lng").getAsDouble(), 1e-6);

        SetupMainActivity edit = follow(register, SetupMainActivity.class);
        TextView name = edit.findViewById(R.id.company_name_logo_edit);
        waitUntil("the company detail", () -> "Acme Robotics".equals(name.getText().toString()));
        LinearLayout labels = edit.findViewById(R.id.com_lebel_editlayout);
        ((LinearLayout) labels.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("MULTI_SELECT_ID", new int[] {7}).putExtra("MULTI_SELECT_NAME", new String[] {"Robots"}));
        edit.findViewById(R.id.company_addr_editlayout).performClick();
        // The region select answers with city and province ids; only the city is asserted on the
        // stored company.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SINGLE_SELECT_ID", 30200).putExtra("SINGLE_SELECT_ID_2", 3));
        ((EditText) edit.findViewById(R.id.company_address_edit)).setText("8 Science Park Road");
        edit.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the saved company", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("8 Science Park Road", company.get("address").getAsString());
        assertEquals(30200, company.get("cityId").getAsInt());
        assertEquals(7, company.getAsJsonArray("industryIds").get(0).getAsInt());

        RegistSuccessActivity done = follow(edit, RegistSuccessActivity.class);
        assertEquals("Acme Robotics", ((TextView) done.findViewById(R.id.company_regist_success_joincom)).getText().toString());
        done.findViewById(R.id.start_recruit).performClick();
        ResumeMainActivity home = follow(done, ResumeMainActivity.class);
        assertNotNull(home.findViewById(R.id.searchresume_imageview));
        // The registrant is certified with flag 1 straight away, whereas a recruiter who joins is
        // left at 2.
        assertEquals(1, RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getCertificationFlag());

        home.findViewById(R.id.setting_tab).performClick();
        waitUntil("the more tab", () -> home.findViewById(R.id.company_myinfo_name) != null);
        TextView myName = home.findViewById(R.id.company_myinfo_name);
        waitUntil("the recruiter's name", () -> "Li Lei".equals(myName.getText().toString()));
        ListView menu = home.findViewById(R.id.setup_listview_head);
        // The first item of the more tab's menu must open the position search results with no
        // flags set.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent positions = shadowOf(home).getNextStartedActivity();
        assertEquals(com.jalrador.job.recruit.ui.SearchPositionResultActivity.class.getName(), positions.getComponent().getClassName());
        assertEquals(0, positions.getFlags());
    }

    @Test
    public void secondRecruiterFindsCompanyNearbyAndAsksToJoin() {
        JsonObject acme = newCompany("Acme Robotics", "Li Lei", "8 Science Park Road");
        acme.addProperty("lng", 116.3975);
        acme.addProperty("lat", 39.9087);
        // Stored far from the device fix, this company is expected to stay out of the nearby list;
        // only one row is asserted.
        JsonObject far = newCompany("Faraway Foods", "Wang", "Elsewhere");
        far.addProperty("lng", 121.47);
        far.addProperty("lat", 31.23);
        JsonObject user = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, "13800000002");
        user.addProperty("name", "Han Meimei");
        user.addProperty("titleName", "Recruiter");
        // The row was changed behind the app's back, so the session's person info is reloaded
        // until it shows the new name.
        reloadPersonInfo(() -> "Han Meimei".equals(session().getUserInfo().getRealName()));
        setDeviceLocation(39.9087, 116.4005);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RCaaaUtils.startRecruit(host);

        NearCompanyActivity near = follow(host, NearCompanyActivity.class);
        ListView list = near.findViewById(R.id.join_near_company_nearlist);
        waitUntil("the nearby companies", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Acme Robotics", ((TextView) row.findViewById(R.id.company_list_info_companyname)).getText().toString());
        // The fix differs from the stored company only by 0.003° of longitude at latitude 39.9087.
        // That is about 0.003 × 111,320 m × cos 39.9° ≈ 256 m, the distance the row must show.
        assertEquals(near.getString(R.string.near_company_distance, "256"),
                ((TextView) row.findViewById(R.id.company_list_info_companynum)).getText().toString());

        list.performItemClick(row, 0, 0);
        waitUntil("the join question", () -> near.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the join", () -> shadowOf(near).peekNextStartedActivity() != null);
        assertEquals(acme.get("eid").getAsLong(), user.get("enterpriseId").getAsLong());
        // Joining sets the company on the user row and certificationFlag 2; the more tab then
        // shows the wait-for-admin text.
        assertEquals(2, user.get("certificationFlag").getAsInt());

        RegistSuccessActivity done = follow(near, RegistSuccessActivity.class);
        assertEquals("Acme Robotics", ((TextView) done.findViewById(R.id.company_regist_success_joincom)).getText().toString());
        done.findViewById(R.id.start_recruit).performClick();
        ResumeMainActivity home = follow(done, ResumeMainActivity.class);
        home.findViewById(R.id.setting_tab).performClick();
        waitUntil("the more tab", () -> home.findViewById(R.id.wait_pass) != null);
        TextView waiting = home.findViewById(R.id.wait_pass);
        assertEquals(android.view.View.VISIBLE, waiting.getVisibility());
        assertEquals(home.getString(R.string.wait_manager_pass), waiting.getText().toString());
    }

    @Test
    public void companyDetailsEditedAndReadBack() {
        // The last argument 0 differs from the 1 that the three-argument recruiter() passes.
        JsonObject user = recruiter("13800000003", "Li Lei", "Acme Robotics", 0);
        JsonObject company = company(user.get("enterpriseId").getAsLong());
        company.addProperty("enterpriseIntroduction", "We build robots.");
        company.add("industryIds", com.google.gson.JsonParser.parseString("[7]"));
        company.add("industrys", com.google.gson.JsonParser.parseString("[\"Robots\"]"));
        company.addProperty("provinceId", 3);
        company.addProperty("cityId", 30200);
        // Flags 0 open the settings screen on the company's details.
        SetupMainActivity skim = launch(SetupMainActivity.class, new Intent().setFlags(0));
        TextView intro = skim.findViewById(R.id.basic_info);
        waitUntil("the company", () -> "We build robots.".equals(intro.getText().toString()));

        // The first click on the title action switches to editing; idling the main looper lets the
        // edit views appear before they are read.
        skim.findViewById(R.id.myinfo_titlebar_action).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText introEdit = skim.findViewById(R.id.company_info_basic_edit);
        assertEquals("We build robots.", introEdit.getText().toString());
        introEdit.setText("We build friendly robots.");
        ((EditText) skim.findViewById(R.id.company_address_edit)).setText("9 Harbour Road");
        // The second click saves, and the success toast is the signal that the server has stored
        // both fields.
        skim.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the saved detail", () -> skim.getString(R.string.save_company_info_success).equals(toast()));
        assertEquals("9 Harbour Road", company.get("address").getAsString());
        assertEquals("We build friendly robots.", company.get("enterpriseIntroduction").getAsString());

        // A second launch reads the company from the server again, so the new address must come
        // from the stored row.
        SetupMainActivity again = launch(SetupMainActivity.class, new Intent().setFlags(0));
        TextView address = again.findViewById(R.id.company_address);
        waitUntil("the detail read back", () -> "9 Harbour Road".equals(address.getText().toString()));
        assertEquals("We build friendly robots.", ((TextView) again.findViewById(R.id.basic_info)).getText().toString());
    }

    @Test
    public void licenceUploadPutsCompanyInReview() throws Exception {
        JsonObject user = recruiter("13800000004", "Li Lei", "Acme Robotics", 0);
        JsonObject company = company(user.get("enterpriseId").getAsLong());
        File picture = new File(RCaaaUtils.RCAAA_CONTEXT.getCacheDir(), "licence-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small JPEG is written to the cache dir, so the picker result can point to a real
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        companyAuthenticationActivity certify = launch(companyAuthenticationActivity.class, new Intent());
        certify.findViewById(R.id.company_authentication_import_logid).performClick();
        android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.mypic_take_from_cell).performClick();
        // The picker is taken off the started screens, so that the next one is what the upload leads to.
        Intent pick = shadowOf(certify).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(certify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Upload completion is signalled by the next screen being requested; follow() then starts
        // it.
        waitUntil("the licence", () -> shadowOf(certify).peekNextStartedActivity() != null);
        follow(certify, importAuthenSuccessActivity.class);
        assertEquals(2, company.get("authentication").getAsInt());
        // The licence bytes are stored under "licence/" plus the company's eid.
        assertTrue(server.store.files.get("licence/" + company.get("eid").getAsLong()).length > 0);
        // The session's copy of the company state is refreshed asynchronously after the upload, so
        // it is awaited separately from the store row.
        waitUntil("the person info", () -> RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getCompanyAuthentication() == 2);

        SetupMainActivity skim = launch(SetupMainActivity.class, new Intent().setFlags(0));
        // With authentication 2, the details screen shows the in-review text.
        assertEquals(skim.getString(R.string.create_com_state_ing),
                ((TextView) skim.findViewById(R.id.com_name_registerCon_skim)).getText().toString());
    }

    @Test
    public void qrCodeOfWebVersionReachesServer() throws Exception {
        JsonObject user = recruiter("13800000005", "Li Lei", "Acme Robotics", 0);
        // Opens a web login in the store and returns its uuid, which is the text the QR code
        // carries.
        String code = webLoginCode();
        ResumeMainActivity home = launch(ResumeMainActivity.class, new Intent());
        home.findViewById(R.id.scanweb_imageview).performClick();
        // The scanner is started for a result, so the same intent is later given back to
        // receiveResult.
        Intent scan = shadowOf(home).peekNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = launch(MipcaActivityCapture.class, scan);
        // The capture screen's private camera field is read, to push preview frames through its
        // callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A uniformly black NV21 frame carries no code, so the scanner must keep running.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        // The reader misses about one code in a hundred held upright; a turned phone shows it again.
        for (int turn = 0; turn < 4 && !capture.isFinishing(); turn++) {
            shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height, turn));
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Handing the scanner's result to the home screen is what sends the login request; the
        // webLogins row then gets the user's uid.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        JsonObject login = server.store.find("webLogins", "uuid", code);
        waitUntil("the web login", () -> login.get("uid").getAsLong() == user.get("userID").getAsLong());
    }

    @Test
    public void logoutReturnsToLoginScreen() {
        recruiter("13800000006", "Li Lei", "Acme Robotics", 0);
        // Flags 6 open the settings screen's account view, where the logout button lives.
        SetupMainActivity settings = launch(SetupMainActivity.class, new Intent().setFlags(6));
        settings.findViewById(R.id.fragment_setup_info_deleteid).performClick();
        // Idling lets the confirm dialog show before its positive button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("recruit", next.getStringExtra("personOrRecruit"));
        // Logout leaves IS_LOGOFF at 1 in the profile preferences and ends the session.
        assertEquals(1, RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0).getInt("IS_LOGOFF", 0));
        assertFalse(session().isLogin());
    }

    @Test
    public void chatHistoryOlderThanAMonthIsDeletedAndNewerKept() {
        recruiter("13800000010", "Li Lei", "Acme Robotics", 0);
        // The chat cache is keyed to this id, so the saved messages count as the user's own.
        SkinHelper.myselfUserId = 100001;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HHmmss");
        // Timestamps use the same pattern that saveChat is given: one for now, one 62 days back.
        String today = f.format(new Date()), old = f.format(new Date(System.currentTimeMillis() - 62 * 24L * 3600 * 1000));
        IMChatCache.saveChat(new ChatMsgData(100001, "100002", "YOU", "old", old), 1, f);
        IMChatCache.saveChat(new ChatMsgData(100001, "100002", "YOU", "today", today), 1, f);
        // The last two arguments make this a group message, saved with type 2 instead of 1.
        IMChatCache.saveChat(new ChatMsgData(100001, "100003", "YOU", "old in group", old, 200001, "Team"), 2, f);
        SetupMainActivity settings = launch(SetupMainActivity.class, new Intent().setFlags(6));
        ListView setup = settings.findViewById(R.id.fragmrnt_setup_info_listid);
        // The third item of the settings list opens the history-age choices.
        setup.performItemClick(setup.getAdapter().getView(2, null, setup), 2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView ages = settings.findViewById(R.id.delete_history_id);
        // The first age choice, once confirmed, must remove the 62-day-old private and group
        // messages but keep today's.
        ages.performItemClick(ages.getAdapter().getView(0, null, ages), 0, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        List<ChatMsgData> kept = IMChatCache.getAllChatMsg();
        // A null result counts as zero, so an empty cache fails on the count rather than with a
        // NullPointerException.
        assertEquals(1, kept == null ? 0 : kept.size());
        assertEquals("today", kept.get(0).getChatMessage());
        assertNull(IMChatCache.getAllGroupChatMsg());
    }

    @Test
    public void nearbyCompaniesWithoutLocationFixSaySo() {
        JsonObject user = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, "13800000007");
        user.addProperty("name", "Han Meimei");
        user.addProperty("titleName", "Recruiter");
        reloadPersonInfo(() -> "Han Meimei".equals(session().getUserInfo().getRealName()));
        NearCompanyActivity near = launch(NearCompanyActivity.class, new Intent());
        TextView nearTitle = near.findViewById(R.id.join_near_company_nearcompany);
        // Without a device fix, the title shows the error text and no nearby search is sent.
        waitUntil("the missing fix", () -> nearTitle.getText().toString().equals(near.getString(R.string.return_code_minus_32)));
        assertTrue(server.store.received(stubserver.CompanyCommands.COMPANY_SEARCH_BY_NEAR_LOCATIONS).isEmpty());

        setDeviceLocation(39.9087, 116.3975);
        // Advancing the clock by a second lets the screen notice the fix that has just been set.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntil("the search once a fix comes", () -> nearTitle.getText().toString().equals(near.getString(R.string.near_company_none)));
        // The fix is also written to the user row's lng.
        assertEquals(116.3975, user.get("lng").getAsDouble(), 1e-6);
    }

    @Test
    public void passwordChangedThenUsedToLogIn() {
        JsonObject user = recruiter("13800000008", "Li Lei", "Acme Robotics", 0);
        com.jalrador.job.recruit.ui.setup.SetLineTextActivity change =
                launch(com.jalrador.job.recruit.ui.setup.SetLineTextActivity.class, new Intent().setFlags(4));
        ((EditText) change.findViewById(R.id.set_sometext_changenedit)).setText("abc 12");
        // The field drops the typed space, so "abc 12" reads back as "abc12".
        assertEquals("abc12", ((EditText) change.findViewById(R.id.set_sometext_changenedit)).getText().toString());
        change.findViewById(R.id.myinfo_titlebar_action).performClick();
        // Saving that value sends no password change to the server.
        assertEquals(0, server.store.received(stubserver.CompanyCommands.AUTH_CHANGE_PASSWORD).size());

        ((EditText) change.findViewById(R.id.set_sometext_changenedit)).setText("secret99");
        change.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the new password", () -> change.isFinishing());
        String md5 = user.get("passwordMD5").getAsString();
        // The new password's MD5 on the server row equals the one kept in the profile preferences,
        // which the next login uses.
        assertEquals(md5, RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0).getString("VerifyCodeMD5", ""));

        // The connection lost in the same run: the reconnect logs in with the new password.
        com.jalrador.job.engine.processor.RCaaaProcessor.getInstance(RCaaaUtils.RCAAA_CONTEXT).terminate();
        waitUntil("the connection to drop", () -> !session().isLogin());
        // A fresh login after the drop succeeds only if the stored new MD5 matches the server's.
        session().requestLogin(false);
        waitUntil("the reconnect's login with the new password", () -> session().isLogin());
    }

    @Test
    public void typedNameOfExistingCompanyLeadsToJoiningIt() {
        JsonObject acme = newCompany("Acme Robotics", "Li Lei", "8 Science Park Road");
        JsonObject admin = new JsonObject();
        admin.addProperty("phone", "13700000000");
        admin.addProperty("name", "Li Lei");
        admin.add("enterpriseId", acme.get("eid"));
        admin.addProperty("certificationFlag", 1);
        admin.addProperty("isAdmin", 1);
        // The admin's imid addresses the join notice checked below.
        admin.addProperty("imid", 10000099);
        server.store.insert("users", "userID", admin);
        JsonObject user = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, "13800000009");
        user.addProperty("name", "Han Meimei");
        user.addProperty("titleName", "Recruiter");
        reloadPersonInfo(() -> "Han Meimei".equals(session().getUserInfo().getRealName()));

        RegisterCompanyActivity register = launch(RegisterCompanyActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.edit_company_name)).setText("acme");
        register.findViewById(R.id.myinfo_titlebar_action).performClick();
        waitUntil("the name search", () -> shadowOf(register).peekNextStartedActivity() != null);
        CompanyListActivity found = follow(register, CompanyListActivity.class);
        ListView list = found.findViewById(R.id.company_list_select_id);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil("the join question", () -> found.getFragmentManager().findFragmentByTag("ConfirmDlgFragment") != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the join", () -> shadowOf(found).peekNextStartedActivity() != null);
        // As with a nearby join, picking from the list leaves certificationFlag at 2.
        assertEquals(2, user.get("certificationFlag").getAsInt());
        // The admin, offline, has the join request kept for his next login.
        assertTrue(server.store.find("imSysMsgs", "receiver", 10000099).get("body").getAsString().contains("&&cmd=7001&&"));

        joinCompanyActivity joined = follow(found, joinCompanyActivity.class);
        assertEquals("Acme Robotics", ((TextView) joined.findViewById(R.id.join_company_success)).getText().toString());
        TextView waiting = joined.findViewById(R.id.join_company_waitpass);
        // The wait text names the company's admin, which arrives after the screen is up.
        waitUntil("the admins to wait for", () -> waiting.getText().toString().equals(joined.getString(R.string.wait_for_manager_pass, "Li Lei")));
    }

    /** A camera frame (NV21: its first width*height bytes are the luminance) showing the QR code of text, turned by quarters. */
    static byte[] frame(String text, int width, int height, int turn) throws Exception {
        // The code fills three quarters of the shorter side, centred. For a 640x480 preview: side
        // 360, left 140, top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 0xFF makes every luma and chroma byte white; only the luma plane is then written.
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        int left = (width - side) / 2, top = (height - side) / 2, m = side - 1;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // m = side - 1 maps turns 1 to 3 onto rotations of the code by 90°, 180° and 270°.
                boolean dark = turn == 0 ? qr.get(x, y) : turn == 1 ? qr.get(y, m - x) : turn == 2 ? qr.get(m - x, m - y) : qr.get(m - y, x);
                // A dark module sets its luma byte to 0 at row top + y, column left + x of the
                // width-wide plane.
                if (dark) nv21[(top + y) * width + left + x] = 0;
            }
        }
        return nv21;
    }
}
