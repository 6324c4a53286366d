/*
 * Shows a pull-to-load list of candidate results for one data source (hired, company pool,
 * candidate, collected, imported or task-related), using title, search-bar and source settings
 * that protected setters record and onCreate reads. onCreate builds the action bar and layout,
 * then loadRencaiData creates a SearchRencaiModel and requests results. The model's
 * SEARCHRENCAI_UPDATE callback re-reads the list, and showRencaiList binds it to a
 * RencaiResultListAdapter. For collected and candidate sources, the option button toggles a
 * multi-select mode whose choices are kept in parallel lists and turned into handler messages by
 * the bottom buttons. Item taps open a detail screen whose returned flags are merged back into the
 * focused item, and search-bar taps go through a keyword history screen to a new result list.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.ui.PullLoadListView;
import com.jalrador.job.findjob.ui.PullLoadListViewFooter;
import com.jalrador.job.recruit.adapter.RencaiResultListAdapter;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.model.SearchRencaiModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RencaiDataSource;
import com.jalrador.job.util.RCaaaType.SelectMode;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class RencaiListBaseActivity extends BaseActivity implements FragmentCallbackHandler, RCaaaMessageListener {
	private static String TAG = "RencaiListBaseActivity";
	
	/**
	 * Created along with the activity, so it binds to the looper of the thread constructing it;
	 * every message posted here, including those from postCallbackMessage and the selection
	 * helpers, reaches messageHandle.
	 */
	public Handler mHandler = new MsgHandler();

	@SuppressLint("HandlerLeak")
	protected class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
	}
	
	/**
	 * Created anew by every loadRencaiData call; onLoadMore and the update listener both use it,
	 * so it must exist before the list can page.
	 */
	public SearchRencaiModel mSearchRencaiModel;

	/*
	 * 数据相关内容
	 */
	private RCaaaType.RencaiDataSource rencaiDataSource = RencaiDataSource.NORMAL;

	protected int multiOPType;
	protected int opmenuType;
	/**
	 * Parallel selection lists for multi-select mode: list positions, user ids, resume names,
	 * resume ids and position ids of the checked items. Each is created lazily on the first check
	 * and cleared when setSelectMode returns to NORMAL.
	 */
	protected ArrayList<Integer> mulselectionResultList = null;
	protected ArrayList<Integer> mulsel_userIdresultlist = null;
	protected ArrayList<Long> mulsel_positionIdresultlist = null;
	protected ArrayList<Long> mulsel_resumeIdresultlist = null;
	protected ArrayList<String> mulsel_resumeNameresultlist = null;

	/**
	 * Single-select result; -1 means no item has been chosen yet.
	 */
	protected int singleselectionResult = -1;
	protected long singlepositionIdResult = -1;
	protected long singleresumeIdResult = -1;

	protected int mRencaisourcetype = -1;
	protected String search_keywords;

	/**
	 * Current selection mode; it drives the adapter built in updateShowRencaiList, the item-click
	 * filter and what the back key does.
	 */
	private SelectMode selectMode = SelectMode.NORMAL;

	protected ProgressDialog progressDialog;

	// ********************************************************************
	// title bar相关内容*/
	private String titleName = null;
	private String subtitleName = null;
	private String titlebar_optionName = "";
	private boolean back_butt_visibleflg = true;
	private int titlebar_optionIcon = 0;

	// ********************************************************************
	// base list相关内容
	protected View custview;
	protected View back_butt;
	protected ImageView option_butt;
	protected TextView option_text;

	protected View buttonfire;
	protected View buttonhire;
	protected View buttontask;
	protected View buttoncancelcollect;

	protected View bottomonebutton;
	protected View bottomthreebutton;

	private ImageView search_imageview;
	private ImageView clearall_imageview;
	protected View searchBar_View;
	/**
	 * Read by initLayout, so setSearchBar must run before onCreate's initLayout call for the bar
	 * to be shown.
	 */
	private Boolean isSearchBarShow = false;
	private EditText searchkeywords_edit;
	private String searchHint = "";
	private View searchkeywords_allpart;
	
	protected RencaiResultListAdapter rencairesultlistadpter;
	protected PullLoadListView pullloadlistview;
	protected PullLoadListViewFooter footview;
	/**
	 * Current result set returned by SearchRencaiModel; replaced on each load and each update
	 * callback, and null until the first one.
	 */
	private TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> searchResultItemList;

	protected boolean rencaidetail_isreadonly = false;
	/**
	 * Position id passed to the query; for CANDIDATE, a value of 0 or less makes the option button
	 * open position search instead of multi-select.
	 */
	protected long posid = 0;
	protected int tasktypeid = 0;
	protected int offerflag = 0;
	/**
	 * Query type sent to the model; transSearchRencaiType overwrites it before every request made
	 * here, so the initial 4 never reaches those requests.
	 */
	protected int querttype = 4;
	protected String posname = "";
	protected String tasktypename;
	
	private RCaaaUser userinfo = null;
	private int companyauthstate = 0;
	private int userauthstate = 0;
	/**
	 * Passed to the result adapters; onCreate clears it when the user's company or personal
	 * authentication state calls for hiding names.
	 */
	private boolean rencaiaaaname_showflg = true;
	
	/**
	 * Item last opened or last checked; onActivityResult merges the detail screen's returned flags
	 * into it.
	 */
	protected RencaiResultItem focusitem;
	
	//*************************************************************************
	// uilogic
	//**************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showrencaibaselist);
		
		Intent intent = getIntent();
		search_keywords = intent.getStringExtra("keyword");
		intent.getAction();
		
		// initTitleBar and initLayout read the title, option and search-bar fields, so subclass
		// setters for them only take effect if called before this point.
		initTitleBar();
		initLayout();
		// Starts the first load and shows the waiting dialog; the update listener or onPause
		// dismisses it.
		LoadListData(true);
		startSearchWaitingDialog("");
		
		// Names stay visible unless the company authentication state is 0 or 2 or, failing that,
		// the certification flag is 2. For example, company 1 with certification 2 hides them,
		// while company 1 with certification 1 keeps them shown. With no session user, the default
		// true stands.
		userinfo = RCaaaOperateSession.getInstance(this).getUserInfo();
		if (userinfo != null) {
			companyauthstate = userinfo.getCompanyAuthentication();
			userauthstate = userinfo.getCertificationFlag();
			if ((companyauthstate == 0)
					|| (companyauthstate == 2)) {
				rencaiaaaname_showflg = false;
			} else if (userauthstate == 2) {
				rencaiaaaname_showflg = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the waiting dialog so it does not stay up once the activity leaves the
		// foreground.
		stopSearchWaitingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RCaaaLog.i(TAG, "onActivityResult,  requestCode %d, resultCode %d",
				requestCode, resultCode);

		// Request 387 comes back from the keyword history screen and 395 from the item detail
		// screen, both started in this class.
		switch (requestCode) {
		case 387:
			if (resultCode == RESULT_OK) {
				// A keyword chosen in history opens a new result list rather than filtering this
				// one.
				if (data != null) {
					String keywords = data.getStringExtra("keyword");
					startSearchRencaiResultListShow(keywords);
				}
			} else {
				RCaaaLog.i(TAG, "INT_CMD_BYSEARCHRENCAIHISTORY return result_canceled");
			}
			break;
		case 395:
			RCaaaLog.i(TAG, ">>INT_CMD_RENCAIDETAIL");
			if (resultCode == RESULT_OK) {
				boolean isdatachanged = false;
				if (data != null) {
					RencaiResultItem DetailRencaiItem = (RencaiResultItem)data.getSerializableExtra("rencairesultitem");
					// Both objects must be present or nothing is merged. Each flag that differs on
					// the returned copy is written into focusitem and marks the data as changed.
					if (focusitem != null && DetailRencaiItem != null) {
						if (focusitem.isHideWhenSearch != DetailRencaiItem.isHideWhenSearch) {
							focusitem.isHideWhenSearch = DetailRencaiItem.isHideWhenSearch;
							// When the item became hidden (1), the row at selectpostion, normally
							// set by the item click that opened the detail, is removed, and the
							// list scrolls back to that index.
							if (1 == focusitem.isHideWhenSearch) {
								// 已隐藏的，要从列表中删除
								rencairesultlistadpter.removeItem(selectpostion);
								rencairesultlistadpter.notifyDataSetChanged();
                                // listview 重新定位
                                pullloadlistview.setSelection(selectpostion);
							} 
							isdatachanged = true;
						}
						if (focusitem.isCollected != DetailRencaiItem.isCollected) {
							focusitem.isCollected = DetailRencaiItem.isCollected;
							isdatachanged = true;
						}
						if (focusitem.isRecommended != DetailRencaiItem.isRecommended) {
							focusitem.isRecommended = DetailRencaiItem.isRecommended;
							isdatachanged = true;
						}
						if (focusitem.isApplied != DetailRencaiItem.isApplied) {
							focusitem.isApplied = DetailRencaiItem.isApplied;
							isdatachanged = true;
						}
						if (focusitem.isBrowsed != DetailRencaiItem.isBrowsed) {
							focusitem.isBrowsed = DetailRencaiItem.isBrowsed;
							isdatachanged = true;
						}
						if (focusitem.isFired != DetailRencaiItem.isFired) {
							focusitem.isFired = DetailRencaiItem.isFired;
							isdatachanged = true;
						}
						if (focusitem.isHired != DetailRencaiItem.isHired) {
							focusitem.isHired = DetailRencaiItem.isHired;
							isdatachanged = true;
						}
						// Only collected and candidate lists are reloaded from the model after a
						// change; other sources keep the locally updated item.
						if (isdatachanged && (rencaiDataSource == RencaiDataSource.COLLECTED || rencaiDataSource == RencaiDataSource.CANDIDATE)) {
							LoadListData(true);
							startSearchWaitingDialog("");
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// retV starts true, so a long-pressed menu key is consumed without reaching the
		// superclass.
		boolean retV = true;
		RCaaaLog.d(TAG, "==onKeyDown==");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back event acts, and key repeats go to the superclass. In
			// multi-select the first press leaves selection mode and rebuilds the list instead of
			// closing the screen.
			if (event.getRepeatCount() == 0) {
				if (selectMode == SelectMode.MULTI_MODE) {
					if (mulselectionResultList != null)
						mulselectionResultList.clear();
					setSelectMode(SelectMode.NORMAL);
					updateShowRencaiList();
				} else {
					// Finishing with RESULT_OK lets a caller that started this screen for a result
					// see a normal return.
					setResult(RESULT_OK);
					finish();
				}
			} else {
				retV = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (!event.isLongPress()) {
				retV = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			retV = super.onKeyDown(keyCode, event);
			break;
		}
		return retV;
	}

	@Override
	public void postCallbackMessage(Message msg) {
		// Implements FragmentCallbackHandler by queuing the message on mHandler, so it is handled
		// on a later turn of the handler's looper rather than inside the caller.
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Subclasses can override this to supply an adapter for their source.
	 */
	protected BaseAdapter getAdapterByDataSource() {
		return null;
	}

	/**
	 * Only HIRED, COMPANYPOOL, CANDIDATE, COLLECTED, IMPORTED and TASKRELATE issue a request;
	 * NORMAL, POSTED and any other value do nothing. isreload is passed on as loadRencaiData's
	 * load flag.
	 */
	protected void LoadListData(boolean isreload) {
		switch (rencaiDataSource) {
		case NORMAL:
			break;
		case HIRED:
		case COMPANYPOOL:
		case CANDIDATE:
		case COLLECTED: // 收藏
		case IMPORTED:
		case TASKRELATE:
			loadRencaiData(rencaiDataSource, search_keywords, isreload);
			break;
		case POSTED:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the adapter from the current result set using the current selection mode and
	 * multiOPType after each mode switch; it does nothing before the first results arrive.
	 */
	protected void updateShowRencaiList() {
		RCaaaLog.d(TAG, "==updateShowRencaiList==");
		if (searchResultItemList != null) {
			rencairesultlistadpter = new RencaiResultListAdapter(
					RencaiListBaseActivity.this, pullloadlistview, searchResultItemList, selectMode,
					multiOPType, rencaiDataSource, rencaiaaaname_showflg);
			pullloadlistview.setAdapter(rencairesultlistadpter);
			pullloadlistview.setBackgroundResource(R.color.background_color);
			updateTitleBarTotalShow(rencairesultlistadpter.getCount());
		}
	}

	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:==" + msg.what);
		switch (msg.what) {
		// 147 marks the item as checked and 149 as unchecked, with the row position in arg1 and
		// the item in obj.
		case 147:
		case 149:
			updateSelectState(msg.what == 147, msg.arg1, (RencaiResultItem) msg.obj);
			break;
		case 335: {
			// 335 is posted by onKeywordEditorSearchCmd with non-empty text; here it only stores
			// the keywords for later loads and launches.
			String keywords = new String((String)msg.obj);
			search_keywords = keywords;
			if (search_keywords == null) {
				search_keywords = "";
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * NORMAL mode ignores the call. Single mode records the tapped item's position, resume id and
	 * position id and marks it checked; multi mode adds or removes the item's data in the parallel
	 * lists. In both cases message 146 is posted afterwards.
	 */
	private void updateSelectState(boolean isclicked, int postion, RencaiResultItem selectitem) {
		if (selectMode != SelectMode.NORMAL) {
			if (selectMode == SelectMode.SINGLE_MODE) {
				selectitem.isSelclicked = true;
				singleselectionResult = postion;
				singleresumeIdResult = selectitem.resumeId;
				singlepositionIdResult = selectitem.rencaiPosId;
			} else {
				selectitem.isSelclicked = isclicked;
				if (isclicked) {
					if (mulselectionResultList == null) {
						mulselectionResultList = new ArrayList<Integer>();
					}
					if (mulsel_userIdresultlist == null) {
						mulsel_userIdresultlist = new ArrayList<Integer>();
					}
					if (mulsel_resumeNameresultlist == null) {
						mulsel_resumeNameresultlist = new ArrayList<String>();
					}
					if (mulsel_resumeIdresultlist == null) {
						mulsel_resumeIdresultlist = new ArrayList<Long>();
					}
					if (mulsel_positionIdresultlist == null) {
						mulsel_positionIdresultlist = new ArrayList<Long>();
					}
					// The five lists are appended together, so an index in mulselectionResultList
					// lines up with the same index in the others.
					mulselectionResultList.add(Integer.valueOf(postion));
					mulsel_userIdresultlist.add(Integer.valueOf(selectitem.rencaiId));
					mulsel_resumeNameresultlist.add(selectitem.rencaiName);
					mulsel_resumeIdresultlist.add(Long.valueOf(selectitem.resumeId));
					mulsel_positionIdresultlist.add(Long.valueOf(selectitem.rencaiPosId));
					focusitem = selectitem;
				} else {
					if (mulselectionResultList != null) {
						// idx is taken before removal so the user id and name at the same index go
						// too. The loop breaks right after removing, which avoids a
						// ConcurrentModificationException from changing the list during iteration.
						for (Integer resId : mulselectionResultList) {
							if (postion == resId.intValue()) {
								int idx = mulselectionResultList.indexOf(resId);
								if (mulsel_userIdresultlist != null && idx < mulsel_userIdresultlist.size())
									mulsel_userIdresultlist.remove(idx);
								if (mulsel_resumeNameresultlist != null && idx < mulsel_resumeNameresultlist.size())
									mulsel_resumeNameresultlist.remove(idx);
								// resId is an Integer, so this calls List.remove(Object) and
								// removes by value rather than by index.
								mulselectionResultList.remove(resId);
								break;
							}
						}
					}
					if (mulsel_resumeIdresultlist != null) {
						// The resume and position id lists are matched by value, removing the
						// first equal entry; Long.valueOf selects remove(Object) instead of
						// remove(int).
						for (long resId : mulsel_resumeIdresultlist) {
							if (resId == selectitem.resumeId) {
								mulsel_resumeIdresultlist.remove(Long.valueOf(resId));
								break;
							}
						}
					}
					if (mulsel_positionIdresultlist != null) {
						for (long resId : mulsel_positionIdresultlist) {
							if (resId == selectitem.rencaiPosId) {
								mulsel_positionIdresultlist.remove(Long.valueOf(resId));
								break;
							}
						}
					}
				}
			}
			mHandler.sendEmptyMessage(146);
		}
	}

	protected void startSearchWaitingDialog(String showString) {
		RCaaaUtils.startProgressDialog(this, 0);
	}

	protected void stopSearchWaitingDialog() {
		RCaaaUtils.stopProgressDialog();
	}
	
	/**
	 * Refuses with a toast when nothing is checked. Otherwise it posts flag with the selection
	 * list itself as obj, the same object this activity keeps changing, so receivers read its
	 * contents at handling time.
	 */
	protected void rencaiMutiSelOperateDo(int flag) {
		if (mulselectionResultList == null
				|| mulselectionResultList.size() == 0) {
			RCaaaUtils.showCommonToast(R.string.pls_select_more_than_one, 0, false);
		} else {
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = flag;
				msg.obj = mulselectionResultList;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Posts flag with the single-selection position in arg1, which is -1 if nothing was chosen.
	 */
	protected void rencaiSingleOperateDo(int flag) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = flag;
			msg.arg1 = singleselectionResult;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Requires initTitleBar and initLayout to have run, since both branches touch option_text and
	 * the NORMAL branch touches the bottom bars. Entering MULTI_MODE builds a multi-select adapter
	 * over the current results; callers then call updateShowRencaiList, which replaces it when
	 * results exist.
	 */
	protected void setSelectMode(SelectMode select_mode) {
		selectMode = select_mode;
		if (selectMode == SelectMode.MULTI_MODE) {
			rencairesultlistadpter = new RencaiResultListAdapter(this, pullloadlistview, 
					searchResultItemList, mulselectionResultList, rencaiDataSource);
			pullloadlistview.setAdapter(rencairesultlistadpter);
			option_text.setText(getString(R.string.collect_cancel));
		}
		else if (selectMode == SelectMode.NORMAL) {
			// Leaving multi-select hides both bottom button bars and drops the selected ids, so a
			// later selection starts empty.
			option_text.setText(getString(R.string.actionbar_edit));
			if (mulselectionResultList != null)
				mulselectionResultList.clear();
			if (mulsel_userIdresultlist != null)
				mulsel_userIdresultlist.clear();
			if (mulsel_resumeNameresultlist != null)
				mulsel_resumeNameresultlist.clear();
			if (mulsel_resumeIdresultlist != null)
				mulsel_resumeIdresultlist.clear();
			if (mulsel_positionIdresultlist != null)
				mulsel_positionIdresultlist.clear();
			bottomonebutton.setVisibility(View.GONE);
			bottomthreebutton.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called before onCreate's LoadListData call, because a source left at NORMAL loads
	 * nothing. obj must be a String or null, since it is cast to String for the search keywords.
	 */
	protected void setRencaiDataSoure(RencaiDataSource rencaiDataSource, int userid, int multiOPType, Object obj) {
		this.rencaiDataSource = rencaiDataSource;
		this.multiOPType = multiOPType;
		this.search_keywords = (String)obj;
	}
	
	protected void setSearchBar(Boolean isShowSearchBar, String hintString, String searchString) {
		isSearchBarShow = isShowSearchBar;
		searchHint = hintString;
	}
	
	/**
	 * A zero hint id leaves the hint null, and initLayout then keeps the layout's own hint.
	 */
	protected void setSearchBar(Boolean isShowSearchBar, int hintid, int searchstringid) {
		isSearchBarShow = isShowSearchBar;
		searchHint = null;
		if (hintid != 0)
			searchHint = getResources().getString(hintid);
		if (searchstringid != 0)
			getResources().getString(searchstringid);
	}

	protected void setTitleName(String title, String subtitle) {
		titleName = title;
		subtitleName = subtitle;
	}
	
	/**
	 * A zero id leaves that title part null; initTitleBar then keeps the layout text for the title
	 * and hides the subtitle.
	 */
	protected void setTitleName(int titleid, int subtitleid) {
		titleName = null;
		if (titleid != 0)
			titleName = getResources().getString(titleid);
		subtitleName = null;
		if (subtitleid != 0)
			subtitleName = getResources().getString(subtitleid);
	}
	
	/**
	 * A zero optiontextid leaves the option name null, and initTitleBar then shows no option text
	 * and sets no click listener on it.
	 */
	protected void setTitleName(int titleid, int subtitleid, int optiontextid) {
		setTitleName(titleid, subtitleid);
		titlebar_optionName = null;
		if (optiontextid != 0)
			titlebar_optionName = getResources().getString(optiontextid);
	}
	
	protected void setBackVisibleFlg(boolean showflg) {
		back_butt_visibleflg = showflg;
	}
	
	/**
	 * A positive resource id makes initTitleBar show this icon in place of the option text.
	 */
	protected void setTitleImage(int optionimageid) {
		titlebar_optionIcon = optionimageid;
	}

	/**
	 * Returns -1 outside single-select mode, even if a position was recorded earlier.
	 */
	protected int getSingleSelectionReulst() {
		if (selectMode != SelectMode.SINGLE_MODE) {
			return -1;
		}
		else {
			return singleselectionResult;
		}
	}

	/**
	 * Returns null outside multi-select mode, and also before the first item is checked, because
	 * the list is created lazily.
	 */
	protected List<Integer> getMulselectionResultList() {
		if (selectMode != SelectMode.MULTI_MODE) {
			return null;
		}
		else {
			return mulselectionResultList;
		}
	}

	//**********************************************************************************
	// the title-bar logic
	//**********************************************************************************
	private void initTitleBar() {
		// Builds a custom action bar view with the back button, option text or icon, title and
		// subtitle, placed right-aligned and vertically centred, and turns off the default home
		// and title display.
		ActionBar actionBar = this.getActionBar();
		Drawable bkDrawable = getResources().getDrawable(R.color.tab_graybgcolor);
		actionBar.setBackgroundDrawable(bkDrawable);
		
		ActionBar.LayoutParams LayoutParamsCM = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		custview = LayoutInflater.from(this).inflate(R.layout.titlebar_with_icon, null);

		back_butt = custview.findViewById(R.id.back_butt);
		back_butt.setOnClickListener(backbuttclickhandler);
		back_butt.setVisibility(back_butt_visibleflg ? View.VISIBLE : View.GONE);
		
		option_text = (TextView)custview.findViewById(R.id.option_text);
		option_text.setText(R.string.actionbar_edit);
		option_butt = (ImageView)custview.findViewById(R.id.option_butt);
		// The option text gets a listener only when a name was set. If an icon id was set too, the
		// icon branch below runs second and hides the text, so the icon wins.
		if (option_text != null && titlebar_optionName != null && titlebar_optionName.length()>0) {
			option_text.setText(titlebar_optionName);
			option_text.setVisibility(View.VISIBLE);
			option_butt.setVisibility(View.INVISIBLE);
			
		    option_text.setOnClickListener(optionbuttclickhandler);		
		}
		if (option_butt != null && titlebar_optionIcon > 0) {
			option_butt.setImageResource(titlebar_optionIcon);
			option_butt.setVisibility(View.VISIBLE);
			option_text.setVisibility(View.INVISIBLE);

			option_butt.setOnClickListener(optionbuttclickhandler);		
		}
		
		TextView title_text = (TextView)custview.findViewById(R.id.title_text);
		if (titleName != null) {
			title_text.setText(titleName);
		}
		TextView resultinfo_text = (TextView)custview.findViewById(R.id.resultinfo_text);
		// Without a subtitle, the result line is hidden.
		if (subtitleName != null) {
			resultinfo_text.setText(subtitleName);
		} else {
			resultinfo_text.setVisibility(View.GONE);
		}
		
		actionBar.setCustomView(custview, LayoutParamsCM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	
	// the back button acts like the hardware back key
	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			KeyEvent keyevt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, keyevt);
		}
	};

	/**
	 * Only COLLECTED and CANDIDATE react. The first tap switches to multi-select, hides the search
	 * bar and shows the matching bottom bar; a second tap clears the selection and returns to
	 * normal mode.
	 */
	private View.OnClickListener optionbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			RCaaaLog.d(TAG, "== optionbuttclickhandler==");
			if (rencaiDataSource == RencaiDataSource.COLLECTED) {
				if (selectMode == SelectMode.NORMAL) {
					RCaaaLog.l(TAG, "001002003010");
					
					setSelectMode(SelectMode.MULTI_MODE);
					if (searchBar_View != null) {
						searchBar_View.setVisibility(View.GONE);
					}
					
					updateShowRencaiList();
					
					// Collected lists use a single bottom bar whose whole view is the click
					// target.
					if (bottomonebutton != null) {
						bottomonebutton.setVisibility(View.VISIBLE);
						bottomonebutton.setOnClickListener(bottom_buttclick);
						buttoncancelcollect = bottomonebutton.findViewById(R.id.buttoncancelcollect);
					}
				} else if (selectMode == SelectMode.MULTI_MODE) {
					if (mulselectionResultList != null) {
						mulselectionResultList.clear();
					}
					setSelectMode(SelectMode.NORMAL);
					updateShowRencaiList();
				}
			} else if (rencaiDataSource == RencaiDataSource.CANDIDATE) {
				// Multi-select for candidates needs a position; with posid 0 or less, the tap
				// opens the position search screen instead.
				if (posid > 0) {
					if (selectMode == SelectMode.NORMAL) {
						setSelectMode(SelectMode.MULTI_MODE);
						if (searchBar_View != null) {
							searchBar_View.setVisibility(View.GONE);
						}
						
						updateShowRencaiList();
						
						if (bottomthreebutton != null) {
							bottomthreebutton.setVisibility(View.VISIBLE);
							buttonfire = bottomthreebutton.findViewById(R.id.buttonfire);
							buttonfire.setOnClickListener(bottom_buttclick);
							buttonhire = bottomthreebutton.findViewById(R.id.buttonhire);
							buttonhire.setOnClickListener(bottom_buttclick);
							buttontask = bottomthreebutton.findViewById(R.id.buttontask);
							buttontask.setOnClickListener(bottom_buttclick);
						}
					} else if (selectMode == SelectMode.MULTI_MODE) {
						if (mulselectionResultList != null) {
							mulselectionResultList.clear();
						}
						setSelectMode(SelectMode.NORMAL);
						updateShowRencaiList();
					}
				} else  {// this for start position result
					Intent intent = new Intent(RencaiListBaseActivity.this, SearchPositionResultActivity.class);
					intent.setFlags(1);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Maps each bottom button to an operation code posted through rencaiMutiSelOperateDo, which
	 * only shows a toast when no item is checked. For candidates, only the hire button also checks
	 * that multi-select is on.
	 */
	private View.OnClickListener bottom_buttclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (rencaiDataSource == RencaiDataSource.COLLECTED) {
				if (bottomonebutton != null && view == bottomonebutton && selectMode == SelectMode.MULTI_MODE) {
					RCaaaLog.l(TAG, "001002004001");
					//cancel the collect;
					rencaiMutiSelOperateDo(339);
				}
			} else if (rencaiDataSource == RencaiDataSource.CANDIDATE) {
				if (buttonhire != null && view == buttonhire) {
					if (selectMode == SelectMode.MULTI_MODE) {
						rencaiMutiSelOperateDo(350);
					}
				} else if (buttonfire != null && view == buttonfire) {
					rencaiMutiSelOperateDo(348);
				} else if (buttontask != null && view == buttontask) {
					rencaiMutiSelOperateDo(343);
				}
			}
		}
	};
	
	/**
	 * When true, showRencaiList updates the existing adapter in place instead of building a new
	 * one, then resets it.
	 */
	private boolean loadmore_updateflg = false;
	/**
	 * Row index to restore after a list rebuild. Item clicks and onLoadMore set it, showRencaiList
	 * clamps it, and onActivityResult uses it to remove a hidden row.
	 */
	private int selectpostion = -1;
	private PullLoadListView.PullLoadListViewListener onPullLoadListener = new PullLoadListView.PullLoadListViewListener() {
		@Override
		public void onRefresh() {
			RCaaaLog.d(TAG, "==onPullLoadListener call==");
		}

		@Override
		public boolean onLoadMore() {
			boolean needLoadMore = false;
			RCaaaLog.d(TAG, "==onLoadMore call==");
			
			if (rencairesultlistadpter != null) {
				// Remembers the last row so the list returns to it once the next page arrives.
				// With 20 rows it stores 19; with an empty adapter it stores -1, which
				// showRencaiList turns into 0.
				selectpostion = rencairesultlistadpter.getCount() - 1;
			}
			
			// The model's answer is returned to the list view as its load-more result.
			needLoadMore = mSearchRencaiModel.getSearchRencaiResultNext(true, true);
			
			return needLoadMore;
		}

		@Override
		public void onPageImgLoad(boolean isScrolling, int totalItemCount, int visibleItemCount) {
			if (rencairesultlistadpter != null) {
				// Passes the scrolling state on to the adapter's image-load flag.
				rencairesultlistadpter.setImgLoadFlg(isScrolling);
			}
		}
	};

	private AgentModel.OnAgentModelListener mOnSearchRencaiAgentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int result_code, int param1, Object obj) {
			switch(type) {
			case SEARCHRENCAI_UPDATE:
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						RCaaaUtils.printCurrTime("SEARCHRENCAI_UPDATE stop and stopSearchWaitingDialog!!!");
						stopSearchWaitingDialog();
					}
				}, 200);
				pullloadlistview.loadPageDone();
				boolean isok = true;
				// Success is decided only by matching RCAAA_RETURN_CODE_SUCCESS. The results are
				// then re-read from the model with a false load flag, using tasktypeid for
				// TASKRELATE, whose detail view becomes read-only, and posid for every other
				// source.
				if (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == result_code) {
					isok = true;
				}
				else {
					isok = false;
				}
				if (isok) {
					querttype = transSearchRencaiType(rencaiDataSource);
					if (rencaiDataSource == RencaiDataSource.TASKRELATE) {
						searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, tasktypeid, offerflag, false);
						rencaidetail_isreadonly = true;
					} else {
						searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, false);
					}
					// A null list or a server total of 0 counts as failure, each with its own
					// toast; any failure ends with showRencaiList(null), which empties the list
					// view.
					if (searchResultItemList == null) {
						RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
						isok = false;
					} else if (searchResultItemList.totalfromserver > 0) {
						showRencaiList(searchResultItemList);
						// Once the model reports every page loaded, the list stops offering
						// load-more.
						if (mSearchRencaiModel.isLoadRencaiComplete()) 
							pullloadlistview.loadComplete();
					} else {
						RCaaaUtils.showCommonToast(R.string.listresult_empty, 0, false);
						isok = false;
					}
				}
				else {
					RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
				}
				if (!isok) {
					showRencaiList(null);
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};
	
	/**
	 * Only the IME search action is handled, returning whether a search message was posted; other
	 * actions return false so the default handling runs.
	 */
	private TextView.OnEditorActionListener keywordsEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				return onKeywordEditorSearchCmd();
			}
			return false;
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// Shows the clear icon only while the box holds text.
			temp = text;
			if (temp.length() > 0) {
				clearall_imageview.setVisibility(View.VISIBLE);
			} else {
				clearall_imageview.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	private View.OnClickListener searchiconclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			RCaaaLog.d(TAG, "== searchiconclickhandler==");
			onKeywordEditorSearchCmd();
		}
	};

	private View.OnClickListener clearalliconclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			RCaaaLog.d(TAG, "== searchiconclickhandler==");
			if (searchkeywords_edit != null) {
				searchkeywords_edit.setText("");
			}
		}
	};
	
	/**
	 * The edit box is not focusable, so a tap opens the keyword history screen instead of the
	 * keyboard.
	 */
	private View.OnClickListener searchkeywordsedit_click = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			startSearchRencaiKeywordsHistoryShow();
		}
	};

	/**
	 * Wires the search bar, bottom bars and list, reading isSearchBarShow and selectMode as they
	 * stood before onCreate.
	 */
	private void initLayout() {
		//get the search edittext view;
		searchBar_View = findViewById(R.id.searchbar);
		if (isSearchBarShow) {
			if (searchBar_View != null) {
				searchBar_View.setBackgroundResource(R.color.white);
				
				searchkeywords_allpart = searchBar_View.findViewById(R.id.allpart);
				searchkeywords_allpart.setBackgroundResource(R.drawable.searchbar_grayconer);
				
				searchkeywords_edit = (EditText)searchBar_View.findViewById(R.id.keyword_edit);
				searchkeywords_edit.setBackgroundResource(R.drawable.nolineedittext_graybg);
				searchkeywords_edit.setFocusable(false);
				searchkeywords_edit.setFocusableInTouchMode(false);
				searchkeywords_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchkeywords_edit.setOnEditorActionListener(keywordsEditorActionListener);
				searchkeywords_edit.addTextChangedListener(watcher);
				searchkeywords_edit.setOnClickListener(searchkeywordsedit_click);
				searchkeywords_edit.setInputType(InputType.TYPE_CLASS_TEXT);
				if (searchHint != null)
					searchkeywords_edit.setHint(searchHint);
				
				search_imageview = (ImageView)searchBar_View.findViewById(R.id.search_imageview);
				search_imageview.setOnClickListener(searchiconclickhandler);
				
				clearall_imageview = (ImageView)searchBar_View.findViewById(R.id.clearall_imageview);
				clearall_imageview.setOnClickListener(clearalliconclickhandler);

				searchBar_View.setVisibility(View.VISIBLE);
			}
		} else {
			searchBar_View.setVisibility(View.GONE);
		}
		
		bottomonebutton = findViewById(R.id.bottomonebutton);
		bottomthreebutton = findViewById(R.id.bottomthreebutton);
		// The bottom bars stay hidden until multi-select is entered through the option button.
		if (selectMode == SelectMode.NORMAL) {
			bottomonebutton.setVisibility(View.GONE);
			bottomthreebutton.setVisibility(View.GONE);
		}
		
		footview = (PullLoadListViewFooter)findViewById(R.id.footerview);
		
		pullloadlistview = (PullLoadListView)findViewById(R.id.rencaishow_list);
		pullloadlistview.setFooterView(footview);
        pullloadlistview.setSelector(R.color.listfocusedcolor);
		pullloadlistview.setPullLoadListViewListener(onPullLoadListener);
		pullloadlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long row) {
				RCaaaLog.d(TAG, "== pullloadlistview.onItemClick==");
				// In candidate multi-select, a tap does not open details. Every other combination
				// highlights the row, records its index and item, and opens the detail screen.
				if (selectMode != SelectMode.MULTI_MODE || rencaiDataSource != RencaiDataSource.CANDIDATE) {
					((RencaiResultListAdapter)pullloadlistview.getAdapter()).setSelectedPosition(position);
		            selectpostion = position;
		            focusitem = (RencaiResultItem)pullloadlistview.getItemAtPosition(position);
					gotoShowRencaiItemDetailActivity(focusitem);
				}
			}
		});
		
		pullloadlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long row) {
				RCaaaLog.d(TAG, "== pullloadlistview.onItemLongClick==");
				// Returning false leaves the long press unconsumed, so the list can go on to its
				// context menu, whose listener adds no items.
				return false;
			}
		});
		pullloadlistview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				RCaaaLog.d(TAG, "== pullloadlistview.onCreateContextMenu==");
				
			}
		});
	}

	/**
	 * Hides the subtitle line whatever nTotal is, so the initial subtitle disappears once results
	 * are shown.
	 */
	private void updateTitleBarTotalShow(int nTotal) {
		if (custview != null) {
			TextView resultinfo_text = (TextView)custview.findViewById(R.id.resultinfo_text);
			resultinfo_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a result set to the list and returns its row count, or 0 for null; null removes the
	 * adapter.
	 */
	private int showRencaiList(TwowayLinkedList<SearchRencaiModel.RencaiResultItemArray> rencaiList) {
		RCaaaLog.d(TAG, "==showRencaiList==");
		/*
         * 显示查询结果
         */
		int retNum = 0;
        if (rencaiList == null) {
        	pullloadlistview.setAdapter(null);
		} else {
			if (loadmore_updateflg) {
				loadmore_updateflg = false;
				rencairesultlistadpter.setAdapterList(rencaiList);
				rencairesultlistadpter.notifyDataSetChanged();
			} else {
				rencairesultlistadpter = new RencaiResultListAdapter(RencaiListBaseActivity.this, 
						pullloadlistview, rencaiList, rencaiDataSource, rencaiaaaname_showflg);
				pullloadlistview.setAdapter(rencairesultlistadpter);
				pullloadlistview.setBackgroundResource(R.color.background_color);
				pullloadlistview.setDividerHeight(0);
			}
			updateTitleBarTotalShow(rencaiList.totalfromserver);
			
			// -1 means no remembered row and becomes 0, and an index at or past the last row is
			// clamped to it. With 25 rows, 30 becomes 24 and 10 stays 10.
			if (selectpostion == -1) {
				selectpostion = 0;
			} else if (selectpostion >= (rencairesultlistadpter.getCount() - 1)) {
				selectpostion = rencairesultlistadpter.getCount() - 1;
			}
			pullloadlistview.setSelection(selectpostion);
			retNum = rencairesultlistadpter.getCount();
		}
		return retNum;
	}
	
	/**
	 * Reuses this activity's own intent, retargeted with setClass, so the extras it was started
	 * with travel along with the item, menu type, read-only flag, source site id and resume id.
	 * The result comes back to onActivityResult under 395.
	 */
	protected void gotoShowRencaiItemDetailActivity(RencaiResultItem selectItem) {
		RCaaaLog.d(TAG, "==gotoShowRencaiItemDetailActivity==");
		if (selectItem == null) {
			RCaaaLog.e(TAG, "==RencaiResultItem null==");
		} else {
			Intent intent = getIntent();
			intent.setClass(RencaiListBaseActivity.this, ShowRencaiItemDetailActivity.class);
			intent.putExtra("rencairesultitem", selectItem);
			intent.putExtra("opmenuType", opmenuType);
			intent.putExtra("readonly", rencaidetail_isreadonly);
			intent.putExtra("rencaisourcetype", selectItem.resumewebsiteid);
			intent.putExtra("STR_RESUME_ID", selectItem.resumeId);
			startActivityForResult(intent, 395);
		}
	}

	/*
	 * 加载数据
	 */
	protected void loadRencaiData(RencaiDataSource rencaiDataSource, String searchkey, boolean isload) {
		// A fresh model on each call drops any earlier paging state. The listener is attached
		// before the request so the update callback reaches mOnSearchRencaiAgentModelListener.
		mSearchRencaiModel = new SearchRencaiModel(this);
		// A null key becomes an empty string, so search_keywords is not null right after this
		// call.
		if (searchkey == null)
			search_keywords = "";
		else
			search_keywords = searchkey;
		querttype = transSearchRencaiType(rencaiDataSource);
		// opmenuType is 3 for HIRED, COMPANYPOOL, IMPORTED and TASKRELATE, 1 for COLLECTED and 2
		// for CANDIDATE. TASKRELATE queries by tasktypeid and the rest by posid; other sources set
		// nothing and request nothing.
		switch(rencaiDataSource) {
		case HIRED:
		case COMPANYPOOL:
		case IMPORTED: // 人才导入的结果
			opmenuType = 3;
			mSearchRencaiModel.setModelListener(mOnSearchRencaiAgentModelListener);
			searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, isload);
			break;
		case COLLECTED: // 收藏
			opmenuType = 1;
			mSearchRencaiModel.setModelListener(mOnSearchRencaiAgentModelListener);
			searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, isload);
			break;
		case CANDIDATE:
			opmenuType = 2;
			mSearchRencaiModel.setModelListener(mOnSearchRencaiAgentModelListener);
			searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, isload);
			break;
		case TASKRELATE: {
			opmenuType = 3;
			mSearchRencaiModel.setModelListener(mOnSearchRencaiAgentModelListener);
			searchResultItemList = mSearchRencaiModel.getSearchRencaiResult(search_keywords, querttype, tasktypeid, offerflag, isload);
			}
			break;
		}
	}
	
	/**
	 * Maps the source to the model's query type. HIRED and COMPANYPOOL give 3, COLLECTED 1,
	 * CANDIDATE 2 and TASKRELATE 6, while IMPORTED, TOINTERVIEW, POSTED and anything else give 0.
	 * For example, a CANDIDATE list queries with 2.
	 */
	private int transSearchRencaiType(RencaiDataSource rencaiDataSource) {
		int queryCmd = 3;
		switch(rencaiDataSource) {
		case HIRED:
		case COMPANYPOOL: // 人才中心
			queryCmd = 3;
			break;
		case IMPORTED:
			queryCmd = 0;
			break;
		case COLLECTED: // 收藏
			queryCmd = 1;
			break;
		case CANDIDATE:
			queryCmd = 2;
			break;
		case TASKRELATE: {
			queryCmd = 6;
			}
			break;
		case TOINTERVIEW:
			queryCmd = 0;
			break;
		case POSTED:
			queryCmd = 0;
			break;
		default:
			queryCmd = 0;
			break;
		}
		return queryCmd;
	}
	
	private void startSearchRencaiKeywordsHistoryShow() {
		RCaaaLog.d(TAG, "== startSearchResumeKeywordsHistoryShow==");
		
		// The extra names the keyword-history preference key; the chosen keyword returns to
		// onActivityResult under request 387.
		Intent intent = new Intent(RencaiListBaseActivity.this, SearchKeywordsHistoryActivity.class);
		intent.putExtra("searchkeywordhistory_prefencekey", "keywordshistory_for_searchrencai");
		startActivityForResult(intent, 387);
	}

	private void startSearchRencaiResultListShow(String keywords) {
		RCaaaLog.d(TAG, "== startSearchRencaiResultListShow ==");
		
		// Starts a separate result list carrying this screen's query settings, sending a null
		// keyword as an empty string.
		Intent intent = new Intent(RencaiListBaseActivity.this, ShowRencaiListActivity.class);
		intent.putExtra("issearchrencai", true);
		intent.putExtra("keyword", ((keywords == null) ? "":keywords));
		intent.putExtra("querttype", transSearchRencaiType(rencaiDataSource));
		intent.putExtra("opmenuType", opmenuType);
		intent.putExtra("tasktypeid", tasktypeid);
		intent.putExtra("STR_POSITION_ID", posid);
		intent.putExtra("offerflag", offerflag);
		intent.putExtra("rencaidatasource", rencaiDataSource.getValue());
		startActivity(intent);
	}

	private boolean onKeywordEditorSearchCmd()
	{
		boolean retvalue = false;
		RCaaaLog.d(TAG, "==onKeywordEditorSearchCmd==");
		// Empty text only shows a toast and returns false; otherwise the keywords are posted as
		// message 335 and true is returned.
		String strkeywords = searchkeywords_edit.getText().toString();
		if (strkeywords != null && strkeywords.length() > 0) {
			Message msg = new Message();
			msg.what = 335;
			msg.obj = strkeywords;
			mHandler.sendMessage(msg);
			retvalue = true;
		} else {
			RCaaaUtils.showCommonToast(R.string.input_null_pls_again, 0, false);
		}
		return retvalue;
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int result_code,
			int param1, Object obj) {
		// Engine message events are acknowledged with 0 and otherwise ignored.
		return 0;
	}
}
