/*
 * Shows a company's location or a precomputed route on a Baidu map. The ROUTE_TYPE extra picks the
 * mode. With 0, the company address is geocoded into a marker, and a location client takes one fix
 * of the device, which is then reverse-geocoded. With 1, 2 or 3, initLineDetail draws the route
 * held in RCaaaConstants.routeLine and lists its steps. The async callbacks fill the shared
 * positionRoute and currentCity. The path button hands these to ViewMapPathActivity as they stand
 * at click time, and the map button hands the target coordinates to an external map app.
 */
package com.jalrador.job.findjob.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.findjob.data.PositionRoute;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the geocoder listener and as the click listener of lineShowIcon; the other buttons
 * use anonymous listeners.
 */
@SuppressLint("DefaultLocale")
public class ViewLocBmapOverlayActivity  extends BaseActivity implements OnGetGeoCoderResultListener, OnClickListener
{
	// 显示在地图上的公司名字、地址等信息
	private LinearLayout companyShowView;
	private TextView companyText;
	private TextView addressText;
	private Button pathButton;
	private Button mapButton;
	private ImageView backImage;
	
	// 显示路线或者线路的布局
	private LinearLayout lineShowIconView;
	private LinearLayout lineShowContentView;
	private ImageButton lineShowIcon;
	private TextView lineShowCompany;
	private TextView lineShowDistance;
	private ListView lineShowList;
	/**
	 * Rows backing lineShowAdapter, each a map with a LINE_LOGO drawable id and a LINE_CONTENT
	 * instruction string.
	 */
	private List<HashMap<String, Object>> lineShowMap;
	private SimpleAdapter lineShowAdapter;
	
	private static final String TAG = "@@@ViewLocBmapOverlayActivity";
	
	private String mNameStr;
	private String mCityStr;
	private String mAddressStr;
	
	private static final String LINE_LOGO = "LINE_LOGO";
	private static final String LINE_CONTENT = "LINE_CONTENT";
	/**
	 * Request code passed to startActivityForResult when opening the path screen.
	 */
	private static final int ID_VIEW_PATH = 1;
	
