/*
 * Builds the job seeker's "my info" page. It has a header with photo, name, phone and e-mail, a
 * two-row list (resume with its completion text, and blacklist), and rows for switching to the
 * recruiter side and for settings. onCreateView runs initModel, which creates the operation
 * objects and the starting completion text, and then initView, which builds the list and wires the
 * clicks. onStart fills the header and asks operateResume for the completion percentage. Results
 * come back asynchronously through messageListener, which patches row 0, shows the photo or
 * finishes the switch-login.
 */
package com.jalrador.job.findjob.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaResumeCompletionPercentage;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;
import com.jalrador.job.findjob.ui.salary.evaluateSalaryActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoListFragment extends Fragment {
	
	private ListView listView;
	private SimpleAdapter myinfoListFragmentAdapter;
	private List<Map<String, Object>> list;
	private RelativeLayout myinfo_header;
	private RelativeLayout setup_main_givejob;
	private RelativeLayout setup_main_setup;
	/**
	 * This field is static, so the first instance's initModel fetches it and later instances reuse
	 * it.
	 */
	private static RCaaaOperateSession session;
	private RCaaaOperateUserInfo userInfo;
	private ImageView myPhoto;
	private TextView myName;
	private TextView myPhone;
	private TextView myEmail;
	/**
	 * Whether the user's e-mail is bound. It is refreshed from the session in getMyInfo and in the
	 * person-info callback.
	 */
	private boolean flagIsmail;
	/**
	 * Text for row 0's completion column. initModel seeds it, and the completion callback replaces
	 * it.
	 */
	private String completeNum;

	/**
	 * Resume id copied from the session user. 0 means there is no resume; any other value triggers
	 * a completion-percentage request.
	 */
	private long isResumeExist;
	private RCaaaOperateResume operateResume;
	/**
	 * Host activity, cast in onAttach. It is used for the custom title and as the owner of the
	 * switch dialog.
	 */
	private FindjobMainActivity mBase;
	
	private static final String TAG = "@@@MyInfoListFragment";
	
	
	private static final String LISTITEM_ICON = "icon";
	private static final String LISTITEM_NAME = "name";
	private static final String LISTITEM_GOBT = "gobt";
	/**
	 * Keys into each row map. Their order in initView's from array pairs them with the row
	 * layout's view ids.
	 */
	private static final String COMPLETESTATUS = "completeStatus";
	
		/**
		 * One callback serves the photo, login, person-info and completion events from userInfo,
		 * operateResume and session. Every event, handled or not, is logged and answered with 0.
		 */
		private RCaaaMessageListener messageListener = new RCaaaMessageListener() {
			
			@Override
			public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int param1, int param2,
					Object param3) {
				switch (type) {
				case RCAAA_CB_GET_USER_PHOTO:
					// A param1 of 100 is the only value taken as success. The photo is then
					// decoded from the user's photo path, cropped round by RCaaaUtils and shown in
					// the header.
					if (param1 == 100) {
						RCaaaLog.i(TAG, "===========获取图片成功================");
						String filePath = RCaaaUtils
								.getUserPhotoPath(session.getUserInfo()
										.getUserId());
						Bitmap photo = BitmapFactory.decodeFile(filePath);
						photo = RCaaaUtils.getRoundBitmap(photo);
						myPhoto.setImageBitmap(photo);
					}else {
						RCaaaLog.i(TAG, "===========获取图片失败================");
					}
					break;
				
				case RCAAA_CB_USER_LOGIN:
					// The listener is removed first, so the listener added for the switch-login
					// handles only one login result.
					session.removeRCaaaSessionListener(messageListener);
					RCaaaLog.i(TAG, "removeRCaaaSessionListener");
					
					// Success while the fragment is visible opens the recruiter main screen and
					// clears the message count. Failure, or success while not visible, shows the
					// failure toast and reopens LoginVerifyActivity with personOrRecruit=recruit
					// and FLAG_ACTIVITY_CLEAR_TOP.
					if ((param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
							.getValue()) && isVisible()) {
						//找招聘主界面
				        RCaaaUtils.startRecruit(getActivity());	
				        RCaaaUtils.clearMessageCount(true);
					} else {
						RCaaaUtils.showCommonToast(
								R.string.change_usertype_login_fail, 0, false);
						Intent intent = new Intent(getActivity(),
								LoginVerifyActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("personOrRecruit", "recruit");
						startActivity(intent);
					}
					// Both branches end by finishing the host activity.
					getActivity().finish();
					break;
				
				case RCAAA_CB_RESUME_GET_PERSON_INFO:
					if (param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
							.getValue()) {
						flagIsmail = session.getUserInfo().isBindEMail();
						// This uses the resume id stored before the callback. getMyInfo below
						// rereads the id and requests again whenever it is nonzero.
						if (isResumeExist != 0) {
							operateResume
							.requestGetResumeCompletionPercentage(
									session.getUserInfo().getUserId(),
									session.getUserInfo().getResumeId());
						}
						getMyInfo();
						
					}
					break;
				
				case RCAAA_CB_RESUME_GET_COMPLETION_PERCENTAGE:
					if (param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
							.getValue() && param3!=null) {
						// For example, an overall status of 60 gives the complete_du text followed
						// by "60%". It goes into row 0 because getData always puts the resume row
						// first, and notifyDataSetChanged redraws the list.
						int num = ((RCaaaResumeCompletionPercentage)param3).getOverallStatus();
						completeNum=getResources().getString(R.string.complete_du)+num+"%";
						list.get(0).put(COMPLETESTATUS, completeNum);
						myinfoListFragmentAdapter.notifyDataSetChanged();
							
					}
					break;
				default:
					break;
				}
	            
                RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", type.name(), param1, param2);
				return 0;
			}
		};
		
	@Override
	public void onAttach(Activity activity) {
		  // This throws ClassCastException if the host is not a FindjobMainActivity.
		  mBase = (FindjobMainActivity) activity;
	//这里先获得Activity，MainActivity  
	        super.onAttach(activity);  
	}
		
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBase.setCustomTitle(R.string.myinfo);
		mBase.showCustomTitle(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_listview, container, false) ;
		// initModel must run first. It creates list, which getData clears, and sets completeNum,
		// which getData puts into row 0.
		initModel();
		initView(view);
		return view ;
	}
		private void initModel() {
			if(session == null){
				session = RCaaaOperateSession.getInstance(getActivity());
			}
			
			if(userInfo == null){
				userInfo = new RCaaaOperateUserInfo(getActivity());
			}
			// The listener is set on every onCreateView, even when userInfo is reused, because
			// onDestroyView clears it.
			userInfo.setOnRCaaaMessageListener(messageListener);
			if(operateResume == null){
				operateResume = new RCaaaOperateResume(getActivity());
			}
			operateResume.setOnRCaaaMessageListener(messageListener);
			list = new ArrayList<Map<String, Object>>();
			
			// For example, a resume id of 0 gives the no_rsume text, and any other id gives
			// complete_du followed by "0 %" until the real percentage arrives.
			isResumeExist = session.getUserInfo().getResumeId();
			if (isResumeExist == 0) {
				completeNum=getResources().getString(R.string.no_rsume);
			}else {
				completeNum=getResources().getString(R.string.complete_du)+"0"+" %";
			}
			
			
		}

		/*
			初始化组件
		*/	
			private void initView(View view) {
				myinfo_header=(RelativeLayout)view.findViewById(R.id.person_myinfo_header);
				setup_main_givejob=(RelativeLayout)view.findViewById(R.id.person_setup_main_givejob);
				setup_main_setup=(RelativeLayout)view.findViewById(R.id.person_setup_main_setup);
				listView = (ListView)view.findViewById(R.id.person_listview_listid);		 
				myPhoto = (ImageView) view.findViewById(R.id.person_my_picture);
				myName = (TextView) view.findViewById(R.id.person_myinfo_name);
				myPhone = (TextView) view.findViewById(R.id.person_myinfo_phone);
				myEmail = (TextView) view.findViewById(R.id.person_myinfo_email);
				// getData refills the list created in initModel and returns that same object, so
				// the adapter and the completion callback share one list.
				list = getData();
				myinfoListFragmentAdapter = new SimpleAdapter(getActivity(), 
						list, 
						R.layout.view_info_myinfo, 
						new String[]{LISTITEM_ICON,LISTITEM_NAME,LISTITEM_GOBT,COMPLETESTATUS},
						new int[]{R.id.myinfo_all_info_icon,R.id.myinfo_all_info_intro,R.id.myinfo_all_info_gobt,R.id.myinfo_all_info_batenote});
				listView.setAdapter(myinfoListFragmentAdapter);
				listView.setDivider(null);
				listView.setOnItemClickListener(listListener);
				myinfo_header.setOnClickListener(myinfoListener);
				setup_main_givejob.setOnClickListener(givejobListener);
				setup_main_setup.setOnClickListener(settingListener);
			}
			/**
			 * Position 0 (resume) opens the detail screen with 1 and position 1 (blacklist) with
			 * 3; these indexes follow getData's row order.
			 */
			private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					switch (position) {
					case 0:
						RCaaaLog.i(TAG, "001001005002");
						startMyInfoDetailActivity(1);
						break;

					case 1:
						RCaaaLog.i(TAG, "001001005003");
						startMyInfoDetailActivity(3);
						break;
					}
				}
				
			};
			
			/**
			 * The header opens the detail screen with 0, and settings (below) opens it with 8.
			 */
			private View.OnClickListener myinfoListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005001");
					startMyInfoDetailActivity(0);
				}
				
			};
			
			private View.OnClickListener givejobListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005004");
					startCombate();
				}
				
			};
			
			private View.OnClickListener settingListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005005");
					startMyInfoDetailActivity(8);
				}
				
			};
			
			/**
			 * Fills the header from the session user and re-requests the completion percentage;
			 * onStart and the person-info callback both call it. A name that is null or the text
			 * "null" shows blank. A bound e-mail shows as it is. An unbound one shows with the
			 * email_isnot_sure_now suffix when it is non-empty and not "null", and as the
			 * email_not_set text otherwise.
			 */
			private void getMyInfo(){
				String username;
				String phone;
				String email;
				/**
				 *   姓名  
				 *   手机
				 *   邮箱
				 *   照片
				 * */
				flagIsmail = session.getUserInfo().isBindEMail(); 
				RCaaaUser userInfo = session.getUserInfo();
				if(userInfo != null){
					username = userInfo.getUserName();
					phone = userInfo.getPhone();
					email = userInfo.getEMail();
					myPhoto.setImageDrawable(userInfo.getPhoto());
					// 姓名为空时，设置为空
					if (null == username 
							|| username.equalsIgnoreCase("null")) {
					    username = "";
						myName.setText(username);
					} else {
					    myName.setText(username);
					}
					myPhone.setText(phone);
					if(flagIsmail){
						myEmail.setText(email);
					}else {
						// 电子邮箱绑定状态
						if(null != email && !email.isEmpty() 
								&& !email.equalsIgnoreCase("null")) {
							email = email + getResources().getString(R.string.email_isnot_sure_now);
							myEmail.setText(email);
						} else {
							myEmail.setText(R.string.email_not_set);
						}
					}
					
				}
				// The resume id is re-read on each call, so a resume added later gets its
				// percentage requested on the next onStart.
				isResumeExist = session.getUserInfo().getResumeId();
				if (isResumeExist != 0) {
					operateResume
					.requestGetResumeCompletionPercentage(
							session.getUserInfo().getUserId(),
							session.getUserInfo().getResumeId());
				}
			}
		
			/**
			 * Builds two rows in a fixed order that onItemClick and the completion callback rely
			 * on. The resume row is index 0 and carries the completion text; the blacklist row is
			 * index 1 and has no completion entry.
			 */
			private List<Map<String,Object>> getData(){		
				list.clear();
				Map<String,Object> map = new HashMap<String, Object>();		
				map.put(LISTITEM_ICON, R.drawable.d);
				map.put(LISTITEM_NAME, "我的简历");
				map.put(COMPLETESTATUS, completeNum);
				map.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
				list.add(map); 	
			    map = new HashMap<String, Object>();	
				map.put(LISTITEM_ICON, R.drawable.f);
				map.put(LISTITEM_NAME, "黑名单");
				map.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
				list.add(map); 	
				return list;
			}


			
			/**
			 * Detaches messageListener, which writes to this view's widgets, from userInfo and
			 * operateResume once the view is gone. initModel attaches it again if the view is
			 * recreated.
			 */
			public void onDestroyView(){
				super.onDestroyView();
				if (userInfo != null) {
					userInfo.setOnRCaaaMessageListener(null); 
				}
			
				if (operateResume != null) {
					operateResume.setOnRCaaaMessageListener(null);
				}
			}
		private void startMyInfoDetailActivity(int position){
			Intent intent=new Intent(getActivity(),MyInfoDetailActivity.class);
			// The target screen number travels as the Intent's flags value, not as an extra.
			intent.setFlags(position);
			startActivity(intent);
		}
			@Override
			public void onStart() {
				super.onStart();
				// The header and completion text are refreshed every time the fragment starts,
				// including on return from the detail screen.
				getMyInfo();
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

			public void onDestroy() {				
				super.onDestroy();
				// The session listener is dropped in case the fragment is destroyed while a
				// switch-login is still pending.
				session.removeRCaaaSessionListener(messageListener);
			}

			@Override
			public void onDetach() {
				super.onDetach();
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {

				super.onCreate(savedInstanceState);
			}
            
	        /**
	         * Opens the salary evaluation screen, passing SALARY_TYPE_MAIN's value as the Intent
	         * flags.
	         */
	        private void StartSalary() {
	            Intent intent = new Intent();
	            intent.setClass(getActivity(),evaluateSalaryActivity.class);
	            intent.setFlags(RCaaaType.SALARY_TYPE.SALARY_TYPE_MAIN.getValue());
	            startActivity(intent);
	        }
			/**
			 *  跳转到转招聘对话框
			 *  */
			private void startCombate() {
				// Asks for confirmation before switching to the recruiter side; the answer goes to
				// dialogListener.
				RCaaaUtils.startConfirmDialogWithTwoButton(mBase, 0, R.string.sure_to_company, 0, 0, dialogListener);
			}
			
			/**
			 * The positive answer attaches messageListener to the session before requesting login,
			 * so that the RCAAA_CB_USER_LOGIN result reaches it. The negative answer only
			 * dismisses the dialog.
			 */
			private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						session.addRCaaaSessionListener(messageListener);
						session.requestLogin(true);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					}
				return;
				}
			};
	}
