/*
 * Shows a company's head office and its branch departments, taken from a serialized
 * RCaaaThirdpartyDepartment array passed in the arguments under "DEPARTMENT_LIST". Tapping the
 * head-office name or a branch row passes that department's code to the host activity through
 * OnZhilianItemListener.callZhilianResume. onAttach must run first to set the callback, then
 * onCreateView reads the arguments and calls initView, which splits the array into the header and
 * the row list.
 */
package com.jalrador.job.common.resume;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaThirdpartyDepartment;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportResumeZhilianItemFragment extends Fragment{
    private final static String TAG = "@@@ImportResumeZhilianItemFragment";
    /**
     * Set in onAttach from the host activity and used by both click handlers, so the host must
     * implement OnZhilianItemListener.
     */
    private OnZhilianItemListener mycallback = null;

    public static interface OnZhilianItemListener{
        public void callZhilianResume(String departmentCode);
    }

    /**
     * Stays null when the arguments are missing or hold no list; initView then only shows a toast.
     */
    private RCaaaThirdpartyDepartment[] departmentList;
    private ListView branchList;
    private TextView companyName;

    /**
     * One map per branch, keyed by BRANCH_ID and BRANCH_NAME; only the name is bound to the row
     * layout, and the id is read back when a row is clicked.
     */
    private List<HashMap<String, String>> branchDepartmentList;
    private SimpleAdapter branchAdapter;
    private final String BRANCH_ID = "branchId";
    private final String BRANCH_NAME = "branchName";
    /**
     * Code of the head-office entry; stays null if no entry has the head-office type, and the
     * header click then sends null.
     */
    private String branchCode = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // OnZhilianItemListener.
        mycallback = (OnZhilianItemListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getArguments() != null && getArguments().getSerializable("DEPARTMENT_LIST") != null) {
            departmentList = (RCaaaThirdpartyDepartment[]) (RCaaaThirdpartyDepartment[])
                    getArguments().getSerializable("DEPARTMENT_LIST");
        }
        View v = inflater.inflate(R.layout.import_resume_zhilian_item, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(View view){
        // Returning here skips all view setup, so companyName, branchList and branchAdapter stay
        // null and the inflated layout is shown as it is.
        if (departmentList == null){
            RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(RCaaaType.RCAAA_RETURN_CODE.
                    RCAAA_RETURN_CODE_DEPARTMENT_LIST_IS_NULL.getValue()), 0, false);
            return;
        }

        companyName = (TextView) view.findViewById(R.id.company_full_name);
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mycallback.callZhilianResume(branchCode);
            }
        });

        branchDepartmentList = new ArrayList<HashMap<String, String>>();
        // Example: [head office A code 100, branch B code 200, branch C code 300] gives header
        // text A, branchCode 100, and rows B then C in array order; if several entries are head
        // offices, the last one wins.
        for (int index = 0; index < departmentList.length; index++){
            if (departmentList[index].getDepartmentType().equals("总公司")){
                companyName.setText(departmentList[index].getDepartmentName());
                branchCode = departmentList[index].getDepartmentCode();
            } else {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(BRANCH_ID, departmentList[index].getDepartmentCode());
                hashMap.put(BRANCH_NAME, departmentList[index].getDepartmentName());
                branchDepartmentList.add(hashMap);
            }
        }

        branchList = (ListView) view.findViewById(R.id.branch_company_list);
        branchList.setSelector(R.color.listfocusedcolor);
        branchList.setOnItemClickListener(branchListener);
        // Row positions match list indices, which is what lets branchListener look up the code by
        // position.
        branchAdapter = new SimpleAdapter(getActivity(), branchDepartmentList,
                R.layout.branch_company_list, new String[]{BRANCH_NAME}, new int[]{R.id.branch_detail});
        branchList.setAdapter(branchAdapter);
        branchList.setDivider(null);
    }

    private AdapterView.OnItemClickListener branchListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // branchCode stays the head-office code for the header; positions outside the row
            // list send that code.
            String departmentCode = branchCode;
            if (position < branchDepartmentList.size()){
                departmentCode = branchDepartmentList.get(position).get(BRANCH_ID);
            }

            mycallback.callZhilianResume(departmentCode);
        }
    };
}
