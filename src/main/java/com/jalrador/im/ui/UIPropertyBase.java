/*
 * Holds a tag, a width, a height and a PropertyChangeListener in protected fields for subclasses
 * to read; setListener sets the tag and the listener together.
 */
package com.jalrador.im.ui;

public class UIPropertyBase {
	
	public final static int TEXT_MODEL = 0;
	public final static int TEXT_IMAGEL = 1;  
	
	protected PropertyChangeListener mListener;
	protected int mTag;
	protected int mWidth;
	protected int mHeight;

    /**
     * Overwrites any tag given earlier through setTag.
     */
    public void setListener(int tag,PropertyChangeListener listener){
    	this.mTag = tag;
    	this.mListener = listener;
    }
	 
	public int getTag()
	{
		return mTag;
	}
	
	public void setTag(int tag)
	{
		this.mTag = tag;
	}
    
	public void setWidth(int width){
		this.mWidth = width;
	}
	
	public void setHeight(int height){
		this.mHeight = height;
	}
	
	public int getHeight()
	{
		return mHeight;
	}
	
	public int getWidth(){
		return mWidth;
	}
}
