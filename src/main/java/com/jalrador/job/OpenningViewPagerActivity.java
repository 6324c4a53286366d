/*
 * Runs a three-page swipe intro whose images depend on the "animation_type" extra: find-job
 * pictures by default, recruiting pictures when the extra is 1. The pager adapter serves prebuilt
 * page views, and the page-change listener moves the highlighted dot among three indicator images.
 * On the last page it hides the dots and fades in an enter button. The fade's end listener is what
 * attaches the click handler, so the button only works once the fade finishes. The click saves a
 * flag through RCaaaUtils and hands off to LoginVerifyActivity with the chosen role.
 */
package com.jalrador.job;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenningViewPagerActivity extends BaseActivity {
	private ViewPager mViewPager;
	private MyPagerAdapter mMyPagerAdapter;
	private MyOnPageChangeListener mMyOnPageChangeListener;
	private GoToButtonIsReadyListener mGoToButtonIsReadyListener;
	private GoToNextActivityListener mGoToNextActivityListener;
	/**
	 * One white, top-centred LinearLayout per page, each wrapping one ImageView. The adapter
	 * serves these same instances.
	 */
	private List<View> mViewBg;// 这些view是作为pagerbg的view
	/**
	 * Holds the three dot ImageViews, index-aligned with pages 0..2. It is filled in initControls,
	 * so it stays empty until then.
	 */
	private List<ImageView> mImageViewPoints;// 这些view是作为滑动指示的pointview
	private Animation animation;

	private final int[] INT_VIEW_PAGER_BG_FINDJOB_IMAGE = { R.drawable.openning_findjob_0,
		R.drawable.openning_findjob_1, R.drawable.openning_findjob_2};	
	private final int[] INT_VIEW_PAGER_BG_RECRUIT_IMAGE = { R.drawable.openning_recruit_0,
		R.drawable.openning_recruit_1, R.drawable.openning_recruit_2};
	private final int[] INT_VIEW_PAGER_BUTTON_IMAGE = {
			R.drawable.click_to_findjob, R.drawable.click_to_recruit};
	/**
	 * Index 1 is the highlighted dot and index 0 the plain one, as setControls and onPageSelected
	 * use them.
	 */
	private final int[] INT_VIEW_PAGER_POINT_IMAGE = { R.drawable.point_2,
			R.drawable.point_3 };
	
	private LinearLayout click_to_enter_layout;
	private ImageView click_to_where_image;	
	
	public static final String STR_ANIMATION_TYPE = "animation_type";
	public static final int INT_SHOW_FIND_JOB_ANIMATION = 0;
	public static final int INT_SHOW_RECRUIT_ANIMATION = 1;
	private int mType = INT_SHOW_FIND_JOB_ANIMATION; // 默认是找工作的启动动画	
	private static String TAG = "@@@OpenningViewPagerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The order matters. loadData calls requestWindowFeature, which must come before
	 * setContentView in initControls. setControls then indexes dots that initControls has only
	 * just added.
	 */
	private void init() {
		loadData();
		initControls();
		setControls();
	}

	/**
	 * 取数据
	 */
	private void loadData() {
		setBackType(1);
		setTagStr(TAG);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Any extra value other than 0 or 1 matches neither branch below. mViewBg then stays
		// empty, the pager shows no pages and the button image is never set.
		mType = getIntent().getIntExtra(STR_ANIMATION_TYPE,
				INT_SHOW_FIND_JOB_ANIMATION);

		mViewBg = new ArrayList<View>();
		if (INT_SHOW_FIND_JOB_ANIMATION == mType) {
			for (int i = 0; i < INT_VIEW_PAGER_BG_FINDJOB_IMAGE.length; i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(INT_VIEW_PAGER_BG_FINDJOB_IMAGE[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(lp);
				ll.addView(iv);
				ll.setBackgroundColor(Color.WHITE);			
				ll.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				
				mViewBg.add(ll);
			}
		} else if (INT_SHOW_RECRUIT_ANIMATION == mType) {
			for (int i = 0; i < INT_VIEW_PAGER_BG_RECRUIT_IMAGE.length; i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(INT_VIEW_PAGER_BG_RECRUIT_IMAGE[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(lp);
				ll.addView(iv);
				ll.setBackgroundColor(Color.WHITE);		
				
				ll.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				
				mViewBg.add(ll);
			}
		}
		mImageViewPoints = new ArrayList<ImageView>();
		
		mMyPagerAdapter = new MyPagerAdapter(mViewBg);
		mMyOnPageChangeListener = new MyOnPageChangeListener();
		mGoToButtonIsReadyListener = new GoToButtonIsReadyListener();
		mGoToNextActivityListener = new GoToNextActivityListener();
		
		// This is a 1000 ms fade from transparent to opaque, played on the enter layout when the
		// last page is selected. Its listener enables the click only at the end.
		animation =
                new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(mGoToButtonIsReadyListener);
		
	}

	private void initControls() {
		setContentView(R.layout.activity_openning_view_pager);

		mViewPager = (ViewPager) findViewById(R.id.bg_viewpager);
		ImageView point0 = (ImageView) findViewById(R.id.point0);
		mImageViewPoints.add(point0);
		ImageView point1 = (ImageView) findViewById(R.id.point1);
		mImageViewPoints.add(point1);
		ImageView point2 = (ImageView) findViewById(R.id.point2);
		mImageViewPoints.add(point2);
		
		click_to_enter_layout = (LinearLayout) findViewById(R.id.click_to_enter_layout);
		click_to_where_image = (ImageView) findViewById(R.id.click_to_where_image);
	}

	private void setControls() {
		// Starts on page 0, so dot 0 gets the highlighted image and dots 1 and 2 the plain one.
		mImageViewPoints.get(0).setBackgroundResource(
				INT_VIEW_PAGER_POINT_IMAGE[1]);

		mImageViewPoints.get(1).setBackgroundResource(
				INT_VIEW_PAGER_POINT_IMAGE[0]);

		mImageViewPoints.get(2).setBackgroundResource(
				INT_VIEW_PAGER_POINT_IMAGE[0]);
		
		mViewPager.setAdapter(mMyPagerAdapter);
		mViewPager.setOnPageChangeListener(mMyOnPageChangeListener);
		if(INT_SHOW_FIND_JOB_ANIMATION==mType){
			click_to_where_image.setBackgroundResource(INT_VIEW_PAGER_BUTTON_IMAGE[0]);
		}else if(INT_SHOW_RECRUIT_ANIMATION==mType){
			click_to_where_image.setBackgroundResource(INT_VIEW_PAGER_BUTTON_IMAGE[1]);
		}

	}

	/**
	 * viewpager内部use的适配器
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			if (views == null)
				return 0;
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view was added by instantiateItem under the same position, so it is removed by
			// looking it up again rather than by casting the object.
			container.removeView(views.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt view rather than inflating a new one, and returns that same view
			// as the key.
			container.addView(views.get(position), position);
			return views.get(position);
		}
	}

	/**
	 * 响应翻页事件的
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Pages beyond the dot count are ignored. Both image arrays have three entries,
			// matching the three dots.
			if (0 <= position && position <= mImageViewPoints.size() - 1) {
				// With three dots this is position 2, the last page. Dots are hidden there and the
				// button fades in instead.
				if (position == mImageViewPoints.size() - 1) {
					for (int i = 0; i < mImageViewPoints.size(); i++) {
						mImageViewPoints.get(i).setVisibility(View.GONE);
					}
					click_to_enter_layout.setVisibility(View.VISIBLE);
					click_to_enter_layout.startAnimation(animation);
					
					
				} else {

					// For example, selecting position 1 first resets all three dots to plain and
					// then highlights dot 1. It also re-shows dots and hides the button in case
					// the user swiped back from the last page.
					for (int i = 0; i < mImageViewPoints.size(); i++) {
						mImageViewPoints.get(i).setBackgroundResource(
								INT_VIEW_PAGER_POINT_IMAGE[0]);
					}
					mImageViewPoints.get(position).setBackgroundResource(
							INT_VIEW_PAGER_POINT_IMAGE[1]);

					for (int i = 0; i < mImageViewPoints.size(); i++) {
						mImageViewPoints.get(i).setVisibility(View.VISIBLE);
					}
					click_to_enter_layout.setVisibility(View.GONE);
				}

			}
		}

	}

	class GoToButtonIsReadyListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
        	// Attaching the listener here, not at setup, leaves taps during the 1-second fade with
        	// no effect the first time the button appears.
        	click_to_enter_layout.setOnClickListener(mGoToNextActivityListener);
        }
    }
	
	class GoToNextActivityListener implements OnClickListener {

        @Override
        public void onClick(View v) {
        	Intent IntentLoginVerify = new Intent(OpenningViewPagerActivity.this,
					LoginVerifyActivity.class);
        	// personOrRecruit is "person" for type 0 and "recruit" for type 1, and it is not set
        	// for any other type.
        	IntentLoginVerify.putExtra("BACK_OPTION", 1);
        	
        	if(INT_SHOW_FIND_JOB_ANIMATION==mType){
        		IntentLoginVerify.putExtra("personOrRecruit","person");
        	}else if(INT_SHOW_RECRUIT_ANIMATION==mType){
        		IntentLoginVerify.putExtra("personOrRecruit","recruit");
        	}
			RCaaaUtils.saveAppVersionName(OpenningViewPagerActivity.this, 
					INT_SHOW_FIND_JOB_ANIMATION==mType);
			startActivity(IntentLoginVerify);
			// Finishing removes the intro from the back stack, so Back from the login screen does
			// not return here.
			finish();
        }
    }

}
