package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 *	跳槽信息
 */
public class JobHoppingInfo implements Serializable {
	/**
	 * Changing serialVersionUID makes previously serialized copies unreadable.
	 */
	private static final long serialVersionUID = -740684275623692770L;

	/**
	* 角色认证: 0:跳槽通测试用户;1企业用户
	* */
	public int authentication;

    /**
     * 未读跳槽报告数量（一个月内), 首次进入查询显示为0
     * */
	public int updateNum;

	
	public int firstQuery; //  	0:第一次查询; 1非第一次查询: 通测试用户可以自动添加开通跳槽通, 企业用户只能显示
}
