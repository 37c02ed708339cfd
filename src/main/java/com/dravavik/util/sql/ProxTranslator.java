/*
 * Translates between statement calls and the flat string maps exchanged with the server. makeMap
 * and initialMap build a request from fixed settings, the statement's row limits and numbered
 * query keys. checkClean turns an error reply into DataException or ChatException. makeResultSet
 * reads the column list and numbered row keys, recursing through nested groups, into a
 * ProxResultSet. The class holds no state and cannot be instantiated.
 */
package com.dravavik.util.sql;

import com.dravavik.mortar.ChatException;
import com.dravavik.mortar.DataException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class ProxTranslator implements Serializable {

	private ProxTranslator() {
		return;
	}

	public static Map makeMap(String sql, ProxStatement s) throws DataException {
		// Wraps the single statement as a one-element list, giving PX_QUERY_1 and PX_NUM_QUERIES
		// "1".
		return makeMap(Collections.nCopies(1, sql), s);
	}

	public static Map makeMap(List sqls, ProxStatement s) throws DataException {
		Map    m     = initialMap(s);
		int    count = 0;

		Iterator i = sqls.iterator();
		while (i.hasNext()) m.put("PX_QUERY_" + ++count, i.next());
		m.put("PX_NUM_QUERIES", String.valueOf(count));

		return m;
	}

	public static Map initialMap(ProxStatement s) throws DataException {
		Map m = new HashMap();

		m.put("SERVICE_TYPE",     "2");
		// The statement's connection must be a ProxConnection, otherwise this throws
		// ClassCastException.
		m.put("SERVER_ID",        ((ProxConnection)s.getConnection()).getServerID());
		m.put("PX_REQUEST_TYPE",  "1");
		if (s.getMaxRows() != 0) m.put("PX_MAX_RECORDS",  String.valueOf(s.getMaxRows()));

		m.put("PX_COMMIT",        "1");
		m.put("PX_UNION",         "0");
		// Reads the package-private field directly, which is why executeSequence sets it before
		// calling makeMap.
		m.put("PX_MIN_RECORDS",   String.valueOf(s.minRows));
		m.put("PX_MIN_GROUPS",    "0");

		return m;
	}

	public static ResultSet makeResultSet(Map map, ProxStatement s) throws DataException, ChatException {
		List        names;
		String      colnames;
		int         total;
		ProxResultSet results;

		// Checks for an error reply before reading rows; a missing or non-numeric PX_NUM_RECORDS
		// raises ChatException.
		checkClean(map);
		total = intValue(map, "PX_NUM_RECORDS");

		results = new ProxResultSet(s);
		// With zero records the result set gets no names or metadata, so PX_RETURN_COLUMNS need
		// not be present.
		if (total == 0) return results;

		colnames  = stringValue(map, "PX_RETURN_COLUMNS");
		names     = new ArrayList();
		// Splits on commas and keeps the first occurrence of each name: "A,B,A" gives [A, B], and
		// StringTokenizer skips empty pieces, so "A,,B" gives [A, B].
		StringTokenizer t = new StringTokenizer(colnames, ",");
		while (t.hasMoreTokens()) {
			String name = t.nextToken();
			if (!names.contains(name)) names.add(name);
		}
		results.setNames(names);

		addRows(results, "PX_", map, names);

		results.setMetaData(new ProxResultSetMetaData(names));
		return results;
	}

	/**
	 * When pref+NUM_GROUPS is positive, rows come only from nested groups with prefix
	 * pref+group+"_". Otherwise the row count is NUM_RECORDS, falling back to NUM_IN_GROUPS when
	 * that is 0 or missing; missing keys count as 0. Values are keyed pref+row+"_"+name, for
	 * example PX_2_ID for the top level or PX_1_2_ID for group 1, and absent values become null.
	 * The return value is the number of rows added.
	 */
	private static int addRows(ProxResultSet results, String pref, Map data, List names) {
		int total  = 0,
		groups = 0;

		try {
			groups = intValue(data, pref + "NUM_GROUPS");
		} catch (ChatException e) { }
		if (groups == 0) {
			try {
				total  = intValue(data, pref + "NUM_RECORDS");
			} catch (ChatException e) { }
			if (total == 0) {
				try {
					total = intValue(data, pref + "NUM_IN_GROUPS");
				} catch (ChatException e) { }
			}
		}

		int added  = 0;

		for (int i = 0; i < total; i++) {
			String vals[] = new String[names.size()];
			for (int n = 0; n < names.size(); n++) {
				vals[n] = (String) data.get(pref + (i+1) + "_" + names.get(n));
			}
			added++;
			results.addRow(vals);
		}

		for (int j = 0; j < groups; j++) {
			added += addRows(results, pref + (j+1) + "_", data, names);
		}

		return added;
	}

	public static void checkClean(Map m) throws DataException, ChatException {
		String rettype = (String) m.get("PX_RETURN_TYPE");
		if (rettype == null) throw new ChatException("no PX_RETURN_TYPE found");

		// Return type "3" marks an error reply; any other value passes without a check.
		if (rettype.equals("3")) {

			rettype = (String) m.get("PX_ERROR_CODE");
			String errmsg  = (String) m.get("PX_ERROR_MESSAGE");

			if (rettype == null) throw new ChatException("no PX_ERROR_CODE found when PX_RETURN_TYPE is 3");
			if (rettype.equals("14")) throw new DataException("(errCode: 14): prox server err: minimum data not available", 14);
			if (rettype.equals("24")) throw new DataException("(errCode: 24): prox server err: could not create new cursor", 24);
			if (rettype.equals("26")) throw new DataException("(errCode: 26): prox server err: could not parse SQL: " + errmsg, 26);
			if (rettype.equals("32")) throw new DataException("(errCode: 32): prox server err: could not fork process", 32);

			// The DataException thrown inside the try is not a NumberFormatException, so it
			// escapes. Only a non-numeric code becomes a ChatException.
			try {
				int code = Integer.parseInt(rettype);
				throw new DataException("(errCode: " + code + "): unknown prox server err", code);
			} catch (NumberFormatException e) {
				throw new ChatException("(errCode: " + rettype + "): invalid return type");
			}

		}

	}

	public static SQLException createSQLException(String msg, String err) {
		String xopen   = parseErrXopen(err);
		// -1 when err carries no parsable "ORA-" code.
		int    oracode = parseErrCode(err);

		return new SQLException(msg, xopen, oracode);

	}

	private static int parseErrCode(String err) {
		final String beg = "ORA-";
		final String end = ":";

		// Uses the last "ORA-" and the digits up to the next colon: "x ORA-00942: y" yields 942.
		int orInd = err.lastIndexOf(beg);
		if (orInd == -1) return -1;
		int orEnd = err.indexOf(end, orInd + beg.length());
		if (orEnd == -1) return -1;

		int ret = -1;
		try {
			ret = Integer.parseInt(err.substring(orInd + beg.length(), orEnd));
		} catch (NumberFormatException e) {
		}

		return ret;
	}

	private static String parseErrXopen(String err) {
		return "";
	}

	/**
	 * Method that finds a value from a Map. If the value is not found,
	 * a ChatException is thrown.
	 */
	public static String stringValue(Map map, String key)
	throws ChatException {

		String val = (String)map.get(key);
		if (val == null) throw new ChatException("map key '" + key + "' is not found!");
		else return val;
	
	}
	
	/**
	 * Method that finds a value from a Map, and converts it to an int. If the value is not found
	 * or the value is not a number, a ChatException is thrown.
	 */
	public static int intValue(Map map, String key)
	throws ChatException {

		String val = stringValue(map, key);
		try {
			return Integer.parseInt(val);
		} catch (NumberFormatException e) {
			throw new ChatException("map key '" + key + "' has value '"
			+ val + "' which is not a number.");
		}

	}
	
}
