/*
 * Checks the company map, the route screen and the located city under Robolectric, through the
 * static helpers of CoreTestSupport. setDeviceLocation places the device, companyMap opens
 * ViewLocBmapOverlayActivity for a city and an address, nextStarted takes the intent the last
 * click started, and open launches that intent. The route test walks through the map, the path
 * list and the line view in that order. Every screen's answer arrives asynchronously, so each
 * check waits with until for up to five seconds.
 */
package com.jalrador.job.findjob.ui;

import static com.jalrador.job.CoreTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.findjob.data.PositionRoute;
import com.jalrador.job.util.RCaaaConstants;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company map, its routes and the city of the device's own position. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {
    /**
     * The device is placed at the first point and the company's address is the second, so the
     * expected walking distance is distanceTo between them.
     */
    static final LatLng ZHONGGUANCUN = new LatLng(39.983614, 116.316428); // 北京市海淀区中关村大街1号
    static final LatLng JIANGUO_ROAD = new LatLng(39.908721, 116.473694); // 北京市朝阳区建国路88号

    @BeforeClass
    public static void dropEarlierApps() {
        // reset(null) runs before the class and after each test, so no screen or location from an
        // earlier test carries over.
        reset(null);
    }

    @After
    public void tearDown() {
        reset(null);
    }

    static ViewLocBmapOverlayActivity companyMap(String city, String address) throws Exception {
        return open(new Intent(app(), ViewLocBmapOverlayActivity.class)
                .putExtra("companyname", "示例科技").putExtra("companycity", city).putExtra("companyaddr", address));
    }

    @Test
    public void aWalkingRouteBetweenTwoKnownPlacesGivesADistance() throws Exception {
        setDeviceLocation(ZHONGGUANCUN.latitude, ZHONGGUANCUN.longitude);
        ViewLocBmapOverlayActivity map = companyMap("北京", "朝阳区建国路88号");
        BaiduMap company = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The single overlay is the company's geocoded marker, and the location data is the
        // device's own fix; the path button needs both as its ends.
        until("the company's place and the own position", () -> company.getOverlays().size() == 1
                && company.getLocationData() != null, 5000);
        map.findViewById(R.id.bmap_button_view_show_path).performClick();
        Intent pathIntent = nextStarted(5000);
        // The route carries the device position as its current point, and CURRENT_CITY is the city
        // looked up for that position.
        PositionRoute route = (PositionRoute) pathIntent.getSerializableExtra("POSITION_ROUTE");
        assertEquals(ZHONGGUANCUN.latitude, route.getCurrentLatitude(), 1e-9);
        assertEquals("北京市", pathIntent.getStringExtra("CURRENT_CITY"));

        ViewMapPathActivity path = open(pathIntent);
        ListView routes = path.findViewById(R.id.view_map_path_list);
        // The path screen first searches transit and shows one route; the walk button then
        // replaces it with a route whose routeID is 3.
        until("the first transit route", () -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1, 5000);
        path.findViewById(R.id.view_map_path_walk_way).performClick();
        until("a walking route", () -> Integer.valueOf(3).equals(((Map<?, ?>) routes.getAdapter().getItem(0)).get("routeID")), 5000);
        Map<?, ?> walk = (Map<?, ?>) routes.getAdapter().getItem(0);
        // The distance in metres is rounded to whole metres and divided by 1000 to two decimals,
        // so 14,236.6 m becomes 14237 and shows as 14.24公里.
        String km = String.format("%.2f公里", (float) Math.round(ZHONGGUANCUN.distanceTo(JIANGUO_ROAD)) / 1000f);
        assertEquals(km, walk.get("distance"));
        assertEquals("从海淀区中关村大街1号步行到朝阳区建国路88号", walk.get("line"));

        shadowOf(routes).performItemClick(0);
        Intent lineIntent = nextStarted(5000);
        // Tapping the walking route opens the line view with its routeID, 3, as ROUTE_TYPE.
        assertEquals(3, lineIntent.getIntExtra("ROUTE_TYPE", 0));
        ViewLocBmapOverlayActivity line = open(lineIntent);
        assertEquals(km, ((TextView) line.findViewById(R.id.bmap_line_view_distance)).getText().toString());
        assertEquals(1, ((ListView) line.findViewById(R.id.bmap_line_view_list)).getAdapter().getCount());
        BaiduMap lineMap = ((MapView) line.findViewById(R.id.bmapView)).getMap();
        // The line view shows two overlays, the second with icon_en, at zoom 14, and it leaves the
        // route in the static RCaaaConstants.routeLine.
        assertEquals(2, lineMap.getOverlays().size());
        assertEquals(R.drawable.icon_en, lineMap.getOverlays().get(1).getIcon().getResourceId());
        assertEquals(14f, lineMap.getMapStatus().zoom, 0f);
        assertNotNull(RCaaaConstants.routeLine);

        // The bus button searches the route's own city.
        path.findViewById(R.id.view_map_path_bus_way).performClick();
        until("a transit route", () -> routes.getAdapter().getCount() == 1
                && Integer.valueOf(1).equals(((Map<?, ?>) routes.getAdapter().getItem(0)).get("routeID")), 5000);
    }

    @Test
    public void anUnknownAddressOrAPlaceFarFromTheTableFindsNothing() throws Exception {
        // At 0, 0 the device is far from every place the lookup knows, so both the address and the
        // fix fail; the wait counts one toast for each, and the last one is the no-result text.
        setDeviceLocation(0, 0);
        ViewLocBmapOverlayActivity map = companyMap("上海", "示例路1号");
        BaiduMap company = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        String noResult = app().getString(R.string.sorry_baidumap_find_noresult);
        // The address isn't known, and the fix far from every known place has no address either.
        until("the geocoder's two answers", () -> ShadowToast.shownToastCount() == 2, 5000);
        assertEquals(noResult, toast());
        assertTrue(company.getOverlays().isEmpty());
        // The device's fix is still shown even though no address was found for it.
        assertNotNull(company.getLocationData());
        // The path screen then finds no route.
        map.findViewById(R.id.bmap_button_view_show_path).performClick();
        ViewMapPathActivity path = open(nextStarted(5000));
        until("the transit search's answer", () -> "抱歉，未找到结果".equals(toast()), 5000);
        // The list has an adapter, but the failed search left it empty.
        assertEquals(0, ((ListView) path.findViewById(R.id.view_map_path_list)).getAdapter().getCount());
    }

    @Test
    public void theGpsCityComesFromTheLocationSetOnTheDevice() throws Exception {
        setDeviceLocation(39.9842, 116.3170); // near 北京市海淀区中关村大街1号
        // The preference must start unset, so the value read afterwards can only come from this
        // location.
        assertNull(app().getSharedPreferences("Storage_Profile", 0).getString("CURRENT_CITY", null));
        ZoneSelectActivity zones = open(new Intent(app(), ZoneSelectActivity.class));
        TextView city = zones.findViewById(R.id.currcity_text);
        until("the located city", () -> "北京".equals(city.getText().toString()), 5000);
        assertEquals("北京", app().getSharedPreferences("Storage_Profile", 0).getString("CURRENT_CITY", null));
    }
}
