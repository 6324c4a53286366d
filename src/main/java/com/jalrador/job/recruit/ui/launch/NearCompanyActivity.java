/*
 * Shows the companies around the recruiter and lets them join one. onCreate builds the title bar
 * and list, attaches nearModelListener to a CompanyModel, shows a progress dialog and starts the
 * 5000 m search. Every model answer comes back through nearModelListener: a search result fills
 * the list through showCompanies, and a join result opens the success screen or shows a toast. A
 * tap on a row stores selectedCompany and asks for confirmation, and only the positive button
 * sends joinCompany. The progressDialog field is shared by both requests, and any answer dismisses
 * it.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Function: 附近的公司
 * @Description: the companies near the recruiter's location (CompanyModel.searchCompanyByLocations)
 * 		with their distances; a tap asks to join that company, "no company" goes on to register one.
 */
public class NearCompanyActivity extends BaseActivity {
	private static final String TAG = "NearCompanyActivity";
	/** Search radius in meters. */
	private static final int NEAR_METERS = 5000;

	/**
	 * Keys of each row's map. The SimpleAdapter's from array binds them to the row layout's views
	 * in the same order as its to ids.
	 */
	private static final String COMNAME = "comname";
	private static final String COMADRESS = "comadress";
	private static final String COMBUILDMAN = "combuildman";
	private static final String COMMANNUM = "commannum";
	private static final String COMLOGO = "comlogo";
	/**
	 * Extra keys of the intent that startJoinSuccess builds.
	 */
	private final String COMLIST_SELECTED = "comselected";
	private final String JOIN_COM = "join_company";

