// Stand-in for the host's form utility: the software package data as one row of the given details.
package com.calvodex.servicedesk.utils;

import com.adventnet.persistence.DataObject;

import java.util.Hashtable;

public class FormUtil {
	public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception {
		DataObject dataObject = new DataObject();
		dataObject.addRow("SoftwarePackage", softwareDetails);
		return dataObject;
	}
}
