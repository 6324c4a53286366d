/*
 * Shows the details of one job position in a fragment and carries out the actions the fragment
 * asks for. The position comes either from a serialized search result or from company and position
 * ids in the intent. The detail, position, company and general models and the operate session all
 * report back to this activity. User actions arrive as Message objects through
 * postCallbackMessage, run on mHandler and land in messageHandle, which starts the follow, ignore,
 * apply, chat, share, map and report flows. Results come back through onAgentModelRefresh, which
 * keeps mPositionItemDetail and mContactList current and refreshes the fragment, while a progress
 * dialog opened in onCreate is closed by those callbacks or by onPause.
 */
package com.jalrador.job.findjob.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMOperationInterface;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.R;
import com.jalrador.job.common.model.GeneralModel;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaAPPInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.engine.impl.RCaaaJobBasicInfoImpl;
import com.jalrador.job.findjob.adapter.SelectParterListAdapter;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.PositionItemDetail;
import com.jalrador.job.findjob.data.SelectPartItems;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.PosItemDetailModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPositemDetailActivity extends BaseActivity implements FragmentCallbackHandler,RCaaaMessageListener,AgentModel.OnAgentModelListener{
	private static String TAG = "ShowPositemDetailActivity";
	/**
	 * Created when the activity is built, so its messages are handled on that thread; fragment
	 * callbacks, the report button and the contact picker all go through it.
	 */
	public Handler mHandler = new MsgHandler();
	private ShowPosItemDetailFragment   mFragment; 
	
	private PosItemDetailModel mPosItemDetailModel;
	
	/**
	 * Current position detail; it stays null until the detail model can supply one, and most
	 * actions check for null before using it.
	 */
	public PositionItemDetail   mPositionItemDetail;
	/**
	 * Ends up as -1 only when there is no search result and no SHARE_POSITION extra; in that case
	 * no position detail request is made.
	 */
	private long positionid     = 0;
	private long companyid      = 0;

	/**
	 * Contact IM id picked in the select dialog, kept in a field so that the posted Runnable can
	 * read it after the click handler has returned.
	 */
	private int  target_imid = 0;

	//主要为了操作Contact
	private List<RCaaaCompanyContacts> mContactList = new ArrayList<RCaaaCompanyContacts>();

	/**
	 * Rebuilt each time more than one contact has to be offered in the select dialog.
	 */
	private SelectParterListAdapter partslistadapter = null;

	private PositionModel positionModel;
	private CompanyModel  companyModel;
	private GeneralModel  generalModel;
	private RCaaaUser mRCaaaUser;
	private RCaaaOperateSession mRCaaaOperateSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpositemdetail);

		initLayout(true);
		Intent intent = getIntent();
		// A serialized search result takes priority, and its position and company names are passed
		// to the detail model along with the ids.
		PosResultItem posres = (PosResultItem)intent.getSerializableExtra("positionresultitem");
		if(posres!=null) {
			positionid = posres.getPositionId();
			RCaaaJobBasicInfoImpl jobBasicInfoImpl_tmp = new RCaaaJobBasicInfoImpl(posres.getPositionId(), posres.getPosName(), posres.getCompanyId(), posres.getCompanyName());
			mPosItemDetailModel = new PosItemDetailModel(this, jobBasicInfoImpl_tmp);
			mPosItemDetailModel.setModelListener(this);
		} else {
			// Without a search result the ids come from plain long extras and the names are left
			// empty; a missing extra gives -1.
			companyid = intent.getLongExtra("company",-1);
			positionid = intent.getLongExtra("SHARE_POSITION", -1);
			RCaaaJobBasicInfoImpl jobBasicInfoImpl_tmp = new RCaaaJobBasicInfoImpl(positionid, "", companyid, "");
			mPosItemDetailModel = new PosItemDetailModel(this,  jobBasicInfoImpl_tmp);
			mPosItemDetailModel.setModelListener(this);
		}
		companyModel = new CompanyModel(this);
		companyModel.setModelListener(this);
		generalModel = new GeneralModel();
		generalModel.setModelListener(this);
		if(positionid!=-1){
			positionModel= new PositionModel(); 
			positionModel.setModelListener(this);
			positionModel.getRCAPositionDetail(positionid, true);	
		}
		// Registers this activity as a session listener; onDestroy removes it again.
		mRCaaaOperateSession = RCaaaOperateSession.getInstance(this);
		mRCaaaOperateSession.addRCaaaSessionListener(this);
		mRCaaaUser= mRCaaaOperateSession.getUserInfo();
		if(mPosItemDetailModel!=null) {
			// If this is null, getIMContactInfo in onStart does nothing until a successful
			// POSITEMDETAIL_UPDATE stores a detail.
			mPositionItemDetail = mPosItemDetailModel.getPosItemDetail(true);
		}
		// The dialog stays up until a model callback in onAgentModelRefresh or onPause closes it.
		startSearchWaitingDialog("");  // 显示dialog
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Both steps run on every start, so coming back to the activity requests the contacts for
		// the current position again.
		initTitleBar();
		getIMContactInfo();
	}
	
	private void initLayout(boolean showFlag) {
		// This only works after setContentView, because the fragment is declared in the layout; it
		// is called again with false after each successful detail update.
		mFragment = (ShowPosItemDetailFragment)getFragmentManager().findFragmentById(R.id.positemdatailfragment);
		mFragment.setCallbackHandler(this);
		mFragment.hideShow(showFlag);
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
		stopSearchWaitingDialog();
	}

	@Override
	protected void onStop() {
		// The model is stored before super.onStop while this activity still holds it.
		if(mPosItemDetailModel!=null) {
			mPosItemDetailModel.store();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are cleared so that late model or session callbacks no longer reach a
		// destroyed activity.
		if(mPosItemDetailModel!=null) {
			mPosItemDetailModel.setModelListener(null);
		}
		if(generalModel!=null){
			generalModel.setModelListener(null);
		}
		if(positionModel!=null){
			positionModel.setModelListener(null);
		}
		if(companyModel!=null){
			companyModel.setModelListener(null);
		}
		if(mRCaaaOperateSession!=null){
			mRCaaaOperateSession.removeRCaaaSessionListener(this);
		}

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
        boolean bRet = true;
        // The back key and a long-pressed menu key are consumed by returning true, and all other
        // keys go to the base class.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
        	finishOnlyMe();
        } else if(keyCode == KeyEvent.KEYCODE_MENU) {
           if(event.isLongPress()) {
        	   bRet = true;	
            } else {
            	bRet = super.onKeyDown(keyCode, event);
            }
        } else {
        	bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    public void onBackPressed() {
    	RCaaaLog.d(TAG, "==onBackPressed==");
    	super.onBackPressed();
    }

	@Override
	public void postCallbackMessage(Message msg) {
		// Fragment actions are queued rather than handled inline, so messageHandle runs on the
		// handler's thread after the fragment's own call returns.
		if(mHandler!=null) {
			mHandler.sendMessage(msg);
		}
	}

	private void startSearchWaitingDialog(String searchWaitingDialogMessage) { // 启动
		RCaaaLog.d(TAG, "== startSearchWaitingDialog==");
		RCaaaUtils.startProgressDialog(this, 0);
	}

	private void stopSearchWaitingDialog() {
		RCaaaLog.d(TAG, "== stopSearchWaitingDialog==");
		RCaaaUtils.stopProgressDialog();
	}

	//获取HR的contact signture
	private void getIMContactInfo() {
		// Needs a loaded detail; the contacts come back as COMPANY_GET_POSITION_CONTACTS in
		// onAgentModelRefresh.
		if(mPositionItemDetail!=null) {
			companyModel.getPositionContacts(mPositionItemDetail.getCompanyId(), mPositionItemDetail.getPositionId(), 1);
		}
	}

	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="+msg.what);
		switch (msg.what) {
		case 105:
            mFragment.refreshShow(true);
            break;
		case 324:
		// Both codes toggle the follow state from the detail in msg.obj: a position not yet
		// followed gets an add-attention request and a followed one gets an ignore request, and
		// the result arrives as a POSITEMDETAIL_UPDATE.
		case 325: {
			PositionItemDetail tmpPosItemDetail = (PositionItemDetail)msg.obj;
			if(tmpPosItemDetail==null) {
				// Returning here skips super.messageHandle.
				return;
			}

			RCaaaJobBasicInfoImpl jobBasicInfoImpl_tmp = new RCaaaJobBasicInfoImpl(tmpPosItemDetail.getPositionId(), tmpPosItemDetail.getPosName(), tmpPosItemDetail.getCompanyId(), tmpPosItemDetail.getCompanyName());
			if(tmpPosItemDetail.getIsattention()==false){
				RCaaaLog.l(TAG,"001001006005");
				mPosItemDetailModel.requestAddAttention(jobBasicInfoImpl_tmp, true);
			}else{
				RCaaaLog.l(TAG,"001001006006");
				mPosItemDetailModel.requestIgnoreJob(jobBasicInfoImpl_tmp, true);
			}
			break; }
		case 326: {
			RCaaaLog.l(TAG,"001001006007");
			PositionItemDetail tmpPosItemDetail = (PositionItemDetail)msg.obj;
			PositionItemDetail detail = mPositionItemDetail;
			if(detail!=null) {

				// Applying needs a resume, so a missing user or a resume id of 0 shows a toast and
				// returns before any request is made.
				if(mRCaaaUser==null|| mRCaaaUser.getResumeId()==0){
					RCaaaUtils.showCommonToast(R.string.you_have_no_resume_and_no_request, Toast.LENGTH_SHORT, false);
					return;
				}
				RCaaaJobBasicInfoImpl jobBasicInfoImpl_tmp = new RCaaaJobBasicInfoImpl(detail.getPositionId(), detail.getPosName(), detail.getCompanyId(),detail.getCompanyName());
				mPosItemDetailModel.requestApplyResume(mRCaaaUser.getResumeId(), jobBasicInfoImpl_tmp,true);
				break;
			}
			// With no detail loaded, the message ends here without reaching super.messageHandle.
			return; }
		case 327:
			RCaaaLog.l(TAG,"001001006008");
			if(mContactList!=null&&mContactList.size()>0&&mContactList.get(0)!=null){

				List<SelectPartItems> selectlist = new ArrayList<SelectPartItems>();
				// A single contact opens chat at once; two or more are listed in a select dialog,
				// so three contacts give three SelectPartItems rows.
				if(mContactList.size()<=1){  //直接触发首选人
					gotoInvokeCommonMsg(mContactList.get(0).getIMId());
					break;
				} else{  //做一个select Action
					for (RCaaaCompanyContacts tmpmember : mContactList) { 
						String name = tmpmember.getName();
						String jobname = tmpmember.getTitleName();
						int userid = tmpmember.getUserId();
						int imid = tmpmember.getIMId();
						selectlist.add(new SelectPartItems(name,jobname,userid, imid,null));
					}
					partslistadapter = new SelectParterListAdapter(this,selectlist);
					RCaaaUtils.startSelectDialog(this, partslistadapter, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position,
								long id) {
							if(partslistadapter!=null){
								SelectPartItems item = (SelectPartItems) partslistadapter.getItem(position);
								target_imid = item.mImid;
							}
							// Posting to the handler opens the chat only after the dialog's click
							// handling has finished.
							mHandler.post(new Runnable(){
					           public void run() {
					        	   gotoInvokeCommonMsg(target_imid);
					           }
					        });
						}
					});
				}
			}else{
				RCaaaUtils.showCommonToast(R.string.contactlist_empty, Toast.LENGTH_SHORT, false);
			}
			break;
		case 333:
			RCaaaLog.l(TAG,"001001006004");
			gotoSubmitActivity();
			break;
		case 328:
			RCaaaLog.l(TAG,"001001006009");
			if(mPositionItemDetail!=null){
				// Asks for the sharing link and sets this activity as the model's listener again.
				mPosItemDetailModel.requestSharingHTMLLink(mPositionItemDetail.getCompanyId(), positionid);
				mPosItemDetailModel.setModelListener(ShowPositemDetailActivity.this);
			}

			// The config is created once and then reused; its app info reply sets
			// mRCaaaDownLoadWebURL through messageModelListener, and that reply arrives after the
			// share call below has already run.
			if(mRCaaaOperateConfig==null){
				mRCaaaOperateConfig= new RCaaaOperateConfig(this);
			}
			RCaaaOperateSession   mRCaaaOperateSession = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
			mRCaaaOperateConfig.requestGetAPPInfo(mRCaaaOperateSession.getUserInfo().getUserId());
			mRCaaaOperateConfig.setOnRCaaaMessageListener(messageModelListener);
			// initSharePopupWindow shares straight to Weixin.
			initSharePopupWindow(getWindow().getDecorView());
			
			break;
		case 329: {
			RCaaaLog.l(TAG,"001001006001");
			PositionItemDetail tmpPosItemDetail = (PositionItemDetail)msg.obj;
			PositionItemDetail detail = mPositionItemDetail;
			if(detail!=null) {
				// Opens the map screen with the company name, city and address taken from the
				// loaded detail.
				Intent intent1 = new Intent(this, ViewLocBmapOverlayActivity.class);
				intent1.putExtra("companyname",detail.getCompanyName());
				intent1.putExtra("companycity",detail.getCompanyAddrCityName());
				intent1.putExtra("companyaddr",detail.getCompanyAddr());
				startActivity(intent1);
			}
			break; }
		default:
			break;
		}
		// Every case that breaks, and any unknown code, also passes the message on to the base
		// class.
		super.messageHandle(msg);
	}

	@SuppressLint("InflateParams")
	private void initTitleBar() {
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		
		// The custom view fills the whole bar, and home and title display are turned off so that
		// only the custom view shows.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.NO_GRAVITY);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.titlebar_with_action, null);

		View butt = v.findViewById(R.id.back_butt);
		butt.setOnClickListener(backbuttclickhandler);

		TextView mTextView =(TextView)(v.findViewById(R.id.title_text)); 
		mTextView.setText(R.string.position_detail);
		Button reportbutt = (Button) v.findViewById(R.id.action_butt);
		reportbutt.setText(R.string.i_want_to_report);
		reportbutt.setOnClickListener(reportbuttclickhandler);

		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
	}

	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
	    	// The back button replays a back key press, so it takes the same path as the hardware
	    	// key.
	    	KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK,e);
	    }
	};

	private View.OnClickListener reportbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the same code as the report case in messageHandle, which opens the complaint
			// editor.
			mHandler.sendEmptyMessage(333);
		}
	};

	private RCaaaMessageListener messageModelListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errCode, int maxIdx, Object value) {
			RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s",
					type.name(), errCode, maxIdx, value);
			RCaaaLog.i(TAG,RCaaaType.RCAAA_RETURN_CODE.valueOf(errCode).getErrorString());
			switch (type) {
				case RCAAA_CB_SYSTEM_GET_APP_INFO:
					// Only a successful reply that carries a value sets the URL; in every other
					// case the field keeps its previous value.
					if (errCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
						if (value != null) {
							RCaaaAPPInfo info = (RCaaaAPPInfo) value;
							mRCaaaDownLoadWebURL= info.getUrl();
						} else {
							System.out.println(TAG + " DownLoad url is null!");
						}
					}
					break;
				default:
					break;
			}
			return 0;
		}
	};
	/**
	 * Set by messageModelListener; sharing to friends needs it to be non-null.
	 */
	private String mRCaaaDownLoadWebURL= null;
	private RCaaaOperateConfig mRCaaaOperateConfig= null;
	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type tagid, int agentErrcode,
			int errFlags, Object obj) {
		boolean bflag = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()==agentErrcode)?true:false;
		if(tagid==AgentModel.AgentModelEvt_Type.POSITION_GET_RCA_POSITION_DETAIL){
			if(bflag&&obj!=null) {
			}
			// The position detail reply closes the waiting dialog whether or not it succeeded.
			stopSearchWaitingDialog();
		} else if(tagid==AgentModel.AgentModelEvt_Type.COMPANY_GET_POSITION_CONTACTS) {
			if(bflag) {
				// On success the list is replaced by obj as a whole; a failure keeps the previous
				// list.
				mContactList = (List<RCaaaCompanyContacts>) obj;
			}
			stopSearchWaitingDialog();
		} else if(tagid== AgentModel.AgentModelEvt_Type.POSITEMDETAIL_UPDATE) { // 对 PositionItemDetail 进行了更新
			RCaaaUtils.printCurrTime("POSITEMDETAIL_UPDATE start");
			// The dialog is closed 200 ms after the update rather than straight away.
			mHandler.postDelayed(new Runnable(){
	      		public void run(){
					RCaaaUtils.printCurrTime("POSITEMDETAIL_UPDATE stop and stopSearchWaitingDialog!!!");
					stopSearchWaitingDialog();
	      		}
	      	}, 200);
			boolean suc =  (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()==agentErrcode)?true:false;
			// The model's last operation id decides which toast is shown and which flag is
			// updated.
			RCaaaType.RCAAA_COMMAND_ID operId = mPosItemDetailModel.getOperationId();
			if(suc) {
				// On success the detail is read again and the layout is reset with hideShow(false)
				// before any refresh.
				mPositionItemDetail= mPosItemDetailModel.getPosItemDetail(false);
				initLayout(false);
			}
			switch(operId){
			// A loaded description triggers the contacts request, because getIMContactInfo needs
			// mPositionItemDetail.
			case RCAAA_COMMAND_JOB_DESCRIPTION:
				if(suc){
					mFragment.refreshShow(true);
					getIMContactInfo();   // 获取联系人信息
				}else{
					RCaaaUtils.showCommonToast(R.string.positiondetail_null, Toast.LENGTH_SHORT, false);
				}
				break;
			case RCAAA_COMMAND_JOB_ADD_ATTENTION:
				RCaaaUtils.showCommonToast(suc?R.string.addatten_pos_ok:R.string.addatten_pos_fail, Toast.LENGTH_SHORT, false);
				if(suc) {
					// The local flag is set only on success, so the fragment shows the new state
					// without reloading.
					mPositionItemDetail.setIsattention(true);
					mFragment.refreshShow(true);
				}
				break;
			case RCAAA_COMMAND_JOB_IGNORE_JOB:
				RCaaaUtils.showCommonToast(suc?R.string.removeatten_pos_ok:R.string.removeatten_pos_fail, Toast.LENGTH_SHORT, false);
				if(suc) {
					mPositionItemDetail.setIsattention(false);
					mFragment.refreshShow(true);
				}
				break;
			case RCAAA_COMMAND_JOB_APPLY:
				RCaaaUtils.showCommonToast(suc?R.string.poster_pos_ok:R.string.poster_pos_fail, Toast.LENGTH_SHORT, false);
				if(suc) {
					mPositionItemDetail.setIsapplyjob(true);
					mFragment.refreshShow(true);
				}
				break;
			case RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN:
				RCaaaUtils.showCommonToast(suc?R.string.complain_submited_successfully:R.string.complain_submited_failed, Toast.LENGTH_SHORT, false);
				break;
			default:
				break;
			}
			operId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_UNKNOWN;
		}
		return 0;
	}
	/**
	 * Builds the share text from the current detail; param joins a leading 0 with the company and
	 * position ids, so company 12 and position 345 give "0,12,345".
	 */
	private View.OnClickListener popupWindowItemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPositionItemDetail == null) {
				RCaaaUtils.showCommonToast(R.string.positiondetail_null, Toast.LENGTH_SHORT, false);
				return;
			}

			Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.rencai_logo);

			String title  = String.format(ShowPositemDetailActivity.this.getResources().getString(R.string.is_hiring),mPositionItemDetail.getPosName());
			String description = String.format(ShowPositemDetailActivity.this.getResources().getString(R.string.is_hiring_come_to_see),mPositionItemDetail.getCompanyName(),mPositionItemDetail.getPosName());
			String param =  "0," + mPositionItemDetail.getCompanyId() + "," +  mPositionItemDetail.getPositionId();
			
			switch (v.getId()) { 
				case R.id.share_to_weixin_layout0:
					RCaaaLog.l(TAG,"001001006011");
					RCaaaUtils.shareAppToWeixin(ShowPositemDetailActivity.this, title, description, bmp, false,param);
					break;
				case R.id.share_to_friends_layout0: {
					RCaaaLog.l(TAG,"001001006012");
					// Sharing to friends needs the download URL from the app info reply; until
					// that reply arrives a toast is shown.
					if(mRCaaaDownLoadWebURL!=null){
						RCaaaUtils.shareURLToWeixin(ShowPositemDetailActivity.this, mRCaaaDownLoadWebURL, title, description, bmp, true); //分享到朋友圈
					}else{
						RCaaaUtils.showCommonToast(R.string.network_not_connet_pls_start_setting_first_or_exitapp, Toast.LENGTH_SHORT, false);
					}
					break; }

				default: break; 
			}
	   }
	};
	
	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errCode, int markId,
			Object value) {
		switch (type) {
		default:
			break;
		}
		return 0;
	}
	
	@SuppressLint("InflateParams")
	private void initSharePopupWindow(View anchor){
		if (mPositionItemDetail == null) {
			RCaaaUtils.showCommonToast(R.string.positiondetail_null, Toast.LENGTH_SHORT, false);
			return;
		}
		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.rencai_logo);
		String title  = String.format(ShowPositemDetailActivity.this.getResources().getString(R.string.is_hiring),mPositionItemDetail.getPosName());
		String description = String.format(ShowPositemDetailActivity.this.getResources().getString(R.string.is_hiring_come_to_see),mPositionItemDetail.getCompanyName(),mPositionItemDetail.getPosName());
		String param =  "0," + mPositionItemDetail.getCompanyId() + "," +  mPositionItemDetail.getPositionId();
		RCaaaUtils.shareAppToWeixin(ShowPositemDetailActivity.this, title, description, bmp, false,param);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 333 matches gotoSubmitActivity; only a confirmed edit with a loaded detail
		// sends the text as a complaint, and the result comes back as
		// RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN.
		if (requestCode == 333 && resultCode == RESULT_OK && mPositionItemDetail != null) {
			mPosItemDetailModel.requestAddPositionComplain(mPositionItemDetail.getPositionId(),
					mPositionItemDetail.getCompanyId(), data.getStringExtra("wordlineedit_text"), true);
		}
	}

	private void gotoSubmitActivity(){
		RCaaaLog.d(TAG, "==gotoSubmitActivity==");
    	Intent intent = new Intent(ShowPositemDetailActivity.this,WordLinesEditActivity.class);
    	intent.putExtra("wordlineedit_title", getString(R.string.suggestsubmit));
    	intent.putExtra("wordlineedit_hint", getString(R.string.pls_sumbit_report_in_detail));
    	// Passes a length limit of 200 to the editor under wordlineedit_maxlen.
    	intent.putExtra("wordlineedit_maxlen", 200);
		startActivityForResult(intent, 333);
	}
	
	private void gotoInvokeCommonMsg(int imid){
		RCaaaLog.d(TAG, "==gotoInvokeCommonMsg==imid:"+imid);

		// An IM id of 0 means there is no one to chat with, so a toast is shown instead.
		if(imid!=0){
			// The user's own IM id is paired with the target both in the message manager and in
			// the invoke call.
			int userIMId = SkinHelper.myselfUserId;
			IMMsgManager.getInstance().setIMChatUserInfo(userIMId,imid);
			IMOperationInterface.getInstance().invokeCommonMsg(this, userIMId,imid);
		} else{
			RCaaaUtils.showCommonToast(R.string.imid_empty, Toast.LENGTH_SHORT, false);
		}
	}

	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
	}

}
