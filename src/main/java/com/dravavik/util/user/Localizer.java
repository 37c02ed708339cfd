package com.dravavik.util.user;

import com.dravavik.util.auxil.Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *  Localizer is a static class which formats address and phone information into a String
 *  depending on the country of the address; a Locale object is used for case conversion.
 */
public class Localizer {

    Localizer() {}
	
    /**
     *  The address format rules, keyed by country code.  Lines are separated by "#sep#";
     *  within a line, keys and literal text are separated by ":".  A literal is only kept
     *  when the key before it produced content, e.g. "street1#sep#city:, :stateProv".
     */
    protected static Map addressFormats = new Hashtable();
    protected static Map intersectionFormats = new Hashtable();
    protected static Map landmarkFormats = new Hashtable();
    //  The phone format rules, keyed by country code plus number of digits
    protected static Map phoneFormats = new Hashtable();
    //  All possible keys which may be embedded in the rules
    protected static List keys = new ArrayList();

    static {
        //  List of possible address fields in the format definition strings.
        keys.add("street1");
        keys.add("street2");
        keys.add("building");
        keys.add("intersection");
        keys.add("city");
        keys.add("stateProv");
        keys.add("postalCode");
        keys.add("country");

        //  Format rules for different address/intersection/landmark formats
        addressFormats.put("ARG", "street1#sep#intersection#sep#street2#sep#postalCode: :city:");
        addressFormats.put("AUS", "street1#sep#intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        addressFormats.put("AUT", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("BEL", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("BRA", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("BGR", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("BLR", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("CAN", "street1#sep#intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        addressFormats.put("CHE", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("CUB", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("CZE", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("DEU", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("DNK", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("ESP", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("FIN", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("FRA", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("GBR", "street1#sep#building#sep#city: :postalCode");
        addressFormats.put("GRC", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("HUN", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("IRL", "street1#sep#building#sep#city: :postalCode");
        addressFormats.put("ISR", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("ITA", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("NLD", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("NOR", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("POL", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("PRT", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("RUS", "postalCode#sep#city#sep#street1");
        addressFormats.put("SWE", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("TUR", "street1#sep#intersection#sep#postalCode: :city");
        addressFormats.put("USA", "street1#sep#intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        addressFormats.put("ZAF", "street1#sep#intersection#sep#postalCode: :city");

        intersectionFormats.put("ARG", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("AUS", "street1: & :intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        intersectionFormats.put("AUT", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("BEL", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("BRA", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("BGR", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("CAN", "street1: & :intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        intersectionFormats.put("CHE", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("CZE", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("DEU", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("DNK", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("ESP", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("FIN", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("FRA", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("GBR", "street1#sep#building#sep#city: :postalCode");
        intersectionFormats.put("GRC", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("HUN", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("IRL", "street1#sep#building#sep#city: :postalCode");
        intersectionFormats.put("ISR", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("ITA", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("NLD", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("NOR", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("POL", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("PRT", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("RUS", "postalCode#sep#city#sep#street1: & :intersection");
        intersectionFormats.put("SWE", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("TUR", "street1: & :intersection#sep#street2#sep#postalCode: :city:");
        intersectionFormats.put("USA", "street1: & :intersection#sep#street2#sep#city:, :stateProv: :postalCode");
        intersectionFormats.put("ZAF", "street1: & :intersection#sep#street2#sep#postalCode: :city:");

        landmarkFormats.put("ARG", "street1");
        landmarkFormats.put("AUS", "street1: (:stateProv:");
        landmarkFormats.put("AUT", "street1");
        landmarkFormats.put("BEL", "street1");
        landmarkFormats.put("BRA", "street1: (:stateProv:");
        landmarkFormats.put("BGR", "street1");
        landmarkFormats.put("CAN", "street1");
        landmarkFormats.put("CHE", "street1");
        landmarkFormats.put("CZE", "street1");
        landmarkFormats.put("DEU", "street1");
        landmarkFormats.put("DNK", "street1");
        landmarkFormats.put("ESP", "street1");
        landmarkFormats.put("FIN", "street1");
        landmarkFormats.put("FRA", "street1");
        landmarkFormats.put("GBR", "street1");
        landmarkFormats.put("GRC", "street1");
        landmarkFormats.put("HUN", "street1");
        landmarkFormats.put("IRL", "street1");
        landmarkFormats.put("ISR", "street1");
        landmarkFormats.put("ITA", "street1");
        landmarkFormats.put("NLD", "street1");
        landmarkFormats.put("NOR", "street1");
        landmarkFormats.put("POL", "street1");
        landmarkFormats.put("PRT", "street1");
        landmarkFormats.put("RUS", "street1");
        landmarkFormats.put("SWE", "street1");
        landmarkFormats.put("TUR", "street1");
        landmarkFormats.put("USA", "street1: (:stateProv:)");
        landmarkFormats.put("ZAF", "street1");

        //  Format rules for different phone string formats
        phoneFormats.put("CAN10", "(###) ###-####");
        phoneFormats.put("CAN7", "###-####");
        phoneFormats.put("GBR11", "(####) ### ####");
        phoneFormats.put("GBR10", "##### #####");
        phoneFormats.put("USA10", "(###) ###-####");
        phoneFormats.put("USA7", "###-####");
    }
    
    /** Constants for type parameter in getAddressString method, that indicates the
     *  incoming PostalAddress is from a server-side geocoded address lookup.
     */
    public static final int TYPE_GEOCODED_ADDRESS = 0;

    /** Constants for type parameter in getAddressString method, that indicates the
     *  incoming PostalAddress is from an address entry used for 
     *  database addresses.
     */
    public static final int TYPE_DATABASE_ADDRESS = 1;
    
    /** Formats the address information in the form of a String, using the format rules
     *  of the address's country (USA if none is given or known) and depending on whether
     *  the source is from a server-side geocoded address lookup.
     *
     *  @param addr A PostalAddress object with the fields to localize
     *  @param type Indicates the incoming PostalAddress is from a server-side geocoded address
     *              lookup or address entry used for a database addresses.
     *  @param separator String which separates elements in the formatted address (eg. "\n", " ")
     *  @param locale A Locale object used for capitalizing the address fields
     *  @return Formatted address String
     */
    public static String getAddressString(PostalAddress addr, int type, String separator, Locale locale) {
        return getAddressString(addr, type, separator, locale, "", "");
    }

    
    /** Formats the address information in the form of a String, using the format rules
     *  of the address's country (USA if none is given or known) and depending on whether
     *  the source is from a server-side geocoded address lookup.
     *
     *  @param addr A PostalAddress object with the fields to localize
     *  @param type Indicates the incoming PostalAddress is from a server-side geocoded address
     *              lookup or address entry used for a database addresses.
     *  @param separator String which separates elements in the formatted address (eg. "\n", " ")
     *  @param locale A Locale object used for capitalizing the address fields
     *  @param centroidPrefix Optional, prepended if street, intersection and street2 are empty
     *  @param centroidPostfix Optional, appended if street, intersection and street2 are empty
     *  
     *  @return Formatted address String
     */
     public static String getAddressString(PostalAddress addr, int type, String separator, Locale locale, 
                                    String centroidPrefix, String centroidPostfix) {
        StringBuffer address = new StringBuffer();
        String format = "";
        int sep = -1;
        int pos = 0;
        
        String country = "USA";
        if (addr.getCountry() != null && !addr.getCountry().equals(""))
            country = addr.getCountry();
        //  Get format string based on type, then country
        format = getAddressFormat(country, addr, type);
        if (format == null || format.equals(""))
            format = getAddressFormat("USA", addr, type);
        //Client prefix if street, intersection, and street2 null
        if ( (centroidPrefix != null && !centroidPrefix.equals("")) && 
            ( (addr.getStreet() == null || addr.getStreet().equals("")) &&
               (addr.getIntersection() == null || addr.getIntersection().equals("")) &&
               (addr.getStreet2() == null || addr.getStreet2().equals("")) 
            )) {
            address.append(centroidPrefix + " ");
        }
        
        //  Each "#sep#"-delimited part becomes one element followed by the separator
        while ((sep = format.indexOf("#sep#", pos)) > -1) {
            String tempStr = replaceKeys(format.substring(pos, sep),addr,locale);
            if (!tempStr.equals("")) {
                address.append(tempStr + separator);
            }
            pos = sep + 5;
        }
        //  Add last part of address
        String tempStr = replaceKeys(format.substring(pos),addr,locale);
        if (!tempStr.equals("")) {
            address.append(tempStr);
        }
        //Append centroidPostfix if street, intersection, and street2 are null
        if ( (centroidPostfix != null && !centroidPostfix.equals("")) &&
               (addr.getStreet() == null || addr.getStreet().equals("")) &&
               (addr.getIntersection() == null || addr.getIntersection().equals("")) &&
               (addr.getStreet2() == null || addr.getStreet2().equals("")) ) {
            address.append(" " + centroidPostfix);
        }
        
        return address.toString();
    }

     /** getAddressFormat selects the format rule for the given country: the intersection
      *  format for geocoded addresses with an intersection, otherwise the address format.
      *
      *  @param country  A String with the specific country code
      *  @param addr The PostalAddress to be formatted
      *  @param type Indicates the incoming PostalAddress is from a server-side geocoded address
      *              lookup or address entry used for a database addresses.
      *  @return The format rule, or null if the country has none
      */
     protected static String getAddressFormat(String country, PostalAddress addr, int type) {
       String format = "";

       if (type == TYPE_GEOCODED_ADDRESS) {
           String intersect = addr.getIntersection();
           //  quality is fixed at 0, so the landmark format is never chosen
           int quality = 0;
           if (quality == 6) {
               format = (String) landmarkFormats.get(country);
           } else {
               if (intersect == null || intersect.equals("")) {
                   format = (String) addressFormats.get(country);
               } else {
                   format = (String) intersectionFormats.get(country);
                   if (format == null)
                       format = (String) addressFormats.get(country);
               }
           }
       } else {
           format = (String) addressFormats.get(country);
       }

       return format;
     }


    //  Replaces the keys in one part of a format rule; a literal is kept only when the
    //  key directly before it produced content.
    protected static String replaceKeys(String str, PostalAddress addr, Locale locale) {
        StringBuffer buf = new StringBuffer();
        boolean content = false;

        StringTokenizer tokenizer = new StringTokenizer(str, ":");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (keys.contains(token)) {
                String element = "";
                if (token.equals("street1")) 
                    element = Util.capNcrunch(addr.getStreet(), locale);
                else if (token.equals("street2")) 
                    element = Util.capNcrunch(addr.getStreet2(), locale);
                else if (token.equals("building")) 
                    element = Util.capNcrunch(addr.getBuilding(), locale);
                else if (token.equals("intersection")) 
                    element = Util.capNcrunch(addr.getIntersection(), locale);
                else if (token.equals("city")) 
                    element = Util.capNcrunch(addr.getCity(), locale);
                else if (token.equals("stateProv")) {
                    element = addr.getStateProv();
                    if (element != null &&  element.length() <= 3)
                        element = element.toUpperCase(locale);
                    }
                else if (token.equals("postalCode")) {
                    element = addr.getPostalCode();
                    if (element != null)
                           element = element.toUpperCase(locale);
                    }
                else if (token.equals("country")) 
                    element = addr.getCountry();

                if (element != null && !element.equals("")) {
                    buf.append(element);
                    content = true;
                }
            }
            else {
                if (content)
                    buf.append(token);
                content = false;
            }
        }

        return buf.toString();
    }

    /** Localize gets the string associated with the Phone object and formats it
     *  depending on the country.
     *
     *  @param phone The Phone object to format
     *  @param country  A String with the specific country code
     *  @return a String for the formatted phone number
     */
    public static String getPhoneString(Phone phone, String country) {
        StringBuffer format = null;
        String str = "";

        if (phone.getNumber() != null) {
            str = phone.getNumber();

            //  Strip non-numerics
            str = Util.stripNonNumerics(str);
            int length = str.length();

            String tmpForm = (String) phoneFormats.get(country + length);
            if (tmpForm == null)
                return phone.getNumber();
            else {
                format = new StringBuffer(tmpForm);
                for (int i=0; i<length; i++) {
                    String num = str.substring(i,i+1);
                    int ptr = format.toString().indexOf('#');
                    format.replace(ptr, ptr+1, num);
                }
                return format.toString();
            }
        }

        return null;
    }
    public static void main(String[] args) {
    }

}
