package com.dravavik.conduit.map;

import com.dravavik.conduit.ServerRequestAPI;

/**
 * Interface for map request
 */
public interface MapRequestAPI extends ServerRequestAPI {
	/** message information **/
	/** this is a version number defined for the MapGenerator interface. **/
    public static final String MG_INTERFACE_VER = "MG_INTERFACE_VER";
    
	/**
	 * fields defining the parameters for the map server request
	 */
	public static final String MG_UPPER_LAT = "MG_UBLAT";
	/**
	 * Corner keys are prefixed with MG_, unlike the similar keys in MapAPI; the two sets are
	 * separate names.
	 */
	public static final String MG_UPPER_LON = "MG_UBLON";
	public static final String MG_LOWER_LAT = "MG_LBLAT";
	public static final String MG_LOWER_LON = "MG_LBLON";
	public static final String MG_XPIX = "MG_XPIX"; // define the image width in pixels   
	public static final String MG_YPIX = "MG_YPIX"; // define the image height in pixels 
	public static final String MG_IMAGE_TYPE = "MG_IMAGE_TYPE"; // mainly the image is gif or jpeg
    
	/**
	 * request fields that are also in result
	 */
	public static final String MG_NUM_MARKERS = "MG_NUM_MARKERS"; // define how many markers will be returned  
	/**
	 * Keys ending in an underscore are prefixes; an index is appended per item, one for each of
	 * MG_NUM_MARKERS, MG_NUM_POLYGON or MG_NUM_LINE.
	 */
	public static final String MG_MARKER_ID_ = "MG_MARKER_ID_"; // define a marker ID, for later reference in returned message
	public static final String MG_MARKER_IMAGE_ = "MG_MARKER_IMAGE_";
	public static final String MG_MARKER_TEXT_ = "MG_MARKER_TEXT_";
	public static final String MG_MARKER_LOC_ = "MG_MARKER_LOC_"; // marker location
	public static final String MG_NUM_POLYGON = "MG_NUM_POLYGON"; // number of polygon
	public static final String MG_POLYGON_FILLCOLOR_ = "MG_POLYGON_FILLCOLOR_";
	public static final String MG_POLYGON_BORDERCOLOR_ = "MG_POLYGON_BORDERCOLOR_";
	public static final String MG_POLYGON_WIDTH_ = "MG_POLYGON_WIDTH_"; // polygon initial width
	/**
	 * Each polygon and each line gives its point count, then that many indexed point entries.
	 */
	public static final String MG_POLYGON_NUM_POINTS_ = "MG_POLYGON_NUM_POINTS_"; // number of polygon points
	public static final String MG_POLYGON_POINT_ = "MG_POLYGON_POINT_"; // point defining this polygon
	public static final String MG_NUM_LINE = "MG_NUM_LINE"; // number of lines
	public static final String MG_LINE_COLOR_ = "MG_LINE_COLOR_";
	public static final String MG_LINE_WIDTH_ = "MG_LINE_WIDTH_"; // line initial width
	public static final String MG_LINE_NUM_POINTS_ = "MG_LINE_NUM_POINTS_"; // number of line points
	public static final String MG_LINE_POINT_ = "MG_LINE_POINT_"; // define a point in the lines
	public static final String MG_THEME = "MG_THEME"; // define the theme of the background map ( both input and output )
	public static final String MG_DIR = "MG_DIR"; // define the directory of the background map ( both input and output )
	
	/** message return data fields **/
	public static final String MG_RETURN_URL = "MG_RETURN_URL"; // whether to return a url
}
