package com.dravavik.util.rose;

import com.dravavik.util.log.Logger;
import com.dravavik.util.user.PostalAddress;

import java.lang.reflect.Method;
import java.util.Vector;

/**
* <p>
*   Reads a string field, splits it into separate fields based on val1, a delimiter.
*   delimiter is a regular expression used with String.split. val2 as a list of fields
*   to fill with the results. You should configure this action to either override the
*   inf1 field or to use a final pass rule to set some cleaned up canonical fields
*   in the object being subjected to a set of rules.
* <p>
*
* <b>How To Use</b>
* <p>
* Use <code>ActionSplit</code> when there is some structured information in one
* field that needs to be parsed into additional fields.
*
*
* @see Action
* @see String
*/

public class ActionSplit extends Action {

  /**
  * Static fetching of the action name.
  */
  public static String getName() { return "split"; }

  // a vector of setters that are built when we load the rules.
  // The split() call will return arrays we can walk in the same order.
   private Vector mySetters = new Vector();

  /** Full constructor.
   * Takes the regular expression pattern val1, and val2, which is a list of outfields,
   *
  */
  public ActionSplit(Class aClass, String inField, String outField,
          String val1, String val2) throws NoSuchMethodException {
    // super also looks up a one-String setter for outField. val2 must be non-null here, or split
    // throws NullPointerException.
    super(aClass, inField, outField, val1, val2);
    // val2 is a set of fields, this could be one field or many separated by commas, we'll convert to an array.
    String [] fieldsToSet = myVal2.split(",");
    for ( int i=0; i<fieldsToSet.length; i++) {
      // Names are trimmed, so "street, intersection" works. Setters keep the order of val2, which
      // is the order the split pieces fill them.
      String fieldToSet = fieldsToSet[i].trim();
      // build a setter and add it to the ordered list.
      Method setter = aClass.getMethod("set" +
           fieldToSet.substring(0,1).toUpperCase() +
           fieldToSet.substring(1), new Class[]{String.class});
      mySetters.add(setter);
    }
  }

  /**
  * Splits the inField value on the val1 delimiter and passes the
  * pieces, in order, to the setters of the fields listed in val2.
  */
  public void execute(Object target) {
    Logger log = new Logger(this);
    String inStr = getValue(target);
    if (inStr == null) return;
    log.debug("delimeter for " + inStr + " is '" + myVal1 + "'");
    // val1 is a regular expression, and trailing empty pieces are dropped. Example: " et " on "bob
    // et tom et scott" gives bob, tom, scott. With setters street,intersection, street=bob,
    // intersection=tom, and scott is logged as ignored.
    String [] splits = inStr.split(myVal1);
    int i = 0;
    // A single piece means the delimiter was absent, so the fields are left untouched.
    if (splits.length > 1) {
      // walk the splits filling in fields
      for (i = 0; (i<mySetters.size() && i<splits.length); i++) {
        // for each token, use the setter to fill in the field
        // if we've run out of setters, stop
        Method setter = (Method)mySetters.get(i);
        String valueToSet = null;
        try {
          valueToSet = splits[i].trim();
          log.info("trying to set: " + valueToSet + " using " + setter.getName());
          setter.invoke(target,new String [] {valueToSet});
        }
        catch (Exception e) {
          // A failing setter is logged, and the remaining pieces are still set.
          log.error("ActionSplit.execute, problem invoking setter: ", e);
        }
      }
      // we've run out of fields, dump any leftovers
      StringBuffer logStr = new StringBuffer();
      // i continues from the fill loop, so only the unassigned pieces are logged.
      for (; i < splits.length; i++ ) {
        if ( logStr.length() > 0 ) {
          logStr.append(", " + splits[i]);
        }
        else {
          logStr.append(splits[i]);
        }
      }
      if ( logStr.length() > 0 )
        log.info("ActionSplit.execute ignoring: " + logStr.toString());
    }
    else {
      // we didn't have enough delimeters to split
      log.debug("ActionSplit.execute: no delimeters, not taking action");
    }
  }

  /**
   * Runs the split on three sample addresses: one delimiter, none, and two.
   */
  public static void main(String [] args) {
    Logger log = new Logger("ROSE");
    log.info("Testing ActionSplit...");
    PostalAddress example = new PostalAddress("Yonge et Bloor", "Toronto", "ON", "CAN", "M3T 1C1");
    PostalAddress example2 = new PostalAddress("121 Yonge street", "Toronto", "ON", "CAN", "M3T 1C1");
    PostalAddress example3 = new PostalAddress("bob et tom et scott", "Toronto", "ON", "CAN", "M3T 1C1");
    try {
      ActionSplit action = new ActionSplit(example.getClass(), "street", "street", " et ", "street,intersection");
      log.info("example before action: " + example.toString());
      action.execute(example);
      log.info("example after action: " + example.toString() + ", " + example.getIntersection());

      log.info("example2 before action: " + example2.toString());
      action.execute(example2);
      log.info("example2 after action: " + example2.toString() + ", " + example2.getIntersection());

      log.info("example3 before action: " + example3.toString());
      action.execute(example3);
      log.info("example3 after action: " + example3.toString() + ", " + example3.getIntersection());
    }
    catch (Exception e) {
      log.error("Got an exception trying to split: ", e);
    }
  }
}
