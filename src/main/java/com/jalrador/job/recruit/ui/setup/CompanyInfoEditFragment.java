/*
 * Edits a company's profile: logo, name, introduction, city, address, a grid of tag labels and a
 * grid of administrators. On creation it loads the company detail, either from the cached static
 * copy when editType is 0 or by requesting it from the server, and fills the views. Taps open
 * other activities under fixed request codes, and onActivityResult writes each result into fields
 * before rebuilding the label grid or the admin grid. Saving copies those fields into companyInfo
 * and sends it. One shared listener handles the photo and detail replies, and isComDirty compares
 * toString snapshots of companyInfo to detect unsaved edits.
 */
package com.jalrador.job.recruit.ui.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.findjob.ui.myinfo.FloatGridView;
import com.jalrador.job.recruit.ui.SelectLeaderListActivity;
import com.jalrador.job.recruit.ui.launch.RegistSuccessActivity;
import com.jalrador.job.recruit.ui.tool.widget.WrapGridView;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司信息编辑Fragment
 * */

public class CompanyInfoEditFragment extends Fragment {
    /**
     * Map keys for each admin tile, passed in the same order as the view ids to the adapter;
     * getView reads the image key by its literal value.
     */
    private final String MANAGER_IMAGE = "managerimage";
    private final String MANAGER_NAME = "managername";
    private final String MANAGER_REMOVE = "managerremove";
    private final int GETNULL = -1;
    /**
     * Extra keys sent to RegistSuccessActivity by saveComInfoSuccess.
     */
    private final String JOIN_COM = "join_company";
    private String SEACH_NAME = "seach_name";

    /**
     * Argument key read in initModel; a missing key gives editType 0 because Bundle.getInt
     * defaults to 0.
     */
    private String COMPANY_TYPE = "company_type";// 编辑类型参数键
    /**
     * With 0, data comes from the cached static detail and saveCominfo skips saveComTag. With 10,
     * the add and toggle tiles are left out of the admin grid. Any other value fetches from the
     * server and finishes the host activity after a successful save.
     */
    private int editType;// 区分是注册公司修改还是应聘管理修改
    private OnCallInfo mycallback;

    private ArrayList<RCaaaCompanyContacts> companyContactsList;
    /**
     * lastCompanyInfo holds the toString snapshot taken after a load or save, and isComDirty
     * compares nowCompanyInfo against it.
     */
    private String companyStaffNum, companyHistoryYear, comItem, comProduct, lastCompanyInfo, nowCompanyInfo;
    /**
     * list always holds five non-industry labels in this order: staff, history, type, listed, top
     * 500. getChangeItem writes to them by index 0 to 4.
     */
    private List<String> list, productList, industryList;
    /**
     * Merged labels shown by the tag grid, rebuilt by getCompanyItem.
     */
    private String[] labelSetString;
    private String imgPath = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath() + "/companylogo.jpg";
    public final String EDITINFO = "editInfo";
    private final String SEND_CONTENT = "send_content";
    /**
     * Camera output file, created in onCreate and read back when the crop starts.
     */
    private File tempFile;
    private final String VERSIONSTYLE = "versionStyle";
    private FloatGridView comEditManager;
    private ManagerEditAdapter managerEditAdapter;
    /**
     * cityId is the city and cityId2 the province, as saveComTag stores them. isOnMarket and
     * comIsTop500 use 1 for yes and 0 for no, and any other value shows a placeholder. myTag is
     * the admin index waiting for delete confirmation.
     */
    private int comIsTop500, userId, comItemId, cityId = 0, cityId2 = 0, isOnMarket, myTag;
    private long companyId;
    /**
     * Parallel arrays of industry ids and names; a zero id marks an empty slot and is skipped when
     * labels are built.
     */
    private int[] comIndustryId = null;
    private String[] comIndustry = null;
    private WrapGridView mWrapGridView;
    private boolean isEditing = false;// 管理员列表是否显示删除按钮
    private LinearLayout companyLayout;
    private EditText createComInfoMessage, createComAdress;
    private RelativeLayout comAddrEditLayout;
    private TextView createComName, createLocation, isCheckCom;
    private ImageView createComLogo, deleteView;
    private Dialog dialog;// 相册选择dialog
    private RCaaaOperateSession session;
    private RCaaaOperateUserInfo userInfo;
    private RCaaaOperateCompany operateCompany;
    private RCaaaCompanyDetail companyInfo;
    private ProgressDialog progressDialog;
    private List<Map<String, Object>> managerList;
    private RCaaaType.COM_ITEM_STYPE comItemSelected;// 判断是哪个分项被选中
    private RCaaaType.RCAAA_COMPANY_TYPE companyType;
    /**
     * Set by saveCominfo and read when the save reply arrives.
     */
    private RCaaaType.MYCOM_INFO_STYLE backOrNot;

    /**
     * Must be set before a save with MYCOM_INFO_SAVEANDBACK when editType is 0, because the
     * success branch calls it without a null check.
     */
    public void SetOnCallInfo(OnCallInfo mycallback) {
        this.mycallback = mycallback;
    }