	private ListView nearList;
	private TextView nearTitle;
	private TextView noCompany;
	/**
	 * listCompany and list are kept in the same order, so a clicked row's position also indexes
	 * listCompany.
	 */
	private List<RCaaaCompany> listCompany = new ArrayList<RCaaaCompany>();
	/**
	 * The adapter holds this list by reference, so showCompanies clears and refills it instead of
	 * replacing it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter nearAdapter;
	/**
	 * Set by a row tap, then read by joinDialogListener and startJoinSuccess after the join
	 * succeeds.
	 */
	private RCaaaCompany selectedCompany;
	private CompanyModel companyModel;
	/**
	 * Reused for the search and for the join; each show replaces the reference, and
	 * nearModelListener dismisses whichever is current.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_near_company);
		initActionBar();
		initView();
		companyModel = new CompanyModel(this);
		// Attached before any request is made, since every result of the model arrives through
		// this listener.
		companyModel.setModelListener(nearModelListener);
		// The arguments are no title, not indeterminate, and cancelable. Back can close the dialog
		// while the search goes on, and the answer still fills the list.
		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.near_you_company), false, true);
		companyModel.searchCompanyByLocations(NEAR_METERS);
	}

	/**
	 * The bar layout is inflated without a parent because setCustomView supplies its layout
	 * params.
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View view = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(view, lp);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		// These views live in the custom bar and are looked up through the window, so this works
		// only after setCustomView.
		ImageView actionbarBack = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		actionbarBack.setOnClickListener(backListener);
		TextView setName = (TextView) findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.company_register);
	}

	private void initView() {
		nearTitle = (TextView) findViewById(R.id.join_near_company_nearcompany);
		nearList = (ListView) findViewById(R.id.join_near_company_nearlist);
		noCompany = (TextView) findViewById(R.id.join_near_company_nocompany);
		// The logo's value is an Integer drawable id, which SimpleAdapter binds to the ImageView
		// as an image resource; the other values are strings set as text.
		nearAdapter = new SimpleAdapter(this, list, R.layout.company_list_info,
				new String[]{COMLOGO, COMNAME, COMADRESS, COMBUILDMAN, COMMANNUM},
				new int[]{R.id.company_list_info_logoid, R.id.company_list_info_companyname,
				R.id.company_list_info_companyadress, R.id.company_list_info_companybuildname,
				R.id.company_list_info_companynum});
		nearList.setAdapter(nearAdapter);
		nearList.setOnItemClickListener(nearListener);
		noCompany.setOnClickListener(registerListener);
	}

	/**
	 * One row per company: its name, address, creator, and the distance the server measured.
	 */
	private void showCompanies(List<RCaaaCompany> companies) {
		// Replaced by reference so the positions the list shows match what nearListener reads.
		listCompany = companies;
		list.clear();
		for (RCaaaCompany company : companies) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(COMLOGO, R.drawable.com_logo_skim);
			map.put(COMNAME, company.getName());
			map.put(COMADRESS, company.getAddress());
			// The creator's name is followed directly by the create_note string, with no separator
			// added here.
			map.put(COMBUILDMAN, company.getCreator() + getResources().getString(R.string.create_note));
			// The near_company_distance string is used as a format pattern, filled with the
			// distance the company carries.
			map.put(COMMANNUM, String.format(getResources().getString(R.string.near_company_distance), company.getNearDistances()));
			list.add(map);
		}
		// notifyDataSetChanged is needed because the adapter's list was changed in place.
		nearAdapter.notifyDataSetChanged();
		// An empty result still clears the rows and switches the title to near_company_none.
		nearTitle.setText(companies.isEmpty() ? R.string.near_company_none : R.string.near_you_company);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back returns to the login-verify screen in recruit mode and closes this one, rather
			// than going back through the stack.
			Intent intent = new Intent(NearCompanyActivity.this, LoginVerifyActivity.class);
			intent.putExtra("personOrRecruit", "recruit");
			startActivity(intent);
			finish();
		}
	};

	private View.OnClickListener registerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This screen is closed, so back from registration does not return here.
			startActivity(new Intent(NearCompanyActivity.this, RegisterCompanyActivity.class));
			finish();
		}
	};

	private AdapterView.OnItemClickListener nearListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Indexes listCompany directly; this holds because showCompanies adds exactly one row
			// per company, in order.
			selectedCompany = listCompany.get(position);
			// The dialog text is the sure_to_add string, a line break, then the company name in
			// double quotes.
			RCaaaUtils.startConfirmDialogWithTwoButton(NearCompanyActivity.this, 0,
					getResources().getString(R.string.sure_to_add) + "\n\"" + selectedCompany.getName() + "\"", 0, 0, joinDialogListener);
		}
	};

	private DialogInterface.OnClickListener joinDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismissed for either button; only the positive one goes on to the join request.
			dialog.dismiss();
			if (which == AlertDialog.BUTTON_POSITIVE) {
				progressDialog = ProgressDialog.show(NearCompanyActivity.this, null,
						getResources().getString(R.string.joining_company), false, true);
				// The answer comes back as COMPANY_CREATE_JOIN_UPDATE, where success opens
				// startJoinSuccess.
				companyModel.joinCompany(selectedCompany.getCompanyId());
			}
		}
	};

	/**
	 * A joined company opens the success screen with the company itself, under JOIN_COM 0.
	 */
	private void startJoinSuccess() {
		Intent intent = new Intent(this, RegistSuccessActivity.class);
		intent.putExtra(JOIN_COM, 0);
		// The company goes into the intent as an extra, which compiles only because RCaaaCompany
		// is Serializable or Parcelable.
		intent.putExtra(COMLIST_SELECTED, selectedCompany);
		startActivity(intent);
		// Finished so that back from the success screen does not lead to this list.
		finish();
	}

	private AgentModel.OnAgentModelListener nearModelListener = new AgentModel.OnAgentModelListener() {
		@SuppressWarnings("unchecked")
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int returnCode, int extra, Object data) {
			// Checked and dismissed on every answer of either kind; if the user already cancelled
			// the dialog, isShowing is false and nothing happens.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Any other return code counts as a failure, and its error string is shown.
			boolean success = returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue();
			switch (type) {
			case COMPANY_SEARCH_BY_LOCATIONS:
				// Without a location fix the model reports GET_LOCATIONS on every scan until one
				// comes, so the reason is shown in the list's title rather than as a toast.
				if (success && data != null) {
					showCompanies((List<RCaaaCompany>) data);
				} else {
					// The error text replaces the title; the rows from any earlier result stay as
					// they were.
					nearTitle.setText(RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString());
				}
				break;
			case COMPANY_CREATE_JOIN_UPDATE:
				if (success) {
					startJoinSuccess();
				} else {
					// A failed join leaves the user on the list so they can pick again.
					RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), 0, false);
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};
}
