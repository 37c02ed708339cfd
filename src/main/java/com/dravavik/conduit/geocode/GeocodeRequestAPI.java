package com.dravavik.conduit.geocode;

import com.dravavik.conduit.ServerRequestAPI;

/**
 * This API defines constants that are used in requests to the geocode server.
 *
 */

public interface GeocodeRequestAPI extends ServerRequestAPI {
	// the following are Geocode request (REQUEST) keys - which contain Request information as passed by the client
	public static final String GC_INTERFACE_VER = "GC_INTERFACE_VER"; 
	/**
	 * These keys all carry the GC_ prefix; GeocodeAPI uses the unprefixed names, so the two sets
	 * of keys do not match each other.
	 */
	public static final String GC_STREET = "GC_STREET";  
	public static final String GC_INTERSECTION = "GC_INTERSECTION";
	public static final String GC_CITY = "GC_CITY";
	public static final String GC_COUNTY = "GC_COUNTY";
	public static final String GC_STATE_PROV = "GC_STATE_PROV"; 
	public static final String GC_POSTAL_CODE = "GC_POSTAL_CODE";
	public static final String GC_COUNTRY = "GC_COUNTRY"; 
	public static final String GC_MATCH_TYPE = "GC_MATCH_TYPE";   // The fuzzy level for the performance of the operation
    public static final String GC_MAX_CANDIDATES = "GC_MAX_CANDIDATES"; // max number of candidates, if match is fuzzy
    public static final String GC_CAND_BACKOFF = "GC_CAND_BACKOFF";

	// the GeoCode interface version number
	public static final int GEOCODE_INTERFACE_VER_ONE = 1;

}
