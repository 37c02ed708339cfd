/*
 * Holds the string keys and fixed values used in map server messages: request parameters such as
 * bounding box corners, image size and overlay counts and items, return status and error fields,
 * returned map data, and vendor and country selectors. Every member is a static constant, and the
 * private constructor keeps the class from being instantiated.
 */
package com.dravavik.conduit.map;

/**
 * Constants specifying certain 'static' fields of the MapServer Datatype
 */
public class MapAPI {

	private MapAPI() {
	}

	/** message information **/
        public static final String SERVICE_TYPE = "SERVICE_TYPE";
        public static final String SERVER_ID = "SERVER_ID";
        public static final String REQUEST_TYPE = "REQUEST_TYPE";
        /**
         * The four bound keys carry the latitude and longitude of the upper and lower corners of
         * the map's bounding box.
         */
        public static final String MG_UPPER_LAT = "UBLAT";
        public static final String MG_UPPER_LON = "UBLON";
        public static final String MG_LOWER_LAT = "LBLAT";
        public static final String MG_LOWER_LON = "LBLON";
        public static final String MG_WIDTH = "XPIX";
        public static final String MG_HEIGHT = "YPIX";
        public static final String MG_SECURE = "SECURE";
        public static final String MG_BACKGROUND = "BACKGROUND";
    /**
     * Overlay kinds come in pairs of a count key and an item key, such as NUM_MARKERS with MARKER.
     */
    public static final String MG_NUM_MARKERS = "NUM_MARKERS";
    public static final String MG_MARKER = "MARKER";
    public static final String MG_MARKER_LOC = "MARKER_LOC";
    public static final String MG_NUM_DRAWTXT = "NUM_DRAWTXT";
    public static final String MG_DRAWTXT = "DRAWTXT";
    public static final String MG_NUM_TEXTSYM = "NUM_TEXTSYM";
    public static final String MG_TEXTSYM = "TEXTSYM";
    public static final String MG_NUM_LINESYM = "NUM_LINESYM";
    public static final String MG_LINESYM = "LINESYM";
    public static final String MG_NUM_DRAWLINE = "NUM_DRAWLINE";
    public static final String MG_DRAWLINE = "DRAWLINE";
    public static final String MG_NUM_POLYSYM = "NUM_POLYSYM";
    public static final String MG_POLYSYM = "POLYSYM";
    public static final String MG_NUM_DRAWLYR = "NUM_DRAWLYR";
    public static final String MG_DRAWLYR = "DRAWLYR";
    public static final String MG_PRODUCT_FILE = "PRODUCT";
    public static final String MG_DIRECTORY = "DIR";
    /**
     * These are location type values; the lat/lon value is lowercase while the other two are
     * uppercase, so exact comparisons must match that spelling.
     */
    public static final String MG_LOC_TYPE_LATLON = "latlon";
    public static final String MG_LOC_TYPE_PIXEL = "PIXEL";
    public static final String MG_LOC_TYPE_DATABASE = "DATABASE";
    public static final String MG_LOG_CHANNEL = "mapper";

    /** message return status fields **/
    public static final String RETURN_TYPE = "RETURN_TYPE";
    /**
     * RETURN_TYPE values are strings: "1" for success and "2" for error.
     */
    public static final String RETURN_TYPE_SUCCESS_VAL = "1";
    public static final String RETURN_TYPE_ERROR_VAL = "2";
    public static final String ERROR_CODE = "ERROR_CODE";
    /**
     * Unlike the string status values, this code is an int; it pairs with ERROR_MSG_NO_MAPPER as
     * code and text.
     */
    public static final int ERROR_CODE_NO_MAPPER = 1;
    public static final String ERROR_MSG_NO_MAPPER = "No mapper available";
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

    /** message return data fields **/
    public static final String MG_WARNING = "MG_WARNING";
    public static final String MG_MAP_NAME = "MAP_NAME";
    public static final String MG_MARKER_X = "MARKER_X";
    public static final String MG_MARKER_Y = "MARKER_Y";

    /** message request fields **/
    public static final String VENDOR = "VENDOR";
    public static final String VENDOR_MQ = "MAPQUEST";
    public static final String VENDOR_MP = "MAPPOINT";
    public static final String COUNTRY = "COUNTRY";
}
