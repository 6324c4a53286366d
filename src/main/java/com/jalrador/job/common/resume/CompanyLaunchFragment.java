/*
 * Lets the user enter the login of a job site account for résumé import. The host fills it either
 * through the arguments "company" and "companyAccount", or by calling flushData and then updataUi,
 * which may happen before or after the view exists. On commit the fields are checked in order and
 * written into the same account object, and that object goes to the host's listener. Which extra
 * rows are shown and required follows the account's isNeedMemberName and isNeedVerifyCode flags.
 */
package com.jalrador.job.common.resume;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Login form of a third-party site account: account and password, plus the member name or the
 * verify code when the site asks for them. A complete form is handed to the host through
 * OnCompanyLaunchListener.
 */
public class CompanyLaunchFragment extends Fragment
{
	private ImageView companyImage;
	private EditText accountText;
	private LinearLayout memberLayout;
	private EditText memberText;
	private EditText passwordText;
	private RelativeLayout verifyLayout;
	private EditText verifyText;
	private ImageView verifyImage;
	private Button commitButton;

	/**
	 * The site code as passed in, used to choose the logo; account is the object edited and handed
	 * back on commit.
	 */
	private int company;
	private RCaaaThirdpartyAccount account;
	private OnCompanyLaunchListener listener;

	public interface OnCompanyLaunchListener {
		public void showWitchComResume(RCaaaThirdpartyAccount companyChoice);
	}

	public void SetOnCompanyLaunchListener(OnCompanyLaunchListener l) {
		listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.company_launch, container, false);
		companyImage = (ImageView)view.findViewById(R.id.company_image);
		accountText = (EditText)view.findViewById(R.id.company_name);
		memberLayout = (LinearLayout)view.findViewById(R.id.vip_name_layout);
		memberText = (EditText)view.findViewById(R.id.vip_name);
		passwordText = (EditText)view.findViewById(R.id.company_password);
		verifyLayout = (RelativeLayout)view.findViewById(R.id.layot_identifycode);
		verifyText = (EditText)view.findViewById(R.id.company_identifycode);
		verifyImage = (ImageView)view.findViewById(R.id.identify_iamge);
		commitButton = (Button)view.findViewById(R.id.company_commit);
		commitButton.setOnClickListener(commitListener);

		Bundle args = getArguments();
		if (args != null) {
			// When no account is stored under "companyAccount", flushData makes a blank account of
			// the given site.
			flushData(args.getInt("company"), (RCaaaThirdpartyAccount)args.getSerializable("companyAccount"));
		}
		// Runs after the views are found, so data given through flushData before the view existed
		// is shown now.
		updataUi();
		return view;
	}

	/**
	 * Takes the site and the account to show; a missing account becomes a blank one of the site.
	 */
	public void flushData(int company, RCaaaThirdpartyAccount account)
	{
		this.company = company;
		if (account == null) {
			account = new RCaaaThirdpartyAccount();
			account.setSrcid(company);
		}
		this.account = account;
	}

	/**
	 * Shows the site's logo, the stored account and member name, and the member-name and
	 * verify-code rows only when the account needs them (the code image is the verify.png saved
	 * by the host).
	 */
	public void updataUi()
	{
		// Returns early while the view is not created yet; onCreateView calls this again once it
		// is.
		if (accountText == null || account == null) return;
		// Any site other than the two named ones gets the job51 logo.
		switch (RCaaaType.RCAAA_COMPANY_LIST.valueOf(company)) {
		case COMPANY_COMPANY_ZHILIAN:
			companyImage.setImageResource(R.drawable.zhilian);
			break;
		case COMPANY_COMPANY_LIEPIN:
			companyImage.setImageResource(R.drawable.liepin);
			break;
		default:
			companyImage.setImageResource(R.drawable.job51);
			break;
		}
		accountText.setText(account.getAccount() == null ? "" : account.getAccount());
		memberText.setText(account.getMemberName() == null ? "" : account.getMemberName());
		// Password and verify code are always cleared on refresh, so a new code image needs a
		// fresh entry and no password is shown back.
		passwordText.setText("");
		verifyText.setText("");
		memberLayout.setVisibility(account.isNeedMemberName() ? View.VISIBLE : View.GONE);
		verifyLayout.setVisibility(account.isNeedVerifyCode() ? View.VISIBLE : View.GONE);
		if (account.isNeedVerifyCode()) {
			try {
				// A missing or unreadable image file is only logged, and the row then shows
				// whatever the image view held before.
				verifyImage.setImageBitmap(BitmapFactory.decodeStream(RCaaaUtils.RCAAA_CONTEXT.openFileInput("verify.png")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private View.OnClickListener commitListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Unlike the other fields, the password is not trimmed, so spaces around it are kept.
			String name = accountText.getText().toString().trim();
			String password = passwordText.getText().toString();
			String member = memberText.getText().toString().trim();
			String verifyCode = verifyText.getText().toString().trim();
			// The checks run in field order and stop at the first gap, so the user sees one toast
			// at a time.
			if (TextUtils.isEmpty(name)) {
				RCaaaUtils.showCommonToast(R.string.import_resume_login_miss_username, 0, false);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				RCaaaUtils.showCommonToast(R.string.import_resume_login_miss_password, 0, false);
				return;
			}
			if (account.isNeedMemberName() && TextUtils.isEmpty(member)) {
				RCaaaUtils.showCommonToast(R.string.import_resume_login_miss_company_name, 0, false);
				return;
			}
			if (account.isNeedVerifyCode() && TextUtils.isEmpty(verifyCode)) {
				RCaaaUtils.showCommonToast(R.string.import_resume_login_miss_verifycode, 0, false);
				return;
			}
			account.setAccount(name);
			account.setPassword(password);
			// Optional fields are stored only when the account asks for them; otherwise any
			// earlier value stays.
			if (account.isNeedMemberName()) {
				account.setMemberName(member);
			}
			if (account.isNeedVerifyCode()) {
				account.setVerifyCode(verifyCode);
			}
			if (listener != null) {
				listener.showWitchComResume(account);
			}
		}
	};
}
