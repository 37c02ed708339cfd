package com.dravavik.util.user;

/**
 * An intersection of two roads in a city.
 */
public class Intersection extends PostalAddress {

	/**
	 * {0} is street1 and {2} is the intersecting road, as in "Main St and 2nd Ave\ Springfield,
	 * IL, US\ 62701".
	 */
	public static final String FORMAT_INTER = "{0} and {2}\\ {3}, {5}, {6}\\ {7}";
	// TODO: remove hard coded AND keyword
	
	/**
	 * Creates a new <code>Intersection</code> instance.
	 *
	 * @param street1 a <code>String</code> value
	 * @param intersection a <code>String</code> value
	 * @param city a <code>String</code> value
	 * @param province a <code>String</code> value
	 * @param country a <code>String</code> value
	 * @param postal a <code>String</code> value
	 */
	public Intersection(String street1, String intersection, String city, String province, String country,
            String postal) {
		super(street1, city, province, country, postal);
		// The intersecting road is stored after the superclass has set up the shared fields, and
		// goes through notNull like the building in BldgAddress.
		this.intersection = notNull(intersection);
	}

	public Intersection(String street1, String intersection, String street2, String city, String county,
		String state, String country, String postal) {

		super(street1, street2, city, county, state, country, postal);
		this.intersection = notNull(intersection);
	}

	public Intersection(String street1, String intersection, String street2, String city,
		String county, String state, String country, String postal, String region, String fullAddress) {

		super(street1, street2, city, county, state, country, postal, region, fullAddress);
		this.intersection = notNull(intersection);
	}
	
	public Intersection(String street1, String intersection, String street2, String city,
		String county, String state, String country, String postal, String region, String fullAddress,
		String userInputAddress) {

		super(street1, street2, city, county, state, country, postal, region, fullAddress, userInputAddress);
		this.intersection = notNull(intersection);
	}
	
	/**
	 * Get the text of this intersection.
	 *
	 * @return text of intersection
	 */
	public String toString() {
		return toText(FORMAT_INTER);
	}
}
