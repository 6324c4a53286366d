/*
 * Position result that adds a keywords string and two boolean flags to PosResultItem, building on
 * the parent constructor that takes publish and invalid times.
 */
package com.jalrador.job.findjob.data;

public class RecommendPosResultItem extends PosResultItem {
    private static final long serialVersionUID = 5342647036872951528L;

    public RecommendPosResultItem(String job_name,
                                  int job_id,
                                  int relative_degree,
                                  String firm_nature,
                                  String city,
                                  long publish_time,
                                  long invalid_time,
                                  String keywords,
                                  boolean isattetion, boolean isapply) {
        // The flags reach the parent as ints, true as 1 and false as 0, while this object keeps
        // its own boolean copies.
        super(job_name, job_id, relative_degree, firm_nature, city, publish_time, invalid_time, isattetion?1:0, isapply?1:0);
        mKeywords = keywords;
        mIsattetion = isattetion;
        mIsapply = isapply;
    }

    /**
     * The setters below change only these three fields; nothing here passes a new flag value on to
     * PosResultItem.
     */
    private String mKeywords;
    private boolean mIsattetion;
    private boolean mIsapply;

    public String getKeywords() {
        return mKeywords;
    }
    public void setKeywords(String keywords) {
        this.mKeywords = keywords;
    }

    public boolean getIsattetion() {
        return mIsattetion;
    }

    public void setIsattetion(boolean isattetion) {
        this.mIsattetion= isattetion;
    }

    public boolean getIsapply() {
        return mIsapply;
    }

    public void setIsapply(boolean isapply) {
        this.mIsapply= isapply;
    }
}
