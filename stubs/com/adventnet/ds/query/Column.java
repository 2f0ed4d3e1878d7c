// Replacement of the query framework's column: table (or alias), column name and an optional alias.
package com.adventnet.ds.query;

public class Column {
	private String sql;

	private Column(String sql) {
		this.sql = sql;
	}

	public static Column getColumn(String table, String column) {
		return new Column(table + "." + column);
	}

	public static Column getColumn(String table, String column, String alias) {
		return new Column(table + "." + column + " AS " + alias);
	}

	public String toString() {
		return sql;
	}
}
