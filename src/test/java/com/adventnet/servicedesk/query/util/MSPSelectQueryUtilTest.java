/*
 * Checks the SQL text that MSPSelectQueryUtil's site, account, view, dashboard, restriction and
 * scoping methods produce, as the query classes render it. The tests share the ServiceDeskUtil and
 * AccountUtil instances from getInstance and the thread's MSPThreadLocal map. So setUp restores
 * current account 1, user 5 as a Technician who is not a sales rep and has no roles or manager
 * role, and the site, requester and sales-rep entries; each test then changes only what its case
 * needs.
 */
package com.adventnet.servicedesk.query.util;

import static org.junit.Assert.*;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;

public class MSPSelectQueryUtilTest {
	private ServiceDeskUtil user = ServiceDeskUtil.getInstance();
	private MSPSelectQueryUtil util;

	@Before
	public void setUp() throws Exception {
		// Reset on every test because one test switches it to "-1" and the thread's map would
		// otherwise keep that value.
		MSPThreadLocal.get().put("1", "1");
		user.userId = 5L;
		user.userType = "Technician";
		user.salesRep = false;
		user.roles = List.of();
		user.managerRole = null;
		AccountUtil accounts = AccountUtil.getInstance();
		// User 5's sites: 10 and 11 in account 1, 20 in account 2; getSitesForAccount(1, 5) keeps
		// only 10 and 11.
		accounts.userSites.put(5L, Map.of(10L, 1L, 11L, 1L, 20L, 2L));
		accounts.requesterAccounts.put(5L, 2L);
		// A TreeMap keeps accounts 1 and 2 in key order, so the IN list renders as (1,2) on every
		// run.
		accounts.salesRepAccounts.put(5L, new TreeMap(Map.of(1L, "Acme", 2L, "Globex")));
		util = MSPSelectQueryUtil.getInstance();
	}

	private String site(String siteId, boolean isAdmin) throws Exception {
		return util.getSiteCriteriaForReport(siteId, isAdmin).toString();
	}

	@Test
	public void siteCriteriaForReportListsTheUsersSitesInTheAccount() throws Exception {
		assertEquals("(WorkOrder.SITEID IN (10,11))", site("0", true));
	}

	@Test
	public void siteCriteriaTakesNullSiteIdAsZero() throws Exception {
		assertEquals("(WorkOrder.SITEID IN (10,11))", site(null, true));
		assertEquals("(WorkOrder.SITEID IN (10,11))", site("null", true));
	}

	@Test
	public void siteCriteriaAddsSitelessRequestsOnlyForViewAllInAllAccounts() throws Exception {
		MSPThreadLocal.get().put("1", "-1");
		// Account -1 equals AccountUtil.ALL_ACCOUNTS_LONG, so all three sites match; without
		// ViewAllAccounts no siteless branch is added.
		assertEquals("(WorkOrder.SITEID IN (10,11,20))", site("-2", true));
		user.roles = List.of("ViewAllAccounts");
		assertEquals("((WorkOrder.SITEID IN (10,11,20)) OR (WorkOrder.SITEID IS NULL))", site("-2", true));
	}

	@Test
	public void siteCriteriaAppliesRoleRestrictionForNonAdmin() throws Exception {
		user.roles = List.of("ViewScopedReq");
		assertEquals("(WorkOrder.SITEID IN (10,11))", site("0", true));
		// isAdmin true drops the role restriction; false ANDs an owner check on user 5 onto the
		// site list.
		assertEquals("((WorkOrder.SITEID IN (10,11)) AND (WorkOrderStates.OWNERID = 5))", site("0", false));
	}

	@Test
	public void siteCriteriaForOtherSiteComesFromBase() throws Exception {
		// Site 20 belongs to account 2, not current account 1, yet a specific id is still expected
		// as the plain equality HdSelectQueryUtil builds.
		assertEquals("(WorkOrder.SITEID = 20)", site("20", false));
	}

	@Test
	public void accountCriteriaIsTheRequestersAccount() throws Exception {
		assertEquals("(WorkOrderAccountMapping.ACCOUNTID = 2)", util.getAccountCriteria(5L).toString());
	}

	@Test
	public void selectQueryJoinsAccountContractAndBillingTables() throws Exception {
		String sql = util.getSelectQuery("All_Requests", "All_Requests", "Request", new HashMap(), null).toString();
		// Only the tail is compared: the MSP joins must follow the base WorkOrderStates join in
		// this order, and passing sql as the message shows the whole query on failure.
		assertTrue(sql, sql.endsWith("wos.WORKORDERID LEFT JOIN WorkOrderAccountMapping ON wo.WORKORDERID = WorkOrderAccountMapping.WORKORDERID"
				+ " LEFT JOIN WorkorderToContract ON wo.WORKORDERID = WorkorderToContract.WORKORDERID"
				+ " LEFT JOIN AccountContract ON WorkorderToContract.CONTRACTID = AccountContract.CONTRACTID"
				+ " LEFT JOIN BillingStatus ON WorkorderToContract.BILLINGSTATUS = BillingStatus.BILLINGSTATUSID"));
	}

