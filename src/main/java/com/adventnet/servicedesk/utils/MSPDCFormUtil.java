/*
 * Adds software-to-customer mappings, fetched from a remote DC servlet, to the software package
 * data object. getSWPackageDO builds the base object through the parent class, and
 * fetchCustomerData merges in the mappings from getSoftwaresToCustomerMappingsFromDC. That method
 * sends an authorized GET, parses the XML reply, writes it back out as text and converts it into a
 * DataObject.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.calvodex.servicedesk.utils.FormUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MSPDCFormUtil extends FormUtil {
	@Override
	public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception {
		DataObject dataObject = super.getSWPackageDO(softwareDetails);
		return fetchCustomerData(dataObject);
	}
	private DataObject fetchCustomerData(DataObject dataObject) throws Exception {
		DataObject swPackageToCustomerDO = getSoftwaresToCustomerMappingsFromDC();
		// The remote mappings are merged into the parent's object, and that same object is
		// returned.
		dataObject.merge(swPackageToCustomerDO);
		return dataObject;
	}
	
	public DataObject getSoftwaresToCustomerMappingsFromDC() throws Exception {
		String servletUrl = "/DCRequestServlet";
		String url = servletUrl + "?action=fetchPackagesToCustomers";
		Map accountMap = AccountUtil.getInstance().getAllAccounts();
		Iterator itr = accountMap.keySet().iterator();
	  	// Each account name, but not its key, is registered as an "accountName" parameter under
	  	// the servlet path.
	  	while(itr.hasNext()) {
	  		String value = (String)accountMap.get(itr.next());
	  		DCCommonUtil.getInstance().addRequestParameter(servletUrl, "accountName", value);
	  	}
		String appApiKey = DCCommonUtil.getInstance().getDCApiKey();
		HashMap<String,String> headers = new HashMap<String,String>();
		headers.put("Content-Type", "text/xml; charset=\"UTF-8\"");
		headers.put("Authorization",  appApiKey);
		
		// The GET sends no body; the DC API key goes in the Authorization header.
		String responseFromRemote = DCCommonUtil.getInstance().fetchRemoteResponse(url,headers,null,"GET");
		
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		// A reply that is not well-formed XML makes parse throw, and the exception propagates to
		// the caller.
		Document doc = builder.parse(new InputSource(new StringReader(responseFromRemote)));
 		DOMSource source = new DOMSource(doc);
		StringWriter xmlAsWriter = new StringWriter();
		StreamResult result = new StreamResult(xmlAsWriter);
		// An identity transform writes the parsed DOM back to a string, so Xml2DoConverter can
		// read it from an InputSource.
		TransformerFactory.newInstance().newTransformer().transform(source, result);
 		StringReader xmlReader = new StringReader(xmlAsWriter.toString());
		InputSource inputSource = new InputSource(xmlReader);
		
		return Xml2DoConverter.transform(inputSource);
	}
}
