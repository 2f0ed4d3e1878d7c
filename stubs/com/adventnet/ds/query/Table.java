// Replacement of the query framework's table: a name and an alias, equal by name.
package com.adventnet.ds.query;

public class Table {
	private String name;
	private String alias;

	private Table(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public static Table getTable(String name) {
		return new Table(name, name);
	}

	public static Table getTable(String name, String alias) {
		return new Table(name, alias);
	}

	public boolean equals(Object other) {
		return other instanceof Table && name.equals(((Table) other).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name.equals(alias) ? name : name + " " + alias;
	}
}
