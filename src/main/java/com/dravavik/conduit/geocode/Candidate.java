package com.dravavik.conduit.geocode;

import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;

/**
 * A possible match for a geocode.
 */
public class Candidate implements Serializable, Comparable {

	protected Coordinate myCoordinate;  // reqd
	protected PostalAddress myAddress;  // optional, depending on server
	protected double myScore;			// optional, 0-100 confidence score
	protected int myQuality;			// optional, 0-99 confidence code
    protected String myDescription = "";      // text description returned by the server.
    protected String displayName = "";

	public Candidate(Coordinate coord, PostalAddress addr, double score, int quality) {
		myCoordinate = coord;
		myAddress = addr;
		myScore = score;
		myQuality = quality;
	}

	public Coordinate getCoordinate() {
		return myCoordinate;
	}
	
	public void setCoordinate(Coordinate c){
		this.myCoordinate = c;
	}

	public PostalAddress getAddress() {
		return myAddress;
	}

	public double getScore() {
		return myScore;
	}

	public int getQuality() {
		return myQuality;
	}

    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }
    
    public String getDisplayName() {
		return displayName;
	}
    public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Sorts by descending score, so Collections.sort puts the highest score first; scores of 80
	 * and 95 order as 95, 80. Equal scores compare as 0 even when equals is false, so the ordering
	 * is not consistent with equals.
	 */
	public int compareTo(Object o) {
		Candidate that = (Candidate)o;
		if (this.myScore > that.myScore)
			return -1;
		if (this.myScore < that.myScore)
			return 1;
		return 0;
	}

	public boolean equals(Object ob) {
		if (!(ob instanceof Candidate))
			return false;
		Candidate c = (Candidate) ob;
		// A null coordinate or address, as for a FixCandidate before a lat or lon is set,
		// matches only a null one.
		return ((myCoordinate == null ? c.myCoordinate == null : myCoordinate.equals(c.myCoordinate))
			&& (myAddress == null ? c.myAddress == null : myAddress.equals(c.myAddress))
			&& myScore == c.myScore
			&& myQuality == c.myQuality);
	}

	/**
	 * Uses the same four fields as equals, so equal candidates hash alike; a null coordinate or
	 * address hashes as 0.
	 */
	public int hashCode() {
		return (myCoordinate == null ? 0 : myCoordinate.hashCode())
				+ (myAddress == null ? 0 : myAddress.hashCode())
				+ (int)(myScore * 19823.1029385) + (myQuality - 12);
	}

	public String toString() {
		return "candidate at " + myCoordinate;
	}
}
