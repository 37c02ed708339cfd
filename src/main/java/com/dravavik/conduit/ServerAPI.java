package com.dravavik.conduit;

/**
 * This API defines constants that are used in both the request 
 * and response objects for all conduit server communication.  
 * They are basically the constants that appear in the header
 * of the requests and responses.  This interface is intended to
 * be implemented by other APIs, not to be used directly.
 */
public interface ServerAPI {	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// the service type -- i.e. the type of server request made (Geocode, Proximity, etc.)
	public static final String SERVICE_TYPE = "SERVICE_TYPE";
	
	// the jiniTag -- i.e. the intended server to handle the request
	public static final String SERVER_ID = "SERVER_ID";
	 
	// the request type (broadcast, targeted, or system)
	public static final String REQUEST_TYPE = "REQUEST_TYPE";
	
	// the type of response received (success or error)
	public static final String RETURN_TYPE = "RETURN_TYPE";
	
	// the error code in the case of an error (txn timeout, no conxn, invalid req, etc.)
	public static final String ERROR_CODE = "ERROR_CODE";

	// the error message in the case of an error (textual description)
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
}
