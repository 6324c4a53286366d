/*
 * Shows a pager of three full-size intro images for one of two roles, with three dot indicators
 * that track the current page. The role comes from the intent's animation type. onCreate calls
 * loadData, initControls and setControls in that order. The first builds the page views, adapter,
 * listeners and fade animation; the second inflates the layout and finds the dots and the enter
 * button; the third connects them. Selecting the last page hides the dots and fades in the enter
 * button, and a click there opens LoginVerifyActivity with the role and finishes this screen.
 */
package com.jalrador.job.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 启动界面
 * 
 */
public class OpenningViewPagerActivity extends BaseActivity {
	private static String TAG = "@@@OpenningViewPagerActivity";
	/*bundle标签*/
	public static final String STR_ANIMATION_TYPE = "animation_type";
	/*显示哪个启动画面,0:求职者启动画面，1:招聘者启动画面*/
	public static final int INT_SHOW_FIND_JOB_ANIMATION = 0;
	public static final int INT_SHOW_RECRUIT_ANIMATION = 1;
	/*求职者启动画面背景图片*/
	private final int[] INT_VIEW_PAGER_BG_FINDJOB_IMAGE = new int[]{
		R.drawable.openning_findjob_0,
		R.drawable.openning_findjob_1,
		R.drawable.openning_findjob_2
	};
	/*招聘者启动画面背景图片*/
	private final int[] INT_VIEW_PAGER_BG_RECRUIT_IMAGE = new int[]{
		R.drawable.openning_recruit_0,
		R.drawable.openning_recruit_1,
		R.drawable.openning_recruit_2
	};
	/*启动画面点击按钮图片*/
	private final int[] INT_VIEW_PAGER_BUTTON_IMAGE = new int[]{
		R.drawable.click_to_findjob,
		R.drawable.click_to_recruit
	};
	/**
	 * Dot images: index 0 marks a page that is not shown, index 1 marks the current page.
	 */
	private final int[] INT_VIEW_PAGER_POINT_IMAGE = new int[]{
		R.drawable.point_2,
		R.drawable.point_3
	};
	/**
	 * Read from the intent in loadData. A value other than the two constants builds no pages, so
	 * the pager has a count of zero.
	 */
	private int mType = INT_SHOW_FIND_JOB_ANIMATION;
	
