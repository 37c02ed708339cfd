package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * The class encapsulates the notion of a unique US political division such
 * as states, DC and the island territories.  Note that for other country
 * subdividsions the class "PoliticalBoundary" should be sub-classed.
 *
 *  
 */
 
public class USState extends PoliticalBoundary implements Serializable {
	
	// Constants for the states	
	public static final String US_ALASKA = "Alaska";
	/**
	 * The display names double as lookup keys for getByName, which compares them
	 * case-insensitively.
	 */
	public static final String US_ALABAMA = "Alabama";
	public static final String US_ARKANSAS = "Arkansas";
	public static final String US_ARIZONA = "Arizona";
	public static final String US_CALIFORNIA = "California";
	public static final String US_COLORADO = "Colorado";
	public static final String US_CONNECTICUT = "Connecticut";
	/**
	 * Two spellings of the District are kept so that getByName resolves either one.
	 */
	public static final String US_DIST_COL = "Dist of Columbia";
	public static final String US_DISTRICT_COL = "District of Columbia";
	public static final String US_DELAWARE = "Delaware";
	public static final String US_FLORIDA = "Florida";
	public static final String US_GEORGIA = "Georgia";
	public static final String US_HAWAII = "Hawaii";
	public static final String US_IOWA = "Iowa";
	public static final String US_IDAHO = "Idaho";
	public static final String US_ILLINOIS = "Illinois";
	public static final String US_INDIANA = "Indiana";
	public static final String US_KANSAS = "Kansas";
	public static final String US_KENTUCKY = "Kentucky";
	public static final String US_LOUISIANA = "Louisiana";
	public static final String US_MASSACHUSETTS = "Massachusetts";
	public static final String US_MARYLAND = "Maryland";
	public static final String US_MAINE = "Maine";
	public static final String US_MICHIGAN = "Michigan";
	public static final String US_MINNESOTA = "Minnesota";
	public static final String US_MISSOURI = "Missouri";
	public static final String US_MISSISSIPPI = "Mississippi";
	public static final String US_MONTANA = "Montana";
	public static final String US_NORTH_CAROLINA = "North Carolina";
	public static final String US_NORTH_DAKOTA = "North Dakota";
	public static final String US_NEBRASKA = "Nebraska";
	public static final String US_NEW_HAMPSHIRE = "New Hampshire";
	public static final String US_NEW_JERSEY = "New Jersey";
	public static final String US_NEW_MEXICO = "New Mexico";
	public static final String US_NEVADA = "Nevada";
	public static final String US_NEW_YORK = "New York";
	public static final String US_OHIO = "Ohio";
	public static final String US_OKLAHOMA = "Oklahoma";
	public static final String US_OREGON = "Oregon";
	public static final String US_PENNSYLVANIA = "Pennsylvania";
	public static final String US_RHODE_ISLAND = "Rhode Island";
	public static final String US_SOUTH_CAROLINA = "South Carolina";
	public static final String US_SOUTH_DAKOTA = "South Dakota";
	public static final String US_TENNESSEE = "Tennessee";
	public static final String US_TEXAS = "Texas";
	public static final String US_UTAH = "Utah";
	public static final String US_VIRGINIA = "Virginia";
	public static final String US_VERMONT = "Vermont";
	public static final String US_WASHINGTON = "Washington";
	public static final String US_WISCONSIN = "Wisconsin";
	public static final String US_WEST_VIRGINIA = "West Virginia";
	public static final String US_WYOMING = "Wyoming";
	
	
	// Constants for the island associations & such.
	public static final String US_SOMA = "American Samoa";
	public static final String US_MICRONESIA = "Federated States of Micronesia";
	public static final String US_GUAM = "Guam";
	public static final String US_MARSHALL_ISLANDS ="Marshall Islands";
	public static final String US_N_MARIANA = "Northern Mariana Islands";
	public static final String US_PALAU = "Palau";
	public static final String US_PUERTO_RICO = "Puerto Rico";
	public static final String US_VIRGIN_ISLANDS = "Virgin Islands";
	
