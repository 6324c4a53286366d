/*
 * Shows a position imported from an external recruiting site and offers menu actions on it. On
 * creation it reads the position id, source id and closed flag from the intent, asks a
 * PositionModel for the third-party detail and shows a progress dialog. The model's callback fills
 * a string array and runs the whole setup chain again, so the views get filled on that second
 * pass. The menu either copies the position into a new local draft and opens the draft editor, or
 * refreshes or closes it on the external site through the inherited HR import object. When that
 * object is not logged in, the chosen action is kept in actionId and resumed from the login
 * callback or from the result of request 27.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.ThirdpartyBaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfoOfThird;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeploymentExternalPositionInfoActivity extends ThirdpartyBaseActivity {

	private static String TAG = "DeploymentExternalPositionInfoActivity";
	/**
	 * Set only when the detail load succeeds; every menu action and both resume paths read its
	 * ids.
	 */
	private RCaaaPositionDetailInfoOfThird positionThirdDetail;
	private long mPositionId;
	/**
	 * Menu item id of the last chosen action. It starts at 0, which matches no resource id, and
	 * decides whether a resumed action is a close or a refresh.
	 */
	private int actionId;
	private int mSourceId;
	/**
	 * Comes from the TAG_TYPE extra and only picks which popup menu the action bar opens.
	 */
	private boolean isClosed;
	private PositionModel positionModel;
	// action bar
	private ActionBar mActionBar;
	private Button mDoneButton;

	private TextView position_where_from_value_text0;
	private TextView position_name_value_text0;
	private TextView recruit_person_num_value_text0;
	private TextView work_place_value_text0;
	private TextView industry_value_text0;
	private TextView specialty_value_text0;
	private TextView work_nature_value_text0;
	private TextView work_experience_value_text0;
	private TextView salary_range_value_text0;
	private TextView position_description_value_text0;

	/**
	 * Draft built by turnToJalradorPosition and appended to the saved draft list.
	 */
	private RCaaaPositionDetailInfo positionDetail;
	// 本地草稿岗位补充内容字数限定
	private final int INT_SUPPLEMENTARY_DESCRIPTION_MAX = 500;

	/**
	 * Indexes into mItemValue; the highest, 0x00A = 10, is why the array is made with 11 slots.
	 */
	private final int INT_ITEM_POSITION_WHERE_FROM = 0x000;
	private final int INT_ITEM_POSITION_NAME = 0x001;
	private final int INT_ITEM_POSITION_ID = 0x002;

	private final int INT_ITEM_RECRUIT_PERSON_NUM = 0x003;
	private final int INT_ITEM_WORK_PLACE = 0x004;
	private final int INT_ITEM_INDUSTRY = 0x005;
	private final int INT_ITEM_SPECIALTY = 0x006;

	private final int INT_ITEM_WORK_NATURE = 0x007;
	private final int INT_ITEM_WORK_EXPERIENCE = 0x008;
	private final int INT_ITEM_SALARY_RANGE = 0x009;
	private final int INT_ITEM_POSITION_DESCRIPTION = 0x00A;

	/**
	 * Non-null only during the second init() run inside the detail callback. There it makes
	 * loadData skip a new fetch and lets initControls fill the views.
	 */
	private String[] mItemValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionId = 0x00;
		init();
	}

	/**
	 * Runs from onCreate and again from the detail callback. loadData must come first because it
	 * sets isClosed for the action bar, and initControls last because it sets the content view and
	 * fills it.
	 */
	private void init() {
		RCaaaLog.d(TAG, "== init ==");
		loadData();
		initActionBar();
		initControls();
	}

	private void loadData() {

		RCaaaLog.d(TAG, "== loadData ==");

		// Missing extras fall back to 0 and false.
		mPositionId = getIntent().getLongExtra("SINGLE_SELECT_ID", 0x00);
		mSourceId = getIntent().getIntExtra("SINGLE_SELECT_ID_2", 0x00);
		isClosed = getIntent().getBooleanExtra("TAG_TYPE", false);
		// On the second pass mItemValue already holds the loaded values, so no new request or
		// dialog is started.
		if (mItemValue == null) {
			positionModel = new PositionModel();
			positionModel.setModelListener(agentModelListener);
			positionModel.getThirdpartyPositionDetail(RCaaaType.RCAAA_COMPANY_LIST.valueOf(mSourceId), mPositionId, true);
			
			// Closed in agentModelListener whether the load succeeds or fails.
			RCaaaUtils.startProgressDialog(this, R.string.loadingshow);
		}

	}

	/**
	 * Replaces the default action bar with a custom title bar that holds a title, a back arrow
	 * wired to onBackPressed, and a three-dot area whose click opens a popup menu.
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {

		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		View actionbarViewHolder = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		((TextView) actionbarViewHolder.findViewById(R.id.myinfo_titlebar_title)).setText(R.string.recruitment_information);
		((ImageView) actionbarViewHolder.findViewById(R.id.myinfo_titlebar_back)).setOnClickListener(backButtClickHandler);
		LinearLayout mActionLayout = ((LinearLayout) actionbarViewHolder.findViewById(R.id.myinfo_titlebar_action_icon));

		mActionLayout.setVisibility(View.VISIBLE);
		((ImageView) actionbarViewHolder.findViewById(R.id.myinfo_titlebar_action_img)).setBackgroundResource(R.drawable.threedot);

		// A closed position (TAG_TYPE true) gets the single-item menu resource; any other gets the
		// full menu.
		if (isClosed) {
			mActionLayout.setOnClickListener(popupMenuSingleItemClickHandler);
		} else {
			mActionLayout.setOnClickListener(popupMenuClickHandler);
		}

		mActionBar.setCustomView(actionbarViewHolder, params);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Sets the layout and looks up the views on each run. On the first run mItemValue is null, so
	 * the fields keep their layout defaults until the callback runs this again.
	 */
	@SuppressLint("InflateParams")
	private void initControls() {

		setContentView(R.layout.activity_edit_external_position_info);
		position_where_from_value_text0 = (TextView) findViewById(R.id.position_where_from_value_text0);
		position_name_value_text0 = (TextView) findViewById(R.id.position_name_value_text0);
		recruit_person_num_value_text0 = (TextView) findViewById(R.id.recruit_person_num_value_text0);
		work_place_value_text0 = (TextView) findViewById(R.id.work_place_value_text0);
		industry_value_text0 = (TextView) findViewById(R.id.industry_value_text0);
		specialty_value_text0 = (TextView) findViewById(R.id.specialty_value_text0);
		work_nature_value_text0 = (TextView) findViewById(R.id.work_nature_value_text0);
		work_experience_value_text0 = (TextView) findViewById(R.id.work_experience_value_text0);
		salary_range_value_text0 = (TextView) findViewById(R.id.salary_range_value_text0);
		position_description_value_text0 = (TextView) findViewById(R.id.position_description_value_text0);
		if (mItemValue != null) {
			position_where_from_value_text0.setText(mItemValue[INT_ITEM_POSITION_WHERE_FROM]);
			position_name_value_text0.setText(mItemValue[INT_ITEM_POSITION_NAME]);
			recruit_person_num_value_text0.setText(mItemValue[INT_ITEM_RECRUIT_PERSON_NUM]);
			work_place_value_text0.setText(mItemValue[INT_ITEM_WORK_PLACE]);
			industry_value_text0.setText(mItemValue[INT_ITEM_INDUSTRY]);
			specialty_value_text0.setText(mItemValue[INT_ITEM_SPECIALTY]);
			work_nature_value_text0.setText(mItemValue[INT_ITEM_WORK_NATURE]);
			work_experience_value_text0.setText(mItemValue[INT_ITEM_WORK_EXPERIENCE]);
			salary_range_value_text0.setText(mItemValue[INT_ITEM_SALARY_RANGE]);
			position_description_value_text0.setText(mItemValue[INT_ITEM_POSITION_DESCRIPTION]);
		}

	}

	private View.OnClickListener backButtClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backButtClickHandler==");
			onBackPressed();
		}
	};

	/**
	 * Only finishes the activity, with no result set.
	 */
	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "== onBackPressed ==");
		finish();
	}

	/**
	 * Differs from popupMenuSingleItemClickHandler only in the menu resource; both send item
	 * clicks to popupMenuItemClickHandler.
	 */
	private View.OnClickListener popupMenuClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== popupmenuclickhandler==");

			// 创建弹出式菜单对象
			PopupMenu popup = new PopupMenu(DeploymentExternalPositionInfoActivity.this, v);
			Menu menu = popup.getMenu();
			// Asks for icons before the menu is inflated and shown.
			setIconEnable(menu, true);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.edit_external_position_info_popup_menu, popup.getMenu());
			// 绑定菜单项的点击事件
			popup.setOnMenuItemClickListener(popupMenuItemClickHandler);
			// 显示
			popup.show();
		}

	};

	private View.OnClickListener popupMenuSingleItemClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== popupmenuclickhandler==");

			// 创建弹出式菜单对象
			PopupMenu popup = new PopupMenu(DeploymentExternalPositionInfoActivity.this, v);
			Menu menu = popup.getMenu();
			setIconEnable(menu, true);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.edit_external_position_info_popup_menu_single_item, popup.getMenu());
			// 绑定菜单项的点击事件
			popup.setOnMenuItemClickListener(popupMenuItemClickHandler);
			// 显示
			popup.show();
		}

	};

	/**
	 * Returns false for every item, including ones it does not handle.
	 */
	private PopupMenu.OnMenuItemClickListener popupMenuItemClickHandler = new PopupMenu.OnMenuItemClickListener() {
		// 菜单项点击触发事件
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.turn_to_jalrador_position:

				// Recorded for consistency with the other actions, although this branch finishes
				// the activity right away.
				actionId = item.getItemId();
				turnToJalradorPosition();

				// A null draft list is treated as empty. The new draft goes at the end, and the
				// whole list is saved back.
				List<RCaaaPositionDetailInfo> positionList = positionModel.getDraftPositionList();
				if (positionList == null) {
					positionList = new ArrayList<RCaaaPositionDetailInfo>();
				}
				positionList.add(positionDetail);
				positionModel.saveDraftPositionList(positionList);
				// Index of the new draft. For example, two saved drafts plus this one give size 3,
				// so index 2 is passed along with type 3.
				int position = positionList.size() - 1;
				Intent intent = new Intent(DeploymentExternalPositionInfoActivity.this, DeploymentPositionInfoActivity.class);
				intent.putExtra("STR_POSITION_TYPE", 3);
				intent.putExtra("STR_POSITION_ID", position);
				startActivity(intent);
				RCaaaLog.l(TAG, "001002012013");
				finish();

				break;

			case R.id.refresh:
				actionId = item.getItemId();

				startSearchWaitingDialog(getResources().getString(R.string.refresh_position));

				// The HR import object is chosen by the position's own source id, not by the
				// intent's mSourceId.
				operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(
						RCaaaType.RCAAA_COMPANY_LIST.valueOf(positionThirdDetail.getSourceId()));
				sourceId = RCaaaType.RCAAA_COMPANY_LIST.valueOf(positionThirdDetail.getSourceId());
				// Registers this activity so that the results arrive in onRCaaaMessageEvent.
				operateHRImport.setOnRCaaaMessageListener(DeploymentExternalPositionInfoActivity.this);

				// When logged in, the request goes out at once. Otherwise the site is touched, and
				// the action resumes on a successful RCAAA_CB_HR_IMPORT_LOGIN_SITE or on request
				// 27 returning RESULT_OK.
				if (operateHRImport.isLogin()) {
					operateHRImport.refreshThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
				} else {
					operateHRImport.init(null);
					operateHRImport.touchSite(sourceId.getWebsiteURL());
				}
				RCaaaLog.l(TAG, "001002012011");

				break;

			case R.id.close:
				actionId = item.getItemId();
				startSearchWaitingDialog(getResources().getString(R.string.position_close));

				operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(
						RCaaaType.RCAAA_COMPANY_LIST.valueOf(positionThirdDetail.getSourceId()));
				sourceId = RCaaaType.RCAAA_COMPANY_LIST.valueOf(positionThirdDetail.getSourceId());
				operateHRImport.setOnRCaaaMessageListener(DeploymentExternalPositionInfoActivity.this);
				// 关闭操作，必须是已经登录的账号
				if (operateHRImport.isLogin()) {
					// Same login check and resume path as the refresh branch; the resume code
					// tells the two apart by actionId.
					operateHRImport.closeThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
				} else {
					operateHRImport.init(null);
					operateHRImport.touchSite(sourceId.getWebsiteURL());
				}
				RCaaaLog.l(TAG, "001002012012");
				break;

			}
			return false;
		}
	};

	/**
	 * Calls setOptionalIconsVisible on the platform's internal MenuBuilder through reflection so
	 * that menu icons are drawn. If the lookup or the call fails, the exception is printed and the
	 * menu is left as it is.
	 */
	private void setIconEnable(Menu menu, boolean enable) {
		try {
			Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
			m.setAccessible(true);
			m.invoke(menu, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only POSITION_GET_THIRD_POSITION_DETAIL, and always returns 0.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {

		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evt, int returnCode, int param2, Object object) {
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", evt.name(), returnCode, param2, object);
			// Logs the readable error string for the return code, whatever the event.
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString());
			switch (evt) {
			case POSITION_GET_THIRD_POSITION_DETAIL:
				if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					positionThirdDetail = (RCaaaPositionDetailInfoOfThird) object;
					// Slots 0 to 10, one for each INT_ITEM constant.
					mItemValue = new String[11];
					mItemValue[INT_ITEM_POSITION_WHERE_FROM] = getSourceName(positionThirdDetail.getSourceId());
					mItemValue[INT_ITEM_POSITION_NAME] = positionThirdDetail.getPositionName();
					mItemValue[INT_ITEM_POSITION_ID] = "" + positionThirdDetail.getPositionId();
					mItemValue[INT_ITEM_RECRUIT_PERSON_NUM] = positionThirdDetail.getNoOfHiringPeople();
					mItemValue[INT_ITEM_WORK_PLACE] = positionThirdDetail.getLocation();
					mItemValue[INT_ITEM_INDUSTRY] = positionThirdDetail.getIndustry();
					mItemValue[INT_ITEM_SPECIALTY] = positionThirdDetail.getSpeciality();
					mItemValue[INT_ITEM_WORK_NATURE] = positionThirdDetail.getWorkType();
					mItemValue[INT_ITEM_WORK_EXPERIENCE] = positionThirdDetail.getWorkExperience();
					mItemValue[INT_ITEM_SALARY_RANGE] = positionThirdDetail.getSalaryRange();
					mItemValue[INT_ITEM_POSITION_DESCRIPTION] = positionThirdDetail.getPositionDesc();
					// Reruns the whole setup: the extras are read again, the action bar is
					// rebuilt, and the content view is reset and filled from mItemValue.
					init();
					// Cleared afterwards so that any later init() call would fetch again.
					mItemValue = null;
				}
				// Also stopped on failure, which leaves the views at their defaults and
				// positionThirdDetail unchanged.
				RCaaaUtils.stopProgressDialog();
				break;
			default:
				break;
			}
			return 0;
		}
	};

	// 本地草稿的操作记录
	private void turnToJalradorPosition() {
		// Builds a local draft from positionThirdDetail with its name, location, capped
		// description, two contact entries and the current time. The caller then stores it in the
		// draft list.
		positionDetail = new RCaaaPositionDetailInfo();
		positionDetail.setPositionName(positionThirdDetail.getPositionName());
		positionDetail.setLocation(positionThirdDetail.getLocation());
		String positionDescription = positionThirdDetail.getPositionDesc();
		// The description is cut to its first INT_SUPPLEMENTARY_DESCRIPTION_MAX characters; for
		// example, a 620-character text keeps characters 0 to 499.
		if (positionDescription.length() > INT_SUPPLEMENTARY_DESCRIPTION_MAX)
			positionDescription = positionDescription.substring(0, INT_SUPPLEMENTARY_DESCRIPTION_MAX);
		positionDetail.setPositionDescription(positionDescription);
		List<RCaaaCompanyContacts> contactsList = new ArrayList<RCaaaCompanyContacts>();
		// Both contacts are the current session user, added once with role type 0 and once with
		// role type 3.
		RCaaaCompanyContacts contactsLeader = new RCaaaCompanyContacts();
		contactsLeader.setUserId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		contactsLeader.setName(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName());
		contactsLeader.setPositionRoleType(0);
		contactsList.add(contactsLeader);
		RCaaaCompanyContacts contactHr = new RCaaaCompanyContacts();
		contactHr.setUserId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		contactHr.setName(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName());
		contactHr.setPositionRoleType(3);
		contactsList.add(contactHr);
		positionDetail.setContacts(contactsList);
		positionDetail.setLastUpdateTime(System.currentTimeMillis());
	}

	/**
	 * Any source id other than the four listed falls back to the jalrador label.
	 */
	private String getSourceName(int positionWhereFrom) {
		// Each branch formats the this_position_comes_from string with the matching site-name
		// string.
		return positionWhereFrom == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue() ? String.format(getResources().getString(
				R.string.this_position_comes_from), getResources().getString(R.string.job51))
				: positionWhereFrom == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN.getValue() ? String.format(getResources().getString(
						R.string.this_position_comes_from), getResources().getString(R.string.zhilian))
						: positionWhereFrom == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN.getValue() ? String.format(getResources()
								.getString(R.string.this_position_comes_from), getResources().getString(R.string.liepin))
								: positionWhereFrom == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_CHINAHR.getValue() ? String.format(getResources()
										.getString(R.string.this_position_comes_from), getResources().getString(R.string.chinahr)) : String
										.format(getResources().getString(R.string.this_position_comes_from), getResources().getString(R.string.jalrador));
	}

	/**
	 * The base class handles the event first, and its return value is passed back unchanged.
	 */
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cbType, int retCode, int param2, Object obj) {
		int ret = super.onRCaaaMessageEvent(cbType, retCode, param2, obj);
		switch (cbType) {
		case RCAAA_CB_HR_IMPORT_LOGIN_SITE:
			// A failed login does nothing in this method.
			if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				// A successful site login continues with the menu action that required it.
				if (actionId == R.id.close) {
					operateHRImport.closeThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
					startSearchWaitingDialog(getResources().getString(R.string.position_close));
				} else {
					operateHRImport.refreshThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
					startSearchWaitingDialog(getResources().getString(R.string.refreshing));
				}
			}
			break;
		case RCAAA_CB_POSITION_REFRESH_THIRDPARTY:
			// Only failures are handled here. A param2 of 1 shows the toast under the refresh
			// label, and any other value uses the close label.
			if (retCode != RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				stopSearchWaitingDialog();
				if (param2 == 1) {
					RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), retCode, true);
				} else {
					RCaaaUtils.showCommonToast(getResources().getString(R.string.position_close), retCode, true);
				}
			}
			break;
		// Stops the dialog and shows the result toast either way; the activity finishes only on
		// success.
		case RCAAA_CB_IMPORT_FOUCS_POSITION_LIST:
			stopSearchWaitingDialog();
			RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), retCode, true);
			if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				finish();
			}
			break;
		// Same handling as the refresh result, but under the close label.
		case RCAAA_CB_POSITION_CLOSE_RCA:
			stopSearchWaitingDialog();
			RCaaaUtils.showCommonToast(getResources().getString(R.string.position_close), retCode, true);
			if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				finish();
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Resumes the pending action after request 27 returns RESULT_OK. Other request codes and
	 * results do nothing beyond the base class call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 27:
			if (resultCode == RESULT_OK) {
				// An actionId of 0 or of the draft item matches no case, so nothing is sent.
				switch (actionId) {
				case R.id.refresh:
					startSearchWaitingDialog(getResources().getString(R.string.refreshing));
					operateHRImport.setOnRCaaaMessageListener(DeploymentExternalPositionInfoActivity.this);
					// The listener is registered again before the request so that its result
					// reaches this activity.
					operateHRImport.refreshThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
					break;
				case R.id.close:
					startSearchWaitingDialog(getResources().getString(R.string.position_close));
					operateHRImport.setOnRCaaaMessageListener(DeploymentExternalPositionInfoActivity.this);
					operateHRImport.closeThirdpartyPosition(positionThirdDetail.getPositionId(), positionThirdDetail.getOriginalPositionId());
					break;
				}
			}
			break;
		}
	}
}
