/*
 * Turns offline push messages into list rows. addData appends and insertData prepends. Both keep
 * every raw message in msgList but only titled models in modelList, which alone drives getCount
 * and getView. getModelFromOfflineMsg copies content fields into a PushDataMsg by field id. Each
 * row shows the title, a relative time from fixTimeStr, a read or unread colour, and an icon
 * chosen by type. Neither add method notifies the list; refreshLocalRead does.
 */
package com.jalrador.im.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.AuthenticatData;
import com.jalrador.im.msgdata.OfflineMsgData;
import com.jalrador.im.msgdata.PushDataMsg;
import com.jalrador.job.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class WMPushListAdapter extends BaseAdapter{

	private Vector<OfflineMsgData> msgList = new Vector<OfflineMsgData>();
	private Vector<PushDataMsg> modelList = new Vector<PushDataMsg>();
	private ArrayList<String> isReadNewsIdList;
	private int isReadNewsIdListSize = 0;
	private int size;
	
	public WMPushListAdapter() {
		super();
		this.refreshLocalRead();
	}
	
	public void refreshLocalRead() {
		notifyDataSetChanged();
	}

	public void addData(OfflineMsgData[] data) {
		if(data==null||data.length==0)
			return;
		for (int i=0;i<data.length;i++){
			msgList.add(data[i]);
			PushDataMsg model = getModelFromOfflineMsg(data[i]);
			if(model!=null){
				// A message with no news id, or of type 6, falls back to its message id as news
				// id.
				if(model.getNewsId()== null||model.getType()==6){
					model.setNewsId(data[i].mMessageID+"");
				}
				if(model.getTitle() != null){
					modelList.add(model);
				}
			}
		}
	}
	
	public void insertData(OfflineMsgData[] data){
		if(data==null||data.length==0)
			return;
		for (int i=0;i<data.length;i++){
			// Each element goes to index 0, so a batch [a, b, c] ends up at the front as c, b, a.
			msgList.insertElementAt(data[i], 0);
			PushDataMsg model = getModelFromOfflineMsg(data[i]);
			if(model!=null){
				if(model.getNewsId()== null||model.getType()==6){
					model.setNewsId(data[i].mMessageID+"");
				}
				if(model.getTitle() != null){
					modelList.insertElementAt(model,0);
				}
			}
		}
	}

	/**
	 * Fields are applied in order, so a later field overwrites an earlier one: 2007 and 4002 both
	 * set the title, -5525 and 2002 both set windCode, and a 4005 after a 2100 "03" overrides type
	 * 6. Fields with no values are skipped. A non-numeric value for 4005 or 2022 makes
	 * Integer.parseInt throw out of addData or insertData.
	 */
	private PushDataMsg getModelFromOfflineMsg(OfflineMsgData msgData) {
		PushDataMsg model = new PushDataMsg();
		model.setTime(msgData.mEditDateString);
		for(int i=0;i<msgData.mMsgContent.length;i++){
			switch(msgData.mMsgContent[i].mId){
			case 4005:
				if(msgData.mMsgContent[i].mValues.length > 0){
					int type = Integer.parseInt(msgData.mMsgContent[i].mValues[0]);
					if(model != null)
						model.setType(type);
				}
				break;
			case 2001:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setNewsId(msgData.mMsgContent[i].mValues[0]);
					model.setBulltinId(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case -5525:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setWindCode(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2002:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setWindCode(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2007:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setTitle(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2009:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setSiteName(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2010:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setSnap(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 4002:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setTitle(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2100:
				if(msgData.mMsgContent[i].mValues.length > 0){
					if(msgData.mMsgContent[i].mValues[0].equals("03"))
						model.setType(6);
				}
				break;
			case 4001:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setObjectId(msgData.mMsgContent[i].mValues[0]);
				}
				break;
			case 2022:
				if(msgData.mMsgContent[i].mValues.length > 0){
					model.setSourceType(Integer.parseInt(msgData.mMsgContent[i].mValues[0]));
				}
				break;
			default:
				break;
			}
		}
		
		return model;

	}

	public int getListNum(){
		return size;
	}
	
	/**
	 * Returns the live vector itself, which is how callers reach row data, since getItem gives
	 * null.
	 */
	public Vector<PushDataMsg> getList(){
		return modelList;
	}
	
	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = (View) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.wm_push_list_adapter, null);
		}

		View icon = (View) convertView.findViewById(R.id.wm_push_list_icon);
		UICYTextView content = (UICYTextView) convertView.findViewById(R.id.wm_push_list_content);
		TextView time = (TextView) convertView.findViewById(R.id.wm_push_list_time);

		PushDataMsg item = modelList.get(position);
		content.setText(item.getTitle());
		time.setText(fixTimeStr(item.getTime()));
		// Both branches set both colours so a recycled row does not keep the previous row's
		// colours. A null id or list counts as unread.
		if(item.getNewsId() != null && isReadNewsIdList != null && isReadNewsIdList.contains(item.getNewsId())){
			content.setTextColor(0xff898989);
			time.setTextColor(0xff898989);
		}else{
			content.setTextColor(0xff333333);
			time.setTextColor(0xff898989);
		}
		// Type 5 and any unlisted type fall back to the news icon.
		switch(item.getType()){
		case 0:
			icon.setBackgroundResource(R.drawable.wm_push_icon_news);
			break;
		case 2:
			icon.setBackgroundResource(R.drawable.wm_push_icon_report);
			break;
		case 1:
			icon.setBackgroundResource(R.drawable.wm_push_icon_meetting);
			break;
		case 3:
			icon.setBackgroundResource(R.drawable.wm_push_icon_event);
			break;
		case 4:
			icon.setBackgroundResource(R.drawable.wm_push_icon_finace);
			break;
		case 6:
			icon.setBackgroundResource(R.drawable.wm_push_icon_bullet);
			break;
		default:
			icon.setBackgroundResource(R.drawable.wm_push_icon_news);
		}
		return convertView;
	}
	
	/**
	 * Returns 0 for today or later, 1–7 for that many days back, and -1 beyond a week. The
	 * difference in milliseconds is bucketed by multiples of 86,400,000, so a date one day back
	 * gives exactly 86,400,000 and returns 1. Only the yyyy-MM-dd prefix of the input is parsed,
	 * so trailing time text is ignored.
	 */
	public static int isYeaterday(String date) throws ParseException{
        // 获取今天的日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = "";
        AuthenticatData authdata = null;
        if(SkyAgentWrapper.getInstance() != null)
        	authdata = SkyAgentWrapper.getInstance().getAuthdata();
		// "Today" comes from the auth data's yyyyMMdd date when its time field is non-empty, and
		// otherwise from the device clock.
		if(authdata != null && authdata.time != null &&  ! authdata.time.equals("")){			
			String day = authdata.date;
			Date d = new SimpleDateFormat("yyyyMMdd").parse(day);
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(d); // 2002-05-22
			today = dateStr;
		}else{
			today = df.format(new Date());
		}  
        Date today1 = df.parse(today);
        Date date1 = df.parse(date);

        if (today1.getTime() - date1.getTime() <= 0) {
            return 0;
        } else if (today1.getTime() - date1.getTime() > 0 && (today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24)) {
            // 表示获取的日期相差一天
            return 1;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24 && (today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 2)){
        	return 2;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24  * 2 &&(today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 3)){
        	return 3;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24 * 3 &&(today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 4)){
        	return 4;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24 *4  &&(today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 5)){
        	return 5;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24 * 5  &&(today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 6)){
        	return 6;
        }else if((today1.getTime() - date1.getTime()) > 1000 * 60 * 60 * 24 *6  &&(today1.getTime() - date1.getTime() <= 1000 * 60 * 60 * 24 * 7)){
        	return 7;
        }else {
            return -1;
        }
    }
	
	/**
	 * Formats the day with pattern "E" in the default locale and maps the texts "1"–"7" to fixed
	 * labels; anything else is returned as formatted. If parsing fails, d stays null and format
	 * throws.
	 */
	public static String getWeekday(String date){//必须yyyy-MM-dd
		SimpleDateFormat sdw = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdw2 = new SimpleDateFormat("E");
		Date d = null;
		try {
			d = sdw.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(sdw2.format(d).equals("1"))
			return"\ufffd\ufffd\ufffd\ufffd\u04bb";
		if(sdw2.format(d).equals("2"))
			return"\ufffd\ufffd\ufffd\u06b6\ufffd";
		if(sdw2.format(d).equals("3"))
			return"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		if(sdw2.format(d).equals("4"))
			return"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		if(sdw2.format(d).equals("5"))
			return"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		if(sdw2.format(d).equals("6"))
			return"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		if(sdw2.format(d).equals("7"))
			return"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		
		return sdw2.format(d);
	}
	
	/**
	 * The first ten characters are the date, and the rest is the time of day. Today and yesterday
	 * (day 0 or 1) swap the date for a fixed label, two to seven days back use the weekday, and
	 * older entries keep the date. Strings of 20 or more characters also lose their last four, so
	 * "yyyy-MM-dd HH:mm:ss.SSS" keeps " HH:mm:ss" after the label. Any exception, including null
	 * input, returns timeStr unchanged.
	 */
	public static String fixTimeStr(String timeStr){ 
		String time = timeStr;
		try{  
			String ts = new String(timeStr);
			if(ts != null && !ts.equals("")){	
				// An eight-character value is taken as yyyyMMdd and rewritten to yyyy-MM-dd, which
				// isYeaterday and getWeekday expect.
				if(ts.length()==8){
					String day = ts;
					Date d = new SimpleDateFormat("yyyyMMdd").parse(day);
					String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(d); // 2002-05-22
					ts = dateStr;
				}
				int day = isYeaterday(ts);
				if(day ==0){
					if(ts.length() <= 10){
						ts = "\ufffd\ufffd\ufffd\ufffd";
					}else if(ts.length() < 20){
						ts =	"\ufffd\ufffd\ufffd\ufffd" + ts.substring(10, (ts.length() + 0));
					}else{
						ts = "\ufffd\ufffd\ufffd\ufffd" + ts.subSequence(10, ts.length()-4);
					}
					time =	ts;
				}else if(day ==1){
					if(ts.length() <= 10){
						ts = "\ufffd\ufffd\ufffd\ufffd";
					}else if(ts.length() < 20){
						ts =	"\ufffd\ufffd\ufffd\ufffd" + ts.substring(10, (ts.length() + 0));
					}else{
						ts = "\ufffd\ufffd\ufffd\ufffd" + ts.subSequence(10, ts.length()-4);
					}
					time =	ts;
				}else if(day ==2 || day ==3 || day ==4 || day ==5 || day ==6 || day ==7){
					String  w = getWeekday(ts);
					if(ts.length() <= 10){
							ts = w;
						}else if(ts.length() < 20){
							ts =	w + ts.substring(10, (ts.length() + 0));
						}else{
							ts = w + ts.subSequence(10, ts.length()-4);
						}
					time =	ts;
				}else{
					if(ts.length() >= 20){
						ts = ts.substring(0,ts.length()-4);
					}
					time =	ts;
				}
			}else{
				// An empty input gives an empty string.
				time = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
		return time;
	}
}
