package com.dravavik.conduit.geocode;

import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;

/**
 * A geocoding specification.
 */
public class GeoSpec implements Serializable {

    /**
     * Possible match types for setMatchType; setMatchType does not check its argument against
     * them.
     */
    public static final int TYPE_EXACT = 1;
    public static final int TYPE_LANDMARK = 2;
    public static final int TYPE_FUZZY = 3;
    public static final int TYPE_CITY_CENTER = 4;
    public static final int TYPE_PC_CENTER = 5;
    
    public static final int DEFAULT_MAX_CANDS = 10;
    public static final int DEFAULT_SEARCH_TYPE = TYPE_FUZZY;
    
    
    private int myMaxCandidates = DEFAULT_MAX_CANDS;
    private boolean myCandBackoff = false;
    /**
     * Defaults to TYPE_FUZZY, so a spec that never calls setMatchType asks for a fuzzy search
     * rather than an exact one.
     */
    private int myMatchType = DEFAULT_SEARCH_TYPE;  
    private PostalAddress myAddress;
    /**
     * Unlike GeoResult, whose strings start empty, these identifiers stay null until set, so
     * readers must allow for null.
     */
    private String myTransID = null;
    private String myClientId = null;

    private PostalAddress normAddress;
    private String mySpecID = null;
    private String myUniqueID = null;
    
    /**
     * No default is set here, so this stays null until set and no choice between public and
     * private is made in this class.
     */
    private String visibility;
    
    public GeoSpec() {
        // do nothing
    }
    
    /**
     * Get max number of candidates to return, if match is not exact.
     *   
     * @return number of candidates
     */
    public int getMaxCandidates() {
        // Defaults to DEFAULT_MAX_CANDS, which is 10; no bound is checked, so zero or negative
        // values are passed on unchanged.
        return myMaxCandidates;
    }

    /**
     * Set max number of candidates to return, if match is not exact.
     * 
     * @param maxCandidates number of candidates
     */
    public void setMaxCandidates(int maxCandidates) {
        myMaxCandidates = maxCandidates;
    }

    /**
     * Get candidate backoff flag.  This defaults to false and can be
     * enabled for servers that support it.  This flag requests that
     * for address elements which are incorrect, the geocode engine will
     * first look for a candidate match for as many address elements as 
     * possible, then increasingly fuzzy matches until if are tried until
     * all elements other than city, state and postal code are discarded 
     * in the attempt. 
     * 
     * @return candidate backoff flag.
     */
    public boolean getCandidateBackoff() {
        return myCandBackoff;
    }

    /**
     * Set candidate backoff flag.  This defaults to false and can be
     * enabled for servers that support it.  This flag requests that
     * for address elements which are incorrect, the geocode engine will
     * first look for a candidate match for as many address elements as 
     * possible, then increasingly fuzzy matches until if are tried until
     * all elements other than city, state and postal code are discarded 
     * in the attempt. 
     * 
     * @param backoff candidate backoff flag.
     */
    public void setCandidateBackoff(boolean backoff) {
        myCandBackoff = backoff;
    }
    
    /**
     * Get type of search to be performed (exact, landmark, fuzzy, city
     * center, postal center)
     */
    public int getMatchType() {
        return myMatchType;
    }

    /**
     * Set type of search to be performed (exact, landmark, fuzzy, city
     * center, postal center)
     */
    public void setMatchType(int matchType) {
        myMatchType = matchType;
    }

    /**
     * Get the address to be geocoded
     */
    public PostalAddress getAddress() {
        return myAddress;
    }

    /**
     * Set the address to be geocoded
     */
    public void setAddress(PostalAddress address) {
        myAddress = address;
    }
    
    /**
     * Get the normalized address 
     */
    public PostalAddress getNormAddress() {
        return normAddress;
    }

    /**
     * Set the normalized address 
     */
    public void setNormAddress(PostalAddress address) {
        normAddress = address;
    }

    /**
     * Get the transaction id
     */
    public String getTransID() {
        return myTransID;
    }

    /**
     * Set the transaction id
     */
    public void setTransID(String transID) {
        myTransID = transID;
    }

    /**
     * Final, so subclasses cannot change how the client identifier is stored or read.
     */
    public final String getClientId() {
        return myClientId;
    }

	public final void setClientId(String newClientId) {
        myClientId = newClientId;
    }

    /**
     * Only the max candidates, match type and address are printed; the identifiers, visibility and
     * backoff flag are left out.
     */
    public String toString() {
        return "max candidates = " + myMaxCandidates + " / match type = " + this.myMatchType + " / address = " + myAddress;
    }

	public void setSpecID(String newSpecID) {
		mySpecID = newSpecID;
	}
	
	public String getSpecID() {
		return mySpecID;
	}

	public void setUniqueID(String newUniqueID) {
		myUniqueID = newUniqueID;
	}

	public String getUniqueID() {
		return myUniqueID;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String newVisibility) {
		this.visibility = newVisibility;
	}
}