    /**
     * 公司分项标签点击事件
     */
    private WrapGridView.OnItemClickListener ComItemListener = new WrapGridView.OnItemClickListener() {
        // Grid positions shift with the number of industry labels: two fixed labels, then the
        // industry labels, then type, listed and top 500, and finally one label per product. With
        // two industries, positions 2-3 are industry, 4 type, 5 listed, 6 top 500, and 7 onwards
        // products.
        @Override
        public void onItemClick(View parent, View view, int position, long id) {
            // getIndustrySize returns at least 1, because one placeholder label is shown when no
            // industry is set. The default branch lays out three industry labels, matching the
            // limit of 3 passed in startComStyle.
            switch (getIndustrySize(comIndustryId)) {
                case 0:
                case 1:
                    switch (position) {
                        case 0:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PEOPLENUM;
                            break;
                        case 1:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMHISTORY;
                            break;
                        case 2:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMPOSITION;
                            startComStyle();
                            return;
                        case 3:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PROPERTY;
                            break;
                        case 4:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISONMARKET;
                            break;
                        case 5:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISTOP500;
                            break;
                        case 6:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                        default:
                            // Any position past the fixed labels is a product label, so every
                            // product opens the same product editor.
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                    }
                    break;
                case 2:
                    switch (position) {
                        case 0:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PEOPLENUM;
                            break;
                        case 1:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMHISTORY;
                            break;
                        case 2:
                        case 3:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMPOSITION;
                            startComStyle();
                            return;
                        case 4:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PROPERTY;
                            break;
                        case 5:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISONMARKET;
                            break;
                        case 6:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISTOP500;
                            break;
                        case 7:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                        default:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                    }
                    break;
                default:
                    switch (position) {
                        case 0:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PEOPLENUM;
                            break;
                        case 1:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMHISTORY;
                            break;
                        case 2:
                        case 3:
                        case 4:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_COMPOSITION;
                            startComStyle();
                            return;
                        case 5:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_PROPERTY;
                            break;
                        case 6:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISONMARKET;
                            break;
                        case 7:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_ISTOP500;
                            break;
                        case 8:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                        default:
                            comItemSelected = RCaaaType.COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT;
                            showMainProduct();
                            return;
                    }
                    break;
            }

            // Reached only for the single-choice tags; industry and product taps return earlier
            // after opening their own editors.
            startIntent();
        }
    };

