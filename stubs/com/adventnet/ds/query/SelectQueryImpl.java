// Replacement of the query framework's select query: a base table, joins, columns and criteria, rendered as SQL.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	private List tables = new ArrayList();
	private String columns = "";
	private String joins = "";
	private Criteria criteria;

	public SelectQueryImpl(Table table) {
		tables.add(table);
	}

	public void addJoin(Join join) {
		tables.add(join.getRefTable());
		joins += " " + join;
	}

	public void addSelectColumn(Column column) {
		columns += (columns.isEmpty() ? "" : ", ") + column;
	}

	public List<Table> getTableList() {
		return tables;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public String toString() {
		return "SELECT " + columns + " FROM " + tables.get(0) + joins + (criteria == null ? "" : " WHERE " + criteria);
	}
}
