package com.dravavik.conduit.geocode;

import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.user.PostalAddress;

/**
 * A Candidate that can be fixed.  It makes its score 100, allows the
 * user to set its lat / lon so it can be corrected.
 */
public class FixCandidate extends Candidate {

	/**
	 * Starts at the top of both ranges, score 100 and quality 99, so a fixed candidate sorts ahead
	 * of any server candidate; the coordinate stays null until a setter runs.
	 */
	public FixCandidate(PostalAddress addr) {
		super(null, addr, 100, 99);
    }
	
	public void setLatLon(String lat, String lon) {
		myCoordinate = new Coordinate(
			Double.parseDouble(lat),
			Double.parseDouble(lon));
    }
	
	public void setLatlon(String lat, String lon) {
		setLatLon(lat, lon);
    }
	
	/**
	 * A missing longitude is taken as 0, so calling setLat first gives a coordinate of (lat, 0)
	 * until setLon is called.
	 */
	public void setLat(String lat) {
		double lon = 0;
		if (myCoordinate != null)
			lon = myCoordinate.getLon();
		myCoordinate = new Coordinate(
			Double.parseDouble(lat),
			lon);
    }
    
	public void setLon(String lon) {
		double lat = 0;
		if (myCoordinate != null)
			lat = myCoordinate.getLat();
		myCoordinate = new Coordinate(
			lat,
			Double.parseDouble(lon));
    }
    
    public void setQuality(int q) {
    	myQuality = q;
    }
    
	/**
	 * A null string leaves the quality unchanged; text that is not a number throws
	 * NumberFormatException.
	 */
	public void setQuality(String quality) {
		if (quality != null)
			myQuality = Integer.parseInt(quality);
    }
}
