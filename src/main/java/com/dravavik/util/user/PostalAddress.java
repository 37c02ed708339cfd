package com.dravavik.util.user;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;

/**
 * This is a trivial, free format US-centric postal address class.
 * This class turns out to be more difficult than you
 * might expect.  In trying to model "postal" address, we quickly become
 * bogged down in the complexities of internationalization.  There are many
 * countries which have millions of addresses, yet do not use conventional
 * schemes (e.g. POBox) or that are implicitly "national" (e.g. only domestic
 * mail).
 */
public class PostalAddress implements Serializable, Cloneable {


  /**
   * Create a PostalAddress with all the fields provided.
   *
   * @param street street portion of postal address.
   * @param street2 street2 part of postal address
   * @param city city of postal address
   * @param county county of postal address
   * @param state State or Province part of postal address
   * @param country country part of postal address
   * @param postalCode postalCode (zip code) part of postal address.
   * @param region region of address (e.g. 'NorthEast')
   * @param fullAddress whole address as one string, each line separated by 
   * <code>\n</code>
   * @param userInputAddress entire vanilla address from user
   */
  public PostalAddress(String street, String street2,
    String city, String county, String state, String country, String postalCode,
    String region, String fullAddress, String userInputAddress) {
    // Runs the nine-argument constructor first, then trims userInputAddress; a null argument
    // becomes "" rather than staying null.
    this(street, street2, city, county, state, country, postalCode, region, fullAddress);
    this.userInputAddress = notNull(userInputAddress);
  }

  /**
   * Create a PostalAddress with all the fields provided.
   *
   * @param street street portion of postal address.
   * @param street2 street2 part of postal address
   * @param city city of postal address
   * @param county county of postal address
   * @param state State or Province part of postal address
   * @param country country part of postal address
   * @param postalCode postalCode (zip code) part of postal address.
   * @param region region of address (e.g. 'NorthEast')
   * @param fullAddress address as one string, each line separated by 
   * <code>\n</code>
   */
  public PostalAddress(String street, String street2,
    String city, String county, String state, String country, String postalCode,
    String region, String fullAddress) {
    // Chains to the seven-field constructor, so every field it sets is trimmed and null-safe
    // before region and fullAddress are added.
    this(street, street2, city, county, state, country, postalCode);
    this.region = notNull(region) ;
    this.fullAddress = notNull(fullAddress) ;
  }
      
  /**
   * Creates a new PostalAddress.
   * @param street street part of postal address.
   * @param street2 street2 part of postal address
   * @param city city part of postal address
   * @param county county part of postal address
   * @param state State or Province part of postal address
   * @param country country part of postal address
   * @param postalCode postalCode (zip code) part of postal address.
   */
  public PostalAddress(String street, String street2,
    String city, String county, String state, String country, String postalCode) {
    // The five-field constructor runs first; street2 and county are filled in afterwards, and
    // intersection and building keep their "" defaults.
    this(street, city, state, country, postalCode);
    this.street2 = notNull(street2) ;
    this.county = notNull(county) ;
  }

  /** 
   * Create a PostalAddress with given fullAddress string, user input and country
   *
   * @param fullAddress address as one string, each line separated by
   * <code>\n</code>
   * @param userInputAddress vanilla address from user
   * @param country country part of postal address
   */
  public PostalAddress(String fullAddress, String userInputAddress, String country) {
  	// Only these three fields are set; every other field keeps its "" initializer, so getters
  	// return "" here, never null.
  	this.fullAddress = notNull(fullAddress) ;
    this.userInputAddress = notNull(userInputAddress) ;
    this.country = notNull(country) ;
  }


  /** 
   * Create a PostalAddress with given string
   *
   * @param fullAddress whole address
   */
  public PostalAddress(String fullAddress) {
    // Every structured field stays "", so toString() on such an address prints only the separators
    // of FORMAT_NORMAL.
    this.fullAddress = notNull(fullAddress);
  }

	/**
	 * Creates a new PostalAddress.
	 * @param street street part of postal address.
	 * @param city city part of postal address
	 * @param state State or Province part of postal address
	 * @param country country part of postal address
	 * @param postalCode postalCode (zip code) part of postal address.
	 */
  public PostalAddress(String street, String city, String state, String country, String postalCode) {
    // Each field goes through notNull, so a null argument is stored as "" and surrounding
    // whitespace is trimmed.
    this.street = notNull(street) ;
    this.city = notNull(city) ;
    this.stateProv = notNull(state) ;
    this.country = notNull(country) ;
    this.postalCode = notNull(postalCode) ;
  }

  /**
   * Private constructor creating an empty uninitialized address.
   */
  private PostalAddress() {} 

