package com.dravavik.util.auxil;

import java.io.Serializable;

/**
* This class defines a Weight object. Units that can be defined for Weight are ounces, pounds, kilograms, and grams. pounds is the default unit of measure for the weight object.
*/

public class Weight implements Serializable {

  /**
  * The weight object constructor 
  * @param weight the weight amount
  * @param units default unit of measure is pounds: user can also choose ounces(OZ), kilograms(KG), grams(GRAMS)
  */

  public Weight(double weight, int units) throws IllegalArgumentException {

	 // Only indices 0 to LAST_UNIT-1 are valid units.
	 if (units < 0 || units >= LAST_UNIT) {
			  throw new IllegalArgumentException("Unit of weight not supported.");
	 }

	 // Stored internally in pounds; for example, 1 KG multiplied by matrix[KG][LBS], 0.45359237,
	 // is stored as about 0.4536. The matrix factors are not exact inverses of one another.
	 this.weight = weight * conversionMatrix[units][LBS];

  }

  /* The weight amount defaulted to pounds*/
  protected double   weight = 0;

/* The unit of measurements for various point scales*/
  public static final int  LBS = 0;
  public static final int  OZ = 1;
  public static final int  KG = 2;
  public static final int  GRAMS = 3;
  protected static final int  LAST_UNIT = 4;

/* The conversionMatrix converts from one unit to another */
  protected static double[][]  conversionMatrix = {
			{1.0, 16.0, 0.45359237, 453.6},
			{0.0625, 1.0, 0.02835, 28.349523},
			{2.20458553792, 35.2733686067, 1.0, 1000.0},
			{.00220458554, .035273368607, .001, 1.0}
	 };


/**
* returns the weight object based on what units the user request.
* @param units the units of the weight 
* @return the weight object in pounds by default, if units is set, the weight was scale to that unit.
* @throws IllegalArgumentException when the requested unit of measurement is not supported.
*/

  public double getWeight(int units) throws IllegalArgumentException {
		if (units < 0 || units >= LAST_UNIT) {
			  throw new IllegalArgumentException("Unit of weight not supported.");
		}
			  
		  // Converts pounds to the requested unit with row LBS; 2 lbs in OZ is 2*16 = 32.
		  return this.weight * conversionMatrix[LBS][units];
  }



  /**
   * Both values are already in pounds, so the sum is built with LBS to avoid a second conversion.
   */
  public Weight add (Weight w)  {

    return new Weight(this.weight + w.weight, LBS);
  }
	 
  public Weight subtract (Weight w) {
    
    return new Weight(this.weight - w.weight, LBS);
  }
	 
  public Weight scale(double scale)  {
    
    return new Weight(scale * this.weight, LBS);
  }

  public boolean equalTo(Weight w) {
    
    // Exact double comparison, so values reached through different conversions may compare
    // unequal.
    return this.weight == w.weight;
  }

  public boolean lessThan(Weight w) {
    
    return this.weight < w.weight;
  }
 
  public boolean greaterThan(Weight w) {

    return this.weight > w.weight;
  }
 
  public static Weight max(Weight w1, Weight w2) {

    // Ties return w2.
    if (w1.greaterThan(w2)) {
		  return w1;
	 }
    return w2;
  }
 
  public static Weight min(Weight w1, Weight w2) {

    if (w1.lessThan(w2)) {
		  return w1;
	 }
    return w2;
  }
 
  // Object overrides
  public boolean equals(Object other) {
    
    if (!(other instanceof Weight)) {
		  return false;
	 }
    return equalTo((Weight)other);
  }
	 
  public int hashCode() {
    
    // Derived from the same pounds value that equals uses.
    return (int)(this.weight * 2.98379134192707E08);
  }
	 
  public String toString() {

    return "" + this.weight + " pounds";
  }

}
