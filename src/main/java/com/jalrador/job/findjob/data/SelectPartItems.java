/*
 * Public-field record of a name string, a rank string, a user id, mImid and a photo Drawable, all
 * filled by the constructor.
 */
package com.jalrador.job.findjob.data;

import android.graphics.drawable.Drawable;

public class SelectPartItems {
    public String mNamestr;
    public String mPosrankstr;
    public Drawable mPhoto;
    public int mUserid;
    public int mImid;

    public SelectPartItems(String Namestr, String Posrankstr, int userid, int imid, Drawable photo) {
        mNamestr = Namestr;
        mPosrankstr = Posrankstr;
        mUserid = userid;
        mImid = imid;
        mPhoto = photo;
    }
}
