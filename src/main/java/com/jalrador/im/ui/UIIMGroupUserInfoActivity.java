/*
 * Shows the members of a group chat in a list and opens a detail screen for the tapped member. The
 * list arrives as a serializable ArrayList extra under USER_INFO and goes unchanged to
 * UIGroupInfoAdapter. onItemClick reads the same list by position, so adapter rows must keep the
 * list's order.
 */
package com.jalrador.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaIMUser;

import java.util.ArrayList;

public class UIIMGroupUserInfoActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    public static final String USER_INFO = "user_info";

    private ArrayList<RCaaaIMUser> mGroupUserList;
    private ListView mGroupUserListView;
    private UIGroupInfoAdapter mGroupUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("群聊");
        setContentView(R.layout.activity_group_userinfo);
        Intent intent = getIntent();
        if ( intent != null ){
            // Unchecked cast; the list stays null when the extra is absent, and that null is
            // passed to the adapter too.
            mGroupUserList = (ArrayList<RCaaaIMUser>) intent.getSerializableExtra(USER_INFO);
        }
        mGroupUserListView = (ListView) findViewById(R.id.group_userlist);
        mGroupUserListView.setSelector(R.color.listfocusedcolor);
        mGroupUserListView.setOnItemClickListener(this);
        mGroupUserAdapter = new UIGroupInfoAdapter(this, mGroupUserList);
        mGroupUserListView.setAdapter(mGroupUserAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        if ( mGroupUserList != null ){
            RCaaaIMUser userInfo = mGroupUserList.get(position);
            Intent intent = new Intent(this, UIIMUserInfoActivity.class);
            // A null member still opens the detail screen, only without the extra.
            if ( userInfo != null ){
                intent.putExtra(UIIMUserInfoActivity.USER_INFO, userInfo);
            }
            startActivity(intent);
        }
    }
}
