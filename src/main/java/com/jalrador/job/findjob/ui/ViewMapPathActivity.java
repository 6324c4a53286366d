/*
 * Shows route options between the user's position and a target address handed in as a
 * PositionRoute extra, and lets the user pick transit, driving or walking. onCreate builds the
 * start and end nodes and starts a transit search right away. Each mode button rebuilds the nodes
 * through setPlanNode, which reads the isChange swap flag, and then starts that mode's search. The
 * matching onGet...RouteResult callback refills routeDataMap, the list that backs the
 * SimpleAdapter. Tapping a row passes that row's route line to ViewLocBmapOverlayActivity.
 */
package com.jalrador.job.findjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalrador.job.R;
import com.jalrador.job.common.activity.CommonBaseActivity;
import com.jalrador.job.findjob.data.PositionRoute;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for route-plan results, for clicks on the swap image and the three mode buttons, and for
 * taps on list rows.
 */
public class ViewMapPathActivity extends CommonBaseActivity 
       implements OnGetRoutePlanResultListener, View.OnClickListener, 
       AdapterView.OnItemClickListener {
	/**
	 * Keys inside each row map: the adapter shows only LINE and DISTANCE, while ROUTE and ID ride
	 * along for onItemClick.
	 */
	private static final String   TAG = "@@@ViewMapPathActivity";
	private static final String   LIST_NAME_DISTANCE = "distance";
	private static final String   LIST_NAME_LINE = "line";
	private static final String   LIST_NAME_ID = "routeID";
	private static final String   LIST_NAME_ROUTE = "route";
	
	private ImageView   changeImage;
	
	private TextView    currentText;
	private TextView    targetText;
	
	private ImageButton busButton;
	private ImageButton walkButton;
	private ImageButton carButton;
	
	private ListView    routeList;
	/**
	 * The adapter is built on this same list, so changes to it appear only after
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>>   routeDataMap;
	private SimpleAdapter   routeAdapter;
	
	/**
	 * Every search result comes back through this activity's callbacks, because onCreate registers
	 * it as the listener.
	 */
	private RoutePlanSearch   mSearch = null;
	
	/**
	 * When true, the target is the start and the user's position is the end; setPlanNode reads it
	 * before each search.
	 */
	private boolean isChange;
	private PlanNode stNode;
	private PlanNode enNode;
	
	/**
	 * Only the transit search uses the city; the driving and walking options are built without
	 * one.
	 */
	private String currentCity;
	private PositionRoute pathRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.view_path);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_map_path, null);
		// The inflated layout is added on top of the base class's content, so the base class's
		// title view stays in use.
		this.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		changeImage = (ImageView)findViewById(R.id.view_map_path_change);
		changeImage.setOnClickListener(this);
		currentText = (TextView)findViewById(R.id.view_map_path_current_address);
		targetText = (TextView)findViewById(R.id.view_map_path_target_address);
		
		busButton = (ImageButton)findViewById(R.id.view_map_path_bus_way);
		busButton.setOnClickListener(this);
		carButton = (ImageButton)findViewById(R.id.view_map_path_car_way);
		carButton.setOnClickListener(this);
		walkButton = (ImageButton)findViewById(R.id.view_map_path_walk_way);
		walkButton.setOnClickListener(this);
		
		routeList = (ListView)findViewById(R.id.view_map_path_list);
		routeDataMap = new ArrayList<HashMap<String, Object>>();
		isChange = false;
		
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		
		// If the extra is missing or empty, a fixed default city name is used instead.
		currentCity = getIntent().getStringExtra("CURRENT_CITY");
		RCaaaLog.i(TAG, "currentCity is %s.", currentCity);
		if(TextUtils.isEmpty(currentCity))
			currentCity = "上海";
		
		// Without a PositionRoute there is no adapter, no nodes and no first search; the screen
		// only shows the error toast.
		Serializable args = getIntent().getSerializableExtra("POSITION_ROUTE");
		if(args == null){
			RCaaaLog.e(TAG, "invalid params");
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "invalid params", Toast.LENGTH_LONG).show();
		} else {
			pathRoute = (PositionRoute)args;
			//设置初始的起点和终点
			currentText.setText(R.string.view_map_my_address);
			targetText.setText(pathRoute.getTargetAddress());
			
			// Each row's LINE text goes to the detail view and its DISTANCE text goes to the
			// distance view.
			routeAdapter = new SimpleAdapter(
					ViewMapPathActivity.this,
					routeDataMap, R.layout.listitem_map_path,
					new String[]{LIST_NAME_LINE, LIST_NAME_DISTANCE},
					new int[]{R.id.listitem_map_path_detail, R.id.listitem_map_path_distance});
			routeList.setAdapter(routeAdapter);
			routeList.setOnItemClickListener(ViewMapPathActivity.this);
			
			// The first nodes always run from the current position to the target, matching
			// isChange being false.
			stNode = PlanNode.withLocation(new LatLng(
					pathRoute.getCurrentLatitude(), pathRoute.getCurrentLongitude()));
			enNode = PlanNode.withLocation(new LatLng(
					pathRoute.getTargetLatitude(), pathRoute.getTargetLongitude()));
			
			// The initial search is transit, but no mode button is highlighted for it.
			mSearch.transitSearch((new TransitRoutePlanOption()).city(currentCity).from(stNode).to(enNode));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void postCallbackMessage(Message message) {
		
	}

	/**
	 * Builds one row per driving line, tagged with type 2.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// On failure the list is emptied, so rows from an earlier search are not shown with a
		// failed one.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 检索不到结果
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			clearList();
			if (result == null) return;
		}
		// An ambiguous start or end shows its own toast and adds no rows.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "起终点或途经点地址有岐义", 
					           Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<DrivingRouteLine> routeLinesList = result.getRouteLines();
			// The list is cleared before filling, so each successful search replaces the rows and
			// does not append to them.
			routeDataMap.clear();
			for(DrivingRouteLine routeLine : routeLinesList){
				HashMap<String, Object> childMap = new HashMap<String, Object>();
				List<DrivingRouteLine.DrivingStep> stepList = routeLine.getAllStep();
				// The step instructions are joined with " -- ", so steps A, B and C give "A -- B
				// -- C"; a line with no steps gives an empty string.
				boolean isFirstName = true;
				StringBuffer line = new StringBuffer();
				for(DrivingRouteLine.DrivingStep step : stepList){
					if(isFirstName)
						isFirstName = false;
					else
						line.append(" -- ");
					line.append(step.getInstructions());
				}
				childMap.put(LIST_NAME_LINE, line.toString());
				// Distance is divided by 1000 and labelled in kilometres with two decimals, so
				// 2500 gives "2.50公里".
				childMap.put(LIST_NAME_DISTANCE, String.format("%.2f公里", (float)routeLine.getDistance()/1000f));
				childMap.put(LIST_NAME_ROUTE, routeLine);
				// onItemClick forwards this type as ROUTE_TYPE: 1 is transit, 2 driving and 3
				// walking.
				childMap.put(LIST_NAME_ID, 2);
				routeDataMap.add(childMap);
			}
			routeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flow as the driving callback, for transit lines tagged with type 1.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 检索不到结果
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			clearList();
			if (result == null) return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "起终点或途经点地址有岐义", 
					           Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<TransitRouteLine> routeLinesList = result.getRouteLines();
			routeDataMap.clear();
			for(TransitRouteLine routeLine : routeLinesList){
				HashMap<String, Object> childMap = new HashMap<String, Object>();
				List<TransitRouteLine.TransitStep> stepList = routeLine.getAllStep();
				boolean isFirstName = true;
				StringBuffer line = new StringBuffer();
				for(TransitRouteLine.TransitStep step : stepList){
					if(isFirstName)
						isFirstName = false;
					else
						line.append(" -- ");
					line.append(step.getInstructions());
				}
				childMap.put(LIST_NAME_LINE, line.toString());
				childMap.put(LIST_NAME_DISTANCE, String.format("%.2f公里", (float)routeLine.getDistance()/1000f));
				childMap.put(LIST_NAME_ROUTE, routeLine);
				childMap.put(LIST_NAME_ID, 1);
				routeDataMap.add(childMap);
			}
			routeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flow as the driving callback, for walking lines tagged with type 3.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 检索不到结果
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			clearList();
			if (result == null) return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			Toast.makeText(RCaaaUtils.RCAAA_CONTEXT, "起终点或途经点地址有岐义", 
					           Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<WalkingRouteLine> routeLinesList = result.getRouteLines();
			routeDataMap.clear();
			for(WalkingRouteLine routeLine : routeLinesList){
				HashMap<String, Object> childMap = new HashMap<String, Object>();
				List<WalkingRouteLine.WalkingStep> stepList = routeLine.getAllStep();
				boolean isFirstName = true;
				StringBuffer line = new StringBuffer();
				for(WalkingRouteLine.WalkingStep step : stepList){
					if(isFirstName)
						isFirstName = false;
					else
						line.append(" -- ");
					line.append(step.getInstructions());
				}
				childMap.put(LIST_NAME_LINE, line.toString());
				childMap.put(LIST_NAME_DISTANCE, String.format("%.2f公里", (float)routeLine.getDistance()/1000f));
				childMap.put(LIST_NAME_ROUTE, routeLine);
				childMap.put(LIST_NAME_ID, 3);
				routeDataMap.add(childMap);
			}
			routeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The click goes to the base class first, then this screen's views are checked.
		super.onClick(v);
		if(v == changeImage){
			// Swapping only flips the labels and the flag; it starts no search. It clears the list
			// and greys all three buttons, so the user must pick a mode again.
			isChange = !isChange;
			if(isChange){
				currentText.setText(pathRoute.getTargetAddress());
				targetText.setText(R.string.view_map_my_address);
			} else {
				currentText.setText(R.string.view_map_my_address);
				targetText.setText(pathRoute.getTargetAddress());
			}
			routeDataMap.clear();
			routeAdapter.notifyDataSetChanged();
			busButton.setImageResource(R.drawable.map_path_bus_gray);
			busButton.setBackgroundResource(R.color.white);
			carButton.setImageResource(R.drawable.map_path_car_gray);
			carButton.setBackgroundResource(R.color.white);
			walkButton.setImageResource(R.drawable.map_path_walk_gray);
			walkButton.setBackgroundResource(R.color.white);
			return;
		}
		// Each mode button highlights itself, greys the other two, rebuilds the nodes for the
		// current swap state and starts its search.
		if(v == busButton){
			busButton.setImageResource(R.drawable.map_path_bus_blue);
			busButton.setBackgroundResource(R.drawable.gray_background_path);
			carButton.setImageResource(R.drawable.map_path_car_gray);
			carButton.setBackgroundResource(R.color.white);
			walkButton.setImageResource(R.drawable.map_path_walk_gray);
			walkButton.setBackgroundResource(R.color.white);
			setPlanNode();
			mSearch.transitSearch((new TransitRoutePlanOption()).city(currentCity).from(stNode).to(enNode));
		} else if(v == carButton){
			busButton.setImageResource(R.drawable.map_path_bus_gray);
			busButton.setBackgroundResource(R.color.white);
			carButton.setImageResource(R.drawable.map_path_car_blue);
			carButton.setBackgroundResource(R.drawable.gray_background_path);
			walkButton.setImageResource(R.drawable.map_path_walk_gray);
			walkButton.setBackgroundResource(R.color.white);
			setPlanNode();
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		} else if(v == walkButton){
			busButton.setImageResource(R.drawable.map_path_bus_gray);
			busButton.setBackgroundResource(R.color.white);
			carButton.setImageResource(R.drawable.map_path_car_gray);
			carButton.setBackgroundResource(R.color.white);
			walkButton.setImageResource(R.drawable.map_path_walk_blue);
			walkButton.setBackgroundResource(R.drawable.gray_background_path);
			setPlanNode();
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RCaaaLog.i(TAG, "onItemClick %d %d", position, id);
		// The position indexes routeDataMap directly, which works because the adapter is backed by
		// that same list.
		HashMap<String, Object> item =  routeDataMap.get(position);
		
		Intent intent = new Intent(this, ViewLocBmapOverlayActivity.class);
		// The route object itself is not put in the intent; it goes through the shared static
		// field, which is set before startActivity.
		intent.putExtra("ROUTE_TYPE", (Integer)item.get(LIST_NAME_ID));
		intent.putExtra("company", getIntent().getStringExtra("company"));
		RCaaaConstants.routeLine = (com.baidu.mapapi.search.core.RouteLine<?>) item.get(LIST_NAME_ROUTE);
		startActivity(intent);
	}
	
	/**
	 * Rebuilds both nodes from pathRoute on every call, so a mode search always follows the latest
	 * swap state.
	 */
	private void setPlanNode(){
		if(isChange){
			enNode = PlanNode.withLocation(new LatLng(
					pathRoute.getCurrentLatitude(), pathRoute.getCurrentLongitude()));
			stNode = PlanNode.withLocation(new LatLng(
					pathRoute.getTargetLatitude(), pathRoute.getTargetLongitude()));
		} else {
			stNode = PlanNode.withLocation(new LatLng(
					pathRoute.getCurrentLatitude(), pathRoute.getCurrentLongitude()));
			enNode = PlanNode.withLocation(new LatLng(
					pathRoute.getTargetLatitude(), pathRoute.getTargetLongitude()));
		}
	}
	
	/**
	 * Empties the rows and refreshes the adapter so the list shows nothing.
	 */
	private void clearList(){
		routeDataMap.clear();
		routeAdapter.notifyDataSetChanged();
	}
}
