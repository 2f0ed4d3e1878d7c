/*
 * Plays the host for one run. It seeds current account 1 in the thread-local map and sets up user
 * 5 as a Technician with two roles. It fills AccountUtil with the account, site, requester and
 * sales-rep maps, then starts a loopback DC server and points the dc.url and dc.apikey settings at
 * it. Nine numbered steps print results from MSPSelectQueryUtil, MSPDCFormUtil and
 * MSPWorklogRuleValidator. Between steps it changes userType and salesRep on the shared
 * ServiceDeskUtil instance, because the tests show these calls change with those fields.
 */
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.query.util.MSPSelectQueryUtil;
import com.adventnet.servicedesk.setup.util.DCServer;
import com.adventnet.servicedesk.utils.MSPDCFormUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.validator.MSPWorklogRuleValidator;
import com.calvodex.sdpod.v3api.rule.Variable;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// Does the host's part, then makes the server's calls on the three classes and prints what comes back.
public class Example {
	public static void main(String[] args) throws Exception {
		// Stored as the String "1" because MSPThreadLocal.getAccountId casts the value to String
		// before Long.valueOf.
		MSPThreadLocal.get().put("1", "1");
		ServiceDeskUtil user = ServiceDeskUtil.getInstance();
		user.userId = 5L;
		user.userType = "Technician";
		user.roles.addAll(List.of("ViewScopedReq", "ViewTotalCost"));
		AccountUtil accounts = AccountUtil.getInstance();
		accounts.accounts.putAll(Map.of(1L, "Acme", 2L, "Globex"));
		// Sites 10 and 11 belong to account 1 and site 20 to account 2, so step 1 for current
		// account 1 covers sites 10 and 11.
		accounts.userSites.put(5L, Map.of(10L, 1L, 11L, 1L, 20L, 2L));
		accounts.requesterAccounts.put(7L, 2L);
		accounts.salesRepAccounts.put(5L, accounts.accounts);
		// DCServer binds to port 0, so the system picks a free port that the next line reads back.
		HttpServer dcServer = DCServer.start(Map.of("Acme", List.of("7-Zip", "Firefox"), "Globex", List.of("Putty")), "example-key");
		System.setProperty("dc.url", "http://localhost:" + dcServer.getAddress().getPort());
		System.setProperty("dc.apikey", "example-key");
		try {
			MSPSelectQueryUtil util = MSPSelectQueryUtil.getInstance();
			System.out.println("1. Report site criteria: " + util.getSiteCriteriaForReport("0", false));
			System.out.println("2. Requester's account criteria: " + util.getAccountCriteria(7L));
			HashMap values = new HashMap();
			values.put("ACCOUNT_ID", 1L);
			System.out.println("3. Request list query: " + util.getSelectQuery("All_Requests", "All_Requests", "Request", values, null));
			System.out.println("4. Account view query: " + util.getSelectQuery("Open_Account", "Open_Account", "Request", values, null));
			// The tests show the dashboard query left unchanged for a Technician, so the type is
			// switched to Requester here and back afterwards.
			user.userType = "Requester";
			SelectQueryImpl dashboard = new SelectQueryImpl(Table.getTable("WorkOrder"));
			dashboard.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
			util.modifyDashBoardSQLForRequest(dashboard);
			System.out.println("5. Requester's dashboard query: " + dashboard);
			user.userType = "Technician";
			user.salesRep = true;
			System.out.println("6. Sales-rep restriction: " + util.getRestrictionRoleCriteria("wo", "wos", "queue", "All_Account", false, 5L));
			System.out.println("7. Sales rep skips scoping on All_Account: " + util.isScopingCanBeSkipped("All_Account", "Technician"));
			Hashtable details = new Hashtable(Map.of("PACKAGENAME", "Firefox", "VERSION", "120"));
			System.out.println("8. Software packages: " + new MSPDCFormUtil().getSWPackageDO(details));
			MSPWorklogRuleValidator validator = new MSPWorklogRuleValidator(new Entity("total_cost", "billable_time"), new EntityBeanObject(), "search_criteria");
			System.out.println("9. Worklog search on total_cost: " + validator.isVariableValid(new Variable("total_cost"))
					+ ", on billable_time: " + validator.isVariableValid(new Variable("billable_time")));
		} finally {
			// In finally so the server stops even when a step throws; a delay of 0 does not wait
			// for open exchanges.
			dcServer.stop(0);
		}
	}
}
