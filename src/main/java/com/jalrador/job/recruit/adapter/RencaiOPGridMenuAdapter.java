/*
 * Builds the cells of an operation menu grid from a list of command ids given at construction. The
 * constructor wraps the ids in a RencaiOPMenuItemArray, whose size and items back getCount and
 * getItem. getView reads each item's command id and looks it up with getIndexByCmdId. The index it
 * finds selects the icon and label from two tables that run parallel to menuitem_cmdids. A null or
 * empty id list gives an empty grid.
 */
package com.jalrador.job.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.recruit.data.RencaiOPMenuItemArray;
import com.jalrador.job.util.RCaaaLog;

public class RencaiOPGridMenuAdapter extends BaseAdapter {
	private static String TAG = "RencaiOPGridMenuAdapter";

    private final Context mContext;
    private int mSelectedPosition = 0;
    
    private RencaiOPMenuItemArray menuitemarray;

    /**
     * A null or empty id list leaves menuitemarray null rather than building an empty array, and
     * getCount turns that into zero cells.
     */
    public RencaiOPGridMenuAdapter(Context context, int[] cmdid) {
        mContext = context;
        if( cmdid == null || cmdid.length==0){
        	menuitemarray = null;
        }
        else{
        	menuitemarray = new RencaiOPMenuItemArray(cmdid.length, cmdid);
        }
    }

    // Command ids; each index matches the entries in menutext_ids and menuicon_ids
    private final int[] menuitem_cmdids = new int[]{
    		348,
    		350,
    		343,
    		342,
    		344,
    		345,
    		341,
    		340,
    		349,
    		347,
    		352,
    		351,
    		353,
    		346,
    		339,
    		354,
    		342,
    		360,
    		332,
    		328,
    		333,
    		363,
    		365,
    		500,
    		501,
    		502,
    		503,
    		504,
    		505,
    		506,
    };
	
    /**
     * Labels are read with the same index as menuitem_cmdids and menuicon_ids. All three tables
     * must keep the same length and order, or getView shows the wrong cell or reads past an array
     * end.
     */
    private final int[] menutext_ids = new int[]{
    		R.string.rencaifire,
    		R.string.rencaihire,
    		R.string.assignwork,
    		R.string.sendmsg,
    		R.string.transferrencai,			// 4
    		R.string.talkwithparter,
    		R.string.suggestjob,
    		R.string.collectrencai,
    		R.string.rencaihide_onsearch,		//	 8
    		R.string.sendtomail,
            R.string.rencaitabcomment,
            R.string.rencaicomplain,
    		R.string.rencaitab,  				// 12
            R.string.rencaitabcomment,
            R.string.collect_cancel1, 			// 14
            R.string.rencainohide_onsearch,
            R.string.sendmsg,
            R.string.dialto,  					// 17
            R.string.communication_log, 
    		R.string.share,
    		R.string.suggestsubmit,
    		R.string.rencaimovetopool,
    		R.string.commnunicate,
    		// im_notify
    		R.string.im_notify_interview,			// 500
    		R.string.im_notify_healthcare,
    		R.string.im_notify_entry,
    		R.string.im_notify_company,
    		R.string.im_notify_position,
    		R.string.im_notify_photo,
    		R.string.im_notify_takephoto,				// 500+6
    };
    private final int[] menuicon_ids = new int[]{
    		R.drawable.fire,
    		R.drawable.hire,
    		R.drawable.assignwork,
    		R.drawable.sendmsg,
    		R.drawable.transtoparter,
    		R.drawable.talkwithparter,
    		R.drawable.suggestjob,
    		R.drawable.collectrencai,
    		R.drawable.hide,
    		R.drawable.mail,
    		R.drawable.tip,
    		R.drawable.complain,
    		R.drawable.tip, 
    		R.drawable.tip,
    		R.drawable.fire, 	// 14
    		R.drawable.hidecancel,
    		R.drawable.sendmsg, 	// 16
    		R.drawable.rencai_dial_focused,// 17
    		R.drawable.communicatelog,
    		R.drawable.share,
    		R.drawable.report,
    		R.drawable.transtoparter,
    		R.drawable.sendmsg,
            // im_notify
    		R.drawable.interview_notification, 	// 500
    		R.drawable.health_notification, 
    		R.drawable.entry_notification, 
    		R.drawable.company_info, 
    		R.drawable.position_info, 
    		R.drawable.im_photo, 
    		R.drawable.im_takephoto, 	// 500+6
    };
    
	@Override
	public int getCount() { 
		return (menuitemarray==null) ? 0 : menuitemarray.size;
	}

	@Override
	public Object getItem(int position) {
		RCaaaLog.d(TAG, "==getItem==position:"+position);
		// There is no null check here, so this relies on the grid asking only for positions below
		// getCount, which is zero while menuitemarray is null.
		return menuitemarray.menuitems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tabView = null;
		int currenticonid;
		int currenttextid;
		RCaaaLog.d(TAG, "==getView==position:"+position);

		// -1 when the command id has no entry in menuitem_cmdids
		int menucmdid = ((RencaiOPMenuItemArray.RencaiOPMenuItem)getItem(position)).menu_cmdid;
		// For example, command 500 sits at index 23, so its cell shows im_notify_interview with
		// interview_notification. Command 342 is listed at indexes 3 and 16, and the lookup stops
		// at 3.
		int menuitemid = getIndexByCmdId(menucmdid);
		// A recycled view already carries its ViewHolder tag from when it was first inflated, so
		// only new views pay for inflation and findViewById.
		if(convertView != null){
			tabView = convertView;
		}else{
			LayoutInflater layoutinflater = LayoutInflater.from(mContext);
	        tabView = layoutinflater.inflate(R.layout.rencaiop_gridtab_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) tabView.findViewById(R.id.tab_icon);
			holder.text = (TextView) tabView.findViewById(R.id.tab_text);
			tabView.setTag(holder);
		}
		// For an unknown command the view is returned untouched. A recycled view then keeps the
		// icon and text it last showed, and a new one keeps the layout's defaults.
		if( menuitemid != -1){
			currenticonid = menuicon_ids[menuitemid];
			currenttextid = menutext_ids[menuitemid];
			ViewHolder holder = (ViewHolder) tabView.getTag();

			// A zero resource id skips the setter and leaves the current image in place; the same
			// holds for the text below.
			if(currenticonid != 0){
				holder.icon.setImageResource(currenticonid);
			}
			if(mSelectedPosition == position){
			}
			if(currenttextid != 0){
				holder.text.setText(currenttextid);
			}
			if(mSelectedPosition == position){
			}
		}
		return tabView;
	}
	static class ViewHolder{
	    ImageView icon;
		TextView text;
	}

    /**
     * This is a linear scan that returns the first matching index, or -1 when no entry matches.
     * For repeated ids, later entries are never reached.
     */
    private int getIndexByCmdId(int cmdid){
    	int indx=-1;
    	for(int i=0; i< menuitem_cmdids.length; i++){
    		if(menuitem_cmdids[i] == cmdid ){
    			indx = i;
    			break;
    		}
    	}
    	return indx;
    }
}