	// Constats for the state abbreviations
	public static final String US_AK = "AK"; //Alaska
	public static final String US_AL = "AL"; //Alabama
	public static final String US_AR = "AR"; //Arkansas
	public static final String US_AZ = "AZ"; // Arizona
	public static final String US_CA = "CA"; //California
	public static final String US_CO = "CO"; //Colorado
	public static final String US_CT = "CT"; //Connecticut
	/**
	 * US_DC2 holds the same code as US_DC. getByAbbr("DC") therefore always returns DC, which
	 * comes before DC2 in the list.
	 */
	public static final String US_DC = "DC";
	public static final String US_DC2 = "DC";
	public static final String US_DE = "DE"; //Delaware
	public static final String US_FL = "FL"; //Florida
	public static final String US_GA = "GA"; //Georgia
	public static final String US_HI = "HI"; //Hawaii
	public static final String US_IA = "IA"; //Iowa
	public static final String US_ID = "ID"; //Idaho
	public static final String US_IL = "IL"; //Illinois
	public static final String US_IN = "IN"; //Indiana
	public static final String US_KS = "KS"; //Kansas
	public static final String US_KY = "KY"; //Kentucky
	public static final String US_LA = "LA"; //Louisiana
	public static final String US_MA = "MA"; //Massachussetts
	public static final String US_MD = "MD"; //Maryland
	public static final String US_ME = "ME"; //Maine
	public static final String US_MI = "MI"; //Michigan
	public static final String US_MN = "MN"; //Minnesota
	public static final String US_MO = "MO"; //Missouri
	public static final String US_MS = "MS"; //Mississippi
	public static final String US_MT = "MT"; //Montana
	public static final String US_NC = "NC"; //North Carolina
	public static final String US_ND = "ND"; //North Dakota
	public static final String US_NE = "NE"; //Nebraska
	public static final String US_NH = "NH"; //New Hampshire
	public static final String US_NJ = "NJ"; //New Jersey
	public static final String US_NM = "NM"; //New Mexico
	public static final String US_NV = "NV"; //Nevada
	public static final String US_NY = "NY"; //New York
	public static final String US_OH = "OH"; //Ohio
	public static final String US_OK = "OK"; //Oklahoma
	public static final String US_OR = "OR"; //Oregon
	public static final String US_PA = "PA"; //Pennsylvania
	public static final String US_RI = "RI"; //Rhode Island
	public static final String US_SC = "SC"; //South Carolina
	public static final String US_SD = "SD"; //South Dakota
	public static final String US_TN = "TN"; //Tennessee
	public static final String US_TX = "TX"; //Texas
	public static final String US_UT = "UT"; //Utah
	public static final String US_VA = "VA"; //Virginia
	public static final String US_VT = "VT"; //Vermont
	public static final String US_WA = "WA"; //Washington
	public static final String US_WI = "WI"; //Wisconsin
	public static final String US_WV = "WV"; //West virginia
	public static final String US_WY = "WY"; //Wyoming
	// Islands. These are non-state defs
	public static final String US_AS = "AS"; //General American Samoa
	public static final String US_FM = "FM"; //Federated States of Micronesia
	public static final String US_GU = "GU"; //General Guam
	public static final String US_MH= "MH"; //Marshall Islands
	public static final String US_MP = "MP"; //Northern Mariana Islands
	public static final String US_PW = "PW"; //Palau
	public static final String US_PR = "PR"; //Puerto Rico
	public static final String US_VI = "VI"; //Virgin Islands
	
	
	/*
	 * Predefined instances for the states, DC and the island
	 * territories.
	 */
	public static final USState ALASKA = new USState( US_ALASKA, US_AK );
	/**
	 * These instances must be created before the static block below. Java runs static initializers
	 * in text order, so moving the block above them would store nulls.
	 */
	public static final USState ALABAMA = new USState( US_ALABAMA, US_AL );
	public static final USState ARKANSAS = new USState( US_ARKANSAS, US_AR );
	public static final USState ARIZONA = new USState( US_ARIZONA, US_AZ );
	public static final USState CALIFORNIA = new USState( US_CALIFORNIA, US_CA);
	public static final USState COLORADO = new USState( US_COLORADO, US_CO );
	public static final USState CONNECTICUT = new USState( US_CONNECTICUT, US_CT);
	public static final USState DC = new USState( US_DIST_COL, US_DC );
	public static final USState DC2= new USState( US_DISTRICT_COL, US_DC2 );
	public static final USState DELAWARE = new USState( US_DELAWARE, US_DE );
	public static final USState FLORIDA = new USState( US_FLORIDA, US_FL );
	public static final USState GEORGIA = new USState( US_GEORGIA, US_GA );
	public static final USState HAWAII = new USState( US_HAWAII, US_HI );
	public static final USState IOWA = new USState( US_IOWA, US_IA );
	public static final USState IDAHO = new USState( US_IDAHO, US_ID );
	public static final USState ILLINOIS = new USState( US_ILLINOIS, US_IL );
	public static final USState INDIANA = new USState( US_INDIANA, US_IN );
	public static final USState KANSAS = new USState( US_KANSAS, US_KS );
	public static final USState KENTUCKY = new USState( US_KENTUCKY, US_KY );
	public static final USState LOUISIANA = 
								 new USState( US_LOUISIANA, US_LA );
	public static final USState MASSACHUSETTS = 
							 	 new USState( US_MASSACHUSETTS, US_MA );
	public static final USState MARYLAND = 
							 	 new USState( US_MARYLAND, US_MD );
	public static final USState MAINE = new USState( US_MAINE, US_ME );
	public static final USState MICHIGAN = 
						     	 new USState( US_MICHIGAN, US_MI );
	public static final USState MINNESOTA = 
							 	 new USState( US_MINNESOTA, US_MN );
	public static final USState MISSOURI = 
						 	 	 new USState( US_MISSOURI, US_MO );
	public static final USState MISSISSIPPI = 
						 	 	 new USState( US_MISSISSIPPI, US_MS );
	public static final USState MONTANA = new USState( US_MONTANA, US_MT );
	public static final USState NORTH_CAROLINA = 
						 	 	 new USState( US_NORTH_CAROLINA, US_NC );
	public static final USState NORTH_DAKOTA = 
						 	 	 new USState( US_NORTH_DAKOTA, US_ND );
	public static final USState NEBRASKA = new USState( US_NEBRASKA, US_NE );
	public static final USState NEW_HAMPSHIRE = 
						 	 	 new USState( US_NEW_HAMPSHIRE, US_NH );
	public static final USState NEW_JERSEY = 
						 	 	 new USState( US_NEW_JERSEY, US_NJ );
	public static final USState NEW_MEXICO = 
						 	 	 new USState( US_NEW_MEXICO, US_NM );
	public static final USState NEVADA = new USState( US_NEVADA, US_NV );
	public static final USState NEW_YORK = new USState( US_NEW_YORK, US_NY );
	public static final USState OHIO = new USState( US_OHIO, US_OH );
	public static final USState OKLAHOMA = new USState( US_OKLAHOMA, US_OK );
	public static final USState OREGON = new USState( US_OREGON, US_OR );
	public static final USState PENNSYLVANIA = 
						 	 	 new USState( US_PENNSYLVANIA, US_PA );
	public static final USState RHODE_ISLAND = 
						 	 	 new USState( US_RHODE_ISLAND, US_RI );
	public static final USState SOUTH_CAROLINA = 
						 	 	 new USState( US_SOUTH_CAROLINA, US_SC );
	public static final USState SOUTH_DAKOTA = 
						 	 	 new USState( US_SOUTH_DAKOTA, US_SD );
	public static final USState TENNESSEE = new USState( US_TENNESSEE, US_TN );
	public static final USState TEXAS = new USState( US_TEXAS, US_TX );
	public static final USState UTAH = new USState( US_UTAH, US_UT );
	public static final USState VIRGINIA = new USState( US_VIRGINIA, US_VA );
	public static final USState VERMONT = new USState( US_VERMONT, US_VT );
	public static final USState WASHINGTON = 
						 	 	 new USState( US_WASHINGTON, US_WA );
	public static final USState WISCONSIN = 
						 	 	 new USState( US_WISCONSIN, US_WI );
	public static final USState WEST_VIRGINIA = 
						 	 	 new USState( US_WEST_VIRGINIA, US_WV );
	public static final USState WYOMING = new USState( US_WYOMING, US_WY );
	/**
	 * The constant is spelled AMERICAN_SOMA, and callers use that name.
	 */
	public static final USState AMERICAN_SOMA = 
								 new USState( US_SOMA, US_AS );
	public static final USState MICRONESIA = 
						 	 	 new USState( US_MICRONESIA, US_FM );
	public static final USState GUAM = new USState( US_GUAM, US_GU );
	public static final USState MARSHALL_ISLANDS = 
						 	 	 new USState( US_MARSHALL_ISLANDS, US_MH );
	public static final USState MARIANA_ISLANDS = 
						 	 	 new USState( US_N_MARIANA, US_MP );
	public static final USState PALAU = new USState( US_PALAU, US_PW );
	public static final USState PUERTO_RICO = 
							 new USState( US_PUERTO_RICO, US_PR );
	public static final USState VIRGIN_ISLANDS =
							 new USState( US_VIRGIN_ISLANDS, US_VI );
	
