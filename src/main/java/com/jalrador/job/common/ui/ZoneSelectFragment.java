/*
 * Lets the user pick a city or a whole province and hands the choice back to the host
 * ZoneSelectActivity as its result intent. There are three ways to pick: tap the current-city
 * text, tap a hot-city row, or tap a province row. A province row opens SingleSelectActivity,
 * whose answer comes back through onActivityResult. Every path ends in onCitySelectResult, which
 * closes the host. In parallel, the current city is found with Baidu location and then reverse
 * geocoding, saved under "CURRENT_CITY" in SharedPreferences and shown. Selection state lives in
 * host fields such as mCurrcity, mHotcityArray, mProvinceItemArray and mFocusProvinceItem, not in
 * this fragment.
 */
package com.jalrador.job.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrador.job.R;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.findjob.adapter.CitySelectAdapter;
import com.jalrador.job.findjob.adapter.ProvinceSelectAdapter;
import com.jalrador.job.findjob.data.ProvinceItem;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Registers itself with mSearch as the geocoder listener, so both geocode callbacks below arrive
 * on this fragment.
 */
public class ZoneSelectFragment extends BaseFragment implements OnGetGeoCoderResultListener {
    private static String TAG = "ZoneSelectFragment";

    /**
     * Set in onAttach and used from then on to read and write the shared selection fields and to
     * finish with a result.
     */
    private ZoneSelectActivity mBase;

    private TextView currcityhint;
    private TextView currcitytext;
    private TextView hotcitytext;
    private ListView mHotcityListView;
    private ListAdapter mHotcitylistadapter;

    private TextView byprovince_hint;
    private ListView mAllProvinceListView;
    private ListAdapter mProvincelistadapter;

    private ScrollView zoneselectlayout;

    /**
     * mLocClient and mSearch are created only in getLocalCity and released in onDestroyView; they
     * stay null when getLocalCity returns early on x86.
     */
    LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private GeoCoder mSearch = null;


    public static synchronized ZoneSelectFragment newInstance(){
        return new ZoneSelectFragment();
    }

    @Override
    public void onAttach(Activity activity){
        RCaaaLog.d(TAG, "==onAttach==");
        // The host must be a ZoneSelectActivity; any other activity makes this cast throw before
        // super.onAttach runs.
        mBase = (ZoneSelectActivity)activity;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        zoneselectlayout = (ScrollView)inflater.inflate(R.layout.fragment_zoneselect, container, false);
        // Runs on the UI thread after the current pass, so the layout is shown and scrolled to the
        // top once the lists below have been filled.
        zoneselectlayout.post(new Runnable() {
            @Override
            public void run() {
                zoneselectlayout.setVisibility(View.VISIBLE);
                zoneselectlayout.scrollTo(0,0);
            }
        });
        // init has to run first, because showProvinceSelectList uses the ListView fields that init
        // looks up.
        init(zoneselectlayout);
        showProvinceSelectList();
        // The location lookup is posted too, so it starts after onCreateView has returned the
        // view.
        zoneselectlayout.post(new Runnable() {
            @Override
            public void run() {
                getLocalCity();
            }
        });

        return  zoneselectlayout;
    }

