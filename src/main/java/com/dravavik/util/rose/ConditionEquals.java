package com.dravavik.util.rose;

/**
* <p>
*   Tests the equality of field to val1. The val1 is checked against
*   the result of the getter of a field.
* <p>
* <b>How To Use</b>
* <p>
* Use <code>Equals</code> when you would like to check to make
* sure you should perform an inspection or replacement action
* on a field. You may want to use this when you want users to
* provide mapping information like XML to XSL transformations.
* If the presence of an XML tag of example, "address" then
* use an XSL internal field mapping configuration file. If
* "article" then use a different file.
*
*
* @see ConditionContains
* @see ConditionEmpty
* @see ConditionMatches
*/

public class ConditionEquals extends Condition {
 /**
  * Static fetching of the condition name.
  */
  public static String getName() { return "equals"; }

  /**
   * Full constructor. Look for the object's field getter method.
   */
  public ConditionEquals(Class inClass, String field,
          String val1, String val2) throws NoSuchMethodException {
    super(inClass, field, val1, val2);
  }

  /**
   * Returns true iff the value of the field equals val1.
   */
  public boolean test(Object subject) {
    // A null val1 turns this into a test that the field is null.
    if (myVal1 == null) {
      if (getValue(subject) == null) return true;
      else return false;
    }
    // A null field with a non-null val1 gives false.
    return myVal1.equalsIgnoreCase(getValue(subject));
  }
}
