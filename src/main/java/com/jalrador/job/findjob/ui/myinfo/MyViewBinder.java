/*
 * A SimpleAdapter.ViewBinder that puts Bitmap data into ImageView targets. For any other pair it
 * returns false, so SimpleAdapter falls back to its default binding.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

public class MyViewBinder implements SimpleAdapter.ViewBinder {
    public MyViewBinder(){
        
    }
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean isBitmap = false;
        // The non-short-circuit & evaluates both type checks.
        if ((view instanceof ImageView) & (data instanceof Bitmap)) {
            ImageView iv = (ImageView) view;
            Bitmap bmp = (Bitmap) data;
            iv.setImageBitmap(bmp);
            isBitmap = true;
        }
        return isBitmap;
    }

}
