/*
 * Pairs a page's byte buffer with a length; the length is stored as given and is not compared with
 * html.length.
 */
package com.jalrador.job.engine.data;

public class RCaaaResumePageItem {
	public byte[] html;
	public int length;
	
	public RCaaaResumePageItem(byte[] html, int length){
		this.html = html;
		this.length = length;
	}
	
	public byte[] getHtml(){
		return html;
	}
	
	public int getLength(){
		return length;
	}
}
