// Stand-in for the host's user utility: the logged-in user, set by the host (the example, the tests).
package com.adventnet.servicedesk.utils;

public class HdServiceDeskUtil {
	public Long userId;

	public static HdServiceDeskUtil getInstance() {
		return ServiceDeskUtil.getInstance();
	}

	public Long getUserId() {
		return userId;
	}
}
