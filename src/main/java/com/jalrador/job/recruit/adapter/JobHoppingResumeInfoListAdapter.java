/*
 * Binds JobHoppingReportInfo records to resume rows. Each row shows the id, the age on a
 * background that depends on sex, the source site, the school and major, the last company and
 * position, and an update count with a colored number. getView reads the record through getItem
 * and passes it to the row builder, which reuses a recycled row's holder or inflates and caches a
 * new one. getCount stores the size in count after its first nonzero result and then returns that
 * value without reading the list again.
 */
package com.jalrador.job.recruit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.recruit.data.JobHoppingReportInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class JobHoppingResumeInfoListAdapter  extends BaseAdapter
{
    private static String TAG = "JobHoppingResumeInfoListAdapter";
	private final Activity mContext;
	private List<JobHoppingReportInfo> mResult;
    private int count = 0;

	
	public JobHoppingResumeInfoListAdapter(Activity context,List<JobHoppingReportInfo> result) {
		mResult = result;
		mContext = context;
	}

	@Override
	public int getCount() {
	    // Once count is nonzero it is returned as is, so a later change in the list's size leaves
	    // the row count unchanged. A zero count is worked out again on every call.
	    if (count != 0) {
	        return count;
	    }
	    
        if (mResult == null || mResult.size() == 0) {
            count = 0;
            return 0;
        }
        
        count = mResult.size();
        return count;
	}

	@Override
	public Object getItem(int position) {
		return mResult == null ? null : mResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG, "==getItemId==position:" + position);
		return mResult == null ? 0 : position;
	}

	public void setSelectedPosition(int position) {
		RCaaaLog.d(TAG, "==setSelectedPosition==position:" + position);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobHoppingReportInfo result = (JobHoppingReportInfo) getItem(position);
		// A null record at this position yields a null view.
		return result == null ? null : InitJobHoppingResumeInfoItemContent(convertView, parent, result, position);
	}

    private  View InitJobHoppingResumeInfoItemContent(View convertView, ViewGroup parent, JobHoppingReportInfo result, int position) {
	    String idWithSuffix = null;
	    String eduInfo = null;
	    

	    View view = convertView;
	    JobHoppingResumeInfoViewHolder holder = null;
	    
	    if (view == null) {
	        view = LayoutInflater.from(mContext).inflate(R.layout.jobhopping_resumeinfo_listitem, parent, false);
	    } else {
	        holder = (JobHoppingResumeInfoViewHolder) view.getTag();
	    }

	    // Runs for new rows and for recycled rows that have no holder in their tag, so every
	    // returned row carries a holder.
	    if (holder == null) {
	        holder = new JobHoppingResumeInfoViewHolder();
	        holder.resumeid_text = (TextView)view.findViewById(R.id.resumeid_text);
	        holder.resumeage_text = (TextView)view.findViewById(R.id.resumeage_text);
	        holder.resumesource_text = (TextView)view.findViewById(R.id.resumesource_text);
	        holder.resumeeduinfo_text = (TextView)view.findViewById(R.id.resumeeduinfo_text);
	        holder.resumelastcompany_text = (TextView)view.findViewById(R.id.resumelastcompany_text);
	        holder.resumelastposition_text = (TextView)view.findViewById(R.id.resumelastposition_text);
	        holder.resumeupdatenum_spannabletext = (TextView)view.findViewById(R.id.resumeupdatenum_spannabletext);
	        holder.resumeupdatetime_text = (TextView)view.findViewById(R.id.resumeupdatetime_text);
	        view.setTag(holder);
	    }
	    
        // Fills the id_num_suffix format with the resume id as text; for example, resumeId 1024
        // puts "1024" in place of the format's placeholder.
        idWithSuffix = String.format(mContext.getString(R.string.id_num_suffix), String.valueOf(result.resumeId));

        // Male is the default. Only a sexName equal to "女", ignoring case, selects the female
        // drawable, and a null sexName stays male.
        boolean isMaleSex = true;
        if (result.sexName != null) {
            isMaleSex = result.sexName.equalsIgnoreCase("女") ? false : true;
        }
        
        
        if (holder.resumeid_text != null) {
            holder.resumeid_text.setText(idWithSuffix);
        }
        
        if (holder.resumeage_text != null) {
            holder.resumeage_text.setBackgroundResource(isMaleSex ? R.drawable.male : R.drawable.female);
            holder.resumeage_text.setText(result.ageName);
        }
        
        if (holder.resumesource_text != null) {
            // The numeric source code is mapped to a label by getStrByFromType, and an unknown
            // code gives an empty string.
            int typeId = result.resumeFrom;
            holder.resumesource_text.setText(getStrByFromType(mContext, typeId));
        }
        
        // School and major are combined into one string by RCaaaUtils.linkStrFields before being
        // shown.
        eduInfo = RCaaaUtils.linkStrFields(result.schoolName, result.majorName);
        if (holder.resumeeduinfo_text != null) {
            holder.resumeeduinfo_text.setText(eduInfo);
        }
        
        if (holder.resumelastcompany_text != null) {
            holder.resumelastcompany_text.setText(result.enterpriseName);
        }
        
        if (holder.resumelastposition_text != null) {
            holder.resumelastposition_text.setText(result.position);
        }
        
        // The count is colored from character index 2 up to 2 plus its number of digits, so the
        // format string must place the number right after its first two characters. For example,
        // updateCount 15 gives "15" of length 2, and the span covers indices 2 to 4.
        // SPAN_INCLUSIVE_EXCLUSIVE extends the color to text inserted at the start of the span but
        // not at its end.
        if (holder.resumeupdatenum_spannabletext != null) {
            String updateNum = String.valueOf(result.updateCount);
            String updateNumSuffix = String.format(mContext.getString(R.string.update_num_suffix), updateNum);
            SpannableString spannable = new SpannableString(updateNumSuffix);
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pass_wait)), 2, 2+updateNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.resumeupdatenum_spannabletext.setText(spannable);        
        }
        return view;
    }
	
    /**
     * Maps source codes 0 to 3 to their string resources. Any other code leaves resourceId at 0,
     * which acts as the not-found marker and returns the empty string.
     */
    private String getStrByFromType(Context context, int fromType) {
        String from = "";
        int resourceId = 0;
        
        switch (fromType) {
            case 0:
                resourceId = R.string.comefrom_51job;  
                break;
            case 1:
                resourceId = R.string.comefrom_zhilian;
                break;
            case 2:
                resourceId = R.string.comefrom_liepin;
                break;
            case 3:
                resourceId = R.string.comefrom_yincai;
                break;
            default:
                break;
        }
        
        if (resourceId == 0) {
            return from;
        } else {
            from = context.getResources().getString(resourceId);
        }
        
        return from;
    }
    
    /**
     * Per-row cache of the looked-up views, stored in the row's tag by the row builder.
     */
    static class JobHoppingResumeInfoViewHolder {
		ImageView resumephoto_icon;
        TextView resumeid_text;
        TextView resumeage_text;
        TextView resumesource_text;
        TextView resumeeduinfo_text;
        TextView resumelastcompany_text;
        TextView resumelastposition_text;
        TextView resumeupdatenum_spannabletext;
        TextView resumeupdatetime_text;
	}
}
