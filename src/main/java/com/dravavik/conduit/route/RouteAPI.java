package com.dravavik.conduit.route;

/**
 * <p>
 * Defines application programming interface(API) for handling ROUTE service
 * requests. The API consists of a set of parameter names used in ROUTE request
 * and response query strings.
 * </p>
 */
public class RouteAPI {

    /**
     * ROUTE service type.
     */
    public static final String SERVICE_TYPE = "SERVICE_TYPE";

    /**
     * Name of request parameter that holds server id.
     */
    public static final String SERVER_ID = "SERVER_ID";

    /**
     * Name of request parameter that holds request type.
     */
    public final static String REQUEST_TYPE = "REQUEST_TYPE";

    /**
     * Name of response parameter that holds the latitude of the origin.
     */
    public static final String ROUTE_ORIGIN_LAT = "RT_LAT_0";

    /**
     * Name of response parameter that holds the longitude of the origin.
     */
    public static final String ROUTE_ORIGIN_LON = "RT_LON_0";

    /**
     * Name of request parameter that holds the country name of the origin.
     */
    public static final String ROUTE_ORIGIN_COUNTRY = "RT_COUNTRY_0";

    /**
     * Name of response parameter that holds the latitude of the destination.
     */
    public static final String ROUTE_DEST_LAT = "RT_LAT_1";

    /**
     * Name of response parameter that holds the longitude of the destination.
     */
    public static final String ROUTE_DEST_LON = "RT_LON_1";

    /**
     * Name of request parameter that holds the country name of the destination.
     */
    public static final String ROUTE_DEST_COUNTRY = "RT_COUNTRY_1";

    /**
     * Name of response parameter that returns Language.
     */
    public static final String LANGUAGE = "RT_LANGUAGE";

    /**
     * Name of request parameter that holds the route distance units.
     */
    public final static String ROUTE_DIST_UNITS = "RT_DIST_UNITS";

    /**
     * Name of request parameter that holds the route time units.
     */
    public final static String ROUTE_TIME_UNITS = "RT_TIME_UNITS";

    /**
     * Name of request parameter that holds the route detail settings for
     * points.
     */
    public final static String ROUTE_POINTS = "RT_POINTS";

    /**
     * Name of request parameter that holds the route detail settings for
     * bounding boxes.
     */
    public final static String ROUTE_BOXES = "RT_BOXES";

    /**
     * Name of response parameter that indicates success or error of routing.
     */
    public final static String RETURN_TYPE = "RETURN_TYPE";

    /**
     * Route response value indicating successful routing.
     */
    public static final String RETURN_TYPE_SUCCESS_VAL = "1";

    /**
     * Route response value indicating error in routing.
     */
    public static final String RETURN_TYPE_ERROR_VAL = "0";

    /**
     * ROUTE server error code name.
     */
    public static final String ERROR_CODE = "ERROR_CODE";

    /**
     * ROUTE server error message name.
     */
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

    /**
     * Name of response parameter that holds the total distance in a route.
     */
    public final static String ROUTE_DISTANCE = "RT_DIST";

    /**
     * Name of response parameter that holds the total time in a route.
     */
    public final static String ROUTE_TIME = "RT_TIME";

    /**
     * Name of response parameter that holds the maximum latitude of a route.
     */
    public final static String ROUTE_UPPER_LAT = "RT_UPPER_LAT";

    /**
     * Name of response parameter that holds the maximum longitude of a route.
     */
    public final static String ROUTE_UPPER_LON = "RT_UPPER_LON";

    /**
     * Name of response parameter that holds the minimum latitude of a route.
     */
    public final static String ROUTE_LOWER_LAT = "RT_LOWER_LAT";

    /**
     * Name of response parameter that holds the minimum longitude of a route.
     */
    public final static String ROUTE_LOWER_LON = "RT_LOWER_LON";

    /**
     * Name of response parameter that holds the number of segments in a route.
     */
    public final static String NUM_SEGMENTS = "RT_NUM_SEGMENTS";

    /**
     * Name of response parameter that holds direction text preceeded by an
     * index.
     */
    public final static String TEXT_ = "RT_TEXT_";

    /**
     * Name of response parameter that holds street name preceeded by an index.
     */
    public final static String NAME_ = "RT_NAME_";

    /**
     * Name of response parameter that holds direction type preceeded by an
     * index.
     */
    public final static String TYPE_ = "RT_TYPE_";

    /**
     * Name of response parameter that holds the distance of segments preceeded
     * by an index
     */
    public final static String DIST_ = "RT_DIST_";

    /**
     * Name of response parameter that holds the time of segments preceeded by an
     * index.
     */
    public final static String TIME_ = "RT_TIME_";

    /**
     * Name of response parameter that holds maximum latitude preceeded by an
     * index.
     */
    public final static String ROUTE_UPPER_LAT_ = "RT_UPPER_LAT_";

    /**
     * Name of response parameter that holds maximum longitude preceeded by an
     * index.
     */
    public final static String ROUTE_UPPER_LON_ = "RT_UPPER_LON_";

    /**
     * Name of response parameter that holds minimum latitude preceeded by an
     * index
     */
    public final static String ROUTE_LOWER_LAT_ = "RT_LOWER_LAT_";

    /**
     * Name of response parameter that holds minimum longitude preceeded by an
     * index.
     */
    public final static String ROUTE_LOWER_LON_ = "RT_LOWER_LON_";

    /**
     * Name of response parameter that holds the number of points in a route.
     */
    public final static String ROUTE_NUM_POINTS_ = "RT_NUM_POINTS_";

    /**
     * Name of response parameter that holds latitude preceeded by segment and
     * point indicies.
     */
    public final static String ROUTE_LAT_ = "RT_LAT_";

    /**
     * Name of response parameter that holds longitude preceeded by segment and
     * point indicies.
     */
    public final static String ROUTE_LON_ = "RT_LON_";

    /**
     * ROUTE server vendor parameter name.
     */
    public static final String VENDOR = "VENDOR";

    /**
     * Name of request parameter that holds the country name.
     */
    public static final String COUNTRY = "COUNTRY";

    /**
     * Name of MAPQUEST vendor.
     */
    public static final String VENDOR_MQ = "MAPQUEST";

    /**
     * Name of MAPPOINT vendor.
     */
    public static final String VENDOR_MP = "MAPPOINT";

    /**
     * Private constructor to avoid object creation.
     */
    private RouteAPI() {
    }
}
