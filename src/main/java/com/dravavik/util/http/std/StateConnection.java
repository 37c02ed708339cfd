/*
 * Sends a session's serialized text to a key-value store and fetches it back, looking up a
 * KeyValueDriver through JNDI on each call. save tags the store's returned key with the configured
 * dsss.key code and a dash; restore splits that composite key to choose the driver and the key to
 * send. Both replies pass through checkClean, which turns error replies into ChatException or
 * DataException.
 */
package com.dravavik.util.http.std;

import com.dravavik.mortar.ChatException;
import com.dravavik.mortar.DataException;
import com.dravavik.mortar.KeyValueDriver;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The conversation between a servlet and DSSS.
 */
public class StateConnection {

	private static final String CODE_SEP = "-";

	private static final String DSSS_RET_NAME = "DS_RETURN_TYPE";

	private static final String DSSS_RET_GOOD_VAL = "0";

	private static final String DSSS_ERR_NAME = "DS_ERROR_CODE";

	private static final String DSSS_REQ_NAME = "DS_REQUEST_TYPE";

	private static final String DSSS_REQ_SAVE_VAL = "1";
	private static final String DSSS_REQ_RES_VAL = "2";

	private static final String DSSS_KEY_NAME = "DS_KEY";

	private static final String DSSS_DATA_NAME = "DS_DATA";

	KeyValueDriver server = null;

	public StateConnection() {
	}

	public String save(String data)
	throws ChatException, DataException {
		KeyValueDriver server = getSaveDriver();
		Map outHash = new HashMap();
		outHash.put(DSSS_DATA_NAME, data);
		outHash.put(DSSS_REQ_NAME, DSSS_REQ_SAVE_VAL);
		Map inHash = server.chat(outHash);
		// The key check comes before checkClean, so a reply with no key fails as a ChatException even
		// if it also carries an error code.
		if (inHash.get(DSSS_KEY_NAME) == null) {
			throw new ChatException("dsss did not give back a key!");
		}
		checkClean(inHash);
		// Example: dsss.key "east" and a returned key "77" give "east-77", which restore later
		// routes to env/state/east with key "77".
		return defaultCode() + CODE_SEP + (String) inHash.get(DSSS_KEY_NAME);
	}

	public String restore(String key)
	throws ChatException, DataException {
		KeyValueDriver server = getRestoreDriver(getDsssCode(key));
		Map outHash = new HashMap();
		outHash.put(DSSS_KEY_NAME, getDsssKey(key));
		outHash.put(DSSS_REQ_NAME, DSSS_REQ_RES_VAL);
		Map inHash = server.chat(outHash);
		// As in save, a reply lacking DS_DATA fails as ChatException before any error code is
		// examined.
		if (inHash.get(DSSS_DATA_NAME) == null) {
			throw new ChatException("dsss did not give back data!");
		}
		checkClean(inHash);
		return (String) inHash.get(DSSS_DATA_NAME);
	}

	private KeyValueDriver getSaveDriver()
	throws ChatException {
		try {
			Context cxt = (Context) (new InitialContext()).lookup("java:comp");
			return (KeyValueDriver) cxt.lookup("env/com.dravavik.state");
		} catch (NamingException ne) {
			throw new ChatException("could not find the save driver: " + ne);
		}
	}

	/**
	 * The save driver is one fixed binding, but restore picks its driver from the code carried in
	 * the key, so data is read back through the driver named when it was saved.
	 */
	private KeyValueDriver getRestoreDriver(String code)
	throws ChatException {
		try {
			Context cxt = (Context) (new InitialContext()).lookup("java:comp");
			return (KeyValueDriver) cxt.lookup("env/state/" + code);
		} catch (NamingException e) {
			throw new ChatException("could not find restore driver env/state/" + code + ": " + e);
		}
	}

	/**
	 * A missing DS_RETURN_TYPE, or on a return other than "0" a missing or non-numeric
	 * DS_ERROR_CODE, is a ChatException; any numeric code becomes a DataException carrying it, so
	 * "-2" gives "no data found for key" and "7" gives "unknown error: 7".
	 */
	protected void checkClean(Map hash) throws ChatException, DataException {
		if ( hash.get(DSSS_RET_NAME) == null ) {
			throw new ChatException("no " + DSSS_RET_NAME + " found");
		}
		if ( hash.get(DSSS_RET_NAME).equals(DSSS_RET_GOOD_VAL) ) {
			return;
		}
		String errCode = (String) hash.get(DSSS_ERR_NAME);
		if ( errCode == null ) {
			throw new ChatException("no " + DSSS_ERR_NAME + " when " + DSSS_RET_NAME + " is not " + DSSS_RET_GOOD_VAL);
		}
		// The catch takes only NumberFormatException from parsing, so the DataException thrown by
		// the switch passes out unchanged.
		try {
			int code = Integer.parseInt(errCode);
			switch (code) {
				case -1:
					throw new DataException("invalid REQUEST_TYPE", code);
				case -2:
					throw new DataException("no data found for key", code);
				case -3:
					throw new DataException("invalid data length", code);
				case -4:
					throw new DataException("invalid KEY format", code);
				case -5:
					throw new DataException("database error", code);
				default:
					throw new DataException("unknown error: " + code, code);
			}
		} catch (NumberFormatException nfe) {
			throw new ChatException("illegal " + DSSS_ERR_NAME + ": " + errCode);
		}
	}

	private String defaultCode() throws ChatException {
		try {
			Context cxt = (Context) (new InitialContext()).lookup("java:comp");
			return (String) cxt.lookup("env/system/dsss.key");
		} catch (NamingException ne) {
			throw new ChatException("could not find dsss.key: " + ne);
		}
	}

	/**
	 * Only the first dash counts: "east-77-a" gives code "east" here and key "77-a" from
	 * getDsssKey; a key with no dash is a ChatException.
	 */
	private String getDsssCode(String key)
	throws ChatException {
		int csind = key.indexOf(CODE_SEP);
		if (csind == -1) {
			throw new ChatException("dsss key '" + key + "' cannot be parsed");
		}
		return key.substring(0, csind);
	}

	private String getDsssKey(String key)
	throws ChatException {
		int csind = key.indexOf(CODE_SEP);
		if (csind == -1) {
			throw new ChatException("dsss key '" + key + "' cannot be parsed");
		}
		return key.substring(csind + 1);
	}
} // end of StateConnection class
