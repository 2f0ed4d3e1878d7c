/*
 * Asks ServiceDeskUtil whether its current user holds the ViewTotalCost role; getInstance makes
 * the object on first call, then reuses it.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPBillingUtil {
	public static MSPBillingUtil mspBillingUtilObj = null;

	public static MSPBillingUtil getInstance() {
		if (mspBillingUtilObj == null) {
			mspBillingUtilObj = new MSPBillingUtil();
		}
		return mspBillingUtilObj;
	}

	public boolean isAllowedToViewTotalCost() {
		return ServiceDeskUtil.getInstance().isUserContainsRole("ViewTotalCost", ServiceDeskUtil.getInstance().getUserId());
	}
}
