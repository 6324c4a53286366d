package com.jalrador.im.ui;

import static com.jalrador.job.findjob.ScratchH18bTry.shot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ImSysMsgCommands;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchH18bTry extends ImUiTestKit {
    interface Step { void run() throws Exception; }
    static void tryIt(String name, Step s) {
        try { s.run(); } catch (Throwable t) { System.out.println("SHOTFAIL " + name + ": " + t); t.printStackTrace(System.out); }
    }

    @Test
    public void imScreens() throws Exception {
        long eid = company("深圳示例科技有限公司").get("eid").getAsLong();
        JsonObject bob = user("13900009022", "李明", eid, 1);
        JsonObject dan = user("13900009024", "赵磊", eid, 2);
        JsonObject ann = user("13900009021", "王芳", eid, 1);
        ann.addProperty("isAdmin", 1);
        login(ann);
        waitUntil("the colleagues", () -> session().getCompanyContacts() != null && session().getCompanyContacts().size() >= 2);
        ImSysMsgCommands.send(server, ann.get("imid").getAsInt(), ImSysMsgCommands.body("赵磊申请加入深圳示例科技有限公司", 7001, 0, 0, 2, "", 0));
        for (int i = 0; i < 20; i++) step();
        ImSysMsgCommands.send(server, ann.get("imid").getAsInt(), ImSysMsgCommands.body("招聘新规发布，请查看详情", 5407, 0, 0, 2, "http://127.0.0.1:8443/notice/1.html", 0));
        for (int i = 0; i < 20; i++) step();

        tryIt("chat", () -> {
            IMMainActivity chat = ImUiNotifyTest.chatWith(ann, bob);
            EditText text = chat.findViewById(R.id.wmChatText);
            text.setText("你好，请问明天下午方便面试吗？");
            text.onEditorAction(EditorInfo.IME_ACTION_SEND);
            for (int i = 0; i < 20; i++) step();
            shot(chat, "i_chat");
            ImUiNotifyTest.tap(chat.findViewById(R.id.wmAddButton));
            for (int i = 0; i < 5; i++) step();
            shot(chat, "i_chat_plus");
            chat.getActionBar().getCustomView().findViewById(R.id.im_titlebar_action_icon).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
            UIEnterpriseGroupInfoActivity group = launch(UIEnterpriseGroupInfoActivity.class, asked.intent);
            for (int i = 0; i < 5; i++) step();
            shot(group, "i_groupinfo");
        });
        tryIt("forms", () -> {
            InterviewNotificationActivity a = launch(InterviewNotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), InterviewNotificationActivity.class));
            for (int i = 0; i < 10; i++) step();
            shot(a, "i_interview");
            HealthNotificationActivity h = launch(HealthNotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), HealthNotificationActivity.class));
            for (int i = 0; i < 10; i++) step();
            shot(h, "i_health");
            EntryNotificationActivity e = launch(EntryNotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EntryNotificationActivity.class));
            for (int i = 0; i < 10; i++) step();
            shot(e, "i_entry");
        });
        tryIt("sysmsg", () -> {
            UISystemMsgActivity notices = launch(UISystemMsgActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UISystemMsgActivity.class));
            for (int i = 0; i < 10; i++) step();
            shot(notices, "i_sysmsg");
            UICheckEntryFellowActivity review = launch(UICheckEntryFellowActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UICheckEntryFellowActivity.class));
            for (int i = 0; i < 10; i++) step();
            shot(review, "i_review");
        });
        tryIt("card", () -> {
            ArrayList<RCaaaIMUser> members = new ArrayList<>();
            for (JsonObject u : new JsonObject[] {ann, bob}) {
                JsonObject j = new JsonObject();
                j.add("uid", u.get("userID"));
                j.add("imid", u.get("imid"));
                j.add("name", u.get("name"));
                j.add("titleName", u.get("titleName"));
                j.addProperty("enterpriseName", "深圳示例科技有限公司");
                members.add(new Gson().fromJson(j, RCaaaIMUser.class));
            }
            UIIMGroupUserInfoActivity group = launch(UIIMGroupUserInfoActivity.class,
                    new Intent(RCaaaUtils.RCAAA_CONTEXT, UIIMGroupUserInfoActivity.class).putExtra(UIIMGroupUserInfoActivity.USER_INFO, members));
            for (int i = 0; i < 5; i++) step();
            shot(group, "i_groupusers");
            ListView list = group.findViewById(R.id.group_userlist);
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(1), 1, 1);
            UIIMUserInfoActivity card = follow(group, UIIMUserInfoActivity.class);
            for (int i = 0; i < 5; i++) step();
            shot(card, "i_usercard");
        });
        tryIt("home messages", () -> {
            ResumeMainActivity home = launch(ResumeMainActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, ResumeMainActivity.class));
            home.findViewById(R.id.message_tab).performClick();
            for (int i = 0; i < 20; i++) step();
            shot(home, "i_conversations");
            View fellows = home.findViewById(R.id.fellow_list);
            System.out.println("fellow_list " + fellows);
        });
        tryIt("add fellow", () -> {
            UIActivityAddFellow add = launch(UIActivityAddFellow.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UIActivityAddFellow.class));
            for (int i = 0; i < 5; i++) step();
            shot(add, "i_addfellow");
        });
    }
}
