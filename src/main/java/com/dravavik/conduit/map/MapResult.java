package com.dravavik.conduit.map;

import com.dravavik.util.auxil.Box;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** a map result, simply a map name and the bounding box */
public class MapResult implements Serializable {
	//The url of the image that is the result of this result.
	private String		myUrl;
	//The name of the image that is the result of this result
	private String 		myName;
	//The box for the map image.
	private Box			myBoundingBox;
	//The location of the found any markers 
	private List		myMapMarkers;
	//The vendor used to generate the map image.
	private String 		myVendor = "";
	
	/** Create a MapResult object.  It starts out with an empty map marker list.  One should
	 *  make sure to fill in all other field through the set methods.
	 */
	public MapResult() {
		// Starts with an empty marker list, so getMapMarkers and getNumberOfMarkers never see
		// null.
		myMapMarkers = new ArrayList();
	}
	
	/** 
	 * Set the url from which one can grab the image.
	 * @param url Url for this image.
	 */
	public void setUrl(String url) {
		// Url, name and bounding box stay null until set.
		myUrl = url;
	}
	
	/** 
	 * Set the local name of the image.  Not the same as the url.
	 * @param name Name for this image.
	 */
	public void setName(String name) {
		myName = name;
	}
	
	/** The bounding box for this image, expressed by a latitude/longitude pair.
	 * @param boundingBox The bounding box for this image.
	 * @see Box
	 */
	public void setBoundingBox(Box boundingBox) {
		myBoundingBox = boundingBox;
	}
	
	/** Add map marker information to those that exist.
	 * @param marker A marker associated with this image.
	 */
	public void addMapMarker(MapMarker marker) {
		myMapMarkers.add(marker);
	}
	
	/** 
	 * Get the url from which one can grab the image.
	 */
	public String getUrl(){
		return myUrl;
	}
	
	/** 
	 * Get the local name of the image.  Not the same as the url.
	 */
	public String getName() {
		return myName;
	}
	
	/** 
	 * The bounding box for this image, expressed by a latitude/longitude pair.
	 * @see Box
	 */
	public Box getBoundingBox() {
		return myBoundingBox;
	}
	
	/** 
	 * Get a list of the map markers found for this image.
	 * @see MapMarker
	 */
	public List getMapMarkers() {
		// Returns the live list, so changes by callers affect this result.
		return myMapMarkers;
	}
	
	/**
	 * Get the number of markers associated with this image.
	 * @return The number of markers associated with this image.
	 */
	public int getNumberOfMarkers() { 
		return myMapMarkers.size();
	}
	
	/**
	 * Get the vendor who is responsible for generating this map result.
	 */
	public String getVendor() {
		// Empty string by default, not null.
		return myVendor;
	}
	
	/**
	 * Set the vendor who is responsible for generating this map result.
	 *
	 */
	public void setVendor(String vendor){
		myVendor = vendor;
	}
}
