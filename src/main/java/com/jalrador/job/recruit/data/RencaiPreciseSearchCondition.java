/*
 * Serializable bundle of advanced talent-search filters: keywords, work region, industries,
 * positions, source website, sex, minimum degree and work years, home region, resume recency and
 * job-seeking state. Most filters are stored both as an id and as a display name, and the parallel
 * arrays pair ids with names by index. The full constructor copies each argument into the field of
 * the same name. The empty constructor leaves numbers at 0 and references null, so fields can be
 * set one by one.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 * 精准搜索的中高级条件
 * */
public class RencaiPreciseSearchCondition implements Serializable {
    private static final long serialVersionUID = 4864409428780753107L;

    /**
     * A single string holding several keywords separated by semicolons, for example "java;android"
     * for two keywords.
     */
    public String mutikeywords;// 多关键字 以;号分隔
    public int workregionprovinceid;// 工作地省份
    public String workregionprovincestr;// 工作地省份名字
    public int workregioncityid; // 工作地市
    public String workregioncitystr; // 工作地市名字
    /**
     * industryids[i] and industrystrs[i] describe the same industry, so the two arrays need equal
     * length; the same pairing holds for postionranks and postionrankstrs.
     */
    public int[] industryids;// 多行业Id
    public String[] industrystrs; // 多行业名字
    public int[] postionranks;// 多岗位Id
    public String[] postionrankstrs;// 多岗位名字
    public int rencaiwebsiteid; // 简历来源网站Id
    public String rencaiwebsitestr;// 简历来源网站名字
    public int sexrequirement; // 性别要求 0男 1女
    public int lowestdegreeid;// 最小学历Id
    public String lowestdegreestr;// 最小学历名字
    public String lowest_workyears;// 最小工作年限
    public int addrcityid;// 现居住地市
    public String addrcitystr; // 现居住地市名字
    public int addrprovinceid;// 现居住地省份
    public String addrprovincestr;// 现居住地省份名字
    /**
     * 0 means no limit; other values are day counts such as 7 or 30.
     */
    public int resumeupdatetime;// 简历更新时间,最近更新多少天,0表示不限, 7 30 60 90 120
    /**
     * -1 means any state, while the empty constructor leaves 0, the code for not looking.
     */
    public int findjobstate; // 求职状态 -1不限,//1积极寻找//2观望//0不看

    public RencaiPreciseSearchCondition() {}

    /**
     * 精准搜索的中高级条件-构造函数
     */
    public RencaiPreciseSearchCondition(String mutikeywords, int workregionprovinceid, String workregionprovincestr,
                                    int workregioncityid, String workregioncitystr, int[] industryids, String[] industrystrs,
                                    int[] postionranks, String[] postionrankstrs, int rencaiwebsiteid, String rencaiwebsitestr,
                                    int sexrequirement, int lowestdegreeid, String lowestdegreestr, String lowest_workyears,
                                    int addrcityid, String addrcitystr, int addrprovinceid, String addrprovincestr,
                                    int resumeupdatetime, int findjobstate) {

        this.mutikeywords = mutikeywords;
        this.workregionprovinceid = workregionprovinceid;
        this.workregionprovincestr = workregionprovincestr;
        this.workregioncityid = workregioncityid;
        this.workregioncitystr = workregioncitystr;
        // Arrays are stored by reference, so later changes by the caller show up in this
        // condition.
        this.industryids = industryids;
        this.industrystrs = industrystrs;
        this.postionranks = postionranks;
        this.postionrankstrs = postionrankstrs;
        this.rencaiwebsiteid = rencaiwebsiteid;
        this.rencaiwebsitestr = rencaiwebsitestr;
        this.sexrequirement = sexrequirement;
        this.lowestdegreeid = lowestdegreeid;
        this.lowestdegreestr = lowestdegreestr;
        this.lowest_workyears = lowest_workyears;
        this.addrcityid = addrcityid;
        this.addrcitystr = addrcitystr;
        this.addrprovinceid = addrprovinceid;
        this.addrprovincestr = addrprovincestr;
        this.resumeupdatetime = resumeupdatetime;
        this.findjobstate = findjobstate;
    }

}
