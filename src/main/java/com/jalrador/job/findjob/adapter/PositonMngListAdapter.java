/*
 * Binds a list of position-management items to the rows of a sliding list. Each row shows a
 * position name, a company name, an optional hint, and an icon and label chosen from the item's
 * integer poster state. Rows are recycled through a ViewHolder stored as the view's tag, so views
 * are looked up only when a row is first inflated. Because of that, every bind must set each
 * state-dependent visibility again. Newly inflated rows are handed to linkSlideTouchListener from
 * the base adapter.
 */
package com.jalrador.job.findjob.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;

public class PositonMngListAdapter extends SlideScrollListBaseAdapter {
	private static String TAG="PositonMngListAdapter";
	/**
	 * Held by reference from the constructor; a null list reports zero rows and a null item.
	 */
	private List<PositionMngListItem> mResult;
	 private int mSelectedPosition = 0;	//选中行

	public  PositonMngListAdapter(Activity context, ListView listview, List<PositionMngListItem> result) {
		super(context, listview);
		mResult = result;
	}

	@Override
	public int getCount() {
		return (mResult == null) ? 0 : mResult.size();
	}

	@Override
	public Object getItem(int position) {
		return (mResult == null) ? null : mResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list is reordered.
		return (mResult == null) ? 0 : position;
	}

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RCaaaLog.d(TAG, "==getView==");

        // This read has no null guard, unlike getCount; the list view only calls getView for
        // positions below getCount, which is zero when the list is null.
        PositionMngListItem item = mResult.get(position);
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.positionmng_list_item, parent, false);
            holder = new ViewHolder();
            holder.posName = (TextView) convertView.findViewById(R.id.posname_text);
            holder.compName      = (TextView) convertView.findViewById(R.id.companyname_text);
            holder.referIcon     = (ImageView)convertView.findViewById(R.id.referIcon);
            holder.posterIcon    = (ImageView)convertView.findViewById(R.id.posterstate_icon);
            holder.posterText    = (TextView)convertView.findViewById(R.id.posterstate_text);
            holder.posHint       = (TextView) convertView.findViewById(R.id.posmnghint_text);
            holder.posmnghint_part = (LinearLayout) convertView.findViewById(R.id.posmnghint_part);

            holder.divider_shadow  = convertView.findViewById(R.id.divider_shadow);
            holder.dividerline_part = convertView.findViewById(R.id.dividerline_part);
            holder.main_part = convertView.findViewById(R.id.main_part);
            convertView.setTag(holder);
            // Slide touch handling is attached only once, when the row is inflated; a recycled row
            // keeps what it already has.
            linkSlideTouchListener(convertView);
        }

        // A recycled holder still carries the position of the row it showed before, so posid is
        // set again on every bind.
        holder.posid = position;
        holder.posName.setText(item.getPosName());


        holder.compName.setText(item.getCompanyName());

        // A state outside 0 to 3 maps to 0, which hides the label instead of passing an invalid
        // resource id to setText; for example state 5 gives GONE.
        int posterstrid = getPosterStrIdByState(item.getPosterState());
        if (posterstrid != 0 ){
            holder.posterText.setText(posterstrid);
            holder.posterText.setVisibility(View.VISIBLE);
        } else {
            holder.posterText.setVisibility(View.GONE);
        }

        // The icon follows the same rule as the label, so a row with an unknown state shows
        // neither.
        int posterIconResId = getPosterIconResIdByState(item.getPosterState());
        if (posterIconResId != 0 ){
            holder.posterIcon.setImageResource(posterIconResId);
            holder.posterIcon.setVisibility(View.VISIBLE);
        } else {
            holder.posterIcon.setVisibility(View.GONE);
        }

        String hintstr = item.getPosHint();
        // Both branches set visibility, so a recycled row that showed a hint hides it when the new
        // item's hint is null or empty.
        if (hintstr == null || hintstr.length() == 0 ) {
            holder.posmnghint_part.setVisibility(View.GONE);
        } else {
            holder.posmnghint_part.setVisibility(View.VISIBLE);
            holder.posHint.setText(item.getPosHint());
        }
        // findViewById returns null when the inflated layout has no such view, and in that case
        // the divider step is skipped.
        if ( holder.dividerline_part != null) {
            holder.dividerline_part.setVisibility(position == getCount()-1 ? View.GONE : View.VISIBLE);  // 最后行不显示分割线
        }
        return convertView;
	}
	
	/**
	 * Maps poster state 0, 1, 2 or 3 to a drawable resource; any other value returns 0, which
	 * getView treats as no icon.
	 */
	private int getPosterIconResIdByState(int state) {
        int iconResId = 0;
        if ( state == 0 ) {
            iconResId = R.drawable.nosubmit;
        } else if ( state == 1 ) {
            iconResId = R.drawable.mailnoopened;
        } else if ( state == 2) {
            iconResId = R.drawable.mailopened;
        } else if (state == 3) {
            iconResId = R.drawable.banned;
        }
        return iconResId;

    }
    /**
     * Same mapping as the icon method but to string resources, again returning 0 for an unknown
     * state.
     */
    private int getPosterStrIdByState(int state) {
        int iconResId = 0;
        if ( state == 0 ) {
            iconResId = R.string.nosubmited;
        } else if( state == 1 ) {
            iconResId = R.string.not_viewed;
        } else if (state == 2) {
            iconResId = R.string.viewed;
        } else if (state == 3){
            iconResId = R.string.refused;
        }
        return iconResId;
    }

	/**
	 * Extends the base slide holder, which supplies the posid and main_part fields that getView
	 * fills in.
	 */
	static class ViewHolder extends SlideListViewHolderBase {
	    TextView posName;
	    TextView compName;
	    ImageView referIcon;
	    ImageView posterIcon;
	    TextView posterText ;
	    TextView posHint ;
	    LinearLayout posmnghint_part;
        View       divider_shadow;
        View       dividerline_part;
    }
}