	/**
	 * Collects the target address and coordinates from geocoding, and the current coordinates and
	 * address from the first location fix and its reverse geocode; until those callbacks run, the
	 * matching fields are unset.
	 */
	private PositionRoute positionRoute;
	/**
	 * Stays empty until a reverse geocode returns a non-empty address.
	 */
	private String currentCity = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "== onCreate==");
		super.onCreate(savedInstanceState);
		RCaaaLog.i(TAG, "CPU_ABI is %s,  CPU_ABI2 is %s", Build.CPU_ABI, Build.CPU_ABI2);
		
		// On x86 the map SDK is never initialized, so the activity shows a toast and finishes;
		// mMapView then stays null, which the lifecycle null checks rely on.
		if (!Build.CPU_ABI.contains("x86"))
		{
			// 百度地图SDK初始化
			SDKInitializer.initialize(RCaaaUtils.RCAAA_CONTEXT);
			setContentView(R.layout.activity_bmapoverlay);
			
			// Created before initLineDetail can run, since that method clears and fills it.
			lineShowMap = new ArrayList<HashMap<String,Object>>();

			companyShowView = (LinearLayout)findViewById(R.id.bmap_button_view);
			companyText = (TextView)findViewById(R.id.bmap_button_view_comapny_name);
			addressText = (TextView)findViewById(R.id.bmap_button_view_comapny_address);
			pathButton = (Button)findViewById(R.id.bmap_button_view_show_path);
			mapButton = (Button)findViewById(R.id.bmap_button_view_show_map);
			backImage = (ImageView)findViewById(R.id.bmap_button_back);
			
			lineShowIconView = (LinearLayout)findViewById(R.id.bmap_line_view_icon);
			lineShowContentView = (LinearLayout)findViewById(R.id.bmap_line_view_content);
			lineShowIcon = (ImageButton)findViewById(R.id.bmap_line_view_open);
			lineShowCompany = (TextView)findViewById(R.id.bmap_line_view_company);
			lineShowDistance = (TextView)findViewById(R.id.bmap_line_view_distance);
			lineShowList = (ListView)findViewById(R.id.bmap_line_view_list);
			
			lineShowIcon.setOnClickListener(this);
			// Route panels start hidden; only initLineDetail makes them visible.
			lineShowIconView.setVisibility(View.GONE);
			lineShowContentView.setVisibility(View.GONE);
			
			positionRoute = new PositionRoute();
			
			// 地图初始化
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			
			// 显示地图上Marker
			if (getIntent().getIntExtra("ROUTE_TYPE", 0) == 0)
			{
				mNameStr = getIntent().getStringExtra("companyname");
				mAddressStr = getIntent().getStringExtra("companyaddr");
				mCityStr = getIntent().getStringExtra("companycity");
				RCaaaLog.i(TAG, "name is %s, city is %s, address %s", mNameStr, mCityStr, mAddressStr);
				
				// Fallbacks ensure the geocode query never has an empty name, address or city.
				if (TextUtils.isEmpty(mNameStr)) mNameStr = "示例企业";
				if (TextUtils.isEmpty(mAddressStr)) mAddressStr = "示例路1号";
				if (TextUtils.isEmpty(mCityStr)) mCityStr = "上海";
				
				companyText.setText(mNameStr);
				addressText.setText(mAddressStr);
				positionRoute.setTargetAddress(mAddressStr);
		
				// 地址转换为经纬度
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(this);
				mSearch.geocode(new GeoCodeOption().city(mCityStr).address(mAddressStr));
				
				// 定位初始化
				mLocClient = new LocationClient(this);
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true); // 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				// Requests a fix every 1000 ms; the listener stops the client after the first fix.
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
			else
			{
				// In route mode neither the geocoder nor the location client is created, so
				// mSearch and mLocClient stay null.
				lineShowCompany.setText(getIntent().getStringExtra("company"));
				initLineDetail();
			}
			
			pathButton.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001006013");
					
					Intent intent = new Intent(ViewLocBmapOverlayActivity.this, ViewMapPathActivity.class);
					intent.putExtra("POSITION_ROUTE", positionRoute);
					intent.putExtra("company", mNameStr);
					intent.putExtra("CURRENT_CITY", currentCity);
					startActivityForResult(intent, ID_VIEW_PATH);
				}
				
			});
			
			mapButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
	        Uri uri = null;				  
					try 
					{
						// Locale.US keeps a dot as the decimal separator, e.g. latitude 31.23 and
						// longitude 121.47 give "geo:31.230000,121.470000"; a comma locale would
						// break the URI.
						uri = Uri.parse(String.format(Locale.US, "geo:%f,%f", positionRoute.getTargetLatitude(), positionRoute.getTargetLongitude()));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} 
					catch (ActivityNotFoundException e) 
					{
						// Reached when no installed app handles a geo: view intent.
						RCaaaUtils.showCommonToast(R.string.NO_MAP_APP, Toast.LENGTH_SHORT, false);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
			});
			
			backImage.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		else
		{
			RCaaaUtils.showCommonToast(R.string.sorry_baidumap, Toast.LENGTH_SHORT, false);
			finish();
		}
	}

	 @Override
	 protected void onStart()
	 {
         super.onStart();
	 }
	 
	 @Override
     protected void onPause()
     {
		 // Forwards the lifecycle to the map view; mMapView is null on the x86 path.
		 if (mMapView != null) mMapView.onPause();
	     super.onPause();
     }

	 @Override
	 protected void onResume()
	 {
		 if (mMapView != null) mMapView.onResume();
		 super.onResume();
	 }

	 @Override
	 protected void onDestroy()
	 {	
		 // Each teardown step has its own try so a failure in one does not skip the rest; all run
		 // before super.onDestroy.
		 try {if (mLocClient != null) mLocClient.stop();} catch (Exception e) {e.printStackTrace();}
		 
		 try {
			 if (mMapView != null)
			 {
				 mMapView.onDestroy();
			}
		 } catch (Exception e) {e.printStackTrace();}
		 try {if (mSearch != null) mSearch.destroy();} catch (Exception e) {e.printStackTrace();}
		 super.onDestroy();
	}

	 @Override
	 protected void onStop() 
	 {
		 super.onStop();
	 }
	 
	 /*
	  * 功能：监听返回和菜单键
	  *
	  * */
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 RCaaaLog.d(TAG, "==onKeyDown==");
		 
		 // A first back press finishes directly without going through onBackPressed. A long menu
		 // press is consumed with no action, and other keys go to the superclass.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		
		 } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
		
		 } else {
			return super.onKeyDown(keyCode, event);
		 }
		 
		 return true;
	 }
	  
	 @Override
	 public void onBackPressed()
	 {
		 RCaaaLog.d(TAG, "==onBackPressed==");
		 
		 super.onBackPressed();
	 }
	  
	  /*
		*  以下百度地图定位相关
		* */
	  // 定位相关
	  LocationClient mLocClient;
	  /**
	   * Created with the activity so it already exists when onCreate registers it.
	   */
	  public MyLocationListenner myListener = new MyLocationListenner();
	  boolean isFirstLoc = true; // 是否首次定位
	  GeoCoder mSearch = null;
	  
	  BaiduMap mBaiduMap = null;
	  MapView mMapView = null;
	  
	  // 地址转换的回调函数
	  @Override
	  public void onGetGeoCodeResult(GeoCodeResult result) 
	  {
				//地址转换的自定义函数      
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) 
			{
				RCaaaUtils.showCommonToast(R.string.sorry_baidumap_find_noresult, Toast.LENGTH_SHORT, false);     
					
			} 
			else 
			{
				// Replaces any earlier overlays with a single marker at the geocoded point,
				// centres on it, then applies zoom 13 as a separate update.
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));     
		
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
				
				// Target coordinates used later by the path screen and the external map intent.
				positionRoute.setTargetLatitude(result.getLocation().latitude);
				positionRoute.setTargetLongitude(result.getLocation().longitude);
			}
	 }
		  
	 // 百度地图定位回调
	 public class MyLocationListenner implements BDLocationListener 
	 {
		 @Override
		 public void onReceiveLocation(BDLocation location) 
		 {
			// Ignores empty fixes and fixes that arrive when no map view exists.
			if (location == null || mMapView == null) return;
			
			// Accuracy comes from the fix radius; the heading is a fixed 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			
			mBaiduMap.setMyLocationData(locData);
			
			if (isFirstLoc) 
			{
				RCaaaLog.i(TAG, "local longitude is %f, latitude is %f", locData.longitude, locData.latitude);
				positionRoute.setCurrentLongitude(locData.longitude);
				positionRoute.setCurrentLatitude(locData.latitude);
				
				// The reverse geocode result comes back through onGetReverseGeoCodeResult on this
				// activity.
				LatLng ll = new LatLng(locData.latitude, locData.longitude);
				
				// 设置反向查询参数
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				// Stopping the client ends the one-second updates, so only one reverse geocode is
				// issued per launch.
				mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) 
		{}
	 }
		  
	 @Override
	 public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) 
	 {
		 // 反，地理编码查询函数
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		 {
			 RCaaaUtils.showCommonToast(R.string.sorry_baidumap_find_noresult, Toast.LENGTH_SHORT, false);
			 return;
		 }
		 else
		 {
			 // The address is stored even when empty, but the city is only taken from a non-empty
			 // result; otherwise currentCity stays "".
			 positionRoute.setCurrentAddress(result.getAddress());
			 if (!TextUtils.isEmpty(result.getAddress()))
			 {
				 currentCity = result.getAddressDetail().city;
			 }
			 
			 RCaaaLog.i(TAG, "address is %s", result.getAddress());
		 }
	 }
	 
	 
	 // //////////////////////////////////////////////////////////////////////////////////////
	 /*
	  * 显示路线以及查看路线的代码
	  */
	 private void initLineDetail()
	 {
		 // Expects RCaaaConstants.routeLine to be non-null and of the route subclass matching
		 // ROUTE_TYPE; otherwise the distance call or the cast throws.
		 RCaaaLog.i(TAG,"ID_VIEW_PATH %s", RCaaaConstants.routeLine);
		 
		 // Swaps the company panel for the route panels, which start expanded.
		 companyShowView.setVisibility(View.GONE);
		 lineShowIconView.setVisibility(View.VISIBLE);
		 lineShowContentView.setVisibility(View.VISIBLE);
		 
		 lineShowMap.clear();
		 // Binds LINE_LOGO to the logo view and LINE_CONTENT to the text view of each row in
		 // listitem_map_path_detail.
		 lineShowAdapter = new SimpleAdapter(RCaaaUtils.RCAAA_CONTEXT, lineShowMap, R.layout.listitem_map_path_detail,
				 new String[]{LINE_LOGO, LINE_CONTENT}, new int[]{R.id.listitem_map_path_detail_logo, R.id.listitem_map_path_detail_distance});
				  
		 RouteLine routeLine = RCaaaConstants.routeLine;
		 HashMap<String, Object> temp;
		 int type = getIntent().getIntExtra("ROUTE_TYPE", 0);
		 
		 // Converts metres to kilometres with two decimals, e.g. 12345 m gives "12.35公里".
		 lineShowDistance.setText(String.format("%.2f公里", routeLine.getDistance()/1000f));
		 
		 switch (type)
		 {
		 // Each route type follows the same order. The map is cleared and an overlay with custom
		 // start and end markers is built and registered for marker clicks. The route data is set
		 // and added, and the map zooms to the route span. Zoom 14 is then forced, overriding the
		 // span's zoom level.
		 case 1:
			 mBaiduMap.clear();
			 TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			 mBaiduMap.setOnMarkerClickListener(overlay);
			 overlay.setData((TransitRouteLine) routeLine);
			 overlay.addToMap();
			 overlay.zoomToSpan();
			 mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
			 
			 // Adds one row per route step with the bus icon; all three route types use that same
			 // icon.
			 for (TransitRouteLine.TransitStep tp : ((TransitRouteLine) routeLine).getAllStep())
			{
				temp = new HashMap<String, Object>();
				temp.put(LINE_LOGO, R.drawable.map_path_bus_gray);
				temp.put(LINE_CONTENT, tp.getInstructions());
				lineShowMap.add(temp);
			}
			break;
		
		case 2:
			mBaiduMap.clear();
			DrivingRouteOverlay overlay1 = new MyDrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay1);
			overlay1.setData((DrivingRouteLine) routeLine);
			overlay1.addToMap();
			overlay1.zoomToSpan();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
			
			for (DrivingRouteLine.DrivingStep dp : ((DrivingRouteLine) routeLine).getAllStep()) 
			{
				temp = new HashMap<String, Object>();
				temp.put(LINE_LOGO, R.drawable.map_path_bus_gray);
				temp.put(LINE_CONTENT, dp.getInstructions());
				lineShowMap.add(temp);
			}
			break;
		
		case 3:
			mBaiduMap.clear();
			WalkingRouteOverlay overlay2 = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay2);
			overlay2.setData((WalkingRouteLine) routeLine);
			overlay2.addToMap();
			overlay2.zoomToSpan();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
			
			for (WalkingRouteLine.WalkingStep wp : ((WalkingRouteLine) routeLine).getAllStep()) 
			{
				temp = new HashMap<String, Object>();
				temp.put(LINE_LOGO, R.drawable.map_path_bus_gray);
				temp.put(LINE_CONTENT, wp.getInstructions());
				lineShowMap.add(temp);
			}
			break;
		
		// An unknown type leaves the map and the step list empty, though the distance is still
		// shown.
		default:
			break;
		}
		 
		// Attaches the adapter only after the rows are filled, so no change notification is
		// needed.
		lineShowList.setAdapter(lineShowAdapter);
	 }
	 
	 /**
	  * The three overlay classes differ from their base only in the start and end marker icons.
	  */
	 private class MyTransitRouteOverlay extends TransitRouteOverlay 
	 {
		 public MyTransitRouteOverlay(BaiduMap mMap)
		 {
			 super(mMap);
		 }

		 @Override
		 public BitmapDescriptor getStartMarker() 
		 {
			 return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		 }

		 @Override
		 public BitmapDescriptor getTerminalMarker() 
		 {
			 return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		 }
	 }

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay 
	{
		public MyWalkingRouteOverlay(BaiduMap mMap)
		{
			super(mMap);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() 
		{
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
	
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay 
	{
		public MyDrivingRouteOverlay(BaiduMap mMap) 
		{
			super(mMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() 
		{
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() 
		{
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
	 
	@Override
	public void onClick(View v) {
		// Toggles the route step list open and closed; only lineShowIcon reaches this handler.
		if (v == lineShowIcon)
		{
			if (lineShowContentView.isShown())
			{
				// Collapsing pins the icon bar to the parent bottom, hides the list and shows an
				// up arrow on a transparent background.
				RelativeLayout.LayoutParams lparams2 = (RelativeLayout.LayoutParams)lineShowIconView.getLayoutParams();
				lparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lineShowIconView.setLayoutParams(lparams2);
				
				lineShowContentView.setVisibility(View.GONE);
				lineShowIcon.setBackgroundResource(R.color.all_transparent);
				lineShowIcon.setImageResource(R.drawable.strech_up);
				
			}
			else
			{
				// Expanding shows the list and clears the bottom rule (0 removes it). It then
				// places the icon bar above the content and shows a down arrow on white.
				lineShowContentView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)lineShowIconView.getLayoutParams();
				lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				lparams.addRule(RelativeLayout.ABOVE, R.id.bmap_line_view_content);
				lineShowIconView.setLayoutParams(lparams);
				
				lineShowIcon.setBackgroundResource(R.color.white);
				lineShowIcon.setImageResource(R.drawable.strech_down);
			}
		}
			
	}

	  
}
