/*
 * Shows one picture full screen for preview: either a local file from the "path" extra or the
 * picture of a chat message from the "chatMsgDataModel" extra. resizeImage draws it, turned by its
 * orientation angle, into a new bitmap that the drag image view displays. A local path with no
 * message starts a background job at once. That job writes a compressed copy and a thumbnail, then
 * the handler returns the copy's name as "savePath" with result code 20. For a chat picture the
 * large file is shown if it exists; otherwise the small one is shown while FileTransport downloads
 * the large one, and onEnd leads through receiveMessage to a redraw. A short tap hides or shows
 * the bars by restarting the activity with a new "hideflg" extra.
 */
package com.jalrador.im.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.thread.ThreadPool;
import com.jalrador.im.base.HandleMessage;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.fileserver.FileTransport;
import com.jalrador.im.fileserver.IFileTransListener;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.util.SendImgOrSoundTool;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.SystemServiceHelper;
import com.jalrador.im.util.ThumbnailHelper;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.io.File;

/**
 * Touches reach the class both as the view listener (onTouch) and through touchEvent. touchEvent
 * repeats the tap timing and the send-button handling but does not toggle the bars.
 */
public class UIPreViewActivity extends HandleMessage implements OnTouchListener, IFileTransListener, TouchEventListener{
	private static String TAG = "@@@UIPreViewActivity";
	
	private String path;
	
	private UIProgressRelLayout progressRelativeLayout;
	private Bitmap srcBitmap;
	private Bitmap preBitmap;
	private ChatMsgData modelItem;

	private boolean isDisplaySendBtn=true;
	/**
	 * Becomes true once the large picture is on disk (found at start or reported by onEnd) or once
	 * a ready bitmap is given. saveImage refuses to save until then.
	 */
	private boolean canSaveImage = false;
	/**
	 * Sequence number returned by FileTransport.requestDownLoadFile; it stays -1 when no download
	 * was started.
	 */
	private int serizeNum = -1;
	private UIDragImageView previewImage;
	private int window_width, window_height;// 屏幕宽高
	private int state_height;// 状态栏的高度
	private ViewTreeObserver viewTreeObserver;

	private ActionBar mActionBar;
	private RelativeLayout preViewNavigationBar;

	/**
	 * Orientation angle read from the file. Only 90 and 270 swap width and height, and
	 * saveImageToLocal passes the angle on so the saved copy gets the same turn.
	 */
	private int degree;

	private Button sendBtn;

	private static int PICK_FILEPATH_REQUEST_CODE = 10;

	private LinearLayout bottomLayout;
	
	/**
	 * Full name of the compressed copy: "big_img_" plus the current millis. The thumbnail uses the
	 * same name with "big" replaced by "small", and FINISH hands this name back to the caller.
	 */
	private String imageTempName;
	
