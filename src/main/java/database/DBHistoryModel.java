/*
 * Cache record for a history entry, keyed by onlyMark: bottomType and tabType, plus otherInfo when
 * one is given, joined with "%". It also holds an update time and an untyped data list.
 * Constructors build onlyMark from their arguments, but the setters change the parts without
 * updating it, so rebuildOnlyMark must be called after the setters to keep the key in step.
 */
package database;

import java.util.List;

/**
 * 查看历史修改后缓存类
 *
 */
public class DBHistoryModel {
	//唯一标识  
	private String onlyMark = "";
	private String updateTime;
	private String bottomType;
	private String tabType;
	private String otherInfo;
	//存储用数据
	private List dataList;

	/**
	 * Leaves onlyMark as "" and every other field null.
	 */
	public DBHistoryModel(){

	}
	
	public DBHistoryModel(String bottomType,String tabType){
		setBottomType(bottomType);
		setTabType(tabType);
		// For example, ("home", "jobs") gives "home%jobs".
		onlyMark = bottomType+"%"+tabType;
	}
	public DBHistoryModel(String bottomType,String tabType,String otherInfo){
		setBottomType(bottomType);
		setTabType(tabType);
		setOtherInfo(otherInfo);
		// A null otherInfo is joined as the text "null", giving "home%jobs%null", which differs
		// from the two-part key rebuildOnlyMark makes when otherInfo is null.
		onlyMark = bottomType+"%"+tabType+"%"+otherInfo;
	}
	
	public DBHistoryModel(String bottomType,String tabType,String otherInfo,List data){
		setBottomType(bottomType);
		setTabType(tabType);
		setOtherInfo(otherInfo);
		onlyMark = bottomType+"%"+tabType+"%"+otherInfo;
		this.dataList = data;
	}
	
	public DBHistoryModel(String bottomType,String tabType,List data){
		setBottomType(bottomType);
		setTabType(tabType);
		onlyMark = bottomType+"%"+tabType;
		this.dataList = data;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	public String getOnlyMark() {
		return onlyMark;
	}
	
	public void setBottomType(String bottomType){
		this.bottomType = bottomType;
	}
	
	public void setTabType(String tabType){
		this.tabType = tabType;
	}
	
	public void setOtherInfo(String otherInfo){
		this.otherInfo = otherInfo;
	}
	
	public void rebuildOnlyMark(){
		// Uses the two-part form when otherInfo is unset, matching the two-argument constructors.
		if (otherInfo == null) {
			onlyMark = bottomType+"%"+tabType;
		} else {
			onlyMark = bottomType+"%"+tabType+"%"+otherInfo;
		}
	}
}
