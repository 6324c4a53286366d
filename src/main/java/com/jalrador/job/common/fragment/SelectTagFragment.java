/*
 * Lets the user build a list of up to maxCount tags of one type, picked from server-supplied
 * candidates or typed as custom names. Fragment arguments set the tag type, the limit and the
 * pre-selected ids and names. Typing or searching sends a tag request through an
 * RCaaaOperateConfig, and the reply arrives at onRCaaaMessageEvent, which refills
 * candidate_items_list and redraws the candidate grid. Tapping a candidate or the add button
 * appends a map to selected_items_list after a duplicate check, and tapping a selected tag or its
 * close button removes it. Both refresh methods rebuild their grid adapter from the current list,
 * and getSelectedItems exposes the selected list to the caller.
 */
package com.jalrador.job.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SelectTagFragment extends BaseFragment implements RCaaaMessageListener {
	private static final String TAG = "@@@SelectTagFragment";
	private GridView selected_gridview;
	private GridView candidate_gridview;
	private EditText searchkeywords_edit;
	private TabsItemAdapter selected_items_adapter;
	private TabsItemAdapter candidate_items_adapter;

	private RelativeLayout selectedView;
	private ImageView searchImageView;
	private Button addButton;

	private TextView titilBarName;
	private TextView titleBarValue;
	private ImageButton titleBarIcon;

	/**
	 * Passed to the selected grid's adapter by refreshSelectedView, so the adapter's close buttons
	 * report back here and removal goes through the same refresh as a grid tap.
	 */
	private FragmentCallbackHandler selected_items_listener = new FragmentCallbackHandler() {
		@Override
		public void postCallbackMessage(Message message) {
			// 338: a tag's close button was pressed, arg1 is its position
			if (message.what == 338) {
				// A position at or past the end of the list is ignored instead of throwing
				// IndexOutOfBoundsException.
				if (message.arg1 < selected_items_list.size()) {
					selected_items_list.remove(message.arg1);
					refreshSelectedView();
				}
			}
		}     	
    };
    /**
     * Candidate taps are handled by the grid's item click listener, so messages from the candidate
     * adapter are ignored.
     */
    private FragmentCallbackHandler candidate_items_listener = new FragmentCallbackHandler() {
		@Override
		public void postCallbackMessage(Message message) {
		}     	
    };


	/**
	 * Only the keyboard search action runs a search; returning false for other actions leaves them
	 * to the default handling.
	 */
	private TextView.OnEditorActionListener keywordsEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			RCaaaLog.i(TAG, "OnEditorActionListener %d", actionId);
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				return onKeywordEditorSearchCmd();
			}
			else {
				return false;
			}	
		}
	};
	/**
	 * afterTextChanged shows the add button with hide_button while the box is empty and
	 * findjobbutt_selector otherwise, and onTextChanged sends a fresh tag request on every edit.
	 */
	private TextWatcher watcher = new TextWatcher() { 
		private CharSequence temp;
		@Override
		public void afterTextChanged(Editable arg0) {
			String text = searchkeywords_edit.getText().toString();
			if (text.isEmpty()) {
				addButton.setBackgroundResource(R.drawable.hide_button);
			} else {
				addButton.setBackgroundResource(R.drawable.findjobbutt_selector);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			RCaaaLog.i(TAG, "onTextChanged %s, %d, %d, %d.", s, start, before, count);
			temp = s;
			// Typing "j" then "ja" sends two requests, and each successful reply replaces the
			// whole candidate list. When the box becomes empty, skill tags are cleared locally
			// while other types request with an empty key.
			if(temp.length() > 0){
				String key = String.format("%s", s);
				config.requestGetSysTags(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
							RCaaaType.RCAAA_SYSTEM_TAG_TYPE.valueOf(tagType).getValue(), key); 
			}else{
				// If Skill then Clear candidate titles.
				if (tagType == RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue()) {
					candidate_items_list.clear();
					refreshCandidateView();
				}
				else {
					config.requestGetSysTags(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
							RCaaaType.RCAAA_SYSTEM_TAG_TYPE.valueOf(tagType).getValue(), ""); 
				}
			}
		}
	};

    private List<HashMap<String, Object>> selected_items_list = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> candidate_items_list = new ArrayList<HashMap<String, Object>>();
    
    /**
     * Caps both candidate and custom additions and appears as the denominator in the title bar;
     * the TAG_MAX_COUNT argument can override it.
     */
    private int maxCount = 10;
    /**
     * Replaced by the TAG_TYPE argument in onCreateView; Bundle.getInt gives 0 there if arguments
     * exist without that key.
     */
    private int tagType = RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue();
    /**
     * Every tag request goes through this object; its replies reach onRCaaaMessageEvent once the
     * constructor registers this fragment.
     */
    private RCaaaOperateConfig config = new RCaaaOperateConfig(getActivity());
    
    public SelectTagFragment() {
    	super();
    	config.setOnRCaaaMessageListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RCaaaLog.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RCaaaLog.d(TAG, "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RCaaaLog.d(TAG, "onActivityCreated");
    }

    /**
     * Reads arguments, binds views and listeners, seeds the selected list from MULTI_SELECT_ID and
     * MULTI_SELECT_NAME, and draws both grids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
		Bundle bundle = getArguments();
		if (bundle != null) {
			tagType = bundle.getInt("TAG_TYPE");
			// Keeps the current limit of 10 when TAG_MAX_COUNT is absent.
			maxCount = bundle.getInt("TAG_MAX_COUNT", maxCount);
		}
		RCaaaLog.i(TAG, "onCreateView tagType is %d, maxCount is %d", tagType, maxCount);

        View view = inflater.inflate(R.layout.fragment_skill_select, container, false);
        selected_gridview = (GridView) view.findViewById(R.id.skill_select_featurelabel_gridview);
        candidate_gridview = (GridView) view.findViewById(R.id.skill_candidate_featurelabel_gridview);

        titilBarName = (TextView) view.findViewById(R.id.skill_select_content_name);
        titleBarValue = (TextView) view.findViewById(R.id.skill_select_content_value);
        titleBarIcon = (ImageButton) view.findViewById(R.id.skill_select_content_icon);
        selectedView = (RelativeLayout)view.findViewById(R.id.skill_select_content);

        searchImageView = (ImageView)view.findViewById(R.id.skill_search_imageview);
		addButton = (Button) view.findViewById(R.id.skill_add); //自定义按钮
		searchkeywords_edit = (EditText) view.findViewById(R.id.skill_keyword_edit);
		searchkeywords_edit.setOnEditorActionListener(keywordsEditorActionListener);
		searchkeywords_edit.addTextChangedListener(watcher);

		String tagTitle = getResources().getString(R.string.tag_already_select_text);
        titilBarName.setText(tagTitle);
		titleBarIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RCaaaLog.i(TAG, "Expand bar");
				// Toggles the selected-tags panel and flips the arrow so it reflects the panel's
				// new state.
				if (selectedView.getVisibility() == View.VISIBLE) {
					selectedView.setVisibility(View.GONE);
					titleBarIcon.setImageResource(R.drawable.arrow_down);
				} else {
					selectedView.setVisibility(View.VISIBLE);
					titleBarIcon.setImageResource(R.drawable.arrow_up);
				}
			}
		});
		// The icon starts as arrow_down whatever visibility the layout gives selectedView.
		titleBarIcon.setImageResource(R.drawable.arrow_down);

		candidate_gridview.setSelector(R.color.listfocusedcolor);
        candidate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	// Insert the select one to select grid.
                if ((position < candidate_items_list.size()) && (selected_items_list.size() < maxCount)) {
                	// A duplicate is a selected entry with both the same tagId and the same
                	// tagType (tagType 0 from arguments matches any type), so the same tagId
                	// under another type can still be added.
                	int tagId = (Integer) candidate_items_list.get(position).get("tagId");
                	int nTagType = (Integer) candidate_items_list.get(position).get("tagType");
                	boolean bExist = false;
                	// Example: an argument entry {tagId 5, tagType 0} is selected, and tapping
                	// candidate tagId 5 with tagType 2 matches through the tagType 0 branch and
                	// shows the duplicate toast. When the list is already full, the tap does
                	// nothing and shows no toast.
                	for (int index =0; index < selected_items_list.size(); index++) {
                		if (((Integer) selected_items_list.get(index).get("tagId") == tagId) &&
                			((Integer) selected_items_list.get(index).get("tagType") == nTagType ||
                			 (Integer) selected_items_list.get(index).get("tagType") == 0)) {
                			bExist = true;
                			break;
                		}
                	}
                	if (bExist) {
            			showDuplicateToast();
                	}
                	else {
	                	HashMap<String, Object> newItemMap = new HashMap<String, Object>();
	                    newItemMap.put("id", 0);
	                    newItemMap.put("tagId",candidate_items_list.get(position).get("tagId"));
	                    newItemMap.put("tagType",candidate_items_list.get(position).get("tagType"));
	                    newItemMap.put("name",candidate_items_list.get(position).get("name"));
	                    selected_items_list.add(newItemMap);
	                    refreshSelectedView();
	                    // Clearing the box fires onTextChanged with empty text, which for the
	                    // skill type also empties the candidate grid.
	                    if (nTagType == RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue()) {
	                    	searchkeywords_edit.setText("");
	                    }
                	}
                }
            }
        });
        
        selected_gridview.setSelector(R.color.listfocusedcolor);
        selected_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Tapping a selected tag removes it, with the same effect as its close button.
                if (position < selected_items_list.size()) {
                    selected_items_list.remove(position);
                    refreshSelectedView();
                }
            }
        });
        
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeywordEditorSearchCmd();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the list full the tap is ignored without a message.
				if (selected_items_list.size() < maxCount) {
					String text = searchkeywords_edit.getText().toString();
					if (text != null && !text.trim().isEmpty()) {
						// if has the same one in selected list, then don't add
						text = text.trim();
						boolean bRepeat = false;
						for (int index = 0; index < selected_items_list.size(); index++) {
							// Names are compared case-insensitively against every selected entry,
							// whatever its source, so a stored "Java" blocks typing " java ".
							if (((String)selected_items_list.get(index).get("name")).equalsIgnoreCase(text)) {
								bRepeat = true;
								break;
							}
						}
						if (bRepeat) {
			            	showDuplicateToast();
						}
						else {
							HashMap<String, Object> newItemMap = new HashMap<String, Object>();
							newItemMap.put("id", 0);
							newItemMap.put("tagId", 0);
							// Custom entries carry tagId 0 and tagType 1 and store the trimmed
							// name.
							newItemMap.put("tagType", 1);
							newItemMap.put("name", text.trim());
							selected_items_list.add(newItemMap);
							refreshSelectedView();
						}
					}
				}
			}
		});
        
		// onCreateView can run again for the same fragment instance, so the list is cleared before
		// reseeding to avoid duplicating the argument entries.
		selected_items_list.clear();
		// MULTI_SELECT_NAME is read at the same indexes as MULTI_SELECT_ID, so it must be at least
		// as long.
		int[] multiSelectId = getArguments().getIntArray("MULTI_SELECT_ID");
        String[] multiSelectName = getArguments().getStringArray("MULTI_SELECT_NAME");
        if (multiSelectId != null) {
        	for(int index = 0; index <multiSelectId.length; index++){
        		HashMap<String, Object> newItemMap = new HashMap<String, Object>();
        		newItemMap.put("id", 0);
        		newItemMap.put("tagId", multiSelectId[index]);
        		// Entries from arguments are stored with tagType 0 whatever their real type, and
        		// the candidate duplicate check treats tagType 0 as matching any type.
        		newItemMap.put("tagType", 0);
        		newItemMap.put("name", multiSelectName[index]);
        		selected_items_list.add(newItemMap);
        	}
        }
        refreshSelectedView();
        refreshCandidateView();
        // Non-skill types load candidates immediately using the current box text, while skill
        // candidates appear only after typing.
        if (tagType != RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue()) {
        	onKeywordEditorSearchCmd();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RCaaaLog.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RCaaaLog.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RCaaaLog.i(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        RCaaaLog.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        RCaaaLog.i(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        RCaaaLog.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        RCaaaLog.i(TAG, "onStop");
    }

    /**
     * Rebuilds a name array and a new adapter on each call; the true flag is passed only for this
     * grid, matching the close-button messages handled by selected_items_listener.
     */
    private void refreshSelectedView() {
        String[] items = new String[selected_items_list.size()];
        // Above 6 selected tags, the panel height becomes WRAP_CONTENT so every row can show.
        if (selected_items_list.size() > 6) {
        	// update select gridview
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selectedView.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			selectedView.setLayoutParams(lp);        	
        }
        for (int index = 0; index < selected_items_list.size(); index++) {
        	RCaaaLog.i(TAG, "selectedItems %s", selected_items_list.get(index).get("name"));
            items[index] = (String) selected_items_list.get(index).get("name");
        }
        selected_items_adapter = new TabsItemAdapter(getActivity(), selected_items_listener, items, true);
        selected_gridview.setAdapter(selected_items_adapter);
        // Shows the count against the limit, for example "3/10".
        titleBarValue.setText(selected_items_list.size() + "/" + maxCount);
    }

    /**
     * Because only a prefix of the list is dropped, a grid position still indexes the same entry
     * in candidate_items_list, which the candidate click listener relies on.
     */
    private void refreshCandidateView() {
    	// Only display the first 12 tags for skill.
    	List<String> items = new ArrayList<String>();
		for (int index = 0; index < candidate_items_list.size(); index++) {
			// Example: with 20 skill tags, indexes 0 to 11 are shown and the loop stops at 12;
			// other types show every entry.
			if ((tagType == RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue()) && (index > 11)) {
				break;
			}
			RCaaaLog.i(TAG, "candidate_items_list %s", candidate_items_list.get(index).get("name"));
			items.add((String)candidate_items_list.get(index).get("name"));	
		}
		String[] allitems = new String[items.size()];
		for (int index = 0; index < items.size(); index++) {
			allitems[index] = items.get(index);
		}
        candidate_items_adapter = new TabsItemAdapter(getActivity(), candidate_items_listener, allitems);
        candidate_gridview.setAdapter(candidate_items_adapter);
    }

    /**
     * Returns false, so key events are not consumed here.
     */
    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void refreshShow(boolean first) {

    }

    @Override
    public void postCallbackMessage(Message message) {
        
    }
    
    /**
     * Shared by the keyboard search action, the search icon and the initial load for non-skill
     * types. It sends the trimmed box text and returns true so the editor action counts as
     * handled.
     */
    private boolean onKeywordEditorSearchCmd() {
		boolean bSuccess = false;
		RCaaaLog.d(TAG, "==onKeywordEditorSearchCmd=="+searchkeywords_edit.getText().toString());
		String text = searchkeywords_edit.getText().toString();
		if (text != null) {
			text = text.trim();
			RCaaaLog.i(TAG, "onKeywordEditorSearchCmd %s.", text);
			config.requestGetSysTags(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
					RCaaaType.RCAAA_SYSTEM_TAG_TYPE.valueOf(tagType).getValue(), text); 
			bSuccess = true;
		}
		else {
			RCaaaUtils.showCommonToast(R.string.input_null_pls_again, Toast.LENGTH_SHORT, false);
		}
		return bSuccess;
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE messageType, int status,int flag, Object data) {
		switch (messageType) {
		case RCAAA_CB_SYSTEM_GET_SYS_TAGS:
			if (status == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				// Each RCaaaTag becomes a map with the same id, tagId, tagType and name keys used
				// by the selected list, so the click listener can copy fields across directly.
				List<RCaaaTag> tags = (List<RCaaaTag>)data;
				candidate_items_list.clear();
				if (tags != null && tags.size() > 0) {
					for (int index = 0; index < tags.size(); index++) {
						HashMap<String, Object> map = new HashMap<String,Object>();
						map.put("id",0);
						map.put("tagId",tags.get(index).getTagId());
						map.put("tagType",tags.get(index).getTagType());
						map.put("name",tags.get(index).getTagName());
						candidate_items_list.add(map);
					}
				}
				refreshCandidateView();
			}
		break;
		}
		return 0;
	}
	
	/**
	 * Returns the fragment's own list, not a copy, so caller edits change what this fragment shows
	 * after its next refresh. Each map holds id, tagId, tagType and name.
	 */
	public List<HashMap<String, Object>> getSelectedItems() {
		return selected_items_list;
	}
	
	/**
	 * Used by both the candidate check and the custom-name check.
	 */
	private void showDuplicateToast(){
		RCaaaUtils.showCommonToast(R.string.tag_is_selected, Toast.LENGTH_SHORT, false);
	}
}