	private SelectQuery accountView(String viewName) throws Exception {
		HashMap values = new HashMap();
		values.put("ACCOUNT_ID", 1L);
		values.put("ACCOUNT_ID_ARRAY", new Long[] {1L, 2L});
		return util.getSelectQuery(viewName, viewName, "Request", values, null);
	}

	@Test
	public void accountViewFiltersStatusAndAccount() throws Exception {
		assertEquals("((wos.STATUSID = 1) AND (WorkOrderAccountMapping.ACCOUNTID = 1))", accountView("Open_Account").getCriteria().toString());
	}

	@Test
	public void accountViewsGroupedAllAndUnknown() throws Exception {
		// A status type other than "pending" starts at Resolved: index 2 plus 1 gives 3 and first
		// + 1 gives 4, hence IN (3,4).
		assertEquals("((wos.STATUSID IN (3,4)) AND (WorkOrderAccountMapping.ACCOUNTID = 1))", accountView("Completed_Account").getCriteria().toString());
		assertEquals("(WorkOrderAccountMapping.ACCOUNTID = 1)", accountView("All_Account").getCriteria().toString());
		assertNull(accountView("Open_Requests").getCriteria());
	}

	@Test
	public void accountViewForSalesRepTakesAccountArray() throws Exception {
		user.salesRep = true;
		assertEquals("(WorkOrderAccountMapping.ACCOUNTID IN (1,2))", accountView("All_Account").getCriteria().toString());
	}

	@Test
	public void dashboardQueryForRequesterJoinsMappingAndRestricts() throws Exception {
		user.userType = "Requester";
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		util.modifyDashBoardSQLForRequest(sql);
		assertEquals("SELECT  FROM WorkOrder LEFT JOIN WorkOrderAccountMapping ON WorkOrder.WORKORDERID = WorkOrderAccountMapping.WORKORDERID"
				+ " WHERE (WorkOrder.REQUESTERID = 5)", sql.toString());
	}

	@Test
	public void dashboardQueryForNonRequesterIsUnchanged() throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		util.modifyDashBoardSQLForRequest(sql);
		assertEquals("SELECT  FROM WorkOrder", sql.toString());
	}

	@Test
	public void dashboardQueryForManagerJoinsMappingOnceAndAndsCriteria() throws Exception {
		user.userType = "Requester";
		user.managerRole = 1;
		SelectQuery sql = accountView("All_Account");
		util.modifyDashBoardSQLForRequest(sql);
		// Splitting on the join text gives two pieces only when the mapping join appears once, so
		// the dashboard change must not repeat the join getSelectQuery already added.
		assertEquals(2, sql.toString().split("JOIN WorkOrderAccountMapping").length);
		// The view's ACCOUNTID = 1 is kept and ANDed with requester 5's own account 2 from setUp.
		assertEquals("((WorkOrderAccountMapping.ACCOUNTID = 1) AND (WorkOrderAccountMapping.ACCOUNTID = 2))", sql.getCriteria().toString());
	}

	@Test
	public void restrictionForSalesRepIsTheirAccountsRequests() throws Exception {
		user.salesRep = true;
		// The sales rep's accounts from setUp, 1 and 2, become a sub-select over
		// WorkOrderAccountMapping in place of the owner check.
		assertEquals("(WorkOrder.WORKORDERID IN (SELECT WorkOrderAccountMapping.WORKORDERID FROM WorkOrderAccountMapping"
				+ " WHERE (WorkOrderAccountMapping.ACCOUNTID IN (1,2))))", util.getRestrictionRoleCriteria("wo", "wos", "q", "All_Account", false, 5L).toString());
	}

	@Test
	public void restrictionForOthersComesFromBase() throws Exception {
		assertEquals("(wos.OWNERID = 5)", util.getRestrictionRoleCriteria("wo", "wos", "q", "All_Account", false, 5L).toString());
	}

	@Test
	public void salesRepSkipsScopingOnAccountViews() throws Exception {
		user.salesRep = true;
		assertTrue(util.isScopingCanBeSkipped("All_Account", "Technician"));
	}

	@Test
	public void scopingIsKeptOffAccountViewsAndForOthers() throws Exception {
		assertFalse(util.isScopingCanBeSkipped("All_Account", "Technician"));
		user.salesRep = true;
		assertFalse(util.isScopingCanBeSkipped("All_Requests", "Technician"));
	}
}
