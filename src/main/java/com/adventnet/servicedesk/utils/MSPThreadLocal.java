package com.adventnet.servicedesk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the current request thread; the host puts the current account id under key "1".
 */
public class MSPThreadLocal {
	private static ThreadLocal threadMap = ThreadLocal.withInitial(HashMap::new);

	public static Map get() {
		return (Map) threadMap.get();
	}

	public static Long getAccountId() {
		return Long.valueOf((String) get().get("1"));
	}
}
