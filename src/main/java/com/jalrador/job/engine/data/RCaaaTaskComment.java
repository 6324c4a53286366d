/*
 * Holds one comment left on a task: the comment and task ids, the commenting manager's id and
 * name, the text and its creation time. The no-argument constructor leaves every field at its
 * default, while the two-argument one fills only the task id and text. The only logic is resolving
 * the manager's photo.
 */
package com.jalrador.job.engine.data;

import android.graphics.drawable.Drawable;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;

public class RCaaaTaskComment {
    private long id;
    private long tid;
    private int managerId;
    private String comment;
    private long createTime;
    private String managerName;

    public RCaaaTaskComment() {

    }

    public RCaaaTaskComment(long tid, String comment) {
        this.tid = tid;
        this.comment = comment;
    }

    public long getCommentId() {
        return id;
    }

    public long getTaskId() {
        return tid;
    }

    public int getManagerId() {
        return managerId;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getManagerName() {
        return managerName;
    }

    /**
     * Builds the photo file path from managerId. If that file exists it is loaded and rounded;
     * otherwise the my_photo resource is read through RCaaaUtils.RCAAA_CONTEXT and returned.
     */
    public Drawable getManagerPhoto() {
        String photoPath = RCaaaUtils.getUserPhotoPath(managerId);
        File photo = new File(photoPath);
        if (photo.exists()) {
            return RCaaaUtils
                    .getRoundDrawable(Drawable.createFromPath(photoPath));
        }
        return RCaaaUtils.RCAAA_CONTEXT.getResources().getDrawable(
                R.drawable.my_photo);
    }

    public String toString() {
        return "RCaaaTaskComment [id=" + id + ", tid=" + tid + ", managerId="
                + managerId
                + ", comment=" + comment + ", createTime=" + createTime
                + ", managerName=" + managerName
                + "]";
    }
}
