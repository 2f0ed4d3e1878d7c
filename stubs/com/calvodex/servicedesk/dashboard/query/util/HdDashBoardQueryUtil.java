// Stand-in for the host's dashboard query utility: restricts requests to those the logged-in user owns.
package com.calvodex.servicedesk.dashboard.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

public class HdDashBoardQueryUtil {
	private static HdDashBoardQueryUtil dashBoardQueryUtil = new HdDashBoardQueryUtil();

	public static HdDashBoardQueryUtil getInstance() {
		return dashBoardQueryUtil;
	}

	public Criteria applyRoleRestrictionForQuery(Criteria crit, boolean isUnionQuery) {
		Criteria ownerCrit = new Criteria(Column.getColumn("WorkOrderStates", "OWNERID"), HdServiceDeskUtil.getInstance().getUserId(), 0);
		return crit == null ? ownerCrit : crit.and(ownerCrit);
	}
}