  /**
   * Create a PostalAddress by parsing <code>source</code> with a MessageFormat pattern.
   */
  public PostalAddress(String source, String format) throws ParseException {
    // MessageFormat.parse throws ParseException when source does not match the pattern.
    MessageFormat fmt = new MessageFormat(format) ;
    // useFormatArgs reads indexes 0 to 8, so the pattern must number its fields in the
    // getFormatArgs order; an argument it omits comes back null and is stored as "".
    Object[] result = fmt.parse(source) ;
    useFormatArgs(java.util.Arrays.copyOf(result, 9)) ;
  }
    
  /**
   * Get street portion of address.  
   * @return street part of postal address.
   */
  public String getStreet() {
    return street;
  }
	
  /**
   * Change street portion of address.  
   * @param value new street part of postal address, may not be <code>null</code>.
   */
  public void setStreet(String value) {
    // Unlike the constructors and the change* methods, setters store the value as given, untrimmed
    // and possibly null.
    street = value ;
  }

  public String getStreet2() {
    return street2;
  }
	
  /**
   * Change street2 portion of address.  
   * @param value new street2 part of postal address, may not be <code>null</code>.
   */
  public void setStreet2(String value) {
    street2 = value ;
  }

  public String getIntersection() {
    return intersection;
  }

  public void setIntersection(String value) {
    intersection = value ;
  }

  public String getBuilding() {
    return building;
  }

  public void setBuilding(String value) {
    building = value ;
  }


  /**
   * Get city portion for address.
   * @return city or <code>null</code>.
   */
  public String getCity() {
    return city;
  }

  /**
   * Change city portion of address. 
   * @param value new city in postal address, may not be <code>null</code>.
   */
  public void setCity(String value) {
    city = value ;
  }

  /**
   * Get state or province portion of address.
   * @return state or province or <code>null</code>.
   */
  public String getStateProv() {
    return stateProv;
  }

  /**
   * Change state or province portion of address.
   * @param value new state or province for address, may not be <code>null</code>.
   */
  public void setStateProv(String value) {
    stateProv = value ;
  }
	
  /** 
   * Get postal code. 
   * @return postal code (zip code or country specific code) or <code>null</code>.
   */
  public String getPostalCode() {
    return postalCode;
  }

  /**
   * Change the zip code of this address.
   * @param value new zip code, may not be <code>null</code>.
   */
  public void setPostalCode(String value) {
    postalCode = value ;
  }

  /**
   * Return the postal code minus newlines, tabs, spaces and dashes.  This
   * cleaning does not try to enforce any scheme for formatting the postal code.
   * @return cleaned postal code
   */
  public String getCleanPostalCode() {
    // A null postal code cleans to "", so equals and hashCode treat null and "" codes the same.
    if (postalCode == null)
      return "" ;
    StringBuilder result = new StringBuilder() ;
    for (char currentCharacter : postalCode.toCharArray()) {
      // Only these four characters are removed; case and all other punctuation are kept, e.g.
      // "80202-1234 " becomes "802021234".
      if (currentCharacter == '\n' || 
          currentCharacter == '\t' ||
          currentCharacter == ' ' ||
          currentCharacter == '-')
        continue ;
      result.append(currentCharacter) ;
    }
    return result.toString() ;
  }

  /**
   * Return the county portion of address.
   *
   * @return county or <code>null</code>.
   */
  public String getCounty() {
    return county;
  }

  /**
   * Change county portion of address.
   *
   * @param value new county in postal address, may not be <code>null</code>.
   */
  public void setCounty(String value) {
    county = value ;
  }

  /**
   * Get country in postal address.
   * @return country or <code>null</code> (considered a domestic address).
   */
  public String getCountry() {
    return country;
  }

  /**
   * Change country part of address.
   * @param value new country part, may not be <code>null</code>.
   */
  public void setCountry(String value) {
    country = value ;
  }

  /**
   * Get region
   *
   * @return String
   */
  public String getRegion() {
    return region;
  }

  /**
   * Set region
   *
   * @param region String
   */
  public void setRegion(String region) {
    this.region = region;
  }

  /**
   * Get fullAddress
   *
   * @return String
   */
  public String getFullAddress() {
    return fullAddress;
  }

  /**
   * Set fullAddress
   *
   * @param fullAddress String
   */
  public void setFullAddress(String fullAddress) {
    this.fullAddress = fullAddress;
  }

  public String getUserInputAddress() {
    return userInputAddress;
  }

  public void setUserInputAddress(String userInputAddress) {
    this.userInputAddress = userInputAddress;
  }

