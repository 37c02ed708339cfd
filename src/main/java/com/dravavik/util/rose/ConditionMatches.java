package com.dravavik.util.rose;

import java.util.regex.Pattern;

/**
 * <p>
 *   Tests whether the whole value of a field matches the regular
 *   expression val1, ignoring case.
 * <p>
 * <b>How To Use</b>
 * <p>
 * Use <code>Matches</code> when you would like to check to make
 * sure you should perform an inspection or replacement action
 * on a field.
 *
 *
 * @see ConditionEquals
 * @see ConditionContains
 * @see ConditionEmpty
 */

public class ConditionMatches extends Condition {
    /**
     * Static fetching of the condition name.
     */
    public static String getName() { return "matches"; }

    /**
     * Full constructor. Look for the object's field getter method.
     */
    public ConditionMatches(Class inClass, String field, String val1,
                            String val2) throws NoSuchMethodException {
        super(inClass, field, val1, val2);
    }

    /**
     * Returns true iff the regular expression matches all of
     * the getter value.
     */
    public boolean test(Object subject) {
        // matches() requires the whole value to match. A null field value does
        // not match, and the pattern is compiled on every test.
        if (getValue(subject) == null) {
            return false;
        }
        return Pattern.compile(myVal1,
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                      .matcher(getValue(subject)).matches();
    }
}
