/*
 * Edits one line of text and returns it to the launching screen, in one of five modes picked by
 * the launching Intent's flags (0 to 4). onCreate first builds a custom action bar and then calls
 * initView, which reads the flags and extras and sets the hint, title, note and length limit for
 * that mode. The back arrow runs changeComInfo, which hands the text back through setResult with
 * the mode as result code and EDITINFO as extra. In mode 4 the confirm button sends a password
 * change through operateUserInfo, and the registered listener finishes the screen on success.
 */
package com.jalrador.job.recruit.ui.setup;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

public class SetLineTextActivity extends BaseActivity {
    private ActionBar mActionBar;
    private TextView mTitle;
    private Button mNoteButton;
    private ImageView mBackButton;
    /**
     * Key of the string extra carrying the edited text in every result Intent built by getResult.
     */
    public static final String EDITINFO = "editInfo";
    private TextView setNote;
    private EditText Setinfo;
    private ProgressDialog progressDialog;
    private ImageView isShowPassword;

    private boolean isShow = false;
    private RCaaaUtils utils;
    private RCaaaOperateUserInfo operateUserInfo;
    private RCaaaOperateSession session;
    /**
     * Holds the launching Intent's flags, not an extra; the value 0 to 4 selects the editing mode
     * everywhere below.
     */
    private int intentFlag;
    private final String SEND_CONTENT = "send_content";
    private final String VERSIONSTYLE = "versionStyle";
    private String sentContent;
    private String versionStyle;
    /**
     * Result code set on a hardware back press; 9 lies outside the mode codes 0 to 4, so the
     * caller can tell a cancel from a saved edit.
     */
    public static final int BACK_CODE = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_sometext);
        initActionbar();
        initView();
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
    private void initActionbar() {
        mActionBar = getActionBar();
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Inflated with a null parent, so the LayoutParams passed to setCustomView decide its size
        // and right-aligned, vertically centred placement.
        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
        mActionBar.setCustomView(customActionBarView, lp);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        // These lookups run after setCustomView has attached the inflated title bar, so the
        // activity can find its views.
        mBackButton = (ImageView) findViewById(R.id.myinfo_titlebar_back);
        mTitle = (TextView) findViewById(R.id.myinfo_titlebar_title);
        mNoteButton = (Button) findViewById(R.id.myinfo_titlebar_action);
        // The confirm button is made visible and labelled only in mode 4 in initView.
        mNoteButton.setOnClickListener(noteListener);
        mBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeComInfo();
            }
        });
    }

    private void initView() {
        if (operateUserInfo == null) {
            operateUserInfo = new RCaaaOperateUserInfo(this);
        }
        if (session == null) {
            session = RCaaaOperateSession.getInstance(this);
        }
        // The listener is registered here, before any password request can be sent from
        // noteListener.
        operateUserInfo.setOnRCaaaMessageListener(operateUserInfoListener);
        Setinfo = (EditText) findViewById(R.id.set_sometext_changenedit);
        setNote = (TextView) findViewById(R.id.set_sometext_changenote);
        isShowPassword = (ImageView) findViewById(R.id.set_sometext_hint_password);
        isShowPassword.setOnClickListener(showPasswordListner);
        Intent getSetIntent = this.getIntent();
        // For example, a caller that launches with flags 2 gets the name-editing mode; any value
        // outside 0 to 4 leaves the field unconfigured.
        intentFlag = getSetIntent.getFlags();
        sentContent = getSetIntent.getStringExtra(SEND_CONTENT);
        versionStyle = getSetIntent.getStringExtra(VERSIONSTYLE);

        if (intentFlag == 0) {// 用来修改公司简称
            Setinfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
            Setinfo.setHint(R.string.input_nick_name);
            mTitle.setText(R.string.company_fake_name);
            setNote.setText(R.string.cominfo_change_nickname);
            // Prefill is skipped when the content is missing, empty or the literal text "null" in
            // any case, so the hint shows instead.
            if (sentContent != null && !sentContent.equalsIgnoreCase("") && !sentContent.equalsIgnoreCase("null")) {
                Setinfo.setText(sentContent);
            }
        } else if (intentFlag == 1) {// 修改公司工作性质
            Setinfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
            Setinfo.setHint(R.string.please_input_work_style);
            mTitle.setText(R.string.company_work_style);
            setNote.setText(R.string.cominfo_change_workstyle);
            if (sentContent != null && !sentContent.equalsIgnoreCase("") && !sentContent.equalsIgnoreCase("null")) {
                Setinfo.setText(sentContent);
            }
        } else if (intentFlag == 2) {// 修改联系人或自己昵称或真实姓名
            Setinfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
            // A versionStyle of "company", in any case, picks the real-name labels; any other
            // value picks the account-name labels and leaves the note text as it is.
            if (versionStyle.equalsIgnoreCase("company")) {
                mTitle.setText(R.string.real_name);
                setNote.setText(R.string.cominfo_change_realname);
                Setinfo.setHint(R.string.myinfo_account_myname);
            } else {
                mTitle.setText(R.string.myinfo_account_accountname);
                Setinfo.setHint(R.string.input_myinfo_account_accountname);
            }
            if (sentContent != null && !sentContent.equalsIgnoreCase("") && !sentContent.equalsIgnoreCase("null")) {
                Setinfo.setText(sentContent);
            }
        } else if (intentFlag == 3) {// 修改公司主营产品
            // Unlike modes 0 to 2, no LengthFilter is set in this mode.
            mTitle.setText(R.string.main_product);
            setNote.setText(R.string.cominfo_product_main);
            Setinfo.setHint(R.string.main_product_note);
            if (sentContent != null && !sentContent.equalsIgnoreCase("") && !sentContent.equalsIgnoreCase("null")) {
                Setinfo.setText(sentContent);
            }
        } else if (intentFlag == 4) {//更改密码
        	
        	// The watcher strips spaces as they are typed, so a password never holds a space.
        	Setinfo.addTextChangedListener(myWatch);
        	// Caps the password at 20 characters; the 6-character minimum is checked in
        	// noteListener.
        	Setinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        	// Combining the text class with the password variation masks the typed characters.
        	Setinfo.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        	mNoteButton.setVisibility(View.VISIBLE);
        	isShowPassword.setVisibility(View.VISIBLE);
        	mNoteButton.setText(R.string.sure);
        	mTitle.setText(R.string.jalrador_password);
        	setNote.setText(R.string.min_max_length);
        	Setinfo.setHint(R.string.input_new_password);
        	if(sentContent != null && !sentContent.equalsIgnoreCase("") && !sentContent.equalsIgnoreCase("null")){
        		Setinfo.setText(sentContent);
        	}
        }
        showInput();
    }

    private void showInput() {
        RCaaaUtils.showInputForce(Setinfo);
    }

    private void changeComInfo() {
       // In mode 4 the back arrow returns the typed text with result code 4 without any check or
       // server request; the server change goes only through noteListener.
       if(intentFlag == 4){
    	   getResult();
    	   finish();
       }
       else{  if (Setinfo.getText().toString().trim().isEmpty()) {
            if (utils == null) {
                utils = new RCaaaUtils();
            }
            if (intentFlag == 0) {
                RCaaaUtils.showCommonToast(R.string.input_nick_name, Toast.LENGTH_SHORT, false);
            } else if (intentFlag == 1) {
                RCaaaUtils.showCommonToast(R.string.input_work_style, Toast.LENGTH_SHORT, false);
            } else if (intentFlag == 2) {
                if (versionStyle.equalsIgnoreCase("company")) {
                    RCaaaUtils.showCommonToast(R.string.input_real_name, Toast.LENGTH_SHORT, false);
                } else {
                    RCaaaUtils.showCommonToast(R.string.input_call_name, Toast.LENGTH_SHORT, false);
                }
            } else if (intentFlag == 3) {
                RCaaaUtils.showCommonToast(R.string.input_main_product, Toast.LENGTH_SHORT, false);
            }
        } else {
            // Non-empty input is returned untrimmed, and finish follows setResult so the caller
            // receives it.
            getResult();
            finish();
        }}
      
    }

    /**
     * The result code always equals intentFlag. For example, mode 1 with "  Sales" returns code 1
     * and extra "  Sales"; a flag outside 0 to 4 calls no setResult at all.
     */
    private void getResult() {
        Intent intent = new Intent();
        if (intentFlag == 0) {
            intent.putExtra(EDITINFO, Setinfo.getText().toString());
            this.setResult(0, intent);
        } else if (intentFlag == 1) {
            intent.putExtra(EDITINFO, Setinfo.getText().toString());
            this.setResult(1, intent);
        } else if (intentFlag == 2) {
            intent.putExtra(EDITINFO, Setinfo.getText().toString());
            this.setResult(2, intent);
        } else if (intentFlag == 3) {
            intent.putExtra(EDITINFO, Setinfo.getText().toString());
            this.setResult(3, intent);
        }else if(intentFlag == 4){
        	intent.putExtra(EDITINFO, Setinfo.getText().toString());
            this.setResult(4, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of a held key. The result carries
        // code 9 and no data Intent, and super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(BACK_CODE);
        }
        return super.onKeyDown(keyCode, event);
    }
    
  

	/*
     * 更改密码
     */
    private TextWatcher myWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s; both hold the same text here.
			String value = Setinfo.getText().toString();
			int index = value.indexOf(" ");
			if(index != -1){
				// setText calls afterTextChanged again, but that pass finds no space, so it stops
				// after one extra call. For example, "ab c" becomes "abc".
				value = value.replace(" ", "");
				Setinfo.setText(value);
				// setText resets the cursor, so it is moved to the end, position 3 for "abc".
				Setinfo.setSelection(Setinfo.getText().toString().length());
			}
		}
	};
    
    private OnClickListener noteListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	String passWord = Setinfo.getText().toString();
        	String preString = passWord.trim();
        	// The length is checked on the untrimmed text before the blank check; "abc" gets the
        	// password_not_fill toast.
        	if(passWord.length() < 6){
        		RCaaaUtils.showCommonToast(R.string.password_not_fill, 0, false);
        	}else{
        		if(preString.equalsIgnoreCase("")){
        			RCaaaUtils.showCommonToast(R.string.please_input_true_type, 0, false);
        		}else{
        	        // The dialog is shown before the request and is dismissed in
        	        // operateUserInfoListener when any callback arrives.
        	        progressDialog = ProgressDialog.show(SetLineTextActivity.this, null,
        	                SetLineTextActivity.this.getResources().getString(R.string.change_password_now));
        				// Sends the untrimmed password together with the user id of the current
        				// session user.
        				operateUserInfo.requestChangePassword(session.getUserInfo().getUserId(), passWord);
        		}
        	}
        }};
        
        private OnClickListener showPasswordListner = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips isShow on each tap; the first tap sets it to true.
				isShow = getAntiValue(isShow);
				if(isShow){
					// The true branch sets only the password variation, without the text class.
					// The false branch restores the combined mask set in initView.
					Setinfo.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isShowPassword.setImageResource(R.drawable.show_password);
					// Moves the cursor to the end after the input type changes, so typing
					// continues after the last character.
					Setinfo.setSelection(Setinfo.getText().toString().length());
					
				}else{
					Setinfo.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isShowPassword.setImageResource(R.drawable.hide_password);
					
					Setinfo.setSelection(Setinfo.getText().toString().length());
				}
			}
		};
		/**
		 * Returns the negation of its argument; used only to toggle isShow.
		 */
		private boolean getAntiValue(boolean value){
			return !value;
		}
		
		//更改密码
		 private RCaaaMessageListener operateUserInfoListener = new RCaaaMessageListener() {

		        @Override
		        public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int code, int param, Object result) {
		            // Dismissed first for any callback type, so the progress dialog never stays
		            // open after a reply.
		            if (progressDialog != null && progressDialog.isShowing()) {
		                progressDialog.dismiss();
		            }

		            switch (type) {
		                // Only the password-change callback is handled; other types fall through
		                // and the method returns 0.
		                case RCAAA_CB_USER_CHANGE_PASSWORD:
		                    if (code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
		                        RCaaaUtils.showCommonToast(R.string.change_password_success, Toast.LENGTH_SHORT, false);
		                        // On success the typed password is returned with result code 4 and
		                        // the screen closes.
		                        getResult();
		                        finish();
		                    } else {
		                        // On failure the message comes from the error string of the return
		                        // code's enum entry, and the screen stays open for another try.
		                        RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(code).getErrorString(), Toast.LENGTH_SHORT, false);
		                    }
		                    break;
		            }
		            return 0;
		        }
		    };
}
