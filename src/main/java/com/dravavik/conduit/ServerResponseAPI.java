package com.dravavik.conduit;

/**
 * This API defines constants that are used in all responses from the conduit
 * servers.  They are basically the constants that appear in the header
 * of the requests and responses.  This interface is intended to
 * be implemented by other APIs, not to be used directly.
 */
public interface ServerResponseAPI {

	// the return type -- i.e. whether this is a response to a successful request, 
	// to an invalid request, a response to a ping, etc
	public static final String RETURN_TYPE = "RETURN_TYPE";
	
	// the following are for use with responses to system and broadcast pings
	public static final String PID = "PID";						// java process id
	/**
	 * These keys hold statistics only in answers to system and broadcast pings, not in ordinary
	 * geocode answers.
	 */
	public static final String HOST = "HOST";					// host computer's name
	public static final String PORT = "PORT";					// port upon which service is listenning
	public static final String ENCODING = "ENCODING";			// encoding used on requests/responses
	public static final String NUM_REQUESTS = "NUM_REQUESTS";	// number of requests processed
	public static final String NUM_TIMEOUTS = "NUM_TIMEOUTS";	// number of requests that timed out
	public static final String UPTIME = "UPTIME";				// elapsed time since log was last reset
	public static final String AVG_REQ_TIME = "AVG_REQ_TIME";	// avg time to process a request, in millis
	public static final String STD_DEV_REQ_TIME = "STD_DEV_REQ_TIME";	// std deviation on request times, in millis
	public static final String MAX_REQ_TIME = "MAX_REQ_TIME";	// max time to process a request in millis
	/**
	 * Every pair, the last one included, is followed by a space, so a reader splitting on spaces
	 * gets a trailing empty token to skip.
	 */
	public static final String CONFIGURATION = "CONFIGURATION"; // string list of key-value pairs, 'K1:V1 K2:V2 ... KN:VN '
	
	// the error code in the case of an error (txn timeout, no conxn, invalid req, etc.)
	public static final String ERROR_CODE = "ERROR_CODE";

	// the error message in the case of an error (textual description)
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	
	// constant values for use with the RETURN_TYPE key
	public static final String RETURN_TYPE_SUCCESS_VAL = "0";
	/**
	 * The values are strings, not ints, so a check against RETURN_TYPE must compare text, for
	 * example "0".equals(value); the two values are the only ones defined here.
	 */
	public static final String RETURN_TYPE_ERROR_VAL = "-1";
	
	// constant values for use with the ERROR_CODE key
	public static final String ERROR_CODE_INVAL_REQ_VAL = "-1";
	/**
	 * These share the string "-1" scale with RETURN_TYPE_ERROR_VAL but belong to the ERROR_CODE
	 * key, so the key decides the meaning of "-1".
	 */
	public static final String ERROR_CODE_NO_CONXN_VAL = "-2";
	public static final String ERROR_CODE_TIMEOUT_VAL = "-3";
}
