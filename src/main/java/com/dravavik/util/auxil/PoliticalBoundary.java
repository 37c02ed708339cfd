package com.dravavik.util.auxil;

import java.io.Serializable;

/**
*  Abstract class that represents the concept of a political boundary
*/
public abstract class PoliticalBoundary implements Serializable  {
	
    protected String myName = null;
    protected String myAbbreviation = null;

	
    /**
     *  Getter method
     * 
     *  @return The long name of the political boundary
     */
    public String getName() {
	return this.myName;
    }
	
	
    /**
     *  Getter method
     *
     *  @return The abbreviation of the political boundary
     */
    public String getAbbreviation() {
	return this.myAbbreviation;
    }
	
	
    /**
     *  Overridden method from Object.  Returns the name of the
     *  political boundary and the abbreviated name as well.
     *
     *  @return For example, if this PoliticalBoundary is a
     *  state, returns, "California - CA"
     */
    public String toString() {
	return this.myName + " - " + this.myAbbreviation;
    }	
	
	
    /**
     *  Two PoliticalBoundary objects are equal when they have
     *  the same name and abbreviation.
     *
     *  @param pb The PoliticalBoundary to check
     */
    public boolean equals(PoliticalBoundary pb) {
	return this.myName.equals(pb.getName()) && this.myAbbreviation.equals(pb.getAbbreviation());
    }

    public boolean equals(Object o) {
	return o instanceof PoliticalBoundary && equals((PoliticalBoundary) o);
    }

    public int hashCode() {
	return 31 * (this.myName == null ? 0 : this.myName.hashCode())
	    + (this.myAbbreviation == null ? 0 : this.myAbbreviation.hashCode());
    }
}
