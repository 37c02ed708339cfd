/*
 * Holds the parameter keys a route request adds to those from ServerRequestAPI: origin and
 * destination coordinates, language, route type, units, and detail settings for points and boxes.
 */
package com.dravavik.conduit.route;

import com.dravavik.conduit.ServerRequestAPI;

/**
 * <p>
 * Defines constants related to Route requests.
 * </p>
 */
public interface RouteRequestAPI extends ServerRequestAPI 
{

    public static final String RT_INTERFACE_VER = "RT_INTERFACE_VER";
    public static final String RT_LAT_ORIG = "RT_LAT_ORIG";
    public static final String RT_LON_ORIG = "RT_LON_ORIG";
    public static final String RT_LAT_DEST = "RT_LAT_DEST";
    public static final String RT_LON_DEST = "RT_LON_DEST";
    public static final String RT_LANGUAGE = "RT_LANGUAGE";
    public static final String RT_TYPE = "RT_TYPE";
    /**
     * These four keys hold the same strings as the matching RouteAPI constants.
     */
    public static final String RT_DIST_UNITS = "RT_DIST_UNITS";
    public static final String RT_TIME_UNITS = "RT_TIME_UNITS";
    public static final String RT_POINTS = "RT_POINTS";
    public static final String RT_BOXES = "RT_BOXES";

}
