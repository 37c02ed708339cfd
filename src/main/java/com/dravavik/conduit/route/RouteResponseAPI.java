package com.dravavik.conduit.route;

import com.dravavik.conduit.ServerResponseAPI;

/**
 * <p>
 * Defines constants related to Route response.
 * </p>
 */
public interface RouteResponseAPI extends ServerResponseAPI {

    /**
     * Name of the parameter holding the total distance of the route.
     */
    public static final String RT_DISTANCE = "RT_DIST";

    /**
     * Name of the parameter holding the total time of the route.
     */
    public static final String RT_TIME = "RT_TIME";

    /**
     * Name of the parameter holding the maximum latitude of the route box.
     */
    public static final String RT_UPPER_LAT = "RT_UPPER_LAT";

    /**
     * Name of the parameter holding the maximum longitude of the route box.
     */
    public static final String RT_UPPER_LON = "RT_UPPER_LON";

    /**
     *  Name of the parameter holding the minimum latitude of the route box. 
     */
    public static final String RT_LOWER_LAT = "RT_LOWER_LAT";

    /**
     * Name of the parameter holding the minimum longitude of the route box.
     */
    public static final String RT_LOWER_LON = "RT_LOWER_LON";

    /**
     * Name of the parameter holding the language id.
     */
    public static final String RT_LANGUAGE = "RT_LANGUAGE";

    /**
     * Name of the parameter holding the number of direction segments in the route.
     */
    public static final String RT_NUM_SEGMENTS = "RT_NUM_SEGMENTS";

    /**
     * Name of the parameter holding the textual directions for a given
     * segment.
     */
    public static final String RT_TEXT_ = "RT_TEXT_";

    /**
     * Name of the parameter holding the total distance for a given segment.
     */
    public static final String RT_DIST_ = "RT_DIST_";

    /**
     * Name of the parameter holding the total time for a given segment.
     */
    public static final String RT_TIME_ = "RT_TIME_";

    /**
     * Name of the parameter holding the maximum latitude for a given segment.
     */
    public static final String RT_UPPER_LAT_ = "RT_UPPER_LAT_";

    /**
     * Name of the parameter holding the maximum longitude for a given segment.
     */
    public static final String RT_UPPER_LON_ = "RT_UPPER_LON_";

    /**
     * Name of the parameter holding the minimum latitude for a given segment.
     */
    public static final String RT_LOWER_LAT_ = "RT_LOWER_LAT_";

    /**
     * Name of the parameter holding the minimum longitude for a given segment.
     */
    public static final String RT_LOWER_LON_ = "RT_LOWER_LON_";

    /**
     * Name of the parameter holding the number of points in a given segment.
     */
    public static final String RT_NUM_POINTS_ = "RT_NUM_POINTS_";

    /**
     * Name of the parameter holding the latitude of a given point.
     */
    public static final String RT_LAT_ = "RT_LAT_";

    /**
     * Name of the parameter holding the longitude of a given point.
     */
    public static final String RT_LON_ = "RT_LON_";

    /**
     * Error code value indicating that routing failed.
     */
    public static final String ERROR_CODE_ROUTING_FAILED = "1";

}
