/*
 * Shows the signed-in user's account details and lets the user edit them: photo, name, phone and
 * email, plus sex, nickname and position when the fragment type is "company". Every row uses one
 * click listener, which reads the enum tag on the row. Some clicks are handed to the host activity
 * through onMyAccountListener, some open SetLineTextActivity for a result, and the sex row opens a
 * picker dialog. Values are loaded from the session's user info and copied into the last* fields,
 * so saveMyName sends a request only when a label differs from that copy. Server replies come back
 * through messageListener: a successful save asks for a user-info refresh, and a successful
 * refresh reply closes the progress dialog and finishes the host activity.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.recruit.ui.setup.SetLineTextActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.MYINFO_ACCOUNT_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;

public class MyAccountFragment extends DialogFragment {
    private static final String TAG = "@@@MyAccountFragment";
    /**
     * Extra key for the current text sent to SetLineTextActivity. VERSIONSTYLE below carries the
     * fragment type to the same activity.
     */
    private final String SEND_CONTENT = "send_content";
    private final String VERSIONSTYLE = "versionStyle";
    private RCaaaOperateSession sessionContext;
    private RCaaaOperateUserInfo userInfo;
    /**
     * Either "company" or "person", read from the "type" argument. Without arguments it defaults
     * to "company", and it decides which rows are shown and which save request is built.
     */
    private String myType;
    /**
     * Request code for every startActivityForResult in this class. onActivityResult ignores any
     * other code.
     */
    public static final int REQEST = 0;
    private Dialog dialog;
    private RelativeLayout manCheck;
    private RelativeLayout womenCheck;
    private ImageView manImage;
    private ImageView womenImage;
    private TextView myname;
    private TextView cellphoneNumber;
    private TextView emailNumber;
    private TextView accountName;
    ImageView imageView;
    private TextView sexText;
    private TextView callname;
    private ProgressDialog progressDialog;
    private TextView workStyle;
    /**
     * Set in onAttach. It must be set before any image, phone or email row is clicked.
     */
    private onMyAccountListener myCallback;
    /**
     * Label texts taken right after the first load, at the end of initViewId. The isDirty checks
     * compare the current labels against them.
     */
    private String lastName;
    private String lastSex;
    private String lastNickname;
    private String lastPosition;
    /**
     * True when the account's email is bound. It decides how the email row is shown and which
     * selection code the email row sends.
     */
    private boolean flagIsmail = false;

    /**
     * Selection codes sent by the click listener: 0 for photo, 2 for phone, 3 for an unbound email
     * and 4 for a bound email.
     */
    public interface onMyAccountListener{
        public void onMyAccountSelected(int selection);
    }

    private View.OnClickListener mypicActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set on each row in initViewId. A view given this listener without a
            // MYINFO_ACCOUNT_TYPE tag would make the switch throw on a null enum.
            MYINFO_ACCOUNT_TYPE type = (MYINFO_ACCOUNT_TYPE) v.getTag();
            switch (type){
                case MYINFO_ACCOUNT_IMAGE:
                    RCaaaLog.l(TAG, "001001005043");
                    myCallback.onMyAccountSelected(0);
                    break;
                case MYINFO_ACCOUNT_CELLPHONE:
                    RCaaaLog.l(TAG, "001001005044");
                    myCallback.onMyAccountSelected(2);
                    break;
                case MYINFO_ACCOUNT_EMAIL:
                    RCaaaLog.l(TAG, "001001005045");
                    // A bound email sends 4 and an unbound one sends 3, so the host can choose
                    // between editing and binding.
                    if(flagIsmail)
                        myCallback.onMyAccountSelected(4);
                    else
                        myCallback.onMyAccountSelected(3);
                    break;
                case MYINFO_ACCOUNT_WORKSTYLE:
                    changeComInfo(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_WORKSTYLE);
                    break;
                case MYINFO_ACCOUNT_SEX:
                    popsexDialog();
                    break;
                case MYINFO_ACCOUNT_CALLNAME:
                    changeComInfo(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_CALLNAME);
                    break;
                case MYINFO_ACCOUNT_NAME:
                    changeComInfo(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_NAME);
                    break;
                case MYINFO_ACCOUNT_PASSWORD:
                    changeComInfo(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_PASSWORD);
                    break;
                default:break;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_myinfo_account, container,false);
        sessionContext = RCaaaOperateSession.getInstance(getActivity());
        userInfo = new RCaaaOperateUserInfo(getActivity());
        // The listener is registered before initViewId, which can start a photo request.
        // onDestroyView clears it again.
        userInfo.setOnRCaaaMessageListener(messageListener);
        // Must be set before initViewId, because updataMyNameEmail reads it to format the email
        // row.
        flagIsmail = sessionContext.getUserInfo().isBindEMail();
        initViewId(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up the views, tags and wires the clickable rows, shows the company-only rows, loads
     * the values, and only then snapshots them into the last* fields. If the snapshot came before
     * updataDetail, every save would see changes.
     */
    public void initViewId(View view){
        ImageView mypic = (ImageView) view.findViewById(R.id.my_pictrue);
        imageView = mypic;
        myname = (TextView) view.findViewById(R.id.myname);
        cellphoneNumber = (TextView) view.findViewById(R.id.cellphone_number);
        emailNumber = (TextView) view.findViewById(R.id.email_number);
        accountName = (TextView) view.findViewById(R.id.account_name);

        RelativeLayout picLayout = (RelativeLayout) view.findViewById(R.id.relative_my_pictrue);
        RelativeLayout nameLayout  = (RelativeLayout) view.findViewById(R.id.relative_account_name);
        RelativeLayout cellLayout = (RelativeLayout) view.findViewById(R.id.relative_cellphone);
        RelativeLayout emailLayout = (RelativeLayout) view.findViewById(R.id.relative_email);
        RelativeLayout pwLayout = (RelativeLayout) view.findViewById(R.id.relative_account_password);
        picLayout.setOnClickListener(mypicActionListener);
        cellLayout.setOnClickListener(mypicActionListener);
        emailLayout.setOnClickListener(mypicActionListener);
        nameLayout.setOnClickListener(mypicActionListener);
        pwLayout.setOnClickListener(mypicActionListener);
        picLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_IMAGE);
        cellLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_CELLPHONE);
        emailLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_EMAIL);
        nameLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_NAME);
        pwLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_PASSWORD);

        sexText = (TextView) view.findViewById(R.id.view_myinfo_account_sex);
        callname = (TextView) view.findViewById(R.id.view_myinfo_account_fakename);
        workStyle = (TextView) view.findViewById(R.id.view_myinfo_account_job);

        Bundle arg = getArguments();
        if (arg != null){
            myType = arg.getString("type");
        }else{
            myType = "company";
        }
        // Only the company type makes the contact block and the sex row visible and gives the sex,
        // nickname and job rows a listener and tag. For a person, those rows stay as the layout
        // defines them and cannot be clicked.
        if(myType.equals("company")){
            accountName.setText(R.string.text_myname);
            RelativeLayout sexLayout = (RelativeLayout) view.findViewById(R.id.view_myinfo_account_relativesex);
            RelativeLayout nickLayout = (RelativeLayout) view.findViewById(R.id.view_myinfo_account_relativefakename);
            RelativeLayout jobLayout = (RelativeLayout) view.findViewById(R.id.view_myinfo_account_relativejob);
            LinearLayout llayout = (LinearLayout) view.findViewById(R.id.view_myinfo_account_linearcontect);
            llayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
            sexLayout.setOnClickListener(mypicActionListener);
            nickLayout.setOnClickListener(mypicActionListener);
            jobLayout.setOnClickListener(mypicActionListener);

            sexLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_SEX);
            nickLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_CALLNAME);
            jobLayout.setTag(MYINFO_ACCOUNT_TYPE.MYINFO_ACCOUNT_WORKSTYLE);

        }
        updataDetail();
        lastName =myname.getText().toString();
        // The company-only labels are snapshotted only for a company. For a person they stay null
        // and are never compared.
        if(myType.equals("company")){
            lastSex = sexText.getText().toString();
            lastNickname = callname.getText().toString();
            lastPosition = workStyle.getText().toString();
        }
    }
    /**
     * Opens SetLineTextActivity for one field. setFlags is used here as a mode number, not as real
     * intent flags: 0 is nickname, 1 is position, 2 is name and 4 is password. The same numbers 0
     * to 2 come back as result codes in onActivityResult.
     */
    private void changeComInfo(MYINFO_ACCOUNT_TYPE type){
        Intent it = new Intent();
        it.setClass(getActivity(), SetLineTextActivity.class);
        switch (type){
            case MYINFO_ACCOUNT_CALLNAME:
                it.setFlags(0);
                it.putExtra(SEND_CONTENT, callname.getText().toString());
                it.putExtra(VERSIONSTYLE, "company");
                startActivityForResult(it,REQEST);
                break;
            case MYINFO_ACCOUNT_WORKSTYLE:
                it.setFlags(1);
                it.putExtra(SEND_CONTENT, workStyle.getText().toString());
                it.putExtra(VERSIONSTYLE, "company");
                startActivityForResult(it,REQEST);
                break;
            case MYINFO_ACCOUNT_NAME:
                it.setFlags(2);
                it.putExtra(SEND_CONTENT, myname.getText().toString());
                // The name editor gets the real fragment type, while the nickname and position
                // editors always get "company".
                it.putExtra(VERSIONSTYLE, myType);
                startActivityForResult(it,REQEST);
                break;
            case MYINFO_ACCOUNT_PASSWORD:
                // The password mode sends no current text, and onActivityResult has no case for
                // it, so nothing on this screen changes afterward.
                it.setFlags(4);
                startActivityForResult(it,REQEST);
                break;
            default:break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code picks which label gets the "editInfo" text. For example, resultCode 1
        // fills workStyle. Only the labels change here; nothing is sent until saveMyName runs.
        if(requestCode==REQEST && data != null)
        switch (resultCode){
            case 0:
                String calln = data.getStringExtra("editInfo");
                callname.setText(calln);
                break;
            case 1:
                String work = data.getStringExtra("editInfo");
                workStyle.setText(work);
                break;
            case 2:
                String mName = data.getStringExtra("editInfo");
                myname.setText(mName);
                break;
            default:break;
        }
    }
    /**
     * Builds a new dialog each time and keeps it in the field, so manListener and womenListener
     * dismiss the one that is showing.
     */
    private void popsexDialog(){
        dialog = new Dialog(getActivity(),R.style.MyDialogCustom);
        dialog.setContentView(R.layout.dialog_checkbox);
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        manCheck = (RelativeLayout) dialog.findViewById(R.id.dialog_checkbox_man);
        womenCheck =(RelativeLayout) dialog.findViewById(R.id.dialog_checkbox_women);
        manImage = (ImageView) dialog.findViewById(R.id.dialog_checkbox_manchecked);
        womenImage =(ImageView) dialog.findViewById(R.id.dialog_checkbox_womanchecked);
        manCheck.setOnClickListener(manListener);
        womenCheck.setOnClickListener(womenListener);
        // The man checkmark is shown only when the label equals the man string. Any other text, an
        // empty label included, marks woman.
        if(sexText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.text_radio_man))){
            manImage.setVisibility(View.VISIBLE);
        }else{
            womenImage.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }
    /**
     * Only changes the label. The new sex is sent later by saveMyName if the label differs from
     * lastSex.
     */
    private View.OnClickListener  manListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            sexText.setText(R.string.text_radio_man);
        }
    };
    private View.OnClickListener womenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            sexText.setText(R.string.text_radio_woman);
        }
    };
    /*初始化数据  个人和企业相同**/
    private void updataDetail(){

       // Order does not matter here, because UpDataComPanyInfo touches only company-only labels
       // and does nothing for a person.
       updataMyNameEmail();
       UpDataComPanyInfo();

    }
    /**初始化头像**/
    private void updataPhoto(){
        // The photo is cached in a file named from the user id. If there is no cached file, the
        // default image is shown, and for a logged-in session a 200 by 200 photo is requested. The
        // RCAAA_CB_GET_USER_PHOTO reply then loads it.
        String path = RCaaaUtils.getUserPhotoPath(sessionContext.getUserInfo().getUserId());
        if (new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = RCaaaUtils.getRoundBitmap(bitmap);

            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.touxiang));
            if (sessionContext.isLogin())
                userInfo.requestGetPhoto(sessionContext.getUserInfo().getUserId(), 0L, 200, 200);
        }
    }
    /**初始化name cellphone email**/
    private void updataMyNameEmail(){
        if(sessionContext.getUserInfo()!=null){
            String name = sessionContext.getUserInfo().getUserName();
            String phone = sessionContext.getUserInfo().getPhone();
            String email = sessionContext.getUserInfo().getEMail();
            // A company shows the real name. A person shows the user name, where the literal text
            // "null" is shown as an empty label.
            if (myType.equalsIgnoreCase("company")){
                String reallyName = sessionContext.getUserInfo().getRealName();
                myname.setText(reallyName);
            }
            else{
                if(!name.equalsIgnoreCase("null"))
                    myname.setText(name);
                else
                    myname.setText("");
            }
            cellphoneNumber.setText(phone);
            if(flagIsmail)
                emailNumber.setText(email);
            else{
                if (email.isEmpty()||email.equalsIgnoreCase("null")) {
                    emailNumber.setText(R.string.email_not_set);

                } else {
                    email = email + getResources().getString(R.string.email_isnot_sure_now);
                    emailNumber.setText(email);

                }
            }
        }
    }
    /**初始化 性别 称呼 职位**/
    private void UpDataComPanyInfo(){
        if(myType.equals("company")){
            int sex =sessionContext.getUserInfo().getSex();
            String callnameStr = sessionContext.getUserInfo().getNickName();
            String staff = sessionContext.getUserInfo().getTitleName();
            // Sex code 0 shows man and any other value shows woman. saveMyName maps the labels
            // back the same way.
            if(sex==0){
                sexText.setText(R.string.text_radio_man);
            }else{
                sexText.setText(R.string.text_radio_woman);
            }
            // A null value and the text "null" both show as an empty label.
            if(callnameStr == null || callnameStr.equalsIgnoreCase("null"))
                callname.setText("");
            else
                callname.setText(callnameStr);
            if(staff == null || staff.equalsIgnoreCase("null"))
                workStyle.setText("");
            else
                workStyle.setText(staff);
        }
    }
    private boolean isDirtyPerson(){
        // The check ignores case, so changing "li" to "LI" counts as no change, and the activity
        // just finishes without saving.
        if(!myname.getText().toString().equalsIgnoreCase(lastName))
            return true;
        return false;
    }
    /**
     * Dirty when any one of the four company labels differs, ignoring case, from its snapshot.
     */
    private boolean isDirtyCompany(){
        boolean nameFlag = false;
        boolean sexFlag = false;
        boolean nickNameFlag = false;
        boolean lastFlag = false;
        if(!myname.getText().toString().equalsIgnoreCase(lastName))
            nameFlag = true;
        if(!sexText.getText().toString().equalsIgnoreCase(lastSex))
            sexFlag = true;
        if(!callname.getText().toString().equalsIgnoreCase(lastNickname))
            nickNameFlag = true;
        if(!workStyle.getText().toString().equalsIgnoreCase(lastPosition))
            lastFlag = true;
        if(nameFlag == true || sexFlag==true|| nickNameFlag==true|| lastFlag ==true)
            return true;
        return false;
    }
    /**
     * When nothing has changed, saveNameSuccess finishes the host activity at once. Otherwise a
     * progress dialog is shown and a request is sent, and messageListener dismisses the dialog and
     * finishes the activity when the reply chain ends. A type other than "person" or "company"
     * does nothing.
     */
    public void saveMyName(){
        if(myType.equalsIgnoreCase("person")){
            if(isDirtyPerson()){
                progressDialog = ProgressDialog
                        .show(getActivity(), null, getResources().getString(R.string.updataing_now_waitting), false,true);
                String nameStr = myname.getText().toString();
                if (!nameStr.isEmpty()) {
                    userInfo.requestSetUserName(sessionContext.getUserInfo().getUserId(), nameStr);
                }
            }else
                saveNameSuccess();
        }
        if(myType.equalsIgnoreCase("company")){
            if(isDirtyCompany()){
                progressDialog = ProgressDialog
                        .show(getActivity(), null, getResources().getString(R.string.updataing_now_waitting), false,true);
                // Sex defaults to 1 (woman) unless the label reads the man string.
                int sex = 1;
                String sexText_str = sexText.getText().toString();
                String callname_str = callname.getText().toString();
                String workStyle_str = workStyle.getText().toString();
                String myname_str = myname.getText().toString();
                // Only the man label maps to 0. Any other label text saves as 1. This mirrors
                // UpDataComPanyInfo, where 0 is shown as man.
                if(sexText_str.equalsIgnoreCase(getResources().getString(R.string.text_radio_man)))
                    sex = 0;
                // Name, sex, position and nickname are all sent in one request, whichever of them
                // changed. The reply comes back as RCAAA_CB_USER_E_SET_NAME.
                userInfo.requestSetEnterpriseUserName(sessionContext.getUserInfo().getUserId(), myname_str, sex, workStyle_str, callname_str);
            }else
                saveNameSuccess();
        }
    }
    private void saveNameSuccess(){
        if (myType.equals("company")){
        }
        // Finishing the host activity also closes this fragment, so both the no-change path and
        // the successful-save path leave the screen.
        getActivity().finish();
        RCaaaLog.i(TAG, "saveNameSuccess getActivity().finish();");
    }
    private RCaaaMessageListener messageListener = new RCaaaMessageListener() {
        @Override
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int param1, int param2, Object param3) {
            switch (type) {
            case RCAAA_CB_GET_USER_PHOTO:
                if (param1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Reads the photo from a fixed file in app storage, not from the per-user path
                    // checked in updataPhoto.
                    String fullFileName = getActivity().getFilesDir().getPath() + "/userPhoto.jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(fullFileName);
                    bitmap = RCaaaUtils.getRoundBitmap(bitmap);

                    imageView.setImageBitmap(bitmap);
                    RCaaaLog.i(TAG, "===========get photo success================");
                } else {
                    RCaaaLog.i(TAG, "===========get photo failed================" + RCAAA_RETURN_CODE.valueOf(param1).name());
                }
                break;
            // A successful person name save keeps the progress dialog open and asks for a
            // user-info refresh. The RCAAA_CB_RESUME_GET_PERSON_INFO reply then closes the dialog.
            // On failure, the dialog is closed here and an error toast is shown.
            case RCAAA_CB_USER_SET_NAME:
                if (param1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    RCaaaLog.i(TAG, "===========sending name!=========== ");
                    userInfo.requestRefreshUserInfo();
                } else {
                    progressDialog.dismiss();
                    RCaaaLog.i(TAG, "=========sending failed!==========");
                    RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(param1), Toast.LENGTH_SHORT, false);
                }
                break;
            case RCAAA_CB_RESUME_GET_PERSON_INFO:
                // Dismissed without a check, so this event is expected only after saveMyName has
                // created progressDialog.
                progressDialog.dismiss();
                if (param1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    RCaaaLog.i(TAG, "===========send infos success!=========== ");
                    // saveNameSuccess finishes the activity before the toast is shown. The toast
                    // is shown through RCaaaUtils rather than this fragment's context.
                    saveNameSuccess();
                    RCaaaUtils.showCommonToast(R.string.save_info_success, Toast.LENGTH_SHORT, false);
                } else {
                    RCaaaLog.i(TAG, "===========send name failed!=========== ");
                    RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(param1), Toast.LENGTH_SHORT, false);
                }
                break;
            // The company save reply follows the same flow: a refresh on success, or a dismiss and
            // a toast on failure.
            case RCAAA_CB_USER_E_SET_NAME:
                if (param1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    userInfo.requestRefreshUserInfo();
                } else {
                    progressDialog.dismiss();
                    RCaaaUtils.showCommonToast( RCaaaUtils.getToastString(param1), Toast.LENGTH_SHORT, false);
                }
                break;
            default:
                RCaaaLog.i(TAG, "onRCaaaMessageEvent，数据类型解析失败"
                        + "RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", type.name(), param1, param2);
                break;
            }
            // Every event is logged here after the switch, whether or not it was handled. The
            // listener always returns 0.
            RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", type.name(), param1,
                    param2);
            return 0;
        }
    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement onMyAccountListener; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        myCallback = (onMyAccountListener) activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener so that replies arriving after the view is gone do not update
        // released views or the progress dialog.
        if (userInfo != null) {
            userInfo.setOnRCaaaMessageListener(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reloads the photo each time the fragment starts, so a picture changed elsewhere through
        // the host shows when the user returns.
        updataPhoto();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

}
