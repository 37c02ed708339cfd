package com.dravavik.conduit.geocode;

import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Results that come back from the geocoders.
 */
public class GeoResult implements Serializable {

    /**
     * Possible values of the return type; the field defaults to 0, which matches none of them
     * until setReturnType is called.
     */
    public static final int TYPE_NO_MATCH = 1;
    public static final int TYPE_EXACT_MATCH = 2;
    public static final int TYPE_FUZZY_MATCH = 3;
    public static final int TYPE_CANDIDATES = 4;
    public static final int TYPE_ERROR = 5;
    public static final int TYPE_BATCH_SUCCESS = 6; 
    public static final int TYPE_BATCH_PARTIAL_ERROR = 7;
    public static final int TYPE_BATCH_TOTAL_ERROR = 8;

    private ArrayList myCandidates = new ArrayList();  // of Candidate objects
    private PostalAddress myNormAddress;  // standardized address  
    private int myReturnType;             // return code from server
    private String myDescription = "";    // server error message
    private String myResolution = "";     // type of geocode match
    private String myUniqueID = "";
    private String myVendor = "";
    
    public GeoResult() {
        // do nothing
    }

    public int getReturnType() {
        return myReturnType;
    }
    
    public void setReturnType(int returnType) {
        myReturnType = returnType;
    }
    
    public String getDescription() {
        return myDescription;
    }
    
    public void setDescription(String description) {
        myDescription = description;
    }

    public String getResolution() {
        return myResolution;
    }
    
    public void setResolution(String res) {
        myResolution = res;
    }

    public List getCandidates() {
        // Sorts the stored list in place on every call, so the caller gets the live list in
        // descending score order, not a copy.
        Collections.sort(myCandidates);  // sorts by score, highest first
        return myCandidates;
    }
    
    /**
     * The list must be an ArrayList, since any other List throws ClassCastException here; after
     * this call the caller and this object share the same list.
     */
    public void setCandidates(List candidates) {
		myCandidates = (ArrayList)candidates;
    }
    
    public void addCandidate(Candidate candidate) {
        myCandidates.add(candidate);
    }

    public PostalAddress getNormAddress() {
        return myNormAddress;
    }
    
    public void setNormAddress(PostalAddress stanAddress) {
        myNormAddress = stanAddress;
    }
    
    /**
     * Returns the vendor name from which the results were obtained. 
     * @return vendor name <b>NULL</b> if none available
     */
    public String getVendor() {
    	// Defaults to the empty string, so null comes back only when it was set explicitly.
    	return myVendor;
    }
    
    /**
     * Sets the vendor name from which the results were obtained.
     * @param vendor <b>NULL</b> if none available
     */
    public void setVendor(String vendor) {
    	myVendor = vendor;
    }

    public String toString() {
        return "num candidates = " + myCandidates.size() + " / return type = " + myReturnType
        		   + " / normalized address = " + myNormAddress
        		   + " / vendor = " + myVendor
                   + " / description = " + myDescription;
    }

	/**
	 * @param myUniqueID The myUniqueID to set.
	 */
	public void setUniqueID(String myUniqueID) {
		this.myUniqueID = myUniqueID;
	}
	/**
	 * @return Returns the myUniqueID.
	 */
	public String getUniqueID() {
		return myUniqueID;
	}
}
