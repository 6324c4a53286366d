/*
 * Lets the user pick up to maxCount entries from a grouped list of either industries or job
 * categories, and returns the picked ids and names to the caller as a result Intent. The launching
 * Intent's flags choose the mode. Data comes from MultiSelectModel, either straight from
 * getIndustry/getJobCategoryType or later through onAgentModelRefresh, and createCollection and
 * loadChild turn it into groupList and laptopCollection. The shared selectedItems list holds the
 * picks; each change to it is followed by refresh() for the top grid and counter, and by a rebuild
 * of whichever list is visible so its check icons match. In job-category mode a child click loads
 * a second level that replaces the expandable list; back returns to the first level, and back
 * again returns the result.
 */
package com.jalrador.job.common.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.adapter.MultiSelectAdapter;
import com.jalrador.job.common.model.MultiSelectModel;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaIndustryDetail;
import com.jalrador.job.engine.data.RCaaaJobCategory;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type;
import com.jalrador.job.findjob.model.AgentModel.OnAgentModelListener;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_MULTI_SELECT_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FragmentCallbackHandler because refresh() hands this activity to TabsItemAdapter, and
 * postCallbackMessage treats arg1 as an index into selectedItems. Implements OnAgentModelListener
 * so that model results arrive in onAgentModelRefresh.
 */
public class MultiSelectActivity extends BaseActivity implements FragmentCallbackHandler, OnAgentModelListener{
	
	private final static String TAG = "@@@MultiSelectActivity";

	// 在activity创建时，所需要初始化的数据对象
	private MultiSelectModel  model;
	
	
    /**
     * Names of selectedItems in the same order, rebuilt on every refresh() for the grid adapter.
     */
    private String[] tabslist;

    // 可扩展、收起的pid和cid列表
    private List<String> groupList;
    /**
     * Holds the list built by the latest loadChild call; createCollection stores that same object
     * in laptopCollection right afterwards.
     */
    private List<HashMap<String, Object>> childList;
    /**
     * Keyed by group name; the LinkedHashMap keeps insertion order, which matches the order of
     * groupList.
     */
    private Map<String, List<HashMap<String, Object>>> laptopCollection;
    /**
     * The Intent flags carry the selection type; RCAAA_MULTI_SELECT_TYPE.valueOf maps them to
     * mutisel_type.
     */
    private int typeFlag;			// 标记需要操作的多选类型
	private RCAAA_MULTI_SELECT_TYPE  mutisel_type;	// 多选的类型
    
    // 顶部已经选择的内容按钮
    private TextView mBarTitle, mBarValue;
    private ImageButton mBarIcon;
    private RelativeLayout mSelectedContent;
    
    // 获取行业的当前内容
    private List<RCaaaIndustryDetail> industry;
    // 获取职位类型的当前内容
    private List<RCaaaJobCategory> jobCategoryType;
    // 获取职位的当前内容
    private List<RCaaaJobCategory> jobCategoryItem;
    
    // 已经选择的事项
    private List<HashMap<String, Object>> selectedItems;
    /**
     * Bound to second_item_list, which createCategoryItem clears and refills in place, so
     * notifyDataSetChanged is enough and no new adapter is needed.
     */
    private SimpleAdapter second_item_adapter;
    
    // 最大多选个数
    private int maxCount;

    // Action Bar
  	private ActionBar mActionBar;
    private ImageView mBackButton;
      
    private TextView mTitle;					// ActionBar的标题
    
    /**
     * Multiplies the value by the screen density and adds 0.5 before truncating, so the result is
     * rounded: 11 at density 1.5 is 16.5, plus 0.5 gives 17.
     */
    public int getDipsFromPixel(float pixels)
    {
    	// Get the screen's density scale
    	final float scale = getResources().getDisplayMetrics().density;
    	// Convert the dps to pixels, based on density scale
    	return (int) (pixels * scale + 0.5f);
    } 
    
    // 显示选择的行业的Gridview的Adapter
    private TabsItemAdapter 	 	multi_show_adapter;
    /**
     * Shows the current picks; refresh() gives it a new adapter on every call.
     */
    private GridView 				multi_show_gridview;
    
    // 标签频道布局
    private ExpandableListView  	expListView;
 	/**
 	 * Shares groupList and laptopCollection by reference, so rebuilding them in place and then
 	 * calling notifyDataSetChanged updates the view.
 	 */
 	private MultiSelectAdapter		expListAdapter;
 	
