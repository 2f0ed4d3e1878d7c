/*
 * Asks ServiceDeskUtil whether its current user holds ViewBillableTime, which the validator tests
 * tie to searching billable_time; getInstance makes the object on first call, then reuses it.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPWorklogUtil {
	public static MSPWorklogUtil mspWorklogUtilObj = null;

	public static MSPWorklogUtil getInstance() {
		if (mspWorklogUtilObj == null) {
			mspWorklogUtilObj = new MSPWorklogUtil();
		}
		return mspWorklogUtilObj;
	}

	public boolean isUserAllowedToViewBillableTime() {
		return ServiceDeskUtil.getInstance().isUserContainsRole("ViewBillableTime", ServiceDeskUtil.getInstance().getUserId());
	}
}
