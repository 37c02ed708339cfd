package com.dravavik.conduit.map;

import java.io.Serializable;

/**
 *	An object that represents a Map markers, generally a high level actor mapped on the
 *  result map.
 */
public class MapMarker implements Serializable {
	
	/** default markers to use **/
	public static final String IMG_RED_STAR = "redstar";
	/**
	 * Built-in image names that can be passed as the marker image.
	 */
	public static final String IMG_BLUE_STAR = "bluestar";
	public static final String IMG_ORIGIN_ICON = "origin";
	public static final String IMG_DEST_ICON = "destination";
	
	// id of the corresponding marker.  Will be set on the result
	private String myMarkerId;
	
	// image to use as the marker
	private String myImage;
	
	// text associated with the marker - sent on the request
	private String myText;
	
	// location of the marker
	private MapLocation myMapLocation;
	
	/**
	 * Initialize marker to be a given type of image
	 * @param image - type of marker image that should be used in the result
	 * @param t - type of text to put on the map
	 * @param ml - MapLocation representing where the marker should be set on the map
	 */
	public MapMarker(String image, String t, MapLocation ml) {
		// The marker id is left null here; it is set on the result when the server returns it.
		myImage = image;
		myMapLocation = ml;
		myText = t;
	}
	
	/**
	 * Initialize marker to be a given type of image
	 * @param id - marker id to be set on the result
	 * @param image - type of marker image that should be used in the result
	 * @param t - text to put on the map
	 * @param ml - MapLocation representing where the marker should be set on the map
	 */
	public MapMarker(String id, String image, String t, MapLocation ml) {
		myImage = image;
		myMapLocation = ml;
		myMarkerId = id;
		myText = t;
	}
	
	/**
	 * Initialize just the map location.
	 * @param ml - MapLocation representing where the marker should be set on the map
	 */
	public MapMarker(MapLocation ml) {
		// Image and text stay null until set.
		myMapLocation = ml;
	}
	
	/**
	 * Set marker id
	 * @param id - id to be set on the result
	 */
	public void setMarkerId(String id) {
		// The id ties this marker to the matching entry returned by the map server.
		myMarkerId = id;
	}
	
	/**
	 * Set image to use
	 * @param image - type of marker image that should be used in the result
	 */
	public void setImage(String image) {
		myImage = image;
	}
	
	/**
	 * Set MapLocation to set the marker location.
	 * @param location - MapLocation representing where the marker should be set on the map
	 */
	public void setMapLocation(MapLocation location) {
		myMapLocation = location;
	}
	
	/**
	 * Set the text
	 * @param text - text to put on the map
	 */
	public void setText(String text) {
		myText = text;
	}
	
	/**
	 * Returns the image that should be used for this marker
	 */
	public String getImage() {
		return myImage;
	}
	
	/**
	 * Returns the MapLocation for where the marker should go.
	 */
	public MapLocation getLocation() {
		return myMapLocation;
	}
	
	/**
	 * Returns the marker id.
	 */
	public String getMarkerId() {
		return myMarkerId;
	}
	
	/**
	 * Returns the type of text to display on the map.
	 */
	public String getText() {
		return myText;
	}
	
	/**
	 * Get a string representation of this MapMarker.
	 * @see Object#toString()
	 * @return A string representation of the various fields associated with this map marker.
	 */
	public String toString() {
		// Null fields print as "null".
		StringBuffer txt = new StringBuffer();
		txt.append("ID: " + myMarkerId + "\n");
		txt.append("Image: " + myImage + "\n");
		txt.append("Text: " + myText + "\n");
		txt.append("Location: " + myMapLocation);
		return txt.toString();
	}
	
}
