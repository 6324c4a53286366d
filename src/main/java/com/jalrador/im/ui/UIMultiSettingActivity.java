/*
 * Builds a settings screen around the user record that IMMsgManager reports as current: a list of
 * user icons laid out four per row, and a button that clears locally stored chat history. onCreate
 * puts that record as the only entry in mUserInfoList and hands the list to MultiFriendsAdapter,
 * which turns each group of four entries into one row. Tapping a first-slot icon writes the record
 * back through updateCurUserInfo and opens UIUserInfoActivity. Releasing the delete button opens a
 * confirmation dialog whose confirm action deletes the history for that record's aa_aImUserId.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

import java.util.ArrayList;
import java.util.List;

public class UIMultiSettingActivity extends TitleBarActivity implements View.OnClickListener,TouchEventListener{

    private ListView mUserListView;
    /**
     * Shared with the adapter, which reads it directly, so entries added here change what the grid
     * shows; onCreate adds exactly one entry.
     */
    private List<UserInfoData> mUserInfoList = new ArrayList<UserInfoData>();
    private UserInfoData mCurUserInfo;
    private UIButton mDeleteHistoryButton;
    private UIAlertView alert;
    private TextView mTitle;
    private View mBackButton;
    /**
     * Turns a click into a synthetic back key-down, so the click goes through the same onKeyDown
     * path as the hardware back key.
     */
    private View.OnClickListener backButtonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
            onKeyDown(KeyEvent.KEYCODE_BACK, event);
        }};

    private final String DELETE_OK="删除本地记录成功";
    private final String DELETE_FAILED="删除本地记录失败";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_addgroup);
        setTitleContent("资料");

        mUserListView=(ListView)findViewById(R.id.userList);
        // mCurUserInfo is used again later by the adapter's click handler and by the delete
        // dialog, so it must be set before either can run.
        mCurUserInfo=IMMsgManager.getInstance().getCurUserInfo();
        mUserInfoList.add(mCurUserInfo);
        MultiFriendsAdapter adapter=new MultiFriendsAdapter(this, mUserInfoList);
        mUserListView.setAdapter(adapter);

        mDeleteHistoryButton = (UIButton) findViewById(R.id.deleteHistoryButton);
        mDeleteHistoryButton.setImageModel(new UIImageProperty(R.drawable.exit_group_normal,R.drawable.exit_group_click));
        mDeleteHistoryButton.setTextModel(new UITextProperty("清空本地聊天记录",Color.WHITE,16,Gravity.NO_GRAVITY));
        // The button reports raw touches to touchEvent below rather than using onClick; the dialog
        // opens on ACTION_UP.
        mDeleteHistoryButton.setTouchListener(this);
    }

    /**
     * Each list row holds up to four users, so row position p covers list entries 4p to 4p+3.
     */
    public class MultiFriendsAdapter extends BaseAdapter implements  View.OnClickListener{
        private LayoutInflater mInflater;
        private List<UserInfoData> mUserList;

        public MultiFriendsAdapter(Context context, List<UserInfoData> listData){
            mInflater = LayoutInflater.from(context);
            mUserList = listData;
        }

        @Override
        public int getCount() {
            // Rounds the user count up to whole rows of four: 1 user gives 1 row, 4 users give 1
            // row, 5 users give 2 rows.
            return mUserList.size() % 4 > 0 ? mUserList.size() / 4+ 1 : mUserList.size() / 4;
        }

        @Override
        public Object getItem(int position) {
            return mUserList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; slots are only written when an entry exists, so a reused row can
            // keep icons from the entries it showed before.
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.multi_addgroup_item, null);
            }
            UIUserIconView userIcon1=(UIUserIconView)convertView.findViewById(R.id.userinfo1);
            UIUserIconView userIcon2=(UIUserIconView)convertView.findViewById(R.id.userinfo2);
            UIUserIconView userIcon3=(UIUserIconView)convertView.findViewById(R.id.userinfo3);
            UIUserIconView userIcon4=(UIUserIconView)convertView.findViewById(R.id.userinfo4);
            TextView userName=(TextView)convertView.findViewById(R.id.text1);
            UserInfoData info;
            // First list index for this row, for example row 2 starts at entry 8; the next three
            // slots follow with index++.
            int index=position*4;
            if (index<mUserList.size()){
                info=mUserList.get(index);
                // An entry with aa_aImUserId 0 stands for an add-user slot and gets the add icon
                // instead of a user picture.
                if (info.aa_aImUserId==0){
                    userIcon1.setIcon(StringHelper.getRoundBitMap(StringHelper.readBitmap(parent.getContext(), R.drawable.wm_icon_add_user)));
                }else{
                    userIcon1.setIcon(info.getUserIcon());
                    // Only the first slot sets the name text and the tag, so only that slot passes
                    // the tag check in onClick.
                    userName.setText(info.bl_name);
                    userIcon1.setTag("1");
                    userIcon1.setOnClickListener(this);
                }
            }
            index++;
            if (index<mUserList.size()){
                info=mUserList.get(index);
                if (info.aa_aImUserId==0){
                    // Only the second slot turns off the icon border for the add-user placeholder.
                    userIcon2.isNeedDrawBoarder=false;
                    userIcon2.setIcon(StringHelper.getRoundBitMap(StringHelper.readBitmap(parent.getContext(), R.drawable.wm_icon_add_user)));
                    userIcon2.setOnClickListener(this);
                }else{
                    userIcon2.setIcon(info.getUserIcon());
                }
            }
            index++;
            if (index<mUserList.size()){
                info=mUserList.get(index);
                if (info.aa_aImUserId==0){
                    userIcon3.setIcon(StringHelper.getRoundBitMap(StringHelper.readBitmap(parent.getContext(), R.drawable.wm_icon_add_user)));
                    userIcon3.setOnClickListener(this);
                }else{
                    userIcon3.setIcon(info.getUserIcon());
                }
            }
            index++;
            if (index<mUserList.size()){
                info=mUserList.get(index);
                if (info.aa_aImUserId==0){
                    userIcon4.setIcon(StringHelper.getRoundBitMap(StringHelper.readBitmap(parent.getContext(), R.drawable.wm_icon_add_user)));
                    userIcon4.setOnClickListener(this);
                }else{
                    userIcon4.setIcon(info.getUserIcon());
                }
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Add-user placeholders register this listener but carry no tag, so their clicks do
            // nothing here.
            if (v.getTag()!=null){
            	// Stores mCurUserInfo back into IMMsgManager before starting UIUserInfoActivity.
            	IMMsgManager.getInstance().updateCurUserInfo(mCurUserInfo);
                Intent intent=new Intent(UIMultiSettingActivity.this, UIUserInfoActivity.class);
                startActivity(intent);
            }
        }
    }
    @Override
    public void onClick(View arg0) {

    }
    @Override
    public void touchEvent(View v, MotionEvent event) {
        // Opens the dialog on finger release only, so a press that is held does not open it early.
        if (event.getAction()== MotionEvent.ACTION_UP){
            showPop();
        }
    }
    /**
     * Builds a new UIAlertView on every call; the left button confirms the delete and the right
     * button only closes the dialog.
     */
    private void showPop(){
		alert=new UIAlertView(this);
		alert.setLeftButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The user id is passed as a decimal string built from aa_aImUserId; the return
				// value is only compared with zero, and the result is not shown to the user.
				int value=IMChatCache.deleteAllChatHistory(mCurUserInfo.aa_aImUserId+"",1);
				if (value>=0){
                    //並刪除所有历史聊天记录成功
                }
			}
		});
		alert.setRightButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		alert.setTitle("提示");
		alert.setMessage("是否清空本地聊天记录?");
		alert.show();
	}
	
}