    /**
     * 设置修改公司展示图片
     * */
    private View.OnClickListener createComLogoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is built on every tap. It is kept in the field so the take, pick and
            // cancel listeners can dismiss it, and sureButton can too.
            dialog = new Dialog(getActivity(), R.style.pop_dialog_style);
            dialog.setContentView(R.layout.view_myinfo_dialog_myphoto);// 设置自定义布局到dialog
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Button takePic = (Button) dialog.findViewById(R.id.mypic_take_pic);
            Button takePicFromCell = (Button) dialog.findViewById(R.id.mypic_take_from_cell);
            Button takeCancel = (Button) dialog.findViewById(R.id.mypic_take_cancel);
            takePic.setOnClickListener(takePicListener);
            takePicFromCell.setOnClickListener(getPicListener);
            takeCancel.setOnClickListener(cancelListener);
            dialog.show();
        }
    };
    private View.OnClickListener takePicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCamara();
            dialog.dismiss();
        }
    };
    private View.OnClickListener getPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startGetPic();
            dialog.dismiss();
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    /**
     * 修改公司所在地的修改点击事件
     * */
    private View.OnClickListener comAdressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reply arrives under request 17, where the city and province ids are read back. The
            // intent flags carry the province-city select type.
            Intent intent = new Intent(getActivity(), ZoneSelectActivity.class);
            intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue());
            startActivityForResult(intent, 17);
        }
    };

    /**
     * 管理员列表的增加与编辑状态切换
     */
    private AdapterView.OnItemClickListener editManagerListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When editType is not 10, the grid holds the admins and then two extra tiles, add at
            // index size and edit-toggle at size+1. With editType 10 those positions do not exist,
            // so taps on admins do nothing.
            if (position == companyContactsList.size() + 1) {
                // Flips edit mode, then rebuilds the grid so the delete icons appear or disappear.
                changeTurn(isEditing);
                setManagerEdit();
            }
            if (position == companyContactsList.size()) {
                // Sends the current admin list; the reply under request 29 replaces
                // companyContactsList entirely.
                Intent intent = new Intent(getActivity(), SelectLeaderListActivity.class);
                intent.setFlags(7);
                intent.putExtra("RCAAA_SINGLE_SELECT", 1);
                intent.putExtra("SINGLE_SELECT_ID_2", companyContactsList);
                startActivityForResult(intent, 29);
            }
        }
    };

    /**
     * 监听公司信息及照片操作的回调
     */
    private RCaaaMessageListener operateCompanyListener = new RCaaaMessageListener() {

        // Registered on both userInfo (photo requests) and operateCompany (detail requests), so
        // one switch serves both. It always returns 0.
        @Override
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int result, int status, Object data) {
            switch (type) {
                case RCAAA_CB_SEND_USER_PHOTO:
                case RCAAA_CB_GET_USER_PHOTO:
                    if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // On success, reloads the logo from the per-enterprise path of the session
                        // user and shows it.
                        imgPath = RCaaaUtils.getCompanyLogoPath(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                                .getUserInfo().getEnterpriseId());
                        Bitmap bm = BitmapFactory.decodeFile(imgPath);
                        createComLogo.setImageBitmap(bm);
                    }
                    break;
                case RCAAA_CB_COMPANY_GET_DETAIL_INFO:
                    if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && data != null) {
                        // Keeps the reply and deep-clones it into the static cache that initData
                        // reuses when editType is 0; a clone failure is only printed.
                        companyInfo = (RCaaaCompanyDetail) data;
                        try {
                            RCaaaCompanyDetail.companyDetail = (RCaaaCompanyDetail) companyInfo.deepClone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updataCominfo();
                        // The snapshot is taken after the views are filled and before any edit, so
                        // isComDirty starts out false.
                        getLastCompanyInfo();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(result), Toast.LENGTH_SHORT, false);
                    }
                    break;
                case RCAAA_CB_COMPANY_SET_DETAIL_INFO:
                    if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        progressDialog.dismiss();
                        // Re-snapshots after a save so later dirty checks compare against the
                        // saved state, then refreshes the static cache.
                        getLastCompanyInfo();
                        try {
                            RCaaaCompanyDetail.companyDetail = (RCaaaCompanyDetail) companyInfo.deepClone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the editType 0 flow, a save shows the success screen and closes
                        // the host activity; the break skips the toast and the user refresh.
                        if (editType != 0) {
                            saveComInfoSuccess();
                            getActivity().finish();
                            break;
                        }
                        if (backOrNot == RCaaaType.MYCOM_INFO_STYLE.MYCOM_INFO_SAVEANDBACK) {
                            mycallback.callInfo();
                        }
                        userInfo.requestRefreshUserInfo();
                        RCaaaUtils.showCommonToast(R.string.save_company_info_success, Toast.LENGTH_SHORT, false);
                    } else {
                        progressDialog.dismiss();
                        RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(result), Toast.LENGTH_SHORT, false);
                    }
                    break;
                default:
                    break;
            }

            return 0;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lives in the root of external storage, which is why takePicture checks that storage is
        // mounted.
        tempFile = new File(Environment.getExternalStorageDirectory(), "comlogo.jpg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mViewLayout = inflater.inflate(R.layout.company_infomation_edit, container, false);
        // The lists must exist before initView, because initData goes on to
        // getChangeLableSetString, which appends to them.
        list = new ArrayList<String>();
        productList = new ArrayList<String>();
        industryList = new ArrayList<String>();
        managerList = new ArrayList<Map<String, Object>>();

        // initModel must run first: it sets editType and the operators that initData reads.
        initModel();
        initView(mViewLayout);
        return mViewLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, showing the stored logo or requesting it when no file exists yet.
        setPhoto();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the shared callback from operateCompany so a detail reply that arrives after
        // the views are gone is not delivered to it.
        if (operateCompany != null) {
            operateCompany.setOnRCaaaMessageListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        comAddrEditLayout = (RelativeLayout) view.findViewById(R.id.company_addr_editlayout);
        comEditManager = (FloatGridView) view.findViewById(R.id.company_manager_edit);
        companyLayout = (LinearLayout) view.findViewById(R.id.com_lebel_editlayout);
        isCheckCom = (TextView) view.findViewById(R.id.com_name_registerCon);
        createComLogo = (ImageView) view.findViewById(R.id.company_iamge_logo_edit);
        createComInfoMessage = (EditText) view.findViewById(R.id.company_info_basic_edit);
        createComName = (TextView) view.findViewById(R.id.company_name_logo_edit);
        createLocation = (TextView) view.findViewById(R.id.company_city_edit_text);
        createComAdress = (EditText) view.findViewById(R.id.company_address_edit);

        comAddrEditLayout.setOnClickListener(comAdressListener);
        createComLogo.setOnClickListener(createComLogoListener);

        // Called last because it fills the views found above.
        initData();
    }

    /**
     * Keeps the existing operators if the view is rebuilt, but always starts with a fresh
     * companyInfo, which initData then replaces with the cached copy or the server reply.
     */
    private void initModel() {
        if (session == null) {
            session = RCaaaOperateSession.getInstance(getActivity());
        }
        if (userInfo == null) {
            userInfo = new RCaaaOperateUserInfo(getActivity());
        }
        if (operateCompany == null) {
            operateCompany = new RCaaaOperateCompany(getActivity());
        }
        companyInfo = new RCaaaCompanyDetail();
        userId = session.getUserInfo().getUserId();
        companyId = session.getUserInfo().getEnterpriseId();
        userInfo.setOnRCaaaMessageListener(operateCompanyListener);
        operateCompany.setOnRCaaaMessageListener(operateCompanyListener);
        editType = getArguments().getInt(COMPANY_TYPE);
    }

    /**
     * 检测公司行业长度
     */
    private int getIndustrySize(int[] id) {
        // Counts the non-zero ids, returning 1 for none. For example [5,0,0] gives 1, [5,7,0]
        // gives 2 and null gives 1.
        int size = 0;
        if (id != null) {
            for (int i = 0; i < id.length; i++) {
                if (id[i] != 0) {
                    size++;
                }
            }
        }
        if (size == 0) {
            size = 1;
        }
        return size;
    }

    /**
     * 启动公司分项标签的选择
     */
    private void startIntent() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CompanyTagActivity.class);
        // The flags carry the chosen tag type; the reply under request 30 is applied by
        // getChangeItem.
        intent.setFlags(comItemSelected.getValue());
        startActivityForResult(intent, 30);
    }

    /**
     * 取消编辑状态信息
     */
    public void hideDeleteManager() {
        // Leaves admin edit mode and rebuilds the grid without delete icons.
        isEditing = false;
        setManagerEdit();
    }

    /**
     * 检测修改公司信息是否时候为空
     * */
    public boolean isAllSatisfy() {
        // Returns true only if at least one industry id is non-zero and both the city text and the
        // trimmed address text are non-empty. For the first check that fails it shows a toast and
        // returns false. The introduction is not checked.
        boolean isIndustry = false;
        if (comIndustryId != null) {
            for (int i = 0; i < comIndustryId.length; i++) {
                if (comIndustryId[i] != 0) {
                    isIndustry = true;
                    break;
                } else {
                    isIndustry = false;
                }
            }
            if (isIndustry) {
                if (createLocation.getText().toString().trim().equalsIgnoreCase("")) {
                    RCaaaUtils.showCommonToast(R.string.please_input_your_company_city, Toast.LENGTH_SHORT, false);
                } else if (createComAdress.getText().toString().trim().equalsIgnoreCase("")) {
                    RCaaaUtils.showCommonToast(R.string.please_input_your_company_adress, Toast.LENGTH_SHORT, false);
                } else {
                    return true;
                }
            } else {
                RCaaaUtils.showCommonToast(R.string.please_input_your_industry, Toast.LENGTH_SHORT, false);
            }
        } else {
            RCaaaUtils.showCommonToast(R.string.please_input_your_industry, Toast.LENGTH_SHORT, false);
        }
        return false;
    }

    /**
     * 进行修改公司信息
     * */
    public void saveCominfo(RCaaaType.MYCOM_INFO_STYLE backOrNot) {
        // Saved so the reply handler knows whether to call the host callback.
        this.backOrNot = backOrNot;
        // When editType is 0, fields are not copied here, so companyInfo is sent holding whatever
        // an earlier saveComTag, such as the one in isComDirty, wrote.
        if (editType != 0) {
            saveComTag();
        }
        // The dialog is cancelable; the reply handler dismisses it on success and on failure.
        progressDialog = ProgressDialog.show(getActivity(), null, "正在保存公司信息...", false, true);
        operateCompany.requestSetDetailInfo(userId, companyInfo);
    }

    /**
     * 存储修改的信息
     */
    private void saveComTag() {
        // Copies every edited field and view into companyInfo. Industry ids are copied slot by
        // slot, zero slots included, and comIndustry is indexed in step, so the two arrays must
        // have the same length. A null comIndustryId leaves the stored industries unchanged.
        companyInfo.setStaff(companyStaffNum);
        companyInfo.setHistory(companyHistoryYear);

        if (comIndustryId != null) {
            ArrayList<Integer> cominds = new ArrayList<Integer>();
            ArrayList<String> comi = new ArrayList<String>();
            for (int i = 0; i < comIndustryId.length; i++) {
                cominds.add(comIndustryId[i]);
                comi.add(comIndustry[i]);
            }
            companyInfo.setIndustryId(cominds);
            companyInfo.setIndustry(comi);
        }
        companyInfo.setCompanyType(companyType);
        companyInfo.setListedCompanyFlag(isOnMarket);
        companyInfo.setTopEnterprise_Flag(comIsTop500);
        companyInfo.setMainProduct(comProduct);
        String companyInfoEdit = createComInfoMessage.getText().toString();
        String comAdress = createComAdress.getText().toString();
        companyInfo.setIntroduction(companyInfoEdit);
        companyInfo.setAddress(comAdress);
        companyInfo.setCityId(cityId);
        companyInfo.setProvinceId(cityId2);
        companyInfo.setAdmins(companyContactsList);
    }

    /**
     * 刷新公司信息
     * */
    private void updataCominfo() {
        String companyName = companyInfo.getName();
        String companyInfoEdit = companyInfo.getIntroduction();
        // Loading the ids into the fields means an unchanged location is saved with the loaded
        // ids.
        cityId2 = companyInfo.getProvinceId();
        cityId = companyInfo.getCityId();
        String companyPosition = RCaaaUtils.getProvinceCity(getActivity(), cityId2, cityId);
        String companyAdress = companyInfo.getAddress();
        setPhoto();
        createComName.setText(companyName);
        createComInfoMessage.setText(companyInfoEdit);
        createLocation.setText(companyPosition);
        createComAdress.setText(companyAdress);
        // 管理人员
        companyContactsList = companyInfo.getAdmins();

        // The label lists are appended to here, then merged and shown; the admin grid is built
        // from the loaded admins.
        getChangeLableSetString();
        setLabelEdit();
        setManagerEdit();
    }

    /**
     * 开启照相机
     * */
    private void startCamara() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(tempFile);
        // The camera writes the full image into tempFile; the reply comes under request 24.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 24);
    }

    /**
     * 打开相册获取图片
     * */
    private void startGetPic() {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        // Reply comes under request 25, with the picked image's Uri in the intent data.
        startActivityForResult(getIntent, 25);
    }

    /**
     * 调用照相机获取图片
     * */
    private void takePicture(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String status = Environment.getExternalStorageState();
            // 判断SD是否存在
            if (!status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                RCaaaUtils.showCommonToast(R.string.SD_warnning, Toast.LENGTH_SHORT, false);
            } else {
                // Crops the file the camera just wrote; the crop reply comes under request 28.
                cutActivityPic(Uri.fromFile(tempFile), 28);
            }
        }
    }

    /**
     * 从相册获取图片
     * */
    private void getPictrue(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            cutActivityPic(data.getData(), 28);
        }
    }

    /**
     * 裁剪从相机、相册传过来的照片
     * */
    private void cutActivityPic(Uri uri, int id) {
        // Asks for a square 160x160 crop. With return-data set to true, the bitmap comes back in
        // the "data" extra that saveCutPicture reads.
        Intent getCutIntent = new Intent("com.android.camera.action.CROP");
        getCutIntent.setDataAndType(uri, "image/*");
        getCutIntent.putExtra("crop", true);
        getCutIntent.putExtra("outputX", 160);
        getCutIntent.putExtra("outputY", 160);
        getCutIntent.putExtra("aspectX", 1);// 裁剪框比例
        getCutIntent.putExtra("aspectY", 1);
        getCutIntent.putExtra("return-data", true);
        startActivityForResult(getCutIntent, id);
    }

    /**
     * 保存裁剪后的图片并上传
     * */
    private void saveCutPicture(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.getParcelable("data") != null) {
                // Writes the cropped bitmap as a JPEG at quality 100 to this company's logo path,
                // then uploads that file. The photo reply then reloads the logo.
                imgPath = RCaaaUtils.getCompanyLogoPath(companyId);
                FileOutputStream b = null;
                try {
                    b = new FileOutputStream(imgPath);
                    Bitmap mBitmap = extras.getParcelable("data");
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!imgPath.isEmpty()) {
                    userInfo.requestSetPhoto(companyId, imgPath);
                }
            }
        }
    }

    /**
     * 获取填写基本信息的认证状态
     * */
    private void getAutherStatus() {
        // Authentication code 1 shows the verified text with a left icon, 2 shows in-progress, and
        // 0, 3 and 4 show not-verified. Any other code leaves the text as it is.
        switch (session.getUserInfo().getCompanyAuthentication()) {
            case 0:
            case 3:
            case 4:
                isCheckCom.setText(R.string.create_com_state_no);
                break;
            case 1:
                isCheckCom.setText(R.string.create_com_state);
                Drawable regist = RCaaaUtils.RCAAA_CONTEXT.getResources()
                        .getDrawable(R.drawable.regist_com_state);
                isCheckCom.setCompoundDrawablesWithIntrinsicBounds(regist, null, null,
                        null);// 设置左图标;
                break;
            case 2:
                isCheckCom.setText(R.string.create_com_state_ing);
                break;
        }
    }

    /**
     * 获取公司信息
     */
    private void initData() {
        getAutherStatus();
        // Edits the deep-cloned copy so changes do not touch the cache before a save. Otherwise it
        // waits for the detail reply, which runs the same two steps.
        if(editType == 0) {
            try {
                companyInfo = (RCaaaCompanyDetail) RCaaaCompanyDetail.companyDetail.deepClone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updataCominfo();
            getLastCompanyInfo();
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在获取公司信息...", false, true);
            operateCompany.requestGetDetailInfo(userId, companyId);
        }
    }

    /**
     * Builds the three label lists from companyInfo, using a placeholder label for each empty
     * value, then merges them. It also sets the editing fields that saveComTag later writes back.
     */
    private void getChangeLableSetString() {
        companyStaffNum = companyInfo.getStaff();
        companyHistoryYear = companyInfo.getHistory();
        companyType = companyInfo.getType();
        String myitem = companyType.getString();
        isOnMarket = companyInfo.getListedCompanyFlag();
        comIsTop500 = companyInfo.getTopEnterprise_Flag();
        comProduct = companyInfo.getMainProduct();

        // 添加公司分项信息
        if (companyStaffNum != null && !companyStaffNum.isEmpty()) {
            list.add(companyStaffNum);
        } else {
            list.add("公司人数规模");
        }
        if (companyHistoryYear != null && !companyHistoryYear.isEmpty()) {
            list.add(companyHistoryYear);
        } else {
            list.add("公司历史");
        }

        boolean isTrue = false;
        if (companyInfo.getIndustryId() != null && companyInfo.getIndustryId().size() > 0) {
            int num = companyInfo.getIndustryId().size();
            int[] ids = new int[num];
            String[] is = new String[num];
            // i and j move together, so a zero id leaves a 0/null slot at the same index. For
            // example ids [3,0,8] give comIndustryId [3,0,8] and two industry labels.
            for (int i = 0, j = 0; i < num; i++, j++) {
                if (companyInfo.getIndustryId().get(i) != 0) {
                    industryList.add(companyInfo.getIndustry().get(i));
                    ids[j] = companyInfo.getIndustryId().get(i);
                    is[j] = companyInfo.getIndustry().get(i);
                    isTrue = true;
                }
            }
            comIndustryId = ids;
            comIndustry = is;
            // Every id was zero, so one placeholder keeps the industry label count at 1, as
            // getIndustrySize assumes.
            if (!isTrue) {
                industryList.add("公司行业");
            }
        } else {
            industryList.add("公司行业");
        }

        if (companyType.getString() != null && !companyType.getString().isEmpty()) {
            list.add(myitem);
        } else {
            list.add("公司性质");
        }

        if (isOnMarket == 0) {
            list.add("非上市公司");
        } else if (isOnMarket == 1) {
            list.add("上市公司");
        } else {
            list.add("是否上市公司");
        }

        if (comIsTop500 == 1) {
            list.add("全球500强");
        } else if (comIsTop500 == 0) {
            list.add("非全球500强");
        } else {
            list.add("是否500强");
        }

        if (comProduct != null && !comProduct.isEmpty()) {
            // Each piece returned by getCutString becomes its own product label.
            String[] productString = RCaaaUtils.getCutString(comProduct);
            for (int i = 0; i < productString.length; i++) {
                productList.add(productString[i]);
            }
        } else {
            productList.add("主要产品");
        }

        getCompanyItem(list, industryList, productList);
    }

    /**
     * 获取公司Item：前两项为基本分项，其后为行业，再后为其余分项，最后为主要产品
     */
    private void getCompanyItem(List<String> myList, List<String> isList, List<String> prList) {
        // The merged order is list[0..1], then every industry label, then list[2..], then the
        // products. For example, with 5, 2 and 3 entries: sum 10 and sumTwo 7. i 0-1 take
        // list[0..1], i 2-3 take the industries, i 4-6 take list[2..4], and i 7-9 take the
        // products.
        int sum = myList.size() + isList.size() + prList.size();
        int sumTwo = myList.size() + isList.size();
        labelSetString = new String[sum];

        int num = 0, nunTwo = 0, isNum = 0;
        for (int i = 0; i < sum; i++) {
            if (i <= 1 || i >= isList.size() + 2) {
                if (i > sumTwo - 1) {
                    labelSetString[i] = prList.get(nunTwo);
                    nunTwo++;
                } else {
                    labelSetString[i] = myList.get(num);
                    num++;
                }
            } else {
                labelSetString[i] = isList.get(isNum);
                isNum++;
            }
        }
    }

    /**
     * 创建公司分项标签
     */
    private void setLabelEdit() {
        // Replaces the grid with a new one built from labelSetString, so getCompanyItem must run
        // before this.
        companyLayout.removeView(mWrapGridView);
        mWrapGridView = new WrapGridView(getActivity(), null, labelSetString, ComItemListener);
        companyLayout.addView(mWrapGridView);
    }

    /**
     * 设置管理员列表
     * */
    private void setManagerEdit() {
        // A new adapter is built from managerList on every change, rather than notifying the old
        // one.
        getEidtManagerData();
        managerEditAdapter = new ManagerEditAdapter(getActivity(), managerList, R.layout.gridview_layout,
                new String[]{MANAGER_IMAGE, MANAGER_NAME, MANAGER_REMOVE}, new int[]{R.id.manager_photo,
                R.id.manager_name, R.id.manager_delete});
        comEditManager.setAdapter(managerEditAdapter);
        comEditManager.setOnItemClickListener(editManagerListener);
    }

    /**
     * 获取管理员数据列表
     * */
    private void getEidtManagerData() {
        Map<String, Object> item;
        // Cleared first because the same list object backs every adapter built here.
        managerList.clear();
        if (companyContactsList != null) {
            int size = companyContactsList.size();
            for (int i = 0; i < size; i++) {
                item = new HashMap<String, Object>();
                item.put(MANAGER_NAME, companyContactsList.get(i).getName());
                item.put(MANAGER_IMAGE, companyContactsList.get(i).getPhoto());
                if (isEditing) {
                    // The delete icon is added only in edit mode, so the delete view on that tile
                    // shows nothing otherwise.
                    item.put(MANAGER_REMOVE, R.drawable.my_delete);
                }
                managerList.add(item);
            }
            // The add tile comes first, then the edit-toggle tile, matching the positions checked
            // in editManagerListener.
            if(editType != 10) {
                item = new HashMap<String, Object>();
                item.put(MANAGER_NAME, null);
                item.put(MANAGER_IMAGE, getResources().getDrawable(R.drawable.add_add));
                managerList.add(item);
                Map<String, Object> item2 = new HashMap<String, Object>();
                item2.put(MANAGER_NAME, null);
                item2.put(MANAGER_IMAGE, getResources().getDrawable(R.drawable.delete_remove));
                managerList.add(item2);
            }
        }
    }

    /**
     * 编辑管理人员状态转换
     */
    private Boolean changeTurn(boolean isTag) {
        // Flips the flag passed in and returns the new value.
        if (isTag) {
            isEditing = false;
        } else {
            isEditing = true;
        }
        return isEditing;
    }

    /**
     * 保存公司信息成功
     * */
    public void saveComInfoSuccess() {
        // Opens the success screen with join flag 1 and the company name.
        Intent intent2 = new Intent(getActivity(), RegistSuccessActivity.class);
        intent2.putExtra(JOIN_COM, 1);
        intent2.putExtra(SEACH_NAME, companyInfo.getName());
        startActivity(intent2);
    }

    /**
     * 获取公司照片
     * */
    private void setPhoto() {
        // The path comes from the session's enterprise id. If the file is missing, the default
        // logo is shown and a 200x200 photo is requested when logged in; the photo reply then
        // displays it.
        imgPath = RCaaaUtils.getCompanyLogoPath(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                .getUserInfo().getEnterpriseId());
        File file = new File(imgPath);
        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(imgPath);
            createComLogo.setImageBitmap(bm);
        } else {
            createComLogo.setImageDrawable(getResources().getDrawable(R.drawable.com_logo2));
            if (session.isLogin()) {
                userInfo.requestGetPhoto(userId, companyId, 200, 200);
            }
        }
    }

    /**
     * 跳入主要产品编辑界面的方法
     */
    private void showMainProduct() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SetLineTextActivity.class);
        // The reply is checked under request 31 with result code 3, not RESULT_OK, and the edited
        // text is read from EDITINFO.
        intent.setFlags(3);
        intent.putExtra(SEND_CONTENT, comProduct);
        intent.putExtra(VERSIONSTYLE, "company");
        startActivityForResult(intent, 31);
    }

    private void startComStyle() {
        Intent intent = new Intent(getActivity(), MultiSelectActivity.class);
        intent.setFlags(1);
        // Allows up to 3 industries and preselects the current arrays when there are any.
        intent.putExtra("TAG_MAX_COUNT", 3);
        if (comIndustryId != null && comIndustryId.length != 0) {
            intent.putExtra("MULTI_SELECT_ID", comIndustryId);
            intent.putExtra("MULTI_SELECT_NAME", comIndustry);
        }
        startActivityForResult(intent, 11);
    }

    /**
     * 获取其他的Activity所选中的分项名字
     */
    private void getChangeItem() {
        // Indexes in list are fixed: 0 staff, 1 history, 2 type, 3 listed, 4 top 500. The history
        // text gets the 历史 suffix in both the label and the stored value.
        switch (comItemSelected) {
            case COM_ITEM_PEOPLENUM:
                list.set(0, comItem);
                companyStaffNum = comItem;
                break;
            case COM_ITEM_COMHISTORY:
                list.set(1, comItem + "历史");
                companyHistoryYear = comItem + "历史";
                break;
            case COM_ITEM_PROPERTY:
                list.set(2, comItem);
                companyType = resetStyle(comItemId);
                break;
            case COM_ITEM_ISONMARKET:
                // Tag id 0 means yes and 1 means no, the reverse of the stored flag; for example,
                // id 0 sets isOnMarket to 1. Any other id leaves both unchanged.
                if (comItemId == 0) {
                    list.set(3, "上市公司");
                    isOnMarket = 1;
                } else if (comItemId == 1) {
                    list.set(3, "非上市公司");
                    isOnMarket = 0;
                }
                break;
            case COM_ITEM_ISTOP500:
                if (comItemId == 0) {
                    list.set(4, "全球500强");
                    comIsTop500 = 1;
                } else if (comItemId == 1) {
                    list.set(4, "非全球500强");
                    comIsTop500 = 0;
                }
                break;
            default:
                break;
        }
        getCompanyItem(list, industryList, productList);
    }

    /**
     * 插入公司获取到的行业
     * @param isId
     * @param is
     */
    private void insetIndustry(int[] isId, String[] is) {
        // Rebuilds the industry labels from the picked arrays, skipping zero ids. An empty pick
        // restores the single placeholder.
        if (industryList != null) {
            industryList.clear();
        }
        int isNum = isId.length;
        if (isNum != 0) {
            for (int i = 0; i < isNum; i++) {
                if (isId[i] != 0) {
                    industryList.add(is[i]);
                }
            }
        } else {
            industryList.add("公司行业");
        }
        getCompanyItem(list, industryList, productList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request except 31 is handled only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String cominfo = null;
            switch (requestCode) {
                case 24:
                    takePicture(requestCode, resultCode, data);
                    break;
                case 25:
                    if (data != null) {
                        getPictrue(requestCode, resultCode, data);
                    }
                    break;
                case 28:
                    if (data != null) {
                        saveCutPicture(requestCode, resultCode, data);
                    }
                    break;
                case 29:// 管理人才选择的ArrayList
                    if (data != null) {
                        companyContactsList = (ArrayList<RCaaaCompanyContacts>) data.getSerializableExtra("SINGLE_SELECT_ID_2");
                        reflashManager();
                    }
                    break;
                case 30:
                    if (data != null) {
                        // Missing extras give -1. For the type tag, resetStyle maps -1 to OTHER,
                        // and for listed or top 500 it changes nothing.
                        comItemId = data.getIntExtra("select_tagid", -1);
                        comItem = data.getStringExtra("select_tag");
                        getChangeItem();
                        setLabelEdit();
                    }
                    break;
                case 11:
                    if(data != null) {
                        int[] ids = data.getIntArrayExtra("MULTI_SELECT_ID");
                        String[] title = data.getStringArrayExtra("MULTI_SELECT_NAME");
                        comIndustryId = ids;
                        comIndustry = title;
                        insetIndustry(ids, title);
                        setLabelEdit();
                    }
                    break;
                case 17:// 修改省市
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        // Both ids default to -1 if absent; the text shown is rebuilt from the
                        // pair.
                        cityId = data.getIntExtra("SINGLE_SELECT_ID", -1);
                        cityId2 = data.getIntExtra("SINGLE_SELECT_ID_2", -1);
                        cominfo = RCaaaUtils.getProvinceCity(getActivity(), cityId2, cityId);
                        createLocation.setText(cominfo);
                    }
                    break;
            }
        }

        if (resultCode == 3 && requestCode == 31) {
            if (data != null) {
                comProduct = data.getStringExtra(EDITINFO);
                insetProduct(comProduct);
                setLabelEdit();
            }
        }
    }

    /**
     * 获取到公司主要产品
     * */
    private void insetProduct(String str) {
        // A null or empty result keeps the old product labels; otherwise they are replaced by the
        // pieces of the new text.
        if (str != null && !str.equalsIgnoreCase("")) {
            String[] product = RCaaaUtils.getCutString(str);
            int isNum = product.length;
            if (productList != null) {
                productList.clear();
            }
            for (int i = 0; i < isNum; i++) {
                productList.add(product[i]);
            }
        }
        getCompanyItem(list, industryList, productList);
    }

    /**
     * Maps ids 1 to 10 to company types, with any other id giving OTHER. It also assigns the
     * companyType field directly.
     */
    private RCaaaType.RCAAA_COMPANY_TYPE resetStyle(int status) {
        switch (status) {
            case 1:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_FOREIGN_WEST;
                break;
            case 2:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_FOREIGN_NOT_WEST;
                break;
            case 3:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_JOINT_VENTURE;
                break;
            case 4:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_STATE_RUN;
                break;
            case 5:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_PRIVATE_COMPANY;
                break;
            case 6:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_LISTED_COMPANY;
                break;
            case 7:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_REPRESENTATIVE_OFFICE;
                break;
            case 8:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_GOVERNMENT;
                break;
            case 9:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_INSTITUTION;
                break;
            case 10:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_NON_PROFIT_ORGANIZATION;
                break;
            default:
                companyType = RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_OTHER;
                break;
        }
        return companyType;
    }

    private void reflashManager() {
        setManagerEdit();
    }

    /**
     * 获取到最后的修改数据
     */
    private void getLastCompanyInfo() {
        // Baseline string for isComDirty, taken after a load and after each successful save.
        lastCompanyInfo = companyInfo.toString();
    }
    // 判断是否有修改
    public boolean isComDirty() {
        // Copies the current views into companyInfo first, so every call also updates the object
        // that will be saved. The result depends on toString reflecting the edited fields, and the
        // comparison ignores case.
        saveComTag();
        nowCompanyInfo = companyInfo.toString();
        if (nowCompanyInfo.equalsIgnoreCase(lastCompanyInfo)) {
            return false;
        } else {
            return true;
        }
    }

    private DialogInterface.OnClickListener dialogOneListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener dialogTwoListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; only the positive
            // button goes on to remove the admin.
            switch (which) {
                case -2:
                    dialog.dismiss();
                    break;

                case -1:
                    dialog.dismiss();
                    sureButton();
                    break;
            }
        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        // 设置删除按钮点击事件
        public void onClick(View v) {
            // The tag is the tile position set in getView, which equals the admin index. A company
            // with one admin cannot remove it; removing one's own entry needs confirmation, and
            // any other entry is removed at once.
            int tag = (Integer) v.getTag();
            if (companyContactsList.size() > 1) {
                if (companyContactsList.get(tag).getUserId() == session.getUserInfo().getUserId()) {// 删除自己
                    showDoudleDialog(tag);
                } else {
                    companyContactsList.remove(tag);
                    setManagerEdit();
                }
            } else {
                showDialog();// 自己本身就一条
            }
        }
    };

    /**
     * 点击删除管理人员时判断多少个管理人员的dialog
     * */
    private void showDialog() {
        // Dialogs open only while the fragment is visible; otherwise the tap has no effect.
        if (isVisible()) {
            RCaaaUtils.startConfirmDialogWithOneButton(getActivity(), 0, R.string.one_manager_only, 0,
                    dialogOneListener);
        }
    }

    /**
     * 点击删除管理人员时判断是删除自己时的dialog
     * */
    private void showDoudleDialog(int tag) {
        if (isVisible()) {
            // Stores the index so sureButton removes the same entry after the user confirms.
            this.myTag = tag;
            RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.sure_kill_yourself, 0, 0,
                    dialogTwoListener);
        }
    }

    /**
     * 按钮点击触发的事件
     */
    public void sureButton() {
        // Closes the photo dialog if it is open, removes the confirmed admin and rebuilds the
        // grid.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        companyContactsList.remove(myTag);
        setManagerEdit();
    }

    /* 管理者编辑适配器 */
    private class ManagerEditAdapter extends SimpleAdapter {
        /**
         * Holds the same list passed to the superclass, so getView can read each tile's image
         * Drawable directly.
         */
        List<Map<String, Object>> mAdapterDataList;

        public ManagerEditAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                                  int[] to) {
            super(context, data, resource, from, to);
            mAdapterDataList = (List<Map<String, Object>>) data;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public Object getItem(int arg0) {
            return super.getItem(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return super.getItemId(arg0);
        }

        /**
         * setBackground(Drawable) needs API 16, hence the NewApi suppression.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            ImageView manger = (ImageView) view.findViewById(R.id.manager_photo);
            // Every tile's image value is cast to Drawable, so each MANAGER_IMAGE entry must be a
            // Drawable.
            manger.setBackground((Drawable) mAdapterDataList.get(position).get("managerimage"));
            // The field only holds the last bound delete view; each view carries its own position
            // tag for deleteListener.
            deleteView = (ImageView) view.findViewById(R.id.manager_delete);
            deleteView.setOnClickListener(deleteListener);
            deleteView.setTag(position);

            return view;
        }
    }


    /**
     * Implemented by the host to be notified after a successful save-and-back when editType is 0.
     */
    public interface OnCallInfo {
        void callInfo();
    }
}
