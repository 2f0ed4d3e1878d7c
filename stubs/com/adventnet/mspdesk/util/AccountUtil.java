// Stand-in for the host's account data: accounts, users' sites, requesters' and sales reps' accounts, set by the host.
package com.adventnet.mspdesk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AccountUtil {
	public static final Long ALL_ACCOUNTS_LONG = Long.valueOf(-1);
	private static AccountUtil accountUtil = new AccountUtil();
	public Map accounts = new HashMap();
	public Map userSites = new HashMap();
	public Map requesterAccounts = new HashMap();
	public Map salesRepAccounts = new HashMap();

	public static AccountUtil getInstance() {
		return accountUtil;
	}

	public Map getAllAccounts() {
		return accounts;
	}

	public Map getSitesForAccount(Long accountId, Long userId) {
		Map sites = new TreeMap();
		Map all = (Map) userSites.getOrDefault(userId, new HashMap());
		for (Iterator it = all.keySet().iterator(); it.hasNext();) {
			Object siteId = it.next();
			if (ALL_ACCOUNTS_LONG.equals(accountId) || accountId.equals(all.get(siteId))) {
				sites.put(siteId, all.get(siteId));
			}
		}
		return sites;
	}

	public Long getRequesterAccount(Long userId) {
		return (Long) requesterAccounts.get(userId);
	}

	public Map getSalesRepAccounts(Long userId) {
		return (Map) salesRepAccounts.getOrDefault(userId, new HashMap());
	}
}
