// Stand-in for the host's user utility: type, roles and manager role of the logged-in user, set by the host.
package com.adventnet.servicedesk.utils;

import java.util.ArrayList;
import java.util.List;

public class ServiceDeskUtil extends HdServiceDeskUtil {
	private static ServiceDeskUtil user = new ServiceDeskUtil();
	public String userType;
	public boolean salesRep;
	public List roles = new ArrayList();
	public Integer managerRole;

	public static ServiceDeskUtil getInstance() {
		return user;
	}

	public String getUserType() {
		return userType;
	}

	public boolean isSalesRepSDUserType() {
		return salesRep;
	}

	public boolean isUserContainsRole(String role, Long userId) {
		return userId != null && userId.equals(this.userId) && roles.contains(role);
	}

	public Integer getManagerRole(Long userId) {
		return userId.equals(this.userId) ? managerRole : null;
	}
}
