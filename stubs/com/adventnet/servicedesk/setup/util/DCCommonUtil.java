// Stand-in for the host's DC client: sends HTTP requests to the DC server named by the settings dc.url and dc.apikey.
package com.adventnet.servicedesk.setup.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DCCommonUtil {
	private static DCCommonUtil dcCommonUtil = new DCCommonUtil();
	private Map parameters = new HashMap();

	public static DCCommonUtil getInstance() {
		return dcCommonUtil;
	}

	public String getDCApiKey() {
		return System.getProperty("dc.apikey");
	}

	public void addRequestParameter(String servletUrl, String name, String value) {
		List servletParameters = (List) parameters.computeIfAbsent(servletUrl, key -> new ArrayList());
		servletParameters.add(name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	public String fetchRemoteResponse(String url, Map headers, String body, String method) throws Exception {
		String servletUrl = url.split("\\?")[0];
		List servletParameters = (List) parameters.remove(servletUrl);
		if (servletParameters != null) {
			url += (url.contains("?") ? "&" : "?") + String.join("&", servletParameters);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dc.url") + url).openConnection();
		connection.setRequestMethod(method);
		for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			connection.setRequestProperty(name, (String) headers.get(name));
		}
		int status = connection.getResponseCode();
		if (status < 200 || status > 299) {
			throw new IOException("DC server answered " + status + " for " + url);
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
