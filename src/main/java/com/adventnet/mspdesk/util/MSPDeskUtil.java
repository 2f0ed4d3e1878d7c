/*
 * Asks ServiceDeskUtil whether its current user holds ViewBillingContract; getInstance makes the
 * object on first call, then reuses it.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPDeskUtil {
	public static MSPDeskUtil mspDeskUtilObj = null;

	public static MSPDeskUtil getInstance() {
		if (mspDeskUtilObj == null) {
			mspDeskUtilObj = new MSPDeskUtil();
		}
		return mspDeskUtilObj;
	}

	public boolean hasPermissionToViewAssociatedBillingContract() {
		return ServiceDeskUtil.getInstance().isUserContainsRole("ViewBillingContract", ServiceDeskUtil.getInstance().getUserId());
	}
}
