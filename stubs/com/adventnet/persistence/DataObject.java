// Replacement of the persistence framework's DataObject: rows, each a table name and its column values.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataObject {
	private List rows = new ArrayList();

	public void addRow(String table, Map columns) {
		rows.add(table + new TreeMap(columns));
	}

	public void merge(DataObject other) {
		rows.addAll(other.rows);
	}

	public String toString() {
		return rows.toString();
	}
}
