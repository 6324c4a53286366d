/*
 * Draws a horizontal progress bar. onDraw first fills the view, inset by one pixel, with light
 * grey, then fills from the left edge a width equal to the given percentage. The colour and
 * percentage setters only store values that onDraw reads, and the view starts out at fill-parent
 * width and a height of 20.
 */
package com.jalrador.job.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class ProgressBarView extends View {
    
    private Paint pt = new Paint();
    private final int BACKGROUND_COLOR = 0xffededed;
    private RectF rect = new RectF();
    private int mForegroundColor;
    private int mPercentage;
    private final int VIEW_HEIGHT = 20; 
    
    /**
     * This object is given to the view in the constructor, and setViewSize edits the same object.
     */
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, VIEW_HEIGHT);         
    
    public ProgressBarView(Context context) {
        super(context);          
        setLayoutParams(params);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        rect.set(0, 0, getWidth(), getHeight());
        rect.inset(1, 1);
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(BACKGROUND_COLOR);
        canvas.drawRect(rect, pt);
          
             
        // Example: width 300 and percentage 40 give 300 * 40 / 100 = 120 pixels. Multiplying
        // before dividing keeps integer precision, and this fill is not inset.
        rect.set(0, 0, getWidth() * mPercentage / 100 , getHeight());    
        pt.setColor(mForegroundColor);
        canvas.drawRect(rect, pt);
          
    }
    /**
     * Takes effect on the next draw; until it is set the colour is 0.
     */
    public void setForegroundColor(int color) {
        mForegroundColor = color;
    }
    
    /**
     * Stored as is and applied on the next draw.
     */
    public void setPercentage(int percentage) {
        mPercentage = percentage;   
    }
        
    public void setViewSize(int width, int height) {
        params.width = width;
        params.height = height;
        invalidate();
    }
}
