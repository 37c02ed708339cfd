package com.dravavik.util.report;

/**
 * Checked; thrown when a stat value is not accepted.
 */
public class InvalidStatValueException extends ReportException {
    
    /** Creates a new instance of InvalidStatValueException */
    public InvalidStatValueException() {
    }
    
    public InvalidStatValueException(String s) {
        super(s);
    }
    
}
