/*
 * Shows the resume home screen: a search image, four tile views and a scan image, each of which
 * starts another screen. A shared touch listener swaps a tile's image to its pressed drawable on
 * down, restores it on up and then fires the click listener, which routes by view identity. A
 * scanned QR result from the camera screen is sent with the signed-in user's id through
 * operateConfig. The reply comes back in onRCaaaMessageEvent, which shows a toast on success. One
 * instance is kept in a static field from newInstance until onDestroy.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.qrscan.MipcaActivityCapture;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class ResumeMainFragment extends BaseFragment implements RCaaaMessageListener
{
    private static String TAG = "ResumeMainFragment" ;
    /**
     * Created once by newInstance and handed back on every later call. onDestroy clears it.
     */
    private static ResumeMainFragment gResumeMainFragment = null ;
    /**
     * Host activity, cast in onAttach, so the fragment may only be attached to a
     * ResumeMainActivity. It serves as the Context for the explicit intents below.
     */
    private ResumeMainActivity mBase ;
    
    /**
     * Views found in initLayout. Each *_part tile carries tags for its child image and two
     * drawable ids, which the press handlers read; searchresume_imageview and scanweb_imageview
     * carry no tags.
     */
    private ImageView searchresume_imageview ;
    private View rencaiku_part ;
    private ImageView rencaiku_imageview ;
    private View candidate_part ;
    private ImageView candidate_imageview ;
    private View collect_part ;
    private ImageView collect_imageview ;
    private View range_part ;
    private ImageView range_imageview;
    private ImageView scanweb_imageview ;
    /** 
     * 创建实例 
     */  
    public synchronized static ResumeMainFragment newInstance() 
    {
    	RCaaaLog.d(TAG, "== ResumeMainFragment newInstance==")  ;
        // Creation happens under the class lock, so concurrent callers get the same instance;
        // onDestroy takes the same lock to clear it.
        if (null == gResumeMainFragment)
        {
        	gResumeMainFragment = new ResumeMainFragment() ;
        }
        return gResumeMainFragment;  
    }
    @Override
    public void onAttach(Activity activity) 
    {
    	RCaaaLog.d(TAG, "==onAttach==")  ;
    	mBase = (ResumeMainActivity)activity ;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		RCaaaLog.d(TAG, "==onCreate==");
		// operateConfig is built before super.onCreate and registers this fragment as its
		// listener, so the QR-code reply later reaches onRCaaaMessageEvent. It stays null until
		// this runs, which onActivityResult checks.
		operateConfig = new RCaaaOperateConfig(RCaaaUtils.RCAAA_CONTEXT);
		operateConfig.setOnRCaaaMessageListener(this);
		super.onCreate(savedInstanceState);
				
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	RCaaaLog.d(TAG, "onCreateView")  ;
        View v = inflater.inflate(R.layout.fragment_resumemain, container, false); 
        // initLayout must run on the freshly inflated view before it is returned, since it looks
        // up every child by id and wires the listeners.
        initLayout(v) ;
        return v ;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	RCaaaLog.d(TAG, "==onActivityCreated==")  ;
		super.onActivityCreated(savedInstanceState);
	}
	
	
    @Override
	public void onPause() 
	{
		RCaaaLog.d(TAG, "==onPause==")  ;
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		RCaaaLog.d(TAG, "==onResume==")  ;
		super.onResume();
	}
	@Override
	public void onStop()
	{
		RCaaaLog.d(TAG, "==onStop==")  ;
		super.onStop();
	}
	@Override
	public void onStart() 
	{
		RCaaaLog.d(TAG, "==onStart==")  ;
		super.onStart();
	}
	/**
	 * Nothing on this screen is rebuilt from data, so a refresh request does nothing.
	 */
	@Override
	public void refreshShow(boolean force)
    {
    }
	@Override
    public void onDestroyView()
    {
    	RCaaaLog.d(TAG, "==onDestroyView==")  ;
    	super.onDestroyView();
    }
	@Override
	public void onDestroy() 
	{
		RCaaaLog.d(TAG, "==onDestroy==")  ;
		// Locks the same class object as the synchronized static newInstance. The identity check
		// keeps an older instance being destroyed from clearing a newer one that newInstance
		// already stored.
		synchronized (ResumeMainFragment.class)
		{
			if (gResumeMainFragment == this)
			{
				gResumeMainFragment = null ;
			}
		}
		super.onDestroy();
	}
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {   
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {  
            // Only the camera screen started by startScanWebActivity uses this request code; any
            // other code is only logged below.
            case REQUEST_QR_CODE :
                if (resultCode == Activity.RESULT_OK)
                {  
                    // The scanned text is read from the result extra named "result".
                    Bundle bundle = data.getExtras();  
                    String scanResult = bundle.getString("result");   
                    RCaaaLog.i(TAG, "QRScan result is %s", scanResult) ;
                    if (null != operateConfig)
                    {
                    	// Sends the scanned text together with the signed-in user's id; the reply
                    	// arrives later as RCAAA_CB_SYSTEM_SEND_QR_CODE.
                    	operateConfig.requestSendQRCode(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), scanResult) ;
                    }
                }
                break  ;
            default:
                break;
        }   
        RCaaaLog.i(TAG, "requestCode %d, resultCode %d", requestCode, resultCode) ;
    }  
    /*
     *  for subscriber, when the message event happen, call the method in callback
     */
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE cb_type, int returnCode, int count, Object RcaaaCallbackObj) 
    {
    	// Only the QR-code send reply is acted on: a success code shows a toast, and any other
    	// code or callback type passes with no feedback. The count and callback object are not
    	// read, and the method always returns 0.
    	switch(cb_type)
    	{
    	case RCAAA_CB_SYSTEM_SEND_QR_CODE :
    		if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS .getValue())
    		{
    			RCaaaUtils.showCommonToast(R.string.scan_success, Toast.LENGTH_SHORT, false) ;
    		}
    		break ;
    	default :
    		; 
    	
    	}
		return 0;
	}
	
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int REQUEST_QR_CODE = 0x001a ;

    private RCaaaOperateConfig operateConfig ;
    	
    	
    /**
     * Routing compares the clicked view by identity with the stored fields, so it only works for
     * views wired in initLayout. Each branch logs a fixed code through RCaaaLog.l before starting
     * its screen.
     */
    private View.OnClickListener onclkistener = new View.OnClickListener()
    {   
        @Override  
        public void onClick(View v) 
        {
            if (v == searchresume_imageview)
            {
            	RCaaaLog.d(TAG, "==searchresume_imageview onclick==") ;
            	RCaaaLog.l(TAG,"001002003001");
            	startSearchResumeActivity();
            }
            else if (v == rencaiku_part)
            {
            	RCaaaLog.d(TAG, "==rencaiku_part onclick==") ;
            	RCaaaLog.l(TAG,"001002003005");
            	startRencaiCompanyPoolListShowActivity() ;
            }
            else if (v == candidate_part)
            {
            	RCaaaLog.d(TAG, "==candidate_part onclick==") ;
            	RCaaaLog.l(TAG,"001002003003");
            	startRencaiCandidateiesListShowActivity();
            }
            else if (v == collect_part)
            {
            	RCaaaLog.d(TAG, "==collect_part onclick==") ;
            	RCaaaLog.l(TAG,"001002003002");
            	startRencaiCollectListShowActivity() ;
            }
            else if (v == range_part)
            {
            	RCaaaLog.d(TAG, "==range_part onclick==") ;
            	RCaaaLog.l(TAG,"001002003004");
            	startEmploymentStatisticsActivity() ;
            }
            else if (v == scanweb_imageview)
            {
            	RCaaaLog.d(TAG, "==scanweb_image onclick==") ;
            	RCaaaLog.l(TAG,"001002015001");
            	startScanWebActivity() ;
            }
        }
    };  
    
    /**
     * Returning true consumes every touch event, so the view's own click handling never runs. The
     * click fires only through performClick on ACTION_UP, after the normal image has been
     * restored.
     */
    private View.OnTouchListener ontouchlst = new View.OnTouchListener()
    {
		public boolean onTouch(View v, MotionEvent event) 
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				startPressStateShow(v) ;
				break ;
			case MotionEvent.ACTION_UP:
				stopPressStateShow(v) ;
				v.performClick() ;
				break ;
			case MotionEvent.ACTION_MOVE:
				break ;
			default :
				break ;
			}
			return true;
		}
    } ;
    /**
     * Each tile gets the shared touch and click listeners plus three tags: childview holds its
     * ImageView, and imagenormal and imagefocused hold the drawable ids for the released and
     * pressed states. The scan image gets only the click listener, so its image never changes and
     * it reaches onClick through the normal click path.
     */
    private void initLayout(View v)
    {
		RCaaaLog.d(TAG, "==initLayout==");
		searchresume_imageview = (ImageView)v.findViewById(R.id.searchresume_imageview) ;
		searchresume_imageview.setOnTouchListener(ontouchlst) ;
		searchresume_imageview.setOnClickListener(onclkistener);
		
		rencaiku_part = (View)v.findViewById(R.id.rencaiku_part) ;
		rencaiku_part.setOnTouchListener(ontouchlst) ; 
		rencaiku_part.setOnClickListener(onclkistener);
		rencaiku_imageview = (ImageView)v.findViewById(R.id.rencaiku_imageview) ;
		rencaiku_part.setTag(R.id.childview, rencaiku_imageview)  ;
		rencaiku_part.setTag(R.id.imagenormal, R.drawable.rencaikumain)  ;
		rencaiku_part.setTag(R.id.imagefocused, R.drawable.rencaikumain1)  ;
		candidate_part = (View)v.findViewById(R.id.candidate_part) ;	
		candidate_part.setOnTouchListener(ontouchlst) ;
		candidate_part.setOnClickListener(onclkistener);
		candidate_imageview = (ImageView)v.findViewById(R.id.candidate_imageview) ;
		candidate_part.setTag(R.id.childview, candidate_imageview)  ;
		candidate_part.setTag(R.id.imagenormal, R.drawable.candidatemain)  ;
		candidate_part.setTag(R.id.imagefocused, R.drawable.candidatemain1) ;
		collect_part = (View)v.findViewById(R.id.collect_part) ;
		collect_part.setOnTouchListener(ontouchlst) ;
		collect_part.setOnClickListener(onclkistener);
		collect_imageview = (ImageView)v.findViewById(R.id.collect_imageview) ;
		collect_part.setTag(R.id.childview, collect_imageview)  ;
		collect_part.setTag(R.id.imagenormal, R.drawable.collectmain) ;
		collect_part.setTag(R.id.imagefocused, R.drawable.collectmain1) ;
		range_part = (View)v.findViewById(R.id.range_part) ;
		range_part.setOnTouchListener(ontouchlst) ;
		range_part.setOnClickListener(onclkistener);
		range_imageview = (ImageView)v.findViewById(R.id.range_imageview) ;
		range_part.setTag(R.id.childview, range_imageview)  ;
		range_part.setTag(R.id.imagenormal, R.drawable.rangemain) ;
		range_part.setTag(R.id.imagefocused,R.drawable.rangemain1) ;
		scanweb_imageview = (ImageView)v.findViewById(R.id.scanweb_imageview) ;
		scanweb_imageview.setOnClickListener(onclkistener);
	}
	/**
	 * The search image has no tags and uses a fixed drawable. For tiles, the focused id is unboxed
	 * from the tag, so every tile passed here must have been tagged in initLayout; a zero id or a
	 * missing child view skips the swap.
	 */
	private void startPressStateShow(View v)
	{
		if (null != v)
		{
			if (v == searchresume_imageview)
			{
				searchresume_imageview.setImageResource(R.drawable.searchresumemain1);
			}
			else
			{
				ImageView childview = (ImageView)v.getTag(R.id.childview) ;
				int focused_id = (Integer)v.getTag(R.id.imagefocused) ;
				if ((null != childview) && (0 != focused_id))
				{
					childview.setImageResource(focused_id) ;
				}
			}
		}
	}
	/**
	 * Mirrors startPressStateShow, restoring the imagenormal drawable; for example, releasing
	 * collect_part sets collect_imageview back to collectmain.
	 */
	private void stopPressStateShow(View v)
	{
		if (null != v)
		{
			if (v == searchresume_imageview)
			{
				searchresume_imageview.setImageResource(R.drawable.searchresumemain);
			}
			else
			{
				ImageView childview = (ImageView)v.getTag(R.id.childview) ;
				int normal_id = (Integer)v.getTag(R.id.imagenormal) ;
				if ((null != childview) && (0 != normal_id))
				{
					childview.setImageResource(normal_id) ;
				}
			}
		}
	}
	/*
	 * request handle section
	 */

	private void startSearchResumeActivity()
	{
		Intent intent = new Intent(mBase, SearchResumeActivity.class) ;
		startActivity(intent);
	}
	private void startRencaiCandidateiesListShowActivity()
	{
		Intent intent = new Intent(mBase, SearchPositionResultActivity.class) ;
		intent.setFlags(1) ;
		startActivity(intent);
	}
	private void startRencaiCompanyPoolListShowActivity()
	{
		// Started by an action string rather than a class, so the target is whichever activity
		// declares this action.
		Intent intent = new Intent("com.jalrador.job.recruit.VIEW_COMPANYRENCAIPOOL");
		startActivity(intent);
	}
	
	private void startRencaiCollectListShowActivity()
	{
		Intent intent = new Intent("com.jalrador.job.recruit.VIEW_MYCOLLECT");
		startActivity(intent);
	}
	private void startEmploymentStatisticsActivity()
	{
		Intent intent = new Intent(mBase, EmploymentStatisticsActivity.class) ;
		startActivity(intent);
		
	}
	private void startScanWebActivity()
	{
		// Launched for a result, so the scanned text comes back through onActivityResult under
		// REQUEST_QR_CODE.
		Intent intent = new Intent(mBase, MipcaActivityCapture.class);  
        startActivityForResult(intent, REQUEST_QR_CODE);	
	}
	/**
	 * Always reports the back key as handled.
	 */
	public boolean onKeyReturnBack() 
	{
		RCaaaLog.d(TAG, "==onKeyReturnBack==") ;
		return true ; 
	}
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) 
	{
		RCaaaLog.d(TAG, "==onKeyDown==");
		boolean b = false  ;
		// Only the back key is reported as handled, because onKeyReturnBack returns true; every
		// other key yields false.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (true == onKeyReturnBack()))
		{
			b = true ;
		}
		return b;
	}
}
