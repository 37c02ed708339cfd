package com.dravavik.util.rose;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* <p>
*   Creates a new regular expression matcher using the pattern. The new
*   matcher is then used on replaceAll the original string with the
*   replacing string.
* <p>
* <b>How To Use</b>
* <p>
* Use <code>ActionReplace</code> when you would like to synchronize
* multiple fields and do not necessarily want to do it with a special merge
* or hash field. If the values of one field changes you want base other field
* on replace.
*
* @see Action
* @see ActionSet
* @see Condition
* @see Rule
*/

public class ActionReplace extends Action {
  /**
  * Static fetching of the action name.
  */
  public static String getName() { return "replace"; }

  /**
  * Full constructor. Look for the inField and outField setter/getter
  * methods.
  */
  public ActionReplace(Class aClass, String inField, String outField,
                    String val1, String val2) throws NoSuchMethodException {
    super(aClass, inField, outField, val1, val2);
  }

  /**
  * Creates a new regular expression matcher using the pattern. The new
  * matcher is then used on replaceAll the original string with the
  * replacing string.
  */
  public void execute(Object target) {
    String inStr = getValue(target);
    // val1 is compiled on every call and matched ignoring case, including non-ASCII letters. A
    // null input value leaves the field as it is.
    if (inStr == null) return;
    Matcher matcher = Pattern.compile(myVal1,
      Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(inStr);
    // val2 is a replacement string, so "$1" refers to a captured group and a backslash escapes the
    // next character.
    String outStr = matcher.replaceAll(myVal2);
    setValue(target, new String[] { outStr });
  }
}
