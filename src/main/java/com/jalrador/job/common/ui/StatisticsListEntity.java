/*
 * Holds one statistics row's fields; StatisticsListAdapter reads only positionTitle and
 * percentage.
 */
package com.jalrador.job.common.ui;

public class StatisticsListEntity {
	public String	positionTitle;
	public long		positionId;
	public String	positionName;
	public int		percentage;
	public int		color;
	public int 		taskType;
	public StatisticsListEntity(){
	}
}
