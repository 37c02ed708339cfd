/*
 * Defines a fixed set of two country values, United States and Canada, created through a private
 * constructor and gathered into a shared Vector when the class initializes; getAvailable exposes
 * that Vector and the lookups scan it.
 */
package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class COMCountry extends PoliticalBoundary implements Serializable {

	public static final String COM_UNITED_STATES = "United States";
	public static final String COM_CANADA = "Canada";
	public static final String COM_USA = "USA";
	public static final String COM_CAN = "CAN";
	
	public static final COMCountry UNITED_STATES = new COMCountry(COM_UNITED_STATES,COM_USA);
	public static final COMCountry CANADA = new COMCountry(COM_CANADA,COM_CAN);
	
	private COMCountry(String name, String abbr) {
		myName = name;
		myAbbreviation = abbr;
	}
	
	//MEMBERS FOR FAST ACCESS
	protected static Vector ourAvailable = new Vector();
	static {
		ourAvailable.add(UNITED_STATES);
		ourAvailable.add(CANADA);
	}

	
	/**
	 * Returns the shared Vector itself, so changes made by a caller affect both lookups.
	 */
	public static Vector getAvailable() {
		return ourAvailable;
	}

	/**
	 * Unlike the province lookups, this and getByAbbr are instance methods, so a caller must go
	 * through a constant, e.g. CANADA.getByAbbr("USA") scans the shared Vector and returns
	 * UNITED_STATES; no match returns null.
	 */
	public PoliticalBoundary getByName(String name) {
		PoliticalBoundary pb;
		for (Enumeration e = ourAvailable.elements() ; e.hasMoreElements() ;) {
	         pb = (PoliticalBoundary)e.nextElement();
	         if(pb.getName().equals(name)) {
	        	 return pb;
	         }
	    }
		return null;
	}

	public PoliticalBoundary getByAbbr(String abbr) {
		PoliticalBoundary pb;
		for (Enumeration e = ourAvailable.elements() ; e.hasMoreElements() ;) {
	         pb = (PoliticalBoundary)e.nextElement();
	         if(pb.getAbbreviation().equals(abbr)) {
	        	 return pb;
	         }
	    }
		return null;
	}
	
}
