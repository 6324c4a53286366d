/*
 * Seeds one company and one of its positions in server.store before each test, then checks three
 * paths through the position's detail screen. The address button leads to the map with the
 * company's geocoded place, the share button leads to the chat-app SDK's send request, and a
 * message coming back from the chat app travels through WXEntryActivity and LauncherActivity to
 * the same detail. WXAPIFactory's static appInstalled and lastRequest are the state the tests
 * share with the app. setUp marks the chat app installed and clears the last request, and tearDown
 * turns installed off again. detail opens the screen with the company's eid and the position's
 * pid, then waits until the position's name is shown.
 */
package com.jalrador.job.findjob.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.JsonObject;
import com.jalrador.job.LauncherActivity;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The map and the chat-app sharing of a position's detail. */
@RunWith(RobolectricTestRunner.class)
public class PositionShareMapTest extends CoreTestSupport {
    /**
     * Both ids are assigned by server.store.insert in setUp; the tests use them for the detail
     * intent and to check the shared extInfo.
     */
    private long eid, pid;

    @Before
    public void setUp() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", "示例科技有限公司");
        c.addProperty("address", "上海市黄浦区人民大道200号");
        c.addProperty("authentication", 1);
        // insert returns the row with its assigned eid, and the position row refers back to the
        // company through that id.
        eid = server.store.insert("companies", "eid", c).get("eid").getAsLong();
        JsonObject p = new JsonObject();
        p.addProperty("positionName", "Java开发工程师");
        p.addProperty("eid", eid);
        p.addProperty("company", "示例科技有限公司");
        p.addProperty("location", "上海市黄浦区人民大道200号");
        p.addProperty("salaryMin", 15000);
        p.addProperty("salaryMax", 25000);
        p.addProperty("sourceId", 100);
        p.addProperty("open", true);
        p.addProperty("createTime", System.currentTimeMillis());
        p.addProperty("refreshTime", System.currentTimeMillis());
        pid = server.store.insert("positions", "pid", p).get("pid").getAsLong();
        // appInstalled is static, so tearDown sets it back to false; otherwise later tests would
        // still see the chat app as installed.
        WXAPIFactory.appInstalled = true;
        // Clearing lastRequest means the share test's wait passes only on a request sent during
        // that test.
        WXAPIFactory.lastRequest = null;
    }

    @After
    public void tearDown() {
        WXAPIFactory.appInstalled = false;
    }

    private ShowPositemDetailActivity detail(Intent intent) throws Exception {
        ShowPositemDetailActivity d = open(intent);
        // The screen loads the position from the server, which the 15-second limit allows for; it
        // counts as ready once the address button exists and the position name appears.
        until("the position's detail", () -> d.findViewById(R.id.addrview_butt) != null && findText(d, "Java开发工程师"), 15000);
        return d;
    }

    private ShowPositemDetailActivity detail() throws Exception {
        return detail(new Intent(app(), ShowPositemDetailActivity.class).putExtra("company", eid).putExtra("SHARE_POSITION", pid));
    }

    /** Whether a TextView of the screen shows the text. */
    static boolean findText(Activity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, a TextView matches when its text contains the search text,
        // ignoring case, so a label with more text around the name also counts.
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void thePositionDetailsMapShowsTheCompanysGeocodedPlace() throws Exception {
        login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800000201");
        ShowPositemDetailActivity d = detail();
        d.findViewById(R.id.addrview_butt).performClick();
        Intent mapIntent = nextStarted(5000);
        assertEquals(ViewLocBmapOverlayActivity.class.getName(), mapIntent.getComponent().getClassName());
        ViewLocBmapOverlayActivity map = open(mapIntent);
        BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The single overlay is the company's marker at the geocoded address; the map is then
        // expected to be centred on it at zoom 13.
        until("the company's place on the map", () -> m.getOverlays().size() == 1, 5000);
        MarkerOptions place = m.getOverlays().get(0);
        assertEquals(31.230416, place.getPosition().latitude, 1e-6);
        assertEquals(121.473701, place.getPosition().longitude, 1e-6);
        assertEquals(R.drawable.icon_marka, place.getIcon().getResourceId());
        assertEquals(31.230416, m.getMapStatus().target.latitude, 1e-6);
        assertEquals(13f, m.getMapStatus().zoom, 0f);
        assertEquals("上海市黄浦区人民大道200号", ((TextView) map.findViewById(R.id.bmap_button_view_comapny_address)).getText().toString());
    }

    @Test
    public void sharingAPositionHandsTheShareSdkTheLinkToIt() throws Exception {
        login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800000202");
        ShowPositemDetailActivity d = detail();
        d.findViewById(R.id.more_tab).performClick();
        until("the share request", () -> WXAPIFactory.lastRequest != null, 5000);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // The request goes to a chat session. Its extInfo joins 0, the eid and the pid with
        // commas, so eid 3 and pid 8 give 0,3,8, and its title is the is_hiring string with the
        // position name.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("0," + eid + "," + pid, ((WXAppExtendObject) req.message.mediaObject).extInfo);
        assertEquals(app().getString(R.string.is_hiring, "Java开发工程师"), req.message.title);
        // The thumbnail must hold some bytes; an empty image is not enough.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void openingASharedPositionFromTheChatAppReachesItsDetail() throws Exception {
        login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, "13800000203");
        // The chat app hands back the message the app shared, as its extras.
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "0," + eid + "," + pid;
        show.message = new com.tencent.mm.sdk.openapi.WXMediaMessage(ext);
        Bundle extras = new Bundle();
        show.toBundle(extras);
        Activity entry = open(new Intent(app(), WXEntryActivity.class).putExtras(extras));
        // The entry screen finishes at once after starting LauncherActivity. Opening the launcher
        // then starts the detail, whose SHARE_POSITION must be the pid from extInfo; the 15-second
        // wait allows for that.
        assertTrue(entry.isFinishing());
        Intent launch = nextStarted(5000);
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        open(launch);
        Intent detail = nextStarted(15000);
        assertEquals(ShowPositemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pid, detail.getLongExtra("SHARE_POSITION", 0));
        // Opening that intent and waiting for the name confirms that the launcher's intent loads
        // the shared position.
        detail(detail);
    }
}
