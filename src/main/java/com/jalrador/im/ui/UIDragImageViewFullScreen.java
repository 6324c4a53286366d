/*
 * Relays touches landing anywhere on this relative layout to its first child, which is captured
 * after each layout pass. Once a child has been captured, the child's own return value is ignored
 * and the layout consumes the event.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class UIDragImageViewFullScreen extends RelativeLayout{

    /**
     * Set only in onLayout, so it stays null until a layout pass sees a child, and touches before
     * then get the default handling.
     */
    View mDragImageView;

    public UIDragImageViewFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIDragImageViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIDragImageViewFullScreen(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(getChildCount()>0){
            // Re-read on every layout, so it follows whichever view currently sits at index 0.
            mDragImageView= getChildAt(0);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches anywhere on the screen are forwarded to the first child
        if(mDragImageView != null){
            mDragImageView.onTouchEvent(event);
            // Returning true claims the gesture, so later move and up events keep arriving here
            // even when the child declined them.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
