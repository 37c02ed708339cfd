package com.dravavik.conduit.map;

import com.dravavik.util.auxil.Box;
import com.dravavik.util.auxil.Coordinate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	Defines the generic requirements for asking for a map from the map server.
 */
public class MapSpecification implements Serializable {
	// default values for width and height of image
	public static final int DEFAULT_WIDTH = 400;
	/**
	 * Used when width or height is never set.
	 */
	public static final int DEFAULT_HEIGHT = 300;
	
	// default directory for the map server to store images
	public static final String DEFAULT_DIRECTORY = "/opt/inow/server/map/maps";
	
	// value names for image type
	public static final String MG_IMAGE_TYPE_GIF = "gif";
	public static final String MG_IMAGE_TYPE_JPEG = "jpeg";
	
	// width and height (IE: 400x300)
	private int		myWidth = DEFAULT_WIDTH;
	private int		myHeight = DEFAULT_HEIGHT;
	
	// box that defines the upper (NE) and lower (SW) coordinates for this map.
	private Box		myBoundingBox;
	
	// a theme - USA, Default...
	private String	myTheme = MapTheme.USA;
	
	// the directory to put the returned map
	private String	myDirectory = DEFAULT_DIRECTORY;
        
        // should these images be marked secure?
        private boolean myIsSecure = false;
	
        // image type (GIF or JPEG)
        private String  myImageType = MG_IMAGE_TYPE_GIF;
        
        // should a URL to image be returned?
        private boolean myReturnUrl = false;
        
	// list of marker specifications for this map
	private List		myMarkers = new ArrayList();
        
	// lines that must be drawn on this map
	private List		myLines = new ArrayList();
        
	// polygons that must be drawn on this map
	private List		myPolygons = new ArrayList();
        
	// some identifier that can tie the request to a request.
	private String		myTransID = null;

	/* Client Identifier of format: AUTHENTICATIONTYPE:Authenicationid */
	private String clientId;
	
	/** Country for which map is requested */
	private String			myCountry = MapTheme.USA;	
	
	/** Default constructor */
	private MapSpecification() {}
	
	/** Initialize the MapSpecification to be of a given size and bounding box.
	 *  The theme will be the default theme and will be drawn in the default directory.
	 *  Additionally, the results will be in GIF and the map image will not be secure.
	 *  Will not have any markers, lines or polygons.
	 *  
	 * @param box The lat/lon bounding box for this map.
	 */
	public MapSpecification(Box box) {
		// The box is needed for the pixel and lat/lon conversions; a null box makes them throw.
		myBoundingBox = box;
	}
	
	/** 
	 * Set the width of the image, in pixels (the x dimension).
	 * @param width Width of the image, in pixels.
	 */
	public void setWidth(int width) {
		myWidth = width;
	}
	
	/**
	 * Set the height of the image, in pixel (the y dimension).
	 * @param height Height of the image, in pixels.
	 */
	public void setHeight(int height) {
		myHeight = height;
	}
	
	/**
	 * Set the bounding box for this image, explicity noting the SW lat/lon and NE lat/lon.
	 * @param box Map bounding box.
	 * @see com.dravavik.util.auxil.Box
	 */
	public void setBoundingBox(Box box) {
		myBoundingBox = box;
	}
	
	/**
	 * Set the bounding box for this image, explicity noting the SW lat/lon and NE lat/lon.
	 * @param upperLat Latitude of the upper (NE) corner of the box.
	 * @param upperLon Longitude of the upper (NE) corner of the box.
	 * @param lowerLat Latitude of the lower (SW) corner of the box.
	 * @param lowerLon Longitude of the lower (SW) corner of the box.
	 */
	public void setBoundingBox(double upperLat, double upperLon, double lowerLat, double lowerLon) {
		myBoundingBox = new Box(upperLat, upperLon, lowerLat, lowerLon);
	}
	
	/**
	 * Set the theme to use for the map - one of DEFAULT,
	 * BLACK_WHITE, COLOR, FAX, USA, CAN, EUR, AUS.
	 * @see com.dravavik.conduit.map.MapTheme for constants
	 * @param theme Theme to use.
	 */
	public void setTheme(String theme) {
		myTheme = theme;
	}
	