	/**
	 * Path reported by the finished download; receiveMessage redraws from it.
	 */
	private String bigFileName = "";
	private boolean mIsBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideflg = false;
		// hideflg is read from the extras so that a restart by hidePreViewTitleBar keeps the
		// chosen state; it is false when there are no extras.
		if(null!=this.getIntent()&&null!=this.getIntent().getExtras()){
			hideflg = this.getIntent().getExtras().getBoolean("hideflg");
		}
		// Landscape or hidden mode makes the window full screen and hides the action bar after
		// initTitleBar fills it. Portrait asks for the action bar feature, which Android only
		// accepts before setContentView.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE|| hideflg){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    setContentView(R.layout.pre_view);
		    initTitleBar();
		    getActionBar().hide();
		}else{
		    this.requestWindowFeature(Window.FEATURE_ACTION_BAR);   
		    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    setContentView(R.layout.pre_view);
		    initTitleBar();
		}
		
		initShow();
	}
	
	/**
	 * True only when resizeImage was given a ready bitmap instead of a path. onDestroy then leaves
	 * srcBitmap to the caller that passed it, and saveImage writes it without the storage checks.
	 */
	private boolean isBitMap = false;
	
	
	private void initShow(){
		WindowManager wm = this.getWindowManager();
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		progressRelativeLayout = (UIProgressRelLayout)findViewById(R.id.progressRelativeLayout);
		if((getIntent() != null)){
			if(getIntent().getExtras() != null){
				modelItem = (ChatMsgData) getIntent().getExtras().get("chatMsgDataModel");
				path = getIntent().getExtras().getString("path");
			}
		}
		previewImage = (UIDragImageView)findViewById(R.id.img_view);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.INVISIBLE);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setText("完成");
		sendBtn.setOnTouchListener(this);
		// Without a path there is nothing to send, so the bottom bar takes no space.
		if(path == null){
			bottomLayout.setVisibility(View.GONE);
		}
		// A local path with no chat message is the send flow. The send button is disabled and the
		// spinner runs while the copy and thumbnail are written off the UI thread.
		if((path != null) && !path.equals("")&&modelItem==null){
			resizeImage(path,null);
			progressRelativeLayout.openProgress();
			sendBtn.setEnabled(false);
			ThreadPool.instance().start(new Runnable() {
				@Override
				public void run() {
					saveImageToLocal();
				}
			});
		} else if(modelItem!=null){
			// A file tag means the picture has a server copy. Its large version is expected at the
			// small path with "small" replaced by "big".
			if(modelItem.getMsgFileTag()!=null&&!modelItem.getMsgFileTag().equals("")){
				File bigFile = new File(modelItem.getMsgFilePath().replace("small", "big"));
				// The large file counts only if it exists and is not empty. Otherwise the small
				// picture is shown and a download to the big path starts, and saving stays blocked
				// until onEnd.
				if(bigFile.exists()&&bigFile.length()!=0){
					canSaveImage = true;
					resizeImage(modelItem.getMsgFilePath().replace("small", "big"),null);
				} else {
					resizeImage(modelItem.getMsgFilePath(),null);
					if(modelItem.getGroupId() == 0){
						if(modelItem.getSendOrRecv().equals("ME")){
							serizeNum = FileTransport.requestDownLoadFile(modelItem.getMsgFileTag(), modelItem.getOriginalSendId(), Integer.parseInt(modelItem.getTargetId()), modelItem.getMsgFilePath().replace("small", "big"), this);
						} else if(modelItem.getSendOrRecv().equals("YOU")){
							serizeNum = FileTransport.requestDownLoadFile(modelItem.getMsgFileTag(), modelItem.getOriginalSendId(), SkinHelper.myselfUserId, modelItem.getMsgFilePath().replace("small", "big"), this);
						}
					} else {
						serizeNum = FileTransport.requestDownLoadFile(modelItem.getMsgFileTag(), modelItem.getOriginalSendId(), Integer.parseInt(modelItem.getTargetId()), modelItem.getMsgFilePath().replace("small", "big"), this);
					}
				}
			}else{
				// Without a tag the large file is read from the local big path and saving is
				// allowed at once.
				canSaveImage = true;
				resizeImage(modelItem.getMsgFilePath().replace("small", "big"),null);
			}
		}
	}
	
	/**
	 * Message codes for handler; only FINISH leads to any action.
	 */
	private final int FINISH = 0;
	private final int UPDATE_PERCENT = 1;
	
	/**
	 * The handler overrides dispatchMessage, so each message runs on the main thread. That is why
	 * the worker posts FINISH here instead of touching views itself.
	 */
	private Handler handler = new Handler(){
	    public void dispatchMessage(final Message msg){
	    	switch(msg.what){
	    	// Closes the spinner, returns the copy's name as "savePath" with result code 20, and
	    	// ends the activity.
	    	case FINISH:
	    		progressRelativeLayout.closeProgress();
	    		Intent intent = new Intent();
	    		intent.putExtra("savePath", imageTempName);
	    		setResult(20, intent);
	    		finish();
	    		break;
	    	default:
	    		break;	
	    	}
	    }
	};
	
	/**
	 * Puts a custom title bar with a back button and a save button into the action bar. It does
	 * nothing when the window has no action bar.
	 */
	private void initTitleBar(){
		mActionBar = getActionBar();
		if (mActionBar != null) {
			final ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.color.tab_graybgcolor));
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT,
					Gravity.NO_GRAVITY);
			View customView = LayoutInflater.from(this).inflate(
					R.layout.titlebar_mainchat, null);
			TextView title = (TextView) customView
					.findViewById(R.id.im_titlebar_title);
			title.setText("预览");
			ImageView backBtn = (ImageView) customView
					.findViewById(R.id.im_titlebar_back);
			backBtn.setOnClickListener(backButtonClickListener);
			Button saveBtn = (Button) customView.findViewById(R.id.im_titlebar_action);
			saveBtn.setVisibility(View.VISIBLE);
			saveBtn.setText("保存");
			saveBtn.setOnClickListener(saveButtonClickListener);
			actionBar.setCustomView(customView, layoutParams);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}
	
	private OnClickListener backButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A made-up back key press goes through onKeyDown first, so any back-key handling
			// there runs before finish.
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
			finish();
		}
	};
	
	private OnClickListener saveButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			saveImage();
		}
	};
	
	/**
	 * Decodes the file at path, or takes bp when path is null or empty. It then draws the image
	 * into preBitmap, turned by degree about its centre, and gives preBitmap to the drag view.
	 */
	public void resizeImage(String path,Bitmap bp){
		if((path!=null)&&!path.equals("")){
			//得到图片的角度
			degree=SendImgOrSoundTool.getInstance().getDegree(path);
			try{
				srcBitmap = BitmapFactory.decodeFile(path);
			    if(srcBitmap != null){
				    //创建一个空白的准备预览的Bitmap
				    if(degree == 90 || degree == 270 ) {
				    	preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(),srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
				    } else {
				    	preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				    }
			    }
			}catch(OutOfMemoryError e){
				BitmapFactory.Options opts = new BitmapFactory.Options();
			    opts.inSampleSize = 4;
				srcBitmap = BitmapFactory.decodeFile(path,opts);
				if(srcBitmap != null){
					if(degree == 90 || degree == 270 ) {
				    	preBitmap = Bitmap.createBitmap(srcBitmap.getHeight(),srcBitmap.getWidth(), Bitmap.Config.ARGB_8888);
				    } else {
				    	preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				    }
				}
			}
		} else if(bp != null){
			srcBitmap = bp;
			preBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			
			canSaveImage = true;
			isBitMap = true;
		}
		// A failed decode, or neither a path nor a bitmap, closes the activity.
		if(srcBitmap == null){
			finish();
			return;
		}
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		Matrix tempmatrix = new Matrix();
		//根据角度设置相应的Matix
		tempmatrix.setRotate(degree, w / 2.0f, h / 2.0f);
		//当90时，有可能是宽高不一样，需要进行下移
		float transloadX = 0, transloadY = 0;
		// Turning about the centre leaves the image off the target when width and height differ.
		// Example: a 400x300 image at 90 degrees spans x 50..350 and y -50..350; w > h gives a
		// shift of (-50, 50), so it fills the 300x400 target exactly.
		if(degree == 90 || degree == 270 ) {
			if(w > h){
				transloadX=(h/2.0f-w/2.0f);
				transloadY = 0-transloadX;
			}else{
				transloadY = (w/2.0f-h/2.0f);
				transloadX = 0-transloadY;
			}
		}
		tempmatrix.postTranslate(transloadX, transloadY);
		//设置画笔
		Paint tempPaint = new Paint();
        Canvas tempCanvas = new Canvas(preBitmap);
        //根据原图与Matrix绘制预览图片
        tempCanvas.drawBitmap(srcBitmap, tempmatrix, tempPaint);
        previewImage.setImageBitmap(preBitmap);
		previewImage.setmActivity(this);
		// On every layout the listener re-reads the screen size and the visible frame top (the
		// status bar height). The drag view's bounds therefore follow rotation and the hiding of
		// bars.
		viewTreeObserver = previewImage.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取窗口高度
				WindowManager wm = UIPreViewActivity.this.getWindowManager();
				window_width = wm.getDefaultDisplay().getWidth();
				window_height = wm.getDefaultDisplay().getHeight();
				// 得到状态栏的高度
				Rect frame = new Rect();
				getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				state_height = frame.top;
				previewImage.setScreen_H(window_height - state_height);
				previewImage.setScreen_W(window_width);

			}
		});
        previewImage.setOnTouchListener(this);
	}
	
	private long clickTime = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	if(v==previewImage){
	    		clickTime = System.currentTimeMillis();
	    	}
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	if(v==sendBtn){
	    		RCaaaLog.i(TAG,"onTouch");
				progressRelativeLayout.openProgress();
				sendBtn.setEnabled(false);
		    	// 保存图片到本地并生成缩略图
		    	ThreadPool.instance().start(new Runnable() {
					@Override
					public void run() {
						saveImageToLocal();
					}
				});
	    	}else if(v==previewImage&&(System.currentTimeMillis() - clickTime < 200)){
	    		if(!hideflg){
	    			hidePreViewTitleBar(true);
	    			if(path!=null){
	    				bottomLayout.setVisibility(View.INVISIBLE);
	    			}
	    			hideflg = true;
	    		}else{
	    			hidePreViewTitleBar(false);
	    			if(path!=null){
	    				bottomLayout.setVisibility(View.VISIBLE);
	    			}
	    			hideflg = false;
	    		}
	    	}
	    }
		return false;
	}
	
	private boolean hideflg = false;
	private void hidePreViewTitleBar(boolean t){
		// The bars change by restarting with the same extras and the new hideflg, because onCreate
		// picks the window flags; the caller's result request goes on to the new one.
		finish();
		Intent intent=new Intent(this,UIPreViewActivity.class);
		intent.putExtra("chatMsgDataModel", modelItem);
		intent.putExtra("path",path);
		intent.putExtra("hideflg",t);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
	}
	
	/**
	 * Runs on a ThreadPool worker. It writes a compressed, turned copy of path under Wind/Image on
	 * external storage, then makes the thumbnail from that copy.
	 */
	private void saveImageToLocal(){
		String  filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Image/";
		File s_file = new File(filePath);
		if(!s_file.exists()){
			s_file.mkdirs();
		}
		
		imageTempName = filePath+"big_img_"+System.currentTimeMillis();
		SendImgOrSoundTool.getInstance().saveCompressBitmapToLocal(path, imageTempName, degree);
		
		createThumbnail();
	}
	
	private void createThumbnail(){
		Bitmap source = BitmapFactory.decodeFile(imageTempName);
		// If the copy can't be decoded, FINISH is still sent, so the caller always gets a result
		// and the spinner closes.
		if(null==source){
			Message mesg = Message.obtain();
			mesg.what = FINISH;
			handler.sendMessage(mesg);
		}else{
			int miniThumbnailHeight = 80;
			int miniThumbnailMaxArea = 16000;
			int miniThumbnailMinWidth = 200;
			
			// 按80像素高度等比缩放，过宽时使用固定宽度
			int w = source.getWidth() * miniThumbnailHeight / source.getHeight();
			if((w*miniThumbnailHeight)>miniThumbnailMaxArea){
				w = miniThumbnailMinWidth;
			}
			Bitmap miniThumbnail = ThumbnailHelper.extractMiniThumb(source, w, miniThumbnailHeight, false);
			
			// The "big" to "small" name pairing matches the one initShow uses to find the large
			// file from a message's small path.
			String thumbnailPath = imageTempName.replace("big", "small");
			/* Save the thumbnail */
			SendImgOrSoundTool.getInstance().saveBitmapToLocal(thumbnailPath, miniThumbnail);
			miniThumbnail.recycle();
			Message mesg = Message.obtain();
			mesg.what = FINISH;
			handler.sendMessage(mesg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(preBitmap!=null){
			preBitmap.recycle();
			preBitmap=null;
		}
		if(srcBitmap!=null){
			// A bitmap passed in from outside is not recycled here; it is only dropped.
			if(!isBitMap){
				srcBitmap.recycle();
			}
			srcBitmap = null;
		}
	}
	
	/**
	 * String tags passed to the base class's sendMessage and compared in receiveMessage.
	 */
	private static final String FILE_TRANSFER_ON_END="onEnd";
    private static final String FILE_TRANSFER_ON_ERROR="onError";
	
	@Override
	public void onEnd(final String filePath,final String userIdKey) {
		// The path and the save permission are set before the tag is posted, so receiveMessage
		// finds bigFileName ready.
		canSaveImage = true;
		bigFileName = filePath;
		sendMessage(FILE_TRANSFER_ON_END);
	}

	@Override
	public void onError(int error, String msg, final String filePath,String userKey) {
		sendMessage(FILE_TRANSFER_ON_ERROR);
		// The partly written file is removed. Otherwise initShow would take a non-empty large file
		// as finished on the next open and skip the download.
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}

	@Override
	public void onPrograss(int serizeNum,String filePath, String userKey) {
		
		// Posts UPDATE_PERCENT with the sequence number, which the handler's default branch does
		// not act on.
		Message mesg = Message.obtain();
		mesg.what = UPDATE_PERCENT;
		mesg.arg1 = serizeNum;
		handler.sendMessage(mesg);
	}

	@Override
	public void onStart(int serizeNum,String filePath, String userKey) {
		
	}
	
	
	@Override
	public void receiveMessage(Object obj) {
		super.receiveMessage(obj);
		// The end tag redraws the preview from the downloaded large file; the error tag only logs,
		// and only while mIsBack is false.
		if(FILE_TRANSFER_ON_END.equals(obj.toString())){
			if((obj != null)&&(obj.toString() != null)&&!obj.toString().equals("")){
				resizeImage(bigFileName,null);
			}else{
				return;
			}
		} else if(!mIsBack) {
			if(FILE_TRANSFER_ON_ERROR.equals(obj.toString())){
				System.out.println("fail to download");
			}
		}
	}
	
	@Override
	public void touchEvent(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	if(v==previewImage){
	    		clickTime = System.currentTimeMillis();
	    	}
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	if(v==sendBtn){
	    		RCaaaLog.i(TAG,"touchEvent");
				progressRelativeLayout.openProgress();
				sendBtn.setEnabled(false);
		    	// 保存图片到本地并生成缩略图
		    	ThreadPool.instance().start(new Runnable() {
					@Override
					public void run() {
						saveImageToLocal();
					}
				});
	    	}
	    }
	}
	
	/**
	 * Saving happens only when no path was given. srcBitmap is written as a JPEG named windexport_
	 * plus millis under DCIM/iWind, and a toast shows the name or the failure. A passed-in bitmap
	 * skips the SD card and hasEnoughSpace(100, ...) checks; a decoded picture needs both to pass.
	 */
	private void saveImage(){
		if(!canSaveImage){
			Toast.makeText(UIPreViewActivity.this, "图片没有下载完毕，请稍后重试！ ", 0).show();
		}else{
			if(srcBitmap == null){
				Toast.makeText(UIPreViewActivity.this, "图片正在下载，请稍后重试！ ", 0).show();
			}else{
				if(path == null){
					if(isBitMap){
						String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/iWind/";    
						File file = new File(savePath);
						if(!file.exists()){
							file.mkdirs();
						}
						String fileName = savePath + "windexport_" + System.currentTimeMillis() + ".jpg";
						if(SendImgOrSoundTool.getInstance().saveBitmapToLocal(fileName, srcBitmap)){
							Toast.makeText(UIPreViewActivity.this, "图片已保存到 " + fileName, 0).show();
						}else{
							Toast.makeText(UIPreViewActivity.this, "保存失败！", 0).show();
						}
					}else if (SystemServiceHelper.sdCardExist(false, "") &&
							SystemServiceHelper.hasEnoughSpace(100, false, "")) {
						String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/iWind/";
						File file = new File(savePath);
						if(!file.exists()){
							file.mkdirs();
						}
						String fileName = savePath + "windexport_" + System.currentTimeMillis() + ".jpg";
						if(SendImgOrSoundTool.getInstance().saveBitmapToLocal(fileName, srcBitmap)){
							Toast.makeText(UIPreViewActivity.this, "图片已保存到 " + fileName, 0).show();
						}else{
							Toast.makeText(UIPreViewActivity.this, "保存失败！", 0).show();
						}
					}
				}
			}
		}
	}
}
