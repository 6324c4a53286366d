/*
 * Shows the details of a company: logo, name, certification state, introduction, city, address, a
 * grid of tag labels and a grid of admins. It shows either the signed-in user's own company or,
 * when the arguments name one, a company taken from a card. Details load asynchronously through
 * RCaaaOperateCompany.requestGetDetailInfo and arrive in operateCompanyListener, which redraws the
 * views. For the user's own company, the static RCaaaCompanyDetail.companyDetail serves as a
 * cache: it is drawn at once, and a later redraw happens only if the fresh data differs. Leaving
 * the company goes through confirm dialogs and a quit request, then clears the cache and restarts
 * login verification.
 */
package com.jalrador.job.recruit.ui.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.recruit.ui.launch.OnVisibleActionButton;
import com.jalrador.job.recruit.ui.launch.companyAuthenticationActivity;
import com.jalrador.job.recruit.ui.tool.widget.WrapGridView;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoSkimFragment extends Fragment{
	private final static String TAG = "@@@CompanyInfoSkimFragment";
	private final static String MANAGER_IMAGE = "managerimage";
	private final static String MANAGER_NAME = "managername";
	/**
	 * Both companyId and userId are read from the session in initModel and used for requests about
	 * the user's own company.
	 */
	private long companyId;// 公司id
	private int userId;// 用户id
	private int autherStatus;
	/**
	 * isAdminFlag and personStatus are re-read from the session on each change-company click, not
	 * when the fragment starts.
	 */
	private boolean isAdminFlag;
	private int personStatus;
	// 公司信息数据
	private RCaaaCompanyDetail companyInfo;
	// 个人信息
	private RCaaaOperateSession session;
	private RCaaaOperateCompany operateCompany;
	private RCaaaOperateUserInfo userInfo;


	/** 公司LOGO */
	private ImageView companyLogo;
	private TextView companyName;
	/** 公司认证情况 */
	private TextView companyCheckStatus;
	/** 公司切换，退出操作 */
	private RelativeLayout companyChangeCom;

	private LinearLayout company_name_label_layout;
	private WrapGridView mWrapGridView;
	// 公司简介 ， 所在城市，公司地址
	private TextView companyBasic;
	private TextView companyPosition;
	private TextView companyAdress;
	// 公司创建人
	private GridView companyManager;
	private SimpleAdapter managerAdapter;
	private List<Map<String, Object>> managerList;
	private ArrayList<RCaaaCompanyContacts> companyContactsList;
	// 立即认证,未认证，认证中
	private TextView licenceNow;

	/**
	 * Rebuilt by getChangeLableSetString before each new WrapGridView is created.
	 */
	private String[] itemString;
	private ProgressDialog progressDialog;

	/**
	 * Read in onActivityResult, so it must be set before a certification result can come back.
	 */
	private OnVisibleActionButton callback;
	private String imgPath;
	// 名片中的公司
	private boolean isCardCompany;
	private int cardComId;

	public CompanyInfoSkimFragment() {
	}
	public void setOnVisibilityAction(OnVisibleActionButton callback) {
		this.callback = callback;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initModel runs before initView because initView calls initData, which needs session and
		// operateCompany.
		View view = inflater.inflate(R.layout.company_infomation, container, false);
		initModel();
		initView(view);
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the listeners stops late responses from reaching a fragment whose views are
		// gone.
		if (operateCompany != null) {
			// 释放回调函数
			operateCompany.setOnRCaaaMessageListener(null);
		}
		if (userInfo != null) {
			userInfo.setOnRCaaaMessageListener(null);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Existing engine objects are reused if the view is recreated. The ids are read from the
	 * session again each time.
	 */
	private void initModel() {
		// 公司信息
		if (session == null) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		if (userInfo == null) {
			userInfo = new RCaaaOperateUserInfo(getActivity());
		}
		if (operateCompany == null) {
			operateCompany = new RCaaaOperateCompany(getActivity());
		}
		userId = session.getUserInfo().getUserId();
		companyId = session.getUserInfo().getEnterpriseId();
		operateCompany.setOnRCaaaMessageListener(operateCompanyListener);
		// One listener serves both engines; it tells callbacks apart by cbType.
		userInfo.setOnRCaaaMessageListener(operateCompanyListener);
	}

	private void initView(View view) {
		companyName = (TextView) view.findViewById(R.id.company_name_logo);
		companyLogo = (ImageView) view.findViewById(R.id.company_iamge_logo);
		companyCheckStatus = (TextView) view.findViewById(R.id.com_name_registerCon_skim);
		companyChangeCom = (RelativeLayout) view.findViewById(R.id.change_company);

		company_name_label_layout = (LinearLayout) view.findViewById(R.id.company_name_label_layout);

		companyBasic = (TextView) view.findViewById(R.id.basic_info);
		companyPosition = (TextView) view.findViewById(R.id.company_city);
		companyAdress = (TextView) view.findViewById(R.id.company_address);
		companyManager = (GridView) view.findViewById(R.id.company_manager);

		licenceNow = (TextView) view.findViewById(R.id.company_infomation_import_licence);
		
		companyChangeCom.setOnClickListener(changeComListener);
		licenceNow.setOnClickListener(licenceListener);
		
		// Must exist before initData, since initData can call updataCominfo at once when the cache
		// is filled, and getManagerData clears this list.
		managerList = new ArrayList<Map<String, Object>>();

		initData();
		getAutherStatus();
	}

	/**
	 * Builds labels in this order: staff, history, industries, nature, listed, Top 500, products.
	 * Empty values and the built-in placeholder texts are skipped. Example: staff "50-99", listed
	 * flag 1 and a mainProduct that getCutString splits into 3 parts give 5 labels.
	 */
	private void getChangeLableSetString() {
		List<String> list = new ArrayList();
		String staffNum = companyInfo.getStaff();
		String history  = companyInfo.getHistory();	
		String nature = companyInfo.getType().getString();
		int isListed = companyInfo.getListedCompanyFlag();
		int isTop = companyInfo.getTopEnterprise_Flag();
		String mainProduct = companyInfo.getMainProduct();
		if (staffNum != null&&!staffNum.isEmpty()&&!staffNum.equalsIgnoreCase("公司人数规模")) {
			list.add(staffNum);
		}
		if (history != null&&!history.isEmpty()&&!history.equalsIgnoreCase("公司历史")) {
			list.add(history);
		}
		// Industry names are taken from getIndustry() at the same index as each non-zero id. For
		// example, ids [0, 12] add only getIndustry().get(1).
		if (companyInfo.getIndustryId()!=null&&companyInfo.getIndustryId().size() > 0) {//行业
			for (int i = 0; i < companyInfo.getIndustryId().size(); i++) {
				if(companyInfo.getIndustryId().get(i)!=0){
				list.add(companyInfo.getIndustry().get(i));
				}
			}
		}
		if (nature != null&&!nature.isEmpty()&&!nature.equalsIgnoreCase("公司性质")) {
			list.add(nature);
		}
		if (isListed == 1) {
			list.add("上市公司");
		}
		if (isTop == 1) {
			list.add("全球500强");
		}
		if (mainProduct != null&&!mainProduct.isEmpty()&&!mainProduct.equalsIgnoreCase("主要产品")) {
			String[] str = RCaaaUtils.getCutString(mainProduct);
			for (int i = 0; i < str.length; i++) {
				list.add(str[i]);
			}
		}
		int count = list.size();
		itemString = new String[count];
		for (int i = 0; i < count; i++) {
			itemString[i] = list.get(i);
		}

	}

	// --------请求并且刷新数据--------
	private void getItemSkim() {
		getChangeLableSetString();
		// Swaps out the old label grid so that repeated refreshes do not pile up grids.
		company_name_label_layout.removeView(mWrapGridView);
		mWrapGridView = new WrapGridView(getActivity(), null, itemString, null);
		company_name_label_layout.addView(mWrapGridView);
	}

	// ----------公司管理员所需要的函数
	private void getManagerSkim() {
		// A new adapter is built on each refresh over the rebuilt managerList. MyViewBindler
		// routes Drawable photos to the image view.
		getManagerData();
		managerAdapter = new SimpleAdapter(getActivity(), managerList, R.layout.gridview_layout, new String[] {
				MANAGER_IMAGE, MANAGER_NAME }, new int[] { R.id.manager_photo, R.id.manager_name });
		managerAdapter.setViewBinder(new MyViewBindler());
		companyManager.setAdapter(managerAdapter);
	}

	private void getManagerData() {
		managerList.clear();
		// companyContactsList stays null until the first detail arrives. Until then the
		// change-company click does nothing.
		companyContactsList = companyInfo.getAdmins();
		if (companyContactsList != null) {
			int size = companyContactsList.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put(MANAGER_NAME, companyContactsList.get(i).getName());
				itemMap.put(MANAGER_IMAGE, companyContactsList.get(i).getPhoto());
				managerList.add(itemMap);
			}
		}
	}

	/**
	 * @Description 切换公司的点击事件监听
	 */
	private View.OnClickListener changeComListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (companyContactsList != null) {
				RCaaaLog.l(TAG, "001002011008");
				int userSize = companyContactsList.size();
				int companyUser =companyInfo.getRegisterUserNum();
				isAdminFlag = session.getUserInfo().isAdmin();
				personStatus  =session.getUserInfo().getCertificationFlag();
				String companyName = companyInfo.getName();
				// An admin who is the only admin gets the quit dialog only if the company has
				// exactly one registered user; otherwise a one-button notice that cannot quit.
				// Other admins, and certified non-admins (personStatus 1), get the change_company
				// confirm. Uncertified non-admins get a message formatted with the company name.
				if (isAdminFlag) {
					if (userSize==1) {
						if (companyUser ==1) {
							RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.only_one_manager, 0, 0, dialogListener);
						} else {
							RCaaaUtils.startConfirmDialogWithOneButton(getActivity(), 0, R.string.not_only_one_manager, 0, oneButtonListener);
						}
					} else {
						RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.change_company, 0, 0, dialogListener);
					}
				} else {// 不是管理员
					if (personStatus==1) {
						RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.change_company, 0, 0, dialogListener);
					} else {
						String dialogString =String.format(getResources().getString(R.string.request_qeit_company_note_unpassperson),companyName);
						RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, dialogString, 0, 0, dialogListener);
					}
				}
			}
	
			
		}
	};
	private View.OnClickListener licenceListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), companyAuthenticationActivity.class);
			intent.putExtra("CompInfo", true);
			// Request code 32 is the one onActivityResult checks.
			startActivityForResult(intent, 32);
		}
	};

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					// The progress dialog stays up until the RCAAA_CB_COMPANY_QUIT callback
					// dismisses it.
					progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.quit_company_now),false, true);
					operateCompany.requestQuitCompany(session.getUserInfo().getUserId(), companyId);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
			}
		}
	};
	private DialogInterface.OnClickListener oneButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any button only closes the notice; this dialog never sends a quit request.
			if(dialog != null)
			{
				dialog.dismiss();				
			}
			switch (which) {
			case DialogInterface.BUTTON_NEUTRAL:
				break;
			}
		}
	};
	
    // --------点击事件，回调函数--------
    private RCaaaMessageListener operateCompanyListener = new RCaaaMessageListener() {
        @Override
        public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cbType, int code, int createId, Object data) {
            // Responses that arrive while the fragment is not visible are dropped, so the data
            // they carry is never drawn.
            if (!isVisible()) {
                RCaaaLog.e(TAG, "Fragment is not visible.");
                return 0;
            }
            switch (cbType) {
                case RCAAA_CB_COMPANY_GET_DETAIL_INFO:
                	// This covers both the first load and the card load, each of which showed a
                	// progress dialog.
                	if (progressDialog!= null&&progressDialog.isShowing()) {
    					progressDialog.dismiss();
    				}
                	if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()&& data!=null) {
    					companyInfo=(RCaaaCompanyDetail)data;
    					// A card company is drawn directly and kept out of the static cache, so it
    					// cannot replace the user's own company data.
    					if (isCardCompany) {
    						updataCominfo();
    						break;
    					}
    					try {
    						// An empty cache is filled with a deep copy. Otherwise the views are
    						// redrawn only when the toString forms differ, so a refresh that
    						// returns the same data as the cached view causes no redraw.
    						if(RCaaaCompanyDetail.companyDetail==null){
    							RCaaaCompanyDetail.companyDetail=(RCaaaCompanyDetail)companyInfo.deepClone();
    							updataCominfo();
    						}else if (companyInfo != null&&RCaaaCompanyDetail.companyDetail!=null) {
    							if (companyInfo.toString().compareTo(RCaaaCompanyDetail.companyDetail.toString())!=0) {
    								RCaaaCompanyDetail.companyDetail=(RCaaaCompanyDetail)companyInfo.deepClone();
    								updataCominfo();
    								RCaaaLog.i(TAG,"update company info");
								}
    						}
    					} catch (Exception e) {
    						// 克隆失败时保持当前界面
    					}
    				} else {
    					// The numeric code is mapped back to its enum to get a message to show.
    					RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(code).getErrorString(), Toast.LENGTH_SHORT, false);//NOSONAR
    				}
                    break;
                case RCAAA_CB_GET_USER_PHOTO:
    				if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
    					// After a photo download succeeds, updataLogo reads the logo file from
    					// disk again.
    					updataLogo();
    				}
                    break;
                case RCAAA_CB_COMPANY_QUIT:
                	if (progressDialog!= null&&progressDialog.isShowing()) {
    					progressDialog.dismiss();
    				}
    				if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
    					// 重新进行登录验证，清空公司信息
    					startChangeCompany();
    				} else {
    					RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(code).getErrorString(), Toast.LENGTH_SHORT, false);//NOSONAR
    				}
                    break;
                default:
                    break;
            } 
            return 0;
        }
    };
	
	
	/**
	 * Card mode needs companyinfo_flag 7 with both company_id and user_id non-zero; any other case
	 * shows the user's own company.
	 */
	private void initData() {
		Bundle arguments = getArguments();
		int flag = arguments.getInt("companyinfo_flag");
		// 分清是进入自己的公司还是名片中的公司
		int comId =0;int cardUserId =0;
		if (flag == 7) {
			comId = arguments.getInt("company_id");
			cardUserId = arguments.getInt("user_id");
		}
		if (comId != 0&&cardUserId != 0) {
			isCardCompany = true;
			cardComId = comId;
			progressDialog = ProgressDialog.show(getActivity(),null, null, false, true);
			operateCompany.requestGetDetailInfo(cardUserId, comId);
		} else {
			// With a cached copy, the views fill at once and a request runs in the background to
			// refresh them. With no cache, an empty instance is stored and a progress dialog waits
			// for the response.
			if(RCaaaCompanyDetail.companyDetail!=null){//Singleton不为空，填充到界面
				try {
					companyInfo=(RCaaaCompanyDetail)RCaaaCompanyDetail.companyDetail.deepClone();
				} catch (Exception e) {
					e.printStackTrace();//NOSONAR
				}
				updataCominfo();
				operateCompany.requestGetDetailInfo(userId, companyId);
			}else{
				RCaaaCompanyDetail.companyDetail = RCaaaCompanyDetail.getInstance();
				progressDialog = ProgressDialog.show(getActivity(),null, null, false, true);
				operateCompany.requestGetDetailInfo(userId, companyId);
			}	
		}
		
	}

	/**
	 * Status values 0, 3 and 4 show the not-certified text with the certify-now button. 1 shows
	 * certified with an icon, and 2 shows in progress. Any other value leaves both views as they
	 * were.
	 */
	private void getAutherStatus() {
		autherStatus = session.getUserInfo().getCompanyAuthentication();
		switch (autherStatus) {
			case 0:
			case 3:
			case 4:
				companyCheckStatus.setText(R.string.create_com_state_no);
				licenceNow.setVisibility(View.VISIBLE);
				break;
			case 1:
				companyCheckStatus.setText(R.string.create_com_state);
				companyCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.regist_com_state), null, null, null);
				licenceNow.setVisibility(View.GONE);
				break;
			case 2:
				companyCheckStatus.setText(R.string.create_com_state_ing);
				licenceNow.setVisibility(View.GONE);
				break;
		}
	}
	/**
	 * Needs companyInfo to be non-null. The province and city ids are turned into display text by
	 * RCaaaUtils.getProvinceCity.
	 */
	private void updataCominfo() {
		String name = companyInfo.getName();// 公司名称
		String introduc =companyInfo.getIntroduction();// 公司简介
		int provId = companyInfo.getProvinceId();// 省份id
		int cityId = companyInfo.getCityId();//城市id
		String pCity = RCaaaUtils.getProvinceCity(getActivity(), provId, cityId);
		String adress = companyInfo.getAddress();// 公司地址

		updataLogo();
		// ----赋值
		companyName.setText(name);
		companyBasic.setText(introduc);
		companyPosition.setText(pCity);
		companyAdress.setText(adress);
		getItemSkim();
		getManagerSkim();
	}
	/**
	 * Handles only an ImageView paired with a Drawable, setting it as the background and returning
	 * true. It returns false otherwise, so SimpleAdapter binds the name text itself.
	 */
	private class MyViewBindler implements SimpleAdapter.ViewBinder {
		@SuppressLint("NewApi")
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			boolean obj = false;
			if ((view instanceof ImageView) & (data instanceof Drawable)) {
				ImageView iamge = (ImageView) view;
				Drawable drawable = (Drawable) data;
				iamge.setBackground(drawable);
				obj = true;
			}
			return obj;
		}

	}

	/**
	 * The logo is read from a local file path keyed by company id. If the file is missing, a
	 * placeholder is shown and, when logged in, a 100x100 photo is requested; its callback runs
	 * this method again.
	 */
	private void updataLogo(){
		if (isCardCompany) {
			imgPath=RCaaaUtils.getCompanyLogoPath(cardComId);
		} else {
			imgPath=RCaaaUtils.getCompanyLogoPath(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		}
		if(new File(imgPath).exists()){
			Bitmap bitmap  = BitmapFactory.decodeFile(imgPath);
			companyLogo.setImageBitmap(bitmap);
		}else {
			companyLogo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.com_logo_skim));
			if(session.isLogin()){
				userInfo.requestGetPhoto(userId, isCardCompany ? cardComId : companyId, 100, 100);
			}	
		}
	}
	private void startChangeCompany() {
		// 清空缓存，跳转登录验证
		RCaaaCompanyDetail.companyDetail = null;
		Intent intent = new Intent(getActivity(),LoginVerifyActivity.class);
		intent.putExtra("personOrRecruit", "recruit");
		startActivity(intent);
		// Finishing the host activity means Back cannot return to the company that was left.
		getActivity().finish();
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the certification screen returns RESULT_OK with data. It hides the action
		// button, redraws the status from the session and reloads the details.
		if (requestCode ==32&&resultCode == Activity.RESULT_OK) {
			if (data != null) {
				callback.setVisibility(false);
				getAutherStatus();
				operateCompany.requestGetDetailInfo(session.getUserInfo().getUserId(), session.getUserInfo().getEnterpriseId());
			}
		}
	}

}
