package com.dravavik.conduit.geocode;

import com.dravavik.conduit.ServerAPI;

/**
 * This API defines constants that are used (mostly by other API interfaces)
 * in the conduit servers.
 *
 */

public interface GeocodeAPI extends ServerAPI {
	// the following are Geocode request (REQUEST) keys - which contain Request information as passed by the client
	public static final String STREET = "STREET";  
	public static final String INTERSECTION = "INTERSECTION";  
	public static final String CITY = "CITY";
	public static final String POSTAL_CODE = "POSTAL_CODE";
	public static final String STATE = "STATE";  
	public static final String REGION = "REGION";  
	public static final String FULL_ADDRESS = "FULL_ADDRESS";
	public static final String MATCH_TYPE = "MATCH_TYPE";   // The fuzzy level for the performance of the operation
	public static final String FIRM = "FIRM";      // optional company name in the address
	public static final String POSTAL_CODE_ADDON = "POSTAL_CODE_ADDON";
    public static final String MAX_CANDIDATES = "MAX_CANDIDATES"; // max number of candidates, if match is fuzzy
    public static final String CAND_BACKOFF = "CAND_BACKOFF";
    public static final String MAX_RANGE = "MAX_RANGE";
    public static final String THRESHOLD = "THRESHOLD";
    public static final String COUNTRY = "COUNTRY";
	public static final String BATCH_COUNT = "BATCH_COUNT";
	public static final String UNIQUE_ID = "UNIQUE_ID";

	// The maximum number of addresses that can be submitted on a single multi-match geocode
	// request -- NA, and OTHER.
	public static final int MAX_MP_BATCH_SIZE_NA = 425;
	/**
	 * The "NA" limit is larger than the limit used for every other region, 425 against 300, so a
	 * batch that fits one may be too big for the other.
	 */
	public static final int MAX_MP_BATCH_SIZE_OTHER = 300;
	
	
	// the following are Geocode response (RESPONSE) keys, which hold information passed back (as well as the request keys above)
	public static final String RETURN_TYPE = "RETURN_TYPE";
	public static final String PRECISION = "PRECISION";   
	public static final String FIELD_MATCH_VALUE = "FIELD_MATCH_VALUE";   
	public static final String MATCH_STATUS = "MATCH_STATUS";    
	public static final String DESCRIPTION = "DESCRIPTION";    
	public static final String NUM_CANDIDATES = "NUM_CANDIDATES";
	public static final String NUM_CLOSE_CANDIDATES = "NUM_CLOSE_CANDIDATES";
    public static final String LAT = "LAT";              // latitude of the lat/lon for this potential match   
    public static final String LON = "LON";              // longitude of the lat/lon for this potential match    
    public static final String SCORE = "SCORE";          // score for this potential lat/lon match
    /**
     * The string is "GC_QUALITY", the same key as GeocodeResponseAPI.GC_QUALITY, so both constants
     * name one map entry.
     */
    public static final String QUALITY = "GC_QUALITY";
    /**
     * The constant name has no prefix but the key string does, so it equals
     * GeocodeResponseAPI.GC_RESOLUTION's style and QUALITY equals GeocodeResponseAPI.GC_QUALITY.
     */
    public static final String RESOLUTION = "GC_RESOLUTION";	// NOTE:  This is intentionally 'GC_'
    public static final String COUNTY = "COUNTY";        // county name for the match
    public static final String DISPLAY_NAME = "DISPLAY_NAME";   
    public static final String STAN_STREET = "STAN_STREET";   
    public static final String STAN_INTERSECTION = "STAN_INTERSECTION";   
    public static final String STAN_CITY = "STAN_CITY";
    public static final String STAN_STATE = "STAN_STATE";    
    public static final String STAN_POSTAL_CODE = "STAN_POSTAL_CODE";    
    public static final String STAN_COUNTRY = "STAN_COUNTRY";   
	public static final String BATCH_RECORDS_PROCESSED = "BATCH_RECORDS_PROCESSED";
	
	// constants to represent server responses
	public static final String BATCH_NO_CANDIDATES = "NO CANDIDATES RETURNED";
	public static final String VENDOR = "VENDOR";
	/**
	 * A value for the VENDOR key, not a key itself.
	 */
	public static final String VENDOR_MQ = "MAPQUEST";
}
