/*
 * Lets a company user either upload a business licence image or import a resume, and routes what
 * comes back. For the licence, a bottom dialog starts the camera or the content picker.
 * onActivityResult then passes the result to getTakePic or getGetPic, which scale the bitmap,
 * write it as a JPEG under imagePathFile and hand that path with companyId to CompanyModel.
 * companyModelListener then refreshes user and contact data and opens the success screen. For the
 * resume, CompanyResumeActivity is started with request code 27; on success this screen either
 * returns RESULT_OK to its caller or opens ResumeMainActivity, depending on the static
 * COMP_INFO_SIGN flag set in onCreate.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class companyAuthenticationActivity extends BaseActivity{
	private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;
	private Button importLogo;
	private Button importResume;
	
	private LinearLayout importLogoLinear;
	private LinearLayout importResumeLinear;
	
	private RCaaaOperateUserInfo userInfo;
	private RCaaaOperateSession session;
	
	private Dialog dialog;
	private CompanyModel companyModel;
	/**
	 * Enterprise id read once from the session in initView and sent with both licence upload
	 * calls, so a later change in the session is not seen by this screen.
	 */
	private long companyId;
	/**
	 * Directory for the saved licence image, taken from the files directory of
	 * RCaaaUtils.RCAAA_CONTEXT rather than from this activity.
	 */
	private String imagePathFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackType(3);//设置activity返回方式
		setContentView(R.layout.company_authentication);
		initActionBar();	
		initView();	
		
		// Kept in a static flag so onActivityResult can decide whether to hand the resume import
		// result back to the caller; the extra defaults to false when absent.
		RCaaaConstants.COMP_INFO_SIGN = getIntent().getBooleanExtra("CompInfo",false);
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
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar(){//自定义actionbar的行为
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		LayoutInflater ll = LayoutInflater.from(this);
		View actionbarheader = ll.inflate(R.layout.titlebar_myinfo, null);

		actionbar.setCustomView(actionbarheader,params);
		actionbar.setDisplayShowCustomEnabled(true);
	    actionbar.setDisplayUseLogoEnabled(false);//默认情况下使用logo是true的
	    actionbar.setDisplayShowHomeEnabled(false);
	    actionbar.setDisplayShowTitleEnabled(false);
	    
	    actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
	    actionbarBack.setOnClickListener(backListener);
	    setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
	    setName.setText(R.string.company_sure);
	}
	
	private void initView(){
		importLogo = (Button)findViewById(R.id.company_authentication_import_logid);
		importResume = (Button)findViewById(R.id.company_authentication_import_resumeid);
		importLogoLinear = (LinearLayout)findViewById(R.id.company_authentication_loglinear_id);
		importResumeLinear = (LinearLayout)findViewById(R.id.company_authentication_resumelinear_id);
		importLogo.setOnClickListener(importLogoListener);
		importLogoLinear.setOnClickListener(importLogoListener);
		importResume.setOnClickListener(importResumeListener);
		importResumeLinear.setOnClickListener(importResumeListener);
		
		// The session must already hold user info here, because the enterprise id is read from it
		// two lines below.
		this.session = RCaaaOperateSession.getInstance(this);
		this.userInfo = new RCaaaOperateUserInfo(this);
		companyId = this.session.getUserInfo().getEnterpriseId();
		
		this.imagePathFile = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
		this.companyModel = new CompanyModel(this);
		// Upload results come back only through companyModelListener, so it has to be set before
		// any licence is sent.
		this.companyModel.setModelListener(companyModelListener);
	}
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private View.OnClickListener importLogoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startSelectPic();
		}
	};
	
	private View.OnClickListener importResumeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startImportResume();
		}
	};
	
	/**
	 * Request code 27 is tested in onActivityResult before any photo request code is considered.
	 */
	private void startImportResume(){
		Intent intent = new Intent();
		intent.setClass(this, CompanyResumeActivity.class);
		intent.putExtra("COMPANY_LOGIN", 1);
		intent.putExtra("COMPANY_NAME_ID", 1);
		startActivityForResult(intent,27);//简历导入请求码
	}//startImportResume
	
	/**
	 * A new bottom-anchored dialog is built on each call and kept in dialog, which takePhotoes,
	 * getPhotoes and photoCancels dismiss; each button's tag is the enum value that dialogListener
	 * switches on.
	 */
	private void startSelectPic(){
		dialog = new Dialog(this, R.style.pop_dialog_style);
		dialog.setContentView(R.layout.view_myinfo_dialog_myphoto);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Button takeButton = (Button) dialog.findViewById(R.id.mypic_take_pic);
		Button getButton = (Button) dialog.findViewById(R.id.mypic_take_from_cell);
		Button cancelButton = (Button) dialog.findViewById(R.id.mypic_take_cancel);
		
		takeButton.setOnClickListener(dialogListener);
		takeButton.setTag(RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_TAKE);
		getButton.setOnClickListener(dialogListener);
		getButton.setTag(RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_GET);
		cancelButton.setOnClickListener(dialogListener);
		cancelButton.setTag(RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_CANCEL);
		
		dialog.show();
	}//startSelectPic
	
	private void takePhotoes(){
		// 隐藏dialog
		dialog.dismiss();
		// The camera result comes back under the TAKE enum's numeric value, which onActivityResult
		// maps back to the enum.
		Intent intent_t = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent_t, RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_TAKE.getValue());
	}//	private void takePhotoes
	
	private void getPhotoes(){
		// 隐藏dialog
		dialog.dismiss();

		//获取图片操作
		Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Limits the picker to images; getGetPic reads the chosen item's Uri.
		getIntent.setType("image/*");
		startActivityForResult(getIntent,RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_GET.getValue());//发起另一个activity
	}//	private void getPhotoes
	
	private void photoCancels(){
		dialog.dismiss();
	}//	private void photoCancels
	
	private View.OnClickListener dialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag set in startSelectPic selects the action for the pressed button.
			RCaaaType.MYINFO_TAKEPHOTO_TYPE takeTag = (RCaaaType.MYINFO_TAKEPHOTO_TYPE)v.getTag();
			switch(takeTag){
				case MYINFO_TAKEPHOTO_TAKE:
					takePhotoes();
				break;
				case MYINFO_TAKEPHOTO_GET:
					getPhotoes();
				break;
				case MYINFO_TAKEPHOTO_CANCEL:
					photoCancels();
				break;
				default:
				break;
			}//switch
		}//onClick
	};// OnClickListener
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){//接收返回的数据：简历导入结果和照片
		super.onActivityResult(requestCode, resultCode, data);
		// A successful resume import (code 27, RESULT_OK) ends this screen either way. With
		// COMP_INFO_SIGN set and result data present it reports RESULT_OK to its caller; otherwise
		// it opens ResumeMainActivity. For example, COMP_INFO_SIGN true but data null takes the
		// second branch.
		if(requestCode == 27 && RCaaaConstants.COMP_INFO_SIGN && resultCode == RESULT_OK && data != null){
			setResult(RESULT_OK, new Intent());
			finish();
		}else if(requestCode == 27 && resultCode == RESULT_OK){
			startActivity(new Intent(this,ResumeMainActivity.class));
			finish();
		}else{
			// Any other request is treated as a photo request and mapped back to its enum; only a
			// successful result carrying data is processed.
			switch(RCaaaType.MYINFO_TAKEPHOTO_TYPE.valueOf(requestCode)){
				case MYINFO_TAKEPHOTO_TAKE:
					if (resultCode == RESULT_OK && data != null){
						getTakePic(data);
					}//if
				break;
				case MYINFO_TAKEPHOTO_GET:
					if (resultCode == RESULT_OK && data != null){
						getGetPic(data);
					}//if
				break;
				default:
				break;
			}//switch
		}
	}//onActivityResult
	
	private void getTakePic(Intent data){
		// 判断SD卡是否挂载
		String photoFile = "";
		// The camera path goes on only while external storage reports MEDIA_MOUNTED; otherwise it
		// logs and returns without uploading.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootFile = new File(imagePathFile);
			if (!rootFile.exists()) {
				rootFile.mkdir();
			}//if rootFile
			// Both photo paths build the same file name, so a new licence image replaces the
			// previous one.
			photoFile = imagePathFile+"licence.JPEG";
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(photoFile);
				Bundle bundle = data.getExtras();
				// The camera returns its image as a Bitmap under the extras key data, not as a
				// file.
				Bitmap photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
				// Scaled by RCaaaUtils.formatBitmap with 1024 and 786, then written as a JPEG at
				// quality 50.
				photo = RCaaaUtils.formatBitmap(photo,1024,786);//缩放图片
				photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally{
				try{
					fos.flush();
					fos.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		} else {
			Log.i("TextFile", "SD card is not avaiable/writeable right now.");
            return;
        }
		
		// Uploads only when a path was built; the model reports the outcome to
		// companyModelListener.
		if(!photoFile.isEmpty()){
			this.companyModel.setBusinessLiense(companyId,photoFile);
		}
	}//private void getTakePic
	
	private void getGetPic(Intent data){
		File rootFile = new File(imagePathFile);
		if (!rootFile.exists()){
			rootFile.mkdir();
		}
		String photoFile = imagePathFile+"licence.JPEG";
		Uri uri = data.getData();
		ContentResolver resolver = getContentResolver();
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(photoFile);
			// Decodes the picked content through the ContentResolver, so the Uri does not have to
			// be a file path.
			Bitmap photo = BitmapFactory.decodeStream(resolver.openInputStream(uri));
			photo = RCaaaUtils.formatBitmap(photo,1024,786);//缩放图片
			photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);	
		}catch(Exception e){
			e.printStackTrace();
			// Clearing the path on any exception stops the upload below.
			photoFile = "";
		}finally{
			try{
				fos.flush();
				fos.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}//finally

		if(!photoFile.isEmpty()){
			this.companyModel.setBusinessLiense(companyId,photoFile);
		}
	}//void getGetPic
	
	private void startImportSuccess(){
		startActivity(new Intent(this,importAuthenSuccessActivity.class));
	}
	
	/**
	 * Handles only the licence upload event. On success it refreshes the stored user info and the
	 * company contacts, then opens importAuthenSuccessActivity while this screen stays on the
	 * stack. A failed upload is ignored and shows no message.
	 */
	private AgentModel.OnAgentModelListener companyModelListener = new AgentModel.OnAgentModelListener(){
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type cbType, int errorCode, int arg,Object objPara) {
			switch(cbType){
				case COMPANY_SET_BUSINESS_LICENSE:
					if(errorCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
						userInfo.requestRefreshUserInfo();//执行刷新操作
						session.refreshCompanyContacts();//刷新组织人员
						startImportSuccess();
					}//if success
				break;
				default:
				break;
			}//switch
			return 0;
		}
	};
}