    @Override
    public void onResume(){
        RCaaaLog.d(TAG, "==onResume==");
        super.onResume();
    }
    @Override
    public void onPause(){
        RCaaaLog.d(TAG, "==onPause==");
        super.onPause();
    }
    @Override
    public void onDestroyView(){
        // Both objects are released here, to pair with getLocalCity; the null checks cover the x86
        // case, where neither was created.
        if(null != mLocClient){
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
        if(null != mSearch){
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // 234 is the request code passed to startActivityForResult by the province list; a
        // cancelled pick leaves this screen open.
        if(requestCode == 234){
            RCaaaLog.d(TAG, "==province-city select callback==");
            if(resultCode == Activity.RESULT_OK) {
                onCitySelectResult(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

//-------- init function ------>
    private void init(View view){
        RCaaaLog.d(TAG, "==init===");
        // currcity show
        currcityhint = (TextView)view.findViewById(R.id.currcity_hint);
        currcityhint.setText(R.string.currcity);
        currcitytext = (TextView)view.findViewById(R.id.currcity_text);
        // A city saved by an earlier reverse geocode takes priority; mBase.mCurrcity is only the
        // fallback when nothing is stored.
        SharedPreferences sflag = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
        mBase.mCurrcity=sflag.getString("CURRENT_CITY",mBase.mCurrcity);
        currcitytext.setText(mBase.mCurrcity);
        currcitytext.setOnClickListener(currcitytext_clickhandler);

        // hotcity select list
        hotcitytext = (TextView)view.findViewById(R.id.hotcity_hint);
        hotcitytext.setText(R.string.hotcity);
        mHotcityListView = (ListView)view.findViewById(R.id.hotcity_list);
        // province select list
        byprovince_hint = (TextView)view.findViewById(R.id.byprovince_hint);
        byprovince_hint.setText(R.string.selectcity_by_province);
        mAllProvinceListView = (ListView)view.findViewById(R.id.provinceselect_list);
    }
    public void showProvinceSelectList(){
        RCaaaLog.d(TAG, "==showProvinceSelectList==");

        // Adapters are kept in fields, so a recreated view only rebinds them to the new ListViews
        // instead of building new ones.
        if(null == mHotcitylistadapter) {
            mHotcitylistadapter = new CitySelectAdapter(mBase, mBase.mHotcityArray);
        }
        mHotcityListView.setAdapter(mHotcitylistadapter);
        mHotcityListView.setSelector(R.color.listfocusedcolor);
        mHotcityListView.setOnItemClickListener(mOnHotcityItemClickListener);

        // Provinces are read from the database once and cached on the host for later views.
        if(null == mBase.mProvinceItemArray){
            mBase.mProvinceItemArray = getProvinceDataFromDB();
        }
        if(null == mProvincelistadapter) {
            mProvincelistadapter = new ProvinceSelectAdapter(mBase, mBase.mProvinceItemArray);
        }
        mAllProvinceListView.setAdapter(mProvincelistadapter);
        mAllProvinceListView.setSelector(R.color.listfocusedcolor);
        mAllProvinceListView.setOnItemClickListener(mOnProvinceItemClickListener);
    }

// ------ Controller function ------
    // ListView.OnItemClickListener为listview的id反馈单击事件
    private AdapterView.OnItemClickListener mOnHotcityItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3){
            RCaaaLog.d(TAG, "== getListView.onItemClick==");
            Object selobj =  mHotcityListView.getItemAtPosition(position);
            Intent intent = new Intent();
            // For a city id, id % 10000 == 0 means a whole province and id / 10000 is the province
            // id. For example, 120000 gives province 12 with an empty city, while 120105 gives
            // city 120105 inside province 12.
            int cityid=CityDbHelper.getCityIDByStr(RCaaaUtils.RCAAA_CONTEXT, (String)selobj);
            if(cityid%10000 == 0) { // select is all of province, not one of citys
                intent.putExtra("SINGLE_SELECT_ID", 0);
                intent.putExtra("SINGLE_SELECT_NAME", "");
                intent.putExtra("SINGLE_SELECT_ID_2", cityid / 10000);
                intent.putExtra("SINGLE_SELECT_NAME_2", (String) selobj);
            } else{
                intent.putExtra("SINGLE_SELECT_ID", cityid);
                intent.putExtra("SINGLE_SELECT_NAME", (String)selobj);
                intent.putExtra("SINGLE_SELECT_ID_2", cityid/10000);
                intent.putExtra("SINGLE_SELECT_NAME_2", CityDbHelper.getProvinceStrByID(RCaaaUtils.RCAAA_CONTEXT, cityid/10000));
            }
            // A hot-city pick returns straight to the caller without opening another screen.
            onCitySelectResult(intent);
        }
    };

    private View.OnClickListener currcitytext_clickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Uses the same id split as the hot-city list, applied to the name now shown as the
            // current city.
            int cityid=CityDbHelper.getCityIDByStr(RCaaaUtils.RCAAA_CONTEXT, mBase.mCurrcity);
            if(cityid%10000 == 0) { // select is all of province, not one of citys
                intent.putExtra("SINGLE_SELECT_ID", 0);
                intent.putExtra("SINGLE_SELECT_NAME", "");
                intent.putExtra("SINGLE_SELECT_ID_2", cityid / 10000);
                intent.putExtra("SINGLE_SELECT_NAME_2", mBase.mCurrcity);
            } else{
                intent.putExtra("SINGLE_SELECT_ID", cityid);
                intent.putExtra("SINGLE_SELECT_NAME", mBase.mCurrcity);
                intent.putExtra("SINGLE_SELECT_ID_2", cityid/10000);
                intent.putExtra("SINGLE_SELECT_NAME_2", CityDbHelper.getProvinceStrByID(RCaaaUtils.RCAAA_CONTEXT, cityid/10000));
            }
            onCitySelectResult(intent);
        }
    };

    // ListView.OnItemClickListener为listview的id反馈单击事件
    private AdapterView.OnItemClickListener mOnProvinceItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3){
            RCaaaLog.d(TAG, "== mOnProvinceItemClickListener==");
            Object selobj =  mAllProvinceListView.getItemAtPosition(position);
            // Stored on the host before launching; a null item does nothing.
            mBase.mFocusProvinceItem = (ProvinceItem)selobj;
            if(null != mBase.mFocusProvinceItem){
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                // The flags carry the select type to SingleSelectActivity, and the extras carry
                // the chosen province's id and name.
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_CITYBYPROVINCE.getValue());
                intent.putExtra("SINGLE_SELECT_ID", mBase.mFocusProvinceItem.provinceid);
                intent.putExtra("SINGLE_SELECT_NAME", mBase.mFocusProvinceItem.provincename);

                startActivityForResult(intent, 234);
            }
        }
    };

    private void onCitySelectResult(Intent intent){
        RCaaaLog.d(TAG, "==onCitySelectResult Intent==");
        if(null != intent){
            // setFlags replaces any flags already on the intent; setResult and finish then return
            // it to the activity that opened the host.
            intent.setFlags(109);
            mBase.setResult(Activity.RESULT_OK, intent);
            mBase.finish();
        }
    }

    private ProvinceItem[] getProvinceDataFromDB(){
        return CityDbHelper.getAllProvinces(mBase);
    }

