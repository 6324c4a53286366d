/*
 * Shows a list-selection dialog whose rows come either from a string array, drawn by the inner
 * SelectListAdapter with optional per-row enable flags, or from a caller-supplied BaseAdapter.
 * Callers configure the fragment through the setters before it is shown, because onCreateDialog
 * reads those fields once when it builds the dialog. A tap on an enabled row is passed to the
 * external listener, if one was set, and then closes the dialog. Taps on disabled rows are ignored
 * and leave the dialog open.
 */
package com.jalrador.job.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

public class SelectionDlgFragment extends DialogFragment implements OnItemClickListener {
	private static String TAG = "SelectionDlgFragment";
	/**
	 * Runs parallel to mMenuitems; null means every row is enabled, otherwise it must have an
	 * entry for each position that is read.
	 */
	private boolean[] mIsEnables;
	private String[] mMenuitems;
	private BaseAdapter listadapter;
	private ListView listView;
	/**
	 * Kept from onCreateDialog so that onItemClick can dismiss the dialog after a selection.
	 */
	private Dialog mDialog;
	/**
	 * Outside callback for row taps; onCreateDialog replaces null with this fragment, and
	 * onItemClick then skips calling it.
	 */
	private OnItemClickListener mOnItemClickListener = null;
	public static synchronized SelectionDlgFragment newInstance() {
		SelectionDlgFragment fragment = new SelectionDlgFragment();
		return fragment;
	}
	@Override
    public void onAttach(Activity activity) {
        RCaaaLog.d(TAG,"==onAttach==");
        super.onAttach(activity);
    }
	// 用于设置列表选择对话框的菜单项
    public void setMenuItems(String[] strings) {
        RCaaaLog.d(TAG,"==setMenuItems==");
        mMenuitems = strings;
    }
    /**
     * The flags are read by index alongside the strings, so items {"A","B"} with flags
     * {true,false} draw B in the disabled color and ignore taps on it.
     */
    public void setMenuItems(String[] strings, boolean[] isEnables) {
        RCaaaLog.d(TAG,"==setMenuItems==");
        mMenuitems = strings;
        mIsEnables = isEnables;
    }
    // 用于设置列表选择对话框的Adapter
    public void setListAdapter(BaseAdapter listadapter) {
    	RCaaaLog.d(TAG,"==setListAdapter==");
        // Used only when no menu items are set, because onCreateDialog gives the string array
        // precedence.
        this.listadapter = listadapter;
    }
    // 用于设置列表选择对话框选择listItem 后的处理事件
    public void setOnItemClickListener(OnItemClickListener listener) {
    	RCaaaLog.d(TAG,"==setOnItemClickListener==");
        this.mOnItemClickListener = listener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RCaaaLog.d(TAG,"==onCreateDialog==");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dlg_view = inflater.inflate(R.layout.dlg_selectionlist,null);
        listView = (ListView) dlg_view.findViewById(R.id.selection_list);
        listView.setSelector(R.color.listfocusedcolor);
        // Menu items take precedence over a supplied adapter; with neither set, the list gets a
        // null adapter and shows no rows.
        if (mMenuitems == null) {
            listView.setAdapter(listadapter);
        } else {
            listView.setAdapter(new SelectListAdapter(getActivity(), mMenuitems, mIsEnables));
        }
        listView.setDividerHeight(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setInverseBackgroundForced(true);
        builder.setView(dlg_view);
        // Substituting this marks that no external listener exists, and onItemClick checks for it
        // so the fragment does not call back into itself.
        if (mOnItemClickListener == null) {
            mOnItemClickListener = this;
        }
        // The list always reports to this fragment, so the enable check and the dismissal in
        // onItemClick run for every tap.
        listView.setOnItemClickListener(this);
        mDialog =  builder.create();
        return mDialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RCaaaLog.d(TAG,"==onItemClick== listpos:"+position);
        if (mOnItemClickListener != null) {
        	// A disabled row falls through here, so no callback runs and the dialog stays open.
        	if (mIsEnables == null || mIsEnables[position]) {
        		// 未设置外部监听时监听者是自身，不再回调以免无限递归
        		if (mOnItemClickListener != this) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
        		}
                // mDialog is assigned only in onCreateDialog, so it is null before the dialog is
                // built.
                if (mDialog != null) {
                    mDialog.dismiss();  // 选择后关闭对话框
                }
        	}
        }
    }
    /**
     * Draws each string as one text row and colors rows whose flag is false with the disabled
     * color.
     */
    private class SelectListAdapter extends BaseAdapter {
        private Activity mActivity;
        private String[]  mStrs;
        private boolean[]  mIsEnables;
        public SelectListAdapter(Activity mActivity, String[]  strs, boolean[] isEnables) {
            this.mActivity = mActivity;
            this.mStrs = strs;
            this.mIsEnables = isEnables;
        }
		@Override
		public int getCount() {
			return mStrs.length;
		}
		@Override
		public Object getItem(int position) {
			return mStrs[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
	    	SelectListViewHolder holder;
	    	String showindext;
			// Recycled row views carry their holder as the view tag, so selection_listitem is
			// inflated only when the list offers no view to reuse.
			if (contentView == null) {
				holder = new SelectListViewHolder();
				LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
						mActivity.LAYOUT_INFLATER_SERVICE);
				contentView = inflater.inflate(R.layout.selection_listitem, null);
				holder.mTextView = (TextView) contentView.findViewById(R.id.item_name);
				contentView.setTag(holder);
			} else {
				holder = (SelectListViewHolder) contentView.getTag();
			}
	    	if (holder.mTextView != null) {
				showindext = (mStrs == null) ? "" : mStrs[position];
				holder.mTextView.setText(showindext);
		        // Only an explicit false disables a row; a null flag array leaves every row in the
		        // enabled style.
		        if (mIsEnables != null && mIsEnables[position] == false) {
		        	holder.mTextView.setTextColor(mActivity.getResources().getColor(
				    			  R.color.item_disenable_bg));
		        } else {
		        	holder.mTextView.setTextColor(mActivity.getResources().getColor(
		        			R.color.subitem_listfontblack));
		        	holder.mTextView.setBackgroundResource(R.drawable.whitebutt_selector);
		      }
	    	}
	    	return contentView;
        }
        private class SelectListViewHolder {
        	TextView mTextView;
        }
    }
}
