package com.dravavik.conduit;

/**
 * This API defines constants that are used in all conduit server 
 * requests.  
 * They are basically the constants that appear in the header
 * of the requests and responses.  This interface is intended to
 * be implemented by other APIs, not to be used directly.
 */
public interface ServerRequestAPI {
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// The request type (targeted, system, or broadcast).  This is meta, or system level, 
	// information used by the request handling infrastructure of the servers, and is not 
	// intended to be consumed or surfaced by the individual servers implementing the service.
	public static final String REQUEST_TYPE = "REQUEST_TYPE";
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// The configuration arguments that are to be used for this instance of the servers.  This is 
	// meta information that is passed in to the server from the client, and is used to define
	// the volatile and extensible properties of that particular server.
	public static final String CONFIG_ARGS = "CONFIG_ARGS";
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// The next 6 constants are for use in the body of all conduit server requests.  They 
	// represent data structure (hashtable) keys that are stored in the body of the 
	// request message.  They represent IDs with which a given search request can be 
	// identified with.  These values are often required for display purposes, so
	// it is important to return these values unaltered, in the response.
	////////////////////////////////////////////////////////////////////////////////////////////////
	// the service type -- i.e. the type of server request made (Geocode, Proximity, etc.)
	public static final String SERVICE_TYPE = "SERVICE_TYPE";
	
	// the jiniTag -- i.e. the intended server to handle the request
	public static final String SERVER_ID = "SERVER_ID";
	
	// the session ID that this request should be associated with. It is the responsibility of 
	// the client software to insure that the servers are getting all the requests that are going
	// to that client.  
	public static final String SESSION_ID = "SESSION_ID";
	
	// the request ID -- this can be used by the client to identify the request has been picked 
	// up successfully by an intermediate layer             
	public static final String REQUEST_ID = "REQUEST_ID";
	
	// the unique id of this transaction, as listed in the property, TCP_TXN_UNIQUE_ID.  This value
	// it is generated in the client and is used to return correlation info from the servers.
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	
	// An identifier for the client (such as a userID, or distributorID, or whatever).
	public static final String CLIENT_ID = "CLIENT_ID";
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// either public or private, defaulting to public as per the servers spec.
	public static final String VISIBILITY = "VISIBILITY";
	
}
