package com.dravavik.util.rose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* <p>
*   Tests the equality of one field to another. This is a step
*   past checking for <code>ConditionEquals</code> which just
*   checks for equality of the value to val1.
* <p>
* <b>How To Use</b>
* 
* <p>
* Use <code>EqualField</code> when you would like to check to make
* sure two field values are equal (like city and intersection).
* 
*
*
* @see ConditionEquals
* @see ConditionContains
* @see ConditionMatches
* @see ConditionEmpty
*/

public class ConditionEqualsField extends Condition 
{
	/**
	 * Static fetching of the condition name.
	 */
	public static String getName() { return "equals_field"; }

	protected Method myGetter2 = null;
	/**
	 * Full constructor. Look for the getter methods of both fields.
	 */
	public ConditionEqualsField(Class inClass, String field1,
			String field2, String val2) throws NoSuchMethodException 
	{
		// the name of the second field is kept as val1
		super(inClass, field1, field2, val2);
		// The second field name is also stored as myVal1. Its getter must exist with no arguments.
		String meth = field2.substring(0,1).toUpperCase() +
		field2.substring(1);
		myGetter2 = inClass.getMethod("get" + meth, null);
	}

	protected String getFieldValue(Object subject) 
	{
		try {
			return (String)myGetter2.invoke(subject, null);
		}
		catch ( IllegalAccessException iae ) { }
		catch ( IllegalArgumentException iae ) { }
		catch ( InvocationTargetException ite ) { }
		return null;
	}

	/**
	 * Returns true iff the value of the field equals the value of the
	 * second field, ignoring case; two nulls are equal.
	 */
	public boolean test(Object subject) 
	{
		String val1 = getValue(subject);
		String val2 = getFieldValue(subject);

		// Two nulls are equal. A null on only one side is unequal. Otherwise the comparison
		// ignores case.
		return val1 == null && val2 == null || 
		       val1 != null && val1.equalsIgnoreCase(val2);
	}
}
