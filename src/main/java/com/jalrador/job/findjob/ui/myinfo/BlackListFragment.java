/*
 * Shows the signed-in user's blacklist with a picture, a name and a remove button for each entry.
 * onCreateView registers a listener and requests the list behind a progress dialog. The list
 * callback allocates id and picture arrays and requests one photo per entry. Photo callbacks fill
 * the pictures in order of arrival; after the last one a SimpleAdapter is built. A remove click
 * records its row and asks for deletion; on success the entry and its id and picture are dropped
 * and the adapter is rebuilt.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaBlackList;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListFragment extends Fragment {
	private final String TAG = "@@@BlackListFragment";
	private ListView blackList;
	private RCaaaOperateSession session;
	private RCaaaOperateUserInfo operateUserInfo;
	private ProgressDialog progressDialog;
	private int userId;
	/**
	 * Entries from the last blacklist response; row i of the list view, bitmapArray[i] and
	 * blackId[i] all refer to the same entry.
	 */
	private List<RCaaaBlackList> rcaaaBlackList;
	private MySimpleAdapter simpleAdapter;
	private static final String LIST_NAME = "name";
	private static final String LIST_PIC = "pictrue";
	private Bitmap[] bitmapArray;
	/**
	 * blackListLength caches the list size; blackNum is the picture slot the next photo callback
	 * writes.
	 */
	private int blackListLength=0,blackNum=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.original_listview, container, false);
		// initModel must come first because initView uses operateUserInfo and userId.
		initModel();
		initView(view);
		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onStop(){
		super.onStop();
	}
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if(operateUserInfo != null){
	    	operateUserInfo.setOnRCaaaMessageListener(null);
	    }
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onDetach(){
		super.onDetach();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    }  
    
    private void initModel(){
	     if(session == null){
	           session = RCaaaOperateSession.getInstance(this.getActivity());
	     }
	     if(operateUserInfo == null){
	        operateUserInfo = new RCaaaOperateUserInfo(this.getActivity());
	     }
	     // Replaced with null in onDestroyView, so no callback reaches this fragment after its
	     // view is gone.
	     operateUserInfo.setOnRCaaaMessageListener(operateInfoListener);
	     userId = session.getUserInfo().getUserId();
    }
    
    private void initView(View view){
    	blackList = (ListView) view.findViewById(R.id.original_listviewid);   	
    	// The dialog is cancelable; it is closed once the last photo arrives, or right away when
    	// the list is empty.
    	progressDialog = ProgressDialog.show(getActivity(), null, "正在获取黑名单信息...", false,true);
    	operateUserInfo.requestGetBlackList(userId);
    }     
    
    private void initGetData(){
    	blackNum=0;
    	// An empty list clears the adapter, so removing the last entry empties the view instead of
    	// leaving stale rows.
    	if(rcaaaBlackList.size()!=0){
        	simpleAdapter =new MySimpleAdapter(getActivity(), getData(), R.layout.view_myinfo_blacklist, 
    			new String[] {LIST_PIC,LIST_NAME}, 
    		    new int[]{R.id.blacklist_pic,R.id.blacklist_name});
    	    simpleAdapter.setViewBinder(new MyViewBinder()); 
        	blackList.setAdapter(simpleAdapter);
        } else {
        	blackList.setAdapter(null);
        }
    }
    
    private List<Map<String, Object>> getData(){    	
    	List<Map<String,Object>> listMap=new ArrayList<Map<String,Object>>();
        Map<String, Object> map;
        // Builds one map per entry; the picture and name keys match the from array passed to
        // MySimpleAdapter.
        blackListLength=rcaaaBlackList.size();
        for(int i=0;i<blackListLength;i++){
        	map=new HashMap<String,Object>();
        	map.put(LIST_PIC, bitmapArray[i]);
        	map.put(LIST_NAME, rcaaaBlackList.get(i).getBlackName());
        	listMap.add(map);
        }
        return listMap;
    }  
       
    private int[] blackId;
  	/**
  	 * With no entries the dialog is dismissed and a note is shown. Otherwise primary-key ids are
  	 * stored for removal and a 200×200 photo is requested for each entry.
  	 */
  	private void getBitmapArray(){
		blackListLength=rcaaaBlackList.size();
		if(blackListLength==0){
			progressDialog.dismiss();
			showDialog();
		}else{
			blackId=new int[blackListLength];
			for(int j=0;j<blackListLength;j++){		    	
			    blackId[j]=(int)rcaaaBlackList.get(j).getPrimaryKeyId();		    
			}
			bitmapArray=new Bitmap[blackListLength];
			for(int i=0;i<blackListLength;i++){
				operateUserInfo.requestGetPhoto(rcaaaBlackList.get(i).getBlackId(), 0L, 200,200);
			}
		}
  	}
	private RCaaaMessageListener operateInfoListener = new RCaaaMessageListener(){
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE rcaaa_cb_type,
				int returnCode, int extra, Object data) {
			switch(rcaaa_cb_type){
			case RCAAA_CB_USER_GET_BLACKLIST:	
				// A success code without data is treated as a failure and shows the error string
				// for the return code.
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && null != data){
	            	rcaaaBlackList = (List<RCaaaBlackList>)data;
	            	getBitmapArray();
				}else{
					RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(),Toast.LENGTH_SHORT, false);						
				}							
			break;
			case RCAAA_CB_GET_USER_PHOTO:
			{
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					// The photo file is located from extra, decoded and rounded. The result goes
					// into slot blackNum, so the n-th photo callback fills row n whichever request
					// it answers.
					bitmapArray[blackNum]=BitmapFactory.decodeFile(RCaaaUtils.getUserPhotoPath(extra));
					bitmapArray[blackNum]=RCaaaUtils.getRoundBitmap(bitmapArray[blackNum]);
				}else{
					// A failed photo request puts the default avatar in that row.
					bitmapArray[blackNum]=BitmapFactory.decodeResource(getActivity().getResources(),
							R.drawable.touxiang);
				}
				// With 3 entries, the callback that fills slot 2 is the last one: it closes the
				// dialog and builds the list.
				if(blackNum==blackListLength-1){
					progressDialog.dismiss();
					initGetData();
				}
				blackNum++;					
			}
			break;
			case RCAAA_CB_USER_SET_BLACKLIST:
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					RCaaaLog.l(TAG, "001001007003");
					// For a list of 3 with deletePosition 1, each copy moves the one element at
					// index 2 down to index 1. getData reads only the shortened list's size, so
					// the leftover last slot is never shown.
					rcaaaBlackList.remove(deletePosition);
					// keep ids and pictures aligned with the remaining list entries
					System.arraycopy(blackId, deletePosition + 1, blackId, deletePosition, blackId.length - deletePosition - 1);
					System.arraycopy(bitmapArray, deletePosition + 1, bitmapArray, deletePosition, bitmapArray.length - deletePosition - 1);
					initGetData();
				}else{
					RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(),Toast.LENGTH_SHORT, false);						
				}
			break;
			default:
			break;
		    }
			return 0;
		}
		
	};
	
	/**
	 * Row of the most recent remove click; the success branch of RCAAA_CB_USER_SET_BLACKLIST
	 * removes exactly this row.
	 */
	private int deletePosition;	
	private class MySimpleAdapter extends SimpleAdapter{
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		public int getCount() {
			return super.getCount();
		}

		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			Button removeButton = (Button) view.findViewById(R.id.blacklist_remove);
			// Recycled row views are rebound on every getView, so the tag always carries the row
			// currently shown and one shared listener serves all buttons.
			removeButton.setTag(position);
			removeButton.setOnClickListener(deleteListener);
			return view;
		}
	}

	private View.OnClickListener deleteListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005042");
			// The request sends the stored primary-key id, not the id used to fetch the photo.
			deletePosition = (Integer) v.getTag();
			operateUserInfo.requestDeleteBlackList(userId,blackId[deletePosition]);
			
		}		
	};
	
	private class MyViewBinder implements SimpleAdapter.ViewBinder{			
		@Override
		public boolean setViewValue(View view, Object data,String textRepresentation) { 
		    boolean result = false;  
		    // Only bitmaps going into image views are handled here. Returning false for everything
		    // else lets SimpleAdapter's default binding set the name text.
		    if ((view instanceof ImageView) & (data instanceof Bitmap)) {  
			    ImageView imageView = (ImageView) view;  
			    Bitmap bmp = (Bitmap) data;			    
			    imageView.setImageBitmap(bmp);
			    result = true;  
		    }  
		    return result; 
		}		
	}		

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dlg, int i) {
			dlg.dismiss();
		}
	};

	private void showDialog(){
    	// The note is shown only while the fragment is visible.
    	if(isVisible()){
    	    RCaaaUtils.startConfirmDialogWithOneButton(getActivity(),
    		    0,
    		    R.string.blacklist_note,
    		    0,
    		    dialogListener);
		}
    }	
}