	/**
	 * The server directory location for the files.
	 * @param dir Directory to use.
	 */
	public void setDirectory(String dir) {
		myDirectory = dir;
	}
	
	/**
	 * Sets the kind of image to create.  The image type is always GIF; the argument is ignored.
	 * @param imgType GIF or JPEG sent in by user.
	 * @see com.dravavik.conduit.map.MapSpecification for constants by value
	 */
	public void setImageType(String imgType) {
		// The stored type is always GIF no matter what is passed.
		myImageType = MG_IMAGE_TYPE_GIF;
	}
	
	/**
	 * Indicates if a URL to the map should be returned back to the client.
	 * @param returnUrl Whether or not the client wants a Url.
	 */
	public void setReturnUrl(boolean returnUrl) {
		myReturnUrl = returnUrl;
	}
	
	/**
	 * Adds another action marking to the image.
	 * @param marker MapMarker to add to image
	 */
	public void addMarker(MapMarker marker) {
		myMarkers.add(marker);
	}
	
	public void addMarkers(List markers) {
		// Appends every element of the list; a null list throws.
		myMarkers.addAll(markers);
	}
	
	public void addMapLine(MapLine line) {
		myLines.add(line);
	}
	
	public void addMapLines(List lines) {
		myLines.addAll(lines);
	}
	
	public void addMapPolygon(MapPolygon polygon) {
		myPolygons.add(polygon);
	}
	
	/**
	 * Gets the markers associated with this map image.
	 * @return List of markers.
	 * @see MapMarker
	 */
	public List getMarkers() {
		// Returns the live list; callers can change the spec's markers through it.
		return myMarkers;
	}
	
	/**
	 * Gets the number of markers for this map.
	 * @return number of markers associated with this map
	 */
	public int getNumberOfMarkers() {
		return myMarkers.size();
	}
	
	/**
	 * Gets the list of lines associated with the map.
	 * @return the list of lines
	 */
	public List getLines() {
		return myLines;
	}
	
	/**
	 * Gets the number of lines associated with the map.
	 * @return the number of lines associated with the map
	 */
	public int getNumberOfLines() {
		return myLines.size();
	}
	
	/**
	 * Gets the list of polygons associated with the map.
	 * @return the list of polygons
	 */
	public List getPolygons() {
		return myPolygons;
	}
	
	/**
	 * Gets the number of polygons associated with the map.
	 * @return the number of polygons associated with the map
	 */
	public int getNumberOfPolygons() {
		return myPolygons.size();
	}
	
	/**
	 * Gets the image storage location on the server.
	 * @return Server location for storing images.
	 */
	public String getDirectory() {
		return myDirectory;
	}
	
	/**
	 * Gets the image type requested - gif or jpeg
	 * @return Image type requested by the user.
	 */
	public String getImageType() {
		return myImageType;
	}
	
	/**
	 * Checks to see if the user wants a URL back from the server.
	 * @return True if the user wants a URL.  False otherwise. 
	 */
	public boolean isReturnUrl() {
		return myReturnUrl;
	}
	
	/**
	 * Get the theme for which will be used for the base image.
	 * @return String - theme to use.
	 */
	public String getTheme() {
		return myTheme;
	}
	
	/**
	 * Returns the width, in pixels, of the image this spec represents.
	 * @return int - width of image.
	 */
	public int getWidth() {
		return myWidth;
	}
	
	/**
	 * Returns the height, in pixels, of the image this spec represents.
	 * @return int - height of image.
	 */
	public int getHeight() {
		return myHeight;
	}
	
	/** 
	 * Returns the bounding box for this image, explicity recorded in the SW
	 * lat/lon and NE lat/lon.
	 */
	public Box getBoundingBox() { return myBoundingBox; }
	
	public final String getClientId() { return clientId; }
	public final void setClientId(String newClientId) { clientId = newClientId; }

