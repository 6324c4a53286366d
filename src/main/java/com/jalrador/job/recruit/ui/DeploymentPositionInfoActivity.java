/*
 * Runs a screen for creating, viewing and editing one recruitment position, with the mode taken
 * from the STR_POSITION_TYPE extra: 0 builds a new position, 3 restores a saved draft, 1 and 2
 * show a loaded position read-only, and 4 to 6 edit a loaded one. onCreate looks up the views,
 * then init runs loadData, initActionBar and initControls in that order. In modes other than 0 and
 * 3 that first pass has no data; the POSITION_GET_RCA_POSITION_DETAIL callback fills a staging
 * array and calls init again, so loadData copies it into the form. Field values live in mList,
 * twenty String-array slots addressed by the INT_* constants; pickers, wheel dialogs and text
 * boxes write into it, and setSubmitData reads it to build the RCaaaPositionDetailInfo that
 * PositionModel publishes, edits or stores as a draft. People are kept in mContactslist, tagged by
 * role type, and mirrored into four display lists for the person grids.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SelectTagActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.ExpandGridView;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.ui.LineEditText;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.recruit.ui.tool.adapter.AbstractWheelTextAdapter;
import com.jalrador.job.recruit.ui.tool.widget.LimitLengthTextWatcher;
import com.jalrador.job.recruit.ui.tool.widget.OnWheelChangedListener;
import com.jalrador.job.recruit.ui.tool.widget.WheelView;
import com.jalrador.job.recruit.ui.tool.widget.WrapGridView;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the messageHandle hook of BaseActivity. The MsgHandler created in loadData forwards
 * its messages to that hook, and message 105 closes the screen.
 */
public class DeploymentPositionInfoActivity extends BaseActivity {
	private static String TAG ="EditPositionInfoActivity";		
	/**
	 * Created in loadData as a MsgHandler. Every message it receives is passed to messageHandle.
	 */
	public Handler handler ;
	private ActionBar mActionBar;
	
	/**
	 * Staging array of 20 String arrays, indexed the same way as mList. initDraftInfo or the
	 * position-detail callback fills it. While it is non-null, loadData takes its copy branch
	 * instead of its first-load branch, so both fillers set it back to null once mList has been
	 * filled.
	 */
	private String[][] DEBUG_TEST_DATA;
	private PositionModel positionModel;
	private RCaaaPositionDetailInfo positionDetail;
	private CompanyModel companyModel ;
	
	/**
	 * Draft positions returned by PositionModel, or an empty list when none exist. mDraftIndex
	 * picks the entry this screen reads or writes, and saveDraftPositionList stores the whole list
	 * at once.
	 */
	private List<RCaaaPositionDetailInfo> draftList;
	
	/**
	 * Current form state, with one String array per INT_* slot below 20. A slot holds names, id
	 * strings, tag labels, or salary min and max. A null slot means the field has no value, and in
	 * the view modes its row is hidden.
	 */
	private ArrayList<String[]> mList;
	/**
	 * Snapshot of the loaded values, made from clones in the position-detail callback. In modes 4
	 * and 5, onBackPressed compares it with mList to decide whether to offer publishing the
	 * changes.
	 */
	private ArrayList<String[]> mEditList;
	
	private TextView mDoneButton;
	
	/**
	 * The contact whose role type is 4, found in a loaded position. When its user id equals the
	 * signed-in user's id, modes 1 and 2 show the owner's actions in the title bar.
	 */
	private RCaaaCompanyContacts mContactsCreater;
	/**
	 * Every contact of the position, each tagged with a role type: 0 contact person, 1
	 * interviewer, 2 other stakeholder, 3 administrator, plus the role 4 entry read into
	 * mContactsCreater. The four HashMap lists are rebuilt from it by role. The whole list goes to
	 * the contact picker and into the submitted detail.
	 */
	private ArrayList<RCaaaCompanyContacts> mContactslist ;
	
	private ScrollView mainLayout;
	
	/**
	 * The person click listeners treat a grid item whose text equals one of these as the add or
	 * delete control, not as a person.
	 */
	private final String STR_HEADER_ADD = "+";
	private final String STR_HEADER_DEL = "-";
	/**
	 * Placeholder label appended to a tag array so its row shows an add cell. Clicking that cell
	 * opens the matching picker. getItem and getItemCount skip it when reading the real tags.
	 */
	private final String STR_TAG_ADD = "   + 添加   ";
	/**
	 * Keys of each person HashMap shown by LeaderTableAdapter: the user id, the display name and
	 * the photo.
	 */
	private final String INT_ID_KEY = "id";
	private final String STR_IMAGE_KEY = "image";
	private final String STR_TEXT_KEY = "text";
	
	/**
	 * Role type values. The code passes the matching literals 0 to 3 to getListByType and
	 * removeListItemByIDAndType instead of these names.
	 */
	private final int INT_LIST_TYPE_JOBS_CONTACT_PERSON = 0;
	private final int INT_LIST_TYPE_INTERVIEWER = 1;
	private final int INT_LIST_TYPE_OTHER_STAKEHOLDERS = 2;
	private final int INT_LIST_TYPE_JOBS_ADMINISTRATOR = 3;
	
	/**
	 * Values for setSubmitData's type argument. PUBLISH and both DRAFT values build a full detail,
	 * while CLOSE and REFRESH only send the position id.
	 */
	private final int INT_SUBMIT_TYPE_PUBLISH = 0;
	private final int INT_SUBMIT_TYPE_CLOSE = 1;
	private final int INT_SUBMIT_TYPE_REFRESH = 2;
	private final int INT_SUBMIT_TYPE_DRAFT = 3;
	private final int INT_SUBMIT_TYPE_DRAFT_MODIFY = 4;
	
	/**
	 * Slot indexes into mList, mEditList and the staging array. Most value slots are followed by
	 * an _ID slot that holds the parallel id strings. Because the lists have 20 slots, the values
	 * 20 to 27 below are never slot positions; they serve only as request codes for the contact
	 * pickers.
	 */
	private final int INT_POSITION_NAME = 0;
	private final int INT_POSITION_ID = 1;
	
	private final int INT_BASE_REQUIREMENTS = 2;
	private final int INT_BASE_REQUIREMENTS_ID = 3;
	private final int INT_INDUSTRY_BELONGS = 4;
	private final int INT_INDUSTRY_BELONGS_ID = 5;
	private final int INT_MAIN_POSTIONRANK = 6;
	private final int INT_MAIN_POSTIONRANK_ID = 7;
	private final int INT_OTHER_SKILL = 8;
	private final int INT_OTHER_SKILL_ID = 9;
	private final int INT_SUPPLEMENTARY_DESCRIPTION = 10;
	private final int INT_POSITION_TYPE = 11;
	/**
	 * INT_WORK_AREA and its id hold the city, and the pair ending in 2 holds the province,
	 * matching how setSubmitData maps them to setCityId and setProvinceId. An id of "0" means
	 * nothing was chosen at that level.
	 */
	private final int INT_WORK_AREA = 12;
	private final int INT_WORK_AREA_ID = 13;
	private final int INT_WORK_AREA2 = 14;
	private final int INT_WORK_AREA_ID2 = 15;
	private final int INT_SPECIFIC_ADDRESS = 16;
	/**
	 * Holds two strings, [minimum, maximum]. setEveryItemAllWrite fills them from the two salary
	 * boxes.
	 */
	private final int INT_SALARY_RANGE = 17;
	private final int INT_TAG_WELFARE = 18;
	private final int INT_TAG_WELFARE_ID = 19;
	
	private final int INT_JOBS_CONTACT_PERSON = 20;
	private final int INT_JOBS_CONTACT_PERSON_ID = 21;
	
	private final int INT_INTERVIEWER = 22;
	private final int INT_INTERVIEWER_ID = 23;
	
	private final int INT_OTHER_STAKEHOLDERS = 24;
	private final int INT_OTHER_STAKEHOLDERS_ID = 25;
	
	private final int INT_JOBS_ADMINISTRATOR = 26;
	private final int INT_JOBS_ADMINISTRATOR_ID = 27;
	
	/**
	 * Tag limits. supplementaryTagItem adds the add cell only while a row has fewer entries than
	 * its limit. The limit is also shown in the (n/max) counters and sent to the pickers as
	 * TAG_MAX_COUNT.
	 */
	private final int INT_BASE_REQUIREMENTS_MAX = 3;
	private final int INT_INDUSTRY_BELONGS_MAX = 3;
	private final int INT_MAIN_POSTIONRANK_MAX = 3;
	private final int INT_OTHER_SKILL_MAX = 10;
	private final int INT_TAG_WELFARE_MAX = 8;
	/**
	 * Character limit of the description box, enforced by mTextWatcher and shown in its n/500
	 * counter.
	 */
	private final int INT_SUPPLEMENTARY_DESCRIPTION_MAX = 500;
	
    /**
     * Rows, labels, edit boxes and grids, looked up once in getControls. In the view modes,
     * initCheckPositionControls hides the rows whose data is missing.
     */
    private LinearLayout position_name_layout0;
    private LinearLayout base_requirements_layout0;
    private LinearLayout industry_belongs_layout0;
    private LinearLayout main_postionrank_layout0;
    private LinearLayout other_skill_layout0;
    private LinearLayout supplementary_description_layout0;
    private LinearLayout position_type_layout0;
    private LinearLayout work_area_layout0;
    private LinearLayout specific_address_layout0;
    private LinearLayout salary_range_layout0;
    
    private LinearLayout tag_welfare_layout0;
    private LinearLayout jobs_contact_person_layout0;
    private LinearLayout recruitment_of_personnel_not_open_to_the_public_layout0;
    private LinearLayout interviewer_layout0;
    private LinearLayout other_stakeholders_layout0;
    private LinearLayout jobs_administrator_layout0;
    
    private TextView position_name_text0;
    private TextView position_name_red_point0;
    private TextView base_requirements_num0;
    private TextView industry_belongs_num0;
    private TextView main_postionrank_num0;
    private TextView other_skill_num0;
    private TextView supplementary_description_text0;
    private TextView supplementary_description_text_num0;
    private TextView position_type_value_text0;
    
    private TextView work_area_value_text0;
    private TextView work_area_red_point0;
    private TextView specific_address_text0;
    private TextView specific_address_red_point0;
    private TextView salary_range_red_point0;
    private TextView salary_range_text0;
    private TextView salary_yuan_text0;
    private TextView jobs_contact_person_red_point0;
    
    private ImageView supplementary_description_arrow_down0;
    private ImageView position_type_arrow_right;
    private ImageView work_area_arrow_right;
    
    private LineEditText position_name_edit0;
    private LineEditText supplementary_description_edit0;
    private LineEditText specific_address_edit0;
    private LineEditText salary_range_min_edit0;
    private LineEditText salary_range_max_edit0;
    
	private ExpandGridView base_requirements_grid_view0;
	private ExpandGridView industry_belongs_grid_view0;
	private ExpandGridView main_postionrank_grid_view0;
	private ExpandGridView other_skill_grid_view0;
	private ExpandGridView tag_welfare_grid_view0;
	private ExpandGridView jobs_contact_person_grid_view0;
	private ExpandGridView interviewer_grid_view0;
	private ExpandGridView other_stakeholders_grid_view0;
	private ExpandGridView jobs_administrator_grid_view0;
	
	
	/**
	 * Tag rows built in initCommonControls and added as children of the matching layouts. They are
	 * views, not adapters. Each is created once, and later passes refresh it through setTabsArray.
	 */
	private WrapGridView mIndustryBelongsAdapter ;
	private WrapGridView mMainPostionrankAdapter ;
	private WrapGridView mTagWelfareAdapter ;
	private WrapGridView mOtherSkillAdapter ;
	
	/**
	 * Adapter for the three base requirement cells. A new one is built after each change, because
	 * the age and work-years confirm handlers and updateTag replace it.
	 */
	private TabsItemAdapter mBaseRequirementsAdapter ;
	
	/**
	 * Display lists of id, name and photo maps, one per role. LeaderTableAdapter shows them, and
	 * each list is rebuilt from mContactslist whenever that role's picker returns.
	 */
	private ArrayList<HashMap<String, Object>> mJobsContactPersonList ;
	private ArrayList<HashMap<String, Object>> mInterviewerList ;
	private ArrayList<HashMap<String, Object>> mOtherStakeholdersList ;
	private ArrayList<HashMap<String, Object>> mJobsAdministratorList ;
	
	/**
	 * Each adapter wraps the same list object that the click listeners and onActivityResult
	 * change, so notifyDataSetChanged is enough to show an edit.
	 */
	private LeaderTableAdapter mJobsContactPersonAdapter;
	private LeaderTableAdapter mInterviewerAdapter;
	private LeaderTableAdapter mOtherStakeholdersAdapter;
	private LeaderTableAdapter mJobsAdministratorAdapter;
		
