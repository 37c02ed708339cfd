/*
 * Defines a fixed set of Canadian province and territory values, each a PoliticalBoundary holding
 * a full name and an abbreviation. The private constructor means the thirteen public constants are
 * the only instances. Class initialization builds those constants, then collects them into a
 * shared Vector. getAvailable exposes that Vector, and the two static lookups scan it in insertion
 * order.
 */
package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class CANProvince extends PoliticalBoundary implements Serializable {

	public static final String CAN_ALBERTA = "Alberta";
	public static final String CAN_BRITISH_COLUMBIA = "British Columbia";
	public static final String CAN_MANITOBA = "Manitoba";
	public static final String CAN_NEW_BRUNSWICK = "New Brunswick";
	public static final String CAN_NEWFOUNDLAND = "Newfoundland";
	public static final String CAN_NW_TERRITORIES = "Northwest Territories";
	public static final String CAN_NOVA_SCOTIA = "Nova Scotia";
	public static final String CAN_NUNAVUT = "Nunavut";
	public static final String CAN_ONTARIO = "Ontario";
	public static final String CAN_PRICE_EDWARD_ISLAND = "Prince Edward Island";
	public static final String CAN_QUEBEC = "Quebec";
	public static final String CAN_SASKATCHEWAN = "Saskatchewan";
	public static final String CAN_YUKON_TERRITORY = "Yukon Territory";

	public static final String CAN_AB = "AB";
	public static final String CAN_BC = "BC";
	public static final String CAN_MB = "MB";
	public static final String CAN_NB = "NB";
	/**
	 * Both NF and NL are defined, but the NEWFOUNDLAND instance is built with NL, so NF belongs to
	 * no entry and getByAbbr("NF") returns null.
	 */
	public static final String CAN_NF = "NF";
	public static final String CAN_NL = "NL";
	public static final String CAN_NT = "NT";
	public static final String CAN_NS = "NS";
	public static final String CAN_NU = "NU";
	public static final String CAN_ON = "ON";
	public static final String CAN_PE = "PE";
	public static final String CAN_QC = "QC";
	public static final String CAN_SK = "SK";
	public static final String CAN_YT = "YT";

	public static final CANProvince ALBERTA = new CANProvince(CAN_ALBERTA,CAN_AB);
	public static final CANProvince BRITISH_COLUMBIA = new CANProvince(CAN_BRITISH_COLUMBIA,CAN_BC);
	public static final CANProvince MANITOBA = new CANProvince(CAN_MANITOBA,CAN_MB);
	public static final CANProvince NEW_BRUNSWICK = new CANProvince(CAN_NEW_BRUNSWICK,CAN_NB);
	public static final CANProvince NEWFOUNDLAND = new CANProvince(CAN_NEWFOUNDLAND,CAN_NL);
	public static final CANProvince NW_TERRITORIES = new CANProvince(CAN_NW_TERRITORIES,CAN_NT);
	public static final CANProvince NOVA_SCOTIA = new CANProvince(CAN_NOVA_SCOTIA,CAN_NS);
	public static final CANProvince NUNAVUT = new CANProvince(CAN_NUNAVUT,CAN_NU);
	public static final CANProvince ONTARIO = new CANProvince(CAN_ONTARIO,CAN_ON);
	public static final CANProvince PRICE_EDWARD_ISLAND = new CANProvince(CAN_PRICE_EDWARD_ISLAND,CAN_PE);
	public static final CANProvince QUEBEC = new CANProvince(CAN_QUEBEC,CAN_QC);
	public static final CANProvince SASKATCHEWAN = new CANProvince(CAN_SASKATCHEWAN,CAN_SK);
	public static final CANProvince YUKON_TERRITORY = new CANProvince(CAN_YUKON_TERRITORY,CAN_YT);
	
	/**
	 * Fills the name and abbreviation fields inherited from PoliticalBoundary; being private, it
	 * is reached only by the constants above, so no other province instance can be created outside
	 * this class.
	 */
	private CANProvince(String name, String abbr) {
		myName = name;
		myAbbreviation = abbr;
	}
	
	//MEMBERS FOR FAST ACCESS
	protected static Vector ourAvailable = new Vector();
	static {
		// Static initialization follows source order, so the constants and the empty Vector exist
		// before these adds run. The add order here is the order getAvailable returns and the
		// lookups scan.
		ourAvailable.add(ALBERTA);
		ourAvailable.add(BRITISH_COLUMBIA);
		ourAvailable.add(MANITOBA);
		ourAvailable.add(NEW_BRUNSWICK);
		ourAvailable.add(NEWFOUNDLAND);
		ourAvailable.add(NW_TERRITORIES);
		ourAvailable.add(NOVA_SCOTIA);
		ourAvailable.add(NUNAVUT);
		ourAvailable.add(ONTARIO);
		ourAvailable.add(PRICE_EDWARD_ISLAND);
		ourAvailable.add(QUEBEC);
		ourAvailable.add(SASKATCHEWAN);
		ourAvailable.add(YUKON_TERRITORY);
	}

	
	/**
	 * Returns the shared Vector itself rather than a copy, so an add or remove by a caller changes
	 * what getByName and getByAbbr can find afterwards.
	 */
	public static Vector getAvailable() {
		return ourAvailable;
	}

	public static PoliticalBoundary getByName(String name) {
		PoliticalBoundary pb;
		// Linear scan that returns the first entry whose getName() equals the argument.
		for (Enumeration e = ourAvailable.elements() ; e.hasMoreElements() ;) {
	         pb = (PoliticalBoundary)e.nextElement();
	         if(pb.getName().equals(name)) {
	        	 return pb;
	         }
	    }
		// Reached when no entry matches, including a null argument, since equals(null) is false.
		return null;
	}

	/**
	 * Same scan as getByName but compared on getAbbreviation(), so "NL" yields NEWFOUNDLAND and an
	 * unknown code yields null.
	 */
	public static PoliticalBoundary getByAbbr(String abbr) {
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
