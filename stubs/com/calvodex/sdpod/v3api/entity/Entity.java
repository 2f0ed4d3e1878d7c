// Stand-in for the host's API entity: its field names.
package com.calvodex.sdpod.v3api.entity;

import java.util.Arrays;
import java.util.List;

public class Entity {
	private List fieldNames;

	public Entity(String... fieldNames) {
		this.fieldNames = Arrays.asList(fieldNames);
	}

	public List getFieldNames() {
		return fieldNames;
	}
}
