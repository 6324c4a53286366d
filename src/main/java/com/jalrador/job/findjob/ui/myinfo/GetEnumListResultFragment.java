/*
 * Shows one single-choice list picked by the "RCAAA_SINGLE_SELECT" argument (degree, province,
 * city within a province, province then city, search website, resume update time, job-search state
 * or company type) and reports the user's pick. Arguments are read in onCreate, and onCreateView
 * then calls initView, which picks the list view, fills its adapter and attaches the matching
 * click listener. Most listeners put the choice into an Intent as
 * SINGLE_SELECT_ID/SINGLE_SELECT_NAME (province data as the _2 extras), set it as the activity
 * result and finish. When TAG_TYPE is not 1, the province and city clicks call the host activity
 * through OnGetCityListener instead. Shared fields tie the steps together: selectposid marks the
 * checked row for the custom adapters, and focusProvinceItem carries the chosen province from the
 * province list into the city lookup.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.findjob.data.ProvinceItem;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetEnumListResultFragment extends Fragment {

    private static GetEnumListResultFragment getCityFragment = null;

    private static String TAG = "GetEnumListResultFragment";
    /**
     * Fetched once in onCreate from RCaaaOperateSession.getInstance with the host activity.
     */
    private RCaaaOperateSession session;
    // 省份列表
    private ProvinceItem mProvinceItem[];
    private String expectWorkPlace;// 期望工作地点
    /**
     * Filled by getCityData with the cities of focusProvinceItem; each entry reuses ProvinceItem,
     * with the city id in provinceid and the city name in provincename.
     */
    private ProvinceItem cityArray[];
    // 当前选中的省份
    private ProvinceItem focusProvinceItem;
    private String residenceStr;// 个人信息中的所在地点
    // 列表数据的键
    private final String PROVINCE = "province";
    private final String PROVINCEID = "provinceid";
    private final String CITY = "city";
    private final String CITYID = "cityid";

    private ListView listViewProvince;
    private ListView listViewCity;
    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;

    // 接收参数
    private String adressStr;// 省份 - 城市
    /**
     * TAG_TYPE argument: 1 makes the province and city clicks return their result through the
     * activity result Intent and finish; any other value sends it through mcallback instead.
     */
    private int type;
    /**
     * RCAAA_SINGLE_SELECT argument, compared with RCAAA_SINGLE_SELECT_TYPE values to choose the
     * list in initView and the branch in provinceListener.
     */
    private int selecttype;
    /**
     * SINGLE_SELECT_ID argument: the current value whose row is pre-checked, or the province id
     * when the mode is CITYBYPROVINCE.
     */
    private int selectvalueid;
    /**
     * SINGLE_SELECT_NAME argument; initView reads it only as the province name for CITYBYPROVINCE.
     */
    private String selectvaluestr;

    private ListView listViewBachelor;
    private String[] degree_strs;
    /**
     * Degree click: the row position goes through getDegreeResult. For example, row 6 gives
     * DEGREE_BACHELOR, whose getValue() and toString() become the ID and NAME extras. The length
     * check skips positions past the loaded degree strings.
     */
    private AdapterView.OnItemClickListener degree_listviewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            if (arg2 < degree_strs.length) {
                Intent intent = new Intent();
                RCaaaType.DEGREE_TYPE type = GetEnumListResultFragment
                        .getDegreeResult(arg2);
                intent.putExtra("SINGLE_SELECT_ID", type.getValue());
                intent.putExtra("SINGLE_SELECT_NAME", type.toString());
                getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                getActivity().finish();
            }
        }
    };
    /**
     * Row index whose check icon the two custom adapters draw; -1 means no row is checked. The
     * show* methods set it from the current value, and a website click sets it directly.
     */
    private int selectposid = -1;

    // ---------search web site-------------------------
    private ArrayAdapter<String> searchwebsite_arrayadapter;
    private ListView listViewBase;
    private ListView websitelist;
    /**
     * Row labels loaded from R.array.searchwebsite_no_reancaiaaa in showSearchWebSite.
     */
    private String[] searchWebSite_strs;
    // 简历更新时间
    private String[] resumeupdatetime_strs;
    // 当前工作状态
    private String[] findjobState_strs;

    /**
     * Company type labels, built from the RCAAA_COMPANY_TYPE constants in showSelectComapnyType.
     */
    private String[] companyType_strs; // 企业性质

    /**
     * Website click: unlike the other lists, it sets the result but does not finish the activity.
     * It moves selectposid to the clicked row and calls notifyDataSetChanged, so the check icon is
     * redrawn on the new row while the list stays open.
     */
    private AdapterView.OnItemClickListener SearchWebSiteListViewBaseListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            Intent intent = new Intent();
            // The position is passed straight to getSearchWebSiteResult, because in this list the
            // row index and the enum's int value are the same (see transSearchWebSiteMenuId).
            RCaaaType.RCAAA_COMPANY_LIST result = GetEnumListResultFragment.getSearchWebSiteResult(arg2);

            websitelist.setSelection(arg2);
            selectposid = arg2;
            searchwebsite_arrayadapter.notifyDataSetChanged();
            intent.putExtra("SINGLE_SELECT_ID", result.getValue());
            intent.putExtra("SINGLE_SELECT_NAME", result.toString());
            getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
        }

    };

    /**
     * Job-search state click: getFindJobStateResult turns the position into the enum, and row 0 or
     * any row past 3 gives FINDJOBSTATE_NODEFINE. Unlike the degree and resume-time listeners,
     * there is no length check here.
     */
    private AdapterView.OnItemClickListener findjobState_listviewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Intent intent = new Intent();
            RCaaaType.FINDJOBSTATE_TYPE findJobState = GetEnumListResultFragment
                    .getFindJobStateResult(arg2);
            intent.putExtra("SINGLE_SELECT_ID", findJobState.getValue());
            intent.putExtra("SINGLE_SELECT_NAME", findJobState.toString());
            getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
            getActivity().finish();
        }
    };

    /**
     * Resume update time click: row n from 1 to 5 maps through getResumeupdateTimeResult, and row
     * 0 gives RESUMEUPDATIME_NODEFINE. The length check skips positions past the loaded strings.
     */
    private AdapterView.OnItemClickListener resumeupdatetime_listviewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            if (arg2 < resumeupdatetime_strs.length) {
                Intent intent = new Intent();
                RCaaaType.RESUMEUPDATIME_TYPE type = GetEnumListResultFragment
                        .getResumeupdateTimeResult(arg2);
                intent.putExtra("SINGLE_SELECT_ID", type.getValue());
                intent.putExtra("SINGLE_SELECT_NAME", type.toString());
                getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                getActivity().finish();
            }
        }
    };

    // 共用一个selectlist
    private AdapterView.OnItemClickListener listviewbaseListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Intent intent = new Intent();
            intent.putExtra("SINGLE_SELECT_ID", arg2);
            getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
            getActivity().finish();
        }
    };

    // 点击省份
    private AdapterView.OnItemClickListener provinceListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object eduobj = listViewProvince.getItemAtPosition(position);
            if (focusProvinceItem == null) {
                focusProvinceItem = new ProvinceItem();
            }
            Map<String, Object> item = new HashMap<String, Object>();
            // The clicked item is one of the HashMaps built by getProvinceData, so the cast and
            // the key lookups below line up with those maps.
            item = (Map<String, Object>) eduobj;
            // getProvinceData stored the id as an Integer under PROVINCEID, so this cast unboxes
            // it.
            focusProvinceItem.provinceid = (Integer)(item.get(PROVINCEID));
            focusProvinceItem.provincename = item.get(PROVINCE).toString();
            int provinceId = Integer.valueOf(focusProvinceItem.provinceid);
            RCaaaLog.i(TAG, "provinceListener id is %d", provinceId);
            if (type == 1) {
                if (selecttype == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE.getValue()) {
                    residenceStr = item.get(PROVINCE).toString();
                    Intent intent = new Intent();
                    intent.putExtra("SINGLE_SELECT_ID",
                            Integer.valueOf(focusProvinceItem.provinceid).intValue());
                    intent.putExtra("SINGLE_SELECT_NAME",
                            focusProvinceItem.provincename);
                    getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                    getActivity().finish();
                } else if (selecttype == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue()) {
                    adressStr = item.get(PROVINCE).toString();
                    if (!showCity()) {
                        Intent intent = new Intent();
                        intent.putExtra("SINGLE_SELECT_ID_2",
                                focusProvinceItem.provinceid);
                        intent.putExtra("SINGLE_SELECT_NAME_2",
                                focusProvinceItem.provincename);
                        intent.putExtra("SINGLE_SELECT_ID", 0);
                        getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                        getActivity().finish();
                    }
                }
            } else {
                if (selecttype == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE.getValue()) {
                    residenceStr = item.get(PROVINCE).toString();
                    // The province is handed to the host before OnGetCitySelect, so the host
                    // already holds the data when it is told a selection happened.
                    mcallback.setProvince(provinceId, item.get(PROVINCE).toString());
                    mcallback.OnGetCitySelect();
                } else if (selecttype == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue()) {
                    // 显示省份-城市
                    adressStr = item.get(PROVINCE).toString();
                    // With type not 1, an empty city list is not handled here: the province list
                    // is hidden and the empty city list stays visible.
                    showCity();
                } else if (selecttype == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue()) {
                    expectWorkPlace = item.get(PROVINCE).toString();
                    mcallback.setExpectAdress(provinceId, expectWorkPlace);
                    mcallback.OnGetCitySelect();
                }
            }
        }
    };

    // 点击城市
    private AdapterView.OnItemClickListener cityListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object eduobj = listViewCity.getItemAtPosition(position);
            Map<String, Object> item = new HashMap<String, Object>();
            item = (Map<String, Object>) eduobj;
            // getCityData stored the city id as an Integer under CITYID, so this cast unboxes it.
            int cityid = (Integer)(item.get(CITYID));
            String cityname = (String) item.get(CITY);
            RCaaaLog.i(TAG, "cityListener %d, %s", cityid, cityname);
            // focusProvinceItem must be non-null here; it was set by the province click or by
            // initView before showCity attached this listener.
            adressStr = focusProvinceItem.provincename + "/" + cityname;
            if (type == 1) {
                Intent intent = new Intent();
                // Row 0 adds no SINGLE_SELECT_ID or SINGLE_SELECT_NAME, so the receiver gets only
                // the province extras. Any later row also carries the city's id and name.
                if (position != 0) {
                    intent.putExtra("SINGLE_SELECT_ID", cityid);
                    intent.putExtra("SINGLE_SELECT_NAME", cityname);
                }
                // 返回省的id
                intent.putExtra("SINGLE_SELECT_ID_2",
                        focusProvinceItem.provinceid);
                
                intent.putExtra("SINGLE_SELECT_NAME_2",
                        focusProvinceItem.provincename);
                
                getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                getActivity().finish();
            } else {
                mcallback.setProvinceAndCity(adressStr);
                mcallback.OnGetCitySelect();
            }
        }
    };

    /**
     * Assigned in onCreate only when type is not 1, and stays null otherwise. Every use sits in a
     * branch taken only when type is not 1.
     */
    OnGetCityListener mcallback;

    // Container Activity must implement this Interface
    public interface OnGetCityListener {
        public void OnGetCitySelect();

        public void setProvince(int provincetypeid, String provincetypestr);

        public void setExpectAdress(int provincetypeid, String provincetypestr);

        public void setProvinceAndCity(String str);
    }

    
    /**
     * Returns a new instance on every call.
     */
    public static synchronized GetEnumListResultFragment newInstance() {
    	Log.d(TAG, "== getCityFragment newInstance==");
    	return new GetEnumListResultFragment();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so that a later onCreate on the same instance keeps the existing session.
        if (session == null) {
            session = RCaaaOperateSession.getInstance(getActivity());
        }

        // If no arguments were set, calling getInt on the null bundle throws, and the catch only
        // prints the trace. All fields then keep their defaults (0 or null), so type is 0 and the
        // next step casts the activity to OnGetCityListener.
        try {
            Bundle bundle = getArguments();
            selecttype = bundle.getInt("RCAAA_SINGLE_SELECT");
            selectvalueid = bundle.getInt("SINGLE_SELECT_ID");
            selectvaluestr = bundle.getString("SINGLE_SELECT_NAME");
            type = bundle.getInt("TAG_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type != 1) {
            mcallback = (OnGetCityListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One layout holds every list view this fragment can show; initView decides which one is
        // used and made visible.
        View view = inflater.inflate(R.layout.fragment_getcity, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("CutPasteId")
    private void initView(View view) {

        // Turns the int argument into a RCAAA_SINGLE_SELECT_TYPE constant with the enum's
        // valueOf(int). Modes without a case here fall to default, and no list is set up.
        RCaaaType.RCAAA_SINGLE_SELECT_TYPE selecttype2 = RCaaaType.RCAAA_SINGLE_SELECT_TYPE
                .valueOf(selecttype);
        switch (selecttype2) {
            case RCAAA_SINGLE_SELECT_DEGREE:
                // The degree list reuses the getprovince list view, with its own adapter and
                // listener.
                listViewBachelor = (ListView) view.findViewById(R.id.getprovince);
                showdegree(selectvalueid);
                break;
            case RCAAA_SINGLE_SELECT_PROVINCE:
            case RCAAA_SINGLE_SELECT_CITYBYPROVINCE:
            case RCAAA_SINGLE_SELECT_PROVINCE_CITY:
            	{
            	listViewProvince = (ListView) view
                        .findViewById(R.id.getprovince);
                listViewCity = (ListView) view.findViewById(R.id.getcity);
                // City-by-province skips the province list: the province comes from the arguments,
                // and its cities are shown at once.
                if (selecttype2 == RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_CITYBYPROVINCE) {
                    if (focusProvinceItem == null) {
                        focusProvinceItem = new ProvinceItem();
                    }
                    focusProvinceItem.provinceid = selectvalueid;
                    focusProvinceItem.provincename = selectvaluestr;
                    // When the province has no cities, the activity is finished while the view is
                    // still being created, returning the province with city id 0.
                    if( !showCity()) {
                        Intent intent = new Intent();
                        intent.putExtra("SINGLE_SELECT_ID_2", focusProvinceItem.provinceid);
                        intent.putExtra("SINGLE_SELECT_NAME_2", focusProvinceItem.provincename );
                        intent.putExtra("SINGLE_SELECT_ID", 0); // cityId
                        getActivity().setResult(Activity.RESULT_OK, intent); // 设置返回数据
                        getActivity().finish();
                    }
                } else {
                    showProvince();
                }
            	}
            break;
            case RCAAA_SINGLE_SELECT_SEARCHWEBSITE: {
                // The website list has its own view id, separate from the view shared by the other
                // lists.
                websitelist = (ListView) view.findViewById(R.id.websitelist);
                showSearchWebSite(selectvalueid);
            }
            break;
            case RCAAA_SINGLE_SELECT_RESUMEUPDATETIME:
                // Resume time, job-search state and company type all bind the getprovince view to
                // listViewBase; only one mode is active per instance.
                listViewBase = (ListView) view.findViewById(R.id.getprovince);
                showresumeupdatetime(selectvalueid);
                break;
            case RCAAA_SINGLE_SELECT_FINDJOBSTATE:
                listViewBase = (ListView) view.findViewById(R.id.getprovince);
                showfindjobState(selectvalueid);
                break;
            case RCAAA_SINGLE_SELECT_COMPANY_TYPE:
                listViewBase = (ListView) view.findViewById(R.id.getprovince);
                showSelectComapnyType(selectvalueid);
                break;
            default:
                break;
        }

    }

    // 显示省份列表
    private void showProvince() {
        listViewProvince.setVisibility(View.VISIBLE);
        provinceAdapter = new ProvinceAdapter(getActivity(), getProvinceData(),
                R.layout.get_province_city, new String[]{PROVINCE},
                new int[]{R.id.myprovince});
        listViewProvince.setAdapter(provinceAdapter);
        listViewProvince.setSelector(R.color.listfocusedcolor);
        listViewProvince.setOnItemClickListener(provinceListener);
    }

    // 显示某省的城市列表，没有城市时返回false
    private boolean showCity() {
    	boolean showCity = false;
        listViewProvince.setVisibility(View.GONE);
        listViewCity.setVisibility(View.VISIBLE);
        List<Map<String, Object>> mydata = getCityData();
        if( mydata != null && mydata.size() != 0)  {
	        cityAdapter = new CityAdapter(getActivity(), mydata,
	                R.layout.get_city, new String[]{CITY},
	                new int[]{R.id.mycity});
	        listViewCity.setAdapter(cityAdapter);
	        listViewCity.setSelector(R.color.listfocusedcolor);
	        listViewCity.setOnItemClickListener(cityListener);
	        showCity = true;
        }
        return showCity;
    }
    
    /**
     * Maps a degree row position to its enum. Rows 1 to 9 map in order to the constants listed
     * here, and row 0 or any other value gives DEGREE_NODEFINE. It is the inverse of
     * transDegreeMenuId: for example, transDegreeMenuId(DEGREE_MASTER) is 7 and getDegreeResult(7)
     * is DEGREE_MASTER.
     */
    public static RCaaaType.DEGREE_TYPE getDegreeResult(int arg2) {
        RCaaaType.DEGREE_TYPE result = RCaaaType.DEGREE_TYPE.DEGREE_NODEFINE;

        switch (arg2) {
            case 1: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_OTHER;
            }
            break;
            case 2: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_JUNIOR;
            }
            break;
            case 3: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_SENIOR;
            }
            break;
            case 4: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_ZHONGJI;
            }
            break;
            case 5: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_COLLEGE;
            }
            break;
            case 6: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_BACHELOR;
            }
            break;
            case 7: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_MASTER;
            }
            break;
            case 8: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_DOCTOR;
            }
            break;
            case 9: {
                result = RCaaaType.DEGREE_TYPE.DEGREE_DOCTORAL;
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps a degree enum back to its row position for the pre-check. DEGREE_NODEFINE and any
     * unlisted constant give 0, the first row.
     */
    public static int transDegreeMenuId(RCaaaType.DEGREE_TYPE degree) {
        int result = 0;
        switch (degree) {
            case DEGREE_OTHER:
                result = 1;
                break;
            case DEGREE_JUNIOR:
                result = 2;
                break;
            case DEGREE_SENIOR:
                result = 3;
                break;
            case DEGREE_ZHONGJI:
                result = 4;
                break;
            case DEGREE_COLLEGE:
                result = 5;
                break;
            case DEGREE_BACHELOR:
                result = 6;
                break;
            case DEGREE_MASTER:
                result = 7;
                break;
            case DEGREE_DOCTOR:
                result = 8;
                break;
            case DEGREE_DOCTORAL:
                result = 9;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns RCAAA_COMPANY_LIST.valueOf(position), so the row index is used directly as the
     * enum's int value.
     */
    public static RCaaaType.RCAAA_COMPANY_LIST getSearchWebSiteResult(int arg2) {
        RCaaaType.RCAAA_COMPANY_LIST result = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
        result = RCaaaType.RCAAA_COMPANY_LIST.valueOf(arg2);
        return result;
    }

    /**
     * Row index equals the enum's getValue(), matching the direct valueOf in
     * getSearchWebSiteResult.
     */
    public static int transSearchWebSiteMenuId(RCaaaType.RCAAA_COMPANY_LIST webtype) {
        return webtype.getValue();
    }

    /**
     * Rows 1 to 3 map to the three listed states; row 0 and any other position give
     * FINDJOBSTATE_NODEFINE.
     */
    public static RCaaaType.FINDJOBSTATE_TYPE getFindJobStateResult(int arg2) {
        RCaaaType.FINDJOBSTATE_TYPE result = RCaaaType.FINDJOBSTATE_TYPE.FINDJOBSTATE_NODEFINE;
        switch (arg2) {
            case 1: {
                result = RCaaaType.FINDJOBSTATE_TYPE.FINDJOBSTATE_NOTWORKING_AND_FINDJOB;
            }
            break;
            case 2: {
                result = RCaaaType.FINDJOBSTATE_TYPE.FINDJOBSTATE_WROKING_AND_SEEKCHANCE;
            }
            break;
            case 3: {
                result = RCaaaType.FINDJOBSTATE_TYPE.FINDJOBSTATE_NOT_FINDJOB;
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * Inverse of getFindJobStateResult; NODEFINE and unlisted values give row 0.
     */
    public static int transFindJobStateMenuId(RCaaaType.FINDJOBSTATE_TYPE findjob) {
        int result = 0;
        switch (findjob) {
            case FINDJOBSTATE_NOTWORKING_AND_FINDJOB:
                result = 1;
                break;
            case FINDJOBSTATE_WROKING_AND_SEEKCHANCE:
                result = 2;
                break;
            case FINDJOBSTATE_NOT_FINDJOB:
                result = 3;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Rows 1 to 5 map in order to the five listed update windows; row 0 and any other position
     * give RESUMEUPDATIME_NODEFINE.
     */
    public static RCaaaType.RESUMEUPDATIME_TYPE getResumeupdateTimeResult(int arg2) {
        RCaaaType.RESUMEUPDATIME_TYPE result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_NODEFINE;
        switch (arg2) {
            case 1: {
                result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_IN_ONEWEEK;
            }
            break;
            case 2: {
                result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_IN_TWOWEEKS;
            }
            break;
            case 3: {
                result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_IN_ONEMONTH;
            }
            break;
            case 4: {
                result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_IN_TWOMONTHS;
            }
            break;
            case 5: {
                result = RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_IN_HALFYEAR;
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * Inverse of getResumeupdateTimeResult; NODEFINE and unlisted values give row 0.
     */
    public static int transResumeupdateTimeMenuId(RCaaaType.RESUMEUPDATIME_TYPE updatetime) {
        int result = 0;
        switch (updatetime) {
            case RESUMEUPDATIME_IN_ONEWEEK:
                result = 1;
                break;
            case RESUMEUPDATIME_IN_TWOWEEKS:
                result = 2;
                break;
            case RESUMEUPDATIME_IN_ONEMONTH:
                result = 3;
                break;
            case RESUMEUPDATIME_IN_TWOMONTHS:
                result = 4;
                break;
            case RESUMEUPDATIME_IN_HALFYEAR:
                result = 5;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Loads the degree labels and pre-checks the row for the current value. For example, a value
     * that valueOf turns into DEGREE_MASTER becomes row 7. selectposid is set after setAdapter,
     * but rows are drawn in a later layout pass, so they see the new value.
     */
    private void showdegree(int degree) {
        listViewBachelor.setVisibility(View.VISIBLE);
        // Kept in a field because degree_listviewListener checks click positions against its
        // length.
        degree_strs = getResources().getStringArray(R.array.degree);
        SingleLineCheckArrayAdapter Degreeadapter = new SingleLineCheckArrayAdapter(
                getActivity(), R.layout.listitem_singlelinecheck,
                R.id.singleline, degree_strs);
        listViewBachelor.setAdapter(Degreeadapter);
        RCaaaType.DEGREE_TYPE degreetype = RCaaaType.DEGREE_TYPE.valueOf(degree);
        selectposid = transDegreeMenuId(degreetype);
        listViewBachelor.setSelection(selectposid);
        listViewBachelor.setSelector(R.color.listfocusedcolor);
        listViewBachelor.setOnItemClickListener(degree_listviewListener);
    }

    private void showSearchWebSite(int website) {
        websitelist.setVisibility(View.VISIBLE);
        searchWebSite_strs = getResources().getStringArray(
                R.array.searchwebsite_no_reancaiaaa);
        searchwebsite_arrayadapter = new SearchWebSiteArrayAdapter(getActivity(),
                R.layout.listitem_searchwebsite, R.id.searchwebsite,
                searchWebSite_strs);
        websitelist.setAdapter(searchwebsite_arrayadapter);
        // The current website value becomes the checked row through its getValue().
        selectposid = transSearchWebSiteMenuId(RCaaaType.RCAAA_COMPANY_LIST.valueOf(website));
        websitelist.setSelection(selectposid);
        websitelist.setSelector(R.color.listfocusedcolor);
        // Zero list divider height; each row shows its own divider view instead, which
        // SearchWebSiteArrayAdapter makes visible.
        websitelist.setDividerHeight(0);

        websitelist
                .setOnItemClickListener(SearchWebSiteListViewBaseListener);
    }

    /**
     * Website rows: a check icon on the selectposid row, a site icon chosen by row position, and
     * the row's pad views hidden with its divider shown.
     */
    private class SearchWebSiteArrayAdapter extends ArrayAdapter<String> {
        public SearchWebSiteArrayAdapter(Context context, int resource,
                                         int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        int iconresid[] = {R.drawable.rencaiaaaweb1,
                R.drawable.job51web, R.drawable.zhilianweb,
                R.drawable.liepinweb,};

        /**
         * getView takes icons from this array, so row i shows iconresid1[i].
         */
        int iconresid1[] = {R.drawable.job51web,
                R.drawable.zhilianweb, R.drawable.liepinweb,};

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // super.getView reuses convertView when given and fills the text view named in the
            // constructor.
            View row = super.getView(position, convertView, parent);
            int iconres[] = iconresid1;

            if (row != null) {
                ImageView imgview = (ImageView) row.findViewById(R.id.checkview);
                View uppadview = row.findViewById(R.id.uppad_view);
                View bottompadview = row.findViewById(R.id.bottompad_view);
                View divider = row.findViewById(R.id.divider);
                // The check must be hidden on every other row, because a recycled row can still
                // show the icon from an earlier position.
                if (imgview != null && position == selectposid) {
                    imgview.setImageResource(R.drawable.box_yes_check);
                    imgview.setVisibility(View.VISIBLE);
                } else {
                    imgview.setVisibility(View.GONE);
                }

                ImageView iconimageview = (ImageView) row
                        .findViewById(R.id.searchwebsiteicon);
                if (iconimageview != null) {
                    iconimageview.setImageResource(iconres[position]);
                }

                uppadview.setVisibility(View.GONE);
                bottompadview.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }

            return row;
        }
    }

    /**
     * Same pattern as showdegree: row n maps to the job-search state enum, and the current value's
     * row is pre-checked through transFindJobStateMenuId.
     */
    private void showfindjobState(int findjob) {
        listViewBase.setVisibility(View.VISIBLE);
        findjobState_strs = getResources().getStringArray(R.array.findjobstate);

        SingleLineCheckArrayAdapter listviewbaseArrayAdapter = new SingleLineCheckArrayAdapter(
                getActivity(), R.layout.listitem_singlelinecheck,
                R.id.singleline, findjobState_strs);
        listViewBase.setAdapter(listviewbaseArrayAdapter);

        RCaaaType.FINDJOBSTATE_TYPE findjobstate = RCaaaType.FINDJOBSTATE_TYPE.valueOf(findjob);
        selectposid = transFindJobStateMenuId(findjobstate);
        listViewBase.setSelection(selectposid);
        listViewBase.setSelector(R.color.listfocusedcolor);
        listViewBase.setOnItemClickListener(findjobState_listviewListener);
    }

    /**
     * Same pattern as showdegree, for resume update time, using transResumeupdateTimeMenuId for
     * the pre-check.
     */
    private void showresumeupdatetime(int resumeupdatetime) {
        listViewBase.setVisibility(View.VISIBLE);
        resumeupdatetime_strs = getResources().getStringArray(R.array.resumeupdatetime);
        SingleLineCheckArrayAdapter listviewbaseArrayAdapter = new SingleLineCheckArrayAdapter(getActivity(),
                R.layout.listitem_singlelinecheck, R.id.singleline, resumeupdatetime_strs);
        listViewBase.setAdapter(listviewbaseArrayAdapter);
        RCaaaType.RESUMEUPDATIME_TYPE resumeupdateTime = RCaaaType.RESUMEUPDATIME_TYPE.valueOf(resumeupdatetime);
        selectposid = transResumeupdateTimeMenuId( resumeupdateTime);
        listViewBase.setSelection(selectposid);
        listViewBase.setSelector(R.color.listfocusedcolor);
        listViewBase.setOnItemClickListener(resumeupdatetime_listviewListener);
    }

    /**
     * Builds one label per RCAAA_COMPANY_TYPE constant, with label i taken from
     * valueOf(i).getString(). It uses a plain platform row layout with no check icon, so
     * selectposid and the companyType argument are not applied. A click returns the row index
     * through listviewbaseListener.
     */
    private void showSelectComapnyType(int companyType) {
        listViewBase.setVisibility(View.VISIBLE);

        companyType_strs = new String[RCaaaType.RCAAA_COMPANY_TYPE.values().length];
        for (int i = 0; i < RCaaaType.RCAAA_COMPANY_TYPE.values().length; i++) {
            companyType_strs[i] = RCaaaType.RCAAA_COMPANY_TYPE.valueOf(i).getString();
        }

        ArrayAdapter<String> listviewbaseArrayAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_1, companyType_strs);
        listViewBase.setAdapter(listviewbaseArrayAdapter);
        listViewBase.setSelector(R.color.listfocusedcolor);
        listViewBase.setOnItemClickListener(listviewbaseListener);
    }

    /**
     * Single-line rows with a check icon shown only on the selectposid row. Other rows use
     * INVISIBLE rather than GONE, so the icon keeps its space and the text stays aligned.
     */
    private class SingleLineCheckArrayAdapter extends ArrayAdapter<String> {
        public SingleLineCheckArrayAdapter(Context context, int resource,
                                           int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = super.getView(position, convertView, parent);
            if (row != null) {
                ImageView imgview = (ImageView) row.findViewById(R.id.checkview);
                if (imgview != null && position == selectposid) {
                    imgview.setImageResource(R.drawable.box_yes_check);
                    imgview.setVisibility(View.VISIBLE);
                } else {
                    imgview.setVisibility(View.INVISIBLE);
                }
            }
            return row;
        }
    }

    // 读取数据库省市
    // 读取数据库中的所有省的数据
    private ProvinceItem[] getProvinceDataFromDB() {
        return CityDbHelper.getAllProvinces(getActivity());
    }

    // 读取某省下的所有城市
    private ProvinceItem[] getCityDataFromDB(int provinceId) {
        return CityDbHelper.getCitiesByProvince(getActivity(), provinceId);
    }

    /**
     * Turns each province into a map with its name under PROVINCE and its Integer id under
     * PROVINCEID. A null array from the database gives an empty list, so the province list shows
     * no rows.
     */
    private List<Map<String, Object>> getProvinceData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        mProvinceItem = getProvinceDataFromDB();
        if (mProvinceItem != null) {
            for (int i = 0; i < mProvinceItem.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(PROVINCE, mProvinceItem[i].provincename.toString());// 省份
                map.put(PROVINCEID, mProvinceItem[i].provinceid);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Turns the cities of focusProvinceItem into maps with CITYID and CITY. It never returns null:
     * no cities gives an empty list, which makes showCity return false.
     */
    private List<Map<String, Object>> getCityData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        cityArray = getCityDataFromDB(focusProvinceItem.provinceid);
        if (cityArray != null) {
            for (int i = 0; i < cityArray.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(CITYID, cityArray[i].provinceid);
                map.put(CITY, cityArray[i].provincename);
                list.add(map);
            }
        }
        return list;
    }

    // 到省的listview时所用
    private class ProvinceAdapter extends SimpleAdapter {
        @SuppressWarnings("unused")
        private LayoutInflater inflater;
        @SuppressWarnings("unused")
        private List<Map<String, Object>> mydata;

        public ProvinceAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
            inflater = LayoutInflater.from(context);
            mydata = (List<Map<String, Object>>) data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            return row;
        }
    }

    // 到市的listview时所用
    private class CityAdapter extends SimpleAdapter {
        @SuppressWarnings("unused")
        private LayoutInflater inflater;
        @SuppressWarnings("unused")
        private List<Map<String, Object>> mydata;

        public CityAdapter(Context context,
                           List<? extends Map<String, ?>> data, int resource,
                           String[] from, int[] to) {
            super(context, data, resource, from, to);
            inflater = LayoutInflater.from(context);
            mydata = (List<Map<String, Object>>) data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            return row;
        }
    }

}