	// This will contain a list of all available political boundaries
	// which the user may occupy.
	protected static Vector ourAvailable = new Vector();
	
	// This will contain the 50 states plus both DC entries.
	protected static Vector  ourStates = new Vector();
	
	// Now we load the states into the static storage
	// list by declaring a large static block
	static {
		// Order matters for lookups, since getByName and getByAbbr return the first match in
		// ourAvailable.
		ourStates.add( ALABAMA ); 	// Loaded in alphabetical order to aid
		ourStates.add( ALASKA ); 	// in future reference.
		ourStates.add( ARIZONA );
		ourStates.add( ARKANSAS );
		ourStates.add( CALIFORNIA );
		ourStates.add( COLORADO );
		ourStates.add( CONNECTICUT );
		ourStates.add( DC );
		ourStates.add( DC2 );
		ourStates.add( DELAWARE );
		ourStates.add( FLORIDA );
		ourStates.add( GEORGIA );
		ourStates.add( HAWAII );
		ourStates.add( IDAHO );
		ourStates.add( ILLINOIS );
		ourStates.add( INDIANA );
		ourStates.add( IOWA );
		ourStates.add( KANSAS );
		ourStates.add( KENTUCKY );
		ourStates.add( LOUISIANA );
		ourStates.add( MAINE );
		ourStates.add( MARYLAND );
		ourStates.add( MASSACHUSETTS );
		ourStates.add( MICHIGAN );
		ourStates.add( MINNESOTA );
		ourStates.add( MISSISSIPPI );
		ourStates.add( MISSOURI );
		ourStates.add( MONTANA );
		ourStates.add( NEBRASKA );
		ourStates.add( NEVADA );
		ourStates.add( NEW_HAMPSHIRE );
		ourStates.add( NEW_JERSEY );
		ourStates.add( NEW_MEXICO );
		ourStates.add( NEW_YORK );
		ourStates.add( NORTH_CAROLINA );
		ourStates.add( NORTH_DAKOTA );
		ourStates.add( OHIO );
		ourStates.add( OKLAHOMA );
		ourStates.add( OREGON );
		ourStates.add( PENNSYLVANIA );
		ourStates.add( RHODE_ISLAND );
		ourStates.add( SOUTH_CAROLINA );
		ourStates.add( SOUTH_DAKOTA );
		ourStates.add( TENNESSEE );
		ourStates.add( TEXAS );
		ourStates.add( UTAH );
		ourStates.add( VERMONT );
		ourStates.add( VIRGINIA );
		ourStates.add( WASHINGTON );
		ourStates.add( WEST_VIRGINIA );
		ourStates.add( WISCONSIN );
		ourStates.add( WYOMING );

		// The states are added first, so the territories follow them in lookup order.
		ourAvailable.addAll( ourStates );
		ourAvailable.add( AMERICAN_SOMA );
		ourAvailable.add( MICRONESIA );
		ourAvailable.add( GUAM );
		ourAvailable.add( MARSHALL_ISLANDS );
		ourAvailable.add( MARIANA_ISLANDS );
		ourAvailable.add( PALAU );
		ourAvailable.add( PUERTO_RICO );
		ourAvailable.add( VIRGIN_ISLANDS );
	}
	
