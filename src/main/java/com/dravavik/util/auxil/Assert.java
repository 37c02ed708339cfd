/*
 * Static checks that throw UtilRuntimeException, with the given message or a default one, when a
 * condition fails. Every variant funnels into unless, and always and notImplemented fail
 * unconditionally.
 */
package com.dravavik.util.auxil;

import com.dravavik.util.UtilRuntimeException;

public class
Assert
{
    public static void
    unless(boolean unless)
    {
        unless(unless, "Assert::assert - Assertion condition failed.");
    }

    public static void
    unless(boolean unless, String message)
    {
        if(!unless)
        {
            throw new UtilRuntimeException(message);
        }
    }

    public static void
    always()
    {
        always("Assert::assert - Assert always.");
    }

    public static void
    always(String message)
    {
        unless(false, message);
    }

    public static void
    notNull(Object o)
    {
        notNull(o, "Assert::notNull - Object null assertion failed.");
    }

    public static void
    notNull(Object o, String message)
    {
        unless(o != null, message);
    }


    public static void
    notNullOrEmpty(String s)
    {
        notNullOrEmpty(s, "Assert::notNullOrEmpty - Object null or emtpy assertion failed.");
    }

    public static void
    notNullOrEmpty(String s, String message)
    {
        // Trims before measuring, so a string of only spaces fails just as null or empty does.
        unless((s != null) && (s.trim().length() > 0), message);
    }


    public static int
    notInt(String s)
    {
        return notInt(s, "Assert::notInt - Specified value not an integer: " + s + ".");
    }

    public static int
    notInt(String s, String message)
    {
        // A null or unparsable string, such as "12a", falls through to always, which throws.
        if( s != null )
        {
            try
            {
                return Integer.parseInt(s);
            }
            catch(NumberFormatException ex)
            {

            }
        }
        always(message);
        // Never reached, because always throws; it is present only to satisfy the compiler's
        // return check.
        return -1;
    }

    public static boolean
    notBool(String s, String message)
    {
        if(s != null)
        {
            try
            {
                // Boolean.valueOf does not throw: "true" in any case gives true, and any other
                // non-null text, such as "yes", gives false, so only null reaches always.
                return Boolean.valueOf(s).booleanValue();
            }
            catch(Exception ex)
            {
            }
        }
        always(message);
        return false;
    }


    public static void
    notImplemented()
    {
        notImplemented("Assert::notImplemented - Method not implemented.");
    }

    public static void
    notImplemented(String message)
    {
        unless(false, message);
    }
}
