/*
 * Fetches software packages through MSPDCFormUtil from a DCServer started once for the class, with
 * Acme and Globex added to the shared AccountUtil accounts. Expected rows are the SoftwarePackage
 * from the given details, then one SWPackageToCustomer per catalogue package of each account.
 * Initech has packages but no account, so none of its rows appear.
 */
package com.adventnet.servicedesk.utils;

import static org.junit.Assert.*;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.setup.util.DCServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MSPDCFormUtilTest {
	private static HttpServer dcServer;

	@BeforeClass
	public static void startDCServer() throws Exception {
		AccountUtil.getInstance().accounts.putAll(Map.of(1L, "Acme", 2L, "Globex"));
		dcServer = DCServer.start(Map.of("Acme", List.of("7-Zip"), "Globex", List.of("Putty"), "Initech", List.of("Vim")), "key");
		System.setProperty("dc.url", "http://localhost:" + dcServer.getAddress().getPort());
	}

	@AfterClass
	public static void stopDCServer() {
		dcServer.stop(0);
	}

	@Test
	public void packagesIncludeCustomerMappingsFromDC() throws Exception {
		// Set in each test, since the other test leaves a wrong key behind.
		System.setProperty("dc.apikey", "key");
		assertEquals("[SoftwarePackage{PACKAGENAME=Firefox}, SWPackageToCustomer{CUSTOMERNAME=Acme, PACKAGENAME=7-Zip},"
				+ " SWPackageToCustomer{CUSTOMERNAME=Globex, PACKAGENAME=Putty}]",
				new MSPDCFormUtil().getSWPackageDO(new Hashtable(Map.of("PACKAGENAME", "Firefox"))).toString());
	}

	/**
	 * DCServer answers 401 to a wrong key, which DCCommonUtil turns into this IOException.
	 */
	@Test(expected = IOException.class)
	public void wrongDCKeyFailsTheFetch() throws Exception {
		System.setProperty("dc.apikey", "wrong");
		new MSPDCFormUtil().getSWPackageDO(new Hashtable());
	}
}
