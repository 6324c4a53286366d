/*
 * Keeps a company's contact list and an index of those contacts by phone number.
 * obtainCompanyFellow asks the company model for the user list and registers a listener. When a
 * successful list update event arrives, the listener stores the delivered list and indexes it into
 * the map. Until then both the list and the map are null, so getCompanyUserList returns null and
 * addContactUserInfo does nothing. Contacts added later go into both the map and the same list
 * object, so a caller holding the returned list sees them.
 */
package com.jalrador.im.base;

import android.content.Context;

import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyFellowMng
{
    /**
     * Keyed by phone number, and entries from earlier lists stay. If two contacts in one list
     * share a number, the later one wins in the map while the list keeps both.
     */
    private HashMap<String, Object> mCompanyUserMap;
    private ArrayList<Object>       mCompanyUserList;

    private CompanyModel mCompanyInterface;

    private Context mContext;

    public CompanyFellowMng(Context context)
    {
        this.mContext = context;
        this.mCompanyInterface = new CompanyModel(mContext);
    }
    public CompanyFellowMng()
    {
    	this.mCompanyInterface = new CompanyModel(MainApplication.getAppContext());
    }

    public void obtainCompanyFellow()
    {
        mCompanyInterface.getUserList(0, 0, true);
        mCompanyInterface.setModelListener(agentModelListener);
    }

    private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {

        @Override
        public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type eventType, int SubEvtType, int reason, Object arg3) {
            int ret = -1;
            // Returns 0 only for a successful user-list update. Any other event or return code
            // yields -1 and changes nothing.
            if ((eventType == AgentModel.AgentModelEvt_Type.COMPANY_GET_USER_LIST_UPDATE) &&
                    (SubEvtType == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())) {
                // Replaces any earlier list outright and adds its contacts to the map.
                mCompanyUserList = (ArrayList<Object>)arg3;
                constructUserMap();
                ret = 0;
            }
            return ret;
        }
    };

    private void constructUserMap()
    {
        if (null != mCompanyUserList)
        {
            if (null == mCompanyUserMap)
            {
                mCompanyUserMap = new HashMap<>();
            }
            for (int i=0; i<mCompanyUserList.size(); i++)
            {
                // Every element must be an RCaaaCompanyContacts or the cast throws; null elements
                // are skipped.
                RCaaaCompanyContacts user = (RCaaaCompanyContacts) mCompanyUserList.get(i);
                if (null != user)
                {
                    mCompanyUserMap.put(user.getPhoneNumber(), user);
                }
            }
        }
    }

    public void addContactUserInfo(ContactUserInfo contactUserInfo)
    {
        if ((null != mCompanyUserMap) && (null != mCompanyUserList)) {
            if (null != mCompanyUserList) {
                RCaaaCompanyContacts contacts = (RCaaaCompanyContacts) mCompanyUserMap.get(contactUserInfo.userPhone);
                // A contact is added only when no indexed contact has that phone number, and it
                // carries just the name and phone number.
                if (null == contacts) {
                    contacts = new RCaaaCompanyContacts();
                    contacts.setName(contactUserInfo.userName);
                    contacts.setPhoneNumber(contactUserInfo.userPhone);
                    mCompanyUserMap.put(contactUserInfo.userPhone, contacts);
                    mCompanyUserList.add(contacts);
                }
            }
        }
    }


   public ArrayList<Object> getCompanyUserList() {
        return mCompanyUserList;
    }
}
