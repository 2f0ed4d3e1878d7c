// Replacement of the query framework's criteria: a condition (0 = equal, 8 = IN) or an AND/OR of two, rendered as SQL.
package com.adventnet.ds.query;

public class Criteria {
	private String sql;

	private Criteria(String sql) {
		this.sql = sql;
	}

	/**
	 * Every comparator except 8 gives an equality or IS NULL test in this stub, while the
	 * framework's Criteria also builds other comparisons.
	 */
	public Criteria(Column column, Object value, int comparator) {
		if (comparator == 8) {
			sql = "(" + column + " IN " + (value instanceof Object[] ? list((Object[]) value) : value) + ")";
		} else {
			sql = "(" + column + (value == null ? " IS NULL" : " = " + literal(value)) + ")";
		}
	}

	private static String list(Object[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(literal(values[i]));
		}
		return "(" + sb + ")";
	}

	private static String literal(Object value) {
		return value instanceof String ? "'" + ((String) value).replace("'", "''") + "'" : String.valueOf(value);
	}

	public Criteria and(Criteria other) {
		return new Criteria("(" + sql + " AND " + other + ")");
	}

	public Criteria or(Criteria other) {
		return new Criteria("(" + sql + " OR " + other + ")");
	}

	public String toString() {
		return sql;
	}
}
