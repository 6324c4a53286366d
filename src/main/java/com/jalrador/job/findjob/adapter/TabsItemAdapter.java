/*
 * Feeds an array of tag strings into a grid, one styled text cell per entry, with an optional
 * delete icon on each cell. Each cell's background and text color cycle through six resources by
 * position. The add tab, and the three no-limit entries when the gray flag is set, are switched to
 * the sixth style instead. Tapping a delete icon posts message 338 with the tapped position to the
 * callback handler, which does the removal. setTabsArray swaps the data and refreshes the grid.
 */
package com.jalrador.job.findjob.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.findjob.ui.TabsTextView;

/**
 * TAG adapter
 */
public class TabsItemAdapter extends BaseAdapter {
	
	private static final String ADDFLAG = "   + 添加   ";
	
	private static final String STR_WORKING_YEARS_NODEFINE_FLAG = "工作年限不限";
	private static final String STR_AGE_NODEFINE_FLAG = "年龄不限";
	private static final String STR_EDUCATIONAL_BACKGROUND_NODEFINE_FLAG = "学历不限";
	
	private final Context mContext;
	private String[] mTabsArray;
	private FragmentCallbackHandler callbackhandler;
	/**
	 * Set only at construction, so every view getView inflates or recycles was built with the same
	 * layout and either has a delete icon or has none.
	 */
	private boolean delflg = false;
	/**
	 * When true, entries equal to the three no-limit constants are drawn with the index-5 style
	 * instead of their positional one.
	 */
	private boolean isDefaultColorIsGray = false;

	public TabsItemAdapter(Context context, FragmentCallbackHandler handler, String[] tabsarray) {
		mContext = context;
		mTabsArray = tabsarray;
		callbackhandler = handler;
	}
	public TabsItemAdapter(Context context, FragmentCallbackHandler handler, String[] tabsarray, boolean deltab) {
		mContext = context;
		mTabsArray = tabsarray;
		callbackhandler = handler;
		delflg = deltab;
	}

	public boolean isDefaultColorIsGray() {
		return isDefaultColorIsGray;
	}
	public void setDefaultColorIsGray(boolean isDefaultColorIsGray) {
		this.isDefaultColorIsGray = isDefaultColorIsGray;
	}
	public void setTabsArray(String[] tabsarray){
		mTabsArray = tabsarray;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null array counts as empty, so the grid shows no cells instead of failing.
		return mTabsArray == null ? 0 : mTabsArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mTabsArray == null ? null : mTabsArray[position];
	}

	@Override
	public long getItemId(int position) {
		return mTabsArray == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries a holder from its first inflation; all styling below is
		// reapplied because the view may have shown another tag.
		if(convertView != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			holder = new ViewHolder();
			if(delflg) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tabsgrid_fordel_item, parent, false);
				holder.itemname = (TabsTextView)convertView.findViewById(R.id.name_text);
				holder.delicon = (ImageView)convertView.findViewById(R.id.del_icon);
				holder.layout = convertView.findViewById(R.id.item_tabsgrid);
				if(mTabsArray[position].equalsIgnoreCase("+") || mTabsArray[position].equalsIgnoreCase(ADDFLAG))
					holder.delicon.setVisibility(View.GONE);
			} else {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.tabsgrid_item, parent, false);
				holder.itemname = (TabsTextView)convertView.findViewById(R.id.name_text);
				holder.layout = convertView.findViewById(R.id.item_tabsgrid);
			}
			convertView.setTag(holder);
		}
		// Positional styling comes first, then the overrides: position 7 gives 7 % 6 = 1, picking
		// tag_bg1 and tabs_color1, unless the entry equals ADDFLAG exactly (spaces included) or is
		// a no-limit entry under the gray flag, which moves it to index 5.
		int shape = getShapeDrawableId(position);
		holder.layout.setBackgroundResource(shape);
		int colorid = getColorIntByPosition(position);
		holder.itemname.setTextColor(mContext.getResources().getColor(colorid));
		if (mTabsArray[position] != null) {
			if(mTabsArray[position].equals(ADDFLAG)){
				holder.layout.setBackgroundResource(getShapeDrawableId(5));
				holder.itemname.setTextColor(mContext.getResources().getColor(getColorIntByPosition(5)));
			}
			if(isDefaultColorIsGray && (mTabsArray[position].equals(STR_AGE_NODEFINE_FLAG) || 
					mTabsArray[position].equals(STR_EDUCATIONAL_BACKGROUND_NODEFINE_FLAG) ||
					mTabsArray[position].equals(STR_WORKING_YEARS_NODEFINE_FLAG))){
				holder.layout.setBackgroundResource(getShapeDrawableId(5));
				holder.itemname.setTextColor(mContext.getResources().getColor(getColorIntByPosition(5)));
			}
		}
		holder.itemname.setText(mTabsArray[position]);
		// delicon exists only in the delete layout. The "+" and ADDFLAG tabs hide it, and the
		// listener is rebuilt on each bind so a recycled cell never reports the position it held
		// before.
		if(holder.delicon != null) {
			boolean isAddTab = mTabsArray[position].equalsIgnoreCase("+") || mTabsArray[position].equalsIgnoreCase(ADDFLAG);
			holder.delicon.setVisibility(isAddTab ? View.GONE : View.VISIBLE);
			if(!mTabsArray[position].equalsIgnoreCase("+"))
				holder.delicon.setOnClickListener(new OnItemChildDelClickListener(position));
			else
				holder.delicon.setOnClickListener(null);
		}
			
		return convertView;
	}
	private int getColorIntByPosition(int position){
		int[] colostr = new int[]{
			R.color.tabs_color0,
			R.color.tabs_color1,
			R.color.tabs_color2,
			R.color.tabs_color3,
			R.color.tabs_color4,
			R.color.tabs_color5
		};
		// The modulo keeps any non-negative position inside the six-entry table.
		return colostr[position % colostr.length];
	}
	private int getShapeDrawableId(int position) {
		int[] colorid = new int[]{
				R.drawable.tag_bg0,
				R.drawable.tag_bg1,
				R.drawable.tag_bg2,
				R.drawable.tag_bg3,
				R.drawable.tag_bg4,
				R.drawable.tag_bg5
		};
		return colorid[position % colorid.length];
	}
	
	 static class ViewHolder {
		 TabsTextView itemname;
		 ImageView delicon;
		 View layout;
	 }
	 
	 /**
	  * Captures the position at bind time and posts what 338 with arg1 set to it; with no handler
	  * the tap does nothing.
	  */
	 private class OnItemChildDelClickListener implements View.OnClickListener {
		private int currposid;
		
		public OnItemChildDelClickListener(int posid) {
			currposid = posid;
		}

		@Override
		public void onClick(View v) {
			if(callbackhandler != null) {
				Message msg = new Message();
				msg.what = 338;
				msg.arg1 = currposid;
				callbackhandler.postCallbackMessage(msg);
			}
		}
		
	}

}
