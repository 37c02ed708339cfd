package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Distance implements Serializable
{
  protected double length = 0.0;
  protected int prefUnits = M;

  public static final int IN = 0;
  public static final int FT = 1;
  public static final int MI = 2;
  public static final int CM = 3;
  public static final int M = 4;
  public static final int KM = 5;
  public static final int LY = 6;
  protected static final int LAST_UNIT = 7;

  /**
   * Row is the source unit and column the target, in the order of the unit constants. The LY
   * column holds the reciprocals of the LY row.
   */
  protected static double[][] conversionMatrix = {
      {1.0, 0.083333333333, 0.000015782828, 2.54, 0.0254, 0.0000254, 1.0/372461748224000000.0},
      {12.0, 1.0, 0.000189393939, 30.48, 0.3048, 0.0003048, 1.0/31038479018600000.0},
      {63360.0, 5280.0, 1.0, 160934.4, 1609.344, 1.609344, 1.0/5878499814140.0},
      {0.3937007874, 0.03280839895, 0.000006213712, 1.0, 0.01, 0.00001, 1.0/946052840488000000.0},
      {39.3700787402, 3.28083989501, 0.000621371192, 100.0, 1.0, 0.001, 1.0/9460528404880000.0},
      {39370.0787402, 3280.83989501, 0.621371192237, 100000.0, 1000.0, 1.0, 1.0/9460528404880.0},
      {372461748224000000.0, 31038479018600000.0, 5878499814140.0, 946052840488000000.0, 9460528404880000.0, 9460528404880.0, 1.0}
  };

  /**
	Constructs the Distance with a currentValue and unit of measure.

	@param dist the currentValue of the length
	@param unit the UNIT of measure
	@throws IllegalArgumentException if unit is not supported
	*/
 public Distance(double dist, int unit) throws IllegalArgumentException
  {
    if (unit < IN || unit >= LAST_UNIT)
	throw new IllegalArgumentException("Unit of length not supported.");
	prefUnits = unit;
	length = dist;
  }

  /**
     Returns the currentValue of this distance in the given unit of measure.

     @param unit the unit of measure
     @return the double currentValue
     @throws IllegalArgumentException if unit is not supported
  */
 public double convert(int unit) throws IllegalArgumentException
  {
    if (unit < IN || unit >= LAST_UNIT)
	throw new IllegalArgumentException("Unit of length not supported.");
	// For example, 2 MI converted to KM is 2*1.609344 = 3.218688.
	return (length*conversionMatrix[prefUnits][unit]);
  }

  public Distance scale(double scale)
  {
	// Keeps the preferred unit; only the stored value is scaled.
	return new Distance(scale*getValue(), prefUnits);
  }

   /**
    Returns true if the lengths are equal.
    */

  public boolean equalTo(Distance d)
  {
	// Comparison is by exact double equality in meters, so conversions with rounding error can
	// make equal lengths compare unequal.
	return this.getValue(M) == d.getValue(M);
  }

   /**
    Returns true if this is less than the given length.
    */

  public boolean lessThan(Distance d)
  {
	return this.getValue(M) < d.getValue(M);
  }

  /**
     Returns true if this is greater than the given length.
     */

  public boolean greaterThan(Distance d)
  {
	return this.getValue(M) > d.getValue(M);
  }


  public Distance sum(Distance d)
  {
	// The result keeps this object's unit; the argument is converted into it first.
	return new Distance(this.getValue()+d.getValue(prefUnits), prefUnits);
  }

  public Distance difference(Distance d)
  {
	return new Distance(this.getValue()-d.getValue(prefUnits), prefUnits);
  }

  /**
     Returns the longer of the two distances.
  */
  public static Distance max(Distance d1, Distance d2)
  {
    // When the two lengths are equal, d2 is returned.
    return d1.greaterThan(d2) ? d1 : d2;
  }

  /**
     Returns the shorter of the two distances.
  */
  public static Distance min(Distance d1, Distance d2)
  {
    return d1.lessThan(d2) ? d1 : d2;
  }

  protected static Map units = new HashMap();
  static {
      units.put("AUS", new Integer(KM));
      units.put("AUT", new Integer(KM));
      units.put("BEL", new Integer(KM));
      units.put("BGR", new Integer(KM));
      units.put("CAN", new Integer(KM));
      units.put("CHE", new Integer(KM));
      units.put("CZE", new Integer(KM));
      units.put("DEU", new Integer(KM));
      units.put("DNK", new Integer(KM));
      units.put("ESP", new Integer(KM));
      units.put("FIN", new Integer(KM));
      units.put("FRA", new Integer(KM));
      units.put("GBR", new Integer(MI));
      units.put("GRC", new Integer(KM));
      units.put("HUN", new Integer(KM));
      units.put("IRL", new Integer(MI));
      units.put("ISR", new Integer(KM));
      units.put("ITA", new Integer(KM));
      units.put("NLD", new Integer(KM));
      units.put("NOR", new Integer(KM));
      units.put("POL", new Integer(KM));
      units.put("PRT", new Integer(KM));
      units.put("SWE", new Integer(KM));
      units.put("TUR", new Integer(KM));
      units.put("USA", new Integer(MI));
      units.put("ZAF", new Integer(KM));
  }

  /**
   Returns distance units for given country, default is miles.
   @param country three letter ISO country code
   @return Distance.MI unless country is in units.
*/
public static final int getUnitsForCountry(String country)
  {
	// Lookup is case-sensitive on the three-letter code; unknown or null codes give miles.
	int unit = MI;
	if (units.containsKey(country))
	    unit = ((Integer)units.get(country)).intValue();
    return unit;
  }

 public boolean equals(Object ob)
  {
	if (!(ob instanceof Distance)) {
	    return false;
	}
	return this.equalTo((Distance) ob);
  }

  public int hashCode()
  {
	return (int)(this.getValue(M)*298379134.192707);
  }

  public String toString()
  {
	return "" + this.getValue(M) + " meters";
  }

  /**
   * Constructs the Distance with a currentValue and unit of measure
   * represented by the String.
   */

  public static Distance valueOf(String v) throws NumberFormatException
  {
    int len = v.length();

    // The long spelled-out suffixes must be tested before the short ones. Otherwise " kilometers"
    // would match "m" and "centimeters" would match "m" as well.
    if (v.endsWith(" inches")) {
	return new Distance(Double.parseDouble(v.substring(0, len-7)), IN);
     }
    if (v.endsWith(" feet")) {
	return new Distance(Double.parseDouble(v.substring(0, len-5)), FT);
    }
    if (v.endsWith(" miles")) {
	return new Distance(Double.parseDouble(v.substring(0, len-6)), MI);
    }
    if (v.endsWith(" centimeters")) {
	return new Distance(Double.parseDouble(v.substring(0, len-12)), CM);
    }
    if (v.endsWith(" meters")) {
	return new Distance(Double.parseDouble(v.substring(0, len-7)), M);
    }
    if (v.endsWith(" kilometers")) {
	return new Distance(Double.parseDouble(v.substring(0, len-11)), KM);
    }
    if (v.endsWith("in")) {
	return new Distance(Double.parseDouble(v.substring(0, len-2)), IN);
     }
    if (v.endsWith("ft")) {
	return new Distance(Double.parseDouble(v.substring(0, len-2)), FT);
    }
    if (v.endsWith("mi")) {
	return new Distance(Double.parseDouble(v.substring(0, len-2)), MI);
    }
    if (v.endsWith("cm")) {
	return new Distance(Double.parseDouble(v.substring(0, len-2)), CM);
    }
    if (v.endsWith("km")) {
	return new Distance(Double.parseDouble(v.substring(0, len-2)), KM);
    }
    // This test comes last because "cm", "km" and " meters" also end in m.
    if (v.endsWith("m")) {
	return new Distance(Double.parseDouble(v.substring(0, len-1)), M);
    }
    throw new NumberFormatException("unable to parse into distance: "+v);
  }

public double getValue(int units) throws IllegalArgumentException
  {
	if (units < IN || units >= LAST_UNIT)
	    throw new IllegalArgumentException("Unit of length not supported.");
	return this.convert(units);
  }

  public double getValue()
  {
	return length;
  }

  public int getPreferredUnits()
  {
	return prefUnits;
  }

}
