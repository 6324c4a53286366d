/*
 * Groups a name, a language and a link string set in the constructor and exposed through getters
 * only. toString ends with a newline, so a printed list shows one item per line.
 */
package com.jalrador.job.engine.data;

public class RCaaaResumeItem {
	String name;
	String language;
	String linkUrl;
	
	public RCaaaResumeItem(String name, String language,String linkUrl){
		this.name = name;
		this.language = language;
		this.linkUrl = linkUrl;
		
	}
	
	public String getName(){
		return name;
	}
	
	public String getLanguage(){
		return language;
	}
	
	public String getLinkUrl(){
		return linkUrl;
	}	
	
	@Override
	public String toString(){
		return "RCaaaResumeItem [name=" + name + ", language=" + language + ", linkUrl=" + linkUrl + "]\n";
	}
}
