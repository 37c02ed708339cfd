package com.dravavik.util.rose;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A condition takes and object being passed into a rule and runs 
 * methods against it. These methods are defined in the keyword or
 * command database text file used when initiating the rule set.
*/
public abstract class Condition implements Serializable {
  protected Class myClass = null;
  protected String myField = null;
  protected Method myGetter = null;
  protected String myVal1 = null;
  protected String myVal2 = null;

  /**
   * Enforces use of condition name so conditions CAN override getName().
   */
  public static String getName() { return null; }

  /**
   * Full constructor. Checks to get the guaranteed getters and setters is
   * available but does not validate and arguments since this will be
   * specific to each condition type.
   */
  protected Condition(Class objClass, String field,
          String val1, String val2) throws NoSuchMethodException {
    myClass = objClass;
    myField = field;
    // field must be non-null and non-empty. A get method named from the capitalized field, taking
    // no arguments, must exist or construction throws NoSuchMethodException.
    String meth = field.substring(0,1).toUpperCase() +
        field.substring(1);
    myGetter = myClass.getMethod("get" + meth, null);
    myVal1 = val1;
    myVal2 = val2;
  }

  public String getField() {
    return myField;
  }

  public String getValue1() {
    return myVal1;
  }

  public String getValue2() {
    return myVal2;
  }

  /**
   * Use the "getName()" static method since the Java virtual machine does not allow
   * static overrides. Surrounded by try/catches because we rely on specific
   * static methods in the derived class...
   */
  public String getConditionName() {
    String retString = null;
    try {
      // The lookup covers only the runtime subclass's own static getName(). The result is null
      // when it is absent or fails.
      retString = (String)getClass().getDeclaredMethod("getName", null).
              invoke(null, null);
    }
    catch ( NoSuchMethodException e ) { }
    catch ( IllegalAccessException iae ) { }
    catch ( InvocationTargetException ite ) { }
    return retString;
  }

  /**
   * Gets the value of the field through its getter.
   * (could return null)
   */
  protected String getValue(Object subject) {
    try {
       // Reflection failures are swallowed and give null, which is indistinguishable from a null
       // field.
       return (String)myGetter.invoke(subject, null);
    }
    catch ( IllegalAccessException iae ) { }
    catch ( IllegalArgumentException iae ) { }
    catch ( InvocationTargetException ite ) { }
    return null;
  }

  abstract public boolean test(Object subject);

  public String toString() {
    return "class=" + myClass + ", getter= " + myGetter +
       ", val1= " + myVal1 + ", val2= " + myVal2;
  }
}
