// Stand-in for the host's request query utility: the base queries and criteria the MSP edition extends.
package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HdSelectQueryUtil {
	private static final List STATUSES = List.of("Open", "Onhold", "Resolved", "Closed");

	public Criteria getSiteCriteriaForReport(String siteId, boolean isAdmin) throws Exception {
		return new Criteria(Column.getColumn("WorkOrder", "SITEID"), Long.valueOf(siteId), 0);
	}

	public SelectQuery getSelectQuery(String globalViewName, String viewName, String fromModule, HashMap values, HttpServletRequest request) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder", "wo"));
		query.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, "wo", "wos", 2));
		query.addSelectColumn(Column.getColumn("wo", "*"));
		query.setCriteria(handleCriteriaForAccountView(null, viewName, values));
		return query;
	}

	protected Criteria handleCriteriaForAccountView(Criteria theCrit, String viewName, HashMap values) throws Exception {
		return theCrit;
	}

	public void modifyDashBoardSQLForRequest(SelectQuery sql) throws Exception {
	}

	public Criteria getRestrictionRoleCriteria(String woAlias, String wosAlias, String queueAlias, String viewName, Boolean useUnionQueryForCriteria, Long userID) throws Exception {
		return new Criteria(Column.getColumn(wosAlias, "OWNERID"), userID, 0);
	}

	public boolean isScopingCanBeSkipped(String viewName, String userType) throws Exception {
		return false;
	}

	public Long getStatusID(String name) {
		return Long.valueOf(STATUSES.indexOf(name) + 1);
	}

	public Criteria getStatusCriteria(String type) {
		Long first = getStatusID("pending".equals(type) ? "Open" : "Resolved");
		return new Criteria(Column.getColumn("wos", "STATUSID"), new Long[] {first, first + 1}, 8);
	}
}
