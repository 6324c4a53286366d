/*
 * Shows the details of one job position held by the hosting activity and turns taps on its action
 * tabs into messages. refreshShow calls updateShow, which reads the activity's current
 * PositionItemDetail, fills the text and image views, and splits the comma-separated tag lists
 * into three grids. It then updates the collect and apply tabs. Views are looked up once in
 * initLayout from onCreateView, so any refresh must come after the view exists. When no logo file
 * is stored for the company, a photo request goes out; the reply arrives in onRCaaaMessageEvent,
 * which finds the target ImageView through a map keyed by company id.
 */
package com.jalrador.job.findjob.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.findjob.data.PositionItemDetail;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for photo replies from its own RCaaaOperateUserInfo instance; other
 * callback types are only logged.
 */
public class ShowPosItemDetailFragment extends BaseFragment implements RCaaaMessageListener {
	private static String TAG = "ShowPosItemDetailFragment";
	public static int mPosid = 0;
	private ShowPositemDetailActivity mBase;
	private View posdetaillayout;
	private ScrollView posdetailall_part;
	private View rcaaaposaction_tab;
	private TextView companyinfo_padview, requirement_padview, welfare_padview;
	private GridView companyinfo_gridview, requirement_gridview, welfare_gridview;
	private TextView posname_text, posabstract_text, pospay_text, posaddr_text, companyname_text, companyabstract_text, companyverify_text;
	private View addrview_butt;
	private ImageView companyverify_imageview, companyicon_imageview, collect_image, request_image;
	private LinearLayout collect_butt, request_butt, communicate_butt, more_butt;
	private TextView collect_text, request_text;
	/**
	 * requirement_tabs holds only the requirement tags from the detail, while requirement_tabs_all
	 * puts the generated age, education and work-years entries in front of them.
	 */
	private String[] companyinfo_tabs, requirement_tabs_all, welfare_tabs, requirement_tabs;
	private TabsItemAdapter companyinfo_gridadapter, requirement_gridadapter, welfare_gridadapter;
	private PositionItemDetail mPosItemDetail;
	private RCaaaOperateSession operateSession = null;
	private RCaaaOperateUserInfo mOperateUserInfo = null;
	/**
	 * Maps a company id to the ImageView waiting for its logo; created on the first download and
	 * emptied entry by entry as replies arrive.
	 */
	private Map<Long, ImageView> itemImageViews = null;

