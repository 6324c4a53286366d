/*
 * Lets the user pick one resume from a list supplied by the host activity and import it into the
 * app. The import runs as a chain: a worker thread downloads the resume page into a local file,
 * the import is requested with that file, and on success the person info is requested. The parent
 * is then told the outcome through showNotify. Engine callbacks arrive at operateListener, while
 * download failures are posted to an EventHandler bound to a looper. The host activity must
 * implement onGetResumeListListener, which supplies the list and the web flag that chooses the
 * label and image.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateFetchResume;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectResumeToImport extends Fragment {

	protected static final String TAG = "@@SelectResumeToImport";
	/**
	 * Lazily created once by newInstance and reused on every later call.
	 */
	private static SelectResumeToImport selectResumeToImport;
	private RCaaaOperateSession session;
	private onGetResumeListListener mycallback;
	private RCaaaOperateResume operateResume;
	private RCaaaOperateFetchResume fetchResume;
	private ListResumeBaseAdapter listResumeBaseAdapter;
	private List<RCaaaResumeItem> items,selectList;
	private ProgressDialog progressDialog;

	private FloatListView myResume; // 简历列表
	private TextView whichWeb;
	private Button importBt;
	/**
	 * Read from the host in onCreate. It is passed with the import request, picks the log code,
	 * and selects the label in updataImage (0, 1 or 2).
	 */
	private int webFlag;

	private EventHandler handler;

	/**
	 * Used as Message.what for a failed download, so EventHandler can tell this case apart.
	 */
	private static final int downloadResumeError = -1;//-1：网络不通,其他错误
	


	/**
	 * Clicking a resume name shows that resume. The view's tag holds its position in selectList,
	 * which getView sets.
	 */
	private View.OnClickListener resumeListener = new View.OnClickListener() {

		@Override
		public void onClick(View resumeView) {
			int position = (Integer) resumeView.getTag();
			RCaaaResumeItem vResItem = selectList.get(position);
			mycallback.setSelectedResume(vResItem);
			mycallback.showResumeByWeb();	// 显示网页简历
		}
	};


	/**
	 * Keeps at most one resume selected. It toggles the tapped box, resets every entry in
	 * isSelected to false, and then records only the tapped row's state. For example, with row 0
	 * selected, tapping row 2 leaves the map as {0:false, 1:false, 2:true}.
	 */
	private AdapterView.OnItemClickListener resumeListView = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// 改变CheckBox的转态
			holder.myResumeCheck.toggle();

			for (int i = 0; i < selectList.size(); i++) {
				listResumeBaseAdapter.isSelected.put(i, false);
			}
			listResumeBaseAdapter.notifyDataSetChanged();
			// 将CheckBox的选中状况记录下来
			listResumeBaseAdapter.isSelected.put(position,
					holder.myResumeCheck.isChecked());
		}

	};


	/**
	 * Downloads the page at vUrl into a 200*1024 = 204800-byte buffer. It then writes that buffer
	 * to a new file named resume plus the current milliseconds with .html in the app's files
	 * directory. It returns the file path, or null when getResumeHtml does not return 0.
	 */
	@SuppressLint("UseValueOf")
	public String requestDownResume(String vUrl) {
		
		String vRet = null;

		byte[] vHtml = new byte[200*1024];
		Integer vLen = new Integer(200*1024);
		int vResult;
		
		fetchResume = RCaaaOperateFetchResume.getInstance();
		vResult = fetchResume.getResumeHtml(vUrl, vHtml, vLen);
		if(vResult == 0){
			try {
				vRet = String.format("%s/resume%d.html", RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath(), System.currentTimeMillis());
				FileOutputStream download = new FileOutputStream(vRet);
				download.write(vHtml, 0, vLen);
				download.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			RCaaaLog.i(TAG, "requestDownloadResume, ret is %d, file is %s", vResult, vRet);
		}
		return vRet;
	}

	/**
	 * For each selected row, it starts an import, but only while the session user's resume id is
	 * still 0. Otherwise only the log line runs. The progress dialog is shown before the worker
	 * starts and is dismissed by the callbacks or by EventHandler.
	 */
	private View.OnClickListener importListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < selectList.size(); i++) {
				if (listResumeBaseAdapter.isSelected.get(i)) {
					// The holder is used only for the log line below.
					ViewHolder holder = (ViewHolder) myResume.getChildAt(i)
							.getTag();
					if (session.getUserInfo().getResumeId() == 0) {
						progressDialog = ProgressDialog.show(getActivity(), null, "正在导入简历...",
								false, true);						
						switch(webFlag){
						case 0:
							RCaaaLog.l(TAG, "001001005019");
							break;
						case 1:
							RCaaaLog.l(TAG, "001001005021");
						}						
						// Final copy of the loop index, so the worker thread can read the chosen
						// item.
						final int mPosition = i;
						Thread temp = new Thread() {
							@Override
							public void run() {
								String vIdx = selectList.get(mPosition).getLinkUrl();
								String vLocal = requestDownResume(vIdx);
								// The failure is sent to handler rather than handled here, because
								// the dialog and toast must be touched on the looper thread, not
								// on this worker.
								if (vLocal == null) 
								{/* 网络不通 */	
									Message msg = Message.obtain(handler,downloadResumeError);
									handler.sendMessage(msg);
								}
								else 
								{
									// On success, the outcome arrives later as
									// RCAAA_CB_RESUME_UPLOAD in operateListener.
									operateResume.requestResumeImport(session.getUserInfo().getUserId(), webFlag, vLocal);
								}
							}
						};
						temp.start();						
					}
					
					RCaaaLog.i(TAG,	"======the selected is=======%s,\n,the resume Id is  %s",
							holder.myResumeName.getText(), session
									.getUserInfo().getResumeId());

				}
			}

		}

	};


	/**
	 * Must be implemented by the host activity, because onAttach casts it. A different activity
	 * type fails there with ClassCastException.
	 */
	public interface onGetResumeListListener {	// 与父窗口交互接口
		List<RCaaaResumeItem> getResumeList();	// 获取简历列表
		int getWebFlag();                       // 获取当前web类型
		void showNotify(int iResult);
		void setSelectedResume(RCaaaResumeItem resume);
		void showResumeByWeb();
	}

	/**
	 * Drives the rest of the chain. Import success requests the person info, and person-info
	 * success reports success and calls unInit on fetchResume. Any failure reports 1 through
	 * noteFailed and shows the error string for msgCode.
	 */
	private RCaaaMessageListener operateListener = new RCaaaMessageListener() {	// 简历导入回调

		@Override
		public int onRCaaaMessageEvent(
				RCaaaMessageListener.RCAAA_CB_TYPE cbType, int msgCode,
				int lParam, Object object) {
			// Runs for every callback, whatever its type or result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (cbType){
			case RCAAA_CB_RESUME_UPLOAD: /* 简历导入 */
				if (msgCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) { /* 简历导入成功 */
					operateResume.requestGetPersonInfo(session.getUserInfo().getUserId());
				}else{
					noteFailed();
					RCaaaUtils.showCommonToast(
							RCaaaType.RCAAA_RETURN_CODE.valueOf(msgCode).getErrorString(), 0, false);					
				}
				break;
			case RCAAA_CB_RESUME_GET_PERSON_INFO:
				if (msgCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) { /* 简历信息获取成功 */
					RCaaaLog.i(TAG, "resume id now is  %s", session.getUserInfo().getResumeId());
					noteSuccess();
					fetchResume.unInit();
				}else{
					noteFailed();
					RCaaaUtils.showCommonToast(
							RCaaaType.RCAAA_RETURN_CODE.valueOf(msgCode).getErrorString(), 0, false);					
				}		
				break;
			default:
				break;
			}
			return 0;
		}
		
	};




	/**
	 * Success is 0 and failure is 1 in showNotify. noteFailed also calls unInit on fetchResume, as
	 * the success path does after the person info arrives.
	 */
	private void noteSuccess(){
		mycallback.showNotify(0);

	}
	private void noteFailed(){
		mycallback.showNotify(1);
		fetchResume.unInit();
	}

	public static synchronized SelectResumeToImport newInstance() {
		if (selectResumeToImport == null) {
			selectResumeToImport = new SelectResumeToImport();
		}
		return selectResumeToImport;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds the handler to the calling thread's looper, falling back to the main looper.
		// Download failures are then handled on that thread.
		Looper lp;
		lp = Looper.myLooper();
		if (lp != null) 
		{
			handler = new EventHandler(lp);
		} 
		else 
		{
			lp = Looper.getMainLooper();
			if (lp != null) 
			{
				handler = new EventHandler(lp);
			} 
			else 
			{
				handler = null;
			}
		}

		View view = inflater.inflate(R.layout.select_import_resume, container,
				false);
		// Starts empty, so if the host returns no list, the adapter shows no rows.
		selectList = new ArrayList<RCaaaResumeItem>();
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mycallback = (onGetResumeListListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mycallback is set in onAttach, which runs before onCreate, so the web flag can be read
		// here.
		webFlag = mycallback.getWebFlag();
		if (operateResume == null) {
			operateResume = new RCaaaOperateResume(getActivity());
		}
		if (session == null) {
			session = RCaaaOperateSession.getInstance(getActivity());			
		}
		// Paired with onDestroy, which clears the listener so engine callbacks stop reaching this
		// fragment.
		operateResume.setOnRCaaaMessageListener(operateListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( operateResume != null ){
			operateResume.setOnRCaaaMessageListener(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView(View view) {
		whichWeb = (TextView) view.findViewById(R.id.which_web);
		myResume = (FloatListView) view.findViewById(R.id.resume_list);
		importBt = (Button) view.findViewById(R.id.import_resume);
		importBt.setOnClickListener(importListener);
		getListData();
		if (selectList != null) {
			listResumeBaseAdapter = new ListResumeBaseAdapter(getActivity(),selectList);
			myResume.setAdapter(listResumeBaseAdapter);
			myResume.setSelector(R.color.listfocusedcolor);
			myResume.setOnItemClickListener(resumeListView);

		}

		updataImage();
	}

	/**
	 * Copies the host's resumes into selectList, leaving out any whose language equals
	 * vEnglishLanguage ignoring case. Because selectList is cleared first, a repeated call does
	 * not duplicate entries.
	 */
	private void getListData() {
		items = mycallback.getResumeList();
		if (items != null) {
			selectList.clear();
			int resumeNum = items.size();
			int i;
			String vEnglishLanguage = new String("英文");
			for (i = 0; i < resumeNum; i++) {
				String vResLanguage = items.get(i).getLanguage();
				
				RCaaaLog.i(TAG, "resume %s %s", vResLanguage, items.get(i).getName());
				if( false == vResLanguage.equalsIgnoreCase(vEnglishLanguage) )
				{
					selectList.add(items.get(i));
				}
			}
		}
	}

	/**
	 * Sets the site label and its top image from webFlag. Values other than 0, 1 and 2 leave the
	 * label as laid out.
	 */
	private void updataImage() {
		Resources resources = null;
		Drawable hrawable = null;
		switch (webFlag) {
		case 0:
			resources = getActivity().getResources();
			hrawable = (Drawable) resources.getDrawable(R.drawable.job51_big);
			whichWeb.setText(getResources().getString(
					R.string.myinfo_resume_import_website_51job));
			whichWeb.setCompoundDrawablesWithIntrinsicBounds(null, hrawable,
					null, null);
			break;
		case 1:
			resources = getActivity().getResources();
			hrawable = (Drawable) resources.getDrawable(R.drawable.zhilian_big);
			whichWeb.setText(getResources().getString(
					R.string.myinfo_resume_import_website_zhaopin));
			whichWeb.setCompoundDrawablesWithIntrinsicBounds(null, hrawable, null, null);
			break;
		case 2:
			resources = getActivity().getResources();
			hrawable = (Drawable) resources.getDrawable(R.drawable.liepin_big);

			whichWeb.setText(getResources().getString(R.string.myinfo_resume_import_website_liepin));
			whichWeb.setCompoundDrawablesWithIntrinsicBounds(null, hrawable, null, null);
			break;
		}
	}

	/**
	 * Displays selectList with one check box per row. It keeps the check states in isSelected by
	 * position rather than in the recycled views.
	 */
	private class ListResumeBaseAdapter extends BaseAdapter{
		private Context mcontext;
		private List<RCaaaResumeItem> Adapterlist;
		private LayoutInflater inflater = null;
		private Map<Integer, Boolean> isSelected;
		
		@SuppressLint("UseSparseArrays")
		public ListResumeBaseAdapter(Context mcontext,
				 List<RCaaaResumeItem> list) 
		{
			super();
			this.mcontext = mcontext;
			this.Adapterlist = list;
			inflater = LayoutInflater.from(mcontext);
			// Every position starts unchecked. getView reads this map, so each index must have an
			// entry before rows are drawn.
			isSelected = new HashMap<Integer, Boolean>();
			for(int i =0;i<Adapterlist.size();i++){
				isSelected.put(i, false);
			}
			
		}
		@Override
		public int getCount() {
			return Adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return Adapterlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.resume_list, parent, false);
				holder.myResumeName = (TextView) convertView.findViewById(R.id.myresume_name);
				holder.myResumeCheck = (CheckBox) convertView.findViewById(R.id.myresume_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row is rebound here, so the name, check state and position tag always
			// match the current position.
			holder.myResumeName.setText(Adapterlist.get(position).getName());
			holder.myResumeCheck.setChecked(isSelected.get(position));
			holder.myResumeName.setOnClickListener(resumeListener);
			holder.myResumeName.setTag(position);
			
			return convertView;
		}
		
	}
	
	class ViewHolder {
		TextView myResumeName;
		CheckBox myResumeCheck;
	}

	/**
	 * Runs on the looper given in onCreateView. It handles only downloadResumeError, dismissing
	 * the dialog and showing the download failure toast.
	 */
	private class EventHandler extends Handler {

		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == downloadResumeError) {// 下载简历失败
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				RCaaaUtils.showCommonToast(R.string.download_resume_failed, 0,
						false);
			} 
		}
	}
}
