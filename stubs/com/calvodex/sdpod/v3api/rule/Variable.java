// Stand-in for the host's rule variable: a field name.
package com.calvodex.sdpod.v3api.rule;

public class Variable {
	private String name;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
