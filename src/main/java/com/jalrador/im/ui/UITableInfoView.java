/*
 * Compound view that inflates table_info_view into itself and fills its value rows from a
 * UserInfoData. setInfoData writes company info, company type, telephone and mail into the value
 * fields. For user type 3 it instead hides the first and second header lines and rows two and
 * three, relabels the fourth title and puts the company type in the fourth value. Each text is set
 * only when it differs from what is already shown.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.job.R;

public class UITableInfoView extends LinearLayout {
	private TextView textView_title1;
	private TextView textView_title2;
	private TextView textView_title3;
	private TextView textView_title4;
	
	private TextView textView_value1;
	private TextView textView_value2;
	private TextView textView_value3;
	private TextView textView_value4;
	
	private TextView userInfo_firstLine;
	private TextView userInfo_secondLine;
	private TextView userInfo_thirdLine;
	
	/**
	 * Only the attribute-set constructor exists, so the view is created from XML; the lookups must
	 * follow inflation because the child views exist only after it.
	 */
	public UITableInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.table_info_view, this);
		textView_title1 = (TextView)findViewById(R.id.textView_title1);
		textView_title2 = (TextView)findViewById(R.id.textView_title2);
		textView_title3 = (TextView)findViewById(R.id.textView_title3);
		textView_title4 = (TextView)findViewById(R.id.textView_title4);
		
		textView_value1 = (TextView)findViewById(R.id.textView_value1);
		textView_value2 = (TextView)findViewById(R.id.textView_value2);
		textView_value3 = (TextView)findViewById(R.id.textView_value3);
		textView_value4 = (TextView)findViewById(R.id.textView_value4);
		
		userInfo_firstLine = (TextView)findViewById(R.id.table_info_firstline);
		userInfo_secondLine = (TextView)findViewById(R.id.table_info_secondline);
		userInfo_thirdLine = (TextView)findViewById(R.id.table_info_thirdline);
	}
	
	public void setInfoData(UserInfoData data,int userType) {
		String tempString;
		LinearLayout mlinearLayout;
		
		
		// A null company info leaves the first value as it was.
		if(data.getCompanyInfo() != null && !textView_value1.getText().toString().equals(data.getCompanyInfo())) {
			tempString = data.getCompanyInfo();
       	 	textView_value1.setText(tempString);
		}
		
		// Rows hidden here are not shown again by a later call with another type, except row
		// three, which a non-null telephone makes visible.
		if(userType == 3) {
			userInfo_firstLine.setVisibility(View.GONE);
			
			mlinearLayout = (LinearLayout)findViewById(R.id.tableInfo2);
			mlinearLayout.setVisibility(View.GONE);
			userInfo_secondLine.setVisibility(View.GONE);
			
			mlinearLayout = (LinearLayout)findViewById(R.id.tableInfo3);
			mlinearLayout.setVisibility(View.GONE);
			
			textView_title4.setText("\ufffd\ufffd\u02fe\ufffd\ufffd\ufffd\ufffd");
			// Here the company type is not null-checked; equals(null) is false, so a null type is
			// passed to setText.
			if(!textView_value4.getText().toString().equals(data.getCompanyType())) {
				textView_value4.setText(data.getCompanyType());
			} 	        		 		 		

		} else {
			 // A null company type leaves the second value as it was.
			 if(data.getCompanyType() != null) {
					if(!textView_value2.getText().toString().equals(data.getCompanyType())) {
						textView_value2.setText(data.getCompanyType());
					}
	        }
			 
	        // A non-null telephone also makes row three visible, which undoes a hide from an
	        // earlier type-3 call.
	        if(data.getTelephone() != null && userType != 3) {
	        	if(!textView_value3.getText().toString().equals(data.getTelephone())) {
					tempString =data.getTelephone();
				textView_value3.setText(tempString);
				}
	        	mlinearLayout = (LinearLayout)findViewById(R.id.tableInfo3);
	        	mlinearLayout.setVisibility(View.VISIBLE);
	        } else {
	        	if(userType == 3){
	        		userInfo_secondLine.setVisibility(View.GONE);
	        		mlinearLayout = (LinearLayout)findViewById(R.id.tableInfo3);
	        		mlinearLayout.setVisibility(View.GONE);
	        	}    		
	        }			 
	        // A non-null mail goes into the fourth value; a null one leaves whatever is shown
	        // there, which may be a company type from an earlier type-3 call.
	        if(data.getMail() != null && userType != 3) {
					if(!textView_value4.getText().toString().equals(data.getMail())) {
						textView_value4.setText(data.getMail());
				 }
			 } else {
				 if(userType == 3){	
					 mlinearLayout = (LinearLayout)findViewById(R.id.tableInfo4);		 		 		 	
					 mlinearLayout.setVisibility(View.GONE);
					 userInfo_thirdLine.setVisibility(View.GONE);		 		 		 	
				 }    		
			 }
		}
	}
}
