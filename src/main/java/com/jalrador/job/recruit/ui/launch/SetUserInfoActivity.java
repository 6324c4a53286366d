/*
 * Collects a recruiter's name, gender and work description, plus an optional profile photo, and
 * sends them through the user-info engine. initView wires the views, fills in the name from the
 * session and works out the local photo path from the user id. A photo is taken by camera or
 * picked from the gallery, cropped, saved as a JPEG and uploaded. On submit, the form is checked
 * and the name request is sent. When the name is saved and the user info is then refreshed, the
 * screen opens NearCompanyActivity and finishes. Engine replies all come back through
 * userInfoListener, which moves each flow to its next step.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class SetUserInfoActivity extends BaseActivity 
{
	private final String												TAG 				= "@@@SetUserInfoActivity";
	/**
	 * Set in initView from the session's user; it sets the local photo path and is sent with the
	 * name-setting request.
	 */
	private int 														userId;
	
	private ActionBar 													actionbar;
	private ImageView 													actionbarBack;
	private ScrollView 													scrollView;
	private ImageView 													myPhoto;
	private Dialog 														dialog;
	/**
	 * Fixed file on external storage. The camera writes its capture here, and the crop step reads
	 * it back with Uri.fromFile.
	 */
	private File														tempFile;
	/**
	 * Local photo path for this user, computed once in initView. saveCutPictrue writes the cropped
	 * JPEG here, and the GET_USER_PHOTO callback decodes it from here.
	 */
	private String														imgPath;
	private EditText													editName;
	private RadioButton 												man;
	private RadioButton 												women;
	private EditText													editWork;
	private Button 														sureButton;
	private TextView 													setName;
	
	/**
	 * Created only when submit passes validation; userInfoListener dismisses it when a name or
	 * refresh callback fails or the chain completes.
	 */
	private ProgressDialog 												progressDialog;
	private RCaaaOperateSession											session;
	private RCaaaOperateUserInfo 										userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_userinfo);
		
		// Must be set before the camera can be started, since startCamara and takePicture both
		// build a Uri from it.
		tempFile = new File(Environment.getExternalStorageDirectory(), "com_rencai.jpg");

		initView();
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void initView()
	{
		actionbar = getActionBar(); 
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		// 加入自定义的View
		View mView = LayoutInflater.from(this).inflate(
				R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(mView, layoutParams);
		actionbar.setDisplayShowCustomEnabled(true); // 只显示自定义的View
		actionbar.setDisplayUseLogoEnabled(false); // 不显示logo
		actionbar.setDisplayShowHomeEnabled(false); // 不显示home图标
		actionbar.setDisplayShowTitleEnabled(false); // 不显示title

		actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		actionbarBack.setOnClickListener(backListener);
		setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.company_set_basicinfo);
		
		scrollView 		= (ScrollView) findViewById(R.id.user_info_id);
		myPhoto			= (ImageView) findViewById(R.id.cruit_photo);
		editName 		= (EditText) findViewById(R.id.cruit_edit_myname);
		editWork 		= (EditText) findViewById(R.id.edit_my_work);
		RadioGroup group = (RadioGroup)findViewById(R.id.set_userinfo_sexgroup);
		group.requestFocus();
		man 			= (RadioButton) findViewById(R.id.man);
		women 			= (RadioButton) findViewById(R.id.women);
		sureButton 		= (Button) findViewById(R.id.sure_button_submit);
		
		editName.setOnTouchListener(focusListener);
		editWork.setOnTouchListener(focusListener);
		
		sureButton.setOnClickListener(submitListener);
		
		// The session comes from a shared getInstance call; the user-info engine is a new object
		// owned by this activity.
		if(session == null)
		{
			session = RCaaaOperateSession.getInstance(this);
		}
		
		if(userInfo == null)
		{
			userInfo = new RCaaaOperateUserInfo(this);
		}

		myPhoto.setOnClickListener(photoListener);
		// Every engine callback for this screen is sent to userInfoListener, so this must be set
		// before any request is made.
		userInfo.setOnRCaaaMessageListener(userInfoListener);
		
		// Male is the default choice; saveComInfo maps a checked male button to gender 0.
		man.setChecked(true);
		
		String myNameFromBasicInfo = session.getUserInfo().getRealName();
		// Fills in the name only when the stored real name is not null, not empty and not the text
		// "null" in any case, so "NULL" is also skipped.
		if(( myNameFromBasicInfo != null) && (!myNameFromBasicInfo.equalsIgnoreCase("")) && !(myNameFromBasicInfo.equalsIgnoreCase("null")))
		{
			editName.setText(myNameFromBasicInfo);
		}
		
		userId  = session.getUserInfo().getUserId();//在此处获取userId
		// imgPath is fixed here, before any crop result can be saved to it.
		imgPath = RCaaaUtils.getUserPhotoPath(userId);
	}

	/**
	 * If the local photo file exists, it is decoded and shown rounded. Otherwise the default image
	 * is shown and, when logged in, the photo is requested at 200x200. That reply arrives as
	 * RCAAA_CB_GET_USER_PHOTO.
	 */
	private void updataPhoto()
	{	
		String myPhotoPath = RCaaaUtils.getUserPhotoPath(userId);
		File myPhotoFile = new File(myPhotoPath);
		if(myPhotoFile.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(myPhotoPath);
			Bitmap roundBitmap = RCaaaUtils.getRoundBitmap(bitmap);
			myPhoto.setImageBitmap(roundBitmap);		
		}
		else
		{
			myPhoto.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
			if(session.isLogin())
			{
				userInfo.requestGetPhoto(session.getUserInfo().getUserId(),0L, 200, 200);
			}
		}
	}
	
	 /**
	  * Returns to LoginVerifyActivity with personOrRecruit set to "recruit", then finishes so this
	  * screen leaves the back stack.
	  */
	 private void backAction()
	 {
	 	Intent intent = new Intent(SetUserInfoActivity.this, LoginVerifyActivity.class );
	 	intent.putExtra("personOrRecruit", "recruit");
	 	startActivity(intent);
	 	finish(); 
	 }
	
	 /**
	  * Builds a new bottom-aligned dialog on each call; the field keeps the latest one so the
	  * three button listeners can dismiss it.
	  */
	 private void startGetPhotoDialog()
	 {
		dialog = new Dialog(this, R.style.pop_dialog_style);
		dialog.setContentView(R.layout.view_myinfo_dialog_myphoto);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		Button takePicButton = (Button)dialog.findViewById(R.id.mypic_take_pic);
		Button getPicButton = (Button)dialog.findViewById(R.id.mypic_take_from_cell);
		Button cancelButton = (Button)dialog.findViewById(R.id.mypic_take_cancel);
		takePicButton.setOnClickListener(takePicListener);
		getPicButton.setOnClickListener(getPicListener);
		cancelButton.setOnClickListener(cancelListener);
		
		dialog.show();
	 }
	 
	 /**
	  * EXTRA_OUTPUT makes the camera write to tempFile, which is why takePicture reads the file
	  * instead of the result intent.
	  */
	 private void startCamara() {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, 34);
		}

		/**
		 * ACTION_GET_CONTENT is limited to images; the chosen item's Uri comes back in
		 * data.getData().
		 */
		private void startGetPic() {
			Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 35);
		}
		
		// request codes: 34 camera, 35 gallery, 36 crop
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled results are ignored for all three request codes, so the current photo
			// stays as it was.
			if(resultCode == RESULT_OK)
			{
				switch (requestCode) {
				case 34:
					takePicture(requestCode, resultCode, data);
					break;
				case 35:
					getPicture(requestCode, resultCode, data);
					break;
				case 36:
					saveCutPictrue(requestCode, resultCode, data);
					break;
				}
			}
		}
		
		private void getPicture(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {		
				if (requestCode == 35) {
					// Forwards the picked Uri straight to the crop step with request code 36.
					Uri originalUri = data.getData();
					cutActivityPic(originalUri, 36);
				}
		}

		}
		
		private void takePicture(int requestCode, int resultCode, Intent data) {
			if(resultCode == Activity.RESULT_OK)
			{
				if(requestCode == 34)
				{
					// Crops only when external storage is mounted, since tempFile lives there;
					// otherwise the capture is logged and dropped.
					if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
					{
						Log.i("TextFile", "SD card is not avaiable/writeable right now.");
					} 
					else
					{
						cutActivityPic(Uri.fromFile(tempFile), 36);
					}
				}
			}			
		}
	
		/**
		 * Asks the platform crop activity for a square 1:1 result of 160x160. With return-data
		 * true, the bitmap comes back in the result extras under "data" rather than in a file.
		 * Both callers pass 36, so the result goes to saveCutPictrue.
		 */
		private void cutActivityPic(Uri uri, int cutKey)
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, cutKey);		
		}
		
		/**
		 * Reads the cropped bitmap from the "data" extra, writes it to imgPath as a JPEG at
		 * quality 100, then asks for the upload.
		 */
		private void saveCutPictrue(int requestCode, int resultCode, Intent data)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.getParcelable("data") != null) 
					{
						FileOutputStream fos = null;
						try {
							// If the file cannot be opened, the exception is printed and fos stays
							// null, so the finally block skips flush and close.
							fos = new FileOutputStream(imgPath);
							Bitmap bitmap = bundle.getParcelable("data");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} 
						catch (FileNotFoundException e) 
						{
							e.printStackTrace();
						} 
						finally 
						{
							try {
								if (fos != null)
								{
									fos.flush();
									fos.close();
								}
								} 
							catch (IOException e)
								{
									e.printStackTrace();
								}
						}
						
						// The upload result comes back as RCAAA_CB_SEND_USER_PHOTO, which redraws
						// the photo through updataPhoto.
						if(!imgPath.isEmpty())
						{
							userInfo.requestSetPhoto(0L, imgPath);
						}
					}
				}
			}	
	}
		
		// save the Company Info about name...
		 private void saveComInfo()
		 {
		 	RCaaaLog.l(TAG, "001002002003");
		 	String myName = editName.getText().toString(); 
		 	String myWork = editWork.getText().toString();
		 	int gender = 0;
		 	// Any state other than male checked gives 1; for example, with women selected,
		 	// man.isChecked() is false, so gender becomes 1.
		 	if(!man.isChecked())
		 	{
		 		gender = 1;
		 	}
		 	else
		 	{
		 		gender = 0; 
		 	}
		 	
		 	// Called from the background thread started in submitListener; the result arrives as
		 	// RCAAA_CB_USER_E_SET_NAME.
		 	userInfo.requestSetEnterpriseUserName(userId, myName, gender, myWork, null);
		 }
		 
		 /**
		  * After 200 ms on a Timer thread, scrolls down by the submit button's bottom coordinate
		  * if it is positive; for example, a bottom of 900 px gives scrollBy(0, 900).
		  */
		 private void srollViewTop()
		 {
		 	Timer timer = new Timer();
		 	TimerTask timerTask = new TimerTask() 
		 	{
				@Override
				public void run()
				{
					int offset = sureButton.getBottom();
					if (offset > 0)
					{
						scrollView.scrollBy(0, offset);
					}
				}
		 	};
		 	timer.schedule(timerTask, 200);
		 }
		 
		/**
		 * Returns true when the name or the work field is empty. The name is checked first, so at
		 * most one toast, for the first empty field, is shown.
		 */
		private boolean isNull()
		 {
			 boolean isNull = false;
			 String name = editName.getText().toString();
			 String work = editWork.getText().toString();
			 if(name.isEmpty() || name == null)
			 {
				 RCaaaUtils.showCommonToast(R.string.myinfo_account_myname, Toast.LENGTH_SHORT, false);
				 isNull = true;
			 }
			 else if(work.isEmpty() || name == null)
			 {
				 RCaaaUtils.showCommonToast(R.string.please_input_your_workstyle, Toast.LENGTH_SHORT, false);
				 isNull = true;
			 }
			 return isNull;
		 }
		 
		 @Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only a first press with repeat count 0 runs backAction, so holding the key goes back
		 // once; other keys get the default handling.
		 if ( (keyCode == KeyEvent.KEYCODE_BACK)	&& (event.getRepeatCount() == 0)) {
			 backAction();
			 return true;
		 } else {
			 return super.onKeyDown(keyCode, event);
		 }
		 }
		 
		 private OnClickListener backListener = new OnClickListener() 
		 {
		  @Override
		  public void onClick(View v) 
		  {
			  backAction();
		  }
		 };
		
		 private OnClickListener photoListener = new OnClickListener() 
		 {
		  @Override
		  public void onClick(View v) 
		  {
			  startGetPhotoDialog();
		  }
		 };
		
		 private OnClickListener submitListener = new OnClickListener() {

		  @Override
		  public void onClick(View v) 
		  {
			  if(!isNull())
			  {
				  // The last argument makes the progress dialog cancelable, so the user can close
				  // it before a callback arrives.
				  progressDialog = ProgressDialog.show(SetUserInfoActivity.this, null, "正在保存个人信息，请稍候...", false, true);
                  // saveComInfo runs on a new thread, so the click handler returns right away.
                  new Thread()
                  {
                      @Override
                      public void run()
                      {
                          saveComInfo();
                      }
                  }.start();
			  }
		  }
		 };
	
		 private OnClickListener takePicListener = new OnClickListener() 
		 {
		  @Override
		  public void onClick(View v) {
			  startCamara();
			  // The picker is started first, then the choice dialog is closed.
			  dialog.dismiss();
		  }
		 };
		
		 private OnClickListener getPicListener = new OnClickListener() {

		  @Override
		  public void onClick(View v) {
			  startGetPic();
			  dialog.dismiss();  
		  }
		 };
		 private OnClickListener cancelListener = new OnClickListener() {

		  @Override
		  public void onClick(View v) {
			  dialog.dismiss();
		  }
		 };
		 /**
		  * Returning false lets touch events go on to the edit text's own handling; it is attached
		  * to both edit texts.
		  */
		 @SuppressLint("ClickableViewAccessibility")
		 private OnTouchListener focusListener = new OnTouchListener() 
		 {
		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
			  return false;
		  }
		 };
	/**
	 * Only opens NearCompanyActivity; the RESUME_GET_PERSON_INFO success branch finishes this
	 * activity afterwards.
	 */
	private void startJoinNearCompany()
	{
		Intent intent = new Intent();
		intent.setClass(SetUserInfoActivity.this, NearCompanyActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Links the engine steps together. A successful SET_NAME asks for a user-info refresh, whose
	 * reply arrives as RESUME_GET_PERSON_INFO. Success there ends the submit flow. Failures
	 * dismiss the dialog where needed and show the error string for the return code.
	 */
	private RCaaaMessageListener userInfoListener = new RCaaaMessageListener()
	{
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnCode,int recordType, Object object) 
		{
			switch(type)
			{
				case RCAAA_CB_USER_E_SET_NAME:
					if (returnCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) 
					{
						userInfo.requestRefreshUserInfo();
					}
					else
					{
						progressDialog.dismiss();
						RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), Toast.LENGTH_SHORT, false);
					}
					break;
				case RCAAA_CB_RESUME_GET_PERSON_INFO:
					if (returnCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) { 
						progressDialog.dismiss();
						startJoinNearCompany();
						finish();
					}
					else
					{
						progressDialog.dismiss();
						RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), Toast.LENGTH_SHORT, false);
					}
					break;
				case RCAAA_CB_GET_USER_PHOTO:
					if (returnCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
					{
						// The photo is decoded from imgPath, the same path updataPhoto checks for
						// a local file.
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
	    				Bitmap roundBitmap = RCaaaUtils.getRoundBitmap(bitmap);
	    				myPhoto.setImageBitmap(roundBitmap);
					}
					else
					{
						RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), Toast.LENGTH_SHORT, false);
					}
					break;
				case RCAAA_CB_SEND_USER_PHOTO:
					if(returnCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
					{
						// After a successful upload, updataPhoto reloads the picture from the
						// local file.
						updataPhoto();	
					}
					else
					{
						RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), Toast.LENGTH_SHORT, false);
					}
					break;
				default:
					// Other callback types dismiss the progress dialog only if one was created.
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					break;						
			}
			return 0;
		}
	};
}
