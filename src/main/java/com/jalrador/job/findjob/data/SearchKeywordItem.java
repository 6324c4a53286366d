package com.jalrador.job.findjob.data;

/**
 * Position result that adds a keywords string and two boolean flags to PosResultItem, building on
 * the parent constructor that takes a salary range.
 */
public class SearchKeywordItem extends PosResultItem {
    private static final long serialVersionUID = 2896202043084246004L;

    public SearchKeywordItem(String job_name,
                             int job_id,
                             int relative_degree,
                             String firm_nature,
                             String city,
                             int salary_lower,
                             int salary_upper,
                             String keywords,
                             boolean isattetion,
                             boolean isapply) {
        // Same conversion as the recommend item, true to 1 and false to 0, but passing
        // salary_lower and salary_upper where that class passes times.
        super(job_name, job_id, relative_degree, firm_nature, city, salary_lower, salary_upper, isattetion?1:0, isapply?1:0);
        mKeywords = keywords;
        mIsattetion = isattetion;
        mIsapply = isapply;
    }

    /**
     * The setters below change only these local fields; nothing here passes a new flag value on to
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
