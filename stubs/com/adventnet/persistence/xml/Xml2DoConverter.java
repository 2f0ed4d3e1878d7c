// Replacement of the persistence framework's XML converter: each child element of the root is a row.
package com.adventnet.persistence.xml;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Xml2DoConverter {
	public static DataObject transform(InputSource source) throws Exception {
		DataObject dataObject = new DataObject();
		Element root = SecurityUtil.getDocumentBuilder().parse(source).getDocumentElement();
		for (Node row = root.getFirstChild(); row != null; row = row.getNextSibling()) {
			if (row instanceof Element) {
				Map columns = new HashMap();
				NamedNodeMap attributes = row.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					columns.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
				}
				dataObject.addRow(row.getNodeName(), columns);
			}
		}
		return dataObject;
	}
}
