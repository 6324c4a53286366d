/*
 * Shows ordinary log files from external storage as a two-level expandable list, with one group
 * for each subdirectory of the normallog folder and one row for each entry inside it. onCreate
 * calls init, which fills mFileTree in loadData, installs a custom action bar, and then builds the
 * list in initControls, where the adapter receives the same list object. Tapping a row opens a
 * dialog titled with the entry's path and showing what RCaaaUtils.getInfoFromLocal returns for it.
 * When storage is not mounted mFileTree stays null and the list simply has no groups.
 */
package com.jalrador.job;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class GotoSystemLogInfoActivity extends BaseActivity {
	/**
	 * Tag passed to RCaaaLog for this screen's debug output.
	 */
	private static String TAG = "GotoSystemLogInfoActivity";
	/*******************布局文件相关定义*******************/
	private LinearLayout.LayoutParams mLayoutParams;

	private LinearLayout mMainLayout;
	private ExpandableListView mExpandableList;
	private TreeViewAdapter mExpandableListAdapter;
	/*******************actionbar相关定义*******************/
	private ActionBar mActionBar;

	/**
	 * No initializer: stays null when storage is not mounted, which is why initControls checks it
	 * before handing it to the adapter.
	 */
	private List<TreeNode> mFileTree;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * loadData must run before initControls, because the adapter takes whatever mFileTree
	 * reference exists at that moment.
	 */
	private void init(){
		loadData();
		initActionBar();
		initControls();
	}

	/**
	 * 从SD卡上读取普通日志目录及其中的日志文件，并按名称倒序排列
	 *
	 */
	private void loadData(){
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mFileTree = new ArrayList<TreeNode>();

			// Only subdirectories of this folder become groups; plain files lying directly in it
			// are skipped.
			File leftQueue = new File(RCaaaUtils.getSDPath() + "/Android/data/com.jalrador.job/normallog/");
			if (leftQueue.exists()) {
				File[] files = leftQueue.listFiles();
				// A null listing (path not listable) leaves the list with zero groups.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							TreeNode t = new TreeNode();
							t.parent = files[i];
							File[] files2 = files[i].listFiles();
							// A subdirectory that cannot be listed is still added, with no
							// children.
							if (files2 != null) {
								for (int j = 0; j < files2.length; j++) {
									t.childs.add(files2[j]);
								}
							}
							mFileTree.add(t);
						}
					}
				}
			}
			// Directories before files, then names descending (o2 compared to o1); all groups are
			// directories, so this orders them by name from highest to lowest, e.g. "b" before
			// "a".
			Collections.sort(mFileTree, new Comparator<TreeNode>() {
				@SuppressWarnings("rawtypes")
				@Override
				public int compare(TreeNode o1, TreeNode o2) {
					if (((File) o1.parent).isDirectory() && ((File) o2.parent).isFile())
						return -1;
					if (((File) o1.parent).isFile() && ((File) o2.parent).isDirectory())
						return 1;
					return ((File) o2.parent).getName().compareTo(((File) o1.parent).getName());
				}
			});
			for (int i = 0; i < mFileTree.size(); i++) {
				// Same rule for each group's entries: subdirectories first, then e.g. "log2.txt"
				// before "log1.txt".
				Collections.sort(mFileTree.get(i).childs, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						if (((File) o1).isDirectory() && ((File) o2).isFile())
							return -1;
						if (((File) o1).isFile() && ((File) o2).isDirectory())
							return 1;
						return ((File) o2).getName().compareTo(((File) o1).getName());
					}
				});
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void initControls() {
		mMainLayout = new LinearLayout(this);
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mMainLayout.setLayoutParams(mLayoutParams);
		// ExpandableListAdapter
		mExpandableListAdapter = new TreeViewAdapter(this, 20);
		// When mFileTree is null the adapter keeps its own empty list, giving zero groups, so the
		// click listener below never reads the null field.
		if (mFileTree != null) {
			mExpandableListAdapter.UpdateTreeNode(mFileTree);
		}

		// ExpandableListView
		mExpandableList = new ExpandableListView(this);
		mExpandableList.setLayoutParams(mLayoutParams);
		mExpandableList.setAdapter(mExpandableListAdapter);

		mExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView groupPosition, View childPosition, int
					groupId, int childId, long childView) {
				// Title and getInfoFromLocal both receive File.toString, the full path the File
				// was built with.
				new AlertDialog.Builder(GotoSystemLogInfoActivity.this)
			     .setTitle(mFileTree.get(groupId)
			    		 .childs.get(childId).toString())
			     .setMessage(RCaaaUtils.getInfoFromLocal(
			    		 mFileTree.get(groupId).childs.get(childId).toString()))
			     .setPositiveButton("Cancel", null)
			     .show();
				// False reports that this listener did not consume the click.
				return false;
			}

		});

		//添加到主布局
		mMainLayout.addView(mExpandableList);
		setContentView(mMainLayout);
	}
	
	/**
	 * Shows only the custom titlebar_myinfo view, with the home icon and title hidden; its back
	 * image finishes this activity.
	 */
	@SuppressLint({ "InflateParams", "InlinedApi" })
	private void initActionBar(){
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		//用于存放actionbar自定义布局控件
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		//获取actionbar自定义布局控件实例
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.titlebar_myinfo, null);
		//获取actionbar自定义布局控件的标题实例
		TextView topBack_textview_title = (TextView) v.findViewById(R.id.myinfo_titlebar_title);
		topBack_textview_title.setText("查看普通Log信息详情");
		//获取actionbar自定义布局控件的按钮实例
		ImageView topBack_imageview_back = (ImageView) v.findViewById(R.id.myinfo_titlebar_back);
		topBack_imageview_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GotoSystemLogInfoActivity.this.finish();
			}

		});
		mActionBar.setCustomView(v, lp);
		mActionBar.setDisplayShowCustomEnabled(true);

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Maps each TreeNode to a group (its parent File) and its childs to that group's rows; ids are
	 * positions.
	 */
	class TreeViewAdapter extends BaseExpandableListAdapter {
		public static final int ItemHeight = 100;
		public static final int PaddingLeft = 100;

		private int myPaddingLeft = 0;
		Context parentContext;
		List<TreeNode> treeNodes = new ArrayList<TreeNode>();

		public TreeViewAdapter(Context context, int leftPadding) {
			parentContext = context;
			myPaddingLeft = leftPadding;
		}

		public List<TreeNode> GetTreeNode() {
			return treeNodes;
		}

		/**
		 * Stores the reference, not a copy, so RemoveAll would also clear the activity's
		 * mFileTree.
		 */
		public void UpdateTreeNode(List<TreeNode> nodes) {
			treeNodes = nodes;
		}

		public void RemoveAll() {
			treeNodes.clear();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return treeNodes.get(groupPosition).childs.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return treeNodes.get(groupPosition).childs.size();
		}

		/**
		 * Row of full width and fixed ItemHeight of 100 px, text centred vertically and
		 * left-aligned.
		 */
		public TextView getTextView(Context parentContext) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
			TextView textView = new TextView(parentContext);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView,
								 ViewGroup parent) {
			TextView layout = null;
			// Styling is applied only when a row is created; recycled rows keep their earlier
			// size, padding and colour.
			if (convertView == null) {
				layout = getTextView(parentContext);
				layout.setTextSize(20);
				// Child indent is 20 + 100 = 120 px.
				layout.setPadding(myPaddingLeft + PaddingLeft	, 0, 0, 0);
				setViewRandomBackColor(layout);
			} else {
				layout = (TextView)convertView;
			}
			// 显示去掉扩展名的文件名
			String name =  ((File) getChild(groupPosition, childPosition)).getName();
			// Cuts at the first dot: "a.b.log" shows "a", and ".log" shows empty text.
			int dotIndex = name.indexOf(".");
			layout.setText(dotIndex >= 0 ? name.substring(0 , dotIndex) : name);
			return layout;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return treeNodes.get(groupPosition).parent;
		}

		@Override
		public int getGroupCount() {
			return treeNodes.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			TextView layout = null;
			if (convertView == null) {
				layout = getTextView(parentContext);
				layout.setTextSize(30);
				// Group indent is 20 + 50 = 70 px, shallower than the 120 px of children.
				layout.setPadding(myPaddingLeft + 50, 0, 0, 0);
				setViewRandomBackColor(layout);
			} else {
				layout = (TextView) convertView;
			}

			String name = ((File) getGroup(groupPosition)).getName();
			layout.setText(name);
			return layout;
		}

		@SuppressLint("NewApi")
		private void setViewRandomBackColor(View v) {
			// 取负值使高位为ff，得到不透明的随机颜色
			String back = "#"  + Integer.toHexString(new Random().nextInt(0xffffff) * -1);
			v.setBackgroundColor(Color.parseColor(back));
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * One group: the subdirectory File in parent and its entries as Files in childs, both held as
	 * Object and cast back to File by readers.
	 */
	class TreeNode {
		Object parent;
		List<Object> childs = new ArrayList<Object>();
	}

}
