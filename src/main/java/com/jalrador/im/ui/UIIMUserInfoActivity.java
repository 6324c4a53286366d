/*
 * Displays one chat user's portrait, name, title and company from a RCaaaIMUser extra, and offers
 * two actions on that user. The portrait is requested from IMUserPotraitMng with this activity as
 * the UserPotraitRefreshListener, so both onCreate and refreshUserPotrait can set the round image.
 * Sending a message stores the sender and receiver IM ids in IMMsgManager before opening
 * IMMainActivity. Blacklisting passes the user's IM id to IMMsgManager.
 */
package com.jalrador.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.util.RCaaaUtils;

public class UIIMUserInfoActivity extends TitleBarActivity implements UserPotraitRefreshListener {
    /**
     * Used as both the width and the height of the requested portrait, so the request is square
     * before rounding.
     */
    public static final int IMAGE_WIDTH = 100;
    /**
     * Same key value as UIIMGroupUserInfoActivity.USER_INFO, and the group screen writes its extra
     * through this constant.
     */
    public static final String USER_INFO = "user_info";

    private ImageView  mUserIconView;
    private TextView mUserNameView;
    private TextView mUserCompanyView;
    private TextView mUserPosView;
    private Button mSendMsgButton;
    private Button mAddBlackButton;

    private Bitmap mUserIcon;
    private RCaaaIMUser mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("详细资料");
        setContentView(R.layout.activity_single_userinfo);
        mUserIconView = (ImageView) findViewById(R.id.imuser_image);
        mUserNameView = (TextView) findViewById(R.id.imuser_name);
        mUserPosView = (TextView) findViewById(R.id.imuser_pos);
        mUserCompanyView = (TextView) findViewById(R.id.imuser_company);
        mSendMsgButton = (Button) findViewById(R.id.senduser_message);
        mAddBlackButton = (Button) findViewById(R.id.add_blacklist);
        mSendMsgButton.setOnClickListener(sendMsgClickListener);
        mAddBlackButton.setOnClickListener(addBlackClickListener);
        Intent intent = getIntent();
        if ( intent != null ){
            mUserInfo = (RCaaaIMUser) intent.getSerializableExtra(USER_INFO);
            // Without a user, the texts and portrait keep their layout defaults, but both buttons
            // stay clickable.
            if ( mUserInfo != null ){
                Bitmap userIcon = IMUserPotraitMng.getInstance().getUserPotrait(mUserInfo.getUserId(), IMAGE_WIDTH, IMAGE_WIDTH, this);
                // A null result leaves the layout image in place, and a later refreshUserPotrait
                // call can still fill it.
                if ( userIcon != null ){
                    mUserIcon = userIcon;
                    mUserIconView.setImageBitmap(RCaaaUtils.getRoundBitmap(mUserIcon));
                }
                mUserNameView.setText(mUserInfo.getName());
                mUserPosView.setText(mUserInfo.getTitleName());
                mUserCompanyView.setText(mUserInfo.getCompanyName());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void refreshUserPotrait(int userId, Bitmap userPotrait) {
        mUserIcon = userPotrait;
        if ( mUserIcon != null )
            mUserIconView.setImageBitmap(RCaaaUtils.getRoundBitmap(mUserIcon));
    }

    private View.OnClickListener sendMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores the chat pair (own IM id, this user's IM id) before IMMainActivity starts.
            // With no user, the main screen still opens and the stored pair is left as it was.
            if ( mUserInfo != null )
                IMMsgManager.getInstance().setIMChatUserInfo(IMMsgManager.getInstance().getSenderIMId(), mUserInfo.getIMId());
            Intent intent = new Intent(UIIMUserInfoActivity.this, IMMainActivity.class);
            UIIMUserInfoActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener addBlackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( mUserInfo != null ){
                IMMsgManager.getInstance().addBlackList(mUserInfo.getIMId());
            }
        }
    };
}
