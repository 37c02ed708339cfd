/*
 * Checked exception with an optional message; the package-private constructor ignores its int
 * argument.
 */
package com.dravavik.util;

import java.io.Serializable;

public class UtilException
extends Exception
implements Serializable {
    public UtilException() {}
    public UtilException(String msg) { super(msg); }
    UtilException(String msg, int test) { super(msg); }

}
