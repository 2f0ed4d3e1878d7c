// Replacement of the query framework's join: 1 = LEFT JOIN, 2 = INNER JOIN, on pairs of columns.
package com.adventnet.ds.query;

public class Join {
	private Table refTable;
	private String sql;

	public Join(String base, String ref, String[] baseCols, String[] refCols, int type) {
		this(base, ref, baseCols, refCols, base, ref, type);
	}

	public Join(String base, String ref, String[] baseCols, String[] refCols, String baseAlias, String refAlias, int type) {
		refTable = Table.getTable(ref, refAlias);
		sql = (type == 1 ? "LEFT JOIN " : "INNER JOIN ") + refTable + " ON ";
		for (int i = 0; i < baseCols.length; i++) {
			sql += (i == 0 ? "" : " AND ") + baseAlias + "." + baseCols[i] + " = " + refAlias + "." + refCols[i];
		}
	}

	public Table getRefTable() {
		return refTable;
	}

	public String toString() {
		return sql;
	}
}
