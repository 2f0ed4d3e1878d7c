// Stand-in for the host's worklog rule validator: a variable is valid when the entity has a field of that name.
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.rule.Variable;

public class WorklogRuleValidator {
	private Entity entity;
	private String ruleContext;

	public WorklogRuleValidator(Entity entity, EntityBeanObject beanObject, String ruleContext) {
		this.entity = entity;
		this.ruleContext = ruleContext;
	}

	public String getRuleContext() {
		return ruleContext;
	}

	public boolean isVariableValid(Variable var) {
		return entity.getFieldNames().contains(var.getName());
	}
}
