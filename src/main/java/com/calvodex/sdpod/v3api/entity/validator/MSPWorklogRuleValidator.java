/*
 * In the search_criteria rule context, rejects worklog cost, billing-contract and billable-time
 * variables the current user lacks permission to view, using singleton permission utilities, after
 * the parent validator has accepted the variable. In other contexts the parent's result is
 * returned unchanged.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.rule.Variable;
import com.calvodex.sdpod.v3api.utils.MSPWorklogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPWorklogRuleValidator extends WorklogRuleValidator {
	public MSPWorklogRuleValidator(Entity entity, EntityBeanObject beanObject, String ruleContext) {
		super(entity, beanObject, ruleContext);
	}

	private static final Logger LOGGER = Logger.getLogger(MSPWorklogRuleValidator.class.getName());

	@Override
	public boolean isVariableValid(Variable var) {
		// A rejection from the parent always stands, so this override can only turn a true result
		// into false.
		boolean isValid = super.isVariableValid(var);
		if (!isValid) {
			return isValid;
		}
		// The permission checks run only when search criteria are being built, and every other
		// rule context skips them.
		if ("search_criteria".equals(getRuleContext())) {
			try {
				if (("operational_cost".equals(var.getName()) || "non_operational_cost".equals(var.getName())
						|| "weekend_cost".equals(var.getName()) || "holiday_cost".equals(var.getName())
						|| "owner_cost".equals(var.getName()) || "total_cost".equals(var.getName())
						|| "owner.cost_per_hour".equals(var.getName()))
						&& (!MSPBillingUtil.getInstance().isAllowedToViewTotalCost())) {
					return false;
				}
				if (("accountcontract".equals(var.getName()) || "billing_status".equals(var.getName()))
						&& (!MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract())) {
					return false;
				}
				if ("billable_time".equals(var.getName()) && (!MSPWorklogUtil.getInstance().isUserAllowedToViewBillableTime())) {
					return false;
				}
			} catch (Exception ee) {
				// If any permission lookup fails, the variable is treated as invalid, so it is
				// hidden rather than allowed.
				LOGGER.log(Level.INFO, "Exception occurred in MSPWorklogRuleValidator isVariableValid: {0}", ee);
				return false;
			}
		}
		return isValid;
	}
}
