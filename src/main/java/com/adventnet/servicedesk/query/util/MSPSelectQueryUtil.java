package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIAdminUtil;
import com.calvodex.servicedesk.dashboard.query.util.HdDashBoardQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This class contains the methods which are needed to handle select SQL which are specific to MSP.
 * </p>
 *
 */
public class MSPSelectQueryUtil extends HdSelectQueryUtil {
    
    /**
     * Shared instance, created lazily by getInstance; it stays null until the first call.
     */
    public static MSPSelectQueryUtil mspsQueryUtilObj = null;
	private static Logger logger = Logger.getLogger(MSPSelectQueryUtil.class.getName());

	protected MSPSelectQueryUtil() throws Exception
    {
		
    }
	
	   public static MSPSelectQueryUtil getInstance() throws Exception
	   { 
	        // Only the first call creates the object; every later call returns that same instance.
	        if(mspsQueryUtilObj == null)
	        {  
	        	mspsQueryUtilObj = new MSPSelectQueryUtil();
	        }
	        return mspsQueryUtilObj;
	   }

	    /**
	     * Get the site criteria for the report according to the user logged in. 
	     * @param siteId - site id of the selected site from site filter.
	     * @param isAdmin - when false, the role restriction of the logged in user is applied.
	     * @return Criteria - site criteria
	     * @throws Exception
	     */
	    @Override
	    public Criteria getSiteCriteriaForReport(String siteId, boolean isAdmin) throws Exception
	    {
	    	Criteria siteCriteria = null;
	    	// A missing site id, or the literal text "null", is treated the same as "0".
	    	if(siteId == null || "null".equals(siteId))
	    	{
	    		siteId = "0";
	    	}
	    	
	            // Only "0" and "-2" build criteria from all of the user's sites in the current
	            // account; any other id is handled by the parent class.
	            if ("0".equals(siteId) || "-2".equals(siteId)) 
	            {
	            	Map sites = getUserSites();
	            	// If the user has no sites, siteCriteria stays null here and may be returned
	            	// as null or passed as null into the role restriction.
	            	if(sites!=null && !sites.isEmpty())
	            	{
	            		ArrayList siteIds = new ArrayList();
	            		Iterator sitesIter = sites.keySet().iterator();
	            		while(sitesIter.hasNext())
	            		{
	            			siteIds.add(sitesIter.next());
	            		}
	            		// 8 - IN comparator
	            		siteCriteria = new Criteria(Column.getColumn("WorkOrder", "SITEID"), siteIds.toArray(), 8);
	            		//Requester Site handling - START
	            		if(MSPThreadLocal.getAccountId().equals(AccountUtil.ALL_ACCOUNTS_LONG) 
	            				&& MSPAPIAdminUtil.getInstance().canUserViewAll(HdServiceDeskUtil.getInstance().getUserId()))
	            		{
	            			// For the all-accounts view, a user who can view all also sees
	            			// requests whose SITEID is null. These are OR'ed onto the site list.
	            			siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("WorkOrder", "SITEID"), null, 0));
	            		}
	            		//Requester Site handling - END
	            	}
	              // Non-admin callers holding ViewScopedReq or ViewQueueReq get the role
	              // restriction wrapped around whatever site criteria was built, even a null one.
	              if (!isAdmin && (ServiceDeskUtil.getInstance().isUserContainsRole("ViewScopedReq", ServiceDeskUtil.getInstance().getUserId()) 
							|| ServiceDeskUtil.getInstance().isUserContainsRole("ViewQueueReq", ServiceDeskUtil.getInstance().getUserId()))){
					siteCriteria = HdDashBoardQueryUtil.getInstance().applyRoleRestrictionForQuery(siteCriteria, false);
				}
	            }
	           else
	            {
	            	siteCriteria = super.getSiteCriteriaForReport(siteId, isAdmin);
	            }
	            return siteCriteria;
	            
	    }
	    
	    protected Map getUserSites() throws Exception
	    {
	    	// The account id is read as a String under key "1" of the thread-local map; a missing
	    	// or non-numeric value throws here.
	    	Long accountId = MSPThreadLocal.getAccountId();
	    	return AccountUtil.getInstance().getSitesForAccount(accountId, ServiceDeskUtil.getInstance().getUserId());
	    }
	    
	    /**
  	   * This method is used to get Criteria restricting the Requests based on Account 
  	   * @param loggedInUserId the UserID 
  	   * @return Criteria the account criteria of the requester
  	   */
	    public Criteria getAccountCriteria(Long loggedInUserId) 
	    throws Exception 
	    {	
			// Restricts requests to the single account mapped to the given requester.
			Long accID = AccountUtil.getInstance().getRequesterAccount(loggedInUserId);
			return new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), accID, 0);
		}
	    
	  	@Override
	  	public SelectQuery getSelectQuery(String globalViewName, String viewName,
	    		String fromModule, HashMap values,HttpServletRequest request) throws Exception {
	  		
	    	SelectQuery selectQuery=super.getSelectQuery(globalViewName,viewName,fromModule,values,request);
	    	
	    	//WorkorderToAccount (1 - left join)
	    	Join accountMappingJoin = new Join("WorkOrder", "WorkOrderAccountMapping", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, "wo", "WorkOrderAccountMapping", 1);
	    	// The left join keeps requests that have no account mapping; their accountId column is
	    	// null. The join refers to WorkOrder by the alias "wo", so the parent query must use
	    	// that alias.
	    	selectQuery.addJoin(accountMappingJoin);
	    	selectQuery.addSelectColumn(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID","accountId"));
	    
	    	// This must be added before the AccountContract and BillingStatus joins, which both
	    	// join from WorkorderToContract. Requests without a contract still appear, with null
	    	// contract columns.
	    	selectQuery.addJoin(new Join("WorkOrder", "WorkorderToContract", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, "wo", "WorkorderToContract", 1));
	     	selectQuery.addSelectColumn(Column.getColumn("WorkorderToContract", "*"));

	     	//ContractDetails --> AccountContract
	     	selectQuery.addJoin(new Join("WorkorderToContract", "AccountContract", new String[] {"CONTRACTID"}, new String[] {"CONTRACTID"}, 1));
	     	selectQuery.addSelectColumn(Column.getColumn("AccountContract", "*"));
	         	
	     	//BillingStatus
	     	selectQuery.addJoin(new Join("WorkorderToContract", "BillingStatus", new String[] {"BILLINGSTATUS"}, new String[] {"BILLINGSTATUSID"}, 1));
	     	// BillingStatus is matched through WorkorderToContract.BILLINGSTATUS against
	     	// BILLINGSTATUSID.
	     	selectQuery.addSelectColumn(Column.getColumn("BillingStatus", "*"));
	     	
	         	return selectQuery;
	    	    
	    }
	  	
	  
	  	/**
	  	 * To handle 
	  	 * 1. The criteria for Account view
	  	 *  
	  	 */
	  	protected Criteria handleCriteriaForAccountView(Criteria theCrit, String viewName,HashMap values) throws Exception
	  	{
	  		// Account criteria is computed for every view, including names none of the branches
	  		// below match.
	  		Criteria accCrit = getAccountCriteriaForAccountView(values);
	  		Criteria statusCr = null;
	  		// A view name that matches no branch returns the incoming criteria unchanged; a null
	  		// view name throws here.
	  		if(viewName.equals("Open_Account"))
	  		{
	  			// The single-status views filter on the alias "wos", so the query must expose the
	  			// status table under that alias.
	  			Long opid = getStatusID("Open");
	  			statusCr = new Criteria(Column.getColumn("wos", "STATUSID"),opid,0);
	  			theCrit = statusCr.and(accCrit);
	  		}
	  		else if(viewName.equals("Onhold_Account"))
	  		{
	  			Long ohid = getStatusID("Onhold");
	  			statusCr = new Criteria(Column.getColumn("wos", "STATUSID"),ohid,0);
	  			theCrit = statusCr.and(accCrit);
	  		}
	  		else if(viewName.equals("Closed_Account"))
	  		{
	  			Long clid = getStatusID("Closed");
	  			statusCr = new Criteria(Column.getColumn("wos", "STATUSID"),clid,0);
	  			theCrit = statusCr.and(accCrit);
	  		}
	  		else if(viewName.equals("Pending_Account"))
	  		{
	  			// Pending and Completed use grouped status criteria rather than a single status
	  			// id.
	  			statusCr= getStatusCriteria("pending");
	  			theCrit = statusCr.and(accCrit);
	  		}
	  		else if(viewName.equals("Completed_Account"))
	  		{
	  			statusCr= getStatusCriteria("closed");
	  			theCrit = statusCr.and(accCrit);
	  		}
	  		else if(viewName.equals("All_Account"))
	  		{
	  			theCrit = accCrit;
	  		}
	  		
	  		logger.log(Level.FINE, "Handled Criteria for Account view is :{0}", theCrit);
	  		return theCrit;
	  	}

		protected Criteria getAccountCriteriaForAccountView(HashMap values) throws Exception {
			
			//for sales rep user type we should fetch all the requests created against the accounts of which the logged in user is in
			if(ServiceDeskUtil.getInstance().isSalesRepSDUserType())
			{
				// Sales reps match any account in ACCOUNT_ID_ARRAY; other users match the single
				// ACCOUNT_ID.
				return new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), values.get("ACCOUNT_ID_ARRAY"), 8);
			}
			else
			{
				// ACCOUNT_ID must hold a Long; any other type throws ClassCastException.
				Long accountID = (Long) values.get("ACCOUNT_ID");
			  	return new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), accountID, 0);
			}
		}
		
		/**
		 * Adds the manager role criteria to the sql(s) used for dashboard requests
		 * @param sql
		 */
		@Override
		public void modifyDashBoardSQLForRequest(SelectQuery sql) throws Exception {
			  //get the criteria for the logged in user based on role ( admin / manager )
			  Criteria managerRoleCrit = getManagerRoleWorkOrderCriteria();
			  // Only requester logins receive a criteria; for every other user type the query is
			  // left unchanged.
			  if(managerRoleCrit != null) {
				  List<Table> tableList = sql.getTableList();
			      // The mapping table is joined only when WorkOrder is present and the mapping is
			      // not already in the query, so it is never joined twice. A null table list skips
			      // the join but still applies the criteria.
			      if(tableList != null && !tableList.contains(Table.getTable("WorkOrderAccountMapping")) && tableList.contains(Table.getTable("WorkOrder")))
			      {
				 	 sql.addJoin(new Join("WorkOrder","WorkOrderAccountMapping",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},1));
			      }
			      Criteria originalCrit = sql.getCriteria();

			      // The role criteria is AND'ed, so it can only narrow the existing filter.
			      if(originalCrit !=null) {
			          sql.setCriteria(originalCrit.and(managerRoleCrit));
			      }
			      else {      
				  	 sql.setCriteria(managerRoleCrit);
			      }
		     }
		}
		
		private Criteria getManagerRoleWorkOrderCriteria() throws Exception{
			  Criteria managerRoleCrit = null;
			//criteria only for Requester Login
			  if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
				  Long userID = ServiceDeskUtil.getInstance().getUserId();
				  Integer managerRole = ServiceDeskUtil.getInstance().getManagerRole(userID);
				  HashMap userDetails =  new HashMap();
				  userDetails.put("requesterID", userID);
				  managerRoleCrit = MSPWorkOrderUtil.getInstance().getWorkOrderCriteriaForManagerRole(userDetails,managerRole);
			  }
			  return managerRoleCrit;
		}
		
		/**
		   * This method is used to get the restriction criteria for the users whose access has been restricted
		   * @param woAlias, wosAlias, queueAlias
		   * @param viewName
		   * @param useUnionQueryForCriteria
		   * @param userID
		   * @return Criteria restrictionRoleCriteria
		   */
		  @Override
		  public Criteria getRestrictionRoleCriteria(String woAlias, String wosAlias, String queueAlias, String viewName, Boolean useUnionQueryForCriteria, Long userID) throws Exception {
		      //for sales rep get only the accounts associated and get the workorders for them
			  if(ServiceDeskUtil.getInstance().isSalesRepSDUserType())
			  {
			      // The subquery yields WorkOrder.WORKORDERID IN (WORKORDERIDs mapped to the sales
			      // rep's accounts). The alias arguments are not used in this branch.
			      SelectQuery woSubquery = new SelectQueryImpl(Table.getTable("WorkOrderAccountMapping"));
			      woSubquery.addSelectColumn(Column.getColumn("WorkOrderAccountMapping", "WORKORDERID"));
			      Criteria woSubCriteria =new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getSalesRepAccounts(userID).keySet().toArray(), 8);
			      woSubquery.setCriteria(woSubCriteria);
			      DerivedColumn column = new DerivedColumn ("WORKORDERID",woSubquery);
			      return new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), column, 8);
			  }
			  else
			  {
			      return super.getRestrictionRoleCriteria(woAlias, wosAlias, queueAlias, viewName, useUnionQueryForCriteria, userID);
			  }
		  }
		  
		  /**
		   * To check if the role and instance based data restriction should be done or not
		 * @throws Exception 
		   */
		  @Override
		  public boolean isScopingCanBeSkipped(String viewName, String userType) throws Exception{
			 	if(ServiceDeskUtil.getInstance().isSalesRepSDUserType() && viewName.endsWith("_Account")){
				    return true;
				}
				return super.isScopingCanBeSkipped(viewName, userType);
		  }
}
