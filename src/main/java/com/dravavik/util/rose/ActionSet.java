package com.dravavik.util.rose;

/**
* <p>
*   Sets the outField of an object to the configured value val1, or to
*   val1 and val2 when a second value is given.
* <p>
* <b>How To Use</b>
* <p>
* Use <code>ActionSet</code> when you would like to give a field a fixed
* value whenever a rule fires.
*
* @see Action
* @see ActionReplace
* @see Condition
* @see Rule
*/

public class ActionSet extends Action {
  /**
  * Static fetching of the action name.
  */
  public static String getName() { return "set"; }

  /**
  * Full constructor. Allows you to set one or two values. Uses the
  * string value input verbatim.
  */
  public ActionSet(Class aClass, String inField, String outField,
          String val1, String val2) throws NoSuchMethodException {
    // This does not call the full superclass constructor. No getter is built, and inField is only
    // stored.
    myClass = aClass;

    myInField = inField;
    myOutField = outField;
    if ( outField != null ) {
      // The setter's arity follows val2: one String when val2 is null, two otherwise. execute()
      // must pass the same number of values.
      if ( val2 == null ) {
        mySetter = myClass.getMethod("set" + 
            outField.substring(0,1).toUpperCase() +
            outField.substring(1), new Class[]{String.class});
      }
      else {
        mySetter = myClass.getMethod("set" +
            outField.substring(0,1).toUpperCase() +
            outField.substring(1),
            new Class[]{String.class, String.class});
      }
    }

    myVal1 = val1;
    myVal2 = val2;
  }

  /**
  * Sets the one or two string values of the outField.
  */
  public void execute(Object target) {
     if ( myVal2 != null ) {
       setValue(target, new String[] { myVal1, myVal2 });
     }
     else {
       setValue(target, new String[]{ myVal1});
     }
  }
}
