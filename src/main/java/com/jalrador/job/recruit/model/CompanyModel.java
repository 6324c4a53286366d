/*
 * Wraps company operations for the signed-in user: each request method reads the user id, and
 * where needed the enterprise id, from the session and forwards it to the company or resume
 * operation object. Most request methods return the operation's return code at once. Results
 * arrive later in onRCaaaMessageEvent, which caches search results, contacts and company detail
 * and posts a handler message for most callback types. Creating, joining or quitting a company is
 * reported only after a follow-up personal-info refresh. A nearby search first gets a location fix
 * from a Baidu LocationClient and only then sends the search request.
 */
package com.jalrador.job.recruit.model;

import android.content.Context;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyModel extends AgentModel {

    private static final String TAG = "@@@CompanyModel";

    private RCaaaOperateCompany operateCompany;
    private RCaaaOperateResume operateResume;
    /**
     * Holds the last successful company search result. load() clears it, and each successful
     * search callback replaces it rather than merging into it.
     */
    private List<RCaaaCompany> enterpriseList;
    /**
     * Null until the first successful user-list callback; getUserList returns it as it is.
     */
    private List<RCaaaCompanyContacts> contactsList;
    private RCaaaCompanyDetail companyDetail;
    /**
     * Recreated for every nearby search and kept so that the next search can stop and unregister
     * the previous client.
     */
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Makes sure only one nearby search is sent per location session, because the client keeps
     * reporting fixes.
     */
    private boolean isFirstLoc = true;
    /**
     * Radius in meters passed to the nearby search; it is 1000 until searchCompanyByLocations sets
     * it.
     */
    private int maxDistance;
    /**
     * Selects the event to post when the follow-up personal-info callback arrives. The create/join
     * and quit success paths set it and nothing resets it, so a personal-info callback with no
     * such request before it posts AgentModelEvt_Type_unknow.
     */
    private AgentModelEvt_Type notifyType = AgentModelEvt_Type.AgentModelEvt_Type_unknow;

    public CompanyModel(Context context) {
        super(context);

        // Both operation objects report back to this model, so all of their callbacks arrive in
        // onRCaaaMessageEvent.
        operateCompany = new RCaaaOperateCompany(context);
        operateCompany.setOnRCaaaMessageListener(this);
        operateResume = new RCaaaOperateResume(context);
        operateResume.setOnRCaaaMessageListener(this);
        enterpriseList = new ArrayList<>();

        maxDistance = 1000;

        // load() must run after enterpriseList is created, because it clears that list.
        init();
        load();
    }

    @Override
    public void load() {
        // Only the search cache is reset; contactsList and companyDetail keep their values.
        this.enterpriseList.clear();
    }

    @Override
    public void store() {

    }

    @Override
    public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE rcaaa_cb_type, int MsgType, int arg1, Object obj) {
        Message message;

        // Masking with 0xfffff logs only the low 20 bits of the callback type's value.
        RCaaaLog.i(TAG, "onRCaaaMessageEvent %d, %s, %d", rcaaa_cb_type.getValue() & 0xfffff, rcaaa_cb_type.name(), MsgType);

        switch (rcaaa_cb_type) {
            case RCAAA_CB_COMPANY_SEARCH:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // On failure the previous list is kept, but the message below still carries
                    // this callback's obj.
                    enterpriseList = (List<RCaaaCompany>) obj;
                }

                // The handler receives what = event type, arg1 = the return code, arg2 = the
                // callback's arg1, and obj unchanged. The other forwarding cases below use the
                // same layout.
                message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_SEARCH_UPDATE.getValue(),
                        MsgType, arg1, obj);
                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_CREATE_ADD:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // notifyType is stored before the profile request so that the personal-info
                    // callback knows which event to post. The UI hears about success only after
                    // the session profile has been fetched again.
                    notifyType = AgentModelEvt_Type.COMPANY_CREATE_JOIN_UPDATE;
                    operateResume.requestGetPersonInfo(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
                } else {
                    // A failure is posted at once, with arg2 set to 0 and no object.
                    message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_CREATE_JOIN_UPDATE.getValue(),
                            MsgType, 0, null);
                    handler.sendMessage(message);
                }
                break;
            case RCAAA_CB_COMPANY_QUIT:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Follows the same two-step path as create/join, so the event reported later
                    // is COMPANY_USER_QUIT_UPDATE.
                    notifyType = AgentModelEvt_Type.COMPANY_USER_QUIT_UPDATE;
                    operateResume.requestGetPersonInfo(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
                } else {
                    message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_USER_QUIT_UPDATE.getValue(),
                            MsgType, 0, null);
                    handler.sendMessage(message);
                }
                break;
            case RCAAA_CB_COMPANY_AUDIT_USER:
                // Only the return code is forwarded; the callback's arg1 and obj are dropped.
                message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_AUDIT_USERS_UPDATE.getValue(),
                        MsgType, 0, null);
                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_DELETE_USER:
                message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_DELETE_USERS_UPDATE.getValue(),
                        MsgType, arg1, obj);
                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_GET_USER_LIST:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // The list is stored only on success, so a failure leaves the previous
                    // contacts (or null) in place.
                    contactsList = (List<RCaaaCompanyContacts>) obj;
                }

                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_GET_USER_LIST_UPDATE.getValue(),
                        MsgType, arg1, obj);
                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_GET_DETAIL_INFO:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Follows the same rule as the contact list: a failure leaves the cached
                    // detail untouched.
                    companyDetail = (RCaaaCompanyDetail) obj;
                }
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_GET_DETAIL_INFO_UPDATE.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_SET_DETAIL_INFO:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_SET_DETAIL_INFO_UPDATE.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_RESUME_GET_PERSON_INFO:
                if (MsgType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // On success the session reloads company contacts before the deferred event
                    // goes out. On failure the event is still posted, carrying the failing code.
                    RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).refreshCompanyContacts();
                }

                // Posts the event chosen by the create/join or quit branch. For example, a
                // successful quit followed by a successful profile fetch yields
                // COMPANY_USER_QUIT_UPDATE with the success code as arg1.
                message = Message.obtain(handler, notifyType.getValue(),
                        MsgType, 0, null);
                handler.sendMessage(message);
                break;
            case  RCAAA_CB_COMPANY_GET_POSITION_CONTACTS:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_GET_POSITION_CONTACTS.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case  RCAAA_CB_COMPANY_SET_BUSINESS_LICENSE:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_SET_BUSINESS_LICENSE.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case  RCAAA_CB_COMPANY_SET_CERTIFICATION:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_SET_CERTIFICATION.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case  RCAAA_CB_COMPANY_REJECT_USER_JOIN:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_REJECT_USER_JOIN.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_INVITE_BY_PHONE:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_INVITE_BY_PHONE.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_GET_INVITE_STATUS:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_GET_INVITE_STATUS.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_SEARCH_BY_NEAR_LOCATIONS:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_SEARCH_BY_LOCATIONS.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            case RCAAA_CB_COMPANY_AGREE_INVITE_TO_JOIN:
                message = Message.obtain(handler,
                        AgentModelEvt_Type.COMPANY_ACCEPT_INVITE_JOIN_COMPANY.getValue(),
                        MsgType, arg1, obj);

                handler.sendMessage(message);
                break;
            // Any other callback type is ignored and posts nothing.
            default:
                break;
        }

        // The return value is 0 for every callback type.
        return 0;
    }

    public RCAAA_RETURN_CODE registerCompany(String registerName) {
        return operateCompany.requestRegisterCompany(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), registerName);
    }

    public RCAAA_RETURN_CODE joinCompany(long company_id) {
        return operateCompany.requestJoinCompany(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), company_id);
    }

    /**
     * Quits the enterprise whose id is stored in the session profile; no company id is passed in.
     */
    public RCAAA_RETURN_CODE quitCompany() {
        return operateCompany.requestQuitCompany(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId());
    }

    public RCAAA_RETURN_CODE auditUsers(List<Integer> intlist) {
        return operateCompany.requestAuditUsers(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(), intlist);
    }

    public RCAAA_RETURN_CODE deleteUsers(List<Integer> intlist) {
        return operateCompany.requestDeleteUsers(RCaaaOperateSession.getInstance(mContext).
                        getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(), intlist);
    }

    /**
     * The list returned is the cache as it stands when this method returns. It is empty right
     * after construction, and the results of this request replace the field only inside
     * onRCaaaMessageEvent.
     */
    public List<RCaaaCompany> searchCompany(String keyword, boolean refresh) {
        if (refresh) {
            operateCompany.requestSearchCompany(RCaaaOperateSession.getInstance(mContext).
                    getUserInfo().getUserId(), keyword);
        }

        return enterpriseList;
    }

    /**
     * Works like searchCompany: the request passes offset and count for paging, and the return
     * value is the cached contactsList, which is null before the first success.
     */
    public List<RCaaaCompanyContacts> getUserList(int offset, int count, boolean refresh) {
        if (refresh) {
            operateCompany.requestGetUserList(RCaaaOperateSession.getInstance(mContext)
                            .getUserInfo().getUserId(),
                    RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(),
                    offset, count);
        }

        return contactsList;
    }

    public RCAAA_RETURN_CODE setAdminiUsers(int type, int[] ids) {
        return operateCompany.requestSetAdmin(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(), type, ids);
    }

    /**
     * Returns the cached detail, which is null until a detail callback succeeds. A refresh updates
     * the cache only when its callback arrives.
     */
    public RCaaaCompanyDetail getDetailInfo(boolean refresh) {
        if (refresh) {
            operateCompany.requestGetDetailInfo(RCaaaOperateSession.getInstance(mContext).
                    getUserInfo().getUserId(),
                    RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId());
        }

        return companyDetail;
    }
    /**
     * The parameter shadows the field, so the cached companyDetail is not changed here.
     */
    public RCAAA_RETURN_CODE setDetailInfo(RCaaaCompanyDetail companyDetail) {
        return operateCompany.requestSetDetailInfo(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), companyDetail);
    }
    /**
     * Only the user id comes from the session; the enterprise id, position id and count are used
     * as given.
     */
    public RCAAA_RETURN_CODE getPositionContacts(long enterprise_id, long position_id, int count) {
        return operateCompany.requestGetPositionContacts(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), enterprise_id, position_id, count);
    }

    /**
     * Sends both the session user's id and the given user_id.
     */
    public RCAAA_RETURN_CODE setBusinessLiense(long user_id, String path) {
        return operateCompany.requestSetBusinessLiense(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), user_id, path);
    }

    public RCAAA_RETURN_CODE certificateByThridparty(long user_id, String path) {
        return operateCompany.requestCertificateByThridparty(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), user_id, path);
    }

    public RCAAA_RETURN_CODE rejectUserJoin(long userId, int type) {
        return operateCompany.requestRejectUserJoin(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(), userId, type);
    }

    /**
     * Along with the phone number, sends the session user's id, enterprise id, real name and
     * enterprise name.
     */
    public RCAAA_RETURN_CODE inviteByPhone(String phone) {
        return operateCompany.requestInviteByPhone(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getRealName(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseName(), phone);
    }

    public RCAAA_RETURN_CODE getFriendCompanyByPhoneInfo() {
        return operateCompany.requestGetFriendCompanyByPhoneInfo(RCaaaOperateSession.getInstance(mContext).
                getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId());
    }

    /**
     * Returns WAITING_RESPONSE at once, and the company list comes later through
     * RCAAA_CB_COMPANY_SEARCH_BY_NEAR_LOCATIONS. For example, searchCompanyByLocations(500) sets
     * maxDistance to 500, and the first fix sends a search with that radius.
     */
    public RCAAA_RETURN_CODE searchCompanyByLocations(int meters) {
        maxDistance = meters;
        // each search handles the first location it receives
        isFirstLoc = true;
        // Stopping and unregistering the old client stops its fixes from reaching the shared
        // listener and starting a second search.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        // Built from the global RCAAA_CONTEXT rather than mContext.
        mLocClient = new LocationClient(RCaaaUtils.RCAAA_CONTEXT);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll requests coordinates in Baidu's BD-09 latitude/longitude system, and those
        // coordinates are what the search request receives.
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms makes the client report fixes repeatedly, which is why isFirstLoc
        // filters out all fixes after the first.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
    }

    public RCAAA_RETURN_CODE acceptInviteJoinCompany(String code, long enterpriseId, int type) {
        return operateCompany.requestAcceptInviteJoinCompany(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
                getUserInfo().getUserId(), code, enterpriseId, type);
    }

    /**
     * Every LocationClient this model creates uses this one listener instance, and it reads
     * maxDistance and isFirstLoc from the outer model.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A missing fix is posted as the location search event with the return code
            // GET_LOCATIONS. The client is not stopped and isFirstLoc stays true, so the next fix
            // is still used.
            if (null == location) {
                Message message = Message.obtain(handler, AgentModelEvt_Type.COMPANY_SEARCH_BY_LOCATIONS.getValue(), RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_GET_LOCATIONS.getValue(),
                        0, null);
                handler.sendMessage(message);
                return ;
            }

            if (isFirstLoc) {
                RCaaaLog.i(TAG, "local longitude is %f, latitude is %f", location.getLongitude(), location.getLatitude());
                // Stopping first ends the periodic fixes. isFirstLoc is cleared after the request,
                // so any fix that was already queued is ignored.
                mLocClient.stop();
                // Longitude is passed before latitude, followed by the radius in meters.
                operateCompany.requestSearchCompanyByLocations(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
                                getUserInfo().getUserId(),
                        location.getLongitude(), location.getLatitude(), maxDistance);
                isFirstLoc = false;
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
