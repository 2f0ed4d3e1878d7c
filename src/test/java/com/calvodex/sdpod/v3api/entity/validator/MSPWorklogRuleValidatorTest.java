/*
 * Checks MSPWorklogRuleValidator on a four-field worklog entity. In the search_criteria context,
 * owner.cost_per_hour needs ViewTotalCost, billing_status needs ViewBillingContract and
 * billable_time needs ViewBillableTime. Description, and other contexts such as sort, need no
 * role. setUp resets user 5's roles because the ServiceDeskUtil instance outlives each test.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import static org.junit.Assert.*;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.rule.Variable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MSPWorklogRuleValidatorTest {
	private ServiceDeskUtil user = ServiceDeskUtil.getInstance();
	private Entity worklog = new Entity("owner.cost_per_hour", "billing_status", "billable_time", "description");

	@Before
	public void setUp() {
		user.userId = 5L;
		user.roles = List.of();
	}

	/**
	 * Builds a new validator per call, so nothing carries from one check to the next.
	 */
	private boolean valid(String context, String name) {
		return new MSPWorklogRuleValidator(worklog, new EntityBeanObject(), context).isVariableValid(new Variable(name));
	}

	@Test
	public void permittedSearchFieldIsValid() {
		user.roles = List.of("ViewTotalCost");
		assertTrue(valid("search_criteria", "owner.cost_per_hour"));
	}

	@Test
	public void fieldRejectedByBaseStaysRejected() {
		user.roles = List.of("ViewTotalCost", "ViewBillingContract", "ViewBillableTime");
		// total_cost is not among the entity's fields, so holding all three roles still leaves it
		// rejected.
		assertFalse(valid("search_criteria", "total_cost"));
	}

	@Test
	public void otherRuleContextsNeedNoPermission() {
		assertTrue(valid("sort", "owner.cost_per_hour"));
	}

	@Test
	public void searchFieldsWithoutPermissionAreRejected() {
		user.roles = List.of("ViewBillingContract", "ViewBillableTime");
		assertFalse(valid("search_criteria", "owner.cost_per_hour"));
		user.roles = List.of("ViewTotalCost", "ViewBillableTime");
		assertFalse(valid("search_criteria", "billing_status"));
		user.roles = List.of("ViewTotalCost", "ViewBillingContract");
		assertFalse(valid("search_criteria", "billable_time"));
		assertTrue(valid("search_criteria", "description"));
	}
}