  /**
   * Clone this address and change the street lines.
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeStreet(String value) {
    // The clone is shallow, which is enough because every field is an immutable String; the
    // original is left unchanged.
    PostalAddress pa = (PostalAddress) clone() ;
    pa.street = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the street2 lines.
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeStreet2(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.street2 = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the intersection lines.
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeIntersection(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.intersection = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the building lines.
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeBuilding(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.building = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the city lines.     
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeCity(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.city = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the state lines.        
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeStateProv(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.stateProv = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the zip code on this address.     
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changePostalCode(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.postalCode = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the county lines.     
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeCounty(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.county = notNull(value);
    return pa ;
  }

  /**
   * Clone this address and change the country part of this address.   
   *
   * @param value new address to override existing.
   * @return PostalAddress new object with changed address.
   */
  public PostalAddress changeCountry(String value) {
    PostalAddress pa = (PostalAddress) clone() ;
    pa.country = notNull(value);
    return pa ;
  }


  /**
   * The pattern indexes follow getFormatArgs: 0 street, 1 street2, 2 intersection, 3 city, 4
   * county, 5 stateProv, 6 country, 7 postalCode, 8 building.
   */
  public String toText(String pattern) {
    MessageFormat fmt = new MessageFormat(pattern) ;
    return fmt.format(getFormatArgs()) ;
  }		

  private String[] getFormatArgs() {
    // This order must match useFormatArgs and every pattern that uses these indexes, including
    // FORMAT_NORMAL.
    return new String[] { street, street2, intersection, city, county, stateProv, 
                          country, postalCode, building } ;
  }

  private void useFormatArgs(Object[] values) {
    // The casts are safe only while the pattern has no typed subformats; parse then yields
    // Strings, or null for absent indexes.
    street = notNull((String) values[0]) ;
    street2 = notNull((String) values[1]) ;
    intersection = notNull((String) values[2]) ;
    city = notNull((String) values[3]) ;
    county = notNull((String) values[4]) ;
    stateProv = notNull((String) values[5]) ;
    country = notNull((String) values[6]) ;
    postalCode = notNull((String) values[7]) ;
    building = notNull((String) values[8]) ;
  }
	

  /**
   * protected, so subclasses can apply the same rule: null becomes "" and any other value is
   * trimmed.
   */
  protected static String notNull(String value) {
    if (value != null)
      return value.trim();
    return "";
  }

  private static boolean areStringsEqual(String val1, String val2) {
    // Null-tolerant comparison: two nulls are equal, and null never equals "".
    return (val1 != null) ? val1.equals(val2) : (val2 == null);
	}
	
  public boolean equals(Object object) {
    if (!(object instanceof PostalAddress))
      return false;

    PostalAddress that = (PostalAddress) object;
    // region, fullAddress and userInputAddress take no part in equality. Postal codes are compared
    // only after cleaning, so "80202-1234" equals "802021234".
    return areStringsEqual(this.street, that.street) &&
      areStringsEqual(this.street2, that.street2) &&
      areStringsEqual(this.intersection, that.intersection) &&
      areStringsEqual(this.building, that.building) &&
      areStringsEqual(this.city, that.city) &&
      areStringsEqual(this.stateProv, that.stateProv) &&
      areStringsEqual(this.county, that.county) &&
      areStringsEqual(this.getCleanPostalCode(), that.getCleanPostalCode()) &&
      areStringsEqual(this.country, that.country);
  }

  /**
   * It uses the same fields as equals and the cleaned postal code, so equal addresses hash alike;
   * a sum ignores field order, which is allowed.
   */
  public int hashCode() {
    int result = 0 ;
    if (street != null)
      result += street.hashCode() ;
    if (street2 != null)
      result += street2.hashCode() ;
    if (intersection != null)
      result += intersection.hashCode() ;
    if (building != null)
      result += building.hashCode() ;
    if (city != null)
      result += city.hashCode() ;
    if (stateProv != null)
      result += stateProv.hashCode() ;
    result += getCleanPostalCode().hashCode() ;
    if (county != null)
      result += county.hashCode() ;
    if (country != null)
      result += country.hashCode() ;
    return result ;
  }

  public String toString() {
    // This is the same pattern as FORMAT_NORMAL; the quote-escaped spaces are kept in the output
    // literally.
    return toText("{0}\\ {3}, {5}, {6}\\ {7}") ;
  }


  public Object clone() {
    try {
      return super.clone() ;
    } catch (java.lang.CloneNotSupportedException exp) {
      // Not expected, since the class implements Cloneable; the exception is wrapped so clone()
      // needs no checked throws.
      throw new RuntimeException("postal address must be cloneable") ;
    }
  }


  public static final String FORMAT_NORMAL = "{0}\\ {3}, {5}, {6}\\ {7}" ;

  String street = "";
  String street2 = "";
  String intersection = "";
  String building = "";
  String city = "";
  String stateProv = "";
  String postalCode = "";
  String county = "";
  String country = "";
  String region = "";
  String userInputAddress = "";
  String fullAddress = "";

}