	private List<View> mViewBg;
	/**
	 * Filled in initControls with exactly three dots, point0 to point2, matching the three images
	 * per role; onPageSelected treats the last dot index as the final page.
	 */
	private List<ImageView> mImageViewPoints;
	private LinearLayout click_to_enter_layout;
	private ViewPager mViewPager;
	private MyPagerAdapter mMyPagerAdapter;
	private MyOnPageChangeListener mMyOnPageChangeListener;
	/**
	 * Created once in loadData; the animation listener attaches mGoToNextActivityListener to the
	 * enter area when the fade ends.
	 */
	private GoToButtonIsReadyListener mGoToButtonIsReadyListener;
	private GoToNextActivityListener mGoToNextActivityListener;
	/**
	 * A one-second fade from transparent to opaque, started again each time the last page is
	 * selected.
	 */
	private Animation animation;
	private ImageView click_to_where_image; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		loadData();
		initControls();
		setControls();
	}

	/**
	 * Has to run before initControls, because requestWindowFeature must be called before
	 * setContentView and mImageViewPoints must exist before the dots are added to it.
	 */
	private void loadData() {
		setBackType(1);
		setTagStr(TAG);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Intent intent = getIntent();
		mType = intent.getIntExtra(STR_ANIMATION_TYPE, INT_SHOW_FIND_JOB_ANIMATION);
		mViewBg = new ArrayList<View>();
		// Each page is a white LinearLayout holding one wrap-content image at top centre; the
		// second setGravity call replaces the first.
		if (mType == INT_SHOW_FIND_JOB_ANIMATION) {
			for (int i = 0; i < INT_VIEW_PAGER_BG_FINDJOB_IMAGE.length; i++) {
				LinearLayout linearlayout = new LinearLayout(this);
				linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView iv =new ImageView(this);
				iv.setBackgroundResource(INT_VIEW_PAGER_BG_FINDJOB_IMAGE[i]);
				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearlayout.addView(iv);
				linearlayout.setBackgroundColor(Color.WHITE);
				linearlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				mViewBg.add(linearlayout);
			}
		}
		else if (mType == INT_SHOW_RECRUIT_ANIMATION) {
			for (int i = 0; i < INT_VIEW_PAGER_BG_RECRUIT_IMAGE.length; i++) {
				LinearLayout linearlayout = new LinearLayout(this);
				linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView iv =new ImageView(this);
				iv.setBackgroundResource(INT_VIEW_PAGER_BG_RECRUIT_IMAGE[i]);
				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearlayout.addView(iv);
				linearlayout.setBackgroundColor(Color.WHITE);
				linearlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				mViewBg.add(linearlayout);
			}
		}
		mImageViewPoints = new ArrayList<ImageView>();
		
		// The adapter keeps this same list, so the pages are exactly the views built above.
		mMyPagerAdapter = new MyPagerAdapter(mViewBg);
		mMyOnPageChangeListener = new MyOnPageChangeListener();
		mGoToButtonIsReadyListener = new GoToButtonIsReadyListener();
		mGoToNextActivityListener = new GoToNextActivityListener();
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		animation.setAnimationListener(mGoToButtonIsReadyListener);
	}

	private void initControls() {
		this.setContentView(R.layout.activity_openning_view_pager);
		mViewPager = (ViewPager) findViewById(R.id.bg_viewpager);
		ImageView point_i = (ImageView) findViewById(R.id.point0);
		mImageViewPoints.add(point_i);
		point_i = (ImageView) findViewById(R.id.point1);
		mImageViewPoints.add(point_i);
		point_i = (ImageView) findViewById(R.id.point2);
		mImageViewPoints.add(point_i);
		click_to_enter_layout = (LinearLayout) findViewById(R.id.click_to_enter_layout);
		click_to_where_image = (ImageView) findViewById(R.id.click_to_where_image);
	}
	
	private void setControls() {
		// Marks dot 0 as current to match page 0, which the pager shows first without calling
		// onPageSelected.
		mImageViewPoints.get(0).setBackgroundResource(INT_VIEW_PAGER_POINT_IMAGE[1]);
		mImageViewPoints.get(1).setBackgroundResource(INT_VIEW_PAGER_POINT_IMAGE[0]);
		mImageViewPoints.get(2).setBackgroundResource(INT_VIEW_PAGER_POINT_IMAGE[0]);
		mViewPager.setAdapter(mMyPagerAdapter);
		mViewPager.setOnPageChangeListener(mMyOnPageChangeListener);
		if (mType == INT_SHOW_FIND_JOB_ANIMATION) {
			// The enter button image follows the role: index 0 for the job-seeker type, index 1
			// for the recruiter type.
			click_to_where_image.setBackgroundResource(INT_VIEW_PAGER_BUTTON_IMAGE[0]);
		}
		else if (mType == INT_SHOW_RECRUIT_ANIMATION) {
			click_to_where_image.setBackgroundResource(INT_VIEW_PAGER_BUTTON_IMAGE[1]);
		}
	}
	
	/**
	 * Uses the page views themselves as page keys, so isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter{

		private List<View> mView;

		public MyPagerAdapter(List<View> mView) {
			this.mView = mView;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return mView == null ? 0 : mView.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mView.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the stored view at index position and returns that same view as the key that
			// destroyItem and isViewFromObject receive.
			container.addView(mView.get(position), position);
			return mView.get(position);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions outside the dot range are ignored; with three dots only 0 to 2 are
			// handled.
			if (position < 0 || position > mImageViewPoints.size() - 1) {
				return;
			}
			// Example with three dots: position 2 hides every dot and fades in the button.
			// Position 1 resets every dot to index 0, sets dot 1 to index 1, shows the dots and
			// hides the button.
			if (position == mImageViewPoints.size() - 1) {
				for (int i = 0; i< mImageViewPoints.size(); ++i) {
					mImageViewPoints.get(i).setVisibility(View.GONE);
				}
				//显示进入按钮
				click_to_enter_layout.setVisibility(View.VISIBLE);
				//启动动画
				click_to_enter_layout.startAnimation(animation);
			}
			else {
				for (int i = 0; i< mImageViewPoints.size(); ++i) {
					mImageViewPoints.get(i).setBackgroundResource(INT_VIEW_PAGER_POINT_IMAGE[0]);
				}
				//当前图片
				mImageViewPoints.get(position).setBackgroundResource(INT_VIEW_PAGER_POINT_IMAGE[1]);
				for (int i = 0; i< mImageViewPoints.size(); ++i) {
					mImageViewPoints.get(i).setVisibility(View.VISIBLE);
				}
				click_to_enter_layout.setVisibility(View.GONE);
			}
		}
	}
	
	class GoToButtonIsReadyListener implements Animation.AnimationListener {

		/**
		 * Until the first fade finishes, the enter area has no click listener, so taps during that
		 * first fade do nothing.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			//按钮动画结束，响应点击事件
			click_to_enter_layout.setOnClickListener(mGoToNextActivityListener);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	class GoToNextActivityListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Sends BACK_OPTION 1 and personOrRecruit, which is "person" or "recruit" depending on
			// mType.
			Intent intent = new Intent(OpenningViewPagerActivity.this, LoginVerifyActivity.class);
			intent.putExtra("BACK_OPTION", 1);
			if (mType == INT_SHOW_FIND_JOB_ANIMATION) {
				intent.putExtra("personOrRecruit", "person");
			}
			else if (mType == INT_SHOW_RECRUIT_ANIMATION) {
				intent.putExtra("personOrRecruit", "recruit");
			}
			// The flag passed is true only for the job-seeker type. finish() then removes this
			// screen, so Back from the login screen does not return here.
			RCaaaUtils.saveAppVersionName(OpenningViewPagerActivity.this, mType == INT_SHOW_FIND_JOB_ANIMATION);
			OpenningViewPagerActivity.this.startActivity(intent);
			OpenningViewPagerActivity.this.finish();
		}
		
	}
}
