/*
 * Stands in for the geocoding web service that com.solvavan.geocode.Geocoder calls, which can't
 * be had here.
 */
package com.dravavik.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers <code>GET /geocode?q=&amp;key=</code> and
 * <code>GET /geocode/components?street=&amp;locality=&amp;adminArea1=&amp;postal=&amp;country=&amp;key=</code>
 * on 127.0.0.1 by matching the request against an address data file
 * (geocode-addresses.txt beside this file), and replies
 * <code>{"resultsTotal":n,"candidates":[...]}</code>. A wrong key gets HTTP 403.
 * <p>
 * A row matches when its most specific part (street or place name, else postal code, else
 * locality) is in the request and, for a row with a street, its locality or postal code too.
 * Candidates come most specific first.
 * <p>
 * Usage: <code>GeocodeServer port key [dataFile]</code> (port 0 takes a free port).
 */
public class GeocodeServer implements HttpHandler {

	private static final String[] FIELDS = { "street", "locality", "adminArea1", "postal", "country" };

	private final HttpServer server;
	private final String key;
	private final List rows = new ArrayList();

	public GeocodeServer(int port, String key, String dataFile) throws IOException {
		this.key = key;
		BufferedReader in = new BufferedReader(new FileReader(dataFile));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/geocode", this);
		server.start();
	}

	/** The base URL to give the Geocoder. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/geocode";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map params = new HashMap();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
				String value = eq < 0 ? "" : URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8");
				params.put(name, value);
			}
		}
		if (!key.equals(params.get("key"))) {
			reply(ex, 403, "{\"error\":\"invalid key\"}");
			return;
		}
		boolean components = ex.getRequestURI().getPath().endsWith("/components");
		String q = " " + norm((String) params.get("q")) + " ";
		List found = new ArrayList();
		for (int best = FIELDS.length; best > 0; best--) {
			for (int r = 0; r < rows.size(); r++) {
				String[] row = (String[]) rows.get(r);
				boolean[] has = new boolean[4];
				int hits = 0;
				for (int f = 0; f < 4; f++) {
					String field = norm(row[f + 1]);
					if (components) {
						has[f] = field.length() > 0 && field.equals(norm((String) params.get(FIELDS[f])));
					} else {
						has[f] = field.length() > 0 && q.indexOf(" " + field + " ") >= 0;
					}
					if (has[f]) hits++;
				}
				int primary = row[1].length() > 0 ? 0 : row[4].length() > 0 ? 3 : 1;
				boolean match = has[primary] && (primary != 0 || has[1] || has[3]);
				if (match && hits == best) {
					found.add(candidate(row));
				}
			}
		}
		Map body = new LinkedHashMap();
		body.put("resultsTotal", Integer.valueOf(found.size()));
		body.put("candidates", found);
		reply(ex, 200, new Gson().toJson(body));
	}

	private static Map candidate(String[] row) {
		Map c = new LinkedHashMap();
		for (int f = 0; f < FIELDS.length; f++) {
			c.put(FIELDS[f], row[f + 1]);
		}
		c.put("latitude", Double.valueOf(row[6]));
		c.put("longitude", Double.valueOf(row[7]));
		c.put("entityType", row[0]);
		return c;
	}

	/** Upper case, punctuation to spaces, one space between words. */
	private static String norm(String s) {
		if (s == null) return "";
		return s.toUpperCase().replaceAll("[^A-Z0-9]+", " ").trim();
	}

	private static void reply(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: GeocodeServer port key [dataFile]");
			System.exit(1);
		}
		String data = args.length > 2 ? args[2] : "stubs/com/dravavik/standin/geocode-addresses.txt";
		GeocodeServer s = new GeocodeServer(Integer.parseInt(args[0]), args[1], data);
		System.out.println("geocoding stand-in at " + s.getBaseUrl());
	}
}
