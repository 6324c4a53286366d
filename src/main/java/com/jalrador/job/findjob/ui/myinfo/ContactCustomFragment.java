/*
 * Offers two ways to reach customer service. The call entry starts a phone call to the hotline
 * string resource. The mail entry opens a mail chooser whose body is prefilled with device
 * details. Both number labels are filled from string resources in initView. For mail, getPhoneInfo
 * must run before sendEmailToUs, because it rebuilds the phoneInfo field that the send step reads.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class ContactCustomFragment extends Fragment {
	private TextView callus;
	private TextView callusNumber;
	private TextView emailus;
	private TextView emailusNumber;
	private String phoneInfo;		// 手机信息
	private RCaaaOperateSession session;
	
	private final String TAG = "@@@ContactCustomFragment";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_myinfo_contact_custom, container, false);
		initView(v);
		return v;
	}
	
	private void initView(View v) {
		callus = (TextView) v.findViewById(R.id.call_us_second);
		callusNumber = (TextView) v.findViewById(R.id.call_us_second_number);
		callus.setOnClickListener(callListener);
		emailus = (TextView) v.findViewById(R.id.contact_custom);
		emailusNumber = (TextView) v.findViewById(R.id.contact_custom_number);
		emailus.setOnClickListener(emailListener);
		// The session is only created here and is not read anywhere else in this class.
		if (session == null ) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		callusNumber.setText(R.string.hotline_number);
		emailusNumber.setText(R.string.myinfo_resume_email_company_name);
	}
	
	/**
	 * 拨打联系电话
	 */
	private View.OnClickListener callListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005053");
			// ACTION_CALL places the call directly rather than opening the dialer. The number
			// comes from the same resource that callusNumber displays.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.hotline_number)));
			startActivity(intent);
		}
	};
	
	/**
	 * 发送用于联系客服的邮件
	 */
	private View.OnClickListener emailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005052");
			getPhoneInfo();
			sendEmailToUs();
		}
		
	};
	
	/***
	 * 返回用户手机型号，系统版本等内容
	 */
	private void getPhoneInfo() {
		// 将手机信息填充到邮件的内容中
		phoneInfo = "";										// 手机信息
		// The body is rebuilt from empty on each tap. It opens with ten blank lines and a notice,
		// then adds one line each for the OS release, screen size in pixels, SDK level and brand,
		// for example "#RESOLUTION: 1080x1920".
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		phoneInfo = phoneInfo + "\n\n\n\n\n\n\n\n\n\n为了尽快解决您的问题，我们将收集以下基本信息";
		phoneInfo = phoneInfo + "\n\n" + "#Android: " + Build.VERSION.RELEASE ;	// 操作系统版本
		phoneInfo = phoneInfo + "\n" + "#RESOLUTION: " + screenWidth + "x" +screenHeight ;	// 屏幕的分辨率
		phoneInfo = phoneInfo + "\n" + "#SDK: " + Build.VERSION.SDK_INT;			// sdk 版本号
		phoneInfo = phoneInfo + "\n" + "#BRAND: " + Build.BRAND ;			// 手机品牌
		
	}
	
	/****
	 * 开启发送邮件功能
	 */
	private void sendEmailToUs() {
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		// Recipients come from RCaaaType.EMAIL_RECIVER. The chooser lets the user pick the mail
		// app that sends the message, and the prefilled body is the phoneInfo text built just
		// before.
		intent.putExtra(Intent.EXTRA_EMAIL, RCaaaType.EMAIL_RECIVER);
		intent.putExtra(Intent.EXTRA_SUBJECT, "问题咨询");
		intent.putExtra(Intent.EXTRA_TEXT, phoneInfo);
		startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
	}
	
}
