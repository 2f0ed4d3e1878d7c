/*
 * Turns the Long under "requesterID" in the user details into a criteria. When managerRole is null
 * it is a WorkOrder.REQUESTERID match; otherwise it is an ACCOUNTID match on the account
 * AccountUtil maps that requester to.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;

import java.util.HashMap;

public class MSPWorkOrderUtil {
	public static MSPWorkOrderUtil mspWorkOrderUtilObj = null;

	public static MSPWorkOrderUtil getInstance() {
		if (mspWorkOrderUtilObj == null) {
			mspWorkOrderUtilObj = new MSPWorkOrderUtil();
		}
		return mspWorkOrderUtilObj;
	}

	/**
	 * A requester without a manager role sees only their own requests; with one, every request of their account.
	 */
	public Criteria getWorkOrderCriteriaForManagerRole(HashMap userDetails, Integer managerRole) throws Exception {
		// A value that is not a Long fails the cast with ClassCastException; a missing key gives
		// null.
		Long requesterID = (Long) userDetails.get("requesterID");
		if (managerRole == null) {
			return new Criteria(Column.getColumn("WorkOrder", "REQUESTERID"), requesterID, 0);
		}
		// Any non-null managerRole lands here; requester 5 mapped to account 2 gives ACCOUNTID =
		// 2.
		return new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getRequesterAccount(requesterID), 0);
	}
}
