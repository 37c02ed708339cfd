package com.solvavan.geocode;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * <p>
 * Class to represent a set of results from a geocode of an address. It is a
 * simple POJO to facilitate easy serialization to/from json and Java classes.
 * </p>
 * 
 *  
 */
public class GeoResults {
    private int resultsTotal = 0;

    /**
     * Starts as an empty array, so a results object that was never filled still yields an array
     * rather than null.
     */
    private Candidate[] candidates = new Candidate[0];

    /**
     * @return the candidates
     */
    public Candidate[] getCandidates() {
        return candidates;
    }

    /**
     * @param newCandidates the candidates to set
     */
    public void setCandidates(final Candidate[] newCandidates) {
        // A copy of the array is stored, so later changes to the caller's array do not show here;
        // the getter returns the internal array without copying.
        candidates = ArrayUtils.clone(newCandidates);
    }

    /**
     * @return the totalResults
     */
    public int getResultsTotal() {
        return resultsTotal;
    }

    /**
     * @param total the totalResults to set
     */
    public void setResultsTotal(final int total) {
        resultsTotal = total;
    }

    /**
     * ToString for the object. This implementation uses reflection and performs
     * fairly poorly.
     * 
     * @return object stringification
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
