// Replacement of the query framework's derived column: a named sub-select, rendered in parentheses.
package com.adventnet.ds.query;

public class DerivedColumn {
	private SelectQuery query;

	public DerivedColumn(String name, SelectQuery query) {
		this.query = query;
	}

	public String toString() {
		return "(" + query + ")";
	}
}