	/**
	 * Keeps the host activity, which must be a ShowPositemDetailActivity or the cast throws;
	 * updateShow reads the position detail from it and uses it as the context for resources and
	 * adapters.
	 */
	@Override
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG, "==onAttach==");
		mBase = (ShowPositemDetailActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onActivityCreated==");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		RCaaaLog.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreateView");
		// initLayout runs here, so every view field is set once the view is created and stays set
		// for later refreshShow calls.
		posdetaillayout = inflater.inflate(R.layout.fragment_posdetail, container, false);
		initLayout(posdetaillayout);
		return posdetaillayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		RCaaaLog.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onStart() {
		RCaaaLog.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		RCaaaLog.d(TAG, "==onDestroyView==");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		RCaaaLog.d(TAG, "==onDestroy==");
		super.onDestroy();
	}

	/**
	 * hide or show the detail information .
	 * 
	 * @param hidedetail true to hide the detail part
	 */
	public void hideShow(boolean hidedetail) {
		RCaaaLog.d(TAG, "==hideShow==");
		// INVISIBLE, unlike GONE, keeps the scroll view's space in the layout while hiding its
		// content.
		posdetailall_part.setVisibility(hidedetail ? View.INVISIBLE : View.VISIBLE);
	}

	private void initLayout(View contentview) {
		RCaaaLog.d(TAG, "==initLayout==");
		posdetailall_part = (ScrollView) contentview.findViewById(R.id.posdetailall_part);
		// The mask frame layout is passed to BaseFragment's setMaskFramelayout and not kept in a
		// field here.
		setMaskFramelayout((FrameLayout) contentview.findViewById(R.id.mask_framelayout));

		companyinfo_gridview = (GridView) contentview.findViewById(R.id.companyinfo_gridview);
		requirement_gridview = (GridView) contentview.findViewById(R.id.position_requirement_gridview);
		welfare_gridview = (GridView) contentview.findViewById(R.id.welfare_featurelabel_gridview);
		companyinfo_padview = (TextView) contentview.findViewById(R.id.companyinfo_padview);
		requirement_padview = (TextView) contentview.findViewById(R.id.position_requirement_padview);
		welfare_padview = (TextView) contentview.findViewById(R.id.welfare_featurelabel_padview);

		rcaaaposaction_tab = contentview.findViewById(R.id.rcaaaposaction_tab);

		posname_text = (TextView) contentview.findViewById(R.id.posname_text);

		posabstract_text = (TextView) contentview.findViewById(R.id.posabstract_text);
		pospay_text = (TextView) contentview.findViewById(R.id.pospay_text);
		posaddr_text = (TextView) contentview.findViewById(R.id.posaddr_text);
		addrview_butt = contentview.findViewById(R.id.addrview_butt);
		// All five clickable views share buttclickhandler, which tells them apart by view id.
		addrview_butt.setOnClickListener(buttclickhandler);
		companyname_text = (TextView) contentview.findViewById(R.id.companyname_text);
		companyverify_text = (TextView) contentview.findViewById(R.id.companyverify_text);
		companyverify_imageview = (ImageView) contentview.findViewById(R.id.companyverify_imageview);
		companyicon_imageview = (ImageView) contentview.findViewById(R.id.companyicon_imageview);
		companyabstract_text = (TextView) contentview.findViewById(R.id.companyabstract_text);

		collect_butt = (LinearLayout) contentview.findViewById(R.id.collect_tab);
		collect_image = (ImageView) contentview.findViewById(R.id.collect_imageview);
		collect_text = (TextView) contentview.findViewById(R.id.collect_text);
		collect_butt.setOnClickListener(buttclickhandler);

		request_butt = (LinearLayout) contentview.findViewById(R.id.request_tab);
		request_image = (ImageView) contentview.findViewById(R.id.request_imageview);
		request_text = (TextView) contentview.findViewById(R.id.request_text);
		request_butt.setOnClickListener(buttclickhandler);

		communicate_butt = (LinearLayout) contentview.findViewById(R.id.communicate_tab);
		communicate_butt.setOnClickListener(buttclickhandler);
		more_butt = (LinearLayout) contentview.findViewById(R.id.more_tab);
		more_butt.setOnClickListener(buttclickhandler);
	}

	/**
	 * Turns a tap into a Message whose what is a fixed event id per view and whose obj is the
	 * detail currently shown, then hands it to postCallbackMessage; obj is null if updateShow has
	 * not found a detail.
	 */
	private View.OnClickListener buttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int button_id = v.getId();
			int eventId = 0;
			switch (button_id) {
				case R.id.collect_tab:
					eventId = 325;
					break;
				case R.id.request_tab:
					eventId = 326;
					break;
				case R.id.communicate_tab:
					eventId = 327;
					break;
				case R.id.more_tab:
					eventId = 328;
					// The more tab also writes a fixed code to the log.
					RCaaaLog.l(TAG, "001001006010");
					break;
				case R.id.addrview_butt:
					eventId = 329;
					break;
			}
			// An id of zero means the view was not one of the five handled ones, so nothing is
			// posted.
			if (eventId != 0) {
				Message msg = new Message();
				msg.what = eventId;
				msg.obj = mPosItemDetail;
				postCallbackMessage(msg);
			}
		}
	};

	/**
	 * Turns a "min-max" string into display text, with -1 as no lower bound and anything above
	 * 9000 as no upper bound. For "3-5" the split gives 3 and 5 and the both-bounds format;
	 * "2-9999" gives the at-least form with 2. Null, empty or dash-free input returns null.
	 */
	private String getWorkExperienceRangeText(String range) {
		int work_experience_min = -1;
		int work_experience_max = 9999;
		String workingYearsText = null;
		if ((range == null) || (range.length() == 0)) {
			workingYearsText = null;
		} else {
			// lastIndexOf lets a negative minimum parse: "-1-5" splits at index 2 into "-1" and
			// "5", giving the at-most form with 5.
			int pos = range.lastIndexOf("-");
			if (pos == -1) {
				workingYearsText = null;
			} else {
				try {
					work_experience_min = Integer.parseInt(range.substring(0, pos));
					work_experience_max = Integer.parseInt(range.substring(pos + 1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					work_experience_max = 9999;
				}
				if (work_experience_min < 0) { // xxx down
					if (work_experience_max > 9000) {// 9999 nodefine
						workingYearsText = getString(R.string.nodefine);
					} else {
						workingYearsText = String.format(getString(R.string.years_down_work_experience), work_experience_max);
					}
				} else {
					if (work_experience_max > 9000) // xxx up
					{
						workingYearsText = String.format(getString(R.string.years_up_work_experience), work_experience_min);
					} else { // xxx up, yyy down
						workingYearsText = String.format(getString(R.string.years_up_year_down_work_experience), work_experience_min, work_experience_max);
					}
				}
			}
		}
		return workingYearsText;
	}

	// show the position detail
	private void updateShow(boolean hidedetail) {
		// The three tag arrays start empty on each call, so tags from a previously shown position
		// never carry over when the new one has none.
		companyinfo_tabs = new String[0];
		requirement_tabs = new String[0];
		welfare_tabs = new String[0];
		mPosItemDetail = mBase.mPositionItemDetail;
		if (mPosItemDetail != null) {
			posdetailall_part.setVisibility(View.VISIBLE);
			rcaaaposaction_tab.setVisibility(View.VISIBLE);
			// valueOf here takes the int type code from the detail, and the enum's text is shown
			// in brackets after the name.
			RCaaaType.RCAAA_JOBTYPE positionType = RCaaaType.RCAAA_JOBTYPE.valueOf(mPosItemDetail.getPositionType());
			int length = mPosItemDetail.getPosName().length();
			// Color and the 1.2x size cover only the name characters, so the bracketed type keeps
			// the view's default style; an empty name leaves the view's earlier text in place.
			if (length > 0) {
				SpannableString span = new SpannableString(mPosItemDetail.getPosName() + " (" + positionType.toString() + ")");
				span.setSpan(new ForegroundColorSpan(mBase.getResources().getColor(R.color.pos_fontblack)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new RelativeSizeSpan(1.2f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				posname_text.setText(span);
			}
			posabstract_text.setText(mPosItemDetail.getPositionIntroduction());
			pospay_text.setText(RCaaaUtils.getPosRankText(mBase, mPosItemDetail.getRanklow(), mPosItemDetail.getRankhigh()));
			posaddr_text.setText(mPosItemDetail.getCompanyAddr());
			companyname_text.setText(mPosItemDetail.getCompanyName());
			int verifyImage = R.drawable.verified;
			int verifyText = R.string.verified;
			// Only a flag of exactly zero counts as unverified; any other value shows the verified
			// icon and text.
			if (mPosItemDetail.getCompanyVerifyFlg() == 0) {
				verifyImage = R.drawable.noverified;
				verifyText = R.string.noverified;
			}
			companyverify_text.setText(verifyText);
			companyverify_imageview.setImageResource(verifyImage);

			// use the default cover .
			if (this.companyicon_imageview != null) {
				// The default picture is set first, so the view does not keep a previous company's
				// logo while the real one loads. A saved file that cannot be decoded or rounded
				// falls through to a download.
				companyicon_imageview.setImageResource(R.drawable.my_photo);
				String photopath = RCaaaUtils.getCompanyLogoPath(mPosItemDetail.getCompanyId());
				boolean bsetlogo = false;
				if (photopath != null) {
					Drawable cover = Drawable.createFromPath(photopath);
					if (cover != null) {
						cover = RCaaaUtils.getRoundDrawable(cover);
					}
					if (cover != null) {
						companyicon_imageview.setImageDrawable(cover);
						bsetlogo = true;
					}
				}
				if (!bsetlogo) { // cover is null 
					downloadRencaiPhoto(mPosItemDetail.getCompanyId(), companyicon_imageview);
				}
			}
			companyabstract_text.setText(mPosItemDetail.getCompanyIntroduction());

			String tabs = mPosItemDetail.getCompanyTagsList();
			if ((tabs != null) && (tabs.length() > 0)) {
				// Splitting on commas keeps empty pieces between adjacent commas, so "a,,b" gives
				// three tags, one of them empty; trailing empty pieces are dropped by
				// String.split.
				companyinfo_tabs = tabs.split(","); // special tab from user
			}

			tabs = mPosItemDetail.getPositionRequirementList();
			if ((tabs != null) && (tabs.length() > 0)) {
				requirement_tabs = tabs.split(","); // special tab from user
			}

			tabs = mPosItemDetail.getCompanyWelfareList();
			if ((tabs != null) && (tabs.length() > 0)) {
				welfare_tabs = tabs.split(","); // special tab from user
			}
			// The requirement grid shows the generated age, education and work-years entries
			// followed by these tags.
			requirement_tabs_all = combinePosRequirement(mPosItemDetail, requirement_tabs);
			companyinfo_gridadapter = new TabsItemAdapter(mBase, mBase, companyinfo_tabs);
			requirement_gridadapter = new TabsItemAdapter(mBase, mBase, requirement_tabs_all);
			welfare_gridadapter = new TabsItemAdapter(mBase, mBase, welfare_tabs);
			// Each of the three sections shows either its grid or its padding text: an empty
			// adapter hides the grid and shows the pad view, otherwise the adapter is attached and
			// the pad view hidden.
			if ((companyinfo_gridadapter.getCount() == 0)) {
				companyinfo_gridview.setVisibility(View.GONE);
				companyinfo_padview.setVisibility(View.VISIBLE);
			} else {
				companyinfo_gridview.setAdapter(companyinfo_gridadapter);
				companyinfo_gridview.setVisibility(View.VISIBLE);
				companyinfo_padview.setVisibility(View.GONE);
			}
			if ((requirement_gridadapter.getCount() == 0)) {
				requirement_gridview.setVisibility(View.GONE);
				requirement_padview.setVisibility(View.VISIBLE);
			} else {
				requirement_gridview.setAdapter(requirement_gridadapter);
				requirement_gridview.setVisibility(View.VISIBLE);
				requirement_padview.setVisibility(View.GONE);
			}
			if ((welfare_gridadapter.getCount() == 0)) {
				welfare_gridview.setVisibility(View.GONE);
				welfare_padview.setVisibility(View.VISIBLE);
			} else {
				welfare_gridview.setAdapter(welfare_gridadapter);
				welfare_gridview.setVisibility(View.VISIBLE);
				welfare_padview.setVisibility(View.GONE);
			}
			posname_text.setFocusable(true);
			// In touch mode requestFocus only succeeds on a view that is focusable in touch mode,
			// so both flags are set before the request.
			posname_text.setFocusableInTouchMode(true);
			posname_text.requestFocus();
		} else {
			posdetailall_part.setVisibility(View.INVISIBLE);
			rcaaaposaction_tab.setVisibility(View.INVISIBLE);
		}
		// 更新按钮的情况
		updateBottombarShow();
	}

	/**
	 * Builds the work-years text, with -1 and 9999 marking open bounds. Order of checks matters:
	 * (-1, 9999) is unlimited, then a maximum of -1 gives the graduate text even if the minimum is
	 * also -1, as for (-1, -1). (3, 9999) gives "3" + year + above; (1, 3) gives "1" + year + "-3"
	 * + year.
	 */
	private String getWorkYearsText(int minyears, int maxyears) {
		String temp = null;
		if ((minyears == -1) && (maxyears == 9999)) {
			temp = getResources().getString(R.string.working_years) + getResources().getString(R.string.not_limited);
		} else if (maxyears == -1) {
			temp = getResources().getString(R.string.graduater);
		} else if (minyears == -1) {
			temp = (maxyears + getResources().getString(R.string.year) + getResources().getString(R.string.the_below));
		} else if (maxyears == 9999) {
			temp = (minyears + getResources().getString(R.string.year) + getResources().getString(R.string.the_above));
		} else {
			temp = (minyears + getResources().getString(R.string.year) + "-" + maxyears + getResources().getString(R.string.year));
		}
		return temp;
	}

	/**
	 * Same open-bound scheme for age, without the -1 maximum case; (18, 35) gives "18" + year_old
	 * + "-35" + year_old, and (-1, 40) gives "40" + year_old + below.
	 */
	private String getAgeText(int minage, int maxage) {
		String temp = null;
		if ((minage == -1) && (maxage == 9999)) {
			temp = getResources().getString(R.string.age) + getResources().getString(R.string.not_limited);
		} else if (minage == -1) {
			temp = maxage + getResources().getString(R.string.year_old) + getResources().getString(R.string.the_below);
		} else if (maxage == 9999) {
			temp = minage + getResources().getString(R.string.year_old) + getResources().getString(R.string.the_above);
		} else {
			temp = (minage + getResources().getString(R.string.year_old) + "-" + maxage + getResources().getString(R.string.year_old));
		}
		return temp;
	}

	/**
	 * Returns the generated age, education and work-years texts followed by the non-null entries
	 * of requirementitem, or null when the detail is null. updateShow always passes an array,
	 * empty when the detail has no requirement tags.
	 */
	private String[] combinePosRequirement(PositionItemDetail mItemItemDetail, String[] requirementitem) {
		String[] temparray = null;
		ArrayList<String> templist = new ArrayList<String>();
		if (mItemItemDetail == null) {
		} else {
			String workyears = getAgeText(mItemItemDetail.getAgeMin(), mItemItemDetail.getAgeMax());
			String workage = null;
			// A diploma value of zero shows the education label with the no-definition text; other
			// values go through DEGREE_TYPE.
			if (mItemItemDetail.getDiploma() == 0) {
				workage = getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine);
			} else {
				workage = RCaaaType.DEGREE_TYPE.valueOf(mItemItemDetail.getDiploma()).toString();
			}
			String degree = getWorkYearsText(mItemItemDetail.getWorkExperienceMin(), mItemItemDetail.getWorkExperienceMax());
			if (workyears != null) {
				templist.add(workyears);
			}
			if (workage != null) {
				templist.add(workage);
			}
			if (degree != null) {
				templist.add(degree);
			}

			// Sized for all generated entries plus every tag. Example: three generated texts and
			// tags {"a","b"} give length 5, filled as age, education, work years, a, b. Null tags
			// are skipped, so their slots stay null at the end.
			temparray = new String[templist.size() + (requirementitem != null ? requirementitem.length : 0)];
			int i = 0;
			for (String value : templist) {
				if (null != value) {
					temparray[i] = value;
					i++;
				}
			}

			for (String value : requirementitem) {
				if (null != value) {
					temparray[i] = value;
					i++;
				}
			}
		}
		return temparray;
	}

	/**
	 * 如果返回true,说明该事件已经处理了
	 */
	public boolean onKeyReturnBack() {
		RCaaaLog.d(TAG, "==onKeyReturnBack==");
		// Returns false, so the back key is never consumed here and is left for the caller to
		// handle.
		return false;
	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void refreshShow(boolean isHeader) {
		// Entry point for the host to redisplay after mBase.mPositionItemDetail changes; it needs
		// onCreateView to have run, since updateShow writes into the views that initLayout found.
		updateShow(isHeader);
	}

	// show collect status
	private void updateBottombarShow() {
		RCaaaLog.d(TAG, "==updateBottombarShow==");
		if (collect_butt != null) {
			if ((mPosItemDetail != null) && mPosItemDetail.getIsattention()) {
				collect_butt.setBackgroundResource(R.drawable.tabbuttdisablebg_selector);
				collect_text.setText(R.string.collect_cancel1);
				collect_image.setImageResource(R.drawable.rencai_cancelcollect);
			} else {
				collect_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
				collect_text.setText(R.string.collect);
				collect_image.setImageResource(R.drawable.rencai_collect);
			}
		}
		if (request_butt != null) {
			if ((mPosItemDetail != null) && mPosItemDetail.getIsapplyjob()) {
				request_butt.setBackgroundResource(R.drawable.tabbuttdisablebg_selector);
				request_text.setText(R.string.request_complete);
				request_text.setTextColor(getResources().getColor(R.color.translucent_white));
				request_image.setImageResource(R.drawable.rencai_requestdisable);
				// Only the apply tab is made unclickable; the else branch turns clicks back on, so
				// a later detail that is not applied can be tapped again.
				request_butt.setClickable(false);
			} else {
				request_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
				request_text.setText(R.string.request);
				request_text.setTextColor(getResources().getColor(R.color.white));
				request_image.setImageResource(R.drawable.rencai_request);
				request_butt.setClickable(true);
			}
		}
	}

	/**
	 * Requests the company's logo and records which ImageView should receive it. The session and
	 * user-info objects are created on first use and reused, and this fragment registers as the
	 * listener for the reply. A later request for the same company id replaces the waiting
	 * ImageView in the map.
	 */
	private void downloadRencaiPhoto(long mCompanyId, ImageView icon_imageview) {
		// This check tests mOperateUserInfo rather than operateSession, so the session is fetched
		// together with the first user-info creation.
		if (mOperateUserInfo == null) {
			operateSession = RCaaaOperateSession.getInstance(mBase);
		}
		if (mOperateUserInfo == null) {
			mOperateUserInfo = new RCaaaOperateUserInfo(mBase);
			mOperateUserInfo.setOnRCaaaMessageListener(this);
		}

		if (itemImageViews == null) {
			itemImageViews = new HashMap<Long, ImageView>();
		}
		// 下载头像,下载保存,成功后刷新显示
		mOperateUserInfo.requestGetPhoto(operateSession.getUserInfo().getUserId(), mCompanyId, 200, 200);
		itemImageViews.put(mCompanyId, icon_imageview);
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbName, int ret, int param2, Object obj) {
		RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", cbName.name(), ret, param2, obj);
		// Only the photo callback is handled, and every event returns 0.
		switch (cbName) {
			case RCAAA_CB_GET_USER_PHOTO: {
				// obj carries the company id used as the map key. The entry is removed even if
				// no file turns up.
				Long tempcompanyId = (Long) obj;
				ImageView icon_imageview = itemImageViews.get(tempcompanyId);
				itemImageViews.remove(tempcompanyId);
				// The file is the company logo saved for the id sent as mCompanyId in
				// requestGetPhoto.
				String photopath = RCaaaUtils.getCompanyLogoPath(tempcompanyId);
				// If no logo file exists, the view keeps the default picture set in updateShow.
				if (photopath != null) {
					Drawable cover = Drawable.createFromPath(photopath);
					cover = RCaaaUtils.getRoundDrawable(cover);
					if (icon_imageview != null) {
						if (cover != null) {
							icon_imageview.setImageDrawable(cover);
						}
					}
				}
				break;
			}
			default:
				break;
		}
		return 0;
	}
}
