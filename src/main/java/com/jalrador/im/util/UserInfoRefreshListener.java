/*
 * Callback for one refreshed user with an int source, or a list with an int array.
 */
package com.jalrador.im.util;

import com.jalrador.job.engine.data.RCaaaIMUser;

import java.util.List;

public interface UserInfoRefreshListener {
	void refreshUserInfo(int from, RCaaaIMUser user);
	void refreshUserSetInfo(int[] ret,List<RCaaaIMUser> userList);
}
