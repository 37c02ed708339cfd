package com.dravavik.conduit.geocode;

import com.dravavik.conduit.ServerResponseAPI;

/**
 * This API defines constants that are used in responses from the geocode server.
 *
 */

public interface GeocodeResponseAPI extends ServerResponseAPI {
	// Geocode response (RESPONSE) keys, which hold information passed back ONLY by the server
	public static final String GC_RETURN_TYPE = "GC_RETURN_TYPE";  
	public static final String GC_QUALITY = "GC_QUALITY";  
	public static final String GC_DESCRIPTION = "GC_DESCRIPTION";    
	public static final String GC_NUM_CANDIDATES = "GC_NUM_CANDIDATES";
	public static final String GC_NORM_STREET = "GC_NORM_STREET";   
	public static final String GC_NORM_INTERSECTION = "GC_NORM_INTERSECTION";   
	public static final String GC_NORM_CITY = "GC_NORM_CITY";
	public static final String GC_NORM_COUNTY = "GC_NORM_COUNTY";
	/**
	 * The key string ends in "_STATE_PROV", not "_STATE", so build map keys from this constant
	 * rather than from its name.
	 */
	public static final String GC_NORM_STATE = "GC_NORM_STATE_PROV";    
	public static final String GC_NORM_POSTAL_CODE = "GC_NORM_POSTAL_CODE";    
	public static final String GC_NORM_COUNTRY = "GC_NORM_COUNTRY";   

	/**
	 * Formatted keys for indexing Candidate attributes.  Each key has appended to it a unique number starting at zero
	 * and incrementing up to the number of candidates returned via the GC_NUM_CANDIDATES key.  For example, if the candidate
	 * key returns a value of '3', then there will be candidates addressed via the following key values:
	 * GC_LAT_0, GC_LAT_1, GC_LAT_2, and similarly for the other "GC_[ATTR]_n" key values.
	 */
	public static final String GC_STREET_ = "GC_STREET_";
	public static final String GC_INTERSECTION_ = "GC_INTERSECTION_";
	public static final String GC_CITY_ = "GC_CITY_";
	public static final String GC_COUNTY_ = "GC_COUNTY_";
	/**
	 * Again the string is "GC_STATE_PROV_", so the key for the second candidate is
	 * "GC_STATE_PROV_1".
	 */
	public static final String GC_STATE_ = "GC_STATE_PROV_";
	public static final String GC_POSTAL_CODE_ = "GC_POSTAL_CODE_";
	public static final String GC_COUNTRY_ = "GC_COUNTRY_"; 
	public static final String GC_LAT_ = "GC_LAT_";   // latitude of the lat/lon for this potential match   
	public static final String GC_LON_ = "GC_LON_";   // longitude of the lat/lon for this potential match    
	public static final String GC_SCORE_ = "GC_SCORE_";   // score for this potential lat/lon match
	public static final String GC_DISPLAY_NAME_ = "GC_DISPLAY_NAME_";   
	
	// The following are the known constant values defined to represent geocode error codes
	public static final String ERROR_CODE_GEOCODE_FAILED = "1";  // the geocode request was invalid for some reason
	public static final String ERROR_CODE_BATCH_GEOCODE_FAILED = "2";  // the entire batch geocode request failed to be processed
	public static final String ERROR_CODE_BATCH_GEOCODE_SOME_ERRORS = "3";  // some records in the batch were successful, some failed

}
