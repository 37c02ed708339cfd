package com.dravavik.conduit.map;

import com.dravavik.conduit.ServerResponseAPI;

/**
 * Interface for map responses
 */
public interface MapResponseAPI extends ServerResponseAPI {
    /** message return status fields **/
    /**
     * The text field defining filename of the background map ( only input field has this filed)
     */
    public static final String MG_MAP_NAME = "MG_MAP_NAME";
    /**
     * Bounding box of the returned image, as upper and lower latitude and longitude.
     */
    public static final String MG_MAP_URL = "MG_MAP_URL";
    public static final String MG_ULAT = "MG_ULAT";
    public static final String MG_ULON = "MG_ULON";
    public static final String MG_LLAT = "MG_LLAT";
    public static final String MG_LLON = "MG_LLON";
    /**
     * Indexed prefixes for each returned marker id and its x/y pixel position.
     */
    public static final String MG_MARKER_ID_RET_ = "MG_MARKER_ID_RET_";
    public static final String MG_MARKER_LOC_X_ = "MG_MARKER_LOC_X_";
    public static final String MG_MARKER_LOC_Y_ = "MG_MARKER_LOC_Y_";

    /** error code **/
    public static final String ERROR_CODE_MAPPING_FAILED = "1";
}