	/** 
	 * Converts a map location using lat/lon into x/y pixel coordinates.
	 * @param loc MapLocation Location to convert
	 * @return Converted pixel location
	 */
	public MapPixel convertLLToPixel(MapCoordinate loc) {
		// A null location gives null rather than an error.
		if (loc == null) return null;

		Coordinate upperCoord = myBoundingBox.getUpperCoord();
		Coordinate lowerCoord = myBoundingBox.getLowerCoord();

		Coordinate c = loc.getCoordinate();
		// Spans use absolute differences, so the sign of the corner order does not matter for the
		// scale. A zero span divides by zero.
		double latdiff = Math.abs(upperCoord.getLat() - lowerCoord.getLat());
		double londiff = Math.abs(upperCoord.getLon() - lowerCoord.getLon());
		// x grows east from the lower longitude, y grows south from the upper latitude, the
		// top-left of the image. With upper (40,-100), lower (30,-110), size 400x300, the point
		// (35,-105) gives x = 5*400/10 = 200 and y = 5*300/10 = 150.
		int x = (int) Math.round((c.getLon() - lowerCoord.getLon()) * myWidth / londiff);
		int y = (int) Math.round((upperCoord.getLat() - c.getLat()) * myHeight / latdiff);

		return new MapPixel(x,y);
	}
	
	/**
	 * Converts a map location using x/y pixel coordinates into a standard latitude/longitude
	 * coordinate pair.
	 * @param loc MapLocation to convert
	 * @return Converted lat/lon coordinate
	 */
	public MapCoordinate convertPixelToLL(MapPixel loc) {
		if (loc == null) return null;

		Coordinate upperCoord = myBoundingBox.getUpperCoord();
		Coordinate lowerCoord = myBoundingBox.getLowerCoord();

		int x = loc.getXVal();
		int y = loc.getYVal();

		double latdiff = Math.abs(upperCoord.getLat() - lowerCoord.getLat());
		double londiff = Math.abs(upperCoord.getLon() - lowerCoord.getLon());
		// Inverse of convertLLToPixel. With the same box, pixel (200,150) gives lat = 40 -
		// 150*10/300 = 35 and lon = -110 + 200*10/400 = -105. Rounding in the forward step means a
		// round trip can be off by up to half a pixel.
		double lat = upperCoord.getLat() - y * latdiff/myHeight;
		double lon = lowerCoord.getLon() + x * londiff/myWidth;
		
		return new MapCoordinate(lat,lon);
	}

	/**
	 * Returns the transaction ID defined in this map spec.  The Transaction ID
	 * can be used to connect this request to another one.
	 */
	public String getTransID() {
		return myTransID;
	}
	
	/**
	 * Sets the transaction ID so that this request can be connected to another like request.
	 */
	public void setTransID(String transID) {
		myTransID =  transID;
	}
	
	/**
	 * Indicates if this map needs to be kept secure.  The Map Generator server can then deal
	 * with the request how it sees fit.
	 */
	public boolean isSecure() { return myIsSecure; }
	
	/**
	 * Sets the secure nature of the map.
	 */
	public void setIsSecure(boolean isSecure) { myIsSecure = isSecure; }
	/**
	 * Gets the country of the map.
	 * @return the country
	 */
	public final String getCountry() {
		return myCountry;
	}

	/**
	 * Sets the country of the map
	 * @param newMyCountry the country to set
	 */
	public final void setCountry(final String newMyCountry) {
		myCountry = newMyCountry;
	}

	/*
	 * String representation of the map specification.
	 */
	public String toString() {
		String returnStr;
        // Lines, transaction id, client id and secure flag are not included.
        returnStr = new String(
        		  "Map Specifications : "+ "\n" +
		          " width = " + myWidth + "\n" +
		          " height = " + myHeight + "\n" +
		          " bounding box = " + myBoundingBox +  "\n" +
                  " theme = " + myTheme + "\n" +
		          " dir = " + myDirectory + "\n" +
		          " image type = " + myImageType + "\n" +
		          " #markers = " + myMarkers.size() + "\n" +
		          " #polygons = " + myPolygons.size()  + "\n" +
		          " country = " + myCountry  + "\n"
		          );
        return returnStr;
	}	

    
}
