// Stand-in for the DC server: answers fetchPackagesToCustomers from the catalogue (customer -> package names) it starts with.
package com.adventnet.servicedesk.setup.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class DCServer {
	public static HttpServer start(Map catalogue, String apiKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/DCRequestServlet", exchange -> answer(exchange, catalogue, apiKey));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Map catalogue, String apiKey) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		StringBuilder xml = new StringBuilder("<DataObject>");
		int status = 200;
		if (!apiKey.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
		} else if (query == null || !query.contains("action=fetchPackagesToCustomers")) {
			status = 400;
		} else {
			for (String parameter : query.split("&")) {
				if (parameter.startsWith("accountName=")) {
					String customer = URLDecoder.decode(parameter.substring(12), StandardCharsets.UTF_8);
					for (Object pkg : (List) catalogue.getOrDefault(customer, List.of())) {
						xml.append("<SWPackageToCustomer CUSTOMERNAME=\"").append(escape(customer))
								.append("\" PACKAGENAME=\"").append(escape((String) pkg)).append("\"/>");
					}
				}
			}
		}
		byte[] body = xml.append("</DataObject>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
