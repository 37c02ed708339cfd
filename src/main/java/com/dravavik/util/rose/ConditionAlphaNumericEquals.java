package com.dravavik.util.rose;

import com.dravavik.util.log.Logger;

/**
* <p>
*   Tests the equality of String field that has had all non-alphanumeric characters
*   removed to the val1.
* <p>
*   For testing special kind of words like "Saab" or "BMW"
* <p>
* <b>How To Use</b>
* <p>
* Use <code>AlphaNumericEquals</code> when punctuation and spacing in the
* field should be ignored in the comparison.
* If the field is null the condition is considered test to be false.
* 
* @see ActionSplit
*/

public class ConditionAlphaNumericEquals extends Condition {

  /**
   * The class is negated, so anything that is not an ASCII letter, digit or one of the listed
   * accented letters is removed.
   */
  private static final String ALPHA_NUMERIC_REGEX = "[^a-zA-Z0-9\u00c0\u00c2\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u00d6\u00d9\u00db\u00dc\u0178\u0152\u00e0\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u00f6\u00f9\u00fb\u00fc\u00ff\u0153]";
  private static final String STR_EMPTY = "";
  
  /**
  * Static fetching of the condition name.
  */
  public static String getName() { return "alpha_numeric_equals"; }
  
  Logger log = new Logger(this);

  /**
   * Full constructor. Look for the object's field getter method.
   */
  public ConditionAlphaNumericEquals(Class inClass, String field,
          String val1, String val2) throws NoSuchMethodException {
    super(inClass, field, val1, val2);
  }

  /**
   * Returns true iff the alphanumeric part of the field equals val1.
   */
  public boolean test(Object subject) {
    String value = getValue(subject);
    if ( value != null ) {
      // Only the field value is stripped; val1 is compared as given, ignoring case. Example:
      // "B.M.W." becomes "BMW", which equals "bmw".
      return (myVal1.equalsIgnoreCase(value.replaceAll(ALPHA_NUMERIC_REGEX, STR_EMPTY)));
    }
    return false;
  }
}
