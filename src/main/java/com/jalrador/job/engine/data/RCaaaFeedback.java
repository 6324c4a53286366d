/*
 * Feedback record that pairs a primary key with the suggestion text. Both values can only be read,
 * through the two getters and toString.
 */
package com.jalrador.job.engine.data;

/**
 * 反馈实体类
 * 
 */
public class RCaaaFeedback {
       private long id;
       private String suggestionContent;
       
       public String getSuggestionContent() {
    	   return suggestionContent;
       }
       
       public long getPrimaryKey() {
		return id;
    	   
       }

	@Override
	public String toString() {
		return "RCaaaFeedback [id=" + id + ", suggestionContent="
				+ suggestionContent + "]";
	}
       
}
