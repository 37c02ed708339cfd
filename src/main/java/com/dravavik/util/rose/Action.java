package com.dravavik.util.rose;

import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* An action operates on an object to cause side affects, at the direction of
* a rule, that will alter the state of the object. Actions are designed to
* use reflection so that they can be configurable. 
*
* @see Action
* @see Rule
* @see ActionReplace
* @see ActionSet
*/

public abstract class Action implements Serializable {
   /**
   * Enforces use of action name so actions CAN override getName().
   */
   public static String getName() { return null; }

  protected Class myClass = null;
  protected String myInField = null;
  protected Method myGetter = null;
  protected String myOutField = null;
  protected Method mySetter = null;
  protected String myVal1 = null;
  protected String myVal2 = null;

  /** Default constructor. */
  protected Action() { }

  /**
  * Full constructor. Checks to get the guaranteed getters and setters is
  * available but does not validate and arguments since this will be
  * specific to each action type.
  */
  protected Action(Class aClass, String inField,
                   String outField, String val1, String val2)
      throws NoSuchMethodException {

    myClass = aClass;

    myInField = inField;
    myOutField = outField;
    // The getter name follows bean style: inField "street" gives getStreet() with no arguments.
    // When inField is null, myGetter stays null.
    if ( inField != null ) {
      myGetter = myClass.getMethod("get" + 
          inField.substring(0,1).toUpperCase() +
          inField.substring(1), null);
    }
    if ( outField != null ) {
      // The setter must take exactly one String: "street" gives setStreet(String). An empty field
      // name throws StringIndexOutOfBoundsException here.
      mySetter = myClass.getMethod("set" + 
          outField.substring(0,1).toUpperCase() +
          outField.substring(1), new Class[]{String.class});
    }

    myVal1 = val1;
    myVal2 = val2;

    // val1 and val2 are not validated here; each execute() relies on them.
  }

  public String getInputField() {
    return myInField;
  }

  public String getOutputField() {
    return myOutField;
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
  public String getActionName() {
    String retString = null;
    try {
      // getDeclaredMethod searches only the runtime subclass. A subclass without its own static
      // getName() yields null. The target of invoke is null because the method is static.
      retString = (String)getClass().getDeclaredMethod("getName", null).
            invoke(null, null);
    }
    catch ( NoSuchMethodException e ) { }
    catch ( IllegalAccessException iae ) { }
    catch ( InvocationTargetException ite ) { }
    return retString;
  }

  /**
  * Get the value of the inField.
  */
  protected String getValue(Object subject) {
    try {
      // Reflection failures are swallowed and come back as null, the same as a null field value.
      // The getter must return a String; a ClassCastException is not caught.
      return (String)myGetter.invoke(subject, null);
    }
    catch ( IllegalAccessException iae ) { }
    catch ( IllegalArgumentException iae ) { }
    catch ( InvocationTargetException ite ) { }
    return null;
  }

  /**
  * Sets the outField value.
  * @param subject -- the object whose outField is set.
  * @param values -- the one or two values passed to the outField setter.
  */
  protected void setValue(Object subject, String[] values) {
    try {
      // The values array is the setter's argument list. Its length must match the setter's
      // parameter count, or the IllegalArgumentException is swallowed and nothing is set.
      mySetter.invoke(subject, values);
    }
    catch ( IllegalAccessException iae ) { }
    catch ( IllegalArgumentException iae ) { }
    catch ( InvocationTargetException ite ) {
      new Logger(this).error("Action.setValue, problem invoking setter: ", ite.getTargetException());
    }
  }

  public abstract void execute(Object target);

  public String toString() {
    return "class=" + myClass + ", getter=" + myGetter +
      ", setter=" + mySetter + ", val1='" + myVal1 + "', " +
      "val2='" + myVal2 + "'";
  }
}
