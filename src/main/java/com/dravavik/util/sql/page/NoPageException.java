/*
 * Checked exception thrown when a requested page comes back with no rows; each constructor just
 * passes its message and cause on to Exception.
 */
package com.dravavik.util.sql.page;

public class NoPageException
    extends Exception {

    public NoPageException() {
        super();
    }

    public NoPageException(String message) {
        super(message);
    }

    public NoPageException(Throwable cause) {
        super(cause);
    }

    public NoPageException(String message, Throwable cause) {
        super(message, cause);
    }
}