	/**
	 * Id of the loaded or just-published position. A value of 0 makes setSubmitData publish
	 * instead of edit, and makes close and refresh do nothing.
	 */
	private long mPositionId = 0;
	// page mode, passed in as "STR_POSITION_TYPE"
	private int mInfoType = 0;
	/**
	 * Read from the STR_POSITION_ID extra as an int. The same extra is read above as a long;
	 * Bundle returns the default 0 when the stored type differs, so a long extra leaves this at 0
	 * and a new draft is put at the front of draftList.
	 */
	private int mDraftIndex = 0;
	/**
	 * True until the screen leaves for a picker or a publish succeeds. onSaveInstanceState writes
	 * a draft only while this is true, and then clears it.
	 */
	private boolean isSaveDraftState = true;
	/**
	 * Set once a new-position draft has been inserted into draftList, so later saves replace it.
	 */
	private boolean isDraftInserted = false;
	/**
	 * Blocks repeat taps from submitting twice. It is set before a publish, reopen or draft save,
	 * and the publish, edit and reopen callbacks clear it whatever the result.
	 */
	private boolean isPublishing = false;
	/**
	 * Whether the read-only description text is expanded. descriptionLayoutClick flips it, and
	 * initCheckPositionControls restores it on the second pass.
	 */
	private boolean isDescriptionArrowUp = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		getControls();
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Runs twice for a loaded position: once at creation with empty slots, and again from the
	 * detail callback after the staging array is filled. Each step must therefore tolerate
	 * repetition, which is why initCommonControls reuses the existing WrapGridView rows.
	 */
	private void init(){
		RCaaaLog.d(TAG, "==init==");
		loadData();
		initActionBar();
		initControls();
	}
	@SuppressLint("InflateParams")
	private void getControls(){
		RCaaaLog.d(TAG, "==getControls==");
		// Inflated without a parent and kept in mainLayout, because every findViewById below
		// searches it.
		mainLayout = (ScrollView)LayoutInflater.from(this).inflate(R.layout.activity_edit_position_info , null);
		setContentView(mainLayout);
		
		position_name_text0 = (TextView)mainLayout.findViewById(R.id.position_name_text0);
		position_name_red_point0 = (TextView)mainLayout.findViewById(R.id.position_name_red_point0);
		base_requirements_num0 = (TextView)mainLayout.findViewById(R.id.base_requirements_num0);
		industry_belongs_num0 = (TextView)mainLayout.findViewById(R.id.industry_belongs_num0);
		
		main_postionrank_num0 = (TextView)mainLayout.findViewById(R.id.main_postionrank_num0);
		other_skill_num0 = (TextView)mainLayout.findViewById(R.id.other_skill_num0);
		supplementary_description_text0 = (TextView)mainLayout.findViewById(R.id.supplementary_description_text0);
		supplementary_description_text_num0 = (TextView)mainLayout.findViewById(R.id.supplementary_description_text_num0);
		position_type_value_text0 = (TextView)mainLayout.findViewById(R.id.position_type_value_text0);
		
		work_area_value_text0 = (TextView)mainLayout.findViewById(R.id.work_area_value_text0);
		work_area_red_point0 = (TextView)mainLayout.findViewById(R.id.work_area_red_point0);
		specific_address_text0 = (TextView)mainLayout.findViewById(R.id.specific_address_text0);
		specific_address_red_point0 = (TextView)mainLayout.findViewById(R.id.specific_address_red_point0);
		salary_range_red_point0 = (TextView)mainLayout.findViewById(R.id.salary_range_red_point0);
		salary_range_text0 = (TextView)mainLayout.findViewById(R.id.salary_range_text0);
		salary_yuan_text0 = (TextView)mainLayout.findViewById(R.id.salary_yuan_text0);
		jobs_contact_person_red_point0 = (TextView)mainLayout.findViewById(R.id.jobs_contact_person_red_point0);

		supplementary_description_arrow_down0 = (ImageView)mainLayout.findViewById(R.id.supplementary_description_arrow_down0);
		position_type_arrow_right = (ImageView)mainLayout.findViewById(R.id.position_type_arrow_right);
		work_area_arrow_right = (ImageView)mainLayout.findViewById(R.id.work_area_arrow_right);
		
		position_name_edit0 = (LineEditText)mainLayout.findViewById(R.id.position_name_edit0);
		supplementary_description_edit0 = (LineEditText)mainLayout.findViewById(R.id.supplementary_description_edit0);
		specific_address_edit0 = (LineEditText)mainLayout.findViewById(R.id.specific_address_edit0);
		salary_range_min_edit0 = (LineEditText)mainLayout.findViewById(R.id.salary_range_min_edit0);
		salary_range_max_edit0 = (LineEditText)mainLayout.findViewById(R.id.salary_range_max_edit0);
		
		position_name_layout0 = (LinearLayout)mainLayout.findViewById(R.id.position_name_layout0);
		base_requirements_layout0 = (LinearLayout)mainLayout.findViewById(R.id.base_requirements_layout0);
		industry_belongs_layout0 = (LinearLayout)mainLayout.findViewById(R.id.industry_belongs_layout0);
		main_postionrank_layout0 = (LinearLayout)mainLayout.findViewById(R.id.main_postionrank_layout0);
		other_skill_layout0 = (LinearLayout)mainLayout.findViewById(R.id.other_skill_layout0);
		supplementary_description_layout0 = (LinearLayout)mainLayout.findViewById(R.id.supplementary_description_layout0);
		position_type_layout0 = (LinearLayout)mainLayout.findViewById(R.id.position_type_layout0);
		work_area_layout0 = (LinearLayout)mainLayout.findViewById(R.id.work_area_layout0);
		specific_address_layout0 = (LinearLayout)mainLayout.findViewById(R.id.specific_address_layout0);
		salary_range_layout0 = (LinearLayout)mainLayout.findViewById(R.id.salary_range_layout0);
		tag_welfare_layout0 = (LinearLayout)mainLayout.findViewById(R.id.tag_welfare_layout0);
		jobs_contact_person_layout0 = (LinearLayout)mainLayout.findViewById(R.id.jobs_contact_person_layout0);
		recruitment_of_personnel_not_open_to_the_public_layout0 = (LinearLayout)mainLayout.findViewById(R.id.recruitment_of_personnel_not_open_to_the_public_layout0);
		interviewer_layout0 = (LinearLayout)mainLayout.findViewById(R.id.interviewer_layout0);
		other_stakeholders_layout0 = (LinearLayout)mainLayout.findViewById(R.id.other_stakeholders_layout0);
		jobs_administrator_layout0 = (LinearLayout)mainLayout.findViewById(R.id.jobs_administrator_layout0);
		
		base_requirements_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.base_requirements_grid_view0);
		industry_belongs_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.industry_belongs_grid_view0);
		main_postionrank_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.main_postionrank_grid_view0);
		other_skill_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.other_skill_grid_view0);
		tag_welfare_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.tag_welfare_grid_view0);
		jobs_contact_person_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.jobs_contact_person_grid_view0);
		interviewer_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.interviewer_grid_view0);
		other_stakeholders_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.other_stakeholders_grid_view0);
		jobs_administrator_grid_view0 = (ExpandGridView)mainLayout.findViewById(R.id.jobs_administrator_grid_view0);
	}
	/**
	 * Has two branches, chosen by the staging array. When it is null (first load), the method
	 * creates the model, reads the extras, sizes mList and mEditList to 20 null slots and starts
	 * loading for the mode. When it is filled (the callback's second pass), the method copies it
	 * into mList and rebuilds the four per-role display lists from mContactslist.
	 */
	private void loadData(){
		RCaaaLog.d(TAG, "==loadData==");
		isSaveDraftState = true;
		if (DEBUG_TEST_DATA == null) {
			positionModel = new PositionModel();
			positionModel.setModelListener(mAgentModelListener);
			
			if (getIntent() != null) {
				// Defaults to 0 when the extra is missing, which setSubmitData later treats as a
				// position that has not been published yet.
				mPositionId = getIntent().getLongExtra("STR_POSITION_ID", 0x00L);
				mInfoType = getIntent().getIntExtra("STR_POSITION_TYPE", 0x00);
				mDraftIndex = getIntent().getIntExtra("STR_POSITION_ID", 0x00);
			}
			handler = new MsgHandler();
			
			mList = new ArrayList<String[]>();
			mEditList = new ArrayList<String[]>();
			// Twenty null slots are needed so that every index constant below 20 can be used with
			// set and get; set on a missing index throws IndexOutOfBoundsException.
			for (int i = 0; i < 20; i++) {
				mList.add(null);
				mEditList.add(null);
			}
			
			mContactslist = new ArrayList<RCaaaCompanyContacts>();
			mJobsContactPersonList = new ArrayList<HashMap<String, Object>>();
			mInterviewerList = new ArrayList<HashMap<String, Object>>();
			mOtherStakeholdersList = new ArrayList<HashMap<String, Object>>();
			mJobsAdministratorList = new ArrayList<HashMap<String, Object>>();
			
			// Mode 0 starts a blank form and mode 3 restores a draft right away. Every other mode
			// requests the position from the server and shows a progress dialog, which the detail
			// callback stops.
			switch (mInfoType) {
				case 0: {
					draftList = positionModel.getDraftPositionList();
					
					if (draftList == null) {
						draftList = new ArrayList<>();
					}
					// Sets three default base requirement cells, in the order age, education and
					// working years, each showing its not-defined label. The parallel ids start at
					// "0", which setSubmitData reads back through cell 1 as no diploma.
					mList.set(INT_BASE_REQUIREMENTS, new String[]{getResources().getString(R.string.age) + getResources().getString(R.string.nodefine), getResources().getString(R.string.educational_background)+ getResources().getString(R.string.nodefine),  getResources().getString(R.string.working_years)   + getResources().getString(R.string.nodefine)});
					mList.set(INT_BASE_REQUIREMENTS_ID, new String[]{"0", "0", "0"});
					// The tag rows start with only the add cell, so the user can open the pickers
					// from an empty form.
					mList.set(INT_INDUSTRY_BELONGS, new String[]{STR_TAG_ADD});
					mList.set(INT_MAIN_POSTIONRANK, new String[]{STR_TAG_ADD});
					mList.set(INT_OTHER_SKILL, new String[]{STR_TAG_ADD});
					mList.set(INT_TAG_WELFARE, new String[]{STR_TAG_ADD});
				
					// The signed-in user is preset twice, as role 0 (contact person) and role 3
					// (administrator). These are the two roles that checkEveryItemAllWriteState
					// requires, so a new form passes those checks until the user removes them.
					RCaaaCompanyContacts mContactsOwner = new RCaaaCompanyContacts();
					mContactsOwner.setUserId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
					mContactsOwner.setName(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName());
					mContactsOwner.setPositionRoleType(0);
					mContactslist.add(mContactsOwner);
					
					RCaaaCompanyContacts mContactsAdministrator = new RCaaaCompanyContacts();
					mContactsAdministrator.setUserId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
					mContactsAdministrator.setName(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName());
					mContactsAdministrator.setPositionRoleType(3);
					mContactslist.add(mContactsAdministrator);
					
					List<RCaaaCompanyContacts> tmpList;
					// Mirrors the two preset contacts into the contact-person and administrator
					// display lists. The interviewer and stakeholder lists stay empty.
					tmpList = getListByType(0, mContactslist);
					if (tmpList.size() > 0) {
						for (int i = 0; i < tmpList.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
							mJobsContactPersonList.add(mHashMap);
						}
					}
					
					tmpList = getListByType(3, mContactslist);
					if (tmpList.size() > 0) {
						for (int i = 0; i < tmpList.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
							mJobsAdministratorList.add(mHashMap);
						}
					}
					
					// Fetches the company detail so its address can prefill the specific address
					// field. The COMPANY_GET_DETAIL_INFO_UPDATE callback writes that address into
					// mList and into the edit box.
					companyModel = new CompanyModel(this);
					companyModel.setModelListener(mAgentModelListener);
					companyModel.getDetailInfo(true);
					
					break;
				}
				case 3: {
					draftList = positionModel.getDraftPositionList();
					
					if (draftList == null) {
						draftList = new ArrayList<>();
					}
					// The stored draft becomes positionDetail. initDraftInfo converts it straight
					// into mList and the role lists, so draft mode has no second init pass.
					positionDetail = draftList.get(mDraftIndex);
					initDraftInfo();
					
					break;
				}
				default: {
					// The answer arrives as POSITION_GET_RCA_POSITION_DETAIL in
					// mAgentModelListener. Until then the form is built from empty slots.
					positionModel.getRCAPositionDetail(mPositionId, true);
					RCaaaUtils.startProgressDialog(DeploymentPositionInfoActivity.this, R.string.loadingshow);
					break;
				}
			}
		} else {
			// Modes 1 and 2 copy the staging slots as they are. Modes 3 to 6 also append the add
			// cell to each tag row that has room. Other modes copy nothing.
			switch (mInfoType) {
				case 1:
				case 2:
					for (int i = 0; i < DEBUG_TEST_DATA.length; i++) {
						mList.set(i, DEBUG_TEST_DATA[i]);
					}
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					for (int i = 0; i < DEBUG_TEST_DATA.length; i++) {
						mList.set(i, DEBUG_TEST_DATA[i]);
					}
					mList.set(INT_BASE_REQUIREMENTS, supplementaryTagItem(mList.get(INT_BASE_REQUIREMENTS), INT_BASE_REQUIREMENTS_MAX));
					mList.set(INT_INDUSTRY_BELONGS, supplementaryTagItem(mList.get(INT_INDUSTRY_BELONGS), INT_INDUSTRY_BELONGS_MAX));
					mList.set(INT_MAIN_POSTIONRANK, supplementaryTagItem(mList.get(INT_MAIN_POSTIONRANK), INT_MAIN_POSTIONRANK_MAX));
					mList.set(INT_OTHER_SKILL, supplementaryTagItem(mList.get(INT_OTHER_SKILL), INT_OTHER_SKILL_MAX));
					mList.set(INT_TAG_WELFARE, supplementaryTagItem(mList.get(INT_TAG_WELFARE), INT_TAG_WELFARE_MAX));
					break;
				default:
					break;
			}
			// In these modes the first pass adds no people, so after this block the four display
			// lists mirror the loaded mContactslist by role.
			List<RCaaaCompanyContacts> tmpList; 
			tmpList = getListByType(0, mContactslist);
			if (tmpList.size() > 0) {
				for (int i = 0; i < tmpList.size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
					mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
					mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
					mJobsContactPersonList.add(mHashMap);
				}
			}
			
			tmpList = getListByType(1, mContactslist);
			if (tmpList.size() > 0) {
				for (int i = 0; i < tmpList.size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
					mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
					mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
					mInterviewerList.add(mHashMap);
				}
			}

			
			tmpList = getListByType(2, mContactslist);
			if (tmpList.size() > 0) {
				for (int i = 0; i < tmpList.size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
					mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
					mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
					mOtherStakeholdersList.add(mHashMap);
				}
			}
			
			tmpList = getListByType(3, mContactslist);
			if (tmpList.size() > 0) {
				for (int i = 0; i < tmpList.size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
					mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
					mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
					mJobsAdministratorList.add(mHashMap);
				}
			}
		}
	}
	@SuppressLint("InflateParams")
	private void initActionBar(){
		RCaaaLog.d(TAG, "==initActionBar==");
    	mActionBar = getActionBar();
    	mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
    	ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    	View mView =  LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
    	TextView mTitle = (TextView)mView.findViewById(R.id.myinfo_titlebar_title);
    	mTitle.setText(R.string.recruitment_information);
    	ImageView mBackButt = (ImageView)mView.findViewById(R.id.myinfo_titlebar_back);
    	mBackButt.setOnClickListener(backButtClickHandler);
    	// The layout element is cast to Button and kept in a TextView field, which is enough for
    	// the text, visibility and click calls below.
    	mDoneButton = (Button)mView.findViewById(R.id.myinfo_titlebar_action);
    	mDoneButton.setVisibility(View.VISIBLE);
    	if (mInfoType == 1) {
			if (mContactsCreater != null) {
				if (mContactsCreater.getUserId() == RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId()){
					mDoneButton.setVisibility(View.GONE);
					LinearLayout mThreedot = (LinearLayout)mView.findViewById(R.id.myinfo_titlebar_action_icon);
					mThreedot.setVisibility(View.VISIBLE);
					ImageView mDotIcon = (ImageView)mView.findViewById(R.id.myinfo_titlebar_action_img);
					mDotIcon.setBackgroundResource(R.drawable.threedot);
					mThreedot.setOnClickListener(popupMenuClickHandler);
				} else {
					mDoneButton.setVisibility(View.GONE);
				}
			} else {
				mDoneButton.setVisibility(View.GONE);
			}
		} else if (mInfoType == 2) {
			if (mContactsCreater != null) {
				if (mContactsCreater.getUserId() == RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId()){
					mDoneButton.setOnClickListener(doneButtonListener);
					mDoneButton.setText(R.string.republish);
				} else {
					mDoneButton.setVisibility(View.GONE);
				}
			} else {
				mDoneButton.setVisibility(View.GONE);
			}
		} else {
			mDoneButton.setOnClickListener(doneButtonListener);
			mDoneButton.setText(R.string.publish);
		}
    	mActionBar.setCustomView(mView, mLayoutParams);
    	mActionBar.setDisplayShowCustomEnabled(true);
    	mActionBar.setDisplayShowHomeEnabled(false);
    	mActionBar.setDisplayShowTitleEnabled(false);
	}
	/**
	 * initCommonControls runs for every mode. The mode then picks the editable wiring (0 and 3 to
	 * 6) or the read-only layout (1 and 2).
	 */
	private void initControls(){
		initCommonControls();
		switch (mInfoType) {
			case 0:
				initCreatePositionControls();
				break;
			case 1:
			case 2:
				initCheckPositionControls();
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				initThenEditPositionControls();
			default:
				break;
		}
	}
	/**
	 * Creates the tag rows and the person grids. Editable modes (0 and 3 to 6) pass true and the
	 * tag listeners. View modes 1 and 2 pass false and no listener, except for the skill row. Rows
	 * are created once and refreshed with setTabsArray on later passes, since calling addView on
	 * each pass would add another child every time.
	 */
	private void initCommonControls() {
		supplementary_description_text0.setVisibility(View.GONE);
		supplementary_description_arrow_down0.setVisibility(View.GONE);
		
		// Built from the base requirements slot as it is, without an add cell. Its adapter is
		// attached below only when that slot exists.
		mBaseRequirementsAdapter = new TabsItemAdapter(DeploymentPositionInfoActivity.this, null, mList.get(INT_BASE_REQUIREMENTS));
		switch (mInfoType) {
			case 0:
				if (mIndustryBelongsAdapter == null) {
					mIndustryBelongsAdapter = new WrapGridView(this, null, mList.get(INT_INDUSTRY_BELONGS), true, mIndustryBelongsListener);
					industry_belongs_layout0.addView(mIndustryBelongsAdapter);
				} else {
					mIndustryBelongsAdapter.setTabsArray(mList.get(INT_INDUSTRY_BELONGS));
				}
				if (mMainPostionrankAdapter == null) {
					mMainPostionrankAdapter = new WrapGridView(this, null, mList.get(INT_MAIN_POSTIONRANK), true, mMainPostionrankListener);
					main_postionrank_layout0.addView(mMainPostionrankAdapter);
				} else {
					mMainPostionrankAdapter.setTabsArray(mList.get(INT_MAIN_POSTIONRANK));
				}
				if (mOtherSkillAdapter == null) {
					mOtherSkillAdapter = new WrapGridView(this, null, mList.get(INT_OTHER_SKILL), true, mOtherSkillListener);
					other_skill_layout0.addView(mOtherSkillAdapter);
				} else {
					mOtherSkillAdapter.setTabsArray(mList.get(INT_OTHER_SKILL));
				}
				if (mTagWelfareAdapter == null) {
					mTagWelfareAdapter = new WrapGridView(this, null, mList.get(INT_TAG_WELFARE), true, mTagWelfareListener);
					tag_welfare_layout0.addView(mTagWelfareAdapter);
				} else {
					mTagWelfareAdapter.setTabsArray(mList.get(INT_TAG_WELFARE));
				}
				mBaseRequirementsAdapter.setDefaultColorIsGray(true);
				break;
			case 1:
			case 2:
				if (mIndustryBelongsAdapter == null) {
					mIndustryBelongsAdapter = new WrapGridView(this, null, mList.get(INT_INDUSTRY_BELONGS), false, null);
					industry_belongs_layout0.addView(mIndustryBelongsAdapter);
				} else {
					mIndustryBelongsAdapter.setTabsArray(mList.get(INT_INDUSTRY_BELONGS));
				}
				if (mMainPostionrankAdapter == null) {
					mMainPostionrankAdapter = new WrapGridView(this, null, mList.get(INT_MAIN_POSTIONRANK), false, null);
					main_postionrank_layout0.addView(mMainPostionrankAdapter);
				} else {
					mMainPostionrankAdapter.setTabsArray(mList.get(INT_MAIN_POSTIONRANK));
				}
				if (mOtherSkillAdapter == null) {
					mOtherSkillAdapter = new WrapGridView(this, null, mList.get(INT_OTHER_SKILL), false, mOtherSkillListener);
					other_skill_layout0.addView(mOtherSkillAdapter);
				} else {
					mOtherSkillAdapter.setTabsArray(mList.get(INT_OTHER_SKILL));
				}
				if (mTagWelfareAdapter == null) {
					mTagWelfareAdapter = new WrapGridView(this, null, mList.get(INT_TAG_WELFARE), false, null);
					tag_welfare_layout0.addView(mTagWelfareAdapter);
				} else {
					mTagWelfareAdapter.setTabsArray(mList.get(INT_TAG_WELFARE));
				}
				break;
			case 3: 
			case 4:
			case 5:
			case 6:
				if (mIndustryBelongsAdapter == null) {
					mIndustryBelongsAdapter = new WrapGridView(this, null, mList.get(INT_INDUSTRY_BELONGS), true, mIndustryBelongsListener);
					industry_belongs_layout0.addView(mIndustryBelongsAdapter);
				} else {
					mIndustryBelongsAdapter.setTabsArray(mList.get(INT_INDUSTRY_BELONGS));
				}
				if (mMainPostionrankAdapter == null) {
					mMainPostionrankAdapter = new WrapGridView(this, null, mList.get(INT_MAIN_POSTIONRANK), true, mMainPostionrankListener);
					main_postionrank_layout0.addView(mMainPostionrankAdapter);
				} else {
					mMainPostionrankAdapter.setTabsArray(mList.get(INT_MAIN_POSTIONRANK));
				}
				if (mOtherSkillAdapter == null) {
					mOtherSkillAdapter = new WrapGridView(this, null, mList.get(INT_OTHER_SKILL), true, mOtherSkillListener);
					other_skill_layout0.addView(mOtherSkillAdapter);
				} else {
					mOtherSkillAdapter.setTabsArray(mList.get(INT_OTHER_SKILL));
				}
				if (mTagWelfareAdapter == null) {
					mTagWelfareAdapter = new WrapGridView(this, null, mList.get(INT_TAG_WELFARE), true, mTagWelfareListener);
					tag_welfare_layout0.addView(mTagWelfareAdapter);
				} else {
					mTagWelfareAdapter.setTabsArray(mList.get(INT_TAG_WELFARE));
				}
				mBaseRequirementsAdapter.setDefaultColorIsGray(true);
				break;
			default:
				break;
		}
		// On the first pass of a loaded position this slot is still null, so the grid gets its
		// adapter only on the second pass.
		if (mList.get(INT_BASE_REQUIREMENTS) != null) {
			base_requirements_grid_view0.setAdapter(mBaseRequirementsAdapter);
		}
		// The tag rows are shown through the WrapGridView children added above, so the matching
		// ExpandGridViews stay hidden.
		industry_belongs_grid_view0.setVisibility(View.GONE);
		main_postionrank_grid_view0.setVisibility(View.GONE);
		other_skill_grid_view0.setVisibility(View.GONE);
		tag_welfare_grid_view0.setVisibility(View.GONE);
		
		// Each person grid adapter is rebuilt on every pass over the same list object, so the
		// rebuilt lists from loadData show up on the second pass.
		mJobsContactPersonAdapter = new LeaderTableAdapter(this, mJobsContactPersonList);
		mInterviewerAdapter = new LeaderTableAdapter(this, mInterviewerList);
		mOtherStakeholdersAdapter = new LeaderTableAdapter(this, mOtherStakeholdersList);
		mJobsAdministratorAdapter = new LeaderTableAdapter(this, mJobsAdministratorList);
		
		jobs_contact_person_grid_view0.setAdapter(mJobsContactPersonAdapter);
		interviewer_grid_view0.setAdapter(mInterviewerAdapter);
		other_stakeholders_grid_view0.setAdapter(mOtherStakeholdersAdapter);
		jobs_administrator_grid_view0.setAdapter(mJobsAdministratorAdapter);
		
		base_requirements_num0.setVisibility(View.GONE);
		
		// setSubmitData parses both salary boxes with Integer.parseInt, so every value has to fit
		// in an int. Eight digits, at most 99999999, do.
		salary_range_min_edit0.addTextChangedListener(new LimitLengthTextWatcher(salary_range_min_edit0, 8));
		salary_range_max_edit0.addTextChangedListener(new LimitLengthTextWatcher(salary_range_max_edit0, 8));
	}
	/**
	 * Wires the editable form for a new position. The counters start at (0/3) for the rows limited
	 * to three and at (0/10) for skills.
	 */
	private void initCreatePositionControls(){
		base_requirements_grid_view0.setOnItemClickListener(mBaseRequirementsListener);
		position_type_layout0.setOnClickListener(mPositionTypeListener);
		work_area_layout0.setOnClickListener(mWorkAreaListener);
		base_requirements_num0.setText("(0/" + INT_INDUSTRY_BELONGS_MAX + ")");
		industry_belongs_num0.setText("(0/" + INT_INDUSTRY_BELONGS_MAX + ")");
		main_postionrank_num0.setText("(0/" + INT_INDUSTRY_BELONGS_MAX + ")");
		other_skill_num0.setText("(0/" + INT_OTHER_SKILL_MAX + ")");
		supplementary_description_edit0.addTextChangedListener(mTextWatcher);
		supplementary_description_text_num0.setText("0/" + INT_SUPPLEMENTARY_DESCRIPTION_MAX);
		// Gets the company address only if the detail has already arrived. Otherwise the
		// COMPANY_GET_DETAIL_INFO_UPDATE callback fills the box later.
		specific_address_edit0.setText(mList.get(INT_SPECIFIC_ADDRESS) == null? null : mList.get(INT_SPECIFIC_ADDRESS)[0]);
		
		jobs_contact_person_grid_view0.setOnItemClickListener(mJobsContactPersonListener);
		interviewer_grid_view0.setOnItemClickListener(mInterviewerListener);
		other_stakeholders_grid_view0.setOnItemClickListener(mOtherStakeholdersListener);
		jobs_administrator_grid_view0.setOnItemClickListener(mJobsAdministratorListener);
	}
	/**
	 * Read-only layout. Hides edit boxes, counters, arrows and required-field dots, fills the
	 * plain text views from mList, and hides each row whose slot is null. The private people
	 * section appears only for company accounts, and only when at least one interviewer,
	 * stakeholder or administrator exists.
	 */
	private void initCheckPositionControls(){
		position_name_red_point0.setVisibility(View.GONE);
		position_name_edit0.setVisibility(View.GONE);
		base_requirements_num0.setVisibility(View.GONE);
		industry_belongs_num0.setVisibility(View.GONE);
		main_postionrank_num0.setVisibility(View.GONE);
		other_skill_num0.setVisibility(View.GONE);
		supplementary_description_edit0.setVisibility(View.GONE);
		supplementary_description_text_num0.setVisibility(View.GONE);
		position_type_arrow_right.setVisibility(View.GONE);
		work_area_red_point0.setVisibility(View.GONE);
		work_area_arrow_right.setVisibility(View.GONE);
		specific_address_red_point0.setVisibility(View.GONE);
		specific_address_edit0.setVisibility(View.GONE);
		salary_range_red_point0.setVisibility(View.GONE);
		jobs_contact_person_red_point0.setVisibility(View.GONE);
		salary_range_min_edit0.setVisibility(View.GONE);
		salary_range_max_edit0.setVisibility(View.GONE);
		
		supplementary_description_text0.setVisibility(View.VISIBLE);
		supplementary_description_arrow_down0.setVisibility(View.VISIBLE);
		
		// Switches each person grid adapter into its check mode before the lists are shown.
		mJobsContactPersonAdapter.setCheck(true);
		mInterviewerAdapter.setCheck(true);
		mOtherStakeholdersAdapter.setCheck(true);
		mJobsAdministratorAdapter.setCheck(true);
		
		if (mList.get(INT_POSITION_NAME) != null) {
			position_name_text0.setText(mList.get(INT_POSITION_NAME)[0]);
		}
		if (mList.get(INT_SUPPLEMENTARY_DESCRIPTION) != null) {
			supplementary_description_text0.setText(mList.get(INT_SUPPLEMENTARY_DESCRIPTION)[0]);
			if (isDescriptionArrowUp) {
				supplementary_description_arrow_down0.setBackgroundResource(R.drawable.arrow_up_blue);
				supplementary_description_text0.setVisibility(View.VISIBLE);
			} else {
				supplementary_description_arrow_down0.setBackgroundResource(R.drawable.arrow_down_blue);
				supplementary_description_text0.setVisibility(View.GONE);
			}
		}
		if (mList.get(INT_POSITION_TYPE) != null) {
			position_type_value_text0.setText(mList.get(INT_POSITION_TYPE)[0]);
		}
		// With province id "0" only the city name is shown, with city id "0" only the province,
		// and otherwise the text is province, a slash, then city.
		if (mList.get(INT_WORK_AREA_ID) != null && mList.get(INT_WORK_AREA_ID2) != null) {
			if (mList.get(INT_WORK_AREA_ID2)[0].equals("0")) {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA)[0]);
			} else if (mList.get(INT_WORK_AREA_ID)[0].equals("0")) {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA2)[0]);
			} else {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA2)[0] + "/" + mList.get(INT_WORK_AREA)[0]);
			}
		}
		
		if (mList.get(INT_SPECIFIC_ADDRESS) != null) {
			specific_address_text0.setText(mList.get(INT_SPECIFIC_ADDRESS)[0]);
		}
		if (mList.get(INT_SALARY_RANGE) != null) {
			// A stored range of 0 and 99999999 joins to "0~99999999" and shows the negotiable
			// label with the currency text hidden. A range of 3000 and 5000 shows "3000~5000".
			if ((mList.get(INT_SALARY_RANGE)[0]+"~"+mList.get(INT_SALARY_RANGE)[1]).contains("0~99999999")) {
				salary_yuan_text0.setVisibility(View.GONE);
				salary_range_text0.setText(getResources().getString(R.string.negotiate_facetoface));
			} else {
				salary_range_text0.setText(mList.get(INT_SALARY_RANGE)[0] + "~" + mList.get(INT_SALARY_RANGE)[1]);
			}
		}
		
		position_name_layout0.setVisibility(mList.get(INT_POSITION_NAME) == null ? View.GONE : View.VISIBLE);
		industry_belongs_layout0.setVisibility(mList.get(INT_INDUSTRY_BELONGS) == null ? View.GONE : View.VISIBLE);
		main_postionrank_layout0.setVisibility(mList.get(INT_MAIN_POSTIONRANK) == null ? View.GONE : View.VISIBLE);
		other_skill_layout0.setVisibility(mList.get(INT_OTHER_SKILL) == null ? View.GONE : View.VISIBLE);
		// The description row is hidden when the slot, its text or the text itself is empty.
		// Otherwise tapping the row folds or unfolds the text.
		if (mList.get(INT_SUPPLEMENTARY_DESCRIPTION) == null) {
			supplementary_description_layout0.setVisibility(View.GONE);
		} else if (mList.get(INT_SUPPLEMENTARY_DESCRIPTION)[0] == null) {
			supplementary_description_layout0.setVisibility(View.GONE);
		} else if (mList.get(INT_SUPPLEMENTARY_DESCRIPTION)[0].equals("")) {
			supplementary_description_layout0.setVisibility(View.GONE);
		} else {
			supplementary_description_layout0.setVisibility(View.VISIBLE);
			supplementary_description_layout0.setOnClickListener(descriptionLayoutClick);
		}
		position_type_layout0.setVisibility(mList.get(INT_POSITION_TYPE) == null ? View.GONE : View.VISIBLE);
		// The row depends only on the city id, so a position stored with city "0" hides the work
		// area even when a province is set.
		if (mList.get(INT_WORK_AREA_ID) == null) {
			work_area_layout0.setVisibility(View.GONE);
		} else if (mList.get(INT_WORK_AREA_ID)[0] == null) {
			work_area_layout0.setVisibility(View.GONE);
		} else if (mList.get(INT_WORK_AREA_ID)[0].equals("0")) {
			work_area_layout0.setVisibility(View.GONE);
		} else {
			work_area_layout0.setVisibility(View.VISIBLE);
		}
		specific_address_layout0.setVisibility(mList.get(INT_SPECIFIC_ADDRESS) == null ? View.GONE : View.VISIBLE);
		salary_range_layout0.setVisibility(mList.get(INT_SALARY_RANGE) == null ? View.GONE : View.VISIBLE);
		tag_welfare_layout0.setVisibility((mList.get(INT_TAG_WELFARE) == null) ? View.GONE : View.VISIBLE);
		jobs_contact_person_layout0.setVisibility((mJobsContactPersonList.size() == 0) ? View.GONE : View.VISIBLE);
		
		// Whether the private section is shown depends on the signed-in user's type, not on who
		// created the position.
		if (mInterviewerList.size() == 0 && mOtherStakeholdersList.size() == 0 && mJobsAdministratorList.size() == 0) {
			recruitment_of_personnel_not_open_to_the_public_layout0.setVisibility(View.GONE);
		} else {
			if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) {
				recruitment_of_personnel_not_open_to_the_public_layout0.setVisibility(View.VISIBLE);
			} else {
				recruitment_of_personnel_not_open_to_the_public_layout0.setVisibility(View.GONE);
			}
		} 

		interviewer_layout0.setVisibility((mInterviewerList.size() == 0) ? View.GONE : View.VISIBLE);
		other_stakeholders_layout0.setVisibility((mOtherStakeholdersList.size() == 0) ? View.GONE : View.VISIBLE);
		jobs_administrator_layout0.setVisibility((mJobsAdministratorList.size() == 0) ? View.GONE : View.VISIBLE);
	}
	/**
	 * Fills the edit boxes from mList for the draft and edit modes, and wires the same listeners
	 * as create mode. Each counter shows the real count; for example, two industries plus the add
	 * cell give (2/3).
	 */
	private void initThenEditPositionControls(){
		if (mList.get(INT_POSITION_NAME) != null) {
			position_name_edit0.setText(mList.get(INT_POSITION_NAME)[0]);
		}
		base_requirements_num0.setText("(" + getItemCount(mList.get(INT_BASE_REQUIREMENTS)) + "/" + INT_BASE_REQUIREMENTS_MAX + ")");
		industry_belongs_num0.setText("(" + getItemCount(mList.get(INT_INDUSTRY_BELONGS)) + "/" + INT_INDUSTRY_BELONGS_MAX + ")");
		main_postionrank_num0.setText("(" + getItemCount(mList.get(INT_MAIN_POSTIONRANK)) + "/" + INT_MAIN_POSTIONRANK_MAX + ")");
		other_skill_num0.setText("(" + getItemCount(mList.get(INT_OTHER_SKILL)) + "/" + INT_OTHER_SKILL_MAX + ")");
		
		base_requirements_grid_view0.setOnItemClickListener(mBaseRequirementsListener);
		position_type_layout0.setOnClickListener(mPositionTypeListener);
		work_area_layout0.setOnClickListener(mWorkAreaListener);
		
		if (mList.get(INT_SUPPLEMENTARY_DESCRIPTION) != null) {
			supplementary_description_edit0.setText(mList.get(INT_SUPPLEMENTARY_DESCRIPTION)[0]);
		}
		// The watcher is attached after the saved text is loaded, so loading it does not run the
		// length check. For the same reason the counter below is set by hand.
		supplementary_description_edit0.addTextChangedListener(mTextWatcher);
		supplementary_description_text_num0.setText(((mList.get(INT_SUPPLEMENTARY_DESCRIPTION) == null) ? 0 : supplementary_description_edit0.getText().length()) + "/" + INT_SUPPLEMENTARY_DESCRIPTION_MAX);
		
		if (mList.get(INT_POSITION_TYPE) != null) {
			position_type_value_text0.setText(mList.get(INT_POSITION_TYPE)[0]);
		}
		if (mList.get(INT_WORK_AREA_ID) != null && mList.get(INT_WORK_AREA_ID2) != null) {
			if (mList.get(INT_WORK_AREA_ID2)[0].equals("0")) {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA)[0]);
			} else if (mList.get(INT_WORK_AREA_ID)[0].equals("0")) {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA2)[0]);
			} else {
				work_area_value_text0.setText(mList.get(INT_WORK_AREA2)[0] + "/" + mList.get(INT_WORK_AREA)[0]);
			}
		}
		if (mList.get(INT_SPECIFIC_ADDRESS) != null) {
			specific_address_edit0.setText(mList.get(INT_SPECIFIC_ADDRESS)[0]);
		}
		if (mList.get(INT_SALARY_RANGE) != null) {
			salary_range_min_edit0.setText(mList.get(INT_SALARY_RANGE)[0]);
		}
		
		if (mList.get(INT_SALARY_RANGE) != null) {
			salary_range_max_edit0.setText(mList.get(INT_SALARY_RANGE)[1]);
		}
		
		jobs_contact_person_grid_view0.setOnItemClickListener(mJobsContactPersonListener);
		interviewer_grid_view0.setOnItemClickListener(mInterviewerListener);
		other_stakeholders_grid_view0.setOnItemClickListener(mOtherStakeholdersListener);
		jobs_administrator_grid_view0.setOnItemClickListener(mJobsAdministratorListener);
	}
    /**
     * Flips isDescriptionArrowUp, then shows or hides the description text and swaps the arrow
     * icon to match.
     */
    private View.OnClickListener descriptionLayoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isDescriptionArrowUp = !isDescriptionArrowUp;
			if (isDescriptionArrowUp) {
				supplementary_description_text0.setVisibility(View.VISIBLE);
				supplementary_description_arrow_down0.setBackgroundResource(R.drawable.arrow_up_blue);
			} else {
				supplementary_description_text0.setVisibility(View.GONE);
				supplementary_description_arrow_down0.setBackgroundResource(R.drawable.arrow_down_blue);
			}
		}
	};
	/**
	 * Sends the title-bar back button through onBackPressed, so the draft and change prompts apply
	 * to it too.
	 */
	private View.OnClickListener backButtClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			onBackPressed();
		}
	};
	
	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "== onBackPressed==");
		if (mInfoType == 0 || mInfoType == 3) {
			setEveryItemAllWrite();
			if (mInfoType == 0) {
				RCaaaUtils.startConfirmDialogWithTwoButton(DeploymentPositionInfoActivity.this, 0, R.string.need_save_draft, R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							// If an earlier tap already started a save, a second positive answer
							// does nothing.
							if (!isPublishing) {
								isPublishing = true;
								setSubmitData(INT_SUBMIT_TYPE_DRAFT);
								// If onSaveInstanceState already inserted this draft, it is
								// replaced at mDraftIndex. Otherwise it is inserted there; index
								// 0, for example, puts it at the front and shifts older drafts
								// down by one.
								if (isDraftInserted) {
									draftList.set(mDraftIndex, positionDetail);
								} else {
									draftList.add(mDraftIndex, positionDetail);
								}
								positionModel.saveDraftPositionList(draftList);
								finish();
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							finish();
							break;
						default:
							break;
						}
					}
				});
			} 
			else if (mInfoType == 3) {
				// The changed draft replaces its own entry. The list is saved and the screen
				// closed only once, guarded by isPublishing.
				setSubmitData(INT_SUBMIT_TYPE_DRAFT_MODIFY);
				draftList.set(mDraftIndex, positionDetail);
				RCaaaUtils.showCommonToast(R.string.draft_saved, Toast.LENGTH_SHORT, false);
				if (!isPublishing) {
					positionModel.saveDraftPositionList(draftList);
					finish();
					isPublishing = true;
				}
			}
		} 
		else if (mInfoType == 5 || mInfoType == 4) {
			setEveryItemAllWrite();
			
			// Finds the first slot that differs between mList and the loaded snapshot. A slot that
			// is null on one side only counts as changed. When both sides are filled, each
			// snapshot entry is compared with the current one, and a null snapshot entry counts as
			// "". Only the snapshot's length is walked, so an add cell appended after the loaded
			// tags does not count as a change.
			int index=-1;
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) != null && mEditList.get(i) == null) {
					index = i;
				} else if (mList.get(i) == null && mEditList.get(i) != null) {
					index = i;
				} else if (mEditList.get(i) == null) {
					if (mList.get(i) != null) {
						index = i;
					}
				} else {
					if (mList.get(i) != null) {
						for (int j = 0; j < mEditList.get(i).length; j++) {
							if (!(mEditList.get(i)[j] == null ? "" : mEditList.get(i)[j]).equals(mList.get(i)[j])) {
								index = i;
								break;
							}
						}
					} else {
						index = i;
					}
				}
				if (index != -1) {
					break;
				}
			}
			if (index != -1) {
				RCaaaUtils.startConfirmDialogWithTwoButton(DeploymentPositionInfoActivity.this, 0, R.string.need_publish_modify, R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							// A positive answer reads the form again and submits only if
							// validation passes. A failed check leaves the screen open and shows
							// the toast for the first problem found.
							DeploymentPositionInfoActivity.this.setEveryItemAllWrite();
							if (DeploymentPositionInfoActivity.this.checkEveryItemAllWriteState()) {
								DeploymentPositionInfoActivity.this.setSubmitData(INT_SUBMIT_TYPE_PUBLISH);
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							finish();
							break;
						default:
							break;
						}
					}
				});
			} else {
				finish();
			}
		}  
		else {
			finish();
		}
	}
	
	/**
	 * In mode 2 the button reopens the closed position through reOpenClosedPosition, using the id
	 * in the position id slot. In other modes it copies the form, validates it and submits it
	 * once.
	 */
	private View.OnClickListener doneButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mInfoType == 2) {
				if (mList.get(INT_POSITION_ID) != null && mList.get(INT_POSITION_ID)[0] != null) {
					if (!isPublishing) {
						isPublishing = true;
						// Needs a numeric id in the position id slot; the slot is filled by the
						// second init pass from the loaded detail.
						positionModel.reOpenClosedPosition(new RCaaaType.RCAAA_COMPANY_LIST[] {RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR}, new long[] {Long.parseLong(mList.get(INT_POSITION_ID)[0])});
					}
				}
			}
			else {
				setEveryItemAllWrite();
				if (checkEveryItemAllWriteState() && !isPublishing) {
					isPublishing = true;
					setSubmitData(INT_SUBMIT_TYPE_PUBLISH);
				}
			}
		}
	};
	
    /**
     * Keeps the description counter up to date and trims input beyond 500 characters. When a
     * change makes the text longer than the limit, it deletes from one before the cursor start to
     * the cursor end, then writes the text back and moves the cursor.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence text;
		private int editStart, editEnd;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the whole current sequence; afterTextChanged reads its length for the counter
			// and the limit check.
			text = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = supplementary_description_edit0.getSelectionStart();
			editEnd = supplementary_description_edit0.getSelectionEnd();
			supplementary_description_text_num0.setText(text.length() + "/" + INT_SUPPLEMENTARY_DESCRIPTION_MAX);
			
			// With 501 characters and the cursor after the last one, start and end are both 501,
			// so the range 500 to 501 removes that last character.
			if (text.length() > INT_SUPPLEMENTARY_DESCRIPTION_MAX) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				supplementary_description_edit0.setText(s);
				supplementary_description_edit0.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * The three base cells are matched by position: 0 opens the age wheel, 1 the degree picker,
	 * and 2 the working-years wheel.
	 */
	private AdapterView.OnItemClickListener mBaseRequirementsListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				initPopWindowBar(0, mainLayout);
				break;
			case 1:
				goSelectItemActivity(SingleSelectActivity.class, RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_DEGREE.getValue(), INT_BASE_REQUIREMENTS);
				break;
			case 2:
				initPopWindowBar(1, mainLayout);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Tapping the add cell opens the picker with flag 1. Tapping a real tag removes it: its
	 * position is passed as text in the name array, because updateTag parses mName[0] as the index
	 * when isMerge is false.
	 */
	private WrapGridView.OnItemClickListener mIndustryBelongsListener = new WrapGridView.OnItemClickListener() {
		@Override
		public void onItemClick(View parent, View view, int position, long id) {
			if (mIndustryBelongsAdapter.getItem(position).equals(STR_TAG_ADD)) {
				goSelectItemActivity(MultiSelectActivity.class, 1, INT_INDUSTRY_BELONGS);
			} else {
				updateTag(INT_INDUSTRY_BELONGS, null, new String[]{"" + position}, false);
			}
		}
	};
	
	/**
	 * Works like the industry row. The picker gets flag 2, and tapping a tag removes that entry.
	 */
	private WrapGridView.OnItemClickListener mMainPostionrankListener = new WrapGridView.OnItemClickListener() {
		@Override
		public void onItemClick(View parent, View view, int position, long id) {
			if (mMainPostionrankAdapter.getItem(position).equals(STR_TAG_ADD)) {
				goSelectItemActivity(MultiSelectActivity.class, 2, INT_MAIN_POSTIONRANK);
			} else {
				updateTag(INT_MAIN_POSTIONRANK, null, new String[]{"" + position}, false);
			}
		}
	};
	
	/**
	 * Opens the system tag picker of the skill type. The skill row is clickable in the view modes
	 * too, because initCommonControls passes this listener there.
	 */
	private WrapGridView.OnItemClickListener mOtherSkillListener = new WrapGridView.OnItemClickListener() {
		@Override
		public void onItemClick(View parent, View view, int position, long id) {
			if (mOtherSkillAdapter.getItem(position).equals(STR_TAG_ADD)) {
				goSelectItemActivity(SelectTagActivity.class, RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue(), INT_OTHER_SKILL);
			} else {
				updateTag(INT_OTHER_SKILL, null, new String[]{"" + position}, false);
			}
		}
	};
	
	/**
	 * Opens the system tag picker of the welfare type, or removes the tapped welfare tag.
	 */
	private WrapGridView.OnItemClickListener mTagWelfareListener = new WrapGridView.OnItemClickListener() {
		@Override
		public void onItemClick(View parent, View view, int position, long id) {
			if (mTagWelfareAdapter.getItem(position).equals(STR_TAG_ADD)) {
				goSelectItemActivity(SelectTagActivity.class, RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_WELFARE.getValue(), INT_TAG_WELFARE);
			} else {
				updateTag(INT_TAG_WELFARE, null, new String[]{"" + position}, false);
			}
		}
	};

	/**
	 * The delete cell turns delete mode on or off, and the add cell opens SelectLeaderListActivity
	 * with every contact. Any other cell, only in delete mode, removes that person from
	 * mContactslist (matching id and role 0) and from the display list at the same position. This
	 * relies on the grid listing people at the same positions as the list.
	 */
	private AdapterView.OnItemClickListener mJobsContactPersonListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mJobsContactPersonAdapter.getItem(position).toString().equals(STR_HEADER_DEL)) {
				mJobsContactPersonAdapter.setDeleteState(!mJobsContactPersonAdapter.getDeleteState());
				mJobsContactPersonAdapter.notifyDataSetChanged();
			} 
			else if (mJobsContactPersonAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {
				goSelectItemActivity(SelectLeaderListActivity.class, 3, INT_JOBS_CONTACT_PERSON);
			} 
			else {
				if (mJobsContactPersonAdapter.getDeleteState()) {
					// Removes by user id and role first, because the display list entry at this
					// position is needed to read the id.
					removeListItemByIDAndType(Long.parseLong(mJobsContactPersonList.get(position).get(INT_ID_KEY).toString()), 0);
					mJobsContactPersonList.remove(position);
					mJobsContactPersonAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Same handling for interviewers: role 1, picker flag 4.
	 */
	private AdapterView.OnItemClickListener mInterviewerListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mInterviewerAdapter.getItem(position).toString().equals(STR_HEADER_DEL)) {
				mInterviewerAdapter.setDeleteState(!mInterviewerAdapter.getDeleteState());
				mInterviewerAdapter.notifyDataSetChanged();
			}
			else if (mInterviewerAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {
				goSelectItemActivity(SelectLeaderListActivity.class, 4, INT_INTERVIEWER);
			} 
			else {
				if (mInterviewerAdapter.getDeleteState()) {
					removeListItemByIDAndType(Long.parseLong(mInterviewerList.get(position).get(INT_ID_KEY).toString()), 1);
					mInterviewerList.remove(position);
					mInterviewerAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Same handling for other stakeholders: role 2, picker flag 5.
	 */
	private AdapterView.OnItemClickListener mOtherStakeholdersListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mOtherStakeholdersAdapter.getItem(position).toString().equals(STR_HEADER_DEL)) {
				mOtherStakeholdersAdapter.setDeleteState(!mOtherStakeholdersAdapter.getDeleteState());
				mOtherStakeholdersAdapter.notifyDataSetChanged();
			} 
			else if (mOtherStakeholdersAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {
				goSelectItemActivity(SelectLeaderListActivity.class, 5, INT_OTHER_STAKEHOLDERS);
			} 
			else {
				if (mOtherStakeholdersAdapter.getDeleteState()) {
					removeListItemByIDAndType(Long.parseLong(mOtherStakeholdersList.get(position).get(INT_ID_KEY).toString()), 2);
					mOtherStakeholdersList.remove(position);
					mOtherStakeholdersAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Same handling for administrators: role 3, picker flag 6.
	 */
	private AdapterView.OnItemClickListener mJobsAdministratorListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mJobsAdministratorAdapter.getItem(position).toString().equals(STR_HEADER_DEL)) {
				mJobsAdministratorAdapter.setDeleteState(!mJobsAdministratorAdapter.getDeleteState());
				mJobsAdministratorAdapter.notifyDataSetChanged();
			} 
			else if (mJobsAdministratorAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {
				goSelectItemActivity(SelectLeaderListActivity.class, 6, INT_JOBS_ADMINISTRATOR);
			} 
			else {
				if (mJobsAdministratorAdapter.getDeleteState()) {
					removeListItemByIDAndType(Long.parseLong(mJobsAdministratorList.get(position).get(INT_ID_KEY).toString()), 3);
					mJobsAdministratorList.remove(position);
					mJobsAdministratorAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Opens the position type picker. Its name comes back as SINGLE_SELECT_NAME and goes into the
	 * type slot.
	 */
	private View.OnClickListener mPositionTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goSelectItemActivity(SelectPositionTypeActivity.class, 11, INT_POSITION_TYPE);
		}
	};
	
	/**
	 * Opens the zone picker with flag 110. Both the city and province levels come back in the
	 * extras.
	 */
	private View.OnClickListener mWorkAreaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goSelectItemActivity(ZoneSelectActivity.class, 110, INT_WORK_AREA);
		}
	};
	
	/**
	 * Starts a picker for the field given by requestCode, passing activityFlag through
	 * Intent.setFlags for the picker to read. Tag fields send their current ids and names without
	 * the add cell, plus their limit. Contact fields send all of mContactslist, which the picker
	 * returns edited.
	 */
	private void goSelectItemActivity(Class<?> targetClass, int activityFlag, int requestCode){
		String[] mSelectedTags = null;
		String[] mSelectedTagsName = null;
		
		Intent intent = new Intent(DeploymentPositionInfoActivity.this, targetClass);
		intent.setFlags(activityFlag);

		// Cleared before leaving so that onSaveInstanceState, which can run while the picker is on
		// top, does not write a draft.
		isSaveDraftState = false;
		switch (requestCode) {
		case INT_BASE_REQUIREMENTS:
			break;
		case INT_INDUSTRY_BELONGS:
			mSelectedTags =  mList.get(INT_INDUSTRY_BELONGS_ID);
			mSelectedTagsName = getItem(mList.get(INT_INDUSTRY_BELONGS));
			intent.putExtra("TAG_MAX_COUNT", INT_INDUSTRY_BELONGS_MAX);
			break;
		case INT_MAIN_POSTIONRANK:
			mSelectedTags =  mList.get(INT_MAIN_POSTIONRANK_ID);
			mSelectedTagsName = getItem(mList.get(INT_MAIN_POSTIONRANK));
			intent.putExtra("TAG_MAX_COUNT", INT_MAIN_POSTIONRANK_MAX);
			break;
		case INT_OTHER_SKILL:
			mSelectedTags =  mList.get(INT_OTHER_SKILL_ID);
			mSelectedTagsName = getItem(mList.get(INT_OTHER_SKILL));
			intent.putExtra("TAG_MAX_COUNT", INT_OTHER_SKILL_MAX);
			break;
		case INT_POSITION_TYPE:
			break;
		case INT_WORK_AREA:
			break;
		case INT_TAG_WELFARE:
			mSelectedTags =  mList.get(INT_TAG_WELFARE_ID);
			mSelectedTagsName = getItem(mList.get(INT_TAG_WELFARE));
			intent.putExtra("TAG_MAX_COUNT", INT_TAG_WELFARE_MAX);
			break;
		case INT_JOBS_CONTACT_PERSON:
			intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
			intent.putExtra("RCAAA_SINGLE_SELECT", 1);
			break;
		case INT_INTERVIEWER:
			intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
			intent.putExtra("RCAAA_SINGLE_SELECT", 1);
			break;
		case INT_OTHER_STAKEHOLDERS:
			intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
			intent.putExtra("RCAAA_SINGLE_SELECT", 1);
			break;
		case INT_JOBS_ADMINISTRATOR:
			intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
			intent.putExtra("RCAAA_SINGLE_SELECT", 1);
			break;
		}
		// The preselection is sent only when both arrays exist. A row holding only the add cell
		// gives null names from getItem, so nothing is sent for it.
		if (mSelectedTags != null && mSelectedTagsName != null) {
			intent.putExtra("MULTI_SELECT_ID", RCaaaUtils.getIntArrayFromStringArray(mSelectedTags));
			intent.putExtra("MULTI_SELECT_NAME", mSelectedTagsName);
			setResult(RESULT_OK, intent);
		}
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				int[] mMultiSelectId = bundle.getIntArray("MULTI_SELECT_ID");
				String[] mMultiSelectName = bundle.getStringArray("MULTI_SELECT_NAME");
				
				// getInt returns 0 when the key is missing, and the branches below treat 0 as
				// nothing chosen.
				int mSingleSelectId = bundle.getInt("SINGLE_SELECT_ID");
				String mSingleSelectName = bundle.getString("SINGLE_SELECT_NAME");
				
				int mSingleSelectId2 = 0;
				String mSingleSelectName2 = null;
				// The second level's id and name are read inside a try, so a failed read leaves
				// them at 0 and null.
				try {
					mSingleSelectId2 = bundle.getInt("SINGLE_SELECT_ID_2");
					mSingleSelectName2 = bundle.getString("SINGLE_SELECT_NAME_2");
				} catch (Exception e) {
				}
				
				switch (requestCode) {
				case INT_BASE_REQUIREMENTS:
					String[] args = {};
					// A degree id of 0 puts the education not-defined label back into cell 1.
					if (mSingleSelectId == 0) {
						args = new String[]{getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine)};
					} else {
						args = new String[]{mSingleSelectName};
					}
					updateTag(INT_BASE_REQUIREMENTS, new int[]{mSingleSelectId}, args, true);
					break;
				case INT_INDUSTRY_BELONGS:
					if (mMultiSelectName != null) {
						updateTag(INT_INDUSTRY_BELONGS, mMultiSelectId, mMultiSelectName, true);
					}
					break;
				case INT_MAIN_POSTIONRANK:
					if (mMultiSelectName != null) {
						updateTag(INT_MAIN_POSTIONRANK, mMultiSelectId, mMultiSelectName, true);
					}
					break;
				case INT_OTHER_SKILL:
					if (mMultiSelectName != null) {
						updateTag(INT_OTHER_SKILL, mMultiSelectId, mMultiSelectName, true);
					}
					break;
				case INT_POSITION_TYPE:
					if (mSingleSelectName != null) {
						mList.set(INT_POSITION_TYPE, new String[]{mSingleSelectName});
						position_type_value_text0.setText(mSingleSelectName);
					}
					break;
				case INT_WORK_AREA:
					// Both levels and their ids are stored. The text follows the same rule as view
					// mode: province id 0 shows only the city, city id 0 only the province,
					// otherwise province/city.
					mList.set(INT_WORK_AREA, new String[]{mSingleSelectName});
					mList.set(INT_WORK_AREA_ID, new String[]{mSingleSelectId + ""});
					mList.set(INT_WORK_AREA2, new String[]{mSingleSelectName2});
					mList.set(INT_WORK_AREA_ID2, new String[]{mSingleSelectId2 + ""});
					if (mSingleSelectId2 == 0) {
						work_area_value_text0.setText(mSingleSelectName);
					} else {
						if (mSingleSelectId == 0) {
							work_area_value_text0.setText(mSingleSelectName2);
						} else {
							work_area_value_text0.setText(mSingleSelectName2 + "/" + mSingleSelectName);
						}
					}
					break;
				case INT_TAG_WELFARE:
					if (mMultiSelectName != null) {
						updateTag(INT_TAG_WELFARE, mMultiSelectId, mMultiSelectName, true);
					}
					break;
				case INT_JOBS_CONTACT_PERSON:
					// The picker returns the whole contact list, which replaces mContactslist, and
					// this role's display list is rebuilt from it. The other three display lists
					// keep what they showed until their own picker returns.
					mContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");
					List<RCaaaCompanyContacts> tmpList0;
					tmpList0 = getListByType(0, mContactslist);
					mJobsContactPersonList.clear();
					if (tmpList0.size() > 0) {
						for (int i = 0; i < tmpList0.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList0.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList0.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList0.get(i).getPhoto());
							mJobsContactPersonList.add(mHashMap);
						}
					}
					mJobsContactPersonAdapter.notifyDataSetChanged();
					break;
				case INT_INTERVIEWER:
					mContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");
					List<RCaaaCompanyContacts> tmpList1;
					tmpList1 = getListByType(1, mContactslist);
					mInterviewerList.clear();
					if (tmpList1.size() > 0) {
						for (int i = 0; i < tmpList1.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList1.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList1.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList1.get(i).getPhoto());
							mInterviewerList.add(mHashMap);
						}
					}
					mInterviewerAdapter.notifyDataSetChanged();
					break;
				case INT_OTHER_STAKEHOLDERS:
					mContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");
					List<RCaaaCompanyContacts> tmpList2;
					tmpList2 = getListByType(2, mContactslist);
					mOtherStakeholdersList.clear();
					if (tmpList2.size() > 0) {
						for (int i = 0; i < tmpList2.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList2.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList2.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList2.get(i).getPhoto());
							mOtherStakeholdersList.add(mHashMap);
						}
					}
					mOtherStakeholdersAdapter.notifyDataSetChanged();
					break;
				case INT_JOBS_ADMINISTRATOR:
					mContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");
					List<RCaaaCompanyContacts> tmpList3;
					tmpList3 = getListByType(3, mContactslist);
					mJobsAdministratorList.clear();
					if (tmpList3.size() > 0) {
						for (int i = 0; i < tmpList3.size(); i++) {
							HashMap<String, Object> mHashMap = new HashMap<String, Object>();
							mHashMap.put(INT_ID_KEY, tmpList3.get(i).getUserId());
							mHashMap.put(STR_TEXT_KEY, tmpList3.get(i).getName());
							mHashMap.put(STR_IMAGE_KEY, tmpList3.get(i).getPhoto());
							mJobsAdministratorList.add(mHashMap);
						}
					}
					mJobsAdministratorAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the tag array with the add cell appended when there is room. Null or empty input
	 * becomes just the add cell. An array that already ends in the add cell, or holds max or more
	 * entries, comes back unchanged. With max 3, ["A","B"] becomes ["A","B",add] and ["A","B","C"]
	 * stays as it is.
	 */
	private String[] supplementaryTagItem(String[] args, int max) {
		if (args != null) {
			if (args.length > 0) {
				if (!(args.length < max) || args[args.length - 1].equals(STR_TAG_ADD)) {
				} else {
					String[] mTemp = new String[args.length + 1];
					for (int i = 0; i < args.length; i++) {
						mTemp[i] = args[i];
					}
					mTemp[mTemp.length - 1] = STR_TAG_ADD;
					args = mTemp;
				}
			} else {
				args = new String[]{STR_TAG_ADD};
			}
		} else {
			args = new String[]{STR_TAG_ADD};
		}
		return args;
	}
	
	/**
	 * With isMerge true, a picker result replaces a row's names and ids. With isMerge false, one
	 * entry is removed, its index arriving as the text mName[0]. Each case then updates the
	 * counter and the row, adding the add cell back when there is room. The base requirements case
	 * instead overwrites cell 1 (education) and its id, then rebuilds its adapter.
	 */
	private void updateTag(int index, int[] mId, String[] mName, boolean isMerge) {
		switch (index) {
		case INT_BASE_REQUIREMENTS:
			mList.get(INT_BASE_REQUIREMENTS)[1] = mName[0];
			mList.get(INT_BASE_REQUIREMENTS_ID)[1] = mId[0] + "" ;
			base_requirements_num0.setText("("+ getItemCount(mList.get(INT_BASE_REQUIREMENTS)) +"/" + INT_BASE_REQUIREMENTS_MAX+")");
			mBaseRequirementsAdapter = new TabsItemAdapter(DeploymentPositionInfoActivity.this, null, supplementaryTagItem(mList.get(INT_BASE_REQUIREMENTS), INT_BASE_REQUIREMENTS_MAX));
			mBaseRequirementsAdapter.setDefaultColorIsGray(true);
			base_requirements_grid_view0.setAdapter(mBaseRequirementsAdapter);
			break;
		case INT_INDUSTRY_BELONGS:
			if (isMerge) {
				mList.set(INT_INDUSTRY_BELONGS, mName);
				mList.set(INT_INDUSTRY_BELONGS_ID, RCaaaUtils.getStringArrayFromIntArray(mId));
			} else {
				// Names and ids are both cut at the tapped index. For names ["A","B"] with ids
				// ["5","7"], tapping position 1 gives ["A"] and ["5"], and the row then shows
				// ["A", add].
				mList.set(INT_INDUSTRY_BELONGS, delItem(Integer.parseInt(mName[0]), INT_INDUSTRY_BELONGS, mList.get(INT_INDUSTRY_BELONGS)));
				mList.set(INT_INDUSTRY_BELONGS_ID, delItem(Integer.parseInt(mName[0]), INT_INDUSTRY_BELONGS_ID, mList.get(INT_INDUSTRY_BELONGS_ID)));
			}
			industry_belongs_num0.setText("("+ getItemCount(mList.get(INT_INDUSTRY_BELONGS)) +"/" + INT_INDUSTRY_BELONGS_MAX+")");
			mIndustryBelongsAdapter.setTabsArray(supplementaryTagItem(mList.get(INT_INDUSTRY_BELONGS), INT_INDUSTRY_BELONGS_MAX));
			break;
		case INT_MAIN_POSTIONRANK:
			if (isMerge) {
				mList.set(INT_MAIN_POSTIONRANK, mName);
				mList.set(INT_MAIN_POSTIONRANK_ID, RCaaaUtils.getStringArrayFromIntArray(mId));
			} else {
				mList.set(INT_MAIN_POSTIONRANK, delItem(Integer.parseInt(mName[0]), INT_MAIN_POSTIONRANK, mList.get(INT_MAIN_POSTIONRANK)));
				mList.set(INT_MAIN_POSTIONRANK_ID, delItem(Integer.parseInt(mName[0]), INT_MAIN_POSTIONRANK_ID, mList.get(INT_MAIN_POSTIONRANK_ID)));
			}
			main_postionrank_num0.setText("("+ getItemCount(mList.get(INT_MAIN_POSTIONRANK)) +"/" + INT_MAIN_POSTIONRANK_MAX+")");
			mMainPostionrankAdapter.setTabsArray(supplementaryTagItem(mList.get(INT_MAIN_POSTIONRANK), INT_MAIN_POSTIONRANK_MAX));
			break;
		case INT_OTHER_SKILL:
			if (isMerge) {
				mList.set(INT_OTHER_SKILL, mName);
				mList.set(INT_OTHER_SKILL_ID, RCaaaUtils.getStringArrayFromIntArray(mId));
			} else {
				mList.set(INT_OTHER_SKILL, delItem(Integer.parseInt(mName[0]), INT_OTHER_SKILL, mList.get(INT_OTHER_SKILL)));
				mList.set(INT_OTHER_SKILL_ID, delItem(Integer.parseInt(mName[0]), INT_OTHER_SKILL_ID, mList.get(INT_OTHER_SKILL_ID)));
			}
			other_skill_num0.setText("("+ getItemCount(mList.get(INT_OTHER_SKILL)) +"/" + INT_OTHER_SKILL_MAX+")");
			mOtherSkillAdapter.setTabsArray(supplementaryTagItem(mList.get(INT_OTHER_SKILL), INT_OTHER_SKILL_MAX));
			break;
		case INT_TAG_WELFARE:
			if (isMerge) {
				mList.set(INT_TAG_WELFARE, mName);
				mList.set(INT_TAG_WELFARE_ID, RCaaaUtils.getStringArrayFromIntArray(mId));
			} else {
				mList.set(INT_TAG_WELFARE, delItem(Integer.parseInt(mName[0]), INT_TAG_WELFARE, mList.get(INT_TAG_WELFARE)));
				mList.set(INT_TAG_WELFARE_ID, delItem(Integer.parseInt(mName[0]), INT_TAG_WELFARE_ID, mList.get(INT_TAG_WELFARE_ID)));
			}
			// The welfare row has no counter, so only the row view is refreshed.
			mTagWelfareAdapter.setTabsArray(supplementaryTagItem(mList.get(INT_TAG_WELFARE), INT_TAG_WELFARE_MAX));
			break;
		}
	}
	
	/**
	 * Returns a copy of the mList slot at index with element which left out; the third argument is
	 * not read. A null or empty slot gives null. The counter j steps back at the skipped index so
	 * later items close the gap, so which 1 on ["5","7","9"] gives ["5","9"].
	 */
	private String[] delItem(int which, int index, String[] BattlefieldDisplay) {
		String[] Battlefield;
		String[] BattlefieldTag = mList.get(index);
		if (BattlefieldTag == null) {
			Battlefield = null;
		} else if (BattlefieldTag.length == 0) {
			Battlefield = null;
		} else {
			Battlefield = new String[BattlefieldTag.length - 1];
			for (int i = 0, j = 0; i < BattlefieldTag.length; i++, j++) {
				if (i == which) {
					j--;
				} else {
					Battlefield[j] = BattlefieldTag[i];
				}
			}
		}
		return Battlefield;
	}
	
	/**
	 * Returns the real tags without add cells, or null when none remain. ["A", add] gives ["A"],
	 * and [add] gives null.
	 */
	private String[] getItem(String[] BattlefieldDisplay) {
		String[] Battlefield;
		if (BattlefieldDisplay == null) {
			Battlefield = null;
		} else if (BattlefieldDisplay.length == 0) {
			Battlefield = null;
		} else {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < BattlefieldDisplay.length; i++) {
				if (!BattlefieldDisplay[i].equals(STR_TAG_ADD)) {
					arrayList.add(BattlefieldDisplay[i]);
				}
			}
			if (arrayList.size() == 0) {
				Battlefield = null;
			} else {
				Battlefield = new String[arrayList.size()];
				arrayList.toArray(Battlefield);
			}
		}
		return Battlefield;
	}
	
	/**
	 * Counts entries other than the add cell; null or empty input counts as 0. ["A","B",add] gives
	 * 2.
	 */
	private int getItemCount(String[] BattlefieldDisplay) {
		int mCount = 0;
		if (BattlefieldDisplay == null) {
			mCount = 0;
		} else if (BattlefieldDisplay.length == 0) {
			mCount = 0;
		} else {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < BattlefieldDisplay.length; i++) {
				if (!BattlefieldDisplay[i].equals(STR_TAG_ADD)) {
					arrayList.add(BattlefieldDisplay[i]);
				}
			}
			mCount = arrayList.size();
		}
		return mCount;
	}
	
	/**
	 * Copies the text boxes into mList before saving, validating or comparing. The slots that
	 * pickers fill, such as tags and work area, are already kept in mList. Each box gives a
	 * one-element array, "" when empty, and the type slot takes the label's current text. The
	 * position id slot is refreshed from mPositionId.
	 */
	private void setEveryItemAllWrite() {
		mList.set(INT_POSITION_NAME, new String[]{position_name_edit0.getText().toString()});
		mList.set(INT_POSITION_ID, new String[]{mPositionId + ""});
		mList.set(INT_SUPPLEMENTARY_DESCRIPTION, new String[]{supplementary_description_edit0.getText().toString()});
		mList.set(INT_POSITION_TYPE, new String[]{position_type_value_text0.getText().toString()});
		mList.set(INT_SPECIFIC_ADDRESS, new String[]{specific_address_edit0.getText().toString()});
		mList.set(INT_SALARY_RANGE, new String[]{salary_range_min_edit0.getText().toString(), salary_range_max_edit0.getText().toString()});
	}
	
	/**
	 * Checks the fields in a fixed order and shows a toast for the first problem only: name, work
	 * area (both ids null, or both "0"), address, salary minimum and maximum, at least one role 0
	 * contact, and at least one role 3 administrator.
	 */
	private boolean checkEveryItemAllWriteState() {
		boolean mState = true;
		if (mList.get(INT_POSITION_NAME) == null) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_name), Toast.LENGTH_SHORT, false);
			mState = false;
		} else if (mList.get(INT_POSITION_NAME)[0].equals("")) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_name), Toast.LENGTH_SHORT, false);
			mState = false;
		} 
		else if (mList.get(INT_WORK_AREA_ID) == null && mList.get(INT_WORK_AREA_ID2) == null) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_work_area), Toast.LENGTH_SHORT, false);
			mState = false;
		} else if (mList.get(INT_WORK_AREA_ID) != null && mList.get(INT_WORK_AREA_ID2) != null && mList.get(INT_WORK_AREA_ID)[0].equals("0") && mList.get(INT_WORK_AREA_ID2)[0].equals("0")) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_work_area), Toast.LENGTH_SHORT, false);
			mState = false;
		} 
		else if (mList.get(INT_SPECIFIC_ADDRESS) == null) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_address), Toast.LENGTH_SHORT, false);
			mState = false;
		} else if (mList.get(INT_SPECIFIC_ADDRESS)[0].equals("")) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_address), Toast.LENGTH_SHORT, false);
			mState = false;
		} 
		else if (mList.get(INT_SALARY_RANGE) == null) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_salary_range), Toast.LENGTH_SHORT, false);
			mState = false;
		} else if (mList.get(INT_SALARY_RANGE)[0].equals("")) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_salary_range), Toast.LENGTH_SHORT, false);
			mState = false;
		} else if (mList.get(INT_SALARY_RANGE)[1].equals("")) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_salary_range), Toast.LENGTH_SHORT, false);
			mState = false;
		}
		else if (getListByType(0, mContactslist).size() < 1) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_contact_person), Toast.LENGTH_SHORT, false);
			mState = false;
		}
		else if (getListByType(3, mContactslist).size() < 1) {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_the_position_administrator), Toast.LENGTH_SHORT, false);
			mState = false;
		}
		
		return mState;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mInfoType == 0 || mInfoType == 3) {
			if (isSaveDraftState) {
				setEveryItemAllWrite();
				if (mInfoType == 0) {
					setSubmitData(INT_SUBMIT_TYPE_DRAFT);
					draftList.add(mDraftIndex, positionDetail);
					isDraftInserted = true;
				} else if (mInfoType == 3) {
					setSubmitData(INT_SUBMIT_TYPE_DRAFT_MODIFY);
					draftList.set(mDraftIndex, positionDetail);
				}
				positionModel.saveDraftPositionList(draftList);
			}
		}
		isSaveDraftState = false;
	}
	
	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG , "==MsgHandler handleMessage msgid:==" + msg.what);
    	switch (msg.what) {
		case 105:
			finish();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            messageHandle(msg);
        }
    }
	
	/**
	 * Wheel adapter over a list of strings, used for both the age and the work-years wheels.
	 * getItem writes the list entry into the wheel_text view of each row.
	 */
	private class ageWheelViewAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;
		protected ageWheelViewAdapter(Context context, ArrayList<String> items) {
			super(context, R.layout.wheel_textview, 0);
			this.list = items;
		}
    	@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView mTextView = ((TextView) view.findViewById(R.id.wheel_text));
			mTextView.setText(list.get(index).toString());
			return view;
		}
		@Override
		public int getItemsCount() {
			return list.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			return (list.get(index)).toString();
		}
    }
	
	/**
	 * Committed wheel indexes, kept across dialogs. The starting values -1 and 9999 are outside
	 * any list; the clamping in initWheelViewControls and setSubmitData turns them into the first
	 * entry for minimums and the last, not-defined entry for maximums.
	 */
	private int mMinAgeIndex = -1;
	private int mMaxAgeIndex = 0x270F;//9999;
	private int mMinWorkYearsIndex = -1;
	private int mMaxWorkYearsIndex = 0x270F;//9999;
	
	/**
	 * Indexes picked while the wheels spin. They become the committed indexes only when the dialog
	 * is confirmed.
	 */
	private int tempMinNum = -1;
	private int tempMaxNum = -1;
	
	private ArrayList<String> mMinAgeList;
	private ArrayList<String> mMaxAgeList;
	private ArrayList<String> mMinWorkYearsList;
	private ArrayList<String> mMaxWorkYearsList;
	private AlertDialog mSubWindow;
	@SuppressLint("InflateParams")
	private void initPopWindowBar(int type, View parent){
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.selecte_age_wheel_view, null, true);
		initWheelViewControls(type, view);
		mSubWindow = new AlertDialog.Builder(this)
				.setCancelable(false) 
				.setView(view)
				.show();
	}
	@SuppressLint("CutPasteId")
	private void initWheelViewControls(final int type, View view){
		WheelView minAge = (WheelView)view.findViewById(R.id.min_age);
		WheelView maxAge = (WheelView)view.findViewById(R.id.max_age);
		
		Button mCancelButt = (Button)view.findViewById(R.id.age_button0);
		Button mConfirmButt = (Button)view.findViewById(R.id.age_button1);
		
		mMinAgeList = new ArrayList<String>();
		mMaxAgeList = new ArrayList<String>();
		switch (type) {
		case 0:
			TextView mAgeTitle = (TextView)view.findViewById(R.id.wheel_view_title);
			mAgeTitle.setText(R.string.please_select_age_range);
			initAgeList();
			
			// Clamping turns the starting -1 into index 0 (not defined) and the starting 9999 into
			// the last index of the maximum list.
			if (mMinAgeIndex < 0) {
				mMinAgeIndex = 0;
			} else if (mMinAgeIndex > mMinAgeList.size() - 1) {
				mMinAgeIndex = mMinAgeList.size() - 1;
			}
			if (mMaxAgeIndex < 0) {
				mMaxAgeIndex = mMaxAgeList.size() - 1;
			} else if (mMaxAgeIndex > mMaxAgeList.size() - 1) {
				mMaxAgeIndex = mMaxAgeList.size() - 1;
			}
			tempMinNum = mMinAgeIndex;
			tempMaxNum = mMaxAgeIndex;
			minAge.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					tempMinNum = newValue;
				}
			});
			maxAge.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					tempMaxNum = newValue;
				}
			});
			mCancelButt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSubWindow.dismiss();
				}
			});
			mConfirmButt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMinAgeIndex = tempMinNum;
					mMaxAgeIndex = tempMaxNum;
					
					String mStringAge = getAgeText(mMinAgeIndex, mMaxAgeIndex);
					// The formatted text is written into the same array object held in mList, so
					// the new adapter built below shows it.
					mList.get(INT_BASE_REQUIREMENTS)[0] = mStringAge;

					mBaseRequirementsAdapter = new TabsItemAdapter(DeploymentPositionInfoActivity.this, null, mList.get(INT_BASE_REQUIREMENTS));
					mBaseRequirementsAdapter.setDefaultColorIsGray(true);
					base_requirements_grid_view0.setAdapter(mBaseRequirementsAdapter);
					// The lists are emptied after confirm. setSubmitData and the loaders call
					// initAgeList and initWorkYearsList again before they index them.
					mMinAgeList.clear();
					mMaxAgeList.clear();
					mSubWindow .dismiss();
				}
			});
			ageWheelViewAdapter mMinAgeAdapter = new ageWheelViewAdapter(this, mMinAgeList);
			ageWheelViewAdapter mMaxAgeAdapter = new ageWheelViewAdapter(this, mMaxAgeList);
			
			minAge.setVisibleItems(3);
			minAge.setViewAdapter(mMinAgeAdapter);
			
			maxAge.setVisibleItems(3);
			maxAge.setViewAdapter(mMaxAgeAdapter);
			
			minAge.setCurrentItem(mMinAgeIndex);
			maxAge.setCurrentItem(mMaxAgeIndex);
			break;

		default:
			TextView mWorkYearsTitle = (TextView)view.findViewById(R.id.wheel_view_title);
			mWorkYearsTitle.setText(R.string.please_select_working_years_range);
			
			initWorkYearsList();
			if (mMinWorkYearsIndex < 0) {
				mMinWorkYearsIndex = 0;
			} else if (mMinWorkYearsIndex > mMinWorkYearsList.size() - 1) {
				mMinWorkYearsIndex = mMinWorkYearsList.size() - 1;
			}
			if (mMaxWorkYearsIndex < 0) {
				mMaxWorkYearsIndex = mMaxWorkYearsList.size() - 1;
			} else if (mMaxWorkYearsIndex > mMaxWorkYearsList.size() - 1) {
				mMaxWorkYearsIndex = mMaxWorkYearsList.size() - 1;
			}
			tempMinNum = mMinWorkYearsIndex;
			tempMaxNum = mMaxWorkYearsIndex;
			minAge.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					tempMinNum = newValue;
				}
			});
			maxAge.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					tempMaxNum = newValue;
				}
			});
			mCancelButt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSubWindow.dismiss();
				}
			});
			mConfirmButt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMinWorkYearsIndex = tempMinNum;
					mMaxWorkYearsIndex = tempMaxNum;
					
					String mStringWorkYears = getWorkYearsText(mMinWorkYearsIndex, mMaxWorkYearsIndex);
					mList.get(INT_BASE_REQUIREMENTS)[2] = mStringWorkYears;

					mBaseRequirementsAdapter = new TabsItemAdapter(DeploymentPositionInfoActivity.this, null, mList.get(INT_BASE_REQUIREMENTS));
					mBaseRequirementsAdapter.setDefaultColorIsGray(true);
					base_requirements_grid_view0.setAdapter(mBaseRequirementsAdapter);
					mMinWorkYearsList.clear();
					mMaxWorkYearsList.clear();
					mSubWindow.dismiss();
				}
			});
			ageWheelViewAdapter mMinWorkYearsAdapter = new ageWheelViewAdapter(this, mMinWorkYearsList);
			ageWheelViewAdapter mMaxWorkYearsAdapter = new ageWheelViewAdapter(this, mMaxWorkYearsList);
			
			minAge.setVisibleItems(3);
			minAge.setViewAdapter(mMinWorkYearsAdapter);
			
			maxAge.setVisibleItems(3);
			maxAge.setViewAdapter(mMaxWorkYearsAdapter);
			
			minAge.setCurrentItem(mMinWorkYearsIndex);
			maxAge.setCurrentItem(mMaxWorkYearsIndex);
			break;
		}
	}
	/**
	 * The minimum list is not-defined, then 18 to 40 (24 entries). The maximum list is 30 to 60,
	 * then not-defined (32 entries). So minimum index 0 and the last maximum index mean no limit;
	 * minimum index 5 is age 22 and maximum index 5 is 35.
	 */
	private void initAgeList(){
		if (mMinAgeList == null) {
			mMinAgeList = new ArrayList<String>();
		} else {
			mMinAgeList.clear();
		}
		
		mMinAgeList.add(getResources().getString(R.string.nodefine));
		for (int i = 18; i < 41; i++) {
			mMinAgeList.add(i + "");
		}
		
		
		if (mMaxAgeList == null) {
			mMaxAgeList = new ArrayList<String>();
		} else {
			mMaxAgeList.clear();
		}
		
		for (int i = 30; i < 61; i++) {
			mMaxAgeList.add(i + "");
		}
		mMaxAgeList.add(getResources().getString(R.string.nodefine));
	}
	/**
	 * Turns a pair of indexes into text. Both ends open gives the age not-limited text. Only the
	 * minimum open gives the maximum followed by the below label, and only the maximum open gives
	 * the minimum followed by the above label. Otherwise both ages are joined with "-", so indexes
	 * 5 and 5 give 22 and 35.
	 */
	private String getAgeText(int mIndex0, int mIndex1){		
		if (mIndex0 < 1) {
			mIndex0 = 0;
		}
		if (mIndex1 > mMaxAgeList.size() - 1) {
			mIndex1 = mMaxAgeList.size() - 1;
		}
		if (mIndex0 == 0 && mIndex1 == mMaxAgeList.size() - 1) {
			return getResources().getString(R.string.age)+ getResources().getString(R.string.not_limited);
		} else if (mIndex0 == 0) {
			return mMaxAgeList.get(mIndex1).toString() + getResources().getString(R.string.year_old) + getResources().getString(R.string.the_below);
		} else if (mIndex1 == mMaxAgeList.size() - 1) {
			return mMinAgeList.get(mIndex0).toString() + getResources().getString(R.string.year_old) + getResources().getString(R.string.the_above);
		} else {
			return mMinAgeList.get(mIndex0).toString() + getResources().getString(R.string.year_old) + "-" + mMaxAgeList.get(mIndex1).toString() + getResources().getString(R.string.year_old);
		}
	}
	/**
	 * The minimum list is the graduate label, then 1 to 20 (21 entries). The maximum list is the
	 * graduate label, 1 to 30, then not-defined (32 entries). An index equals the number of years
	 * in both lists, so index 3 means 3 years; setSubmitData relies on this when it stores
	 * mMinWorkYearsIndex directly.
	 */
	private void initWorkYearsList(){
		if (mMinWorkYearsList == null) {
			mMinWorkYearsList = new ArrayList<String>();
		} else {
			mMinWorkYearsList.clear();
		}
		
		mMinWorkYearsList.add(getResources().getString(R.string.graduate));
		for (int i = 1; i < 21; i++) {
			mMinWorkYearsList.add(i + "");
		}
		
		
		if (mMaxWorkYearsList == null) {
			mMaxWorkYearsList = new ArrayList<String>();
		} else {
			mMaxWorkYearsList.clear();
		}
		mMaxWorkYearsList.add(getResources().getString(R.string.graduate));
		for (int i = 1; i < 31; i++) {
			mMaxWorkYearsList.add(i + "");
		}
		mMaxWorkYearsList.add(getResources().getString(R.string.nodefine));
	}
	/**
	 * The order of the checks matters. Both ends open comes first. Then a maximum at index 0 gives
	 * the graduate text whatever the minimum is. Then come the open-ended cases, and last
	 * "min-max" in years, so indexes 2 and 5 give 2 and 5 joined with "-".
	 */
	private String getWorkYearsText(int mIndex0, int mIndex1){		
		if (mIndex0 < 1) {
			mIndex0 = 0;
		}
		if (mIndex1 > mMaxWorkYearsList.size() - 1) {
			mIndex1 = mMaxWorkYearsList.size() - 1;
		}
		if (mIndex0 == 0 && mIndex1 == mMaxWorkYearsList.size() - 1) {
			return getResources().getString(R.string.working_years)+getResources().getString(R.string.not_limited);
		} else if (mIndex1 == 0) {
			return getResources().getString(R.string.graduater);
		} else if (mIndex0 == 0) {
			return mMaxWorkYearsList.get(mIndex1).toString() + getResources().getString(R.string.year) + getResources().getString(R.string.the_below);
		} else if (mIndex1 == mMaxWorkYearsList.size() - 1) {
			return mMinWorkYearsList.get(mIndex0).toString() + getResources().getString(R.string.year) + getResources().getString(R.string.the_above);
		} else {
			return mMinWorkYearsList.get(mIndex0).toString() + getResources().getString(R.string.year) + "-" + mMaxWorkYearsList.get(mIndex1).toString() + getResources().getString(R.string.year);
		}
	}
	
	//==========弹出菜单=================================
	private View.OnClickListener popupMenuClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== popupmenuclickhandler==");
			// Builds the close, refresh and modify menu each time, with icons made visible through
			// setIconEnable before inflating.
			PopupMenu popup = new PopupMenu(DeploymentPositionInfoActivity.this, v);
			Menu popupMenu = popup.getMenu();
			setIconEnable(popupMenu, true);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.edit_position_info_popup_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(popupMenuItemClickHandler);
			popup.show();
		}
	};
	/**
	 * Close and refresh go through setSubmitData. Modify opens this activity again in mode 4 (from
	 * 1) or 5 (from 2) with the same id, and this screen finishes. The menu is attached only in
	 * mode 1, so modify opens mode 4. Returning false does not affect the calls already made.
	 */
	private PopupMenu.OnMenuItemClickListener popupMenuItemClickHandler = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.close:
					/** 关闭职位 **/
					setSubmitData(INT_SUBMIT_TYPE_CLOSE);
					break;
				case R.id.refresh:
					/** 刷新职位 **/
					setSubmitData(INT_SUBMIT_TYPE_REFRESH);
					break;
				case R.id.modify:
					Intent intent = new Intent(DeploymentPositionInfoActivity.this, DeploymentPositionInfoActivity.class);
					if (mInfoType == 1) {
						intent.putExtra("STR_POSITION_TYPE", 4);
					} else if (mInfoType == 2) {
						intent.putExtra("STR_POSITION_TYPE", 5);
					}
					intent.putExtra("STR_POSITION_ID", mPositionId);
					startActivity(intent);
					RCaaaLog.l(TAG, "001002012007");
					finish();
					break;
				default:
					break;
			}
			return false;
		}
	};
	/**
	 * Uses reflection to call the hidden setOptionalIconsVisible method of the platform's internal
	 * MenuBuilder, so the menu items show their icons. Any failure, such as the class being
	 * absent, is only printed.
	 */
	private void setIconEnable(Menu methodName, boolean invoke) {
        try {
        	Class<?> clazz = null; 
        	clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
        	Method method = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
        	method.setAccessible(true);
        	method.invoke(methodName, invoke);
        } catch (Exception e) {
           e.printStackTrace();
        }
	}
	//==========弹出菜单=================================
	
	private List<RCaaaTag> setAllTagInList() {
		// Builds RCaaaTag objects from the skill and welfare rows: type 4 for skills and type 2
		// for welfare. The i-th real name is paired with the i-th id string, so the name and id
		// arrays must stay aligned. Industry and function are sent through their own setters.
		List<RCaaaTag> mTag = new ArrayList<RCaaaTag>();
		String[] BattlefieldDisplay = getItem(mList.get(INT_OTHER_SKILL));
		if (BattlefieldDisplay != null) {
			for (int i = 0 ; i < BattlefieldDisplay.length; i++) {
				mTag.add(new RCaaaTag(Integer.parseInt(mList.get(INT_OTHER_SKILL_ID)[i]), BattlefieldDisplay[i], 4));
			}
		}
		
		BattlefieldDisplay = getItem(mList.get(INT_TAG_WELFARE));
		if (BattlefieldDisplay != null) {
			for (int i = 0 ; i < BattlefieldDisplay.length; i++) {
				mTag.add(new RCaaaTag(Integer.parseInt(mList.get(INT_TAG_WELFARE_ID)[i]), BattlefieldDisplay[i], 2));
			}
		}
		return mTag;
	}
	
	/**
	 * Sorts loaded tags by type into the staging slots: type 1 into base requirements, type 4 into
	 * skills and type 2 into welfare. It returns true only when all three types are present;
	 * callers use a false result to put an add cell into an empty skill or welfare slot. The
	 * detail callback overwrites the base slots afterwards, while initDraftInfo fills them before
	 * this call.
	 */
	private boolean getTag(List<RCaaaTag> mTag) {
		boolean mState = false;
		if (mTag == null) {
			
		} else if (mTag.size() == 0) {
			
		} else {
			List<String> mAbility = new ArrayList<String>();
			List<String> mAbilityId = new ArrayList<String>();
			List<String> mSkill = new ArrayList<String>();
			List<String> mSkillId = new ArrayList<String>();
			List<String> mWelfare = new ArrayList<String>();
			List<String> mWelfareId = new ArrayList<String>();
			for (int i = 0; i < mTag.size(); i++) {
				if (mTag.get(i).getTagType() == 1) {
					mAbility.add(mTag.get(i).getTagName());
					mAbilityId.add(mTag.get(i).getTagId() + "");
				}
				else if (mTag.get(i).getTagType() == 4) {
					mSkill.add(mTag.get(i).getTagName());
					mSkillId.add(mTag.get(i).getTagId() + "");
				}
				else if (mTag.get(i).getTagType() == 2) {
					mWelfare.add(mTag.get(i).getTagName());
					mWelfareId.add(mTag.get(i).getTagId() + "");
				}
			}
			
			if (mAbilityId.size() > 0) {
				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS] = new String[mAbility.size()];
				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID] = new String[mAbilityId.size()];
			}
			if (mSkillId.size() > 0) {
				DEBUG_TEST_DATA[INT_OTHER_SKILL] = new String[mSkill.size()];
				DEBUG_TEST_DATA[INT_OTHER_SKILL_ID] = new String[mSkillId.size()];
			}
			if (mWelfareId.size() > 0) {
				DEBUG_TEST_DATA[INT_TAG_WELFARE] = new String[mWelfare.size()];
				DEBUG_TEST_DATA[INT_TAG_WELFARE_ID] = new String[mWelfareId.size()];
			}
			
			if (mAbilityId.size() > 0) {
				mAbility.toArray(DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS]);
				mAbilityId.toArray(DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID]);
				mState = true;
			} else {
				mState = false;
			}
			if (mSkillId.size() > 0) {
				mSkill.toArray(DEBUG_TEST_DATA[INT_OTHER_SKILL]);
				mSkillId.toArray(DEBUG_TEST_DATA[INT_OTHER_SKILL_ID]);
			} else {
				mState = false;
			}
			if (mWelfareId.size() > 0) {
				mWelfare.toArray(DEBUG_TEST_DATA[INT_TAG_WELFARE]);
				mWelfareId.toArray(DEBUG_TEST_DATA[INT_TAG_WELFARE_ID]);
			} else {
				mState = false;
			}
		}
		
		return mState;
	}
	
	/**
	 * For publish and both draft types, rebuilds positionDetail from mList and the wheel indexes.
	 * Drafts only get a timestamp; a publish sends the detail with publishPosition when the id is
	 * 0 and with editPosition otherwise. Close and refresh send the id in the position id slot,
	 * and do nothing while mPositionId is 0.
	 */
	private void setSubmitData(int type) {
		switch (type) {
		case INT_SUBMIT_TYPE_PUBLISH:
		case INT_SUBMIT_TYPE_DRAFT_MODIFY:
		case INT_SUBMIT_TYPE_DRAFT:
			if (type == INT_SUBMIT_TYPE_DRAFT_MODIFY) {
				RCaaaLog.l(TAG, "001002012009");
			} else if (type == INT_SUBMIT_TYPE_PUBLISH) {
				// The id slot is filled by setEveryItemAllWrite, which the publish paths run
				// before calling this.
				if (Long.parseLong(mList.get(INT_POSITION_ID)[0]) == 0) {
					RCaaaLog.l(TAG, "001002012010");
				} else {
					RCaaaLog.l(TAG, "001002012009");
				}
			}
			positionDetail = new RCaaaPositionDetailInfo();
			
			if (mList.get(INT_POSITION_NAME) != null) {
				positionDetail.setPositionName(mList.get(INT_POSITION_NAME)[0]);
			}
			if (mPositionId != 0) {
				positionDetail.setPositionId(Long.parseLong(mList.get(INT_POSITION_ID)[0]));
			} else {
				positionDetail.setPositionId(mPositionId);
			}
			List<RCaaaTag> mTag = setAllTagInList();
			if (mTag.size() > 0) {
				positionDetail.setTags(mTag);
			}
			// The lists are rebuilt here because the wheel confirm handlers empty them.
			initAgeList();
			initWorkYearsList();
			
			if (mMinAgeIndex < 0) {
				mMinAgeIndex = 0;
			} else if (mMinAgeIndex > mMinAgeList.size() - 1) {
				mMinAgeIndex = mMinAgeList.size() - 1;
			}
			if (mMaxAgeIndex < 0) {
				mMaxAgeIndex = mMaxAgeList.size() - 1;
			} else if (mMaxAgeIndex > mMaxAgeList.size() - 1) {
				mMaxAgeIndex = mMaxAgeList.size() - 1;
			}
			if (mMinWorkYearsIndex < 0) {
				mMinWorkYearsIndex = 0;
			} else if (mMinWorkYearsIndex > mMinWorkYearsList.size() - 1) {
				mMinWorkYearsIndex = mMinWorkYearsList.size() - 1;
			}
			if (mMaxWorkYearsIndex < 0) {
				mMaxWorkYearsIndex = mMaxWorkYearsList.size() - 1;
			} else if (mMaxWorkYearsIndex > mMaxWorkYearsList.size() - 1) {
				mMaxWorkYearsIndex = mMaxWorkYearsList.size() - 1;
			}
			
			// Open ends are stored as -1 for the minimum age and 9999 for the maximums. Minimum
			// index 0 gives -1, maximum index 31 (not defined) gives 9999, and maximum index 5
			// gives 35.
			if (mMinAgeIndex == 0) {
				positionDetail.setAgeMin(-1);
			}
			else {
				positionDetail.setAgeMin(Integer.parseInt(mMinAgeList.get(mMinAgeIndex)));
			}
			
			if (mMaxAgeIndex == mMaxAgeList.size() - 1) {
				positionDetail.setAgeMax(9999);
			} else {
				positionDetail.setAgeMax(Integer.parseInt(mMaxAgeList.get(mMaxAgeIndex)));
			} 
			
			// Stored as the index itself, which equals the years: the graduate label at index 0
			// gives 0.
			positionDetail.setWorkExperienceMin(mMinWorkYearsIndex);
			if (mMaxWorkYearsIndex == mMaxWorkYearsList.size() - 1) {
				positionDetail.setWorkExperienceMax(9999);
			} 
			else {
				// A maximum at the graduate label, index 0, is stored as 0 years.
				if (mMaxWorkYearsList.get(mMaxWorkYearsIndex).equals(getResources().getString(R.string.graduate))) {
					/*应届生*/
					positionDetail.setWorkExperienceMax(0);
				} else {
					positionDetail.setWorkExperienceMax(Integer.parseInt(mMaxWorkYearsList.get(mMaxWorkYearsIndex)));
				}
			}

			// The diploma comes from cell 1 of the base requirements and its id.
			if (mList.get(INT_BASE_REQUIREMENTS_ID) != null) {
				positionDetail.setDiplomaId(Integer.parseInt(mList.get(INT_BASE_REQUIREMENTS_ID)[1]));
				positionDetail.setDiplomaName(mList.get(INT_BASE_REQUIREMENTS)[1]);
			}
			if (mList.get(INT_INDUSTRY_BELONGS_ID) != null) {
				positionDetail.setIndustryName(getItem(mList.get(INT_INDUSTRY_BELONGS)));
				positionDetail.setIndustryId(RCaaaUtils.getIntArrayFromStringArray(mList.get(INT_INDUSTRY_BELONGS_ID)));
			}
			if (mList.get(INT_MAIN_POSTIONRANK_ID) != null) {
				positionDetail.setFunctionName(getItem(mList.get(INT_MAIN_POSTIONRANK)));
				positionDetail.setFunctionId(RCaaaUtils.getIntArrayFromStringArray(mList.get(INT_MAIN_POSTIONRANK_ID)));
			}
			
			if (mList.get(INT_POSITION_TYPE) != null) {
				positionDetail.setPositionDescription(supplementary_description_edit0.getText().toString());
			}
			
			// Skipped while the slot still holds the default position_type text. Full-time and
			// part-time labels map to their types, and any other label maps to intern.
			if (mList.get(INT_POSITION_TYPE) != null && !mList.get(INT_POSITION_TYPE)[0].equals(getResources().getString(R.string.position_type))) {
				if (mList.get(INT_POSITION_TYPE)[0].equals(getResources().getString(R.string.full_time)))
					positionDetail.setPositionType(RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_FULL_TIME);
				else if (mList.get(INT_POSITION_TYPE)[0].equals(getResources().getString(R.string.part_time)))
					positionDetail.setPositionType(RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_PART_TIME);
				else
					positionDetail.setPositionType(RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_INTERN);
			}
			
			if (mList.get(INT_WORK_AREA_ID) != null) {
				positionDetail.setCityId(Integer.parseInt(mList.get(INT_WORK_AREA_ID)[0]));
			}
			if (mList.get(INT_WORK_AREA_ID2) != null) {
				positionDetail.setProvinceId(Integer.parseInt(mList.get(INT_WORK_AREA_ID2)[0]));
			}
			if (mList.get(INT_SPECIFIC_ADDRESS) != null) {
				positionDetail.setLocation(mList.get(INT_SPECIFIC_ADDRESS)[0]);
			}
			// An empty salary box leaves the detail's salary unset, which only a draft can reach,
			// since publishing checks both boxes first.
			if (mList.get(INT_SALARY_RANGE) != null) {
				if (mList.get(INT_SALARY_RANGE)[0] != null && !mList.get(INT_SALARY_RANGE)[0].equals("")) {
					positionDetail.setSalaryMin(Integer.parseInt(mList.get(INT_SALARY_RANGE)[0]));
				}
				if (mList.get(INT_SALARY_RANGE)[1] != null && !mList.get(INT_SALARY_RANGE)[1].equals("")) {
					positionDetail.setSalaryMax(Integer.parseInt(mList.get(INT_SALARY_RANGE)[1]));
				}
			}
			// Sends the whole list, including any role 4 creator entry that came with a loaded
			// position.
			positionDetail.setContacts(mContactslist);
			
			// Drafts are only timestamped here; the callers add them to draftList and save it.
			if (type == INT_SUBMIT_TYPE_DRAFT || type == INT_SUBMIT_TYPE_DRAFT_MODIFY) {
				positionDetail.setLastUpdateTime(System.currentTimeMillis());
			} else {
				if (positionDetail.getPositionId() == 0) {
					positionModel.publishPosition(positionDetail);
				} else {
					positionModel.editPosition(positionDetail);
				}
			}
			break;
		case INT_SUBMIT_TYPE_CLOSE:
			// Parses the id slot, which the loaded detail fills, so the position must have been
			// loaded first.
			if (positionModel != null && mList.size() > 0) {
				if (mPositionId != 0) {
					RCaaaLog.l(TAG, "001002012008");
					positionModel.closeRCAPosition(Long.parseLong(mList.get(INT_POSITION_ID)[0].toString()));
				}
			}
			break;
		case INT_SUBMIT_TYPE_REFRESH:
			if (positionModel != null && mList.size() > 0) {
				if (mPositionId != 0) {
					/** 刷新职位 **/
					RCaaaLog.l(TAG, "001002012006");
					positionModel.refreshRCAPosition(Long.parseLong(mList.get(INT_POSITION_ID)[0].toString()));
				}
			}
			break;
		}
	}
	
	/**
	 * Copies the contacts whose role type matches into a new list. Null or empty input gives an
	 * empty list, so callers can always read size(). The local name hides the mList field.
	 */
	private List<RCaaaCompanyContacts> getListByType(int type, List<RCaaaCompanyContacts> oldList) {
		List<RCaaaCompanyContacts> mList = new ArrayList<RCaaaCompanyContacts>();
		if (oldList == null) {
			
		} else if (oldList.size() == 0) {
			
		} else {
			for (int i = 0; i < oldList.size(); i++) {
				if (oldList.get(i).getPositionRoleType() == type) {
					mList.add(oldList.get(i));
				}
			}
		}
		return mList;
	}
	
	/**
	 * Removes every entry with the given user id and role. It walks backwards so that removals do
	 * not shift the indexes still to visit. The same user in another role stays.
	 */
	private void removeListItemByIDAndType(long ID, int type) {
		if (mContactslist == null) {
			
		} else if (mContactslist.size() == 0) {
			
		} else {
			for (int i = mContactslist.size() - 1; i > -1; i--) {
				if (mContactslist.get(i).getUserId() == ID) {
					if (mContactslist.get(i).getPositionRoleType() == type) {
						mContactslist.remove(i);
					}
				}
			}
		}
	}
	///////////////////////获取数据///////////////////////
	
	private AgentModel.OnAgentModelListener mAgentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int result, int arg2, Object obj) {
			// One callback for both models, chosen by event type. Results other than success are
			// only logged. For publish, edit and reopen, isPublishing is cleared either way so the
			// user can try again.
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", type.name(), result, arg2, obj);
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(result).getErrorString());
			switch (type) {
            case COMPANY_GET_DETAIL_INFO_UPDATE:
	            if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	                if (obj != null) {
	                	RCaaaCompanyDetail detail = (RCaaaCompanyDetail) obj;
	                	mList.set(INT_SPECIFIC_ADDRESS, new String[]{detail.getAddress()});
	    				if (specific_address_edit0 != null) {
	    					specific_address_edit0.setText(mList.get(INT_SPECIFIC_ADDRESS) == null? null : mList.get(INT_SPECIFIC_ADDRESS)[0]);
	    				}
	    			}	                	
                }	               
                break;
            case POSITION_GET_RCA_POSITION_DETAIL:
	            if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	            	// Converts the loaded detail into the staging array, maps its stored ranges
	            	// back to wheel indexes, and keeps a cloned snapshot in mEditList for change
	            	// detection. It then calls init so that loadData's second branch copies the
	            	// data into mList and the controls are rebuilt. Afterwards the staging array
	            	// is set back to null.
	            	positionDetail = (RCaaaPositionDetailInfo) obj;
	            	if (positionDetail != null) {
	            		DEBUG_TEST_DATA = new String[20][];
	    				DEBUG_TEST_DATA[INT_POSITION_NAME] = new String[]{positionDetail.getPositionName()};
	    				DEBUG_TEST_DATA[INT_POSITION_ID] = new String[]{positionDetail.getPositionId() + ""};
	    				if (!getTag(positionDetail.getTags())) {
	    					if (mInfoType == 3 || mInfoType == 4 || mInfoType == 5 || mInfoType == 6) {
	    						if (DEBUG_TEST_DATA[INT_OTHER_SKILL] == null) {
	    							DEBUG_TEST_DATA[INT_OTHER_SKILL] = new String[]{STR_TAG_ADD};
		    					}
								if (DEBUG_TEST_DATA[INT_TAG_WELFARE] == null) {
									DEBUG_TEST_DATA[INT_TAG_WELFARE] = new String[]{STR_TAG_ADD};
								}
	    					}
	    				}
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS] = new String[]{getResources().getString(R.string.age) + getResources().getString(R.string.nodefine), 
	    						getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine), 
	    						getResources().getString(R.string.working_years) + getResources().getString(R.string.nodefine)};
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID] = new String[]{"0", "0", "0"};
	    				
	    				// Age 0 and 9999 map to the not-defined entries, and work years below 1 to
	    				// the graduate entry. For example, ageMin 25 selects minimum index 8, and
	    				// workExperienceMax 9999 selects the last maximum entry.
	    				String mAgeMin1 = (positionDetail.getAgeMin() == 0) ? getResources().getString(R.string.nodefine) : (positionDetail.getAgeMin())+ "";
	    				String mAgeMax1 = (positionDetail.getAgeMax() == 9999) ? getResources().getString(R.string.nodefine) : (positionDetail.getAgeMax())+ "";

	    				String mYearsMin1 = (positionDetail.getWorkExperienceMin() < 1) ? getResources().getString(R.string.graduate) : (positionDetail.getWorkExperienceMin()) + "";
	    				String mYearsMax1 = (positionDetail.getWorkExperienceMax() < 1) ? getResources().getString(R.string.graduate) : (positionDetail.getWorkExperienceMax()) + "";
	    				String mYearsMax10 = (positionDetail.getWorkExperienceMax() == 9999) ? getResources().getString(R.string.nodefine) : mYearsMax1;
	    				
	    				initAgeList();
	    				initWorkYearsList();
	    				
	    				// Each search keeps the earlier index when no entry matches, for example
	    				// an age outside 18 to 40.
	    				for (int i = 0; i < mMinAgeList.size(); i++) {
	    					if (mMinAgeList.get(i).equals(mAgeMin1)) {
	    						mMinAgeIndex = i;
	    						break;
	    					}
	    				}
	    				for (int i = 0; i < mMaxAgeList.size(); i++) {
	    					if (mMaxAgeList.get(i).equals(mAgeMax1)) {
	    						mMaxAgeIndex = i;
	    						break;
	    					}
	    				}
	    				for (int i = 0; i < mMinWorkYearsList.size(); i++) {
	    					if (mMinWorkYearsList.get(i).equals(mYearsMin1)) {
	    						mMinWorkYearsIndex = i;
	    						break;
	    					}
	    				}
	    				for (int i = 0; i < mMaxWorkYearsList.size(); i++) {
	    					if (mMaxWorkYearsList.get(i).equals(mYearsMax10)) {
	    						mMaxWorkYearsIndex = i;
	    						break;
	    					}
	    				}
	    				
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][0] = getAgeText(mMinAgeIndex, mMaxAgeIndex);
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID][1] = positionDetail.getDiplomaId() + "";
	    				// A non-zero diploma id is shown by the name of its DEGREE_TYPE value.
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][1] = (positionDetail.getDiplomaId() == 0) ? (getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine))
	    								: (RCaaaType.DEGREE_TYPE.valueOf(positionDetail.getDiplomaId()).toString());
	    				
	    				DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][2] = getWorkYearsText(mMinWorkYearsIndex, mMaxWorkYearsIndex);
	    				
	    				// Industry names come straight from the detail. In modes 3 to 6 a missing
	    				// list becomes a lone add cell, so the row can still be edited.
	    				DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] = positionDetail.getIndustryName();
	    				if (mInfoType == 3 || mInfoType == 4 || mInfoType == 5 || mInfoType == 6) {
		    				if (DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] == null) {
		    					DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] = new String[]{STR_TAG_ADD};
		    				}
	    				}
	    				DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS_ID] = RCaaaUtils.getStringArrayFromIntArray(positionDetail.getIndustryId());
	    				
	    				DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] = positionDetail.getFunctionName();
	    				if (mInfoType == 3 || mInfoType == 4 || mInfoType == 5 || mInfoType == 6) {
		    				if (DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] == null) {
		    					DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] = new String[]{STR_TAG_ADD};
		    				}
	    				}
	    				DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK_ID] = RCaaaUtils.getStringArrayFromIntArray(positionDetail.getFunctionId());
	    				
	    				DEBUG_TEST_DATA[INT_SUPPLEMENTARY_DESCRIPTION] = new String[]{positionDetail.getPositionDescription()};
	    				if (positionDetail.getPositionType() == RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_FULL_TIME) {
	    					DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.full_time)};
	    				} else if (positionDetail.getPositionType() == RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_PART_TIME) {
	    					DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.part_time)};
	    				} else {
	    					DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.internship)};
	    				}
	     				
	    				// City and province names are looked up through CityDbHelper from the
	    				// stored ids.
	    				DEBUG_TEST_DATA[INT_WORK_AREA] = new String[]{CityDbHelper.getCityStrByID(DeploymentPositionInfoActivity.this, positionDetail.getCityId())};
	    				DEBUG_TEST_DATA[INT_WORK_AREA_ID] = new String[]{positionDetail.getCityId() + ""};
	    				DEBUG_TEST_DATA[INT_WORK_AREA2] = new String[]{CityDbHelper.getProvinceStrByID(DeploymentPositionInfoActivity.this, positionDetail.getProvinceId())};
	    				DEBUG_TEST_DATA[INT_WORK_AREA_ID2] = new String[]{positionDetail.getProvinceId() + ""};
	    				DEBUG_TEST_DATA[INT_SPECIFIC_ADDRESS] = new String[]{positionDetail.getLocation()};
	    				DEBUG_TEST_DATA[INT_SALARY_RANGE] = new String[]{positionDetail.getSalaryMin() + "", positionDetail.getSalaryMax() + ""};
	    				
	    				// The role 4 entry found here becomes mContactsCreater, which the second
	    				// initActionBar pass checks.
	    				mContactslist = (ArrayList<RCaaaCompanyContacts>) positionDetail.getContacts();
	    				
	    				if (mContactslist != null) {
	    					for (int i = 0; i < mContactslist.size(); i++) {
	    						if (mContactslist.get(i).getPositionRoleType() == 4) {
	    							mContactsCreater = mContactslist.get(i);
	    							break;
	    						}
	    					}
	    				}
	    				
	    				// Each slot is cloned because some edits change mList arrays in place,
	    				// such as the base requirement cells; without the copy the snapshot would
	    				// change along with them and no difference would be found.
	    				for (int i = 0; i < DEBUG_TEST_DATA.length; i++) {
	    					mEditList.set(i, DEBUG_TEST_DATA[i] == null ? null : DEBUG_TEST_DATA[i].clone());
	    				}
						// The second init pass rebuilds the title bar and controls with the loaded
						// data.
						init();
						DEBUG_TEST_DATA = null;
	            	}
	    		}
	            RCaaaUtils.stopProgressDialog();
                break;
            // On success, this activity is opened again with the position id. Modes 0 and 3 read
            // the new id from obj and keep the old one if it is not a number, and mode 3 first
            // removes its draft and saves the list. Mode 2 reopens in mode 2. Other modes put no
            // type extra, so the new screen starts in mode 0.
            case POSITION_PUBLISH:
                if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                	Intent intent = new Intent(DeploymentPositionInfoActivity.this, DeploymentPositionInfoActivity.class);
                	if (mInfoType == 3) {
                		intent.putExtra("STR_POSITION_TYPE", 1);
                		draftList.remove(mDraftIndex);
            			positionModel.saveDraftPositionList(draftList);
                    	try {
                    		mPositionId = Long.parseLong(obj.toString());
                    	} catch (Exception e) {
                    	}
                    	isSaveDraftState = false;
                	} else if (mInfoType == 0) {
                		intent.putExtra("STR_POSITION_TYPE", 1);
                    	try {
                    		mPositionId = Long.parseLong(obj.toString());
                    	} catch (Exception e) {
                    	}
                    	isSaveDraftState = false;
                	} else if (mInfoType == 2) {
                		intent.putExtra("STR_POSITION_TYPE", 2);
                	}
                	intent.putExtra("STR_POSITION_ID", mPositionId);
                	startActivity(intent);
                	finish();
                }
                isPublishing = false;
                break;
            // A successful edit opens this activity again in mode 1 with the same id.
            case POSITION_EDIT:
                if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                	Intent intent = new Intent(DeploymentPositionInfoActivity.this, DeploymentPositionInfoActivity.class);
                	intent.putExtra("STR_POSITION_TYPE", 1);
            		intent.putExtra("STR_POSITION_ID", mPositionId);
                	startActivity(intent);
                	finish();
                }
                isPublishing = false;
                break;
            // Closing finishes the screen on success. Refresh shows a toast, and reopen shows a
            // toast and finishes.
            case POSITION_CLOSE_RCA:
	            if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	            	finish();
	            }	            
                break;
            case POSITION_REFRESH_RCA:
	            if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	            	RCaaaUtils.showCommonToast(getResources().getString(R.string.refreshed_position), Toast.LENGTH_SHORT, false);
	            }	          
                break;
            case POSITION_REOPEN:
	            if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	            	RCaaaUtils.showCommonToast(getResources().getString(R.string.reopen_position), Toast.LENGTH_SHORT, false);
	            	finish();
	            }
                isPublishing = false;
                break;
			default:
                break;
			}
			return 0;
		}
		
	};
	/**
	 * Converts the stored draft into mList and the per-role lists in one step, using the same
	 * mapping as the detail callback, then appends add cells to the tag rows. It takes no
	 * mEditList snapshot and sets no mContactsCreater, since mode 3 neither compares changes nor
	 * checks the creator.
	 */
	private void initDraftInfo() {
		DEBUG_TEST_DATA = new String[20][];
		DEBUG_TEST_DATA[INT_POSITION_NAME] = new String[]{positionDetail.getPositionName()};
		DEBUG_TEST_DATA[INT_POSITION_ID] = new String[]{positionDetail.getPositionId() + ""};
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS] = new String[]{getResources().getString(R.string.age) + getResources().getString(R.string.nodefine), 
				getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine), 
				getResources().getString(R.string.working_years) + getResources().getString(R.string.nodefine)};
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID] = new String[]{"0", "0", "0"};
		
		String mAgeMin = (positionDetail.getAgeMin() == 0) ? getResources().getString(R.string.nodefine) : (positionDetail.getAgeMin())+ "";
		String mAgeMax = (positionDetail.getAgeMax() == 9999) ? getResources().getString(R.string.nodefine) : (positionDetail.getAgeMax())+ "";

		String mYearsMin = (positionDetail.getWorkExperienceMin() < 1) ? getResources().getString(R.string.graduate) : (positionDetail.getWorkExperienceMin()) + "";
		String mYearsMax1 = (positionDetail.getWorkExperienceMax() < 1) ? getResources().getString(R.string.graduate) : (positionDetail.getWorkExperienceMax()) + "";
		String mYearsMax2 = (positionDetail.getWorkExperienceMax() == 9999) ? getResources().getString(R.string.nodefine) : mYearsMax1;
		
		initAgeList();
		initWorkYearsList();
		
		for (int i = 0; i < mMinAgeList.size(); i++) {
			if (mMinAgeList.get(i).equals(mAgeMin)) {
				mMinAgeIndex = i;
				break;
			}
		}
		for (int i = 0; i < mMaxAgeList.size(); i++) {
			if (mMaxAgeList.get(i).equals(mAgeMax)) {
				mMaxAgeIndex = i;
				break;
			}
		}
		for (int i = 0; i < mMinWorkYearsList.size(); i++) {
			if (mMinWorkYearsList.get(i).equals(mYearsMin)) {
				mMinWorkYearsIndex = i;
				break;
			}
		}
		for (int i = 0; i < mMaxWorkYearsList.size(); i++) {
			if (mMaxWorkYearsList.get(i).equals(mYearsMax2)) {
				mMaxWorkYearsIndex = i;
				break;
			}
		}
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][0] = getAgeText(mMinAgeIndex, mMaxAgeIndex);
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS_ID][1] = positionDetail.getDiplomaId() + "";
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][1] = (positionDetail.getDiplomaId() == 0) ? (getResources().getString(R.string.educational_background) + getResources().getString(R.string.nodefine))
						: (RCaaaType.DEGREE_TYPE.valueOf(positionDetail.getDiplomaId()).toString());
		
		DEBUG_TEST_DATA[INT_BASE_REQUIREMENTS][2] = getWorkYearsText(mMinWorkYearsIndex, mMaxWorkYearsIndex);
		
		// Runs after the base cells are set, so type 1 tags from the draft, if present, replace
		// those three cells.
		if (!getTag(positionDetail.getTags())) {
			if (DEBUG_TEST_DATA[INT_OTHER_SKILL] == null) {
				DEBUG_TEST_DATA[INT_OTHER_SKILL] = new String[]{STR_TAG_ADD};
			}
			if (DEBUG_TEST_DATA[INT_TAG_WELFARE] == null) {
				DEBUG_TEST_DATA[INT_TAG_WELFARE] = new String[]{STR_TAG_ADD};
			}
		}
		
		DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] = positionDetail.getIndustryName();
		// A draft without industries gets a lone add cell, so the row can still be edited.
		if (DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] == null) {
			DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS] = new String[]{STR_TAG_ADD};
		}
		DEBUG_TEST_DATA[INT_INDUSTRY_BELONGS_ID] = RCaaaUtils.getStringArrayFromIntArray(positionDetail.getIndustryId());
		
		DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] = positionDetail.getFunctionName();
		if (DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] == null) {
			DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK] = new String[]{STR_TAG_ADD};
		}
		DEBUG_TEST_DATA[INT_MAIN_POSTIONRANK_ID] = RCaaaUtils.getStringArrayFromIntArray(positionDetail.getFunctionId());
		
		DEBUG_TEST_DATA[INT_SUPPLEMENTARY_DESCRIPTION] = new String[]{positionDetail.getPositionDescription()};
		if (positionDetail.getPositionType() == RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_FULL_TIME) {
			DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.full_time)};
		} else if (positionDetail.getPositionType() == RCaaaType.RCAAA_POSITION_TYPE.RCAAA_POSITION_PART_TIME) {
			DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.part_time)};
		} else {
			DEBUG_TEST_DATA[INT_POSITION_TYPE] = new String[]{getResources().getString(R.string.internship)};
		}
		
		DEBUG_TEST_DATA[INT_WORK_AREA] = new String[]{CityDbHelper.getCityStrByID(DeploymentPositionInfoActivity.this, positionDetail.getCityId())};
		DEBUG_TEST_DATA[INT_WORK_AREA_ID] = new String[]{positionDetail.getCityId() + ""};
		DEBUG_TEST_DATA[INT_WORK_AREA2] = new String[]{CityDbHelper.getProvinceStrByID(DeploymentPositionInfoActivity.this, positionDetail.getProvinceId())};
		DEBUG_TEST_DATA[INT_WORK_AREA_ID2] = new String[]{positionDetail.getProvinceId() + ""};
		DEBUG_TEST_DATA[INT_SPECIFIC_ADDRESS] = new String[]{positionDetail.getLocation()};
		DEBUG_TEST_DATA[INT_SALARY_RANGE] = new String[]{positionDetail.getSalaryMin() + "", positionDetail.getSalaryMax() + ""};
		
		mContactslist = (ArrayList<RCaaaCompanyContacts>) positionDetail.getContacts();
		for (int i = 0; i < DEBUG_TEST_DATA.length; i++) {
			mList.set(i, DEBUG_TEST_DATA[i]);
		}
		mList.set(INT_BASE_REQUIREMENTS, supplementaryTagItem(mList.get(INT_BASE_REQUIREMENTS), INT_BASE_REQUIREMENTS_MAX));
		mList.set(INT_INDUSTRY_BELONGS, supplementaryTagItem(mList.get(INT_INDUSTRY_BELONGS), INT_INDUSTRY_BELONGS_MAX));
		mList.set(INT_MAIN_POSTIONRANK, supplementaryTagItem(mList.get(INT_MAIN_POSTIONRANK), INT_MAIN_POSTIONRANK_MAX));
		mList.set(INT_OTHER_SKILL, supplementaryTagItem(mList.get(INT_OTHER_SKILL), INT_OTHER_SKILL_MAX));
		mList.set(INT_TAG_WELFARE, supplementaryTagItem(mList.get(INT_TAG_WELFARE), INT_TAG_WELFARE_MAX));
		
		List<RCaaaCompanyContacts> tmpList; 
		tmpList = getListByType(0, mContactslist);
		if (tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				HashMap<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
				mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
				mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
				mJobsContactPersonList.add(mHashMap);
			}
		}
		
		tmpList = getListByType(1, mContactslist);
		if (tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				HashMap<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
				mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
				mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
				mInterviewerList.add(mHashMap);
			}
		}

		
		tmpList = getListByType(2, mContactslist);
		if (tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				HashMap<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
				mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
				mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
				mOtherStakeholdersList.add(mHashMap);
			}
		}
		
		tmpList = getListByType(3, mContactslist);
		if (tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				HashMap<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put(INT_ID_KEY, tmpList.get(i).getUserId());
				mHashMap.put(STR_TEXT_KEY, tmpList.get(i).getName());
				mHashMap.put(STR_IMAGE_KEY, tmpList.get(i).getPhoto());
				mJobsAdministratorList.add(mHashMap);
			}
		}
		
		// Set back to null so a later loadData call takes its first-load branch instead of copying
		// again.
		DEBUG_TEST_DATA = null;
	}
}