// ------ Operator function ------
    @Override
    public void refreshShow(boolean showall){
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event){
        return  false;
    }

     private void getLocalCity()
     {
         // On x86 ABIs no location lookup happens, so the current city stays at the saved or host
         // value.
         if(Build.CPU_ABI.contains("x86"))
         {
             return;
         }
         // The SDK is initialized before GeoCoder.newInstance is called.
         SDKInitializer.initialize(RCaaaUtils.RCAAA_CONTEXT);
         mSearch = GeoCoder.newInstance();
         mSearch.setOnGetGeoCodeResultListener(this);

         mLocClient = new LocationClient(RCaaaUtils.RCAAA_CONTEXT);
         mLocClient.registerLocationListener(myListener);

         LocationClientOption option = new LocationClientOption();
         option.setOpenGps(true);
         option.setCoorType("bd09ll"); // 设置坐标类型
         // Asks for a fix every 1000 ms, but the listener stops the client after the first
         // non-null fix, so normally only one reverse geocode is made.
         option.setScanSpan(1000);

         mLocClient.setLocOption(option);
         mLocClient.start();
     }

     public class MyLocationListenner implements BDLocationListener {
         @Override
         public void onReceiveLocation(BDLocation location) {
             MyLocationData locData = null;
             // A null fix is ignored, and the still-running client tries again on the next scan.
             if (location == null)
                 return;
             // Only latitude and longitude are used after this point; the accuracy and the fixed
             // direction of 100 go into the builder but are never read.
             locData = new MyLocationData.Builder()
                     .accuracy(location.getRadius())
                     // 此处设置开发者获取到的方向信息，顺时针0-360
                     .direction(100).latitude(location.getLatitude()) .longitude(location.getLongitude()).build(); RCaaaLog.i(TAG, "local longitude is %f, latitude is %f", locData.longitude, locData.latitude);
             LatLng point = new LatLng(locData.latitude, locData.longitude);
             mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
             // Stopping here keeps the one-second scan from starting more reverse geocodes.
             mLocClient.stop();//停止监听定位
         }

         @Override
         public void onReceivePoi(BDLocation poiLocation) {
         }
     }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A missing or failed forward-geocode result only shows the "no result" toast; a good
        // result does nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            RCaaaUtils.showCommonToast(R.string.sorry_baidumap_find_noresult, 0, false);
        }
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the toast is shown, and the displayed and saved city stay as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            RCaaaUtils.showCommonToast(R.string.sorry_baidumap_find_noresult, 0, false);
        } else {
            RCaaaLog.i(TAG, "address is %s.", result.getAddress());
            // An empty address skips the update. replace removes every "市" from the city name, so
            // "上海市" is shown and saved as "上海".
            if(!TextUtils.isEmpty(result.getAddress()))
            {
                mBase.mCurrcity = result.getAddressDetail().city.replace("市","");
                currcitytext.setText(mBase.mCurrcity);
                // Saved so that the next init shows this city straight away, before any new
                // location arrives.
                SharedPreferences sflag = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
                SharedPreferences.Editor editor = sflag.edit();
                editor.putString("CURRENT_CITY", mBase.mCurrcity);
                editor.commit();
            }
        }
    }
}
