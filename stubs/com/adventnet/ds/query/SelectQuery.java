// Replacement of the query framework's select query interface.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {
	void addJoin(Join join);

	void addSelectColumn(Column column);

	List<Table> getTableList();

	Criteria getCriteria();

	void setCriteria(Criteria criteria);
}
