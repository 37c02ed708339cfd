/*
 * Extends the postal address with a building name. Each constructor forwards its street, city and
 * region arguments to the matching superclass constructor, then passes the building through the
 * inherited notNull and stores it in the inherited building field. toString renders the result
 * through the inherited toText using FORMAT_BLDG.
 */
package com.dravavik.util.user;

/**
 * An address by street, city, state etc. and building.
 */
public final class BldgAddress extends PostalAddress {

	/**
	 * Pattern that toString hands to the inherited toText; the numbered placeholders are read by
	 * that method, not here, so changing a number changes which stored field is printed.
	 */
	public static final String FORMAT_BLDG = "{8} on {0}\\ {3}, {5}, {6}\\ {7}";
	/**
	 * Creates a new <code>BldgAddress</code> instance.
	 */
	public BldgAddress(String building, String street1, String city, String province, String country,
            String postal) {
		// This form takes no street2 or county, so those fields are left to the superclass
		// constructor.
		super(street1, city, province, country, postal);
        this.building = notNull(building);
	}

	public BldgAddress(String building, String street1, String street2, String city, String county, String
			state, String country, String postal) {
		super(street1, street2, city, county, state, country, postal);
        this.building = notNull(building);
	}

	public BldgAddress(String building, String street1, String street2, String city,
			String county, String state, String country, String postal, String region,
			String fullAddress) {
		super(street1, street2, city, county, state, country,
			  postal, region, fullAddress);
        this.building = notNull(building);
	}
	
	public BldgAddress(String building, String street1, String street2, String city,
			String county, String state, String country, String postal, String region,
			String fullAddress, String userInputAddress) {
		super(street1, street2, city, county, state, country,
			  postal, region, fullAddress, userInputAddress);
        this.building = notNull(building);
	}

	public String toString() {
		return toText(FORMAT_BLDG);
	}
}
