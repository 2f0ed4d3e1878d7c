/*
 * Asks ServiceDeskUtil whether the user id passed in, not the current user, holds ViewAllAccounts;
 * getInstance makes the object on first call, then reuses it.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPAPIAdminUtil {
	public static MSPAPIAdminUtil mspAPIAdminUtilObj = null;

	public static MSPAPIAdminUtil getInstance() {
		if (mspAPIAdminUtilObj == null) {
			mspAPIAdminUtilObj = new MSPAPIAdminUtil();
		}
		return mspAPIAdminUtilObj;
	}

	public boolean canUserViewAll(Long userId) {
		return ServiceDeskUtil.getInstance().isUserContainsRole("ViewAllAccounts", userId);
	}
}
