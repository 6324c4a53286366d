/*
 * Shows a progress dialog that the back key cannot cancel, with a looping frame animation and a
 * cycling text suffix under a caption. A caller may set the caption with setShowText before the
 * dialog is built. onCreateDialog inflates the views, then starts the animation, which is driven
 * by two timer tasks. The tasks run off the UI thread and post each change through suffixview, and
 * the boolean flags let them skip work once stopped. dismiss and cancel both go through
 * stopAnimateLoading, which clears the flags and cancels the timers.
 */
package com.jalrador.job.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.util.Timer;
import java.util.TimerTask;

//DlgFragment共通
public class ProgressDlgFragment extends DialogFragment {
	private static String TAG = "ProgressDlgFragment";
	//来自调用当的参数
 	private String mtextstr1 = null;//显示字符串1(context)
    private ImageView progressimage;
    private TextView  suffixview;//显示进度suffix(0,点(1,点(2,点(3
    private TextView  showtext;//显示进度表示字符串1

 	/**
 	 * Both are cancelled in stopAnimateLoading.
 	 */
 	private Timer mLoadingTimer, mThreedotTimer;//动画效果的定时器
 	private Dialog mDialog;

    /**
     * Creates a new fragment on every call; nothing is cached.
     */
    public static synchronized ProgressDlgFragment newInstance(){
		return new ProgressDlgFragment();
	}
	
	public void onAttach(Activity activity) {
			RCaaaLog.d(TAG, "==onAttach==");
			super.onAttach(activity);
	}
	//-----------------------------------------------------------------
	public void dismiss() {
			// Stopping first means no further frame or suffix updates are scheduled for views that
			// belong to the dialog being dismissed.
			stopAnimateLoading();
			super.dismiss();
	}

	private void stopAnimateLoading(){
		// The flags are cleared before the timers are cancelled, so a task run that starts in
		// between still posts nothing.
		mLoadingflg = false;
		mThreedotflg = false;
		if(mLoadingTimer != null)
			mLoadingTimer.cancel();
		if(mThreedotTimer != null)
			mThreedotTimer.cancel();
	}
	
	public void onStart() {
		super.onStart();
	}
	public void onStop() {
		super.onStop();
	}
	
	
	public void setShowsDialog(boolean showsDialog) {
		super.setShowsDialog(showsDialog);
	}
	//-----------------------------------------------------------------
	//显示字符串设定
	public void setShowText(String textstr1){
		//显示字符串1
		RCaaaLog.d(TAG, "==setProgressShowText==");
		mtextstr1 = textstr1;
	}
	
	//取消
	public void cancel() {
		RCaaaLog.d(TAG, "==cancel==");
			stopAnimateLoading();
			// mDialog is null until onCreateDialog has run, so cancel before then only stops the
			// animation.
			if((mDialog != null)&&(mDialog.isShowing())){
					mDialog.cancel();
			}
	}
	//-----------------------------------------------------------------
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
			RCaaaLog.d(TAG, "==onCreateDialog==");
		    // Needs an attached activity; getActivity() is null before onAttach.
		    LayoutInflater inflater = getActivity().getLayoutInflater();
		    View view = inflater.inflate(R.layout.dlg_progressshow, null);
		    progressimage= (ImageView)view.findViewById(R.id.progressimage);
		    suffixview =(TextView)view.findViewById(R.id.suffix_view);
		    showtext = (TextView)view.findViewById(R.id.showtext1);
		    if(mtextstr1 != null)
		    	showtext.setText(mtextstr1);
		    
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setInverseBackgroundForced(true);
		    builder.setView(view);
		    builder.setCancelable(false);//返回键不可取消
		    // Must come after the findViewById calls above, because startAnimateLoading writes the
		    // first frame and suffix straight into these views.
		    startAnimateLoading();
		    mDialog = builder.create();
		    return mDialog;
	}

	private void startAnimateLoading(){
		// Both tasks start with no delay; the image task repeats every 200 ms and the suffix task
		// every 500 ms.
		mLoadingTimer = new Timer();
		if(mLoadingTimer != null)
		{
			mLoadingflg = true;
			//延时0,每200ms重复调用loadimagetimertask
			mLoadingTimer.schedule(loadimagetimertask, 0, 200);
		}
		mThreedotTimer = new Timer();
		if(mThreedotTimer != null){
			mThreedotflg = true;
			mLoadingTimer.schedule(threedottimertask, 0, 500);
		}
		//处理第一个对象
		animatethreedot_num = 0;
		animateimages_num = 0;
		int suffixid = threedotstr[animatethreedot_num++];
		// An entry of 0 in threedotstr means no suffix, so the text is cleared rather than looked
		// up as a resource.
		if(suffixid == 0){
			suffixview.setText("");
		}else{
			suffixview.setText(suffixid);
		}
		progressimage.setImageResource(loadingpng[animateimages_num++]);
	}
	//=====================loading画面处理====================(start)
	
	//suffix(...显示处理=threedotstr[]
	private int[] threedotstr = {0,R.string.loadingsuffix1,R.string.loadingsuffix2,R.string.loadingsuffix3
	};
	
	/**
	 * Twelve frames, shown in order; after index 11 the counter wraps to 0.
	 */
	private int[] loadingpng = {R.drawable.loading00,R.drawable.loading01,R.drawable.loading02,R.drawable.loading03,
			R.drawable.loading04,R.drawable.loading05,R.drawable.loading06,R.drawable.loading07,
			R.drawable.loading08,R.drawable.loading09,R.drawable.loading10,R.drawable.loading11
	};
	
 	private int animatethreedot_num = 0;
 	private int animateimages_num = 0;	
	/**
	 * Runs on the timer's thread; it touches no view itself and posts the frame change to the UI
	 * thread through suffixview. Example: with animateimages_num at 11, the runnable shows
	 * loading11, the counter becomes 12, which equals the length, so it is reset to 0.
	 */
	private TimerTask loadimagetimertask = new TimerTask(){
		public void run(){
				if(mLoadingflg == true){
					if(suffixview != null){
							suffixview.post(new Runnable() {
							public void run() {
								progressimage.setImageResource(loadingpng[animateimages_num++]);
 				                if(animateimages_num == loadingpng.length)
				                	animateimages_num = 0;
				            }
				        });
					}
				}
		}
	};
	
	/**
	 * Cycles the suffix as empty, loadingsuffix1, loadingsuffix2, loadingsuffix3, then back to
	 * empty; the wrap check follows the same pattern as the image task.
	 */
	private TimerTask threedottimertask = new TimerTask() {
		public void run() {
			if(mThreedotflg==true){
					if(suffixview !=null){
					suffixview.post(new Runnable() {
						public void run() {
							int suffixid = threedotstr[animatethreedot_num++];
							if(suffixid == 0){
								suffixview.setText("");
							}else{
								suffixview.setText(suffixid);
							}
			                 if(animatethreedot_num == threedotstr.length)
			                	 animatethreedot_num = 0;
			            }
			        });
				  }
				}
			}
	};
	/**
	 * Set true in startAnimateLoading and false in stopAnimateLoading; the timer tasks check them
	 * before posting.
	 */
	private boolean  mLoadingflg = false;
	private boolean  mThreedotflg = false;	
	
	//=====================loading画面处理====================(end)
}
//=====================loading画面处理====================end===