	// Simple constructor which would only be called from this
	// class.
	private USState( String name, String abbr ) {
		// myName and myAbbreviation are fields inherited from PoliticalBoundary. Because the
		// constructor is private, the predefined constants are the only instances.
		this.myName = name;
		this.myAbbreviation = abbr;
	}
	
	/**
	 * This method will return a Vector of all the automatically
	 * available U.S. political boundaries which the user can 
	 * choose from.  
	 *
	 * @return  A vector containing the all the available boundaries a user 
	 *          can occupy (the 50 states, DC and 8 island boundaries).
	 */
	public static Vector getAvailable() {
		// This returns the live internal vector, not a copy.
		return ourAvailable;
	}
	
	/**
	 * This method will return the list of the 50 states automatically
	 * available to the user.  This also contains DC but not the island
	 * definitions.
	 *
	 * @return  A list containing the 50 states and DC.
	 */
	public static List getStates() {
		// This returns the live vector with 52 entries, including both DC instances.
		return ourStates;
	}

	/**
	 * This method will locate a political boundary by giving its proper name
	 * (E.G., "Tennessee", "Texas"... instead of "TN", "TX")
	 *
	 * @param   name  The name of the political boundary desired.
	 * @return  The first boundary will be given which will match on the name
	 *          (null is returned if it does not match).
	 */                                                       
	public static PoliticalBoundary getByName( String name ) {
		// This is a linear scan over 60 entries. A null name matches nothing and returns null,
		// since equalsIgnoreCase(null) is false.
		Enumeration e = ourAvailable.elements();
		
		while( e.hasMoreElements()) {
			PoliticalBoundary pb =( PoliticalBoundary )e.nextElement();

			// Matches the full name ignoring case, so "texas" finds TEXAS.
			if (pb.getName().equalsIgnoreCase( name )) {
				return pb;
			}
		}
		
		return null;
	}
	
	/**
	 * This method will locate a political boundary by giving its proper 
	 * abbreviation. (E.G., "TN", "TX"... instead of "Tennessee", "Texas")
	 *
	 * @param   abbr  The abbreviation of the political boundary desired.
	 * @return  The first boundary will be given which will match on the 
	 *          abbreviation (null is returned if it does not match).
	 */                                                       
	public static PoliticalBoundary getByAbbr( String abbr ) {
		// A null abbr returns null. Because ourStates is added first, a duplicated code such as
		// "DC" resolves to the earlier entry.
		Enumeration e = ourAvailable.elements();
		
		while( e.hasMoreElements()) {
			PoliticalBoundary pb =( PoliticalBoundary )e.nextElement();

			if (pb.getAbbreviation().equalsIgnoreCase( abbr )) {
				return pb;
			}
		}
		
		return null;
	}
}
