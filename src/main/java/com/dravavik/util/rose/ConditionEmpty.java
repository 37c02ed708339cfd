package com.dravavik.util.rose;

/**
* <p>
*   Tests the existence of a String field, if there is data
*   in it. This is stronger than <code>ConditionNull</code>
*   which just tests for null values.
* <p>
* <b>How To Use</b>
* <p>
* Use <code>Empty</code> when you would like to check to make
* sure you should perform an inspection or replacement action
* on a field. You may want to perform a reverse geocode if
* the latitude or longitude is not empty.
*
*
* @see Condition
* @see ConditionNull
*/

public class ConditionEmpty extends Condition {
  /**
  * Static fetching of the condition name.
  */
  public static String getName() { return "empty"; }

  /**
  * Full constructor. Look for the object's field getter method.
  */
  public ConditionEmpty(Class inClass, String field,
          String val1, String val2) throws NoSuchMethodException {
    super(inClass, field, val1, val2);
  }

  /**
  * Returns true iff the value of field is empty.
  */
  public boolean test(Object subject) {
    // Null and "" both count as empty, but " " does not. The getter is invoked twice.
    if ( getValue(subject) != null &&
         !getValue(subject).equals("") ) {
      return false;
    }
    return true;
  }
}
