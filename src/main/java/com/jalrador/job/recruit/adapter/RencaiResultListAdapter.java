/*
 * Shows search results for people as rows of a ListView, reading them from a two-way linked list
 * of pages whose visible sizes add up to the row count. getCount and getItem turn a flat row
 * position into a page and an offset, and skip entries hidden by removeItem. getView picks one of
 * two row layouts, and each has its own view holder so that recycled rows are rebuilt when the
 * layout type changes. In the checkbox modes, tapping a row sends a Message with the row position
 * and item to the hosting Activity. Photos come from a local file when one exists; otherwise they
 * are downloaded through RCaaaOperateUserInfo and applied in onRCaaaMessageEvent.
 */
package com.jalrador.job.recruit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.model.SearchRencaiModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because itemImageViews is a HashMap keyed by Integer rather than a
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class RencaiResultListAdapter extends SlideScrollListBaseAdapter implements RCaaaMessageListener{

	private static String TAG = "RencaiResultListAdapter";
	
	
	/**
	 * Each page holds its entries in arraypage and its visible entry count in arraypagesize; that
	 * count can be smaller than arraypage.length once removeItem has run.
	 */
	private TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> mResult;
	
	/**
	 * In single-select mode these record the last checkbox touched and its row position, so the
	 * previous choice can be unchecked when another row is chosen.
	 */
	private CheckBox oldradio;
	private int singlecheck_oldid;
	/**
	 * Caches the total row count; 0 means it must be computed again, so setAdapterList and
	 * removeItem reset it to 0.
	 */
	private int count = 0;

	private List<Integer> mMultiSellist; //如果是多选状态，将临时维护的选中ID列表保存在这里
	
	/**
	 * NORMAL keeps checkboxes hidden; only the constructors that set MULTI_MODE or SINGLE_MODE
	 * show them.
	 */
	private RCaaaType.SelectMode selectMode = RCaaaType.SelectMode.NORMAL;
	
	private boolean isShowRadioCheckBox = false;
	private boolean mRencainame_showflg = true;
	
	private static final int CLICK_INDEX_COLLECT = 1;
	private static final int CLICK_INDEX_REQUEST = 2;
	
	private RCaaaType.RencaiDataSource mRencaidatasource;
	
	/**
	 * The hosting Activity, cast in every constructor, so that Activity must implement
	 * FragmentCallbackHandler or construction throws ClassCastException.
	 */
	private FragmentCallbackHandler callbackhandler;
	
	/**
	 * Both are created on the first photo download and keep pending requests keyed by person id.
	 */
	private RCaaaOperateUserInfo mOperateUserInfo = null;
	private Map<Integer, ImageView> itemImageViews = null;
	
	/**
	 * Builds a plain list with no checkboxes, in NORMAL select mode.
	 */
	public RencaiResultListAdapter(Activity ctx, ListView listView,
			TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> result_array,
			RCaaaType.RencaiDataSource rencaidatasource,
			boolean rencainame_showflg) {
		
		super(ctx, listView);
		callbackhandler = (FragmentCallbackHandler)ctx;
		mResult = result_array;
		count = 0;
		mMultiSellist = null;
		isreadonly = true;
		mRencaidatasource = rencaidatasource;
		mRencainame_showflg = rencainame_showflg;
	}
	
	public RencaiResultListAdapter(Activity ctx, ListView listView,
			TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> result_array,
			RCaaaType.SelectMode selectmode,
			int multiOPtype,
			RCaaaType.RencaiDataSource rencaidatasource,
			boolean rencainame_showflg) {
		
		super(ctx, listView);
		callbackhandler = (FragmentCallbackHandler)ctx;
		mResult = result_array;
		count = 0;
		mMultiSellist = null;
		mRencaidatasource = rencaidatasource;
		selectMode = selectmode;
		isreadonly = true;
		mMultiOPType = multiOPtype;
		mRencainame_showflg = rencainame_showflg;
		// Only the two selection modes show a checkbox on each row; any other mode leaves the
		// checkboxes hidden.
		switch(selectMode){
			case MULTI_MODE://多选，需要记住选中的项
				isShowRadioCheckBox = true;
				break;
			case SINGLE_MODE://单选，需要记住选中的项
				isShowRadioCheckBox = true; 
				break;
			default:
				break;
			}
	}
	
	/**
	 * Opens in multi-select mode with the positions in multisellist marked as checked; isItemCheck
	 * reads that list, and the name flag keeps its default of true.
	 */
	public RencaiResultListAdapter(Activity ctx, ListView listView,
			TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> result_array,
			List<Integer> multisellist,
			RCaaaType.RencaiDataSource rencaidatasource) {
		
		super(ctx, listView);
		callbackhandler = (FragmentCallbackHandler)ctx;
		mResult = result_array;
		count = 0;
		selectMode = RCaaaType.SelectMode.MULTI_MODE;
		isreadonly = true;
		isShowRadioCheckBox = true;

		mMultiSellist = multisellist;
		mRencaidatasource = rencaidatasource;
		
	}
	
	public RencaiResultListAdapter(Activity ctx, ListView listView,
			TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> result_array,
			boolean readonly,
			RCaaaType.RencaiDataSource rencaidatasource) {
		
		super(ctx, listView);
		callbackhandler = (FragmentCallbackHandler)ctx;
		mResult = result_array;
		count = 0;
		isreadonly = true;
		mMultiSellist = null;
		mRencaidatasource = rencaidatasource;
		
	}
	
	@Override
	public int getCount() {
		if (count != 0){
			return count;
		} else if(mResult == null || mResult.size() == 0){
			count = 0;
			return count;
		}
		int arraypos = 0;
		for(arraypos = 0;arraypos<mResult.size();arraypos++){
			TwowayLinkedList.LinkNode<SearchRencaiModel.RencaiResultItemArray> tmp_node = mResult.getNodeByIndex(arraypos); 
			SearchRencaiModel.RencaiResultItemArray tmp_array =(SearchRencaiModel.RencaiResultItemArray) tmp_node.getValue();
			count+=tmp_array.arraypagesize;
		}
		
		RCaaaLog.d(TAG,"==getCount==count:"+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
	
		RencaiResultItem item =null;
		if(mResult == null){
			return item;
		}
		int arraypos = 0;
		int pagepos = 0;
		int preindex = 0;
		SearchRencaiModel.RencaiResultItemArray tmp_array = null;
		for(arraypos = 0;arraypos<mResult.size();arraypos++){
			TwowayLinkedList.LinkNode<SearchRencaiModel.RencaiResultItemArray> tmp_node = mResult.getNodeByIndex(arraypos); 
			tmp_array=(SearchRencaiModel.RencaiResultItemArray) tmp_node.getValue();
			if (position<tmp_array.arraypagesize+preindex){ 
				pagepos = position - preindex;
				break;
			} else {
				preindex+=tmp_array.arraypagesize;
			}
		}
		// A null mResult gives null, and so does an empty page, in which case getView draws
		// nothing for that row.
		if (tmp_array!= null && tmp_array.arraypage.length!=0){
			item = tmp_array.arraypage[pagepos];
			// Only pages marked by removeItem can contain hidden entries. The offset counts only
			// visible entries, so reading starts at the page's first entry and passes entries with
			// isHideWhenSearch equal to 1. If every entry after the offset is
			// hidden, the last entry examined is returned.
			if (tmp_array.specialflg){
				// Example: offset 2 on a page whose entries are visible, hidden, visible, visible.
				// The loop counts skip down from 2 to 1 at index 0, steps over index 1 without
				// counting, counts down to 0 at index 2, and stops at index 3, which is the third
				// visible entry.
				int skip = pagepos;
				pagepos = 0;
				item = tmp_array.arraypage[pagepos];
				while (item.isHideWhenSearch==1 || skip > 0){
					if (item.isHideWhenSearch!=1)
						skip -= 1;
			    	pagepos +=1;
			    	if (pagepos>tmp_array.arraypage.length-1){//极端情况，后面的所有结果全部隐藏，应该不可能出现
			    		break;
			    	}
			    	item = tmp_array.arraypage[pagepos];
			     }
		     }
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG,"==getItemId==position:"+position);
		long itemid = 0;
		if(mResult == null){
			return itemid;
		}
		itemid = position;
		return itemid;
	}

	/**
	 * Resetting count makes the next getCount sum the new pages.
	 */
	public void setAdapterList(TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> item_list) {
		RCaaaLog.d(TAG,"==setAdapterList==");
		mResult = item_list;
		count = 0;

	}



	public void setSelectedPosition(final int position) {
		RCaaaLog.d(TAG,"==setSelectedPosition==position:"+position);
		

	}
	
	/*标记所在分页含隐藏项，并将该分页的数量减一*/
	public void removeItem(int position) {
		RCaaaLog.d(TAG,"==removeItem==");
		int arraypos = 0;
		int preindex = 0;
		SearchRencaiModel.RencaiResultItemArray tmp_array = null;
		// Finds the page that holds the position, using the same walk as getItem.
		for(arraypos = 0;arraypos<mResult.size();arraypos++){
			TwowayLinkedList.LinkNode<SearchRencaiModel.RencaiResultItemArray> tmp_node = mResult.getNodeByIndex(arraypos); 
			tmp_array=(SearchRencaiModel.RencaiResultItemArray) tmp_node.getValue();
			if (position<tmp_array.arraypagesize+preindex){
				break;
			} else {
				preindex+=tmp_array.arraypagesize;
			}
		}
		if (tmp_array == null){
			return;
		}
		// Setting specialflg makes getItem step over entries with isHideWhenSearch equal to 1 on
		// this page; lowering arraypagesize and clearing count removes one row from the next
		// getCount.
		tmp_array.specialflg=true;
		tmp_array.arraypagesize=tmp_array.arraypagesize-1;
		count = 0;
		return;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RencaiResultItem item = (RencaiResultItem) getItem(position);
		View view = null;
		if(item == null){
			return view;
		}

		RCaaaType.RCAAA_COMPANY_LIST companylist = RCaaaType.RCAAA_COMPANY_LIST.valueOf(item.resumewebsiteid);
		
		if (companylist != RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR && mRencaidatasource == RCaaaType.RencaiDataSource.NORMAL){
			view = InitOtherRencaiItemContent(convertView, parent, item, position);
		} else {
			view = InitJalradorRencaiItemContent(convertView, parent, item, position);
		}
		
		return view;
	}


	private View InitJalradorRencaiItemContent(View convertView, ViewGroup parent, final RencaiResultItem item,final int posid) {
	
		View view=convertView;	
		RcaRencaiViewHolder holder = null;
		// A recycled view is reused only if its tag is this layout's holder, because the list
		// mixes two layouts and a row of the other type has different children.
		if (view == null || !(view.getTag() instanceof RcaRencaiViewHolder)){
			view = LayoutInflater.from(mContext).inflate(
					R.layout.searchrencai_resultlist_item, parent, false);
		} else {
			holder = (RcaRencaiViewHolder)view.getTag();
		}
		if (holder == null){
			// Create a ViewHolder. Store a reference to the children  
	        holder = new RcaRencaiViewHolder();
	        holder.rencaiphoto_icon = (ImageView) view.findViewById(R.id.rencaiphoto_icon);
	        holder.rencainame_text = (TextView) view.findViewById(R.id.rencainame_text);
	        holder.rencaiage_text = (TextView) view.findViewById(R.id.rencaiage_text);
	        holder.rencaiaddr_text = (TextView) view.findViewById(R.id.rencaiaddr_text);
	        holder.positionname_text = (TextView) view.findViewById(R.id.positionname_text);
	        holder.rencaimajor_text = (TextView) view.findViewById(R.id.rencaimajor_text);
	        holder.divider_line = (ImageView) view.findViewById(R.id.divider_line);
	        
	        holder.collected_icon = (ImageView) view.findViewById(R.id.collected_icon);
	        holder.suggested_icon = (ImageView) view.findViewById(R.id.suggested_icon);
	        holder.requested_icon = (ImageView) view.findViewById(R.id.requested_icon);
	        holder.fired_icon = (ImageView) view.findViewById(R.id.fired_icon);
	        holder.hired_icon = (ImageView) view.findViewById(R.id.hired_icon);
	        
	        holder.buttcollect = (TextView) view.findViewById(R.id.collect_butt);
	        holder.buttrequest = (TextView) view.findViewById(R.id.request_butt);
	        holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
	        
	        holder.all_hsview = (HorizontalScrollView) view.findViewById(R.id.all_hsview);
            holder.butt_part = (View)view.findViewById(R.id.butt_part);
            holder.main_part = (View)view.findViewById(R.id.main_part);
	        // linker the link by holder
	        view.setTag(holder);
	        // The slide touch handling is attached once, when the view is first inflated, and
	        // recycled views keep it.
	        this.linkSlideTouchListener(view);
		}
		// A recycled row may have been slid open to show its buttons, so it is scrolled back to
		// the start.
		holder.all_hsview.scrollTo(0, 0);
        holder.posid = posid;
        //checkbox
        if (isShowRadioCheckBox){

        	holder.checkbox.setVisibility(View.VISIBLE);
        	if (isItemCheck(posid ))
        		holder.checkbox.setChecked(true);
        	else 
        		holder.checkbox.setChecked(false);
        	holder.checkbox.setEnabled(true);
        	// This call runs after the isItemCheck branch, so the item's isSelclicked flag sets
        	// the final checked state.
        	holder.checkbox.setChecked(item.isSelclicked);
        	// A new listener is attached on every bind so that a tap reports the position and item
        	// now shown in this recycled row.
        	holder.main_part.setOnClickListener(new OnItemChildClickListener(posid, item));
        } else {
        	holder.checkbox.setVisibility(View.GONE);
        	holder.checkbox.setEnabled(false);
        }

		if (holder.rencaiphoto_icon != null) {
			//先显示本地默认头像，本地没有照片时再下载
			holder.rencaiphoto_icon.setImageResource( R.drawable.my_photo);
			holder.rencaiphoto_icon.setTag(R.id.rencaiphoto_icon, item.rencaiId);
			boolean setsuccess = false;
			String resumophotopath = RCaaaUtils.getUserPhotoPath(item.rencaiId);
			if (resumophotopath != null) {
					Drawable drawable = null;
					drawable = Drawable.createFromPath(resumophotopath);
				if (drawable != null) {
					drawable = RCaaaUtils.getRoundDrawable(drawable);
				}
				if (drawable !=null){
					holder.rencaiphoto_icon.setImageDrawable(drawable);
					setsuccess = true;
				}
			}
			// A download is requested only when no local photo could be loaded and the imgload_flg
			// field inherited from the base adapter is set.
			if (setsuccess == false && imgload_flg) {
					downloadRencaiPhoto(item.rencaiId,holder.rencaiphoto_icon);
			}
		}
		//浏览过的设置为浅灰色
		int statcolor = item.isBrowsed==1 ? R.color.pos_fontgray : R.color.pos_fontblack; 
		
		if (holder.rencainame_text!=null){
			// With the flag off, the name view is cleared to an empty string rather than hidden.
			holder.rencainame_text.setText(mRencainame_showflg?item.rencaiName:"");
			holder.rencainame_text.setTextColor(mContext.getResources().getColor(statcolor));
		}
		holder.rencaiage_text.setText(item.rencaiAge);
		// Any sextype other than SEXSTATE_MAN gets the female background.
		int bg_view = (item.sextype == RCaaaType.SEXSTATE_TYPE.SEXSTATE_MAN ? R.drawable.male : R.drawable.female);
	
		holder.rencaiage_text.setBackgroundResource(bg_view);

		holder.positionname_text.setText(item.rencaiPosStr);
		holder.positionname_text.setTextColor(mContext.getResources().getColor(statcolor));
		
		holder.rencaimajor_text.setText(item.rencaiMajor);
		String tmpaddr = item.rencaiAddrcity;
		// rencaiDegress must be non-null here, since toString is called on it directly. With a
		// null city, the line shows only the degree.
		String tmpdegree = item.rencaiDegress.toString();
		if (tmpaddr!= null){
			if (tmpaddr.length()>3){
		 		// For a city longer than 3 characters that contains the locationin text,
		 		// everything up to 3 characters past where that text begins is dropped; a match at
		 		// index 2 keeps the text from index 5 on.
		 		int index = tmpaddr.indexOf(mContext.getString(R.string.locationin));
		 		if (index>-1){
		 			tmpaddr = tmpaddr.substring(index+3);
		 		}
			}
			tmpdegree = String.format(mContext.getString(R.string.addr_and_degree_suffix),
			tmpaddr, 
			item.rencaiDegress.toString());
		}
		holder.rencaiaddr_text.setText(tmpdegree);
		// Only the last row hides its divider; getCount gives the last position.
		if (holder.posid == this.getCount()-1){//Last
			holder.divider_line.setVisibility(View.INVISIBLE);
		}
				
		//多选收藏时，已选中的项显示为未收藏
		boolean setfalseform_multisel = false;
		if (selectMode != RCaaaType.SelectMode.SINGLE_MODE){
			// These overrides write to the item itself, so the changed isCollected, isHired or
			// isFired value remains in the data after the row is drawn. A type of 0, which the
			// three-argument constructors leave, matches none of the codes tested.
			if (mMultiOPType == 339 && item.isSelclicked == true){
				setfalseform_multisel = true;
			}
		}
		if (setfalseform_multisel)
			item.isCollected = 0;
		if (item.isCollected == 1){ 
			holder.collected_icon.setImageResource(R.drawable.collected);
		}  else {
			holder.collected_icon.setImageResource(R.drawable.uncollected);
		}
		if (item.isApplied == 1){
			holder.requested_icon.setVisibility(View.VISIBLE);
		}else {
			holder.requested_icon.setVisibility(View.GONE);
		}
		if (item.isRecommended==1){
			holder.suggested_icon.setVisibility(View.VISIBLE);
		}else {
			holder.suggested_icon.setVisibility(View.GONE);
		}
		//多选录用时，已选中的修改为已录用；同样，多选离职处理时，已选中的修改为已离职
		setfalseform_multisel = false;
		if (selectMode != RCaaaType.SelectMode.SINGLE_MODE){
			if (mMultiOPType == 350 && item.isSelclicked == true){
				setfalseform_multisel = true;
			}
		}
		if (setfalseform_multisel)
			item.isHired = 1;
		if (item.isHired ==1){
			holder.hired_icon.setVisibility(View.VISIBLE);
		}else {
			holder.hired_icon.setVisibility(View.GONE);
		}
		setfalseform_multisel = false;
		if (selectMode != RCaaaType.SelectMode.SINGLE_MODE){
			if (mMultiOPType == 348 && item.isSelclicked == true){
				setfalseform_multisel = true;
			}
		}
		if (setfalseform_multisel)
			item.isFired = 1;
		// The fired icon appears only when the person is not also marked hired.
		if (item.isHired ==0 && item.isFired == 1){
			holder.fired_icon.setVisibility(View.VISIBLE);
		}else {
			holder.fired_icon.setVisibility(View.GONE);
		}
		return view;
	}


	private View InitOtherRencaiItemContent(View convertView, ViewGroup parent, final RencaiResultItem item,final int posid) {


		View view=convertView;	
		OtherRencaiViewHolder holder = null;
		// The same layout-type check as the full row, so a recycled full-layout row is never
		// filled through this holder.
		if (view == null || !(view.getTag() instanceof OtherRencaiViewHolder)){
			view = LayoutInflater.from(mContext).inflate(
					R.layout.searchrencai_resultlist_noname_item, parent, false);
			holder = null;
		} else {
			holder = (OtherRencaiViewHolder)view.getTag();
		}
		if (holder == null){
			// Create a ViewHolder. Store a reference to the children  
	        holder = new OtherRencaiViewHolder();
	        holder.rencaiitem_postext = (TextView)view.findViewById(R.id.rencaiitem_postext);
	        holder.isdownload_text = (TextView)view.findViewById(R.id.isdownload_text);
	        holder.rencaiitem_spannabletext = (TextView)view.findViewById(R.id.rencaiitem_spannabletext);
	        holder.divider_line = (ImageView) view.findViewById(R.id.divider_line);
	        
	        holder.collect_icon = (ImageView) view.findViewById(R.id.collected_icon);

	        holder.buttcollect = (TextView) view.findViewById(R.id.collect_butt);
	        holder.buttrequest = (TextView) view.findViewById(R.id.request_butt);
	        holder.all_hsview = (HorizontalScrollView) view.findViewById(R.id.all_hsview);
            holder.butt_part = (View)view.findViewById(R.id.butt_part);
            holder.main_part = (View)view.findViewById(R.id.main_part);
	        // linker the link by holder
	        view.setTag(holder);
	        this.linkSlideTouchListener(view);
		}
		
		holder.all_hsview.scrollTo(0, 0);
        holder.posid = posid;
        String posstr = "";
        String basicinfo = "";
        String exprience = "";
        if ((item.rencaiPosStr!=null))
        	posstr = item.rencaiPosStr;
        // An empty or missing position text falls back to the person's name.
        if ((item.rencaiPosStr==null || item.rencaiPosStr.length()==0))
        	posstr = item.rencaiName;    
	
		basicinfo = RCaaaUtils.linkStrFields(item.rencaiAddrcity, 
				item.rencaiDegress.toString(),item.rencaiMajor);
		String ageStr = String.format(mContext.getString(R.string.ageold_suffix), new Object[] { String.valueOf(item.rencaiAge)});
		String exprienceStr = "";
		// The work-experience text is added only for a positive number of years; otherwise an
		// empty string goes to linkStrFields.
		if (item.rencaiWorkYears > 0) {
			exprienceStr = String.format(
					mContext.getString(R.string.work_year_workexprience_suffix), new Object[] { String.valueOf(item.rencaiWorkYears)});
		}
		
		exprience =  RCaaaUtils.linkStrFields(ageStr, item.rencaiCurrCompany, exprienceStr);
		int statcolor = item.isBrowsed==1?R.color.pos_fontgray : R.color.pos_fontblack; 
		
		if (holder.rencaiitem_postext!=null){
			holder.rencaiitem_postext.setText(posstr);
			holder.rencaiitem_postext.setTextColor(mContext.getResources().getColor(statcolor));
		}

		if (holder.isdownload_text!=null){
			// INVISIBLE keeps the marker's space in the row, so the other views do not shift
			// between downloaded and other rows.
			holder.isdownload_text.setVisibility(item.isDownloaded==1?View.VISIBLE:View.INVISIBLE);
		}
		
		if (holder.rencaiitem_spannabletext!= null){
			SpannableString spanstring = new SpannableString(
					basicinfo+" | "+exprience);
			holder.rencaiitem_spannabletext.setText(spanstring);
		}
		
		if (holder.posid == this.getCount()-1){//Last
			holder.divider_line.setVisibility(View.INVISIBLE);
		}	
	
		// The same collect override as in the full layout, changing the item itself.
		boolean setfalseform_multisel = false;
		if (selectMode != RCaaaType.SelectMode.SINGLE_MODE){
			if (mMultiOPType == 339 && item.isSelclicked == true){
				setfalseform_multisel = true;
			}
		}
		if (setfalseform_multisel)
			item.isCollected = 0;
		if (holder.collect_icon!=null && item.isCollected == 1){ 
			holder.collect_icon.setImageResource(R.drawable.collected);
		} else if (holder.collect_icon!=null){
			holder.collect_icon.setImageResource(R.drawable.uncollected);
		}  
		
		//如果是隐藏项就直接隐藏
		if (item.isHideWhenSearch == 1){
			// Hiding the scroll container hides the whole row content while it still takes a list
			// position.
			holder.all_hsview.setVisibility(View.GONE);
		}
		
		return view;
	}


	/**
	 * Holds the child views of the full row layout so findViewById runs only when a view is first
	 * inflated.
	 */
	static class RcaRencaiViewHolder extends SlideScrollListBaseAdapter.SlideListViewHolderBase{
		ImageView rencaiphoto_icon;
		TextView rencainame_text;
		TextView rencaiage_text;
		TextView rencaiaddr_text;
		TextView positionname_text;
		TextView rencaimajor_text;
		
		ImageView collected_icon;
		ImageView suggested_icon;
		ImageView requested_icon;
		ImageView fired_icon;
		ImageView hired_icon;
		
		
		TextView buttcollect;
		TextView buttrequest;
		ImageView divider_line;
		
		ImageView collect_icon;
		
	}
	/**
	 * Holds the child views of the compact row layout; its type is what tells a recycled compact
	 * row apart.
	 */
	static class OtherRencaiViewHolder extends SlideScrollListBaseAdapter.SlideListViewHolderBase{
		TextView rencaiitem_postext;
		TextView isdownload_text;
		TextView rencaiitem_spannabletext;
		
		ImageView collect_icon;
		TextView buttcollect;
		TextView buttrequest;
		ImageView divider_line;
	}
	/**
	 * The Integer entries are unboxed before comparison, so they are matched by value; a null list
	 * means nothing is preselected.
	 */
	private boolean isItemCheck(int posid) {
		if (mMultiSellist != null){
			Iterator<Integer> itemp = mMultiSellist.iterator();
			while (itemp.hasNext()){
				if(itemp.next() == posid){
					return true;
				}
			}
		}
		return false;
	}	


	/**
	 * Handles a tap on a row's main part in either checkbox mode and reports the new state to the
	 * Activity.
	 */
	private class OnItemChildClickListener implements View.OnClickListener{
		private int currposid;
		private RencaiResultItem curritem;
		
		public OnItemChildClickListener(int ipositoon , RencaiResultItem i_item){
			currposid = ipositoon;
			curritem = i_item;
		}

		@Override
		public void onClick(View v) {
			// The checkbox is looked up inside the tapped view, so it must be a child of main_part
			// in the layout. The new state is the reverse of its current one.
			CheckBox box = (CheckBox) v.findViewById(R.id.checkbox);
			boolean checked = !box.isChecked();
			Message msgidentifier = new Message();
			if(selectMode == RCaaaType.SelectMode.SINGLE_MODE) {//单选
				// In single mode the previous checkbox is unchecked only when this tap checks a
				// different row; the tapped box itself is not toggled here, only recorded.
				if(checked == true && singlecheck_oldid != currposid && oldradio != null)
				    oldradio.setChecked(false);
				singlecheck_oldid = currposid;
				oldradio = (CheckBox) box;
			}else{
				box.setChecked(checked);
			}
			
			// what is 147 when the new state is checked and 149 otherwise; arg1 carries the row
			// position and obj the item.
			msgidentifier.what = checked ? 147 : 149;
			msgidentifier.arg1 = currposid;
			msgidentifier.obj = curritem;
			callbackhandler.postCallbackMessage(msgidentifier);
		}
	}
	
	/**
	 * Sends the same messages as the click listener, but reads the state after the checkbox has
	 * already changed, so no toggling is done here.
	 */
	private class OnItemChildCheckListener implements CompoundButton.OnCheckedChangeListener{
		private int currposid;
		private RencaiResultItem curritem;
		
		public OnItemChildCheckListener(int ipositoon , RencaiResultItem i_item){
			currposid = ipositoon;
			curritem = i_item;
		}
		@Override
		public void onCheckedChanged(CompoundButton cbox, boolean isCheckedb) {
			CheckBox box = (CheckBox)cbox;
			boolean checked = box.isChecked();
			Message msgidentifier = new Message();
			if(selectMode == RCaaaType.SelectMode.SINGLE_MODE) {//单选
				if(checked == true && singlecheck_oldid != currposid && oldradio != null)
				    oldradio.setChecked(false);
				singlecheck_oldid = currposid;
				oldradio = (CheckBox) box;
			}
			msgidentifier.what = checked ? 147 : 149;
			msgidentifier.arg1 = currposid;
			msgidentifier.obj = curritem;
			callbackhandler.postCallbackMessage(msgidentifier);
		}
		
	} 
	/**
	 * Set only by the constructor that takes a select mode; getView tests it against 339, 348 and
	 * 350.
	 */
	private int mMultiOPType;
	
	/**
	 * Registers this adapter as the listener on the first call. A second request for an id whose
	 * download is still pending is skipped, and the first ImageView recorded for that id stays in
	 * the map.
	 */
	private void downloadRencaiPhoto(int rencai_id, ImageView i_view) {

		if (mOperateUserInfo == null) {
			mOperateUserInfo = new RCaaaOperateUserInfo(mContext);
			mOperateUserInfo.setOnRCaaaMessageListener(this);
		}
		if (itemImageViews == null) {
			itemImageViews = new HashMap<Integer, ImageView>();
		}
		if (itemImageViews.get(rencai_id) == null) {
			// The ImageView is stored after the request is sent; the callback looks it up by the
			// id returned in param2.
			mOperateUserInfo.requestGetPhoto(rencai_id, 0L, 200, 200);
			itemImageViews.put(rencai_id, i_view);
		}
	}


	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE entity_type, int param1,
			int param2, Object obj) {
		// Always returns 0, whatever the event.
		RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", new Object[]{entity_type.name(), param1, param2, obj });
		switch (entity_type) {
		case RCAAA_CB_GET_USER_PHOTO:
			// param2 carries the person id. The map entry is removed first so a later bind can
			// request the same photo again.
			int rencai_id = param2;
			ImageView imageview = null;
			imageview = itemImageViews.get(rencai_id);
			itemImageViews.remove(rencai_id);
			Drawable drawable = null;
			// The photo is read again from the local path that getUserPhotoPath gives for that id.
			String resumophotopathentity = RCaaaUtils.getUserPhotoPath(param2); 
			if (resumophotopathentity != null) {
				drawable = RCaaaUtils.getRoundDrawable(Drawable.createFromPath(resumophotopathentity));
				// The tag check skips the update when the ImageView has since been recycled for
				// another person, because getView sets that tag to the new id.
				if (imageview != null && drawable != null
						&& Integer.valueOf(rencai_id).equals(imageview.getTag(R.id.rencaiphoto_icon)))
					imageview.setImageDrawable(drawable);
			}
			break;
		default:
			break;
		}
		return 0;
	}
}