 	// 选中职位时，二级菜单的控件
 	private ListView  				itemlistView;
 	/**
 	 * Rows for the second-level job items, in the same "id/name/value/image" map shape as the
 	 * other lists.
 	 */
 	private ArrayList<HashMap<String, Object>> second_item_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select);
        
        RCaaaLog.i(TAG, "=== MultiSelectActivity === onCreate");
 
        // The selection type travels in the Intent flags rather than in an extra.
        typeFlag = getIntent().getFlags();
        mutisel_type = RCAAA_MULTI_SELECT_TYPE.valueOf(typeFlag);
        
        // 如果要求多选的是行业类型，则最大个数是父Activity传过来的参数决定
        if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
        	// Default for industry mode when the caller sends no TAG_MAX_COUNT; a caller value of
        	// 1 switches to single pick, where the first child click finishes the activity.
        	maxCount = 3;		// 默认最大多选个数
        	maxCount = getIntent().getIntExtra("TAG_MAX_COUNT", maxCount);
        }else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
        	maxCount = 3;		// 多选职位的最大个数是3
        }
        
        //  Action Bar
        initActionBar();
        
        // Must run after maxCount is set, because it writes "0/maxCount", and before refresh()
        // below, which writes to mBarValue.
        initBar();
        
        // 选择的标签description
        multi_show_gridview = (GridView)findViewById(R.id.multi_select_featurelabel_gridview);
        
        itemlistView = (ListView)findViewById(R.id.multi_select_second_list);
        
        // 已经选择的事项列表
        selectedItems = new ArrayList<HashMap<String, Object>>();
        // Preselection needs non-null, non-empty id and name arrays of equal length; the loop
        // stops at the first id of 0, so ids {5,0,7} restore only 5.
        int selectIds[] = (int[]) getIntent().getIntArrayExtra("MULTI_SELECT_ID");
        String selectNames[] = (String[]) getIntent().getStringArrayExtra("MULTI_SELECT_NAME");
        if (selectIds != null && selectIds.length > 0 && selectNames != null && selectNames.length == selectIds.length){
        	for (int i = 0; i < selectIds.length && selectIds[i] != 0; i++){
    			HashMap<String, Object> item = new HashMap<String, Object>();
    			item.put("id", selectIds[i]);					// 当前Item的ID
    			item.put("name", selectNames[i]);					// 当前Item的名字
    			item.put("value", "");				// 当前Item拥有的子item的个数
    			item.put("image", R.drawable.box_yes_check);		// 当前Item的图标
    			selectedItems.add(item);
    		}
        	// refresh() relies on multi_show_gridview and mBarValue, which are already bound
        	// above.
        	refresh();
        }
        
        // 准备要显示的内容
        laptopCollection = new LinkedHashMap<String, List<HashMap<String, Object>>>();
    	groupList = new ArrayList<String>();
    	
    	second_item_list = new ArrayList<HashMap<String, Object>>();
        
        model = new MultiSelectModel(this);
        // The listener is registered before the loads below, so updates the model reports come
        // back to onAgentModelRefresh.
        model.setModelListener(this);
        
        // 根据指定的类型，预加载数据
        if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
        	industry = model.getIndustry(RCaaaOperateSession.getInstance(this).getUserInfo().getUserId(), true);
        }else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
        	jobCategoryType = model.getJobCategoryType(RCaaaOperateSession.getInstance(this).getUserInfo().getUserId(), true);
        }
        
        // Builds groups from whatever the model returned so far; createCollection skips a null or
        // empty list, and onAgentModelRefresh rebuilds later.
        createCollection();
        
        expListView = (ExpandableListView)findViewById(R.id.multi_select_list);
        
        expListAdapter = new MultiSelectAdapter(MultiSelectActivity.this, groupList, laptopCollection);
        expListView.setAdapter(expListAdapter);
        expListView.setOnChildClickListener(new OnChildClickListener() {

        	
            @SuppressWarnings("unchecked")
			public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Child maps are the same HashMaps stored in laptopCollection, so a put on "image"
                // changes the row itself.
                HashMap<String, Object> childItem = (HashMap<String, Object>)  (expListAdapter.getChild(groupPosition, childPosition));
                
                if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
                	// 如果只要选择一行业，直接返回当前的selectItem的值
                    if (maxCount == 1){
                    	// With maxCount 1 the clicked item is returned at once as one-element
                    	// arrays, under the same extras onCreate reads back.
                    	Intent output_intent = new Intent();
                    	int selectIds[] = new int[1];
                    	String selectNames[] = new String[1];
                    	
                    	try{
                    		selectIds[0] = (Integer)childItem.get("id");
                    		selectNames[0] = (String)childItem.get("name");
                    	}catch(Exception e){
                    		e.printStackTrace();
                    	}
                    	
               	     	output_intent.putExtra("MULTI_SELECT_ID", selectIds);
                		output_intent.putExtra("MULTI_SELECT_NAME", selectNames);
                		MultiSelectActivity.this.setResult(Activity.RESULT_OK, output_intent);
                		MultiSelectActivity.this.finish();
                    }
                    
                    // A non-transparent image marks a checked row; clicking it removes the
                    // selected entry whose id is equal (Integer.equals), clears the icon and
                    // consumes the click.
                    if ((Integer)(childItem.get("image")) != android.R.color.transparent){
                    	// 如果当前item已经被选择，则将其置为void，并且将其从selectedItems删除
                    	for (int i = 0; i < selectedItems.size(); i++){
                    		
                    		if (childItem.get("id").equals(selectedItems.get(i).get("id"))){
                    			selectedItems.remove(i);
                    			break;
                    		}
                    	}
                    	childItem.put("image", android.R.color.transparent);
                    	expListAdapter.notifyDataSetChanged();
                    	refresh();
                    	return true;
                    }
                    
                    // At the limit, clicks on unchecked rows are ignored: with maxCount 3 and
                    // three picks, a fourth click does nothing until one is removed. The child map
                    // itself is added to selectedItems.
                    if (selectedItems.size() < maxCount){
                    	childItem.put("image", R.drawable.box_yes_check);
                    	selectedItems.add(childItem);
                    	expListAdapter.notifyDataSetChanged();
                    	refresh();
                    }
                    
                }else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
                	// In position mode a child is a category: its items are requested from the
                	// model, and they return as JOB_CATEGORY_ITEM_UPDATE, which shows
                	// itemlistView.
                	int childId = (Integer)childItem.get("id");
                	model.getJobCategoryItem(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), childId, true);
                }

                return true;
            }
        });
        expListView.setOnGroupClickListener(new OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
            	
                // Consuming group clicks keeps groups from collapsing, so every group stays
                // expanded.
                return true;	// 对于父项不做相应的处理
            }
        });
       
        // Expands every group built so far; onAgentModelRefresh repeats this after each rebuild.
        for (int i = 0; i < groupList.size(); i++){
        	expListView.expandGroup(i);
        }
    	expListView.setSelected(false);
    	expListView.setGroupIndicator(null);
        
    	// With jobCategoryItem still null, this leaves second_item_list empty for the adapter
    	// below.
    	createCategoryItem();
    	
    	// Keys map, in order, to the row's text, number and selected-icon views.
    	String []item_from = new String []{"name", "value", "image"};
        int []item_to = new int[] {R.id.multi_select_Item_text, R.id.multi_select_Item_number,R.id.multi_select_Item_selected};
        second_item_adapter = new SimpleAdapter(this,second_item_list, R.layout.item_multi_selected_listitem, item_from, item_to);
        itemlistView.setAdapter(second_item_adapter);
        // Hidden until JOB_CATEGORY_ITEM_UPDATE delivers items.
        itemlistView.setVisibility(View.GONE);
        itemlistView.setSelector(R.color.listfocusedcolor);
        itemlistView.setOnItemClickListener(new OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        		RCaaaLog.i(TAG, "onItemClick position is %d, id is %d", position, id);
        		
        		// 只处理职位列表范围内的点击
        		if ( position < jobCategoryItem.size() ){
        			// 已经选择的职位再次点击时取消选择
        			for (int i = 0; i < selectedItems.size(); i++){
        				RCaaaLog.i(TAG, "onItemClick item Id %d, selectItems %d", jobCategoryItem.get(position).getId(), selectedItems.get(i).get("id"));
        				// Compares the int id with the unboxed Integer; a match means the item is
        				// already picked, so the click removes it.
        				if (jobCategoryItem.get(position).getId() == (Integer)(selectedItems.get(i).get("id"))){
        					selectedItems.remove(i);
        					
        					refresh();
        					createCategoryItem();
        					second_item_adapter.notifyDataSetChanged();
        					return;
        				}
        			}
    				// 如果没有匹配的选项，则作为新的关键字进行添加
    				if (selectedItems.size() < maxCount){
        				HashMap<String, Object> item = new HashMap<String, Object>();
    					item.put("id", jobCategoryItem.get(position).getId());
    					item.put("name", jobCategoryItem.get(position).getName());
    					item.put("value", "");
    					item.put("image", R.drawable.box_yes_check);
    					selectedItems.add(item);
    					
    					RCaaaLog.i(TAG, "onItemClick add selected item Id %d, name %s", jobCategoryItem.get(position).getId(), jobCategoryItem.get(position).getName());
    					
    					refresh();
    					// Rebuilding from jobCategoryItem and selectedItems recomputes each row's
    					// check icon.
    					createCategoryItem();
    					second_item_adapter.notifyDataSetChanged();
    				}
        		}
        	}
        });
        
        multi_show_gridview.setSelector(R.color.listfocusedcolor);
        multi_show_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
    		public void onItemClick(AdapterView<?> selectedView, View viewParent, int position, long id) {
    			
    			RCaaaLog.i(TAG, "selectedView onItemClick position is %d, id is %d", position, id);
    			// A grid tap removes the pick at that position; the visible list is then rebuilt
    			// so its check mark clears.
    			if (position < selectedItems.size()){
    				// 将当前的position从selectedItems中删除
    				selectedItems.remove(position);
    				// 刷新显示
    				refresh();
    				
    				// Only the visible level is rebuilt; the other is rebuilt when it is shown
    				// again through a later update or selection change.
    				if (expListView.getVisibility() == View.VISIBLE){
    					
    					// 更新二级菜单的显示状态
    					createCollection();
    					expListAdapter.notifyDataSetChanged();
    				}else{
    					createCategoryItem();
    					second_item_adapter.notifyDataSetChanged();
    				}
                }
    		}
    	});
    	
    }

	// 当选择职位时，需要更新二级菜单的列表内容
    private void createCategoryItem(){

		// Cleared in place because second_item_adapter holds this instance.
		second_item_list.clear();
	   
	    if (jobCategoryItem != null && jobCategoryItem.size() > 0){
		   for (int i = 0; i < jobCategoryItem.size(); i++){
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("id", jobCategoryItem.get(i).getId());
				
				item.put("name", jobCategoryItem.get(i).getName());
				item.put("value", "");
				item.put("image", android.R.color.transparent);
				// 匹配已经选择的事项，对已经选择的项，需要相应的修改列表
				for (int j = 0; j < selectedItems.size(); j++){
					// A row is checked when its id equals any selected id; the scan costs items ×
					// selections.
					if (jobCategoryItem.get(i).getId() == (Integer)(selectedItems.get(j).get("id")) ){
						item.put("image", R.drawable.box_yes_check);
						RCaaaLog.i(TAG, "loadChild selected %d",jobCategoryItem.get(i).getId());
						break;
					}
				}
				second_item_list.add(item);
			}
	   }
	}
    
	private  void refresh(){
		// Rebuilt on each call, and a new TabsItemAdapter is set, so the grid always mirrors
		// selectedItems in order.
		tabslist = new String[selectedItems.size()];
    	
    	for (int i = 0; i < selectedItems.size(); i++){
    		RCaaaLog.i(TAG, "selectedItems %s", selectedItems.get(i).get("name"));
    		tabslist[i] = (String)(selectedItems.get(i).get("name"));
    	}
    	
    	multi_show_adapter = new TabsItemAdapter(this, this, tabslist, true);
        multi_show_gridview.setAdapter(multi_show_adapter);
        
        // 更新上部显示的内容的事项以及比例值
        mBarValue.setText("" + selectedItems.size() + "/" + maxCount);
	}
    
    private void initBar(){
    	mBarTitle     = (TextView) findViewById(R.id.multi_select_content_name);
        mBarValue  = (TextView) findViewById(R.id.multi_select_content_value);
        mBarIcon  = (ImageButton) findViewById(R.id.multi_select_content_bar_icon);
        // The icon below toggles this panel; it starts hidden with arrow_down, matching the
        // collapsed state.
        mSelectedContent = (RelativeLayout)findViewById(R.id.multi_select_content);
        
        if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
        	mBarTitle.setText("已选行业");
        }else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
        	mBarTitle.setText("已选职位");
        }
        	
        mBarValue.setText("" + "0/" + maxCount);
        mBarIcon.setImageResource(R.drawable.arrow_down);
        
 
        // Toggles the panel and swaps the arrow so it points to the action the next tap will take.
        mBarIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	RCaaaLog.i(TAG, "Expand bar");
            	if (mSelectedContent.getVisibility() == View.VISIBLE){
            		mSelectedContent.setVisibility(View.GONE);
            		mBarIcon.setImageResource(R.drawable.arrow_down);
            	}
            	else{
            		mSelectedContent.setVisibility(View.VISIBLE);
            		mBarIcon.setImageResource(R.drawable.arrow_up);
            	}
            }
        });
        
        mSelectedContent.setVisibility(View.GONE);
    }

    // 初始化Title中显示的内容
    private void initActionBar(){

		mActionBar = getActionBar();
		// Show MyInfo ActionBar
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		
		// Places the custom title view on the right, centered vertically.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		View mMyinfoTitle = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(mMyinfoTitle, layout);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);									// 取消图标
		mActionBar.setDisplayShowTitleEnabled(false);									// 取消title
		
		// These views are found through the activity after setCustomView has attached the inflated
		// title bar.
		mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView)findViewById(R.id.myinfo_titlebar_title);
		
		// Default title; types other than the two below keep it.
		mTitle.setText("选择行业");
		if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
			mTitle.setText("选择行业");
		}else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
			mTitle.setText("选择职位");
		}
		
		mBackButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Routes through onBackPressed so the title-bar back button returns the same
				// result as the hardware key.
				MultiSelectActivity.this.onBackPressed();
			}});
	}

	// 加载指定父类型下的子项列表
    private void loadChild(int typeId) {
    	
    	// A new list is made on each call because the previous one now belongs to laptopCollection
    	// under its group.
    	childList = new ArrayList<HashMap<String, Object>>();
    	
    	// Industry mode: children are the entries whose type id equals typeId, marked checked when
    	// their id is in selectedItems.
    	if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
    		for (int i = 0; i < industry.size(); i++){
        		RCaaaIndustryDetail detail = industry.get(i);
        		if (detail.getTypeId() == typeId){
        			HashMap<String, Object> item = new HashMap<String, Object>();
        			item.put("id", detail.getId());
        			
        			item.put("name", detail.getIndustry());
        			item.put("value", "");
        			item.put("image", android.R.color.transparent);
        			
        			// 匹配已经选择的事项，对已经选择的项，需要相应的修改列表
        			for (int j = 0; j < selectedItems.size(); j++){
        				if (detail.getId() == (Integer)(selectedItems.get(j).get("id")) ){
        					item.put("image", R.drawable.box_yes_check);
        					RCaaaLog.i(TAG, "loadChild selected %d",detail.getId());
        					break;
        				}
        			}
        			childList.add(item);
        		}
        	}
    	}else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
    		// Position mode: children are entries whose parent id equals typeId, shown with a
    		// right arrow and no check state, since picks are made at the second level.
    		for (int i = 0; i < jobCategoryType.size(); i++){
    			RCaaaJobCategory detail = jobCategoryType.get(i);
    			if (detail.getParentID() == typeId){
    				HashMap<String, Object> item = new HashMap<String, Object>();
    				item.put("id", detail.getId());
    				
    				item.put("name", detail.getParentName());
    				item.put("value", "");
    				
    				item.put("image", R.drawable.arrow_right_small);
    				childList.add(item);
    			}
    		}
    	}
    }
    
    // 根据已加载的数据生成分组及其子项列表
    private void createCollection(){

    	// 对于groupList和laptopCollecton要进行清零
    	groupList.clear();
    	// Cleared in place because expListAdapter holds these instances.
    	laptopCollection.clear();
    	
    	// 根据指定的类型，预加载数据
        if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY){
         	if (industry != null && industry.size() > 0){
	    		for (int i = 0; i < industry.size(); i++){
	        		RCaaaIndustryDetail detail = industry.get(i);
	        		// The first entry with a new type name creates its group: entries
	        		// (A,1),(A,1),(B,2) give groups A and B, built by loadChild(1) and
	        		// loadChild(2). Each loadChild scans the whole list.
	        		if (!groupList.contains(detail.getTypeName())){
	        			groupList.add(detail.getTypeName());
	        			RCaaaLog.i(TAG, "createGroupList %s", detail.getTypeName());
	        			loadChild(detail.getTypeId());
	        			laptopCollection.put(detail.getTypeName(), childList);
	        		}
	        	}
	    	}
        }else if (mutisel_type == RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK){
        	if (jobCategoryType != null && jobCategoryType.size() > 0){
        		for (int i = 0; i < jobCategoryType.size(); i++){
        			RCaaaJobCategory detail = jobCategoryType.get(i);
        			
        			// Entries with parent id 0 are top-level and become groups named by
        			// getParentName.
        			if (detail.getParentID() == 0){
        				groupList.add(detail.getParentName());
    					RCaaaLog.i(TAG, "createGroupList %s", detail.getParentName());
        				loadChild(detail.getId());		// 派生类型的父Id即为其所属的大类型的id
    					laptopCollection.put(detail.getParentName(), childList);
        			}
    			}
        	}
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public void postCallbackMessage(Message data) {
    	RCaaaLog.i(TAG, "postCallbackMessage %d, %d", data.what, data.arg1);
    	// arg1 is an index into selectedItems; an out-of-range index removes nothing, but the
    	// views are still refreshed.
    	if (selectedItems.size() > data.arg1){
			// 将当前的position从selectedItems中删除
    		selectedItems.remove(data.arg1);
    	}
		// 刷新显示
		refresh();
		
		if (expListView.getVisibility() == View.VISIBLE){
			
			// 更新二级菜单的显示状态
			createCollection();
			expListAdapter.notifyDataSetChanged();
		}else{
			createCategoryItem();
			second_item_adapter.notifyDataSetChanged();
		}
    }

    // 所有对Model数据的处理，都要在这里进行，在onAgentRefresh中进行处理
    @SuppressWarnings("unchecked")
    @Override
    public int onAgentModelRefresh(AgentModelEvt_Type type, int wParam, int lParam, Object obj) {
		
		RCaaaLog.i(TAG, "onAgentModelRefresh, type is %s, %d", type.name(), wParam);
    	// Each case acts only on a success code; a failure leaves the previous data and views
    	// unchanged.
    	switch(type){
    	
    	case INDUSTRY_INFO_UPDATE:
    		if (wParam == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
    			industry = (List<RCaaaIndustryDetail>)obj;
    			createCollection();
    			expListAdapter.notifyDataSetChanged();
    			// The group set was just rebuilt, so every group is expanded again.
    			for (int i = 0; i < groupList.size(); i++){
                	expListView.expandGroup(i);
                }
    		}

    		break;
    		
    	case JOB_CATEGORY_TYPE_UPDATE:
    		if (wParam == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
    			jobCategoryType = (List<RCaaaJobCategory>)obj;
    			createCollection();
    			expListAdapter.notifyDataSetChanged();
    			for (int i = 0; i < groupList.size(); i++){
                	expListView.expandGroup(i);
                }
    		}
    		break;
    		
    	case JOB_CATEGORY_ITEM_UPDATE:
    		if (wParam == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
    			jobCategoryItem = (List<RCaaaJobCategory>)obj;
    			createCategoryItem();
    			second_item_adapter.notifyDataSetChanged();

    			// Swaps to the second level; onBackPressed swaps back.
    			itemlistView.setVisibility(View.VISIBLE);
    			expListView.setVisibility(View.GONE);
    		}
    		break;
    		default:
    			break;
    	
    	}
    	// Returns 0 for every event type.
    	return 0;
		
	}

	@Override
	public void onBackPressed() {
		RCaaaLog.i(TAG, "Back Button click");
		
		// 如果只选择一行业，则不需要更新Data
	    if (maxCount == 1){
	     	super.onBackPressed();
	     	finish();   	
	    }
	    
	    // At the first level, every pick is returned as parallel id and name arrays in selection
	    // order, the format onCreate reads; no picks give empty arrays. At the second level, back
	    // only returns to the first level.
	    if (expListView.getVisibility() == View.VISIBLE){
	
			Intent output_intent = new Intent();
			
			// 返回当前选择的结果
			int selectIds[] = new int[selectedItems.size()];
	    	String selectNames[] = new String[selectedItems.size()];
			// If an id is not an Integer or a name is not a String, filling stops at that entry
			// and the remaining slots keep 0 or null.
			try{
		    	if (selectedItems.size() > 0){
		    		for (int i = 0; i < selectedItems.size(); i++){
		             	selectIds[i] = (Integer)selectedItems.get(i).get("id");
		            	selectNames[i] = (String)selectedItems.get(i).get("name");
		            }
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
		
			output_intent.putExtra("MULTI_SELECT_ID", selectIds);
			output_intent.putExtra("MULTI_SELECT_NAME", selectNames);
			setResult(Activity.RESULT_OK, output_intent);
			super.onBackPressed();
	    }else{
	        itemlistView.setVisibility(View.GONE);
		    expListView.setVisibility(View.VISIBLE);
	    }
		
	}
     
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event, with repeat count 0, goes to onBackPressed, so holding the
	    // key does not step back several times; repeats fall through to super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	onBackPressed();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
